/*
 * A modal dialog in which the text area holds the certificate text, typed or loaded from a file,
 * and the purpose box picks one of the PURPOSES keys sent with it. Import is an
 * AbstractApplianceAction, so it goes through the same account prompt and result dialogs as the
 * other actions, and it closes the dialog only on success. The request button opens the
 * certificate request wizard, passing this dialog as its last argument.
 */
package com.oblato.cpm_vclass.client.appliance.certs;

import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.common.CDialog;
import com.welnofen.cpm.client.common.CFrame;
import com.oblato.cpm_vclass.client.appliance.action.AbstractApplianceAction;
import com.oblato.cpm_vclass.client.appliance.action.Resource;
import com.oblato.cpm_vclass.client.appliance.certs.wizard.CertRequestWizard;
import com.oblato.cpm_vclass.rmi.DAgentManagerCommand;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Imports a certificate to the appliance, pasted or loaded from a PEM file; a signing request
 * for it can first be made with the certificate request wizard.
 */
public class DialogImportCert extends CDialog {
	/**
	 * The combo box lists these in the same order, and import maps the selected index back into
	 * this array, so the order of the two must match.
	 */
	private static final String[] PURPOSES = {"web", "ipsec", "proxy", "ca"};
	private final JTextArea txtCert = new JTextArea(15, 64);
	private final JComboBox<String> cbxPurpose = new JComboBox<String>();

	public DialogImportCert(final CFrame parent, final Appliance appl) {
		super(parent, Resource.getString("DialogImportCert.title"), true);
		txtCert.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 11));
		for (String p : PURPOSES)
			cbxPurpose.addItem(Resource.getString("PurposePanel.purpose." + p));

		JButton load = new JButton(Resource.getString("DialogImportCert.load"));
		load.addActionListener(e -> {
			JFileChooser fc = new JFileChooser();
			if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
				return;
			try {
				// The file is read as UTF-8 and replaces the whole text; a read error keeps the
				// old text and shows the message.
				txtCert.setText(new String(Files.readAllBytes(fc.getSelectedFile().toPath()), StandardCharsets.UTF_8));
			} catch (Exception ex) {
				error(this, ex.getMessage(), getTitle());
			}
		});
		JButton request = new JButton(Resource.getString("DialogCertRequest.create.cert.req") + "...");
		request.addActionListener(e -> new CertRequestWizard(parent, appl, null, this));
		JButton importButton = new JButton(new AbstractApplianceAction(Resource.getString("DialogImportCert.import"), appl, parent) {
			protected void action(Appliance a, CFrame frame) {
				// Blank text ends the action with no message and no account prompt.
				if (txtCert.getText().trim().isEmpty())
					return;
				// getTitle here is the dialog's, since AbstractAction has none, so the account
				// prompt carries the dialog title; the text is sent untrimmed.
				Object resp = processRwRmi(frame, a, getTitle(), DAgentManagerCommand.getImportCertificateCommand(a.id,
						txtCert.getText(), PURPOSES[cbxPurpose.getSelectedIndex()]));
				if (showResult(frame, resp, Resource.getString("DialogImportCert.failed"),
						Resource.getString("DialogImportCert.success")))
					dispose();
			}
		});
		JButton close = new JButton(Resource.getString("DialogImportCert.close"));
		close.addActionListener(e -> dispose());

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel(Resource.getString("PurposePanel.purpose")));
		top.add(cbxPurpose);
		top.add(load);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(request);
		buttons.add(importButton);
		buttons.add(close);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(txtCert), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		snapToCenter(parent);
	}
}
