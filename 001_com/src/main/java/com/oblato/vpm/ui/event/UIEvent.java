package com.oblato.vpm.ui.event;

import java.util.EventObject;

/**
 * <p> UIEvent is a UI event class. It extends from java.util.EventObject.
 */
public class UIEvent extends EventObject implements UIEventConst {

  /**
   * event 
   */
  private String event = null;

  /**
   * event object
   */
  private Object eventObj = null;

  /**
   * Constructor.
   * @param source    source object
   * @param event     event string
   * @param eventObj  event object
   */
  public UIEvent(Object source, String event, Object eventObj) { 
    // EventObject rejects a null source with IllegalArgumentException. The event string and event
    // object may be null.
    super(source); 
    this.event = event;
    this.eventObj = eventObj;
  }

  /**
   * getEvent
   * @return  event string
   */
  public String getEvent() {
    return this.event; 
  }

  /**
   * getEventObj
   * @return event object
   */
  public Object getEventObj() {
    return this.eventObj; 
  }
}
