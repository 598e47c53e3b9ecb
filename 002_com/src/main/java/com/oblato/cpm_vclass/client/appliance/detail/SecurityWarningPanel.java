/*
 * Builds signature-update warnings for an appliance's detail frame. refresh waits for the
 * appliance's runtime data, reads which security features are active, and then checks whether
 * newer signatures are available. Appliances that use XML-RPC get one worker that compares
 * installed and available versions for a list of type names. The other path runs one worker per
 * numeric type; each starts an update-check session, polls it and cancels it on timeout. Results
 * go to the parent frame's setWarnings per warning type, and refresh blocks its caller through
 * every sleep and join.
 */
package com.oblato.cpm_vclass.client.appliance.detail;

import com.welnofen.cpm.client.ManagerCenter;
import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.appliance.detail.AbstractADPanel;
import com.welnofen.cpm.client.appliance.detail.ApplianceDetailFrame;
import com.welnofen.cpm.client.console.Top;
import com.welnofen.cpm.rmi.DApplianceActiveFeature;
import com.welnofen.cpm.rmi.RObject;
import com.welnofen.cpm.util.EZLogger;
import com.oblato.cpm_vclass.client.appliance.VclassAppliance;
import com.oblato.cpm_vclass.rmi.AgentCommandUtil;
import com.oblato.cpm_vclass.rmi.DAgentManagerCommand;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.WgXmlRpcRequest;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

public class SecurityWarningPanel extends AbstractADPanel {
	/**
	 * Seconds slept per wait step in refresh; 15 gives 15000 ms per step, so the runtime-data wait
	 * below runs at most four steps.
	 */
	public static final int MAX_CHECK_WAIT = 15;
	/**
	 * One listener instance is shared by every warning this panel creates, so all of them open the
	 * same tab.
	 */
	private WarningClickListenerImpl wcl = new WarningClickListenerImpl();
	
	public SecurityWarningPanel(final Appliance appl, final ApplianceDetailFrame parentFrame) {
		super(appl, parentFrame);
		setSlowBackgroundRefresh(true);

		refreshButton = new JButton("Refresh");
	}

	@Override
	public JPanel getTopPane() {
		return null;
	}

