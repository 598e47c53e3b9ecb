package com.oblato.cpm_vclass.client.appliance.action;

import com.welnofen.cpm.client.ManagerCenter;
import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.common.CDialog;
import com.welnofen.cpm.client.common.CFrame;
import com.welnofen.cpm.rmi.IWsmServerManager;
import com.welnofen.cpm.rmi.RObject;
import com.welnofen.cpm.util.EZLogger;
import com.oblato.vpm.ui.ChangePasswordsDialog;
import com.oblato.cpm_vclass.client.appliance.VclassAppliance;
import com.oblato.cpm_vclass.rmi.DAgentManagerCommand;
import com.oblato.uiutil.ManageAdminUsersDialog;
import com.oblato.util.comm.cmm.RSServer;

import java.util.ArrayList;

import javax.swing.Action;

/**
 * This Action performs password change to an appliance.
 * 
 */
public class ChangePasswordAction extends AbstractApplianceAction {
	/**
	 * The trailing "..." marks that choosing this action opens a dialog before anything is sent.
	 */
	public ChangePasswordAction(Appliance appl, CFrame parent) {
		super(Resource.getString("ChangePasswordAction.name") + "...", appl,
			parent);
	}

	/**
	 * Only the label changes here; which flow actually runs is decided again in action() from the
	 * appliance itself.
	 */
	public void toggleManageAdmins(boolean supportManageAdmins) {
		String titleStr = supportManageAdmins ?
			Resource.getString("ManageAdmins.name") :
			Resource.getString("ChangePasswordAction.name");

		putValue(Action.NAME, titleStr + "...");
	}

	/**
	 * Appliances that support RealId admins get the admin user dialog; all others get the
	 * two-password dialog.
	 */
	protected void action(Appliance appl, CFrame frame) throws Exception {
		if(((VclassAppliance)appl).supportsRealIdAdmins())
			actionManageAdmins(appl, frame);
		else
			actionChangePassword(appl, frame);
	}

	private void actionChangePassword(Appliance appl, CFrame frame)
			throws Exception {
		ChangePasswordsDialog d = new ChangePasswordsDialog(frame);
		d.setVisible(true);
		// Any nonzero return code means the dialog was not confirmed, so nothing is sent to the
		// appliance.
		if (d.getReturnCode() != 0)
			return;

		String statusPasswd = d.getStatusPasswd();
		String adminPasswd = d.getAdminPasswd();

		// Start on the actual RMI call
		Object resp = processRwRmi(
			frame,
			appl,
			Resource.getString("ChangePasswordAction.name"),
			DAgentManagerCommand.getChangeAccountPassword(appl.id.longValue(),
				statusPasswd, adminPasswd));

		// Result
		if (resp != null) {
			// A String reply carries error text, and an empty one is ignored silently; any other
			// non-null reply counts as success.
			if (resp instanceof String) {
				if(((String)resp).length() != 0)
					CDialog.error(frame, resp, Resource
						.getString("ChangePasswordAction.failed.title"));
			} else {
				// Super hack to also update the password on the management server
				// if this appliance is being managed.  Need to do this so that
				// we don't lose management of the box.
				IWsmServerManager wsmServerManager = ManagerCenter.getWsmServerManager();
				if (wsmServerManager != null) {
					// A failure here is only logged. The appliance already has the new passwords,
					// so the success message is still shown.
					if (!wsmServerManager.setNewPasswords(statusPasswd, adminPasswd))
						EZLogger.println("Error updating passwords at management server: " +
							wsmServerManager.getLastError());
				}

				CDialog.info(frame, Resource
					.getString("ChangePasswordAction.success.title"), Resource
					.getString("ChangePasswordAction.name"));
			}
		}
	}

	private void actionManageAdmins(Appliance appl, CFrame frame)
			throws Exception {
		Object resp = processRwRmi(
			frame,
			appl,
			Resource.getString("ManageAdmins.name"),
			false,
			DAgentManagerCommand.getLoginCommand(appl.id.longValue(), true));
		if (resp != null) {
			if (resp instanceof String) {
				if(((String)resp).length() != 0)
					CDialog.error(frame, resp, Resource
						.getString("ManageAdmins.failed.title"));
			} else {
				boolean isSupportGuestAdmin = ((VclassAppliance)appl).supportsGuestAdmin();
				// create Role lists
				ArrayList<String> roles = new ArrayList<String>();
				// Keeps the order of ALL_ROLES and drops only the Guest Admin role when the
				// appliance lacks it.
				for (String role : ManageAdminUsersDialog.AdminUserObj.ALL_ROLES) {
					// filter the Guest Admin role if it is not supported
					if (isSupportGuestAdmin || !ManageAdminUsersDialog.ROLE_GUEST_ADMIN.equals(role))
						roles.add(role);
				}

				// Check Unicode support
				boolean supportsUnicode = ((VclassAppliance)appl).supportsUnicode();

				// On success the login reply's data is the RSServer connection the dialog edits
				// admins through.
				ManageAdminUsersDialog d = new ManageAdminUsersDialog(
					frame,
					(RSServer)((RObject)resp).getData(),
					true,
					roles,
					supportsUnicode,
					appl.rt_version);

				// Set the server instance. Need to do this so that we can attempt
				// to set profile management to this particular appliance if this
				// appliance is being managed.
				if (ManagerCenter.getWsmServerManager() != null) {
					// Without a management server the dialog gets no server and profile management
					// is not attempted.
					d.setWSMServer(ManagerCenter.getWsmServerManager().getWsmServer());
				}

				// Centered before setVisible so it first appears in place.
				d.snapToCenter(frame);
				d.setVisible(true);
			}
		}
	}
}
