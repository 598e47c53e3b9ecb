/*
 * Models the settings of one IPSec action. The constructor fills in defaults and plain setters
 * change them, while two lists (proposal names and local/remote address pairs) are guarded by
 * locking on the list objects themselves. A nested manual key holds optional ESP and AH records.
 * clone gives fully independent lists and manual key, but copyContentTo hands its lists to the
 * target by reference. equals checks fields one by one, including list order, and the static order
 * method sorts actions through a Comparable wrapper keyed on the order field.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class IPSecActionObj extends DefaultUnicodeProperty implements Cloneable {
	/**
	 * Passed to the superclass constructor as its first argument for every instance.
	 */
	public static final String TAG = "ipsec-action";
	/**
	 * Left null until set; equals compares it through ConfigUtils.compareTwoBoolean rather than
	 * ==, because either side may be null.
	 */
	private Boolean useVif = null;
	private int ikeVersion = 1;
	
	private String mode;
	private String keyMode;
	private boolean useAnyForService;
	private boolean useAnyForAddress;
	private boolean useLRPairsAddr;
	private boolean useAnyForLocalAddress;
	private boolean useAnyForRemoteAddress;
	/**
	 * Only whether this is null is reported by getTunnelRouteLocalSame; equals compares that
	 * null-ness, not the text itself.
	 */
	private String commonLocalAddr;
	private String commonRemoteAddr;
	/**
	 * Holds LocalRemotePairAddrGroupsObj entries and is also the lock for pair access. After
	 * copyContentTo, two actions can hold this same list object.
	 */
	private ArrayList localRemotePairs;
	private boolean sharingAcrossPolicy;
	private String addrType;
	private String peerTunnelAddressName;
	private String peerTunnelIP;
	private String ikePolicy;
	private boolean pfs;
	private int dhGroup;
	/**
	 * Proposal names in insertion order, duplicates allowed; the order counts in equals.
	 */
	private ArrayList ipsecProposals;
	private ManualKeyObj manualKey;
	/**
	 * Sort key for the static order method; -1 until set.
	 */
	private int order = -1;
	private Boolean enabled = null;

	/**
	 * Defaults: both common addresses are null, so both tunnel-route checks start false. The
	 * strings that equals dereferences directly (address type, peer name, peer IP, IKE policy)
	 * start non-null.
	 */
	public IPSecActionObj( String name, String descr, boolean predefined) {
		super(TAG, name, descr, predefined);
		this.commonLocalAddr = null;
		this.commonRemoteAddr = null;
		this.localRemotePairs = new ArrayList();
		this.mode = "Tunnel";
		this.useAnyForService = true;
		this.useAnyForAddress = false;
		this.useLRPairsAddr = false;
		this.useAnyForLocalAddress = true;
		this.useAnyForRemoteAddress = true;
		this.keyMode = "Automatic (IKE)";
		this.sharingAcrossPolicy = true;
		this.addrType = "Address Group";
		this.peerTunnelAddressName = "Any";
		this.peerTunnelIP = "";
		this.ikePolicy = "";
		this.pfs = true;
		this.dhGroup = 1;
		this.ipsecProposals = new ArrayList();
		manualKey = new ManualKeyObj();
		
		this.ikeVersion = 1;

		this.enabled = true;
	}
	
	public Boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	
	
	public int getIkeVersion( ) {
		return this.ikeVersion;
	}	
	
	public void setIkeVersion( int value ) {
		ikeVersion = value;
	}
	
	public Boolean getUseVif(  ) {
		return this.useVif;
	}
	
	public void setUseVif( Boolean value ) {
		useVif = value;
	}

	public String getMode() {
		return mode;
	}

	public String getKeyMode() {
		return keyMode;
	}

	public void setMode(String string) {
		mode = string;
	}

	public void setKeyMode(String string) {
		keyMode = string;
	}

	public boolean getUseAnyForService() {
		return useAnyForService;
	}

	public void setUseAnyForService(boolean b) {
		useAnyForService = b;
	}

	public boolean getUseAnyForAddress() {
		return useAnyForAddress;
	}

	public boolean getUseAnyForLocalAddress() {
		return useAnyForLocalAddress;
	}

	public boolean getUseAnyForRemoteAddress() {
		return useAnyForRemoteAddress;
	}

	public void setUseAnyForAddress(boolean b) {
		useAnyForAddress = b;
	}

	public void setUseAnyForLocalAddress(boolean b) {
		useAnyForLocalAddress = b;
	}

	public void setUseAnyForRemoteAddress(boolean b) {
		useAnyForRemoteAddress = b;
	}

	public boolean getUseLRPairsAddr() {
		return useLRPairsAddr;
	}

	public void setUseLRPairsAddr(boolean b) {
		useLRPairsAddr = b;
	}

	/**
	 * True for any non-null value, including an empty string; only a null address gives false.
	 */
	public boolean getTunnelRouteLocalSame() {
		return (this.commonLocalAddr!=null);
	}

	public boolean getTunnelRouteRemoteSame() {
		return (this.commonRemoteAddr!=null);
	}

	public void setCommonLocalAddr(String commonLocalAddr) {
		this.commonLocalAddr = commonLocalAddr;
	}
	
	public String getCommonLocalAddr() {
		return commonLocalAddr;
	}

	public void setCommonRemoteAddr(String commonRemoteAddr) {
		this.commonRemoteAddr = commonRemoteAddr;
	}

	public String getCommonRemoteAddr() {
		return commonRemoteAddr;
	}
	
	/**
	 * Copies the list into a new array while holding its lock, so the caller's array does not
	 * change when pairs are added or removed later.
	 */
	public LocalRemotePairAddrGroupsObj[] getLocalRemotePairs() {		
		synchronized (localRemotePairs) {
			return (LocalRemotePairAddrGroupsObj[]) localRemotePairs.toArray(new LocalRemotePairAddrGroupsObj[0]);
		}
	}

	/**
	 * A null pair is refused with false. Otherwise ArrayList.add appends it and returns true, even
	 * if an equal pair is already present.
	 */
	public boolean addLocalRemotePair(LocalRemotePairAddrGroupsObj pair) {
		if (localRemotePairs==null || pair==null) {
			return false;
		}
		
		synchronized (localRemotePairs) {
			return localRemotePairs.add(pair);
		}
	}

	/**
	 * ArrayList.remove drops only the first entry equal to pair, using that type's equals; if none
	 * matches, nothing happens.
	 */
	public void removeLocalRemotePair(LocalRemotePairAddrGroupsObj pair) {
		synchronized (localRemotePairs) {
			localRemotePairs.remove(pair);
		}
	}
	
	/**
	 * Installs a new empty list instead of emptying the current one. Another action that shares
	 * the old list through copyContentTo keeps its entries and stops sharing with this one.
	 */
	public void clearLocalRemotePairs() {
		this.localRemotePairs = new ArrayList();
	}

	public boolean getSharingAcrossPolicy() {
		return sharingAcrossPolicy;
	}

	public void setSharingAcrossPolicy(boolean b) {
		sharingAcrossPolicy = b;
	}

	public String getAddrType() {
		return addrType;
	}

	public void setAddrType(String string) {
		// Null is stored as an empty string, which keeps getAddrType().equals(...) in equals from
		// being called on null.
		addrType = (string==null) ? "" : string;
	}

	public String getPeerTunnelAddressName() {
		return peerTunnelAddressName;
	}

	public String getPeerTunnelIP() {
		return peerTunnelIP;
	}

	public void setPeerTunnelAddressName(String string) {
		peerTunnelAddressName = string;
	}

	public void setPeerTunnelIP(String string) {
		peerTunnelIP = string;
	}

	public String getIkePolicy() {
		return ikePolicy;
	}

	public void setIkePolicy(String string) {
		ikePolicy = string;
	}

	public boolean getPfs() {
		return pfs;
	}

	public int getDhGroup() {
		return dhGroup;
	}

	public void setPfs(boolean b) {
		pfs = b;
	}

	public void setDhGroup(int i) {
		dhGroup = i;
	}

	public ManualKeyObj getManualKey() {
		return manualKey;
	}

	public void setManualKey(ManualKeyObj obj) {
		manualKey = obj;
	}
	
	/**
	 * Replaces the list rather than clearing it, so an action sharing the old list through
	 * copyContentTo keeps its proposals.
	 */
	public void clearIPSecProposals(){
		this.ipsecProposals = new ArrayList();
	}
	
	/**
	 * Sizes the array under the lock and fills it there, so the size and contents match even if
	 * another thread adds names at the same time.
	 */
	public String[] getIPSecProposals() {
		String[] proposals = null;
		synchronized (ipsecProposals) {
			proposals = new String[ipsecProposals.size()];
			ipsecProposals.toArray(proposals);
		}
		
		return proposals;
	}

	/**
	 * A null name is refused with false; duplicates are appended.
	 */
	public boolean addIPSecProposals(String name) {			
		if (name==null) {
			return false;
		}
		
		synchronized (ipsecProposals) {
			return ipsecProposals.add(name);
		}
	}
	
	/**
	 * Appends every element in array order under one lock, so no other locked add can land between
	 * them. Returns true for any non-null array, even an empty one.
	 */
	public boolean addIPSecProposals(String[] names) {			
		if (names==null) {
			return false;
		}
		
		synchronized (ipsecProposals) {
			for (int i=0; i<names.length; i++) {
				ipsecProposals.add(names[i]);
			}
		}
		
		return true;
	}

	public int getOrder() {
		return this.order;
	}

	public void setOrder(int i) {
		order = i;
	}
	
	/**
	 * Sorts the list in place by ascending order value.
	 */
	public static void order(ArrayList<IPSecActionObj> list) {
		if (list==null) {
			return;
		}
		
		// Each action is wrapped so Arrays.sort can compare wrappers by order. Arrays.sort on
		// objects is stable: orders [3, -1, 3] become [-1, 3, 3], with the two 3s still in their
		// first relative positions.
		int listSize = list.size();
		IPSecActionSorter[] array = new IPSecActionSorter[listSize];
		for (int i=0; i<array.length; i++) {
			array[i] = new IPSecActionSorter((IPSecActionObj) list.get(i));
		}
		
		Arrays.sort(array);
		// The caller's list object is emptied and refilled, so the sorted result shows through the
		// same reference.
		list.clear();
		for (int i=0; i<array.length; i++) {
			list.add(array[i].getIPSecAction());
		}
	}

	/**
	 * Copies this action's settings into obj; the pair and proposal lists are shared, not copied.
	 */
	public void copyContentTo(IPSecActionObj obj) {
		// The target object keeps its identity and receives each value through its setters; its
		// old lists are dropped in favour of this action's lists.
		obj.setName(this.getName());
		obj.setDescr(this.getDescr());
		obj.setPredefined(this.isPredefined());
		obj.setProperty(super.getProperty());
		
		obj.setEnabled(this.isEnabled());
		obj.setIkeVersion(this.getIkeVersion());
		obj.setUseVif(this.getUseVif());
		obj.setMode(this.getMode());
		obj.setKeyMode(this.getKeyMode());
		obj.setUseAnyForService(this.getUseAnyForService());
		obj.setUseAnyForAddress(this.getUseAnyForAddress());
		obj.setUseLRPairsAddr(this.getUseLRPairsAddr());
		obj.setUseAnyForLocalAddress(this.getUseAnyForLocalAddress());
		obj.setUseAnyForRemoteAddress(this.getUseAnyForRemoteAddress());
		obj.setCommonLocalAddr(this.getCommonLocalAddr());
		obj.setCommonRemoteAddr(this.getCommonRemoteAddr());
		// From here on, adding or removing pairs on either action changes both, until one of them
		// calls clearLocalRemotePairs.
		obj.localRemotePairs = this.localRemotePairs;
		obj.setSharingAcrossPolicy(this.getSharingAcrossPolicy());
		obj.setAddrType(this.getAddrType());
		obj.setPeerTunnelAddressName(this.getPeerTunnelAddressName());
		obj.setPeerTunnelIP(this.getPeerTunnelIP());
		obj.setIkePolicy(this.getIkePolicy());
		obj.setPfs(this.getPfs());
		obj.setDhGroup(this.getDhGroup());
		obj.ipsecProposals = this.ipsecProposals;
		// Unlike the two lists, the manual key is cloned, so editing the target's key leaves this
		// one unchanged.
		obj.manualKey = (ManualKeyObj) this.manualKey.clone();
		obj.setOrder(this.getOrder());
	}

	/**
	 * Starts from a freshly constructed object, so the constructor defaults apply first and then
	 * every setting is copied over them.
	 */
	public Object clone() {
		IPSecActionObj obj = new IPSecActionObj(this.getName(), this.getDescr(), this.isPredefined());
		obj.setProperty(super.getProperty());
		
		obj.setEnabled(this.isEnabled());
		obj.setIkeVersion(this.getIkeVersion());
		obj.setUseVif(this.getUseVif());
		obj.setMode(this.getMode());
		obj.setKeyMode(this.getKeyMode());
		obj.setUseAnyForService(this.getUseAnyForService());
		obj.setUseAnyForAddress(this.getUseAnyForAddress());
		obj.setUseLRPairsAddr(this.getUseLRPairsAddr());
		obj.setUseAnyForLocalAddress(this.getUseAnyForLocalAddress());
		obj.setUseAnyForRemoteAddress(this.getUseAnyForRemoteAddress());
		obj.setCommonLocalAddr(this.getCommonLocalAddr());
		obj.setCommonRemoteAddr(this.getCommonRemoteAddr());
		obj.setSharingAcrossPolicy(this.getSharingAcrossPolicy());
		obj.setAddrType(this.getAddrType());
		obj.setPeerTunnelAddressName(this.getPeerTunnelAddressName());
		obj.setPeerTunnelIP(this.getPeerTunnelIP());
		obj.setIkePolicy(this.getIkePolicy());
		obj.setPfs(this.getPfs());
		obj.setDhGroup(this.getDhGroup());
		
		// A new list with the same names; the strings themselves can be shared because Java
		// strings are immutable.
		obj.ipsecProposals = new ArrayList();
		String proposalName;
		for (Iterator it = this.ipsecProposals.iterator(); it.hasNext();) {
			proposalName = (String) it.next();
			obj.ipsecProposals.add(proposalName);
		}
		
		// Each pair is cloned and then added through addLocalRemotePair, so the clone's pairs can
		// be edited without touching this action's pairs.
		obj.localRemotePairs = new ArrayList();
		LocalRemotePairAddrGroupsObj pair;
		for (Iterator it = this.localRemotePairs.iterator(); it.hasNext();) {
			pair = (LocalRemotePairAddrGroupsObj) it.next();
			obj.addLocalRemotePair((LocalRemotePairAddrGroupsObj) pair.clone());
		}
		
		// The manual key clone also copies any ESP and AH records it holds.
		obj.manualKey = (ManualKeyObj) this.manualKey.clone();
		obj.setOrder(this.getOrder());
		
		return obj;
	}

	/**
	 * Name, description, mode, key mode, order, and the text of the common addresses are not
	 * compared. Only the fields in the chain below, the two nullable Booleans and both lists take
	 * part.
	 */
	public boolean equals(Object obj) {
		IPSecActionObj iobj;
		
		if (obj==null) {
			return false;
		}
		if (this==obj) {
			return true;
		}
		
		if (!(obj instanceof IPSecActionObj)) {
			return false;
		}
		
		boolean result = false;
		iobj = (IPSecActionObj) obj;
		
		// The && chain stops at the first mismatch. The string comparisons call equals on this
		// action's values, which the constructor and setAddrType start out non-null.
		result = (this.getPfs()==iobj.getPfs())
					&& (this.getSharingAcrossPolicy()==iobj.getSharingAcrossPolicy())
					&& this.getTunnelRouteLocalSame()==iobj.getTunnelRouteLocalSame()
					&& this.getTunnelRouteRemoteSame()==iobj.getTunnelRouteRemoteSame()
					&& (this.getUseAnyForAddress()==iobj.getUseAnyForAddress())
					&& (this.getUseAnyForLocalAddress()==iobj.getUseAnyForLocalAddress())
					&& (this.getUseAnyForRemoteAddress()==iobj.getUseAnyForRemoteAddress())
					&& (this.getUseAnyForService()==iobj.getUseAnyForService())
					&& (this.getUseLRPairsAddr()==iobj.getUseLRPairsAddr())
					&& this.getAddrType().equals(iobj.getAddrType())
					&& (this.getDBType()==iobj.getDBType())
					&& this.getPeerTunnelAddressName().equals(iobj.getPeerTunnelAddressName())
					&& this.getPeerTunnelIP().equals(iobj.getPeerTunnelIP())
					&& this.getIkePolicy().equals(iobj.getIkePolicy())
					&& (this.getDhGroup()==iobj.getDhGroup())
					&& this.getManualKey().equals(iobj.getManualKey())
					&& (this.getIkeVersion()==iobj.getIkeVersion()) ;
		if (!result) {
			return false;
		}
		
		// useVif and enabled are Boolean objects that may be null, so they go through the helper
		// rather than ==.
		if( !ConfigUtils.compareTwoBoolean(this.getUseVif(), iobj.getUseVif()) ) {
			return false;
		}
		
		if( !ConfigUtils.compareTwoBoolean(this.isEnabled(), iobj.isEnabled()) ) {
			return false;
		}
		
		// List equality is positional: proposals [a, b] and [b, a] make the actions unequal.
		result = Arrays.asList(getIPSecProposals()).equals(Arrays.asList(iobj.getIPSecProposals()));
		if (!result) {
			return false;
		}
	
		// Pairs are compared in order, each through the LocalRemotePairAddrGroupsObj equals
		// method.
		result = Arrays.asList(getLocalRemotePairs()).equals(Arrays.asList(iobj.getLocalRemotePairs()));
		if (!result) {
			return false;
		}
		
		return result;
	}

	/**
	 * Returns true if any of the referenced IPSec proposals is a GCM proposal.
	 */
	public boolean isGCMIPSecActionObj(IPropertyManager m) {
		// With no proposals, the property manager is never asked.
		if (ipsecProposals==null || ipsecProposals.isEmpty()) {
			return false;
		}
			
		for (Iterator it = this.ipsecProposals.iterator(); it.hasNext();) {
			String name = (String) it.next();
			// Each name is looked up under the "ipsec-proposal" type. The scan stops at the first
			// proposal whose isGcmProposal is true, in list order.
			IPSecProposalObj prop = (IPSecProposalObj) m.getProp("ipsec-proposal", name);
			if (prop.isGcmProposal()) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Manual keying data. Strings default to empty, and ESP and AH stay null until a record is
	 * set, which means that part is absent.
	 */
	public static class ManualKeyObj implements Cloneable {
		private String name;
		private String type;
		private String descr;
		private String policy;
		private ESPObj esp;
		private AHObj ah;
		
		public ManualKeyObj() {
			name = "";
			type = "";
			descr = "";
			policy = "";
			esp = null;
			ah = null;
		}
		
		public String getName() {
			return name;
		}

		public void setName(String string) {
			name = string;
		}

		public String getType() {
			return type;
		}

		public void setType(String string) {
			type = string;
		}

		public String getDescr() {
			return descr;
		}

		public void setDescr(String string) {
			descr = string;
		}

		public String getPolicy() {
			return policy;
		}

		public void setPolicy(String string) {
			policy = string;
		}

		public ESPObj getESP() {
			return esp;
		}

		public void setESP(ESPObj obj) {
			esp = obj;
		}

		public AHObj getAH() {
			return ah;
		}

		public void setAH(AHObj obj) {
			ah = obj;
		}
		
		/**
		 * The four strings are copied as they are; ESP and AH are cloned only when present, so a
		 * null part stays null in the copy.
		 */
		public Object clone() {
			ManualKeyObj obj = new ManualKeyObj();
			obj.setName(this.getName());
			obj.setType(this.getType());
			obj.setDescr(this.getDescr());
			obj.setPolicy(this.getPolicy());
			if (this.esp==null) {
				obj.esp = null;
			} else {
				obj.esp = (ESPObj) this.esp.clone();
			}
			if (this.ah==null) {
				obj.ah = null;
			} else {
				obj.ah = (AHObj) this.ah.clone();
			}
			
			return obj;
		}

		/**
		 * A null argument fails the instanceof test and gives false. The four strings are compared
		 * first, by calling equals on this object's values.
		 */
		public boolean equals(Object obj) {
			if (this==obj) {
				return true;
			}
			
			if (!(obj instanceof ManualKeyObj)) {
				return false;
			}
			
			boolean result = false;
			ManualKeyObj o = (ManualKeyObj) obj;
			
			result = this.getDescr().equals(o.getDescr())
					&& this.getName().equals(o.getName())
					&& this.getPolicy().equals(o.getPolicy())
					&& this.getType().equals(o.getType());
			if (!result) {
				return false;
			}
			
			// The block is skipped when both sides hold the same reference, including both null.
			// If exactly one side is null the keys differ; otherwise the AHObj equals method
			// decides.
			if (this.getAH()!=o.getAH()) {
				if ((this.getAH()==null && o.getAH()!=null)
					|| (this.getAH()!=null && o.getAH()==null)) {
					return false;
				}
				
				result = this.getAH().equals(o.getAH());
				if (!result) {
					return false;
				}
			}
			
			// ESP follows the same rule as AH: the same reference or both null passes, one null
			// fails, and otherwise the ESPObj equals method decides.
			if (this.getESP()!=o.getESP()) {
				if ((this.getESP()==null && o.getESP()!=null)
					|| (this.getESP()!=null && o.getESP()==null)) {
					return false;
				}
				
				result = this.getESP().equals(o.getESP());
				if (!result) {
					return false;
				}
			}
			
			return result;
		}
	}
	
	/**
	 * Authentication-only record: both SPIs default to 256, and the key fields default to empty or
	 * zero.
	 */
	public static class AHObj implements Cloneable {
		private int inboundSPI = 256;
		private int outboundSPI = 256;
		private String authAlgo = "";
		private String authKey = "";
		private int authKeyLen = 0;
		private boolean authHex = false;
		
		public AHObj() {
		}
		
		public int getInboundSPI() {
			return inboundSPI;
		}

		public void setInboundSPI(int i) {
			inboundSPI = i;
		}

		public int getOutboundSPI() {
			return outboundSPI;
		}

		public void setOutboundSPI(int i) {
			outboundSPI = i;
		}

		public String getAuthAlgo() {
			return authAlgo;
		}

		public void setAuthAlgo(String string) {
			authAlgo = string;
		}

		public boolean getAuthHex() {
			return authHex;
		}

		public void setAuthHex(boolean b) {
			authHex = b;
		}

		public String getAuthKey() {
			return authKey;
		}

		public void setAuthKey(String string) {
			authKey = string;
		}

		public int getAuthKeyLen() {
			return authKeyLen;
		}

		public void setAuthKeyLen(int i) {
			authKeyLen = i;
		}
		
		/**
		 * Copies all six fields through the setters into a new record.
		 */
		public Object clone() {
			AHObj obj = new AHObj();
			obj.setInboundSPI(this.getInboundSPI());
			obj.setOutboundSPI(this.getOutboundSPI());
			obj.setAuthAlgo(this.getAuthAlgo());
			obj.setAuthKey(this.getAuthKey());
			obj.setAuthKeyLen(this.getAuthKeyLen());
			obj.setAuthHex(this.getAuthHex());
			
			return obj;
		}

		public boolean equals(Object obj) {
			if (obj==null) {
				return false;
			} else if (this==obj) {
				return true;
			}
			
			if (!(obj instanceof AHObj)) {
				return false;
			}
			
			boolean result = false;
			AHObj o = (AHObj) obj;
			
			// All six fields must match; the algorithm and key strings are compared by calling
			// equals on this record's values.
			result = (this.getAuthHex()==o.getAuthHex())
					&& this.getAuthAlgo().equals(o.getAuthAlgo())
					&& this.getAuthKey().equals(o.getAuthKey())
					&& (this.getAuthKeyLen()==o.getAuthKeyLen())
					&& (this.getInboundSPI()==o.getInboundSPI())
					&& (this.getOutboundSPI()==o.getOutboundSPI());
			
			return result;
		}
	}

	/**
	 * Record with encryption and authentication parts: both SPIs default to 256, and every string
	 * and length starts empty or zero in the field defaults or the constructor.
	 */
	public static class ESPObj implements Cloneable {
		private int inboundSPI = 256;
		private int outboundSPI = 256;
		private String encryptAlgo = "";
		private String encryptKey;
		private int encryptKeyLen;
		private boolean encryptHex = false;
		private String authAlgo;
		private String authKey;
		private int authKeyLen;
		private boolean authHex;
		
		public ESPObj() {
			encryptKey = "";
			encryptKeyLen = 0;
			authAlgo = "";
			authHex = false;
			authKey = "";
			authKeyLen = 0;
		}

		public int getInboundSPI() {
			return inboundSPI;
		}

		public void setInboundSPI(int i) {
			inboundSPI = i;
		}

		public int getOutboundSPI() {
			return outboundSPI;
		}

		public void setOutboundSPI(int i) {
			outboundSPI = i;
		}

		public String getEncryptAlgo() {
			return encryptAlgo;
		}

		public void setEncryptAlgo(String string) {
			encryptAlgo = string;
		}

		public boolean getEncryptHex() {
			return encryptHex;
		}

		public void setEncryptHex(boolean b) {
			encryptHex = b;
		}

		public String getEncryptKey() {
			return encryptKey;
		}

		public void setEncryptKey(String string) {
			encryptKey = string;
		}

		public int getEncryptKeyLen() {
			return encryptKeyLen;
		}

		public void setEncryptKeyLen(int i) {
			encryptKeyLen = i;
		}

		public String getAuthAlgo() {
			return authAlgo;
		}

		public void setAuthAlgo(String string) {
			authAlgo = string;
		}

		public boolean getAuthHex() {
			return authHex;
		}

		public void setAuthHex(boolean b) {
			authHex = b;
		}

		public String getAuthKey() {
			return authKey;
		}

		public void setAuthKey(String string) {
			authKey = string;
		}

		public int getAuthKeyLen() {
			return authKeyLen;
		}

		public void setAuthKeyLen(int i) {
			authKeyLen = i;
		}
		
		/**
		 * Copies all ten fields through the setters into a new record.
		 */
		public Object clone() {
			ESPObj obj = new ESPObj();
			obj.setInboundSPI(this.getInboundSPI());
			obj.setOutboundSPI(this.getOutboundSPI());
			obj.setEncryptAlgo(this.getEncryptAlgo());
			obj.setEncryptKey(this.getEncryptKey());
			obj.setEncryptKeyLen(this.getEncryptKeyLen());
			obj.setEncryptHex(this.getEncryptHex());
			obj.setAuthAlgo(this.getAuthAlgo());
			obj.setAuthKey(this.getAuthKey());
			obj.setAuthKeyLen(this.getAuthKeyLen());
			obj.setAuthHex(this.getAuthHex());
			
			return obj;
		}

		public boolean equals(Object obj) {
			if (obj==null) {
				return false;
			} else if (this==obj) {
				return true;
			}
			
			if (!(obj instanceof ESPObj)) {
				return false;
			}
			
			boolean result = false;
			ESPObj o = (ESPObj) obj;
			
			// All ten fields must match, including both SPIs, both hex flags and both key lengths.
			result = (this.getInboundSPI()==o.getInboundSPI())
					&& (this.getEncryptHex()==o.getEncryptHex())
					&& this.getAuthAlgo().equals(o.getAuthAlgo())
					&& this.getAuthKey().equals(o.getAuthKey())
					&& this.getAuthKeyLen()==o.getAuthKeyLen()
					&& this.getEncryptAlgo().equals(o.getEncryptAlgo())
					&& this.getEncryptKey().equals(o.getEncryptKey())
					&& this.getEncryptKeyLen()==o.getEncryptKeyLen()
					&& this.getOutboundSPI()==o.getOutboundSPI();
					
			return result;
		}
	}

	/**
	 * Wrapper that lets Arrays.sort order actions by their order field.
	 */
	static class IPSecActionSorter implements Comparable {
		private IPSecActionObj ipsecAction;
		
		public IPSecActionSorter(IPSecActionObj ga) {
			ipsecAction = ga;
		}

		public IPSecActionObj getIPSecAction() {
			return ipsecAction;
		}

		/**
		 * Ascending by order, with 0 for equal values: orders 2 and 5 give -1, and 5 and 2 give 1.
		 * The cast means the argument must be another sorter.
		 */
		public int compareTo(Object obj) {
			int result = 0;
			
			if (this.ipsecAction.getOrder()>((IPSecActionSorter) obj).ipsecAction.getOrder()) {
				return 1;
			} else if (this.ipsecAction.getOrder()<((IPSecActionSorter) obj).ipsecAction.getOrder()) {
				return -1;
			}
			
			return result;
		}
	}
}
