/*
 * Holds the settings of one IKE phase 1 policy as a configuration property stored under the tag
 * "ike-policy". The constructor fills every field with a default, and plain getters and setters
 * read and change them. getPeerIdData uses the peer authentication mask (1, 2, 4 or 8) to pick one
 * of four peer identity fields, and two static helpers convert between those mask values and the
 * matching ConfigConst type strings. copyContentTo and clone copy the policy field by field
 * through the setters. equals compares most fields and treats the three nullable Boolean flags
 * specially.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;

/**
 * a class to represent phase 1 of IKE.
 */
public class IKEPolicyObj extends DefaultProperty implements Cloneable {

    /**
     * Key passed to the superclass constructor and to IPropertyManager.getPropList, so it ties
     * these objects to their entries in the configuration.
     */
    public static final String TAG = "ike-policy";
    /**
     * One shared zero-length array that callers can return instead of allocating a new empty one.
     */
    public static final IKEPolicyObj[] EMPTY_POLICY_LIST = new IKEPolicyObj[0];
    
    /**
     * get the peer gateway type via its id
     * @param id the peer gateway id
     * @return the string of peer gateway type
     */
    public static String getPeerGatewayTypeByID(int id) {
        // Falls back to the IP-address type for any id that is not exactly 2, 4 or 8. For example,
        // 1, 0 and 3 all give the IP-address type, because combined bit values are not split
        // apart.
        String type = ConfigConst.PEER_AUTH_MASK_TYPE_IP_ADDRESS;
        if (id == 2) {
            type = ConfigConst.PEER_AUTH_MASK_TYPE_X500;
        } else if (id == 4) {
            type = ConfigConst.PEER_AUTH_MASK_TYPE_DOMAIN;
        } else if (id == 8) {
            type = ConfigConst.PEER_AUTH_MASK_TYPE_USER_DOMAIN;
        }
        return type;
    }

    /**
     * get the peer gateway id via its type
     * @param type the peer gateway type
     * @return the peer gateway id
     */
    public static int getPeerGatewayIDByType(String type) {
        // Unmatched strings give 1, the same default as the constructor's peerAuthMask. Because
        // type.equals is called on the argument, a null type throws NullPointerException instead
        // of returning 1.
        int id = 1;
        if (type.equals(ConfigConst.PEER_AUTH_MASK_TYPE_X500)) {
            id = 2;
        } else if (type.equals(ConfigConst.PEER_AUTH_MASK_TYPE_DOMAIN)) {
            id = 4;
        } else if (type.equals(ConfigConst.PEER_AUTH_MASK_TYPE_USER_DOMAIN)) {
            id = 8;
        }
        return id;
    }
    
    /**
     * get all bovpn phase1 from config, except the internal one (_mu)
     * and the L2TP ones.
     */
    public static ArrayList bovpnIkePolicyObjsList(IPropertyManager pman)
    {
        // The caller must pass a non-null manager, and the assertion checks this before the
        // lookup.
        Assert.isTrue(pman != null);
        //try to get the complete list from config
        ArrayList list  = new ArrayList();
        // The cast assumes the manager returns an IKEPolicyObj array for this tag. An empty
        // configuration gives an empty array and therefore an empty list.
        IKEPolicyObj[] ikeList = (IKEPolicyObj[])pman.getPropList(IKEPolicyObj.TAG);
        for (int n = 0; n < ikeList.length; n++) {
            // A policy is skipped if its name ends with "_mu" or if ConfigUtils.isL2TPIkePolicy
            // reports it. Kept policies stay in the order the manager returned them.
            if (ikeList[n].getName().endsWith("_mu")
                    || ConfigUtils.isL2TPIkePolicy(pman, ikeList[n].getName())) {
                continue;
            }
            list.add(ikeList[n]);
        }
        return list;
    }

