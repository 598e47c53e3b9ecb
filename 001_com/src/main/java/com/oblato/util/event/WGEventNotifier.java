package com.oblato.util.event;

/**
 * WGEventNotifier is the interface that implements the WG event model for
 * single-threaded notification.
 * @see WGEvent
 * @see WGEventListener
 */ 
public interface WGEventNotifier {
   /** Adds a WGEventListener event listener to this object. */ 
   public void addWGListener(WGEventListener listener);

   /** Removes a WGEventListener listener previously added to this object. */ 
   public void removeWGListener(WGEventListener listener);

   /** Notifies all registered WGEventListeners that an event WGEvent has occurred. */ 
   public void notifyWGEvent(WGEvent event);

   /** Notifies all registered WGEventListeners that an event WGEvent has occurred. */ 
   public void notifyWGEvent(Object src, String event, Object obj);

   /** Queue up an event until later */
   public void queueWGEvent(WGEvent event);

   /** Queue up an event until later */
   public void queueWGEvent(Object src, String event, Object obj);

   /** Notifies all registered WGEventListeners that an event WGEvent has occurred. */ 
   public void notifyWGEvents();
}