	/**
	 * Static, so the one-time startup delay in refresh happens once per JVM across all panel
	 * instances, not once per panel.
	 */
	private static boolean firstRefresh = true;
	public void refresh() {
		try {
			if (firstRefresh) {
				try {
					// Only the first refresh pays this extra 15-second delay before the
					// runtime-data wait.
					Thread.sleep(MAX_CHECK_WAIT * 1000);
				} catch (Exception _ex) {
					// ignore
				}
				firstRefresh = false;
			}

			// wait up to a minute for the appliance's runtime data
			long waitTime = 0;
			// Trace: waitTime goes 0, 15000, 30000, 45000, 60000; once four sleeps have run,
			// waitTime is 60000 and refresh returns below without checking anything.
			while(appl.rt_time == null && waitTime < 60000L) {
				try {
					Thread.sleep(MAX_CHECK_WAIT * 1000);
				} catch (Exception _ex) {
					// ignore
				}
				waitTime += MAX_CHECK_WAIT * 1000;
			}
			if (waitTime >= 60000L) {
				return;
			}
			
			// All flags start false, so a feature missing from the reply counts as unsupported.
			boolean avSupported = false;
			boolean ipsSupported = false;
			boolean avRenewSupported = false;
			boolean avEngineRenewSupported = false;
			boolean ipsRenewSupported = false;
			boolean dlpSupported = false;
			boolean dlpRenewSupported = false;
			boolean geoSupported = false;
			boolean botnetSupported = false;
			boolean microsoft365Supported = false;

			if (((VclassAppliance) appl).usesXmlRpc()) {
				RObject ro;
				
				ro = AgentCommandUtil.sendCommand(appl, DAgentManagerCommand.getGetActiveFeatureCommand(appl.id.longValue()));
				Vector v = (Vector) ro.getData();
				// Each record sets its flag from status == 1; if a feature appears twice, the
				// later record overwrites the earlier one.
				for (int i = 0; i < v.size(); i ++){
					DApplianceActiveFeature feature = (DApplianceActiveFeature) v.elementAt(i);
					if (feature.feature.equals(DApplianceActiveFeature.FEATURE_N_AV)) {
						avSupported = (feature.status == 1);
					} else if (feature.feature.equals(DApplianceActiveFeature.FEATURE_N_IPS)) {
						ipsSupported = (feature.status == 1);
					} else if (feature.feature.equals(DApplianceActiveFeature.FEATURE_N_AV_UPDATE)) {
							avRenewSupported = (feature.status == 1);
							avEngineRenewSupported = avRenewSupported;
					} else if (feature.feature.equals(DApplianceActiveFeature.FEATURE_N_IPS_UPDATE)) {
						ipsRenewSupported = (feature.status == 1);
					} else if (feature.feature.equals(DApplianceActiveFeature.FEATURE_N_DLP)) {
						dlpSupported = (feature.status == 1) && ((VclassAppliance) appl).supportsDlp();
					} else if (feature.feature.equals(DApplianceActiveFeature.FEATURE_N_DLP_UPDATE)) {
						dlpRenewSupported = (feature.status == 1) && ((VclassAppliance) appl).supportsDlp();
					} else if (feature.feature.equals(DApplianceActiveFeature.FEATURE_N_RED) || feature.feature.equals(DApplianceActiveFeature.FEATURE_N_RED_TRIAL)) {
						// Either the RED feature or its trial drives both geolocation and botnet,
						// each also gated by what the appliance supports.
						geoSupported = (feature.status == 1) && ((VclassAppliance) appl).supportsGeoLocation();
						botnetSupported = (feature.status == 1) && ((VclassAppliance) appl).supportsBotnetDetection();
					}
					
					// Checked for every record, status is ignored, and the flag is only ever set,
					// never cleared, so one LIVESECURITY or SUPPORT record is enough.
					if (((VclassAppliance) appl).supportsMicrosoft365() && 
							(feature.feature.equals(DApplianceActiveFeature.FEATURE_N_LIVESECURITY) || feature.feature.equals(DApplianceActiveFeature.FEATURE_N_SUPPORT))) {
						microsoft365Supported = true;
					}
				}
				// Copied into finals because the anonymous Runnable below can only capture
				// effectively final locals.
				final boolean avSupportedFinal = avSupported;
				final boolean avRenewSupportedFinal = avRenewSupported;
				final boolean ipsSupportedFinal = ipsSupported;
				final boolean ipsRenewSupportedFinal = ipsRenewSupported;
				final boolean dlpSupportedFinal = dlpSupported;
				final boolean dlpRenewSupportedFinal = dlpRenewSupported;
				final boolean geoSupportedFinal = geoSupported;
				final boolean botnetSupportedFinal = botnetSupported;
				final boolean microsoft365SupportedFinal = microsoft365Supported;
				
				Thread checkThread = new Thread(new Runnable(){
																public void run(){
																	List<String> supportedTypeList = new ArrayList();
																	// AV needs both the feature and its update feature,
																	// and then adds two names; refreshUpdatePanel later
																	// drops "eng" when the appliance has no engine
																	// support.
																	if (avSupportedFinal && avRenewSupportedFinal) {
																		// gav and eng are added under the AV pair.
																		supportedTypeList.addAll(Arrays.asList("gav", "eng"));
																	}
																	if (ipsSupportedFinal && ipsRenewSupportedFinal) {
																		supportedTypeList.add("ips");
																	}
																	if (dlpSupportedFinal && dlpRenewSupportedFinal) {
																		supportedTypeList.add("dlp");
																	}
																	if (geoSupportedFinal) {
																		supportedTypeList.add("geolocation");
																	}
																	if (botnetSupportedFinal) {
																		supportedTypeList.add("botnet");
																	}
																	if (microsoft365SupportedFinal) {
																		supportedTypeList.add("microsoft365");
																	}
																	// With an empty list, no XML-RPC request is sent at
																	// all.
																	if (supportedTypeList.size() > 0) {
																		refreshUpdatePanel(supportedTypeList.toArray(new String[0]));
																	}
																}
															});
				checkThread.start();
				// refresh does not return until the worker has finished.
				checkThread.join();
			} else {
				// Non-XML-RPC path: the feature list comes from the "activeFeature" container of
				// the plugin reply.
				DAgentManagerCommand.CmmMessage msg = DAgentManagerCommand.getCmmMessageCommand(appl.id, null, 4, 604);
				RObject ro = ManagerCenter.getPluginManager().sendPluginCommand(Top.getSid(), msg);
				DataContainer dcCapability = (DataContainer)ro.getData();

				dcCapability = dcCapability.getDataContainer("activeFeature");

				// Walked from last to first, so when a feature appears twice the first entry's
				// status wins.
				for (int i=dcCapability.size()-1; i >= 0; i--){
					DataContainer feature = dcCapability.getDataContainer(i);
					if (feature.getString("feature").equals("AV")){
						avSupported = (feature.getLong("status") == 1);
					} else if (feature.getString("feature").equals("IPS")){
						ipsSupported = (feature.getLong("status") == 1);
					} else if (feature.getString("feature").equals("AV_UPDATE")){
							avRenewSupported = (feature.getLong("status") == 1);
							avEngineRenewSupported = (feature.getLong("status") == 1);
					} else if (feature.getString("feature").equals("IPS_UPDATE")){
						ipsRenewSupported = (feature.getLong("status") == 1);
					}
				}

				final boolean avSupportedFinal = avSupported;
				final boolean avRenewSupportedFinal = avRenewSupported;
				// Three workers use type codes 2 (AV signatures), 3 (AV engine) and 1 (IPS); they
				// run at the same time, and each may poll for up to about 15 seconds.
				Thread avSigThread = new Thread(new Runnable() {
					public void run() {
						if (avSupportedFinal && avRenewSupportedFinal) {
							refreshUpdatePanel(2);
						}
					}
				});

				final boolean avEngineRenewSupportedFinal = avEngineRenewSupported;
				Thread avEngThread = new Thread(new Runnable() {
					public void run() {
						if (avSupportedFinal && avEngineRenewSupportedFinal) {
							refreshUpdatePanel(3);
						}
					}
				});

				final boolean ipsSupportedFinal = ipsSupported;
				final boolean ipsRenewSupportedFinal = ipsRenewSupported;
				Thread ipsSigThread = new Thread(new Runnable() {
					public void run() {
						if (ipsSupportedFinal && ipsRenewSupportedFinal) {
							refreshUpdatePanel(1);
						}
					}
				});
				avSigThread.start();
				avEngThread.start();
				ipsSigThread.start();
				// All three are joined, so refresh returns only after every check has finished,
				// failed or timed out.
				avSigThread.join();
				avEngThread.join();
				ipsSigThread.join();
			}
		} catch(Exception ex) {
			// Any exception here, including one thrown by a worker's setup or a failed cast, is
			// logged and refresh returns normally.
			EZLogger.println("Error occurred while refreshing security status from the front panel:");
			EZLogger.printStackTrace(ex);
		}
	}
	
