/*
 * Static helpers that create a titled border padded with one space on each side, and recolor a
 * border's title to show an enabled or disabled state.
 */
package com.oblato.vpm.ui.util;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

public class WGBorderFactory {
	
	public static final Color ENABLED_TITLE_COLOR = Color.BLUE.darker();
	public static final Color DISABLED_TITLE_COLOR = Color.gray;
	
	public static TitledBorder createTitledBorder(String title) {
		// A null title becomes one space, so the rendered title is three spaces.
		if ( title == null ) title = " ";
		
		TitledBorder tb = BorderFactory.createTitledBorder( " " + title + " " );
		tb.setTitleColor( ENABLED_TITLE_COLOR );
						  
		return tb;
	}
	
	public static void setEnabled( TitledBorder tb, boolean isEnabled ) {
		// A null border is ignored.
		if ( tb !=  null ) {
			if ( isEnabled )
				tb.setTitleColor( ENABLED_TITLE_COLOR );
			else
				tb.setTitleColor( DISABLED_TITLE_COLOR );
		}
	}
}
