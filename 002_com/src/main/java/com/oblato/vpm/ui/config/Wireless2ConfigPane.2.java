package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Wireless settings pane. It has one layout for a single radio and another for dual wifi, where
 * country sits above one tab per band. hasDualWifi, isWifiNXPChipset and supportAP11v9 must be set
 * before uiComponents() runs, because they decide which rows are built.
 */
public class Wireless2ConfigPane extends AbstractPropPane implements ConnectApplianceCallback {

    /* resource strings */
    private static String radioSettingsHeaderLbl;
    private static String dualWifiRadio24gTabTitle;
    private static String dualWifiRadio5gTabTitle;
    private static String channelAutoLbl;
    private static String downloadCountryTooltip;

    private Vector channels_24_b;
    private Vector channels_24_gb;
    private Vector channels_24_ng;
    private Vector channels_24_ngb;
    private Vector channels_24_n;
    private Vector channels_24_ax;
    private Vector channels_5_a;
    private Vector channels_5_an;
    private Vector channels_5_nac;
    private Vector channels_dual_wifi_5g_a;
    private Vector channels_dual_wifi_5g_an;
    private Vector channels_dual_wifi_5g_nac;
    private Vector channels_dual_wifi_5g_ax;
    private Vector channels_dual_wifi_5g_ac;
    
    private IPropertyManager propManager;
    private boolean hasDualWifi = false;
    private boolean isWifiNXPChipset = false;
    private WirelessRadioSettingsObj clonedRadioObj = null;
    private InterfaceObj clonedWirelessAccPt1IntfObj = null;
    private InterfaceObj clonedWirelessAccPt2IntfObj = null;
    private InterfaceObj clonedWirelessAccPt3IntfObj = null;

    private JCheckBox ckbEnable = new JCheckBox(Wireless2ConfigPane.enableWirelessLbl);
    private JRadioButton rdbAccessPointMode = new JRadioButton(Wireless2ConfigPane.enableWirelessAccessPointModeLbl);
    private JRadioButton rdbWirelessClientMode = new JRadioButton(Wireless2ConfigPane.enableWirelessClientModeLbl);
    private JButton btnWirelessClientConfigure = new JButton(Wireless2ConfigPane.configureBtn);
    private JLabel lblAccessPointOne = new JLabel(Wireless2ConfigPane.accessPoint_1_Lbl);
    private JLabel lblAccessPointOneState = new JLabel("");
    private JButton btnAccessPointOneConfigure = new JButton(Wireless2ConfigPane.configureBtn);
    private JLabel lblAccessPointTwo = new JLabel(Wireless2ConfigPane.accessPoint_2_Lbl);
    private JLabel lblAccessPointTwoState = new JLabel("");
    private JButton btnAccessPointTwoConfigure = new JButton(Wireless2ConfigPane.configureBtn);
    private JLabel lblAccessPointThree = new JLabel(Wireless2ConfigPane.accessPoint_3_Lbl);
    private JLabel lblAccessPointThreeState = new JLabel("");
    private JButton btnAccessPointThreeConfigure = new JButton(Wireless2ConfigPane.configureBtn);
    private JLabel lblWirelessGuest = new JLabel(Wireless2ConfigPane.wirelessGuestLbl);
    private JLabel lblWirelessGuestState = new JLabel("");
    private JButton btnWirelessGuestConfigure = new JButton(Wireless2ConfigPane.configureBtn);
    private JLabel lblRadioDescr = new JLabel(Wireless2ConfigPane.radioSettingsDescrLbl);
    private JLabel lblCountry = new JLabel(Wireless2ConfigPane.wirelessCountryLbl);
    private JLabel lblCountryVal = new JLabel("");
    private JLabel lblBand = new JLabel(Wireless2ConfigPane.wirelessBandLbl);
    private JRadioButton rdb2GHz = new JRadioButton(Wireless2ConfigPane.wirelessBand24Lbl);
    private JRadioButton rdb5GHz = new JRadioButton(Wireless2ConfigPane.wirelessBand5Lbl);
    private JLabel lblChannel = new JLabel(Wireless2ConfigPane.channelLbl);
    private JComboBox cbxChannel = new JComboBox<>();
    private JLabel lblWirelessMode = new JLabel(Wireless2ConfigPane.wirelessModeLbl);
    private JComboBox cbxWirelessMode = new JComboBox<>();
    private JLabel lblThreshold = new JLabel(Wireless2ConfigPane.thresholdLbl);
    private IntSpinner spnThreshold = new IntSpinner(2346, 256, 2346, 1);
    private JLabel lblThresholdUnit = new JLabel(Wireless2ConfigPane.thresholdUnitLbl);
    private JLabel lblRtsThreshold = new JLabel(Wireless2ConfigPane.rtsThresholdLbl);
    private IntSpinner spnRtsThreshold = new IntSpinner(2346, 256, 2346, 1);
    private JLabel lblRtsThresholdUnit = new JLabel(Wireless2ConfigPane.rtsThresholdUnitLbl);
    private JButton btnDownload = new JButton(Wireless2ConfigPane.downloadCountryLbl);
    private JCheckBox ckbEnableAP = new JCheckBox(Wireless2ConfigPane.ckbEnableAPLbl);
    private JCheckBox ckbEnableWpaVulnerabilityMitigation = new JCheckBox(Wireless2ConfigPane.ckbEnableWpaVulnerabilityMitigationLbl);
    private boolean is114Mode = true;
    private boolean supportAP11v9 = false;

