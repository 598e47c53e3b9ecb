package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.ModelInfo;
import com.oblato.util.WSMServer;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DefaultPermissionManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.config.VPMLicenseManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.IpsObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.FindPolicyDialog;
import com.oblato.vpm.ui.SelectFireboxModelDialog;
import com.oblato.vpm.ui.WGCloudRegDialog;
import com.oblato.vpm.ui.config.CompatibilityVersionPane;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.license.LicenseComplianceDialog;
import com.oblato.vpm.ui.navtree.NavSplitPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.VpmProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * The application's main frame.
 *
 */
public class VpmFrame extends JFrame implements ConfigChangedListener, UIEventListener, UIEventNotifier, HelpManager.HelpHelper {

    private static Logger logger = Logger.getLogger(VpmFrame.class);

	private static String openFireBoxTitle;
	private static String saveToFireBoxTitle;
	private static String subscriptionExpiresMsg;
	private static String howToBuyText;
	private static String infoLabelText;
	private static String featureKeyWarningMsg;
	private static String notValidConfigFileMsg;
	private static String backUpTitle;
	private static String restoreTitle;
	private static String confirmRebootDeviceMsg;
	private static String confirmRebootHaChangeMsg;
	private static String confirmRebootHaIpChangeMsg;
	private static String confirmRebootHaInfChangeMsg;
	private static String confirmRebootHaIdChangeMsg;

	private final JLabel statusBar = new JLabel();
    private NavSplitPane navTree = null;
    private final String TITLE = fpmTitle;
	private static final String PROMPT_DIALOG_TITLE;

    private VPMPropertyManager propMgr = null;
    private VpmProperties vpmConf = null;

    boolean newFile = false;
    private boolean configChanged = false;
    private String curFilename = "";

    private Cursor cursorWait = null;
    private Cursor cursorDefault = null;
    private static WSMServer wsmServer;

    private HashMap  userPermissions = null;

    private boolean isTemplateMode = false;
    private int  masterPerm;
    private int  restoreDevice;
    private int  backupDevice;
    private boolean modifyAllowed = false;
    private String modeBarText = null;
   
