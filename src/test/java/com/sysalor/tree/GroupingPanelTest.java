package com.sysalor.tree;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Before;
import org.junit.Test;

import com.sysalor.BehindLicense;
import com.sysalor.demo.PersonTableModel;

/**
 * The combo boxes of a GroupingPanel group a tree table's model by one or more columns,
 * over the people of TreeTableTest.
 */
public class GroupingPanelTest {

	private TreeTableModel model;
	private GroupingPanel panel;

	@Before
	public void setUp() {
		BehindLicense.begin();
		PersonTableModel people = new PersonTableModel();
		// The two UK people are both married, France has only Eve, and one of the two USA people
		// is married. The expected groups run UK, France, USA, the order in which each country
		// first appears.
		people.addRows(Arrays.asList(new Object[] { TreeTableTest.person("Cid", "UK", true),
				TreeTableTest.person("Eve", "France", false), TreeTableTest.person("Ann", "UK", true),
				TreeTableTest.person("Bob", "USA", false), TreeTableTest.person("Dan", "USA", true) }));
		model = (TreeTableModel) new TreeTable(people).getModel();
		panel = new GroupingPanel(model);
	}

	private List boxes() {
		// Only the combo boxes among the panel's children.
		List boxes = new ArrayList();
		for (int i = 0; i < panel.getComponentCount(); i++) {
			if (panel.getComponent(i) instanceof JComboBox) {
				boxes.add(panel.getComponent(i));
			}
		}
		return boxes;
	}

	private void select(int box, String item) {
		((JComboBox) boxes().get(box)).setSelectedItem(item);
	}

	/** Column 1 of the rows shown, with the first group opened. */
	private String countries() {
		// Opens the first group before reading; "+" marks a group row.
		model.tree.expandRow(0);
		List shown = new ArrayList();
		for (int i = 0; i < model.getRowCount(); i++) {
			shown.add((model.isHeader(i) ? "+" : "") + model.getValueAt(i, 1));
		}
		return shown.toString();
	}

	@Test
	public void eachBoxAddsAGroupingLevelAndANewBox() {
		select(0, "Country");
		// A new empty box follows each choice.
		assertEquals(2, boxes().size());
		// Eve, alone in France, shows as a plain row rather than a group.
		assertEquals("[+UK, UK, UK, France, +USA]", countries());

		select(1, "Married");
		assertEquals(3, boxes().size());
		assertEquals(2, model.getRowComparatorSize());
		// Both UK people are married, so the open UK group holds one closed subgroup.
		assertEquals("[+UK, +UK, France, +USA]", countries());
	}

	@Test
	public void noGroupRemovesThatLevelAndTheOnesAfter() {
		select(0, "Country");
		select(1, "Married");
		select(2, "Name");
		// Clearing box 1 drops Married and Name, and only Country stays.
		select(1, GroupingPanel.DEFAULT_NO_GROUP);
		assertEquals(2, boxes().size());
		assertEquals(1, model.getRowComparatorSize());
		assertEquals("[+UK, UK, UK, France, +USA]", countries());
	}

	@Test
	public void newModelClearsEveryLevel() {
		select(0, "Country");
		select(1, "Married");
		TreeTableModel other = (TreeTableModel) new TreeTable(new PersonTableModel()).getModel();
		panel.setModel(other);
		// The panel is back to a single box, and the old model loses its levels.
		assertEquals(1, panel.getComponentCount());
		assertEquals(0, model.getRowComparatorSize());
		select(0, "Country");
		// Later choices go to the new model.
		assertEquals(1, other.getRowComparatorSize());
	}
}
