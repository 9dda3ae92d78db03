package com.sysalor.tree;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import com.sysalor.BehindLicense;
import com.sysalor.demo.PersonDetails;
import com.sysalor.demo.TreeTableDemoPanel;
import com.sysalor.filter.FilterTablePanel;

/**
 * The tree table demo as TreeTableDemoPanel joins it, driven through its own fields,
 * buttons, header and filter panel.
 */
public class TreeTableDemoTest {

	private TreeTableDemoPanel panel;
	private TreeTable table;
	private TreeTableModel model;

	@Before
	public void setUp() {
		BehindLicense.begin();
		panel = new TreeTableDemoPanel();
		table = (TreeTable) find(panel, TreeTable.class);
		model = (TreeTableModel) table.getModel();
		// The demo's own rows are cleared, so only these five people are shown.
		model.clear();
		model.addRows(Arrays.asList(new Object[] { person("Cid", "UK"), person("Eve", "France"),
				person("Ann", "UK"), person("Bob", "USA"), person("Dan", "USA") }));
	}

	static PersonDetails person(String name, String country) {
		// People differ only in name and country.
		return new PersonDetails(name, country, "0", false, 70, new Date(0));
	}

	@Test
	public void groupOpenSortFilterRemoveUngroupAndAddThroughTheTree() throws Exception {
		// Groups by column 1. Group rows show an empty name, and France, with only Eve, shows her
		// as a plain row.
		enter((JTextField) field("rowCompField"), "1");
		assertNames(new String[] { "", "Eve", "" });
		// UK comes first.
		assertEquals("UK", model.getValueAt(0, 1));

		// A click on a group row's first cell opens it; Cid and Ann keep insertion order.
		click(table, table.getCellRect(0, 0, true));
		assertNames(new String[] { "", "Cid", "Ann", "Eve", "" });

		// Sorting by name orders both the open group and the top level, which moves Eve after the
		// USA group.
		click(table.getTableHeader(), table.getTableHeader().getHeaderRect(0));
		assertNames(new String[] { "", "Ann", "Cid", "", "Eve" });

		// Closes the UK group again.
		click(table, table.getCellRect(0, 0, true));
		assertNames(new String[] { "", "", "Eve" });

		FilterTablePanel filter = (FilterTablePanel) find(panel, FilterTablePanel.class);
		((JComboBox) find(filter, JComboBox.class)).setSelectedIndex(1);
		// Uses the second column choice with lower-case "usa": only the USA group row stays,
		// closed.
		JTextField filterText = (JTextField) find(filter, JTextField.class);
		filterText.setText("usa");
		filterText.postActionEvent();
		assertNames(new String[] { "" });
		filterText.setText("");
		// Empty text shows every row again.
		filterText.postActionEvent();

		// Row 1 is the USA group row, so removing it takes Bob and Dan with it.
		table.setRowSelectionInterval(1, 1);
		((AbstractButton) field("removeButton")).doClick();
		assertNames(new String[] { "", "Eve" });

		enter((JTextField) field("rowCompField"), "none");
		// Once ungrouped, the rows stay sorted by name.
		assertNames(new String[] { "Ann", "Cid", "Eve" });

		enter((JTextField) field("rowField"), "2");
		// Entering 2 here brings the three rows to five.
		assertEquals(5, model.getRowCount());
	}

	/** Grouped, tree rows are not model rows: a removal leaves no selection on rows the user did not pick. */
	@Test
	public void removingAGroupLeavesNothingSelected() throws Exception {
		enter((JTextField) field("rowCompField"), "1");
		// Row 2 is the USA group row.
		table.setRowSelectionInterval(2, 2);
		((AbstractButton) field("removeButton")).doClick();
		assertNames(new String[] { "", "Eve" });
		// Nothing stays selected after the group is removed.
		assertEquals(0, table.getSelectedRowCount());
		((AbstractButton) field("removeButton")).doClick();
		// A second click with no selection removes nothing.
		assertNames(new String[] { "", "Eve" });
	}

	private void assertNames(String[] names) {
		String[] shown = new String[model.getRowCount()];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = String.valueOf(model.getValueAt(i, 0));
		}
		assertEquals(Arrays.asList(names), Arrays.asList(shown));
	}

	private Object field(String name) throws Exception {
		// Reads private fields of the demo panel by name, so renaming one there breaks these
		// tests.
		Field f = TreeTableDemoPanel.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(panel);
	}

	/**
	 * Searches depth first and returns the first match in component order, or null.
	 */
	static Component find(Container c, Class type) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (type.isInstance(child)) {
				return child;
			}
			if (child instanceof Container) {
				Component found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Types the text and Enter; headless, no window has the focus, so the key goes to the listeners. */
	static void enter(JTextField field, String text) {
		field.setText(text);
		// A typed-key event carries the character, here a newline, with VK_UNDEFINED as its key
		// code.
		KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n');
		KeyListener[] listeners = field.getKeyListeners();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].keyTyped(enter);
		}
	}

	/** A click in the middle of the rectangle (headless, a press would fail in the table's UI). */
	static void click(Component c, Rectangle r) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + r.width / 2, r.y + r.height / 2, 1,
				false, MouseEvent.BUTTON1));
	}
}
