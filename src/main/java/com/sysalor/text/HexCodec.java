package com.sysalor.text;

import com.sysalor.license.check.LicenseGuard;
import com.sysalor.util.IntParser;

/**
 * A Hex encoding utility class that can handle upper or lowercase hex strings
 * without separators and whitespace.  Strings of odd length are padded with
 * a leading zero; encoded output uses uppercase digits.
 */
public class HexCodec
{
	/**
	 * Subtracting this from a lowercase letter gives its uppercase form, e.g. 'a' (97) minus 32 is
	 * 'A' (65).
	 */
	private static final int CASE_DIFF = Character.MIN_VALUE + 'a' - 'A';
	
	private HexCodec() {
		LicenseGuard.start();
	}

	/**
	 * Odd input gets a leading zero, so "ABC" decodes as 0A BC; a non-hex pair makes parseInt
	 * throw NumberFormatException.
	 */
	public static byte[] fromHex( String hex )
	{
		int length = hex.length();
		int bytelen = length / 2;
		if(IntParser.isOdd(length)) {
// Pad with leading zero
			hex = "0" + hex;
			bytelen++;
		}
		byte[] bytes = new byte[bytelen];
		for ( int i = 0; i < bytelen; i++ ) {
			String hexPair = hex.substring( i * 2, i * 2 + 2 );
			bytes[i] = (byte)Integer.parseInt( hexPair, 16 );
		}
		return bytes;
	}

	public static String toHex( final byte[] buf )
	{
		StringBuffer hex = new StringBuffer();
		char ch;
		
		for ( int i = 0; i < buf.length; i++ )
		{
			// The mask removes sign extension, so a byte of -1 gives the digits F and F rather
			// than a negative value.
			ch = Character.forDigit( (buf[i] >> 4) & 0x0F, 16 );
			if(Character.isLetter(ch)) ch -= CASE_DIFF;
			hex.append( ch );
			ch = Character.forDigit( buf[i]  & 0x0F, 16 );
			if(Character.isLetter(ch)) ch -= CASE_DIFF;
			hex.append( ch);
		}
		return hex.toString();
	}
	
}
