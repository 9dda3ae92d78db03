package com.sysalor.license;

/**
 * Superclass of all license based exceptions
 *
 */
public class LicenseException extends Exception {
	
}
