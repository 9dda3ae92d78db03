package com.sysalor.layout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

import com.sysalor.license.check.LicenseGuard;
import com.sysalor.util.BrowserLauncher;

/**
 * A label that looks like a link: blue, underlined, with a hand cursor. A click opens its url
 * in the browser.
 */
public class LinkLabel extends JLabel {
	private String url;

	/**
	 * Text is what the label shows and url is what a click passes to BrowserLauncher.openUrl;
	 * neither is checked for null.
	 */
	public LinkLabel(String text, String url) {
		super(text);
		LicenseGuard.start();
		this.url = url;

		// JLabel has no underline property, so the underline comes from a font attribute map.
		// deriveFont keeps the current family, style and size.
		Map attributes = new HashMap();
		attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		setFont(getFont().deriveFont(attributes));
		setForeground(Color.blue);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				BrowserLauncher.openUrl(LinkLabel.this.url);
			}
		});
	}
}
