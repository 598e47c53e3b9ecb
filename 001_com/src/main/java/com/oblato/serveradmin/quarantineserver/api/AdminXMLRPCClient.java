/*
 * Wraps XML-RPC calls to a local quarantine and agent service for an admin UI. It turns raw
 * response maps and arrays into RuleObj and ServerObj values, and turns those objects back into
 * request maps. Every call builds a fresh client through getUniqueXmlRpcInstance, so the
 * credentials held by the parent admin object are read anew on each request. Read failures are
 * reported through a dialog shown at most once per instance, and the reads return empty or null
 * results; write failures show a dialog every time. getRuleList makes one extra get_rule_config
 * call per rule through updateRuleConfig, which fills in defaults, summary text and filter lists
 * that setRuleConfig(RuleObj) later maps back.
 */
package com.oblato.serveradmin.quarantineserver.api;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.ServerStatus;
import com.oblato.serveradmin.quarantineserver.AdminUIConst;
import com.oblato.serveradmin.quarantineserver.AdminUIMediator;
import com.oblato.serveradmin.quarantineserver.data.RuleObj;
import com.oblato.serveradmin.quarantineserver.data.ServerObj;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

public class AdminXMLRPCClient {
	/**
	 * Every client built by this class targets this single endpoint, so changing it moves all
	 * calls at once.
	 */
	private static final String server_url = "http://127.0.0.1:4120/wgrpc1-auth";
	private int totalUserCount=0;
	/**
	 * Used only by getXmlRpcClient, to mark the server online after a successful probe.
	 */
	private AdminUIMediator mediator;
	/**
	 * Once set, later read failures are logged but show no dialog; the shown code never clears it,
	 * so the read-error dialog appears at most once for the life of this object.
	 */
	private boolean isGetDataErrorNotified=false;
	static Logger logger = Logger.getLogger(AdminXMLRPCClient.class);
	/**
	 * Supplies the user ID and password for basic authentication on every new client.
	 */
	private ConsolidatedServerAdmin parent;
	
	/**
	 * Constructor
	 */
	public AdminXMLRPCClient(AdminUIMediator _mediator, ConsolidatedServerAdmin parent) {
		this.mediator=_mediator;
		this.parent=parent;
	}

	/**
	 * Creates an XML-RPC client configured for the local server with the
	 * current user's credentials.
	 * @throws MalformedURLException 
	 */
	private XmlRpcClient getUniqueXmlRpcInstance() throws MalformedURLException {
		// A new config and client are built on every call rather than cached, so a changed user ID
		// or password is picked up by the next request.
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		config.setServerURL(new URL(server_url));
		config.setBasicUserName(parent.getUserID());
		config.setBasicPassword(new String(parent.getUserPassword()));
		// Both the basic-auth credentials and the message body are encoded as UTF-8, so non-ASCII
		// names, passwords and string values are sent the same way.
		config.setBasicEncoding("UTF-8");
		config.setEncoding("UTF-8");
		XmlRpcClient client= new XmlRpcClient();
		client.setConfig(config);
		return client;
	}
	
	/**
	 * Shows error message in a dialog box.
	 */
	private void notifyGetDataError() {
		if (!isGetDataErrorNotified) {
			isGetDataErrorNotified=true;
			UtilDialog.error(null,AdminUIConst.ERROR_GETTING_DATA,AdminUIConst.ERROR);
		}
	}
	
