/*
 * Table header that keeps a FilterHeaderCallback and lets it decide which mouse events are
 * handled; FilterHeaderModel sets itself as the callback and reads it back to check whether it
 * still owns the header.
 */
package com.sysalor.filter;

import com.sysalor.license.check.LicenseGuard;
import com.sysalor.table.AdvancedTableHeader;

import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

public class FilterTableHeader extends AdvancedTableHeader {

	protected FilterHeaderCallback callBack;

	public FilterTableHeader() {
		this(null, null);
	}

	public FilterTableHeader(FilterHeaderCallback callBack) {
		this(null, callBack);
	}

	public FilterTableHeader(TableColumnModel cm) {
		this(cm, null);
	}

	public FilterTableHeader(TableColumnModel cm, FilterHeaderCallback callBack) {
		super(cm);
		LicenseGuard.start();

		this.callBack = callBack;
	}

	public FilterHeaderCallback getCallBack() {
		return callBack;
	}

	/**
	 * Passes the mouse event on only if the callback, when present, accepts it.
	 */
	protected void processMouseEvent(MouseEvent e) {
		// With no callback every event passes, as in a plain AdvancedTableHeader; a rejected event
		// reaches neither the registered mouse listeners nor the UI delegate.
		if (callBack == null || callBack.shouldProcessEvent(e)) {
			super.processMouseEvent(e);
		}
	}

	public void setCallBack(FilterHeaderCallback callBack) {
		this.callBack = callBack;
	}

}
