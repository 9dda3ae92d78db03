package com.sysalor.filter;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import javax.swing.table.TableColumn;

import org.junit.Before;

import com.sysalor.BehindLicense;
import com.sysalor.demo.PersonDetails;
import com.sysalor.demo.PersonTableModel;
import com.sysalor.table.AdvancedJTable;
import com.sysalor.table.FilterTableModel;
import com.sysalor.table.SortTableModel;

/**
 * The demo's model chain PersonTableModel -> FilterTableModel -> SortTableModel, and a caller's
 * FilterHeaderModel attached to an AdvancedJTable over it.
 */
public abstract class FilterFixture {

	/** The caller's subclass, its abstract methods left empty. */
	static class CallerHeaderModel extends FilterHeaderModel {
		protected void setRenderer(TableColumn tc) {
		}

		protected void removeRenderer(TableColumn tc) {
		}

		public void updateUI() {
		}

		public boolean shouldProcessEvent(MouseEvent ev) {
			return true;
		}
	}

	/**
	 * Rows a and d carry D1, rows b and c carry D2, so a date pattern splits the rows in two.
	 */
	static final Date D1 = new Date(1000000L), D2 = new Date(2000000L);

	PersonTableModel persons;
	SortTableModel sortModel;
	AdvancedJTable table;
	CallerHeaderModel header;

	@Before
	public void setUp() {
		BehindLicense.begin();
		persons = new PersonTableModel();
		sortModel = new SortTableModel(new FilterTableModel(persons));
	}

	/** Rows a to d (telephone column), header filters attached to an AdvancedJTable. */
	void attachHeader() {
		// Columns are 0 name, 1 country, 2 telephone, 3 a boolean, 4 weight and 5 date. Most
		// columns repeat a value (two Johns, two USA, two of weight 80), so a filter keeps more
		// than one row.
		sortModel.addRows(Arrays.asList(new PersonDetails[] {
				new PersonDetails("John", "USA", "a", true, 80, D1),
				new PersonDetails("Mary", "USA", "b", false, 60, D2),
				new PersonDetails("John", "UK", "c", false, 80, D2),
				new PersonDetails("Tom", "Greece", "d", true, 70, D1) }));
		table = new AdvancedJTable(sortModel);
		header = new CallerHeaderModel();
		header.attachToTable(table);
	}

	/** Telephone cells of the rows the table shows, in order. */
	String shown() {
		// Each cell is one letter, so "ab" means rows a then b; the result is empty when no row
		// passes.
		String s = "";
		for (int i = 0; i < table.getRowCount(); i++)
			s += table.getValueAt(i, 2);
		return s;
	}

	List values(int viewColumn, int mode) {
		// Compared as a sorted list without repeats, the order a TreeSet keeps.
		return new ArrayList(header.getFilterValues(viewColumn, new TreeSet(), mode));
	}
}
