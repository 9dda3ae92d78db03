/*
 * Renders table header cells with three reusable buttons: one without an icon for unsorted
 * columns, one with the ascending arrow and one with the descending arrow. prepareRenderer picks a
 * button from the sort position and direction and fills in its text, sort position and sort mode.
 * Because every cell gets one of these same three instances, each call overwrites what the
 * previous cell set. SortButton draws the sort position number just right of its icon, and
 * ButtonIcon widens that icon to make room. updateUI refreshes the buttons and the arrow colors
 * after a look-and-feel change.
 */
package com.sysalor.table;

import com.sysalor.license.check.LicenseGuard;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * This class implements a version of a {@link SortTableRenderer}. It uses
 * a <code>JButton</code> to render the cell contents.
 * 
 * @see JButton
 * 
 * @see SortTableRenderer
 */
public class SortTableButtonRenderer extends SortTableRenderer {

    /**
     * These three buttons are shared by every header cell that prepareRenderer serves.
     */
    private SortButton descendingButton;
    private SortButton ascendingButton;
    private SortButton noSortButton;

    private SortArrowIcon descendingIcon;
    private SortArrowIcon descendingPressedIcon;
    private SortArrowIcon ascendingIcon;
    private SortArrowIcon ascendingPressedIcon;

    /**
     * When false, prepareRenderer leaves each button's pressed and armed state as it was.
     */
    protected boolean showButtonPress = true;

    private static class SortButton extends JButton {


        private final SortTableButtonRenderer owner;
        /**
         * These rectangles are reused by each paint call and reset before the layout fills them
         * in.
         */
        private Rectangle viewRect;
        private Rectangle textRect;
        private Rectangle iconRect;
        private int sortPosition;
        private int sortMode;
        /**
         * This is the width of the unwrapped icon, recorded by setIcon; it stays 0 on a button
         * that never got an icon.
         */
        private int iconWidth;


        private SortButton(SortTableButtonRenderer owner) {
            this.owner = owner;
            viewRect = new Rectangle();
            textRect = new Rectangle();
            iconRect = new Rectangle();

            sortPosition = 0;
            sortMode = 0;
            iconWidth = 0;
        }

        public void paint(Graphics g) {
            super.paint(g);
            // the sort position number is drawn only for positive positions and a sort mode other than 1
            if (sortPosition <= 0 || sortMode == 1) {
                return;
            }

            Insets i = getInsets();
            FontMetrics fm = g.getFontMetrics();
            viewRect.x = i.left;
            viewRect.y = i.top;
            // The view is the area inside the insets; a width of 100 with left and right insets of
            // 2 gives 96.
            viewRect.width = getWidth() - (i.right + viewRect.x);
            viewRect.height = getHeight() - (i.bottom + viewRect.y);

            textRect.x = textRect.y = textRect.width = textRect.height = 0;
            iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;

            // fm was taken before this font change, so the layout below uses the button's own
            // metrics, while the number is drawn in 11-point plain.
            g.setFont(getFont().deriveFont(Font.PLAIN, 11.0f));

            // layout the text and icon
            SwingUtilities.layoutCompoundLabel(
                this, // context
                fm, // font metrics
                getText(), // text
                getIcon(), // icon
                getVerticalAlignment(), // vert alignment
                getHorizontalAlignment(), // horizontal alignment
                getVerticalTextPosition(), // vertical text position
                getHorizontalTextPosition(), // horizontal text position
                viewRect, // view rect
                iconRect, // icon rect
                textRect, // text rect
                // gap between text and icon
                getText() == null ? 0
                    : 2 * 2);
            g.setColor(getForeground());
            // With the icon at x 50 and 8 pixels wide, the number starts at 59, inside the 4 extra
            // pixels ButtonIcon adds. The baseline is 2 pixels below the label's, and -1 means no
            // character is underlined.
            BasicGraphicsUtils.drawString(g, String.valueOf(sortPosition), -1, iconRect.x + iconWidth + 1, textRect.y + fm.getAscent() + 2);
        }


        public void setSortPosition(int position) {
            this.sortPosition = position;
        }


        public void setSortMode(int mode) {
            this.sortMode = mode;
        }


