/*
 * Wraps a NATLoadBalObj for display in a list: toString gives the object's name, and the tooltip
 * is either a shared localized text or the object's own description. The wrapper also keeps an
 * editable working list of WFSAddr members, seeded from the object's addresses, which callers can
 * add to, insert into, remove from or clear. clone gives the copy its own member list, while
 * copyContentTo makes the target share this entry's list.
 */
package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ListSnatEntry implements Cloneable
{
    static Logger logger = Logger.getLogger(ListSnatEntry.class);

    static final String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
    static ResourceBundle res = null;

    //set resource bundle support
    private static String toolTipText = "";                         //NOI18N

    static{
        try{
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }catch(Throwable e){
            logger.error(e.getMessage(), e);
        }
    }

    //other variables
    private IPropertyManager propManager;
    private NATLoadBalObj userObj;

    //comp
    private ArrayList tmpMembers = new ArrayList();
    private String toolTipTxt = "";

    static private void resourceDefaults(){
        //set resource bundle support
        toolTipText = "";                           //NOI18N
    }
    static private void initLocalization(){
        try{
            String str = null;
            str = LocalizeUtils.getResStr(res, "ListSnatEntry.ui.toolTipText");   //NOI18N
            if (str != null)
                toolTipText = str;
        }catch(Throwable e)               //catch any errors while loading localization
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }    

    private void initialize(){
        //comp
        updateToolTipTxt();
        
        //object contents
        NATLoadBalObj obj = userObj;
        WFSAddr[] addrs = WFSAddrUtils.toWFSAddrs(propManager, obj);
        // When toWFSAddrs returns null, the member list starts empty.
        if (addrs != null) {
            for (int i=0; i<addrs.length; i++)
                tmpMembers.add(addrs[i]);
        }
    }

    public ListSnatEntry(IPropertyManager propManager, NATLoadBalObj userObj)
    {
        Assert.isTrue(propManager != null);
        Assert.isTrue(userObj != null);

        this.propManager = propManager;
        this.userObj = userObj;

        initialize();
    }

    /**
     * Used only by clone, which fills every field right after creating the object.
     */
    private ListSnatEntry()
    {
    }

    @Override
    public String toString()
    {
        return userObj.getName();
    }

    public NATLoadBalObj getUserObj()
    {
        return userObj;
    }

    public String getToolTipTxt(){
        return toolTipTxt;
    }

    public void updateToolTipTxt(){
        // Predefined objects all get the same localized tooltip. Other objects get their
        // description, or "" when the description is null or empty.
        if (userObj.isPredefined())
            toolTipTxt = toolTipText;
        else{
            toolTipTxt = "";
            String str = userObj.getDescr();
            if (str != null  &&  str.length() > 0)
                toolTipTxt = str;
        }
    }

    public void addTmpMember(WFSAddr addr){
        if (addr != null)
            tmpMembers.add(addr);
    }
    public void removeTmpMember(WFSAddr addr){
        if (addr == null)
            return;
        // Removes only the first element equal to addr, so a duplicate stays in the list.
        tmpMembers.remove(addr);
    }
    public void insertTmpMemberAt(WFSAddr addr, int index){
        // index must be between 0 and the list size, otherwise ArrayList throws
        // IndexOutOfBoundsException.
        if (addr != null)
            tmpMembers.add(index, addr);
    }

    public void clearTmpMembers(){
        tmpMembers.clear();
    }
    public ArrayList getTmpMembers(){
        // Returns the live list, so any change the caller makes to it changes this entry.
        return tmpMembers;
    }

    // entries are equal when their user objects have the same name
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        NATLoadBalObj thatobj = ((ListSnatEntry)obj).getUserObj();
        if (getUserObj().getName().equals(thatobj.getName()))
            return true;
        return false;
    }

    public void copyContentTo(ListSnatEntry target){
        target.propManager = this.propManager;
        target.userObj = this.userObj;
        // The target now holds the same list instance, so later member edits made through either
        // entry show up in both.
        target.tmpMembers = this.tmpMembers;
        target.toolTipTxt = this.toolTipTxt;
    }
    @Override
    public Object clone(){
        ListSnatEntry copy = new ListSnatEntry();
        copy.propManager = this.propManager;
        copy.userObj = this.userObj;
        // Shallow copy: the copy can add or remove members on its own, but the WFSAddr elements
        // themselves are shared.
        copy.tmpMembers = (ArrayList)this.tmpMembers.clone();
        copy.toolTipTxt = this.toolTipTxt;
        return copy;
    }

}
