package com.sysalor.license.check;

import com.sysalor.license.InvalidLicenseException;
import com.sysalor.license.LicenseException;
import com.sysalor.license.LicenseLoadException;
import com.sysalor.util.IntParser;
import com.sysalor.text.HexCodec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * Verifies a given license for tampering and retrieves the 
 * expiry date from the FFDD data
 *
 */
class LicenseKeyVerifier {
	
	/**
	 * Used to compute the hash
	 */
	private MessageDigest digest;

	private StringBuffer buffer = new StringBuffer();

	/**
	 * The permutation applied to the bytes of the digest
	 */
	private final int[] permutation;

	/**
	 * Constructor
	 *
	 */
	public LicenseKeyVerifier() {
		// If MD5 is unavailable, digest stays null, and every later computeHash call then ends in
		// LicenseLoadException.
		try {
			digest = MessageDigest.getInstance("MD5");
		}
		catch(NoSuchAlgorithmException e) {}

		// 5-8-3-11-2-9-1-13-4- 15-12-6- 16-14-10-7
		this.permutation = new int[] {
			4, 7, 2, 10, 1, 8, 0, 12, 3, 14, 11, 5, 15, 13, 9, 6
		};
	}

	/**
	 * Computes the hash of a given text. This is an MD5 digest
	 */
	public synchronized byte[] computeHash(String text) throws LicenseLoadException {
		byte[] result = null;

		try {
			// update and digest share one MessageDigest, and digest() also resets it, so the
			// method is synchronized to keep calls from interleaving. getBytes uses the platform
			// default charset, so a non-ASCII name can hash differently on another platform.
			digest.update(text.getBytes());
			// permute the digest bytes
			return permuteBytes(digest.digest());
		}
		catch(Exception e) {
			throw new LicenseLoadException();
		}
	}
	
	/**
	 * Authenticates a message/key pair. If the authentication fails then an
	 * exception is thrown. If authentication is successful the date of 
	 * expiration of the license is extracted and returned.
	 * 
	 * @param name  The name of the licensee
	 * @param key   The key that contains the encrypted expiry date
	 * 
	 * @return  The expiry date
	 */
	public synchronized Date decodeExpiry(String name, String key)
	  throws LicenseException {

		try {
			byte[] keyBytes = HexCodec.fromHex(key);
			// The key must decode to exactly 16 bytes, the MD5 length, because it is combined byte
			// for byte with the name's digest.
			if (keyBytes.length != 16)
				throw new InvalidLicenseException();			
			
			// compute the hash digest for the name
			byte[] digestBytes = computeHash(name);

			// XOR the name's digest with the key bytes
			byte[] ffddBytes = new byte[16];
			for (int i = 0; i < 16; i++) 
				ffddBytes[i] = (byte)(keyBytes[i] ^ digestBytes[i]);
			
			// verification checksum on bytes 8..12
			byte[] lastBytes = new byte[4];
			// The four bytes starting at index 8 of the XOR result.
			System.arraycopy(ffddBytes, 8, lastBytes, 0, 4);
			
			// OR this field with digestBytes[4..8] and make sure it is the same
			// as keyBytes[4..8]
			for (int i = 4; i < 8; i++) {
				// Each key byte 4..7 must equal the name digest byte OR'd with the matching
				// recovered byte. Any mismatch rejects the key.
				if ((digestBytes[i] | lastBytes[i - 4]) != keyBytes[i])
					throw new InvalidLicenseException();	
			}						
						
			// XOR the first 4 bytes with lastBytes
			byte[] firstBytes = new byte[4];
			for (int i = 0; i < 4; i++)
				firstBytes[i] = (byte)(ffddBytes[i] ^ lastBytes[i]);
			
			// Eight bytes: recovered bytes 0..3 XOR'd with bytes 8..11, then bytes 8..11
			// unchanged. The long read from them is taken as epoch milliseconds by new Date.
			byte[] finalBytes = new byte[8];
			System.arraycopy(firstBytes, 0, finalBytes, 0, 4);		// first 4
			System.arraycopy(lastBytes, 0, finalBytes, 4, 4);
			
			// retrieve a long integer out of it
			long datetime = IntParser.bytesToLong(finalBytes);
			
			// cast it into a date and return
			return new Date(datetime);

		}
		catch(InvalidLicenseException e) {
			// Both license exceptions pass through unchanged so callers can tell a rejected key
			// from a load failure. Any other throwable surfaces only as LicenseLoadException.
			throw e;
		}
		catch(LicenseLoadException e) {
			throw e;
		}
		catch(Throwable t) {
			// do not pass on this exception
			throw new LicenseLoadException();
		}
	}

	/**
	 * Moves the lowest bit of each byte to the position of its highest set bit,
	 * shifting the remaining bits right by one.
	 */
	private byte[] shiftBits(byte[] bytes) {
		byte[] ret = new byte[bytes.length];

		for (int i = 0; i < bytes.length; i++) {
			byte upper7bits = (byte) ((bytes[i] & 0xFF) >> 1);
			byte rightmostBit = (byte) (bytes[i] & 0x01);

			// count the shifts until the value becomes zero (at most 7)
			byte temp = bytes[i];
			int count;

			for (count = 0; count < 7; count++) {
				temp = (byte) (temp >> 1);

				if (temp == 0)
					break;
			}

			ret[i] = (byte) ((byte) (rightmostBit << count) | upper7bits);
		}

		return ret;
	}
	
	/**
	 * Permutes a given set of bytes according to a specified permutation
	 */
	private byte[] permuteBytes(byte[] bytes) {
		byte[] ret = new byte[bytes.length];		

		// permutation has 16 entries, so input longer than 16 bytes fails. Bytes at indices 0, 3,
		// 6, 9, 12 and 15 are shifted left by one, which drops their top bit; for example 0x41
		// becomes 0x82.
		for (int i = 0; i < bytes.length; i++) {
			ret[i] = (byte)bytes[permutation[i]];
			if (i % 3 == 0)
				ret[i] = (byte)(ret[i] << 1);
		}
			
		// set the high bit of the first 4 bytes
		byte maxMask = (byte)128;		

		// This runs after the shifts, so bytes 0..3 always end with the high bit set.
		for (int i = 0; i < 4; i++) {	
			ret[i] |= maxMask;			
		}
		
		return ret;		
	}
}
