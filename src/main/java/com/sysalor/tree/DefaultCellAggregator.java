package com.sysalor.tree;

import com.sysalor.license.check.LicenseGuard;

public class DefaultCellAggregator extends Aggregator {
   public DefaultCellAggregator(TreeTableModel model) {
      super(model);
      LicenseGuard.start();
   }

   /**
    * Footers give "" for every column, and other rows give "" unless a grouping level above them
    * groups by this column.
    */
   public Object getAggregateValue(int row, int column) {
      TreeTableRow tr = model.getTreeRow(row);
      if (tr.isFooter()) {
         // Always forget about footers
         return "";
      }
      // See if any grouping level above this row is grouped by this column
      int levels = Math.min(tr.getLevel(), model.getRowComparatorSize());
      for (int i = 0; i < levels; i++) {
         TreeTableComparator comp = model.getRowComparator(i);
         if (comp.isGroupedByColumn(column)) {
            // This is a folded value, so copy the interesting stuff
            Object o = model.getModel().getRows().get(tr.getModelIndex());
            return model.getCellValue(o, column);
         }
      }
      // This value is not folded, so don't aggregate and leave blank
      return "";
   }
}
