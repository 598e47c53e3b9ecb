package com.oblato.vpm.ui.util;

import java.util.EventListener;

/**
 * The interface that properties sheet or wizard panes use to tell listeners whether their
 * content is complete and valid.
 */
public interface ContentStatusListener extends EventListener
{
	/**
	 * Called each time the content status changes.
	 *
	 * @param enabled - whether the content has been validated
	 */
	public void notifyContentStatus(boolean enabled);
}
