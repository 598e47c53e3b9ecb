/*
 * Builds the Policy Tags menu, whose Add and Remove submenus are rebuilt from scratch each time
 * the menu opens, so they follow the current policy selection and the property manager's tag list.
 * Before any tag action, the selected policies are filtered to those whose policy object reports
 * neither isDvcpObj nor isManagedVpnObj. Each click reads the selection again and hands the tag
 * name and the filtered policies to VpmFrame, which applies the change. Labels live in static
 * fields set once at class load: defaults first, then any resource bundle entries found.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

public class PolicyTagMenu extends JMenu implements MenuListener {
	private static Logger logger = Logger.getLogger(PolicyTagMenu.class);

	// ui strings
	private static String tagsMenuStr;
    private static String tagsAddMenuStr;
    private static String tagsRemoveMenuStr;
    private static String tagsManageMenuItemStr;
    private static String tagsAddNewMenuItemStr;
    private static String tagsRemoveAllMenuItemStr;


	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res = null;
	static {
		// Defaults are assigned before the bundle is loaded, so if loading or lookup throws, every
		// label still has a value; the error is only logged and class loading carries on.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	private static void resourceDefaults() {
		// default ui strings
		tagsMenuStr = "Policy Tags";
    	tagsAddMenuStr = "Add to policy";
    	tagsRemoveMenuStr = "Remove from policy";
    	tagsManageMenuItemStr = "Manage...";
    	tagsAddNewMenuItemStr = "New...";
    	tagsRemoveAllMenuItemStr = "All";    	
	}

	/**
	 * A default is replaced only when the bundle returns a non-null string for its key, so a
	 * missing key keeps the English text. The remove-all label reads the shared key ui.allTxt
	 * rather than a PolicyTagMenu key.
	 */
	private static void initLocalization() {
		try {
			String tmpStr;
			
			// init gui strings
			if ((tmpStr = LocalizeUtils.getResStr(res, "PolicyTagMenu.ui.tagsMenuStr")) != null) {
				tagsMenuStr = tmpStr;
			}
			
			if ((tmpStr = LocalizeUtils.getResStr(res, "PolicyTagMenu.ui.tagsAddMenuStr")) != null) {
				tagsAddMenuStr = tmpStr;
			}
			
			if ((tmpStr = LocalizeUtils.getResStr(res, "PolicyTagMenu.ui.tagsRemoveMenuStr")) != null) {
				tagsRemoveMenuStr = tmpStr;
			}
			
			if ((tmpStr = LocalizeUtils.getResStr(res, "PolicyTagMenu.ui.tagsManageMenuItemStr")) != null) {
				tagsManageMenuItemStr = tmpStr;
			}
			
			if ((tmpStr = LocalizeUtils.getResStr(res, "PolicyTagMenu.ui.tagsAddNewMenuItemStr")) != null) {
				tagsAddNewMenuItemStr = tmpStr;
			}
			
			if ((tmpStr = LocalizeUtils.getResStr(res, "ui.allTxt")) != null) {
				tagsRemoveAllMenuItemStr = tmpStr;
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private VpmFrame vpmFrame;
	/**
	 * Only the value 2 leaves the tag items enabled, checked in jbInit and again on every
	 * menuSelected.
	 */
	private int allowConfig;
	// ui
	private JMenu menuTagsAdd;
    private JMenu menuTagsRemove;
    private JMenuItem menuItemAddTags;
    private JMenuItem menuItemRemoveAllTags;
    private JMenuItem menuItemManageTags;

    // action listener
    private ActionListener addPolicyTagActionListener;
    /**
     * Shared, like the add listener, by every tag item created in menuSelected. No action command
     * is set, so Swing returns the item's label and the tag name reaches VpmFrame through
     * getActionCommand.
     */
    private ActionListener removePolicyTagActionListener;
    
    /**
     * Construct policy tag menu.
     * 
     * @param vpmFrame
     * @param allowConfig 2 enables editing; any other value disables the menu items
     */
    public PolicyTagMenu(VpmFrame vpmFrame, int allowConfig) {
    	// tagsMenuStr is already set because the static initializer runs before any instance is
    	// built.
    	super(tagsMenuStr);
    	
    	this.vpmFrame = vpmFrame;
    	this.allowConfig = allowConfig;
    	jbInit();
    }
    
    private void jbInit() {
    	this.addMenuListener(this);

    	// tag
        menuTagsAdd = new JMenu(tagsAddMenuStr);
        this.add(menuTagsAdd);
        // The New... and All items are created once but not added here; menuSelected puts them
        // back into the submenus after each removeAll.
        menuItemAddTags = new JMenuItem(tagsAddNewMenuItemStr);
        menuTagsRemove = new JMenu(tagsRemoveMenuStr);
        this.add(menuTagsRemove);
        menuItemRemoveAllTags = new JMenuItem(tagsRemoveAllMenuItemStr);
        menuItemManageTags = new JMenuItem(tagsManageMenuItemStr);
        this.add(menuItemManageTags);

        if (2 != allowConfig) {
        	menuTagsAdd.setEnabled(false);
        	menuTagsRemove.setEnabled(false);
        	menuItemManageTags.setEnabled(false);
        }
        
        addPolicyTagActionListener = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				PolicyObjUI[] ui = getSelectedNonDvcpOrNonManagedVpnPolicies();
				vpmFrame.addPolicyTag(e.getActionCommand(), ui);
			}
		};

		removePolicyTagActionListener = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				PolicyObjUI[] ui = getSelectedNonDvcpOrNonManagedVpnPolicies();
        		vpmFrame.removePolicyTags(e.getActionCommand(), ui);				
			}
		};
        
        menuItemAddTags.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// The selection is read before the dialog opens; a null result from
            	// dialogAddNewPolicyTag adds nothing.
            	PolicyObjUI[] ui = getSelectedNonDvcpOrNonManagedVpnPolicies();
            	String newTag = vpmFrame.dialogAddNewPolicyTag();
            	if (null != newTag) {
            		vpmFrame.addPolicyTag(newTag, ui);
            	}
            }
        });

        menuItemRemoveAllTags.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	PolicyObjUI[] ui = getSelectedNonDvcpOrNonManagedVpnPolicies();
        		vpmFrame.removePolicyTags(ui);
            }
        });

        menuItemManageTags.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	vpmFrame.dialogManagePolicyTags();
            }
        });    	
    }

	//---------------------------------------------
	// MenuListener start
	//---------------------------------------------
	public void menuCanceled(MenuEvent e) {}

	public void menuDeselected(MenuEvent e) {}

	/**
	 * Add gets New... and then, if tags exist, a separator and the tags in PolicyTagObj's natural
	 * order, but only when some selected policy passes the filter. Remove gets All, a separator
	 * and the tags the filtered selection uses. With no eligible policy, both stay empty.
	 */
	public void menuSelected(MenuEvent e) {
		menuTagsAdd.removeAll();
        if (isNonDvcpOrNonManagedVpnPolicySelected()) {
        	PolicyTagObj[] existingTags = (PolicyTagObj[])vpmFrame.getPropertyManager().getPropList("policy-tag");
            
            JMenuItem mi;
            menuTagsAdd.add(menuItemAddTags);
            if (null != existingTags && existingTags.length > 0) {
            	menuTagsAdd.addSeparator();
            	Arrays.sort(existingTags);
            	for (PolicyTagObj pTag : existingTags) {
            		mi = new JMenuItem(pTag.getName());
            		mi.addActionListener(addPolicyTagActionListener);
            		menuTagsAdd.add(mi);
            	}
            }
        }

        menuTagsRemove.removeAll();
        // With no eligible selection this passes an empty array; the result's length is read
        // directly, so it must not be null.
        String[] removableTags = ConfigUtils.getUsedPolicyTagNames(getSelectedNonDvcpOrNonManagedVpnPolicies());
        if (removableTags.length > 0) {
        	JMenuItem mi;
            menuTagsRemove.add(menuItemRemoveAllTags);
            menuTagsRemove.addSeparator();
            for (String rTag : removableTags) {
        		mi = new JMenuItem(rTag);
        		mi.addActionListener(removePolicyTagActionListener);
        		menuTagsRemove.add(mi);
        	}
        }


        // grey out the items if rw mode not permitted
        if (2 != allowConfig) {
        	menuTagsAdd.setEnabled(false);
        	menuTagsRemove.setEnabled(false);
        	menuItemManageTags.setEnabled(false);
        }
        else {
        	// In edit mode a submenu is enabled only if it has content. For example, an eligible
        	// policy with no tags in use gives Add one item (New...) and Remove none, so only
        	// Remove is greyed out.
        	menuTagsAdd.setEnabled(menuTagsAdd.getMenuComponentCount() > 0);
        	menuTagsRemove.setEnabled(menuTagsRemove.getMenuComponentCount() > 0);
        	menuItemManageTags.setEnabled(true);
        }				
	}
	//---------------------------------------------
	// MenuListener end
	//---------------------------------------------
	
    private boolean isNonDvcpOrNonManagedVpnPolicySelected() {
        // Returns true at the first selected policy that is neither a Dvcp nor a managed VPN
        // object, and false for an empty selection. It uses the same test as
        // getSelectedNonDvcpOrNonManagedVpnPolicies, so true here means that method returns a
        // non-empty array.
        PolicyObjUI[] selectedUIs = vpmFrame.getPaneTabArena().getSelectedPolicies();

        boolean hasPolicySelected = false;
        for (PolicyObjUI ui : selectedUIs) {
            if (!ui.getPolicyObj().isDvcpObj() && !ui.getPolicyObj().isManagedVpnObj()) {
                hasPolicySelected = true;
                break;
            }
        }
        return hasPolicySelected;
    }

    /**
     * Returns the policies that pass the filter, in selection order, as a new array that is empty
     * rather than null when none qualify.
     */
    private PolicyObjUI[] getSelectedNonDvcpOrNonManagedVpnPolicies() {
        ArrayList paths = new ArrayList();

        PolicyObjUI[] selectedUIs = vpmFrame.getPaneTabArena().getSelectedPolicies();
        for (PolicyObjUI ui : selectedUIs) {
            if (!ui.getPolicyObj().isDvcpObj() && !ui.getPolicyObj().isManagedVpnObj()) {
                paths.add(ui);
            }
        }
        return (PolicyObjUI[]) paths.toArray(new PolicyObjUI[0]);
    }    

}
