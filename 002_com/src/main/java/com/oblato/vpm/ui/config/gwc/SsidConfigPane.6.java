package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.IPTextField;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.util.EncryptWrapper;
import java.awt.CardLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Property pane that edits one SSID through clonedSsidObj. Spinner ranges are set at construction
 * and bound the values the user can enter.
 */
public class SsidConfigPane extends AbstractPropPane {
    private static String secuModeWep;
    private JTextField txtNetworkName = new JTextField(28);
    private JCheckBox chkEnableBcastSsid = new JCheckBox(bcastSsidText);
    private JCheckBox chkEnableStationIsolation = new JCheckBox(enableStationIsolationText);
    private JCheckBox chkLimitNumberOfAccociations = new JCheckBox(limitNumberOfAccociationsText);
    private IntSpinner spinMaxNumberOfAssociations = new IntSpinner(1, 1, 127, 1);
    private JCheckBox chkEnableMacAcl = new JCheckBox(enableMacAclText);
    private JComboBox cbxMacListType = new JComboBox();
    private JCheckBox chkEnableVlanTagging = new JCheckBox(enableVlanTaggingText);
    /**
     * VLAN IDs are limited to 1..4094, the usable 802.1Q range.
     */
    private IntSpinner spinVlanId = new IntSpinner(1, 1, 4094, 1);
    private JCheckBox chkEnableRateShaping = new JCheckBox(enableRateShapingText);
    private IntSpinner spinRateBase = new IntSpinner(10000, 1, 1000000, 1);
    private IntSpinner spinRateCeiling = new IntSpinner(10000,
            1, 1000000, 1);
    /**
     * Burst may be 0, while base and ceiling rates start at 1.
     */
    private IntSpinner spinBurst = new IntSpinner(
            0,
            0, 1000000, 1);

    private JCheckBox chkEnableRateShapingPerStation = new JCheckBox(enableRateShapingPerStationText);
    private IntSpinner spinGlobalSSIDDownloadRate = new IntSpinner(0, 0, 1000000, 1);
    private IntSpinner spinGlobalSSIDUploadRate = new IntSpinner(0, 0, 1000000, 1);
    private IntSpinner spinPerStationDownloadRate = new IntSpinner(0, 0, 1000000, 1);
    private IntSpinner spinPerStationUploadRate = new IntSpinner(0, 0, 1000000, 1);

    private JCheckBox chkEnableWorkarounds= new JCheckBox(enableWorkaroundsText);
    private JCheckBox chkEnableBandSteering= new JCheckBox(enableBandSteeringText);
    /**
     * Band steering RSSI runs from -75 to -55 and starts at the weakest end.
     */
    private IntSpinner spinBandSteering= new IntSpinner(-75, -75, -55, 1);
    private JCheckBox chkEnableSmartSteering= new JCheckBox(enableSmartSteeringText);
    private JCheckBox chkEnableMinAssocRssi= new JCheckBox(enableMinAssocRssiText);

    private JComboBox cbxSecurityMode = new JComboBox();
    private JComboBox cbxAuthType = new JComboBox();
    private JComboBox cbxInputType = new JComboBox();
    private JComboBox cbxKeyLength = new JComboBox();
    private IntSpinner spinDefaultKey = new IntSpinner(1, 1, 4, 1);
    private JTextField txtKey1 = new JTextField(28);
    private JTextField txtKey2 = new JTextField(28);
    private JTextField txtKey3 = new JTextField(28);
    private JTextField txtKey4 = new JTextField(28);

    private JComboBox cbxEncryptionWpaPsk = new JComboBox();
    /**
     * The group key interval runs from 30 to 3600, with 3600 as the default. The WPA spinner below
     * uses the same range.
     */
    private IntSpinner spinKeyUpdateIntervalWpaPsk = new IntSpinner(3600, 30, 3600, 1);

