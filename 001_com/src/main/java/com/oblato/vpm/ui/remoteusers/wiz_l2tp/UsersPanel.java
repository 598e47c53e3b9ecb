/*
 * Wraps the shared users-and-groups panel as the L2TP wizard step that requires at least one user
 * or group. The panel receives the wizard's server entries and its users-and-groups collection,
 * and saveData checks the size of that same collection. UI strings come from English defaults,
 * which the static block overrides with resource bundle values.
 */
package com.oblato.vpm.ui.remoteusers.wiz_l2tp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.remoteusers.UsersGroupsPanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class UsersPanel extends L2TPWizardPanel
{
    private static Logger logger = Logger.getLogger(UsersPanel.class);
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_l2tp.Resource";
    private static ResourceBundle res = null;
    
    private static String titleStr;
    private static String enterAtLeastOneUserOrGroupMsg;
    
    
    public UsersPanel(L2TPConfigWizard wiz) {
        super(wiz, titleStr);
        // initServerPane dereferences usersGroupsPane, which only getContentPanel assigns, so
        // getContentPanel has to have run before this call.
        initServerPane();
    }

    private UsersGroupsPanel usersGroupsPane;

    public JPanel getContentPanel() 
    {
        JPanel jp = new JPanel(new BorderLayout(0, 30));
        jp.setBorder(L2TPConfigWizard.getStepBorder());
                
        usersGroupsPane = new UsersGroupsPanel(false);
        usersGroupsPane.uiComponents();
        usersGroupsPane.initialize();
        
        jp.add(usersGroupsPane, BorderLayout.CENTER);
        
        return jp;
    }
    
    /**
     * Hands the panel the wizard's server entries and users-and-groups collection, then calls
     * refreshAuthServerComboBox after both are set.
     */
    private void initServerPane()
    {
        usersGroupsPane.setCBHelper(new UsersGroupsPanel.UsersGroupsCB() {
            public boolean getComponentsState() {
                return true;
            }});
        usersGroupsPane.setAuthServerEntries(wizard.getAuthServerEntries());
        usersGroupsPane.setUsersGroups(wizard.getUsersGroups());
        usersGroupsPane.refreshAuthServerComboBox();
    }
    
    public boolean saveData(boolean ok_cancel_true)
    {
        if (ok_cancel_true == false)
            return true;
        
        // Reached only when confirming. An empty users-and-groups collection shows the error and
        // returns false; one or more entries pass.
        if (wizard.getUsersGroups().size() == 0) {
			showErrorDialog(enterAtLeastOneUserOrGroupMsg, ConfigConst.GENERIC_DIALOG_TITLE, logger);
            return false;
        }
        
        return true;
    }
    
    private static void resourceDefaults()
    {
        titleStr = "Add authorized users and groups.";	                            // l10n  //
        enterAtLeastOneUserOrGroupMsg = "Please enter at least one user or group.";    // l10n  //
    }

	private static void initLocalization()
	{
		try
		{
		    // Each lookup replaces its default only when the bundle returns a non-null string; an
		    // exception skips the rest.
		    String temp = LocalizeUtils.getResStr(res, "UsersPanel.ui.titleStr");
		    if (temp != null)
		        titleStr = temp;
		    
            temp = LocalizeUtils.getResStr(res, "UsersPanel.ui.enterAtLeastOneUserOrGroupMsg");
            if (temp != null)
                enterAtLeastOneUserOrGroupMsg = temp;
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}

    static {
    	try {
    	    // Defaults come first so a failing bundle load still leaves both strings set; the
    	    // catch logs it and class initialization finishes.
    	    resourceDefaults();
    	    res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
    	}
		catch (Throwable th) {
			logger.error(th.getMessage(), th);
		}
    }
}
