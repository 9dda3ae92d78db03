/*
 * Keeps TrieNode references in a growable array, either appended in call order or ordered by each
 * node's first key byte. insertSorted, find and binarySearch rely on that order, so nodes added
 * through add, appendWithSlack or a sort with another comparator can make lookups miss.
 * NodeIterator reads the list's current array and size on each call.
 */
package com.sysalor.text;

import com.sysalor.license.check.LicenseGuard;

import java.util.Arrays;
import java.util.Comparator;

public class NodeList {
  private TrieNode nodes[];
  private int size;
  
  public NodeList() {
    this(5);
  }
  
  public NodeList(final int capacity) {
    super();
    LicenseGuard.start();
    nodes = new TrieNode[capacity];
  }
  
  /**
   * Shifts the nodes from index onward right by one; an index equal to size appends.
   */
  public void insert(final int index, final TrieNode node) {
    if (index > size || index < 0) throw new IndexOutOfBoundsException(
        "Index: "+index+", Size: "+size);
    ensureCapacity(size+1);
    System.arraycopy(nodes, index, nodes, index + 1,
                     size - index);
    nodes[index] = node;
    size++;
  }
  
  public void insertSorted(final TrieNode node) {
    // A key that is already present makes binarySearch return its index, so -1-index is negative
    // and insert throws. Otherwise, with first bytes 10 and 30 and a node starting with 20, the
    // search returns -2 and the node goes in at index 1.
    insert(-1-binarySearch(node.firstByte()), node);
  }
  
  public void add(final TrieNode node) {
    ensureCapacity(size+1);
    nodes[size++] = node;
  }
  
  // Appends, reserving room for several more nodes
  public void appendWithSlack(final TrieNode node) {
    // Reserves five slots beyond the new node, so a list with capacity 5 and size 3 grows straight
    // to 8.
    ensureCapacity(size+5);
    nodes[size++] = node;
  }
  
  public void clear() {
    for(int i=0;i<size;i++) nodes[i]=null;  
    size = 0;
  }
  
  private void ensureCapacity(final int minCapacity) {
     final int oldCapacity = nodes.length;
     if (minCapacity > oldCapacity) {
         final TrieNode oldData[] = nodes;
         // Grows by half plus one, for example from 5 to 8, or to minCapacity if that is larger;
         // only the first size slots are copied.
         int newCapacity = oldCapacity * 3/2 + 1;
         if (newCapacity < minCapacity) newCapacity = minCapacity;
         this.nodes = new TrieNode[newCapacity];
         System.arraycopy(oldData, 0, nodes, 0, size);
     }
  }
  
  public TrieNode get(final int index) {
     checkIndex(index);
     return nodes[index];
  }
  
  public int binarySearch(final byte key) {
    int low = 0;
    int high = size - 1;
    
    while (low <= high) {
      int mid = (low + high) / 2;
      // Compares signed bytes, so the order runs from -128 up to 127.
      int cmp = nodes[mid].key[0] - key;
      
      if (cmp < 0)
        low = mid + 1;
      else if (cmp > 0)
        high = mid - 1;
      else
        return mid; // key found
    }
    return -(low + 1);  // key not found
  }
  
  public boolean isEmpty() {
  	return (size == 0);
  }
  
  public void sort(final Comparator comparator) {
  	Arrays.sort(nodes, 0, size, comparator);
  }
  
  public TrieNode find(final byte key) {
    final int i = binarySearch(key);
    return (i<0) ? null : nodes[i];
  }
  
  private void checkIndex(final int index) {
    if (index >= size || index < 0)
      throw new IndexOutOfBoundsException("Index: "+index+", Size: "+size);
   }
   
  public boolean remove(final TrieNode node) {
    boolean flag = false;
     
    for (int i=0;i<size;i++) {
      // Matches by identity, not equals, and removes only the first match.
      if (nodes[i]==node) {
        size--;
        System.arraycopy(nodes, i+1, nodes, i, size - i);
        flag = true;
        break;
      }
    }
    return flag;
  }
  
  public int size() {
    return size;
  }
  
  public void trimToSize() {
    final int oldCapacity = nodes.length;
      if (size < oldCapacity) {
         final TrieNode oldData[] = nodes;
         this.nodes = new TrieNode[size];
         System.arraycopy(oldData, 0, nodes, 0, size);
      }
  }
  
  public class NodeIterator {
    int index = 0;
    
    public boolean hasNext() {
      return index<size;
    }
    
    public TrieNode next() {
      return nodes[index++];
    }
  }
  
  public NodeIterator iterator() {
    return new NodeIterator();
  }
}
