package com.sysalor.table;

import com.sysalor.comparators.GeneralComparator;
import com.sysalor.license.check.LicenseGuard;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;

/**
 * Shows the rows of the wrapped {@link ListTableModel} sorted by one or more columns, each key a
 * {@link SortState}. A click on a column of the header given to {@link #setHeader(JTableHeader)}
 * sorts by that column. In single column mode (1, the default) a sorted column flips its order and
 * another column becomes the one key, ascending; in several columns mode (0) a sorted column flips
 * and a new one is appended as the next key. The sort is stable, so rows with equal keys keep the
 * wrapped model's order.
 * <p>
 * Row indexes of this model are shown rows; they are mapped to the wrapped model's rows. Each new
 * order is first told to the <code>ReorderListener</code>s (old shown row to new shown row), then
 * to the <code>TableModelListener</code>s. A change in the wrapped model sorts again.
 */
public class SortTableModel extends ListTableMap {

	/** Sort mode: one key column (mode 0 is several key columns). */
	private static final int SINGLE_COLUMN = 1;

	/** The keys, first key first; empty while unsorted. Null until the constructor runs. */
	private ArrayList sortStates;

	/** Wrapped row of each shown row; null while unsorted (shown rows are the wrapped rows). */
	private int[] shownRows;

	/**
	 * Any value other than 1 acts as several columns mode.
	 */
	private int sortMode = SINGLE_COLUMN;

	private IndexSorter sorter;

	private Comparator valueComparator;

	private JTableHeader header;

	/**
	 * One instance, so setHeader removes exactly the listener it added.
	 */
	private HeaderClickHandler headerHandler;

	/**
	 * Creates an unsorted model over the given model.
	 * 
	 * @param model The model whose rows are sorted.
	 */
	public SortTableModel(ListTableModel model) {
		super(model);
		LicenseGuard.start();
		sortStates = new ArrayList();
		sorter = new IndexSorter();
		valueComparator = new GeneralComparator();
		headerHandler = new HeaderClickHandler();
	}

	/**
	 * Returns the sort mode: 1 single column, 0 several columns.
	 */
	public int getSortMode() {
		return sortMode;
	}

	/**
	 * Returns the column's place among the keys, 1 for the first key, or -1 when the rows are not
	 * sorted by it.
	 * 
	 * @param column Model index of the column.
	 */
	public int getSortPosition(int column) {
		for (int i = 0; i < sortStates.size(); i++) {
			if (((SortState) sortStates.get(i)).getField() == column) {
				// A column is added as a key only when absent, so the first match is the only one.
				return i + 1;
			}
		}
		return -1;
	}

	/**
	 * Returns the key of the column, or null when the rows are not sorted by it.
	 * 
	 * @param column Model index of the column.
	 */
	public SortState getSortState(int column) {
		int position = getSortPosition(column);
		return (position == -1) ? null : (SortState) sortStates.get(position - 1);
	}

	/**
	 * Sets the header whose clicks sort this model; its default renderer becomes a
	 * {@link SortTableButtonRenderer}, which draws the keys. A previous header no longer sorts.
	 * 
	 * @param newHeader The header, or null for none.
	 */
	public void setHeader(JTableHeader newHeader) {
		if (header != null) {
			// The old header keeps the renderer set on it.
			header.removeMouseListener(headerHandler);
		}
		header = newHeader;
		if (header != null) {
			header.addMouseListener(headerHandler);
			header.setDefaultRenderer(new SortTableButtonRenderer());
			header.repaint();
		}
	}

	/**
	 * Sets the sort mode. Going to single column mode keeps only the first key.
	 * 
	 * @param mode 1 single column, 0 several columns.
	 */
	public void setSortMode(int mode) {
		sortMode = mode;
		// No new sort is done when nothing is dropped, since the kept keys give the same order.
		if (mode == SINGLE_COLUMN && sortStates.size() > 1) {
			Object first = sortStates.get(0);
			sortStates.clear();
			sortStates.add(first);
			sortAndFire();
		}
		if (header != null) {
			header.repaint();
		}
	}

