/*
 * Provides a Swing pane for editing the list of secondary IP networks on a bridge interface.
 * setValues stores the bridge and the other interfaces used for conflict checks, then
 * populateValues fills the list and records the bridge's primary IP. Add and edit go through modal
 * auto-complete dialogs whose hasValidData checks rejects duplicates and runs
 * isValidSecondaryNetwork, while delete is refused when ConfigValidationUtils reports a gateway
 * using the address. ok and syncValues validate every entry again and only then rewrite the
 * bridge's secondary list. All user-facing strings are static, set from English defaults and then
 * overlaid from the resource bundle when the class loads.
 */
package com.oblato.vpm.ui.config.bridge;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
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
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

public class BridgeSecondaryPane extends AbstractPropPane {
	/**
	 * Shared by the static initializer, the constructor and initLocalization to log failures they
	 * catch and swallow.
	 */
	static Logger logger = Logger.getLogger(BridgeSecondaryPane.class);
	
	/**
	 * These message fields are filled once per class load, by resourceDefaults and then
	 * initLocalization. {0} and {1} are MessageFormat placeholders.
	 */
	private static String deleteTheSelectedItemBtn;
	private static String editTheSelectedItemBtn;
	private static String addASecondaryNetworkDialogTitle;
	private static String editASecondaryNetworkDialogTitle;
	private static String addIPAddressesForThisInterfaceMsg;
	private static String youCanUseTheAdditionalAddressesMsg;
	private static String secondaryNetworkIsNotDefinedMsg;
	private static String ipIsNotAValidSecondaryNetworkIPMsg;
	private static String thesecondaryIPAddressIsSameAsThePrimaryMsg;
	private static String thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg;
	private static String theIPAddressHasBeenAddedAddANewMsg;
	private static String addANewOneOrClickCancelToExitMsg;
	private static String theIPAddressHasBeenAddedModifyMsg;
	private static String modifyOrClickCancelToExitMsg;
	private static String secondaryIPIsUsedBy;
	
	private final boolean allowAlias = false;

	private final IPAutoCompleteDialog dialog = null;

	// data
	private BridgeIfObj bridgeObj = null;
	private InterfaceObj[] interfaceObjs = null;
	private final VLANIfObj[] vlanObjs = null;

	/**
	 * Primary address of the bridge, set only through setPrimaryIP. isValidSecondaryNetwork
	 * rejects any secondary whose address equals pIP.
	 */
	private String pIP = null;
	private String pMask = null;
	private String pIPWithSlash = null;

	// components
	private JTextArea greetings;
	private ListWithActionPanel listPanel;
	
	// conflict checking objs
	private BridgeIfObj[] bridgeList = null;
	private VLANIfObj[] vlanList = null;
	private LAIfObj[] laEntries = null;
	private InterfaceObj loopbackIntfObj = null;
	private FireClusterObj fclusterObj = null;

	/**
	 * Passed to IpHelper.isUsableHostIP as the third argument, with its negation as the fourth and
	 * fifth, so the two modes apply opposite address rules.
	 */
	private boolean isBelow12_0Mode;

	/**
	 * Used to ask ConfigValidationUtils whether a secondary IP is referenced by a gateway before
	 * it may be deleted or edited.
	 */
	private IPropertyManager propManager;

