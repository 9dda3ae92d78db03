package com.sysalor.tree;

import com.sysalor.license.check.LicenseGuard;

/**
 * Row that caches one aggregate value per model column; the row argument of the accessors is not
 * used for storage.
 */
public abstract class AggregateRow extends TreeTableRow {
   /**
    * Per-column cache of aggregate values, grown on demand.
    */
   protected Object[] aggregateValues = null;

   public AggregateRow(Object modelItem, int modelIndex) {
      super(modelItem, modelIndex);
      LicenseGuard.start();
   }

   private void ensureCapacity(int size) {
      if (aggregateValues == null) {
         // First allocation holds at least five columns, so a small column index does not force an
         // early regrow.
         aggregateValues = new Object[Math.max(size, 5)];
      } else {
         // Make sure the list has "size" spots to hold columns
         if (size > aggregateValues.length) {
            // Too small to hold this column so far right, grow it
            Object[] grown = new Object[size];
            // Transfer contents
            System.arraycopy(aggregateValues, 0, grown, 0, aggregateValues.length);
            // Growth is exact to the requested size and keeps earlier columns; for example,
            // reading column 7 from a length-5 cache yields length 8.
            aggregateValues = grown;
         }
      }

   }

   /**
    * Growing on read means any non-negative column is valid, and an unset column returns null.
    */
   public Object getAggregateValue(int row, int column) {
      // Use default storage
      ensureCapacity(column + 1);
      // Return value at column if set
      return aggregateValues[column];
   }

   public boolean isAggregate() {
      return true;
   }

   public void setAggregateValue(Object value, int row, int column) {
      // Use default storage
      ensureCapacity(column + 1);
      aggregateValues[column] = value;
   }

}
