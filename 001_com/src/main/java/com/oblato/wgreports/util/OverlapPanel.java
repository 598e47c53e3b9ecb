/*
 * Lays two components over the same area with OverlayLayout and makes the down component
 * transparent, so the other one shows through it. When isAlignment is true, down is first wrapped
 * in a transparent GridBagLayout panel that stretches it to fill the space, inside the given
 * border or a 5-pixel empty border by default.
 */
package com.oblato.wgreports.util;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.border.Border;

public class OverlapPanel extends JPanel {

	public OverlapPanel( JComponent down, JComponent up ) {
	
		this( down, up, true );
	}

	public OverlapPanel( JComponent down, JComponent up, boolean isAlignment ) {
		this(down, up, isAlignment, null);
	}

	public OverlapPanel( JComponent down, JComponent up, boolean isAlignment, Border bd) {
		setBackground( new Color(224, 233, 227) );
		
		// Down must not be null; it is made transparent before it is added.
		down.setOpaque(false);

		setLayout( new OverlayLayout(this) );
		
		if( !isAlignment ) {
			add(down);
		}else {
			JPanel gridbagPanel = new JPanel();
			gridbagPanel.setOpaque(false);
			if(bd == null){
				gridbagPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			}else{
				gridbagPanel.setBorder(bd);
			}
			gridbagPanel.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			// BOTH fill with weights of 1 on both axes makes down take all the space inside the
			// border.
			c.fill = GridBagConstraints.BOTH;
			c.weighty = 1;
			c.weightx = 1;
			gridbagPanel.add(down, c);
			add(gridbagPanel);
		}

		add(up);

	}

}
