/*
 * Offers the choice of applying the firmware image for the selected device or skipping it, and
 * routes the wizard by that choice. init creates the buttons and the error panel. getContentsPane
 * stacks them above a CardLayout that holds a normal card and an error card. panelShown rewrites
 * the version text and shows the error card when the wizard has no image for the device.
 * verifyPanel stores the selection in the wizard, and getNextPanelId reads it back to choose panel
 * 12, or panel 23 with error code 9.
 */
package com.oblato.qswiz.panels;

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

public class FwUpgradePanel extends AbstractTitleWizPanel {
    private JRadioButton btnYes;
    private JRadioButton btnNo;

    private JPanel cards;
    private CErrorPanel fwErrorPanel;

    /**
     * Names of the two cards; show() must use the same strings that getContentsPane passed to
     * cards.add.
     */
    private static final String ERROR_STR = "ERROR";
    private static final String NORMAL_STR = "NORMAL";

    public FwUpgradePanel(QSWizard wiz) {
        super(wiz, Resource.getString("fwupgradepane.title"));
    }

    /**
     * The labels here carry QSWizard.CURRENT_FW_VERSION; panelShown replaces both texts with the
     * version for the selected device.
     */
    protected void init() {
        btnNo = new JRadioButton(Resource.getStringHtml("fwupgradepanel.no"));
        btnYes = new JRadioButton(Resource.getStringHtml("fwupgradepanel.update", QSWizard.CURRENT_FW_VERSION));

        fwErrorPanel = new CErrorPanel(Resource.getString("fwupgradepanel.error", QSWizard.CURRENT_FW_VERSION));

        ButtonGroup group = new ButtonGroup();
        group.add(btnNo);
        group.add(btnYes);
        // Yes is the default; panelShown forces No only when no image is available.
        btnYes.setSelected(true);
        btnYes.requestFocusInWindow(); 
    }
    protected JPanel getContentsPane() {
        JPanel paneContentsNormal = new JPanel(new GridBagLayout());

        // In each card the strut with weighty 1.0 takes the spare height, keeping the link, or the
        // error text and the link, at the card's bottom.
        paneContentsNormal.add(Box.createVerticalStrut(1), new GridBagConstraints(0, 0,  // x,y
        1, 1,                 // cols,rows
        0.0, 1.0,     // weightx, weighty
        GridBagConstraints.WEST,            // anchor
        GridBagConstraints.VERTICAL,        // fill
        new Insets(0, 0, 0, 0),        // insets
        0, 0));                     // padx, pady

        paneContentsNormal.add(
                new CHyperLinkPanel(new String[] {
                        Resource.getString("fwupgradepane.link.learn.1"), 
                        Resource.getString("common.period") }, 
                        new String[] { 
                        Resource.getString("fwupgradepane.link.learn.2")}, 
                        new int[] { HelpMap.HELP_ID_FIRMWARE_VERSION }),
                new GridBagConstraints(0, 1,  // x,y
                0, 1,                 // cols,rows
                1.0, 0.0,     // weightx, weighty
                GridBagConstraints.SOUTHWEST,       // anchor
                GridBagConstraints.HORIZONTAL,      // fill
                new Insets(5, 0, 0, 0),        // insets
                0, 0));                     // padx, pady

        JPanel paneContentsError = new JPanel(new GridBagLayout());

        paneContentsError.add(Box.createVerticalStrut(1), new GridBagConstraints(0, 0,  // x,y
        1, 1,                 // cols,rows
        0.0, 1.0,     // weightx, weighty
        GridBagConstraints.WEST,            // anchor
        GridBagConstraints.VERTICAL,        // fill
        new Insets(0, 0, 0, 0),        // insets
        0, 0));                     // padx, pady

        paneContentsError.add(
                fwErrorPanel,
                new GridBagConstraints(0, 1,  // x,y
                0, 1,                 // cols,rows
                1.0, 0.0,     // weightx, weighty
                GridBagConstraints.SOUTHWEST,       // anchor
                GridBagConstraints.HORIZONTAL,      // fill
                new Insets(5, 0, 0, 0),        // insets
                0, 0));                     // padx, pady

        // A second CHyperLinkPanel is built because a Swing component can have only one parent;
        // adding the normal card's instance here would remove it from that card.
        paneContentsError.add(
                new CHyperLinkPanel(new String[] {
                        Resource.getString("fwupgradepane.link.learn.1"), 
                        Resource.getString("common.period") }, 
                        new String[] { 
                        Resource.getString("fwupgradepane.link.learn.2")}, 
                        new int[] { HelpMap.HELP_ID_FIRMWARE_VERSION }),
                new GridBagConstraints(0, 2,  // x,y
                0, 1,                 // cols,rows
                1.0, 0.0,     // weightx, weighty
                GridBagConstraints.SOUTHWEST,       // anchor
                GridBagConstraints.HORIZONTAL,      // fill
                new Insets(5, 0, 0, 0),        // insets
                0, 0));                     // padx, pady

        // The normal card is added first, so CardLayout shows it until panelShown chooses a card.
        cards = new JPanel(new CardLayout());
        cards.add(paneContentsNormal, NORMAL_STR);
        cards.add(paneContentsError, ERROR_STR);

        JPanel infoPanel = new JPanel();

        JPanel paneContents = new JPanel(new GridBagLayout());

        paneContents.add(new CTextArea(Resource.getString("fwupgradepanel.descr"), this),
                new GridBagConstraints(0, 0,  // x,y
                0, 1,                 // cols,rows
                1.0, 0.0,     // weightx, weighty
                GridBagConstraints.WEST,            // anchor
                GridBagConstraints.HORIZONTAL,      // fill
                new Insets(0, 0, 10, 0),        // insets
                0, 0));                     // padx, pady

        paneContents.add(btnNo,
                new GridBagConstraints(0, 1,  // x,y
                0, 1,                 // cols,rows
                0.0, 0.0,     // weightx, weighty
                GridBagConstraints.WEST,            // anchor
                GridBagConstraints.HORIZONTAL,      // fill
                new Insets(0, 10, 0, 0),        // insets
                0, 0));                     // padx, pady

        paneContents.add(btnYes,
                new GridBagConstraints(0, 2,  // x,y
                0, 1,                 // cols,rows
                0.0, 0.0,     // weightx, weighty
                GridBagConstraints.WEST,            // anchor
                GridBagConstraints.HORIZONTAL,      // fill
                new Insets(0, 10, 0, 0),        // insets
                0, 0));                     // padx, pady

        paneContents.add(infoPanel,
                new GridBagConstraints(0, 3,  // x,y
                0, 1,                 // cols,rows
                0.0, 0.0,     // weightx, weighty
                GridBagConstraints.WEST,            // anchor
                GridBagConstraints.HORIZONTAL,      // fill
                new Insets(0, 15, 0, 30),        // insets
                0, 0));                     // padx, pady

        // This strut is the only component in the outer pane with weighty 1.0, so spare height
        // goes between the buttons and the cards row below it.
        paneContents.add(Box.createVerticalStrut(5),
                new GridBagConstraints(0, 4,  // x,y
                1, 1,                 // cols,rows
                0.0, 1.0,     // weightx, weighty
                GridBagConstraints.WEST,            // anchor
                GridBagConstraints.VERTICAL,        // fill
                new Insets(0, 0, 0, 0),        // insets
                0, 0));                     // padx, pady

        // Every row uses gridwidth 0, which is GridBagConstraints.REMAINDER, so each component
        // fills its own row of the single column.
        paneContents.add(cards,  new GridBagConstraints(0, 5,  // x,y
                0, 1,                 // cols,rows
                1.0, 0.0,     // weightx, weighty
                GridBagConstraints.WEST,            // anchor
                GridBagConstraints.HORIZONTAL,      // fill
                new Insets(0, 0, 0, 0),        // insets
                0, 0));                     // padx, pady

        return paneContents;
    }
    /**
     * Runs on each display, so the text and the enabled state follow the currently selected device
     * rather than one seen on an earlier display.
     */
    protected void panelShown() {
        File firmwareImage = wizard.getFirmwareImageForSelectedDevice();
        btnYes.setText(Resource.getStringHtml("fwupgradepanel.update", 
                QSWizard.getCurrentFwVersionByFirebox(wizard.getSelectedFb())));

        fwErrorPanel.setText(Resource.getString("fwupgradepanel.error", 
                QSWizard.getCurrentFwVersionByFirebox(wizard.getSelectedFb())));

        // A null image means Yes cannot be chosen: it is disabled, No is selected and the error
        // card is shown. When an image exists, Yes is re-enabled but the selection is left as the
        // user last set it.
        if (firmwareImage == null) {
            btnYes.setEnabled(false);
            btnNo.setSelected(true);
            ((CardLayout) cards.getLayout()).show(cards, ERROR_STR);
        }
        else {
            btnYes.setEnabled(true);
            ((CardLayout) cards.getLayout()).show(cards, NORMAL_STR);
        }
    }
    /**
     * Stores the current choice in the wizard and always returns true, so this panel never holds
     * back Next; the argument is ignored.
     */
    protected boolean verifyPanel(boolean forNextPanel) {
        wizard.setDoFwUpgrade(btnYes.isSelected());
        return true;
    }
    
    protected int getNextPanelId() {
        // Calls verifyPanel first so the wizard flag matches the buttons before it is read. With
        // no image, No is forced, so this sets error code 9 and returns 23; with Yes selected it
        // returns 12.
        verifyPanel(false);
        if (wizard.getDoFwUpgrade()) {
            return 12; 
        }
        else {
            wizard.setErrorCode(9);
            return 23;
        }
    }
}
