/*
 * Log notification with an added type string that starts as "DOS" in every constructor. Equality
 * and copying build on the parent's text form and copy logic.
 */
package com.oblato.vpm.data.fromto;

import org.apache.log4j.Logger;

public class DefPackLogNotificationObj
extends LogNotificationObj
{
  static Logger logger = Logger.getLogger(DefPackLogNotificationObj.class);
  

  private String type;
  

  public DefPackLogNotificationObj()
  {
    type = "DOS";
  }
  
  public DefPackLogNotificationObj(String title) {
    super(title);
    
    type = "DOS";
  }
  
  public DefPackLogNotificationObj(boolean isTitleNeeded, boolean isTypeNeeded) {
    super(isTitleNeeded, isTypeNeeded);
    
    type = "DOS";
  }
  
  public String getType() {
    return type;
  }
  
  public void setType(String t) { type = t; }
  



  /**
   * Objects are equal when both are this type and their toString texts match; any other class
   * gives false.
   */
  public boolean equals(Object obj)
  {
    if (obj == null) return false;
    if (!(obj instanceof DefPackLogNotificationObj)) return false;
    return toString().equals(obj.toString());
  }
  
  public void copyContentTo(DefPackLogNotificationObj copyTo)
  {
    if (copyTo == null) { return;
    }
    super.copyContentTo(copyTo);
    copyTo.setType(getType());
  }
  
  public Object clone()
  {
    // The title goes in through the constructor, then copyContentTo copies the parent's fields and
    // the type.
    DefPackLogNotificationObj nobj = 
      new DefPackLogNotificationObj(getTitle());
    
    copyContentTo(nobj);
    
    return nobj;
  }
}
