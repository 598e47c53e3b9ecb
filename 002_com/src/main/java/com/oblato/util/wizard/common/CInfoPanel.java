package com.oblato.util.wizard.common;

import com.oblato.util.wizard.AbstractWizard;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * An info panel with an info icon and either text or a component to the right of it.
 */
public class CInfoPanel extends JPanel {
    private CTextArea txt;

    public CInfoPanel(String text) {
        txt = new CTextArea(text, this);
        this.setLayout(new BorderLayout());
        this.add(new JLabel(AbstractWizard.getCommonImageIcon("InfoIcon.png")), BorderLayout.WEST);
        this.add(txt, BorderLayout.CENTER);
    }
    
    /**
     * With this constructor txt is never set, so setText may only be used on panels built from
     * text.
     */
    public CInfoPanel(Component comp) {
        this.setLayout(new BorderLayout());
        this.add(new JLabel(AbstractWizard.getCommonImageIcon("InfoIcon.png")), BorderLayout.WEST);
        this.add(comp, BorderLayout.CENTER);
    }

    public void setText(String s) {
        txt.setText(s);
    }
}
