package com.sysalor.table;

import com.sysalor.license.check.LicenseGuard;

/**
 * This class represent the sort state of a table sort feature. It has
 * a single field position and a sort type (ascending or descending).
 */
public class SortState {

        /**
         * Column index the sort applies to.
         */
        private int sortField;
	/**
	 * True for ascending order, false for descending.
	 */
	private boolean ascending;


	/**
	 * Constructor that initializes an ascending sort for the given field.
	 */
	public SortState(int sortField) {
            // Sorting is ascending unless stated otherwise.
            this(sortField, true);
        }


	/**
	 * Constructor that initializes a sort for the given field.
	 */
	public SortState(int sortField, boolean ascending) {
            LicenseGuard.start();
            this.sortField = sortField;
            this.ascending = ascending;
        }


	/**
	 * Toggles ascending from true to false or from false to true.
	 */
	public void flip() {
            // Clicking a sorted column again typically calls this to reverse the order.
            ascending = !ascending;
        }


	/**
	 * Returns the sort field.
	 */
	public int getField() {
            return sortField;
        }


	/**
	 * Returns true if ascending sort.
	 */
	public boolean isAscending() {
            return ascending;
        }


	/**
	 * Returns the string representation of this sort state, useful for debugging.
	 */
	public String toString() {
            // For example, field 2 descending prints "2 desc".
            return new StringBuffer().append(sortField).append(ascending ? " asc" : " desc").toString();
        }
}
