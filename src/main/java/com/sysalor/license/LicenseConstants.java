package com.sysalor.license;

/**
 * Stores all constants related to the licensing
 *
 */
public interface LicenseConstants {
	/**
	 * LicenseInfo looks this name up at the classpath root.
	 */
	public static final String LICENSE_FILE_NAME = "salicense.dat";

	public static final String PROPERTY_NAME = "name";	
	public static final String PROPERTY_KEY = "key";
}
