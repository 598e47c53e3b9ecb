/*
 * Edits the login account kept in the appliance's management settings. The fields start from the
 * current settings, and Update writes them back into the same settings object, then passes it to
 * setMgmtSettings. Nothing is stored until Update is pressed.
 */
package com.oblato.cpm_vclass.client.appliance;

import com.oblato.cpm_vclass.client.appliance.action.Resource;
import com.oblato.cpm_vclass.rmi.DVclassApplianceMgmtSettings;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The account the client logs in to the appliance with, in the management settings window.
 */
public class VclassMgmtSettingsPanel extends JPanel {
	public VclassMgmtSettingsPanel(final VclassAppliance app, final JFrame parent) {
		final DVclassApplianceMgmtSettings s = (DVclassApplianceMgmtSettings) app.getMgmtSettings();
		// Null values show as empty fields, so pressing Update stores empty strings where there
		// were nulls.
		final JTextField user = new JTextField(s.userId == null ? "" : s.userId, 15);
		final JPasswordField password = new JPasswordField(s.rsPassword == null ? "" : s.rsPassword, 15);
		final JTextField domain = new JTextField(s.domain == null ? "" : s.domain, 15);
		JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
		fields.add(new JLabel(Resource.getString("AbstractApplianceAction.user")));
		fields.add(user);
		fields.add(new JLabel(Resource.getString("AbstractApplianceAction.passphrase")));
		fields.add(password);
		fields.add(new JLabel(Resource.getString("AbstractApplianceAction.domain")));
		fields.add(domain);
		JButton update = new JButton(Resource.getString("VclassMgmtSettingsPanel.update"));
		update.addActionListener(e -> {
			// User and domain are trimmed; the password is kept exactly as typed.
			s.userId = user.getText().trim();
			s.rsPassword = new String(password.getPassword());
			s.domain = domain.getText().trim();
			// The object was already changed in place, so other holders of it see the new values
			// whatever setMgmtSettings then does.
			app.setMgmtSettings(s);
		});
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setBorder(BorderFactory.createTitledBorder(Resource.getString("VclassMgmtSettingsPanel.title")));
		add(fields);
		add(update);
	}
}
