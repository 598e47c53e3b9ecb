package com.oblato.vpm.util;

import com.oblato.util.AddressIntersection;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.fromto.AliasObj;
import com.oblato.vpm.data.fromto.GroupAuthFireboxInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrL2TPGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPUserObj;
import com.oblato.vpm.data.fromto.WFSAddrMuvpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrMuvpnUserObj;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrPptpGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpUserObj;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnUserObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
* This class is a container for computing the intersection between policy from/to objects. It contains a collection of
* WFS or alias names. Once is set up with all item, the xand(AliasIntersection, AliasIntersection) method computes the intersection.
*/
public class AliasIntersection extends AddressIntersection implements Comparator, Comparable {
    /**
     * Lower values are broader scopes; setOrder keeps the smallest.
     */
    public static final int NONE = -1;
    public static final int ANY =  0;
    public static final int IFACE_GROUP =  1;
    public static final int IFACE =  2;
    public static final int USER_GROUP =  3;
    public static final int USER =  4;
    public static final int FQDN =  5;
    public static final int IP_GROUP =  6;
    public static final int IP =  7;
    
	protected IPropertyManager propMgr = null; 
	protected ArrayList ifaces = new ArrayList();
	protected Vector snatList = new Vector();
	protected ArrayList users = new ArrayList();
	protected ArrayList auth = new ArrayList();
	protected ArrayList pptp = new ArrayList();
	protected ArrayList ipsec = new ArrayList();
	protected ArrayList sslvpn = new ArrayList();
	protected ArrayList l2tp = new ArrayList();
	protected int order = NONE;
	protected int addressOrder = NONE;
	protected int ifaceOrder = NONE;
	protected int userOrder = NONE;
	protected Logger logger = Logger.getLogger(AliasIntersection.class);
	
	/**
	 * This leaves propMgr null. Interface names then resolve to nothing, while alias, address
	 * group and auth group lookups need it set.
	 */
	public AliasIntersection() {
		super();
	}
	
	public AliasIntersection(IPropertyManager propMgr ) {
		setPropertyManager(propMgr);
	}
	
	public AliasIntersection(WFSAddr[] fromToAddress, IPropertyManager propMgr) {
		// propMgr is set before add, because adding resolves alias, interface and group names
		// through it.
		this(propMgr);
		add(fromToAddress);
	}
	
	public IPropertyManager getPropertyManager() {
		return propMgr;
	}
	
	public void setPropertyManager(IPropertyManager manager) {
		propMgr = manager;
	}
	
	/**
	* returns a arraylist of WFS user objects (WFSAddr)
	*/
	public ArrayList getUsers() {
		// The getters return the live lists, so changes made through them change this object.
		return users;
	}
	
	/**
	* returns a arraylist of WFS users objects (WFSAddrAuthUsrObj, WFSAddrAuthGrpObj         )
	*/
	public ArrayList getAuthUsers() {
		return auth;
	}
	
	public ArrayList getPPTPUsers() {
		return pptp;
	}
	
	public ArrayList getSslVpnUsers() {
		return sslvpn;
	}
	
	public ArrayList getIPSecUsers() {
		return ipsec;
	}
	
	public ArrayList getL2tpUsers() {
		return l2tp;
	}
	
	/**
	* Return an arraylist of interface names
	*/
	public ArrayList getIfaces() {
		return ifaces;
	}
	
	public Vector getSnat() {
		return snatList;
	}
	
	public ArrayList<String> getAddresses() {
		return addresses;
	}
	
