/*
 * Wraps a GeneralRule so it can be shown and sorted by the rule's name in a from/to list, and
 * carries an access-control code next to it. Sorting and equals both compare rule names only.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.util.Assert;

import java.util.Comparator;

public class FromToListGeneralRuleEntry implements Comparable, Comparator {
  /** Access control of a VoIP pattern, in the order of the access control combo box. */
  public static final int GRANT_ACCESS_START_CALLS = 0;
  public static final int GRANT_ACCESS_RECEIVE_CALLS = 1;
  public static final int GRANT_ACCESS_START_AND_RECEIVE_CALLS = 2;
  public static final int DENY_ACCESS = 3;

  private GeneralRule m_ob;
  /**
   * Meant to hold one of the four constants above. It starts at 0 (GRANT_ACCESS_START_CALLS), and
   * setAccessControl stores any int without checking it.
   */
  private int m_AccessControl;

  public FromToListGeneralRuleEntry(GeneralRule ob) { 
    // toString, compare and equals all dereference m_ob without their own null checks.
    Assert.isTrue(ob != null);
    m_ob = ob;
  }

  public String toString() {
    return m_ob.getName();
  }

  public int getAccessControl() {
    return m_AccessControl;
  }

  public void setAccessControl(int n) {
    m_AccessControl = n;
  }

  public GeneralRule getGeneralRule() { 
    return m_ob;
  }

  public int compare(Object p1, Object p2) {
    // Both arguments are cast, so any other type throws ClassCastException. The ordering is
    // case-sensitive String order, so "Zeta" sorts before "alpha".
    return ((FromToListGeneralRuleEntry) p1).m_ob.getName().compareTo(((FromToListGeneralRuleEntry) p2).m_ob.getName()); 
  }

  public int compareTo(Object p) {
    return compare(this, p);
  }

  public boolean equals(Object o) {
    if (o == null) return false;
    if (!(o instanceof FromToListGeneralRuleEntry)) return false;
    FromToListGeneralRuleEntry other = (FromToListGeneralRuleEntry) o;
    String otherName = other.getGeneralRule().getName();
    // A null name on either side makes equals return false, even when an entry is compared with
    // itself.
    if (otherName == null) return false;
    if (m_ob.getName() == null) return false;
    return m_ob.getName().equals(otherName);
  }

}
