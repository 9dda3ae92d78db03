package com.sysalor.tree;

import com.sysalor.license.check.LicenseGuard;
import com.sysalor.layout.ComponentFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * One combo box per grouping level; box i drives the model's row comparator i, and selecting a
 * column in the last box appends a new one.
 */
public class GroupingPanel extends JPanel {
   protected TreeTableModel model;
   protected String noGroupString;
   protected ArrayList comboBoxes;
   protected int max_groups;
   private ItemListener itemListener;

   public static final int X_AXIS = 0;
   public static final int Y_AXIS = 1;

   /**
    * Zero stands for no limit; setMaximumGroups maps negative values to it as well.
    */
   public static final int UNLIMITED_GROUPS = 0;

   public static final String DEFAULT_NO_GROUP = "<No Group>";

   /**
    * Create a new GroupingPanel.  This constructor is equivalent to calling
    * GroupingPanel(model, GroupingPanel.X_AXIS, GroupingPanel.DEFAULT_NO_GROUP);
    */
   public GroupingPanel(TreeTableModel model) {
      this(model, X_AXIS, DEFAULT_NO_GROUP);
   }

   /**
    * Create a new GroupingPanel.  This constructor is equivalent to calling
    * GroupingPanel(model, [direction], GroupingPanel.DEFAULT_NO_GROUP);
    */
   public GroupingPanel(TreeTableModel model, int direction) {
      this(model, direction, DEFAULT_NO_GROUP);
   }

   /**
    * Create a new GroupingPanel.
    *
    * @param model         The data model that will be affected by this panel
    * @param direction     Either GroupingPanel.X_AXIS or GroupingPanel.Y_AXIS
    * @param noGroupString A string to display when no grouping is to be applied
    */
   public GroupingPanel(TreeTableModel model, int direction, String noGroupString) {
      super();
      LicenseGuard.start();
      this.model = model;
      // Set the box layout direction
      int dir = BoxLayout.X_AXIS;
      // Any direction other than Y_AXIS lays the boxes out horizontally.
      if (direction == X_AXIS) {
         dir = BoxLayout.X_AXIS;
      } else if (direction == Y_AXIS) {
         dir = BoxLayout.Y_AXIS;
      }
      setLayout(new BoxLayout(this, dir));
      this.noGroupString = noGroupString;
      // Initialze internal data
      max_groups = UNLIMITED_GROUPS;
      comboBoxes = new ArrayList();
      itemListener = new ComboBoxSelectionListener();
      // A single box with no grouping exists from the start, so the panel is never empty.
      addComboBox();
   }

   /**
    * Call createFieldGroup and add the resulting combobox to the
    * end of the panel.  The method does the work of resetting maximum
    * size, listener, and so on.  This is to make sure that the panel
    * gets all the defaults no matter the internal state of the
    * component that was created.
    *
    * @return The new comboBox.  Really only important when adding more than one
    * comboBox so you can set this one.
    */
   private JComboBox addComboBox() {
      // Create a new one and put a delimiter before this one
      JComboBox jcb = createComboBox();
      // Separators go only between boxes, never before the first one.
      if (comboBoxes.size() != 0) {
         Component delim = getSeparator();
         if (delim != null) {
            add(delim);
         }
      }
      comboBoxes.add(jcb);
      add(jcb);
      revalidate();
      return jcb;
   }

   /**
    * Create a new combobox but do further initialization than
    * a simple call to createFieldGroup() would produce.
    *
    * @return The configured JComboBox that is now ready to be placed on the panel
    */
   private JComboBox createComboBox() {
      // Create the box and fix it to the defaults that we need
      JComboBox jcb = createFieldGroup();
      // We want it big enough to hold the text, but not bigger than it needs to
      // We got the preferred size, now shrink it
      Dimension d = jcb.getPreferredSize();
      // Pinning maximum and minimum to the preferred size stops BoxLayout from stretching the
      // boxes.
      jcb.setMaximumSize(d);
      jcb.setMinimumSize(d);
      jcb.addItemListener(itemListener);
      return jcb;
   }

   /**
    * Create the box and pre-fill it with the 'no group' string and the
    * column names of the model.
    */
   protected JComboBox createFieldGroup() {
      // Create the box and fill it with the column names
      JComboBox jcb = ComponentFactory.createComboBox();
      // Add the 'no group' string item first
      jcb.addItem(noGroupString);
      for (int i = 0; i < model.getColumnCount(); i++) {
         jcb.addItem(model.getColumnName(i));
      }

      // Item 0 is always the no-group entry, and select() relies on that: item n is column n-1.
      jcb.setSelectedItem(noGroupString);
      return jcb;
   }

   /**
    * Get the maximum number of nested groups allowed
    *
    * @return The maximum (0 for no limit)
    */
   public int getMaximumGroups() {
      return max_groups;
   }

   public TreeTableModel getModel() {
      return model;
   }

   /**
    * Get the delimiter component
    *
    * @return The component representing the delimiter.  Null means it shouldn't be used.
    */
   public Component getSeparator() {
      // A fixed-width horizontal gap between the boxes
      return Box.createHorizontalStrut(10);
   }