    private JComboBox cbxEncryptionWpa = new JComboBox();
    private IntSpinner spinKeyUpdateIntervalWpa = new IntSpinner(3600, 30, 3600, 1);

    private JTextField txtPasphrase = new JTextField(28);

    private IPTextField txtRadiusServer = new IPTextField();
    private IntSpinner spinRadiusPort = new IntSpinner(1812, 1, 65535, 1);
    private JPasswordField txtRadiusSecret = new JPasswordField(28);
    private JCheckBox chkRadiusAcct = new JCheckBox();
    private IPTextField txtRadiusAcctServer = new IPTextField();
    private IntSpinner spinRadiusAcctPort = new IntSpinner(1813, 1, 65535, 1);
    private JPasswordField txtRadiusAcctSecret = new JPasswordField(28);
    /**
     * The accounting interval is limited to 60..600 and defaults to the maximum.
     */
    private IntSpinner spinRadiusAcctInterval = new IntSpinner(600, 60, 600, 1);
    private JCheckBox cbkEnableAutoDeploy = new JCheckBox(enableAutoDeployText);
    private JCheckBox chkEnableTelecommuter = new JCheckBox(enableTeleCommuterText);

    private JCheckBox chkEnableTimeBased = new JCheckBox(enableTimeBased);
    private IntSpinner spinStartHour = new IntSpinner(9, 0, 23, 1);
    private IntSpinner spinEndHour = new IntSpinner(17, 0, 23, 1);
    private IntSpinner spinStartMin = new IntSpinner(0, 0, 59, 1);
    private IntSpinner spinEndMin = new IntSpinner(0, 0, 59, 1);

    private RogueExceptionsTableModel rogueExceptionsTblModel;


