package com.sysalor.table;

import com.sysalor.layout.ComponentFactory;
import com.sysalor.license.check.LicenseGuard;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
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

/**
 *
 * A <CODE>TableAssistant</CODE> manages column selection for a table.
 *
 */
public class TableAssistant {

   private boolean showPopup = true;
   private JPopupMenu popupMenu = null;

   private JTable table = null;
   private JTableHeader tableHeader = null;
   private HashMap nameToIndex = null;
   private HashMap indexToName = null;
   private MenuActionListener menuActionListener = new MenuActionListener();
   private HeaderMouseListener headerMouseListener = new HeaderMouseListener(this);
   private JButton menuButton;
   private PropertyChangeListener uiChangeListener;
   private ColumnChangeListener columnModelListener = new ColumnChangeListener();


   /**
    * Constructor.
    *
    * @param table table
   */
   public TableAssistant(JTable table) {
      LicenseGuard.start();
      this.table = table;
      this.nameToIndex = new HashMap();
      this.indexToName = new HashMap();
      rebuildMenu();
      createMenuButton();
      uiChangeListener = new UiChangeListener();
      setHeader(table.getTableHeader());
   }


   private void handleMenuAction(ActionEvent evt) {
      Object source = evt.getSource();

      if (source instanceof JCheckBoxMenuItem) {
         // The listener is detached while columns are added or removed here, so the menu is not
         // rebuilt and the checkbox being toggled keeps its state; it is attached again at the
         // end.
         table.getColumnModel().removeColumnModelListener(columnModelListener);
         JCheckBoxMenuItem item = (JCheckBoxMenuItem) source;
         TableColumnModel model = table.getColumnModel();

         if (!item.isSelected()) {
            try {
               TableColumn column = model.getColumn(model.getColumnIndex(evt.getActionCommand()));
               table.removeColumn(column);
            }
            catch (IllegalArgumentException ignore) {}
         }
         else {    // Show
            int i = 0;
            int n = -1;
            String columnName = evt.getActionCommand();
            Integer index = (Integer) this.nameToIndex.get(columnName);

            // Only names recorded by rebuildMenu can be shown again; headers that were blank at
            // build time all map to the empty name.
            if (index == null) {    // There's no column with the given title.
               return;
            }

            n = index.intValue();

            TableColumn column = new TableColumn(n);
            table.addColumn(column);
            int visibleColumns = model.getColumnCount();

            // Finds the first view position whose model index is not smaller than n, so a shown
            // column returns to its model order, e.g. visible model indexes 0,2,5 and n=3 give
            // i=2.
            while ((i < visibleColumns) && (n > model.getColumn(i).getModelIndex())) {
               i = i + 1;
            }

            // Move column to the appropriate position:
            if (i < visibleColumns - 1) {
               model.moveColumn(visibleColumns - 1, i);
            }
         }

         table.getColumnModel().addColumnModelListener(columnModelListener);
      }
      else if ((source == menuButton)) {
         Point p = menuButton.getLocation();

         // Right-aligns the popup with the button's right edge and places it just below the
         // button, in header coordinates.
         int xPos = p.x + menuButton.getWidth() - 2 - popupMenu.getPreferredSize().width;
         int yPos = p.y + menuButton.getHeight() - 3;
         popupMenu.show(table.getTableHeader(), xPos, yPos);
      }
   }


   private void createMenuButton() {
      menuButton = ComponentFactory.createButton("", menuActionListener);
      menuButton.setFocusPainted(false);
      menuButton.setIcon(new ArrowIcon(ArrowIcon.ASCENDING, false, false));
   }


   /**
    * Replaces the popup with one checkbox per currently visible column, all checked; columns with
    * a null or empty header get no checkbox but still enter both maps under the empty name.
    */
   private void rebuildMenu() {
      String s = "";
      Object headerValue = null;
      Integer modelIndexInteger = null;
      TableColumn column = null;
      JCheckBoxMenuItem checkboxItem = null;
      popupMenu = ComponentFactory.createPopupMenu();

      TableColumnModel columnModel = table.getColumnModel();
      int columnCount = columnModel.getColumnCount();
      nameToIndex.clear();
      indexToName.clear();

      for (int i = 0; i < columnCount; i++) {
         column = columnModel.getColumn(i);
         headerValue = column.getHeaderValue();

         if (headerValue == null) {
            s = "";
         }
         else {
            s = headerValue.toString();
         }

         if (!s.equals("")) {
            checkboxItem = ComponentFactory.createCheckBoxMenuItem(s, menuActionListener);
            checkboxItem.setSelected(true);
            popupMenu.add(checkboxItem);
         }

         // Duplicate header names overwrite each other in nameToIndex, so only the last column
         // with a given name can be shown again from the menu.
         modelIndexInteger = new Integer(column.getModelIndex());
         nameToIndex.put(s, modelIndexInteger);
         indexToName.put(modelIndexInteger, s);
      }
   }


