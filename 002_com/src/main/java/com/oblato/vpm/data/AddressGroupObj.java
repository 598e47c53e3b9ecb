/*
 * Models a named address group whose members are AddressGroupMembObj entries kept in order in a
 * Vector. Static factories check one address (IPv4 or IPv6 host, wildcard, network, range, domain
 * name or dynamic name) and return a one-member group, or null when the input is rejected. Members
 * can also be filled from WFSAddr values, stored through their string form, and read back as
 * WFSAddr objects by getAddrStrMembers. Most member accessors lock the Vector itself.
 * copyContentTo shares member objects with the target while clone copies each member, and equals
 * compares the header fields plus both member lists.
 */
package com.oblato.vpm.data;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrDynamicNetStr;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.fromto.WFSFQDNObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 
 * <p>
 * An object that represents an address group.
 * 
 */
public class AddressGroupObj extends DefaultUnicodeProperty implements Cloneable, Serializable {
    /**
     * Class-wide log4j logger; getAddrStrMembers writes member conversion failures here.
     */
    static Logger logger = Logger.getLogger(AddressGroupObj.class);

    /**
     * Tag handed to the superclass by the constructors, so every group carries this same tag.
     */
    public final static String TAG = "address-group";

    /**
     * Ordered member list. The accessors lock on this Vector object, while
     * setAddressGroupMembObjs, copyContentTo and clone install a new Vector reference instead of
     * editing the old one in place.
     */
    private Vector<AddressGroupMembObj> addressGroupMembs = new Vector<AddressGroupMembObj>();

    /**
     * Full constructor; the member list starts empty and is filled through the add or set methods.
     */
    public AddressGroupObj(String name, String descr, boolean predefined) {
        super(TAG, name, descr, predefined);
    }

    public AddressGroupObj(String name) {
        // A plain group: empty description and not predefined.
        this(name, "", false);
    }

    /**
     * Create a host ip address wildcard group
     */
    public static AddressGroupObj createHostIpAddrWildcardGrpObj(String name, String ip, String mask) {
        // Only a null ip makes this return null; neither string is checked for format, and the
        // mask is stored as passed, null included.
        if (ip == null) {
            return null;
        }
        ip = IpHelper.trimSpaces(ip);

        // create the member object
        AddressGroupMembObj addrObj = new AddressGroupMembObj();
        addrObj.setType("Host Wildcard IP Address");
        addrObj.setHostIP(ip);
        addrObj.setNetworkMask(mask);

        // create address group
        AddressGroupObj addrGrpObj = new AddressGroupObj(name);

        addrGrpObj.addAddressGroupMembObj(addrObj);

        return addrGrpObj;
    }

    /**
     * Create a host ip address group
     */
    public static AddressGroupObj createHostIpAddrGrpObj(String name, String ip) {
        AddressGroupMembObj addrObj = null;

        if (ip == null) {
            return null;
        }
        ip = IpHelper.trimSpaces(ip);

        // IPv4 is tried first, then IPv6: a string accepted by isValidIp is stored with setHostIP,
        // otherwise one accepted by isValidIPv6 with setHostIP6. Any other string leaves addrObj
        // null and the method returns null.
        if (IpHelper.isValidIp(ip)) { // IPv4 address
            addrObj = new AddressGroupMembObj();
            addrObj.setType("Host IP Address");
            addrObj.setHostIP(ip);
        } else if (IpHelper.isValidIPv6(ip)) { // IPv6 address
            addrObj = new AddressGroupMembObj();
            addrObj.setType("Host IPv6 Address");
            addrObj.setHostIP6(ip);
        }

        if (addrObj == null) {
            return null;
        }

        // create address group object
        AddressGroupObj addrGrpObj = new AddressGroupObj(name);

        addrGrpObj.addAddressGroupMembObj(addrObj);

        return addrGrpObj;
    }

