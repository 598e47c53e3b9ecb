/*
 * Collects one side of a policy rule: users of several authentication and VPN kinds, interface
 * names, device names, addresses kept in the inherited addresses list, and static NAT entries.
 * Alias, address-group, interface-group, auth-group and device-group names are expanded through
 * propMgr lookups. The add methods route each entry by type or name into the matching list. The
 * xand methods intersect two sides pair by pair and append the surviving entries here. Each
 * addition also calls setOrder, which keeps the lowest rank seen overall and per dimension, and
 * calculateOrder later rebuilds those ranks from the final lists. Several lookups call propMgr
 * without a null check, so it is set before names are added.
 */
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
import com.oblato.vpm.data.fromto.WFSAddrIKEv2GrpObj;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2UserObj;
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
import com.oblato.vpm.data.mobilesecurity.DeviceGroupObj;
import com.oblato.vpm.data.mobilesecurity.DeviceObj;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The addresses list comes from AddressIntersection, and address intersection itself is done by
 * the superclass xand. This class adds the user, interface, device and static NAT dimensions and
 * the rank bookkeeping on top of it.
 */
public class AliasIntersection extends AddressIntersection implements Comparator, Comparable {

    /**
     * Rank constants, where a lower value means a broader match. The order setters keep the
     * smallest non-negative value they receive, so one broad member makes the whole set rank as
     * broad. NONE (-1), like any negative value, means "no rank yet" to every setter.
     */
    public static final int NONE       = -1;
    public static final int ANY        = 0;
    public static final int IFACE_GROUP = 1;          
    public static final int IFACE      = 2;
    public static final int USER_GROUP = 3;
    public static final int USER       = 4; 
    public static final int ANY_MOBILE = 5;
    public static final int ANY_ANDROID_IOS = 6;
    public static final int DEVICE_GROUP = 7;
    public static final int FQDN         = 8;
    public static final int IP_GROUP   = 9;
    public static final int IP         = 10;    

    
    /**
     * Source for every name lookup. The keys used are "interface", "auth-group",
     * "group-auth-info", "address-group", "wfs-alias", "device-group" and "device".
     */
    protected IPropertyManager propMgr = null;
    /**
     * Interface names as plain strings. They include the group names "Any", "Any-External",
     * "Any-Trusted" and "Any-Optional", which addIface treats as covering other names.
     */
    protected ArrayList ifaces = new ArrayList();
    /**
     * Static NAT objects are kept apart from addresses. Neither add(AliasIntersection) nor xand
     * copies them.
     */
    protected Vector snatList = new Vector();
    /**
     * Every accepted user entry lands here, and addUser also puts the same object into exactly one
     * of the per-kind lists below. The "Any" marker from setGroupAny goes only here and into no
     * per-kind list.
     */
    protected ArrayList users = new ArrayList();
    protected ArrayList auth  = new ArrayList();
    protected ArrayList pptp  = new ArrayList();
    protected ArrayList ipsec = new ArrayList();
    protected ArrayList sslvpn = new ArrayList();
    protected ArrayList l2tp = new ArrayList();
    protected ArrayList ikev2 = new ArrayList();
    /**
     * Device names, "Any", "Any-Mobile", "Any-Android" or "Any-iOS", or names expanded from device
     * groups.
     */
    protected ArrayList devices = new ArrayList();
    /**
     * Overall rank is the minimum over all setOrder calls. The four fields below hold
     * per-dimension ranks, and each accepts only its own constants.
     */
    protected int order = NONE;
    protected int addressOrder = NONE;
    protected int ifaceOrder   = NONE;
    protected int userOrder    = NONE;    
    protected int deviceOrder    = NONE;    

    protected Logger logger = Logger.getLogger(AliasIntersection.class);

    
    public AliasIntersection(){

        super();

    }
    
    public AliasIntersection( IPropertyManager propMgr ){

        this();
        setPropertyManager( propMgr );
        
    }
    
    /**
     * this(propMgr) runs before add(addrs) because alias and interface names in addrs are resolved
     * through propMgr while they are added.
     */
    public AliasIntersection( WFSAddr[] addrs, IPropertyManager propMgr ){

        this( propMgr );
        add( addrs );
        
    }
    
    

    public IPropertyManager getPropertyManager(){
        
        return propMgr;
        
    }

    public void setPropertyManager( IPropertyManager propMgr ){
        
        this.propMgr = propMgr;

    }

    /**
     * These getters return the internal lists themselves, so a caller that changes a returned list
     * changes this object.
     */
    public ArrayList getUsers(){

        return users;

    }

    public ArrayList getAuthUsers(){

        return auth;
        
    }

    public ArrayList getPPTPUsers(){

        return pptp;
        
    }

    public ArrayList getSslVpnUsers(){

        return sslvpn;
        
    }

    public ArrayList getIPSecUsers(){
	
        return ipsec;
	
    }
    
    public ArrayList getL2tpUsers(){

        return l2tp;
        
    }
    
    public ArrayList getIKEv2Users(){

        return ikev2;
        
    }
    
    public ArrayList getIfaces(){

        return ifaces;
        
    }    
    
    public ArrayList getDevices(){

        return devices;
        
    }
    public Vector getSnat(){

        return snatList;
        
    }

    public ArrayList <String> getAddresses(){

        return addresses;

    }

    
    /**
     * The per-kind user lists and snatList do not count here. For example, an object built only
     * from a host address has no users and no devices, so it reports empty.
     */
    public boolean isEmpty(){

        // empty as soon as any one of the lists is empty
        if( !users.isEmpty() && !addresses.isEmpty() && !ifaces.isEmpty() && !devices.isEmpty() ){
        
            return false;

        }
        else{

            return true;

        }

    }

    /**
     * The isEmpty() check guarantees that get(0) is in range on every list. Only the first element
     * of devices, addresses and ifaces is compared, so an "Any" appended after other entries does
     * not make the set Any.
     */
    public boolean isAny(){

        // must not be empty, users = any, devices = any, addresses = any, interfaces = any
        if( !isEmpty() && isAnyUser() && devices.get(0).equals( "Any" )&& addresses.get( 0 ).equals( "0.0.0.0/0" ) &&
            ifaces.get(0).equals( "Any" ) && snatList.isEmpty() ){

            return true;

        }
        else{
            
            return false;
            
        }

    }    
    
