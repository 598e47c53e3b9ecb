/*
 * Base wizard page with no image or title: it binds a QSWizard, runs init, then lays out the
 * content pane in the center and the button pane at the bottom.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;

import java.awt.BorderLayout;

public abstract class AbstractWizPanel extends com.oblato.util.wizard.panels.AbstractWizPanel {
    
    protected QSWizard wizard;
    
    /* CONSTRUCTOR ************************************************************/
    
    public AbstractWizPanel(QSWizard wizard) {
        super.wizard = wizard;
        this.wizard = wizard;
        
        // init comes before the panes are added, so fields a subclass creates in init exist when
        // getContentPane and createButtonPane run.
        init();
        
        this.setLayout(new BorderLayout());
        this.add(getContentPane(), BorderLayout.CENTER);
        this.add(createButtonPane(), BorderLayout.SOUTH);
    }

}
