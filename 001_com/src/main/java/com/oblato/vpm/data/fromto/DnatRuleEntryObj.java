/*
 * A rule entry pairing a from-alias with a to-alias, plus an optional source IP. The property name
 * joins the two aliases with ";". Two entries are equal when both aliases match, whatever their
 * source IPs.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.util.Assert;

public class DnatRuleEntryObj
extends DefaultProperty
implements Cloneable
{
  public static final String TAG = "dnat-rule";
  public static final String FROM_NAME_BASE = "dnat.from";
  public static final String TO_NAME_BASE = "dnat.to";
  private String fromAlias;
  private String toAlias;
  private String srcIP;
  
  public DnatRuleEntryObj(String fromAlias, String toAlias)
    throws WFSAddrException
  {
    this(fromAlias, toAlias, "");
  }
  
  public DnatRuleEntryObj(String fromAlias, String toAlias, String srcIP)
    throws WFSAddrException
  {
    // The name is fixed here, e.g. aliases "lan" and "web" give "lan;web"; the alias setters do
    // not update it.
    super(TAG, fromAlias + ";" + toAlias, "", false);
    
    Assert.isTrue(fromAlias != null);
    Assert.isTrue(toAlias != null);
    this.fromAlias = fromAlias;
    this.toAlias = toAlias;
    this.srcIP = srcIP;
  }
  


  public String toString()
  {
    // A null or empty srcIP gives "lan - web"; otherwise srcIP is added in parentheses after four
    // spaces, e.g. "lan - web    (src)".
    if ((srcIP != null) && (!srcIP.isEmpty())) {
      return fromAlias + " - " + toAlias + "    (" + srcIP + ")";
    }
    return fromAlias + " - " + toAlias;
  }
  
  public String getFromAlias() {
    return fromAlias;
  }
  
  public void setFromAlias(String fromAlias) {
    this.fromAlias = fromAlias;
  }
  
  public String getToAlias() {
    return toAlias;
  }
  
  public void setToAlias(String toAlias) {
    this.toAlias = toAlias;
  }
  
  public String getSrcIP()
  {
    return srcIP;
  }
  
  public void setSrcIP(String srcIP) {
    this.srcIP = srcIP;
  }
  
  /**
   * Only the two aliases are compared; a null alias on either side makes the result false.
   */
  public boolean equals(Object obj)
  {
    if (obj == null) return false;
    DnatRuleEntryObj de = (DnatRuleEntryObj)obj;
    if (fromAlias == null) return false;
    if (toAlias == null) return false;
    if (de.getFromAlias() == null) return false;
    if (de.getToAlias() == null) return false;
    return (fromAlias.equals(de.getFromAlias())) && (toAlias.equals(de.getToAlias()));
  }
  

  /**
   * Copies only the aliases and source IP; a null target is ignored.
   */
  public void copyContentTo(DnatRuleEntryObj copyTo)
  {
    if (copyTo == null) { return;
    }
    copyTo.setFromAlias(getFromAlias());
    copyTo.setToAlias(getToAlias());
    copyTo.setSrcIP(getSrcIP());
  }
  
  public Object clone()
  {
    DnatRuleEntryObj clonedDnatRule = null;
    try {
      // If construction throws, the stack trace is printed and clone returns null.
      clonedDnatRule = new DnatRuleEntryObj(getFromAlias().toString(), getToAlias().toString(), getSrcIP());
    }
    catch (Throwable th) {
      th.printStackTrace();
    }
    
    return clonedDnatRule;
  }
}
