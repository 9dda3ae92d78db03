package com.sysalor.table;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.sysalor.license.check.LicenseGuard;

/**
 * TableAssistant offers support functionality for JTables.
 * 
 * It references a JTable object. An integral part of the TableAssistant is a
 * JPopupMenu which the user may use to toggle the visibility of columns.
 * 
 * TableAssistant also handles double clicks on a column separator in the
 * table header, making TableAssistant resize the column to fit its contents.
 * 
 * @see SortArrowIcon
 */
public class TableAssistant {
    private boolean showPopup = true;
    private JPopupMenu popupMenu = null;
    private JTable table = null;
    private JTableHeader header = null;
    private HashMap nameToIndex = null;
    private HashMap indexToName = null;
    private MenuActionListener menuListener = new MenuActionListener();
    private HeaderMouseHandler headerListener = new HeaderMouseHandler(this);

    private JButton dropdownButton;
    private PropertyChangeListener propertyListener;

    private ColumnChangeListener columnListener = new ColumnChangeListener();

    /**
     * Creates a table wrapper object and installs various listeners and menus.
     * 
     * @param table
     *            The table object to wrap.
     */
    public TableAssistant(JTable table) {
        LicenseGuard.start();
        this.table = table;

        nameToIndex = new HashMap();
        indexToName = new HashMap();

        popupMenu = createPopup();

        rebuildColumnMenu();
        initDropdownButton();

        propertyListener = new HeaderUiListener();

        setHeader(table.getTableHeader());
        // column changes made by other code keep the menu in step from the start
        register(table.getColumnModel());

    }

    /**
     * Handles the popup menu items and the dropdown button. A menu item hides
     * or shows the column named by its action command; the dropdown button
     * shows the popup menu.
     * 
     * @param e
     *            The action event.
     */
    private void handleMenuAction(ActionEvent e) {
        // Menu items and the dropdown button share one listener, so the event source decides the
        // branch.
        Object o = e.getSource();

        // a popup menu item
        if (o instanceof JCheckBoxMenuItem) {

            // disable the column change listener quickly!
            table.getColumnModel().removeColumnModelListener(columnListener);

            JCheckBoxMenuItem cb = (JCheckBoxMenuItem) o;
            TableColumnModel cModel = table.getColumnModel();
            /**
             * View column number corresponding to modelIndex. E.g.:
             * User doesnt reorder columns: colmodel.index==modelIndex
             * User reorders columns: colmodel.index can be different from
             * modelIndex
             */
            int modelIndex;
            if (!cb.isSelected()) {  // deselected
                try {
                    // getColumnIndex matches the header identifier, which falls back to the header
                    // value, and throws IllegalArgumentException when no visible column has that
                    // name.
                    modelIndex = cModel.getColumnIndex(e.getActionCommand());
                    TableColumn tc = cModel.getColumn(modelIndex);
                    table.removeColumn(tc);
                } catch (IllegalArgumentException ignored) {
                    // no visible column with this name
                }
            } else { // selected
                final String commandName = e.getActionCommand();
                // Names come from rebuildColumnMenu; an unknown name means the column cannot be
                // restored.
                Integer modelIndexInteger = (Integer)nameToIndex.get(commandName);
                if (modelIndexInteger == null) {
                    // can't add a "nameless" column
                    return;
                }
                modelIndex = modelIndexInteger.intValue();
                TableColumn tc = new TableColumn(modelIndex);
                // addColumn appends the new column at the last view position.
                table.addColumn(tc);

                // position the column + menuitem pair
                int viewIndex;

                // The count includes the column just added, so the loop at worst stops on that
                // column itself.
                int colCount = cModel.getColumnCount();
                for (viewIndex = 0; viewIndex < colCount; viewIndex++) {
                    TableColumn fromCModel = cModel.getColumn(viewIndex);
                    int fromCModIdx = fromCModel.getModelIndex();
                    // The first visible column with a model index not below the new one marks its
                    // slot, so restored columns keep model order among columns that were never
                    // reordered.
                    if (modelIndex <= fromCModIdx) {
                        break;
                    }
                }

                // When the slot is the last position the column is already in place; moveColumn is
                // skipped.
                if (viewIndex < colCount - 1) {
                    // move the last column to the i-th position
                    cModel.moveColumn(colCount - 1, viewIndex);
                }
            }
            table.getColumnModel().addColumnModelListener(columnListener);
        // enable the column change listener
        } else if (o == dropdownButton) {
            // find the correct position to "pin" the dropdown's right corner
            Point pos = dropdownButton.getLocation();
            // Right-aligns the popup with the button: e.g. button at x=100, width 20, popup width
            // 150 gives popupX=100+20-2-150=-32, overlapping the button edge by 2 px.
            int popupX = pos.x + dropdownButton.getWidth() - 2 -
                popupMenu.getPreferredSize().width;
            // The popup opens 3 px above the button's bottom edge.
            int popupY = pos.y + dropdownButton.getHeight() - 3;
            popupMenu.show(table.getTableHeader(), popupX, popupY);
        }
    }

