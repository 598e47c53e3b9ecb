/*
 * Connects to a local XML-RPC service at a fixed URL, using HTTP basic auth with the user ID and
 * password taken from the parent GUI. It converts between the GUI's data objects (ISMSObj,
 * CAServerObj, DVCPServerObj) and the hash maps that the remote methods send and receive.
 * getXmlRpcClient has to run first, because it builds the static client that every remote call
 * here goes through, and it pings the agent to set the mediator's server status. Almost every call
 * catches its own exceptions, logs them, reports them through ServerUtils or UtilDialog, and
 * returns null, false or an empty value instead of throwing. The DVCP flow runs getDVCPServerValue
 * (fetch the configuration and negotiate the lock), then setDVCPServerValue or setCommentsObject,
 * then cleanup to release the lock.
 */
package com.oblato.serveradmin.managementserver.api;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.ServerStatus;
import com.oblato.serveradmin.managementserver.AdminUIMediator;
import com.oblato.serveradmin.managementserver.Resource;
import com.oblato.serveradmin.managementserver.data.CAServerObj;
import com.oblato.serveradmin.managementserver.data.DVCPServerObj;
import com.oblato.serveradmin.managementserver.data.ISMSObj;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.util.WgCfg;
import com.oblato.util.WgauthPassword;
import com.oblato.vpm.ui.util.UtilDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * This class is used to perform XML-RPC operations.
 */
public class AdminXMLRPCClient  {
	private int totalUserCount = 0;
	/**
	 * Used only to push ONLINE/OFFLINE status to the server object after the ping in
	 * getXmlRpcClient.
	 */
	private AdminUIMediator mediator;
	/**
	 * Supplies the login credentials, and is the owner window and title for most error dialogs.
	 */
	private ConsolidatedServerAdmin parent;
	
	private int connectedCount = 0;
	static Logger logger = Logger.getLogger(AdminXMLRPCClient.class);
	/**
	 * Shared by all instances and replaced on each getXmlRpcClient call. Until that first call it
	 * is null, so any remote method fails with a NullPointerException; most methods catch that in
	 * their generic Exception handler and report it.
	 */
	private static XmlRpcClient server;
	/**
	 * Every request goes to this single local endpoint; no other host or port is ever used.
	 */
	private static final String server_url = "http://localhost:4113/wgrpc1-auth";
	/**
	 * Holds the last comments configuration, either built by setCommentsObject or decompressed by
	 * getCommentsObject; each of those calls overwrites it.
	 */
	private WgCfg wsmCfg = null;
	
	public AdminXMLRPCClient(AdminUIMediator mediator, ConsolidatedServerAdmin gui) {		
		this.mediator = mediator;
		this.parent = gui;
	}
	

	/**
	 * Get an XMLRPC client to perform XMLRPC calls
	 * 
	 * @return XmlRpcClient XMLRPCClient instance
	 * 
	 */
	public XmlRpcClient getXmlRpcClient() {
		// A fresh configuration is built on every call, so changed credentials in the parent take
		// effect the next time the client is created.
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
	
		try {			
			config.setServerURL(new URL(server_url));
			// The user ID and password are read from the parent at this moment; the password is
			// converted into a String before it is handed to the basic-auth config.
			config.setBasicUserName(parent.getUserID());
			config.setBasicPassword(new String(parent.getUserPassword()));
			// Requests are sent with a Content-Length header rather than leaving the length
			// optional.
			config.setContentLengthOptional(false);
			config.setBasicEncoding("UTF-8");
			config.setEncoding("UTF-8");

			// Assigns the static field, so every instance and method from here on uses this client
			// and these credentials.
			server = new XmlRpcClient();
			server.setConfig(config);	
			Vector params = new Vector();				
			// The ping checks both reachability and credentials. Any XmlRpcException, including an
			// authentication refusal from the server, lands in the catch below and marks the
			// server OFFLINE.
			Object response = server.execute("agent.status_ping",params);
			// Only the exact string reply "OK" counts as ONLINE; any other reply value marks the
			// server OFFLINE.
			if( response.equals("OK"))
				mediator.getServer().setServerStatus(ServerStatus.ONLINE);					
			else
				mediator.getServer().setServerStatus(ServerStatus.OFFLINE);
		} catch(MalformedURLException me) {
			logger.debug("Failed inside getXmlRpcClient()="+me.getMessage());
			me.printStackTrace();
			
			mediator.getServer().setServerStatus(ServerStatus.OFFLINE);
		} catch(XmlRpcException xrpce) {
			mediator.getServer().setServerStatus(ServerStatus.OFFLINE);
		}
		// The client is returned even when the ping failed, so callers cannot tell from the return
		// value whether the server is reachable. If the URL was malformed, the static field was
		// never reassigned, so this returns whatever client existed before, or null.
		return server;
	}
	
	/**
	 * Sends the certificate text as the "cabuf" member, with the format code passed as the integer
	 * 2. The reply is ignored, and failures are only reported, not returned.
	 */
	public void setCACert(String cert) {
		XmlRpcClient client=null;
		Vector params = new Vector();
		HashMap cahash = new HashMap();
		cahash.put("cabuf",cert); 
		cahash.put("format", new Integer(2));
		params.add(cahash);
		
		try {
			Object response = (Object)server.execute("auth.add_trusted_ca", params);
		} catch(XmlRpcException xrpce) {
			logger.debug("Failed inside setCACert() XmlException="+xrpce.getMessage());
			ServerUtils.errorMessage("JavaClient: add_trusted_ca "+xrpce.toString());
		}catch (Exception ex) {	
			logger.debug("Failed inside setCACert()="+ex.getMessage());
			ServerUtils.errorMessage("JavaClient: add_trusted_ca "+ex.toString());
		}
	}
	
	/**
	 * Builds the result in two steps: one auth.list_authdirs call returns the directory names,
	 * then one auth.get_authdir call per name fetches each definition. For example, a list of two
	 * names makes three calls and returns a vector of two maps. If a call fails partway, the maps
	 * already fetched are still returned.
	 */
	public Vector getAuthDir() {
		Vector retVal = new Vector();
		
		try {			
			Vector hash_params = new Vector();
			// An empty parameter vector; this remote method takes no arguments.
			Object[] authdir = (Object[])server.execute("auth.list_authdirs", hash_params);
			if(authdir != null) {
				for(int i=0; i<authdir.length; i++) {
					String auth  = (String)authdir[i];
					HashMap hash = new HashMap();
					hash.put("name",auth);
					Vector params = new Vector();
					params.add(hash);
					HashMap auth_ret = new HashMap();
					// Each name is wrapped in its own single-member struct {"name": auth}, because
					// get_authdir expects one struct parameter.
					auth_ret = (HashMap)server.execute("auth.get_authdir", params);
					retVal.add(auth_ret);
				}
			}
			
		}catch(XmlRpcException xrpce) {
			logger.debug("Failed inside getAuthDir() XmlException="+xrpce.getMessage());
			ServerUtils.errorMessage("JavaClient: "+xrpce.toString());
		} catch (Exception ex) {
			logger.debug("Failed inside getAuthDir() Exception="+ex.getMessage());
			ServerUtils.errorMessage("JavaClient: "+ex.toString());
		}
		return retVal;
	}
	
