package com.sysalor.filter;

import com.sysalor.license.check.LicenseGuard;

/**
 * Decides whether a single cell value passes. The pattern is what the value is matched against;
 * the subclasses define the match.
 */
public abstract class Filter {

	/**
	 * No copy is made; one Filter instance can serve several columns, each setting its pattern
	 * before use.
	 */
	protected Object filterPattern;

	public Filter() {
		LicenseGuard.start();
	}

	public void setFilterPattern(Object pattern) {
		filterPattern = pattern;
	}

	/**
	 * Returns true when the value passes the filter.
	 */
	public abstract boolean filter(Object value);
}
