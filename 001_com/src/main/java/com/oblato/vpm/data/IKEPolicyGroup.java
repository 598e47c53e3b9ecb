/*
 * Models a group of IKE policies that share one enabled flag, optional virtual-interface
 * addressing, credentials, keepalive and DPD timers, plus an ordered member list. Static helpers
 * fetch every group stored under TAG from an IPropertyManager. They filter the groups by the "_mu"
 * name suffix, by the L2TP check in ConfigUtils and by the useVif flag. The member list can hold
 * IKEPolicyObj instances or plain name strings, and the member accessors look only at its first
 * element to tell which kind it holds. The copy methods push shared settings into a member policy
 * or pull them back, and the clone variants differ only in whether members are shared or cloned.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Extends DefaultProperty, so name, description, the predefined flag and the property value live
 * in the superclass and are carried over explicitly by copyContentTo, clone and deepClone.
 */
public class IKEPolicyGroup extends DefaultProperty implements Cloneable
{
	public static final String TAG = "ike-policy-group";
	public static final String MEMBER_NAME_EXT = "*";

	public static final IKEPolicyGroup[] EMPTY_OBJECT_LIST = new IKEPolicyGroup[0];
	/**
	 * Zero-length array returned by getMembers when there are no object members, and also used as
	 * the typed template for toArray.
	 */
	public static final IKEPolicyObj[] EMPTY_MEMBER_LIST = new IKEPolicyObj[0];
	
	/**
	 * Default value of type and the only type constant declared here.
	 */
	public static final int BOVPN_FAILOVER =1;
	
	private Boolean enabled;
	/**
	 * Three-state flag: null means unset, and the vif and non-vif helpers treat null differently
	 * (skipped versus counted as non-vif).
	 */
	private Boolean useVif = null;
	private String ifDevName;
	private String localIP;
	private String remoteIP;
	private int algorithm = 1;
	private IKEActionObj ikeAction = null;
	
	/**
	 * Raw list holding either IKEPolicyObj members or String member names. Callers should keep it
	 * one kind only, because the accessors test element 0 and then cast every element to that
	 * kind.
	 */
	private ArrayList memberList = new ArrayList();
	
	private int keepAliveItvl = 30;
	private int keepAliveMax  = 5;
	
	private boolean dpdEnabled = true;
	private int dpdIdleTimeout = 20;
	private int dpdMaxRetries = 5;
	
	private String rsaCert   = "";
	/**
	 * Starts at -1 until set; the same applies to dsaId.
	 */
	private int    rsaId     = -1;
	private String rsaIdType = ConfigConst.CERT_LOCAL_ID_TYPE_NONE;
	
	private String dsaCert   = "";
	private int    dsaId     = -1;
	private String dsaIdType = ConfigConst.CERT_LOCAL_ID_TYPE_NONE;
	
	private String presharedKey = "";
	private boolean presharedKeyHex = false;

	private int type = BOVPN_FAILOVER;
	
    /**
     * Returns every stored group except those whose name ends in "_mu" or that ConfigUtils reports
     * as L2TP, in the order propMgr lists them, whatever their useVif value. The result is the
     * union of getVifBOVPNIKEPolicyGroups and getNonVifBOVPNIKEPolicyGroups.
     */
    public static ArrayList getBOVPNIKEPolicyGroups(IPropertyManager propMgr)
    {
        Assert.isTrue(propMgr != null);
        ArrayList pgs = new ArrayList();
        IKEPolicyGroup[] igLst = (IKEPolicyGroup[]) propMgr.getPropList(IKEPolicyGroup.TAG);
        for (int i = 0; i < igLst.length; i++)
        {
            if(igLst[i].getName().endsWith("_mu"))
                continue;
            else if(ConfigUtils.isL2TPIkePolicy(propMgr,igLst[i].getName()))
                continue;
            pgs.add(igLst[i]);
        }
        return pgs;
    }
	
