package com.oblato.vpm.ui.sipane;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 *
* A debugging selectable label class. Just a passive Label that just paints itself
 * differently when selected by using alpha coloring.
 */
class HighlightLabel extends JLabel {
    private boolean selected = false;

    /**
     *
     * @param icon
     */
    public HighlightLabel(ImageIcon icon) {
        super(icon);
    }

    /**
     *
     * @return The height of the icon.
     */
    public int getMaxHeight() {
        // Requires an icon. The constructor's icon is assumed to still be set.
        return getIcon().getIconHeight();
    }

    /**
     *
     * @param s
     */
    public void setSelected(boolean s) {
        selected = s;
    }

    /**
     *
     * @param g
     */
    public void paintComponent(Graphics g) {
        if (!selected) {
            super.paintComponent(g);
        } else {
            Graphics2D g2 = (Graphics2D) g;
            // Keep the caller's composite so the half-transparent one does not carry over to later
            // painting on the same Graphics.
            Composite c = g2.getComposite();

            // A selected label is drawn at 50% opacity over whatever lies behind it.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            super.paintComponent(g2);
            g2.setComposite(c);
        }
    }
}
