package com.oblato.vpm.ui.auth.wiz_ad;

import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.event.ActionEvent;

/**
 * Base for Active Directory wizard steps; it hides the help button and only advances when saveData
 * accepts the input.
 */
public class ADWizardPanel extends WizardTitlePanel {
	private static final long serialVersionUID = 1L;

	public ADWizardPanel(ADConfigWizard parent, String title) {
		super(parent, title);
		wizard = parent;

		// hide the help button
		helpButton.setVisible(false);

	}

	public ADConfigWizard getWizard()
	{
		// Returns null when no wizard is set.
		if (wizard == null) {
			return null;
		}

		return ((ADConfigWizard)wizard);
	}

	/**
	 * Save data on this panel into the object stored by the main wizard
	 * and move to the next panel if the data is valid.
	 */
	@Override
	public void next(ActionEvent e) {
		//only allow call next() if all the data on this panel are valid
		if(saveData(true)) {
			wizard.next(null);
		}
	}
}
