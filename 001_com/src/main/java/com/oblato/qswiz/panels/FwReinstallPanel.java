/*
 * Lets the user choose whether to apply the firmware image for the selected device, adapting the
 * wording and the default choice to whether the device's version is current, unknown or older.
 * init creates the radio buttons, the title and the firmware error panel. getContentsPane arranges
 * them above a CardLayout that swaps between a normal info card and two error cards. panelShown
 * picks the fw or edge branch from the selected device and fills everything in, also setting
 * upgradeRequired. getNextPanelId combines upgradeRequired with the choice that verifyPanel stores
 * in the wizard to pick the next panel id.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FwReinstallPanel extends AbstractTitleWizPanel {
    private JRadioButton btnYes;
    private JRadioButton btnNo;
    private CTextArea txtTitle;
    private CInfoPanel infoText;
    
    private CErrorPanel fwErrorPanel;
    private JPanel cards;

    /**
     * Decides whether declining sends the wizard to the error path. panelShownFw and
     * panelShownEdge set it on every display, and getNextPanelId reads it only on the non-edge
     * path.
     */
    private boolean upgradeRequired = true;

    /**
     * Card names for the cards panel; each show() call must use the same string that
     * getContentsPane passed to cards.add.
     */
    private static final String FW_ERROR_STR = "FW_ERROR";
    private static final String EDGE_ERROR_STR = "EDGE_ERROR";
    private static final String NORMAL_STR = "NORMAL";

    public FwReinstallPanel(QSWizard wiz) {
        super(wiz, Resource.getString("fwreinstallpanel.title"));
    }

    /**
     * Builds the components whose text panelShown rewrites, so it must run before getContentsPane
     * places them. The labels set here use QSWizard.CURRENT_FW_VERSION and are replaced with
     * per-device text when the panel is shown.
     */
    protected void init() {
        btnNo = new JRadioButton(Resource.getStringHtml("fwreinstallpanel.no"));
        btnYes = new JRadioButton(Resource.getStringHtml("fwreinstallpanel.fw.update", QSWizard.CURRENT_FW_VERSION));

        fwErrorPanel = new CErrorPanel(Resource.getString("fwreinstallpanel.error.fw", QSWizard.CURRENT_FW_VERSION));

        ButtonGroup group = new ButtonGroup();
        group.add(btnNo);
        group.add(btnYes);
        // Yes is the default choice; panelShownFw and panelShownEdge may move the selection to No
        // depending on the device state.
        btnYes.setSelected(true);
        btnYes.requestFocusInWindow();
        txtTitle = new CTextArea(Resource.getString("fwreinstallpanel.descr"), this);
    }
    protected JPanel getContentsPane() {
        // infoText is created here rather than in init, so the setText call in panelShownFw
        // depends on this method having run.
        infoText = new CInfoPanel(Resource.getString("fwreinstallpanel.info"));

        JPanel paneContentsNormal = new JPanel(new GridBagLayout());

        // In each card the top strut has weighty 1.0 and takes the spare height, so the info or
        // error text and the link sit at the bottom of the card.
        paneContentsNormal.add(Box.createVerticalStrut(1), new GridBagConstraints(0, 0,  // x,y
        1, 1,                 // cols,rows
        0.0, 1.0,     // weightx, weighty
        GridBagConstraints.WEST,            // anchor
        GridBagConstraints.VERTICAL,        // fill
        new Insets(0, 0, 0, 0),        // insets
        0, 0));                     // padx, pady

        paneContentsNormal.add(
                infoText,
                new GridBagConstraints(0, 1,  // x,y
                0, 1,                 // cols,rows
                0.0, 0.0,     // weightx, weighty
                GridBagConstraints.WEST,            // anchor
                GridBagConstraints.HORIZONTAL,      // fill
                new Insets(0, 0, 0, 0),        // insets
                0, 0));                     // padx, pady

        paneContentsNormal.add(
                new CHyperLinkPanel(new String[] {
                        Resource.getString("fwreinstallpanel.link.learn.1"), 
                        Resource.getString("common.period") }, 
                        new String[] { 
                        Resource.getString("fwreinstallpanel.link.learn.2")}, 
                        new int[] { HelpMap.HELP_ID_FIRMWARE_VERSION }),
                new GridBagConstraints(0, 2,  // x,y
                0, 1,                 // cols,rows
                1.0, 0.0,     // weightx, weighty
                GridBagConstraints.SOUTHWEST,       // anchor
                GridBagConstraints.HORIZONTAL,      // fill
                new Insets(5, 0, 0, 0),        // insets
                0, 0));                     // padx, pady

        JPanel paneContentsFwError = new JPanel(new GridBagLayout());

        paneContentsFwError.add(Box.createVerticalStrut(1), new GridBagConstraints(0, 0,  // x,y
        1, 1,                 // cols,rows
        0.0, 1.0,     // weightx, weighty
        GridBagConstraints.WEST,            // anchor
        GridBagConstraints.VERTICAL,        // fill
        new Insets(0, 0, 0, 0),        // insets
        0, 0));                     // padx, pady

        paneContentsFwError.add(
                fwErrorPanel,
                new GridBagConstraints(0, 1,  // x,y
                0, 1,                 // cols,rows
                1.0, 0.0,     // weightx, weighty
                GridBagConstraints.SOUTHWEST,       // anchor
                GridBagConstraints.HORIZONTAL,      // fill
                new Insets(5, 0, 0, 0),        // insets
                0, 0));                     // padx, pady

        // Each card gets its own CHyperLinkPanel because a Swing component can belong to only one
        // container; reusing one instance would pull it out of the earlier card.
        paneContentsFwError.add(
                new CHyperLinkPanel(new String[] {
                        Resource.getString("fwreinstallpanel.link.learn.1"), 
                        Resource.getString("common.period") }, 
                        new String[] { 
                        Resource.getString("fwreinstallpanel.link.learn.2")}, 
                        new int[] { HelpMap.HELP_ID_FIRMWARE_VERSION }),
                new GridBagConstraints(0, 2,  // x,y
                0, 1,                 // cols,rows
                1.0, 0.0,     // weightx, weighty
                GridBagConstraints.SOUTHWEST,       // anchor
                GridBagConstraints.HORIZONTAL,      // fill
                new Insets(5, 0, 0, 0),        // insets
                0, 0));                     // padx, pady

        JPanel paneContentsEdgeError = new JPanel(new GridBagLayout());

        paneContentsEdgeError.add(Box.createVerticalStrut(1), new GridBagConstraints(0, 0,  // x,y
        1, 1,                 // cols,rows
        0.0, 1.0,     // weightx, weighty
        GridBagConstraints.WEST,            // anchor
        GridBagConstraints.VERTICAL,        // fill
        new Insets(0, 0, 0, 0),        // insets
        0, 0));                     // padx, pady

        // Unlike fwErrorPanel, this error text is fixed at QSWizard.CURRENT_EDGE_VERSION and is
        // not refreshed in panelShownEdge.
        paneContentsEdgeError.add(
                new CErrorPanel(Resource.getString("fwreinstallpanel.error.edge", QSWizard.CURRENT_EDGE_VERSION)),
                new GridBagConstraints(0, 1,  // x,y
                0, 1,                 // cols,rows
                1.0, 0.0,     // weightx, weighty
                GridBagConstraints.SOUTHWEST,       // anchor
                GridBagConstraints.HORIZONTAL,      // fill
                new Insets(5, 0, 0, 0),        // insets
                0, 0));                     // padx, pady

        paneContentsEdgeError.add(
                new CHyperLinkPanel(new String[] {
                        Resource.getString("fwreinstallpanel.link.learn.1"), 
                        Resource.getString("common.period") }, 
                        new String[] { 
                        Resource.getString("fwreinstallpanel.link.learn.2")}, 
                        new int[] { HelpMap.HELP_ID_FIRMWARE_VERSION }),
                new GridBagConstraints(0, 2,  // x,y
                0, 1,                 // cols,rows
                1.0, 0.0,     // weightx, weighty
                GridBagConstraints.SOUTHWEST,       // anchor
                GridBagConstraints.HORIZONTAL,      // fill
                new Insets(5, 0, 0, 0),        // insets
                0, 0));                     // padx, pady

        // CardLayout shows one card at a time; NORMAL_STR is added first, so it stays visible
        // until panelShownFw or panelShownEdge switches cards.
        cards = new JPanel(new CardLayout());
        cards.add(paneContentsNormal, NORMAL_STR);
        cards.add(paneContentsFwError, FW_ERROR_STR);
        cards.add(paneContentsEdgeError, EDGE_ERROR_STR);

        JPanel paneContents = new JPanel(new GridBagLayout());

        paneContents.add(txtTitle, new GridBagConstraints(0, 0, // x,y
        0, 1, // cols,rows
                1.0, 0.0, // weightx, weighty
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.HORIZONTAL, // fill
                new Insets(0, 0, 10, 0), // insets
                0, 0)); // padx, pady

        paneContents.add(btnNo, new GridBagConstraints(0, 1, // x,y
        0, 1, // cols,rows
                0.0, 0.0, // weightx, weighty
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.HORIZONTAL, // fill
                new Insets(0, 10, 0, 0), // insets
                0, 0)); // padx, pady

        paneContents.add(btnYes, new GridBagConstraints(0, 2, // x,y
        0, 1, // cols,rows
                0.0, 0.0, // weightx, weighty
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.HORIZONTAL, // fill
                new Insets(0, 10, 0, 0), // insets
                0, 0)); // padx, pady

        // Only this strut has weighty 1.0 in the outer pane, so extra height opens between the
        // buttons and the cards row at the bottom.
        paneContents.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 3, // x,y
        1, 1, // cols,rows
                0.0, 1.0, // weightx, weighty
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.VERTICAL, // fill
                new Insets(0, 0, 0, 0), // insets
                0, 0)); // padx, pady

        paneContents.add(cards, new GridBagConstraints(0, 4, // x,y
        0, 1, // cols,rows
                1.0, 0.0, // weightx, weighty
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.HORIZONTAL, // fill
                new Insets(0, 0, 0, 0), // insets
                0, 0)); // padx, pady

        return paneContents;
    }
    protected void panelShown() {
        // isEdgeSysB is tested first, so a device for which both checks hold takes the edge
        // branch. If neither holds, only a log line is written, and the components keep whatever
        // state they had from the previous display.
        if (QSWizard.isEdgeSysB(wizard.getSelectedFb())) {
            panelShownEdge();
        }
        else if (QSWizard.isSysBFw(wizard.getSelectedFb())) {
            panelShownFw();
        }
        else {
            // shouldn't get here
            WizLogger.logPrint("Trying to show Install/Reinstall panel, but selected FB is not in sysB");
        }
    }
    
    /**
     * The image check runs before the version check, so the version branch can override the
     * selection made here.
     */
    private void panelShownFw() {
        // Without an image, Yes is disabled, No is selected and the error card replaces the info
        // card. With an image, Yes is re-enabled so a disabled state from an earlier display does
        // not carry over.
        if (wizard.getFirmwareImageForSelectedDevice() == null) {
            btnYes.setEnabled(false);
            btnNo.setSelected(true);
            ((CardLayout) cards.getLayout()).show(cards, FW_ERROR_STR);
        }
        else {
            btnYes.setEnabled(true);
            ((CardLayout) cards.getLayout()).show(cards, NORMAL_STR);
        }

        infoText.setText(Resource.getString("fwreinstallpanel.fw.info"));

        // There are three cases. A current version defaults to No and clears upgradeRequired. An
        // unknown version disables No and sets upgradeRequired. Any other version allows both
        // choices and keeps the existing selection.
        if (QSWizard.isCurrentFwVersion(wizard.getSelectedFb())) {
            txtTitle.setText(Resource.getString("fwreinstallpanel.fw.current"));
            btnYes.setText(Resource.getString("fwreinstallpanel.fw.reinstall", 
                    QSWizard.getCurrentFwVersionByFirebox(wizard.getSelectedFb())));
            btnNo.setEnabled(true);
            btnNo.setSelected(true);
            upgradeRequired = false;
            infoText.setVisible(true);
        }
        else if (QSWizard.isUnknownFwVersion(wizard.getSelectedFb())) {
            txtTitle.setText(Resource.getString("fwreinstallpanel.fw.nofw"));
            btnYes.setText(Resource.getString("fwreinstallpanel.fw.install", 
                    QSWizard.getCurrentFwVersionByFirebox(wizard.getSelectedFb())));
            // When the image is also missing, both buttons end up disabled and No, selected by the
            // image check, stays selected; getNextPanelId then sees upgradeRequired with no
            // upgrade and returns 23.
            btnNo.setEnabled(false);
            if (btnYes.isEnabled()) {
                btnYes.setSelected(true);
            }
            upgradeRequired = true;
            infoText.setVisible(false);
        }
        else {
            txtTitle.setText(Resource.getString("fwreinstallpanel.fw.old"));
            btnYes.setText(Resource.getString("fwreinstallpanel.fw.update", 
                    QSWizard.getCurrentFwVersionByFirebox(wizard.getSelectedFb())));
            // The selection is left as it is: Yes from init, No if the image check selected it, or
            // the user's earlier choice.
            btnNo.setEnabled(true);
            upgradeRequired = true;
            infoText.setVisible(true);
        }
        

        // The error text is rebuilt with the selected device's version, replacing the
        // QSWizard.CURRENT_FW_VERSION text set in init.
        fwErrorPanel.setText(Resource.getString("fwreinstallpanel.error.fw", 
                QSWizard.getCurrentFwVersionByFirebox(wizard.getSelectedFb())));
    }

    /**
     * Follows panelShownFw with the edge checks and the edge error card, but every label uses
     * QSWizard.CURRENT_EDGE_VERSION rather than a per-device version.
     */
    private void panelShownEdge() {
        if (wizard.getFirmwareImageForSelectedDevice() == null) {
            btnYes.setEnabled(false);
            btnNo.setSelected(true);
            ((CardLayout) cards.getLayout()).show(cards, EDGE_ERROR_STR);
        }
        else {
            btnYes.setEnabled(true);
            ((CardLayout) cards.getLayout()).show(cards, NORMAL_STR);
        }

        if (QSWizard.isCurrentEdgeVersion(wizard.getSelectedFb())) {
            txtTitle.setText(Resource.getString("fwreinstallpanel.edge.current"));
            btnYes.setText(Resource.getString("fwreinstallpanel.edge.reinstall", QSWizard.CURRENT_EDGE_VERSION));
            btnNo.setEnabled(true);
            btnNo.setSelected(true);
            upgradeRequired = false;
        }
        else if (QSWizard.isUnknownEdgeVersion(wizard.getSelectedFb())) {
            txtTitle.setText(Resource.getString("fwreinstallpanel.edge.noedge"));
            btnYes.setText(Resource.getString("fwreinstallpanel.edge.install", QSWizard.CURRENT_EDGE_VERSION));
            btnNo.setEnabled(false);
            if (btnYes.isEnabled()) {
                btnYes.setSelected(true);
            }
            upgradeRequired = true;
        }
        else {
            txtTitle.setText(Resource.getString("fwreinstallpanel.edge.old"));
            btnYes.setText(Resource.getString("fwreinstallpanel.edge.update", QSWizard.CURRENT_EDGE_VERSION));
            btnNo.setEnabled(true);
            upgradeRequired = true;
        }
        
        // The info panel is always hidden for edge
        infoText.setVisible(false);
    }

    /**
     * Copies the choice into the wizard and always returns true, so this panel never blocks Next;
     * the argument is ignored.
     */
    protected boolean verifyPanel(boolean forNextPanel) {
        wizard.setDoFwUpgrade(btnYes.isSelected());
        return true;
    }
    
    protected int getNextPanelId() {
        // Calls verifyPanel first, so the flag read by getDoFwUpgrade below matches the buttons as
        // they are now.
        verifyPanel(false);
        // Edge devices always go to panel 29, whatever the selection or upgradeRequired.
        if (QSWizard.isEdgeSysB(wizard.getSelectedFb())) {
            return 29;
        }
        else {
            // An unknown version leaves upgradeRequired true: with No selected the wizard gets
            // error code 9 and panel 23, otherwise panel 12. A current version returns 12 even
            // with No selected.
            if ((upgradeRequired) && (wizard.getDoFwUpgrade() == false)) {
                wizard.setErrorCode(9);
                return 23;
            }
            return 12; 
        }
    }
}
