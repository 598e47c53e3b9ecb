package com.oblato.vpm.ui.config.gwc;
import com.oblato.uiutil.IPTextField;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.RadioObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class AccessPointConfigPane extends AbstractPropPane
{
    private static Logger logger = Logger.getLogger(AccessPointConfigPane.class);

    private static int rootPaneWidth;
    private static int rootPaneHeight;

    private static int labelWidth;
    private static String nameText;
    private static String modelText;
    private static String snText;
    private static String enableSyslogText;
    private static String sysServerIPText;     
    
    private static String enableMgmtVlanText;
    private static String mgmtVlanIdText;
    private static String stealthLedsText;
    private static String outdoorOnlyText;
    private static String disableDfsText;

    private static String networkSettingsText;
    private static String dhcpText;
    private static String staticText;

    private static String locationText;
    private static String passphraseText;
    private static String changePairPasswordText;
    private static String radio1SettingsText;
    private static String radio2SettingsText;
    private static String worldText;
    private static String countryText;
    private final JLabel lblCountryName = new JLabel();
    
    private static String bandText;
    private static String band24GHzText;
    private static String band5GHzText;
    private static String wirelessModeText;
    private static String channelHtModeText;
    private static String channelText;

    private static String ssidText;
    private static String btnAddText;
    private static String btnRemoveText;
    private static String ipAddressText;
    private static String ipSubnetMaskText;
    private static String defaultGatewayText;

    private static String channelHtMode40MHzText;
    private static String channelHtMode20_40MHzText;
    private static String channelHtMode20MHzText;
    
    private static String channelAutoText;

    private static String modelAP100Text;
    private static String modelAP200Text;
    private static String modelAP102Text;
    private static String modelAP300Text;
    
    private static String unlimitedText;
    private final JComboBox cbxClientLimit24G = new JComboBox();
    private final JLabel lblCountryName5GHz = new JLabel();
    
    private final JCheckBox chkEnableSyslog = new JCheckBox(enableSyslogText);
    private final JCheckBox chkEnableMgmtVlan = new JCheckBox(enableMgmtVlanText);
    private final JCheckBox chkstealthLeds = new JCheckBox(stealthLedsText);
    private final JCheckBox chkOutdoorOnly = new JCheckBox(outdoorOnlyText);
    private final JCheckBox chkDisableDfs = new JCheckBox(disableDfsText);
    private final IntSpinner spinVlanId = new IntSpinner(4094, 1, 4094, 1);
    
    private final JCheckBox chkEnableFastHandover = new JCheckBox(enableFastHandoverText);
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
    private final JComboBox cbxApModel = new JComboBox();
    private final JTextField txtSerialNumber = new JTextField(20);
    private final IPTextField txtSyslogIP = new IPTextField();
    private final JTextField txtLocation = new JTextField(16);
    private final IPTextField txtIpAddress = new IPTextField();
    private final IPTextField txtSubnetMask = new IPTextField();
    private final IPTextField txtDefaultGateway = new IPTextField();
    private final JComboBox cbxBandClass = new JComboBox();
    private final JComboBox cbxWirelessMode24G = new JComboBox();
    private final JComboBox cbxChannelHtMode24G = new JComboBox();
    private final JComboBox cbxChannel24G = new JComboBox();
    private final JComboBox cbxRate24G = new JComboBox();
    private final JComboBox cbxTxpower24G = new JComboBox();
    
    private final JComboBox cbxWirelessMode5G = new JComboBox();
    private final JComboBox cbxChannelHtMode5G = new JComboBox();
    private final JComboBox cbxChannel5G = new JComboBox();
    private final JComboBox cbxRate5G = new JComboBox();
    private final JComboBox cbxTxpower5G = new JComboBox();
    private final JComboBox cbxClientLimit5G = new JComboBox();

    /**
     * True when the pane edits an entry that is not yet saved. It decides whether the model and
     * serial number are taken from the form.
     */
    private boolean newMode;
    private boolean isUnactivated;
    /**
     * All edits go to this copy. Only syncValues writes into it, and only after validateValues
     * passes.
     */
    private AccessPointObj clonedApObj;
    private IPropertyManager propManager;
    
    private boolean isBelowVersion119Flag = false;

    /*
     * Sync the UI information to the clone object for save to the configuration file.
     */
    private void syncValues() {
        clonedApObj.setApName(txtName.getText().trim());
        // The model is written only for a new entry or an already activated one. An unactivated
        // existing entry keeps its stored model.
        if (newMode || !isUnactivated)
            clonedApObj.setApModel(getApModelFromIndexItem((String) cbxApModel.getSelectedItem()));
        // The serial number is written only for a new entry. It is stored trimmed and uppercased,
        // so "abc" and "ABC" are saved the same way.
        if (newMode)
            clonedApObj.setApSn(txtSerialNumber.getText().trim().toUpperCase());

        clonedApObj.setEnableSyslogServer(chkEnableSyslog.isSelected());
        // With syslog turned off, the stored server address is left as it was rather than cleared.
        if (chkEnableSyslog.isSelected())
            clonedApObj.setSyslogServer(txtSyslogIP.getText());
        clonedApObj.setEnableMgmtVlan(chkEnableMgmtVlan.isSelected());
        // With VLAN tagging off, the spinner default is stored instead of the value shown.
        if (chkEnableMgmtVlan.isSelected()) {
            clonedApObj.setMgmtVlanId(spinVlanId.getLegalValue());
        } else {
            clonedApObj.setMgmtVlanId(spinVlanId.getDefaultVal());
        }
        
        clonedApObj.setStealthLeds(chkstealthLeds.isSelected());
        clonedApObj.setOutdoorOnly(chkOutdoorOnly.isSelected());
        clonedApObj.setDisableDfs(chkDisableDfs.isSelected());
        
        // This assumes a model is selected. Every model check below compares against this string.
        String selectedItem = (String) cbxApModel.getSelectedItem();
        // Band steering and fast handover are forced off for every model except AP300 and those
        // matched by isMojoModel.
        if (!selectedItem.equals(modelAP300Text) && !isMojoModel(selectedItem)) {
        	clonedApObj.setBandSteering(false);
            clonedApObj.setFastHandover(false);
        } else {
        	clonedApObj.setBandSteering(chkBandsteering.isSelected());
            clonedApObj.setFastHandover(chkEnableFastHandover.isSelected());
        }
            
        // This reads the flag back from the clone, not from the checkbox, so a model that was
        // forced off above also gets the default threshold.
        if (clonedApObj.getFastHandover()){
            clonedApObj.setFastHandoverThresh(spinFastHandoverThresh.getLegalValue());
        } else {
            clonedApObj.setFastHandoverThresh(spinFastHandoverThresh.getDefaultVal());
        }
        	
        clonedApObj.setLocation(txtLocation.getText().trim());

        // 2 = DHCP, 1 = static address
        if (rbtnDhcp.isSelected()) {
            clonedApObj.setIntfType(2);
        } else if (rbtnStatic.isSelected()) {
            clonedApObj.setIntfType(1);
            // If neither DHCP nor Static is selected, the interface type and the addresses are
            // left unchanged.
            if (txtIpAddress.getText() != null)
                clonedApObj.setIpAddr(txtIpAddress.getText().trim());
            if (txtSubnetMask.getText() != null)
                clonedApObj.setNetmask(txtSubnetMask.getText().trim());
            if (txtDefaultGateway.getText() != null)
                clonedApObj.setGateway(txtDefaultGateway.getText().trim());
        }
        
        // Radio 1 is created on demand, so every branch below can write to it without a null
        // check.
        if (clonedApObj.getRadio1() == null) {
            RadioObj obj = new RadioObj();
            clonedApObj.setRadio1(obj);
        }
        // The country name is written only while isBelowVersion119Flag is false. Otherwise the
        // stored name is kept.
        if (!isBelowVersion119Flag)
            clonedApObj.getRadio1().setCountryName(lblCountryName.getText());
        clonedApObj.getRadio1().setChanelHtMode(getChannelHtModeValue((String) cbxChannelHtMode24G.getSelectedItem()));
        clonedApObj.getRadio1().setChanel(getChannelValue((String) cbxChannel24G.getSelectedItem()));
        // The rate is worked out from both the rate index and the wireless-mode text, so the same
        // index can map to different rates in different modes.
        clonedApObj.getRadio1().setRate(getRate(cbxRate24G.getSelectedIndex(), (String) cbxWirelessMode24G.getSelectedItem()));
        clonedApObj.getRadio1().setTxpower(getTXPower(cbxTxpower24G.getSelectedIndex(), (String) cbxTxpower24G.getSelectedItem()));
        // AP100 and AP102 have a single radio
        if (selectedItem.equals(modelAP100Text) || selectedItem.equals(modelAP102Text)) {
            // The band class is the combo box index, so the item order in cbxBandClass must follow
            // the band-class numbering.
            clonedApObj.getRadio1().setBandClass(cbxBandClass.getSelectedIndex());        
            String wireless = (String) cbxWirelessMode24G.getSelectedItem();
            syncWirelessMode(clonedApObj.getRadio1(), wireless, cbxBandClass.getSelectedIndex());
           
            // Single-radio models store no client limit and drop any radio 2 left over from a
            // previous model.
            clonedApObj.getRadio1().setClientLimit(null);
            clonedApObj.setRadio2(null);
        }
        else if (selectedItem.equals(modelAP200Text) || selectedItem.equals(modelAP300Text)) {                                
            // band class 0 = 2.4GHz, 1 = 5GHz
            clonedApObj.getRadio1().setBandClass(0);        
            String wireless = (String) cbxWirelessMode24G.getSelectedItem();
            syncWirelessMode(clonedApObj.getRadio1(), wireless, 0);
            
            if (clonedApObj.getRadio2() == null) {
                RadioObj obj = new RadioObj();
                clonedApObj.setRadio2(obj);
            }
            if(!isBelowVersion119Flag)
                clonedApObj.getRadio2().setCountryName(lblCountryName5GHz.getText());

            clonedApObj.getRadio2().setBandClass(1);
            String wireless2 = (String) cbxWirelessMode5G.getSelectedItem();
            syncWirelessMode(clonedApObj.getRadio2(), wireless2, 1);        

            clonedApObj.getRadio2().setChanelHtMode(getChannelHtModeValue((String) cbxChannelHtMode5G.getSelectedItem()));                
            clonedApObj.getRadio2().setChanel(getChannelValue((String) cbxChannel5G.getSelectedItem()));
            clonedApObj.getRadio2().setRate(getRate(cbxRate5G.getSelectedIndex(), (String) cbxWirelessMode5G.getSelectedItem()));
            clonedApObj.getRadio2().setTxpower(getTXPower(cbxTxpower5G.getSelectedIndex(), (String) cbxTxpower5G.getSelectedItem()));
            // Only AP300 stores client limits. A missing selection or the "Unlimited" text is
            // stored as 0, and any other item must parse as an integer.
            if (selectedItem.equals(modelAP300Text)) {
                String limit24G = (String) cbxClientLimit24G.getSelectedItem();
                if (limit24G == null || limit24G.equals(unlimitedText)) {
                    clonedApObj.getRadio1().setClientLimit(0);
                } else {
                    clonedApObj.getRadio1().setClientLimit(Integer.parseInt(limit24G));
                }
                
                String limit5G = (String) cbxClientLimit5G.getSelectedItem();
                if (limit5G == null || limit5G.equals(unlimitedText)) {
                    clonedApObj.getRadio2().setClientLimit(0);
                } else {
                    clonedApObj.getRadio2().setClientLimit(Integer.parseInt(limit5G));
                }
            } else {
                // AP200 clears the radio 2 limit to null rather than 0, so "not supported" stays
                // distinct from "unlimited".
                clonedApObj.getRadio2().setClientLimit(null);
            }
        }
        else if(isMojoModel(selectedItem)){
            // In this branch the band class is passed to syncWirelessMode, but the radio objects'
            // band class fields are not set.
            String wireless = (String) cbxWirelessMode24G.getSelectedItem();
            syncWirelessMode(clonedApObj.getRadio1(), wireless, 0);

            if (clonedApObj.getRadio2() == null) {
                RadioObj obj = new RadioObj();
                clonedApObj.setRadio2(obj);
            }
            String wireless2 = (String) cbxWirelessMode5G.getSelectedItem();
            syncWirelessMode(clonedApObj.getRadio2(), wireless2, 1);        

            clonedApObj.getRadio2().setChanelHtMode(getChannelHtModeValue((String) cbxChannelHtMode5G.getSelectedItem()));                
            clonedApObj.getRadio2().setChanel(getChannelValue((String) cbxChannel5G.getSelectedItem()));        
            clonedApObj.getRadio2().setTxpower(getTXPower(cbxTxpower5G.getSelectedIndex(), (String) cbxTxpower5G.getSelectedItem()));
        }

        // On 120 and later, these older fields are nulled after they were set above. This step
        // must stay after the per-model blocks or the nulls would be overwritten.
        if (!ConfigUtils.isBelowVersion120(this.propManager)) {
            clonedApObj.setOutdoorOnly(null);
            clonedApObj.setDisableDfs(null);
            clonedApObj.setBandSteering(null);
            clonedApObj.setFastHandover(null);
            clonedApObj.setFastHandoverThresh(null);
            
            // Steering and roaming thresholds are stored only for models matched by isMojoModel on
            // 120 and later. In every other case they are null.
            if(isMojoModel(selectedItem)){
                clonedApObj.setSteeringAttemptsThresh(spinSteeringAttemptsThreshold.getLegalValue());
                clonedApObj.setSteeringRssiThresh(spinSteeringRssiThreshold.getLegalValue());
                clonedApObj.setSteeringBlackoutPeriod(spinSteeringBlackoutPeriod.getLegalValue());
                clonedApObj.setRoamInitThreshInt(spinRoamInitiationThresholdInterval.getLegalValue());
                clonedApObj.setRoamInitThreshPackets(spinRoamInitiationThresholdPackets.getLegalValue());
            } else {
                clonedApObj.setSteeringAttemptsThresh(null);
                clonedApObj.setSteeringRssiThresh(null);
                clonedApObj.setSteeringBlackoutPeriod(null);
                clonedApObj.setRoamInitThreshInt(null);
                clonedApObj.setRoamInitThreshPackets(null);
            }
        }
        else {
            clonedApObj.setSteeringAttemptsThresh(null);
            clonedApObj.setSteeringRssiThresh(null);
            clonedApObj.setSteeringBlackoutPeriod(null);
            clonedApObj.setRoamInitThreshInt(null);
            clonedApObj.setRoamInitThreshPackets(null);
        }
    }

    /*
     * Validates the input and copies it into the clone object.
     * @return 1 on failure, 0 success
     */
    @Override
    public int ok() {
        // The finally block fires the reload-policies event on every exit: after a failed
        // validation, after a caught error, and after a successful sync.
        try {
            // A failed validation returns before syncValues, so the clone keeps none of the edits
            // from this pass.
            if (!validateValues())
                return 1;
            
            syncValues();
        } catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
            return 1 ;
        } finally {
            // notify listeners to reload the policies
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);    
        }
        return 0;
    }

    /**
     * This fills the static texts and sizes. Field initializers such as the checkbox labels read
     * these statics when an instance is built, so this must run before the first pane is
     * constructed or those labels get null text.
     */
    private static void resourceDefaults() { 
        rootPaneWidth = 710;
        rootPaneHeight = 530;
        nameText = "Name";
        modelText = "Model";
        snText = "Serial Number";
        enableSyslogText = "Send log messages to a syslog server";
        sysServerIPText = "Syslog server IP address";
        enableMgmtVlanText = "Enable Communication VLAN tagging";
        stealthLedsText = "Disable LEDs";
        outdoorOnlyText = "Use outdoor channels only";
        disableDfsText = "Disable DFS Channels";
        mgmtVlanIdText = "Communication VLAN";
        networkSettingsText = "Network Settings";
        dhcpText = "DHCP";
        staticText = "Static";
        
        locationText = "Location";
        passphraseText = "Passphrase";
        changePairPasswordText = "Change Pairing Passphrase";
        radio1SettingsText = "Radio 1 Settings";
        radio2SettingsText = "Radio 2 Settings";
        countryText = "Country of Operation";
        worldText = "Unknown";
        bandText = "Frequency Band";
        band24GHzText = "2.4GHz";
        band5GHzText = "5GHz";
        wirelessModeText = "Wireless Mode";
        channelHtModeText = "Channel Width";
        channelText = "Preferred Channel";

        ssidText = "SSID";
        btnAddText = "Add";
        btnRemoveText = "Remove";
        ipAddressText = "IP Address";
        ipSubnetMaskText = "IP Subnet Mask";
        defaultGatewayText = "Default Gateway";

        channelHtMode40MHzText = "40MHz";
        channelHtMode20_40MHzText = "20/40MHz";
        channelHtMode20MHzText = "20MHz";
        channelHtMode80MHzText = "80MHz";
        channelHtMode160MHzText = "160MHz";
        channelAutoText = "Auto";
        
        modelAP100Text = "AP100";
        modelAP102Text = "AP102";
        modelAP200Text = "AP200";
        modelAP300Text = "AP300";

        modelAP120Text = "AP120";
        modelAP125Text = "AP125";
        modelAP225WText = "AP225W";
        modelAP320Text = "AP320";
        modelAP322Text = "AP322";
        modelAP325Text = "AP325";
        modelAP327XText = "AP327X";
        modelAP420Text = "AP420";
        viewChannelText = "View available channels";
        rateText = "Rate";
        txpowerText = "Transmit Power";
        optionAutoText = "Auto";
        settingsTabText = "Settings";
        radiosTabText = "Radio Settings";
		newQuincySettingsText = "Settings for Fireware OS v11.10.5 - v12.0.1";
		enableFastHandoverText = "Enable Fast Handover";
		fastHandoverThreshText = "Fast Handover RSSI Threshold (dBm)";
		enableBandsteeringText = "Enable Band Steering";
        unlimitedText = "Unlimited";
		clientLimitText = "Client Limit";
		
		availableChannelsTitle = "Available Channels";
		availableChannelsText = "The following channels are currently available on this Access Point.";
		availableChannesRadio1Text = "Radio 1";
		availableChannesRadio2Text = "Radio 2";
		steeringRssiThresholdText = "Steering RSSI Threshold (dBm)";
		steeringAttemptsThresholdText = "Steering Attempts Threshold";
		steeringBlackoutPeriodText = "Steering Blackout Period (Minutes)";
		roamInitiationThresholdIntervalText = "Roam Initiation Threshold Interval (Seconds)";
		roamInitiationThresholdPacketsText = "Roam Initiation Threshold Packets";
        
        enterAccessPointNameMsg = "You must enter the Access Point name.";
        // {0} and the doubled quotes follow MessageFormat rules. Two single quotes print as one,
        // so this renders as Access Point Name 'x' already exists.
        apNameMaxLengthMsg = "The maximum length for an Access Point name is {0} characters.";
        apNameExistMsg = "Access Point Name ''{0}'' already exists.";
        enterSerialNumberMsg = "You must enter the serial number.";
        serialNumberExistMsg = "Serial Number ''{0}'' already exists.";
        invalidSerialNumberMsg = "The serial number is invalid, its length should be 13.";
        invalidSyslogServerIPMsg = "Invalid syslog server IP.";
        invalidVlanIdMsg = "''Communication VLAN'' {0}";
        locationMaxLengthMsg = "Max length for Location is 255 characters.";
        channelHtModeErrorMsg = "Channel Width can only be set to 20Mhz unless Wireless-N is included in the Mode.";
        passphraseAsciiCharactersOnlyMsg = "The passphrase must include ASCII characters only.";
        passphraseLengthLimitationMsg = "The passphrase must be between {0} and {1} characters.";
        invalidIPAddressMsg = "Invalid IP address.";
        invalidSubnetMaskMsg = "Invalid subnet mask.";
        enterIPAddressMsg = "You must enter the IP Address.";
        enterSubnetMaskMsg = "You must enter the IP Subnet Mask.";
        enterDefaultDefaultGwMsg = "You must enter the Default Gateway.";
        enterSyslogServerMsg = "You must enter the Syslog server IP address.";
        defaultGwIPAddressInSameSubnetMsg = "The default gateway and the IP Address must be in the same subnet.";
        mgmtVlanIdNotConfiguredMsg = "There is no VLAN configured to use VLAN ID {0}. Without a VLAN defined, the Firebox will be unable to manage this WAP.";
        apStaticIPExistMsg = "The static IP address for this access point conflicts with the IP address of another access point.";
        apStaticIPExistInFireBoxMsg = "The static IP address for this access point conflicts with an IP address used by this OblaTo Firebox."; 
        queryChannelDialogTitle = "Retrieve the available channel list";
        notReadyWAPsWarnMsg = "Unable to retrieve the available channels at this time.";
        serialNumberInvalidMsg = "The serial number is not valid. Valid characters include (A-Z, a-z) and (0-9).";
        invalidHandoverThreshMsg = "''Fast Handover RSSI Threshold'' {0}";
        
        // labelWidth is shared by every pane because it is static. Changing it here affects all
        // instances created afterwards.
        labelWidth = 218;
   }
}
