/*
 * Presents the rows of a ListTableModel as a grouped tree whose visible JTree rows are the table
 * rows, so collapsing a group hides its rows from the table. Each grouping comparator adds one
 * level, and rows that compare equal at a level share a header node. Any change to the rows or the
 * grouping runs rebuild. Rebuild reads the expanded nodes and view positions from the old tree,
 * regroups, adds footers, and then restores expansion and sends an old-to-new view row map. Data
 * rows read and write through their model index, while header and footer rows get their values
 * from an Aggregator.
 */
package com.sysalor.tree;

import com.sysalor.comparators.BooleanComparator;
import com.sysalor.comparators.DateComparator;
import com.sysalor.comparators.GeneralComparator;
import com.sysalor.comparators.StringComparator;
import com.sysalor.event.ReorderEvent;
import com.sysalor.text.IndexSet;
import com.sysalor.table.ListTableMap;
import com.sysalor.table.ListTableModel;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JTree;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeTableModel extends ListTableMap {

	private transient NodeComparator nodeComparator = null;
	private transient RowComparator rowComparator = null;
	private transient FooterComparator footerComparator = null;

	/**
	 * Nodes expanded before a rebuild, and the old view row of each header and footer row; keys
	 * are old nodes, later looked up with new nodes through the level-offset comparators.
	 */
	private transient TreeSet expandedNodes = null;
	private transient TreeMap aggregateRows = null;
	private transient TreeMap footerRows = null;
	/**
	 * Old view row to the model index shown there, or -1 for aggregate rows; filled by indexRows
	 * before each regroup.
	 */
	private IndexSet indexSet = null;
	/**
	 * Old to new model index map from the last rowsReordered event; reorderRows uses it once and
	 * then clears it.
	 */
	private int[] pendingRowMap = null;

	/**
	 * rebuild returns at once until the constructor has set up the comparators, maps and tree it
	 * relies on.
	 */
	private transient boolean initialized = false;

	/**
	 * Live view of the visible tree rows, so its size changes as groups expand or collapse.
	 */
	private transient List rows = new RowList(this);

	/**
	 * Expanding or collapsing changes which rows are visible, so the table must redraw; the event
	 * goes straight to the superclass because this class's fireTableChanged would also regroup.
	 */
	private transient TreeExpansionListener expansionListener = new TreeExpansionListener() {

		public void treeExpanded(TreeExpansionEvent event) {
			TreeTableModel.this.fireSuperTableDataChanged();
		}

		public void treeCollapsed(TreeExpansionEvent event) {
			TreeTableModel.this.fireSuperTableDataChanged();
		}
	};

	protected transient Footer footer = null;

	protected JTree tree = null;
	protected DefaultTreeModel treeModel = null;
	protected HeaderRow root = null;
	/**
	 * Grouping comparators in order: index 0 groups the root's children, index 1 the level below,
	 * and so on.
	 */
	protected ArrayList comparators = new ArrayList();

	protected transient Aggregator defaultAggregator;
	protected transient Hashtable defaultComparatorsByColumnClass;

	public TreeTableModel(ListTableModel tableModel) {
		this(tableModel, TreeTable.createTree());
	}

	/**
	 * setTree builds the first tree while no grouping comparator exists yet, so every model row
	 * becomes a direct child of the root in model order.
	 */
	TreeTableModel(ListTableModel tableModel, JTree tree) {
		super(tableModel);

		this.rowComparator = new RowComparator();
		this.nodeComparator = new NodeComparator();
		this.footerComparator = new FooterComparator();

		this.expandedNodes = new TreeSet(this.nodeComparator);
		this.aggregateRows = new TreeMap(this.nodeComparator);
		this.footerRows = new TreeMap(this.footerComparator);

		this.indexSet = new IndexSet();

		setTree(tree);

		createDefaultComparators();

		this.defaultAggregator = createDefaultAggregator();
		this.footer = createDefaultFooter();

		this.initialized = true;
	}

	/**
	 * Appends a grouping level below the existing ones and regroups at once; every grouping change
	 * fires a full table-changed event.
	 */
	public void addRowComparator(TreeTableComparator comparator) {
		if (comparator == null) {
			throw new NullPointerException(
					"row comparator cannot be null");
		}

		this.comparators.add(comparator);
		refreshAndFire();
	}

	/**
	 * Adds footer.getFooterSize(node) footer rows at the end of every node that has children, root
	 * included. Each footer copies its group's user object and model index and gets its position
	 * among the footers, so a size of 2 ends a group with footers 0 and 1. createDefaultFooter
	 * gives none, so by default nothing is added.
	 */
	protected void buildFooter() {
		if (this.footer == null) {
			return;
		}

		Enumeration enumer = this.root.depthFirstEnumeration();
		if (enumer != null) {
		    while (enumer.hasMoreElements()) {
		        TreeTableRow node = (TreeTableRow) enumer.nextElement();
		        if (node.getChildCount() > 0) {
		            int size = this.footer.getFooterSize(node);
		            for (int i = 0; i < size; i++) {
		                node.add(new FooterRow(node.getUserObject(), node.getModelIndex(), i));
		            }
		        }
		    }
		}
	}

	/**
	 * Regroups all model rows from scratch. Without grouping, each row is appended to the root.
	 * Otherwise each row descends level by level until no sibling compares equal.
	 */
	protected void buildTree() {
	    this.root.removeAllChildren();

	    List rowList = this.tableModel.getRows();
	    for (int i = 0, n = rowList.size(); i < n; i++) {
	        Object src = rowList.get(i);
	        DataRow row = new DataRow(src, i);
	        HeaderRow parent = this.root;

	        if (this.comparators.size() == 0) {
	            parent.add(row);

	            continue;
	        }

	        // descend through matching groups until the row finds its insertion point
	        while (true) {
	            List nodes = parent.getFilteredChildren();
	            int ix = Collections.binarySearch(nodes, row, this.rowComparator);
	            if (nodes == null) {
	                ix = -1;
	            }

	            // -ix - 1 undoes binarySearch's encoding: ix = -3 means insertion point 2, which
	            // keeps siblings in this level's comparator order.
	            if (ix < 0) {
	                nodes.add(-ix - 1, row);

	                break;
	            }

	            TreeTableRow node = (TreeTableRow) nodes.get(ix);
	            if (!node.isAggregate()) {
	                // turn the matching data row into a group holding a copy of itself
	                HeaderRow header = new HeaderRow(node.getUserObject(), node.getModelIndex());
	                // The header keeps the matched row's user object and model index, and the copy
	                // keeps that row visible as a data row inside the new group.
	                DataRow child = new DataRow(node.getUserObject(), node.getModelIndex());
	                header.getFilteredChildren().add(child);
	                nodes.set(ix, header);
	                // getLevel counts parents, so without this the header would report level 0 to
	                // the level-based comparators.
	                header.setParent(parent);
	                parent = header;
	            } else {
	                // Existing group: descend and compare against its children with the next
	                // level's comparator.
	                parent = (HeaderRow) node;
	            }
	        }
	    }
	}

	/**
	 * Ends all grouping; after the rebuild every row sits directly under the root.
	 */
	public void clearComparators() {
		this.comparators.clear();
		refreshAndFire();
	}

	protected Aggregator createDefaultAggregator() {
	    return new DefaultCellAggregator(this);
	}

	/**
	 * getDefaultComparator searches this table by exact class, then by each superclass in turn.
	 */
	protected void createDefaultComparators() {
		this.defaultComparatorsByColumnClass = new Hashtable();

		setDefaultComparator(Object.class, new GeneralComparator());
		setDefaultComparator(Boolean.class, new BooleanComparator());
		setDefaultComparator(String.class, new StringComparator());
		setDefaultComparator(java.util.Date.class, new DateComparator());
	}

	protected Footer createDefaultFooter() {
	    return null;
	}

	protected void fireSuperTableDataChanged() {
		super.fireTableChanged(new TableModelEvent(this));
	}

	/**
	 * Any change to the underlying model rebuilds the tree first, so that listeners see view
	 * indexes that are already current. rebuild(false) does not fire a second event. While rows
	 * are grouped, the underlying model's row indexes are not tree rows, so a row event is passed
	 * on as a change of all rows.
	 */
	public void fireTableChanged(TableModelEvent event) {
		rebuild(false);
		if (event.getFirstRow() != TableModelEvent.HEADER_ROW && this.comparators.size() > 0) {
			event = new TableModelEvent(this);
		}
		super.fireTableChanged(event);
	}

	public Aggregator getAggregator(int rowIndex, int columnIndex) {
	    return getDefaultAggregator();
	}

	/**
	 * Model row shown at a view row, or -1 for header and footer rows.
	 */
	public int getDataRow(int treeRowIndex) {
		TreeTableRow row = getTreeRow(treeRowIndex);
		return row.isAggregate() ? -1 : row.getModelIndex();
	}

	public int[] getDataRows(int treeRowIndex) {
		return getModelIndexesUnderRow(treeRowIndex, false);
	}

	public Aggregator getDefaultAggregator() {
		return this.defaultAggregator;
	}

	/**
	 * Walks up the superclass chain: unless something is registered for Integer or Number, Integer
	 * ends at Object's GeneralComparator. Interfaces are not searched, and if Object's entry is
	 * removed, an unmatched class yields null once getSuperclass returns null.
	 */
	public Comparator getDefaultComparator(Class columnClass) {
		if (columnClass == null) {
			return null;
		}

		Object comparator = this.defaultComparatorsByColumnClass.get(columnClass);

		if (comparator != null) {
			return (Comparator) comparator;
		}
		return getDefaultComparator(columnClass.getSuperclass());
	}

	public Footer getFooter() {
	    return this.footer;
	}

	public int getLevel(int treeRowIndex) {
		DefaultMutableTreeNode row = getTreeRow(treeRowIndex);
		// the depth in the tree, footers included: their level picks their colours
		return row.getLevel();
	}

	public int[] getModelIndexesUnderRow(int index, boolean including) {
		TreeTableRow node = getTreeRow(index);
		return getModelIndexesUnderRow(node, including);
	}

	/**
	 * A node with children is walked depth first, itself included, and only data rows contribute.
	 * A header therefore yields every data row in its group, nested groups included. A childless
	 * data row yields its own index, and a childless header or footer yields an empty array.
	 */
	public int[] getModelIndexesUnderRow(TreeTableRow node, boolean including) {

		IndexSet indexSet = new IndexSet();

		if (node.getChildCount() > 0) {
			Enumeration enumer = node.depthFirstEnumeration();
			if (enumer != null) {
				while (enumer.hasMoreElements()) {
					TreeTableRow child = (TreeTableRow) enumer
							.nextElement();
					if (!child.isAggregate()) {
						if (including) {
							indexSet.insert(child.getModelIndex());
						} else {
							indexSet.add(child.getModelIndex());
						}
					}
				}
			}
		} else if (!node.isAggregate()) {
			if (including) {
				indexSet.insert(node.getModelIndex());
			} else {
				indexSet.add(node.getModelIndex());
			}
		}

		return indexSet.toArray();
	}

	/**
	 * The comparator that places rows among the groups; its setColumn sets a one-column grouping.
	 */
	public Comparator getRowComparator() {
		return this.rowComparator;
	}

	public TreeTableComparator getRowComparator(int ix) {
		return (TreeTableComparator) this.comparators.get(ix);
	}

	public TreeTableComparator[] getRowComparators() {
		TreeTableComparator[] comparators = new TreeTableComparator[this.comparators.size()];
		comparators = (TreeTableComparator[]) this.comparators.toArray(comparators);
		return comparators;

	}

	public int getRowComparatorSize() {
		return this.comparators.size();
	}

	/**
	 * Counts only rows the JTree shows, so rows inside collapsed groups are not table rows.
	 */
	public int getRowCount() {
		return this.tree.getRowCount();
	}

	public List getRows() {
	    return this.rows;
	}

	/**
	 * Maps a view row to its node through the JTree; the index must be below getRowCount.
	 */
	public TreeTableRow getTreeRow(int index) {
		return (TreeTableRow) this.tree.getPathForRow(index)
				.getLastPathComponent();
	}

	/**
	 * Header and footer rows have no model row of their own, so their cells come from the
	 * aggregator; data rows read the underlying row at their model index.
	 */
	public Object getValueAt(int row, int column) {
		TreeTableRow node = getTreeRow(row);
		if (node.isAggregate()) {
		    return getAggregator(row, column).prepare((AggregateRow) node, row, column);
		} else {
			return getCellValue(this.tableModel.getRows().get(node.getModelIndex()), column);
		}
	}

	/**
	 * Inserts a grouping level at ix; the later levels move down by one.
	 */
	public void insertRowComparator(TreeTableComparator comparator, int ix) {
	    if (comparator == null) {
	        throw new NullPointerException(
	        "row comparator cannot be null");
	    }

	    this.comparators.add(ix, comparator);
	    refreshAndFire();
	}

	public boolean isAggregate(int treeRowIndex) {
		TreeTableRow row = getTreeRow(treeRowIndex);
		return row.isAggregate();
	}

	/**
	 * Aggregate rows are never editable; data rows defer to the underlying model's rule for their
	 * model row.
	 */
	public boolean isCellEditable(int treeRowIndex, int column) {
		TreeTableRow row = getTreeRow(treeRowIndex);
		return row.isAggregate() ? false : super.isCellEditable(row
				.getModelIndex(), column);
	}

	public boolean isFooter(int treeRowIndex) {
		TreeTableRow row = getTreeRow(treeRowIndex);
		return row.isFooter();
	}

	public boolean isHeader(int treeRowIndex) {
		TreeTableRow row = getTreeRow(treeRowIndex);
		return row.isHeader();
	}

	public void refresh() {
	    refreshAndFire();
	}

	private void refreshAndFire() {
		rebuild(true);
	}

	/**
	 * Order matters: expansion and view positions must be read from the old tree before buildTree
	 * replaces it, footers go in after grouping, and reorderRows needs the finished tree. With
	 * fire false the caller sends its own event.
	 */
	private void rebuild(boolean fire) {
		if (!this.initialized) {
	        return;
	    }

		saveExpandedPaths();
		indexRows();
		buildTree();
		buildFooter();
		reorderRows();

		if (fire) {
		    fireSuperTableDataChanged();
		}
	}

	/**
	 * Removes the row's whole group: for a header, this is every data row beneath it.
	 */
	public void removeRow(int index) {
		int[] indices = getModelIndexesUnderRow(index, true);
		super.removeRows(indices);
	}

	public TreeTableComparator removeRowComparator(int index) {
		TreeTableComparator comparator = (TreeTableComparator) this.comparators.remove(index);
		refreshAndFire();
		return comparator;
	}

	public boolean removeRowComparator(TreeTableComparator comparator) {
		if (comparator == null) {
			throw new NullPointerException(
					"row comparator cannot be null");
		}

		boolean result = this.comparators.remove(comparator);

		if (result) {
		    refreshAndFire();
		}

		return result;
	}

	/**
	 * All model indexes are gathered first and removed in one call, because removing row by row
	 * would shift the view rows still to be read.
	 */
	public void removeRows(int[] rows) {
		IndexSet indexSet = new IndexSet(rows.length);
		for (int i = 0; i < rows.length; i++) {
			int[] indices = getModelIndexesUnderRow(rows[i], true);
			indexSet.insertAll(indices);
		}
		super.removeRows(indexSet.toArray());
	}

	// maps the rows recorded by indexRows() to their positions in the rebuilt tree
	private void reorderRows() {
	    // Listeners first get a null map so they can save the selection before reload resets the
	    // tree's rows; TreeTableReorder does this.
	    fireRowsReordered(null);
		this.treeModel.reload();

		IndexSet builder = new IndexSet.IndexSetBuilder();

		// Turned into model index to old view row: old rows [header, 4, 2] give 4 to 1 and 2 to 2.
		IndexSet oldRowByModelIndex = this.indexSet.invert();

		// the pending map is old -> new: inverted, it gives each new model index its old one
		IndexSet oldModelIndexByNew = this.pendingRowMap == null ? null : IndexSet
				.fromArray(this.pendingRowMap).invert();

		// New nodes are now looked up against stored old ones: ret becomes newLevel - (oldLevel +
		// 1), so a node matches only a stored node one level shallower that has equal values under
		// the grouping comparators.
		this.nodeComparator.setLevelOffset(true);
		this.footerComparator.setLevelOffset(true);

		// getRowCount is read on every pass because expandPath below makes more rows visible, and
		// those rows are matched in the same loop.
		for (int i = 0; i < this.tree.getRowCount(); i++) {
			TreePath path = this.tree.getPathForRow(i);

			TreeTableRow row = (TreeTableRow) path
					.getLastPathComponent();
			if (!row.isAggregate()) {
				// If the model's rows were reordered, the new model index is first mapped back to
				// its index when indexRows ran; -1 from either lookup means no old row, so no
				// entry is made.
				int oldModelIndex = oldModelIndexByNew == null ? row.getModelIndex() : oldModelIndexByNew
						.get(row.getModelIndex());

				if (oldModelIndex != -1) {
					int oldRow = oldRowByModelIndex.get(oldModelIndex);

					if (oldRow != -1) {
					    builder.put(oldRow, i);
					}
				}

			} else if (row.isFooter()) {

				// A matched entry is removed so that a later equal node cannot claim the same old
				// row.
				Object obj = this.footerRows.get(row);
				if (obj != null) {
					Integer oldIndex = (Integer) obj;
					builder.put(oldIndex.intValue(), i);
					this.footerRows.remove(row);
				}
			} else {

				// All nodes are new, so open groups are found by level and grouping values, not by
				// identity.
				if (this.expandedNodes.contains(row)) {
					this.tree.expandPath(path);
					this.expandedNodes.remove(row);
				}

				Object obj = this.aggregateRows.get(row);
				if (obj != null) {
					Integer oldIndex = (Integer) obj;
					builder.put(oldIndex.intValue(), i);
					this.aggregateRows.remove(row);
				}
			}
		}

		// The model's reorder map applies to one rebuild only.
		this.pendingRowMap = null;
		fireRowsReordered(builder.toArray());
	}

	/**
	 * Stores the underlying model's old to new map for the next reorderRows.
	 */
	public void rowsReordered(ReorderEvent event) {
		this.pendingRowMap = event.getRowMap();
	}

	public void setDefaultAggregator(Aggregator aggregator) {
		this.defaultAggregator = aggregator;
	}

	public void setDefaultComparator(Class columnClass, Comparator comparator) {
		if (comparator != null) {
			this.defaultComparatorsByColumnClass.put(columnClass,
					comparator);
		} else {
			this.defaultComparatorsByColumnClass.remove(columnClass);
		}
	}

	public void setFooter(Footer footer) {
	    this.footer = footer;
	}

	/**
	 * Replaces the level at ix and regroups only if a different instance was set; returns the one
	 * it replaced.
	 */
	public TreeTableComparator setRowComparator(TreeTableComparator comparator,
			int ix) {
		if (comparator == null) {
			throw new NullPointerException(
					"row comparator cannot be null");
		}

		TreeTableComparator ret = (TreeTableComparator) this.comparators
				.set(ix, comparator);

		if (ret != comparator) {
			refreshAndFire();
		}

		return ret;
	}

	/**
	 * A new tree gets a fresh root, and the expansion listener moves from the old tree to the new
	 * one so only the current tree triggers redraws. Passing the current tree does nothing.
	 */
	void setTree(JTree tree) {

		JTree oldTree = this.tree;
		if (tree == null) {
			throw new IllegalArgumentException(
					"Cannot set a null Tree!!!");
		}

		if (tree != oldTree) {
			if (oldTree != null) {
				this.tree.removeTreeExpansionListener(this.expansionListener);
			}
			this.tree = tree;
			this.tree.addTreeExpansionListener(this.expansionListener);

			this.root = new HeaderRow(null, -1);
			buildTree();
			this.treeModel = new DefaultTreeModel(this.root);
			this.tree.setModel(this.treeModel);

		}

	}

	/**
	 * The view row is mapped to its model index; for a header row, this is the index of the row it
	 * was built from.
	 */
	public void setValueAt(Object value, int row, int column) {
		TreeTableRow node = getTreeRow(row);
		super.setValueAt(value, node.getModelIndex(), column);
	}

	/**
	 * Only nodeComparator's offset is reset here, because footers are never stored in
	 * expandedNodes. The root path is skipped since it has no parent path.
	 */
	private void saveExpandedPaths() {
		this.expandedNodes.clear();
		this.nodeComparator.setLevelOffset(false);

		TreePath rootPath = new TreePath(this.root);

		Enumeration paths = this.tree.getExpandedDescendants(rootPath);
		if (paths != null) {
			while (paths.hasMoreElements()) {
				TreePath path = (TreePath) paths.nextElement();

				if (path.getParentPath() == null) {
					continue;
				}

				TreeNode node = (TreeNode) path.getLastPathComponent();

				if(node != null) {
					this.expandedNodes.add(node);
				}
			}
		}
	}


	// records the current view position of every row before the tree is rebuilt
	private void indexRows() {
	    this.nodeComparator.setLevelOffset(false);
	    this.footerComparator.setLevelOffset(false);

	    this.aggregateRows.clear();
	    this.footerRows.clear();
	    this.indexSet.clear();

		int size = this.tree.getRowCount();

		// indexSet gets one entry per view row in order, so position i holds row i's model index,
		// or -1 for header and footer rows.
		for (int i = 0; i < size; i++) {
			TreePath path = this.tree.getPathForRow(i);
			TreeTableRow row = (TreeTableRow) path.getLastPathComponent();

			if (row.isAggregate()) {
			    this.indexSet.add(-1);
				if (row.isFooter()) {
					this.footerRows.put(row, new Integer(i));
				} else {
					this.aggregateRows.put(row, new Integer(i));
				}
			} else {
			    this.indexSet.add(row.getModelIndex());
			}
		}
	}

	/**
	 * Orders tree nodes first by depth, then by the first min(level, grouping count) comparators
	 * applied to their user objects; with no grouping it returns 1 and never reports equal. The
	 * offset is 0 while old nodes are stored and 1 while new nodes look them up.
	 */
	private class NodeComparator implements Comparator {

	    int levelOffset = 0;

	    public int compare(Object obj1, Object obj2) {
	        if (TreeTableModel.this.comparators.size() == 0) {
	            return 1;
	        }

	        DefaultMutableTreeNode e1 = (DefaultMutableTreeNode) obj1;
	        DefaultMutableTreeNode e2 = (DefaultMutableTreeNode) obj2;

	        int level = e1.getLevel();

	        int ret = level - (e2.getLevel() + this.levelOffset);

	        if (ret != 0) {
	            return ret;
	        }

	        Object sort1 = getSortValue(e1);
	        Object sort2 = getSortValue(e2);

	        int levels = level;

	        ret = 0;

	        levels = Math.min(levels, TreeTableModel.this.comparators.size());

	        for (int i = 0; i < levels; i++) {

	            Comparator comparator = (Comparator) TreeTableModel.this.comparators.get(i);

	            ret = comparator.compare(sort1, sort2);

	            if (ret != 0) {
	                break;
	            }
	        }

	        return ret;
	    }

	    public Object getSortValue(DefaultMutableTreeNode node) {
	        return node.getUserObject();
	    }

	    public void setLevelOffset(boolean offset) {
	        if (offset) {
	            this.levelOffset = 1;
	        } else {
	            this.levelOffset = 0;
	        }
	    }
	}

	/**
	 * Used by buildTree's binary search among siblings; picks one comparator from the deeper
	 * node's level and compares model row objects with it.
	 */
	public class RowComparator implements Comparator {

	    /**
	     * Groups by the given column alone; -1 ends grouping.
	     */
	    public void setColumn(int column) {
	        clearComparators();
	        if (column >= 0) {
	            addRowComparator(new DefaultTreeTableComparator(TreeTableModel.this, column));
	        }
	    }

	    public int compare(Object obj1, Object obj2) {
	        if (TreeTableModel.this.comparators.size() == 0) {
	            return 1;
	        }

	        TreeTableRow e1 = (TreeTableRow) obj1;
	        TreeTableRow e2 = (TreeTableRow) obj2;

	        int level = Math.max(e1.getLevel(), e2.getLevel());

	        // With two comparators, levels 0 and 1 use get(0), level 2 uses get(1), and level 3
	        // returns 1, so nothing matches and the search yields an insertion point.
	        if (level > TreeTableModel.this.comparators.size()) {
	            return 1;
	        }

	        if (level > 0) {
	            level--;
	        }

	        Comparator comparator = (Comparator) TreeTableModel.this.comparators.get(level);
	        return comparator.compare(getSortValue(e1), getSortValue(e2));
	    }

	    /**
	     * Compares the underlying model row object, not the node's user object.
	     */
	    public Object getSortValue(TreeTableRow row) {
	        return TreeTableModel.this.getModel().getRows().get(row.getModelIndex());
	    }
	}

	/**
	 * Like NodeComparator for footer rows, but uses one comparator fewer than the depth and breaks
	 * ties by footer position.
	 */
	private class FooterComparator implements Comparator {

	    int levelOffset = 0;

	    public int compare(Object obj1, Object obj2) {
	        FooterRow e1 = (FooterRow) obj1;
	        FooterRow e2 = (FooterRow) obj2;

	        int level = e1.getLevel();

	        int ret = level - (e2.getLevel() + this.levelOffset);

	        if (ret != 0) {
	            return ret;
	        }

	        // A footer at level 3 is compared with comparators 0 and 1.
	        level--;
	        Object sort1 = getSortValue(e1);
	        Object sort2 = getSortValue(e2);

	        ret = 0;

	        level = Math.min(level, TreeTableModel.this.comparators.size());

	        for (int i = 0; i < level; i++) {

	            Comparator comparator = (Comparator) TreeTableModel.this.comparators.get(i);

	            ret = comparator.compare(sort1, sort2);

	            if (ret != 0) {
	                break;
	            }
	        }

	        if (ret == 0) {
	            ret = e1.getFooterIndex() - e2.getFooterIndex();
	        }
	        return ret;
	    }

	    public Object getSortValue(DefaultMutableTreeNode node) {
	        return node.getUserObject();
	    }

	    public void setLevelOffset(boolean offset) {
	        if (offset) {
	            this.levelOffset = 1;
	        } else {
	            this.levelOffset = 0;
	        }
	    }
	}

	/**
	 * Read-only list view over the visible rows; nothing is copied, and every call asks the tree.
	 */
	private static class RowList extends AbstractList {

	    private final TreeTableModel outer;

	    private RowList(TreeTableModel outer) {
	        this.outer = outer;
	    }

	    public int size() {
	        return this.outer.tree.getRowCount();
	    }

	    public Object get(int index) {
	        return this.outer.getTreeRow(index);
	    }

	    public Object set(int index, Object element) {
	        throw new RuntimeException("the set method is not implemented (yet).");
	    }

	}
}
