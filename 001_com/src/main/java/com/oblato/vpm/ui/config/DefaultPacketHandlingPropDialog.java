/*
 * Builds a dialog that wraps a DefaultPacketHandlingPropPane with a column of OK, Cancel, Logging
 * and help buttons, and loads its captions once per class from a resource bundle with English
 * fallbacks. Each constructor runs jbInit, then packs, then matches the OK button to the pane's
 * content state, then applies view-only limits from the permission manager. The pane reports
 * content changes back through notifyContentStatus, which turns OK on or off. OK closes the dialog
 * only when the pane's ok returns 0, and Logging is passed straight to the pane.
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

public class DefaultPacketHandlingPropDialog 
extends UtilDialog
implements ContentStatusListener, CheckPermission
{
	/**
	 * This is the default logger for this class
	 */
	static Logger logger = Logger.getLogger(DefaultPacketHandlingPropDialog.class);
	/**
	 * Title keys are prefixed with this class name, while the button captions use shared ui. keys
	 * from the same bundle.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	static ResourceBundle res = null;

	private static String defaultPacketTitle = "";
	private static String okBtn = "";
	private static String cancelBtn = "";
	private static String loggingBtn = "";

	static {
		// resourceDefaults runs before the bundle is loaded, so if getBundle or localization
		// throws, the English captions stay in place and only an error is logged.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();

		} catch(Throwable t) {
			// Use the default or null string instead
			logger.error(t.getMessage(),t);
		}
	}
	/**
	 * Static initializers run in source order, so TITLE is read only after the static block has
	 * set the localized title; declaring it above the block would freeze it as the empty string.
	 */
	private static final String TITLE = defaultPacketTitle;
	private DefaultPacketHandlingPropPane panelMain;
	private IPropertyManager propManager;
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


	private static void resourceDefaults() {
		defaultPacketTitle = "Default Packet Handling";
		okBtn = "OK";
		cancelBtn = "Cancel";
		loggingBtn = "Logging...";
	}

	private static void initLocalization() {
		String resStr;
		try {
			// Look into the bundle for a replacement...OK to have null 
			resStr = LocalizeUtils.getResStr(res, "DefaultPacketHandlingPropDialog.ui.defaultPacketTitle");
			// Each key is checked on its own, so a null for one entry keeps that English default
			// without stopping the lookups that follow.
			if (resStr != null) 
				defaultPacketTitle = resStr;
			resStr = LocalizeUtils.getResStr(res, "ui.okBtn");
			if (resStr != null) 
				okBtn = resStr;
			resStr = LocalizeUtils.getResStr(res, "ui.cancelBtn");
			if (resStr != null) 
				cancelBtn = resStr;
			resStr = LocalizeUtils.getResStr(res, "ui.loggingBtn");
			if (resStr != null) 
				loggingBtn = resStr;
		} catch(Throwable t) {
			//Use the default or null string instead
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}


	/**
	 * The order matters here: jbInit creates panelMain, which inializeState and checkPermissions
	 * both use. checkPermissions runs last so its view-only disabling overrides the OK state set
	 * from the pane's content. Exceptions are only printed, leaving a partly built dialog.
	 */
	public DefaultPacketHandlingPropDialog(Frame frame, IPropertyManager pm,boolean modal) {
		super(frame, TITLE, modal);
		// This check runs after super, so the dialog shell already exists before a null manager is
		// rejected; jbInit later hands propManager to the pane.
		Assert.isTrue(pm != null);
		propManager = pm;

		try {
			jbInit();
			pack();
			inializeState();
			checkPermissions(pm);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public DefaultPacketHandlingPropDialog(Dialog dlg,IPropertyManager pm,boolean modal) {
		super(dlg, TITLE, modal);
		Assert.isTrue(pm != null);
		propManager = pm;
		try {
			jbInit();	
			pack();
			inializeState();
			checkPermissions(pm);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}


	public void checkPermissions(IPropertyManager propManager,
			Object oldIPMCFromDpm) {
	}


	/**
	 * Casts the manager to DefaultPropertyManager and later to VPMPropertyManager; any other
	 * implementation throws ClassCastException, which is caught and logged, leaving every control
	 * enabled.
	 */
	public void checkPermissions(IPropertyManager propManager) {
		try {
			VPMPermissionManager pm = (VPMPermissionManager) ((DefaultPropertyManager) propManager).getPermissionManager();
			
			// Any value other than 1 for the permission keyed 224 leaves the dialog fully
			// editable.
			int result = pm.getPermission(Integer.valueOf(224));
			// 1 means view-only access
			if (1 == result) {
				btnOK.setEnabled(false);
				btnLogging.setEnabled(false);
				panelMain.setGUIEnabled(false);
				// The notification dialog is shown only when the manager asks for view-only
				// prompts, and it is centred on this dialog.
				if (((VPMPropertyManager) propManager).showPromptForViewOnlyMode()) {
					ViewOnlyNotificationDialog vond = 
						new ViewOnlyNotificationDialog(this, propManager);
					vond.snapToCenter(this);
					vond.setVisible(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}


	/**
	 * Makes OK the Enter-key default, and sets the first OK state from getContentState before
	 * registering as listener, so it does not wait for a status event.
	 */
	protected void inializeState() {
		this.getRootPane().setDefaultButton(btnOK);
		this.setResizable(true);
		boolean bEnableOK = panelMain.getContentState();
		btnOK.setEnabled(bEnableOK);
		panelMain.addContentStatusListener(this);
	}


	/**
	 * Called by panelMain through the listener registered in inializeState; true enables OK and
	 * false disables it.
	 */
	public void notifyContentStatus(boolean bStatus) {
		btnOK.setEnabled(bStatus);
	}


	public Object getUserObject()
	{
		return panelMain.getUserObject();
	}


	private void jbInit() throws Exception {
		panelMain = new DefaultPacketHandlingPropPane(propManager);
		// Empty borders take top, left, bottom, right insets: 12/12/11/11 around the whole
		// content, and a 6-pixel gap above the button column.
		border1 = BorderFactory.createEmptyBorder(12,12,11,11);
		border2 = BorderFactory.createEmptyBorder(6,0,0,0);
		this.getContentPane().setLayout(borderLayout1);
		pnlRoot.setLayout(borderLayout2);
		pnlRoot.setBorder(border1);
		borderLayout2.setHgap(8);
		borderLayout2.setVgap(0);
		panelMain.setAlignmentX((float) 0.5);
		btnOK.setActionCommand("OK");
		btnOK.setText(okBtn);
		// Each button forwards to a package-private handler below through an anonymous listener.
		btnOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnOK_actionPerformed(e);
			}
		});
		btnCancel.setActionCommand("Cancel");
		btnCancel.setText(cancelBtn);
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnCancel_actionPerformed(e);
			}
		});
		pnlButton.setLayout(verticalFlowLayout1);
		pnlButton.setBorder(border2);
		btnLogging.setText(loggingBtn);
		btnLogging.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnLogging_actionPerformed(e);
			}
		});
		borderLayout1.setHgap(0);
		borderLayout1.setVgap(0);
		verticalFlowLayout1.setHgap(0);
		verticalFlowLayout1.setVgap(3);
		// Horizontal fill with a 3-pixel vertical gap stacks the buttons in one column of equal
		// width.
		verticalFlowLayout1.setHorizontalFill(true);
		this.getContentPane().add(pnlRoot, BorderLayout.CENTER);
		// The pane fills the centre and the button column sits on the east side, 8 pixels apart
		// through borderLayout2's horizontal gap.
		pnlRoot.add(panelMain, BorderLayout.CENTER);
		pnlRoot.add(pnlButton,  BorderLayout.EAST);
		pnlButton.add(btnOK, null);
		pnlButton.add(btnCancel, null);
		pnlButton.add(btnLogging, null);
		pnlButton.add(btnHelp, null);
	}


	void btnOK_actionPerformed(ActionEvent e)
	{	
		// Any Throwable thrown by the pane's ok or by super.ok is logged, and the dialog stays as
		// it was.
		try {
			if (panelMain.ok() != 0) 
				return;		// Error occurred; return without making vanish

			super.ok();		// Makes everything vanish!
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}


	void btnCancel_actionPerformed(ActionEvent e)
	{
		super.cancel();
	}


	void btnLogging_actionPerformed(ActionEvent e)
	{
		// The dialog adds nothing here; the pane's logging method does all the work.
		panelMain.logging();
	}

}
