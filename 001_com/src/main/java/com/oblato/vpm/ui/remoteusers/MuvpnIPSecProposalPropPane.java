/*
 * Builds a Swing property pane that edits the ESP transform of an IPSec proposal: authentication,
 * encryption, and optional key-expiry limits by time and by traffic. The constructor clones the
 * proposal and keeps its first ESP transform as the working transform. It then lays out the
 * widgets and loads their values from that transform. The user edits the widgets, and ok()
 * validates them, writes them back into the transform, rebuilds the clone around it and copies the
 * clone onto the caller's object. A lifetime or traffic value of 0 means the limit is off, in both
 * directions of this mapping.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * This panel is used to specify the IPSec Proposal, where the IPSec Proposal type
 * encapsulates a specific set of IPSec encryption, authentication and key negotiation/management interaction.
 */

public class MuvpnIPSecProposalPropPane extends AbstractPropPane {

	/**
	 * Shared logger; every catch block in this class writes the throwable's message and stack to
	 * it.
	 */
	static Logger logger = Logger.getLogger(  MuvpnIPSecProposalPropPane.class);
	
    static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    /**
     * Stays null if bundle loading throws; initLocalization then cannot replace any default.
     */
    static ResourceBundle res = null;

    //------------------------------------------------------------------------------
    // Localization support
    // ------------------------------------------------------------------------------
    private static int rootPaneWidth;
    /**
     * These label and message strings first hold the English defaults from resourceDefaults, and
     * each one is replaced only when the bundle supplies a non-null value. The instance label
     * fields below read them when a pane is constructed.
     */
    private static String encryptionLbl;
    private static String authenticationLbl;
    private static String typeLbl;
    private static String kilobytesLbl;
    private static String forceKeyExpirationLbl;
    private static String forceKeyExpirationNote;
    private static String ckbTimeTxt;
    private static String ckbTrafficTxt;
    private static String keyExpireTimeStatusErrorMsg;
    private static String keyExpireKilobytesStatusErrorMsg;
    
    private static String a3DESFeatureKeyIsRequiredMsg;
    
    static {
        // Defaults are set before the bundle is loaded, so the UI still has text if loading or
        // lookup throws.
        try {
            // set default values for resource bundle
            resourceDefaults();
            // load up resource bundle
            res = WgResourceBundleLoader.getBundle(resourceFile);
            // Get UI string from resource
            initLocalization();
        } catch (Throwable throwable) {
            logger.error(throwable.getMessage(), throwable);
        }
    }
    
    // ------------------------------------------------------------------------------
    // End of localization support
    // ------------------------------------------------------------------------------
    
    private static final String ESP_LABEL = "ESP (Encapsulating Security Payload)";
    /**
     * Copied from the static width when each instance is created, so it holds 310 unless the
     * bundle overrides it.
     */
    private final int ROOT_PANE_WIDTH = rootPaneWidth;

    private IPropertyManager propManager;
    /**
     * The caller's proposal; it is changed only by copyContentTo in ok(), after validation
     * succeeds.
     */
    private IPSecProposalObj ipsecProposalObj;
    /**
     * Working copy that all edits go to, so cancelling leaves the caller's object untouched.
     */
    private IPSecProposalObj clonedObj;
    /**
     * The single ESP transform this pane edits; syncValues rewrites it and adds it back to the
     * clone.
     */
    private IPSecProposalObj.ESPTransformObj cacheEspSettings;
    private boolean newMode;
    
    private JLabel lblEncryption = new JLabel(encryptionLbl);
    private JLabel lblAuth = new JLabel(authenticationLbl);
    private JComboBox cbxAuth = new JComboBox();
    private JComboBox cbxEncryption = new JComboBox();
    private JLabel lblType = new JLabel(typeLbl);
    
    private JComboBox cbxType = new JComboBox();

