package com.sysalor.demo;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import org.junit.Before;
import org.junit.Test;

import com.sysalor.BehindLicense;
import com.sysalor.filter.FilterTablePanel;
import com.sysalor.table.AdvancedJScrollPane;
import com.sysalor.table.AdvancedJTable;
import com.sysalor.table.ListTableMap;
import com.sysalor.table.ListTableModel;
import com.sysalor.table.SortTableButtonRenderer;
import com.sysalor.table.SortTableModelTest;

/** The table demo panel: its table, adding, removing and sorting rows, and the dummy column. */
public class TableDemoPanelTest {

	private TableDemoPanel panel;
	private JTable table;

	@Before
	public void setUp() throws Exception {
		BehindLicense.begin();
		panel = new TableDemoPanel();
		table = (JTable) field("table");
	}

	private Object field(String name) throws Exception {
		Field f = TableDemoPanel.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(panel);
	}

	private static Component find(Container c, Class type) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (type.isInstance(child))
				return child;
			if (child instanceof Container && find((Container) child, type) != null)
				return find((Container) child, type);
		}
		return null;
	}

	private String text(int row, int column) {
		return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText().trim();
	}

	private void addRows(String count) throws Exception {
		((JTextField) field("rowField")).setText(count);
		((AbstractButton) field("addButton")).doClick();
	}

	/** The person rows of the innermost model. */
	private List persons() {
		return new ArrayList(((ListTableModel) ((ListTableMap) table.getModel()).getInnerModel()).getRows());
	}

	@Test
	public void showsPersonTable() {
		assertEquals(2, table.getRowCount());
		Object dob = table.getValueAt(0, 5);
		assertEquals(DateFormat.getDateInstance().format(dob), text(0, 5));
		assertEquals(new Color(194, 194, 194), table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0).getBackground());
		assertEquals(new Color(194, 194, 194), table.prepareRenderer(table.getCellRenderer(1, 3), 1, 3).getBackground());
		assertEquals(table.getBackground(), table.prepareRenderer(table.getCellRenderer(0, 4), 0, 4).getBackground());
		Component filterPanel = find(panel, FilterTablePanel.class);
		Container tablePanel = filterPanel.getParent();
		assertEquals(BorderLayout.NORTH, ((BorderLayout) tablePanel.getLayout()).getConstraints(filterPanel));
		assertSame(table, ((JScrollPane) find(tablePanel, JScrollPane.class)).getViewport().getView());
	}

	@Test
	public void addsTypedCountOfRows() throws Exception {
		addRows("3");
		assertEquals(5, table.getRowCount());
		JTextField rowField = (JTextField) field("rowField");
		rowField.setText("2");
		KeyEvent enter = new KeyEvent(rowField, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n');
		KeyListener[] listeners = rowField.getKeyListeners();
		for (int i = 0; i < listeners.length; i++)
			listeners[i].keyTyped(enter);
		assertEquals(7, table.getRowCount());
		addRows("two");
		addRows("");
		assertEquals(7, table.getRowCount());
	}

	@Test
	public void removesSelectedRowsThroughSortAndFilter() throws Exception {
		addRows("40");
		SortTableModelTest.click(table.getTableHeader(), 0);
		FilterTablePanel filterPanel = (FilterTablePanel) find(panel, FilterTablePanel.class);
		((JComboBox) find(filterPanel, JComboBox.class)).setSelectedIndex(3);
		JTextField filterText = (JTextField) find(filterPanel, JTextField.class);
		filterText.setText("TRUE");
		filterText.postActionEvent();
		assertTrue(table.getRowCount() >= 3 && table.getRowCount() < 42);
		ListTableModel shown = (ListTableModel) table.getModel();
		List all = persons();
		Object first = shown.getRows().get(0);
		Object third = shown.getRows().get(2);
		table.setRowSelectionInterval(0, 0);
		table.addRowSelectionInterval(2, 2);
		((AbstractButton) field("removeButton")).doClick();
		all.remove(first);
		all.remove(third);
		assertEquals(all, persons());
	}

	@Test
	public void sortsByHeaderClicks() throws Exception {
		addRows("30");
		SortTableModelTest.click(table.getTableHeader(), 0);
		for (int row = 1; row < table.getRowCount(); row++)
			assertTrue(text(row - 1, 0).compareTo(text(row, 0)) <= 0);
		SortTableModelTest.click(table.getTableHeader(), 0);
		for (int row = 1; row < table.getRowCount(); row++)
			assertTrue(text(row - 1, 0).compareTo(text(row, 0)) >= 0);
		SortTableButtonRenderer renderer = (SortTableButtonRenderer) table.getTableHeader().getDefaultRenderer();
		assertSame(renderer.getDescendingButton(), header(0));
		// single column mode: the country becomes the one key
		SortTableModelTest.click(table.getTableHeader(), 1);
		assertSame(renderer.getNoSortButton(), header(0));
		assertSame(renderer.getAscendingButton(), header(1));
		// several columns: the name is appended as second key
		((AbstractButton) field("singleMode")).doClick();
		SortTableModelTest.click(table.getTableHeader(), 0);
		assertEquals(1, position(header(1)));
		assertSame(renderer.getAscendingButton(), header(0));
		assertEquals(2, position(header(0)));
		for (int row = 1; row < table.getRowCount(); row++) {
			int c = text(row - 1, 1).compareTo(text(row, 1));
			assertTrue(c < 0 || c == 0 && text(row - 1, 0).compareTo(text(row, 0)) <= 0);
		}
	}

	private Component header(int column) {
		TableColumn tc = table.getColumnModel().getColumn(column);
		return table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, column);
	}

	/** The sort position the header button draws. */
	private static int position(Component button) throws Exception {
		Field f = button.getClass().getDeclaredField("sortPosition");
		f.setAccessible(true);
		return f.getInt(button);
	}

	/** Lays the pane and its viewport out, as showing them would. */
	private static void layOut(JScrollPane pane) {
		pane.doLayout();
		pane.getViewport().doLayout();
	}

	@Test
	public void showsAndHidesDummyColumn() throws Exception {
		JScrollPane pane = (JScrollPane) find(panel, JScrollPane.class);
		pane.setSize(300, 200);
		layOut(pane);
		assertEquals(7, table.getColumnCount());
		TableColumn dummy = table.getColumnModel().getColumn(6);
		assertEquals("", dummy.getHeaderValue());
		assertNull(table.getValueAt(0, 6));
		assertFalse(table.isCellEditable(0, 6));
		int realWidth = table.getColumnModel().getTotalColumnWidth() - dummy.getWidth();
		assertEquals(realWidth, pane.getHorizontalScrollBar().getMaximum());
		((AbstractButton) field("showLastColumn")).doClick();
		layOut(pane);
		assertEquals(6, table.getColumnCount());
		assertEquals(realWidth, pane.getHorizontalScrollBar().getMaximum());
		((AbstractButton) field("showLastColumn")).doClick();
		layOut(pane);
		assertEquals(7, table.getColumnCount());
		assertEquals(realWidth, pane.getHorizontalScrollBar().getMaximum());

		// a pane made with the table as its view leaves the dummy column out from the start
		AdvancedJTable view = new AdvancedJTable(table.getModel());
		final int[] revalidations = { 0 };
		AdvancedJScrollPane viewPane = new AdvancedJScrollPane(view) {
			public void revalidate() {
				revalidations[0]++;
				super.revalidate();
			}
		};
		viewPane.setSize(300, 200);
		layOut(viewPane);
		assertEquals(view.getColumnModel().getTotalColumnWidth() - view.getColumnModel().getColumn(6).getWidth(),
				viewPane.getHorizontalScrollBar().getMaximum());

		// once the bar has its height, a layout pass queues no other
		int passes;
		synchronized (viewPane.getTreeLock()) {
			viewPane.validateTree();
			passes = revalidations[0];
			viewPane.validateTree();
		}
		assertEquals(passes, revalidations[0]);
	}

	/** Events of the object model name only the rows that changed, so a view with a sorter follows. */
	@Test
	public void objectModelEventsNameOnlyTheChangedRows() {
		PersonTableModel model = new PersonTableModel();
		model.addRows(persons());
		model.addRows(persons());
		JTable view = new JTable(model);
		view.setRowHeight(2, 40);
		view.setAutoCreateRowSorter(true);
		final int[] deleted = { 0 };
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				if (e.getType() == TableModelEvent.DELETE)
					deleted[0] += e.getLastRow() - e.getFirstRow() + 1;
			}
		});
		model.removeRows(new int[] { 0, 2 });
		assertEquals(2, deleted[0]);
		assertEquals(2, view.getRowCount());
		model.addRows(new ArrayList());
		model.clear();
		assertEquals(0, view.getRowCount());
		// an empty model deletes no rows and still tells its column types
		model.clear();
		assertEquals(Object.class, view.getColumnClass(0));
	}
}
