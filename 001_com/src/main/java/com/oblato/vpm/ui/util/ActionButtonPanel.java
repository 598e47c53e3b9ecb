/*
 * Builds a row or column of buttons and other components from a table of definitions, laid out
 * with GridBagLayout. The constructor passes the table to createContents, which sets up each
 * JButton from its row, places each entry in the next grid cell and ends with a stretching strut.
 * The JButtons are kept in order in a list that setEnabled and getButtons read later.
 */
package com.oblato.vpm.ui.util;

import com.oblato.util.WGImageFactory;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ActionButtonPanel extends JPanel implements ActionListener {
	
	/**
	 * Holds only the JButton entries, in definition order, and stays empty when the table is null
	 * or empty.
	 */
	private ArrayList buttons = new ArrayList();

	public ActionButtonPanel(
		Object[][] buttonDefs,
		boolean boolVertical
	) {
		// Any failure while building is printed, and the panel keeps whatever was added before the
		// failure.
		try {
			createContents (buttonDefs, boolVertical);
		}catch (Throwable t) {
			System.out.println(t);
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		// default listener for buttons without their own; does nothing
	}
	
	private void createContents(
		Object[][] buttonDefs, 
		boolean boolVertical		
	) {
		// A null or empty table leaves the panel with its default layout and no children.
		if (buttonDefs == null || buttonDefs.length == 0) return;
		
		GridBagLayout layoutThis = new GridBagLayout();
		setLayout(layoutThis);
		
		GridBagConstraints	gridConstraints = new GridBagConstraints();		
		gridConstraints.gridx						= 0;
		gridConstraints.gridy						= 0;
		gridConstraints.gridwidth				= 1;
		gridConstraints.gridheight				= 1;
		gridConstraints.weightx					= 0;
		gridConstraints.weighty					= 0;
		gridConstraints.anchor					= GridBagConstraints.NORTHWEST;
		gridConstraints.fill						= GridBagConstraints.BOTH;
		gridConstraints.insets					= new Insets(0, 0, 0, 0);
		gridConstraints.ipadx						= 0;
		gridConstraints.ipady						= 0;	
		
		buttons = new ArrayList();
		for (int i=0; i<buttonDefs.length; i++) {
			Component comp = null;
			// Row layout: [0] a JButton or other Component, [1] action command, [2] image key, [3]
			// tooltip String, and an optional [4] ActionListener; non-button rows use only [0].
			if (buttonDefs[i][0] instanceof JButton) {
				JButton button = (JButton)buttonDefs[i][0];
				if (button == null) {
					button = new JButton();
				}
				buttons.add(button);
				comp = button;				
				String strdummy = button.getText ();
				if (buttonDefs [i] [1] != null) {
					button.setActionCommand(buttonDefs [i] [1].toString());
				}
				// The action command becomes the label only when the button has no text and either
				// no image key is given or the key yields no image.
				if (buttonDefs [i] [2] != null) {
					ImageIcon image = WGImageFactory.getInstance().getImage(buttonDefs [i] [2].toString());
					if (image != null) {
						button.setIcon(image);
					} else if (strdummy == null || strdummy.length() == 0) {
						if (buttonDefs [i] [1] != null) {
							button.setText(buttonDefs [i] [1].toString());
						}
					}
				}else {
					if (strdummy == null || strdummy.length() == 0) {
						if (buttonDefs [i] [1] != null) {
							button.setText(buttonDefs [i] [1].toString());
							button.setHorizontalAlignment(SwingConstants.CENTER);
						}
					}
				}
				if (buttonDefs [i] [3] != null) {
					button.setToolTipText((String)buttonDefs [i] [3]);
				}			
				// A row of exactly four entries gets this panel as its listener, and its
				// actionPerformed does nothing.
				if (buttonDefs [i].length != 4 && buttonDefs [i] [4] != null) {
					button.addActionListener((ActionListener)buttonDefs [i] [4]);
				}else {
					button.addActionListener(this);
				}
			} else {
				comp = (Component)buttonDefs [i] [0];
			}
			// The counter moves before each entry is placed, so the first entry lands in cell 1;
			// three vertical buttons take rows 1 to 3, each with a 5-pixel gap below it.
			if (boolVertical) {
				gridConstraints.gridy++;
				gridConstraints.insets = new Insets(0, 0, 5, 0);
			}else {
				gridConstraints.gridx++;
				gridConstraints.insets = new Insets(0, 0, 0, 5);
			}
			layoutThis.setConstraints(comp, gridConstraints);
			this.add(comp);
		}
		// The trailing strut takes all the extra weight, so it pushes a column of buttons to the
		// top and a row of buttons to the left.
		Component comp = Box.createVerticalStrut(5);
		if (boolVertical) {
			gridConstraints.gridy++;
			gridConstraints.weightx = 0;
			gridConstraints.weighty = 1.0;
		}else {
			gridConstraints.gridx++;
			gridConstraints.weightx = 1.0;
			gridConstraints.weighty = 0;
		}
		layoutThis.setConstraints(comp, gridConstraints);
		this.add(comp);
	}
	
	/**
	 * Only the listed buttons change; other components and the panel's own enabled flag are left
	 * as they are.
	 */
	public void setEnabled(boolean bEnabled) {
		Iterator iterator = buttons.iterator();
		while (iterator.hasNext()) {
			((JButton)iterator.next()).setEnabled(bEnabled);
		}
	}
	
	/**
	 * Builds a new array on each call, in definition order.
	 */
	public JButton[] getButtons() {
		JButton[] jbtns = (JButton[])buttons.toArray(new JButton[0]);
		return jbtns;
	}
}
