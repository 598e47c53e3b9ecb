package com.oblato.vpm.ui.config;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrustedAPSettingsObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

/*
 * <p>
 * 		Variables beginning with cloned* are copies of the original objects.
 * If the wireless card is NXP chipset based, then ap3 is omitted.
 * If the appliance supports dual wifi, there are two wireless radio objects.
 * <p>
 */
public class Wireless2ConfigPane extends AbstractPropPane  implements ConnectApplianceCallback {
	static Logger logger = Logger.getLogger(Wireless2ConfigPane.class);
	private static String channelAutoLbl;
	private static String wirelessMode802_11bLbl;
	private static String wirelessMode802_11gbLbl;
	private static String wirelessMode802_11ngbLbl;
	private static String wirelessMode802_11aLbl;
	private static String wirelessMode802_11anLbl;
	private static String wirelessMode802_11ngLbl;
	private static String wirelessMode802_11nLbl;
	private static String wirelessMode802_11acLbl;
	private static String wirelessMode802_11axLbl;

	private static String channelHtMode20MHzText;
	private static String channelHtMode40MHzText;
	private static String channelHtMode80MHzText;
	private static String extensionChannelLowerText;
	private static String extensionChannelUpperText;

	private static String wirelessMode802_11nacLbl;

	/**
	 * These arrays copy the static label values when the pane is constructed, so the labels must
	 * be assigned before any instance exists; otherwise the arrays hold nulls.
	 */
	private String[] modes_2g = new String[] { wirelessMode802_11ngbLbl,
			wirelessMode802_11gbLbl, wirelessMode802_11ngLbl,
			wirelessMode802_11bLbl };

	private String[] modes_5g = new String[] { wirelessMode802_11anLbl,
			wirelessMode802_11aLbl };

	private String[] modes_5g_ht_mode = new String[] { wirelessMode802_11anLbl,
			wirelessMode802_11aLbl, wirelessMode802_11nacLbl };

	private String[] modes_2g_wifi6 = new String[] {
			wirelessMode802_11nLbl, wirelessMode802_11axLbl };

	private IPropertyManager propManager;

	private boolean hasDualWifi = false;
	private boolean isWifiNXPChipset = false;
	private boolean supportsWiFi6 = false;

	private WirelessRadioSettingsObj clonedRadioObj = null;
	private WirelessRadioSettingsObj clonedDualWifi5gRadioObj = null;

	private TrustedAPSettingsObj clonedTrustedAPSettingsObj = null;

	private InterfaceObj clonedWirelessClientIntfObj = null;
	private InterfaceObj clonedWirelessAccPt1IntfObj = null;
	private InterfaceObj clonedWirelessAccPt2IntfObj = null;
	private InterfaceObj clonedWirelessAccPt3IntfObj = null;
	private SystemParamsObj clonedSystemParamsObj;

	private String[] curModeList = null;

