/*
 * Static helpers that run a management session with a network appliance over one of two protocols:
 * typed CMM messages identified by a main and a sub type number, or XML-RPC requests built with
 * WgXmlRpcRequest. The static useXmlRpc flag picks the branch inside most methods, while a few
 * calls always use one protocol. The flag is set from the login reply in loginAppliance or through
 * setUseXmlRpc. A session is prepared in order: setApplianceIp and the certificate, then
 * loginAppliance, then queries and configuration calls, with getModelVersion run before
 * getNumInterfaces. The class also keeps a static map from local IP addresses to host network
 * adapters for adding and removing a secondary host address, and it offers polling waits that move
 * a Swing progress bar while the appliance reboots; failures other than MessangerException are
 * logged and rethrown as a MessangerException of type 4 with an empty message.
 */
package com.oblato.qswiz;

import com.oblato.util.ModelInfo;
import com.oblato.util.comm.cmm.CommCmm;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.DataNotFoundException;
import com.oblato.util.comm.cmm.Messanger;
import com.oblato.util.comm.cmm.MessangerException;
import com.oblato.util.comm.cmm.RSServer;
import com.oblato.util.comm.cmm.SslStarter;
import com.oblato.util.comm.cmm.WgXmlRpcRequest;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.util.comm.devdisc.DApplianceInfo;
import com.oblato.util.comm.devdisc.DevDiscovery;
import com.oblato.wgpr.NetworkAdapter;
import com.oblato.wgpr.NetworkAdapterConfiguration;
import com.oblato.wgpr.User;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JProgressBar;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

/**
 * All members are static, so the protocol flag, the server wrapper and the interface map are
 * shared by every caller in the process.
 */
public class CommUtil 
{
	/**
	 * Every call reaches the server through getInstance().getRsServer() instead of caching it, so
	 * a server installed by setRsServer is used by all later calls.
	 */
	static RSServerWrapper rsServer = new RSServerWrapper();
	//boolean to determine if we should use XML RPC when communicating with the appliance
	static boolean useXmlRpc = false;
	//number of milliseconds to wait during a reboot before we declare the reboot a failure
	static int DEFAULT_APPL_MAX_REBOOT_TIME = 5 * 60 * 1000;
	//units is seconds
	static int TIME_INCREMENT = 5;
	
	//ip to adapter map, and the list of known adapters
	private static HashMap<String, NetworkAdapter> ifaceMap = new HashMap <String, NetworkAdapter>();
	/**
	 * Filled only by buildIfaceNameMap, which clears and refills it from the host's adapter list
	 * on each call.
	 */
	private static ArrayList<NetworkAdapter> networkAdapterList = new ArrayList<NetworkAdapter>();
	
	/**
	 * Any failure while starting SSL is only logged and is not reported to the caller.
	 */
	public static void initSSL()
	{
		try
		{
			SslStarter.startSsl();
		}
		catch (Exception e)
		{
			//output the error and move on
			WizLogger.printStackTrace(e);
		}
	}
	
	/**********************************************
	 *   sets the IP for the Firebox
	 *   should be called before continuing
	 **********************************************/
	public static void setApplianceIp(String newip)
	{
		// verify that we aren't looking at a different appliance...
		if(!newip.equals(rsServer.getInstance().getRsServer().getUrlLocation()))
		{
			// The certificate is cleared before the address changes so that a certificate held for
			// the previous address is not kept for the new one. When the address is unchanged, the
			// stored certificate is left as it is.
			rsServer.getInstance().getRsServer().setCertificate(null);
			rsServer.getInstance().getRsServer().setIpAddress(newip);
		}
	}
	
	/******************************************************
	 *    sets the ssl certificate for the Firebox
	 ******************************************************/
	public static void setSslCertificate(Certificate cert)
	{
		rsServer.getInstance().getRsServer().setCertificate(cert);
	}

	/**
	 * Returns whatever certificate the current server object holds. This is null after
	 * setApplianceIp switches to a new address, until setSslCertificate is called again.
	 */
	public static Certificate getSslCertificate()
	{
		return rsServer.getInstance().getRsServer().getCertificate();
	}
	/******************************************************
	 *    sets the rsServer (can be used to reset the server)
	 ******************************************************/
	public static void setRsServer(RSServer rs)
	{
		// Replaces the server object inside the shared wrapper; the static useXmlRpc flag of this
		// class is not changed here.
		rsServer.getInstance().setRsServer(rs);
	}
	
