/*
 * Wraps a BackupExPane in a resizable CommonPropDialog whose title comes from the backup resource
 * bundle, or is "Backup and Restore" when the key is absent or the lookup fails. The pane gets the
 * shared button panel and a reference to this dialog, so it drives the buttons and can reach the
 * parent ConnectApplianceDialog through getConnectDialog. setAllowExit can block closing by
 * cancel, and needLogout passes on the pane's answer to the caller.
 */
package com.oblato.vpm.ui.backup;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.comm.cmm.RSServer;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Backup and restore dialog.
 */

public class BackupExDialog extends CommonPropDialog 
{
    static Logger logger = Logger.getLogger(BackupExDialog.class);
	
	final static String resourceFile = 
        "com.oblato.vpm.ui.backup.Resource";
    static ResourceBundle res = null;
    
    private boolean allowExit = true;
    private ConnectApplianceDialog connectDlg = null;
	
	private BackupExPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(9);
	
    static {
        try {
            res = WgResourceBundleLoader.getBundle(resourceFile);
            // Reached only when getBundle returns without throwing; otherwise TITLE is not
            // assigned by this block.
            initLocalization();
        } catch (Throwable ex) {
        	logger.error(ex.getMessage(), ex);
        }
    }
    
    // Assigned by initLocalization(); no initializer so the localized value is kept.
    private static String TITLE;
    
    /** Creates the dialog with a frame as parent. */
	public BackupExDialog(java.awt.Frame frame, 
			IPropertyManager propertyManager, 
			RSServer rsServer, 
			String nodeName, 
			String model, 
			String serial,
			String version,
			boolean useRemoveService,
			boolean modal) 
	{
		super(frame, TITLE, modal);
		Assert.isTrue(propertyManager != null);
		panelMain = new BackupExPane(propertyManager, rsServer, nodeName,	model,
                serial, version, useRemoveService, panelButton, this);
		// Must come after the pane is built, because initialize receives that pane together with
		// the same button panel the pane was given.
		super.initialize(panelMain, panelButton, false);
		this.setResizable(true);
	}
    
    /** Creates the dialog with a ConnectApplianceDialog as parent. */
    public BackupExDialog(Dialog parent, 
            IPropertyManager propertyManager, 
            RSServer rsServer,
			String nodeName, 
			String model, 
			String serial,
			String version,
			boolean useRemoveService,
            boolean modal) 
    {
        super(parent, TITLE, modal);
		Assert.isTrue(propertyManager != null);
		panelMain = new BackupExPane(propertyManager, rsServer, nodeName, model,
                serial, version, useRemoveService, panelButton, this);
		super.initialize(panelMain, panelButton, false);
		this.setResizable(true);
        // The parent must be a ConnectApplianceDialog or this cast throws ClassCastException; the
        // Frame constructor leaves connectDlg null.
        this.connectDlg = (ConnectApplianceDialog)parent;
    }

    private static void initLocalization() 
    {
        // Set first so that a missing key or a thrown lookup still leaves a usable title.
        TITLE = "Backup and Restore";
        
        try {
            
            String detectedStr = LocalizeUtils.getResStr(res, "BackupExDialog.ui.title");
                
            if (detectedStr != null)
            {
                TITLE = detectedStr;
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
        	logger.error(ex.getMessage(), ex);
        }
    }
    
	public boolean needLogout()
	{
		// The answer comes entirely from BackupExPane.
		return panelMain.needLogout();
	}
    
    /**
     * When set to false, the dialog cannot be closed by the cancel action.
     * @param allowExit
     */
    public void setAllowExit(final boolean allowExit) 
    {
        this.allowExit = allowExit;
    } 
    
    @Override
    protected void cancelAction() 
    {
        // With allowExit false the cancel is ignored and the dialog stays open; true is the
        // initial value.
        if (!this.allowExit) {
            return;
        }
        super.cancelAction();
    }

    /**
     * Get the parent ConnectApplianceDialog, if any.
     */
    public ConnectApplianceDialog getConnectDialog()
    {
    	// Null when the dialog was created with the Frame constructor.
    	return this.connectDlg;
    }
}
