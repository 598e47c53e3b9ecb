package com.oblato.vpm.data;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/** Central management IKE policy object. 
 */
public class IKEPolicyGroup extends DefaultUnicodeProperty implements Cloneable 
{
    /** tag name */
    public static final String TAG = "ike-policy-group";

    public static final String MEMBER_NAME_EXT = "*";

    /** empty object array */
    public static final IKEPolicyGroup[] EMPTY_OBJECT_LIST = new IKEPolicyGroup[0];
    /** empty member array */
    public static final IKEPolicyObj[] EMPTY_MEMBER_LIST = new IKEPolicyObj[0];
    /** BOVPN failover group type */
	public static final int BOVPN_FAILOVER = 1;

	private Boolean enabled = null;

	private int ikeVersion;	

	/* VIF */
	private Boolean useVif = null;
	private String ifDevName;
	private Integer vifProto;
	private String localIP;
	private String remoteIP;
	
	/** algorithm group */
	private int algorithm = 1;
	
	/** ike-alg object of this group */
	private IKEActionObj ikeAction = null;

	/** list of IKEPolicyObj */
	// the element can be IKEPolicyObj or String object
	private ArrayList memberList;
	
	/** keepalive interval */
	private int keepAliveItvl;	
	/** keepalive max */
	private int keepAliveMax;
	/** dpd enabled */
	private boolean dpdEnabled;
	/** dpd timeout */
	private int dpdIdleTimeout;
	/** dpd max retries */
	private int dpdMaxRetries;
	
	private String rsaCert;
	private int rsaId;
	private String rsaIdType;

	private String dsaCert;
	private int dsaId;
	private String dsaIdType;

	private String ecCert;
	private int ecId;
	private String ecIdType;

	/** preshared key */
	private String presharedKey;
	/** indicates if the given <code>presharedKey</code> is in hex format */
	private boolean presharedKeyHex;
	
	/** indicates if members have their own preshared key */
	private boolean hasPerEndpointPsk;
	
	private int type;

	/** the address family - ipv4 or ipv6 */
	private int addrFamily = 1;
    
    private int vifMtu = -1;
	
	/**
	 * Get all BOVPN IKE policy group
	 * @param propManager, the property manager
	 * @return the ArrayList of <code>IKEPolicyGroup</code>
	 */
	public static ArrayList getBOVPNIKEPolicyGroups(IPropertyManager propManager)
	{
		Assert.isTrue(propManager != null);
	
		ArrayList results = new ArrayList();
		
		// The groups are returned unfiltered by VIF, and their address family is not loaded here.
		IKEPolicyGroup[] ikePolicyGroups = (IKEPolicyGroup[])propManager.getPropList(IKEPolicyGroup.TAG);
		for(int i=0; i<ikePolicyGroups.length; i++) {

			// don't get the group just build for MUVPN client
			if (ikePolicyGroups[i].getName().endsWith("_mu"))
				continue;
			
			// don't get the l2tp bovpn ikepolicy
			if(ConfigUtils.isL2TPIkePolicy(propManager, ikePolicyGroups[i].getName()))
				continue;
				
			results.add(ikePolicyGroups[i]);
		}
		return results;
	}
	
	public static ArrayList getVifBOVPNIKEPolicyGroups(IPropertyManager propManager)
	{
		Assert.isTrue(propManager != null);
	
		ArrayList results = new ArrayList();
		
		IKEPolicyGroup[] ikePolicyGroups = (IKEPolicyGroup[])propManager.getPropList(IKEPolicyGroup.TAG);
		for(int i=0; i<ikePolicyGroups.length; i++) {
			// A null useVif counts as not VIF. Together with getNonVifBOVPNIKEPolicyGroups this
			// splits every group except the "_mu" and L2TP ones into exactly one of the two lists.
			if(ikePolicyGroups[i].getUseVif() != null && ikePolicyGroups[i].getUseVif()) {
				// don't get the group just build for MUVPN client
				if (ikePolicyGroups[i].getName().endsWith("_mu"))
					continue;
				
				// don't get the l2tp bovpn ikepolicy
				if(ConfigUtils.isL2TPIkePolicy(propManager, ikePolicyGroups[i].getName()))
					continue;
					
				results.add(ikePolicyGroups[i]);				
			}
		}

		// Address family is loaded into the same group objects the property manager returned, so
		// this call updates them for every later reader.
		for(IKEPolicyGroup ikePolicyGroup : (ArrayList<IKEPolicyGroup>)results) {
			ikePolicyGroup.loadAddrFamily(propManager);
		}

		return results;
	}
    