	/******************************************************
	 *    set the "useXmlRpc" variable to indicate do we use
	 *    XML RPC or not?
	 ******************************************************/
	public static void setUseXmlRpc(boolean use)
	{
		useXmlRpc = use;
		// The flag is kept in two places, this class and the server object, and both are updated
		// together here.
		rsServer.getInstance().getRsServer().setUseXmlRpc(use);
	}
	/**********************************************************
	 * 	logs in the admin to The appliance
	 * (exceptions thrown on actual errors)
	 **********************************************************/
	public static void loginAppliance(String username, String password) throws MessangerException
	{
		// Login always goes through CommCmm, whatever the current flag says; the reply then
		// decides which protocol the rest of the session uses.
		DataContainer loginInfo = CommCmm.login(rsServer.getInstance().getRsServer(), username, password);
		try
		{
			// Only the static flag is updated here, not the server object's flag as in
			// setUseXmlRpc. A reply without isXmlRpc leaves the previous flag value unchanged.
			useXmlRpc = loginInfo.getInt("isXmlRpc") == 1;
		}
		catch (DataNotFoundException e)
		{
			//will have to use CMM
			WizLogger.printStackTrace(e);
		}
		//silently log out the previous admin session
		try
		{
			// If the reply has no peer_sid, the logout step is skipped silently. A
			// MessangerException raised by the logout itself still propagates to the caller.
			logoutAdmin(loginInfo.getString("peer_sid"));
		}
		catch (DataNotFoundException e)
		{
		}
	}
	/**********************************************************
	 * 	silently logs out the admin - should never be called externally
	 **********************************************************/
	private static void logoutAdmin(String sid) throws DataNotFoundException, MessangerException
	{
		WizLogger.logPrint("Killing previous login...");
		// Because loginAppliance has just set the flag, the logout message is sent only in CMM
		// sessions; on XML-RPC only the log line is written.
		if (!useXmlRpc)
		{
			DataContainer dc = new DataContainer();
			dc.addElement("peer_sid", sid);
			// Sends the peer session id as a type 1/4 CMM message through the shared server.
			CommUtil.processCmmMessage(dc, 1, 4);
		}
	}
	/***********************************************************
	 *	logs out the admin
	 ***********************************************************/
	public static void logoutAppliance()
	{
		// Always uses CommCmm, whichever protocol the session chose at login.
		CommCmm.logout(rsServer.getInstance().getRsServer());
	}
	/***********************************************************
	 *	returns the information about the appliance (SN, model, and version)
	 *	returns null if the appliance is not in factory default
	 ***********************************************************/
	public static DApplianceInfo getDiscoveredInfo() throws MessangerException
	{
		// Stays null only on the early-return paths, which signal a device that is not in factory
		// default (and, on XML-RPC, not in recovery mode).
		DApplianceInfo applInfo = null;
		try
		{
			applInfo = new DApplianceInfo();
			// On the XML-RPC path, one status request for /system/info supplies model, serial,
			// version and mode.
			if (useXmlRpc)
			{
				WgXmlRpcRequest xmlRpcRequest = WgXmlRpcRequest.createStatusRequest("/system/info");
				WgXmlRpcResponse xmlRpcResponse = processXmlRpcMessage(xmlRpcRequest);
				applInfo.applModel = xmlRpcResponse.getString("/system/info/model");
				applInfo.applSn = xmlRpcResponse.getString("/system/info/serial");
				String version = xmlRpcResponse.getString("/system/info/version");
				// The version is split at the first "B": the text before it, minus the one
				// character just before the "B", becomes the version, and the rest becomes the
				// build. Example: "11.3 B4567" gives version "11.3" and build "B4567". With no
				// "B", the whole string is the version and applBuild is not set. A "B" at index 0
				// makes substring throw, which ends as a type 4 MessangerException.
				int buildIndex = version.indexOf("B");
				if (buildIndex >= 0)
				{
					applInfo.applVersion = version.substring(0, buildIndex - 1);
					applInfo.applBuild = version.substring(buildIndex, version.length());
				}
				else
				{
					applInfo.applVersion = version;
				}
				applInfo.useMcast = false;
				String mode = xmlRpcResponse.getString("/system/info/mode");
				// Recovery mode sets sysBVersion to 1, which makes the next check skip the
				// factory-default query. A recovery-mode device is therefore returned even when
				// its configuration is not default.
				if ("recovery".equals(mode))
					applInfo.sysBVersion = 1;
				// check if this is factory default device or not
				if (applInfo.sysBVersion < 1)
				{
					xmlRpcRequest = WgXmlRpcRequest.createStatusRequest("/configuration/isdefault");
					xmlRpcResponse = processXmlRpcMessage(xmlRpcRequest);
					
					String isFactoryDefault = xmlRpcResponse.getString("/configuration/isdefault");
					// Any answer other than the exact string "1", including null, counts as not
					// factory default and yields null.
					if (!"1".equals(isFactoryDefault))
					{
						/*the appliance is not in factory default, and not in recovery mode*/
						WizLogger.logPrint("Device is not in factory default");
						return null;
					}
				}
			}
			else
			{
				//first query if in factory default state
				DataContainer resultDC = processCmmMessage(null, 4, 421);
				// On the CMM path, a type 4/421 query reports the factory-default flag first.
				// Model, version and serial are fetched with type 1/603 only when that flag is 1;
				// applBuild and sysBVersion are not assigned on this path.
				if (resultDC.getInt("factory_default") == 1)
				{
					//get the info we need
					resultDC = processCmmMessage(null, 1, 603);
					applInfo.applModel = resultDC.getString("model");
					applInfo.applVersion = resultDC.getString("version");
					applInfo.applSn = resultDC.getString("serialNumber");
					applInfo.useMcast = false;
				}
				else
				{
					return null;
				}
			}
		}
		catch (MessangerException me)
		{
			WizLogger.logPrint("An error occurred while getting the model/version/sn from the appliance:");
			WizLogger.printStackTrace(me);
			// A MessangerException is logged and rethrown unchanged so callers keep its type. Any
			// other exception, such as a missing field or a null version string, is reported below
			// as type 4.
			throw me;
		}
		catch (Exception e)
		{
			WizLogger.logPrint("An error occurred while getting the model/version/sn from the appliance:");
			WizLogger.printStackTrace(e);
			throw new MessangerException("",4);
		}
		return applInfo;
	}
	
	/***********************************************************
	 *	gets the model/version for the appliance
	 *	fills the model/version fields in applContaner
	 *	returns true if everything is OK
	 ***********************************************************/
	public static boolean getModelVersion(DApplianceConfig applContainer) throws MessangerException
	{
		try
		{
			if (useXmlRpc)
			{
				WgXmlRpcRequest xmlRpcRequest = WgXmlRpcRequest.createStatusRequest("/system/info");
				WgXmlRpcResponse xmlRpcResponse = processXmlRpcMessage(xmlRpcRequest);
				applContainer.model = xmlRpcResponse.getString("/system/info/model");
				applContainer.version = xmlRpcResponse.getString("/system/info/version");
			}
			else
			{
				DataContainer resultDC = processCmmMessage(null, 1, 21);
				// Every occurrence of the fixed product word is removed from the platform string,
				// and the result is trimmed, so only the model designation lands in
				// applContainer.model.
				applContainer.model = resultDC.getString("platform").replaceAll("Firebox", "").trim();
				applContainer.version = resultDC.getString("version");
			}
		}
		catch (MessangerException me)
		{
			WizLogger.logPrint("An error occurred while getting the model/version from the appliance:");
			WizLogger.printStackTrace(me);
			throw me;
		}
		catch (Exception e)
		{
			WizLogger.logPrint("An error occurred while getting the model/version from the appliance:");
			WizLogger.printStackTrace(e);
			throw new MessangerException("",4);
		}
		// Returns true on every normal path; failures are reported only by exception, never by
		// false.
		return true;
	}
	
	/**
	 * Reads only the serial number. It uses the same /system/info request or type 1/603 CMM query
	 * as getDiscoveredInfo, but without the factory-default check.
	 */
	public static String getSerialNumber() throws MessangerException
	{
		try
		{
			if (useXmlRpc)
			{
				WgXmlRpcRequest xmlRpcRequest = WgXmlRpcRequest.createStatusRequest("/system/info");
				WgXmlRpcResponse xmlRpcResponse = processXmlRpcMessage(xmlRpcRequest);
				String sn = xmlRpcResponse.getString("/system/info/serial");
				return sn;
			}
			else
			{
				DataContainer resultDC = processCmmMessage(null, 1, 603);
				return resultDC.getString("serialNumber");
			}
		}
		catch (MessangerException me)
		{
			WizLogger.logPrint("An error occurred while getting the sn from the appliance:");
			WizLogger.printStackTrace(me);
			throw me;
		}
		catch (Exception e)
		{
			WizLogger.logPrint("An error occurred while getting the sn from the appliance:");
			WizLogger.printStackTrace(e);
			throw new MessangerException("",4);
		}
	}
	
	/***********************************************************
	 *	gets the number of interfaces for the appliance
	 *	fills the number of interfaces in applContainer
	 *	returns true if everything is OK
	 *	NOTE:  precondition - the model/version have been set!
	 ***********************************************************/
	public static boolean getNumInterfaces(DApplianceConfig applContainer) throws MessangerException
	{
		try
		{
			// On XML-RPC nothing is asked of the appliance: the count is looked up in ModelInfo
			// from the model and version fields, which getModelVersion must already have filled.
			if (useXmlRpc)
			{
				//use the model/version to get the number of interfaces
				applContainer.numPhysInterfaces = ModelInfo.getInfsNum(applContainer.model, applContainer.version);
			}
			else
			{
				DataContainer infoIn = new DataContainer();
				//2 means physical interfaces
				infoIn.addElement("info-type", 2);
				// The request carries info-type 2, and the count is read from the phy-if-num field
				// of the reply.
				DataContainer resultDC = CommUtil.processCmmMessage(infoIn,  4, 100);
				applContainer.numPhysInterfaces = resultDC.getInt("phy-if-num");
			}
		}
		catch (MessangerException me)
		{
			WizLogger.logPrint("An error occurred while getting the number of interfaces from the appliance:");
			WizLogger.printStackTrace(me);
			throw me;
		}
		catch (Exception e)
		{
			WizLogger.logPrint("An error occurred while getting the number of interfaces from the appliance:");
			WizLogger.printStackTrace(e);
			throw new MessangerException("",4);
		}
		return true;
	}
	