	/**
	 * The caller's map is passed through unchanged as the single struct parameter. The reply is
	 * discarded, and failure shows only an error message, so callers cannot detect it.
	 */
	public void deleteAuthDir(HashMap delete_auth_hash) {
		Vector params = new Vector();
		params.add(delete_auth_hash);
		try { 
			Object authdir = (Object )server.execute("auth.delete_authdir", params);	
		} catch(XmlRpcException xrpce) {
			logger.debug("Failed inside deleteAuthDir() XmlException="+xrpce.getMessage());
			ServerUtils.errorMessage("JavaClient: delete_authdir"+xrpce.toString());
		} catch(Exception e) {
			logger.debug("Failed inside deleteAuthDir() Exception="+e.getMessage());
			ServerUtils.errorMessage("JavaClient: delete_authdir"+e.toString());
		}	
	}
	
	/**
	 * Same pattern as deleteAuthDir: the caller builds the whole struct, the reply is ignored, and
	 * errors are only reported.
	 */
	public void addAuthDir(HashMap auth_hash) {
		Vector params = new Vector();
		params.add(auth_hash);		
		try { 
			Object authdir = (Object )server.execute("auth.add_authdir", params);	
		} catch(XmlRpcException xrpce) {
			logger.debug("Failed inside addAuthDir() XmlException="+xrpce.getMessage());
			ServerUtils.errorMessage("JavaClient: add_authdir"+xrpce.toString());
		}catch(Exception e) {
			logger.debug("Failed inside addAuthDir() exception="+e.getMessage());
			ServerUtils.errorMessage("JavaClient: add_authdir"+e.toString());
		}		
	}
	
	/**
	 * Returns the server's map as-is, or null when the call throws.
	 */
	public HashMap getAuthconfig() {
		HashMap authconfig_ret = null;
		try {
			Vector hash_params = new Vector();
			authconfig_ret = (HashMap)server.execute("auth.get_authconfig", hash_params);
			 	
		}catch (XmlRpcException xe){
			logger.debug("Failed inside getAuthconfig() XmlException="+xe.getMessage());
			ServerUtils.errorMessage("JavaClient: get_authconfig"+xe.toString());
		} catch(Exception e) {
			logger.debug("Failed inside getAuthconfig() exception="+e.getMessage());
			ServerUtils.errorMessage("JavaClient: get_authconfig"+e.toString());
		}
		return authconfig_ret;
	}
	
	/**
	 * Sends the caller's map unchanged to auth.modify_authdir; the outcome is only visible through
	 * the error message on failure.
	 */
	public void modifyAuthDir(HashMap auth_hash) {
		Vector params = new Vector();
		params.add(auth_hash);		
		try { 
			Object authdir = (Object )server.execute("auth.modify_authdir", params);	
		} catch(XmlRpcException xrpce) {
			logger.debug("Failed inside modifyAuthDir() XmlException="+xrpce.getMessage());
			ServerUtils.errorMessage("JavaClient: modify_authdir"+xrpce.toString());
		}catch(Exception e) {
			logger.debug("Failed inside modifyAuthDir() Exception="+e.getMessage());
			ServerUtils.errorMessage("JavaClient: modify_authdir"+e.toString());
		}
	}

	/**
	 * Passing null means the "radius" member is left out of the request entirely.
	 */
	public void setAuthConfig(boolean ldap_status) {
		setAuthConfig(ldap_status, null);
	}

	/**
	 * Sends "radius" too when radius_status is not null.
	 */
	public void setAuthConfig(boolean ldap_status, Boolean radius_status) {
		Vector params = new Vector();
		
		HashMap hash = new HashMap();
		// "mgmtserver" and "ldap" are always sent as false; the ldap_status argument drives the
		// "ad" member. For example, setAuthConfig(true) sends {mgmtserver:false, ad:true,
		// ldap:false}.
		hash.put("mgmtserver", new Boolean(false));
		hash.put("ad", new Boolean(ldap_status));
		hash.put("ldap", new Boolean(false));
		if (radius_status != null)
			hash.put("radius", radius_status);
		params.add(hash);
		try {		
			Object object = (Object)server.execute("auth.set_authconfig", params);			
		} catch(XmlRpcException xrpce) {
			logger.debug("Failed inside setAuthConfig() XmlException="+xrpce.getMessage());
			ServerUtils.errorMessage("JavaClient: set_authconfig "+xrpce.toString());
		} catch(Exception ex) {
			logger.debug("Failed inside setAuthConfig() exception="+ex.getMessage());
			ServerUtils.errorMessage("JavaClient: set_authconfig "+ex.toString());
		}
	}
	/**
	 * Returns null when the call fails. Otherwise a null title or disclaimer becomes an empty
	 * string, while the two logo values are copied as received.
	 */
	public ISMSObj getIsmsConfig() {
		ISMSObj isms_obj = null;
		HashMap ismsconfig_ret = null;
		try {
			Vector hash_params = new Vector();
			ismsconfig_ret = (HashMap)server.execute("auth.get_ismsconfig", hash_params);
						
		}catch (XmlRpcException xe){
			logger.debug("Failed inside getIsmsConfig() XmlException="+xe.getMessage());
			ServerUtils.errorMessage("JavaClient: get_ismsconfig"+xe.toString());
		} catch(Exception e) {
			logger.debug("Failed inside getIsmsConfig() exception="+e.getMessage());
			ServerUtils.errorMessage("JavaClient: get_ismsconfig"+e.toString());
		}
		if(ismsconfig_ret != null) { 
			isms_obj = new ISMSObj();
			// The Boolean is cast straight from the reply map, so the value depends on the server
			// always sending the "enable" member.
			isms_obj.setEnable((Boolean)ismsconfig_ret.get("enable"));
			String title = (String)ismsconfig_ret.get("title");
			isms_obj.setTitle((title != null ? title: ""));
			String disclaimer = (String)ismsconfig_ret.get("disclaimer");
			
			 //disclaimer look like a one line, therefore replace <br> with newline to make it 
			 //appear as a text paragraph
			 
			if(disclaimer !=  null) {
				// This undoes the newline-to-<br> conversion in setIsmsConfig. For example,
				// "Line1<br>Line2" becomes "Line1\nLine2" for the text area.
				if(disclaimer.indexOf("<br>")>0) {
					disclaimer = disclaimer.replaceAll("<br>", "\n");
				}
			}
			isms_obj.setDisclaimer((disclaimer != null ? disclaimer: ""));
			isms_obj.setLogoEnable((Boolean)ismsconfig_ret.get("logoEnable"));
			isms_obj.setLogoName((String)ismsconfig_ret.get("logoName"));
		}
		return isms_obj;
	}
	
