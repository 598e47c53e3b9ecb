/*
 * A named property holding one port number, whose name is that port in decimal; instances are
 * ordered and compared for equality by the number alone.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.vpm.data.DefaultProperty;

import java.io.Serializable;
import java.util.Comparator;

public class BlockedPortObj
extends DefaultProperty
implements Cloneable, Comparable, Comparator, Serializable
{
  public static final String TAG = "blocked-port";
  private int blockedPort;
  
  private BlockedPortObj(String name, String description, boolean isPredefined)
  {
    super(TAG, name, description, isPredefined);
  }
  
  public BlockedPortObj(String name) {
    this(name, "", false);
    
    // The name must be a decimal integer; otherwise Integer.parseInt throws NumberFormatException.
    blockedPort = Integer.parseInt(name);
  }
  
  public BlockedPortObj(int port)
  {
    // The name is the port's decimal text, e.g. 8080 gives "8080".
    this(port + "", "", false);
    
    blockedPort = port;
  }
  
  public void setBlockedPort(int port) { blockedPort = port; }
  
  public int getBlockedPort() {
    return blockedPort;
  }
  
  public void copyContentTo(BlockedPortObj copyTo)
  {
    if (copyTo == null) { return;
    }
    copyTo.setName(getName());
    copyTo.setDescr(getDescr());
    copyTo.setPredefined(isPredefined());
    copyTo.setBlockedPort(getBlockedPort());
  }
  
  public Object clone()
  {
    BlockedPortObj tobj = new BlockedPortObj(getName(), getDescr(), isPredefined());
    tobj.setBlockedPort(getBlockedPort());
    return tobj;
  }
  
  /**
   * Numeric order on the port: 80 against 443 gives -1, and 443 against 443 gives 0. Both
   * arguments must be BlockedPortObj.
   */
  public int compare(Object bport1, Object bport2) {
    int bport1Val = ((BlockedPortObj)bport1).getBlockedPort();
    int bport2Val = ((BlockedPortObj)bport2).getBlockedPort();
    
    if (bport1Val < bport2Val) {
      return -1;
    }
    if (bport1Val == bport2Val) {
      return 0;
    }
    return 1;
  }
  



  public int compareTo(Object obj) { return compare(this, obj); }
  
  /**
   * Only the port is compared; name, description and predefined flag are ignored.
   */
  public boolean equals(Object obj) {
    return getBlockedPort() == ((BlockedPortObj)obj).getBlockedPort();
  }
}
