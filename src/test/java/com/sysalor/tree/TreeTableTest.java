package com.sysalor.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.sysalor.BehindLicense;
import com.sysalor.demo.PersonDetails;
import com.sysalor.demo.PersonTableModel;
import com.sysalor.renderers.DefaultAggregateRenderer;
import com.sysalor.renderers.DefaultRenderer;
import com.sysalor.table.SortTableModel;

/**
 * Footers and aggregates, TreeTableReorder, and the grouping rules of a
 * TreeTable over people: Cid UK, Eve France, Ann UK, Bob USA, Dan USA; only Cid, Ann and Dan
 * are married.
 */
public class TreeTableTest {

	static final Color[] LEVEL_COLOURS = { Color.red, Color.green, Color.blue };

	private PersonTableModel people;

	@Before
	public void setUp() {
		BehindLicense.begin();
		people = new PersonTableModel();
		// Insertion order is Cid, Eve, Ann, Bob, Dan, so before any sort Cid comes ahead of Ann
		// inside the UK group.
		people.addRows(Arrays.asList(new Object[] { person("Cid", "UK", true), person("Eve", "France", false),
				person("Ann", "UK", true), person("Bob", "USA", false), person("Dan", "USA", true) }));
	}

	static PersonDetails person(String name, String country, boolean married) {
		// Every person shares the same third field, number and date, so only name, country and
		// married tell rows apart.
		return new PersonDetails(name, country, "0", married, 70, new Date(0));
	}

