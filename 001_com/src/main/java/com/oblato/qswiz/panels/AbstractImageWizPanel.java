/*
 * Base wizard page with no title bar: it binds a QSWizard, runs init, then places the content pane
 * in the center and the button pane at the bottom.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;

import java.awt.BorderLayout;

public abstract class AbstractImageWizPanel extends com.oblato.util.wizard.panels.AbstractImageWizPanel {
    
    protected QSWizard wizard;
    
    /* CONSTRUCTOR ************************************************************/
    
    public AbstractImageWizPanel(QSWizard wizard) {
        // Both the inherited wizard field and the QSWizard-typed field that hides it are set, so
        // superclass code and subclasses see the same object.
        super.wizard = wizard;
        this.wizard = wizard;
        
        init();
        
        this.setLayout(new BorderLayout());
        this.add(getContentPane(), BorderLayout.CENTER);
        this.add(createButtonPane(), BorderLayout.SOUTH);
    }

}