   /**
    * Causes a column to become unselected.
    *
    * @param modelIndex Column index.
   */
   public void deselect(int modelIndex) {
      // convertColumnIndexToView returns -1 for a column that is not visible, and getColumn then
      // throws, so the column must be visible when this is called.
      table.getColumnModel().removeColumnModelListener(columnModelListener);
      TableColumn column = table.getColumnModel().getColumn(table.convertColumnIndexToView(modelIndex));
      table.removeColumn(column);

      Object columnNameObj = indexToName.get(new Integer(modelIndex));

      if (columnNameObj != null) {
         String columnName = columnNameObj.toString();
         JCheckBoxMenuItem item;

         // Uncheck the menu item of the removed column
         MenuElement[] subElements = popupMenu.getSubElements();

         for (int i = 0; i < subElements.length; i++) {
            item = (JCheckBoxMenuItem) subElements[i];

            // Menu items are matched by header text, so with duplicate names the first matching
            // item is unchecked.
            if (item.getText().equals(column.getHeaderValue())) {
               item.setSelected(false);
               break;
            }
         }
      }

      table.getColumnModel().addColumnModelListener(columnModelListener);
   }


   private void resizeColumnToFit(JTableHeader header, MouseEvent evt) {
      Point p = evt.getPoint();
      // Shifts the point 5 pixels left so a double click on the resize area just right of a border
      // targets the column to the left of that border.
      p.x = p.x - 5;
      int viewIndex = header.columnAtPoint(p);
      int maxWidth = 0;
      int rowCount = header.getTable().getRowCount();

      // The width is the widest preferred renderer width over all rows, plus 2 pixels; with no
      // rows the column shrinks to 2 pixels.
      for (int i = 0; i < rowCount; i++) {
         TableCellRenderer tcr = header.getTable().getCellRenderer(i, viewIndex);
         Component comp = header.getTable().prepareRenderer(tcr, i, viewIndex);
         maxWidth = Math.max(maxWidth, comp.getPreferredSize().width);
      }

      TableColumn col = header.getColumnModel().getColumn(viewIndex);
      col.setWidth(maxWidth + 2);
      col.setPreferredWidth(maxWidth + 2);
   }


   private Component getMenuButton() {
      return menuButton;
   }


   /**
    * Get showPopup.
    * 
    * @return boolean
    */
   public boolean getShowPopup() {
      return this.showPopup;
   }


   /**
    * Adds the column listener to a column model.
    *
    * @param model Column model.
   */
   public void register(TableColumnModel model) {
      model.addColumnModelListener(columnModelListener);
   }


   /**
    * Causes a column to become selected.
    *
    * @param modelIndex Model index.
   */
   public void select(int modelIndex) {
      // Negative indexes are ignored; an index with no recorded name changes no columns.
      if (modelIndex < 0) {
         return;
      }

      table.getColumnModel().removeColumnModelListener(columnModelListener);

      TableColumnModel model = table.getColumnModel();
      Object columnNameObj = indexToName.get(new Integer(modelIndex));

      if (columnNameObj != null) {
         String columnName = columnNameObj.toString();
         JCheckBoxMenuItem item;

         TableColumn column = new TableColumn(modelIndex);
         table.addColumn(column);

         // Find the view position that keeps the columns in model order:
         int viewIndex = 0;
         int columnCount = model.getColumnCount();

         // Same ordering rule as the menu's show path: the new column goes before the first
         // visible column with a larger model index.
         while ((viewIndex < columnCount) && (modelIndex > model.getColumn(viewIndex).getModelIndex())) {
            viewIndex = viewIndex + 1;
         }

         // bring the column to the appropriate position:
         if (viewIndex < (columnCount - 1)) {
            model.moveColumn(columnCount - 1, viewIndex);
         }

         // Check the menu item of the added column
         MenuElement[] subElements = popupMenu.getSubElements();

         for (int i = 0; i < subElements.length; i++) {
            item = (JCheckBoxMenuItem) subElements[i];

            if (item.getText().equals(column.getHeaderValue())) {
               item.setSelected(true);
               break;
            }
         }
      }

      table.getColumnModel().addColumnModelListener(columnModelListener);
   }


