package com.sysalor.event;

import java.util.EventObject;

import com.sysalor.filter.TableFilter;

/**
 * Carries the table filter to apply; a null filter means no filtering.
 */
public class FilterModelEvent extends EventObject {

	private TableFilter filter;

	/**
	 * removeFromTable in FilterHeaderModel fires this with a null filter to clear filtering.
	 */
	public FilterModelEvent(Object source, TableFilter filter) {
		super(source);
		this.filter = filter;
	}

	public TableFilter getFilter() {
		return filter;
	}
}
