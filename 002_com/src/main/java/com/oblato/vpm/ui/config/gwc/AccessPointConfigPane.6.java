package com.oblato.vpm.ui.config.gwc;
import com.oblato.uiutil.IPTextField;
import com.oblato.vpm.data.gwc.RadioObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class AccessPointConfigPane extends AbstractPropPane {
    private static String worldText;

    private static String modelAP100Text;
    private static String modelAP200Text;
    private static String modelAP102Text;
    private static String modelAP300Text;
    private static String modelAP322Text;

    private final JLabel lblSyslogServer = new JLabel(sysServerIPText, SwingConstants.RIGHT);
    private final JLabel lblCountryName = new JLabel();
    private final JLabel lblRate24G = new JLabel(rateText);
    private final JLabel lblClientLimit24G = new JLabel(clientLimitText);
    private final JComboBox cbxClientLimit24G = new JComboBox();
    private final JLabel lblCountryName5GHz = new JLabel();
    private final JLabel lblRate5G = new JLabel(rateText);

    private final JCheckBox chkEnableSyslog = new JCheckBox(enableSyslogText);
    private final JCheckBox chkEnableMgmtVlan = new JCheckBox(enableMgmtVlanText);
    private final JCheckBox chkstealthLeds = new JCheckBox(stealthLedsText);
    private final JCheckBox chkOutdoorOnly = new JCheckBox(outdoorOnlyText);
    private final JCheckBox chkDisableDfs = new JCheckBox(disableDfsText);
    private final IntSpinner spinVlanId = new IntSpinner(4094, 1, 4094, 1);
    private final JCheckBox chkEnableFastHandover = new JCheckBox(enableFastHandoverText);
    private final JLabel lblFastHandoverThresh = new JLabel(fastHandoverThreshText, SwingConstants.RIGHT);
    private final IntSpinner spinFastHandoverThresh = new IntSpinner(-85, -100, -60, 1);

    private final JCheckBox chkBandsteering = new JCheckBox(enableBandsteeringText);
    private final IntSpinner spinSteeringRssiThreshold = new IntSpinner(-70, -85, -60, 1);
    private final IntSpinner spinSteeringAttemptsThreshold = new IntSpinner(2, 1, 5, 1);
    private final IntSpinner spinSteeringBlackoutPeriod = new IntSpinner(15, 10, 60, 1);
    private final IntSpinner spinRoamInitiationThresholdInterval = new IntSpinner(10, 5, 900, 1);
    private final IntSpinner spinRoamInitiationThresholdPackets = new IntSpinner(5, 5, 500, 1);

    private final JTextField txtName = new JTextField(20);
    private final JComboBox cbxApModel = new JComboBox();
    private final JTextField txtSerialNumber = new JTextField(20);
    private final IPTextField txtSyslogIP = new IPTextField();
    private final JComboBox cbxBandClass = new JComboBox();
    private final JComboBox cbxChannelHtMode24G = new JComboBox();
    private final JComboBox cbxChannel24G = new JComboBox();
    private final JComboBox cbxRate24G = new JComboBox();
    private final JComboBox cbxTxpower24G = new JComboBox();
    private final JComboBox cbxChannelHtMode5G = new JComboBox();
    private final JComboBox cbxChannel5G = new JComboBox();
    private final JComboBox cbxRate5G = new JComboBox();
    private final JComboBox cbxTxpower5G = new JComboBox();
    private final JLabel lblClientLimit5G = new JLabel(clientLimitText);
    private final JComboBox cbxClientLimit5G = new JComboBox();
    private final JTextField txtLicenseStatus = new JTextField();

    private final JPanel pnl5GWireless = new JPanel();

    private final JTable tblSsid24G = new JTable();
    private final JTable tblSsid5G = new JTable();
    private final JComboBox cbxSsid24G = new JComboBox();
    private final JComboBox cbxSsid5G = new JComboBox();

    private final JButton btnRemove24G = new JButton(btnRemoveText);
    private final JButton btnAdd24G = new JButton(btnAddText);

    private final JButton btnRemove5G = new JButton(btnRemoveText);    
    
    private boolean isBelowVersion119Flag = false;	
    private final Vector<String> channel5GhzList = new Vector<String>();

    /**
     * The order matters because the stored 2.4 GHz HT mode value is the index into this array.
     */
    private final String[] channelHtModeForAuto =
            { channelHtMode40MHzText, channelHtMode20_40MHzText, channelHtMode20MHzText };
    
    /**
     * The first three entries match channelHtModeForAuto, so the same stored value names the same
     * width on both radios.
     */
    private final String[] channelHtModeForNAC420 =
            { channelHtMode40MHzText, channelHtMode20_40MHzText, channelHtMode20MHzText,
            		channelHtMode80MHzText, channelHtMode160MHzText };
    
    //Stores the country name for reference when view config is loaded
    private static final HashMap<String, String> radioCountryNameMap;
    
    //Stores all types of rates.
    private static final String[] allRates;

    private void populateRadioSettings(int bandIndex, RadioObj radio24G, RadioObj radio5G) {
    	// country name
    	if(!isBelowVersion119Flag) {
	        // Country label fallback order is the radio's own name, then the "r1" map entry, then
	        // worldText. Below version 11.9 this block is skipped, so the label keeps whatever
	        // text it already had.
	        if(radio24G.getCountryName()!=null && !(radio24G.getCountryName().equals(""))){
	            lblCountryName.setText(radio24G.getCountryName());
	        }else{
	            if(radioCountryNameMap.get("r1") != null && !(radioCountryNameMap.get("r1").equals(""))){
	                lblCountryName.setText(radioCountryNameMap.get("r1"));
	            }else{
	                lblCountryName.setText(worldText);
	            }
	        }
    	}
    	
    	// wireless mode 2.4G
        if (bandIndex == 0 || bandIndex == 2) {
            cbxBandClass.setSelectedIndex(radio24G.getBandClass());                
            populateAP100WirelessModeValues(radio24G, radio24G.getBandClass());
        }
        
        // channel HT mode
        setChannelHtMode(cbxChannelHtMode24G, false, true);
        // The stored 2.4 GHz HT mode is used directly as an index into channelHtModeForAuto, so it
        // must be 0 to 2. For example, 1 selects the 20/40 MHz entry, and 3 or more throws.
        cbxChannelHtMode24G.setSelectedItem(channelHtModeForAuto[radio24G.getChanelHtMode()]);
        
        // channel
        cbxChannel24G.setSelectedItem(getChannelItem(radio24G.getChanel()));
        
        
        // tx power
        setTXPower(cbxTxpower24G, radio24G.getTxpower());
        
        // client limit
        if (radio24G.getClientLimit() != null && radio24G.getClientLimit().intValue() != 0) {
			// The limit is matched as its string form against the combo items. A null or 0 limit
			// selects the first item instead.
			cbxClientLimit24G.setSelectedItem(radio24G.getClientLimit().toString());
		} else {
            cbxClientLimit24G.setSelectedIndex(0);
		}
        
        // country name  (radio 5G)
    	if(!isBelowVersion119Flag) {
	        // Same fallback as the 2.4 GHz label, but using the "r2" map entry.
	        if (radio5G.getCountryName() != null && !radio5G.getCountryName().equals("")) {
	            lblCountryName5GHz.setText(radio5G.getCountryName());
	        } else {
	            if (radioCountryNameMap.get("r2") != null && !radioCountryNameMap.get("r2").equals("")) {
	                lblCountryName5GHz.setText(radioCountryNameMap.get("r2"));
	            } else {
	                lblCountryName5GHz.setText(worldText);
	            }
	        }
    	}
        
        // wireless mode 5G
        populateAP200or300WirelessModeValues(radio24G, radio5G);
        
        // channel HT mode
        setChannelHtMode(cbxChannelHtMode5G, true, false);

        // Channel 5Ghz
        setChannel5Ghz(channel5GhzList);
        
        // Unlike the 2.4 GHz case, this index is checked against the size of the list
        // setChannelHtMode just loaded. An out-of-range mode leaves the previous selection in
        // place.
        if (radio5G.getChanelHtMode() < cbxChannelHtMode5G.getModel().getSize()) {
		  cbxChannelHtMode5G.setSelectedItem(channelHtModeForNAC420[radio5G.getChanelHtMode()]);
		}

        cbxChannel5G.setSelectedItem(getChannelItem(radio5G.getChanel()));
  
        
        // tx power
        setTXPower(cbxTxpower5G, radio5G.getTxpower());
        
        // client limit
        if (radio5G.getClientLimit() != null && radio5G.getClientLimit().intValue() != 0) {
			cbxClientLimit5G.setSelectedItem(radio5G.getClientLimit().toString());
		} else {
            cbxClientLimit5G.setSelectedIndex(0);
		}
        
        // rate
        if (radio24G.getRate() !=null) {
        	// The rate is an index into allRates, so it must fall inside that array. A null rate
        	// leaves the current selection unchanged.
        	cbxRate24G.setSelectedItem(allRates[radio24G.getRate().intValue()]);
		}
        if (radio5G.getRate() !=null) {
        	cbxRate5G.setSelectedItem(allRates[radio5G.getRate().intValue()]);
		}
    }

    // refresh the control states and report the content status
    private void initializeState() {
        // Control states are refreshed before the content status is reported.
        guiComponentsState();
        fireContentStatus(getContentState());
    }
    
    /**
     * Called with true for AP100, AP102, AP200 and AP300, and with false for Mojo models. It
     * changes only enabled state, so callers clear the check boxes themselves.
     */
    private void toggleControlsForMojo(boolean enabled) {
        chkstealthLeds.setEnabled(enabled);
        chkOutdoorOnly.setEnabled(enabled);
        chkDisableDfs.setEnabled(enabled);
        chkEnableFastHandover.setEnabled(enabled);
        lblFastHandoverThresh.setEnabled(enabled);
        spinFastHandoverThresh.setEnabled(enabled);
        lblRate24G.setEnabled(enabled);
        cbxRate24G.setEnabled(enabled);
        lblRate5G.setEnabled(enabled);
        cbxRate5G.setEnabled(enabled);
        chkEnableSyslog.setEnabled(enabled);
        lblSyslogServer.setEnabled(enabled);
        txtSyslogIP.setEnabled(enabled);
    }

    private void guiComponentsState() {
        // The model can be changed while adding, or for an AP that is not unactivated. The serial
        // number can only be edited while adding.
        cbxApModel.setEnabled(newMode || !isUnactivated);
        txtSerialNumber.setEnabled(newMode);
        txtLicenseStatus.setEnabled(false);

        txtSyslogIP.setEnabled(chkEnableSyslog.isSelected());
        spinVlanId.setEnabled(chkEnableMgmtVlan.isSelected());
        // DFS is re-enabled on every pass, so a 2.4 GHz-only band chosen earlier does not leave it
        // locked after the band changes.
        chkDisableDfs.setEnabled(true);

        String selectedItem = (String) cbxApModel.getSelectedItem();
        // The model combo must have a selection; a null item throws here.
        if (selectedItem.equals(AccessPointConfigPane.modelAP100Text)) {
            toggleControlsForMojo(true);
            cbxBandClass.setEnabled(true);
            pnl5GWireless.setVisible(false);

            // AP100 model can only take AP100
            // still keep this way, even if activated, if user so wishes to change it
            String stringInName = txtName.getText().trim();
            // The name is replaced only when validModelStr accepts the current text, so a name
            // that fails that check is kept as typed.
            if (!stringInName.equals(AccessPointConfigPane.modelAP100Text) && validModelStr(stringInName)) {
                txtName.setText(AccessPointConfigPane.modelAP100Text);
            }

            // disable DFS if mode is not 5G
            if (cbxBandClass.getSelectedIndex() == 0) {
                chkDisableDfs.setSelected(false);
                chkDisableDfs.setEnabled(false);
            }

            // Outdoor-only is cleared only for new or unactivated APs. An activated AP keeps its
            // stored value.
            if (newMode || isUnactivated) {
                chkOutdoorOnly.setSelected(false);
            }
            chkOutdoorOnly.setEnabled(true);
        } else if (selectedItem.equals(AccessPointConfigPane.modelAP102Text)) {
            toggleControlsForMojo(true);
            cbxBandClass.setEnabled(true);

            pnl5GWireless.setVisible(false);

            // AP102 model can only take AP102
            // still keep this way, even if activated, if user so wishes to change it
            String stringInName = txtName.getText().trim();
            if (!stringInName.equals(AccessPointConfigPane.modelAP102Text) && validModelStr(stringInName)) {
                txtName.setText(AccessPointConfigPane.modelAP102Text);
            }

            // disable DFS if mode is not 5G
            if (cbxBandClass.getSelectedIndex() == 0) {
                chkDisableDfs.setSelected(false);
                chkDisableDfs.setEnabled(false);
            }

            // AP102 is always outdoor-only, and the user cannot change it.
            chkOutdoorOnly.setSelected(true);
            chkOutdoorOnly.setEnabled(false);
        } else if (selectedItem.equals(AccessPointConfigPane.modelAP200Text)
                || selectedItem.equals(AccessPointConfigPane.modelAP300Text)) {
            toggleControlsForMojo(true);

            // mode only avaialbe for dual band
            if (cbxBandClass.getSelectedIndex() != 0) {
                cbxBandClass.setSelectedIndex(0);
            }
            cbxBandClass.setEnabled(false);

            // AP200 and 300 model can only take AP200 or AP300
            // still keep this way, even if activated, if user so wishes to change it
            if (selectedItem.equals(AccessPointConfigPane.modelAP200Text)) {
                String stringInName = txtName.getText().trim();
                if (!stringInName.equals(AccessPointConfigPane.modelAP200Text) && validModelStr(stringInName)) {
                    txtName.setText(AccessPointConfigPane.modelAP200Text);
                }
            } else {
                String stringInName = txtName.getText().trim();
                if (!stringInName.equals(AccessPointConfigPane.modelAP300Text) && validModelStr(stringInName)) {
                    txtName.setText(AccessPointConfigPane.modelAP300Text);
                }
            }

            pnl5GWireless.setVisible(true);

            if (newMode || isUnactivated) {
                chkOutdoorOnly.setSelected(false);
            }
            chkOutdoorOnly.setEnabled(true);
        } else if (isMojoModel(selectedItem)) {
            // Mojo models can only take their own model name
            // still keep this way, even if activated, if user so wishes to change it
            String stringInName = txtName.getText().trim();
            if (!stringInName.equals(selectedItem) && validModelStr(stringInName)) {
                txtName.setText(selectedItem);
            }

            pnl5GWireless.setVisible(true);
            // mode only available for dual band
            if (cbxBandClass.getSelectedIndex() != 0) {
                cbxBandClass.setSelectedIndex(0);
            }
            cbxBandClass.setEnabled(false);

            // Among Mojo models, only AP322 is marked outdoor-only. toggleControlsForMojo(false)
            // below then locks that box along with the cleared syslog, stealth LED, DFS and fast
            // handover settings.
            if (selectedItem.equals(AccessPointConfigPane.modelAP322Text)) {
                chkOutdoorOnly.setSelected(true);
            } else {
                chkOutdoorOnly.setSelected(false);
            }
            
            chkEnableSyslog.setSelected(false);
            chkstealthLeds.setSelected(false);
            chkDisableDfs.setSelected(false);          
            chkEnableSyslog.setSelected(false);
            toggleControlsForMojo(false);
            chkEnableFastHandover.setSelected(false);
        }

        // Remove needs a selected row, and Add needs at least one SSID left in the combo.
        if (tblSsid24G.getSelectedRowCount() > 0) {
            btnRemove24G.setEnabled(true);
        } else {
            btnRemove24G.setEnabled(false);
        }

        // AP100 and AP102 hide the 5 GHz panel, so its remove button stays off for them.
        if (!selectedItem.equals(AccessPointConfigPane.modelAP100Text)
                && !selectedItem.equals(AccessPointConfigPane.modelAP102Text) && tblSsid5G.getSelectedRowCount() > 0) {
            btnRemove5G.setEnabled(true);
        } else {
            btnRemove5G.setEnabled(false);
        }

        if (cbxSsid24G.getItemCount() > 0) {
            btnAdd24G.setEnabled(true);
        } else {
            btnAdd24G.setEnabled(false);
        }

        if (cbxSsid5G.getItemCount() > 0) {
            btnAdd5G.setEnabled(true);
        } else {
            btnAdd5G.setEnabled(false);
        }

        if (newMode || isUnactivated) {
            txtName.requestFocusInWindow();
            txtName.selectAll();
        }

        // Channel list button is disabled if in add mode or not activated
        if (newMode || isUnactivated) {
            btnViewChannel24G.setEnabled(false);
            btnViewChannel5G.setEnabled(false);
        }

        // Client Limit
        if (selectedItem.equals(AccessPointConfigPane.modelAP300Text)) {
            chkBandsteering.setEnabled(true);
            chkEnableFastHandover.setEnabled(true);
            spinFastHandoverThresh.setEnabled(chkEnableFastHandover.isSelected());
            
            lblClientLimit24G.setVisible(true);
            cbxClientLimit24G.setVisible(true);
            lblClientLimit5G.setVisible(true);
            cbxClientLimit5G.setVisible(true);
        } else if (isMojoModel(selectedItem)) {
            // Mojo models get band steering, but fast handover stays as
            // toggleControlsForMojo(false) left it.
            chkBandsteering.setEnabled(true);

            lblClientLimit24G.setVisible(false);
            cbxClientLimit24G.setVisible(false);
            lblClientLimit5G.setVisible(false);
            cbxClientLimit5G.setVisible(false);
        } else {
            // not available for AP100, AP102, AP200
            chkBandsteering.setEnabled(false);
            chkBandsteering.setSelected(false);
            chkEnableFastHandover.setEnabled(false);
            chkEnableFastHandover.setSelected(false);
            lblFastHandoverThresh.setEnabled(false);
            spinFastHandoverThresh.setEnabled(false);
            
            lblClientLimit24G.setVisible(false);
            cbxClientLimit24G.setVisible(false);
            lblClientLimit5G.setVisible(false);
            cbxClientLimit5G.setVisible(false);
        }

        // Steering advanced settings
        if (isMojoModel(selectedItem)) {
            spinSteeringRssiThreshold.setEnabled(true);
            spinSteeringAttemptsThreshold.setEnabled(true);
            spinSteeringBlackoutPeriod.setEnabled(true);
            spinRoamInitiationThresholdInterval.setEnabled(true);
            spinRoamInitiationThresholdPackets.setEnabled(true);
        } else {
            spinSteeringRssiThreshold.setEnabled(false);
            spinSteeringAttemptsThreshold.setEnabled(false);
            spinSteeringBlackoutPeriod.setEnabled(false);
            spinRoamInitiationThresholdInterval.setEnabled(false);
            spinRoamInitiationThresholdPackets.setEnabled(false);
        }
    }

    @Override
    public void setGUIEnabled(boolean enable) {
        txtName.setEnabled(enable);
        cbxApModel.setEnabled(enable);
        txtSerialNumber.setEnabled(enable);
        chkEnableSyslog.setEnabled(enable);
        txtSyslogIP.setEnabled(enable);
        chkEnableMgmtVlan.setEnabled(enable);
        spinVlanId.setEnabled(enable);
        chkstealthLeds.setEnabled(enable);
        chkOutdoorOnly.setEnabled(enable);
        chkDisableDfs.setEnabled(enable);
        chkEnableFastHandover.setEnabled(enable);
        lblFastHandoverThresh.setEnabled(enable);
        spinFastHandoverThresh.setEnabled(enable);

        chkBandsteering.setEnabled(enable);
        spinSteeringRssiThreshold.setEnabled(enable);
        spinSteeringAttemptsThreshold.setEnabled(enable);
        spinSteeringBlackoutPeriod.setEnabled(enable);
        spinRoamInitiationThresholdInterval.setEnabled(enable);
        spinRoamInitiationThresholdPackets.setEnabled(enable);

        rbtnDhcp.setEnabled(enable);
        rbtnStatic.setEnabled(enable);
        txtIpAddress.setEnabled(enable);
        txtSubnetMask.setEnabled(enable);
        txtDefaultGateway.setEnabled(enable);
        txtLocation.setEnabled(enable);

        cbxBandClass.setEnabled(enable);

        cbxWirelessMode24G.setEnabled(enable);
        cbxChannelHtMode24G.setEnabled(enable);
        cbxChannel24G.setEnabled(enable);
        cbxRate24G.setEnabled(enable);
        cbxTxpower24G.setEnabled(enable);
        tblSsid24G.setEnabled(enable);
        btnRemove24G.setEnabled(enable);
        cbxSsid24G.setEnabled(enable);
        btnAdd24G.setEnabled(enable);
        cbxClientLimit24G.setEnabled(enable);

        cbxWirelessMode5G.setEnabled(enable);
        cbxChannelHtMode5G.setEnabled(enable);
        cbxChannel5G.setEnabled(enable);
        cbxRate5G.setEnabled(enable);
        cbxTxpower5G.setEnabled(enable);
        tblSsid5G.setEnabled(enable);
        btnRemove5G.setEnabled(enable);
        cbxSsid5G.setEnabled(enable);
        btnAdd5G.setEnabled(enable);
        cbxClientLimit5G.setEnabled(enable);
    }

    @Override
    public boolean getContentState() {
        // Always reports the content as complete.
        return true;
    }

    @Override
    public Object getUserObject() {
        // Consumers read this list by position: the AP object, then the radio 1 SSID list, then
        // the radio 2 SSID list only when the AP has a second radio. That gives a size of 2 or 3.
        ArrayList userObjList = new ArrayList();

        userObjList.add(clonedApObj);
        userObjList.add(radio1SsidList);
        if (clonedApObj.getRadio2() != null) {
            userObjList.add(radio2SsidList);
        }
        
        return userObjList;
    }
}
