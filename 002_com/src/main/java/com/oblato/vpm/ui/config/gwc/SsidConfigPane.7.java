package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.IPTextField;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.gwc.APEntry;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

public class SsidConfigPane extends AbstractPropPane {

	private JTextField txtNetworkName = new JTextField(28);
	private JCheckBox chkEnableBcastSsid = new JCheckBox(bcastSsidText);
	private JCheckBox chkEnableStationIsolation = new JCheckBox(enableStationIsolationText);
	private JCheckBox chkLimitNumberOfAccociations = new JCheckBox(limitNumberOfAccociationsText);
	private JLabel lblMaxNumberOfAssociations = new JLabel(maxNumberOfAssociationsText);
	/**
	 * A client limit of 0 cannot be entered; the range is 1 to 127.
	 */
	private IntSpinner spinMaxNumberOfAssociations = new IntSpinner(1, 1, 127, 1);
	private JCheckBox chkEnableMacAcl = new JCheckBox(enableMacAclText);
	private JComboBox cbxMacListType = new JComboBox();
	private JLabel lblVlanId = new JLabel(vlanIdText);
	private JCheckBox chkEnableVlanTagging = new JCheckBox(enableVlanTaggingText);
	/**
	 * 1 to 4094 is the usable IEEE 802.1Q VLAN ID range; 0 and 4095 are excluded.
	 */
	private IntSpinner spinVlanId = new IntSpinner(1, 1, 4094, 1);
	private JLabel lblBaseRate = new JLabel(baseRateText);
	private IntSpinner spinRateBase = new IntSpinner(10000, 1, 1000000, 1);
	private JLabel lblBaseRateUnit = new JLabel(rateUnitText);
	private JLabel lblCeilingRate = new JLabel(ceilingRateText);
	private IntSpinner spinRateCeiling = new IntSpinner(10000, 1, 1000000, 1);
	private JLabel lblCeilingRateUnit = new JLabel(rateUnitText);
	private JLabel lblBurst = new JLabel(burstText);
	private IntSpinner spinBurst = new IntSpinner(0, 0, 1000000, 1);
	private JLabel lblBurstUnit = new JLabel(burstUnitText);
    private JTable tblAssociatedAps;
    private JTable tblAvailAps;
    private JLabel lblBandSteering = new JLabel(lblBandSteeringText);
	/**
	 * The start value equals the lower bound, so a new SSID begins at -75.
	 */
	private IntSpinner spinBandSteering = new IntSpinner(-75, -75, -55, 1);
    
	private JComboBox cbxSecurityMode = new JComboBox();
	private JComboBox cbxAuthType = new JComboBox();
	private JComboBox cbxInputType = new JComboBox();
	private JComboBox cbxKeyLength = new JComboBox();

	private JComboBox cbxEncryptionWpaPsk = new JComboBox();
	private IntSpinner spinKeyUpdateIntervalWpaPsk = new IntSpinner(3600, 30, 3600, 1);
	private JComboBox cbxEncryptionWpa = new JComboBox();
	private IntSpinner spinKeyUpdateIntervalWpa = new IntSpinner(3600, 30, 3600, 1);
	
	private JTextField txtPasphrase = new JTextField(28);	
	
	private IPTextField txtRadiusServer = new IPTextField();
	/**
	 * 1812 is the standard RADIUS authentication port.
	 */
	private IntSpinner spinRadiusPort = new IntSpinner(1812, 1, 65535, 1);
	private JPasswordField txtRadiusSecret = new JPasswordField(28);
	
	private JCheckBox chkRadiusAcct = new JCheckBox();
	private IPTextField txtRadiusAcctServer = new IPTextField();
	/**
	 * 1813 is the standard RADIUS accounting port.
	 */
	private IntSpinner spinRadiusAcctPort = new IntSpinner(1813, 1, 65535, 1);
	private JPasswordField txtRadiusAcctSecret = new JPasswordField(28);
	private IntSpinner spinRadiusAcctInterval = new IntSpinner(600, 60, 600, 1);

	private JCheckBox cbkEnableAutoDeploy = new JCheckBox(enableAutoDeployText);
	private JCheckBox chkEnableTelecommuter = new JCheckBox(enableTeleCommuterText);
	private JCheckBox chkEnableTimeBased = new JCheckBox(enableTimeBased);

