/*
 * Lets subclasses compute per-cell aggregate values for a tree table model; prepare caches each
 * computed value in the AggregateRow by column, so it is computed only once.
 */
package com.sysalor.tree;

import com.sysalor.license.check.LicenseGuard;

public abstract class Aggregator {
   protected TreeTableModel model;

   public Aggregator(TreeTableModel model) {
      LicenseGuard.start();
      setModel(model);
   }

   public abstract Object getAggregateValue(int row, int column);

   public TreeTableModel getModel() {
      return model;
   }

   public Object prepare(AggregateRow aggregateRow, int row, int modelColumn) {
      // See if we already have cached this aggregate
      Object ret = aggregateRow.getAggregateValue(row, modelColumn);
      // A null result is never stored, so a subclass that returns null is computed again on every
      // call.
      if (ret == null) {
         ret = getAggregateValue(row, modelColumn);
         aggregateRow.setAggregateValue(ret, row, modelColumn);
      }
      return ret;
   }

   public void setModel(TreeTableModel model) {
      this.model = model;
   }

}