	/**
	 * Builds a client and probes it with quarantine.listMethods; only a successful probe sets the
	 * server status to ONLINE. If the probe fails with an XML-RPC error, the error is shown and
	 * the unprobed client is still returned, so a non-null result does not prove the server
	 * answered; only a malformed URL yields null.
	 */
	public XmlRpcClient getXmlRpcClient() {
		XmlRpcClient client = null;
		try {
			client = getUniqueXmlRpcInstance();
			client.execute("quarantine.listMethods", new Vector<Object>());
		    mediator.getServer().setServerStatus(ServerStatus.ONLINE);
		} catch (MalformedURLException e) {
			logger.debug("Exception within MalformedURLException" + e.getMessage());
		} catch (XmlRpcException e) {
			logger.debug("Exception within XmlRpcException" + e.getMessage());
			ServerUtils.errorMessage("Dana JavaClient: " + e.toString());	
		}
		return client;
	}

	
	/**
	 * Calls the XML-RPC quarantine.get_rules() function and prepares the RuleObj ArrayList.
	 * @return ArrayList - RuleList
	 */
	public ArrayList getRuleList() {
		// Raw rule maps are copied here first; if the call fails this stays empty, and the method
		// returns an empty list rather than null.
		Vector rules= new Vector();
		ArrayList ruleList = new ArrayList();
		Object[] myTemp = null;
		HashMap map = null;
		try {
			 map = (HashMap) getUniqueXmlRpcInstance().execute("quarantine.get_rules", new Vector<Object>());
			 // The "rules" entry is read as an Object[] of per-rule maps; a response lacking that
			 // key fails at the loop with a NullPointerException, which neither catch block
			 // handles.
			 myTemp = (Object[]) map.get("rules");
			 for(int i=0; i< myTemp.length; i++){
				rules.add(myTemp[i]);
			 }
		}catch(XmlRpcException e){
			ServerUtils.debugMessage("Exception within XML-RPC: (Api Method getRuleList())" + e.getMessage());
			logger.debug("Exception within XML-RPC: (Api Method getRuleList())" + e.getMessage());
			notifyGetDataError();
		}catch(MalformedURLException e){
			logger.debug("Exception within XML-RPC: (Api Method getRuleList())" + e.getMessage());
			notifyGetDataError();
		}
		if(rules!=null){
			for(int i=0; i<rules.size(); i++){
				// Each entry is a map with rule_id, rule_name and an Integer enabled flag where 1
				// means on; for example {rule_id: 2, enabled: 1} becomes a RuleObj with ID "2" and
				// enabled true.
				map= (HashMap) rules.elementAt(i);
				String id= map.get("rule_id").toString();
				String ruleName= (map.get("rule_name")).toString();
				boolean Enabled=(((Integer)map.get("enabled")).intValue()==1);
				RuleObj temp = new RuleObj(id, ruleName,Enabled);
				// The state-changed flag starts out equal to the enabled flag read from the
				// server.
				temp.setStateChanged(Enabled);
				// Fills in the filter list, description and display names with one more server
				// call per rule, so N rules cost N+1 requests.
				updateRuleConfig(temp);
				ruleList.add(temp);
			}
		}
		return ruleList;
	}

	/**
	 * Calls the XML-RPC quarantine.get_rule_config() function and updates the blacklist of
	 * the given RuleObj.
	 * @param obj
	 */
	public void getBlacklistData(RuleObj obj){
		HashMap map = new HashMap();
		Vector blacklistConfig = new Vector();
		blacklistConfig.removeAllElements();
		Object[] temp = null;
		// A null rule makes no call and changes nothing.
		if (obj != null) {
				HashMap tempmap = new HashMap();
				try{
					// The rule ID is sent as returned by getRuleID, whereas updateRuleConfig
					// converts it to an Integer first.
					map.put("rule_id", obj.getRuleID());
					blacklistConfig.addElement(map);
					
					tempmap = (HashMap) getUniqueXmlRpcInstance().execute("quarantine.get_rule_config", blacklistConfig);
					String id = (tempmap.get("rule_id")).toString();
					temp=(Object[]) tempmap.get("rule_data");
					// Here enabled is read as an Integer with 1 meaning on, as in updateRuleConfig.
					boolean Enabled = ((Integer) tempmap.get("enabled")).intValue()==1;
					// The response is applied only when its rule_id matches the requested one;
					// otherwise obj is left as it was.
					if(obj.getRuleID().equals(id)){
						obj.setEnabled(Enabled);
						ArrayList filter= new ArrayList();
						// Unlike updateRuleConfig, rule_data is copied as is, with no default
						// substitution and no sorting, so an empty server list gives an empty
						// filter list.
						for(int j=0; j<temp.length;j++){
							filter.add(temp[j]);
					      }
					      obj.setFilterList(filter);
					}
				}catch(XmlRpcException e){
					ServerUtils.debugMessage("Exception within XML-RPC: (Api Method getBlacklistData())" + e.getMessage());
					logger.debug("Exception within XML-RPC: (Api Method getBlacklistData())" + e.getMessage());
					notifyGetDataError();
				}catch(MalformedURLException e){
					logger.debug("Exception within XML-RPC: (Api Method getBlacklistData())" + e.getMessage());
					notifyGetDataError();
				}
		}
	}
	
