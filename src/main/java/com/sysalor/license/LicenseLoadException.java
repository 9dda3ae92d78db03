package com.sysalor.license;

/**
 * Used when an error occurs while loading the license information
 * 
 */
public class LicenseLoadException extends LicenseException {

}
