/*
 * Holds a named group of clientless applications and the app types that can be listed in it: a
 * base AppObj with name, description, icon and type, plus web, RDP and SSH variants that add
 * connection settings. Group and app identity are by name alone, because both equals methods
 * compare only groupName or appName. The list operations in AppGroupObj rely on that, so contains,
 * indexOf and remove treat two apps with the same name as one entry. Each clone method builds a
 * new object through setters rather than Object.clone, and the group clone copies its list but not
 * the apps in it.
 */
package com.oblato.vpm.data.clientless;

import java.util.ArrayList;
import java.util.List;

public class AppGroupObj implements Cloneable {
    /**
     * Starts as an empty string rather than null, so toString and equals can read it right after
     * construction.
     */
    private String groupName;
    /**
     * Initialised here and again in the constructor. setAppList replaces this instance, which also
     * changes the object that addAppList and updateApp lock on.
     */
    private List<AppObj> appList = new ArrayList<>();

    public AppGroupObj(){
        groupName = "";
        appList = new ArrayList<>();
    }

    public String getGroupName(){
        return groupName;
    }

    public void setGroupName(String name){
        groupName = name;
    }

    public void setAppList(List<AppObj> list){
        appList = list;
    }

    public List<AppObj> getAppList(){
        return appList;
    }

    /**
     * Looks up by exact, case-sensitive name and returns the first match. A null name yields a
     * fresh empty AppObj, while a name with no match yields null, so callers must handle both
     * outcomes.
     */
    public AppObj getAppByName(String appName){
        if(appName==null)return new AppObj();
        for(AppObj app: appList){
            if(app.getAppName().equals(appName))return app;
        }
        return null;
    }

    public void addAppList(AppObj appObj) {
        if(appObj==null)return;

        // The lock is the list object itself, so for callers that lock the same list the contains
        // check and the add happen as one step. contains uses AppObj.equals, so an app whose name
        // is already present is silently ignored.
        synchronized (appList){
            if(appList.contains(appObj))return;
            appList.add(appObj);
        }
    }

    public void removeApp(AppObj appObj) {
        if(appObj==null)return;
        // remove also goes through AppObj.equals, so it drops the first app with the same name,
        // even if that is a different instance.
        appList.remove(appObj);
    }

    public void updateApp(AppObj oldApp, AppObj newApp){
        if(oldApp==null || newApp==null)return;

        // Replaces the entry in place and keeps the old entry's position. Example: for the list
        // [a, b, c], updateApp(b2, x), where b2 has b's name, puts x at index 1 and gives [a, x,
        // c]. The new app is not checked against the others, so it may share a name with another
        // entry.
        synchronized (appList){
            if(!appList.contains(oldApp))return;
            appList.set(appList.indexOf(oldApp), newApp);
        }
    }

    @Override
    public String toString(){
        return getGroupName();
    }

    /**
     * Copies the name and builds a new list, but the list holds the same AppObj instances, so
     * editing an app through the clone also changes it in this group. Going through addAppList
     * drops any later entry whose name repeats an earlier one.
     */
    public AppGroupObj clone(){
        AppGroupObj obj = new AppGroupObj();
        obj.setGroupName(getGroupName());

        for(AppObj app: appList){
            obj.addAppList(app);
        }
        return obj;
    }

    /**
     * Groups are equal when their names match exactly. The app lists are ignored.
     */
    public boolean equals(Object object) {
        boolean equalResult = false;
        if (object == null) {
            equalResult = false;
        } else if (this == object) {
            equalResult = true;
        } else if (object instanceof AppGroupObj) {
            AppGroupObj appGroupObj = (AppGroupObj) object;
            if (this.getGroupName().equals(appGroupObj.getGroupName()))
                equalResult = true;
        }
        return equalResult;
    }

    /**
     * Base entry for an application. The subclasses add protocol-specific settings and inherit
     * this name-based equality.
     */
    public static class AppObj implements Cloneable{
        private String appName;
        private String description;
        private int customIcon;
        private int type;

