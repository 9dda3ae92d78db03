package com.sysalor.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import com.sysalor.demo.DataFeeder;
import com.sysalor.table.FilterTableModel;

/**
 * The filter panel, and header filters through a caller's FilterHeaderModel.
 */
public class FilterUsageTest extends FilterFixture {

	/**
	 * Searches direct children only and returns the first match, or null when there is none.
	 */
	static Component find(Component[] cs, Class c) {
		for (int i = 0; i < cs.length; i++)
			if (c.isInstance(cs[i]))
				return cs[i];
		return null;
	}

	@Test
	public void panelFiltersByChosenColumnOnEnterAndEmptyTextShowsAll() {
		sortModel.addRows(new DataFeeder().nextRows(40));
		FilterTableModel filterModel = (FilterTableModel) sortModel.getModel();
		FilterTablePanel panel = new FilterTablePanel(filterModel);
		panel.addTableFilterListener(filterModel);
		JComboBox columns = (JComboBox) find(panel.getComponents(), JComboBox.class);
		JTextField field = (JTextField) find(panel.getComponents(), JTextField.class);

		// The pattern comes from the first row and the count from the unfiltered model.
		String country = (String) persons.getValueAt(0, 1);
		int matching = 0;
		for (int i = 0; i < persons.getRowCount(); i++)
			if (country.equals(persons.getValueAt(i, 1)))
				matching++;
		columns.setSelectedItem("Country");
		// Lower case still matches, so the panel's filter ignores case.
		field.setText(country.toLowerCase());
		field.postActionEvent(); // what Enter does in a JTextField

		assertEquals(matching, sortModel.getRowCount());
		for (int i = 0; i < sortModel.getRowCount(); i++)
			assertEquals(country, sortModel.getValueAt(i, 1));
		// Makes sure the filter actually hid some of the 40 rows.
		assertTrue(matching < 40);

		// Empty text takes the filter off.
		field.setText("");
		field.postActionEvent();
		assertEquals(40, sortModel.getRowCount());
	}

	@Test
	public void headerModelInstallsListsAndRemovesFilterByColumn() {
		attachHeader();
		header.installFilter("USA", 1);
		assertEquals("ab", shown());

		// All values ignore the country filter, so Tom of Greece is listed, and John is listed
		// only once.
		assertEquals(Arrays.asList(new String[] { "John", "Mary", "Tom" }),
				values(0, FilterHeaderModel.ALL_VALUES_MODE));
		// Both modes apply the one other filter, the country filter, to the name column.
		assertEquals(Arrays.asList(new String[] { "John", "Mary" }), values(0, FilterHeaderModel.PROGRESSIVE_MODE));
		assertEquals(Arrays.asList(new String[] { "John", "Mary" }), values(0, FilterHeaderModel.ORDERED_MODE));

		header.removeFilter(1);
		assertEquals("abcd", shown());
	}
}
