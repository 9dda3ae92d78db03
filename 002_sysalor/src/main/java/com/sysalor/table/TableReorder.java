package com.sysalor.table;

import com.sysalor.event.ReorderEvent;
import com.sysalor.event.ReorderListener;

import java.awt.Rectangle;

import javax.swing.JTable;

import com.sysalor.runtime.startup.Bootstrap;

/**
 * The TableReorder class has functionality to assist the user to
 * update JTable selections that contain rows that were reordered.
 * 
 * A TableReorder instance is registered as ReorderListener. After a
 * ReorderEvent was fired, the user may call reselectTableRows
 * to see the selected table rows to be updated according to
 * change in table row order.
 * 
 * @see ReorderListener
 * @see ReorderEvent
 */
public class TableReorder implements ReorderListener {
    /**
     * The table whose selection is restored.
     */
    protected JTable table = null;

    /**
     * Selected rows may contain rows that have changed index, because
     * the table model changed row order.
     */
    protected int[] selectedRows;
    /**
     * In case something changes, registers what changed.
     */
    protected int[] changedIndices;

    /**
     * Creates a TableReorder for the given table.
     */
    public TableReorder(JTable table) {
        Bootstrap.init();
        setTable(table);
    }

    /**
     * Reselects the rows stored at the last ReorderEvent and forgets the
     * stored row map.
     */
    public void reselectTableRows() {
        // Forgetting the map makes a second call a no-op until the next reorder event.
        reselectTableRows(selectedRows,changedIndices);
        changedIndices=null;
    }

    /**
     * Selects, for each row in selectedRows, its new index taken from
     * changedIndices, and scrolls to the last row so selected.
     * changedIndices is expected to be an array which maps from
     * one to another row index.
     */
    public void reselectTableRows(int[] selectedRows,int[] changedIndices) {
        if(changedIndices!=null&&selectedRows!=null) {
            // Previous selection is cleared even if no row gets a new position.
            table.clearSelection();
            int len=selectedRows.length;
            int lenC=changedIndices.length;
            int scrollpos=-1;
            // Stops at the first selected row beyond the map, leaving later rows unselected;
            // getSelectedRows returns ascending rows, so later ones would be beyond as well.
            for(int i=0;i<len&&selectedRows[i]<lenC;i++) {
                int newRow=changedIndices[selectedRows[i]];
                // Negative entries mark rows without a new position.
                if(newRow>=0) {
                    // skip rows without a new position
                    table.addRowSelectionInterval(newRow,newRow);
                    scrollpos=newRow;
                }
            }
            // Now, scroll to the last reselected row:
            if(scrollpos>=0) {
                Rectangle visible=table.getVisibleRect();
                // Only the row's vertical span is used; keeping the visible x and width avoids
                // horizontal scrolling.
                Rectangle r=table.getCellRect(scrollpos,0,false);
                r.width=visible.width;
                r.x=visible.x;
                table.scrollRectToVisible(r);
            }
        }
    }

    /**
     * Listener method. Stores the row map of the event and the currently
     * selected rows.
     */
    public void rowsReordered(ReorderEvent e) {
        // Selection is taken at event time, before the table shows the new order.
        changedIndices=e.getRowMap();
        selectedRows=table.getSelectedRows();
    }
    /**
     * Sets the JTable for internal reference.
     */
    public void setTable(JTable table) {
        if(table==null) {
            // The table is used unchecked in every other method, so null is refused up front.
            throw new NullPointerException("newTable argument cannot be null!");
        }
        this.table=table;
    }
}