    /**
     * Starts every String field as "" and never null, so that equals, which calls equals on these
     * values, works on a freshly built policy. The auth mask starts at 1, which selects addressGrp
     * in getPeerIdData.
     */
    public IKEPolicyObj(String name, String desc, boolean bPredefined) {
        super(TAG, name, desc, bPredefined);
        peerAddr = "";
        ikeAction = "";
        peerAuthMask = 1;
        addressGrp = "";
        domainName = "";
        userDomainName = "";
        x500Name = "";
        groupName = "";

        rsaCert = "";
        // A certificate id of -1 is the starting value for both the RSA and the DSA id, and equals
        // compares it as a plain int.
        rsaId   = -1;
        rsaIdType = ConfigConst.CERT_LOCAL_ID_TYPE_NONE;

        dsaCert = "";
        dsaId   = -1;
        dsaIdType = ConfigConst.CERT_LOCAL_ID_TYPE_NONE;

        presharedKey = "";
        presharedKeyHex = false;
        localIdType = ConfigConst.CERT_LOCAL_ID_TYPE_NONE;
        localIdData = "";
        localIfGroupName = "";
        
        // Boxed Integer default. equals does not read vifProto, so it never unboxes this value.
        vifProto = 1;
        ifDevName = "";
        localIP = "";
        remoteIP = "";

        keepAliveItvl = 30;   //seconds
        keepAliveMax  = 5;

        // DPD starts enabled with an idle timeout of 20 and 5 retries, independent of the
        // keep-alive values set just above.
        dpdEnabled = true;
        dpdIdleTimeout = 20;
        dpdMaxRetries = 5;
        // The field initializer sets type to 0, but the constructor body runs after field
        // initializers, so every new policy has type 1.
        type = 1;
        // enabled becomes true here. autoResolve and useModem get no value and stay null until
        // their setters are called.
        enabled = true;
    }
    
    /**
     * Returns the boxed value, which can be null if setEnabled(null) was called. equals therefore
     * compares it through ConfigUtils.compareTwoBoolean rather than ==.
     */
    public Boolean isEnabled() {
        return enabled;
    }

    /**
     * set whether this policy is enabled.
     * @param enabled
     */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
    
    public String getGroupName() {
        return groupName;
    }
    
    public void setGroupName(String groupName) {
        // A null argument is stored as "", so later equals calls on groupName cannot fail on a
        // null value.
        this.groupName = groupName == null ?  "" : groupName;
    }

    public String getPeerAddr() {
        return peerAddr;
    }
    public void setPeerAddr(String s) {
        // No null check happens here. equals calls getPeerAddr().equals, so a null stored here
        // makes equals throw when it is called on this object.
        this.peerAddr = s;
    }
 
    public String getIKEAction() {
        return ikeAction;
    }
    public void setIKEAction(String s) {
        this.ikeAction = s;
    }
   
    public int getPeerAuthMask() {
        return peerAuthMask;
    }
    public void setPeerAuthMask(int i) {
        // Only the exact values 1, 2, 4 and 8 choose a field in getPeerIdData. Any other value,
        // such as 3, makes that method return "".
        this.peerAuthMask = i;
    }
   
    public String getAddressGrp() {
        return addressGrp;
    }
    public void setAddressGrp(String s) {
        // Read by getPeerIdData when the auth mask is 1.
        this.addressGrp = s;
    }

    public String getDomainName() {
        return domainName;
    }
    public void setDomainName(String s) {
        // Read by getPeerIdData when the auth mask is 4.
        this.domainName = s;
    }
  
    public String getUserDomainName() {
        return userDomainName;
    }
    public void setUserDomainName(String s) {
        // Read by getPeerIdData when the auth mask is 8.
        this.userDomainName = s;
    }
 
    public String getX500Name() {
        return x500Name;
    }
    public void setX500Name(String s) {
        // Read by getPeerIdData when the auth mask is 2.
        this.x500Name = s;
    }
   
    public String getRsaCert() {
        return rsaCert;
    }
    public void setRsaCert(String s) {
        this.rsaCert = s;
    }
   
    public int getRsaId() {
        return rsaId;
    }
    public void setRsaId(int i) {
        this.rsaId = i;
    }
    
    public String getRsaIdType() {
        return rsaIdType;
    }
    /**
     * update the type of RSA authentication id
     * @param idType
     */
    public void setRsaIdType(String idType) {
        // Starts as ConfigConst.CERT_LOCAL_ID_TYPE_NONE. equals calls equals on this value, so it
        // must not be null.
        rsaIdType = idType;
    }

