/*
 * Passes title and argument through and fixes the two keys to "HTTP" and "Authorization";
 * everything else is inherited.
 */
package com.oblato.vpm.ui.proxy;

/**
 * Pane for the HTTP request Authorization header rules of an HTTP proxy action.
 */
public class CategoryPropPaneHttpAuthorization extends CategoryPropPaneGeneralRules {
    public CategoryPropPaneHttpAuthorization(String title, Object arg) {
        super(title, arg, "HTTP", "Authorization");
    }
}
