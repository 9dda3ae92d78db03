package com.sysalor.filter;

import com.sysalor.license.check.LicenseGuard;
import com.sysalor.table.ListTableModel;

/**
 * Applies a {@link Filter} to one column of a table's rows.
 */
public class TableFilter {

	protected Filter filter;

	/**
	 * A model column index; 0 until setColumn is called.
	 */
	protected int column;

	public TableFilter(Filter filter) {
		LicenseGuard.start();
		this.filter = filter;
	}

	public Filter getFilter() {
		return filter;
	}

	/**
	 * Sets the model column whose cells are filtered.
	 */
	public void setColumn(int column) {
		this.column = column;
	}

	/**
	 * Returns the filter's verdict on the row's cell in the column; without a filter every row
	 * passes.
	 */
	public boolean filter(ListTableModel tableModel, Object row) {
		// With no filter the cell is never read; otherwise the row object and column pick the
		// cell.
		return filter == null || filter.filter(tableModel.getCellValue(row, column));
	}
}
