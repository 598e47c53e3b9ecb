/*
 * Holds one mobile VPN group's settings as plain fields and converts them to and from the separate
 * configuration objects that an IPropertyManager stores. populateTmpCaches reads the address group
 * named groupName + "_mp", the user group, IKE action, IKE policy and IPSec proposal named
 * groupName + "_mu", and the IPSec action named groupName, copying the first transform of each
 * into the fields. syncTmpCaches goes the other way: it builds fresh objects under the same names
 * from the fields and puts them into the target manager. The nested AllowedResourceConfig converts
 * between access-type/value pairs and WFSAddr entries, and genAddressGroupObjFromResources turns
 * those pairs into an address group. copyContentTo and clone copy every field onto another
 * instance.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEActionObj.IKETransform;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.IPSecProposalObj.ESPTransformObj;
import com.oblato.vpm.data.LocalRemotePairAddrGroupsObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class GroupMuvpnInfoObj extends DefaultProperty implements Cloneable {

    /**
     * Shared by the outer class and by AllowedResourceConfig, whose conversion failures are logged
     * here.
     */
    static Logger logger = Logger.getLogger(GroupMuvpnInfoObj.class);

    /**
     * Element tag passed to the DefaultProperty constructor for every instance.
     */
    public static final String TAG = "group-muvpn-info";

    /**
     * Starting value for NatTKeepAlive until populateTmpCaches or a setter replaces it.
     */
    public static final int NAT_T_KEEP_ALIVE_ITVL = 20;

    /**
     * Starting value for KeepAliveItvl.
     */
    public static final int IKE_KEEP_ALIVE_ITVL = 0;

    /**
     * Starting value for KeepAliveMax.
     */
    public static final int IKE_KEEP_ALIVE_MAX_FAILURES = 3;

    /**
     * Starting value for DpdEnabled.
     */
    public static final boolean DPD_ENABLED = true;

    /**
     * Starting value for DpdTimeout.
     */
    public static final int DPD_IDLE_TIMEOUT = 90;

    /**
     * Starting value for DpdMaxRetries.
     */
    public static final int DPD_MAX_RETRIES = 5;

    /**
     * Appended to the group name to form the address pool group name; for a group "sales" that
     * gives "sales_mp", used both when reading and when writing the pool.
     */
    public static final String ADDRESS_POOL_EXT = "_mp";

    /**
     * Appended to the group name to form the allowed-resources address group built in
     * syncTmpCaches, for example "sales_mr".
     */
    public static final String ALLOWED_RESOURCES_EXT = "_mr";

    /**
     * Used as the IKE pre-shared key only while tunnelAuthMethod is not "certificate".
     */
    private String passphrase = "";

    private String fireboxIP = "";

    private String backupFireboxIP = "";

    private int lineConnectionMode = 0;

    private int lineInactivityTimeout = 0;

    /**
     * Compared against "certificate" in syncTmpCaches; any other value, including this default,
     * selects pre-shared key authentication.
     */
    private String tunnelAuthMethod = "pre-shared-key";

    private String caIP = "";

    private int caTimeout = 25;

    /**
     * Set to the trimmed group name by syncTmpCaches, which is also the name of the IPSec action
     * it writes.
     */
    private String ipsecActionObjName = "";

    // routes to
    private boolean allTrafficThruTunnel = false;

    // cache variable for allowed mobile resources, AllowedResourceConfig
    private ArrayList allowedResources = new ArrayList();

    // cache variables for MobileUser Group
    private boolean initializeCache = false;

    /**
     * Written to the user group's auth domain and used to find or create the matching auth group;
     * populateTmpCaches resets it to this value when the user group is missing.
     */
    private String authServer = "Firebox-DB";

    /**
     * Copied to and from the user group's global idle timeout.
     */
    private int idleTimeout = 30;

    /**
     * Copied to and from the user group's expiry.
     */
    private int sessionTimeout = 480;

    // cache variables for IKE, IPSec
    private String Phase1EncrypAlgm = "3DES";

    /**
     * Holds 16, 24 or 32 for AES (bytes, matching the 128, 192 and 256-bit labels) and 0 for any
     * other algorithm; setPhase1EncrypAlgm keeps it in step with Phase1EncrypAlgm.
     */
    private int Phase1EncrypKeyLength = 0; // for AES only

    private String Phase1AuthAlgm = "SHA1";

    private int Phase1DhGroup = 1;

    private String Phase1TimeUnit = "hour";

    private int Phase1LifeTime = 8;

    private boolean NatTEnabled = true;

    private int NatTKeepAlive = NAT_T_KEEP_ALIVE_ITVL;

    /**
     * Only read through getAggressiveMode; syncTmpCaches writes "Aggressive" to the IKE action
     * regardless of this value.
     */
    boolean aggressiveMode = true;

    /**
     * Only read through getXauth; syncTmpCaches writes "Server" to the IKE action regardless of
     * this value.
     */
    boolean xauth = true;

    private int KeepAliveItvl = IKE_KEEP_ALIVE_ITVL;

    private int KeepAliveMax = IKE_KEEP_ALIVE_MAX_FAILURES;

    private boolean DpdEnabled = DPD_ENABLED;

    private int DpdTimeout = DPD_IDLE_TIMEOUT;

    private int DpdMaxRetries = DPD_MAX_RETRIES;

    /**
     * Carried through copyContentTo and clone but not written by syncTmpCaches.
     */
    private String tunnelProtectionType = "ESP";

    private String tunnelProtectionAuth = "SHA1";

    /**
     * Stored as the full display label, such as "AES (256-bit)", since it is read from and written
     * to the ESP transform as text.
     */
    private String tunnelProtectionEncrytpion = "AES (256-bit)";

    private String keyExpireTimeUnit = "hour";

    /**
     * Written as the ESP transform's life length in syncTmpCaches.
     */
    private int keyExpireBytes = 128000;

    private int keyExpireTime = 8;

    private boolean Phase2PFS = true;

    private int Phase2DhGroup = 1;

    // address pool
    private ArrayList addressPool = new ArrayList();

    /**
     * Controls isDnsMgmtSettingsEmpty: with value 1 the settings never count as empty, with any
     * other value emptiness depends on the domain name and both server lists.
     */
    private int dnsMgmt = 1;

    private String domainName = "";
    /**
     * Replaced wholesale by populateTmpCaches with the user group's list, and handed to the new
     * user group by syncTmpCaches.
     */
    private ArrayList<String> dnsIpList = new ArrayList<>();
    private ArrayList<String> winsIpList = new ArrayList<>();

    /**
     * The blank string and false are fixed constructor arguments of DefaultProperty; only the
     * group name varies between instances.
     */
    public GroupMuvpnInfoObj(String name) {
        super(TAG, name, "", false);
    }

    public void setAuthServer(String authServer) {
        this.authServer = authServer;
    }

    public String getAuthServer() {
        return this.authServer;
    }

    public void setIdleTimeout(int idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    public int getIdleTimeout() {
        return this.idleTimeout;
    }

    public void setSessionTimeout(int sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public int getSessionTimeout() {
        return this.sessionTimeout;
    }

    public void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }

    public String getPassphrase() {
        return this.passphrase;
    }

    public void setTunnelAuthMethod(String tunnelAuthMethod) {
        this.tunnelAuthMethod = tunnelAuthMethod;
    }

    public String getTunnelAuthMethod() {
        return this.tunnelAuthMethod;
    }

    public void setCaIP(String caIP) {
        this.caIP = caIP;
    }

    public String getCaIP() {
        return this.caIP;
    }

    public void setCaTimeout(int caTimeout) {
        this.caTimeout = caTimeout;
    }

    public int getCaTimeout() {
        return this.caTimeout;
    }

    public void setFireboxIP(String fireboxIP) {
        this.fireboxIP = fireboxIP;
    }

    public String getFireboxIP() {
        return this.fireboxIP;
    }

    public void setBackupFireboxIP(String backupFireboxIP) {
        this.backupFireboxIP = backupFireboxIP;
    }

    public String getBackupFireboxIP() {
        return this.backupFireboxIP;
    }

    public void setLineConnectionMode(int lineConnectionMode) {
        this.lineConnectionMode = lineConnectionMode;
    }

    public int getLineConnectionMode() {
        return this.lineConnectionMode;
    }

    public void setLineInactivityTimeout(int lineInactivityTimeout) {
        this.lineInactivityTimeout = lineInactivityTimeout;
    }

    public int getLineInactivityTimeout() {
        return this.lineInactivityTimeout;
    }

    public void setIPSecActionObjName(String ipsecActionObjName) {
        this.ipsecActionObjName = ipsecActionObjName;
    }

    public String getIPSecActionObjName() {
        return this.ipsecActionObjName;
    }

    public void setTunnelProtectionType(String tunnelProtectionType) {
        this.tunnelProtectionType = tunnelProtectionType;
    }

    public String getTunnelProtectionType() {
        return this.tunnelProtectionType;
    }

    public void setTunnelProtectionAuth(String tunnelProtectionAuth) {
        this.tunnelProtectionAuth = tunnelProtectionAuth;
    }

    public String getTunnelProtectionAuth() {
        return this.tunnelProtectionAuth;
    }

    public void setTunnelProtectionEncrytpion(String tunnelProtectionEncrytpion) {
        this.tunnelProtectionEncrytpion = tunnelProtectionEncrytpion;
    }

    public String getTunnelProtectionEncrytpion() {
        return this.tunnelProtectionEncrytpion;
    }

    public void setKeyExpireTimeUnit(String keyExpireTimeUnit) {
        this.keyExpireTimeUnit = keyExpireTimeUnit;
    }

    public String getKeyExpireTimeUnit() {
        return this.keyExpireTimeUnit;
    }

    public void setKeyExpireBytes(int keyExpireBytes) {
        this.keyExpireBytes = keyExpireBytes;
    }

    public int getKeyExpireBytes() {
        return this.keyExpireBytes;
    }

    public void setKeyExpireTime(int keyExpireTime) {
        this.keyExpireTime = keyExpireTime;
    }

    public int getKeyExpireTime() {
        return this.keyExpireTime;
    }

    public void setAllTrafficThruTunnel(boolean allTrafficThruTunnel) {
        this.allTrafficThruTunnel = allTrafficThruTunnel;
    }

    public boolean isAllTrafficThruTunnel() {
        return this.allTrafficThruTunnel;
    }

    public String getPhase1EncrypAlgm() {
        return Phase1EncrypAlgm;
    }

    /**
     * Rebuilds the display label that setPhase1EncrypAlgm split apart: "AES" with key length 24
     * returns "AES (192-bit)", while "AES" with length 0 or any non-AES name such as "3DES" is
     * returned unchanged.
     */
    public String getPhase1EncrypAlgmText() {
        if (Phase1EncrypAlgm.equals("AES")) {
            if (Phase1EncrypKeyLength == 16) {
                return "AES (128-bit)";
            } else if (Phase1EncrypKeyLength == 24) {
                return "AES (192-bit)";
            } else if (Phase1EncrypKeyLength == 32) {
                return "AES (256-bit)";
            }
        }
        return Phase1EncrypAlgm;
    }

    /**
     * Splits a display label into an algorithm name and key length, for example "AES (256-bit)"
     * becomes "AES" with length 32; any other string, including a bare "AES", is stored as given
     * with length 0, so a caller that sets "AES" must set the key length afterwards. A null
     * argument throws from the first equals call.
     */
    public void setPhase1EncrypAlgm(String phase1EncrypAlgm) {
        if (phase1EncrypAlgm.equals("AES (128-bit)")) {
            this.Phase1EncrypAlgm = "AES";
            setPhase1EncrypKeyLength(16);
        } else if (phase1EncrypAlgm.equals("AES (192-bit)")) {
            this.Phase1EncrypAlgm = "AES";
            setPhase1EncrypKeyLength(24);
        } else if (phase1EncrypAlgm.equals("AES (256-bit)")) {
            this.Phase1EncrypAlgm = "AES";
            setPhase1EncrypKeyLength(32);
        } else {
            this.Phase1EncrypAlgm = phase1EncrypAlgm;
            setPhase1EncrypKeyLength(0);
        }
    }

    public int getPhase1EncrypKeyLength() {
        return this.Phase1EncrypKeyLength;
    }

    public void setPhase1EncrypKeyLength(int phase1EncrypKeyLength) {
        this.Phase1EncrypKeyLength = phase1EncrypKeyLength;
    }

    public void setPhase1AuthAlgm(String phase1AuthAlgm) {
        this.Phase1AuthAlgm = phase1AuthAlgm;
    }

    public String getPhase1AuthAlgm() {
        return this.Phase1AuthAlgm;
    }

    public void setPhase1DhGroup(int phase1DhGroup) {
        this.Phase1DhGroup = phase1DhGroup;
    }

    public int getPhase1DhGroup() {
        return this.Phase1DhGroup;
    }

    public void setPhase1TimeUnit(String phase1TimeUnit) {
        this.Phase1TimeUnit = phase1TimeUnit;
    }

    public String getPhase1TimeUnit() {
        return this.Phase1TimeUnit;
    }

    public void setPhase1LifeTime(int phase1LifeTime) {
        this.Phase1LifeTime = phase1LifeTime;
    }

    public int getPhase1LifeTime() {
        return this.Phase1LifeTime;
    }

    public void setNatTEnabled(boolean natTEnabled) {
        this.NatTEnabled = natTEnabled;
    }

    public boolean isNatTEnabled() {
        return this.NatTEnabled;
    }

    public void setNatTKeepAlive(int natTKeepAlive) {
        this.NatTKeepAlive = natTKeepAlive;
    }

    public int getNatTKeepAlive() {
        return this.NatTKeepAlive;
    }

    public boolean getAggressiveMode() {
        return aggressiveMode;
    }

    public boolean getXauth() {
        return xauth;
    }

    public void setKeepAliveItvl(int keepAliveItvl) {
        this.KeepAliveItvl = keepAliveItvl;
    }

    public int getKeepAliveItvl() {
        return this.KeepAliveItvl;
    }

    public void setKeepAliveMax(int keepAliveMax) {
        this.KeepAliveMax = keepAliveMax;
    }

    public int getKeepAliveMax() {
        return this.KeepAliveMax;
    }

    public void setDpdEnabled(boolean dpdEnabled) {
        this.DpdEnabled = dpdEnabled;
    }

    public boolean isDpdEnabled() {
        return this.DpdEnabled;
    }

    public void setDpdTimeout(int dpdTimeout) {
        this.DpdTimeout = dpdTimeout;
    }

    public int getDpdTimeout() {
        return this.DpdTimeout;
    }

    public void setDpdMaxRetries(int dpdMaxRetries) {
        this.DpdMaxRetries = dpdMaxRetries;
    }

    public int getDpdMaxRetries() {
        return this.DpdMaxRetries;
    }

    public void setPhase2PFS(boolean phase2PFS) {
        this.Phase2PFS = phase2PFS;
    }

    public boolean getPhase2PFS() {
        return this.Phase2PFS;
    }

    public void setPhase2DhGroup(int phase2DhGroup) {
        this.Phase2DhGroup = phase2DhGroup;
    }

    public int getPhase2DhGroup() {
        return this.Phase2DhGroup;
    }

    // allowed resources
    public AllowedResourceConfig[] getAllowedResources() {
        // Locks the list so a concurrent add or remove through the synchronized methods cannot
        // alter it while it is copied; the returned array is a snapshot and changing it leaves the
        // list untouched.
        synchronized (allowedResources) {
            return (AllowedResourceConfig[]) allowedResources.toArray(new AllowedResourceConfig[0]);
        }
    }

    /**
     * Appends without checking for duplicates; two equal entries can both be stored.
     */
    public boolean addAllowedResource(AllowedResourceConfig rsrcIpStr) {
        if (allowedResources == null) {
            return false;
        }
        synchronized (allowedResources) {
            return allowedResources.add(rsrcIpStr);
        }
    }

    /**
     * ArrayList.remove relies on AllowedResourceConfig.equals, so this drops the first entry with
     * the same access type and value, not only the identical instance.
     */
    public void removeAllowedResource(AllowedResourceConfig rsrcIpStr) {
        synchronized (allowedResources) {
            allowedResources.remove(rsrcIpStr);
        }
    }

    /**
     * Swaps in a new list instead of emptying the old one, so arrays taken earlier from
     * getAllowedResources keep their contents.
     */
    public void clearAllowedResources() {
        allowedResources = new ArrayList();
    }

    /**
     * Returns the live list, so changes made by the caller show up in this object and in later
     * syncTmpCaches output.
     */
    public ArrayList getAddressPoolList() {
        return addressPool;
    }

    /**
     * Same locking and snapshot behaviour as getAllowedResources, applied to the address pool.
     */
    public WFSAddr[] getAddressPool() {
        synchronized (addressPool) {
            return (WFSAddr[]) addressPool.toArray(new WFSAddr[0]);
        }
    }

    public boolean addAddressPool(WFSAddr wfsAddr) {
        if (addressPool == null) {
            return false;
        }
        synchronized (addressPool) {
            return addressPool.add(wfsAddr);
        }
    }

    public void removeAddressPool(WFSAddr wfsAddr) {
        synchronized (addressPool) {
            addressPool.remove(wfsAddr);
        }
    }

    public void clearAddressPool() {
        addressPool = new ArrayList();
    }

    /**
     * Stores the caller's list itself; populateTmpCaches passes the address group's member list
     * this way.
     */
    public void setAddressPool(ArrayList addressPool) {
        this.addressPool = addressPool;
    }

    public boolean isCacheInitialialized() {
        return initializeCache;
    }

    public int getDnsMgmt() {
        return this.dnsMgmt;
    }

    public void setDnsMgmt(int dnsMgmt) {
        this.dnsMgmt = dnsMgmt;
    }

    public String getDomainName() {
        return this.domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public ArrayList<String> getDnsIpList() {
        return this.dnsIpList;
    }

    public void setDnsIpList(ArrayList<String> dnsIpList) {
        this.dnsIpList = dnsIpList;
    }

    public ArrayList<String> getWinsIpList() {
        return this.winsIpList;
    }

    public void setWinsIpList(ArrayList<String> winsIpList) {
        this.winsIpList = winsIpList;
    }

    /**
     * With dnsMgmt 2, an empty domain name and no DNS or WINS addresses the result is true; adding
     * any single address makes it false.
     */
    public boolean isDnsMgmtSettingsEmpty() {
        if (this.dnsMgmt == 1) {
            return false;
        } else if ((this.getDomainName() == null || this.getDomainName().isEmpty())
            && this.getDnsIpList().size() <= 0 && this.getWinsIpList().size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Loads the fields from the objects that syncTmpCaches would write under this group's name.
     * Each missing object only logs a warning and leaves the matching fields as they were, so a
     * partly configured group still loads. The cache flag is set before the name check, so even a
     * blank name marks the cache as initialized.
     */
    public void populateTmpCaches(IPropertyManager oldProps) {
        Assert.isTrue(oldProps != null);

        this.initializeCache = true;
        String groupName = getName();
        if (groupName == null || groupName.trim().equals("")) {
            return;
        }

        String addrPoolStr = "";
        String muserGroupStr = "";
        AddressGroupObj addrObj = null;
        RASUserGroupObj ruserGrp = null;
        IKEActionObj ikeAction = null;
        IKEPolicyObj ikePolicy = null;
        IPSecActionObj ipsecAction = null;
        IPSecProposalObj ipsecProp = null;
        String authDomain = "";

        // Both lookup names derive from the untrimmed group name, while syncTmpCaches trims it
        // first; they match only when the name has no outer spaces.
        addrPoolStr = groupName + ADDRESS_POOL_EXT;
        muserGroupStr = groupName + "_mu";

        // address pool
        addrObj = (AddressGroupObj) oldProps.getProp("address-group", addrPoolStr);
        // A missing pool leaves an empty list; a pool whose member list comes back null keeps the
        // current list.
        if (addrObj == null) {
            logger.warn("Could not locate the address pool: " + addrPoolStr);
            this.setAddressPool(new ArrayList());
        } else {
            ArrayList addrMembers = addrObj.getAddrStrMembers();
            if (addrMembers != null) {
                this.setAddressPool(addrMembers);
            }
        }

        // ras-user-group
        ruserGrp = (RASUserGroupObj) oldProps.getProp("ras-user-group", muserGroupStr);
        // Without a user group the auth server falls back to the built-in default, while timeouts
        // and DNS settings keep their current values.
        if (ruserGrp == null) {
            logger.warn("Could not locate user group: " + muserGroupStr);
            this.setAuthServer("Firebox-DB");
        } else {
            authDomain = ruserGrp.getAuthDomain();
            // For this literal domain the first entry from ConfigUtils.getAllADDomains replaces
            // it; if that list is empty the literal label stays as the auth server.
            if (authDomain.equals("Active Directory")) {
                ArrayList<String> arADUserGrps = ConfigUtils.getAllADDomains(oldProps);
                if (arADUserGrps.size() != 0) {
                    authDomain = arADUserGrps.get(0);
                }
            }
            this.setAuthServer(authDomain);
            this.setIdleTimeout(ruserGrp.getGlobalIdleTimeout());
            this.setSessionTimeout(ruserGrp.getExpiry());
            this.setDnsMgmt(ruserGrp.getDnsMgmt());
            this.setDomainName(ruserGrp.getDomainName());
            this.setDnsIpList(ruserGrp.getDnsIpList());
            this.setWinsIpList(ruserGrp.getWinsIpList());
        }

        // IKE Action object
        ikeAction = (IKEActionObj) oldProps.getProp("ike-action", muserGroupStr);
        // Only the first IKE transform is read; any further transforms are ignored.
        if (ikeAction == null) {
            logger.warn("Could not locate IKE Action: " + muserGroupStr);
        } else {
            this.setNatTEnabled(ikeAction.isNatTEnabled());
            this.setNatTKeepAlive(ikeAction.getNatTKeepAlive());
            IKETransform[] ikeTransforms = ikeAction.getIKETransforms();

            if (ikeTransforms == null || ikeTransforms.length == 0) {
                logger.warn("Could not locate IKE Tranform for IKE Action: " + muserGroupStr);
            } else {
                this.setPhase1AuthAlgm((String) ikeTransforms[0].getAuthAlgm());
                // setPhase1EncrypAlgm resets the key length first, and the next call then
                // overwrites it with the transform's stored length; the order matters because
                // reversing it would leave a length of 0 for a bare "AES".
                this.setPhase1EncrypAlgm((String) ikeTransforms[0].getEncrypAlgm());
                this.setPhase1EncrypKeyLength((int) ikeTransforms[0].getEncrypKeyLength());
                this.setPhase1DhGroup((int) ikeTransforms[0].getDhGroup());
                this.setPhase1TimeUnit((String) ikeTransforms[0].getTimeUnit());
                this.setPhase1LifeTime(ikeTransforms[0].getLifeTime());
            }
        }

        // IKE Policy object
        ikePolicy = (IKEPolicyObj) oldProps.getProp("ike-policy", muserGroupStr);
        // A missing policy leaves keep-alive and dead peer detection settings at their current
        // values.
        if (ikePolicy == null) {
            logger.warn("Could not locate IKE Policy: " + muserGroupStr);
        } else {
            this.setKeepAliveItvl(ikePolicy.getKeepAliveItvl());
            this.setKeepAliveMax(ikePolicy.getKeepAliveMax());
            this.setDpdEnabled(ikePolicy.isDpdEnabled());
            this.setDpdTimeout(ikePolicy.getDpdTimeout());
            this.setDpdMaxRetries(ikePolicy.getDpdMaxRetries());
        }

        // IPSec Proposal object
        ipsecProp = (IPSecProposalObj) oldProps.getProp("ipsec-proposal", muserGroupStr);
        // As with IKE, only the first ESP transform supplies the tunnel protection, key lifetime
        // and life length values.
        if (ipsecProp == null) {
            logger.warn("Could not locate IPSec Proposal: " + muserGroupStr);
        } else {
            ESPTransformObj[] espTransforms = ipsecProp.getESPTransforms();
            if (espTransforms == null || espTransforms.length == 0) {
                logger.warn("Could not locate ESP transform of IPSec Proposal: " + muserGroupStr);
            } else {
                this.setTunnelProtectionAuth((String) espTransforms[0].getAuthAlgm());
                // The encryption is read as display text so it lines up with
                // tunnelProtectionEncrytpion, which stores labels such as "AES (256-bit)".
                this.setTunnelProtectionEncrytpion((String) espTransforms[0].getEncryptionText());
                this.setKeyExpireTime(espTransforms[0].getLifeTime());
                this.setKeyExpireTimeUnit((String) espTransforms[0].getTimeUnit());
                this.setKeyExpireBytes(espTransforms[0].getLifeLength());
            }
        }

        // IPSec Action object
        ipsecAction = (IPSecActionObj) oldProps.getProp("ipsec-action", groupName);
        // The IPSec action is looked up by the bare group name, not the "_mu" name used for the
        // other objects, matching the name syncTmpCaches gives it.
        if (ipsecAction == null) {
            logger.warn("Could not locate IPSec Action: " + groupName);
        } else {
            this.setPhase2PFS(ipsecAction.getPfs());
            this.setPhase2DhGroup(ipsecAction.getDhGroup());
        }

        return;
    }

    /**
     * Rebuilds all seven configuration objects for this group from the fields and stores them in
     * newProps. It requires a non-blank name, unlike populateTmpCaches, which simply returns on
     * one. The objects are built from scratch, so any setting not copied from a field here takes
     * the new object's defaults instead of what was previously stored.
     */
    public void syncTmpCaches(IPropertyManager newProps) {
        Assert.isTrue(newProps != null);

        String groupName = getName();
        Assert.isTrue(groupName != null && !groupName.trim().equals(""));
        groupName = groupName.trim();
        String userGrpName = groupName + "_mu";

        String comment = "Created by Policy Manager";
        // The pool group starts empty here and receives its members from the address pool fields
        // further down.
        AddressGroupObj addrObj = new AddressGroupObj(groupName + ADDRESS_POOL_EXT, comment, false);
        // getAllowedResources always returns an array, so the null result of
        // genAddressGroupObjFromResources cannot occur on this call.
        AddressGroupObj mResourceObj = genAddressGroupObjFromResources(
                groupName + ALLOWED_RESOURCES_EXT, this.getAllowedResources(), this.isAllTrafficThruTunnel());

        RASUserGroupObj ruserObj = new RASUserGroupObj(userGrpName, comment, false);
        IKEActionObj ikeActObj = new IKEActionObj(userGrpName, comment,false);
        IKEPolicyObj ikePolObj = new IKEPolicyObj(userGrpName, comment,false);
        IPSecProposalObj ipsecProposalObj = new IPSecProposalObj(userGrpName, comment,false);
        IPSecActionObj ipsecActionObj = new IPSecActionObj(groupName, comment,false);

        // check if it is certificate authentication or not
        boolean isPreSharedKey = true;
        // Only the exact string "certificate" switches to certificate authentication; null or any
        // other value keeps pre-shared key.
        if (this.tunnelAuthMethod != null) {
            if (this.tunnelAuthMethod.equals("certificate")) {
                isPreSharedKey = false;
            }
        }

        // check AuthGroup object
        if (AuthGroupObjUI.searchAuthGroupObj(newProps, groupName, false, this.getAuthServer()) == null) {
            // An auth group is created in the database only when none exists yet for this name on
            // the chosen auth server, so repeated syncs do not create duplicates.
            logger.info("Create an auth group for the Mobile VPN with IPSec group: "
                + groupName + " on auth server: " + this.getAuthServer());
            UsrsGrpsUtils.newMuvpnGroupInDB(newProps, groupName, this.getAuthServer());
        }

        // addr object
        addrObj.setMembers(this.getAddressPool());

        // ras-user-group
        ruserObj.setAddrMgmt("Manual");
        // Ties the user group to the pool written below under the same "_mp" name, so the two
        // names must stay in step.
        ruserObj.setAddrGrpName(groupName + ADDRESS_POOL_EXT);
        ruserObj.setDnsIP("");
        ruserObj.setWinsIP("");
        ruserObj.setAuthDomain(this.getAuthServer());
        ruserObj.setGlobalIdleTimeout(this.getIdleTimeout());
        ruserObj.setExpiry(this.getSessionTimeout());

        ruserObj.setDnsMgmt(this.getDnsMgmt());
        ruserObj.setDomainName(this.getDomainName());
        ruserObj.setDnsIpList(this.getDnsIpList());
        ruserObj.setWinsIpList(this.getWinsIpList());

        // IKE Action object
        ikeActObj.setMode("Aggressive");
        // The IKE action points at the user group by its "_mu" name, linking the two written
        // objects.
        ikeActObj.setXAuth("Server");
        ikeActObj.setRasUsrGrpName(userGrpName);
        IKETransform ikeTrans = new IKETransform();
        ikeActObj.addIKETransform(ikeTrans);
        if (isPreSharedKey) {
            ikeTrans.setAuthMethod("Pre-shared Key");
        } else {
            ikeTrans.setAuthMethod("RSA Signature");
        }
        ikeTrans.setAuthAlgm(this.getPhase1AuthAlgm());
        ikeTrans.setEncrypAlgm(this.getPhase1EncrypAlgm());
        ikeTrans.setEncrypKeyLength(this.getPhase1EncrypKeyLength());
        ikeTrans.setDhGroup(this.getPhase1DhGroup());
        ikeTrans.setTimeUnit(this.getPhase1TimeUnit());
        ikeTrans.setLifeTime(this.getPhase1LifeTime());
        ikeActObj.setNatTEnabled(this.isNatTEnabled());
        ikeActObj.setNatTKeepAlive(this.getNatTKeepAlive());

        // IKE Policy object
        ikePolObj.setPeerAddr("Any");
        // The type, peer mask and RSA id values below are fixed constants passed as given; they do
        // not depend on any field.
        ikePolObj.setType(2);
        ikePolObj.setPeerAuthMask(8);
        ikePolObj.setUserDomainName(groupName);
        ikePolObj.setLocalIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);
        ikePolObj.setLocalIdData("");
        ikePolObj.setLocalIfGroupName("Any-External");
        if (isPreSharedKey) {
            ikePolObj.setPresharedKey(this.getPassphrase());
            ikePolObj.clearCerts();
        } else {
            ikePolObj.setPresharedKey("");
            ikePolObj.setRsaId(1000000000);
            ikePolObj.setRsaIdType(ConfigConst.CERT_LOCAL_ID_TYPE_DOMAIN);
        }
        ikePolObj.setKeepAliveItvl(this.getKeepAliveItvl());
        ikePolObj.setKeepAliveMax(this.getKeepAliveMax());
        ikePolObj.setDpdEnabled(this.isDpdEnabled());
        ikePolObj.setDpdTimeout(this.getDpdTimeout());
        ikePolObj.setDpdMaxRetries(this.getDpdMaxRetries());

        // IPSec Proposal object
        ESPTransformObj espTrans = new ESPTransformObj();
        // The later setLifeLength call with keyExpireBytes decides the value the transform ends up
        // with.
        espTrans.setLifeLength(128000);
        espTrans.setAuthAlgm(this.getTunnelProtectionAuth());
        espTrans.setEncrypAlgm(this.getTunnelProtectionEncrytpion());
        espTrans.setLifeTime(this.getKeyExpireTime());
        espTrans.setTimeUnit(this.getKeyExpireTimeUnit());
        espTrans.setLifeLength(this.getKeyExpireBytes());
        ipsecProposalObj.addESPTranformItem(espTrans);

        // IPSec Action object
        ipsecActionObj.setKeyMode("Automatic (IKE)");
        // The peer tunnel address is "Any" because mobile clients connect from changing addresses.
        ipsecActionObj.setUseAnyForAddress(true); // use Any for peer tunnel address
        ipsecActionObj.setSharingAcrossPolicy(true); // set sharing across policies
        ipsecActionObj.setAddrType("Address Group");
        ipsecActionObj.setPeerTunnelAddressName("Any");
        ipsecActionObj.setPfs(this.getPhase2PFS());
        ipsecActionObj.setDhGroup(this.getPhase2DhGroup());

        // LocalRemote object
        LocalRemotePairAddrGroupsObj localRemotePair = new LocalRemotePairAddrGroupsObj();
        // Traffic is matched between the allowed-resources group on the local side and the address
        // pool on the remote side.
        localRemotePair.setLocalAddr(mResourceObj.getName());
        localRemotePair.setRemoteAddr(addrObj.getName());

        // clear LocalRemotePairs of IPSec Action object first
        ipsecActionObj.clearLocalRemotePairs();
        // The pair list is cleared first so this object carries exactly one local/remote pair.
        ipsecActionObj.addLocalRemotePair(localRemotePair);

        // set IKE Policy in IPSec Action object
        this.setIPSecActionObjName(groupName);
        // The IPSec action refers to the IKE policy and proposal by the "_mu" name, and the IKE
        // policy in turn names the IKE action, so all four names must match the objects stored
        // below.
        ipsecActionObj.setIkePolicy(userGrpName);
        ipsecActionObj.addIPSecProposals(userGrpName);

        // set IKE Action name in IKE Policy object
        ikePolObj.setIKEAction(userGrpName);


        // Storing happens last, after every object is fully built, so newProps never receives a
        // half-filled object from this method.
        newProps.putProp(mResourceObj);
        newProps.putProp(addrObj);
        newProps.putProp(ruserObj);
        newProps.putProp(ikeActObj);
        newProps.putProp(ikePolObj);
        newProps.putProp(ipsecProposalObj);
        newProps.putProp(ipsecActionObj);
    }

    /**
     * The one literal group name checked here is looked up without the "_mu" suffix; every other
     * group uses the suffixed name that syncTmpCaches writes.
     */
    public RASUserGroupObj getRasUserGroupObj(IPropertyManager props) {
        if(getName().equals("WG IKEv2 MVPN")){
            return (RASUserGroupObj)props.getProp("ras-user-group", getName());
        } else {
            return (RASUserGroupObj)props.getProp("ras-user-group", getName() + "_mu");
        }
    }

    /**
     * Follows the user group's auth domain name to the auth-domain object; returns null when the
     * user group is missing.
     */
    public AuthDomainObj getAuthDomainObj(IPropertyManager props) {
        RASUserGroupObj ruserGrp = getRasUserGroupObj(props);
        if (ruserGrp == null) {
            return null;
        }
        return (AuthDomainObj)props.getProp("auth-domain", ruserGrp.getAuthDomain());
    }

    /**
     * Uses the address group name recorded on the user group rather than rebuilding it from the
     * "_mp" suffix, so a renamed pool is still found.
     */
    public AddressGroupObj getAddressGroupObj(IPropertyManager props) {
        RASUserGroupObj ruserGrp = getRasUserGroupObj(props);
        if (ruserGrp == null) {
            return null;
        }
        return (AddressGroupObj)props.getProp("address-group", ruserGrp.getAddrGrpName());
    }

    public static AddressGroupObj genAddressGroupObjFromResources(
            String addrGrpName, AllowedResourceConfig[] resources, boolean isAllTraffic) {

        if (resources == null) {
            return null;
        }

        AddressGroupObj addrGrp = new AddressGroupObj(addrGrpName);

        if (isAllTraffic) {
            AddressGroupMembObj addr = new AddressGroupMembObj();
            addr.setType("IP Network Address");
            addr.setNetworkIP("0.0.0.0");
            addr.setNetworkMask("0.0.0.0");
            addrGrp.addAddressGroupMembObj(addr);
        } else {
            for (int i = 0; i < resources.length; i++) {
                String type = resources[i].getAccessType();
                // A null access type is treated as an empty string so the equals checks below
                // cannot throw and the entry falls through to the unsupported-type warning.
                if (type == null) {
                    type = "";
                }
                if (type.equals("Host IP")) {
                    // An entry whose trimmed value fails IpHelper.isValidIp is skipped without a
                    // warning.
                    String addr = IpHelper.trimSpaces(resources[i].getValue());
                    if(IpHelper.isValidIp(addr)) {
                        AddressGroupMembObj member = new AddressGroupMembObj();
                        member.setType("Host IP Address");
                        member.setHostIP(addr);
                        addrGrp.addAddressGroupMembObj(member);
                    }
                } else if (type.equals("Host Range")) {
                    // IpHelper.fromRangeIPs supplies the start address at index 0 and the end at
                    // index 1; both must validate or the whole range is skipped.
                    String[] range = IpHelper.fromRangeIPs(resources[i].getValue());
                    String startIP = IpHelper.trimSpaces(range[0]);
                    String endIP = IpHelper.trimSpaces(range[1]);
                    if(IpHelper.isValidIp(startIP) && IpHelper.isValidIp(endIP)) {
                        AddressGroupMembObj member = new AddressGroupMembObj();
                        member.setType("IP Address Range");
                        member.setRangeIPStart(startIP);
                        member.setRangeIPEnd(endIP);
                        addrGrp.addAddressGroupMembObj(member);
                    }
                } else if (type.equals("Network IP")) {
                    // IpHelper.fromSlashIP yields the address at index 0 and the mask at index 1;
                    // the mask is checked with the same isValidIp test as an address.
                    String[] net = IpHelper.fromSlashIP(resources[i].getValue());
                    String ip = IpHelper.trimSpaces(net[0]);
                    String mask = IpHelper.trimSpaces(net[1]);
                    if(IpHelper.isValidIp(ip) && IpHelper.isValidIp(mask)) {
                        AddressGroupMembObj member = new AddressGroupMembObj();
                        member.setType("IP Network Address");
                        member.setNetworkIP(ip);
                        member.setNetworkMask(mask);
                        addrGrp.addAddressGroupMembObj(member);
                    }
                } else {
                    if (type.equals("Alias")) {
                        // Any-External
                        String objName = resources[i].getValue();
                        // An "Any-External" alias is skipped quietly; every other alias, and any
                        // unknown type, is only logged and adds no member.
                        if ("Any-External".equals(objName)) {
                            continue;
                        }
                    }
                    logger.warn("Not support type: " + type + ", for " + resources[i]);
                }
            }
        }

        return addrGrp;
    }

    /**
     * Copies every field onto an existing instance, including the name. Both resource and pool
     * lists are copied with ArrayList.clone, which is shallow, so the two objects end up sharing
     * the same entries. The DNS and WINS lists are cloned the same way.
     */
    public void copyContentTo(GroupMuvpnInfoObj vpnClientObj) {
        vpnClientObj.setName(this.getName());
        vpnClientObj.setPassphrase(this.getPassphrase());
        vpnClientObj.setTunnelAuthMethod(this.getTunnelAuthMethod());
        vpnClientObj.setCaIP(this.getCaIP());
        vpnClientObj.setCaTimeout(this.getCaTimeout());
        vpnClientObj.setFireboxIP(this.getFireboxIP());
        vpnClientObj.setBackupFireboxIP(this.getBackupFireboxIP());
        vpnClientObj.setLineConnectionMode(this.getLineConnectionMode());
        vpnClientObj.setLineInactivityTimeout(this.getLineInactivityTimeout());
        vpnClientObj.setIPSecActionObjName(this.getIPSecActionObjName());
        vpnClientObj.setAllTrafficThruTunnel(this.isAllTrafficThruTunnel());

        ArrayList list = (ArrayList) this.allowedResources.clone();
        vpnClientObj.allowedResources = list;

        vpnClientObj.initializeCache = this.initializeCache;
        vpnClientObj.setAuthServer(this.getAuthServer());
        vpnClientObj.setIdleTimeout(this.getIdleTimeout());
        vpnClientObj.setSessionTimeout(this.getSessionTimeout());

        // setPhase1EncrypAlgm receives the bare algorithm name and resets the key length to 0, so
        // the next line must follow it to restore the real length.
        vpnClientObj.setPhase1EncrypAlgm(this.getPhase1EncrypAlgm());
        vpnClientObj.setPhase1EncrypKeyLength(this.getPhase1EncrypKeyLength());
        vpnClientObj.setPhase1AuthAlgm(this.getPhase1AuthAlgm());
        vpnClientObj.setPhase1DhGroup(this.getPhase1DhGroup());
        vpnClientObj.setPhase1TimeUnit(this.getPhase1TimeUnit());
        vpnClientObj.setPhase1LifeTime(this.getPhase1LifeTime());
        vpnClientObj.setNatTEnabled(this.isNatTEnabled());
        vpnClientObj.setNatTKeepAlive(this.getNatTKeepAlive());

        vpnClientObj.setKeepAliveItvl(this.getKeepAliveItvl());
        vpnClientObj.setKeepAliveMax(this.getKeepAliveMax());
        vpnClientObj.setDpdEnabled(this.isDpdEnabled());
        vpnClientObj.setDpdTimeout(this.getDpdTimeout());
        vpnClientObj.setDpdMaxRetries(this.getDpdMaxRetries());

        vpnClientObj.setTunnelProtectionType(this.getTunnelProtectionType());
        vpnClientObj.setTunnelProtectionAuth(this.getTunnelProtectionAuth());
        vpnClientObj.setTunnelProtectionEncrytpion(this.getTunnelProtectionEncrytpion());
        vpnClientObj.setKeyExpireTimeUnit(this.getKeyExpireTimeUnit());
        vpnClientObj.setKeyExpireBytes(this.getKeyExpireBytes());
        vpnClientObj.setKeyExpireTime(this.getKeyExpireTime());
        vpnClientObj.setPhase2PFS(this.getPhase2PFS());
        vpnClientObj.setPhase2DhGroup(this.getPhase2DhGroup());

        list = (ArrayList) this.addressPool.clone();
        vpnClientObj.addressPool = list;

        vpnClientObj.setDnsMgmt(this.getDnsMgmt());
        vpnClientObj.setDomainName(this.getDomainName());
        vpnClientObj.setDnsIpList((ArrayList<String>) this.getDnsIpList().clone());
        vpnClientObj.setWinsIpList((ArrayList<String>) this.getWinsIpList().clone());
    }

    /**
     * Unlike copyContentTo, this clones each allowed resource and each pool entry, so edits to
     * entries in the copy do not reach the original. The name is taken from the superclass and
     * passed to the constructor.
     */
    @Override
    public Object clone() {
        GroupMuvpnInfoObj vpnClientObj = new GroupMuvpnInfoObj(super.getName());
        vpnClientObj.setPassphrase(this.getPassphrase());
        vpnClientObj.setTunnelAuthMethod(this.getTunnelAuthMethod());
        vpnClientObj.setCaIP(this.getCaIP());
        vpnClientObj.setCaTimeout(this.getCaTimeout());
        vpnClientObj.setFireboxIP(this.getFireboxIP());
        vpnClientObj.setBackupFireboxIP(this.getBackupFireboxIP());
        vpnClientObj.setLineConnectionMode(this.getLineConnectionMode());
        vpnClientObj.setLineInactivityTimeout(this.getLineInactivityTimeout());
        vpnClientObj.setIPSecActionObjName(this.getIPSecActionObjName());
        vpnClientObj.setAllTrafficThruTunnel(this.isAllTrafficThruTunnel());

        vpnClientObj.allowedResources = new ArrayList();
        Iterator iter = this.allowedResources.listIterator();
        while (iter.hasNext()) {
            AllowedResourceConfig entity = (AllowedResourceConfig) iter.next();
            // Entries are added through addAllowedResource, which holds the new list's lock for
            // each add.
            vpnClientObj.addAllowedResource((AllowedResourceConfig) entity.clone());
        }
        vpnClientObj.initializeCache = this.initializeCache;
        vpnClientObj.setAuthServer(this.getAuthServer());
        vpnClientObj.setIdleTimeout(this.getIdleTimeout());
        vpnClientObj.setSessionTimeout(this.getSessionTimeout());

        // The same ordering rule as in copyContentTo: the key length is restored right after the
        // algorithm resets it.
        vpnClientObj.setPhase1EncrypAlgm(this.getPhase1EncrypAlgm());
        vpnClientObj.setPhase1EncrypKeyLength(this.getPhase1EncrypKeyLength());
        vpnClientObj.setPhase1AuthAlgm(this.getPhase1AuthAlgm());
        vpnClientObj.setPhase1DhGroup(this.getPhase1DhGroup());
        vpnClientObj.setPhase1TimeUnit(this.getPhase1TimeUnit());
        vpnClientObj.setPhase1LifeTime(this.getPhase1LifeTime());
        vpnClientObj.setNatTEnabled(this.isNatTEnabled());
        vpnClientObj.setNatTKeepAlive(this.getNatTKeepAlive());

        vpnClientObj.setKeepAliveItvl(this.getKeepAliveItvl());
        vpnClientObj.setKeepAliveMax(this.getKeepAliveMax());
        vpnClientObj.setDpdEnabled(this.isDpdEnabled());
        vpnClientObj.setDpdTimeout(this.getDpdTimeout());
        vpnClientObj.setDpdMaxRetries(this.getDpdMaxRetries());

        vpnClientObj.setTunnelProtectionType(this.getTunnelProtectionType());
        vpnClientObj.setTunnelProtectionAuth(this.getTunnelProtectionAuth());
        vpnClientObj.setTunnelProtectionEncrytpion(this.getTunnelProtectionEncrytpion());
        vpnClientObj.setKeyExpireTimeUnit(this.getKeyExpireTimeUnit());
        vpnClientObj.setKeyExpireBytes(this.getKeyExpireBytes());
        vpnClientObj.setKeyExpireTime(this.getKeyExpireTime());
        vpnClientObj.setPhase2PFS(this.getPhase2PFS());
        vpnClientObj.setPhase2DhGroup(this.getPhase2DhGroup());

        vpnClientObj.addressPool = new ArrayList();
        iter = this.addressPool.listIterator();
        while (iter.hasNext()) {
            WFSAddr entity = (WFSAddr) iter.next();
            vpnClientObj.addAddressPool((WFSAddr) entity.clone());
        }

        vpnClientObj.setDnsMgmt(this.getDnsMgmt());
        vpnClientObj.setDomainName(this.getDomainName());

        // Strings are immutable, so copying the references gives a fully independent list.
        vpnClientObj.dnsIpList = new ArrayList<>();
        for (String ip : this.dnsIpList) {
            vpnClientObj.dnsIpList.add(ip);
        }
        vpnClientObj.winsIpList = new ArrayList<>();
        for (String ip : this.winsIpList) {
            vpnClientObj.winsIpList.add(ip);
        }

        return vpnClientObj;
    }

    /**
     * One allowed resource as an access type ("Host IP", "Host Range", "Network IP" or "Alias")
     * plus its text value, defaulting to an empty host IP. toString and equals both go through the
     * value, so list removal and equality depend on these two fields only.
     */
    public static class AllowedResourceConfig implements Cloneable {
        private String accessType = "Host IP";
        private String value = "";

        @Override
        public String toString() {
            return this.value;
        }

        public void setAccessType(String accessType) {
            this.accessType = accessType;
        }

        public String getAccessType() {
            return this.accessType;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Maps each WFSAddr subtype to its access type label. Any object that is not one of the
         * three IP types is cast to WFSAddrAliasName, so another subtype would throw a
         * ClassCastException here.
         */
        public static AllowedResourceConfig createResourceEntry(WFSAddr wfsAddr) {
            if (wfsAddr == null) {
                return null;
            }

            AllowedResourceConfig config = new AllowedResourceConfig();
            if (wfsAddr instanceof WFSAddrHostIpStr) {
                config.setAccessType("Host IP");
                config.setValue(((WFSAddrHostIpStr) wfsAddr).getValue());
            } else if (wfsAddr instanceof WFSAddrRangeIpStr) {
                config.setAccessType("Host Range");
                config.setValue(((WFSAddrRangeIpStr) wfsAddr).getValue());
            } else if (wfsAddr instanceof WFSAddrNetIpStr) {
                config.setAccessType("Network IP");
                config.setValue(((WFSAddrNetIpStr) wfsAddr).getValue());
            } else {
                config.setAccessType("Alias");
                config.setValue(((WFSAddrAliasName) wfsAddr).getValue());
            }
            return config;
        }

        /**
         * The reverse of createResourceEntry: any access type other than the three IP labels
         * becomes an alias. If a constructor throws, or the access type is null, the error is
         * logged and null is returned instead of being passed to the caller.
         */
        public static WFSAddr createWFSAddrEntry(AllowedResourceConfig rsrcCfg) {
            WFSAddr entry = null;

            if (rsrcCfg == null) {
                return null;
            }

            try {
                if (rsrcCfg.getAccessType().equals("Host IP")) {
                    entry = new WFSAddrHostIpStr(rsrcCfg.getValue());
                } else if (rsrcCfg.getAccessType().equals("Host Range")) {
                    entry = new WFSAddrRangeIpStr(rsrcCfg.getValue());
                } else if (rsrcCfg.getAccessType().equals("Network IP")) {
                    entry = new WFSAddrNetIpStr(rsrcCfg.getValue());
                } else {
                    entry = new WFSAddrAliasName(rsrcCfg.getValue());
                }
            } catch (Throwable th) {
                logger.error(th.getMessage(), th);
                th.printStackTrace();
            }

            return entry;
        }

        /**
         * Two entries are equal when both access type and value match; a null access type on this
         * object throws from the first equals call.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            if (!(o instanceof AllowedResourceConfig)) {
                return false;
            }

            return (this.getAccessType().equals(((AllowedResourceConfig) o).getAccessType()) &&
                    this.toString().equals(o.toString()));
        }

        /**
         * Both fields are strings, so copying them produces an independent entry.
         */
        @Override
        public Object clone() {
            AllowedResourceConfig config = new AllowedResourceConfig();
            config.setAccessType(this.getAccessType());
            config.setValue(this.getValue());
            return config;
        }
    }
}