	public static ArrayList<String> getBovpnVifIfDevNames(IPropertyManager propManager)
	{
		ArrayList<String> devsValue = new ArrayList<String>();
		// The same VIF and name filters apply here. Names are returned in group order, and one may
		// be "" when no device was set.
		ArrayList ikePolicyGroups = getVifBOVPNIKEPolicyGroups(propManager);
		
		for(int i=0; i < ikePolicyGroups.size(); i++) {
			devsValue.add(((IKEPolicyGroup)ikePolicyGroups.get(i)).getIfDevName());
		}

        for(IKEPolicyGroup ikePolicyGroup : (ArrayList<IKEPolicyGroup>)ikePolicyGroups) {
			ikePolicyGroup.loadAddrFamily(propManager);
		}
		return devsValue;
	}
    
	public static ArrayList getNonVifBOVPNIKEPolicyGroups(IPropertyManager propManager)
	{
		Assert.isTrue(propManager != null);
	
		ArrayList results = new ArrayList();
		
		IKEPolicyGroup[] ikePolicyGroups = (IKEPolicyGroup[])propManager.getPropList(IKEPolicyGroup.TAG);
		for(int i=0; i<ikePolicyGroups.length; i++) {
			if((null == ikePolicyGroups[i].getUseVif() || !ikePolicyGroups[i].getUseVif())) {
				// don't get the group just build for MUVPN client
				if (ikePolicyGroups[i].getName().endsWith("_mu"))
					continue;
				
				// don't get the l2tp bovpn ikepolicy
				if(ConfigUtils.isL2TPIkePolicy(propManager, ikePolicyGroups[i].getName()))
					continue;
					
				results.add(ikePolicyGroups[i]);				
			}
		}

		for(IKEPolicyGroup ikePolicyGroup : (ArrayList<IKEPolicyGroup>)results) {
			ikePolicyGroup.loadAddrFamily(propManager);
		}

		return results;
	}

	/**
	 * Returns the first group with exactly this name, or null. A null name returns null without
	 * querying the property manager.
	 */
	public static IKEPolicyGroup getIKEPolicyGroupByName(IPropertyManager propManager, String name)
	{
		if(name == null)
			return null;
	
		IKEPolicyGroup result = null;
		
		IKEPolicyGroup[] ikePolicyGroups = (IKEPolicyGroup[])propManager.getPropList(IKEPolicyGroup.TAG);
		for(int i=0; i<ikePolicyGroups.length; i++) {
			if(ikePolicyGroups[i].getName().equals(name)) {
				result = ikePolicyGroups[i];
				break;
			}
		}

		return result;
	}
	
	/**
	 * Enables or disables the group, its loaded members, and every ipsec-action and bovpn-tunnel
	 * that names this group. Each changed action or tunnel is stored back at once. Members are
	 * changed only in memory and are saved with the group by the final putProp. If members are
	 * still names, they are left untouched.
	 */
	public void setIKEPolicyGroupAndTunnelEnable(IPropertyManager propManager, boolean enable) {
		setEnabled(enable);
		IKEPolicyObj[] policyObjs = getMembers();
		if (policyObjs != null && policyObjs.length > 0) {
			for (IKEPolicyObj p : policyObjs) {
				if (p != null)
					p.setEnabled(enable);
			}
		}

		IPSecActionObj[] daps = (IPSecActionObj[]) propManager.getPropList("ipsec-action");
		if (daps != null && daps.length > 0) {
			for (IPSecActionObj d : daps) {
				// The match is by exact group name, so renaming a group breaks the link to its
				// actions and tunnels.
				if (d != null && d.getIkePolicy().equals(getName())) {
					d.setEnabled(enable);
					propManager.putProp(d);
				}
			}
		}		
		
		BovpnTunnelObj[] tunnels = (BovpnTunnelObj[]) propManager.getPropList("bovpn-tunnel");
		if (tunnels != null && tunnels.length > 0) {
			for (BovpnTunnelObj b : tunnels) {
				if (b != null && b.getIkePolicyObjName().equals(getName())) {
					b.setEnabled(enable);
					propManager.putProp(b);
				}
			}
		}
		propManager.putProp(this); 
	}
	
