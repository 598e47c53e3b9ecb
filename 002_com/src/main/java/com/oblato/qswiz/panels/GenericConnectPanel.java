/*
 * Wizard page of plain instructions: a description at the top and an info panel at the bottom,
 * with Next always enabled and leading to the factory default page. The page takes no input, so
 * init builds nothing and verifyPanel always returns true.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JPanel;

/**
 * Page with the connection instructions that hold for every model: connect the computer to the
 * device, then go on to the factory default question.
 */
public class GenericConnectPanel extends AbstractTitleWizPanel {

    public GenericConnectPanel(QSWizard qswizard) {
        super(qswizard, Resource.getString("genericconnectpanel.title"));
    }

    protected void init() {
    }

    protected JPanel getContentsPane() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(new CTextArea(Resource.getString("genericconnectpanel.descr"), this), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        // The strut absorbs all extra height (weighty 1.0), which pushes the info panel to the
        // bottom of the page.
        panel.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        // A gridwidth of 0 is REMAINDER, so the info panel spans the rest of its row.
        panel.add(new CInfoPanel(Resource.getString("genericconnectpanel.info")), new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        return panel;
    }

    protected int getNextPanelId() {
        return QSWizard.PANEL_DEFAULT_READY;
    }

    protected boolean verifyPanel(boolean bool) {
        return true;
    }

    protected void panelShown() {
        actionNext.setEnabled(verifyPanel(false));
        // Focus goes to Next, so the keyboard acts on it right away.
        btnNext.requestFocusInWindow();
    }
}
