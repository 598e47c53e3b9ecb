/*
 * Last page of the certificate request wizard: it accepts any state, renames Next to the finish
 * text, and on Next opens the wizard's import dialog before the base class moves on.
 */
package com.oblato.cpm_vclass.client.appliance.certs.wizard.panels;

import com.oblato.cpm_vclass.client.appliance.action.Resource;
import com.oblato.cpm_vclass.client.appliance.certs.wizard.CertRequestWizard;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * The end: Finish goes back to the import dialog, where the signed certificate is imported, and
 * closes the wizard.
 */
public class FinishedPanel extends CertWizPanel {
	public FinishedPanel(CertRequestWizard wizard) {
		super(wizard);
	}

	@Override
	protected JPanel getContentsPane() {
		return form("FinishedPanel");
	}

	@Override
	protected int getNextPanelId() {
		return CertRequestWizard.NUM_PANELS;
	}

	@Override
	protected boolean verifyPanel(boolean showError) {
		return true;
	}

	@Override
	protected void doNext() {
		((CertRequestWizard) wizard).showImportDialog();
		// The dialog is opened first; the base class's step runs only after showImportDialog
		// returns.
		super.doNext();
	}

	@Override
	protected void panelShown() {
		actionBack.setEnabled(true);
		actionCancel.setEnabled(false);
		actionNext.putValue(Action.NAME, Resource.getString("CertRequestWizard.finish"));
	}
}
