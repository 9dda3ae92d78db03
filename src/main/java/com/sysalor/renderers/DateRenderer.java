package com.sysalor.renderers;

import com.sysalor.license.check.LicenseGuard;

import java.text.DateFormat;

import javax.swing.JLabel;

/**
 * An extension of DefaultRenderer which handles Date values. Useful for
 * changing the format of the the date. Dates are represented as strings.
 * 
 */
public class DateRenderer extends DefaultRenderer {

    // the format to display the Date
    private DateFormat dateFormat;


    /**
     * Constructs a date renderer with the default Date/Time format.
     */
    public DateRenderer() {
	this(DateFormat.getDateTimeInstance());
    }


    /**
     * Constructs a date renderer with the specified date format.
     * 
     * @param dateFormat
     *            - the new date format
     */
    public DateRenderer(DateFormat dateFormat) {
	LicenseGuard.start();
	// left justified
	setHorizontalAlignment(JLabel.LEFT);
	this.dateFormat = dateFormat;
    }


    /**
     * Gets the date format.
     * 
     * @return the date format
     */
    public DateFormat getDateFormat() {
	return dateFormat;
    }


    @Override
    protected void setValue(Object value) {
	// Null shows an empty cell. DateFormat.format(Object) accepts a Date or a Number and throws
	// IllegalArgumentException for anything else. The text goes through setText, so the spacing
	// separator is appended.
	setText((value == null) ? "" : dateFormat.format(value));
    }


    /**
     * Sets the date format to the passed in date format.
     * 
     * @param dateFormat
     */
    public void setDateFormat(DateFormat dateFormat) {
	this.dateFormat = dateFormat;
    }
}
