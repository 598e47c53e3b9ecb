/*
 * Asks a yes/no question with two grouped radio buttons and lets the wizard move on only while the
 * yes button is selected. init builds the buttons and hooks both to re-check the panel on each
 * click. getContentsPane lays them out under a description with an info panel at the bottom.
 * panelShown re-applies the Next state and the focus each time the panel appears, and
 * getNextPanelId always returns panel id 12.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FwBackupPanel extends AbstractTitleWizPanel {
    private JRadioButton btnYes;
    private JRadioButton btnNo;

    public FwBackupPanel(QSWizard wiz) {
        super(wiz, Resource.getString("fwbackuppanel.title"));
    }

    /**
     * getContentsPane adds btnNo and btnYes to the layout, so it depends on this method having
     * created them first.
     */
    protected void init() {
        btnNo = new JRadioButton(Resource.getStringHtml("fwbackuppanel.no"));
        btnYes = new JRadioButton(Resource.getStringHtml("fwbackuppanel.yes"));

        ButtonGroup group = new ButtonGroup();
        group.add(btnNo);
        group.add(btnYes);
        // No starts selected, so verifyPanel returns false and Next stays disabled until the user
        // picks yes.
        btnNo.setSelected(true);
        
        // Both buttons need a listener because only the clicked button fires; with one listener,
        // switching back to the other button would leave Next stale.
        btnYes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                actionNext.setEnabled(verifyPanel(false));
            }
        });

        btnNo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                actionNext.setEnabled(verifyPanel(false));
            }
        });
    }
    /**
     * Every row uses a gridwidth of 0, which is GridBagConstraints.REMAINDER, so each component
     * ends its row and they stack in one column from y 0 to 4.
     */
    protected JPanel getContentsPane() {
        JPanel paneContents = new JPanel(new GridBagLayout());
        paneContents.add(new CTextArea(Resource.getString("fwbackuppanel.descr"), this),
                new GridBagConstraints(0, 0,  // x,y
                0, 1,                 // cols,rows
                1.0, 0.0,     // weightx, weighty
                GridBagConstraints.WEST,            // anchor
                GridBagConstraints.HORIZONTAL,      // fill
                new Insets(0,0,10,0),        // insets
                0, 0));                     // padx, pady

        paneContents.add(btnNo,
                new GridBagConstraints(0, 1,  // x,y
                0, 1,                 // cols,rows
                0.0, 0.0,     // weightx, weighty
                GridBagConstraints.WEST,            // anchor
                GridBagConstraints.HORIZONTAL,      // fill
                new Insets(0,10,0,0),        // insets
                0, 0));                     // padx, pady

        paneContents.add(btnYes,
                new GridBagConstraints(0, 2,  // x,y
                0, 1,                 // cols,rows
                0.0, 0.0,     // weightx, weighty
                GridBagConstraints.WEST,            // anchor
                GridBagConstraints.HORIZONTAL,      // fill
                new Insets(0,10,0,0),        // insets
                0, 0));                     // padx, pady

        // The strut is the only row with weighty 1.0, so it takes all spare height and pushes the
        // info panel to the bottom of the pane.
        paneContents.add(Box.createVerticalStrut(5),
                new GridBagConstraints(0, 3,  // x,y
                1, 1,                 // cols,rows
                0.0, 1.0,     // weightx, weighty
                GridBagConstraints.WEST,            // anchor
                GridBagConstraints.VERTICAL,        // fill
                new Insets(0,0,0,0),        // insets
                0, 0));                     // padx, pady


        paneContents.add(new CInfoPanel(Resource.getString("fwbackuppanel.info")),
                new GridBagConstraints(0, 4,  // x,y
                0, 1,                 // cols,rows
                1.0, 0.0,     // weightx, weighty
                GridBagConstraints.WEST,            // anchor
                GridBagConstraints.HORIZONTAL,      // fill
                new Insets(0,0,0,0),        // insets
                0, 0));                     // padx, pady


        return paneContents;
    }
    /**
     * The selection may have changed since the panel was last shown, so Next is re-evaluated
     * before focus moves to whichever button is selected.
     */
    protected void panelShown() {
        actionNext.setEnabled(verifyPanel(false));
        if (btnNo.isSelected()) {
            btnNo.requestFocusInWindow();
        }
        else {
            btnYes.requestFocusInWindow();
        }
    }
    /**
     * The argument is ignored; the result is true only while yes is selected, and that is what
     * gates Next.
     */
    protected boolean verifyPanel(boolean forNextPanel) {
       return btnYes.isSelected();
    }
    protected int getNextPanelId() { return 12; }
}
