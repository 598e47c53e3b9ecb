package com.oblato.util.event;

import java.util.EventListener;

/**
 * WGEventListener is the listener interface for the WGEvent handled by
 * this event model.
 * @see WGEvent
 */ 
public interface WGEventListener extends EventListener {

    /** Informs this listener that a WG related event has occurred. */
   public void wgEvent(WGEvent wg); 
}
