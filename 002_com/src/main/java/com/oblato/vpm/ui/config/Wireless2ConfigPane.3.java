package com.oblato.vpm.ui.config;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrustedAPSettingsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Property pane for the wireless radio: enable, access point or client mode, band, wireless mode,
 * channel and TX power, plus a second 5 GHz radio when hasDualWifi is set. It also serves as the
 * callback for the country-info download dialog.
 */
public class Wireless2ConfigPane extends AbstractPropPane implements ConnectApplianceCallback
{
	private final JComboBox cbxChannelHtMode5g = new JComboBox();
	private static final String [] dualWifiDeviceTXPowers;
	private IPropertyManager propManager;
	private boolean doneInit;

	private InterfaceObj clonedWirelessAccPt1IntfObj = null;
	private InterfaceObj clonedWirelessAccPt2IntfObj = null;
	private InterfaceObj clonedWirelessAccPt3IntfObj = null;

	private JButton btnAccessPointThreeConfigure = new JButton(configureBtn);
	private JButton btnWirelessGuestConfigure = new JButton(configureBtn);

	/**
	 * Setting minimum, preferred and maximum to the same size stops the layout from stretching or
	 * shrinking the component.
	 */
	private void setComponentSize(JComponent comp, Dimension size) {
		comp.setMinimumSize(size);
		comp.setPreferredSize(size);
		comp.setMaximumSize(size);
	}

