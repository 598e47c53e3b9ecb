/*
 * Forwards the ActionEvent that a JTextField fires when Enter is pressed in txtPattern. The pane's
 * method does the handling.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of txtPattern to SimpleViewPatternRulesHttpReqMethodPane.txtPattern_actionPerformed.
 */
class SimpleViewPatternRulesHttpReqMethodPane_txtPattern_actionAdapter implements ActionListener
{
    /**
     * Set once by the constructor; if it is null, every Enter ends in a NullPointerException.
     */
    SimpleViewPatternRulesHttpReqMethodPane adaptee;

    SimpleViewPatternRulesHttpReqMethodPane_txtPattern_actionAdapter(SimpleViewPatternRulesHttpReqMethodPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.txtPattern_actionPerformed(e);
    }
}
