package com.oblato.vpm.ui.svcicon;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.TftpProxyActionObj;
import com.oblato.vpm.ui.proxy.ContentActionHttpPropDialog;
import com.oblato.vpm.ui.proxy.DnsProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.FtpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.H323ProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.HttpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.HttpsProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.ImapProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.OutgoingProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.Pop3ProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.SipProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.SmtpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.TftpProxyActionPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.JComboBoxColorCodedWithContAct;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Property pane for a service icon. The edit and clone buttons open the dialog that matches the
 * type of the selected proxy action. Afterwards the proxy list is reloaded from the service and
 * the selection is restored by name.
 */
public class ServiceIconPropPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(ServiceIconPropPane.class);

	private static String msgCannotModifyTemplateObj;

	private IPropertyManager propManager;

	private ServiceIconObj cloneObj;

	private boolean showIMAPSRelatedInfo = false;
	private boolean showPOP3SRelatedInfo = false;
	private boolean showSMTPSRelatedInfo = false;

	private static String tlsSettingDisabled;
	private static String tlsSettingRequired;

	private final JTextField txtName = new JTextField();

	private final JComboBoxColorCodedWithContAct cbxProxy = new JComboBoxColorCodedWithContAct();

	private final JButton btnProxyClone = new JButton();

	private final JButton btnProxyEdit = new JButton();

	private final JComboBox cbxTLSSupport = new JComboBox();

	/*************************************************
	 * INSTANCE EVENT HANDLERS
	 ************************************************/
	private void handleInProxyEdit() {
		try {
			// Every dialog opened from this pane gets this flag as true.
			boolean is_test_only = true;

			ProxyActionObj proxy = (ProxyActionObj) cbxProxy.getSelectedItem();
			if (proxy == null) {
				return;
			}

			// cache the currently selected proxy action
			String projName = proxy.getName();

			// Stays null when the selected action matches none of the types below. In that case
			// nothing is shown and the combo box is not reloaded.
			CommonPropDialog dlg = null;
			Container parent = this.getTopLevelAncestor();
			// Dialogs need an owner of the right type. Any top-level ancestor that is not a Dialog
			// is cast to Frame. A null ancestor passes that cast, but any other window type throws
			// ClassCastException, which the catch below reports.
			if (parent instanceof Dialog) {
				// The first matching instanceof wins. A subclass placed after its superclass in
				// this chain would never reach its own branch.
				if (proxy instanceof DnsProxyActionObj)
					dlg = new DnsProxyActionPropDialog((Dialog) parent, propManager, null,
							false, false, (DnsProxyActionObj) proxy, is_test_only);

				else if (proxy instanceof FtpProxyActionObj)
					dlg = new FtpProxyActionPropDialog((Dialog) parent, propManager, null,
							false, false, (FtpProxyActionObj) proxy, is_test_only);

				else if (proxy instanceof HttpProxyActionObj) {
					// HTTP actions that are content actions get their own dialog instead of the
					// plain HTTP one.
					if (ConfigUtils.isHttpContentAction(proxy)) {
						dlg = new ContentActionHttpPropDialog((Dialog) parent, propManager, null,
								false, false, (HttpProxyActionObj) proxy, is_test_only);
					}
					else {
						dlg = new HttpProxyActionPropDialog((Dialog) parent, propManager, null,
								false, false, (HttpProxyActionObj) proxy, is_test_only);
					}
				}
				else if (proxy instanceof SmtpProxyActionObj) {
					dlg = new SmtpProxyActionPropDialog((Dialog) parent, propManager, null,
							false, false, (SmtpProxyActionObj) proxy, is_test_only);
					// Only the SMTP, POP3 and IMAP dialogs get the policy name and TLS mode. This
					// must run before setVisible so the dialog has them while it is open.
					setPolicyContextInfo(dlg);
				}
				else if (proxy instanceof OutgoingProxyActionObj) {
					dlg = new OutgoingProxyActionPropDialog((Dialog) parent, propManager, null,
							false, false, (OutgoingProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof Pop3ProxyActionObj) {
					dlg = new Pop3ProxyActionPropDialog((Dialog) parent, propManager, null,
							false, false, (Pop3ProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo(dlg);
				}

				else if (proxy instanceof TftpProxyActionObj) {
					dlg = new TftpProxyActionPropDialog((Dialog) parent,
							propManager, null, false, false, (TftpProxyActionObj) proxy, is_test_only);
				}

				else if (proxy instanceof H323ProxyActionObj) {
					dlg = new H323ProxyActionPropDialog((Dialog) parent,
							propManager, null, false, false, (H323ProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof SipProxyActionObj) {
					dlg = new SipProxyActionPropDialog((Dialog) parent,
							propManager, null, false, false, (SipProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof HttpsProxyActionObj) {
					dlg = new HttpsProxyActionPropDialog((Dialog) parent,
							propManager, null, false, false, (HttpsProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof ImapProxyActionObj) {
					dlg = new ImapProxyActionPropDialog((Dialog) parent, propManager, null,
							false, false, (ImapProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo((ImapProxyActionPropDialog) dlg);
				}
			} // non-dialog holder
			else {
				if (proxy instanceof DnsProxyActionObj)
					dlg = new DnsProxyActionPropDialog((Frame) parent, propManager, null,
							false, false, (DnsProxyActionObj) proxy, is_test_only);

				else if (proxy instanceof FtpProxyActionObj)
					dlg = new FtpProxyActionPropDialog((Frame) parent, propManager, null,
							false, false, (FtpProxyActionObj) proxy, is_test_only);

				else if (proxy instanceof HttpProxyActionObj) {
					if (ConfigUtils.isHttpContentAction(proxy)) {
						dlg = new ContentActionHttpPropDialog((Frame) parent, propManager, null,
								false, false, (HttpProxyActionObj) proxy, is_test_only);
					}
					else {
						dlg = new HttpProxyActionPropDialog((Frame) parent, propManager, null,
								false, false, (HttpProxyActionObj) proxy, is_test_only);
					}
				}
				else if (proxy instanceof SmtpProxyActionObj) {
					dlg = new SmtpProxyActionPropDialog((Frame) parent, propManager, null,
							false, false, (SmtpProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo(dlg);
				}
				else if (proxy instanceof OutgoingProxyActionObj) {
					dlg = new OutgoingProxyActionPropDialog((Frame) parent, propManager, null,
							false, false, (OutgoingProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof Pop3ProxyActionObj) {
					dlg = new Pop3ProxyActionPropDialog((Frame) parent, propManager, null,
							false, false, (Pop3ProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo(dlg);
				}
				else if (proxy instanceof TftpProxyActionObj) {
					dlg = new TftpProxyActionPropDialog((Frame) parent,
							propManager, null, false, false, (TftpProxyActionObj) proxy, is_test_only);
				}

				else if (proxy instanceof H323ProxyActionObj) {
					dlg = new H323ProxyActionPropDialog((Frame) parent,
							propManager, null, false, false, (H323ProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof SipProxyActionObj) {
					dlg = new SipProxyActionPropDialog((Frame) parent,
							propManager, null, false, false, (SipProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof HttpsProxyActionObj) {
					dlg = new HttpsProxyActionPropDialog((Frame) parent,
							propManager, null, false, false, (HttpsProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof ImapProxyActionObj) {
					dlg = new ImapProxyActionPropDialog((Frame) parent, propManager, null,
							false, false, (ImapProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo((ImapProxyActionPropDialog) dlg);
				}
			}

			if (dlg != null) {

				// A template action on a managed device can only be viewed. The user is warned
				// first, then the dialog is made view-only. Clone skips this check.
				if (proxy.isTemplateObj() && propManager.isManagedDevice()) {
					UtilDialog.warn(parent, msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE);
					dlg.setViewOnly(true);
				}

				dlg.snapToOffCenter(parent);
				dlg.setVisible(true);

				// Only an OK result can change the name used to reselect. On cancel the original
				// name is kept, so the same entry is selected again.
				if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
					ProxyActionObj obj = (ProxyActionObj) dlg.getUserObject();
					// if we get an updated object back then use its name
					if (obj != null) {
						projName = obj.getName();
					}
				}

				// The list is rebuilt from the service rather than edited in place, because the
				// dialog may have added or renamed an action. The entry is then found again by
				// name.
				ProxyActionObj proxyEntries[] = proxyActionEntries(cloneObj
						.getService());

				// populate the combobox and enable the edit and clone buttons
				UIUtils.setComboBoxEntries(cbxProxy, proxyEntries, projName,
						true);
				// The edit and clone buttons follow the new selection. They must be refreshed
				// after the entries are replaced.
				UIUtils.setEnabledEditButton(cbxProxy, btnProxyEdit);
				UIUtils.setEnabledEditButton(cbxProxy, btnProxyClone);

				// Recomputes the component states before the content status is fired, so listeners
				// see the refreshed pane.
				guiComponentsState();

				fireContentStatus(getContentState());
			}
		}
		catch (Throwable fatal) {
			// Any failure is printed, logged and shown to the user instead of leaving the event
			// handler.
			fatal.printStackTrace();
			logger.error(fatal.getMessage(), fatal);

			CommonUtils.showErrorDialog(getTopLevelAncestor(), fatal);
		}
	}

	/**
	 * Same dispatch as the edit handler, but it passes true, true where the edit handler passes
	 * false, false.
	 */
	void btnProxyClone_actionPerformed(ActionEvent e) {
		try {
			boolean is_test_only = true;

			CommonPropDialog dlg = null;
			ProxyActionObj proxy = (ProxyActionObj) cbxProxy.getSelectedItem();
			if (proxy == null) {
				return;
			}

			// cache the currently selected proxy action
			String projName = proxy.getName();

			Container parent = this.getTopLevelAncestor();
			if (parent instanceof Dialog) {
				if (proxy instanceof DnsProxyActionObj)
					dlg = new DnsProxyActionPropDialog((Dialog) parent, propManager, null,
							true, true, (DnsProxyActionObj) proxy, is_test_only);

				else if (proxy instanceof FtpProxyActionObj)
					dlg = new FtpProxyActionPropDialog((Dialog) parent, propManager, null,
							true, true, (FtpProxyActionObj) proxy, is_test_only);

				else if (proxy instanceof HttpProxyActionObj) {
					if (ConfigUtils.isHttpContentAction(proxy)) {
						dlg = new ContentActionHttpPropDialog((Dialog) parent, propManager, null,
								true, true, (HttpProxyActionObj) proxy, is_test_only);
					}
					else {
						dlg = new HttpProxyActionPropDialog((Dialog) parent, propManager, null,
								true, true, (HttpProxyActionObj) proxy, is_test_only);
					}
				}
				else if (proxy instanceof SmtpProxyActionObj) {
					dlg = new SmtpProxyActionPropDialog((Dialog) parent, propManager, null,
							true, true, (SmtpProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo(dlg);
				}
				else if (proxy instanceof OutgoingProxyActionObj) {
					dlg = new OutgoingProxyActionPropDialog((Dialog) parent, propManager, null,
							true, true, (OutgoingProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof Pop3ProxyActionObj) {
					dlg = new Pop3ProxyActionPropDialog((Dialog) parent, propManager, null,
							true, true, (Pop3ProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo(dlg);
				}
				else if (proxy instanceof TftpProxyActionObj) {
					dlg = new TftpProxyActionPropDialog((Dialog) parent,
							propManager, null, true, true, (TftpProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof H323ProxyActionObj) {
					dlg = new H323ProxyActionPropDialog((Dialog) parent,
							propManager, null, true, true, (H323ProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof SipProxyActionObj) {
					dlg = new SipProxyActionPropDialog((Dialog) parent,
							propManager, null, true, true, (SipProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof HttpsProxyActionObj) {
					dlg = new HttpsProxyActionPropDialog((Dialog) parent,
							propManager, null, true, true, (HttpsProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof ImapProxyActionObj) {
					dlg = new ImapProxyActionPropDialog((Dialog) parent, propManager, null,
							true, true, (ImapProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo((ImapProxyActionPropDialog) dlg);
				}
			}
			// non-dialog parent
			else {
				if (proxy instanceof DnsProxyActionObj)
					dlg = new DnsProxyActionPropDialog((Frame) parent, propManager, null,
							true, true, (DnsProxyActionObj) proxy, is_test_only);

				else if (proxy instanceof FtpProxyActionObj)
					dlg = new FtpProxyActionPropDialog((Frame) parent, propManager, null,
							true, true, (FtpProxyActionObj) proxy, is_test_only);

				else if (proxy instanceof HttpProxyActionObj) {
					if (ConfigUtils.isHttpContentAction(proxy)) {
						dlg = new ContentActionHttpPropDialog((Frame) parent, propManager, null,
								true, true, (HttpProxyActionObj) proxy, is_test_only);
					}
					else {
						dlg = new HttpProxyActionPropDialog((Frame) parent, propManager, null,
								true, true, (HttpProxyActionObj) proxy, is_test_only);
					}
				}
				else if (proxy instanceof SmtpProxyActionObj) {
					dlg = new SmtpProxyActionPropDialog((Frame) parent, propManager, null,
							true, true, (SmtpProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo(dlg);
				}

				else if (proxy instanceof OutgoingProxyActionObj) {
					dlg = new OutgoingProxyActionPropDialog((Frame) parent, propManager, null,
							true, true, (OutgoingProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof Pop3ProxyActionObj) {
					dlg = new Pop3ProxyActionPropDialog((Frame) parent, propManager, null,
							true, true, (Pop3ProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo(dlg);
				}
				else if (proxy instanceof TftpProxyActionObj) {
					dlg = new TftpProxyActionPropDialog((Frame) parent,
							propManager, null, true, true, (TftpProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof H323ProxyActionObj) {
					dlg = new H323ProxyActionPropDialog((Frame) parent,
							propManager, null, true, true, (H323ProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof SipProxyActionObj) {
					dlg = new SipProxyActionPropDialog((Frame) parent,
							propManager, null, true, true, (SipProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof HttpsProxyActionObj) {
					dlg = new HttpsProxyActionPropDialog((Frame) parent,
							propManager, null, true, true, (HttpsProxyActionObj) proxy, is_test_only);
				}
				else if (proxy instanceof ImapProxyActionObj) {
					dlg = new ImapProxyActionPropDialog((Frame) parent, propManager, null,
							true, true, (ImapProxyActionObj) proxy, is_test_only);
					setPolicyContextInfo((ImapProxyActionPropDialog) dlg);
				}
			}

			// Unlike edit, there is no template or view-only check before showing the dialog.
			if (dlg != null) {
				dlg.snapToOffCenter(parent);
				dlg.setVisible(true);

				// A cancelled clone keeps the source action's name, so the original entry is
				// reselected.
				if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
					ProxyActionObj obj = (ProxyActionObj) dlg.getUserObject();
					// if we get an updated object back then use its name
					if (obj != null) {
						projName = obj.getName();
					}
				}

				// reget the proxy list
				ProxyActionObj proxyEntries[] = proxyActionEntries(cloneObj
						.getService());
				UIUtils.setComboBoxEntries(cbxProxy, proxyEntries, projName, true);
				UIUtils.setEnabledEditButton(cbxProxy, btnProxyEdit);
				UIUtils.setEnabledEditButton(cbxProxy, btnProxyClone);

				guiComponentsState();

				fireContentStatus(getContentState());
			}
		}
		catch (Throwable fatal) {
			fatal.printStackTrace();
			logger.error(fatal.getMessage(), fatal);

			CommonUtils.showErrorDialog(getTopLevelAncestor(), fatal);
		}
	}

	// passes the policy name and the selected TLS mode on to the mail proxy dialogs
	private void setPolicyContextInfo(CommonPropDialog dlg) {
		// Nothing is passed unless at least one of the IMAPS, POP3S or SMTPS flags is set.
		if (showIMAPSRelatedInfo || showPOP3SRelatedInfo || showSMTPSRelatedInfo) {
			String selItem = (String) cbxTLSSupport.getSelectedItem();
			String tlsMode;
			// Any selection that is neither the disabled nor the required label maps to
			// TLS_ENABLED. This includes a null selection, since equals(null) is false.
			if (tlsSettingDisabled.equals(selItem)) {
				tlsMode = "TLS_DISABLED";
			}
			else if (tlsSettingRequired.equals(selItem)) {
				tlsMode = "TLS_REQUIRED";
			}
			else {
				tlsMode = "TLS_ENABLED";
			}
			// The policy name is passed trimmed, so leading and trailing spaces typed in the name
			// field are not sent to the dialog.
			if (dlg instanceof ImapProxyActionPropDialog) {
				((ImapProxyActionPropDialog) dlg).setPolicyContextInfo(txtName.getText().trim(),
						tlsMode);
			}
			else if (dlg instanceof Pop3ProxyActionPropDialog) {
				((Pop3ProxyActionPropDialog) dlg).setPolicyContextInfo(txtName.getText().trim(),
						tlsMode);
			}
			else if (dlg instanceof SmtpProxyActionPropDialog) {
				((SmtpProxyActionPropDialog) dlg).setPolicyContextInfo(txtName.getText().trim(),
						tlsMode);
			}
		}

	}

	void cbxProxy_itemStateChanged(ItemEvent e) {
		try {

			// JComboBox fires a DESELECTED event for the old item as well as SELECTED for the new
			// one. Only the latter is acted on.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				// fetch source combo box
				JComboBox cbo = (JComboBox) e.getSource();

				// enable its edit and clone buttons
				UIUtils.setEnabledEditButton(cbo, btnProxyEdit);
				UIUtils.setEnabledEditButton(cbo, btnProxyClone);

				// update fg color of combo
				UIUtils.setComboBoxForeground(cbo);
			}
		}
		catch (Throwable fatal) {
			// Unlike the button handlers, failures here are only printed and logged, with no error
			// dialog.
			fatal.printStackTrace();
			logger.error(fatal.getMessage(), fatal);
		}
	}

	// common handler for Traffic Mgmt related combo boxes
	void cbxTrafficMgmt_itemStateChanged(ItemEvent e, JButton j_btn_edit) {
		try {

			// Acts only on the SELECTED half of the deselect and select pair.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				// fetch source combo box
				JComboBox cbo = (JComboBox) e.getSource();

				// enable its edit button
				setEnabledTrafficMgmtEditButton(cbo, j_btn_edit);

				// update fg color of combo
				UIUtils.setComboBoxForeground(cbo);
			}
		}
		catch (Throwable fatal) {
			fatal.printStackTrace();
			logger.error(fatal.getMessage(), fatal);
		}
	}

}
