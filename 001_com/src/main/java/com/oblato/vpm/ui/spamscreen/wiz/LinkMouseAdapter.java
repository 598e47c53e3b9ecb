/*
 * Mouse listener that opens its url through ActivateSpamscreenWizard.displayLink on every click
 * and, when it was built with a pane, shows a hand cursor over that pane on entry and restores the
 * default cursor on exit.
 */
package com.oblato.vpm.ui.spamscreen.wiz;

import com.oblato.vpm.ui.util.GenericWizardPane;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class LinkMouseAdapter extends MouseAdapter {
    private String url;
    private GenericWizardPane pane;
    
    public LinkMouseAdapter(String url){
        this.url = url;        
    }
    
    public LinkMouseAdapter(String url, GenericWizardPane pane){
        this.url  = url;
        this.pane = pane;
    }    
        
    public void mouseClicked(MouseEvent event) {
        // Clicks open the link whether or not a pane was supplied.
        ActivateSpamscreenWizard.displayLink(url);
    }    
    
    public void mouseEntered(MouseEvent event) {
        // pane is not set when created with the url-only constructor
        if (pane != null) {
            pane.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
    }
    
    public void mouseExited(MouseEvent event) {
        if (pane != null) {
            pane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
