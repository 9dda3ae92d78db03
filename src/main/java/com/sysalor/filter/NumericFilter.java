package com.sysalor.filter;

/**
 * Lets a number pass when it equals the pattern number, whatever their classes (70 equals 70.0).
 * A null pattern lets every value pass; a value that is no number fails.
 */
public class NumericFilter extends Filter {

	public boolean filter(Object value) {
		if (filterPattern == null)
			return true;
		if (!(value instanceof Number) || !(filterPattern instanceof Number))
			return false;
		// Compared as doubles: Integer 70 matches Double 70.0, and longs beyond 2^53 may round
		// together.
		return ((Number) value).doubleValue() == ((Number) filterPattern).doubleValue();
	}
}
