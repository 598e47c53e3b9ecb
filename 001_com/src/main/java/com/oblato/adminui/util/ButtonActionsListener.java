/*
 * Callbacks for OK, Apply, Cancel and Help presses; CommonPropDialog forwards each one to its
 * pane.
 */
package com.oblato.adminui.util;

import java.util.EventListener;

public interface ButtonActionsListener extends EventListener
{
    void notifyOKAction();

    void notifyApplyAction();

    void notifyCancelAction();

    void notifyHelpAction();

	
}
