package com.oblato.logviewer.ui;

import com.oblato.logviewer.LogViewerConsts;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.HashMap;

/**
 * Class EntityInfo
 * This object is primarily responsible for determining the dynamic description string of an open window
 *
 * Hint: These entities can be Log Server processes, or appliances running the Log Task
 *
 */
public class EntityInfo implements Serializable {
    /**
     * String that represents the name of the appliance
     */
    private String appName = null;

    /**
     * String that represents the IP Address of the appliance
     */
    private String appIP = null;

    /**
     * int that represents the type of the appliance
     */
    private int appType = 0;

    /**
     * String that represents the appliance type
     */
    private String appTypeStr = null;

    /**
     * Is this appliance a server or an appliance
     */
    private boolean server = false;

    /**
     * String that represents the name of the server
     */
    private String serverName = null;

    /**
     * String that represents the serial number of the appliance
     */
    private String appSerialNo = null;

    /**
     * String that represents the appliance's system timezone
     */
    private String appTimezone = null;

    /**
     * String that represents the appliance's system version
     */
    private String appVersion = null;

    /**
     * Active/passive state of the appliance
     */
    private boolean isActive = false;

    /**
     * String that represents the appliance's wjp joined time
     */
    private String whenJoin = null;

    /**
     * String that represents the appliance's wjp update time
     */
    private String updateTime = null;

    /**
     * String that represents the appliance's last start time
     */
    private String startTime = null;

    /**
     * String that represents the appliance's current end time
     */
    private String endTime = null;

    /**
     * Starts as an empty string, but setClusterID can still store null, which getClusterID then
     * returns as is.
     */
    private String cluster = "";

    private boolean clusterMember = false;

    /**
     * Returns true only for a non-empty cluster ID with clusterMember false. An entity flagged as
     * a member reports false even when an ID is set.
     */
    public boolean isCluster(){
        if(cluster != null && cluster.length() > 0 && !clusterMember)
            return true;
        return false;
    }

    public String getClusterID(){
        return cluster;
    }

    public void setClusterID(String c){
        cluster = c;
    }

    public boolean isClusterMember(){
        return clusterMember;
    }

    public boolean getClusterMember(){
        return clusterMember;
    }

    /**
     * Setting this to true makes isCluster return false regardless of the cluster ID.
     */
    public void setClusterMember(boolean m){
        clusterMember = m;
    }

    /**
     * @return appliance name
     */
    public String getApplianceName() {
        // These getters return an empty string for an unset value; getApplianceTypeStr and
        // getServerName return null instead.
        return (appName!=null)?appName:"";
    }

    /**
     * setApplianceName
     *
     * Sets the appliance name
     */
    public void setApplianceName(String name) {
          appName = name;
    }

    /**
     * The title is chosen in this order: cluster, then server, then appliance. It formats the raw
     * fields rather than the getters, so unset values are not replaced by empty strings. The
     * server branch puts the IP first, and the appliance branch puts the name first.
     */
    public String getEntityName() {
        String name = "";
        if(isCluster()) {
             name = MessageFormat.format(LogViewerConsts.LOGINTERNALFRAME_UI_DEFAULTTITLE,
                                                   LogViewerConsts.FIRECLUSTER, cluster);
        } else {
            if(server) {
                name = MessageFormat.format(LogViewerConsts.LOGINTERNALFRAME_UI_DEFAULTTITLE,
                                                      appIP, serverName);
            } else {
                name = MessageFormat.format(LogViewerConsts.LOGINTERNALFRAME_UI_DEFAULTTITLE,
                                                      appName, appIP);
            }
        }
        return name;
    }

    /**
     * getApplianceIP
     *
     * @return String representing the IP
     */
    public String getApplianceIP() {

        return (appIP!=null)?appIP:"";

    }

    /**
     * setApplianceIP
     *
     * Sets the appliance IP
     */
    public void setApplianceIP(String ip) {

        appIP = ip;

    }

    /**
     * getApplianceSerialNo
     *
     * @return String that represents the appliance serial number
     */
    public String getApplianceSerialNo() {

        return (appSerialNo!=null)?appSerialNo:"";

    }

    /**
     * setApplianceSerialNo
     *
     * String that represents the serial number of the appliance
     *
     * Sets the appliance serial number
     */
    public void setApplianceSerialNo(String serialNo) {

        appSerialNo = serialNo;

    }

    /**
     * getApplianceTimezone
     *
     * @return String that represents the appliance timezone
     */
    public String getApplianceTimezone() {
        return (appTimezone!=null)?appTimezone:"";
    }

