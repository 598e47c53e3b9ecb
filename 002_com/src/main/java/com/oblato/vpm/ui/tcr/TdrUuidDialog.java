/*
 * Wraps TdrUuidPane in a resizable property dialog whose title and modality come from the caller;
 * the account being edited, or null when adding one, and the UUIDs already in use go straight to
 * the pane.
 */
package com.oblato.vpm.ui.tcr;

import com.oblato.vpm.data.TdrAccountObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Dialog for TdrUuidPane
 */
public class TdrUuidDialog extends CommonPropDialog {

	/* UI Components  */
	private TdrUuidPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(3);

	/***********************************************************************************
	 * Constructors 
	 ***********************************************************************************/
	/**
	 * @param parent
	 */
	public TdrUuidDialog(Frame parent, String title, boolean modal, TdrAccountObj tdrAccountObj, String[] existUuids) {		
		super(parent, title, modal);
		
		// The pane is built after the super call so that it can take this dialog as its parent.
		panelMain = new TdrUuidPane(this, tdrAccountObj, existUuids);
		super.initialize(panelMain, panelButton, false);
		setResizable(true);
	}

	/**
	 * @param parent
	 */
	public TdrUuidDialog(Dialog parent, String title, boolean modal, TdrAccountObj tdrAccountObj, String[] existUuids) {
		super(parent, title, modal);
		
		panelMain = new TdrUuidPane(this, tdrAccountObj, existUuids);
		super.initialize(panelMain, panelButton, false);
		setResizable(true);
	}

}
