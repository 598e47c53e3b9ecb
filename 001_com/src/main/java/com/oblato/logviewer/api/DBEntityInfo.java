package com.oblato.logviewer.api;

import com.oblato.logviewer.ui.EntityInfo;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcHttpTransportException;

/**
 * Singleton wrapper around the log server's XML-RPC calls. Methods returning Object give the data,
 * or null when nothing was found. On XmlRpcException they give Integer 1 if the message contains
 * "HTTP response code: 401" or is an HTTP 401 status, otherwise Integer 2. Callers must check the
 * type before casting.
 */
public class DBEntityInfo implements DBExecutor {

	// Logger
	static Logger logger = Logger.getLogger(DBEntityInfo.class); 
	
	//Singleton instance of this object
	private static final DBEntityInfo instance = new DBEntityInfo();
	
	/**
	 * Private constructor of this object
	 */
	private DBEntityInfo()
	{
	}
	
	/**
	 * Return an instance of the DBEntityInfo
	 * 
	 * @return DBEntityInfo
	 */
	public static DBEntityInfo instance()
	{
		return instance;
	}
	
	/**
	 * The server refused the login: the message names the 401 code, or (XML-RPC 3 transport) the
	 * exception carries the 401 status.
	 */
	private static boolean isUnauthorized(XmlRpcException ex) {
		return ex.getMessage().indexOf("HTTP response code: 401") != -1
				|| (ex instanceof XmlRpcHttpTransportException && ((XmlRpcHttpTransportException) ex).getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED);
	}

	/**
	 * Get a list of info for all entities
	 * 
	 * @param con must be a valid connected client
	 * @return Object - List of entity info if successful, 1 if the server answered HTTP 401, 2 on any other failure 
	 */
	public Object getInfoList(XmlRpcClient con)
	{
		HashMap result = null;
		
		EntityInfo appInfo = null;
		
		//Empty parameter list for the call
		Vector params = new Vector();
		
		Object retVal;
		try {
			// Start time for the call execution 
			System.out.println("Executing logging.get_info_list");
			
			logger.info("Executing logging.get_info_list");
			// Durations use integer division, so 1999 ms logs as 1 second and anything under 1000
			// ms logs as 0.
			long l1 = System.currentTimeMillis();
			// Execute the XML-RPC call
			result = (HashMap)con.execute("logging.get_info_list", params);
			// Stop time for the call execution
			long l2 = System.currentTimeMillis();
			System.out.println("LogViewerConsts.LOGGING_GET_INFO_LIST execution time = "+((l2-l1)/1000) + " seconds");
			
			logger.info("LogViewerConsts.LOGGING_GET_INFO_LIST execution time = "+((l2-l1)/1000) + " seconds");
			
			// "number" must be an Integer. It only decides whether "list" is read; the list's own
			// length decides how many entries are added.
			int numOfEntities = ((Integer) result.get("number")).intValue();
			logger.info ("Number of entities found logging = " + numOfEntities);
			
			ArrayList tempInfoList = new ArrayList();
			
			//If entities found then populate the list 
			if(numOfEntities != 0)
			{
				//get the list of entities
				Object[] entityList = (Object[]) result.get("list");
				
				for(int i=0; i < entityList.length; i++)
				{
					// A record that fails to parse yields null, and the null is still added, so
					// list positions match the server's list.
					appInfo = (EntityInfo)parseData((HashMap)entityList[i], true);
					
					// Since i counts up from 0, add(i, ...) appends.
					tempInfoList.add(i,appInfo);
				}
			}
			
			retVal = tempInfoList;
		} catch (org.apache.xmlrpc.XmlRpcException ex) {
			// Problem executing xml rpc call. Display stack trace to aid in debugging.
			System.out.println("logging.get_info_list failed!");
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			
			// A 401 is detected by the exception's message text or its HTTP status.
			if (isUnauthorized(ex)){
				// Indicate an HTTP 401 response with return code 1
				retVal = new Integer(1); 
			}
			else{
				// Indicate any other failure with return code 2
				retVal = new Integer(2);
			}

			return retVal;
		}
		
		return retVal;
	}
	
