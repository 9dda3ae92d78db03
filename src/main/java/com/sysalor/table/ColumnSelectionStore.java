/*
 * Keeps per-column-index entries, each holding a flag and a 1-based order number, plus an
 * independent active index that only reset clears. setEntry either appends an entry after the
 * existing ones or replaces them all with a single entry. removeEntry and discardEntry both close
 * the gap left in the order numbers, and removeEntry also shifts higher column keys down.
 * moveEntry remaps the keys the way a column move shifts neighbouring positions.
 */
package com.sysalor.table;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stores, per column index, an order and a flag.
 * 
 * This class has nothing to do with the column selection model of JTables!
 */
class ColumnSelectionStore {
    /**
     * getState maps an entry onto these values: absent gives none, and a set flag takes precedence
     * over ordered.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_ORDERED = 1;
    private static final int STATE_FLAGGED = 2;

    private int activeIndex = -1;

    private HashMap entries = new HashMap();

    /**
     * Clears internal hashmap
     */
    void clearEntries() {
        entries.clear();
    }

    /**
     * Returns the key of the first entry whose order matches, or -1; with duplicate orders the
     * HashMap's unspecified iteration order decides which key is found.
     */
    private int findColumnByOrder(int order) {
        if (entries.size() == 0) {
            return -1;
        } else {
            int i = -1;
            for (Iterator iter = entries.entrySet().iterator() ; iter.hasNext();) {
                Map.Entry entry = (Map.Entry)iter.next();
                Entry c = (Entry)entry.getValue();
                if (c.order == order) {
                    i = ((Integer)entry.getKey()).intValue();
                    break;
                }
            }
            return i;
        }
    }

    int getActiveIndex() {
        return activeIndex;
    }

    private int getState(int colIndex) {
        Entry c = (Entry)entries.get(new Integer(colIndex));
        return c == null ? STATE_NONE : (c.flagged ? STATE_FLAGGED : STATE_ORDERED);
    }

    Entry getEntry(int colIndex) {
        return (Entry)entries.get(new Integer(colIndex));
    }

    int size() {
        return entries.size();
    }

    /**
     * Is used when a column is moved from oldIndex to newIndex.
     */
    void moveEntry(int oldIndex, int newIndex) {
        if (entries.size() == 0) {
            return;
        }

        // A new map is filled instead of rekeying in place. For example, moving 1 to 3 turns key 1
        // into 3 and keys 2 and 3 into 1 and 2, while keys 0 and 4 stay put.
        final HashMap localcols = new HashMap();
        Iterator iterator = entries.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry itentry = (Map.Entry)iterator.next();
            int i = ((Integer)itentry.getKey()).intValue();
            if (i == oldIndex) {
                i = newIndex;
            } else if (i < oldIndex && i >= newIndex) {
                i++;
            } else if (i > oldIndex && i <= newIndex) {
                i--;
            }

            localcols.put(new Integer(i), itentry.getValue());
        }
        entries = localcols;
    }

    /**
     * Removes a column and shifts higher column indices down. Returns the
     * order of the removed entry, or -1 if there was none.
     */
    int removeEntry(int coln) {
        if (entries.size() == 0) {
            return -1;
        } else {
            HashMap localcols = new HashMap();

            Entry c = (Entry)entries.get(new Integer(coln));
            boolean colExists = c != null;
            // The entry is removed before the loop so that it is not copied into the new map.
            if (colExists) {
                entries.remove(new Integer(coln));
            }
            for (Iterator iter = entries.entrySet().iterator() ; iter.hasNext();) {
                Map.Entry entry = (Map.Entry)iter.next();

                final int col = ((Integer)entry.getKey()).intValue();
                // For example, removing column 2 turns keys 1, 3 and 5 into 1, 2 and 4.
                if (col > coln) {
                    localcols.put(new Integer(col - 1), entry.getValue());
                } else {
                    localcols.put(entry.getKey(), entry.getValue());
                }

                // Order numbers above the removed one drop by one, so orders 1, 2 and 3 less order
                // 2 become 1 and 2.
                if (colExists) {
                    Entry tmpc = (Entry)entry.getValue();
                    if (tmpc.order > c.order) {
                        tmpc.order--;
                    }
                }
            }

            entries = localcols;

            // When coln had no entry, the higher keys are still shifted down, but -1 is returned.
            return c == null ? -1 : c.order;

        }
    }

    void reset() {
        this.setActiveIndex(-1);
        entries.clear();
    }

    void setEntry(int coln, boolean flagged, boolean additive) {
        if (coln < 0) {
            return;
        }
        Entry c = (Entry)entries.get(new Integer(coln));
        // A new entry in additive mode gets size+1, so with 3 entries it gets order 4. An existing
        // entry keeps its order and only its flag changes.
        if (c == null) {
            c = new Entry();
            if (additive) {
                c.order = entries.size() + 1;
            }
        }
        c.flagged = flagged;

        // In non-additive mode only this entry survives, reset to order 1 whatever its previous
        // order was.
        if (!additive) {
            entries.clear();
            c.order = 1;
        }

        entries.put(new Integer(coln), c);
    }

    void setActiveIndex(int index) {
        activeIndex = index;
    }

    /**
     * Unlike removeEntry, no column keys shift here; only the order numbers above the discarded
     * one drop by one.
     */
    void discardEntry(int coln) {
        if (entries.size() == 0) {
            return;
        } else {
            Entry c = (Entry)entries.get(new Integer(coln));
            boolean colExists = c != null;
            if (colExists) {
                entries.remove(new Integer(coln));
                for (Iterator iter = entries.entrySet().iterator() ; iter.hasNext();) {
                    Map.Entry entry = (Map.Entry)iter.next();
                    Entry checkc = (Entry)entry.getValue();
                    if (checkc.order > c.order) {
                        checkc.order--;
                    }
                }
            }
        }
    }

    //--------------------------------------------------------------------------
    //  inner class Entry
    //--------------------------------------------------------------------------

    class Entry {
        boolean flagged;
        int order = 1;
    }
}
