/*
 * Lets the user pick what the requested certificate is for, and stores the chosen key in the
 * wizard's shared request data when the panel is verified.
 */
package com.oblato.cpm_vclass.client.appliance.certs.wizard.panels;

import com.oblato.cpm_vclass.client.appliance.action.Resource;
import com.oblato.cpm_vclass.client.appliance.certs.wizard.CertRequestWizard;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * What the certificate is for; the purpose is sent as its key: "web", "ipsec" or "proxy".
 */
public class PurposePanel extends CertWizPanel {
	/**
	 * The combo items are added in this order, so an item's index is also its key's index here.
	 */
	private static final String[] PURPOSES = {"web", "ipsec", "proxy"};
	private JComboBox<String> cbxPurpose;

	public PurposePanel(CertRequestWizard wizard) {
		super(wizard);
	}

	@Override
	protected void init() {
		cbxPurpose = new JComboBox<String>();
		for (String p : PURPOSES)
			cbxPurpose.addItem(Resource.getString("PurposePanel.purpose." + p));
	}

	@Override
	protected JPanel getContentsPane() {
		return form("PurposePanel", Resource.getString("PurposePanel.purpose"), cbxPurpose);
	}

	@Override
	protected int getNextPanelId() {
		return CertRequestWizard.PANEL_SUBJECT_NAME;
	}

	@Override
	protected boolean verifyPanel(boolean showError) {
		// Picking the second item (index 1) stores "ipsec"; the panel never rejects a choice.
		data().purpose = PURPOSES[cbxPurpose.getSelectedIndex()];
		return true;
	}

	@Override
	protected void panelShown() {
		actionBack.setEnabled(true);
	}
}
