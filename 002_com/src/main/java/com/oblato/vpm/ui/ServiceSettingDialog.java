/*
 * A dialog adds or edits the port setting of a mail protocol by wrapping a ServiceSettingPane and
 * a button panel. Its four constructors vary by parent type (Frame or Dialog) and by mode. In add
 * mode the dialog builds a fresh settings object with port 0; in edit mode it requires the
 * caller's object. Each constructor first passes a generic title to super, then replaces it with a
 * protocol-specific title for "IMAP", "POP3" or "SMTP", choosing the secure variant when
 * secureProtocol is set. The title strings are static, filled with English defaults and then with
 * bundle overrides, and getUserObject passes the pane's result back to the caller.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ServiceSettingDialog extends CommonPropDialog {
	static Logger logger = Logger.getLogger(ServiceSettingDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res = null;

	/**
	 * These generic titles remain when the protocol string matches none of the three names.
	 */
	private static String editDialogTitle; // caption
	private static String addDialogTitle; // caption

	private static String addIMAPPortTitle;
	private static String editIMAPPortTitle;

	private static String addIMAPSPortTitle;
	private static String editIMAPSPortTitle;

	private static String addPOP3PortTitle;
	private static String editPOP3PortTitle;

	private static String addPOP3SPortTitle;
	private static String editPOP3SPortTitle;

	private static String addSMTPPortTitle;
	private static String editSMTPPortTitle;

	private static String addSMTPSPortTitle;
	private static String editSMTPSPortTitle;

	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable th) {
			logger.error(th.getMessage(), th);
		}
	}

	/**
	 * Each constructor assigns this pane, and getUserObject depends on it.
	 */
	private ServiceSettingPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	/** Creates new dialog with the specified parent. */
	public ServiceSettingDialog(Frame parent, IPropertyManager propManager, String protocol, boolean secureProtocol, boolean modal) {
		// The call to super must come first, so it gets the generic add title, which setTitle
		// below may replace.
		super(parent, addDialogTitle, modal);

		Assert.isTrue(propManager != null);

		// set title to correct value.
		if ("IMAP".equals(protocol)) {
			if (secureProtocol)
				this.setTitle(addIMAPSPortTitle);
			else
				this.setTitle(addIMAPPortTitle);
		} else if ("POP3".equals(protocol)) {
			if (secureProtocol)
				this.setTitle(addPOP3SPortTitle);
			else
				this.setTitle(addPOP3PortTitle);
		} else if ("SMTP".equals(protocol)) {
			if (secureProtocol)
				this.setTitle(addSMTPSPortTitle);
			else
				this.setTitle(addSMTPPortTitle);
		}

		// Add mode starts from a new object whose server port is set to 0.
		ServiceSettingObj obj = new ServiceSettingObj();
		obj.setServerPort(0);

		panelMain = new ServiceSettingPane(propManager, obj, secureProtocol);

		// The pane must be built before initialize, which receives it together with the button
		// panel.
		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
	}

	/** Creates new dialog with the specified parent. */
	public ServiceSettingDialog(Frame parent, IPropertyManager propManager, ServiceSettingObj obj, String protocol, boolean secureProtocol, boolean modal) {
		// Edit mode passes the caller's object, which must not be null, to the pane.
		super(parent, editDialogTitle, modal);

		Assert.isTrue(propManager != null);
		Assert.isTrue(obj != null);

		// set title to correct value.
		if ("IMAP".equals(protocol)) {
			if (secureProtocol)
				this.setTitle(editIMAPSPortTitle);
			else
				this.setTitle(editIMAPPortTitle);
		} else if ("POP3".equals(protocol)) {
			if (secureProtocol)
				this.setTitle(editPOP3SPortTitle);
			else
				this.setTitle(editPOP3PortTitle);
		} else if ("SMTP".equals(protocol)) {
			if (secureProtocol)
				this.setTitle(editSMTPSPortTitle);
			else
				this.setTitle(editSMTPPortTitle);
		}

		panelMain = new ServiceSettingPane(propManager, obj, secureProtocol);

		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
	}

	/**
	 * Same as the Frame add constructor but owned by another dialog, so this dialog can be opened
	 * from an existing one.
	 */
	public ServiceSettingDialog(Dialog dialog, IPropertyManager propManager, String protocol, boolean secureProtocol, boolean modal) {
		super(dialog, addDialogTitle, modal);

		Assert.isTrue(propManager != null);

		// set title to correct value.
		if ("IMAP".equals(protocol)) {
			if (secureProtocol)
				this.setTitle(addIMAPSPortTitle);
			else
				this.setTitle(addIMAPPortTitle);
		} else if ("POP3".equals(protocol)) {
			if (secureProtocol)
				this.setTitle(addPOP3SPortTitle);
			else
				this.setTitle(addPOP3PortTitle);
		} else if ("SMTP".equals(protocol)) {
			if (secureProtocol)
				this.setTitle(addSMTPSPortTitle);
			else
				this.setTitle(addSMTPPortTitle);
		}

		ServiceSettingObj obj = new ServiceSettingObj();
		obj.setServerPort(0);

		panelMain = new ServiceSettingPane(propManager, obj, secureProtocol);

		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
	}

	/**
	 * Dialog-owned counterpart of the edit constructor, with the same checks and title selection.
	 */
	public ServiceSettingDialog(Dialog dialog, IPropertyManager propManager, ServiceSettingObj obj, String protocol, boolean secureProtocol, boolean modal) {
		super(dialog, editDialogTitle, modal);

		Assert.isTrue(propManager != null);
		Assert.isTrue(obj != null);

		// set title to correct value.
		if ("IMAP".equals(protocol)) {
			if (secureProtocol)
				this.setTitle(editIMAPSPortTitle);
			else
				this.setTitle(editIMAPPortTitle);
		} else if ("POP3".equals(protocol)) {
			if (secureProtocol)
				this.setTitle(editPOP3SPortTitle);
			else
				this.setTitle(editPOP3PortTitle);
		} else if ("SMTP".equals(protocol)) {
			if (secureProtocol)
				this.setTitle(editSMTPSPortTitle);
			else
				this.setTitle(editSMTPPortTitle);
		}

		panelMain = new ServiceSettingPane(propManager, obj, secureProtocol);

		super.initialize(panelMain, panelButton, false);
		super.setResizable(true);
	}

	/**
	 * Delegates entirely to the pane, so the result reflects what the pane holds after the user
	 * has interacted with it.
	 */
	public Object getUserObject() {
		return panelMain.getUserObject();
	}

	private static void resourceDefaults() {

		editDialogTitle = "Edit Protocol";
		addDialogTitle = "Add Protocol";

		addIMAPPortTitle = "Add IMAP Port";
		editIMAPPortTitle = "Edit IMAP Port";

		addIMAPSPortTitle = "Add IMAPS Port (TCP)";
		editIMAPSPortTitle = "Edit IMAPS Port (TCP)";

		addPOP3PortTitle = "Add POP3 Port";
		editPOP3PortTitle = "Edit POP3 Port";

		addPOP3SPortTitle = "Add POP3S Port (TCP)";
		editPOP3SPortTitle = "Edit POP3S Port (TCP)";

		addSMTPPortTitle = "Add SMTP Port";
		editSMTPPortTitle = "Edit SMTP Port";

		addSMTPSPortTitle = "Add SMTPS Port (TCP)";
		editSMTPSPortTitle = "Edit SMTPS Port (TCP)";
	}

	/**
	 * Throwable is caught here as well, so if one lookup fails, the titles already applied keep
	 * their localized text and the rest keep their defaults. The error is both printed and logged.
	 */
	private static void initLocalization() {
		String resStr = "";
		try {
			resStr = LocalizeUtils.getResStr(res, "ServiceSettingDialog.ui.editDialogTitle");
			if (resStr != null)
				editDialogTitle = resStr;

			resStr = LocalizeUtils.getResStr(res, "ServiceSettingDialog.ui.addDialogTitle");
			if (resStr != null)
				addDialogTitle = resStr;

			resStr = LocalizeUtils.getResStr(res, "ServiceSettingDialog.ui.addIMAPPortTitle");
			if (resStr != null)
				addIMAPPortTitle = resStr;

			resStr = LocalizeUtils.getResStr(res, "ServiceSettingDialog.ui.editIMAPPortTitle");
			if (resStr != null)
				editIMAPPortTitle = resStr;

			resStr = LocalizeUtils.getResStr(res, "ServiceSettingDialog.ui.addIMAPSPortTitle");
			if (resStr != null)
				addIMAPSPortTitle = resStr;

			resStr = LocalizeUtils.getResStr(res, "ServiceSettingDialog.ui.editIMAPSPortTitle");
			if (resStr != null)
				editIMAPSPortTitle = resStr;

			resStr = LocalizeUtils.getResStr(res, "ServiceSettingDialog.ui.addPOP3PortTitle");
			if (resStr != null)
				addPOP3PortTitle = resStr;

			resStr = LocalizeUtils.getResStr(res, "ServiceSettingDialog.ui.editPOP3PortTitle");
			if (resStr != null)
				editPOP3PortTitle = resStr;

			resStr = LocalizeUtils.getResStr(res, "ServiceSettingDialog.ui.addPOP3SPortTitle");
			if (resStr != null)
				addPOP3SPortTitle = resStr;

			resStr = LocalizeUtils.getResStr(res, "ServiceSettingDialog.ui.editPOP3SPortTitle");
			if (resStr != null)
				editPOP3SPortTitle = resStr;

			resStr = LocalizeUtils.getResStr(res, "ServiceSettingDialog.ui.addSMTPPortTitle");
			if (resStr != null)
				addSMTPPortTitle = resStr;

			resStr = LocalizeUtils.getResStr(res, "ServiceSettingDialog.ui.editSMTPPortTitle");
			if (resStr != null)
				editSMTPPortTitle = resStr;

			resStr = LocalizeUtils.getResStr(res, "ServiceSettingDialog.ui.addSMTPSPortTitle");
			if (resStr != null)
				addSMTPSPortTitle = resStr;

			resStr = LocalizeUtils.getResStr(res, "ServiceSettingDialog.ui.editSMTPSPortTitle");
			if (resStr != null)
				editSMTPSPortTitle = resStr;

		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}

}
