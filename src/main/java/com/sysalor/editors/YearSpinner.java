package com.sysalor.editors;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

import com.sysalor.license.check.LicenseGuard;

/**
 * An up and a down arrow button, one above the other. The up arrow sends its handler a
 * ModeChangeEvent of mode 0, the down arrow one of mode 1.
 */
class YearSpinner extends JPanel {
	private DateValueHandler handler = null;

	public YearSpinner() {
		super(new GridLayout(2, 1));
		LicenseGuard.start();
		// The first grid row is the up arrow, sending mode 0; the second is the down arrow,
		// sending mode 1.
		add(createArrow(SwingConstants.NORTH, 0));
		add(createArrow(SwingConstants.SOUTH, 1));
	}

	/**
	 * The handler gets the arrows' events; null ignores them.
	 */
	public void setHandler(DateValueHandler handler) {
		this.handler = handler;
	}

	private JButton createArrow(int direction, final int mode) {
		JButton b = new BasicArrowButton(direction);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The handler is read on each click, so a later setHandler applies at once.
				if (handler != null)
					handler.onSpin(new ModeChangeEvent(YearSpinner.this, mode));
			}
		});
		return b;
	}
}
