/*
 * Modal dialog that edits an appliance's management settings object in place and commits it
 * through Appliance.setMgmtSettings. Mode 0 means manage by IP and mode 1 means manage by serial
 * number. The two radio buttons share a ButtonGroup, so only one of them can be chosen. OK
 * validates and commits, while Cancel closes the dialog and leaves the settings untouched.
 */
package com.welnofen.cpm.client.appliance;

import com.welnofen.cpm.client.common.CDialog;
import com.welnofen.cpm.rmi.DApplianceMgmtSettings;
import com.oblato.util.IpHelper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Chooses how the appliance is managed: by its management IP address or by its serial number.
 */
public class MgmtSettingsDialog extends CDialog {
	public MgmtSettingsDialog(Frame owner, final Appliance app) {
		super(owner, "Change Management Setting", true);
		final DApplianceMgmtSettings s = app.getMgmtSettings();
		// A mode other than 0 or 1 selects neither button; OK then stores mode 1.
		final JRadioButton byIp = new JRadioButton("Management IP:", s.mgmtMode == 0);
		final JRadioButton bySn = new JRadioButton("Serial Number:", s.mgmtMode == 1);
		ButtonGroup g = new ButtonGroup();
		g.add(byIp);
		g.add(bySn);
		final JTextField ip = new JTextField(s.mgmtIp == null ? "" : s.mgmtIp, 20);
		final JTextField sn = new JTextField(s.mgmtSn == null ? "" : s.mgmtSn, 20);

		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		fields.add(byIp);
		fields.add(ip);
		fields.add(bySn);
		fields.add(sn);

		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			String newIp = ip.getText().trim();
			// The IP is checked only when managing by IP, so an invalid IP is still saved when the
			// serial number mode is chosen.
			if (byIp.isSelected() && !IpHelper.isValidHost(newIp)) {
				// Inside the lambda, this is the dialog, so the error box is centred on it and the
				// dialog stays open for correction.
				error(this, newIp + " is not a valid IP address.");
				return;
			}
			// Both text fields are saved whichever mode is chosen, trimmed of surrounding spaces.
			s.mgmtMode = byIp.isSelected() ? 0 : 1;
			s.mgmtIp = newIp;
			s.mgmtSn = sn.getText().trim();
			// The settings object was changed above before this call, so setMgmtSettings receives
			// the same object it already holds.
			app.setMgmtSettings(s);
			dispose();
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);

		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter triggers OK.
		getRootPane().setDefaultButton(ok);
		pack();
		snapToCenter(owner);
	}
}