	/**
	 * Returns the device names from the role policies. It returns null when the reply is not
	 * exactly a HashMap or the device array is empty, and Integer 2 on XmlRpcException. No 401
	 * code is returned here.
	 */
	public Object getPermittedDevicesList(XmlRpcClient con)
	{
		ArrayList theList = null;
				
		HashMap result = null;
		
		//Empty parameter list for the call
		Vector params = new Vector();
				
		Object retVal;
		try {
			// Start time for the call execution 
			System.out.println("Executing auth.get_role_policies");
			
			logger.info("Executing auth.get_role_policies");
			long l1 = System.currentTimeMillis();
			// Execute the XML-RPC call
			Object res = (HashMap)con.execute("auth.get_role_policies", params);
			
			// Stop time for the call execution
			long l2 = System.currentTimeMillis();
			System.out.println("LogViewerConsts.AUTH_GET_ROLE_POLICIES execution time = "+((l2-l1)/1000) + " seconds");
						
			logger.info("LogViewerConsts.AUTH_GET_ROLE_POLICIES execution time = "+((l2-l1)/1000) + " seconds");
			
			// getClass() equality accepts only HashMap itself, not a subclass.
			if ((res != null) && (res.getClass() == HashMap.class) ) {
				result = (HashMap)res;
			}
			
			if ( result != null ){
				//get the role policies
				Object[] devicePolicies = (Object[]) result.get("rolepolicies");
				Object oldFW = devicePolicies[0];
				Object[] devices = (Object[]) devicePolicies[1];
						
				// An empty device array gives null, not an empty list.
				if ((devices == null) || (devices.length <= 0 ) )
				{
					theList = null;
				}
				else
				{
					theList = new ArrayList(devices.length);
					for(int i=0; i < devices.length; i++)
					{
						// Every device entry must be a String.
						theList.add(i,(String)devices[i]);
					}
				}
			}
						 
			retVal = theList;
		} catch (org.apache.xmlrpc.XmlRpcException ex) {
			// Problem executing xml rpc call. Display stack trace to aid in debugging.
			System.out.println("auth.get_role_policies failed!");
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			// Indicate the failure with return code 2
			retVal = new Integer(2);
			return retVal;
		}
		
		return retVal;
	}
	
