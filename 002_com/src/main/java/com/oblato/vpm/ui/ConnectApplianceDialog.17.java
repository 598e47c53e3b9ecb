package com.oblato.vpm.ui;
import com.oblato.util.ApplicationControl;
import com.oblato.util.CatalogReader;
import com.oblato.util.WSMServer;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.DLPContentControlLists;
import com.oblato.vpm.config.GEOBlockingControl;
import com.oblato.vpm.config.HTTPSExceptionList;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.WebSenseSurfControl;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import javax.swing.JLabel;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Uses to connect to appliance (in offline or online mode). It also handles
 * application upgrades (in online mode).
 * 
 */
public class ConnectApplianceDialog extends UtilDialog implements
		StatusListener, ButtonActionsListener {

	static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);

	/**
	 * Holds what readClusterBackupPropertyFile gets back; members contains member ids only.
	 */
	private class ClusterBackupProperty {
		public String imageFilename = null;
		public String clusterVersion = null;
		public String firmwareVersion = null;
		public ArrayList<String> members = new ArrayList<String>();
	}

	public static int MODE_UPGRADE;

	private static String connDialogTitle;
	private final JLabel lblStatusMsg = new JLabel(ConnectApplianceDialog.statusLbl);
	private static String failToContactMgmtServerMsg;

	private static String savingCommentsMsg;

	private static String clusterMemberDiffVersionMsg;
	private static String missingImageFileInClusterBackup;
	private static String missingClusterVersionInClusterBackup;
	private static String webSenseUpgradeMsg1;
	private static String webSenseUpgradeMsg2;

	/**
	 * These tables are static and shared by all dialogs; entries are added per member id and never
	 * removed here.
	 */
	private static Hashtable<String, String> clusterMemberIpTable;
	private static Hashtable<String, String> clusterMemberNameTable;

	private WSMServer wsmServer = null;
	private String auditComment = null;

	/**
	 * Returns true when there is no management server. If the comment cannot be sent, the user's
	 * first option (0) lets the operation continue anyway.
	 */
	public boolean doSendAuditComment(int code) {
		boolean br = true;
		if (wsmServer != null) {
			showStatusMsg(lblStatusMsg, false, savingCommentsMsg);
			if (wsmServer.connect()) {
				br = wsmServer.sendCommentToServer(code, auditComment);
			} else {
				br = false;
			}
			if (!br) {
				int option = UtilDialog.confirm_yes_no(this,
						failToContactMgmtServerMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				if (option == 0) {
					br = true;
				} else {
					br = false;
				}
			}
		}
		return br;
	}

	/**
	 * Returns an empty string on success or when there is no server, otherwise the failure
	 * message. The connection is closed even when connect() failed.
	 */
	public String doSendAuditCommentMsg(int code) {
		String msg = "";
		if (wsmServer != null) {
			showStatusMsg(lblStatusMsg, false, savingCommentsMsg);
			boolean br = false;
			if (wsmServer.connect()) {
				br = wsmServer.sendCommentToServer(code, auditComment);
			} else {
				br = false;
			}
			if (!br) {
				msg = failToContactMgmtServerMsg;
			}
			wsmServer.close();
		}
		return msg;
	}

	/**
	 * Saves cluster information for backup to a file stored in subdir
	 * ClusterMember.properties. Whatever controls that rely on cluster
	 * information must implemented in this function
	 * 
	 * @param rsp
	 * @param baseDir
	 * @param imgFilename
	 * @throws Exception
	 */
	private String saveClusterBackupPropertyFile(WgXmlRpcResponse rsp,
			String baseDir, String imgFilename) throws Exception {
		// Returns before creating the file, so an existing ClusterMember.properties is kept when
		// either argument is null.
		if (rsp == null || imgFilename == null)
			return null;

		String err = null;
		String firstSwVerNum = null;

		// The file is overwritten, not appended.
		FileWriter fstream = new FileWriter(baseDir + File.separator
				+ "ClusterMember.properties");
		BufferedWriter out = new BufferedWriter(fstream);

		String clusterVersion = "";
		String swVer = "";
		ArrayList<String> members = new ArrayList<String>();

		List lst = rsp.getList("/cluster/info/member_list/member");
		Element element;
		for (Iterator iter = lst.iterator(); iter.hasNext();) {
			element = (Element) iter.next();

			// scan member portion
			String memberId = element.getChildText("member_id");
			// Members without an id are left out of both tables and the file.
			if (memberId == null)
				continue;

			String memberIp = element.getChildText("mgmt_ip");
			if (memberIp != null)
				clusterMemberIpTable.put(memberId, memberIp);
			String memberName = element.getChildText("name");
			if (memberName != null)
				clusterMemberNameTable.put(memberId, memberName);
			// Each member is written as "id = name", with "null" as the name when none is given;
			// reading back keeps only the id.
			members.add(memberId + " = " + memberName);

			// swVer is reassigned for every member, so after the loop the firmware line holds the
			// last value assigned, whether from a member or from the master.
			swVer = element.getChildText("software_version");
			if (swVer != null) {
				swVer = swVer.trim();
				if (firstSwVerNum == null) {
					firstSwVerNum = swVer;
				} else {
					if (firstSwVerNum.equalsIgnoreCase(swVer) == false) {
						// A version mismatch does not stop the scan; the file is still written in
						// full and the error text is returned to the caller.
						err = clusterMemberDiffVersionMsg; // return an error
					}
				}
			}

			// scan cluster portion if the member is the master (role "3")
			String role = element.getChildText("role");
			if (role != null && role.equals("3")) {
				clusterVersion = element.getChildText("cluster_version");
				if (clusterVersion == null) {
					clusterVersion = "";
				}
				swVer = element.getChildText("software_version");
				if (swVer == null) {
					swVer = "";
				}
			}
		}

		// now save image file, cluster and firmware version, and cluster member
		// list
		out.write("image_file = " + imgFilename + "\n");
		out.write("cluster_version = " + clusterVersion + "\n");
		out.write("firmware_version = " + swVer + "\n");

		Iterator it = members.iterator();
		while (it.hasNext()) {
			String str = (String) it.next();
			out.write(str + "\n");
		}

		out.close();
		return err;
	}

	/**
	 * Reads cluster information from a backup file stored within subdir
	 * ClusterMember.properties. Whatever controls that rely on cluster
	 * information must be implemented in this function
	 * 
	 * @param baseDir
	 * @throws Exception
	 */
	private ClusterBackupProperty readClusterBackupPropertyFile(String baseDir)
			throws Exception {
		if (baseDir == null)
			return null;

		ClusterBackupProperty ret = new ClusterBackupProperty();

		// Open the backup file
		FileInputStream fstream = new FileInputStream(baseDir
				+ File.separator + "ClusterMember.properties");
		// Get the object of DataInputStream
		DataInputStream in = new DataInputStream(fstream);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String strLine;
		// Read File Line By Line
		while ((strLine = br.readLine()) != null) {
			// A value that itself contains "=" splits into more than two parts and the line is
			// skipped; for "image_file = a=b" the image name is lost and the check below throws.
			String tmp[] = strLine.split("=");
			if (tmp.length == 2) {
				String key = tmp[0].trim();
				String val = tmp[1].trim();

				if (key.equals("image_file")) {
					ret.imageFilename = val;
				} else if (key.equals("cluster_version")) {
					ret.clusterVersion = val;
				} else if (key.equals("firmware_version")
						|| key.equals("fireware_version")) {
					ret.firmwareVersion = val;
				} else {
					// A line such as "= x" has an empty key and is ignored.
					if (key.isEmpty() == false) {
						ret.members.add(tmp[0].trim());
					}
				}
			} else {
				logger.warn("Unknown message in backup file ClusterMember.properties");
			}
		}
		// Close the input stream
		in.close();

		// Image file and cluster version are required; a missing firmware version is allowed and
		// stays null.
		if (ret.imageFilename == null || ret.imageFilename.isEmpty()) {
			throw new Exception(MessageFormat.format(
					missingImageFileInClusterBackup, baseDir + File.separator
							+ "ClusterMember.properties"));
		}
		// The saver writes "cluster_version = " when no member has role "3"; split("=") drops the
		// trailing empty part, so that line has one element, is logged as unknown, and this check
		// then throws.
		if (ret.clusterVersion == null || ret.clusterVersion.isEmpty()) {
			throw new Exception(MessageFormat.format(
					missingClusterVersionInClusterBackup, baseDir
							+ File.separator + "ClusterMember.properties"));
		}

		return ret;
	}

	private void downloadAppControlSigListFile(IApplianceManager applianceMgr,
			String catalogDir, String filename) {
		try {
			Object[] objs;

			String fileId = null; // for legacy response

			ApplicationControl.SignatureSetType setType = null; // for new response

			objs = applianceMgr.getAppSigFileListInfoOp();
			// construct result
			fileId = (String) objs[0];
			if (fileId == null || fileId.isEmpty()) {
				logger.info("downloadAppControlSigListFile() ... noop");
				return;
			}
			// A second element means the newer response; when it is null the local version is
			// looked up by file name.
			if (objs[1] != null) {
				// new response
				setType = (ApplicationControl.SignatureSetType) objs[1];
			}

			// compare versions
			int result;
			ApplicationControl appCntrl = ApplicationControl.instance();
			if (setType != null) {
				// new response
				String simpleTsStr = appCntrl.getVersion(catalogDir, setType);
				result = CatalogReader.compareVersion(fileId, simpleTsStr);
			} else {
				String ts = appCntrl.getVersion(catalogDir, filename);
				result = CatalogReader.compareVersion(fileId, ts);
			}
			// Only a strictly newer appliance version is downloaded; equal or older versions are
			// kept.
			if (result <= 0) {
				logger.info("downloadAppControlSigListFile() ... noop");
				return;
			}

			// download file
			logger.info("Getting new application control signature list file from appliance.");
			objs = applianceMgr.getAppSigFileListOp();
			appCntrl.loadAppsFromAppliance(objs, catalogDir, filename);
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private void downloadDLPContentCntrlListFile(
			IApplianceManager applianceMgr, String catalogDir) {
		try {
			String fileId;
			fileId = applianceMgr.getDLPContentCntrlListVersionOp();
			if (fileId == null || fileId.isEmpty()) {
				logger.info("downloadDLPContentCntrlListFile() ... noop");
				return;
			}

			// compare versions
			int result;
			DLPContentControlLists dlpContentCntrl = DLPContentControlLists
					.getInstance();
			String localVersion = "";
			String filename = dlpContentCntrl.getVersion(catalogDir);
			result = CatalogReader.compareVersion(fileId, filename);
			if (result <= 0) {
				logger.info("downloadDLPContentCntrlListFile() ... noop");
				return;
			}

			// download file
			logger.info("Getting new DLP content control list file from appliance.");
			Object[] objs = applianceMgr.getDLPContentCntrlListOp();
			dlpContentCntrl.loadCCLsFromContent(objs, catalogDir);
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Appliance XML is parsed without validation and without fetching external general or
	 * parameter entities or an external DTD, so a document that references outside resources is
	 * read only from the bytes the appliance returned.
	 */
	private static SAXBuilder createApplianceXmlBuilder() {
		SAXBuilder builder = new SAXBuilder(false);
		builder.setFeature(
				"http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature(
				"http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature(
				"http://apache.org/xml/features/nonvalidating/load-external-dtd",
				false);
		return builder;
	}

	private void uploadWebSenseCatListFile(IApplianceManager applianceMgr,
			String prodVersion) {

		WebSenseSurfControl websenseCntrl = WebSenseSurfControl.instance();

		String fileId = websenseCntrl.getWebSenseVersion();
		String metaData = websenseCntrl.getMetaDataStringFormat();
		String filename = null;
		String updateTime = null;
		try {
			logger.info("Getting new websense category list file from appliance.");
			try {
				// Read the metadata returned by the appliance
				String metaDataStr = applianceMgr.getWebSenseCatFileListOp();
				ByteArrayInputStream is = new ByteArrayInputStream(
						metaDataStr.getBytes("UTF-8"));

				SAXBuilder builder = createApplianceXmlBuilder();
				Element rootElement = builder.build(is).getRootElement();
				Attribute attr = rootElement.getAttribute("version");
				if (attr != null && attr.getValue() != null) {
					filename = attr.getValue();
				}
				attr = rootElement.getAttribute("update_time");
				if (attr != null && attr.getValue() != null) {
					updateTime = attr.getValue();
				}
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss'Z'");
				// The pattern takes 'Z' as a literal, so the time is read in the default time
				// zone. If the attribute is absent or unparsable, updateTime keeps the raw value
				// or null and the messages show that.
				Date d = df.parse(updateTime);
				df = new SimpleDateFormat("dd/MM/yyyy");
				updateTime = df.format(d);
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}

			// The local list is uploaded when the appliance reports no version, its XML could not
			// be parsed, or its version is older than the local one.
			if (filename == null || filename.isEmpty()
					|| CatalogReader.compareVersion(filename, fileId) < 0) {
				// Legacy mode ? (xml format change)
				boolean isLegacy = false;

				// exactly 11.7: inform the user only
				// up to 11.7.3: upload in the legacy format
				if (CatalogReader.compareVersion(prodVersion, "11.7") == 0) {
					UtilDialog.info(this,
							MessageFormat
									.format(webSenseUpgradeMsg1, updateTime),
							ConfigConst.GENERIC_DIALOG_TITLE);
				} else if (CatalogReader.compareVersion(prodVersion, "11.7.3") <= 0) {
					isLegacy = true;
					UtilDialog.info(this,
							MessageFormat
									.format(webSenseUpgradeMsg2, updateTime),
							ConfigConst.GENERIC_DIALOG_TITLE);
				}

				applianceMgr.uploadWebSenseCatFileListOp(metaData, isLegacy);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private void downloadWebSenseCatListFile(IApplianceManager applianceMgr,
			String prodVersion) {
		try {
			logger.info("Getting new websense category list file from appliance.");
			// The same XML text is used for the version check and for the load, so both see one
			// document.
			String xmlPlainText = applianceMgr.getWebSenseCatFileListOp();

			String filename = null;
			try {
				ByteArrayInputStream is = new ByteArrayInputStream(
						xmlPlainText.getBytes("UTF-8"));

				SAXBuilder builder = createApplianceXmlBuilder();
				Element rootElement = builder.build(is).getRootElement();
				Attribute attr = rootElement.getAttribute("version");
				if (attr != null && attr.getValue() != null) {
					filename = attr.getValue();
				}
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
			// A parse failure leaves filename null and ends in a no-op, not an error.
			if (filename == null || filename.isEmpty()) {
				logger.info("downloadWebSenseCatListFile() ... noop");
				return;
			}

			// compare versions
			int result;
			WebSenseSurfControl websenseCntrl = WebSenseSurfControl.instance();

			result = CatalogReader.compareVersion(filename, websenseCntrl
					.getWebSenseVersion());
			if (result <= 0) {
				logger.info("downloadWebSenseCatListFile() ... noop");
				return;
			}

			// Appliance has a newer version
			websenseCntrl.loadWebSenseCatFromAppliance(xmlPlainText);
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private void downloadGeoCountryListFile(IApplianceManager applianceMgr) {
		try {
			String fileId;
			fileId = applianceMgr.getGeoCountryListVersionOp();
			if (fileId == null || fileId.isEmpty()) {
				logger.info("downloadGeoCountryListFile() ... noop");
				return;
			}

			// compare versions
			int result;
			GEOBlockingControl geoCntrl = GEOBlockingControl.getInstance();
			String localVersion = "";
			String filename = geoCntrl.getVersion();
			result = CatalogReader.compareVersion(fileId, filename);
			if (result <= 0) {
				logger.info("downloadGeoCountryListFile() ... noop");
				return;
			}
			// download file
			logger.info("Getting new Geolocation country list file from appliance.");
			Object[] objs = applianceMgr.getGeoCountryListOp();
			geoCntrl.loadFromContentGen(objs);
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private void downloadHTTPSExceptionList(IApplianceManager applianceMgr) {
		try {
			String fileId;
			fileId = applianceMgr.getHTTPSExceptionListVersionOp();
			if (fileId == null || fileId.isEmpty()) {
				logger.info("downloadHTTPSExceptionList() ... noop");
				return;
			}

			// compare versions
			HTTPSExceptionList httpsExcMgr = HTTPSExceptionList.instance();
			// The appliance version is passed to loadFromAppliance along with the list.
			if (CatalogReader.compareVersion(fileId, httpsExcMgr.getVersion()) <= 0) {
				logger.info("downloadHTTPSExceptionList() ... noop");
				return;
			}
			// download file
			logger.info("Getting new HTTPS Exception list from appliance.");
			Object[] objs = applianceMgr.getHTTPSExceptionListOp();
			httpsExcMgr.loadFromAppliance(fileId, objs);
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	public static void main_back(String args[]) {
		try {
			VPMPropertyManager propertyMgr = new VPMPropertyManager();

			ConnectApplianceDialog dlg = new ConnectApplianceDialog((Frame) null,
					connDialogTitle, propertyMgr, MODE_UPGRADE);
			dlg.setVisible(true);

			// Exits with status 0 whatever the return code; a thrown error is only printed and
			// does not exit.
			System.out.println("==> ret code: " + dlg.getReturnCode());

			System.exit(0);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