	private void populateRadioSettings() {

		lblCountryVal.setText(clonedRadioObj.getCountryName());

		if (clonedRadioObj.getBand().equals("5")) {
			rdb5GHz.setSelected(true);
			if (ModelInfo.isSupportsWirelessAcMode(clonedSystemParamsObj.getForModel())) {
				// This is an identity check, not a content check. The combo model is replaced only
				// when a different array is due, so an unchanged 5 GHz list keeps its model.
				if (curModeList != modes_5g_ht_mode) {
					curModeList = modes_5g_ht_mode;
					cbxWirelessMode.setModel(new DefaultComboBoxModel<String>(curModeList));
				}
			} else {
				if (curModeList != modes_5g) {
					curModeList = modes_5g;
					cbxWirelessMode.setModel(new DefaultComboBoxModel<String>(curModeList));
				}
			}
		} else {
			rdb2GHz.setSelected(true);
			if (supportsWiFi6) {
				curModeList = modes_2g_wifi6;
			} else if (is114Mode) {
				curModeList = modes_2g;
			} else {
				// The list is copied into an ArrayList because the list from Arrays.asList is
				// fixed-size and its remove would throw. Without 114 mode, 802.11ng is dropped
				// from the 2.4 GHz choices.
				ArrayList<String> newListForOldBox = new ArrayList<>(
						Arrays.asList(modes_2g));
				newListForOldBox.remove(wirelessMode802_11ngLbl);
				curModeList = newListForOldBox.toArray(new String[] {});
			}
			cbxWirelessMode.setModel(new DefaultComboBoxModel<String>(
					curModeList));
		}

		int mode = clonedRadioObj.getMode();

		String wlmode = getNameByMode(propManager, mode);

		// A stored mode of 0 or an unknown mode selects the first entry of the list now shown.
		if (wlmode == null) {
			wlmode = curModeList[0];
		}

		try {
			cbxWirelessMode.setSelectedItem(wlmode);
		} catch (Throwable t) {
			if (cbxWirelessMode.getModel().getSize() > 0)
				cbxWirelessMode.setSelectedIndex(0);
		}

		// The mode must already be selected here, because the stored channel is picked only after
		// this call.
		changeChannelByWirelessMode();

		if (!ConfigUtils.isBelowVersion119(propManager)) {
			spnThreshold.setValue(clonedRadioObj.getThreshold());
			spnRtsThreshold.setValue(clonedRadioObj.getRtsThreshold());
		}

		try {
			cbxChannel.setSelectedItem(String.valueOf(clonedRadioObj
					.getChannel()));
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		if (!ConfigUtils.isBelowVersion119(propManager)) {
			// This runs before the width, extension channel and TX power boxes are set from the
			// stored values.
			wirelessHtModeChange();

			String channelWidth = getNameByHtMode(clonedRadioObj
					.getChannelWidth());
			// A null extension channel or TX power is shown as 0. For the extension channel, 0
			// means the lower channel.
			int extensionChannel = 0;
			if (clonedRadioObj.getExtensionChannel() != null)
				extensionChannel = clonedRadioObj.getExtensionChannel();
			String extensionChannelName = getNameByExtensionChannel(extensionChannel);
			int txPower = 0;
			if (clonedRadioObj.getTXPower() != null)
				txPower = clonedRadioObj.getTXPower();

			try {
				cbxChannelHtMode.setSelectedItem(channelWidth);
				cbxExtensionChannel.setSelectedItem(extensionChannelName);
				cbxTxpower.setSelectedItem(String.valueOf(txPower));
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
		}

		if (!ConfigUtils.isBelowVersion120(propManager)) {
			// A null mitigation flag is shown as unchecked.
			ckbEnableWpaVulnerabilityMitigation
					.setSelected(clonedRadioObj.getVulnerabilityMitigationeEnabled() != null ? clonedRadioObj
							.getVulnerabilityMitigationeEnabled() : false);
		}

		if (hasDualWifi) {
			int wlmode1 = clonedDualWifi5gRadioObj.getMode();

			String wlmode11 = getNameByMode(propManager, wlmode1);

			if (wlmode11 == null) {
				// When the second radio's mode is 0 or unknown, the first entry of
				// modes_5g_ht_mode is used whatever the model.
				wlmode11 = modes_5g_ht_mode[0];
			}

			try {
				cbxWirelessMode5g.setSelectedItem(wlmode11);
			} catch (Throwable t) {
				if (cbxWirelessMode5g.getModel().getSize() > 0)
					cbxWirelessMode5g.setSelectedIndex(0);
			}

			changeDualWifi5gChannelByWirelessMode();

			spnThreshold5g.setValue(clonedDualWifi5gRadioObj.getThreshold());
			spnRtsThreshold5g.setValue(clonedDualWifi5gRadioObj
					.getRtsThreshold());

			try {
				cbxChannel5g.setSelectedItem(String
						.valueOf(clonedDualWifi5gRadioObj.getChannel()));
				// This runs inside the try, after the 5 GHz channel is selected, so it is skipped
				// if that selection throws.
				wirelessDualWifi5gHtModeChange();
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}

			String channelWidth = getNameByHtMode(clonedDualWifi5gRadioObj
					.getChannelWidth());
			int extensionChannel = 0;
			if (clonedDualWifi5gRadioObj.getExtensionChannel() != null)
				extensionChannel = clonedDualWifi5gRadioObj
						.getExtensionChannel();
			String extensionChannelName = getNameByExtensionChannel(extensionChannel);
			int txPower = 0;
			if (clonedDualWifi5gRadioObj.getTXPower() != null)
				txPower = clonedDualWifi5gRadioObj.getTXPower();

			try {

				cbxChannelHtMode5g.setSelectedItem(channelWidth);
				cbxExtensionChannel5g.setSelectedItem(extensionChannelName);
				cbxTxpower5g.setSelectedItem(String.valueOf(txPower));
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
		}
	}

	/**
	 * Use the GUI components to assign values to the clone* objects.
	 */
	private void syncValues() {
		syncRadioSettings();
		if (!ckbEnableAP.isSelected()){
			clonedTrustedAPSettingsObj.setEnabled(false);
		}else{
			clonedTrustedAPSettingsObj.setEnabled(true);
		}

		// This is fetched even on NXP chipsets, but it is only dereferenced when AP3 exists.
		InterfaceObj ap3IntfObj = getWirelessAP3InterfaceObj();

		// With wireless off, the client and every access point are disabled. AP3 is skipped on NXP
		// chipsets.
		if (!ckbEnable.isSelected()) {
			clonedWirelessClientIntfObj.getWirelessIfObj().setEnabled(false);
			clonedWirelessAccPt1IntfObj.getWirelessIfObj().setEnabled(false);
			clonedWirelessAccPt2IntfObj.getWirelessIfObj().setEnabled(false);
			if (!isWifiNXPChipset){
				ap3IntfObj.getWirelessIfObj().setEnabled(false);
			}

			if (supportAP11v9) {
				clonedWirelessAccPt1IntfObj.getWirelessIfObj().setIfProp(
						ConfigConst.IF_PROP_DISABLED);
				clonedWirelessAccPt2IntfObj.getWirelessIfObj().setIfProp(
						ConfigConst.IF_PROP_DISABLED);
				if (!isWifiNXPChipset){
					clonedWirelessAccPt3IntfObj.getWirelessIfObj().setIfProp(
							ConfigConst.IF_PROP_DISABLED);
				}
			}

			// The client interface also gets IF_PROP_DISABLED, whether or not supportAP11v9 is
			// set.
			InterfaceObj wirelessClientIntfObj = clonedWirelessClientIntfObj;

			// disable the client interface as well
			wirelessClientIntfObj.getWirelessIfObj().setIfProp(
					ConfigConst.IF_PROP_DISABLED);

		} else {
			// Client mode and access point mode exclude each other. Client mode disables the
			// access points, and otherwise the client is disabled. The client's own enabled flag
			// is left as it is in client mode.
			if (rdbWirelessClientMode.isSelected()) {

				clonedWirelessAccPt1IntfObj.getWirelessIfObj().setEnabled(
						false);
				clonedWirelessAccPt2IntfObj.getWirelessIfObj().setEnabled(
						false);
				if (!isWifiNXPChipset){
					ap3IntfObj.getWirelessIfObj().setEnabled(false);
				}

				if (supportAP11v9) {
					clonedWirelessAccPt1IntfObj.getWirelessIfObj().setIfProp(
							ConfigConst.IF_PROP_DISABLED);
					clonedWirelessAccPt2IntfObj.getWirelessIfObj().setIfProp(
							ConfigConst.IF_PROP_DISABLED);
					if (!isWifiNXPChipset){
						clonedWirelessAccPt3IntfObj.getWirelessIfObj().setIfProp(
								ConfigConst.IF_PROP_DISABLED);
					}
				}
			} else {
				clonedWirelessClientIntfObj.getWirelessIfObj().setEnabled(false);

			}
		}
	}

	/**
	 * Use the GUI components to assign values to the clonedRadioObj
	 * property.
	 *
	 * @see #syncValues()
	 */
	private void syncRadioSettings() {
	    // A negative country code is replaced with 0 before saving.
	    if(clonedRadioObj.getCountryCode()<0){
			//set a default country code
		    clonedRadioObj.setCountryCode(0);
		}
		if (rdb5GHz.isSelected()) {
			clonedRadioObj.setBand("5");
		} else {
			clonedRadioObj.setBand("2.4");
		}
		String wlmode = (String) cbxWirelessMode.getSelectedItem();
		int mode = 0;

		// An unmatched label gives 0, which is replaced by 6 (802.11an) on 5 GHz or 4 on 2.4 GHz,
		// so the radio never saves mode 0.
		if (rdb5GHz.isSelected()) {
			mode = getModeByName(wlmode, true);
			if (mode == 0)
				mode = 6;
		} else {
			mode = getModeByName(wlmode, false);
			if (mode == 0)
				mode = 4;
		}

		clonedRadioObj.setMode(mode);

		// On versions below 119 the thresholds are stored as null instead of spinner values.
		if (!ConfigUtils.isBelowVersion119(propManager)) {
			clonedRadioObj.setThreshold(((Integer) spnThreshold.getValue()).intValue());
			clonedRadioObj.setRtsThreshold(((Integer) spnRtsThreshold
					.getValue()).intValue());
		} else {
			clonedRadioObj.setThreshold(null);
			clonedRadioObj.setRtsThreshold(null);
		}

		if (!ConfigUtils.isBelowVersion120(propManager)) {
			clonedRadioObj
					.setVulnerabilityMitigationeEnabled(ckbEnableWpaVulnerabilityMitigation
							.isSelected());
		}

		// A null or Auto channel is saved as 0. A label that fails to parse as an integer is
		// logged and also saved as 0.
		try {
			String channel = (String) cbxChannel.getSelectedItem();
			if (channel == null || channel.equals(channelAutoLbl)) {
				clonedRadioObj.setChannel(0);
			} else {
				clonedRadioObj.setChannel(Integer.valueOf(channel));
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			clonedRadioObj.setChannel(0);
		}

		if (!ConfigUtils.isBelowVersion119(propManager)) {
			String channelWidth = (String) cbxChannelHtMode.getSelectedItem();

			String tempStr = (String) cbxExtensionChannel.getSelectedItem();

			clonedRadioObj.setChannelWidth(getHtModebyName(channelWidth));
			clonedRadioObj.setExtensionChannel(getExtChannelByName(tempStr));

			// The variable is reused here for the TX power label. Auto or null is saved as 0.
			channelWidth = (String) cbxTxpower.getSelectedItem();
			if (channelWidth == null || channelWidth.equals(channelAutoLbl)) {
				clonedRadioObj.setTXPower(0);
			} else {
				clonedRadioObj.setTXPower(Integer.valueOf(channelWidth));
			}
		}

		if (hasDualWifi) {
			// The second radio is always saved on the 5 GHz band.
			clonedDualWifi5gRadioObj.setBand("5");

			mode = getModeByName((String) cbxWirelessMode5g.getSelectedItem(),
					true);
			if (mode == 0)
				mode = 6;

			clonedDualWifi5gRadioObj.setMode(mode);

			clonedDualWifi5gRadioObj.setThreshold(((Integer) spnThreshold5g
					.getValue()).intValue());
			clonedDualWifi5gRadioObj.setRtsThreshold(((Integer) spnRtsThreshold5g
					.getValue()).intValue());

			// Both radios take their mitigation flag from the single shared checkbox. For the
			// second radio this is not gated by version.
			clonedDualWifi5gRadioObj
					.setVulnerabilityMitigationeEnabled(ckbEnableWpaVulnerabilityMitigation
							.isSelected());

			try {
				String channel = (String) cbxChannel5g.getSelectedItem();
				if (channel == null || channel.equals(channelAutoLbl)) {
					clonedDualWifi5gRadioObj.setChannel(0);
				} else {
					clonedDualWifi5gRadioObj.setChannel(Integer
							.valueOf(channel));
				}
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
				clonedDualWifi5gRadioObj.setChannel(0);
			}

			String channelWidth = (String) cbxChannelHtMode5g.getSelectedItem();

			String tempStr = (String) cbxExtensionChannel5g.getSelectedItem();

			clonedDualWifi5gRadioObj.setChannelWidth(getHtModebyName(channelWidth));
			clonedDualWifi5gRadioObj.setExtensionChannel(getExtChannelByName(tempStr));

			channelWidth = (String) cbxTxpower5g.getSelectedItem();
			if (channelWidth == null || channelWidth.equals(channelAutoLbl)) {
				clonedDualWifi5gRadioObj.setTXPower(0);
			} else {
				clonedDualWifi5gRadioObj.setTXPower(Integer.valueOf(channelWidth));
			}
		}
	}

	/**
	 * Width codes are 0 for 20 MHz, 1 for 40 MHz and 2 for 80 MHz. Any other code gives null.
	 */
	public static String getNameByHtMode (int HtMode){
		switch(HtMode){
		case 0:
			return channelHtMode20MHzText;
		case 1:
			return channelHtMode40MHzText;
		case 2:
			return channelHtMode80MHzText;
		}

		return null;
	}

	/**
	 * Any name other than 40 or 80 MHz, null included, gives 0, which is 20 MHz.
	 */
	public static int getHtModebyName (String modeName){
		if (channelHtMode40MHzText.equals(modeName))
			return 1;
		if (channelHtMode80MHzText.equals(modeName))
			return 2;

		return 0;
	}

	/**
	 * Code 0 means lower and 1 means upper. Any other code gives null.
	 */
	public static String getNameByExtensionChannel(int extChannel) {
		switch (extChannel) {
		case 0:
			return extensionChannelLowerText;
		case 1:
			return extensionChannelUpperText;
		}

		return null;
	}

	/**
	 * Only the upper label gives 1. Anything else, null included, is saved as 0, the lower
	 * channel.
	 */
	public static int getExtChannelByName(String extChannelName) {
		if (extensionChannelUpperText.equals(extChannelName))
			return 1;

		return 0;
	}

	/**
	 * This reads system-parameters on every call. Modes 4 and 8 get different labels depending on
	 * WiFi 6 support, for example 4 becomes 802.11n on a WiFi 6 model and 802.11ngb otherwise.
	 * Mode 0 and unknown modes give null.
	 */
	public static String getNameByMode(IPropertyManager propManager, int mode) {

		SystemParamsObj systemParamsObj = (SystemParamsObj) propManager
				.getProp("system-parameters", "");

		boolean supportsWiFi6 = ModelInfo.supportsWiFi6(systemParamsObj
				.getForModel());
		switch (mode) {
		case 0:
			return null;
		case 2:
			return wirelessMode802_11gbLbl;
		case 3:
			return wirelessMode802_11bLbl;
		case 4:
			if (supportsWiFi6) {
				return wirelessMode802_11nLbl;
			} else {
				return wirelessMode802_11ngbLbl;
			}
		case 5:
			return wirelessMode802_11aLbl;
		case 6:
			return wirelessMode802_11anLbl;
		case 7:
			return wirelessMode802_11ngLbl;
		case 8:
			if (supportsWiFi6) {
				return wirelessMode802_11acLbl;
			} else {
				return wirelessMode802_11nacLbl;
			}

		case 9:
			//AX on the 2.4g radio
			return wirelessMode802_11axLbl;
		case 10:
			//AX on the 5g radio
			return wirelessMode802_11axLbl;
		default:
			return null;
		}
	}

	/**
	 * The mapping is not one-to-one. The n and ngb labels both give 4, and the ac and nac labels
	 * both give 8. AX gives 10 on the 5 GHz radio and 9 otherwise, so callers must pass the band.
	 * An unmatched name gives 0, which callers replace with a band default.
	 */
	public static int getModeByName(String modeName, boolean is5g) {
		if (wirelessMode802_11gbLbl.equals(modeName))
			return 2;

		if (wirelessMode802_11bLbl.equals(modeName))
			return 3;

		if (wirelessMode802_11ngbLbl.equals(modeName))
			return 4;

		if (wirelessMode802_11aLbl.equals(modeName))
			return 5;

		if (wirelessMode802_11anLbl.equals(modeName)) {
			return 6;
		}

		if (wirelessMode802_11ngLbl.equals(modeName)) {
			return 7;
		}

		if (wirelessMode802_11nacLbl.equals(modeName)) {
			return 8;
		}

		if (wirelessMode802_11nLbl.equals(modeName)) {
			return 4;
		}

		if (wirelessMode802_11acLbl.equals(modeName)) {
			return 8;
		}

		if (wirelessMode802_11axLbl.equals(modeName)) {
			if (is5g) {
				return 10;
			}
			return 9;
		}

		return 0;
	}

	/**
	 * Maps the selected index of the wireless mode box to a mode number.
	 */
	private int curWirelessMode() {
		// The mode follows the box position only. On 5 GHz, positions 0 and 1 match modes_5g (6,
		// 5). On 2.4 GHz, positions 0, 1 and 2 give 4, 2 and 3, which matches modes_2g with the ng
		// entry removed. Any other index falls back to 6 or 4.
		int selectedIndex = cbxWirelessMode.getSelectedIndex();
		int mode;

		if (rdb5GHz.isSelected()) {
			if (selectedIndex == 0)
				mode = 6;
			else if (selectedIndex == 1)
				mode = 5;
			else
				mode = 6;
		} else if (selectedIndex == 0) {
			mode = 4;
		} else if (selectedIndex == 1) {
			mode = 2;
		} else if (selectedIndex == 2) {
			mode = 3;
		} else {
			mode = 4;
		}

		return mode;
	}

	/**
	 * Only enabled access points with a non-empty SSID are listed, in AP1, AP2, AP3 order.
	 * Duplicates are kept, and AP3 is skipped on NXP chipsets.
	 */
	private ArrayList<String> getAllAccPointSSIDs() {
		ArrayList<String> ssids = new ArrayList<>();

		if (clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable()) {
			String ssid = clonedWirelessAccPt1IntfObj.getWirelessIfObj().getSSID();
			if (ssid != null && !ssid.equals(""))
				ssids.add(ssid);
		}

		if (clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable()) {
			String ssid = clonedWirelessAccPt2IntfObj.getWirelessIfObj().getSSID();
			if (ssid != null && !ssid.equals(""))
				ssids.add(ssid);
		}

		if (!isWifiNXPChipset) {
			InterfaceObj ap3IntfObj = getWirelessAP3InterfaceObj();
			if (ap3IntfObj.getWirelessIfObj().isEnable()) {
				String ssid = ap3IntfObj.getWirelessIfObj().getSSID();
				if (ssid != null && !ssid.equals(""))
					ssids.add(ssid);
			}
		}

		return ssids;
	}

	/**
	 * Like the mode arrays, these components read the static labels at construction time.
	 */
	private JCheckBox ckbEnable = new JCheckBox(enableWirelessLbl);

	private JRadioButton rdbWirelessClientMode = new JRadioButton(
			enableWirelessClientModeLbl);

	private JLabel lblCountryVal = new JLabel("");

	private JRadioButton rdb2GHz = new JRadioButton(wirelessBand24Lbl);

	private JRadioButton rdb5GHz = new JRadioButton(wirelessBand5Lbl);

	private JComboBox cbxChannel = new JComboBox();

	private JComboBox cbxWirelessMode = new JComboBox();

	private IntSpinner spnThreshold = new IntSpinner(2346, 256, 2346, 1);

	private IntSpinner spnRtsThreshold = new IntSpinner(2346, 256, 2346, 1);

	private JCheckBox ckbEnableAP = new JCheckBox(ckbEnableAPLbl);

	private JCheckBox ckbEnableWpaVulnerabilityMitigation = new JCheckBox(
			ckbEnableWpaVulnerabilityMitigationLbl);

	/**
	 * This starts true, so the 2.4 GHz list keeps 802.11ng unless it is changed.
	 */
	private boolean is114Mode = true;

	private JComboBox cbxChannelHtMode = new JComboBox();

	private JComboBox cbxExtensionChannel = new JComboBox(
			new DefaultComboBoxModel(extension_channel));

	private final JComboBox cbxTxpower = new JComboBox();

	// 5G components
	private final JComboBox cbxWirelessMode5g = new JComboBox();

	private final JComboBox cbxChannel5g = new JComboBox();

	private final JComboBox cbxChannelHtMode5g = new JComboBox();

	private final JComboBox cbxExtensionChannel5g = new JComboBox(
			new DefaultComboBoxModel(extension_channel));

	private final JComboBox cbxTxpower5g = new JComboBox();

	private final IntSpinner spnThreshold5g = new IntSpinner(2346, 256, 2346, 1);

	private final IntSpinner spnRtsThreshold5g = new IntSpinner(2346, 256,
			2346, 1);

	private boolean supportAP11v9 = false;

}
