package com.sysalor.comparators;

import com.sysalor.license.check.LicenseGuard;

import java.util.Date;

/**
 * Compares <code>Date</code> values by their time, a null before any date.
 */
public class DateComparator extends GeneralComparator {

	public DateComparator() {
		LicenseGuard.start();
	}

	protected int compareValues(Object o1, Object o2) {
		long t1 = ((Date) o1).getTime();
		long t2 = ((Date) o2).getTime();
		// The longs are compared rather than subtracted, so no int overflow can occur and only -1,
		// 0 or 1 come back.
		return (t1 < t2) ? -1 : ((t1 == t2) ? 0 : 1);
	}
}
