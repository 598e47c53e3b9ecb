/*
 * Shows a dialog that wraps a blocked-ports pane with OK, Cancel, Logging and help buttons stacked
 * on its right side. Construction builds the components, packs, ties the OK button to the pane's
 * content validity, and then applies permissions, which can lock the dialog into view-only mode.
 * OK asks the pane to commit and closes through the base dialog only when the pane reports
 * success; the edited result is read back through getUserObject.
 */
package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Listens to the pane so OK is enabled only while the pane's content is valid.
 */
public class BlockedPortsDialog extends UtilDialog implements ContentStatusListener, CheckPermission {
    
    static Logger logger = Logger.getLogger(BlockedPortsDialog.class);
    
    //+++ localization
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource"; //$NON-NLS-1$
    
    // default to null standard resource file and locale
    static ResourceBundle res = null;
    
    // ui
    private static String dialogTitle = ""; //$NON-NLS-1$
    private static String okBtn = ""; //$NON-NLS-1$
    private static String cancelBtn = ""; //$NON-NLS-1$
    private static String loggingBtn = ""; //$NON-NLS-1$
    
    static {
        // Static fields initialize in textual order, so the "" initializers above run before this
        // block, and TITLE, declared after it, picks up the localized dialogTitle.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
    //--- localization
    
    private static String TITLE = dialogTitle; //$NON-NLS-1$
    
    /**
     * Kept so jbInit can build the pane after the superclass constructor has run.
     */
    private IPropertyManager propManager;
    private BlockedPortsPane panelMain;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel pnlRoot = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    Border border1;
    JPanel pnlButton = new JPanel();
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    Border border2;
    /**
     * Stacks the right-hand buttons vertically.
     */
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    
    JButton btnLogging = new JButton();
    
    //+++ localization
    private static void resourceDefaults() {
        // ui
        dialogTitle = "Blocked Ports"; //$NON-NLS-1$
        // Fallback labels used when the bundle has no entry for a key.
        okBtn = "OK"; //$NON-NLS-1$
        cancelBtn = "Cancel"; //$NON-NLS-1$
        loggingBtn = "Logging..."; //$NON-NLS-1$
    }
    
    private static void initLocalization() {
        try {
            // ui
            String str = LocalizeUtils.getResStr(res, "ui.dialogTitle"); //$NON-NLS-1$
            // Each lookup overrides its default only when it returns a non-null string.
            if (str != null) dialogTitle = str;
            
            str = LocalizeUtils.getResStr(res, "ui.okBtn"); //$NON-NLS-1$
            if (str != null) okBtn = str;
            
            str = LocalizeUtils.getResStr(res, "ui.cancelBtn"); //$NON-NLS-1$
            if (str != null) cancelBtn = str;
            
            str = LocalizeUtils.getResStr(res, "ui.loggingBtn"); //$NON-NLS-1$
            if (str != null) loggingBtn = str;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    //--- localization
    
    
    public BlockedPortsDialog(final Frame frame, final IPropertyManager propManager, final boolean isModal) {
        // TITLE holds the localized title captured during class initialization.
        super(frame, TITLE, isModal);
        
        Assert.isTrue(propManager != null);
        this.propManager = propManager;
        try {
            // The order matters: jbInit creates panelMain, which inializeState needs, and
            // checkPermissions runs last so its view-only disabling of OK is not undone by
            // inializeState enabling OK from the content state. An exception here is only printed,
            // leaving a partly built dialog.
            jbInit();
            pack();
            inializeState();
            
            checkPermissions (propManager);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    
    /**
     * Same setup as the Frame constructor, for a dialog owned by another dialog.
     */
    public BlockedPortsDialog(final Dialog dialog, final IPropertyManager propManager, final boolean isModal) {
        super(dialog, TITLE, isModal);
        
        Assert.isTrue(propManager != null);
        this.propManager = propManager;
        try {
            jbInit();
            pack();
            inializeState();
            
            checkPermissions (propManager);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    
    /** {@inheritDoc} */
    public void checkPermissions(IPropertyManager ipm, Object objRef) {
    }
    
    
    /** {@inheritDoc} */
    public void checkPermissions (IPropertyManager ipm) {
        try {
            // Any ClassCastException from these casts, or any other failure, is caught below and
            // logged, so no view-only restriction is applied.
            VPMPermissionManager vpm = (VPMPermissionManager)((DefaultPropertyManager)ipm).getPermissionManager ();
            // A permission value of 1 for this code selects view-only mode: OK, Logging and the
            // pane's inputs are disabled, while Cancel stays usable to close.
            if ( 1 == vpm.getPermission (Integer.valueOf(226)) ) {
                // view only
                btnOK.setEnabled (false);
                btnLogging.setEnabled (false);
                panelMain.setGUIEnabled (false);
                
                // The notice is shown only when the property manager says to prompt, centered over
                // this dialog.
                if (((VPMPropertyManager)ipm).showPromptForViewOnlyMode()) {
                    ViewOnlyNotificationDialog voDlg = new ViewOnlyNotificationDialog (this, ipm);
                    voDlg.snapToCenter(this);
                    voDlg.setVisible (true);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    
    protected void inializeState() {
        // Pressing Enter triggers OK, subject to its enabled state.
        getRootPane().setDefaultButton(btnOK);
        setResizable(true);
        
        // Seeds OK from the pane's current validity before listening for later changes.
        boolean bStatus = panelMain.getContentState();
        btnOK.setEnabled(bStatus);
        panelMain.addContentStatusListener(this);
    }
    
    
    public void notifyContentStatus(boolean isContentValid) {
        // Called by the pane whenever its content becomes valid or invalid.
        btnOK.setEnabled(isContentValid);
    }
    
    
    /**
     * Delegates to the pane, which holds the edited data.
     */
    public Object getUserObject() {
        return panelMain.getUserObject();
    }
    
    
    private void jbInit() throws Exception {
        panelMain = new BlockedPortsPane(propManager);
        
        // Empty padding of 6 top, 9 left, 8 bottom, 8 right around the whole content.
        border1 =
            BorderFactory.createEmptyBorder(
                6,9,8,8);
        // Puts 6 pixels above the button column.
        border2 =
            BorderFactory.createEmptyBorder(6,0,0,0);
        
        getContentPane().setLayout(borderLayout1);
        pnlRoot.setLayout(borderLayout2);
        pnlRoot.setBorder(border1);
        borderLayout2.setHgap(4);
        borderLayout2.setVgap(0);
        panelMain.setAlignmentX((float) 0.5);
        btnOK.setActionCommand("OK");
        btnOK.setText(okBtn);
        
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOK_actionPerformed(e);
            }
        });
            
            btnCancel.setActionCommand("Cancel");
            btnCancel.setText(cancelBtn);
            
            btnCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    btnCancel_actionPerformed(e);
                }
            });
                
                pnlButton.setLayout(verticalFlowLayout1);
                pnlButton.setBorder(border2);
                borderLayout1.setHgap(0);
                borderLayout1.setVgap(0);
                verticalFlowLayout1.setHgap(0);
                verticalFlowLayout1.setVgap(3);
                // Horizontal fill makes every button in the column the same width.
                verticalFlowLayout1.setHorizontalFill(true);
                btnLogging.setRolloverEnabled(false);
                btnLogging.setText(loggingBtn);
                
                btnLogging.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnLogging_actionPerformed(e);
                    }
                });
                    
                    getContentPane().add(pnlRoot,  BorderLayout.CENTER);
                    
                    pnlRoot.add(panelMain,  BorderLayout.CENTER);
                    // The pane fills the center and the button column sits at the east edge.
                    pnlRoot.add(pnlButton,  BorderLayout.EAST);
                    pnlButton.add(btnOK, null);
                    pnlButton.add(btnCancel, null);
                    pnlButton.add(btnLogging, null);
                    // btnHelp is not declared here, so it comes from UtilDialog.
                    pnlButton.add(btnHelp, null);
    }
    
    
    void btnOK_actionPerformed (ActionEvent e) {
        try {
            // The dialog is closed through super.ok only when the pane's ok returns 0; any other
            // result leaves it open so the user can correct the input.
            if (panelMain.ok() == 0) {
                super.ok();
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    
    void btnCancel_actionPerformed (ActionEvent e) {
        // Closes through the base dialog without calling the pane's ok, so no changes are
        // committed.
        super.cancel();
    }

    void btnLogging_actionPerformed (ActionEvent e) {
        // Hands the Logging request to the pane.
        panelMain.logging();
    }
}