	/**
	 * Returns true only when set_ismsconfig completes without throwing. A null title, disclaimer
	 * or logo name is left out of the struct rather than sent as empty.
	 */
	public boolean setIsmsConfig(boolean enable, String title, String disclaimer, boolean logo_status, String logo_name) {
		/*  convert newlines in the disclaimer to <br> */
		if(disclaimer !=  null) {
			// Turns multi-line text into one line for the server. For example, "A\nB" is sent as
			// "A<br>B", and getIsmsConfig reverses this.
			if(disclaimer.indexOf("\n")>0) {
				disclaimer = disclaimer.replaceAll("\n", "<br>");
			}
		}		
		Vector params = new Vector();
		
		HashMap hash = new HashMap();
		hash.put("enable", new Boolean(enable));
		if(title != null)  
			hash.put("title", title);
		if(disclaimer != null)
			hash.put("disclaimer", disclaimer);
		// The two flags are always sent, while the string members are added only when they are
		// present.
		hash.put("logoEnable", new Boolean(logo_status));
		if(logo_name != null)
			hash.put("logoName", logo_name);
		
		params.add(hash);
		try {		
			Object object = (Object)server.execute("auth.set_ismsconfig", params);			
			return true;
		} catch(XmlRpcException xrpce) {
			logger.debug("Failed inside setIsmsConfig() XmlException="+xrpce.getMessage());
			ServerUtils.errorMessage("JavaClient: set_ismsconfig "+xrpce.toString());
		} catch(Exception ex) {
			logger.debug("Failed inside setIsmsConfig() exception="+ex.getMessage());
			ServerUtils.errorMessage("JavaClient: set_ismsconfig "+ex.toString());
		}
		return false;
	}
	
	/**
	 * The raw bytes go in the "data" member; XML-RPC carries a byte[] as base64. The reply is
	 * ignored.
	 */
	public void setIsmsLogo(byte[] data) {
		Vector params = new Vector();
		HashMap hash  = new HashMap();
		hash.put("data",data);
		params.add(hash);
		try {		
			Object object = (Object)server.execute("auth.set_ismslogo", params);			
		} catch(XmlRpcException xrpce) {
			logger.debug("Failed inside setIsmsLogo() XmlException="+xrpce.getMessage());
			ServerUtils.errorMessage("JavaClient: set_ismslogo "+xrpce.toString());
		} catch(Exception ex) {
			logger.debug("Failed inside setIsmsLogo() exception="+ex.getMessage());
			ServerUtils.errorMessage("JavaClient: set_ismslogo "+ex.toString());
		}
	}
	
	/**
	 * Returns null when the call throws or when the reply has no "data" member.
	 */
	public byte[] getIsmsLogo() {
		HashMap hash = null;
		try {
			Vector params = new Vector();			
			hash = (HashMap)server.execute("auth.get_ismslogo", params);			
		} catch(XmlRpcException xrpce) {
			logger.debug("Failed inside getIsmsLogo() XmlException="+xrpce.getMessage());
			ServerUtils.errorMessage("JavaClient: get_ismslogo"+xrpce.toString());
		} catch(Exception ex) {
			logger.debug("Failed inside getIsmsLogo() exception="+ex.getMessage());
			ServerUtils.errorMessage("JavaClient: get_ismslogo"+ex.toString());
		}
		if(hash != null) {
			return (byte [])hash.get("data");
		}
		return null;
	}
	
	
	/**
	 * Every numeric setting is read through toString(), so the CAServerObj receives lifetimes and
	 * key sizes as strings. If a key is missing, the resulting NullPointerException is caught by
	 * the generic handler, which shows the connect error and returns null.
	 */
	public CAServerObj getCAServerValue() {
		HashMap getLog = new HashMap();
		CAServerObj caserver_obj = null;
		String cacommon_name = new String(); 
		String caorg = new String();
		String cacertlife = new String();
		String cacertkeybit = new String ();
		String clientcertlife = new String ();
		String clientcertkeybit = new String();
		ArrayList crldistriiplist = new ArrayList();
		String crlpubperiod = new String();
		int i = 0;
		HashMap ca_set_hash = null;	
		
		try {
			Vector hash_params = new Vector();	
			// This lock is shared with the synchronized block in getDVCPServerValue, so on one
			// instance those two fetches never overlap; the other remote calls are not
			// synchronized.
			synchronized(this) {
				ca_set_hash = (HashMap)server.execute("wgca.get_config", hash_params);
			}
			
			if(ca_set_hash != null) { 
				
				caserver_obj = new CAServerObj();
				cacommon_name = (String)ca_set_hash.get("ca_common_name").toString();
				caorg = (String)ca_set_hash.get("ca_organization").toString();
				cacertlife = (String)ca_set_hash.get("ca_cert_lifetime").toString();
				cacertkeybit = (String)ca_set_hash.get("ca_key_bits").toString();
				clientcertlife = (String)ca_set_hash.get("client_cert_lifetime").toString();
				clientcertkeybit = (String)ca_set_hash.get("client_key_bits").toString();
				// The CRL distribution addresses arrive as an XML-RPC array (Object[]); each
				// element is cast to String and copied into the list.
				Object[] distribution_ip = (Object[])ca_set_hash.get("crl_distribution_ips");
//				set into list
				for (i = 0; i < distribution_ip.length; i++) {
					String ip = (String)distribution_ip[i];
					crldistriiplist.add(ip);			
				}
				crlpubperiod  = (String)ca_set_hash.get("crl_publication_period").toString();
				// Unboxing fails with a NullPointerException if "debug" is absent; the generic
				// catch below turns that into the connect error.
				boolean debug = (Boolean)ca_set_hash.get("debug");			
				caserver_obj.setCACommonName(cacommon_name); 
				caserver_obj.setCAOrg(caorg);
				caserver_obj.setCACertLife(cacertlife);
				caserver_obj.setCACertKeyBit(cacertkeybit);
				caserver_obj.setClientCertLife(clientcertlife);
				caserver_obj.setClientCertKeyBit(clientcertkeybit);
				caserver_obj.setCRLPubPeriod(crlpubperiod);
				caserver_obj.setCRLDistriIPList(crldistriiplist);
				caserver_obj.setCADebug(debug);
			}
		}catch(XmlRpcException xrpce) {
			logger.debug("Failed inside getCAServerValue() XmlRpcException="+xrpce.getMessage());
			ServerUtils.debugMessage("Exception within XML-RPC: " + xrpce.toString());
			// Both branches end with null, because the exception comes from execute before the
			// object is built. They differ only in which message the user sees: code 0x4084 gets
			// the setup error, and any other code gets the connect error.
			if (xrpce.code == 0x4084)
			{
				logger.debug("Failed inside getCAServerValue() XmlException code 16516 = "+xrpce.getMessage());
				final String messg = Resource.getString("dvcpcamanagerframe.setup.error");
				UtilDialog.error(parent, messg,parent.getTitle());
			}
			else 
			{
				logger.debug("Failed inside getCAServerValue() in else XmlException="+xrpce.getMessage());


				final String messg = Resource.getString("dvcpcamanagerframe.connect.error");			
				UtilDialog.error(parent, messg,parent.getTitle());
				return null;
			}		
		}catch(Exception ex) {
			logger.debug("Failed inside getCAServerValue() exception="+ex.getMessage());
			ServerUtils.errorMessage("JavaClient: "+ex.toString());

			final String messg = Resource.getString("dvcpcamanagerframe.connect.error");
			UtilDialog.error(parent, messg,parent.getTitle());			
			return null;
		}
				
		
		return caserver_obj;	
	}

