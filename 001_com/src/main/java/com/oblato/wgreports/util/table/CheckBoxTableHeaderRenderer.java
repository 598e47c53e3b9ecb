/*
 * Gives the inherited header renderer one background colour, set on the renderer and again on its
 * first child component so that the child matches it.
 */
package com.oblato.wgreports.util.table;

import java.awt.Color;

/**
 * The select all / select none header checkbox, drawn on the given header background.
 */
public class CheckBoxTableHeaderRenderer extends com.oblato.vpm.ui.util.table.CheckBoxTableHeaderRenderer {

	public CheckBoxTableHeaderRenderer(Color background) {
		super();
		setBackground(background);
		getComponent(0).setBackground(background);
	}
}
