/*
 * Checked exception the WebBlocker wizard code throws for failed operations; the no-argument form
 * carries the message "WebBlocker exception."
 */
package com.oblato.vpm.ui.wizard.webblocker;

public class WebBlockerWizardException extends Exception {
    public WebBlockerWizardException() {
        super("WebBlocker exception.");
    }

    public WebBlockerWizardException(String str) {
        super(str);
    }

    public WebBlockerWizardException(Throwable th) {
        super(th);
    }

    public WebBlockerWizardException(String str, Throwable th) {
        super(str, th);
    }
}
