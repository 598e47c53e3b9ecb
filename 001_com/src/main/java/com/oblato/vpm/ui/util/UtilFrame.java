/*
 * Base Swing frame that registers the help key, sets a default window icon from the classpath and
 * offers helpers to center, show and restore the window. Callers set the public access-right flags
 * before calling initUIbyAccessRight, which turns down unreadable frames and calls the
 * recreateTitle hook for read-only ones.
 */
package com.oblato.vpm.ui.util;

import com.oblato.cpm.util.help.HelpManager;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class UtilFrame extends javax.swing.JFrame
{
    static Logger logger = Logger.getLogger(UtilFrame.class);
    /**
     * default icon resource when icon not set
     */
    private static final String defIconResource = "/com/oblato/vpm/images/wg_icon16.gif";

    protected UtilFrame _theFrame;

    public boolean needAccessRight = false;
    /**
     * Both flags start false, so initUIbyAccessRight returns false until arReadable is set.
     */
    public boolean arWritable = false;
    public boolean arReadable = false;
    public int accessRight = -1;
    
    public UtilFrame()
    {

        try
        {
            // register control key ".help"
            HelpManager.registerHelpKey(this);

            // getResource returns null when the image is not on the classpath, and the frame then
            // keeps the platform's default icon.
            URL iconURL = this.getClass().getResource(defIconResource);
            if (iconURL != null)
            {
                setIconImage(Toolkit.getDefaultToolkit().getImage(iconURL));
            }

            _theFrame = this;
        }
        catch (Exception e)
        {
            // Any exception during setup is printed and logged, and construction still completes.
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    public boolean initUIbyAccessRight()
    {
        if (!arReadable)
            return false;
        // Readable but not writable: the method still returns true, after calling the
        // recreateTitle hook.
        if (!arWritable)
        {
            recreateTitle();
        }
        return true;
    }

     /* hook for subclasses to mark the frame title read-only; called when readable but not writable */
    public void recreateTitle()
    {
    }

     /**
      * @return the name of this frame
      */
     public String getUtilFrameName()
     {
         return "UtilFrame";
     }

     public void reShow()
    {
        this.setVisible(true);
        // setState(NORMAL) restores the frame if it was iconified, before toFront raises it.
        this.setState(this.NORMAL);
        this.toFront();
    }
    
    public void showAtCenter(int width, int height)
    {
        this.setSize(width, height);
        showAtCenter();
    }
    public void snapToCenter()
    {
        // Uses the current size, e.g. an 800x600 frame on a 1920x1080 screen goes to (560, 240);
        // there is no clamp, so a frame larger than the screen gets negative coordinates.
        Dimension frameSize = this.getSize();
        Dimension screenSize = this.getToolkit().getScreenSize();

        this.setLocation((int)(screenSize.getWidth() - frameSize.getWidth())/2,
            (int)(screenSize.getHeight() - frameSize.getHeight())/2);
    }
    
    /**
     * Same placement as snapToCenter, then makes the frame visible.
     */
    public void showAtCenter()
    {
        Dimension frameSize = this.getSize();
        Dimension screenSize = this.getToolkit().getScreenSize();

        this.setLocation((int)(screenSize.getWidth() - frameSize.getWidth())/2,
            (int)(screenSize.getHeight() - frameSize.getHeight())/2);
        this.setVisible(true);
    }
}
