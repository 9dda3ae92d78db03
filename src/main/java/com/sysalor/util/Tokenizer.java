package com.sysalor.util;

import com.sysalor.license.check.LicenseGuard;

/**
 * Splits a string on single-char delimiters. Lookup goes through a table keyed by the delimiter
 * char cast to a byte.
 */
public class Tokenizer {

	private int position;
	private int length;
	private String input;
	private String delimiters;
	private boolean returnDelims;

	private ChildMap table;

	/**
	 * This constant is never used by the class itself.
	 */
	public static final String SYMBOLS = " !\"\u00A3$%^&*()-_=+[{]};:'@#~,<.>/?`\u00AC\\|";

	public Tokenizer(String input) {
		this(input, " \t\n\r\f", false);
	}

	public Tokenizer(String input, String delimiters) {
		this(input, delimiters, false);
	}

	public Tokenizer(String input, String delimiters, boolean returnDelims) {
		LicenseGuard.start();
		position = 0;
		this.input = input;
		length = input.length();
		this.delimiters = delimiters;
		this.returnDelims = returnDelims;
		buildTable(delimiters);
	}

	private void buildTable(String delims) {
		table = new ChildMap(delims.length());
		for (int i = 0; i < delims.length(); i++) {
			byte key[] = new byte[1];
			// The cast keeps only the low byte, so a char above 0xFF can share a key with a
			// delimiter; lookups confirm a hit against the delimiters themselves.
			key[0] = (byte) delims.charAt(i);
			TrieNode single = new TrieNode(null, key);
			// a repeated char, or one sharing its low byte, has its key in the table already
			if (table.get(key[0]) == null)
				table.add(single);
		}
	}

	/**
	 * Counts the tokens left from the current position without moving it.
	 */
	public int countTokens() {
		int count = 0, start;
		int pos = position;
		while ((pos < length)) {
			while (!returnDelims
					&& ((pos < length) && delimiters.indexOf(input.charAt(pos)) >= 0))
				pos++;
			if (pos >= length)
				break;
			start = pos;
			while ((pos < length) && delimiters.indexOf(input.charAt(pos)) < 0)
				pos++;
			// With returnDelims, an empty token means a delimiter sits at pos, and that delimiter
			// counts as one token.
			if (!returnDelims || start != pos)
				;
			else if (delimiters.indexOf(input.charAt(pos)) >= 0)
				pos++;
			count++;
		}
		return count;
	}

	public boolean hasMoreTokens() {
		skipDelimiters();
		return position < length;
	}

	public String nextToken() {
		skipDelimiters();
		// Thrown when only delimiters, or nothing, remain.
		if (position >= length)
			throw new RuntimeException("no such element");
		int start = position;
		while (position < length && (table.get(((byte) input.charAt(position))) == null
				|| delimiters.indexOf(input.charAt(position)) < 0))
			position++;
		if (!returnDelims || start != position)
			;
		else if (delimiters.indexOf(input.charAt(position)) >= 0)
			position++;
		return input.substring(start, position);
	}

	public String nextToken(String delim) {
		// The new delimiters persist for later calls. They do not apply only to this one token.
		delimiters = delim;
		// the lookup table must follow the new delimiters
		buildTable(delim);
		return nextToken();
	}

	public void reset() {
		position = 0;
	}

	public void setInput(String input) {
		position = 0;
		this.input = input;
		length = input.length();
	}

	private void skipDelimiters() {
		while (!returnDelims && position < length
				&& table.get((byte) input.charAt(position)) != null
				&& delimiters.indexOf(input.charAt(position)) >= 0)
			position++;
	}

}
