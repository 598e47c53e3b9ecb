package com.oblato.vpm.ui.config;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.TrustedAPSettingsObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.util.AbstractPropPane;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

/**
 * Property pane for the wireless radio. It offers a single radio and a second 5 GHz radio, each
 * with wireless mode, channel, channel HT mode and extension channel choices, plus dialogs for the
 * client and access point interfaces.
 */
public class Wireless2ConfigPane extends AbstractPropPane implements ConnectApplianceCallback
{
    static Logger logger = Logger.getLogger(Wireless2ConfigPane.class);
    private static String wirelessMode802_11bLbl;
    private static String wirelessMode802_11gbLbl;
    private static String wirelessMode802_11ngbLbl;
    private static String wirelessMode802_11aLbl;
    private static String wirelessMode802_11anLbl;
    private static String wirelessMode802_11ngLbl;
    private static String wirelessMode802_11nLbl;
    private static String wirelessMode802_11acLbl;
    private static String wirelessMode802_11axLbl;
    private static String wirelessMode802_11nacLbl;
   
    private String[] ht_mode_all = new String[] {channelHtMode20MHzText, channelHtMode40MHzText, channelHtMode80MHzText};
    private String[] ht_mode_20 = new String[] {channelHtMode20MHzText};
    private String[] ht_mode_20_40 = new String[] {channelHtMode20MHzText, channelHtMode40MHzText};

    /**
     * available channels for 2.4 Ghz, 802.11b
     */
    private Vector channels_24_b;

    /**
     * available channels for 2.4 Ghz, 802.11gb
     */
    private Vector channels_24_gb;

    /**
     * available channels for 2.4 Ghz, 802.11ng
     */
    private Vector channels_24_ng;
    
    /**
     * available channels for 2.4 Ghz, 802.11ngb
     */
    private Vector channels_24_ngb;
    
    /**
     * available channels for 2.4 Ghz, 802.11n
     */
    private Vector channels_24_n;
    
    /**
     * available channels for 2.4 Ghz, 802.11ax
     */
    private Vector channels_24_ax;

    /**
     * available channels for 5 Ghz, 802.11a
     */
    private Vector channels_5_a;

    /**
     * available channels for 5 Ghz, 802.11an
     */
    private Vector channels_5_an;
    
    /**
     * available channels for 5 Ghz, 802.11nac
     */
    private Vector channels_5_nac;

    /**
     * available channels for dual wifi 5g,  a
     */
    private Vector channels_dual_wifi_5g_a;
    
    /**
     * available channels for dual wifi 5g, an
     */
    private Vector channels_dual_wifi_5g_an;
    
    /**
     * available channels for dual wifi 5g, nac
     */
    private Vector channels_dual_wifi_5g_nac;
    private Vector channels_dual_wifi_5g_ax;
    private Vector channels_dual_wifi_5g_ac;
    
    private IPropertyManager propManager;
    private boolean isWifiNXPChipset = false;
    private WirelessRadioSettingsObj clonedRadioObj = null;
    private TrustedAPSettingsObj clonedTrustedAPSettingsObj = null;
    private InterfaceObj clonedWirelessClientIntfObj = null;
    private InterfaceObj clonedWirelessAccPt1IntfObj = null;
    private InterfaceObj clonedWirelessAccPt2IntfObj = null;

    private JCheckBox ckbEnable = new JCheckBox(enableWirelessLbl);
    private JRadioButton rdbAccessPointMode = new JRadioButton(enableWirelessAccessPointModeLbl);
    private JRadioButton rdbWirelessClientMode = new JRadioButton(enableWirelessClientModeLbl);
    private JRadioButton rdb2GHz = new JRadioButton(wirelessBand24Lbl);
    private JComboBox cbxChannel = new JComboBox();
    private JComboBox cbxWirelessMode = new JComboBox();
    private JCheckBox ckbEnableAP = new JCheckBox(ckbEnableAPLbl);
    private JComboBox cbxChannelHtMode = new JComboBox();
    private JComboBox cbxExtensionChannel = new JComboBox(new DefaultComboBoxModel(extension_channel));
    
    private final JComboBox cbxWirelessMode5g = new JComboBox();
    private final JComboBox cbxChannel5g = new JComboBox();
    private final JComboBox cbxChannelHtMode5g = new JComboBox();
    
    private final JComboBox cbxExtensionChannel5g = new JComboBox(new DefaultComboBoxModel(extension_channel));
    
    private boolean fireClusterEnabled = false;
    
