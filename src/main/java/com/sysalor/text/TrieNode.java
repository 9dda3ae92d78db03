/*
 * Builds a compressed trie over byte keys: each node holds one key segment, its children sit in a
 * NodeList ordered by first byte, and an IndexSet records integer values. insert walks down from a
 * node and splits segments where the new key diverges or ends early. It adds the value to every
 * node on the path, so a node's values cover every key that passes through it. match and getChild
 * follow the same path for lookups, and collect gathers leaves that hold more than one value.
 */
package com.sysalor.text;

import com.sysalor.license.check.LicenseGuard;

public class TrieNode {
  // currently only reference to parent
  private TrieNode parent;
  /**
   * Null until a first child is added; addChild keeps it in ascending first-byte order.
   */
  protected NodeList children = null;
  protected byte[] key;
  
  // values recorded at this node
  private IndexSet values = null;
  
  public TrieNode(final TrieNode parent, final byte[] key) {
    super();
    LicenseGuard.start();
    this.parent = parent;
    this.key = key;
  }
  
  public void addChild(final TrieNode child) {
    if (children == null)
      children = new NodeList();
    children.insertSorted(child);
  }
  
  /**
   * Appends without sorting and reparents the child, so find on these children only works if they
   * arrive in ascending first-byte order.
   */
  public void attachChild(final TrieNode child) {
    if (children == null)
      children = new NodeList();
    children.add(child);
    child.parent = this;
  }
  
  public void addValue(final int value) {
    if (values == null)
      values = new IndexSet();
    values.add(value);
  }
  
  /**
   * Requires position < key.length because key[position] is read first; the child is chosen by
   * that byte alone, so comparison starts at its second byte.
   */
  public void insert(final byte[] key, final int position, final int value) {
    final TrieNode node = (children == null) ? null : children.find(key[position]);
    TrieNode child;
    
    if (node == null) {
      child = new TrieNode(this, tail(key, position));
      LicenseGuard.start();
      addChild(child);
      child.addValue(value);
    }
    else {
      final int threshold = Math.min(key.length-position, node.key.length);
      int i = 1;
      for(; i<threshold; i++)
        if (node.key[i] != key[i+position]) break;
      // Example: with child abc holding 1, inserting abd with 2 stops at i=2, splits the node into
      // ab with a child c holding {1}, adds a child d holding {2}, and ab then holds {1,2}.
      if (i<threshold) {
        // We have to branch
        node.split(i);
        child = new TrieNode(node, tail(key, i+position));
        LicenseGuard.start();
        node.addChild(child);
        node.addValue(value);
        child.addValue(value);
      }
      else {
        // Negative when the inserted key runs past this segment; for example, abcd against abc
        // gives -1, and insertion continues below at the d.
        final int remainder = node.key.length-(key.length-position);
        if (remainder < 0) {
          // insert key longer
          node.addValue(value);
          node.insert(key, i+position, value);
        }
        else {
          // insert key shorter or equal
          if (remainder > 0)
            // insert key is shorter
            node.split(i);
          node.addValue(value);
        }
      }
    }
  }
  
  /**
   * Counts descendants only, not this node; a leaf gives 0.
   */
  public int countAll() {
    int count = childCount();
    if (children == null)
      return count;
    else
      for(int i=0; i<children.size(); i++)
        count += children.get(i).countAll();
    return count;
  }
  
  public TrieNode match(final byte[] key, final int position) {
    // The first byte is not compared here; callers reach this node through find on that byte.
    final int threshold = Math.min(this.key.length, key.length-position);
    int i = 1;
    for(; i<threshold; i++)
      if (this.key[i] != key[i+position]) return null;
    // Returns this node when the key ends inside or at the end of this segment, so a lookup can
    // stop partway into a node.
    if (threshold==(key.length-position)) return this;
    if (children == null)
      return null;
    final TrieNode node = children.find(key[i+position]);
    return (node == null) ? null : node.match(key, i+position);
  }
  
  public TrieNode getChild(final byte[] key, final int position) {
    if (children == null)
      return null;
    final TrieNode node = children.find(key[position]);
    return (node == null) ? null : node.match(key, position);
  }
  
  public static byte[] tail(final byte[] key, final int position) {
    return copyRange(key, position, key.length);
  }
  
  public static byte[] copyRange(final byte[] source, final int start,
                                 final int end)
  {
    final byte[] dest = new byte[end-start];
    System.arraycopy(source, start, dest, 0, end-start);
    return dest;
  }
  
  public TrieNode childAt(final int position) {
    return children.get(position);
  }
  
  public int childCount() {
    return (children==null) ? 0 : children.size();
  }
  
  /**
   * Calculates height of the subtrie rooted at this node
   * 
   * The heights of all the subtries consisting of the children
   * of this node are found and their maximum is selected.
   * 
   * @return an <b>int</b> representing the height of this subtrie.
   */
  public int height() {
    // find maximum child of this node!!
    if (children == null)
      return 0;
    int max = 0;
    for(int i=0; i<children.size(); i++)
      max = Math.max(max, children.get(i).height()+1);
    return max;
  }
  
  public byte firstByte() {
    return key[0];
  }
  
  public String prefix() {
    if (isRoot()) return "";
    // Decodes the bytes with the platform default charset and prepends the ancestor segments; the
    // root adds nothing.
    String str = new String(key);
    if (parent != null)
      str = parent.prefix() + str;
    return str;
  }
  
  public IndexSet getValues() {
    return values;
  }
  
  public int valueCount() {
    return (values==null) ?
      0 : values.size();
  }
  
  public String keyString() {
    // The root is shown as "root" instead of its key
    return isRoot() ? "root" : new String(key);
  }
  
  public void collect(final NodeList list) {
    TrieNode child;
    for(int i=0; i<childCount(); i++) {
      child = children.get(i);
      // Adds only leaves with two or more values, in depth-first child order; leaves with fewer
      // values are skipped because their collect loops over no children.
      if ( (child.children == null) &&
           (child.valueCount()>1) )
        list.appendWithSlack(child);
      else
        child.collect(list);
    }
  }
  
  // Number of ancestors above this node
  public int depth() {
    TrieNode node = parent;
    int depth = 0;
    while (node != null) {
      node = node.parent;
      depth++;
    }
    return depth;
  }
  
  public TrieNode getParent() {
    return parent;
  }
  
  public boolean isRoot() {
    return (parent == null);
  }
  
  public NodeList.NodeIterator childIterator() {
    // Returns null, not an empty iterator, when there are no children.
    return (children == null) ? null : children.iterator();
  }
  
  public boolean removeChild(final TrieNode node) {
    return ((children == null) ? false :
      children.remove(node));
  }
  
  public boolean hasValue(final int value) {
    return (values == null) ? false : values.contains(value);
  }
  
  public void setChildren(final NodeList children) {
    this.children = children;
    for(int i=0; i<this.children.size(); i++)
      this.children.get(i).parent = this;
  }
  
  public void setKey(final byte[] key) {
    this.key = key;
  }
  
  /**
   * Keeps key[0..position) here and moves the rest, with all current children, into one new child
   * whose values go into a new IndexSet filled from this node's values.
   */
  public void split(final int position) {
    final TrieNode tail = new TrieNode(this, tail(key, position));
    LicenseGuard.start();
    if (children != null) tail.setChildren(children);
    key = copyRange(key, 0, position);
    children = new NodeList();
    children.add(tail);
    if (values != null) {
      final IndexSet dup = new IndexSet();
      dup.addAll(values);
      tail.values = dup;
    }
  }
}
