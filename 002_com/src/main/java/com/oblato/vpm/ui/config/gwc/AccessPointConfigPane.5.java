package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.IPTextField;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.RadioObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.util.EncryptWrapper;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

public class AccessPointConfigPane extends AbstractPropPane
{
	//attributes
	private static String queryChannelDialogTitle;
	
	private final JLabel lblIpAddress = new JLabel(ipAddressText, 4);
	private final JLabel lblIpSubnetMask = new JLabel(ipSubnetMaskText, 4);
	private final JLabel lbldefaultGw = new JLabel(defaultGatewayText, 4);
	private final JCheckBox chkEnableSyslog = new JCheckBox(enableSyslogText);
	private final JCheckBox chkEnableMgmtVlan = new JCheckBox(enableMgmtVlanText);
	private final JCheckBox chkstealthLeds = new JCheckBox(stealthLedsText);
	private final JCheckBox chkOutdoorOnly = new JCheckBox(outdoorOnlyText);
	private final JCheckBox chkDisableDfs = new JCheckBox(disableDfsText);
	/**
	 * Default 4094 within the allowed VLAN range of 1 to 4094.
	 */
	private final IntSpinner spinVlanId = new IntSpinner(4094, 1, 4094, 1);
	private final JCheckBox chkEnableFastHandover = new JCheckBox(enableFastHandoverText);
	/**
	 * Default -85 within -100 to -60, the same value used when none is stored.
	 */
	private final IntSpinner spinFastHandoverThresh = new IntSpinner(-85, -100, -60, 1);
	private final JCheckBox chkBandsteering = new JCheckBox(enableBandsteeringText);
	private final JRadioButton rbtnDhcp = new JRadioButton(dhcpText);
	private final JRadioButton rbtnStatic = new JRadioButton(staticText);
	private final IntSpinner spinSteeringRssiThreshold = new IntSpinner(-70, -85, -60, 1);
	private final IntSpinner spinSteeringAttemptsThreshold = new IntSpinner(2, 1, 5, 1);
	private final IntSpinner spinSteeringBlackoutPeriod = new IntSpinner(15, 10, 60, 1);
	private final IntSpinner spinRoamInitiationThresholdInterval = new IntSpinner(10, 5, 900, 1);
	private final IntSpinner spinRoamInitiationThresholdPackets = new IntSpinner(5, 5, 500, 1);
	private final JTextField txtName = new JTextField(20);
	private final JComboBox cbxApModel = new JComboBox<>();
	private final JTextField txtSerialNumber = new JTextField(20);
	private final IPTextField txtSyslogIP = new IPTextField();
	private final JTextField txtLocation = new JTextField(16);
	private final IPTextField txtIpAddress = new IPTextField();
	private final IPTextField txtSubnetMask = new IPTextField();
	private final IPTextField txtDefaultGateway = new IPTextField();
	private final JComboBox cbxWirelessMode24G = new JComboBox<>();
	private final JComboBox cbxWirelessMode5G = new JComboBox<>();
	private final JTextField txtLicenseStatus = new JTextField();
	private final JTable tblSsid24G = new JTable();
	private final JTable tblSsid5G = new JTable();
	private final SSID24GTableModel tblModelSsid24G = new SSID24GTableModel();
	private final SSID5GTableModel tblModelSsid5G = new SSID5GTableModel();
	private final JComboBox cbxSsid24G = new JComboBox<>();
	private final JComboBox cbxSsid5G = new JComboBox<>();
	private final JButton btnRemove24G = new JButton(btnRemoveText);
	private final JButton btnAdd24G = new JButton(btnAddText);
	private final JButton btnRemove5G = new JButton(btnRemoveText);
	private final JButton btnAdd5G = new JButton(btnAddText);
	private boolean newMode;
	private boolean isUnactivated;
	private AccessPointObj clonedApObj;
	private ArrayList<String> radio1SsidList = new ArrayList<>();
	private ArrayList<String> radio2SsidList = new ArrayList<>();
	private IPropertyManager propManager;
	private final String[] mode5GhzBand = { ConfigConst.MODE802_11_AN_MIXED, ConfigConst.MODE802_11_A,
			ConfigConst.MODE802_11_N_ONLY };
	private final String[] mode5GhzBand_nac = { ConfigConst.MODE802_11_AN_MIXED, ConfigConst.MODE802_11_A,
			ConfigConst.MODE802_11_N_ONLY, ConfigConst.MODE802_11_NAC_MIXED };
	private final String[] mojoMode5GhzBand = { ConfigConst.MODE802_11_NAC_MIXED, ConfigConst.MODE802_11_AN_MIXED,
			ConfigConst.MODE802_11_A };
	
	
	/**
	 * Only models 3, 1 and mojo models replace the 5 GHz choices; any other value keeps the
	 * current list. A new DefaultComboBoxModel selects its first entry, so the order of each array
	 * sets the default mode.
	 */
	private void setWirelessMode5GOptions(final int apModel5GModel) 
	{
		if (apModel5GModel == 3){
			cbxWirelessMode5G.setModel(new DefaultComboBoxModel<>(mode5GhzBand_nac));
		}
		else if (apModel5GModel == 1)
		{
			cbxWirelessMode5G.setModel(new DefaultComboBoxModel<>(mode5GhzBand));
		}
		else if (ConfigUtils.isGwcMojoModel(apModel5GModel)) {
			cbxWirelessMode5G.setModel(new DefaultComboBoxModel<>(mojoMode5GhzBand));
		}
	}
	