    /**
     * Each list is replayed through this object's own add methods. As a result, users and
     * interfaces are re-deduplicated and re-resolved against propMgr, interfaces unknown to
     * propMgr are dropped, and ranks come from those calls. Static NAT entries of the argument are
     * not copied.
     */
    public void add( AliasIntersection aliasIntersection ){
        if(aliasIntersection == null){
            return;
        }
        
        addUsers( aliasIntersection.getUsers() );
        addAddresses( aliasIntersection.getAddresses() );
        addIfaces( aliasIntersection.getIfaces() );
        addDevices(aliasIntersection.getDevices());
        

    }

    /**
     * The triplet's four parts are read as an address-group name, a device name, an interface name
     * and an auth-group name, in that order. addAuthGroup calls equals on its name, so the user
     * part needs to be non-null.
     */
    public void add( AliasTripletMember aliasTripletMember ){
        
        if( aliasTripletMember != null ){

            addAddressGroup( aliasTripletMember.getAddress() );
            addDevice( aliasTripletMember.getDevice() );
            addIface( aliasTripletMember.getIface() );
            addAuthGroup( aliasTripletMember.getUser() );

        }

    }

    /**
     * Ranks set here: host and static NAT entries rank IP, net and range entries rank IP_GROUP,
     * and FQDN entries rank FQDN. User kinds are ranked inside addUser, and alias names are
     * expanded by addAlias. A type matching no branch is logged and otherwise ignored.
     */
    public void add( WFSAddr addr ){
        
        if( addr == null ){

            return;

        }

        if( addr instanceof WFSAddrAliasName ){

            addAlias( ((WFSAddrAliasName) addr).getValue() );

        }
        else if( addr instanceof WFSAddrHostIpStr ){
            setOrder(IP);

            addHost( ((WFSAddrHostIpStr) addr).getValue() );
            
        }
        else if( addr instanceof WFSAddrNetIpStr ){
             setOrder(IP_GROUP);
            
            addNet( ((WFSAddrNetIpStr) addr).getValue() );
            
        }
        else if( addr instanceof WFSAddrRangeIpStr ){
            setOrder(IP_GROUP);
            
            addRange( ((WFSAddrRangeIpStr) addr).getValue() );

        }
        else if( addr instanceof WFSAddrStaticNatObj){
            setOrder(IP);
            
            addSnat((WFSAddrStaticNatObj)addr);
        }
        else if( addr instanceof WFSAddrAuthGrpObj ||
                    addr instanceof WFSAddrAuthUsrObj ||
                    addr instanceof WFSAddrMuvpnGrpObj ||
                    addr instanceof WFSAddrMuvpnUserObj ||
                    addr instanceof WFSAddrPptpGrpObj ||
                    addr instanceof WFSAddrPptpUserObj ||
                    addr instanceof WFSAddrSslVpnGrpObj ||
                    addr instanceof WFSAddrSslVpnUserObj ||
                    addr instanceof WFSAddrL2TPGrpObj ||
                    addr instanceof WFSAddrL2TPUserObj ||
                    addr instanceof WFSAddrIKEv2GrpObj ||
                    addr instanceof WFSAddrIKEv2UserObj){

            addUser( addr );

        }
        else if( addr instanceof WFSFQDNObj ){
            setOrder(FQDN);

            addFqdn((WFSFQDNObj)addr);
        }
        else{

            logger.error( "Unknown policy from/to entry " + addr + " of class " + addr.getClass() );

        }
        
    }

   /**
    * The FQDN is stored as a plain string in addresses, so only exact text duplicates are skipped.
    * The argument must be non-null.
    */
   public void addFqdn(WFSFQDNObj fqdn){
       
      if( addresses.contains( fqdn.getValue() )){ // TODO: Check if we must compare ip address for overlapping entries
           return;
       }
        addresses.add( fqdn.getValue() );
    }
    
   /**
    * There is no duplicate check, so adding the same entry twice lists it twice.
    */
   public void addSnat(WFSAddrStaticNatObj snat){
       if(snat == null){
           return;
       }
       
       snatList.add(snat);
   } 
    /**
     * Elements are added in array order, and null elements are skipped by add(WFSAddr).
     */
    public void add( WFSAddr[] addrs ){
            
        if( addrs == null ){

            return;

        }

        for( int i = 0; i < addrs.length; i++ ){

            add( addrs[i] );

        }
            
    }
    
    public void xand( WFSAddr addr ){

        // TODO: Not implemented

    }

    /**
     * Two alias names produce nothing. Two group-or-auth-user entries go to xandUsers. Any other
     * pair is treated as addresses. User kinds not listed in the second branch, such as PPTP or
     * SSL VPN single users, fall into the address branch, yield no string there, and add nothing.
     */
    public void xand( WFSAddr addr0, WFSAddr addr1 ){
        
        if( (addr0 instanceof WFSAddrAliasName) && (addr1 instanceof WFSAddrAliasName) ){
            
            // expecting nothing
            // TODO: check what happens if aliases are any and non-any
            
        }
        else if( (addr0 instanceof WFSAddrAuthGrpObj || 
                  addr0 instanceof WFSAddrAuthUsrObj ||
                  addr0 instanceof WFSAddrPptpGrpObj || 
                  addr0 instanceof WFSAddrSslVpnGrpObj ||
                  addr0 instanceof WFSAddrMuvpnGrpObj ||
                  addr0 instanceof WFSAddrL2TPGrpObj ||
                  addr0 instanceof WFSAddrIKEv2GrpObj) &&
                 (addr1 instanceof WFSAddrAuthGrpObj || 
                  addr1 instanceof WFSAddrAuthUsrObj ||
                  addr1 instanceof WFSAddrPptpGrpObj ||
                  addr1 instanceof WFSAddrSslVpnGrpObj || 
                  addr1 instanceof WFSAddrMuvpnGrpObj ||
                  addr1 instanceof WFSAddrL2TPGrpObj ||
                  addr1 instanceof WFSAddrIKEv2GrpObj) ){

            // auth users
            xandUsers( addr0, addr1 ); 

        }
        else{
            
            // at least one is not a user; intersect as ip addresses or ranges
            String from = null;
            String to = null;
            
            if( addr0 instanceof WFSAddrHostIpStr ){
                
                from = ((WFSAddrHostIpStr)addr0).getValue();
                
            }
            else if( addr0 instanceof WFSAddrNetIpStr ){
                
                from = ((WFSAddrNetIpStr)addr0).getValue();
                
            }
            else if( addr0 instanceof WFSAddrRangeIpStr ){
                
                from = ((WFSAddrRangeIpStr)addr0).getValue();
                
            }
        
            if( addr1 instanceof WFSAddrHostIpStr ){
                
                to = ((WFSAddrHostIpStr)addr1).getValue();
                
            }
            else if( addr1 instanceof WFSAddrNetIpStr ){
                
                to = ((WFSAddrNetIpStr)addr1).getValue();
                
            }
            else if( addr1 instanceof WFSAddrRangeIpStr ){
                
                to = ((WFSAddrRangeIpStr)addr1).getValue();
                
            }
        
            // Both sides must be host, net or range strings. For example, an alias paired with a
            // host leaves this object unchanged.
            if( from != null && to != null ){

                xand( from, to );
                
            }


        }

    }

