package com.oblato.vpm.data.fromto;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.util.Assert;

/**
  * WFSAddrAliasName represents a named Alias.
  * In Firewall system, an Alias can be created to abstract an element or 
  * another Alias. It is a friendly refering to a particular object. 
  */
public class WFSAddrAliasName extends WFSAddr implements WFSAliasMemberItem {

  private String value;   // alias name
  private boolean isTemplateCreated = false;

  public WFSAddrAliasName(String value) {
    // Precondition: value is non-null. The name is trimmed here, but setValue stores its argument
    // untrimmed.
    Assert.isTrue(value != null);
    this.value = value.trim();
  }
  public String toString() { return value; }

  public String getValue() { return value; }
  public void setValue(String value) { this.value = value; }

  /** Template created? */
  public boolean isTemplateCreated() { return isTemplateCreated; }
  public void setTemplateCreated(boolean isTemplateCreated) { 
    this.isTemplateCreated = isTemplateCreated; 
  }

  public Object clone() {
    WFSAddrAliasName ans = null;
    try {
      ans = new WFSAddrAliasName(getValue());
      ans.setPredefined(isPredefined());  
      ans.setTemplateCreated(isTemplateCreated());
    } catch (Exception e) {} 
    return ans;
  }

  public boolean equals(Object o) {
    if (o == null) return false;
    if (!(o instanceof WFSAddrAliasName)) return false;

    WFSAddrAliasName another = (WFSAddrAliasName)o;

    // Equality uses the name and the template flag. The predefined flag is ignored.
    if (!getValue().equals(another.getValue())) return false;
    if (another.isTemplateCreated() != isTemplateCreated()) return false;

    return true;
  }
  
  /** 
    * Is this is the disabled tunnel alias? 
    *
    * @param mgr property manager should not be null
    */
  public boolean isDisabledTunnel(IPropertyManager mgr) {
      
    // Only predefined aliases are looked up. The ipsec-action is found by the alias name. The
    // result is true only when it uses a VIF and is explicitly disabled; a null Boolean counts as
    // not disabled.
    if (!isPredefined()) return false;
    
    IPSecActionObj actionObj = 
      (IPSecActionObj)mgr.getProp("ipsec-action", getValue());
    if (actionObj != null  &&
        actionObj.getUseVif() != null &&
          actionObj.getUseVif().booleanValue()  &&
          (actionObj.isEnabled() != null &&  
            !actionObj.isEnabled().booleanValue()))
    {
        return true;
    }
    return false;
  }   
  
}
