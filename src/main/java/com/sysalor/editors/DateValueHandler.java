package com.sysalor.editors;

/**
 * Told when a YearSpinner arrow is pressed.
 */
interface DateValueHandler {
	/**
	 * @param ev  mode 0 for the up arrow, mode 1 for the down arrow
	 */
	void onSpin(ModeChangeEvent ev);
}