    /**
     * Results are appended to this object's current lists, so entries already present stay.
     * Devices and static NAT entries are not intersected. calculateOrder runs last: it clears
     * every rank set by the add calls made during the intersection and rebuilds the ranks from the
     * resulting lists.
     */
    public void xand( AliasIntersection from, AliasIntersection to ){

        // ifaces
        xandIfaces( from.getIfaces(), to.getIfaces() );

        // users
        xandUsers( from.getUsers(), to.getUsers() );

        // addresses
        super.xand( from, to );    // TODO: check if this will change order,
                                   // if addr order is 0, for example.
        calculateOrder();

    }

    /**
     * Every from/to pair is tried and matches are appended without a duplicate check. For example,
     * from {A, Any} and to {A} gives A twice: once from A=A and once from Any paired with A,
     * provided propMgr knows both names.
     */
    public void xandIfaces( ArrayList from, ArrayList to ){

        Iterator f = from.iterator();

        while( f.hasNext() ){

            String fromIface = (String)f.next();

            Iterator t = to.iterator();

            while( t.hasNext() ){
                
                xandIfaces( fromIface, (String)t.next() );

            }

        }

    }

    /**
     * Adds the overlap of the two ifaces to the list of ifaces.
     */
    public void xandIfaces( String iface0, String iface1 ){

        if( propMgr == null ){
            return;
        }
        // get the ifaces from the property manager
        InterfaceObj iface0Obj = (InterfaceObj)(propMgr.getProp( "interface", iface0 ));
        // Both names must resolve through propMgr, or the pair adds nothing.
        InterfaceObj iface1Obj = (InterfaceObj)(propMgr.getProp( "interface", iface1 ));

        if( iface0Obj == null || iface1Obj == null ){

            // TODO: How to proceed when iface isn't set but address is?
            return;

        }        
        
        // The checks run in this order: equal names first, then "Any" on either side, then a named
        // group on side 0, then a named group on side 1. A pair of two different ordinary
        // interfaces adds nothing.
        if( iface0.equals( iface1 ) ){

            ifaces.add( iface0 );

        }
        else if( iface0.equals( "Any" ) ){

            ifaces.add( iface1 );

        }
        else if( iface1.equals( "Any" ) ){

            ifaces.add( iface0 );

        }
        else if( iface0.equals( "Any-External" ) ){

            if( iface1Obj != null ){

                PhysicalIfObj ifObj = iface1Obj.getPhysicalIfObj();

                if( ifObj != null &&
                    ifObj.getIfProp().matches(ConfigConst.IF_PROP_EXTERNAL) ){

                    ifaces.add( iface1 );

                }

            }

        }
        else if( iface0.equals( "Any-Trusted" ) ){

            if( iface1Obj != null ){

                PhysicalIfObj ifObj = iface1Obj.getPhysicalIfObj();

                if( ifObj != null &&
                    ifObj.getIfProp().matches(ConfigConst.IF_PROP_TRUSTED) ){

                    ifaces.add( iface1 );

                }

            }

        }
        else if( iface0.equals( "Any-Optional" ) ){

            if( iface1Obj != null ){

                PhysicalIfObj ifObj = iface1Obj.getPhysicalIfObj();

                if( ifObj != null &&
                    (ifObj.getIfProp().matches(ConfigConst.IF_PROP_OPTIONAL) ||
                     ifObj.getIfProp().matches(ConfigConst.IF_PROP_CUSTOM)) ){

                    ifaces.add( iface1 );

                }

            }

        }
        else if( iface1.equals( "Any-External" ) ){

            if( iface0Obj != null ){

                PhysicalIfObj ifObj = iface0Obj.getPhysicalIfObj();

                if( ifObj != null &&
                    ifObj.getIfProp().matches(ConfigConst.IF_PROP_EXTERNAL) ){

                    ifaces.add( iface0 );

                }

            }

        }
        else if( iface1.equals( "Any-Trusted" ) ){

            if( iface0Obj != null ){

                PhysicalIfObj ifObj = iface0Obj.getPhysicalIfObj();

                if( ifObj != null &&
                    ifObj.getIfProp().matches(ConfigConst.IF_PROP_TRUSTED) ){

                    ifaces.add( iface0 );

                }

            }

        }
        else if( iface1.equals( "Any-Optional" ) ){

            if( iface0Obj != null ){

                PhysicalIfObj ifObj = iface0Obj.getPhysicalIfObj();

                if( ifObj != null && 
                    (ifObj.getIfProp().matches(ConfigConst.IF_PROP_OPTIONAL) ||
                     ifObj.getIfProp().matches(ConfigConst.IF_PROP_CUSTOM)) ){

                    ifaces.add( iface0 );

                }

            }

        }
        
    }

    /**
     * Every pair is tried, and both arrays must be non-null.
     */
    public void xandUsers( WFSAddr[] from, WFSAddr[] to ){

        for( int i=0; i<from.length; i++ ){
            
            WFSAddr f = from[i];

            for( int j=0; j<to.length; j++ ){
            
                xandUsers( f, to[j] );
        
            }

        }

    }

