/*
 * Base Swing panel for property dialogs. It holds ContentStatusListeners and notifies them through
 * fireContentStatus. By default getContentState returns true and ok, apply, cancel and help each
 * return 0. CommonPropDialog hosts such a pane, enables its OK and Apply buttons from these
 * notifications and acts on the ok() return code.
 */
package com.oblato.adminui.util;

import com.oblato.vpm.ui.util.IUtilPane;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class AbstractPropPane extends JPanel implements IUtilPane
{
    private EventListenerList contentStatusListenersList = new EventListenerList();

    public void addContentStatusListener(ContentStatusListener listener)
    {
        contentStatusListenersList.add(ContentStatusListener.class, listener);
    }

    public void removeContentStatusListener(ContentStatusListener listener)
    {
        contentStatusListenersList.remove(ContentStatusListener.class, listener);
    }

    protected void fireContentStatus(boolean contentStatus)
    {
        // Guaranteed to return a non-null array
        Object[] listeners = contentStatusListenersList.getListenerList();

        // Process the listeners last to first, notifying those
        // that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == ContentStatusListener.class)
            {
                ((ContentStatusListener) listeners[i + 1]).notifyContentStatus(contentStatus);
            }
        }
    }
    
    public boolean getContentState()
    {
        return true;
    }

    /**
     * Returning 0 makes CommonPropDialog go on with UtilDialog's own ok().
     */
    public int ok()
    {
        return 0;
    }

    public int apply()
    {
        return 0;
    }

    public int cancel()
    {
        return 0;
    }

    public int help()
    {
        return 0;
    }
    
    public Object getUserObject()
    {
        return null;
    }

    public void enableAVScanOptions() {}

}
