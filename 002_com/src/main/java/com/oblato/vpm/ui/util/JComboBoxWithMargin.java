/*
 * Combo box whose editor text field and list renderer share the same empty-border margin, one
 * pixel on each side by default.
 */
package com.oblato.vpm.ui.util;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class JComboBoxWithMargin extends JComboBox {

    public JComboBoxWithMargin() {
        this(1, 1, 1, 1);
    }

    public JComboBoxWithMargin(int top, int left, int bottom, int right) {
        super();
        setEditor(new CustomizedBasicComboBoxEditor(top, left, bottom, right));
        setRenderer(new CustomizedBasicComboBoxRenderer(top, left, bottom, right));
    }

    private static class CustomizedBasicComboBoxEditor extends BasicComboBoxEditor {
        public CustomizedBasicComboBoxEditor(int top, int left, int bottom, int right){
            super();
            // Replaces the editor's inherited text field with a plain one whose only border is the
            // requested margin.
            editor = new JTextField();
            editor.setBorder(new EmptyBorder(top, left, bottom, right));
        }
    }

    private static class CustomizedBasicComboBoxRenderer extends BasicComboBoxRenderer {
        public CustomizedBasicComboBoxRenderer(int top, int left, int bottom, int right){
            super();
			// Opaque, so the list's background colours fill the margin area too.
			setOpaque(true);
            setBorder(new EmptyBorder(top, left, bottom, right));
        }
    }
}
