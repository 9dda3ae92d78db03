package com.sysalor.layout;

import static org.junit.Assert.*;

import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import com.sysalor.BehindLicense;
import com.sysalor.util.UtilTest;

public class LayoutTest {

	@Before
	public void setUp() {
		BehindLicense.begin();
	}

	@Test
	public void formRowsWithLabelsAndALinkToTheBrowser() {
		FormPanel form = new FormPanel();
		form.addItem("Name", new JTextField());
		// Applies only to items added after it: Name stays plain and City turns bold.
		form.setUseBoldLabels(true);
		form.addItem("City", new JTextField());
		LinkLabel link = new LinkLabel("support", "mailto:support@vendor.example");
		form.addItem(null, link);

		// each label on its own row above its component, the row without a label last
		GridBagLayout layout = (GridBagLayout) form.getLayout();
		// Two labels, two fields and the link, on grid rows 0 to 4.
		assertEquals(5, form.getComponentCount());
		for (int i = 0; i < 5; i++)
			assertEquals(i, layout.getConstraints(form.getComponent(i)).gridy);
		JLabel name = (JLabel) form.getComponent(0);
		JLabel city = (JLabel) form.getComponent(2);
		assertEquals("Name", name.getText());
		assertFalse(name.getFont().isBold());
		assertEquals("City", city.getText());
		assertTrue(city.getFont().isBold());

		// Cleared first, so the log entry checked below comes from this click.
		UtilTest.emptyBrowserLog();
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Anything the launch writes to standard error fails the test. The finally block restores
		// the stream even when dispatch throws.
		System.setErr(new PrintStream(out, true));
		try {
			// the click opens the url through the browser stand-in (stubs/netscape on PATH)
			link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		} finally {
			System.setErr(err);
		}
		assertEquals("", out.toString());
		assertTrue(UtilTest.browserLog().indexOf("openURL(mailto:support@vendor.example)") >= 0);
	}
}