	/**
	 * Builds one left-aligned row: a right-aligned 128x20 label with a 4px right gap, then comp1
	 * at 180x20, then comp2 with a 6px left gap if it is not null. Rows are spaced 3px apart
	 * vertically.
	 */
	private JPanel getRadioSettingsRow(JLabel label, JComponent comp1, JComponent comp2) {
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 3));

		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setBorder(new EmptyBorder(0, 0, 0, 4));
		setComponentSize(label, new Dimension(128, 20));
		setComponentSize(comp1, new Dimension(180, 20));

		panel.add(label);
		panel.add(comp1);

		if (comp2 != null) {
			comp2.setBorder(new EmptyBorder(2, 6, 2, 0));
			panel.add(comp2);
		}
		return panel;
	}

	/**
	 * Sets up models and listeners. Listeners are added on every call, so calling this twice would
	 * make each event fire twice.
	 */
	private void initialize()
	{
		cbxTxpower.setModel(new DefaultComboBoxModel(dualWifiDeviceTXPowers));

		ckbEnable.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					guiComponentsState();
					fireContentStatus(getContentState());
				}
				catch(Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
		// For a user click, this item listener runs before the action listener above. Any reverted
		// selection is therefore what guiComponentsState sees.
		ckbEnable.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e)
			{
				// doneInit keeps these checks quiet while the pane loads its values
				// programmatically.
				if (doneInit) {
					if (fireClusterAAModeEnabled && ckbEnable.isSelected()) {
						String title_str = ConfigConst.GENERIC_DIALOG_TITLE;
						UtilDialog.error(getTopLevelAncestor(), fireClusterAAModeMsg, title_str);
						// Reverting the selection fires this listener again with the checkbox
						// cleared. With supportAP11v9, that nested event also runs
						// couldDisableAPInterface.
						ckbEnable.setSelected(false);
						return;
					}
					if (supportAP11v9 && !ckbEnable.isSelected()) {
						String aStr = couldDisableAPInterface();
						if (aStr != null) {
							String title_str = ConfigConst.GENERIC_DIALOG_TITLE;
							UtilDialog.error(getTopLevelAncestor(), aStr, title_str);
							ckbEnable.setSelected(true);
						}
					}//supportAP11v9
				}
			}
		});
		rdbWirelessClientMode.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e)
			{
				if (doneInit) {
					if (fireClusterEnabled && rdbWirelessClientMode.isSelected()) {
						String title_str = ConfigConst.GENERIC_DIALOG_TITLE;
						UtilDialog.error(getTopLevelAncestor(), fireClusterWirelessClientMsg, title_str);
						// Selecting access point mode fires the shared listener below with
						// SELECTED, which refreshes the dependent controls.
						rdbAccessPointMode.setSelected(true);
						return;
					}
					if (supportAP11v9 && e.getStateChange() == ItemEvent.SELECTED) {
						String aStr = couldDisableAPInterface();
						if (aStr != null) {
							String title_str = ConfigConst.GENERIC_DIALOG_TITLE;
							UtilDialog.error(getTopLevelAncestor(), aStr, title_str);
							rdbAccessPointMode.setSelected(true);
						}
					}
				}
			}
		});
		// Action events come only from user clicks, so a programmatic setSelected does not change
		// the button's enabled state.
		ckbEnableAP.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (((JCheckBox)e.getSource()).isSelected()) {
					btnTrustedAPConfigure.setEnabled(true);
				} else {
					btnTrustedAPConfigure.setEnabled(false);
				}
			}
		});

		// Only SELECTED is handled, so a radio switch refreshes the controls once, not once for
		// the deselect and again for the select.
		ItemListener listener = new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						guiComponentsState();
						fireContentStatus(getContentState());
					}
				}
				catch(Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		};
		rdbAccessPointMode.addItemListener(listener);
		rdbWirelessClientMode.addItemListener(listener);

		btnWirelessClientConfigure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				try {
					Container owner = getTopLevelAncestor();
					WirelessClientDialog dlg = createClientInterfaceConfigDlg(owner, clonedWirelessClientIntfObj);
					dlg.snapToOffCenter(owner);
					dlg.setVisible(true);
					// The view is redisplayed only when the dialog returns 0.
					if (dlg.getReturnCode() == 0) {
						displayStates();
					}
				}
				catch(Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
		btnTrustedAPConfigure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					Container owner = getTopLevelAncestor();
					WirelessTrustedAPDialog dlg = null;
					if (owner instanceof Dialog) {
						dlg = new WirelessTrustedAPDialog((Dialog) owner, propManager, clonedTrustedAPSettingsObj, true);
					} else {
						dlg = new WirelessTrustedAPDialog((Frame) owner, propManager, clonedTrustedAPSettingsObj, true);
					}
					dlg.snapToOffCenter(owner);
					dlg.setVisible(true);
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
		// Each listener receives the interface reference held when initialize runs. A later
		// reassignment of these fields does not reach it. The Trusted AP and guest buttons differ:
		// they read their fields at click time.
		btnAccessPointOneConfigure.addActionListener(new AccessPointConfigBtnListener(clonedWirelessAccPt1IntfObj, 1));
		btnAccessPointTwoConfigure.addActionListener(new AccessPointConfigBtnListener(clonedWirelessAccPt2IntfObj, 2));
		// On the NXP chipset the third access point button gets no listener.
		if (!isWifiNXPChipset) {
			btnAccessPointThreeConfigure.addActionListener(new AccessPointConfigBtnListener(clonedWirelessAccPt3IntfObj, 3));
		}
		btnWirelessGuestConfigure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				try {
					// The guest network's own current SSID is taken out of the list, so the dialog
					// does not count it as a duplicate. remove drops only the first match.
					ArrayList<String> ssidList = getAllAccPointSSIDs();
					if (clonedWirelessGuestIntfObj.getWirelessIfObj().isEnable()) {
						String curGuestSSID = clonedWirelessGuestIntfObj.getWirelessIfObj().getSSID();
						if (curGuestSSID != null && !curGuestSSID.equals("")) {
							if (ssidList.contains(curGuestSSID)) {
								ssidList.remove(curGuestSSID);
							}
						}
					}
					Container owner = getTopLevelAncestor();
					WirelessGuestDialog dlg = null;
					if (owner instanceof Dialog) {
						dlg = new WirelessGuestDialog((Dialog) owner, propManager, clonedWirelessGuestIntfObj,
                                ssidList, curWirelessMode(), clonedSystemParamsObj, true);
					} else {
						dlg = new WirelessGuestDialog((Frame) owner, propManager, clonedWirelessGuestIntfObj,
                                ssidList, curWirelessMode(), clonedSystemParamsObj, true);
					}
					dlg.snapToOffCenter(owner);
					dlg.setVisible(true);
					if (dlg.getReturnCode() == 0) {
						displayStates();
					}
				}
				catch(Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		rdb2GHz.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The comparison is by reference. When is114Mode is false, curModeList is a fresh
				// array that never equals modes_2g, so the list is rebuilt on every click. A null
				// curModeList also passes.
				if (curModeList != modes_2g) {
					if (is114Mode) {
						curModeList = modes_2g;
					} else {
						// The copy is needed because Arrays.asList is fixed-size, and remove on it
						// would throw UnsupportedOperationException.
						ArrayList<String> list = new ArrayList<String>(Arrays.asList(modes_2g));
						list.remove(wirelessMode802_11ngLbl);
						curModeList = list.toArray(new String[0]);
					}
					cbxWirelessMode.setModel(new DefaultComboBoxModel(curModeList));
					// The channel list is rebuilt for the newly installed mode list.
					changeChannelByWirelessMode();
				}
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		});
		rdb5GHz.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The list that includes wirelessMode802_11nacLbl is used only when the model
				// supports AC mode and isBelowVersion119 is false.
				if (ConfigUtils.isSupportsWirelessAcMode(propManager, clonedSystemParamsObj.getForModel())
						&& !ConfigUtils.isBelowVersion119(propManager)) {
					if (curModeList != modes_5g_ht_mode) {
						curModeList = modes_5g_ht_mode;
						cbxWirelessMode.setModel(new DefaultComboBoxModel(curModeList));
						changeChannelByWirelessMode();
					}
				} else {
					if (curModeList != modes_5g) {
						curModeList = modes_5g;
						cbxWirelessMode.setModel(new DefaultComboBoxModel(curModeList));
						changeChannelByWirelessMode();
					}
				}
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		});
		cbxWirelessMode.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						changeChannelByWirelessMode();
						guiComponentsState();
						fireContentStatus(getContentState());
					}
				}
				catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
		cbxChannel.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						wirelessHtModeChange();
					}
				}
				catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
		cbxChannelHtMode.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						updateExtensionChannel();
					}
				}
				catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
		btnDownload.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				try {
					Container aContainer = getTopLevelAncestor();
					ConnectApplianceDialog dlg = null;
					if (aContainer instanceof Dialog) {
						dlg = new ConnectApplianceDialog((Dialog) aContainer, downloadCountryTitle, propManager, ConnectApplianceDialog.MODE_DOWNLOAD_COUNTRY_INFO);
					} else {
						dlg = new ConnectApplianceDialog((Frame) aContainer, downloadCountryTitle, propManager, ConnectApplianceDialog.MODE_DOWNLOAD_COUNTRY_INFO);
					}
					if (VpmFrame.getWsmServer() != null) {
						dlg.setWSMServer(VpmFrame.getWsmServer(), true);
					}
					dlg.snapToCenter(aContainer);
					// This pane receives the download result through ConnectApplianceCallback.
					dlg.setCallback(Wireless2ConfigPane.this);
					dlg.setVisible(true);
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
		// The second-radio controls are wired only for dual Wi-Fi devices. Both radios share the
		// same TX power list.
		if (hasDualWifi) {
			cbxTxpower5g.setModel(new DefaultComboBoxModel(dualWifiDeviceTXPowers));
			if (supportsWiFi6) {
				cbxWirelessMode5g.setModel(new DefaultComboBoxModel(modes_5g_wifi6));
				// The 5 GHz listeners are not attached yet, so this selection fires nothing. The
				// channel list is therefore refreshed explicitly.
				cbxWirelessMode5g.setSelectedItem(wirelessMode802_11axLbl);
				changeDualWifi5gChannelByWirelessMode();
			} else {
				if (ConfigUtils.isSupportsWirelessAcMode(propManager, clonedSystemParamsObj.getForModel())
						&& !ConfigUtils.isBelowVersion119(propManager)) {
					cbxWirelessMode5g.setModel(new DefaultComboBoxModel(modes_5g_ht_mode));
					changeDualWifi5gChannelByWirelessMode();
				} else {
					cbxWirelessMode5g.setModel(new DefaultComboBoxModel(modes_5g));
					changeDualWifi5gChannelByWirelessMode();
				}
			}
			cbxWirelessMode5g.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					try {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							changeDualWifi5gChannelByWirelessMode();
							guiComponentsState();
							fireContentStatus(getContentState());
						}
					}
					catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
			});
			cbxChannel5g.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					try {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							wirelessDualWifi5gHtModeChange();
						}
					}
					catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
			});
			cbxChannelHtMode5g.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					try {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							updateDualWifi5gExtensionChannel();
						}
					}
					catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
			});
		}
	}

	static Logger logger = Logger.getLogger(Wireless2ConfigPane.class);

	private boolean hasDualWifi = false;
	private boolean isWifiNXPChipset = false;
    private boolean supportsWiFi6 = false;
	private TrustedAPSettingsObj clonedTrustedAPSettingsObj = null;

	private InterfaceObj clonedWirelessClientIntfObj = null;
	private InterfaceObj clonedWirelessGuestIntfObj = null;
	private SystemParamsObj clonedSystemParamsObj;

	private static String wirelessMode802_11ngLbl;

    private static String wirelessMode802_11axLbl;

	private static String downloadCountryTitle;
	private static String fireClusterAAModeMsg;
	private static String fireClusterWirelessClientMsg;

	/**
	 * These arrays take the label values when the pane is constructed. A label changed afterwards
	 * does not appear in them.
	 */
	private String [] modes_2g = {wirelessMode802_11ngbLbl, wirelessMode802_11gbLbl, wirelessMode802_11ngLbl, wirelessMode802_11bLbl};
	private String [] modes_5g = {wirelessMode802_11anLbl, wirelessMode802_11aLbl};
	private String [] modes_5g_ht_mode = {wirelessMode802_11anLbl, wirelessMode802_11aLbl, wirelessMode802_11nacLbl};
    private String [] modes_5g_wifi6 = {wirelessMode802_11acLbl, wirelessMode802_11axLbl};
	/**
	 * This stays null until a band button is clicked.
	 */
	private String [] curModeList = null;

	private JCheckBox ckbEnable = new JCheckBox(enableWirelessLbl);
	private JRadioButton rdbAccessPointMode = new JRadioButton(enableWirelessAccessPointModeLbl);
	private JRadioButton rdbWirelessClientMode = new JRadioButton(enableWirelessClientModeLbl);
	private JButton btnWirelessClientConfigure = new JButton(configureBtn);
	private JButton btnAccessPointOneConfigure = new JButton(configureBtn);
	private JButton btnAccessPointTwoConfigure = new JButton(configureBtn);
	private JRadioButton rdb2GHz = new JRadioButton(wirelessBand24Lbl);
	private JRadioButton rdb5GHz = new JRadioButton(wirelessBand5Lbl);
	private JComboBox cbxChannel = new JComboBox();
	private JComboBox cbxWirelessMode = new JComboBox();

	private JButton btnDownload = new JButton(downloadCountryLbl);
	private JCheckBox ckbEnableAP = new JCheckBox(ckbEnableAPLbl);
    private JButton btnTrustedAPConfigure = new JButton(configureBtn);
	/**
	 * While true, the 2 GHz list keeps wirelessMode802_11ngLbl. When false, that entry is removed.
	 */
	private boolean is114Mode = true;
	private JComboBox cbxChannelHtMode = new JComboBox();
	private final JComboBox cbxTxpower = new JComboBox();
	private final JComboBox cbxWirelessMode5g = new JComboBox();
	private final JComboBox cbxChannel5g = new JComboBox();
	private final JComboBox cbxTxpower5g = new JComboBox();

	private boolean fireClusterEnabled = false;
	private boolean fireClusterAAModeEnabled = false;
    private boolean supportAP11v9 = false;
}
