/*
 * Top-level settings for clientless access: an enabled flag, a user-access restriction flag, a
 * session limit, the app groups, the per-user access entries and one URL mapping configuration.
 * App groups and user entries are added through methods that lock the list and skip duplicates.
 * Group duplicates are decided by group name, user duplicates only by instance. The lookup methods
 * find which users reference an app or a group by scanning each user's name list. clone copies the
 * groups and users but shares the URL mapping object.
 */
package com.oblato.vpm.data.clientless;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ClientlessVpnObj implements Cloneable{
    static Logger logger = Logger.getLogger(ClientlessVpnObj.class);

    /**
     * Fixed identifier for this block of settings. Nothing in this class reads it.
     */
    public static final String TAG = "clientless-vpn";
    private Boolean enabled;
    private Boolean restrictUserAccess;
    private int maxHostSessions;
    private List<AppGroupObj> appGroupList = new ArrayList<>();
    private List<UserAccessObj> userAccessList = new ArrayList<>();
    private URLMappingObj urLMappingObj;

    public ClientlessVpnObj(){
        enabled = false;
        restrictUserAccess = false;
        // The default limit is 20. The class stores any value it is given without checking it.
        maxHostSessions = 20;
        appGroupList = new ArrayList<>();
        userAccessList = new ArrayList<>();
        urLMappingObj = new URLMappingObj();
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public List<AppGroupObj> getAppGroupList() {
        return appGroupList;
    }

    public void setAppGroupList(List<AppGroupObj> appGroupList) {
        this.appGroupList = appGroupList;
    }

    public void addAppGroupObj(AppGroupObj appGroup){
        if(appGroup==null)return;
        // Group duplicates are detected by name through AppGroupObj.equals, so a second group with
        // an existing name is ignored.
        synchronized (appGroupList){
            if(appGroupList.contains(appGroup))return;
            appGroupList.add(appGroup);
        }

    }
    public void removeAppGroupObj(AppGroupObj appGroup){
        if(appGroup == null)return;
        synchronized (appGroupList){
            if(!appGroupList.contains(appGroup))return;
            appGroupList.remove(appGroup);
        }
    }

    /**
     * Swaps the group in place at the old group's index. The old group is found by name, and only
     * oldAppGroup is checked for null.
     */
    public void updateAppGroupObj(AppGroupObj oldAppGroup, AppGroupObj newAppGroup){
        if(oldAppGroup == null)return;
        synchronized (appGroupList){
            if(!appGroupList.contains(oldAppGroup))return;
            appGroupList.set(appGroupList.indexOf(oldAppGroup), newAppGroup);
        }
    }
    public List<UserAccessObj> getUserAccessList() {
        return userAccessList;
    }

    public void setUserAccessList(List<UserAccessObj> userAccessList) {
        this.userAccessList = userAccessList;
    }

    public void addUserAccessObj(UserAccessObj userAccess){
        if(userAccess==null)return;
        // Recreates the list if setUserAccessList stored null, so the lock below has an object to
        // hold.
        if(userAccessList==null){
            userAccessList = new ArrayList<>();
        }
        synchronized (userAccessList){
            // UserAccessObj does not override equals, so only the same instance is rejected. Two
            // entries for the same user name can both be stored.
            if(userAccessList.contains(userAccess))return;
            userAccessList.add(userAccess);
        }

    }

    public boolean containsUser(String user){
        if(user==null)return false;
        synchronized (userAccessList){
            for(UserAccessObj obj: userAccessList){
                // User names are matched exactly and case-sensitively.
                if(obj.getUserName().equals(user))return true;
            }
        }
        return false;
    }
    /**
     * Returns null for a null name. Otherwise it returns a list, empty when no user lists the app,
     * with each user at most once and in the order of userAccessList.
     */
    public List<UserAccessObj> getUserAccessListByApp(String appName){
        if(appName==null)return null;
        List<UserAccessObj> objList = new ArrayList<>();
        synchronized (userAccessList){
            for(UserAccessObj obj: userAccessList){
                if(obj.contains(appName)){
                    if(objList.contains(obj))continue;
                    objList.add(obj);
                }
            }
        }

        return objList;
    }

    /**
     * A user is included if their name list holds the group's name or the name of any app in the
     * group. Example: for a group "ops" holding apps "ssh1" and "web1", a user listing only "web1"
     * and a user listing only "ops" are both returned, each once.
     */
    public List<UserAccessObj> getUserAccessListByGroup(AppGroupObj appGroup){
        if(appGroup==null)return null;
        List<UserAccessObj> objList = new ArrayList<>();
        List<AppGroupObj.AppObj> appList = appGroup.getAppList();
        synchronized (userAccessList){
            for(UserAccessObj obj: userAccessList){
                if(obj.contains(appGroup.getGroupName())){
                    if(objList.contains(obj))continue;
                    objList.add(obj);
                }

                for(AppGroupObj.AppObj appObj: appList){
                    if(obj.contains(appObj.getAppName())){
                        if(objList.contains(obj))continue;
                        objList.add(obj);
                    }
                }
            }
        }

        return objList;
    }

    public Boolean getRestrictUserAccess() {
        return restrictUserAccess;
    }

    public void setRestrictUserAccess(Boolean restrictUserAccess) {
        this.restrictUserAccess = restrictUserAccess;
    }

    public int getMaxHostSessions() {
        return maxHostSessions;
    }

    public void setMaxHostSessions(int maxHostSessions) {
        this.maxHostSessions = maxHostSessions;
    }

    public URLMappingObj getUrlMappingObj() {
        return urLMappingObj;
    }

    public void setUrlMappingObj(URLMappingObj urlMappingObj) {
        this.urLMappingObj = urlMappingObj;
    }

    /**
     * The clone gets new group objects and new user entries. The cloned groups still share their
     * AppObj instances, and the URL mapping is the same object as here, so changes to either show
     * up in both.
     */
    public ClientlessVpnObj clone(){
        ClientlessVpnObj obj = new ClientlessVpnObj();
        obj.setEnabled(getEnabled());
        obj.setRestrictUserAccess(getRestrictUserAccess());
        obj.setMaxHostSessions(getMaxHostSessions());

        for(AppGroupObj group: appGroupList){
            obj.addAppGroupObj(group.clone());
        }

        for(UserAccessObj userAccessObj: userAccessList){
            obj.addUserAccessObj((UserAccessObj) userAccessObj.clone());
        }

        obj.setUrlMappingObj(getUrlMappingObj());

        return obj;
    }
}
