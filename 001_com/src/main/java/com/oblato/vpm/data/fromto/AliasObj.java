/*
 * Holds a named, tagged list of address members, each either an IP address or another alias name,
 * stored as WFSAddr values. addMember(String) picks the address kind and passes the result to
 * addMember(WFSAddr), which drops types that are not alias members. Reads and most writes lock on
 * the list itself.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.util.IpHelper;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.util.Assert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class AliasObj
extends DefaultProperty
implements Cloneable, Serializable
{
  public static final String TAG = "wfs-alias";
  /**
   * The list keeps insertion order and holds duplicates, because ArrayList.add never checks for
   * them.
   */
  private ArrayList membs;
  
  public AliasObj(String name, String description, boolean isPredefined)
  {
    super(TAG, name, description, isPredefined);
    membs = new ArrayList();
  }
  
  public AliasObj(String name) { this(name, "", false); }
  

  public void clearMembers()
  {
    synchronized (membs) {
      membs.clear();
    }
  }
  
  public WFSAddr[] getMembers() {
    synchronized (membs) {
      // Returns a snapshot array, so later edits to the list do not change it.
      WFSAddr[] aTags = (WFSAddr[])membs.toArray(new WFSAddr[0]);
      return aTags;
    }
  }
  

  public boolean hasMembers() { return !membs.isEmpty(); }
  
  public boolean addMember(String memb) throws WFSAddrException
  {
    Assert.isTrue(memb != null);
    WFSAddr wa = null;
    // A string that IpHelper accepts as an address becomes an IP entry; any other text is kept as
    // an alias name.
    if (IpHelper.validAddrStr(memb)) {
      wa = WFSAddrFactory.createWFSAddrIpStr(memb);
    } else {
      wa = new WFSAddrAliasName(memb);
    }
    
    return addMember(wa);
  }
  
  public boolean addMember(WFSAddr member) {
    if (member == null) { return false;
    }
    // Only WFSAliasMemberItem types are stored; other types return false.
    if (!(member instanceof WFSAliasMemberItem)) return false;
    synchronized (membs) {
      return membs.add(member);
    }
  }
  
  public boolean membExist(WFSAddr member)
  {
    WFSAddr[] amembs = (WFSAddr[])membs.toArray(new WFSAddr[0]);
    for (int i = 0; i < amembs.length; i++) {
      if (member.equals(amembs[i])) return true;
    }
    return false;
  }
  

  public void removeMemb(WFSAddr memb)
  {
    if (memb == null) return;
    membs.remove(memb);
  }
  
  public void copyContentTo(AliasObj copyTo)
  {
    if (copyTo == null) { return;
    }
    copyTo.setName(getName());
    copyTo.setDescr(getDescr());
    copyTo.setPredefined(isPredefined());
    // ArrayList.clone is shallow: the target gets its own list holding the same member objects.
    copyTo.membs = ((ArrayList)membs.clone());
  }
  
  public Object clone()
  {
    AliasObj aobj = new AliasObj(getName(), getDescr(), isPredefined());
    // Unlike copyContentTo, each member is cloned, so the new alias shares no member objects.
    for (Iterator iter = membs.iterator(); iter.hasNext();)
      aobj.addMember((WFSAddr)((WFSAddr)iter.next()).clone());
    return aobj;
  }
}
