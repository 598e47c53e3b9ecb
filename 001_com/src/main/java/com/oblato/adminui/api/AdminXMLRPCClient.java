/*
 * Turns admin console actions into XML-RPC calls on a quarantine server and turns the replies into
 * the console's data objects (UserObj, MessageObj, RuleObj, ServerObj, MessageStatisticsXML). The
 * constructor runs the login dialog and takes the XmlRpcClient from it into a static field that
 * every method then uses. Each method packs its arguments into a HashMap, sends that map as the
 * only parameter of a quarantine.* method, and casts the reply map's entries by key. When a call
 * fails, the method prints and logs the message. Many methods then report "server.disconnected" to
 * the mediator, either for every failure or only when the message contains "Connection refused:
 * connect", and return a default such as 0, -1, null or an empty list.
 */
package com.oblato.adminui.api;

import com.oblato.adminui.AdminUIConst;
import com.oblato.adminui.AdminUIFrame;
import com.oblato.adminui.QSClientLoginDialog;
import com.oblato.adminui.data.MessageObj;
import com.oblato.adminui.data.RuleObj;
import com.oblato.adminui.data.ServerObj;
import com.oblato.adminui.data.UserObj;
import com.oblato.adminui.reporting.MessageStatisticsXML;
import com.oblato.adminui.util.AdminUIMediator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;

/*
** This is the actual class that handles all the interaction between the administrator console
** and the server. This class performs all the XML-RPC handling and data parsing between the 
** server and the User interface.
** 
*/

public class AdminXMLRPCClient {
	private String server_url;
	/**
	 * Static, so it is shared by every instance: building a second client replaces the connection
	 * that all existing instances use.
	 */
	private static XmlRpcClient server;
    /**
     * Cached total from the last successful getUserCount call; it stays 0 until then and keeps its
     * old value when a later call fails.
     */
    private int totalUserCount = 0;
    
    /**
     * Receives the "server.disconnected" event whenever a method decides that a failure means the
     * server is gone.
     */
    private AdminUIMediator mediator;
    /**
     * Owner frame for the login dialogs; its isLoginEnabled flag decides whether the dialog is
     * shown or filled without user input.
     */
    private AdminUIFrame parent;
	
	/**
	 * Login happens here, so the client must be constructed before any other method runs.
	 * Otherwise server stays null for the first instance.
	 */
	public AdminXMLRPCClient(AdminUIMediator mediator, AdminUIFrame parent) {
		
		this.mediator = mediator;
		this.parent = parent;
		
		// The third argument passes on the frame's login flag, the same flag that picks which
		// branch runs below.
		QSClientLoginDialog lgDlg = new QSClientLoginDialog(this.parent, true, this.parent.isLoginEnabled());     
		
		if(this.parent.isLoginEnabled())
			lgDlg.setVisible(true);
		else {
			
			// With login disabled the dialog is not shown, and updateFields returns a code that
			// decides whether to quit, ask again or go on.
			int login = lgDlg.updateFields();
			
			// 1 ends the program, -1 shows the login dialog again
			if(login == 1)
				System.exit(0);
						
			else if(login == -1) {
				// A fresh dialog with login forced on replaces the one that failed, so the user
				// can type new details.
				lgDlg = new QSClientLoginDialog(this.parent, true, true);
				lgDlg.setVisible(true);
			}	
		}
	
		// Runs on every path that does not exit, taking the client from whichever dialog was used
		// last.
		server = lgDlg.createXmlRpcClient();
	}
	
	/**
	 * Returns the shared static client, so callers get the connection made by the most recently
	 * built instance.
	 */
	public XmlRpcClient getXmlRpcClient() {
		return server;
	}
	
    static Logger logger = Logger.getLogger(AdminXMLRPCClient.class);
    
    /**
     * Only meaningful after getUserCount has been called, because that call fills the field as a
     * side effect.
     */
    public int getTotalUserCount() {
    	return totalUserCount;
    }
    
    /**
     * Any validation value other than "validated" or "unvalidated" returns the total. For a reply
     * {total:10, validated:7, unvalidated:3}, "validated" returns 7 and "all" returns 10, and
     * totalUserCount becomes 10 either way. A null validation throws NullPointerException from
     * equals.
     */
    public int getUserCount(String validation) {
    	
       	HashMap userCntMap = null;
		int count = 0;
		try
		{
		    Vector params = new Vector();
		    userCntMap = (HashMap) server.execute("quarantine.get_user_count", params);
			if(userCntMap != null) {
				// Stored before the branch so that getTotalUserCount reflects this call whatever
				// count is asked for.
				this.totalUserCount = (Integer) userCntMap.get("total");
				
				if(validation.equals("validated"))
					count = (Integer) userCntMap.get("validated");
				else if(validation.equals("unvalidated"))
					count = (Integer) userCntMap.get("unvalidated");
				else
					count = this.totalUserCount;
			}
		}
		catch (XmlRpcException exception)
		{
		    System.out.println("Exception within XML-RPC: (Api Method getUserCount())" + exception.getMessage());
	    	logger.debug("Exception within XML-RPC: (Api Method getUserCount())" + exception.getMessage());
		}
		// Stays 0 on failure, and that failure is only logged: the mediator is not told here.
		return count;
    }
    
    @SuppressWarnings("unchecked")
	public ArrayList getUserList(int max, int off, String column, boolean direction, String filterColumn, String filterVal, String filterOper) {


    	Object[] ary = null;
	    Vector params = new Vector();
	    ArrayList<UserObj> userDsply = new ArrayList<UserObj>();
    	HashMap hm = new HashMap();
    	HashMap filter = new HashMap();
	   	
		try {
	   	
	    	String userId, userType;
	    	int msgCnt;
	      	String userName, userDomain, period;
	    	
	    	hm.put("max_count", new Integer(max));
	    	hm.put("offset", new Integer(off));
	    	hm.put("sort_descending", new Boolean(direction));
	    	
	    	// This is a reference comparison, so sort_column is skipped only when column is the
	    	// very same empty-string object as the literal.
	    	if(column != "")
	    		hm.put("sort_column", column);
		    	    	   	        
	    	// "" and "All" both mean no filter, so the request then has no filter key at all.
	    	if(!(filterColumn.equals("") || filterColumn.equals("All"))) {
	    		filter.put("column", filterColumn);
	    		// The text "true" is sent as a Boolean with no operator, while every other value
	    		// is sent as a string along with the operator.
	    		if(filterVal.equals("true"))
					filter.put("value", new Boolean(filterVal));
	    		else {
	    			filter.put("value", filterVal);
	    			filter.put("operator", filterOper);
	    		}
	    		hm.put("filter", filter);
	    	}
	    		    	    	    	
	    	params.addElement(hm);
	    	
	 		HashMap uMap = (HashMap) server.execute("quarantine.get_users", params);
	 		params.clear();
	 		
	   	 	ary = (Object[]) uMap.get("users");
	   	 	if(ary != null) {
	   	 		for(int i=0; i<ary.length; i++)
	   	 		{
	   	 			// On the first pass this empties the request map, which was already sent.
	   	 			// Later passes empty the previous user's reply map after its values have been
	   	 			// copied into a UserObj.
	   	 			hm.clear();
	   	 			hm = (HashMap)ary[i];
	   	 			userId = hm.get("user_id").toString();
	   	 			userName = hm.get("user_name").toString();
	   	 			userDomain = hm.get("user_domain").toString();
	   	 			
	   	 			msgCnt = (Integer)hm.get("message_count");

	   	 			userType = hm.get("user_type").toString();

	   	 			
	   	 			// Only the exact text "unvalidated" maps to UNVALIDATED. Any other user_type,
	   	 			// including unknown ones, shows as VALIDATED.
	   	 			if(userType.equals("unvalidated"))
	   	 				userType = AdminUIConst.UNVALIDATED;
	   	 			else
	   	 				userType = AdminUIConst.VALIDATED;
	   	 				   	 			
					// The server sends periodic_email as an Integer here: 1 turns notification on
					// and any other number turns it off.
					if((Integer)hm.get("periodic_email") == 1)
						period = AdminUIConst.YES; //Notification ON
					else
						period = AdminUIConst.NO; // Notification OFF
			
					// The recipient is rebuilt as name@domain, the same form that addUser splits
					// again when it sends a user.
					userDsply.add(new UserObj(userId, userName + "@" + userDomain, period, userType, msgCnt));
	   	 		 }
	   	 		
	   	 	}
		} catch (XmlRpcException exception) {
		    System.out.println("Exception within XML-RPC: (Api Method getUserList())" + exception.getMessage());
	    	// Every XML-RPC failure here counts as a disconnect. Because only execute throws it,
	    	// the list returned afterwards is empty.
	    	this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");	    	
	    	logger.debug("Exception within XML-RPC: (Api Method getUserList())" + exception.getMessage());
		}    	
    	return userDsply;
    }
	
