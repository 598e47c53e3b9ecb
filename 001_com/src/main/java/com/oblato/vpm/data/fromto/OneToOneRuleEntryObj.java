package com.oblato.vpm.data.fromto;

import com.oblato.vpm.data.DefaultProperty;

/** One To One Rule Entry Object. */ 
public class OneToOneRuleEntryObj extends DefaultProperty implements Cloneable {
  /**
   * Passed as the tag to DefaultProperty by both constructors, so every entry carries this tag.
   */
  public static final String TAG = "one-to-one-nat-rule";

  /** one-to-one NAT mapType: single */
  public static final int MAP_TYPE_SINGLE = 1;
  /** one-to-one NAT mapType: ip or range */
  public static final int MAP_TYPE_RANGE = 2;
  /** one-to-one NAT mapType: network */
  public static final int MAP_TYPE_SUBNET = 3;
  private String intf = "";
  private int noHosts = 1;
  private String natBase = "";
  private String realBase = "";
  /**
   * An entry built with the no-arg constructor is a range mapping of one host until set otherwise.
   */
  private int mapType = MAP_TYPE_RANGE;
  private String realAddress = "";
  private String natAddress = "";

  /** Constructs the one-to-one NAT rule entry.
    */
  public OneToOneRuleEntryObj() {
    // The name stays "" here and is not derived from the bases, so a caller that needs the index
    // name must set it.
    super(TAG, "", "", false);
  }

  /** Constructs the one-to-one NAT rule entry with the specified parameters.
    */
  public OneToOneRuleEntryObj(String intf, int mapType, int noHosts, String natBase, String realBase) {
    this(intf, mapType, noHosts, natBase, realBase, "", "");
  }

  /** Constructs the one-to-one NAT rule entry with the specified parameters.
    */
  public OneToOneRuleEntryObj(String intf, int mapType, int noHosts, String natBase, String realBase, String realAddress, String natAddress) {
    // The placeholder is replaced on the last line. setName must come after the field assignments,
    // because uniqueEntryName reads them.
    super(TAG, "name-will-be-filled", "", false);  // fake name
    this.intf = intf;
    this.mapType = mapType;
    this.noHosts = noHosts;
    this.natBase = natBase;
    this.realBase = realBase;
    this.realAddress = realAddress;
    this.natAddress = natAddress;
    setName(uniqueEntryName());
  }

  /** Sets a name for this entry for index purpose.
    * The name is the concatenation of natBase, realBase and intf values.
    */
  public String uniqueEntryName() {
    return (natBase + ";" + realBase + ";" + intf);
  }

/**
 * Get the value of intf.
 * @return Value of intf. 
 */
  public String getIntf() { return intf; }

/**
 * Set the value of intf.
 * @param v Value to assign to intf.
 */
  public void setIntf(String  v) { intf = v; }

/**
 * Get the value of noHosts.
 * @return Value of noHosts. 
 */
  public int getNoHosts() { return noHosts; }

/**
 * Set the value of noHosts.
 * @param v Value to assign to noHosts.
 */
  public void setNoHosts(int  v) { noHosts = v; }

/**
 * Get the value of natBase.
 * @return Value of natBase. 
 */
  public String getNatBase() { return natBase; }

/**
 * Set the value of natBase.
 * @param v Value to assign to natBase.
 */
  public void setNatBase(String  v) { natBase = v; }

/**
 * Get the value of realBase.
 * @return Value of realBase. 
 */
  public String getRealBase() { return realBase; }

/**
 * Set the value of realBase.
 * @param v Value to assign to realBase.
 */
  public void setRealBase(String  v) { realBase = v; }

  public int getMapType() { return mapType; }

/**
 * Set the value of mapType.
 * @param v Value to assign to mapType.
 */
  public void setMapType(int  v) { mapType = v; }

  public String getRealAddress() { return realAddress; }

/**
 * Set the value of realAddress.
 * @param v Value to assign to realAddress.
 */
  public void setRealAddress(String  v) { realAddress = v; }

  public String getNatAddress() { return natAddress; }

/**
 * Set the value of natAddress.
 * @param v Value to assign to natAddress.
 */
  public void setNatAddress(String  v) { natAddress = v; }

  /** Checks whether two rules has the same contents.
    * The properties will be compared are: 
    * <li> intf </li>
    * <li> noHosts </li>
    * <li> natBase </li>
    * <li> realBase </li>
    * <li> mapType </li>
    * <li> realAddress </li>
    * <li> natAddress </li>
    * @param o is other OneToOneRuleEntryObj rule.
    * @return true if this rule and input rule have the same contents.
    */    
  public boolean equals(Object o) {
    if (!(o instanceof OneToOneRuleEntryObj)) return false;

    OneToOneRuleEntryObj another = (OneToOneRuleEntryObj)o;

    // A null property on this object throws inside the try and makes the result false, even when
    // the other side is also null.
    try {
      // Name, description and predefined are not part of this comparison.
      if (!getIntf().equals(another.getIntf())) return false;
      if (getNoHosts() != another.getNoHosts()) return false;
      if (!getNatBase().equals(another.getNatBase())) return false;
      if (!getRealBase().equals(another.getRealBase())) return false;
      if (getMapType() != another.getMapType()) return false;
     if (!getRealAddress().equals(another.getRealAddress())) return false;
     if (!getNatAddress().equals(another.getNatAddress())) return false;

    } catch (Exception e) {return false;}

    return true;
  }

  /** Copies the content of this object to the given object.
    * @param obj The object to get the content this object.
    */
  public void copyContentTo(OneToOneRuleEntryObj obj) {
    if (obj == null) return;

    // Only the rule fields are copied. The target's name, description and predefined flag are left
    // as they were.
    obj.setIntf(getIntf());
    obj.setNoHosts(getNoHosts());
    obj.setNatBase(getNatBase());
    obj.setRealBase(getRealBase());
    obj.setMapType(getMapType());
    obj.setRealAddress(getRealAddress());
    obj.setNatAddress(getNatAddress());
  }

  /** Returns cloned object of this object.
    * @return cloned object.
    */
  public Object clone() {
    // The no-arg constructor leaves the name "", so the name is copied explicitly, along with the
    // description and predefined flag.
    OneToOneRuleEntryObj obj = new OneToOneRuleEntryObj();

    obj.setName(getName());
    obj.setDescr(getDescr());
    obj.setPredefined(isPredefined());

    obj.setIntf(getIntf());
    obj.setNoHosts(getNoHosts());
    obj.setNatBase(getNatBase());
    obj.setRealBase(getRealBase());
    obj.setMapType(getMapType());
    obj.setRealAddress(getRealAddress());
    obj.setNatAddress(getNatAddress());

    return obj;
  }
}
