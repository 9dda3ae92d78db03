/*
 * An aggregate row that reports itself as a footer and never as a header, and keeps the footer
 * index it was given at construction.
 */
package com.sysalor.tree;

import com.sysalor.license.check.LicenseGuard;

public class FooterRow extends AggregateRow {
   protected int footerIndex;

   public FooterRow(Object modelItem, int modelIndex, int footerIndex) {
      super(modelItem, modelIndex);
      LicenseGuard.start();
      this.footerIndex = footerIndex;
   }

   public int getFooterIndex() {
      return footerIndex;
   }

   public boolean isFooter() {
      return true;
   }

   public boolean isHeader() {
      return false;
   }

}
