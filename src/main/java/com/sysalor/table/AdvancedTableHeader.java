package com.sysalor.table;

import com.sysalor.license.check.LicenseGuard;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The header of an {@link AdvancedJTable}: the table's dummy last column cannot be dragged, so it
 * stays at the end.
 */
public class AdvancedTableHeader extends JTableHeader {

	/**
	 * @param cm The column model, or null for a new default one.
	 */
	public AdvancedTableHeader(TableColumnModel cm) {
		super(cm);
		LicenseGuard.start();
	}

	/**
	 * Refuses the dummy column of an AdvancedJTable.
	 */
	public void setDraggedColumn(TableColumn column) {
		JTable t = getTable();
		// A null dragged column means nothing moves, so the dummy column stays last; getTable can
		// still be null before the header is attached to a table.
		if (column != null && t instanceof AdvancedJTable && ((AdvancedJTable) t).isDummyColumn(column)) {
			column = null;
		}
		super.setDraggedColumn(column);
	}
}
