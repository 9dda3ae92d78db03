package com.sysalor.table;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Before;
import org.junit.Test;

import com.sysalor.BehindLicense;
import com.sysalor.renderers.DefaultRenderer;
import com.sysalor.renderers.NumberRenderer;
import com.sysalor.renderers.PopupRenderer;

/** The renderers an AdvancedJTable uses, and the list popup renderer. */
public class RenderersTest {

	/**
	 * Every renderer gets fixed stripe colours, so the expected backgrounds do not depend on the
	 * look and feel.
	 */
	private static final Color ODD = new Color(194, 194, 194);
	private static final Color EVEN = new Color(250, 250, 210);
	private final Date date = new Date(1000000000000L);
	private AdvancedJTable table;

	@Before
	public void setUp() {
		BehindLicense.begin();
		// The two rows are alike except for Married: false in row 0 and true in row 1.
		DefaultListTableModel data = new DefaultListTableModel(new String[] { "Name", "Count", "Ratio", "Married", "Born" });
		for (int i = 0; i < 2; i++)
			data.addRow(new ArrayList(Arrays.asList(new Object[] { "Leo", new Integer(1234567), new Double(0.25), Boolean.valueOf(i == 1), date })));
		table = new AdvancedJTable(data);
		// Each class's default renderer is cast to DefaultRenderer; any other renderer would fail
		// setUp with a ClassCastException.
		Class[] classes = { Object.class, Boolean.class, Number.class, Double.class, Date.class };
		for (int i = 0; i < classes.length; i++) {
			((DefaultRenderer) table.getDefaultRenderer(classes[i])).setOddColor(ODD);
			((DefaultRenderer) table.getDefaultRenderer(classes[i])).setEvenColor(EVEN);
		}
	}

	private Component cell(int row, int column) {
		// Prepared as for painting, so the stripe and selection colours are applied.
		return table.prepareRenderer(table.getCellRenderer(row, column), row, column);
	}

	private String text(int row, int column) {
		// Trimmed so that any padding around the text does not matter.
		return ((JLabel) cell(row, column)).getText().trim();
	}

	@Test
	public void alternatesRowColours() {
		for (int column = 0; column < 5; column++) {
			// Row 0 counts as even.
			assertEquals(EVEN, cell(0, column).getBackground());
			assertEquals(ODD, cell(1, column).getBackground());
		}
		table.setRowSelectionInterval(1, 1);
		// Selection overrides the stripe colour, in the check box column too.
		assertEquals(table.getSelectionBackground(), cell(1, 0).getBackground());
		assertEquals(table.getSelectionBackground(), cell(1, 3).getBackground());
	}

	@Test
	public void formatsNumbersDatesAndCheckBoxes() {
		// Shown without grouping separators and aligned right.
		assertEquals("1234567", text(0, 1));
		assertEquals(JLabel.RIGHT, ((JLabel) cell(0, 1)).getHorizontalAlignment());
		((NumberRenderer) table.getDefaultRenderer(Double.class)).setNumberFormat(NumberFormat.getPercentInstance());
		// Only the Double column takes the percent format; 0.25 shows as the locale's 25 percent.
		assertEquals(NumberFormat.getPercentInstance().format(0.25), text(0, 2));
		// The table shows date and time. The popup renderer below shows only the date, in MEDIUM
		// style.
		assertEquals(DateFormat.getDateTimeInstance().format(date), text(0, 4));
		assertFalse(((JCheckBox) cell(0, 3)).isSelected());
		assertTrue(((JCheckBox) cell(1, 3)).isSelected());
	}

	@Test
	public void popupRendererShowsDatesAndCheckBoxes() {
		JList list = new JList(new Object[] { date, Boolean.TRUE, "Cuba" });
		PopupRenderer renderer = new PopupRenderer();
		JLabel label = (JLabel) renderer.getListCellRendererComponent(list, date, 0, false, false);
		assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date), label.getText());
		// Passed as selected, so the box takes the list's selection background.
		JCheckBox box = (JCheckBox) renderer.getListCellRendererComponent(list, Boolean.TRUE, 1, true, false);
		assertTrue(box.isSelected());
		assertEquals(list.getSelectionBackground(), box.getBackground());
		assertEquals("Cuba", ((JLabel) renderer.getListCellRendererComponent(list, "Cuba", 2, false, false)).getText());
	}
}
