package com.sysalor.event;

import java.util.EventListener;

/**
 * Listener for <code>ReorderEvent</code>s.
 */
public interface ReorderListener extends EventListener {

	/**
	 * Receives the row map, which is null when the order is unknown.
	 */
	public void rowsReordered(ReorderEvent event);
}
