/*
 * Builds a settings pane that edits the IPSec options, the LDAP server used for certificate
 * revocation checks and the BOVPN event notification, all against copies of objects fetched from
 * the property manager. The constructor clones the current system parameters and alarm action,
 * builds the Swing controls, attaches listeners, fills the controls from the clones and then sets
 * which controls are enabled. The user edits only the controls and the cloned objects, and nothing
 * reaches the property manager until ok() passes validation. ok() copies the controls into the
 * clone, stores both clones and sends policy events. Display strings are static and are set once
 * per class load, from English defaults overridden by any keys found in the resource bundle.
 */
package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.LDAPParamObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.ui.NotificationDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Property pane for the IPSec and LDAP (CRL) VPN settings.
 */

public class VPNSettingsPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(VPNSettingsPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	/**
	 * Stays null if the bundle fails to load; initLocalization is then skipped, because the
	 * exception leaves the static block first.
	 */
	static ResourceBundle res = null;
	
    static { 
        // Defaults are set before the bundle is read, so any missing key or any failure leaves
        // English text in place rather than null labels.
        try {
            resourceDefaults();
            res = com.oblato.uiutil.WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
        	logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * These fields have no initializers, so the values assigned by the static block above survive
     * class initialization; adding an initializer such as "= null" would overwrite them.
     */
    private static String btnBovpnNotificationText;
    private static String ipSecSettingText;
    private static String ckbIpsecPassThroughText;
    private static String ckbEnableTOSText;
    private static String ckbUseNonDefaultRouteText;
	private static String ckbEnableIkePolicyText;
	private static String ckbEnableRemoveVPNRoutes;
    private static String ldapServerSettingsText;
    private static String ckbEnableLDAPText;
    private static String lblServerText;
    private static String lblPortText;
    private static String lblRequiredText;
    private static String firewarePMTitle;
    private static String ldapServerNotConfiguredMsg;
    private static String serverASCIICharMsg;
    private static String validNameForLDAPMsg;
    private static String maxCharLDAPServerNameMSG;
    private static String ipaddressLDAPInvalid;
    private static String portText;
    private static String removeVpnRoutesWarningMsg;
	private IPropertyManager propManager;
    /**
     * Clone of the alarm action for the "bovpn event", edited by the notification dialog and
     * stored by ok().
     */
    private SystemParamsObj cloneObj; // clone of the system parameters being edited
    private AlarmActionObj clonedBovpnAlarmObj;
    private JCheckBox ckbIpsecPassThrough;
    private JCheckBox ckbEnableTOS;
    private JCheckBox ckbUseNonDefaultRoute;
	/**
	 * Instance initializers run after the static block, so these controls get the localized text;
	 * they are created here but are added to the layout only in 114 mode.
	 */
	private JCheckBox ckbEnableIkePolicy = new JCheckBox(ckbEnableIkePolicyText);
	private JCheckBox ckbRemoveVpnRoutes = new JCheckBox(ckbEnableRemoveVPNRoutes);
	private JCheckBox ckbEnableLDAP;
    private JLabel lblPort;
    private JLabel lblServer;
    private JTextField txtServer;
    private IntSpinner txtPort;
    private JLabel lblRequired;
    private JButton btnBovpnNotification = new JButton(btnBovpnNotificationText);

    /**
     * Order matters: initData must supply the clones before populateValues reads them, jbInit must
     * create the controls before initialize attaches listeners, and initializeState runs last so
     * the enabled state matches the loaded LDAP flag. Any failure is logged and leaves a partly
     * built pane rather than throwing to the caller.
     */
    public VPNSettingsPane(IPropertyManager propManager) {
        try {
            this.propManager = propManager;
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
        }
        catch (Throwable e) {
        	e.printStackTrace();
        	logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Sets every editable control to the same state without consulting the LDAP checkbox, whereas
     * guiComponentsState links the server and port fields to that checkbox.
     */
    @Override
    public void setGUIEnabled(boolean enabled) {    	
    	txtServer.setEnabled(enabled);
    	txtPort.setEnabled(enabled);
    	ckbEnableLDAP.setEnabled(enabled);
    	ckbEnableTOS.setEnabled(enabled);
    	ckbUseNonDefaultRoute.setEnabled(enabled);
    	ckbEnableIkePolicy.setEnabled(enabled);
    	ckbRemoveVpnRoutes.setEnabled(enabled);
    	ckbIpsecPassThrough.setEnabled(enabled);
    	btnBovpnNotification.setEnabled(enabled);
    }

    /**
     * The "system-parameters" property is read with an empty key; the assert only fires when
     * assertions are enabled, otherwise a null result fails at clone() and the constructor logs
     * it.
     */
    private void initData() {
    	SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");
    	assert (prop != null);
    	// Editing a clone keeps the stored object untouched until ok() puts the clone back, so
    	// cancelling the dialog discards all changes.
    	this.cloneObj = (SystemParamsObj) prop.clone();
    	this.clonedBovpnAlarmObj = null;
		final String eventName="bovpn event";
		// When no alarm action exists for this event, a new one is built with fixed type, severity
		// and event-type values so that ok() always has an object to store.
		AlarmActionObj alarmProp = (AlarmActionObj)propManager.getProp("alarm-action", eventName);
    	if (alarmProp != null) {
    		this.clonedBovpnAlarmObj = (AlarmActionObj) alarmProp.clone();
    	}
    	if (this.clonedBovpnAlarmObj == null) {
    		this.clonedBovpnAlarmObj = new AlarmActionObj(eventName,"");
    		this.clonedBovpnAlarmObj.setType("SYSTEM");
    		this.clonedBovpnAlarmObj.setSeverity(1);
    		this.clonedBovpnAlarmObj.setEventType("3");
    	}
    }

    /**
     * Builds two titled panels stacked vertically, IPSec above LDAP, followed by the notification
     * button in a left-aligned row.
     */
    private void jbInit() throws Exception {
    	//IPSec panel.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout( panel, BoxLayout.Y_AXIS ) );
    	panel.setBorder(BorderFactory.createCompoundBorder( BorderFactory.createTitledBorder( ipSecSettingText ),
			BorderFactory.createEmptyBorder(0, 6, 5, 25)) );
        ckbIpsecPassThrough = new JCheckBox();
        ckbIpsecPassThrough.setText(ckbIpsecPassThroughText);
        // Top text alignment keeps the checkbox aligned with the first line of its wrapped HTML
        // label.
        ckbIpsecPassThrough.setVerticalTextPosition(JCheckBox.TOP);
        ckbEnableTOS = new JCheckBox();
        ckbEnableTOS.setText(ckbEnableTOSText);
        panel.add(ckbIpsecPassThrough);
        panel.add(ckbEnableTOS);
        ckbUseNonDefaultRoute = new JCheckBox(ckbUseNonDefaultRouteText);
        ckbUseNonDefaultRoute.setVerticalTextPosition(JCheckBox.TOP);
        panel.add(ckbUseNonDefaultRoute);
		// The IKE-policy and route-removal checkboxes appear only in 114 mode, and populateValues
		// and syncValues touch them only in that same mode.
		if (((VPMPropertyManager) propManager).is114Mode()) {
			panel.add(ckbEnableIkePolicy);
			panel.add(ckbRemoveVpnRoutes);
		}

    	//LDAP panel.
        JPanel panel1 = new JPanel();
        panel1.setLayout(new BoxLayout( panel1, BoxLayout.Y_AXIS ) );
    	panel1.setBorder(BorderFactory.createCompoundBorder( BorderFactory.createTitledBorder( ldapServerSettingsText ),
			BorderFactory.createEmptyBorder(0, 6, 5, 25)) );
        ckbEnableLDAP = new JCheckBox();
        ckbEnableLDAP.setText(ckbEnableLDAPText);
        // Any change of the LDAP checkbox re-runs the enable logic and reports the content state,
        // so the server and port fields follow it.
        ckbEnableLDAP.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
            	// UI has changed
            	initializeState();
            }
        });

        JPanel panel1_0 = new JPanel(new BorderLayout());
        panel1_0.add(ckbEnableLDAP, BorderLayout.WEST);

        // Three rows, with columns derived from the child count and 10-pixel gaps, holding the
        // server row, the port row and the required-fields note.
        JPanel panel2 = new JPanel(new GridLayout(3, 0, 10, 10));

        JPanel panel2_0 = new JPanel();
        panel2_0.setLayout( new BoxLayout( panel2_0, BoxLayout.X_AXIS ) );
        lblServer = new JLabel(lblServerText);
        txtServer = new JTextField();
        // Filters each typed character before it is inserted; see txtServer_keyTyped.
        txtServer.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(KeyEvent ke) {
                txtServer_keyTyped(ke);
            }
        });
        panel2_0.add(Box.createHorizontalStrut(20));
        panel2_0.add(lblServer );
        panel2_0.add(Box.createHorizontalStrut(20));
        panel2_0.add(txtServer);

        JPanel panel2_1 = new JPanel();
        panel2_1.setLayout( new BoxLayout( panel2_1, BoxLayout.X_AXIS ) );
        lblPort = new JLabel(lblPortText);                
        // 389 is the standard LDAP port and 65535 the highest TCP port.
        txtPort = new com.oblato.vpm.ui.util.IntSpinner(389, 1, 65535, 1);
        txtPort.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent fe) {
            }
        });
        panel2_1.add(Box.createHorizontalStrut(20));
        panel2_1.add(lblPort);
        panel2_1.add(Box.createHorizontalStrut(20));
        panel2_1.add(txtPort);

        JPanel panel2_2 = new JPanel();
        panel2_2.setLayout( new BoxLayout( panel2_2, BoxLayout.X_AXIS ) );
        JLabel lblCol1 = new JLabel("");
        lblRequired = new JLabel(lblRequiredText);                
        panel2_2.add(Box.createHorizontalStrut(20));
        panel2_2.add(lblCol1);
        panel2_2.add(Box.createHorizontalStrut(20));
        panel2_2.add(lblRequired);

        /* 
         * Get the maximum preferred label width so that text fields line up.
         */
        int maxLabelWidth = Math.max(lblServer.getPreferredSize().width, lblPort.getPreferredSize().width);
        // Each label, including the empty spacer label, gets the widest width as preferred,
        // minimum and maximum width. For example, if the server label is 60 px wide and the port
        // label 35 px, all three become 60 px, so the fields and the note start at the same x
        // position.
        JComponent[] array = {
        		lblServer, lblPort, lblCol1 };
        for (int i = 0; i < array.length; i++) {
        	JComponent comp = array[i];
	        // Set preferred label width.
	        Dimension dim = comp.getPreferredSize();
	        Dimension dim2 = new Dimension(maxLabelWidth, dim.height);
	        comp.setPreferredSize(dim2);
	        comp.setMinimumSize(dim2);
	        comp.setMaximumSize(dim2);
        }

        panel2.add(panel2_0);
        panel2.add(panel2_1);
        panel2.add(panel2_2);
        
        panel1.add(panel1_0);
        panel1.add(Box.createVerticalStrut(6));
        panel1.add(panel2);

        // VPN Settings panel.
        VerticalFlowLayout layout = new VerticalFlowLayout();
        layout.setHgap(0);
        layout.setVgap(3);
        this.setLayout(layout);
        this.add(panel);
        this.add(Box.createVerticalStrut(6));
        this.add(panel1);
        this.add(Box.createVerticalStrut(15));
        JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pane.add(btnBovpnNotification);
        this.add(pane);
        this.add(Box.createVerticalStrut(5));
    }
    
	private void initialize() {
		// ActionListener fires on user clicks and not on setSelected, so the warning appears when
		// the user turns the option on, never when populateValues loads it.
		ckbRemoveVpnRoutes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	if (ckbRemoveVpnRoutes.isSelected()) {
            		UtilDialog.warn(getTopLevelAncestor(), removeVpnRoutesWarningMsg, ConfigConst.GENERIC_DIALOG_TITLE);            		
            	}
            }
        });
        // Starts unchecked so that populateValues selecting it produces a real change event and
        // runs initializeState.
        ckbEnableLDAP.setSelected(false);
        btnBovpnNotification.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	try {
            		// The dialog edits a LogNotificationObj, so the five notification fields are
            		// copied out of the alarm clone and, on return code 0, copied back; any other
            		// return code leaves the clone unchanged.
            		LogNotificationObj obj = new LogNotificationObj();
            		obj.setSnmpTrapEnabled(clonedBovpnAlarmObj.getTrapEnable());
            		obj.setNotificationEnabled(clonedBovpnAlarmObj.getRmtActionEnable());
            		obj.setNotificationType(clonedBovpnAlarmObj.getRmtActionType());
            		obj.setLaunchInterval(clonedBovpnAlarmObj.getLaunchInterval());
            		obj.setRepeatCount(clonedBovpnAlarmObj.getRepeatCount());
            		CommonPropDialog dlg;
					Container owner = getTopLevelAncestor();
					boolean editMode = true;
					// The dialog must be owned by the pane's top-level window, which is either a
					// Dialog or a Frame, and the two need different constructors.
					if (owner instanceof Dialog) {
						dlg = new NotificationDialog((Dialog)owner, obj, editMode, propManager);
					} else {
						dlg = new NotificationDialog((Frame)owner, obj, editMode, propManager);
					}
					dlg.snapToCenter(owner);
					dlg.setVisible(true);
					
					// Changes go only into the alarm clone; they reach the property manager when
					// ok() stores it.
					if (dlg.getReturnCode() == 0) {
	            		clonedBovpnAlarmObj.setTrapEnable(obj.isSnmpTrapEnabled());
	            		clonedBovpnAlarmObj.setRmtActionEnable(obj.isNotificationEnabled());
	            		clonedBovpnAlarmObj.setRmtActionType(obj.getNotificationType());
	            		clonedBovpnAlarmObj.setLaunchInterval(obj.getLaunchInterval());
	            		clonedBovpnAlarmObj.setRepeatCount(obj.getRepeatCount());
					}
            	} catch (Throwable ex) {
            		ex.printStackTrace();
            		logger.error(ex.getMessage(), ex);
            		CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
            	}
            }
        });
    }
	
    /**
     * Called after population and on every LDAP checkbox change, so listeners of fireContentStatus
     * always see the current state.
     */
    private void initializeState() {
    	guiComponentsState();
    	fireContentStatus(getContentState());
    }

    /**
     * Populate UI components with the cloned system parameters.
     */
    private void populateValues() {
    	ckbIpsecPassThrough.setSelected(cloneObj.getIPSecPassThrough());
    	ckbEnableTOS.setSelected(cloneObj.getIPSecEnableTOS());
    	// A null Boolean means the option was never set and is shown as unchecked.
    	if (cloneObj.getIPSecUseNonDefaultRoute() == null) {
    		ckbUseNonDefaultRoute.setSelected(false);
    	}
    	else {
    		ckbUseNonDefaultRoute.setSelected(cloneObj.getIPSecUseNonDefaultRoute().booleanValue());
    	}
    	if (((VPMPropertyManager) propManager).is114Mode()) {
    		// The IKE checkbox mirrors the enable flag of the "Allow-IKE-to-Firebox" policy; when
    		// that policy is absent the box is shown checked.
    		PolicyObj prop = (PolicyObj)propManager.getProp("policy", "Allow-IKE-to-Firebox");
    		if (prop != null) {
    			ckbEnableIkePolicy.setSelected(prop.getEnable());
    		} else {
        		ckbEnableIkePolicy.setSelected(true);
    		}
    		// Same null-as-false rule as the non-default route option.
    		if (cloneObj.getDelVpnRouteIfTunnelDown() == null) {
        		ckbRemoveVpnRoutes.setSelected(false);
    		}
    		else {
        		ckbRemoveVpnRoutes.setSelected(cloneObj.getDelVpnRouteIfTunnelDown().booleanValue());
    		}
    	}
    	// Reads the LDAP parameters without a null check, unlike syncValues, which creates them
    	// when absent.
    	LDAPParamObj ldapParam = cloneObj.getLDAPParam();
    	ckbEnableLDAP.setSelected(ldapParam.getUse());
    	txtServer.setText(ldapParam.getServerName());
    	txtPort.setValue(new Integer(ldapParam.getServerPort()));
    }

    /**
     * Synchronize UI component data into the cloned system parameters.
     */
    private void syncValues() {
    	// Inverse of populateValues: copies each control into the clone; ok() calls it only after
    	// validation passes.
    	cloneObj.setIPSecPassThrough(ckbIpsecPassThrough.isSelected());
    	cloneObj.setIPSecEnableTOS(ckbEnableTOS.isSelected());
    	cloneObj.setIPSecUseNonDefaultRoute(ckbUseNonDefaultRoute.isSelected());
    	// The IKE policy is not cloned; when it does not exist, a new rule from PolicyUtils is put
    	// into the manager first and then gets the checkbox state.
    	if (((VPMPropertyManager) propManager).is114Mode()) {
    		PolicyObj prop = (PolicyObj) propManager.getProp("policy", "Allow-IKE-to-Firebox");
    		if (prop == null) {
    			prop = (PolicyObj) PolicyUtils.createPandoraIKERule();
    			propManager.putProp(prop);
    		}
    		prop.setEnable(ckbEnableIkePolicy.isSelected());
    		cloneObj.setDelVpnRouteIfTunnelDown(ckbRemoveVpnRoutes.isSelected());    		
    	}
    	LDAPParamObj ldapParam = cloneObj.getLDAPParam();
    	if (ldapParam == null) {
    	    ldapParam = new LDAPParamObj();
    	}
    	ldapParam.setUse(ckbEnableLDAP.isSelected());
    	// Server name and port are written only when LDAP is enabled, so turning LDAP off keeps
    	// the last stored server and port in the clone.
    	if (ckbEnableLDAP.isSelected()) {    		
    	    ldapParam.setServerName(txtServer.getText().trim());
    	    ldapParam.setServerPort(txtPort.getLegalValue());
    	}
    	// Stores the parameters back even when they were freshly created above.
    	cloneObj.setLDAPParam(ldapParam);
    }

	/**
	 * Responsible for applying the VPN settings to the prop manager 
	 * with all the validation done.
	 * 
	 * NOTE: User must be given chance to fix any error(s) in GUI.
	 *
	 * @return  0 in case of all ok and 1 in case
	 * of either any error or any dialog cancel user action which prompts.
	 */
    @Override
    public int ok() {
		// Return 1 keeps the dialog open so the user can correct the input; every exception also
		// returns 1 after logging.
		try {
	        if(!validateValues()) {
				return (1);
	        }
	        // Short-circuit order: the DNS check and its possible prompt run only for a valid
	        // domain name, so an IP address never triggers the prompt. A false result, including a
	        // cancelled prompt, aborts the save.
	        if (ckbEnableLDAP.isSelected() && 
		        	(IpHelper.isValidDomain(txtServer.getText().trim()) && // Must do this check first since prompt canceled could always return false.
		        			!CommonUtils.checkDNSConfigured(propManager, ckbEnableLDAP.getText(), getTopLevelAncestor()))) {
	        	return (1);
	        }
			// Nothing is written to the property manager before this point, so a failed validation
			// leaves the stored configuration unchanged.
			syncValues();
	        propManager.putProp(cloneObj);
	        propManager.putProp(clonedBovpnAlarmObj);
	        // The pass-through setting decides whether a policy creation or deletion event is
	        // sent, and a reload of the policies always follows.
	        if (cloneObj.getIPSecPassThrough()) {
	        	propManager.notifyUIEvent(this, "policy.ipsec.create", null);	        	
	        } else {
	        	propManager.notifyUIEvent(this, "policy.ipsec.delete", null);	        	
	        }
    		propManager.notifyUIEvent(this, "cmd.reload.policies", null);        		        	
	        return 0;			
		} catch (Throwable e) {
			e.printStackTrace();
        	logger.error(e.getMessage(), e);
    		return (1);
		}
	}

    /**
     * Validates the input data of each of the components in
     * the VPN Settings panel.
     * 
     * @return  true if no errors; false if otherwise.
     */
    private boolean validateValues() {
        // With LDAP off nothing is checked and validation passes.
        if (ckbEnableLDAP.isSelected()) {
            if (!check_txtServer()) {
                return false;
            }
            // The port is checked only after the server passes, so the user sees at most one error
            // dialog per attempt.
            if (!check_txtPort()) {
                return false;
            }
            // A missing, disabled or unconfigured LDAP auth domain only produces a warning;
            // validation still returns true and saving continues.
            AuthDomainObj prop = (AuthDomainObj) propManager.getProp("auth-domain", "LDAP");
            if (prop == null || !prop.getEnabled() || prop.getLdapSetting() == null) {
            	UtilDialog.warn(getTopLevelAncestor(), ldapServerNotConfiguredMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            }
        }

        return true;
    }

    /**
     * User entering character into LDAP SERVER.
     */
    void txtServer_keyTyped(KeyEvent e) {
        // Characters above 0x7f (non-ASCII) are consumed so they never enter the field, and an
        // error dialog explains why.
        if( e.getKeyChar() > 0x7f ) {
            e.consume();
            UtilDialog.error(getTopLevelAncestor(), serverASCIICharMsg, firewarePMTitle);
        }
        // Runs for every key, returning focus to the field, including after the error dialog has
        // taken it.
        txtServer.requestFocusInWindow();
    }

    /**
     * The server, port and required-note controls are enabled exactly when the LDAP checkbox is
     * selected.
     */
    private void guiComponentsState() {
    	boolean enabled = false;
    	if (ckbEnableLDAP.isSelected()) {
    		enabled = true;
    	}
        txtServer.setEnabled(enabled);
        txtPort.setEnabled(enabled);
        lblServer.setEnabled(enabled);
        lblPort.setEnabled(enabled);
        lblRequired.setEnabled(enabled);
    }
    
    /**
     * Checks run in order: empty, longer than 255 characters, invalid characters, then the IP
     * rule; the first failure shows its message and returns false.
     */
    private boolean check_txtServer() {
    	String ldapName = txtServer.getText().trim();
	    if(ldapName.length() == 0) 
	    {
	    	UtilDialog.error(getTopLevelAncestor(), validNameForLDAPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    		return false;
	    }
     
    	if(ldapName.length() > 255)
    	{
			UtilDialog.error(getTopLevelAncestor(), maxCharLDAPServerNameMSG, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
    	}
    	else
    	{
    	    // The returned string is null when the name is acceptable, otherwise it is the message
    	    // shown to the user.
    	    String invalidChar = ConfigUtils.invalidCharsInName(ldapName);
    	    if (invalidChar != null) 
    	    {
    	    	UtilDialog.error(getTopLevelAncestor(), invalidChar, ConfigConst.GENERIC_DIALOG_TITLE);
        		return false;
    	    } 
    	    //Without letters the LDAP name must be a valid IP address
    	    else if( ( ! Pattern.compile("[a-zA-Z]").matcher(ldapName).find() &&
    	    	(ldapName.equals("0.0.0.0") || ldapName.equals("255.255.255.255") || !IpHelper.isValidHost(ldapName)))) 
    	    {
    	    	UtilDialog.error(getTopLevelAncestor(), ipaddressLDAPInvalid, ConfigConst.GENERIC_DIALOG_TITLE);
    	    	txtServer.requestFocus();
    	    	txtServer.setSelectionStart(0);
    	    	return false;
    	    }
    	}
    	return true;  	
    }

    private boolean check_txtPort() {
    	// A null result means the spinner holds a valid value; otherwise the message is appended
    	// to the quoted field name, as in "'Port'" followed by the reason.
    	String msg = txtPort.containValidValue();
        if (msg != null) {
            UtilDialog.error(getTopLevelAncestor(), portText + msg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtPort.requestFocusInWindow();
            return false;
        }
        return true;
    }
    
    /**
	 * Default English String literals.
	 */
	private static void resourceDefaults() {		
		// English fallbacks, used for any key that the bundle does not supply.
		btnBovpnNotificationText = "BOVPN Notification...";
		ipSecSettingText = " IPSec Settings ";
		// HTML text lets the checkbox labels use <br> breaks and bold text, which plain JCheckBox
		// text does not support.
		ckbIpsecPassThroughText = "<html>Add a policy to enable outbound IPSec pass-through</html>";
		ckbEnableTOSText = "Enable TOS for IPSec";
		ckbUseNonDefaultRouteText = "<html>Enable the use of non-default (static or dynamic) routes to determine if IPSec is used<br>"+
		"(Only applies to traffic through a BOVPN that is not a virtual interface)</html>";
		ckbEnableIkePolicyText = "Enable built-in IPSec policy";
		ckbEnableRemoveVPNRoutes = "Remove VPN routes when the tunnel for a BOVPN virtual interface is down";
		ldapServerSettingsText = " LDAP Server Settings for CRL ";
		ckbEnableLDAPText = "Enable LDAP server for certificate verification";
		lblServerText = "* Server:";
		lblPortText = "Port:";
		lblRequiredText = "Fields marked with an asterisk ' * ' are required.";
		ldapServerNotConfiguredMsg = "The LDAP server has not been configured. The certificate verification will fail if the server is not set.";
		serverASCIICharMsg ="Please enter only ASCII characters for the Server.";
		firewarePMTitle = "Fireware Policy Manager";
		validNameForLDAPMsg = "Enter a valid name or IP address for the LDAP Server.";
		maxCharLDAPServerNameMSG = "The LDAP server name cannot exceed 255 characters.";
		ipaddressLDAPInvalid = "IP address entered for the LDAP Server is not valid!";
		portText = "'Port'";
		removeVpnRoutesWarningMsg = "<html>To make sure that the VPN routes for a BOVPN virtual interface are added when the tunnel is available,<br>"+
		"you must either enable policy-based routing for the BOVPN virtual interface or, in the BOVPN virtual<br>"+
		"interface settings, select the <b>Start Phase 1 tunnel when it is inactive</b> option.</html>";
	}

    /**
	 * Initialize the class variables with display strings per customization.
	 */
	private static void initLocalization() {
		// Each key replaces its default only when getResStr returns non-null. An exception stops
		// the loop at that key, and all later strings keep their English defaults.
		try {
			String tempVal = null;
			String resPath = null;
	        resPath = "VPNSettingsPane.ui.btnBovpnNotificationText"; /*BOVPN Notification */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				btnBovpnNotificationText = tempVal;
			}
	        resPath = "VPNSettingsPane.ui.ipSecSettingText"; /*IPSec Settings */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				ipSecSettingText = tempVal;
			}
	        resPath = "VPNSettingsPane.ui.ckbIpsecPassThroughText1"; /*<html>Add a policy to enable outbound IPSec pass-through</html> */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				ckbIpsecPassThroughText = tempVal;
			}
	        resPath = "VPNSettingsPane.ui.ckbEnableTOSText"; /*Enable TOS for IPSec */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				ckbEnableTOSText = tempVal;
			}
	        resPath = "VPNSettingsPane.ui.ckbUseNonDefaultRouteText.1"; /*Enable the use of non-default static or dynamic routes to determine if IPSec is used. Only applies to traffic... */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				ckbUseNonDefaultRouteText = tempVal;
			}
	        resPath = "VPNSettingsPane.ui.ckbEnableIkePolicyText"; /*Enable built-in IPSec policy */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				ckbEnableIkePolicyText = tempVal;
			}
	        resPath = "VPNSettingsPane.ui.ckbEnableRemoveVPNRoutes"; /*Remove VPN routes when the tunnel for a BOVPN virtual interface is down */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				ckbEnableRemoveVPNRoutes = tempVal;
			}
	        resPath = "VPNSettingsPane.ui.ldapServerSettingsText"; /*LDAP Server Settings for CRL */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				ldapServerSettingsText = tempVal;
			}
	        resPath = "VPNSettingsPane.ui.ckbEnableLDAPText"; /*Enable LDAP server for certificate verification */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				ckbEnableLDAPText = tempVal;
			}
	        resPath = "VPNSettingsPane.ui.lblServerText"; /** Server: */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				lblServerText = tempVal;
			}
	        resPath = "VPNSettingsPane.ui.lblPortText"; /*Port: */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				lblPortText = tempVal;
			}
	        resPath = "VPNSettingsPane.ui.lblRequiredText"; /*Fields marked with an asterisk ' * ' are required. */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				lblRequiredText = tempVal;
			}
	        resPath = "VPNSettingsPane.msg.ldapServerNotConfiguredMsg"; /*The LDAP server has not been configured. The certificate verification will fail if the server is not set. */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				ldapServerNotConfiguredMsg = tempVal;
			}
	        resPath = "VPNSettingsPane.msg.serverASCIICharMsg"; /*Please enter only ASCII characters for the Server. */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				serverASCIICharMsg = tempVal;
			}
	        // The title key has no class prefix, unlike the other keys.
	        resPath = "ui.firewarePMTitle"; /*Fireware Policy Manager */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				firewarePMTitle = tempVal;
			}
	        resPath = "VPNSettingsPane.msg.validNameForLDAPMsg"; /*Enter a valid name or IP address for the LDAP Server. */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				validNameForLDAPMsg = tempVal;
			}
	        resPath = "VPNSettingsPane.msg.maxCharLDAPServerNameMSG"; /*The LDAP server name cannot exceed 255 characters. */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				maxCharLDAPServerNameMSG = tempVal;
			}
	        resPath = "VPNSettingsPane.msg.ipaddressLDAPInvalid"; /*IP address entered for the LDAP Server is not valid! */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				ipaddressLDAPInvalid = tempVal;
			}
	        resPath = "VPNSettingsPane.msg.portText"; /* 'Port' */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				portText = tempVal;
			}
	        resPath = "VPNSettingsPane.ui.removeVpnRoutesWarningMsg.1"; /* Warning shown when VPN route removal is enabled */
	        tempVal = LocalizeUtils.getResStr(res, resPath);
			if (tempVal != null ) {
				removeVpnRoutesWarningMsg = tempVal;
			}	         
		} catch (Throwable e) {
        	e.printStackTrace();
        	logger.error(e.getMessage(), e);
        }
    }
}

// end of class
