package com.oblato.vpm.config;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.util.TableLookupDB;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.jdom.Document;

/**
 * Runs config-file and template operations through a VPMConfigManager. The non-blocking variants
 * work on their own thread in threadGroup and report progress only through notifyUIEvent start,
 * done and error events. Every operation does nothing if cfgMgr is not a VPMConfigManager.
 */
public class VPMPropertyManager extends DefaultPropertyManager implements UIEventListener {
	static Logger logger = Logger.getLogger(VPMPropertyManager.class);
	/**
	 * When true, saveFile's completion does not touch config-changed state or fire events.
	 */
	private boolean isManagedDeviceMode = false;

	public void openTemplate(String file, Document doc) {
		// First check to see if config manager supports templates
		if (cfgMgr instanceof VPMConfigManager) {
			// A final copy lets the anonymous thread capture the name.
			final String fileName = file ;
			// A null or empty name, or a null document, returns silently with no thread and no UI
			// event.
			if ((fileName != null) && (fileName.length() > 0)) {
				if (doc != null) {
					Thread openTemplateThread = new Thread(threadGroup, "Open Template") {
						public void run() {
							try {
								// Inside the anonymous Thread, this is the thread object, so start
								// and error events carry the thread as their source. The done
								// event uses cfgMgr.
								notifyUIEvent(this, "template.open.start", fileName);
								setIgnoreConfigChangedEvent(true);
								// The changed flag is reset without firing before loading, so
								// loading the template does not itself count as a user change.
								setConfigChanged(false, false);
								// Open template from the document
								((VPMConfigManager)cfgMgr).openTemplate(fileName, doc);
								// Finish opening with config change events enabled
								boolean origIgnoreEvent = getIgnoreConfigChangedEvent() ;
								setIgnoreConfigChangedEvent(false);
								finishOpeningTemplate();
								setIgnoreConfigChangedEvent(origIgnoreEvent);
								// Notify UI
								notifyUIEvent(cfgMgr, "template.open.done", fileName);
							} catch (Throwable t) {
								t.printStackTrace();
								logger.error(t.getMessage(), t);
								// On failure the done event is not sent. The error event carries
								// the file name and the throwable.
								notifyUIEvent(this, "template.open.error", new FileOperationError(fileName, t));
							} finally {
								setIgnoreConfigChangedEvent(false);
								// This runs on success and on failure. It re-enables events and
								// fires once with whatever changed state finishOpeningTemplate
								// left, instead of forcing false.
								setConfigChanged(isConfigChanged(), true);// okay to fire events
							}
						}
					};
					// start returns at once. Callers learn the outcome only from the template.open
					// events.
					openTemplateThread.start();
				}

			}
		}
	}
	
	
	/**
	 * Runs on the caller's thread and does not validate fileName. Any failure is caught and
	 * reported as a file.open.error event rather than rethrown.
	 */
	public void blockingOpenFile(String fileName) throws Exception
	{
		if (cfgMgr instanceof VPMConfigManager) {
			try {
				notifyUIEvent(this, "file.open.start", fileName);
				setIgnoreConfigChangedEvent(true);
				setConfigChanged(false, false);

				// Open file
				((VPMConfigManager)cfgMgr).openFile(fileName);

				// Finish opening with config change events enabled
				boolean origIgnoreEvent = getIgnoreConfigChangedEvent() ;
				setIgnoreConfigChangedEvent(false);
				finishOpening();
				setIgnoreConfigChangedEvent(origIgnoreEvent);

				// Notify UI
				notifyUIEvent(cfgMgr, "file.open.done", fileName);
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
				notifyUIEvent(this, "file.open.error", new FileOperationError(fileName, t));
			} finally {
				setIgnoreConfigChangedEvent(false);
				setConfigChanged(isConfigChanged(), true);// okay to fire events
			}
		}
	}

