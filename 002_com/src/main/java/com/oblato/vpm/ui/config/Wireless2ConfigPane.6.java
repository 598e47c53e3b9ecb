package com.oblato.vpm.ui.config;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.TrustedAPSettingsObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.IVirtualNetworkInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Settings pane for wireless mode, access points, guest, radio thresholds and trusted AP scanning.
 * Edits are made on the cloned objects below, and validateValues may replace the cloned VLAN and
 * bridge lists.
 */
public class Wireless2ConfigPane extends AbstractPropPane implements ConnectApplianceCallback {
	private static String enabledStateLbl;
	private static String disabledStateLbl;
	private static String configWirelessClientMsg;
	private static String configWirelessAccessPointsMsg;
	private static String notSupportBandModeMsg;
	private static String disableWirelessMsg;
	private static String fireClusterAAModeMsg;
	private static String fireClusterWirelessClientMsg;
	private static String removeUnusedBridgeInterfaceMsg;
	private static String removeUnusedVlanInterfaceMsg;
	private static String thresholdInvalidValueMsg;
	private static String rtsThresholdInvalidValueMsg;
	private static String duplicationWirelessNameMsg;

	private IPropertyManager propManager;

	private boolean hasDualWifi = false;
	private boolean isWifiNXPChipset = false;
	private boolean supportsWiFi6 = false;

	// backup of values
	private WirelessRadioSettingsObj clonedRadioObj = null;
	private TrustedAPSettingsObj clonedTrustedAPSettingsObj = null;
	private InterfaceObj clonedWirelessClientIntfObj = null; // wireless client mode
	private InterfaceObj clonedWirelessAccPt1IntfObj = null; // access point 1
	private InterfaceObj clonedWirelessAccPt2IntfObj = null; // access point 2
	private InterfaceObj clonedWirelessAccPt3IntfObj = null; // access point 3
	private InterfaceObj clonedWirelessGuestIntfObj = null; // wireless guest
	private ArrayList<VLANIfObj> clonedVlanList = null;
	private ArrayList<BridgeIfObj> clonedBridgeList = null;

	private JCheckBox ckbEnable = new JCheckBox(enableWirelessLbl);
	private JRadioButton rdbAccessPointMode = new JRadioButton(enableWirelessAccessPointModeLbl);
	private JRadioButton rdbWirelessClientMode = new JRadioButton(enableWirelessClientModeLbl);
	private JButton btnWirelessClientConfigure = new JButton(configureBtn);
	private JLabel lblAccessPointOne = new JLabel(accessPoint_1_Lbl);
	private JLabel lblAccessPointOneState = new JLabel("");
	private JButton btnAccessPointOneConfigure = new JButton(configureBtn);
	private JLabel lblAccessPointTwo = new JLabel(accessPoint_2_Lbl);
	private JLabel lblAccessPointTwoState = new JLabel("");
	private JButton btnAccessPointTwoConfigure = new JButton(configureBtn);
	private JLabel lblAccessPointThree = new JLabel(accessPoint_3_Lbl);
	private JLabel lblAccessPointThreeState = new JLabel("");
	private JButton btnAccessPointThreeConfigure = new JButton(configureBtn);
	private JLabel lblWirelessGuest = new JLabel(wirelessGuestLbl);
	private JLabel lblWirelessGuestState = new JLabel("");
	private JButton btnWirelessGuestConfigure = new JButton(configureBtn);
	private JComboBox cbxChannel = new JComboBox();
	private IntSpinner spnThreshold = new IntSpinner(2346, 256, 2346, 1);
	private IntSpinner spnRtsThreshold = new IntSpinner(2346, 256, 2346, 1);
	private JCheckBox ckbEnableAP = new JCheckBox(ckbEnableAPLbl);
	private JButton btnTrustedAPConfigure = new JButton(configureBtn);

	private boolean fireClusterEnabled = false;
	private boolean fireClusterAAModeEnabled = false;

	private boolean supportAP11v9 = false; // third access point supported