    /**
     * Create an IP network address group
     */
    public static AddressGroupObj createNetIPAddrGrpObj(String name, String ip, String mask) {
        AddressGroupMembObj addrObj = null;
        AddressGroupObj addrGrpObj = null;

        if (ip == null) {
            return null;
        }
        if (mask == null) {
            return null;
        }
        ip = IpHelper.trimSpaces(ip);
        mask = IpHelper.trimSpaces(mask);
        if (!IpHelper.isValidIp(ip)) {
            return null;
        }
        if (!IpHelper.isValidIp(mask)) {
            return null;
        }

        // create the member object
        addrObj = new AddressGroupMembObj();
        addrObj.setType("IP Network Address");
        addrObj.setNetworkIP(ip);
        addrObj.setNetworkMask(mask);

        // create address group object
        addrGrpObj = new AddressGroupObj(name);

        addrGrpObj.addAddressGroupMembObj(addrObj);

        return addrGrpObj;
    }

    /**
     * Create an IPv6 network address group object
     */
    public static AddressGroupObj createNetIP6AddrGrpObj(String name, String ip) {
        AddressGroupMembObj addrObj = null;
        AddressGroupObj addrGrpObj = null;

        if (ip == null) {
            return null;
        }

        ip = IpHelper.trimSpaces(ip);
        // There is no mask argument, so the single ip string must carry the whole network and pass
        // isValidIPv6NetCDIR; it is then stored as one value with setNetworkIP6.
        if (!IpHelper.isValidIPv6NetCDIR(ip)) {
            return null;
        }

        // create the member object
        addrObj = new AddressGroupMembObj();
        addrObj.setType("IPv6 Network Address");
        addrObj.setNetworkIP6(ip);

        // create address group object
        addrGrpObj = new AddressGroupObj(name);

        addrGrpObj.addAddressGroupMembObj(addrObj);

        return addrGrpObj;
    }

    /**
     * Create Domain Address group
     */
    public static AddressGroupObj createFQDNAddrGrpObj(String name, String fqdn) {
        AddressGroupMembObj addrObj = null;

        if (fqdn == null) {
            return null;
        }
        // Domain names are trimmed with String.trim rather than IpHelper, then must pass
        // WFSFQDNObj.isValidFQDN or the method returns null.
        fqdn = fqdn.trim();
        if (WFSFQDNObj.isValidFQDN(fqdn)) {
            addrObj = new AddressGroupMembObj();
            addrObj.setType("Domain");
            addrObj.setFqdn(fqdn);
        }

        if (addrObj == null) {
            return null;
        }

        AddressGroupObj addrGrpObj = new AddressGroupObj(name);

        addrGrpObj.addAddressGroupMembObj(addrObj);

        return addrGrpObj;
    }

    /**
     * Create an IP Address Range
     */
    public static AddressGroupObj createRangeIpAddrGrpObj(String name, String startIp, String endIp) {
        AddressGroupMembObj addrObj = null;
        AddressGroupObj addrGrpObj = null;

        if (startIp == null) {
            return null;
        }
        if (endIp == null) {
            return null;
        }
        startIp = IpHelper.trimSpaces(startIp);
        endIp = IpHelper.trimSpaces(endIp);
        // Both ends must be of the same family: two IPv4 strings give an IP Address Range, two
        // IPv6 strings an IPv6 Address Range, and a mixed or invalid pair returns null.
        if (IpHelper.isValidIp(startIp) && IpHelper.isValidIp(endIp)) { // ipv4 address
            addrObj = new AddressGroupMembObj();
            addrObj.setType("IP Address Range");
            addrObj.setRangeIPStart(startIp);
            addrObj.setRangeIPEnd(endIp);
        } else if (IpHelper.isValidIPv6(startIp) && IpHelper.isValidIPv6(endIp)) { // ipv6 address
            addrObj = new AddressGroupMembObj();
            addrObj.setType("IPv6 Address Range");
            addrObj.setRangeIP6Start(startIp);
            addrObj.setRangeIP6End(endIp);
        }

        if (addrObj == null) {
            return null;
        }

        addrGrpObj = new AddressGroupObj(name);

        addrGrpObj.addAddressGroupMembObj(addrObj);

        return addrGrpObj;
    }