	private IntSpinner spinStartHour = new IntSpinner(9, 0, 23, 1);
	private IntSpinner spinEndHour = new IntSpinner(17, 0, 23, 1);
	private IntSpinner spinStartMin = new IntSpinner(0, 0, 59, 1);
	private IntSpinner spinEndMin = new IntSpinner(0, 0, 59, 1);
	
	private JCheckBox chkEnableFastRoaming = new JCheckBox(enableFastRoamingText);
    private JLabel lblFastRoamingDescribe = new JLabel(fastRoamingDescribeMsg);
	
	private JCheckBox ckbEnableRogueDetection = new JCheckBox(enableRogueAccessPointDetectionText);
	private JTable tblRogueExceptions = new JTable();
	private JButton btnAddRogue = new JButton(resBtnAdd);
	private JButton btnRemoveRogue = new JButton(resBtnRemove);
    

    public void setGUIEnabled(boolean isEnabled) {
		txtNetworkName.setEnabled(isEnabled);
		chkEnableBcastSsid.setEnabled(isEnabled);
		chkEnableStationIsolation.setEnabled(isEnabled);
		chkEnableMacAcl.setEnabled(isEnabled);
	    cbxMacListType.setEnabled(isEnabled);
		chkEnableVlanTagging.setEnabled(isEnabled);
		spinVlanId.setEnabled(isEnabled);
		
		chkLimitNumberOfAccociations.setEnabled(isEnabled);
		// The limit spinner and its label follow the limit checkbox as well as isEnabled, so
		// enabling the pane leaves them off while the box is unchecked.
		if (isEnabled && chkLimitNumberOfAccociations.isSelected()) {
			lblMaxNumberOfAssociations.setEnabled(true);
			spinMaxNumberOfAssociations.setEnabled(true);
		}
		else {
			lblMaxNumberOfAssociations.setEnabled(false);
			spinMaxNumberOfAssociations.setEnabled(false);			
		}
		
        tblAssociatedAps.setEnabled(isEnabled);
        tblAvailAps.setEnabled(isEnabled);
		
		cbxSecurityMode.setEnabled(isEnabled);
		cbxAuthType.setEnabled(isEnabled);
		cbxInputType.setEnabled(isEnabled);
		cbxKeyLength.setEnabled(isEnabled);
		
		cbxEncryptionWpaPsk.setEnabled(isEnabled);
		spinKeyUpdateIntervalWpaPsk.setEnabled(isEnabled);
		txtPasphrase.setEnabled(isEnabled);
		cbxEncryptionWpa.setEnabled(isEnabled);
		spinKeyUpdateIntervalWpa.setEnabled(isEnabled);

		txtRadiusServer.setEnabled(isEnabled);
		spinRadiusPort.setEnabled(isEnabled);
		txtRadiusSecret.setEnabled(isEnabled);
        
		chkRadiusAcct.setEnabled(isEnabled);
        txtRadiusAcctServer.setEnabled(isEnabled);
        spinRadiusAcctPort.setEnabled(isEnabled);
        txtRadiusAcctSecret.setEnabled(isEnabled);
        spinRadiusAcctInterval.setEnabled(isEnabled);

		chkEnableTimeBased.setEnabled(isEnabled);
		spinStartHour.setEnabled(isEnabled);
		spinStartMin.setEnabled(isEnabled);
		spinEndHour.setEnabled(isEnabled);
		spinEndMin.setEnabled(isEnabled);
		
		cbkEnableAutoDeploy.setEnabled(isEnabled);
		chkEnableTelecommuter.setEnabled(isEnabled);
		
		chkEnableFastRoaming.setEnabled(isEnabled);
		lblFastRoamingDescribe.setEnabled(isEnabled);
		
		ckbEnableRogueDetection.setEnabled(isEnabled);
		tblRogueExceptions.setEnabled(isEnabled);
		btnAddRogue.setEnabled(isEnabled);
		btnRemoveRogue.setEnabled(isEnabled);
	}

	private void setTimeBasedComponentEnabled(boolean isEnabled) {
		spinStartHour.setEnabled(isEnabled);
		spinStartMin.setEnabled(isEnabled);
		spinEndHour.setEnabled(isEnabled);
		spinEndMin.setEnabled(isEnabled);
	}