	/**
	 * Filled by validateValues with the interfaces whose names were compared.
	 */
	private ArrayList<InterfaceObj> newWirelessIntfs; // for validate unique intf name

	/**
	 * Collects the bridge-to interface of each enabled access point, skipping null or empty
	 * values. Duplicates are kept. AP3 counts only with supportAP11v9 on a non-NXP chipset.
	 */
	private ArrayList<String> getAllAccPointIntfUsed() {
		ArrayList<String> list = new ArrayList<String>();
		if (clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable()) {
			String bridgeTo = clonedWirelessAccPt1IntfObj.getWirelessIfObj().getBridgeToIf();
			if (bridgeTo != null && !bridgeTo.equals("")) {
				list.add(bridgeTo);
			}
		}
		if (clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable()) {
			String bridgeTo = clonedWirelessAccPt2IntfObj.getWirelessIfObj().getBridgeToIf();
			if (bridgeTo != null && !bridgeTo.equals("")) {
				list.add(bridgeTo);
			}
		}
		if (supportAP11v9 && !isWifiNXPChipset) {
			if (clonedWirelessAccPt3IntfObj.getWirelessIfObj().isEnable()) {
				String bridgeTo = clonedWirelessAccPt3IntfObj.getWirelessIfObj().getBridgeToIf();
				if (bridgeTo != null && !bridgeTo.equals("")) {
					list.add(bridgeTo);
				}
			}
		}
		return list;
	}

	/**
	 * enable/disable or some properties of components according to wireless mode
	 */
	private void guiComponentsState() {
		boolean enabled = ckbEnable.isSelected();
		// config client, accesspoint
		rdbAccessPointMode.setEnabled(enabled);
		rdbWirelessClientMode.setEnabled(enabled);
		btnWirelessClientConfigure.setEnabled(enabled);
		lblAccessPointOne.setEnabled(enabled);
		lblAccessPointOneState.setEnabled(enabled);
		btnAccessPointOneConfigure.setEnabled(enabled);
		lblAccessPointTwo.setEnabled(enabled);
		lblAccessPointTwoState.setEnabled(enabled);
		btnAccessPointTwoConfigure.setEnabled(enabled);
		lblAccessPointThree.setEnabled(enabled);
		lblAccessPointThreeState.setEnabled(enabled);
		btnAccessPointThreeConfigure.setEnabled(enabled);
		lblWirelessGuest.setEnabled(enabled);
		lblWirelessGuestState.setEnabled(enabled);
		btnWirelessGuestConfigure.setEnabled(enabled);

		// Trusted AP
		btnTrustedAPConfigure.setEnabled(enabled);

		// This runs after the blanket enable above and overrides it. In client mode only the
		// client configure button stays on. In access point mode it goes off.
		if (enabled) {
			if (rdbWirelessClientMode.isSelected()) {
				btnWirelessClientConfigure.setEnabled(true);

				lblAccessPointOne.setEnabled(false);
				lblAccessPointOneState.setEnabled(false);
				btnAccessPointOneConfigure.setEnabled(false);
				lblAccessPointTwo.setEnabled(false);
				lblAccessPointTwoState.setEnabled(false);
				btnAccessPointTwoConfigure.setEnabled(false);
				lblAccessPointThree.setEnabled(false);
				lblAccessPointThreeState.setEnabled(false);
				btnAccessPointThreeConfigure.setEnabled(false);
				lblWirelessGuest.setEnabled(false);
				lblWirelessGuestState.setEnabled(false);
				btnWirelessGuestConfigure.setEnabled(false);

			} else {
				btnWirelessClientConfigure.setEnabled(false);
			}
		}
		// The trusted AP button depends only on its own check box, even when wireless is off.
		if (ckbEnableAP.isSelected()) {
			btnTrustedAPConfigure.setEnabled(true);
		} else {
			btnTrustedAPConfigure.setEnabled(false);
		}
		// Runs last so the state labels match the selection just applied.
		displayStates();
	}