	/**
	 * Sorts by the column as a click on its header does.
	 */
	private void sortByColumn(int column) {
		SortState state = getSortState(column);
		if (state != null) {
			state.flip();
			// In single column mode the flipped key becomes the only key; otherwise it keeps its
			// place.
			if (sortMode == SINGLE_COLUMN) {
				sortStates.clear();
				sortStates.add(state);
			}
		} else {
			if (sortMode == SINGLE_COLUMN) {
				sortStates.clear();
			}
			// A new key comes last, so it only orders rows that are equal on all earlier keys.
			sortStates.add(new SortState(column));
		}
		sortAndFire();
	}

	/**
	 * Sorts by the keys and tells the listeners, the reorder listeners first.
	 */
	private void sortAndFire() {
		// The old order and count are taken before sortRows replaces shownRows; a null old order
		// stands for the wrapped order.
		int[] oldRows = shownRows;
		int count = getRowCount();
		sortRows();
		// Reorder listeners get the map while the data change is still pending, so they can move
		// state kept by old shown row.
		fireRowsReordered(createRowMap(oldRows, count, null));
		fireTableDataChanged();
	}

	/**
	 * Sets the shown rows from the keys; a stable sort of the wrapped row indexes.
	 */
	private void sortRows() {
		if (sortStates.isEmpty()) {
			shownRows = null;
			return;
		}
		int count = tableModel.getRowCount();
		ArrayList rows = new ArrayList(count);
		for (int i = 0; i < count; i++) {
			rows.add(new Integer(i));
		}
		// the list is sorted in place
		sorter.sortIndices(rows, new RowComparator());
		// An ascending key with values c, a, b in wrapped rows 0, 1, 2 gives {1, 2, 0}.
		shownRows = new int[count];
		for (int i = 0; i < count; i++) {
			shownRows[i] = ((Integer) rows.get(i)).intValue();
		}
	}

	/**
	 * Returns the map old shown row to new shown row (-1: the row is gone).
	 * 
	 * @param oldRows The old wrapped row of each shown row, null for the wrapped order.
	 * @param oldCount The old number of rows.
	 * @param moved Old wrapped row to new wrapped row (-1: removed), null when no row moved.
	 */
	private int[] createRowMap(int[] oldRows, int oldCount, int[] moved) {
		// This is the inverse of toWrappedRow, mapping a wrapped row to its new shown row. It
		// needs toWrappedRow to be a permutation of 0..count-1. With shownRows {1, 2, 0},
		// shownIndex is {2, 0, 1}.
		int count = getRowCount();
		int[] shownIndex = new int[count];
		for (int row = 0; row < count; row++) {
			shownIndex[toWrappedRow(row)] = row;
		}
		int[] map = new int[oldCount];
		for (int row = 0; row < oldCount; row++) {
			// The chain runs old shown row, old wrapped row, new wrapped row, new shown row. With
			// old order {1, 2, 0}, nothing moved and new order {2, 0, 1}, old shown row 0 is
			// wrapped row 1, which is now shown row 2.
			int wrapped = (oldRows == null) ? row : oldRows[row];
			if (moved != null) {
				wrapped = moved[wrapped];
			}
			map[row] = (wrapped < 0) ? -1 : shownIndex[wrapped];
		}
		return map;
	}

	/**
	 * Returns where each old wrapped row went by the wrapped model's event (-1: removed), or null
	 * when the event does not tell.
	 */
	private int[] movedRows(TableModelEvent e, int oldCount) {
		int first = e.getFirstRow();
		int last = e.getLastRow();
		// HEADER_ROW is negative, and a last row of Integer.MAX_VALUE means all rows, so neither
		// tells where single rows went.
		if (first < 0 || last == Integer.MAX_VALUE) {
			return null;
		}
		int size = last - first + 1;
		int type = e.getType();
		// This is the change in row count the event implies. With 10 rows, a DELETE of rows 2..4
		// gives size 3 and expects 7 rows; any other count yields no map rather than a wrong one.
		int change = (type == TableModelEvent.INSERT) ? size : ((type == TableModelEvent.DELETE) ? -size : 0);
		if (oldCount + change != tableModel.getRowCount()) {
			return null;
		}
		int[] moved = new int[oldCount];
		for (int row = 0; row < oldCount; row++) {
			// Rows before the range, and all rows of an UPDATE, stay where they are. An INSERT
			// shifts later rows down by size. A DELETE drops the rows in the range and shifts
			// later ones up, so row 6 becomes row 3.
			if (row < first || type == TableModelEvent.UPDATE) {
				moved[row] = row;
			} else if (type == TableModelEvent.INSERT) {
				moved[row] = row + size;
			} else {
				moved[row] = (row > last) ? row - size : -1;
			}
		}
		return moved;
	}

