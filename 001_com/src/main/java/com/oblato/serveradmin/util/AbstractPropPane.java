package com.oblato.serveradmin.util;

import com.oblato.vpm.ui.util.IUtilPane;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * Base pane with no-op button handlers; subclasses override only what they need. Its ok()
 * returning 0 lets CommonPropDialog close.
 */
public class AbstractPropPane extends JPanel implements IUtilPane
{
	private EventListenerList contentStatusListenersList = new EventListenerList();
	
	/**
	 * Register a content status listener to track the status of the content of this pane. 
	 */
	public void addContentStatusListener(ContentStatusListener listener) {
		contentStatusListenersList.add(ContentStatusListener.class, listener);
	}
	
	/**
	 * Remove a content status listener from this pane.
	 */
	public void removeContentStatusListener(ContentStatusListener listener) {
		contentStatusListenersList.remove(ContentStatusListener.class, listener);
	}

	/**
	 * Fire a content status event for the content status of this pane.
	 * 
	 * @param enabled - The content is valid or not. 
	 */
	protected void fireContentStatus(boolean enabled) {
		// EventListenerList stores flat pairs [class, listener], so the loop steps by 2 from
		// length-2. The last listener added is notified first.
		Object[] listeners = contentStatusListenersList.getListenerList();
		// Reversely process the registered listeners. 
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ContentStatusListener.class) {
				((ContentStatusListener)listeners[i+1]).notifyContentStatus(enabled);
			}
		}
	}
	
	/**
	 * The method should be overrided by the subclass.
	 */
	public boolean getContentState() {
		return true;
	}
		  
	/* (non-Javadoc)
	 * @see com.oblato.vpm.ui.util.IUtilPane#ok()
	 */
	public int ok() {
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see com.oblato.vpm.ui.util.IUtilPane#apply()
	 */
    public int apply()	{
    	return 0;
    }

    /* (non-Javadoc)
     * @see com.oblato.vpm.ui.util.IUtilPane#cancel()
     */
    public int cancel()	{
    	return 0;
    }

    /* (non-Javadoc)
     * @see com.oblato.vpm.ui.util.IUtilPane#help()
     */
    public int help()	{
    	return 0;
    }

	/* (non-Javadoc)
	 * @see com.oblato.vpm.ui.util.IUtilPane#getUserObject()
	 */
    public Object getUserObject() {
    	return null;
    }

	public void enableAVScanOptions()
	{
		// do nothing.
	}    
}
