/*
 * Swing panel for adding or editing one DHCPv6 address reservation: reserved IP, an optional
 * reserved prefix, a reservation name and a DUID. The constructor picks a blank or cloned
 * reservation object, builds the grid, wires the checkbox listener, loads the object's values into
 * the fields and then sets the visibility. ok() validates the fields, copies them into the working
 * object, and then either appends a new entry to the caller's shared list or updates the entry at
 * entryNo in place. Static labels and messages get hard-coded defaults first, and each is replaced
 * by its localized resource value when that value is found.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.DHCPv6ServerObj;
import com.oblato.vpm.ui.config.IPv6ConfigPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.DUIDField;
import com.oblato.vpm.ui.util.text.HostNameField;
import com.oblato.vpm.ui.util.text.IPv6HostPrefixField;
import com.oblato.vpm.ui.util.text.IPv6NetworkField;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Panel that allow user to configure a DHCPv6 reserved address object
 */

public class DHCPv6ReservedAddrPropPane extends AbstractPropPane {
	private static Logger logger = Logger.getLogger(DHCPv6ReservedAddrPropPane.class);

	/**
	 * Defaults to 348 by 87 and is replaced by the resource integer when present.
	 */
	private static int rootPaneWidth;

	private static int rootPaneHeight;

	/**
	 * These static strings are read by the instance field initializers below, which works because
	 * the static block has already run before any instance is built.
	 */
	private static String useDelegatedPrefixLbl;

	private static String reservedIPLbl;

	private static String reservedPrefixLbl;

	private static String reservationNameLbl;

	private static String duidLbl;

	private static String reservedIPEmptyMsg;

	private static String enterValidReservedIPMsg;

	private static String enterValidReservedPrefixMsg;

	private static String reservedIpNotLinkAddrSiteAddrMsg;
	
	private static String reservedIPStarts2002InvalidMsg;

	private static String reservedNameEmptyMsg;

	private static String reservedNameMsg;

	private IPropertyManager propManager;

	/**
	 * Passed unchanged to DHCPv6ServerPropPane.validateReservedAddrEntry for checks across
	 * entries.
	 */
	private ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs;

	/**
	 * List owned by the caller; ok() appends to it or edits one of its entries, so changes show up
	 * in the caller's table.
	 */
	private ArrayList<DHCPv6ServerPropPane.ReservedAddrEntry> existingEntries;

	/**
	 * Index into existingEntries of the entry being edited; the constructor treats any negative
	 * value as the add case.
	 */
	private int entryNo; // -1 to indicate add reserved address entry case

	/**
	 * Working copy that ok() fills from the fields; until ok() succeeds, the list entry is
	 * untouched.
	 */
	private DHCPv6ServerObj.AddressReserveObj clonedAddrReserveObj;
	
	private boolean isSupportReservePrefix;
	
	/**
	 * A null or empty array hides the delegated-prefix checkbox.
	 */
	private String[] ipv6ClientPDs;

	private JCheckBox cbxDelegatePrefix = new JCheckBox(useDelegatedPrefixLbl);

	private JLabel lblReservedIP = new JLabel(reservedIPLbl);

	/**
	 * Created in createContents rather than here because it needs ipv6ClientPDs, which is assigned
	 * only in the constructor body, after field initializers have run.
	 */
	private IPv6HostPrefixField ipv6ReservedIP = null;

	private JLabel lblReservedPrefix = new JLabel(reservedPrefixLbl);

	private IPv6NetworkField ipv6ReservedPrefix = new IPv6NetworkField();

	private JLabel lblReservationName = new JLabel(reservationNameLbl);

	private HostNameField txtReservationName = new HostNameField();

	private JLabel lblDUID = new JLabel(duidLbl);

	private DUIDField txtDUID = new DUIDField();

	// presentation rendering/layout
	private final int RESERVATION_NAME_MAX_LENGTH = 64;

