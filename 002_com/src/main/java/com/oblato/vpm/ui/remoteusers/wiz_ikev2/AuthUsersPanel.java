/*
 * Wizard step that shows the users-and-groups table of IKEv2AuthenticationPanel. getContentPanel
 * must run first, since it creates ikevAuthPanel. Each showPanel then reloads users and groups for
 * the auth domain names held by the wizard, which AuthServersPanel.saveData fills, and ticks again
 * what was chosen on the last save. saveData keeps only the ticked entries, holds them for the
 * next showPanel and passes them to the wizard.
 */
package com.oblato.vpm.ui.remoteusers.wiz_ikev2;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.remoteusers.AuthUsersGroupsPanel;
import com.oblato.vpm.ui.remoteusers.IKEv2AuthenticationPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class AuthUsersPanel extends IKEv2WizardPanel {
    private static Logger logger = Logger.getLogger(AuthUsersPanel.class);
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_ikev2.Resource";
    private static ResourceBundle res = null;

    private static String titleStr;

    private IKEv2AuthenticationPanel ikevAuthPanel;
    /**
     * Carries the choice across visits to this step; it is empty until the first saveData.
     */
    private ArrayList<AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry> selectedUsersGroups = new ArrayList<>();

    public AuthUsersPanel(IKEv2ConfigWizard wiz) {

        super(wiz, titleStr);
    }

    @Override
    public JPanel getContentPanel() {
        ikevAuthPanel = new IKEv2AuthenticationPanel(getWizard().getPropManager());

        JPanel authUsersPanel = ikevAuthPanel.getAuthUsersPanel();
        authUsersPanel.setBorder(null);

        JPanel contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setBorder(IKEv2ConfigWizard.getStepBorder());
        int row = 0;
        int col = 0;
        contentPanel.add(authUsersPanel,
            new GridBagConstraints(col, row, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        contentPanel.add(Box.createVerticalStrut(10),
            new GridBagConstraints(col, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        return contentPanel;
    }

    @Override
    public void showPanel() {
        super.showPanel();
        // The list is refreshed for the current domains before the old selection is applied, so
        // that the selection lands on the refreshed entries.
        ikevAuthPanel.updateUsersGroups(getWizard().getAuthDomainNames());
        ikevAuthPanel.setSelectedUsersGroups(selectedUsersGroups);
    }

    @Override
    public boolean saveData(boolean isClosing) {
        selectedUsersGroups = ikevAuthPanel.getAuthUsersGroups();
        // Stepping i back after each removal re-checks the entry that moved into the gap; for
        // example [a ticked, b, c, d ticked] becomes [a, d].
        for (int i = 0; i < selectedUsersGroups.size(); i++) {
            if (!selectedUsersGroups.get(i).isSelected()) {
                selectedUsersGroups.remove(i--);
            }
        }
        // The wizard receives an array of only the ticked entries, and the step never blocks
        // moving on because it always returns true.
        getWizard().setUsersGroups(selectedUsersGroups.toArray(new AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry[0]));
        return true;
    }

    /**
     * English fallback for the title, used when the bundle has no value for it.
     */
    private static void resourceDefaults() {
        titleStr = "Add users and groups.";
    }

    private static void initLocalization() {
        try {
            String tmpString = LocalizeUtils.getResStr(res,"AuthUsersPanel.ui.titleStr");
            if (tmpString != null) {
                titleStr = tmpString;
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    static {
        try {
            // The default is set before the bundle is loaded, so titleStr has a value even if
            // loading fails.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
}
