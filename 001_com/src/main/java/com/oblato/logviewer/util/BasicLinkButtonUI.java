/*
 * Metal button UI that paints a JLinkButton's text as a hyperlink. On each paint it picks the
 * foreground from the button's pressed, visited, normal or disabled link colour, lets the Metal UI
 * draw the text, then draws an underline under the text rectangle according to the link behaviour.
 * One shared instance serves every button, which works because it keeps no per-component state.
 */
package com.oblato.logviewer.util;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * Customized UI for a link button.
 *
 */
class BasicLinkButtonUI extends MetalButtonUI {
    private static final BasicLinkButtonUI ui = new BasicLinkButtonUI();

    public BasicLinkButtonUI() {
        super();
    }

    /**
     * Returns the shared UI instance.
     */
    public static ComponentUI createUI(JComponent b) {
        return ui;
    }

    /** 
     * Sets the button text color based on the link type, and calls the superclass 
     * in order to paint the text.  This method also adds the underline mark. 
     */
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
        // The cast assumes this UI is installed only on a JLinkButton; any other component fails
        // here.
        JLinkButton b = (JLinkButton) c;
        ButtonModel model = b.getModel();
        if (model.isEnabled()) {
            if (model.isPressed()) {
                b.setForeground(b.getActiveLinkColor());
            } else if (b.isLinkVisited()) {
                b.setForeground(b.getVisitedLinkColor());
            } else {
                b.setForeground(b.getLinkColor());
            }
        } else if (b.getDisabledLinkColor() != null) {
            b.setForeground(b.getDisabledLinkColor());
        }

        super.paintText(g, c, textRect, text);

        int linkBehavior = b.getLinkBehavior();
        boolean drawLine = false;

        // Behaviour 1 underlines only on rollover
        if (linkBehavior == 1) {
            if (model.isRollover()) {
                drawLine = true;
            }
        } else {
            // Behaviours 0 and 3 always underline; any other draws no underline
            if ((linkBehavior == 0) 
                    || (linkBehavior == 3)) {
                drawLine = true;
            } 
        }

        if (drawLine == false) {
            return;
        }

        FontMetrics fm = g.getFontMetrics();
        int x = textRect.x + getTextShiftOffset();
        // Puts the underline on the last pixel row of the text's line height. For example,
        // textRect.y 4, ascent 11, descent 3 and no shift give y = 17. The text shift offset keeps
        // the line under pressed, shifted text.
        int y = textRect.y + fm.getAscent() + fm.getDescent() + getTextShiftOffset() - 1;
        if (model.isEnabled()) {
            g.setColor(b.getForeground());
            g.drawLine(x, y, x + textRect.width - 1, y);
        } else {
            // Disabled links get a line in a brightened background colour instead of the
            // foreground.
            g.setColor(b.getBackground().brighter());
            g.drawLine(x, y, x + textRect.width - 1, y);
        }
    }
}