   /**
    * Sets the table header.
    *
    * @param header JTableHeader.
   */
   public void setHeader(JTableHeader header) {
      JTableHeader oldHeader = this.tableHeader;

      // Setting the same header again is a no-op, so listeners are never added twice; null only
      // detaches from the old header.
      if (header != oldHeader) {
         if (oldHeader != null) {
            oldHeader.removeMouseListener(headerMouseListener);
            oldHeader.removePropertyChangeListener("UI", uiChangeListener);
         }

         if (header != null) {
            header.addMouseListener(headerMouseListener);
            header.addPropertyChangeListener("UI", uiChangeListener);
         }

         this.tableHeader = header;
      }
   }


   /**
    * Set showPopup.
    *
    * @param showPopup showPopup.
   */
   public void setShowPopup(boolean showPopup) {
      this.showPopup = showPopup;
   }


   /**
    * Removes the column listener from a column model.
    *
    * @param model Column model.
   */
   public void unregister(TableColumnModel model) {
      model.removeColumnModelListener(columnModelListener);
   }


   // ------------------------------------------------------------------------------------
   // Nested Classes
   // ------------------------------------------------------------------------------------
   private class ColumnChangeListener implements TableColumnModelListener {
      @Override
      public void columnAdded(TableColumnModelEvent e) {
         rebuildMenu();

      }


      @Override
      public void columnMarginChanged(ChangeEvent e) {


      }


      @Override
      public void columnMoved(TableColumnModelEvent e) {


      }


      @Override
      public void columnRemoved(TableColumnModelEvent e) {
         rebuildMenu();

      }


      @Override
      public void columnSelectionChanged(ListSelectionEvent e) {


      }
   }

   private static class HeaderMouseListener extends MouseAdapter {
      private final TableAssistant tableAssistant;


      private HeaderMouseListener(TableAssistant tableAssistant) {
         this.tableAssistant = tableAssistant;
      }


      @Override
      public void mousePressed(MouseEvent evt) {
         JTableHeader header = (JTableHeader) evt.getSource();

         if (SwingUtilities.isLeftMouseButton(evt)) {
            if (evt.getClickCount() == 2) {
               // A non-default cursor on the header means the pointer is over a column border, so
               // only double clicks there trigger the resize.
               if (header.getCursor().getType() != Cursor.DEFAULT_CURSOR) {
                  tableAssistant.resizeColumnToFit(header, evt);
               }
            }
         }
      }


      @Override
      public void mouseReleased(MouseEvent evt) {
         if (tableAssistant.showPopup && SwingUtilities.isRightMouseButton(evt)) {
            JTableHeader header = (JTableHeader) evt.getSource();
            MenuElement[] subElements = tableAssistant.popupMenu.getSubElements();
            int countSelected = 0;
            int lastSelected = -1;
            JCheckBoxMenuItem item;

            for (int i = 0; i < subElements.length; i++) {
               item = (JCheckBoxMenuItem) subElements[i];
               item.setEnabled(true);

               if (item.isSelected()) {
                  countSelected = countSelected + 1;
                  lastSelected = i;
               }
            }

            // When exactly one column is visible its checkbox is disabled, so the user cannot hide
            // the last column.
            if (countSelected == 1) {
               item = (JCheckBoxMenuItem) subElements[lastSelected];
               item.setEnabled(false);
            }

            tableAssistant.popupMenu.show(header, evt.getX(), evt.getY());
         }
      }
   }

   private class MenuActionListener implements java.awt.event.ActionListener {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
         handleMenuAction(evt);
      }
   }

   private class UiChangeListener implements PropertyChangeListener {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
         // After a look-and-feel change the popup is updated explicitly because it is not in the
         // header's component tree.
         if (evt.getPropertyName().equals("UI")) {
            if (popupMenu != null) {
               SwingUtilities.updateComponentTreeUI(popupMenu);
            }

            if (menuButton != null) {
               menuButton.setFocusPainted(false);
            }
         }
      }
   }


}
