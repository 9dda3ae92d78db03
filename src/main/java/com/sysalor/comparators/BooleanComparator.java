package com.sysalor.comparators;

import com.sysalor.license.check.LicenseGuard;

/**
 * Compares <code>Boolean</code> values: false comes before true, a null before both.
 */
public class BooleanComparator extends GeneralComparator {

	public BooleanComparator() {
		LicenseGuard.start();
	}

	protected int compareValues(Object o1, Object o2) {
		boolean b1 = ((Boolean) o1).booleanValue();
		boolean b2 = ((Boolean) o2).booleanValue();
		// Yields -1, 0 or 1: false against true gives -1, true against false gives 1.
		return (b1 == b2) ? 0 : (b1 ? 1 : -1);
	}
}