    /**
     * When the Time or Traffic box is unchecked, the matching limit is saved as 0 rather than as
     * the field's value.
     */
    private JCheckBox ckbSetTimeLimit = new JCheckBox(ckbTimeTxt);
    private JCheckBox ckbSetByteLimit = new JCheckBox(ckbTrafficTxt);
    /**
     * Created in jbInit, so any method that touches it must run after jbInit.
     */
    private TimeInputPanel timeLimitField;  // time limit
    private JSpinner spnKeyExpireKB = new IntSpinner(128000, 24 * 1024, Integer.MAX_VALUE, 1);
    private JLabel lblKeyExpireKbComment = new JLabel(kilobytesLbl);
    private JLabel lblNote = new JLabel(forceKeyExpirationNote);

    /**
     * The call order matters. initData must come first because populateValues reads
     * cacheEspSettings. jbInit creates timeLimitField, which later steps use. initialize installs
     * the listeners before populateValues sets the check boxes. Any throwable is only logged, so a
     * failure can leave the pane partly built.
     */
    public MuvpnIPSecProposalPropPane(IPropertyManager propManager, IPSecProposalObj ipsecProposalObj) {
        try {
        	
            this.propManager = propManager;
            this.ipsecProposalObj = ipsecProposalObj;
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
        } catch (Throwable throwable) {
        	throwable.printStackTrace();
            logger.error(throwable.getMessage(), throwable);
        }
    }

    /**
     * Enabling turns on both limit fields whatever their check boxes show; guiComponentsState is
     * what ties each field to its box.
     */
    public void setGUIEnabled(boolean enabled) {
        cbxType.setEnabled(enabled);
        cbxAuth.setEnabled(enabled);
        cbxEncryption.setEnabled(enabled);
        ckbSetTimeLimit.setEnabled(enabled);
        timeLimitField.setEnabled(enabled);
        ckbSetByteLimit.setEnabled(enabled);
        spnKeyExpireKB.setEnabled(enabled);
        lblKeyExpireKbComment.setEnabled(enabled);
        UIUtils.setLabelState(lblNote, enabled);
    }

    /**
     * Falls back to a fresh transform when the clone has none, pre-set to 128000 kilobytes so the
     * traffic spinner gets a non-zero length.
     */
    private void initData() {
        // clone object for evaluation
        clonedObj = (IPSecProposalObj)ipsecProposalObj.clone();
        IPSecProposalObj.ESPTransformObj[] espTransforms = clonedObj.getESPTransforms();
        if(espTransforms.length == 0) {
            cacheEspSettings = new IPSecProposalObj.ESPTransformObj();
            cacheEspSettings.setLifeLength(128000); //set Default value
        } else {
            cacheEspSettings = espTransforms[0];
        }
    }

    public Object getUserObject() {
        return null;
    }

