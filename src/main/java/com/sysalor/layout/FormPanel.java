/*
 * Lays out form rows on a GridBagLayout by moving one shared GridBagConstraints object from call
 * to call and storing a copy of it for each added component. addRow and addRowWithoutLabel read
 * the stored constraints of the newest component to find the next cell, so rows must be added in
 * display order. Positions 0 and 1 start a new row at column 0. Position 2 extends the current row
 * to the right and rewrites the stored widths of its neighbours. lastComponent and lastLabel hold
 * the newest pair, and prevComponent and prevLabel hold the pair before it.
 */
package com.sysalor.layout;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;

import com.sysalor.license.check.LicenseGuard;

/**
 * Panel that offers layout capabilities to its subclasses
 *
 * It uses the GridBagLayout class to arrange its rows
 *
 */
public class FormPanel extends FormBase {
	private GridBagLayout layout = null;
    /**
     * Working constraints reused for every add; addComponent stores a clone, so later edits only
     * affect components added afterwards.
     */
    private GridBagConstraints constraints = null;

    private Component lastComponent = null;
    private JLabel lastLabel = null;

    /**
     * The pair that was newest before the last position-2 call; its widths go back to 1 when the
     * row grows again.
     */
    private Component prevComponent = null;
    private JLabel prevLabel = null;

    public FormPanel() {
        // Only the first call in the process runs the license check, guarded by the started flag
        // in LicenseGuard.
        LicenseGuard.start();
        layout = new GridBagLayout();
        constraints = new GridBagConstraints();
        // Every cell is anchored top-left with 5 pixels of right inset and stretched horizontally,
        // with weightx 1 sharing extra width.
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets.top = 0;
        constraints.insets.right = 5;
        constraints.weightx = 1;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        setLayout(layout);
    }

    /**
     * Any position other than 0, 1 or 2 throws IllegalArgumentException; a null text adds only the
     * component.
     */
    public void addRow(String text, JComponent component, int position) {
        JLabel label;

        // if text is null, signal call to addRowWithoutLabel
        if (text == null) {
            addRowWithoutLabel(component, position);
            return;
        }

        if (useBoldLabels)
            label = ComponentFactory.createBoldLabel(text);
        else label = ComponentFactory.createLabel(text);

        label.setAlignmentX(1.0f);
        label.setAlignmentY(1.0f);

        component.setAlignmentX(0.0f);
        component.setAlignmentY(1.0f);


        // positions 1 and 0: label and component each on a new row below the last one
        if (position == 1) {
            constraints.gridwidth = constraints.REMAINDER;

            // First row: the label goes to the current gridy (0 on a fresh panel) and the
            // component to row 1.
            if (lastComponent == null) {
                addComponent(label);

                constraints.gridy = 1;

                addComponent(component);
            }
            else {
                GridBagConstraints lastConstraints = layout.getConstraints(lastComponent);

                // Example: a last component at gridy 3 puts the label in row 4 and the component
                // in row 5; gridx goes back to 0 after any position-2 shift.
                constraints.gridx = 0;                
                constraints.gridy = lastConstraints.gridy + 1;

                addComponent(label);

                constraints.gridy++;
                addComponent(component);
            }
        }

        else if (position == 0) {
            constraints.gridwidth = constraints.REMAINDER;

            if (lastComponent == null) {
                addComponent(label);

                constraints.gridy = 1;

                addComponent(component);
            }
            else {
                GridBagConstraints lastConstraints = layout.getConstraints(lastComponent);

                constraints.gridx = 0;
                constraints.gridy = lastConstraints.gridy + 1;

                addComponent(label);
                constraints.gridy++;
                addComponent(component);
            }
        }

        // position 2: label and component placed next to the last label and component
        else if (position == 2) {
            // Needs an earlier row. Example: a last label at gridx 0, gridy 4 puts the new label
            // at gridx 1, gridy 4.
            GridBagConstraints lastConstraints = layout.getConstraints(lastLabel);

            constraints.gridx = lastConstraints.gridx + 1;
            constraints.gridy = lastConstraints.gridy;

            // getConstraints returned a copy, so the old label's new RELATIVE width (next to last)
            // must be written back; the new label then ends the row with REMAINDER.
            lastConstraints.gridwidth = GridBagConstraints.RELATIVE;
            layout.setConstraints(lastLabel, lastConstraints);

            constraints.gridwidth = constraints.REMAINDER;

            addComponent(label);

            lastConstraints = layout.getConstraints(lastComponent);

            constraints.gridx = lastConstraints.gridx + 1;
            constraints.gridy = lastConstraints.gridy;

            lastConstraints.gridwidth = GridBagConstraints.RELATIVE;
            layout.setConstraints(lastComponent, lastConstraints);

            addComponent(component);

            // reset the widths of the row before the last one
            if (prevLabel != null) {
                GridBagConstraints x = layout.getConstraints(prevLabel);
                x.gridwidth = 1;
                layout.setConstraints(prevLabel, x);
                x = layout.getConstraints(prevComponent);
                x.gridwidth = 1;
                layout.setConstraints(prevComponent, x);
            }

            // store for later
            prevLabel = lastLabel;
            prevComponent = lastComponent;
        }
        else throw new IllegalArgumentException();

        // store for later
        lastComponent = component;
        lastLabel = label;
    }

    private void addRowWithoutLabel(JComponent component, int position) {
        component.setAlignmentX(0.0f);
        component.setAlignmentY(1.0f);

        if (position == 1) {
            constraints.gridwidth = constraints.REMAINDER;

            if (lastComponent == null) {
                addComponent(component);
            }
            else {
                GridBagConstraints lastConstraints = layout.getConstraints(lastComponent);

                constraints.gridx = 0;
                constraints.gridy = lastConstraints.gridy + 1;

                addComponent(component);
            }
        }
        else if (position == 0) {
                constraints.gridwidth = constraints.REMAINDER;

            if (lastComponent == null) {
                addComponent(component);
            }
            else {
                GridBagConstraints lastConstraints = layout.getConstraints(lastComponent);

                constraints.gridx = 0;
                constraints.gridy = lastConstraints.gridy + 1;

                addComponent(component);
            }
        }
        else if (position == 2) {
            GridBagConstraints lastConstraints = layout.getConstraints(lastComponent);

            constraints.gridx = lastConstraints.gridx + 1;
            constraints.gridy = lastConstraints.gridy;

            lastConstraints.gridwidth = GridBagConstraints.RELATIVE;
            layout.setConstraints(lastComponent, lastConstraints);

            addComponent(component);

            if (prevLabel != null) {
                GridBagConstraints x = layout.getConstraints(prevLabel);
                x.gridwidth = 1;
                layout.setConstraints(prevLabel, x);
                x = layout.getConstraints(prevComponent);
                x.gridwidth = 1;
                layout.setConstraints(prevComponent, x);
            }

            // store for later
            prevLabel = lastLabel;
            prevComponent = lastComponent;
        }
        else throw new IllegalArgumentException();

        // store for later
        lastComponent = component;
        // A label that is never added to the panel replaces lastLabel, so a later position-2
        // addRow reads its constraints.
        lastLabel = new JLabel();
    }

    private void addComponent(Component component) {
        layout.setConstraints(component, constraints);
        add(component);
    }

    /**
     * Returns the live shared object; edits change the cells of components added afterwards.
     */
    public GridBagConstraints getConstraints() {
        return constraints;
    }
    
    /**
     * The same insets object as the constraints (top 0, right 5 at start), so changing it also
     * changes later cells.
     */
    public Insets getInsets() {
		return constraints.insets;
	}
}