        public AppObj(){
            appName = "";
            description = "";
            customIcon = 0;
            type = 0;
        }

        public int getCustomIcon() {
            return customIcon;
        }

        public void setCustomIcon(int icon){
            customIcon = icon;
        }
        public String getDescription() {
            return description;
        }
        public void setDescription(String description) {
            this.description = description;
        }
        public String getAppName() {
            return appName;
        }
        public void setAppName(String name) {
            appName = name;
        }
        public int getType() {
            return type;
        }
        public void setType(int type){
            this.type = type;
        }

        @Override
        public String toString(){
            return getAppName();
        }

        /**
         * Returns a field-by-field copy as a new AppObj. Subclasses override it so that a copy
         * keeps its concrete type.
         */
        public Object clone(){
            AppObj o = new AppObj();
            o.setAppName(getAppName());
            o.setDescription(getDescription());
            o.setCustomIcon(getCustomIcon());
            o.setType(getType());

            return o;
        }

        /**
         * Only appName is compared. A WebAppObj and an RDPAppObj with the same name therefore
         * count as equal, and so do two apps that differ only in description, icon or type.
         */
        public boolean equals(Object object) {
            boolean equalResult = false;
            if (object == null) {
                equalResult = false;
            } else if (this == object) {
                equalResult = true;
            } else if (object instanceof AppObj) {
                AppObj appObj = (AppObj) object;
                if (this.getAppName().equals(appObj.getAppName()))
                    equalResult = true;
            }
            return equalResult;
        }
    }

    /**
     * Adds a URL to the base app. toString shows it as "name, url".
     */
    public static class WebAppObj extends  AppObj{
        private String url;

        public WebAppObj(){
            super();
            url = "";
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString(){
            return getAppName()+", "+ getUrl();
        }

        /**
         * Every field must be listed here. A field added to WebAppObj or AppObj but not copied
         * here keeps its constructor default in the copy.
         */
        @Override
        public Object clone(){
            WebAppObj o = new WebAppObj();
            o.setType(getType());
            o.setAppName(getAppName());
            o.setDescription(getDescription());
            o.setCustomIcon(getCustomIcon());
            o.setUrl(getUrl());

            return o;
        }
    }

    /**
     * Holds the settings for a remote desktop connection, with numeric flags such as ignoreCert,
     * disableAuth and console stored as ints. The constructor sets port 3389, ignoreCert and
     * disableAuth to 1, console and colorDepth to 0, and every string to empty.
     */
    public static class RDPAppObj extends AppObj{
        private String hostname;
        private int port;
        private String username;
        private String password;
        private String domain;
        private String security;
        private int ignoreCert;
        private int disableAuth;
        private String clientName;
        private int console;
        private String initialProgram;
        private String serverLayout;
        private int colorDepth;
        private String resizeMethod;

        public RDPAppObj(){
            super();
            hostname ="";
            port = 3389;
            username = "";
            password = "";
            domain = "";
            security = "";
            ignoreCert = 1;
            disableAuth = 1;
            clientName = "";
            console = 0;
            initialProgram = "";
            serverLayout = "";
            colorDepth = 0;
            resizeMethod = "";
        }

        public String getHostname() {
            return hostname;
        }