	/**
	 * Keeps only groups whose useVif is TRUE and that also pass the "_mu" and L2TP filters. For
	 * example, a group with useVif null is skipped, and one with useVif TRUE named "x_mu" is
	 * skipped too.
	 */
	public static ArrayList getVifBOVPNIKEPolicyGroups(IPropertyManager propMgr)
    {
        Assert.isTrue(propMgr != null);
        ArrayList pgs = new ArrayList();
        IKEPolicyGroup[] igLst = (IKEPolicyGroup[])propMgr.getPropList(IKEPolicyGroup.TAG);
        for (int i = 0; i < igLst.length; i++)
        {
        	// The null test must come before the next branch, which unboxes useVif and would throw
        	// on null.
        	if(igLst[i].getUseVif() == null){
        		continue;
        	}else if(igLst[i].getUseVif() && !igLst[i].getName().endsWith("_mu")){
        		if(!ConfigUtils.isL2TPIkePolicy(propMgr,igLst[i].getName()))
        			pgs.add(igLst[i]);
        	}else{
        		continue;
        	}
        }
        return pgs;
    }
	
	/**
	 * Maps each vif group to its interface device name in the same order, so entries may be empty
	 * strings, the constructor's default.
	 */
	public static ArrayList<String> getBovpnVifIfDevNames(IPropertyManager propMgr){
		ArrayList list = getVifBOVPNIKEPolicyGroups(propMgr);
		ArrayList<String> list1 = new ArrayList<String>();
		for(int i = 0;i<list.size();i++){
			list1.add(((IKEPolicyGroup)list.get(i)).getIfDevName());
		}
		return list1;
	}

	
	/**
	 * Takes groups whose useVif is null or FALSE and then applies the same "_mu" and L2TP filters,
	 * so it is the complement of the vif list within getBOVPNIKEPolicyGroups.
	 */
	public static ArrayList getNonVifBOVPNIKEPolicyGroups(IPropertyManager propMgr)
    {
        Assert.isTrue(propMgr != null);
        ArrayList pgs = new ArrayList();
        IKEPolicyGroup[] igLst = (IKEPolicyGroup[])propMgr.getPropList(IKEPolicyGroup.TAG);
        for (int i = 0; i < igLst.length; i++)
        {
        	// Short-circuit evaluation checks null before unboxing.
        	if(null == igLst[i].getUseVif() ||  (!igLst[i].getUseVif())){
        		if(!igLst[i].getName().endsWith("_mu") && !ConfigUtils.isL2TPIkePolicy(propMgr,igLst[i].getName())){
        			pgs.add(igLst[i]);
        		}
        	}
        }
        return pgs;
    }
	
	/**
	 * Linear scan for an exact, case-sensitive name match that returns the first hit. A null name
	 * returns null before propMan is used.
	 */
	public static IKEPolicyGroup getIKEPolicyGroupByName( IPropertyManager propMan, String strName )
	{
		if( strName == null)
			return null;
		
		IKEPolicyGroup[] groups = (IKEPolicyGroup[])propMan.getPropList( IKEPolicyGroup.TAG );
		
		for( int i=0; i<groups.length; i++ )
		{
			if( groups[i].getName().equals( strName)){
                return groups[i];
			}
		}
		return null;
	}
	
