/*
 * Edits the address and port of the quarantine helper in a Swing pane that works on a copy of the
 * stored helper object. The constructor loads or builds that copy, lays out the widgets, wires the
 * restore-defaults button and fills the fields. On managed devices it also locks the fields when a
 * template applies. ok() runs validateValues(), then syncValues() writes the fields into the copy,
 * which is stored with putProp. An empty address passes only when no SMTP proxy action, DLP sensor
 * or APT setting uses the quarantine action, each checked only under its own mode conditions.
 */
package com.oblato.vpm.ui.spamscreen;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * 
 * Implment UI for setting Quarantine server
 * 
 */

public class QuarantineServerPane extends AbstractPropPane
{
    static Logger logger = Logger.getLogger( QuarantineServerPane.class );

    final static String resourceFile = "com.oblato.vpm.ui.spamscreen.Resource";
    static ResourceBundle res = null;

    private static String firewarePolicyMn;
    private static String btnRestore;
    private static String ipAddressLbl;
    private static String enterConfQServer;
    private static String portLbl;
    private static String invalidIpAdd;
    private static String portMsg;
    private static String QServerMustconfiguredMsg;
    private static String QServerMustconfiguredBecauseMsg;
    private static String strDefaultConf;
    private static String settingsTmpltConfiguredMsg;
    private static String QServerUsedInOneDLPMsg;
    private static String QServerUsedInSeveralDLPsMsg;
    private static String aptBlocker;
    private static String QServerUsedInOtherFeatures;
    private static String proxyActionErrMsg;
    private static String dlpSensorErrMsgString;
    
    /**
     * An instance field, so it picks up the localized firewarePolicyMn already set by the static
     * block; it titles every error dialog shown here.
     */
    public  String PROMPT_DIALOG_TITLE = firewarePolicyMn;

    private IPropertyManager propManager;
    
    /**
     * The stored helper, or null if none exists; it is never edited here.
     */
    QuarantinePHelperObj quarantinePHelperObj;
    /**
     * Working copy that the fields are loaded from and written back to; ok() stores it.
     */
    QuarantinePHelperObj clonedQuarantinePHelperObj;
    
    IPTextField txtAddress = new IPTextField();
    
    JButton btnRestoreDefaults = new JButton( btnRestore );
    IntSpinner spnPort = new IntSpinner( 4120, 1, 65535, 1 );
    /**
     * Set only by handleManagedDeviceMode; once true, setGUIEnabled no longer changes the fields.
     */
    private boolean useTemplate =false;

