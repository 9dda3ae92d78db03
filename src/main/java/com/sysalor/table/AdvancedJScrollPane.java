package com.sysalor.table;

import com.sysalor.license.check.LicenseGuard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Extended JScrollPane for AdvancedJTable.
 *
 */
public class AdvancedJScrollPane extends JScrollPane {

    /**
     * Width left out of the horizontal scroll range while the table shows its dummy column, so
     * scrolling stops at the real columns.
     */
    static final int DUMMY_COLUMN_WIDTH = 10000;

    // whether to display the horizontal scroll bar
    private boolean horizontalBarVisible = false;

    // the preferred height of the horizontal scroll bar before collapsing
    private int scrollBarHeight = 0;

    // width removed from the scroll range while the dummy column is shown; no initializer, so the
    // value that setViewportView sets during super(view) is kept
    private int dummyOffset;


    /**
     * See JScrollPane subclass overview
     */
    public AdvancedJScrollPane() {
	super();
	LicenseGuard.start();
	// collapse now so we don't extra artifact on initial display
	collapseHorizontalScrollBar();
    }


    /**
     * See JScrollPane subclass overview
     * @param vsbPolicy - vertical scroll bar policy
     * @param hsbPolicy - horizontal scroll bar policy
     */
    public AdvancedJScrollPane(int vsbPolicy, int hsbPolicy) {
	super(vsbPolicy, hsbPolicy);
	LicenseGuard.start();
	// collapse now so we don't extra artifact on initial display
	collapseHorizontalScrollBar();
    }


    /**
     * See JScrollPane subclass overview
     * @param view
     */
    public AdvancedJScrollPane(Component view) {
	super(view);
	LicenseGuard.start();
	// collapse now so we don't extra artifact on initial display
	collapseHorizontalScrollBar();
    }


    /**
     * See JScrollPane subclass overview
     * @param view
     * @param vsbPolicy - vertical scroll bar policy
     * @param hsbPolicy - horizontal scroll bar policy
     */
    public AdvancedJScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
	super(view, vsbPolicy, hsbPolicy);
	LicenseGuard.start();
	// collapse now so we don't extra artifact on initial display
	collapseHorizontalScrollBar();
    }



    /**
     * JScrollPane's constructors call this, so every constructor here gets the range-adjusting
     * bar.
     */
    public JScrollBar createHorizontalScrollBar() {
	return new HorizontalScrollBar();
    }


    /**
     * Keep track of the scrollbar height and collapse scroll bar so it is not
     * visible initially. See HorizontalScrollBar for more.
     * 
     * @return - void
     */
    private void collapseHorizontalScrollBar() {
	// Runs after super() and the field initializers, which would otherwise reset scrollBarHeight.
	// The recorded height lets validateTree restore the bar when scrolling is needed.
	Dimension origDimension = horizontalScrollBar.getPreferredSize();
	scrollBarHeight = origDimension.height;
	origDimension.height = 0;
	horizontalScrollBar.setPreferredSize(origDimension);
    }


    /**
     * Overides layout() to get rid of the 2 pixel gap between bottom of the
     * corner components and the top of the Vertical Scroll Bar.
     * 
     * @return - void
     */
    public void layout() {
	super.layout();

	// get the bounds of the vertical scroll bar
	Rectangle rect = verticalScrollBar.getBounds();

	// get rid of the 2 pixel gap between bottom of the corner components
	// and the top of the Vertical Scroll Bar
	int shift = rect.y - 2;
	// Moves the top edge to y=2 while keeping the bottom edge fixed. For example, y=20 and
	// height=300 become y=2 and height=318.
	rect.y = 2;
	rect.height = rect.height + shift;
	verticalScrollBar.setBounds(rect);
    }


    void setDummyColumnVisible(boolean isVisible) {
	// Read by HorizontalScrollBar.setValues on every range update.
	dummyOffset = (isVisible ? DUMMY_COLUMN_WIDTH : 0);
    }


    /**
     * Tracks whether the view is an AdvancedJTable showing a dummy column
     * 
     * @param view
     * @return - void
     */
    public void setViewportView(Component view) {
	super.setViewportView(view);
	// The offset follows the table's setting at the moment the view is set. Later changes must go
	// through setDummyColumnVisible.
	if (view instanceof AdvancedJTable) {
	    AdvancedJTable table = (AdvancedJTable) view;
	    this.setDummyColumnVisible(table.getShowDummyColumn());
	} else {
	    setDummyColumnVisible(false);
	}
    }


    /*
     * Set the horizontal scroll bar based on whether it is visible or not.
     * 
     * @return - void
     */
    public void validateTree() {
	super.validateTree();
	// setValues updated horizontalBarVisible during the layout above. When that changes the bar's
	// height, revalidate queues another pass so the restored or zeroed height takes effect; an
	// unchanged height queues none, so layout passes do not follow each other without end.
	Dimension d = horizontalScrollBar.getPreferredSize();
	int oldHeight = d.height;
	if (horizontalBarVisible) {
	    d.height = scrollBarHeight;
	} else {
	    d.height = 0;
	}
	if (d.height != oldHeight) {
	    horizontalScrollBar.setPreferredSize(d);
	    horizontalScrollBar.setVisible(horizontalBarVisible);
	    this.revalidate();
	}
    }

    /**
     * Horizontal scroll bar that leaves the dummy column width out of its
     * range and records whether horizontal scrolling is needed, so that the
     * scroll bar can be collapsed when it is not.
     * 
     */
    private class HorizontalScrollBar extends ScrollBar {

	/**
	 * See HorizontalScrollBar for more
	 */
	public HorizontalScrollBar() {
	    super(JScrollBar.HORIZONTAL);
	}


	/**
	 * Intercept the scoll bar values whenever they are changed
	 * and change the <code>horizontalBarVisble</code> field when appropriate
	 * 
	 * @param value -
	 * @param extent -
	 * @param min -
	 * @param max -
	 * @return - void
	 */
	public void setValues(int value, int extent, int min, int max) {
	    // leave the dummy column width out of the scroll range
	    max -= dummyOffset;
	    // With the dummy column shown, max 10800 and extent 600 give max 800 and diff 200. The bar
	    // then shows, and a value of 500 is clamped to 200. When diff is zero or less, the bar
	    // hides and any value above diff becomes 0.
	    int diff = max - extent;
	    horizontalBarVisible = (diff > 0);

	    // clamp the value to the scrollable range
	    if (value > diff) {
		value = (horizontalBarVisible ? diff : 0);
	    }
	    super.setValues(value, extent, min, max);
	}
    }
}
