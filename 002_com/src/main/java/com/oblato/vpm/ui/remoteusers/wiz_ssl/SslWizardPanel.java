/*
 * Base class for the SSL wizard's titled step panels. It hides the help button, exposes the owning
 * SslConfigWizard, and advances the wizard only when saveData(true) succeeds.
 */
package com.oblato.vpm.ui.remoteusers.wiz_ssl;

import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.event.ActionEvent;

public class SslWizardPanel extends WizardTitlePanel {

    /**********************
     * Constructors
     **********************/

    public SslWizardPanel(SslConfigWizard aWizard, String aTitle) {
        super(aWizard, aTitle);
        wizard = aWizard;
        helpButton.setVisible(false);
    }

    /****************
     * Public API *
     ****************/

    public SslConfigWizard getWizard() {
        return (SslConfigWizard) wizard;
    }

    /**********************
     * Event Handlers
     **********************/

    @Override
    public void next(ActionEvent evt) {
        // A false result keeps the wizard on this step.
        if (saveData(true)) {
            wizard.next(null);
        }
    }

}
