/*
 * First page of the certificate request wizard: it shows only its form, always passes
 * verification, and leads to the purpose panel.
 */
package com.oblato.cpm_vclass.client.appliance.certs.wizard.panels;

import com.oblato.cpm_vclass.client.appliance.certs.wizard.CertRequestWizard;

import javax.swing.JPanel;

public class WelcomePanel extends CertWizPanel {
	public WelcomePanel(CertRequestWizard wizard) {
		super(wizard);
	}

	@Override
	protected JPanel getContentsPane() {
		return form("WelcomePanel");
	}

	@Override
	protected int getNextPanelId() {
		return CertRequestWizard.PANEL_PURPOSE_NAME;
	}

	@Override
	protected boolean verifyPanel(boolean showError) {
		return true;
	}

	@Override
	protected void panelShown() {
		// Back is off on this page; the later panels turn it back on in their own panelShown.
		actionBack.setEnabled(false);
	}
}
