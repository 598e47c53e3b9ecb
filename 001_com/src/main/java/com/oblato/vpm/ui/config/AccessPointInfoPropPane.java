/*
 * Builds a Swing pane that edits one trusted access point record: its SSID, an optional MAC
 * address, a channel, an encryption type, and authentication and cipher choices for WPA and for
 * WPA2. English labels and messages are set as static defaults when the class loads, then replaced
 * by any entries found in a resource bundle. The constructor works on a clone of the given record,
 * fills the widgets from it and enables the WPA and WPA2 sections to match the encryption choice.
 * ok() validates the input, writes combo indexes back into the clone as numeric codes and copies
 * the clone into the original. Because indexes are stored as codes, the order of the label arrays
 * is part of the stored format.
 */
package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.TrustedAPSettingsObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.MacAddressField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 *
 * Description: This is a basic dialog for trusted access points.
 *
 */
public class AccessPointInfoPropPane extends AbstractPropPane {
    /**
     * Shared by every instance; failures in the static initializer are logged here rather than
     * thrown, so the class still loads with whatever labels were already set.
     */
    static Logger logger = Logger.getLogger(AccessPointInfoPropPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Preferred pane size in pixels: 395 by 355 unless the bundle supplies integer overrides.
     */
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    /**
     * Texts shown by validateValues through UtilDialog.error when a check fails.
     */
    private static String errorTitle, invalidStateMsg, ssidEmptyMsg, macEmptyMsg, modulationMsg;
    /**
     * Channel labels are only display text; syncValues stores the combo index, not the label.
     */
    private static String anyTxt, ssidLbl, descLbl, encryptionLbl, channelLbl, macAddressLbl, channel1Lbl, channel2Lbl,
            channel3Lbl, channel4Lbl, channel5Lbl, channel6Lbl, channel7Lbl, channel8Lbl, channel9Lbl, channel10Lbl,
            channel11Lbl, channel12Lbl, channel13Lbl, channel14Lbl;
    private static String wpaLbl, wpa2Lbl, authPSKLbl, auth801Lbl, wep40Lbl, tkipLbl, wrapLbl, ccmpLbl, wep104Lbl,
            tkipAndccmplbl, authenticationLbl, grpCipherLbl, pairCipherLbl, wpaAndWPA2Lbl, matchAuthEncLbl;

    /**
     * Gives English values to every label and message that initLocalization may later override.
     */
    private static void resourceDefaults() {
        rootPaneWidth = 395;
        rootPaneHeight = 355;

        errorTitle = "Error";
        invalidStateMsg = "Please check your entries.";
        ssidEmptyMsg = "SSID cannot be empty.";
        macEmptyMsg = "Mac-address is invalid.";
        modulationMsg = "At-least one modulation type must be selected.";

        ssidLbl = "Network name (SSID):";
        encryptionLbl = "Encryption:";
        channelLbl = "Channel:";
        macAddressLbl = "MAC Address: (Optional)";
        channel1Lbl = "1";
        channel2Lbl = "2";
        channel3Lbl = "3";
        channel4Lbl = "4";
        channel5Lbl = "5";
        channel6Lbl = "6";
        channel7Lbl = "7";
        channel8Lbl = "8";
        channel9Lbl = "9";
        channel10Lbl = "10";
        channel11Lbl = "11";
        channel12Lbl = "12";
        channel13Lbl = "13";
        channel14Lbl = "14";
        authenticationLbl = "Authentication:";
        grpCipherLbl = "Group Cipher:";
        pairCipherLbl = "Pair Cipher:";
        wpa2Lbl = "WPA 2";
        wpaLbl = "WPA";
        authPSKLbl = "PSK";
        auth801Lbl = "802.1x";
        wep40Lbl = "WEP 40";
        tkipLbl = "TKIP";
        wrapLbl = "WRAP";
        ccmpLbl = "CCMP";
        wep104Lbl = "WEP104";
        tkipAndccmplbl = "TKIP+CCMP";
        anyTxt = "Any";
        wpaAndWPA2Lbl = "WPA / WPA2";
    }

    /**
     * Each key is looked up separately, and a null result keeps the current value. A single try
     * covers all lookups, so an exception in one lookup leaves that key and every later key at its
     * default.
     */
    private static void initLocalization() {
        // Fetch overriding settings from the resource bundle.
        try {
            // Example: if the width key is absent, getResInt returns null and rootPaneWidth stays
            // 395.
            Integer ins = LocalizeUtils.getResInt(res, "AccessPointInfoPropPane.ui.rootPane.width");
            if (ins != null)
                rootPaneWidth = ins;
            ins = LocalizeUtils.getResInt(res, "AccessPointInfoPropPane.ui.rootPane.height");
            if (ins != null)
                rootPaneHeight = ins;

            String str = null;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.wep104Lbl");
            if (str != null)
                wep104Lbl = str;

            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.tkipAndccmplbl");
            if (str != null)
                tkipAndccmplbl = str;

            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.msg.invalidStateMsg");
            if (str != null)
                invalidStateMsg = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.msg.ssidEmptyMsg");
            if (str != null)
                ssidEmptyMsg = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.msg.macEmptyMsg");
            if (str != null)
                macEmptyMsg = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.msg.modulationMsg");
            if (str != null)
                modulationMsg = str;

            // The error title uses a shared key without this pane's prefix.
            str = LocalizeUtils.getResStr(res, "ui.errorTitle");
            if (str != null)
                errorTitle = str;

            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.authLbl");
            if (str != null)
                authenticationLbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.grpCipherLbl");
            if (str != null)
                grpCipherLbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.pairCipherLbl");
            if (str != null)
                pairCipherLbl = str;

            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.ssidLbl");
            if (str != null)
                ssidLbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.encryptionLbl");
            if (str != null)
                encryptionLbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.channelLbl");
            if (str != null)
                channelLbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.macAddressLbl");
            if (str != null)
                macAddressLbl = str;

            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.channel1Lbl");
            if (str != null)
                channel1Lbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.channel2Lbl");
            if (str != null)
                channel2Lbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.channel3Lbl");
            if (str != null)
                channel3Lbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.channel4Lbl");
            if (str != null)
                channel4Lbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.channel5Lbl");
            if (str != null)
                channel5Lbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.channel6Lbl");
            if (str != null)
                channel6Lbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.channel7Lbl");
            if (str != null)
                channel7Lbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.channel8Lbl");
            if (str != null)
                channel8Lbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.channel9Lbl");
            if (str != null)
                channel9Lbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.channel10Lbl");
            if (str != null)
                channel10Lbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.channel11Lbl");
            if (str != null)
                channel11Lbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.channel12Lbl");
            if (str != null)
                channel12Lbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.channel13Lbl");
            if (str != null)
                channel13Lbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.channel14Lbl");
            if (str != null)
                channel14Lbl = str;

            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.tkipLbl");
            if (str != null)
                tkipLbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.wrapLbl");
            if (str != null)
                wrapLbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.ccmpLbl");
            if (str != null)
                ccmpLbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.authPSKLbl");
            if (str != null)
                authPSKLbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.auth801Lbl");
            if (str != null)
                auth801Lbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.wep40Lbl");
            if (str != null)
                wep40Lbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.wpaLbl");
            if (str != null)
                wpaLbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.wpa2Lbl");
            if (str != null)
                wpa2Lbl = str;

            // The "Any" text is read from a key under another pane's prefix, so both panes show
            // the same translation.
            str = LocalizeUtils.getResStr(res, "Wireless2ConfigPane.ui.Any");
            if (str != null)
                anyTxt = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.wpaAndWPA2Lbl");
            if (str != null)
                wpaAndWPA2Lbl = str;
            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropPane.ui.matchAuthEncLbl");
            if (str != null)
                matchAuthEncLbl = str;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Instance fields are filled from static strings that are already set, because class
     * initialization runs the static block before any constructor. Index 0 is "Any" and index n is
     * channel n, so the combo index equals the channel code stored by syncValues: for example,
     * index 6 stores 6.
     */
    private String[] channelList = { anyTxt, channel1Lbl, channel2Lbl, channel3Lbl, channel4Lbl, channel5Lbl,
            channel6Lbl, channel7Lbl, channel8Lbl, channel9Lbl, channel10Lbl, channel11Lbl, channel12Lbl,
            channel13Lbl, channel14Lbl };
    /**
     * The index is the stored encryption code: 0 Any, 1 WPA, 2 WPA2, 3 both. syncValues relies on
     * this order.
     */
    private String[] encryptionList = { anyTxt, wpaLbl, wpa2Lbl, wpaAndWPA2Lbl };
    /**
     * Authentication codes: 0 PSK, 1 802.1x.
     */
    private String[] authList = { authPSKLbl, auth801Lbl };
    /**
     * Cipher codes 0 to 5 in this order. populateValues indexes this array directly, so stored
     * cipher codes must fall in that range.
     */
    private String[] cipherList = { wep40Lbl, tkipLbl, wrapLbl, ccmpLbl, wep104Lbl, tkipAndccmplbl };

    private IPropertyManager propManager;
    /**
     * trustedAPObj is the caller's record and cloneObj is the working copy that syncValues writes.
     * When the constructor is given null, both refer to the same new object.
     */
    private TrustedAPSettingsObj.TrustedAPObj trustedAPObj, cloneObj;
    private boolean doneInit;

    private JPanel pnlAccessPoints = new JPanel();
    private JLabel lblSSID = new JLabel(ssidLbl);
    private JTextField txtSSID = new JTextField();
    private JLabel lblEncryption = new JLabel(encryptionLbl);
    private JComboBox cbxEncryption = new JComboBox();
    private JLabel lblChannel = new JLabel(channelLbl);
    private JComboBox cbxChannel = new JComboBox();
    private JLabel lblMacAddress = new JLabel(macAddressLbl);
    /**
     * Created inside jbInit, so the pane must be built before initialize and populateValues use
     * it.
     */
    private MacAddressField macAddress;

    private JPanel pnlWPAEncryption = new JPanel();
    private JPanel pnlWPA2Encryption = new JPanel();

    private JLabel lblAuthentication = new JLabel(authenticationLbl);
    private JComboBox cbxAuthentication = new JComboBox();
    private JLabel lblGrpCipher = new JLabel(grpCipherLbl);
    private JComboBox cbxGrpCipher = new JComboBox();
    private JLabel lblPairCipher = new JLabel(pairCipherLbl);
    private JComboBox cbxPairCipher = new JComboBox();

    private JLabel lblAuthenticationWPA2 = new JLabel(authenticationLbl);
    private JComboBox cbxAuthenticationWPA2 = new JComboBox();
    private JLabel lblGrpCipherWPA2 = new JLabel(grpCipherLbl);
    private JComboBox cbxGrpCipherWPA2 = new JComboBox();
    private JLabel lblPairCipherWPA2 = new JLabel(pairCipherLbl);
    private JComboBox cbxPairCipherWPA2 = new JComboBox();

    /**
     * When checked, the matching section is stored only as an "any" flag, and its three combos are
     * disabled.
     */
    private JCheckBox wpaChkBox = new JCheckBox(matchAuthEncLbl);
    private JCheckBox wpa2ChkBox = new JCheckBox(matchAuthEncLbl);

    /**
     * The call order matters. jbInit creates the MAC field and the layout, initialize attaches
     * listeners and sets the combo models, populateValues needs those models before it can select
     * items, and initializeState then applies the enabled states. Any exception is caught and
     * logged, so the caller still gets a pane, possibly only partly built.
     */
    public AccessPointInfoPropPane(IPropertyManager pm, TrustedAPSettingsObj.TrustedAPObj theObj) {
        try {
            propManager = pm;
            if (theObj == null) {
                trustedAPObj = new TrustedAPSettingsObj.TrustedAPObj();
                cloneObj = trustedAPObj;
            } else {
                trustedAPObj = theObj;
                // Edits go to the clone, so the caller's record changes only when ok() succeeds.
                cloneObj = (TrustedAPSettingsObj.TrustedAPObj) trustedAPObj.clone();
            }
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * @return the trusted access point edited by this pane
     */
    public Object getUserObject() {
        // The returned record shows the user's edits only after ok() has returned 0.
        return trustedAPObj;
    }

    /**
     * Sync's the content of the dialog with the data model. It does not notify
     * anybody. The data model should be transacted.
     */
    private void syncValues() {
        // Widget values are copied into the clone. Each combo's selected index becomes the stored
        // code; for example, channel "Any" stores 0.
        cloneObj.setSSID(txtSSID.getText());
        cloneObj.setMAC(macAddress.getText());
        cloneObj.setChannel(cbxChannel.getSelectedIndex());
        int encType = cbxEncryption.getSelectedIndex();
        cloneObj.setEncryption(encType);

        // For WPA only, the WPA2 fields in the clone are left as they were. When "match" is
        // checked, only the anyWPA flag changes, and the earlier authentication and cipher codes
        // stay in the clone.
        if (encType == 1) { // WPA
            if (wpaChkBox.isSelected()) {
                cloneObj.setAnyWPA(true);
            } else {
                cloneObj.setAnyWPA(false);
                cloneObj.setAuthentication(cbxAuthentication.getSelectedIndex());
                cloneObj.setGroupCipher(cbxGrpCipher.getSelectedIndex());
                cloneObj.setPairCipher(cbxPairCipher.getSelectedIndex());
            }
        } else if (encType == 2) { // WPA2
            if (wpa2ChkBox.isSelected()) {
                cloneObj.setAnyWPA2(true);
            } else {
                cloneObj.setAnyWPA2(false);
                cloneObj.setAuthenticationWPA2(cbxAuthenticationWPA2.getSelectedIndex());
                cloneObj.setGroupCipherWPA2(cbxGrpCipherWPA2.getSelectedIndex());
                cloneObj.setPairCipherWPA2(cbxPairCipherWPA2.getSelectedIndex());
            }
        } else if (encType == 3) { // WPA + WPA2
            if (wpaChkBox.isSelected()) {
                cloneObj.setAnyWPA(true);
            } else {
                cloneObj.setAnyWPA(false);
                cloneObj.setAuthentication(cbxAuthentication.getSelectedIndex());
                cloneObj.setGroupCipher(cbxGrpCipher.getSelectedIndex());
                cloneObj.setPairCipher(cbxPairCipher.getSelectedIndex());
            }

            if (wpa2ChkBox.isSelected()) {
                cloneObj.setAnyWPA2(true);
            } else {
                cloneObj.setAnyWPA2(false);
                cloneObj.setAuthenticationWPA2(cbxAuthenticationWPA2.getSelectedIndex());
                cloneObj.setGroupCipherWPA2(cbxGrpCipherWPA2.getSelectedIndex());
                cloneObj.setPairCipherWPA2(cbxPairCipherWPA2.getSelectedIndex());
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure. Each failure shows one error dialog, and
     * the SSID and MAC checks also move focus to the field at fault. Returns true only when every
     * check passes.
     */
    private boolean validateValues() {
        // If getContentState reports a bad state, the user sees the generic "check your entries"
        // message before any field-specific check runs.
        if (!getContentState()) {
            UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, errorTitle);
            return false;
        }

        // check for SSID
        if (txtSSID.getText() == null || txtSSID.getText().length() == 0) {
            UtilDialog.error(getTopLevelAncestor(), ssidEmptyMsg, errorTitle);
            txtSSID.requestFocusInWindow();
            return false;
        }

        // check for MAC address
        if (macAddress.getText() != null && !macAddress.getText().equals("")) {
            String imcoming = macAddress.getText();
            if (MacAddressField.validateMacAddress(imcoming) != null) {
                UtilDialog.error(getTopLevelAncestor(), macEmptyMsg, errorTitle);
                macAddress.requestFocusInWindow();
                return false;
            }
        }

        return true;
    }

    /**
     * Called when the user clicks OK button on the parent dialog. Sync's the
     * content of the dialog with the data model. It does not notify anybody.
     * The data model should be transacted.
     */
    public int ok() {
        // Returns 0 when the input was validated and stored, and 1 on a failed check or a caught
        // exception. On 1 the original record is unchanged unless the exception came during the
        // final copy.
        try {
            if (!validateValues())
                return 1;

            syncValues();
            // For a new record the clone and the original are the same object, so syncValues has
            // already written the data and no copy is needed.
            if (cloneObj != trustedAPObj) {
                cloneObj.copyContentTo(trustedAPObj);
            }
            return 0;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return 1;
    }

    private void initData() {
    }

    /**
     * Stacks three sections vertically: a grid of common fields, then the WPA and WPA2 panels,
     * each holding a "match" check box above a grid of authentication and cipher combos.
     */
    private void jbInit() {
        setLayout(new BorderLayout(0, 11));

        // While checked, the three WPA combos are disabled. The box itself is disabled whenever
        // the WPA section is off, so this toggle acts only when WPA applies.
        wpaChkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected()) {
                    cbxAuthentication.setEnabled(false);
                    cbxGrpCipher.setEnabled(false);
                    cbxPairCipher.setEnabled(false);
                } else {
                    cbxAuthentication.setEnabled(true);
                    cbxGrpCipher.setEnabled(true);
                    cbxPairCipher.setEnabled(true);
                }
            }
        });

        wpa2ChkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((JCheckBox) e.getSource()).isSelected()) {
                    cbxAuthenticationWPA2.setEnabled(false);
                    cbxGrpCipherWPA2.setEnabled(false);
                    cbxPairCipherWPA2.setEnabled(false);
                } else {
                    cbxAuthenticationWPA2.setEnabled(true);
                    cbxGrpCipherWPA2.setEnabled(true);
                    cbxPairCipherWPA2.setEnabled(true);
                }
            }
        });

        this.add(pnlAccessPoints, BorderLayout.CENTER);
        JPanel accessPointStuff = new JPanel(new SpringLayout());

        // One layout instance is set on pnlAccessPoints and both encryption panels, so all three
        // share the 3-pixel vertical gap.
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(3);
        pnlAccessPoints.setLayout(vfl);
        pnlAccessPoints.setBorder(new EmptyBorder(12, 12, 11, 11));
        pnlAccessPoints.add(accessPointStuff);
        pnlAccessPoints.add(pnlWPAEncryption);
        pnlAccessPoints.add(pnlWPA2Encryption);

        JPanel wpaFields = new JPanel();
        pnlWPAEncryption.setLayout(vfl);
        pnlWPAEncryption.setBorder(BorderFactory.createTitledBorder(wpaLbl));
        pnlWPAEncryption.add(wpaChkBox);
        pnlWPAEncryption.add(wpaFields);

        wpaFields.setLayout(new SpringLayout());
        wpaFields.add(lblAuthentication);
        wpaFields.add(cbxAuthentication);
        wpaFields.add(Box.createHorizontalGlue());
        wpaFields.add(lblGrpCipher);
        wpaFields.add(cbxGrpCipher);
        wpaFields.add(Box.createHorizontalGlue());
        wpaFields.add(lblPairCipher);
        wpaFields.add(cbxPairCipher);
        wpaFields.add(Box.createHorizontalGlue());

        // The nine children fill a 3-row by 3-column grid in the order they were added (label,
        // combo, glue), starting at offset 0,0 with 11-pixel horizontal and 5-pixel vertical gaps.
        // The child count must equal rows times columns.
        SpringUtilities.makeCompactGrid(wpaFields, 3, 3, 0, 0, 11, 5); // initX,
                                                                       // initY,
                                                                       // padX,
                                                                       // padY

        JPanel wpa2Fields = new JPanel();
        pnlWPA2Encryption.setLayout(vfl);
        pnlWPA2Encryption.setBorder(BorderFactory.createTitledBorder(wpa2Lbl));
        pnlWPA2Encryption.add(wpa2ChkBox);
        pnlWPA2Encryption.add(wpa2Fields);

        wpa2Fields.setLayout(new SpringLayout());
        wpa2Fields.add(lblAuthenticationWPA2);
        wpa2Fields.add(cbxAuthenticationWPA2);
        wpa2Fields.add(Box.createHorizontalGlue());
        wpa2Fields.add(lblGrpCipherWPA2);
        wpa2Fields.add(cbxGrpCipherWPA2);
        wpa2Fields.add(Box.createHorizontalGlue());
        wpa2Fields.add(lblPairCipherWPA2);
        wpa2Fields.add(cbxPairCipherWPA2);
        wpa2Fields.add(Box.createHorizontalGlue());

        SpringUtilities.makeCompactGrid(wpa2Fields, 3, 3, 0, 0, 11, 5); // initX,
                                                                        // initY,
                                                                        // padX,
                                                                        // padY

        accessPointStuff.setBorder(new EmptyBorder(10, 10, 0, 0));

        // text field for the optional MAC address
        macAddress = new MacAddressField();
        macAddress.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String makcAddress = macAddress.getText();
                if (makcAddress != null && makcAddress.length() != 0) {
                    return;
                }
            }
        });

        // **BEGIN : Build the first two columns
        accessPointStuff.add(lblSSID);
        accessPointStuff.add(txtSSID);
        accessPointStuff.add(Box.createHorizontalGlue());
        accessPointStuff.add(lblMacAddress);
        accessPointStuff.add(macAddress);
        accessPointStuff.add(Box.createHorizontalGlue());
        accessPointStuff.add(lblChannel);
        accessPointStuff.add(cbxChannel);
        accessPointStuff.add(Box.createHorizontalGlue());
        accessPointStuff.add(lblEncryption);
        accessPointStuff.add(cbxEncryption);
        accessPointStuff.add(Box.createHorizontalGlue());

        // Four rows of label, field and glue give twelve children for the 4 by 3 grid.
        SpringUtilities.makeCompactGrid(accessPointStuff, 4, 3, 0, 0, 11, 5); // initX,
                                                                              // initY,
                                                                              // padX,
                                                                              // padY

        int preferredLblWidth = 190;
        // Every input is given a preferred and maximum width of 190 pixels at its own height, so
        // fields in all three grids have the same width.
        for (JComponent comp : new JComponent[] { txtSSID, macAddress, cbxAuthentication, cbxGrpCipher, cbxPairCipher,
                cbxChannel, cbxEncryption, cbxAuthenticationWPA2, cbxGrpCipherWPA2, cbxPairCipherWPA2 }) {
            Dimension dim = comp.getPreferredSize();
            Dimension pre = new Dimension(preferredLblWidth, dim.height);
            comp.setPreferredSize(pre);
            comp.setMaximumSize(pre);
        }

        // aligning labels to right
        JLabel[] lblArr = { lblSSID, lblEncryption, lblChannel, lblMacAddress, lblAuthentication, lblGrpCipher,
                lblPairCipher, lblAuthenticationWPA2, lblGrpCipherWPA2, lblPairCipherWPA2 };
        // The loop finds the widest label, and every label is then set to that width and
        // right-aligned, so labels in separate grids line up. Example: preferred widths of 120 and
        // 95 both become 120.
        int maxWidth = 1;
        for (JLabel lbl : lblArr) {
            maxWidth = Math.max(maxWidth, lbl.getPreferredSize().width);
        }
        for (JLabel lbl : lblArr) {
            Dimension dim = lbl.getPreferredSize();
            Dimension nDim = new Dimension(maxWidth, dim.height);
            lbl.setPreferredSize(nDim);
            lbl.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        // **END : Build the first two columns
    }

    private void initialize() {
        // Only the SELECTED event is handled, so each change of encryption type updates the
        // sections and reports validity once, not again for the DESELECTED event that comes with
        // it.
        cbxEncryption.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent _ie) {
                try {
                    if (_ie.getStateChange() == ItemEvent.SELECTED) {
                        guiComponentsState();
                        fireContentStatus(getContentState());
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            } // itemStateChanged
        });

        // changedUpdate is ignored; only insertions and removals in the MAC field trigger a
        // validity report. Both are suppressed while doneInit is false.
        DocumentListener dl = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent de) {
                if (!doneInit)
                    return;
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent de) {
                if (!doneInit)
                    return;
                fireContentStatus(getContentState());
            }
        };

        macAddress.getDocument().addDocumentListener(dl);

        // Models are set after the listeners are attached. The two cipher combos in each section
        // share one label array.
        cbxChannel.setModel(new DefaultComboBoxModel(channelList));
        cbxEncryption.setModel(new DefaultComboBoxModel(encryptionList));
        cbxAuthentication.setModel(new DefaultComboBoxModel(authList));
        cbxGrpCipher.setModel(new DefaultComboBoxModel(cipherList));
        cbxPairCipher.setModel(new DefaultComboBoxModel(cipherList));
        cbxAuthenticationWPA2.setModel(new DefaultComboBoxModel(authList));
        cbxGrpCipherWPA2.setModel(new DefaultComboBoxModel(cipherList));
        cbxPairCipherWPA2.setModel(new DefaultComboBoxModel(cipherList));
    }

    /**
     * Populates the data in UI with values from the data model.
     */
    private void populateValues() {
        // Fills the widgets from the clone. It depends on the models set in initialize.
        txtSSID.setText(cloneObj.getSSID());
        macAddress.setText(cloneObj.getMAC());

        // Channel
        int channelVal = Integer.valueOf(cloneObj.getChannel());
        if (channelVal == 0) {
            cbxChannel.setSelectedItem(channelList[0]);
        } else if (channelVal == 1) {
            cbxChannel.setSelectedItem(channelList[1]);
        } else if (channelVal == 2) {
            cbxChannel.setSelectedItem(channelList[2]);
        } else if (channelVal == 3) {
            cbxChannel.setSelectedItem(channelList[3]);
        } else if (channelVal == 4) {
            cbxChannel.setSelectedItem(channelList[4]);
        } else if (channelVal == 5) {
            cbxChannel.setSelectedItem(channelList[5]);
        } else if (channelVal == 6) {
            cbxChannel.setSelectedItem(channelList[6]);
        } else if (channelVal == 7) {
            cbxChannel.setSelectedItem(channelList[7]);
        } else if (channelVal == 8) {
            cbxChannel.setSelectedItem(channelList[8]);
        } else if (channelVal == 9) {
            cbxChannel.setSelectedItem(channelList[9]);
        } else if (channelVal == 10) {
            cbxChannel.setSelectedItem(channelList[10]);
        } else if (channelVal == 11) {
            cbxChannel.setSelectedItem(channelList[11]);
        } else if (channelVal == 12) {
            cbxChannel.setSelectedItem(channelList[12]);
        } else if (channelVal == 13) {
            cbxChannel.setSelectedItem(channelList[13]);
        } else if (channelVal == 14) {
            cbxChannel.setSelectedItem(channelList[14]);
        }

        // Encryption
        int encryptionVal = cloneObj.getEncryption();
        // Selection is made by label text, and getSelectedIndex later returns the first entry
        // equal to it. Labels must therefore stay distinct for a code to survive a round trip. The
        // stored encryption code must be 0 to 3.
        cbxEncryption.setSelectedItem(encryptionList[encryptionVal]);

        // Authentication
        int authenticationVal = cloneObj.getAuthentication();
        // The stored authentication codes must be 0 or 1 to index authList.
        cbxAuthentication.setSelectedItem(authList[authenticationVal]);

        // Group Cipher
        int grpCipherVal = cloneObj.getGroupCipher();
        cbxGrpCipher.setSelectedItem(cipherList[grpCipherVal]);

        // Pair Cipher
        int pairCipherVal = cloneObj.getPairCipher();
        cbxPairCipher.setSelectedItem(cipherList[pairCipherVal]);

        // Authentication WPA2
        int authenticationWPA2Val = cloneObj.getAuthenticationWPA2();
        cbxAuthenticationWPA2.setSelectedItem(authList[authenticationWPA2Val]);

        // Group Cipher WPA2
        int grpCipherWPA2Val = cloneObj.getGroupCipherWPA2();
        cbxGrpCipherWPA2.setSelectedItem(cipherList[grpCipherWPA2Val]);

        // Pair Cipher WPA2
        int pairCipherWPA2Val = cloneObj.getPairCipherWPA2();
        cbxPairCipherWPA2.setSelectedItem(cipherList[pairCipherWPA2Val]);

        // setSelected does not fire an ActionEvent, so the combo states that follow from these
        // boxes are set by initializeState through enableWPA and enableWPA2.
        wpaChkBox.setSelected(cloneObj.getAnyWPA());
        wpa2ChkBox.setSelected(cloneObj.getAnyWPA2());

    }

    /**
     * Runs once after populateValues to enable the sections for the loaded encryption type and to
     * report the initial validity.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());

    }

    /**
     * All four controls are first set to state; when enabling, the combos are then set opposite to
     * the check box. Example: true with the box checked leaves the box enabled and the combos
     * disabled. With false, all four are disabled whatever the box shows.
     */
    private void enableWPA(boolean state) {
        wpaChkBox.setEnabled(state);
        cbxAuthentication.setEnabled(state);
        cbxGrpCipher.setEnabled(state);
        cbxPairCipher.setEnabled(state);

        if (state) {
            if (wpaChkBox.isSelected()) {
                cbxAuthentication.setEnabled(!state);
                cbxGrpCipher.setEnabled(!state);
                cbxPairCipher.setEnabled(!state);
            } else {
                cbxAuthentication.setEnabled(state);
                cbxGrpCipher.setEnabled(state);
                cbxPairCipher.setEnabled(state);
            }
        }
    }

    /**
     * Same rule as enableWPA, applied to the WPA2 check box and its combos.
     */
    private void enableWPA2(boolean state) {
        wpa2ChkBox.setEnabled(state);
        cbxAuthenticationWPA2.setEnabled(state);
        cbxGrpCipherWPA2.setEnabled(state);
        cbxPairCipherWPA2.setEnabled(state);

        if (state) {
            if (wpa2ChkBox.isSelected()) {
                cbxAuthenticationWPA2.setEnabled(!state);
                cbxGrpCipherWPA2.setEnabled(!state);
                cbxPairCipherWPA2.setEnabled(!state);
            } else {
                cbxAuthenticationWPA2.setEnabled(state);
                cbxGrpCipherWPA2.setEnabled(state);
                cbxPairCipherWPA2.setEnabled(state);
            }
        }
    }

    /**
     * Chooses the sections by comparing the selected label text with the localized labels. "Any",
     * or any other text, disables both sections. It returns early while the combo has no
     * selection.
     */
    private void guiComponentsState() {
        if (cbxEncryption.getSelectedItem() == null)
            return;
        String encType = (String) cbxEncryption.getSelectedItem();

        if (encType.equals(wpaLbl)) {
            enableWPA(true);
            enableWPA2(false);
        } else if (encType.equals(wpa2Lbl)) {
            enableWPA(false);
            enableWPA2(true);
        } else if (encType.equals(wpaAndWPA2Lbl)) {
            enableWPA(true);
            enableWPA2(true);
        } else {
            enableWPA(false);
            enableWPA2(false);
        }

    }

    /**
     * Toggles only the common fields and their labels, and leaves the WPA and WPA2 sections as
     * guiComponentsState last set them.
     */
    public void setGUIEnabled(boolean arg) {
        lblSSID.setEnabled(arg);
        txtSSID.setEnabled(arg);
        lblEncryption.setEnabled(arg);
        cbxEncryption.setEnabled(arg);
        lblChannel.setEnabled(arg);
        cbxChannel.setEnabled(arg);
        lblMacAddress.setEnabled(arg);
        macAddress.setEnabled(arg);
    }
}
