package com.sysalor.filter;

/**
 * Compares the text of a value with the text of the pattern. A null pattern lets every value
 * pass; a null value passes only a null pattern.
 */
public class StringFilter extends Filter {

	/**
	 * Exact case until setCaseSensitive(false) is called.
	 */
	protected boolean caseSensitive = true;

	/** Mode 0: the value's text equals the pattern's text. */
	protected int mode;

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	/**
	 * Only mode 0 is defined; any other mode is treated as mode 0.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean filter(Object value) {
		if (filterPattern == null)
			return true;
		if (value == null)
			return false;
		// Both sides go through toString, so an Integer 5 cell matches the pattern "5".
		String text = value.toString();
		String pattern = filterPattern.toString();
		return caseSensitive ? text.equals(pattern) : text.equalsIgnoreCase(pattern);
	}
}
