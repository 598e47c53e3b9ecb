/*
 * Draws several icons side by side as one Swing icon, and builds an HTML description of them for
 * display as text. Icons are painted left to right, each followed by a fixed gap. The size methods
 * report the summed widths and the tallest height. The description pairs each icon key with a
 * parameter string, formats it through a message pattern looked up by key, and for network icons
 * first splits the parameter into named parts.
 */
package com.oblato.vpm.ui.sitable;

import com.oblato.vpm.VpmUIManager;

import java.awt.Component;
import java.awt.Graphics;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

class CompoundIcon implements Icon
{
    private ArrayList<Icon> icons;
    /**
     * Pixels added after every icon, including the last, in both painting and width.
     */
    private static int gap = 2;
    /**
     * Each entry is {icon key, parameter}. The key selects both the message pattern and the image,
     * and must be present in VpmUIManager's description map.
     */
    private ArrayList<String[]> iconDetails;

    public CompoundIcon(ArrayList<Icon> icons, ArrayList<String[]> allIconDetails)
    {
        this.icons = icons;
        this.iconDetails = allIconDetails;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        int width = 0;
        for (Icon icon : icons)
        {
            icon.paintIcon(c, g, x + width, y);
            width += icon.getIconWidth() + gap;
        }
    }
    /**
     * An empty string, so anything that shows this object's string form shows no text.
     */
    public String toString()
    {
        return "";
    }
    
    public String getIconDescription()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        
        for( String [] pair : iconDetails)
        {
            String key = pair[0];
            Object [] parms = { pair[1] };            
            if(key.equals("network.normal.icon"))
            {
                String QOS = "";
                String TM = "";
                String RATE = "";
                // The parameter is parsed as "NAME:value" pairs joined by ";". For example
                // "QOS:a;RATE:c" yields {"a", "", "c"}; names that are not recognized are ignored
                // and missing ones stay empty.
                String [] tmp1 = ((String)parms[0]).split(";");
                for( int j=0; j<tmp1.length; j++)
                {
                    String [] tmp2 = tmp1[j].split(":");
                    if( tmp2[0].equals("QOS") )
                        QOS = tmp2[1];
                    else if( tmp2[0].equals("TM") )
                        TM = tmp2[1];
                    else if( tmp2[0].equals("RATE") )
                        RATE = tmp2[1];
                }
                parms = new Object [] {QOS, TM, RATE};
            }
            String text_account = MessageFormat.format(VpmUIManager.iconDescMap.get(key), parms);
            // The image source is the string form of the icon registered under the same key.
            sb.append("<p><img src=\"" + (ImageIcon)VpmUIManager.getIcon(key) + "\"/>&nbsp;&nbsp;"
                                        + text_account + "</p>");            
        }
        sb.append("</html>");
        return sb.toString();
    }

    public int getIconWidth()
    {
        int width = 0;
        // For example, two 16-pixel icons give 16+2+16+2 = 36.
        for (Icon icon : icons)
            width += icon.getIconWidth() + gap;
        return width;
    }

    public int getIconHeight()
    {
        int height = 0;
        for (Icon icon : icons)
            height = Math.max(height, icon.getIconHeight());
        return height;
    }
}
