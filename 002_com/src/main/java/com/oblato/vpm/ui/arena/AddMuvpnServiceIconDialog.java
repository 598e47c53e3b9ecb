/*
 * Supplies the addServiceIcon step of its AddServiceIconDialog parent by opening a
 * MuvpnServiceIconPropDialog for the chosen service and the stored group name. It returns the
 * PolicyObjUI that dialog produced, or null.
 */
package com.oblato.vpm.ui.arena;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.remoteusers.MuvpnServiceIconPropDialog;
import com.oblato.vpm.ui.svcicon.AddServiceIconDialog;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Frame;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

// Adds a service icon through the Mobile VPN service icon property dialog.
class AddMuvpnServiceIconDialog extends AddServiceIconDialog {

	static Logger logger = Logger.getLogger(AddMuvpnServiceIconDialog.class);

	private IPropertyManager propManager;
	/**
	 * Group name handed to every property dialog this dialog opens.
	 */
	private String groupName;

	public AddMuvpnServiceIconDialog(java.awt.Frame parent, IPropertyManager propMgr, String inGroupName, boolean isModal) {
		super(parent, propMgr, isModal);
		propManager = propMgr;
		groupName = inGroupName;
	}

	/**
	 * Returns null when the property dialog ends with any code other than OK, when it yields no
	 * user object, or when any Throwable is raised, which is printed and logged.
	 */
	protected PolicyObjUI addServiceIcon(ServiceObj service) {
		try {
			UtilDialog dlg = new MuvpnServiceIconPropDialog(this, propManager, service.getName(), groupName, true);
			dlg.snapToOffCenter(this);
			dlg.setVisible(true);
			if (dlg.getReturnCode() != JOptionPane.OK_OPTION)
				return null;
			PolicyObjUI pObj = (PolicyObjUI) dlg.getUserObject();
			if (pObj == null)
				return null;
			return pObj;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return null;
	}
}