	/**
	 * Class constructor.
	 * @param name the name of IKE policy group object
	 * @param desc description of IKE policy group object
	 * @param predefined indicates whether the object is predefined, or not.
	 */
	public IKEPolicyGroup(String name, String desc, boolean predefined)
	{
		super(IKEPolicyGroup.TAG, name, desc, predefined);
        
		// The list starts empty. Loading may fill it with member names first and objects later, as
		// described in getMembers.
		memberList = new ArrayList();

		// init keepalive parameters
		keepAliveItvl = 30;
		// Keepalive defaults to an interval of 30 with at most 5 tries, and DPD defaults to on
		// with a 20 idle timeout and 5 retries.
		keepAliveMax = 5;

		// init DPD parameters
		this.dpdEnabled = true;
		this.dpdIdleTimeout = 20;
		this.dpdMaxRetries = 5;

		// init credential paramters
		this.rsaCert = "";
		// An id of -1 marks that certificate kind as unset, as getCertId and isCertIdValid expect.
		this.rsaId = -1;
		this.rsaIdType = ConfigConst.CERT_LOCAL_ID_TYPE_NONE;

		this.dsaCert = "";
		this.dsaId = -1;
		this.dsaIdType = ConfigConst.CERT_LOCAL_ID_TYPE_NONE;

		this.ecCert = "";
		this.ecId = -1;
		this.ecIdType = ConfigConst.CERT_LOCAL_ID_TYPE_NONE;

		this.presharedKey = "";
		this.presharedKeyHex = false;
		this.hasPerEndpointPsk = false;

		this.type = BOVPN_FAILOVER;
		
		this.ifDevName = "";
		this.vifProto = 1;
		this.localIP = "";
		this.remoteIP = "";
		this.ikeVersion = 1;
		// A new group starts enabled, while a group built without this constructor's values would
		// read null from isEnabled.
		this.enabled = true;

        this.vifMtu = -1;
	}

    public Boolean isEnabled()
	{
		return enabled;
	}
	
	public void setEnabled(Boolean enabled)
	{
		this.enabled = enabled;
	}

	public int getIkeVersion()
	{
		return this.ikeVersion;
	}
	
	public void setIkeVersion(int ikeVersion)
	{
		this.ikeVersion = ikeVersion;
	}
	
	public Boolean getUseVif()
	{
		return useVif;
	}

	public void setUseVif(Boolean useVif)
	{
		this.useVif = useVif;
	}

	public String getIfDevName()
	{
		return ifDevName;
	}

	public void setIfDevName(String ifDevName)
	{
		this.ifDevName = ifDevName;
	}
	
	public Integer getVifProto()
	{
		return vifProto;
	}

	public void setVifProto(Integer vifProto)
	{
		this.vifProto = vifProto;
	}

	public String getLocalIP()
	{
		return localIP;
	}

	public void setLocalIP(String localIP)
	{
		this.localIP = localIP;
	}

	public String getRemoteIP()
	{
		return remoteIP;
	}

	public void setRemoteIP(String remoteIP)
	{
		this.remoteIP = remoteIP;
	}
	
	/**
	 * Set algorithm group
	 * @param algorithm algorithm group to be set.
	 */
	public void setAlgorithm(int algorithm)
	{
		this.algorithm = algorithm;
	}

	/**
	 * Get algorithm group
	 * @return returns algorithm group
	 */
	public int getAlgorithm()
	{
		return this.algorithm;
	}

	/**
	 * Set IKE action
	 * @param ikeAction a IKEActionObj instance.
	 */
	public void setIKEAction(IKEActionObj ikeAction)
	{
		this.ikeAction = ikeAction;
	}
	
	/**
	 * Get IKE Action
	 * @return returns the IKEActionObj.
	 */
	public IKEActionObj getIKEAction()
	{
		return this.ikeAction;
	}
	
	/**
	 * Indicates this group has member or not
	 * @return true if it has member.
	 */
	public boolean hasMember()
	{
		// String entries count as members here, so this can be true while getMembers returns an
		// empty array.
		return !memberList.isEmpty();
	}
	
	/**
	 * Delete all members from this IKE policy group.
	 *
	 */
	public void clearMember()
	{
		memberList.clear();
	}
	
	/**
	 * Get member list
	 * @return returns an array of IKEPolicyObj representing members of an IKE policy group.
	 */
	public IKEPolicyObj[] getMembers()
	{
		// before being loaded from the db, the element of <code>memberList</code>
		// are in String format. after being loaded from db, they transform to
		// IKEPolicyObj objects.
		// here we check the first element type
		// if it has not been transfered to a correct object format, don't perform a trans
		if(memberList.isEmpty() || memberList.get(0) instanceof IKEPolicyObj == false)
			return EMPTY_MEMBER_LIST;
		
		// Every entry must be the same kind as the first. A stray String in a loaded list makes
		// toArray throw ArrayStoreException.
		return (IKEPolicyObj[])memberList.toArray(EMPTY_MEMBER_LIST);
		
	}
	
	/**
	 * Get member name list
	 * @return returns a String array representing an array of members names.
	 */
	public String[] getMemberNames()
	{
		if(memberList.isEmpty())
			return new String[0];
		
		// Works for both member forms, so callers get names before and after loading. equals
		// relies on this to compare a loaded group with one that is not loaded.
		if(memberList.get(0) instanceof IKEPolicyObj) {
			String[] results = new String[memberList.size()];
			int i = 0;
			for(Iterator iterator=memberList.iterator(); iterator.hasNext(); i++) {
				results[i] = ((IKEPolicyObj)iterator.next()).getName();
			}
			return results;
		} else
			return (String[])memberList.toArray(new String[0]);
	}

