/*
 * Listener for a panel's boolean content status, as fired by AbstractPropPane.
 */
package com.oblato.logviewer.util;

import java.util.EventListener;

/**
 * Listener interface
 *
 */
public interface ContentStatusListener extends EventListener {
    public void notifyContentStatus(boolean status);
}