	/*********************************************
	 *	prevents the Firebox from reloading after a management
	 *	session is terminated
	 *********************************************/
	public static void disableRestart() throws MessangerException
	{
		try
		{
			// Restart suppression exists only as a CMM message; on XML-RPC this method sends
			// nothing and returns normally.
			if (!useXmlRpc)
			{
				processCmmMessage(null, 4, 7);
			}
		}
		catch (MessangerException me)
		{
			WizLogger.logPrint("An error occurred while disabling restart at the appliance:");
			WizLogger.printStackTrace(me);
			throw me;
		}
		catch (Exception e)
		{
			WizLogger.logPrint("An error occurred while disabling restart at the appliance:");
			WizLogger.printStackTrace(e);
			throw new MessangerException("",4);
		}
	}
	
	//************************************************
	//	Change both status & admin passwords
	//************************************************
	public static boolean changePassphrases(String oldPass, String newStatusPass, String newAdminPass) throws Exception
	{
		// Each role is changed by its own /user/change_password action, and a null new passphrase
		// skips that role. Both requests send the same oldPass as the old value.
		if (useXmlRpc)
		{
			if (newStatusPass != null)
			{
				WgXmlRpcRequest xmlRpcRequest = WgXmlRpcRequest.createActionRequest("/user/change_password");
				xmlRpcRequest.addParam("user", "status");
				xmlRpcRequest.addParam("old", oldPass);
				xmlRpcRequest.addParam("new", newStatusPass);
				xmlRpcRequest.setXmlResponse(false);
				processXmlRpcMessage(xmlRpcRequest);
			}
			if (newAdminPass != null)
			{
				WgXmlRpcRequest xmlRpcRequest = WgXmlRpcRequest.createActionRequest("/user/change_password");
				xmlRpcRequest.addParam("user", "admin");
				xmlRpcRequest.addParam("old", oldPass);
				xmlRpcRequest.addParam("new", newAdminPass);
				xmlRpcRequest.setXmlResponse(false);
				processXmlRpcMessage(xmlRpcRequest);
			}
			return true;
		}
		else
		{
			// Calling this in a CMM session raises an unchecked exception instead of a
			// MessangerException, so the usual catch blocks of callers do not handle it.
			throw new RuntimeException("CommUtil.changePassphrases() should not be called for non-XML-RPC devices.");
		}
	}
	
	/*******************************************
	 *	registers the license with the device
	 *	NOTE:  does NOT reboot -- the caller will be responsible for rebooting if necesary
	 *******************************************/
	public static boolean uploadLicenseText(String licenseText) throws MessangerException
	{
		try
		{
			if (useXmlRpc)
			{
				WgXmlRpcRequest xmlRpcRequest = WgXmlRpcRequest.createActionRequest("/license/add");
				xmlRpcRequest.setXmlResponse(false);
				xmlRpcRequest.addParam("license", licenseText);
				processXmlRpcMessage(xmlRpcRequest);
				// The XML-RPC path always returns false as the restart flag; only the CMM reply
				// reports need-restart.
				return false;
			}
			else
			{
				DataContainer licenseDC = new DataContainer();
				licenseDC.addElement("license", licenseText);
				DataContainer resultDC = CommUtil.processCmmMessage(licenseDC, 4, 601);
				// Any need-restart value above zero is reported as true.
				return resultDC.getInt("need-restart") > 0;
			}
		}
		catch (MessangerException me)
		{
			WizLogger.logPrint("An error occurred while adding the license to the appliance:");
			WizLogger.printStackTrace(me);
			throw me;
		}
		catch (Exception e)
		{
			WizLogger.logPrint("An error occurred while adding the license to the appliance:");
			WizLogger.printStackTrace(e);
			throw new MessangerException("",4);
		}
	}
	//************************************************
	//	uploads the license tar file
	//	NOTE:  does NOT reboot -- the caller will be responsible for rebooting if necesary
	//************************************************
	public static boolean uploadLicenseTarfile(String fname) throws MessangerException
	{
		try
		{
			if (useXmlRpc)
			{
				File licenseFile = new File(fname);
				FileInputStream fin = new FileInputStream(licenseFile);
				BufferedInputStream bin = new BufferedInputStream(fin);
				// The buffer is sized from the file length cast to int. The loop reads until the
				// buffer is full or the stream ends, since one read may return fewer bytes than
				// asked. Example: a 10000-byte file read in chunks of 8192 and 1808 ends with
				// offset 10000.
				byte[] testData = new byte[(int) licenseFile.length()];
			    int index = 0;
			    int offset = 0;
			    int count = 0;
			    while (offset != testData.length && (count = bin.read(testData, offset, testData.length - offset)) != -1)
			    {
			        offset += count;
			    }
				WgXmlRpcRequest xmlRpcRequest = WgXmlRpcRequest.createActionRequest("/license/add");
				xmlRpcRequest.setXmlResponse(false);
				// The whole file goes as a byte-array parameter of the same /license/add action
				// used by uploadLicenseText, but under the name license_file.
				xmlRpcRequest.addParam("license_file", testData);
			    processXmlRpcMessage(xmlRpcRequest);
				return false;
			}
			else
			{
				DataContainer licenseDC = new DataContainer();
				licenseDC.addElement("file_name", fname);
				// On CMM the file is sent with Messanger.uploadFiles as type 4/605, and the path
				// is also given in the file_name field.
				DataContainer resultDC = Messanger.uploadFiles(rsServer.getInstance().getRsServer(), licenseDC, 4,
						605, fname).getReturnDC();
				return resultDC.getInt("need-restart") > 0;
			}
		}
		catch (MessangerException me)
		{
			WizLogger.logPrint("An error occurred while adding the license tarfile to the appliance:");
			WizLogger.printStackTrace(me);
			throw me;
		}
		catch (Exception e)
		{
			WizLogger.logPrint("An error occurred while adding the license tarfile to the appliance:");
			WizLogger.printStackTrace(e);
			throw new MessangerException("",4);
		}
	}
	//************************************************
	//	gets the current string representation of licenses on the device
	//************************************************
	public static String getLicenseText() throws MessangerException
	{
		try
		{
			String ret = "";
			if (useXmlRpc)
			{
				WgXmlRpcRequest xmlRpcRequest = WgXmlRpcRequest.createStatusRequest("/license/get");
				WgXmlRpcResponse xmlRpcResponse = processXmlRpcMessage(xmlRpcRequest);
				// Each license element's text is appended, and a separator line is added only
				// while more elements follow. Three licenses give two separators, and an empty
				// list gives "".
				List licenseKeyList = xmlRpcResponse.getList("/license/get/license_key_list/license");
				Iterator licenses = licenseKeyList.iterator();
				while (licenses.hasNext())
				{
					Element license = (Element) licenses.next();
					ret += license.getText();
					if (licenses.hasNext())
						ret += "\n----------------------------------------\n";
				}
			}
			else
			{
				DataContainer resultDC = CommUtil.processCmmMessage(null, 4, 602);
				// The CMM reply lists only license ids. Each license's text is fetched separately
				// by the CLI command "show license <id> file", so one extra round trip is made per
				// license.
				DataContainer licenseList = resultDC.getDataContainer("licenses");
				for (int i = 0; i < licenseList.size(); i++)
				{
					DataContainer curDC = licenseList.getDataContainer(i);
					String license = curDC.getString("licenseId");
					String licenseText = Messanger.processCliMessage(rsServer.getInstance().getRsServer(), "show license " + license + " file", false).getReturnMsgStr();
					ret += licenseText;
					if (i != licenseList.size() - 1)
						ret += "\n----------------------------------------\n";
				}
			}
			return ret;
		}
		catch (MessangerException me)
		{
			WizLogger.logPrint("An error occurred while retrieving the license(s) from the appliance:");
			WizLogger.printStackTrace(me);
			throw me;
		}
		catch (Exception e)
		{
			WizLogger.logPrint("An error occurred while retrieving the license(s) from the appliance:");
			WizLogger.printStackTrace(e);
			throw new MessangerException("",4);
		}
	}
	
