package com.oblato.vpm.ui;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.DataNotFoundException;
import com.oblato.util.comm.cmm.MessangerException;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.VPMLicenseManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.convert.ConfigConvertMercer;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.WebServerCertParamObj;
import com.oblato.vpm.data.fromto.CACertificateObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.ProxyServerCertificateObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.data.proxy.ContentRule;
import com.oblato.vpm.data.proxy.ContentRulesCategoryObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.config.SystemPropDialog;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.JOptionPaneWithLink;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.StatusListener;
import java.io.File;
import java.io.FileFilter;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Message strings, appliance details and cluster tables are static, so every instance of this
 * dialog shares them.
 */
public class ConnectApplianceDialog extends UtilDialog implements StatusListener, ButtonActionsListener 
{
    static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);

    private static String invalidIPSecCertificateMsg;
    private static String thirdPartyCertificateInvalidMsg;
    private static String invalidWirelessCertificateMsg;
    private static String invalidWirelessCACertificateMsg;
    private static String lowerPMVersionMsg;
    private static String upgradeVeryOldFireboxMsg;
    private static String saveConfigToOldFireboxMsg;
    private static String noLicenseMsg;
    private static String configSaveIncompatibleVersion;
    private static String confirmUpgradeConfig;
    private static String configConvertMsg;
    private static String configConvertFailedMsg;
    private static String modelMismatchMsg;
    private static String invalidProxyActionProxyServerCertificateMsg;
    
    private static String[] CLUSTER_COLUMN_NAMES;
    
    private final VPMPropertyManager propManager;
    private final JLabel lblStatusMsg = new JLabel(statusLbl);
    private VpmFrame vpmFrame = null;
	private static String applianceFirmwareVersion;
	private static String applianceModel;
	private static String applianceBuildNumber;
	private static String applianceSn;
	private static String applianceName;

    private boolean validateCertificates() {
        try {
            IKEPolicyGroup[] ikeArray = (IKEPolicyGroup[]) propManager.getPropList("ike-policy-group");
            Assert.isTrue(ikeArray != null);
            for (int i = 0; i < ikeArray.length; ++i) {
                IKEPolicyGroup obj = ikeArray[i];
                // Certificate authentication applies only when the preshared key is empty and a
                // DSA or RSA id is positive. When both ids are set, the DSA id wins.
                if (obj.getPresharedKey().equals("") && (obj.getDsaId() > 0 || obj.getRsaId() > 0)) { 
                    // if not preshared key, it must be dsa id or rsa id.
                    int certID = (obj.getDsaId() > 0 ? obj.getDsaId() : obj.getRsaId());
                    // Certificates are looked up by their id as a string. A missing certificate
                    // fails validation and names the IKE policy group.
                    CertificateObj certObj = (CertificateObj)propManager.getProp("cert", Integer.toString(certID));
                    if (certObj == null) {
                        Object[] arg = { obj.getName() };
                        UtilDialog.error(this, MessageFormat.format(invalidIPSecCertificateMsg, arg), ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                }
            }
            
            // Validate Third Party Webserver Certificate.
            SystemParamsObj sysParamsObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
            WebServerCertParamObj webserverCer = sysParamsObj.getWebServerCertObj();
            // Only the third-party method is checked. The certificate must exist and be marked for
            // web server use.
            if(webserverCer.getCertMethod() == WebServerCertParamObj.CertMethodValue.THIRD_PARTY_CERT){
                CertificateObj certObj = (CertificateObj) propManager.getProp("cert", Integer.toString(webserverCer.getThirdPartyCertID()));
                if(certObj == null || !certObj.isForWebServer()){
                    UtilDialog.error(this, thirdPartyCertificateInvalidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }
            
            // Validate Wireless Certificate
            InterfaceObj[] interFaceArray = (InterfaceObj[])  propManager.getPropList("interface");
            CertificateObj[] certArray = (CertificateObj[]) propManager.getPropList("cert");
            CACertificateObj[] caCertArray = (CACertificateObj[])propManager.getPropList("cacert");
            ProxyServerCertificateObj[] proxyServerCertArray = (ProxyServerCertificateObj[]) propManager.getPropList("proxy-server-cert");
            // Only enabled wireless interfaces are checked. The certificate is matched by id in
            // the cert list, and the CA by name in the cacert list. A null or empty CA name is not
            // checked.
            for (InterfaceObj each: interFaceArray){
                WirelessIfObj wirelessIf = each.getWirelessIfObj();
                if (wirelessIf != null && wirelessIf.isEnable()){
                    if(wirelessIf.getThirdPartyCertID() != null){
                        int certID = wirelessIf.getThirdPartyCertID().intValue();
                        boolean found = false;
                        for (CertificateObj certObj: certArray){
                            if (certID == certObj.getCertId()){
                                found = true;
                                break;
                            }
                        }
                        if (!found){
                            UtilDialog.error(this, MessageFormat.format(invalidWirelessCertificateMsg, each.getName()), ConfigConst.GENERIC_DIALOG_TITLE);
                            return false;
                        }    
                    }                    
                    String thirdPartyCAName = wirelessIf.getThirdPartyCAName();
                    if (thirdPartyCAName != null && !thirdPartyCAName.isEmpty()){
                        boolean found = false;
                        for (CACertificateObj caCertObj: caCertArray){
                            if (thirdPartyCAName.equals(caCertObj.getName())){
                                found = true;
                                break;
                            }
                        }
                        if (!found){
                            UtilDialog.error(this, MessageFormat.format(invalidWirelessCACertificateMsg, each.getName()), ConfigConst.GENERIC_DIALOG_TITLE);
                            return false;
                        }    
                    }                    
                }  
            }
            
            // check HTTPS proxy action's proxy server certificate setting.
            ProxyActionObj[] proxyActionArray = (ProxyActionObj[]) propManager.getPropList("proxy-action");
            // Only HTTPS proxy actions are checked. The fallthrough certificate and each domain
            // rule's server certificate, when non-empty, must name an existing proxy-server-cert.
            // The first miss stops validation and names the action.
            for(ProxyActionObj proxyActionObj: proxyActionArray) {
                if(proxyActionObj instanceof HttpsProxyActionObj) {
                    HttpsProxyActionObj httpsAction = (HttpsProxyActionObj) proxyActionObj;
                    ContentRulesCategoryObj domainRules = httpsAction.getDomainNameRules();
                    String fallthroughServerCert = domainRules.getFallthroughServerCert();
                    if(fallthroughServerCert != null && !fallthroughServerCert.isEmpty()) {
                        Object certObj = propManager.getProp("proxy-server-cert", fallthroughServerCert);
                        if(certObj == null) {
                            Object[] arg = { httpsAction.getName() };
                            UtilDialog.error(this, MessageFormat.format(invalidProxyActionProxyServerCertificateMsg, arg), ConfigConst.GENERIC_DIALOG_TITLE);
                            return false;
                        }
                    }
                    Iterator ruleIterator = domainRules.getRulesList().iterator();
                    while(ruleIterator.hasNext()) {
                        String serverCert = ((ContentRule) ruleIterator.next()).getServerCert();
                        if(serverCert != null && !serverCert.isEmpty()) {
                            Object certObj = propManager.getProp("proxy-server-cert", serverCert);
                            if(certObj == null) {
                                Object[] arg = { httpsAction.getName() };
                                UtilDialog.error(this, MessageFormat.format(invalidProxyActionProxyServerCertificateMsg, arg), ConfigConst.GENERIC_DIALOG_TITLE);
                                return false;
                            }
                            
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        return true;
    }
    
    /**
     * Returns null when the path is missing or is not a directory, or after an exception.
     * Otherwise it returns only regular files whose names end in ".wgu", matched case-sensitively.
     */
    public static File[] wguListFiles(String strPath) {
        File[] fileList = null;
        try {
            File dir = new File(strPath);
            if (!dir.exists() || !dir.isDirectory()) {
                return null;
            }
            
            fileList = dir.listFiles(new FileFilter() {
                public boolean accept(File arg) {
                    if (!arg.exists())
                        return false;
                    else if (arg.isDirectory())
                        return false;
                    else if (arg.getName().endsWith(".wgu")) 
                        return true;
                    else
                        return false;
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        return fileList;
    }
    
    /**
     * Returns 0 if the config may be uploaded and -1 otherwise. It may change the config's model
     * in system-parameters and may convert the config to the device version.
     */
    private int checkModelVersionForUploadConfig(IApplianceManager appManager) {
        int ret;
        try {
            DataContainer hInfo = appManager.getApplianceInfoOp();
            String deviceVer = hInfo.getString("version"); 
            // Drops the build suffix, e.g. "12.5.B678" becomes "12.5", before the version
            // comparisons.
            if (deviceVer.indexOf(".B") != -1)
                deviceVer = deviceVer.substring(0, deviceVer.indexOf(".B"));
            // If uploading the config from Trade-up appliance, get its package, and compare it with firebox model in system-parameter. 
            String deviceModel = hInfo.getString("package");
            //the pakcage could be "FireboxV-S" or "XTMv".
            SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
            String forModel = sysParams.getForModel();
            // modify firebox info in system-parameter to package to avoid config version check failed.
            if( "XTMv".equals(forModel) && deviceModel != null && deviceModel.startsWith("XTMv-") ) {
            	sysParams.setForModel(deviceModel); 
            }else if( "XTMv".equals(deviceModel) && forModel.startsWith("XTMv-") ){
            	//equals this means it's already a normal xtmv config, so not change anything.
            }
            else if( "FireboxV".equals(forModel) && deviceModel != null && deviceModel.startsWith("FireboxV-") ) {
            	sysParams.setForModel(deviceModel); 
            }else if( "FireboxV".equals(deviceModel) && forModel.startsWith("FireboxV-") ){
            	//equals this means it's already a normal FireboxV config, so not change anything.
            }
            else if( "FireboxCloud".equals(forModel) && deviceModel != null && deviceModel.startsWith("FireboxCloud-") ) {
            	sysParams.setForModel(deviceModel); 
            }else if( "FireboxCloud".equals(deviceModel) && forModel.startsWith("FireboxCloud-") ){
            	//equals this means it's already a normal FireboxCloud config, so not change anything.
            }
            
            else if(!forModel.equals(deviceModel) ) {
                boolean modelMismatch = true;
                VPMLicenseManager lm = (VPMLicenseManager) propManager.getLicenseManager();
                boolean hasLicense = (lm.getLicenseList().size() > 0);
                String activeDevice = lm.getActiveModel();
                if(hasLicense) {
                    String productCode = ModelInfo.getProductInfo(deviceModel).getProductCode();
                    String productCode2 = ModelInfo.getProductInfo(activeDevice).getProductCode();
                	hasLicense = productCode.equals(productCode2);
                }
                // A mismatch is tolerated only when licenses exist, the device's product code
                // equals that of the active license model, and the config model is that active
                // model.
                if(hasLicense && forModel.equals(activeDevice)) {
                    modelMismatch = false;
                }
                if(modelMismatch) {
                    logger.info("Model mismatch between device and config models: config=" + forModel + "; device=" + deviceModel);
                    Object[] arg = {forModel, deviceModel};
                    UtilDialog.error(this, MessageFormat.format(modelMismatchMsg, arg), ConfigConst.GENERIC_DIALOG_TITLE);
                    // create system properties dialog to allow user to update the model
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            SystemPropDialog dlg = new SystemPropDialog(vpmFrame, propManager, true);
                            dlg.snapToCenter(vpmFrame);
                            dlg.setVisible(true);
                        }
                     });
                    return -1;
                }
            }
            
            // Results -1 and 1 both stop the upload. For 1, the message depends on whether the
            // device is below 10.0. Any other result goes on to the 11.4 checks.
            ret = Version.compareVersion(deviceVer);
            if (ret == -1) {
                Object[] arg = { deviceVer, Version.getPmVersion() };
                String msg = MessageFormat.format(lowerPMVersionMsg, arg);
                JOptionPaneWithLink.showErrorDialog(this, ConfigConst.GENERIC_DIALOG_TITLE, msg, "", "");
                return -1;
            } else if (ret == 1) {
                if(Version.compareVersions(deviceVer, "10.0") < 0) {
                    String msg = upgradeVeryOldFireboxMsg;
                    logger.info(msg);
                    UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return -1;
                } else {
                    String msg = saveConfigToOldFireboxMsg;
                    logger.info(msg);
                    UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return -1;                  
                }
            }
            
            // an 11.4 config can't be saved to a device below 11.4
            if (propManager.is114Mode() && CatalogReader.compareVersion(deviceVer, "11.4") == -1) {
                String msg = MessageFormat.format(configSaveIncompatibleVersion, deviceVer);
                logger.info("Blocking saving the 11.4 config the " + deviceVer + " device.");
                UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE); 
                return -1;
            }
            
            // In 11.4 mode a device at 11.4 or later needs nothing more. Outside 11.4 mode, only a
            // device at 11.4 or later leads to the conversion prompt.
            if (propManager.is114Mode())
                return 0;     // no issue to save in 11.4
            if (CatalogReader.compareVersion(deviceVer, "11.4") < 0)
                return 0;   // device version is below 11.4
            else {
                // prompt user upgrading config to 11.4
                String msg = MessageFormat.format(confirmUpgradeConfig, deviceVer);
                logger.info("Prompting user to convert config");
                // ret is reused here for the dialog answer. Anything but YES, including closing
                // the dialog, stops the upload.
                ret = UtilDialog.confirm_yes_no(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                if (ret != JOptionPane.YES_OPTION)
                    return -1; // no confirmation for conversion
                showStatusMsg(lblStatusMsg, false, configConvertMsg);
                // Converts the config held by propManager in place. After a success the upload
                // proceeds with the converted config.
                boolean success = ConfigConvertMercer.convert(propManager, deviceVer);   // convert config for the device version
                if (success)
                    return 0;
                else {
                    UtilDialog.error(this, MessageFormat.format(configConvertFailedMsg, deviceVer), ConfigConst.GENERIC_DIALOG_TITLE);
                    return -1;
                }
            }           
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            // The raw exception message is shown to the user, and the upload is stopped.
            UtilDialog.error(this, e.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
            return -1;
        }
    }
    
    // returns 0 if ok to proceed, -1 otherwise
    private int checkLicenseForUploadConfig(IApplianceManager appManager, String sn) {
        int ret;
        try {
            Vector lcsVector = propManager.getLicenseManager().getLicenseList();
            if (sn == null) {
                logger.error("Can not get the appliance's serial number.");
                // With "" as the serial, only an empty license serial or the family and
                // pay-as-you-go tests can match.
                sn = "";  // Continue the process if unable to retrieve serial number of device (instead of exitting here)
            }

                boolean hasLic = false;
                int num = lcsVector.size();
                for (int i = 0; i < num; ++i) {
                    LicenseObj lcs = (LicenseObj) lcsVector.elementAt(i);
                    String lcsSerialNumber = lcs.serialNumber;
                    // A generic virtual serial matches any license of the same family. The
                    // pay-as-you-go test does not depend on the license entry, so any single entry
                    // is enough when that test holds.
                    if (sn.equals(lcsSerialNumber) || ModelInfo.isGenericXtmV(sn) && ModelInfo.isXtmV(lcsSerialNumber) || ModelInfo.isGenericFireboxV(sn) && ModelInfo.isFireboxV(lcsSerialNumber) ||
                       ModelInfo.isGenericFireboxCloud(sn) && ModelInfo.isFireboxCloud(lcsSerialNumber) || ConfigUtils.isCloudPayAsYouGoLicenseModel(this.propManager)) {
                    		hasLic = true; 
                    		break;
                    }
                }

                if (!hasLic) {
                    String msg = MessageFormat.format(noLicenseMsg, sn);
                    ret = UtilDialog.confirm_yes_no(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    // The user may proceed without a matching license. The choice is logged.
                    if (ret == JOptionPane.YES_OPTION) {
                        logger.info(msg);  
                        return 0;
                    } else
                        return -1;
                }
                return 0;
            
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        // Reached only after an exception, which stops the upload.
        return -1;
    }

    /**
     * Returns null when the appliance info or its "sn" value cannot be read.
     */
    private String getApplianceSerialNumber(IApplianceManager appManager) {
        DataContainer hInfo = null;
        String sn = null;
        try {
            hInfo = appManager.getApplianceInfoOp();
            sn = hInfo.getString("sn");   
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        return sn;
    }
    /**
     * Reads firmware version, build number, model, serial number and name
     * of the appliance.
     */
    private void getApplianceInfo(IApplianceManager appManager) {
        DataContainer hInfo;
        try {
            // If reading fails, the static appliance fields keep their earlier values.
            hInfo = appManager.getApplianceInfoOp();
            
        String firmwareversion = hInfo.getString("version");
        String currentFirmware = firmwareversion;
        String currentBuild = "";
        int indexOfB = firmwareversion.indexOf('B');
        if (indexOfB >= 0)
            currentFirmware = firmwareversion.substring(0, indexOfB - 1);
        if (indexOfB + 1 < firmwareversion.length())
            currentBuild = firmwareversion.substring(indexOfB + 1);

        applianceFirmwareVersion = currentFirmware;
        applianceBuildNumber = currentBuild;
        applianceModel = hInfo.getString("package");
        applianceSn = hInfo.getString("sn");
        applianceName = hInfo.getString("name");
        
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
       
    }
    
    private static Hashtable<String, String> clusterMemberIpTable;
    private static Hashtable<String, String> clusterMemberIpv6Table;
    private static Hashtable<String, String> clusterMemberNameTable;
    private static Hashtable<String, String> clusterMemberCVersionTable;
    private static WgXmlRpcResponse clusterInfo;
    
    private Object[][] getClusterDevices(String currentDeviceSn) {
        // Precondition: the tables have been filled by checkClusterOnDevice. There is one row per
        // member with a management IP. The current device is skipped in the loop and added last
        // only if it has an IP, so it cannot be placed twice.
        Object[][] dataArray = new Object[clusterMemberIpTable.size()][CLUSTER_COLUMN_NAMES.length];
        
        int index = 0;
        for (String sn: clusterMemberIpTable.keySet()) {
            if (currentDeviceSn != null && sn.equals(currentDeviceSn))
                continue;
            dataArray[index][0] = clusterMemberNameTable.get(sn); 
            dataArray[index][1] = sn; 
            dataArray[index][2] = getMgmtIpStr(clusterMemberIpTable.get(sn), clusterMemberIpv6Table.get(sn));        
            // Column 3 always starts at 0 for every member.
            dataArray[index][3] = 0;
            dataArray[index][4] = clusterMemberCVersionTable.get(sn);
            ++index;
        }
        // the current device goes last
        if (currentDeviceSn != null) {
            String ipstr = getMgmtIpStr(clusterMemberIpTable.get(currentDeviceSn), clusterMemberIpv6Table.get(currentDeviceSn));
            if (ipstr != null) {
	            dataArray[index][0] = clusterMemberNameTable.get(currentDeviceSn); 
	            dataArray[index][1] = currentDeviceSn; 
	            dataArray[index][2] = ipstr;             
	            dataArray[index][3] = 0;
	            dataArray[index][4] = clusterMemberCVersionTable.get(currentDeviceSn);
	            ++index;
            }
        }
        return dataArray;
    }
    protected String getMgmtIpStr(String ipv4, String ipv6){
        if("0.0.0.0".equals(ipv4) && IpHelper.isValidIPv6(ipv6))
            return ipv6;
        else
            return ipv4;
    }


    /**
     * Clears and refills the shared cluster tables and clusterInfo, which getClusterDevices reads
     * later.
     */
    private int checkClusterOnDevice(IApplianceManager appMgr) {
        // return 0: selected device is not in an enabled cluster or the cluster info can't be read
        // return 4: device is in standby mode
        // return 1 / 9: selected device is an inactive cluster member (9 if at most one member has device state 6)
        // return 2 / 10: selected device is another cluster member (10 if at most one member has device state 6)
        // return -1: unexpected error
        clusterMemberIpTable.clear();
        clusterMemberIpv6Table.clear();
        clusterMemberNameTable.clear();
        clusterMemberCVersionTable.clear();        
        String mySN = getApplianceSerialNumber(appMgr);
        if (mySN == null)  // unable to get the serial number from the device
            return 0;
        boolean bSelectedIsInactive = false;
        boolean clusterEnabled = false;
        clusterInfo = null;
        int memberCount = 0;
        try {
            clusterInfo = appMgr.clusterInfoOp(null);
            if (clusterInfo == null) return 0; 
            logger.debug(clusterInfo.getRawResult());

            try {
                // An error node means the cluster info is unusable, which counts as "not in a
                // cluster". DataNotFoundException means there is no error node, so reading goes
                // on.
                if(clusterInfo.getString("/cluster/info/error") != null) {
                    return 0;
                }
            } catch (DataNotFoundException e) {
                //Do nothing
            }
            // check if device in standby mode
            if (clusterInfo.getBoolean("/cluster/standby/enabled")) {
                return 4;
            }
            Boolean tempResultBool = clusterInfo.getBoolean("/cluster/info/enabled"); 
            clusterEnabled = (tempResultBool != null && tempResultBool.booleanValue() ? true : false);
    
            @SuppressWarnings("unchecked")
            List<Element> memberListHash = (List<Element>) (List) clusterInfo.getList("/cluster/info/member_list/member");
            // Members without member_id are skipped. The other fields are stored only when
            // present, so the tables may hold different key sets.
            for(Element each: memberListHash) {
                String sn = each.getChildText("member_id");
                if (sn == null)
                    continue;
                
                String mgmtip = each.getChildText("mgmt_ip"); 
                if(mgmtip != null)
                    clusterMemberIpTable.put(sn, mgmtip);            
               
                String mgmtip6 = each.getChildText("mgmt_ip6");
                if(mgmtip6 != null)
                    clusterMemberIpv6Table.put(sn, mgmtip6);
                
                String name = each.getChildText("name");
                if (name != null)
                    clusterMemberNameTable.put(sn, name);
                
                String cVersion = each.getChildText("cluster_version");
                if (cVersion != null)
                    clusterMemberCVersionTable.put(sn, cVersion);
                
                String devstate = each.getChildText("device_state");
                // memberCount counts members whose device_state is "6". Below 2, the 9 and 10
                // results are used instead of 1 and 2.
                if(devstate != null && devstate.equals("6"))
                    ++memberCount;
                
                if(sn.equals(mySN)) {
                    String role = each.getChildText("role");
                    
                    if(role != null) {
                        // Role "3" marks the selected device as inactive. Role "0" does so only
                        // together with device_state "7".
                        if(role.equals("3"))
                            bSelectedIsInactive = true;
                        else if(role.equals("0")) {
                            devstate = each.getChildText("device_state");
                            if(devstate != null && devstate.equals("7")) {
                                bSelectedIsInactive = true;
                                logger.info("Device is in unknown role and inactive member.");
                            }
                        }
                    }                        
                }
            }
        } catch (DataNotFoundException e) {
            logger.error("Invalid /cluster/info.", e);
            if(clusterInfo != null)
                logger.error(clusterInfo.getRawResult());
            return 0;
        } catch (MessangerException e) {
            logger.error("Invalid /cluster/info.", e);
            if(clusterInfo != null) {
                logger.error(clusterInfo.getRawResult());
            }
            return 0;
        } catch(Throwable t) {
            // Any other failure returns -1 without logging. Read and messaging errors above return
            // 0.
            return -1;
        }
        
        // The member tables are filled even when the cluster is disabled, but the result is then
        // 0.
        if(clusterEnabled) {
            if(bSelectedIsInactive)
                return (memberCount < 2) ? 9 : 1;
            else
                return (memberCount < 2) ? 10 : 2;
        }
        return 0;
    }    
}
