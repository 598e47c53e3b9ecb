/*
 * Holds the URL mapping settings: an enabled flag, an int mapping action (0 by default), a
 * createdApp flag and the list of mapping rules. Rules are added through a method that locks the
 * list and skips a rule whose name or external host matches one already present. clone copies each
 * rule with the rule's own clone, so the copy's rules are separate objects, though each still
 * shares its from/to entries with the original.
 */
package com.oblato.vpm.data.clientless;

import java.util.ArrayList;
import java.util.List;

public class URLMappingObj implements Cloneable {
    private Boolean enabled;
    private int mappingAction;
    private List<URLMappingActionObj> urlMappingActionList;
    private boolean createdApp;

    public URLMappingObj(){
        enabled = false;
        urlMappingActionList = new ArrayList<>();
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public int getMappingAction() {
        return mappingAction;
    }

    public void setMappingAction(int mappingAction) {
        this.mappingAction = mappingAction;
    }

    public List<URLMappingActionObj> getUrlMappingActionList() {
        return urlMappingActionList;
    }

    public void setUrlMappingActionList(List<URLMappingActionObj> urlMappingActionList) {
        this.urlMappingActionList = urlMappingActionList;
    }

    public void addUrlMappingActionObj(URLMappingActionObj urlMappingActionObj){
        if(urlMappingActionObj==null)return;
        // Rebuilds the list if setUrlMappingActionList stored null.
        if(urlMappingActionList==null){
            urlMappingActionList = new ArrayList<>();
        }
        synchronized (urlMappingActionList){
            if(urlMappingActionList.contains(urlMappingActionObj))return;
            urlMappingActionList.add(urlMappingActionObj);
        }

    }

    public void clearUrlMappingActionList(){
        if(urlMappingActionList==null)return;
        urlMappingActionList.clear();
    }

    public Object clone(){
        URLMappingObj o = new URLMappingObj();
        o.setEnabled(getEnabled());
        o.setMappingAction(getMappingAction());
        o.setCreatedApp(getCreatedApp());

        // A null list gives a copy with an empty list. Rules go through addUrlMappingActionObj, so
        // a rule equal to an earlier one is left out of the copy.
        if(urlMappingActionList!=null)
        for(URLMappingActionObj obj: urlMappingActionList){
            o.addUrlMappingActionObj((URLMappingActionObj) obj.clone());
        }

        return o;
    }

    public boolean getCreatedApp() {
        return createdApp;
    }

    public void setCreatedApp(boolean createdApp) {
        this.createdApp = createdApp;
    }
}
