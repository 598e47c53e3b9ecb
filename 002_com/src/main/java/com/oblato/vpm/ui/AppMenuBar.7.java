package com.oblato.vpm.ui;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.ui.event.UIEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.MenuListener;

/**
 * Menu bar for the policy window. The Edit and View menus change with configPolicies and template
 * mode and send commands through the frame's property manager.
 */
public class AppMenuBar extends JMenuBar   implements UIEventListener,
												PropertyManagerListener,
                                                MenuListener
{

	/**
	 * @uml.property  name="parent"
	 * @uml.associationEnd  
	 */
	private VpmFrame parent = null;

	/**
	 * @uml.property  name="menuEdit"
	 */
	private JMenu menuEdit;

	/**
	 * @uml.property  name="modifyMenuItem"
	 */
	private JMenuItem modifyMenuItem;

	/**
	 * @uml.property  name="deleteMenuItem"
	 */
	private JMenuItem deleteMenuItem;

	/**
	 * @uml.property  name="itemFind"
	 */
	private JMenuItem itemFind;

	/**
	 * @uml.property  name="menuView"
	 */
	private JMenu menuView;

	/**
	 * @uml.property  name="radioItemLIcons"
	 */
	private JRadioButtonMenuItem radioItemLIcons;

	/**
	 * @uml.property  name="radioItemDetails"
	 */
	private JRadioButtonMenuItem radioItemDetails;
	

	/**
	 * @uml.property  name="menuPolicyTag"
	 */
	private JMenu menuPolicyTag;
	

	/**
	 * @uml.property  name="menuItemPolicyColor"
	 */
	private JMenuItem menuItemPolicyColor;
	

	/**
	 * @uml.property  name="menuItemInheritanceSettings"
	 */
	private JMenuItem  menuItemInheritanceSettings;

    /**
	 * @uml.property  name="itemAutoOrder"
	 */
    private JCheckBoxMenuItem itemAutoOrder;

	/**
	 * Labels and mnemonics are static, so every instance of this bar shares them and they must be
	 * loaded before a menu is built.
	 */
	private static char editMenuMne;
	/**
	 * @uml.property  name="addPolicyMenuItemMne"
	 */
	private static char addPolicyMenuItemMne;
	/**
	 * @uml.property  name="modifyPolicyMenuItemMne"
	 */
	private static char modifyPolicyMenuItemMne;
	/**
	 * @uml.property  name="delPolicyMenuItemMne"
	 */
	private static char delPolicyMenuItemMne;
	/**
	 * @uml.property  name="findMenuItemMne"
	 */
	private static char findMenuItemMne;
	private static char viewMenuMne;
	/**
	 * @uml.property  name="viewPolicyMenuItemMne"
	 */
	private static char viewPolicyMenuItemMne;
	/**
	 * @uml.property  name="radItemLIconsMne"
	 */
	private static char radItemLIconsMne;
	/**
	 * @uml.property  name="radItemDtlsMne"
	 */
	private static char radItemDtlsMne;
	/**
	 * @uml.property  name="chkBoxItemAutoOrderMne"
	 */
    private static char chkBoxItemAutoOrderMne;

	/**
	 * @uml.property  name="editMenu"
	 */
	private static String editMenu;
	/**
	 * @uml.property  name="addPolicyMenuItem"
	 */
	private static String addPolicyMenuItem;
	/**
	 * @uml.property  name="modifyPolicyMenuItem"
	 */
	private static String modifyPolicyMenuItem;
	/**
	 * @uml.property  name="delPolicyMenuItem"
	 */
	private static String delPolicyMenuItem;
	/**
	 * @uml.property  name="findMenuItem"
	 */
	private static String findMenuItem;
	/**
	 * @uml.property  name="viewMenu"
	 */
	private static String viewMenu;
	/**
	 * @uml.property  name="viewPolicyMenuItem"
	 */
	private static String viewPolicyMenuItem;
	/**
	 * @uml.property  name="policyColorMenuItem"
	 */
	private static String policyColorMenuItem;

	/**
	 * @uml.property  name="radItemLIcons"
	 */
	private static String radItemLIcons;
	/**
	 * @uml.property  name="radItemDtls"
	 */
	private static String radItemDtls;
	/**
	 * @uml.property  name="chkBoxItemAutoOrder"
	 */
    private static String chkBoxItemAutoOrder;
	/**
	 * @uml.property  name="inheritanceSettingsMenuItem"
	 */
    private static String inheritanceSettingsMenuItem;

	/**
	 * @uml.property  name="configPolicies"
	 */
	private int configPolicies;
	
	/**
	 * Controls whether the View menu gets the inheritance settings item.
	 */
	private boolean isTemplateMode = false;
	
    /**
     * Needs parent, configPolicies and the static labels set beforehand; the Edit menu is added to
     * the bar last, after all its items.
     */
    private void buildEditMenu() {
        menuEdit  = new JMenu(editMenu);
        menuEdit.setMnemonic(editMenuMne);
        // Registering this bar as a MenuListener makes its menuSelected, menuDeselected and
        // menuCanceled run for the Edit menu.
        menuEdit.addMenuListener(this);
        
        JMenuItem menuItem      = null;
          
        // configPolicies 2 adds Modify, Add and Delete; line 266 adds View for 1; any other value
        // gets neither, and Find is always present.
        if (2 == configPolicies)
        {
        	// Add the modify, add, sep, delete, sep items
        	modifyMenuItem = new JMenuItem(modifyPolicyMenuItem, modifyPolicyMenuItemMne);
        	modifyMenuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/ModifyPolcy-normal.png"));
        	modifyMenuItem.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/ModifyPolcy-gray.png"));
        				
        	modifyMenuItem.addActionListener(new ActionListener() {

    			public void actionPerformed(ActionEvent e) {
        			parent.getPropertyManager().notifyUIEvent(
						this,
						"policy.modify",
						null);
    			}
        		
        	});
        	
        	menuEdit.add( modifyMenuItem );        			
            
            menuItem = new JMenuItem( addPolicyMenuItem, addPolicyMenuItemMne);
            menuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Add-normal.png"));
            menuItem.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Add-gray.png"));
            					
            menuItem.addActionListener(new ActionListener() {
            	public void actionPerformed(ActionEvent e) {
            		
            		parent.dialogAddPolicies();
            		
            	}
            });
            
            menuEdit.add( menuItem );
            // The separator splits Modify and Add from Delete; the one at line 240 sets Find apart
            // from the policy items.
            menuEdit.add( new JSeparator() );
            
        	deleteMenuItem = new JMenuItem( delPolicyMenuItem, delPolicyMenuItemMne);

        	deleteMenuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Delete-normal.png"));
        	deleteMenuItem.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Delete-gray.png"));
        				
        	deleteMenuItem.addActionListener(new ActionListener() {

    			public void actionPerformed(ActionEvent e) {
        			parent.getPropertyManager().notifyUIEvent(
						this,
						"policy.delete",
						null);
    			}
        		
        	});
        	
            menuEdit.add( deleteMenuItem );
        	menuEdit.add( new JSeparator() );
        	        	
        } 
        
        itemFind = new JMenuItem(findMenuItem, findMenuItemMne);
        itemFind.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/magnifier.png"));
        itemFind.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
        		
        		parent.findPolicies();  
        		
        	}
        });
        menuEdit.add(itemFind);
        
        add(menuEdit);

    }

    /**
     * Builds the View menu in a fixed order: View item, layout radios, auto order, tags, color,
     * inheritance.
     */
    private void buildViewMenu() {
    	
        menuView    = new JMenu(viewMenu);
        // The View menu uses the same MenuListener callbacks as the Edit menu.
        menuView.addMenuListener(this);
                
        JMenuItem menuItem      = null;
        
        if (1 == configPolicies)
        {
        	menuItem = new JMenuItem(viewPolicyMenuItem, viewPolicyMenuItemMne);
        	menuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/ModifyPolcy-normal.png"));
            menuItem.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/ModifyPolcy-gray.png"));
                        
            menuItem.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			parent.getPropertyManager().notifyUIEvent(
						this,
						"policy.view",
						null);
        		}
        	});
        	
        	menuView.add( menuItem );

        	menuView.add( new JSeparator() );
        	
        	
        }
        
        // Build the standard View menu items.
        radioItemLIcons  = new JRadioButtonMenuItem(radItemLIcons);
        radioItemDetails = new JRadioButtonMenuItem(radItemDtls);
        menuItemPolicyColor = new JMenuItem(policyColorMenuItem);
        itemAutoOrder =  new JCheckBoxMenuItem(chkBoxItemAutoOrder);
        menuItemInheritanceSettings = new JMenuItem(inheritanceSettingsMenuItem);

        menuView.setMnemonic(viewMenuMne);
        ButtonGroup group1 = new ButtonGroup();
        // Large Icons is selected unless "arena.view" is exactly "details"; null or any other
        // value falls back to it. Line 324 selects Details in the opposite case, so exactly one
        // radio item in group1 starts selected.
        String viewType = parent.getProperties().getProperty("arena.view");
        
        // If we don't have a default view of details, then set the default view
        // to Large Icons.
        if ( (viewType == null) ||
             (!(viewType.equals("details")) && !(viewType.equals("details"))))
            radioItemLIcons.setSelected(true);
        
        radioItemLIcons.setMnemonic(radItemLIconsMne);
        group1.add(radioItemLIcons);
        
        radioItemLIcons.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {   
                // Only ACTION_PERFORMED sends the view change; any other event ID is ignored, so
                // no break is needed.
                switch(e.getID())
                {
                    case ActionEvent.ACTION_PERFORMED :
                        parent.getPropertyManager().notifyUIEvent(
							AppMenuBar.this,
							"cmd.arena.view",
							"large");
                }
            }
        });

        menuView.add(radioItemLIcons);

		if (viewType != null && viewType.equals("details")) {
		    radioItemDetails.setSelected(true);
		}
		
		radioItemDetails.setMnemonic(radItemDtlsMne);
		group1.add(radioItemDetails);
		radioItemDetails.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{   
				switch(e.getID())
				{
					case ActionEvent.ACTION_PERFORMED :
						parent.getPropertyManager().notifyUIEvent(
							AppMenuBar.this,
							"cmd.arena.view",
							"details");
				}
			}
		});

		menuView.add(radioItemDetails);

		menuView.add( new JSeparator() );
                
        itemAutoOrder.setMnemonic(chkBoxItemAutoOrderMne);
        itemAutoOrder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // getState() is read after Swing has toggled the item, so true means the user just
                // checked it and "auto" is sent; unchecking sends "manual".
                if (itemAutoOrder.getState() && e.getID() == ActionEvent.ACTION_PERFORMED) {
                    // The event source passed here is the anonymous listener, while the view radio
                    // items pass AppMenuBar.this.
                    parent.getPropertyManager().notifyUIEvent(
                        			this,
                        			"cmd.auto.order",
                        			"auto");
                }
                else if (e.getID() == ActionEvent.ACTION_PERFORMED) {
                    parent.getPropertyManager().notifyUIEvent(
									this,
									"cmd.auto.order",
									"manual");
                }
                
            }
        });

        // Add the item to the menu
        menuView.add(itemAutoOrder);
                
        menuView.add( new JSeparator() );       
        
        // Auto ordering can be toggled only when configPolicies is 2, the same mode that shows the
        // edit items.
        if (2 != configPolicies)
        {
        	itemAutoOrder.setEnabled(false);
        }
        
        // Build the Policy Tag menu items
        menuPolicyTag = new PolicyTagMenu(parent, configPolicies);
        
        // The cast assumes the frame's property manager is a VPMPropertyManager; any other type
        // throws ClassCastException here. The tag menu is built either way but added only when
        // tags are supported.
        if (((VPMPropertyManager) parent.getPropertyManager()).supportsPolicyTags()) {
        	menuView.add(menuPolicyTag);        	
        }
        
        // Build the Policy Color menu items
        menuView.add(menuItemPolicyColor);
        
        menuItemPolicyColor.addActionListener(
        	new ActionListener() {
        		public void actionPerformed(ActionEvent e) {
        			
        		    // A new dialog is created on every click, so no state carries over from an
        		    // earlier one.
        		    PolicyHighlighterDialog policyHighlighterDialog = new PolicyHighlighterDialog(
											    	parent,
											    	parent.getPropertyManager(),
											    	parent.getProperties(),
											    	true);
		
		            // Center it on the parent window before showing it.
		            policyHighlighterDialog.snapToCenter(parent);
		            policyHighlighterDialog.setVisible(true);
        		}
        		
            }
        );
        // isTemplateMode is read only while the menu is built, so it must be set before
        // buildViewMenu runs; changing it later does not add or remove the item.
        if (isTemplateMode) {
        	menuView.add( new JSeparator() );
        	menuView.add(menuItemInheritanceSettings);
        	// The listener is attached only in template mode, so the inheritance item built at
        	// line 293 stays unused otherwise.
        	menuItemInheritanceSettings.addActionListener(
            	new ActionListener() {
            		public void actionPerformed(ActionEvent e) {
            			
            		    // As with the color dialog, a new dialog is created on each click.
            		    InheritanceSettingsDialog inheritanceSettingsDialog = new InheritanceSettingsDialog(
    												    	parent,
    												    	parent.getPropertyManager(),
    												    	parent.getProperties(),
    												    	true);
    		
    		            // Center it on the parent window before showing it.
    		            inheritanceSettingsDialog.snapToCenter(parent);
    		            inheritanceSettingsDialog.setVisible(true);
            		}        		
                }
            );
        	
        }
        
        add(menuView);
            
    }
}
