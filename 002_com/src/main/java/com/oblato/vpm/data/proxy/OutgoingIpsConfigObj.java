/*
 * Holds outgoing-traffic IPS settings for two traffic kinds, IM and P2P, on top of the state kept
 * by IpsConfigObj. Each kind has an action string, a log/notification setting and a list of
 * selectable categories. A kind counts as enabled only through its categories: isImEnabled and
 * isP2pEnabled look for any selected entry, and there is no separate on/off flag. equals checks
 * this class's fields first and then defers to the superclass. copyContentTo gives the destination
 * the same list and log objects, while clone builds fresh copies after first copying superclass
 * state.
 */
package com.oblato.vpm.data.proxy;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.fromto.LogNotificationObj;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class OutgoingIpsConfigObj extends IpsConfigObj {
	static Logger logger = Logger.getLogger(OutgoingIpsConfigObj.class);

    // for IM
    private boolean enableSpywareProtection = true;
    /**
     * Action for IM traffic. The constructor starts it as the drop action, and setImAction turns
     * null into an empty string, so it stays non-null when set through these methods; equals calls
     * imAction.equals on it directly.
     */
    protected String imAction;
    protected LogNotificationObj imLogNotif;
    /**
     * Ordered IM categories. Order matters because equals compares the entries position by
     * position.
     */
    protected ArrayList<SelectableEntryObj> imCategories = new ArrayList<>();

    // for P2P
    protected String p2pAction;
    protected LogNotificationObj p2pLogNotif;
    protected ArrayList<SelectableEntryObj> p2pCategories = new ArrayList<>();

    /**
     * Titles passed to the LogNotificationObj constructor for the two default log/notification
     * settings.
     */
    protected static final String LOG_NOTF_TITLE_IM = "IM (Instant Messaging)";
    protected static final String LOG_NOTF_TITLE_P2P = "P2P (Peer-to-Peer)";

    /**
     * Both kinds start with the drop action and with logging and notification switched on.
     */
    public OutgoingIpsConfigObj() {
        this.imAction = ConfigConst.PROXY_RULE_ACTION_DROP;
        this.imLogNotif = new LogNotificationObj(LOG_NOTF_TITLE_IM);
        this.imLogNotif.setLogEnabled(true);
        this.imLogNotif.setNotificationEnabled(true);

        this.p2pAction = ConfigConst.PROXY_RULE_ACTION_DROP;
        this.p2pLogNotif = new LogNotificationObj(LOG_NOTF_TITLE_P2P);
        this.p2pLogNotif.setLogEnabled(true);
        this.p2pLogNotif.setNotificationEnabled(true);
    }

    public boolean isEnableSpywareProtection() {
        return this.enableSpywareProtection;
    }

    public void setEnableSpywareProtection(boolean enableSpywareProtection) {
        this.enableSpywareProtection = enableSpywareProtection;
    }

    // IM counts as enabled when at least one category is selected
    public boolean isImEnabled() {
        // Stops at the first selected entry, and an empty list yields false. Example: entries
        // [unselected, selected, unselected] return true after the second entry is checked.
        boolean result = false;
        Iterator<SelectableEntryObj> iteCategory = this.imCategories.iterator();
        SelectableEntryObj item;
        while (iteCategory.hasNext()) {
            item = iteCategory.next();
            if (item.isSelected()) {
                result = true;
                break;
            }
        }

        return result;
    }

    public String getImAction() {
        return this.imAction;
    }

    public void setImAction(String imAction) {
        if (imAction == null) {
            imAction = "";
        }

        // A value with surrounding spaces is stored without them, and an all-space value becomes
        // empty.
        this.imAction = imAction.trim();
    }

    public LogNotificationObj getImLogNotif() {
        return this.imLogNotif;
    }

    public void setImLogNotif(LogNotificationObj imLogNotif) {
        this.imLogNotif = imLogNotif;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds to it changes this object.
     */
    public ArrayList getImCategories() {
        return this.imCategories;
    }

    /**
     * Keeps the caller's list itself. A null list is accepted here, and equals treats two null
     * lists as equal.
     */
    public void setImCategories(ArrayList imCategories) {
        this.imCategories = imCategories;
    }

    /**
     * Replaces the list rather than emptying it, so a list handed out earlier by getImCategories
     * or shared through copyContentTo keeps its entries.
     */
    public void clearImCategories() {
        this.imCategories = new ArrayList<>();
    }

    /**
     * Null entries are ignored, so lists built this way hold no nulls; equals treats a null entry
     * on this side as unequal.
     */
    public void addImCategory(SelectableEntryObj entry) {
        if (entry == null) {
            return;
        }

        this.imCategories.add(entry);
    }

    // P2P counts as enabled when at least one category is selected
    public boolean isP2pEnabled() {
        // Same scan as isImEnabled, run over the P2P categories.
        boolean result = false;
        Iterator<SelectableEntryObj> iteCategory = this.p2pCategories.iterator();
        SelectableEntryObj item;
        while (iteCategory.hasNext()) {

            item = iteCategory.next();
            if (item.isSelected()) {
                result = true;
                break;
            }
        }

        return result;
    }

    public String getP2pAction() {
        return this.p2pAction;
    }

    public void setP2pAction(String p2pAction) {
        if (p2pAction == null) {
            p2pAction = "";
        }

        // Unlike setImAction, the value is kept untrimmed.
        this.p2pAction = p2pAction;
    }

    public LogNotificationObj getP2pLogNotif() {
        return this.p2pLogNotif;
    }

    public void setP2pLogNotif(LogNotificationObj p2pLogNotif) {
        this.p2pLogNotif = p2pLogNotif;
    }

    public ArrayList getP2pCategories() {
        return this.p2pCategories;
    }

    public void setP2pCategories(ArrayList p2pCategories) {
        this.p2pCategories = p2pCategories;
    }

    public void clearP2pCategories() {
        this.p2pCategories = new ArrayList<>();
    }

    public void addP2pCategory(SelectableEntryObj entry) {
        if (entry == null) {
            return;
        }

        this.p2pCategories.add(entry);
    }

    /**
     * Checks run in this order: the spyware flag, both actions, both log settings via sameContent,
     * then both category lists. The superclass comparison decides the result only when all of
     * these match.
     */
    public boolean equals(Object object) {
        if (!(object instanceof OutgoingIpsConfigObj)) {
            return false;
        }

        OutgoingIpsConfigObj dstObj = (OutgoingIpsConfigObj) object;
        if (this.enableSpywareProtection != dstObj.enableSpywareProtection) {
            return false;
        }
        if (!imAction.equals(dstObj.imAction)) {
            return false;
        }
        if (!p2pAction.equals(dstObj.p2pAction)) {
            return false;
        }
        if (!imLogNotif.sameContent(dstObj.imLogNotif)) {
            return false;
        }
        if (!p2pLogNotif.sameContent(dstObj.p2pLogNotif)) {
            return false;
        }

        // Null lists match only each other. Otherwise the sizes must agree and entries are
        // compared by index with equals, so the same categories in another order count as
        // different.
        if ((imCategories == null) && (dstObj.imCategories != null)) {
            return false;
        } else if ((imCategories != null) && (dstObj.imCategories == null)) {
            return false;
        } else if ((imCategories == null) && (dstObj.imCategories == null)) {
            // they're linking to nothing, ignore!!
        } else {
            // both are non-null, compare their contents (the lists)!!!
            if (imCategories.size() != dstObj.imCategories.size()) {
                return false;
            } else {
                SelectableEntryObj curSrcObj = null;
                for (int i = 0; i < imCategories.size(); i++) {
                    curSrcObj = imCategories.get(i);

                    if (curSrcObj == null) {
                        return false;
                    } else if (!curSrcObj.equals(dstObj.imCategories.get(i))) {
                        return false;
                    }
                }
            }
        }

        if ((p2pCategories == null) && (dstObj.p2pCategories != null)) {
            return false;
        } else if ((p2pCategories != null) && (dstObj.p2pCategories == null)) {
            return false;
        } else if ((p2pCategories == null) && (dstObj.p2pCategories == null)) {
            // they're linking to nothing, ignore!!
        } else {
            // both are non-null, compare their contents (the lists)!!!
            if (p2pCategories.size() != dstObj.p2pCategories.size()) {
                return false;
            } else {
                SelectableEntryObj curSrcObj = null;
                for (int i = 0; i < p2pCategories.size(); i++) {
                    curSrcObj = p2pCategories.get(i);

                    if (curSrcObj == null) {
                        return false;
                    } else if (!curSrcObj.equals(dstObj.p2pCategories.get(i))) {
                        return false;
                    }
                }
            }
        }

        return super.equals(object);
    }

    /**
     * Copies superclass state first, then assigns this object's log settings and category lists by
     * reference. Source and destination share them afterwards, so changing an entry in one shows
     * in the other. A null destination does nothing.
     */
    public void copyContentTo(OutgoingIpsConfigObj dstObj) {
        if (dstObj == null) {
            return;
        }

        super.copyContentTo(dstObj);

        dstObj.setEnableSpywareProtection(this.isEnableSpywareProtection());
        dstObj.setImAction(this.getImAction());
        dstObj.setImLogNotif(this.getImLogNotif());
        dstObj.setImCategories(this.getImCategories());
        dstObj.setP2pAction(this.getP2pAction());
        dstObj.setP2pLogNotif(this.getP2pLogNotif());
        dstObj.setP2pCategories(this.getP2pCategories());
    }

    public Object clone() {
        // Starts from a default instance and copies the enabled flag and the content from
        // copyContentTo. It then replaces the references shared by that call with cloned log
        // settings and new lists of cloned category entries.
        OutgoingIpsConfigObj clonedObj = new OutgoingIpsConfigObj();
        clonedObj.setIpsEnabled(this.isIpsEnabled());
        this.copyContentTo(clonedObj);

        clonedObj.setEnableSpywareProtection(this.isEnableSpywareProtection());
        clonedObj.setImAction(this.getImAction());
        clonedObj.setImLogNotif((LogNotificationObj) this.getImLogNotif().clone());
        // Each entry is cloned into a new list, so the clone's IM categories can be edited without
        // touching this object.
        Iterator<SelectableEntryObj> iteSrc = this.imCategories.iterator();
        SelectableEntryObj curSrcObj;
        SelectableEntryObj curDstObj;
        ArrayList<SelectableEntryObj> items = new ArrayList<>();
        while (iteSrc.hasNext()) {
            curSrcObj = iteSrc.next();
            curDstObj = (SelectableEntryObj) curSrcObj.clone();
            items.add(curDstObj);
        }
        clonedObj.setImCategories(items);

        clonedObj.setP2pAction(this.getP2pAction());
        clonedObj.setP2pLogNotif((LogNotificationObj) this.getP2pLogNotif().clone());

        iteSrc = this.p2pCategories.iterator();
        items = new ArrayList<>();
        while (iteSrc.hasNext()) {
            curSrcObj = iteSrc.next();
            curDstObj = (SelectableEntryObj) curSrcObj.clone();
            items.add(curDstObj);
        }
        clonedObj.setP2pCategories(items);

        return clonedObj;
    }
}