	/**
	 * Sends two XML-RPC requests: a status request for installed versions and an action request
	 * for available ones. Each type is then compared by key; for "ips" the keys are
	 * "/signatures/version/ips_version" and "/signatures/check/ok/ips".
	 */
	private void refreshUpdatePanel(String[] types) {
		try{
			RObject ro;
			DAgentManagerCommand.XmlRpcMessage msg;
			WgXmlRpcRequest request;
			
			request = WgXmlRpcRequest.createStatusRequest("/signatures/version");
			msg = DAgentManagerCommand.getXmlRpcMessageCommand(appl.id, request);
			ro = AgentCommandUtil.sendCommand(appl, msg);

			WgXmlRpcResponse responseCurrent = (WgXmlRpcResponse)ro.getData();
			
			request = WgXmlRpcRequest.createActionRequest("/signatures/check");
			msg = DAgentManagerCommand.getXmlRpcMessageCommand(appl.id, request);
			ro = AgentCommandUtil.sendCommand(appl, msg);

			WgXmlRpcResponse responseServer = (WgXmlRpcResponse)ro.getData();
			
			for (int i=0; i < types.length; i++) {
				String sCurrentVersion = responseCurrent.getString("/signatures/version/" + types[i] + "_version");
				// An engine entry on an appliance without engine support is skipped, so
				// setWarnings is not called for the engine type.
				if (types[i].equals("eng") && !((VclassAppliance) appl).supportsGavEngine()) {
					continue;
				}
				// Without an "ok" node in the check reply, every type is skipped, so existing
				// warnings are neither set nor cleared.
				if (!responseServer.hasString("/signatures/check/ok")) {
					continue;
				}
				String availableSignatureVersion = responseServer.getString("/signatures/check/ok/" + types[i]);

				Vector warnings = new Vector();
				int warningType;
				String warningMsg;
				// Maps the name to a warning type and message; dlp, geolocation, botnet and
				// microsoft365 also recheck appliance support, and any other name is logged and
				// skipped.
				if (types[i].equals("gav")) {
					warningType = WarningData.WARN_TYPE_AV_UPDATE;
					warningMsg = Resource.getString("SecurityReportPanel.warning.avSignature", availableSignatureVersion);
				} else if (types[i].equals("eng")) {
					warningType = WarningData.WARN_TYPE_AV_ENGINE;
					warningMsg = Resource.getString("SecurityReportPanel.warning.avEngine", availableSignatureVersion);
				} else if (types[i].equals("ips")) {
					warningType = WarningData.WARN_TYPE_IPS_UPDATE;
					warningMsg = Resource.getString("SecurityReportPanel.warning.ipSignature", availableSignatureVersion);
				} else if (types[i].equals("dlp") && ((VclassAppliance) appl).supportsDlp()) {
					warningType = WarningData.WARN_TYPE_DLP_UPDATE;
					warningMsg = Resource.getString("SecurityReportPanel.warning.dlpSignature", availableSignatureVersion);
				} else if (types[i].equals("geolocation") && ((VclassAppliance) appl).supportsGeoLocation()) {
					warningType = WarningData.WARN_TYPE_GEO_UPDATE;
					warningMsg = Resource.getString("SecurityReportPanel.warning.geoSignature", availableSignatureVersion);
				} else if (types[i].equals("botnet") && ((VclassAppliance) appl).supportsBotnetDetection()) {
					warningType = WarningData.WARN_TYPE_BOTNET_UPDATE;
					warningMsg = Resource.getString("SecurityReportPanel.warning.botnetSignature", availableSignatureVersion);
				} else if (types[i].equals("microsoft365") && ((VclassAppliance) appl).supportsMicrosoft365()) {
						warningType = WarningData.WARN_TYPE_MICROSOFT365_UPDATE;
						warningMsg = Resource.getString("SecurityReportPanel.warning.microsoft365Signature", availableSignatureVersion);
				} else {
					EZLogger.println("SecurityWarningPanel: Unknown warning type: " + types[i]);
					continue;
				}
				// A warning is added only when a non-empty available version differs from the
				// installed one; when the versions are equal, an empty vector is still passed to
				// setWarnings for that type.
				if (!availableSignatureVersion.isEmpty() && !availableSignatureVersion.equals(sCurrentVersion)) {
					warnings.add(new WarningData(warningType, warningMsg, wcl));
				}
				((VclassApplianceDetailFrame)parentFrame).setWarnings(warnings, warningType);
			}
		}catch(Exception ex){
			EZLogger.println("Error updating security sevices warnings: " + ex);

			EZLogger.printStackTrace(ex);	
		}
	}
	
