package com.sysalor.table;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * A <code>TableModel</code> whose rows are objects in a list.
 */
public interface ListTableModel extends TableModel {

	public void addRow(Object obj);

	public void addRows(List rows);

	public void clear();

	public Object getCellValue(Object rowItem, int columnIndex);

	public List getRows();

	public void removeRow(int index);

	/**
	 * Indexes are expected in ascending order. ListTableMap sorts them before passing them on.
	 */
	public void removeRows(int[] indexes);
}