    public void xandUsers( ArrayList from, ArrayList to ){

        // nothing is intersected when either list is missing or empty
        if( from != null && to != null ){

            if( !from.isEmpty() && !to.isEmpty() ){

                Iterator f = from.iterator();

                while( f.hasNext() ){

                    WFSAddr fromAddr = (WFSAddr)f.next();
                    
                    Iterator t = to.iterator();

                    while( t.hasNext() ){
                        
                        xandUsers( fromAddr, (WFSAddr)t.next() );

                    }

                }

            }

        }

    }

    /**
     * An Any user on either side yields the other entry, so Any paired with Any calls setGroupAny
     * and clears any users already collected. Otherwise two entries match only when their toString
     * text is equal, so distinct objects with the same text count as one user. A mismatched pair
     * adds nothing.
     */
    public void xandUsers( WFSAddr from, WFSAddr to ){

        // if one of them is Any(default), then make
        // the user whatever the other user is;
        // otherwise add the address
        if( isAnyUser( from ) ){

            addUser( to );

        }
        else if( isAnyUser( to ) ){

            addUser( from );

        }
        else if( from.toString().equals( to.toString() ) ){

            addUser( from );

        }

    }    

    /**
     * Both "Authorized Group" and "Authorized Membership" items become group entries. An item of
     * any other type leaves a null slot, which add(WFSAddr) skips. A missing or empty item array
     * returns null, which add(WFSAddr[]) ignores.
     */
    protected WFSAddr[] getWFSAddrs( AuthGroupObj authObj ){

        WFSAddr[] addrs = null;

        if( authObj != null ){

            AuthGroupObj.Item[] authObjItems = authObj.getItems();

            if( authObjItems != null && authObjItems.length > 0 ){

                addrs = new WFSAddr[authObjItems.length];

                for( int i=0; i<authObjItems.length; i++ ){

                    if( authObjItems[i].getType().equals("Authorized Group") ){

                        addrs[i] = new WFSAddrAuthGrpObj(authObjItems[i].getName(), authObjItems[i].getAuthDomain());

                    }
                    else if( authObjItems[i].getType().equals("Authorized Membership") ){

                        addrs[i] = new WFSAddrAuthGrpObj(authObjItems[i].getName(), authObjItems[i].getAuthDomain());

                    }
                    else if( authObjItems[i].getType().equals("Authorized User") ){

                        addrs[i] = new WFSAddrAuthUsrObj(authObjItems[i].getName(), authObjItems[i].getAuthDomain());

                    }

                }

            }

        }

        return addrs;

    }

    /**
     * The name must be non-null. "Any" replaces all users with the Any marker. Any other name is
     * looked up as an auth group, and an unknown name adds nothing.
     */
    public void addAuthGroup( String gname ){

        if( gname.equals("Any") ){
            
            setGroupAny();

        }
        else{
            
            AuthGroupObj g = (AuthGroupObj)propMgr.getProp( "auth-group", gname );

            if( g != null ){

                add( getWFSAddrs(g) );

            }

        }

    }

    /**
     * Once the Any marker is present, every specific user is ignored, because Any already covers
     * them. Duplicates are detected with users.contains, which uses equals. For example, adding a
     * group and then a single user leaves order at USER_GROUP (3), because the minimum wins. An
     * alias entry other than "Any" enters users but no per-kind list and gets no rank.
     */
    public void addUser( WFSAddr user ){



        if( user == null ){

            return;

        }



        if( user instanceof WFSAddrAliasName &&

            ((WFSAddrAliasName)user).getValue().equals("Any") ){

            setGroupAny();

        }

        else if( !isAnyUser() && !users.contains( user ) ){



            users.add( user );



            if( user instanceof WFSAddrAuthGrpObj ){
                setOrder(USER_GROUP);

                auth.add( user );

            }

            else if( user instanceof WFSAddrAuthUsrObj ){
                setOrder(USER);

                auth.add( user );

            }

            else if( user instanceof WFSAddrPptpGrpObj ){
                setOrder(USER_GROUP);

                pptp.add( user );

            }

            else if( user instanceof WFSAddrPptpUserObj ){
                setOrder(USER);

                pptp.add( user );

            }

            else if( user instanceof WFSAddrSslVpnGrpObj ){
                setOrder(USER_GROUP);

                sslvpn.add( user );

            }

            else if( user instanceof WFSAddrSslVpnUserObj ){

                setOrder(USER);

                sslvpn.add( user );

            }

            else if( user instanceof WFSAddrMuvpnGrpObj ){

                setOrder(USER_GROUP);

                ipsec.add( user );

            }

            else if( user instanceof WFSAddrMuvpnUserObj ){
                setOrder(USER);


                ipsec.add( user );

            }

            else if( user instanceof WFSAddrL2TPGrpObj ){

                setOrder(USER_GROUP);

                l2tp.add( user );
            }

            else if( user instanceof WFSAddrL2TPUserObj ){
                setOrder(USER);


                l2tp.add( user );

            }  
            
            else if( user instanceof WFSAddrIKEv2GrpObj ){
                setOrder(USER_GROUP);


                ikev2.add( user );
            }
            
            else if( user instanceof WFSAddrIKEv2UserObj ){
                setOrder(USER);


                ikev2.add( user );
            }




        }

    }



    /**
     * The parameter shadows the users field. The loop reads the argument, and addUser writes the
     * field, so an Any entry in the argument clears the users added before it.
     */
    public void addUsers( ArrayList users ){



        if( users == null || users.size() == 0 ){

            return;

        }



        Iterator i = users.iterator();

        while( i.hasNext() ){

            addUser( (WFSAddr)i.next() );

        }

    }

