/*
 * Passes title and argument through and fixes the keys to "HTTP" and "Cookies"; everything else is
 * inherited.
 */
package com.oblato.vpm.ui.proxy;

/**
 * Pane for the HTTP response cookie rules of an HTTP proxy action.
 */
public class CategoryPropPaneHttpCookies extends CategoryPropPaneGeneralRules {
    public CategoryPropPaneHttpCookies(String title, Object arg) {
        super(title, arg, "HTTP", "Cookies");
    }
}
