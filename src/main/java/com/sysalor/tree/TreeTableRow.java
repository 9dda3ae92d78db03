/*
 * Base node for every tree table row: it always allows children and keeps the model row it came
 * from (-1 for the root); subclasses give its kind.
 */
package com.sysalor.tree;

import com.sysalor.license.check.LicenseGuard;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class TreeTableRow extends DefaultMutableTreeNode {

	protected int modelIndex;

	public TreeTableRow(Object userObject, int modelIndex) {
	    super(userObject, true);
	    LicenseGuard.start();
	    this.modelIndex = modelIndex;
	}

	public int getModelIndex() {
	    return this.modelIndex;
	}

	public abstract boolean isAggregate();

	public abstract boolean isFooter();

	public abstract boolean isHeader();
}
