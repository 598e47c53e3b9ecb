/*
 * Lays out an info icon on the west edge and either a wrapped read-only text area or a component
 * supplied by the caller in the center.
 */
package com.oblato.util.wizard.common;

import com.oblato.util.wizard.AbstractWizard;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CInfoPanel extends JPanel {
	
	private CTextArea txt;
	
	public CInfoPanel(String txtStr) {
		txt = new CTextArea(txtStr, this);
		setLayout(new BorderLayout());		
		add(new JLabel(new ImageIcon(AbstractWizard.getCommonImage("InfoIcon.png"))), BorderLayout.WEST);
		add(txt, BorderLayout.CENTER);
	}
	
	public CInfoPanel(Component bigComponent) {
		setLayout(new BorderLayout());		
		add(new JLabel(new ImageIcon(AbstractWizard.getCommonImage("InfoIcon.png"))), BorderLayout.WEST);
		add(bigComponent, BorderLayout.CENTER);
	}
	
	/**
	 * Only usable after the string constructor; the component constructor leaves txt null, so this
	 * would throw a NullPointerException.
	 */
	public void setText(String txtStr) {
		txt.setText(txtStr);
	}
}
