/*
 * Base of the appliance actions. actionPerformed calls the subclass's action with the stored
 * appliance and frame, and turns any exception into a logged stack trace and an error dialog
 * titled with the action name. Actions that change the appliance build a command, pass it to
 * processRwRmi, which asks for an account and sends it, and then give the reply to showResult. The
 * two share one convention: a String reply means an error or a cancel, and any other object means
 * success.
 */
package com.oblato.cpm_vclass.client.appliance.action;

import com.welnofen.cpm.client.ManagerCenter;
import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.common.CDialog;
import com.welnofen.cpm.client.common.CFrame;
import com.welnofen.cpm.client.console.Top;
import com.welnofen.cpm.util.EZLogger;
import com.oblato.cpm_vclass.rmi.DAgentManagerCommand;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * An action on an appliance. Commands that change the appliance run on a session of their own,
 * logged in with an administrator account the user is asked for.
 */
public abstract class AbstractApplianceAction extends AbstractAction {
	private final Appliance appl;
	private final CFrame parent;

	public AbstractApplianceAction(String name, Appliance appl, CFrame parent) {
		super(name);
		this.appl = appl;
		this.parent = parent;
	}

	protected abstract void action(Appliance appl, CFrame frame) throws Exception;

	public void actionPerformed(ActionEvent e) {
		try {
			action(appl, parent);
		} catch (Exception ex) {
			EZLogger.printStackTrace(ex);
			// String.valueOf keeps a null message from failing here; the dialog then shows the
			// text null.
			CDialog.error(parent, String.valueOf(ex.getMessage()), (String) getValue(NAME));
		}
	}

	protected Object processRwRmi(CFrame frame, Appliance appl, String title, DAgentManagerCommand cmd) {
		// This form always logs out after the command.
		return processRwRmi(frame, appl, title, true, cmd);
	}

	/**
	 * Asks for an administrator account and sends the command with it. Returns the command's
	 * RObject, the error text when it failed, or "" when the user cancelled. With logout false
	 * the session stays open for the command's result to use.
	 */
	protected Object processRwRmi(CFrame frame, Appliance appl, String title, boolean logout, DAgentManagerCommand cmd) {
		// The user field starts as admin; the password and domain start empty on every call.
		JTextField user = new JTextField("admin", 15);
		JPasswordField password = new JPasswordField(15);
		JTextField domain = new JTextField(15);
		JPanel p = new JPanel(new GridLayout(3, 2, 5, 5));
		p.add(new JLabel(Resource.getString("AbstractApplianceAction.user")));
		p.add(user);
		p.add(new JLabel(Resource.getString("AbstractApplianceAction.passphrase")));
		p.add(password);
		p.add(new JLabel(Resource.getString("AbstractApplianceAction.domain")));
		p.add(domain);
		if (JOptionPane.showConfirmDialog(frame, p, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return "";
		String pw = new String(password.getPassword());
		// The password goes into the command itself, as well as to sendPluginCommand below.
		cmd.setLoginPassword(pw);
		// The wait cursor is set only when there is a frame, and the finally block restores the
		// saved cursor even when the send throws.
		Cursor old = frame == null ? null : frame.getCursor();
		if (frame != null)
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			return ManagerCenter.getPluginManager().sendPluginCommand(Top.getSid(), cmd, user.getText().trim(),
					pw, domain.getText().trim(), logout);
		} catch (Exception e) {
			EZLogger.printStackTrace(e);
			// A failure becomes its message, or toString when the message is null or empty, so an
			// error is never the empty string that marks a cancel.
			return e.getMessage() == null || e.getMessage().isEmpty() ? e.toString() : e.getMessage();
		} finally {
			if (frame != null)
				frame.setCursor(old);
		}
	}

	/**
	 * Shows the outcome of a processRwRmi reply: an error text under the failure title, nothing
	 * for a cancel, else the success message. True on success.
	 */
	protected boolean showResult(CFrame frame, Object resp, String failureTitle, String successMsg) {
		// Any String counts as a failure; a non-String reply, null included, counts as success.
		if (resp instanceof String) {
			if (((String) resp).length() != 0)
				CDialog.error(frame, resp, failureTitle);
			return false;
		}
		CDialog.info(frame, successMsg, (String) getValue(NAME));
		return true;
	}
}
