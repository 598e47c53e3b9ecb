/*
 * Dialog type for the wizard whose three constructors pass owner, title and modal flag straight to
 * UtilDialog and add no behaviour of their own.
 */
package com.oblato.vpm.ui.bovpn.wizard;

import com.oblato.vpm.ui.util.UtilDialog;

public class BovpnWizardDialog extends UtilDialog {
    public BovpnWizardDialog () { super(); }
    public BovpnWizardDialog (java.awt.Frame owner, String title, boolean isModal) {  
        super(owner, title, isModal); 
    }            
    public BovpnWizardDialog (java.awt.Dialog owner, String title, boolean isModal) {  
        super(owner, title, isModal); 
    }            
}
