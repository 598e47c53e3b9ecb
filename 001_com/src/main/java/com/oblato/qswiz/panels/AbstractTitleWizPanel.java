/*
 * Base wizard page with a title bar: it places the content pane in the center, the button pane at
 * the bottom and a title pane built from the description at the top.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;

import java.awt.BorderLayout;

public abstract class AbstractTitleWizPanel extends com.oblato.util.wizard.panels.AbstractTitleWizPanel {

    protected QSWizard wizard;
    
    /* CONSTRUCTOR ************************************************************/
    
    public AbstractTitleWizPanel(QSWizard wizard, String description) {
        // Both the inherited field and the hiding QSWizard-typed field get the same object, so
        // subclasses can use QSWizard members directly.
        super.wizard = wizard;
        this.wizard = wizard;
        
        // init runs before any pane is requested, so fields a subclass creates there already
        // exist.
        init();
        
        this.setLayout(new BorderLayout());
        this.add(getContentPane(), BorderLayout.CENTER);
        this.add(createButtonPane(), BorderLayout.SOUTH);
        this.add(getTitlePane(description), BorderLayout.NORTH);
    }
    
}