    /**
     * Helper method. Initializes the dropdown button that shows the popup
     * menu.
     */
    private void initDropdownButton() {
        // The dropdown button
        dropdownButton = new JButton("");
        // The shared listener dispatches on source, so the button reaches the dropdown branch.
        dropdownButton.addActionListener(menuListener);
        dropdownButton.setFocusPainted(false);
        dropdownButton.setIcon(new SortArrowIcon(
            SortArrowIcon.DESCENDING, false, false));
    }

    /**
     * Creates the JPopup menu.
     * 
     * For each of the menu's menuitems that were selected or deselected, the
     * table columns corresponding to the menuitems name will be made visible or
     * not. Note that it is necessary that each of the menu's menuitems has the
     * same name as the column it controls.
     */
    protected JPopupMenu createPopup() {
        // Subclasses may return a customised menu; rebuildColumnMenu clears it before filling it.
        return new JPopupMenu();
    }

    /**
     * Hides the column denoted be modelIndex.
     * 
     * @param modelIndex
     *            Model index of the column to hide.
     */
    public void deselect(int modelIndex) {
        // Takes a model index; convertColumnIndexToView returns -1 for a column already hidden,
        // which is left as it is.
        int viewIndex = table.convertColumnIndexToView(modelIndex);
        if (viewIndex < 0) {
            return;
        }
        // Detached for the same reason as in handleMenuAction.
        table.getColumnModel().removeColumnModelListener(columnListener);

        TableColumnModel tcm = table.getColumnModel();

        TableColumn tc = tcm.getColumn(viewIndex);

        table.removeColumn(tc);

        // Also uncheck the matching menu item.
        Object name = indexToName.get(new Integer(modelIndex));
        if (name != null) {
            MenuElement[] pm = popupMenu.getSubElements();
            for (int j = 0 ; j < pm.length ; j++) {
                if (pm[j] instanceof JCheckBoxMenuItem) {
                    JCheckBoxMenuItem mi = (JCheckBoxMenuItem)pm[j];
                    String itemText = mi.getText();
                    // Items are matched by the column's header value, not by the stored name.
                    if (itemText.equals(tc.getHeaderValue())) {
                        mi.setSelected(false);
                        break;
                    }
                }
            }
        }
        table.getColumnModel().addColumnModelListener(columnListener);
    }

    /**
     * Handles a double click on a column separator of the header by fitting
     * the column left of the click to its contents.
     */
    private void handleHeaderDoubleClick(JTableHeader h, MouseEvent e) {
        // Shift the point 5 pixels left before locating the column.
        Point t = e.getPoint();
        // The resize cursor shows on both sides of a separator; shifting left by 5 px attributes a
        // click near the border to the column on its left.
        t.x -= 5;
        int i = h.columnAtPoint(t);
        if (i < 0) {
            // no column here
            return;
        }

        fitColumnToContents(i, h);
    }

    /**
     * Sets up the column popup menu according to the defined table columns.
     */
    private void rebuildColumnMenu() {
        final TableColumnModel columnModel = table.getColumnModel();
        final int colCount = columnModel.getColumnCount();
        // Menu and both maps are rebuilt from the visible columns only, so hidden columns lose
        // their entries here.
        popupMenu.removeAll();
        nameToIndex.clear();
        indexToName.clear();

        for (int i = 0; i < colCount; i++) {
            final TableColumn column = columnModel.getColumn(i);
            final int modelIndex = column.getModelIndex();

            // get menu item name
            Object headerValue = column.getHeaderValue();
            String label = "";
            if (headerValue != null) {
                label = headerValue.toString();
            }

            // only named columns get a menu item
            if (!label.equals("")) {
                JCheckBoxMenuItem cbmi = new JCheckBoxMenuItem(label);
                cbmi.addActionListener(menuListener);
                cbmi.setFocusPainted(false);
                cbmi.setSelected(true);
                popupMenu.add(cbmi);
            }

            // register in maps (even if name is empty and/or item is not added
            // to popup menu!)
            Integer modelIndexInteger = new Integer(modelIndex);
            // Duplicate labels overwrite each other, so only the last column of a name is
            // restorable via the menu.
            nameToIndex.put(label, modelIndexInteger);
            indexToName.put(modelIndexInteger, label);
        }
    }

    /**
     * Returns the JPopupMenu object which controls table column appearance
     * 
     * @return The column controlling JPopupMenu
     */
    public JPopupMenu getColumnPopup() {
        return popupMenu;
    }