	//-----------------------------------------------------------
	static {
		// Defaults must run first so that any key missing from the resource bundle keeps its
		// English text. A failure is only logged, so the class still loads.
		try {
			resourceDefaults();
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Creates the panel.
	 */
	public BridgeSecondaryPane(BridgeIfObj currentObj, boolean isBelow12_0Mode, IPropertyManager propManager) {
		super();
		// A failure while building the components is printed and logged, not rethrown, so the pane
		// is still returned to the caller.
		try {
			this.isBelow12_0Mode  = isBelow12_0Mode;
			this.propManager      = propManager;
			
			createContents();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	// for updating the GUI for view only
	public void setGUIEnabled(boolean Enabled) {
		// View-only is the inverse of the flag, so passing false locks the list's add, edit and
		// delete actions.
		listPanel.setViewOnly(!Enabled);
	}

	//-----------------------------------------------------------
	// Helpers : for bridge. set object's data to GUI
	//-----------------------------------------------------------
	public void setValues(BridgeIfObj obj, InterfaceObj[] interfaceObjs, BridgeIfObj[] bridgeList, VLANIfObj[] vlanList, 
			LAIfObj[] laEntries, InterfaceObj loopbackIntfObj, FireClusterObj fclusterObj) {
		// The arrays are stored as references, not copied. They must be set before validation,
		// because isValidSecondaryNetwork passes them to the conflict check.
		this.bridgeObj        = obj;
		this.interfaceObjs    = interfaceObjs;
		this.bridgeList       = bridgeList;
		this.vlanList         = vlanList;
		this.laEntries        = laEntries;
		this.loopbackIntfObj  = loopbackIntfObj;
		this.fclusterObj      = fclusterObj;
		
		populateValues();
	}

	//-----------------------------------------------------------
	// Helpers: get the SecIPObj array
	//-----------------------------------------------------------
	public SecIPObj[] getValues() {
		// Each list entry is turned back into a SecIPObj from its string form. Unlike syncValues,
		// a null conversion result is kept in the array.
		Object[] datas = listPanel.getData();
		SecIPObj[] objs = new SecIPObj[datas.length];
		for (int i = 0; i < datas.length; i ++) {
			objs[i] = SecIPObj.ipToSecondaryObj(datas[i].toString());
		}

		return objs;
	}
	
	//-----------------------------------------------------------
	// Helpers: return boolean true if exists and > 0 secondary networks
	//-----------------------------------------------------------
	public boolean hasSecondaryNetworks() {
		Object[] datas = listPanel.getData();
		return (datas != null && datas.length > 0);
	}

	//-----------------------------------------------------------
	// Helpers: check validation
	//-----------------------------------------------------------
	public String hasValidValues(BridgeIfObj secObj) {
		String errMsg = null;

		// An empty list is valid, and in that case the primary IP is not refreshed.
		Object[] ips = listPanel.getData();
		if (ips == null || ips.length == 0) {
			return null;
		}

		// The primary is taken from the object being saved. With a null argument, whatever primary
		// was last set stays in effect.
		if (secObj != null)	setPrimaryIP(secObj.getIP(), secObj.getNetmask());

		// Stops at the first failing entry. For example, if the second of three entries equals the
		// primary, that message is returned and the third is never checked.
		for (int i = 0; i < ips.length; i ++) {
			errMsg = isValidSecondaryNetwork(ips[i]);
			if (errMsg != null) {
				return errMsg;
			}
		}

		return errMsg;
	}

	//-----------------------------------------------------------
	// Helpers : for bridge. set GUI values to object
	//-----------------------------------------------------------
	public String syncValues(BridgeIfObj obj) {
		// A null target counts as success and changes nothing.
		if (obj == null) return null;

		String errMsg = hasValidValues(obj);
		if (errMsg != null) return errMsg;

		// Runs only after every entry has passed validation, so an invalid list leaves the
		// object's existing secondaries untouched. Clearing first means the object ends up with
		// exactly the list's current entries, in list order.
		obj.clearSecIPList();
		Object[] ips = listPanel.getData();
		for (int i = 0; i < ips.length; i ++) {
			SecIPObj secObj = SecIPObj.ipToSecondaryObj(ips[i].toString());
			if (secObj != null) obj.addSecIP(secObj);
		}

		return null;
	}

	//-----------------------------------------------------------
	// AbstractPropPane
	//-----------------------------------------------------------
	public int ok() {
		// The error text is dropped here. The caller only sees 1 for a validation failure and 0
		// for success.
		String errMsg = syncValues(bridgeObj);
		if (errMsg != null) return 1;

		return 0;
	}

	//-----------------------------------------------------------
	// Helpers : createContents
	//-----------------------------------------------------------
	private void createContents() {
		// create the greetings
		greetings = new JTextArea(2, 40);
		greetings.setLineWrap(true);
		greetings.setWrapStyleWord(true);
		greetings.setEditable(false);
		greetings.setBackground(this.getBackground());

		// Each row is {button, command, null, label} for add, edit and delete. The add row reuses
		// the command constant as its label.
		Object[][] buttons = new Object[3][4];
		buttons[0] = new Object[] {new JButton(), ListWithActionPanel.ADD_CMD, null, 
				ListWithActionPanel.ADD_CMD};
		buttons[2] = new Object[] {new JButton(), ListWithActionPanel.DEL_CMD, null, 
				deleteTheSelectedItemBtn};
		buttons[1] = new Object[] {new JButton(), ListWithActionPanel.EDIT_CMD, null, 
				editTheSelectedItemBtn};

		// secondary IP list panel
		listPanel = new ListWithActionPanel(buttons, true) {
			// override
			protected Object getAddedItem() {
				return addIP();
			}
			// override
			protected Object getModifiedItem(Object old) {
				return replaceIP(old);
			}

			protected boolean checkDeletedItem(Object oldObj) {
				return deleteIP(oldObj);
			}
		};
		// Any add, remove or change in the list model reports the pane's content state to its
		// listeners.
		listPanel.getList().getModel().addListDataListener(new ListDataListener() {
			public void contentsChanged(ListDataEvent evt) {
				fireContentStatus(getContentState());
			}

			public void intervalAdded(ListDataEvent evt) {
				fireContentStatus(getContentState());
			}

			public void intervalRemoved(ListDataEvent evt) {
				fireContentStatus(getContentState());
			}
		});

		// layout
		setLayout(new BorderLayout(5, 10));
		add(greetings, BorderLayout.NORTH);
		add(listPanel, BorderLayout.CENTER);
	}

	public void setPrimaryIP(String ip, String mask) {
		this.pIP = ip;
		this.pMask = mask;
		this.pIPWithSlash = IpHelper.toSlashIP(pIP, pMask);
	}

	//-----------------------------------------------------------
	// Helpers : populateValues
	//-----------------------------------------------------------
	private void populateValues() {
		// With no bridge, the primary is cleared, so later checks skip the comparison with the
		// primary address.
		SecIPObj[] seconds = null;
		if (bridgeObj != null) {
			setPrimaryIP(bridgeObj.getIP(), bridgeObj.getNetmask());
			seconds = bridgeObj.getSecIPs();
		} else setPrimaryIP(null, null);

		String greetLine = addIPAddressesForThisInterfaceMsg + " ";
		greetings.setText(greetLine);

		// empty ip list
		if (seconds == null) {
			// No secondaries on the bridge loads the list with null data rather than an empty
			// array.
			listPanel.setData(null);
		} else { // not empty ip list
			String[] vipList = new String[seconds.length];
			for (int i = 0; i < seconds.length; i ++) {
				vipList[i] = seconds[i].toString();
			}

			listPanel.setData(vipList);
		}
	}

	/**
	 * Accepts a typed String or a SecIPObj. Any other type leaves ip null and yields the
	 * not-defined message. Returns null when valid, otherwise a displayable message.
	 */
	private String isValidSecondaryNetwork(Object nObj) {
		String errMsg = null;

		String ip = null;
		String mask = null;
		String slashIP = null;
		if (nObj instanceof String) {
			try {
				// splitIp yields the address at index 0 and the mask at index 1. A parse failure
				// returns the helper's own message unchanged.
				int[] ipmask = IpHelper.splitIp((String)nObj);
				ip = IpHelper.toString(ipmask[0]);
				mask = IpHelper.toString(ipmask[1]);
				slashIP = IpHelper.toString(ipmask[0], ipmask[1]);
			} catch (IpHelperException e) {
				return e.getMessage();
			}
		} else if (nObj instanceof SecIPObj) {
			SecIPObj obj = (SecIPObj)nObj;
			ip = obj.getIP();
			mask = obj.getNetMask();
			slashIP = IpHelper.toSlashIP(ip, mask);
		}

		if (ip == null || mask == null) {
			return (errMsg = secondaryNetworkIsNotDefinedMsg);
		} else {
			errMsg = IpHelper.isUsableHostIP(slashIP, false, false, isBelow12_0Mode, isBelow12_0Mode != true, isBelow12_0Mode != true);
			if (errMsg != null) {
	    		// The helper's detailed reason is replaced by the generic message naming the
	    		// entry.
	    		Object[] objs = {slashIP};
	    		errMsg = MessageFormat.format(ipIsNotAValidSecondaryNetworkIPMsg, objs);
			} else {
				if (pIP != null && pIP.equals(ip)) {
					Object[] objs = {ip};
					return (errMsg = MessageFormat.format(thesecondaryIPAddressIsSameAsThePrimaryMsg, objs));
				}

				// A new DHCPserverObj only carries the ip and mask into
				// validateWithOtherInterfaces, which checks them against the stored interface,
				// bridge, VLAN, LA, loopback and cluster data.
				DHCPserverObj obj = new DHCPserverObj();
				obj.setIP(ip);
				obj.setNetmask(mask);
				errMsg = obj.validateWithOtherInterfaces(interfaceObjs, bridgeList, vlanList, laEntries, loopbackIntfObj, fclusterObj, false);
			}
		}

		return errMsg;
	}
	//-----------------------------------------------------------
	// Helpers : add / edit / delete secondary IPs
	//-----------------------------------------------------------
	private Object addIP() {
		// The dialog is parented to whichever top-level window holds this pane. Any ancestor that
		// is not a Dialog is cast to Frame.
		Container dialog = getTopLevelAncestor();
		AddSecondaryDialog vd = null;
		if (dialog instanceof Dialog) {
			vd =  new AddSecondaryDialog((Dialog)dialog, addASecondaryNetworkDialogTitle);
		} else {
			vd =  new AddSecondaryDialog((Frame)dialog, addASecondaryNetworkDialogTitle);
		}

		// The field starts empty. setVisible blocks because the dialog is modal, and only an OK
		// close returns the entry.
		vd.setValue("");
		vd.setViewOnly(isViewOnly());
		vd.setTitle(vd.getTitle());
		vd.setVisible(true);
		if (vd.getReturnCode() == JOptionPane.OK_OPTION) {
			return vd.getUserObject();
		}

		return null;
	}

	private Object replaceIP(Object oldObj) {
		Container dialog = getTopLevelAncestor();
		EditSecondaryDialog vd = null;
		if (dialog instanceof Dialog) {
			vd =  new EditSecondaryDialog((Dialog)dialog, editASecondaryNetworkDialogTitle);
		} else {
			vd =  new EditSecondaryDialog((Frame)dialog, editASecondaryNetworkDialogTitle);
		}

		// The current entry is passed through setValue so that the edit dialog remembers it as
		// oldData.
		vd.setValue(oldObj);
		vd.setViewOnly(isViewOnly());
		vd.setTitle(vd.getTitle());
		vd.setVisible(true);
		if (vd.getReturnCode() == JOptionPane.OK_OPTION) {
			return vd.getUserObject();
		}

		return null;
	}

	
	/**
	 * Looks the entry up by its string form. When a gateway name comes back, the user is told
	 * which gateway uses the address and false vetoes the deletion.
	 */
	private boolean deleteIP(Object oldObj) {
		// has to check if the secondary IP is used by BOVPN gateways.
		boolean checked = true;

		String tunName = ConfigValidationUtils.secondaryIPUsedBy(propManager, oldObj.toString());
		if (tunName != null) {
			Object[] msgArgs = {oldObj.toString(), tunName};
			String msg = MessageFormat.format(secondaryIPIsUsedBy, msgArgs); 
			JOptionPane.showMessageDialog(getParent(), msg, "Delete Secondary IP", JOptionPane.INFORMATION_MESSAGE);
			checked = false;
		}

		return checked;
	}
	//-----------------------------------------------------------
	// Inner Class
	//-----------------------------------------------------------
	private class AddSecondaryDialog extends IPAutoCompleteDialog {
		public AddSecondaryDialog(Dialog dialog, String title) {
			super(dialog, title, true, true);
			createContents();
			snapToOffCenter(dialog);
		}

		public AddSecondaryDialog(Frame frame, String title) {
			super(frame, title, true, true);
			createContents();
			snapToOffCenter(frame);
		}

		private void createContents() {
			appendToList(BridgeSecondaryPane.this.listPanel.getData());
		}

		public boolean hasValidData(Object uObj) {
			if (BridgeSecondaryPane.this.listPanel.containsData(uObj)) {
				Object[] objs = {getUserObject()};
				// Uses getUserObject for the message, so the text shows the value as the dialog
				// holds it.
				setErrorMessage(MessageFormat.format(theIPAddressHasBeenAddedAddANewMsg, objs));
				return false;
			}

			String errMsg = isValidSecondaryNetwork(uObj);
			if (errMsg != null) {
				Object[] msgArgs = {errMsg};
				setErrorMessage(MessageFormat.format(addANewOneOrClickCancelToExitMsg, msgArgs));
				return false;
			}

			return true;
		}
	}

	private class EditSecondaryDialog extends IPAutoCompleteDialog {
		/**
		 * Value the dialog opened with. It lets an unchanged entry pass, because otherwise the
		 * duplicate check would match the entry against itself.
		 */
		private Object oldData = null;

		public EditSecondaryDialog(Dialog dialog, String title) {
			super(dialog, title, true, true);
			createContents();
			snapToOffCenter(dialog);
		}

		public EditSecondaryDialog(Frame frame, String title) {
			super(frame, title, true, true);
			createContents();
			snapToOffCenter(frame);
		}

		private void createContents() {
			appendToList(BridgeSecondaryPane.this.listPanel.getData());
		}

		public void setValue(Object data) {
			this.oldData = data;
		    super.setValue(data);
		}
		
		public boolean hasValidData(Object uObj) {
			// An unchanged value is accepted at once and also skips the gateway check below.
			if (oldData != null && oldData.equals(uObj)) return true; 

			if (BridgeSecondaryPane.this.listPanel.containsData(uObj)) {
				Object[] objs = {getUserObject()};
				setErrorMessage(MessageFormat.format(theIPAddressHasBeenAddedModifyMsg, objs));
				return false;
			}

			String errMsg = isValidSecondaryNetwork(uObj);
			if (errMsg != null) {
				Object[] msgArgs = {errMsg};
				setErrorMessage(MessageFormat.format(modifyOrClickCancelToExitMsg, msgArgs));
				return false;
			}

			// has to check if the secondary IP is used by BOVPN gateways.
			String tunName = ConfigValidationUtils.secondaryIPUsedBy(propManager, oldData.toString());
			if (tunName != null) {
				Object[] msgArgs = {oldData.toString(), tunName};
				String msg = MessageFormat.format(secondaryIPIsUsedBy, msgArgs); 
				JOptionPane.showMessageDialog(getParent(), msg, "Edit Secondary IP", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

			return true;
		}
	}
	
	//-----------------------------------------------------------
	// Helper Methods
	//-----------------------------------------------------------
	private static void resourceDefaults() {
		// In MessageFormat, a doubled single quote prints one quote, so the user sees 'Cancel'.
		// The {0} in the longer messages receives the address or an inner error text.
		deleteTheSelectedItemBtn	= "Delete the selected item";
		editTheSelectedItemBtn	= "Edit the selected item";
		addASecondaryNetworkDialogTitle	= "Add a secondary network";
		editASecondaryNetworkDialogTitle	= "Edit a secondary network";
		addIPAddressesForThisInterfaceMsg	= "Add IP addresses for this interface to use. The Firebox will use these addresses to route traffic to the correct network.";
		youCanUseTheAdditionalAddressesMsg	= "{0} You can use the additional addresses for Static NAT rules in Firewall Policies.";
		secondaryNetworkIsNotDefinedMsg    	= "Secondary network is not defined.";
		ipIsNotAValidSecondaryNetworkIPMsg 	= "{0} is not a valid secondary network IP address.";
		thesecondaryIPAddressIsSameAsThePrimaryMsg  = "The secondary network IP address {0} is the same as the primary IP.";
		thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg = "The secondary network {0} is the same as the primary IP for interface, {1}";
		theIPAddressHasBeenAddedAddANewMsg 	= "The IP address {0} has been added.\nAdd a new one or click ''Cancel'' to exit the dialog.";
		addANewOneOrClickCancelToExitMsg   	= "{0} \nAdd a new one or click ''Cancel'' to exit the dialog.";
		theIPAddressHasBeenAddedModifyMsg  	= "The IP address {0} has been added.\nModify or click ''Cancel'' to exit the dialog.";
		modifyOrClickCancelToExitMsg       	= "{0} \nModify or click ''Cancel'' to exit the dialog.";
		secondaryIPIsUsedBy					= "The secondary IP {0} is used by BOVPN Gateway {1}. Please remove it from the Gateway first.";
	}

	//***************************************************************************
	// load localized strings over the defaults
	//***************************************************************************
	private static void initLocalization() {
		// Every key is read from BridgeConfigDialog.res, and a null lookup keeps the default. If a
		// lookup throws, the strings already replaced stay localized and the rest keep their
		// defaults.
		try {
			String tempStr;
			tempStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.ui.deleteTheSelectedItemBtn");
			if (tempStr != null ) deleteTheSelectedItemBtn		= tempStr;
			tempStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.ui.editTheSelectedItemBtn");
			if (tempStr != null ) editTheSelectedItemBtn		= tempStr;
			tempStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.ui.addASecondaryNetworkDialogTitle");
			if (tempStr != null ) addASecondaryNetworkDialogTitle	= tempStr;
			tempStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.ui.editASecondaryNetworkDialogTitle");
			if (tempStr != null ) editASecondaryNetworkDialogTitle	= tempStr;
			tempStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.addIPAddressesForThisInterfaceMsg");
			if (tempStr != null ) addIPAddressesForThisInterfaceMsg	= tempStr;
			tempStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.youCanUseTheAdditionalAddressesMsg");
			if (tempStr != null ) youCanUseTheAdditionalAddressesMsg	= tempStr;
			tempStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.secondaryNetworkIsNotDefinedMsg");
			if (tempStr != null ) secondaryNetworkIsNotDefinedMsg	= tempStr;
			tempStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.ipIsNotAValidSecondaryNetworkIPMsg");
			if (tempStr != null ) ipIsNotAValidSecondaryNetworkIPMsg	= tempStr;
			tempStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.thesecondaryIPAddressIsSameAsThePrimaryMsg");
			if (tempStr != null ) thesecondaryIPAddressIsSameAsThePrimaryMsg	= tempStr;
			tempStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg");
			if (tempStr != null ) thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg	= tempStr;
			tempStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.theIPAddressHasBeenAddedAddANewMsg");
			if (tempStr != null ) theIPAddressHasBeenAddedAddANewMsg	= tempStr;
			tempStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.addANewOneOrClickCancelToExitMsg");
			if (tempStr != null ) addANewOneOrClickCancelToExitMsg	= tempStr;
			tempStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.theIPAddressHasBeenAddedModifyMsg");
			if (tempStr != null ) theIPAddressHasBeenAddedModifyMsg	= tempStr;
			tempStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.modifyOrClickCancelToExitMsg");
			if (tempStr != null ) modifyOrClickCancelToExitMsg		= tempStr;
			tempStr = LocalizeUtils.getResStr(BridgeConfigDialog.res, "BridgeSecondaryPane.msg.secondaryIPIsUsedBy");
			if (tempStr != null ) secondaryIPIsUsedBy				= tempStr;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	//-----------------------------------------------------------

}
