/*
 * A wizard page offering a yes/no choice about a firmware update to QSWizard.CURRENT_FW_VERSION;
 * the answer selects the next page. init builds two grouped radio buttons with Yes preselected.
 * getContentsPane lays them out above a CardLayout holding a normal help-link card and an error
 * card. On each showing, panelShown tests for a catalog directory under Fbxcomm's catalog path; if
 * it is absent, it disables Yes, forces No and shows the error card. verifyPanel stores the choice
 * with wizard.setDoWfsUpgrade, and getNextPanelId reads it back.
 */
package com.oblato.qswiz.panels;

import com.oblato.migration.fbxcomm.Fbxcomm;
import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class WfsUpgradePanel extends AbstractTitleWizPanel {

    /**
     * Kept mutually exclusive by a ButtonGroup; btnYes carries the firmware version in its label.
     */
    private JRadioButton btnNo, btnYes;
    /**
     * Created in getContentsPane and switched in panelShown, so panelShown depends on
     * getContentsPane having run first.
     */
    private JPanel cards;

    /**
     * Card names; they must match between cards.add and every CardLayout.show call.
     */
    private final static String ERROR_STR = "ERROR";
    private final static String NORMAL_STR = "NORMAL";

    public WfsUpgradePanel(QSWizard wz) {
        super(wz, Resource.getString("wfsupgradepanel.title"));
    }

    @Override
    protected void init() {
        btnNo  = new JRadioButton(Resource.getStringHtml("wfsupgradepanel.no"));
        btnYes = new JRadioButton(Resource.getStringHtml("wfsupgradepanel.update", QSWizard.CURRENT_FW_VERSION));
        // Grouping makes selecting one button deselect the other.
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(btnNo); radioGroup.add(btnYes);

        // Yes is the default; panelShown replaces it with No when the catalog directory is
        // missing.
        btnYes.setSelected(true);
    }

    @Override
    protected JPanel getContentsPane() {
        // Normal card. A weighted strut in row 0 takes the spare height and pushes the help link
        // in row 1 to the bottom.
        JPanel normalPane = new JPanel(new GridBagLayout());
        normalPane.add(Box.createVerticalStrut(1), new GridBagConstraints( 0, 0, 1, 1, 0,1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets( 0, 0, 0, 0), 0, 0));
        // gridwidth 0 equals GridBagConstraints.REMAINDER, so the link spans the rest of the row.
        normalPane.add(new CHyperLinkPanel(
                new String[]{
                        Resource.getString("wfsupgradepanel.link.learn.1"),
                        Resource.getString("common.period")
                },
                new String[] { Resource.getString("wfsupgradepanel.link.learn.2") },
                new int[] { HelpMap.HELP_ID_FIRMWARE_VERSION }
        ), new GridBagConstraints( 0, 1, 0, 1, 1.0,0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 0, 0, 0), 0, 0));

        JPanel errorPane = new JPanel(new GridBagLayout());
        normalPane.add(Box.createVerticalStrut(1), new GridBagConstraints( 0, 0, 1, 1, 0,1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets( 0, 0, 0, 0), 0, 0));
        // Error card: the error message is built with the firmware version and sits above the same
        // help link, which is in row 2.
        errorPane.add(new CErrorPanel(Resource.getString("wfsupgradepanel.error", QSWizard.CURRENT_FW_VERSION)), new GridBagConstraints( 0, 1, 0, 1, 1.0,0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 0, 0, 0), 0, 0));
        errorPane.add(new CHyperLinkPanel(
                new String[]{
                        Resource.getString("wfsupgradepanel.link.learn.1"),
                        Resource.getString("common.period")
                },
                new String[] { Resource.getString("wfsupgradepanel.link.learn.2") },
                new int[] { HelpMap.HELP_ID_FIRMWARE_VERSION }
        ), new GridBagConstraints( 0, 2, 0, 1, 1.0,0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 0, 0, 0), 0, 0));

        // CardLayout shows the first card added, here the normal card, until panelShown switches
        // it.
        cards = new JPanel(new CardLayout());
        cards.add(normalPane, NORMAL_STR);
        cards.add(errorPane, ERROR_STR);

        JPanel padder1 = new JPanel();
        JPanel mainPane = new JPanel(new GridBagLayout());
        mainPane.add(new CTextArea(Resource.getString("wfsupgradepanel.descr"), this),
                new GridBagConstraints( 0, 0, 0, 1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        mainPane.add(btnNo, new GridBagConstraints( 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
        mainPane.add(btnYes, new GridBagConstraints( 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));

        // padder1 is an empty panel in row 3 with 15-pixel left and 30-pixel right insets, spacing
        // the radio buttons from what follows.
        mainPane.add(padder1, new GridBagConstraints( 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 30), 0, 0));

        // This strut in row 4 is the only component in mainPane with a vertical weight, so extra
        // height collects here and the cards sit at the bottom.
        mainPane.add(Box.createVerticalStrut(5), new GridBagConstraints( 0, 4, 1, 1, 0,1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets( 0, 0, 0, 0), 0, 0));
        mainPane.add(cards, new GridBagConstraints( 0, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0), 0, 0));
        return mainPane;
    }

    @Override
    protected void panelShown() {
        // check to see whether the firmware catalog is present
        String catalogDir = Fbxcomm.get_catalog_path() + File.separator + DeployPanel.FIREWARE_DIR + File.separator + "catalog";
        // The path is catalog path + separator + DeployPanel.FIREWARE_DIR + separator + "catalog".
        // Only existence is tested, so a plain file at that path also passes.
        File dir = new File(catalogDir);
        if (dir.exists()) {
			// Re-enabling is needed because an earlier showing may have disabled Yes; the current
			// selection is left unchanged.
			btnYes.setEnabled(true);
            ((CardLayout)cards.getLayout()).show(cards, NORMAL_STR);
        } else {
			btnYes.setEnabled(false);
            // Forcing No stops a disabled Yes from staying selected, so verifyPanel records no
            // upgrade.
            btnNo.setSelected(true);
            ((CardLayout)cards.getLayout()).show(cards, ERROR_STR);
        }

    }

    @Override
    protected boolean verifyPanel(boolean isFinishing) {
        // Always succeeds; the stored flag is what getNextPanelId reads.
        wizard.setDoWfsUpgrade(btnYes.isSelected());
        return true;
    }

    @Override
    protected int getNextPanelId() {
        // Reads the flag stored by verifyPanel: Yes leads to 25, No leads to 43.
        return wizard.getDoWfsUpgrade() ? 25 : 43;
    }

}
