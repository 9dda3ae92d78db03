package com.sysalor.table;

import com.sysalor.license.check.LicenseGuard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 *
 * <code>ArrowIcon</code> creates a triangular icon.
 * <p>
 * It can be drawn in either ascending (<code>ASCENDING</code>) or descending (<code>
 * DESCENDING</code>) direction and uses (<code>TERTIARY</code>, <code>PRIMARY</code>, and
 * <code>SECONDARY</code>) colors to give the appearance of a crisp color border.
 */
class ArrowIcon implements Icon {


    // -----------------------------------------------------------------------------------
    // CLASS DATA
    // -----------------------------------------------------------------------------------

    /** Descending. */
    public static final int DESCENDING = 0;

    /** Ascending. */
    public static final int ASCENDING = 1;

    /** Size. */
    private static final int SIZE = 11;
    // -----------------------------------------------------------------------------------



    // -----------------------------------------------------------------------------------
    // INSTANCE DATA
    // -----------------------------------------------------------------------------------
    /** Primary color. */
    protected Color primaryColor;

    /** Secondary color. */
    protected Color secondaryColor;

    /** Tertiary color. */
    protected Color tertiaryColor;

    /** Icon width and height. */
    private int size;

    /** Direction of the icon. */
    private int direction;
    // -----------------------------------------------------------------------------------


    // -----------------------------------------------------------------------------------
    // CONSTRUCTION
    // -----------------------------------------------------------------------------------

    /**
     * Constructor.
     *
     * @param direction One of DESCENDING or ASCENDING.
     * @param raised True to use the lighter color set.
     * @param pressed True to use the higher contrast color set.
     *
     * @see ArrowIcon#configure(Color, Color, Color,int,int)
     */
    public ArrowIcon(int direction, boolean raised, boolean pressed) {
        LicenseGuard.start();

        // raised picks the lighter color set and pressed the higher-contrast one; the colors come
        // from the current look and feel when the icon is built.
        if (raised) {
            if (pressed) {
                configure(UIManager.getColor("controlLtHighlight"), UIManager
                        .getColor("controlDkShadow"), UIManager.getColor("controlShadow"), SIZE,
                        direction);
            }
            else {
                configure(UIManager.getColor("controlHighlight"), UIManager.getColor("controlShadow"),
                        UIManager.getColor("control"), SIZE, direction);
            }
        }
        else {
            if (pressed) {
                configure(UIManager.getColor("controlDkShadow"), UIManager
                        .getColor("controlLtHighlight"), UIManager.getColor("controlShadow"), SIZE,
                        direction);
            }
            else {
                configure(UIManager.getColor("controlShadow"), UIManager.getColor("controlHighlight"),
                        UIManager.getColor("control"), SIZE, direction);
            }
        }
    }
    // -----------------------------------------------------------------------------------


    /**
     * Constructor.
     *
     * @param primaryColor Primary color.
     * @param secondaryColor Secondary color.
     * @param tertiaryColor Tertiary color.
     * @param size Size.
     * @param direction Direction.
     */
    public ArrowIcon(Color primaryColor, Color secondaryColor, Color tertiaryColor, int size,
            int direction) {
        LicenseGuard.start();
        configure(primaryColor, secondaryColor, tertiaryColor, size, direction);
    }


    // -----------------------------------------------------------------------------------
    // METHODS
    // -----------------------------------------------------------------------------------

