package com.oblato.vpm.ui.util;

import java.util.EventListener;

/**
 * The interface that panes use to tell listeners that their content was changed by the user.
 */
public interface ContentModifiedListener extends EventListener
{
	/**
	 * Called each time the content is modified.
	 *
	 * @param source - the pane or component whose content changed
	 */
	public void notifyContentModified(Object source);
}
