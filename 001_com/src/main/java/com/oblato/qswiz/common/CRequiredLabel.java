package com.oblato.qswiz.common;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * Label derived from javax.swing.JLabel which draws a text stating that
 * the related field is required
 */
public class CRequiredLabel extends JLabel {

    /**
     * Public constuructor using the default string to inform the user that the field is required.
     *
     * @see #CRequiredLabel(String, Component)
     */
    public CRequiredLabel( java.awt.Component relatedField ) {
        this( "(required)", relatedField );
    }

    /**
     * Public constuructor. The String to state required is configurable with this method.
     *
     * @param text text you wish this label to display.
     * @param component the component that this label is associated with.
     */
    public CRequiredLabel( String text, java.awt.Component component ) {
        super(text);
        java.awt.Font baseFont = component.getFont();
        // Copies the related component's font name and size once, in italic, so later font changes
        // on that component are not followed. The component must already have a font.
        setFont( new Font( baseFont.getName(), Font.ITALIC, baseFont.getSize() ) );
        return;
    }

}