	/**
	 * Cascades the flag in order: this group, its object members in memory, every IPsec action and
	 * BOVPN tunnel whose policy name equals this group's name, and finally the group itself. Each
	 * IPsec action and tunnel is written back with putProp as soon as it changes. Members are not
	 * stored separately, so their change only persists through the group's putProp.
	 */
	public void setIKEPolicyGroupAndTunnelEnable(IPropertyManager propMgr,boolean enable) {
		this.setEnabled(enable);
		IKEPolicyObj[] ikes = this.getMembers();
		if(ikes != null && ikes.length>0){
			for (IKEPolicyObj ike : ikes) {
				if(ike != null){
					ike.setEnabled(enable);
				}
			}
		}
		//ipsec
		IPSecActionObj[] ipsecs = (IPSecActionObj[])propMgr.getPropList("ipsec-action");
		if(ipsecs != null && ipsecs.length>0){
			for (IPSecActionObj ipsec : ipsecs) {
				if(ipsec != null && ipsec.getIkePolicy().equals(this.getName())){
					ipsec.setEnabled(enable);
					propMgr.putProp(ipsec);
				}
			}
		}
		//tunnel
		BovpnTunnelObj[] tunnells = (BovpnTunnelObj[])propMgr.getPropList("bovpn-tunnel");
		if(tunnells != null && tunnells.length>0){
			for (BovpnTunnelObj tunnel : tunnells) {
				if(tunnel != null && tunnel.getIkePolicyObjName().equals(this.getName())){
					tunnel.setEnabled(enable);
					propMgr.putProp(tunnel);
				}
			}
		}
		propMgr.putProp(this);
	}
	
	/**
	 * Interface name and both IPs start as empty strings and the group starts enabled, while
	 * useVif stays null.
	 */
	public IKEPolicyGroup(String name, String descr, boolean isSystem)
	{
		super(TAG, name, descr, isSystem);
		ifDevName="";
		localIP="";
		remoteIP="";
		enabled = true;
	}
	
	/**
	 * Returns the boxed value, which is null only if setEnabled(null) was called.
	 */
	public Boolean isEnabled(){
		return enabled;
	}
	
	public void setEnabled(Boolean enabled){
		this.enabled = enabled;
	}
	
	public Boolean getUseVif() {
		return useVif;
	}

	public void setUseVif(Boolean useVif) {
		this.useVif = useVif;
	}

	public String getIfDevName() {
		return ifDevName;
	}

	public void setIfDevName(String ifDevName) {
		this.ifDevName = ifDevName;
	}

	public String getLocalIP() {
		return localIP;
	}

	public void setLocalIP(String localIP) {
		this.localIP = localIP;
	}

	public String getRemoteIP() {
		return remoteIP;
	}

	public void setRemoteIP(String remoteIP) {
		this.remoteIP = remoteIP;
	}

	public void setAlgorithm(int algorithm)
	{
		this.algorithm = algorithm;
	}
	
	public int getAlgorithm()
	{
		return this.algorithm;
	}
	
	public void setIKEAction(IKEActionObj action)
	{
		this.ikeAction = action;
	}
	
	public IKEActionObj getIKEAction()
	{
		return this.ikeAction;
	}
	
	public boolean hasMember()
	{
		// True even when the list holds only name strings.
		return !this.memberList.isEmpty();
	}
	
	public void clearMember()
	{
		this.memberList.clear();
	}
	
	public IKEPolicyObj[] getMembers()
	{
		// When element 0 is a name string, the list is treated as names and no objects are
		// returned. A later non-IKEPolicyObj element in an object list would make toArray throw
		// ArrayStoreException.
		if (this.memberList.isEmpty() || !(this.memberList.get(0) instanceof IKEPolicyObj))
			return EMPTY_MEMBER_LIST;
		
		return (IKEPolicyObj[])this.memberList.toArray(EMPTY_MEMBER_LIST);
	}
	
	/**
	 * Works for both list kinds. It reads names from object members, or else casts the stored
	 * strings straight into the result.
	 */
	public String[] getMemberNames()
	{
		if (this.memberList.isEmpty())
			return new String[0];
		if (this.memberList.get(0) instanceof IKEPolicyObj) {
			String[] names = new String[memberList.size()];
			int i = 0;
			for ( Iterator it = memberList.iterator(); it.hasNext();i++ ) {
				names[i] =  ((IKEPolicyObj)it.next()).getName();
			}
			return names;
		}
		return (String[])this.memberList.toArray( new String[0]);
	}
	
