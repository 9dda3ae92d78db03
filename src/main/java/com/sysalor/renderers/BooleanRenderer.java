package com.sysalor.renderers;

import com.sysalor.license.check.LicenseGuard;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * An extension of DefaultRenderer which handles Boolean values. Useful for
 * changing checkbox colors and alignment. The Boolean value is represented as a
 * checkbox selected if the value is true
 * 
 */
public class BooleanRenderer extends DefaultRenderer {
    /**
     * One checkbox instance is returned for every cell this renderer paints, so its state is reset
     * on each call.
     */
    private JCheckBox checkBox = null;


    public BooleanRenderer() {
	this(new JCheckBox());
    }


    /**
     * Opacity lets the row background paint behind the box. Focus painting is off and the box is
     * centered.
     */
    public BooleanRenderer(JCheckBox checkBox) {
	LicenseGuard.start();

	this.checkBox = checkBox;
	checkBox.setOpaque(true);
	checkBox.setFocusPainted(false);
	checkBox.setHorizontalAlignment(JLabel.CENTER);
    }


    /**
     * Gets the check box component.
     * 
     * @return - the checkbox
     */
    public JCheckBox getCheckBox() {
	return checkBox;
    }


    /*
     * (non-Javadoc) see
     * javax.swing.table.TableCellRenderer#getTableCellRendererComponent
     * (javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
	    boolean isSelected, boolean hasFocus, int row, int column) {
	super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
		row, column);
	if (isSelected) {
	    checkBox.setForeground(table.getSelectionForeground());
	    checkBox.setBackground(table.getSelectionBackground());
	} else {
	    checkBox.setForeground(table.getForeground());
	    checkBox.setBackground(table.getBackground());
	}
	// Runs after the table colors so the alternating row colors win on unselected rows.
	applyBackground(checkBox, table, isSelected, row);
	// The value must be a Boolean or null. Null shows unchecked, and any other type fails the
	// cast.
	checkBox.setSelected((value != null && ((Boolean) value).booleanValue()));
	return checkBox;
    }


    /**
     * Updates the checkbox whenever the look and feel changes.
     */
    @Override
    public void updateUI() {
	super.updateUI();
	// updateUI can run during superclass construction, before checkBox is assigned. The checkbox
	// sits in no component tree, so only this call brings it a look-and-feel change. Opacity and
	// focus painting are set again because the new UI may reset them.
	if (null != checkBox) {
	    SwingUtilities.updateComponentTreeUI(checkBox);
	    checkBox.setOpaque(true);
	    checkBox.setFocusPainted(false);
	}
    }


    /**
     * Sets the checkbox used to represent Boolean values. Can be used to change
     * the appearance of the checkbox.
     * 
     * @param checkBox
     *            - the checkbox to represent Booleans
     */
    public void setCheckBox(JCheckBox checkBox) {
	// The box is used as given; the constructor's opacity, focus and alignment settings are not
	// applied.
	this.checkBox = checkBox;
    }
}
