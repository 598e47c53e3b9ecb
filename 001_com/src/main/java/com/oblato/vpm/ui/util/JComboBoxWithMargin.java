/*
 * A combo box that gives both its editor text field and its cell renderer the same empty-border
 * margins. The arguments are in top, left, bottom, right order, as in EmptyBorder. The no-argument
 * constructor uses 1 pixel on each side.
 */
package com.oblato.vpm.ui.util;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 *  This class controls the margins of the rendered elements
 */
public class JComboBoxWithMargin extends JComboBox {

    public JComboBoxWithMargin() {
        this( 1, 1, 1, 1 );
    }

    public JComboBoxWithMargin( int marginTop, int marginLeft, int marginBottom, int marginRight ) {
        super();

        setEditor( new CustomizedBasicComboBoxEditor( marginTop, marginLeft, marginBottom, marginRight ) );
        setRenderer( new CustomizedBasicComboBoxRenderer( marginTop, marginLeft, marginBottom, marginRight ) );
    }

    private static class CustomizedBasicComboBoxRenderer extends BasicComboBoxRenderer {

        public CustomizedBasicComboBoxRenderer( int marginTop, int marginLeft, int marginBottom, int marginRight ) {
            super();

            setOpaque( true );
            setBorder( new EmptyBorder( marginTop, marginLeft, marginBottom, marginRight ) );
        }
    }

    private static class CustomizedBasicComboBoxEditor extends BasicComboBoxEditor {

        public CustomizedBasicComboBoxEditor( int marginTop, int marginLeft, int marginBottom, int marginRight ) {
            super();

            // The inherited editor field is replaced with a fresh text field, and the margin
            // border is applied to that field.
            editor = new JTextField();
            editor.setBorder( new EmptyBorder( marginTop, marginLeft, marginBottom, marginRight ) );
        }
    }
}