	/**
	 * Replaces the list with the array's objects in order, and a null array just empties it.
	 */
	public void setMembers(IKEPolicyObj[] members)
	{
		this.memberList.clear();
		if(members != null){
			for (int i = 0; i < members.length; i++) {
				this.memberList.add(members[i]);
			}
		}
	}
	
	/**
	 * Copies the given elements unchanged, so this overload can load either names or objects.
	 */
	public void setMembers(ArrayList members)
	{
		this.memberList.clear();
		if(members != null){
			this.memberList.addAll(members);
		}
	}
	
	/**
	 * Accepts any non-null Object, which is how name strings enter the list.
	 */
	public void addMember(Object memberName)
	{
		if( memberName == null )
			return;
		this.memberList.add(memberName);
	}
	
	/**
	 * Turns a name entry into its object at the same index, so order is kept, and records this
	 * group's name on the member. For example, ["a","b"] with an object named "b" becomes ["a",
	 * objB]. When the list already holds objects, indexOf on a String finds nothing and the call
	 * does nothing.
	 */
	public void replaceMember( IKEPolicyObj objMem )
	{
		if( objMem == null)
			return;
		int index = this.memberList.indexOf( objMem.getName() );
		if( index != -1)
		{
			this.memberList.remove(index);
			this.memberList.add(index,objMem);
			objMem.setGroupName(this.getName());
		}
	}

    /**
     * Searches only object members through getMembers, so it returns null whenever the list holds
     * names.
     */
    public IKEPolicyObj getMemberByName(String memberName)
    {
        if ((memberName == null) || (this.memberList == null))
            return null;

        IKEPolicyObj[] ikes = getMembers();
        for (int i = 0; i < ikes.length; i++) {
        	IKEPolicyObj ikePolicy = ikes[i];
            if (ikePolicy.getName().equals(memberName))
                return ikePolicy;
        }
        return null;
    }

    /**
     * Removes the first element equal to the argument, so a String removes a name entry and an
     * object removes an object entry.
     */
    public void delMember(Object memberName)
    {
        if ((memberName == null) || (this.memberList == null))
            return;
        this.memberList.remove(memberName);
    }

    /**
     * Resolves the name to a member object first, so it has no effect on a list of names.
     */
    public void delMemberByName(String memberName)
    {
        if ((memberName == null) || (this.memberList == null))
            return;
        
        IKEPolicyObj ikePolicy = getMemberByName(memberName);
        if (ikePolicy != null)
            memberList.remove(ikePolicy);
    }
	
    /**
     * Takes the peer address from the first object member. It returns an empty string when there
     * are no object members.
     */
    public String getPeerAddr()
    {
    	String remoteAddr = "";
    	IKEPolicyObj[] ikes = getMembers();
    	if(ikes.length > 0){
    		return ikes[0].getPeerAddr();
    	}
    	return remoteAddr;
    }
    
	public int getType() {
		return this.type;
	}
	
	public void setType( int type ) {
		this.type = type;
	}

	public String getRsaCert()
	{
		return this.rsaCert;
	}
	
	public void setRsaCert( String cert)
	{
		this.rsaCert = cert;
	}

	public int getRsaId()
	{
		return this.rsaId;
	}
	
	public void setRsaId( int id )
	{
		this.rsaId = id;
	}
	
	public String getRsaIdType()
	{
		return this.rsaIdType;
	}
	
	public void setRsaIdType( String type )
	{
		this.rsaIdType = type;
	}
	
	public String getDsaCert()
	{
		return this.dsaCert;
	}
	
	public void setDsaCert( String cert)
	{
		this.dsaCert = cert;
	}

	public int getDsaId()
	{
		return this.dsaId;
	}
	
	public void setDsaId( int id )
	{
		this.dsaId = id;
	}
	
	public String getDsaIdType()
	{
		return this.dsaIdType;
	}
	
	public void setDsaIdType( String type )
	{
		this.dsaIdType = type;
	}
	
	public String getPresharedKey()
	{
		return this.presharedKey;
	}
	