   /**
    * Remove the indicated combobox and the associated seperator from the the display.
    *
    * @param jcb The box to remove
    * @return 'true' if the comboBox was found and removed.  'false' if it was not in the display.
    */
   private boolean removeComboBox(JComboBox jcb) {
      // See if the box is even here
      int index = comboBoxes.indexOf(jcb);
      if (index == -1) {
         return false;
      }
      comboBoxes.remove(index);
      int i;
      // Find the box's index among the panel components, separators included, because the box list
      // index differs from it.
      for (i = 0; i < getComponentCount(); i++) {
         if (getComponent(i) == jcb) {
            break;
         }
      }
      // Might need to pull a component
      remove(i);
      // Remove delimeter if it is a delimeter here; before the first box in the list only a
      // delimeter can stand
      if ((i > 0) && ((index == 0) || (getComponent(i - 1) != comboBoxes.get(index - 1)))) {
         remove(i - 1);
      }
      revalidate();
      return true;
   }

   /**
    * Remove box indicated by supplied index (in terms of order in box array) from
    * the component and continue to remove all succeeding boxes and their associated
    * delimiter (if any).
    *
    * @param startIndex Index of the first box to remove
    */
   private void removeComboBoxesFrom(int startIndex) {
      // Remove the descendant comboboxes
      for (int i = startIndex; i < comboBoxes.size(); ) {
         // On success the list shrinks, so the same index now points to the next box; the index
         // advances only on failure.
         if (!removeComboBox((JComboBox) comboBoxes.get(i))) {
            i++;
         }
         // Remove this comparator from the model
         if (model.getRowComparatorSize() > i) {
            // This should always work
            model.removeRowComparator(i);
         }
      }
   }

   /**
    * One of the comboboxes has been selected.  See if the string has been changed.
    * See if we're at the end of the comboBox list and add a new selection widget (comboBox)
    * to the back of the list.
    *
    * @param box The JComboBox that posted this event to us
    */
   protected void select(JComboBox box) {
      // See if the combobox is us
      int index = comboBoxes.indexOf(box);
      if (index == -1) {
         return;
      }
      int selIndex = box.getSelectedIndex();
      // Selecting index 0 (no group) clears this level and every deeper one.
      boolean removing = (selIndex == 0);
      if (removing) {
         // We've set to no grouping, so remove ourselves and consequent boxes
         removeComboBoxesFrom(index + 1);
      } else {
         // Adding a grouping.  Make sure we allow for this new grouping
         if ((index == comboBoxes.size() - 1) &&
             ((max_groups == UNLIMITED_GROUPS) || (max_groups > comboBoxes.size()))) {
            // At the end of the boxes and room for another
            addComboBox();
         }
      }
      // Set the comparator (create if necessary) to the new spec
      // Take the index down a notch ('no grouping' = -1, Column 0 = 0
      selIndex--;
      DefaultTreeTableComparator comp = null;
      // The first selection at this level creates the comparator; later ones reuse it.
      if (model.getRowComparatorSize() <= index) {
         // Need a new comparator
         comp = new DefaultTreeTableComparator(model, selIndex);
         model.addRowComparator(comp);
      } else {
         // Use the comparator that is currently at this location
         comp = (DefaultTreeTableComparator) model.getRowComparator(index);
      }
      if (removing) {
         // Remove this comparator
         model.removeRowComparator(comp);
      } else {
         // Just set the new column, this should trigger a refresh
         comp.setColumn(selIndex);
      }
   }

   /**
    * Change the maximum number of allowed groups.  Setting to
    * 0 or any other value less than 0 means unlimited grouping.
    * Preexisting levels are truncated.
    *
    * @param group_count The number of allowed groups (0 for unlimited)
    */
   public void setMaximumGroups(int group_count) {
      // Change to unlimited for downgrades
      if (group_count < 0) {
         // Values of zero or below mean unlimited, and no boxes are removed then.
         group_count = UNLIMITED_GROUPS;
      }
      // Set the internal value
      this.max_groups = group_count;
      // If the current count is over the limit, knock down the combo boxes
      if (group_count != UNLIMITED_GROUPS) {
         // Do we need to remove some level comboBoxes?
         if (group_count < comboBoxes.size()) {
            // We have some revoking to do.
            removeComboBoxesFrom(group_count);
         }
      }
   }

   /**
    * Set the model for this Grouping Panel.  This destroys any
    * grouping that currently exists to prepare for the new model.
    * If newModel is the same as the existing model - nothing happens.
    *
    * @param newModel The new model to grab control of.
    */
   public void setModel(TreeTableModel newModel) {
      if (newModel == model) {
         return;
      }
      // Remove all the comboBoxes and their comparators from the old model
      TreeTableModel oldModel = model;
      if (oldModel != null) {
         // Same removal loop as removeComboBoxesFrom, applied from box 0 against the old model.
         for (int i = 0; i < comboBoxes.size(); ) {
            if (!removeComboBox((JComboBox) comboBoxes.get(i))) {
               // Can't remove it, so we have to advance the index
               i++;
            }
            // Remove this comparator from the model
            if (oldModel.getRowComparatorSize() > i) {
               // This should always work
               oldModel.removeRowComparator(i);
            }
         }
      }
      // After every box is cleared, one fresh box built from the new model's columns is added.
      model = newModel;
      // Recreate the item boxes (will pick up new model)
      addComboBox();
   }

   /**
    * Inner class that forwards item selection to the enclosing
    * GroupingPanel class
    */
   private class ComboBoxSelectionListener implements ItemListener {
      public void itemStateChanged(ItemEvent e) {
         // Only SELECTED events are handled, because a change of selection also fires DESELECTED
         // for the old item.
         if (e.getStateChange() == ItemEvent.SELECTED) {
            JComboBox jcb = (JComboBox) e.getSource();
            select(jcb);
         }
      }
   }// End innerclass

}