	public void openFile(String file, Document doc) {
		// First check to see if config manager supports opening files
		if (cfgMgr instanceof VPMConfigManager) {
			final String fileName = file ;
			if ((fileName != null) && (fileName.length() > 0)) {
				if (doc != null) {
					Thread openFileThread = new Thread(threadGroup, "Open File") {
						public void run() {
							try {
								notifyUIEvent(this, "file.open.start", fileName);
								setIgnoreConfigChangedEvent(true);
								setConfigChanged(false, false);

								// Open file from the document
								((VPMConfigManager)cfgMgr).openFile(fileName, doc);

								// Finish opening with config change events enabled
								boolean origIgnoreEvent = getIgnoreConfigChangedEvent() ;
								setIgnoreConfigChangedEvent(false);
								finishOpening();
								setIgnoreConfigChangedEvent(origIgnoreEvent);

								// Notify UI
								notifyUIEvent(cfgMgr, "file.open.done", fileName);
							} catch (Throwable t) {
								t.printStackTrace();
								logger.error(t.getMessage(), t);
								notifyUIEvent(this, "file.open.error", new FileOperationError(fileName, t));
							} finally {
								setIgnoreConfigChangedEvent(false);
								setConfigChanged(isConfigChanged(), true);// okay to fire events
							}
						}
					};
					openFileThread.start();
				}

			}
		}
	}
	
	
	public void blockingNewFile(String fileName) throws Exception
	{
		blockingNewFile(fileName, null);
	}
	
	/**
	 * xmlBuff may be null (see the one-argument overload). Whether creation succeeds or fails, the
	 * new file is left marked as changed, so it counts as unsaved.
	 */
	public void blockingNewFile(String fileName, String xmlBuff) throws Exception
	{
		if (cfgMgr instanceof VPMConfigManager) {
			try {
				notifyUIEvent(this, "file.open.start", fileName);
				((VPMConfigManager)cfgMgr).blockingNewFile(fileName, xmlBuff);
				finishOpeningNew();
				ConfigUtils.setSpamEngineDefaults(this);
				notifyUIEvent(this, "file.open.done", fileName);
		    } catch (Throwable t) {
		        t.printStackTrace();
		        logger.error(t.getMessage(), t);
				notifyUIEvent(this, "file.open.error", new FileOperationError(fileName, t));
		    } finally {
				setIgnoreConfigChangedEvent(false);
				setConfigChanged(true, true);// okay to fire events
		    }
		}
	}
	

	public void newFile(String fileName) {
		// A null model is passed on to VPMConfigManager.newFile.
		newFile(new String[] {fileName, null});
	}
	
	/**
	 * fileModel needs at least two elements, read before any check. Index 0 is the file name and
	 * index 1 the model, which may be null. A null or empty name does nothing and sends no UI
	 * event.
	 */
	public void newFile(String[] fileModel) {
		final String fileName = fileModel[0];
		final String model = fileModel[1];
		// First check to see if config manager supports creating new files
		if (cfgMgr instanceof VPMConfigManager) {
			if ((fileName != null) && (fileName.length() > 0)) {
				Thread newFileThread = new Thread(threadGroup, "New File") {
					public void run() {
						try {
							notifyUIEvent(this, "file.open.start", fileName);
							// Create new file
							((VPMConfigManager)cfgMgr).newFile(fileName, model);
							// Finish opening the new file
							finishOpeningNew();
							// VPMPropertyManager.this is needed because plain this here is the
							// Thread. The defaults are applied after finishOpeningNew so they land
							// on the freshly created config. A failure here is reported as
							// file.open.error.
							ConfigUtils.setSpamEngineDefaults(VPMPropertyManager.this);
							// Notify UI
							notifyUIEvent(this, "file.open.done", fileName);
				        } catch (Throwable t) {
				            t.printStackTrace();
				            logger.error(t.getMessage(), t);
							notifyUIEvent(this, "file.open.error", new FileOperationError(fileName, t));
				        } finally {
	    					setIgnoreConfigChangedEvent(false);
	    					setConfigChanged(true, true);// okay to fire events
				        }
					}
				};
				newFileThread.start();
			}
		}
	}