    /**
     * An empty or null name is ignored and "Any" sets the Any marker. Otherwise, when no Any user
     * is present, the "group-auth-info" record is looked up and each of its member names is added
     * as a single auth user with a fixed domain string.
     */
    public void addFireboxGroup( String gname ){

        if( gname == null || gname.length() == 0 ){

            return;

        }



        if( gname.equals("Any") ){
            
            setGroupAny();

        }

        else{



            if( !isAnyUser() ){

                GroupAuthFireboxInfoObj g = (GroupAuthFireboxInfoObj)propMgr.getProp( "group-auth-info", gname );

                if( g != null ){
// USER_GROUP (3) is set before the members are added. The later USER (4) calls cannot raise it, so
// the group rank is the one that remains.
setOrder(USER_GROUP);

                    Iterator i = g.userIterator();

                    while( i.hasNext() ){

                        addUser( new WFSAddrAuthUsrObj((String)i.next(), "Firebox-DB") );

                    }

                }

            }

        }



    }

    

    /**
     * Each top-level call starts a fresh visited set, so cycle protection covers only one
     * expansion.
     */
    public void addIface( String iface ){

        if( iface == null || iface.length() == 0 ){

            return;

        }



        addIface( iface, new HashSet() );



    }

    

    /**
     * The parameter shadows the ifaces field. The loop reads the argument, and each name is
     * re-resolved and merged into the field by addIface.
     */
    public void addIfaces( ArrayList ifaces ){



        if( ifaces == null || ifaces.size() == 0 ){

            return;

        }



        Iterator i = ifaces.iterator();

        while( i.hasNext() ){

            addIface( (String)i.next() );

        }

    }

    /**
     * A name is added only if propMgr resolves it and it was not visited in this expansion. An
     * interface group with nested "Interface Group" members is replaced by those members.
     * Otherwise the name is compared with each interface already listed, so that the list keeps
     * the broadest covering names. For example, with [A, B] where only A is external, adding
     * "Any-External" gives [B, Any-External].
     */
    public void addIface( String iface, Collection set ){
      if( iface == null || iface.length() == 0 ){

            return;

        }

        // 1 means "append iface at the end", and 0 means it was rejected or already covered.
        int addAlias = 1;

        // Removals are collected here and applied after the loop, because removing from ifaces
        // while iterating over it would make the iterator throw ConcurrentModificationException.
        ArrayList ifacesToRemove = new ArrayList();



        InterfaceObj ifObj = null;

        

        // Without a property manager no name resolves, so nothing is added.
        if( propMgr != null && iface != null ){

            ifObj = (InterfaceObj)(propMgr.getProp( "interface", iface ));
 
        }



        /*
         * Only add alias if it is defined and was not already added
         * to this set or has been replaced by another, broader
         * definition.
         */

        if( ifObj == null || set.contains( iface ) ){

            addAlias = 0;

        }

        else{



            // The name is marked visited before recursing, so a group that contains itself,
            // directly or through other groups, stops here.
            set.add( iface );



            InterfaceObj.Item[] members = ifObj.getItems();



            // Interface groups are expanded into their members
            for( int i=0; i<members.length; i++ ){

                // A group with nested group members is not stored itself; only the leaf names
                // reached by the recursion are stored, and the rank is IFACE_GROUP. The same set
                // is passed down so the recursion shares the visited names.
                if( "Interface Group".equals( members[i].getType() ) ){

                    addAlias = 0;

                    addIface( (String)(members[i].getItemObj()), set );
                setOrder(IFACE_GROUP);
	
                }

            }



            // compare with the ifaces already added in order to build
            // the most well defined list of ifaces

            if( addAlias != 0 ){

                Iterator i = ifaces.iterator();

                // The loop stops at the first existing entry that covers the new name. Removals
                // found before that point still apply.
                while( i.hasNext() && addAlias != 0 ){

                    String iface0 = (String)i.next();



                    // if both named the same
                    if( iface.equals( iface0 ) ){

                        // doesn't add anything
                        addAlias = 0;

                    }

                    else{



                        // check for the standard interface groups
                        InterfaceObj ifObj0 = (InterfaceObj)(propMgr.getProp("interface", iface0));



                        // Existing names that propMgr no longer resolves are neither removed nor
                        // allowed to absorb the new name.
                        if( ifObj0 != null ){

                            // If the iface is named "any", then replace
                            // whatever is in there already.
                            if( iface.equals( "Any" ) ){

                                if( !iface0.equals( "Any" ) ){

                                    ifacesToRemove.add( iface0 );

                                }

                            }                    
                            // Otherwise, the reverse must also be true:
                            else if( iface0.equals( "Any" ) ){

                                // TODO: Might create order changes, not sure
                                // since Any is just missing scenario.
                                // Should be ok.
                                addAlias = 0;

                            }
                            // Otherwise, we sadly check for all the
                            // options covered BOTH ways, "if"
                            // and "else if".
                            else if( iface.equals("Any-External") ){
                            // IFACE_GROUP is set for each compared entry, before the property test
                            // and whether or not anything is removed.
                            setOrder(IFACE_GROUP);

                                PhysicalIfObj physIfObj = ifObj0.getPhysicalIfObj();

                                if( physIfObj != null &&
                                    physIfObj.getIfProp().matches(ConfigConst.IF_PROP_EXTERNAL) ){

                                    ifacesToRemove.add( iface0 );

                                }

                            }            
                            else if( iface.equals( "Any-Trusted" ) ){
                 setOrder(IFACE_GROUP);

                                PhysicalIfObj physIfObj = ifObj0.getPhysicalIfObj();

                                if( physIfObj != null &&
                                    physIfObj.getIfProp().matches(ConfigConst.IF_PROP_TRUSTED) ){

                                    ifacesToRemove.add( iface0 );

                                }

                            }
                            else if( iface.equals( "Any-Optional" ) ){
                                setOrder(IFACE_GROUP);


                               PhysicalIfObj physIfObj = ifObj0.getPhysicalIfObj();

                                if( physIfObj != null &&
                                    (physIfObj.getIfProp().matches(ConfigConst.IF_PROP_OPTIONAL) ||
                                     physIfObj.getIfProp().matches(ConfigConst.IF_PROP_CUSTOM)) ){

                                    ifacesToRemove.add( iface0 );

                                }

                            }
                            else if( iface0.equals("Any-External") ){

                                // In this reverse direction, the new interface's own physical
                                // object decides whether the group already listed covers it.
                                PhysicalIfObj physIfObj = ifObj.getPhysicalIfObj();

                                if( physIfObj != null &&
                                    physIfObj.getIfProp().matches(ConfigConst.IF_PROP_EXTERNAL) ){

                                    addAlias = 0;

                                }

                            }            
                            else if( iface0.equals( "Any-Trusted" ) ){

                                PhysicalIfObj physIfObj = ifObj.getPhysicalIfObj();

                                if( physIfObj != null &&
                                    physIfObj.getIfProp().matches(ConfigConst.IF_PROP_TRUSTED) ){

                                    addAlias = 0;

                                }

                            }
                            else if( iface0.equals( "Any-Optional" ) ){

                                PhysicalIfObj physIfObj = ifObj.getPhysicalIfObj();

                                if( physIfObj != null &&
                                    (physIfObj.getIfProp().matches(ConfigConst.IF_PROP_OPTIONAL) ||
                                     physIfObj.getIfProp().matches(ConfigConst.IF_PROP_CUSTOM)) ){

                                    addAlias = 0;

                                }

                            }

                        }

                    }

                }

            }

        }

        Iterator j = ifacesToRemove.iterator();



        while( j.hasNext() ){

            ifaces.remove( j.next() );

        }

        // If it was concluded we add the alias, then add it.

        if( addAlias != 0 ){

            // "Any" sets only the interface rank, not the overall order, so order reaches ANY only
            // once all four dimensions are ANY. The named group names rank IFACE_GROUP, and every
            // other name ranks IFACE.
            ifaces.add( iface );

            if( iface.equals("Any")){

                setIfaceOrder(ANY);

            }
            else if(iface.equals("Any-External") ||
                    iface.equals("Any-Optional")||
                    iface.equals("Any-Trusted") ||
                    iface.equals("Any-BOVPN")){
                setOrder(IFACE_GROUP);
            }
            else{
                setOrder(IFACE);
            }
        }

    }

