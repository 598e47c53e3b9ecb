/*
 * Certificate record with a numeric id, name, key algorithm, id type, subject, DNS, RFC and IP
 * names, and an intended usage. The public constructor names the entry after the id and turns
 * algorithm codes into names. isForWebServer and isForVPN read the usage to say where the
 * certificate applies.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.vpm.data.DefaultProperty;

import java.io.Serializable;
import java.util.Comparator;

public class CertificateObj
extends DefaultProperty
implements Cloneable, Comparable, Comparator, Serializable {
  public static final String TAG = "cert";
  private int certId;
  private String certName;
  private String algo;
  private int idType;
  private String subject;
  private String dnsName;
  private String rfcName;
  private String ipAddr;
  private CertUsageValue usage;
  
  /**
   * USAGE_BOTH counts for both web server and VPN use, and USAGE_NONE counts for neither.
   */
  public static enum CertUsageValue {
    USAGE_NONE, 
    USAGE_WEB_ONLY, 
    USAGE_VPN_ONLY, 
    USAGE_BOTH;
  }
  

  private CertificateObj(String name, String description, boolean isPredefined)
  {
    super(TAG, name, description, isPredefined);
    
    // Default id, kept until the public constructor or setCertId sets one.
    certId = 1000000000;
    certName = "";
    algo = "";
    idType = 0;
    subject = "";
    dnsName = "";
    rfcName = "";
    ipAddr = "";
    // New entries default to VPN use only, so isForVPN is true and isForWebServer is false.
    usage = CertUsageValue.USAGE_VPN_ONLY;
  }
  
  public CertificateObj(String certName, int certId, String algo, int idType, String subject, String dnsName, String rfcName, String ipAddr)
  {
    // The entry's name is the id in decimal, e.g. id 42 gives the name "42".
    this(Integer.toString(certId), "", false);
    
    this.certId = certId;
    this.certName = certName;
    
    // A null algorithm leaves the empty default. The codes "0" and "1" become "DSA" and "RSA"; any
    // other text, such as "ECDSA", is stored as given.
    if (algo != null)
    {
      if (algo.equalsIgnoreCase("0")) {
        this.algo = "DSA";
      } else if (algo.equalsIgnoreCase("1")) {
        this.algo = "RSA";
      } else {
        this.algo = algo;
      }
    }
    this.idType = idType;
    this.subject = subject;
    this.dnsName = dnsName;
    this.rfcName = rfcName;
    this.ipAddr = ipAddr;
  }
  

  public void setCertId(int id) { certId = id; }
  
  public int getCertId() {
    return certId;
  }
  
  public void setCertName(String certName) { this.certName = certName; }
  
  public String getCertName() {
    return certName;
  }
  
  public void setAlgorithm(String algo) { this.algo = algo; }
  
  public String getAlgorithm() {
    return algo;
  }
  
  public void setIdType(int type) { idType = type; }
  
  public int getIdType() {
    return idType;
  }
  
  public void setSubject(String subj) { subject = subj; }
  
  public String getSubject() {
    return subject;
  }
  
  public void setDNSName(String n) { dnsName = n; }
  
  public String getDNSName() {
    return dnsName;
  }
  
  public void setRFCName(String n) { rfcName = n; }
  
  public String getRFCName() {
    return rfcName;
  }
  
  public void setIPAddr(String ip) { ipAddr = ip; }
  
  public String getIPAddr() {
    return ipAddr;
  }
  
  public void setUsage(CertUsageValue v) { usage = v; }
  
  public CertUsageValue getUsage() {
    return usage;
  }
  
  /**
   * Copies every field, including the base property, onto an existing object; a null target is
   * ignored.
   */
  public void copyContentTo(CertificateObj copyTo)
  {
    if (copyTo == null) { return;
    }
    copyTo.setName(getName());
    copyTo.setDescr(getDescr());
    copyTo.setPredefined(isPredefined());
    copyTo.setProperty(getProperty());
    copyTo.setCertName(getCertName());
    
    copyTo.setCertId(getCertId());
    copyTo.setAlgorithm(getAlgorithm());
    copyTo.setIdType(getIdType());
    copyTo.setSubject(subject);
    copyTo.setDNSName(dnsName);
    copyTo.setRFCName(rfcName);
    copyTo.setIPAddr(ipAddr);
    copyTo.setUsage(getUsage());
  }
  
  public Object clone()
  {
    // The private constructor carries over the name, description and predefined flag; the
    // remaining fields are set one by one below.
    CertificateObj tobj = new CertificateObj(getName(), getDescr(), isPredefined());
    tobj.setName(getName());
    tobj.setCertName(getCertName());
    tobj.setCertId(getCertId());
    tobj.setAlgorithm(getAlgorithm());
    tobj.setIdType(getIdType());
    tobj.setSubject(subject);
    tobj.setDNSName(dnsName);
    tobj.setRFCName(rfcName);
    tobj.setIPAddr(ipAddr);
    tobj.setUsage(getUsage());
    return tobj;
  }
  
  public boolean isForWebServer() { return (usage == CertUsageValue.USAGE_WEB_ONLY) || (usage == CertUsageValue.USAGE_BOTH); }
  


  public boolean isForVPN()
  {
    return (usage == CertUsageValue.USAGE_VPN_ONLY) || (usage == CertUsageValue.USAGE_BOTH);
  }
}
