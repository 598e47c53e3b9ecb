// Stand-in for the JBuilder layout library (com.borland.jbcl.layout), written from its callers:
// places components at the absolute positions given by their XYConstraints.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Absolute layout. A component added without XYConstraints sits at 0,0 in its preferred size.
 * A width or height set above 0 is the container's preferred size in that direction; otherwise
 * the size is the extent of the components.
 */
public class XYLayout implements LayoutManager2, Serializable {
    private static final XYConstraints DEFAULT = new XYConstraints(0, 0, -1, -1);

    private int width;
    private int height;
    private final Map<Component, XYConstraints> constraints = new HashMap<Component, XYConstraints>();

    public XYLayout() {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void addLayoutComponent(Component comp, Object cons) {
        if (cons instanceof XYConstraints) {
            XYConstraints c = (XYConstraints) cons;
            constraints.put(comp, new XYConstraints(c.x, c.y, c.width, c.height));
        }
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    private int[] bounds(Component comp, boolean preferred) {
        XYConstraints c = constraints.getOrDefault(comp, DEFAULT);
        Dimension d = (c.width > 0 && c.height > 0) ? null : preferred ? comp.getPreferredSize() : comp.getMinimumSize();
        return new int[] { c.x, c.y, c.width > 0 ? c.width : d.width, c.height > 0 ? c.height : d.height };
    }

    private Dimension layoutSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            int w = 0, h = 0;
            for (Component comp : target.getComponents()) {
                if (!comp.isVisible()) continue;
                int[] b = bounds(comp, preferred);
                w = Math.max(w, b[0] + b[2]);
                h = Math.max(h, b[1] + b[3]);
            }
            Insets in = target.getInsets();
            return new Dimension((width > 0 ? width : w) + in.left + in.right, (height > 0 ? height : h) + in.top + in.bottom);
        }
    }

    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, true);
    }

    public Dimension minimumLayoutSize(Container target) {
        return layoutSize(target, false);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }

    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets in = target.getInsets();
            for (Component comp : target.getComponents()) {
                if (!comp.isVisible()) continue;
                int[] b = bounds(comp, true);
                comp.setBounds(in.left + b[0], in.top + b[1], b[2], b[3]);
            }
        }
    }
}