    public String getDsaCert() {
        return dsaCert;
    }
    public void setDsaCert(String s) {
        this.dsaCert = s;
    }
   
    public int getDsaId() {
        return dsaId;
    }
    public void setDsaId(int i) {
        this.dsaId = i;
    }
 
    public int getType() {
        return type;
    }
    
    /** set the bovpn type for this policy
     * 
     * @param type
     */
    public void setType(int type) {
        // clone copies this value, but copyContentTo does not set it, so a target object keeps its
        // own type.
        this.type = type;
    }
    
    public String getDsaIdType() {
        return dsaIdType;
    }
    /**
     * update the type of DSA authentication id
     * @param idType
     */
    public void setDsaIdType(String idType) {
        dsaIdType = idType;
    }
    
    public String getPresharedKey() {
        return presharedKey;
    }
    public void setPresharedKey(String presharedKey) {
        // Stored exactly as given. Whether the text is hex or plain is tracked only by
        // presharedKeyHex, and equals compares both.
        this.presharedKey = presharedKey;
    }
    
    /**
     * whether the presharedKey is hex-encoded.
     */
    public boolean getPresharedKeyHex() {
        return presharedKeyHex;
    }
    /**
     * Set/clear the flag for application to know
     * whether the presharedKey is in plain text or hex-encoded
     * @param flag it should be boolean
     */
    public void setPresharedKeyHex(boolean flag) {
        presharedKeyHex = flag;
    }
    
    public String getLocalIdType() {
        return localIdType;
    }
    /**
     * update the type of local id
     * @param idType
     */
    public void setLocalIdType(String idType) {
        localIdType = idType;
    }
    
    public String getLocalIdData() {
        return localIdData;
    }
    
    /**
     * update the data of local id
     * @param idData
     */
    public void setLocalIdData(String idData) {
        localIdData = idData;
    }
    
    
    public String getLocalIfGroupName() {
        return localIfGroupName;
    }
    
    /**
     * update the local interface group name
     * @param ifName
     */
    public void setLocalIfGroupName(String ifName) {
        // A null argument is stored as "", like setGroupName.
        this.localIfGroupName = ifName != null ? ifName : "";
    }

    public boolean isAutoStart() {
        return autoStart;
    }
    
    /**
     * Set/clear the flag for auto-start the ipsec tunnel.
     * @param flag it should be boolean.
     */
    public void setAutoStart(boolean flag) {
        autoStart = flag;
    }
    
    public boolean isAlwaysUp() {
        return alwaysUp;
    }
    
    /**
     * Set/clear the always-up flag.
     * @param alwaysUp it should be boolean.
     */
    public void setAlwaysUp(boolean alwaysUp) {
        this.alwaysUp = alwaysUp;
    }

    /**
     * Get authentication data for peer configured here,
     *  according to the peer authentication mask
     */
    public String getPeerIdData() {
    	// Compares the mask against single values, not bits. For example, a mask of 4 returns
    	// domainName, while a mask of 6 matches no branch and returns "".
    	int auth = getPeerAuthMask();
        if (auth == 1) {
            return getAddressGrp();
        } else if (auth == 2) {
            return getX500Name();
        } else if (auth == 4) {
            return getDomainName();
        } else if (auth == 8) {
            return getUserDomainName();
        }
        return "";
    }
    
    /** Get virtual interface's protocol id.
     */
    public Integer getVifProto() {
        // Returns the boxed Integer unchanged, so a null stored through setVifProto comes back as
        // null.
        return vifProto;
    }
    
    /**
     * Set the specified protocol id to virtual interface configuration.
     * @param proto
     */
    public void setVifProto(Integer proto) {
        vifProto = proto;
    }
    
    public String getIfDevName() {
        return ifDevName;
    }
    
    /**
     * Set the vpn ipsec device's name.
     * @param name
     */
    public void setIfDevName(String name) {
        ifDevName = name;
    }
    
    public String getLocalIP() {
        return localIP;
    }