    /**
     * Draws the icon as a triangle whose widest rows are at the top, narrowing down to a point.
     * Each row pair has a primary left edge, a tertiary fill and a secondary right edge.
     *
     * @param g Graphics.
     * @param x X position of the icon.
     * @param y Y position of the icon.
     */
    private void paintAscending(Graphics g, int x, int y) {

        int column;
        int row;
        int maxColumn;

        // Top rows
        g.setColor(primaryColor);
        g.drawLine(x, y, x + size - 1, y);
        g.drawLine(x, y + 1, x + size - 3, y + 1);

        g.setColor(secondaryColor);
        g.drawLine(x + size - 2, y + 1, x + size - 1, y + 1);
        column = x + 1;
        row = y + 2;
        maxColumn = size - 6;

        // Each pass draws two rows, moves the left edge right by one and makes the fill two pixels
        // narrower; with size 11 the passes start at rows 2, 4, 6 and 8, and a single tip pixel
        // finishes row 10.
        while (row + 1 < y + size) {
            g.setColor(primaryColor);
            g.drawLine(column, row, column + 1, row);
            g.drawLine(column, row + 1, column + 1, row + 1);

            // The fill is skipped once it has no width left, leaving only the two edges.
            if (0 < maxColumn) {
                g.setColor(tertiaryColor);
                g.drawLine(column + 2, row, column + 1 + maxColumn, row);
                g.drawLine(column + 2, row + 1, column + 1 + maxColumn, row + 1);
            }

            g.setColor(secondaryColor);
            g.drawLine(column + maxColumn + 2, row, column + maxColumn + 3, row);
            g.drawLine(column + maxColumn + 2, row + 1, column + maxColumn + 3, row + 1);
            column++;
            row += 2;
            maxColumn -= 2;
        }

        g.setColor(primaryColor);
        g.drawLine(x + (size / 2), y + size - 1, x + (size / 2), y + size - 1);
    }


    /**
     * Draws the icon as a triangle with a point at the top, widening downwards, followed by a
     * bottom border. Each row pair has a primary left edge, a tertiary fill and a secondary
     * right edge.
     *
     * @param g Graphics.
     * @param x X position of the icon.
     * @param y Y position of the icon.
     */
    private void paintDescending(Graphics g, int x, int y) {

        int column;
        int row;
        int maxColumn;

        // NOTE: Draw the primary triangle
        g.setColor(primaryColor);
        column = x + (size / 2);
        g.drawLine(column, y, column, y);
        column--;
        row = y + 1;
        maxColumn = 0;

        // Starting from a one-pixel tip, each pass widens by two pixels and moves left by one;
        // with size 11 the passes start at rows 1, 3, 5 and 7, and the last three rows are the
        // bottom border.
        while (row + 3 < y + size) {
            g.setColor(primaryColor);
            g.drawLine(column, row, column + 1, row);
            g.drawLine(column, row + 1, column + 1, row + 1);

            if (0 < maxColumn) {
                g.setColor(tertiaryColor);
                g.drawLine(column + 2, row, column + 1 + maxColumn, row);
                g.drawLine(column + 2, row + 1, column + 1 + maxColumn, row + 1);
            }

            g.setColor(secondaryColor);
            g.drawLine(column + maxColumn + 2, row, column + maxColumn + 3, row);
            g.drawLine(column + maxColumn + 2, row + 1, column + maxColumn + 3, row + 1);
            column--;
            row += 2;
            maxColumn += 2;
        }

        // NOTE: Draw the 3D bottom border:
        g.setColor(primaryColor);
        g.drawLine(x, y + size - 3, x + 1, y + size - 3);
        g.setColor(secondaryColor);
        g.drawLine(x + 2, y + size - 2, x + size - 1, y + size - 2);
        g.drawLine(x, y + size - 1, x + size - 1, y + size - 1);
    }


    /**
     * Full height.
     *
     * @return  Height.
     */
    public int getIconHeight() {
        return size;
    }


    /**
     * Full width.
     *
     * @return  Width.
     */
    public int getIconWidth() {
        return size;
    }


    /**
     * Stores the colors, size and direction.
     *
     * @param primaryColor Primary.
     * @param secondaryColor Secondary.
     * @param tertiaryColor Tertiary.
     * @param size Size.
     * @param direction Direction.
     */
    private void configure(Color primaryColor, Color secondaryColor, Color tertiaryColor, int size,
            int direction) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.size = size;
        this.direction = direction;
    }


    /**
     * Draw the ascending or descending triangle.
     *
     * @param c Component.
     * @param g Graphics.
     * @param x X position of the icon.
     * @param y Y position of the icon.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Any direction other than the two constants paints nothing.
        switch (direction) {
            case DESCENDING:
                paintDescending(g, x, y);

                break;

            case ASCENDING:
                paintAscending(g, x, y);

                break;
        }
    }

    // -----------------------------------------------------------------------------------

}
