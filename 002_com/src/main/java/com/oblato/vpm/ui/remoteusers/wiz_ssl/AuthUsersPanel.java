/*
 * Builds the wizard step that shows an embedded users-and-groups table and records which entries
 * are ticked. showPanel filters the table by the portal's domain list, reloads it and re-applies
 * the selection saved last time. saveData keeps only the ticked entries, both in the
 * selectedUsersGroups field and on the wizard, so returning to the step restores the choice.
 * showPanel uses authUsersGroupsPanel, so getContentPanel must have run first.
 */
package com.oblato.vpm.ui.remoteusers.wiz_ssl;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.remoteusers.AuthUsersGroupsPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This class is used to create the "add users and groups" panel in the wizard.
 */
public class AuthUsersPanel extends SslWizardPanel {
	private static Logger logger = Logger.getLogger(AuthUsersPanel.class);

	private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_ssl.Resource";
	private static ResourceBundle res = null;
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private static String titleStr;

	private AuthUsersGroupsPanel authUsersGroupsPanel;
	/**
	 * Remembers the last saved selection so it can be restored when the user returns to this step.
	 * It starts empty.
	 */
	private ArrayList<AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry> selectedUsersGroups =
			new ArrayList<AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry>();

	/**
	 * Creates a new AuthUsersPanel object.
	 * 
	 * @param wizard the owning wizard
	 */
	public AuthUsersPanel(SslConfigWizard wizard) {
		super(wizard, titleStr);
	}

	@Override
	public JPanel getContentPanel() {
		authUsersGroupsPanel = new AuthUsersGroupsPanel(getWizard().getPropManager(), "SSLVPN-Users");
		authUsersGroupsPanel.setBorder(null);

		JPanel pnlContent = new JPanel(new GridBagLayout());
		pnlContent.setBorder(SslConfigWizard.getStepBorder());

		// A gridwidth of 0 is REMAINDER. Full weight with BOTH fill lets the table grow with the
		// panel.
		pnlContent.add(authUsersGroupsPanel, new GridBagConstraints(0, // 0-based col
				0, // 0-based row
				0, // number of cols
				1, // number of rows
				1.0, // weight-x
				1.0, // weight-y
				GridBagConstraints.WEST, // anchor
				GridBagConstraints.BOTH, // fill
				new Insets(0, 0, 0, 5), 0, 0));

		pnlContent.add(Box.createVerticalStrut(10),
				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
						new Insets(0, 0, 0, 0), 0, 0));

		return pnlContent;
	}

	@Override
	public void showPanel() {
		super.showPanel();

		// The filter is set before updateUsersGroups reloads the table, and the saved selection is
		// applied last so it lands on the reloaded rows.
		authUsersGroupsPanel.setUsersFilter(getWizard().getClonedVpnPortalObj().getDomainList());
		authUsersGroupsPanel.updateUsersGroups();
		authUsersGroupsPanel.setSelectedUsersGroups(selectedUsersGroups);
	}

	@Override
	public boolean saveData(boolean isFinishClick) {
		selectedUsersGroups = authUsersGroupsPanel.getAuthUsersGroups();

		// Keep only the selected entries
		for (int x = 0; x < selectedUsersGroups.size(); x++) {
			if (!selectedUsersGroups.get(x).isSelected()) {
				// Decrementing x after a removal re-checks the element that moved into this index.
				// For example, with [A ticked, B not, C not], removing B at 1 moves C to 1, and
				// x-- makes the loop test C next.
				selectedUsersGroups.remove(x--);
			}
		}

		getWizard().setUsersGroups(selectedUsersGroups
				.toArray(new AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry[] {}));

		return true;
	}

	private static void resourceDefaults() {
		// Title
		titleStr = "Add users and groups.";
	}

	/**
	 * Replaces the default title only when the bundle returns a value.
	 */
	private static void initLocalization() {
		try {
			String tmp;

			// Title
			tmp = LocalizeUtils.getResStr(res, "AuthUsersPanel.ui.titleStr");
			if (tmp != null) {
				titleStr = tmp;
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