        public void setHostname(String hostname) {
            this.hostname = hostname;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public int getPort() {
            return port;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getSecurity() {
            return security;
        }

        public void setSecurity(String security) {
            this.security = security;
        }

        public int getIgnoreCert() {
            return ignoreCert;
        }

        public void setIgnoreCert(int ignoreCert) {
            this.ignoreCert = ignoreCert;
        }

        public int getDisableAuth() {
            return disableAuth;
        }

        public void setDisableAuth(int disableAuth) {
            this.disableAuth = disableAuth;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public int getConsole() {
            return console;
        }

        public void setConsole(int console) {
            this.console = console;
        }

        public String getInitialProgram() {
            return initialProgram;
        }

        public void setInitialProgram(String initialProgram) {
            this.initialProgram = initialProgram;
        }

        public int getColorDepth() {
            return colorDepth;
        }

        public void setColorDepth(int colorDepth) {
            this.colorDepth = colorDepth;
        }

        public String getServerLayout() {
            return serverLayout;
        }

        public void setServerLayout(String serverLayout) {
            this.serverLayout = serverLayout;
        }

        public String getResizeMethod() {
            return resizeMethod;
        }

        public void setResizeMethod(String resizeMethod) {
            this.resizeMethod = resizeMethod;
        }

        @Override
        public String toString(){
            // Example: an app named "desk" on host "srv" with the default port gives "desk,
            // srv:3389".
            return getAppName()+", "+ getHostname()+":"+getPort();
        }

        /**
         * Copies every field of this class and the base into a new RDPAppObj, the password
         * included. The strings are shared references, which has no effect on the original because
         * String is immutable.
         */
        public Object clone(){
            RDPAppObj o = new RDPAppObj();
            o.setType(getType());
            o.setAppName(getAppName());
            o.setDescription(getDescription());
            o.setCustomIcon(getCustomIcon());
            o.setHostname(getHostname());
            o.setPort(getPort());
            o.setUsername(getUsername());
            o.setPassword(getPassword());
            o.setDomain(getDomain());
            o.setSecurity(getSecurity());
            o.setIgnoreCert(getIgnoreCert());
            o.setDisableAuth(getDisableAuth());
            o.setClientName(getClientName());
            o.setConsole(getConsole());
            o.setInitialProgram(getInitialProgram());
            o.setServerLayout(getServerLayout());
            o.setColorDepth(getColorDepth());
            o.setResizeMethod(getResizeMethod());

            return o;
        }
    }

    /**
     * Holds the settings for a terminal connection: a host and port (22 by default), a username
     * with a password or a private key and passphrase, and display settings. The display defaults
     * are "gray-black", "monospace" and size 12.
     */
    public static class SSHAppObj extends AppObj{
        private String hostname;
        private int port;
        private String username;
        private String password;
        private String privateKey;
        private String passphrase;
        private String colorScheme;
        private String fontName;
        private int fontSize;

        public SSHAppObj(){
            super();
            hostname = "";
            port = 22;
            username = "";
            password = "";
            // The key fields are set through their setters, while the other fields are assigned
            // directly. Both ways leave an empty string.
            setPrivateKey("");
            setPassphrase("");
            colorScheme = "gray-black";
            fontName = "monospace";
            fontSize = 12;
        }

        public String getHostname() {
            return hostname;
        }

        public void setHostname(String hostname) {
            this.hostname = hostname;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public int getPort() {
            return port;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getColorScheme() {
            return colorScheme;
        }

        public void setColorScheme(String colorScheme) {
            this.colorScheme = colorScheme;
        }

        public String getFontName() {
            return fontName;
        }

        public void setFontName(String fontName) {
            this.fontName = fontName;
        }

        public int getFontSize() {
            return fontSize;
        }

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        public String getPrivateKey() {
            return privateKey;
        }

        public void setPrivateKey(String privateKey) {
            this.privateKey = privateKey;
        }

        public String getPassphrase() {
            return passphrase;
        }

        public void setPassphrase(String passphrase) {
            this.passphrase = passphrase;
        }

        @Override
        public String toString(){
            return getAppName()+", "+ getHostname()+":"+getPort();
        }

        /**
         * As with the RDP copy, every field must be listed here, or it reverts to its constructor
         * default in the copy.
         */
        public Object clone(){
            SSHAppObj o = new SSHAppObj();
            o.setType(getType());
            o.setAppName(getAppName());
            o.setDescription(getDescription());
            o.setCustomIcon(getCustomIcon());
            o.setHostname(getHostname());
            o.setPort(getPort());
            o.setUsername(getUsername());
            o.setPassword(getPassword());
            o.setPrivateKey(getPrivateKey());
            o.setPassphrase(getPassphrase());
            o.setColorScheme(getColorScheme());
            o.setFontName(getFontName());
            o.setFontSize(getFontSize());

            return o;
        }
    }
}
