package com.sysalor.util;

import com.sysalor.license.check.LicenseGuard;
import com.sysalor.text.IndexSet;

/**
 * Radix-trie node: each edge label holds a run of bytes, and children are keyed by the first byte
 * of their label.
 */
public class TrieNode {

	// parent may be null, denoting this node is the root
	private TrieNode parent;

	// children may be null, denoting this node is a leaf
	protected ChildMap children = null;

	protected byte[] label;

	// values may be null until the first value is added
	private IndexSet values = null;

	public TrieNode(TrieNode parent, byte[] label) {
		LicenseGuard.start();
		this.parent = parent;
		this.label = label;
	}

	public void addChild(TrieNode child) {
		if (children == null)
			children = new ChildMap();
		children.add(child);
	}

	public void adoptChild(TrieNode child) {
		if (children == null)
			children = new ChildMap();
		children.put(child);
		child.parent = this;
	}

	public void addValue(int value) {
		if (values == null)
			values = new IndexSet();
		values.add(value);
	}

	/**
	 * Inserts key[start..] below this node, tagging every node on the path with newValue. The
	 * label of the matched child has byte 0 equal to key[start] by lookup, so comparing starts at
	 * 1.
	 */
	public void insert(byte[] key, int start, int newValue) {
		if (children != null) {
			TrieNode oldChild = children.get(key[start]);
			if (oldChild != null) {
				int max = Math.min(key.length - start, oldChild.label.length);
				int i = 1;
				while (i < max) {
					if (oldChild.label[i] != key[i + start]) {
						// The labels diverge at i. Keep the shared prefix here, move the old tail
						// into a new child, and hang the new key tail beside it.
						oldChild.split(i);
						TrieNode newChild = new TrieNode(oldChild, copyFrom(
								key, i + start));
						LicenseGuard.start();
						oldChild.addChild(newChild);
						oldChild.addValue(newValue);
						newChild.addValue(newValue);
						return;
					}
					i++;
				}
				// Negative count means the key runs past this label, so descend. Zero is an exact
				// match. Positive means the key ends inside the label. For example, label length
				// 5, key length 7 and start 0 give -2, so it recurses with start 2.
				int count = oldChild.label.length - key.length + start;
				if (count < 0) {
					oldChild.addValue(newValue);
					// At this point i equals the label length, so the recursion resumes at the
					// first unmatched key byte.
					oldChild.insert(key, start + i, newValue);
				} else {
					if (count > 0)
						oldChild.split(i);
					oldChild.addValue(newValue);
				}
				return;
			}
		}
		TrieNode newChild = new TrieNode(this, copyFrom(key, start));
		LicenseGuard.start();
		addChild(newChild);
		newChild.addValue(newValue);
	}

	/**
	 * Counts every node below this one, not including this node itself.
	 */
	public int countAll() {
		int count = childCount();
		if (children == null)
			return count;
		for (int i = 0; i < children.size(); i++) {
			TrieNode child = children.getAt(i);
			count += child.countAll();
		}
		return count;
	}

	// match leaves recursively (see insert)
	public TrieNode match(byte[] key, int start) {
		// The comparison starts at 1 because the caller chose this node by its first byte.
		int min = Math.min(label.length, key.length - start);
		int i = 1;
		while (i < min) {
			if (label[i] != key[i + start])
				return null;
			i++;
		}
		// The key has been used up, possibly partway along this label, and that counts as a match.
		if (min == key.length - start)
			return this;
		if (children == null)
			return null;
		TrieNode c = children.get(key[i + start]);
		return c == null ? null : c.match(key, i + start);
	}

	// don't look at this node, only try children
	public TrieNode matchChild(byte[] key, int start) {
		if (children == null)
			return null;
		TrieNode c = children.get(key[start]);
		return c == null ? null : c.match(key, start);
	}

	/**
	 * Copying is needed because labels are kept by reference and must not share storage with the
	 * caller's key.
	 */
	public static byte[] copyFrom(byte[] b, int start) {
		return copyRange(b, start, b.length);
	}

	public static byte[] copyRange(byte[] b, int start, int end) {
		byte[] a = new byte[end - start];
		System.arraycopy(b, start, a, 0, a.length);
		return a;
	}

	public TrieNode getChild(int index) {
		return children.getAt(index);
	}

	public int childCount() {
		return children == null ? 0 : children.size();
	}

	public int height() {
		if (children == null)
			return 0;
		int max = 0, work = 0;
		for (int i = 0; i < children.size(); i++) {
			TrieNode child = children.getAt(i);
			work = child.height() + 1;
			max = Math.max(max, work);
		}
		return max;
	}

	public byte firstByte() {
		return label[0];
	}

	/**
	 * Concatenates the labels from just below the root down to this node. The root adds nothing.
	 */
	public String fullKey() {
		if (isRoot())
			return "";
		String local = new String(label);
		TrieNode n = parent;
		while (n != null) {
			if (n.isRoot())
				break;
			local = new StringBuffer().append(n.fullKey()).append(local).toString();
			return local;
		}
		return local;
	}

	// may be null
	public IndexSet getValues() {
		return values;
	}

	public int valueCount() {
		return values == null ? 0 : values.size();
	}

	public String getLabel() {
		return (isRoot() ? "root" : new String(label));
	}

	/**
	 * Only childless nodes that hold more than one value are collected.
	 */
	public void collectLeaves(ChildMap leaves) {
		for (int i = 0; i < childCount(); i++) {
			TrieNode child = children.getAt(i);
			if (child.children == null) {
				if (child.valueCount() > 1)
					leaves.addLeaf(child);
			} else
				child.collectLeaves(leaves);
		}
	}

	/**
	 * Returns the number of ancestors, so the root gives 0.
	 */
	public int parentDepth() {
		TrieNode n = parent;
		int i = 0;
		while (n != null) {
			n = n.parent;
			i++;
		}
		return i;
	}

	public TrieNode getParent() {
		return parent;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public ChildMap.Cursor getChildren() {
		return children == null ? null : children.cursor();
	}

	public boolean hasChild(TrieNode child) {
		return children == null ? false : children.contains(child);
	}

	public boolean hasValue(int value) {
		return values == null ? false : values.contains(value);
	}

	/**
	 * Re-parents every node in the map, because split hands a whole existing map to a new node.
	 */
	public void setChildren(ChildMap children) {
		this.children = children;
		for (int i = 0; i < this.children.size(); i++) {
			TrieNode child = this.children.getAt(i);
			child.parent = this;
		}
	}

	public void setLabel(byte[] label) {
		this.label = label;
	}

	/**
	 * Keeps label[0..i) here and moves the tail, together with the old children, into one new
	 * child. The new child gets a copy of the values so the two nodes don't share a set.
	 */
	public void split(int i) {
		// make new child to hold remainder
		TrieNode newChild = new TrieNode(this, copyFrom(label, i));
		LicenseGuard.start();
		if (children != null)
			newChild.setChildren(children);
		// shorten my own label to its first i bytes
		this.label = copyRange(label, 0, i);
		// This map must be fresh, because the previous one now belongs to newChild.
		children = new ChildMap();
		children.put(newChild);
		if (values != null) {
			IndexSet clone = new IndexSet();
			clone.addAll(values);
			newChild.values = clone;
		}
	}

}
