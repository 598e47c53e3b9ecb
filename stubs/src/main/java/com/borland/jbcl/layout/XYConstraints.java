// Stand-in for the JBuilder layout library (com.borland.jbcl.layout), written from its callers:
// the position and size of one component under an XYLayout.
package com.borland.jbcl.layout;

import java.io.Serializable;

/** x and y place the component; a width or height of -1 (or less) means its preferred size. */
public class XYConstraints implements Serializable {
    public int x;
    public int y;
    public int width;
    public int height;

    public XYConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
