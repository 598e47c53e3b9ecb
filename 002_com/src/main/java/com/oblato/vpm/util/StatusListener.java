/*
 * Callback interface through which a long operation reports its start, free-text status, integer
 * progress and completion.
 */
package com.oblato.vpm.util;

import java.util.EventListener;

/**
 * Progress of a long device or configuration operation: start, status text, percentage, done.
 * The managers keep their listeners in an EventListenerList and call these in order.
 */
public interface StatusListener extends EventListener {

    public void notifyStart();

    public void notifyInProgressStatus(String status);

    public void notifyInProgressPercentage(int percentage);

    public void notifyDone();
}
