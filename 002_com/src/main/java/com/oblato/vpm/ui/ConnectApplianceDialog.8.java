package com.oblato.vpm.ui;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.DataNotFoundException;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ApplianceManagerException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.DXCPclientObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.CACertificateObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.ProxyServerCertificateObj;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.GwcGlobalSettingsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;
import java.io.IOException;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jdom.JDOMException;

public class ConnectApplianceDialog extends UtilDialog implements StatusListener, ButtonActionsListener  {
	
	static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);
	
	private static String certificatesRetrievalMsg;
	private static String ipAddrNotMatchMsg;
	private static String fireBoxVersionCheckMsg;
	private static String loggingOutMsg;
	private static String doneMsg;
	private static String rebootDeviceMsg2;
	private static String failToResolveHost;
    private static String clusterMasterCheckMsg;
    
	private static String checkingIntfCountMsg;
	private static String msgIntfCountRequired;
	
	// DXCP
	private static String dxcpClientCheckMsg;
	private static String dxcpClientSnMismatchMsg;
	private static String dxcpClusterNameMismatchMsg;
	private static String importCertMsg;
	private static String importCertErrorMsg;
	
	private static String logoutOtherAdminSessionsMsg;
	private static String confirmRemoveDxcpObjsMsg;
	private static String confirmRemoveUselessDxcpObjsMsg;
	private static String daasRegistrationCheckMsg;
	private static String confirmRemoveDaasObjsMsg;
	private static String confirmRemoveUselessDaasObjsMsg;
	private static String apLicenseStatusMsg;
	private static String apNotHaveActivatedLicenseMsg;
    private static String apLicenseStatusCheckFailedMsg;
	private static String applianceFirmwareVersion;
	
	private final VPMPropertyManager propManager;
	
	private boolean showRebootDialog=false;

	private final JLabel lblStatusMsg = new JLabel(statusLbl);
	
	private VpmFrame vpmFrame = null;

	/**
	 * Runs the pre-upload checks in order, then uploads. Every failing check logs out, sets
	 * returnCode to -1, disposes the dialog and returns. Success sets returnCode to 0.
	 */
	private void handleUploadConfig(final String host, final String user, final String password, final String otp) throws Throwable {
		
		String eventObj = host + " " + user + " \"" + propManager.getConfigManager().getConfigName() +"\"";
		propManager.notifyUIEvent(this, "firebox.save.start", eventObj);

		IApplianceManager appMgr = propManager.getApplianceManager();
		
		String devIP=null;
		try {
			// A host name is resolved so the license check compares addresses. A resolution
			// failure becomes an error naming the host.
			InetAddress hostAddr = InetAddress.getByName(host);
			devIP = hostAddr.getHostAddress();
		} catch (Throwable ex) {
			Object[] pObj = new Object[]{host};
			String msg = MessageFormat.format(failToResolveHost, pObj);
			throw new Exception(msg);
		}

		boolean isIPv6=false;
		// Licensed IPv6 addresses are compared as strings, so the resolved address is put in the
		// same format first.
		if (IpHelper.isValidIPv6(devIP)) {
			isIPv6=true;
			devIP = IpHelper.getFormatedIPv6Address(devIP);
		}

		ArrayList<String> licensedIps = null;
		if (isIPv6) {
			licensedIps = ConfigUtils.getLicensedFireboxIP6s(propManager);
		} else {
			licensedIps = ConfigUtils.getLicensedFireboxIPs(propManager);
		}
		
		if (!licensedIps.contains(devIP)) {
			// Any answer other than Yes cancels the upload before login.
			if (UtilDialog.confirm_yes_no(this, ipAddrNotMatchMsg, ConfigConst.GENERIC_DIALOG_TITLE)!=0) {
				returnCode = -1;
				this.dispose();

				return;
			}
		}

		if (!doAuditCommentDlg()) {
			returnCode=-1;
			this.dispose();
		
			return;
		}

		try {
			// Changes made here, such as replacing certificates, are kept from raising
			// configuration change events until the final block.
			propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
			
			if (!handleLogin(host, user, password, otp, 2)) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);

				appMgr.logOutApplianceOp();

				returnCode=-1;
				this.dispose();

				return;
			}
			
			String serialNum = getApplianceSerialNumber(appMgr);
	
			if (ModelInfo.isXtmV(serialNum) || ModelInfo.isFireboxV(serialNum)) {
				showStatusMsg(lblStatusMsg, false, checkingIntfCountMsg);

				boolean checkFailed = false;
				int intfsNum = appMgr.getApplPhysIntfNumOp();
				
				// A zero interface count is reported as an error and is not passed to the
				// enabled-interface check.
				if (intfsNum==0) {
					logger.error("Invalid number of physical interfaces for device");

					UtilDialog.error(this, msgIntfCountRequired, ConfigConst.GENERIC_DIALOG_TITLE);
					checkFailed=true;
				} else {
					String checkMsg = ConfigUtils.checkEnabledIntfCount(propManager, intfsNum);
	
					if (checkMsg!=null) {
						UtilDialog.error(this, checkMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	
						checkFailed=true;
	
						// The network configuration dialog is opened through the event queue so
						// the user can correct the enabled interface count.
						if (vpmFrame!=null) {
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									vpmFrame.dialogNetConfig();
								}
							});
						}
					}
				}
	
				if (checkFailed) {
					showStatusMsg(lblStatusMsg, false, loggingOutMsg);
	
					appMgr.logOutApplianceOp();
	
					returnCode=-1;
					this.dispose();
	
					return;
				}
			}

	        // The access point license check runs only when the firmware version is at least
	        // 12.5.1.
	        if (CatalogReader.compareVersion("12.5.1", applianceFirmwareVersion)<=0) {
	            GatewayWirelessControllerObj gwcProp = (GatewayWirelessControllerObj) propManager.getProp("gateway-wireless-controller", "");

	            if (gwcProp != null) {
	                GwcGlobalSettingsObj gwcSettings = gwcProp.getGlobalSettingsObj();
	                if (gwcSettings != null && gwcSettings.isGwcEnabled()) {
	                AccessPointObj[] aps = gwcProp.getAccessPoints();
	                if (aps != null && aps.length > 0) {
	                    try {
	                        showStatusMsg(lblStatusMsg, false, apLicenseStatusMsg);
	    
	                        List<String> apsSNs = Arrays.asList(aps).stream().map(AccessPointObj::getApSn).collect(Collectors.toList());
	                        String apSns = Arrays.asList(aps).stream().map(AccessPointObj::getApSn).collect(Collectors.joining(","));
	    
	                        HashMap<String, String> apLicenseStatusMap = appMgr.getApLicenseStatusMapOp(apSns);
    
	                        List<String> apsWithoutValidLicense = new ArrayList<>();
	                        for (String sn : apsSNs){
	                            String licenseStatus = apLicenseStatusMap.get(sn);
    
	                            // A missing status, or one not starting with "activated" in any
	                            // case, counts as unlicensed. This only warns, and a failed lookup
	                            // only warns, so the upload still continues.
	                            if (licenseStatus == null || !licenseStatus.toLowerCase().startsWith("activated")) {
	                                apsWithoutValidLicense.add(sn);
	                            }
	                        }

	                        if (apsWithoutValidLicense.size()>0){
                                StringBuilder sb = new StringBuilder();
                                for (int i=0; i<apsWithoutValidLicense.size(); i++){
                                    sb.append(apsWithoutValidLicense.get(i));
                                    if (i!=apsWithoutValidLicense.size()-1){
                                        // Serials are separated by ", " with a line break after
                                        // every fourth, and the last gets a period. For example,
                                        // six serials give "a, b, c, d,<br>e, f."
                                        if ((i+1)%4 ==0){
                                            sb.append(",<br>");
                                        } else {
                                            sb.append(", ");
                                        }
                                    } else {
                                        sb.append(".");
                                    }
                                }
    
                                String wnMsg = MessageFormat.format(apNotHaveActivatedLicenseMsg, sb.toString());
                                UtilDialog.warn(this, wnMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	                        }
	                    } catch (Exception ex){
	                        logger.error("Error retrieving access point license status: ", ex);
	                        UtilDialog.warn(this, apLicenseStatusCheckFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	                    }
    
	                }
	                }
	            }
	        }
	        
			showStatusMsg(lblStatusMsg, false, certificatesRetrievalMsg);
	
			Vector<CertificateObj> applCerts = appMgr.getApplCertsOp();
			
			// The configuration's certificates are replaced wholesale by the appliance's before
			// validateCertificates runs.
			CertificateObj[] previousCerts = (CertificateObj[]) propManager.getPropList("cert");
			propManager.delPropList(previousCerts);
			propManager.putPropList(applCerts.toArray());
			
			// Starts as empty lists so that, if retrieval fails, the earlier CA and proxy
			// certificates are still removed and nothing replaces them. If only the proxy call
			// fails, the CA certificates already fetched are kept.
			Vector<CACertificateObj> caCerts = new Vector<CACertificateObj>();
			Vector<ProxyServerCertificateObj> psCerts = new Vector<ProxyServerCertificateObj>();
			try{
				caCerts = appMgr.getApplCaCertsOp();
				psCerts = appMgr.getApplProxyServerCertsOp();
			} catch (Throwable ex) {}
			
			CACertificateObj[] cprevCACerts = (CACertificateObj[]) propManager.getPropList("cacert");
			propManager.delPropList(cprevCACerts);
			propManager.putPropList(caCerts.toArray());
			
			ProxyServerCertificateObj[] prevPsCerts = (ProxyServerCertificateObj[]) propManager.getPropList("proxy-server-cert");
			propManager.delPropList(prevPsCerts);
			propManager.putPropList(psCerts.toArray());
			
			if (!validateCertificates()) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);

				appMgr.logOutApplianceOp();
				returnCode=-1;
				this.dispose();
				return;
			}
			
			showStatusMsg(lblStatusMsg, false, fireBoxVersionCheckMsg);

			int checkVersion = checkModelVersionForUploadConfig(appMgr);
			if (checkVersion < 0) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);

				appMgr.logOutApplianceOp();
				returnCode=-1;
				this.dispose();

				return;
			}
			
			showStatusMsg(lblStatusMsg, false, clusterMasterCheckMsg);

			int checkCluster = checkClusterForUploadConfig(appMgr, host, user, password, otp, serialNum);
			if (checkCluster < 0) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);

				appMgr.logOutApplianceOp();
				returnCode=-1;
				this.dispose();

				return;
			}
			
			int valid = checkLicenseForUploadConfig(appMgr, serialNum);
			if (valid < 0) {
				showStatusMsg(lblStatusMsg, false, loggingOutMsg);

				appMgr.logOutApplianceOp();
				returnCode=-1;
				this.dispose();

				return;
			}

			String applVersion = appMgr.getApplianceVersionOp();

			// dynamic routing policies check for v11.6 and later
			if (CatalogReader.compareVersion(applVersion, "11.6")>=0) {
				PolicyUtils.checkDynamicRoutingPolicies(this, propManager);
			}

			// upload WebSense category list file
			if (CatalogReader.compareVersion(applVersion, "11.7")>=0 && propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_WEBBLOCKER)>=0) {
				uploadWebSenseCatListFile(appMgr, applVersion);
			}
			
			if (CatalogReader.compareVersion(applVersion, "11.10")>=0) {
				PolicyUtils.checkNTPService(this, propManager);
			}
			
			// Later checks depend on these properties, which match the connected device's version.
			propManager.setVersionDependentProps(applVersion);
			
			// DXCP setting
			SystemParamsObj systemParamObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
			if (systemParamObj!=null) {
				DXCPclientObj dxcpClientProp = systemParamObj.getDXCPclient();
				if (dxcpClientProp!=null && dxcpClientProp.getEnabled()) {
					showStatusMsg(lblStatusMsg, false, dxcpClientCheckMsg);
				
					String dxcpDeviceSN = dxcpClientProp.getDeviceSN();
					String dxcpClusterName = dxcpClientProp.getClusterName();
					
					FireClusterObj fcProp = systemParamObj.getFireClusterObj();
					if (fcProp==null || !fcProp.getEnabled()) {
						// Without a FireCluster, the DXCP client may name only this appliance's
						// serial number, compared case-insensitively. Any cluster name is
						// rejected. An empty serial or cluster name counts as unset.
						if ((dxcpDeviceSN!=null && !dxcpDeviceSN.isEmpty() && !dxcpDeviceSN.toLowerCase().equals(serialNum.toLowerCase())) || (dxcpClusterName!=null && !dxcpClusterName.isEmpty())) {
							UtilDialog.error(this, dxcpClientSnMismatchMsg, ConfigConst.GENERIC_DIALOG_TITLE);
							
							showStatusMsg(lblStatusMsg, false, loggingOutMsg);
		
							appMgr.logOutApplianceOp();
							returnCode=-1;
							this.dispose();
		
							return;
						}
					} else {
						// With FireCluster enabled, the rule is reversed. A set cluster name must
						// match the system name, case-insensitively, and any device serial number
						// is rejected.
						if ((dxcpClusterName!=null && !dxcpClusterName.isEmpty() && !dxcpClusterName.toLowerCase().equals(systemParamObj.getSystemName().toLowerCase()))
								|| (dxcpDeviceSN!=null && !dxcpDeviceSN.isEmpty())) {
							UtilDialog.error(this, dxcpClusterNameMismatchMsg, ConfigConst.GENERIC_DIALOG_TITLE);

							showStatusMsg(lblStatusMsg, false, loggingOutMsg);
		
							appMgr.logOutApplianceOp();
							returnCode=-1;
							this.dispose();
		
							return;
						}
					}

					if (dxcpClientProp.getServerCaCert()!=null && !dxcpClientProp.getServerCaCert().isEmpty()) {
						showStatusMsg(lblStatusMsg, false, importCertMsg);

						String importCerts = appMgr.importCertOp(dxcpClientProp.getServerCaCert());
						// A non-null result is an import error. It is shown, but the upload
						// continues.
						if (importCerts!=null) {
							UtilDialog.error(this, MessageFormat.format(importCertErrorMsg, importCerts), ConfigConst.GENERIC_DIALOG_TITLE);
						}
					}
					
					// Remove DXCP client config after set up DXCP client
					dxcpClientProp.setDeviceSN(null);
					// The serial number, cluster name and server CA certificate are used once for
					// setup and then cleared from the configuration.
					dxcpClientProp.setClusterName(null);
					dxcpClientProp.setServerCaCert(null);
				}
				
				if (!checkDxcpDaasSettings(appMgr, applVersion)) {
					appMgr.logOutApplianceOp();
					
					returnCode=-1;
					this.dispose();
					
					return;
				}
				
				// Multiple read-write admin sessions not allowed
				Boolean allowMultipleRW = systemParamObj.getMgmtUserAllowMultipleRW();
				if (allowMultipleRW!=null && !allowMultipleRW) {
					ArrayList<?>[] sessions = appMgr.getAdminSessionsOp();
					if (sessions!=null) {
						// Element 0 holds the user names and element 1 the hosts of other admin
						// sessions. Only the hosts are shown in the prompt.
						ArrayList<String> usernames = (ArrayList<String>) sessions[0];
						ArrayList<String> hosts = (ArrayList<String>) sessions[1];
						
						if (usernames.size()>0 && hosts.size()>0) {
							// Any answer other than Yes aborts and logs out.
							if (UtilDialog.confirm_yes_no(this, MessageFormat.format(logoutOtherAdminSessionsMsg, String.join(", ", hosts)), ConfigConst.GENERIC_DIALOG_TITLE)!=0) {
								appMgr.logOutApplianceOp();
								returnCode=-1;
								this.dispose();
					
								return;
							}
						}
					}
				}
			}

			// A non-null message means the interfaces could not be synchronized. The upload aborts
			// and network settings are offered.
			String syncMsg = ConfigValidationUtils.syncIntfsWithDeviceOrMgmtServer(propManager);
			if (syncMsg!=null) {
				UtilDialog.error(this, syncMsg, ConfigConst.GENERIC_DIALOG_TITLE);

				appMgr.logOutApplianceOp();
				returnCode=-1;
				this.dispose();
				
				if (vpmFrame!=null) {
					SwingUtilities.invokeLater(() -> vpmFrame.dialogNetConfig());
				}

				return;
			}

			if (ConfigUtils.hasDAASclient(propManager)) {
				showStatusMsg(lblStatusMsg, false, daasRegistrationCheckMsg);

				if (!checkDaasRegistration(appMgr)) {
					showStatusMsg(lblStatusMsg, false, loggingOutMsg);
					appMgr.logOutApplianceOp();
					returnCode=-1;
					this.dispose();
					return;
				}
			}
	
			// Upload happens only when the license check returns exactly 0. A positive result
			// skips the upload, but the run still ends as done with returnCode 0. Any negative
			// result has already aborted above.
			if (valid==0) {
				doUploadConfiguration(host, user, password, serialNum);
			}
			
			showStatusMsg(lblStatusMsg, false, doneMsg);
	
			if (showRebootDialog) {
				UtilDialog.info(this, rebootDeviceMsg2, ConfigConst.GENERIC_DIALOG_TITLE);
			}
			
			this.returnCode = 0;
			this.dispose();
		} catch (Throwable ex) {
			// Logs out only if a session exists. A logout failure is swallowed so the original
			// exception is the one rethrown.
			if (appMgr.isLogin()) {
				try {
					appMgr.logOutApplianceOp();
				} catch (Throwable ex1) {
				}
			}
			throw ex;
		} finally {
			// Runs on every exit, including the early returns and exceptions. It ends the change
			// suppression set before login, marks the configuration unchanged, and undoes the
			// version-dependent properties set from the device version.
			propManager.notifyUIEvent(this, "firebox.save.done", eventObj);
			propManager.getConfigManager().setIgnoreConfigChangedEvent(false);
			propManager.getConfigManager().setConfigChanged(false, true);

			appMgr.resetState();
			
			System.gc();

			showRebootDialog = false;
			
			propManager.setVersionDependentProps("reset_all_dependent_props");
		}
	}
	
	/**
	 * Returns false only when a token is required and the user cancels the token dialog. The
	 * operation is cancelled first in that case.
	 */
	private boolean checkDaasRegistration(IApplianceManager appMgr) throws ApplianceManagerException, DataNotFoundException, JDOMException, IOException {
		if (!appMgr.isRegisteredWithDaasOp()) {
			if (!appMgr.tokenRequired()) {
				appMgr.registerWithDaasOP(null);
			} else {
				WGCloudRegDialog cloudDlg = new WGCloudRegDialog(this, true);
				cloudDlg.snapToCenter(this);
				cloudDlg.setVisible(true);

				String token = cloudDlg.getApiToken();
				if (token != null) {
					appMgr.registerWithDaasOP(token);
				} else {
					cancelOp(appMgr);
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Returns false only when the user declines removing DXCP objects. Accepting clears them from
	 * the configuration before the upload goes on.
	 */
	private boolean checkDxcpDaasSettings(IApplianceManager appMgr, String applVersion) throws Exception {
		SystemParamsObj systemParamObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
		if (systemParamObj==null) {
			return true;
		}

		boolean dxcpEnabled=false;
		String dxcpClientId="";
		if (systemParamObj.getDXCPclient()!=null) {
			dxcpEnabled = systemParamObj.getDXCPclient().getEnabled();
			dxcpClientId = systemParamObj.getDXCPclient().getClientID();
		}

		boolean daasEnabled=false;
		if (systemParamObj.getDAASclient()!=null) {
			daasEnabled = systemParamObj.getDAASclient().getEnabled();
		}

		IApplianceManager appMgr2 = propManager.getApplianceManager();

		boolean deviceDxcpEnabled=false;
		String deviceDxcpClientId = "";
		
		// On older firmware the device state stays disabled with an empty client id, so such
		// devices compare as having DXCP and DaaS off.
		if (CatalogReader.compareVersion(applVersion, "11.9.6")>=0) {
			DataContainer cm = appMgr2.getApplDxcpInfoOp();
			if (cm!=null) {
				deviceDxcpEnabled = MappingUtils.toOnOffFlag(cm.getString("enabled"));
				deviceDxcpClientId = cm.getString("client-id");
			}
		}
		
		boolean deviceDaasEnabled=false;
		if (CatalogReader.compareVersion(applVersion, "12.0")>=0) {
			DataContainer cm = appMgr2.getApplDaasInfoOp();
			if (cm!=null) {
				deviceDaasEnabled = MappingUtils.toOnOffFlag(cm.getString("enabled"));
			}
		}
		
		// A confirmation to remove DXCP objects is asked for by default. It is skipped only when
		// both sides run the same DXCP client, or both run DaaS, and the device settings match.
		// Mixed cases keep the default message. No prompt appears when the configuration holds no
		// DXCP objects.
		boolean needsConfirm = true;
		String confirmMsg = confirmRemoveDxcpObjsMsg;
		if (dxcpEnabled && deviceDxcpEnabled && dxcpClientId.equals(deviceDxcpClientId)) { // same dxcp client 
			if (ConfigUtils.isSameWithDeviceDxcpSetting(propManager, appMgr)) {
				needsConfirm = false;
			} else {
				confirmMsg = confirmRemoveUselessDxcpObjsMsg;
			}
		} else if (!dxcpEnabled && !deviceDxcpEnabled) { //both dxcp are disabled, check daas
			if (daasEnabled && deviceDaasEnabled) {
				if (ConfigUtils.isSameWithDeviceDxcpSetting(propManager, appMgr)) {
					needsConfirm = false;
				} else {
					confirmMsg = confirmRemoveUselessDaasObjsMsg;
				}
			} else if (daasEnabled!=deviceDaasEnabled) {
				confirmMsg = confirmRemoveDaasObjsMsg;
			}
		}

		if (needsConfirm) {
			if (ConfigUtils.hasDxcpObjs(propManager)) {
	        	if (UtilDialog.confirm_yes_no(this, confirmMsg, ConfigConst.GENERIC_DIALOG_TITLE)!=0) {
	        		return false;
	        	} else {
	        		clearUpAllDxcpObjs();
	        	}
			}
		}
		
		return true;
	}
	
	/**
	 * After the DXCP objects are removed, aliases, policy addresses and dynamic NAT entries are
	 * checked and corrected, and the UI is told that policies changed.
	 */
	private void clearUpAllDxcpObjs() {
		// Remove all DXCP objects
		ConfigUtils.removeAllDxcpObjs(propManager);

		ConfigUtils.checkAndCorrectAliases(propManager);
		ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
		ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
		propManager.notifyUIEvent(this, "policy.modify.done", null);
	}
}