	/**
	 * Returns the wrapped model's row of a shown row.
	 */
	protected int toWrappedRow(int row) {
		return (shownRows == null) ? row : shownRows[row];
	}

	/**
	 * Returns the rows in shown order.
	 */
	public List getRows() {
		if (shownRows == null) {
			return tableModel.getRows();
		}
		// The view holds this array, and each sort makes a new one, so an earlier view keeps the
		// earlier order.
		return new ShownRows(tableModel.getRows(), shownRows);
	}

	/**
	 * The keys belong to the old model's columns, so a new model starts unsorted.
	 */
	public void setModel(ListTableModel newModel) {
		// sortStates is null while the superclass constructor sets the first model
		if (sortStates != null) {
			sortStates.clear();
		}
		// Cleared before super.setModel, so toWrappedRow never indexes the new model with the old
		// order.
		shownRows = null;
		super.setModel(newModel);
	}

	/**
	 * A change in the wrapped model sorts again. While unsorted the event is passed on as it is; a
	 * new structure ends the sort.
	 */
	public void tableChanged(TableModelEvent e) {
		if (shownRows == null) {
			super.tableChanged(e);
			return;
		}
		// A new structure may drop the key columns, so the keys are cleared. Listeners get a null
		// map, meaning no row could be mapped.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			sortStates.clear();
			shownRows = null;
			fireRowsReordered(null);
			super.tableChanged(e);
			return;
		}
		int[] oldRows = shownRows;
		int[] moved = movedRows(e, oldRows.length);
		sortRows();
		fireRowsReordered((moved == null) ? null : createRowMap(oldRows, oldRows.length, moved));
		// The event's rows are wrapped rows, so it is not forwarded; the whole table is announced
		// as changed.
		fireTableDataChanged();
	}

	/**
	 * Orders wrapped row indexes (<code>Integer</code>s) by the keys.
	 */
	private class RowComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			int row1 = ((Integer) o1).intValue();
			int row2 = ((Integer) o2).intValue();
			for (int i = 0; i < sortStates.size(); i++) {
				SortState state = (SortState) sortStates.get(i);
				int column = state.getField();
				// Keys are tried in order; the first unequal pair decides, negated for a
				// descending key.
				int result = valueComparator.compare(tableModel.getValueAt(row1, column), tableModel.getValueAt(row2, column));
				if (result != 0) {
					return state.isAscending() ? result : -result;
				}
			}
			// Equal on every key, so the stable sort keeps the wrapped order.
			return 0;
		}
	}

	/**
	 * A left click on a header column sorts by it; clicks on a column border (resize cursor) and on
	 * columns beyond the model, such as a table's dummy column, do not.
	 */
	private class HeaderClickHandler extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			JTableHeader h = (JTableHeader) e.getSource();
			if (!SwingUtilities.isLeftMouseButton(e) || h.getCursor().getType() != Cursor.DEFAULT_CURSOR) {
				return;
			}
			int viewColumn = h.columnAtPoint(e.getPoint());
			if (viewColumn < 0) {
				return;
			}
			int column = h.getColumnModel().getColumn(viewColumn).getModelIndex();
			if (column < getColumnCount()) {
				sortByColumn(column);
				// Repaint so the renderer shows the new keys.
				h.repaint();
			}
		}
	}

	/**
	 * Read-only list of the wrapped rows in shown order.
	 */
	private static class ShownRows extends AbstractList {
		private final List rows;
		private final int[] order;

		ShownRows(List rows, int[] order) {
			this.rows = rows;
			this.order = order;
		}

		public Object get(int index) {
			return rows.get(order[index]);
		}

		public int size() {
			return order.length;
		}
	}
}
