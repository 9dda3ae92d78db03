package com.sysalor.filter;

/**
 * Lets a value pass when it equals the pattern Boolean. A null pattern lets every value pass.
 */
public class BooleanFilter extends Filter {

	public boolean filter(Object value) {
		// equals is called on the pattern, so a null value simply fails.
		return filterPattern == null || filterPattern.equals(value);
	}
}
