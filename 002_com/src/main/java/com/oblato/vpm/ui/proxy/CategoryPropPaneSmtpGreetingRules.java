/*
 * Passes title and argument through and fixes the keys to "SMTP" and "Greeting"; everything else
 * is inherited.
 */
package com.oblato.vpm.ui.proxy;

/**
 * Pane for the SMTP greeting (HELO/EHLO) rules of an SMTP proxy action.
 */
public class CategoryPropPaneSmtpGreetingRules extends CategoryPropPaneGeneralRules {
    public CategoryPropPaneSmtpGreetingRules(String title, Object arg) {
        super(title, arg, "SMTP", "Greeting");
    }
}