	@Test
	public void footersAreBoldInTheirLevelColours() {
		TreeTable table = new TreeTable(people);
		final TreeTableModel model = (TreeTableModel) table.getModel();
		model.addRowComparator(new DefaultTreeTableComparator(model, 1));
		model.setFooter(new Footer() {
			public int getFooterSize(TreeTableRow row) {
				return 1;
			}
		});
		model.setDefaultAggregator(new Aggregator(model) {
			public Object getAggregateValue(int row, int column) {
				return model.isFooter(row) ? "total" : "";
			}
		});
		model.refresh();
		table.setDefaultRenderer(Object.class, new DefaultAggregateRenderer(new DefaultRenderer()) {
			public Color getLevelBackGround(int level, int row, int column) {
				// The level indexes the array directly, so any level above 2 would throw
				// ArrayIndexOutOfBoundsException.
				return LEVEL_COLOURS[level];
			}
		});
		// Only the UK group opens; Eve stays a lone data row and USA stays closed.
		model.tree.expandRow(0);
		// UK, Cid, Ann, footer of UK, Eve, USA, footer of all
		assertTrue(model.isFooter(3) && model.isFooter(6));

		Component ukFooter = table.prepareRenderer(table.getCellRenderer(3, 4), 3, 4);
		assertTrue(ukFooter.getFont().isBold());
		// The footer inside the UK group is at level 2, and the footer of all rows is at level 1.
		assertEquals(LEVEL_COLOURS[2], ukFooter.getBackground());
		Component allFooter = table.prepareRenderer(table.getCellRenderer(6, 0), 6, 0);
		assertTrue(allFooter.getFont().isBold());
		assertEquals(LEVEL_COLOURS[1], allFooter.getBackground());
		// Row 1 is Cid, a data row, so its font is not bold.
		assertFalse(table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0).getFont().isBold());
	}

	@Test
	public void treeTableReorderKeepsTheSelectedRowsAfterASort() {
		SortTableModel sort = new SortTableModel(people);
		TreeTable table = new TreeTable(sort);
		sort.setHeader(table.getTableHeader());
		TreeTableModel model = (TreeTableModel) table.getModel();
		TreeTableReorder reorder = new TreeTableReorder(table);
		model.addReorderListener(reorder);
		model.addRowComparator(new DefaultTreeTableComparator(model, 1));
		model.tree.expandRow(0);
		// UK, Cid, Ann, Eve, USA
		table.setRowSelectionInterval(1, 1);
		table.addRowSelectionInterval(3, 3);

		// Clicking column 0 sorts by name and moves rows, but the selection stays on indices 1 and
		// 3.
		TreeTableDemoTest.click(table.getTableHeader(), table.getTableHeader().getHeaderRect(0));
		// This must run after the sort so that the selection follows Cid and Eve rather than the
		// old indices.
		reorder.reselectTableRows();

		// UK, Ann, Cid, USA, Eve
		assertEquals("Ann", model.getValueAt(1, 0));
		assertEquals(Arrays.asList(new Object[] { "Cid", "Eve" }), Arrays.asList(new Object[] {
				model.getValueAt(table.getSelectedRows()[0], 0), model.getValueAt(table.getSelectedRows()[1], 0) }));
	}

	/** Groups by country, then by married, and opens the first group. */
	private static TreeTableModel groupByCountryAndMarried(TreeTable table) {
		TreeTableModel model = (TreeTableModel) table.getModel();
		model.addRowComparator(new DefaultTreeTableComparator(model, 1));
		model.addRowComparator(new DefaultTreeTableComparator(model, 3));
		// Only row 0 opens, so the nested UK married group is still closed.
		model.tree.expandRow(0);
		return model;
	}

	@Test
	public void nestedGroupsOpenLevelByLevelAndLoneRowsStayDataRows() {
		TreeTable table = new TreeTable(people);
		TreeTableModel model = groupByCountryAndMarried(table);
		// This must open before row 5: it inserts Cid and Ann at 2 and 3, which moves USA from 3
		// to 5.
		model.tree.expandRow(1);
		model.tree.expandRow(5);
		// UK, UK married, Cid, Ann, Eve, USA, Bob, Dan
		int[] levels = new int[model.getRowCount()];
		boolean[] headers = new boolean[levels.length];
		for (int i = 0; i < levels.length; i++) {
			levels[i] = model.getLevel(i);
			headers[i] = model.isHeader(i);
		}
		// Eve, the only person from France, is never wrapped in a group; Bob and Dan each sit
		// alone under a married value, so they stay at level 2.
		assertEquals("[1, 2, 3, 3, 1, 1, 2, 2]", Arrays.toString(levels));
		assertEquals("[true, true, false, false, false, true, false, false]", Arrays.toString(headers));
		assertEquals("Ann", model.getValueAt(3, 0));
		assertEquals("Dan", model.getValueAt(7, 0));
	}

	@Test
	public void aGroupRowShowsItsValueOnlyInTheGroupedColumns() {
		TreeTable table = new TreeTable(people);
		TreeTableModel model = groupByCountryAndMarried(table);
		Object[] group = new Object[model.getColumnCount()];
		Object[] married = new Object[group.length];
		for (int c = 0; c < group.length; c++) {
			group[c] = model.getValueAt(0, c);
			married[c] = model.getValueAt(1, c);
		}
		assertEquals(Arrays.asList(new Object[] { "", "UK", "", "", "", "" }), Arrays.asList(group));
		assertEquals(Arrays.asList(new Object[] { "", "UK", "", Boolean.TRUE, "", "" }), Arrays.asList(married));
		// The married group row holds Boolean.TRUE but is still drawn by the Object renderer.
		assertTrue(table.getCellRenderer(1, 3) == table.getDefaultRenderer(Object.class));
	}

	/** A model made without a TreeTable shows the same rows: no blank root row. */
	@Test
	public void modelOfItsOwnShowsOnlyTheRows() {
		TreeTableModel model = new TreeTableModel(people);
		assertEquals(5, model.getRowCount());
		model.addRowComparator(new DefaultTreeTableComparator(model, 1));
		// That is two closed groups, UK and USA, plus the lone Eve.
		assertEquals(3, model.getRowCount());
	}

	/** Removing a child moves the filtered view's later entries down with it. */
	@Test
	public void headerRowViewFollowsARemovedChild() {
		HeaderRow header = new HeaderRow(null, 0);
		List view = header.getFilteredChildren();
		DataRow a = new DataRow("a", 0), b = new DataRow("b", 1), c = new DataRow("c", 2);
		view.add(0, a);
		view.add(1, b);
		view.add(2, c);
		// The view was filled through its own add, yet removing through the header still shifts b
		// and c down.
		header.remove(0);
		assertEquals(Arrays.asList(new Object[] { b, c }), view);
	}
}
