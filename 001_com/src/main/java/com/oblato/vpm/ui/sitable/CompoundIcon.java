/*
 * Draws several small icons in a row as one Icon for a table cell and builds an HTML description
 * of them. Drawing and sizing use the icons list, while the description walks iconDetails, whose
 * entries each hold an icon name and one argument. Each description line pairs the icon image with
 * text formatted from a VpmUIManager pattern for that name.
 */
package com.oblato.vpm.ui.sitable;

import com.oblato.vpm.VpmUIManager;

import java.awt.Component;
import java.awt.Graphics;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * To display several line icons in one cell, serial connected
 */

class CompoundIcon implements Icon {
    private ArrayList<Icon> icons;

    private ArrayList<String[]> iconDetails;

    /**
     * Pixels between icons, shared by all instances.
     */
    private static int gap = 2;

    public CompoundIcon(ArrayList<Icon> icons, ArrayList<String[]> iconDetails) {
        this.icons = icons;
        this.iconDetails = iconDetails;
    }

    /**
     * Icons are drawn left to right from x, each advanced by its width plus a 2-pixel gap.
     * For example, two 16-pixel icons are placed at x and x + 18.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        int delta = 0;
        for (Icon icon : this.icons) {
            icon.paintIcon(c, g, x + delta, y);
            delta += icon.getIconWidth() + this.gap;
        }
    }

    public String toString() {
        // Returns an empty string rather than the default object text.
        return "";
    }

    public String getIconDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        // Each entry needs at least two elements: the icon name, then a single format argument.
        for (String[] iconDetail : this.iconDetails) {// each line icon
            String iconName = iconDetail[0];
            Object[] iconArgs = new Object[] { iconDetail[1] };
            if (iconName.equals("network.normal.icon")) {
                String qos = "";
                String tm = "";
                String rate = "";
                // The argument is split on ';' into KEY:value parts; QOS, TM and RATE fill three
                // format arguments, and absent keys stay empty, so "QOS:a;RATE:b" yields {a, "",
                // b}.
                String[] qosTmRate = ((String) iconArgs[0]).split(";");
                for (int i = 0; i < qosTmRate.length; i++) {
                    String[] icon = qosTmRate[i].split(":");
                    if (icon[0].equals("QOS")) {
                        qos = icon[1];
                    } else if (icon[0].equals("TM")) {
                        tm = icon[1];
                    } else if (icon[0].equals("RATE")) {
                        rate = icon[1];
                    }
                }
                iconArgs = new Object[] { qos, tm, rate };
            }
            String content = MessageFormat
                    .format(VpmUIManager.iconDescMap.get(iconName), iconArgs);
            ImageIcon icon = (ImageIcon) VpmUIManager.getIcon(iconName);
            // The image source is the ImageIcon's own string form.
            sb.append("<p><img src=\"" + icon + "\"" + "/>" + "&nbsp;&nbsp;"
                    + content + "</p>");
        }
        sb.append("</html>");
        return sb.toString();
    }

    public int getIconWidth() {
        // A gap is added after every icon, the last one too, so two 16-pixel icons give 36; an
        // empty list gives 0.
        int w = 0;
        for (Icon icon : this.icons)
            w += icon.getIconWidth() + this.gap;
        return w;
    }

    public int getIconHeight() {
        int h = 0;
        for (Icon icon : this.icons)
            h = Math.max(h, icon.getIconHeight());
        return h;
    }
}
