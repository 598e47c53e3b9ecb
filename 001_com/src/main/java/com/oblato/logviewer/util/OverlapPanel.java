package com.oblato.logviewer.util;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

/**
 * A class that provides a panel for two overlaping components.
 */
public class OverlapPanel extends JPanel {

	/**
	 * Constructor creating a panel for two components
	 * that overlap each other.
	 * @param comp1 the first component
	 * @param comp2 the second component
	 */
	public OverlapPanel (JComponent comp1, JComponent comp2) {

		this (comp1, comp2, true);
	}

	/**
	 * Constructor creating a panel of two components
	 * @param comp1 the first component
	 * @param comp2 the second component
	 * @param flag if true comp1 will have a border relative to the containing panel
	 */
	public OverlapPanel (JComponent comp1, JComponent comp2, boolean flag) {

		super ();
		this.setBackground (new Color (224,233,227));
		// OverlayLayout paints the first-added child on top. comp1 is made transparent so comp2
		// underneath stays visible.
		comp1.setOpaque (false);
			
		setLayout (new OverlayLayout (this));
		
		if (!flag) {
			add (comp1);
		} else {

			JPanel panel1 = new JPanel ();
			panel1.setOpaque (false);

			// Insets of 5 at the top, 10 at the left and 5 elsewhere. Fill BOTH with weight 1
			// stretches comp1 over the remaining area.
			panel1.setBorder (BorderFactory.createEmptyBorder (5,10,5,5));
			panel1.setLayout (new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.BOTH;
			c.weighty = 1.0;
			c.weightx = 1.0;
			panel1.add (comp1, c);

			add (panel1);
		}
		
		add (comp2);
	}
	
}
