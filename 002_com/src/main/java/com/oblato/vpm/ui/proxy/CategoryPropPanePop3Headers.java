/*
 * Gives the general rules pane the same two-entry list, allow then strip, for both action lists,
 * with "POP3" and "Header" as its keys.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.vpm.config.ConfigConst;

/**
 * Pane for the POP3 header rules of a POP3 proxy action; as for IMAP headers, a rule allows or
 * strips a header.
 */
public class CategoryPropPanePop3Headers extends CategoryPropPaneGeneralRules {
    /**
     * One shared array serves both parameters.
     */
    private static final String[] ACTIONS = {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_STRIP};

    public CategoryPropPanePop3Headers(String title, Object arg) {
        super(title, arg, "POP3", "Header", ACTIONS, ACTIONS);
    }
}
