package com.oblato.vpm.ui.alias;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Entry in a list of user alias
 *
 *
 */
public class ListAliasEntry implements Cloneable {
    static Logger logger = Logger.getLogger(ListAliasEntry.class);
    static ResourceBundle res = null;
    final static String resourceFile = "com.oblato.vpm.ui.alias.Resource";

    // Localization
    private static String toolTipText;

    /** Property manager */
    private IPropertyManager propManager;

    /** Custom alias */
    private AliasTripletObj userObj;

    /** Resolved alias/members */
    private ArrayList tmpMembers = new ArrayList();

    /** Tooltip text, expected to describe built-in user aliases */
    private String toolTipTxt    = "";

    /** Is alias in use (i.e. used in policies), false by default */
    private boolean inUse = false;

    // Implementation

    /**
     * Constructs the list entry.
     * 
     * @param propertyManager configuration
     * @param userObj alias object 
     */
    public ListAliasEntry(IPropertyManager propertyManager, AliasTripletObj userObj) {
        // Both arguments are required; initialize() below dereferences userObj and uses
        // propManager to resolve members.
        Assert.isTrue(propertyManager != null);
        Assert.isTrue(userObj != null);

        this.propManager    = propertyManager;
        this.userObj        = userObj;

        // Must follow the field assignments, since initialize reads userObj and propManager.
        this.initialize();
    }

    /**
     * Default constructor. Used to create clone objects
     *
     */
    private ListAliasEntry() {}

    /**
     * Initialize the object
     *
     */
    private void initialize() {
        // The tooltip is set for every alias, including predefined ones, before the early return
        // below.
        updateToolTipTxt();

        // For predefined aliases tmpMembers stays empty after construction.
        if (getUserObj().isPredefined()) {
            // No members look up for read-only alias
            return;
        }

        // Look up the members ...
        AliasTripletObj aliasObj = getUserObj();
        ArrayList mems = aliasObj.getMembers();
        for (Object obj : mems) {
            // One raw member may resolve to several addresses, or to null, which is skipped.
            WFSAddr[] curr = WFSAddrUtils.toWFSAddrs(propManager, obj, null);
            if (curr != null) {
                for (int i = 0; i < curr.length; i++) {
                    // Duplicates across members collapse by WFSAddr.equals. For example, two
                    // members that both resolve to the same address give one entry. addTmpMember
                    // does not apply this check.
                    if (!this.tmpMembers.contains(curr[i])) this.tmpMembers.add(curr[i]);
                }
            }
        }
    }

    /**
     * Displays custom alias name - the list shows custom alias only;
     * 
     * @return string rep.
     */
    public String toString() {
        return getUserObj().getName();
    }

    /**
     * Returns the user's alias object
     * 
     * @return user's alias triplet
     */
    public AliasTripletObj getUserObj() {
        return this.userObj;
    }

    /**
     * Returns tooltip text
     * 
     * @return string
     */
    public String getToolTipTxt() {
        return this.toolTipTxt;
    }

    /**
     * Tells if this entry is presently used anywhere (refcount>0) in the current profile
     *
     * @return true if the alias is in use anywhere.
     *
     */
    public boolean isInUse() {
        return this.inUse;
    }

    /**
     * Flags this entry as in use anywhere (refcount>0) in the current profile
     *
     * @param inUse
     */
    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    /**
     * Method for updating the tool tip text
     * based on current contents - if needed
     * 
     */
    public void updateToolTipTxt() {
        // Tooltip text - use if needed
        // Built-in
        if (getUserObj().isPredefined()){
            this.toolTipTxt = toolTipText;
        } else {
            // User alias
            this.toolTipTxt = "";
            
            String descr = getUserObj().getDescr();
            // An empty description is treated like a missing one, so the tooltip stays "".
            if ((descr != null) && (descr.length() > 0)) {
                this.toolTipTxt = descr;
            }
        }
    }

    /**
     * Add a temporary member
     * @param addr member addr
     */
    public void addTmpMember(WFSAddr addr) {
        // Null addresses are ignored and never stored.
        if (addr == null) return;

        this.tmpMembers.add(addr);
    }

    /**
     * Removes a temporary member
     * 
     * @param addr member
     */
    public void removeTmpMember(WFSAddr addr) {
        if (addr == null) return;

        // ArrayList.remove removes only the first equal occurrence; a duplicate added through
        // addTmpMember stays.
        this.tmpMembers.remove(addr);
    }

    /**
     * Clears all temporary members
     *
     */
    public void clearTmpMembers() {
        this.tmpMembers.clear();
    }

    /**
     * Returns current members
     * 
     * @return members
     */
    public ArrayList getTmpMembers() {
        // This returns the live list, so changes made by the caller change this entry's members.
        return this.tmpMembers;
    }

    /**
     * ListAliasEntry is equal to another if they both
     * have the same name.
     */
    public boolean equals(Object obj) {
        // Equality is by alias name only; members, description and the in-use flag are not
        // compared.
        ListAliasEntry that = (ListAliasEntry)obj;
        AliasTripletObj aliasObj = that.getUserObj();

        return this.getUserObj().getName().equals(aliasObj.getName());
    }

    /**
     * Make a copy of the content of this object to the
     * argument passed in.
     *
     * @param obj the ListAliasEntry to be modified.
     */
    public void copyContentTo(ListAliasEntry obj) {
        obj.propManager = this.propManager;
        obj.userObj = this.userObj;
        // The member list is shared, not copied, so later changes through either entry show in
        // both. clone() copies it instead.
        obj.tmpMembers = this.tmpMembers;
        obj.toolTipTxt = this.toolTipTxt;
        obj.inUse = this.inUse;
    }

    /**
     * Clones this object.
     *
     * @return the cloned object.
     */
    public Object clone() {
        // The private constructor skips initialize(), so no member lookup or tooltip update runs;
        // every field is copied below.
        ListAliasEntry ret = new ListAliasEntry();
        ret.propManager = this.propManager;
        ret.userObj = this.userObj;
        // This is a shallow copy: the list is new, but its WFSAddr elements, userObj and
        // propManager are shared with the original.
        ret.tmpMembers = (ArrayList)this.tmpMembers.clone();
        ret.toolTipTxt = this.toolTipTxt;
        ret.inUse = this.inUse;

        return ret;
    }

    // Resource localization
    private static void resourceDefaults() {
        // Fallback
        toolTipText     = "Built-in alias";
    }

    private static void initLocalization() {
        try {
            String tmpStr = LocalizeUtils.getResStr(res, "ListAliasEntry.ui.toolTipText");
            if (tmpStr != null) toolTipText = tmpStr;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    static {
        try {
            // Localization
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

}