	/**
	 * Reverses getCAServerValue: each numeric setting is wrapped in an Integer, and the
	 * distribution list is copied into a Vector so it travels as an XML-RPC array. Returns true
	 * only if wgca.set_config completes without throwing; on any failure it shows the save-error
	 * dialog and returns false.
	 */
	public boolean  setCAConfigProp(CAServerObj caserverobj) {
		boolean result = false;
		
		Vector params = new Vector();
		HashMap hash = new HashMap();
		int i = 0;
		
		hash.put("ca_common_name",caserverobj.getCACommonName()); 
		hash.put("ca_organization",caserverobj.getCAOrg());
		hash.put("ca_cert_lifetime",new Integer(caserverobj.getCACertLife()));
		hash.put("ca_key_bits",new Integer(caserverobj.getCACertKeyBit()));
		hash.put("client_cert_lifetime",new Integer(caserverobj.getClientCertLife()));
		hash.put("client_key_bits",new Integer(caserverobj.getClientCertKeyBit()));		
		hash.put("crl_distribution_ip", new Vector(caserverobj.getCRLDistriIPList()));
		hash.put("crl_publication_period", new Integer(caserverobj.getCRLPubPeriod()));
		hash.put("debug", new Boolean(caserverobj.getCADebug()));

		params.addElement(hash);
		
		try {
			Object response = (Object) server.execute("wgca.set_config", params);  
			result = true;
		} catch (XmlRpcException xrpce) {
			logger.debug("Failed inside setCAConfigProp() XmlRpcException="+xrpce.getMessage());
			ServerUtils.debugMessage("Exception within XML-RPC: " + xrpce.toString());
			result = false;
			final String messg = Resource.getString("dvcpcamanagerframe.saving.ca.error");
			UtilDialog.error(parent, messg,parent.getTitle());
		} catch (Exception ex) {
			logger.debug("Failed inside setCAConfigProp() exception="+ex.getMessage());
			ServerUtils.errorMessage("JavaClient: "+ex.toString());
						
			final String messg = Resource.getString("dvcpcamanagerframe.saving.ca.error");
			UtilDialog.error(parent, messg,parent.getTitle());

			result = false;	
		}
		return result;
	}
		
	/**
	 * Sends a single {"comment": comments} struct to dvcp.audit_message. Failures show the
	 * saving-error dialog but are not returned to the caller.
	 */
	public void saveAuditComments(String comments) {
		Vector params = new Vector();
		HashMap hash = new HashMap();
		params.removeAllElements();
		hash.clear();
		hash.put("comment", comments);
		params.addElement(hash);
		
		
		try {
			
			Object response = (Object) server.execute("dvcp.audit_message", params);  

		} catch (XmlRpcException xrpce) {
			logger.debug("Failed inside saveAuditComments() XmlRpcException="+xrpce.getMessage());
			ServerUtils.debugMessage("Exception within XML-RPC: " + xrpce.toString());
			
			final String messg = Resource.getString("dvcpcamanagerframe.saving.error");
			UtilDialog.error(parent, messg,parent.getTitle());
		} catch (Exception ex) {
			logger.debug("Failed inside saveAuditComments() exception="+ex.getMessage());
			ServerUtils.errorMessage("JavaClient: "+ex.toString());
						
			final String messg = Resource.getString("dvcpcamanagerframe.saving.error");
			UtilDialog.error(parent, messg,parent.getTitle());			
		}

	}
	
