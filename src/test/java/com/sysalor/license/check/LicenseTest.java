package com.sysalor.license.check;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

import org.junit.Before;
import org.junit.Test;

import com.sysalor.BehindLicense;
import com.sysalor.license.InvalidLicenseException;

public class LicenseTest {

	@Before
	public void setUp() {
		BehindLicense.begin();
	}

	/**
	 * Collects label texts one per line, depth first. A JLabel is itself a Container, so it is
	 * tested first and never searched inside.
	 */
	private static String texts(Container c) {
		StringBuffer b = new StringBuffer();
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof JLabel)
				b.append(((JLabel) children[i]).getText()).append('\n');
			else if (children[i] instanceof Container)
				b.append(texts((Container) children[i]));
		}
		return b.toString();
	}

	/** No salicense.dat on the class path: the evaluation window's panel tells so and that the program exits. */
	@Test
	public void missingLicenceFileIsRefused() {
		LicensePanel panel = new LicensePanel();
		panel.refresh();
		String text = texts(panel);
		// The collected text is the failure message, so a mismatch shows what the panel said.
		assertTrue(text, text.indexOf("license key being missing") >= 0);
		assertTrue(text, text.indexOf("This application will now exit.") >= 0);
	}

	@Test(expected = InvalidLicenseException.class)
	public void keyOfWrongLengthIsRefused() throws Exception {
		// This key has 30 hex digits; the next test's key has 32 and gets past the length check.
		new LicenseKeyVerifier().decodeExpiry("Jane Doe", "00112233445566778899AABBCCDDEE");
	}

	/** A key of the right length that was not made for the name fails the tamper check. */
	@Test(expected = InvalidLicenseException.class)
	public void keyNotMadeForTheNameIsRefused() throws Exception {
		new LicenseKeyVerifier().decodeExpiry("Jane Doe", "00112233445566778899AABBCCDDEEFF");
	}
}
