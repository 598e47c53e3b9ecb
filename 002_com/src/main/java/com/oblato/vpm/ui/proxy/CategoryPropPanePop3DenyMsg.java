/*
 * Reuses the IMAP deny message pane and changes four things: the footnote text, the accepted
 * argument type, and the getter and setter that read and write the message.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;

/**
 * Pane for editing the single deny message of a POP3 proxy action: the IMAP deny message pane
 * working on a Pop3ProxyActionObj.
 */
public class CategoryPropPanePop3DenyMsg extends CategoryPropPaneImapDenyMsg {
    private static String pop3FootNoteLbl = "* This message is used for all POP3 related \"Deny\" actions.";

    static {
        // Runs after the superclass is initialized, so the inherited res is already set. The
        // English footnote stays if the key is missing.
        String footNote = LocalizeUtils.getResStr(res, "CategoryPropPanePop3DenyMsg.ui.footNoteLbl");
        if (footNote != null) {
            pop3FootNoteLbl = footNote;
        }
    }

    public CategoryPropPanePop3DenyMsg(String title, Object arg) {
        // Runs after the parent constructor, so it replaces the footnote the parent set.
        lblFootnote.setText(pop3FootNoteLbl);
        setTitle(title);
        setArg(arg);
    }

    public boolean validateArg(Object arg) {
        // Rejects any argument that is not a Pop3ProxyActionObj, which is what lets the casts
        // below hold.
        return arg instanceof Pop3ProxyActionObj;
    }

    protected String readDenyMsg(Object action) {
        return ((Pop3ProxyActionObj) action).getDenyMsg();
    }

    protected void writeDenyMsg(Object action, String msg) {
        ((Pop3ProxyActionObj) action).setDenyMsg(msg);
    }
}