	/**
	 * Builds the full DVCP settings struct, including the lock instance carried by the object, and
	 * sends it to dvcp.set_config. Returns true only when that call does not throw.
	 */
	public boolean setDVCPServerValue(String comments, DVCPServerObj dvcp_server_tmp) {
		boolean result = false;
		int instance = dvcp_server_tmp.getInstanceLock();
		logger.info("Inside setDVCPServerValue wiht instance="+instance);
		Vector params = new Vector();
		HashMap hash = new HashMap();
		params.removeAllElements();
		hash.clear();
		
		hash.put( "comment", comments );
		hash.put( "lock", new Integer(instance) );
		hash.put( "debug", new Boolean(dvcp_server_tmp.isBDVCPDebug()) );
		hash.put( "log_starting_configuration", new Boolean(dvcp_server_tmp.isBDVCPAuditLogging()) );
		
		// map device health and e-mail notification settings to the API fields
		boolean notifyDeviceHealth = dvcp_server_tmp.isDeviceHealthEnabled();
		boolean notifyViaEmail = dvcp_server_tmp.isBnotify();
		
		// Three cases. Device health on with email off sends notification false, last_contact
		// true, plus the factor. Health and email both on also sends the type "email" with
		// notification true. Health off sends both flags false and ignores the email setting. The
		// factor is sent in every case.
		if ( (notifyDeviceHealth == true) && (notifyViaEmail == false)  ) 
		{			
			hash.put("no_contact_notification",new Boolean(false)); 
			hash.put("last_contact",new Boolean(true)); 
			hash.put("no_contact_notification_factor",new Integer(dvcp_server_tmp.getNotificationFactor())); 
		} 
		else if ( (notifyDeviceHealth == true) && (notifyViaEmail == true)  ) 
		{
			// getDVCPServerValue turns email notification back on only when it reads notification
			// true together with this "email" type.
			hash.put("no_contact_notification_type",("email")); 
			hash.put("no_contact_notification_factor",new Integer(dvcp_server_tmp.getNotificationFactor())); 
			hash.put("no_contact_notification",new Boolean(true)); 
			hash.put("last_contact",new Boolean(true)); 
		} else {
			hash.put( "no_contact_notification_factor", new Integer(dvcp_server_tmp.getNotificationFactor()) ); 
			hash.put( "no_contact_notification", new Boolean(false) );
			hash.put( "last_contact", new Boolean(false) );
		}

		hash.put( "ip_change_notification", new Boolean(dvcp_server_tmp.isIPChangeEnabled()) );
		
		// These getter results are boxed automatically and sent as returned, without conversion.
		hash.put( "change_notification", dvcp_server_tmp.isNotifyOnConfigChange() );
		hash.put( "history_limit_type", dvcp_server_tmp.getHistoryLimitType() );
		
		// a disabled history limit is sent as 0
		if (dvcp_server_tmp.isHistoryLimitEnabled() == true)
			hash.put( "history_limit", dvcp_server_tmp.getHistoryLimit() );
		else
			hash.put( "history_limit", new Integer(0) ); // if unchecked. 
					
		// The license list is sent only when it has entries, so an empty list leaves the member
		// out.
		Vector tmp_list_vector = dvcp_server_tmp.getLicenseKeys();
		if( tmp_list_vector.size() > 0 )
			hash.put( "license_list", tmp_list_vector );
		
		params.addElement(hash);	
		
		try {			
			Object response = (Object) server.execute("dvcp.set_config", params);  
			result = true;
		} catch (XmlRpcException xrpce) {
			logger.error(xrpce.getMessage());
			ServerUtils.debugMessage("Exception within XML-RPC: " + xrpce.toString());
			
			final String messg = Resource.getString("dvcpcamanagerframe.saving.error");
			// Unlike the CA methods, this dialog has an empty title.
			UtilDialog.error(parent, messg,"");
			result = false;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ServerUtils.errorMessage("JavaClient: "+ex.toString());
						
			final String messg = Resource.getString("dvcpcamanagerframe.saving.error");
			UtilDialog.error(parent, messg,"");
			result = false;
		}
		return result; 
	}		

	
	/**
	 * Runs lockComments, then builds a fresh WgCfg with the prompt flag, required flag and
	 * template, deflates it, sends it with dvcp.set_config_object, and finally runs
	 * unlockComments. Returns false when locking fails, the template is null, the set call does
	 * not answer "OK", or the unlock fails.
	 */
	public boolean setCommentsObject(boolean enable, String template) {
		HashMap hash;
		Vector params = new Vector();
		Object response = null;
		boolean xmlrpc_result = false;
		String messg = Resource.getString("dvcpcamanagerframe.saving.error");
		
		if (lockComments() && template != null)
		{
			xmlrpc_result = true;
			
			hash = new HashMap();
			
			// Starts from an empty configuration, so only the three keys below are stored in the
			// comments object, and the field now holds this new config.
			wsmCfg = new WgCfg("");
			
			if (wsmCfg != null)
			{               
				// Both the prompt flag and the required flag follow the same enable argument, as
				// "1" or "0".
				wsmCfg.put("dvcp.comments.prompt", ((enable ? "1" : "0")) );
				wsmCfg.put("dvcp.comments.required", ((enable ? "1" : "0")) );
				wsmCfg.put("dvcp.comments.template", template );
				
				
				// The "compress" encoding marks the config bytes as deflated. The pair type
				// "comments" with id -1 names the same object that lockComments, unlockComments
				// and getCommentsObject address.
				hash.put("encoding", "compress");
				hash.put("config", compressConfig(wsmCfg));
				hash.put("type", "comments");
				hash.put("id", new Integer(-1));
				
				params.addElement(hash);
				
				try {
					             
					response = null;
					// Success requires the reply to be exactly the string "OK". A reply that is
					// not a String raises a ClassCastException, which the generic catch reports as
					// a save error.
					if ( !((String)server.execute("dvcp.set_config_object", params)).equals("OK") ) 
					{
						UtilDialog.error(parent, messg,"");
						xmlrpc_result = false;
					}
				} catch (XmlRpcException xrpce) {
					logger.error(xrpce.getMessage());
					ServerUtils.debugMessage("Exception within XML-RPC: " + xrpce.toString());				
					
					UtilDialog.error(parent, messg,"");
					xmlrpc_result = false;
				} catch (Exception ex) {
					logger.error(ex.getMessage());
					ServerUtils.errorMessage("JavaClient: "+ex.toString());				
								
					UtilDialog.error(parent, messg,"");
					xmlrpc_result = false;
				}
			}
			else
			{
				logger.error("Error initializing WgCfg library.");
				
				UtilDialog.error(parent, messg,"");
				xmlrpc_result = false;
			}  
			
			// The unlock runs whenever the lock was taken, even when the set call failed. A failed
			// unlock also makes the overall result false.
			if (!unlockComments())
				xmlrpc_result = false;
		}		
		return xmlrpc_result;
	}