	/**
	 * Returns the server's new user_id, 0 for a null user or a refused connection, and -3 for any
	 * other XML-RPC failure.
	 */
	public int addUser(UserObj user) {
		Vector params = new Vector();
		HashMap hm = new HashMap();
		params.removeAllElements();
		
		int useId=0;
		if(user != null)
		{
			boolean ena=false;
			int len1 = user.getRecepientAddr().indexOf("@");
			String username_1 = user.getRecepientAddr().substring(0, len1);
			String userdomain_1 = user.getRecepientAddr().substring(len1+1);
			
			hm.put("user_name", username_1);
 			hm.put("user_type", user.getValidation());
 			hm.put("user_domain", userdomain_1);
 			
 			if(user.getNotification().equals(AdminUIConst.YES))
 				ena = true;
 			else
 				ena = false;
 			// Sent as a Boolean, although getUserList reads the same key back as an Integer with 1
 			// meaning on.
 			hm.put("periodic_email", new Boolean(ena));
       	 		
	   	 	params.addElement(hm);
					
			HashMap result = null;
	 		try
	   	 	{
	 		    result = (HashMap) server.execute("quarantine.add_user", params);
	 		  
	   	 	    useId = (Integer)(result.get("user_id"));
	   	 	   
	   	 	}
	   	 	catch (XmlRpcException exception)
	 		{
	   	 		
	 		    System.out.println("Exception within XML-RPC: (Api Method addUser())" + exception.getMessage());
		    	logger.debug("Exception within XML-RPC: (Api Method addUser())" + exception.getMessage());
	   	 		// any failure other than a refused connection is reported as -3
	   	 		if (!exception.getMessage().contains("Connection refused: connect"))
	   	 	{
	    	return -3;				
	   	 	}
	   	 		// Reached only for a refused connection. useId is still 0, so 0 is returned once
	   	 		// the mediator has been told.
	   	 		this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");	    	   	 		
	   	 	}
	   	 	
		}
		return useId;		
	}
	
	/**
	 * Returns a UserObj built from the first entry of the reply, or null when the call fails.
	 */
	public UserObj getUserConfig(String userId) {
		
		Vector params = new Vector();
		HashMap hm = new HashMap();
		params.removeAllElements();
		String userName, userDomain, type, user_id, periodEmail;
		HashMap user;
		UserObj userObj = null;
		
		// The id is sent as the String it came in as, and no numeric conversion is done here.
		hm.put("user_id", userId);
		params.addElement(hm);
		try
		{
	 		HashMap uMap = (HashMap) server.execute("quarantine.get_user_config", params);
	 		// This reply's list is cast to Vector, whereas getUserList casts its list to Object[].
	 		// An empty Vector makes get(0) throw ArrayIndexOutOfBoundsException, and that
	 		// exception is not caught here.
	 		Vector uVal = (Vector)uMap.get("users");
	 		
	 		user = (HashMap)uVal.get(0);
	 		user_id = user.get("user_id").toString();
	 		userName = user.get("user_name").toString();
	 		userDomain = user.get("user_domain").toString();	 				
	 		type = user.get("user_type").toString();
	 		periodEmail = user.get("periodic_email").toString();
	 		
	 		userObj = new UserObj();
	 		userObj.setUserID(user_id);
	 		userObj.setRecepientAddr(userName + "@" + userDomain); 		
	 		userObj.setValidation(type);
	 		// Notification is stored as whatever text periodic_email turns into, not mapped to the
	 		// YES/NO constants that getUserList uses.
	 		userObj.setNotification(periodEmail);		  		
			
		}
		catch (XmlRpcException exception)
		{
		    System.out.println("Exception within XML-RPC: (Api Method getUserConfig())" + exception.getMessage());
	    	logger.debug("Exception within XML-RPC: (Api Method getUserConfig())" + exception.getMessage());
	    	this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
		}
	return userObj;
	}
	
	/**
	 * Turns periodic email on or off for every user matched by a filter, leaving out the ids in
	 * exceps. It returns -1 only for a refused connection and 0 for success or any other failure.
	 */
	public int setUserConfigFilter(String col, String value, String operator, boolean enable, Vector exceps) {
	    Vector params = new Vector();
	    HashMap hm = null;
    	HashMap config = new HashMap();
    	HashMap filter = new HashMap();
    	
    	// With no column and no exceptions, the default filter user_id > 0 applies the change to
    	// every user whose id is above zero.
    	if(col.equals("") && exceps.size() == 0) {
    		col = "user_id";
    		value = "0";
    		operator = ">";
    	}

    	// If col is empty but exceptions were given, no filter is built, and the request carries
    	// only the exception list and the flag.
    	if(col != ""){
    		filter.put("column", col);
    		filter.put("value", value);
    		filter.put("operator", operator);	    	    		
    		config.put("filter", filter);
    	}
    	
    	config.put("periodic_email", new Boolean(enable));
    	
    	if(exceps.size() != 0)
    		config.put("exceptions", exceps);
    	
    	hm = new HashMap();	    		    	    	
    	// Here "configs" holds a single map, while setUserConfig sends a Vector of maps under the
    	// same key.
    	hm.put("configs", config);
    	
    	params.addElement(hm);
  	
		try
		{
			HashMap result = (HashMap) server.execute("quarantine.set_user_config_filter", params);
	
		}
		catch (XmlRpcException exception)
		{
	    System.out.println("Exception within XML-RPC: (Api Method setUserConfigFilter())" + exception.getMessage());
		logger.debug("Exception within XML-RPC: (Api Method setUserConfigFilter())" + exception.getMessage());
	    if (exception.getMessage().contains("Connection refused: connect"))
		{
			this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
			return -1;
		} 	
		}	
		return 0;
	}
	
	/**
	 * Sets periodic email for an explicit list of user ids. It returns -1 after any XML-RPC
	 * failure and 0 otherwise, including for a null list, which sends nothing.
	 */
	public int setUserConfig(ArrayList user, boolean enable) {
		Vector params = new Vector();
		HashMap hm = new HashMap();
		
		if(user != null)
		{
			Vector obj = new Vector();
			Vector vCfig = new Vector();
			
			for(int i=0; i<user.size(); i++){
				// Each element must be an Integer, or the cast throws ClassCastException before
				// any request is sent.
				obj.addElement((Integer)user.get(i));
				}

			HashMap config = new HashMap();
			config.put("users", obj);
			config.put("periodic_email", new Boolean(enable));	
				vCfig.addElement(config);
		   	 	
			hm = new HashMap();	    		    	    	
			hm.put("configs", vCfig);

				
				params.addElement(hm);

				try
		   	 	{
		 	 		HashMap result = (HashMap) server.execute("quarantine.set_user_config", params);	   	
		   	 	}
		 		catch (XmlRpcException exception)
		 		{
	   	 		System.out.println("Exception within XML-RPC: (Api Method setUserConfig())" + exception.getMessage());
		    	logger.debug("Exception within XML-RPC: (Api Method setUserConfig())" + exception.getMessage());
		    	// Unlike the filter variant, this method treats every failure as a disconnect.
		    	this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
		 		return -1;
		 		}
		 		
		}
		return 0;
	}
	
