/*
 * Shows an error icon from the wizard's common images on the left and the message in a CTextArea
 * that fills the rest; setText replaces the message in place.
 */
package com.oblato.util.wizard.common;

import com.oblato.util.wizard.AbstractWizard;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * An error panel with an error icon and the error text to the right of it.
 */
public class CErrorPanel extends JPanel {
    private CTextArea txt;

    public CErrorPanel(String text) {
        txt = new CTextArea(text, this);
        this.setLayout(new BorderLayout());
        this.add(new JLabel(AbstractWizard.getCommonImageIcon("Error.png")), BorderLayout.WEST);
        this.add(txt, BorderLayout.CENTER);
    }

    public void setText(String s) {
        txt.setText(s);
    }
}
