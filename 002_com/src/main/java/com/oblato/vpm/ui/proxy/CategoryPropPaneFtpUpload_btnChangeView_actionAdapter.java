/*
 * Keeps the view-switch handling in CategoryPropPaneFtpUpload's method; this listener holds only
 * the reference and makes the call.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event of btnChangeView to CategoryPropPaneFtpUpload.btnChangeView_actionPerformed.
 */
class CategoryPropPaneFtpUpload_btnChangeView_actionAdapter implements ActionListener
{
    /**
     * Set once by the constructor; if it is null, every click ends in a NullPointerException.
     */
    CategoryPropPaneFtpUpload adaptee;

    CategoryPropPaneFtpUpload_btnChangeView_actionAdapter(CategoryPropPaneFtpUpload adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnChangeView_actionPerformed(e);
    }
}
