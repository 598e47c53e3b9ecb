package com.oblato.vpm.ui.auth;

import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;

import org.apache.log4j.Logger;

/**
 * Dialog wrapping LdapAdvSettingsPane. The title is supplied by the caller.
 */
public class LdapAdvSettingsDialog  extends CommonPropDialog {
    static Logger logger = Logger.getLogger(LdapAdvSettingsDialog.class);

    private LdapAdvSettingsPane  panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    
    /**
     * Show dialog for ldap advanced features.
     * @param frame to be the parent frame of this dialog
     * @param modal true if this dialog should be a modal dialog.
     */
    public LdapAdvSettingsDialog(Frame frame, AuthDomainObj.LdapSetting ldapSettingObj, String title, boolean modal) {
        super(frame, title, modal);

       // The pane edits ldapSettingObj in place and writes trimmed field values back only when its
       // ok() succeeds.
       this.panelMain = new LdapAdvSettingsPane(ldapSettingObj);
       super.initialize(panelMain, panelButton, false);
       this.setResizable(true);
    }
    
    /**
     * Show dialog for ldap advanced features.
     * @param dialog to be the parent dialog of this dialog
     * @param modal true if this dialog should be a modal dialog.
     */
    public LdapAdvSettingsDialog(Dialog dialog, AuthDomainObj.LdapSetting ldapSettingObj, String title, boolean modal) {
        super(dialog, title, modal);

       this.panelMain = new LdapAdvSettingsPane(ldapSettingObj);
       super.initialize(panelMain, panelButton, false);
       this.setResizable(true);
     }

    
}
