/*
 * Collects logging settings: local flags and level strings, plus a nested remote-logging block
 * made of server entries, each carrying its own list of facility mappings. The nested static
 * classes form a tree of LogParamObj to RemoteLoggingObj to RemoteLoggingEntryObj to
 * FacilityEntryObj. At each level clone builds fresh containers and clones the children, so a
 * cloned LogParamObj shares no list with its source. Entries are matched by server IP and facility
 * mappings by type, through their equals methods.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;

public class LogParamObj implements Cloneable
{
	private boolean trafficLogEnable;
	private boolean configLogChangeEnable;
	private String eventLogLevel;
	private boolean ikeDecryptPktTrace;
	private String debugLevel;
	private boolean localEnabled;
	private boolean supportCacheEnabled;
	private RemoteLoggingObj remoteLoggingObj;
	private boolean remoteLoggingFlag;
	

	/**
	 * New settings start with traffic, config-change and local logging on, IKE packet trace and
	 * support cache off, the remote flag on, and an empty remote-logging block that is disabled.
	 */
	public LogParamObj()
	{
		trafficLogEnable = true;
		configLogChangeEnable = true;
		eventLogLevel = "Enable Information Events";
		ikeDecryptPktTrace = false;
		debugLevel = "Disabled";
		localEnabled = true;
		supportCacheEnabled = false;
		remoteLoggingObj = new RemoteLoggingObj();
		remoteLoggingFlag = true;
	}
	
	public boolean getTrafficLogEnable()
	{
		return trafficLogEnable;
	}
	
	public void setTrafficLogEnable( boolean enable )
	{
		trafficLogEnable = enable;
	}
	
	/**
	 * remoteLoggingFlag is stored and copied separately from RemoteLoggingObj.isEnabled; neither
	 * one sets the other.
	 */
	public boolean isRemoteLoggingFlag() {
		return remoteLoggingFlag;
	}

	public void setRemoteLoggingFlag(boolean remoteLoggingFlag) {
		this.remoteLoggingFlag = remoteLoggingFlag;
	}

	public boolean getConfigLogChangeEnable()
	{
		return configLogChangeEnable;
	}
	
	public void setConfigLogChangeEnable( boolean enable )
	{
		configLogChangeEnable = enable;
	}

	public String getEventLogLevel()
	{
		return eventLogLevel;
	}
	
	public void setEventLogLevel( String eventLogLevel )
	{
		this.eventLogLevel = eventLogLevel;
	}

	public boolean getIkeDecryptPktTrace()
	{
		return ikeDecryptPktTrace;
	}
	
	public void setIkeDecryptPktTrace( boolean enable )
	{
		this.ikeDecryptPktTrace = enable;
	}

	public String getDebugLevel()
	{
		return debugLevel;
	}
	
	public void setDebugLevel( String debugLevel )
	{
		this.debugLevel = debugLevel;
	}

	public boolean getLocalEnabled()
	{
		return localEnabled;
	}
	
	public void setLocalEnabled( boolean localEnabled )
	{
		this.localEnabled = localEnabled;
	}

	public boolean getSupportCacheEnabled()
	{
		return supportCacheEnabled;
	}
	
	public void setSupportCacheEnabled( boolean supportCacheEnabled )
	{
		this.supportCacheEnabled = supportCacheEnabled;
	}

	public RemoteLoggingObj getRemoteLoggingObj()
	{
		return remoteLoggingObj;
	}
	
	public void setRemoteLoggingObj (RemoteLoggingObj remoteLoggingObj)
	{
		this.remoteLoggingObj = remoteLoggingObj;
	}

	/**
	 * Copies each scalar field onto a fresh object and clones the remote-logging block instead of
	 * sharing it, so editing the copy's remote entries leaves this object unchanged;
	 * getRemoteLoggingObj must be non-null here because clone is called on it.
	 */
	public Object clone()
    {
		LogParamObj re = new LogParamObj();
        re.setTrafficLogEnable( getTrafficLogEnable() );
        re.setConfigLogChangeEnable( getConfigLogChangeEnable() );
        re.setEventLogLevel( getEventLogLevel() );
        re.setIkeDecryptPktTrace( getIkeDecryptPktTrace() );
        re.setDebugLevel( getDebugLevel() );
        re.setLocalEnabled( getLocalEnabled() );
        re.setSupportCacheEnabled( getSupportCacheEnabled() );
        re.setRemoteLoggingFlag( isRemoteLoggingFlag() );
		re.setRemoteLoggingObj((RemoteLoggingObj)getRemoteLoggingObj().clone());
        return re;
    }
	
	/**
	 * An on/off flag plus an ordered list of remote server entries; adding to and reading from the
	 * list synchronize on the list object.
	 */
	public static class RemoteLoggingObj implements Cloneable 
	{
		private boolean enabled;
		private ArrayList<RemoteLoggingEntryObj> remoteLoggingList; //This will be used to store remote logging entries. Each entry will be mapped to a RemoteLoggingEntryObj object. 
		
		public RemoteLoggingObj()
		{
			enabled = false;
			remoteLoggingList = new ArrayList<RemoteLoggingEntryObj>();
		}
		
		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
		
		/**
		 * Never returns an empty array: if the list is empty it first stores a default entry
		 * (server IP "", port 514, format 1), so this read changes the object and a later clone
		 * copies that entry. The array is a new snapshot, but the entries in it are the stored
		 * objects.
		 */
		public RemoteLoggingEntryObj[] getRemoteLoggingList ()
		{
			synchronized(remoteLoggingList) {
				RemoteLoggingEntryObj[] retval;
				if(remoteLoggingList.size() == 0){
					remoteLoggingList.add(new RemoteLoggingEntryObj());
				}
				retval = remoteLoggingList.toArray(new RemoteLoggingEntryObj[0]);
				return retval;
			}
		}
		
		/**
		 * Swaps in a new list rather than emptying the old one; arrays already returned are
		 * unaffected.
		 */
		public void clearRemoteLoggingEntries()
		{
			remoteLoggingList = new ArrayList<RemoteLoggingEntryObj>();
		}
		
		/**
		 * A null entry is refused with false; otherwise the result of ArrayList.add is returned.
		 * Entries with the same server IP are not rejected.
		 */
		public boolean addRemoteLoggingEntry( RemoteLoggingEntryObj obj)
		{
			if ( obj == null )
			{
				return false;
			}
			
			synchronized ( remoteLoggingList )
			{
				return remoteLoggingList.add(obj);
			}
		}
				
		public Object clone() {
			RemoteLoggingObj retval = new RemoteLoggingObj();
			retval.setEnabled( isEnabled() );
			
			// Each entry is cloned into a new list, so the copy's entries and their facility lists
			// are separate objects.
			retval.remoteLoggingList = new ArrayList<RemoteLoggingEntryObj>();
			for (RemoteLoggingEntryObj remoteLoggingEntry : remoteLoggingList){
				retval.remoteLoggingList.add((RemoteLoggingEntryObj)remoteLoggingEntry.clone());
			}
			return retval;
		}		
	}
	
	/**
	 * One remote log destination: server address and port, output format, three header flags and a
	 * list of facility mappings keyed by type.
	 */
	public static class RemoteLoggingEntryObj implements Cloneable 
	{
		private int property;
		private String description;
		private String serverIp;
		/**
		 * The boxed port and flag fields accept null through their setters, although the
		 * constructor fills them with 514 and false.
		 */
		private Integer serverPort;
		private int format;
		private Boolean timestamp;
		private Boolean serial;
		private Boolean syslogHeader;
		private ArrayList<FacilityEntryObj> facilityMapList; //This will be used to store facility map. Each entry will be mapped to a FacilityEntryObj object.
		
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
		
		public int getProperty() {
			return property;
		}
		public void setProperty(int property) {
			this.property = property;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getServerIp() {
			return serverIp;
		}
		public void setServerIp(String serverIp) {
			this.serverIp = serverIp;
		}
		public Integer getServerPort() {
			return serverPort;
		}
		public void setServerPort(Integer serverPort) {
			this.serverPort = serverPort;
		}
		public int getFormat() {
			return format;
		}
		public void setFormat(int format) {
			this.format = format;
		}
		public Boolean getTimestamp() {
			return timestamp;
		}
		public void setTimestamp(Boolean timestamp) {
			this.timestamp = timestamp;
		}
		public Boolean getSerial() {
			return serial;
		}
		public void setSerial(Boolean serial) {
			this.serial = serial;
		}
		public Boolean getSyslogHeader() {
			return syslogHeader;
		}
		public void setSyslogHeader(Boolean syslogHeader) {
			this.syslogHeader = syslogHeader;
		}

		public ArrayList<FacilityEntryObj> getFacilityMapList() {
			return facilityMapList;
		}

		public void setFacilityMapList( ArrayList<FacilityEntryObj> facilityMapList) {
			this.facilityMapList = facilityMapList;
		}
			
		public void clearFacilities()
		{
			facilityMapList = new ArrayList<FacilityEntryObj>();
		}

		/**
		 * Looks up by building a probe that holds only a type and relying on
		 * FacilityEntryObj.equals, which compares type alone; with stored types "A", "B", "A",
		 * searching "A" returns the first one. A null type never matches, so the method returns
		 * null. The result is the stored object, not a copy.
		 */
		public FacilityEntryObj searchFacilityEntryObj( String  type)
		{
			int index = facilityMapList.indexOf( new FacilityEntryObj(type) );

			if ( index == -1 )
			{
				return null;
			}
			else
			{
				return facilityMapList.get( index );
			}
		}

		/**
		 * Returns a new array snapshot; the entries in it are the stored objects.
		 */
		public FacilityEntryObj[] getFacilityEntryObjs()
		{
			synchronized ( facilityMapList )
			{
				return facilityMapList.toArray( new FacilityEntryObj[0] );
			}
		}

		/**
		 * Same rules as addRemoteLoggingEntry: null is refused with false, and a duplicate type is
		 * not checked.
		 */
		public boolean addFacilityEntry( FacilityEntryObj obj )
		{
			if ( obj == null )
			{
				return false;
			}
			
			synchronized ( facilityMapList )
			{
				return facilityMapList.add(obj);
			}
		}
		
		/**
		 * Copies the scalar fields and clones each facility mapping into a new list, so changes to
		 * the copy's mappings do not reach this entry.
		 */
		public Object clone() {
			RemoteLoggingEntryObj retval = new RemoteLoggingEntryObj();
			retval.setDescription(getDescription());
			retval.setFormat(getFormat());
			retval.setProperty(getProperty());
			retval.setSerial(getSerial());
			retval.setServerIp(getServerIp());
			retval.setServerPort(getServerPort());
			retval.setSyslogHeader(getSyslogHeader());
			retval.setTimestamp(getTimestamp());
			
			retval.facilityMapList = new ArrayList<FacilityEntryObj>();
			for (FacilityEntryObj facilityEntry : facilityMapList){
				retval.facilityMapList.add((FacilityEntryObj)facilityEntry.clone());
			}
						
			return retval;
		}
		
		/**
		 * Identity is the server IP alone, and the port, format and facilities are ignored. Either
		 * IP being null makes different instances unequal, while two default entries, both with IP
		 * "", are equal.
		 */
		@Override
		public boolean equals(Object o) {
			boolean retval;
			
			if (o == null){
				retval = false;
			}
			
			else if (this == o) {
				retval = true;
			}
			else if (o instanceof RemoteLoggingEntryObj == false) {
				retval = false;
			} 
			else {
				RemoteLoggingEntryObj entry = (RemoteLoggingEntryObj)o;
				if ((this.getServerIp() != null) && (entry.getServerIp() != null) && (this.getServerIp().equals(entry.getServerIp()))) {
					retval = true;
				}
				else{
					retval = false;
				}
			}
			return retval;	
		}				
	}

	/**
	 * One facility mapping; the type string is its key, and facility and priority are the values
	 * it maps to.
	 */
	public static class FacilityEntryObj implements Cloneable
	{
		private String type;
		private String facility;
		private String priority;
	
		/**
		 * This constructor is the probe that searchFacilityEntryObj passes to indexOf.
		 */
		public FacilityEntryObj ( String type )
		{
			this.type = type;
			this.facility = "";
			this.priority = "";
		}
		
		public FacilityEntryObj ( )
		{
			this.type = "";
			this.facility = "";
			this.priority = "";
		}
		
		public String getType() {
			return type;
		}
		
		public void setType(String type) {
			this.type = type;
		}
		
		public String getFacility() {
			return facility;
		}
		
		public void setFacility(String facility) {
			this.facility = facility;
		}

		public String getPriority() {
			return priority;
		}

		public void setPriority(String priority) {
			this.priority = priority;
		}
		
		
		public Object clone() {
			FacilityEntryObj retval = new FacilityEntryObj();
			retval.setType( getType() );
			retval.setFacility( getFacility() );
			retval.setPriority( getPriority() );
			return retval;
		}
		

		/**
		 * Compares type only. There is no identity check first, so an entry whose type is null is
		 * not even equal to itself.
		 */
		@Override
		public boolean equals( Object o) {
			if (o == null) return false;
			if (o instanceof FacilityEntryObj == false) return false;
			
			String oType = ((FacilityEntryObj)o).getType();
			if (oType == null) return false;
			
			//the facility map entry's type field should be non-null
			if (this.getType() == null) return false;
			
			return this.getType().equals( oType );
		}
	}
}