	/**
	 * Updates the blacklist information for a particular RuleObj.
	 * @param RuleObj obj
	 */
	public void updateRuleConfig(RuleObj obj) {
		HashMap argsMap = new HashMap();
		Vector blacklistConfig = new Vector();
		try {
			// The string ID is parsed into an Integer; a non-numeric ID throws
			// NumberFormatException, which neither catch block handles.
			argsMap.put("rule_id", new Integer(obj.getRuleID()));
			blacklistConfig.addElement(argsMap);
			HashMap returnValues = (HashMap) getUniqueXmlRpcInstance().execute(
					"quarantine.get_rule_config", blacklistConfig);
			String blackListItemsString = "";
			// A null response leaves obj untouched.
			if (returnValues != null) {
				Object[] blackListTemp = null;
				blackListTemp = (Object[]) returnValues.get("rule_data");
				Vector blackList= new Vector();
				for(int i=0; i< blackListTemp.length; i++){
					blackList.add(blackListTemp[i]);
				}
				/** If the filter is empty or its first entry is blank, use the default
				 * filter based on the rule ID and set it in blackList **/
				String defaultValue = "";
				// The defaults are the same constants that setRuleConfig compares against. Rule
				// "1" uses the domain default, rule "2" the sender default, and any other rule
				// the subject default.
				if (blackList.size()==0||blackList.elementAt(0).equals("")) {
					if (obj.getRuleID().equals("1")) {
						defaultValue=AdminUIConst.AUTO_REMOVE_DOMAIN;
					} else if (obj.getRuleID().equals("2")) {
						defaultValue=AdminUIConst.AUTO_REMOVE_SENDER;
					} else {
						defaultValue=AdminUIConst.AUTO_REMOVE_SUBJECT;
					}	
					// An empty list gets the default as its only element. A list with a blank
					// first entry has that entry replaced: for rule "2", [""] becomes
					// [AUTO_REMOVE_SENDER]. Any further entries stay in the list, but the summary
					// shows only the default.
					if(blackList.size()==0){
						blackList=new Vector();
						blackList.add(defaultValue);
					}else{
						blackList.setElementAt(defaultValue,0);
					}
					blackListItemsString += defaultValue;
				} else {
					// Sorting needs mutually comparable entries, strings here, and it reorders the
					// list that later becomes the filter list, so the stored filters end up in
					// sorted order.
					Collections.sort(blackList);
					// Entries are joined with "; ", and the check after each append ends the loop
					// once index 6 is written, so at most seven entries appear. Ten entries a..j
					// give "a; b; c; d; e; f; g....", and exactly seven entries also get the
					// trailing dots.
					for (int i = 0; i < blackList.size(); i++) {
						if (i != 0)
							blackListItemsString += "; ";
						blackListItemsString += (String)blackList.get(i);
						if (i > 5) {
							blackListItemsString += "....";
							break;
						}
					}
				}
				/*replace "<string>" with "&lt;string&gt;" so that it could be
				 * parsed by the html tags in JLabel and display in GUI*/
				blackListItemsString = blackListItemsString.replaceAll("(?i)<(.*)>","&lt;$1&gt;");
				// The greedy group spans from the first '<' to the last '>'; for example "Bob
				// <b@x>" becomes "Bob &lt;b@x&gt;".
				MessageFormat format = new MessageFormat("");
				// Read before the name checks, so the enabled flag is applied below whichever
				// branch runs.
				boolean Enabled = ((Integer) returnValues.get("enabled")).intValue()==1;
				// The branch is chosen by substrings of the rule name, tested in the order From,
				// Domain, Subject. A name matching none keeps its previous description and names,
				// but still gets its enabled flag and filter list updated.
				if( obj.getRuleName().contains("From")){
					format.applyPattern(AdminUIConst.TEMPLATE_SENDER);
					// This writes into the shared static argument array before formatting. The new
					// value stays there for later rules. Sender
					// uses index 1, domain uses index 0 and subject uses index 2.
					AdminUIConst.MESSAGE_ARGUMENTS[1]=blackListItemsString;
					obj.setRuleDescription(format.format(AdminUIConst.MESSAGE_ARGUMENTS));
					obj.setExpandedRuleName(AdminUIConst.FILTER_SENDER);
					obj.setShortName(AdminUIConst.SENDER);
				}else if( obj.getRuleName().contains("Domain")){
					format.applyPattern(AdminUIConst.TEMPLATE_DOMAIN);
					AdminUIConst.MESSAGE_ARGUMENTS[0]=blackListItemsString;
					obj.setRuleDescription(format.format(AdminUIConst.MESSAGE_ARGUMENTS));
					obj.setExpandedRuleName(AdminUIConst.FILTER_DOMAIN);
					obj.setShortName(AdminUIConst.DOMAIN);
				}else if( obj.getRuleName().contains("Subject")){
					format.applyPattern(AdminUIConst.TEMPLATE_SUBJECT);
					AdminUIConst.MESSAGE_ARGUMENTS[2]=blackListItemsString;
					obj.setRuleDescription(format.format(AdminUIConst.MESSAGE_ARGUMENTS));
					obj.setExpandedRuleName(AdminUIConst.FILTER_SUBJECT);
					obj.setShortName(AdminUIConst.SUBJECT);
				}
				obj.setEnabled(Enabled);					
				// The stored filter list includes any default substituted above;
				// setRuleConfig(RuleObj) turns that back into an empty entry before sending.
				obj.setFilterList(new ArrayList(blackList));
			}
		} catch (XmlRpcException e) {
			ServerUtils.debugMessage("Exception within XML-RPC: (Api Method updateRuleConfig())" + e.getMessage());
			logger.debug("Exception within XML-RPC: (Api Method updateRuleConfig())" + e.getMessage());
			// Unlike the read methods that use notifyGetDataError, failures here show the
			// setting-data dialog on every occurrence.
			UtilDialog.error(null,AdminUIConst.ERROR_SETTING_DATA,AdminUIConst.ERROR);
		} catch (MalformedURLException e) {
			logger.debug("Exception within XML-RPC: (Api Method updateRuleConfig())" + e.getMessage());
			UtilDialog.error(null,AdminUIConst.ERROR_SETTING_DATA,AdminUIConst.ERROR);
		}
	}
	
