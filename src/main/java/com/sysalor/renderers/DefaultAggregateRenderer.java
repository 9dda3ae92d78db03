package com.sysalor.renderers;

import com.sysalor.license.check.LicenseGuard;
import com.sysalor.tree.TreeTable;
import com.sysalor.tree.TreeTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

/**
 * Renderer that delegates rendering to specified renderer but then renders
 * footer rows to guarantee standard appearance.
 * 
 */
public class DefaultAggregateRenderer extends DefaultRenderer {

    protected DefaultRenderer defaultRenderer;

    protected Color defaultLevelBackground;

    protected Color defaultLevelForeground;


    /**
     * The delegate does all rendering and receives the color setters, so it must be non-null.
     */
    public DefaultAggregateRenderer(DefaultRenderer defaultRenderer) {
	LicenseGuard.start();
	setDefaultRenderer(defaultRenderer);
    }


    /**
     * Active if getLevelBackGround() not overridden
     * 
     * @return - the default level background
     */
    public Color getDefaultLevelBackground() {
	return defaultLevelBackground;
    }


    /**
     * Active if getLevelForeground() not overridden
     * 
     * @return - the default level foreground or text color
     */
    public Color getDefaultLevelForeground() {
	return defaultLevelForeground;
    }


    /**
     * Gets the underlying DefaultRenderer that this renderer delegates to.
     * 
     * @return - the underlying DefaultRenderer that this renderer delegates
     */
    public DefaultRenderer getDefaultRenderer() {
	return defaultRenderer;
    }


    /**
     * Overridden to support different background by level. The default level
     * background will be used unless overidden by subclass
     * 
     * @param level
     * @param row
     * @param column
     */
    public Color getLevelBackGround(int level, int row, int column) {
	// Subclasses override this to vary color by level. A null result leaves the delegate's
	// background.
	return getDefaultLevelBackground();
    }


    /**
     * Overridden to support different foreground by level. The default level
     * foreground will be used unless overidden by subclass
     * 
     * @param level
     * @param row
     * @param column
     */
    public Color getLevelForeground(int level, int row, int column) {
	return getDefaultLevelForeground();
    }


    /**
     * Delegates to the underlying renderer, then applies a bold font and the
     * level colors to footer rows.
     * 
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
	    boolean isSelected, boolean hasFocus, int row, int column) {
	// get component from underlying renderer
	Component result = defaultRenderer.getTableCellRendererComponent(
		table, value, isSelected, hasFocus, row, column);
	// The table must be a TreeTable whose model is a TreeTableModel; any other table fails these
	// casts.
	TreeTableModel model = (TreeTableModel) ((TreeTable) table).getModel();
	if (model.isFooter(row)) {

	    // The bold font is derived from this renderer's own font, not the delegate's.
	    Font derived = getFont().deriveFont(Font.BOLD);
	    defaultRenderer.setFont(derived);

	    // Level colors apply only to unselected footer cells with non-empty text, so selection
	    // highlighting and blank footer cells keep the delegate's colors. A null from either level
	    // getter also keeps the delegate's color.
	    if (!isSelected && value != null && !value.toString().equals("")) {
		int level = model.getLevel(row);
		Color customBackground = getLevelBackGround(level, row, column);
		if (customBackground != null) {
		    result.setBackground(customBackground);
		}
		Color customForeground = getLevelForeground(level, row, column);
		if (customForeground != null) {
		    result.setForeground(customForeground);
		}
	    }
	}

	return result;
    }


    /**
     * Active if getLevelBackGround() not overridden
     * 
     * @param color
     */
    public void setDefaultLevelBackground(Color color) {
	defaultLevelBackground = color;
    }


    /**
     * Active if getLevelForeground() not overridden
     * 
     * @param color
     */
    public void setDefaultLevelForeground(Color color) {
	this.defaultLevelForeground = color;
    }


    /**
     * Sets the DefaultRenderer to delegate all rendering to.
     * @param newDefaultRenderer
     */
    public void setDefaultRenderer(DefaultRenderer newDefaultRenderer) {
	defaultRenderer = newDefaultRenderer;
    }


    /**
     * Overriden to pass call to underlying renderer
     * 
     * @param color
     */
    public void setEvenColor(Color color) {
	// Set on both so this renderer's getters agree with what the delegate paints.
	super.setEvenColor(color);
	defaultRenderer.setEvenColor(color);
    }


    /**
     * Overriden to pass call to underlying renderer
     * 
     * @param color
     */
    public void setOddColor(Color color) {
	super.setOddColor(color);
	defaultRenderer.setOddColor(color);
    }


    /**
     * Overriden to pass call to underlying renderer
     * 
     * @param numSpaces
     */
    public void setSpaces(int numSpaces) {
	super.setSpaces(numSpaces);
	defaultRenderer.setSpaces(numSpaces);
    }


    /**
     * Overriden to pass call to underlying renderer
     * 
     * @param boo
     */
    public void setSpacing(boolean boo) {
	super.setSpacing(boo);
	// super.setSpacing has already stored boo in spacing, so the delegate receives the same value.
	defaultRenderer.setSpacing(spacing);
    }
}
