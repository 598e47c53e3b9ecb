package com.oblato.vpm.ui.event;

import java.util.EventListener;

/**
 * Interface for objects notified of UI events.
 */
public interface UIEventListener extends EventListener {

    /**
     * Runs on the firing thread or the notifier thread; thrown exceptions are logged.
     */
    void uiEvent(UIEvent e);

}
