package com.sysalor.filter;

import java.awt.event.MouseEvent;

/**
 * Decides which mouse events a {@link FilterTableHeader} handles.
 */
public interface FilterHeaderCallback {

	/**
	 * Returns true when the header should process the event.
	 */
	public boolean shouldProcessEvent(MouseEvent ev);
}
