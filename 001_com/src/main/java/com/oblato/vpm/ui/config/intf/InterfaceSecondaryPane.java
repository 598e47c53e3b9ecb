/*
 * Provides a Swing property pane for editing the list of secondary IP networks of one interface.
 * setValues stores the interface, system parameters, peer interfaces and drop-in flag, then
 * populateValues works out the primary IP and the alias flag, sets the intro text and loads the
 * interface's existing secondary IPs into a ListWithActionPanel. The panel's add and edit buttons
 * open modal dialogs; their hasValidData rejects duplicates and calls isValidSecondaryNetwork.
 * syncValues, and ok through it, work out the primary IP again, check every entry and write the
 * list back into the interface object. The static texts start as English defaults and are
 * overridden by localized resources once, when the class is loaded.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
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

public class InterfaceSecondaryPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(InterfaceSecondaryPane.class);
	/**
	 * When true, the primary IP comes from the system's transparent-mode settings rather than the
	 * physical interface, and the check against other interfaces is skipped.
	 */
	private boolean dropInMode = false;
	/**
	 * Set by populateValues; when true, the intro text gets the Static NAT sentence and the add
	 * and edit dialogs offer the primary IP in ip/mask form as a suggestion.
	 */
	private boolean allowAlias = false;
	/**
	 * The texts are static and non-final so that resourceDefaults and initLocalization can replace
	 * them. In the patterns below, MessageFormat renders a doubled quote as one, so ''Cancel''
	 * shows as 'Cancel'.
	 */
	static private String deleteTheSelectedItemBtn
						= "Delete the selected item";
	static private String editTheSelectedItemBtn
						= "Edit the selected item";

	private static String addASecondaryNetworkDialogTitle
						= "Add a secondary network";
	private static String editASecondaryNetworkDialogTitle
						= "Edit a secondary network";

	private static String addIPAddressesForThisInterfaceMsg
		= "Add IP addresses for this interface to use. The Firebox will use these addresses to route traffic to the correct network.";

	private static String youCanUseTheAdditionalAddressesMsg
		= "{0} You can use the additional addresses for Static NAT rules in Firewall Policies.";

	private static String secondaryNetworkIsNotDefinedMsg
		= "Secondary network is not defined.";

	private static String ipIsNotAValidSecondaryNetworkIPMsg
		= "{0} is not a valid secondary network IP address.";

	private static String thesecondaryIPAddressIsSameAsThePrimaryMsg
		= "The secondary network IP address {0} is the same as the primary IP.";

	private static String thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg
		= "The secondary network {0} is the same as the primary IP for interface, {1}";

	private static String theIPAddressHasBeenAddedAddANewMsg
		= "The IP address {0} has been added.\nAdd a new one or click ''Cancel'' to exit the dialog.";

	private static String addANewOneOrClickCancelToExitMsg
		= "{0} \nAdd a new one or click ''Cancel'' to exit the dialog.";

	private static String theIPAddressHasBeenAddedModifyMsg
		= "The IP address {0} has been added.\nModify or click ''Cancel'' to exit the dialog.";

	private static String modifyOrClickCancelToExitMsg
		= "{0} \nModify or click ''Cancel'' to exit the dialog.";

	private final IPAutoCompleteDialog dialog = null;
	private SystemParamsObj systemObj = null;
	private InterfaceObj interfaceObj = null;
	/**
	 * Peer interfaces for the duplicate-primary-IP check; this stays null unless setValues is
	 * given an array.
	 */
	private InterfaceObj[] interfaceObjs;

	/**
	 * Primary IP and mask that isValidSecondaryNetwork compares against. They change on each
	 * populateValues, hasValidValues, addIP and replaceIP call, so results depend on which of
	 * these ran last.
	 */
	private String pIP = null;
	private String pMask = null;
	private String pIPWithSlash = null;

	private JTextArea greetings;
	private ListWithActionPanel listPanel;

	static {
		// Defaults are assigned first so that any text with no localized resource keeps its
		// English value, and a failure here is only logged, not thrown from class loading.
		try {
			resourceDefaults();
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Builds the widgets before filling them, because setValues writes into the greetings area and
	 * the list panel. The peer array passed on is the field's current value, which is still null
	 * during construction.
	 */
	public InterfaceSecondaryPane(
		 InterfaceObj interfaceObj,
		 SystemParamsObj systemObj,
		 boolean dropInMode) {
		super();
		try {
			createContents();
			setValues(interfaceObj, systemObj, interfaceObjs, dropInMode);
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	public void setGUIEnabled(boolean enabled) {
		listPanel.setViewOnly(!enabled);
	}

	/**
	 * A null interface leaves all state unchanged. Otherwise every argument is stored, including a
	 * null system object or peer array, before the widgets are refilled.
	 */
	public void setValues(
		InterfaceObj io,
		SystemParamsObj so,
		InterfaceObj[] ios,
		boolean dropInMode) {

		if (io == null) {
			return;
		}

		this.interfaceObj = io;
		this.systemObj = so;
		this.interfaceObjs = ios;
		this.dropInMode = dropInMode;
		populateValues();
	}

	/**
	 * Converts each list entry through its string form; unlike syncValues, this does not drop
	 * entries that ipToSecondaryObj returns as null.
	 */
	public SecIPObj[] getValues() {

		Object[] items = listPanel.getData();
		SecIPObj[] secIPObjs = new SecIPObj[items.length];
		for (int i = 0; i < items.length; i++) {
			secIPObjs[i] = SecIPObj.ipToSecondaryObj(items[i].toString());
		}

		return secIPObjs;
	}

	public boolean hasSecondaryNetworks() {
		Object[] items = listPanel.getData();
		return ((items != null) && (items.length > 0));
	}

	/**
	 * Returns null when there is nothing to check: an empty list, no physical interface, or
	 * drop-in mode without system parameters. Otherwise it returns the first error text found, in
	 * list order.
	 */
	public String hasValidValues(InterfaceObj interfaceObj) {
		String errStr = null;
		Object[] items = listPanel.getData();
		if ((items == null) || (items.length == 0)) {
			return null;
		}

		PhysicalIfObj pifObj = interfaceObj.getPhysicalIfObj();
		if (pifObj == null) {
			return null;
		}

		if (dropInMode) {
			if (this.systemObj == null) {
				return null;
			}
			// The primary IP is set again here because addIP and replaceIP clear it in routed
			// mode, and the checks below need the current value.
			setPrimaryIP(
				systemObj.getTransModeSystIP(),
				systemObj.getTransModeSystMask());
		} else {
			ExternalIfObj eifObj = pifObj.getExternalIfObj();
			if ("DHCP".equals(eifObj.getType())
				|| "PPPoE".equals(eifObj.getType())) {
				// DHCP and PPPoE interfaces have no fixed address, so an empty primary IP makes
				// the same-as-primary check match only an empty secondary IP.
				setPrimaryIP("", "");
			} else {
				setPrimaryIP(pifObj.getIP(), pifObj.getNetmask());
			}
		}

		for (int i = 0; i < items.length; i++) {
			errStr = isValidSecondaryNetwork(items[i]);
			if (errStr != null) {
					return errStr;
			}
		}

		return errStr;
	}

	/**
	 * Validates before touching the interface, so on an error the interface keeps its old
	 * secondary list and the error text is returned.
	 */
	public String syncValues(InterfaceObj interfaceObj) {
		if (interfaceObj == null) {
			return null;
		}

		String errStr = hasValidValues(interfaceObj);
		if (errStr != null) {
			return errStr;
		}

		// Replaces the whole list rather than merging, so entries removed in the panel are removed
		// from the interface.
		interfaceObj.clearSecIPList();
		Object[] items = listPanel.getData();
		for (int i = 0; i < items.length; i++) {
			SecIPObj secIPObj = SecIPObj.ipToSecondaryObj(items[i].toString());
			if (secIPObj != null) {
				interfaceObj.addSecIP(secIPObj);
			}
		}

		return null;
	}

	/**
	 * Returns 1 if validation failed and 0 after the values were written back.
	 */
	public int ok() {
		if (syncValues(interfaceObj) != null) {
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

		// Each of the three rows describes one action button: a new JButton, its
		// ListWithActionPanel command, a null third entry and a text, where the add row reuses its
		// command constant as that text.
		Object[][] buttons = new Object[3][4];
		buttons[0][0] = new JButton();
		buttons[0][1] = ListWithActionPanel.ADD_CMD;
		buttons[0][2] = null;
		buttons[0][3] = ListWithActionPanel.ADD_CMD;

		buttons[1][0] = new JButton();
		buttons[1][1] = ListWithActionPanel.DEL_CMD;
		buttons[1][2] = null;
		buttons[1][3] = InterfaceSecondaryPane.deleteTheSelectedItemBtn;

		buttons[2][0] = new JButton();
		buttons[2][1] = ListWithActionPanel.EDIT_CMD;
		buttons[2][2] = null;
		buttons[2][3] = InterfaceSecondaryPane.editTheSelectedItemBtn;

		// The anonymous subclass routes the panel's add and edit actions to this pane's dialogs; a
		// null return from either means the user cancelled.
		listPanel = new ListWithActionPanel(buttons, true) {
			protected Object getAddedItem() {
				return InterfaceSecondaryPane.this.addIP();
			}

			protected Object getModifiedItem(Object oldEntry) {
				return InterfaceSecondaryPane.this.replaceIP(oldEntry);
			}
		};

		// Every add, remove or change in the list model reports the pane's content state through
		// AbstractPropPane, so edits from any of the three buttons are seen.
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
	 * The ip/mask form is stored next to the parts because the dialogs use it as an autocomplete
	 * suggestion.
	 */
	private void setPrimaryIP(String primaryIP, String primaryIPMask) {
		this.pIP = primaryIP;
		this.pMask = primaryIPMask;
		this.pIPWithSlash = IpHelper.toSlashIP(this.pIP, this.pMask);
	}

	private void populateValues() {

		// With no physical interface, or in drop-in mode with no system parameters, the method
		// returns before the intro text and the list are filled.
		PhysicalIfObj pifObj = interfaceObj.getPhysicalIfObj();
		if (pifObj == null) {
			return;
		}

		if (dropInMode) {
			if (systemObj == null) {
				return;
			}
			setPrimaryIP(systemObj.getTransModeSystIP(), systemObj.getTransModeSystMask());
			// In drop-in mode any external interface allows aliases; in routed mode it must also
			// have the external type "Static".
			allowAlias = (pifObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) ? true : false;
		} else {
			ExternalIfObj eifObj = pifObj.getExternalIfObj();
			if ("DHCP".equals(eifObj.getType())
				|| "PPPoE".equals(eifObj.getType())) {
				setPrimaryIP("", "");
			} else {
				setPrimaryIP(pifObj.getIP(), pifObj.getNetmask());
			}
			allowAlias = false;
			if (pifObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL) &&
				pifObj.getExternalIfObj().getType().equals("Static")) {
				allowAlias = true;
			}
		}

		// The base text plus a trailing space becomes the {0} argument, so with aliases allowed
		// the intro reads as the base text followed by the Static NAT sentence.
		String msg = addIPAddressesForThisInterfaceMsg + " ";
		if (allowAlias) {
			Object[] params = {msg};
			msg = MessageFormat.format(youCanUseTheAdditionalAddressesMsg, params);
		}
		greetings.setText(msg);

		// The list holds plain strings built from each SecIPObj, so later checks see String items
		// and go through IpHelper.splitIp.
		SecIPObj[] comboObjs = interfaceObj.getSecIPs();
		String[] items = new String[comboObjs.length];
		for (int i = 0; i < comboObjs.length; i++) {
			items[i] = comboObjs[i].toString();
		}
		listPanel.setData(items);
	}

	/**
	 * @param item a string holding an ip and mask, or a SecIPObj
	 * @return null if ok, otherwise an error string
	 */
	private String isValidSecondaryNetwork(Object item) {
		String ipStr = null;
		String maskStr = null;
		String fullStr = null;
		// Only String and SecIPObj are handled; any other item, or null, leaves ipStr and maskStr
		// null and gets the "not defined" message.
		if (item instanceof String) {

			try {
				// splitIp yields the address and mask as ints, which are turned back into text so
				// that all later comparisons use one canonical form; a parse failure returns the
				// helper's own message.
				int[] ipSplit = IpHelper.splitIp((String)item);
				ipStr = IpHelper.toString(ipSplit[0]);
				maskStr = IpHelper.toString(ipSplit[1]);
				fullStr = IpHelper.toString(ipSplit[0], ipSplit[1]);
			} catch (IpHelperException e) {
				return e.getMessage();
			}
		} else if (item instanceof SecIPObj) {
			SecIPObj secIPObj = (SecIPObj)item;
			ipStr = secIPObj.getIP();
			maskStr = secIPObj.getNetMask();
			fullStr = IpHelper.toSlashIP(ipStr, maskStr);
		}

		if ((ipStr == null) || (maskStr == null)) {
			return secondaryNetworkIsNotDefinedMsg;
		}

		// isUsableHostIP returns null for an acceptable address and non-null otherwise; the
		// ip/mask text is what gets reported.
		if (IpHelper.isUsableHostIP(fullStr) != null) {
			Object[] params = {fullStr};
			return MessageFormat.format(ipIsNotAValidSecondaryNetworkIPMsg, params);
		}

		// same as primary ip
		if ((pIP != null) && pIP.equals(ipStr)) {
			Object[] params = {ipStr};
			return MessageFormat.format(thesecondaryIPAddressIsSameAsThePrimaryMsg, params);
		}

		// In routed mode the address must also differ from the primary IP of every other enabled
		// interface; entries without a physical interface are skipped.
		if (!dropInMode && (interfaceObjs != null)) {
			int intfNum = interfaceObj.getPhysicalIfObj().getIfNum();

			// check if you are the same as another interface
			for (int i = 0; i < interfaceObjs.length; i++) {
				PhysicalIfObj intfPif = interfaceObjs[i].getPhysicalIfObj();

				if (intfPif == null) {
					continue;
				}

				// The interface being edited is recognised by interface number and skipped, and
				// disabled interfaces are ignored, so their addresses may be reused.
				if ((intfPif.getIfNum() != intfNum)
					&& !intfPif.getIfProp().equals(ConfigConst.IF_PROP_DISABLED)) {
						if (ipStr.equals(intfPif.getIP())) {
							Object[] params = {fullStr, intfPif.getIfNum()};
							return MessageFormat.format(thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg, params);
						}
				}
			}
		}

		return null;
	}

	/**
	 * Asks the user for a new secondary network.
	 *
	 * @return the entered data or null if adding is abandoned
	 */
	private Object addIP() {
		// needs to be parent frame
		AddSecondaryDialog dialog = null;
		// The dialog is parented to this pane's top-level window; anything that is not a Dialog is
		// cast to Frame.
		Container c = getTopLevelAncestor();
		if (c instanceof Dialog) {
			dialog = new AddSecondaryDialog((Dialog)c, addASecondaryNetworkDialogTitle);
		} else {
			dialog = new AddSecondaryDialog((Frame)c, addASecondaryNetworkDialogTitle);
		}

		dialog.setViewOnly(isViewOnly());
		if (!dropInMode) {
			// This runs after the dialog constructor has seeded its suggestions, so the dialog may
			// still offer the earlier ip/mask form, while its checks see pIP as null and skip the
			// same-as-primary test.
			setPrimaryIP(null, null);
		}
		dialog.setValue("");
		dialog.setVisible(true);

		// A return code of 0 means the dialog was accepted; any other code is treated as cancel.
		if (dialog.getReturnCode() == 0) {
			return dialog.getUserObject();
		}

		return null;
	}

	/**
	 * Replace with this ip and mask
	 * the Object may be an String in ip/mask, ip mask
	 * or a secondary object
	 *
	 * @return combox data or null if replace is abandoned
	 */
	private Object replaceIP(Object oldData) {
		EditSecondaryDialog dialog = null;
		// needs to be parent frame
		Container c = getTopLevelAncestor();
		if (c instanceof Dialog) {
			dialog = new EditSecondaryDialog(
						(Dialog)c, editASecondaryNetworkDialogTitle);
		} else {
			dialog = new EditSecondaryDialog(
						(Frame)c, editASecondaryNetworkDialogTitle);
		}

		dialog.setViewOnly(isViewOnly());
		// As in addIP, routed mode clears the primary IP only after the dialog's suggestions were
		// built, so the edit check skips the same-as-primary test.
		if (!dropInMode) {
			setPrimaryIP(null, null);
		}
		// Goes through EditSecondaryDialog.setValue, which also records the entry so that an
		// unchanged value can be accepted.
		dialog.setValue(oldData);
		dialog.setVisible(true);

		if (dialog.getReturnCode() == 0) {
			return dialog.getUserObject();
		}

		return null;
	}

	/**
	 * Sets the same texts as the field initializers, so the static block starts from known
	 * defaults before initLocalization runs.
	 */
	private static void resourceDefaults() {
		deleteTheSelectedItemBtn = "Delete the selected item";
		editTheSelectedItemBtn = "Edit the selected item";
		addASecondaryNetworkDialogTitle = "Add a secondary network";
		editASecondaryNetworkDialogTitle = "Edit a secondary network";
		addIPAddressesForThisInterfaceMsg = "Add IP addresses for this interface to use. The Firebox will use these addresses to route traffic to the correct network.";
		youCanUseTheAdditionalAddressesMsg = "{0} You can use the additional addresses for Static NAT rules in Firewall Policies.";
		secondaryNetworkIsNotDefinedMsg = "Secondary network is not defined.";
		ipIsNotAValidSecondaryNetworkIPMsg = "{0} is not a valid secondary network IP address.";
		thesecondaryIPAddressIsSameAsThePrimaryMsg = "The secondary network IP address {0} is the same as the primary IP.";
		thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg = "The secondary network {0} is the same as the primary IP for interface, {1}";
		theIPAddressHasBeenAddedAddANewMsg = "The IP address {0} has been added.\nAdd a new one or click ''Cancel'' to exit the dialog.";
		addANewOneOrClickCancelToExitMsg = "{0} \nAdd a new one or click ''Cancel'' to exit the dialog.";
		theIPAddressHasBeenAddedModifyMsg = "The IP address {0} has been added.\nModify or click ''Cancel'' to exit the dialog.";
		modifyOrClickCancelToExitMsg = "{0} \nModify or click ''Cancel'' to exit the dialog.";

	}

	/**
	 * Each key is looked up separately and applied only when found; if an exception stops the
	 * loop, the texts already replaced keep their localized values and the rest keep their
	 * defaults.
	 */
	private static void initLocalization() {
		try {
			String str;
			str = LocalizeUtils.getResStr(PackageResourceUtil.res,
				"InterfaceSecondaryPane.ui.deleteTheSelectedItemBtn");
			if (str != null) {
				deleteTheSelectedItemBtn = str;
			}

			str = LocalizeUtils.getResStr(PackageResourceUtil.res,
				"InterfaceSecondaryPane.ui.editTheSelectedItemBtn");
			if (str != null) {
				editTheSelectedItemBtn = str;
			}

			str = LocalizeUtils.getResStr(PackageResourceUtil.res,
				"InterfaceSecondaryPane.ui.addASecondaryNetworkDialogTitle");
			if (str != null) {
				addASecondaryNetworkDialogTitle = str;
			}

			str = LocalizeUtils.getResStr(PackageResourceUtil.res,
				"InterfaceSecondaryPane.ui.editASecondaryNetworkDialogTitle");
			if (str != null) {
				editASecondaryNetworkDialogTitle = str;
			}

			str = LocalizeUtils.getResStr(PackageResourceUtil.res,
				"InterfaceSecondaryPane.msg.addIPAddressesForThisInterfaceMsg");
			if (str != null) {
				addIPAddressesForThisInterfaceMsg = str;
			}

			str = LocalizeUtils.getResStr(PackageResourceUtil.res,
				"InterfaceSecondaryPane.msg.youCanUseTheAdditionalAddressesMsg");
			if (str != null) {
				youCanUseTheAdditionalAddressesMsg = str;
			}

			str = LocalizeUtils.getResStr(PackageResourceUtil.res,
				"InterfaceSecondaryPane.msg.secondaryNetworkIsNotDefinedMsg");
			if (str != null) {
				secondaryNetworkIsNotDefinedMsg = str;
			}

			str = LocalizeUtils.getResStr(PackageResourceUtil.res,
				"InterfaceSecondaryPane.msg.ipIsNotAValidSecondaryNetworkIPMsg");
			if (str != null) {
				ipIsNotAValidSecondaryNetworkIPMsg = str;
			}

			str = LocalizeUtils.getResStr(PackageResourceUtil.res,
				"InterfaceSecondaryPane.msg.thesecondaryIPAddressIsSameAsThePrimaryMsg");
			if (str != null) {
				thesecondaryIPAddressIsSameAsThePrimaryMsg = str;
			}

			str = LocalizeUtils.getResStr(PackageResourceUtil.res,
				"InterfaceSecondaryPane.msg.thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg");
			if (str != null) {
				thesecondaryIPAddressIsSameAsThePrimaryIPForInterfaceMsg = str;
			}

			str = LocalizeUtils.getResStr(PackageResourceUtil.res,
				"InterfaceSecondaryPane.msg.theIPAddressHasBeenAddedAddANewMsg");
			if (str != null) {
				theIPAddressHasBeenAddedAddANewMsg = str;
			}

			str = LocalizeUtils.getResStr(PackageResourceUtil.res,
				"InterfaceSecondaryPane.msg.addANewOneOrClickCancelToExitMsg");
			if (str != null) {
				addANewOneOrClickCancelToExitMsg = str;
			}

			str = LocalizeUtils.getResStr(PackageResourceUtil.res,
				"InterfaceSecondaryPane.msg.theIPAddressHasBeenAddedModifyMsg");
			if (str != null) {
				theIPAddressHasBeenAddedModifyMsg = str;
			}

			str = LocalizeUtils.getResStr(PackageResourceUtil.res,
				"InterfaceSecondaryPane.msg.modifyOrClickCancelToExitMsg");
			if (str != null) {
				modifyOrClickCancelToExitMsg = str;
			}
		}  catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private class AddSecondaryDialog extends IPAutoCompleteDialog {

		public AddSecondaryDialog(Dialog owner, String title) {
			// The suggestions are added after the superclass constructor and before the dialog is
			// positioned, reading the pane's list and alias state as they are at that moment.
			super(owner, title, true, true);
			createContents();
			snapToOffCenter(owner);
		}


		public AddSecondaryDialog(Frame owner, String title) {
			super(owner, title, true, true);
			createContents();
			snapToOffCenter(owner);
		}

		/**
		 * Fills the suggestion list with the existing entries and,
		 * when aliases are allowed, the primary IP in ip/mask form.
		 */
		private void createContents() {
			Object[] existingIPMasks = listPanel.getData();
			appendToList(existingIPMasks);

			if (allowAlias) {
				appendToList(pIPWithSlash);
			}
		}

		/**
		 * The duplicate test runs first so that an entry already in the list gets the "already
		 * added" message instead of a validation error.
		 */
		public boolean hasValidData(Object obj) {
			if (listPanel.containsData(obj)) {
				// The message shows the dialog's user object rather than the checked argument.
				Object[] params = {getUserObject()};
				super.setErrorMessage(MessageFormat.format(theIPAddressHasBeenAddedAddANewMsg, params));
				return false;
			}

			String errStr = null;
			// The validation error becomes the {0} of a template that asks the user to enter
			// another address or cancel.
			if ((errStr = isValidSecondaryNetwork(obj)) != null) {
				Object[] params = {errStr};
				super.setErrorMessage(MessageFormat.format(addANewOneOrClickCancelToExitMsg, params));
				return false;
			}

			return true;
		}
	}

	private class EditSecondaryDialog extends IPAutoCompleteDialog {
		/**
		 * The entry being edited, kept so hasValidData can accept it unchanged even though it is
		 * still in the list.
		 */
		private Object oldData = null;

		public EditSecondaryDialog(Dialog owner, String title) {
			super(owner, title, true, true);
			createContents();
			snapToOffCenter(owner);
		}

		public EditSecondaryDialog(Frame owner, String title) {
			super(owner, title, true, true);
			createContents();
			snapToOffCenter(owner);
		}

		/**
		 * Fills the suggestion list with the existing entries and,
		 * when aliases are allowed, the primary IP in ip/mask form.
		 */
		private void createContents() {
			Object[] existingIPMasks = listPanel.getData();
			appendToList(existingIPMasks);

			if (allowAlias) {
				appendToList(pIPWithSlash);
			}
		}

		public void setValue(Object data) {
			this.oldData = data;
			super.setValue(data);
		}

		public boolean hasValidData(Object obj) {
			// Without this early accept, an unchanged entry would fail the duplicate check below,
			// because the original is still in the panel's list.
			if ((oldData != null) && oldData.equals(obj)) {
				return true;
			}

			if (listPanel.containsData(obj)) {
				Object[] params = {getUserObject()};
				super.setErrorMessage(MessageFormat.format(theIPAddressHasBeenAddedModifyMsg, params));
				return false;
			}

			String errStr = null;
			if ((errStr = isValidSecondaryNetwork(obj)) != null) {
				Object[] params = {errStr};
				super.setErrorMessage(MessageFormat.format(modifyOrClickCancelToExitMsg, params));
				return false;
			}

			return true;
		}

	}
}