	/**
	 * Unlike newFile, no spam-engine defaults are applied to a new template.
	 */
	public void newTemplate(String fileName) {
		// First check to see if config manager supports templates
		if (cfgMgr instanceof VPMConfigManager) {
			if ((fileName != null) && (fileName.length() > 0)) {
				Thread newTemplateThread = new Thread(threadGroup, "New Template") {
					public void run() {
						try {
							notifyUIEvent(this, "template.open.start", fileName);

							// Create new template
							((VPMConfigManager)cfgMgr).newTemplate(fileName);

							// Finish opening the new template
							finishOpeningNew();
							
							// Notify UI
							notifyUIEvent(this, "template.open.done", fileName);
				        } catch (Throwable t) {
				            t.printStackTrace();
				            logger.error(t.getMessage(), t);
							notifyUIEvent(this, "template.open.error", new FileOperationError(fileName, t));
				        } finally {
	    					setIgnoreConfigChangedEvent(false);
	    					setConfigChanged(true, true);// okay to fire events
				        }
					}
				};
	        	newTemplateThread.start();
			}
		}
	}

	/**
	 * No UI events are sent for template saves; failures show only in the log.
	 */
	public void saveTemplate(String file) {
		// First see if config manager supports templates
		if (cfgMgr instanceof VPMConfigManager) {
			final String fileName = file ;
			if ((fileName != null) && (fileName.length() > 0)) {
				Thread saveTemplateThread = new Thread(threadGroup, "Save Template") {
					public void run() {
						try {
							((VPMConfigManager)cfgMgr).saveTemplate(fileName);
				        } catch (Throwable t) {
				            t.printStackTrace();
				            logger.error(t.getMessage(), t);
				        } finally {
	    					setIgnoreConfigChangedEvent(false);
	    					setConfigChanged(false, true);// okay to fire events
				        }
					}
				};
	        	saveTemplateThread.start();
			}
		}
	}
	
	/**
	 * Failures are only logged. No UI event is sent and nothing is rethrown.
	 */
	public void blockingSaveFile(String fileName) throws Exception
	{
		if (cfgMgr instanceof VPMConfigManager) {
			try {
				((VPMConfigManager)cfgMgr).blockingSaveFile(fileName);
	        } catch (Throwable t) {
	            t.printStackTrace();
	            logger.error(t.getMessage(), t);
	        } finally {
				setIgnoreConfigChangedEvent(false);
				setConfigChanged(false, true);// okay to fire events
	        }
		}
	}
	
	/**
	 * Same handling as blockingSaveFile; xmlPurpose is passed through unchanged.
	 */
	public void blockingSaveFileWithXmlPurpose(String fileName, int xmlPurpose) throws Exception
	{
		if (cfgMgr instanceof VPMConfigManager) {
			try {
				((VPMConfigManager)cfgMgr).blockingSaveFileWithXmlPurpose(fileName, xmlPurpose);
	        } catch (Throwable t) {
	            t.printStackTrace();
	            logger.error(t.getMessage(), t);
	        } finally {
				setIgnoreConfigChangedEvent(false);
				setConfigChanged(false, true);// okay to fire events
	        }
		}
	}

	/**
	 * Unlike the other operations, this has no instanceof guard. A cfgMgr that is not a
	 * VPMConfigManager throws ClassCastException here.
	 */
	public String saveTemplateToBuffer(boolean generateObjectName) throws ConfigManagerException {
		return ((VPMConfigManager)cfgMgr).saveTemplateToBuffer(generateObjectName);
	}
	
	/**
	 * Needs the same cfgMgr precondition as saveTemplateToBuffer.
	 */
	public String saveConfigToBufferWithXmlPurpose(boolean generateObjectName, int xmlPurpose) throws ConfigManagerException
	{
		return ((VPMConfigManager)cfgMgr).saveConfigToBufferWithXmlPurpose(generateObjectName, xmlPurpose);
	}

