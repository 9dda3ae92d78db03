package com.sysalor.demo;

import com.sysalor.filter.FilterTablePanel;
import com.sysalor.renderers.DateRenderer;
import com.sysalor.renderers.DefaultRenderer;
import com.sysalor.table.AdvancedJScrollPane;
import com.sysalor.table.AdvancedJTable;
import com.sysalor.table.DefaultListTableModel;
import com.sysalor.table.FilterTableModel;
import com.sysalor.table.ListTableModel;
import com.sysalor.table.SortTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Demonstrates table features.
 * 
 */
public class TableDemoPanel extends JPanel {

	private JTextField rowField;

	private JButton addButton;

	private JButton removeButton;

	private JCheckBox showLastColumn;

	private JCheckBox singleMode;

	private JTable table;

	// table model used for the demo
	private ListTableModel model;

	// inner data of the table model
	private DefaultListTableModel innerDataModel;

	private DataFeeder dataFeeder = new DataFeeder();

	private SortTableModel sortTableModel;

	private ActionHandler actionHandler = new ActionHandler();

	/**
	 * Constructor.
	 */
	public TableDemoPanel() {
		super();

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		JPanel tablePanel = createTablePanel();
		JPanel tableFeaturePanel = createTableFeaturePanel();
		add(tablePanel);
		add(tableFeaturePanel);
	}

	/**
	 * Dispatches by event source; all buttons and check boxes share one handler.
	 */
	private void action(ActionEvent e) {
		Object source = e.getSource();
		if (source == addButton)
			addRows();
		else if (source == removeButton) {
			int[] values = table.getSelectedRows();
			// Selected rows are view indices of the sort model, which removes them.
			model.removeRows(values);
		} else if (source == showLastColumn) {
			boolean b = showLastColumn.isSelected();
			if (table instanceof AdvancedJTable) {
				((AdvancedJTable) table).setShowDummyColumn(b);
			}
		} else if (source == singleMode) {
			boolean b = singleMode.isSelected();
			// Checked selects sort mode 1, unchecked mode 0.
			sortTableModel.setSortMode(b ? 1 : 0);
		}
	}

	/**
	 * Reads the row count from the text field; text that is not an integer becomes -1 and adds
	 * nothing.
	 */
	final void addRows() {
		String str = rowField.getText();
		if (str == null)
			return;
		int count = parseStringToInt(str);
		addRows(count);
	}

	/**
	 * Counts of zero or below are ignored; one row uses addRow, more use a single addRows call.
	 */
	private void addRows(int count) {
		if (count == 1) {
			// only 1 row
			PersonDetails details = dataFeeder.nextRow();
			model.addRow(details);
		} else if (count > 1) {
			// more than 1 row
			ArrayList list = dataFeeder.nextRows(count);
			model.addRows(list);
		}
	}

	private JPanel createTableFeaturePanel() {
		JPanel featurePanel = new JPanel();
		featurePanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(" Features "), BorderFactory
				.createEmptyBorder(5, 10, 0, 20)));
		featurePanel.setLayout(new BoxLayout(featurePanel, BoxLayout.Y_AXIS));

		// add row(s) feature
		addButton = new JButton("Add row(s)");
		addButton.addActionListener(actionHandler);

		rowField = new JTextField(6);
		// Pressing Enter in the field acts like the Add button.
		rowField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == '\n')
					TableDemoPanel.this.addRows();
			}
		});
		// Caps the field height at its preferred height so the vertical box layout does not
		// stretch it.
		Dimension dim = rowField.getMaximumSize();
		dim.height = rowField.getPreferredSize().height;
		rowField.setMaximumSize(dim);

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(addButton);
		panel.add(rowField);
		panel.add(new JLabel("Enter the number of rows you want to add to the table."));
		featurePanel.add(panel);

		// remove row(s) feature
		removeButton = new JButton("Remove row(s)");
		removeButton.addActionListener(actionHandler);
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(removeButton);
		panel.add(new JLabel("Remove the selected row(s)."));
		featurePanel.add(panel);

		// show last column feature
		showLastColumn = new JCheckBox("Show Last Column", true);
		showLastColumn.addActionListener(actionHandler);
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(showLastColumn);
		featurePanel.add(panel);

		singleMode = new JCheckBox("Single Column Sort Mode", true);
		singleMode.addActionListener(actionHandler);
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(singleMode);
		featurePanel.add(panel);

		return featurePanel;
	}

	/**
	 * Builds the model chain person data, then filter, then sort, and shows the sort model in the
	 * table.
	 */
	private JPanel createTablePanel() {
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		tablePanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(" Table "), BorderFactory.createEmptyBorder(
				0, 0, 0, 0)));

		// create the table model
		PersonTableModel innerNodeModel = new PersonTableModel();
		FilterTableModel filterTableModel = new FilterTableModel(innerNodeModel);
		sortTableModel = new SortTableModel(filterTableModel);
		// Row adds and removals go through the outermost model so sorting and filtering stay in
		// step.
		model = sortTableModel;
		// add 2 rows
		addRows(2);
		// create the JTable component
		AdvancedJTable tbl = new AdvancedJTable(sortTableModel);
		table = tbl;
		// add some scroll bars
		JScrollPane scrollPane = new AdvancedJScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.setViewportView(tbl);
		// The header is handed to the sort model so header clicks can drive sorting.
		sortTableModel.setHeader(tbl.getTableHeader());
		// set renderer for the date
		DateRenderer dateRenderer = (DateRenderer) tbl.getDefaultRenderer(Date.class);
		// The cast assumes the table's renderer for Date is a DateRenderer; otherwise
		// ClassCastException.
		dateRenderer.setDateFormat(DateFormat.getDateInstance());
		// set the color for odd rows
		Color oddcolor = new Color(194, 194, 194);
		// change the renderer for all classes
		((DefaultRenderer) tbl.getDefaultRenderer(Object.class)).setOddColor(oddcolor);
		((DefaultRenderer) tbl.getDefaultRenderer(Boolean.class)).setOddColor(oddcolor);
		((DefaultRenderer) tbl.getDefaultRenderer(Number.class)).setOddColor(oddcolor);
		((DefaultRenderer) tbl.getDefaultRenderer(Float.class)).setOddColor(oddcolor);
		((DefaultRenderer) tbl.getDefaultRenderer(Date.class)).setOddColor(oddcolor);

		// The filter panel works on the filter model, which also listens to it for filter changes.
		FilterTablePanel filterPanel = new FilterTablePanel(filterTableModel);
		filterPanel.addTableFilterListener(filterTableModel);
		filterPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(" Filter "), BorderFactory.createEmptyBorder(0,
				5, 0, 5)));
		tablePanel.add(scrollPane, BorderLayout.CENTER);
		tablePanel.add(filterPanel, BorderLayout.NORTH);

		return tablePanel;
	}

	/**
	 * Returns -1 for null or unparsable input so callers can treat any negative as invalid.
	 */
	private static int parseStringToInt(String pInputString) {
		if (pInputString == null) {
			return -1;
		}
		try {
			return Integer.parseInt(pInputString);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private class ActionHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			action(e);
		}
	}
}