    /**
     * Register OblaTo Cloud
     * If nothing is returned, then schedule to register WGCloud.(Will pass in API token if needed) Once scheduled,
     * return immediately.(Ignoring the response from the server) Otherwise, get the set of ActivationServers with
     * getDaasInfo( ) Next, parse for 'common.registration_status' If that's set to '1' or '2', it is registered, then
     * return immediately Otherwise, schedule to register WGCloud.(Will pass in API token if needed)
     * 
     * @return true/false to indicate whether it is registered or not.
     */
    private boolean registerDaasToServer() {

        // Stays false when the status cannot be parsed or an exception is caught. It is true when
        // the feature is off or the device is registered.
        boolean result = false;

        try {

            // if the feature is not enabled in policy mgr then simply return true
            IPropertyManager pmgr = getPropertyManager();
            if (!ConfigUtils.hasDAASclient(pmgr)) {
                return true;
            }
            
            String deviceId = wsmServer.getCurrentDeviceId();
            String daasInfo = wsmServer.getDaasInfo(deviceId);

            // With no info from the server, the user is always asked for a token before
            // scheduling.
            if (daasInfo == null || daasInfo.equals("")) {
                result = registerDaas(true);
            } else {
                String regStatus = wsmServer.getDaasRegistrationStatus(daasInfo);
                boolean tokenRequired = wsmServer.getDaasTokenRequired(daasInfo);
    
                // When a status is present but is not "1" or "2", a token is asked for only if the
                // server says one is needed. A missing status returns false without scheduling.
                if (regStatus != null && !regStatus.isEmpty()) {
                    if (regStatus.equals("1")
                            || regStatus.equals("2")) {
    
                        // if status is either 1 or 2, return true.
                        result = true;
                    } else {
                        result = registerDaas(tokenRequired);
                    }
                } else {
                    logger.error("Failed to parse registration status element in dimension_info metadata.");
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return result;
    }
    
    /**
     * Returns the result of scheduling. Without a prompt, a null token is passed.
     */
    private boolean registerDaas(boolean promptToken){

        String token = null;

        if (promptToken) {
            // prompt a dialog to get token
            WGCloudRegDialog dlg = new WGCloudRegDialog(this, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
            token = dlg.getApiToken();
        }

        // schedule to register WGCloud
        String deviceId = wsmServer.getCurrentDeviceId();
        boolean result = wsmServer.setDaasSchedule(WSMServer.OBJECT_TYPE_CONFIG, deviceId, token);
        if (result) {
            logger.info("Schduled to register Oblato cloud successfully.");
        } else {
            logger.info("Failed to schdule to register Oblato cloud.");
        }

        return result;
    }
    
	/**
	 * Returns the confirmation text for the first change that needs a reboot, or null when none is
	 * needed. mgtIp is only tested for null.
	 */
	public String checkClusterForFullMgmt(IPropertyManager pmgr, FireClusterObj fireCluster, String mgtIp) {
		
		pmgr.getApplianceManager();
		if (mgtIp == null) {
			return null;
		}
		SystemParamsObj systemParams = (SystemParamsObj)pmgr.getProp("system-parameters", "");
		if (systemParams == null) {
			return null;
		}
		FireClusterObj curCluster = systemParams.getFireClusterObj();

		boolean curClusterEnabled = false;
		if (curCluster != null) {
			curClusterEnabled = curCluster.getEnabled();
		}
		boolean requestedClusterEnabled = false;
		if (fireCluster != null) {
			requestedClusterEnabled = fireCluster.getEnabled();
		}

		// Only a switch from disabled to enabled asks for a device reboot. Disabling a running
		// cluster does not return this message.
		if (curClusterEnabled != requestedClusterEnabled && curClusterEnabled == false) {
			// device will be rebooting and spew license errors on its own.
			return confirmRebootDeviceMsg;
		}

		if (curClusterEnabled == true && fireCluster != null) {

			// The checks run in this order: mode, HA interfaces, cluster ID, member IPs. The first
			// difference found decides the message, so a mode change hides any interface change.
			if(curCluster.getMode() != fireCluster.getMode()){
				return confirmRebootHaChangeMsg;
			}
			
			if( fireCluster.getHA1() != curCluster.getHA1() ||
				fireCluster.getHA2() != curCluster.getHA2() ||
				fireCluster.getHA2Enabled() != curCluster.getHA2Enabled()){
  					  return confirmRebootHaInfChangeMsg;
			}

			if( fireCluster.getClusterID() != curCluster.getClusterID()){
				return confirmRebootHaIdChangeMsg;
			}

			// Holds the requested members keyed by member ID; with duplicate IDs, the last one
			// wins. A member present in only one of the two clusters is not compared.
			HashMap curMembers = new HashMap();
			
			for (Iterator i = fireCluster.getMembers().iterator(); i.hasNext();){
				FireClusterObj.Member m = (FireClusterObj.Member) i.next();
				curMembers.put(m.getMemberID(), m);
			}
			
			for (Iterator i = curCluster.getMembers().iterator(); i.hasNext();){
				FireClusterObj.Member existingMember = (FireClusterObj.Member) i.next();
				FireClusterObj.Member m = (FireClusterObj.Member) curMembers.get(existingMember.getMemberID());
			    if(m != null){
			    	if( ! m.getHa1IP().equals(existingMember.getHa1IP())  
			    		||
			    		!m.getHa2IP().equals(existingMember.getHa2IP()) ) {
				    	return confirmRebootHaIpChangeMsg;
				    }
			    }
			}	
		}
		return null;
	}
	
	public void expireLease (){
        logger.info("in expireLease()");

        ConnectApplianceDialog dlg = new ConnectApplianceDialog(this, "Expiring lease on "+ wsmServer.getCurrentDeviceIp(), 
        			propMgr, ConnectApplianceDialog.MODE_EXPIRE_LEASE);
		if(wsmServer != null){
			dlg.setWSMServer(wsmServer, false);
		}
		
		dlg.snapToCenter(this);
		dlg.clickOK();

		int retCode = dlg.getReturnCode();
		if (retCode != JOptionPane.OK_OPTION) {
            logger.info("error in expireLease()");
			return;
		}
		logger.info("done expireLease()");
		}
	public boolean checkIfDvcpManagedDevice(String deviceIP, String userid, String pwd, String domain, boolean fromLoggin, boolean fromMgtButton) {
        logger.info("in checkIfDvcpManagedDevice()");
		// Read before the dialog runs, so this reflects the managed flag as it was before this
		// query.
		boolean isDvcpManaged = propMgr.isDvcpManagedDevice();
		ConnectApplianceDialog dlg = new ConnectApplianceDialog(this, "",
				propMgr, ConnectApplianceDialog.MODE_GET_DVCP_MANAGED_FLAG);
    	dlg.setOpenFireboxFromPM(fromMgtButton);
		// Without a WSM server, the given credentials go to the dialog. With a server, the session
		// is reused only when not called from login. From login, neither is set.
		if(wsmServer == null)
		{
			dlg.setHost(deviceIP);
			dlg.setUserName(userid);
			dlg.setPassword(pwd);
			dlg.setDomain(domain);
		}
		else if(fromLoggin == false )
			dlg.setWSMServer(wsmServer, true);
		
		dlg.snapToCenter(this);

		if(deviceIP == null &&  pwd == null ){
			dlg.setTitle(openFireBoxTitle);
			if(fromLoggin == false)
				dlg.clickOK();
			dlg.setVisible(true);
		}
		else
		{
			dlg.clickOK();
			// Return code 1 marks the query as still running; the loop below waits only while it
			// keeps that value.
			dlg.initReturnCode(1);
			dlg.setVisible(false);
			
			long startTime = System.currentTimeMillis();
			long elapsedTime = 0;
			// Polls once a second while the return code is still 1, for at most 120000 ms (two
			// minutes). If the wait times out, the code is still 1, which is not
			// JOptionPane.OK_OPTION (0), so the call is treated as a failure.
			while(elapsedTime < 120000 && dlg.getReturnCode() == 1) {
				try {
					Thread.sleep(1000);
				}catch (Exception e) {
					logger.error("Error waiting for checkIfDvcpManagedDevice() task: " + e.getMessage(), e);
				}
				elapsedTime = System.currentTimeMillis() - startTime;
			}
		}
		int retCode = dlg.getReturnCode();
		if (retCode != JOptionPane.OK_OPTION) {
			
			// Off the event dispatch thread, this waits for the worker thread to end before
			// returning false, checking every 5 seconds with no time limit. On the event dispatch
			// thread, sleeping here would freeze the UI, so the wait is skipped.
			if (!SwingUtilities.isEventDispatchThread())
			{
				Thread t = dlg.getWorkerThread();
				
				try {
					while (t.isAlive())
					{
						Thread.sleep(5000);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
			logger.info("error or operation cancelled in checkIfDvcpManagedDevice()");
			return false;
		}
		
		if (retCode == JOptionPane.OK_OPTION && fromLoggin == true) {
			// Runs only from login with no device IP and no password, modify not allowed,
			// masterPerm 1, and a device that was already managed. All permissions are then set to
			// 2 and reloaded.
			if(deviceIP == null && pwd == null && !modifyAllowed && 1 == masterPerm){
				if(isDvcpManaged){
					try {
						((DefaultPermissionManager)propMgr.getPermissionManager()).setAllPermissions(2);
						userPermissions = ((DefaultPermissionManager)propMgr.getPermissionManager()).getAllPermissions();
						initPermissions();
					}catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				}
			}
			// wsmServer is static, so clearing it affects every later call. Those calls then fall
			// back to direct host and credentials.
			if(wsmServer != null){
				if(wsmServer.connect()){
					boolean unLockOk = wsmServer.unlockCurrentDevice();
					if(!unLockOk){
					}
				}
				wsmServer.close();
				wsmServer = null;
			}
		}
        logger.info("done checkIfDvcpManagedDevice()");
		return true;
	}
		
	/**
	 * Order: permission check, validation, local save of unsaved edits, then upload. Without a WSM
	 * server, the credentials from the last login on ConnectApplianceDialog are used.
	 */
	public void saveAppliance() {
        try {
			if(!modifyAllowed){
				return;
			}

			if(validateForSaveConfigToAppliance(this, propMgr) != 0){
				return;
			}
			
			if(isConfigChanged())
				saveFile();

			ConnectApplianceDialog dlg = new ConnectApplianceDialog(this, saveToFireBoxTitle, propMgr,
                                        ConnectApplianceDialog.MODE_UPLOAD_CONFIGURATION);
			if(wsmServer != null){
				dlg.setWSMServer(wsmServer, false);
			}else{
				dlg.setHost(ConnectApplianceDialog.loggedInHost);
				dlg.setUserName(ConnectApplianceDialog.loggedInUser);
				dlg.setPassword(ConnectApplianceDialog.loggedInPwd);
			}
			// The OK action is triggered before showing, so the upload starts without user input.
			dlg.clickOK();
			dlg.snapToCenter(VpmFrame.this);
			dlg.setVisible(true);
			int retCode = dlg.getReturnCode();
			if (retCode != JOptionPane.OK_OPTION) {
				return;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(VpmFrame.this, t);
		}
	}
    

	public static void showNotifications(final Component parent, final LicenseComplianceDialog dialog) {
		
		// if time for expiry,  in case of any warnings

		StringBuffer msg = new StringBuffer();
		msg.append(subscriptionExpiresMsg);

		ArrayList featureList = dialog.getExpireByDayFeatureList();
		
		// The warning is shown only when some feature expires. Its text is subscriptionExpiresMsg
		// followed by one feature per line.
		if(featureList.size() != 0){
			
			JPanel warningPanel = new JPanel(new BorderLayout());
			JPanel buyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
			JLabel infoLabel = new JLabel();
			JTextArea  licenseArea = new JTextArea();
            HyperLinkLabel buyLabel = new HyperLinkLabel(howToBuyText, dialog.getSupportLinkForServices());
			infoLabel.setText(infoLabelText);
			infoLabel.setFont(new Font("Dialog", Font.BOLD, 11));

			for(int i=0; i < featureList.size(); i++){
				msg.append(featureList.get(i).toString()+"\n");
			}
			
			licenseArea.setText(msg.toString());
			licenseArea.setEditable(false);
			licenseArea.setFont(new Font("Dialog", Font.BOLD, 11));
			licenseArea.setBackground(UIManager.getColor("Panel.background"));
			
			buyPanel.add(Box.createHorizontalStrut(15));			
			buyPanel.add(infoLabel);
			buyPanel.add(Box.createHorizontalStrut(5));
			buyPanel.add(buyLabel);
			buyPanel.add(Box.createHorizontalStrut(5));

			warningPanel.add(licenseArea, BorderLayout.CENTER);
			warningPanel.add(buyPanel, BorderLayout.SOUTH);

			JOptionPane.showMessageDialog(parent, warningPanel,  featureKeyWarningMsg, JOptionPane.WARNING_MESSAGE);
		}
	}


	/**
	 * False when the property or config manager is null.
	 */
	public  boolean isConfigChanged() {
		
		if(getPropertyManager() != null)
		if(getPropertyManager().getConfigManager() != null)
		if(getPropertyManager().getConfigManager().isConfigChanged() == true)
			return true;

		return false;
	}
	
    /**
     * Create a new file.
     * @return 0 - success, 2 - current file was not saved, -1 otherwise.
     */
    public int newFile() {
       // Stays -1 when the model dialog is cancelled or an exception is caught.
       int result = -1;
       int resultSaveFile = -1;

       // The save prompt appears only when masterPerm is nonzero and the config has changed. If
       // saveCurrentFile returns 1 or -1, the new file is abandoned and 2 is returned, before the
       // cursor or bridge handling below.
       if(0 != masterPerm &&  isConfigChanged()){
			resultSaveFile = saveCurrentFile();
			if(1 == resultSaveFile
					||
				-1 == resultSaveFile)
					return 2 ;// == canceled	
                    }

        try {
			SelectFireboxModelDialog dlg = new SelectFireboxModelDialog(this);
			dlg.snapToCenter(this);
			dlg.setVisible(true);
			if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
				result = 0;
				String modelNumber = dlg.getSystemModel();
				String systemName = dlg.getSystemName();
                String compVer = dlg.getOSCompatibilityVersion();
                // Any value other than exactly "11.0", null included, selects version 12
                // compatibility.
                boolean useOsCompatV12 = !"11.0".equals(compVer);
                
                setCursor(cursorWait);

				propMgr.setIs114Mode(useOsCompatV12);
				dialogFileNewProgress("untitled.xml", modelNumber);
				modeBarText = ""; 
				if (modelNumber != null && !modelNumber.equals("")) {
					ConfigHeaderObj header = (ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG, "");
					if (header != null) {
						header.setForVersion(ConfigUtils.getHighestVersionForOsCompat(compVer, modelNumber));
						header.setForModel(modelNumber);
					
						// with 11.0 compatibility on an FBNG model, use 11.0 as for-version
						if (!useOsCompatV12 && ModelInfo.isModelTypeFBNG(modelNumber)) {
							header.setForVersion("11.0");
						} else if (useOsCompatV12 && header.getForVersion().split("\\.").length == 2) {
							header.setForVersion(header.getForVersion() + ".0");
						}
					}
					SystemParamsObj paramsObj = (SystemParamsObj) propMgr.getProp("system-parameters", "");
                    paramsObj.setForModel(modelNumber);
					// By default refresh active feature list for the specified model type...
					VPMLicenseManager licenseMgr = (VPMLicenseManager) propMgr.getLicenseManager();
					licenseMgr.refreshActiveFeatures();
				
					// XTM Edge models have NTP enabled by default.
					if (ModelInfo.isXEdgeFirebox(modelNumber)) {
						paramsObj.getNTPParam().setEnabled(true);
					}

          // Spam and idle-timeout defaults are applied only when a model number was chosen.
          ConfigUtils.setSpamEngineDefaults(propMgr);
	  
          if (!useOsCompatV12) {
            ConfigUtils.setOldServiceIdleTimeoutDefaults(propMgr);
          }
				}
				
				// system name was specified, set the system name
				SystemParamsObj systParams = (SystemParamsObj)propMgr.getProp("system-parameters", "");
				if (systemName != null && !systemName.equals("") && systParams != null) {
					systParams.setSystemName(systemName);
				}

                // In 11.0 mode, proxy action updates are reverted before the compat version is
                // recorded. Otherwise the version is recorded first, then the related objects are
                // created.
                if (!useOsCompatV12) {
                    PreBuiltObjs.revertProxyActionUpdates(propMgr);
                    propMgr.setCompatVersion(compVer);
                } else {
                    propMgr.setCompatVersion(compVer);

                    // create the default objects related to the OS compatibility version
                    CompatibilityVersionPane.handleOSCompatRelatedObjs(propMgr);
                    IpsObj ipsObj = systParams.getIpsObj();
                    // Creates the IPS object if missing so the full-scan flag always has a target.
                    if (ipsObj == null) {
                        ipsObj = new IpsObj();
                        systParams.setIpsObj(ipsObj);
                    }

                    // turn on full ips scan capabilities if the model supports it
                    ipsObj.setFullScan(ModelInfo.supportsFullIPSScan(modelNumber));
                }
                
                // reset max dlp file scan limits for built-in sensors, based on device specs
                PreBuiltObjs.resetDlpFileScanLimitsOfBuiltinSensors(propMgr);
                
               	TLSProfileObj[] profiles = (TLSProfileObj[])propMgr.getPropList("tls-profile");                
                for (TLSProfileObj profile : profiles) {    
                    // Only predefined profiles are changed; user-defined TLS profiles keep their
                    // settings.
                    if (profile.isPredefined() && ConfigUtils.shouldSetTLSMinVersion12(propMgr)) {
                        profile.getSSLFilter().getClient().setType("TLS_V12");
                        profile.getSSLFilter().getServer().setType("TLS_V12");
                    }
                }             
			}
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(VpmFrame.this, t);
        } finally {
            // reset cursor
            setCursor(cursorDefault);
            
            // Runs after every path through the try, including cancel and exceptions.
            handleBridgeMode();
        }
        return result;
    }



    /**
     * Load the last edited file, or start a new file if there is none.
     * The application exits if neither can be loaded.
     */
    private void loadLastFile() {
        // With no last file, an untitled config is created without asking for a model. If opening
        // fails, newFile runs, and any result but 0, including a cancel (2), exits the
        // application.
        String filename = vpmConf.getLastFile();
       try {
            if (filename == null) {
                filename = "untitled.xml";
			    dialogFileNewProgress(filename);
            }else{
                if (dialogFileOpenProgress(filename) != 0) {
                        if (newFile() != 0) {
                            // shut down if unsucessful starting up
                            System.exit(0);
                        }
                    }
            }
        } catch (Throwable t) {
            // error while loading. Remove filename from history and start with new file.
            vpmConf.deleteFileFromHistory(filename);
            t.printStackTrace();
            logger.error(t.getMessage(), t);

            Object[] args = new Object[] {filename};
            UtilDialog.error(VpmFrame.this,
                                MessageFormat.format(notValidConfigFileMsg, args),
                                PROMPT_DIALOG_TITLE);


            if (newFile() != 0) {
                // shut down if unsucessful starting up
                System.exit(0);
            }
        }

	    // Bridge mode is not handled in template mode.
	    if(!isTemplateMode()) {
	        handleBridgeMode();
	    }
    }

	public void loadLicenseComplianceDialog(){
		LicenseComplianceDialog licensecomplianceDlg = new LicenseComplianceDialog(this, propMgr,true);
		licensecomplianceDlg.setModal(false);
		licensecomplianceDlg.setVisible(true);
	}

    @Override
    public void setTitle(String filename) {
        String parsedFilename = null;
        if (filename == null)  {
            filename = "";
        }
        
        // Titles shorter than 80 characters are shown whole. Longer ones keep only the text after
        // the last backslash; with no backslash, lastIndexOf gives -1 and the whole string is
        // kept.
        if (filename.length() < 80) {
            parsedFilename = filename;  
        } else {
            parsedFilename = filename.substring(filename.lastIndexOf('\\') + 1);
        }
                
        super.setTitle(parsedFilename + TITLE);
    }


	public void setStatusBar(String message) {
		statusBar.setText(message);
	}


	public void setTopView(Component top) {
        if (navTree == null) {
            return;
        }
		// The divider position is saved and restored so that swapping the component leaves the
		// divider where it was.
		int divLoc = navTree.getNavView().getDividerLocation();
		navTree.getNavView().setTopComponent(top);
		navTree.getNavView().setDividerLocation(divLoc);
	}


	public void setBottomView(Component bottom) {
        if (navTree == null) {
            return;
        }
		int divLoc = navTree.getNavView().getDividerLocation();
		navTree.getNavView().setBottomComponent(bottom);
		navTree.getNavView().setDividerLocation(divLoc);
	}
	
	public Component getTopComponent() {
        if (navTree == null) {
            return null;
        }
		return navTree.getNavView().getTopComponent();
	}
	
	public Component getBottomComponent() {
        if (navTree == null) {
            return null;
        }
		return navTree.getNavView().getBottomComponent();
	}
	
	public VpmProperties getProperties() {
		return vpmConf;
	}

    /**
     *  (non-Javadoc)
     * @see com.oblato.vpm.util.ConfigChangedListener#notifyConfigChanged(java.lang.Object, java.lang.String, boolean)
     */
    public void notifyConfigChanged(Object source, String currentConfigFilename,
                                    boolean hasChanged) {
        setFrameTitle(currentConfigFilename, hasChanged);
    }
    
    /**
     * A null name becomes "", then it is trimmed and " *" is appended when changed. For example,
     * "a.xml" becomes "a.xml *" before setTitle adds TITLE.
     */
    public void setFrameTitle(String currentConfigFilename, boolean hasChanged) {
        curFilename = currentConfigFilename;
        if (curFilename == null) {
            curFilename = "";
        }
        curFilename = curFilename.trim(); 
        configChanged = hasChanged;
        
        String title = curFilename;
        if (configChanged) {
            title = curFilename + " *";
        }
        
        setTitle(title);
    }

    public void findPolicies() {
        final FindPolicyDialog dlg = new FindPolicyDialog(this, propMgr, true);
            dlg.snapToCenter(this);
        dlg.setVisible(true);
    }

    public void backup() {
        // Does nothing, with no message, unless backupDevice is 2.
        if(2 == backupDevice){
            final ConnectApplianceDialog dlg = new ConnectApplianceDialog(this, backUpTitle, propMgr,
                                                    ConnectApplianceDialog.MODE_BACKUP);
        if(wsmServer != null){
            dlg.setWSMServer(wsmServer, false);
        }
        dlg.snapToCenter(this);
        dlg.setVisible(true);
        }
    }

    public void restore() {
        // Does nothing, with no message, unless restoreDevice is 2.
        if(2 == restoreDevice){
            final ConnectApplianceDialog dlg = new ConnectApplianceDialog(this, restoreTitle, propMgr,
                                                    ConnectApplianceDialog.MODE_RESTORE);

        if(wsmServer != null){
            dlg.setWSMServer(wsmServer, false);
        }
        dlg.snapToCenter(this);
        dlg.setVisible(true);
        }
    }
}
