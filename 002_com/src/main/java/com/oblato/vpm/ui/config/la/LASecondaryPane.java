/*
 * Shows and edits the list of secondary networks for a link-aggregation interface, checks each
 * entry, and writes the accepted list back into the interface object. Static setup first loads
 * English default strings and then replaces them with any localized strings found in the resource
 * bundle. setValues stores the primary interface and its peer interfaces, and then fills the list.
 * The list panel's add, edit and delete hooks open the two inner dialogs or run the delete check.
 * Both dialogs and the final check in hasValidValues send each entry through
 * isValidSecondaryNetwork. ok calls syncValues, which validates every entry before it replaces the
 * interface's secondary list.
 */
package com.oblato.vpm.ui.config.la;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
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
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

public class LASecondaryPane extends AbstractPropPane {

  static Logger logger = Logger.getLogger(LASecondaryPane.class);
  static final String resourceFile = "com.oblato.vpm.ui.config.la.Resource";
	/**
	 * Stays null if loading the bundle throws, because the static block catches the error;
	 * initLocalization then keeps the defaults.
	 */
	static ResourceBundle res = null;

  // for localization
	private static String deleteTheSelectedItemBtn;
	private static String editTheSelectedItemBtn;
	private static String addASecondaryNetworkDialogTitle;
	private static String editASecondaryNetworkDialogTitle;
	private static String addIPAddressesForThisInterfaceMsg;
	private static String secondaryNetworkIsNotDefinedMsg;
	private static String ipIsNotAValidSecondaryNetworkIPMsg;
	private static String thesecondaryIPAddressIsSameAsThePrimaryMsg;
	private static String thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg;
	private static String theIPAddressHasBeenAddedAddANewMsg;
	private static String addANewOneOrClickCancelToExitMsg;
	private static String theIPAddressHasBeenAddedModifyMsg;
	private static String modifyOrClickCancelToExitMsg;
  private static String secondaryIPIsUsedBy;

	/**
	 * The message strings below start with English text from resourceDefaults, and
	 * initLocalization replaces only those that have a bundle entry.
	 */
	private final boolean allowAlias = false; 
	private final IPAutoCompleteDialog dialog = null;
	private LAIfObj laObj = null;
	private InterfaceObj[] interfaceObjs = null;
	/**
	 * Primary IP and netmask of the interface being edited. isValidSecondaryNetwork checks pIP
	 * only when it is non-null.
	 */
	private String pIP = null;
	private String pMask = null;
	private String pIPWithSlash = null;
	
	private JTextArea greetings;
	private ListWithActionPanel listPanel;
	private BridgeIfObj[] bridgeList = null;
	private VLANIfObj[] vlanList = null;
	private LAIfObj[] laEntries = null;
	private InterfaceObj loopbackIntfObj = null;
	private FireClusterObj fclusterObj = null;
  /**
   * Chooses the flags passed to IpHelper.isUsableHostIP when a secondary address is checked.
   */
  private boolean isBelow12_0Mode;
  private IPropertyManager propManager;
	
