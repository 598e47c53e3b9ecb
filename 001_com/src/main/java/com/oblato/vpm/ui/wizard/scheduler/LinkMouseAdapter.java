/*
 * Opens a fixed URL through ScheduleWizard.displayLink when the listened component is clicked. If
 * it was built with a pane, it also switches that pane's cursor to a hand while the pointer is
 * over the component and back to the default on exit.
 */
package com.oblato.vpm.ui.wizard.scheduler;

import com.oblato.vpm.ui.util.GenericWizardPane;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class LinkMouseAdapter extends MouseAdapter {
    private String url;
    private GenericWizardPane pane;

    public LinkMouseAdapter(String url) {
        this.url = url;
    }

    public LinkMouseAdapter(String url, GenericWizardPane pane) {
        this.url = url;
        this.pane = pane;
    }

    public void mouseClicked(MouseEvent e) {
        ScheduleWizard.displayLink(url);
    }
    
    /**
     * With the one-argument constructor, pane is null and hovering changes nothing.
     */
    public void mouseEntered(MouseEvent e) {
        if (pane != null)
            pane.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
    
    public void mouseExited(MouseEvent e) {
        if (pane != null)
            pane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
