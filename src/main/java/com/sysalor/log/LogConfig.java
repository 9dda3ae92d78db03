/*
 * Static settings that Logger reads when its class initializes; fileName falls back to out.log
 * there when still null.
 */
package com.sysalor.log;

import com.sysalor.license.check.LicenseGuard;

/**
 * Main configuration of the logger
 */
public class LogConfig {
	static String fileName = null;
    static int defaultLevel = Logger.CONSOLE;

    private LogConfig() {
        LicenseGuard.start();
    }
     
    public static void setFileName(String filename) {
        LogConfig.fileName = filename;
    }	
}
