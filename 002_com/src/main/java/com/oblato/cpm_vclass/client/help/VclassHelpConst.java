/*
 * Holds the one shared instance of this plug-in's help topics, created when the class loads and
 * reached through getInstance.
 */
package com.oblato.cpm_vclass.client.help;

import com.welnofen.cpm.client.common.HelpConst;

/**
 * The help topics of this plug-in.
 */
public class VclassHelpConst extends HelpConst {
	private static final VclassHelpConst instance = new VclassHelpConst();

	private VclassHelpConst() {}

	public static VclassHelpConst getInstance() {
		return instance;
	}
}
