package com.sysalor.comparators;

import com.sysalor.license.check.LicenseGuard;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares cell values: <code>Comparable</code> values by <code>compareTo</code>, others by their
 * text. A null value comes before every other value, and two nulls are equal.
 */
public class GeneralComparator implements Comparator, Serializable {

	public GeneralComparator() {
		LicenseGuard.start();
	}

	/**
	 * Orders nulls first and hands two non-null values to {@link #compareValues(Object, Object)}.
	 */
	public int compare(Object o1, Object o2) {
		if (o1 == null) {
			return (o2 == null) ? 0 : -1;
		}
		if (o2 == null) {
			return 1;
		}
		return compareValues(o1, o2);
	}

	/**
	 * Compares two non-null values; values of classes that cannot be compared with each other are
	 * compared by their text.
	 */
	protected int compareValues(Object o1, Object o2) {
		if (o1 instanceof Comparable) {
			try {
				// compareTo may throw ClassCastException when o2 is of another class. That case
				// falls through to the text comparison below.
				return ((Comparable) o1).compareTo(o2);
			} catch (ClassCastException e) {
				// different classes: fall back to the text
			}
		}
		// Text order differs from numeric order. Example: Integer 10 against String "9" compares
		// "10" with "9" and gives a negative result, since '1' sorts before '9'.
		return o1.toString().compareTo(o2.toString());
	}
}