    public static AddressGroupObj createMicrosoft365AddrGroupObj() {
        // Shortcut for the predefined dynamic group whose single member holds the dynamic name
        // ms365.
        return createDynamicAddrGroupObj("Microsoft365", "Microsoft 365 Dynamic Addresses", "ms365");
    }

    public static AddressGroupObj createDynamicAddrGroupObj(String name, String descr, String dynamicAddName) {
        // Builds a predefined group with property 4 and one Dynamic Address member holding
        // dynamicAddName. getAddrStrMembers later turns that member into a WFSAddrDynamicNetStr,
        // and getDetails reports the description instead of the member.
        AddressGroupObj obj = new AddressGroupObj(name);
        obj.setDescr(descr);
        obj.setProperty(4);
        obj.setPredefined(true);
        AddressGroupMembObj member = new AddressGroupMembObj();
        member.setType("Dynamic Address");
        member.setDynamicAddress(dynamicAddName);
        obj.addAddressGroupMembObj(member);
        return obj;
    }

    /**
     * Set members that is a list of WFSAddr
     */
    public void setMembers(ArrayList list) {
        // Existing members are dropped first, so this replaces rather than appends. Each element
        // must be a WFSAddr or the cast throws, and only its toString form is kept as the member
        // value.
        this.clearAllAddressGroupMembObjs();

        for (Iterator iter = list.iterator(); iter.hasNext();) {
            AddressGroupMembObj obj = new AddressGroupMembObj();
            obj.setValue(((WFSAddr) iter.next()).toString());
            this.addAddressGroupMembObj(obj);
        }
    }

    /**
     * Set members that is an array of WFSAddr
     */
    public void setMembers(WFSAddr[] addrs) {
        // Same replacement as the list overload; a null array or a null element throws after the
        // old members have already been cleared.
        this.clearAllAddressGroupMembObjs();

        for (int i = 0; i < addrs.length; i++) {
            AddressGroupMembObj obj = new AddressGroupMembObj();
            obj.setValue(addrs[i].toString());
            this.addAddressGroupMembObj(obj);
        }
    }

