/*
 * Swing panel for editing an IpsConfigObj: an enable checkbox, a client/server protection-type
 * combo and an embedded ProxyIPSConfigPane with the detailed settings. setArg loads an object,
 * decides from the license manager whether the checkbox may be used, and fills every control.
 * syncValuesFromUI writes the controls back into that same object. guiComponentsState makes the
 * combo and the embedded pane follow the checkbox. All label text lives in static fields that are
 * filled once, when the class loads: defaults first, then overrides from the resource bundle.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.IpsConfigObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.ips.ProxyIPSConfigPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneGenericIPS extends JPanel implements ICategoryPropPane {
    static Logger logger = Logger.getLogger(CategoryPropPaneGenericIPS.class);  

    final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;

    /**
     * Both strings are the items of the protection-type combo and are matched by equals in setArg
     * and syncValuesFromUI, so the combo model must hold these exact values.
     */
    final String PROTECTION_TYPE_CLIENT = ConfigConst.PROXY_PROTECTION_TYPE_CLIENT;
    final String PROTECTION_TYPE_SERVER = ConfigConst.PROXY_PROTECTION_TYPE_SERVER;
    
    private static String allowTraffic; 
    private static String denyTraffic; 
    private static String dropConnection;
    private static String strIB;
    private static String strIPS;
    private static String blockConnection;
    private static String allowTransaction; 
    private static String denyTransaction; 
    private static String ckBoxEnableIPS; 
    private static String descLbl; 
    private static String logNotificationBtn; 
    private static String protectionTypeLbl; 
    private static String licenseInfoLbl; 
    private static String actionBorderTitle; 
    private static String tmpltLicenseInfoLbl;
    
    /**
     * Instance initializers read the static strings when each object is built, after the static
     * block has run, so these arrays hold the localized text rather than null.
     */
    private final String[] actionOptions = new String[] {	
    	    allowTraffic, denyTraffic, dropConnection, blockConnection,  };

    private final String[] httpActionOptions = new String[] {
    	    allowTransaction, 
    	    denyTransaction, 
    	    dropConnection, blockConnection, };
    
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            // A failure here is only logged and the class still loads; any strings set before the
            // failure keep their values.
            logger.error(e.getMessage(), e);
        }
    }

    private IPropertyManager propManager;
    private ProxyActionObj proxyActionObj;
    private IpsConfigObj ipsConfigObj;
    
    private final JLabel lblTitle = new JLabel("");
    private final JCheckBox ckbEnableIPS = new JCheckBox();
    private final JLabel lblLicenseInfo = new JLabel("");
    
    private final JPanel pnlProtectionType = new JPanel();
    private final JLabel lblProtectionType = new JLabel(protectionTypeLbl) ;
    private final JComboBox cbxProtectionType = new JComboBox( new DefaultComboBoxModel() );
    /**
     * Substituted for {0} in ckBoxEnableIPS, licenseInfoLbl and tmpltLicenseInfoLbl.
     */
    private String ipsService = strIPS;
    private ProxyIPSConfigPane   ipsConfigPane;
    private ImageIcon warningIcon = null;
    
    /**
     * The order matters: jbInit creates ipsConfigPane, which guiComponentsState uses, and
     * initialize installs the combo model that setArg later selects from. Any exception is logged
     * and swallowed, so the caller can still get a half-built panel.
     */
    private CategoryPropPaneGenericIPS(IPropertyManager propManager,  ProxyActionObj proxyActionObj) {
        try {
            this.propManager = propManager;
            this.proxyActionObj = proxyActionObj;
            jbInit();
            initialize();
            guiComponentsState();
        } catch (Throwable e) {
        	e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Delegates with a null ProxyActionObj.
     */
    public CategoryPropPaneGenericIPS(IPropertyManager propManager, String cat, Object arg) {
        this(propManager, cat, null, arg);
    }

    /**
     * setArg runs last, so the layout, combo items and listener already exist when the object is
     * loaded.
     */
    public CategoryPropPaneGenericIPS(IPropertyManager propManager, String cat,
        ProxyActionObj proxyActionObj, Object arg) {
        this(propManager, proxyActionObj);
        setTitle(cat);
        setArg(arg);
    }
    
    /**
     * The flag goes to setEnabled on the checkbox and combo but is negated for the embedded pane.
     * So true makes everything editable and false locks it. A later guiComponentsState call
     * re-enables the combo from the checkbox state.
     */
    public void setUIViewOnly(boolean viewMode) {
    	this.ckbEnableIPS.setEnabled(viewMode);
        this.cbxProtectionType.setEnabled(viewMode);
        this.ipsConfigPane.setViewOnly(!viewMode);
    }

    /**
     * The embedded pane's values are checked, with an error dialog, only while the checkbox is
     * ticked, and before the type test. During construction jbInit leaves the box unticked, so the
     * first setArg call only checks for null and the type.
     */
    public boolean validateArg(Object arg) {
        if (arg == null) {
            return false;
        }
        if (this.ckbEnableIPS.isSelected()  ) {
        	String error = this.ipsConfigPane.validateValues( );
        	if (error !=  null) {
        		UtilDialog.error(getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
        		return false;
        	}
        }
        
        if (arg instanceof IpsConfigObj) {
            return true;
        }
        
        return false;
    }

    /**
     * Asserts that validateArg accepts the argument, then keeps the reference. Later edits are
     * written into this same object by syncValuesFromUI.
     */
    public void setArg(Object arg) {
        Assert.isTrue(validateArg(arg));
        
        this.ipsConfigObj = (IpsConfigObj) arg;
        
        boolean licensed = false;
        // If no license manager is available, or the lookup throws, licensed stays false and the
        // panel is treated as unlicensed.
        ILicenseManager lm = propManager.getLicenseManager();
        if (lm == null) {
            logger.error("The license manager is not available");
        }
        else {
            try {
                // A status of zero or more counts as licensed. Otherwise an expired IPS feature
                // still counts when its keyType is "subscription".
                boolean licensedVIPS = lm.getFeatureStatus(Feature.FEATURE_V_IPS) >= 0;
                
                if (licensedVIPS) {
                    licensed = true;
                } else {  
                    Feature f = propManager.getLicenseManager().getExpiredFeatureByType(Feature.FEATURE_V_IPS);
                    licensed = (f != null)  && (f.keyType.equals("subscription"));
                }
            } catch (Throwable t) {
            	t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
        }
        
        // Three outcomes: licensed shows no notice and mirrors the stored flag. Unlicensed in
        // template mode shows the template notice but still lets the user set the flag. Unlicensed
        // on a device forces the box off and disables it, so a later sync writes false.
        if (licensed) {
	        this.lblLicenseInfo.setText("");;
	        this.lblLicenseInfo.setIcon(null);
	        this.ckbEnableIPS.setSelected( this.ipsConfigObj.isIpsEnabled() );
	        this.ckbEnableIPS.setEnabled(true);

        } else {
            // Unlicensed
            if ( this.propManager.isTemplateMode() ) {
            	// Fills {0} with ipsService; with the default strings this gives "Intrusion
            	// Prevention license will be required for activation of this feature on the
            	// device."
            	this.lblLicenseInfo.setText(MessageFormat.format( tmpltLicenseInfoLbl, ipsService) );
    	        this.ckbEnableIPS.setSelected( this.ipsConfigObj.isIpsEnabled() );
    	        this.ckbEnableIPS.setEnabled(true);
            }
            else {
            	this.lblLicenseInfo.setText(MessageFormat.format( licenseInfoLbl, ipsService) );
                this.lblLicenseInfo.setIcon( null);
                this.ckbEnableIPS.setSelected(false);
                this.ckbEnableIPS.setEnabled(false);
            }
        }
        
        // Calls equals on getProtectionType(), so the stored type must not be null here. Any value
        // other than SERVER selects the client item.
        if (this.ipsConfigObj.getProtectionType().equals( ProxyActionObj.ProtectionType.SERVER))
        {
        	cbxProtectionType.setSelectedItem(this.PROTECTION_TYPE_SERVER);
        }
        else
        {
        	cbxProtectionType.setSelectedItem(this.PROTECTION_TYPE_CLIENT);
        }
        
        // Populate the IPS list ...
        ipsConfigPane.populateValues( ipsConfigObj);
        
        // Called directly because setSelected fires the item listener only when the checkbox state
        // actually changes.
        guiComponentsState();
    }

    public void setDescription(String desc) {}
    
    /**
     * A null title leaves the current label text unchanged.
     */
    public void setTitle(String title) {
        if (title == null) {
            return;
        }
        this.lblTitle.setText(title);
    }

    /**
     * Assumes setArg has already run; ipsConfigObj is null until then. It always returns true.
     */
    public boolean syncValuesFromUI() {
    	this.ipsConfigObj.setIpsEnabled (ckbEnableIPS.isSelected());
    	
    	// A null selection, or any item other than the server string, is stored as CLIENT.
    	String protectionType = (String) cbxProtectionType.getSelectedItem();
    	if ( protectionType != null && protectionType.equals(this.PROTECTION_TYPE_SERVER))
    	{
    		this.ipsConfigObj.setProtectionType( ProxyActionObj.ProtectionType.SERVER );
    	} else {
    		this.ipsConfigObj.setProtectionType(  ProxyActionObj.ProtectionType.CLIENT);
    	}
    	
        // Get IPS configs ... 
        this.ipsConfigPane.syncValues( ipsConfigObj);
    	
        return true;
    }

    /**
     * Builds the layout: the title at the top, then a vertical stack holding the license notice
     * and checkbox, the protection-type row and the embedded config pane.
     */
    private void jbInit() throws Exception {
        setLayout(new BorderLayout(2, 0));
        
        JPanel pnl = new JPanel( new BorderLayout());
        this.add(pnl, BorderLayout.NORTH);
        
        pnl.setBorder(new EmptyBorder(0,0,2,0));
        pnl.add(lblTitle, BorderLayout.WEST);
        
        pnl = new JPanel();
        pnl.setLayout(new BorderLayout());
        this.add( pnl, BorderLayout.CENTER) ;
        
        JPanel pnlBorder = new JPanel();
        pnl.add(pnlBorder, BorderLayout.CENTER);


        // The same layout instance is also passed to topPnl below, so both stacks use these gaps
        // and horizontal fill.
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(1);
        vfl.setHorizontalFill(true);
        pnlBorder.setLayout(vfl);
        
        ///////////////////////////////////////
        //  Enable/disable IPS
        ///////////////////////////////////////
        
        JPanel topPnl = new JPanel(vfl);
        pnlBorder.add( topPnl);
        
        topPnl.setBorder(new EmptyBorder(5,0,2,0));
        topPnl.add( this.lblLicenseInfo);
        topPnl.add( Box.createVerticalStrut(3));
        topPnl.add( this.ckbEnableIPS);
        
        this.ckbEnableIPS.setMargin( new Insets(2,0,2,2));
        this.ckbEnableIPS.setSelected(false);

        lblLicenseInfo.setForeground(Color.red);
        // The fixed 15-pixel height keeps a row reserved for the notice even when its text is
        // empty.
        lblLicenseInfo.setPreferredSize( new Dimension(3, 15));
        
        ///////////////////////////////////////
        // Protection type 
        ///////////////////////////////////////
       
        pnlBorder.add( pnlProtectionType);
        
        pnlProtectionType.setLayout( new FlowLayout( FlowLayout.LEADING,0, 0 ) );
        pnlProtectionType.setBorder( new EmptyBorder( 5, 20, 0, 0 ) );
        
        pnlProtectionType.add( this.lblProtectionType);
        pnlProtectionType.add( Box.createHorizontalStrut(10));
        
        // Adjust the width of protection combo.
        Dimension d = cbxProtectionType.getPreferredSize();
        // Keeps the computed height but fixes the width at 125 pixels.
        cbxProtectionType.setPreferredSize(new Dimension( 125, d.height ));        
        pnlProtectionType.add( cbxProtectionType);
                
        ///////////////////////////////////////
        // The IPS configuration pane
        ///////////////////////////////////////
        ipsConfigPane = new ProxyIPSConfigPane(propManager, proxyActionObj, ipsConfigObj);
        ipsConfigPane.setBorder( BorderFactory.createEmptyBorder( 5, 16, 0, 0 ) );
        pnlBorder.add( ipsConfigPane ) ;
        
    }

    /**
     * Applies the localized text, for example "Enable {0}" with "Intrusion Prevention" becomes
     * "Enable Intrusion Prevention". It also makes the title bold while keeping its font name and
     * size.
     */
    private void initialize() {
    	ipsService = strIPS;
    	this.ckbEnableIPS.setText(MessageFormat.format( ckBoxEnableIPS, ipsService));
    	
    	Font f = lblTitle.getFont();
    	lblTitle.setFont( new Font(f.getName(), Font.BOLD , f.getSize()));

    	if ( this.propManager.isTemplateMode() ) {
    		// The icon is loaded only in template mode and stays null otherwise.
    		warningIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/warning.png");
    	}
    	
    	// Replaces the empty model created with the field, so the combo offers exactly these two
    	// items, client first.
    	String protectionType[] = new String[] {PROTECTION_TYPE_CLIENT, PROTECTION_TYPE_SERVER};
    	cbxProtectionType.setModel( new DefaultComboBoxModel(protectionType) );
    	
    	// Each tick or untick of the box re-applies the enabled state of the combo and the
    	// embedded pane. Errors are logged and not rethrown.
    	this.ckbEnableIPS.addItemListener(new ItemListener() {
    	    public void itemStateChanged(ItemEvent e) {
                try {
                	guiComponentsState();
                } catch(Throwable t) {
                	t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
    	    }
    	});
    }
     
    /**
     * The combo and the embedded pane are enabled only while the checkbox is ticked. The
     * checkbox's own enabled state is set elsewhere.
     */
    protected void guiComponentsState() {

    	boolean enable = this.ckbEnableIPS.isSelected();
        
        this.cbxProtectionType.setEnabled(enable);
        this.ipsConfigPane.setEnabled(enable);
    
    }

    /**
     * Does the same work as the listener added in initialize.
     */
    void ckbEnableIPS_itemStateChanged(ItemEvent e) {
        try {
            guiComponentsState();
        } catch(Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
                    
    }
    
    /**
     * Does nothing while IPS is unticked. It passes the object's single log-notification setting,
     * wrapped in a one-element list, to the dialog.
     */
    void btnLogNotification_actionPerformed(ActionEvent e) {
        try {
        	
        	if ( !this.ckbEnableIPS.isSelected())
        	{
        		return;
        	}
            Container top = this.getTopLevelAncestor();
            CommonPropDialog dlg;
            // Fixed at true here instead of being looked up from the license manager.
            boolean vipsLicensed =   true;
            
            ArrayList lnList = new ArrayList();
            lnList.add( this.ipsConfigObj.getIpsLogNotif() );
            
            // The dialog is owned by the enclosing Dialog when there is one. Otherwise the
            // top-level ancestor is cast to Frame, and any failure of that cast is caught and
            // logged below.
            if (top instanceof Dialog) {
                dlg = new LogNotificationDialog((Dialog) top, this.propManager, lnList, vipsLicensed);
            }
            else {
                dlg = new LogNotificationDialog((Frame) top, this.propManager, lnList, vipsLicensed);     
            }
            
            dlg.snapToCenter(top);
            dlg.setVisible(true);
        } catch(Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }            
    }

    /**
     * English defaults used whenever the bundle lacks a key. The {0} placeholders are later filled
     * by MessageFormat with ipsService.
     */
    private static void resourceDefaults() {
        allowTraffic = "<html><b>Allow:</b> allow the traffic to pass through</html>";
        denyTraffic = "<html><b>Deny:</b> deny the traffic and send a deny message</html>";
        dropConnection = "<html><b>Drop:</b> drop the connection immediately</html>";
        blockConnection = "<html><b>Block:</b> drop the connection and auto-block the source</html>";
        allowTransaction = "<html><b>Allow:</b> allow the transaction to pass through</html>"; 
        denyTransaction = "<html><b>Deny:</b> deny the transaction and send a deny message</html>"; 
        ckBoxEnableIPS = "Enable {0}"; 
        descLbl = "Select an action when an {0} match found"; 
        logNotificationBtn = "Logging and Notification..."; 
        protectionTypeLbl = "Protection type:"; 
        licenseInfoLbl = "No {0} license"; 
        actionBorderTitle = "Actions"; 
        strIB = "IntrusionBlocker";
        strIPS = "Intrusion Prevention";
        tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
    }

    /**
     * Looks up each key in the bundle and overrides its default only when a non-null string comes
     * back. Keys use either a "CategoryPropPaneGenericIPS.ui." or a plain "ui." prefix.
     */
    private static void initLocalization() {
        try
        {   
            String  tmpStr ;
            
            tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneGenericIPS.ui.allowTraffic"); 
            if (tmpStr != null) {	allowTraffic = tmpStr;	}

            tmpStr = LocalizeUtils.getResStr(res, "ui.strIB"); 
            if (tmpStr != null) {	strIB = tmpStr;	}

            tmpStr = LocalizeUtils.getResStr(res, "ui.strIPS"); 
            if (tmpStr != null) {	strIPS = tmpStr;	}

            tmpStr = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl"); 
            if (tmpStr != null) {	tmpltLicenseInfoLbl = tmpStr;	}

            tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneGenericIPS.ui.denyTraffic"); 
            if (tmpStr != null) {	denyTraffic = tmpStr;	}
            
            tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneGenericIPS.ui.dropConnection"); 
            if (tmpStr != null) {	dropConnection = tmpStr;	}
            
            tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneGenericIPS.ui.blockConnection"); 
            if (tmpStr != null) {	blockConnection = tmpStr;	}
            
            tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneGenericIPS.ui.allowTransaction"); 
            if (tmpStr != null) {	allowTransaction = tmpStr;	}
            
            tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneGenericIPS.ui.denyTransaction"); 
            if (tmpStr != null) {	denyTransaction = tmpStr;	}
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.ckBoxEnableIPS"); 
            if (tmpStr != null) {	ckBoxEnableIPS = tmpStr;	}
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.descLbl"); 
            if (tmpStr != null) {	descLbl = tmpStr;	}
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.logNotificationBtn"); 
            if (tmpStr != null) {	logNotificationBtn = tmpStr;	}
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.protectionTypeLbl"); 
            if (tmpStr != null) {	protectionTypeLbl = tmpStr;	}
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl"); 
            if (tmpStr != null) {	licenseInfoLbl = tmpStr;	}
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.actionBorderTitle"); 
            if (tmpStr != null) {	actionBorderTitle = tmpStr;	}
                        
        }catch (Throwable ex)
        {
        	ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

}
