// Stand-in for the JBuilder layout library (com.borland.jbcl.layout), written from its callers:
// lays out the visible components in one column, top to bottom.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * Column layout. The alignment (TOP, or FlowLayout's CENTER/RIGHT for middle/bottom) places the
 * column when it is shorter than the container; hgap and vgap surround it and vgap separates the
 * rows. With horizontal fill each component takes the full width; with vertical fill the last
 * component takes the height left over. The layout keeps no per-container state, so one instance
 * may lay out several containers.
 */
public class VerticalFlowLayout extends FlowLayout {
    public static final int TOP = 0;

    private boolean hfill;
    private boolean vfill;

    public VerticalFlowLayout() {
        this(TOP, 5, 5, true, false);
    }

    public VerticalFlowLayout(int align) {
        this(align, 5, 5, true, false);
    }

    public VerticalFlowLayout(boolean hfill, boolean vfill) {
        this(TOP, 5, 5, hfill, vfill);
    }

    public VerticalFlowLayout(int align, int hgap, int vgap, boolean hfill, boolean vfill) {
        super(align, hgap, vgap);
        this.hfill = hfill;
        this.vfill = vfill;
    }

    public void setHorizontalFill(boolean hfill) {
        this.hfill = hfill;
    }

    public void setVerticalFill(boolean vfill) {
        this.vfill = vfill;
    }

    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, true);
    }

    public Dimension minimumLayoutSize(Container target) {
        return layoutSize(target, false);
    }

    private Dimension layoutSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            int w = 0, h = 0, n = 0;
            for (Component c : target.getComponents()) {
                if (!c.isVisible()) continue;
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                w = Math.max(w, d.width);
                h += d.height;
                n++;
            }
            if (n > 1) h += (n - 1) * getVgap();
            Insets in = target.getInsets();
            return new Dimension(w + in.left + in.right + 2 * getHgap(), h + in.top + in.bottom + 2 * getVgap());
        }
    }

    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets in = target.getInsets();
            int hgap = getHgap(), vgap = getVgap();
            int maxw = target.getWidth() - in.left - in.right - 2 * hgap;
            int bottom = target.getHeight() - in.bottom - vgap;
            int total = 0, n = 0, last = -1;
            Component[] comps = target.getComponents();
            for (int i = 0; i < comps.length; i++) {
                if (!comps[i].isVisible()) continue;
                total += comps[i].getPreferredSize().height;
                n++;
                last = i;
            }
            if (n > 1) total += (n - 1) * vgap;
            int y = in.top + vgap;
            int room = bottom - y - total;
            if (!vfill && room > 0) {
                if (getAlignment() == CENTER) y += room / 2;
                else if (getAlignment() == RIGHT) y += room;
            }
            for (int i = 0; i <= last; i++) {
                Component c = comps[i];
                if (!c.isVisible()) continue;
                Dimension d = c.getPreferredSize();
                int w = hfill ? maxw : Math.min(d.width, maxw);
                int h = (vfill && i == last) ? Math.max(d.height, bottom - y) : d.height;
                c.setBounds(in.left + hgap, y, w, h);
                y += h + vgap;
            }
        }
    }
}