	/**
	 * Calls the XML-RPC quarantine.set_rule_config() function, and sets the Enabled/disabled
	 * flag for a particular rule
	 * @param id rule ID
	 * @param Enabled
	 */
	public void setRuleConfig(String id, boolean Enabled) {
		// Sends only rule_id, as the given string, and the enabled flag; no rule_data is included
		// in this request.
		Vector myVector = new Vector();
		HashMap myMap = new HashMap();
		myVector.removeAllElements();
		myMap.put("rule_id", id);					
		myMap.put("enabled", new Boolean(Enabled));
		myVector.addElement(myMap);
		
		try {
			getUniqueXmlRpcInstance().execute("quarantine.set_rule_config", myVector);
		} catch(XmlRpcException e){
			ServerUtils.debugMessage("Exception within XML-RPC: (Api Method setRuleConfig())" + e.getMessage());
			logger.debug("Exception within XML-RPC: (Api Method setRuleConfig())" + e.getMessage());
			UtilDialog.error(null,AdminUIConst.ERROR_SETTING_DATA,AdminUIConst.ERROR);
		}catch(MalformedURLException e){
			logger.debug("Exception within XML-RPC: (Api Method setRuleConfig())" + e.getMessage());
			UtilDialog.error(null,AdminUIConst.ERROR_SETTING_DATA,AdminUIConst.ERROR);
		}				
	}
	
