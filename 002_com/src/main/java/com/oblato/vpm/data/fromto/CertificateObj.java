/*
 * Holds the details of one certificate as strings and numbers: identity, algorithm, subject and
 * issuer names, validity, fingerprint, curve id and a usage setting. The full constructor names
 * the object after the decimal certId, converts the algorithm through MappingUtils, and derives
 * altNameList from the subject alt name. setSubjectAltName keeps that list in step on every later
 * change. isForWebServer and isForVPN read the usage enum, while getAuthMethod and
 * isSupportedIPSecCert turn the algorithm, key length and curve id into an IPSec authentication
 * label and a yes/no answer. copyContentTo and clone copy the certificate fields to another
 * instance.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.DefaultProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public class CertificateObj extends DefaultProperty implements Cloneable, Comparable, Comparator, Serializable {
    public static final String TAG = "cert";
    /**
     * Default id until a constructor or setCertId supplies the real one.
     */
    private int certId = 1000000000;
    private String certName  = "";
    private String algo = "";
    private int idType = 0;
    private String subject = "";
    private String dnsName = "";
    private String rfcName = "";
    private String ipAddr = "";
    /**
     * Usage defaults to VPN only, so isForVPN is true and isForWebServer false until setUsage
     * changes it.
     */
    private CertUsageValue usage = CertUsageValue.USAGE_VPN_ONLY;
    private String issuer = "";
    private String subjectAltName = "";
    private String extendedKeyUsage = "";
    private String keyLen = "";
    private String validFrom = "";
    private String validTo = "";
    private String fingerprint = "";
    /**
     * Distinct IP and DNS values taken from subjectAltName; rebuilt by storeAltNameAddresses and
     * read under the object lock through getAltNameAddresses.
     */
    private ArrayList<String> altNameList = new ArrayList<String>();
    private String ecNid = "";

    /**
     * Which services the certificate serves; isForWebServer and isForVPN both count USAGE_BOTH,
     * and USAGE_NONE satisfies neither.
     */
    public enum CertUsageValue {
      USAGE_NONE,
      USAGE_WEB_ONLY,
      USAGE_VPN_ONLY,
      USAGE_BOTH
    };

    private CertificateObj(String nm, String ds, boolean isPred) {
      super(TAG, nm, ds, isPred);
    }

    public CertificateObj(String certName, int certId, String algo, int idType, String subject, String dnsName, String rfcName, 
                String ipAddr, String issuer, String subjectAltName, String extendedKeyUsage, String keyLen, 
                String validFrom, String validTo, String fingerprint, String ecNid) {
      // The object's name is the id in decimal, so certId 42 gives the name "42".
      this(Integer.toString(certId), "", false);
      this.certId = certId;
      this.certName = certName;
      // A null algorithm leaves algo as the empty string; any other value is stored in the form
      // MappingUtils.toCertAlgorithm returns.
      if (algo != null)
        this.algo = MappingUtils.toCertAlgorithm(algo);
      this.idType = idType;
      this.subject = subject;
      this.dnsName = dnsName;
      this.rfcName = rfcName;
      this.ipAddr = ipAddr;
      this.issuer = issuer;
      this.subjectAltName = subjectAltName;
      this.extendedKeyUsage = extendedKeyUsage;
      this.keyLen = keyLen;
      this.validFrom = validFrom;
      this.validTo = validTo;
      this.fingerprint = fingerprint;
      this.ecNid = ecNid;
      // Runs last because it parses the subjectAltName assigned just above.
      this.storeAltNameAddresses();
    }

    public void setCertId(int certId) {
        this.certId = certId;
    }

    public int getCertId() {
        return certId;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getCertName() {
        return certName;
    }

    /**
     * Stores the value as given, without the MappingUtils conversion the full constructor applies.
     */
    public void setAlgorithm(String algo) {
        this.algo = algo;
    }

    public String getAlgorithm() {
        return algo;
    }

    public void setIdType(int val) {
        this.idType = val;
    }

    public int getIdType() {
        return idType;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setDNSName(String val) {
        this.dnsName = val;
    }

    public String getDNSName() {
        return dnsName;
    }

    public void setRFCName(String val) {
        this.rfcName = val;
    }

    public String getRFCName() {
        return rfcName;
    }

    public void setIPAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getIPAddr() {
        return ipAddr;
    }

    public void setUsage(CertUsageValue usage) {
        this.usage = usage;
    }

    public CertUsageValue getUsage() {
        return usage;
    }

    public void setIssuer(String val) {
        this.issuer = val;
    }

    public String getIssuer() {
        return issuer;
    }

    /**
     * Synchronized with getAltNameAddresses so a reader never sees the list midway through a
     * rebuild.
     */
    public synchronized void setSubjectAltName(String val) {
        this.subjectAltName = val;
        this.storeAltNameAddresses();
    }

    public String getSubjectAltName() {
        return subjectAltName;
    }

    public void setExtendedKeyUsage(String val) {
        this.extendedKeyUsage = val;
    }

    public String getExtendedKeyUsage() {
        return extendedKeyUsage;
    }

    public void setKeyLen(String val) {
        this.keyLen = val;
    }

    public String getKeyLen() {
        return keyLen;
    }

    public void setValidFrom(String val) {
        this.validFrom = val;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidTo(String val) {
        this.validTo = val;
    }

    public String getValidTo() {
        return validTo;
    }

    public void setFingerprint(String val) {
        this.fingerprint = val;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setEcNid(String val) {
        this.ecNid = val;
    }

    public String getEcNid() {
        return ecNid;
    }

    /**
     * These are the IP and DNS entries listed in the Subject Alt Name.
     *
     * @return the distinct values of the "IP=" and "DNS=" entries
     */
    public synchronized String[] getAltNameAddresses() {
      return altNameList.toArray(new String[0]);
    }

    /**
     * Collects the "IP=" and "DNS=" entries of the Subject Alt Name.
     * Entries are split on whitespace; quoted values are not handled.
     */
    private void storeAltNameAddresses() {
      this.altNameList.clear();
      if (subjectAltName == null || subjectAltName.isEmpty()) {
        return;
      }
      // Tokens are split on runs of whitespace, and only those starting with "IP=" or "DNS="
      // contribute the text after the prefix. For "IP=a DNS=b IP=a email=c" the list becomes a, b.
      // A separator such as a comma stays in the value, so "DNS=b, IP=a" yields "b," and "a".
      String[] tmp = subjectAltName.split("\\s+");
      for (int i=0; i<tmp.length; i++) {
        tmp[i] = tmp[i].trim();
        String stuff = null;
        if (tmp[i].startsWith("IP="))
          stuff = tmp[i].substring(3);
        if (tmp[i].startsWith("DNS="))
          stuff = tmp[i].substring(4);
        // The contains check keeps each value once, in the order first seen.
        if ((stuff != null) && (altNameList.contains(stuff) == false)) {
          altNameList.add(stuff);
        }
      }
    }

    public void copyContentTo(CertificateObj obj2) {
        if (obj2 == null)
            return;
        obj2.setName(getName());
        obj2.setDescr(getDescr());
        obj2.setPredefined(isPredefined());
        obj2.setProperty(getProperty());
        obj2.setCertName(getCertName());
        obj2.setCertId(getCertId());
        obj2.setAlgorithm(getAlgorithm());
        obj2.setIdType(getIdType());
        obj2.setSubject(this.subject);
        obj2.setDNSName(this.dnsName);
        obj2.setRFCName(this.rfcName);
        obj2.setIPAddr(this.ipAddr);
        obj2.setUsage(getUsage());
        obj2.setIssuer(getIssuer());
        // Goes through the setter so obj2's alt name list is rebuilt from the copied string.
        obj2.setSubjectAltName(getSubjectAltName());
        obj2.setExtendedKeyUsage(getExtendedKeyUsage());
        obj2.setKeyLen(getKeyLen());
        obj2.setValidFrom(getValidFrom());
        obj2.setValidTo(getValidTo());
        obj2.setFingerprint(getFingerprint());
        obj2.setEcNid(getEcNid());
    }

    /**
     * Starts from the private constructor, so no algorithm conversion or alt name parsing happens
     * until the setters below; setSubjectAltName then rebuilds the clone's list.
     */
    public Object clone() {
        CertificateObj newObj = new CertificateObj(getName(), getDescr(), isPredefined());
        newObj.setName(getName());
        newObj.setCertName(getCertName());
        newObj.setCertId(getCertId());
        newObj.setAlgorithm(getAlgorithm());
        newObj.setIdType(getIdType());
        newObj.setSubject(this.subject);
        newObj.setDNSName(this.dnsName);
        newObj.setRFCName(this.rfcName);
        newObj.setIPAddr(this.ipAddr);
        newObj.setUsage(getUsage());
        newObj.setIssuer(getIssuer());
        newObj.setSubjectAltName(getSubjectAltName());
        newObj.setExtendedKeyUsage(getExtendedKeyUsage());
        newObj.setKeyLen(getKeyLen());
        newObj.setValidFrom(getValidFrom());
        newObj.setValidTo(getValidTo());
        newObj.setFingerprint(getFingerprint());
        newObj.setEcNid(getEcNid());
        return newObj;
    }

    public boolean isForWebServer() {
        return this.usage == CertUsageValue.USAGE_WEB_ONLY || this.usage == CertUsageValue.USAGE_BOTH;
    }

    public boolean isForVPN() {
        return this.usage == CertUsageValue.USAGE_VPN_ONLY || this.usage == CertUsageValue.USAGE_BOTH;
    }

    /**
     * DSA and RSA are matched ignoring case; every other algorithm is treated as elliptic curve
     * and picked by the exact keyLen string. keyLen "256" gives the P256 label, "384" the P384
     * label, and any other value, including an empty one, falls back to the P521 label.
     */
    public String getAuthMethod() {
        String method = null;
        if (this.algo.equalsIgnoreCase("DSA"))
          method = "DSA Signature";
        else if (this.algo.equalsIgnoreCase("RSA"))
          method = "RSA Signature";
        else if (this.keyLen.equals("256"))
          method = "ECDSA SHA256 P256";
        else if (this.keyLen.equals("384"))
          method = "ECDSA SHA384 P384";
        else
          method = "ECDSA SHA512 P521";
        return method;
    }

    // EC certificates are supported only for the curve NIDs 415, 715 and 716
    public boolean isSupportedIPSecCert() {
        // Only EC certificates are checked, ignoring case; an EC certificate with a null or empty
        // ecNid is also accepted. For example, algo "ec" with ecNid "716" gives true, and with
        // "123" it gives false.
        if (!this.algo.equalsIgnoreCase("EC"))
          return true;
        if (this.ecNid == null || this.ecNid.isEmpty())
          return true;
        if (this.ecNid.equals("415") || this.ecNid.equals("715")|| this.ecNid.equals("716"))
          return true;
        return false;
    }
}