	private void displayStates() {
		if (ckbEnable.isSelected() && !rdbWirelessClientMode.isSelected()) {
			// In dual Wi-Fi mode this step changes data as well as labels. Each internal bridge's
			// access point (index 0 to 2) is enabled exactly when the bridge supports a 2.4G or 5G
			// radio. Any other index is ignored. The labels below then show the result.
			if (hasDualWifi) {
				// enable each access point of an internal bridge when the bridge supports a 2.4G or 5G radio
				if (clonedBridgeList != null && clonedBridgeList.size() > 0) {
					for (int i = 0; i < clonedBridgeList.size(); i++) {
						BridgeIfObj bridge = clonedBridgeList.get(i);
						if (bridge.getApInternal()) {
							int apIndex = ConfigUtils.getAccessPointIndexByApBridgeMemberList(bridge);
							boolean supportsDualWifi24gRadio = ConfigUtils.bridgeSupportDualWifi24gRadio(bridge);
							boolean supportsDualWifi5gRadio = ConfigUtils.bridgeSupportDualWifi5gRadio(bridge);
							WirelessIfObj wirelessIfObj = null;
							if (apIndex == 0) {
								wirelessIfObj = clonedWirelessAccPt1IntfObj.getWirelessIfObj();
							} else if (apIndex == 1) {
								wirelessIfObj = clonedWirelessAccPt2IntfObj.getWirelessIfObj();
							} else if (apIndex == 2) {
								wirelessIfObj = clonedWirelessAccPt3IntfObj.getWirelessIfObj();
							}
							if (wirelessIfObj != null) {
								wirelessIfObj.setEnabled(supportsDualWifi24gRadio || supportsDualWifi5gRadio);
							}
						}
					}
				}
			}
			String accessPoint1Status = disabledStateLbl;
			WirelessIfObj accessPoint1WirelessIfObj = clonedWirelessAccPt1IntfObj.getWirelessIfObj();
			if (accessPoint1WirelessIfObj != null && accessPoint1WirelessIfObj.isEnable()) {
				accessPoint1Status = enabledStateLbl;
			}
			lblAccessPointOneState.setText(accessPoint1Status);

			String accessPoint2Status = disabledStateLbl;
			WirelessIfObj accessPoint2WirelessIfObj = clonedWirelessAccPt2IntfObj.getWirelessIfObj();
			if (accessPoint2WirelessIfObj != null && accessPoint2WirelessIfObj.isEnable()) {
				accessPoint2Status = enabledStateLbl;
			}
			lblAccessPointTwoState.setText(accessPoint2Status);

			if (!isWifiNXPChipset) {
				String accessPoint3Status = disabledStateLbl;
				WirelessIfObj accessPoint3WirelessIfObj = getWirelessAP3InterfaceObj().getWirelessIfObj();
				if (accessPoint3WirelessIfObj != null && accessPoint3WirelessIfObj.isEnable()) {
					accessPoint3Status = enabledStateLbl;
				}
				// The third access point's state goes to the AP3 label when supportAP11v9 is set,
				// otherwise to the guest label. On NXP chipsets neither label is updated here.
				if (supportAP11v9) {
					lblAccessPointThreeState.setText(accessPoint3Status);
				} else {
					lblWirelessGuestState.setText(accessPoint3Status);
				}
			}

		} else {
			// When wireless is off or in client mode, every label reads disabled whatever the
			// stored flags say.
			lblAccessPointOneState.setText(disabledStateLbl);
			lblAccessPointTwoState.setText(disabledStateLbl);
			lblAccessPointThreeState.setText(disabledStateLbl);
			lblWirelessGuestState.setText(disabledStateLbl);
		}
	}

