package com.sysalor.table;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * <code>ColumnStates</code> keeps the selection state and checking order of table columns,
 * keyed by column index (<code>Integer</code>), together with an anchor index.
 */
class ColumnStates {

  /** None. */
  private static final int NONE = 0;

  /** Unchecked. */
  private static final int UNCHECKED = 1;

  /** Checked. */
  private static final int CHECKED = 2;

  /** Table column state entry. */
  private HashMap stateMap;

  /** Anchor index. */
  private int anchorIndex;


  /**
   * Constructor.
   *
   */
  public ColumnStates() {

    this.anchorIndex = -1;
    this.stateMap = new HashMap();
  }


  /**
   * Remove all entries from the table state entry.
   *
   */
  void clearStates() {
    stateMap.clear();
  }


  /**
   * Loops through table state entry and compares order with the specified order; returns the
   * matching model index.
   *
   * @param   order  Column order.
   *
   * @return  Model index.
   */
  int findIndexByOrder(int order) {
    final int size = stateMap.size();

    // NOTE: Check for empty entry:
    if (size == 0) {
      return -1;
    }

    // NOTE: Initialize index to -1:
    int i = -1;

    // NOTE: Loop through entry:
    final Iterator stateIter = stateMap.entrySet().iterator();

    while (stateIter.hasNext()) {

      // NOTE: Extract column state entry:
      final Map.Entry entry = (Map.Entry) stateIter.next();
      final ColumnState colState = (ColumnState) entry.getValue();

      // NOTE: Compare orders:
      if (colState.order == order) {

        // NOTE: Extract model index:
        i = ((Integer) entry.getKey()).intValue();
        break;
      }
    }

    return i;
  }


  /**
   * Get anchor index.
   *
   * @return  anchor index.
   */
  int getAnchorIndex() {
    return this.anchorIndex;
  }


  /**
   * Get column state; where the state is none <code>(0)</code>, or unchecked <code>(1)</code>, or
   * checked <code>(2)</code>.
   *
   * @param   index  Column index.
   *
   * @return  State.
   */
  int getState(int index) {
    int status;

    // NOTE: Attempt to get column state:
    final ColumnState state = (ColumnState) stateMap.get(new Integer(index));

    // NOTE: Determine state:
    if (state == null) {
      status = NONE;
    }
    else {
      status = (state.selected ? CHECKED : UNCHECKED);
    }

    return status;
  }


  /**
   * Get column state entry.
   *
   * @param   index  Column index.
   *
   * @return  State.
   */
  ColumnState getEntry(int index) {
    ColumnState colState = null;

    // NOTE: Get column state:
    colState = (ColumnState) stateMap.get(new Integer(index));

    return colState;
  }


  /**
   * Get number of columns.
   *
   * @return  Size.
   */
  int size() {
    return stateMap.size();
  }


  /**
   * Move old index to new off splice to preserve order.
   *
   * @param  oldIndex  Old model index.
   * @param  newIndex  New model index.
   */
  void moveIndex(int oldIndex, int newIndex) {
    final int size = stateMap.size();

    if (size == 0) {
      return;
    }

    // Create a buffer to copy the state map.
    final HashMap buffer = new HashMap();

    // Loop through the all entries and copy to buffer.
    for (final Iterator iter = stateMap.entrySet().iterator(); iter.hasNext();) {
      int modelIndex;
      final Map.Entry entry = (Map.Entry) iter.next();
      final int currIndex = ((Integer) entry.getKey()).intValue();

      if (currIndex == oldIndex) {
        modelIndex = newIndex;
      }
      else if ((currIndex < oldIndex) && (currIndex >= newIndex)) {
        modelIndex = currIndex + 1;
      }
      else if ((currIndex > oldIndex) && (currIndex <= newIndex)) {
        modelIndex = currIndex - 1;
      }
      else {
        modelIndex = currIndex;
      }

      buffer.put(new Integer(modelIndex), entry.getValue());
    }

    // Reassign state map.
    stateMap = buffer;
  }