    /**
     * setApplianceTimezone
     *
     * String that represents the current system timezone of the appliance
     *
     * Sets the appliance timezone
     */
    public void setApplianceTimezone(String appTimezone) {
        this.appTimezone = appTimezone;
    }

    /**
     * getApplianceVersion
     *
     * @return String that represents the appliance version
     */
    public String getApplianceVersion() {
        return (appVersion!=null)?appVersion:"";
    }

    /**
     * setApplianceVersion
     *
     * String that represents the current system version of the appliance
     *
     * Sets the appliance version
     */
    public void setApplianceVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * isApplianceActive boolean
     *
     * @return boolean
     */
    public boolean isApplianceActive() {
        return isActive;
    }

    /**
     * setApplianceState
     */
    public void setApplianceState(int state) {
          // Only a state of exactly 1 counts as active. Every other value, including 0 and
          // negative values, means passive.
          this.isActive = state == 1;
    }

    /**
     * getApplianceWhenJoin
     *
     * @return String that represents the appliance when joined
     */
    public String getApplianceWhenJoin() {
        return (whenJoin!=null)?whenJoin:"";
    }

    /**
     * setApplianceWhenJoin
     *
     * String that represents the when joined of the appliance
     *
     * Sets the appliance when joined
     */
    public void setApplianceWhenJoin(String whenJoin) {
        this.whenJoin = whenJoin;
    }

    /**
     * getApplianceUpdateTime
     *
     * @return String that represents the appliance updated time
     */
    public String getApplianceUpdateTime() {
        return (updateTime!=null)?updateTime:"";
    }

    /**
     * setApplianceUpdateTime
     *
     * String that represents the updated time of the appliance
     *
     * Sets the appliance updated time
     */
    public void setApplianceUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * getApplianceStartTime
     *
     * @return String that represents the appliance Start Time
     */
    public String getApplianceStartTime() {
        return (startTime!=null)?startTime:"";
    }

    /**
     * setApplianceStartTime
     *
     * String that represents the Start Time of the appliance
     *
     * Sets the appliance Start Time
     */
    public void setApplianceStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * getApplianceEndTime
     *
     * @return String that represents the appliance End Time
     */
    public String getApplianceEndTime() {
        return (endTime!=null)?endTime:"";
    }

    /**
     * setApplianceEndTime
     *
     * String that represents the End Time of the appliance
     *
     * Sets the appliance End Time
     */
    public void setApplianceEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * getApplianceType
     *
     * @return int that represents the appliance type
     */
    public int getApplianceType() {
        return appType;
    }

    /**
     * setApplianceType
     *
     * Sets the appliance type
     */
    public void setApplianceType(int type) {
        appType = type;
        // Lookup keys are Integer objects, so only serverMap entries whose key is an Integer of
        // the same value match. A type found in the map sets server and serverName. A type not
        // found leaves both unchanged, so server is never reset to false here.
        if (serverMap.containsKey(new Integer(appType))) {
            server = true;
            setServerName(appType);
        }
    }

    /**
     * getApplianceTypeStr
     *
     * @return String that represents the appliance Type String
     */
    public String getApplianceTypeStr() {
        return appTypeStr;
    }

    /**
     * setApplianceTypeStr
     *
     * String that represents the Type of the appliance
     *
     * Sets the appliance Type String
     */
    public void setApplianceTypeStr(String typeStr) {
        appTypeStr = typeStr;
    }

    /**
     * isServer
     *
     * @return boolean
     */
    public boolean isServer() {
        return server;
    }

    /**
     * setServer
     *
     */
    public void setServer(boolean server) {
        // Changes only the flag; serverName and appType are left as they are.
        this.server = server;
    }

    /**
     * setServerName.
     *
     * @param type the type of log server instance we wish to set the name for
     */
    public void setServerName(int type) {
        // When the type is not in serverMap, serverName becomes null, and getServerName returns
        // that null as is.
        serverName = (String)serverMap.get(new Integer(type));
    }

    /**
     * getServerName
     */
    public String getServerName() {
        return serverName;
    }

   /**
    * Maps the Log Server process types to their display names
    */

    static public HashMap serverMap = null;

    static {
        // The map is built once, when the class loads, from LogViewerConsts.serverTypes. Element 0
        // of each row is the key and element 1 is the display name, and a repeated key keeps the
        // last row. Being static, the map is not part of the serialized state.
        serverMap = new HashMap(LogViewerConsts.serverTypes.length);
        for (int i=0; i < LogViewerConsts.serverTypes.length; i++){
            serverMap.put(LogViewerConsts.serverTypes[i][0],LogViewerConsts.serverTypes[i][1]);
        }
    }
}
