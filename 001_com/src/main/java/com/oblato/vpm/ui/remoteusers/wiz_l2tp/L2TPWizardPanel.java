package com.oblato.vpm.ui.remoteusers.wiz_l2tp;

import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.event.ActionEvent;

/**
 * Grouping object that combines the title panel with the UI panel into a single class.
 * 
 */
public class L2TPWizardPanel extends WizardTitlePanel {

	/**
	 * Public so step panels can reach the shared wizard state.
	 */
	public L2TPConfigWizard wizard = null;

	/**
	 * Constructor
	 * 
	 * @param w
	 *            the wizard that is calling this extended panel
	 * @param title
	 *            to display at the top of the panel
	 */
	public L2TPWizardPanel(L2TPConfigWizard w, String title) {
		super(w, title);
		wizard = w;
		helpButton.setVisible(false);
	}

	/**
	 * Call wizard "next" logic
	 * 
	 * @param e
	 *            sourced action event
	 */
	@Override
	public void next(ActionEvent e) { // Check conditions before going to the next panel
		// The wizard advances only when saveData(true) reports success; otherwise it stays on the
		// current panel.
		if (saveData(true)) { // then perform the default action behaviour
			wizard.next(null);
		}
	}

}
