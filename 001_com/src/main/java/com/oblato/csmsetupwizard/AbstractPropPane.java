/*
 * Base Swing panel that keeps a list of ContentStatusListener objects and sends them a boolean
 * content status through fireContentStatus, which subclasses call whenever their input becomes
 * complete or incomplete. The IUtilPane methods here are defaults that subclasses can override:
 * content state is true, ok, apply, cancel and help return 0, and the user object is null.
 */
package com.oblato.csmsetupwizard;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class AbstractPropPane extends JPanel implements IUtilPane {
    private EventListenerList contentStatusListenersList;

    public AbstractPropPane() {
        super();
        contentStatusListenersList = new EventListenerList();
    }

    public void addContentStatusListener(ContentStatusListener contentStatusListener) {
        contentStatusListenersList.add(ContentStatusListener.class, contentStatusListener);
    }
    
    public void removeContentStatusListener(ContentStatusListener contentStatusListener) {
        contentStatusListenersList.remove(ContentStatusListener.class, contentStatusListener);
    }
    
    protected void fireContentStatus(boolean contentStatus) {
        Object[] listeners = contentStatusListenersList.getListenerList();
        // The listener array holds class and listener pairs side by side, so the loop steps back
        // two at a time from the last pair and notifies the most recently added listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ContentStatusListener.class) {
                ContentStatusListener current = (ContentStatusListener)listeners[i + 1];
                current.notifyContentStatus(contentStatus);
            }
        }
    }
    public boolean getContentState() { 
        return true; 
    }
    public int ok() {return 0; }
    public int apply() { return 0; }
    public int cancel() { return 0; }
    public int help() { return 0; }
    public Object getUserObject() { return null; }
    
}
