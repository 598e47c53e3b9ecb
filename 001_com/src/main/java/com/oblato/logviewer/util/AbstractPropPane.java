/*
 * Base Swing panel for property dialogs. It keeps a list of content-status listeners that
 * subclasses notify through fireContentStatus. It also supplies IUtilPane defaults: ok, apply,
 * cancel and help all return 0, and the content state is always valid. CommonPropDialog registers
 * itself as a listener and reads getContentState to enable or disable its OK and Apply buttons.
 */
package com.oblato.logviewer.util;

import com.oblato.vpm.ui.util.IUtilPane;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * Base class for property panels.
 *
 */
public class AbstractPropPane extends JPanel implements IUtilPane {
    private EventListenerList contentStatusListenersList = new EventListenerList();

    /**
     * Adds a content status listener.
     * @param listener a content status listener
     */
    public void addContentStatusListener(ContentStatusListener listener) {
        contentStatusListenersList.add(ContentStatusListener.class, listener);
    }

    /**
     * Removes a content status listener.
     * @param listener a content status listener
     */
    public void removeContentStatusListener(ContentStatusListener listener) {
        contentStatusListenersList.remove(ContentStatusListener.class, listener);
    }

    /**
     * Notifies all listeners registered for content status changes.
     * @param status return value from <code>getContentState</code>
     */
    protected void fireContentStatus(boolean status) {
        // EventListenerList stores class/listener pairs in one flat array, so the loop walks the
        // pairs from the end and notifies listeners in reverse order of registration.
        Object[] listeners = contentStatusListenersList.getListenerList();

        // Notify all the listeners
        for (int idx = listeners.length - 2; idx >= 0; idx -= 2) {
            if (listeners[idx] == ContentStatusListener.class) {
                ContentStatusListener contentStatusListener = (ContentStatusListener)listeners[idx + 1];
                contentStatusListener.notifyContentStatus(status);
            }
        }
    }

    /**
     * Returning true means a dialog built on a subclass that does not override this starts with OK
     * and Apply enabled.
     */
    public boolean getContentState() {
        return true;
    }
    
    /**
     * 0 is the value CommonPropDialog treats as "close the dialog normally".
     */
    public int ok() {
        // do nothing
        return 0;
    }

    public int apply() {
        // do nothing
        return 0;
    }

    public int cancel() {
        // do nothing
        return 0;
    }

    public int help() {
        // do nothing
        return 0;
    }
    
    public Object getUserObject() {
        return null;
    }
    
    public void enableAVScanOptions() {
       
    }
}