	public static String getLssLicenseText() throws MessangerException
	{
		try
		{
			String ret = "";
			String version = "0.0";
			// The version sent on the CMM path is the part of the PRODUCT_KEY system property
			// after its first backslash: "abc\2.5" gives "2.5". Without the property or a
			// backslash, it stays "0.0".
			String productKey = System.getProperty("PRODUCT_KEY");
			if (productKey != null)
			{
				int stringIndex = productKey.indexOf("\\");
				if (stringIndex >= 0)
				{
					version = productKey.substring(stringIndex+1, productKey.length());
				}
			}
			if (useXmlRpc)
			{
				WgXmlRpcRequest xmlRpcRequest = WgXmlRpcRequest.createActionRequest("/lsd/license/sync");
				xmlRpcRequest.addParam("apply", Integer.valueOf(0));
				xmlRpcRequest.setXmlResponse(false);
				WgXmlRpcResponse xmlRpcResponse = processXmlRpcMessage(xmlRpcRequest);
				// The raw result text is parsed here with a separate SAXBuilder. Licenses are then
				// selected with the XPath /response/license_key_list/license on that document,
				// instead of through the response's own getList.
				String rawResponse = xmlRpcResponse.getRawResult();
				StringReader sr = new StringReader(rawResponse);
				SAXBuilder sb = new SAXBuilder();
				// do not resolve external entities or DTDs from the response
				sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
				sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				Document licenseResponse = sb.build(sr);
				List licenses = XPath.newInstance("/response/license_key_list/license").selectNodes(licenseResponse);
				Iterator licenseIter = licenses.iterator();
				while (licenseIter.hasNext())
				{
					Element license = (Element) licenseIter.next();
					ret += license.getText();
					if (licenseIter.hasNext())
						ret += "\n----------------------------------------\n";
				}
			}
			else
			{
				DataContainer infoIn = new DataContainer();
				infoIn.addElement("mgmt_sw_type", 1);
				infoIn.addElement("mgmt_sw_version", version);
				DataContainer resultDC = CommUtil.processCmmMessage(infoIn, 4, 606);
				// A ret_code other than 1 is treated as no license and gives an empty string
				// instead of an error.
				if (resultDC.getInt("ret_code") != 1)
				{
					ret = "";
				}
				else
				{
					ret = resultDC.getString("license");
				}
			}
			return ret;
		}
		catch (MessangerException me)
		{
			WizLogger.logPrint("An error occurred while retrieving the license(s) from the appliance:");
			WizLogger.printStackTrace(me);
			// A MessangerException of type 131 becomes an empty result, so the caller sees the
			// same "" as when no license exists; any other type is rethrown.
			if (me.getType() == 131)
			{
				return "";
			}
			else
			{
				throw me;
			}
		}
		catch (Exception e)
		{
			WizLogger.logPrint("An error occurred while retrieving the license(s) from the appliance:");
			WizLogger.printStackTrace(e);
			throw new MessangerException("",4);
		}
	}
	/***************************************************
	 * Sets the external interface settings
	***************************************************/
	public static void setExternalConfig(DApplianceConfig applConfig) throws MessangerException
	{
		// Dispatch only. Both paths read the same DApplianceConfig fields: infExternalType, the
		// static, DHCP and PPPoE values, and the optional DNS data.
		if (useXmlRpc)
		{
			setExternalConfigXmlRpc(applConfig);
		}
		else
		{
			setExternalConfigCmm(applConfig);
		}
	}
	
