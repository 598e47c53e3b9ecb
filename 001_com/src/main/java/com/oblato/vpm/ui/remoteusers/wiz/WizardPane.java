/*
 * Base for the wizard pages with do-nothing defaults; syncValues returns false and getPaneName
 * returns null unless a subclass overrides them.
 */
package com.oblato.vpm.ui.remoteusers.wiz;

import com.oblato.vpm.ui.util.AbstractPropPane;

/**
 * Common function of all panels
 */
public class WizardPane extends AbstractPropPane {
	
	
	public void populateValues() {
	}
	
	public void initializeState() {
	}
	
	public boolean syncValues(boolean showErrDlg) {
		return false;
	}
		
	public String getPaneName() {
		return null;
	}
	

}