    private void initDualRadioApIntfData() {
        // The property list for "interface" must be an InterfaceObj array, or this cast fails.
        InterfaceObj[] intfArray = (InterfaceObj[])propManager.getPropList("interface");
        for (InterfaceObj intfObj: intfArray) {
            BridgeIfObj bridgeIfObj = intfObj.getBridgeIfObj();
            if (bridgeIfObj != null && bridgeIfObj.getApInternal()) {
                // Indexes 0, 1 and 2 map to access points 1 to 3. Any other index leaves
                // refIntfObj null, and that bridge is skipped.
                int memberId = ConfigUtils.getAccessPointIndexByApBridgeMemberList(bridgeIfObj);
                InterfaceObj refIntfObj = null;
                if (memberId == 0) {
                    refIntfObj = clonedWirelessAccPt1IntfObj;
                } else if (memberId == 1) {
                    refIntfObj = clonedWirelessAccPt2IntfObj;
                } else if (memberId == 2) {
                    refIntfObj = clonedWirelessAccPt3IntfObj;
                }
                if (refIntfObj != null) {
                    WirelessIfObj wifiIfObj = refIntfObj.getWirelessIfObj();
                    // initDualRadioApBandFlag compares this copied zone with IF_PROP_DISABLED, so
                    // a disabled bridge zone turns the access point off there.
                    wifiIfObj.setIfProp(bridgeIfObj.getSecurityZone());
                    // This is set even when the bridge has no DHCP server, so such a bridge clears
                    // the server on the access point.
                    wifiIfObj.setDHCPserverObj(bridgeIfObj.getDHCPServer());

                    // the bridge may have no DHCP server
                    if (bridgeIfObj.getDHCPServer() != null) {
	                    wifiIfObj.setIP(bridgeIfObj.getDHCPServer().getIP());
	                    wifiIfObj.setNetmask(bridgeIfObj.getDHCPServer().getNetmask());
                    }
                }
            }
        }
	}
    
    /**
     * refIntfObj must carry a WirelessIfObj. Its band flag is stored before the enabled state is
     * derived from it.
     */
    private void initDualRadioApBandFlag(InterfaceObj refIntfObj) {
    	WirelessIfObj refWifiIfObj = refIntfObj.getWirelessIfObj();
    	int dualWifiBandFlag = ConfigUtils.getDualRadioAccessPointBandFlag(this.propManager, refWifiIfObj);
    	refWifiIfObj.setDualWifiBandFlag(dualWifiBandFlag);
    	// The access point is enabled only when its zone is not disabled and the band flag is
    	// nonzero. This overwrites any earlier enabled state.
    	if (ConfigConst.IF_PROP_DISABLED.equals(refWifiIfObj.getIfProp()) || dualWifiBandFlag == 0) {
    		refWifiIfObj.setEnabled(false);
    	} else {
    		refWifiIfObj.setEnabled(true);
    	}
    }

