package com.sysalor.table;

import com.sysalor.event.ReorderListener;

/**
 * A model that tells <code>ReorderListener</code>s when its rows change their order.
 */
public interface ReorderModel {

	/**
	 * ListTableMap registers itself here when the model it wraps implements this interface.
	 */
	public void addReorderListener(ReorderListener l);

	public void removeReorderListener(ReorderListener l);
}
