/*
 * Builds the window for one appliance: a front panel and a security warning panel added as named
 * panels, under File, View and Tools menus, with a renew button at the right end of the bar. Both
 * panels get this frame. Other code drives the frame through its public methods: setWarnings
 * passes warnings on to the front panel, and the license flags and showRenewLicenseButton control
 * the renew button. The hide-expired-warnings choice lives in one button model that the View menu
 * item and the popup item share.
 */
package com.oblato.cpm_vclass.client.appliance.detail;

import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.appliance.ContactInfoDialog;
import com.welnofen.cpm.client.appliance.detail.ApplianceDetailFrame;
import com.welnofen.cpm.client.common.CDialog;
import com.welnofen.cpm.util.EZLogger;
import com.oblato.cpm_vclass.client.appliance.action.ChangePasswordAction;
import com.oblato.cpm_vclass.client.appliance.action.PolicyManagerAction;
import com.oblato.cpm_vclass.client.appliance.certs.DialogImportCert;
import com.oblato.cpm_vclass.client.appliance.license.BulkLicenseImport;
import com.oblato.cpm_vclass.client.plugin.VclassClientPlugin;

import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * The window of a connected appliance: its front panel with the status tree, and its security
 * services; the menus hold the tasks on the appliance.
 */
public class VclassApplianceDetailFrame extends ApplianceDetailFrame {
	private final FrontPanel frontPanel;
	private final SecurityWarningPanel securityPanel;
	/**
	 * Its model is the one shared with the View menu's item, so checking either one checks both.
	 */
	private final JCheckBoxMenuItem hideExpiredWarningsItem = new JCheckBoxMenuItem(
			Resource.getString("VclassApplianceDetailFrame.hideExpiredWarnings"));
	private final JButton renewButton = new JButton(Resource.getString("VclassApplianceDetailFrame.renew"));
	/**
	 * Both flags are set only by setLicenseState and read back by the isRenew methods; setting
	 * them leaves the renew button as it is.
	 */
	private boolean licenseExpired;
	private boolean licenseAlmostExpired;

	public VclassApplianceDetailFrame(Appliance appl) {
		super(appl);
		frontPanel = new FrontPanel(appl, this);
		securityPanel = new SecurityWarningPanel(appl, this);
		hideExpiredWarningsItem.addActionListener(e -> frontPanel.refreshExpiredServiceWarnings(hideExpiredWarningsItem.isSelected()));
		// The button stays hidden until showRenewLicenseButton(true), and a click starts the bulk
		// feature key import.
		renewButton.setVisible(false);
		renewButton.addActionListener(e -> BulkLicenseImport.getInstance().begin());

		JMenu file = new JMenu(Resource.getString("VclassApplianceDetailFrame.file"));
		JMenuItem close = new JMenuItem(Resource.getString("VclassApplianceDetailFrame.close"));
		close.addActionListener(e -> dispose());
		file.add(close);
		JMenu view = new JMenu(Resource.getString("VclassApplianceDetailFrame.view"));
		JCheckBoxMenuItem hide = new JCheckBoxMenuItem(hideExpiredWarningsItem.getText());
		// Sharing the model keeps both items in the same selected state; each item's own listener
		// refreshes the front panel with that state.
		hide.setModel(hideExpiredWarningsItem.getModel());
		hide.addActionListener(e -> frontPanel.refreshExpiredServiceWarnings(hide.isSelected()));
		view.add(hide);
		JMenu tools = new JMenu(Resource.getString("VclassApplianceDetailFrame.tools"));
		tools.add(new PolicyManagerAction(appl, this));
		tools.add(new ChangePasswordAction(appl, this));
		JMenuItem certs = new JMenuItem(Resource.getString("VclassApplianceDetailFrame.certificates"));
		certs.addActionListener(e -> new DialogImportCert(this, appl).setVisible(true));
		tools.add(certs);
		tools.add(VclassClientPlugin.getInstance().getBulkLicenseImportAction());
		JMenuItem mgmt = new JMenuItem(Resource.getString("VclassApplianceDetailFrame.mgmtSettings"));
		// If the dialog fails to open, the error is logged and shown in an error dialog with the
		// exception text, rather than thrown out of the listener.
		mgmt.addActionListener(e -> {
			try {
				ContactInfoDialog.createInstance(appl).setVisible(true);
			} catch (Exception ex) {
				EZLogger.printStackTrace(ex);
				CDialog.error(this, ex.toString());
			}
		});
		tools.add(mgmt);
		JMenuBar bar = new JMenuBar();
		bar.add(file);
		bar.add(view);
		bar.add(tools);
		// The glue takes up the free width, so the renew button sits at the right end of the bar.
		bar.add(Box.createHorizontalGlue());
		bar.add(renewButton);
		setJMenuBar(bar);

		addPanel(Resource.getString("VclassApplianceDetailFrame.frontPanel"), frontPanel);
		addPanel(Resource.getString("VclassApplianceDetailFrame.security"), securityPanel);
		setIconImage(VclassClientPlugin.getInstance().getImage("VclassAppliance16.gif"));
		// Packing after both panels are added sizes the window to fit them before it is centred.
		pack();
		snapToCenter();
	}

	/**
	 * The menu item for the tree's popup menu; it shares its state with the View menu's item.
	 */
	public JMenuItem getHideExpiredWarningsPopupItem() {
		return hideExpiredWarningsItem;
	}

	public SecurityWarningPanel getSecurityPanel() {
		return securityPanel;
	}

	/**
	 * Shows warnings of a WarningData type in the status tree; callable from any thread.
	 */
	public void setWarnings(final Vector warnings, final int warningType) {
		// The update is queued on the Swing event thread, so frontPanel is only touched there; the
		// Vector is handed over as it is.
		SwingUtilities.invokeLater(() -> frontPanel.setWarnings(warnings, warningType));
	}

	void setLicenseState(boolean expired, boolean almostExpired) {
		licenseExpired = expired;
		licenseAlmostExpired = almostExpired;
	}

	public boolean isRenewLicenseExpired() {
		return licenseExpired;
	}

	public boolean isRenewLicenseAlmostExpired() {
		return licenseAlmostExpired;
	}

	public void showRenewLicenseButton(boolean show) {
		renewButton.setVisible(show);
		// Revalidating makes the bar lay itself out again after the button appears or disappears.
		getJMenuBar().revalidate();
	}
}
