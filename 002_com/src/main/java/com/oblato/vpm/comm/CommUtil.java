/*
 * Gives the management client one static gateway to a single appliance: each network method sends
 * its request through the shared rsServer connection, either as an XML-RPC request built with
 * WgXmlRpcRequest or as a numbered package/PDU DataContainer message routed by processMessage. The
 * useXmlRpc flag picks the path in most methods; setUsesXmlRpc sets it, and loginAppliance may
 * overwrite it from the login reply, so setApplianceIp and the login must come before the other
 * calls. Results come back as raw strings, byte arrays, jdom element lists or DataContainers.
 * Several wait loops poll the appliance after a reboot or during a cluster operation and report
 * progress fractions from 0.0 to 1.0 through a MessangerCallback.
 */
package com.oblato.vpm.comm;

import com.oblato.fcd.comm.CommLogger4j;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ApplicationControl;
import com.oblato.util.comm.CommLogger;
import com.oblato.util.comm.cmm.CommCmm;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.DataNotFoundException;
import com.oblato.util.comm.cmm.Messanger;
import com.oblato.util.comm.cmm.MessangerCallback;
import com.oblato.util.comm.cmm.MessangerEvent;
import com.oblato.util.comm.cmm.MessangerException;
import com.oblato.util.comm.cmm.RSServer;
import com.oblato.util.comm.cmm.SslStarter;
import com.oblato.util.comm.cmm.WgXmlRpcRequest;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.fromto.CACertificateObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.wgpr.builtins.Base64;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 * Holds only static state, so every caller in the process shares one connection, one session
 * inside rsServer and one protocol flag; talking to another appliance means repointing rsServer
 * with setApplianceIp, as the cluster wait loops do.
 */
public class CommUtil 
{
  /**
   * Equals 480000 ms; the wait loops use it whenever the caller passes zero or a negative maxWait,
   * and the shorter overloads pass it directly.
   */
  public static final int DEFAULT_APPL_MAX_REBOOT_TIME = 8*1000*60;    // 8 minutes

  /**
   * Passed unchanged as the timeout argument of rsServer.isServerConnectable on every poll in
   * waitUntilApplReady.
   */
  static  final int TIME_INCREMENT = 5;

  /**
   * Flags that uploadConfig adds together on the package/PDU path, so a result of 1 means restart
   * only, 2 manual sync only and 3 both.
   */
  public final static int NEED_RESTART		= 1;
  public final static int NEED_MANUAL_SYNC	= 2;

  /**
   * Selects the one abs-policy entry whose name child equals this exact literal; getGwcpolicy
   * sends it as a config get request.
   */
  static final String XPATH_CONFIG_WG_GWC_POLICY = "/profile/abs-policy-list/abs-policy[name='OblaTo Gateway Wireless Controller']";


  /**
   * upgradeCluster tests the return code against this value, and parseClusterMemberError compares
   * its errCode argument with it before reading member states.
   */
  public static final int INVALID_CLUSTER_MEMBER_STATUS = 702;

  /**
   * Also handed to the comm library through setLogger, so library messages land under this class's
   * category.
   */
  static Logger logger = Logger.getLogger(CommUtil.class);

  /**
   * Created when the class loads, so it is not null here; setApplianceIp and setUsesXmlRpc change
   * this same instance rather than replacing it.
   */
  static RSServer rsServer = new RSServer();

  /**
   * True sends XML-RPC requests and false sends package/PDU messages. loginAppliance assigns it
   * directly from the login reply, so a login can change the protocol that setUsesXmlRpc chose
   * before.
   */
  static boolean useXmlRpc = false;

  /**
   * Bundle name given to WgResourceBundleLoader in the static block; if loading throws,
   * initLocalization is skipped and the English defaults stay.
   */
  final static String resourceFile = "com.oblato.vpm.Resource";

  static ResourceBundle res = null;

  // Start Resource Strings
  private static String invalidLSError = "";
  /**
   * Thrown as MessangerException messages; invalidLSError serves upgrade, upgradeCluster and the
   * logo uploads, and invalidClusterMemberState is a MessageFormat pattern whose {0} receives a
   * member name.
   */
  private static String invalidClusterMemberState = "";

  /**
   * Must run before initLocalization: it gives both fields usable English text, and the
   * localization step only replaces a field when the bundle lookup returns non-null.
   */
  private static void resourceDefaults()
  {
	  // Error 1
	  invalidLSError   = "A valid LIVESECURITY feature key is required in order to perform the OS upgrade.";

	  // Error 2
	  invalidClusterMemberState = "You cannot upgrade this FireCluster because these members are\nidle or inactive: {0}.";
  }
  // End Resource Strings