	/**
	 * Calls function agent.log_locations_get and gets the Log Location list
	 * @return HashMap
	 */
	public HashMap getLogLocationList() {
		// Starts as an empty map, which is what callers get back if the call fails.
		HashMap returnVal = new HashMap();
		Vector myVector = new Vector();

		try{
			returnVal = (HashMap)getUniqueXmlRpcInstance().execute("agent.log_locations_get", myVector);
		}catch(XmlRpcException e){
			logger.debug("Exception within log_locations_get" + e.getMessage());
			notifyGetDataError();
		}catch(Exception e){
			logger.debug("Exception within log_locations_get" + e.getMessage());
			notifyGetDataError();
		}
		return returnVal;
	}
	
	/**
	 * Calls the function agent.log_locations_set to set the Log Location 
	 * @param HashMap
	 */
	public void setLogLocationList(HashMap logLocationMap) {
		Vector myVector = new Vector();
		// The whole map is sent as the single positional parameter.
		myVector.add(logLocationMap);
		try{
			getUniqueXmlRpcInstance().execute("agent.log_locations_set", myVector);
		}catch(XmlRpcException e){
			logger.debug("Exception within log_locations_set" + e.getMessage());
			UtilDialog.error(null,AdminUIConst.ERROR_SETTING_DATA,AdminUIConst.ERROR);
		}catch(Exception e){
			logger.debug("Exception within log_locations_set" + e.getMessage());
			UtilDialog.error(null,AdminUIConst.ERROR_SETTING_DATA,AdminUIConst.ERROR);
		}		
	}
	
	/**
	 * Calls the function quarantine.set_domains to set the domain list displayed under the 
	 * Quarantine Tab.
	 * @param ArrayList  domainList : List of supported domains
	 */
	public void setDomains(ArrayList domainList){
		// A null list sends nothing, while an empty list sends an empty "domains" array.
		if (domainList != null) {
			Vector myvector = new Vector();
			HashMap domainMap = new HashMap();
			Vector domainVector = new Vector();
			for (int i=0; i<domainList.size(); i++)
				domainVector.addElement(domainList.get(i));
			// The domains are placed in a map under "domains", and that map is the call's only
			// parameter.
			domainMap.put("domains", domainVector);
			myvector.addElement(domainMap);
			try {
				getUniqueXmlRpcInstance().execute("quarantine.set_domains", myvector);
			}catch(XmlRpcException e){
				ServerUtils.debugMessage("Exception within XML-RPC: (Api Method setDomains())" + e.getMessage());
				logger.debug("Exception within XML-RPC: (Api Method setDomains())" + e.getMessage());
				UtilDialog.error(null,AdminUIConst.ERROR_SETTING_DATA,AdminUIConst.ERROR);
			}catch(MalformedURLException e){
				logger.debug("Exception within XML-RPC: (Api Method setDomains())" + e.getMessage());
				UtilDialog.error(null,AdminUIConst.ERROR_SETTING_DATA,AdminUIConst.ERROR);
			}
		}
	}

