/*
 * Makes a JCheckBox whose label text keeps its enabled look while the box is disabled. It does
 * this by swapping its UI delegate for a Windows, Motif or basic subclass, picked from the
 * delegate the box started with. When the model is disabled, paintText draws the text from a
 * hidden, always-enabled clone that mirrors the text and selection. setEnableText(false) restores
 * the original delegate.
 */
package com.oblato.vpm.ui.util;

import com.sun.java.swing.plaf.motif.MotifCheckBoxUI;
import com.sun.java.swing.plaf.windows.WindowsCheckBoxUI;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicCheckBoxUI;

public class CheckBoxEnabledText extends JCheckBox {
    /**
     * Never added to any container; it exists only to be painted through, and it stays enabled.
     */
    private JCheckBox clonedCheckbox;
    private ButtonUI nativeUI;
    private ButtonUI windowsUI;
    private ButtonUI motifUI;
    private ButtonUI basicUI;

    public CheckBoxEnabledText() {
        super();
        windowsUI = new EnabledTextCheckBoxUIWindows();
        motifUI = new EnabledTextCheckBoxUIMotif();
        basicUI = new EnabledTextCheckBoxUIBasic();
        clonedCheckbox = new JCheckBox();
        clonedCheckbox.setEnabled(true);
        // Captured after super() has installed the look-and-feel delegate; setEnableText uses it
        // to choose the subclass and to restore it.
        nativeUI = getUI();
        this.setEnableText(true);
    }

    public CheckBoxEnabledText(String text) {
        this();
        setText(text);
    }

    /**
     * The clone must carry the same text, since the disabled case paints from it.
     */
    public void setText(String text)
    {
        super.setText(text);
        clonedCheckbox.setText(text);
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
    }

    public void setSelected(boolean b) {
        super.setSelected(b);
        clonedCheckbox.setSelected(b);
    }

    /**
     * Called with true by the constructor, so the enabled-looking text is on by default.
     */
    public void setEnableText(boolean enable) {
        if (enable) {
            if (nativeUI instanceof WindowsCheckBoxUI) {
                setUI(windowsUI);
            } else if (nativeUI instanceof MotifCheckBoxUI) {
                setUI(motifUI);
            } else {
                setUI(basicUI);
            }
        } else {
            setUI(nativeUI);
        }
    }

    private class EnabledTextCheckBoxUIWindows extends WindowsCheckBoxUI {
        @Override
        protected void paintText(Graphics g, AbstractButton b, Rectangle textRect,
                                 String text) {

            // Each of the three UI classes uses this same switch; only the painting base class
            // differs.
            if (!b.getModel().isEnabled()) {
                super.paintText(g, clonedCheckbox, textRect, text);
            } else {
                super.paintText(g, CheckBoxEnabledText.this, textRect, text);
            }
        }
    }

    private class EnabledTextCheckBoxUIMotif extends MotifCheckBoxUI {
        @Override
        protected void paintText(Graphics g, AbstractButton b, Rectangle textRect,
                                 String text) {

            if (!b.getModel().isEnabled()) {
                super.paintText(g, clonedCheckbox, textRect, text);
            } else {
                super.paintText(g, CheckBoxEnabledText.this, textRect, text);
            }
        }
    }

    private class EnabledTextCheckBoxUIBasic extends BasicCheckBoxUI {
        @Override
        protected void paintText(Graphics g, AbstractButton b, Rectangle textRect,
                                 String text) {

            if (!b.getModel().isEnabled()) {
                super.paintText(g, clonedCheckbox, textRect, text);
            } else {
                super.paintText(g, CheckBoxEnabledText.this, textRect, text);
            }
        }
    }
}