	/**
	 * Set new array of members
	 * @param ikePolicys new array of members.
	 */
	public void setMembers(IKEPolicyObj[] ikePolicys)
	{
		// Null clears the members.
		memberList.clear();
		if(ikePolicys != null) {
			for(int i=0; i<ikePolicys.length; i++) {
				memberList.add(ikePolicys[i]);
			}
		}
	}

	/**
	 * Sets new array of members
	 * @param ikePolicys new array of members.
	 */
	public void setMembers(ArrayList ikePolicys)
	{
		memberList.clear();
		if(ikePolicys != null) {
			// The entries are copied into this group's own list, so later changes to the passed
			// list do not affect it. Null clears the members.
			memberList.addAll(ikePolicys);
		}
	}
	
	/**
	 * Add a member to this IKE policy group
	 * <code>IKEPolicyGroup</code>.
	 * @param ikePolicy IKEPolicyObj objects to be added.
	 */
	public void addMember(Object ikePolicy)
	{
		if(ikePolicy == null)
			return;
		
		// Takes either a member name or an IKEPolicyObj. Null is ignored. Do not mix the two kinds
		// in one group (see getMembers).
		memberList.add(ikePolicy);
	}

	/**
	 * Replace member with <code>ikePolicy</code>
	 * @param ikePolicy IKEPolicyObj object to be replaced with
	 */
	public void replaceMember(IKEPolicyObj ikePolicy)
	{
		if(ikePolicy == null)
			return;
		
		// indexOf compares the name String against each entry, and a String never equals an
		// IKEPolicyObj, so only a member still held as a name is swapped for the object. In a
		// loaded list nothing changes and the group name is not set.
		int index = memberList.indexOf(ikePolicy.getName());
		if(index != -1) {
			memberList.remove(index);
			memberList.add(index, ikePolicy);
			ikePolicy.setGroupName(getName());
		}
	}

	/**
	 * Get member by the given name.
	 * @param name the name of member to be found.
	 * @return returns a <code>IKEPolicyObj</code> object representing a member.
	 */
	public IKEPolicyObj getMemberByName(String name)
	{
		if(name == null || memberList == null)
			return null;
		
		IKEPolicyObj[] ikePolicys = getMembers();
		for(int i=0; i<ikePolicys.length; i++) {
			// Returns the first loaded member with this exact name, or null.
			if(ikePolicys[i].getName().equals(name))
				return ikePolicys[i];
		}

		return null;
	}
	
	/**
	 * Delete a member object from members list.
	 * @param ikePolicy a IKEPolicyObj object representing a member to be deleted.
	 */
	public void delMember(Object ikePolicy)
	{
		if(ikePolicy == null || memberList == null)
			return;
		
		memberList.remove(ikePolicy);
	}

	/**
	 * Delete a member object from members list by the given name.
	 * @param ikePolicyName the name of member to be deleted.
	 */
	public void delMemberByName(String ikePolicyName)
	{
		if(ikePolicyName == null || memberList == null)
			return;
		
		// getMemberByName sees only loaded members. While the list still holds names, this finds
		// nothing and removes nothing. To remove by name in that state, pass the String to
		// delMember.
		IKEPolicyObj ikePolicy = getMemberByName(ikePolicyName);
		if(ikePolicy != null)
			memberList.remove(ikePolicy);
	}

	public String getPeerAddr() {
		String result = "";
		IKEPolicyObj[] memArray = getMembers();
		
		// Only the first loaded member is asked. With no members, or with members not yet loaded,
		// the result is "".
		if(memArray.length > 0) {
			IKEPolicyObj ikePolicyObj =  memArray[0];
			result = ikePolicyObj.getPeerAddr(); 
		}
		
   	    return  result;		
	}
	
	public int getType()
	{
		return this.type;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}

	public String getRsaCert()
	{
		return this.rsaCert;
	}
	public void setRsaCert(String rsaCert)
	{
		this.rsaCert = rsaCert;
	}

	public int getRsaId()
	{
		return this.rsaId;
	}
	public void setRsaId(int rsaId)
	{
		this.rsaId = rsaId;
	}

	public String getRsaIdType()
	{
		return this.rsaIdType;
	}
	public void setRsaIdType(String rsaIdType)
	{
		this.rsaIdType = rsaIdType;
	}
	
	public String getDsaCert()
	{
		return this.dsaCert;
	}
	public void setDsaCert(String dsaCert)
	{
		this.dsaCert = dsaCert;
	}

	public int getDsaId()
	{
		return this.dsaId;
	}
	public void setDsaId(int dsaId)
	{
		this.dsaId = dsaId;
	}

	public String getDsaIdType()
	{
		return this.dsaIdType;
	}
	public void setDsaIdType(String dsaIdType)
	{
		this.dsaIdType = dsaIdType;
	}

