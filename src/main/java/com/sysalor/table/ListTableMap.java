package com.sysalor.table;

import com.sysalor.license.check.LicenseGuard;
import com.sysalor.event.ReorderEvent;
import com.sysalor.event.ReorderListener;

import java.util.Arrays;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * This class translates all data from one {@link com.sysalor.table.ListTableModel}
 * as a second {@link com.sysalor.table.ListTableModel} and preserves the
 * functionality of the original model. That means, the translated model has
 * the same data types as the original model. Additionally the methods for
 * table reorder are forwarded.
 * 
 * Supports only one input <code>ListTableModel</code> per instance!
 */
public class ListTableMap extends AbstractTableModel implements ListTableModel, TableModelListener, ReorderModel, ReorderListener {

    /**
     * The wrapped model; every data and metadata call is delegated to it, and this object listens
     * to it for changes.
     */
    protected ListTableModel tableModel;

    /**
     * Class constructor.
     * 
     * @param model Input <code>ListTableModel</code>.
     */
    public ListTableMap(ListTableModel model) {
        // The licence check runs before setModel, so it precedes any listener registration.
        LicenseGuard.start();
        setModel(model);
    }

    /**
     * Adds a <code>ReorderListener</code> to this model.
     * 
     * @param l The <code>ReorderListener</code> to be added.
     */
    public void addReorderListener(ReorderListener l) {
        listenerList.add(ReorderListener.class, l);
    }


    /**
     * Adds a row to the wrapped model.
     * <code>fireTableRowsInserted</code> isn't called in this method!
     * 
     * @param obj Objects to add.
     */
    public void addRow(Object obj) {
        tableModel.addRow(obj);
    }


    /**
     * Add a <code>List</code> of objects to the wrapped model.
     * <code>fireTableRowsInserted</code> isn't called in this method!
     * 
     * @param rows <code>List</code> of objects to add.
     */
    public void addRows(List rows) {
        tableModel.addRows(rows);
    }


    /**
     * Clears all rows from the wrapped model.
     * <code>fireTableRowsDeleted</code> isn't called in this method!
     */
    public void clear() {
        tableModel.clear();
    }


    /**
     * <code>ReorderEvent</code> dispatcher
     * 
     * @param reorderedRows Index mapping between old and new model.
     */
    public void fireRowsReordered(int[] reorderedRows) {
        // The listener list holds pairs of (class key, listener), so the loop walks backwards two
        // at a time and reads the listener at i + 1.
        Object[] listeners = listenerList.getListenerList();
        ReorderEvent e = new ReorderEvent(this, reorderedRows);
        // Iterating from the end notifies the most recently added listeners first.
        for(int i = listeners.length - 2; i >= 0; i -= 2) {
            // Identity comparison against the Class key picks out only ReorderListener entries
            // among the pairs.
            if(listeners[i] == ReorderListener.class) {
                ((ReorderListener)listeners[i + 1]).rowsReordered(e);
            }
        }
    }

    /**
     * Gets the value at <code>columnIndex</code> within the given object 
     * <code>rowItem</code>, as returned by the wrapped model.
     * 
     * @param rowItem The object containing data.
     * @param columnIndex The column index of the value to be returned.
     * 
     * @return the value as an <code>Object</code>.
     */
    public Object getCellValue(Object rowItem, int columnIndex) {
        return tableModel.getCellValue(rowItem, columnIndex);
    }


    /**
     * Gets the column data type.
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex) {
        return tableModel.getColumnClass(columnIndex);
    }


    /**
     * Gets the number of columns.
     */
    public int getColumnCount() {
        return tableModel.getColumnCount();
    }


    /**
     * Gets the column name at given index of columns.
     */
    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }


    /**
     * Attempts to return the inner model.
     * 
     * @return the innermost wrapped model that is not a <code>ListTableMap</code>.
     */
    public TableModel getInnerModel() {
        // Unwraps nested maps, e.g. a map over a map over an ObjectTableModel returns the
        // ObjectTableModel.
        TableModel tmp = getModel();
        while(tmp instanceof ListTableMap) {
            tmp = ((ListTableMap)tmp).getModel();
        }
        return tmp;
    }


    /**
     * Gets the <code>TableModel</code> of this class.
     * 
     * @return TableModel of this class which used internal.
     */
    public ListTableModel getModel() {
        return tableModel;
    }


    /**
     * Gets the number of rows.
     */
    public int getRowCount() {
        return tableModel.getRowCount();
    }


    /**
     * Gets the <code>List</code> of rows.
     */
    public List getRows() {
        return tableModel.getRows();
    }


    /**
     * Gets the target object at a given row and column.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        return tableModel.getValueAt(toWrappedRow(rowIndex), columnIndex);
    }


    /**
     * Checks if a cell at a given index is editable.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return tableModel.isCellEditable(toWrappedRow(rowIndex), columnIndex);
    }


    /**
     * Removes a <code>ReorderListener</code> from this model.
     * 
     * @param l The <code>ReorderListener</code> to be removed.
     */
    public void removeReorderListener(ReorderListener l) {
        listenerList.remove(ReorderListener.class, l);
    }


    /**
     * Removes a row from the wrapped model at the given row number.
     * 
     * @param index Row number to delete.
     */
    public void removeRow(int index) {
        tableModel.removeRow(toWrappedRow(index));
    }


    /**
     * Removes list of rows from the wrapped model, which gets their indexes in ascending order.
     * 
     * @param indexes Array of rows to delete.
     */
    public void removeRows(int[] indexes) {
        int[] wrapped = new int[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            wrapped[i] = toWrappedRow(indexes[i]);
        }
        Arrays.sort(wrapped);
        tableModel.removeRows(wrapped);
    }


    /**
     * Returns the wrapped model's row of a row of this model: the same row here; a map that shows
     * other rows or another order overrides it.
     */
    protected int toWrappedRow(int row) {
        return row;
    }


    /**
     * Reorder notifications from the wrapped model are received here but not passed on to this
     * model's own listeners.
     */
    public void rowsReordered(ReorderEvent event) {
    }


    /**
     * Sets the wrapped model.
     * 
     * @param newModel The new <code>TableModel</code> for event forwarding.
     */
    public void setModel(ListTableModel newModel) {
        // Setting the same model again is a no-op, which avoids registering this object twice as a
        // listener.
        if (tableModel == newModel) {
            return;
        }

        ListTableModel oldModel = tableModel;
        // Detaches from the previous model first so its events stop reaching this map; the first
        // call from the constructor has no previous model.
        if (oldModel != null) {
            if (oldModel instanceof ReorderModel) {
                ((ReorderModel)oldModel).removeReorderListener(this);
            }
            oldModel.removeTableModelListener(this);
        }
        // newModel must not be null; the call on it fails otherwise.
        newModel.addTableModelListener(this);
        if (newModel instanceof ReorderModel) {
            ((ReorderModel)newModel).addReorderListener(this);
        }
        this.tableModel = newModel;

        // Column count, names and types may all differ in the new model, so views are told to
        // rebuild their structure.
        fireTableStructureChanged();
    }


    /**
     * Sets the target object at a given row and column.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        tableModel.setValueAt(aValue, toWrappedRow(rowIndex), columnIndex);
    }


    /**
     * <code>TableModelEvent</code> dispatch to all registered 
     * <code>TableModelListener</code>s
     * 
     * @see javax.swing.event.TableModelListener
     */
    public void tableChanged(TableModelEvent tableModelEvent) {
        // Events from the wrapped model are refired unchanged, with the wrapped model's row
        // indexes, which stay valid because this map keeps the same rows.
        fireTableChanged(tableModelEvent);
    }
}
