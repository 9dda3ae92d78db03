/*
 * Passes filter events to each registered FilterModelListener, such as the FilterTableModel that
 * FilterHeaderModel registers.
 */
package com.sysalor.filter;

import com.sysalor.license.check.LicenseGuard;
import com.sysalor.event.FilterModelEvent;
import com.sysalor.event.FilterModelListener;

import javax.swing.event.EventListenerList;

public class FilterModel {

	protected EventListenerList filterModelListeners;

	public FilterModel() {
		super();
		LicenseGuard.start();
		filterModelListeners = new EventListenerList();
	}

	public void addFilterModelListener(FilterModelListener l) {
		filterModelListeners.add(FilterModelListener.class, l);
	}

	public void fireApplyFilter(FilterModelEvent ev) {
		Object[] listeners = filterModelListeners.getListenerList();
		// EventListenerList stores pairs of class and listener, so stepping back two at a time
		// from the last pair notifies the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == FilterModelListener.class) {
				((FilterModelListener) listeners[i + 1]).applyFilter(ev);
			}
		}
	}

	public void removeFilterModelListener(FilterModelListener l) {
		filterModelListeners.remove(FilterModelListener.class, l);
	}

}
