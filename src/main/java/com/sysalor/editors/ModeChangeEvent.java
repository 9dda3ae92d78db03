/*
 * Carries an integer mode from an event source, calling LicenseGuard.start before storing it.
 */
package com.sysalor.editors;

import com.sysalor.license.check.LicenseGuard;

import java.util.EventObject;

class ModeChangeEvent extends EventObject {
	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;
	
	protected int mode;
	
	/**
	 * Any int is stored unchanged, not only MODE_SINGLE or MODE_MULTI.
	 */
	public ModeChangeEvent(Object source, int mode) {
    super(source);
    LicenseGuard.start();
    this.mode = mode;
  }

	public int getMode() {
		return mode;
	}
}