    /**
     * Copies the SSID object into the widgets. A null Boolean shows as unchecked. A null number
     * leaves the spinner at its constructed default, for example rate base 10000.
     */
    private void populateValues() {
        txtNetworkName.setText(clonedSsidObj.getSsidName());
        chkEnableBcastSsid.setSelected(clonedSsidObj.isSsidBcast());
        if( clonedSsidObj.getSsidIsolate()!=null && clonedSsidObj.getSsidIsolate() ) {
            chkEnableStationIsolation.setSelected(true);
        } else {
            chkEnableStationIsolation.setSelected(false);
        }
        if( clonedSsidObj.getEnableRateShaping() == null ) {
            chkEnableRateShaping.setSelected(false);
        } else {
            chkEnableRateShaping.setSelected(clonedSsidObj.getEnableRateShaping());
        }

        if(clonedSsidObj.getRateBase() != null) {
            spinRateBase.setValue(clonedSsidObj.getRateBase());
        }

        if(clonedSsidObj.getRateCeiling() != null) {
            spinRateCeiling.setValue(clonedSsidObj.getRateCeiling());
        }

        if(clonedSsidObj.getRateBurst() != null) {
            spinBurst.setValue(clonedSsidObj.getRateBurst());
        }
        if( clonedSsidObj.getEnableRateShapingPerStation() == null ) {
            chkEnableRateShapingPerStation.setSelected(false);
        } else {
            chkEnableRateShapingPerStation.setSelected(clonedSsidObj.getEnableRateShapingPerStation());
        }

        if(clonedSsidObj.getGlobalSSIDDownloadRate() != null) {
            spinGlobalSSIDDownloadRate.setValue(clonedSsidObj.getGlobalSSIDDownloadRate());
        }
        if(clonedSsidObj.getPerStationDownloadRate() != null) {
            spinPerStationDownloadRate.setValue(clonedSsidObj.getPerStationDownloadRate());
        }
        if(clonedSsidObj.getGlobalSSIDUploadRate() != null) {
            spinGlobalSSIDUploadRate.setValue(clonedSsidObj.getGlobalSSIDUploadRate());
        }
        if(clonedSsidObj.getPerStationUploadRate() != null) {
            spinPerStationUploadRate.setValue(clonedSsidObj.getPerStationUploadRate());
        }

        // macAcl 0 means off. A positive value n selects list type n-1, so 2 selects the second
        // entry.
        int macAcl = clonedSsidObj.getMacAcl();
        chkEnableMacAcl.setSelected(macAcl != 0);
        if (macAcl > 0) {
            cbxMacListType.setSelectedIndex(macAcl - 1);
        } else {
            cbxMacListType.setSelectedIndex(0);
        }

        chkEnableVlanTagging.setSelected(clonedSsidObj.isVlanTagging());
        spinVlanId.setValue(clonedSsidObj.getVlanId());

        cbxSecurityMode.setSelectedIndex(secModeStrToIndex(clonedSsidObj.getSecurityMode()));

        // Change flags are cleared after loading, so the values just set do not count as edits.
        passphraseChanged = false;
        radiusSecretChanged = false;
        radiusAcctSecretChanged = false;

        cbxAuthType.setSelectedIndex(clonedSsidObj.getAuthType());
        // The stored key type is 1-based, so type 1 maps to combo index 0.
        cbxInputType.setSelectedIndex(clonedSsidObj.getKeyType() - 1);
        cbxKeyLength.setSelectedIndex(clonedSsidObj.getKeyLength());
        spinDefaultKey.setValue(clonedSsidObj.getDefaultKeyIndex());
        txtKey1.setText(clonedSsidObj.getKey1());
        txtKey2.setText(clonedSsidObj.getKey2());
        txtKey3.setText(clonedSsidObj.getKey3());
        txtKey4.setText(clonedSsidObj.getKey4());
        // The same encryption and interval values feed both the PSK and the WPA widgets, so
        // whichever card is shown starts from the stored setting.
        cbxEncryptionWpaPsk.setSelectedItem(clonedSsidObj.getEncryption());
        spinKeyUpdateIntervalWpaPsk.setValue(clonedSsidObj.getGroupKeyUpdateInterval());


        // The passphrase is stored encrypted and decrypted only for display. Null or empty skips
        // decryption.
        if (clonedSsidObj.getPassphrass() == null || clonedSsidObj.getPassphrass().equals("")) {
            txtPasphrase.setText("");
        } else {
            txtPasphrase.setText(EncryptWrapper.decrypt(clonedSsidObj.getPassphrass()));
        }


        cbxEncryptionWpa.setSelectedItem(clonedSsidObj.getEncryption());
        spinKeyUpdateIntervalWpa.setValue(clonedSsidObj.getGroupKeyUpdateInterval());

        txtRadiusServer.setText(clonedSsidObj.getRadiusServer());
        spinRadiusPort.setValue(clonedSsidObj.getRadiusPort());

        if (clonedSsidObj.getRadiusSecret() == null || clonedSsidObj.getRadiusSecret().equals("")) {
            txtRadiusSecret.setText("");
        } else {
            // The stored secret is not put in the field. A fixed run of spaces only marks that a
            // secret exists.
            txtRadiusSecret.setText("                     ");
        }


        chkRadiusAcct.setSelected(clonedSsidObj.getRadiusAccouting());
        txtRadiusAcctServer.setText(clonedSsidObj.getRadiusAcctServer());
        spinRadiusAcctPort.setValue(clonedSsidObj.getRadiusAcctPort());
        if (clonedSsidObj.getRadiusAcctSecret() == null || clonedSsidObj.getRadiusAcctSecret().equals("")) {
            txtRadiusAcctSecret.setText("");
        } else {
            txtRadiusAcctSecret.setText("                     ");
        }

        spinRadiusAcctInterval.setValue(clonedSsidObj.getRadiusAcctInterval());
        chkEnableTimeBased.setSelected((clonedSsidObj.getTimeBased() == null) ? false : clonedSsidObj.getTimeBased());
        spinStartHour.setValue(clonedSsidObj.getStartHour());
        spinStartMin.setValue(clonedSsidObj.getStartMin());
        spinEndHour.setValue(clonedSsidObj.getEndHour());
        spinEndMin.setValue(clonedSsidObj.getEndMin());
        cbkEnableAutoDeploy.setSelected((clonedSsidObj.getAutoDeploy() == null) ? false : clonedSsidObj.getAutoDeploy());

        if( clonedSsidObj.getFastRoaming() == null ) {
            chkEnableFastRoaming.setSelected(false);
        } else {
            chkEnableFastRoaming.setSelected(clonedSsidObj.getFastRoaming());
        }

        // Rogue detection settings are loaded only when isBelowVersion119 returns false.
        if (!ConfigUtils.isBelowVersion119(propManager)) {
            ckbEnableRogueDetection.setSelected(clonedSsidObj.getRogueDetection() == null ? false : clonedSsidObj.getRogueDetection());
            if (clonedSsidObj.getRogueExceptions() != null) {
                // Exceptions are appended to the model's current list, not replacing it.
                rogueExceptionsTblModel.getExcList().addAll(clonedSsidObj.getRogueExceptions());
            }
        }

        chkEnableTelecommuter.setSelected((clonedSsidObj.getTelecommuterEnabled() == null) ? false : clonedSsidObj.getTelecommuterEnabled());

        chkEnableWorkarounds.setSelected( (clonedSsidObj.getWorkaroundsEnabled() == null) ? false : clonedSsidObj.getWorkaroundsEnabled() );
        chkEnableBandSteering.setSelected( (clonedSsidObj.getBandSteeringEnabled() == null) ? false : clonedSsidObj.getBandSteeringEnabled() );
        if(clonedSsidObj.getBandSteeringRssi() != null)   spinBandSteering.setValue( clonedSsidObj.getBandSteeringRssi());
        chkEnableSmartSteering.setSelected( (clonedSsidObj.getSmartSteeringEnabled() == null) ? false : clonedSsidObj.getSmartSteeringEnabled() );
        chkEnableMinAssocRssi.setSelected( (clonedSsidObj.getMinAssocRssiEnabled() == null) ? false : clonedSsidObj.getMinAssocRssiEnabled() );

        //Limits
        chkLimitNumberOfAccociations.setSelected( (clonedSsidObj.getClientLimit() == null) ? false : clonedSsidObj.getClientLimit() );
        // A null count keeps the spinner at 1.
        if(clonedSsidObj.getClientLimitCount() != null)   spinMaxNumberOfAssociations.setValue( clonedSsidObj.getClientLimitCount());
    }