    /**
     * The thresholds are kept all or none: if any access point lacks a value, every one is
     * cleared. Access points 1 and 2 must be non-null here, and so must 3 unless the chipset is
     * NXP. On NXP, access point 3 neither triggers nor receives the reset.
     */
    private void initWirelessInterfaceByCLI() {
	    // clear all thresholds if any access point has no threshold value.
	    if (clonedWirelessAccPt1IntfObj.getWirelessIfObj().getThreshold() == null ||
	    		clonedWirelessAccPt2IntfObj.getWirelessIfObj().getThreshold() == null ||
	    		(!isWifiNXPChipset && clonedWirelessAccPt3IntfObj.getWirelessIfObj().getThreshold() == null)) {
	    	
	    	clonedWirelessAccPt1IntfObj.getWirelessIfObj().setThreshold(null);
	    	clonedWirelessAccPt1IntfObj.getWirelessIfObj().setRtsThreshold(null);
	    	clonedWirelessAccPt2IntfObj.getWirelessIfObj().setThreshold(null);
	    	clonedWirelessAccPt2IntfObj.getWirelessIfObj().setRtsThreshold(null);
	    	if (!isWifiNXPChipset) {
		    	clonedWirelessAccPt3IntfObj.getWirelessIfObj().setThreshold(null);
		    	clonedWirelessAccPt3IntfObj.getWirelessIfObj().setRtsThreshold(null);
	    	}
	    }
    }
    
    /*
     * Build the lists of 2.4 GHz and 5 GHz channels which are valid for each wireless mode (like gb, ng, n).
     */
    private void initValidChannels() {
        // Each list starts from a new builder, so the modes added for one list do not carry into
        // the next. Mixed modes are unions: ngb adds the N, G and B channels.
        this.channels_24_b = new Mode24Channel(clonedRadioObj).addChannel24B().calcChannelList(channelAutoLbl);
        this.channels_24_n = new Mode24Channel(clonedRadioObj).addChannel24N().calcChannelList(channelAutoLbl);
        this.channels_24_gb = new Mode24Channel(clonedRadioObj).addChannel24G().addChannel24B().calcChannelList(channelAutoLbl);
        this.channels_24_ngb = new Mode24Channel(clonedRadioObj).addChannel24N().addChannel24G().addChannel24B().calcChannelList(channelAutoLbl);
        this.channels_24_ng = new Mode24Channel(clonedRadioObj).addChannel24N().addChannel24G().calcChannelList(channelAutoLbl);
        this.channels_24_ax = new Mode24Channel(clonedRadioObj).addChannel24AX().calcChannelList(channelAutoLbl);
        this.channels_5_a = new Mode5Channel(clonedRadioObj).addChannel5A().calcChannelList(channelAutoLbl);
        this.channels_5_an = new Mode5Channel(clonedRadioObj).addChannel5A().addChannel5N().calcChannelList(channelAutoLbl);
        this.channels_5_nac = new Mode5Channel(clonedRadioObj).addChannel5N().addChannel5AC().calcChannelList(channelAutoLbl);
        
        if (hasDualWifi) {
            // Without dual wifi these five lists stay null. The a, an and nac lists here are built
            // the same way as channels_5_*, but they are separate Vector objects.
            this.channels_dual_wifi_5g_a = new Mode5Channel(clonedRadioObj).addChannel5A().calcChannelList(channelAutoLbl);
            this.channels_dual_wifi_5g_an = new Mode5Channel(clonedRadioObj).addChannel5A().addChannel5N().calcChannelList(channelAutoLbl);
            this.channels_dual_wifi_5g_nac = new Mode5Channel(clonedRadioObj).addChannel5N().addChannel5AC().calcChannelList(channelAutoLbl);
            this.channels_dual_wifi_5g_ax = new Mode5Channel(clonedRadioObj).addChannel5AX().calcChannelList(channelAutoLbl);
            this.channels_dual_wifi_5g_ac = new Mode5Channel(clonedRadioObj).addChannel5AC().calcChannelList(channelAutoLbl);
        }
    }

