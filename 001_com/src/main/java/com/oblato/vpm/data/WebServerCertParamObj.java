/*
 * Gathers the settings for a web server certificate: which of three certificate methods to use, a
 * third-party certificate ID, subject name parts, and lists of DNS names and IP addresses. The add
 * methods append to the current lists and the clear methods swap in fresh empty ones. clone builds
 * a copy with its own lists holding the same entries.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;

public class WebServerCertParamObj implements Cloneable
{
  private CertMethodValue certMethod = CertMethodValue.DEFAULT_FIREBOX_CERT;
  private int thirdPartyCertID = -1;
  
  private String commonName = "";
  private String orgName = "";
  private String orgUnitName = "";
  
  /**
   * Package-private, so code in this package can change the lists without the null check of the
   * add methods.
   */
  ArrayList<String> dnsEntries = new ArrayList<>();
  ArrayList<String> ipEntries = new ArrayList<String>();

  public CertMethodValue getCertMethod()
  {
    return certMethod;
  }

  public void setCertMethod(CertMethodValue certMethod)
  {
    this.certMethod = certMethod;
  }

  public int getThirdPartyCertID()
  {
    return thirdPartyCertID;
  }

  public void setThirdPartyCertID(int thirdPartyCertID)
  {
    this.thirdPartyCertID = thirdPartyCertID;
  }

  public String getCommonName()
  {
    return commonName;
  }

  public void setCommonName(String commonName)
  {
    this.commonName = commonName;
  }

  public String getOrgName()
  {
    return orgName;
  }

  public void setOrgName(String orgName)
  {
    this.orgName = orgName;
  }

  public String getOrgUnitName()
  {
    return orgUnitName;
  }

  public void setOrgUnitName(String orgUnitName)
  {
    this.orgUnitName = orgUnitName;
  }
  
  /**
   * Replaces the list rather than emptying it, so a list obtained earlier from getDnsEntries keeps
   * its old contents.
   */
  public void clearDnsEntries()
  {
    dnsEntries = new ArrayList<>();
  }

  public ArrayList<String> getDnsEntries()
  {
    return dnsEntries;
  }
  
  /**
   * Returns false for null without adding. Otherwise it locks the list currently held and returns
   * the result of ArrayList.add, which is always true.
   */
  public boolean addDnsEntry(String entry)
  {
    if (entry == null)
    {
      return false;
    }
    
    synchronized (dnsEntries)
    {
      return dnsEntries.add(entry);
    }
  }
  
  public void clearIpEntries()
  {
    ipEntries = new ArrayList<>();
  }

  public ArrayList<String> getIpEntries()
  {
    return ipEntries;
  }
  
  public boolean addIpEntry(String entry)
  {
    if (entry == null)
    {
      return false;
    }
    
    synchronized (ipEntries)
    {
      return ipEntries.add(entry);
    }
  }
  
  @Override
  public Object clone()
  {
    WebServerCertParamObj obj = new WebServerCertParamObj();
    obj.setCertMethod(getCertMethod());
    obj.setThirdPartyCertID(getThirdPartyCertID());
    obj.setCommonName(getCommonName());
    obj.setOrgName(getOrgName());
    obj.setOrgUnitName(getOrgUnitName());
    
    obj.clearDnsEntries();
    for (String entry : this.getDnsEntries())
    {
      obj.addDnsEntry(entry);
    }
    
    obj.clearIpEntries();
    for (String entry : this.getIpEntries())
    {
      obj.addIpEntry(entry);
    }
    
    return obj;
  }
  
  public static enum CertMethodValue
  {
    DEFAULT_FIREBOX_CERT,
    THIRD_PARTY_CERT,
    CUSTOM_FIREBOX_CERT
  }
}
