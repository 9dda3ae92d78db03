package com.sysalor.event;

import java.util.EventObject;

/**
 * Tells that the rows of a model changed their order. The row map gives for each old view row
 * its new view row, -1 when the row has no new place; it is null when the order is unknown.
 */
public class ReorderEvent extends EventObject {

	private int[] rowMap;

	/**
	 * The array is stored and returned as given, not copied; changing it changes the event.
	 */
	public ReorderEvent(Object source, int[] rowMap) {
		super(source);
		this.rowMap = rowMap;
	}

	public int[] getRowMap() {
		return rowMap;
	}
}