    public void addAddressGroup( String name ){

        addAddressGroup( name, new HashSet() );

    }

    /**
     * The set records visited group names so nested or cyclic "Address Group" members are expanded
     * at most once. Other members go through addAddress, which ranks them. An unknown group name
     * adds nothing, and propMgr must be set.
     */
    public void addAddressGroup( String name, Collection set ){



        if( name == null || name.length() == 0 ){

            return;

        }



        if( set == null ){

            return;

        }



        if( !set.contains( name ) ){
      
            set.add( name );



            AddressGroupObj group = (AddressGroupObj)(propMgr.getProp( "address-group", name ));
            if( group != null ){
                AddressGroupMembObj[] members = group.getAddressGroupMembObjs();
	
                for( int i=0; i<members.length; i++ ){

                    if( members[i].getType().equals("Address Group") ){

                        addAddressGroup( members[i].getAddressGroup(), set );

                    }

                    else{

                    	addAddress( members[i].getValue() );

                    }        

                }

            }

        }

    }

    public void addAlias( String alias ){

        if( alias == null || alias.length() == 0 ){

            return;

        }

        addAlias( alias, new HashSet() );

    }

    public void addAlias( String alias, Collection set ){

        if( alias == null || alias.length() == 0 ){

            return;

        }

        if( set == null ){

            return;

        }

        if( !set.contains( alias ) ){

            set.add( alias );

            // The regular expression matches exactly three letters, so "Any" in any letter case
            // qualifies but a longer name such as "Any-External" does not.
            if(alias.matches("[Aa][Nn][Yy]")){

                users.remove( users );
                ifaces.removeAll( ifaces );
                devices.removeAll( devices );
                devices.add( "Any" );
                addresses.add( "0.0.0.0/0" );
                ifaces.add( "Any" );
                setGroupAny();
                setOrder(0);
            
            }
            else{
                
                AliasObj aliasObj = (AliasObj)(propMgr.getProp( "wfs-alias", alias ));
    
                if( aliasObj != null ){
    
                    if( aliasObj.hasMembers() ){
    
                        // Nested alias members come back through add(WFSAddr) and then
                        // addAlias(String), which starts a new visited set for each of them.
                        add( aliasObj.getMembers() );
    
                    }
                    else{
    
                        addIface( alias );
    
                    }
    
                }
                else{
    
                    // TODO: probably an iface
                    addIface( alias );
    
                }
            }
        }

    }

    /**
     * Null, empty and "Any" all record "Any". Any-Mobile, Any-Android and Any-iOS are stored under
     * their own names, so calculateOrder finds them in devices. Any other name ranks DEVICE_GROUP
     * before the lookup, even if the lookup then finds nothing.
     */
    public void addDevice(String device){
        // Storing "Any" calls no setter, so the device rank stays unset until calculateOrder or an
        // Any alias sets it.
        if( device == null || device.length() == 0 || "Any".equals(device) ){
            devices.add("Any");
        } else if(device.matches("Any-Mobile")){
            setOrder(ANY_MOBILE);
            devices.add("Any-Mobile");
            
        }
        else if(device.matches("Any-Android") ||
                device.matches("Any-iOS")){
            setOrder(ANY_ANDROID_IOS);
            devices.add(device);
        }else {
            setOrder(DEVICE_GROUP);
            addDeviceGroup(device);
        }
    }
    
    /**
     * The parameter shadows the devices field. The loop reads the argument, and addDevice writes
     * the field.
     */
    public void addDevices( ArrayList devices ){
        if( devices == null || devices.size() == 0){
            return;
        }
        
        Iterator deviterator = devices.iterator();
        while(deviterator.hasNext()){
            String devName = (String)deviterator.next();
            addDevice(devName);
        }
    }
    
    
    public void addDeviceGroup(String Groupname){
        addDeviceGroup(Groupname, new HashSet());
    }
    
