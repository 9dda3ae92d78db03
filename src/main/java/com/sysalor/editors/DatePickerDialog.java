package com.sysalor.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.sysalor.layout.ComponentFactory;
import com.sysalor.license.check.LicenseGuard;

/**
 * Shows a DatePickerPanel with an OK and a Cancel button below it. Each button calls its
 * listener, when one is set, and closes the dialog.
 */
class DatePickerDialog extends JDialog {

	public DatePickerDialog(Component parent, String title, boolean modal,
			DatePickerPanel panel, ActionListener ok, ActionListener cancel) {
		// getFrameForComponent falls back to a shared frame when parent is null or has no frame.
		super(JOptionPane.getFrameForComponent(parent), title, modal);
		LicenseGuard.start();

		JPanel buttons = new JPanel();
		buttons.add(createButton("OK", ok));
		buttons.add(createButton("Cancel", cancel));

		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Sizes the dialog to the panel and buttons before it is positioned over parent.
		pack();
		setLocationRelativeTo(parent);
	}

	private JButton createButton(String text, final ActionListener listener) {
		JButton b = ComponentFactory.createButton(text);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A null listener still closes the dialog, so Cancel works without one.
				if (listener != null)
					listener.actionPerformed(e);
				// Closes only after the listener ran, so the listener can still read the panel's
				// state.
				ComponentFactory.closeDialog(DatePickerDialog.this);
			}
		});
		return b;
	}
}
