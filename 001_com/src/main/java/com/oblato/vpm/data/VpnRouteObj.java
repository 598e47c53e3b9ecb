/*
 * Holds one VPN route entry: an IPv4 destination, mask and metric, IPv6 host, network and gateway
 * strings, and an IKE policy group name, beside the name, description and property handled by
 * DefaultProperty. Setters fill it. copyContentTo overwrites an existing object with its values,
 * clone makes a new one, and equals requires the inherited state and every route field to match.
 */
package com.oblato.vpm.data;

import org.apache.log4j.Logger;

public class VpnRouteObj extends DefaultProperty implements Cloneable
{
  static Logger logger = Logger.getLogger(VpnRouteObj.class);
  
  public static final String TAG = "vpn-route-entry";
  
  /**
   * All string fields start as empty strings, not null, because equals calls equals on each getter
   * result with no null check. Passing null to a setter makes a later equals on this object throw
   * NullPointerException.
   */
  private String destAddress = "";
  private String mask = "";
  private int metric = 1;
  
  private String ikePolicyGroupName = "";
  
  private String destHost6 = "";
  private String destNet6 = "";
  private String gatewayIP6 = "";
  

  public VpnRouteObj(String name, String descr, boolean isNew)
  {
    super(name, descr, isNew);
  }
  
  public VpnRouteObj(String name)
  {
    this("", name, false);
  }
  
  public String getDestAddress()
  {
    return destAddress;
  }

  public void setDestAddress(String destAddress)
  {
    this.destAddress = destAddress;
  }

  public String getMask()
  {
    return mask;
  }

  public void setMask(String mask)
  {
    this.mask = mask;
  }

  public int getMetric()
  {
    return metric;
  }

  public void setMetric(int metric)
  {
    this.metric = metric;
  }

  public String getDestHost6()
  {
    return destHost6;
  }

  public void setDestHost6(String destHost6)
  {
    this.destHost6 = destHost6;
  }

  public String getDestNet6()
  {
    return destNet6;
  }

  public void setDestNet6(String destNet6)
  {
    this.destNet6 = destNet6;
  }

  public String getGatewayIP6()
  {
    return gatewayIP6;
  }

  public void setGatewayIP6(String gatewayIP6)
  {
    this.gatewayIP6 = gatewayIP6;
  }

  public String getIkePolicyGroupName()
  {
    return ikePolicyGroupName;
  }

  public void setIkePolicyGroupName(String ikePolicyGroupName)
  {
    this.ikePolicyGroupName = ikePolicyGroupName;
  }
  
  /**
   * Writes every field, the inherited ones included, into the given existing object, so any holder
   * of that object sees the new values. String values are shared, which is harmless because
   * strings are immutable.
   */
  public void copyContentTo(VpnRouteObj obj)
  {
    obj.setName(getName());
    obj.setDescr(getDescr());
    obj.setProperty(getProperty());
 
    obj.setDestAddress(getDestAddress());
    obj.setMask(getMask());
    obj.setMetric(getMetric());
    obj.setDestHost6(getDestHost6());
    obj.setDestNet6(getDestNet6());
    obj.setGatewayIP6(getGatewayIP6());
    obj.setIkePolicyGroupName(getIkePolicyGroupName());
  }
  
  /**
   * Builds a fresh object through the one-argument constructor rather than super.clone, then sets
   * the description, property and all route fields, so the result is a separate VpnRouteObj.
   */
  @Override
  public Object clone()
  {
    VpnRouteObj obj = new VpnRouteObj(getName());
    obj.setDescr(getDescr());
    obj.setProperty(getProperty());
 
    obj.setDestAddress(getDestAddress());
    obj.setMask(getMask());
    obj.setMetric(getMetric());
    obj.setDestHost6(getDestHost6());
    obj.setDestNet6(getDestNet6());
    obj.setGatewayIP6(getGatewayIP6());
    obj.setIkePolicyGroupName(getIkePolicyGroupName());
    
    return obj;
  }
  
  @Override
  public boolean equals(Object o)
  {
    // Inherited state is checked first, then the type, then each route field in turn, returning
    // false at the first mismatch.
    if (!super.equals(o))
    {
      return false;  
    }
    
    if (!(o instanceof VpnRouteObj))
    {
      return false;
    }
    
    VpnRouteObj obj = (VpnRouteObj)o;
    
    if (!getDestAddress().equals(obj.getDestAddress()))
    {
      return false;
    }
    
    if (!getMask().equals(obj.getMask()))
    {
      return false;
    }
    
    if (getMetric() != obj.getMetric())
    {
      return false;
    }
    
    if (!getDestHost6().equals(obj.getDestHost6()))
    {
      return false;
    }
    
    if (!getDestNet6().equals(obj.getDestNet6()))
    {
      return false;
    }
    
    if (!getGatewayIP6().equals(obj.getGatewayIP6()))
    {
      return false;
    }
    
    if (!getIkePolicyGroupName().equals(obj.getIkePolicyGroupName()))
    {
      return false;
    }
    
    return true;
  }
}
