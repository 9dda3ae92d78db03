package com.sysalor.util;

import com.sysalor.license.check.LicenseGuard;

/**
 * Tokenizer whose tokens are read as ints through IntParser.
 */
public class CountingTokenizer extends Tokenizer {

	public CountingTokenizer(String input) {
		super(input);
		LicenseGuard.start();
	}

	public CountingTokenizer(String input, String delimiters) {
		super(input, delimiters);
		LicenseGuard.start();
	}

	public CountingTokenizer(String input, String delimiters, boolean returnDelims) {
		super(input, delimiters, returnDelims);
		LicenseGuard.start();
	}

	public int nextInt() {
		return IntParser.parseInt(nextToken());
	}

	/**
	 * This call also replaces the delimiter set for all later calls.
	 */
	public int nextInt(String delim) {
		return IntParser.parseInt(nextToken(delim));
	}

}
