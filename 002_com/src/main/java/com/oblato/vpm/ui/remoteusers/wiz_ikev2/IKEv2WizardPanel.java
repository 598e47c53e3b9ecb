package com.oblato.vpm.ui.remoteusers.wiz_ikev2;

import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.event.ActionEvent;

/**
 * IKEv2 Configuration Dialog wizard titling display panel
 */
public class IKEv2WizardPanel extends WizardTitlePanel {

    /**
     * Default constructor for a IKEv2 wizard panel.
     *
     * @param inWizard The ConfigWizard this panel is associated with.
     * @param inTitleStr The title of this panel.
     */
    public IKEv2WizardPanel(IKEv2ConfigWizard inWizard, String inTitleStr) {
        super(inWizard, inTitleStr);
        wizard = inWizard;
        // Help is hidden on every step built on this class.
        helpButton.setVisible(false);
    }
    
    /**
     * Returns the parent wizard of this panel.
     *
     * @return The wizard containing this panel.
     */
    public IKEv2ConfigWizard getWizard() {
        // The constructor accepts only an IKEv2ConfigWizard, so this cast holds as long as wizard
        // is not reassigned elsewhere.
        return (IKEv2ConfigWizard) wizard;
    }


    /**
     * Notifies this panel that the user wants to go to the next panel.
     * @param e The ActionEvent that triggered this call.
     */
    public void next(ActionEvent e) {

    	// The wizard moves on only when saveData accepts the step, with errors shown to the user.
    	if (saveData(true)) {
            wizard.next(null);
    	}
    }

}
