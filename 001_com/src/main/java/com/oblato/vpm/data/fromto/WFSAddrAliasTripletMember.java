package com.oblato.vpm.data.fromto;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;

import org.apache.log4j.Logger;

/**
  * WFSAddrAliasTripletMember represents a member in Triplets of an Alias.
  * In Firewall system, an Alias can be created to abstract an element or
  * another Alias. It is a friendly refering to a particular object.
  */
public class WFSAddrAliasTripletMember extends WFSAddr {

  private static Logger logger = Logger.getLogger(WFSAddrAliasTripletMember.class);

  /** Type: custom. */
  public static final int TYPE_CUSTOM = 1;
  /** Type: tunnel. */
  public static final int TYPE_TUNNEL = 2;


  /** Triplet: auth-group. */
  private Object authGroup  = "Any";
  /** Triplet: ip_str, single ip or range. */
  private String addressStr = "Any";
  /** Triplet: interface. */
  private String iface      = "Any";
  /** UI: member display name. */
  private String displayName = "";
  /** Type custom or tunnel. */
  private int type = TYPE_CUSTOM;

  /**
    * Creates a member in aliases.
    *
    * @param authGroup is String or AuthGroupObjUI
    */
  public WFSAddrAliasTripletMember(Object authGroup,
                                   String addressStr,
                                   String iface) {
    // A member made without a type is a custom member.
    this(authGroup, addressStr, iface, TYPE_CUSTOM);
  }

  public WFSAddrAliasTripletMember(Object authGroup,
                                   String addressStr,
                                   String iface,
                                   int type) {
    // The setters normalize blanks to "Any" before initialize builds the display name from the
    // normalized values.
    setAuthGroup(authGroup);
    setAddressStr(addressStr);
    setIface(iface);
    setType(type);
    initialize();
  }

  private void initialize() {
    refreshDisplayName();
  }

  public void refreshDisplayName() {
    StringBuffer sb = new StringBuffer();

    if (authGroup.equals("Any")) {
      if (!addressStr.equals("Any")) {
        sb.append(addressStr);
        if (!iface.equals("Any")) {
            sb.append(" : " + iface);
        }
      } else if (!iface.equals("Any")) {
        sb.append(iface);
      }
    } else {
      // A non-String auth group is shown through its toString.
      sb.append(authGroup);
      if (!addressStr.equals("Any")) {
        sb.append(" @ { " + addressStr + " }");
      } else {
        sb.append(" @ { Any }");
      }
      if (!iface.equals("Any")) {
        sb.append(" : " + iface);
      } //end-if
    } //end-if
    displayName = sb.toString();
  }

  /** For UI display purpose. */
  public String toString() {
    return displayName;
  }

  public Object getAuthGroup() {
    return authGroup;
  }

  /**
    * Sets authentication group
    */
  public void setAuthGroup(Object authGroup) {
    // Null or blank strings become "Any" and other strings are trimmed. Any non-String object is
    // stored as is.
    if (authGroup == null) {
      this.authGroup  = "Any";
    } else if (authGroup instanceof String) {
      String s = ((String) authGroup);
      if (s.trim().equals("")) {
        s = "Any";
      }
      this.authGroup = s.trim();
    } else {
      this.authGroup = authGroup;
    }
  }

  public String getAddressStr() {
    return addressStr;
  }

  /**
    * Sets address string.
    */
  public void setAddressStr(String astr) {
    if (astr == null || astr.trim().equals("")) {
      astr = "Any";
    }
    // Blank becomes "Any" before trimming. Other text is passed through the address factory to get
    // its canonical form. Any throwable, or a null result, keeps the trimmed text.
    this.addressStr = IpHelper.trimSpaces(astr);

    // normalize the IP address string through the address factory
    if (!addressStr.equals("Any")) {
        try {
            WFSAddr addr = WFSAddrFactory.createWFSAddrIpStr(addressStr);
            if (addr != null) {
                addressStr = addr.toString();
            }
        } catch(Throwable t) {}
    }
    
  }

  public String getIface() {
    return iface;
  }

  /**
    * Sets interface.
    */
  public void setIface(String iface) {
    if (iface == null || iface.trim().equals("")) {
      iface = "Any";
    }
    // Null or blank becomes "Any", so the display name and equals never see null here.
    this.iface      = iface.trim();
  }

  /** Gets the type of member. Valid types are: custom or tunnel. */
  public int getType() { return type; }

  /** Sets the type of member. Valid types are: custom or tunnel. */
  public void setType(int type) {
    this.type = type;
  }

  /** Returns whether this member is a tunnel alias. */
  public boolean isTunnelAlias() { return (type == TYPE_TUNNEL); }

    /** 
      * Is this is the disabled tunnel alias? 
      *
      * @param mgr property manager should not be null
      */
    public boolean isDisabledTunnel(IPropertyManager mgr) {

        // Only tunnel members are looked up, and the tunnel's ipsec-action is found by the
        // interface name. Unlike the alias-name check there is no VIF test; only an explicit
        // disabled flag returns true.
        if (!isTunnelAlias()) return false;

        IPSecActionObj actionObj =
            (IPSecActionObj)mgr.getProp("ipsec-action", getIface());
        if (actionObj != null  &&
            (actionObj.isEnabled() != null &&
                !actionObj.isEnabled().booleanValue()))
        {
            return true;
        }
        return false;
    }   

  /** Make a copy. */
  public Object clone() {
    WFSAddrAliasTripletMember ans = null;
    try {
      // The constructor rebuilds the display name, then it is overwritten with this member's
      // current one, so the copy shows exactly what the original shows.
      ans = new WFSAddrAliasTripletMember(getAuthGroup(), getAddressStr(), getIface(), getType());
      ans.setPredefined(isPredefined());
      ans.displayName = displayName;
    } catch (Exception e) {}
    return ans;
  }

    public boolean equals(Object o) {
    if (o == null) return false;
    if (!(o instanceof WFSAddrAliasTripletMember)) return false;

    WFSAddrAliasTripletMember another = (WFSAddrAliasTripletMember)o;

    // The display name and predefined flag are ignored. All four triplet fields must match.
    return (authGroupEquals(getAuthGroup(), another.getAuthGroup()) &&
            getAddressStr().equals(another.getAddressStr()) &&
            getIface().equals(another.getIface())          &&
            getType() == another.getType());
  }

  /** Compare auth group. */
  private boolean authGroupEquals(Object x, Object y) {
    // A String group never equals an AuthGroupObjUI group, even if they print the same.
    if (x instanceof String && y instanceof String) {
      return ((String)x).equals((String)y);
    } else if (x instanceof AuthGroupObjUI && y instanceof AuthGroupObjUI) {
      return ((AuthGroupObjUI)x).equals((AuthGroupObjUI)y);
    } else {
      return false;
    }
  }
}