    /**
     * The name is looked up as a device group first and as a single device second. DEVICE items
     * are added by name without duplicates, and other items recurse with the same visited set. A
     * name found under neither key adds nothing, even though addDevice has already set
     * DEVICE_GROUP.
     */
    public void addDeviceGroup(String Groupname, Collection set){
        if( Groupname == null || Groupname.length() == 0){
            return;
        }
        if( set == null ){
            return;
        }
        
        if(!set.contains(Groupname)){
            set.add(Groupname);
            DeviceGroupObj ipsObj = (DeviceGroupObj)(propMgr.getProp( "device-group", Groupname));
            if(ipsObj != null){
                
                ArrayList<DeviceGroupObj.DeviceGroupItemObj> items= ipsObj.getItems();
                if(items != null){ 
                    for( DeviceGroupObj.DeviceGroupItemObj item : items){
                        
                        if(DeviceGroupObj.ItemType.DEVICE.equals(item.getType() )){
                            
                            if(!devices.contains(item.getName())){
                                devices.add(item.getName());
                            }

                        }
                        else{
                            addDeviceGroup(item.getName(),set );
                        }
                    }
                }
            }
            else{
                DeviceObj ips = (DeviceObj)(propMgr.getProp( "device", Groupname));
                
                if(ips != null){
                    if(!devices.contains(ips.getName())){
                        devices.add(ips.getName());
                    }
                }
                
            }
           
        }
        
        
    }
    public void addAddress( String address ){

        if( address == null || address.length() == 0 ){

            return;

        }

        if(address.matches("Any")){
	     super.addAddress("0.0.0.0/0");
             setOrder( ANY);

        }
        else{
            super.addAddress(address);
            if (IpHelper.isValidHost( address ) || IpHelper.isValidIPv6(address)) {
                setOrder(IP);
            } else if (IpHelper.isValidRange( address ) || IpHelper.isValidIPv6NetCDIR(address) || IpHelper.isValidIp( address ) ||IpHelper.isValidIPv6Range(address)) {
            setOrder(IP_GROUP);
            } else if(WFSFQDNObj.isValidFQDN(address)){
                // The FQDN is appended only if the superclass did not already store it, so the
                // list holds at most one copy.
                if( !addresses.contains( address )){ // TODO: Check if we must compare ip address for overlapping entries
                    addresses.add( address );
                }
                setOrder(FQDN);
            }
        }
    }

    /**
     * snatList is replaced rather than cleared, so a Vector obtained earlier from getSnat() keeps
     * its entries. The devices list is cleared as well.
     */
    public void reset(){

        super.reset();

        ifaces.removeAll( ifaces );
        users.removeAll( users );
        snatList = new Vector();
        auth.removeAll( auth );
        pptp.removeAll( pptp );
        sslvpn.removeAll(sslvpn);
        ipsec.removeAll( ipsec );
        l2tp.removeAll( l2tp );
        ikev2.removeAll(ikev2);
        devices.removeAll( devices );
        // All ranks go back to NONE, so the first setOrder call after a reset takes whatever value
        // it is given.
        order = NONE;
        addressOrder = NONE;
        ifaceOrder   = NONE;
        userOrder    = NONE;
        deviceOrder = NONE;
    }

    /**
     * The auth section prints "Any" for the Any marker and nothing when empty. The other user
     * kinds print "none" when empty. Addresses come from super.toString(). Devices and static NAT
     * entries are not shown.
     */
    public String toString(){
        
        String ret = "";

        // users
        ret += "auth users: ";

        if( isAnyUser() ){

            ret += " Any";

        }
        else{

            Iterator i = auth.iterator();

            while( i.hasNext() ){

                ret += " " + i.next();

            }

        }

        ret += ", ";

        ret += "ipsec users: ";

        if( ipsec.isEmpty() ){

            ret += " none";

        }
        else{

            Iterator i = ipsec.iterator();

            while( i.hasNext() ){

                ret += " " + i.next();

            }

        }

        ret += ", ";

        ret += "pptp users: ";

        if( pptp.isEmpty() ){

            ret += " none";

        }
        else{
        
            Iterator i = pptp.iterator();

            while( i.hasNext() ){

                ret += " " + i.next();

            }

        }

        ret += ", ";

        ret += "ssl vpn users: ";

        if( sslvpn.isEmpty() ){

            ret += " none";

        }
        else{
        
            Iterator i = sslvpn.iterator();

            while( i.hasNext() ){

                ret += " " + i.next();

            }

        }

        ret += ", ";

        ret += "L2TP users: ";

        if( l2tp.isEmpty() ){

            ret += " none";

        }
        else{
        
            Iterator i = l2tp.iterator();

            while( i.hasNext() ){

                ret += " " + i.next();

            }

        }

        ret += ", ";

        ret += "IKEv2 users: ";

        if( ikev2.isEmpty() ){

            ret += " none";

        }
        else{
        
            Iterator i = ikev2.iterator();

            while( i.hasNext() ){

                ret += " " + i.next();

            }

        }

        ret += ", ";

        ret += super.toString();

        ret += ", ";

        // interfaces
        ret += "interfaces: ";

        Iterator i = ifaces.iterator();

        while( i.hasNext() ){

            ret += " " + i.next();

        }

        return ret;

    }

    public boolean equals( Object obj ){

        return false;

    }

    public int compareTo( Object obj ){

        return compare( this, obj );

    }

    public int compare( Object one, Object two ){
        
        if( one != null && two != null && 
            one instanceof AliasIntersection &&
            two instanceof AliasIntersection ){
            
            AliasIntersection oneAI = (AliasIntersection)one;
            AliasIntersection twoAI = (AliasIntersection)two;

            // TODO: execute intersects

            return 0;

        }
        else{

            return 0;

        }

    }
    /**
     * The same value is passed to all four per-dimension setters, and each ignores constants
     * outside its own set. For example, setOrder(IP) lowers order and addressOrder toward 10 and
     * leaves the user, interface and device ranks alone. setOrder(ANY) sets every dimension to
     * ANY.
     */
    protected void setOrder(int i){
        if(this.order > i || this.order<0){
            this.order = i;
        }
        setAddressOrder(i);
        setDeviceOrder(i);
        setUserOrder(i);
        setIfaceOrder(i);
        
    }

    /**
     * Only ANY, IP, IP_GROUP and FQDN are accepted. After any update, the overall order is forced
     * to ANY once all four dimensions are ANY, whatever its previous value.
     */
    public void setAddressOrder(int i){
        if(i==ANY || i==IP || i==IP_GROUP || i==FQDN ){
            if(this.addressOrder > i || this.addressOrder<0){
                this.addressOrder = i;
            }
        }
        if(addressOrder==ANY && userOrder==ANY && ifaceOrder==ANY && deviceOrder==ANY){
            order= ANY;
        }
        
    }
    