    /*
     * Convert the address group to a list of its member's ip address strings, or an
     * expression. e.g. {ipaddrStr1, ipaddrStr2}, where ipaddrStr1 is 10.21.31.42 and
     * ipaddrStr2 is 192.168.33.0/255.255.255.0. Members that cannot be converted are
     * logged and skipped.
     */
    public ArrayList getAddrStrMembers() {
        ArrayList retVal = new ArrayList();

        AddressGroupMembObj[] members = this.getAddressGroupMembObjs();
        for (int i = 0; i < members.length; i++) {
            // A member whose addrStr is null is skipped silently. The member type, not the string,
            // decides whether a dynamic or an IP address object is built, and the result keeps
            // member order.
            String addrStr = members[i].addrStr();
            if (addrStr != null) {
                try {
                    if ("Dynamic Address".equals(members[i].getType())) {
                        retVal.add(new WFSAddrDynamicNetStr(addrStr));
                    } else {
                        retVal.add(WFSAddrFactory.createWFSAddrIpStr(addrStr));
                    }
                } catch (WFSAddrException e) {
                    // A failed conversion is printed and logged, then the loop goes on, so the
                    // result can be shorter than the member array.
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }
        }

        return retVal;
    }

    public void clearAllAddressGroupMembObjs() {
        synchronized (this.addressGroupMembs) {
            this.addressGroupMembs.clear();
        }
    }

    public AddressGroupMembObj[] getAddressGroupMembObjs() {
        synchronized (this.addressGroupMembs) {
            // Returns a snapshot array taken under the lock; changing the array does not change
            // the group, though the member objects themselves are shared.
            return (AddressGroupMembObj[]) this.addressGroupMembs.toArray(new AddressGroupMembObj[0]);
        }
    }

    public void setAddressGroupMembObjs(AddressGroupMembObj[] objs) {
        synchronized (this.addressGroupMembs) {
            // A new Vector is filled from the array, so later changes to the caller's array do not
            // reach the group.
            this.addressGroupMembs = new Vector<AddressGroupMembObj>();
            for (AddressGroupMembObj obj : objs) {
                this.addressGroupMembs.add(obj);
            }
        }
    }

    public boolean addAddressGroupMembObj(AddressGroupMembObj obj) {
        // Null members are refused with false; otherwise Vector.add is returned, which is always
        // true.
        if (obj == null) {
            return false;
        }

        synchronized (this.addressGroupMembs) {
            return this.addressGroupMembs.add(obj);
        }
    }

    public String getMembers() {
        // Each member's toString is wrapped as "(...) " with a trailing space, so two members give
        // "(a) (b) " and an empty group gives an empty string.
        StringBuffer buf = new StringBuffer();

        Enumeration enu = this.addressGroupMembs.elements();
        while (enu.hasMoreElements()) {
            buf.append("(" + ((AddressGroupMembObj) enu.nextElement()).toString() + ") ");
        }

        return buf.toString();
    }

    public String getDetails() {
        // Predefined groups, such as the dynamic ones, are shown by their description text instead
        // of their members.
        if (isPredefined()) {
            return getDescr();
        }

        StringBuffer buf = new StringBuffer();

        Enumeration enu = this.addressGroupMembs.elements();
        while (enu.hasMoreElements()) {
            buf.append("(" + ((AddressGroupMembObj) enu.nextElement()).getDetails() + ") ");
        }

        return buf.toString();
    }

    public void copyContentTo(AddressGroupObj obj) {
        if (obj == null) {
            return;
        }

        // Copies the header fields, then gives the target its own Vector holding the same member
        // objects, so later adds or removals are independent while edits to a shared member show
        // in both groups.
        obj.setName(getName());
        obj.setDescr(getDescr());
        obj.setPredefined(isPredefined());
        obj.setProperty(super.getProperty());

        obj.addressGroupMembs = (Vector<AddressGroupMembObj>) this.addressGroupMembs.clone();
    }

    @Override
    public Object clone() {
        // Unlike copyContentTo, each member is cloned, so the copy shares no member objects with
        // this group.
        AddressGroupObj obj = new AddressGroupObj(this.getName(), this.getDescr(), this.isPredefined());

        obj.setProperty(super.getProperty());

        obj.addressGroupMembs = new Vector<AddressGroupMembObj>();
        Enumeration enu = addressGroupMembs.elements();
        while (enu.hasMoreElements()) {
            AddressGroupMembObj elemObj = (AddressGroupMembObj) enu.nextElement();
            obj.addressGroupMembs.addElement((AddressGroupMembObj) elemObj.clone());
        }

        return obj;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEquals = false;

        if (obj == null) {
            isEquals = false;
        } else if (this == obj) {
            isEquals = true;
        } else if (obj instanceof AddressGroupObj) {
            AddressGroupObj compareObj = (AddressGroupObj) obj;

            // All four header fields must match and ConfigUtils.compareTwoLists must accept the
            // two member snapshots; an object of any other class is never equal.
            if (this.getName().equals(compareObj.getName()) && this.getDescr().equals(compareObj.getDescr())
                    && this.isPredefined() == compareObj.isPredefined()
                    && this.getProperty() == compareObj.getProperty()
                    && ConfigUtils.compareTwoLists(Arrays.asList(this.getAddressGroupMembObjs()),
                            Arrays.asList(compareObj.getAddressGroupMembObjs()))) {
                isEquals = true;
            }
        }

        return isEquals;
    }
}