    /**
     *  Component initialization
     */
    private void jbInit() throws Exception {
        setLayout(new BorderLayout(0, 11));
        setBorder(new EmptyBorder(6, 12, 11, 0));
        
        JPanel top = new JPanel(new BorderLayout(0, 3));
        add(top, BorderLayout.NORTH);
        
        /***** Left Content *****/
        final JPanel topLeft = new JPanel(new SpringLayout());
        top.add(topLeft, BorderLayout.NORTH);
        topLeft.add(lblType);
        topLeft.add(cbxType);
        SpringUtilities.makeCompactGrid(topLeft, 1, 2, 0, 0, 11, 5);

        
        final JPanel topRight = new JPanel(new SpringLayout());
        top.add(topRight, BorderLayout.CENTER);
        topRight.setBorder(new EmptyBorder(0, 25, 0, 0));
        
        topRight.add(lblAuth);
        topRight.add(cbxAuth);
        topRight.add(lblEncryption);
        topRight.add(cbxEncryption);
        lblAuth.setHorizontalAlignment(SwingConstants.TRAILING);
        lblEncryption.setHorizontalAlignment(SwingConstants.TRAILING);
        SpringUtilities.makeCompactGrid(topRight, 2, 2, 0, 0, 11, 5);

        /***** Right Content ********/
        JPanel right = new JPanel(new BorderLayout(0, 3));
        add(right, BorderLayout.CENTER);

        right.add(new JLabel(forceKeyExpirationLbl), BorderLayout.WEST);

        // Only minutes and hours are offered as units. The default ranges are 8*60 = 480 minutes
        // or 8 hours, matching the 8-hour note.
        String[] largestUnits = new String[] {
            TimeInputPanel.MINUTES, TimeInputPanel.HOURS };
        timeLimitField = new TimeInputPanel("", largestUnits);
        timeLimitField.setRange(8 * 60, 1, 35791394, 1, TimeInputPanel.MINUTES);
        timeLimitField.setRange(8, 1, 596523, 1, TimeInputPanel.HOURS);

        int insets = 25;
        // Three rows of grid, each an indent strut plus a panel: the time row, the traffic row and
        // the note.
        JPanel rightPanel = new JPanel(new SpringLayout());
        right.add(rightPanel, BorderLayout.SOUTH);

        rightPanel.add(Box.createHorizontalStrut(insets));

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        rightPanel.add(panel);
        panel.add(ckbSetTimeLimit);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(timeLimitField.getTimeField());
        panel.add(Box.createHorizontalStrut(11));
        panel.add(timeLimitField.getUnitField());

        rightPanel.add(Box.createHorizontalStrut(insets));

        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        rightPanel.add(panel);
        panel.add(ckbSetByteLimit);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(spnKeyExpireKB);
        panel.add(Box.createHorizontalStrut(11));
        panel.add(lblKeyExpireKbComment);

        rightPanel.add(Box.createHorizontalStrut(insets));

        JPanel flowPanel = new JPanel(new BorderLayout());
        flowPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        flowPanel.add(lblNote, BorderLayout.WEST);
        rightPanel.add(flowPanel);

        SpringUtilities.makeCompactGrid(rightPanel, 3, 2, 0, 0, 11, 5);


        // Both check boxes are given the wider of their two preferred widths, so the time field
        // and the spinner start at the same x position.
        Dimension preferredSize = ckbSetTimeLimit.getPreferredSize();
        Dimension preferredSize2 = ckbSetByteLimit.getPreferredSize();
        int width = Math.max(preferredSize.width, preferredSize2.width);

        ckbSetTimeLimit.setPreferredSize(new Dimension(width, preferredSize.height));
        ckbSetByteLimit.setPreferredSize(new Dimension(width, preferredSize2.height));

        // fill spaces between checkbox and components
        Dimension dimension = timeLimitField.getTimeField().getPreferredSize();
        Dimension dimension2 = spnKeyExpireKB.getPreferredSize();
        // Fixed widths of 120 for both inputs and 100 for the unit combo keep the two rows aligned
        // no matter what text or values they hold.
        timeLimitField.getTimeField().setPreferredSize(new Dimension(120, (int) dimension.getHeight()));
        spnKeyExpireKB.setPreferredSize(new Dimension(120, (int) dimension2.getHeight()));
        dimension = (timeLimitField.getUnitField ()).getPreferredSize();
        (timeLimitField.getUnitField ()).setPreferredSize(new Dimension(100,(int) dimension.getHeight()));
        
    }

