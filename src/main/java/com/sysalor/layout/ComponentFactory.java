package com.sysalor.layout;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.sysalor.license.check.LicenseGuard;

/**
 * Creates the labels, buttons, combo boxes and text fields of the library's panels, and closes
 * the window that holds a component.
 */
public class ComponentFactory {

	/**
	 * Never instantiated; every member is static.
	 */
	private ComponentFactory() {
		LicenseGuard.start();
	}

	/**
	 * A label in a plain font.
	 */
	public static JLabel createLabel(String text) {
		return createLabel(text, Font.PLAIN);
	}

	/**
	 * A label in a bold font.
	 */
	public static JLabel createBoldLabel(String text) {
		return createLabel(text, Font.BOLD);
	}

	private static JLabel createLabel(String text, int style) {
		JLabel label = new JLabel(text);
		// deriveFont(int) changes only the style, keeping the label's font family and size.
		label.setFont(label.getFont().deriveFont(style));
		return label;
	}

	/**
	 * A plain label with an empty space of the given height above its text.
	 */
	public static JLabel createSpacedLabel(String text, int spacing) {
		JLabel label = createLabel(text);
		// Spacing is a top inset in pixels; the other sides stay zero.
		label.setBorder(BorderFactory.createEmptyBorder(spacing, 0, 0, 0));
		return label;
	}

	public static JButton createButton(String text) {
		return new JButton(text);
	}

	public static JComboBox createComboBox() {
		return new JComboBox();
	}

	public static JComboBox createComboBox(Object[] items) {
		return new JComboBox(items);
	}

	/**
	 * @param listener  added to the field when not null
	 */
	public static JTextField createTextField(int columns, String text, boolean editable,
			KeyListener listener) {
		// Columns set the preferred width, not a limit on the text's length.
		JTextField field = new JTextField(text, columns);
		field.setEditable(editable);
		if (listener != null)
			field.addKeyListener(listener);
		return field;
	}

	/**
	 * Hides and disposes of the window that holds the component; does nothing when it is in none.
	 */
	public static void closeWindow(Component component) {
		// A Window closes itself; any other component closes its nearest Window ancestor, which is
		// null when it sits in none.
		Window window = component instanceof Window ? (Window) component
				: SwingUtilities.getWindowAncestor(component);
		if (window != null) {
			// Hidden first, then dispose frees the native resources; setVisible(true) can show the
			// window again later.
			window.setVisible(false);
			window.dispose();
		}
	}

	/**
	 * Closes the dialog that holds the component, as closeWindow does.
	 */
	public static void closeDialog(Component component) {
		closeWindow(component);
	}
}
