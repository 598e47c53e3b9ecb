/*
 * Base address type holding only a predefined flag, which the alias-name and triplet-member
 * subclasses carry over when they clone.
 */
package com.oblato.vpm.data.fromto;

/**
  * WFSAddr is the address of Firewall. 
  */
public class WFSAddr implements Cloneable {

  private boolean predefined = false;

  public boolean isPredefined() { return predefined; }
  public void setPredefined(boolean v) { predefined = v; }

  public Object clone() { return null; }

  public boolean equals(Object o) { return false; }  

}