  /**
   * Remove entry, translate and return index order.
   *
   * @param   index  Index.
   *
   * @return  Index order.
   */
  int removeIndex(int index) {
    final int size = stateMap.size();

    // NOTE: Check for entry:
    if (size == 0) {
      return -1;
    }

    // Keys above the removed index shift down by one, and orders above the removed entry's order
    // shift down by one, keeping both ranges without gaps; e.g. removing key 2 of keys 0..3 gives
    // 0,1,2.
    final HashMap buffer = new HashMap();

    // NOTE: Attempt to get column state:
    final ColumnState state = (ColumnState) stateMap.get(new Integer(index));
    final boolean columnExists = (state != null);

    if (columnExists) {
      stateMap.remove(new Integer(index));
    }

    // NOTE: Loop through entry and decrement each index greater than remove index:
    final Iterator stateIter = stateMap.entrySet().iterator();

    while (stateIter.hasNext()) {
      final Map.Entry entry = (Map.Entry) stateIter.next();
      final int key = ((Integer) entry.getKey()).intValue();

      if (key > index) {
        buffer.put(new Integer(key - 1), entry.getValue());
      }
      else {
        buffer.put(entry.getKey(), entry.getValue());
      }

      // NOTE: Check for column state exists:
      if (columnExists) {
        final ColumnState colState = (ColumnState) entry.getValue();

        if (colState.order > state.order) {
          colState.order--;
        }
      }
    }

    // NOTE: Reassign state map:
    stateMap = buffer;

    return (state == null) ? -1 : state.order;
  }


  /**
   * Reset.
   *
   */
  void reset() {
    setAnchorIndex(-1);    // Clear the anchor cell
    stateMap.clear();
  }


  /**
   * Creates and adds a column state entry to the state table. The column, with index column, will
   * have the selection state selected. If append is true, then it will be appended to the order.
   * Otherwise all other entries are cleared.
   *
   * @param  index     Index.
   * @param  selected  Selected.
   * @param  append    Append.
   */
  void setState(int index, boolean selected, boolean append) {
    if (index < 0) {
      return;
    }

    ColumnState colState = (ColumnState) stateMap.get(new Integer(index));

    if (colState == null) {
      colState = new ColumnState();

      if (append) {
        // A new appended entry takes the next order, e.g. the fourth entry gets 4; an existing
        // entry keeps its order.
        colState.order = stateMap.size() + 1;
      }
    }

    colState.selected = selected;

    // Without append, the map is cleared and this column becomes the only entry, with order 1.
    if (!append) {
      stateMap.clear();
      colState.order = 1;
    }

    stateMap.put(new Integer(index), colState);
  }


  /**
   * Set anchor index.
   *
   * @param  index  Anchor index.
   */
  void setAnchorIndex(int index) {
    anchorIndex = index;
  }


  /**
   * Remove entry.
   *
   * @param  index  Index.
   */
  void removeEntry(int index) {
    final int size = stateMap.size();

    // NOTE: Check for entry:
    if (size == 0) {
      return;
    }

    // NOTE: Attempt to get column state:
    final ColumnState state = (ColumnState) stateMap.get(new Integer(index));

    final boolean columnExists = (state != null);

    if (columnExists) {
      stateMap.remove(new Integer(index));

      final Iterator stateIter = stateMap.entrySet().iterator();

      // NOTE: Loop through state decrement each entry greater than removal entry:
      while (stateIter.hasNext()) {
        final Map.Entry entry = (Map.Entry) stateIter.next();
        final ColumnState colState = (ColumnState) entry.getValue();

        // Removing an entry closes the gap in order, but unlike removeIndex the other keys are not
        // shifted.
        if (colState.order > state.order) {
          colState.order--;
        }
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // Nested Class
  // ------------------------------------------------------------------------------------
  class ColumnState {
    int order = 1;
    boolean selected;

  }
}
