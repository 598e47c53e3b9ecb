/*
 * Keeps a named alias object, tagged "wfs-alias", together with a list of member addresses.
 * Members enter either as strings, which become an IP address or an alias-name address, or as
 * WFSAddr objects. Only addresses that implement WFSAliasMemberItem are stored. Readers get array
 * snapshots taken under the list lock. copyContentTo and clone transfer the name, description,
 * predefined flag and members to another instance.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.util.IpHelper;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.util.Assert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class AliasObj extends DefaultProperty implements Cloneable, Serializable {
    public static final String TAG = "wfs-alias";

    /**
     * Raw list of WFSAddr members; getMembers, clearMembers and addMember lock on it.
     */
    private ArrayList membs = new ArrayList();

    public AliasObj(String name, String descr, boolean isPred) {
        super(TAG, name, descr, isPred);
    }

    public AliasObj(String name) {
        this(name, "", false);
    }

    public void clearMembers() {
        synchronized (membs) {
            membs.clear();
        }
    }

    public WFSAddr[] getMembers() {
        synchronized (membs) {
            return (WFSAddr[]) membs.toArray(new WFSAddr[0]);
        }
    }

    public boolean hasMembers() {
        return !membs.isEmpty();
    }

    /**
     * A string that IpHelper accepts as an address is built through the factory, and anything else
     * becomes an alias name. The result is false when the built address is not an alias member
     * item.
     */
    public boolean addMember(String s) throws WFSAddrException {
        Assert.isTrue(s != null);
        WFSAddr addr = null;
        if (IpHelper.validAddrStr(s))
            addr = WFSAddrFactory.createWFSAddrIpStr(s);
        else
            addr = new WFSAddrAliasName(s);
        return addMember(addr);
    }

    /**
     * Adds the member if it is an alias member item; duplicates are not checked.
     * Returns false for null or for addresses that cannot be alias members.
    */
    public boolean addMember(WFSAddr membToAdd) {
        if (membToAdd == null)
            return false;
        if (!(membToAdd instanceof WFSAliasMemberItem))
            return false;
        synchronized (membs) {
            return membs.add(membToAdd);
        }
    }

    /** not synchronized */
    public boolean membExist(WFSAddr membToFind) {
        WFSAddr[] addrs = (WFSAddr[]) membs.toArray(new WFSAddr[0]);
        for (int i=0; i<addrs.length; i++) { 
            if (membToFind.equals(addrs[i]))
                return true;
        }
        return false;
    }

    public void removeMemb(WFSAddr membToRemove) {
        if (membToRemove == null)
            return;
        membs.remove(membToRemove);
    }

    public void copyContentTo(AliasObj obj2) {
        if (obj2 == null)
            return;
        obj2.setName(getName());
        obj2.setDescr(getDescr());
        obj2.setPredefined(isPredefined());
        // ArrayList.clone copies the list but not its elements, so both objects then hold the same
        // member instances.
        obj2.membs = (ArrayList)(membs.clone());
    }
    public Object clone() {
        AliasObj clonedObj = new AliasObj(getName(), getDescr(), isPredefined());
        WFSAddr item;
        for (Iterator it = membs.iterator(); it.hasNext();) {
            item = (WFSAddr)it.next();
            // Each member is cloned, so unlike copyContentTo the clone shares no member objects
            // with this one.
            clonedObj.addMember((WFSAddr)item.clone());
        }
        return clonedObj;
    }
}
