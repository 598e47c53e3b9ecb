/*
 * Base page for the URL mapping wizard that hides Help and, on Next, advances only when
 * saveData(true) reports success, so a page whose data fails to save stays shown.
 */
package com.oblato.vpm.ui.clientlessvpn.wiz_urlmap;

import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.event.ActionEvent;

public class URLMappingWizardPanel extends WizardTitlePanel {
    private static final long serialVersionUID = 1L;


    public URLMappingWizardPanel(URLMappingConfigWizard wizard, String title) {
        super(wizard, title);
        this.wizard = wizard;
        helpButton.setVisible(false);
    }

    public URLMappingConfigWizard getWizard() {
        return (URLMappingConfigWizard)wizard;
    }

    /**
     * Overridden.
     * Saves data first before moving forward.
     */

    public void next(ActionEvent evt) {
        if (saveData(true)) {
            wizard.next(null);
        }
    }
}
