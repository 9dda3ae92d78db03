package com.sysalor.table;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableColumn;

import org.junit.Before;
import org.junit.Test;

import com.sysalor.BehindLicense;

/** TableAssistant on an AdvancedJTable (with its dummy last column). */
public class TableAssistantTest {

	private AdvancedJTable table;
	private TableAssistant assistant;

	@Before
	public void setUp() {
		BehindLicense.begin();
		DefaultListTableModel data = new DefaultListTableModel(new String[] { "Name", "Country", "Weight" });
		data.addRow(new ArrayList(Arrays.asList(new Object[] { "Leo", "Cuba", new Integer(70) })));
		data.addRow(new ArrayList(Arrays.asList(new Object[] { "Maximilian Alexander von Humboldt", "Germany", new Integer(80) })));
		table = new AdvancedJTable(data);
		assistant = new TableAssistant(table);
	}

	private String headers() {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < table.getColumnCount(); i++)
			s.append(table.getColumnName(i)).append('|');
		return s.toString();
	}

	@Test
	public void hidesAndShowsColumnsInModelOrder() {
		JPopupMenu popup = assistant.getColumnPopup();
		// one item per named column; the dummy column has none
		assertEquals(3, popup.getComponentCount());
		JCheckBoxMenuItem country = (JCheckBoxMenuItem) popup.getComponent(1);
		assertEquals("Country", country.getText());
		country.doClick();
		// The trailing empty name is the dummy column, which stays last.
		assertEquals("Name|Weight||", headers());
		country.doClick();
		assertEquals("Name|Country|Weight||", headers());
		// These are model indexes: Weight is hidden, then Name.
		assistant.deselect(2);
		assistant.deselect(0);
		assertEquals("Country||", headers());
		assertFalse(((JCheckBoxMenuItem) popup.getComponent(2)).isSelected());
		// Shown again in reverse order, yet the columns return in model order.
		assistant.select(2);
		assistant.select(0);
		assertEquals("Name|Country|Weight||", headers());
		assertTrue(((JCheckBoxMenuItem) popup.getComponent(2)).isSelected());
	}

	/** Columns hidden or added by other code show in the menu; hiding a hidden column or showing a shown one does nothing. */
	@Test
	public void menuFollowsColumnsChangedByOthers() {
		JPopupMenu popup = assistant.getColumnPopup();
		table.removeColumn(table.getColumnModel().getColumn(2));
		// Removing a column through the table also drops its menu item.
		assertEquals(2, popup.getComponentCount());
		// Weight is already hidden and Name already shown, so neither call changes anything.
		assistant.deselect(2);
		assistant.select(0);
		assertEquals("Name|Country||", headers());
		// A column added through the table gets its menu item back.
		table.addColumn(new TableColumn(2));
		assertEquals(3, popup.getComponentCount());
	}

	@Test
	public void fitsColumnToContents() {
		assistant.resizeColumnToContents(0);
		int longest = table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0).getPreferredSize().width;
		// Wider than a TableColumn's default width of 75, so the long name really widened the
		// column.
		assertTrue(longest > 75);
		// The column is two pixels wider than its widest cell, set as both width and preferred
		// width.
		assertEquals(longest + 2, table.getColumnModel().getColumn(0).getWidth());
		assertEquals(longest + 2, table.getColumnModel().getColumn(0).getPreferredWidth());
	}
}
