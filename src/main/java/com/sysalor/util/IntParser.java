package com.sysalor.util;

/**
 * Number helpers: lenient int parsing, big-endian bytes to long, and parity.
 */
public class IntParser {

	/**
	 * The int the text holds, or -1 when it holds no number (callers read -1 as "none").
	 */
	public static int parseInt(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Reads bytes[0..8) as a long, most significant byte first.
	 */
	public static long bytesToLong(byte[] bytes) {
		long value = 0;
		for (int i = 0; i < 8; i++)
			value = (value << 8) | (bytes[i] & 0xFF);
		return value;
	}

	public static boolean isOdd(int n) {
		return (n & 1) != 0;
	}
}
