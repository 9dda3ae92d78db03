package com.sysalor.table;

import com.sysalor.license.check.LicenseGuard;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Header renderer that shows how a column is sorted. It finds the {@link SortTableModel} in the
 * table's model chain (through the <code>getModel()</code> of each {@link ListTableMap}, so also
 * under a tree table's model) and hands the column's sort position, direction and the sort mode to
 * {@link #prepareRenderer(int, boolean, int, boolean, Object, int)}.
 */
public abstract class SortTableRenderer implements TableCellRenderer {

	public SortTableRenderer() {
		LicenseGuard.start();
	}

	/**
	 * Returns the component that draws the header cell.
	 * 
	 * @param sortPosition The column's place among the sort keys, 1 for the first; -1 when unsorted.
	 * @param ascending True when the column is sorted ascending (also when unsorted).
	 * @param sortMode The sort mode: 1 single column, 0 several columns.
	 * @param hasFocus Whether the cell has the focus.
	 * @param value The header value.
	 * @param column The view column.
	 */
	public abstract Component prepareRenderer(int sortPosition, boolean ascending, int sortMode, boolean hasFocus, Object value, int column);

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Without a SortTableModel in the chain, the column shows as unsorted and ascending, in
		// single column mode.
		int position = -1;
		boolean ascending = true;
		int mode = 1;
		SortTableModel sortModel = (table == null) ? null : findSortModel(table.getModel());
		if (sortModel != null) {
			// The header's column is a view index, but the keys are kept by model index.
			int modelColumn = table.convertColumnIndexToModel(column);
			SortState state = sortModel.getSortState(modelColumn);
			if (state != null) {
				position = sortModel.getSortPosition(modelColumn);
				ascending = state.isAscending();
			}
			// The mode is passed on for unsorted columns as well.
			mode = sortModel.getSortMode();
		}
		// The view column is passed on, not the model column.
		return prepareRenderer(position, ascending, mode, hasFocus, value, column);
	}

	/**
	 * Returns the first SortTableModel down the model chain, or null.
	 */
	private static SortTableModel findSortModel(TableModel model) {
		while (model instanceof ListTableMap) {
			if (model instanceof SortTableModel) {
				return (SortTableModel) model;
			}
			model = ((ListTableMap) model).getModel();
		}
		return null;
	}
}