	/**
	 * Edits the appliance's configuration profile in steps: init, optional domain and DNS updates,
	 * a read-modify-write of the External interface, then commit. Each update sends the whole
	 * edited element back as XML text produced by XMLOutputter.
	 */
	private static void setExternalConfigXmlRpc(DApplianceConfig applContainer) throws MessangerException
	{
		try
		{
			// init is sent before any get or update in this method, and the commit follows all of
			// them; setNtpEnabled uses the same order.
			WgXmlRpcRequest xmlRpcRequest = WgXmlRpcRequest.createMgmtApiRequest("init");
			xmlRpcRequest.setXmlResponse(false);
			WgXmlRpcResponse xmlRpcResponse = processXmlRpcMessage(xmlRpcRequest);
			
			// Domain and DNS changes are made only when hasDnsInfo is set; the External interface
			// update below runs in either case.
			if(applContainer.hasDnsInfo)
			{
				xmlRpcRequest = WgXmlRpcRequest.createMgmtApiRequest("get");
				xmlRpcRequest.addParam("xpath", "/profile/system-parameters/device-conf");
				xmlRpcResponse = processXmlRpcMessage(xmlRpcRequest);
				// get(0) throws when the reply holds no device-conf element, and a missing
				// domain-name child throws on the next line. Both end as a type 4
				// MessangerException.
				Element deviceConfElement = (Element) xmlRpcResponse.getList("/device-conf").get(0);
				// set the domain name
				deviceConfElement.getChild("domain-name").setText(applContainer.dnsName);
				// convert it back to an XML-string
				String deviceConfXml = (new XMLOutputter()).outputString(deviceConfElement);
				// The edited copy still carries all the other device-conf children, so only the
				// domain name differs from what was read.
				xmlRpcRequest = WgXmlRpcRequest.createMgmtApiRequest("update");
				xmlRpcRequest.addParam("xpath", "/profile/system-parameters/device-conf");
				xmlRpcRequest.addParam("xml", deviceConfXml);
				xmlRpcRequest.setXmlResponse(false);
				xmlRpcResponse = processXmlRpcMessage(xmlRpcRequest);
				
				// retrieve
				xmlRpcRequest = WgXmlRpcRequest.createMgmtApiRequest("get");
				xmlRpcRequest.addParam("xpath", "/profile/system-parameters/dns-server-list");
				xmlRpcResponse = processXmlRpcMessage(xmlRpcRequest);
				Element dnsElement = (Element) xmlRpcResponse.getList("/dns-server-list").get(0);
				// add to the dns list, keeping the existing entries
				Iterator dnsIter = applContainer.dnsServers.iterator();
				while (dnsIter.hasNext())
				{
					String newDNS = (String) dnsIter.next();
					// New servers are appended after the entries already in the list, and nothing
					// checks for repeats, so a server already present can appear twice.
					dnsElement.addContent(new Element("dns-entry").setText(newDNS));
				}
				// convert it back to an XML-string
				String dnsServerXml = (new XMLOutputter()).outputString(dnsElement);
				xmlRpcRequest = WgXmlRpcRequest.createMgmtApiRequest("update");
				xmlRpcRequest.addParam("xpath", "/profile/system-parameters/dns-server-list");
				xmlRpcRequest.addParam("xml", dnsServerXml);
				xmlRpcRequest.setXmlResponse(false);
				xmlRpcResponse = processXmlRpcMessage(xmlRpcRequest);
			}
			// retrieve the xpath = /profile/interface-list/interface, name is 'External'
			xmlRpcRequest = WgXmlRpcRequest.createMgmtApiRequest("get");
			// The XPath picks the interface whose name child is External; the reply's /interface
			// list is expected to hold exactly one element.
			xmlRpcRequest.addParam("xpath", "/profile/interface-list/interface[name=\"External\"]");
			xmlRpcResponse = processXmlRpcMessage(xmlRpcRequest);
			// this should be only 1 element long -- one external interface
			List interfaceList = xmlRpcResponse.getList("/interface");
			// With no match or more than one match, the interface is left unchanged, but the
			// commit below still runs.
			if(interfaceList.size() == 1)
			{
				// now set the config to what we want it to be
				/*
				<interface>
        	<name>External</name>
        	<if-item-list>
          	<item index="0">
            	<physical-if>
              	<local-interface>1</local-interface>
              	<interface-alias></interface-alias>
              	<interface-type>1</interface-type>
              	<option-configuration>1</option-configuration>
							<speed>0</speed>
							<external-if>
               		<external-type>2</external-type>
               		<dhcp-client>
                 		<host-name></host-name>
             			</dhcp-client>
             			<ddns>1</ddns>
							</external-if>
            	</physical-if>
	        	</item>
	    		</if-item-list>
	    	</interface>
	    	*/
				Element ifItem = (Element) interfaceList.get(0);
				// The path if-item-list/item/physical-if is followed with getChild, which takes
				// the first matching child at each step. A missing level throws a
				// NullPointerException that ends as a type 4 MessangerException.
				Element physIfElement = 
					ifItem.getChild("if-item-list").getChild("item").getChild("physical-if");
				// check if this element shows ddns enabled
				if (physIfElement.getChild("external-if").getChild("ddns") != null)
					physIfElement.getChild("external-if").removeChild("ddns");
				// ddns was removed just above and is re-added as the last child of external-if in
				// each branch: "1" for DHCP and PPPoE, "0" for static. A type other than 1, 2 or 3
				// leaves external-if without any ddns element.
				if (applContainer.infExternalType == 2)	// dhcp
				{
					// remove pppoe client 
					if (physIfElement.getChild("external-if").getChild("pppoe-client") != null)
						physIfElement.getChild("external-if").removeChild("pppoe-client");
					physIfElement.getChild("external-if").getChild("external-type").setText("2");
					// add the dhcp-client element
					
					if (physIfElement.getChild("external-if").getChild("dhcp-client") != null)
					{
						if (physIfElement.getChild("external-if").getChild("dhcp-client").getChild("host-name") != null)
							physIfElement.getChild("external-if").getChild("dhcp-client").getChild("host-name").setText(applContainer.infExternalDhcpName);
						else
							physIfElement.getChild("external-if").getChild("dhcp-client").addContent(new Element("host-name").setText(applContainer.infExternalDhcpName));
					}
					else
					{
						Element clientElem = new Element("dhcp-client");
						clientElem.addContent(new Element("host-name").setText(applContainer.infExternalDhcpName));
						physIfElement.getChild("external-if").addContent(clientElem);
					}
					// now add the ddns element back in
					physIfElement.getChild("external-if").addContent(new Element("ddns").setText("1"));
				}
				else if (applContainer.infExternalType == 1)	// static
				{
					// remove dhcp-client
					if (physIfElement.getChild("external-if").getChild("dhcp-client") != null)
						physIfElement.getChild("external-if").removeChild("dhcp-client");
					// For a static address, ip, netmask and default-gateway sit directly under
					// physical-if, not under external-if. Each is created only if missing, so
					// existing elements are overwritten, not duplicated.
					physIfElement.getChild("external-if").getChild("external-type").setText("1");
					
					Element newChild = physIfElement.getChild("ip");
					// check if it exists
					if (newChild == null)
					{
						newChild = new Element("ip");
						physIfElement.addContent(newChild);
					}
					newChild.setText(applContainer.infExternalIp);
					// add netmask
					newChild = physIfElement.getChild("netmask");
					if (newChild == null)
					{
						newChild = new Element("netmask");
						physIfElement.addContent(newChild);
					}
					newChild.setText(applContainer.infExternalMask);
					// add default-gateway
					newChild = physIfElement.getChild("default-gateway");
					if(newChild == null)
					{
						newChild = new Element("default-gateway");
						physIfElement.addContent(newChild);
					}
					newChild.setText(applContainer.infExternalGateway);
					// now add the ddns element
					physIfElement.getChild("external-if").addContent(new Element("ddns").setText("0"));
				}
				else if (applContainer.infExternalType == 3)	// pppoe
				{
					// remove dhcp-client
					if (physIfElement.getChild("external-if").getChild("dhcp-client") != null)
						physIfElement.getChild("external-if").removeChild("dhcp-client");

					// add elements to the external iface
					physIfElement.getChild("external-if").getChild("external-type").setText("3");
					// add in the pppoe-client element
					Element pppoeElem = new Element("pppoe-client");
					// Only the user name, password and optional static IP come from the config.
					// The retry, idle, authentication and dial-on-demand values of the new
					// pppoe-client are fixed here.
					pppoeElem.addContent(new Element("user-name").setText(applContainer.infExternalPPPoEUser));
					pppoeElem.addContent(new Element("password").setText(applContainer.infExternalPPPoEPassword));
					pppoeElem.addContent(new Element("dial-on-demand").setText("0"));
					pppoeElem.addContent(new Element("idle-timeout").setText("20"));
					pppoeElem.addContent(new Element("retry-delay").setText("60"));
					pppoeElem.addContent(new Element("retry-enable").setText("1"));
					pppoeElem.addContent(new Element("retry-num").setText("6"));
					pppoeElem.addContent(new Element("retry-interval").setText("10"));
					pppoeElem.addContent(new Element("unique").setText("0"));
					// static IP
					if (applContainer.infExternalPPPoEType == 1)
					{
						// static-ip is added only when infExternalPPPoEType is 1; otherwise
						// static-ip-enable is "0" and no address element is sent.
						pppoeElem.addContent(new Element("static-ip-enable").setText("1"));
						pppoeElem.addContent(new Element("static-ip").setText(applContainer.infExternalPPPoEIp));
					}
					else
						pppoeElem.addContent(new Element("static-ip-enable").setText("0"));
					pppoeElem.addContent(new Element("auth-retry").setText("3"));
					pppoeElem.addContent(new Element("auth-timeout").setText("15"));
					// add pppoe client
					physIfElement.getChild("external-if").addContent(pppoeElem);
					// add the ddns back in
					physIfElement.getChild("external-if").addContent(new Element("ddns").setText("1"));
				}
				// The whole interface element, not just physical-if, is serialized and sent with
				// update_add at the same XPath used to read it.
				String ifaceXml = (new XMLOutputter()).outputString(ifItem);
				xmlRpcRequest = WgXmlRpcRequest.createMgmtApiRequest("update_add");
				xmlRpcRequest.addParam("xpath", "/profile/interface-list/interface[name=\"External\"]");
				xmlRpcRequest.addParam("xml", ifaceXml);
				xmlRpcRequest.setXmlResponse(false);
				xmlRpcResponse = processXmlRpcMessage(xmlRpcRequest);
			}
			
			// commit
			xmlRpcRequest = WgXmlRpcRequest.createMgmtApiRequest("commit");
			xmlRpcRequest.setXmlResponse(false);
			xmlRpcResponse = processXmlRpcMessage(xmlRpcRequest);
			
			// wait a bit for the commit to take place
			Thread.sleep(3000);

		}
		catch (MessangerException me)
		{
			WizLogger.logPrint("An error occurred while setting the external interface configuration:");
			WizLogger.printStackTrace(me);
			throw me;
		}
		catch (Exception e)
		{
			WizLogger.logPrint("An error occurred while setting the external interface configuration:");
			WizLogger.printStackTrace(e);
			throw new MessangerException("",4);
		}
	}
	
