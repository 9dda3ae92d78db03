/*
 * Orders model rows by their cell value in one column, and reports that column as the one it
 * groups by. Nulls sort after all non-null values, and two non-null values are compared with the
 * model's default comparator for the first value's class.
 */
package com.sysalor.tree;

import com.sysalor.license.check.LicenseGuard;

public class DefaultTreeTableComparator extends TreeTableComparator {
   protected int column;

   public DefaultTreeTableComparator(TreeTableModel model, int column) {
      super(model);
      LicenseGuard.start();
      setColumn(column);
   }

   public int compare(Object o1, Object o2) {
      Object v1 = model.getCellValue(o1, column);
      Object v2 = model.getCellValue(o2, column);
      if (v1 == null) {
         return (v2 == null) ? 0 : 1;
      }
      if (v2 == null) {
         return -1;
      }
      // Both v1 and v2 are non-null
      return model.getDefaultComparator(v1.getClass()).compare(v1, v2);
   }

   public int getColumn() {
      return column;
   }

   public boolean isGroupedByColumn(int col) {
      return (column == col);
   }

   /**
    * The constructor also goes through here, so model.refresh runs once at construction and again
    * on every later column change.
    */
   public void setColumn(int column) {
      this.column = column;
      // Refresh the model so the new column takes effect
      model.refresh();
   }

   public String toString() {
      return String.valueOf(column);
   }

}
