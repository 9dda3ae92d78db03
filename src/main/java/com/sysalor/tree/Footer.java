/*
 * Declares one query: the footer size for a given tree table row.
 */
package com.sysalor.tree;

public interface Footer {
   public int getFooterSize(TreeTableRow row);
}
