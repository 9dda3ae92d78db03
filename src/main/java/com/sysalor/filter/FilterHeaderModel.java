/*
 * Adds per-column filtering to a JTable through a custom header. attachToTable finds the
 * FilterTableModel behind the table's model and registers it with the FilterModel. It then
 * installs the FilterTableHeader and creates a ColumnFilterState for each column, keyed by model
 * index. Installing a filter stores its pattern and TableFilter in that state and appends the
 * state to orderedFilters; sendFilterEvent then sends one shared LimitedTableFilter that applies
 * the installed filters in that order. getFilterValues gathers a column's candidate values in one
 * of three modes, while listeners on columns, the column model, the header and the table keep the
 * state in step with their changes.
 */
package com.sysalor.filter;

import com.sysalor.event.FilterModelEvent;
import com.sysalor.table.FilterTableModel;
import com.sysalor.table.ListTableMap;
import com.sysalor.table.ListTableModel;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public abstract class FilterHeaderModel implements FilterHeaderCallback {

	/**
	 * Receives every filter event fired by filterModel; replaced through setModel and set to null
	 * by removeFromTable.
	 */
	protected FilterTableModel tableModel;
	protected FilterModel filterModel;
	protected FilterTableHeader filterHeader;
	protected boolean autoCreateAllFilters;
	/**
	 * Default Filter per column class; getDefaultFilter walks up the superclasses, so an Integer
	 * column falls to the Number entry.
	 */
	protected HashMap defaultFiltersByColumnClass = null;
	protected int columnShowing = -1;

	/**
	 * Modes for getFilterValues: every row, rows passing all installed filters except this
	 * column's own, or rows passing only the filters installed before this column.
	 */
	public static final int ALL_VALUES_MODE = 0;
	public static final int PROGRESSIVE_MODE = 1;
	public static final int ORDERED_MODE = 2;

	protected int filterMode;

	private transient ColumnModelHandler columnModelListener;

	private transient PropertyChangeListener propertyChangeListener;

	/**
	 * Model index (Integer) to ColumnFilterState; the getters taking a view column expect an entry
	 * to exist for that column.
	 */
	private HashMap columnFilters;

	/**
	 * States in the order their filters were installed; a state appears at most once and leaves
	 * when its filter is removed or its column state is replaced.
	 */
	private ArrayList orderedFilters;

	/**
	 * One instance, sent with every filter event; collectOrderedValues changes its limit only for
	 * the length of one scan.
	 */
	private LimitedTableFilter limitedFilter;

	/**
	 * Property name fired on a table so that every model listening there checks whether it still
	 * owns its header.
	 */
	private final String checkCallBackName = "checkCallBack";

	public FilterHeaderModel() {
		com.sysalor.license.check.LicenseGuard.start();
		filterModel = new FilterModel();
		autoCreateAllFilters = true;
		columnFilters = new HashMap();
		orderedFilters = new ArrayList();
		createDefaultFilters();
		// the listener must exist before the header registers it
		propertyChangeListener = new HeaderPropertyListener();
		setTableHeader(createTableHeader());
		// Its limit stays 0 until the first sendFilterEvent.
		limitedFilter = new LimitedTableFilter();
		columnModelListener = new ColumnModelHandler();
		filterMode = PROGRESSIVE_MODE;
	}

	/**
	 * Replaces any state held for this model index with an empty one; the old state leaves the
	 * order. The renderer is set first, so the header can draw the column right away.
	 */
	public void addFilterInColumn(TableColumn tc) {
		setRenderer(tc);
		int modelIndex = tc.getModelIndex();
		removeFromOrder(modelIndex);
		ColumnFilterState columnFilterStatus = new ColumnFilterState(modelIndex);
		// The fresh state drops any filter installed earlier for this index, and no filter event
		// is sent for that.
		columnFilters.put(new Integer(modelIndex), columnFilterStatus);
		tc.removePropertyChangeListener(propertyChangeListener); // to prevent
		// double
		// listening...
		tc.addPropertyChangeListener(propertyChangeListener);
	}

	/**
	 * Reads the header's column model, which attachToTable points at the table's, so this is only
	 * meaningful after attaching.
	 */
	public void addFilterInColumns() {
		TableColumnModel cModel = filterHeader.getColumnModel();
		for (int i = 0; i < cModel.getColumnCount(); i++) {
			TableColumn tc = cModel.getColumn(i);
			addFilterInColumn(tc);
		}
	}

	/**
	 * Reinstalling a filter on a column that already has one keeps its place: with order [A, B],
	 * installing on A again leaves [A, B].
	 */
	private void addOrderedFilter(ColumnFilterState state) {
		if (orderedFilters.indexOf(state) == -1)
			orderedFilters.add(state);
	}

	/**
	 * Throws IllegalArgumentException when no FilterTableModel is reachable from the table's
	 * model.
	 */
	public void attachToTable(JTable table) {
		FilterTableModel tm = toFilterTableModel(table.getModel());
		attachToTable(table, tm);
	}

	public void attachToTable(JTable table, FilterTableModel tm) {
		// Read before the header moves, to learn which table held it until now.
		JComponent oldTable = filterHeader.getTable();

		setModel(tm);

		TableColumnModel colModel = table.getColumnModel();
		filterHeader.setColumnModel(colModel);

		// guarda ed aggiungi il listener al columnModel
		colModel.removeColumnModelListener(columnModelListener);
		colModel.addColumnModelListener(columnModelListener);

		// JTable.setTableHeader also sets the header's table, which the view-to-model conversions
		// and detachIfInvalid read.
		table.setTableHeader(filterHeader);

		// to avoid this filter attached to a non-existent table
		if (oldTable != null) {
			// Reaches every model listening on the previous table; one whose header no longer
			// belongs to a table, or has another callback, detaches itself. The differing old and
			// new values make sure the event fires.
			oldTable.firePropertyChange(checkCallBackName, 0, 1);
			// This model stops reacting to the old table only when it moves to a different one.
			if (oldTable != table) {
				oldTable.removePropertyChangeListener(checkCallBackName,
						propertyChangeListener);
				oldTable.removePropertyChangeListener("model",
						propertyChangeListener);
			}
		}
		table.removePropertyChangeListener(checkCallBackName,
				propertyChangeListener);
		table.addPropertyChangeListener(checkCallBackName, propertyChangeListener);

		table.removePropertyChangeListener("model", propertyChangeListener);
		table.addPropertyChangeListener("model", propertyChangeListener);

		if (autoCreateAllFilters) {
			addFilterInColumns();
		}

	}

	/**
	 * Detaches when another callback has taken over this header or the header no longer belongs to
	 * a table.
	 */
	private void detachIfInvalid() {
		if (filterHeader.getCallBack() != this || filterHeader.getTable() == null) {
			removeFromTable();
		}
	}

	protected void createDefaultFilters() {
		defaultFiltersByColumnClass = new HashMap();
		// The same StringFilter instance serves both String and Object columns, so its settings
		// and pattern are shared.
		StringFilter stringFilter = new StringFilter();
		stringFilter.setCaseSensitive(true);
		stringFilter.setMode(0);
		setDefaultFilter(String.class, stringFilter); // Filter to be loaded for String columns
		NumericFilter numericFilter = new NumericFilter();
		setDefaultFilter(Number.class, numericFilter); // Filter to be loaded for Number columns
		BooleanFilter booleanFilter = new BooleanFilter();
		setDefaultFilter(Boolean.class, booleanFilter); // Filter to be loaded for Boolean columns
		DateFilter dateFilter = new DateFilter();
		setDefaultFilter(Date.class, dateFilter); // Filter to be loaded for Date columns
		setDefaultFilter(Object.class, stringFilter); // Filter to be loaded for Object columns
	}

	protected FilterTableHeader createTableHeader() {
		return new FilterTableHeader();
	}

	/**
	 * Linear scan of the installation order; -1 means the column has no installed filter.
	 */
	private int findOrderIndex(int modelIndex) {
		for (int i = 0; i < orderedFilters.size(); i++) {
			ColumnFilterState state = (ColumnFilterState) orderedFilters.get(i);
			if (state.getModelIndex() == modelIndex)
				return i;
		}
		return -1;
	}

	/**
	 * Ignores every filter and skips null cells; duplicates stay unless col itself drops them, as
	 * a Set would.
	 */
	private Collection collectAllValues(int modelIndex, Collection col) {
		ListTableModel m = tableModel.getModel();
		for (Object row : m.getRows()) {
			Object val = m.getCellValue(row, modelIndex);
			if (val != null)
				col.add(val);
		}
		return col;
	}

	public boolean getAutoCreateAllFilters() {
		return autoCreateAllFilters;
	}

	public int getColumnShowing() {
		return columnShowing;
	}

	/**
	 * Recurses through superclasses only: Integer misses, then Number hits. An unmapped interface,
	 * or running past Object, ends at null.
	 */
	public Filter getDefaultFilter(Class columnClass) {
		if (columnClass == null)
			return null;
		Object tmp = defaultFiltersByColumnClass.get(columnClass);
		if (tmp != null)
			return (Filter) tmp;
		else
			return getDefaultFilter(columnClass.getSuperclass());
	}

	/**
	 * Returns null here, so getTableFilterForObject falls back to the default filter for the
	 * pattern's class; a subclass can return a filter per model column.
	 */
	protected Filter getFilter(int columnIndex) {
		return null;
	}

	public int getFilterMode() {
		return filterMode;
	}

	/**
	 * Position in installation order, or -1 when the column has no installed filter.
	 */
	public int getFilterOrder(int viewColumn) {
		int modelIndex = filterHeader.getTable().convertColumnIndexToModel(viewColumn);
		return findOrderIndex(modelIndex);
	}

	/**
	 * Unwraps ListTableMap layers until it finds a FilterTableModel: a ListTableMap wrapping a
	 * FilterTableModel yields the inner model. Any other model type ends the search and throws.
	 */
	private FilterTableModel toFilterTableModel(TableModel tm) throws IllegalArgumentException {
		FilterTableModel returned = null;
		TableModel possible = tm;
		do {
			if (possible instanceof FilterTableModel) {
				returned = (FilterTableModel) possible;
				break;
			}
			if (possible instanceof ListTableMap) {
				ListTableMap ltm = (ListTableMap) possible;
				possible = ltm.getModel();
			} else
				break;
		} while (true);
		if (returned == null)
			throw new IllegalArgumentException("FilterTableModel instance not found");
		else
			return returned;
	}

	public Object getFilterValue(int viewColumn) {
		int modelIndex = filterHeader.getTable().convertColumnIndexToModel(viewColumn);
		Integer key = new Integer(modelIndex);
		ColumnFilterState state = (ColumnFilterState) columnFilters.get(key);
		return state.getFilterValue();
	}

	public Collection getFilterValues(int viewColumn, Collection col) {
		return getFilterValues(viewColumn, col, filterMode);
	}

	public Collection getFilterValues(int viewColumn, Collection col, int mode) {
		int modelIndex = filterHeader.getTable().convertColumnIndexToModel(viewColumn);
		switch (mode) {
		case ALL_VALUES_MODE:
			return collectAllValues(modelIndex, col);
		case PROGRESSIVE_MODE:
			return collectProgressiveValues(modelIndex, col);
		case ORDERED_MODE:
			return collectOrderedValues(modelIndex, col);
		}
		// Any other mode value is treated as progressive.
		return collectProgressiveValues(modelIndex, col);
	}

	public Object getListValue(int viewColumn) {
		int modelIndex = filterHeader.getTable().convertColumnIndexToModel(viewColumn);
		Integer key = new Integer(modelIndex);
		ColumnFilterState state = (ColumnFilterState) columnFilters.get(key);
		return state.getListValue();
	}

	/**
	 * Limits the shared filter to those installed before this column: with order [A, B, C] and
	 * column B, limit 1 applies only A. A column with no installed filter gets all of them, and
	 * the limit is set back to the full size afterwards.
	 */
	private Collection collectOrderedValues(int modelIndex, Collection col) {
		ColumnFilterState state = (ColumnFilterState) columnFilters.get(new Integer(modelIndex));
		int index = orderedFilters.indexOf(state);
		if (index == -1)
			limitedFilter.limit = orderedFilters.size();
		else
			limitedFilter.limit = index;
		ListTableModel m = tableModel.getModel();
		for (Object row : m.getRows()) {
			if (limitedFilter.filter(m, row)) {
				Object val = m.getCellValue(row, modelIndex);
				if (val != null)
					col.add(val);
			}
		}
		limitedFilter.limit = orderedFilters.size();
		return col;
	}

	/**
	 * Marks this column as filtering so LimitedTableFilter skips its own filter: with A and B
	 * installed, values for B come from the rows passing A. The flag is cleared after the scan.
	 */
	private Collection collectProgressiveValues(int modelIndex, Collection col) {
		ColumnFilterState state = (ColumnFilterState) columnFilters.get(new Integer(modelIndex));
		state.setFiltering(true);
		ListTableModel m = tableModel.getModel();
		for (Object row : m.getRows()) {
			if (limitedFilter.filter(m, row)) {
				Object val = m.getCellValue(row, modelIndex);
				if (val != null)
					col.add(val);
			}
		}
		state.setFiltering(false);
		return col;
	}

	public TableFilter getTableFilter(int viewColumn) {
		int modelIndex = filterHeader.getTable().convertColumnIndexToModel(viewColumn);
		Integer key = new Integer(modelIndex);
		ColumnFilterState state = (ColumnFilterState) columnFilters.get(key);
		return state.getTableFilter();
	}

	/**
	 * A null pattern uses the Object default. Default Filter instances are shared between columns,
	 * so setting the pattern here changes it for every TableFilter that wraps the same instance.
	 */
	public TableFilter getTableFilterForObject(Object pattern, int viewColumn) {
		Filter tmpFilter = getFilter(filterHeader.getTable().convertColumnIndexToModel(viewColumn));
		if (tmpFilter == null) {
			Class filterClass;
			if (pattern == null) {
				filterClass = Object.class;
			} else
				filterClass = pattern.getClass();
			tmpFilter = getDefaultFilter(filterClass);
		}
		tmpFilter.setFilterPattern(pattern);
		return new TableFilter(tmpFilter);
	}

	public FilterTableHeader getTableHeader() {
		return filterHeader;
	}

	public boolean hasFilter(int viewColumn) {
		int modelIndex = filterHeader.getTable().convertColumnIndexToModel(viewColumn);
		Integer key = new Integer(modelIndex);
		return columnFilters.containsKey(key);
	}

	/**
	 * Starts from the list model's declared class. Only when that lookup throws
	 * IndexOutOfBoundsException and rows exist is the class of the first row object itself used,
	 * not that of a cell; otherwise the result is Object.
	 */
	public Class inferColumnClass(int viewColumn) {
		ListTableModel m = tableModel.getModel();
		int modelIndex = filterHeader.getTable().convertColumnIndexToModel(viewColumn);
		Class result = Object.class;
		boolean exception = false;
		try {
			result = m.getColumnClass(modelIndex);
		} catch (IndexOutOfBoundsException e) {
			exception = true;
		}
		if (exception) {
			// no declared column class: fall back to the class of the first row
			if (m.getRowCount() > 0) {
				result = m.getRows().get(0).getClass();
			}
		}
		return result;
	}

	/**
	 * View column -1 means no column and does nothing. The clue is stored as the list value and
	 * the pattern as the filter value, and the event sent at the end rebuilds the limit to include
	 * this filter.
	 */
	public void installFilter(TableFilter tableFilter, Object filterClue, Object filterPattern, int viewColumn) {
		if (viewColumn != -1) {
			int modelIndex = filterHeader.getTable().convertColumnIndexToModel(viewColumn);
			if (modelIndex == -1)
				return;
			Integer key = new Integer(modelIndex);
			ColumnFilterState state = (ColumnFilterState) columnFilters.get(key);
			addOrderedFilter(state);
			state.setFilterValue(filterPattern);
			state.setListValue(filterClue);
			state.setTableFilter(tableFilter);
			// The filter reads cells by model index, which stays stable when columns are moved.
			tableFilter.setColumn(modelIndex);
			sendFilterEvent();
		}
	}

	/**
	 * The pattern doubles as the list value.
	 */
	public void installFilter(Object filterPattern, int viewColumn) {
		installFilter(filterPattern, filterPattern, viewColumn);
	}

	public void installFilter(Object filterClue, Object filterPattern, int viewColumn) {
		TableFilter tableFilter = getTableFilterForObject(filterPattern, viewColumn);
		installFilter(tableFilter, filterClue, filterPattern, viewColumn);
	}

	private void removeFiltersOfMissingColumns() {
		// Works on a copy: removing every key still present in the column model leaves only the
		// keys of removed columns, which are then dropped. An event is sent even when nothing was
		// removed.
		HashMap cf = (HashMap) columnFilters.clone();
		TableColumnModel cm = filterHeader.getColumnModel();
		for (int i = 0; i < cm.getColumnCount(); i++) {
			TableColumn tc = cm.getColumn(i);
			int modelIndex = tc.getModelIndex();
			Integer key = new Integer(modelIndex);
			cf.remove(key);
		}
		for (Iterator iter = cf.keySet().iterator(); iter.hasNext();) {
			Integer key = (Integer) iter.next();
			removeFilterAt(key);
		}
		sendFilterEvent();
	}

	/**
	 * Clears the state but keeps it, so hasFilter stays true; only the installation order and the
	 * event change.
	 */
	public void removeFilter(int viewColumn) {
		if (viewColumn != -1) {
			int modelIndex = filterHeader.getTable().convertColumnIndexToModel(viewColumn);
			if (modelIndex == -1)
				return;
			Integer key = new Integer(modelIndex);
			ColumnFilterState state = (ColumnFilterState) columnFilters.get(key);
			removeFromOrder(modelIndex);
			state.setFilterValue(null);
			state.setListValue(null);
			state.setTableFilter(null);
			sendFilterEvent();
		}
	}

	private void removeFilterAt(int modelIndex) {
		Integer key = new Integer(modelIndex);
		columnFilters.remove(key);
		removeFromOrder(modelIndex);
	}

	/**
	 * Unlike removeFilter, this drops the state entirely and sends no filter event.
	 */
	public void removeFilterFromColumn(TableColumn tc) {
		int modelIndex = tc.getModelIndex();
		removeFilterAt(modelIndex);
		removeRenderer(tc);
		tc.removePropertyChangeListener(propertyChangeListener);
	}

	public void removeFilterInColumns() {
		TableColumnModel cm = filterHeader.getColumnModel();
		for (int i = 0; i < cm.getColumnCount(); i++) {
			TableColumn tc = cm.getColumn(i);
			removeFilterFromColumn(tc);
		}
	}

	private void removeFromOrder(int modelIndex) {
		int index = findOrderIndex(modelIndex);
		if (index != -1)
			orderedFilters.remove(index);
	}

	public void removeFromTable() {
		removeFilterInColumns();
		// The table model receives a final event carrying no filter before it stops listening.
		FilterModelEvent ev = new FilterModelEvent(this, null);
		filterModel.fireApplyFilter(ev);
		filterModel.removeFilterModelListener(tableModel);
		tableModel = null;
		filterHeader.getColumnModel().removeColumnModelListener(columnModelListener);
		JComponent table = filterHeader.getTable();
		if (table != null) {
			table.removePropertyChangeListener(checkCallBackName, propertyChangeListener);
			table.removePropertyChangeListener("model", propertyChangeListener);
		}
		filterHeader.removePropertyChangeListener("UI", propertyChangeListener);
		if (filterHeader.getCallBack() == this)
			filterHeader.setCallBack(null);
		// Methods that read filterHeader need a new setTableHeader call before this model is used
		// again.
		filterHeader = null;
	}

	protected abstract void removeRenderer(TableColumn tc);

	public void sendFilterEvent() {
		// The limit is reset to cover every installed filter, so listeners always receive the same
		// instance with all filters in effect.
		limitedFilter.limit = orderedFilters.size();
		FilterModelEvent ev = new FilterModelEvent(this, limitedFilter);
		filterModel.fireApplyFilter(ev);
	}

	public void setAutoCreateAllFilters(boolean trueOrFalse) {
		autoCreateAllFilters = trueOrFalse;
	}

	public void setColumnShowing(int column) {
		columnShowing = column;
	}

	/**
	 * A null filter removes the mapping, letting lookups fall through to a superclass entry.
	 */
	public void setDefaultFilter(Class columnClass, Filter deFilter) {
		if (deFilter != null)
			defaultFiltersByColumnClass.put(columnClass, deFilter);
		else
			defaultFiltersByColumnClass.remove(columnClass);
	}

	public void setFilterMode(int i) {
		filterMode = i;
	}

	public void setModel(FilterTableModel tm) {
		// Passing the current model does nothing, which avoids registering it twice.
		if (tm == tableModel)
			return;
		if (tableModel != null)
			filterModel.removeFilterModelListener(tableModel);
		filterModel.addFilterModelListener(tm);
		tableModel = tm;
	}

	public void setModel(TableModel tm) {
		FilterTableModel ftm = toFilterTableModel(tm);
		setModel(ftm);
	}

	protected abstract void setRenderer(TableColumn tc);

	public void setTableHeader(FilterTableHeader header) {
		header.addPropertyChangeListener("UI", propertyChangeListener);
		// As callback, this model screens the header's mouse events through shouldProcessEvent.
		header.setCallBack(this);
		filterHeader = header;
	}

	public abstract void updateUI();

	public abstract boolean shouldProcessEvent(MouseEvent ev);

	/**
	 * One listener serves four sources: columns (headerRenderer), the header (UI), and the table
	 * (checkCallBack and model).
	 */
	private class HeaderPropertyListener implements PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent ev) {
			String name = ev.getPropertyName();
			// A renderer replaced from outside on a filtered column is set again, so the filter
			// header keeps drawing that column.
			if (name.equals("headerRenderer")) {
				if (ev.getSource() instanceof TableColumn) {
					TableColumn tc = (TableColumn) ev.getSource();
					if (columnFilters.containsKey(new Integer(tc.getModelIndex())))
						setRenderer(tc);
				}
			} else if (name.equals("UI")) {
				updateUI();
			} else if (name.equals(checkCallBackName)) {
				detachIfInvalid();
			} else if (name.equals("model")) {
				// Throws IllegalArgumentException when the new model has no FilterTableModel
				// behind it.
				TableModel model = (TableModel) ev.getNewValue();
				setModel(model);
			}
		}
	}

	private class ColumnModelHandler implements TableColumnModelListener {

		public void columnAdded(TableColumnModelEvent ev) {
			// The to-index is where the new column now sits in the column model.
			int index = ev.getToIndex();
			TableColumnModel tcm = (TableColumnModel) ev.getSource();
			TableColumn tc = tcm.getColumn(index);
			if (autoCreateAllFilters)
				addFilterInColumn(tc);
		}

		public void columnMarginChanged(ChangeEvent ev) {
		}

		public void columnMoved(TableColumnModelEvent ev) {
		}

		/**
		 * The event gives no model index, so all states are checked against the remaining columns.
		 */
		public void columnRemoved(TableColumnModelEvent ev) {
			removeFiltersOfMissingColumns();
		}

		public void columnSelectionChanged(ListSelectionEvent ev) {
		}

	}

	// Filter state of a single model column.
	private static class ColumnFilterState {

		protected int modelIndex;
		protected TableFilter tableFilter;
		protected Object listValue;
		protected Object filterValue;
		/**
		 * True only while collectProgressiveValues gathers values for this column.
		 */
		protected boolean filtering;

		ColumnFilterState(int modelIndex) {
			this.modelIndex = modelIndex;
		}

		public void setListValue(Object val) {
			listValue = val;
		}

		public Object getListValue() {
			return listValue;
		}

		public void setFilterValue(Object val) {
			filterValue = val;
		}

		public Object getFilterValue() {
			return filterValue;
		}

		public TableFilter getTableFilter() {
			return tableFilter;
		}

		public void setTableFilter(TableFilter tableFilter) {
			this.tableFilter = tableFilter;
		}

		public boolean isFiltering() {
			return filtering;
		}

		public void setFiltering(boolean val) {
			filtering = val;
		}

		public int getModelIndex() {
			return modelIndex;
		}

	}

	// Applies the installed column filters in installation order, up to
	// limit, skipping columns that are currently collecting their values.
	private class LimitedTableFilter extends TableFilter {

		/**
		 * Number of leading orderedFilters entries applied.
		 */
		int limit;

		LimitedTableFilter() {
			super(null);
		}

		/**
		 * Logical AND over the first limit states, stopping at the first rejection; with none
		 * applied, every row passes.
		 */
		public boolean filter(ListTableModel tableModel, Object rawRow) {
			boolean result = true;
			// Both bounds are needed because the limit can exceed the list's size after states
			// leave the order without an event.
			for (int i = 0; i < orderedFilters.size() && i < limit; i++) {
				ColumnFilterState state = (ColumnFilterState) orderedFilters.get(i);
				if (state.isFiltering())
					continue;
				Object filterValue = state.getFilterValue();
				TableFilter tableFilter = state.getTableFilter();
				// a null pattern is set too, so another column's pattern is not left in place
				Filter f = tableFilter.getFilter();
				if (f != null) {
					f.setFilterPattern(filterValue);
				}
				result = tableFilter.filter(tableModel, rawRow);
				if (!result) {
					break;
				}
			}
			return result;
		}

	}

}
