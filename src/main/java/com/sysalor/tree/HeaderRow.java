package com.sysalor.tree;

import com.sysalor.license.check.LicenseGuard;
import com.sysalor.text.IndexSet;

import java.util.AbstractList;
import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Group header row; besides its children it keeps a filtered view that maps filtered positions to
 * child indices.
 */
public class HeaderRow extends AggregateRow {
   private transient List filteredChildren;

   /**
    * As we add and remove children, we maintain this mapping from filtered
    * index to child index.
    */
   private IndexSet indexMap = new IndexSet();

   public HeaderRow(Object modelItem, int modelIndex) {
      super(modelItem, modelIndex);
      LicenseGuard.start();
      filteredChildren = new FilteredChildList(this);
   }

   /**
    * Returns the filtered view of the children.
    */
   List getFilteredChildren() {
      return filteredChildren;
   }

   /**
    * Get a specific position in the main child list
    */
   private Object getMappedChild(int childIndex) {
      // The argument is a raw child index: callers translate a filtered index through indexMap
      // first.
      return children.get(childIndex);
   }

   /**
    * Change a specific element in our child list
    */
   private Object setMappedChild(int childIndex, Object child) {
      return children.set(childIndex, (TreeNode) child);
   }

   public boolean isFooter() {
      return false;
   }

   public boolean isHeader() {
      return true;
   }

   /**
    * Drops the first map entry that points to this child before removing the child itself; the
    * entries of the children after it move down one place with them.
    */
   public void remove(int childIndex) {
      // Unmap this child as well
      for (int i = 0; i < indexMap.size(); i++) {
         if (indexMap.get(i) == childIndex) {
            // Remove this map and bail
            indexMap.removeAt(i);
            break;
         }
      }
      for (int i = 0; i < indexMap.size(); i++) {
         if (indexMap.get(i) > childIndex) {
            indexMap.put(i, indexMap.get(i) - 1);
         }
      }

      super.remove(childIndex);
   }

   private static class FilteredChildList extends AbstractList {

      private final HeaderRow headerRow;

      private FilteredChildList(HeaderRow headerRow) {
         this.headerRow = headerRow;
      }

      public int size() {
         return headerRow.indexMap.size();
      }

      /**
       * Filtered position to raw child index, then to the child; the view's size is the map's
       * size, not the child count.
       */
      public Object get(int index) {
         // Mapping must be done to get the entry into the main list
         int rawIndex = headerRow.indexMap.get(index);
         return headerRow.getMappedChild(rawIndex);
      }

      /**
       * Children are always appended at the end of the main list, and only the map entry goes to
       * filteredIndex; for example, with 3 children, adding at filtered 0 maps position 0 to child
       * 3.
       */
      public void add(int filteredIndex, Object obj) {
         // Add to the end of the main child list
         headerRow.add((MutableTreeNode) obj);

         // Make sure that all subsequently derived lists will reference this
         // added item via the new position at the end of the main child list
         int addedChildIndex = headerRow.getChildCount() - 1;
         headerRow.indexMap.insert(filteredIndex, addedChildIndex);
      }

      /**
       * Replaces the child in the main list at the mapped position, so the map stays the same.
       */
      public Object set(int filteredIndex, Object obj) {
         // Mapping must be done to get the entry into the main list
         int rawIndex = headerRow.indexMap.get(filteredIndex);
         return headerRow.setMappedChild(rawIndex, obj);
      }

   }
}