	static {
		// Defaults are set first so every string has a value even if the localized lookup fails
		// part way.
		try {
			resourceDefaults();
			initLocalization();
		} catch (Throwable th) {
			logger.error(th.getMessage(), th);
		}
	}

	public DHCPv6ReservedAddrPropPane(IPropertyManager propManager, ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addrs,
			ArrayList<DHCPv6ServerPropPane.ReservedAddrEntry> existingEntries, int entryNo, boolean isSupportReservePrefix, String[] ipv6ClientPDs) {
		try {
			this.propManager = propManager;
			this.staticIPv6Addrs = staticIPv6Addrs;
			this.existingEntries = existingEntries;
			this.entryNo = entryNo;
			this.isSupportReservePrefix=isSupportReservePrefix;
			this.ipv6ClientPDs=ipv6ClientPDs;

			// A negative index starts from an empty reservation; otherwise the selected entry's
			// user object is cloned so edits can be discarded.
			if (this.entryNo < 0) {
				// Add address reservation case
				clonedAddrReserveObj = new DHCPv6ServerObj.AddressReserveObj();

			} else {
				// Edit existing address reservation case
				clonedAddrReserveObj = (DHCPv6ServerObj.AddressReserveObj) existingEntries.get(this.entryNo).getUserObj().clone();	
			} 

			// The order matters: createContents must run before populateValues because
			// ipv6ReservedIP is null until then, and populateValues must run before
			// initializeState so the checkbox state it sets is applied to the IP field.
			initData();
			createContents();
			initialize();
			populateValues();
			initializeState();		

		} catch (Exception e) {
			// Failures are logged and swallowed, so the caller still receives a possibly
			// half-built pane.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	}

	private void createContents() {
		ipv6ReservedIP = new IPv6HostPrefixField(ipv6ClientPDs);
		
		// number of grid rows without the reserved prefix row
		final int entryLength = 3;
		// With prefix support the grid has 4 rows including Reserved Prefix; without it there are
		// 3 rows, and the prefix field is never added but is still loaded and validated.
		if(isSupportReservePrefix){
			this.setLayout(new BorderLayout(0, 0));
			this.add(cbxDelegatePrefix, BorderLayout.NORTH);

			JPanel panel = new JPanel(new SpringLayout());
			this.add(panel, BorderLayout.CENTER);
			panel.setBorder(new EmptyBorder(6, 6, 5, 5));

			panel.add(lblReservedIP);
			panel.add(ipv6ReservedIP);
			panel.add(lblReservedPrefix);
			panel.add(ipv6ReservedPrefix);
			panel.add(lblReservationName);
			panel.add(txtReservationName);
			txtReservationName.setMaxLength(RESERVATION_NAME_MAX_LENGTH);
			panel.add(lblDUID);
			panel.add(txtDUID);
			
			int numRows = entryLength +1;

			// makeCompactGrid lays the panel's children out in numRows by 2 cells, so the
			// component count must equal numRows * 2 (8 here, 6 in the other branch).
			SpringUtilities.makeCompactGrid(panel, numRows, // entries
					2, 0, 0, // initX, initY,
					11, 5); // xPad, yPad
		}else{
			this.setLayout(new BorderLayout(0, 0));
			this.add(cbxDelegatePrefix, BorderLayout.NORTH);

			JPanel panel = new JPanel(new SpringLayout());
			this.add(panel, BorderLayout.CENTER);
			panel.setBorder(new EmptyBorder(6, 6, 5, 5));

			panel.add(lblReservedIP);
			panel.add(ipv6ReservedIP);
			panel.add(lblReservationName);
			panel.add(txtReservationName);
			txtReservationName.setMaxLength(RESERVATION_NAME_MAX_LENGTH);
			panel.add(lblDUID);
			panel.add(txtDUID);

			int numRows = entryLength;

			SpringUtilities.makeCompactGrid(panel, numRows, // entries
					2, 0, 0, // initX, initY,
					11, 5); // xPad, yPad
		}
	}

	private void initData() {

	}

	public void initialize() {

		// Each toggle reruns guiComponentsState so the IP field switches between plain and
		// delegated-prefix mode.
		cbxDelegatePrefix.addActionListener((out) -> {
			guiComponentsState();
		});
	}

	/**
	 * Reports the content as valid once at startup; getContentState always returns true.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	private void guiComponentsState() {
		// Without delegated prefixes the checkbox is also deselected, which undoes a selection
		// made by populateValues so the IP field cannot stay in delegated mode.
		if (this.ipv6ClientPDs == null || this.ipv6ClientPDs.length == 0) {
			cbxDelegatePrefix.setVisible(false);
			cbxDelegatePrefix.setSelected(false);
		} else {
			cbxDelegatePrefix.setVisible(true);
		}

		ipv6ReservedIP.setDelegatePrefixUsed(cbxDelegatePrefix.isSelected());
	}

	/**
	 * Return true indicating the content in this panel is valid,otherwise false
	 * if it is not.
	 */
	@Override
	public boolean getContentState() {
		// Real validation happens only in ok() through validateValues.
		return true;
	}

	private void populateValues() {
		String ipAddr = clonedAddrReserveObj.getIPAddress();
		// A "|" in the stored address marks one built on a delegated prefix, so the checkbox
		// starts selected.
		if (ipAddr != null && ipAddr.indexOf("|") > -1) {
			cbxDelegatePrefix.setSelected(true);
		}
		ipv6ReservedIP.setValue(ipAddr);
		ipv6ReservedPrefix.setValue(clonedAddrReserveObj.getPrefix());
		txtReservationName.setText(clonedAddrReserveObj.getReservationName());
		txtDUID.setText(clonedAddrReserveObj.getDuid());
	}

	private void syncValues() {
		// Empty fields are stored as "" rather than null.
		if (ipv6ReservedIP.isEmpty()) {
			clonedAddrReserveObj.setIPAddress("");
		} else {
			clonedAddrReserveObj.setIPAddress(ipv6ReservedIP.getValue());
		}

		if (ipv6ReservedPrefix.isEmpty()) {
			clonedAddrReserveObj.setPrefix("");
		} else {
			clonedAddrReserveObj.setPrefix(ipv6ReservedPrefix.getValue());
		}

		clonedAddrReserveObj.setReservationName(txtReservationName.getText());
		// Only the DUID is trimmed here; the name is stored as typed, though validateValues checks
		// its trimmed form.
		clonedAddrReserveObj.setDuid(txtDUID.getText().trim());
	}

	@Override
	public int ok() {
		// Returns 1 with the list untouched when validation fails, and 0 after the list has been
		// updated.
		if (!validateValues())
			return 1;

		syncValues();
		if (entryNo == -1) { // add reserved address case
			existingEntries.add(new DHCPv6ServerPropPane.ReservedAddrEntry(clonedAddrReserveObj));
		} else { // edit reserved address case
			// Editing copies the four values into the existing list entry instead of replacing it.
			DHCPv6ServerPropPane.ReservedAddrEntry entry = existingEntries.get(this.entryNo);
			if (entry != null) {
				entry.setReservationName(clonedAddrReserveObj.getReservationName());
				entry.setReservedIP(clonedAddrReserveObj.getIPAddress());
				entry.setReservedPrefix(clonedAddrReserveObj.getPrefix());
				entry.setDuid(clonedAddrReserveObj.getDuid());
			}
		}

		return 0;
	}

	/**
	 * Validate both reserved IP and network/prefix
	 */
	private boolean validateValues() {
		String errorMsg = null;

		// validate reserved IP
		if (!ipv6ReservedIP.isEmpty()) {
			errorMsg = ipv6ReservedIP.validateContent();

			if (errorMsg != null) {
				UtilDialog.error(this.getTopLevelAncestor(), enterValidReservedIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				ipv6ReservedIP.requestFocusInWindow();
				return false;
			} else {
				// IPv6 address cannot start with FE80, FEC0
				String addr = ipv6ReservedIP.getAddressOnly();
				if (addr != null) {
					addr = addr.trim();

					// Case-insensitive text test on the address part, so both "fe80::1" and
					// "FE80::1" are rejected.
					if (addr.toUpperCase().startsWith("FE80")
							|| addr.toUpperCase().startsWith("FEC0")) {
						UtilDialog.error(this.getTopLevelAncestor(), reservedIpNotLinkAddrSiteAddrMsg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						ipv6ReservedIP.requestFocusInWindow();
						return false;
					}

					// check if we're /2002/ prefix, validate IPv4 if Bit 17-48 is there
					if (addr.startsWith("2002")) {
						// For a 2002: address the helper splits it into eight groups and pulls out
						// bits 17-48, the second and third 16-bit groups; an empty result skips
						// the IPv4 check.
						String[] groups = IpHelper.ipv6AddrStrTo8Groups(addr);


						String ipv4 = IpHelper.getIPv4AddressFrom17To48Bit(groups);

						if (!ipv4.isEmpty()) {
							errorMsg = IpHelper.isValidHostIP(ipv4);
							if (errorMsg != null) {
								UtilDialog.error(this.getTopLevelAncestor(), reservedIPStarts2002InvalidMsg,
										ConfigConst.GENERIC_DIALOG_TITLE);
								ipv6ReservedIP.requestFocusInWindow();
								return false;
							}
						}
					}
				}
			}
		}

		// The prefix is validated whenever it is non-empty, even when the prefix row is not shown.
		if (!ipv6ReservedPrefix.isEmpty()) {
			errorMsg = ipv6ReservedPrefix.validateContent();
			if (errorMsg != null) {
				UtilDialog.error(this.getTopLevelAncestor(), enterValidReservedPrefixMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				ipv6ReservedPrefix.requestFocusInWindow();
				return false;
			}
		}

		// Values are normalized the same way syncValues stores them, with "" for empty fields, so
		// the cross-entry check sees what would be saved.
		String newReservedIP = ipv6ReservedIP.isEmpty() ? "" : ipv6ReservedIP.getValue();
		String newPrefix = ipv6ReservedPrefix.isEmpty() ? "" : ipv6ReservedPrefix.getValue();
		String newReservationName = txtReservationName.getText().trim();
		String newDUID = txtDUID.getText().trim();

		// The name is trimmed first, so a name made only of spaces counts as empty.
		if (newReservationName.isEmpty()) {
			UtilDialog.error(this.getTopLevelAncestor(), reservedNameEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtReservationName.requestFocusInWindow();
			return false;
		}

		errorMsg = IpHelper.isValidHostName(newReservationName);

		if (errorMsg != null) {
			Object[] args = { errorMsg };
			// reservedNameMsg holds a MessageFormat {0} placeholder that receives the host-name
			// helper's error text.
			UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(reservedNameMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
			txtReservationName.requestFocusInWindow();
			return false;
		}

		// Duplicate and conflict checks against the other reservations and the static addresses
		// are delegated, passing entryNo; focus goes to the DUID field whatever value the error
		// concerns.
		errorMsg = DHCPv6ServerPropPane.validateReservedAddrEntry(newReservedIP, newPrefix, newReservationName, newDUID, entryNo,
				staticIPv6Addrs, existingEntries);
		if (errorMsg != null) {
			UtilDialog.error(this.getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtDUID.requestFocusInWindow();
			return false;
		}

		return true;
	}

	/**
	 * initialize the gui widgets with the default values as defined in the java source
	 * <p>
	 */
	private static void resourceDefaults() {
		// default sizes
		rootPaneWidth = 348;
		// Default panel height, paired with the width above.
		rootPaneHeight = 87;

		// default titles
		useDelegatedPrefixLbl = "Use delegated prefix";
		// Default label texts, used when no localized resource is found.
		reservedIPLbl = "Reserved IP:";
		reservedPrefixLbl = "Reserved Prefix:";
		reservationNameLbl = "Reservation Name:";
		duidLbl = "DUID:";

		// default messages
		reservedIPEmptyMsg = "Enter a reserved IP address.";
		enterValidReservedIPMsg = "Enter a valid IPv6 address for the reserved IP address.";
		enterValidReservedPrefixMsg = "Enter a valid IPv6 network address for the reserved prefix.";
		// The HTML tags let the dialog show this message on several lines.
		reservedIpNotLinkAddrSiteAddrMsg = "<html>The reserved IP address must not start with these special use prefixes:<br>&nbsp;&nbsp;&nbsp;&nbsp;FE80 (used for link-local addresses)<br>&nbsp;&nbsp;&nbsp;&nbsp;FEC0 (used for site-local addresses)</html>";
		reservedIPStarts2002InvalidMsg = "<html>The reserved IP address is invalid. An IPv6 address that starts with <b>2002:</b> is allowed<br>only when bits 17-48 specify a valid IPv4 address.</html>";

		reservedNameEmptyMsg = "Enter a reservation name.";
		// {0} is filled by MessageFormat in validateValues.
		reservedNameMsg = "Reservation Name {0}";

	}

	/**
	 * Initialize the gui widgets with local specific values
	 * <p>
	 */
	private static void initLocalization() {
		String msg = null;
		Integer intObj = null;

		// Any throwable here stops the remaining lookups, so later strings keep their defaults.
		try {
			// panel size
			intObj = LocalizeUtils.getResInt(PackageResourceUtil.res, "DHCPv6ReservedAddrPropPane.ui.rootPaneWidth");

			// A missing resource yields null, which keeps the default.
			if (intObj != null) {
				rootPaneWidth = intObj.intValue();
			}

			intObj = LocalizeUtils.getResInt(PackageResourceUtil.res, "DHCPv6ReservedAddrPropPane.ui.rootPaneHeight");
			if (intObj != null) {
				rootPaneHeight = intObj.intValue();
			}

			// title
			msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.useDelegatedPrefixTxt");
			// The label keys use the shared "ui." prefix rather than the pane-specific prefix used
			// for the messages.
			if (msg != null) {
				useDelegatedPrefixLbl = msg;
			}

			msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.reservedIPLbl");
			if (msg != null) {
				reservedIPLbl = msg;
			}
			msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.reservedPrefixTxt");
			if (msg != null) {
				reservedPrefixLbl = msg;
			}

			msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.reservationNameLbl");
			if (msg != null) {
				reservationNameLbl = msg;
			}

			msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.duidLbl");
			if (msg != null) {
				duidLbl = msg;
			}

			// messages
			msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ReservedAddrPropPane.msg.reservedIPEmptyMsg.1");
			// The key for this message ends in ".1", like the keys for the next and the fourth
			// message below.
			if (msg != null) {
				reservedIPEmptyMsg = msg;
			}

			msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ReservedAddrPropPane.msg.enterValidReservedIPMsg.1");
			if (msg != null) {
				enterValidReservedIPMsg = msg;
			}

			msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ReservedAddrPropPane.msg.enterValidReservedPrefixMsg");
			if (msg != null) {
				enterValidReservedPrefixMsg = msg;
			}


			msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ReservedAddrPropPane.msg.reservedIpNotLinkAddrSiteAddrMsg.1");
			if (msg != null) {
				reservedIpNotLinkAddrSiteAddrMsg = msg;
			}
			
			msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ReservedAddrPropPane.msg.reservedIPStarts2002InvalidMsg");
			if (msg != null) {
				reservedIPStarts2002InvalidMsg = msg;
			}

			msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ReservedAddrPropPane.msg.reservedNameEmptyMsg");
			if (msg != null) {
				reservedNameEmptyMsg = msg;
			}

			msg = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ReservedAddrPropPane.msg.reservedNameMsg");
			// Replacement text must keep the {0} placeholder, or the helper's error detail will be
			// dropped from the message.
			if (msg != null) {
				reservedNameMsg = msg;
			}

		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

} // end of DHCPv6ReservedAddrPropPane
