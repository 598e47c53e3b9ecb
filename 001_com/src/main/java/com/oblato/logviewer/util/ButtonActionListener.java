package com.oblato.logviewer.util;

import java.util.EventListener;

/**
 * Listener invoked when an action button is pressed.
 *
 */
public interface ButtonActionListener extends EventListener {
    /**
     * OK button event notification method.
     */
    public void notifyOKAction();

    /**
     * Apply button event notification method.
     */
    public void notifyApplyAction();

    /**
     * Cancel button event notification method.
     */
    public void notifyCancelAction();

    /**
     * Help button event notification method.
     */
    public void notifyHelpAction();
}
