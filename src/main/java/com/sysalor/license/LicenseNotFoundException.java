package com.sysalor.license;

/**
 * Used when no license could be found
 * 
 */
public class LicenseNotFoundException extends LicenseException {

}