    //get the message count for the message table display
   public int getMessageCount(String filterColumn, String filterValue, String filterOperator) 
   {
    	
    	HashMap hmap = null;
    	int msgCnt = 0;
	    try {
			Vector params = new Vector();
	    	HashMap hm = new HashMap();
	    	HashMap filter = new HashMap();
	    	// Each empty part is left out, so a filter can carry just a column and a value, with
	    	// no operator.
	    	if(!filterColumn.equals(""))
				filter.put("column", filterColumn);
			if(!filterValue.equals(""))
	    		filter.put("value", filterValue);
    		if(!filterOperator.equals(""))
    			filter.put("operator", filterOperator);
	    	// When all three parts are empty, it falls back to message_type like "%" (the SQL
	    	// wildcard), so a count is always asked for with some filter.
	    	if(filter.size()== 0)
	    	{
    			filter.put("column", "message_type");
	    		filter.put("value", "%");
	    		filter.put("operator", "like");
	    	
	    	}
		    
	    	hm.put("filter", filter);
		    	    	    	    	    	    	
	    	params.addElement(hm);
	    	hmap = (HashMap) server.execute("quarantine.get_message_count", params);
		    if(hmap != null) {
		    	msgCnt = (Integer) hmap.get("count");
		    }
		} 
	    catch (XmlRpcException exception) {
	    System.out.println("Exception within XML-RPC: (Api Method getMessageCount())" + exception.getMessage());
	    logger.debug("Exception within XML-RPC: (Api Method getMessageCount())" + exception.getMessage());
	    }
		
	// 0 on failure as well, and the mediator is not told.
	return msgCnt;
    }  

    @SuppressWarnings("unchecked")
	public Vector getMessagesByColumn(Vector obj, int cont, String columnList, Vector subStr) {

    	Vector msgRet = new Vector();
    	
	    try
	    {
			
		    
		    Vector params = new Vector();
	    	HashMap hm1 = new HashMap();
	    	HashMap filter = new HashMap();
	    	
	    	// With ids present, no filter and no max_count are sent: the ids alone decide which
	    	// messages are returned.
	    	if(obj.size()!= 0)
	    		hm1.put("messages", obj);
	    	
	    	else {
		    	if(subStr.size()!= 0)
		    		filter.put("exceptions", subStr);	
		    	else {
					// With neither ids nor exceptions, the filter message_id > 0 asks for every
					// message whose id is above zero.
					filter.put("column", "message_id");
			    	filter.put("value", new Integer(0));
			    	filter.put("operator", ">");	    	
			    	hm1.put("filter", filter);
		    	}
		    	hm1.put("max_count", new Integer(-1));
	    	}
	    	hm1.put("columns", columnList);	    	    		    	    	
	    	params.addElement(hm1);
	    	HashMap msg;
	    	// The same obj.size() test as above picks the server method, so the request shape and
	    	// the method always match.
	    	if(obj.size() != 0)
	    		msg = (HashMap) server.execute("quarantine.get_messages", params);
	    	else
	    		msg = (HashMap) server.execute("quarantine.get_messages_filter", params);
	    	
	 		Object[] ary = (Object[])msg.get("messages");
	 		if(ary != null) {
	 			for(int i=0; i<ary.length; i++) {
	 				msgRet.add((Object)ary[i]);
	 			}
	 		}
	    	
	    }
	    catch (XmlRpcException exception)
	    {
		    System.out.println("Exception within XML-RPC: getMessagesByColumn()" + exception.getMessage());
	    	logger.debug("Exception within XML-RPC: getMessagesByColumn()" + exception.getMessage());
		  	if (exception.getMessage().contains("Connection refused: connect"))
			{
	   	 		this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
			} 	
		}
  		
    	return msgRet;
    }
    	@SuppressWarnings("unchecked")
	public ArrayList getMessageList(int max, int off, String column, boolean direction, String filterColumn, String filterValue, String filterOperator) 
	
    {
	    double startTime = System.currentTimeMillis();
 		System.out.println("Connecting to server to call getMessageList()=:"+startTime);
 		HashMap hmap = null;
	    ArrayList messageDsply = new ArrayList();
	    String messageId, headerTo, messageType, headerFrom, headerSubject;
	    String receivedTime=""; 
	    Object[] ary = null;
		int viewable, releasable, removable;
		String status, msgType;

	    try {
			Vector params = new Vector();
			HashMap hm = new HashMap();
	    	HashMap filter = new HashMap();
	    	hm.put("max_count", new Integer(max));
	    	hm.put("offset", new Integer(off));
	    	hm.put("sort_descending", new Boolean(direction));
			if(column != "")
	    		hm.put("sort_column", column);
	    	// Reference comparison with the empty literal, as in getUserList. The "true" Boolean
	    	// handling of the value is the same as well.
	    	if(filterColumn != "") {
	    		filter.put("column", filterColumn);
	    		if(filterValue.equals("true"))
					filter.put("value", new Boolean(filterValue));
	    		else {
		    		filter.put("value", filterValue);
		    		filter.put("operator", filterOperator);
	    		}
		    hm.put("filter", filter);
	    	}
	    	
	    	params.addElement(hm);
	    		// Unlike getMessagesByColumn, this always uses the filter method, even when no
	    		// filter was built.
	    		hmap = (HashMap) server.execute("quarantine.get_messages_filter", params);
		    ary = (Object[]) hmap.get("messages");
		    
		    if(ary != null) {
		    	for(int i=0; i<ary.length; i++) {
		    		hm = (HashMap)ary[i];
		    		messageId = hm.get("message_id").toString();
		    		//Received time
		    		receivedTime = hm.get("received").toString();

		    		//SenderAddr
		    		headerFrom = hm.get("header_from").toString();
		    		headerTo = hm.get("header_to").toString();	
		    		headerSubject = hm.get("header_subject").toString();	
		    	  	msgType = hm.get("message_type").toString();

		    		status = "";
					
					// The patterns contain no regex metacharacters, so matches here means an exact
					// match. A code such as "spam_level_9" passes through as the raw text.
					if(msgType.contains("spam")) {
						if(msgType.matches("spam_level_1"))
							msgType = AdminUIConst.FILTER_CONFIRMED_SPAM;
						else if(msgType.matches("spam_level_2"))
							msgType = AdminUIConst.FILTER_BULK_SPAM;
						else if(msgType.matches("spam_level_3"))
							msgType = AdminUIConst.FILTER_SUSPECTED_SPAM;
					}

					else if(msgType.contains("virus")) {
						if(msgType.matches("virus_level_1"))
							msgType = AdminUIConst.FILTER_HIGH_VIRUS;
						else if(msgType.matches("virus_level_2"))
							msgType = AdminUIConst.FILTER_POSSIBLE_VIRUS;
						else if(msgType.matches("virus_level_3"))
							msgType = AdminUIConst.FILTER_VIRUS_SCAN_ERROR;
					}

					else if(msgType.contains("dlp")) {
						if(msgType.matches("dlp_level_1"))
							msgType = AdminUIConst.FILTER_DLP_VIOLATION;
						else if(msgType.matches("dlp_level_2"))
							msgType = AdminUIConst.FILTER_DLP_SCAN_ERROR;
						else if (msgType.matches("dlp_level_3"))
							msgType = AdminUIConst.FILTER_DLP_TOO_LARGE;
						else if (msgType.matches("dlp_level_4"))
							msgType = AdminUIConst.FILTER_DLP_UNSCANNABLE;
					}

					else if(msgType.contains("apt")) {
						if(msgType.matches("apt_level_1"))
							msgType = AdminUIConst.FILTER_APT_HIGH;
						else if(msgType.matches("apt_level_2"))
							msgType = AdminUIConst.FILTER_APT_MEDIUM;
						else if(msgType.matches("apt_level_3"))
							msgType = AdminUIConst.FILTER_APT_LOW;
					}

		    		// Each flag is normalised to 1 or 0: an Integer 1 counts as set and any other
		    		// number as not set.
		    		if((Integer)hm.get("viewable")==1)
		    			viewable = 1;
		    		else 
		    			viewable = 0;
		    		
		    		if((Integer)hm.get("releasable")==1)
		    			releasable = 1;
		    		else 
		    			releasable = 0;
		    		
		    		if((Integer)hm.get("removable")==1)
		    			removable = 1;
		    		else 
		    			removable = 0;
		    		
					// A viewable or releasable filter column is checked with ==, so it takes
					// effect only when the caller passes those exact literal objects.
					if(filterColumn == "viewable") {
						if(viewable==1)
							status = AdminUIConst.VIEW;
					}
					else if(filterColumn== "releasable") {
						if(releasable==1)
							status = AdminUIConst.RELEASE_ONLY;
					}
			 		else if(viewable==1 && releasable==0)
						status = AdminUIConst.VIEW;
						
					else if(releasable==1)
						status = AdminUIConst.RELEASE_ONLY;
					
					// Rows whose status stayed empty are dropped, so a page can hold fewer rows
					// than max.
					if(!status.equals("")) 
						messageDsply.add(new MessageObj(messageId, headerTo, msgType, headerFrom, headerSubject, status, receivedTime));

					// Each reply map is emptied only after its values are in the MessageObj, so
					// the new object does not lose them.
					hm.clear();
		    	}  
		    } 
		    double endTime = System.currentTimeMillis(); 		    
 	 		System.out.println("Time taken to retrieve data from getMessageList() api call=:"+(endTime-startTime));
		    } 
	    catch(ClassCastException e) {
	    	System.out.println(e.getMessage());
	    } 
	    catch (XmlRpcException exception) {
		    System.out.println("Exception within XML-RPC: (Api Method getMessageList()) " + exception.getMessage());
				this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");	   	 		
	    logger.debug("Exception within XML-RPC: (Api Method getMessageList())" + exception.getMessage());
		}
	return messageDsply;
  }
    	
