package com.sysalor.tree;

import com.sysalor.license.check.LicenseGuard;

/**
 * Plain data row: never an aggregate, header or footer.
 */
public class DataRow extends TreeTableRow {
   /**
    * This class represents a real data row in the table model.
    */
   public DataRow(Object modelItem, int modelIndex) {
      super(modelItem, modelIndex);
      LicenseGuard.start();
   }

   public boolean isAggregate() {
      return false;
   }

   public boolean isFooter() {
      return false;
   }

   public boolean isHeader() {
      return false;
   }

}