    /**
     * The type combo only ever holds the ESP label. Either check box toggling re-runs
     * guiComponentsState, so a limit field is editable only while its box is checked.
     */
    private void initialize() {
        cbxType.setModel(new DefaultComboBoxModel(new String[] { ESP_LABEL }));
        ckbSetTimeLimit.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    guiComponentsState();
                }
            });
        ckbSetByteLimit.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    guiComponentsState();
                }
            });
        
    }

    /**
     * Applies the check-box-driven enable state once, because setSelected in populateValues fires
     * the listeners only when a box actually changes. The initial validity is then reported
     * through fireContentStatus.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Copies the working transform into the widgets; syncValues performs the reverse mapping.
     */
    private void populateValues() {
        String auth = "";
        String encryption = "";
        int lifeTime = 0;
        String timeUnit = "";
        int lifeLength = 0;
        
        // initial selected object type
        cbxType.setSelectedItem(ESP_LABEL);

        // initial auth combo
        Vector authList = CommonUtils.calcAuthTypeList(propManager, false);
        // "None" and "GOST89-MAC" are removed from the computed list, so neither can be selected
        // here.
        authList.remove("None");
        authList.remove("GOST89-MAC");
        cbxAuth.setModel(new DefaultComboBoxModel(authList));

        // initial encryption combo
 	    cbxEncryption.setModel(new DefaultComboBoxModel(new String[] { "None", "DES", "3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)" }));

        // initial transform values
        auth = cacheEspSettings.getAuthAlgm();
        encryption = cacheEspSettings.getEncryptionText();
        lifeTime = cacheEspSettings.getLifeTime();
        timeUnit = cacheEspSettings.getTimeUnit();
        lifeLength = cacheEspSettings.getLifeLength();

        // set values to ui components
        cbxAuth.setSelectedItem(auth);
        cbxEncryption.setSelectedItem(encryption);
        // A lifetime of 0 means no time limit. The box is unchecked, and the field shows 8 hours
        // as a starting value in case the user checks it.
        if(lifeTime == 0) {
            ckbSetTimeLimit.setSelected(false);
            timeLimitField.setTimeInLargestUnit(8, TimeInputPanel.HOURS);
        } else {
            ckbSetTimeLimit.setSelected(true);
            // Only "hour" and "minute" are recognised; any other unit with a non-zero lifetime
            // checks the box but leaves the field's current value as it is.
            if("hour".equals(timeUnit)) {
                timeLimitField.setTimeInLargestUnit(lifeTime, TimeInputPanel.HOURS);
            } else if("minute".equals(timeUnit)) {
                timeLimitField.setTimeInLargestUnit(lifeTime, TimeInputPanel.MINUTES);
            }
        }

        // The same 0 rule applies to traffic. An unchecked box shows 128000 in the spinner;
        // otherwise the stored kilobytes are shown.
        if(lifeLength == 0) {
            ckbSetByteLimit.setSelected(false);
            spnKeyExpireKB.setValue(new Integer(128000));
        } else {
            ckbSetByteLimit.setSelected(true);
            spnKeyExpireKB.setValue(new Integer(lifeLength));
        }
    }

    /**
     * Reads the widgets into cacheEspSettings and rebuilds the clone so that it holds exactly that
     * one ESP transform and no AH transforms.
     */
    private void syncValues() {
        String auth = (String) cbxAuth.getSelectedItem();
        String encryption = (String) cbxEncryption.getSelectedItem();
        int lifeTime = 0;
        String timeUnit = "minute";
        int lifeLength = 0;

        if(ckbSetTimeLimit.isSelected()) {
            lifeTime = timeLimitField.getTimeInMinute();
            timeUnit = "minute";
            // Whole hours are stored in hours. For example, 480 minutes gives 480 % 60 == 0, so it
            // is saved as 8 "hour". 90 minutes stays as 90 "minute". An unchecked box saves 0 with
            // "minute".
            if(lifeTime % 60 == 0){
                lifeTime = lifeTime / 60;
                timeUnit = "hour";
            }
        }
        if(ckbSetByteLimit.isSelected()) {
            lifeLength = ((IntSpinner)spnKeyExpireKB).getLegalValue();
        }
        // do clear
        clonedObj.clearESPTransforms();
        clonedObj.clearAHTransforms();

        // add
        cacheEspSettings.setAuthAlgm(auth);
        cacheEspSettings.setEncrypAlgm(encryption);
        cacheEspSettings.setLifeTime(lifeTime);
        cacheEspSettings.setTimeUnit(timeUnit);
        cacheEspSettings.setLifeLength(lifeLength);
        clonedObj.addESPTranformItem(cacheEspSettings);
    }

    /**
     * Each limit input, and the kilobytes label, is enabled only while its check box is selected.
     */
    private void guiComponentsState() {
        timeLimitField.setEnabled(ckbSetTimeLimit.isSelected());
        spnKeyExpireKB.setEnabled(ckbSetByteLimit.isSelected());
        lblKeyExpireKbComment.setEnabled(ckbSetByteLimit.isSelected());
    }

    /**
     * Reports whether the pane holds acceptable content. A predefined proposal always reports
     * false. An empty type turns the Type label red and reports false, and the label is reset to
     * the theme colour once the type is present. The method also re-applies the check-box enable
     * state as a side effect.
     */
    public boolean getContentState() {
        // return false if predefined transform
        if (clonedObj.isPredefined()) {
            return false;
        }

        Color color = UIManager.getColor("Label.foreground");
        // otherway required not empty value
        String type = (String)cbxType.getSelectedItem();
        if (type == null || type.trim().equals("")) {
            lblType.setForeground(Color.red);
            return false;
        }
        // otherway change label color to default color
        lblType.setForeground(color);

        timeLimitField.setEnabled(ckbSetTimeLimit.isSelected());
        spnKeyExpireKB.setEnabled(ckbSetByteLimit.isSelected());
        lblKeyExpireKbComment.setEnabled(ckbSetByteLimit.isSelected());

        return true;
    }

    /**
     * Returns 0 on success. It returns 1 when validation fails, in which case the user has already
     * seen an error dialog, or when any throwable occurs. The caller's object is touched only
     * after validation and sync both finish.
     */
    public int ok() {
    	int ret = 1;
    	
        try {
            if(!validateValues()){
                return ret;
            }
            
            syncValues();
            
            clonedObj.copyContentTo(ipsecProposalObj);
            
    	    ret = 0;
        } catch (Throwable throwable) {
           throwable.printStackTrace();
           logger.error(throwable.getMessage(), throwable);
        }
        
        return ret;
    }

    /**
     * Only the limits whose boxes are checked are validated; unchecked ones are skipped because
     * syncValues stores 0 for them. The first error found shows a dialog and stops the check.
     */
    private boolean validateValues() {
        // check :  key expire time minute
		if (ckbSetTimeLimit.isSelected()) {
			String errTime = timeLimitField.validateTime();
			if (errTime != null) {
				Object[] args = { errTime };
				
				// Doubled quotes in the pattern are MessageFormat escapes. "''Key Expire Time''
				// {0}" with the error "x" becomes "'Key Expire Time' x".
				String errMsg = MessageFormat.format(keyExpireTimeStatusErrorMsg, args);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}

		// check :  key expire time kilobytes
		if (ckbSetByteLimit.isSelected()) {
			String errBytes = ((IntSpinner)spnKeyExpireKB).containValidValue();
			if (errBytes != null) {
				Object[] args = { errBytes };
				String errMsg = java.text.MessageFormat.format(keyExpireKilobytesStatusErrorMsg, args);
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				// Focus is moved to the spinner so the user can correct the kilobytes straight
				// away.
				spnKeyExpireKB.requestFocusInWindow();
				return false;
			}
		}
		    
        // 3DES feature key check is disabled
    	if (false) { //always ignore
            if ("3DES".equals((String)cbxEncryption.getSelectedItem())) {
               UtilDialog.error(this.getTopLevelAncestor(), a3DESFeatureKeyIsRequiredMsg, ConfigConst.GENERIC_DIALOG_TITLE);
               return false;       
            }
        }
	    return true;
	}
	    
    /**
     * Re-applies the enable state and re-reports content validity. Failures are logged, not
     * thrown, so a bad refresh cannot break event dispatch.
     */
    void ckbEnablePFS_itemStateChanged(ItemEvent e) {
        try {
            guiComponentsState();
            fireContentStatus (getContentState());
        } catch (Throwable throwable) {
           throwable.printStackTrace();
           logger.error(throwable.getMessage(), throwable);
        }
    }

    /**
     * Fallback English text used whenever the bundle is missing or lacks a key.
     */
    private static void resourceDefaults() {
        // set default values for resource bundle, in case we are not able to load
        // resource files
        rootPaneWidth = 310;
        encryptionLbl = "Encryption:";        
        authenticationLbl = "Authentication:";        
        typeLbl = "Type:";        
        kilobytesLbl = "kilobytes";        
        forceKeyExpirationLbl = "Force Key Expiration:";          
        // HTML is used so the note wraps onto two lines inside a JLabel.
        forceKeyExpirationNote = "<html>If both Force Key Expiration options are disabled,<br />the key expiration interval is set to 8 hours.</html>";       
        ckbTimeTxt = "Time";        
        ckbTrafficTxt = "Traffic";              
        keyExpireTimeStatusErrorMsg = "''Key Expire Time'' {0}";      
        keyExpireKilobytesStatusErrorMsg = "''Key Expire kilobytes'' {0}";
        a3DESFeatureKeyIsRequiredMsg = "A 3DES feature key is required to use 3DES encryption.";
    }
    
    /**
     * Looks up each key in turn and overwrites a default only when the lookup returns non-null. A
     * throwable stops the remaining lookups, leaving the defaults in place for the rest.
     */
    private static void initLocalization() {
        // Get UI string from resource
        
        Integer iValue;
        String value;
       
        try {
            // Only set values that are NOT null
            
            iValue = LocalizeUtils.getResInt(res, "MuvpnIPSecProposalPropPane.ui.rootPane.width");
            if (iValue != null) {
                rootPaneWidth = iValue.intValue();
            }
            
            // The encryption and authentication keys have no class prefix, unlike the other keys
            // in this method.
            value = LocalizeUtils.getResStr(res, "ui.encryptionLbl");
            if (value != null) {
                encryptionLbl = value;
            }
           
            value = LocalizeUtils.getResStr(res, "ui.authenticationLbl");
            if (value != null) {
                authenticationLbl = value;
            }
            
            value = LocalizeUtils.getResStr(res, "MuvpnIPSecProposalPropPane.ui.typeLbl");
            if (value != null) {
                typeLbl = value;
            }
            
            value = LocalizeUtils.getResStr(res, "MuvpnIPSecProposalPropPane.ui.kilobytesLbl");
            if (value != null) {
                kilobytesLbl = value;
            }
            
            value = LocalizeUtils.getResStr(res, "MuvpnIPSecProposalPropPane.ui.forceKeyExpirationChkBox");
            if (value != null) {
                forceKeyExpirationLbl = value;
            }
            
            value = LocalizeUtils.getResStr(res, "MuvpnIPSecProposalPropPane.ui.forceKeyExpirationNote2");
            if (value != null) {
                forceKeyExpirationNote = value;
            }
            
            value = LocalizeUtils.getResStr(res, "MuvpnIPSecProposalPropPane.ui.ckbTimeTxt");
            if (value != null) {
                ckbTimeTxt = value;
            }
            
            value = LocalizeUtils.getResStr(res, "MuvpnIPSecProposalPropPane.ui.ckbTrafficTxt");
            if (value != null) {
                ckbTrafficTxt = value;
            }
                    
            value = LocalizeUtils.getResStr(res, "MuvpnIPSecProposalPropPane.msg.keyExpireTimeStatusErrorMsg");
            if (value != null) {
                keyExpireTimeStatusErrorMsg = value;
            }
            
            value = LocalizeUtils.getResStr(res, "MuvpnIPSecProposalPropPane.msg.keyExpireKilobytesStatusErrorMsg");
            if (value != null) {
                keyExpireKilobytesStatusErrorMsg = value;
            }
            
            value = LocalizeUtils.getResStr(res, "msg.a3DESFeatureKeyIsRequiredMsg");
            if (value != null) {
            	a3DESFeatureKeyIsRequiredMsg = value;
            }
        } catch (Throwable wre) {
            wre.printStackTrace();
            logger.error(wre.getMessage(), wre);
        }
    }
}
