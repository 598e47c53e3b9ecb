/*
 * Holds logging settings as a tree of mutable beans. LogParamObj carries flags and level strings
 * plus one RemoteLoggingObj, which holds an ordered list of RemoteLoggingEntryObj destinations,
 * each with its own list of FacilityEntryObj mappings. Every level implements clone by building a
 * fresh object through its constructor and copying the fields. The two list-holding levels also
 * clone each element, so a clone shares no lists or entries with its source. The list accessors
 * hand out array snapshots while holding a lock on the list, while the setters and
 * getFacilityMapList pass the live list reference.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;

public class LogParamObj implements Cloneable
{

    /**
     * remoteLoggingFlag is the one field whose default comes from the constructor rather than its
     * declaration, so a new object starts with it true.
     */
    public LogParamObj()
    {
        remoteLoggingFlag = true;
    }

    public boolean getTrafficLogEnable()
    {
        return trafficLogEnable;
    }

    public void setTrafficLogEnable(boolean trafficLogEnable)
    {
        this.trafficLogEnable = trafficLogEnable;
    }

    public boolean isRemoteLoggingFlag()
    {
        return remoteLoggingFlag;
    }

    public void setRemoteLoggingFlag(boolean remoteLoggingFlag)
    {
        this.remoteLoggingFlag = remoteLoggingFlag;
    }

    public boolean getConfigLogChangeEnable()
    {
        return configLogChangeEnable;
    }

    public void setConfigLogChangeEnable(boolean configLogChangeEnable)
    {
        this.configLogChangeEnable = configLogChangeEnable;
    }

    public String getEventLogLevel()
    {
        return eventLogLevel;
    }

    public void setEventLogLevel(String eventLogLevel)
    {
        this.eventLogLevel = eventLogLevel;
    }

    public boolean getIkeDecryptPktTrace()
    {
        return ikeDecryptPktTrace;
    }

    public void setIkeDecryptPktTrace(boolean ikeDecryptPktTrace)
    {
        this.ikeDecryptPktTrace = ikeDecryptPktTrace;
    }

    public String getDebugLevel()
    {
        return debugLevel;
    }

    public void setDebugLevel(String debugLevel)
    {
        this.debugLevel = debugLevel;
    }

    public boolean getLocalEnabled()
    {
        return localEnabled;
    }

    public void setLocalEnabled(boolean localEnabled)
    {
        this.localEnabled = localEnabled;
    }

    public boolean getSupportCacheEnabled()
    {
        return supportCacheEnabled;
    }

    public void setSupportCacheEnabled(boolean supportCacheEnabled)
    {
        this.supportCacheEnabled = supportCacheEnabled;
    }

    public RemoteLoggingObj getRemoteLoggingObj()
    {
        return remoteLoggingObj;
    }

    public void setRemoteLoggingObj(RemoteLoggingObj remoteLoggingObj)
    {
        this.remoteLoggingObj = remoteLoggingObj;
    }
    
    /**
     * Copies the scalar fields through the setters and deep-copies the remote logging tree, so
     * changing the clone's entries leaves this object untouched.
     */
    @Override
    public Object clone()
    {
        LogParamObj cloneObj = new LogParamObj();

        cloneObj.setTrafficLogEnable(this.getTrafficLogEnable());
        cloneObj.setConfigLogChangeEnable(this.getConfigLogChangeEnable());
        cloneObj.setEventLogLevel(this.getEventLogLevel());
        cloneObj.setIkeDecryptPktTrace(this.getIkeDecryptPktTrace());
        cloneObj.setDebugLevel(this.getDebugLevel());
        cloneObj.setLocalEnabled(this.getLocalEnabled());
        cloneObj.setSupportCacheEnabled(this.getSupportCacheEnabled());
        cloneObj.setRemoteLoggingFlag(this.isRemoteLoggingFlag());
        // Requires remoteLoggingObj to be non-null; after setRemoteLoggingObj(null) this call
        // throws NullPointerException.
        cloneObj.setRemoteLoggingObj((RemoteLoggingObj)this.getRemoteLoggingObj().clone());

        return cloneObj;
    }

    /**
     * Remote logging switch plus the ordered list of destination entries; enabled starts false.
     */
    public static class RemoteLoggingObj implements Cloneable
    {

        public RemoteLoggingObj()
        {
            enabled = false;
        }

        public boolean isEnabled()
        {
            return enabled;
        }

        public void setEnabled(boolean enabled)
        {
            this.enabled = enabled;
        }

        /**
         * Never returns an empty array: if the list is empty it first adds one default entry (port
         * 514, format 1, empty server), and that entry stays in the list afterwards. The array is
         * a new copy, but its elements are the same entry objects held in the list, so editing
         * them changes this object.
         */
        public RemoteLoggingEntryObj[] getRemoteLoggingList()
        {
            synchronized (remoteLoggingList)
            {
                if (remoteLoggingList.size() == 0)
                    remoteLoggingList.add(new RemoteLoggingEntryObj());

                return remoteLoggingList.toArray(new RemoteLoggingEntryObj[0]);
            }
        }

        /**
         * Swaps in a new empty list instead of emptying the old one, so arrays already returned
         * keep their entries; the next getRemoteLoggingList call adds a default entry again.
         */
        public void clearRemoteLoggingEntries()
        {
            remoteLoggingList = new ArrayList<RemoteLoggingEntryObj>();
        }

        /**
         * Rejects null with false; otherwise appends, accepting duplicates, and returns true as
         * ArrayList.add does.
         */
        public boolean addRemoteLoggingEntry(RemoteLoggingEntryObj remoteLoggingEntryObj)
        {
            if (remoteLoggingEntryObj == null)
                return false;

            synchronized (remoteLoggingList)
            {
                return remoteLoggingList.add(remoteLoggingEntryObj);
            }
        }
    
        @Override
        public Object clone()
        {
            RemoteLoggingObj cloneObj = new RemoteLoggingObj();

            cloneObj.setEnabled(this.isEnabled());
            // Each entry is cloned in turn, keeping order, so the copy's list holds new entry
            // objects.
            cloneObj.remoteLoggingList = new ArrayList<RemoteLoggingEntryObj>();
            for ( RemoteLoggingEntryObj obj : this.remoteLoggingList )
            {
                cloneObj.remoteLoggingList.add(
                        (RemoteLoggingEntryObj)obj.clone());
            }
    
            return cloneObj;                
        }
    
        private boolean enabled;
        private ArrayList<RemoteLoggingEntryObj> remoteLoggingList = new ArrayList<RemoteLoggingEntryObj>();
    }

    /**
     * One remote destination with its output options and facility mappings. The constructor sets
     * every field, so a fresh entry has empty strings, port 514, format 1, the three Boolean
     * options false and an empty facility list.
     */
    public static class RemoteLoggingEntryObj implements Cloneable
    {

        public RemoteLoggingEntryObj()
        {
            property = 0;
            description = "";
            serverIp = "";
            serverPort = 514;
            format = 1;
            timestamp = false;
            serial = false;
            syslogHeader = false;
            facilityMapList = new ArrayList<FacilityEntryObj>();
        }

        public int getProperty()
        {
            return property;
        }

        public void setProperty(int property)
        {
            this.property = property;
        }

        public String getDescription()
        {
            return description;
        }

        public void setDescription(String description)
        {
            this.description = description;
        }

        public String getServerIp()
        {
            return serverIp;
        }

        public void setServerIp(String serverIp)
        {
            this.serverIp = serverIp;
        }

        /**
         * serverPort, timestamp, serial and syslogHeader are boxed, so the setters accept null,
         * and a caller that unboxes such a value from the getter gets a NullPointerException.
         */
        public Integer getServerPort()
        {
            return serverPort;
        }

        public void setServerPort(Integer serverPort)
        {
            this.serverPort = serverPort;
        }

        public int getFormat()
        {
            return format;
        }

        public void setFormat(int format)
        {
            this.format = format;
        }

        public Boolean getTimestamp()
        {
            return timestamp;
        }

        public void setTimestamp(Boolean timestamp)
        {
            this.timestamp = timestamp;
        }

        public Boolean getSerial()
        {
            return serial;
        }

        public void setSerial(Boolean serial)
        {
            this.serial = serial;
        }

        public Boolean getSyslogHeader()
        {
            return syslogHeader;
        }

        public void setSyslogHeader(Boolean syslogHeader)
        {
            this.syslogHeader = syslogHeader;
        }

        /**
         * Returns the live list, not a copy; additions through it skip the null check in
         * addFacilityEntry.
         */
        public ArrayList<FacilityEntryObj> getFacilityMapList()
        {
            return facilityMapList;
        }

        public void setFacilityMapList(ArrayList<FacilityEntryObj> facilityMapList)
        {
            this.facilityMapList = facilityMapList;
        }

        public void clearFacilities()
        {
            facilityMapList = new ArrayList<FacilityEntryObj>();
        }

        /**
         * Looks up by type only. It builds a probe FacilityEntryObj with the given type, and
         * ArrayList.indexOf calls its equals, which compares type strings. For a list with types
         * "a" and "b", searching "b" gives index 1 and returns that stored entry with its own
         * facility and priority. No match returns null, and so does a null name, because equals
         * rejects a null type.
         */
        public FacilityEntryObj searchFacilityEntryObj(String named)
        {
            FacilityEntryObj targetFacility = new FacilityEntryObj(named);
            int index = this.facilityMapList.indexOf(targetFacility);
            if (index == -1)
            {
                return null;
            }
            return facilityMapList.get(index);
        }

        public FacilityEntryObj[] getFacilityEntryObjs()
        {
            synchronized (facilityMapList)
            {
                return facilityMapList.toArray(new FacilityEntryObj[0]);
            }
        }

        public boolean addFacilityEntry(FacilityEntryObj facilityEntryObj)
        {
            if (facilityEntryObj == null)
                return false;

            synchronized (facilityMapList)
            {
                return facilityMapList.add(facilityEntryObj);
            }
        }
        
        /**
         * Copies the scalar fields, then clones each facility entry, so the copy's facility list
         * is independent; every constructor default is overwritten.
         */
        @Override
        public Object clone()
        {
            RemoteLoggingEntryObj cloneObj = new RemoteLoggingEntryObj();

            cloneObj.setDescription(this.getDescription());
            cloneObj.setFormat(this.getFormat());
            cloneObj.setProperty(this.getProperty());
            cloneObj.setSerial(this.getSerial());
            cloneObj.setServerIp(this.getServerIp());
            cloneObj.setServerPort(this.getServerPort());
            cloneObj.setSyslogHeader(this.getSyslogHeader());
            cloneObj.setTimestamp(this.getTimestamp());

            cloneObj.facilityMapList = new ArrayList<FacilityEntryObj>();
            for ( FacilityEntryObj obj : this.facilityMapList )
            {
                cloneObj.facilityMapList.add(
                        (FacilityEntryObj)obj.clone());
            }

            return cloneObj;                
        }

        private int property;
        private String description;
        private String serverIp;
        private Integer serverPort;
        private int format;
        private Boolean timestamp;
        private Boolean serial;
        private Boolean syslogHeader;
        private ArrayList<FacilityEntryObj> facilityMapList;
    }
    
    /**
     * Maps one type name to a facility and a priority string. Type is the only field used for
     * equality, so two entries with the same type but different facilities are equal.
     */
    public static class FacilityEntryObj implements Cloneable
    {
        public FacilityEntryObj(String named)
        {
            type = named;
            facility = "";
            priority = "";
        }

        public FacilityEntryObj()
        {
            type = "";
            facility = "";
            priority = "";
        }

        public String getType()
        {
            return type;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        public String getFacility()
        {
            return facility;
        }

        public void setFacility(String facility)
        {
            this.facility = facility;
        }

        public String getPriority()
        {
            return priority;
        }

        public void setPriority(String priority)
        {
            this.priority = priority;
        }
   
        @Override
        public Object clone()
        {
            FacilityEntryObj cloneObj = new FacilityEntryObj();

            cloneObj.setType(this.getType());
            cloneObj.setFacility(this.getFacility());
            cloneObj.setPriority(this.getPriority());

            return cloneObj;
        }
        
        /**
         * Equality rests on type alone and is false whenever the type on either side is null.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (obj == null)
                return false;

            if (!(obj instanceof FacilityEntryObj))
                return false;

            String cmpType = ((FacilityEntryObj)obj).getType();
            if (cmpType == null)
                return false;

            if (getType() == null)
                return false;
            else
                return getType().equals(cmpType);
        }
        
        private String type;
        private String facility;
        private String priority;
    }

    /**
     * Defaults for a new object: traffic, config-change and local logging on, IKE packet trace and
     * support cache off, and the two level fields holding the literal strings shown.
     */
    private boolean trafficLogEnable = true;
    private boolean configLogChangeEnable = true;
    private String eventLogLevel = "Enable Information Events";
    private boolean ikeDecryptPktTrace = false;
    private String debugLevel = "Disabled";
    private boolean localEnabled = true;
    private boolean supportCacheEnabled = false;
    private boolean remoteLoggingFlag;
    private RemoteLoggingObj remoteLoggingObj = new RemoteLoggingObj();

}