    	/**
    	 * Deletes every message that matches a filter, leaving out the ids in exceptions. It
    	 * returns -1 only for a refused connection and 0 otherwise.
    	 */
    	public int removeMessageListFilter(String col, String value, String operator, Vector exceptions)
    	{
    		double startTime = System.currentTimeMillis();
     		System.out.println("Connecting to server to call removeMessageListFilter()=:"+startTime);
     		try { 
     			HashMap hm = new HashMap();
     			HashMap filter = new HashMap();
     		    //Use defaults if all is selected...
    		    if(col.equals("")) {
    		    	// An empty column means all messages: message_id > 0.
    		    	col = "message_id";
    		    	value = "0";
    		    	operator = ">";
    		    }
    	    
     		   Vector params = new Vector();
     		    // Because col was just set when it was empty, this test always passes after the
     		    // default above.
     		    if(col != "") {
					filter.put("column", col);
					if(value.equals("true"))
						filter.put("value", new Boolean(value));
		    		else {
		    			filter.put("value", value);
		    			filter.put("operator", operator);
		    		}
		    		hm.put("filter", filter);
  	    		}
    		    
    		    if(exceptions.size() != 0)
    		    	hm.put("exceptions", exceptions);
    		    
    		    params.addElement(hm);
    		    HashMap result = (HashMap) server.execute("quarantine.remove_messages_filter", params);
    		    
    		    double endTime = System.currentTimeMillis(); 		    
     	 		System.out.println("Time taken to retrieve data from removeMessageListFilter() api call=:"+(endTime-startTime));
    		   
    		}
    		catch (XmlRpcException exception)
    		{ 
    		    System.out.println("Exception within XML-RPC: (Api Method removeMessageListFilter()) " + exception.getMessage());
            	logger.debug("Exception within XML-RPC: (Api Method removeMessageListFilter())" + exception.getMessage());
    			if (exception.getMessage().contains("Connection refused: connect"))
				{
    				this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
    				return -1;
				}
    		}	    
				return 0;
    	}
    	    	
		/**
		 * value must be a decimal message id, or new Integer throws NumberFormatException, which
		 * is not caught here. It returns "" on failure.
		 */
		public String getMessageBody(String value) {
	    	
	    	
	    	HashMap hm = null;
	    	String body = "";
	    	    	
		    try {
				Vector params = new Vector();
				HashMap hmap = new HashMap();
				hmap.put("message_id", new Integer(value));
				params.addElement(hmap);
			    	
			    hm = (HashMap) server.execute("quarantine.get_message", params);
			    	

		   	 	// An empty reply map means the message no longer exists, and REFRESH_VIEW tells
		   	 	// the caller to reload instead of showing a body.
		   	 	if(hm.size() != 0) {

					byte[] ret = (byte[]) hm.get("message");
					// The raw bytes are decoded with the platform default charset.
					body = new String(ret);
					} 
		   	 	else
		   	 		body = AdminUIConst.REFRESH_VIEW;
		    	}
		    
			    catch (XmlRpcException exception) {
			    System.out.println("Exception within XML-RPC: (Api Method getMessageBody())" + exception.getMessage());
		    	logger.debug("Exception within XML-RPC: (Api Method getMessageBody())" + exception.getMessage());
		    	if (exception.getMessage().contains("Connection refused: connect"))
				{
		    			this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");	    	
					} 

			    }  
			    return body;
	  }
	/**
	 * Same request shape as removeMessageListFilter, but it goes to the user method and its
	 * default is user_id > 0.
	 */
	public int removeUserListFilter(String col, String value, String operator, Vector exceptions)
	{
		double startTime = System.currentTimeMillis();
 		System.out.println("Connecting to server to call removeUserListFilter()=:"+startTime);
 		Vector params;
 		HashMap hm = new HashMap();
   		HashMap filter = new HashMap();
    	// The request is built before the try, so only the server call itself is guarded.
    	params = new Vector();
 		//Use defaults if all is selected...
	    if(col.equals("")) {
	    	col = "user_id";
	    	value = "0";
	    	operator = ">";
	    }
  	    if(col != "") {
			filter.put("column", col);
			if(value.equals("true"))
				filter.put("value", new Boolean(value));
    		else {
    			filter.put("value", value);
    			filter.put("operator", operator);
    		}
			hm.put("filter", filter);
			}
	    
	    if(exceptions.size() != 0)
	    	hm.put("exceptions", exceptions);
	    
	    params.addElement(hm);
		try {
	    HashMap result = (HashMap) server.execute("quarantine.remove_users_filter", params);
	   
	    double endTime = System.currentTimeMillis(); 		    
 		System.out.println("Time taken to retrieve data from removeUserListFilter() api call=:"+(endTime-startTime));
		} catch (XmlRpcException exception)
		{ 
		    System.out.println("Exception within XML-RPC: (Api Method removeUserListFilter()) " + exception.getMessage());
			logger.debug("Exception within XML-RPC: (Api Method removeUserListFilter())" + exception.getMessage());
			if (exception.getMessage().contains("Connection refused: connect"))
			{
				this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
				return -1;
			}
		}	    
			return 0;
	}
    
