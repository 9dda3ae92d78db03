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

   /**
    * Null doubles as "not cached", so an aggregator that returns null is recomputed on every call.
    */
   public Object prepare(AggregateRow parent, int childRow, int modelColumn) {
      // See if we already have cached this aggregate
      Object ret = parent.getAggregateValue(childRow, modelColumn);
      if (ret == null) {
         ret = getAggregateValue(childRow, modelColumn);
         parent.setAggregateValue(ret, childRow, modelColumn);
      }
      return ret;
   }

   public void setModel(TreeTableModel model) {
      this.model = model;
   }

}
