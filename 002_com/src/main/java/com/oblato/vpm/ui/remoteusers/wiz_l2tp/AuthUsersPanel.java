/*
 * Provides the L2TP wizard step where the administrator picks which authentication users and
 * groups may connect. getContentPanel builds an AuthUsersGroupsPanel seeded with the L2TP default
 * group name. showPanel filters that panel by the wizard's auth domains, refreshes it and restores
 * the choices kept from the last visit. saveData keeps only the ticked entries, both in this panel
 * and in the wizard, so going back and forth through the wizard preserves selections.
 */
package com.oblato.vpm.ui.remoteusers.wiz_l2tp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.ui.remoteusers.AuthUsersGroupsPanel;
import com.oblato.vpm.ui.remoteusers.AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/** 
 * A panel in the L2TP configuration wizard with
 * user group selection.
 */

@SuppressWarnings("serial")
public class AuthUsersPanel extends L2TPWizardPanel {

	private static Logger logger = Logger.getLogger(AuthUsersPanel.class);
	
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_l2tp.Resource";
    private static ResourceBundle res = null;

    // ------------------------------------------
    // ui resources

    private static String titleStr;

    static {
        // English defaults are set before the bundle is loaded, so titleStr still has text if
        // loading or localization throws; the error is only logged, so class initialization never
        // fails.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable th) {
           logger.error(th.getMessage(), th);
        }
    }

    // -----------------------------------------
    // GUI components
    private AuthUsersGroupsPanel authUsersGroupsPanel;

    // -----
    /**
     * list of authentication users/groups tables
     */
    private ArrayList<SelectableAuthUsersGroupsTableEntry> selectedUsersGroups = new ArrayList<SelectableAuthUsersGroupsTableEntry>();
    
    // -----------------------------------------
    public AuthUsersPanel(L2TPConfigWizard parent) {
        // titleStr is static and already resolved by the static block, so every instance gets the
        // same localized title.
        super(parent, titleStr);
    }

    // ---------------------------------------
    // L2TPWizardPanel interface
    // ---------------------------------------
    public JPanel getContentPanel() {
        // create authUsersGroupsPanel component
        authUsersGroupsPanel = new AuthUsersGroupsPanel(getWizard().getPropManager(), L2TPObj.getDefaultGroupName());
        authUsersGroupsPanel.setBorder(null); // remove the border of the group table panel
        
        // generate the panel
        JPanel userTablePanel = new JPanel(new GridBagLayout());
        userTablePanel.setBorder(L2TPConfigWizard.getStepBorder());
        int gridy = 0;
        
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the table spans the whole row, and
        // weights of 1.0 let it take all spare width and height.
        userTablePanel.add(authUsersGroupsPanel,
                new GridBagConstraints(0, gridy++, 0, 1, 1.0, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH, 
                        new Insets(0, 0, 0, 5), 0, 0));
        
        // add a vertical strut to keep components at the top
        // in the preferred position when scrolling
        userTablePanel.add(Box.createVerticalStrut(10), 
        		new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.VERTICAL, 
                        new Insets(0, 0, 0, 0), 0, 0));
        
        return userTablePanel;
    }
    
    public void showPanel() {
        super.showPanel();
        
        // Order matters: the filter must be set before updateUsersGroups rebuilds the list, and
        // the saved selection can only be reapplied to the rebuilt entries.
        authUsersGroupsPanel.setUsersFilter(getWizard().getAuthDomainNames());
        
        authUsersGroupsPanel.updateUsersGroups();

        // On the first visit selectedUsersGroups is the empty list from the field initializer;
        // afterwards it holds what saveData kept.
        authUsersGroupsPanel.setSelectedUsersGroups(selectedUsersGroups);
       
    }
    
    /**
     * shouldValidate is ignored and the result is always true, because an empty selection is
     * accepted and simply passed to the wizard as an empty array.
     */
    public boolean saveData(boolean shouldValidate) {
    	
        // save local copy of selections
    	selectedUsersGroups = authUsersGroupsPanel.getAuthUsersGroups();
    	
    	// remove non-selected individual
    	for(int i = 0; i < selectedUsersGroups.size(); i++) {
    		if ( !selectedUsersGroups.get(i).isSelected() ) {
        		// Decrementing i after removal keeps the next entry from being skipped: with [A
        		// unticked, B ticked], A is removed at i=0, i drops to -1, the loop raises it to 0
        		// and B is checked.
        		selectedUsersGroups.remove(i--);
    		}
    	}
    	
		// The zero-length array only supplies the element type; toArray allocates one of the right
		// size.
		getWizard().setUsersGroups(selectedUsersGroups.toArray(new SelectableAuthUsersGroupsTableEntry[0]));
		
        return true;
    }
    
    // -------------------------------------------
    private static void resourceDefaults() {
        titleStr = "Add users and groups.";
    }

    /**
     * Each key replaces its default only when the bundle returns a non-null string, so a missing
     * key leaves the English text in place.
     */
    private static void initLocalization() {
        String str;
        try {
            // ui components resources
            if ((str = LocalizeUtils.getResStr(res, "AuthUsersPanel.ui.titleStr")) != null) {
                titleStr = str;
            }            
        } catch (Throwable th) {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }
}