	/**
	 * Calls the XML-RPC function quarantine.get_domains to get the domain name
	 * supported by the server, and displayed under Quarantine Tab.
	 * @return Vector :domainName List
	 */
	public Vector getDomains() {
		HashMap domainList = null;
		Object[] domainNamesTemp=null ;
		Vector domainNames= new Vector();
		try{
			domainList = (HashMap) getUniqueXmlRpcInstance().execute("quarantine.get_domains", new Vector());
			// A null result or a failed call leaves the returned vector empty, never null.
			if (domainList != null) {
				domainNamesTemp = (Object[]) domainList.get("domains");
				for(int i=0; i<domainNamesTemp.length; i++){
					domainNames.add(domainNamesTemp[i]);
				}
			}
		}catch(XmlRpcException e){
			ServerUtils.debugMessage("Exception within XML-RPC: (Api Method getDomains())" + e.getMessage());
			logger.debug("Exception within XML-RPC: (Api Method getDomains())" + e.getMessage());
			notifyGetDataError();
		}catch(MalformedURLException e){
			logger.debug("Exception within XML-RPC: (Api Method getDomains())" + e.getMessage());
			notifyGetDataError();
		}
		return domainNames;
	}

	/**
	 * Sends the rule's enabled state and filter list to the server
	 * @param  RuleObj
	 * @return int
	 */
	public int setRuleConfig(RuleObj obj) {
		// Nothing in this method changes retStatus, so it returns 0 whether or not the call
		// succeeded.
		int retStatus = 0;
		Vector myVector = new Vector();
		HashMap myMap = new HashMap();
		myVector.removeAllElements();
		
		if (obj != null) {
			// Unlike the string overload, this one sends the ID as an Integer and also sends
			// rule_data.
			myMap.put("rule_id", new Integer(obj.getRuleID()));
			myMap.put("enabled", new Boolean(obj.isEnabled()));
			Vector ruleData= new Vector();
			ArrayList filter= obj.getFilterList();
			String defaultFilter; 
			if(obj.getRuleID().equals("1"))
				defaultFilter=AdminUIConst.AUTO_REMOVE_DOMAIN;
			else if(obj.getRuleID().equals("2"))
				defaultFilter=AdminUIConst.AUTO_REMOVE_SENDER;
			else
				defaultFilter=AdminUIConst.AUTO_REMOVE_SUBJECT;
			// A filter that is empty, or that holds only the rule's own default, is sent as a
			// single empty string, undoing the substitution in updateRuleConfig; for rule "1",
			// [AUTO_REMOVE_DOMAIN] goes out as [""]. A default that appears alongside other
			// entries is sent unchanged.
			if(((filter.size() == 1)&&filter.get(0).equals(defaultFilter))||filter.size()==0){
				ruleData.addElement("");
			} else {
				for(int i=0; i<filter.size(); i++){
					ruleData.addElement(filter.get(i));
				}
			}
			
			// The request is one map holding rule_id, enabled and rule_data, passed as the only
			// parameter.
			myMap.put("rule_data", ruleData);
			myVector.addElement(myMap);
			try {
				getUniqueXmlRpcInstance().execute("quarantine.set_rule_config", myVector);
			}catch(XmlRpcException e){
				ServerUtils.debugMessage("Exception within XML-RPC: (Api Method setRuleConfig())" + e.getMessage());
				logger.debug("Exception within XML-RPC: (Api Method setRuleConfig())" + e.getMessage());
				UtilDialog.error(null,AdminUIConst.ERROR_SETTING_DATA,AdminUIConst.ERROR);
			}catch(MalformedURLException e){
				logger.debug("Exception within XML-RPC: (Api Method setRuleConfig())" + e.getMessage());
				UtilDialog.error(null,AdminUIConst.ERROR_SETTING_DATA,AdminUIConst.ERROR);
			}
		}
		return retStatus;
	}
	
