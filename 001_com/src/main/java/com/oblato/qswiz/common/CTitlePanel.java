/*
 * Builds the heading shown at the top of a page. The title goes in a bold HTML label that fills
 * the row, and a compound border draws a one-pixel black rule along the bottom with five pixels of
 * padding on the left, right and bottom.
 */
package com.oblato.qswiz.common;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel used as the title of pages.  It places a bold label on top and a black line
 * under it.
 */

public class CTitlePanel extends JPanel {

    public CTitlePanel( String title ) {
        super();
        this.setLayout( new GridBagLayout() );
        // Because the title is wrapped in html tags, any characters like < in it are read as
        // markup.
        JLabel titleText = new JLabel( "<html><b>"+title+"</b></html>" );
        // An x weight of 1.0 and HORIZONTAL fill stretch the label across the panel width.
        this.add( titleText, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0,
                                                     GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                     new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        this.setBorder( BorderFactory.createCompoundBorder(
                            BorderFactory.createMatteBorder( 0, 0, 1, 0, Color.black ),
                            BorderFactory.createEmptyBorder( 0, 5, 5, 5 )
                        ) );
        return;
    }
}