    /**
     * Set the local ip of the tunnel.
     * @param localIP
     */
    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }
    
    public String getRemoteIP() {
        return remoteIP;
    }
    
    /**
     * Set the remote ip of the tunnel.
     * @param remoteIP
     */
    public void setRemoteIP(String remoteIP) {
        this.remoteIP = remoteIP;
    }
    
    public int getKeepAliveItvl() {
        return keepAliveItvl;
    }
    public void setKeepAliveItvl(int i) {
        keepAliveItvl = i;
    }
    
    public int getKeepAliveMax() {
        return keepAliveMax;
    }
    public void setKeepAliveMax(int i) {
        keepAliveMax = i;
    }

    /**
     * set whether DPD is enabled.
     * @param enabled 
     */
    public void setDpdEnabled(boolean enabled) {
        // Only the stored flag changes here. The timeout and retry values stay as they are whether
        // DPD is on or off.
        dpdEnabled = enabled;
    }

    public boolean isDpdEnabled() {
        return dpdEnabled;
    }

    /** set the DPD idle timeout
     * 
     * @param timeout
     */
    public void setDpdTimeout(int timeout) {
        dpdIdleTimeout = timeout;
    }

    public int getDpdTimeout() {
        return dpdIdleTimeout;
    }
    
    /**
     * set the retry count after sending dpd requests
     * @param retryCount
     */
    public void setDpdMaxRetries(int retryCount) {
        dpdMaxRetries = retryCount;
    }
    
    public int getDpdMaxRetries() {
        return dpdMaxRetries;
    }
    
    public Boolean isAutoResolve() {
        return autoResolve;
    }
    
    public void setAutoResolve(Boolean autoResolveDomain) {
        // Accepts null, which is also the starting value. equals treats the value through
        // ConfigUtils.compareTwoBoolean.
        this.autoResolve = autoResolveDomain;
    }

    public Boolean useModemFailover() {
        return useModem;
    }
    
    public void setModemFailover(Boolean useModem) {
        // Sets the value that useModemFailover returns. The setter and getter have different
        // names, and the starting value is null.
        this.useModem = useModem;
    }

    /**
     * copy this policy to another
     * @param ikeObj
     */
    public void copyContentTo(IKEPolicyObj ikeObj) {
        // Overwrites the listed fields of the target through its setters. String values are shared
        // by reference, since Java Strings are immutable. type is not copied, so it keeps the
        // target's current value.
        ikeObj.setName(getName());
        ikeObj.setDescr(getDescr());
        ikeObj.setPredefined(isPredefined());
        // Reads the property through super.getProperty, so an override of getProperty in this
        // class or a subclass is bypassed when copying.
        ikeObj.setProperty(super.getProperty());
        ikeObj.setEnabled(isEnabled());
        ikeObj.setPeerAddr(getPeerAddr());
        ikeObj.setIKEAction(getIKEAction());
        ikeObj.setPeerAuthMask(getPeerAuthMask());
        ikeObj.setAddressGrp(getAddressGrp());
        ikeObj.setDomainName(getDomainName());
        ikeObj.setUserDomainName(getUserDomainName());
        ikeObj.setX500Name(getX500Name());
        ikeObj.setGroupName(getGroupName());        
        ikeObj.setAutoStart(isAutoStart());
        ikeObj.setAlwaysUp(isAlwaysUp());
        ikeObj.setAutoResolve(isAutoResolve());

        ikeObj.setRsaCert(getRsaCert());
        ikeObj.setRsaId(getRsaId());
        ikeObj.setRsaIdType(getRsaIdType());
        ikeObj.setDsaCert(getDsaCert());
        ikeObj.setDsaId(getDsaId());
        ikeObj.setDsaIdType(getDsaIdType());

        ikeObj.setPresharedKey(getPresharedKey());
        ikeObj.setPresharedKeyHex(getPresharedKeyHex());
        ikeObj.setLocalIdType(getLocalIdType());
        ikeObj.setLocalIdData(getLocalIdData());
        ikeObj.setLocalIfGroupName(getLocalIfGroupName());

        ikeObj.setVifProto(getVifProto());
        ikeObj.setIfDevName(getIfDevName());
        ikeObj.setLocalIP(getLocalIP());
        ikeObj.setRemoteIP(getRemoteIP());

        ikeObj.setKeepAliveItvl(getKeepAliveItvl());
        ikeObj.setKeepAliveMax(getKeepAliveMax());
        ikeObj.setDpdEnabled(isDpdEnabled());
        ikeObj.setDpdTimeout(getDpdTimeout());
        ikeObj.setDpdMaxRetries(getDpdMaxRetries());
        // Called last, so a null useModem value is copied as null.
        ikeObj.setModemFailover(useModemFailover());
    }

     /**
     * clone from one IKEPolicyObj
     * @return cloned IKEPolicyObj object
     */
    @Override
    public Object clone() {
        // Builds the copy with the constructor instead of Object.clone, so no
        // CloneNotSupportedException can occur and the result is always exactly an IKEPolicyObj.
        // The setters that follow then replace every default the constructor set.
        IKEPolicyObj ikeObj = new IKEPolicyObj(getName(), getDescr(), isPredefined());
        ikeObj.setProperty(super.getProperty());
        ikeObj.setEnabled(isEnabled());
        ikeObj.setPeerAddr(getPeerAddr());
        ikeObj.setIKEAction(getIKEAction());
        ikeObj.setPeerAuthMask(getPeerAuthMask());
        ikeObj.setAddressGrp(getAddressGrp());
        ikeObj.setDomainName(getDomainName());
        ikeObj.setUserDomainName(getUserDomainName());
        ikeObj.setX500Name(getX500Name());
        ikeObj.setGroupName(getGroupName());
        ikeObj.setAutoStart(isAutoStart());
        ikeObj.setAlwaysUp(isAlwaysUp());
        ikeObj.setAutoResolve(isAutoResolve());

        ikeObj.setRsaCert(getRsaCert());
        ikeObj.setRsaId(getRsaId());
        ikeObj.setRsaIdType(getRsaIdType());
        ikeObj.setDsaCert(getDsaCert());
        ikeObj.setDsaId(getDsaId());
        ikeObj.setDsaIdType(getDsaIdType());

        ikeObj.setPresharedKey(getPresharedKey());
        ikeObj.setPresharedKeyHex(getPresharedKeyHex());
        ikeObj.setLocalIdType(getLocalIdType());
        ikeObj.setLocalIdData(getLocalIdData());
        ikeObj.setLocalIfGroupName(getLocalIfGroupName());

        ikeObj.setVifProto(getVifProto());
        ikeObj.setIfDevName(getIfDevName());
        ikeObj.setLocalIP(getLocalIP());
        ikeObj.setRemoteIP(getRemoteIP());

        ikeObj.setKeepAliveItvl(getKeepAliveItvl());
        ikeObj.setKeepAliveMax(getKeepAliveMax());
        ikeObj.setDpdEnabled(isDpdEnabled());
        ikeObj.setDpdTimeout(getDpdTimeout());
        ikeObj.setDpdMaxRetries(getDpdMaxRetries());
        ikeObj.setModemFailover(useModemFailover());
        
        // type is copied only in clone. Without this line the copy would keep the constructor's
        // value of 1.
        ikeObj.setType(getType());
        return ikeObj;
    }
  
    /** check for equality; the group name and type are not compared
     * @param obj object with which it is compared.
     * @return boolean value. true means equal, otherwise not.
     */
    @Override
     public boolean equals(Object obj) {
        // Checks null and identity first, so x.equals(x) returns true without comparing any
        // fields.
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof  IKEPolicyObj) {
            IKEPolicyObj sobj = (IKEPolicyObj) obj;
            // Compares the property with ==, and the numeric and boolean fields by value. Every
            // String getter listed must return non-null on this object, because equals is called
            // on each one.
            if (getName().equals(sobj.getName())
                   && getDescr().equals(sobj.getDescr())
                   && getIKEAction().equals(sobj.getIKEAction())
                   && getProperty() == sobj.getProperty()
                   && getPeerAddr().equals(sobj.getPeerAddr())
                   && getPeerAuthMask() == sobj.getPeerAuthMask()
                   && getAddressGrp().equals(sobj.getAddressGrp())
                   && getDomainName().equals(sobj.getDomainName())
                   && getUserDomainName().equals(sobj.getUserDomainName())
                   && getX500Name().equals(sobj.getX500Name())
                   && isAutoStart() == sobj.isAutoStart()
                   && isAlwaysUp() == sobj.isAlwaysUp()

                   && getRsaCert().equals(sobj.getRsaCert())
                   && getRsaId() == sobj.getRsaId()
                   && getRsaIdType().equals(sobj.getRsaIdType())
                   && getDsaCert().equals(sobj.getDsaCert())
                   && getDsaId() == sobj.getDsaId()
                   && getDsaIdType().equals(sobj.getDsaIdType())

                   && getPresharedKey().equals(sobj.getPresharedKey())
                   && getPresharedKeyHex() == sobj.getPresharedKeyHex()
                   && getLocalIdType().equals(sobj.getLocalIdType())
                   && getLocalIdData().equals(sobj.getLocalIdData())
                   && getLocalIfGroupName().equals(sobj.getLocalIfGroupName())
                   && getIfDevName().equals(sobj.getIfDevName())
                   && getLocalIP().equals(sobj.getLocalIP())
                   && getRemoteIP().equals(sobj.getRemoteIP())
                   && getKeepAliveItvl() == sobj.getKeepAliveItvl()
                   && getKeepAliveMax() == sobj.getKeepAliveMax()
                   && isDpdEnabled() == sobj.isDpdEnabled()
                   && getDpdTimeout() == sobj.getDpdTimeout()
                   && getDpdMaxRetries() == sobj.getDpdMaxRetries()
               ) {
                
                // The three Boolean flags can be null. They are compared only after all other
                // fields match, and each goes through ConfigUtils.compareTwoBoolean so that a null
                // is never unboxed.
                if (!ConfigUtils.compareTwoBoolean(isEnabled(), sobj.isEnabled())) {
                    return false;
                }
                if (!ConfigUtils.compareTwoBoolean(useModemFailover(), sobj.useModemFailover())) {
                    return false;
                }
                if (!ConfigUtils.compareTwoBoolean(isAutoResolve(), sobj.isAutoResolve())) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private String peerAddr;
    private String ikeAction;
    /**
     * Holds one of 1, 2, 4 or 8, and getPeerIdData uses it to choose among the four fields that
     * follow.
     */
    private int peerAuthMask;  // bitMask
    private String addressGrp;        // for IP authentication-type
    private String domainName;        // for domain authentication-type
    private String userDomainName;    // for user domain authentication-type
    private String x500Name;          // for X500 name  authentication-type
    private String rsaCert;
    private int    rsaId;
    private String rsaIdType;
    private String dsaCert;
    private int    dsaId;
    private String dsaIdType;

    private String presharedKey;
    /**
     * Plain-text or hex is decided only by this flag and never by looking at the key's content.
     */
    private boolean presharedKeyHex;  // whether the presharedKey is hex-encoded
                                      // or clear text
    private String localIdType;
    private String localIdData;
    private String localIfGroupName;
    /**
     * Boxed rather than int, so it can hold null.
     */
    private Integer vifProto;
    private String ifDevName;
    private String localIP;           //used by vif in pair with remoteIP
    private String remoteIP;
    private int keepAliveItvl;
    private int keepAliveMax;
    private boolean dpdEnabled;
    private int dpdIdleTimeout;
    private int dpdMaxRetries;
    /**
     * This initializer value of 0 never survives, because the only constructor sets type to 1.
     */
    private int type = 0;
    private String groupName;
    /**
     * The constructor does not touch this field, so new policies auto-start unless
     * setAutoStart(false) is called.
     */
    private boolean autoStart = true;
    /**
     * Both start as null, meaning unset, and stay null until a setter is called.
     */
    private Boolean autoResolve = null;
    private Boolean useModem = null;
    private boolean alwaysUp = false;
    /**
     * Stays null only until the constructor's setEnabled-style assignment, which makes it true.
     * After that, only setEnabled(null) can make it null again.
     */
    private Boolean enabled = null;
}