	public void setPresharedKey( String key )
	{
		this.presharedKey = key;
	}
	
	public boolean getPresharedKeyHex()
	{
		return this.presharedKeyHex;
	}
	
	public void setPresharedKeyHex( boolean isHex )
	{
		this.presharedKeyHex = isHex;
	}

	public int getKeepAliveItvl()
	{
		return this.keepAliveItvl;
	}
	
	public void setKeepAliveItvl( int itvl )
	{
		this.keepAliveItvl = itvl;
	}
	
	public int getKeepAliveMax()
	{
		return this.keepAliveMax;
	}
	
	public void setKeepAliveMax( int max )
	{
		this.keepAliveMax = max;
	}
	
	public void setDpdEnabled( boolean isEnabled )
	{
		this.dpdEnabled = isEnabled;
	}
	
	public boolean isDpdEnabled()
	{
		return this.dpdEnabled;
	}
	
	public void setDpdTimeout( int timeout )
	{
		this.dpdIdleTimeout = timeout;
	}
	
	public int getDpdTimeout()
	{
		return this.dpdIdleTimeout;
	}
	
	public void setDpdMaxRetries( int retries )
	{
		this.dpdMaxRetries = retries;
	}
	
	public int getDpdMaxRetries()
	{
		return this.dpdMaxRetries;
	}
	
	/**
	 * Pushes the group's credentials, keepalive values, DPD settings and action name into one
	 * member policy. A missing action is written as an empty string, and the policy is passed the
	 * action's name, not the action object.
	 */
	public void copyCredentialInfoTo( IKEPolicyObj ikePolicy )
	{
		ikePolicy.setRsaCert(this.getRsaCert());
		ikePolicy.setRsaId(this.getRsaId());
		ikePolicy.setRsaIdType(this.getRsaIdType());
		
		ikePolicy.setDsaCert(this.getDsaCert());
		ikePolicy.setDsaId(this.getDsaId());
		ikePolicy.setDsaIdType(this.getDsaIdType());
		
		ikePolicy.setPresharedKey(this.getPresharedKey());
		ikePolicy.setPresharedKeyHex(this.getPresharedKeyHex());
		
		ikePolicy.setKeepAliveItvl(this.getKeepAliveItvl());
		ikePolicy.setKeepAliveMax(this.getKeepAliveMax());
		
		ikePolicy.setDpdEnabled(this.isDpdEnabled());
		ikePolicy.setDpdTimeout(this.getDpdTimeout());
		ikePolicy.setDpdMaxRetries(this.getDpdMaxRetries());
		
		if (this.ikeAction == null) {
			ikePolicy.setIKEAction("");
		} else {
			ikePolicy.setIKEAction(this.ikeAction.getName());
		}
	}
	
	/**
	 * Reverse of copyCredentialInfoTo, except that the IKE action is not read back from the
	 * policy.
	 */
	public void copyCredentialInfoFrom( IKEPolicyObj ikePolicy )
	{
		this.setRsaCert(ikePolicy.getRsaCert());
		this.setRsaId(ikePolicy.getRsaId());
		this.setRsaIdType(ikePolicy.getRsaIdType());
		
		this.setDsaCert(ikePolicy.getDsaCert());
		this.setDsaId(ikePolicy.getDsaId());
		this.setDsaIdType(ikePolicy.getDsaIdType());
		
		this.setPresharedKey(ikePolicy.getPresharedKey());
		this.setPresharedKeyHex(ikePolicy.getPresharedKeyHex());
		
		this.setKeepAliveItvl(ikePolicy.getKeepAliveItvl());
		this.setKeepAliveMax(ikePolicy.getKeepAliveMax());
		
		this.setDpdEnabled(ikePolicy.isDpdEnabled());
		this.setDpdTimeout(ikePolicy.getDpdTimeout());
		this.setDpdMaxRetries(ikePolicy.getDpdMaxRetries());
	}
	