    static {
        // Defaults are set first so labels and messages have values even if the bundle fails to
        // load.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
        }
        catch ( Throwable t ) {
            logger.error( t.getMessage(), t );
        }
    }

    /**
     * Order matters: initData must create the working copy before populateValues reads it, and
     * jbInit builds the widgets before initialize and populateValues use them.
     * handleManagedDeviceMode runs last so its enable state overrides earlier setup, and the
     * warning follows once useTemplate is known. Any failure is logged and leaves a partly built
     * pane.
     */
    public QuarantineServerPane( IPropertyManager pm )
    {
        Assert.isTrue( pm != null );

        propManager = pm;

        try {
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
            if( propManager.isManagedDevice() || propManager.isDvcpManagedDevice() )
            	handleManagedDeviceMode();
            
            if( useTemplate ) {
            	UtilDialog.warn( getTopLevelAncestor(), settingsTmpltConfiguredMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE );
            }
          
        }

        catch ( Throwable t ) {
        	t.printStackTrace();
            logger.error( t.getMessage(), t );
        }
    }

   
    /**
     * Called by the dialog's permission check; it does nothing when a template is in use, so
     * template-locked fields stay disabled whatever is passed.
     */
    public void setGUIEnabled( boolean active )
    {
    	if(!useTemplate){
    		 txtAddress.setEnabled( active );
    	        spnPort.setEnabled( active );
    	        btnRestoreDefaults.setEnabled( active );
    	}
       
    }
    
    private void handleManagedDeviceMode()
	{
		// If the system parameters are missing, useTemplate stays false and the fields keep their
		// state.
		SystemParamsObj pi = (SystemParamsObj) (SystemParamsObj) propManager.getProp ("system-parameters", "");
		
		if (pi != null)
		{
			useTemplate = pi.getDVCPclient().getUseTemplate();
			txtAddress.setEnabled( !useTemplate );
	        spnPort.setEnabled( !useTemplate );
	        btnRestoreDefaults.setEnabled( !useTemplate );
			
		}
		
	}
    
    

    /**
     * Looks up the proxy helper named QuarantineHelper. If it is absent, a new helper is built
     * with the default description; otherwise the stored one is cloned. Either way, edits reach
     * the stored configuration only when ok() saves the copy through putProp.
     */
    private void initData()
    {
        String strName = "QuarantineHelper";

        //get system default
        quarantinePHelperObj = (QuarantinePHelperObj)propManager.getProp( "proxy-helper",strName );

        //make fake one in case system default does not exist
        if ( quarantinePHelperObj == null ) {

            String strConfig = strDefaultConf;

            clonedQuarantinePHelperObj = new QuarantinePHelperObj( strName, strConfig, true );
            clonedQuarantinePHelperObj.setProperty( 2 );
        }
        else{
         clonedQuarantinePHelperObj = (QuarantinePHelperObj)quarantinePHelperObj.clone();
        }
    }

    private void jbInit() throws Exception
    {

        JPanel panelMain = new JPanel();
        JLabel lblAddress = new JLabel( ipAddressLbl );
        
        lblAddress.setPreferredSize(new Dimension(56,15));
        JLabel lblDescription = new JLabel( enterConfQServer );
        JLabel lblPort = new JLabel( portLbl );

        setLayout( new BorderLayout( 0, 10 ) );

        panelMain.setLayout( new BorderLayout( 0, 12 ) );
        
        // Both labels get the width of the wider one plus 10 so the address and port fields line
        // up. Example: lblAddress was just set to 56 wide; if lblPort prefers 30, the sorted array
        // is [30, 56] and both labels become 66 wide, each with lblAddress's height of 15.
        double widthArray[] = new double[] {lblAddress.getPreferredSize().getWidth(),lblPort.getPreferredSize().getWidth()};
        Arrays.sort(widthArray);
        int width = (int)widthArray[widthArray.length-1] + 10;
  
        Dimension preferedSize = lblAddress.getPreferredSize();
        lblAddress.setPreferredSize(new Dimension(width,(int)preferedSize.getHeight()));
        lblPort.setPreferredSize(new Dimension(width,(int)preferedSize.getHeight()));
        txtAddress.setPreferredSize( new Dimension( 140, (int)txtAddress.getPreferredSize().getHeight() ) );
        spnPort.setPreferredSize( new Dimension( 70, (int)spnPort.getPreferredSize().getHeight() ) );
        
        JPanel panelCfg = new JPanel(new VerticalFlowLayout());

        JPanel panelAddress = new JPanel( new FlowLayout( FlowLayout.LEADING, 10, 0 ) );
        panelAddress.add( lblAddress );
        panelAddress.add( txtAddress );
        panelCfg.add(panelAddress);
        
        JPanel panelPort = new JPanel( new FlowLayout( FlowLayout.LEADING, 10, 0 ) );
        panelPort.add( lblPort );
        panelPort.add( spnPort );
        panelCfg.add(panelPort );


        JPanel panelBtn = new JPanel( new FlowLayout( FlowLayout.TRAILING ) );
        panelBtn.add( btnRestoreDefaults );

        panelMain.add( lblDescription, BorderLayout.NORTH );
        panelMain.add( panelCfg, BorderLayout.CENTER );
        
        add( panelMain, BorderLayout.CENTER );
        add( panelBtn, BorderLayout.SOUTH );
    }

    private void initialize()
    {
        // All three listener methods are empty, so typing in the address field triggers nothing
        // here.
        DocumentListener l = new DocumentListener() {

            public void insertUpdate( DocumentEvent e )
            {
            }

            public void removeUpdate( DocumentEvent e )
            {

            }

            public void changedUpdate( DocumentEvent e )
            {

            }
        };

        txtAddress.getDocument().addDocumentListener( l );

        btnRestoreDefaults.addActionListener( new ActionListener() {

            public void actionPerformed( ActionEvent e )
            {
                try {

                    // A helper built with an empty name supplies the default address and port.
                    // Only the fields change; the working copy is updated only if the user then
                    // presses OK.
                    QuarantinePHelperObj pHelper = new QuarantinePHelperObj( "" );
                    txtAddress.setText( UIUtils.nonZeroIP( pHelper.getIpAddress() ) );
                    spnPort.setValue( new Integer( pHelper.getPort() ) );
                }
                catch ( Throwable t ) {
                    t.printStackTrace();
                    logger.error( t.getMessage(), t );
                }
            }
        } );
    }

    private void initializeState()
    {
        // getContentState always returns true, so the pane always reports its content as complete.
        fireContentStatus( getContentState() );
    }

    public boolean getContentState()
    {
        return true;
    }

    private void populateValues()
    {
        // The address passes through UIUtils.nonZeroIP before display, the same conversion the
        // restore-defaults button uses.
        txtAddress.setText( UIUtils.nonZeroIP( clonedQuarantinePHelperObj.getIpAddress() ) );
        spnPort.setValue( new Integer( clonedQuarantinePHelperObj.getPort() ) );
    }

    private void syncValues()
    {
    	// In template mode the inheritance prompt appears before the copy is updated. Because
    	// templateValsChanged returns true whenever the address text is non-null, this prompts on
    	// each save that gets this far.
    	if(propManager.isTemplateMode() && templateValsChanged())
			InheritanceSettingsObj.promptOtherInheritanceSettingChange (getTopLevelAncestor(), propManager, "qs" );
    	
        clonedQuarantinePHelperObj.setIpAddress( txtAddress.getText() );
        // validateValues has already rejected invalid spinner content before this runs.
        clonedQuarantinePHelperObj.setPort( spnPort.getLegalValue() );
    }

    /**
     * Returns 0 when the values pass validation and are stored, and 1 when validation fails or
     * anything throws; an exception also shows an error dialog. Validation runs before syncValues,
     * so rejected input never reaches the working copy.
     */
    public int ok()
    {
        try {

            if ( !validateValues() )
                return 1;

            syncValues();

            propManager.putProp( clonedQuarantinePHelperObj );

            return 0;
        }
        catch ( Throwable t ) {
            t.printStackTrace();
            logger.error( t.getMessage(), t );
            CommonUtils.showErrorDialog( getTopLevelAncestor(), t );
        }

        return 1;
    }

    private boolean validateValues()
    {
        // The IP check runs only for a non-empty address, and a non-null result from
        // isUsableHostIP counts as rejection. An empty address is allowed here and is handled by
        // the dependency check further down.
        if ( !txtAddress.isEmpty() && IpHelper.isUsableHostIP( txtAddress.getIpStr() ) != null ) {
            String msg = invalidIpAdd;
            UtilDialog.error( getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE );
            txtAddress.requestFocusInWindow();
            return false;
        }

        // containValidValue returns null when the port is acceptable; otherwise its message is
        // shown prefixed with the Port label.
        String msg = spnPort.containValidValue();
        if ( msg != null ) {
            msg = portMsg + msg;
            UtilDialog.error( getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE );
            spnPort.requestFocusInWindow();
            return false;
        }

        //if nothing is configured in this pane, at least make sure nothing used quarantine
        if ( txtAddress.isEmpty() ) {

            // With no address configured, each feature that uses the quarantine action is
            // collected so the error can name why the empty value is refused.
            ArrayList proxyList = new ArrayList();
            ArrayList dlpList = new ArrayList();

            ProxyActionObj[] propList = (ProxyActionObj[])propManager.getPropList( "proxy-action" );

            for ( int i = 0; i < propList.length; i++ ) {

                ProxyActionObj proxyActionObj = propList[i];

                // Only SMTP proxy actions are examined; other proxy action types never block an
                // empty address.
                if ( proxyActionObj instanceof SmtpProxyActionObj ) {
                    if ( ((SmtpProxyActionObj)proxyActionObj).isQuarantineActionUsed() ) {
                        proxyList.add( MessageFormat.format( proxyActionErrMsg,
                            new Object[] {proxyActionObj.getName()} ) );

                    }
                }
            }

            //check DLP
            if(((VPMPropertyManager)propManager).is114Mode())
            {
	            // DLP sensors are checked only when the manager is in is114Mode.
	            DLPSensorObj[] dlpSensorList = (DLPSensorObj[])propManager.getPropList( "dlp-sensor" );

	            for ( int i = 0; i < dlpSensorList.length; i++ ) {

	                DLPSensorObj dlpSensorObj = dlpSensorList[i];

	       			if ( dlpSensorObj.isQuarantineActionUsed() ) {
	       			    dlpList.add( MessageFormat.format( dlpSensorErrMsgString,
                            new Object[] {dlpSensorObj.getName()} ) );

                    }
	            }
            }

            //check APT    
            boolean aptUsed = false;
            
            // APT is checked when the device is not below version 119, or in template mode with
            // is114Mode; the system parameters are assumed present here.
            if ( !ConfigUtils.isBelowVersion119( propManager )
                || ((propManager.isTemplateMode() && ((VPMPropertyManager)propManager).is114Mode())) ) {
            	
                SystemParamsObj spo = ((SystemParamsObj)propManager.getProp( 
                	"system-parameters", "" ));
                APTGlobalObj aptObj = spo.getAptGlobalObj();
                
                if( aptObj != null && aptObj.isQuarantineActionUsed() ) {
                	aptUsed = true;
                }
            }
            	

            // If anything uses quarantine, the message is the formatted header, then the proxy
            // list and the DLP list each followed by a newline, then the APT text. The address
            // field gets focus and the save is refused.
            if ( proxyList.size() > 0 || dlpList.size() > 0 || aptUsed) {

                StringBuffer sb = new StringBuffer();

                msg = MessageFormat.format( QServerUsedInOtherFeatures,
                    new Object[] {ConfigConst.PROXY_RULE_ACTION_QUARANTINE} )
                    + "\n";
                sb.append( msg );

                
                // With threshold 1, getErrMsg shows at most two names before the ellipsis.
                int threshold = 1;

				if ( proxyList.size() > 0 )
				{
					sb.append (getErrMsg (proxyList, threshold));
					sb.append ("\n");
				}
				
				if ( dlpList.size() > 0 )
				{
					sb.append (getErrMsg (dlpList, threshold));
					sb.append ("\n");
				}
				
				if ( aptUsed )
				{
					sb.append (aptBlocker);
				}

                UtilDialog.error( getTopLevelAncestor(), sb.toString(), PROMPT_DIALOG_TITLE );
                txtAddress.requestFocusInWindow();
                return false;
            }
        }

        return true;
    }

    
    
    
    /**
     * Joins the names with commas and, when more remain past index listThreshold, appends ... and
     * stops. Example with threshold 1: [A, B] gives "A, B"; [A, B, C, D] gives "A, B, ..." because
     * the loop breaks at index 1 after the separator. A null or empty list gives an empty string.
     */
    private String getErrMsg (ArrayList errList, int listThreshold)
	{
		if (errList == null)
		{
			return "";
		}
		StringBuffer sb = new StringBuffer();
		String[] list = (String[])errList.toArray (new String[0]);

		for (int i = 0; i < list.length; i++)
		{
			sb.append (list[i]);

			if (i < (list.length - 1))
			{
				sb.append (", ");

				if (i >= listThreshold)
				{
					sb.append ("...");

					break;
				}
			}
		}

		return sb.toString();
	}
    
    
    /**
     * Reports a change whenever getText returns non-null, whatever the text is.
     */
    private boolean templateValsChanged() {
        if(txtAddress.getText() != null)
        {
            return true;
        }
        
        return false;
    }
    /**
     * English fallbacks; each is kept unless initLocalization finds a bundle value for its key.
     */
    private static void resourceDefaults()
    {
    	firewarePolicyMn = "Fireware Policy Manager";
        btnRestore = "Restore Defaults";
        ipAddressLbl = "IP Address:";
        enterConfQServer       = "Enter the configuration of Quarantine server.";
        portLbl = "Port:";
        invalidIpAdd = "Invalid IP address.";
        portMsg = "'Port'";
        QServerMustconfiguredMsg = "The Quarantine server must be configured because the ''{0}'' action is used by the proxy action: {1} .";
        QServerMustconfiguredBecauseMsg = "The Quarantine server must be configured because the ''{0}'' action is used by the following proxy actions. ";
        strDefaultConf = "Default configuration for Quarantine Helper";
        settingsTmpltConfiguredMsg="<html>Quarantine Server settings have been configured in the template applied to this device. <BR>"+"You can view the configuration, but you cannot change it.</html>";
        QServerUsedInOneDLPMsg = "The Quarantine server must be configured because the ''{0}'' action is used by the DLP sensor: {1}.";
        QServerUsedInSeveralDLPsMsg = "The Quarantine server must be configured because the ''{0}'' action is used by the following DLP sensors.";
        aptBlocker = "APT Blocker and";
        QServerUsedInOtherFeatures = "The Quarantine server must be configured because the ''{0}'' action is used by :";
        proxyActionErrMsg = "Proxy Action: {0}";
        dlpSensorErrMsgString = "DLP sensor: {0}";
    }

    private static void initLocalization()
    {
        // Each key is looked up separately, and a null result keeps the default. An exception
        // stops the remaining lookups, which then keep their defaults.
        try {
            String strVal;

            strVal = LocalizeUtils.getResStr( res, "ui.firewarePolicyMn" );
            if ( strVal != null )
                firewarePolicyMn = strVal;
            
            strVal = LocalizeUtils.getResStr( res, "ui.restore" );
            if ( strVal != null )
                btnRestore = strVal;

            strVal = LocalizeUtils.getResStr( res, "QuarantineServerPane.ui.ipAddressLbl" );
            if ( strVal != null )
                ipAddressLbl = strVal;

            strVal = LocalizeUtils.getResStr( res, "QuarantineServerPane.ui.enterConfQServerLbl" );
            if ( strVal != null )
                enterConfQServer = strVal;

            strVal = LocalizeUtils.getResStr( res, "QuarantineServerPane.msg.invalidIpAdd" );
            if ( strVal != null )
                invalidIpAdd = strVal;
            
            strVal = LocalizeUtils.getResStr( res, "QuarantineServerPane.msg.settingsTmpltConfigured" );
            if ( strVal != null )
            	settingsTmpltConfiguredMsg = strVal;

            strVal = LocalizeUtils.getResStr( res, "QuarantineServerPane.ui.portLbl" );
            if ( strVal != null )
                portLbl = strVal;

            strVal = LocalizeUtils.getResStr( res, "QuarantineServerPane.msg.portMsg" );
            if ( strVal != null )
                portMsg = strVal;

            strVal = LocalizeUtils.getResStr( res, "QuarantineServerPane.ui.QServerMustconfiguredMsg" );
            if ( strVal != null )
                QServerMustconfiguredMsg = strVal;

            strVal = LocalizeUtils.getResStr( res, "QuarantineServerPane.ui.QServerMustconfiguredBecauseMsg" );
            if ( strVal != null )
                QServerMustconfiguredBecauseMsg = strVal;

            strVal = LocalizeUtils.getResStr( res, "QuarantineServerPane.ui.strDefaultConf" );
            if ( strVal != null )
                strDefaultConf = strVal;

            strVal = LocalizeUtils.getResStr( res, "QuarantineServerPane.ui.QServerUsedInOneDLPMsg" );
            if ( strVal != null )
                QServerUsedInOneDLPMsg = strVal;

            strVal = LocalizeUtils.getResStr( res, "QuarantineServerPane.ui.QServerUsedInSeveralDLPsMsg" );
            if ( strVal != null )
                QServerUsedInSeveralDLPsMsg = strVal;
            
            strVal = LocalizeUtils.getResStr( res, "QuarantineServerPane.msg.aptBlocker" );
            if ( strVal != null )
                aptBlocker = strVal;

            strVal = LocalizeUtils.getResStr( res, "QuarantineServerPane.ui.QServerUsedInOtherFeatures" );
            if ( strVal != null )
                QServerUsedInOtherFeatures = strVal;

            strVal = LocalizeUtils.getResStr( res, "QuarantineServerPane.ui.proxyActionErrMsg" );
            if ( strVal != null )
                proxyActionErrMsg = strVal;

            strVal = LocalizeUtils.getResStr( res, "QuarantineServerPane.ui.dlpSensorErrMsgString" );
            if ( strVal != null )
                dlpSensorErrMsgString = strVal;
           
        }
        catch ( Throwable t ) {
            t.printStackTrace();
            logger.error( t.getMessage(), t );
        }
    }

}
