/*
 * Shows a wizard end page saying a certificate request was cancelled or failed, with a fixed
 * heading and a reason line. init creates the reason label that getContentsPane places, so init
 * must run first. panelShown picks the reason text from the wizard's error code and uses the
 * heading built in getContentsPane.
 */
package com.oblato.cpm_vclass.client.appliance.certs.wizard.panels;

import com.oblato.cpm_vclass.client.appliance.action.Resource;
import com.oblato.cpm_vclass.client.appliance.certs.wizard.CertRequestWizard;
import com.oblato.util.wizard.common.JLabelAA;
import com.oblato.util.wizard.panels.AbstractImageWizPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CancelErrorPanel extends AbstractImageWizPanel {

	private JLabel lblReason;
	private JLabel lblCancel;

	public CancelErrorPanel(CertRequestWizard wizard) {
		super(wizard);
	}

	@Override
	protected void init() {
		lblReason = new JLabel();
	}

	@Override
	protected JPanel getContentsPane() {
		JPanel mainPane = new JPanel(new GridBagLayout());
		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 5));

		// Created here rather than in init, so panelShown depends on getContentsPane having run.
		lblCancel = new JLabelAA(Resource.getString("CancelErrorPanel.label"));
		lblCancel
				.setIcon(CertRequestWizard.getCommonImageIcon("Error.png"));

		// here starts a column
		mainPane.add(lblCancel, new GridBagConstraints(0, 0, 0, 1, 1, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 15, 0), 0, 0));
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so each label spans the rest of its
		// row.
		mainPane.add(lblReason, new GridBagConstraints(0, 1, 0, 1, 1, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 0, 0), 0, 0));

		// the rest of the column
		mainPane.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 6,
				1, 1, 0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		return mainPane;
	}

	@Override
	protected int getPreviousPanelId() {
		// Back goes to whichever panel the wizard reports, not a fixed id.
		return wizard.getPreviousPanelId();
	}

	@Override
	protected int getNextPanelId() {
		return 8;
	}

	@Override
	protected boolean verifyPanel(boolean showError) {
		return true;
	}

	@Override
	protected void panelShown() {
		this.actionBack.setEnabled(true);
		this.actionNext.putValue(Action.NAME, Resource
				.getString("CertRequestWizard.finish"));
		// Finish is labelled but disabled, so this page cannot complete the wizard.
		this.actionNext.setEnabled(false);

		switch (((CertRequestWizard) wizard).getErrorCode()) {
		// Code 0 shows the back-out text and focuses the heading; every other code shows the
		// generic error text.
		case 0: {
			lblReason.setText(Resource.getString("CancelErrorPanel.label.bck"));
			lblCancel.requestFocus();
		}
			break;

		default: {
			lblReason.setText(Resource
					.getString("CancelErrorPanel.label.error"));
		}
			break;

		}
	}
}