	/**
	 * Copies only the interface name and the two IPs; the useVif flag stays on the group.
	 */
	public void copyBovpnVifInfoTo(IKEPolicyObj ikePolicy){
		ikePolicy.setIfDevName(this.getIfDevName());
		ikePolicy.setLocalIP(this.getLocalIP());
		ikePolicy.setRemoteIP(this.getRemoteIP());
	}
	
	public void copyBovpnVifInfoFrom(IKEPolicyObj ikePolicy){
		this.setIfDevName(ikePolicy.getIfDevName());
		this.setLocalIP(ikePolicy.getLocalIP());
		this.setRemoteIP(ikePolicy.getRemoteIP());
	}
	
	/**
	 * Overwrites tar field by field, and type is left as tar already has it. The members and the
	 * IKE action object are shared with tar, not cloned. If this list holds names, getMembers
	 * returns nothing and tar ends up with no members.
	 */
	public void copyContentTo( IKEPolicyGroup tar )
	{
		tar.setName(this.getName());
		tar.setDescr(this.getDescr());
		tar.setPredefined(this.isPredefined());
		tar.setProperty(super.getProperty());
		tar.setEnabled(this.isEnabled());
		tar.setUseVif(this.getUseVif());
		tar.setIfDevName(this.getIfDevName());
		tar.setLocalIP(this.getLocalIP());
		tar.setRemoteIP(this.getRemoteIP());
		tar.setAlgorithm(this.getAlgorithm());
		tar.setIKEAction(this.getIKEAction());
		tar.setMembers(this.getMembers());

		tar.setRsaCert(this.getRsaCert());
		tar.setRsaId(this.getRsaId());
		tar.setRsaIdType(this.getRsaIdType());
		
		tar.setDsaCert(this.getDsaCert());
		tar.setDsaId(this.getDsaId());
		tar.setDsaIdType(this.getDsaIdType());
		
		tar.setPresharedKey(this.getPresharedKey());
		tar.setPresharedKeyHex(this.getPresharedKeyHex());
		
		tar.setKeepAliveItvl(this.getKeepAliveItvl());
		tar.setKeepAliveMax(this.getKeepAliveMax());
		
		tar.setDpdEnabled(this.isDpdEnabled());
		tar.setDpdTimeout(this.getDpdTimeout());
		tar.setDpdMaxRetries(this.getDpdMaxRetries());
	}
	
	public Object clone()
	{
		// Builds a fresh group and copies all fields, including type. The IKE action is cloned,
		// but member objects are shared by reference.
		IKEPolicyGroup newObj = new IKEPolicyGroup(this.getName(), this.getDescr(),this.isPredefined());
		newObj.setProperty(super.getProperty());
		newObj.setEnabled(this.isEnabled());
		newObj.setUseVif(this.getUseVif());
		newObj.setIfDevName(this.getIfDevName());
		newObj.setLocalIP(this.getLocalIP());
		newObj.setRemoteIP(this.getRemoteIP());
		newObj.setAlgorithm(this.getAlgorithm());
		if (this.ikeAction == null) {
			newObj.setIKEAction(null);
		} else {
			newObj.setIKEAction((IKEActionObj)this.ikeAction.clone());
		}
		
		// Name-string entries are not carried over, because getMembers returns an empty array for
		// a list of names.
		IKEPolicyObj[] objs = getMembers() ;
		if( objs != null)
		{
			for( int i=0; i<objs.length; i++ )
			{
				newObj.addMember(objs[i]);
			}
		}
		
		newObj.setRsaCert(this.getRsaCert());
		newObj.setRsaId(this.getRsaId());
		newObj.setRsaIdType(this.getRsaIdType());
		
		newObj.setDsaCert(this.getDsaCert());
		newObj.setDsaId(this.getDsaId());
		newObj.setDsaIdType(this.getDsaIdType());
		
		newObj.setPresharedKey(this.getPresharedKey());
		newObj.setPresharedKeyHex(this.getPresharedKeyHex());
		
		newObj.setKeepAliveItvl(this.getKeepAliveItvl());
		newObj.setKeepAliveMax(this.getKeepAliveMax());
		
		newObj.setDpdEnabled(this.isDpdEnabled());
		newObj.setDpdTimeout(this.getDpdTimeout());
		newObj.setDpdMaxRetries(this.getDpdMaxRetries());

		newObj.setType(this.getType());
		
		return newObj;
	}
	
