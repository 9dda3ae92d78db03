package com.sysalor.table;

import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

import com.sysalor.runtime.startup.Bootstrap;

/**
 * Sorts a list with a stable merge sort and returns an array of ints,
 * which represent the new order. The sorted elements are written back
 * into the list.
 */
class IndexSorter {
    /**
     * Index arrays that follow the objects while merging; the two arrays
     * swap roles at each recursion level.
     */
    private int[] primaryIndices;
    private int[] secondaryIndices;
    private Comparator comparator;

    /**
     * Public constructor without arguments.
     */
    public IndexSorter() {
        Bootstrap.init();
        // Initially empty.
        this.primaryIndices = new int[0];
        this.secondaryIndices = new int[0];
    }
    
    /**
     * src and dest hold the same data and swap roles at each level, so no copy per level is
     * needed; indicesIsPrimaryArray likewise picks which index array is read and which is written.
     */
    private void mergeSort(Object[] src,
                        Object[] dest,
                        int from,
                        int to,
                        boolean indicesIsPrimaryArray) {
        int len=to-from;
        int i;
        
        // Insertion sort on small ranges.
        if (len<7) {
            for (i=from;i<to;i++) {
                for (int j=i; j>from && (comparator.compare(dest[j-1], dest[j])>0); j--) {
                    swap(dest, j, j-1,!indicesIsPrimaryArray);
                }
            }
            return;
        }

        int mid=(from + to)>>1;
        mergeSort(dest,  src,  from,  mid,!indicesIsPrimaryArray);
        mergeSort(dest,  src,  mid,   to, !indicesIsPrimaryArray);

        // Halves already in order: just copy.
        if (comparator.compare(src[mid-1], src[mid]) <= 0) {
            System.arraycopy(src, from, dest, from, len);
            final int[] s,d;
            if(indicesIsPrimaryArray) {
                s=primaryIndices;
                d=secondaryIndices;
            } else {
                s=secondaryIndices;
                d=primaryIndices;
            }
            System.arraycopy(s,from,d,from,len);
            return;
        }

        // Merge the sorted halves.
        final int[] s,d;
        if(indicesIsPrimaryArray) {
            s=primaryIndices;
            d=secondaryIndices;
        } else {
            s=secondaryIndices;
            d=primaryIndices;
        }

        for (int k=from, p=from, q=mid; k < to; k++) {
            // Ties take from the left half, which keeps the sort stable.
            if (q >= to || p < mid && (comparator.compare(src[p], src[q]) <= 0)) {
                dest[k] = src[p++];
                d[k] = s[p-1];
            } else {
                dest[k] = src[q++];
                d[k] = s[q-1];
            }
        }
    }

    private void initIndices(int len) {
        // Arrays are reused when the length matches; the contents are always reset to identity.
        if(primaryIndices.length!=len) {
            // Create new arrays
            primaryIndices=new int[len];
            secondaryIndices=new int[len];
        }
        // Reset arrays.
        for(int i=len-1;i>=0;i--) {
            primaryIndices[i]=i;
            secondaryIndices[i]=i;
        }
    }

    /**
     * Sorts the array of objects in place, in ascending order.
     */
    private void sortArray(Object[] arr) {
        initIndices(arr.length);
        // Now sort!
        mergeSort((Object[]) arr.clone(), arr, 0, arr.length, false);
    }

    /**
     * Sorts the list with the given comparator and returns the index
     * array of the sorting.
     */
    public int[] sortIndices(List list,Comparator comparator) {
        Object[] arr=list.toArray();

        this.comparator=comparator;
        sortArray(arr);

        ListIterator iter=list.listIterator();
        // Writes the sorted elements back in place through the list iterator.
        for(int i=0;i<arr.length;i++) {
            iter.next();
            iter.set(arr[i]);
        }

        // The returned array is internal and overwritten by the next sort with the same length.
        return primaryIndices;
    }
    private void swap(final Object[] x,final int a,final int b,final boolean indicesIsPrimaryArray) {
        Object t;
        t = x[a];
        x[a] = x[b];
        x[b] = t;

        int[] i=(indicesIsPrimaryArray?primaryIndices:secondaryIndices);
        int u;
        u=i[a];
        i[a]=i[b];
        i[b]=u;
    }
}
