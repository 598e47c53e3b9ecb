/*
 * Builds a Policy Tags menu whose Add and Remove submenus are rebuilt from the current policy
 * selection in menuSelected, each time the menu opens. Tag actions are handed to the frame for the
 * selected policies, filtered to drop DVCP and Managed-VPN objects and three fixed virtual policy
 * names; the filter runs again when an item is clicked. Named tag items share two listeners that
 * pass the item's action command as the tag name. The editing items are enabled only when
 * allowConfig is 2. Display strings are localized once, when the class loads.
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

public class PolicyTagMenu 
		extends JMenu 
		implements MenuListener 
{
    private static Logger logger = Logger.getLogger(com.oblato.vpm.ui.PolicyTagMenu.class);

	//----------------------------------------------------------------------------
    private static String tagsMenuStr = "Policy Tags";
    private static String tagsAddMenuStr = "Add to policy";
    private static String tagsRemoveMenuStr = "Remove from policy";
    private static String tagsManageMenuItemStr = "Manage...";
    private static String tagsAddNewMenuItemStr = "New...";
    private static String tagsRemoveAllMenuItemStr = "All";
    /**
     * Any key missing from this bundle leaves the matching string at its default.
     */
    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;	

    //----------------------------------------------------------------------------
    private static void resourceDefaults()
    {
    	tagsMenuStr = "Policy Tags";
    	tagsAddMenuStr  ="Add to policy";
    	tagsRemoveMenuStr = "Remove from policy";
    	tagsManageMenuItemStr = "Manage...";
    	tagsAddNewMenuItemStr = "New...";
    	tagsRemoveAllMenuItemStr = "All";   	
    } // resourceDefaults

    //----------------------------------------------------------------------------
    private static void initLocalization()
    {  	
		// A throwable stops the remaining lookups, and strings already set keep their values; the
		// remove-all label comes from the shared key ui.allTxt.
		try
		{
			String rsStr;

			rsStr = LocalizeUtils.getResStr(res, "PolicyTagMenu.ui.tagsMenuStr");
			if ((rsStr != null))
			{
				tagsMenuStr = rsStr;
			}
			
		    rsStr = LocalizeUtils.getResStr(res, "PolicyTagMenu.ui.tagsAddMenuStr");
			if ((rsStr != null))
			{
				tagsAddMenuStr = rsStr;
			}
		    
		    rsStr = LocalizeUtils.getResStr(res, "PolicyTagMenu.ui.tagsRemoveMenuStr");
			if ((rsStr != null))
			{
				tagsRemoveMenuStr = rsStr;
			}
		    
		    rsStr = LocalizeUtils.getResStr(res, "PolicyTagMenu.ui.tagsManageMenuItemStr");
			if ((rsStr != null))
			{
				tagsManageMenuItemStr = rsStr;
			}
		    
		    rsStr = LocalizeUtils.getResStr(res, "PolicyTagMenu.ui.tagsAddNewMenuItemStr");
			if ((rsStr != null))
			{
				tagsAddNewMenuItemStr = rsStr;
			}
		    
		    rsStr = LocalizeUtils.getResStr(res, "ui.allTxt");
			if ((rsStr != null))
			{
			    tagsRemoveAllMenuItemStr = rsStr;
			}		
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
    } // initLocalization
	
	//----------------------------------------------------------------------------
	static 
	{
		// Defaults are set before the bundle is loaded, so a failed load still leaves every label
		// set.
		try 
		{
			resourceDefaults();
	        res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t)
		{
			logger.error(t.getMessage(), t);
		}	  
	}
	
    //----------------------------------------------------------------------------
	private VpmFrame vpmFrame;
	/**
	 * Only the value 2 enables the tag editing items; any other value keeps them disabled.
	 */
	private int allowConfig;

	private JMenu menuTagsAdd;
	private JMenu menuTagsRemove;
	private JMenuItem menuItemAddTags;
	private JMenuItem menuItemRemoveAllTags;
	private JMenuItem menuItemManageTags;
	
	/**
	 * Each named tag item shares one of these; the item's action command, which Swing defaults to
	 * the item text, is passed as the tag name.
	 */
	private ActionListener addPolicyTagActionListener;
	private ActionListener removePolicyTagActionListener;
	
	//----------------------------------------------------------------------------
	public PolicyTagMenu(VpmFrame frame, int allowConfig) 
	{
		super(tagsMenuStr);
		this.vpmFrame = frame;
		this.allowConfig = allowConfig;
		jbInit();	
	} // Constructor

    //----------------------------------------------------------------------------
	private void jbInit()
	{
		// The menu listens to itself so that menuSelected rebuilds the submenus each time it
		// opens.
		this.addMenuListener(this);
		this.menuTagsAdd = new JMenu(tagsAddMenuStr);
		this.add(this.menuTagsAdd);
		// The New... and All items are created once here and added back to their submenus on each
		// rebuild, after removeAll has detached them.
		this.menuItemAddTags = new JMenuItem(tagsAddNewMenuItemStr);

		this.menuTagsRemove = new JMenu(tagsRemoveMenuStr);
		this.add(this.menuTagsRemove);   
		this.menuItemRemoveAllTags = new JMenuItem(tagsRemoveAllMenuItemStr);

		this.menuItemManageTags = new JMenuItem(tagsManageMenuItemStr);
		add(this.menuItemManageTags);	

		// Sets the disabled state before the menu is first opened; menuSelected applies the same
		// rule each time it opens.
		if (2 != this.allowConfig)
		{
			this.menuTagsAdd.setEnabled(false);
			this.menuTagsRemove.setEnabled(false);
			this.menuItemManageTags.setEnabled(false);
		}
		
		this.addPolicyTagActionListener = new ActionListener()
		{
		    public void actionPerformed(ActionEvent actionEvent) 
			{				
				// The policies are read again at click time, so the action uses the selection as
				// it is at that moment.
				PolicyObjUI[] policies = getSelectedNonDvcpOrNonManagedVpnPolicies();
				vpmFrame.addPolicyTag(actionEvent.getActionCommand(), policies);
		    }
		};
		
		this.removePolicyTagActionListener = new ActionListener()
		{
		    public void actionPerformed(ActionEvent actionEvent) 
			{				
				PolicyObjUI[] policies = getSelectedNonDvcpOrNonManagedVpnPolicies();
				vpmFrame.removePolicyTags(actionEvent.getActionCommand(), policies);
		    }
		};
		
		this.menuItemAddTags.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent actionEvent) 
				{		
					PolicyObjUI[] policies = getSelectedNonDvcpOrNonManagedVpnPolicies();
					// A null name from the dialog means no tag is added.
					String tagName = vpmFrame.dialogAddNewPolicyTag();
					if (tagName != null)
						vpmFrame.addPolicyTag(tagName, policies);
				}
		    });
		
		this.menuItemRemoveAllTags.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent actionEvent) 
				{
					PolicyObjUI[] policies = getSelectedNonDvcpOrNonManagedVpnPolicies();
					vpmFrame.removePolicyTags(policies);
				}
			});
		
		this.menuItemManageTags.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent actionEvent) 
				{
					vpmFrame.dialogManagePolicyTags();
				}
			});
    } // jbInit

	//----------------------------------------------------------------------------
	public void menuCanceled(MenuEvent e) 
	{		
	}
	
	//----------------------------------------------------------------------------
	public void menuDeselected(MenuEvent e) 
	{			
	}
	
	//----------------------------------------------------------------------------
	public void menuSelected(MenuEvent e) 
	{
		// The submenus are cleared and refilled on every opening, so items and their listeners do
		// not pile up.
		this.menuTagsAdd.removeAll();
		if (isNonDvcpOrNonManagedVpnPolicySelected())
		{
			// The property list is cast to a PolicyTagObj array; the Add submenu is filled only
			// when at least one qualifying policy is selected.
			PolicyTagObj[] policyTags = (PolicyTagObj[])this.vpmFrame.getPropertyManager().getPropList("policy-tag");
			
			this.menuTagsAdd.add(this.menuItemAddTags);

			if (policyTags != null && policyTags.length > 0)
			{
				this.menuTagsAdd.addSeparator();

				// Sorting relies on PolicyTagObj being comparable, and it reorders the returned
				// array in place.
				Arrays.sort(policyTags);
				
				JMenuItem menuItem;
				for (PolicyTagObj tag : policyTags)
				{
					menuItem = this.menuTagsAdd.add(new JMenuItem(tag.getName()));
					menuItem.addActionListener(this.addPolicyTagActionListener);
				}
			}
		}

		this.menuTagsRemove.removeAll();
		// The Remove submenu is built even when no qualifying policy is selected; in that case the
		// filtered array passed here is empty.
		String[] tagNames = ConfigUtils.getUsedPolicyTagNames(getSelectedNonDvcpOrNonManagedVpnPolicies());
		
		if (tagNames.length > 0)
		{
			this.menuTagsRemove.add(this.menuItemRemoveAllTags);
			this.menuTagsRemove.addSeparator();

			JMenuItem menuItem;
			for (String name : tagNames)
			{
				menuItem = this.menuTagsRemove.add(new JMenuItem(name));
				menuItem.addActionListener(this.removePolicyTagActionListener);
			}
		}
		
		// When editing is allowed, each submenu is enabled only if it received items; with no
		// qualifying selection, Add stays empty and disabled.
		if (2 != this.allowConfig)
		{
			this.menuTagsAdd.setEnabled(false);
			this.menuTagsRemove.setEnabled(false);
			this.menuItemManageTags.setEnabled(false);
		}
		else
		{
			this.menuTagsAdd.setEnabled(this.menuTagsAdd.getMenuComponentCount() > 0);
			this.menuTagsRemove.setEnabled(this.menuTagsRemove.getMenuComponentCount() > 0);
			this.menuItemManageTags.setEnabled(true);
		}			
	} // menuSelected
	
	//----------------------------------------------------------------------------
	/**
	 * Determines if at least one non-DVCP or non-Managed-VPN policy is selected
	 */
	private boolean isNonDvcpOrNonManagedVpnPolicySelected()
	{
		// Returns true at the first selected policy that passes the filter; an empty selection
		// returns false.
		PolicyObjUI[] policyUIs = this.vpmFrame.getPaneTabArena().getSelectedPolicies();
		
		PolicyObjUI policyUI;
		String name;
		for (int i = 0; i < policyUIs.length; i++)
		{
			policyUI = policyUIs[i];
			if (policyUI.getPolicyObj().isDvcpObj() || policyUI.getPolicyObj().isManagedVpnObj())
			{
				// policyUI is DVCP or Managed-VPN policy node
				continue;
			}
			name = policyUI.getPolicyObj().getName();
			
			// These three names mark virtual policy nodes and must match exactly, including case.
			if ("Any From Firebox".equals(name) ||
					"Unhandled External Packet".equals(name) ||
					"Unhandled Internal Packet".equals(name))
			{
				// policyUI is virtual policy node
				continue;
			}
			return true;
		}
		return false;
	} // isNonDvcpOrNonManagedVpnPolicySelected
	
	//----------------------------------------------------------------------------
	/**
	 * Returns all policies (PolicyObjectUI) that are not DVCP or Managed-VPN polices 
	 * and not virtual policy nodes
	 */
	private PolicyObjUI[] getSelectedNonDvcpOrNonManagedVpnPolicies()
	{
		// Applies the same filter as isNonDvcpOrNonManagedVpnPolicySelected and keeps the
		// selection order; when nothing qualifies the result is an empty array, not null.
		ArrayList nonDvcpPolicies = new ArrayList();
		PolicyObjUI[] policyUIs = this.vpmFrame.getPaneTabArena().getSelectedPolicies();
		
		PolicyObjUI policyUI;
		String name;
		for (int i = 0; i < policyUIs.length; i++)
		{
			policyUI = policyUIs[i];
			if (policyUI.getPolicyObj().isDvcpObj() || policyUI.getPolicyObj().isManagedVpnObj())
			{
				// policyUI is DVCP or Managed-VPN policy node
				continue;
			}
			name = policyUI.getPolicyObj().getName();
			
			if ("Any From Firebox".equals(name) ||
					"Unhandled External Packet".equals(name) ||
					"Unhandled Internal Packet".equals(name))
			{
				// policyUI is virtual policy node
				continue;
			}
			nonDvcpPolicies.add(policyUI);
		}
		return (PolicyObjUI[])nonDvcpPolicies.toArray(new PolicyObjUI[0]);
	} // getSelectedNonDvcpOrNonManagedVpnPolicies
	
}