	public String getEcCert()
	{
		return this.ecCert;
	}
	
	public void setEcCert(String ecCert)
	{
		this.ecCert = ecCert;
	}

	public int getEcId()
	{
		return this.ecId;
	}

	public void setEcId(int ecId)
	{
		this.ecId = ecId;
	}

	public String getEcIdType()
	{
		return this.ecIdType;
	}

	public void setEcIdType(String ecIdType)
	{
		this.ecIdType = ecIdType;
	}


	/**
	 * Get pre-shared key
	 * @return returns pre-shared key.
	 */
	public String getPresharedKey()
	{
		return this.presharedKey;
	}
	
	/**
	 * Set new pre-shared key
	 * @param presharedKey new pre-shared key to be set.
	 */
	public void setPresharedKey(String presharedKey)
	{
		this.presharedKey = presharedKey;
	}
	
	/**
	 * Get indicator indicated that the pre-shared key will be displayed in Hex format
	 * @return returns true if a pre-shared key will be displayed in Hex format, false if in ASCII format.
	 */
	public boolean getPresharedKeyHex()
	{
		return this.presharedKeyHex;
	}
	
	/**
	 * Set or reset indicator to display a pre-shared key in Hex or ASCII format
	 * @param presharedKeyHex a display format flag. pass true if a pre-shared key will be displayed in Hex format, else false.
	 */
	public void setPresharedKeyHex(boolean presharedKeyHex)
	{
		this.presharedKeyHex = presharedKeyHex;
	}


	/**
	 * Get indicator that it has per end point preshared key
	 * @return returns true if it is the case, false if not.
	 */
	public boolean getHasPerEndpointPsk()
	{
		return this.hasPerEndpointPsk;
	}
	
	/**
	 * Set or reset indicate if it has per end point preshared key
	 * @param hasPerEndpointPsk pass true if the case holds, else false.
	 */
	public void setHasPerEndpointPsk(boolean hasPerEndpointPsk)
	{
		this.hasPerEndpointPsk = hasPerEndpointPsk;
	}

	/**
	 * Get keepalive interval
	 * @return keepalive interval
	 */
	public int getKeepAliveItvl()
	{
		return keepAliveItvl;
	}
	
	/**
	 * Set keepalive interval.
	 * @param itvl keepalive interval to be set.
	 */
	public void setKeepAliveItvl(int itvl)
	{
		keepAliveItvl = itvl;
	}

	/**
	 * Get keepalive max count
	 * @return keepalive max count
	 */
	public int getKeepAliveMax()
	{
		return keepAliveMax;
	}
	
	/**
	 * Set keepalive max count.
	 * @param max keepalive max count to be set.
	 */
	public void setKeepAliveMax(int max)
	{
		keepAliveMax = max;
	}

	/**
	 * Set dpd enabled
	 * @param dpdEnabled dpd enabled flag to be set.
	 */
	public void setDpdEnabled(boolean dpdEnabled)
	{
		this.dpdEnabled = dpdEnabled;
	}
	
	/**
	 * Get dpd enabled
	 * @return dpd enabled
	 */
	public boolean isDpdEnabled()
	{
		return this.dpdEnabled;
	}

	/**
	 * Set dpd timeout
	 * @param dpdIdleTimeout dpd timeout to be set.
	 */
	public void setDpdTimeout(int dpdIdleTimeout)
	{
		this.dpdIdleTimeout = dpdIdleTimeout;
	}
	
	/**
	 * Get dpd timeout
	 * @return dpd timeout
	 */
	public int getDpdTimeout()
	{
		return this.dpdIdleTimeout;
	}

	/**
	 * Set dpd max retries
	 * @param dpdMaxRetries dpd max retries to be set.
	 */
	public void setDpdMaxRetries(int dpdMaxRetries)
	{
		this.dpdMaxRetries = dpdMaxRetries;
	}
	
	/**
	 * Get dpd max retries
	 * @return dpd max retries
	 */
	public int getDpdMaxRetries()
	{
		return this.dpdMaxRetries;
	}
    
	public void setVifMtu(int vifMtu)
	{
		this.vifMtu = vifMtu;
	}
	
	public int getVifMtu()
	{
		return this.vifMtu;
	}
	
	/** Check if has dynamic member */
	public boolean hasDynamicPeer() {
 		// This returns false while members are still names, because getMembers is empty then.
 		IKEPolicyObj[] ikeMember = getMembers();

 		for(IKEPolicyObj obj : ikeMember) {
 			if(obj.hasDynamicPeer())
 				return true;
 		}
		return false;
	}
	
