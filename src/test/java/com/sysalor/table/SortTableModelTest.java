package com.sysalor.table;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;

import org.junit.Before;
import org.junit.Test;

import com.sysalor.BehindLicense;
import com.sysalor.event.ReorderEvent;
import com.sysalor.event.ReorderListener;

/** Sort rules of SortTableModel, driven by header clicks, and TableReorder. */
public class SortTableModelTest {

	private DefaultListTableModel data;
	private SortTableModel sorted;
	private AdvancedJTable table;

	/** Rows name, group; groups 2,1,2,1,... so that each group has ties in insertion order. */
	@Before
	public void setUp() {
		BehindLicense.begin();
		data = new DefaultListTableModel(new String[] { "Name", "Group" });
		// The group is 2 for even i and 1 for odd i. Group 1 holds b a c d e and group 2 holds k h
		// j g f i, each in insertion order.
		String[] names = { "k", "b", "h", "a", "j", "c", "g", "d", "f", "e", "i" };
		for (int i = 0; i < names.length; i++)
			data.addRow(new ArrayList(Arrays.asList(new Object[] { names[i], new Integer(2 - i % 2) })));
		sorted = new SortTableModel(data);
		table = new AdvancedJTable(sorted);
		sorted.setHeader(table.getTableHeader());
	}

	/** A left click on the header's view column, as the user gives it. */
	public static void click(JTableHeader header, int column) {
		Rectangle r = header.getHeaderRect(column);
		// One left-button click, three pixels inside the column's left edge and top.
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 3, 3, 1, false, MouseEvent.BUTTON1));
	}

	private String column(int column) {
		StringBuffer s = new StringBuffer();
		for (int row = 0; row < sorted.getRowCount(); row++)
			s.append(sorted.getValueAt(row, column));
		return s.toString();
	}

	@Test
	public void stableOrderAndKeys() {
		// Ascending by group. Ties keep insertion order, so the sort is stable.
		click(table.getTableHeader(), 1);
		assertEquals("bacde" + "khjgfi", column(0));
		// Descending: the groups swap, but each keeps its insertion order.
		click(table.getTableHeader(), 1);
		assertEquals("khjgfi" + "bacde", column(0));
		// several columns: a new key is appended, a flipped key keeps its place
		sorted.setSortMode(0);
		// Name is appended after the descending group key: f to k, then a to e.
		click(table.getTableHeader(), 0);
		assertEquals("fghijk" + "abcde", column(0));
		// Name flips in place: k to f, then e to a.
		click(table.getTableHeader(), 0);
		assertEquals("kjihgf" + "edcba", column(0));
		// Group flips to ascending and stays the first key.
		click(table.getTableHeader(), 1);
		assertEquals("edcba" + "kjihgf", column(0));
		// single column: another column becomes the one key; the dummy column sorts nothing
		sorted.setSortMode(1);
		// Name becomes the only key.
		click(table.getTableHeader(), 0);
		assertEquals("abcdefghijk", column(0));
		// Column 2 is the dummy column, and the order stays.
		click(table.getTableHeader(), 2);
		assertEquals("abcdefghijk", column(0));
		// getRows lists the rows in shown order.
		assertEquals(sorted.getRowCount(), sorted.getRows().size());
		for (int row = 0; row < sorted.getRowCount(); row++)
			assertEquals(sorted.getValueAt(row, 0), ((List) sorted.getRows().get(row)).get(0));
	}

	@Test
	public void editsAndRemovesShownRows() {
		click(table.getTableHeader(), 0);
		// Row a, renamed z, sorts to the end at once.
		sorted.setValueAt("z", 0, 0);
		assertEquals("bcdefghijkz", column(0));
		// View indexes in any order: z, b and e are removed.
		sorted.removeRows(new int[] { 10, 0, 3 });
		assertEquals("cdfghijk", column(0));
		sorted.removeRow(1);
		assertEquals("cfghijk", column(0));
		// The wrapped model keeps insertion order, less a, b, d and e.
		assertEquals("[k, h, j, c, g, f, i]", names(data.getRows()));
	}

	private static String names(List rows) {
		List names = new ArrayList();
		for (int i = 0; i < rows.size(); i++)
			names.add(((List) rows.get(i)).get(0));
		return names.toString();
	}

	/** The ReorderEvent comes before the change event and maps old to new shown rows. */
	@Test
	public void reorderEventsMapShownRows() {
		final List events = new ArrayList();
		sorted.addReorderListener(new ReorderListener() {
			public void rowsReordered(ReorderEvent e) {
				events.add(e.getRowMap());
			}
		});
		sorted.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				events.add("changed");
			}
		});
		List before = new ArrayList(sorted.getRows());
		click(table.getTableHeader(), 0);
		// Exactly one reorder event, followed by one change event.
		assertEquals(2, events.size());
		assertEquals("changed", events.get(1));
		int[] map = (int[]) events.get(0);
		// map[old shown row] gives its new shown row.
		for (int row = 0; row < before.size(); row++)
			assertSame(before.get(row), sorted.getRows().get(map[row]));
		// a change in the wrapped model sorts again
		events.clear();
		data.addRow(new ArrayList(Arrays.asList(new Object[] { "bb", new Integer(1) })));
		assertEquals("abbbcdefghijk", column(0));
		// "bb" sorts after "b", so the rows from c on move down one. The map has one entry per old
		// row and none for the new row.
		assertEquals("[0, 1, 3, 4, 5, 6, 7, 8, 9, 10, 11]", Arrays.toString((int[]) events.get(0)));
		events.clear();
		sorted.removeRow(0);
		// Row a was removed and maps to -1; the others move up one.
		assertEquals("[-1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10]", Arrays.toString((int[]) events.get(0)));
	}

	@Test
	public void tableReorderKeepsSelectedRows() {
		TableReorder reorder = new TableReorder(table);
		sorted.addReorderListener(reorder);
		table.setRowSelectionInterval(0, 1);
		table.addRowSelectionInterval(5, 5);
		click(table.getTableHeader(), 0);
		reorder.reselectTableRows();
		// k, b and c were selected at rows 0, 1 and 5 in insertion order; ascending puts them at
		// 10, 1 and 2.
		assertEquals("[1, 2, 10]", Arrays.toString(table.getSelectedRows()));
		click(table.getTableHeader(), 0);
		reorder.reselectTableRows();
		// Descending puts k at 0, c at 8 and b at 9.
		assertEquals("[0, 8, 9]", Arrays.toString(table.getSelectedRows()));
	}
}
