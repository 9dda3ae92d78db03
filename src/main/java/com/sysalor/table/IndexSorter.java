package com.sysalor.table;

import com.sysalor.license.check.LicenseGuard;

import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

/**
 * Sorter that can get the result sorted index from the original index.
 */
class IndexSorter {
    private int[] indexes;
    private int[] tempIndexes;
    private Comparator comparator;


    /**
     * Constructor.
     */
    public IndexSorter() {
        LicenseGuard.start();
        indexes = new int[0];
        tempIndexes = new int[0];
    }


    /**
     * Sort the obj array and tempIndex array from low to high depending on the compare method
     * defined in the comparator. The parameter dest is a reference to the current array that is
     * sorted. If the upper index range from where to where the dest array is sorted is smaller than
     * 7 then a simple insertion sort is performed. Otherwise the array is partitioned into two
     * halves and the sort is done recursively on each half. After the two halves have been sorted
     * they must be merged. If the order of the last element of the first half and the first element
     * of the second half is compliant with the order required by the comparator no merging is
     * necessary and the sort is finished. Otherwise merging is performed. For this the other
     * array(src) is used to store all elements in the order required by the comparator and the
     * contents of the src array are put into dest afterwards.
     *
     * @param src Src.
     * @param dest Dest.
     * @param low Low.
     * @param high High.
     * @param directCopy Direct copy.
     */
    private void mergeSort(Object[] src, Object[] dest, int low, int high, boolean directCopy) {
        int length = high - low;
        int index = low;
        int p = low;

        // Insertion sort on smallest arrays
        if (length < 7) {
            while (index < high) {

                // directCopy tells which index array goes with dest at this recursion level; src
                // and dest swap roles at each level, and the index arrays swap with them.
                for (int i = index; i > low && (comparator.compare(dest[i - 1], dest[i]) > 0); i--) {
                    swapElements(dest, i, i - 1, !directCopy);
                }

                index++;
            }

            return;
        }

        // Recursively sort halves of dest into src
        mergeSort(dest, src, low, low + (length / 2), !directCopy);
        mergeSort(dest, src, low + (length / 2), high, !directCopy);

        // If list is already sorted, just copy from src to dest. This is an
        // optimization that results in faster sorts for nearly ordered lists.
        if (comparator.compare(src[low + (length / 2 - 1)], src[low + (length / 2)]) <= 0) {
            System.arraycopy(src, low, dest, low, length);
            System.arraycopy(directCopy ? indexes : tempIndexes, low, directCopy ? tempIndexes
                    : indexes, low, length);
            return;
        }

        // Merge sorted halves (now in src) into dest
        int[] originIndexes = directCopy ? indexes : tempIndexes;
        int[] destIndexes = directCopy ? tempIndexes : indexes;
        p = low;
        int q = low + (length / 2);
        index = low;

        while (index < high) {

            // Taking from the lower half on equal elements keeps the sort stable.
            if ((q >= high) || ((p < low + (length / 2)) && (comparator.compare(src[p], src[q]) <= 0))) {
                dest[index] = src[p++];
                destIndexes[index] = originIndexes[p - 1];
            }
            else {
                dest[index] = src[q++];
                destIndexes[index] = originIndexes[q - 1];
            }

            index++;
        }
    }


    /**
     * Initialize the original indexes.
     *
     * @param length Length.
     */
    private void initIndexes(int length) {
        // Arrays are reallocated only when the length changes; they are reset to the identity
        // every time.
        if (indexes.length != length) {
            indexes = new int[length];
            tempIndexes = new int[length];
        }

        for (int i = 0; i < length; i++) {
            indexes[i] = i;
            tempIndexes[i] = i;
        }
    }


    /**
     * Sort array.
     *
     * @param array Array.
     */
    private void sortArray(Object[] array) {
        initIndexes(array.length);
        // The clone is the scratch array; the sorted result lands in the given array, and with
        // directCopy false at the top the matching order ends up in indexes.
        mergeSort(array.clone(), array, 0, array.length, false);
    }


    /**
     * Sort the list using a merge sort and the given comparator. Returns the sorted
     * indexes.
     *
     * @param list Array.
     * @param comparator Comparator.
     *
     * @return Indices.
     */
    public int[] sortIndices(List list, Comparator comparator) {
        Object[] array = list.toArray();
        this.comparator = comparator;
        sortArray(array);
        ListIterator it = list.listIterator();

        // Writes the sorted elements back into the list, so the caller's list is sorted in place.
        for (int i = 0; i < array.length; i++) {
            it.next();
            it.set(array[i]);
        }

        // Returns the internal array, so a later sort on this sorter overwrites it; entry i is the
        // original position of the element now at i.
        return indexes;
    }


    /**
     * Swap elements in array and the corresponding index in the indexes or temporary indexes array.
     *
     * @param array Array.
     * @param a A.
     * @param b B.
     * @param swapIndexes True to swap in the indexes array, false to swap in the temporary one.
     */
    private void swapElements(Object[] array, int a, int b, boolean swapIndexes) {
        Object obj = array[a];
        array[a] = array[b];
        array[b] = obj;
        int[] index = swapIndexes ? indexes : tempIndexes;
        int dummy = index[a];
        index[a] = index[b];
        index[b] = dummy;
    }
}