    /**
     * Applies enable and visibility rules first, so the reported content state reflects them.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Set the GUI components enable/disable status.
     */
    private void guiComponentsState() {
        // The arrow buttons start disabled on every refresh.
        btnToLeft.setEnabled(false);
        btnToRight.setEnabled(false);

        CardLayout cardLayout = (CardLayout) (pnlSecurity.getLayout());
        String secuMode = (String) cbxSecurityMode.getSelectedItem();
        // The WPA2 modes drop encryptionBoth from the matching combo. The index check makes
        // repeated calls harmless.
        if (secuMode.equals(secuModeWpa2Psk)) {
            if (((DefaultComboBoxModel) cbxEncryptionWpaPsk.getModel()).getIndexOf(SsidConfigPane.encryptionBoth) != -1) {
                ((DefaultComboBoxModel) cbxEncryptionWpaPsk.getModel()).removeElement(SsidConfigPane.encryptionBoth);
            }
        } else if (secuMode.equals(secuModeWpa2)) {
            if (((DefaultComboBoxModel) cbxEncryptionWpa.getModel()).getIndexOf(SsidConfigPane.encryptionBoth) != -1) {
                ((DefaultComboBoxModel) cbxEncryptionWpa.getModel()).removeElement(SsidConfigPane.encryptionBoth);
            }
        } else {
            // Other modes put encryptionBoth back at index 0. The old selection is read before
            // insertion and set again afterwards, so the user's choice is kept.
            Object item;
            item = cbxEncryptionWpaPsk.getSelectedItem();
            if (((DefaultComboBoxModel) cbxEncryptionWpaPsk.getModel()).getIndexOf(SsidConfigPane.encryptionBoth) == -1) {
                ((DefaultComboBoxModel) cbxEncryptionWpaPsk.getModel()).insertElementAt(SsidConfigPane.encryptionBoth, 0);
                cbxEncryptionWpaPsk.setSelectedItem(item);
            }
            item = cbxEncryptionWpa.getSelectedItem();
            if (((DefaultComboBoxModel) cbxEncryptionWpa.getModel()).getIndexOf(SsidConfigPane.encryptionBoth) == -1) {
                ((DefaultComboBoxModel) cbxEncryptionWpa.getModel()).insertElementAt(SsidConfigPane.encryptionBoth, 0);
                cbxEncryptionWpa.setSelectedItem(item);
            }
        }

        // Unknown modes fall through to the empty card, the same as disabled.
        if ((secuMode == null) || (secuMode.equals(secuModeDisabled))) {
            cardLayout.show(pnlSecurity, "pnlEmpty");
        } else if (secuMode.equals(secuModeWep)) {
            cardLayout.show(pnlSecurity, "securityModeWep");
        } else if (secuMode.equals(secuModeWpaPsk) || secuMode.equals(secuModeWpa2Psk) || secuMode.equals(secuModeWpsPskMixed)) {
            cardLayout.show(pnlSecurity, "securityModeSpaPsk");
        } else if (secuMode.equals(secuModeWpa) || secuMode.equals(secuModeWpa2) || secuMode.equals(secuModeWpaMixed)) {
            cardLayout.show(pnlSecurity, "securityModeWpa");
        } else {
            cardLayout.show(pnlSecurity, "pnlEmpty");
        }


        // Fast roaming appears only for WPA2, WPA mixed, WPA2-PSK and PSK mixed. Calling equals on
        // the constant tolerates a null mode.
        boolean isFastRoaming = secuModeWpa2.equals(secuMode) || secuModeWpaMixed.equals(secuMode) || secuModeWpa2Psk.equals(secuMode) || secuModeWpsPskMixed.equals(secuMode);
        chkEnableFastRoaming.setVisible(isFastRoaming);
        lblFastRoamingDescribe.setVisible(isFastRoaming);

        // Each dependent group follows the state of its own checkbox.
        setUseMacAclComponentsEnabled(chkEnableMacAcl.isSelected());
        setVlanComponentsEnabled(chkEnableVlanTagging.isSelected());
        setClientLimitComponentsEnabled(chkLimitNumberOfAccociations.isSelected());

        setRateComponentsEnabled(chkEnableRateShaping.isSelected());
        setRateShapingPerStationEnabled(chkEnableRateShapingPerStation.isSelected());

        setComponentsEnabled(chkRadiusAcct.isSelected());

        setTimeBasedComponentEnabled(chkEnableTimeBased.isSelected());

        setBandSteeringComponentsEnabled( chkEnableBandSteering.isSelected() );

        boolean rldSelected = ckbEnableRogueDetection.isSelected();
        tblRogueExceptions.setEnabled(rldSelected);
        btnAddRogue.setEnabled(rldSelected);
        // Remove needs rogue detection on and at least one selected row.
        btnRemoveRogue.setEnabled(rldSelected && tblRogueExceptions.getSelectedRowCount()>0);


        // Smart steering is usable only while min-assoc RSSI is both enabled and checked.
        // Otherwise it is also unchecked, so no hidden selection remains.
        if (chkEnableMinAssocRssi.isEnabled() && chkEnableMinAssocRssi.isSelected()) {
            chkEnableSmartSteering.setEnabled(true);
        } else {
            chkEnableSmartSteering.setEnabled(false);
            chkEnableSmartSteering.setSelected(false);
        }

    }

}