        public void setIcon(Icon icon) {
            if (icon != null) {
                // A non-null icon is wrapped so the layout reserves 4 extra pixels, while
                // iconWidth keeps the real width. A null icon passes through and leaves iconWidth
                // unchanged.
                super.setIcon(new ButtonIcon(icon));
                iconWidth = icon.getIconWidth();
            } else {
                super.setIcon(icon);
            }
        }


        public class ButtonIcon implements Icon, Serializable {

            Icon wrappedIcon;


            ButtonIcon(Icon icon) {
                wrappedIcon = icon;
            }


            public void paintIcon(Component c, Graphics g, int x, int y) {
                wrappedIcon.paintIcon(c, g, x, y);
            }


            public int getIconWidth() {
                // The extra 4 pixels are the room where paint draws the sort position number.
                return wrappedIcon.getIconWidth() + 4;
            }


            public int getIconHeight() {
                return wrappedIcon.getIconHeight();
            }

        }

    }

    public SortTableButtonRenderer() {
        LicenseGuard.start();
        // This button gets no normal or pressed icon, so an unsorted header shows only its text.
        noSortButton = createButton(null, null);
        descendingIcon = new SortArrowIcon(SortArrowIcon.DESCENDING, false, false);
        descendingPressedIcon = new SortArrowIcon(SortArrowIcon.DESCENDING, false, true);
        ascendingIcon = new SortArrowIcon(SortArrowIcon.ASCENDING, false, false);
        ascendingPressedIcon = new SortArrowIcon(SortArrowIcon.ASCENDING, false, true);
        descendingButton = createButton(descendingIcon, descendingPressedIcon);
        ascendingButton = createButton(ascendingIcon, ascendingPressedIcon);
    }


    private SortButton createButton(Icon icon, Icon pressedIcon) {
        SortButton button = new SortButton(this);
        button.setHorizontalAlignment(SwingConstants.LEFT);
        // A zero margin gives the text, icon and number the whole header width.
        Insets margin = new Insets(0, 0, 0, 0);
        button.setMargin(margin);
        // Placing the text left of the icon puts the arrow and the number after the label.
        button.setHorizontalTextPosition(SwingConstants.LEFT);
        button.setIcon(icon);
        button.setPressedIcon(pressedIcon);
        return button;
    }


    public JButton getAscendingButton() {
        return ascendingButton;
    }


    public JButton getDescendingButton() {
        return descendingButton;
    }


    public JButton getNoSortButton() {
        return noSortButton;
    }


    public boolean getShowButtonPress() {
        return showButtonPress;
    }


    /**
     * Returns a custom cell renderer (the <code>JButton</code>, in this case)
     * to be used for painting the header cell.
     */
    public Component prepareRenderer(int sortPosition, boolean ascending, int sortMode, boolean hasFocus, Object value, int column) {
        SortButton button;
        // a position of -1 means the column is not sorted
        if (sortPosition == -1) {
            button = noSortButton;
        } else if (ascending) {
            button = ascendingButton;
        } else {
            button = descendingButton;
        }
        // paint draws this number only when it is positive and the mode is not 1.
        button.setSortPosition(sortPosition);
        button.setSortMode(sortMode);
        button.setText((value == null) ? "" : value.toString());
        if (showButtonPress) {
            // Setting both flags lets the button look pressed while the cell has focus and look
            // released otherwise.
            button.getModel().setPressed(hasFocus);
            button.getModel().setArmed(hasFocus);
        }
        return button;
    }


    public void setShowButtonPress(boolean show) {
        showButtonPress = show;
    }


    public void updateUI() {
        // Each button gets the current look and feel's UI delegate, and each arrow icon is then
        // recolored with the same flags it was created with.
        SwingUtilities.updateComponentTreeUI(noSortButton);
        SwingUtilities.updateComponentTreeUI(ascendingButton);
        SwingUtilities.updateComponentTreeUI(descendingButton);
        descendingIcon.configureColors(false, false);
        descendingPressedIcon.configureColors(false, true);
        ascendingIcon.configureColors(false, false);
        ascendingPressedIcon.configureColors(false, true);
    }
}
