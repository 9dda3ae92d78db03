package com.sysalor.tree;

import com.sysalor.license.check.LicenseGuard;
import com.sysalor.table.AdvancedJTable;
import com.sysalor.table.ListTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * Table whose rows are the visible rows of its own JTree (root hidden): the rows of the given
 * model, grouped by the comparators of its TreeTableModel. A click on a group row opens or closes
 * the group.
 */
public class TreeTable extends AdvancedJTable {

	/**
	 * The model owns the tree, and the table rows are the tree's visible rows, so a row index here
	 * is also a tree row index.
	 */
	public TreeTable(ListTableModel model) {
		super(new TreeTableModel(model, createTree()));
		LicenseGuard.start();
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					// rowAtPoint gives -1 outside any row, which toggleGroup ignores.
					toggleGroup(rowAtPoint(e.getPoint()));
				}
			}
		});
	}

	static JTree createTree() {
		JTree tree = new JTree();
		// a shown root would be a blank first row
		tree.setRootVisible(false);
		return tree;
	}

	/**
	 * Group and footer rows hold "" or the group's value whatever the column's class, so they use
	 * the Object renderer.
	 */
	public TableCellRenderer getCellRenderer(int row, int column) {
		if (((TreeTableModel) getModel()).isAggregate(row)) {
			return getDefaultRenderer(Object.class);
		}
		return super.getCellRenderer(row, column);
	}

	/**
	 * Opens or closes the group at the row; a selected group row stays selected.
	 */
	private void toggleGroup(int row) {
		TreeTableModel model = (TreeTableModel) getModel();
		if (row < 0 || !model.isHeader(row)) {
			return;
		}
		// Expanding or collapsing makes the model fire a full data change, and JTable clears its
		// selection on that event, so the selection state is read first.
		boolean selected = isRowSelected(row);
		if (model.tree.isExpanded(row)) {
			model.tree.collapseRow(row);
		} else {
			model.tree.expandRow(row);
		}
		if (selected) {
			addRowSelectionInterval(row, row);
		}
	}
}