	/**
	 * Runs one CMM exchange per numeric type: code 123 reads the installed version, code 124 with
	 * action 0 starts a check and returns a session, action 1 polls that session, and action 2
	 * cancels it.
	 */
	private void refreshUpdatePanel(int type) {
		try{

			RObject ro;
			DataContainer dc;
			DAgentManagerCommand.CmmMessage msg;

			dc = new DataContainer();
			// The same container is reused; "update" and "action" are appended to it below for the
			// check-start message.
			dc.addElement("type", type);
			msg = DAgentManagerCommand.getCmmMessageCommand(appl.id, dc, 4, 123);
			ro = ManagerCenter.getPluginManager().sendPluginCommand(Top.getSid(), msg);
			DataContainer dcResponse = (DataContainer)ro.getData();
			String sCurrentVersion = dcResponse.getString("version"); 
			
			// check for updates
			dc.addElement("update", 0);
			dc.addElement("action", 0);
			msg = DAgentManagerCommand.getCmmMessageCommand(appl.id, dc, 4, 124);
			ro = ManagerCenter.getPluginManager().sendPluginCommand(Top.getSid(), msg);
			dcResponse = (DataContainer)ro.getData();
			long session = dcResponse.getLong("session");
			
			// get update check results
			DataContainer dcCheckResult = new DataContainer();
			dcCheckResult.addElement("type", type);
			dcCheckResult.addElement("update", 0);
			dcCheckResult.addElement("action", 1);
			dcCheckResult.addElement("session", session);
			int x = 0;
			// Polls once a second, at most 15 times, so one type waits about 15 seconds at worst.
			for(x = 0; x < 15; x++){
				try{
					Thread.sleep(1000);
				}catch(InterruptedException ex){				
				}
				msg = DAgentManagerCommand.getCmmMessageCommand(appl.id, dcCheckResult, 4, 124);
				ro = ManagerCenter.getPluginManager().sendPluginCommand(Top.getSid(), msg);
				dcResponse = (DataContainer)ro.getData();
				int code = -1;
				boolean sigd = false;
				// A reply carries either "code" or, when reading that throws, "sigd_code"; pending
				// is 2 for "code" and 1 for "sigd_code", and done is 0 for both.
				try{
					code = dcResponse.getInt("code");
				}catch(Exception ex){
					code = dcResponse.getInt("sigd_code");
					sigd = true;
				}
				int doneCode = 0;
				int pendingCode = sigd? 1 : 2;
				// Any code other than pending or done ends polling with no warnings set, and no
				// cancel is sent because x stays below 15.
				if(code == pendingCode){
					continue;
				}else if(code == doneCode){
					String availableSignatureVersion = dcResponse.getString("version");
					Vector warnings = new Vector();
					
					int warningType;
					String warningMsg;
					// Any type other than 2 or 3 falls through to the IPS warning.
					if (type == 2) { // Gateway AV signatures
						warningType = WarningData.WARN_TYPE_AV_UPDATE;
						warningMsg = Resource.getString("SecurityWarningPanel.avSignatures", availableSignatureVersion);
					} else if (type == 3) { // Gateway AV Engine
						warningType = WarningData.WARN_TYPE_AV_ENGINE;
						warningMsg = Resource.getString("SecurityWarningPanel.avEngine", availableSignatureVersion);
					} else {
						warningType = WarningData.WARN_TYPE_IPS_UPDATE;
						warningMsg = Resource.getString("SecurityWarningPanel.ipsSignature", availableSignatureVersion);
					}
					// Unlike the XML-RPC path, there is no empty-version check, so an empty
					// available version that differs from the installed one still raises a
					// warning.
					if (!availableSignatureVersion.equals(sCurrentVersion)) {
						warnings.add(new WarningData(warningType, warningMsg, wcl));
					}
					((VclassApplianceDetailFrame)parentFrame).setWarnings(warnings, warningType);
					break;
				}else{
					break;
				}
			}
			// x reaches 15 only when every poll came back pending; the session is then cancelled
			// and the reply ignored.
			if(x>=15){
				DataContainer dcCancel = new DataContainer();
				dcCancel.addElement("type", type);
				dcCancel.addElement("update", 0);
				dcCancel.addElement("action", 2); // cancel
				dcCancel.addElement("session", session);
				msg = DAgentManagerCommand.getCmmMessageCommand(appl.id, dcCancel, 4, 124);
				ro = ManagerCenter.getPluginManager().sendPluginCommand(Top.getSid(), msg);
			}
		}catch(Exception ex){
			EZLogger.println("Error updating security sevices warnings: " + ex);

			EZLogger.printStackTrace(ex);	
		}		
	}
	
	/**
	 * Inner class, so it reads the panel's parentFrame and switches the frame to its security
	 * panel tab when a warning is clicked.
	 */
	public class WarningClickListenerImpl implements WarningData.WarningClickListener {
		public void warningClicked() {
			parentFrame.setSelectedTab(((VclassApplianceDetailFrame)parentFrame).getSecurityPanel());
		}
	}
	
}