	/**
	 * When isManagedDeviceMode is true, the finally block leaves both the ignore flag and the
	 * changed state as they were. Save failures are only logged.
	 */
	public void saveFile(String file, boolean isGeneric) {
		// First check to see if config manager supports saving files
		if (cfgMgr instanceof VPMConfigManager) {
			final String fileName = file ;
			if ((fileName != null) && (fileName.length() > 0)) {
				Thread saveFileThread = new Thread(threadGroup, "Save File") {
					public void run() {
						try {
							((VPMConfigManager)cfgMgr).saveFile(fileName, isGeneric);
						} catch (Throwable t) {
						    t.printStackTrace();
						    logger.error(t.getMessage(), t);
						} finally {
							if (!isManagedDeviceMode) {
								setIgnoreConfigChangedEvent(false);
								setConfigChanged(false, true);// okay to fire events
							}
						}
					}
				};
	        	saveFileThread.start();
			}
		}
	}

	@Override
	public synchronized Object getProp(String objKindStr, String objName) {
		if ((objKindStr == null) || (objName == null))
			return null;
		if (objKindStr.length() == 0)
			return null;

		// Holder for return value
		Object retVal = null;
		// Get the ConfigDB to check the data
		ConfigDB tempConfigDB = ((VPMConfigManager) cfgMgr).getConfigDB();
		// Kinds are matched top to bottom, and the first match wins. A kind registered as a key in
		// tableDB, objectDB, linkedHashDB or treeDB is caught by those checks before the named
		// kinds listed after them, such as "clientless-vpn" and "tls-profile". Kinds that nothing
		// here matches go to sysMgr. The cast assumes cfgMgr is a VPMConfigManager.
		if (objKindStr.equals("config-header"))
			retVal = tempConfigDB.getConfigHeader();
		else if (objKindStr.equals("account"))
			retVal = tempConfigDB.getAccountDB().getEntry(objName);
		else if (objKindStr.equals("ssl-client"))
			retVal = tempConfigDB.getSslClientDB().getEntry(objName);
		else if (objKindStr.equals("system-parameters"))
			retVal = tempConfigDB.getSystemParams();
		else if (objKindStr.equals("address-group"))
			retVal = tempConfigDB.getAddressGroupDB().getEntry(objName);
		else if (objKindStr.equals("service"))
			retVal = tempConfigDB.getServiceDB().getEntry(objName);
		else if (objKindStr.equals("qos"))
			retVal = tempConfigDB.getQosDB().getEntry(objName);
		else if (objKindStr.equals("traffic-mgmt"))
			retVal = tempConfigDB.getTrafficMgmtDB().getEntry(objName);
		else if (objKindStr.equals("nat"))
			retVal = tempConfigDB.getNatLoadBalDB().getEntry(objName);
		else if (objKindStr.equals("ipsec-proposal"))
			retVal = tempConfigDB.getIPSecProposalDB().getEntry(objName);
		else if (objKindStr.equals("ipsec-action"))
			retVal = tempConfigDB.getIPSecActionDB().getEntry(objName);
		else if (objKindStr.equals("schedule"))
			retVal = tempConfigDB.getScheduleDB().getEntry(objName);
		else if (objKindStr.equals("app-action"))
			retVal = tempConfigDB.getAppActionDB().getEntry(objName);
		else if (objKindStr.equals("dlp-sensor"))
			retVal = tempConfigDB.getDLPSensorsDB().getEntry(objName);
		else if (objKindStr.equals("dlp-custom-rule"))
			retVal = tempConfigDB.getDLPCustomRulesDB().getEntry(objName);
		else if (objKindStr.equals("ike-action"))
			retVal = tempConfigDB.getIKEActionDB().getEntry(objName);
		else if (objKindStr.equals("vpn-route-entry"))
			retVal = tempConfigDB.getVpnRouteDB().getEntry(objName);
		else if (objKindStr.equals("ike-policy"))
			retVal = tempConfigDB.getIKEPolicyDB().getEntry(objName);
		else if (objKindStr.equals("ike-policy-group"))
			retVal = tempConfigDB.getIKEPolicyGroupDB().getEntry(objName);
		else if (objKindStr.equals("policy"))
			retVal = tempConfigDB.getPolicyDB().get(objName);
		else if (objKindStr.equals("ras-user-group"))
			retVal = tempConfigDB.getRASUserGroupDB().getEntry(objName);
		else if (objKindStr.equals("alarm-action"))
			retVal = tempConfigDB.getAlarmActDB().getEntry(objName);
		else if (objKindStr.equals("auth-group"))
			retVal = tempConfigDB.getAuthGroupDB().getEntry(objName);
		else if (objKindStr.equals("auth-domain"))
			retVal = tempConfigDB.getAuthDomainDB().getEntry(objName);
		else if (objKindStr.equals("proxy-action"))
			retVal = tempConfigDB.getProxyActionDB().getEntry(objName);
		else if (objKindStr.equals("interface"))
			retVal = tempConfigDB.getInterfaceDB().getEntry(objName);
		else if (objKindStr.equals("load-balance"))
			retVal = tempConfigDB.getLoadBalanceDB().getEntry(objName);
		else if (objKindStr.equals("policy-routing"))
			retVal = tempConfigDB.getPolicyRoutingDB().getEntry(objName);
		else if (objKindStr.equals("user-group"))
			retVal = tempConfigDB.getFbGroupDB().getEntry(objName);
		else if (objKindStr.equals("sslvpn"))
			retVal = tempConfigDB.getSslVpnDB().getEntry(objName);
		else if (objKindStr.equals("bovpntls-client"))
			retVal = tempConfigDB.getBovpnTLSClientDB().getEntry(objName);	
		else if (objKindStr.equals("l2tp"))
			retVal = tempConfigDB.getL2TPDB().getEntry(objName);
		else if (objKindStr.equals("view"))
			retVal = tempConfigDB.getViewMode();
		else if (objKindStr.equals("global-settings"))
			retVal = tempConfigDB.getGlobalSettingsObj();
		else if (objKindStr.equals("service-additional-info"))
			retVal = tempConfigDB.getServiceAdditionalInfoDB().getEntry(objName);
		else if (objKindStr.equals("security-zone"))
			retVal = tempConfigDB.getSecurityZoneDB().getEntry(objName);
		else if (objKindStr.equals("signature-update"))
			retVal = tempConfigDB.getSignatureUpdDB().getEntry(objName);
		else if (objKindStr.equals("service-icon"))
			retVal = tempConfigDB.getServiceIconDB().getEntry(objName);
		else if (objKindStr.equals("wfs-alias"))
			retVal = tempConfigDB.getWfsAliasesDB().getEntry(objName);
		else if (objKindStr.equals("alias"))
			retVal = tempConfigDB.getAliasDB().getEntry(objName);
		else if (objKindStr.equals("feature-details"))
			retVal = tempConfigDB.getFeatureDetailsDB().getEntry(objName);
		else if (objKindStr.equals("dnat-rule")) {
			retVal = tempConfigDB.getDnatRulesDB().get(objName);
		} else if (objKindStr.equals("dnat-exc-rule")) {
			retVal = tempConfigDB.getDnatExcRulesDB().get(objName);
		} else if (objKindStr.equals("one-to-one-nat-rule")) {
			retVal = tempConfigDB.getOneToOneNatRulesDB().get(objName);
		} else if (objKindStr.equals("blocked-port")) {
			retVal = tempConfigDB.getBlockedPortsDB().get(objName);
		} else if (objKindStr.equals("group-auth-info")) {
			retVal = tempConfigDB.getGroupAuthFireboxInfoDB().getEntry(objName);
		} else if (objKindStr.equals("group-muvpn-info")) {
			retVal = tempConfigDB.getGroupMuvpnInfoDB().getEntry(objName);
		} else if (objKindStr.equals("bovpn-tunnel")) {
			retVal = tempConfigDB.getBovpnTunnelDB().getEntry(objName);
		} else if (objKindStr.equals("cert")) {
			retVal = tempConfigDB.getCertificateDB().getEntry(objName);
		} else if (objKindStr.equals("cacert")) {
			retVal = tempConfigDB.getCACertificateDB().getEntry(objName);
		} else if (objKindStr.equals("proxy-server-cert")) {
			retVal = tempConfigDB.getProxyServerCertificateDB().getEntry(objName);
		} else if (objKindStr.equals("apps-block-profile")) {
			retVal = tempConfigDB.getAppBlockerDB().getEntry(objName);
		} else if(objKindStr.equals("proxy-helper"))
			retVal = tempConfigDB.getProxyHelperDB().getEntry(objName);
		else if (objKindStr.equals("policy-tag"))
			retVal = tempConfigDB.getPolicyTagDB().getEntry(objName);
		else if (objKindStr.equals("policy-filter"))
			retVal = tempConfigDB.getPolicyFilterDB().getEntry(objName);
		else if (objKindStr.equals("hotspot"))
			retVal = tempConfigDB.getHotspotDB().getEntry(objName);
		else if (objKindStr.equals("quota-rule"))// Used for quota rules
			retVal = tempConfigDB.getQuotaRulesDB().getEntry(objName);
		else if (objKindStr.equals("quota-action"))// Used for quota actions
			retVal = tempConfigDB.getQuotaActionsDB().getEntry(objName);
		else if (objKindStr.equals("gateway-wireless-controller")) {
			retVal = tempConfigDB.getGwcObj();
		} else if (objKindStr.equals("inheritance-settings"))
			retVal = tempConfigDB.getInheritanceSettings();
		else if (objKindStr.equals("auth-portal"))
				retVal = tempConfigDB.getAuthPortalDB().getEntry(objName);
		else if (objKindStr.equals("logon-banner"))
			retVal = tempConfigDB.getLogonBannerObj();
		else if (objKindStr.equals("endpoint-security")) {
			retVal = tempConfigDB.getEndPointSecurityObj();
		} else if (objKindStr.equals("device-group")) {
			retVal = tempConfigDB.getDeviceGroupDB().getEntry(objName);
		} else if (objKindStr.equals("device")) {
			retVal = tempConfigDB.getDeviceDB().getEntry(objName);
		}
		else if(objKindStr.equals("geolocation-blocking"))
	        {
	        	return tempConfigDB.getGEOBlockingObj();
	        }
	    else if(objKindStr.equals("threat-correlation"))
	    {
	    	return tempConfigDB.getThreatCorrelationObj();
	    }
		else if(objKindStr.equals("connectwise"))
	        {
	        	return tempConfigDB.getConnectWiseObj();
	        }
	        else if(objKindStr.equals("autotask"))
	        {
	        	return tempConfigDB.getAutotaskObj();
        }
        else if(objKindStr.equals("tigerpaw"))
 		{
 			return tempConfigDB.getTigerpawObj();
 	}
		else if(tempConfigDB.tableDB().containsKey(objKindStr))
			return ((TableLookupDB) tempConfigDB.tableDB().get(objKindStr)).getEntry(objName);
		else if(objKindStr.equals("clientless-vpn"))
			return tempConfigDB.getClientlessVpnObj() ;
		else if ( objKindStr.equals("vpn-portal"))		
			return tempConfigDB.getVpnPortalObj();		
		else if(tempConfigDB.objectDB().containsKey(objKindStr))
			return tempConfigDB.objectDB().get(objKindStr);		
		else if(tempConfigDB.linkedHashDB().containsKey(objKindStr))
			retVal = ((LinkedHashMap) tempConfigDB.linkedHashDB().get(objKindStr)).get(objName);
		else if(tempConfigDB.treeDB().containsKey(objKindStr))
			retVal = ((TreeMap) tempConfigDB.treeDB().get(objKindStr)).get(objName);
		else if(objKindStr.equals("tls-profile"))
			return tempConfigDB.getTLSProfilesDB().getEntry(objName);
		else if(objKindStr.equals("https-exception-override"))
			return tempConfigDB.getHTTPSExceptionOverrideDB().getEntry(objName);
		else if(objKindStr.equals("sdwan-action"))
			return tempConfigDB.getSdWanActionsDB().getEntry(objName);
		else if(objKindStr.equals("webblocker-global-exception"))
			return tempConfigDB.getGlobalWBExceptionsDB().getEntry(objName);
		else
			// Check to see if system object knows about this kind
			retVal = sysMgr.getProp(objKindStr, objName);
		// retVal is null when the selected store holds no entry for objName.
		return retVal;
	}
	
}