	/**
	 * Only XML-RPC appliances are changed; in CMM sessions the method returns at once. The
	 * ntp-conf element is read, its ntp-enabled child is set to "1" or "0", and it is written back
	 * with update and committed, with no pause afterwards.
	 */
	public static void setNtpEnabled(boolean enabled) throws MessangerException
	{
		if(!useXmlRpc)
			return;
			
		try
		{
			WgXmlRpcRequest xmlRpcRequest = WgXmlRpcRequest.createMgmtApiRequest("init");
			xmlRpcRequest.setXmlResponse(false);
			WgXmlRpcResponse xmlRpcResponse = processXmlRpcMessage(xmlRpcRequest);
			
			xmlRpcRequest = WgXmlRpcRequest.createMgmtApiRequest("get");
			xmlRpcRequest.addParam("xpath", "/profile/system-parameters/ntp-conf");
			xmlRpcResponse = processXmlRpcMessage(xmlRpcRequest);
			// Same get(0) pattern as the DNS update: an empty reply or a missing ntp-enabled child
			// ends as a type 4 MessangerException.
			Element ntpElement = (Element) xmlRpcResponse.getList("/ntp-conf").get(0);
			ntpElement.getChild("ntp-enabled").setText(enabled ? "1" : "0");
			String ntpConf = (new XMLOutputter()).outputString(ntpElement);
			xmlRpcRequest = WgXmlRpcRequest.createMgmtApiRequest("update");
			xmlRpcRequest.addParam("xpath", "/profile/system-parameters/ntp-conf");
			xmlRpcRequest.addParam("xml", ntpConf);
			xmlRpcRequest.setXmlResponse(false);
			xmlRpcResponse = processXmlRpcMessage(xmlRpcRequest);
			
			// commit
			xmlRpcRequest = WgXmlRpcRequest.createMgmtApiRequest("commit");
			xmlRpcRequest.setXmlResponse(false);
			xmlRpcResponse = processXmlRpcMessage(xmlRpcRequest);
		}
		catch (MessangerException me)
		{
			WizLogger.logPrint("An error occurred while setting the external interface configuration:");
			WizLogger.printStackTrace(me);
			throw me;
		}
		catch (Exception e)
		{
			WizLogger.logPrint("An error occurred while setting the external interface configuration:");
			WizLogger.printStackTrace(e);
			throw new MessangerException("",4);
		}	
	}
	
	/**
	 * Builds one CMM container for the whole external setup and sends it as a single type 4/981
	 * message; unlike the XML-RPC path, there is no init or commit step.
	 */
	private static void setExternalConfigCmm(DApplianceConfig applContainer) throws MessangerException
	{
		
		try
		{
			//set the basic interface config
			DataContainer dc = new DataContainer();
			// wan-if-num 0 and the raw infExternalType value are always sent. A matching nested
			// container follows only for types 1 (static-ip), 2 (dhcp-client) and 3 (pppoe).
			dc.addElement("wan-if-num", 0);
			dc.addElement("wan-if-type", applContainer.infExternalType);
			if (applContainer.infExternalType == 1)
			{
				DataContainer staticIpDC = new DataContainer();
				staticIpDC.addElement("ip", applContainer.infExternalIp);
				staticIpDC.addElement("netmask", applContainer.infExternalMask);
				staticIpDC.addElement("gateway", applContainer.infExternalGateway);
				dc.addElement("static-ip", staticIpDC);
			}
			else if (applContainer.infExternalType == 2)
			{
				DataContainer dhcpDC = new DataContainer();
				dhcpDC.addElement("hostname", applContainer.infExternalDhcpName);
				dc.addElement("dhcp-client", dhcpDC);
			}
			else if (applContainer.infExternalType == 3)
			{
				DataContainer pppoeDC = new DataContainer();
				pppoeDC.addElement("username", applContainer.infExternalPPPoEUser);
				pppoeDC.addElement("password", applContainer.infExternalPPPoEPassword);
				if (applContainer.infExternalPPPoEType == 1)
				{
					// optional-ip is included only for infExternalPPPoEType 1, matching
					// static-ip-enable on the XML-RPC path.
					pppoeDC.addElement("optional-ip", applContainer.infExternalPPPoEIp);
				}
				dc.addElement("pppoe", pppoeDC);
			}
			if (applContainer.hasDnsInfo)
			{
				dc.addElement("domainName", applContainer.dnsName);
				// nDns carries the count even when it is zero, but the dnsList container is added
				// only when at least one server exists.
				dc.addElement("nDns", applContainer.dnsServers.size());
				if (applContainer.dnsServers.size() > 0)
				{
					DataContainer dnsDC = new DataContainer();
					Iterator dnsIter = applContainer.dnsServers.iterator();
					while (dnsIter.hasNext())
					{
						dnsDC.addElement("", (String) dnsIter.next());
					}
					dc.addElement("dnsList", dnsDC);
				}
			}
			CommUtil.processCmmMessage(dc, 4, 981);

		}

		catch (MessangerException me)
		{
			WizLogger.logPrint("An error occurred while setting the external interface configuration:");
			WizLogger.printStackTrace(me);
			throw me;
		}
		catch (Exception e)
		{
			WizLogger.logPrint("An error occurred while setting the external interface configuration:");
			WizLogger.printStackTrace(e);
			throw new MessangerException("",4);
		}
	}
	/***************************************************
	 * syncs the time/location/system contact
	 ***************************************************/
	public static boolean syncTime(String location, String systemContact, int timeZone) throws MessangerException
	{
		try
		{
			if (useXmlRpc)
			{
				// synchronize the time with the GMT time...(unix epoch start)
				WgXmlRpcRequest xmlRpcRequest = WgXmlRpcRequest.createActionRequest("/system/settime");
				// The XML-RPC path sends only the current time as whole seconds since the Unix
				// epoch; for example, 1234567 ms becomes 1234. location, systemContact and
				// timeZone are not used there.
				xmlRpcRequest.addParam("time", Long.valueOf((new Date()).getTime()/1000));
				processXmlRpcMessage(xmlRpcRequest);
				return true;
			}
			else
			{
				DataContainer timeIn = new DataContainer();
				timeIn.addElement("location", location);
				timeIn.addElement("systemContact", systemContact);
				// The CMM path sends local wall-clock fields from the default Calendar, together
				// with the time-zone value passed in.
				Calendar calendar = Calendar.getInstance();
				timeIn.addElement("timeZone", timeZone);
				timeIn.addElement("year", calendar.get(Calendar.YEAR));
				// Calendar.MONTH counts from 0, so 1 is added: March is 2 in Calendar and is sent
				// as 3.
				timeIn.addElement("month", calendar.get(Calendar.MONTH)+1);
				timeIn.addElement("day", calendar.get(Calendar.DAY_OF_MONTH));
				timeIn.addElement("hour", calendar.get(Calendar.HOUR_OF_DAY));
				timeIn.addElement("minute", calendar.get(Calendar.MINUTE));
				timeIn.addElement("second", calendar.get(Calendar.SECOND));
				processCmmMessage(timeIn,  4, 212);
	
			}
		}
		catch (MessangerException me)
		{
			WizLogger.logPrint("An error occurred while syncing the time to the appliance:");
			WizLogger.printStackTrace(me);
			throw me;
		}
		catch (Exception e)
		{
			WizLogger.logPrint("An error occurred while syncing the time to the appliance:");
			WizLogger.printStackTrace(e);
			throw new MessangerException("",4);
		}
		// True on every normal return; errors arrive only as exceptions.
		return true;
	}
	