    /**
     * Rebuilds the channel HT mode choices for the selected wireless mode and channel,
     * then updates the extension channel combo box accordingly.
     */
    protected void wirelessHtModeChange()
    {
        String channel = (String) cbxChannel.getSelectedItem();
        String wireless_mode = (String) cbxWirelessMode.getSelectedItem();
        int selectedIndex = cbxChannelHtMode.getSelectedIndex();
        if (wirelessMode802_11bLbl.equals(wireless_mode))
        {
            cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20));
        }
        else if (wirelessMode802_11gbLbl.equals(wireless_mode))
        {
            cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20));
        }
        else if (wirelessMode802_11ngbLbl.equals(wireless_mode) || wirelessMode802_11nLbl.equals(wireless_mode))
        {
            cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20_40));
        }
        else if (wirelessMode802_11ngLbl.equals(wireless_mode))
        {
            cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20_40));

        }
        else if (wirelessMode802_11aLbl.equals(wireless_mode))
        {
        	cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20));
        }
        else if (wirelessMode802_11anLbl.equals(wireless_mode))
        {
        	// Channel 165 only offers 20 MHz here, whatever else the mode allows. channel must not
        	// be null in this branch and the two below it, because equals is called on it.
        	if(channel.equals("165")) {
        		cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20));
        	} else {
            	cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20_40));
        	}
        }
        else if (wirelessMode802_11axLbl.equals(wireless_mode))
        {
        	if(channel.equals("165")) {
        		cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20));
        	} else {
            	cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20_40));
        	}
        }
        else if (wirelessMode802_11nacLbl.equals(wireless_mode))
        {
        	if(channel.equals("165")) {
        		cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_20));
        	} else {
            	cbxChannelHtMode.setModel(new DefaultComboBoxModel(ht_mode_all));
        	}
        }
      
        // Keeps the earlier HT mode position if the new list still has it. If it doesn't, the new
        // model's own default selection stays. If no mode matched above, the model is left as it
        // was.
        if ((selectedIndex > -1) && (selectedIndex < cbxChannelHtMode.getItemCount()))
        {
            cbxChannelHtMode.setSelectedIndex(selectedIndex);
        }
        // Must run after the HT mode model is set, because the extension channel rule reads the
        // selected HT mode index.
        updateExtensionChannel();
    }
    
    /**
     * Same as wirelessHtModeChange, but for the second 5 GHz radio. Here ac and ax share the nac
     * rules, and an out-of-range earlier index falls back to position 0.
     */
    protected void wirelessDualWifi5gHtModeChange()
    {
        String channel = (String) cbxChannel5g.getSelectedItem();
        String wireless_mode = (String) cbxWirelessMode5g.getSelectedItem();
        int selectedIndex = cbxChannelHtMode5g.getSelectedIndex();
        if (wirelessMode802_11bLbl.equals(wireless_mode))
        {
        	cbxChannelHtMode5g.setModel(new DefaultComboBoxModel(ht_mode_20));
        }
        else if (wirelessMode802_11gbLbl.equals(wireless_mode))
        {
        	cbxChannelHtMode5g.setModel(new DefaultComboBoxModel(ht_mode_20));
        }
        else if(wirelessMode802_11ngbLbl.equals(wireless_mode))
        {
        	cbxChannelHtMode5g.setModel(new DefaultComboBoxModel(ht_mode_20_40));
        }
        else if (wirelessMode802_11ngLbl.equals(wireless_mode))
        {
        	cbxChannelHtMode5g.setModel(new DefaultComboBoxModel(ht_mode_20_40));

        }
        else if (wirelessMode802_11aLbl.equals(wireless_mode))
        {
        	cbxChannelHtMode5g.setModel(new DefaultComboBoxModel(ht_mode_20));
        }
        else if (wirelessMode802_11anLbl.equals(wireless_mode))
        {
        	if(channel.equals("165")) {
        		cbxChannelHtMode5g.setModel(new DefaultComboBoxModel(ht_mode_20));
        	} else {
        		cbxChannelHtMode5g.setModel(new DefaultComboBoxModel(ht_mode_20_40));
        	}
        }
        else if (wirelessMode802_11nacLbl.equals(wireless_mode)|| wirelessMode802_11acLbl.equals(wireless_mode) ||wirelessMode802_11axLbl.equals(wireless_mode) )
        {
        	if(channel.equals("165")) {
        		cbxChannelHtMode5g.setModel(new DefaultComboBoxModel(ht_mode_20));
        	} else {
        		cbxChannelHtMode5g.setModel(new DefaultComboBoxModel(ht_mode_all));
        	}
        }
      
        if ((selectedIndex > -1) && (selectedIndex < cbxChannelHtMode5g.getItemCount()))
        {
        	cbxChannelHtMode5g.setSelectedIndex(selectedIndex);
        }
        else
        {
        	cbxChannelHtMode5g.setSelectedIndex(0);
        }
        updateDualWifi5gExtensionChannel();
    }

    /**
     * Index 1 is 40 MHz in both ht_mode_20_40 and ht_mode_all. Only then does the extension
     * channel matter. At 20 or 80 MHz, with an unknown channel, or with an unrecognised lookup
     * value, the box is forced to index 0 and disabled.
     */
    protected void updateExtensionChannel()
    {
        int selectedIndex = cbxChannelHtMode.getSelectedIndex();
        String selectedChannel = (String)cbxChannel.getSelectedItem();
        // The lookup map depends on whether the radio supports channel 13. A channel missing from
        // the chosen map gives null and takes the disabled path below.
        String extension_channel = clonedRadioObj.getSupportChannel13() ? ConfigConst.INDEX_TO_EXTENSION_CHANNEL.get(selectedChannel) : ConfigConst.INDEX_TO_EXTENSION_CHANNEL_WITH_CHANNEL_12_13_NOT_SUPPORTED.get(selectedChannel);
        
        
        if(extension_channel != null) {
	        if (selectedIndex == 1)
	        {
	            // "U" and "L" each fix the extension to one position and lock it. "B" leaves the
	            // user's current choice and unlocks the box.
	            if (extension_channel.equals("U"))
	            {
	                cbxExtensionChannel.setSelectedIndex(1);
	                cbxExtensionChannel.setEnabled(false);
	            }
	            else if(extension_channel.equals("L"))
	            {
	                cbxExtensionChannel.setSelectedIndex(0);
	                cbxExtensionChannel.setEnabled(false);
	            }
	            else if(extension_channel.equals("B"))
	            {
	                cbxExtensionChannel.setEnabled(true);
	            }
	            else
	            {
	                cbxExtensionChannel.setSelectedIndex(0);
	                cbxExtensionChannel.setEnabled(false);
	            }
	        }
	        else
	        {
	            cbxExtensionChannel.setSelectedIndex(0);
	            cbxExtensionChannel.setEnabled(false);
	        }
        }else {
        	cbxExtensionChannel.setSelectedIndex(0);
            cbxExtensionChannel.setEnabled(false);
        }
    }
    
    /**
     * Same rules as updateExtensionChannel for the second 5 GHz radio. This radio always uses the
     * full map and never checks the channel 13 setting.
     */
    protected void updateDualWifi5gExtensionChannel()
    {
        int selectedIndex = cbxChannelHtMode5g.getSelectedIndex();
        String selectedChannel = (String)cbxChannel5g.getSelectedItem();
        String extension_channel = ConfigConst.INDEX_TO_EXTENSION_CHANNEL.get(selectedChannel);
        
        if(extension_channel != null) {
	        if (selectedIndex == 1)
	        {
	            if (extension_channel.equals("U"))
	            {
	            	cbxExtensionChannel5g.setSelectedIndex(1);
	            	cbxExtensionChannel5g.setEnabled(false);
	            }
	            else if(extension_channel.equals("L"))
	            {
	            	cbxExtensionChannel5g.setSelectedIndex(0);
	            	cbxExtensionChannel5g.setEnabled(false);
	            }
	            else if(extension_channel.equals("B"))
	            {
	            	cbxExtensionChannel5g.setEnabled(true);
	            }
	            else
	            {
	            	cbxExtensionChannel5g.setSelectedIndex(0);
	            	cbxExtensionChannel5g.setEnabled(false);
	            }
	        }
	        else
	        {
	        	cbxExtensionChannel5g.setSelectedIndex(0);
	        	cbxExtensionChannel5g.setEnabled(false);
	        }
        }else {
        	cbxExtensionChannel5g.setSelectedIndex(0);
        	cbxExtensionChannel5g.setEnabled(false);
        }
        
    }

    /**
     * Replaces the channel list for the selected wireless mode, then rebuilds the HT mode choices.
     * That order matters because the HT options depend on the selected channel, for example
     * channel 165.
     */
    protected void changeChannelByWirelessMode()
    {
        String wireless_mode = (String) cbxWirelessMode.getSelectedItem();
        if (wirelessMode802_11ngbLbl.equals(wireless_mode))
        {
            cbxChannel.setModel(new DefaultComboBoxModel(channels_24_ngb));
        }
        else if (wirelessMode802_11gbLbl.equals(wireless_mode))
        {
            cbxChannel.setModel(new DefaultComboBoxModel(channels_24_gb));
        }
        else if (wirelessMode802_11ngLbl.equals(wireless_mode))
        {
            cbxChannel.setModel(new DefaultComboBoxModel(channels_24_ng));
        }
        else if (wirelessMode802_11bLbl.equals(wireless_mode))
        {
            cbxChannel.setModel(new DefaultComboBoxModel(channels_24_b));
        }
        else if (wirelessMode802_11aLbl.equals(wireless_mode))
        {
            cbxChannel.setModel(new DefaultComboBoxModel(channels_5_a));
        }
        else if (wirelessMode802_11anLbl.equals(wireless_mode))
        {
            cbxChannel.setModel(new DefaultComboBoxModel(channels_5_an));
        }
        else if (wirelessMode802_11nacLbl.equals(wireless_mode))
        {
            cbxChannel.setModel(new DefaultComboBoxModel(channels_5_nac));
        }
        else if (wirelessMode802_11axLbl.equals(wireless_mode))
        {
            cbxChannel.setModel(new DefaultComboBoxModel(channels_24_ax));
        }
        else if (wirelessMode802_11nLbl.equals(wireless_mode))
        {
            cbxChannel.setModel(new DefaultComboBoxModel(channels_24_n));
        }
        else
        {
            // An unrecognised or missing mode falls back to the band radio button: the ngb list
            // for 2.4 GHz, otherwise the 5 GHz an list.
            if (rdb2GHz.isSelected())
            {
                cbxChannel.setModel(new DefaultComboBoxModel(channels_24_ngb));
            }
            else
            {
                cbxChannel.setModel(new DefaultComboBoxModel(channels_5_an));
            }
        }
        wirelessHtModeChange();

    }
    
    /**
     * Channel list for the second 5 GHz radio. Any mode not listed, including null, falls back to
     * the an list.
     */
    protected void changeDualWifi5gChannelByWirelessMode()
    {
        String wireless_mode = (String) cbxWirelessMode5g.getSelectedItem();
        if (wirelessMode802_11aLbl.equals(wireless_mode))
        {
            cbxChannel5g.setModel(new DefaultComboBoxModel(channels_dual_wifi_5g_a));
        }
        else if (wirelessMode802_11anLbl.equals(wireless_mode))
        {
        	cbxChannel5g.setModel(new DefaultComboBoxModel(channels_dual_wifi_5g_an));
        }
        else if (wirelessMode802_11nacLbl.equals(wireless_mode))  
        {
        	cbxChannel5g.setModel(new DefaultComboBoxModel(channels_dual_wifi_5g_nac));
        }
        else if (wirelessMode802_11axLbl.equals(wireless_mode)) {
        	cbxChannel5g.setModel(new DefaultComboBoxModel(channels_dual_wifi_5g_ax));
        }
        else if (wirelessMode802_11acLbl.equals(wireless_mode)) {
        	cbxChannel5g.setModel(new DefaultComboBoxModel(channels_dual_wifi_5g_ac));
        }
        else
        {
        	cbxChannel5g.setModel(new DefaultComboBoxModel(channels_dual_wifi_5g_an));
        }
        
        wirelessDualWifi5gHtModeChange();

    }

    /**
     * parent must be a Dialog or a Frame. Any other Container causes a ClassCastException at the
     * cast.
     */
    public WirelessClientDialog createClientInterfaceConfigDlg(Container parent, InterfaceObj cloneInterface)
    {
        WirelessClientDialog dlg = null;
        if (parent instanceof Dialog)
        {
            dlg = new WirelessClientDialog((Dialog) parent,this.propManager,cloneInterface,curWirelessMode(),true);
        }
        else
        {
            dlg = new WirelessClientDialog((Frame) parent,this.propManager,cloneInterface,curWirelessMode(),true);
        }

        return dlg;
    }
    
    /**
     * Returns null if anything fails while building the dialog, for example a null cloneInterface.
     * The error is logged rather than thrown, so callers must handle null.
     */
    public WirelessAccessPointDialog createAPInterfaceConfigDlg(Container parent, InterfaceObj cloneInterface, int update_index, ArrayList<InterfaceObj> intfObjList, ArrayList<VLANIfObj> vlanIntfObjList, ArrayList<BridgeIfObj> bridgeIntfObjList, ArrayList<LAIfObj> laIntfObjList, InterfaceObj intf, int index)
    {
        WirelessAccessPointDialog dlg = null;
        
        try
        {
            ArrayList<String> ssids = getAllAccPointSSIDs();
            ArrayList<String> bridges = getAllAccPointIntfUsed();
            //remove the current SSID so its not in the list of SSIDs to check for duplicates
            if (cloneInterface.getWirelessIfObj().isEnable())
            {
                String ssid = cloneInterface.getWirelessIfObj().getSSID();
                
                // remove drops only the first match. If two access points share this SSID, one
                // copy stays in the list and is still reported as a duplicate.
                if ( ssid != null && !ssid.equals("") && ssids.contains(ssid) )
                {
                    ssids.remove(ssid);
                }
            }
            //remove the current bridged interface so its not in the list of interfaces already in use
            if (cloneInterface.getWirelessIfObj().isEnable())
            {
                String bridge_to_if = cloneInterface.getWirelessIfObj().getBridgeToIf();
                
                if ( bridge_to_if != null && !bridge_to_if.equals("") && bridges.contains(bridge_to_if) )
                {
                    bridges.remove(bridge_to_if);
                }
            }            
            
            if (parent instanceof Dialog)
            {
                dlg = new WirelessAccessPointDialog((Dialog) parent,this.propManager,update_index,cloneInterface,ssids, bridges, intfObjList, vlanIntfObjList, bridgeIntfObjList, laIntfObjList, intf, index ,curWirelessMode(),true);
            }
            else
            {
                dlg = new WirelessAccessPointDialog((Frame) parent,this.propManager,update_index,cloneInterface,ssids, bridges, intfObjList, vlanIntfObjList, bridgeIntfObjList, laIntfObjList, intf, index, curWirelessMode(),true);
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return dlg;
    }
    
    
    /**
     * Component states are set before the content state is read, so the fired status reflects
     * them.
     */
    private void initializeState()
    {
        guiComponentsState();
        fireContentStatus(this.getContentState());
    }

    /**
     * Sets the enable checkbox, the mode radio buttons and the trusted AP checkbox from the cloned
     * objects, then fills in the radio settings.
     */
    private void populateValues()
    {
        InterfaceObj cloneWirelessAPTwo = getWirelessAP3InterfaceObj();
        // Wireless shows as disabled only when all four interfaces exist and none is enabled. A
        // null interface sends control to the else branch.
        if (clonedWirelessClientIntfObj != null && !clonedWirelessClientIntfObj.getWirelessIfObj().isEnable()
            && clonedWirelessAccPt1IntfObj != null && !clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable()
            && clonedWirelessAccPt2IntfObj != null && !clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable()
            && cloneWirelessAPTwo != null && !cloneWirelessAPTwo.getWirelessIfObj().isEnable())
        {
            this.ckbEnable.setSelected(false);
            // With everything disabled, the default mode is access point when fireClusterEnabled
            // is set, otherwise wireless client.
            if (fireClusterEnabled)
            {
            	rdbAccessPointMode.setSelected(true);
            }
            else
            {
            	rdbWirelessClientMode.setSelected(true);
            }
           
        }
        else
        {
            this.ckbEnable.setSelected(true);

            // The else branch reads all four interfaces without null checks, so they must all be
            // non-null here. On an NXP chipset the third access point interface is ignored when
            // choosing the mode.
            if (clonedWirelessAccPt1IntfObj.getWirelessIfObj().isEnable() || clonedWirelessAccPt2IntfObj.getWirelessIfObj().isEnable() || (!isWifiNXPChipset && cloneWirelessAPTwo.getWirelessIfObj().isEnable()))
            {
                this.rdbAccessPointMode.setSelected(true);
            }
            else
            {
                // If wireless is enabled but neither an access point nor the client is, no mode
                // radio button is changed.
                if (clonedWirelessClientIntfObj.getWirelessIfObj().isEnable())
                {
                    this.rdbWirelessClientMode.setSelected(true);
                }
            }
        }
        if ( clonedTrustedAPSettingsObj.getEnabled())
        {
            ckbEnableAP.setSelected(true);
        }
        else
        {
            ckbEnableAP.setSelected(false);
        }

        // Runs last, after the mode and enable state are set.
        populateRadioSettings();
    }
}
