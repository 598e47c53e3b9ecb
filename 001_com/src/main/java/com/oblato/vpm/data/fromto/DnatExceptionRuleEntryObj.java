/*
 * DNAT rule entry subtype that reuses the parent's aliases, name and equality, adding only its own
 * tag constant and clone.
 */
package com.oblato.vpm.data.fromto;

public class DnatExceptionRuleEntryObj extends DnatRuleEntryObj
{
  public static final String TAG = "dnat-exc-rule";
  
  public DnatExceptionRuleEntryObj(String fromAlias, String toAlias) throws WFSAddrException
  {
    super(fromAlias, toAlias);
  }
  
  public Object clone()
  {
    DnatExceptionRuleEntryObj clonedDnatExceptionRule = null;
    try {
      // If construction throws, the stack trace is printed and clone returns null.
      clonedDnatExceptionRule = new DnatExceptionRuleEntryObj(super.getFromAlias().toString(), super.getToAlias().toString());
    }
    catch (Throwable th) {
      th.printStackTrace();
    }
    
    return clonedDnatExceptionRule;
  }
}