    /*
     * Combine two sets of valid channels. A missing or disabled set yields a copy of the other one;
     * otherwise the larger firstChannel, lastChannel and increment of both sets are taken.
     */
    private WirelessRadioSettingsObj.ValidChannelSet combineValidChannelSets(
            WirelessRadioSettingsObj.ValidChannelSet cset1, WirelessRadioSettingsObj.ValidChannelSet cset2) {
        WirelessRadioSettingsObj.ValidChannelSet cset = null;
        if (cset1 == null && cset2 == null) {
            // Both sets missing is the only case that returns null.
            return (null);
        } else if (cset1 == null) {
            return ((WirelessRadioSettingsObj.ValidChannelSet)cset2.clone());
        } else if (cset2 == null) {
            return ((WirelessRadioSettingsObj.ValidChannelSet)cset1.clone());
        }

        // Both disabled returns a copy of cset1 rather than null, so a disabled set still reaches
        // the caller.
        if (cset1.getEnabled() == 0 && cset2.getEnabled() == 0) {
            return ((WirelessRadioSettingsObj.ValidChannelSet)cset1.clone());
        } else if (cset1.getEnabled() == 0) {
            return ((WirelessRadioSettingsObj.ValidChannelSet)cset2.clone());
        } else if (cset2.getEnabled() == 0) {
            return ((WirelessRadioSettingsObj.ValidChannelSet)cset1.clone());
        }
        
        // Every non-null result comes from clone(), so callers may change it without touching
        // either argument. For example, 1..11 step 1 combined with 36..165 step 4 gives 36..165
        // step 4.
        cset = (WirelessRadioSettingsObj.ValidChannelSet)cset1.clone();
        if (cset2.getFirstChannel() > cset.getFirstChannel()) {
            cset.setFirstChannel(cset2.getFirstChannel());
        }
        if (cset2.getLastChannel() > cset.getLastChannel()) {
            cset.setLastChannel(cset2.getLastChannel());
        }
        if (cset2.getIncrement() > cset.getIncrement()) {
            cset.setIncrement(cset2.getIncrement());
        }
        return (cset);
    }
    