	/** Clear the session information on the server using XML-RPC.

		@param client must be a valid connected client  
		@param sess_id is the session id of the session to be cleared
	*/
	public void cleanSession(XmlRpcClient client, String sess_id)
	{
		// With a null client nothing is sent.
		if (client!=null)
		{
			Object result = null;
			
			// Setup the paramters for the clean_session call
			Hashtable params = new Hashtable(1);
			// Hashtable rejects null values, so sess_id must be non-null; this put is outside the
			// try.
			params.put("session", sess_id);
					
			Vector myparams = new Vector();
			myparams.add(params);
			
			try {
				// Start time for the call execution 
				System.out.println("Executing logging.clean_session");
				
				logger.info("Executing logging.clean_session");
				long l1 = System.currentTimeMillis();
				// Do xml-rpc call to clean session
				try {
					result = client.execute("logging.clean_session", myparams);
					
				} catch (org.apache.xmlrpc.XmlRpcException ex) {
					// Problem executing xml rpc call. Display stack trace to aid in debugging.
					System.out.println("logging.clean_session failed!");
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
				// Stop time for the call execution
				long l2 = System.currentTimeMillis();
				System.out.println("LogViewerConsts.LOGGING_CLEAN_SESSION execution time = "+((l2-l1)/1000) + " seconds");
				
				logger.info("LogViewerConsts.LOGGING_CLEAN_SESSION execution time = "+((l2-l1)/1000) + " seconds");
				
				// If the return string is not "OK" log an error message.
				if ((result != null) && (!result.toString().equalsIgnoreCase("OK"))) {
					logger.error("logging.clean_session failed. Message response = " + result.toString());
				}
				
			} catch (Exception ex) {
				// Problem executing xml rpc call. Display stack trace to aid in debugging.
				System.out.println("logging.clean_session failed!");
				ex.printStackTrace();
				logger.error(ex.getMessage(), ex);
			}
		} 
	}
	
	/** Gets information about an entity by its IP address

		@param con must be a valid connected client  
		@param theIP is the IP address of the entity to get info about
		@return null if no entity with the IP address was found
	*/
	public Object getInfoByIP(XmlRpcClient con,String theIP)
	{
		EntityInfo appInfo = null;
		HashMap result = null;
				
		Hashtable params = new Hashtable(1);
		
		Vector vparams = new Vector();
		
		// theIP must be non-null, because Hashtable rejects null values and this put is outside
		// the try.
		params.put("ip",theIP);
		vparams.add(params);
		
		Object retVal;
		try {
			System.out.println("Executing logging.get_info_by_ip for IP=" + theIP);
			
			// Execute the XML-RPC call
			long l1 = System.currentTimeMillis();
			
			result = (HashMap)con.execute("logging.get_info_by_ip", vparams);
			
			long l2 = System.currentTimeMillis();
			System.out.println("LogViewerConsts.LOGGING_GET_INFO_BY_IP execution time = "+((l2-l1)/1000) + " seconds");
			
			// A null reply is treated as "not found" and returns null.
			if(result == null) {
				return appInfo;
			}
			
			int numOfEntities = ((Integer) result.get("number")).intValue();
			System.out.println("num of entities = " + numOfEntities);
			
			//If entities found then populate the data structure
			if(numOfEntities != 0)
			{
				//If more than one entity was returned, log it.
				if (numOfEntities > 1){
					logger.info ("Multiple SNs found for entity IP = " + theIP);
				}
				 
				Object[] entityList = (Object[]) result.get("list");
				
				appInfo = (EntityInfo)parseData((HashMap)entityList[0], true);
				
				return appInfo;
			}
			
			// A "number" of 0 returns null.
			retVal = null; 
		} catch (org.apache.xmlrpc.XmlRpcException ex) {
			// Problem executing xml rpc call. Display stack trace to aid in debugging.
			System.out.println("logging.get_info_by_ip failed!");
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);

			if (isUnauthorized(ex)){
				// Indicate an HTTP 401 response with return code 1
				retVal = new Integer(1); 
			}
			else{
				// Indicate any other failure with return code 2
				retVal = new Integer(2);
			}

			return retVal;
		}
		
		return retVal;
	}

	
	/** Gets information about an entity by its SN 
	 * 
	 * @param con must be a valid connected client
	 * @param theSN is the SN of the entity to get info about
	 * @return null if no entity with the SN was found
	 */
	public Object getInfoBySN(XmlRpcClient con,String theSN)
	{
		EntityInfo appInfo = null;
		HashMap result = null;
				
		Hashtable params = new Hashtable(1);
		
		Vector vparams = new Vector();
		
		
		// theSN must be non-null, because Hashtable rejects null values.
		params.put("sn", theSN);
		vparams.add(params);
		Object retVal;
		try {
			System.out.println("Executing logging.get_info_by_sn for SN=" + theSN);
			
			// Execute the xml rpc call and get the result
			
			long l1 = System.currentTimeMillis();

			result = (HashMap)con.execute("logging.get_info_by_sn", vparams);
			
			long l2 = System.currentTimeMillis();
			System.out.println("LogViewerConsts.LOGGING_GET_INFO_BY_SN execution time = "+((l2-l1)/1000) + " seconds");
			
			// A null reply is treated as "not found".
			if(result == null) return appInfo;
			
			int numOfEntities = ((Integer) result.get("number")).intValue();
			System.out.println("num of entities = " + numOfEntities);
			
			//If entities found then populate the data structure
			if(numOfEntities != 0)
			{
				//If different IPs were returned, log it.
				if (numOfEntities > 1)
					logger.info ("Multiple IPs found for entity SN# " + theSN);
				 
				Object[] entityList = (Object[]) result.get("list");
				
				// Only the first entry is used when several match.
				appInfo = (EntityInfo)parseData((HashMap)entityList[0], true);
				
				return appInfo;
			}
			
			retVal = null;
		} catch (org.apache.xmlrpc.XmlRpcException ex) {
			// Problem executing xml rpc call. Display stack trace to aid in debugging.
			System.out.println("logging.get_info_by_sn failed!");
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			
			if (isUnauthorized(ex)){
				// Indicate an HTTP 401 response with return code 1
				retVal = new Integer(1); 
			}
			else{
				// Indicate any other failure with return code 2
				retVal = new Integer(2);
			}
			
			return retVal;
		}
		
		return retVal;
	}
		