	/**
	 * Exact, case-sensitive match against the known model strings.
	 */
	private boolean validModelStr(String modelStr) 
	{
		for(String model: apModel)
		{
			if(model.equals(modelStr))
				return true;
		}
		return false;
	}
	
	/**
	 * Overwrites the 2.4 GHz radio fields in place, or fills a new RadioObj when null is given.
	 */
	public static RadioObj defaultRadio1Settings(RadioObj radio1Obj)
	{
		RadioObj radio = radio1Obj;
		
		if(radio == null)
			radio = new RadioObj();
		
		radio.setBandClass(0);
		radio.setMode(1);
		radio.setChanel(0);
		radio.setChanelHtMode(2);
		radio.setExtChannel(1);
		radio.setRate(0);
		radio.setTxpower(0);
		
		return radio;
	}
	/**
	 * Resets the 5 GHz radio in place for the given model: model 1 gets mode 7, model 3 and mojo
	 * models get mode 8. The mojo branch leaves the extension channel and rate as they are. Any
	 * other model returns the object unchanged, or a fresh RadioObj if null was passed.
	 */
	public static RadioObj defaultRadio2Settings(int apModel, RadioObj radio2Obj)
	{		
		RadioObj radio = radio2Obj;
		
		if(radio == null)
			radio = new RadioObj();
		
		if(apModel == 1)
		{
			radio.setBandClass(1);
			radio.setMode(7);
			radio.setChanel(0);
			radio.setChanelHtMode(0);
			radio.setExtChannel(1);
			radio.setRate(0);
			radio.setTxpower(0);
			
		}
		else if(apModel == 3)
		{
			radio.setBandClass(1);
			radio.setMode(8);
			radio.setChanel(0);
			radio.setChanelHtMode(0);
			radio.setExtChannel(1);
			radio.setRate(0);
			radio.setTxpower(0);
			
			
		}
		else if(ConfigUtils.isGwcMojoModel(apModel)) {
			radio.setBandClass(1);
			radio.setMode(8);
			radio.setChanel(0);
			radio.setChanelHtMode(0);			
			radio.setTxpower(0);
		}
		return radio;
		
	}
	
	
	private void rbtnDhcp_itemStateChanged(ItemEvent e) 
	{
		changeStaticAddressVisibility(false);
	}
	


	private void rbtnStatic_itemStateChanged(ItemEvent e) 
	{
		changeStaticAddressVisibility(true);
	}

	/**
	 * This only shows or hides the fields; their values are kept.
	 */
	protected void changeStaticAddressVisibility(boolean flag)
	{
		lblIpAddress.setVisible(flag);
		txtIpAddress.setVisible(flag);
		lblIpSubnetMask.setVisible(flag);
		txtSubnetMask.setVisible(flag);
		lbldefaultGw.setVisible(flag);
		txtDefaultGateway.setVisible(flag);
	}
	
	
	private void setClonedObjPassword(String pwd)
	{
		// A null or empty password is stored as null, any other value is stored encrypted.
		if(pwd == null || pwd.equals(""))
			clonedApObj.setPassword(null);
		else
			clonedApObj.setPassword(EncryptWrapper.encrypt(pwd));
	}
	

