/*
 * Adds no behaviour to MacAclBindingDialog: both constructors, for a Dialog or a Frame owner, pass
 * their four arguments straight through.
 */
package com.oblato.vpm.ui.config.gwc;

import com.oblato.vpm.ui.config.intf.MacAclBindingDialog;

import java.awt.Dialog;
import java.awt.Frame;

public class MacAddressConfigDialog extends MacAclBindingDialog {

	public MacAddressConfigDialog(Dialog parent, String s, String limit, boolean bln) {
		super(parent, s, limit, bln);
	}

	public MacAddressConfigDialog(Frame parent, String s, String limit, boolean bln) {
		super(parent, s, limit, bln);
	}
}
