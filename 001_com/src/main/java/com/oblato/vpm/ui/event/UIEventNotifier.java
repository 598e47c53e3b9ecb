package com.oblato.vpm.ui.event;

/**
 * Interface to implemented by objects that manage lifecycle of and fire UI events to
 * a listener list.
 */
public interface UIEventNotifier {
    
    /**
     * Adds given listener to the UI event listener list.
     */
    void addUIListener(UIEventListener l);

    /**
     * Removes given listener from the UI event listener list.
     */
    void removeUIListener(UIEventListener l);

    /**
     * Sends event to UI listeners immediately.
     */
    void notifyUIEvent(UIEvent e);

    /**
     * Sends an event to UI listeners immediately.  Overloaded version of notifyUIEvent(UIEvent)
     * to make it easier to create UI events and notify listeners.
     */
    void notifyUIEvent(Object source, String event, Object value);

    /**
     * Queues implementation specific UI events.  These events are to be sent to listeners
     * at a later time.  Implementer decides when to call notifyUIEvents().
     */
    void queueUIEvent(UIEvent e);

    /**
     * Queues implementation specific UI events.  Overloaded version of 
     * queueUIEvent(UIEvent).
     */
    void queueUIEvent(Object source, String event, Object value);

    /**
     * Sends queued events to listeners.
     */
    void notifyUIEvents();
}
