/*
 * Reorder helper for the tree table: it keeps each event's old-to-new row map, and a null map
 * makes it save the table's current selection first.
 */
package com.sysalor.tree;

import com.sysalor.license.check.LicenseGuard;
import com.sysalor.event.ReorderEvent;
import com.sysalor.table.TableReorder;

import javax.swing.JTable;

public class TreeTableReorder extends TableReorder {

    public TreeTableReorder(JTable table) {
        super(table);
        LicenseGuard.start();
    }

    public void rowsReordered(ReorderEvent event) {
        this.changedIndices = event.getRowMap();
        if (this.changedIndices == null) {
            this.selectedRows = this.table.getSelectedRows();
        }
    }
}
