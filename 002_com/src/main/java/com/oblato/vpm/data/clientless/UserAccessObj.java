/*
 * Records which app and group names one user may use, as a plain list of strings. The user name
 * starts as null, the list allows repeats, contains does an exact string match, and clone copies
 * the names into a new list.
 */
package com.oblato.vpm.data.clientless;

import java.util.ArrayList;
import java.util.List;

public class UserAccessObj implements Cloneable {
    private String userName;
    private List<String> appNameList = new ArrayList<>();

    public UserAccessObj(){

    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<String> getAppNameList(){
        return appNameList;
    }

    public void addAppName(String name){
        if(appNameList==null){
            appNameList = new ArrayList<>();
        }
        // Neither null nor repeated names are checked, so the same name can be listed twice, and
        // removeAppName then takes out only the first.
        appNameList.add(name);
    }
    public void removeAppName(String appName){
        if(appName==null)return;
        appNameList.remove(appName);
    }

    @Override
    public String toString(){
        return userName;
    }

    public boolean contains(String appName){
        if(appNameList==null) return false;
        if(appNameList.contains(appName))return true;
        return false;
    }

    @Override
    public Object clone(){
        UserAccessObj obj = new UserAccessObj();
        obj.userName = this.userName;
        // Copies each name into the copy's own list, so later edits to one list do not affect the
        // other.
        if(appNameList!=null && appNameList.size()>0){
            for (int i=0;i<appNameList.size();i++) {
                obj.addAppName(appNameList.get(i));
            }
        }
        return obj;
    }
}
