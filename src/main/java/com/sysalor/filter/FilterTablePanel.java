package com.sysalor.filter;

import com.sysalor.event.FilterModelEvent;
import com.sysalor.event.FilterModelListener;
import com.sysalor.license.check.LicenseGuard;
import com.sysalor.table.FilterTableModel;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A column chooser and a text field: Enter in the field shows only the rows whose cell in the
 * chosen column has that text, ignoring case; empty text shows every row. The filter is sent to
 * the listeners added with {@link #addTableFilterListener(FilterModelListener)}.
 */
public class FilterTablePanel extends JPanel {

	protected FilterModel filterModel;

	protected JComboBox columnBox;

	protected JTextField textField;

	public FilterTablePanel(FilterTableModel model) {
		super(new FlowLayout(FlowLayout.LEFT));
		LicenseGuard.start();
		filterModel = new FilterModel();
		// The names are in model column order, so the combo box's selected index doubles as the
		// model column in applyFilter.
		String[] names = new String[model.getColumnCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = model.getColumnName(i);
		columnBox = new JComboBox(names);
		textField = new JTextField(15);
		// Only Enter fires this action; typing alone sends no filter.
		textField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyFilter();
			}
		});
		add(new JLabel("Column"));
		add(columnBox);
		add(new JLabel("Text (Enter applies, empty shows all)"));
		add(textField);
	}

	public void addTableFilterListener(FilterModelListener l) {
		filterModel.addFilterModelListener(l);
	}

	/**
	 * Sends a case-insensitive filter on the chosen column for the field's text, or no filter
	 * when the text is empty.
	 */
	protected void applyFilter() {
		String text = textField.getText();
		TableFilter tableFilter = null;
		// Empty text leaves tableFilter null, and the event carries that null to ask for every
		// row.
		if (text.length() > 0) {
			StringFilter stringFilter = new StringFilter();
			// The mode stays 0, so the cell's text must equal the typed text, ignoring case, not
			// just contain it.
			stringFilter.setCaseSensitive(false);
			stringFilter.setFilterPattern(text);
			tableFilter = new TableFilter(stringFilter);
			// With no columns nothing can be selected and the index is -1.
			tableFilter.setColumn(columnBox.getSelectedIndex());
		}
		filterModel.fireApplyFilter(new FilterModelEvent(this, tableFilter));
	}
}
