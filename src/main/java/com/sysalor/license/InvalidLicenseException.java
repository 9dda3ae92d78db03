package com.sysalor.license;

/**
 * Used when the license is found to be invalid, tampered, etc
 *
 */
public class InvalidLicenseException extends LicenseException {
	
}
