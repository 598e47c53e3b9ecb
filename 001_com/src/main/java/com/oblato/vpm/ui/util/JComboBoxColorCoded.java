/*
 * A combo box whose renderer colors each entry by its kind. Predefined lookup entries and template
 * property objects get foreground colors looked up from VpmUIManager. If no such color is set,
 * they fall back to the list's own foreground. Selection colors take priority over both.
 */
package com.oblato.vpm.ui.util;

import com.oblato.vpm.util.TableLookupEntry;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

/**
 *  A combo box that colors predefined and template entries
 */
public class JComboBoxColorCoded extends JComboBox {

    public JComboBoxColorCoded() {
        super();
        setRenderer( new CustomizedComboBoxRenderer() );
    }

    /**
     *  This renderer controls the foreground color of the rendered elements
     */
    private class CustomizedComboBoxRenderer extends JLabel implements ListCellRenderer {
            
        public CustomizedComboBoxRenderer() {
            setOpaque( true );
            setBorder( new EmptyBorder( 1, 1, 1, 1 ) ); 
        }
    
        public Component getListCellRendererComponent(
                JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {           
            
            // A null value or an empty string is drawn as a single space, so that the label still
            // has the height of a line of text.
            String myvalue = (value == null)? "" : value.toString();            
            if (myvalue == null || myvalue.length() == 0) {
                myvalue = " ";
            }
    
            // Selection is checked first, so a selected predefined or template entry shows the
            // selection colors and not its kind color.
            if ( isSelected ) {
                setBackground( list.getSelectionBackground() );
                setForeground( list.getSelectionForeground() );
            }
            else if ( value instanceof TableLookupEntry && ( ( TableLookupEntry ) value ).isPredefined() ) {
            
                setBackground( list.getBackground() );
                // If this key has no color, getColor yields null and the entry uses the list's
                // normal foreground instead.
                Color c = com.oblato.vpm.VpmUIManager.getColor( "default.predefined.foreground" );
                if ( c != null ) setForeground( c );
                else setForeground( list.getForeground() );
            }
            else if ( value instanceof com.oblato.vpm.data.DefaultProperty && ( ( com.oblato.vpm.data.DefaultProperty ) value ).isTemplateObj() ) {
            
                setBackground( list.getBackground() );
                Color c = com.oblato.vpm.VpmUIManager.getColor( "default.template.foreground" );
                if ( c != null ) setForeground( c );
                else setForeground( list.getForeground() );
            }
            else {
                setBackground( list.getBackground() );
                setForeground( list.getForeground() );
            }
            // The same label is reused for every cell, so the background, foreground, font and
            // text are all reset on each call. Otherwise a value from the previous cell would
            // carry over.
            setFont( list.getFont() );
            
            setText( myvalue );
            return this;

        }
    }
}