	static {
		// resourceDefaults runs first, so every string holds a value even when the bundle or a key
		// is missing.
		try {
			resourceDefaults();
			res =
				WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Dialog for adding one entry. It offers the current list entries in its auto-complete list
	 * and rejects duplicates and invalid networks.
	 */
	private class AddSecondaryDialog extends IPAutoCompleteDialog {
		public AddSecondaryDialog(Dialog d, String title) {
			super(d, title, true, true);
			createContents();
			snapToOffCenter(d);
		}

		public AddSecondaryDialog(Frame f, String title) {
			super(f, title, true, true);
			createContents();
			snapToOffCenter(f);
		}

		/**
		 * Fills the auto-complete choices with whatever the list panel holds at the moment the
		 * dialog is built.
		 */
		private void createContents() {
			Object[] obj = listPanel.getData();
			appendToList(obj);
		}

		public boolean hasValidData(Object value) {
			Object[] obj = null;
      String invalidIP = null;

			if (listPanel.containsData(value)) {
				obj = new Object[1];
				obj[0] = getUserObject() ;
				setErrorMessage(MessageFormat.format(theIPAddressHasBeenAddedAddANewMsg, obj));
				return false;
			}
			invalidIP = isValidSecondaryNetwork(value);
			if (invalidIP != null) {
				obj = new Object[1];
				obj[0] = invalidIP;
				setErrorMessage(MessageFormat.format(addANewOneOrClickCancelToExitMsg, obj));
				return false;
			}
			return true;
		}
	}

	/**
	 * Dialog for editing an existing entry. It remembers the starting value so that an unchanged
	 * entry is accepted without any checks.
	 */
	private class EditSecondaryDialog extends IPAutoCompleteDialog {
		private Object oldData = null;

		public EditSecondaryDialog(Dialog d, String title) {
			super(d, title, true, true);
			createContents();
			snapToOffCenter(d);
		}

		public EditSecondaryDialog(Frame f, String title) {
			super(f, title, true, true);
			createContents();
			snapToOffCenter(f);
		}

		private void createContents() {
			Object[] obj = listPanel.getData();
			appendToList(obj);
		}

		/**
		 * replaceIP calls this before it shows the dialog, so oldData always holds the entry being
		 * edited when hasValidData runs.
		 */
		public void setValue(Object value) {
			oldData = value;
			super.setValue(value);
		}

		public boolean hasValidData(Object value) {
			Object[] obj = null;
      String invalidIP = null;
			// if not changed, valid 
			if (oldData != null && oldData.equals(value)) {
				return true;
			}
			// check duplicates
			if (listPanel.containsData(value)) {
				obj = new Object[1];
				obj[0] = getUserObject();
				setErrorMessage(MessageFormat.format(theIPAddressHasBeenAddedModifyMsg, obj));
				return false;
			}
			// check validate
			invalidIP = isValidSecondaryNetwork(value);
			if (invalidIP != null) {
				obj = new Object[1];
				obj[0] = invalidIP;
				setErrorMessage(MessageFormat.format(modifyOrClickCancelToExitMsg, obj));
				return false;
			}

      //don't change a secondary IP address if it's used by any BOVPN
      //User must remove a secondary IP from a static BOVPN in order to edit it
      invalidIP = ConfigValidationUtils.secondaryIPUsedBy(propManager, oldData.toString()); 
      if (invalidIP != null) {
        obj = new Object[2];
        obj[0] = oldData.toString();
        obj[1] = invalidIP;
        
      	String errStr = MessageFormat.format(secondaryIPIsUsedBy, obj);
      	
        JOptionPane.showMessageDialog(getParent(),
        		errStr,
        			"Edit Secondary IP",
        		JOptionPane.INFORMATION_MESSAGE);
        return false;
      }
			
			return true;
		}
	}

	/**
	 * Builds the UI at once. Any error is printed and logged instead of thrown, so the pane can be
	 * left partly built.
	 */
	public LASecondaryPane(boolean isBelow12_0Mode, IPropertyManager propManager) {
		super();
		try {
      this.isBelow12_0Mode = isBelow12_0Mode;
      this.propManager = propManager;
			createContents();
		} catch (Throwable t) {
		  t.printStackTrace();
		  logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Turns off editing in the list panel when b is false. Add, edit and delete then stop changing
	 * the list.
	 */
	public void setGUIEnabled(boolean b) {
		listPanel.setViewOnly(!b);
	}
	
	/**
	 * Must be called before the dialogs validate anything, because the peer interface arrays set
	 * here are what isValidSecondaryNetwork checks for overlaps.
	 */
	public void setValues(
		LAIfObj laObj,
		InterfaceObj[] objs,
		BridgeIfObj[] bBridge,
		VLANIfObj[] vLan,
		LAIfObj[] aggregate,
		InterfaceObj lp,
		FireClusterObj cluster) {
    
		this.laObj = laObj;
		this.interfaceObjs = objs;
		this.bridgeList = bBridge;
		this.vlanList = vLan;
		this.laEntries = aggregate;
		this.loopbackIntfObj = lp;
		this.fclusterObj = cluster;

		populateValues();
	}

	/**
	 * get the secondary items in the list as SecIPObj[]
	 *  @return SecIPObj[]
	 */
	public SecIPObj[] getValues() {
		// Each list entry is turned back into a SecIPObj from its string form, and the array keeps
		// the list's order.
		Object[] data = listPanel.getData();
		SecIPObj[] result = new SecIPObj[data.length];
		for (int i = 0; i < data.length; ++i) {
			result[i] = SecIPObj.ipToSecondaryObj(data[i].toString());
		}
		return result;
	}
	
	/**
	 * @return true if the list holds at least one secondary network
	 */
	public boolean hasSecondaryNetworks(){
		Object[] data = listPanel.getData();
		return data != null && data.length > 0;
	}

	/**
	 * if a secondary item is invalid or conflicts with interfaces, return an error message
	 * @param laObj
	 * @return the error message, or null if all items are valid
	 */
	public String hasValidValues(LAIfObj laObj) {
    String invalid = null;
		Object[] data = listPanel.getData();
		if (data == null || data.length == 0) {
			return null;
		}
		if (laObj != null) {
			setPrimaryIP(laObj.getIP(), laObj.getNetmask());
		}
		for (int i = 0; i < data.length; ++i) {
			invalid = isValidSecondaryNetwork(data[i]);
			if (invalid != null) {
				return invalid;
			}
		}
		return invalid;
	}

	/**
	 * set modified values
	 * @param laObj
	 * @return the error message, or null on success
	 */
	public String syncValues(LAIfObj laObj) {
		// A null interface is treated as success, and nothing is written.
		if (laObj == null) {
			return null;
		}
		SecIPObj sObj = null;
		// Validation comes before clearSecIPList, so a failed check leaves the interface's
		// existing secondary list untouched.
		String invalid = hasValidValues(laObj);
		if (invalid != null) {
			return invalid;
		}
		// remove all
		laObj.clearSecIPList();

		Object[] data = listPanel.getData();
		for (int i = 0; i < data.length; ++i) {
			// Entries that do not convert to a SecIPObj are skipped instead of being added as
			// null.
			sObj = SecIPObj.ipToSecondaryObj(data[i].toString());
			if (sObj != null) {
				laObj.addSecIP(sObj);
			}
		}
		return null;
	}

	/**
	 * This method is called when users press "ok" button.
	 *   
	 * @return 1 if incorrect data is entered, 0 if data is entered correctly
	 */
	public int ok() {
		// The error text from syncValues is dropped here, and callers only see the 1 or 0 result.
		String invalid = syncValues(laObj);
		if (invalid != null) {
			return 1;
		}
		return 0;
	}
	
	private void createContents() {
		greetings = new JTextArea(2, 40);
		greetings.setLineWrap(true);
		greetings.setWrapStyleWord(true);
		greetings.setEditable(false);
		greetings.setBackground(getBackground());

		// Each row gives the list panel one button: the JButton, its command, a null, and its
		// label or tooltip string. Rows 0, 1 and 2 set the order add, edit, delete, even though
		// they are filled out of order.
		Object [][] entries = new Object[3][4];
		entries[0][0] = new JButton();
		entries[0][1] = ListWithActionPanel.ADD_CMD;
		entries[0][2] = null;
		entries[0][3] = ListWithActionPanel.ADD_CMD;

		entries[2][0] = new JButton();
		entries[2][1] = ListWithActionPanel.DEL_CMD;
		entries[2][2] = null;
		entries[2][3] = deleteTheSelectedItemBtn;

		entries[1][0] = new JButton();
		entries[1][1] = ListWithActionPanel.EDIT_CMD;
		entries[1][2] = null;
		entries[1][3] = editTheSelectedItemBtn;

		// Connects the panel's add, edit and delete hooks to addIP, replaceIP and deleteIP. For
		// delete, returning false keeps the item.
		listPanel = new ListWithActionPanel(entries, true) {
			protected Object getAddedItem() {
				return addIP();
			}
			protected Object getModifiedItem(Object value) {
				return replaceIP(value);
			}
			protected boolean checkDeletedItem(Object value) {
				return deleteIP(value);
			}
		};
		// Any add, remove or change in the list model reports the pane's new content state to its
		// listeners.
		listPanel.getList().getModel().addListDataListener(new ListDataListener() {
			public void contentsChanged(ListDataEvent e) {
				fireContentStatus(getContentState());
			}
			public void intervalAdded(ListDataEvent e) {
				fireContentStatus(getContentState());
			}
			public void intervalRemoved(ListDataEvent e) {
				fireContentStatus(getContentState());
			}
		});
		this.setLayout(new BorderLayout(5, 10));
		this.add(greetings, BorderLayout.NORTH);
		this.add(listPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Accepts null for both values. addIP and replaceIP pass null, and the same-as-primary check
	 * is then skipped.
	 */
	public void setPrimaryIP(String ip, String mask) {
		pIP = ip;
		pMask = mask;
		pIPWithSlash = IpHelper.toSlashIP(pIP, pMask);
	}

	/**
	 * With no interface object, the primary IP is cleared and the list is emptied. With an
	 * interface, each secondary is shown by its toString form.
	 */
	private void populateValues() {
		SecIPObj[] sObj = null;
		String str = null;
		if (laObj != null) {
			setPrimaryIP(laObj.getIP(), laObj.getNetmask());
			sObj = laObj.getSecIPs();
		} else {
			setPrimaryIP(null, null);
		}
		str = addIPAddressesForThisInterfaceMsg; 
		greetings.setText(str + " ");

		if (sObj == null) {
			listPanel.setData(null);
			return;
		}
		String[] data = new String[sObj.length];
		for (int j = 0; j < sObj.length; j++) {
			data[j] = sObj[j].toString();
		}
		listPanel.setData(data);
	}
	
	/**
	 * Returns null when the entry is acceptable, otherwise a message. A String is parsed into
	 * address and mask, and a SecIPObj supplies them directly. Any other type leaves both null and
	 * gives "not defined". A parse failure returns the IpHelperException message. The checks run
	 * in this order: usable host address, then equality with the primary IP, then overlap with the
	 * other interfaces.
	 */
	private String isValidSecondaryNetwork(Object obj) {
		// obj may still be a String coming from the auto-complete combobox
		String ip = null;
		String nm = null;
    String ipObjStr = null;
		if (obj instanceof String) {
			try {
				int[] values = IpHelper.splitIp((String) obj);
				ip = IpHelper.toString(values[0]);
				nm = IpHelper.toString(values[1]);
				// Builds the address-and-mask text used both for the usable-host check and in its
				// error message.
				ipObjStr = IpHelper.toString(values[0], values[1]);
        
			} catch (IpHelperException e) {
				return e.getMessage();
			}
		} else if (obj instanceof SecIPObj) {
			SecIPObj sObj = (SecIPObj) obj;
			ip = sObj.getIP();
			nm = sObj.getNetMask();
			ipObjStr = IpHelper.toSlashIP(ip, nm);
			
		}
		if (ip == null || nm == null) {
			return secondaryNetworkIsNotDefinedMsg;
		}
      
			// A non-null result means the address is not usable. The last three flags follow
			// isBelow12_0Mode, so the accepted range depends on that mode.
			if (IpHelper.isUsableHostIP(ipObjStr, false, false, isBelow12_0Mode, !isBelow12_0Mode, !isBelow12_0Mode) != null){
				Object[] os = new Object[1];
				os[0] = ipObjStr;
				return MessageFormat.format(ipIsNotAValidSecondaryNetworkIPMsg, os);
			} else if (pIP != null && pIP.equals(ip)) {
				Object[] os = new Object[1];
				os[0] = ip;
				return MessageFormat.format(thesecondaryIPAddressIsSameAsThePrimaryMsg,
							os);
			} else {

				// A temporary DHCPserverObj carries the address and mask so that its check against
				// all other interfaces, bridges, VLANs, aggregates, loopback and cluster can be
				// reused. That check's result is this method's result.
				DHCPserverObj dhcpObj = new DHCPserverObj();
				dhcpObj.setIP(ip);
				dhcpObj.setNetmask(nm);
				return dhcpObj.validateWithOtherInterfaces(
					interfaceObjs,
					bridgeList,
					vlanList,
					laEntries,
					loopbackIntfObj,
					fclusterObj,
					false
				);
		}
	}

	private Object addIP() {
    AddSecondaryDialog dialog = null;
		// The dialog's owner is the window that holds this pane. Any top-level container that is
		// not a Dialog is cast to Frame.
		Container topLevel = getTopLevelAncestor();
		if (topLevel instanceof Dialog) {
			dialog = new AddSecondaryDialog((Dialog) topLevel, addASecondaryNetworkDialogTitle);
		} else {
			dialog = new AddSecondaryDialog((Frame) topLevel, addASecondaryNetworkDialogTitle);
		}
		// Clears the primary IP, so dialog validation does not compare against it. hasValidValues
		// later restores it for the final check.
		setPrimaryIP(null, null);
		dialog.setValue("");
		dialog.setViewOnly(this.isViewOnly());
		dialog.setTitle(dialog.getTitle());
		dialog.setVisible(true);
    
		// A non-zero return code means the dialog was not accepted, so null is handed back and the
		// list stays unchanged.
		if (dialog.getReturnCode() != 0) {
			return null;
		}
		return dialog.getUserObject();
	}

	/**
	 * Works like addIP but opens the edit dialog preset with the selected value. It returns the
	 * new value, or null if the edit is cancelled.
	 */
	private Object replaceIP(Object value) {
    EditSecondaryDialog dialog = null;
		Container topLevel = getTopLevelAncestor();
		
		if (topLevel instanceof Dialog) {
			dialog = new EditSecondaryDialog((Dialog) topLevel, editASecondaryNetworkDialogTitle);
		} else {
			dialog = new EditSecondaryDialog((Frame) topLevel, editASecondaryNetworkDialogTitle);
		}
		setPrimaryIP(null, null);
		dialog.setValue(value);
		dialog.setViewOnly(this.isViewOnly());
		dialog.setTitle(dialog.getTitle());
		dialog.setVisible(true);

		if (dialog.getReturnCode() != 0) {
			return null;
		}
		return dialog.getUserObject();
	}
	
	/**
	 * Returns false, and shows an information box naming the gateway, when any BOVPN gateway still
	 * uses this secondary IP. The list panel then keeps the entry.
	 */
	private boolean deleteIP(Object obj) {

    //don't delete a secondary IP address if it's used by any BOVPN
    //User must remove a secondary IP from a static BOVPN first in order to delete it
    String bovpnName = ConfigValidationUtils.secondaryIPUsedBy(propManager, obj.toString());
    if (bovpnName != null) {
      Object[] os = new Object[2];
      os[0] = obj.toString();
      os[1] = bovpnName;
      
    	String errStr = MessageFormat.format(secondaryIPIsUsedBy, os);
    	
      JOptionPane.showMessageDialog(this.getParent(),
      		errStr,
      		"Delete Secondary IP",
      		JOptionPane.INFORMATION_MESSAGE);
      return false;
    }
    
		return true;
	}
	
	/**
	 * English fallbacks. In MessageFormat patterns, a doubled apostrophe ('') prints as a single
	 * quote and {0} and {1} are filled by format. A lone apostrophe would hide the placeholders
	 * that follow it.
	 */
	private static void resourceDefaults () {
    deleteTheSelectedItemBtn = "Delete the selected item";
    editTheSelectedItemBtn = "Edit the selected item";
    addASecondaryNetworkDialogTitle = "Add a secondary network";
    editASecondaryNetworkDialogTitle = "Edit a secondary network";
    addIPAddressesForThisInterfaceMsg =
			"Add IP addresses for this interface to use. The Firebox will use these addresses to route traffic to the correct network.";
    secondaryNetworkIsNotDefinedMsg = "Secondary network is not defined.";
    ipIsNotAValidSecondaryNetworkIPMsg = "{0} is not a valid secondary network IP address.";
    thesecondaryIPAddressIsSameAsThePrimaryMsg =
			"The secondary network IP address {0} is the same as the primary IP.";
    thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg =
    "The secondary network {0} is the same as the primary IP for interface, {1}";
    theIPAddressHasBeenAddedAddANewMsg =
			"The IP address {0} has been added.\nAdd a new one or click ''Cancel'' to exit the dialog.";
    addANewOneOrClickCancelToExitMsg =
			"{0} \nAdd a new one or click ''Cancel'' to exit the dialog.";
    theIPAddressHasBeenAddedModifyMsg =
			"The IP address {0} has been added.\nModify or click ''Cancel'' to exit the dialog.";
    modifyOrClickCancelToExitMsg =
			"{0} \nModify or click ''Cancel'' to exit the dialog.";
    
    secondaryIPIsUsedBy = "The secondary IP {0} is used by BOVPN Gateway {1}. Please remove it from the Gateway first.";
	}
	
	 /**
	  * Each key replaces its default only when the bundle returns a non-null string. Because one
	  * try covers every lookup, an exception partway through leaves all later strings at their
	  * defaults.
	  */
	 private static void initLocalization() {
		try {
		  String resString = null;
		  resString = LocalizeUtils.getResStr(
				res,
				"LASecondaryPane.ui.deleteTheSelectedItemBtn"
			);
		  if (resString != null) {
		    deleteTheSelectedItemBtn = resString;
		  }
		  resString = LocalizeUtils.getResStr(
				res,
				"LASecondaryPane.ui.editTheSelectedItemBtn"
			);
			if (resString != null) {
				editTheSelectedItemBtn = resString;
			}
			resString = LocalizeUtils.getResStr(
				res,
				"LASecondaryPane.ui.addASecondaryNetworkDialogTitle"
			);
			if (resString != null) {
				addASecondaryNetworkDialogTitle = resString;
			}
			resString = LocalizeUtils.getResStr(
				res,
				"LASecondaryPane.ui.editASecondaryNetworkDialogTitle"
			);
			if (resString != null) {
				editASecondaryNetworkDialogTitle = resString;
			}
			resString = LocalizeUtils.getResStr(
				res,
				"LASecondaryPane.msg.addIPAddressesForThisInterfaceMsg"
			);
			if (resString != null) {
				addIPAddressesForThisInterfaceMsg = resString;
			}
			resString = LocalizeUtils.getResStr(
				res,
				"LASecondaryPane.msg.secondaryNetworkIsNotDefinedMsg"
			);
			if (resString != null) {
				secondaryNetworkIsNotDefinedMsg = resString;
			}
			resString = LocalizeUtils.getResStr(
				res,
				"LASecondaryPane.msg.ipIsNotAValidSecondaryNetworkIPMsg"
			);
			if (resString != null) {
				ipIsNotAValidSecondaryNetworkIPMsg = resString;
			}
			resString = LocalizeUtils.getResStr(
				res,
				"LASecondaryPane.msg.thesecondaryIPAddressIsSameAsThePrimaryMsg"
			);
			if (resString != null) {
				thesecondaryIPAddressIsSameAsThePrimaryMsg = resString;
			}
			resString = LocalizeUtils.getResStr(
				res,
				"LASecondaryPane.msg.thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg"
			);
			if (resString != null) {
				thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg = resString;
			}
			resString = LocalizeUtils.getResStr(
				res,
				"LASecondaryPane.msg.theIPAddressHasBeenAddedAddANewMsg"
			);
			if (resString != null) {
				theIPAddressHasBeenAddedAddANewMsg = resString;
			}
			resString = LocalizeUtils.getResStr(
				res,
				"LASecondaryPane.msg.addANewOneOrClickCancelToExitMsg"
			);
			if (resString != null) {
				addANewOneOrClickCancelToExitMsg = resString;
			}
			resString = LocalizeUtils.getResStr(
				res,
				"LASecondaryPane.msg.theIPAddressHasBeenAddedModifyMsg"
			);
			if (resString != null) {
				theIPAddressHasBeenAddedModifyMsg = resString;
			}
			resString = LocalizeUtils.getResStr(
				res,
				"LASecondaryPane.msg.modifyOrClickCancelToExitMsg"
			);
			if (resString != null) {
				modifyOrClickCancelToExitMsg = resString;
			}
			
			resString = LocalizeUtils.getResStr(
					res,
					"LASecondaryPane.msg.secondaryIPIsUsedBy"
				);
			
			if (resString != null) {
				secondaryIPIsUsedBy = resString;
			}
			
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
