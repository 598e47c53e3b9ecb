/*
 * Asks the appliance for the diagnostics report of one named gateway and shows the text in a
 * read-only monospaced area. The request runs on a background thread. Its report, or a failure
 * message, is then placed in the area on the Swing event thread. A run starts from the constructor
 * and again each time the Run button is pressed.
 */
package com.oblato.cpm_vclass.client.appliance.detail.lv;

import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.common.CDialog;
import com.welnofen.cpm.client.common.CFrame;
import com.welnofen.cpm.util.EZLogger;
import com.oblato.cpm_vclass.client.appliance.detail.Resource;
import com.oblato.cpm_vclass.rmi.AgentCommandUtil;
import com.oblato.cpm_vclass.rmi.DAgentManagerCommand;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Runs the VPN diagnostics report of one BOVPN gateway on the appliance and shows it.
 */
public class TaskDialog extends CDialog {
	private final Appliance appl;
	private final String gatewayName;
	private final JTextArea report = new JTextArea(25, 80);
	private final JButton runButton = new JButton(Resource.getString("TaskDialog.run"));

	public TaskDialog(CFrame parent, boolean modal, Appliance appl, String gatewayName) {
		super(parent, Resource.getString("TaskDialog.title", gatewayName), modal);
		this.appl = appl;
		this.gatewayName = gatewayName;
		report.setEditable(false);
		report.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		runButton.addActionListener(e -> run());
		JButton close = new JButton(Resource.getString("TaskDialog.close"));
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(runButton);
		buttons.add(close);
		getContentPane().add(new JScrollPane(report), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		snapToCenter(parent);
		// The first request is started as soon as the dialog is built, so the caller gets a dialog
		// whose report is already being fetched.
		run();
	}

	private void run() {
		// The button stays disabled until the reply or the failure has been shown, so this dialog
		// has at most one request running at a time.
		runButton.setEnabled(false);
		report.setText(Resource.getString("TaskDialog.running"));
		new Thread(() -> {
			String text;
			try {
				WgXmlRpcResponse r = (WgXmlRpcResponse) AgentCommandUtil.sendCommand(appl,
						DAgentManagerCommand.getActionCommand(appl.id, "/bovpn/diagnostics",
								DAgentManagerCommand.params("gateway", gatewayName))).getData();
				text = r.getString("/bovpn/diagnostics/report");
			} catch (Exception e) {
				EZLogger.printStackTrace(e);
				// Any failure, whether in sending or in reading the reply, becomes the failure
				// text with the exception message; a null message shows as "null".
				text = Resource.getString("TaskDialog.failed", String.valueOf(e.getMessage()));
			}
			final String t = text;
			SwingUtilities.invokeLater(() -> {
				report.setText(t);
				// Moving the caret to 0 scrolls the area back to the top of a long report.
				report.setCaretPosition(0);
				runButton.setEnabled(true);
			});
		}, "vpn diagnostics").start();
	}
}