	/**
     * Deep clone all the objects which include MemberList.
     */
    public Object deepClone()
    {
        IKEPolicyGroup newObj = new IKEPolicyGroup(this.getName(), this.getDescr(),this.isPredefined());
        newObj.setProperty(super.getProperty());
		newObj.setEnabled(this.isEnabled());
		newObj.setUseVif(this.getUseVif());
		newObj.setIfDevName(this.getIfDevName());
		newObj.setLocalIP(this.getLocalIP());
		newObj.setRemoteIP(this.getRemoteIP());
        newObj.setAlgorithm(this.getAlgorithm());
        if (this.ikeAction == null) {
            newObj.setIKEAction(null);
        } else {
            newObj.setIKEAction((IKEActionObj)this.ikeAction.clone());
        }
        
        IKEPolicyObj[] objs = getMembers() ;
        if( objs != null)
        {
            for( int i=0; i<objs.length; i++ )
            {
                // Each member is cloned, so changes to the copy's members do not reach this
                // group's. Name-string entries are dropped here as in clone.
                newObj.addMember(objs[i].clone());
            }
        }
        
        newObj.setRsaCert(this.getRsaCert());
        newObj.setRsaId(this.getRsaId());
        newObj.setRsaIdType(this.getRsaIdType());
        
        newObj.setDsaCert(this.getDsaCert());
        newObj.setDsaId(this.getDsaId());
        newObj.setDsaIdType(this.getDsaIdType());
        
        newObj.setPresharedKey(this.getPresharedKey());
        newObj.setPresharedKeyHex(this.getPresharedKeyHex());
        
        newObj.setKeepAliveItvl(this.getKeepAliveItvl());
        newObj.setKeepAliveMax(this.getKeepAliveMax());
        
        newObj.setDpdEnabled(this.isDpdEnabled());
        newObj.setDpdTimeout(this.getDpdTimeout());
        newObj.setDpdMaxRetries(this.getDpdMaxRetries());

        newObj.setType(this.getType());
        
        return newObj;
    }
	
	/**
	 * Equality covers name, description, property (compared with ==), enabled, both IPs, useVif
	 * and member names. It ignores credentials, timers, algorithm, type, the IKE action and the
	 * interface name.
	 */
	public boolean equals(Object obj)
	{
		boolean result = false;
        if (obj == null)
        	result = false;
        else if (this == obj) 
            result = true; 
        else if (obj instanceof IKEPolicyGroup)
        {
        	IKEPolicyGroup dfObj = (IKEPolicyGroup) obj;
            if( this.getName().equals(dfObj.getName()) &&
            		this.getDescr().equals(dfObj.getDescr()) &&
            		this.getProperty() == dfObj.getProperty() &&
            		this.isEnabled() == dfObj.isEnabled() &&
            		this.getLocalIP().equals(dfObj.getLocalIP()) &&
            		this.getRemoteIP().equals(dfObj.getRemoteIP())
            		) 
            {
            	result = true;
	
                // The Boolean and member-name comparisons go through ConfigUtils and run only
                // after the basic fields match. Member names are compared in order as lists, so
                // list content decides the result whether the members are stored as objects or as
                // names.
                if (!ConfigUtils.compareTwoBoolean(useVif,dfObj.getUseVif()))
	                result = false;
                else if (!ConfigUtils.compareTwoLists(Arrays.asList(this.getMemberNames()),Arrays.asList(dfObj.getMemberNames())))
                    result = false;
            }
        }
        return result;
	}
}
