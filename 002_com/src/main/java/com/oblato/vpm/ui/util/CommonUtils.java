/*
 * Static helpers for the policy management UI: error, info and yes/no dialogs through UtilDialog,
 * JList and JTable selection and scrolling, a text-or-binary file guess, parsing of an XML-RPC
 * reply, and cleanup of policy-routing objects and their service icons when an interface is
 * removed. The static block first sets English message defaults, then loads a resource bundle and
 * overrides each message whose key is present, so every message text is set before any method
 * runs. The policy-routing helpers are meant to be used in order: getToBeUpdatedPolicyRoutingList
 * finds the routes that use an interface, getPolicyNamesStr turns their policies into text, and
 * updatePolicyRoutingList deletes or trims the routes and clears the links from the service icons.
 * writeOutEncrypedFile appends an MD5 digest to a string, encrypts the result with encryptBuffer
 * and writes it into a directory tree built by makeDirs.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.PolicyRoutingObj.GatewayInfo;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.config.NetworkPropDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListModel;

import org.apache.log4j.Logger;

public class CommonUtils {

	static Logger logger = Logger.getLogger(CommonUtils.class);

	final static String resourceFile = "com.oblato.vpm.ui.util.Resource";
		/**
		 * Stays null if the bundle load in the static block throws; initLocalization reads from
		 * it.
		 */
		static ResourceBundle res = null;
	/**
	 * The message fields are not final because resourceDefaults sets them again and
	 * initLocalization may replace each one with localized text.
	 */
	private static String operationFailed =
			"Operation failed.\n";
		private static String traseErrorMessagesPM = "The traces of error messages were logged in the pm.log if the Policy Manager logging is enabled.";
	private static String dnsToBeConfiguredMessage =
				"{0} requires DNS to be configured.\nDo you want to configure DNS now?:";

	private static String policiesMsg1 =
			"Policies whose static NAT and server load balancing entries were removed,";
	private static String policiesMsg2 =
			"Policies that were left with empty From or To field. Please correct the following policies, \n";
	private static String policiesMsg3 = "by adding addresses to their empty From or To fields.";
	private static String unspecifiedHostNotAllowedMsg = "''{0}'' is not allowed.";

	static {
		// The order matters: defaults first, so that any message key missing from the bundle, or a
		// load failure caught below, still leaves usable English text.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle (resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * <pre>
	 * Show user the error dialog with input exception
	 * 
	 * </pre>
	 * @param parentDlg the parent component
	 * @param ex the exception.
	 */
	public static void showErrorDialog(java.awt.Component parentDlg, Throwable ex) {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(operationFailed);

		// An exception with a null or empty message gets the log hint instead, so the dialog never
		// shows only "Operation failed."
		String message = ex.getMessage();
		if ((message == null) ||(message.equals("")))
			strBuf.append(traseErrorMessagesPM);
		else
			strBuf.append(ex.getMessage());
		UtilDialog.error(parentDlg, strBuf.toString(), ConfigConst.GENERIC_DIALOG_TITLE);
	}

	/**
	 * <pre>
	 * Remove the selected item(s) from the list
	 * </pre>
	 *
	 * @param list
	 */
	public static void removeSelectedFromList(JList list) {

		// Returns without change when nothing is selected.
		int[] selIndices = list.getSelectedIndices();
		if (selIndices == null || selIndices.length == 0)
		return;

		ListModel uncastModel = list.getModel();
		// Only DefaultListModel can remove rows; any other model is logged and left untouched.
		if (!(uncastModel instanceof DefaultListModel)) {
			logger.error("Only support the list with DefaultListModel.");
			return;
		}

		DefaultListModel model = (DefaultListModel) list.getModel();
		// Removes from the highest index down so the lower indices that are still pending stay
		// valid after each removal.
		for (int cc=selIndices.length - 1; cc>=0; cc--) {
			model.remove(selIndices[cc]);
		}

		// set right selection
		int firstIndex = selIndices[0];
		// Reselects near the first removed row. Example: a list of 5 with rows 3 and 4 removed
		// leaves size 3; firstIndex 3 equals the size, so it drops to 2, the new last row. An
		// emptied list gets no selection.
		int listSize = model.getSize();
		if (listSize > 0) {
			firstIndex = Math.min(firstIndex, listSize);
			if (firstIndex == listSize) firstIndex--;
			if (firstIndex >= 0) {
				list.setSelectedIndex(firstIndex);
				list.requestFocusInWindow();
			}
		}

		return;
	}

	/**
	 * <pre>
	 * Make a best guess whether the file is a binary or not.
	 * </pre>
	 *
	 * @param theFile
	 * @return true if it looks like a binary file.
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static boolean maybeBinaryFile(File theFile) throws FileNotFoundException, IOException {

		// Samples at most the first 500 characters, one at a time, through the platform default
		// charset of FileReader.
		int MAX_CHARS = 500;
		int cc_char = 0,
		num_alphabetic = 0,
		num_newline = 0,
		num_unprintable = 0;
		char[] c1 = new char[1];

		BufferedReader myFileIn = new BufferedReader( new FileReader(theFile));
		try {
		// The read runs before the count check, so the loop ends once 500 characters have been
		// counted or the file ends.
		while ((myFileIn.read(c1) != -1) &&   (cc_char < MAX_CHARS)) {
			char cc = c1[0];
			cc_char++;
			if (Character.isWhitespace(cc)) {
				num_alphabetic = num_alphabetic + 1;
				// Only newlines among the first 119 characters count, so a file whose first line
				// is longer than that is treated as having no line break.
				if (cc_char < 120 && cc == '\n') { //set the line length threshold to 120
					num_newline = num_newline + 1;
				}
				continue;
			}

			if (Character.isLetterOrDigit(cc)) {
				num_alphabetic = num_alphabetic + 1;
				continue;
			}

			// Tab, newline and similar control characters never reach this check because the
			// whitespace branch above continues first.
			if (Character.getType(cc) == Character.CONTROL) {
				num_unprintable = num_unprintable + 1;
			}
		}
		} finally {
			myFileIn.close();
		}

		// Example: a 300-character file with no newline in its first 119 characters is reported as
		// binary even if every character is a letter.
		if (cc_char > 120 && num_newline == 0)
			return true;

		if (num_unprintable > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Scrolls a table cell to center.
	 *
	 * @param table the table will scroll
	 * @param rowIndex the row index
	 * @param vColIndex the column index
	 */
	public static void scrollToCenter(JTable table, int rowIndex, int vColIndex) {
		// Does nothing unless the table sits directly in a JViewport, as it does inside a
		// JScrollPane.
		if (!(table.getParent() instanceof JViewport)) {
		   return;
		}

		JViewport viewport = (JViewport) table.getParent();

		// This rectangle is call coordinates as the view tries to center it.
		Rectangle rect = table.getCellRect(rowIndex, vColIndex, true);

		// The scroll faction is different that the absolute location, need to
		// subtract that.
		Rectangle viewRect = viewport.getViewRect();
		// Makes the cell rectangle relative to the visible area, which is the frame
		// scrollRectToVisible works in here.
		rect.setLocation(rect.x-viewRect.x, rect.y-viewRect.y);

		// keep centered
		int centerX = (viewRect.width-rect.width)/2;
		int centerY = (viewRect.height-rect.height)/2;
		// A cell left of center is pushed further left, and one right of center further right, so
		// scrolling to show the shifted rectangle brings the cell to the center. Example: view
		// width 400, cell width 100, centerX 150; a cell at relative x 50 shifts to -100, the view
		// scrolls 100 left, and the cell ends at 150. A cell at 300 shifts to 450, the view
		// scrolls 150 right, and the cell also ends at 150.
		if (rect.x < centerX) {
		   centerX = -centerX;
		}
		if (rect.y < centerY) {
		   centerY = -centerY;
		}
		rect.translate(centerX, centerY);

		viewport.scrollRectToVisible(rect);
	}

	/**
	 * Returns true only if DNS is configured, either already or after the user agreed and used the
	 * DNS tab of NetworkPropDialog; any null argument, a refusal or an error gives false.
	 */
	public static boolean checkDNSConfigured(IPropertyManager cm, String configName, Container parent) {
		if (cm == null || configName == null || parent == null)
			return false;

		try {
			boolean isDNSConfigured = ConfigUtils.checkDNS(cm);
			if (isDNSConfigured)
				return true;

			String message = MessageFormat.format(dnsToBeConfiguredMessage, configName);
			// MessageFormat fills configName into the question shown to the user.
			int res = UtilDialog.confirm_yes_no(parent, message, ConfigConst.GENERIC_DIALOG_TITLE);
			if (res == JOptionPane.CLOSED_OPTION || res == JOptionPane.NO_OPTION)
				return false;

			NetworkPropDialog npd = null;
			// Any parent that is not a Frame is cast to Dialog; a parent that is neither throws,
			// and the catch below turns that into false.
			if (parent instanceof Frame) {
				npd = new NetworkPropDialog((Frame)parent, cm, true);
			} else {
				npd = new NetworkPropDialog((Dialog)parent, cm, true);
			}
			npd.turnToDnsTab();
			npd.snapToCenter(parent);
			npd.setVisible(true);

			// DNS is checked again after the dialog closes, because the user may leave it without
			// configuring DNS.
			if (!ConfigUtils.checkDNS(cm)){
				return false;
			}

		} catch (Throwable thr) {
			thr.printStackTrace();
			logger.error(thr.getMessage(), thr);
			return false;
		}
		return true;
	}

  /**
   * <pre> 
   * Try very hard to figure out the list from from the tree-like structure that the XML-RPC mechanism returns.
   * The list contains the WAPs that are unpaired to this Firebox.
   * </pre>
   * 
   * @param theResultList, a tree-like structure 
   * @return unpaired WAP list
   */
   public static List parseWapsXmlRpcResponse (Object theResultList){

   	try {
	  	  
		// Walks a fixed path in the jdom tree, root, then gwc, then new_waps_list, and returns
		// null with a log entry at the first missing step.
		if (!(theResultList instanceof org.jdom.Document) )	{
			logger.error("The Firebox does not return the Unpaired Access Points list.");	  	
			return null;
		}
      	
		org.jdom.Document wapDoc = (org.jdom.Document)theResultList;
		org.jdom.Element eleTop = wapDoc.getRootElement();
		org.jdom.Element eleGwc = eleTop.getChild("gwc");
      	
		if (eleGwc == null) {
			logger.error("Fail to locate the gwc node.");			
			return null;
		}
      	
		org.jdom.Element eleNewWapsList = eleGwc.getChild("new_waps_list");
		if (eleNewWapsList == null) {
			logger.error("Fail to locate the new_waps_list node.");
			return null;
		}
      	
		// Returns the list of wap child elements as jdom gives them, which may be empty.
		List waps = eleNewWapsList.getChildren("wap");
		return waps;
	  	
	
   	} catch (Throwable ver) {
   		ver.printStackTrace();
   		logger.error(ver.getMessage(), ver);
   	}	
	return null;
   }
		
	public static void postChangedPoliciesInfo(ArrayList<String> removedList, ArrayList<String> incompleteList, java.awt.Component parent) {

		// No dialog is shown when both lists are empty.
		if (removedList.size() == 0 && incompleteList.size() == 0)
			return;

		StringBuffer strBuf = new StringBuffer();

		if (removedList.size() > 0) {
			strBuf.append(policiesMsg1);
			int iLineBreakCnt = 0;
			int iTotalItems = removedList.size();
			for (String name : removedList) {
				// Starts a new indented line before the first name and before every third one
				// after it. Example: a, b, c, d gives two lines, "a, b, c, " and "d", with a comma
				// after every name but the last.
				if (iLineBreakCnt == 0 || iLineBreakCnt%3 == 0)
					strBuf.append("\n     ");
				strBuf.append(name);
				iLineBreakCnt++;
				if (iLineBreakCnt < iTotalItems)
					strBuf.append(", ");

			}
			strBuf.append("\n\n");
		}

		if (incompleteList.size() > 0) {
			// The incomplete-policy section shows both parts of its header text before the names.
			strBuf.append(policiesMsg2);
			strBuf.append(policiesMsg3);
			int iLineBreakCnt = 0;
			int iTotalItems = incompleteList.size();
			for (String name : incompleteList) {
				if (iLineBreakCnt == 0 || iLineBreakCnt%3 == 0)
					strBuf.append("\n     ");
				strBuf.append(name);
				iLineBreakCnt++;
				if (iLineBreakCnt < iTotalItems)
					strBuf.append(", ");

			}
			strBuf.append("\n\n");
		}

		UtilDialog.info(parent, strBuf.toString(), ConfigConst.GENERIC_DIALOG_TITLE);

	}
	/**
	 * <pre>
	 * 
	 * </pre>
	 * @param pm property manager
	 * @param intfName the interface name which is to be removed
	 * @return the list of PolicyRoutingObj contains the intfName as its gateway
	 */
	public static ArrayList<PolicyRoutingObj> getToBeUpdatedPolicyRoutingList(IPropertyManager pm, java.awt.Container parent, String intfName) { 		
		// Returns null for a blank interface name, otherwise a list that may be empty; parent is
		// not used.
		if (intfName==null || intfName.trim().equals(""))
			return null;

		PolicyRoutingObj[] allPolicyRoutings = (PolicyRoutingObj[])pm.getPropList("policy-routing");
		ArrayList updatedPolicyRoutingList = new ArrayList();
		for (PolicyRoutingObj policyRoutingObj : allPolicyRoutings) {
			GatewayInfo[] gatewayInfos = policyRoutingObj.getGatewayInfos();
			// The break adds each policy-routing object at most once, even if several of its
			// gateways use the interface.
			for (GatewayInfo gatewayInfo : gatewayInfos) {
				if (intfName.equals(gatewayInfo.getIntfName())) {
					updatedPolicyRoutingList.add(policyRoutingObj);
					break;
				}
			}

		}
		return updatedPolicyRoutingList;
	}
	
	/**
	 * <pre>
	 * Removes the policyRoutingObjs if it only has one gatewayInfo and its name equsl to intfName.
	 * removes the gatewayInfo if its name equls to intfName.
	 * removes the associated PolicyRouting for the ServiceIcon if PolicyRoutingObj got removed
	 * </pre>
	 * @param pm property manager
	 * @param intfName the interface name which is to be removed
	 * @param policyRoutingObjList the list of PolicyRoutingObj to be updated
	 */
	public static void updatePolicyRoutingList(IPropertyManager pm, String intfName, ArrayList<PolicyRoutingObj> policyRoutingObjList) {
		// Blank interface names and empty lists are no-ops.
		if (intfName==null || intfName.trim().equals(""))
			return;
		
		if (policyRoutingObjList==null || policyRoutingObjList.size()==0) {
			return;
		}
		
		ArrayList<String> updatedPolicyRoutingNameList = new ArrayList<String>();
		for (PolicyRoutingObj policyRoutingObj : policyRoutingObjList) {
			GatewayInfo[] gatewayInfos = policyRoutingObj.getGatewayInfos();
			// A route whose only gateway uses the interface is deleted and its name is kept for
			// the service-icon cleanup below.
			if (gatewayInfos.length == 1) {
				if (intfName.equals(gatewayInfos[0].getIntfName())) {
					updatedPolicyRoutingNameList.add(policyRoutingObj.getName());
					pm.delProp(policyRoutingObj);	
				}
			} else if (gatewayInfos.length == 2) {
				// With two gateways, when getAllBovpnVifInterfaceObjs returns none, a route that
				// uses the interface on either gateway is deleted whole; otherwise only the
				// matching gateway is removed and the route is stored again. Routes with any other
				// gateway count are left unchanged.
				if (ConfigUtils.getAllBovpnVifInterfaceObjs(pm).size()==0) {
					for (GatewayInfo gatewayInfo : gatewayInfos) {
						if (intfName.equals(gatewayInfo.getIntfName())) {
							updatedPolicyRoutingNameList.add(policyRoutingObj.getName());
							pm.delProp(policyRoutingObj);
							break;
						}
					}
				} else {
					// Trimmed routes are not added to the name list, so their service icons keep
					// the link.
					policyRoutingObj.clearGatewayInfos();
					for (GatewayInfo gatewayInfo : gatewayInfos) {
						if (!intfName.equals(gatewayInfo.getIntfName())) {
							policyRoutingObj.addGatewayInfo(gatewayInfo);
						}
					}
					pm.putProp(policyRoutingObj);
				}
			}
			
		}
		
		if (updatedPolicyRoutingNameList.size() == 0)
			return;
		
		// The policy name is found through the service icons that still hold the route name, and
		// only then is that link cleared, so this lookup has to come before the clearing.
		for (String policyRoutingName : updatedPolicyRoutingNameList) {
			String policyName = CommonUtils.getPolicyNameByPolicyRoutingName(pm, policyRoutingName);
			if (policyName==null || policyName.trim().equals(""))
				continue;
			
			ServiceIconObj serviceIconObj = (ServiceIconObj)pm.getProp("service-icon", policyName);
			if (serviceIconObj != null)
				serviceIconObj.setPolicyRouting("");
		}
	}
	
	/**
	 * <pre>
	 * Get the ''a'' string by the input PolicyRoutingObj name set as property.
	 * 
	 * </pre>
	 * @param pm property manager
	 * @param updatedPolicyRoutingList the list of PolicyRoutingObj
	 * @return a string contains all the associated policies' names
	 */
	public static String getPolicyNamesStr(IPropertyManager pm, ArrayList<PolicyRoutingObj> updatedPolicyRoutingList) {
		// Builds the same three-per-line layout as postChangedPoliciesInfo, but from the policies
		// found through each route's service icon; routes with no such policy are skipped and not
		// counted.
		if (updatedPolicyRoutingList==null || updatedPolicyRoutingList.size()==0)
			return "";
		
		StringBuffer strBuf = new StringBuffer();
		int iLineBreakCnt = 0;
		int iTotalItems = updatedPolicyRoutingList.size();
		for (PolicyRoutingObj policyRoutingObj : updatedPolicyRoutingList) {
			String policyName = CommonUtils.getPolicyNameByPolicyRoutingName(pm, policyRoutingObj.getName());	
			
			if (policyName == null || policyName.trim().equals(""))
				continue;
			
			if (iLineBreakCnt == 0 || iLineBreakCnt % 3 == 0)
				strBuf.append("\n     ");
			strBuf.append(policyName);
			iLineBreakCnt++;
			if (iLineBreakCnt < iTotalItems)
				strBuf.append(", ");
		}
		strBuf.append("\n\n");
		return strBuf.toString();
	}
	
	/**
	 * Lists the names of the given properties in the three-per-line layout, skipping blank names;
	 * pm is not used.
	 */
	public static String getNameListStr(IPropertyManager pm, ArrayList<DefaultProperty> objList) {
		if (objList == null || objList.size() == 0)
			return "";
		
		StringBuffer strBuf = new StringBuffer();
		int iLineBreakCnt = 0;
		int iTotalItems = objList.size();
		for (DefaultProperty obj : objList) {
			String name = obj.getName();
			if (name == null || name.trim().equals(""))
				continue;
			
			if (iLineBreakCnt == 0 || iLineBreakCnt % 3 == 0)
				strBuf.append("\n     ");
			strBuf.append(name);
			iLineBreakCnt++;
			if (iLineBreakCnt < iTotalItems)
				strBuf.append(", ");
		}
		
		strBuf.append("\n\n");
		return strBuf.toString();
	}
	
	/**
	 * Same three-per-line layout for plain strings, skipping null or blank entries; a null or
	 * empty list gives an empty string with no trailing blank lines.
	 */
	public static String getStringListing ( ArrayList<String> objList ) 
	{
		if (objList == null || objList.size() == 0)
			return "";
		
		StringBuilder strBuf = new StringBuilder();
		int iLineBreakCnt = 0;
		int iTotalItems = objList.size();
		for (String name : objList) 
		{
			if (name == null || name.trim().equals(""))
				continue;
			
			if (iLineBreakCnt == 0 || iLineBreakCnt % 3 == 0)
				strBuf.append("\n     ");
			strBuf.append(name);
			iLineBreakCnt++;
			if (iLineBreakCnt < iTotalItems)
				strBuf.append(", ");
		}
		
		strBuf.append("\n\n");
		return strBuf.toString();
	}

	
	/**
	 * <pre>
	 * 
	 * </pre>
	 * @param pm property manager
	 * @param policyRoutingName the name of PolicyRoutingObj
	 * @return the name of the associated policy against the PolicyRoutingObj
	 */
	public static String getPolicyNameByPolicyRoutingName(IPropertyManager pm, String policyRoutingName) {
		// Scans every service icon and returns the name of the first whose policy routing equals
		// the given name, or an empty string when the input is blank or no icon matches.
		if (policyRoutingName==null || policyRoutingName.trim().equals(""))
			return "";
		
		ServiceIconObj[] serviceIconObjs = (ServiceIconObj[])pm.getPropList("service-icon");
		for (ServiceIconObj serviceIconObj : serviceIconObjs) {
			if (policyRoutingName.equals(serviceIconObj.getPolicyRouting()))
				return serviceIconObj.getName();
		}
		return "";
	}
	
	/**
	 * <pre>
	 * 
	 * </pre>
	 * @param pm property manager
	 * @param policyRoutingObjList the list of PolicyRoutingObj objects
	 */
	public static void updatePolicyRoutingInServiceIconObjs(IPropertyManager pm, ArrayList<PolicyRoutingObj> policyRoutingObjList) {
		// Clears the policy-routing link on the service icon of each route's policy; routes with
		// no such policy are skipped.
		if (policyRoutingObjList==null || policyRoutingObjList.size()==0)
			return;
		for (PolicyRoutingObj policyRoutingObj : policyRoutingObjList) {
			String policyName = CommonUtils.getPolicyNameByPolicyRoutingName(pm, policyRoutingObj.getName());	
			if (policyName==null || policyName.trim().equals(""))
				continue;
			ServiceIconObj serviceIconObj = (ServiceIconObj)pm.getProp("service-icon", policyName);
			if (serviceIconObj != null)
				serviceIconObj.setPolicyRouting("");
		}
		
	}
	
	/**
	 * <pre>
	 * 
	 * </pre>
	 * @param pm property manager
	 * @param policyRoutingObjList the list of PolicyRoutingObj objects
	 */
	public static void updatePolicyRoutingInServiceIconObjs(IPropertyManager pm, PolicyRoutingObj[] policyRoutingObjList) {
		// Array form of the method above, with the same per-route behavior.
		if (policyRoutingObjList==null || policyRoutingObjList.length==0)
			return;
		for (PolicyRoutingObj policyRoutingObj : policyRoutingObjList) {
			String policyName = CommonUtils.getPolicyNameByPolicyRoutingName(pm, policyRoutingObj.getName());	
			if (policyName==null || policyName.trim().equals(""))
				continue;
			ServiceIconObj serviceIconObj = (ServiceIconObj)pm.getProp("service-icon", policyName);
			if (serviceIconObj != null)
				serviceIconObj.setPolicyRouting("");
		}
		
	}

	/**
	 * Write out an encrypted file
	 *
	 * @param  strInput the string to be written.
	 * @param  password the password value
	 * @param  baseDir  the base dir
	 * @param  dirname  the innermost dir
	 * @param  firebox  the Firebox dir
	 * @param  version  the version dir, also used as the file name
	 *
	 */
	public static void writeOutEncrypedFile(String strInput, String password, String baseDir, String dirname, String firebox, String version) {
//		Encrypt and write out the string
				int bytes_to_process = strInput.getBytes().length;
				// Sizes the buffer to the input rounded up to the next multiple of 8, plus 16
				// bytes for the digest, since the cipher uses no padding. Example: 20 bytes gives
				// 8 - 4 + 20 + 16 = 40; 16 bytes gives 8 + 16 + 16 = 40, so a full extra block of
				// 8 is always added. Bytes after the digest stay zero.
				byte crypto_buf[] = new byte[8 - (bytes_to_process % 8) + bytes_to_process + 16];
				System.arraycopy(strInput.getBytes(), 0, crypto_buf, 0, bytes_to_process);

			try {
				MessageDigest md5_hasher = java.security.MessageDigest.getInstance("MD5");

//				(1) append the MD5 digest of the input
				md5_hasher.update(crypto_buf, 0, bytes_to_process);
				// The digest covers only the input bytes, not the zero fill, and is placed
				// directly after them.
				byte[] digest = md5_hasher.digest();
				md5_hasher.reset();
				int cc = bytes_to_process;
				System.arraycopy(digest, 0, crypto_buf, cc, digest.length);

				// The same hasher is reused by encryptBuffer to derive the key, which is why it is
				// reset first.
				byte[] encred_bytes = encryptBuffer(crypto_buf, password.getBytes(), md5_hasher);
				String fileloc;
				// The file ends up at baseDir/firebox/version/dirname/version.wgm, the same tree
				// makeDirs creates.
				fileloc =  baseDir + File. separator + firebox + File. separator + version + File. separator + dirname;
				fileloc = fileloc + File. separator + version;
//				Create directories as necessary:  first ${baseDir}, then ${firebox}, ${version} and ${dirname}
				makeDirs( firebox, version, baseDir, dirname);
//				Now make the file name.  filename = <version>.wgm
				fileloc = fileloc + ".wgm";
				File file_fh = new File(fileloc);
				// Any existing file is deleted and replaced. Errors are only logged, and if
				// encryptBuffer fails the file is written with zero bytes.
				file_fh.delete();
				FileOutputStream file_fh_file_fh = new FileOutputStream(file_fh);
				file_fh_file_fh.write(encred_bytes);
				file_fh_file_fh.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				logger.error(ex.getMessage(), ex);
			}
		}

	/**
	 * Encrypts the buffer with DESede/CBC using a key derived from the password.
	 * The buffer length must be a multiple of 8.
	 *
	 * @return the encrypted bytes, or an empty array on failure
	 */
	public static byte[] encryptBuffer (byte buf[], byte password[], java.security.MessageDigest md5_hasher)
			{

	//  0 - 15 bytes = hash of the password
	// 16 - 23 bytes = first 8 bytes of the password, then replaced by the hash of the whole key

			java.security.MessageDigest md5 = md5_hasher;
	// (1)  take a pass over the MD5
			md5.update(password);
			// Key bytes 0 to 15 are the MD5 digest of the whole password.
			byte md5digest[] = md5.digest();
			md5.reset();

			byte[] real_key = new byte[24];
			// The password must be at least 8 bytes; a shorter one makes this copy throw, outside
			// the try block, so the exception reaches the caller.
			System.arraycopy(md5digest, 0, real_key, 0, 16);

	//	This gets the pass phrase in the key
			System.arraycopy(password, 0, real_key, 16, 8);

	// take another pass over the MD5
			md5.update(real_key);
			md5digest = md5.digest();
			md5.reset();

			// Bytes 16 to 23 are then replaced by the first 8 bytes of an MD5 digest over the
			// 24-byte key, which includes the password bytes just copied in.
			System.arraycopy(md5digest, 0, real_key, 16, 8);

	//	Note: array init's to zero
			byte[] sMagicIV = new byte[8];

			// The IV is eight bytes that are always zero, and it is passed to the cipher through
			// AlgorithmParameters.
			try {
				javax.crypto.spec.SecretKeySpec sks = new javax.crypto.spec.SecretKeySpec(real_key, "DESede");
				javax.crypto.spec.IvParameterSpec IvP = new javax.crypto.spec.IvParameterSpec(sMagicIV);
				java.security.AlgorithmParameters ap = java.security.AlgorithmParameters.getInstance("DESede");
				ap.init(IvP);
				// NOPadding means doFinal throws unless the buffer length is a multiple of 8; the
				// exception is logged and an empty array is returned.
				javax.crypto. Cipher cipher = javax.crypto. Cipher.getInstance("DESede/CBC/NOPadding");
				cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, sks, ap);

				byte[] cipherText = null;

				cipherText = cipher.doFinal(buf);

				return cipherText;
			}
			catch (Exception ex) {
				ex.printStackTrace();
				logger.error(ex.getMessage(), ex);
				return (new byte[0]);
			}
		}

	/**
	 * Create directory tree baseDir/firebox/version/dirname
	 */
	public static java.io.File makeDirs(String firebox, String version, String baseDir, String dirname) {
		// Only baseDir is created with mkdirs; each later level is created with a single mkdir,
		// which works because its parent was made just before it.
		File mydir = new File(baseDir);
		if (!mydir.exists()) {
			mydir.mkdirs();
		}
		String sep = File.separator;
		String ddd1 = baseDir + sep + firebox;
		mydir = new File(ddd1);
		if (!mydir.exists()) {
			mydir.mkdir();
		}
		ddd1 = mydir + sep + version;
		mydir = new File(ddd1);
		if (!mydir.exists()) {
			mydir.mkdir();
		}
		ddd1 = mydir + sep + dirname;
		mydir = new File(ddd1);
		if (!mydir.exists()) {
			mydir.mkdir();
		}
		// Returns the innermost directory, baseDir/firebox/version/dirname.
		return mydir;
	}

	/**
	 * 
	 * @param pm
	 * @return true if the firebox support GOST algorithm, 
	 * otherwise return false.
	 */
	public static boolean checkSupportGOST (IPropertyManager pm) {
		
		try {
			// Needs the license feature for IPsec crypto to have the capacity "GOST"; a missing
			// feature or any error gives false.
			Feature feature = pm.getLicenseManager().getFeatureByType(Feature.FEATURE_V_IPSEC_CRYPTO);
			if(feature != null && "GOST".equals(feature.strCapacity) ) {
				if(!(pm instanceof VPMPropertyManager)) {
					return true;
				} else {
					// For a VPMPropertyManager the answer is is114Mode; any other property manager
					// is accepted as soon as the feature matches.
					return ((VPMPropertyManager)pm).is114Mode();
				}
			}
		} catch (Throwable thr) {
			thr.printStackTrace();
			logger.error(thr.getMessage(), thr);
		}
		
		return false;
	}
	/**
	 * @param pm
	 * @return the list of all auth methods. Note: If the firebox
	 * does not support sha-2, the list will not containg sha-2 ones.
	 */
	public static Vector<String> calcAuthTypeList (	IPropertyManager pm,
										boolean isSupportGOST) {

		// Starts from the basic auth types, adds the SHA-2 set when the configured model supports
		// it, and adds two GOST types when isSupportGOST is true, for example the result of
		// checkSupportGOST.
		Vector<String> vecAuthType = new Vector<String>(Arrays.asList(ConfigConst.VPN_AUTH_TYPES_BASIC));
		// Requires the property manager's config manager to be a VPMConfigManager, because of the
		// cast.
		String model = ((VPMConfigManager)pm.getConfigManager()).getConfigDB().getSystemParams().getForModel();

		if (ModelInfo.supportsSHA2(model)) {
			vecAuthType.addAll(Arrays.asList(ConfigConst.VPN_AUTH_TYPES_SHA2));
		}
		if (isSupportGOST) {
			vecAuthType.add("MD-GOST94");
			vecAuthType.add("GOST89-MAC");
		}
		return vecAuthType;
	}
	
	/**
	 * <pre>
	 * 
	 * </pre>
	 * @param host
	 * @return true if 'host' is valid, false otherwise
	 */
	public static boolean checkIfDefaultUnicastRoute(String host, Component parent) {
		// Returns false and shows an error only when IpHelper treats the host as an IPv6 default
		// unicast route; any other host passes.
		if (IpHelper.isIpv6DefaultUnicastRoute(host.toString())) {
			Object[] input = {host.toString()};
			// The doubled quotes are MessageFormat escapes, so a host h appears in the message as
			// 'h'.
			String msg = MessageFormat.format(unspecifiedHostNotAllowedMsg, input );
			UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		} else {
			return true;
		}
	} 

	
	/**
	 * Puts the English defaults back into every message field; the static block calls it before
	 * the bundle is read.
	 */
	private static void resourceDefaults() {
		operationFailed =
			"Operation failed.\n";
		traseErrorMessagesPM = "The traces of error messages were logged in the pm.log if the Policy Manager logging is enabled.";
		dnsToBeConfiguredMessage =
				"{0} requires DNS to be configured.\nDo you want to configure DNS now?:";
		policiesMsg1 =
				"Policies whose static NAT and server load balancing entries were removed,";
		policiesMsg2 =
				"Policies that were left with empty From or To field. Please correct the following policies, \n";
		policiesMsg3 = "by adding addresses to their empty From or To fields.";
		unspecifiedHostNotAllowedMsg = 
			"''{0}'' is not allowed.";
	}

	/**
	 * Each message is replaced only when its key gives a non-null string; other messages keep
	 * their defaults, and any error is logged.
	 */
	private static void initLocalization() {
		try {
			String ls;
			if ((ls = LocalizeUtils.getResStr(res, "CommonUtils.msg.operationFailed")) != null) operationFailed = ls;
			if ((ls = LocalizeUtils.getResStr(res, "CommonUtils.msg.traseErrorMessagesPM")) != null) traseErrorMessagesPM = ls;
			if ((ls = LocalizeUtils.getResStr(res, "CommonUtils.msg.dnsToBeConfiguredMessage")) != null) dnsToBeConfiguredMessage = ls;
			if ((ls = LocalizeUtils.getResStr(res, "CommonUtils.msg.policiesMsg1")) != null) policiesMsg1 = ls;
			if ((ls = LocalizeUtils.getResStr(res, "CommonUtils.msg.policiesMsg2")) != null) policiesMsg2 = ls;
			if ((ls = LocalizeUtils.getResStr(res, "CommonUtils.msg.policiesMsg3")) != null) policiesMsg3 = ls;
			if ((ls = LocalizeUtils.getResStr(res, "CommonUtils.msg.unspecifiedHostNotAllowedMsg")) != null) unspecifiedHostNotAllowedMsg = ls;
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	public final static String FONT_DEFAULT				= "";

	public final static String FONT_ARIAL					= "Arial";
	public final static String FONT_COMIC_SANS_MS			= "Comic Sans MS";
	public final static String FONT_COURIER_NEW			= "Courier New";
	public final static String FONT_GEORGIA				= "Georgia";
	public final static String FONT_LUCINDA_CONSOLE		= "Lucida Console";
	public final static String FONT_MICROSOFT_SANS_SERIF	= "Microsoft Sans Serif";
	public final static String FONT_TAHOMA					= "Tahoma";
	public final static String FONT_TIMES_NEW_ROMAN		= "Times New Roman";
	public final static String FONT_TREBUCHET_MS			= "Trebuchet MS";
	public final static String FONT_VERDANA				= "Verdana";

	public final static String FONT_SIZE_MEDIUM			= "medium";

	public final static String FONT_SIZE_XX_SMALL			= "xx-small";
	public final static String FONT_SIZE_X_SMALL			= "x-small";

	public final static String FONT_SIZE_SMALL				= "small";
	public final static String FONT_SIZE_LARGE				= "large";
	public final static String FONT_SIZE_X_LARGE			= "x-large";
	public final static String FONT_SIZE_XX_LARGE			= "xx-large";

	/**
	 * Choices for the font family; getFontFamily returns this same array object, so a change made
	 * through it is seen by every caller.
	 */
	public final static String []fonts = {
		FONT_DEFAULT,
		FONT_ARIAL,
		FONT_COMIC_SANS_MS,
		FONT_COURIER_NEW,
		FONT_GEORGIA,
		FONT_LUCINDA_CONSOLE,
		FONT_MICROSOFT_SANS_SERIF,
		FONT_TAHOMA,
		FONT_TIMES_NEW_ROMAN,
		FONT_TREBUCHET_MS,
		FONT_VERDANA
	};	  
		
	/**
	 * Font size names, with medium first, then from the smallest to the largest, skipping medium;
	 * getFontSizes returns this same array object.
	 */
	public final static String [] sizes = {
		FONT_SIZE_MEDIUM,

		FONT_SIZE_XX_SMALL,
		FONT_SIZE_X_SMALL,

		FONT_SIZE_SMALL,
		FONT_SIZE_LARGE	,
		FONT_SIZE_X_LARGE,
		FONT_SIZE_XX_LARGE
	};
	
	public static String[] getFontFamily(){
		return fonts;
	}
	
	public static String[] getFontSizes(){
		return sizes;
	}
}
