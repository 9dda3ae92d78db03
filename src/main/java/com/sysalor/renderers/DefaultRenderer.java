package com.sysalor.renderers;

import com.sysalor.license.check.LicenseGuard;
import com.sysalor.util.IntParser;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table renderer that includes alternating colors for odd and even rows. In
 * addition, spacing (space between a cell's text and its border) is enabled by
 * default.
 * 
 */
public class DefaultRenderer extends DefaultTableCellRenderer {

    // the odd colored row
    protected java.awt.Color oddColor = null;

    // the even colored row
    protected java.awt.Color evenColor = null;

    // keeps track of whether or not we are spacing out in the view
    protected boolean spacing = true;

    /**
     * Appended to every text set while spacing is on.
     */
    private String separator; // spaces appended to the value


    /**
     * Three spaces, the same as setSpaces(3).
     */
    public DefaultRenderer() {
	LicenseGuard.start();

	// default 3 spaces after the text in cell
	separator = "   ";
    }


    /**
     * Returns the even color.
     * 
     * @return - the even color, or null if none is set
     */
    public Color getEvenColor() {
	return evenColor;
    }


    /**
     * Returns the odd color.
     * 
     * @return - the odd color, or null if none is set
     */
    public Color getOddColor() {
	return oddColor;
    }


    /**
     * Gets the spacing for this format.
     * 
     * @return - true spacing is enabled, false otherwis
     */
    public boolean getSpacing() {
	return spacing;
    }


    /*
     * (non-Javadoc) see
     * javax.swing.table.TableCellRenderer#getTableCellRendererComponent
     * (javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
	    boolean isSelected, boolean hasFocus, int row, int column) {
	// super sets the text, font and selection colors. applyBackground then replaces the
	// background, only for unselected rows.
	super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
		row, column);
	// apply the alternating row colors
	applyBackground(this, table, isSelected, row);
	return this;
    }


    /**
     * Package-private so BooleanRenderer can give its checkbox the same row colors. Selected rows
     * keep the colors already applied. A null odd or even color falls back to the table
     * background.
     */
    void applyBackground(Component component, JTable table, boolean selected,
	    int row) {
	if (!selected) {
	    if (IntParser.isOdd(row)) {
		if (oddColor != null) {
		    component.setBackground(oddColor);
		} else {
		    component.setBackground(table.getBackground());
		}
	    } else {
		if (evenColor != null) {
		    component.setBackground(evenColor);
		} else {
		    component.setBackground(table.getBackground());
		}
	    }
	}
    }


    /**
     * Sets the even color.
     * 
     * @param color
     *            - the value to be assigned to evenColor
     */
    public void setEvenColor(Color color) {
	evenColor = color;
    }


    /**
     * Sets the odd color.
     * 
     * @param color
     *            - the value to be assigned to oddColor
     */
    public void setOddColor(Color color) {
	oddColor = color;
    }


    /**
     * Sets the number of spaces appended to the cell text.
     * 
     * @param numberSpaces
     *            - the number of spaces to append to the cell text
     */
    public void setSpaces(int numberSpaces) {
	// Zero is allowed and gives an empty separator, so spacing then adds nothing. For example, 2
	// turns "42" into "42  ".
	if (numberSpaces < 0) {
	    throw new IllegalArgumentException("numspaces must be >= 0");
	}
	separator = "";
	for (int space = 0; space < numberSpaces; space++) {
	    separator += " ";
	}
    }


    /**
     * Sets the spacing property.
     * 
     * @param boo
     */
    public void setSpacing(boolean boo) {
	spacing = boo;
    }


    /**
     * The formatted text from the subclasses' setValue also passes through here, so the separator
     * is appended to it too.
     */
    public void setText(String text) {
	if (spacing) {
	    text += separator;
	}
	// must call super because this method is overriden
	super.setText(text);
    }
}