	/**
	 * Calls the XML-RPC function quarantine.get_server_configuration and builds
	 * a ServerObj from the returned parameters.
	 * @return ServerObj, or null if the configuration could not be read
	 */	
	public ServerObj getServerConfig(){
		HashMap configObj=null;
		ServerObj serverObj = null;
		try {
			configObj=(HashMap) getUniqueXmlRpcInstance().execute("quarantine.get_server_configuration", new Vector<Object>());
			if (configObj != null) {
				String smtpServer, smtpPassword, smtpAccount, adminEmail, subjectText,
				bodyText, rollingTime, fromEmail, timeToSend, sentTime, tempt;
				boolean smtpAuth, emailUser, userNotification;	
				int maxDBSize,daysToRetain, Delwarningpercent,allowedDBSize, daysToWait;	
				// Every key is required. A missing key or a value of another type throws
				// NullPointerException or ClassCastException; neither is caught here, so the
				// method does not return null in that case.
				maxDBSize=((Integer)configObj.get("max_db_size")).intValue();
				daysToRetain=((Integer)configObj.get("days_to_retain")).intValue();
				Delwarningpercent=((Integer)configObj.get("warning_percent")).intValue();
				// The current_db_size value is held in allowedDBSize and passed to
				// setCurrentDBSize.
				allowedDBSize=((Integer)configObj.get("current_db_size")).intValue();
				// The warning_on value is held in smtpAuth and passed to setWarningEnabled; the
				// SMTP switch comes from use_smtp_account further down.
				smtpAuth=((Boolean)configObj.get("warning_on")).booleanValue();
				smtpServer=configObj.get("smtp_server").toString();
				smtpPassword=configObj.get("smtp_password").toString();
				smtpAccount=configObj.get("smtp_account").toString();
				adminEmail=configObj.get("admin_email").toString();
				fromEmail=configObj.get("from_email").toString();
				subjectText=configObj.get("subject_text").toString();
				bodyText=configObj.get("body_text").toString();
				timeToSend=configObj.get("time_to_send").toString();
				sentTime=configObj.get("last_sent").toString();
				daysToWait=((Integer)configObj.get("days_between")).intValue();
				emailUser=((Boolean)configObj.get("use_smtp_account")).booleanValue();
				userNotification=((Boolean)configObj.get("send_user_notification")).booleanValue();
				rollingTime=configObj.get("rolling_deletion_time").toString();
				// Like current_db_size, the values of last_sent and rolling_deletion_lastrun are
				// only read; setServerConfig does not send them back.
				tempt=(configObj.get("rolling_deletion_lastrun")).toString();
				serverObj=new ServerObj();
				serverObj.setWarningEnabled(smtpAuth);
				serverObj.setAdminEmail(adminEmail);
				serverObj.setDaysBetweenEmail(daysToWait);
				serverObj.setDaysToRetain(daysToRetain);
				serverObj.setEmailServer(smtpServer);
				serverObj.setSmtpEnabled(emailUser);
				serverObj.setUserNotificationEnabled(userNotification);
				serverObj.setServerPassword(smtpPassword);
				serverObj.setServerAccount(smtpAccount);
				serverObj.setFromEmail(fromEmail);
				serverObj.setMaxDBsize(maxDBSize);
				serverObj.setSubjectText(subjectText);
				serverObj.setTimeToSend(timeToSend);
				serverObj.setlastNotificationSent(sentTime);
				serverObj.setWarningPercent(Delwarningpercent);
				serverObj.setBodyText(bodyText);
				serverObj.setCurrentDBSize(allowedDBSize);
				serverObj.setRollingDelTime(rollingTime);
				serverObj.setRollingDelLastRun(tempt);
			}
		}catch(XmlRpcException e){
			ServerUtils.debugMessage("Exception within XML-RPC: (Api Method getServerConfig())" + e.getMessage());
			logger.debug("Exception within XML-RPC: (Api Method getServerConfig())" + e.getMessage());
			notifyGetDataError();
		}catch(MalformedURLException e){
			logger.debug("Exception within XML-RPC: (Api Method getServerConfig())" + e.getMessage());
			notifyGetDataError();
		}
		return serverObj;
	}
	
	
	/**
	 * Calls the XML-RPC function quarantine.run_periodic_email()
	 */
	public void sendEmailNow() {
			// The periodic email run takes no parameters, so an empty vector is sent.
			Vector myVector = new Vector();
			myVector.removeAllElements();
		try {
			getUniqueXmlRpcInstance().execute("quarantine.run_periodic_email", myVector);
		}catch(XmlRpcException e){
			ServerUtils.debugMessage("Exception within XML-RPC:  (Api Method sendEmailNow())" + e.getMessage());
			logger.debug("Exception within XML-RPC:  (Api Method sendEmailNow())" + e.getMessage());
			UtilDialog.error(null,AdminUIConst.ERROR_SETTING_DATA,AdminUIConst.ERROR);
		}catch(MalformedURLException e){
			logger.debug("Exception within XML-RPC: (Api Method sendEmailNow())" + e.getMessage());
			UtilDialog.error(null,AdminUIConst.ERROR_SETTING_DATA,AdminUIConst.ERROR);
		}
	}
	 