	/**
	 * Fills the comments settings of dvcp_server_obj from the compressed comments object. It
	 * starts from the defaults false and "", and any failure leaves those defaults in place
	 * instead of propagating.
	 */
	private void getCommentsObject(DVCPServerObj dvcp_server_obj)
	{
		HashMap hash;
		Vector params = new Vector();
		String comments_template = "";
		boolean prompt_for_comments = false;
		
		hash = new HashMap();
		hash.put("type", "comments");
		hash.put("id", new Integer(-1));
		hash.put("encoding", "compress");
		
		params.addElement(hash);
		
		try {
			HashMap wgCfgHash;
			
			
			wgCfgHash = (HashMap) server.execute("dvcp.get_config_object", params);

			if (wgCfgHash != null)
			{
				
				byte[] comments_config;
				
			
				// The config member holds the deflated WgCfg text that setCommentsObject produced.
				comments_config = (byte[]) wgCfgHash.get("config");
				
				
				if (comments_config != null)
				{
					
					wsmCfg = decompressConfig(comments_config);
					if (wsmCfg != null)
					{
						// Only the prompt flag and the template are read; the "required" key
						// written by setCommentsObject is ignored here.
						String save_comments_enable = wsmCfg.get("dvcp.comments.prompt");
						comments_template = wsmCfg.get("dvcp.comments.template");
						
						if (save_comments_enable != null) {						
							// Only the exact value "1" turns prompting on; a missing value or any
							// other value leaves it off.
							prompt_for_comments = (save_comments_enable.equals("1"));
							
						}
					}
				}
			}
		} 
		catch (XmlRpcException xrpce) 
		{
			// Code 1189 is logged as a missing comments object. Any other XmlRpcException code is
			// dropped without logging, and the defaults remain.
			if (xrpce.code == 1189)
			{
				logger.error("Comments Object not found="+xrpce.getMessage());			    
				
			}
		} 
		
		catch (Exception ex) 
		{
			logger.error("Comments Object not found="+ex.getMessage());
			ServerUtils.errorMessage("JavaClient: "+ex.toString());
							
							
		}
		
		dvcp_server_obj.setbDVCPSaveCommentsEnable(prompt_for_comments);
		dvcp_server_obj.setDVCPCommentTemplate(comments_template);

	}

	/**
	 * Releases the comments object. Returns false and shows the saving error if the reply is null,
	 * if its "unlocked" flag is false (the current holder from "user" is logged), or if the call
	 * throws.
	 */
	private boolean unlockComments()
	{
		HashMap hash;
		Object location = null;
		String messg = "";
		boolean result = true;
	
		hash = new HashMap();
		hash.put("type", "comments");
		hash.put("id", new Integer(-1));
	 
		Vector params = new Vector();
		params.addElement(hash);
		messg = Resource.getString("dvcpcamanagerframe.saving.error");
		
		
		try {
			HashMap resultHash = (HashMap)server.execute("dvcp.unlock_object", params);
			
			if (resultHash != null)
			{
				// Unboxing a missing "unlocked" member throws a NullPointerException, which the
				// generic catch turns into a false result.
				if ( (Boolean)resultHash.get("unlocked") == false) {
					
					Object who = resultHash.get("user");
					logger.error("Object locked by "+who.toString());					
					
					UtilDialog.error(parent, messg,"");
					result = false;		
				}
			}
			else
			{
				logger.error("Unable to unock object");
				
				UtilDialog.error(parent, messg,"");
				result = false;		
			}
			
		} 
		catch (XmlRpcException xrpce) 
		{
			logger.error(xrpce.getMessage());
			ServerUtils.debugMessage("Exception within XML-RPC: " + xrpce.toString());						
					
			UtilDialog.error(parent, messg,"");
				
			result = false;
		} 
		catch (Exception ex) 
		{
			logger.error(ex.getMessage());
			ServerUtils.errorMessage("JavaClient: "+ex.toString());
							 
			UtilDialog.error(parent, messg,"");
				
			result = false; 
		}
		
		return result;
	}

	/**
	 * Mirror of unlockComments, calling dvcp.lock_object and checking "locked". Returns true only
	 * when the server confirms the lock, and shows the saving error otherwise.
	 */
	private boolean lockComments()
	{
		HashMap hash;
		Object location = null;
		String messg = "";
		boolean result = true;
		 
		hash = new HashMap();
		hash.put("type", "comments");
		hash.put("id", new Integer(-1));
		
		 
		Vector params = new Vector();
		params.addElement(hash);
		messg = Resource.getString("dvcpcamanagerframe.saving.error");
		
		try {
			
			HashMap resultHash = (HashMap)server.execute("dvcp.lock_object", params);
			
			if (resultHash != null)
			{
				if ( (Boolean)resultHash.get("locked") == false) {
					
					Object who = resultHash.get("user");
					logger.error("Object is locked by "+who.toString());
					
					UtilDialog.error(parent, messg,"");
					result = false;		
				}
			}
			else
			{
				String reason = "Unable to lock object";
				logger.error(reason);
				
				UtilDialog.error(parent, messg,"");
				result = false;		
			}
		} 
		catch (XmlRpcException xrpce) 
		{
			logger.error(xrpce.getMessage());
			ServerUtils.debugMessage("Exception within XML-RPC: " + xrpce.toString());						
					
			UtilDialog.error(parent, messg,"");
				
			result = false;
		} 
		catch (Exception ex) 
		{
			logger.error(ex.getMessage());
			ServerUtils.errorMessage("JavaClient: "+ex.toString());
							
			UtilDialog.error(parent, messg,"");
				
			result = false; 
		}
		
		return result;
	}
	
	/**
	 * Returns an empty map when the call throws, because the variable keeps its initial value.
	 * Failures are only logged at debug level, with no dialog.
	 */
	public HashMap getLogLocationList() {
		HashMap hash = new HashMap();
		Vector params = new Vector();
		try {
			hash = (HashMap)server.execute("agent.log_locations_get", params);
		} catch (XmlRpcException xrpce) {
			logger.debug("Failed inside getLogLocationList() XmlRpcException="+xrpce.getMessage());
		} catch (Exception ex) {
			logger.debug("Failed inside getLogLocationList() exception="+ex.getMessage());			
		}
	
		return hash;	
	}
	
	/**
	 * Sends the caller's map as the single parameter. Errors are only logged at debug level, so
	 * the caller gets no signal that the update failed.
	 */
	public void setLogLocationList(HashMap hash) {
		Vector params = new Vector();
		
		params.add(hash);
		try {
			server.execute("agent.log_locations_set", params);
		} catch (XmlRpcException xrpce) {
			logger.debug("Failed inside setLogLocationList() XmlRpcException="+xrpce.getMessage());
		} catch (Exception ex) {
			logger.debug("Failed inside setLogLocationList() Exception="+ex.getMessage());
		}
	}

