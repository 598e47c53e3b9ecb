/*
 * Shows the wizard's shared request area, made read-only here, with a button that copies its whole
 * text to the system clipboard. Once the page is shown, it tells the wizard that a request was
 * made, turns Back off and renames Next.
 */
package com.oblato.cpm_vclass.client.appliance.certs.wizard.panels;

import com.oblato.cpm_vclass.client.appliance.action.Resource;
import com.oblato.cpm_vclass.client.appliance.certs.wizard.CertRequestWizard;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the request the appliance made, to be copied to a certificate authority.
 */
public class CertRequestPanel extends CertWizPanel {
	private JButton btnCopy;

	public CertRequestPanel(CertRequestWizard wizard) {
		super(wizard);
	}

	@Override
	protected void init() {
		// This is the same area AlgoKeyPanel generates into, so the page shows what the wizard
		// wrote there.
		final JTextArea area = ((CertRequestWizard) wizard).getCertRequestArea();
		area.setEditable(false);
		area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 11));
		btnCopy = new JButton(Resource.getString("CertRequestPanel.copy"));
		btnCopy.addActionListener(e -> Toolkit.getDefaultToolkit().getSystemClipboard()
				.setContents(new StringSelection(area.getText()), null));
	}

	@Override
	protected JPanel getContentsPane() {
		// With null labels, the scroll pane and the button each take a whole row, and both share
		// the extra height with the filler row.
		return form("CertRequestPanel", null, new JScrollPane(((CertRequestWizard) wizard).getCertRequestArea()),
				null, btnCopy);
	}

	@Override
	protected int getNextPanelId() {
		return CertRequestWizard.PANEL_FINISHED;
	}

	@Override
	protected boolean verifyPanel(boolean showError) {
		return true;
	}

	@Override
	protected void panelShown() {
		((CertRequestWizard) wizard).setCsrRequested(true);
		actionBack.setEnabled(false);
		actionNext.putValue(javax.swing.Action.NAME, Resource.getString("CertRequestPanel.next"));
	}
}