    /**
     * Removes users by id. Elements are copied as they are, with no cast. It returns -1 only for a
     * refused connection, and 0 otherwise, including for a null list, which sends nothing.
     */
    public int removeUserList(ArrayList user) {
 		Vector params = new Vector();
 		HashMap hm = new HashMap();
 		Vector obj = new Vector();
 		double startTime = System.currentTimeMillis();
 		System.out.println("Connecting to server to call removeUserList()=:"+startTime);
 		if(user != null)
 			{
 				for(int i=0; i<user.size(); i++)
 					obj.addElement(user.get(i));
 				
 				hm.put("users", obj);
 	 			params.addElement(hm);
 	 			try
	 			{
	 		 final HashMap result = (HashMap) server.execute("quarantine.remove_users", params);
	 		 double endTime = System.currentTimeMillis(); 		    
	 	 		System.out.println("Time taken to retrieve data from removeUserList() api call=:"+(endTime-startTime));
	 			}		 		
	 			catch (XmlRpcException exception)
	 			{
	 			    System.out.println("Exception within XML-RPC: (Api Method removeUserList())" + exception.getMessage());
	 		    	logger.debug("Exception within XML-RPC: (Api Method removeUserList())" + exception.getMessage());
	 			 if (exception.getMessage().contains("Connection refused: connect"))
	 			{
	 					this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
	 					return -1;
	 			}
	 		}	
 		} 
 			return 0;  
    }
    		
    /**
     * Removes messages by id, with the same return rules and null handling as removeUserList.
     */
    public int removeMessageList(ArrayList msg) {
 		Vector params = new Vector();
 		HashMap hm = new HashMap();
 		params.removeAllElements();
 		Vector obj = new Vector();
 		double startTime = System.currentTimeMillis();
 		System.out.println("Connecting to server to call removeMessageList()=:"+startTime);
 		if(msg != null)
 			{	
 				for(int i=0; i<msg.size(); i++)
 					obj.addElement(msg.get(i));
 				hm.put("messages", obj);	
 	 			params.addElement(hm);
 	 			
 	 			try
 	 			{
 		 		final HashMap result = (HashMap) server.execute("quarantine.remove_messages", params);
 		 		double endTime = System.currentTimeMillis(); 		    
 		 		System.out.println("Time taken to retrieve data from removeMessageList() api call=:"+(endTime-startTime));
 	 			
 		 		}
 			
 		 		catch (XmlRpcException exception)
 		 		{
 		 		    System.out.println("Exception within XML-RPC: (Api Method removeMessageList())" + exception.getMessage());
 			    	logger.debug("Exception within XML-RPC: (Api Method removeMessageList())" + exception.getMessage());
 		 		if (exception.getMessage().contains("Connection refused: connect"))
 		 		{
 		 				this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
 		 				return -1;
 		 		}
 		 	}	
 			} 
 			
			return 0;
	
    }  	
    	
    /**
     * Sets the view, release and remove flags on every message that matches column = value,
     * leaving out exceps. The filter carries no operator. It returns -1 only for a refused
     * connection.
     */
    public int updateMessageListFilter(String col, String value, String action, Vector exceps){
		Vector params = new Vector();
    	params.removeAllElements();

		HashMap hmap = new HashMap();
   		HashMap filter = new HashMap();
    	String column = col;
    	
    	filter.put("column", column);
    	filter.put("value", value);
    	
    	hmap.put("filter", filter);
    	
    	if(exceps.size() != 0) {
    		hmap.put("exceptions", exceps);
    	}
    	
    	// All three flags start true. VIEW only clears releasable, and RELEASE_ONLY or any other
    	// action leaves all three true. For example, VIEW sends viewable true, releasable false
    	// and removable true, which getMessageList reads back as VIEW, while RELEASE_ONLY reads
    	// back as RELEASE_ONLY because releasable stays 1.
    	boolean viewable = true;
    	boolean releasable = true;
    	boolean removable = true;
    	
    	if(action.equals(AdminUIConst.VIEW)){
    		releasable = false;
    		removable = true;
    	}
    			
    	else if(action.equals(AdminUIConst.RELEASE_ONLY)){
    		viewable = true;
    		removable = true;
    	}
    	    	
    	hmap.put("viewable", new Boolean(viewable));
    	hmap.put("releasable", new Boolean(releasable));
    	hmap.put("removable", new Boolean(removable));
    	
    	params.addElement(hmap);
		
    		try{
    			HashMap result = (HashMap) server.execute("quarantine.update_messages_filter", params);
    			
    		}
    		catch (XmlRpcException exception)
    		{
    			System.out.println("Exception within XML-RPC: (Api Method updateMessageListFilter())" + exception.getMessage());
				logger.debug("Exception within XML-RPC: (Api Method updateMessageListFilter())" + exception.getMessage());
    		if (exception.getMessage().contains("Connection refused: connect"))
    		{
    				this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
    				return -1;
    		}
    	}	
    	return 0;
    	
    }
    
    @SuppressWarnings("unchecked")
	public int updateMessageList(ArrayList msg, String action) {
    		Vector params = new Vector();
    		params.removeAllElements();
    		Vector obj = new Vector();
    		HashMap hm;
    		
    		if(msg != null)
    		{
    		
    			// Only the addElement line is in the loop body. The request map is built once,
    			// after all ids have been copied.
    			for(int i=0; i<msg.size(); i++)
    					obj.addElement((String)(msg.get(i)));	
    					hm = new HashMap();
    					hm.put("messages", obj);	
		 			
		    			boolean viewable = true;
		    			boolean releasable = true;
		    			boolean removable = true;
		    	
		    			if(action.equals(AdminUIConst.VIEW)){
		    	    		releasable = false;
		    	    		removable = true;
		    	    	}
		    	    			
		    	    	else if(action.equals(AdminUIConst.RELEASE_ONLY)){
		    	    		viewable = true;
		    	    		removable = true;
		    	    	}
		    			hm.put("viewable", new Boolean(viewable));
				    	hm.put("releasable", new Boolean(releasable));
				    	hm.put("removable", new Boolean(removable));   	
						params.addElement(hm);
		 			
		 			try{
			    		HashMap result = (HashMap) server.execute("quarantine.update_messages", params);
			    	}
			    	catch (XmlRpcException exception)
			    	{
			    		System.out.println("Exception within XML-RPC: (Api Method updateMessageList())" + exception.getMessage());
						logger.debug("Exception within XML-RPC: (Api Method updateMessageList())" + exception.getMessage());

					if (exception.getMessage().contains("Connection refused: connect"))
					{
							this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
							return -1;
					}
			 	}	
			} 
    		return 0;
    }

    public void releaseMessageList(MessageObj[] messageList) {
    	
    	        
    }
    
