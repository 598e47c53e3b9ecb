/*
 * Builds the L2TP wizard step where the user either allows all network resources or restricts
 * access to a list, and stores that choice in the wizard. The static block fills the UI strings
 * with English defaults and then replaces each one with a bundle value when one exists. This
 * happens before any constructor reads titleStr. The constructor collects the aliases the user can
 * pick from, and getContentPanel builds the controls. guiComponentsState keeps the list and
 * buttons in step with the radio choice and the list selection, and saveData validates the list
 * and copies it to the wizard or clears it.
 */
package com.oblato.vpm.ui.remoteusers.wiz_l2tp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.ui.alias.AddAliasMembDialog;
import com.oblato.vpm.ui.alias.ListAliasEntry;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IconAddrJList;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class ResourcesPanel extends L2TPWizardPanel
{
    private static Logger logger = Logger.getLogger(ResourcesPanel.class);
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_l2tp.Resource";
    private static ResourceBundle res = null;
    
    private static String titleStr;
    private static String descrStr;
    private static String allResourcesStr;
    private static String restrictResourcesStr;
    private static String addStr;
    private static String removeStr;
    private static String selAtLeastOneResourceMsg;

    private JRadioButton rbtAll;
    private JRadioButton rbtList;
    private JButton btnAdd;
    private JButton btnRemove;
    private IconAddrJList lstResources;
    
    // List of aliases
	private ArrayList<ListAliasEntry> aliasListEntries = new ArrayList<ListAliasEntry>();

    
    /**
     * titleStr is already set here because the static block runs at class initialization, before
     * any instance exists. aliasListEntries receives its initializer only after super returns, so
     * setupAliasList is called afterwards to fill it.
     */
    public ResourcesPanel(L2TPConfigWizard wiz) {
        super(wiz, titleStr);
 
        // Retrieve alias list
        setupAliasList();
    }

    public JComponent getContentPanel() 
    {
        JPanel jp = new JPanel(new GridBagLayout());
        jp.setBorder(L2TPConfigWizard.getStepBorder());
        
        JLabel lbl = new JLabel(descrStr);
		rbtAll = new JRadioButton(allResourcesStr);
		rbtAll.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){guiComponentsState();}});
		rbtList = new JRadioButton(restrictResourcesStr);
		rbtList.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){guiComponentsState();}});
		ButtonGroup bg = new ButtonGroup();
		bg.add(rbtAll);
		bg.add(rbtList);
		// The all-resources option starts selected, so a fresh panel shows the list and both
		// buttons disabled until the restrict option is picked.
		rbtAll.setSelected(true);
		lstResources = new IconAddrJList();
		JScrollPane scroll = new JScrollPane(lstResources);
        lstResources.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events fired during a drag, so the buttons refresh once
                // per finished selection change.
                if(!e.getValueIsAdjusting()) 
                    guiComponentsState();
            }
        }); 
		btnAdd = new JButton(addStr);
		btnAdd.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				btnAdd_actionPerformed(e);
			}
		});
		btnRemove = new JButton(removeStr);
		btnRemove.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				btnRemove_actionPerformed(e);
			}
		});

		
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the label and both radio buttons
		// span the whole row. The list below takes column 0 across rows 3 to 5 and all extra
		// space, and Add and Remove stack in column 1.
		jp.add(lbl,		new GridBagConstraints(0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0), 0, 0));		
        jp.add(rbtAll,	new GridBagConstraints(0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));        
        jp.add(rbtList,	new GridBagConstraints(0, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));        
        jp.add(scroll,	new GridBagConstraints(0, 3, 1, 3, 1, 1, GridBagConstraints.WEST,     GridBagConstraints.BOTH, new Insets(0,15,30,5), 0, 0));
        jp.add(btnAdd,	new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,     GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0), 0, 0));
        jp.add(btnRemove, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST,     GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));
        
        // Applies the starting enabled state once every control exists; the listeners above call
        // it again on each change.
        guiComponentsState();
        
        return jp;
    }

    /**
     * Enables the list and both buttons only in restrict mode, then disables Remove again when
     * nothing is selected. For example, restrict mode with an empty selection leaves the list and
     * Add enabled and Remove disabled.
     */
    private void guiComponentsState()
    {
		boolean listChoice = rbtList.isSelected();
		lstResources.setEnabled(listChoice);
		btnAdd.setEnabled(listChoice);
		btnRemove.setEnabled(listChoice);
		if (lstResources.getSelectedIndices().length == 0)
			btnRemove.setEnabled(false);
    }
    
    /**
     * With ok_cancel_true false, the method returns true without checking anything or touching the
     * wizard. In restrict mode an empty list shows an error and returns false, leaving the wizard
     * unchanged. Otherwise every list entry goes to the wizard, and the all-resources choice is
     * stored as null.
     */
    public boolean saveData(boolean ok_cancel_true)
    {
        if (ok_cancel_true == false)
            return true;

        if (rbtList.isSelected()) {
            WFSAddr [] resources = lstResources.getAllEntries();
            if (resources.length == 0) {
    			showErrorDialog(selAtLeastOneResourceMsg, ConfigConst.GENERIC_DIALOG_TITLE, logger);
                return false;
            } 
            wizard.setAllowedResources(resources);
        } else {
            wizard.setAllowedResources(null);
        }
        
        return true;
    }
    
	private void setupAliasList()
	{
		// The property list is cast to AliasTripletObj[], so the "alias" list has to hold that
		// array type.
		AliasTripletObj [] triplets = (AliasTripletObj [])wizard.getPropManager().getPropList("alias");
		
	    for (int i=0; i<triplets.length; i++) {
	        
	        AliasTripletObj a = triplets[i];

	        // Only predefined and user-created aliases
	        if (!a.isPredefined() && !a.isUserCreatedObj())
	            continue;

	        // Skip the PPTP, SSL-VPN and Any-MUVPN aliases
	        String aName = a.getName() == null ? "" : a.getName();
	        // The name was mapped from null to an empty string just above, so these equals calls
	        // cannot throw. An alias that passed the predefined/user-created check, such as a
	        // predefined one named PPTP, is still dropped here.
	        if (aName.equals("PPTP")
	        || aName.equals("SSL-VPN")
	        || aName.equals("Any-MUVPN"))
	            continue;

	        ListAliasEntry entry = new ListAliasEntry(wizard.getPropManager(), a);
	        aliasListEntries.add(entry);
	    }
	}

	private void btnAdd_actionPerformed(ActionEvent e)
	{
		try
		{
			// The dialog is opened with multiple selection, so its result is handled below as an
			// ArrayList of addresses.
			final boolean allow_multiple_select = true;
			
			AddAliasMembDialog dlgAliasMemb = null;
			
			Object userObject = null;
			
			Container dlgParent = getTopLevelAncestor();
			
			// The dialog needs a Dialog or Frame owner. Any ancestor that is not a Dialog is cast
			// to Frame, and a failed cast ends in the catch block below.
			if (dlgParent instanceof Dialog) {
				dlgAliasMemb = new AddAliasMembDialog((Dialog)dlgParent, 
											   wizard.getPropManager(),
											   aliasListEntries,
											   allow_multiple_select);
			} else {
				dlgAliasMemb = new AddAliasMembDialog((Frame)dlgParent, 
											   wizard.getPropManager(),
											   aliasListEntries,
											   allow_multiple_select);			
			}
			
			dlgAliasMemb.snapToCenter(dlgParent);
			dlgAliasMemb.setVisible(true);
			
			// Only an OK return adds entries; any other return code leaves the list as it was.
			if (dlgAliasMemb.getReturnCode() == JOptionPane.OK_OPTION) {
			
				userObject = (dlgAliasMemb.getUserObject());

				// A user object that is not an ArrayList is ignored. Each element is cast to
				// WFSAddr, so an element of another type throws and is handled by the catch.
				if (userObject instanceof ArrayList) {
					ArrayList<?> userObjects = (ArrayList<?>)userObject;
					for (Object elem : userObjects) {
						WFSAddr wfsa = (WFSAddr)elem;
						lstResources.addEntry(wfsa);
					}
				    guiComponentsState();
				}
			}
		}
		catch (Exception ex) {
			// The error is printed, logged with its stack trace and shown in a dialog, so it does
			// not escape the button handler.
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
		}
	}
	
	private void btnRemove_actionPerformed(ActionEvent e)
	{
		try
		{
			Object [] objs = lstResources.getSelectedValuesList().toArray();

			// With nothing selected there is nothing to remove, so the method returns before
			// touching the list or the buttons.
			if (objs == null || objs.length == 0)
				return;

			CommonUtils.removeSelectedFromList(lstResources);
		    guiComponentsState();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
		}
	}

    /**
     * English fallback strings. initLocalization replaces each one only when the bundle yields a
     * non-null value, so a missing key keeps its default.
     */
    private static void resourceDefaults()
    {
        titleStr = "Configure the allowed resources.";	// l10n  //
        descrStr = "<html>Specify which network resources L2TP clients have access to. " +
                   "The wizard will create a security policy to enforce your selection.</html>";	// l10n  //
        allResourcesStr = "Allow access to all resources";	// l10n  //
        restrictResourcesStr = "Restrict access to the resources specified below:";	// l10n  //
        addStr = "Add...";	// l10n  //
        removeStr = "Remove";	// l10n  //
        selAtLeastOneResourceMsg = "Please specify at least one allowed resource.";	// l10n  //
    }

	private static void initLocalization()
	{
		// An exception part way through skips the remaining lookups, and those strings keep their
		// defaults.
		try
		{
		    String temp = LocalizeUtils.getResStr(res, "ResourcesPanel.ui.titleStr");
		    if (temp != null)
		        titleStr = temp;
		    
		    temp = LocalizeUtils.getResStr(res, "ResourcesPanel.ui.descrStr");
		    if (temp != null)
		        descrStr = temp;
		    
		    temp = LocalizeUtils.getResStr(res, "ResourcesPanel.ui.allResourcesStr");
		    if (temp != null)
		        allResourcesStr = temp;
		    
		    temp = LocalizeUtils.getResStr(res, "ResourcesPanel.ui.restrictResourcesStr");
		    if (temp != null)
		        restrictResourcesStr = temp;
		    
		    temp = LocalizeUtils.getResStr(res, "ResourcesPanel.ui.addStr");
		    if (temp != null)
		        addStr = temp;
		    
		    temp = LocalizeUtils.getResStr(res, "ResourcesPanel.ui.removeStr");
		    if (temp != null)
		        removeStr = temp;
            
            temp = LocalizeUtils.getResStr(res, "ResourcesPanel.ui.selAtLeastOneResourceMsg");
            if (temp != null)
                selAtLeastOneResourceMsg = temp;
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}

    static {
    	try {
    	    // Defaults are set before the bundle is loaded so that, if loading throws, the strings
    	    // are still set and the catch lets class initialization finish.
    	    resourceDefaults();
    	    res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
    	}
		catch (Throwable th) {
			logger.error(th.getMessage(), th);
		}
    }
}
