/*
 * Shows a dialog that wraps a DefaultPacketHandlingPropPane, with a column of OK, Cancel, optional
 * Logging and Help buttons on the right. Both constructors run the same sequence: build the
 * layout, pack, tie the OK button to the pane's content status, and then apply permissions, which
 * may disable controls afterwards. OK asks the pane to validate and save, and it closes through
 * UtilDialog.ok only when the pane returns 0. Cancel closes without touching the pane, and Logging
 * and getUserObject delegate straight to it.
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
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public class DefaultPacketHandlingPropDialog extends UtilDialog implements ContentStatusListener, CheckPermission {
	static Logger logger = Logger.getLogger(DefaultPacketHandlingPropDialog.class);
	
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	static ResourceBundle res = null;
	
	private static String defaultPacketTitle = "";
	
	private static String okBtn = "";
	
	private static String cancelBtn = "";
	
	private static String loggingBtn = "";
	
	private IPropertyManager propManager;
	
	private DefaultPacketHandlingPropPane panelMain;
	
	/**
	 * Static initializers run in textual order, so this field first captures the empty string. The
	 * static block below reassigns it after localization, before either constructor passes it to
	 * super.
	 */
	private static String TITLE = defaultPacketTitle;
	
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
		
		TITLE = defaultPacketTitle;
	}
	
	private static void resourceDefaults() {
		defaultPacketTitle = "Default Packet Handling";

		okBtn = "OK";
		
		cancelBtn = "Cancel";
		
		loggingBtn = "Logging...";
	}
	private static void initLocalization() {
		try {
			String str;
			
			// defaultPacketTitle
			str = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropDialog.ui.defaultPacketTitle");
			if (str != null)
				defaultPacketTitle = str;
			
			// okBtn
			str = LocalizeUtils.getResStr(res, "ui.okBtn");
			if (str != null)
				okBtn = str;

			// cancelBtn
			str = LocalizeUtils.getResStr(res, "ui.cancelBtn");
			if (str != null)
				cancelBtn = str;

			// loggingBtn
			str = LocalizeUtils.getResStr(res, "ui.loggingBtn");
			if (str != null)
				loggingBtn = str;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	public DefaultPacketHandlingPropDialog(Frame parent, IPropertyManager propManager, boolean modal) {
		super(parent, TITLE, modal);
		// propManager must be non-null, because jbInit uses it to build the pane and to decide
		// whether the Logging button is added.
		Assert.isTrue(propManager != null);
		this.propManager = propManager;
		try {
			jbInit();
			pack();
			// This step must come after jbInit, which creates panelMain, and before
			// checkPermissions, so that a view-only permission can switch OK off after the content
			// state has switched it on.
			inializeState();
			checkPermissions(propManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public DefaultPacketHandlingPropDialog(Dialog parent, IPropertyManager propManager, boolean modal) {
		super(parent, TITLE, modal);
		Assert.isTrue(propManager != null);
		this.propManager = propManager;
		try {
			jbInit();
			pack();
			inializeState();
			checkPermissions(propManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void checkPermissions(IPropertyManager propManager, Object obj) {
	}
	
	public void checkPermissions(IPropertyManager propManager) {
		try {
			// Both casts assume the concrete manager types. Any exception, including a failed
			// cast, is caught below and logged, leaving the controls as inializeState set them.
			VPMPermissionManager pmgr = (VPMPermissionManager)
	        	((DefaultPropertyManager)propManager).getPermissionManager();
	        int permission = pmgr.getPermission(Integer.valueOf(224));
	        // When the permission manager returns 1 for key 224, OK and Logging are disabled and
	        // the pane is told to disable its GUI, while Cancel stays usable to close the dialog.
	        if (1 == permission) {
	        	// disable UI accordingly
	        	btnOK.setEnabled(false);
	        	btnLogging.setEnabled(false);
	        	panelMain.setGUIEnabled(false);
	        	
	        	// The view-only notice is centred on this dialog and appears only when the manager
	        	// says the prompt should be shown.
	        	if( ((VPMPropertyManager)propManager).showPromptForViewOnlyMode() ) {
	        		// show view-only mode prompt
	        		ViewOnlyNotificationDialog vonDialog = 
	        			new ViewOnlyNotificationDialog(this, propManager);
	        		vonDialog.snapToCenter(this);
	        		vonDialog.setVisible(true);        		
	        	}
	        } 
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}        
	}
	
	protected void inializeState() {
		getRootPane().setDefaultButton(btnOK);
        setResizable(true);
        
        // OK starts enabled only if the pane reports valid content. After that, the pane's status
        // changes reach OK through notifyContentStatus.
        boolean state = this.panelMain.getContentState();
        btnOK.setEnabled(state);
        
        this.panelMain.addContentStatusListener(this);
	}
	
	public void notifyContentStatus(boolean isEnabled) {
		btnOK.setEnabled(isEnabled);
	}
	
	public Object getUserObject() {
		return panelMain.getUserObject();
	}
	
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel pnlRoot = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	Border border1;
	JPanel pnlButton = new JPanel();
	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	Border border2;
	JButton btnLogging = new JButton();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	private void jbInit() throws Exception {
		// panelMain is created first because the layout code below adds it and sets its alignment.
		panelMain = new DefaultPacketHandlingPropPane(propManager);

		border1 = BorderFactory.createEmptyBorder(12, 12, 11, 11);
		border2 = BorderFactory.createEmptyBorder(6, 0, 0, 0);
		getContentPane().setLayout(borderLayout1);
		pnlRoot.setLayout(borderLayout2);
		pnlRoot.setBorder(border1);
		borderLayout2.setHgap(8);
		borderLayout2.setVgap(0);
		panelMain.setAlignmentX((float) 0.5);
		btnOK.setActionCommand("OK");
		btnOK.setText(okBtn);
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOK_actionPerformed(e);
			}
		});
		btnCancel.setActionCommand("Cancel");
		btnCancel.setText(cancelBtn);
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancel_actionPerformed(e);
			}
		});
		pnlButton.setLayout(verticalFlowLayout1);
		pnlButton.setBorder(border2);
		btnLogging.setText(loggingBtn);
		btnLogging.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnLogging_actionPerformed(e);
			}
		});
		borderLayout1.setHgap(0);
		borderLayout1.setVgap(0);
		verticalFlowLayout1.setHgap(0);
		verticalFlowLayout1.setVgap(3);
		verticalFlowLayout1.setHorizontalFill(true);
		getContentPane().add(pnlRoot, BorderLayout.CENTER);
		// The pane fills the centre and the buttons sit on the east. The vertical flow layout with
		// horizontal fill gives every button the column's width, with 3-pixel gaps between them.
		pnlRoot.add(panelMain,  BorderLayout.CENTER);
		pnlRoot.add(pnlButton, BorderLayout.EAST);
		pnlButton.add(btnOK, null);
		pnlButton.add(btnCancel, null);
		// Logging is not added in template mode, but the button object still exists, so
		// checkPermissions can disable it safely.
		if( !propManager.isTemplateMode() ) {
			pnlButton.add(btnLogging, null);
		}
		pnlButton.add(btnHelp, null);
	}
	
	void btnOK_actionPerformed(ActionEvent e) {
		try {
			// The pane returns 0 on success. Any other value keeps the dialog open so the user can
			// correct the input.
			int retValue = this.panelMain.ok();
			if (retValue == 0)
				super.ok();
		} catch (Throwable e2) {
			e2.printStackTrace();
			logger.error(e2.getMessage(), e2);
		}
	}
	
	void btnCancel_actionPerformed(ActionEvent e) {
		super.cancel();
	}
	
	void btnLogging_actionPerformed(ActionEvent e) {
		panelMain.logging();
	}
}
