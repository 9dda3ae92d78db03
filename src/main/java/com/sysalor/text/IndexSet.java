package com.sysalor.text;

import com.sysalor.license.check.LicenseGuard;

/**
 * Growable list of ints: add appends (duplicates kept), insert(int) keeps an ascending list free
 * of duplicates, and get answers -1 outside the list.
 */
public class IndexSet {
	private int values[];
	private int size;

	public IndexSet() {
		this(5);
	}

	public IndexSet(int capacity) {
		super();
		LicenseGuard.start();
		values = new int[capacity];
	}

	/**
	 * The list from values, in their order.
	 */
	public static IndexSet fromArray(int[] values) {
		// Capacity matches the input length, so no growth happens while copying; an empty array
		// gives capacity 0, which grows to 1 on the first add.
		IndexSet set = new IndexSet(values.length);
		for (int i = 0; i < values.length; i++)
			set.add(values[i]);
		return set;
	}

	public void add(int value) {
		insert(size, value);
	}

	/**
	 * Inserts value at its place in an ascending list; a value already there is not added again.
	 */
	public void insert(int value) {
		// The binary search assumes the list is already ascending; on an unordered list the chosen
		// position has no meaning.
		int low = 0, high = size - 1;
		while (low <= high) {
			int mid = (low + high) / 2;
			if (values[mid] < value)
				low = mid + 1;
			else if (values[mid] > value)
				high = mid - 1;
			else
				return;
		}
		// When the loop ends, low is the first position whose value is greater than value.
		insert(low, value);
	}

	/**
	 * Index may equal size, which appends; the tail from index on shifts right by one.
	 */
	public void insert(int index, int value) {
		if (index > size || index < 0)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		if (size == values.length) {
			int old[] = values;
			// Grows by half plus one, e.g. 5 becomes 8 and 0 becomes 1, which always leaves room
			// for one more value.
			values = new int[size * 3 / 2 + 1];
			System.arraycopy(old, 0, values, 0, size);
		}
		// Moves nothing when appending, since size - index is then 0.
		System.arraycopy(values, index, values, index + 1, size - index);
		values[index] = value;
		size++;
	}

	public void insertAll(int[] values) {
		for (int i = 0; i < values.length; i++)
			insert(values[i]);
	}

	public void addAll(IndexSet set) {
		for (int i = 0; i < set.size; i++)
			add(set.values[i]);
	}

	/**
	 * The value at index, or -1 when index is outside the list.
	 */
	public int get(int index) {
		return (index < 0 || index >= size) ? -1 : values[index];
	}

	/**
	 * Sets the value at an existing position.
	 */
	public void put(int index, int value) {
		checkIndex(index);
		values[index] = value;
	}

	public void removeAt(int index) {
		checkIndex(index);
		// Size drops first, so size - index counts the values after the removed one.
		size--;
		System.arraycopy(values, index + 1, values, index, size - index);
	}

	private void checkIndex(int index) {
		if (index >= size || index < 0)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
	}

	public int size() {
		return size;
	}

	public boolean contains(int value) {
		for (int i = 0; i < size; i++)
			if (values[i] == value)
				return true;
		return false;
	}

	public void clear() {
		// Capacity and the old values stay in the array; only the count is reset.
		size = 0;
	}

	public int[] toArray() {
		int a[] = new int[size];
		System.arraycopy(values, 0, a, 0, size);
		return a;
	}

	/**
	 * Maps values back to positions: result.get(v) is the position of value v (the last one if v
	 * stands twice); negative values are left out, and values not in the list give -1.
	 */
	public IndexSet invert() {
		// A builder is used so that put can reach positions beyond the current size.
		IndexSet inverse = new IndexSetBuilder();
		for (int i = 0; i < size; i++)
			if (values[i] >= 0)
				inverse.put(values[i], i);
		return inverse;
	}

	/**
	 * IndexSet whose put may name any position: the list first grows to reach it, the gaps
	 * holding -1.
	 */
	public static class IndexSetBuilder extends IndexSet {

		public void put(int index, int value) {
			// Pads with -1 up to and including index, e.g. put(3, x) on an empty builder adds four
			// -1s and then sets position 3.
			while (size() <= index)
				add(-1);
			super.put(index, value);
		}
	}
}