	/**
	 * Calls the XML-RPC function quarantine.set_server_configuration with the
	 * parameters of the given ServerObj.
	 * @return -1 if the server reported an XML-RPC error, otherwise 0
	 */	
	public int setServerConfig(ServerObj serverObj){
		int retStatus=0;
		Vector myVector = new Vector();
		HashMap myMap = new HashMap();
		myVector.removeAllElements();
		myMap.clear();
		
		// A null ServerObj sends nothing and returns 0.
		if (serverObj != null) {			
					// The keys mirror those read in getServerConfig, except current_db_size,
					// last_sent and rolling_deletion_lastrun, which are left out.
					myMap.put("warning_on", new Boolean(serverObj.isWarningEnabled()));
					myMap.put("max_db_size", new Integer(serverObj.getMaxDBsize()));
					myMap.put("warning_percent", new Integer(serverObj.getWarningPercent()));
					myMap.put("days_to_retain", new Integer(serverObj.getDaysToRetain()));
					myMap.put("time_to_send", serverObj.getTimeToSend());
					myMap.put("use_smtp_account", new Boolean(serverObj.isSmtpEnabled()));
					myMap.put("smtp_password", serverObj.getServerPassword());
					myMap.put("smtp_account", serverObj.getServerAccount());
					myMap.put("from_email", serverObj.getFromEmail());
					myMap.put("admin_email",serverObj.getAdminEmail());
					myMap.put("smtp_server", serverObj.getEmailServer());
					myMap.put("send_user_notification",new Boolean(serverObj.isUserNotificationEnabled()));
					myMap.put("subject_text", serverObj.getSubjectText());
					myMap.put("body_text",serverObj.getBodyText());
					myMap.put("days_between", new Integer(serverObj.getDaysBetweenEmail()));
					myMap.put("rolling_deletion_time", serverObj.getRollingDelTime());
				
					myVector.addElement(myMap);
					try {
						getUniqueXmlRpcInstance().execute("quarantine.set_server_configuration", myVector);
					}catch(XmlRpcException e){
						retStatus=-1;
						ServerUtils.debugMessage("Exception within XML-RPC:  (Api Method setServerConfig())" + e.getMessage());
						logger.debug("Exception within XML-RPC:  (Api Method setServerConfig())" + e.getMessage());
						UtilDialog.error(null,AdminUIConst.ERROR_SETTING_DATA,AdminUIConst.ERROR);
					}catch(MalformedURLException e){
						logger.debug("Exception within XML-RPC: (Api Method setServerConfig())" + e.getMessage());
						UtilDialog.error(null,AdminUIConst.ERROR_SETTING_DATA,AdminUIConst.ERROR);
					}
		}
		return retStatus;
	}
	
}