    @SuppressWarnings("unchecked")
	public ArrayList getRuleList(){
    	Vector ruleStorage = new Vector();
    	ArrayList vRule = new ArrayList();
		Object[] ret=null;
		HashMap rules;
    	
    	try {
    		rules = (HashMap) server.execute("quarantine.get_rules", new Vector());
    		
    		ret = (Object[])(rules.get("rules")); 
    		
    		// A reply without a "rules" entry leaves ret null, and this loop then throws
    		// NullPointerException, which is not caught here.
    		for(int i=0; i<ret.length; i++){
    			ruleStorage.add((Object)ret[i]);
    		}

    	if(ruleStorage != null)
    	{
    		for(int i=0; i<ruleStorage.size(); i++)
    		{    			
    			HashMap hash = (HashMap)ruleStorage.get(i);
    			String ruleID =  hash.get("rule_id").toString();
    			String ruleName =  hash.get("rule_name").toString();
    			boolean ruleEnab = ((Integer)hash.get("enabled")==1)? true:false;
    			RuleObj rule = new RuleObj(ruleID, ruleName, ruleEnab);
    			// The first enabled value comes from get_rules, but updateRuleConfig below sets
    			// enabled again from get_rule_config, so that second reply decides the final flag.
    			rule.setStateChanged(ruleEnab);    			
    			updateRuleConfig(rule);
    			vRule.add(rule);
    		}
    	}
    	}
    	catch (XmlRpcException exception)
    	{
    	    System.out.println("Exception within XML-RPC: (Api Method getRuleList())" + exception.getMessage());
	    	logger.debug("Exception within XML-RPC: (Api Method getRuleList())" + exception.getMessage());
    		if (exception.getMessage().contains("Connection refused: connect"))
    		{
	   	 		this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
    		} 
    	}
    	
    	return vRule;
    }
    
    /**
     * Refreshes an existing rule's enabled flag and filter list from the server. The rule id is
     * sent as its String, not as an Integer.
     */
    public void getBlacklistData(RuleObj rule)
	{
		Vector v1 = new Vector();
		HashMap hm = new HashMap();
		v1.removeAllElements();
		if(rule != null)
		{
			hm.put("rule_id", rule.getRuleID());

	 		v1.addElement(hm);
	 		
	 		try
	 		{    
	 		    HashMap result = (HashMap) server.execute("quarantine.get_rule_config", v1);
				
				String ruleID = result.get("rule_id").toString();
				// This reply is read with rule_data as Object[] and enabled as Integer. The rule
				// is changed only when the returned id matches its own.
				Object[] storedVal = (Object[])result.get("rule_data");
				boolean stateChange = (Integer)result.get("enabled")==1? true:false;

				if(rule.getRuleID().equals(ruleID))
				{
					rule.setEnabled(stateChange);
					ArrayList al = new ArrayList();
					for(int i=0; i<storedVal.length; i++)
					{
						al.add(storedVal[i]);
					}
					rule.setFilterList(al);
				}
	 		    
	 		}
	 		catch (XmlRpcException exception)
	 		{
	 		    System.out.println("Exception within XML-RPC: (Api Method getBlacklistData())" + exception.getMessage());
	 	    	logger.debug("Exception within XML-RPC: (Api Method getBlacklistData())" + exception.getMessage());
	 	    if (exception.getMessage().contains("Connection refused: connect"))
		 	{
		   	 			this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
		 	}
	  		}
	 	}
	}
	
	/**
	 * Fills in a rule's description, display names, enabled flag and sorted filter list from
	 * get_rule_config. The rule id must be numeric, or new Integer throws NumberFormatException
	 * before any call is made.
	 */
	@SuppressWarnings("unchecked")
	public void updateRuleConfig(RuleObj rule){

    	HashMap hash = new HashMap();
    	Vector v = new Vector();
    	Object[] ruleData;
    	HashMap result;

    	try {
    		
	    	hash.put("rule_id", new Integer(rule.getRuleID()));
	     	v.addElement(hash);
	    	result = (HashMap) server.execute("quarantine.get_rule_config", v);

	    if(result != null){
	    		
	    	ruleData = (Object[])result.get("rule_data");
	    		    	
	    	Vector domainStore = new Vector();
				
			for(int q=0; q<ruleData.length; q++)
				domainStore.add((Object)ruleData[q]);
			
	    	String desc = "";
			
	    	// An empty list, or one whose first entry is "", counts as no entries. That includes
	    	// the single "" that setRuleConfig(RuleObj) sends for an empty rule.
	    	if(domainStore.size()==0 || domainStore.elementAt(0).equals("")) {
	    		String message = "";
	    		// The rule id picks the placeholder: "1" the domain, "2" the sender, and any
	    		// other id the subject placeholder. These match the placeholders that
	    		// setRuleConfig(RuleObj) treats as an empty rule.
	    		if(rule.getRuleID().equals("1"))
	    			message = AdminUIConst.AUTO_REMOVE_DOMAIN;
	    		else if(rule.getRuleID().equals("2"))
	    			message = AdminUIConst.AUTO_REMOVE_SENDER;
	    		else
	    			message = AdminUIConst.AUTO_REMOVE_SUBJECT;
	    	
	    		// The placeholder becomes the only entry, or replaces the empty first entry, so
	    		// the filter list set on the rule below is never empty.
	    		if(domainStore.size()== 0) {
	    			domainStore = new Vector();
	    			domainStore.add(message);
	    		}
	    		else
	    			domainStore.setElementAt(message, 0);
	    	
	    		desc = message;
	    	}
	    	else {
	    		// Sorting changes the order of the list that is later given to the rule, not just
	    		// the order of the description. The elements must be mutually comparable Strings.
	    		Collections.sort(domainStore);
		    	for(int i=0; i < domainStore.size(); i++) {
		    		if(i != 0)
		    			desc += "; ";
	    			desc += ((String)domainStore.get(i));
	    			// The test runs after the append, so seven entries are shown before "....".
	    			// For ten entries, indexes 0 to 6 are joined and then "...." is added. A list
	    			// of exactly seven also gets the suffix.
	    			if(i > 5) {
	    				desc += "....";
	    				break;
	    			}
		    		}
	    	}

	    
	    	
	    	String pattern = "(?i)<(.*)>";
			// Greedy match from the first '<' to the last '>' in the whole text, so "a <x>; b <y>"
			// becomes "a &lt;x>; b <y&gt;" and the inner brackets stay as they are.
			String sendLabel = desc.replaceAll(pattern, "&lt;" + "$1"+"&gt;");

	    	// The pattern is applied in each branch below. A rule name that matches no branch
	    	// leaves the description and names as they were, but still gets its enabled flag and
	    	// filter list.
	    	MessageFormat mFormat = new MessageFormat("");	   		   			   		
	    	// Here "enabled" is read as an Integer with 1 meaning on, as getBlacklistData
	    	// also reads the same key from the same call.
	    	boolean ena = (Integer)result.get("enabled")==1? true:false;	    	
		
			// "From" is tested first, so a name containing both "From" and "Domain" is treated as
			// a sender rule.
			if(rule.getRuleName().contains("From"))
			{    	mFormat.applyPattern(AdminUIConst.TEMPLATE_SENDER);
					// This writes into the shared static MESSAGE_ARGUMENTS array, and the value
					// stays there. Later reads of it see this label. Slot 1 holds the sender, slot 0 the
					// domain and slot 2 the subject.
					AdminUIConst.MESSAGE_ARGUMENTS[1] = sendLabel;
					rule.setRuleDescription(mFormat.format(AdminUIConst.MESSAGE_ARGUMENTS));
					rule.setExpandedRuleName(AdminUIConst.FILTER_SENDER);
					rule.setShortName(AdminUIConst.SENDER);		
			}
			else if(rule.getRuleName().contains("Domain"))
			{
				mFormat.applyPattern(AdminUIConst.TEMPLATE_DOMAIN);				
				AdminUIConst.MESSAGE_ARGUMENTS[0] = sendLabel;
		    	rule.setRuleDescription(mFormat.format(AdminUIConst.MESSAGE_ARGUMENTS));
		    	rule.setExpandedRuleName(AdminUIConst.FILTER_DOMAIN);
		    	rule.setShortName(AdminUIConst.DOMAIN);
			}
			else if(rule.getRuleName().contains("Subject"))
			{
				mFormat.applyPattern(AdminUIConst.TEMPLATE_SUBJECT);
				AdminUIConst.MESSAGE_ARGUMENTS[2] = sendLabel;
		    	rule.setRuleDescription(mFormat.format(AdminUIConst.MESSAGE_ARGUMENTS));
		    	rule.setExpandedRuleName(AdminUIConst.FILTER_SUBJECT);
		    	rule.setShortName(AdminUIConst.SUBJECT);
			}			    	
			rule.setEnabled(ena);

	    	rule.setFilterList(new ArrayList(domainStore));
	    }
	    	
    	}
    	catch (XmlRpcException exception)
		{
    	    System.out.println("Exception within XML-RPC: (Api Method updateRuleConfig())" + exception.getMessage());
	    	logger.debug("Exception within XML-RPC: (Api Method updateRuleConfig())" + exception.getMessage());
    		if (exception.getMessage().contains("Connection refused: connect"))
    		{
	   	 		this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
    		} 
    	}
    }
    	
