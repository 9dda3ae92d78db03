package com.sysalor.layout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel of rows, each a label and a component; subclasses lay the rows out in addRow.
 */
public abstract class FormBase extends JPanel {
	/**
	 * Read by addRow: labels are made bold when true.
	 */
	protected boolean useBoldLabels = false;

	public void setUseBoldLabels(boolean useBoldLabels) {
		// Read each time addRow runs, so it affects only rows added after it is set.
		this.useBoldLabels = useBoldLabels;
	}

	/**
	 * Adds a row below the last one (position 1 of addRow).
	 *
	 * @param text  the label's text, or null for a row without a label
	 */
	public void addItem(String text, JComponent component) {
		// Position 1 always starts a new row, never one beside the previous row.
		addRow(text, component, 1);
	}

	/**
	 * @param text      the label's text, or null for a row without a label
	 * @param position  0 or 1: a new row below the last one; 2: next to the last row's label and component
	 */
	public abstract void addRow(String text, JComponent component, int position);
}