	private void btnUpdateChannel_actionPerformed(ActionEvent e) 
	{
		Container parent = getTopLevelAncestor();
		ConnectApplianceDialog dlg = null;
		
		// create a connectApliance dialog
		if (parent instanceof Dialog)
			dlg = new ConnectApplianceDialog((Dialog)parent, queryChannelDialogTitle , propManager, ConnectApplianceDialog.MODE_RETRIEVE_AVAILABLE_CHANNEL);
		else
			dlg = new ConnectApplianceDialog((Frame)parent, queryChannelDialogTitle, propManager, ConnectApplianceDialog.MODE_RETRIEVE_AVAILABLE_CHANNEL);

		
		

		// initialize account
		if (VpmFrame.getWsmServer() != null)
			dlg.setWSMServer(VpmFrame.getWsmServer(), true);
		else
		{
			// Without a WSM server the dialog connects to the host already logged in, with an
			// empty password.
			dlg.setHost(ConnectApplianceDialog.loggedInHost);
			dlg.setPassword("");
		}
		
		dlg.snapToCenter(parent);
		
		dlg.setCallback(new ConnectApplianceCallback(){
			public void notifyStart(Object data)
			{}

			public void notifyProgress(Object data)
			{}

			public void notifyFinish(Object data)
			{        		
				// The channel list is parsed only once the dialog reports it has finished.
				parseChannels(data);
			}

			public boolean isStopped()
			{ return false; }       	
		});
		
		dlg.setVisible(true);
		
		if (dlg.getReturnCode() != 0)
			return;
	}
	
	private void btnRemove24G_actionPerformed(ActionEvent e)
	{
		// Collect the selected values before removing anything, because removing by index inside
		// the loop would shift later rows and remove the wrong SSIDs.
		int[] rows = tblSsid24G.getSelectedRows();
			

		ArrayList<String> al = new ArrayList<String>();
			
		for(int i=0; i<rows.length; i++)
		{
			final String selectedItem= radio1SsidList.get(rows[i]);
			al.add(selectedItem);
		}
			
		for(String selectedItem:al)
		{
			// Removal is by value, so if the list held the same SSID twice, only its first
			// occurrence goes for each selected row.
			radio1SsidList.remove(selectedItem);
			cbxSsid24G.addItem(selectedItem);
		}
		
		
		tblModelSsid24G.fireTableDataChanged();
		// Re-enable Add only when the combo again has an entry to add.
		btnRemove24G.setEnabled(false);
		if(cbxSsid24G.getItemCount()> 0 )
		{
			btnAdd24G.setEnabled(true);
		}
			
	}

	
	private void btnAdd24G_actionPerformed(ActionEvent e)
	{
		
		// The count is checked before the add, so the validator sees the size without the new
		// SSID. On rejection nothing changes.
		final int totalRadio1Ssids = radio1SsidList.size();
		if (!GwcHelper.validateSsidsCount(totalRadio1Ssids, getTopLevelAncestor()))
		{
			return;
		}
		
		// Add is disabled once the combo is empty, so an item is selected here.
		final String selectedItem= (String)cbxSsid24G.getSelectedItem();
		// Moving the SSID from the combo to the list keeps each SSID in only one of the two
		// places.
		radio1SsidList.add(selectedItem);
		cbxSsid24G.removeItem(selectedItem);
		if(cbxSsid24G.getItemCount()== 0 )
		{
			btnAdd24G.setEnabled(false);
		}
		
		tblModelSsid24G.fireTableDataChanged();
	
	}

	
	private void btnRemove5G_actionPerformed(ActionEvent e)
	{
		int[] rows = tblSsid5G.getSelectedRows();

		
		ArrayList<String> al = new ArrayList<String>();
		
		for(int i=0; i<rows.length; i++)
		{
			final String selectedItem= radio2SsidList.get(rows[i]);
			al.add(selectedItem);
		}
		
		for(String selectedItem:al)
		{
			radio2SsidList.remove(selectedItem);
			cbxSsid5G.addItem(selectedItem);
		}

		tblModelSsid5G.fireTableDataChanged();
		btnRemove5G.setEnabled(false);
		if(cbxSsid5G.getItemCount()> 0 )
		{
			btnAdd5G.setEnabled(true);
		}
	
	}

	
	private void btnAdd5G_actionPerformed(ActionEvent e)
	{
		final int totalRadio2Ssids = radio2SsidList.size();
		if (!GwcHelper.validateSsidsCount(totalRadio2Ssids, getTopLevelAncestor()))
		{
			return;
		}
		
		final String  selectedItem= (String)cbxSsid5G.getSelectedItem();
		radio2SsidList.add(selectedItem);
		cbxSsid5G.removeItem(selectedItem);
		
		if(cbxSsid5G.getItemCount()== 0)
		{
			btnAdd5G.setEnabled(false);
		}
		
		tblModelSsid5G.fireTableDataChanged();
		
	}
	
