package com.sysalor;

import java.lang.reflect.Field;

import com.sysalor.license.check.LicenseGuard;

/**
 * Starts a test behind the licence check: marks LicenseGuard as started, as a run with a valid
 * licence would leave it, so the library's LicenseGuard.start() calls return at once.
 */
public class BehindLicense {

	public static void begin() {
		try {
			Field started = LicenseGuard.class.getDeclaredField("started");
			started.setAccessible(true);
			started.setBoolean(null, true);
		} catch (Exception e) {
			throw new IllegalStateException("cannot reach LicenseGuard.started: " + e);
		}
	}
}