    /**
     * Getter for property dropdownButton.
     * 
     * @return A JButton which is intended for the table header
     * to be its dropdown button when popups for the table have
     * been enabled.
     * 
     * @see getShowPopup()
     * @see setShowPopup(boolean)
     */
    private Component getDropdownButton() {
        return dropdownButton;
    }

    /**
     * Getter for property showPopup.
     * 
     * @return The value of property showPopup.
     * 
     * @see getShowPopup()
     * @see setShowPopup(boolean)
     */
    public boolean getShowPopup() {
        return showPopup;
    }

    /**
     * Register this TableAssistant with an own column model.
     * 
     * @param colMod A TableColumnModel the TableAssistant is to register with.
     */
    public void register(TableColumnModel colMod) {
        // Extra column models get the same listener so their changes rebuild the menu too.
        colMod.addColumnModelListener(columnListener);
    }

    /**
     * Fit i-th column to its contents.
     */
    public void resizeColumnToContents(int col) {
        // delegate
        fitColumnToContents(col, header);
    }

    /**
     * Helper method. Fits i-th column to its contents.
     */
    private void fitColumnToContents(int col, JTableHeader h) {
        int newWidth = 0;
        // Width is the widest prepared renderer over all rows; the header cell itself is not
        // measured, and with no rows the width becomes 2.
        for (int row = 0 , n = h.getTable().getRowCount() ; row < n ; row++) {
            TableCellRenderer renderer =
                h.getTable().getCellRenderer(row, col);
            Component comp =
                h.getTable().prepareRenderer(renderer, row, col);
            newWidth = Math.max(newWidth, comp.getPreferredSize().width);
        }

        // Add a 2 pixel margin to the widest cell.
        TableColumn tc = h.getColumnModel().getColumn(col);
        // setWidth alone may be overridden by layout; setting the preferred width too keeps the
        // size.
        tc.setWidth(newWidth + 2); // Set both actual width and preferred width.
        tc.setPreferredWidth(newWidth + 2);
    }

    /**
     * Fits the column at the (shifted) position of the mouse event to its
     * contents.
     */
    private void resizeColumnAtPoint(JTableHeader h, MouseEvent e) {
        Point t = e.getPoint();
        // Shift the point 5 pixels left before locating the column.
        t.x -= 5;
        // columnAtPoint may return -1 here, which is passed on unchecked.
        fitColumnToContents(h.columnAtPoint(t), h);
    }

    /**
     * Shows the column denoted be modelIndex.
     * 
     * @param modelIndex
     *            Model index of the column to show.
     */
    public void select(int modelIndex) {
        // Negative indices and columns already shown are ignored; unknown non-negative ones still
        // reattach the listener and return.
        if (modelIndex < 0 || table.convertColumnIndexToView(modelIndex) >= 0) {
            return;
        }
        table.getColumnModel().removeColumnModelListener(columnListener);

        TableColumnModel tcm = table.getColumnModel();

        Object name = indexToName.get(new Integer(modelIndex));
        if (name != null) {
            final TableColumn tc = new TableColumn(modelIndex);
            table.addColumn(tc);

            // position the column + menuitem pair
            int viewIndex;

            int colCount = tcm.getColumnCount();
            for (viewIndex = 0; viewIndex < colCount; viewIndex++) {
                TableColumn fromCModel = tcm.getColumn(viewIndex);
                int fromCModIdx = fromCModel.getModelIndex();
                if (modelIndex <= fromCModIdx) {
                    break;
                }
            }
            if (viewIndex < colCount - 1) {
                // move the last column to the i-th position
                tcm.moveColumn(colCount - 1, viewIndex);
            }

            // Also check the matching menu item.
            MenuElement[] pm = popupMenu.getSubElements();
            for (int j = 0 ; j < pm.length ; j++) {
                if (pm[j] instanceof JCheckBoxMenuItem) {
                    final JCheckBoxMenuItem mi = (JCheckBoxMenuItem)pm[j];
                    if (mi.getText().equals(tc.getHeaderValue())) {
                        mi.setSelected(true);
                        break;
                    }
                }
            }
        }
        // Listener is reattached on every path past the negative-index check.
        table.getColumnModel().addColumnModelListener(columnListener);
    }

