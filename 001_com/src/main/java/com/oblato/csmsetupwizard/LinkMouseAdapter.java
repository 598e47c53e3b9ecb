package com.oblato.csmsetupwizard;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens url through SetupWizard when the listened component is clicked. While the pointer is over
 * the component, the cursor on pane is a hand; it returns to the default cursor on exit.
 */
public class LinkMouseAdapter extends MouseAdapter
{

    /**
     * Creates a new instance of LinkMouseAdapter
     */
    public LinkMouseAdapter(String url)
    {
        this.url = url;
    }

    /**
     * Creates a new instance of LinkMouseAdapter
     */
    public LinkMouseAdapter(String url, WizardPane pane)
    {
        this.url = url;
        this.pane = pane;
    }

    private String url;

    private WizardPane pane;

    /**
     * invoked when mouse clicked ...
     * @param event 
     */
    @Override
    public void mouseClicked(MouseEvent event)
    {
        SetupWizard.displayLink(url);
    }

    /**
     * invoked when mouse entered ...
     * @param event 
     */
    @Override
    public void mouseEntered(MouseEvent event)
    {
        if (pane != null)
            pane.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * invoked when mouse exited ...
     * @param event 
     */
    @Override
    public void mouseExited(MouseEvent event)
    {
        if (pane != null)
            pane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
