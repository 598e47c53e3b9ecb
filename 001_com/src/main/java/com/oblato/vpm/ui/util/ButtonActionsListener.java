/*
 * Listener for OK, Apply, Cancel and Help actions, with one notify method each.
 */
package com.oblato.vpm.ui.util;

import java.util.EventListener;

public interface ButtonActionsListener extends EventListener{
	public void notifyOKAction();
	public void notifyApplyAction();
	public void notifyCancelAction();
	public void notifyHelpAction();
}