	public void loadAddrFamily(IPropertyManager propManager) {
		// The group's address family is taken from the first member only. An empty list keeps the
		// current value, which starts as 1. When members are still names, the member is looked up
		// in the property manager under "ike-policy" by that name.
		if(!memberList.isEmpty()) {
			if(memberList.get(0) instanceof IKEPolicyObj) {
			this.addrFamily = ((IKEPolicyObj)memberList.get(0)).getAddrFamily();
		}
			else {
				this.addrFamily =((IKEPolicyObj)propManager.getProp("ike-policy", (String)memberList.get(0))).getAddrFamily();
			}
		}
	}
	
	public int getAddrFamily()
	{
		return addrFamily;
	}
	
	public void setAddrFamily(int addrFamily)
	{
		this.addrFamily = addrFamily;
	}	

 	/**
	 * Judge if has member that address family is <code>ipv4</code> or 
	 * <code>ipv6</code>.
	 * @param addrFamily, the address family to be checked.
	 * @return true if it has, false if not.
	 */
	public boolean hasMemberInAddrFamily(int addrFamily) {
		for(IKEPolicyObj obj : getMembers()) {
			if(obj.getAddrFamily() == addrFamily)
				return true;
		}
		return false;
	}

	public void clearCerts()
	{
		// RSA
		setRsaCert("");
		// This resets all three certificates to the same values the constructor sets.
		setRsaId(-1);
		setRsaIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);
		// DSA
		setDsaCert("");
		setDsaId(-1);
		setDsaIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);
		// EC
		setEcCert("");
		setEcId(-1);
		setEcIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);
	}

	public boolean equalsCertId(int certId)
	{
		// This checks for a match on any of the three ids, including unset ones. With the default
		// ids of -1, equalsCertId(-1) is true.
		if (certId == getRsaId() ||
			certId == getDsaId() ||
			certId == getEcId())
			return true;

		return false;
	}

	public int getCertId()
	{
		// The first positive id wins, in the order RSA, DSA, EC. For example, rsa -1, dsa 7 and ec
		// 3 give 7. With all three at -1 the result is -1.
		if (getRsaId() > 0)
			return getRsaId();
		else if (getDsaId() > 0)
			return getDsaId();
		else if (getEcId() > 0)
			return getEcId();

		return -1;
	}

	public boolean isCertIdValid()
	{
		// Ids of 0 or below count as unset, the same rule getCertId uses.
		return getCertId() > 0;
	}

	public void copyCredentialInfoTo(IKEPolicyObj member)
	{
		// RSA
		member.setRsaCert(getRsaCert());
		member.setRsaId(getRsaId());
		member.setRsaIdType(getRsaIdType());
		// DSA
		member.setDsaCert(getDsaCert());
		member.setDsaId(getDsaId());
		member.setDsaIdType(getDsaIdType());
		// EC
		member.setEcCert(getEcCert());
		member.setEcId(getEcId());
		member.setEcIdType(getEcIdType());
		// member own preshare key
		member.setHasPerEndpointPsk(getHasPerEndpointPsk());

		// When members have their own pre-shared key, the member's key and hex flag are kept and
		// only the flag is copied.
		if(!getHasPerEndpointPsk()) {
			member.setPresharedKey(getPresharedKey());
			member.setPresharedKeyHex(getPresharedKeyHex());
		}

		// keepalive
		member.setKeepAliveItvl(getKeepAliveItvl());
		member.setKeepAliveMax(getKeepAliveMax());

		// dpd
		member.setDpdEnabled(isDpdEnabled());
		member.setDpdTimeout(getDpdTimeout());
		member.setDpdMaxRetries(getDpdMaxRetries());
		
		// ike action object
		if(ikeAction == null)
			member.setIKEAction("");
		else
			member.setIKEAction(ikeAction.getName());		
	}

	public void copyCredentialInfoFrom(IKEPolicyObj member)
	{
		// RSA
		setRsaCert(member.getRsaCert());
		setRsaId(member.getRsaId());
		setRsaIdType(member.getRsaIdType());
		// DSA
		setDsaCert(member.getDsaCert());
		setDsaId(member.getDsaId());
		setDsaIdType(member.getDsaIdType());
		// EC
		setEcCert(member.getEcCert());
		setEcId(member.getEcId());
		setEcIdType(member.getEcIdType());

		// preshare key
		setPresharedKey(member.getPresharedKey());
		setPresharedKeyHex(member.getPresharedKeyHex());

		// member own preshare key
		setHasPerEndpointPsk(member.getHasPerEndpointPsk());

		// keepalive
		setKeepAliveItvl(member.getKeepAliveItvl());
		setKeepAliveMax(member.getKeepAliveMax());

		// dpd
		setDpdEnabled(member.isDpdEnabled());
		setDpdTimeout(member.getDpdTimeout());
		setDpdMaxRetries(member.getDpdMaxRetries());
	}
    
	public void copyBovpnVifInfoTo(IKEPolicyObj member)
	{
		member.setIfDevName(getIfDevName());
		// vifProto is an Integer, and a null value is passed on as null.
		member.setVifProto(getVifProto());
		member.setLocalIP(getLocalIP());
		member.setRemoteIP(getRemoteIP());
        member.setVifMtu(getVifMtu());
	}
	
	public void copyBovpnVifInfoFrom(IKEPolicyObj member)
	{
		setIfDevName(member.getIfDevName());
		setVifProto(member.getVifProto());
		setLocalIP(member.getLocalIP());
		setRemoteIP(member.getRemoteIP());
        setVifMtu(member.getVifMtu());
	}

	public void copyContentTo(IKEPolicyGroup other)
	{
		other.setName(getName());
		other.setDescr(getDescr());
		other.setPredefined(isPredefined());
		other.setProperty(super.getProperty());
		other.setEnabled(isEnabled());
		other.setIkeVersion(getIkeVersion());
		other.setUseVif(getUseVif());
		other.setIfDevName(getIfDevName());
		other.setVifProto(getVifProto());
		other.setLocalIP(getLocalIP());
		other.setRemoteIP(getRemoteIP());
        other.setVifMtu(getVifMtu());
		
		other.setAlgorithm(getAlgorithm());
		other.setIKEAction(getIKEAction());
		
		// member list
		other.setMembers(getMembers());

		// credential setting
		other.setRsaCert(getRsaCert());
		other.setRsaId(getRsaId());
		other.setRsaIdType(getRsaIdType());
		other.setDsaCert(getDsaCert());
		other.setDsaId(getDsaId());
		other.setDsaIdType(getDsaIdType());
		other.setEcCert(getEcCert());
		other.setEcId(getEcId());
		other.setEcIdType(getEcIdType());
		other.setPresharedKey(getPresharedKey());
		other.setPresharedKeyHex(getPresharedKeyHex());
		// member own preshare key
		other.setHasPerEndpointPsk(getHasPerEndpointPsk());

		// keepalive parameters
		other.setKeepAliveItvl(getKeepAliveItvl());
		other.setKeepAliveMax(getKeepAliveMax());

		// dpd
		other.setDpdEnabled(isDpdEnabled());
		other.setDpdTimeout(getDpdTimeout());
		other.setDpdMaxRetries(getDpdMaxRetries());
	}
	
	/**
	 * Performs a shallow copy of objects's internal properties.
	 */
	@Override
	public Object clone()
	{
		IKEPolicyGroup ikePolicyGroup = new IKEPolicyGroup(getName(), getDescr(), isPredefined());
		ikePolicyGroup.setProperty(super.getProperty());
		ikePolicyGroup.setEnabled(isEnabled());

		ikePolicyGroup.setIkeVersion(getIkeVersion());
		ikePolicyGroup.setUseVif(getUseVif());
		ikePolicyGroup.setIfDevName(getIfDevName());
		ikePolicyGroup.setVifProto(getVifProto());
		ikePolicyGroup.setLocalIP(getLocalIP());
		ikePolicyGroup.setRemoteIP(getRemoteIP());
        ikePolicyGroup.setVifMtu(getVifMtu());
		
		ikePolicyGroup.setAlgorithm(getAlgorithm());
		if(ikeAction == null)
			ikePolicyGroup.setIKEAction(null);
		else
			ikePolicyGroup.setIKEAction((IKEActionObj)ikeAction.clone());
		
		// member list
		IKEPolicyObj[] ikePolicys = getMembers();
		if(ikePolicys!=null) {
			for(int i=0; i<ikePolicys.length; i++) {
				ikePolicyGroup.addMember(ikePolicys[i]);
			}
		}

		// credential setting
		// RSA
		ikePolicyGroup.setRsaCert(getRsaCert());
		ikePolicyGroup.setRsaId(getRsaId());
		ikePolicyGroup.setRsaIdType(getRsaIdType());
		// DSA
		ikePolicyGroup.setDsaCert(getDsaCert());
		ikePolicyGroup.setDsaId(getDsaId());
		ikePolicyGroup.setDsaIdType(getDsaIdType());
		// EC
		ikePolicyGroup.setEcCert(getEcCert());
		ikePolicyGroup.setEcId(getEcId());
		ikePolicyGroup.setEcIdType(getEcIdType());

		ikePolicyGroup.setPresharedKey(getPresharedKey());
		ikePolicyGroup.setPresharedKeyHex(getPresharedKeyHex());
		// member own preshare key
		ikePolicyGroup.setHasPerEndpointPsk(getHasPerEndpointPsk());

		// keepalive parameters
		ikePolicyGroup.setKeepAliveItvl(getKeepAliveItvl());
		ikePolicyGroup.setKeepAliveMax(getKeepAliveMax());

		// dpd
		ikePolicyGroup.setDpdEnabled(isDpdEnabled());
		ikePolicyGroup.setDpdTimeout(getDpdTimeout());
		ikePolicyGroup.setDpdMaxRetries(getDpdMaxRetries());

		// Type is copied here but not in copyContentTo.
		ikePolicyGroup.setType(getType());

		ikePolicyGroup.setAddrFamily(getAddrFamily());

		return ikePolicyGroup;
	}

	/**
	 * Performs a deep copy of object's internal properties.
	 */
	public Object deepClone()
	{
		IKEPolicyGroup ikePolicyGroup = new IKEPolicyGroup(getName(), getDescr(), isPredefined());
		ikePolicyGroup.setProperty(super.getProperty());
		ikePolicyGroup.setEnabled(isEnabled());

		ikePolicyGroup.setIkeVersion(getIkeVersion());
		ikePolicyGroup.setUseVif(getUseVif());
		ikePolicyGroup.setIfDevName(getIfDevName());
		ikePolicyGroup.setVifProto(getVifProto());
		ikePolicyGroup.setLocalIP(getLocalIP());
		ikePolicyGroup.setRemoteIP(getRemoteIP());
        ikePolicyGroup.setVifMtu(getVifMtu());
		
		ikePolicyGroup.setAlgorithm(getAlgorithm());
		if(ikeAction == null)
			ikePolicyGroup.setIKEAction(null);
		else
			ikePolicyGroup.setIKEAction((IKEActionObj)ikeAction.clone());
		
		// member list
		IKEPolicyObj[] ikePolicys = getMembers();
		if(ikePolicys != null) {
			for(int i=0; i<ikePolicys.length; i++) {
				// Each member is cloned, so the copy can be edited without touching this group's
				// members. As in clone, members held only as names are left out.
				ikePolicyGroup.addMember(ikePolicys[i].clone());
			}
		}
				
		// credential setting
		// RSA
		ikePolicyGroup.setRsaCert(getRsaCert());
		ikePolicyGroup.setRsaId(getRsaId());
		ikePolicyGroup.setRsaIdType(getRsaIdType());
		// DSA
		ikePolicyGroup.setDsaCert(getDsaCert());
		ikePolicyGroup.setDsaId(getDsaId());
		ikePolicyGroup.setDsaIdType(getDsaIdType());
		// EC
		ikePolicyGroup.setEcCert(getEcCert());
		ikePolicyGroup.setEcId(getEcId());
		ikePolicyGroup.setEcIdType(getEcIdType());

		ikePolicyGroup.setPresharedKey(getPresharedKey());
		ikePolicyGroup.setPresharedKeyHex(getPresharedKeyHex());
		// member own preshare key
		ikePolicyGroup.setHasPerEndpointPsk(getHasPerEndpointPsk());

		// keepalive parameters
		ikePolicyGroup.setKeepAliveItvl(getKeepAliveItvl());
		ikePolicyGroup.setKeepAliveMax(getKeepAliveMax());

		// dpd
		ikePolicyGroup.setDpdEnabled(isDpdEnabled());
		ikePolicyGroup.setDpdTimeout(getDpdTimeout());
		ikePolicyGroup.setDpdMaxRetries(getDpdMaxRetries());

		ikePolicyGroup.setType(getType());

		ikePolicyGroup.setAddrFamily(getAddrFamily());
		
		return ikePolicyGroup;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if(obj == null)
			return result;

		if(this == obj)
			return true;
		if(obj instanceof IKEPolicyGroup) {
			IKEPolicyGroup objIkeGroup = (IKEPolicyGroup) obj;
			if( (this.getName().equals(objIkeGroup.getName()))
				&& (this.getDescr().equals(objIkeGroup.getDescr()))
				&& (this.getProperty() == objIkeGroup.getProperty())
				&& (this.isEnabled() == objIkeGroup.isEnabled())
				&& (this.getIkeVersion() == objIkeGroup.getIkeVersion())
				&& (this.getHasPerEndpointPsk() == objIkeGroup.getHasPerEndpointPsk()) ) {
				result = true;	
				// compareTwoBoolean is used because useVif may be null. Members are compared by
				// name through getMemberNames, which works whatever form each list is in.
				if(!ConfigUtils.compareTwoBoolean(this.useVif, objIkeGroup.getUseVif())) {
					result = false;
				} else if(!ConfigUtils.compareTwoLists(Arrays.asList(getMemberNames()), 
                                                        Arrays.asList(objIkeGroup.getMemberNames()))) {
					result = false;
				}
				// Address family counts toward equality, so loadAddrFamily on one side only can
				// make two otherwise equal groups differ.
				if(this.getAddrFamily() != objIkeGroup.getAddrFamily())
					result = false;
			}
		}
		
		return result;
	}	
}
