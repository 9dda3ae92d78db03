package com.sysalor.table;

import com.sysalor.license.check.LicenseGuard;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * This class keeps a collection of objects and displays its attributes in a {@link javax.swing.JTable}.
 * 
 * @see javax.swing.table.TableModel
 */
public abstract class ObjectTableModel extends AbstractTableModel implements ListTableModel {

    /**
     * Row objects in display order; the row index equals the list index.
     */
    protected ArrayList rows;

    /** Collection of columns. */
    protected String[] columns = null;

    /**
     * Creates a <code>ObjectTableModel</code> which shows the given columns.
     * 
     * @param columns <code>String</code>-<code>Array</code> of columns to show.
     */
    public ObjectTableModel(String[] columns) {
        LicenseGuard.start();
        rows = new ArrayList();
        setColumns(columns);
    }


    /**
     * Adds a row to the model.
     * Calls <code>fireTableRowsInserted</code> when finished.
     * 
     * @param obj Object to add.
     */
    public void addRow(Object obj) {
        rows.add(obj);
        // The new row is always appended, so its index is the last one.
        int row = rows.size() - 1;
        fireTableRowsInserted(row, row);
    }


    /**
     * Add a list of objects to the model.
     * Calls <code>fireTableRowsInserted</code> when finished.
     * 
     * @param rows <code>List</code> of objects to add.
     */
    public void addRows(List rows) {
        // Recorded before adding; with 3 existing rows and 2 added, the event covers rows 3 to 4.
        // An empty list adds no rows and fires no event.
        int firstIndex = this.rows.size();
        int size = rows.size();
        for (int i = 0; i < size; i++) {
            this.rows.add(rows.get(i));
        }
        int lastIndex = this.rows.size() - 1;
        if (lastIndex >= firstIndex)
            fireTableRowsInserted(firstIndex, lastIndex);
    }


    /**
     * Clears all rows from the model.
     * Calls <code>fireTableRowsDeleted</code> for the rows there were and <code>fireTableDataChanged</code> when finished.
     */
    public void clear() {
        int lastIndex = rows.size() - 1;
        rows.clear();
        if (lastIndex >= 0)
            fireTableRowsDeleted(0, lastIndex);
        // A full data-changed event follows the deletion event so views refresh completely.
        fireTableDataChanged();
    }


    /**
     * Returns the target object at a given row and column.
     * By default {@link #getValueAt(Object, int)} is called.
     * 
     * @see #getValueAt(int, int)
     */
    public Object getCellValue(Object rowItem, int col) {
        return getValueAt(rowItem, col);
    }


    /**
     * Tries to detect the data type of the column from the first row.
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int col) {
        // Uses row 0; an empty model or a null cell falls back to the superclass type, Object.
        Object cell = rows.isEmpty() ? null : getValueAt(0, col);
        return (cell == null) ? super.getColumnClass(col) : cell.getClass();
    }


    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return columns.length;
    }


    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int column) {
        return columns[column];
    }


    /**
     * <strong>ObjectTableModels specific.</strong><p>
     * Returns an array of column names.
     */
    public String[] getColumns() throws CloneNotSupportedException {
        // Returns a copy, so callers cannot change the stored column names through it.
        return (String[])columns.clone();
    }


    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return rows.size();
    }


    /**
     * <strong>ObjectTableModels specific.</strong><p>
     * Returns a <code>List</code> of the rows of this model.
     */
    public List getRows() {
        // Returns the live list; changes made through it fire no table events.
        return rows;
    }


    /**
     * Returns the target object at a given row and column.
     * This is done by using {@link #getValueAt(Object, int)} which must be implemented by a subclass.
     * 
     * @see ObjectTableModel#getValueAt(Object, int)
     */
    public Object getValueAt(int row, int col) {
        return getValueAt(rows.get(row), col);
    }


    /**
     * Returns the target object at a given row and column.
     * This method must be implemented by a subclass to return a values that
     * will be shown in <code>JTable</code>.
     * 
     * @param rowItem Object which give the row
     * @param col The column index
     * @return A value 
     */
    abstract public Object getValueAt(Object rowItem, int col);


    /**
     * Checks if a cell at a given index is editable.
     * Always returns <code>true</code> by default but should be overriden
     * if something else is intended.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Every cell is editable by default.
        return true;
    }


    /**
     * Removes a row from the model at the given row number.
     * Calls <code>fireTableRowsDeleted</code> when finished.
     * 
     * @param row Row number to delete.
     * @throws IndexOutOfBoundsException if row is out of range
     */
    public void removeRow(int row) {
        rows.remove(row);
        fireTableRowsDeleted(row, row);
    }


    /**
     * Removes list of rows from the model.
     * Calls <code>fireTableRowsDeleted</code> when finished.
     * 
     * @param indexes Array of rows to delete.
     * @throws IndexOutOfBoundsException if array values are out of range of model.
     */
    public void removeRows(int[] indexes) {
        int count = indexes.length;
        if (count == 0) {
            return;
        }
        // The indexes are expected to be sorted ascending. Removes from the highest index down,
        // so earlier removals do not shift indexes still to be removed, and fires one event per
        // row, so rows between two removed ones are not reported as deleted.
        for (int i = count; --i >= 0;) {
            // An int argument selects ArrayList.remove(int), which removes by position rather than
            // by value.
            rows.remove(indexes[i]);
            fireTableRowsDeleted(indexes[i], indexes[i]);
        }
    }


    /**
     * Sets the list of column names.
     * 
     * @param columnNames <code>String</code>-<code>Array</code> of column names.
     */
    public void setColumns(String[] columnNames) {
        columns = columnNames;
        // Changing columns changes the table structure, so views are told to rebuild their
        // columns.
        fireTableStructureChanged();
    }


    /**
     * Sets the target object at a given row and column.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        setValueAt(rows.get(rowIndex), aValue, columnIndex);
        // The event names only the edited cell's row and column.
        fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex, columnIndex));
    }


    /**
     * Sets the value for an object at a given row and column.
     * 
     * @param obj Object to update.
     * @param aValue Object to set.
     * @param columnIndex Column to set.
     */
    public abstract void setValueAt(Object obj, Object aValue, int columnIndex);

}