	/**
	 * Requests the full DVCP configuration while asking for the lock under instance_tmp. The
	 * "noconfig" and "compress" members are sent as fixed values. The lock holder named in the
	 * reply decides whether the object is in configuration mode or monitoring mode, and the
	 * comments settings are then added by getCommentsObject.
	 */
	public DVCPServerObj getDVCPServerValue(int instance_tmp) {
		logger.info("Inside getDVCPServerValue with instance="+instance_tmp);
		DVCPServerObj dvcp_server_obj = null;
		HashMap wsmCfgHash = new HashMap();
		Vector params = new Vector();
		HashMap hash = new HashMap();
		hash.put( "lock", new Integer(instance_tmp) );
		hash.put( "all", new Boolean(true));
		hash.put( "encoding", "compress");
		hash.put( "noconfig", new Boolean(true) );

		int instance = 0; 
		params.addElement(hash);
			
		try {
			
			
			synchronized (this)
			{
				wsmCfgHash = (HashMap) server.execute("dvcp.get_config_ex", params);
			}
					
			if (wsmCfgHash != null)
			{		
				
				dvcp_server_obj = new DVCPServerObj();
				boolean debug = (Boolean)wsmCfgHash.get("debug");
				boolean log_starting_configuration = (Boolean)wsmCfgHash.get("log_starting_configuration");
				boolean no_contact_notification = (Boolean)wsmCfgHash.get("no_contact_notification");
				// "last_contact" and "no_contact_notification_type" are optional in the reply, so
				// their presence is checked before reading them, with defaults of false and "".
				boolean last_contact_exist = (Boolean)(wsmCfgHash.containsKey("last_contact")); // this bit is optional, it is not always sent
				boolean last_contact = false;
				if (last_contact_exist) {
					last_contact = (Boolean)wsmCfgHash.get("last_contact");
				}
				String no_contact_notification_type = "";
				boolean no_contact_type_exist = (Boolean)(wsmCfgHash.containsKey("no_contact_notification_type")); // this bit is optional, it is not always sent
				if (no_contact_type_exist) {
					 no_contact_notification_type = (String)wsmCfgHash.get("no_contact_notification_type");
				}
				
				
				// The factor defaults to 2 and is read only when notification or last_contact is
				// set; last_contact is then forced to true. For example, a reply with notification
				// true and no last_contact member still turns device health on, using the server's
				// factor.
				int no_contact_notification_factor  = 2;
				if( no_contact_notification || last_contact) {
					Object obj = wsmCfgHash.get("no_contact_notification_factor");
					no_contact_notification_factor  = ((Integer)obj).intValue();
					last_contact = true;
				}
				// Email notification is shown only when notification is on and the type equals
				// "email", compared without regard to case.
				if (no_contact_notification == true && no_contact_notification_type.equalsIgnoreCase("email") ) {
					dvcp_server_obj.setbnotify(true);					
				}else {
					dvcp_server_obj.setbnotify(false);
				}
				
				Vector license_vector = new Vector();
				Object[] license_keys_obj = (Object[])wsmCfgHash.get("license_list");
				if(license_keys_obj != null ) {	
					for(int i=0; i< license_keys_obj.length; i++) {
						license_vector.add(license_keys_obj[i]);
					}
				}
				boolean notify_on_configuration_change = (Boolean)wsmCfgHash.get("change_notification");
					
				int history_limit = ((Integer)wsmCfgHash.get("history_limit")).intValue();
				int history_limit_type = ((Integer)wsmCfgHash.get("history_limit_type")).intValue();
				// A limit of 0 means disabled. The checkbox is cleared and the field shows 30
				// instead, and setDVCPServerValue sends 0 back while the checkbox stays cleared.
				if(history_limit == 0)	{
					dvcp_server_obj.setHistoryLimitEnable(false);
					history_limit = 30; // this need to be default value of 30
				}else {
					dvcp_server_obj.setHistoryLimitEnable(true);
				}
				
				// IP change notification parameter
				boolean ip_change_notify = ((Boolean)wsmCfgHash.get("ip_change_notification")).booleanValue(); 
					
				dvcp_server_obj.setHistoryLimit(history_limit);
				dvcp_server_obj.setHistoryLimitType(history_limit_type);
				dvcp_server_obj.setDeviceHealthEnable(last_contact);
				dvcp_server_obj.setNotifyOnConfigChange(notify_on_configuration_change);
				dvcp_server_obj.setbDVCPDebug(debug);
				dvcp_server_obj.setbDVCPAuditLogging(log_starting_configuration);
				dvcp_server_obj.setcontactType(no_contact_notification_type);
				dvcp_server_obj.setsLicenseKeys(license_vector);
				dvcp_server_obj.setnotificationFactor(no_contact_notification_factor);
				dvcp_server_obj.setNotifyOnIPChange(ip_change_notify);
				// The TLS1 setting comes from the local ini file through ServerUtils, not from the
				// reply, and is negated: when TLS1 is allowed, the "disable" flag is false.
				boolean enable_tls1 = !ServerUtils.ifAllowTls1(ServerUtils.WMSERVER_INI_FILE);
				dvcp_server_obj.setbDisableTLS1(enable_tls1);
				
				
				
				// The lock holder is parsed from its string form, so an integer reply and a
				// numeric string reply are both accepted.
				Object instance_obj = wsmCfgHash.get("lock");
				instance =  Integer.parseInt(instance_obj.toString());
			
				
					
				boolean configMode = false;
			
				// Receiving the lock under the requested instance means this client may edit.
				// Otherwise the user is asked: answer code 1 keeps monitoring mode, and any other
				// answer tries takeoverLock, whose result sets the mode.
				if(instance == instance_tmp) {
					configMode = true;
					
				} else {
	//					did not get lock, so prompt the user to check if he wants to take over SM control
					String msg = Resource.getString("dvcpcamanagerframe.configmode.msg");
					int code = UtilDialog.confirm_yes_no(parent, msg,"");
					if(code==1) {
						configMode = false;
					} else {
						configMode = takeoverLock(instance_tmp, instance);
												
					}
				} 
				dvcp_server_obj.setDVCPConfigMode(configMode);
			}			
		} 
		catch (XmlRpcException xrpce) 
		{
			logger.debug("Failed inside getDVCPServerValue() XmlRpcException="+xrpce.getMessage());
			ServerUtils.debugMessage("Exception within XML-RPC: " + xrpce.toString());		
			// Code 0x4002 does not abort. It shows the "server not set" warning and returns an
			// object with default values in configuration mode. Every other code returns null
			// after the connect warning.
			if (xrpce.code == 0x4002)
			{
				logger.debug("Failed inside getDVCPServerValue() XmlRpcException error code 16386 ="+xrpce.getMessage());
				final String messg = Resource.getString("dvcpcamanagerframe.server.notset");
				UtilDialog.warn(null, messg,"");
				
				if (dvcp_server_obj == null)
					dvcp_server_obj = new DVCPServerObj();
				dvcp_server_obj.setDVCPConfigMode(true);
			}
			else 
			{
				logger.debug("Failed inside getDVCPServerValue() XmlRpcException else ="+xrpce.getMessage());
				final String messg = Resource.getString("dvcpcamanagerframe.connect.error");
				UtilDialog.warn(null, messg,"");
				return null;
			}
		}
		
		catch (Exception ex) 
		{
			logger.debug("Failed inside getDVCPServerValue() exception="+ex.getMessage());
			ServerUtils.errorMessage("JavaClient: "+ex.toString());
							
			final String messg = Resource.getString("dvcpcamanagerframe.connect.error");
			UtilDialog.warn(null, messg,"");
			return null; 
		}
		// Reached on success and on the 0x4002 path, so both results get their comments prompt and
		// template filled in.
		getCommentsObject(dvcp_server_obj);
		return dvcp_server_obj;
	}

	
	/**
	 * Releases the DVCP lock only when this object held configuration mode, by sending its own
	 * instance as "unlock". Afterwards it always terminates wgauth, catching Error as well as
	 * Exception so that cleanup itself never throws.
	 */
	public void cleanup(DVCPServerObj dvcp_server_tmp) {
		int instance_tmp = dvcp_server_tmp.getInstanceLock();
		logger.info("Inside cleanup with instance="+instance_tmp);
		if(dvcp_server_tmp.isDVCPConfigMode()) {
			HashMap hash = new HashMap();
			Vector params = new Vector();
			hash.put("unlock", new Integer(instance_tmp) );
			params.addElement(hash);

			try {
				server.execute("dvcp.unlock",params);
			} catch (XmlRpcException xrpce) {
				logger.debug("Failed inside cleanup() XmlRpcException="+xrpce.getMessage());
				ServerUtils.debugMessage("Exception within XML-RPC: " + xrpce.toString());
			} catch (Exception ex) {
				logger.debug("Failed inside cleanup() exception="+ex.getMessage());
				ServerUtils.errorMessage("JavaClient: "+ex.toString());			
			}
		}
		try {
			WgauthPassword.TerminateWgauth();
		} catch(Exception e) {
			logger.debug("Failed inside cleanup() TerminateWgauth Exception="+e.getMessage());			
		} catch(Error f) {
			logger.debug("Failed inside cleanup() TerminateWgauth Error="+f.getMessage()); 
		}
	}
	
	
	/**
	 * A single dvcp.unlock call carries both the holder to release ("unlock") and the new instance
	 * to lock ("lock"). Success means only that the call did not throw; on failure the user is
	 * told the session stays in monitoring mode.
	 */
	private boolean takeoverLock(int instance_new, int intance_current) {
		logger.info("Inside takeoverLock with new instance="+instance_new+" and current instance="+intance_current);
		int instance = 0;
		boolean success = false;
		HashMap hash = new HashMap();
		Vector params = new Vector();
		hash.put("unlock", new Integer(intance_current) );
		hash.put("lock", new Integer (instance_new));
		params.addElement(hash);
		try {
			Object response = server.execute("dvcp.unlock", params);
			success = true;
		} catch (XmlRpcException xrpce) {
			logger.debug("Failed inside takeoverLock() XmlRpcException="+xrpce.getMessage());
			ServerUtils.debugMessage("Exception within XML-RPC: " + xrpce.toString());
						
			final String messg = Resource.getString("dvcpcamanagerframe.monitoringmode.msg");
			UtilDialog.info(null, messg,"");
			success = false;
		} catch (Exception ex) {
			logger.debug("Failed inside takeoverLock() exception="+ex.getMessage());
			ServerUtils.errorMessage("JavaClient: "+ex.toString());			
							 
			final String messg = Resource.getString("dvcpcamanagerframe.monitoringmode.msg");
			UtilDialog.info(null, messg,"");
			success = false;
		} 
		return success;
	}
	
