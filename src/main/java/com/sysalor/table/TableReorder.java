package com.sysalor.table;

import com.sysalor.event.ReorderEvent;
import com.sysalor.event.ReorderListener;
import com.sysalor.license.check.LicenseGuard;

import java.awt.Rectangle;

import javax.swing.JTable;

/**
 * A <code>TableReorder</code> updates row selection for a <code>JTable</code> containing
 * sortable columns.
 */
public class TableReorder implements ReorderListener {


    // ********************************************************************************-
    // INSTANCE DATA

    /** Table reference. */
    protected JTable table = null;

    /** Selected rows. */
    protected int[] selectedRows;

    /** Row map of the last reorder event. */
    protected int[] changedIndices;
    // ********************************************************************************



    // ********************************************************************************-
    // CONSTRUCTORS
    // ********************************************************************************


    /** Constructor.
     * 
     * @param table Table. */
    public TableReorder(JTable table) {
        LicenseGuard.start();
        setTable(table);

    }
    // ********************************************************************************


    // ********************************************************************************-
    // PUBLIC METHODS
    // ********************************************************************************

    /** Updates row selection for a sortable table. */
    public void reselectTableRows() {
        // Applies the row map saved by the last rowsReordered call once; the map is dropped
        // afterwards, so a second call does nothing until the next reorder.
        reselectTableRows(selectedRows, changedIndices);
        changedIndices = null;
    }


    /** Selects the given rows at the positions given by the row map.
     * 
     * @param selectedRows Selected rows.
     * @param changedIndices Changed index. */
    public void reselectTableRows(int[] selectedRows, int[] changedIndices) {

        // Nothing changes when no reorder has been recorded or there was no selection.
        if ((changedIndices != null) && (selectedRows != null)) {
            table.clearSelection();
            int selectedLength = selectedRows.length;
            int mappingLength = changedIndices.length;
            int selectedIndex = -1;

            for (int i = 0; i < selectedLength; i++) {
                int selectedRow = selectedRows[i];

                // Stops at the first old row beyond the map, which assumes selectedRows is
                // ascending as JTable returns it.
                if (selectedRow >= mappingLength) {
                    break;
                }

                int mappedRow = changedIndices[selectedRow];

                // A negative entry in the map means the row has no new position and it stays
                // unselected.
                if (mappedRow >= 0) {
                    table.addRowSelectionInterval(mappedRow, mappedRow);
                    selectedIndex = mappedRow;
                }
            }

            if (selectedIndex >= 0) {
                Rectangle visibleRect = table.getVisibleRect();
                // Scrolls to the last reselected row, keeping the current horizontal position by
                // using the visible rectangle's x and width.
                Rectangle cellRect = table.getCellRect(selectedIndex, 0, false);
                cellRect.width = visibleRect.width;
                cellRect.x = visibleRect.x;
                table.scrollRectToVisible(cellRect);
            }
        }
    }


    /** See interface <code>ReorderListener</code>.
     *
     * @param event Event. */
    @Override
    public void rowsReordered(ReorderEvent event) {
        // Called before the table changes, so the current selection still holds the old row
        // positions that the map translates.
        changedIndices = event.getRowMap();
        selectedRows = table.getSelectedRows();
    }


    /** Establishes the table reference. The table passed as an argument must be defined.
     *
     * @param table Table.
     */
    public void setTable(JTable table) {
        // A null table is rejected here so later calls never meet a null table.
        if (table == null) {
            throw new NullPointerException("newTable argument cannot be null!");
        }

        this.table = table;
    }
    // ********************************************************************************


}
