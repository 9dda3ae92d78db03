package com.sysalor.filter;

import com.sysalor.license.check.LicenseGuard;
import com.sysalor.event.FilterModelEvent;
import com.sysalor.event.FilterModelListener;

import javax.swing.event.EventListenerList;

/**
 * Sends apply-filter events to the registered FilterModelListeners.
 */
public class FilterModel {

	protected EventListenerList filterModelListeners;

	static Class filterModelListenerClass;

	public FilterModel() {
		super();
		LicenseGuard.start();
		filterModelListeners = new EventListenerList();
	}

	public void addFilterModelListener(FilterModelListener l) {
		Class tmpClass = filterModelListenerClass;
		if (tmpClass == null)
			tmpClass = filterModelListenerClass = classForName("com.sysalor.event.FilterModelListener");
		filterModelListeners.add(tmpClass, l);
	}

	/**
	 * The listener list stores class/listener pairs. It is walked from the end, so the most
	 * recently added listener is told first.
	 */
	public void fireApplyFilter(FilterModelEvent ev) {
		Object[] listeners = filterModelListeners.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			Class tmpClass = filterModelListenerClass;
			if (tmpClass == null)
				tmpClass = filterModelListenerClass = classForName("com.sysalor.event.FilterModelListener");
			if (listeners[i] == tmpClass) {
				((FilterModelListener) listeners[i + 1]).applyFilter(ev);
			}
		}
	}

	/**
	 * Removing a listener that is not registered does nothing.
	 */
	public void removeFilterModelListener(FilterModelListener l) {
		Class tmpClass = filterModelListenerClass;
		if (tmpClass == null)
			tmpClass = filterModelListenerClass = classForName("com.sysalor.event.FilterModelListener");
		filterModelListeners.remove(tmpClass, l);
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

}
