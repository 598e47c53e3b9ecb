/*
 * Wraps the shared authentication-server panel as the L2TP wizard step that requires at least one
 * selected server. The panel reads the wizard's server entries and asks the wizard to rebuild them
 * through a callback. saveData then checks the wizard's entries rather than the widgets. UI
 * strings come from English defaults, which the static block overrides with resource bundle
 * values.
 */
package com.oblato.vpm.ui.remoteusers.wiz_l2tp;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.remoteusers.AuthServersPanel;
import com.oblato.vpm.ui.util.HyperLinkLabel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ServersPanel extends L2TPWizardPanel
{
    private static Logger logger = Logger.getLogger(ServersPanel.class);
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_l2tp.Resource";
    private static ResourceBundle res = null;
    
    
    private static String titleStr;
    private static String hyperlinkTitleStr;
    private static String learnMoreStr;
    private static String selAtLeastOneAuthServerMsg;
    
    public ServersPanel(L2TPConfigWizard wiz) {
        super(wiz, titleStr);
        // initServerPane dereferences authPane, which only getContentPanel assigns, so
        // getContentPanel has to have run before this call.
        initServerPane();
    }

    private AuthServersPanel authPane;

    public JPanel getContentPanel() 
    {
        JPanel jp = new JPanel(new BorderLayout(0, 30));
        jp.setBorder(L2TPConfigWizard.getStepBorder());
                
        authPane = new AuthServersPanel(false);
        // The panel's widgets are built with uiComponents before initialize runs on it.
        authPane.uiComponents();
        authPane.initialize();
        
        HyperLinkLabel hllLearnMore = new HyperLinkLabel(learnMoreStr, 
                                                this.getClass().getName(), 
                                                hyperlinkTitleStr, 
                                                "");
        // The help URL is looked up by this class's fully qualified name, so the help mapping must
        // contain that name for the link to resolve.
        hllLearnMore.setURL(HelpManager.getMappedFullURL(this.getClass().getName(), "", ""));

        jp.add(authPane, BorderLayout.CENTER);
        jp.add(hllLearnMore, BorderLayout.SOUTH);

        return jp;
    }
    
    private void initServerPane()
    {
        authPane.setPropManager(wizard.getPropManager());
        // The callback reports the components as enabled and passes the names of servers deleted
        // in the panel to the wizard, which rebuilds its entries. The combo-box refresh does
        // nothing on this step.
        authPane.setCBHelper(new AuthServersPanel.AuthServersCB() {
            public boolean getComponentsState() {
                return true;
            }
            public void prepareAuthServersData(ArrayList<String> authNamesToBeDeleted) {
                wizard.setupAuthServerEntries(authNamesToBeDeleted);
            }
            public void refreshAuthServerComboBox() {
            }});
        authPane.setAuthServerEntries(wizard.getAuthServerEntries());
    }
    
    public boolean saveData(boolean ok_cancel_true)
    {
        // Cancel skips validation and returns true.
        if (ok_cancel_true == false)
            return true;

        boolean found = false;
        // Scans the wizard's entries and stops at the first selected one. An empty list leaves
        // found false, so the step fails with the error below.
        for (AuthServersPanel.AuthServerEntry entry : wizard.getAuthServerEntries())
            if (entry.isSel()) {
                found = true;
                break;
            }
        
        if (!found) {
			showErrorDialog(selAtLeastOneAuthServerMsg, ConfigConst.GENERIC_DIALOG_TITLE, logger);
            return false;
        }
                
        return true;
    }
    
    private static void resourceDefaults()
    {
        titleStr = "Select the user authentication servers.";	                    // l10n  //
        hyperlinkTitleStr = "Authentication Servers";	// l10n  //
        learnMoreStr = "<html>Learn more about <a href=\"somefile\">authentication servers</a>.</html>";	// l10n  //        
        selAtLeastOneAuthServerMsg = "You must select at least one authentication server.";    // l10n  //
    }

	private static void initLocalization()
	{
		// An exception stops the remaining lookups, and those strings keep their English defaults.
		try
		{
		    String temp = LocalizeUtils.getResStr(res, "ServersPanel.ui.titleStr");
		    if (temp != null)
		        titleStr = temp;
		    
		    temp = LocalizeUtils.getResStr(res, "ServersPanel.ui.hyperlinkTitleStr");
		    if (temp != null)
		        hyperlinkTitleStr = temp;
		    
		    temp = LocalizeUtils.getResStr(res, "ServersPanel.ui.learnMoreStr");
		    if (temp != null)
		        learnMoreStr = temp;
		    
            temp = LocalizeUtils.getResStr(res, "ServersPanel.ui.selAtLeastOneAuthServerMsg");
            if (temp != null)
                selAtLeastOneAuthServerMsg = temp;
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}

    static {
    	try {
    	    // Defaults come first so that a failing bundle load still leaves every string set; the
    	    // catch logs the failure and class initialization finishes.
    	    resourceDefaults();
    	    res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
    	}
		catch (Throwable th) {
			logger.error(th.getMessage(), th);
		}
    }
}
