package com.oblato.vpm.ui.util;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * Base for property panes. Every hook returns a neutral default (true, OK_OPTION, null or no-op),
 * so a subclass overrides only what it uses.
 */
public class AbstractPropPane extends JPanel implements IUtilPane {

	/**
	 * the listener list.
	 */
	private final EventListenerList contentStatusListenersList = new EventListenerList();

	/**
	 * Indicates whether this is used as the view panel.
	 */
	private boolean viewOnly = false;

	/**
	 * Set the properties panel to be used as view only or not (editable).
	 */
	public void setViewOnly(boolean viewOnly) {
		this.viewOnly = viewOnly;
		// View-only always means disabled. A subclass gets this only by overriding setGUIEnabled,
		// which does nothing here.
		setGUIEnabled(!viewOnly);
	}

	/**
	 * Checks if this properties panel is used as view only or not (editable).
	 */
	public boolean isViewOnly() {
		return viewOnly;
	}

	/**
	 * Set the panel to be enabled or disabled.
	 */
	public void setGUIEnabled(boolean bEnabled) {
		// do nothing
	}

	/**
	 * Adds a contentStatusListener object to the list.
	 */
	public void addContentStatusListener(ContentStatusListener listener) {
		contentStatusListenersList.add(ContentStatusListener.class, listener);
	}

	/**
	 * Removes a contentStatusListener object from the list.
	 */
	public void removeContentStatusListener(ContentStatusListener listener) {
		contentStatusListenersList.remove(ContentStatusListener.class, listener);
	}

	/**
	 * Fires a status change event to the listener objects, so the changed
	 * status can be reported to the one intersted to know.
	 */
	protected void fireContentStatus(boolean status) {
		// EventListenerList keeps a flat array of (class, listener) pairs.
		Object[] listeners = contentStatusListenersList.getListenerList();
		// Steps by 2 from the last pair, so the most recently added listener is notified first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ContentStatusListener.class) {
				((ContentStatusListener) listeners[i + 1]).notifyContentStatus(status);
			}
		}
	}

	/**
	 * return content status on this properties panel.
	 */
	public boolean getContentState() {
		// over load by child
		return true;
	}

	public int ok() {
		// over load by child
		return JOptionPane.OK_OPTION;
	}

	public int apply() {
		// over load by child
		return JOptionPane.OK_OPTION;
	}

	public int cancel() {
		// over load by child
		return JOptionPane.OK_OPTION;
	}

	public int help() {
		// over load by child
		return JOptionPane.OK_OPTION;
	}
	
	public Object getUserObject() {
		// over load by child
		return null;
	}
	
	/**
	 * Enable the UI components on this panel regarding AV scanning option.
	 * @see com.oblato.vpm.ui.util.IUtilPane#enableAVScanOptions()
	 */
	public void enableAVScanOptions(){
	    // override by child.
	}

}