    /**
     * Sets the table header this assistant listens to.
     * 
     * The mouse listener and the "UI" property listener move from the old
     * header to the new one. The header's table gets a "tableHeader"
     * property listener, so that replacing the table's header calls this
     * method again.
     * 
     * @param h The table header component to register for event listening.
     */
    public void setHeader(JTableHeader h) {
        // Re-setting the same header is a no-op, so listeners are never doubled.
        if (h == this.header) {
            return;
        }
        if (this.header != null) {
            this.header.removeMouseListener(headerListener);
            this.header.removePropertyChangeListener("UI", propertyListener);
        }

        if (h != null) {
            h.addMouseListener(this.headerListener);
            h.addPropertyChangeListener("UI", propertyListener);

            // Follow header replacements on the table.
            JComponent headertable = h.getTable();
            if (headertable != null) {
                // Removing before adding keeps a single "tableHeader" listener on the table even
                // when setHeader runs again for it.
                headertable.removePropertyChangeListener("tableHeader",
                                                         propertyListener);
                headertable.addPropertyChangeListener("tableHeader",
                                                      propertyListener);
            }
        }
        this.header = h;
    }

    /**
     * Sets whether a right click on the table header shows the column popup
     * menu.
     * 
     * @param showPopup
     *            true=enable the popup menu, false=disable
     */
    public void setShowPopup(boolean showPopup) {
        this.showPopup = showPopup;
    }

    /**
     * Unregister this TableAssistant with an own column model.
     * 
     * @param colMod A TableColumnModel that the TableAssistant is to unregister.
     */
    public void unregister(TableColumnModel colMod) {
        colMod.removeColumnModelListener(columnListener);
    }

    private class ColumnChangeListener implements TableColumnModelListener {
        public void columnAdded(TableColumnModelEvent e) {
            // Any add or remove by others resyncs the menu with the visible columns.
            rebuildColumnMenu();
        }

        public void columnMarginChanged(ChangeEvent e) {
        }

        public void columnMoved(TableColumnModelEvent e) {
        }

        public void columnRemoved(TableColumnModelEvent e) {
            rebuildColumnMenu();
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
        }

    }

    private class MenuActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            handleMenuAction(e);
        }
    }

    /**
     * Static class holding an explicit reference to the assistant instead of an inner-class link.
     */
    private static class HeaderMouseHandler extends MouseAdapter {
        private final TableAssistant ta;

        private HeaderMouseHandler(TableAssistant ta) {
            this.ta = ta;
        }

        public void mousePressed(MouseEvent e) {
            JTableHeader h = (JTableHeader)e.getSource();

            if (SwingUtilities.isLeftMouseButton(e)) {
                // Do the following when left button pressed.
                if (e.getClickCount() == 2) {
                    // left double click
                    if (h.getCursor().getType() != Cursor.DEFAULT_CURSOR) {
                        // special action when on column separator!
                        ta.handleHeaderDoubleClick(h, e);
                    }
                }

            }
        }

        public void mouseReleased(MouseEvent e) {
            // Do the following when right button released:
            if (ta.showPopup) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    // Display a context menu
                    JTableHeader h = (JTableHeader)e.getSource();
                    /**
                     * Enable all items, but keep the last checked one from
                     * being unchecked so at least one column stays visible.
                     */
                    MenuElement[] pm = ta.popupMenu.getSubElements();
                    int checkedCount = 0; // Number of checked items.
                    int lastCheckedIndex = 0; // Index of the last checked item.
                    // Bounded by the map size as well, assuming the first menu elements are all
                    // check box items.
                    for (int i = 0; i < pm.length &&
                            i < ta.nameToIndex.size(); i++) {
                        final JCheckBoxMenuItem mi = (JCheckBoxMenuItem)pm[i];
                        // Enable item
                        mi.setEnabled(true);
                        // Count checked items and remember the last one:
                        if (mi.isSelected()) {
                            checkedCount++;
                            lastCheckedIndex = i;
                        }
                    }
                    // If only one visible left, disable it!
                    if (checkedCount == 1) {
                        ((JCheckBoxMenuItem)pm[lastCheckedIndex]).setEnabled(false);
                    }

                    // Shown on release so the press does not also act as a click in the menu.
                    ta.popupMenu.show(h, e.getX(), e.getY());
                }
            }
        }
    }

    private class HeaderUiListener implements PropertyChangeListener {
        /**
         * Upon ui changes, updates the table header button and popup menu
         * graphics. Upon tableHeader changes, moves the listeners to the new
         * header.
         */
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName().equals("UI")) {
                if (popupMenu != null) {
                    // The popup is not in the table's component tree, so a look-and-feel change
                    // has to reach it explicitly.
                    SwingUtilities.updateComponentTreeUI(popupMenu);
                }
                if (dropdownButton != null) {
                    dropdownButton.setFocusPainted(false);
                }
            } else if (e.getPropertyName().equals("tableHeader") &&
                    e.getNewValue() instanceof JTableHeader) {
                // Moves listeners to the new header; a null new header is not handled here.
                setHeader((JTableHeader)e.getNewValue());
            }

        }
    }
}