    /**
     * Device ranks run from ANY (0) through ANY_MOBILE (5) and ANY_ANDROID_IOS (6) to DEVICE_GROUP
     * (7), and the lowest value received wins.
     */
    public void setDeviceOrder(int i){
        if(i==ANY || i==ANY_ANDROID_IOS || i==ANY_MOBILE || i==DEVICE_GROUP){
            if(this.deviceOrder > i || this.deviceOrder<0){
                this.deviceOrder = i;
            }
        }
        if(addressOrder==ANY && userOrder==ANY && ifaceOrder==ANY && deviceOrder==ANY){
            order= ANY;
        }
    }
    
    public void setUserOrder(int i){
        if(i==ANY || i==USER || i==USER_GROUP){
            if(this.userOrder > i || this.userOrder<0){
                this.userOrder = i;
            }
        }
        if(addressOrder==ANY && userOrder==ANY && ifaceOrder==ANY && deviceOrder==ANY){
            order= ANY;
        }
    }
    
    /**
     * addIface calls this directly for "Any", so the interface rank can drop to ANY without
     * lowering the overall order.
     */
    public void setIfaceOrder(int i){
        if(i==ANY || i==IFACE || i==IFACE_GROUP){
        if(this.ifaceOrder > i || this.ifaceOrder<0){
            this.ifaceOrder = i;
        }
        }
        if(addressOrder==ANY && userOrder==ANY && ifaceOrder==ANY && deviceOrder==ANY){
            order= ANY;
        }

    }
    
    
    public int getAddressOrder(){
        return addressOrder;
    }
    
    public int getUserOrder(){
        return userOrder;
    }
    public int getIfaceOrder(){
        return ifaceOrder;
    }

   public int getDeviceOrder(){
        return deviceOrder;
    }
    
    public int getOrder(){
        return order;
    }
    
    /**
     * All ranks are cleared first. Then the first stage that applies decides the ranks and
     * returns: Any everywhere, specific interfaces, specific users, specific devices, and finally
     * addresses. Later stages are skipped. For example, with interface [A] (one item), user U and
     * a host address, only the interface rank and order become IFACE (2), and the user and address
     * ranks stay NONE.
     */
    public void calculateOrder() {
        order = NONE;
        addressOrder = NONE;
        ifaceOrder   = NONE;
        userOrder    = NONE;
        deviceOrder = NONE;
        
        if (this.isAny()) {
            setOrder(ANY);

            return;
        }

        if (ifaces.size()>0 && !ifaces.contains("Any")) {
            // get the ifaces from the property manager
            for (Iterator iter = ifaces.iterator(); iter.hasNext();) {
                String element = (String) iter.next();
                InterfaceObj ifObj = (InterfaceObj) (propMgr.getProp("interface", element)); 
                if (ifObj != null) {
                    // An interface with one item ranks IFACE and one with several ranks
                    // IFACE_GROUP. A name with zero items, or one propMgr does not resolve, adds
                    // no rank. propMgr must be set here.
                    if (ifObj.getIfItemCount() == 1) {//could be custom or phy iface
                        setOrder(IFACE);
                    } else if (ifObj.getIfItemCount() > 1) {
                        setOrder(IFACE_GROUP);
                    }
                }
            }
            return;
        }

        if (users.size()>0 && !isAnyUser()) {// need to check the auth ones tooo
            // USER is used even when the list holds only groups, because the per-entry kinds are
            // not checked at this stage.
            setOrder(USER);

            return;
        }

        if (devices.size()>0 && !devices.contains("Any")) {
            // Any-Mobile takes precedence over Any-Android and Any-iOS. Any other device content
            // ranks DEVICE_GROUP.
            if (devices.contains("Any-Mobile")) {
             setOrder(ANY_MOBILE);

                return;
            } else {
                if (devices.contains("Any-Android") || devices.contains("Any-iOS")) {
                setOrder(ANY_ANDROID_IOS);

                return;
                } else {
                    setOrder(DEVICE_GROUP);
                       return;
                }

            }
        }

        if (addresses.size()>0 ) {
            Iterator it= addresses.iterator();
            while(it.hasNext()){
                String address=(String)it.next();
                // FQDN is checked before host. Any string that is neither an FQDN nor a host ranks
                // IP_GROUP here, including strings that addAddress left unranked. The lowest rank
                // over all addresses wins.
                if (WFSFQDNObj.isValidFQDN(address)) {
                  setOrder(FQDN);
                } else if (IpHelper.isValidHost(address)) {
                    setOrder(IP);
                } else {
                    setOrder(IP_GROUP);
                }
            }
                return;
        }

    }

    /**
     * Only an alias entry whose value is exactly "Any" counts, and null returns false because
     * instanceof is false for null.
     */
    public boolean isAnyUser( WFSAddr addr ){

        if( (addr instanceof WFSAddrAliasName) && 

            ((WFSAddrAliasName)addr).getValue().equals("Any") ){

            return true;

        }

        else{

            return false;

        }

    }

    /**
     * All user lists are cleared and the single Any marker is stored in users only. No rank is
     * set, so callers set ANY themselves when they need it.
     */
    public void setGroupAny(){

        users.removeAll( users );
        pptp.removeAll( pptp );
        sslvpn.removeAll(sslvpn);
        auth.removeAll( auth );
        ipsec.removeAll( ipsec );
        l2tp.removeAll(l2tp);
        ikev2.removeAll(ikev2);
        users.add( new WFSAddrAliasName("Any") );

    }

    /**
     * Scans until the first Any marker, and an empty list returns false.
     */
    public boolean isAnyUser(){


        boolean isAny = false;
        WFSAddr addr = null;

        Iterator i = users.iterator();

        while( i.hasNext() && !isAny ){

            addr = (WFSAddr)i.next();

            if( (addr instanceof WFSAddrAliasName) && ((WFSAddrAliasName)addr).getValue().equals("Any") ){

                isAny = true;

            }

        }

        return isAny;

    }

    public static void main( String[] args ){

        AliasIntersection x = new AliasIntersection();

    }

}