	/**
	 * Modes outside 0 to 4 leave the current selection unchanged.
	 */
	private void populdate24GHzWirelessModeValues(final RadioObj radio1Obj)
	{
		if(radio1Obj.getMode() == 0)
		{
			cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_BGN_MIXED);
		}
		else if(radio1Obj.getMode() == 1)
		{
			cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_GN);
		}
		else if (radio1Obj.getMode() == 2)
		{
			cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_BG_MIXED);
		}
		else if (radio1Obj.getMode() == 3)
		{
			cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_G);
		}
		else if (radio1Obj.getMode() == 4)
		{	
			cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_N_ONLY);
		}
	}
	
	/**
	 * Both indexes write to the 2.4 GHz combo: index 0 maps modes 0 to 4, index 1 maps the 5 GHz
	 * modes 5 to 7 into the same combo.
	 */
	private void populateAP100WirelessModeValues(RadioObj radioObj, int index)
	{
		if(0 == index)
		{
			populdate24GHzWirelessModeValues(radioObj);
		}
		else if(1 == index)		
		{
			if (radioObj.getMode() == 5)
			{
				cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_AN_MIXED);
			}
			else if (radioObj.getMode() == 6)
			{
				cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_A);
			}
			else if (radioObj.getMode() == 7)
			{
				cbxWirelessMode24G.setSelectedItem(ConfigConst.MODE802_11_N_ONLY);
			}
		}
	}

	/**
	 * The 5 GHz combo accepts modes 5 to 8; other modes leave it unchanged.
	 */
	private void populateAP200or300WirelessModeValues(RadioObj radio1Obj, RadioObj radio2Obj) 
	{
		// populate 2.4 Ghz value
		populdate24GHzWirelessModeValues(radio1Obj);

		// populate 5 Ghz value
		if (radio2Obj.getMode() == 5)
		{
			cbxWirelessMode5G.setSelectedItem(ConfigConst.MODE802_11_AN_MIXED);
		}
		else if (radio2Obj.getMode() == 6)
		{
			cbxWirelessMode5G.setSelectedItem(ConfigConst.MODE802_11_A);
		}
		else if (radio2Obj.getMode() == 7)
		{
			cbxWirelessMode5G.setSelectedItem(ConfigConst.MODE802_11_N_ONLY);
		}
		else if (radio2Obj.getMode() == 8)
		{
			cbxWirelessMode5G.setSelectedItem(ConfigConst.MODE802_11_NAC_MIXED);
		}
	}

	@SuppressWarnings("unused")
	private void populateValues()
	{
		// A blank name or an unactivated AP gets a generated name, the model name plus "_" and the
		// serial when one exists (model "M", serial "123" gives "M_123"). Name and serial must be
		// non-null, since trim is called on them.
		if (clonedApObj.getApName().trim().equals("") || isUnactivated)
		{
			int model = clonedApObj.getApModel();
			
			if (clonedApObj.getApSn().trim().equals("")) 
			{
				txtName.setText(ConfigConst.GWC_AP_MODEL_MAP.get(model));
			} 
			else
			{
				txtName.setText(ConfigConst.GWC_AP_MODEL_MAP.get(model) + "_"
						+ clonedApObj.getApSn());
			}
		}
		else
		{
			txtName.setText(clonedApObj.getApName());
		}	
		cbxApModel.setSelectedItem( getIndexItemFromApModel(clonedApObj.getApModel()));
		txtSerialNumber.setText(clonedApObj.getApSn());
		
		//apply the setting to UI
		chkEnableSyslog.setSelected(clonedApObj.isEnableSyslogServer());
		txtSyslogIP.setText(clonedApObj.getSyslogServer());
		
		if(clonedApObj.getEnableMgmtVlan() == null)
		{
			chkEnableMgmtVlan.setSelected(false);
		}
		else
		{
			chkEnableMgmtVlan.setSelected(clonedApObj.getEnableMgmtVlan());
		}
		// With no stored VLAN ID, the spinner keeps its current value.
		if(clonedApObj.getMgmtVlanId() != null)
		{
			spinVlanId.setValue(clonedApObj.getMgmtVlanId().intValue());
		}
		if(clonedApObj.getStealthLeds() == null)
		{
			chkstealthLeds.setSelected(false);
		}
		else
		{
			chkstealthLeds.setSelected(clonedApObj.getStealthLeds());
		}
		
		chkOutdoorOnly.setSelected(clonedApObj.getOutdoorOnlyWithDefault());
		
		if(clonedApObj.getDisableDfs() == null)
		{
			chkDisableDfs.setSelected(false);
		}
		else
		{
			chkDisableDfs.setSelected(clonedApObj.getDisableDfs());
		}
		
		// Type 1 selects static and type 2 selects DHCP; any other value leaves the radio buttons
		// as they were.
		if (clonedApObj.getIntfType() == 1)
		{
			rbtnStatic.setSelected(true);
		} 
		else if(clonedApObj.getIntfType() == 2)
		{
			rbtnDhcp.setSelected(true);
		}
		
		if(clonedApObj.getFastHandover() == null)
		{
			chkEnableFastHandover.setSelected(false);
		}
		else
		{
			chkEnableFastHandover.setSelected(clonedApObj.getFastHandover().booleanValue());
		}
		
		// Each null default below matches the spinner's initial value, so an unset field shows the
		// same number as a new pane.
		if(clonedApObj.getFastHandoverThresh() == null)
		{
			spinFastHandoverThresh.setValue(-85);
		}
		else
		{
			spinFastHandoverThresh.setValue(clonedApObj.getFastHandoverThresh().intValue());
		}
		
		if(clonedApObj.getBandSteering() == null)
		{
			chkBandsteering.setSelected(false);
		}
		else
		{
			chkBandsteering.setSelected(clonedApObj.getBandSteering());
		}
		
		txtLocation.setText(clonedApObj.getLocation());
		txtIpAddress.setText(clonedApObj.getIpAddr());
		txtSubnetMask.setText(clonedApObj.getNetmask());
		txtDefaultGateway.setText(clonedApObj.getGateway());
		
		 
		// In new mode the radios are always reset to defaults, even if the cloned object already
		// had them; the null checks below only fill radios that are missing.
		if (newMode) { // for new one
			clonedApObj.setRadio1(defaultRadio1Settings(null));
			clonedApObj.setRadio2(defaultRadio2Settings(clonedApObj.getApModel(), null));
		}
		
		if(clonedApObj.getRadio1() == null)
		{
			clonedApObj.setRadio1(defaultRadio1Settings(null));
		}
		
		if(clonedApObj.getRadio2() == null)
		{
			clonedApObj.setRadio2(defaultRadio2Settings(clonedApObj.getApModel(), null));
		}
	
		// Both radios are non-null by this point.
		populateRadioSettings(clonedApObj.getApModel(), clonedApObj.getRadio1(), clonedApObj.getRadio2());
	
		// populate steering values
		if(clonedApObj.getSteeringRssiThresh()== null)
		{
			spinSteeringRssiThreshold.setValue(-70);
		}
		else
		{
			spinSteeringRssiThreshold.setValue(clonedApObj.getSteeringRssiThresh().intValue());
		}
		if(clonedApObj.getSteeringAttemptsThresh()== null)
		{
			spinSteeringAttemptsThreshold.setValue(2);
		}
		else
		{
			spinSteeringAttemptsThreshold.setValue(clonedApObj.getSteeringAttemptsThresh().intValue());
		}
		if(clonedApObj.getSteeringBlackoutPeriod()== null)
		{
			spinSteeringBlackoutPeriod.setValue(15);
		}
		else
		{
			spinSteeringBlackoutPeriod.setValue(clonedApObj.getSteeringBlackoutPeriod().intValue());
		}
		
		if (clonedApObj.getRoamInitThreshInt() == null) {
			spinRoamInitiationThresholdInterval.setValue(10);
		} else {
			spinRoamInitiationThresholdInterval.setValue(clonedApObj.getRoamInitThreshInt().intValue());
		}
		if (clonedApObj.getRoamInitThreshPackets() == null) {
			spinRoamInitiationThresholdPackets.setValue(5);
		} else {
			spinRoamInitiationThresholdPackets.setValue(clonedApObj.getRoamInitThreshPackets().intValue());
		}
		
		
		
		final String licenseStatus = clonedApObj.getLicenseStatus();
		// A null or empty status leaves the field's existing text in place.
		if (licenseStatus != null && !licenseStatus.isEmpty()) 
		{
			txtLicenseStatus.setText(licenseStatus);
		}
	}
	
}
