package com.sysalor.util;

import com.sysalor.license.check.LicenseGuard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Children of a util trie node. add and get treat the list as ordered by the first label byte
 * (compared as signed values); put and addLeaf append and do not keep that order.
 */
public class ChildMap {
	private final ArrayList nodes;

	// compares a node's first label byte with a Byte key
	private static final Comparator BY_FIRST_BYTE = new Comparator() {
		public int compare(Object node, Object key) {
			return ((TrieNode) node).firstByte() - ((Byte) key).byteValue();
		}
	};

	public ChildMap() {
		this(5);
	}

	public ChildMap(int capacity) {
		super();
		LicenseGuard.start();
		nodes = new ArrayList(capacity);
	}

	/**
	 * Inserts at the node's sorted place. This assumes the first byte is absent: a present one
	 * gives a negative insert index, so it throws.
	 */
	public void add(TrieNode node) {
		nodes.add(-1 - indexOf(node.firstByte()), node);
	}

	public void put(TrieNode node) {
		nodes.add(node);
	}

	public void addLeaf(TrieNode leaf) {
		nodes.add(leaf);
	}

	/**
	 * The child whose label starts with key, or null when there is none.
	 */
	public TrieNode get(byte key) {
		int i = indexOf(key);
		return (i < 0) ? null : (TrieNode) nodes.get(i);
	}

	// binary search: the position of key, or -(insertion point + 1)
	private int indexOf(byte key) {
		return Collections.binarySearch(nodes, Byte.valueOf(key), BY_FIRST_BYTE);
	}

	public TrieNode getAt(int index) {
		return (TrieNode) nodes.get(index);
	}

	public int size() {
		return nodes.size();
	}

	public boolean contains(TrieNode node) {
		for (int i = 0; i < nodes.size(); i++)
			if (nodes.get(i) == node)
				return true;
		return false;
	}

	/**
	 * Reads the live map, so changes made during iteration show up.
	 */
	public class Cursor {
		int index = 0;

		public boolean hasNext() {
			return index < nodes.size();
		}

		public TrieNode next() {
			return (TrieNode) nodes.get(index++);
		}
	}

	public Cursor cursor() {
		return new Cursor();
	}
}
