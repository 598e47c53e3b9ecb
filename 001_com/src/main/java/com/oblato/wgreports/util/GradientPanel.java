/*
 * Paints a panel through the java2d Surface render callback as a two-colour linear gradient,
 * optionally rounding the corners of one side or all of them. It then draws an optional title near
 * the left edge, centred vertically and shortened with "..." when it would not fit beside a
 * blocked width on the right. The setters only store fields, which render reads on its next call.
 * render also records the measured title area, which getTitleSize returns.
 */
package com.oblato.wgreports.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

import java2d.Surface;

import org.jdesktop.swingx.JXFrame;

/**
 * Gradient panel with optional rounded corners and title.
 */
public class GradientPanel extends Surface {

    /** general fonts name. */
    public static String fontName = "SansSerif";

    /**
     * For no rounding corners.
     */
    public static final int NONE = 0;

    /**
     * For rounding top corners.
     */
    public static final int TOP = 1;

    /**
     * For rounding bottom corners.
     */
    public static final int BOTTOM = 2;

    /**
     * For rounding left corners.
     */
    public static final int LEFT = 3;

    /**
     * for rounding right corners.
     */
    public static final int RIGHT = 4;

    /**
     * For rounding all corners.
     */
    public static final int ALL = 5;

    /*
    * Common data
    */
    private static Color clearBGColor = new Color(224, 223, 227);
    /*
     * Position dependent data
     */
    private int arcW = 10;
    private int arcH = 10;
    private String title = null;
    private Color titleColor = Color.white;
    private Font titleFont;
    /**
     * Written by render as title width plus 8 by panel height; stays 0x0 until a non-empty title
     * is rendered.
     */
    private Dimension titleSize = new Dimension(0, 0);
    /**
     * Width reserved on the right; render subtracts it from the panel width before deciding to
     * truncate.
     */
    private Dimension blockedSize = new Dimension(0, 0);
    private Color upperColor;
    private Color lowerColor;
    private boolean topToBottom = true;
    /**
     * Matched against TOP..ALL in render; any other value paints a plain rectangle.
     */
    private int roundCorners = NONE;

    public GradientPanel() {
        this(null, Color.lightGray, Color.black);
    }

    public GradientPanel(String title) {
        this(title, new Color(250,0,0), new Color(134, 54, 54));
    }

    public GradientPanel(Color upper, Color lower) {
        this(null, upper, lower);
    }

    public GradientPanel(String title, Color up, Color down) {
        // The static colour is reset from a new JXFrame's background on every construction, so it
        // is shared by all instances.
        clearBGColor = (new JXFrame()).getBackground();
        setBackground(clearBGColor);
        this.title = title;
        upperColor = up;
        lowerColor = down;
        titleFont = new Font(fontName, Font.BOLD, 18);
        setPreferredSize(new Dimension(40, 32));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(Color color) {
        titleColor = color;
    }

    public void setTitleFont(Font font) {
        titleFont = font;
    }

    public void setBackgroundColors(Color upper, Color lower) {
        lowerColor = lower;
        upperColor = upper;
    }

    public void setRoundCorners(int what) {
        roundCorners = what;
    }


    public void setArcWidth(int width) {
        arcW = width;
    }

    public void setArcHeight(int height) {
        arcH = height;
    }

    public void setArc(int width, int height) {
        arcW = width;
        arcH = height;
    }

    public void setGradientType(boolean tb) {
        topToBottom = tb;
    }

    public Dimension getTitleSize() {
        return titleSize;
    }

    public void setBlockedSize(Dimension dim) {
        if (dim == null) {
            blockedSize.setSize(0, 0);
        } else {
            blockedSize.setSize(dim);
        }
    }

    public void render(int w, int h, Graphics2D g2) {
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        GradientPaint gp;
        if (topToBottom) {
            // Runs upward from lowerColor at the bottom edge to upperColor at 10% of the height;
            // the acyclic paint keeps upperColor above that, e.g. h=32 gives pure upperColor for y
            // below 3.2.
            gp = new GradientPaint(1, h, lowerColor, 1, (float) 0.1 * h, upperColor);
        } else {
            // Diagonal from the top-left corner to the point at 65% of width and height.
            gp = new GradientPaint(0, 0, upperColor, (float) 0.65 * w, 0.65F * h, lowerColor);
        }
        g2.setPaint(gp);
        if (roundCorners == ALL) {
            g2.fillRoundRect(0, 0, w, h, arcW, arcH);
        } else if (roundCorners == TOP) {
            // The rectangle over the lower half squares off the bottom corners, so only the top
            // ones stay rounded; the other one-sided cases do the same for their opposite half.
            g2.fillRoundRect(0, 0, w, h, arcW, arcH);
            g2.fillRect(0, h / 2, w, h);
        } else if (roundCorners == BOTTOM) {
            g2.fillRect(0, 0, w, h / 2);
            g2.fillRoundRect(0, 0, w, h, arcW, arcH);
        } else if (roundCorners == LEFT) {
            g2.fillRect(w / 2, 0, w, h);
            g2.fillRoundRect(0, 0, w, h, arcW, arcH);
        } else if (roundCorners == RIGHT) {
            g2.fillRect(0, 0, w / 2, h);
            g2.fillRoundRect(0, 0, w, h, arcW, arcH);
        } else {
            g2.fillRect(0, 0, w, h);
        }

        if (title != null && title.length() > 0) {
            g2.setColor(titleColor);
            g2.setFont(titleFont);
            FontRenderContext ctx = g2.getFontRenderContext();
            TextLayout layout = new TextLayout(title, titleFont, ctx);
            Rectangle2D bounds = layout.getBounds();
            // for text drawing
            int hh = (int) bounds.getHeight();
            // for title area size
            titleSize.setSize(bounds.getWidth() + 8, h);
            // The baseline hh + (h - hh) / 2 centres the text bounds vertically, e.g. h=32, hh=13
            // gives baseline 22.
            g2.drawString(truncateTitle(ctx, title, titleSize.width, w - blockedSize.width),
                    8, hh + (h - hh) / 2);
        }
    }

    /**
     * Recurses while the width plus 5 reaches pw and more than 5 characters remain, each time
     * keeping all but the last 5 characters and appending "...", a net loss of 2. For example
     * "Quarterly Report" becomes "Quarterly R..." then "Quarterly...", stopping when it fits or
     * when 5 or fewer characters remain.
     */
    private String truncateTitle(FontRenderContext ctx, String title, int tw, int pw) {
        int ml = 5;
        int len = title.length() - ml;
        if (tw + ml >= pw && len > 0) {
            String nt = title.substring(0, len) + "...";
            TextLayout layout = new TextLayout(nt, titleFont, ctx);
            Rectangle2D bounds = layout.getBounds();
            return truncateTitle(ctx, nt, (int) bounds.getWidth() + 8, pw);
        }
        return title;
    }
}
