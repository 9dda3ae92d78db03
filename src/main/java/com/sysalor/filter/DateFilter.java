package com.sysalor.filter;

import java.util.Date;

/**
 * Lets a date pass when it is the same instant as the pattern date. A null pattern lets every
 * value pass; a value that is no date fails.
 */
public class DateFilter extends Filter {

	public boolean filter(Object value) {
		if (filterPattern == null)
			return true;
		if (!(value instanceof Date) || !(filterPattern instanceof Date))
			return false;
		// Compares millisecond times, so equal instants match even when the Date objects differ.
		return ((Date) value).getTime() == ((Date) filterPattern).getTime();
	}
}