	private void setUseMacAclComponentsEnabled(boolean isEnabled) {
	    cbxMacListType.setEnabled(isEnabled);
	}
	
	private void setVlanComponentsEnabled(boolean isEnabled) {
		lblVlanId.setEnabled(isEnabled);
		spinVlanId.setEnabled(isEnabled);
	}
	
	private void setClientLimitComponentsEnabled(boolean isEnabled) {
        lblMaxNumberOfAssociations.setEnabled(isEnabled);
        spinMaxNumberOfAssociations.setEnabled(isEnabled);
    }
    
    private void setBandSteeringComponentsEnabled(boolean isEnabled) {
        lblBandSteering.setEnabled(isEnabled);
        spinBandSteering.setEnabled(isEnabled);
    }
	
	private void setRateComponentsEnabled(boolean isEnabled) {
        lblBaseRate.setEnabled(isEnabled);
		spinRateBase.setEnabled(isEnabled);
		lblBaseRateUnit.setEnabled(isEnabled);
				
		lblCeilingRate.setEnabled(isEnabled);
		spinRateCeiling.setEnabled(isEnabled);
		lblCeilingRateUnit.setEnabled(isEnabled);
		
		lblBurst.setEnabled(isEnabled);
		spinBurst.setEnabled(isEnabled);
		lblBurstUnit.setEnabled(isEnabled);
	}
    
    private void setRateShapingPerStationEnabled(boolean isEnabled) {
        this.lblPerStationDownloadRate.setEnabled(isEnabled);
        this.lblPerStationUploadRate.setEnabled(isEnabled);
        this.lblPerStationDownloadRateUnit.setEnabled(isEnabled);
        this.lblOptionalUploadMaxRateUnitPerUser.setEnabled(isEnabled);
        
        this.spinPerStationDownloadRate.setEnabled(isEnabled);
        this.spinPerStationUploadRate.setEnabled(isEnabled);
        
    }

	
    /**
     * Only the accounting labels and fields are toggled; chkRadiusAcct itself is left as it is.
     */
    private void setComponentsEnabled(boolean isEnabled) {
        lblAcctServer.setEnabled(isEnabled);
        lblAcctPort.setEnabled(isEnabled);
        lblAcctSecret.setEnabled(isEnabled);
        lblAcctInterval.setEnabled(isEnabled);
        txtRadiusAcctServer.setEnabled(isEnabled);
        spinRadiusAcctPort.setEnabled(isEnabled);
        txtRadiusAcctSecret.setEnabled(isEnabled);
        spinRadiusAcctInterval.setEnabled(isEnabled);
		
	}	
	
	private void refreshTables() {
		// Selection is cleared after the data change so no stale row indexes survive. Callers then
		// disable the move button to match the empty selection.
		associateTblModel.fireTableDataChanged();
		tblAssociatedAps.clearSelection();
		availableTblModel.fireTableDataChanged();
		tblAvailAps.clearSelection();
	}
    
    private void btnToLeft_actionPerformed(ActionEvent e) {
        int[] selectedRows = tblAvailAps.getSelectedRows(); 	// They are also the indexes of available table model.
        ArrayList selectedEntryList = new ArrayList();
        
        // Every selected AP must still accept one more SSID; otherwise nothing is moved.
        APEntry tmpEntry;
        for (int i=0; i<selectedRows.length; i++) {
			tmpEntry = (APEntry) availableApList.get(selectedRows[i]);
			// The size passed is the AP's SSID count before this SSID is added, so the helper
			// decides whether one more is allowed.
			if (GwcHelper.validateSsidsCount(clonedGwcObj.getSsidListByAPEntry(tmpEntry).size(), this.getTopLevelAncestor())) {
				selectedEntryList.add(tmpEntry);
			}
			else {
				// Returning here discards entries already validated in this loop, so the move is
				// all or nothing.
				refreshTables();
				this.btnToLeft.setEnabled(false);
				return;
			}
		}
        
        // Entries are collected first and then removed by object, because removing by row index
        // would shift the later indexes.
        for (Iterator iter = selectedEntryList.iterator(); iter.hasNext();) {
            APEntry element = (APEntry) iter.next();
            availableApList.remove(element);
            clonedApListFromPd.add(element);
        }
        
        refreshTables();
        this.btnToLeft.setEnabled(false);
    }

