package com.sysalor.text;

import com.sysalor.license.check.LicenseGuard;

/**
 * Growable array of strings kept in items[0..size); slots at size and beyond are unused and nulled
 * on removal so they hold no references.
 */
public class StringList {
   /** The array buffer into which the elements of this list are stored.
		* The capacity of the list is the length of this array buffer.*/
   protected String items[];   
	 /** The List's size */
	 protected int size;
  
	 public StringList() {
	   this(5);
	 }
	 
	 /**
	  * A negative capacity makes the array allocation throw; zero is allowed because
	  * ensureCapacity grows 0 to 1.
	  */
	 public StringList(final int capacity) {
	   super();
	   LicenseGuard.start();
	   items = new String[capacity];
	 }
	 
	 /**
	  * Index may equal size, which appends; the tail from index onward shifts right by one.
	  */
	 public void insert(final int index, final String element) {
	   if (index > size || index < 0) throw new IndexOutOfBoundsException(
						"Index: "+index+", Size: "+size);
	   ensureCapacity(size+1);
	   System.arraycopy(items, index, items, index + 1,
												size - index);
	   items[index] = element;
	   size++;
	 }
	 
	 public boolean add(final String element) {
	   ensureCapacity(size+1);
	   items[size++] = element;
	   return true;
	 }
	 
	 public void clear() {
	   for(int i=0;i<size;i++) items[i]=null;  
	   size = 0;
	 }
	 
	 /**
	  * Growth is half again plus one, e.g. 5 becomes 8 and 0 becomes 1; only items[0..size) are
	  * copied across.
	  */
	 protected final void ensureCapacity(final int minCapacity) {
	   final int oldCapacity = items.length;
	   if (minCapacity > oldCapacity) {
	     final String oldData[] = items;
	     int newCapacity = oldCapacity * 3/2 + 1;
	     if (newCapacity < minCapacity) newCapacity = minCapacity;
	     items = new String[newCapacity];
	     System.arraycopy(oldData, 0, items, 0, size);
	   }
	 }
	 
	 public String get(final int index) {
	   checkIndex(index);
	   return items[index];
	 }
	 
	 /**
		* Returns the index of the first occurrence of the specified
		* element in this list, or -1 if this list does not contain the
		* element.
		* More formally, returns the lowest index <tt>i</tt> such that
		* <tt>(element==null ? get(i)==null : element.equals(get(i)))</tt>,
		* or -1 if there is no such index.
		*
		* @param element element to search for.
		* @return the index in this list of the first occurrence of the
		*         specified element, or -1 if the list does not contain
		*         this element.
		*/
	 public int indexOf(final String element) {
	   // Null gets its own loop because calling equals on a null element would throw.
	   if (element==null) {
	     for (int i=0; i<size; i++)
           if (items[i]==null)
             return i;
	   } else {
           for (int i=0; i<size; i++)
             if (element.equals(items[i])) return i;
	   }
     return -1;
	 }
	 
	 /**
		* Returns <tt>true</tt> if this list contains no elements.
		*
		* @return <tt>true</tt> if this list contains no elements.
		*/
	 public boolean isEmpty() {
	   return size == 0;
	 }
	 
	 /**
		* Checks if the given index is in range.  If not, throws an appropriate
		* runtime exception.
		*/
	 private void checkIndex(final int index) {
     if (index >= size || index < 0)
       throw new IndexOutOfBoundsException("Index: "+index+", Size: "+size);
   }
   
   /**
		* Removes the element at the specified position in this list.
		* Shifts any subsequent elements to the left (subtracts one from their
		* indices). Returns the element that was removed from the list.
		*
		* @param index the index of the element to removed.
		*/
	 public String remove(final int index) {
     checkIndex(index);
     final String oldValue = items[index];
     
     // Nothing moves when the last element is removed; the freed slot is still nulled.
     final int numMoved = size - index - 1;
     if (numMoved > 0)
       System.arraycopy(items, index+1, items, index, 
                        numMoved);
     items[--size] = null; // Help Garbage Collection
     return oldValue;
   }
   
	 /**
		* Removes the first occurrence of the specified element in this list,
		* if it is present. Returns true if this list contained the 
		* specified element (or equivalently, if this list changed as a result
		* of the call). 
		*
		* @param o object to be removed from this list, if present.
		* @return <tt>true</tt> if the list contained the specified element.
		*/
	 public boolean remove(final String o) {
	   final int index = indexOf(o);
	   if (index == -1) return false;
	   remove(index);
	   return true;
	 }
	 
	 /**
		* Replaces the element at the specified position in this list with
		* the specified element.
		*
		* @param index index of element to replace.
		* @param element element to be stored at the specified position.
		* @return the element previously at the specified position.
		*/
	 public String set(final int index, final String element) {
	   checkIndex(index);
	   final String oldValue = items[index];
	   items[index] = element;
	   return oldValue;
	 }
	 
	 /**
		* Returns the number of elements in this list.
		*
		* @return  the number of elements in this list.
		*/
	 public int size() {
	   return size;
   }
   
   /**
  	* Returns a new array containing all of the elements in this list in the
  	* correct order.
  	*
  	* @return an array containing the elements of the list.
  	*/
	 public String[] toArray() {
	   final String a[] = new String[size];
	   System.arraycopy(items, 0, a, 0, size);
	   return a;
	 }
	 
	 /**
	  * Elements print in order with ", " between them, so an empty list gives "[]" and null
	  * elements print as "null".
	  */
	 public String toString() {
     final StringBuffer buf = new StringBuffer();
         buf.append("[");
        
         final int max = size() - 1;
         for (int i=0; i<=max; i++) {
             buf.append(items[i]);
             if (i<max) buf.append(", ");
         }
        
         buf.append("]");
        
         return buf.toString();
   }
	 
	 /**
	  * The glue goes only between elements, so an empty list gives "" and a single element gives
	  * just that element.
	  */
	 public String join(final String glue) {
     final StringBuffer buf = new StringBuffer();
         final int max = size() - 1;
         for (int i=0; i<=max; i++) {
           buf.append(items[i]);
           if (i<max) buf.append(glue);
         }
         return buf.toString();
   }
   /**
  	* Trims the capacity of this list to be the list's current size.
  	* An application can use this operation to minimize the storage
  	* of this list.
  	*/
	 public void trimToSize() {
	   final int oldCapacity = items.length;
	   if (size < oldCapacity) {
	     final String oldData[] = items;
	     this.items = new String[size];
	     System.arraycopy(oldData, 0, items, 0, size);
	   }
	 }
}