	/**
	 * Checks run in order and stop at the first failure, which shows one error dialog and returns
	 * false.
	 */
	private boolean validateValues() {
		if (ckbEnable.isSelected() && fireClusterAAModeEnabled) {
			UtilDialog.error(getTopLevelAncestor(), fireClusterAAModeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		if (rdbWirelessClientMode.isSelected() && fireClusterEnabled) {
			UtilDialog.error(getTopLevelAncestor(), fireClusterWirelessClientMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		// A trusted AP scan type of 0 is rejected while both wireless and trusted AP are enabled.
		if (clonedTrustedAPSettingsObj.getScanType() == 0 && ckbEnable.isSelected() && ckbEnableAP.isSelected()) {
			UtilDialog.error(getTopLevelAncestor(), disableWirelessMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		// no band mode available for the selected country
		if (cbxChannel.getModel().getSize() <= 1 && !supportsWiFi6 &&
				clonedRadioObj.getCountryCode() > 0) {
			// One channel entry or fewer counts as no band mode. Wi-Fi 6 models and country code 0
			// skip this check.
			UtilDialog.error(getTopLevelAncestor(), notSupportBandModeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		// Turning wireless off is blocked if the client is still needed, or if an enabled access
		// point is used by hotspot or mobile security.
		if (!ckbEnable.isSelected()) {
			String vpnMsg = ConfigUtils.canDisableWirelessClient(propManager);
			if (vpnMsg != null) {
				UtilDialog.error(getTopLevelAncestor(), vpnMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			if (!validateHotspotInterface(clonedWirelessAccPt1IntfObj)) {
				ConfigUtils.warnUsedByHotspot(propManager, getTopLevelAncestor(), clonedWirelessAccPt1IntfObj.getName());
				return false;
			}
			if (!validateHotspotInterface(clonedWirelessAccPt2IntfObj)) {
				ConfigUtils.warnUsedByHotspot(propManager, getTopLevelAncestor(), clonedWirelessAccPt2IntfObj.getName());
				return false;
			}
			if (!validateMobileSecurityInterface(clonedWirelessAccPt1IntfObj)) {
				ConfigUtils.warnUsedByMobileSecurity(propManager, getTopLevelAncestor(), clonedWirelessAccPt1IntfObj.getName());
				return false;
			}
			if (!validateMobileSecurityInterface(clonedWirelessAccPt2IntfObj)) {
				ConfigUtils.warnUsedByMobileSecurity(propManager, getTopLevelAncestor(), clonedWirelessAccPt2IntfObj.getName());
				return false;
			}

			if (supportAP11v9) {
				if (!isWifiNXPChipset) {
					if (!validateHotspotInterface(clonedWirelessAccPt3IntfObj)) {
						ConfigUtils.warnUsedByHotspot(propManager, getTopLevelAncestor(), clonedWirelessAccPt3IntfObj.getName());
						return false;
					}
					if (!validateMobileSecurityInterface(clonedWirelessAccPt3IntfObj)) {
						ConfigUtils.warnUsedByMobileSecurity(propManager, getTopLevelAncestor(), clonedWirelessAccPt3IntfObj.getName());
						return false;
					}
				}
			} else {
				// Without a third access point, only the guest interface's hotspot use is checked.
				if (!validateHotspotInterface(clonedWirelessGuestIntfObj)) {
					ConfigUtils.warnUsedByHotspot(propManager, getTopLevelAncestor(), clonedWirelessGuestIntfObj.getName());
					return false;
				}
			}
		} else {
			// Access point mode also leaves client mode, so the same client check applies.
			if (!rdbWirelessClientMode.isSelected()) {
				String vpnMsg = ConfigUtils.canDisableWirelessClient(propManager);
				if (vpnMsg != null) {
					UtilDialog.error(getTopLevelAncestor(), vpnMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}

			// Client mode requires the client interface to be configured and enabled. Focus moves
			// to its configure button.
			if (rdbWirelessClientMode.isSelected() && !clonedWirelessClientIntfObj.getWirelessIfObj().isEnable()) {
				UtilDialog.error(getTopLevelAncestor(), configWirelessClientMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				btnWirelessClientConfigure.requestFocusInWindow();
				return false;
			}
			InterfaceObj accessPoint3IntfObj = getWirelessAP3InterfaceObj();
			// Access point mode needs at least one of the three access points enabled.
			if (rdbAccessPointMode.isSelected() && !clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable() && !clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable() && !accessPoint3IntfObj.getWirelessIfObj().isEnable()) {
				UtilDialog.error(getTopLevelAncestor(), configWirelessAccessPointsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}

		// Everything from here to the end, including the threshold and duplicate-name checks, runs
		// only when supportAP11v9 is set. Otherwise the method returns true once the earlier
		// checks pass.
		if (supportAP11v9) {
			// remove the access points from the Bridge/VLAN members when wireless is disabled or in client mode
			ArrayList<VLANIfObj> newVlanList = clonedVlanList;
			ArrayList<BridgeIfObj> newBridgeList = clonedBridgeList;

			WirelessIfObj[] wifiIfArr = null;
			if (isWifiNXPChipset) {
				wifiIfArr = new WirelessIfObj[] { clonedWirelessAccPt1IntfObj.getWirelessIfObj(), clonedWirelessAccPt2IntfObj.getWirelessIfObj() };
			} else {
				wifiIfArr = new WirelessIfObj[] { clonedWirelessAccPt1IntfObj.getWirelessIfObj(), clonedWirelessAccPt2IntfObj.getWirelessIfObj(), clonedWirelessAccPt3IntfObj.getWirelessIfObj() };
			}

			if (!ckbEnable.isSelected() || rdbWirelessClientMode.isSelected()) {
				// Members are removed from copies, so declining either removal prompt below leaves
				// the working lists unchanged.
				newVlanList = VLANIfObj.cloneVLANList(clonedVlanList);
				newBridgeList = BridgeIfObj.cloneBridgeList(clonedBridgeList);
				for (WirelessIfObj wifiIntf : wifiIfArr) {
					// The interface's property decides which lists it is removed from. It is
					// removed by device name from every VLAN or every bridge.
					String ifProp = wifiIntf.getIfProp();
					if (ConfigConst.IF_PROP_VLAN.equals(ifProp)) {
						for (VLANIfObj vlanObj : newVlanList) {
							vlanObj.removeMemberByIfDevName(wifiIntf.getIfDevName());
						}
					} else if (ConfigConst.IF_PROP_BRIDGE.equals(ifProp)) {
						for (BridgeIfObj br : newBridgeList) {
							br.removeMemberByIfDevName(wifiIntf.getIfDevName());
						}
					}
				}
			}

			// remove unused bridge interface automatically if any.
			if (!removeUnusedVirtualInterface(newBridgeList, removeUnusedBridgeInterfaceMsg)) {
				return false;
			}
			// remove unused vlan interface automatically if any.
			if (!removeUnusedVirtualInterface(newVlanList, removeUnusedVlanInterfaceMsg)) {
				return false;
			}

			// keep the updated vlan/bridge lists
			this.clonedVlanList = newVlanList;
			this.clonedBridgeList = newBridgeList;

			// A non-null result is treated as error text and formatted into the message.
			String message = spnThreshold.containValidValue();
			if (message != null) {
				Object[] objArgs = new Object[] { message };
				String formatMessage = MessageFormat.format(thresholdInvalidValueMsg, objArgs);

				// show message and return
				UtilDialog.error(getTopLevelAncestor(), formatMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				spnThreshold.requestFocusInWindow();
				return false;
			}
			message = spnRtsThreshold.containValidValue();
			if (message != null) {
				Object[] objArgs = new Object[] { message };
				String formatMessage = MessageFormat.format(rtsThresholdInvalidValueMsg, objArgs);

				// show message and return
				UtilDialog.error(getTopLevelAncestor(), formatMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				spnRtsThreshold.requestFocusInWindow();
				return false;
			}
			// check whether exist the same interface name
			newWirelessIntfs = new ArrayList<InterfaceObj>();
			newWirelessIntfs.add(clonedWirelessClientIntfObj);
			newWirelessIntfs.add(clonedWirelessAccPt1IntfObj);
			newWirelessIntfs.add(clonedWirelessAccPt2IntfObj);
			if (!isWifiNXPChipset) {
				newWirelessIntfs.add(clonedWirelessAccPt3IntfObj);
			}
			for (int i = 0; i < newWirelessIntfs.size(); i++) {
				InterfaceObj intf1 = newWirelessIntfs.get(i);
				for (int j = i + 1; j < newWirelessIntfs.size(); j++) {
					InterfaceObj intf2 = newWirelessIntfs.get(j);
					if (intf1.getName().equals(intf2.getName())) {
						Object[] objArgs = new Object[] { intf2.getName() };
						String formatMsg = MessageFormat.format(duplicationWirelessNameMsg, objArgs);

						UtilDialog.error(getTopLevelAncestor(), formatMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Any list of IVirtualNetworkInterface items works here. Entries with zero members are named
	 * in one prompt, for example "br1, br2". A return of 0 counts as yes and removes them all. Any
	 * other answer returns false and removes nothing. A list with no such entries returns true
	 * without a prompt.
	 */
	protected boolean removeUnusedVirtualInterface(ArrayList intfList, String errorMsg) {
		String intfName = null;
		List<IVirtualNetworkInterface> unusedIntfList = new ArrayList<IVirtualNetworkInterface>();
		for (int i = 0; i < intfList.size(); i++) {
			IVirtualNetworkInterface intf = (IVirtualNetworkInterface) intfList.get(i);
			if (intf.getMemberCount() == 0) {
				unusedIntfList.add(intf);
				if (intfName == null) {
					intfName = intf.getName();
				} else {
					intfName += ", " + intf.getName();
				}
			}
		}
		if (intfName != null) {// remove the unused interface that getMemberCount is 0.
			String message = MessageFormat.format(errorMsg, intfName);
			int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
			if (ret != 0) {
				return false;
			}
			intfList.removeAll(unusedIntfList);
		}
		return true;
	}

	/**
	 * Same prompt as above, but nothing is removed. A null list returns true, and every entry must
	 * have a bridge object.
	 */
	protected boolean removeUnusedVlanBridgeInterface(ArrayList<InterfaceObj> intfList, String errorMsg) {
		if (intfList != null) {// ask about the interfaces whose getMemberCount is 0.
			String intfName = null;
			for (InterfaceObj intf : intfList) {
				if (intf.getBridgeIfObj().getMemberCount() == 0) {
					if (intfName == null) {
						intfName = intf.getName();
					} else {
						intfName += ", " + intf.getName();
					}
				}
			}
			if (intfName != null) {
				String message = MessageFormat.format(errorMsg, intfName);
				int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
				if (ret != 0) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * check whether one access point is used as hotspot interface.
	 */
	private boolean validateHotspotInterface(InterfaceObj accPointIntfObj) {
		// A missing interface or wireless part counts as not in use.
		if (accPointIntfObj == null || accPointIntfObj.getWirelessIfObj() == null) {
			return true;
		}
		// Only an enabled access point can block. The hotspot lookup uses the device name.
		if (accPointIntfObj.getWirelessIfObj().isEnable() && ConfigUtils.isUsedAsHotspotInterface(propManager, accPointIntfObj.getWirelessIfObj().getIfDevName())) {
			return false;
		}
		return true;
	}

	// check whether one access point is used as mobile security interface
	private boolean validateMobileSecurityInterface(InterfaceObj accPointIntfObj) {
		if (accPointIntfObj == null || accPointIntfObj.getWirelessIfObj() == null) {
			return true;
		}
		// The mobile security lookup uses the interface name, not the device name.
		if (accPointIntfObj.getWirelessIfObj().isEnable() && ConfigUtils.isUsedAsMobileSecurityInterface(propManager, accPointIntfObj.getName())) {
			return false;
		}
		return true;
	}
}
