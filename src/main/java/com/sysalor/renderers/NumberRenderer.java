package com.sysalor.renderers;

import com.sysalor.license.check.LicenseGuard;

import java.text.NumberFormat;

import javax.swing.JLabel;

/**
 * An extension of DefaultRenderer which handles Number values. Useful for
 * changing the format of the the number.
 * 
 */
public class NumberRenderer extends DefaultRenderer {

    // the format used to display the number
    private NumberFormat numberFormat;


    /**
     * Constructs a number renderer with the default number format. The
     * grouping separator is turned off.
     */
    public NumberRenderer() {
	this(NumberFormat.getInstance());
	// Runs after the delegated constructor has stored the format, so grouping is off only for this
	// default. In a comma-grouping locale, 1234567 shows as "1234567" rather than "1,234,567".
	numberFormat.setGroupingUsed(false);
    }


    /**
     * Constructs a number renderer with the specified number format.
     * 
     * @param numberFormat
     *            - the new number format
     */
    public NumberRenderer(NumberFormat numberFormat) {
	LicenseGuard.start();
	// right justified
	setHorizontalAlignment(JLabel.RIGHT);
	this.numberFormat = numberFormat;
    }


    /**
     * Gets the number format.
     * 
     * @return the number format
     */
    public NumberFormat getNumberFormat() {
	return numberFormat;
    }


    @Override
    protected void setValue(Object value) {
	if (value == null)
	    setText("");
	else {
	    // NumberFormat.format(Object) accepts only Number values and throws
	    // IllegalArgumentException otherwise. Null shows an empty cell.
	    setText(numberFormat.format(value));
	}
    }


    /**
     * Sets the number format to the passed in number format.
     * 
     * @param numberFormat
     */
    public void setNumberFormat(NumberFormat numberFormat) {
	this.numberFormat = numberFormat;
    }
}