   	/**
   	 * Changes only a rule's enabled flag. The id is sent as a String and no rule_data goes with
   	 * it. Failures are logged but not returned.
   	 */
   	public void setRuleConfig(String ruleId, boolean ena){
    	Vector ret = new Vector();
    	HashMap value = new HashMap();
    	ret.removeAllElements();
    	
        	 value.put("rule_id", ruleId);
    	     value.put("enabled", new Boolean(ena));
    	     
		    ret.addElement(value);
		    
    try {
    	final HashMap rulesFromSrv = (HashMap) server.execute("quarantine.set_rule_config", ret);
	    } 
    catch (XmlRpcException exception)
	{
	    System.out.println("Exception within XML-RPC: (Api Method setRuleConfig())" + exception.getMessage());
    	logger.debug("Exception within XML-RPC: (Api Method setRuleConfig())" + exception.getMessage());
	    if (exception.getMessage().contains("Connection refused: connect"))
		{
    		this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
		}
	}
    	    	
    }

    /**
     * Sends the whole domain list in one call. A null list sends nothing.
     */
    public void setDomains(ArrayList domList) {
      Vector result = new Vector();
      HashMap value = new HashMap();

      if(domList != null)
      {
    	  Vector domLst = new Vector();
      		for(int i=0; i<domList.size(); i++)
      		{
      			domLst.addElement(domList.get(i));
      		}
      		value.put("domains", domLst);
      		result.addElement(value);
       try 
       {
	    	final HashMap resultSet = (HashMap) server.execute("quarantine.set_domains", result);
	   } 
       catch (XmlRpcException exception)
       {
           System.out.println("Exception within XML-RPC: (Api Method setDomains())" + exception.getMessage());
	    logger.debug("Exception within XML-RPC: (Api Method setDomains())" + exception.getMessage());
	    if (exception.getMessage().contains("Connection refused: connect"))
		{
    		this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
			
		}
       }
      }
    
   	}
    
  	@SuppressWarnings("unchecked")
	public Vector getDomains(){
    	
    	Vector ret = new Vector();
    		
    	try	{
           
	    	HashMap resultSet = (HashMap) server.execute("quarantine.get_domains", new Vector());
			
        	if(resultSet != null) {
				Object[] obj = (Object[])resultSet.get("domains");
				   					
	   	 		for(int i=0; i<obj.length; i++)
        		{
	   	 			ret.add((Object)obj[i]);
        		}
        	}
	   	} 
        catch (XmlRpcException exception)
        {
            System.out.println("Exception within XML-RPC: (Api Method getDomains())" + exception.getMessage());
	    	logger.debug("Exception within XML-RPC: (Api Method getDomains())" + exception.getMessage());
		    if (exception.getMessage().contains("Connection refused: connect"))
			{
    			this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
				
			}
        }
       	return ret;

    }
  	
  	   		/**
  	   		 * Saves a rule's enabled flag and filter entries. It returns -1 only for a refused
  	   		 * connection. The rule id must be numeric, and getFilterList must not return null.
  	   		 */
  	   		public int setRuleConfig(RuleObj rule){

  	   			Vector params = new Vector();
  	   			HashMap hm = new HashMap();
  	   			params.removeAllElements();
  	   			
  	   			if(rule != null)
  	   			{
  	   				hm.put("rule_id", new Integer(rule.getRuleID()));
  	   				hm.put("enabled", new Boolean(rule.isEnabled()));
  	   				
  	   				Vector vHash = new Vector();
  	   				ArrayList domainStore = rule.getFilterList();
  	   				String message = "";
  	   			   	// The same id-to-placeholder choice as in updateRuleConfig, so that text shown
  	   			   	// for an empty rule is recognised here and not saved as a real entry.
  	   			   	if(rule.getRuleID().equals("1"))
		    			message = AdminUIConst.AUTO_REMOVE_DOMAIN;
		    		else if(rule.getRuleID().equals("2"))
		    			message = AdminUIConst.AUTO_REMOVE_SENDER;
		    		else
		    			message = AdminUIConst.AUTO_REMOVE_SUBJECT;
  	   				
  	   				// only the placeholder text or nothing means an empty rule
  	   				if((domainStore.size() == 1 && domainStore.get(0).equals(message)) || domainStore.size() == 0)
  	   					vHash.addElement("");
  	   				
  	   				else {
	  	   	   			for(int i=0; i<domainStore.size(); i++)
	  	   					vHash.addElement(domainStore.get(i));
  	   				}
  	   				hm.put("rule_data", vHash);
  	   	 			
  	   	 			params.addElement(hm);
  	   	 			try
  	   	 			{
  	   				   final HashMap rulesFromSrv = (HashMap) server.execute("quarantine.set_rule_config", params);  	   				
  	   	 			}
  	   	 			catch (XmlRpcException exception)
  	   	 			{
  	   	 			    System.out.println("Exception within XML-RPC: (Api Method setRuleConfig())" + exception.getMessage());
  	   	 	    		logger.debug("Exception within XML-RPC: (Api Method setRuleConfig())" + exception.getMessage());
  	   	 		    if (exception.getMessage().contains("Connection refused: connect"))
  	   	 			{
  	   	    			this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
  	   	    			return -1;
  	   	 			}
  	   	 			}
  	   	 		}
  	   			return 0;
  	   	}  
  	   	
