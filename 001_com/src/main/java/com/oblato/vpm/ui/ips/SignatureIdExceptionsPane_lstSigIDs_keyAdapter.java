/*
 * Forwards key presses in the signature ID list to the pane, which acts only on the Delete key.
 */
package com.oblato.vpm.ui.ips;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SignatureIdExceptionsPane_lstSigIDs_keyAdapter extends KeyAdapter {
    SignatureIdExceptionsPane adaptee;

    SignatureIdExceptionsPane_lstSigIDs_keyAdapter(SignatureIdExceptionsPane adaptee) {
        this.adaptee = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        adaptee.lstSigIDs_keyPressed(e);
    }
}