	/**
	 * The data argument is not read. In CMM sessions a bare type 1/211 message is sent, and on
	 * XML-RPC nothing is sent.
	 */
	public static void syncData(String data) throws MessangerException
	{
		// send the configureSync to the appliance
		if (!useXmlRpc)
		{
			processCmmMessage(null, 1, 211);
		}
	}

	//***************************************************
	//	set the appliance to transparent mode
	//***************************************************
	public static boolean setTransparentMode(String ip, String mask, boolean dropInMode) throws MessangerException
	{
		try
		{
			// Always sent as CMM type 4/832, whatever the useXmlRpc flag says.
			DataContainer dc = new DataContainer();
			dc.addElement("ip", ip);
			dc.addElement("netmask", mask);
			dc.addElement("mode", 1);
			// The boolean is sent as 1 or 0, while mode is always 1.
			dc.addElement("drop-in-mode", dropInMode ? 1 : 0);
			processCmmMessage(dc, 4, 832);
		}
		catch (MessangerException me)
		{
			WizLogger.logPrint("An error occurred while putting the appliance into transparent/drop-in mode:");
			WizLogger.printStackTrace(me);
			throw me;
		}
		catch (Exception e)
		{
			WizLogger.logPrint("An error occurred while putting the appliance into transparent/drop-in mode:");
			WizLogger.printStackTrace(e);
			throw new MessangerException("",4);
		}
		return true;
	}
	/***************************************************
	 *		processes CMM
	 ***************************************************/
	public static DataContainer processCmmMessage(DataContainer dc, int mainType, int subType) throws MessangerException
	{
		// The same guard opens every send helper below: it raises type 16 with a readable message
		// before any server access.
		if (rsServer == null)
		{
			throw new MessangerException("No management settings for appliance", 16);
		}
		Messanger msgr = null;
		// A null container selects the Messanger overload that sends no payload; the query methods
		// in this class rely on this by passing null.
		if (dc == null)
			msgr = Messanger.processMessage(rsServer.getInstance().getRsServer(), mainType, subType);
		else
			msgr = Messanger.processMessage(rsServer.getInstance().getRsServer(), dc, mainType, subType);
		return msgr.getReturnDC();
	}
	/***************************************************
	 *		processes XML-RPC
	 * 
	 ***************************************************/
	public static WgXmlRpcResponse processXmlRpcMessage(WgXmlRpcRequest request) throws MessangerException
	{
		if (rsServer == null)
		{
			throw new MessangerException("No management settings for appliance", 16);
		}
		// XML-RPC requests go through the same Messanger entry point as CMM messages, and only the
		// XML-RPC response is handed back.
		Messanger msgr = Messanger.processMessage(rsServer.getInstance().getRsServer(), request);
		return msgr.getXmlRpcResponse();
	}
	/***********************************************
	 *	uploads a tgz profile file
	 ***********************************************/
	public static DataContainer uploadProfileFile(String fname) throws MessangerException
	{
		if (rsServer == null)
		{
			throw new MessangerException("No management settings for appliance", 16);
		}
		DataContainer licenseDC = new DataContainer();
		licenseDC.addElement("file_name", fname);
		// Always a CMM file upload of type 4/341 with the path in file_name, whatever the flag
		// says.
		DataContainer resultDC = Messanger.uploadFiles(rsServer.getInstance().getRsServer(), licenseDC, 4,
						341, fname).getReturnDC();
		return resultDC;
	}
	/***********************************************
	 *	uploads a profile wtih CONTENT (not a tgz file)
	 ***********************************************/
	public static Object uploadProfile(String content) throws MessangerException
	{
		if (rsServer == null)
		{
			throw new MessangerException("No management settings for appliance", 16);
		}
		// The return type is Object because the two paths return different types, a
		// WgXmlRpcResponse on XML-RPC and a DataContainer on CMM; callers have to check which one
		// they got.
		if(useXmlRpc)
		{	// convert to XMLRPC calls
			WgXmlRpcRequest setConfigRequest = WgXmlRpcRequest.createConfigSetRequest(content);
			// The XML-RPC config set asks the appliance to reboot and compresses the request body.
			setConfigRequest.addParam("reboot", Integer.valueOf(1));
			setConfigRequest.setXmlResponse(false);
			setConfigRequest.setCompressRequest(true);
			WgXmlRpcResponse configSetResp = (WgXmlRpcResponse) processXmlRpcMessage(setConfigRequest);
			return configSetResp;
		}
		else
		{
			DataContainer licenseDC = new DataContainer();
			licenseDC.addElement("file_name", "notused");
			// On CMM the content string is uploaded directly with uploadFileContents as type
			// 4/341, the same subtype uploadProfileFile uses for a file path.
			DataContainer resultDC = Messanger.uploadFileContents(rsServer.getInstance().getRsServer(), licenseDC, 4,
							341, content).getReturnDC();
			return resultDC;
		}
	}
	/**************************************************
	 *	uploads the profile content to the device during an upgrade
	 **************************************************/
	public static DataContainer uploadProfileUpgrade(String content) throws MessangerException
	{
		if (rsServer == null)
		{
			throw new MessangerException("No management settings for appliance", 16);
		}
		DataContainer licenseDC = new DataContainer();
		licenseDC.addElement("file_name", "notused");
		// Same as the CMM path of uploadProfile but with subtype 343, and there is no XML-RPC
		// branch.
		DataContainer resultDC = Messanger.uploadFileContents(rsServer.getInstance().getRsServer(), licenseDC, 4,
						343, content).getReturnDC();
		return resultDC;
	}
	