  static
  {
    // Runs outside the try, so an exception here ends class initialization, while bundle or
    // localization failures below are only logged.
    setLogger();
    try
    {
	    // Start Resource String Initialization
	    resourceDefaults();
	    // If getBundle throws, control jumps to the catch and initLocalization never runs.
	    res = WgResourceBundleLoader.getBundle(resourceFile);
	    initLocalization();
	    // End Resource String Initialization
    }
    catch (Throwable e)
    {
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * Initialize the localized strings. If a string is not found, the English defaults are kept.
   */
  private static void initLocalization()
  {
	  // Start Resource String Localization
	  try
	  {
		// Each key is looked up and applied on its own, so a bundle that has only one of the two
		// keys still localizes that one and keeps the other default.
		String widgetName = "CommUtil.upgrade.error.ls.2";
		String resStr = LocalizeUtils.getResStr(res, widgetName);
		if (resStr != null) invalidLSError = resStr;

		widgetName = "CommUtil.upgrade.error.cluster.state";
		resStr = LocalizeUtils.getResStr(res, widgetName);
	    if (resStr != null) invalidClusterMemberState = resStr;
	  }
	  catch (Throwable e)
	  {
		// A failure stops the remaining lookups; any field not yet replaced keeps the English text
		// from resourceDefaults.
		e.printStackTrace();
		logger.error(e.getMessage(), e);
	  }
	  // End Resource String Localization
  }

  public static void setLogger()
  {
    // Wraps this class's log4j logger in the CommLogger4j adapter and installs it as the comm
    // library logger.
    CommLogger.setLogger(CommLogger4j.getLogger(logger));
  }

  public static void initSSL() throws Exception
  {
    // Nothing in this class calls it, so a caller that needs SSL must invoke it before the first
    // request.
    SslStarter.startSsl();
  }

  public static RSServer getRSServer()
  {
    return rsServer;
  }

  public static void setApplianceIp(String applianceIp)
  {
    // Changes the address of the shared connection; waitForBackupMaster, waitForCluster and
    // precheckUpgradeClusterOp call this with their target, so afterwards every request goes
    // there.
    rsServer.setIpAddress(applianceIp);
  }

  public static void setUsesXmlRpc(boolean usesXmlRpc)
  {
    // Keeps the local flag and the connection's own flag in step; loginAppliance assigns only the
    // local field.
    useXmlRpc = usesXmlRpc;
    rsServer.setUseXmlRpc(usesXmlRpc);
  }

  public static boolean getUsesXmlRpc()
  {
    return useXmlRpc;
  }

  public static boolean isServerConnectable(int timeout)
  {
    return rsServer.isServerConnectable(timeout);
  }

  /**
   * Returns the login reply unchanged so callers can read fields such as the peer_sid and access
   * rights used by killReadWriteSession and requireToKillReadWriteSession.
   */
  public static DataContainer loginAppliance(String username, String password, String sid, int sessionDuration)
                       throws Exception
  {
    logger.debug("in loginAppliance()");
    DataContainer dc = CommCmm.login(rsServer, username, password, sid, sessionDuration);
    try
    {
        // A value of 1 switches this class to XML-RPC and any other value to package/PDU; when the
        // key is missing the DataNotFoundException is only logged and the previous flag stays.
        int isXmlRpc = dc.getInt("isXmlRpc");
        useXmlRpc = (isXmlRpc == 1);
    }
    catch(DataNotFoundException dnfe)
    {
        logger.debug(dnfe);
    }

    logger.debug("done loginAppliance()");
    return dc;
  }

  public static WgXmlRpcResponse getGwcpolicy() throws Exception 
  {
    // Always uses XML-RPC regardless of useXmlRpc and returns the whole response for the caller to
    // read.
    WgXmlRpcRequest req = WgXmlRpcRequest.createConfigGetRequest(XPATH_CONFIG_WG_GWC_POLICY);
    Messanger msg = Messanger.processMessage(rsServer, req);
    return msg.getXmlRpcResponse();
  }

  public static WgXmlRpcResponse scanForWaps() throws Exception {
    // Triggers the scan as an action; the response is returned as is, so any scan result must be
    // read from it by the caller.
    WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/gwc/scan_for_waps");
    Messanger msg = Messanger.processMessage(rsServer, req);
    return msg.getXmlRpcResponse();
  }

  public static WgXmlRpcResponse queryWapsList() throws Exception {
    // Sent as a status request, unlike scanForWaps, which sends an action.
    WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest("/gwc/waps_list");
    Messanger msg = Messanger.processMessage(rsServer, req);
    return msg.getXmlRpcResponse();
  }

  public static String getApLicenseStatusOp(String apSerialNumberStr) throws Exception {
    // The raw Hashtable becomes the action parameters; only the serial key is set here.
    Hashtable params = new Hashtable();
    params.put("serial", apSerialNumberStr);
    WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/gwc/query_license", params);
    Messanger msg = Messanger.processMessage(rsServer, req);
    WgXmlRpcResponse res = msg.getXmlRpcResponse();
    // Returns the text at the single license_status path of the reply.
    return res.getString("/gwc/query_license/wap/license_status");
  }

  /**
   * Unlike getApLicenseStatusOp it adds ignore_failed=1 and reads every wap entry as a list,
   * building a serial-to-status map.
   */
  public static HashMap<String, String> getApLicenseStatusMapOp(String apSerialNumberStr) throws Exception {

    Hashtable params = new Hashtable();
    params.put("ignore_failed", "1");
    params.put("serial", apSerialNumberStr);
    WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/gwc/query_license", params);
    Messanger msg = Messanger.processMessage(rsServer, req);
    WgXmlRpcResponse response = msg.getXmlRpcResponse();
    // The two lists are parallel: entry i of the serial list belongs to entry i of the status
    // list.
    List nodeServiceList = response.getList("/gwc/query_license/wap/license_status");
    List nodeServiceTypeList = response.getList("/gwc/query_license/wap/serial");
    HashMap<String, String> output = new HashMap<String, String>();
    // If either list is null or their sizes differ, the map is returned empty rather than partly
    // filled.
    if (nodeServiceList != null && nodeServiceTypeList != null) {
      // Both the above lists would be of same length and matches the corresponding
      // entries. So, we add it to the map _AS SUCH WITHOUT_ any asorted Order
      //
      if (nodeServiceList.size() == nodeServiceTypeList.size()) {
        for (int i = 0; i < nodeServiceTypeList.size(); i++) {
          Element nodeElementForLS = (Element) nodeServiceTypeList.get(i);
          Element nodeElementForServiceId = (Element) nodeServiceList.get(i);
          // Key is the serial text and value the status text, so a repeated serial keeps the later
          // status; serials [A, B] with statuses [active, expired] give {A=active, B=expired}.
          output.put(nodeElementForLS.getText(), nodeElementForServiceId.getText());
        }
      }
    }
    return output;
  }

  /**
   * Queries both the new and the known WAP lists in one status request.
   */
  public static WgXmlRpcResponse getGwcUnactivatedWaps() throws Exception {
    // One status request asks for both paths, so a single response carries both lists and the
    // caller reads each by its path.
    WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest(new String[]{"/gwc/new_waps_list", "/gwc/waps_list"});
    Messanger msg = Messanger.processMessage(rsServer, req);
    return msg.getXmlRpcResponse();
  }

  public static WgXmlRpcResponse clusterCmdXmlRpc(String req) throws Exception 
  {
    // The caller's string is sent unchanged as the status path.
    WgXmlRpcRequest xmlreq = WgXmlRpcRequest.createStatusRequest(req);
    Messanger msg = Messanger.processMessage(rsServer, xmlreq);
    return msg.getXmlRpcResponse();
  }

  public static WgXmlRpcResponse clusterInfoXmlRpc(String req) throws Exception 
  {
    // Two paths in one request, so cluster info and standby data arrive in one response.
    WgXmlRpcRequest xmlreq = WgXmlRpcRequest.createStatusRequest(new String[]{"/cluster/info", "/cluster/standby"});
    Messanger msg = Messanger.processMessage(rsServer, xmlreq);
    return msg.getXmlRpcResponse();
  }

  public static WgXmlRpcResponse clusterStatusXmlRpc(String req) throws Exception 
  {
    WgXmlRpcRequest xmlreq = WgXmlRpcRequest.createStatusRequest("/cluster/status");
    Messanger msg = Messanger.processMessage(rsServer, xmlreq);
    return msg.getXmlRpcResponse();
  }

  public static void clusterFailover(MessangerCallback callback) throws Exception {
    logger.debug("in clusterFailover()");
    // The response is fetched but not returned, so failure shows only as an exception; the
    // callback receives the progress events of this request.
    WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/cluster/failover");
    req.setXmlResponse(false);
    Messanger msg = Messanger.processMessage(rsServer, req, callback);
    WgXmlRpcResponse res = msg.getXmlRpcResponse();
    logger.debug("done clusterFailover()");
  }

  public static void clusterLeave() throws Exception {
    logger.debug("in clusterLeave()");
    // Same pattern as clusterFailover without a callback: success is the absence of an exception.
    WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/cluster/leave");
    req.setXmlResponse(false);
    Messanger msg = Messanger.processMessage(rsServer, req);
    WgXmlRpcResponse res = msg.getXmlRpcResponse();
    logger.debug("done clusterLeave()");
  }

  public static void clusterJoin() throws Exception {
    logger.debug("in clusterJoin()");
    // Same pattern as clusterLeave, sending the join action instead.
    WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/cluster/join");
    req.setXmlResponse(false);
    Messanger msg = Messanger.processMessage(rsServer, req);
    WgXmlRpcResponse res = msg.getXmlRpcResponse();
    logger.debug("done clusterJoin()");
  }

  public static boolean isApplianceDvcpManaged() throws Exception 
  {
    logger.debug("in isApplianceDvcpManaged()");
    // The boolean is then read by the short element name managed rather than by the full path sent
    // here.
    WgXmlRpcRequest req = WgXmlRpcRequest.createConfigGetRequest("/profile/system-parameters/dvcp-client/managed");
    Messanger msg = Messanger.processMessage(rsServer, req);
    WgXmlRpcResponse res = msg.getXmlRpcResponse();
    boolean ret = res.getBoolean("managed");
    logger.debug("done isApplianceDvcpManaged()");
    return ret;
  }

  /**
   * Download the configuration from the appliance
   * @return the configuration in XML format
   */
  public static String downloadConfig() throws Exception
  {
    // The login-derived flag decides the transfer format; both branches return the whole
    // configuration as one XML string.
    logger.debug("in downloadConfig()");
    String configXMLStr = "";
    if (useXmlRpc)
      configXMLStr = downloadConfigXmlRpc();
    else
      configXMLStr = downloadConfigCmm();
    logger.debug("done downloadConfig()");
    return configXMLStr;
  }

  private static String downloadConfigXmlRpc() throws Exception
  {
    // The true argument goes to createConfigGetFileRequest, and the reply is returned as its raw
    // result string without parsing.
    WgXmlRpcRequest req = WgXmlRpcRequest.createConfigGetFileRequest(true);
    req.setXmlResponse(false);
    Messanger msg = Messanger.processMessage(rsServer, req);
    WgXmlRpcResponse res = msg.getXmlRpcResponse();
    return res.getRawResult();
  }
  
  public static String downloadFireboxCloudVmHostConfig() throws Exception {
    logger.debug("in downloadFireboxCloudVmHostConfig()");
    // Always XML-RPC; the file arrives as result bytes rather than as XML text.
    WgXmlRpcRequest req = WgXmlRpcRequest.createDownloadFireboxCloudVmhostFileRequest();
    Messanger msg = Messanger.processMessage(rsServer, req);
    WgXmlRpcResponse res = msg.getXmlRpcResponse();

    // The bytes are decoded as UTF-8 into one String.
    return new String(res.getResultBytes(), StandardCharsets.UTF_8);
  }

  /**
   * @param filename The abs path of the file to download from appliance
   * @return byte-array of appliance file
   */
  public static byte[] downloadFile(String filename) throws Exception {

    logger.debug("in downloadFile()");
    // filename names a path on the appliance; the bytes are returned as received.
    WgXmlRpcRequest req = WgXmlRpcRequest.createDownloadFileRequest(filename);
    Messanger msg = Messanger.processMessage(rsServer, req);
    WgXmlRpcResponse res = msg.getXmlRpcResponse();
    return res.getResultBytes();
  }

  public static String getAppModel() throws Exception
  {
    // XML-RPC reads model from the system info status; the other branch sends an empty container
    // as package 1, PDU 603, which processMessage treats as a plain request because only package 4
    // is routed to transfers.
    if (useXmlRpc)
    {
      WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest("/system/info");
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();
      return res.getString("/system/info/model");
    }
    else
    {
      Messanger msg = processMessage(new DataContainer(), 1, 603);
      return msg.getReturnDC().getString("model");
    }
  }

  private static String downloadConfigCmm() throws MessangerException 
  {
    DataContainer dc = new DataContainer();
    // file_name is sent as the literal notused; the PDU itself selects the configuration.
    dc.addElement("file_name", "notused");
    // Compression is requested only when Messanger reports that this appliance supports it.
    if (Messanger.doesApplianceSupportCompression(rsServer))
    {
      dc.setCompressionRequired(true);
    }
    // Package 4, PDU 342 is listed in isDownloading, so processMessage fetches file contents
    // rather than a plain reply.
    Messanger msg = processMessage(dc, 4, 342);
    ConfigXMLStrDataContainer cDC = new ConfigXMLStrDataContainer(dc);
    // The returned file contents are copied into the wrapper only when a message came back.
    if(msg != null) cDC.setConfigXMLStr(msg.getFileContents());
    return cDC.getConfigXMLStr();
  }

  /**
   * Upload the configuration to the appliance
   * @param configXML the configuration output by the downloadConfig method
   * @param vect the licenses to be uploaded
   * @param isLastEndpoint whether the session should be logged out after the upload
   * @return NEED_RESTART and/or NEED_MANUAL_SYNC
   */
  public static int uploadConfig(String configXML, Vector vect, boolean isLastEndpoint)
      throws MessangerException, DataNotFoundException, IOException {
    // configXML must be non-null, since its length is read before anything is sent.
    logger.debug("in uploadConfig() length: " + configXML.length());
    if (useXmlRpc) {
      String[] licenses = null;
      // Each vector entry must be a LicenseObj; its content string is sent, in vector order, as
      // the license array parameter.
      if (vect != null) 
      {
        licenses = new String[vect.size()];
        for (int i = 0; i < licenses.length; i++) 
        {
          LicenseObj lObj = (LicenseObj) vect.get(i);
          licenses[i] = lObj.getContent();
        }
      }
      WgXmlRpcRequest req = WgXmlRpcRequest.createConfigSetRequest(configXML, true);
      if (licenses != null)
        req.addParam("license", licenses);
      if(isLastEndpoint)
      {
        // logout=1 is added only for the last endpoint, so the appliance session stays open
        // between earlier uploads.
        req.addParam("logout", Integer.valueOf(1));
      }
      req.setXmlResponse(false);
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();
      // This branch always returns 0, so NEED_RESTART and NEED_MANUAL_SYNC come only from the
      // package/PDU branch.
      return 0;
    } 
    else 
    {
      // PDU 341 is in isUploading, so processMessage casts the container to
      // ConfigXMLStrDataContainer and sends its XML; a plain DataContainer would not survive that
      // cast.
      ConfigXMLStrDataContainer cDC = new ConfigXMLStrDataContainer();
      cDC.addElement("file_name", "notused");
      cDC.setConfigXMLStr(configXML);
      Messanger msg = processMessage(cDC, 4, 341);
      DataContainer dc = msg.getReturnDC();
      logger.debug("done uploadConfig()");
      int retval = 0;
      // need-restart must exist, since a missing key throws DataNotFoundException out of the
      // method, while need-manual-sync is optional and any failure reading it is swallowed;
      // need-restart=1 with need-manual-sync=2 yields 1 + 2 = 3.
      if (dc.getInt("need-restart") > 0)
        retval += NEED_RESTART;
      try
      {
        if (dc.getInt("need-manual-sync") > 0)
          retval += NEED_MANUAL_SYNC;
      }
      catch(Exception e) {}
      return retval;
    }
  }

  /**
   * Upload the XML into a special buffer area on the appliance without applying it.
   * @param configXML
   * @throws MessangerException
   */
  public static void uploadConfigToSpecialBufferArea(String configXML) throws MessangerException 
  {
    logger.debug("in uploadConfigToSpecialBufferArea() length: " + configXML.length());
    // Acts only on the package/PDU path; under XML-RPC nothing is sent and the method just logs.
    if (!useXmlRpc)
    {
      ConfigXMLStrDataContainer cDC = new ConfigXMLStrDataContainer();
      cDC.addElement("file_name", "notused");
      cDC.setConfigXMLStr(configXML);
      // PDU 343 is also in isUploading, so it takes the same cast-and-upload route as
      // uploadConfig; the reply container is not inspected.
      Messanger msg = processMessage(cDC, 4, 343);
      DataContainer dc = msg.getReturnDC();
    }
    logger.debug("done uploadConfig()");
  }

  public static void logoutAppliance(String username, String password)
  throws Exception
  {
    logger.debug("in logoutAppliance()");
    // With no session id there is no session to close, so the method returns before sending
    // anything.
    String sid = rsServer.getSid();
    if (sid == null || sid.length() == 0)
      return;
    if (useXmlRpc)
    {
      CommCmm.logout(rsServer);
    }
    else
    {
      // Package 1, PDU 3 with a null container goes to the plain processMessage overload without
      // data.
      processMessage(null, 1, 3);
    }
    logger.debug("done logoutAppliance()");
  }

  /**
   * Try to use the session to communicate some simple data. If the session is killed
   * we will get an exception. If the session is not valid, we will return false.
   * @return isValid
   */
  public static boolean isMgmtSessionValid()
  {
    try
    {
      WgXmlRpcRequest req;

      // On the package/PDU path the answer is false without any network call.
      if(useXmlRpc == false)
      {
        return false;
      }

      // A small system info request acts as the probe: completing means true, while any exception,
      // including a network error, yields false.
      req = WgXmlRpcRequest.createStatusRequest("/system/info");
      req.setXmlResponse(false);
      Messanger.processMessage(rsServer, req).getXmlRpcResponse();
      return true;
    }
    catch (Exception e)
    {
      // This is not mistake, this happens when admin session on device is killed.
      logger.debug("Exception in CommUtil.isMgmtSessionValid(): " + e.getMessage());
      return false;
    }
  }

  public static void rebootAppliance(MessangerCallback callback) throws Exception 
  {
    // The callback is used only on the XML-RPC branch; the package/PDU branch sends package 4, PDU
    // 1 with an empty container.
    logger.debug("in rebootAppliance()");
    if (useXmlRpc)
    {
      WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/system/reboot");
      req.setXmlResponse(false);
      Messanger msg = Messanger.processMessage(rsServer, req, callback);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();
    }
    else
    {
      Messanger msg = processMessage(new DataContainer(), 4, 1);
    }
    logger.debug("done rebootAppliance()");
  }

  /**
   * Expire the lease on the appliance.
   */
  public static void expireLeaseOnAppliance() throws Exception
  {
    logger.debug("in expireLeaseOnAppliance()");
    if (useXmlRpc)
    {
      // Only the XML-RPC branch sends anything; dvcp_force_download=1 is added to the restart
      // action.
      WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/dvcpcl/restart");
      req.addParam("dvcp_force_download", new Integer(1));
      req.setXmlResponse(false);
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();
    }
    logger.debug("done expireLeaseOnAppliance()");
  }

  public static void shutdownCluster(String member) throws Exception
  {
    logger.debug("in shutdownCluster()");
    // A non-null member is appended after a space to the action path, so member m1 gives the path
    // /cluster/shutdown m1.
    String cmd = "/cluster/shutdown";
    if (member != null)
    {
      cmd += " "+member;
    }
    if (useXmlRpc)
    {
      WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest(cmd);
      req.setXmlResponse(false);
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();
    }
    else
    {
      // The package/PDU branch sends package 4, PDU 2 without the member, the same message that
      // shutdownAppliance sends.
      Messanger msg = processMessage(new DataContainer(), 4, 2);
    }
    logger.debug("done shutdownCluster()");
  }

  public static void shutdownAppliance() throws Exception
  {
    logger.debug("in shutdownAppliance()");
    if (useXmlRpc)
    {
      // Always sends the shutdown action with no member argument, unlike shutdownCluster.
      WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/system/shutdown");
      req.setXmlResponse(false);
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();
    }
    else
    {
      Messanger msg = processMessage(new DataContainer(), 4, 2);
    }
    logger.debug("done shutdownAppliance()");
  }

  /** Flush the policy cache on the device. */ 
  public static void flushPolicies() throws MessangerException
  {
    logger.debug("in flushPolicies()");
    // Only the package/PDU path sends anything: flush=1 as package 2, PDU 391; under XML-RPC the
    // method just logs.
    if (!useXmlRpc)
    {
      DataContainer dc = new DataContainer();
      dc.addElement("flush", 1);
      Messanger msg = processMessage(dc, 2, 391);
    }
    logger.debug("done flushPolicies()");
  }


  /**
   * Retrieve all licenses from the appliance.
   */
  public static Vector retrieveAllLicenses() throws Exception {
    logger.debug("in retrieveAllLicense()");
    Vector licenses = new Vector();

    // XML-RPC needs one status request; each license element's text becomes a LicenseObj, in
    // response order.
    if (useXmlRpc) {
      WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest("/license/get");
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();
      List lic_list = res.getList("/license/get/license_key_list/license");
      for (Iterator iter = lic_list.iterator(); iter.hasNext(); ) {
        Element ele = (Element) iter.next();
        String cont = ele.getText();
        LicenseObj lObj = new LicenseObj(cont);
        licenses.addElement(lObj);
      }
    } else {
      // Package 4, PDU 602 returns only the license ids; the license text is then fetched per id
      // below.
      Messanger msg = processMessage(null, 4, 602);
      DataContainer dc = msg.getReturnDC();
      DataContainer licDC = dc.getDataContainer("licenses");
      for (int i = 0; i < licDC.size(); i++) {
        DataContainer tDC = licDC.getDataContainer(i);
        String licId = tDC.getString("licenseId");
        // One CLI command per id, so n licenses cost n + 1 round trips; the CLI reply text becomes
        // the LicenseObj.
        msg = Messanger.processCliMessage(rsServer, "show license " + licId + " file", false);
        String licStr = msg.getReturnMsgStr();
        LicenseObj lObj = new LicenseObj(licStr);
        licenses.addElement(lObj);
      }
    }

    logger.debug("done retrieveAllLicense()");
    return licenses;
  }

   /**
    * Retrieve all certificates from appliance
    */
  public static Vector retrieveAllCertificates() throws Exception {

    logger.debug("in retrieveAllCertificates()");
    Vector certificates = new Vector();

    if (useXmlRpc) {
      WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest("/certificate/list");
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();
      List lic_list = res.getList("/certificate/list/cert");
      // This branch returns the vector built by ConfigUtils directly; the local vector is filled
      // only on the package/PDU path.
      return ConfigUtils.parseCertificateList(lic_list);
    } else {
      // Package 4, PDU 134 returns every certificate; the filter below keeps only some of them.
      Messanger msg = processMessage(null, 4, 134);
      DataContainer dc = msg.getReturnDC();
      DataContainer licDC = dc.getDataContainer("certs");
      for (int i = 0; i < licDC.size(); i++) {
        DataContainer tDC = licDC.getDataContainer(i);
        int certId = tDC.getInt("cert_id");
        String name = tDC.getString("name");
        String algorithm = tDC.getString("algorithm");
        String subject =  tDC.getString("subject");
        logger.debug("Certificate  = " + tDC.toString());
        int type = tDC.getInt("type");
        // Only entries with a positive id other than 30000 and type 1 are kept; all other entries
        // are skipped without a log message.
        if (certId > 0 && certId != 30000 && type == 1) {
          String dnsName = tDC.getString("dns_name");
          String ipAddr = tDC.getString("ip_addr");
          String rfcName = tDC.getString("rfc_name");
          // Only name, id, algorithm, type, subject, DNS name, RFC name and IP come from the
          // reply; these detail and date fields are passed as empty strings.
          String country = "";
          String state = "";
          String city = "";
          String org = "";
          String dept = "";
          String email = "";
          String validTo = "";
          String validFrom = "";
          
          CertificateObj certObj = new CertificateObj(name, certId, algorithm, type, 
              subject, dnsName, rfcName, ipAddr, 
              country, state, city, org, dept, email, validTo, validFrom);

          try
          {
            int extKeyUsage = tDC.getInt("ext_key_usage");
            // USAGE_VPN_ONLY is also the fallback for ext_key_usage values outside 0 to 3, so 3
            // maps to USAGE_BOTH while 7 stays USAGE_VPN_ONLY.
            CertificateObj.CertUsageValue certUsage = CertificateObj.CertUsageValue.USAGE_VPN_ONLY;
            switch(extKeyUsage)
            {
            case 0:
              certUsage = CertificateObj.CertUsageValue.USAGE_NONE;
              break;
            case 1:
              certUsage = CertificateObj.CertUsageValue.USAGE_WEB_ONLY;
              break;
            case 2:
              certUsage = CertificateObj.CertUsageValue.USAGE_VPN_ONLY;
              break;
            case 3:
              certUsage = CertificateObj.CertUsageValue.USAGE_BOTH;
              break;
            }
            certObj.setUsage(certUsage);
            
          }
          catch(DataNotFoundException dnfe)
          {
            // A missing field is logged and the certificate is still added, without a usage set by
            // this method.
            logger.error("Cannot locate the certificate's ext_key_usage field.");
          }
          
          certificates.addElement(certObj);
        }
      }
    }

    logger.debug("done retrieveAllCertificates()");
    return certificates;
  }

  /**
   * Retrieve all CA certificates from appliance
   */
  public static Vector retrieveCaCertificates() {

    // Always uses XML-RPC and never throws: any exception is printed and the certificates parsed
    // so far are returned.
    logger.debug("in retrieveCaCertificates()");
    Vector caCertificates = new Vector();
    try {
      Hashtable ht = new Hashtable();
      // purpose=ca limits the listing to CA certificates; retrieveProxyServerCertificates uses the
      // same request with purpose=proxy.
      ht.put("purpose", "ca");
      WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest("/certificate/list", ht);

      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();
      List lic_list = res.getList("/certificate/list/cert");
      for (Iterator iter = lic_list.iterator(); iter.hasNext();) {
        Element ele = (Element) iter.next();
        String name = ele.getChildText("name");
        String subject = ele.getChildText("subject");
        String altName = ele.getChildText("alt_name");
        
        // Entries with an empty name are skipped.
        if (name.isEmpty()) {
          continue;
        }
        
        String fingerprint = ele.getChildText("finger_print");
        // A missing fingerprint becomes an empty string and a missing type becomes 0; a
        // non-numeric type throws NumberFormatException, which ends the whole scan through the
        // catch.
        if (fingerprint == null) {
          fingerprint = "";
        }
        
        int caType = 0;
        if (ele.getChildText("type") != null) {
          caType = Integer.parseInt(ele.getChildText("type"));
        }

        CACertificateObj certObj = new CACertificateObj(name, subject, altName, fingerprint, caType);
        caCertificates.add(certObj);
      }
    } 
    catch (Exception ex) {
      ex.printStackTrace();
    }

    logger.debug("done retrieveCaCertificates()");
    return caCertificates;
  }

  /**
   * Retrieve all proxy server certificates from appliance
   */
  public static Vector retrieveProxyServerCertificates() {

    // Same request shape as the CA query with purpose=proxy; parsing is left to ConfigUtils, and
    // on failure the empty vector is returned.
    logger.debug("in retrieveProxyServerCertificates()");
    Vector certificates = new Vector();
    try {
      Hashtable ht = new Hashtable();
      ht.put("purpose", "proxy");
      WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest("/certificate/list", ht);
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();
      List lic_list = res.getList("/certificate/list/cert");
      certificates = ConfigUtils.parseProxyServerCertificateList(lic_list);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    logger.debug("done retrieveProxyServerCertificates()");
    return certificates;
  }

  /**
  * Import certificate
  */
  public static String importCertificate(String cert) {
    // Two steps: write the PEM text to a temp file and upload it, then pass the path from the
    // upload reply to the add action as a CA certificate; returns null on success or the exception
    // message on failure.
    logger.debug("in importCertificate()");
    String error = null;
    try {
      File temp = File.createTempFile("dim_", ".tmp");
      // The temp file is removed only when the JVM exits, so each import leaves one file until
      // then.
      temp.deleteOnExit();

      // FileWriter writes with the platform default charset.
      BufferedWriter bw = new BufferedWriter(new FileWriter(temp));
      bw.write(cert);
      bw.flush();
      bw.close();

      WgXmlRpcRequest req = WgXmlRpcRequest.createUploadRequest(temp.getAbsolutePath());
      Messanger msg = Messanger.processMessage(rsServer, req);
      // The upload reply's message string is the path on the appliance that the add action must
      // reference.
      String certPath = msg.getReturnMsgStr();

      req = WgXmlRpcRequest.createActionRequest("/certificate/add");
      req.addParam("purpose", "ca");
      req.addParam("pem_file", certPath);
      msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();
    } catch (Exception e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
      error = e.getMessage();
    }
    logger.debug("done importCertificate()");
    return error;
  }

  /**
   * Returns a two-element array: the version string, empty when missing or on failure, then a
   * SignatureSetType or null; callers must cast each element.
   */
  public static Object[] getAppControlSigListFileInfo() {

    logger.debug("in getAppControlSigListFileInfo()");

    String ver = "";
    ApplicationControl.SignatureSetType listType = null;

    try {
      WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest("/signatures/version");
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();

      // A null value keeps the empty default.
      String msgStr = res.getString("/signatures/version/ips_version");
      if (msgStr != null) ver = msgStr;

      // the list type stays null when ips_set is missing or unknown
      try {
        String type = res.getString("/signatures/version/ips_set");
        // The set type is parsed separately so a missing or unknown ips_set still leaves the
        // version filled.
        listType = ApplicationControl.SignatureSetType.fromString(type); 
      }
      catch (DataNotFoundException dnfe) {
        logger.warn("Missing ips_set value from /signatures/version");
      }
      catch (Exception e) {
        logger.error("Unknown ips_set value from /signatures/version");
      }
    } catch (Exception e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }

    logger.debug("done getAppControlSigListFileInfo()");
    return new Object[] { ver, listType };
  }

  /**
   * The gzipped list arrives as bytes and is inflated in memory; any failure returns an empty
   * string.
   */
  public static String getAppControlSigListFile() {

    logger.debug("in getAppControlSigListFile()");

    String fileContent = "";

    try {
      Hashtable ht = new Hashtable();
      ht.put("file", "app_list.xml.gz");
      WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/signatures/ipslistfile", ht);
      req.setXmlResponse(false);
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();

      ByteArrayInputStream fis = new ByteArrayInputStream(res.getResultBytes());
      GZIPInputStream gzin = new GZIPInputStream(fis);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      byte[] buf = new byte[2048];
      // GZIPInputStream.available returns 0 only after the end of the stream is reached, so
      // together with the -1 check the loop reads the whole inflated file in 2048-byte chunks.
      while (0 < gzin.available()) {
        int count = gzin.read(buf);
        if (-1 == count) {
          break;
        }
        baos.write(buf, 0, count);
      }
      // The inflated bytes are decoded as UTF-8.
      fileContent = baos.toString("UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }

    logger.debug("done getAppControlSigListFile()");
    return fileContent;

  }
  
  /**
   * Same version query as getAppControlSigListFileInfo, reading dlp_version instead; failures
   * return the empty string.
   */
  public static String getDLPContentCntrlListFileVersion() {

    logger.debug("in getDLPContentCntrlListFileVersion()");
    String ver = "";
    try {
      WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest("/signatures/version");
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();

      String msgStr = res.getString("/signatures/version/dlp_version");
      if (msgStr != null) ver = msgStr;
    } catch (Exception e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
    logger.debug("done getDLPContentCntrlListFileVersion()");
    return ver;
  }
  
  /**
   * Same gzip download and inflate flow as getAppControlSigListFile, with the DLP action and file
   * name.
   */
  public static String getDLPContentCntrlListFile() {

    logger.debug("in getDLPContentCntrlListFile()");

    String fileContent = "";

    try {
      Hashtable ht = new Hashtable();
      ht.put("file", "dlp_list.xml.gz");
      WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/signatures/dlplistfile", ht);
      req.setXmlResponse(false);
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();

      ByteArrayInputStream fis = new ByteArrayInputStream(res.getResultBytes());
      GZIPInputStream gzin = new GZIPInputStream(fis);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      byte[] buf = new byte[2048];
      while (0 < gzin.available()) {
        int count = gzin.read(buf);
        if (-1 == count) {
          break;
        }
        baos.write(buf, 0, count);
      }
      fileContent = baos.toString("UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }

    logger.debug("done getDLPContentCntrlListFile()");
    return fileContent;

  }

  public static String getWebSenseCatListFile() {

    logger.debug("in getWebSenseCatListFile()");

    String fileContent = "";

    try {
      // This action carries no file parameter; the reply is still gzipped and is inflated the same
      // way.
      WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/webblocker/category/get");
      req.setXmlResponse(false);
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();

      ByteArrayInputStream fis = new ByteArrayInputStream(res.getResultBytes());
      GZIPInputStream gzin = new GZIPInputStream(fis);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      byte[] buf = new byte[2048];
      while (0 < gzin.available()) {
        int count = gzin.read(buf);
        if (-1 == count) {
          break;
        }
        baos.write(buf, 0, count);
      }
      fileContent = baos.toString("UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }

    logger.debug("done getWebSenseCatListFile()");
    return fileContent;

  }

  /**
   * Same gzip download flow with the geolocation action and file name; failures return an empty
   * string.
   */
  public static String getGeoCountryListFile() {

    logger.debug("in getGeoCountryListFile()");

    String fileContent = "";

    try {
      Hashtable ht = new Hashtable();
      ht.put("file", "geolocation.xml.gz");
      WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/signatures/geolistfile", ht);
      req.setXmlResponse(false);
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();

      ByteArrayInputStream fis = new ByteArrayInputStream(res.getResultBytes());
      GZIPInputStream gzin = new GZIPInputStream(fis);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      byte[] buf = new byte[2048];
      while (0 < gzin.available()) {
        int count = gzin.read(buf);
        if (-1 == count) {
          break;
        }
        baos.write(buf, 0, count);
      }
      fileContent = baos.toString("UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }

    logger.debug("done getGeoCountryListFile()");
    return fileContent;

  }
  
  /**
   * Reads geolocation_version from the shared signatures version status; failures return the empty
   * string.
   */
  public static String getGeoCountryListFileVersion() {
    logger.debug("in getGeoCountryListFileVersion()");
    
    String ver = "";
    try {
      WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest("/signatures/version");
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();

      String msgStr = res.getString("/signatures/version/geolocation_version");
      if (msgStr != null) ver = msgStr;

    } 
    catch (Exception e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
    logger.debug("done getGeoCountryListFileVersion()");
    return ver;
  }

  /**
   * Only the package/PDU path can report a restart; the XML-RPC branch always returns false.
   */
  public static boolean removeLicense(String licId) throws Exception {

    logger.debug("in removeLicenses()");
    boolean needRestart = false;
    if (useXmlRpc) {
      WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/license/remove");
      req.setXmlResponse(false);
      req.addParam("license_id", licId);
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();
    } else {
      DataContainer dc = new DataContainer();
      dc.addElement("licenseId", licId);
      // Package 4, PDU 603 carries the licenseId; need-restart must be present in the reply or
      // DataNotFoundException is thrown.
      Messanger msg = processMessage(dc, 4, 603);
      DataContainer retDC = msg.getReturnDC();
      if (retDC.getInt("need-restart") > 0)
        needRestart = true;
    }
    logger.debug("done removeLicenses()");
    return needRestart;
  }
  
  /**
   * Always XML-RPC: the text is encoded as UTF-8, gzipped in memory and sent as a byte array
   * parameter.
   */
  public static void uploadWebSenseCatFile(String contents, boolean isLastEndpoint) throws Exception {
    logger.debug("in uploadWebSenseCatFile()");
    WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/webblocker/category/set"); 
    req.setXmlResponse(false);
    byte[] uncompressed = contents.getBytes("UTF-8");
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    GZIPOutputStream gzip = new GZIPOutputStream(byteStream);
    gzip.write(uncompressed, 0, uncompressed.length);
    // close writes the gzip trailer, so it must come before toByteArray or the sent bytes would
    // lack the end of the stream.
    gzip.close();
    req.addParam("file", byteStream.toByteArray());
    Messanger msg = Messanger.processMessage(rsServer, req);
    WgXmlRpcResponse res = msg.getXmlRpcResponse();
    
    // For the last endpoint a separate webblocker quit action follows the upload.
    if (isLastEndpoint){
      req = WgXmlRpcRequest.createActionRequest("/webblocker/quit"); 
      req.setXmlResponse(false);
      Messanger.processMessage(rsServer, req).getXmlRpcResponse();
    }
    
    logger.debug("done uploadWebSenseCatFile()");
  }
  
  /**
   * Mirrors removeLicense: XML-RPC always returns false, and the package/PDU branch reads
   * need-restart from package 4, PDU 601.
   */
  public static boolean uploadLicense(String licStr) throws Exception {

    logger.debug("in uploadLicense()");
    boolean needRestart = false;
    if (useXmlRpc) {
      WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/license/add");
      req.setXmlResponse(false);
      req.addParam("license", licStr);
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();
    } else {
      DataContainer dc = new DataContainer();
      dc.addElement("license", licStr);
      Messanger msg = processMessage(dc, 4, 601);
      DataContainer retDC = msg.getReturnDC();
      if (retDC.getInt("need-restart") > 0)
        needRestart = true;
    }
    logger.debug("done uploadLicense()");
    return needRestart;
  }


  /**
   * Routes package/PDU messages: package 4 with a PDU in isDownloading fetches file contents,
   * package 4 with one in isUploading sends the container's XML, and any other pair is a plain
   * request with or without data. Upload callers must pass a ConfigXMLStrDataContainer because of
   * the cast.
   */
  private static Messanger processMessage(DataContainer dc, int packageNumber, int pduNumber)
      throws MessangerException {
    Messanger msg = null;

    // rsServer is created at class load, so this check raises its MessangerException of type 16
    // only if the field has been set to null.
    if (rsServer == null)
      throw new MessangerException("No management settings for appliance", 16);

    // The download test comes first, but the two PDU lists share no number, so the order does not
    // change the route.
    if (isDownloading(packageNumber, pduNumber))
    {
      msg = Messanger.downloadFileContents(rsServer, dc, packageNumber, pduNumber);
    }
    else if (isUploading(packageNumber, pduNumber))
    {
      msg = Messanger.uploadFileContents(rsServer, dc, packageNumber, pduNumber,
              ((ConfigXMLStrDataContainer)dc).getConfigXMLStr());
    }
    else
    {
      // A null container selects the overload that sends no data.
      if (dc == null)
        msg = Messanger.processMessage(rsServer, packageNumber, pduNumber);
      else
        msg = Messanger.processMessage(rsServer, dc, packageNumber, pduNumber);
    }
    return msg;
  }

  public static boolean waitUntilApplReady(MessangerCallback callback)
  {
    // Uses the eight-minute default as the wait budget.
    return waitUntilApplReady(callback, DEFAULT_APPL_MAX_REBOOT_TIME);
  }

  public static boolean waitUntilApplReady(MessangerCallback callback, int maxWait)
  {
    logger.debug("in waitUntilApplReady()");

    // A zero or negative budget falls back to the default.
    if(maxWait <= 0)
      maxWait = DEFAULT_APPL_MAX_REBOOT_TIME;

    if(callback != null)
    {
        // Progress starts at 0.0 before the initial sleep.
        callback.callback(new MessangerEvent(rsServer, MessangerEvent.UPLOADING_FILE_PERCENT, 0.0));
    }

    // we'll wait for a few seconds to have the appliance finish the config
    try {
        // The 5-second pause is not added to timeDelta, so the real wait can exceed maxWait by
        // that much.
        Thread.sleep(5000);
    }
    catch(Throwable t) {} 

    long timeDelta = 0;

    while(timeDelta < maxWait)
    {
      // give the OS the benefit of the doubt when it comes to
      // taking no time to open a socket
      long st = System.currentTimeMillis();
  
      // A connect within TIME_INCREMENT ends the wait with progress 1.0 and true.
      if(rsServer.isServerConnectable(TIME_INCREMENT))
      {
        logger.debug("Appliance ready after "+(timeDelta/1000)+" seconds.");
  
        if(callback != null)
            callback.callback(new MessangerEvent(rsServer, MessangerEvent.UPLOADING_FILE_PERCENT, 1.0));
  
        return true;
      }

      // Only time spent inside each connect attempt is added, and there is no sleep between
      // attempts; with maxWait 480000 and 120000 ms of attempts so far, progress is 0.25.
      timeDelta += (System.currentTimeMillis()-st);
      if(callback != null)
      {
          callback.callback(new MessangerEvent(rsServer, MessangerEvent.UPLOADING_FILE_PERCENT, 1.0*timeDelta/maxWait));
      }
    }

    logger.debug("waitUntilApplReady() timed out after "+(timeDelta/1000)+" seconds.");
    return false;
  }

  public static boolean waitForBackupMaster(String targetIp, String username, String password, String sid,
                                            MessangerCallback callback)
  {
    // Uses the eight-minute default as the wait budget.
    return waitForBackupMaster(targetIp, username, password, sid, DEFAULT_APPL_MAX_REBOOT_TIME, callback);
  }

  public static boolean waitForBackupMaster(String targetIp, String username, String password, String sid,
                                            int maxWait, MessangerCallback callback)
  {
    logger.debug("in waitForBackupMaster()");

    // Works only over XML-RPC, so the package/PDU path returns false at once.
    if(useXmlRpc == false)
    {
      logger.debug("CommUtil.waitforBackupMaster() was called with useXmlRpc false!");
      return false;
    }

    if(maxWait <= 0)
      maxWait = DEFAULT_APPL_MAX_REBOOT_TIME;

    if(callback != null)
    {
        callback.callback(new MessangerEvent(rsServer, MessangerEvent.UPLOADING_FILE_PERCENT, 0.0));
    }

    // we'll wait for a few seconds to have the appliance finish the config
    try {
        // The initial 5-second pause is outside the timed loop and not counted against maxWait.
        Thread.sleep(5000);
    }
    catch(Throwable t) {} 

    long timeDelta = 0;

    while(timeDelta < maxWait)
    {
      // give the OS the benefit of the doubt when it comes to
      // taking no time to open a socket
      long st = System.currentTimeMillis();
  
      boolean loggedIn = false;
      try
      {
          // try an login
          setApplianceIp(targetIp);
          // Passes 0 as the session duration to CommCmm.login; the login may also change
          // useXmlRpc.
          loginAppliance(username, password, sid, 0);
          loggedIn = true;

          // send an XMLRPC command
          WgXmlRpcRequest reqgs = WgXmlRpcRequest.createStatusRequest("/cluster/info");
          Messanger msggs = Messanger.processMessage(rsServer, reqgs);
          WgXmlRpcResponse resgs = msggs.getXmlRpcResponse();

          // log out
          logoutAppliance(username, password);
          loggedIn = false;

          Iterator it = resgs.getList("/cluster/info/member_list/member").iterator();
          while(it.hasNext())
          {
              Element mem = (Element)it.next();
              // Succeeds on the first member whose device_state is 6 and role is 2.
              String state = mem.getChildText("device_state");
              String role = mem.getChildText("role");
    
              // if we get a role of master back and a status of ok, all is understood by this target to be normal
              if("6".equals(state) && "2".equals(role))
              {
                logger.debug("Appliance ready after "+(timeDelta/1000)+" seconds.");
          
                if(callback != null)
                {
                  callback.callback(new MessangerEvent(rsServer, MessangerEvent.UPLOADING_FILE_PERCENT, 1.0));
                }

                return true;
              }
          }

          // This sleep lies inside the timed span, so each unsuccessful pass costs at least 5
          // seconds of the budget.
          Thread.sleep(5000);
      }
      catch(Exception e) 
      {
        // we'll get exceptions as the device shuts down and reboots
        logger.debug(e);
        try
        {
            // if we were logged in, then log out automatically
            if(loggedIn)
            {
                loggedIn = false;
                // Logout errors are only logged, so the loop keeps polling.
                logoutAppliance(username, password);
            }
        }
        catch(Exception ex)
        {
          logger.debug(ex);
        }
      }

      // Covers login, query, logout and the 5-second sleep, or the time until the exception.
      timeDelta += (System.currentTimeMillis()-st);
      if(callback != null)
      {
          callback.callback(new MessangerEvent(rsServer, MessangerEvent.UPLOADING_FILE_PERCENT, 1.0*timeDelta/maxWait));
      }
    }

    logger.debug("waitForBackupMaster() timed out after "+(timeDelta/1000)+" seconds.");
    return false;
  }

  /**
   * Polls the cluster manager status on targetIp until the cluster or the member mid reaches an
   * end state; it returns true on success and false on timeout, on a failed upgrade result or on a
   * null reply.
   */
  public static boolean waitForCluster(String mid, String targetIp, String username, String password, String sid,
                                             int maxWait, boolean isUpg, MessangerCallback callback)
  {
    logger.debug("in waitForClusterOp()");
    long tStart = 0;
    long timeDelta = 0;
    // Upgrade mode polls every 5 seconds, other operations every 2 seconds.
    int waitInterval = isUpg ? 5000 : 2000;

    // Works only over XML-RPC.
    if(useXmlRpc == false)
    {
      logger.debug("CommUtil.waitForClusterOp() was called with useXmlRpc false!");
      return false;
    }

    if(maxWait <= 0)
      maxWait = DEFAULT_APPL_MAX_REBOOT_TIME;

    if(callback != null)
    {
        callback.callback(new MessangerEvent(rsServer, MessangerEvent.UPLOADING_FILE_PERCENT, 0.0));
    }

    // Unlike the other wait loops, timeDelta here is wall time since tStart, sleeps included. It
    // is updated after each status read, whether it succeeds or fails.
    tStart = System.currentTimeMillis();
    int count = 0;
    while(timeDelta < maxWait)
    {
      boolean loggedIn = false;
      try
      {
          // we'll wait for a few seconds to have the appliance finish the config
          Thread.sleep(waitInterval);

          // try an login
          setApplianceIp(targetIp);
          // Each pass opens and closes its own session, as in waitForBackupMaster.
          loginAppliance(username, password, sid, 0);
          loggedIn = true;

          // send an XMLRPC command
          WgXmlRpcRequest reqgs = WgXmlRpcRequest.createStatusRequest("/cluster/manager/status");
          Messanger msggs = Messanger.processMessage(rsServer, reqgs);
          WgXmlRpcResponse resgs = msggs.getXmlRpcResponse();

          // log out
          logoutAppliance(username, password);
          loggedIn = false;

          // A null reply ends the wait with false at once.
          if(resgs == null)
          {
            return false;
          }

          // Elapsed time is wall time since tStart, sleeps included, so maxWait bounds the whole
          // wait.
          timeDelta = System.currentTimeMillis() - tStart;
          /*
           * return true or false depending on the member state / upgrade state.
           */
          count++;
          // Both codes must be present; a missing one throws and the pass is handled by the catch.
          int statusCode   = resgs.getInt("/cluster/manager/status/state_code");
          int upgradeCode   = resgs.getInt("/cluster/manager/status/upgrade/result_code");

          logger.debug(String.format("Query cluster %s in the %s time. Overall status code: %s,  result_code: %s.",
          		targetIp, count, statusCode, upgradeCode));

          // Cluster states 0 and 1 report a fixed progress of 0.01 and go straight to the next
          // pass.
          if(statusCode == 0 || statusCode == 1) {
            if(callback != null)
              callback.callback(new MessangerEvent(rsServer, MessangerEvent.UPLOADING_FILE_PERCENT, 0.01));
            continue;
          }

          /*
           * cluster upgrade operation complete (state code 3).
           */
          if(statusCode == 3) {
            // State 3 ends the wait: true with progress 1.0 when the upgrade result code is 0,
            // otherwise false.
            if(upgradeCode == 0) {
              if(callback != null)
                callback.callback(new MessangerEvent(rsServer, MessangerEvent.UPLOADING_FILE_PERCENT, 1.0));
              logger.debug(String.format("Query cluster %s: complete.", targetIp));
              return true;
            }

            logger.debug(String.format("Query cluster %s: complete.", targetIp));
            return false;
          }  
          
          // check each cluster member for given member
          List nodeServiceList = resgs.getList("/cluster/manager/status/upgrade/member_list/member");
          for(int i = 0; i < nodeServiceList.size(); i++)
          {
            Element nodeElement = (Element)nodeServiceList.get(i);
            String mem = nodeElement.getChildText("member_id");
            // Only the entry whose member_id equals mid is examined.
            if(mid.equals(mem))
            {
              int member_status_code = Integer.parseInt(nodeElement.getChildText("state_code"));
              logger.debug(String.format("Query cluster member %s in host %s. Member status code: %s.",
            	  mem, targetIp, member_status_code));

              if(isUpg) {
                // In upgrade mode, member state 8 with a callback ends with progress 1.0 and true.
                if(member_status_code == 8) {
                  if(callback != null) {
                    callback.callback(new MessangerEvent(rsServer, MessangerEvent.UPLOADING_FILE_PERCENT, 1.0));
                    logger.debug(String.format("Query cluster member %s in host %s: Complete.", mem, targetIp));
                    return true;
                  }
                }
                else {
                  // Other member states in upgrade mode report elapsed time as progress, so 150000
                  // ms of a 300000 ms budget gives 0.5.
                  if(callback != null) {
                    // time based progress
                    callback.callback(new MessangerEvent(rsServer, MessangerEvent.UPLOADING_FILE_PERCENT, 1.0*timeDelta/maxWait));
                  }
                }
              }
              else {
                // Outside upgrade mode, member states 2 and 3 report progress from the transfer
                // counters, so 30 of 120 bytes gives 0.25; any other state with a callback ends
                // with true.
                if(member_status_code == 2 || member_status_code == 3) {
                  // progress from the transfer state
                  Element transfer = nodeElement.getChild("transfer");
                  // Both counters must be numeric; a missing transfer element or value throws and
                  // the pass goes to the catch.
                  int sent = Integer.parseInt(transfer.getChildText("sent"));
                  int totalByteSize = Integer.parseInt(transfer.getChildText("size"));
                  if(callback != null) {
                    callback.callback(new MessangerEvent(rsServer, MessangerEvent.UPLOADING_FILE_PERCENT, 1.0*sent/totalByteSize));
                  } 
                }
                else if(callback != null) {
                  callback.callback(new MessangerEvent(rsServer, MessangerEvent.UPLOADING_FILE_PERCENT, 1.0));
                  return true;
                }
              }
              logger.debug("timeUsed="+timeDelta+" and timeout"+maxWait);
            }
          }
         
      }
      catch(Exception e)
      {
        // we may get exceptions when the appliance is shutdown and booted,
        // because below calls' disconnection logic may not work.
        logger.debug(e);
        // Failed passes also advance the elapsed time, so a rebooting appliance still uses up the
        // budget.
        timeDelta = System.currentTimeMillis() - tStart;
        try
        {
            // if we were logged in, then log out automatically
            if(loggedIn)
            {
                loggedIn = false;
                logoutAppliance(username, password);
            }
        }
        catch(Exception ex)
        {
          logger.debug(ex);
        }
      }
    }
  
    logger.debug("waitForClusterOp() timed out after "+(timeDelta/1000)+" seconds.");
    return false;
  }
  
  /*
   * CMM cmd to kick off backup processing on device. 
   * Parameter key: Unique key used for validation purpose
   * Returns the result code reported by the device.
   */
  public static int requestBackup(String key) throws Exception 
  { 
    // The XML-RPC path returns 0 without contacting the appliance.
    logger.debug("in requestBackup()");
    int res = 0;
    
    if(useXmlRpc)
    {
      res = 0;
    }
    else
    {
      DataContainer dcInput = null; 
      // A null key sends the request without data.
      if (key != null)
      {
        dcInput = new DataContainer();
        dcInput.addElement("key", key);
      }
      Messanger msg = processMessage(dcInput, 4, 101);
      DataContainer dc = msg.getReturnDC();
      logger.debug(dc);
      // result must be present in the reply, or DataNotFoundException is thrown.
      res = dc.getInt("result");
    }
    logger.debug("done requestBackup()");
    return res;
  }

  /*
   * CMM cmd to get status of backup on device.
   * Returns
   *   int: Status of backup procedure in percentage, or -1 if the backup failed
   */
  public static int checkBackupInfo() throws Exception
  { 
    logger.debug("in checkBackupInfo()");
    
    // The XML-RPC path reports 100 at once without a request.
    if(useXmlRpc)
    {
      return 100;
    }
    
    DataContainer dc = new DataContainer();
    // info-type 4 is sent with package 4, PDU 100; percentage is read only when status is 0.
    dc.addElement("info-type", 4);
    Messanger msg = processMessage(dc, 4, 100);
    DataContainer dcInput = msg.getReturnDC();
    
    int status = dcInput.getInt("status");
    logger.debug("done checkBackupInfo()");
    if(status == 0) 
      return dcInput.getInt("percentage");
    return -1;
  }
  
  /*
   * Backup of the appliance device.
   * parameter: backupDir
   *   String: the backup directory path name.
   */
  public static void downloadBackup(String backupDir, byte[] imageHeader, String skey,
      MessangerCallback callback) throws Exception
  {
    logger.debug("in downloadBackup()");
    // The XML-RPC branch sends skey as the password and passes the callback for progress.
    if (useXmlRpc)
    {
      WgXmlRpcRequest req = WgXmlRpcRequest.createBackupRequest(backupDir);
      req.addParam("password", skey);
      req.setXmlResponse(false);
      Messanger msg = Messanger.processMessage(rsServer, req, callback);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();
    }
    else
    {
        DataContainer dcInput = new DataContainer();
        // The package/PDU branch instead attaches imageHeader and lets downloadFiles write into
        // backupDir.
        dcInput.setImageHeader(imageHeader);

        Messanger.downloadFiles(rsServer, dcInput,
                                4,
                                104,
                                backupDir);
    }
    logger.debug("done downloadBackup()");
  }
  /*
   * Upload a firebox image file to appliance and put it in certain dir
   * Params:
   * 	String restorDir: path of the image file.
   * 	int imgType: number of bytes to skip.
   * 	String imgPwd: image password.
   * Returns: 
   *  - boolean:  True when appliance needs reset False otherwise.
   *
   */
  public static boolean uploadImage(MessangerCallback msgCallback, String restorDir, int imgType,
          String imgPwd) throws Exception 
  {
    logger.debug("in uploadImage()");
    boolean reset_needed = false;
    if(useXmlRpc)
    {
        WgXmlRpcRequest req = WgXmlRpcRequest.createRestoreRequest(restorDir);
        // The password is Base64 of the bytes of imgPwd in the platform default charset; imgPwd
        // must be non-null.
        req.addParam("password", Base64.encode(imgPwd.getBytes()));
        req.setWantsReturnCode(true);
        req.setXmlResponse(false);
        Messanger msg = Messanger.processMessage(rsServer, req, msgCallback);
        WgXmlRpcResponse res = msg.getXmlRpcResponse();
        // Code 101 triggers a reboot and returns true, 200 returns false without a reboot, and any
        // other code throws with the code and error text.
        if(res.getReturnCode() == 101) {
            // successful restore image and will trigger reboot
           reset_needed = true;
           rebootAppliance(msgCallback);
        }
        else if(res.getReturnCode() != 200) {
        // do not proceed
        throw new MessangerException("An error occured while upgrading the device ("
              + "code=" + res.getReturnCode() + "): " + res.getErrorStr(),
              4);
        }
    }
    else
    {
        DataContainer dcInput = new DataContainer();
        // imgType becomes the number of bytes to skip; this branch always returns false.
        dcInput.setBytesToSkip(imgType);
        Messanger.uploadFiles(rsServer, msgCallback, dcInput,
                4,
                105, restorDir);
    }
    return reset_needed;
    
  }
  /*
   * RestoreImage on device with certain image file name.
   * params:fullPath - name of image file within the device to restore from
   */
  public static int restoreImage(String fullPath, MessangerCallback restoreListener) throws Exception
  {
    logger.debug("in restoreImage()");
    int result = 0;
    // The XML-RPC path returns 0 without any request and the listener is not used.
    if(useXmlRpc)
    {
        result = 0; // success;
    }
    else
    {
        DataContainer dcInput = new DataContainer();
        dcInput.addElement("key", fullPath);
        // Package 4, PDU 102 carries the path under key; result must be present in the reply.
        Messanger msg = processMessage(dcInput, 4, 102);
        DataContainer dc = msg.getReturnDC();
    
        result = dc.getInt("result"); // 0 -- success;
    }
    logger.debug("done restoreImage()");
    return result;
  }
  
  public static void changePassphrases(String oldPass, String statusPass, String adminPass)
  throws Exception
  {
    // A null passphrase skips that account; both accounts use the same old passphrase.
    if (useXmlRpc)
    {
      if (statusPass != null)
      {
        WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/user/change_password");
        req.addParam("user", "status");
        req.addParam("old", oldPass);
        req.addParam("new", statusPass);
        req.setXmlResponse(false);
        // The reply is not read, so the method does not wait on a response that may not arrive.
        Messanger msg = Messanger.processMessage(rsServer, req);
        // we may not get a response to this
      }
      if (adminPass != null)
      {
        WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/user/change_password");
        req.addParam("user", "admin");
        req.addParam("old", oldPass);
        req.addParam("new", adminPass);
        req.setXmlResponse(false);
        Messanger msg = Messanger.processMessage(rsServer, req);
        // we may not get a response to this
      }
    }
    else
    {
      DataContainer dc = null;

      if(statusPass != null) 
      {
        dc = new DataContainer();
        dc.addElement("name", "status");
        // Fetches the account record by name with PDU 302, then sends the same container back with
        // the new password through PDU 305.
        Messanger msg = processMessage(dc, 4, 302);
        // The lookup reply is reused as the update request, so every field it returned travels
        // back with the new password.
        dc = msg.getReturnDC();
        dc.addElement("password", statusPass);
        msg = processMessage(dc, 4, 305);
        // we'll ignore the response in the event it doesn't exist
      }
  
      if(adminPass != null) 
      {
        dc = new DataContainer();
        dc.addElement("name", "admin");
        Messanger msg = processMessage(dc, 4, 302);
        dc = msg.getReturnDC();
        dc.addElement("password", adminPass);
        msg = processMessage(dc, 4, 305);
        // we'll ignore the response in the event it doesn't exist
      }
  
      // save the passphrases
      processMessage(null, 1, 211);
    }
  }
  
  /*
   * Upgrade the appliance device.
   * filename: abs path of the upgrade file.
   */
  public static boolean upgrade(String filename, MessangerCallback callback) throws Exception {
	  // Defaults: preUpdate and postUpdate are called, no backup parameter is added and no USB
	  // image is used.
	  return upgrade(filename, callback, false, "", null);
  }
  public static boolean upgrade(String filename, MessangerCallback callback, boolean needHtmlParser, String type, String usbPassword) throws Exception 
  {
    logger.debug("in upgrade()");
    // Starts true, so the package/PDU branch always returns true.
    boolean reset_needed = true;
    
    if(useXmlRpc)
    {
        WgXmlRpcResponse res = null;
        try
        {
        	// preUpdate and postUpdate are paired: the second runs on every path after the first
        	// except the 101 reboot.
        	if(!needHtmlParser) {
                preUpdate(); //call preupdate api before upgrade
        	}
            WgXmlRpcRequest req = WgXmlRpcRequest.createUpgradeRequest(filename);
            // backup is added only for a non-empty type, and usb=1 with the Base64 password only
            // for a non-empty usbPassword.
            if (type != null && !type.isEmpty()) {
                req.addParam("backup", type);
              }
              if (usbPassword != null && !usbPassword.isEmpty()) {
            	req.addParam("usb", Integer.valueOf(1));
            	req.addParam("password", Base64.encode(usbPassword.getBytes()));
              }
            req.setWantsReturnCode(true);
            req.setXmlResponse(false);
            Messanger msg = Messanger.processMessage(rsServer, req, callback);
            res = msg.getXmlRpcResponse();
        }
        catch(Exception e)
        {
        	// If postUpdate itself throws here, that exception replaces the original send failure.
        	if(!needHtmlParser) {
	            postUpdate(); //call postupdate api so appliance retains admin passwords
        	}
            throw e;
        }
        // Code 101 reboots and returns true; 200 runs postUpdate and returns false; 402 throws the
        // localized LS error and other codes a message with the code.
        if(res.getReturnCode() == 101) {
              // successful update and will trigger reboot
              reset_needed = true;
              rebootAppliance(callback);
        }
        else {
        	reset_needed = false;
        	if(!needHtmlParser) {
	            postUpdate(); //call postupdate api so appliance retains admin passwords
        	}
            // handle access issues with it being LS related
            if(res.getReturnCode() == 402)
            {
                throw new MessangerException(invalidLSError, 4);
            }
            // do not proceed
            else if(res.getReturnCode() != 200)
            {
                throw new MessangerException("An error occurred in the upgrade process (code="
                          + res.getReturnCode() + "). " + res.getErrorStr(), 4);
            }
        }
    }
    else
    {
        // Package 4, PDU 11 is sent first as a plain request, then the file goes through
        // uploadFiles with package 4, PDU 3 and no callback.
        processMessage(null, 4, 11);

        // upgrade the device -- this is where the reboot
        // hammer falls upon the device.
        Messanger.uploadFiles(rsServer, null, 4, 3, filename);
    }
    logger.debug("done upgrade()");
    return reset_needed;
  }
    
  public static boolean precheckUpgradeClusterOp(String targetIp, String username, 
          String password, String sid, MessangerCallback callback) 
  {
    // Logs in to targetIp, reads the cluster manager status, logs out, then checks the precheck
    // value; this repoints rsServer at targetIp.
    logger.debug("in precheckUpgradeClusterOp()");
    boolean succ = false;
    boolean loggedIn = false;

    int precheck = 0;
    try 
    {
      // try an login
      setApplianceIp(targetIp);
      loginAppliance(username, password, sid, 0);
      loggedIn = true;

      // send an XMLRPC command
      WgXmlRpcRequest reqgs = WgXmlRpcRequest.createStatusRequest("/cluster/manager/status");
      Messanger msggs = Messanger.processMessage(rsServer, reqgs);
      WgXmlRpcResponse resgs = msggs.getXmlRpcResponse();

      // log out
      logoutAppliance(username, password);
      loggedIn = false;

      // The value is read after logout, so a read failure goes to the catch with loggedIn already
      // false.
      precheck = resgs.getInt("/cluster/manager/status/upgrade/precheck");
    }
    catch (Exception e) {
      logger.debug(e);
      try 
      {
        // if we were logged in, then log out automatically
        if (loggedIn) 
        {
          loggedIn = false;
          logoutAppliance(username, password);
        }
      }
      catch (Exception ex) 
      {
        logger.debug(ex);
      }
    }
    // zero if nothing went wrong
    if(precheck == 0) 
    {
      succ = true;
    }
    
    logger.debug("done precheckUpgradeClusterOp()");
    return succ;
  }
  
  /*
   * Upgrade all devices working in cluster.
   * filename: abs path of the upgrade file.
   */
  public static void upgradeCluster(String filename, String mid, MessangerCallback callback) throws Exception 
  {
    logger.debug("in upgradeCluster()");
    // mid is sent only when non-empty; without it the request carries just the file.
    WgXmlRpcRequest req = WgXmlRpcRequest.createClusterUpgradeRequest(filename);
    if (mid != null && mid.length() > 0)
    {
      req.addParam("member_id", mid);
    }
    req.setWantsReturnCode(true);
    req.setXmlResponse(false);

    Messanger msg = Messanger.processMessage(rsServer, req, callback);
    WgXmlRpcResponse res = msg.getXmlRpcResponse();
    // Code 101 reboots the appliance and returns normally; 200 also returns normally, other codes
    // throw.
    if(res.getReturnCode() == 101) {
      // successful update and will trigger reboot
      rebootAppliance(callback);
    }
    // handle access issues with it being LS related
    else if(res.getReturnCode() == 402)
    {
        throw new MessangerException(invalidLSError, 4);
    }
    // cluster member not valid for pushing new image
    else if(res.getReturnCode() == INVALID_CLUSTER_MEMBER_STATUS) {
        // Builds the message from the member list nested under precheck_error in the error XML.
        String errInfo = parseClusterMemberError(res.getReturnCode(), res.getErrorStr(), 
            "/precheck_error");
        throw new MessangerException(errInfo, 4);
    }
    // do not proceed
    else if(res.getReturnCode() != 200)
    {
      // When the error text uses the error msg attribute form, only its value is shown; otherwise
      // the code and raw text are.
      String err = stripHTML(res.getErrorStr());
      if(err != null)
        throw new MessangerException("An error occurred in the upgrade process. " + err,
            4);
      else
        throw new MessangerException("An error occurred in the upgrade process (code="
          + res.getReturnCode() + "): " + res.getErrorStr(), 4);
    }
    logger.debug("done upgradeCluster()");
  }
  
  /**
   * Removes every copy of the opening and closing markers, so '<error msg="disk full" />' becomes
   * 'disk full'; returns null when either marker is missing, which makes upgradeCluster fall back
   * to the code-based message.
   */
  private static String stripHTML(String errStr)
  {
      String err = null;
      if (errStr != null && errStr.indexOf("<error msg=\"") != -1 && errStr.indexOf("\" />") != -1 )
      {
          errStr = errStr.replace("<error msg=\"", "");
          err = errStr.replace("\" />", "");
      }
      return err;
  }
  
  private static String parseClusterMemberError(int errCode, String errMsg, String xPath)
  {
      String parsedMsgs = null;
      try {
          StringReader reader = new StringReader(errMsg);
          SAXBuilder builder = new SAXBuilder();
          // External entities and external DTD loading are turned off before the appliance's error
          // text is parsed.
          builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
          builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          Document doc = builder.build(reader);
          XPath xpath = null;
          List nodeList = null;
          // The caller's prefix is joined to the member list path, so /precheck_error selects
          // /precheck_error/member_list/member.
          xpath = XPath.newInstance(xPath + "/member_list/member");
          nodeList = xpath.selectNodes(doc);
          for (int i = 0; i < nodeList.size(); i++) {
              Element fileElement = (Element) nodeList.get(i);
              String mid = fileElement.getChildText("name");
              if(errCode == INVALID_CLUSTER_MEMBER_STATUS)
              {
                  // Returns at the first member whose state is not 14, naming only that member;
                  // later members are not checked.
                  int state = Integer.parseInt(fileElement.getChildText("state"));
                  // 14 is the running state
                  if(state != 14) 
                  {
                    Object[] filters = new Object[1];
                    filters[0] = mid;
                    String s = MessageFormat.format(invalidClusterMemberState, filters);
                    return s;
                  }
              }
          }
      } 
      catch (Exception e) {
          // Parse or number errors are only logged, and null is returned.
          CommLogger.printStackTrace(e);
      }
      return parsedMsgs;
  }

  /**
   * Notify the Appliance of the Mgmt Portal update process, to preserve admin passwords
   */
  public static void preUpdate() throws Exception
  {
      // Always XML-RPC; upgrade calls this before sending the image unless needHtmlParser is set.
      WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/system/preupdate");
      req.setXmlResponse(false);
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();
  }

  /**
   * Notify the Appliance of the Mgmt Portal update process completition, to reset admin passwords
   */
  public static void postUpdate() throws Exception
  {
      // Counterpart of preUpdate; upgrade calls it on every outcome except the 101 reboot.
      WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/system/postupdate");
      req.setXmlResponse(false);
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();
  }

  /**
   * Package 4, PDU 525 is the same message getHAStatus sends; true only when enabled is 1 and
   * is_primary is not 1.
   */
  public static boolean isActiveSecondary() throws Exception
  {	  if(useXmlRpc == true)
	  {
	      // XML-RPC appliances are never reported as active secondary
	      return false;
	  }
      
      Messanger msg = processMessage(null, 4, 525);
      DataContainer dc = msg.getReturnDC();
      boolean ha_enabled = dc.getInt("enabled") == 1;
      boolean is_primary = dc.getInt("is_primary") == 1;
      if (ha_enabled && !is_primary)
          return true;
      else
          return false;
  }
  
  public static DataContainer getDropInModeStatus() throws Exception 
  {
    if (useXmlRpc)
    {
      // The XML-RPC branch builds a container with drop-in-mode 0 instead of querying the
      // appliance.
      DataContainer dc = new DataContainer();
      dc.addElement("drop-in-mode", 0);
      return dc;
    }
    else
    {
        Messanger msg = processMessage(null, 4, 831);
        return msg.getReturnDC();
    }
  }
  
  public static DataContainer getHAStatus() throws Exception 
  {
    if (useXmlRpc)
    {
      // The XML-RPC branch builds a container with enabled 0 instead of querying.
      DataContainer dc = new DataContainer();
      dc.addElement("enabled", 0);
      return dc;
    }
    else
    {
        Messanger msg = processMessage(null, 4, 525);
        return msg.getReturnDC();
    }
  }
  
  /**
   * Returns true if DVCP Client is enabled in appliance XML
   * */
  public static boolean isDvcpClientEnabled() throws Exception 
  {
    boolean dvcpEnabled = false;
    // Only the XML-RPC branch queries; the package/PDU path returns false.
    if (useXmlRpc)
    {
        logger.debug("in isDvcpClientEnabled()");
        WgXmlRpcRequest req = WgXmlRpcRequest.createConfigGetRequest("/profile/system-parameters/dvcp-client/enabled");
        Messanger msg = Messanger.processMessage(rsServer, req);
        WgXmlRpcResponse res = msg.getXmlRpcResponse();
        dvcpEnabled = res.getBoolean("enabled");
        logger.debug("done isDvcpClientEnabled()");
      
    }
    return dvcpEnabled;
  }
  
  
  /**
   * Compares account_admin in the login result's e_right and b_right sub-containers: e_right 1
   * with b_right 2 gives true, both 2 gives false; a missing sub-container or key throws.
   */
  public static boolean requireToKillReadWriteSession(DataContainer dcResult) throws Exception 
  {
    DataContainer dc = null;
    dc = dcResult.getDataContainer("e_right");
    int account_admin = dc.getInt("account_admin");
    dc = dcResult.getDataContainer("b_right");
    int b_account_admin = dc.getInt("account_admin");
    
    if ((b_account_admin == 2) && //kill other session only when a new RW session follows RW. 
        (account_admin != b_account_admin)) { //else if the session is R/W we should JUST kill it no need to kill anybody else sessions
      return true;
    }
    return false;
  }

  public static ArrayList getReadWriteSession() throws Exception 
  {
    logger.debug("in getReadWriteSession()");
    ArrayList columnData = new ArrayList();
    
    // Package/PDU only: scans no_sessions entries from package 4, PDU 321 and stops at the first
    // with account_admin 2, so the list is empty or exactly [name, source IP].
    if (!useXmlRpc) 
    {
        Messanger msg = processMessage(null, 4, 321);
        DataContainer dc = msg.getReturnDC();
        int noSessions = dc.getInt("no_sessions");
        DataContainer sessions = dc.getDataContainer("sessions");
        for(int i = 0; i < noSessions; i++)
        {
            DataContainer session = sessions.getDataContainer(i);
            int account_admin = session.getInt("account_admin");
            if (account_admin == 2)
            { 
                String loginName = session.getString("name");
                String loginIp = session.getString("src_ip");
                columnData.add(loginName);
                columnData.add(loginIp);
                break;
            } 
        }
    }
    logger.debug("done getReadWriteSession() list.size():" + columnData.size());
    return columnData;
  }

  /**
   * Sends the peer_sid from the login result as package 1, PDU 4; every exception is swallowed, so
   * the caller cannot tell whether the session was ended.
   */
  public static void killReadWriteSession(DataContainer loginDC) {
    logger.debug("in killReadWriteSession()");
    if (loginDC == null) {
      logger.error("DataContainer returned from loggin in is NULL");
      return;
    }

    if (!useXmlRpc) 
    {
      try {
        String peer_name = loginDC.getString("peer_sid");
        logger.debug("Kill previous login: " + peer_name);
        DataContainer dc = new DataContainer();
        dc.addElement("peer_sid", peer_name);
        Messanger msg = processMessage(dc, 1, 4);
      } 
      catch (DataNotFoundException e) 
      {
        // do not do anything, error will redundent.
      } 
      catch (Exception e3) 
      {
        // do not do anything
      }
      
    }
    logger.debug("done killReadWriteSession()");
  }
  
  /**
   * Only package 4 qualifies, with the four PDUs whose replies processMessage fetches as file
   * contents.
   */
  private static boolean isDownloading(int packageNumber, int pduNumber) {
    if(packageNumber == 4) {
      if(pduNumber == 111 || pduNumber == 112 ||
         pduNumber == 342 || pduNumber == 113)
        return true;
    }

    return false;
  }

  /**
   * Only package 4 qualifies; these PDUs make processMessage cast the container and upload its
   * XML.
   */
  private static boolean isUploading(int packageNumber, int pduNumber) {
    if(packageNumber == 4) {
      if(pduNumber == 3 || pduNumber == 133 ||
         pduNumber == 331 || pduNumber == 341 ||
         pduNumber == 343)
        return true;
    }

    return false;
  }

  public static String getApplianceVersion() throws Exception 
  {

    logger.debug("in getApplianceVersion()");
    
    String msgStr = "";
    
    if (useXmlRpc) 
    {
      WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest("/system/info");
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();
      String version = res.getString("/system/info/version");
      // Cuts the version before the first B and also drops the character in front of it, so
      // 12.5.1.B123 gives 12.5.1.
      int idx = version.indexOf('B');
      if(idx >= 0)
          version = version.substring(0, idx-1);
      msgStr = version;
    } 
    else 
    {
      Messanger msg = processMessage(null, 4, 201);
      DataContainer dc = msg.getReturnDC();
      msgStr = dc.getString("version");
      // A null package/PDU version becomes the empty string.
      if (msgStr == null)
        msgStr = "";
    }
    
    logger.debug("done getApplianceVersion()");
    return msgStr;
  }
  
  /**
   * Return a DC that consists of the following:
   * version
   * patch
   * name
   * contact
   * location
   * sn
   * @return
   * @throws Exception
   */
  public static DataContainer getApplianceInfo() throws Exception {
    logger.debug("in getApplianceInfo()");
    DataContainer dc = null; 
    // Both branches yield the keys listed above; the package/PDU branch uses the same package 4,
    // PDU 201 message as getApplianceVersion.
    if (useXmlRpc) {
        dc = getApplianceInfoXmlRpc();
    } else {
        Messanger msg = processMessage(null, 4, 201);
        dc = msg.getReturnDC();
    }
    logger.debug("done getApplianceInfo()");
    return dc;
  }

  public static DataContainer getApplianceDxcpInfoXmlRpc()
  {
    // Returns null on the package/PDU path, and also when the request throws, since dc is created
    // only after the reply arrives.
    if (useXmlRpc == false)
    {
      return null;
    }

    WgXmlRpcResponse res = null;
    DataContainer dc = null;

    try
    {
      WgXmlRpcRequest req = WgXmlRpcRequest.createConfigGetRequest("/profile/system-parameters/dxcp-client");
      Messanger msg = Messanger.processMessage(rsServer, req);
      res = msg.getXmlRpcResponse();
      dc = new DataContainer();

      // Without an enabled tag in the raw reply, enabled is set to false and client-id to the
      // empty string.
      if(res != null && res.getRawResult().indexOf("<enabled>") != -1)
      {
          dc.addElement("enabled", res.getString("dxcp-client/enabled"));
          dc.addElement("client-id", res.getString("dxcp-client/client-id"));
      }
      else
      {
        dc.addElement("enabled", "false");
        dc.addElement("client-id", "");
      }
    }
    catch(Exception e) 
    { 
    }

    return dc;
  }

  /**
   * Given an appliance connection and XPATH-like path value, the commands returns the XML element represented
   * by the path.  The caller needs to know the XML very well and know how the response will look as a result 
   * of the query.
   */
  public static String getApplianceConfigXml(String path)
  {
      // Returns null on the package/PDU path or for a null path; only MessangerException is caught
      // here.
      if (useXmlRpc == false || path == null)
        return null;
      WgXmlRpcResponse res = null;
      String result = null;

      try {
          WgXmlRpcRequest req = WgXmlRpcRequest.createConfigGetRequest(path);
          req.setXmlResponse(false);
          Messanger msg = Messanger.processMessage(rsServer, req);
          res = msg.getXmlRpcResponse();
          if (res != null) {
              result = res.getRawResult();
          }
      } catch (MessangerException e) {
          // an unsupported request simply yields null
      }
      return result;
  }
  
  /**
   * Return an info dc populated with values from an Xml Rpc response.
   * @return
   * @throws Exception
   */
  private static DataContainer getApplianceInfoXmlRpc() throws Exception {
      // providing appliance information requires multiple commands on the device
      DataContainer dc = new DataContainer();
      // Needs two requests: name, contact and location come from the device-conf config, while
      // version, model and serial come from the system info status.
      WgXmlRpcRequest config = WgXmlRpcRequest.createConfigGetRequest("/profile/system-parameters/device-conf");
      WgXmlRpcResponse res2 = Messanger.processMessage(rsServer, config).getXmlRpcResponse();
      dc.addElement("name", res2.getString("device-conf/system-name"));
      dc.addElement("contact", res2.getString("device-conf/system-contact"));
      dc.addElement("location", res2.getString("device-conf/location"));
      WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest("/system/info");
      WgXmlRpcResponse res = Messanger.processMessage(rsServer, req).getXmlRpcResponse();
      dc.addElement("version", res.getString("/system/info/version"));
      // The model is stored under the key package, and patch is always empty on this path.
      dc.addElement("package", res.getString("/system/info/model"));
      dc.addElement("sn", res.getString("/system/info/serial"));
      dc.addElement("patch", "");

      return dc;
  }
  
  private static void saveFile(byte[] fileBytes, String dir) throws IOException {
    // Replaces any existing file at the path named by dir.
    FileOutputStream fout = new FileOutputStream(dir);
    fout.write(fileBytes, 0, fileBytes.length);
    fout.close();
  }
  /**
   * Upload a custom logo to the appliance.
   * @throws Exception 
   *
   */
  public static WgXmlRpcResponse uploadCustomLogo(String path, MessangerCallback callback) throws Exception {
    logger.debug("in uploadCustomLogo()");
    WgXmlRpcResponse res = null;
    try
    {
      WgXmlRpcRequest req = WgXmlRpcRequest.createUploadLogoRequest(path);
      // Asking for the return code lets the code below check it: 402 throws the localized LS
      // error, other non-200 codes throw with code and text, and the response is returned only on
      // 200.
      req.setWantsReturnCode(true);
      req.setXmlResponse(false);
      Messanger msg = Messanger.processMessage(rsServer, req, callback);
      res = msg.getXmlRpcResponse();
    }
    catch(Exception e)
    {
      throw e;
    }

    // handle access issues with it being LS related
    if(res.getReturnCode() == 402)
    {
        throw new MessangerException(invalidLSError, 4);
    }
    // do not proceed
    else if(res.getReturnCode() != 200)
    {
      throw new MessangerException("An error occured while uploading the custom image ("
          + "code=" + res.getReturnCode() + "): " + res.getErrorStr(),
          4);
    }
    logger.debug("done upgrade()");
    return res;
  }
  
  /**
  * Upload the authentication portal logo to the appliance.
  */
  public static void uploadAuthPortalLogo(String path, MessangerCallback callback) throws Exception 
  {
    logger.debug("in uploadAuthPortalLogo()");
    WgXmlRpcResponse res = null;
    try 
    {
      // Same code checks as uploadCustomLogo, but nothing is returned.
      WgXmlRpcRequest req = WgXmlRpcRequest.createUploadAuthPortalLogoRequest(path);
      req.setWantsReturnCode(true);
      req.setXmlResponse(false);

      Messanger msg = Messanger.processMessage(rsServer, req, callback);
      res = msg.getXmlRpcResponse();
    }
    catch(Exception e) {
      throw e;
    }

    // handle access issues with it being LS related
    if(res.getReturnCode() == 402) {
        throw new MessangerException(invalidLSError, 4);
    }
    
    // do not proceed
    else if(res.getReturnCode() != 200)
    {
      throw new MessangerException("An error occured while uploading the custom image ("
          + "code=" + res.getReturnCode() + "): " + res.getErrorStr(),
          4);
    }
    logger.debug("done upgrade()");
  }

  public static void uploadLogonBannerLogo(String path, MessangerCallback callback) throws Exception {
    logger.debug("in uploadLogonBannerLogo()");
    WgXmlRpcResponse res = null;
    try
    {
      // Same flow and code checks as uploadAuthPortalLogo with the logon banner request.
      WgXmlRpcRequest req = WgXmlRpcRequest.createUploadLogonBannerLogoRequest(path);
      req.setWantsReturnCode(true);
      req.setXmlResponse(false);

      Messanger msg = Messanger.processMessage(rsServer, req, callback);
      res = msg.getXmlRpcResponse();
    }
    catch(Exception e)
    {
      throw e;
    }

    // handle access issues with it being LS related
    if(res.getReturnCode() == 402)
    {
        throw new MessangerException(invalidLSError, 4);
    }
    // do not proceed
    else if(res.getReturnCode() != 200)
    {
      throw new MessangerException("An error occured while uploading the custom image ("
          + "code=" + res.getReturnCode() + "): " + res.getErrorStr(),
          4);
    }
    logger.debug("done upgrade()");
  }
  
  /**
   * Uploads the given client file and sends it to the appliance portal.
   * @throws Exception 
   */
  public static void uploadClientlessVpnFileOp(String path, String type, 
      String windows, MessangerCallback callback) throws Exception 
  {
      
    logger.debug("in uploadClientlessVpnFileOp()");
    WgXmlRpcResponse res = null;
    String msgStrRes = null;
    try
    {
      // Two steps: upload the local file, then pass the appliance-side path from the upload reply
      // to the portal customize action.
      WgXmlRpcRequest req = WgXmlRpcRequest.createUploadRequest(path);
      Messanger msg = Messanger.processMessage(rsServer, req);
      msgStrRes = msg.getReturnMsgStr();

      Hashtable params = new Hashtable();
      params.put("type", type);
      params.put("file", msgStrRes);
      // appname is added only for a non-empty windows value.
      if(windows != null && !windows.isEmpty())
      {
        params.put("appname", windows);
      }
      req = WgXmlRpcRequest.createActionRequest("/portal/customize", params);
      req.setXmlResponse(false);
      msg = Messanger.processMessage(rsServer, req);
      res = msg.getXmlRpcResponse();
    }
    catch(Exception e) {
      throw e;
    }


    logger.debug("done uploadClientlessVpnFileOp()");
  }

  public static ImageIcon getLogonBannerCustomLogo()
  {
    logger.debug("in getLogonBannerCustomLogo");
    ImageIcon image = null;

    try {
      Hashtable params = new Hashtable();
      params.put("type", "custom");
      // The image bytes come back as the result bytes; if ImageIO cannot decode them, read returns
      // null and the resulting exception leaves the icon null.
      WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/system/logo_download", params);
      req.setXmlResponse(false);
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();

      ByteArrayInputStream fis = new ByteArrayInputStream(res.getResultBytes());
      // Scaled to 200 by 65 pixels before wrapping in an ImageIcon.
      image = new ImageIcon(ImageIO.read(fis).getScaledInstance(200, 65, 4));
    } 
    catch (Exception e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
    logger.debug("done getLogonBannerCustomLogo()");
    return image;
  }
  
  public static ImageIcon getLogonBannerDefaultLogo()
  {
    logger.debug("in getDefaultLogonBannerLogo");
    ImageIcon image = null;
    try {
      Hashtable params = new Hashtable();
      params.put("type", "default");
      // Same download and scaling as the custom logo, asking for the default type.
      WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/system/logo_download", params);
      req.setXmlResponse(false);
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();

      ByteArrayInputStream fis = new ByteArrayInputStream(res.getResultBytes());
      image = new ImageIcon(ImageIO.read(fis).getScaledInstance(200, 65, 4));
    } 
    catch (Exception e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
    logger.debug("done getDefaultLogonBannerLogo()");
    return image;
  }

  public static HashMap validateDynamicRouting(String proto, String config) 
  throws Exception {
      WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/dynroute/check");
      req.addParam("proto", proto);
      req.addParam("config", config);
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();

      HashMap<String, Object> vres = new HashMap<String, Object>();

      // code is always set; 1 adds lineno and the trimmed line, 2 adds reason, and other codes
      // leave only code.
      int code = res.getInt("/dynroute/check/code");
      vres.put("code", code);
      if(code == 1)
      {
          String lineno = res.getString("/dynroute/check/lineno");
          if(lineno != null)
              vres.put("lineno", lineno);
          String line = res.getString("/dynroute/check/line");
          if(line != null)
              vres.put("line", line.trim());
      }
      else if(code == 2)
      {
          String reason = res.getString("/dynroute/check/reason");
          if(reason != null)
              vres.put("reason", reason);
      }

      return vres;
  }


  /**
   * Returns the number of physical interfaces on the device
   */
  public static int getPhysIntfNum() 
  throws Exception 
  {
      // Stays 0 when the appliance answers with a MessangerException of type 130.
      int count = 0;

      // this will not work for all old versions of firebox so we return 0 if an exception is thrown

      try {
          WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest("/network/interface_count");
          req.addParam("type", "physical");
          Messanger msg = Messanger.processMessage(rsServer, req);
          WgXmlRpcResponse res = msg.getXmlRpcResponse();
          count = res.getInt("/network/interface_count");
      }
      // Note: with old versions of firebox, we may get a FLOW_EXCEED error -- so for this information, that perfectly acceptable
      // response just means the xml path we are looking for isn't supported
      catch(MessangerException e)
      {
          // Any other exception type is rethrown to the caller.
          if(e.getType() != 130)
          {
            throw e;
          }
      }

      return count;
  }


  /**
   * Get the active administrators and backup administrators.
   * Returns two lists of user ids: [0] administrators, [1] backup administrators.
   * @throws Exception 
   */
  public static ArrayList<String>[] getAdminSessions() throws Exception 
  {
      logger.debug("in getAdminSessions()");

      // Index 0 collects administrators and index 1 backup administrators; both lists exist even
      // when empty.
      ArrayList<String>[] retVal = new ArrayList[2];

      ArrayList<String> admins = new ArrayList<String>();
      ArrayList<String> bkAdmins = new ArrayList<String>();
      retVal[0] = admins;
      retVal[1] = bkAdmins;

      Messanger msg = null;
      WgXmlRpcRequest req = null;
      WgXmlRpcResponse res = null;

      // get info on existing authenticated users
      Hashtable qualifiers = new Hashtable();
      qualifiers.put("type", 6);

      Hashtable qualifiers2 = new Hashtable();
      qualifiers2.put("type", 12);

      // Two authentication list queries, type 6 and type 12, go in one request, and their users
      // come back in one list.
      req = WgXmlRpcRequest.createStatusRequest(
              new String[]{"/authentication/list", "/authentication/list"},
              new Hashtable[]{qualifiers, qualifiers2} );

      msg = Messanger.processMessage(rsServer, req);
      res = msg.getXmlRpcResponse();

      List userList = res.getList("/authentication/list/user");
      for(int i = 0; i < userList.size(); i++)
      {
          Element userElement = (Element)userList.get(i);
          // A priv_granted value other than 2 or 4 is ignored; a missing or non-numeric value
          // throws NumberFormatException.
          int access_type = Integer.parseInt(userElement.getChildText("priv_granted"));
          String user_id = userElement.getChildText("user_id");
  
          // 2 is a backup administrator, 4 an administrator
          if(access_type == 2)
          {
              bkAdmins.add(user_id);
          }
          else if(access_type == 4)
          {
              admins.add(user_id);
          }
      }

      return retVal;
  }

  /**
   * Returns the raw list of swappable interface modules on the device.
   */
  public static String getDeviceSwapIfModuleInfo() throws Exception 
  {
      logger.debug("in getDeviceSwapIfModuleInfo()");

      // get info on existing interface module types
      WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest("/system/swap_intf_module_list");
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();

      // Returned as raw text for the caller to parse.
      return res.getRawResult();
  }


  public static boolean isPptpEnabledInDevice() throws MessangerException
  {
    boolean hasPptpEnabled = false;
    try{

      // The management API is initialized first and then queried with a get at the PPTP xpath.
      WgXmlRpcRequest req = WgXmlRpcRequest.createMgmtApiRequest("init");
      req.setXmlResponse(false);
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();

      req = WgXmlRpcRequest.createMgmtApiRequest("get");

      req.addParam("xpath","/profile/system-parameters/pptp");    
      msg = Messanger.processMessage(rsServer, req);
      res = msg.getXmlRpcResponse();

      hasPptpEnabled = res.getBoolean("/pptp/pptp-enabled"); 
    }
    catch(DataNotFoundException dnfe)
    {
      // A missing field is logged and false returned; any other failure becomes a
      // MessangerException of type 4 with an empty message.
      logger.error("Cannot locate the pptp field.");
    }
    catch (Exception e) {
      throw new MessangerException("", 4);
    }
    return hasPptpEnabled;
  }


  /**
   * Calls the dimension status get equivalent xmlrpc command to determine if the
   * API token is required for the appliance registration.
   * 
   * @return true if a token is required, false otherwise
   * */
  public static boolean tokenRequired() throws Exception {
      boolean connectable = false;
      try {
          // Value 1 means a token is required; a type 130 MessangerException gives false and a
          // missing field gives true.
          WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest("/dimension/info");
          Messanger msg = Messanger.processMessage(rsServer, req);
          WgXmlRpcResponse res = msg.getXmlRpcResponse();

          connectable = (res.getInt("/dimension/info/token_required") == 1);
      } catch(MessangerException e) {
          if(e.getType() != 130) {
            throw e;
          }
      } catch(DataNotFoundException dnf) {
    	  // a missing token_required value is treated as a token being required
   		  connectable = true;

      }
      return connectable;
  }
    
  /**
   * Calls the dimension status get equivalent xmlrpc command to determine if the
   * device is registered with dimension or currently registering with dimension.
   */
  public static boolean isRegisteredWithDaas() throws Exception
  {
      boolean registered = false;
      try {
          WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest("/dimension/info");
          Messanger msg = Messanger.processMessage(rsServer, req);
          WgXmlRpcResponse res = msg.getXmlRpcResponse();
          
          // Registration status 1 or 2 counts as registered, and a type 130 MessangerException
          // leaves false.
          int status = res.getInt("/dimension/info/registration_status");
          // registered (2) or registering (1)
          if (status == 2 || status == 1) {
            registered = true;
          }
          
      } catch(MessangerException e) {
          if(e.getType() != 130) throw e;
      }
      return registered;
  }
  
  public static void registerWithDaas(String apiToken) throws Exception 
  {
      WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/dimension/register");
      // apitoken is sent only when non-null; the reply is not read.
      if(apiToken != null) req.addParam("apitoken", apiToken);
      req.setXmlResponse(false);
      Messanger msg = Messanger.processMessage(rsServer, req);
  }

  /**
   * Returns a DataContainer with the following values:
   * enabled
   */
  public static DataContainer getApplianceDaasInfoXmlRpc()
  {
    // Returns null on the package/PDU path or when the request throws; without an enabled tag in
    // the raw reply, enabled is set to false.
    if (useXmlRpc == false)
    {
      return null;
    }

    WgXmlRpcResponse res = null;
    DataContainer dc = null;

    try
    {
      WgXmlRpcRequest req = WgXmlRpcRequest.createConfigGetRequest("/profile/system-parameters/daas-client");
      Messanger msg = Messanger.processMessage(rsServer, req);
      res = msg.getXmlRpcResponse();
      dc = new DataContainer();

      if(res != null && res.getRawResult().indexOf("<enabled>") != -1)
      {
          dc.addElement("enabled", res.getString("daas-client/enabled"));
      }
      else
      {
        dc.addElement("enabled", "false");
      }
    }
    catch(Exception e) 
    { 
    }

    return dc;
  }

  /**
   * Calls the xmlrpc command to download the IKEv2 mobile VPN profile
   * based on the group name, client name, and vpn name.
   * Returns null if the appliance does not support the request.
   */
  public static byte[] downloadIKEv2Profile(String groupName, String clientName, String vpnName) throws Exception {
      logger.debug("in downloadIKEv2Profile()");
      try {
        // A type 130 MessangerException returns null; any other is rethrown.
        WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/ipsec/muvpn/config");
        req.addParam("groupname", groupName);
        req.addParam("clientname", clientName);
        req.addParam("vpnname", vpnName);
        req.setXmlResponse(false);
        Messanger msg = Messanger.processMessage(rsServer, req);
        WgXmlRpcResponse res = msg.getXmlRpcResponse();
        return res.getResultBytes();
      } catch (MessangerException e) {
        if (e.getType() != 130) {
          throw e;
        }
        return null;
      }
  }

  public static String getHTTPSExceptionListFileVersion() {

    logger.debug("in getHTTPSExceptionListFileVersion()");
    String ver = "";
    try {
      // Failures return the empty string.
      WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest("/proxy/https_exception_list/version");
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();

      String msgStr = res.getString("/proxy/https_exception_list/version");
      if (msgStr != null) ver = msgStr;
    } catch (Exception e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
    logger.debug("done getHTTPSExceptionListFileVersion()");
    return ver;
  }
  
  public static String getHTTPSExceptionList() {

    logger.debug("in getHTTPSExceptionList()");

    String fileContent = "";

    try {
      Hashtable ht = new Hashtable();
      WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/proxy/https_exception_list/get");
      req.setXmlResponse(false);
      Messanger msg = Messanger.processMessage(rsServer, req);
      WgXmlRpcResponse res = msg.getXmlRpcResponse();

      // The reply is not gzipped, so the bytes are copied as is; ByteArrayInputStream.available
      // gives the bytes left, so the loop copies them all before decoding as UTF-8.
      ByteArrayInputStream fis = new ByteArrayInputStream(res.getResultBytes());
      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      byte[] buf = new byte[2048];
      while (0 < fis.available()) {
        int count = fis.read(buf);
        if (-1 == count) {
          break;
        }
        baos.write(buf, 0, count);
      }
      fileContent = baos.toString("UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }

    logger.debug("done getHTTPSExceptionList()");
    return fileContent;

  }
  
  public static void uploadHTTPSExceptionListFile(String path, MessangerCallback callback) throws Exception {

    logger.debug("in uploadHTTPSExceptionListFile()");
    try
    {
      // Two steps: upload the local file, then name the uploaded path in the import action.
      WgXmlRpcRequest req = WgXmlRpcRequest.createUploadRequest(path);
      Messanger msg = Messanger.processMessage(rsServer, req);
      String msgStrRes = msg.getReturnMsgStr();

      Hashtable params = new Hashtable();
      params.put("file", msgStrRes);
      req = WgXmlRpcRequest.createActionRequest("/proxy/https_exception_list/import", params);
      req.setWantsReturnCode(true);
      req.setXmlResponse(false);
      msg = Messanger.processMessage(rsServer, req);
    }
    catch(Exception e) {
      throw e;
    }
    logger.debug("done uploadHTTPSExceptionListFile()");
    return;
  }

  /**
   * Calls the xmlrpc implementation for system/backup with the skipos option enabled
   * @param pathName
   * @param callback
   * @throws Exception
   */
  public static void backupImageNoOS(String pathName, MessangerCallback callback) throws Exception {
    logger.debug("in backupImageNoOS()");
    // skipos=1 is added to the backup action, which writes to pathName.
    WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/system/backup");
    req.addParam("filename", pathName);
    req.addParam("skipos", Integer.valueOf(1));
    req.setXmlResponse(false);
    Messanger msg = Messanger.processMessage(rsServer, req, callback);
    WgXmlRpcResponse res = msg.getXmlRpcResponse();
    logger.debug("done backupImageNoOS()");
  }
  
  /**
   * Calls the xmlrpc implementation for system/restore with the skipos option enabled
   * @param boxImagePath
   * @param callback
   * @throws Exception
   */
  public static void restoreImageNoOS(String boxImagePath, MessangerCallback callback) throws Exception {
    logger.debug("in restoreImageNoOS()");
    // Success here is code 0, not 200 as in uploadImage; 101 sends a reboot action without the
    // callback, and any other code throws with the error text.
    WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/system/restore");
    req.addParam("skipos", Integer.valueOf(1));
    req.addParam("image", boxImagePath);
    req.setXmlResponse(false);
    req.setWantsReturnCode(true);
    Messanger msg = Messanger.processMessage(rsServer, req, callback);
    WgXmlRpcResponse res = msg.getXmlRpcResponse();

    if(res.getReturnCode() == 101) {
        // successful restore image and will trigger reboot
       req = WgXmlRpcRequest.createActionRequest("/system/reboot");
       req.setXmlResponse(false);
       msg = Messanger.processMessage(rsServer, req);
    } else if (res.getReturnCode() != 0) {
        throw new MessangerException(res.getErrorStr(), 4);
    }
    logger.debug("done restoreImageNoOS()");
  }
  
  /**
   * Copies the first 512 bytes of the given file into a temp file
   * and uploads that temp file as the image header.
   * @param pathName
   * @param callback
   * @return the response of the upload
   * @throws Exception
   */
  public static WgXmlRpcResponse uploadImageHeader(String pathName, MessangerCallback callback) throws Exception  {
    logger.debug("in uploadImageHeader()");
    // A file shorter than 512 bytes leaves the rest of the buffer as zero bytes, and all 512 bytes
    // are written.
    byte[] headerBytes = new byte[512];
    InputStream is = new FileInputStream (pathName);
    is.read (headerBytes, 0, headerBytes.length);
    is.close ();

    File content = File.createTempFile("uploadtmp-", "-header" );
    // The temp header file is removed only when the JVM exits.
    content.deleteOnExit();
    
    try(FileOutputStream fileOutputStream = new FileOutputStream(content)){
      fileOutputStream.write(headerBytes);
    }
    
    WgXmlRpcRequest req = WgXmlRpcRequest.createUploadHeaderRequest(content.getPath());
    req.setWantsReturnCode(true);
    req.setXmlResponse(false);
    Messanger msg = Messanger.processMessage(rsServer, req, callback);
    WgXmlRpcResponse res = msg.getXmlRpcResponse();
    logger.debug("done uploadImageHeader()");
    return res;
  }
  
  /**
   * Calls the xmlrpc implementation for system/import_backup.
   * Throws an exception if the xml contains a return code that isn't successful
   * @param boxImagePath
   * @param pwd
   * @param interfaceAssignments
   * @param callback
   * @throws Exception
   */
  public static void importImage(String boxImagePath, String pwd, String interfaceAssignments, MessangerCallback callback) throws Exception {
    logger.debug("in importImage()");
    WgXmlRpcRequest req = WgXmlRpcRequest.createImportBackupRequest(interfaceAssignments);
    req.addParam("filename", boxImagePath);
    // The password is sent as Base64 of its default-charset bytes, and any return code other than
    // 200 throws.
    req.addParam("password",Base64.encode(pwd.getBytes()));
    req.setWantsReturnCode(true);
    req.setXmlResponse(false);
    Messanger msg = Messanger.processMessage(rsServer, req, callback);
    WgXmlRpcResponse res = msg.getXmlRpcResponse();
    if(res.getReturnCode() != 200) {
        throw new MessangerException("An error occured while uploading the custom image ("
            + "code=" + res.getReturnCode() + "): " + res.getErrorStr(),
            4);
    }
    
    logger.debug("done importImage");
  }
  public static void exportImage(String boxImagePath, String pwd,String exportType, MessangerCallback callback) throws Exception {
    logger.debug("in exportImage()");
    WgXmlRpcRequest req = WgXmlRpcRequest.createExportBackupRequest(exportType);
    req.addParam("filename", boxImagePath);
    // The password is sent as given, not Base64 encoded as in importImage, and the reply is not
    // checked.
    req.addParam("password", pwd);
    req.setXmlResponse(false);
    Messanger msg = Messanger.processMessage(rsServer, req, callback);
    WgXmlRpcResponse res = msg.getXmlRpcResponse();    
    logger.debug("done exportImage()");
  }  
  
  /**
   * Calls the xmlrpc implementation for system/delete_backup 
   * @param boxImagePath
   * @throws Exception
   */
  public static void deleteImage(String boxImagePath) throws Exception {
    logger.debug("in deleteImage()");
    WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/system/delete_backup");
    req.addParam("filename", boxImagePath);
    req.setWantsReturnCode(false);
    req.setXmlResponse(false);
    // The return code is not requested, so only an exception reports failure.
    Messanger msg = Messanger.processMessage(rsServer, req);
    WgXmlRpcResponse res = msg.getXmlRpcResponse();
    logger.debug("done deleteImage()");
  }

    public static List getBackupImageList(String version) throws Exception {
        logger.debug("in getBackupImageList()");
        WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest("/system/backup_list");
        // version is sent only when non-empty; the backup elements are returned as a raw list.
        if (version != null && !version.isEmpty()) {
            req.addParam("version", version);
        }
        WgXmlRpcResponse res = Messanger.processMessage(rsServer, req).getXmlRpcResponse();
        logger.debug("done getBackupImageList()");
        return res.getList("/system/backup_list/backups/backup");
    }
    
    public static List getUsbBackupImageList(String version) throws Exception {
        logger.debug("in getUsbBackupImageList()");
        WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest("/system/backup_list");
        // usb=1 and sysa=0 are always sent, and version is added even when null or empty.
        req.addParam("usb", Integer.valueOf(1));
        req.addParam("sysa", Integer.valueOf(0));
        req.addParam("version", version);
        WgXmlRpcResponse res = Messanger.processMessage(rsServer, req).getXmlRpcResponse();
        logger.debug("done getUsbBackupImageList()");
        return res.getList("/system/backup_list/backups/backup");
    }
    
    public static boolean getUsbDriveConnectInfo() throws Exception {
        logger.debug("in getUsbDriveConnectInfo()");
        WgXmlRpcRequest req = WgXmlRpcRequest.createStatusRequest("/system/usb/status");
        WgXmlRpcResponse res = Messanger.processMessage(rsServer, req).getXmlRpcResponse();
        logger.debug("done getUsbDriveConnectInfo()");
        // Reads the find_disk flag from the USB status reply.
        return res.getBoolean("/system/usb/status/find_disk");
    }
}