	/**
	 * Inflates the bytes in 1024-byte steps into a buffer that starts at the compressed size and
	 * grows as needed, then parses the text as a WgCfg. Malformed data stops the loop, so the
	 * config is built from whatever was inflated so far. Returns null only for null input.
	 */
	private WgCfg decompressConfig(byte [] in) {
	    WgCfg wgCfg = null;
	    
	    if (in != null)
	    {
	        // Decompress the bytes
	        Inflater decompresser = new Inflater();
	        decompresser.setInput(in);
	        ByteArrayOutputStream bos = new ByteArrayOutputStream(in.length);
	        byte [] tmp = new byte [1024];
	        
	        while(decompresser.finished() == false)
	        {
	            try 
	            {
	                int count = decompresser.inflate(tmp);
	                
	                bos.write(tmp, 0, count);
	                // stop on truncated input instead of looping forever
	                if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary()))
	                    break;
	            } 
	            catch(DataFormatException dfe) {
	                break;
	            }
	        }
	        
	        // Uses the platform default charset, matching the getBytes() call in compressConfig,
	        // so text round-trips on the same platform.
	        String cfg_string = bos.toString();
	        
	        wgCfg = new WgCfg(cfg_string);               
	    }
	    
	    return wgCfg;
	}
	
	/**
	 * Deflates the config's text form at maximum compression for dvcp.set_config_object, and
	 * returns null for a null config.
	 */
	private byte[] compressConfig(WgCfg wgCfg)
	{
		byte[] configBytes = null;
		
		if (wgCfg != null)
        {
			byte[] rawBytes = wgCfg.toString().getBytes();
			Deflater compresser = new Deflater();
			
			compresser.setLevel(Deflater.BEST_COMPRESSION);
			
            compresser.setInput(rawBytes);
            // finish() must come before the loop; otherwise finished() never becomes true and the
            // deflate loop would not end.
            compresser.finish();
            
            ByteArrayOutputStream cbos = new ByteArrayOutputStream(rawBytes.length);
            byte [] tmp = new byte [1024];
            
            while(compresser.finished() == false)
            {
            	int count = compresser.deflate(tmp);
            	cbos.write(tmp, 0, count);
            } 
            
            try
            {
            	// Closing a ByteArrayOutputStream has no effect, so the empty catch never drops
            	// real data.
            	cbos.close();
            } 
            catch(IOException ioe) {}
                                   
            configBytes = cbos.toByteArray();
        }
		
		return configBytes;
	}
	

}
