package com.sysalor.table;

import com.sysalor.event.FilterModelEvent;
import com.sysalor.event.FilterModelListener;
import com.sysalor.filter.TableFilter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

/**
 * Shows only the rows of the wrapped model that pass the current {@link TableFilter}, in the
 * wrapped model's order. A null filter shows every row. Row indexes of this model are mapped to
 * the wrapped model's rows for every call, and a change in the wrapped model filters again.
 */
public class FilterTableModel extends ListTableMap implements FilterModelListener {

	/** The filter in use; null shows every row. */
	protected TableFilter tableFilter;

	/** Wrapped row index of each shown row; null while no filter is set. */
	protected int[] shownRows;

	/**
	 * Starts with no filter, so every wrapped row is shown under its own index.
	 */
	public FilterTableModel(ListTableModel model) {
		super(model);
	}

	/**
	 * Takes the event's filter, filters the wrapped rows again and tells the listeners.
	 */
	public void applyFilter(FilterModelEvent event) {
		// A null filter from the event clears shownRows and shows every row again.
		tableFilter = event.getFilter();
		filterRows();
		fireTableDataChanged();
	}

	/**
	 * Keeps the wrapped rows the filter lets through.
	 */
	protected void filterRows() {
		if (tableFilter == null) {
			shownRows = null;
			return;
		}
		List rows = tableModel.getRows();
		int size = rows.size();
		// Sized for the case where every row passes, then trimmed. With 5 wrapped rows where rows
		// 1 and 3 pass, shownRows becomes {1, 3}.
		int[] kept = new int[size];
		int count = 0;
		for (int i = 0; i < size; i++) {
			if (tableFilter.filter(tableModel, rows.get(i)))
				kept[count++] = i;
		}
		int[] result = new int[count];
		System.arraycopy(kept, 0, result, 0, count);
		shownRows = result;
	}

	/**
	 * Returns the wrapped model's row for a shown row.
	 */
	protected int toWrappedRow(int row) {
		// Without a filter the index passes through unchanged. With one, an index at or past
		// shownRows.length throws ArrayIndexOutOfBoundsException.
		return shownRows == null ? row : shownRows[row];
	}

	public int getRowCount() {
		return shownRows == null ? tableModel.getRowCount() : shownRows.length;
	}

	/**
	 * Returns the shown rows in the wrapped model's order.
	 */
	public List getRows() {
		List rows = tableModel.getRows();
		if (shownRows == null)
			return rows;
		// This is a new list, so adding to it or removing from it does not change the wrapped
		// model.
		ArrayList result = new ArrayList(shownRows.length);
		for (int i = 0; i < shownRows.length; i++)
			result.add(rows.get(shownRows[i]));
		return result;
	}

	/**
	 * The current filter is applied again to a new wrapped model.
	 */
	public void setModel(ListTableModel newModel) {
		// Cleared before the superclass fires its structure event, so listeners counting rows see
		// the new model's rows rather than the old mapping. When this runs from the superclass
		// constructor, tableFilter is still null, so nothing is filtered.
		shownRows = null;
		super.setModel(newModel);
		if (tableFilter != null) {
			filterRows();
			fireTableDataChanged();
		}
	}

	/**
	 * Without a filter the wrapped model's event is passed on as it is; with one the rows are
	 * filtered again and a change of all rows (or of the structure) is fired.
	 */
	public void tableChanged(TableModelEvent e) {
		if (tableFilter == null) {
			super.tableChanged(e);
			return;
		}
		filterRows();
		// With a filter, the event's row indexes refer to wrapped rows, not shown ones, so only a
		// whole-table event is passed on.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
			fireTableStructureChanged();
		else
			fireTableDataChanged();
	}
}
