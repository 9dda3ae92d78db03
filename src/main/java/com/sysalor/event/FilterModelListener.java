package com.sysalor.event;

import java.util.EventListener;

/**
 * Listener for <code>FilterModelEvent</code>s.
 */
public interface FilterModelListener extends EventListener {

	/**
	 * FilterHeaderModel registers its FilterTableModel as this listener through setModel.
	 */
	public void applyFilter(FilterModelEvent event);
}
