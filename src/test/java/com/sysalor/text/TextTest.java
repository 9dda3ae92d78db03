package com.sysalor.text;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import com.sysalor.BehindLicense;

public class TextTest {

	@Before
	public void setUp() {
		BehindLicense.begin();
	}

	/**
	 * Keys inserted out of order come back sorted by first byte; "apricot" after "apple" splits
	 * the edge into "ap" with children "ple" and "ricot".
	 */
	@Test
	public void trieKeepsChildrenSortedSplitsAndMatches() {
		// The root has an empty key. insert takes the key bytes, a start offset and the value to
		// store.
		TrieNode root = new TrieNode(null, new byte[0]);
		root.insert("mango".getBytes(), 0, 0);
		root.insert("apple".getBytes(), 0, 1);
		root.insert("cherry".getBytes(), 0, 2);
		root.insert("apricot".getBytes(), 0, 3);

		StringList keys = new StringList();
		for (NodeList.NodeIterator it = root.childIterator(); it.hasNext();)
			keys.add(it.next().keyString());
		// Sorted by first byte, although the keys were inserted as mango, apple, cherry.
		assertEquals("ap,cherry,mango", keys.join(","));

		TrieNode ap = root.childAt(0);
		// The shared node holds the values of every key that passes through it.
		assertArrayEquals(new int[] { 1, 3 }, ap.getValues().toArray());
		assertEquals("ple", ap.childAt(0).keyString());
		TrieNode apricot = root.getChild("apricot".getBytes(), 0);
		assertEquals("ricot", apricot.keyString());
		assertEquals("apricot", apricot.prefix());
		// The leaf holds only its own key's value.
		assertTrue(apricot.hasValue(3) && !apricot.hasValue(1));
		// A prefix that ends inside an edge finds that edge's node. One that leaves the edge, or
		// starts no edge, finds null.
		assertSame(root.childAt(2), root.getChild("man".getBytes(), 0));
		assertNull(root.getChild("melon".getBytes(), 0));
		assertNull(root.getChild("banana".getBytes(), 0));
	}

	@Test
	public void hexTurnsBytesToTextAndBack() {
		byte[] bytes = { 0x0F, (byte) 0xA0, -1 };
		assertEquals("0FA0FF", HexCodec.toHex(bytes));
		// Upper and lower case hex digits are both read.
		assertArrayEquals(bytes, HexCodec.fromHex("0fa0FF"));
		assertArrayEquals("odd length: leading zero", new byte[] { 0x0A, (byte) 0xBC },
				HexCodec.fromHex("ABC"));
	}

	/** invert: value to position, -1 where no value; the builder's put fills gaps with -1. */
	@Test
	public void indexSetInvertsAndBuilderFillsGaps() {
		// The size is the largest value plus one. 3 at position 0 gives inverse[3]=0, 0 at
		// position 2 gives inverse[0]=2, and -1 is skipped.
		IndexSet inverse = IndexSet.fromArray(new int[] { 3, -1, 0 }).invert();
		assertArrayEquals(new int[] { 2, -1, -1, 0 }, inverse.toArray());
		// Reading past the end also gives -1.
		assertEquals(-1, inverse.get(4));

		IndexSet builder = new IndexSet.IndexSetBuilder();
		builder.put(3, 7);
		builder.put(1, 4);
		// put(3, 7) grows the array to four entries with -1 gaps; put(1, 4) fills one gap.
		assertArrayEquals(new int[] { -1, 4, -1, 7 }, builder.toArray());
	}
}
