package com.sysalor.comparators;

import com.sysalor.license.check.LicenseGuard;

/**
 * Compares values by their text, a null before any text.
 */
public class StringComparator extends GeneralComparator {

	public StringComparator() {
		LicenseGuard.start();
	}

	protected int compareValues(Object o1, Object o2) {
		// Numbers compare as text here, so 10 sorts before 9.
		return o1.toString().compareTo(o2.toString());
	}
}
