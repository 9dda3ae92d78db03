package com.sysalor.renderers;

import com.sysalor.license.check.LicenseGuard;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * An extension of DefaultListCellRenderer which handles Date and Boolean
 * values. Useful for changing the format of dates and the appearance of
 * checkbox representations for Booleans.
 * 
 */
public class PopupRenderer extends DefaultListCellRenderer {

    // checkbox representation of Boolean values
    protected JCheckBox checkBox;

    // the date format for Date values
    protected DateFormat formatter;


    /**
     * Constructs a popup renderer with a checkbox to represent Booleans and a
     * formatter to represent Dates.
     */
    public PopupRenderer() {
	// Dates use the medium date style with no time part, unlike DateRenderer's date-time default.
	LicenseGuard.start();

	// checkbox for booleans
	checkBox = new JCheckBox();
	checkBox.setOpaque(true);
	checkBox.setFocusPainted(false);
	// formatter for Dates
	formatter = DateFormat.getDateInstance(DateFormat.MEDIUM);
    }


    /**
     * Gets the checkbox used to represent Boolean values.
     * 
     * @return the checkbox used to represent Booleans
     */
    public JCheckBox getCheckBox() {
	return checkBox;
    }


    /**
     * Gets the date format used to represent Date values.
     * 
     * @return the date format representing Dates
     */
    public DateFormat getDateFormat() {
	return formatter;
    }


    /*
     * (non-Javadoc) see
     * javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing
     * .JList, java.lang.Object, int, boolean, boolean)
     */
    public Component getListCellRendererComponent(JList list, Object value,
	    int index, boolean isSelected, boolean cellHasFocus) {
	// super returns this label, already set up with the list colors and the value's string. Date
	// values then get new text. Boolean values get the checkbox instead, and the label is not
	// used.
	Component defaultRenderer;
	// call super to get the defaultRenderer
	defaultRenderer = super.getListCellRendererComponent(list, value,
		index, isSelected, cellHasFocus);

	if (value instanceof Date) {
	    setText(formatter.format(value));
	} else if (value instanceof Boolean) {
	    Color checkBoxBackground;
	    Color checkBoxForeground;
	    // Uses the same list colors super applied to the label, so checkbox rows match the other
	    // rows.
	    if (isSelected) {
		checkBoxBackground = list.getSelectionBackground();
		checkBoxForeground = list.getSelectionForeground();
	    } else {
		checkBoxBackground = list.getBackground();
		checkBoxForeground = list.getForeground();
	    }
	    // One checkbox serves every Boolean row, so its colors and state are set again on each
	    // call.
	    checkBox.setBackground(checkBoxBackground);
	    checkBox.setForeground(checkBoxForeground);
	    // set the checkbox selected if the Boolean value is true
	    checkBox.setSelected((Boolean) value);
	    return checkBox;
	}

	return defaultRenderer;
    }


    /**
     * Sets the checkBox used to represent the Boolean values. Can be used to
     * change the appearance of the checkbox.
     * 
     * @param checkBox
     *            - the new checkbox to represent Booleans
     */
    public void setCheckBox(JCheckBox checkBox) {
	// The box is used as given; the constructor's opacity and focus settings are not applied.
	this.checkBox = checkBox;
    }


    /**
     * Sets the date format to the passed in date format.
     * 
     * @param formatter
     */
    public void setDateFormat(DateFormat formatter) {
	this.formatter = formatter;
    }


    /**
     * Updates the checkbox whenever the look and feel changes.
     */
    @Override
    public void updateUI() {
	super.updateUI();
	// updateUI can run during superclass construction, before checkBox is assigned. The checkbox
	// is in no component tree, so it gets the look-and-feel change only here, then has opacity and
	// focus painting set again.
	if (null != checkBox) {
	    SwingUtilities.updateComponentTreeUI(checkBox);
	    checkBox.setOpaque(true);
	    checkBox.setFocusPainted(false);
	}
    }
}
