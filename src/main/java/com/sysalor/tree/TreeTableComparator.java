package com.sysalor.tree;

import com.sysalor.license.check.LicenseGuard;

import java.util.Comparator;

/**
 * One grouping level of a TreeTableModel: compares two model rows, equal rows fall into the same
 * group.
 */
public abstract class TreeTableComparator implements Comparator {
	protected TreeTableModel model;

	/**
	 * compare receives model row objects, either looked up by model index or held as node user
	 * objects.
	 */
	public TreeTableComparator(TreeTableModel model) {
		LicenseGuard.start();
		this.model = model;
	}

	/**
	 * Tells whether this level groups by the given model column.
	 */
	public abstract boolean isGroupedByColumn(int column);
}