    private void btnToRight_actionPerformed(ActionEvent e) {
        int[] selectedRows = tblAssociatedAps.getSelectedRows(); 	// They are also the indexes of associated table model.
        ArrayList selectedEntryList = new ArrayList();
        
        // Entries are gathered before any removal so the selected row indexes still match
        // clonedApListFromPd. Moving an AP back needs no SSID count check.
        for (int i=0; i<selectedRows.length; i++) {
		    selectedEntryList.add((APEntry)clonedApListFromPd.get(selectedRows[i]));
		}
        
        for (Iterator iter = selectedEntryList.iterator(); iter.hasNext();) {
            APEntry element = (APEntry) iter.next();
            clonedApListFromPd.remove(element);
            availableApList.add(element);
        }
        
        refreshTables();
        this.btnToRight.setEnabled(false);
    }
	
	/**
	 * Always reports true; this pane never marks its content as unfinished.
	 */
	public boolean getContentState() {
		return true;
	}

	/**
	 * The list always holds two items in this order: clonedSsidObj at index 0 and clonedPdObj at
	 * index 1. Readers pick them by position.
	 */
	public Object getUserObject() {
		ArrayList result = new ArrayList();
		
		result.add(clonedSsidObj);
		result.add(clonedPdObj);
		
		return result;
	}

	
	/**
	 * Validates a WEP key typed as ASCII; each character carries 8 bits, so 40, 104 and 128 bits
	 * need 5, 13 and 16 characters after trimming. Characters are not restricted to any set.
	 */
	private boolean validateKeyForAscii(String originalKey, String realName) {
        boolean valid = true;
        String key = originalKey.trim();
        if (key.equals("")) {
            return true;
        }
        
        // An index outside 0 to 2 skips every check and returns true.
        int keyLength = cbxKeyLength.getSelectedIndex();
        
        if (0 == keyLength) {
            // 40 bit
            if (key.length() != 5) {
                String errMsg = MessageFormat.format(wrongAsciiKeyLength40BitMsg, new Object[] {realName});
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
                
        } 
        else if (1 == keyLength) {
        
             // 104 bit 
             if (key.length() != 13) {
                String errMsg = MessageFormat.format(wrongAsciiKeyLength104BitMsg, new Object[] {realName});
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
             }
        }
        else if (2 == keyLength) {
        
             // 128 bit
             if (key.length() != 16) {
                String errMsg = MessageFormat.format(wrongAsciiKeyLength128BitMsg, new Object[] {realName});
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
             }
        }
        return valid;
    }
	
	/**
	 * Validates a WEP key typed as hex digits; each digit carries 4 bits, so 40, 104 and 128 bits
	 * need 10, 26 and 32 digits. Length is checked before the digit set, so a wrong-length key
	 * reports only the length error.
	 */
	private boolean validateKeyForHex(String originalKey, String realName) {
        boolean valid = true;
        String key = originalKey.trim();
        // An empty or all-blank key passes without any dialog, so callers must treat a blank key
        // as allowed here.
        if (key.equals("")) {
            return true;
        }
        
        // Index 0, 1 and 2 of cbxKeyLength must stay in the order 40, 104, 128 bits; any other
        // index skips the length check and only the hex test applies.
        int keyLength = cbxKeyLength.getSelectedIndex();
        
        if (0 == keyLength) {
            // 40 bit
            if (key.length() != 10) {
                String errMsg = MessageFormat.format(wrongHexKeyLength40BitMsg, new Object[] {realName});
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
                
        } 
        else if (1 == keyLength) {
        
             // 104 bit 
             if (key.length() != 26) {
                String errMsg = MessageFormat.format(wrongHexKeyLength104BitMsg, new Object[] {realName});
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
             }
        }
        else if (2 == keyLength) {
        
             // 128 bit
             if (key.length() != 32) {
                String errMsg = MessageFormat.format(wrongHexKeyLength128BitMsg, new Object[] {realName});
                UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
             }
        }
        
        //Validates it is 16-based.
        String regexForHex = "[0-9A-Fa-f]*";
        if (!originalKey.trim().matches(regexForHex)) {
        	String errMsg = MessageFormat.format(onlyHexDigitsAllowedMsg, new Object[] {realName});
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        return valid;
    }
	


}