	/**************************************************
	 *	utilities to handle interface names
	 **************************************************/
	public static String getInterfaceName(String ip)
	{
		String ifaceName = "";
		try
		{
			// The map is built lazily on the first lookup; after that it is rebuilt only by an
			// explicit buildIfaceNameMap call.
			if (ifaceMap.isEmpty())
			{
				buildIfaceNameMap();
			}
			// An unknown IP gives null from the map, and the resulting exception is caught with
			// everything else, so the method returns "" instead of failing. A failing map build
			// also ends this way.
			ifaceName = ifaceMap.get(ip).getInterfaceName();
		}
		catch (Throwable t)
		{
			WizLogger.logPrint("Interface name not found for " + ip);
		}
		return ifaceName;
	}
	/**
	 * Gives the host adapter that holds orig the extra address newIp and maps newIp to the same
	 * adapter. If orig equals newIp, nothing changes and true is returned. An orig not in
	 * ifaceMap, or any failure of the adapter call, is logged and gives false.
	 */
	public static boolean addSecondaryIp(User user, String orig, String newIp, String newNetmask)
	{
		boolean success = true;
		try
		{
			if (!orig.equals(newIp))
			{
				// ifaceMap must already hold orig, from getInterfaceName or buildIfaceNameMap,
				// since this method does not build the map itself.
				NetworkAdapter netAdapter = ifaceMap.get(orig);
				NetworkAdapterConfiguration.addSecondaryIPAddress(user, newIp , netAdapter.getIndex());
				// The mapping is recorded only after the adapter call succeeds, so a failed
				// addition leaves the map unchanged.
				ifaceMap.put(newIp, netAdapter);
				WizLogger.logPrint("Successfully added " + newIp + " to " + orig);
			}
		}
		catch (Throwable t)
		{
			WizLogger.logPrint("Error adding secondary IP (" + newIp + ") to " + orig + ": " + t);
			WizLogger.printStackTrace(t);
			success = false;
		}
		return success;
	}
	/**
	 * Removes the secondary address from the adapter found under orig, identified only by adapter
	 * index, then drops the orig entry from ifaceMap. A missing entry or a failing adapter call is
	 * logged and gives false instead of throwing.
	 */
	public static boolean resetIp(User user, String orig)
	{
		// removes the secondary IP from the adapter
		boolean success = true;
		try
		{
			NetworkAdapter netAdapter = ifaceMap.get(orig);
			NetworkAdapterConfiguration.removeSecondaryIPAddress(user, netAdapter.getIndex());
			ifaceMap.remove(orig);
			WizLogger.logPrint("Successfully reset interface to its original configuration");
		}
		catch (Throwable t)
		{
			WizLogger.logPrint("Error 'resetting' IPs: " + t);
			WizLogger.printStackTrace(t);
			success = false;
		}
		return success;
	}
	
	public static boolean waitUntilApplReady()
	{
		// No extra timeout and no progress bar: probing lasts at most
		// DEFAULT_APPL_MAX_REBOOT_TIME.
		return waitUntilApplReady(null, 0, 0);
	}
	public static boolean waitUntilApplReady(JProgressBar pbar, int step, int maxProg)
	{
		return waitUntilApplReady((long) 0, pbar, step, maxProg);
	}
	//********************************************************************
	// Waits until the appliance is connectable again....
	//********************************************************************
	public static boolean waitUntilApplReady(long timeout, JProgressBar pbar, int step, int maxProg)
	{
		try
		{
			// A fixed ten-second pause comes before any probe and is not counted against the
			// limit; an interrupt only cuts the pause short. Thread.currentThread().sleep is the
			// static Thread.sleep and pauses the calling thread.
			Thread.currentThread().sleep(10000);
		}
		catch (InterruptedException e)
		{
			// don't care!
		}
		// start off with the status bar where it previously WAS...
		
		int barValue = 0;
		// Progress continues from the bar's current value instead of restarting at zero.
		if(pbar!=null)
			barValue = pbar.getValue();
		
		long reconnectTimer = 0, curr=0,prev=0;
		long maxReconnTime = 0;
		// timeout is added to the five-minute default and never replaces it: 0 gives 300000 ms,
		// and 60000 gives 360000 ms.
		if(timeout==(long)0)
			maxReconnTime = DEFAULT_APPL_MAX_REBOOT_TIME;
		else
			maxReconnTime = timeout + DEFAULT_APPL_MAX_REBOOT_TIME;
		while (reconnectTimer < maxReconnTime)
		{
			prev = System.currentTimeMillis();
			// Each probe is given TIME_INCREMENT, which is 5, and only the time spent inside
			// probes is added to reconnectTimer.
			if (rsServer.getInstance().getRsServer().isServerConnectable(TIME_INCREMENT))
			{
				return true;
			}
			curr = System.currentTimeMillis();
			// Example: if every probe takes 5000 ms, the default 300000 ms limit allows 60 probes
			// before false is returned.
			reconnectTimer += curr-prev;
			// add a certain increment to the progress bar
			if((pbar!=null)&&(barValue<maxProg))
			{
				// The bar grows by step after each failed probe while it is below maxProg, so the
				// last step can pass maxProg: value 95, step 10 and maxProg 100 end at 105.
				barValue += step;
				pbar.setValue(barValue);
			}
		}
		return false;
	}
	//********************************************************************
	// Waits until the appliance answers device discovery....
	//********************************************************************
	public static boolean waitUntilApplReadyMcast(String nic, InetAddress ipAddress, JProgressBar pbar, int step, int maxProg)
	{
		return waitUntilApplReadyMcast(nic, ipAddress, (long) 0, pbar, step, maxProg);
	}
	/**
	 * Same timing rules as waitUntilApplReady, but here readiness means the appliance answers a
	 * device-discovery search for ipAddress sent on the given nic, not that it accepts a
	 * connection.
	 */
	public static boolean waitUntilApplReadyMcast(String nic, InetAddress ipAddress, long timeout, JProgressBar pbar, int step, int maxProg)
	{
		try
		{
			Thread.currentThread().sleep(10000);
		}
		catch (InterruptedException e)
		{
			// don't care!
		}

		int barValue = 0;
		if(pbar!=null)
			barValue = pbar.getValue();

		long reconnectTimer = 0, curr=0,prev=0;
		long maxReconnTime = 0;
		
		if(timeout==(long)0)
			maxReconnTime = DEFAULT_APPL_MAX_REBOOT_TIME;
		else
			maxReconnTime = timeout + DEFAULT_APPL_MAX_REBOOT_TIME;
		// The discovery object is created once and reused for every search, with TIME_INCREMENT *
		// 1000 = 5000 passed to it.
		DevDiscovery discoveryProtocol = new DevDiscovery(nic, TIME_INCREMENT * 1000);
		Vector inetAddressList;
		
		while (reconnectTimer < maxReconnTime)
		{
			prev = System.currentTimeMillis();
			inetAddressList = discoveryProtocol.searchDevice(ipAddress);
			// if we find the address, return true
			if (!inetAddressList.isEmpty())
			{
				// Any non-empty result counts as success; the returned addresses are not compared
				// with ipAddress here.
				return true;
			}
			curr = System.currentTimeMillis();
			reconnectTimer += curr-prev;
			// add a certain increment to the progress bar
			if((pbar!=null)&&(barValue<maxProg))
			{
				barValue += step;
				pbar.setValue(barValue);
			}
		}
		return false;
	}	
	//*************************************************
	//	builds the map
	//*************************************************
	public static void buildIfaceNameMap() throws Exception
	{
		// The adapter list is cleared and refilled, but ifaceMap is not cleared. Entries for
		// addresses no longer present remain, and an address seen again is mapped to the adapter
		// iterated last.
		networkAdapterList.clear();
		networkAdapterList.addAll(NetworkAdapterConfiguration.getNetworkList());
		Iterator adapterIter = networkAdapterList.iterator();
		while (adapterIter.hasNext())
		{
			NetworkAdapter netAdapter = (NetworkAdapter) adapterIter.next();
			Vector ipAddresses = netAdapter.getIPAddresses();
			// Adapters that report a null address list add nothing to the map.
			if(ipAddresses != null)
			{
				Iterator ipIter = ipAddresses.iterator();
				while(ipIter.hasNext())
				{
					String ipAddr = (String) ipIter.next();
					// Every address of an adapter maps to the same adapter object, so secondary
					// addresses resolve to that adapter too.
					ifaceMap.put(ipAddr, netAdapter);
				}
			}
		}
	}
	
}
