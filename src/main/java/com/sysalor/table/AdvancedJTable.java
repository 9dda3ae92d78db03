package com.sysalor.table;

import com.sysalor.license.check.LicenseGuard;
import com.sysalor.renderers.BooleanRenderer;
import com.sysalor.renderers.DateRenderer;
import com.sysalor.renderers.DefaultRenderer;
import com.sysalor.renderers.NumberRenderer;

import java.awt.Container;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A <code>JTable</code> with the renderers of <code>com.sysalor.renderers</code> (alternating row
 * colours) and an {@link AdvancedTableHeader}. Columns are not resized to the view; instead a
 * blank dummy column, {@link AdvancedJScrollPane#DUMMY_COLUMN_WIDTH} wide, fills the rest of the
 * view after the last column. It is shown by default and comes back when the model's structure
 * changes; an enclosing {@link AdvancedJScrollPane} leaves it out of its scroll range.
 * <p>
 * The dummy column's model index lies beyond the model's columns: its cells are empty and not
 * editable.
 */
public class AdvancedJTable extends JTable {

	/** Model index of the dummy column. */
	private static final int DUMMY_MODEL_INDEX = Integer.MAX_VALUE;

	/**
	 * True when the dummy column is hidden; false (shown) already while the superclass
	 * constructor creates the first columns.
	 */
	private boolean dummyColumnHidden;

	/** The dummy column while shown. */
	private TableColumn dummyColumn;

	/**
	 * Creates a table showing the model.
	 * 
	 * @param model The model.
	 */
	public AdvancedJTable(TableModel model) {
		// The superclass constructor calls createDefaultRenderers, createDefaultTableHeader and
		// createDefaultColumnsFromModel, so these overrides run before this body.
		super(model);
		LicenseGuard.start();
		// Columns keep their own widths, so the dummy column, rather than the model's columns,
		// takes up the spare width.
		setAutoResizeMode(AUTO_RESIZE_OFF);
	}

	/**
	 * Adds the renderers for Object, Boolean, Number, Float, Double and Date.
	 */
	protected void createDefaultRenderers() {
		// Float and Double need their own entries because the superclass registers renderers for
		// those exact classes, and lookup tries the exact class before its superclasses.
		super.createDefaultRenderers();
		setDefaultRenderer(Object.class, new DefaultRenderer());
		setDefaultRenderer(Boolean.class, new BooleanRenderer());
		setDefaultRenderer(Number.class, new NumberRenderer());
		setDefaultRenderer(Float.class, new NumberRenderer());
		setDefaultRenderer(Double.class, new NumberRenderer());
		setDefaultRenderer(Date.class, new DateRenderer());
	}

	protected JTableHeader createDefaultTableHeader() {
		return new AdvancedTableHeader(columnModel);
	}

	/**
	 * Creates the model's columns and, when shown, the dummy column after them.
	 */
	public void createDefaultColumnsFromModel() {
		super.createDefaultColumnsFromModel();
		if (!dummyColumnHidden && getModel() != null) {
			addDummyColumn();
		}
	}

	/**
	 * Appends a blank, not resizable column with an empty header.
	 */
	private void addDummyColumn() {
		// Integer.MAX_VALUE is at least any model's column count, so isDummyColumn always
		// recognizes this column.
		dummyColumn = new TableColumn(DUMMY_MODEL_INDEX, AdvancedJScrollPane.DUMMY_COLUMN_WIDTH);
		dummyColumn.setHeaderValue("");
		dummyColumn.setResizable(false);
		addColumn(dummyColumn);
	}

	/**
	 * Returns whether the dummy last column is shown.
	 */
	public boolean getShowDummyColumn() {
		return !dummyColumnHidden;
	}

	/**
	 * Shows or hides the dummy last column and tells an enclosing AdvancedJScrollPane.
	 */
	public void setShowDummyColumn(boolean show) {
		// Returning early means repeated calls never add a second dummy column.
		if (show == getShowDummyColumn()) {
			return;
		}
		dummyColumnHidden = !show;
		if (show) {
			addDummyColumn();
		} else if (dummyColumn != null) {
			removeColumn(dummyColumn);
			dummyColumn = null;
		}
		Container viewport = getParent();
		// The table's parent is the viewport and the viewport's parent is the scroll pane; a
		// scroll pane nested any other way is not told.
		if (viewport != null && viewport.getParent() instanceof AdvancedJScrollPane) {
			((AdvancedJScrollPane) viewport.getParent()).setDummyColumnVisible(show);
		}
		resizeAndRepaint();
	}

	/**
	 * Tells whether the column is a dummy column: one whose model index lies beyond the model.
	 */
	boolean isDummyColumn(TableColumn column) {
		// With 5 model columns, model indexes 5 and above count as dummy.
		return column.getModelIndex() >= getModel().getColumnCount();
	}

	private boolean isDummyColumn(int column) {
		return isDummyColumn(getColumnModel().getColumn(column));
	}

	public Class getColumnClass(int column) {
		return isDummyColumn(column) ? Object.class : super.getColumnClass(column);
	}

	public String getColumnName(int column) {
		return isDummyColumn(column) ? "" : super.getColumnName(column);
	}

	public Object getValueAt(int row, int column) {
		// Checked first because the superclass would pass the dummy column's model index on to the
		// model.
		return isDummyColumn(column) ? null : super.getValueAt(row, column);
	}

	public void setValueAt(Object aValue, int row, int column) {
		if (!isDummyColumn(column)) {
			super.setValueAt(aValue, row, column);
		}
	}

	public boolean isCellEditable(int row, int column) {
		return !isDummyColumn(column) && super.isCellEditable(row, column);
	}
}