  		@SuppressWarnings("unchecked")
		public ServerObj getServerConfig(){
    		HashMap server_conf = null;
    		
    		ServerObj sObj = null; 
  	   		
    		try{    
	    		server_conf = (HashMap) server.execute("quarantine.get_server_configuration", new Vector());
       	     
		    if(server_conf != null)
    		{    			
    			int maxDBsize = (Integer) server_conf.get("max_db_size");    			
    			int days = (Integer) server_conf.get("days_to_retain");
    			int warningPer = (Integer) server_conf.get("warning_percent");    			
    			// current_db_size, last_sent and rolling_deletion_lastrun are read here, but
    			// setServerConfig never sends them back.
    			int currDBsize = (Integer) server_conf.get("current_db_size");
    			boolean warnOn = (Boolean) server_conf.get("warning_on");
    			String smtpHost = server_conf.get("smtp_server").toString();
    			String emailPass = server_conf.get("smtp_password").toString();    			
    			String emailUser = server_conf.get("smtp_account").toString();
    			String adminEmail = server_conf.get("admin_email").toString();
    			String fromEmail = server_conf.get("from_email").toString();    			
    			String subject = server_conf.get("subject_text").toString();
    			String body = server_conf.get("body_text").toString();
    			String time = server_conf.get("time_to_send").toString();
    			String rollingDelTime = server_conf.get("rolling_deletion_time").toString();
				String rollingDelLastRun = server_conf.get("rolling_deletion_lastrun").toString();
    			String lastSent = server_conf.get("last_sent").toString();
    			int notifBetween = (Integer) server_conf.get("days_between");
    			
    			boolean smtpEn = (Boolean) server_conf.get("use_smtp_account");    			
    			boolean userNotif = (Boolean) server_conf.get("send_user_notification");    			

    	   		sObj = new ServerObj();
    	   		
    	   		sObj.setWarningEnabled(warnOn);
    	   		sObj.setAdminEmail(adminEmail);
    	   		sObj.setDaysBetweenEmail(notifBetween);
    	   		sObj.setDaysToRetain(days);
    	   		sObj.setEmailServer(smtpHost);
    	   		sObj.setSmtpEnabled(smtpEn);    	   		
    	   		sObj.setUserNotificationEnabled(userNotif);    	   		
    	   		sObj.setServerPassword(emailPass);
    	   		sObj.setServerAccount(emailUser);
    	   		sObj.setFromEmail(fromEmail);
    	   		sObj.setMaxDBsize(maxDBsize);
    	   		sObj.setSubjectText(subject);
    	   		sObj.setTimeToSend(time);  	   		
    	   		sObj.setlastNotificationSent(lastSent);
    	   		sObj.setWarningPercent(warningPer);    	   		
    	   		sObj.setBodyText(body);
    	   		sObj.setCurrentDBSize(currDBsize);
				sObj.setRollingDelTime(rollingDelTime);
				sObj.setRollingDelLastRun(rollingDelLastRun);
									
			}
    		}
    		catch (XmlRpcException exception)
   	 		{
		    	System.out.println("Exception within XML-RPC: (Api Method getServerConfig())" + exception.getMessage());
		    	logger.debug("Exception within XML-RPC: (Api Method getServerConfig())" + exception.getMessage());
		    	if (exception.getMessage().contains("Connection refused: connect"))
				{
	   	 			this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
	    	
				} 
   	 		}
			return sObj;
    	
    	}  	   	
  	   	
    /**
     * Returns "OK" on success and otherwise the exception's message text, so callers must compare
     * with "OK" to find a failure. The mediator is not told, and a non-numeric id throws
     * NumberFormatException before the call.
     */
    public String releaseMessage(String msgID){    	
     	Vector params = new Vector();

		HashMap hmap = new HashMap();
    	String res="OK";
    	
    	// This request uses the key messageId, while the other message methods use message_id.
    	hmap.put("messageId", new Integer(msgID));
    	params.add(hmap);
    	
    	try {
    		
    		HashMap hash = (HashMap)server.execute("quarantine.admin_release_email", params);  
    		
    	}
    		
    	catch (XmlRpcException exception)
    	{
    		System.out.println("Exception within XML-RPC:  (Api Method releaseMessage())" + exception.getMessage());
		    	logger.debug("Exception within XML-RPC:  (Api Method releaseMessage())" + exception.getMessage());
    		return exception.getMessage();
    	 	 			
 	 	 }

    	return res;
   }

 
	/**
	 * Asks the server to run its periodic email at once. Every XML-RPC failure here is reported as
	 * a disconnect.
	 */
	public void sendEmailNow() {   
	    try {
	    	
	    	Vector params = new Vector();

	    	final HashMap result = (HashMap) server.execute("quarantine.run_periodic_email", params);
		    } 
			catch (XmlRpcException exception)
			{
				System.out.println("Exception within XML-RPC:  (Api Method sendEmailNow())" + exception.getMessage());
				this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
			    	logger.debug("Exception within XML-RPC:  (Api Method sendEmailNow())" + exception.getMessage());


			}
	}

	/**
	 * Sends the editable server settings taken from the ServerObj. A null object sends nothing and
	 * returns 0. It returns -1 only for a refused connection.
	 */
	public int setServerConfig(ServerObj server_obj)
	{
		Vector params = new Vector();
		HashMap keys = new HashMap();
		params.removeAllElements();
		keys.clear();

		if(server_obj != null)
		{

			keys.put("warning_on", new Boolean(server_obj.isWarningEnabled()));
			keys.put("max_db_size", new Integer(server_obj.getMaxDBsize()));
			keys.put("warning_percent", new Integer(server_obj.getWarningPercent()));
			keys.put("days_to_retain", new Integer(server_obj.getDaysToRetain()));
			keys.put("time_to_send", server_obj.getTimeToSend());
			keys.put("use_smtp_account", new Boolean(server_obj.isSmtpEnabled()));
			keys.put("smtp_password", server_obj.getServerPassword());
	        keys.put("smtp_account", server_obj.getServerAccount());
	        keys.put("from_email", server_obj.getFromEmail());
	        keys.put("admin_email", server_obj.getAdminEmail());
	        keys.put("smtp_server", server_obj.getEmailServer());
	        keys.put("send_user_notification", new Boolean(server_obj.isUserNotificationEnabled()));
	        keys.put("subject_text", server_obj.getSubjectText());
	        keys.put("body_text", server_obj.getBodyText());
	        keys.put("days_between", new Integer(server_obj.getDaysBetweenEmail()));
			keys.put("rolling_deletion_time", server_obj.getRollingDelTime());

	        params.addElement(keys);
	        try
	        {
	      	   final HashMap accessedFromSrv = (HashMap) server.execute("quarantine.set_server_configuration", params);

	        }
	        catch (XmlRpcException exception)
	        {
	      	    	System.out.println("Exception within XML-RPC:  (Api Method setServerConfig())" + exception.getMessage());
	        		logger.debug("Exception within XML-RPC:  (Api Method setServerConfig())" + exception.getMessage());
	      		if (exception.getMessage().contains("Connection refused: connect"))
	      		{
	      				this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
	      				return -1;
	      		}	      		
	        }
		}
		return 0;
   }

   /**
    * Each empty date or detail argument is left out of the request, and a null messageClass leaves
    * out subcategories. It returns null when the call fails or the reply is null.
    */
   public MessageStatisticsXML getStatistics(String startDate, String endDate, String detailBy, Vector messageClass){

	   	MessageStatisticsXML xmlObj = null;
	   	Vector params = new Vector();
	    HashMap hm = new HashMap();
	    params.removeAllElements();
	    // Reference comparisons, so only the literal empty string object leaves a key out. Other
	    // empty strings are sent as they are.
	    if(startDate != "")
	    	hm.put("date_from", startDate);
	    if(endDate != "")
	    	hm.put("date_to", endDate);
	    if(detailBy != "")
	    	hm.put("details", detailBy);
	    if(messageClass != null)
	    	hm.put("subcategories", messageClass);

	    params.addElement(hm);
	 	try
	    {
	  	    final HashMap resultSet = (HashMap) server.execute("quarantine.message_stats", params);  		   
	  	    if(resultSet == null)
	  	    	return xmlObj;
	  	    xmlObj = new MessageStatisticsXML(resultSet);
	  	    // createXML is called last, after the message types and the date detail have been set
	  	    // on the object.
	  	    xmlObj.setMessageType(messageClass);
	  	    xmlObj.setDateDetails(detailBy);
	  	    xmlObj.createXML();
	  	    return xmlObj;
	    }
	  	catch (XmlRpcException exception) {
	  		
	  	    // This method logs the exception's toString, which includes its class name, where the
	  	    // other methods log only getMessage.
	  	    System.out.println("Exception within XML-RPC: (Api Method getStatistics())" + exception.toString());
	  	  logger.debug("Exception within XML-RPC: (Api Method getStatistics())" + exception.toString());

	  	  if (exception.getMessage().contains("Connection refused: connect")) {
	     		this.mediator.notifyUIEvent(AdminXMLRPCClient.this, "server.disconnected");
	     	}
	  	return xmlObj;
	    }
   }
}