    private void uiComponents() throws Exception {
        ButtonGroup btnGp1 = new ButtonGroup();
        btnGp1.add(rdbAccessPointMode);
        btnGp1.add(rdbWirelessClientMode);
        // This only sets the initial choice, and the button group keeps the two modes mutually
        // exclusive.
        if (this.fireClusterEnabled) {
            rdbAccessPointMode.setSelected(true);
        } else {
            rdbWirelessClientMode.setSelected(true);
        }
        UIUtils.smallButton(btnWirelessClientConfigure);
        UIUtils.smallButton(btnAccessPointOneConfigure);
        UIUtils.smallButton(btnAccessPointTwoConfigure);
        UIUtils.smallButton(btnAccessPointThreeConfigure);
        UIUtils.smallButton(btnWirelessGuestConfigure);
        UIUtils.smallButton(btnDownload);
        btnDownload.setToolTipText(Wireless2ConfigPane.downloadCountryTooltip);

        VerticalFlowLayout layout1 = new VerticalFlowLayout();
        layout1.setHgap(0);
        layout1.setVgap(3);
        this.setLayout(layout1);

        this.add(ckbEnable);

        JPanel panel1 = new JPanel();
        this.add(panel1);
        panel1.setBorder(new EmptyBorder(0, 20, 0, 0));
        VerticalFlowLayout layout2 = new VerticalFlowLayout();
        layout2.setHgap(0);
        layout2.setVgap(1);
        panel1.setLayout(layout2);

        JPanel tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel1.add(tempPanel);
        tempPanel.add(rdbWirelessClientMode);
        tempPanel.add(Box.createHorizontalStrut(22));
        tempPanel.add(btnWirelessClientConfigure);
        panel1.add(rdbAccessPointMode);

        this.add(Box.createVerticalStrut(1));

        JPanel secondPanel = new JPanel();
        this.add(secondPanel);
        secondPanel.setLayout(new SpringLayout());
        secondPanel.setBorder(new EmptyBorder(7, 29, 0, 0));
        secondPanel.add(lblAccessPointOne);
        secondPanel.add(lblAccessPointOneState);
        secondPanel.add(btnAccessPointOneConfigure);
        secondPanel.add(lblAccessPointTwo);
        secondPanel.add(lblAccessPointTwoState);
        secondPanel.add(btnAccessPointTwoConfigure);
        // Without NXP, the third row is access point 3 when supportAP11v9 is set, and the wireless
        // guest row otherwise.
        if (!isWifiNXPChipset) {
            if (this.supportAP11v9) {
	            secondPanel.add(lblAccessPointThree);
	            secondPanel.add(lblAccessPointThreeState);
	            secondPanel.add(btnAccessPointThreeConfigure);
            } else {
                secondPanel.add(lblWirelessGuest);
                secondPanel.add(lblWirelessGuestState);
                secondPanel.add(btnWirelessGuestConfigure);
            }
        }
        if (!isWifiNXPChipset) {
            // makeCompactGrid needs rows times columns to equal the components added above. That
            // is 3 label/state/button triples normally and 2 on NXP, so adding or removing a row
            // above means changing this count too.
            SpringUtilities.makeCompactGrid(secondPanel, 3, 3, 0, 0, 65, 7);
        } else {
            SpringUtilities.makeCompactGrid(secondPanel, 2, 3, 0, 0, 65, 7);
        }

        this.add(Box.createVerticalStrut(2));

        JPanel radioSettingsPanel = new JPanel(new BorderLayout());
        this.add(radioSettingsPanel);
        radioSettingsPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        CompoundBorder titleBorder = BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                        new Color(156, 156, 158)), radioSettingsHeaderLbl),
                BorderFactory.createEmptyBorder(0, 6, 5, 5));
        JPanel panel6 = new JPanel();
        radioSettingsPanel.add(panel6, BorderLayout.NORTH);
        panel6.setBorder(titleBorder);
        panel6.setLayout(new BorderLayout(2, 7));
        panel6.add(lblRadioDescr, BorderLayout.NORTH);

        if (!hasDualWifi) {

            JPanel thirdPanel = new JPanel(new SpringLayout());
            panel6.add(thirdPanel, BorderLayout.CENTER);
            thirdPanel.add(lblCountry);
            thirdPanel.add(lblCountryVal);
            JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            panel8.add(btnDownload);
            thirdPanel.add(panel8);
            
            ButtonGroup btnGp2 = new ButtonGroup();
            btnGp2.add(rdb2GHz);
            btnGp2.add(rdb5GHz);
            rdb2GHz.setSelected(true); // set default value to 2GHz
            JPanel panel4g = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            panel4g.add(rdb2GHz);
            panel4g.add(Box.createHorizontalStrut(7));
            panel4g.add(rdb5GHz);
            
            thirdPanel.add(lblBand);
            thirdPanel.add(panel4g);
            thirdPanel.add(Box.createHorizontalGlue());
            
            thirdPanel.add(lblWirelessMode);
            thirdPanel.add(cbxWirelessMode);
            thirdPanel.add(Box.createHorizontalGlue());
            
            thirdPanel.add(lblChannel);
            thirdPanel.add(cbxChannel);
            thirdPanel.add(Box.createHorizontalGlue());
            // Four base rows: country, band, wireless mode and channel. From 11.9 on, HT mode,
            // extension channel and tx power add 3 rows and the two thresholds add 2, for 9 rows
            // and 27 components in 3 columns.
            int numRows = 4;
            
            if (!ConfigUtils.isBelowVersion119(this.propManager)) {
                thirdPanel.add(lblChannelHtMode);
                thirdPanel.add(cbxChannelHtMode);
                thirdPanel.add(Box.createHorizontalGlue());
                
                thirdPanel.add(lblExtensionChannel);
                thirdPanel.add(cbxExtensionChannel);
                thirdPanel.add(Box.createHorizontalGlue());
                
                thirdPanel.add(lblTxpower);
                thirdPanel.add(cbxTxpower);
                thirdPanel.add(Box.createHorizontalGlue());
                numRows += 3;
                
                if (!ConfigUtils.isBelowVersion119(this.propManager)) {
                    thirdPanel.add(lblThreshold);
                    thirdPanel.add(spnThreshold);
                    thirdPanel.add(lblThresholdUnit);
                    
                    thirdPanel.add(lblRtsThreshold);
                    thirdPanel.add(spnRtsThreshold);
                    thirdPanel.add(lblRtsThresholdUnit);
                    numRows += 2;
                }
            }
            
            SpringUtilities.makeCompactGrid(thirdPanel, numRows, 3, 0, 0, 11,
                    5);
            
            // fix size of cbxChannel and cbxWirelessMode
            Dimension dm = cbxChannel.getPreferredSize();
            // The width is fixed at 170 and the height stays at the preferred height. The maximum
            // size is set too, so the layout cannot stretch the combo boxes past 170.
            Dimension ndm = new Dimension(170, dm.height);
            cbxChannel.setPreferredSize(ndm);
            cbxChannel.setMaximumSize(ndm);
            cbxWirelessMode.setPreferredSize(ndm);
            cbxWirelessMode.setMaximumSize(ndm);
            

            // make all labels in radio settings panel the right sizes
            ArrayList<JLabel> labels = new ArrayList<JLabel>();
            labels.add(lblCountry);
            labels.add(lblBand);
            labels.add(lblChannel);
            labels.add(lblWirelessMode);
            labels.add(lblThreshold);
            labels.add(lblRtsThreshold);
            if (!ConfigUtils.isBelowVersion119(this.propManager)) {
	            labels.add(lblChannelHtMode);
	            labels.add(lblExtensionChannel);
	            labels.add(lblTxpower);
            }
            // Every label gets the widest preferred width and trailing alignment, so the label
            // column lines up in every row. It starts at 1 so that the width is never zero.
            int labelWidth = 1;
            for (JLabel label : labels) {
                labelWidth = Math.max(labelWidth,label.getPreferredSize().width);
            }
            for (JLabel label : labels) {
                label.setPreferredSize
                (new Dimension(labelWidth,
                        label.getPreferredSize().height));
                label.setHorizontalAlignment(SwingConstants.TRAILING);
            }
            
        } else { // dual wifi card
            
            JPanel secondRow = new JPanel();
            panel6.add(secondRow, BorderLayout.CENTER);
            secondRow.setLayout(new BorderLayout());
            // The country row sits above the tabs, so both bands share one country value and
            // download button.
            secondRow.add(getRadioSettingsRow(this.lblCountry, this.lblCountryVal, this.btnDownload), BorderLayout.NORTH);
            
            // Each tab uses GridLayout(7, 1), matching the seven rows added to it: mode, channel,
            // HT mode, extension channel, tx power and the two thresholds.
            JTabbedPane tabbedPane = new JTabbedPane(SwingConstants.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
            JPanel panel4g = new JPanel();
            JPanel panel5g = new JPanel();
            tabbedPane.addTab(Wireless2ConfigPane.dualWifiRadio24gTabTitle, panel4g);
            tabbedPane.addTab(Wireless2ConfigPane.dualWifiRadio5gTabTitle, panel5g);
            secondRow.add(tabbedPane, BorderLayout.CENTER);
            
            // for 2.4 GHz
            panel4g.setLayout(new GridLayout(7, 1));
            panel4g.setBorder(new EmptyBorder(6, 0, 4, 0));
            panel4g.add(getRadioSettingsRow(this.lblWirelessMode, this.cbxWirelessMode, null));
            panel4g.add(getRadioSettingsRow(this.lblChannel, this.cbxChannel, null));
            
            panel4g.add(getRadioSettingsRow(this.lblChannelHtMode, this.cbxChannelHtMode, null));
            panel4g.add(getRadioSettingsRow(this.lblExtensionChannel, this.cbxExtensionChannel, null));
            panel4g.add(getRadioSettingsRow(this.lblTxpower, this.cbxTxpower, null));
            
            panel4g.add(getRadioSettingsRow(this.lblThreshold, this.spnThreshold, this.lblThresholdUnit));
            panel4g.add(getRadioSettingsRow(this.lblRtsThreshold, this.spnRtsThreshold, this.lblRtsThresholdUnit));
            
            // for 5 GHz
            panel5g.setLayout(new GridLayout(7, 1));
            panel5g.setBorder(new EmptyBorder(6, 0, 4, 0));
            panel5g.add(getRadioSettingsRow(this.lblWirelessMode5g, this.cbxWirelessMode5g, null));
            panel5g.add(getRadioSettingsRow(this.lblChannel5g, this.cbxChannel5g, null));
            
            panel5g.add(getRadioSettingsRow(this.lblChannelHtMode5g, this.cbxChannelHtMode5g, null));
            panel5g.add(getRadioSettingsRow(this.lblExtensionChannel5g, this.cbxExtensionChannel5g, null));
            panel5g.add(getRadioSettingsRow(this.lblTxpower5g, this.cbxTxpower5g, null));
            
            panel5g.add(getRadioSettingsRow(this.lblThreshold5g, this.spnThreshold5g, this.lblThresholdUnit5g));
            panel5g.add(getRadioSettingsRow(this.lblRtsThreshold5g, this.spnRtsThreshold5g, this.lblRtsThresholdUnit5g));
        }

        this.add(Box.createVerticalStrut(3));
        // the mitigation check box is only shown from version 12.0 on
        if (!ConfigUtils.isBelowVersion120(this.propManager)) {
            this.add(ckbEnableWpaVulnerabilityMitigation);
        }
        JPanel panelAP = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panelAP.add(ckbEnableAP);
        panelAP.add(this.btnTrustedAPConfigure);
        // is114Mode starts true, so the trusted access point row is shown unless that flag is
        // cleared first.
        if (this.is114Mode) {
            this.add(panelAP);
        }
    }

}
