/*
 * Extends OutgoingIpsConfigObj with three flags that record whether the client, server and common
 * signature databases are in use, and carries those flags through equality, copying and cloning.
 * equals checks the three flags before deferring to the parent comparison. copyContentTo and clone
 * both transfer the flags along with the spyware setting. clone also rebuilds the IM and P2P
 * category lists from clones of each entry, so the copy does not share entries with the original.
 */
package com.oblato.vpm.ui.ips;

import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.proxy.OutgoingIpsConfigObj;
import com.oblato.vpm.data.proxy.SelectableEntryObj;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

class HttpIpsConfigObjObs extends OutgoingIpsConfigObj {
    static Logger logger = Logger.getLogger(HttpIpsConfigObjObs.class);

    /**
     * All three flags start false in a new object.
     */
    private boolean clientSignatureDbUsed = false;

    private boolean serverSignatureDbUsed = false;

    private boolean commonSignatureDbUsed = false;

    
    public HttpIpsConfigObjObs() {
    }

    /**
     * @return Returns the clientSignatureDbUsed.
     */
    public boolean isClientSignatureDbUsed() {
        return clientSignatureDbUsed;
    }

    /**
     * @param clientSignatureDbUsed The clientSignatureDbUsed to set.
     */
    public void setClientSignatureDbUsed(boolean clientSignatureDbUsed) {
        this.clientSignatureDbUsed = clientSignatureDbUsed;
    }

    /**
     * @return Returns the serverSignatureDbUsed.
     */
    public boolean isServerSignatureDbUsed() {
        return serverSignatureDbUsed;
    }

    /**
     * @param serverSignatureDbUsed The serverSignatureDbUsed to set.
     */
    public void setServerSignatureDbUsed(boolean serverSignatureDbUsed) {
        this.serverSignatureDbUsed = serverSignatureDbUsed;
    }

    /**
     * @return Returns the commonSignatureDbUsed.
     */
    public boolean isCommonSignatureDbUsed() {
        return commonSignatureDbUsed;
    }

    /**
     * @param commonSignatureDbUsed The commonSignatureDbUsed to set.
     */
    public void setCommonSignatureDbUsed(boolean commonSignatureDbUsed) {
        this.commonSignatureDbUsed = commonSignatureDbUsed;
    }

    public boolean equals(Object obj) {
        // The other object must be this subclass, so a plain OutgoingIpsConfigObj is never equal
        // to one of these, even when the parent fields match.
        if (!(obj instanceof HttpIpsConfigObjObs))
            return false;

        HttpIpsConfigObjObs h = (HttpIpsConfigObjObs) obj;

        if (clientSignatureDbUsed != h.clientSignatureDbUsed)
            return false;
        if (serverSignatureDbUsed != h.serverSignatureDbUsed)
            return false;
        if (commonSignatureDbUsed != h.commonSignatureDbUsed)
            return false;

        return super.equals(obj);
    }

    public void copyContentTo(HttpIpsConfigObjObs h) {
        if (h == null)
            return;

        // The parent copy runs first and the subclass fields are then set on top; a null target is
        // ignored.
        super.copyContentTo(h);

        h.setEnableSpywareProtection(isEnableSpywareProtection());
        h.setClientSignatureDbUsed(isClientSignatureDbUsed());
        h.setServerSignatureDbUsed(isServerSignatureDbUsed());
        h.setCommonSignatureDbUsed(isCommonSignatureDbUsed());
    }

    public Object clone() {
        // The clone is built field by field rather than through the parent, so any parent field
        // not set below keeps its default value in the clone.
        HttpIpsConfigObjObs c = new HttpIpsConfigObjObs();

        c.setIpsEnabled(this.isIpsEnabled());
        c.setEnableSpywareProtection(this.isEnableSpywareProtection());

        c.setImAction(this.getImAction());
        // Both log-notification objects must be non-null because clone is called on them directly.
        c.setImLogNotif((LogNotificationObj) this.getImLogNotif().clone());

        // Each IM category entry is cloned, so the list must be non-null and hold only
        // SelectableEntryObj items, or the cast throws.
        Iterator imIter = this.imCategories.iterator();
        ArrayList l1 = new ArrayList();
        while (imIter.hasNext()) {
            SelectableEntryObj so = (SelectableEntryObj) imIter.next();
            l1.add((SelectableEntryObj) so.clone());
        }
        c.setImCategories(l1);

        c.setP2pAction(this.getP2pAction());
        c.setP2pLogNotif((LogNotificationObj) this.getP2pLogNotif().clone());

        c.setClientSignatureDbUsed(this.isClientSignatureDbUsed());
        c.setServerSignatureDbUsed(this.isServerSignatureDbUsed());
        c.setCommonSignatureDbUsed(this.isCommonSignatureDbUsed());

        // P2P categories get the same per-entry copy as the IM list, with the same non-null and
        // element-type requirements.
        Iterator p2pIter = this.p2pCategories.iterator();
        ArrayList l2 = new ArrayList();
        while (p2pIter.hasNext()) {
            SelectableEntryObj so = (SelectableEntryObj) p2pIter.next();
            l2.add((SelectableEntryObj) so.clone());
        }
        c.setP2pCategories(l2);

        return c;
    }    
}
