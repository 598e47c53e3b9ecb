/*
 * Fills AbstractPropPane with no-op hooks: syncValues returns false, getPaneName null.
 */
package com.oblato.vpm.ui.util;

public class GenericWizardPane extends AbstractPropPane {

	public void populateValues() {
	}
	public void initializeState() {
	}
	public boolean syncValues(boolean toFlash) {
		return false;
	}
	public String getPaneName() {
		return null;
	}
}
