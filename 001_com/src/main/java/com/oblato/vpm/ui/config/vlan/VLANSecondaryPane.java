/*
 * Edits a VLAN interface's secondary IP networks as a list of strings in a Swing pane. setValues
 * stores the VLAN and the other interface configurations, then populateValues fills the list from
 * the VLAN's secondary IPs. The list's add and edit actions open modal dialogs whose hasValidData
 * checks each candidate through isValidSecondaryNetwork. syncValues, which ok wraps, revalidates
 * every entry against the VLAN's primary IP and, only if all pass, replaces the VLAN's secondary
 * list with the parsed entries. The primary-IP fields written by setPrimaryIP are state read by
 * that validation, so they must be set before it runs.
 */
package com.oblato.vpm.ui.config.vlan;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ListWithActionPanel;
import com.oblato.vpm.ui.util.combobox.IPAutoCompleteDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

public class VLANSecondaryPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(VLANSecondaryPane.class);
	
	/**
	 * Button tooltips, dialog titles and message patterns shared by all instances; the patterns
	 * with {0} or {1} are filled by MessageFormat.
	 */
	private static String deleteTheSelectedItemBtn = null;
	private static String editTheSelectedItemBtn = null;
	private static String addASecondaryNetworkDialogTitle = null;
	private static String editASecondaryNetworkDialogTitle = null;
	private static String addIPAddressesForThisInterfaceMsg = null;
	private static String youCanUseTheAdditionalAddressesMsg = null;
	private static String secondaryNetworkIsNotDefinedMsg = null;
	private static String ipIsNotAValidSecondaryNetworkIPMsg = null;
	private static String thesecondaryIPAddressIsSameAsThePrimaryMsg = null;
	private static String thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg = null;
	private static String theIPAddressHasBeenAddedAddANewMsg = null;
	private static String addANewOneOrClickCancelToExitMsg = null;
	private static String theIPAddressHasBeenAddedModifyMsg = null;
	private static String modifyOrClickCancelToExitMsg = null;
	
	static {
		// Defaults must be assigned before localization, because initLocalization only replaces a
		// string when the resource lookup returns non-null, so any key without a resource keeps
		// its default.
		try {
			resourceDefaults();
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	} 
	
	final private boolean allowAlias = false;
	final private IPAutoCompleteDialog dialog = null;
	private VLANIfObj vlanObj = null;
	private InterfaceObj[] interfaceObjs = null;
	/**
	 * Primary IP, mask and their slash form, compared against candidates by
	 * isValidSecondaryNetwork; null means no same-as-primary check is made.
	 */
	private String pIP = null;
	private String pMask = null;
	private String pIPWithSlash = null;
	private JTextArea greetings = null; 
	private ListWithActionPanel listPanel = null;
	/**
	 * Other interface configurations handed to the overlap check in isValidSecondaryNetwork; they
	 * stay null until setValues is called.
	 */
	private BridgeIfObj[] bridgeList = null;
	private VLANIfObj[] vlanList = null;
	private LAIfObj[] laEntries = null;
	private FireClusterObj fclusterObj = null;
	
	public VLANSecondaryPane(VLANIfObj vlanObj) {
		super();
		try {
			// Only builds the widgets; the list stays empty and the interface arrays null until
			// setValues supplies data.
			createContents();
		} catch (Throwable th) {
        	th.printStackTrace();
        	logger.error(th.getMessage(), th);
        }
	}

	public void setGUIEnabled(boolean enabled) {
		// View-only is the inverse of enabled, so disabling the pane leaves the entries visible
		// but not editable.
		listPanel.setViewOnly(!enabled);
	}
	
	public void setValues(VLANIfObj vlanObj, InterfaceObj[] intfObjs, BridgeIfObj[] bridgeList, VLANIfObj[] vlanList, LAIfObj[] laEntries, FireClusterObj fclusterObj){
		this.vlanObj = vlanObj;
		this.interfaceObjs = intfObjs;
		this.bridgeList = bridgeList;
		this.vlanList = vlanList;
		this.laEntries = laEntries;
		this.fclusterObj = fclusterObj;
		// Fields must be assigned first, since populateValues reads vlanObj to fill the list and
		// set the primary IP.
		populateValues();
	}
	
	/**
	 * Gets the internal object data 
	 */
	public SecIPObj[] getValues(){
		// The list holds strings, so each entry is parsed back into a SecIPObj through its
		// toString form.
		Object[] objs = (Object[])listPanel.getData();
		SecIPObj[] arrays = new SecIPObj[objs.length];
		for (int i=0; i <objs.length; i++) {
			arrays[i] = SecIPObj.ipToSecondaryObj(objs[i].toString());
		}

		return arrays;
	}
	
	/**
	 * Determines if there are any secondary networks listed in the panel
	 */
	public boolean hasSecondaryNetworks(){
		Object[] objs = (Object[])listPanel.getData();
		// An empty array and a null list both count as having no secondary networks.
		return (objs != null && objs.length > 0);
	}
	
	/**
	 * Validates the object data from this panel.
	 */
	public String hasValidValues(VLANIfObj vlanObj) {
		// Null means every entry passed; otherwise the message of the first failing entry is
		// returned and the rest are not checked.
		String errorMsg = null;
		Object[] objs = (Object[])listPanel.getData();
		if (objs != null && objs.length != 0) {
			if (vlanObj != null){
				// Reloads the primary IP from the VLAN, because addIP and replaceIP clear it
				// before opening their dialogs.
				setPrimaryIP(vlanObj.getIP(),vlanObj.getNetmask());
			}
		
			for (int i=0; i <objs.length; i++) {
				errorMsg = isValidSecondaryNetwork(objs[i]);
				if (errorMsg != null) {
					break;
				}
			}
		}
		
		return errorMsg;
	}
	
	/**
	 * Syncs the values of this pane with the given VLAN object.
	 * @param vlanObj
	 */
	public String syncValues(VLANIfObj vlanObj){
		// A null target is treated as nothing to sync and reported as success.
		if (vlanObj == null) {
			return null;
		}
		
		String errMsg = hasValidValues(vlanObj);
		if (errMsg != null) {
			return errMsg;
		}
		
		// Clearing only after validation passes leaves the VLAN untouched when any entry is
		// invalid; entries that ipToSecondaryObj turns into null are dropped rather than added.
		vlanObj.clearSecIPList();
		Object[] objs = (Object[])listPanel.getData();
		for (int j = 0; j < objs.length; j++) {
			SecIPObj ipObj = SecIPObj.ipToSecondaryObj(objs[j].toString());
			if (ipObj != null) {
				vlanObj.addSecIP(ipObj);
			}
		}
		
		return null;
	}

	public int ok() {
		// Returns 1 when syncValues reports a validation message and 0 when the VLAN was updated.
		if (syncValues(vlanObj) != null) {
			return 1;
		}
		return 0;
	}
	
	private void createContents() {
		greetings = new JTextArea(2, 40);
		greetings.setLineWrap(true);
		greetings.setWrapStyleWord(true);
		greetings.setEditable(false);
		// Read-only wrapping text area painted with the pane background so it reads as a label
		// above the list.
		greetings.setBackground(getBackground());

		// Each row describes one action button as button, command, an unset slot, and tooltip
		// text; rows are add, edit, then delete.
		Object[][] objs = new Object[3][4];
		objs[0][0] = new JButton();
		objs[0][1] = ListWithActionPanel.ADD_CMD;
		objs[0][2] = null;
		objs[0][3] = ListWithActionPanel.ADD_CMD;

		objs[2][0] = new JButton();
		objs[2][1] = ListWithActionPanel.DEL_CMD;
		objs[2][2] = null;
		objs[2][3] = deleteTheSelectedItemBtn;

		objs[1][0] = new JButton();
		objs[1][1] = ListWithActionPanel.EDIT_CMD;
		objs[1][2] = null;
		objs[1][3] = editTheSelectedItemBtn;
		
		// The anonymous subclass routes the list's add and edit actions to the dialogs in addIP
		// and replaceIP.
		listPanel = new ListWithActionPanel(
				objs, true) {
			protected Object getAddedItem() {
				return addIP();
			}
			protected Object getModifiedItem(Object curValue) {
				return replaceIP(curValue);
			}}; 

		// Every change to the list model, whether edit, insert or removal, reports the pane's
		// content state to its listeners.
		ListDataListener ldl = new javax.swing.event.ListDataListener(){

			public void contentsChanged(ListDataEvent arg0) {
				fireContentStatus(getContentState());
			}

			public void intervalAdded(ListDataEvent arg0) {
				fireContentStatus(getContentState());
			}

			public void intervalRemoved(ListDataEvent arg0) {
				fireContentStatus(getContentState());
			}};

		listPanel.getList().getModel().addListDataListener(ldl);	
		
		setLayout(new BorderLayout(5, 10));
		this.add(greetings, BorderLayout.NORTH);
		this.add(listPanel, BorderLayout.CENTER);
	}

	//sets the primary IP address to be compared against the secondary IPs
	public void setPrimaryIP(String ip, String netMask) {
		// The slash form is derived here so that pIP, pMask and pIPWithSlash always change
		// together.
		pIP = ip;
		pMask = netMask;
		pIPWithSlash = IpHelper.toSlashIP(pIP, pMask);
	}
	
	private void populateValues() {
		SecIPObj[] data = null;
		if (vlanObj != null) {
			setPrimaryIP(vlanObj.getIP(), vlanObj.getNetmask());
			data = vlanObj.getSecIPs();
		}
		else {
			// With no VLAN the primary IP is cleared, so validation then skips the same-as-primary
			// check.
			setPrimaryIP(null, null);
		}

		StringBuffer sb = new StringBuffer(addIPAddressesForThisInterfaceMsg);
		sb.append(" ");
		// The greeting gets a trailing space after the localized text.
		greetings.setText(sb.toString());

		if (data == null) {
			listPanel.setData(null);
		}
		else {
			String[] strData = new String[data.length];
			for (int i = 0; i < data.length; i++) {
				// SecIPObj entries are shown through toString, the same text getValues and
				// syncValues parse back.
				strData[i] = data[i].toString();
			}
			listPanel.setData(strData);
		}
	}
	
	/**
	 * Verifies that the secondary IP and mask is a valid value and is not the same as the primary IP
	 * @param candidate
	 */
	private String isValidSecondaryNetwork(Object candidate) {
		// Accepts a slash-form string, as the list stores, or a SecIPObj; any other type leaves ip
		// null and yields the not-defined message.
		String ip = null;
		String mask = null;
		String slashIp = null;
		
		if (candidate instanceof String){
			try {
				// splitIp returns the address in slot 0 and the mask in slot 1 as ints; a parse
				// failure returns its exception message as the validation error.
				int[] ipAndMask = IpHelper.splitIp((String)candidate);
				ip = IpHelper.toString(ipAndMask[0]);
				mask = IpHelper.toString(ipAndMask[1]);
				slashIp = IpHelper.toString(ipAndMask[0], ipAndMask[1]);
			} catch(IpHelperException ihe) {
				return ihe.getMessage();
			}
		} else if (candidate instanceof SecIPObj) {
		    SecIPObj secObj = (SecIPObj)candidate;
		    ip = secObj.getIP();
		    mask = secObj.getNetMask();
		    slashIp = IpHelper.toSlashIP(ip, mask);
		}
		
		// Checks run in order: defined, usable host address, different from the primary, then no
		// overlap with other interfaces; the first failure's message is returned.
		if (ip == null || mask == null) {
			return secondaryNetworkIsNotDefinedMsg;
		}
		
		// A non-null result from isUsableHostIP marks the address as unusable; the slash form
		// fills {0} in the message.
		if (IpHelper.isUsableHostIP(slashIp) != null) {
			Object[] os = new Object[]{slashIp};
			return (java.text.MessageFormat.format(ipIsNotAValidSecondaryNetworkIPMsg,os));
		}

		if (pIP != null && pIP.equals(ip)){
			Object[] os = new Object[]{ip};
			return (java.text.MessageFormat.format(thesecondaryIPAddressIsSameAsThePrimaryMsg,os));
		}
		
		//Checks to see if secondary network overlaps with any other configured interfaces
		DHCPserverObj tmpvintf = new DHCPserverObj();
		tmpvintf.setIP(ip);
		tmpvintf.setNetmask(mask);
		return tmpvintf.validateWithOtherInterfaces(this.interfaceObjs, this.bridgeList, this.vlanList, this.laEntries, this.fclusterObj);
	}
	
	private Object addIP() {
		AddSecondaryDialog dialog;
		// The dialog is owned by the pane's top-level window, either a Dialog or a Frame.
		Container topLevel = this.getTopLevelAncestor();
		if (topLevel instanceof java.awt.Dialog) {
			dialog = new AddSecondaryDialog((java.awt.Dialog)topLevel, addASecondaryNetworkDialogTitle);
		} else {
			dialog = new AddSecondaryDialog((java.awt.Frame)topLevel, addASecondaryNetworkDialogTitle);
		}

		// Clears the primary IP, so while this dialog validates, the same-as-primary check is
		// skipped.
		this.setPrimaryIP(null, null);
		dialog.setValue("");
		dialog.setViewOnly(this.isViewOnly());
		dialog.setTitle(dialog.getTitle());//title created in dialog, so set title here
		dialog.setVisible(true);

		// Return code 0 yields the entered value; any other code returns null so nothing is added.
		if (dialog.getReturnCode() == 0) {
			return dialog.getUserObject();
		}

		return null;
	}
	
	private Object replaceIP(Object oldValue) {
		EditSecondaryDialog dialog;
		Container topLevel = this.getTopLevelAncestor();
		if (topLevel instanceof java.awt.Dialog) {
			dialog = new EditSecondaryDialog((java.awt.Dialog)topLevel, editASecondaryNetworkDialogTitle);
		} else {
			dialog = new EditSecondaryDialog((java.awt.Frame)topLevel, editASecondaryNetworkDialogTitle);
		}
		
		// Clears the primary IP as addIP does; hasValidValues reloads it from the VLAN before the
		// final check.
		this.setPrimaryIP(null, null);
		dialog.setValue(oldValue);
		dialog.setViewOnly(this.isViewOnly());
		dialog.setTitle(dialog.getTitle());//title created in dialog, so set title here
		dialog.setVisible(true);
		// On return code 0 the edited value is returned for the list to store; otherwise null.
		if (dialog.getReturnCode() == 0) {
			return dialog.getUserObject();
		}

		return null;
	}
	
	private static void resourceDefaults() {
		deleteTheSelectedItemBtn = "Delete the selected item";
		editTheSelectedItemBtn = "Edit the selected item";
		addASecondaryNetworkDialogTitle = "Add a secondary network";
		editASecondaryNetworkDialogTitle = "Edit a secondary network";
		addIPAddressesForThisInterfaceMsg = "Add IP addresses for this interface to use. The Firebox will use " +
				"these addresses to route traffic to the correct network (Fireware XTM OS v11.8.1 and higher).";
		youCanUseTheAdditionalAddressesMsg = "{0} You can use the additional addresses " +
				"for Static NAT rules in Firewall Policies.";
		secondaryNetworkIsNotDefinedMsg = "Secondary network is not defined.";
		ipIsNotAValidSecondaryNetworkIPMsg = "{0} is not a valid secondary network IP address.";
		thesecondaryIPAddressIsSameAsThePrimaryMsg = "The secondary network IP address {0} is the same as the primary IP.";
		thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg = "The secondary network {0} is the same as the primary IP for interface, {1}";
		theIPAddressHasBeenAddedAddANewMsg = "The IP address {0} has been added.\nAdd a new one or click ''Cancel'' to exit the dialog.";
		addANewOneOrClickCancelToExitMsg = "{0} \nAdd a new one or click ''Cancel'' to exit the dialog.";
		theIPAddressHasBeenAddedModifyMsg = "The IP address {0} has been added.\nModify or click ''Cancel'' to exit the dialog.";
		modifyOrClickCancelToExitMsg = "{0} \nModify or click ''Cancel'' to exit the dialog.";
	}

	private static void initLocalization() {
		 // Any failure while loading resources is logged, and every string not yet replaced keeps
		 // its default.
		 try { 
		 	String rs = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANSecondaryPane.ui.deleteTheSelectedItemBtn"); if (rs!=null) { deleteTheSelectedItemBtn = rs; }
		 	rs = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANSecondaryPane.ui.editTheSelectedItemBtn"); if (rs!=null) { editTheSelectedItemBtn = rs; }
		 	rs = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANSecondaryPane.ui.addASecondaryNetworkDialogTitle"); if (rs!=null) { addASecondaryNetworkDialogTitle = rs; }
		 	rs = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANSecondaryPane.ui.editASecondaryNetworkDialogTitle"); if (rs!=null) { editASecondaryNetworkDialogTitle = rs; }
		 	rs = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANSecondaryPane.msg.addIPAddressesForThisInterfaceMsg"); if (rs!=null) { addIPAddressesForThisInterfaceMsg = rs; }
		 	rs = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANSecondaryPane.msg.youCanUseTheAdditionalAddressesMsg"); if (rs!=null) { youCanUseTheAdditionalAddressesMsg = rs; }
		 	rs = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANSecondaryPane.msg.secondaryNetworkIsNotDefinedMsg"); if (rs!=null) { secondaryNetworkIsNotDefinedMsg = rs; }
		 	rs = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANSecondaryPane.msg.ipIsNotAValidSecondaryNetworkIPMsg"); if (rs!=null) { ipIsNotAValidSecondaryNetworkIPMsg = rs; }
		 	rs = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANSecondaryPane.msg.thesecondaryIPAddressIsSameAsThePrimaryMsg"); if (rs!=null) { thesecondaryIPAddressIsSameAsThePrimaryMsg = rs; }
		 	rs = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANSecondaryPane.msg.thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg"); if (rs!=null) { thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg = rs; }
		 	rs = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANSecondaryPane.msg.theIPAddressHasBeenAddedAddANewMsg"); if (rs!=null) { theIPAddressHasBeenAddedAddANewMsg = rs; }
		 	rs = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANSecondaryPane.msg.addANewOneOrClickCancelToExitMsg"); if (rs!=null) { addANewOneOrClickCancelToExitMsg = rs; }
		 	rs = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANSecondaryPane.msg.theIPAddressHasBeenAddedModifyMsg"); if (rs!=null) { theIPAddressHasBeenAddedModifyMsg = rs; }
		 	rs = LocalizeUtils.getResStr(VLANConfigDialog.res, "VLANSecondaryPane.msg.modifyOrClickCancelToExitMsg"); if (rs!=null) { modifyOrClickCancelToExitMsg = rs; }
		 } catch (Throwable th) {
		 	th.printStackTrace();
			logger.error(th.getMessage(), th);
		 }
	}

	/**
	 * Modal edit dialog that accepts the unchanged value and otherwise applies the add dialog's
	 * duplicate and network checks with edit-specific messages.
	 */
	private class EditSecondaryDialog extends IPAutoCompleteDialog {
		/**
		 * The data that was originally set to be modified
		 */
		private Object oldData = null;
		public EditSecondaryDialog(Dialog owner, String title) {
			super(owner, title, true, true);
			createContents();
			this.snapToOffCenter(owner);
		}
		public EditSecondaryDialog(Frame owner, String title) {
			super(owner, title, true, true);
			createContents();
			this.snapToOffCenter(owner);
		}
		
		private void createContents() {
			// Passes the list's current entries to appendToList when the dialog is built.
			appendToList(listPanel.getData());
		}
		
		public void setValue(Object obj) {
			// Remembers the value being edited so hasValidData can accept it unchanged.
			this.oldData = obj;
			super.setValue(obj);
		}

		public boolean hasValidData(Object candidate) {
			//old values still works
			if (oldData != null && oldData.equals(candidate)) {
				return true;
			}

			//check for duplication
			if (listPanel.containsData(candidate)) {
				// The duplicate message reports the dialog's current user object in {0}.
				Object[] os = new Object[]{getUserObject()};
				setErrorMessage(MessageFormat.format(theIPAddressHasBeenAddedModifyMsg,os));
				return false;
			}
			
			String errMsg = isValidSecondaryNetwork(candidate);
			if (errMsg != null) {
				Object[] os = new Object[]{errMsg};
				// The validation message is wrapped into the modify prompt through {0}.
				setErrorMessage(MessageFormat.format(modifyOrClickCancelToExitMsg,os));
				return false;
			}

			return true;
		}
	}
	
	/**
	 * Modal add dialog that rejects entries already in the list and entries that fail
	 * isValidSecondaryNetwork.
	 */
	private class AddSecondaryDialog extends IPAutoCompleteDialog {
		public AddSecondaryDialog(Dialog owner, String title) {
			super(owner, title, true, true);
			createContents();
			this.snapToOffCenter(owner);
		}
		public AddSecondaryDialog(Frame owner, String title) {
			super(owner, title, true, true);
			createContents();
			this.snapToOffCenter(owner);
		}
		
		private void createContents() {
			appendToList(listPanel.getData());
		}

		public boolean hasValidData(Object candidate) {
			//check for duplication
			if (listPanel.containsData(candidate)) {
				Object[] os = new Object[]{getUserObject()};
				setErrorMessage(MessageFormat.format(theIPAddressHasBeenAddedAddANewMsg,os));
				return false;
			}
			
			//Check for valid network
			String errMsg = isValidSecondaryNetwork(candidate);
			if (errMsg != null) {
				Object[] os = new Object[]{errMsg};
				// The validation message is wrapped into the add-another prompt through {0}, so
				// the user can retry or cancel.
				setErrorMessage(MessageFormat.format(addANewOneOrClickCancelToExitMsg,os));
				return false;
			}

			return true;
		}
	}
}
