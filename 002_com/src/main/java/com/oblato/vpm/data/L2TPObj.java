/*
 * Holds the L2TP server configuration that a property manager stores under the "l2tp" tag. It
 * covers the enable flag, authentication group, bind-to aliases, tunnel timers, PPP sizes and auth
 * domains, the pool, IPsec settings and DNS settings. getL2TPObj fetches the object and
 * getDefaultPhase2Proposals looks up the matching predefined IPsec proposals, both through the
 * same IPropertyManager. The static name helpers return the fixed names of the default group, the
 * IKE and IPsec objects, and the L2TP interface and alias. clone and copyContentTo carry over the
 * same fields, rebuilding the list fields element by element through the add methods.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.IPropertyManager;

import java.util.ArrayList;
import java.util.Vector;

import org.apache.log4j.Logger;

public class L2TPObj extends DefaultProperty implements Cloneable
{
    static Logger logger = Logger.getLogger(L2TPObj.class);

    public static final String TAG = "l2tp";
    public static final String DEFAULT_OBJECT_NAME = "L2TP";
    public static final String DEFAULT_ADDR_GRP_NAME = "L2TP-Users_pool";

    /**
     * Proposal names that getDefaultPhase2Proposals looks up; the second array is used when the
     * caller asks for 12.0 compatibility.
     */
    public static final String[] DEFAULT_PROPOSAL_NAMES = {"ESP-AES-SHA1", "ESP-3DES-SHA1"};
    public static final String[] DEFAULT_PROPOSAL_NAMES_12_0 = {"ESP-AES-SHA1", "ESP-AES128-SHA1", "ESP-AES256-SHA256"};

    /**
     * Evaluates to 65536.0, which is 2 to the 16th, and is a double because Math.pow returns one.
     */
    public static final double MAX_ADDRESS_POOL_SIZE = Math.pow(2, 16);

    private static final String DEFAULT_GROUP = "L2TP-Users";
    private static final String DEFAULT_IPSEC_NAME = "L2TP-IPSec";
    private static final String DEFAULT_IKE_NAME = "L2TP-IPSec_l2";

    private boolean enabled = false;
    private String authGroup = DEFAULT_GROUP;
    /**
     * Returned live by getBindToList, so callers that change the returned Vector change this
     * object.
     */
    private Vector<String> bindToList = new Vector<String>();

    private int helloInterval = 60;
    private int retransTimeout = 5;
    private int maxRetries = 5;

    private int pppMtu = 1400;
    private int pppMru = 1400;
    private Vector<String> pppAuthDomainList = new Vector<String>();

    private String virtualIpPool = null;
    private String ipsecAction = null;
    private String encryptionKey = null;

    private int dnsMgmt = 1;
    private ArrayList<String> dnsList = new ArrayList<String>();

    public L2TPObj(String name, String descr, boolean predefined)
    {
        super(TAG, name, descr, predefined);
    }

    public L2TPObj(String name)
    {
        this(name, "", false);
    }

    /**
     * Returns only the first object the manager lists under the "l2tp" tag, or null when that list
     * is null or empty.
     */
    public static L2TPObj getL2TPObj(IPropertyManager manager)
    {
        L2TPObj[] objList = (L2TPObj[])manager.getPropList(L2TPObj.TAG);
        if (objList != null && objList.length > 0)
        {
            return objList[0];
        }

        return null;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String getAuthGroup()
    {
        return authGroup;
    }

    public void setAuthGroup(String authGroup)
    {
        this.authGroup = authGroup;
    }

    public Vector<String> getBindToList()
    {
        return bindToList;
    }

    public void addBindTo(String alias)
    {
        bindToList.add(alias);
    }

    public int getHelloInterval()
    {
        return helloInterval;
    }

    public void setHelloInterval(int helloInterval)
    {
        this.helloInterval = helloInterval;
    }

    public int getRetransTimeout()
    {
        return retransTimeout;
    }

    public void setRetransTimeout(int retransTimeout)
    {
        this.retransTimeout = retransTimeout;
    }

    public int getMaxRetries()
    {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries)
    {
        this.maxRetries = maxRetries;
    }

    public int getPPPMtu()
    {
        return pppMtu;
    }

    public void setPPPMtu(int pppMtu)
    {
        this.pppMtu = pppMtu;
    }

    public int getPPPMru()
    {
        return pppMru;
    }

    public void setPPPMru(int pppMru)
    {
        this.pppMru = pppMru;
    }

    public Vector<String> getPPPAuthDomainList()
    {
        return pppAuthDomainList;
    }

    public void addPPPAuthDomain(String domain)
    {
        pppAuthDomainList.add(domain);
    }

    public void clearPPPAuthDomainList()
    {
        pppAuthDomainList.clear();
    }

    public String getVirtualIpPool()
    {
        return virtualIpPool;
    }

    public void setVirtualIpPool(String virtualIpPool)
    {
        this.virtualIpPool = virtualIpPool;
    }

    public String getIpsecAction()
    {
        return ipsecAction;
    }

    public void setIpsecAction(String ipsecAction)
    {
        this.ipsecAction = ipsecAction;
    }

    public String getEncryptionKey()
    {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey)
    {
        this.encryptionKey = encryptionKey;
    }

    /**
     * Walks the chosen name array in order and asks the manager for each one under
     * "ipsec-proposal". Names that are not found, or are found but not predefined, are skipped, so
     * the result can be shorter than the array or empty. For example, with is12_0Compatible true
     * and only "ESP-AES-SHA1" present and predefined, the list holds just that one object.
     */
    public static ArrayList<IPSecProposalObj> getDefaultPhase2Proposals(IPropertyManager manager, boolean is12_0Compatible)
    {
        ArrayList<IPSecProposalObj> result = new ArrayList<IPSecProposalObj>();

        String[] names = (is12_0Compatible) ? DEFAULT_PROPOSAL_NAMES_12_0 : DEFAULT_PROPOSAL_NAMES;
        for (String eachName : names)
        {
            IPSecProposalObj obj = (IPSecProposalObj)manager.getProp("ipsec-proposal", eachName);
            if (obj != null && obj.isPredefined())
            {
                result.add(obj);
            }
        }

        return result;
    }

    public int getDnsMgmt()
    {
        return dnsMgmt;
    }

    public void setDnsMgmt(int dnsMgmt)
    {
        this.dnsMgmt = dnsMgmt;
    }

    /**
     * True only when the DNS mode is something other than 1 and no server has been added. Mode 2
     * with an empty list gives true; mode 1 gives false whatever the list holds.
     */
    public boolean isDnsMgmtSettingsEmpty()
    {
        return (dnsMgmt != 1 && (getDnsList().length <= 0));
    }

    /**
     * Copies the list into a new array under the list's lock, so callers get a snapshot they can
     * iterate while other threads add entries.
     */
    public String[] getDnsList()
    {
        synchronized(dnsList)
        {
            return dnsList.toArray(new String[0]);
        }
    }

    /**
     * Returns false for a null string, an empty string or a server already present; otherwise it
     * returns the result of ArrayList.add. The duplicate check and the add run under one lock, so
     * two callers cannot both insert the same server.
     */
    public boolean addDns(String dns)
    {
        if (dns == null || dns.length() == 0)
        {
            return false;
        }

        synchronized(dnsList)
        {
            if (!dnsList.contains(dns))
            {
                return dnsList.add(dns);
            }
        }
        return false;
    }

    public void clearDnsList()
    {
        dnsList = new ArrayList<String>();
    }

    public static boolean isDefaultGroupName(String str)
    {
        return DEFAULT_GROUP.equals(str);
    }

    public static String getDefaultGroupName()
    {
        return DEFAULT_GROUP;
    }

    public static boolean isDefaultIkeName(String str)
    {
        return DEFAULT_IKE_NAME.equals(str);
    }

    public static String getDefaultIkeName()
    {
        return DEFAULT_IKE_NAME;
    }

    public static String getDefaultIPsecName()
    {
        return DEFAULT_IPSEC_NAME;
    }

    public static String getDefaultInterfaceName()
    {
        return DEFAULT_OBJECT_NAME;
    }

    public static String getDefaultAliasName()
    {
        return DEFAULT_OBJECT_NAME;
    }

    public static String getDefaultIPSecInterfaceName()
    {
        return DEFAULT_IPSEC_NAME;
    }

    public static String getDefaultIPSecAliasName()
    {
        return DEFAULT_IPSEC_NAME;
    }

    /**
     * Appends to the target's bind-to, auth-domain and DNS lists rather than replacing them, so
     * entries the target already has are kept. Duplicate aliases and domains are added again,
     * while addDns drops duplicate servers.
     */
    public void copyContentTo(L2TPObj obj)
    {
        obj.setName(getName());
        obj.setDescr(getDescr());
        obj.setPredefined(isPredefined());

        obj.setProperty(super.getProperty());

        obj.setEnabled(isEnabled());
        obj.setAuthGroup(getAuthGroup());

        for (String alias : getBindToList())
        {
            obj.addBindTo(alias);
        }

        obj.setHelloInterval(getHelloInterval());
        obj.setRetransTimeout(getRetransTimeout());
        obj.setMaxRetries(getMaxRetries());

        obj.setPPPMtu(getPPPMtu());
        obj.setPPPMru(getPPPMru());

        for (String domain : getPPPAuthDomainList())
        {
            obj.addPPPAuthDomain(domain);
        }

        obj.setVirtualIpPool(getVirtualIpPool());
        obj.setIpsecAction(getIpsecAction());
        obj.setEncryptionKey(getEncryptionKey());

        obj.setDnsMgmt(getDnsMgmt());
        for (String dns : getDnsList())
        {
            obj.addDns(dns);
        }
    }

    public Object clone()
    {
        // Starts from a new object whose lists are empty, so the add loops below give the copy its
        // own lists holding the same strings.
        L2TPObj obj = new L2TPObj(getName(), getDescr(), isPredefined());

        obj.setProperty(super.getProperty());

        obj.setEnabled(isEnabled());
        obj.setAuthGroup(getAuthGroup());

        for (String alias : getBindToList())
        {
            obj.addBindTo(alias);
        }

        obj.setHelloInterval(getHelloInterval());
        obj.setRetransTimeout(getRetransTimeout());
        obj.setMaxRetries(getMaxRetries());

        obj.setPPPMtu(getPPPMtu());
        obj.setPPPMru(getPPPMru());

        for (String domain : getPPPAuthDomainList())
        {
            obj.addPPPAuthDomain(domain);
        }

        obj.setVirtualIpPool(getVirtualIpPool());
        obj.setIpsecAction(getIpsecAction());
        obj.setEncryptionKey(getEncryptionKey());

        obj.setDnsMgmt(getDnsMgmt());
        for (String dns : getDnsList())
        {
            obj.addDns(dns);
        }

        return obj;
    }
}
