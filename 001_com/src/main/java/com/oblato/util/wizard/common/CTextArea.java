/*
 * Builds a wrapped, word-breaking, read-only, unfocusable text area that takes its font, and by
 * default its background, from a parent component.
 */
package com.oblato.util.wizard.common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTextArea;

public class CTextArea extends JTextArea {
	public CTextArea(String txtStr, Component parentComp) {
		this(txtStr, parentComp, parentComp.getBackground());
	}
	public CTextArea(String txtStr, Component parentComp, Color bgColor) {
		super(txtStr);
		setBackground(bgColor);
		setLineWrap(true);
		setWrapStyleWord(true);
		setEditable(false);
		setFont(parentComp.getFont());
		setFocusable(false);		
	}
}
