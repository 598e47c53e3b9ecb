/*
 * Base for the L2TP wizard's step panels: hides the help button and moves to the next step only
 * when saveData(true) accepts the page.
 */
package com.oblato.vpm.ui.remoteusers.wiz_l2tp;

import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.event.ActionEvent;

public class L2TPWizardPanel extends WizardTitlePanel{

	
	L2TPWizardPanel(L2TPConfigWizard wizard, String title)
	{
		super(wizard,title);
		this.wizard = wizard;
		helpButton.setVisible(false);
	}
	
	public L2TPConfigWizard getWizard()
	{
		return (L2TPConfigWizard) wizard;
	}
	
	@Override
	public void next(ActionEvent ae)
	{
		if (saveData(true))
			wizard.next(null);
	}
	
	
}
