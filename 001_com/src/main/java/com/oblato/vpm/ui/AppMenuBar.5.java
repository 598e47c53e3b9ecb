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

public class AppMenuBar extends JMenuBar implements UIEventListener, PropertyManagerListener, MenuListener {

	private VpmFrame parent = null;
	private JMenu menuView;
	private JRadioButtonMenuItem radioItemLIcons, radioItemDetails;
	private JMenu menuPolicyTag;
	private JMenuItem menuItemPolicyColor,menuItemInheritanceSettings;
	private JCheckBoxMenuItem itemAutoOrder;

	private static char viewMenuMne;
	private static char viewPolicyMenuItemMne;
	private static char radItemLIconsMne;
	private static char radItemDtlsMne;
	private static char chkBoxItemAutoOrderMne;
	private static String viewMenu;
	private static String viewPolicyMenuItem;
	private static String policyColorMenuItem;
	private static String radItemLIcons;
	private static String radItemDtls;
	private static String chkBoxItemAutoOrder;
	private static String inheritanceSettingsMenuItem;

	private int configPolicies;

	private boolean isTemplateMode = false;

	/**
	 * parent and configPolicies must be set before this runs, since parent is dereferenced while
	 * building.
	 */
	private void buildViewMenu() {

		menuView = new JMenu(viewMenu);
		menuView.addMenuListener(this);

		// The view-policy item and its separator appear only when configPolicies is 1, and they
		// always come first in the menu.
		if(1 == configPolicies) {
			JMenuItem loadPolicy = new JMenuItem(viewPolicyMenuItem, viewPolicyMenuItemMne);

			loadPolicy.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/ModifyPolcy-normal.png"));
			loadPolicy.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/ModifyPolcy-gray.png"));

			loadPolicy.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// have the policy editor window open up
						parent.getPropertyManager().notifyUIEvent(this,"policy.view",null);
					}
				});

			menuView.add(loadPolicy);
			menuView.add(new JSeparator());
		}

		radioItemLIcons = new JRadioButtonMenuItem(radItemLIcons);
		radioItemDetails = new JRadioButtonMenuItem(radItemDtls);
		menuItemPolicyColor = new JMenuItem(policyColorMenuItem);
		itemAutoOrder = new JCheckBoxMenuItem(chkBoxItemAutoOrder);
		menuItemInheritanceSettings = new JMenuItem(inheritanceSettingsMenuItem);

		menuView.setMnemonic(viewMenuMne);
		ButtonGroup buttonGroupZoom = new ButtonGroup();
		String viewpref = parent.getProperties().getProperty("arena.view");
		// Large icons is the default. It is selected when arena.view is unset or holds anything
		// other than "details".
		if(viewpref == null ||
		   (!viewpref.equals("details") &&
			!viewpref.equals("details"))) {
			radioItemLIcons.setSelected(true);
		}

		radioItemLIcons.setMnemonic(radItemLIconsMne);
		buttonGroupZoom.add(radioItemLIcons);
		radioItemLIcons.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// 1001 is ActionEvent.ACTION_PERFORMED, so only a plain action event sends the
					// view command.
					if((e.getID() == 1001)) {
						parent.getPropertyManager().notifyUIEvent(AppMenuBar.this,"cmd.arena.view","large");
					}
				}
			});

		menuView.add(radioItemLIcons);

		if("details".equals(viewpref)) {
			radioItemDetails.setSelected(true);
		}

		radioItemDetails.setMnemonic(radItemDtlsMne);
		buttonGroupZoom.add(radioItemDetails);
		radioItemDetails.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if((e.getID() == 1001)) {
						parent.getPropertyManager().notifyUIEvent(AppMenuBar.this,"cmd.arena.view","details");
					}
				}
			});

		menuView.add(radioItemDetails);
		menuView.add(new JSeparator());

		itemAutoOrder.setMnemonic(chkBoxItemAutoOrderMne);
		itemAutoOrder.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The checkbox state has already toggled when the action fires, so checked
					// sends "auto" and unchecked sends "manual". Other event IDs send nothing.
					if(itemAutoOrder.getState() == true && (e.getID() == 1001)) {
						parent.getPropertyManager().notifyUIEvent(this,"cmd.auto.order","auto");
					}
					else {
						if((e.getID() == 1001))
							parent.getPropertyManager().notifyUIEvent(this,"cmd.auto.order","manual");
					}
				}
			});

		menuView.add(itemAutoOrder);
		menuView.add(new JSeparator());

		// Auto order is listed for every configPolicies value but can be toggled only when it is
		// 2.
		if(2 != configPolicies) {
			itemAutoOrder.setEnabled(false);
		}

		// The tag menu is always built but only added when the property manager supports policy
		// tags. The cast requires a VPMPropertyManager.
		menuPolicyTag = new PolicyTagMenu(parent, configPolicies);

		boolean supportsPolicyTags = ((VPMPropertyManager)parent.getPropertyManager()).supportsPolicyTags();
		if (supportsPolicyTags)
			menuView.add(menuPolicyTag);

		menuView.add(menuItemPolicyColor);
		menuItemPolicyColor.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					PolicyHighlighterDialog phdlg = new PolicyHighlighterDialog(parent,parent.getPropertyManager(),parent.getProperties(),true);
					phdlg.snapToCenter(parent);
					phdlg.setVisible(true);
				}
			});

		// isTemplateMode is read only here, so it must be set before this method runs.
		if(isTemplateMode) {
			menuView.add(new JSeparator());
			menuView.add(menuItemInheritanceSettings);
			menuItemInheritanceSettings.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						InheritanceSettingsDialog dlgInheritanceSettings = new InheritanceSettingsDialog(parent,parent.getPropertyManager(),parent.getProperties(),true);
						dlgInheritanceSettings.snapToCenter(parent);
						dlgInheritanceSettings.setVisible(true);
					}
				});
		}

		add(menuView);
	}
}
