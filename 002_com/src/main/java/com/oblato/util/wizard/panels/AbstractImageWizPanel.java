/*
 * Lays out a wizard page as a white panel with a top-aligned side image on the west and the
 * subclass's contents panel, recoloured with the title-pane colour, in the center.
 */
package com.oblato.util.wizard.panels;

import com.oblato.util.wizard.AbstractWizard;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** Base class for Wizard pages using a side image on the left, and content pane on the right.
 */
public abstract class AbstractImageWizPanel extends AbstractWizPanel {
    public AbstractImageWizPanel() {
        super();
    }

    public AbstractImageWizPanel(AbstractWizard wizard) {
        super(wizard);
    }

    @Override
    protected JPanel getContentPane() {
        JPanel con = new JPanel(new BorderLayout());
        con.setBackground(Color.WHITE);

        JLabel image = new JLabel(AbstractWizard.getCommonImageIcon("SideWgImage.png"));
        image.setVerticalAlignment(JLabel.TOP);
        con.add(image, BorderLayout.WEST);

        // The contents come from getContentsPane, and each call wraps them in a new outer panel.
        JPanel pane = getContentsPane();
        pane.setBackground(COLOR_TITLE_PANE);
        con.add(pane, BorderLayout.CENTER);

        return con;
    }
}