	/**
	 * Parses data from a HashMap and stores the retrieved 
	 * information into an EntityInfo object.
	 * 
	 * @param elapperBinds HashMap containing appliance information
	 * @param isApplianceList not used by this implementation
	 * @return EntityInfo object, null otherwise 
	 */
	@Override
	public EntityInfo parseData(HashMap elapperBinds, boolean isApplianceList)
	{
		EntityInfo applianceInfo = null;
					
		try {
			
			if(elapperBinds != null)
			{
				applianceInfo = new EntityInfo();
				
				applianceInfo.setApplianceName((String) elapperBinds.get("appliance_name"));
				
				applianceInfo.setApplianceIP((String) elapperBinds.get("ip_address"));
				
				applianceInfo.setApplianceType(((Integer) elapperBinds.get("type")).intValue());
				
				String applianceTypeString = (String) elapperBinds.get("type_name");					
				// "type_name" is applied only when present, so EntityInfo keeps its own value
				// otherwise.
				if (applianceTypeString != null)
					applianceInfo.setApplianceTypeStr(applianceTypeString);
				
				applianceInfo.setApplianceSerialNo((String) elapperBinds.get("sn"));
				
				applianceInfo.setApplianceTimezone((String) elapperBinds.get("timezone"));
				
				applianceInfo.setApplianceVersion((String) elapperBinds.get("version"));
				applianceInfo.setApplianceState(((Integer)elapperBinds.get("active")).intValue());
				
				applianceInfo.setApplianceWhenJoin((String)elapperBinds.get("when_join"));
				
				applianceInfo.setApplianceUpdateTime((String)elapperBinds.get("update_time"));
				
				applianceInfo.setApplianceStartTime((String)elapperBinds.get("earliest_time"));
				applianceInfo.setApplianceEndTime((String)elapperBinds.get("latest_time"));
				
				String clusterID = (String) elapperBinds.get("cluster");
				// Cluster membership is set only for a non-empty cluster id.
				if ((clusterID != null) && (clusterID.length() > 0)) {
					applianceInfo.setClusterID(clusterID);
					applianceInfo.setClusterMember(true);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			// Any parse failure yields null, the same result as a null map.
			return null;
		}
		
		return applianceInfo;
	}
	
	/** 
	 * Gets information about a clustered entity
	 * 
	 * @param con must be a valid connected client
	 * @param theCluster is id of the cluster to search for
	 * @return null if no entity for the cluster was found
	 */
	public Object getInfoByCluster(XmlRpcClient con,String theCluster)
	{
		EntityInfo appInfo = null;
		HashMap result = null;
		
		Hashtable params = new Hashtable(1);
		Vector vparams = new Vector();
		
		params.put("cluster", theCluster);
		vparams.add(params);
		Object retVal;
		
		try {
			System.out.println("Executing logging.get_info_by_cluster for cluster=" + theCluster);
			
			// Execute the xml rpc call and get the result
			
			long l1 = System.currentTimeMillis();

			result = (HashMap)con.execute("logging.get_info_by_cluster", vparams);
			
			long l2 = System.currentTimeMillis();
			System.out.println("LogViewerConsts.LOGGING_GET_INFO_BY_CLUSTER execution time = "+((l2-l1)/1000) + " seconds");
			
			if(result != null) { 
				int numOfEntities = ((Integer) result.get("number")).intValue();
				System.out.println("num of entities = " + numOfEntities);
				
				// Returns null when the reply is null or reports no entities.
				if(numOfEntities > 0) {
					appInfo = new EntityInfo();
					
					appInfo.setApplianceName(theCluster);
					appInfo.setClusterID(theCluster);
					appInfo.setClusterMember(false);
				}
			}
				
			retVal = appInfo;
		} catch (org.apache.xmlrpc.XmlRpcException ex) {
			// Problem executing xml rpc call. Display stack trace to aid in debugging.
			System.out.println("logging.get_info_by_cluster failed!");
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			
			if (isUnauthorized(ex)){
				// Indicate an HTTP 401 response with return code 1
				retVal = new Integer(1);
			}
			else{
				// Indicate any other failure with return code 2
				retVal = new Integer(2); 
			} 

			return retVal;
		}
		
		return retVal;
	}
	
	
	/** Gets the number of audit logs of an entity by its SN

		@param con must be a valid connected client  
		@param ip is the IP address of the entity
		@param sn is the SN of the entity
		@param theLogType is the specific log type to count
		@param theStartTime is the beginning time of the count range, null to leave open
		@param theStopTime is the ending time of the count range, null to leave open
		@param clusterId is the cluster id sent when queryForAuthCount is false
		@param queryForAuthCount true to send cluster "NONE"
		@return -1 if error occured, otherwise number of records for entity 
	*/
	public int getMessageCountBySN(XmlRpcClient con,String ip,String sn,String theLogType,String theStartTime,String theStopTime, String clusterId, boolean queryForAuthCount)
	{		
		// Stays 0 if the reply's "count" is not an Integer.
		int auditCount = 0;
		
		HashMap result = null;
		
		//Setup parameters for the audit count call
		Hashtable params = new Hashtable(5);
		
		// ip, sn, theLogType and clusterId (when used) must be non-null, because Hashtable rejects
		// null values and these puts are outside the try.
		params.put("ip", ip);
		params.put("sn", sn);

		
		// With queryForAuthCount set, "NONE" is sent and clusterId is ignored.
		if (queryForAuthCount) {
			params.put("cluster","NONE");			
		}
		else {
			params.put("cluster",clusterId);
		}
	
		
		
		params.put("log_type",theLogType);
		// A null time is sent as "NONE" to leave that end of the range open.
		if (theStartTime!=null)
			params.put("begin_time",theStartTime);
		else
			params.put("begin_time","NONE");
		if (theStopTime!=null)
			params.put("end_time",theStopTime);
		else
			params.put("end_time","NONE");

		// Create vector of parameters for the XML-RPC call
		Vector vparams = new Vector();
		vparams.add(params);

		
		try {
			System.out.println("Executing logging.get_audit_count_by_sn");
			
			// Start time for audit count execution 
			long l1 = System.currentTimeMillis();
			// Execute the xml rpc call
			result = (HashMap)con.execute("logging.get_audit_count_by_sn", vparams);
			// Stop time for audit count execution
			long l2 = System.currentTimeMillis();
			System.out.println("LogViewerConsts.LOGGING_GET_AUDIT_COUNT_BY_SN execution time = "+((l2-l1)/1000) + " s"); 
			
			// Return the audit count for the entity
			if(result.get("count") instanceof Integer)
				auditCount = ((Integer)result.get("count")).intValue();
			
		} catch (org.apache.xmlrpc.XmlRpcException ex) {
			// Problem executing xml rpc call. Display stack trace to aid in debugging.
			System.out.println("logging.get_audit_count_by_sn failed!");
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			// -1 separates a failed call from a real count of 0.
			return -1; 
		}

		return auditCount;
	}
 
	/** Gets the number of audit logs by its IP address

		@param con must be a valid connected client  
		@param ip is the IP address of the entity to get info about
		@param sn is the SN of the entity
		@param theLogType is the specific log type to count
		@param theStartTime is the beginning time of the count range, null to leave open
		@param theStopTime is the ending time of the count range, null to leave open
		@param clusterId is the cluster id sent when queryForAuthCount is false
		@param queryForAuthCount true to send cluster "NONE"
		@param version is the version of the entity
		@return -1 if error occured, otherwise number of records for entity 
	*/
	public int getMessageCount(XmlRpcClient con,String ip,String sn,String theLogType,String theStartTime,String theStopTime, String clusterId, boolean queryForAuthCount, String version)
	{		
		int auditCount = 0;
		
		HashMap result = null;
		
		//Setup parameters for the audit count call
		Hashtable params = new Hashtable(6);
		
		params.put("ip", ip);
		params.put("sn", sn);
		
		if (queryForAuthCount) {
			params.put("cluster","NONE");			
		}
		else {
			params.put("cluster",clusterId);
		}
		
		params.put("version", version);
		
		
		params.put("log_type",theLogType);
		if (theStartTime!=null)
			params.put("begin_time",theStartTime);
		else
			params.put("begin_time","NONE");
		if (theStopTime!=null)
			params.put("end_time",theStopTime);
		else
			params.put("end_time","NONE");

		// Create vector of parameters for the XML-RPC call
		Vector vparams = new Vector();
		vparams.add(params);

		
		try {
			System.out.println("Executing logging.get_audit_count_by_ip");
			
			// Start time for audit count execution 
			long l1 = System.currentTimeMillis();
			// Execute the xml rpc call
			result = (HashMap)con.execute("logging.get_audit_count_by_ip", vparams);
			// Stop time for audit count execution
			
			long l2 = System.currentTimeMillis();
			System.out.println("LogViewerConsts.LOGGING_GET_AUDIT_COUNT_BY_IP execution time = "+((l2-l1)/1000) + " s"); 
			
			// Return the audit count for the entity
			if(result.get("count") instanceof Integer)
				auditCount = ((Integer)result.get("count")).intValue();
			
		} catch (org.apache.xmlrpc.XmlRpcException ex) {
			// Problem executing xml rpc call. Display stack trace to aid in debugging.
			System.out.println("logging.get_audit_count_by_ip failed!");
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			return -1; 
		}

		return auditCount;
	}
	
	/** Gets the number of Service audit logs by its IP address

		@param con must be a valid connected client  
		@param ip is the IP address of the entity to get info about
		@param sn is the SN of the entity
		@param theStartTime is the beginning time of the count range, null to leave open
		@param theStopTime is the ending time of the count range, null to leave open
		@param clusterId is the cluster id sent when queryForSrvAuthCount is false
		@param queryForSrvAuthCount true to send cluster "NONE"
		@param version is the version of the entity
		@return -1 if error occured, otherwise number of records for entity 
	
	*/
	public int getSrvMessageCount(XmlRpcClient con,String ip, String sn,String theStartTime,String theStopTime, String clusterId, boolean queryForSrvAuthCount, String version)
	{		
		int srvAuditCount = 0;
		
		HashMap result = null;
		
		//Setup parameters for the service audit count call
		Hashtable params = new Hashtable(6);
		
		params.put("ip", ip);
		params.put("sn", sn);
		
		if (queryForSrvAuthCount) {
			params.put("cluster","NONE");			
		}
		else {
			params.put("cluster",clusterId);
		}

		params.put("version", version);
		
		if (theStartTime!=null)
			params.put("begin_time",theStartTime);
		else
			params.put("begin_time","NONE");
		if (theStopTime!=null)
			params.put("end_time",theStopTime);
		else
			params.put("end_time","NONE");
		
		// Create vector of parameters for the XML-RPC call
		Vector vparams = new Vector();
		vparams.add(params);

		
		try {
			System.out.println("Executing logging.get_srv_audit_count");
			
			// Start time for audit count execution 
			long l1 = System.currentTimeMillis();
			// Execute the xml rpc call
			result = (HashMap)con.execute("logging.get_srv_audit_count", vparams);
			// Stop time for audit count execution
			
			long l2 = System.currentTimeMillis();
			System.out.println("LogViewerConsts.LOGGING_GET_SRV_AUDIT_COUNT execution time = "+((l2-l1)/1000) + " s"); 
			
			// Return the audit count for the entity
			if(result.get("count") instanceof Integer)
				srvAuditCount = ((Integer)result.get("count")).intValue();
			
		} catch (org.apache.xmlrpc.XmlRpcException ex) {
			// Problem executing xml rpc call. Display stack trace to aid in debugging.
			System.out.println("logging.get_srv_audit_count failed!");
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			return -1; 
		}
		catch (Exception ex) {
			System.out.println("logging.get_srv_audit_count failed!");
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			return -1; 
		}

		
		return srvAuditCount;
	}
	
}
