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

public class LayoutTest {

	@Before
	public void setUp() {
		BehindLicense.begin();
	}

	@Test
	public void formRowsWithLabelsAndALinkToTheBrowser() {
		FormPanel form = new FormPanel();
		form.addItem("Name", new JTextField());
		form.setUseBoldLabels(true);
		form.addItem("City", new JTextField());
		LinkLabel link = new LinkLabel("support", "mailto:support@vendor.example");
		form.addItem(null, link);

		// each label on its own row above its component, the row without a label last
		GridBagLayout layout = (GridBagLayout) form.getLayout();
		assertEquals(5, form.getComponentCount());
		for (int i = 0; i < 5; i++)
			assertEquals(i, layout.getConstraints(form.getComponent(i)).gridy);
		JLabel name = (JLabel) form.getComponent(0);
		JLabel city = (JLabel) form.getComponent(2);
		assertEquals("Name", name.getText());
		assertFalse(name.getFont().isBold());
		assertEquals("City", city.getText());
		assertTrue(city.getFont().isBold());

		PrintStream err = System.err;
		String os = System.getProperty("os.name");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			MouseEvent click = new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
			// the browser stand-in (stubs/netscape on PATH) starts without a failure
			link.dispatchEvent(click);
			assertEquals("", out.toString());
			// the stand-in's output goes to a pipe no one reads; the Windows branch finds no
			// rundll32 here, and its failure message names the url the click handed over
			System.setProperty("os.name", "Windows");
			link.dispatchEvent(click);
		} finally {
			System.setErr(err);
			System.setProperty("os.name", os);
		}
		assertTrue(out.toString(), out.toString().indexOf("FileProtocolHandler mailto:support@vendor.example") >= 0);
	}
}
