package com.sysalor.table;

import com.sysalor.license.check.LicenseGuard;

import java.util.List;

/**
 * An {@link ObjectTableModel} whose rows are <code>java.util.List</code>s of cell values, one
 * value per column in column order.
 */
public class DefaultListTableModel extends ObjectTableModel {

	/**
	 * Creates an empty model which shows the given columns.
	 * 
	 * @param columns Names of the columns.
	 */
	public DefaultListTableModel(String[] columns) {
		super(columns);
		LicenseGuard.start();
	}

	/**
	 * Returns the row list's value at the column's position.
	 */
	public Object getValueAt(Object rowItem, int col) {
		// The row must be a List. The column index is the list position, so a list shorter than
		// the column count throws IndexOutOfBoundsException.
		return ((List) rowItem).get(col);
	}

	/**
	 * Replaces the row list's value at the column's position.
	 */
	public void setValueAt(Object obj, Object aValue, int columnIndex) {
		((List) obj).set(columnIndex, aValue);
	}
}
