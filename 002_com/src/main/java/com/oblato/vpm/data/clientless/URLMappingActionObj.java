/*
 * Describes one URL mapping rule. It links an external host, port and URL to an internal host,
 * port, protocol and URL, and carries a certificate-trust flag, an email domain and a list of
 * from/to path rewrites. Two rules compare equal when either the name or the external host
 * matches, and URLMappingObj uses that to refuse such duplicates. The path rewrite list refuses an
 * entry whose source path is already present.
 */
package com.oblato.vpm.data.clientless;

import java.util.ArrayList;
import java.util.List;

public class URLMappingActionObj implements Cloneable {

    private String name;
    private String description;
    private boolean trustCert;
    private String extHost;
    private String extURL;
    private int extPort;
    private String intHost;
    private String intURL;
    private int intPort;
    private int intProto;
    private String emailDomain;
    private List<URLMappingFromToObj> urlMappingFromToList;

    public URLMappingActionObj(){
        name = "";
        description = "";
        trustCert = false;
        extHost = "";
        // The defaults are external port 443, internal port -1 and internal protocol 1. No setter
        // checks the values it is given.
        extPort = 443;
        intHost = "";
        intPort = -1;
        intProto = 1;
        emailDomain = "";
        intURL = "";
        extURL = "";
        urlMappingFromToList = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getTrustCert() {
        return trustCert;
    }

    public void setTrustCert(boolean trustCert) {
        this.trustCert = trustCert;
    }

    public String getExtHost(){
        return extHost;
    }

    public void setExtHost(String host){
        extHost = host;
    }

    public int getExtPort() {
        return extPort;
    }

    public void setExtPort(int extPort) {
        this.extPort = extPort;
    }

    public String getIntHost(){
        return intHost;
    }

    public void setIntHost(String host){
        intHost = host;
    }

    public int getIntPort(){
        return intPort;
    }

    public void setIntPort(int port){
        intPort = port;
    }

    public int getIntProto(){
        return intProto;
    }

    public void setIntProto(int proto){
        intProto = proto;
    }

    public String getEmailDomain() {
        return emailDomain;
    }

    public void setEmailDomain(String domain){
        emailDomain = domain;
    }

    public String getExtURL() {
        return extURL;
    }

    public void setExtURL(String extURL) {
        this.extURL = extURL;
    }

    public String getIntURL() {
        return intURL;
    }

    public void setIntURL(String intURL) {
        this.intURL = intURL;
    }

    public List<URLMappingFromToObj> getUrlMappingFromToList(){
        return urlMappingFromToList;
    }

    public void setUrlMappingFromToList(List<URLMappingFromToObj> list){
        urlMappingFromToList = list;
    }

    public void addURLMappingFromToObj(URLMappingFromToObj urlMappingFromToObj){
        if(urlMappingFromToObj==null)return;
        // Rebuilds the list if setUrlMappingFromToList stored null.
        if(urlMappingFromToList==null){
            urlMappingFromToList = new ArrayList<>();
        }

        synchronized (urlMappingFromToList){
            // URLMappingFromToObj compares by its from path, so a second entry for a path that is
            // already mapped is ignored, even if its target differs.
            if(urlMappingFromToList.contains(urlMappingFromToObj))return;
            urlMappingFromToList.add(urlMappingFromToObj);
        }

    }

    public void clearUrlMappingFromToList(){
        // Empties the list in place, so a caller that took the list from getUrlMappingFromToList
        // also sees it empty.
        if(urlMappingFromToList==null)return;
        urlMappingFromToList.clear();
    }

    @Override
    public Object clone(){
        URLMappingActionObj o = new URLMappingActionObj();
        o.setName(getName());
        o.setDescription(getDescription());
        o.setExtHost(getExtHost());
        o.setExtPort(getExtPort());
        o.setEmailDomain(getEmailDomain());
        o.setIntHost(getIntHost());
        o.setIntPort(getIntPort());
        o.setIntProto(getIntProto());
        o.setTrustCert(getTrustCert());
        o.setExtURL(getExtURL());
        o.setIntURL(getIntURL());

        // The path entries are added as the same instances, not copies, so the clone and this rule
        // share them. Adding through the method also drops any entry that repeats an earlier
        // source path.
        for(URLMappingFromToObj fromTo: urlMappingFromToList){
            o.addURLMappingFromToObj(fromTo);
        }

        return o;
    }

    @Override
    public boolean equals(Object object) {
        boolean equalResult = false;
        if (object == null) {
            equalResult = false;
        } else if (this == object) {
            equalResult = true;
        } else if (object instanceof URLMappingActionObj) {
            URLMappingActionObj urlMappingActionObj = (URLMappingActionObj) object;
            // Two rules are equal when either the name or the external host matches; both need not
            // match. Example: rules ("a", "h1") and ("b", "h1") are equal, so URLMappingObj would
            // refuse the second, and ("a", "h1") and ("a", "h2") are also equal.
            if (this.getName().equals(urlMappingActionObj.getName()) || this.getExtHost().equals(urlMappingActionObj.getExtHost())) {
                equalResult = true;
            }
        }
        return equalResult;
    }

}
