/*
 * Extends the outgoing IPS configuration with three flags that record whether the client, server
 * and common signature databases are used. equals, copyContentTo and clone each handle these flags
 * alongside the inherited settings. As a result, two objects that differ in only one flag are not
 * equal, and any copy or clone carries all three flags.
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
    private boolean clientSignatureDbUsed = false;
    private boolean serverSignatureDbUsed = false;
    private boolean commonSignatureDbUsed = false;

    public HttpIpsConfigObjObs() {
        super();
    }

    public boolean isClientSignatureDbUsed() {
        return clientSignatureDbUsed;
    }

    public void setClientSignatureDbUsed(boolean clientSignatureDbUsed) {
        this.clientSignatureDbUsed = clientSignatureDbUsed;
    }

    public boolean isServerSignatureDbUsed() {
        return serverSignatureDbUsed;
    }

    public void setServerSignatureDbUsed(boolean serverSignatureDbUsed) {
        this.serverSignatureDbUsed = serverSignatureDbUsed;
    }

    public boolean isCommonSignatureDbUsed() {
        return commonSignatureDbUsed;
    }

    public void setCommonSignatureDbUsed(boolean commonSignatureDbUsed) {
        this.commonSignatureDbUsed = commonSignatureDbUsed;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object arg0) {
        // The instanceof test also rejects null. The three flags are compared first, then the
        // decision passes to super.equals.
        if (!(arg0 instanceof HttpIpsConfigObjObs)) {
            return false;
        }
        HttpIpsConfigObjObs obj = (HttpIpsConfigObjObs) arg0;
        if (clientSignatureDbUsed != obj.clientSignatureDbUsed) {
            return false;
        }
        if (serverSignatureDbUsed != obj.serverSignatureDbUsed) {
            return false;
        }
        if (commonSignatureDbUsed != obj.commonSignatureDbUsed) {
            return false;
        }
        return super.equals(arg0);
    }

    public void copyContentTo(HttpIpsConfigObjObs proxyObj) {
        // A null target is ignored without any error.
        if (proxyObj == null)
            return;
        // The inherited content is copied first, then the spyware setting and the three flags are
        // set directly on the target.
        super.copyContentTo(proxyObj);

        proxyObj.setEnableSpywareProtection(isEnableSpywareProtection());
        proxyObj.setClientSignatureDbUsed(isClientSignatureDbUsed());
        proxyObj.setServerSignatureDbUsed(isServerSignatureDbUsed());
        proxyObj.setCommonSignatureDbUsed(isCommonSignatureDbUsed());
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() {
        // Builds a new object and copies fields one at a time. Actions and flags are copied by
        // value, while the log notifications and each category entry are copied through their own
        // clone. The new lists and entries are therefore not shared with this object.
        HttpIpsConfigObjObs obj = new HttpIpsConfigObjObs();

        obj.setIpsEnabled(super.isIpsEnabled());
        obj.setEnableSpywareProtection(super.isEnableSpywareProtection());
        obj.setImAction(super.getImAction());
        // Calls clone on the notification objects, so getImLogNotif and getP2pLogNotif must return
        // non-null values here.
        obj.setImLogNotif((LogNotificationObj) super.getImLogNotif().clone());
        ArrayList innerList = new ArrayList();
        // Reads the inherited imCategories field directly, and later p2pCategories the same way.
        // Every element must be a SelectableEntryObj, or the cast throws.
        for (Iterator i = super.imCategories.iterator(); i.hasNext();) {
            SelectableEntryObj item = (SelectableEntryObj) ((SelectableEntryObj) i.next()).clone();
            innerList.add(item);
        }
        obj.setImCategories(innerList);
        obj.setP2pAction(super.getP2pAction());
        obj.setP2pLogNotif((LogNotificationObj) super.getP2pLogNotif().clone());
        obj.setClientSignatureDbUsed(this.isClientSignatureDbUsed());
        obj.setServerSignatureDbUsed(this.isServerSignatureDbUsed());
        obj.setCommonSignatureDbUsed(this.isCommonSignatureDbUsed());

        ArrayList innerList2 = new ArrayList();
        for (Iterator i = super.p2pCategories.iterator(); i.hasNext();) {
            SelectableEntryObj item = (SelectableEntryObj) ((SelectableEntryObj) i.next()).clone();
            innerList2.add(item);
        }
        obj.setP2pCategories(innerList2);

        return obj;
    }

}
