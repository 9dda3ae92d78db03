package com.sysalor.editors;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import com.sysalor.BehindLicense;

public class DatePickerTest {
	private DatePickerPanel panel;
	private Container top;

	@Before
	public void setUp() {
		BehindLicense.begin();
		panel = new DatePickerPanel();
		top = (Container) panel.getComponent(0);
	}

	/** Texts of the day cells, header row left out; weeks start on Monday. */
	private List days() {
		Container grid = (Container) panel.getComponent(1);
		List texts = new ArrayList();
		for (int i = 7; i < grid.getComponentCount(); i++)
			texts.add(((JButton) grid.getComponent(i)).getText());
		return texts;
	}

	private JButton day(String text) {
		return (JButton) ((Container) panel.getComponent(1)).getComponent(7 + days().indexOf(text));
	}

	private Component inTop(Class type) {
		for (int i = 0; i < top.getComponentCount(); i++)
			if (type.isInstance(top.getComponent(i)))
				return top.getComponent(i);
		return null;
	}

	private void mouse(JButton b, int id, int clicks) {
		b.dispatchEvent(new MouseEvent(b, id, 0, 0, 1, 1, clicks, false));
	}

	@Test
	public void pickMonthYearDayAndTimeThenOk() {
		final List commands = new ArrayList();
		try {
			DatePickerPanel.createDialog(null, "Date", false, panel, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					commands.add(e.getActionCommand());
				}
			}, null).dispose();
		} catch (HeadlessException e) {
			// no dialog without a display; the panel keeps the OK listener all the same
		}
		((JComboBox) inTop(JComboBox.class)).setSelectedIndex(Calendar.JUNE);
		panel.yearField.setText("2008");
		KeyListener[] keys = panel.yearField.getKeyListeners();
		for (int i = 0; i < keys.length; i++)
			keys[i].keyTyped(new KeyEvent(panel.yearField, KeyEvent.KEY_TYPED, 0, 0,
					KeyEvent.VK_UNDEFINED, '\n'));
		// 1 June 2008 is a Sunday: last column of the first week; June has 30 days
		assertEquals(6, days().indexOf("1"));
		assertTrue(days().contains("30"));
		assertFalse(days().contains("31"));

		mouse(day("21"), MouseEvent.MOUSE_PRESSED, 1);
		assertEquals(Color.green, day("21").getBackground());
		TimeField time = (TimeField) ((Container) panel.getComponent(2)).getComponent(0);
		time.setText("18:45");
		mouse(day("21"), MouseEvent.MOUSE_CLICKED, 2);
		assertEquals(1, commands.size());
		assertEquals("OK", commands.get(0));

		Calendar c = panel.getSelectedDate();
		assertEquals(new GregorianCalendar(2008, Calendar.JUNE, 21, 18, 45).getTime(), c.getTime());
	}

	@Test
	public void yearSpinnerUpAddsAYearDownTakesOne() {
		panel.setDate(new GregorianCalendar(2008, Calendar.FEBRUARY, 10).getTime());
		YearSpinner spinner = (YearSpinner) inTop(YearSpinner.class);
		((JButton) spinner.getComponent(0)).doClick();
		assertEquals("2009", panel.yearField.getText());
		assertFalse(days().contains("29"));
		((JButton) spinner.getComponent(1)).doClick();
		((JButton) spinner.getComponent(1)).doClick();
		assertEquals("2007", panel.yearField.getText());
		assertEquals(Calendar.FEBRUARY, ((JComboBox) inTop(JComboBox.class)).getSelectedIndex());
	}

	/** Empty cells before the 1st and after the last day pick nothing. */
	@Test
	public void emptyDayCellKeepsTheSelection() {
		panel.setDate(new GregorianCalendar(2008, Calendar.JUNE, 10).getTime());
		mouse(day("21"), MouseEvent.MOUSE_PRESSED, 1);
		JButton empty = day("");
		mouse(empty, MouseEvent.MOUSE_PRESSED, 1);
		mouse(empty, MouseEvent.MOUSE_RELEASED, 1);
		assertEquals(Color.green, day("21").getBackground());
		Calendar picked = panel.getSelectedDate();
		assertEquals(21, picked.get(Calendar.DATE));
		assertEquals(Calendar.JUNE, picked.get(Calendar.MONTH));
	}

	/** Presses a key on the time field as a user would: the field, then its key bindings. */
	private static void press(TimeField time, int key, int modifiers) {
		KeyEvent ev = new KeyEvent(time, KeyEvent.KEY_PRESSED, 0, modifiers, key, KeyEvent.CHAR_UNDEFINED);
		time.processComponentKeyEvent(ev);
		SwingUtilities.processKeyBindings(ev);
	}

	private static void loseFocus(TimeField time) {
		FocusListener[] listeners = time.getFocusListeners();
		for (int i = 0; i < listeners.length; i++)
			listeners[i].focusLost(new FocusEvent(time, FocusEvent.FOCUS_LOST));
	}

	@Test
	public void timeFieldKeepsItsColonAndValidHours() throws Exception {
		TimeField time = (TimeField) ((Container) panel.getComponent(2)).getComponent(0);
		time.setText("12:30");
		time.setCaretPosition(3);
		press(time, KeyEvent.VK_BACK_SPACE, 0);
		time.setCaretPosition(2);
		press(time, KeyEvent.VK_DELETE, 0);
		loseFocus(time);
		assertEquals("12:30", time.getText());
		// Ctrl+H still deletes the colon; the text then reads as no time
		time.setCaretPosition(3);
		press(time, KeyEvent.VK_H, InputEvent.CTRL_DOWN_MASK);
		loseFocus(time);
		assertEquals("12:00", time.getText());
		// a one-digit hour gets its zero in front before the typed digit
		time.setText("5:30");
		time.getDocument().insertString(1, "7", null);
		assertEquals("07:30", time.getText());
	}
}