	/**
	*
	* This intersection is empty if it has no users, address, or interface.
	*/
	public boolean isEmpty() {
		// Any one empty category makes the whole empty. An entry with addresses and interfaces but
		// no user, not even "Any", is empty.
		if (users.isEmpty() ) {
			return true;
		}
		else if (addresses.isEmpty() ) {
			return true;
		}
		else if (ifaces.isEmpty() ) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	*
	* This intersection is any if it is non-empty, has the "Any" user, an "any" address and interface, and no static NAT.
	*/
	public boolean isAny() {
		if (isEmpty()) {
			return false;
		}
		else if ( ! isAnyUser() ) {
			return false;
		}
		else if ( ! ((String) addresses.get(0) ).equals("0.0.0.0/0") ) {
			return false;
		}
	    else if ( ! ((String) ifaces.get(0) ).equals("Any") ) {
	    	return false;
	    }
	    else if ( ! snatList.isEmpty() ) {
	    	return false;
	    }
	    else {
	    	return true;
	    }
	}
	
	/**
	*
	* Add a users, addresses, interfaces intersection to this one.
	*
	* @param b the intersection to add
	*/
	public void add(AliasIntersection b) {
		// Merging goes through addUsers, addAddresses and addIfaces so the Any and subset rules
		// apply. b's static NAT list is not copied.
		if (b == null) {
			return;
		}
		else {
			addUsers(b.getUsers() );
			addAddresses(b.getAddresses() );
			addIfaces(b.getIfaces() );
		}
	}
	
	/**
	* Add components of a AliasTripletMember to this AliasIntersection.  
	*/
	 public void add( AliasTripletMember member  ) {
	 	// The user name must not be null, since addAuthGroup compares it with "Any".
	 	if (member != null ) {
	 		addAddressGroup( member.getAddress() );
	 		addIface( member.getIface() );
	 		addAuthGroup( member.getUser() );
	 	}
	 }
	/**
	*
	* This outer add method parses WFS objects and calls the proper add method.
	*/
	public void add(WFSAddr address) {
		if (address == null) {
			return; // do nothing
		}
		else if (address instanceof WFSAddrAliasName) {
	    	addAlias(((WFSAddrAliasName) address).getValue());
	    }
		else if (address instanceof WFSAddrHostIpStr) {
			// Hosts and static NAT entries rank as IP, and networks and ranges as IP_GROUP. User
			// objects are ranked in addUser instead.
			setOrder(IP );
			addHost(((WFSAddrHostIpStr) address).getValue());
		}
		else if (address instanceof WFSAddrNetIpStr) {
			setOrder(IP_GROUP );
			addNet(((WFSAddrNetIpStr) address).getValue());
		}
		else if (address instanceof WFSAddrRangeIpStr) {
			setOrder(IP_GROUP );
			addRange(((WFSAddrRangeIpStr) address).getValue());
		}
		else if (address instanceof WFSAddrStaticNatObj) {
			setOrder(IP );
			addSnat((WFSAddrStaticNatObj) address );
		}
		else if ( address instanceof WFSAddrAuthGrpObj 
			|| address instanceof WFSAddrAuthUsrObj 
			|| address instanceof WFSAddrMuvpnGrpObj 
			|| address instanceof WFSAddrMuvpnUserObj 
			|| address instanceof WFSAddrPptpGrpObj 
			|| address instanceof WFSAddrPptpUserObj 
			|| address instanceof WFSAddrSslVpnGrpObj 
			|| address instanceof WFSAddrSslVpnUserObj 
			|| address instanceof WFSAddrL2TPGrpObj 
			|| address instanceof WFSAddrL2TPUserObj 
		)  {
			addUser( address);
		}
		else if (address instanceof WFSFQDNObj ) {
			setOrder(FQDN );
			addFqdn(  (WFSFQDNObj) address );
        }
		else if (address != null ) {
			// Unknown types are only logged and otherwise ignored.
			logger.error("Unknown policy from/to entry " + address + " of class " + address.getClass());
		}
	}
	
	public void addFqdn(WFSFQDNObj fqdn ) {
		// fqdn must not be null. The value is added once only.
		if (super.addresses.contains(fqdn.getValue()) ) {
			//do nothing
		}
		else {
			super.addresses.add(fqdn.getValue() );
		}
	}
	
	public void addSnat(WFSAddrStaticNatObj incoming) {
		if ( incoming == null) {
			//do nothing
		}
		else {
			snatList.add(incoming );
		}
	}
	
	
	public void add(WFSAddr[] addrs) {
		if ( addrs == null ) {
			return;
		}
		else {
			for (int k=0; k<addrs.length; k++ ) {
				add(addrs[k] );
			}
		}
	}
	/**
	* Does nothing.
	*/
	public void xand(WFSAddr address) {
	}
	
	/**
	* Do an intersection of one address with the other one.
	*
	@param address1	the first address
	@param address2	the other address
	*/
	public void xand(WFSAddr address1, WFSAddr address2 ) {
	    String hostString = null, outHostString = null;
		
		// Only pairs of the group or auth user types below are intersected as users. Other pairs
		// count only if both sides are a host, network or range string; any other mix leaves this
		// object unchanged.
		if( (address1 instanceof WFSAddrAliasName) &&  (address2 instanceof WFSAddrAliasName)) {
			//do nothing.  Not for MVPN, not for an interface alias.
		}
		else if ( ( (address1 instanceof WFSAddrAuthGrpObj) ||  (address1 instanceof WFSAddrAuthUsrObj) 
			|| (address1 instanceof WFSAddrPptpGrpObj) || (address1 instanceof WFSAddrSslVpnGrpObj)
		 	|| (address1 instanceof WFSAddrMuvpnGrpObj) || (address1 instanceof WFSAddrL2TPGrpObj) )
			&&
			( (address2 instanceof WFSAddrAuthGrpObj) ||  (address2 instanceof WFSAddrAuthUsrObj) 
			|| (address2 instanceof WFSAddrPptpGrpObj) || (address2 instanceof WFSAddrSslVpnGrpObj)
		 	|| (address2 instanceof WFSAddrMuvpnGrpObj) || (address2 instanceof WFSAddrL2TPGrpObj) )
		) {
			xandUsers(  address1, address2 );
		 	
	    }
		else {
			if (address1 instanceof WFSAddrHostIpStr) {
				hostString = ((WFSAddrHostIpStr) address1).getValue();
			}
			else if (address1 instanceof WFSAddrNetIpStr) {
				hostString = ((WFSAddrNetIpStr) address1).getValue();
			}
			else if (address1 instanceof WFSAddrRangeIpStr) {
				hostString = ((WFSAddrRangeIpStr) address1).getValue();
			}
			
			if (address2 instanceof WFSAddrHostIpStr) {
				outHostString = ((WFSAddrHostIpStr) address2).getValue();
			}
			else if (address2 instanceof WFSAddrNetIpStr) {
				outHostString = ((WFSAddrNetIpStr) address2).getValue();
			}
			else if (address2 instanceof WFSAddrRangeIpStr) {
				outHostString = ((WFSAddrRangeIpStr) address2).getValue();
			}
			if (hostString != null && outHostString != null) {
			 	xand( hostString, outHostString );
			}
		}
	}
	
	
	/**
	*
	* Compute the intersection of two intersections into this object.
	*
	* @param a	the first object
	* @param b	the incoming object
	*/
	public void xand(AliasIntersection a, AliasIntersection b) {
		// Results are appended to this object's lists; a and b are only read.
		xandIfaces(a.getIfaces(), b.getIfaces() );
		xandUsers(a.getUsers(), b.getUsers() );
		super.xand(a, b );
		// This must come after the three intersections, since it derives the orders from the lists
		// they fill.
		calculateOrder();
	}
	
	/**
	* Do an intersection of one interface list with the other one.
	*
	@param a the first interface list
	@param b	the other interface list
	*/
	public void xandIfaces(ArrayList a, ArrayList b) {
		
		for (String outer: (ArrayList<String>) a) {
			for (String inner: (ArrayList<String>) b) {
				xandIfaces(outer, inner );
			}
		}
	}
	
	
	
	/**
	* Do an intersection of one interface with the other one.
	*
	@param fromAlias	from interface name
	@param toAlias	to interface name
	*/
	public void xandIfaces(String fromAlias, String toAlias) {
		
		if (propMgr == null) {
			return; // empty intersection
		}
		InterfaceObj interfaceObjFrom = (InterfaceObj) propMgr.getProp("interface", fromAlias);
		InterfaceObj interfaceObjTo = (InterfaceObj) propMgr.getProp("interface", toAlias);
		if (interfaceObjFrom == null || interfaceObjTo == null) {
			return; // empty intersection
		}	
		// Both names must resolve to interfaces or the result is empty. Equal names, or "Any" on
		// one side, yield the other name. An Any-External, Any-Trusted or Any-Optional side yields
		// the concrete interface on the other side only when its physical property matches, with
		// custom counting as optional. Two different concrete names yield nothing.
		if ( fromAlias.equals(toAlias) ) {
			// This appends straight to ifaces without the pruning of addIface, so the same name
			// can be added more than once across pairs.
			ifaces.add(fromAlias);
		}	
		else if (fromAlias.equals("Any") ) {
			ifaces.add(toAlias);
		}	
		else if (toAlias.equals("Any") ) {
			ifaces.add(fromAlias);
		}	
		else if (fromAlias.equals("Any-External") ) {
			if (interfaceObjTo != null ) {
				PhysicalIfObj phyObj = interfaceObjTo.getPhysicalIfObj();
				if (phyObj != null ) {
					if (phyObj.getIfProp().matches(ConfigConst.IF_PROP_EXTERNAL) ) {
						ifaces.add(toAlias);
					}	
				}	
			}	
		}	
		else if (fromAlias.equals("Any-Trusted") ) {
			if (interfaceObjTo != null ) {
				PhysicalIfObj phyObj = interfaceObjTo.getPhysicalIfObj();
				if (phyObj != null ) {
					if (phyObj.getIfProp().matches(ConfigConst.IF_PROP_TRUSTED) ) {
						ifaces.add(toAlias);
					}	
				}	
			}	
		}	
		else if (fromAlias.equals("Any-Optional") ) {
			if (interfaceObjTo != null ) {
				PhysicalIfObj phyObj = interfaceObjTo.getPhysicalIfObj();
				if (phyObj != null ) {
					if (phyObj.getIfProp().matches(ConfigConst.IF_PROP_OPTIONAL) 
						|| phyObj.getIfProp().matches(ConfigConst.IF_PROP_CUSTOM) ) {
						ifaces.add(toAlias);
					}	
				}	
			}	
		}	
		else if (toAlias.equals("Any-External") ) {
			if (interfaceObjFrom != null ) {
				PhysicalIfObj phyObj = interfaceObjFrom.getPhysicalIfObj();
				if (phyObj != null ) {
					if (phyObj.getIfProp().matches(ConfigConst.IF_PROP_EXTERNAL) ) {
						ifaces.add(fromAlias);
					}	
				}	
			}	
		}	
		else if (toAlias.equals("Any-Trusted") ) {
			if (interfaceObjFrom != null ) {
				PhysicalIfObj phyObj = interfaceObjFrom.getPhysicalIfObj();
				if (phyObj != null ) {
					if (phyObj.getIfProp().matches(ConfigConst.IF_PROP_TRUSTED) ) {
						ifaces.add(fromAlias);
					}	
				}	
			}	
		}	
		else if (toAlias.equals("Any-Optional") ) {
			if (interfaceObjFrom != null ) {
				PhysicalIfObj phyObj = interfaceObjFrom.getPhysicalIfObj();
				if (phyObj != null ) {
					if (phyObj.getIfProp().matches(ConfigConst.IF_PROP_OPTIONAL) 
						|| phyObj.getIfProp().matches(ConfigConst.IF_PROP_CUSTOM) ) {
						ifaces.add(fromAlias);
					}	
				}	
			}	
		}
	}
	
	/**
	* Do an intersection of one user array with the other one.
	*
	@param a the first users
	@param b	the other users
	*/
	public void xandUsers(WFSAddr[] a, WFSAddr[] b) {
		
		for (int k=0; k < a.length; k++ ) {
			WFSAddr aa = a[k];
			for (int j=0; j < b.length; j++ ) {
				WFSAddr bb = b[j];
				xandUsers( aa, bb );
			}
		}
	}
	
	/**
	* Do an intersection of one user list with the other one.
	*
	@param a the first users
	@param b	the other users
	*/
	public void xandUsers(ArrayList a, ArrayList b) {
		// Null or empty lists give an empty user intersection and add nothing.
		if (a == null || b == null) {
			return; 
		}	// empty
		else if ( a.isEmpty() || b.isEmpty() ) {
			return;
		}	// empty
		
		for (WFSAddr outer : (ArrayList<WFSAddr>) a) {
			for (WFSAddr inner : (ArrayList<WFSAddr>) b) {
				xandUsers( outer, inner );
			}
		}
	}
	
	
	/**
	* Do an intersection of one user with the other one.
	*
	@param firstUser	one user object from one list
	@param secondUser	one user object from the other list
	@see WFSAddrAuthGrpObj 
	@see WFSAddrAuthUsrObj 
	*/
	public void xandUsers(WFSAddr firstUser, WFSAddr secondUser) {
		
		// "Any" on either side yields the other user; for example, Any and group Sales give Sales.
		// Otherwise the two must print the same, and firstUser must not be null.
		if ( isAnyUser(firstUser)  ) {
			addUser(secondUser);
		}	
		else if ( isAnyUser(secondUser)  ) {
			addUser(firstUser);
		}	
		else if (firstUser.toString().equals(secondUser.toString() ) )  {
			addUser(firstUser );
		}	
	}
	
	/**
	* Convert the items of an auth group into WFS user objects.
	*
	@param gobj	the auth group
	@see WFSAddrAuthGrpObj 
	@see WFSAddrAuthUsrObj 
	*/
	protected WFSAddr[] getWFSAddrs(AuthGroupObj gobj) {
		com.oblato.vpm.data.AuthGroupObj.Item[] items = null;
		WFSAddr[] addrs = null;
		
		if (gobj != null ) {
			items = gobj.getItems();
			if (items != null && items.length > 0  ) {
				// Entries whose type matches none of the three names stay null, and add skips null
				// entries. Memberships become group objects, like groups.
				addrs = new WFSAddr[items.length];
				for (int k=0; k<items.length; k++ ) {
					if ( items[k].getType().equals("Authorized Group") ) {
						addrs[k] = new WFSAddrAuthGrpObj( items[k].getName(), items[k].getAuthDomain() );
					}
					else if ( items[k].getType().equals("Authorized Membership") ) {
						addrs[k] = new WFSAddrAuthGrpObj( items[k].getName(), items[k].getAuthDomain() );
					}
					else if ( items[k].getType().equals("Authorized User") ) {
						addrs[k] = new WFSAddrAuthUsrObj( items[k].getName(), items[k].getAuthDomain() );
					}
				}
			}
		}
		// This is null when the group is null or has no items; add ignores a null array.
		return addrs;
	}
	
	public void addAuthGroup(String authGroup ) {
		// authGroup must not be null. A name not found as an auth group adds nothing.
		if (authGroup.equals("Any" )) {
			setGroupAny(); // group not specified
		}
		else {
			AuthGroupObj gobj = (AuthGroupObj) propMgr.getProp("auth-group", authGroup);
			if (gobj != null ) {
				add(getWFSAddrs( gobj ) );
			}
		}
	}
	
	/**
	* Add another user to the user list.
	*
	@param usr	user to add
	@see WFSAddrAuthGrpObj 
	@see WFSAddrAuthUsrObj 
	*/
	public void addUser(WFSAddr usr) {
		if (usr == null ) {
			return;
		}
		else if ( (usr instanceof WFSAddrAliasName)  && ((WFSAddrAliasName) usr).getValue().equals("Any") ) {
			setGroupAny();
		}	
		else if (isAnyUser() ) {
			//nothing if any is in the list
		}	
		else if ( users.contains(usr) ) {
			//nothing if it is in the list
		}	
		else {
			// This is reached only for a user not already present by the equals of its type. Each
			// one is also filed into the list of its kind and sets USER_GROUP or USER; a type not
			// listed stays only in users.
			users.add(usr);
			// classify it
			if (usr instanceof WFSAddrAuthGrpObj) {
				setOrder(USER_GROUP );
				auth.add(usr);
			}	
			else if (usr instanceof WFSAddrAuthUsrObj) {
				setOrder(USER );
				auth.add(usr);
			}	
			else if (usr instanceof WFSAddrPptpGrpObj) {
				setOrder(USER_GROUP );
				pptp.add(usr);
			}	
			else if (usr instanceof WFSAddrPptpUserObj) {
				setOrder(USER );
				pptp.add(usr);
			}	
			else if (usr instanceof WFSAddrSslVpnGrpObj) {
				setOrder(USER_GROUP );
				sslvpn.add(usr);
			}	
			else if (usr instanceof WFSAddrSslVpnUserObj) {
				setOrder(USER );
				sslvpn.add(usr);
			}	         	
			else if (usr instanceof WFSAddrMuvpnGrpObj) {
				setOrder(USER_GROUP );
				ipsec.add(usr);
			}	
			else if (usr instanceof WFSAddrMuvpnUserObj) {
				setOrder(USER );
				ipsec.add(usr);
			}	
			else if (usr instanceof WFSAddrL2TPGrpObj) {
				setOrder(USER_GROUP );
				l2tp.add(usr);
			}	
			else if (usr instanceof WFSAddrL2TPUserObj) {
				setOrder(USER );
				l2tp.add(usr);
			}	
        }	                
	}
	
	/**
	* Add another list of users to the user list.
	*
	* Used to ADD the users of one alias name to another.
	* For example, "Allow Firebox Users goes to Serv1" and "Allow Others goes to Serv2". The users are then
	* "Firebox Users" and "Others".
	*
	@param ulist list of users to add
	*/
	public void addUsers(ArrayList ulist) {
		if ( (ulist == null) ) {
			return;
		}
	    else if (ulist.size()==0) {
	    	return;
	    }
	    
		for (WFSAddr u : (ArrayList<WFSAddr>) ulist) {
			addUser(u);
		}
	}
	
	
	/**
	* Add the users of a Firebox authentication group into the users list.
	*
	* @param fireboxGroup is the name of the Firebox group.
	*/
	public void addFireboxGroup(String fireboxGroup) {
		if ( fireboxGroup == null || fireboxGroup.length() == 0) {
			return; // do nothing
		}	
		else if (fireboxGroup.equals("Any" )) {
			setGroupAny(); // group not specified
		}	
		else if (isAnyUser() ) {
			// nothing
		}	
		else {
			GroupAuthFireboxInfoObj fbox = (GroupAuthFireboxInfoObj) propMgr.getProp("group-auth-info", fireboxGroup);
			Iterator uiter;
			if (fbox != null ) {
				// This is set as soon as the group exists, even when it has no users.
				setOrder(USER_GROUP );
				uiter = fbox.userIterator();
				while ( uiter.hasNext() ) {
					// Members become auth user objects in the "Firebox-DB" domain.
					addUser(new WFSAddrAuthUsrObj( (String) uiter.next(), "Firebox-DB") );
				}	
			}	
		}
	}
	
	/**
	* Add an iface to the interface list.
	*
	* If the iface (new increasing set of) alias is a subset of, it is ignored
	* else if the iface (new decreasing set of) the alias is a superset of, all subset aliases are removed. 
	*
	@param iface is the new interface name
	*/
	public void addIface(String iface) {
		if ( iface == null ) {
			return; // do nothing
		}	
		else if (iface.length() == 0 ) {
			return; // do nothing
		}	
		addIface( iface, new HashSet() );
	}
	
	/**
	* Add a list of interfaces.
	*
	* @param ifaceList is the list of interface names
	*/
	public void addIfaces(ArrayList ifaceList) {
		if ( (ifaceList == null) ) {
			return;
		}
	    else if (ifaceList.size()==0) {
	    	return;
	    }
	    
		for (String iface: (ArrayList<String>)  ifaceList ) {
			addIface(iface);
		}
	}
	
	
	/**
	* Add an interface.
	*
	* @param iface is the new interface name
	* @param visitedNames is a set of names that were touched. This prevents infinite recursion.
	*/
	public void addIface(String iface, Collection visitedNames ) {
		if ( iface == null ) {
			return; // do nothing
		}	
		else if (iface.length() == 0 ) {
			return; // do nothing
		}	
		boolean adding = true; // assume the interface gets added
		ArrayList badList = new ArrayList();
		String outerIface, ifaceName;
		InterfaceObj ifaceObj = null, outerIfaceObj;
		PhysicalIfObj physicalObj;
		if (propMgr != null && iface != null ) {
			ifaceObj = (InterfaceObj) propMgr.getProp("interface", iface);
		}	
		// Names unknown to the property manager are never added, and neither is any name while it
		// is unset.
		if (ifaceObj == null ) {
			adding = false; // nothing
		}	
		else if (visitedNames.contains(iface) ) {
			adding = false; // do nothing
		}	
		else {
			// The name is recorded before its items are expanded. This stops a group that contains
			// itself, directly or through others, from recursing forever.
			visitedNames.add(iface );
			// if the alias is named by an interface group then turn it into its component items
			InterfaceObj.Item[] items = ifaceObj.getItems();
			for (int k=0; k<items.length; k++ ) {
				if ("Interface Group".equals(items[k].getType()) ) {
					// A group is replaced by its members, and its own name never enters the list.
					adding = false; // never a member of the interface list
					ifaceName = (String) items[k].getItemObj();
					addIface( ifaceName, visitedNames );
					setOrder(IFACE_GROUP );
				}	
			}
			if ( adding ) {
				// The scan stops at the first existing entry that already covers the new one.
				// Covered entries are collected in badList and removed after the loop, because
				// removing from ifaces while iterating it would throw
				// ConcurrentModificationException.
				for (Iterator outerIter = ifaces.iterator(); outerIter.hasNext()  && adding; ) {
					outerIface = (String) outerIter.next();
					if ( iface.equals(outerIface) ) { 
						adding = false; // it's already there
					}	
					else {
						outerIfaceObj = (InterfaceObj) propMgr.getProp("interface", outerIface);
						// Existing names that do not resolve to an interface neither block nor get
						// removed.
						if (outerIfaceObj != null ) {
							// A new "Any" drops every other interface, and an existing "Any"
							// blocks the new one. A new Any-External, Any-Trusted or Any-Optional
							// drops existing interfaces of that kind, and an existing one blocks a
							// new interface of its kind. Any-Optional also covers custom
							// interfaces.
							if ( iface.equals("Any")  ) {
								if (! outerIface.equals("Any") ) {
									badList.add(outerIface); // mark as BAD, it's a subset of what is coming
								}
								// else the outer is any and there is no more work to do
							}
							else if (outerIface.equals("Any") ) {
								adding = false; // it covers all else, don't add this new one
							}
							else if ( iface.equals("Any-External")  ) {
								physicalObj = outerIfaceObj.getPhysicalIfObj();
								// if the old interface is external, then it is a subset
								if (physicalObj != null ) {
									if ( physicalObj.getIfProp().matches(ConfigConst.IF_PROP_EXTERNAL) ) {
										badList.add(outerIface); // mark as BAD, it's a subset of what is coming
									}	
									// else not external, keep going
								}	
								// else not an interface, keep going
								setOrder(IFACE_GROUP );
							}
							else if ( iface.equals("Any-Trusted")  ) {
								physicalObj = outerIfaceObj.getPhysicalIfObj();
								// if the old interface is trusted, then it is a subset
								if (physicalObj != null ) {
									if ( physicalObj.getIfProp().matches(ConfigConst.IF_PROP_TRUSTED) ) {
										badList.add(outerIface); // mark as BAD, it's a subset of what is coming
									}	
									// else not trusted, keep going
								}	
								// else not an interface, keep going
								setOrder(IFACE_GROUP );
							}
							else if ( iface.equals("Any-Optional")  ) {
								physicalObj = outerIfaceObj.getPhysicalIfObj();
								// if the old interface is optional or custom, then it is a subset
								if (physicalObj != null ) {
									if ( physicalObj.getIfProp().matches(ConfigConst.IF_PROP_OPTIONAL ) 
										|| physicalObj.getIfProp().matches(ConfigConst.IF_PROP_CUSTOM )
									) {
										badList.add(outerIface); // mark as BAD, it's a subset of what is coming
									}	
									// else not optional, keep going
								}	
								// else not an interface, keep going
								setOrder(IFACE_GROUP );
							}
							else if ( outerIface.equals("Any-External")  ) {
								// test if the new interface is contained by the old set
								physicalObj = ifaceObj.getPhysicalIfObj();
								if (physicalObj != null ) {
									if (physicalObj.getIfProp().matches(ConfigConst.IF_PROP_EXTERNAL) ) {
										adding = false;
									}	
								}	
							}
							else if ( outerIface.equals("Any-Trusted")  ) {
								// test if the new interface is contained by the old set
								physicalObj =  ifaceObj.getPhysicalIfObj();
								if (physicalObj != null ) {
									if (physicalObj.getIfProp().matches(ConfigConst.IF_PROP_TRUSTED) ) {
										adding = false;
									}	
								}	
							}
							else if ( outerIface.equals("Any-Optional")  ) {
								// test if the new interface is contained by the old set
								physicalObj =  ifaceObj.getPhysicalIfObj();
								if (physicalObj != null ) {
									if (physicalObj.getIfProp().matches(ConfigConst.IF_PROP_OPTIONAL) 
										|| physicalObj.getIfProp().matches(ConfigConst.IF_PROP_CUSTOM)
									) {
										adding = false;
									}	
								}	
							}
						}	// else just keep going
					}	
				}	
			}	
			for (Iterator badIter = badList.iterator(); badIter.hasNext();  ) {
				outerIface = (String) badIter.next();
				ifaces.remove(outerIface );
			}	
			// Any-BOVPN is ranked as a group but has no pruning rule above, so it is kept beside
			// the interfaces it may cover.
			if (adding) {
				// if we get to here then only NOT interface groups arrive, keep going
				ifaces.add(iface);
				if (iface.equals("Any" )) {
					// Only the interface category is set here. The overall order drops to ANY only
					// when the address and user orders are ANY as well.
					setIfaceOrder(ANY );
				}
				else if ( iface.equals("Any-External")  
					|| iface.equals("Any-Optional")  
					|| iface.equals("Any-Trusted")  
					|| iface.equals("Any-BOVPN")  
				) {
					setOrder(IFACE_GROUP );
				}
				else {
					setOrder(IFACE );
				}
			}	
		}
	}
	
	/**
	* Add an address group.
	*
	* @param address is an address group name.
	*/
	public void addAddressGroup(String address) {
		addAddressGroup( address, new HashSet() );
	}
	
	/**
	* Add an address group.
	*
	* @param address is an address group name
	* @param visitedNames is a set of names that were touched. This prevents infinite recursion.
	*/
	public void addAddressGroup(String address, Collection visitedNames) {
		if ( address == null ) {
			return; // do nothing
		}	
		else if (address.length() == 0 ) {
			return; // do nothing
		}	
		else if (visitedNames == null ) {
			return; // do nothing
		}	
		
		// guard against infinite recursion
		if ( visitedNames.contains(address)   ) {
			return; // ignore this name
		}	
		// The visited set is shared with nested calls. A group reached twice, or one that contains
		// itself, is read only once.
		visitedNames.add(address);
		
		// propMgr must be set here; nothing checks it for null.
		AddressGroupObj addrGrp = (AddressGroupObj) propMgr.getProp("address-group", address);
		if (addrGrp != null ) {
			AddressGroupMembObj[] items = addrGrp.getAddressGroupMembObjs();
			for (int k=0; k < items.length; k++ ) {
				if (items[k].getType().equals("Address Group") )  {
					addAddressGroup(items[k].getAddressGroup(), visitedNames);
				}	
				else {
					addAddress(items[k].getValue());
				}	
			}	
		}
	}
	
	
	/**
	* Add an alias.
	*
	* @param aliasName is an alias name or an IP address or host or range or netmask IP address.
	*/
	public void addAlias(String aliasName) {
		if ( aliasName == null ) {
			return; // do nothing
		}	
		else if (aliasName.length() == 0 ) {
			return; // do nothing
		}	
		addAlias( aliasName, new HashSet() );
	}
	
	/**
	* Add an alias.
	*
	* @param aliasName is an alias name or an IP address or host or range or netmask IP address.
	* @param visitedNames should be an empty collection of names for the first call
	*/
	public void addAlias(String aliasName, Collection visitedNames) {
		if ( aliasName == null ) {
			return; // do nothing
		}	
		else if (aliasName.length() == 0 ) {
			return; // do nothing
		}	
		else if (visitedNames == null ) {
			return; // do nothing
		}	
		
		// guard against infinite recursion
		if ( visitedNames.contains(aliasName)   ) {
			return; // ignore this alias name
		}	
		visitedNames.add(aliasName);
		
		// This matches "any" in any letter case. The interface list is emptied first, so "Any"
		// ends up at index 0, which isAny checks.
		if ( (aliasName != null ) && (aliasName.matches("[Aa][Nn][Yy]") ) ) {
			users.remove(users);
			ifaces.removeAll(ifaces );
			addresses.add("0.0.0.0/0" );
			ifaces.add("Any");
			setGroupAny();
			setOrder(ANY );
		}	
		else {
			AliasObj alias = (AliasObj) propMgr.getProp("wfs-alias", aliasName);
			if (alias != null ) {
				if (alias.hasMembers() ) {
					// Members pass through add(WFSAddr), which starts a fresh visited set for each
					// nested alias name.
					add( alias.getMembers() );
				}	
				else {
					// an alias without members is treated as an interface name
					addIface(aliasName);
				}	
			}	
			else {
				// A name that is not an alias is tried as an interface name. If that fails too,
				// nothing is added.
				addIface(aliasName);
			}	
		}	
	}
	
	/**
	* Add an address to the addresses list.
	*
	@param address	IP address to add
	*/
	public void addAddress(String address) {
		if ( address == null || address.length() == 0) {
			return; // do nothing
		}	
		else if ( address.matches("Any" )) {
			super.addAddress("0.0.0.0/0" );
			setOrder(ANY );
		}
		else {
			// Addresses matching none of the checks below are still added but leave the order
			// unchanged.
			super.addAddress(address );
			if (IpHelper.isValidHost(address) || IpHelper.isValidIPv6(address) ) {
				setOrder(IP );
			}	
			else if ( IpHelper.isValidRange( address) || IpHelper.isValidIPv6NetCDIR(address) || IpHelper.isValidIp(address) || IpHelper.isValidIPv6Range(address) ) {
				setOrder(IP_GROUP );
			}
			else if ( WFSFQDNObj.isValidFQDN(address) ) {
				// This keeps the FQDN in the list exactly once, whatever the superclass call did
				// with it.
				if (! super.addresses.contains(address) ) {
					super.addresses.add(address);
				}
				setOrder(FQDN );
			}
		}	
	}
	
	/**
	* Remove all objects from the object lists.
	*/
	public void reset() {
		super.reset();
		ifaces.removeAll(ifaces );
		users.removeAll(users );
		// snatList gets a new Vector instead of being cleared, so a Vector taken earlier from
		// getSnat keeps its entries. The other lists are cleared in place.
		snatList = new Vector();
		auth.removeAll(auth );
		pptp.removeAll(pptp );
		sslvpn.removeAll(sslvpn );
		ipsec.removeAll(ipsec );
		l2tp.removeAll(l2tp );
		order = NONE;
		addressOrder = NONE;
		userOrder = NONE;
		ifaceOrder = NONE;
	}
	
	public String toString() {
		String news = "";
		news += "auth users: "; 
		
		// With the "Any" user, the auth list is shown as " Any".
		if ( isAnyUser() ) {
			news += " Any"; 
		}	
		else {
			for (Iterator iter = auth.iterator(); iter.hasNext();  ) {
				news += " " + iter.next(); 
			}
		}
		news += ", "; 
		news += "ipsec users: "; 
		if (ipsec.isEmpty() ) {
			news += " none"; 
		}
		else {
			for (Iterator iter = ipsec.iterator(); iter.hasNext();  ) {
				news += " " + iter.next(); 
			}	
		}	
		news += ", "; 
		news += "pptp users: "; 
		if (pptp.isEmpty() ) {
			news += " none"; 
		}
		else {
			for (Iterator iter = pptp.iterator(); iter.hasNext();  ) {
				news += " " + iter.next(); 
			}	
		}	
		news += ", "; 
		news += "ssl vpn users: "; 
		if (sslvpn.isEmpty() ) {
			news += " none"; 
		}
		else {
			for (Iterator iter = sslvpn.iterator(); iter.hasNext();  ) {
				news += " " + iter.next(); 
			}	
		}	
		news += ", "; 
		news += "L2TP users: "; 
		if (l2tp.isEmpty() ) {
			news += " none"; 
		}
		else {
			for (Iterator iter = l2tp.iterator(); iter.hasNext();  ) {
				news += " " + iter.next(); 
			}	
		}	
		news += ", "; 
		news += super.toString(); 
		news += ", "; 
		news += "interfaces: "; 
		for (Iterator iter = ifaces.iterator(); iter.hasNext();  ) {
			news += " " + (String) iter.next(); 
		} 
		
		return news;
	}
	
	public boolean equals(Object b) {
		return false;
	}
	
	public int compareTo(Object incoming) {
	    return compare( this, incoming );
	}
	
	/**
	* Implemented to compare against another Comparable.
	*/
	public int compare(Object a, Object b) {
		AliasIntersection aBetween = null, bBetween = null;
		int retVal = 0;
		
		if ( a == null || b == null ) {
			return 0;
		}
		else if ( ! ( ( a instanceof AliasIntersection) && ( b instanceof AliasIntersection ) ) ) {
			return 0;
		}
		else {
			aBetween = (AliasIntersection) a;
			bBetween = (AliasIntersection) b;
		}
	    
		return retVal;
	}
	
	/**
	 * The order fields rank breadth. A smaller value is broader: ANY (0) is broadest, IP (7) is
	 * narrowest, and NONE (-1) means unset. Each setter keeps the smallest value seen, so adding a
	 * host (7) after an interface (2) leaves order at 2.
	 */
	protected void setOrder(int anOrder) {
		if ( (order > anOrder) || (order < 0) ) {
			order = anOrder;
		}
		// Every value is offered to all three category setters. Each one accepts only its own
		// category's values plus ANY, so setOrder(IP) changes addressOrder but not userOrder or
		// ifaceOrder.
		setAddressOrder(anOrder);
		setUserOrder(anOrder);
		setIfaceOrder(anOrder);
	}
	
	public void setAddressOrder(int anOrder) {
		if ( (anOrder == ANY   || anOrder == IP || anOrder == IP_GROUP  || anOrder == FQDN) &&
			 ( (addressOrder  > anOrder) || (addressOrder  < 0     ) ) 
		) {
			addressOrder = anOrder;
		}	
		if (addressOrder == ANY && userOrder == ANY && ifaceOrder == ANY ) {
			boolean entry = true;
		}
	}
	
	public void setUserOrder(int anOrder) {
		if ( ( anOrder == ANY   || anOrder == USER || anOrder == USER_GROUP     ) && 
			 ( (userOrder  > anOrder) || (userOrder  < 0     ) ) 
		) {
			userOrder =  anOrder;
		}	
		if (addressOrder == ANY && userOrder == ANY && ifaceOrder == ANY ) {
			boolean entry = true;
		}
	}
	
	public void setIfaceOrder(int anOrder) {
		if ( ( anOrder == ANY   || anOrder == IFACE || anOrder == IFACE_GROUP      ) && 
			 ( (ifaceOrder  > anOrder) || (ifaceOrder  < 0     ) ) 
		) {
			ifaceOrder  = anOrder;
		}	
		// This runs last in setOrder. After any update, the overall order becomes ANY once the
		// address, user and interface orders are all ANY, even if order was set lower before.
		if (addressOrder == ANY && userOrder == ANY && ifaceOrder == ANY ) {
			order = ANY;
		}
	}
	
	public int getAddressOrder() {
		return addressOrder;
	}
	
	public int getUserOrder() {
		return userOrder;
	}
	
	public int getIfaceOrder() {
		return ifaceOrder;
	}
	
	public int getOrder() {
		return order;
	}
	
	public void calculateOrder() {
		// All orders are cleared first. Values left by the add calls made during an intersection
		// are replaced by ones derived from the final lists.
		order = -1;
		addressOrder = -1;
		ifaceOrder  = -1;
		userOrder = -1;
		
		// Only the first matching category sets the order: any, then interfaces unless one is
		// "Any", then users, then addresses. A result with a concrete interface and a single host
		// gets IFACE or IFACE_GROUP, never IP.
		if ( isAny() ) {
			setOrder(ANY );
		}	
		else if ( ifaces.size() > 0 && ! ifaces.contains("Any") ) {
			for (Iterator iter = ifaces.iterator(); iter.hasNext();  ) {
				InterfaceObj ifObj = (InterfaceObj) propMgr.getProp( "interface", (String) iter.next() );
				if (ifObj != null ) {
					// Interfaces with an item count of zero set no order.
					if (ifObj.getIfItemCount()==1 ) {
						setOrder(IFACE );
					}
					else if (ifObj.getIfItemCount() > 1 ) {
						setOrder(IFACE_GROUP );
					}	
				}	
			}	
		}	
		else if ( users.size() > 0 && ! isAnyUser()    ) {
			// Users always rank as USER here, groups included.
			setOrder(USER );
		}
		else if (addresses.size() > 0 ) {
			for (String address: (ArrayList<String>) addresses ) {
				if ( WFSFQDNObj.isValidFQDN(address) ) {
					setOrder(FQDN );
				}
				else if ( IpHelper.isValidHost(address) ) {
					setOrder(IP );
				}		    
			    else {
			    	setOrder(IP_GROUP );
			    }
			}	
		}
	}
	
	public boolean isAnyUser(WFSAddr facade) {
		boolean result = false;
	    
		if ( (facade instanceof WFSAddrAliasName)  && ((WFSAddrAliasName) facade).getValue().equals("Any") ) {
			result =true;
		}
		return result;
	}
	
	public void setGroupAny() {
		users.removeAll(users );
		pptp.removeAll(pptp );
		sslvpn.removeAll(sslvpn );
		auth.removeAll(auth );
		ipsec.removeAll(ipsec );
		l2tp.removeAll(l2tp );
		// This leaves exactly one entry, the "Any" alias name, which isAnyUser looks for.
		users.add(new WFSAddrAliasName("Any") );
	}
	
	public boolean isAnyUser() {
		WFSAddr temp = null;
		boolean result = false;
		
		// The scan stops at the first "Any" alias-name entry.
		for (Iterator iter = users.iterator(); iter.hasNext() && ! result;  ) {
			temp = (WFSAddr) iter.next();
			if (temp instanceof WFSAddrAliasName ) {
				if (((WFSAddrAliasName) temp).getValue().equals("Any")  ) {
					result =true;
				}	
			}	
		}
		return result;
	}
	
	
	public static void main(String[] args) {
		new AliasIntersection();
	}	

	}
