package com.sysalor.demo;

import com.sysalor.filter.FilterTablePanel;
import com.sysalor.renderers.DateRenderer;
import com.sysalor.renderers.DefaultRenderer;
import com.sysalor.table.AdvancedJScrollPane;
import com.sysalor.table.AdvancedJTable;
import com.sysalor.table.FilterTableModel;
import com.sysalor.table.ListTableModel;
import com.sysalor.table.SortTableModel;
import com.sysalor.tree.TreeTable;
import com.sysalor.tree.TreeTableModel;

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
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Demonstrates TreeTable features.
 * 
 */
public class TreeTableDemoPanel extends JPanel {
	/**
	 * Constructor. This method creates the Demo Panel
	 */
	public TreeTableDemoPanel() {
		super();

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		JPanel tablePanel = createTablePanel();
		JPanel tableFeaturePanel = createTableFeaturePanel();
		add(tablePanel);
		add(tableFeaturePanel);
	}

	/**
	 * Same dispatch as the plain table demo; the group-by button does nothing itself, grouping is
	 * set by Enter in its field.
	 */
	private void action(ActionEvent e) {
		Object source = e.getSource();
		if (source == addButton)
			addRows();
		else if (source == removeButton) {
			int[] values = table.getSelectedRows();
			model.removeRows(values);
		} else if (source == showLastColumn) {
			boolean b = showLastColumn.isSelected();
			// No cast needed here since the field is declared as AdvancedJTable.
			table.setShowDummyColumn(b);
		} else if (source == singleMode) {
			boolean b = singleMode.isSelected();
			sortTableModel.setSortMode(b ? 1 : 0);
		} else if (source == groupByButton) {
		}
	}

	final void addRows() {
		String str = rowField.getText();
		if (str == null)
			return;
		int count = parseStringToInt(str);
		addRows(count);
	}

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
		rowField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == '\n')
					TreeTableDemoPanel.this.addRows();
			}
		});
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

		// group by Feature
		groupByButton = new JButton("Group by column");
		groupByButton.addActionListener(actionHandler);
		rowCompField = new JTextField(6);
		// Enter applies the typed column to the row comparator: a negative or unparsable value
		// passes -1, an index at or beyond the column count is ignored.
		rowCompField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() == '\n') {
					int selected = parseStringToInt(rowCompField.getText());
					if (selected < 0) {
						rowComp.setColumn(-1);
					} else if (selected < model.getColumnCount()) {
						rowComp.setColumn(selected);
					}
				}
			}
		});
		dim = rowCompField.getMaximumSize();
		dim.height = rowCompField.getPreferredSize().height;
		rowCompField.setMaximumSize(dim);
		// Starts with column 0 shown, though the comparator is only changed when Enter is pressed.
		rowCompField.setText("0");
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(groupByButton);
		panel.add(rowCompField);
		panel.add(new JLabel("Enter the grouping column."));
		featurePanel.add(panel);

		return featurePanel;
	}

	/**
	 * Builds person data, filter and sort models, then wraps the sort model in a TreeTable.
	 */
	private JPanel createTablePanel() {
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		tablePanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(" Table "), BorderFactory.createEmptyBorder(
				0, 0, 0, 0)));
		PersonTableModel innerDataModel = new PersonTableModel();
		FilterTableModel filterTableModel = new FilterTableModel(innerDataModel);
		SortTableModel sortTableModel = new SortTableModel(filterTableModel);
		table = new TreeTable(sortTableModel);
		JScrollPane scrollPane = new AdvancedJScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.setViewportView(table);
		sortTableModel.setHeader(table.getTableHeader());
		// The model is taken back from the table rather than the local sort model, because the
		// table may wrap it; rows are added through it.
		model = (ListTableModel) table.getModel();
		this.sortTableModel = sortTableModel;
		// Requires the table's model to be a TreeTableModel; otherwise the cast throws.
		rowComp = (TreeTableModel.RowComparator) ((TreeTableModel) model).getRowComparator();
		DateRenderer dateRenderer = (DateRenderer) table.getDefaultRenderer(Date.class);
		dateRenderer.setDateFormat(DateFormat.getDateInstance());
		// Rows are added only after model and rowComp are set, since addRows uses model.
		addRows(2);
		Color oddcolor = new Color(194, 194, 194);
		((DefaultRenderer) table.getDefaultRenderer(Object.class)).setOddColor(oddcolor);
		((DefaultRenderer) table.getDefaultRenderer(Boolean.class)).setOddColor(oddcolor);
		((DefaultRenderer) table.getDefaultRenderer(Number.class)).setOddColor(oddcolor);
		((DefaultRenderer) table.getDefaultRenderer(Float.class)).setOddColor(oddcolor);
		((DefaultRenderer) table.getDefaultRenderer(Date.class)).setOddColor(oddcolor);

		// The filter panel drives the filter model, which listens for its filter changes.
		FilterTablePanel filterPanel = new FilterTablePanel(filterTableModel);
		filterPanel.addTableFilterListener(filterTableModel);
		filterPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(" Filter "), BorderFactory.createEmptyBorder(0,
				5, 0, 5)));
		tablePanel.add(scrollPane, BorderLayout.CENTER);
		tablePanel.add(filterPanel, BorderLayout.NORTH);

		return tablePanel;
	}

	/**
	 * Returns -1 for null or unparsable input; used for both the row count and the grouping
	 * column.
	 */
	static int parseStringToInt(String pInputString) {
		if (pInputString == null) {
			return -1;
		}
		try {
			return Integer.parseInt(pInputString);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private JTextField rowField;

	/**
	 * Text field holding the column index used for grouping.
	 */
	JTextField rowCompField;

	private JButton addButton;

	private JButton removeButton;

	private JButton groupByButton;

	private JCheckBox showLastColumn;

	private JCheckBox singleMode;

	private AdvancedJTable table;

	ListTableModel model;

	private DataFeeder dataFeeder = new DataFeeder();

	private SortTableModel sortTableModel;

	/**
	 * Comparator of the tree table model whose column decides grouping; -1 is passed to clear it.
	 */
	TreeTableModel.RowComparator rowComp;

	private ActionHandler actionHandler = new ActionHandler();

	private class ActionHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			action(e);
		}
	}
}
