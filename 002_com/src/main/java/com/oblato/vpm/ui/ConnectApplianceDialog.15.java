package com.oblato.vpm.ui;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.util.WSMServer;
import com.oblato.util.WSMVersion;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.DataNotFoundException;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.Version;
import com.oblato.vpm.comm.CommUtil;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.UpgradeImageValidator;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.JOptionPaneWithLink;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;
import com.oblato.vpm.util.WGDLInfo;
import java.text.MessageFormat;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * Dialog that checks a device's cluster state and an upgrade image's compatibility before
 * continuing. Status is shown on its label.
 */
public class ConnectApplianceDialog extends UtilDialog implements StatusListener, ButtonActionsListener {
	static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);

	private final JLabel lblStatusMsg = new JLabel(statusLbl);
	
	private static String upgradeWsmPostApplianceUpgradeMsg;
	private static String upgradeMsPostApplianceUpgradeMsg;
	private static String upgradeFireboxImgMsg;
	private static String cannotUpgradeFireboxMsg;
	private static String downgradeFireboxMsg;
	private static String upgradeNonWguWarnMsg;
	private static String upgradeWguWarnMsg;
	private static String upgradeWrongPlatformWarnMsg;
	private static String abortingUpgradeMsg;
	private static String imgUpgradationNotSupportedMsg;
	private static String upgradeVeryOldFireboxMsg;
	private static String clusterMasterCheckMsg;
	private static String notClusterMasterMsg;
	private static String notClusterOnDeviceMsg;
	private static String badClusterOnDeviceMsg;
    private static String confirmRebootDeviceMsg;
	private static String confirmFailoverMastMsg;
	private static String failingOverMsg;
	private static String waitingForMasterMsg;
	private static String stillMasterMsg;
	private static String forceFailoverFailedMsg;
	private static String confirmRebootHaChangeMsg;
	private static String confirmRebootHaIpChangeMsg;
	private static String confirmRebootHaInfChangeMsg;
	private static String confirmRebootHaIdChangeMsg;
	
	private static String upgradeErrorSkipVersionMsg;
	private static String upgradeXTMvError32bitsMsg;
	private static String upgradeXTMvError64bitsMsg;
	private static String upgradeCross120PptpMsg;
	
	private static String applianceFirmwareVersion;

	private final VPMPropertyManager propManager;
	
	//boolean to detect when reboot dialog should be shown to the user.
	private boolean showRebootDialog = false;

    private WSMServer wsmServer = null;

    /**
     * Returns 0 to go on with the upload and -1 to stop. Sets showRebootDialog when the user
     * accepts a change that will reboot the device.
     */
    private int checkClusterForUploadConfig(IApplianceManager applianceMgr, String applianceAlias, 
            String serialNumber, String loginId, String appliancePassword, String memberId) { 
        
        showStatusMsg(lblStatusMsg, false, clusterMasterCheckMsg);
        
        // Reset before any return so a value from an earlier check never carries over.
        showRebootDialog = false; //set default value
        
        // Without a member id the cluster checks are skipped and the upload continues.
        if (memberId == null)
            return 0; 

        SystemParamsObj params = (SystemParamsObj)propManager.getProp("system-parameters", "");
        FireClusterObj pmClusterObj = params.getFireClusterObj();
        boolean onFireware = false; // set once the device reports a cluster role
        boolean isMaster;
        boolean isHaMode;
        WgXmlRpcResponse res = null;
        /* 
         * Query /cluster/role:
         * 0:  not a cluster member, continue
         * 3:  Master
         */
        try {
            res = applianceMgr.clusterCmdOp("/cluster/role");
            if (res == null)
                return 0;
            logger.debug(res.getRawResult());
            String soRole = res.getString("/cluster/role");
            if (soRole == null || soRole.equals("0"))
                return 0; //Continue Loading firmware...
            onFireware = true;
            // check the role...
            isMaster = soRole.equals("3");
            // From here res holds the cluster info response, not the role response. The IP,
            // interface and ID checks below read their fields from this response.
            res = applianceMgr.clusterInfoOp(null);
            isHaMode = (res.getInt("/cluster/info/mode") == 1);
        } catch (DataNotFoundException dnfe) {
            logger.error("Invalid /cluster/role", dnfe);
            if (res != null)
                logger.error(res.getRawResult()); // just log the error
            return 0;
        } catch (Throwable t) {
            logger.error("Error /cluster/role", t);
            if (res != null)
                logger.error(res.getRawResult()); // just log the error
            // A failed role query stops the upload only when the PM has a cluster enabled.
            if (pmClusterObj != null && pmClusterObj.getEnabled()) {
                // a cluster is configured, so the failed query is an error
                UtilDialog.error(ConnectApplianceDialog.this,
                    MessageFormat.format(badClusterOnDeviceMsg, memberId, t.getMessage()),
                    ConfigConst.GENERIC_DIALOG_TITLE);
                return -1; // do not continue
            }
            return 0; // continue as never configured pm with a cluster...
        }
        // onFireware is true only when the device reported a role other than null or "0".
        if (onFireware) {
            if (!isMaster) {
                UtilDialog.error(ConnectApplianceDialog.this,
                        MessageFormat.format(notClusterMasterMsg, memberId),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                return -1; // do not continue
            }
            if (pmClusterObj != null && pmClusterObj.getEnabled()) {
                if (pmClusterObj.getMember(memberId) == null) { // device not yet in PM cluster
                    if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, MessageFormat.format(
                                confirmFailoverMastMsg, memberId), ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                        return -1; // do not continue
                    }
                    // Every path in this failover block returns, so a device that was just failed
                    // over never reaches the HA mode, IP, interface or ID checks below.
                    try {
                        propManager.notifyUIEvent(this, "firebox.reboot.start", applianceAlias + " " + serialNumber);
                        // force a failover of this master
                        showStatusMsg(lblStatusMsg, false, failingOverMsg);
                        applianceMgr.clusterFailoverOp(); // force failover - the return value is not checked
                        // give it 5 secs then reconnect with its new identity
                        Thread.sleep(5000);
                        reLogin(applianceMgr, applianceAlias, serialNumber, loginId, appliancePassword, 2);
                        showStatusMsg(lblStatusMsg, false, waitingForMasterMsg);
                        long waitStart;
                        long totalWait = 0;
                        // wait up to 30 secs for role to settle
                        while (isMaster && totalWait < 30000) {
                            waitStart = System.currentTimeMillis();
                            Thread.sleep(5000); // wait 5 more secs
                            // Reads only this member's role by matching member_id inside the query
                            // path.
                            if (applianceMgr.clusterInfoOp(memberId).getInt(
                                    "/cluster/info/member_list/member[member_id='" + memberId + "']/role") != 3) {
                                isMaster = false;
                            }
                            totalWait += System.currentTimeMillis() - waitStart; // in case of a socket timeout...
                        }
                        if (!isMaster)
                            return 0; // continue
                        // still master!
                        UtilDialog.error(ConnectApplianceDialog.this, MessageFormat.format(stillMasterMsg, memberId),
                            ConfigConst.GENERIC_DIALOG_TITLE);
                        return -1; // do not continue as this master is not ready...
                    } catch (Throwable t) {
                        UtilDialog.error(ConnectApplianceDialog.this, MessageFormat.format(forceFailoverFailedMsg,
                            memberId), ConfigConst.GENERIC_DIALOG_TITLE);
                        logger.error("Failed force fail the master, " + memberId, t);
                        return -1; // do not continue
                    }
                    finally {
                        // Runs in finally so listeners get the done event paired with the start
                        // event on success, on the early returns and on any failure.
                        propManager.notifyUIEvent(this, "firebox.reboot.done", applianceAlias + " " + serialNumber);
                    }
                }
                // in cluster, control HA question
                if ((pmClusterObj.getMode() && !isHaMode) // new in HA
                        || (!pmClusterObj.getMode() && isHaMode)) { // new in VPN
                    if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, 
                                confirmRebootHaChangeMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE) == 1) {
                        return -1; // do not continue
                    }
                    showRebootDialog = true;
                }else{
                    boolean ipChange = false;
                    FireClusterObj.Member[] members = pmClusterObj.getMembers();
                    // Stops at the first member whose HA addresses differ. With no PM members,
                    // ipChange stays false.
                    for(int i=0; i<members.length; i++){
                        ipChange = checkClusterHaIpChanging(pmClusterObj, res, members[i].getMemberID());
                        if(ipChange) break;
                    }
                    
                    if(ipChange){
                        if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, 
                            confirmRebootHaIpChangeMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                            return -1; // do not continue
                        }
                        showRebootDialog = true;
                    }
                    boolean infChange = false;
                    if (!ipChange) {
                    	infChange = checkClusterHaInfChanging(pmClusterObj, res);
                    	if (infChange) {
                            if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, 
                                confirmRebootHaInfChangeMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                                return -1; // do not continue
                            }
                            showRebootDialog = true;
                    	}
                    }
                    if (!ipChange && !infChange) {
                    	boolean idChange = checkClusterHaIdChanging(pmClusterObj, res);
                    	if (idChange) {
                            if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, 
                                confirmRebootHaIdChangeMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                                return -1; // do not continue
                            }
                            showRebootDialog = true;
                    	}

                    }
                }
            } else { // not configured on PM
                if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, confirmRebootDeviceMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE) == 1) {
                    return -1; // do not continue
                }
                showRebootDialog = true;
            }
        } else {
            // device reports no cluster role, so it is not in a cluster
            if (pmClusterObj != null && pmClusterObj.getEnabled()) {
                // and PM cluster is up
                FireClusterObj.Member member = pmClusterObj.getMember(memberId); // same id not in PM cluster
                if (member == null) {
                    UtilDialog.error(ConnectApplianceDialog.this, MessageFormat
                            .format(notClusterOnDeviceMsg, memberId),
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    return -1; // do not continue
                }
            }
        }
        return 0; // ok - continue
    }

    /**
     * Reports whether the device's HA1 or HA2 addresses for member id differ from the PM
     * configuration. An empty ha2_ip from the device counts as HA2 unused. Any exception, such as
     * a missing field, is logged and counts as no change.
     */
    private boolean checkClusterHaIpChanging(FireClusterObj clusterObj, WgXmlRpcResponse clusterInfoRes,
    		 String id){
        try {
        	boolean changed = false;
			String ha1Ip = clusterInfoRes.getString("/cluster/info/member_list/member[member_id='" + id + "']/ha1_ip");
			if (!ha1Ip.equals(clusterObj.getClusterIP(clusterObj.getHA1IfDevName(), id))) {
				changed = true;
			}
			String ha2Ip = clusterInfoRes.getString("/cluster/info/member_list/member[member_id='" + id + "']/ha2_ip");
			// HA2 counts as changed when its use differs between device and PM, or, when both use
			// it, when the addresses differ.
			if (ha2Ip.isEmpty() && clusterObj.getHA2Enabled()) {
				changed = true;
			} else if (!ha2Ip.isEmpty() && !clusterObj.getHA2Enabled()) {
				changed = true;
			} else if (!ha2Ip.isEmpty() && clusterObj.getHA2Enabled() &&
					!ha2Ip.equals(clusterObj.getClusterIP(clusterObj.getHA2IfDevName(), id))) {
				changed = true;
			}
			
            return changed;
        } catch (Exception e) {
        	logger.error("An error ocurred while check for cluster IP change: ", e);
            return false;
        }
    }

    private boolean checkClusterHaInfChanging(FireClusterObj clusterObj, WgXmlRpcResponse clusterInfoRes) {
        try {
        	boolean changed = false;
			if (clusterInfoRes.getInt("/cluster/info/ha1_if_num")!=clusterObj.getHA1()) {
				changed = true;
			}
			String ha2IfNum = clusterInfoRes.getString("/cluster/info/ha2_if_num");
			// -1 on both sides stands for no HA2, so an empty device value and a disabled PM HA2
			// compare equal. For example, device "" with HA2 disabled gives -1 == -1, no change;
			// device "" with HA2 enabled on interface 3 gives -1 != 3, a change.
			int ha2IfNumInt = -1;
			if (!ha2IfNum.isEmpty()) {
				ha2IfNumInt = Integer.parseInt(ha2IfNum);
			}
			int ha2If = -1;
			if (clusterObj.getHA2Enabled()) {
				ha2If = clusterObj.getHA2();
			}
			if (ha2IfNumInt!=ha2If) {
				changed = true;
			}
            return changed;
        } catch (Exception e) {
        	logger.error("An error ocurred while check for cluster interface change: ", e);
            return false;
        }
    }
    /**
     * Any read failure is logged and counts as no change, so the reboot question is not asked.
     */
    private boolean checkClusterHaIdChanging(FireClusterObj clusterObj, WgXmlRpcResponse clusterInfoRes) {
        try {
        	boolean changed = false;
			if (clusterInfoRes.getInt("/cluster/info/cluster_id")!=clusterObj.getClusterID()) {
				changed = true;
			}
            return changed;
        } catch (Exception e) {
        	logger.error("An error ocurred while check for cluster interface change: ", e);
            return false;
        }
    }

    /**
     * Returns 0 to continue and -1 to stop. Combines the management server compatibility checks
     * with the appliance model, file type and version checks.
     */
    private int checkApplianceVersionForFirmwareUpgrade(IApplianceManager m, String fileName, WGDLInfo dlObj) {
    	boolean needReboot = false;
        String platform = "";
    	String dlVersion = "";
        try{
        	needReboot = getDlNeedsReboot(dlObj);
            platform = getDlPlatform(dlObj);
            // Normalised to "" so the equalsIgnoreCase call below cannot throw on a null platform.
            platform = platform == null?"":platform;
            dlVersion = getDlVersion(dlObj);
            // if the support isn't enabled we don't check
            if ( wsmServer != null && wsmServer.connect() ){
                // we have support available
                String xtmVersion = wsmServer.getXtmVersion();
                if ( xtmVersion != null ){
                    if (!WSMVersion.areVersionsCompatible(xtmVersion, dlVersion))
                    {  
                        String[] arguments = { xtmVersion, dlVersion };
                        if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, 
                            MessageFormat.format(upgradeMsPostApplianceUpgradeMsg, arguments),
                            ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                            return -1; // do not continue
                        }
                    }
                } else {
                    logger.error(wsmServer.getLastError());
                    // by design we continue
                }
            }
            // check oblato server , we always check this
            if( !WSMVersion.isWsmXtmVersionCompatible(dlVersion) ){
                String[] arguments = { WSMVersion.getCurrentXTMVersion(), dlVersion };
                if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, 
                    MessageFormat.format(upgradeWsmPostApplianceUpgradeMsg, arguments),
                    ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                    return -1; // do not continue
                }
            } 
        } catch(Exception ex){
            logger.error(ex.getMessage(), ex);
            // by design we continue
        }
        try {
            DataContainer dc = m.getApplianceInfoOp();
            String applianceVersion = dc.getString("version");
            // Drops the build suffix so the comparisons see only the dotted version, e.g.
            // "11.10.2.B12345" becomes "11.10.2".
            if (applianceVersion.indexOf(".B") != -1) {
                applianceVersion = applianceVersion.substring(0, applianceVersion.indexOf(".B"));
            }
            String xpkgVersion = dc.getString("package");

            // Static, so it is shared by all dialogs and holds the version from the most recent
            // check.
            applianceFirmwareVersion = applianceVersion;
            
            // for XTMv devices the appliance and the image must be on the same side of 11.11
            if(ModelInfo.isXtmV(dc.getString("sn")) && !platform.equalsIgnoreCase("all")){
            	// A positive compareVersion means the appliance or image version is below the
            	// reference. For example, appliance 11.10.5 with image 11.11 gives compappl > 0
            	// and compdl == 0, which stops with the 32-bit message. Appliance 11.11 with image
            	// 11.10 stops with the 64-bit message. Images for platform "all" skip this check.
            	int compappl = CatalogReader.compareVersion("11.11", applianceVersion);
            	int compdl   = CatalogReader.compareVersion("11.11", dlVersion);
            	if(compappl>0 && compdl<=0){
            		UtilDialog.error(ConnectApplianceDialog.this,
            				MessageFormat.format(upgradeXTMvError32bitsMsg,applianceVersion),
                            ConfigConst.GENERIC_DIALOG_TITLE);
            		return -1; // do not continue
            	}
            	if(compappl<=0 && compdl>0){
            		UtilDialog.error(ConnectApplianceDialog.this,
            				MessageFormat.format(upgradeXTMvError64bitsMsg,applianceVersion),
                            ConfigConst.GENERIC_DIALOG_TITLE);
            		return -1; // do not continue
            	}
            }
            // these models may not skip from below 11.7.4 directly to 11.8 or later
            if(ModelInfo.isPascoFirebox(xpkgVersion) || ModelInfo.isKennewickFirebox(xpkgVersion)){
            	int compappl2 = CatalogReader.compareVersion("11.7.4", applianceVersion);
            	int compdl2   = CatalogReader.compareVersion("11.8", dlVersion);
            	if(compappl2>0 && compdl2<=0){
            		UtilDialog.error(ConnectApplianceDialog.this,
            				MessageFormat.format(upgradeErrorSkipVersionMsg,dlVersion,dlVersion),
                            ConfigConst.GENERIC_DIALOG_TITLE);
            		return -1; // do not continue
            	}
            }
            
            // The three file and platform warnings are exclusive. The platform match is only
            // checked when neither .wgu rule applied, and the user may override each one.
            if (applianceVersion.startsWith("10.2") && !fileName.endsWith(".wgu")){
                logger.info("The selected file does not appear to be a .wgu file. A .wgu upgrade file must be used to upgrade from version 10.2.x.");
                if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, upgradeNonWguWarnMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                    return -1;
                }
            }else if (fileName.endsWith(".wgu") && !applianceVersion.startsWith("10.2")){
                logger.info("The selected upgrade image is only intended for upgrading from version 10.2.x. The current OblaTo device is running version " + applianceVersion + ".");
                if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, MessageFormat.format(upgradeWguWarnMsg, applianceVersion),
                        ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                    return -1;
                }
            }
            else if (!ModelInfo.platformMatchesModel(platform,  xpkgVersion) && !isForAllPlatforms(dlObj)) {
                logger.info("The selected upgrade image (" + platform + ") does not appear to be for this OblaTo device model (" + xpkgVersion + ").");
                if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, MessageFormat.format(upgradeWrongPlatformWarnMsg, xpkgVersion),
                        ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                    return -1;
                }
            }
            // Only the results 0, 1 and -1 are handled. Any other value falls through and
            // continues.
            int iRet = Version.compareVersion(applianceVersion);
            if (iRet == 0) {
                // A same-version image needs confirmation only when it reboots the device and is
                // not a dsl-upgrade payload.
                if (needReboot && !isDlDslUpgrade(dlObj)) {
                    if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, upgradeFireboxImgMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                        return -1; // do not continue
                    }
                }
            } else if (iRet == 1) {
                // Appliances below 10.0 are refused outright, with no way to override.
                if (Version.compareVersions(applianceVersion, "10.0") < 0) {
                    // too far upgrade
                    String err = upgradeVeryOldFireboxMsg;
                    logger.info(err);
                    UtilDialog.error(ConnectApplianceDialog.this, err,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    return -1; // do not continue
                }
                if (needReboot) {
                    if (UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, upgradeFireboxImgMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                        return -1; // do not continue
                    }
                }
                // if not reboot - continue
            } else if (iRet == -1) {
                
            	String[] arguments = { applianceVersion, Version.getPmVersion()};
            	String err = MessageFormat.format(cannotUpgradeFireboxMsg, arguments);
            	
            	// show the error together with a link to the downgrade steps in the help
            	String downgradeHelpUrl = HelpManager.getMappedFullURL(ConnectApplianceDialog.this.getClass().getName(),
            			"downgrade_steps", "");
            	
                JOptionPaneWithLink.showErrorDialog(ConnectApplianceDialog.this, ConfigConst.GENERIC_DIALOG_TITLE,
            			err, downgradeFireboxMsg, downgradeHelpUrl);
                
                return -1; // do not continue
            }
            return 0; // continue
        } catch(Throwable ignore) {
            ignore.printStackTrace();
            logger.error(ignore.getMessage(), ignore);
            return 0; // invalid, ignore see if we can process...
        }
    }
    
    private int checkUpgradeCross120(String applianceVersion, String dlVersion) {
    	try {
    		int compappl=CatalogReader.compareVersion("12.0", applianceVersion);
			int compdl=CatalogReader.compareVersion("12.0", dlVersion);
			// Asks only when the upgrade crosses from below 12.0 to 12.0 or later and PPTP is
			// enabled. Any failure continues.
			if (compappl>0 && compdl<=0) {
				if (CommUtil.isPptpEnabledInDevice() && 
					UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, upgradeCross120PptpMsg, 
						ConfigConst.GENERIC_DIALOG_TITLE)!=0) {
		            return -1; // do not continue
				}
			}
            return 0; // continue
        } catch(Throwable ignore) {
            ignore.printStackTrace();
            logger.error(ignore.getMessage(), ignore);
            return 0; // invalid, ignore see if we can process...
        }
    }
    
    private String getDlDowngradeVersion(WGDLInfo dlInfo){
        String downgradeVersion = null;
        try{
            if(dlInfo == null) return null;
            downgradeVersion = dlInfo.getDowngradeVersion();
        }catch(Exception ex){
            downgradeVersion = null;
            logger.error(ex.getMessage(), ex);
        }
        return downgradeVersion;
    }

    private String getDlVersion(WGDLInfo dlInfo){
        String version = null;
        try{
            if(dlInfo == null) return null;
            version = dlInfo.getVersion();
        }catch(Exception ex){
            version = null;
            logger.error(ex.getMessage(), ex);
        }
        return version;
    }
    
    private String getDlVersionWithBuild(WGDLInfo dlInfo){
        String version = null;
        try{
            if(dlInfo == null) return null;
            // Builds the "version.Bbuild" form, the same suffix that is stripped from the
            // appliance version above.
            version = dlInfo.getVersion()+".B"+dlInfo.getBuild();
        }catch(Exception ex){
            version = null;
            logger.error(ex.getMessage(), ex);
        }
        return version;
    }
    
    private boolean isDlDslUpgrade(WGDLInfo dlInfo){
        String payloadType = null;
        boolean isDslUpgrade = false;
        try{
        	if(dlInfo == null){
        		return false;
        	}
        	payloadType = dlInfo.getPayloadType();
        	if ("dsl-upgrade".equals(payloadType)) {
        		isDslUpgrade = true;
        	}
        }catch(Exception ex){
        	logger.error(ex.getMessage(), ex);
        }
        return isDslUpgrade;
    }

    private boolean getDlNeedsReboot(WGDLInfo dlInfo){
    	boolean needReboot = false;
        try {
            if (dlInfo == null) {
                return false;
            }
            needReboot = dlInfo.needReboot();
        }catch(Exception ex){
        	logger.error(ex.getMessage(), ex);
        }
        return needReboot;
    }
    
    private String getDlPlatform(WGDLInfo dlInfo){
        String platform = null;
        try{
            if(dlInfo == null){
                return null;
            }
            platform = dlInfo.getPlatform();
        }catch(Exception ex){
            platform = null;
            logger.error(ex.getMessage(), ex);
        }
        return platform;
    }
    
    private String getDlType(WGDLInfo dlInfo){
        String type = null;
        try{
            if(dlInfo == null){
                return null;
            }
            type = dlInfo.getImageType();
        }catch(Exception ex){
            type = null;
            logger.error(ex.getMessage(), ex);
        }
        return type;
    }

    private boolean isSysaDlImage(WGDLInfo dlInfo) {
        return("sysa".equals(getDlType(dlInfo)));
    }

    private boolean isSysbDlImage(WGDLInfo dlInfo) {
        return("sysb".equals(getDlType(dlInfo)));
    }
    
    private boolean isForAllPlatforms(WGDLInfo dlInfo){
        boolean all = false;
        try{
            if(dlInfo == null) return false;
            all = "all".equals(dlInfo.getPlatform());
        }catch(Exception ex){
            all = false;
            logger.error(ex.getMessage(), ex);
        }
        return all;
    }
    
    private boolean isLowMemoryPlatform(WGDLInfo dlInfo){
        try{
            if(dlInfo == null) return false;
            String platform = dlInfo.getPlatform();
            // Only these two platform names count as low memory. A null platform throws, the
            // exception is caught, and the method returns false.
            if(platform.equalsIgnoreCase("dixie") ||
               platform.equalsIgnoreCase("newcastle")){
                return true;
            }
        }catch(Exception ex){
            logger.error(ex.getMessage(), ex);
        }
        return false;
    }

    private String getDlClusterVersion(WGDLInfo dlInfo){
        String version = null;
        try{
            if(dlInfo == null) return null;
            version = dlInfo.getClusterVersion();
            // An empty cluster version is treated as "1". A null value stays null.
            if(version != null && version.isEmpty())
                version = "1";
        }catch(Exception ex){
            version = null;
            logger.error(ex.getMessage(), ex);
        }
        return version;
    }
    
    /**
     * Returns true when validateUpgradeImageMsg reports no problem for the image.
	 */
	private boolean validateUpgradeImage(DataContainer dc, String upgradeImageFileName) {
        // Only an exact empty message means the image is valid. Any other text, including null,
        // means it is not.
        if ("".equals(validateUpgradeImageMsg(dc, upgradeImageFileName)))
            return true;
        return false;
    }

    public String validateUpgradeImageMsg(DataContainer dc, String upgradeImageFileName) {
        // checks via UpgradeImageValidator whether the device may take this upgrade image
        try {
            
            // Names ending in "-dl" pass without checks. A null name goes on to the validator.
            if (upgradeImageFileName != null && upgradeImageFileName.endsWith("-dl")) {
                return ""; // wgdl upgrades are not checked here
            }
            
            String xapplResponse = dc.getString("sn");
            boolean forbiddenUpgradeChange = !UpgradeImageValidator.isUpgradeAllowed(xapplResponse, upgradeImageFileName);
            if(forbiddenUpgradeChange) {
                String msg = imgUpgradationNotSupportedMsg;
                logger.debug(msg);
                return msg;
            }
            
        } catch (UnsatisfiedLinkError ignore) {
        	logger.error(ignore.getMessage(), ignore);
            return ignore.getMessage();
        } catch (Throwable xx) {
            String msg = MessageFormat.format(abortingUpgradeMsg, upgradeImageFileName);
            logger.error(msg, xx);
            return msg;
        }
        // continue
        return "";
    }
    
}
