package com.oblato.cpm_vclass.client.appliance.action;

import com.welnofen.cpm.client.ManagerCenter;
import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.common.CDialog;
import com.welnofen.cpm.client.common.CFrame;
import com.welnofen.cpm.rmi.IWsmServerManager;
import com.welnofen.cpm.util.EZLogger;
import com.oblato.cpm_vclass.rmi.DVclassApplianceMgmtSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This Action performs a policy manager launch of an appliance.
 * 
 */
public class PolicyManagerAction extends AbstractApplianceAction {
	public PolicyManagerAction(Appliance appl, CFrame parent) {
		super(Resource.getString("PolicyManagerAction.title"), appl, parent);
	}

	protected void action(Appliance appl, CFrame frame) throws Exception {
		try {
			// Check if this appliance is already being managed.
			IWsmServerManager wsmServerManager = ManagerCenter.getWsmServerManager();
			ProcessBuilder pb = null;

			// The Policy Manager runs in a java of its own, with this program's options and classpath.
			pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
			pb.command().addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
			pb.command().addAll(List.of("-cp", System.getProperty("java.class.path"), "com.oblato.vpm.VpmApplication"));

			// This is a copy of the current environment; changes reach only the child process.
			Map<String, String> env = pb.environment();

			// An appliance is being managed, spawn a policy manager using the credentials
			// stored by the server given to this appliance.
			if (wsmServerManager != null) {
				// -mng is added only when the device is fully managed.
				String mng = wsmServerManager.isFullyManaged() ? " -mng" : "";
				String sessId = wsmServerManager.getWsmSessionId();
				// The -sid option is left out entirely when the session id is null or empty.
				sessId = sessId != null && !sessId.isEmpty() ? (" -sid " + sessId) : "";
				String cmdLine = "-wsm " + wsmServerManager.getWsmServerIp() +
				" -login \"" + String.valueOf(wsmServerManager.getWsmUserName()).replace("\"", "%22") + "\"" + " -pw \"" +
					String.valueOf(wsmServerManager.getWsmUserPassword()).replace("\"", "%22") + "\"" + sessId +
					" -id " + wsmServerManager.getDeviceId() +
					" -ip " + wsmServerManager.getDeviceIp() + mng;

				env.put("WG_APP_LOAD_CMD_LINE", cmdLine);

			// No appliance is being managed, so read the supplied user id and password
			// to the appliance and send it over so that the policy manager can login
			// without having to prompt the user.
			} else {
				String userId = ((DVclassApplianceMgmtSettings)appl.getMgmtSettings()).userId;
				String password = ((DVclassApplianceMgmtSettings)appl.getMgmtSettings()).rsPassword;
				// The password can contain double quote characters, so exchange them
				// for the URL escape sequence for a double quote.
				password = password.replace("\"", "%22");
				String domain = ((DVclassApplianceMgmtSettings)appl.getMgmtSettings()).domain;
				env.put("WG_APP_LOAD_CMD_LINE", "-ro_user "
					+ "\"" + userId + "\""
					+ " -appl_ip " + appl.manageViaIp
					+ " -ro_pw " + "\"" + password + "\""
					+ " -ro_domain "+ "\""+ domain +"\"");
			}

			// Its arguments are the command line split into words; a quoted word keeps its spaces.
			Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(env.get("WG_APP_LOAD_CMD_LINE"));
			while (m.find())
				pb.command().add(m.group(1) != null ? m.group(1).replace("%22", "\"") : m.group(2));
			// stderr is merged into stdout so the single reader below drains both.
			pb = pb.redirectErrorStream(true);
			final Process p = pb.start();

			// Drain the process output so it does not block
			final BufferedReader in = new BufferedReader(new InputStreamReader(p
				.getInputStream()));
			// The loop ends at EOF when the child closes its output. The action itself returns
			// without waiting for the process.
			new Thread(new Runnable() {
				public void run() {
					try {
						while (in.readLine() != null) {
						}
						in.close();
					} catch (Exception e) {
						EZLogger.printStackTrace(e);
					}
				}
			}).start();
		} catch (Exception e) {
			// Any failure, including a failed start, is shown with the exception text appended.
			CDialog.error(frame, Resource.getString("PolicyManagerAction.error.msg") + e,
				Resource.getString("PolicyManagerAction.error"));
			EZLogger.printStackTrace(e);
		}
	}
}
