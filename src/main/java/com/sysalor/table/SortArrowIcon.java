package com.sysalor.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.UIManager;

import com.sysalor.license.check.LicenseGuard;

class SortArrowIcon implements Icon,Serializable {

    /**
     * An icon rendered pointing up (typically used for
     * an ascending sort.
     */
    public static final int ASCENDING = 0;
    /**
     * An icon rendered pointing down (typically used for
     * a descending sort.
     */
    public static final int DESCENDING = 1;
    /**
     * Width and height of icons made with the UIManager constructor.
     */
    private static final int ICON_SIZE = 11;

    /**
     * The color of the lit edges of the icon
     */
    protected Color highlightColor;
    /**
     * The color of the shaded edges of the icon
     */
    protected Color shadowColor;
    /**
     * The color the arrow is filled with
     */
    protected Color fillColor;
    /**
     * The icon is square; width and height both return size.
     */
    private int size;
    private int style;

    /**
     * Creates a standard size Icon in ascending or descending
     * style. The colors are taken from the UIManager, depending on
     * whether the icon is raised and whether it is dark.
     */
    public SortArrowIcon(int st,boolean raised,boolean dark) {
        LicenseGuard.start();
        style=st;
        // style must be set before configureColors, which passes it back through setColors.
        configureColors(raised,dark);
    }

    /**
     * Creates a SortArrowIcon with the specified colors, size and style.
     */
    public SortArrowIcon(Color highlight,Color shadow,Color fill,int size,int style) {
        LicenseGuard.start();
        setColors(highlight,shadow,fill,size,style);
    }

    private void paintDescending(Graphics g,int x,int y) {
        g.setColor(highlightColor);
        g.drawLine(x,y,x + size - 1,y);
        // Top edge in two rows; the right end of the second row is shaded to give a bevel.
        g.drawLine(x,y + 1,x + size - 3,y + 1);
        g.setColor(shadowColor);
        g.drawLine(x + size - 2,y + 1,x + size - 1,y + 1);

        // Each step moves the two sides 1 px inward and 2 px down, with fill width conv shrinking
        // by 2; with size 11 conv runs 5, 3, 1, -1 over rows y+2 to y+9.
        for(int mass_x=x + 1,mass_y=y + 2,conv=size - 6;mass_y + 1 < y + size;mass_x++,mass_y+=2,conv-=2) {
            g.setColor(highlightColor);
            g.drawLine(mass_x,mass_y,mass_x + 1,mass_y);
            g.drawLine(mass_x,mass_y + 1,mass_x + 1,mass_y + 1);
            // Once the sides meet, no fill is drawn between them.
            if(0 < conv) {
                g.setColor(fillColor);
                g.drawLine(mass_x + 2,mass_y,mass_x + 1 + conv,mass_y);
                g.drawLine(mass_x + 2,mass_y + 1,mass_x + 1 + conv,mass_y + 1);
            }
            g.setColor(shadowColor);
            g.drawLine(mass_x + conv + 2,mass_y,mass_x + conv + 3,mass_y);
            g.drawLine(mass_x + conv + 2,mass_y + 1,mass_x + conv + 3,mass_y + 1);
        }

        g.setColor(highlightColor);
        // Single pixel at the tip.
        g.drawLine(x + size / 2,y + size - 1,x + size / 2,y + size - 1);
    }

    private void paintAscending(Graphics g,int x,int y) {
        g.setColor(highlightColor);
        int p=x + size/2;
        g.drawLine(p,y,p,y);
        p--;
        // Mirror of the descending pattern: rows widen by 2 going down while p moves left, then a
        // base is drawn.
        for(int q=y+1,i=0;q+3<y+size;q+=2,p--,i+=2) {
            g.setColor(highlightColor);
            g.drawLine(p,q,p+1,q);
            g.drawLine(p,q+1,p+1,q+1);
            if(0<i) {
                g.setColor(fillColor);
                g.drawLine(p+2 ,q,p+1+i ,q);
                g.drawLine(p+2,q+1,p+1+i, q+1);
            }
            g.setColor(shadowColor);
            g.drawLine(p+2+i  ,q,p+3+i,q);
            g.drawLine(p+2+i,q+1,p+3+i  ,q+1);
        }
        g.setColor(highlightColor);
        g.drawLine(x,y+size-3,x+1,y+size-3);

        g.setColor(shadowColor);
        g.drawLine(x+2,y+size-2,x+size-1,y+size-2);
        // The bottom line spans the icon width.
        g.drawLine(x,y+size-1,x+size-1,y+size-1);
    }

    /**
     * Returns the standard size icon height.
     */
    public int getIconHeight() {
        return size;
    }

    /**
     * Returns the standard size icon width.
     */
    public int getIconWidth() {
        return size;
    }

    private void setColors(Color highlight,Color shadow,Color fill,int size,int style) {
        highlightColor=highlight;
        shadowColor=shadow;
        fillColor=fill;
        this.size=size;
        this.style=style;
    }

    /**
     * Paints the indicator.
     */
    public void paintIcon(Component c,Graphics g,int x,int y) {
        switch(style) {
            case ASCENDING:paintAscending(g,x,y);
                       break;
            case DESCENDING:paintDescending(g,x,y);
                        break;
            // Unknown styles paint nothing.
            default:break;
        }
    }
    /**
     * Picks the icon colors from the UIManager.
     */
    public void configureColors(boolean raised,boolean dark) {
        // The first flag selects the raised variant; highlight and shadow swap between raised and
        // sunken, and dark switches to the stronger shades.
        if(raised) {
            if(dark) {
                setColors(UIManager.getColor("controlLtHighlight"),
                        UIManager.getColor("controlDkShadow"),
                        UIManager.getColor("controlShadow")  ,
                        ICON_SIZE, style);
            } else {
                setColors(UIManager.getColor("controlHighlight"),
                        UIManager.getColor("controlShadow"),
                        UIManager.getColor("control"),ICON_SIZE, style);
            }
        } else {
            if(dark) {
                setColors(UIManager.getColor("controlDkShadow"),
                        UIManager.getColor("controlLtHighlight"),
                        UIManager.getColor("controlShadow")  ,
                        ICON_SIZE, style);
            } else {
                setColors(UIManager.getColor("controlShadow"),
                        UIManager.getColor("controlHighlight"),
                        UIManager.getColor("control"),ICON_SIZE, style);
            }
        }
    }
}
