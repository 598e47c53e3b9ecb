package com.oblato.adminui.util;

import com.oblato.util.event.WGEvent;

/** 
 * This class is used to fire events
 */

public class UIEvent extends WGEvent implements UIEventConst 
{
  /**
   * Constructor
   */
  public UIEvent(Object source, String id, Object message)
  {
    // Source, id and message go unchanged to WGEvent.
    super(source, id, message);
  }

  /**
   * gets the source that fired the event
   */
  public Object getSource()
  {
    return super.getSource();
  }
  
}
