/*
 * Shows the mobile VPN policies of one chosen group, or of all groups, inside a panel that can
 * switch between a large-icon list and a details table in its centre. A static initializer sets
 * English text defaults and then replaces them with strings from a resource bundle. The
 * constructor registers the panel for UI events and property events. Events such as file opened,
 * view change, delete, modify, reorder, and changes to group-muvpn-info properties all lead to
 * updateGroupCombo and reloadServiceIcons. These reread the policies for the combo's selected
 * group and refill whichever view is current, keeping the selection. Permission 210 gates editing:
 * value 2 unlocks the add, edit and delete items and the Delete key, and value 1 offers only a
 * view item.
 */
package com.oblato.vpm.ui.arena;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.event.PropertyManagerEvent;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.PolicyTagMenu;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.remoteusers.MuvpnConfigMainDialog;
import com.oblato.vpm.ui.remoteusers.MuvpnServiceIconPropDialog;
import com.oblato.vpm.ui.remoteusers.SelectMuvpnGroupDialog;
import com.oblato.vpm.ui.sitable.DetailsViewTable;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.VpmProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class MuvpnArenaPane extends JPanel implements UIEventListener, PropertyManagerListener {

	static Logger logger = Logger.getLogger(MuvpnArenaPane.class);
	
	/**
	 * Each UI string below starts with an English default from resourceDefaults and is replaced by
	 * initLocalization when the bundle has a value for it.
	 */
	private static String strCannotModified;
	private static String strConfirmYesNo;
	private static String createMobileVPNFirst;
	private static String noInfoFound;
	private static String  CannotFindMoVPN;
	private static String  allGroup;
	private static String confMsg;
	private static String addPolicy;
	private static String viewPolicy;
	/**
		Mobile VPN with IPSec Groups...
	*/
	private static String mobileVPN;
	private static String modifyPolicy;
	private static String deletelbl;

    /**
        Disable Policy
    */
    private static String disablePolicy;

    /**
        Enable Policy
    */
    private static String enablePolicy;
	private static String autoOrderPolicy;
	private static String detailsView;
	private static String largeIconsView;
	/**
		Manual-Order Mode
	*/
	private static String manualOrderMode;
	/**
		Auto-Order Mode
	*/
	private static String autoOrderModelbl;
	/**
		Show:
	*/
	private static String strShow;
	private static String strBufPlicyCantDeleted;
	private static String strBufPredefine;
	private static String strBufCannotDeleted;
	private static String deleteConf;
	private static String strBufMsgForPolicyCreation;

	/**
	 * Base name of the resource bundle that the static initializer loads with
	 * WgResourceBundleLoader.
	 */
	static final String resourceFile="com.oblato.vpm.ui.arena.Resource";
	static ResourceBundle res = null;

	/**
	 * Instance initializers run after the static block has localized allGroup, so this holds the
	 * translated label. It is the name of the synthetic "all groups" combo entry, and
	 * getServiceIconObjs and newServiceIcon compare group names against it.
	 */
	private String ALL_LABEL = allGroup;

	private static final String GENERIC_DIALOG_TITLE = 
		ConfigConst.GENERIC_DIALOG_TITLE;
	

	/**
	 * These three references are set once by the constructor, which asserts that each is non-null.
	 */
	private IPropertyManager propMgr = null;
	private UIEventNotifier notifier = null;
	private VpmFrame parent = null;
	
	/**
	 * The first focusGained after construction is ignored by initialFocus. Later focus gains are
	 * forwarded to the component inside the current view.
	 */
	private boolean firstTime = true;
	/**
	 * Scroll pane now placed in BorderLayout.CENTER, or null until viewLargeIcons or viewDetails
	 * runs. Its marker subclass tells every method which view is showing.
	 */
	private JScrollPane current = null;
	/**
	 * Both views are built lazily on their first use and then reused on every later switch, so
	 * their selection and column state survive view changes.
	 */
	private JScrollPane scpLargeIconView = null;
	private ServiceIconViewComp largeServiceIconViewComp = null;
	private JScrollPane scpDetailsView = null;
	private DetailsViewTable detailsViewTable = null;
	/**
	 * Holds GroupMuvpnInfoObj items. The first item is always the synthetic all-groups entry that
	 * muvpnGroups prepends.
	 */
	private JComboBox cbxGroups = new JComboBox();
	private JLabel lblMuvpnGroup = new JLabel(strShow);
	/**
	 * Permission level for permission 210, reread from the permission manager before most checks.
	 * Value 2 unlocks the editing items and the Delete key, value 1 gives the view-only menu, and
	 * a double-click opens properties for any nonzero value. It stays 0 if the lookup throws.
	 */
	private int configMUVPN;
	/**
	 * Permission 207, used only to build the PolicyTagMenu.
	 */
	private int configPolicies;
	/**
	 * The filter panel and this glue share the north row, and callers keep one of them visible.
	 * GridBagLayout skips hidden components, so with the filter hidden the weighted glue pushes
	 * the group selector to the right. With the filter showing, the filter takes the spare width
	 * instead.
	 */
	private FilterPanel pnlFilter = null;
	private Component pnlFilterGlue = null;

	/**
	 * Defaults are assigned before the bundle loads, so every string has a value even if loading
	 * or lookup throws. Any failure is only logged.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch(Throwable ex)
		{
			logger.error(ex.getMessage(), ex);
		}
	}// static

	
	/**
	 * English fallback texts. The {0} in strBufPlicyCantDeleted and deleteConf is filled with a
	 * policy name through MessageFormat in deleteServiceIcons.
	 */
	private static void resourceDefaults()
	{
		strCannotModified="This is a DVCP-created object. Its properties cannot be modified.";
		strConfirmYesNo="Are you sure you want to edit this automatically generated policy?";
		createMobileVPNFirst="Please create a Mobile VPN with IPSec group first.";
		noInfoFound="No group information found";
		CannotFindMoVPN="Cannot find Mobile VPN with IPSec group:";
		allGroup="All MVPN Groups";
		confMsg="Are you sure you want to delete the following policies?";
		addPolicy="Add Policy...";
		viewPolicy = "View Policy...";
		mobileVPN="Mobile VPN with IPSec Groups...";
		modifyPolicy="Modify Policy...";
		deletelbl="Delete";
		disablePolicy="Disable Policy";
		enablePolicy="Enable Policy";
		autoOrderPolicy="Auto-Order Policy";
		detailsView="Details View";
		largeIconsView="Large Icons View";
		manualOrderMode="Manual-Order Mode";
		autoOrderModelbl="Auto-Order Mode";
		strShow="Show:";
		strBufPlicyCantDeleted="Policy:{0} cannot be deleted because";
		strBufPredefine="it is either a predefined or DVCP-created, or Dimension managed VPN policy.";
		strBufCannotDeleted="The following policies cannot be deleted because";
		deleteConf="Are you sure you want to delete the policy:{0} ?";
		strBufMsgForPolicyCreation="they are either predefined or DVCP-created policies.";
	}// resourceDefaults

	/**
	 * Each key overrides its default only when LocalizeUtils returns a non-null string, so a key
	 * missing from the bundle keeps the English text.
	 */
	private static void initLocalization()
	{
		try
        {
			String tmpStr = null;
			tmpStr = LocalizeUtils.getResStr(res, "msg.cannotModified");
			if(tmpStr != null)
			{
				strCannotModified = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "msg.confirmYesNo");
			if(tmpStr != null)
			{
				strConfirmYesNo = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "MuvpnArenaPane.msg.createMobileVPNFirst");
			if(tmpStr != null)
			{
				createMobileVPNFirst = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "MuvpnArenaPane.msg.noInfoFound");
			if(tmpStr != null)
			{
				noInfoFound = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "MuvpnArenaPane.msg.cannotFindMoVPN");
			if(tmpStr != null)
			{
				CannotFindMoVPN = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "MuvpnArenaPane.msg.allGroup");
			if(tmpStr != null)
			{
				allGroup = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "MuvpnArenaPane.msg.confMsg");
			if(tmpStr != null)
			{
				confMsg = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "ui.newSiMit");
			if(tmpStr != null)
			{
				addPolicy = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "MuvpnArenaPane.ui.mobileVPNMit");
			if(tmpStr != null)
			{
				mobileVPN = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "ui.editMit");
			if(tmpStr != null)
			{
				modifyPolicy = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "ui.deleteMit");
			if(tmpStr != null)
			{
				deletelbl = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "ui.enableOrDisableDisablePolicyMit");
			if(tmpStr != null)
			{
				disablePolicy = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "ui.enableOrDisableEnablePolicyMit");
			if(tmpStr != null)
			{
				enablePolicy = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "ui.utoOrderRowMit");
			if(tmpStr != null)
			{
				autoOrderPolicy = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "ui.viewDetailsMit");
			if(tmpStr != null)
			{
				detailsView = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "ui.viewLargeIconsMit");
			if(tmpStr != null)
			{
				largeIconsView = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "ui.manualOrderModeMit");
			if(tmpStr != null)
			{
				manualOrderMode = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "ui.autoOrderOnModeMit");
			if(tmpStr != null)
			{
				autoOrderModelbl = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "MuvpnArenaPane.ui.showLbl");
			if(tmpStr != null)
			{
				strShow = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "ui.strBufPolicyCantDeleted");
			if(tmpStr != null)
			{
				strBufPlicyCantDeleted = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "ui.strBufPredefine.1");
			if(tmpStr != null)
			{
				strBufPredefine = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "ui.strBufCannotDeleted");
			if(tmpStr != null)
			{
				strBufCannotDeleted = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "msg.deleteConf");
			if(tmpStr != null)
			{
				deleteConf = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "ui.strBufMsgForPolicyCreation");
			if(tmpStr != null)
			{
				strBufMsgForPolicyCreation = tmpStr;
			}
			tmpStr = LocalizeUtils.getResStr(res, "ui.viewMit");
			if(tmpStr != null)
			{
				viewPolicy = tmpStr;
			}
        }
		catch(Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}

	}

	
	/**
	 * The steps must run in this order. initialize registers the listeners, and populateValues
	 * fills the combo so that reloadServiceIcons always finds a selected item to cast. No view is
	 * added here; current stays null until an "arena.view" event or a direct call to
	 * viewLargeIcons or viewDetails. An exception is logged, and the panel is left partly built.
	 */
	public MuvpnArenaPane(VpmFrame parent, 
			              UIEventNotifier notifier, IPropertyManager propMgr)
	{
		Assert.isTrue(parent != null);
		Assert.isTrue(notifier != null);
		Assert.isTrue(propMgr != null);
		this.parent = parent;
		this.notifier = notifier;
		this.propMgr = propMgr;
		try
		{
			initPermissions();
			jbInit();
			initialize();
			populateValues();
			initializeState();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}// constructor
	
	
	/**
	 * Casts propMgr to DefaultPropertyManager. If the cast or lookup fails, the error is logged
	 * and both permission fields keep 0, which hides every editing item.
	 */
	private void initPermissions()
	{
		try
		{
			VPMPermissionManager pm = (VPMPermissionManager)((DefaultPropertyManager)propMgr).getPermissionManager();
			this.configMUVPN = pm.getPermission(210);
			this. 	configPolicies = pm.getPermission(207);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}// initPermissions
	
	/**
	 * Builds the north bar as a three-column GridBag: glue, then the "Show:" label and group
	 * combo, then the filter panel. The centre view is added later.
	 */
	private void jbInit() throws Exception
	{
		setLayout(new BorderLayout());
		JPanel pnlNorth = new JPanel();
		add(pnlNorth, BorderLayout.NORTH);
		
		pnlNorth.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(Color.white, 
					                         new Color(148, 145, 140)), 
					 BorderFactory.createEmptyBorder(3, 5, 3, 5)));
		pnlNorth.setLayout(new GridBagLayout());
		
		pnlFilterGlue = Box.createHorizontalGlue();
		pnlNorth.add(pnlFilterGlue, 
				    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
				    GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, 
				    new Insets(0, 0, 0, 0), 0,0));
		
		JPanel pnlMuvpnGroups = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		pnlNorth.add(pnlMuvpnGroups, 
				    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE, 
						new Insets(0, 0, 0, 0), 0, 0));
		pnlMuvpnGroups.setBorder(new EmptyBorder(2, 0, 2, 5));
		
		pnlMuvpnGroups.add(lblMuvpnGroup);
		pnlMuvpnGroups.add(Box.createHorizontalStrut(11));
		pnlMuvpnGroups.add(cbxGroups);
		// Fixes the combo width at 165 pixels while keeping the look-and-feel's preferred height.
		cbxGroups.setPreferredSize(
			new Dimension(165, cbxGroups.getPreferredSize().height));
		cbxGroups.addItemListener(new MuvpnAreanaPane_cbxGroups_itemAdapter(this));
		
		this.pnlFilter = new FilterPanel(propMgr, 
			                             FilterPanel.FilterType.MUVPN);
		// Filter edits made in the panel are pushed into the details table. They are dropped while
		// the table does not yet exist, because createDetailsViewTable seeds the table from the
		// panel's current filter when it is built.
		this.pnlFilter.addFilterChangeListener(
				new FilterPanel.FilterChangeListener() {
					public void filterChanged(FilterPanel.FilterChangeEvent event) {
						if(MuvpnArenaPane.this.detailsViewTable == null)
						{
							return;
						}
						MuvpnArenaPane.this.detailsViewTable.setCurrentFilter(
							event.getFilterObj(), true);
					}// filterChanged method
				});
		pnlNorth.add(this.pnlFilter, 
				    new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, 
					GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, 
					new Insets(0, 0, 0, 0), 0,0));
		
		// Sets the starting visibility of the filter and glue from supportsPolicyFilters.
		hideShowFilterControls();
	}// jbInit method
	
	
	/**
	 * Asks whichever view is current for its selected policies. Returns null when no view has been
	 * shown yet.
	 */
	public PolicyObjUI[] getSelectedServiceIcons()
	{
		PolicyObjUI[] selectedIcons = null;
		if(current instanceof LargeIconScrollPane)
		{
			selectedIcons = this.largeServiceIconViewComp.getSelectedIcons();
		}
		else if(current instanceof DetailsScrollPane)
		{
			selectedIcons = this.detailsViewTable.getSelectedIcons();
		}
		return selectedIcons;
	}// getSelectedServiceIcons method
	
	
	/**
	 * Applies the selection to the current view, then broadcasts delete and edit enabled or
	 * disabled through the notifier. That choice depends on the requested array, not on what the
	 * view actually selected. Null or an empty array disables both.
	 */
	public void setSelectedServiceIcons(PolicyObjUI[] iconsToSelect)
	{
		if(current instanceof LargeIconScrollPane)
		{
			if(this.largeServiceIconViewComp != null)
			{
				this.largeServiceIconViewComp.setSelectedIcons(iconsToSelect);
			}
		}
		else if(current instanceof DetailsScrollPane)
		{
			if(this.detailsViewTable != null)
			{
				this.detailsViewTable.setSelectedIcons(iconsToSelect);
			}
		}
		
		if(iconsToSelect == null || iconsToSelect.length == 0)
		{
			notifier.notifyUIEvent(new UIEvent(this, "icon.policy.delete.disabled", null));
			notifier.notifyUIEvent(new UIEvent(this, "icon.policy.edit.disabled", null));
		}
		else
		{
			notifier.notifyUIEvent(new UIEvent(this, "icon.policy.delete.enabled", null));
			notifier.notifyUIEvent(new UIEvent(this, "icon.policy.edit.enabled", null));
			
		}
	}// setSelectedServiceIcons method
	
	/**
	 * Registers this panel with the notifier and the property manager; it never unregisters. Adds
	 * a focus listener that hands focus down to the visible view.
	 */
	private void initialize()
	{
		notifier.addUIListener(this);
		propMgr.addPropertyListener(this);
		addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent evt)
			{
				initialFocus();
			}
			public void focusLost(FocusEvent evt){}
		});
	}// initialize method
	
	/**
	 * The request is made directly on the event dispatch thread and through invokeLater otherwise,
	 * because Swing components must be touched only on that thread.
	 */
	private void initialFocus()
	{
		if(this.firstTime == true)
		{
			this.firstTime = false;
			return;
		}
		
		if(current == null)
		{
			return;
		}
		
		Component comp = null;
		
		if(current instanceof LargeIconScrollPane)
		{
			comp = this.largeServiceIconViewComp;
		}
		else if(current instanceof DetailsScrollPane)
		{
			comp = this.detailsViewTable;
		}
		
		if(comp != null)
		{
			final Component comp2 = comp;
			if(SwingUtilities.isEventDispatchThread())
			{
				comp2.requestFocus();
			}
			else
			{
				SwingUtilities.invokeLater(new Runnable(){
					public void run()
					{
						comp2.requestFocus();
					}
				});
			}
		}
	}// initialFocus method
	
	/**
	 * Fills the combo with the all-groups entry plus every group, selecting the all-groups label.
	 */
	private void populateValues()
	{
		String existingLabel = ALL_LABEL;
		UIUtils.setComboBoxEntries(cbxGroups, muvpnGroups(), existingLabel);
	}// populateValues method
	
	private void initializeState()
	{
		guiComponentsState();
		getContentState();
	}// initializeState method
	
	private void guiComponentsState()
	{
	}
	
	/**
	 * Always returns true, and initializeState ignores the result.
	 */
	public boolean getContentState()
	{
		return true;
	}
	
	/**
	 * Catches every Throwable so that a failing handler is only logged and never propagates back
	 * into the notifier's dispatch.
	 */
	public void uiEvent(final UIEvent event)
	{
		try
		{
			uiEventHandlers(event);
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}// uiEvent method

	/**
	 * Dispatches on the event name string. Each branch returns after handling, so only the first
	 * matching name acts, and unknown names fall through with no effect.
	 */
	private void uiEventHandlers(final UIEvent event)
	{
		// While a file or device is being opened, the selection is cleared, which also disables
		// the delete and edit actions.
		if(event.getEvent().equals("file.open.start") || 
		   event.getEvent().equals("firebox.open.start"))
		{
			setSelectedServiceIcons(null);
			return;
		}
		
		if(event.getEvent().equals("auto.order.done") ||
		   event.getEvent().equals("auto.order.error") ||
		   event.getEvent().equals("policy.modify.done") ||
		   event.getEvent().equals("file.open.error"))
		{
			reloadServiceIcons();
			return;
		}
		
		if(event.getEvent().equals("policy.select"))
		{
			setSelectedServiceIcons(
				new PolicyObjUI[]{(PolicyObjUI)event.getEventObj()});
			return;
		}
		
		// The combo is rebuilt before reloading so that reloadServiceIcons reads policies for a
		// group list that matches the newly opened configuration.
		if(event.getEvent().equals("file.open.done") ||
   		   event.getEvent().equals("firebox.open.done") ||
			event.getEvent().equals("cmd.reload.policies"))
		{
			updateGroupCombo();
			reloadServiceIcons();
			return;
		}
		
  	    // Deferred to the event dispatch thread. The selection is captured from the old view, and
  	    // the view is switched; "details" picks the details table, while null or any other value
  	    // picks large icons. Content is reloaded, because a newly built view starts empty, and
  	    // then the old selection is restored and scrolled into sight.
  	    if(event.getEvent().equals("arena.view"))
  	    {
  	    	SwingUtilities.invokeLater(
  	    			new Runnable() {
  	    				public void run()
  	    				{
  	    					PolicyObjUI[] selectedIcons = getSelectedServiceIcons();
  	    				
  	    					String strArenaView = (String)event.getEventObj();
  	    					if(strArenaView != null)
  	    					{
  	    						if(strArenaView.equals("details"))
  	    						{
  	    							viewDetails();
  	    							initialFocus();
  	    						}
  	    						else
  	    						{
  	    							viewLargeIcons();
  	    							initialFocus();
  	    						}
  	    					}
  	    					else
  	    					{
  	    						viewLargeIcons();
  	    						initialFocus();
  	    					}
  	    					
  	    					updateGroupCombo();
  	    					reloadServiceIcons();
  	    					
  	    					setSelectedServiceIcons(selectedIcons);
  	    					
  	    					if(current instanceof LargeIconScrollPane)
  	    					{
  	    						if(largeServiceIconViewComp != null)
  	    						{
  	    							largeServiceIconViewComp.scrollToView(selectedIcons);
  	    						}
  	    					}
  	    					else if(current instanceof DetailsScrollPane)
  	    					{
  	    						if(detailsViewTable != null)
  	    						{
  	    							detailsViewTable.scrollToView(selectedIcons);
  	    						}
  	    					}
  	    				}// run inner method
  	    			}
  	    	);
  	    	return;
  	    }

		// Acts only in the details view. "auto" turns off drag reordering. Any other value, or
		// null, turns it back on and re-sorts the table before the reload.
		if(event.getEvent().equals("table.order"))
		{
			if(! (current instanceof DetailsScrollPane) )
			{
				return;
			}
			
			String tmpStr = (String)event.getEventObj();
			if(tmpStr != null)
			{
				if(tmpStr.equals("auto")) // arena table has become auto ordered
				{
					this.detailsViewTable.setDragEnabled(false);
				}
				else
				{
					this.detailsViewTable.setDragEnabled(true);
					this.detailsViewTable.sortTable();
				}
			}
			else
			{
				this.detailsViewTable.setDragEnabled(true);
				this.detailsViewTable.sortTable();
			}

			reloadServiceIcons();
			return;
		}// table order done
		
		// Ignored unless this pane is visible. If the selection was non-empty and
		// ConfigUtils.containExplicitPolicy reports false, the PAC file download policies and
		// service are removed as well. These steps and the certificate policy update run after
		// deleteServiceIcons returns, whether or not the user confirmed, because it reports
		// nothing back.
		if(event.getEvent().equals("policy.delete"))
		{
			if(! isVisible())
			{
				return;
			}
			
			PolicyObjUI[] toDelete = getSelectedServiceIcons();
			deleteServiceIcons(toDelete);
			
			if(toDelete.length > 0 && !ConfigUtils.containExplicitPolicy(propMgr))
			{
				PolicyUtils.deletePACFileDownloadPolicies(propMgr);
				PolicyUtils.deletePACFileDownloadService(propMgr);
			}
			ConfigUtils.handleWGCertificatePolicy(propMgr, false);
			
			reloadServiceIcons();
			propMgr.notifyUIEvent(this, "cmd.reload.policies", null);
			return;
		}
		
		if(event.getEvent().equals("policy.modify"))
		{
			if(! isVisible())
			{
				return;
			}
			
			PolicyObjUI[] selected = getSelectedServiceIcons();
			if(selected != null && selected.length == 1)
			{
				editServiceIcon(selected[0]);
			}
			return;
		}
		
		if(event.getEvent().equals("policy.view"))
		{
			if(! isVisible())
			{
				return;
			}
			
			PolicyObjUI[] selected = getSelectedServiceIcons();
			if((selected != null) && (selected.length == 1))
			{
				showServiceIconProp(selected[0]);
			}
			return;
		}
		
		// Only in the details view, with exactly one row selected, and only in manual-order mode.
		// An arena order above 1 means the row is not first. For example, arena order 3 with a
		// stored order of 17 saves 16 through putProp, and the reload re-sorts the rows.
		if(event.getEvent().equals("policy.moveUp"))
		{
			if( !isVisible() )
			{
				return;
			}
			
			if(current instanceof DetailsScrollPane)
			{
				PolicyObjUI[] selectedIcons = 
					this.detailsViewTable.getSelectedIcons();
				if(selectedIcons == null || selectedIcons.length != 1)
				{
					return;
				}
				
				if(isInAutoOrderMode())
				{
					return;
				}
				
				PolicyObjUI icon = selectedIcons[0];

				int arenaOrder = 
					this.detailsViewTable.getPolicyArenaOrder(icon);
				if(arenaOrder > 1)
				{
					int fireboxOrder = icon.getPolicyObj().getOrder();
					icon.getPolicyObj().setOrder(fireboxOrder - 1);
					propMgr.putProp(icon.getPolicyObj());
					reloadServiceIcons();
				}// if can move up
			}// if in details view
			return;
		}// if
		
		if(event.getEvent().equals("policy.moveDown"))
		{
			if( !isVisible() )
			{
				return;
			}
			
			if(current instanceof DetailsScrollPane)
			{
				PolicyObjUI[] selectedIcons = 
					this.detailsViewTable.getSelectedIcons();
				if(selectedIcons == null || selectedIcons.length != 1)
				{
					return;
				}
				
				if(isInAutoOrderMode())
				{
					return;
				}
				
				PolicyObjUI icon = selectedIcons[0];

				int arenaOrder = 
					this.detailsViewTable.getPolicyArenaOrder(icon);
				// The arena order is compared against the row count, so the last row, whose order
				// equals the count (for example 5 of 5), cannot move down. Otherwise the stored
				// order is raised by one and saved.
				int rowCount = this.detailsViewTable.getModel().getRowCount();
				if(arenaOrder < rowCount)
				{
					int fireboxOrder = icon.getPolicyObj().getOrder();
					icon.getPolicyObj().setOrder(fireboxOrder + 1);
					propMgr.putProp(icon.getPolicyObj());
					reloadServiceIcons();
				}// if can move down
			}// if in details view
			return;
		}// if
		
		// The app-control column is shown when the event asks for false and the property manager
		// reports true or null. For example, an event value of false with is114Mode true shows it.
		// It is hidden in the mirrored case, and every other combination leaves the column as it
		// is.
		if(event.getEvent().equals("main.ui.114mode"))
		{
			if(this.detailsViewTable == null)
			{
				return;
			}
			
			Boolean use114Mode = (Boolean)event.getEventObj();
			Boolean is114Mode = ((VPMPropertyManager)propMgr).is114Mode();
			if((use114Mode != null && use114Mode == false) &&
			   (is114Mode == null || is114Mode == true))
			{
				this.detailsViewTable.showAppControlCol(true);
			}
			else if((use114Mode == null || use114Mode == true) &&
					(is114Mode != null && is114Mode == false))
			{
				this.detailsViewTable.showAppControlCol(false);
			}
			return;
		}
		
		// A configuration version change can alter whether policy tags and filters are supported,
		// so the tag column and the filter controls are re-evaluated.
		if(event.getEvent().equals("config.versionChanged"))
		{
			if(this.detailsViewTable != null)
			{
				this.detailsViewTable.hideShowPolicyTagCol();
			}
			
			hideShowFilterControls();
			return;
		}
		
		if(event.getEvent().equals("details_view.column.widths.save"))
		{
			if(this.detailsViewTable == null)
			{
				return;
			}
			
			this.detailsViewTable.saveColumnWidths();
			return;
		}
  }// uiEventHandlers method
	
	
	public void propertyEvent(final PropertyManagerEvent event)
	{
		try
		{
			propertyEventHandlers(event);
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}// propertyEvent method
	
	
	/**
	 * A null element name is treated as empty. Only group-muvpn-info events whose type is 1 or 2
	 * rebuild the combo and reload the policies; every other property event is ignored. The
	 * pattern has no regex metacharacters, so matches behaves like equals.
	 */
	private void propertyEventHandlers(final PropertyManagerEvent event)
	{
		String type = event.getElement();
		if(type == null)
		{
			type = "";
		}
		
		int eventType = event.getEventType();
		
		if(type.matches("group-muvpn-info") &&
		   (eventType == 2 ||
			eventType == 1))
		{
			updateGroupCombo();
			reloadServiceIcons();
		}
	}// propertyEventHandlers method
	
	
	/**
	 * Casts the combo's selected item and fetches the policies for its group name. It then refills
	 * the current view, restores the previous selection and scrolls it into sight. Delete and edit
	 * are enabled or disabled from the selection that actually remains, so selected policies that
	 * vanished no longer count. With no current view, only the policies are read. Failures are
	 * logged.
	 */
	private void reloadServiceIcons()
	{
		try
		{
			PolicyObjUI[] tmpServiceIcons = getServiceIconObjs(
				((GroupMuvpnInfoObj)cbxGroups.getSelectedItem()).getName());
			if(current instanceof LargeIconScrollPane)
			{
				if(this.largeServiceIconViewComp != null)
				{
					PolicyObjUI[] selectedIcons = 
						this.largeServiceIconViewComp.getSelectedIcons();
					this.largeServiceIconViewComp.displayServiceIcons(
						tmpServiceIcons);
					this.largeServiceIconViewComp.setSelectedIcons(selectedIcons);
					this.largeServiceIconViewComp.scrollToView(selectedIcons);
					
					if ((getSelectedServiceIcons()).length == 0)
					{
						notifier.notifyUIEvent(new UIEvent(this, "icon.policy.delete.disabled", null));
						notifier.notifyUIEvent(new UIEvent(this, "icon.policy.edit.disabled", null));
					}
					else
					{
						notifier.notifyUIEvent(new UIEvent(this, "icon.policy.delete.enabled", null));
						notifier.notifyUIEvent(new UIEvent(this, "icon.policy.edit.enabled", null));
					}
				}
			}
			else if(current instanceof DetailsScrollPane)
			{
				if(this.detailsViewTable != null)
				{
					PolicyObjUI[] selectedIcons = 
						this.detailsViewTable.getSelectedIcons();
					this.detailsViewTable.loadTable(tmpServiceIcons);
					this.detailsViewTable.setSelectedIcons(selectedIcons);
					this.detailsViewTable.scrollToView(selectedIcons);

					if ((getSelectedServiceIcons()).length == 0)
					{
						notifier.notifyUIEvent(new UIEvent(this, "icon.policy.delete.disabled", null));
						notifier.notifyUIEvent(new UIEvent(this, "icon.policy.edit.disabled", null));
					}
					else
					{
						notifier.notifyUIEvent(new UIEvent(this, "icon.policy.delete.enabled", null));
						notifier.notifyUIEvent(new UIEvent(this, "icon.policy.edit.enabled", null));
					}
				}
			}
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}// reloadServiceIcons
	
	
	/**
	 * Does nothing when large icons are already showing. It builds the pane on first use and swaps
	 * it into the centre, and it hides the filter panel, since only the details view uses filters.
	 * It does not load content; the "arena.view" handler reloads after calling it.
	 */
	public void viewLargeIcons()
	{
		if(current == null || ! (current instanceof LargeIconScrollPane) )
		{
			if(current != null)
			{
				this.remove(current);
			}
			
			if(scpLargeIconView == null)
			{
				scpLargeIconView = new LargeIconScrollPane();
				largeServiceIconViewComp = createServiceIconViewComp();
				scpLargeIconView.getViewport().add(largeServiceIconViewComp);
			}
			
			current = scpLargeIconView;
			this.add(current, BorderLayout.CENTER);
			
			pnlFilter.setVisible(false);
			pnlFilterGlue.setVisible(true);
			
			if(getSelectedServiceIcons().length > 0)
			{
				propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.delete.enabled", null));
				propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.edit.enabled", null));
			}
			else
			{
				propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.delete.disabled", null));
				propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.edit.disabled", null));
			}
			
			validate();
			repaint();
		}
	}// viewLargeIcons method
	
	
	/**
	 * Rebuilds the combo entries from the property manager and reselects the previously selected
	 * group by name, then returns that name. It relies on the combo always having a selected item;
	 * populateValues guarantees one.
	 */
	private String updateGroupCombo()
	{
		GroupMuvpnInfoObj tmp = (GroupMuvpnInfoObj)cbxGroups.getSelectedItem();
		UIUtils.setComboBoxEntries(cbxGroups, muvpnGroups(), tmp.getName());
		return tmp.getName();
	}// updateGroupCombo method
	
	
	/**
	 * Does nothing when details are already showing. The mouse and key handlers are attached to
	 * both the scroll pane and the table, so clicks in the empty area below the rows also reach
	 * them. The filter panel is shown only when filters are supported; otherwise it keeps the
	 * visibility it had.
	 */
	public void viewDetails()
	{
		if(current == null || ! (current instanceof DetailsScrollPane) )
		{
			if(current != null)
			{
				this.remove(current);
			}
			
			if(scpDetailsView == null)
			{
				scpDetailsView = new DetailsScrollPane();
				scpDetailsView.addMouseListener(
						this.new DetailedViewMouseHandlers());
				scpDetailsView.addKeyListener(
						this.new DetailedViewKeyHandlers());
				detailsViewTable = createDetailsViewTable();
				scpDetailsView.getViewport().add(detailsViewTable);
				scpDetailsView.getViewport().setBackground(Color.WHITE);
			}
			
			current = scpDetailsView;
			this.add(current, BorderLayout.CENTER);
			
			if( ((VPMPropertyManager)propMgr).supportsPolicyFilters() )
			{
				pnlFilter.setVisible(true);
				pnlFilterGlue.setVisible(false);
			}
			
			validate();
			repaint();
			
			if(getSelectedServiceIcons().length > 0)
			{
				propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.delete.enabled", null));
				propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.edit.enabled", null));
			}
			else
			{
				propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.delete.disabled", null));
				propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.edit.disabled", null));
			}
		}
	}// viewDetails method
	
	
	/**
	 * Builds the large-icon component. The listener casts the event source to JList, so the
	 * component is a JList, and selection works by cell index.
	 */
	private ServiceIconViewComp createServiceIconViewComp()
	{
		ServiceIconViewComp sivc = new ServiceIconViewComp(propMgr);
		
		sivc.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent event) {
				JList list = (JList)event.getComponent();
				Point pointPressed = event.getPoint();
				int pointPressedIndex = list.locationToIndex(pointPressed);
				// locationToIndex returns the nearest cell even for a point outside every cell, so
				// the bounds test confirms that the press landed inside that cell. A right-click
				// on an unselected cell makes it the only selection, while a right-click on an
				// already selected cell keeps the multi-selection for the popup.
				if(pointPressedIndex != -1)
				{
					Rectangle pointPressedCellBounds =
						list.getCellBounds(pointPressedIndex, pointPressedIndex);
					if((pointPressedCellBounds.x <= pointPressed.x && 
				     	pointPressed.x <= pointPressedCellBounds.x + 
				     	pointPressedCellBounds.width) && 
				    	(pointPressedCellBounds.y <= pointPressed.y &&
						pointPressed.y <= pointPressedCellBounds.y +
				           pointPressedCellBounds.height)
					  )
					{
						if(event.getButton() == MouseEvent.BUTTON3)
						{
							boolean alreadySelected = false;
							int[] selectedIndices = 
								list.getSelectedIndices();
							for(int i = 0; i < selectedIndices.length; i++)
							{
								if(selectedIndices[i] == pointPressedIndex)
								{
									alreadySelected = true;
									break;
								}
							}
							
							if(alreadySelected == false)
							{
								list.setSelectionInterval(pointPressedIndex,
														  pointPressedIndex);
							}
							else
							{
								list.addSelectionInterval(pointPressedIndex,
														  pointPressedIndex);
							}
						}// button3 selected
					}// singular right click
				}// pointPressedIndex !=-1
				// The popup is offered before the toolbar update, and delete and edit follow
				// whether any cell is now selected.
				maybeShowPopup(event);
				if(list.getSelectedIndex() >= 0)
				{
					propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.delete.enabled", null));
					propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.edit.enabled", null));
				}
				else
				{
					propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.delete.disabled", null));
					propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.edit.disabled", null));
				}
			}
			public void mouseReleased(MouseEvent event) {maybeShowPopup(event);}
			public void mouseClicked(MouseEvent event) {
				// A double-click rereads permission 210 and opens properties only for a single
				// selected policy, at any nonzero permission level.
				if(event.getClickCount() == 2)
				{
					try
					{
						VPMPermissionManager pm = (VPMPermissionManager)((DefaultPropertyManager)propMgr).getPermissionManager();
						configMUVPN = pm.getPermission(210);
						if(0 != configMUVPN)
						{
							PolicyObjUI[] selectedIcons = 
								largeServiceIconViewComp.getSelectedIcons();
							if(selectedIcons != null && selectedIcons.length == 1)
							{
								showServiceIconProp(selectedIcons[0]);
							}
						}
					}
					catch(Throwable ex)
					{
						ex.printStackTrace();
						
						logger.error(ex.getMessage(), ex);
					}
				}// singular-double click
			}
			// The popup trigger is checked on both press and release because platforms differ in
			// which mouse event reports isPopupTrigger.
			private void maybeShowPopup(MouseEvent event)
			{
				if(event.isPopupTrigger()) {
					showIconPopupMenu(event);
				}
			}
		});// addMouseListener

		sivc.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent event) {
				try
				{
					// The Delete key acts only at permission level 2. deleteServiceIcons asks for
					// confirmation, and the reload then refreshes the view.
					if(event.getKeyCode() == KeyEvent.VK_DELETE)
					{
						VPMPermissionManager pm = (VPMPermissionManager)((DefaultPropertyManager)propMgr).getPermissionManager();
						configMUVPN = pm.getPermission(210);
						if(2 == configMUVPN)
						{
							PolicyObjUI[] selectedIcons = 
								getSelectedServiceIcons();
							deleteServiceIcons(selectedIcons);
							reloadServiceIcons();
						}
					}
				}
				catch(Throwable ex)
				{
					ex.printStackTrace();
					
					logger.error(ex.getMessage(), ex);
				}
			}// keyPressed method
		});// addKeyListener
		return sivc;
	}// createServiceIconViewComp method

	
	/**
	 * Built once by viewDetails. The table starts with the filter panel's current filter, and
	 * filter changes made in the table are reported back to the panel, keeping the two in step.
	 */
	private DetailsViewTable createDetailsViewTable()
	{
		DetailsViewTable table = new DetailsViewTable(parent, propMgr, 2);
		table.addMouseListener(this.new DetailedViewMouseHandlers());
		table.addKeyListener(this.new DetailedViewKeyHandlers());
		
		table.setCurrentFilter(pnlFilter.getCurrentFilter(), true);
		table.addFilterChangeListener(
				new DetailsViewTable.FilterChangeListener() {
					public void filterChanged(DetailsViewTable.FilterChangeEvent event) {
						MuvpnArenaPane.this.pnlFilter.filterChanged(
							event.getFilterObj());
					}// filterChanged method
				});
		
		return table;
	}// createDetailsViewTable method
	
	
	/**
	 * A fresh menu is built on every trigger, so its items reflect the selection, permission,
	 * order mode and view at that moment.
	 */
	private void showIconPopupMenu(MouseEvent event)
	{
		try
		{
			new IconPopupMenu().show(event.getComponent(), event.getX(), event.getY());
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}// showIconPopupMenu method
	
	
    /**
     * Shared by the details scroll pane and the table, but only events whose source is a JTable
     * act, because the row is computed from the table's coordinates.
     */
    private class DetailedViewMouseHandlers extends MouseAdapter
    {
		public void mousePressed(MouseEvent event)
		{
			if(event.getComponent() instanceof JTable)
			{
				JTable table = (JTable)event.getComponent();
				// Assumes uniform row height. For example, y 47 with 16-pixel rows gives row 2.
				int rowPressedIndex = event.getY() / table.getRowHeight();
				if(rowPressedIndex != -1)
				{
					if(event.getButton() == MouseEvent.BUTTON3)
					{
						boolean alreadySelected = false;
						int[] selectedIndices = table.getSelectedRows();
						for(int i = 0; i < selectedIndices.length; i++)
						{
							if(selectedIndices[i] == rowPressedIndex)
							{
								alreadySelected = true;
								break;
							}
						}
						
						// Same rule as the icon list: right-clicking an unselected row makes it
						// the only selection, and right-clicking a selected row keeps the existing
						// multi-selection.
						if(alreadySelected == false)
						{
							table.setRowSelectionInterval(rowPressedIndex, 
														  rowPressedIndex);
						}
						else
						{
							table.addRowSelectionInterval(rowPressedIndex,
														  rowPressedIndex);
						}
					}// button3 selected
				}// pointPressedIndex !=-1
				maybeShowPopup(event);
				if(table.getSelectedRowCount() > 0)
				{
					propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.delete.enabled", null));
					propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.edit.enabled", null));
				}
				else
				{
					propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.delete.disabled", null));
					propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.edit.disabled", null));
				}
			}// is JTable
		}// mousePressed method
		
		public void mouseReleased(MouseEvent event)
		{
			maybeShowPopup(event);
		}// mouseReleased method
		
		/**
		 * A double-click opens properties for a single selected row when permission 210 is
		 * nonzero, rereading the permission each time.
		 */
		public void mouseClicked(MouseEvent event)
		{
			if(event.getComponent() instanceof JTable)
			{
				if(event.getClickCount() == 2)
				{
					try
					{
						VPMPermissionManager pm = (VPMPermissionManager)((DefaultPropertyManager)propMgr).getPermissionManager();
						configMUVPN = pm.getPermission(210);
						if(0 != configMUVPN)
						{
							PolicyObjUI[] selectedIcons = 
								detailsViewTable.getSelectedIcons();
							if(selectedIcons != null && selectedIcons.length == 1)
							{
								showServiceIconProp(selectedIcons[0]);
							}
						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
						
						logger.error(ex.getMessage(), ex);
					}
				}// singular-double click
			}
		}// mouseClicked method
		
		private void maybeShowPopup(MouseEvent event)
		{
			if(event.isPopupTrigger()) {
				showIconPopupMenu(event);
			}
		}// maybeShowPopup method
    }// private class DetailedViewMouseHandlers
    
    
    /**
     * The Delete key deletes the selection only at permission level 2, then reloads the view.
     */
    private class DetailedViewKeyHandlers extends KeyAdapter
    {
    	public void keyPressed(KeyEvent event)
    	{
    		try
    		{
				if(event.getKeyCode() == KeyEvent.VK_DELETE)
				{
					VPMPermissionManager pm = (VPMPermissionManager)((DefaultPropertyManager)propMgr).getPermissionManager();
					configMUVPN = pm.getPermission(210);
					if(2 == configMUVPN)
					{
						PolicyObjUI[] selectedIcons = 
							getSelectedServiceIcons();
						deleteServiceIcons(selectedIcons);
						reloadServiceIcons();
					}
				}
			}
			catch(Throwable ex)
			{
				ex.printStackTrace();
				
				logger.error(ex.getMessage(), ex);
			}
    	}// keyPressed method
    }// DetailedViewKeyHandlers
    
    
	/**
	 * Popup menu whose items are chosen and wired once, in its constructor, from the current
	 * selection, permission and modes.
	 */
	private class IconPopupMenu extends JPopupMenu
	{
		protected JMenuItem newSi = new JMenuItem(addPolicy);
		protected JMenuItem view = new JMenuItem(viewPolicy);
		
		protected JMenuItem newGrp = new JMenuItem(mobileVPN);
		protected JMenuItem edit = new JMenuItem(modifyPolicy);
        protected JMenuItem enableOrDisable = new JMenuItem();
		protected JMenuItem delete = new JMenuItem(deletelbl);
		protected JMenuItem autoOrderRow = null;
		protected JMenuItem viewLargeIcons = null;
		protected JMenuItem viewDetails = null;
		
		protected JMenuItem autoOrderOnMode = null;
		protected JMenuItem autoOrderOffMode = null;
		
		protected JMenu policyTags = null;
		
		public IconPopupMenu()
		{
			super();
			
			initialize();
		}// constructor
		
		
		private void initialize()
		{
			// The view is taken from the saved "arena.view" preference through isInLargeIconsView,
			// not from the current field.
			final boolean inLargeIconsViewMode = isInLargeIconsView();
			
			PolicyObjUI[] selectedIcons = getSelectedServiceIcons();
			
			boolean writePermission = false;
			try
			{
				VPMPermissionManager pm = (VPMPermissionManager)((DefaultPropertyManager)propMgr).getPermissionManager();
				configMUVPN = pm.getPermission(210);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				
				logger.error(ex.getMessage(), ex);
			}
			
			// Level 2 adds the add, new-group, edit and delete items. The enable or disable item
			// appears only for a single selection, and its label reflects whether that policy is
			// currently enabled.
			if(2 == configMUVPN)
			{
				writePermission = true;
				
				this.add(newSi);
				this.add(newGrp);
				this.add(new JPopupMenu.Separator());
				this.add(edit);
				// In bridge mode, creating policies or groups is disabled but the items stay in
				// the menu.
				if(ConfigUtils.isBridgeMode(propMgr))
				{
					newSi.setEnabled(false);
					newGrp.setEnabled(false);
				}
				if(selectedIcons != null && selectedIcons.length == 1)
				{
          if (selectedIcons[0].getPolicyObj().isEnabled())
          {
            this.add(enableOrDisable = new JMenuItem(disablePolicy));
          }
          else
          {
            this.add(enableOrDisable = new JMenuItem(enablePolicy));
          }
				}
				this.add(delete);
				// Edit needs exactly one selection, and delete needs at least one. A single
				// "Unhandled External Packet" policy cannot be deleted. Auto-ordering one row is
				// offered only in the details view while manual-order mode is on.
				if(selectedIcons == null || selectedIcons.length == 0)
				{
					edit.setEnabled(false);
					delete.setEnabled(false);
				}
				else
				{
					if(selectedIcons.length == 1)
					{
						if(selectedIcons[0].getPolicyObj().getName().equals("Unhandled External Packet"))
						{
							delete.setEnabled(false);
						}
						else if(! inLargeIconsViewMode )
						{
							if(! isInAutoOrderMode() )
							{
								this.add(autoOrderRow = new JMenuItem(autoOrderPolicy));
							}
						}
					}
					else
					{
						edit.setEnabled(false);
					}
				}
				
				this.add(new JPopupMenu.Separator());
			}// write permission
			else if(1 == configMUVPN)
			{
				view.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						propMgr.notifyUIEvent(this, "policy.view", null);
					}
				});
				this.add(view);
				this.add(new JSeparator());
			}
			
			// Offers a switch to whichever view is not showing according to the saved preference.
			if(inLargeIconsViewMode)
			{
				viewDetails = new JMenuItem(detailsView);
				this.add(viewDetails);
			}
			else
			{
				viewLargeIcons = new JMenuItem(largeIconsView);
				this.add(viewLargeIcons);
			}
			
			// The order-mode toggle offers the mode that is not active, and only with write
			// permission.
			if(writePermission)
			{
				if(isInAutoOrderMode())
				{
					autoOrderOffMode = new JMenuItem(manualOrderMode);
					this.add(autoOrderOffMode);
				}
				else
				{
					autoOrderOnMode = new JMenuItem(autoOrderModelbl);
					this.add(autoOrderOnMode);
				}
			}
			
			// The tag menu is always built but added only when the property manager supports
			// policy tags.
			this.policyTags = new PolicyTagMenu(parent, configPolicies);
			if( ((VPMPropertyManager)propMgr).supportsPolicyTags() )
			{
				this.add(this.policyTags);
			}
			
			if(writePermission)
			{
				newSi.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						newServiceIcon();
					}
				});
				
				// The group dialog is parented to the top-level ancestor, as a Dialog when it is
				// one and otherwise cast to Frame. Failures are logged and shown in an error
				// dialog.
				newGrp.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try
						{
							boolean isNewDialog = true;
							Container top = getTopLevelAncestor();
							CommonPropDialog dlg = null;

							if (top instanceof Dialog) {
								dlg = new MuvpnConfigMainDialog((Dialog) top,
										propMgr, isNewDialog);
							} else {
								dlg = new MuvpnConfigMainDialog((Frame) top,
										propMgr, isNewDialog);
							}
							dlg.snapToCenter(top);
							dlg.setVisible(true);
						}
						catch(Throwable ex)
						{
							ex.printStackTrace();
							
							logger.error(ex.getMessage(), ex);
							
							CommonUtils.showErrorDialog(getTopLevelAncestor(), 
							                            ex);
						}
					}
				});// add newGrp action listener
				
				edit.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						PolicyObjUI[] selectedIcons = getSelectedServiceIcons();
						if(selectedIcons != null && selectedIcons.length == 1)
						{
							editServiceIcon(selectedIcons[0]);
						}
					}
				});
				
        enableOrDisable.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            PolicyObjUI[] selectedIcons = getSelectedServiceIcons();
            if(selectedIcons != null && selectedIcons.length == 1)
            {
              // Flips the stored enabled flag of the single selected policy, saves it through
              // putProp, and reloads so the icons show the new state.
              boolean enabled = !selectedIcons[0].getPolicyObj().isEnabled();
              selectedIcons[0].getPolicyObj().setEnabled(enabled);
              propMgr.putProp(selectedIcons[0].getPolicyObj());
              reloadServiceIcons();
            }
          }
        });
        
				delete.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						PolicyObjUI[] toDelete = getSelectedServiceIcons();
						deleteServiceIcons(toDelete);
						reloadServiceIcons();
					}
				});
				
				if(autoOrderRow != null)
				{
					autoOrderRow.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							PolicyObjUI[] selectedIcons = getSelectedServiceIcons();
							if(selectedIcons != null && selectedIcons.length == 1)
							{
								autoOrderTheRow(selectedIcons[0]);
							}
						}
					});
				}
				
				// Mode and view changes are not applied here. They are published through propMgr
				// as "cmd.auto.order" and "cmd.arena.view" commands with a mode or view argument.
				if(autoOrderOnMode != null)
				{
					autoOrderOnMode.addActionListener(
							new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									propMgr.notifyUIEvent(MuvpnArenaPane.this,
									  "cmd.auto.order", "auto");
								}
							});
				}
				
				if(autoOrderOffMode != null)
				{
					autoOrderOffMode.addActionListener(
							new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									propMgr.notifyUIEvent(MuvpnArenaPane.this,
									  "cmd.auto.order", "manual");
								}
							});
				}
			}// writePermission
			
			if(viewLargeIcons != null)
			{
				viewLargeIcons.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							propMgr.notifyUIEvent(MuvpnArenaPane.this,
							  "cmd.arena.view", "large");
						}
					});
			}
			
			if(viewDetails != null)
			{
				viewDetails.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							propMgr.notifyUIEvent(MuvpnArenaPane.this,
							  "cmd.arena.view", "details");
						}
					});
			}
 		}// initialize method
	}// private class IconPopupMenu
	
	
	private void showServiceIconProp(final PolicyObjUI polWrapperObj)
	{
		if(polWrapperObj == null)
		{
			return;
		}
		
		try
		{
			if(2 == this.configMUVPN)
			{
				if( 0 < (polWrapperObj.getPolicyObj().getProperty() & 8) )
				{
					UtilDialog.warn(getTopLevelAncestor(), strCannotModified, 
							        GENERIC_DIALOG_TITLE);
				}
			
				if( ConfigUtils.isAutogeneratedServiceIcon(polWrapperObj.getPolicyObj()) )
				{
					if(UtilDialog.confirm_yes_no(
						getTopLevelAncestor(), strConfirmYesNo, GENERIC_DIALOG_TITLE) 
						!= 0)
					{
						return;
					}
				}
			}
			
			UtilDialog dialog = new MuvpnServiceIconPropDialog(parent, 
						propMgr, polWrapperObj, true);
			dialog.snapToCenter(parent);
			dialog.setVisible(true);
			
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					setSelectedServiceIcons(new PolicyObjUI[]{polWrapperObj});
				}
			});
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
			
			logger.error(ex.getMessage(), ex);
			
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
		}
	}// showServiceIconProp method
	
	
	/**
	 * A null or empty group name means all groups. Cached port info is cleared on each policy so
	 * it is recomputed for display. Arrays.sort uses PolicyObjUI's natural ordering, so the
	 * display order comes from that class's compareTo.
	 */
	private PolicyObjUI[] getServiceIconObjs(String groupName)
	{
		if(groupName == null || groupName.equals(""))
		{
			groupName = ALL_LABEL;
		}
		
		PolicyObjUI[] tmp;
		
		if(groupName.equals(ALL_LABEL))
		{
			tmp = PolicyObjUI.getAllMuvpnPolicies(propMgr);
		}
		else
		{
			tmp = PolicyObjUI.getMuvpnPolicies(propMgr, groupName);
		}
		
		// invalidate cached port info
		for(PolicyObjUI cur : tmp)
		{
			cur.getPolicyObj().setCachePortInfo(null);
		}
		
		Arrays.sort(tmp);
		return tmp;
	}// getServiceIconObjs method
	
    
    /**
     * JComboBox fires DESELECTED for the old item and SELECTED for the new one, so filtering on
     * SELECTED reloads once per change.
     */
    void cbxGroups_itemStateChanged(ItemEvent event) {
    	try
    	{
        	if(event.getStateChange() == ItemEvent.SELECTED)
        	{
				reloadServiceIcons();
        	}
    	}
    	catch(Throwable ex)
    	{
    		ex.printStackTrace();
    		logger.error(ex.getMessage(), ex);
    	}
    }// cbxGroups_itemStateChanged
	
	/**
	 * Refreshes the combo first so its group list is current. With all groups selected and only
	 * the synthetic entry present, meaning a size of 1 or less, the user is told to create a group
	 * and the group dialog opens. Otherwise a dialog asks which group to use, and a nonzero return
	 * code cancels. The chosen group is looked up in the property manager before the add dialog
	 * opens.
	 */
	public void newServiceIcon()
	{
		try
		{
			updateGroupCombo();
			
			GroupMuvpnInfoObj entity = 
				(GroupMuvpnInfoObj)this.cbxGroups.getSelectedItem();
			Assert.isTrue(entity != null);
			
			String group = entity.getName();
			
			if(group == null)
			{
				group = ALL_LABEL;
			}
			
			if(group.equals(ALL_LABEL))
			{
				if(cbxGroups.getModel().getSize() <= 1)
				{
					String createMobileVPNFirst = MuvpnArenaPane.createMobileVPNFirst;
					UtilDialog.info(parent, createMobileVPNFirst, 
							        GENERIC_DIALOG_TITLE);
					
			        boolean isNewDialog = true;
			        Container top = getTopLevelAncestor();
			        CommonPropDialog dlg = null;
			        
			        if( top instanceof Dialog )
			        {
				        dlg = new MuvpnConfigMainDialog((Dialog)top,
		        				this.propMgr, isNewDialog);
			        }
			        else
			        {
				        dlg = new MuvpnConfigMainDialog((Frame)top,
		        				this.propMgr, isNewDialog);
			        }
			        dlg.snapToCenter(top);
			        
			        dlg.setVisible(true);
					
					return;
				}
				
				SelectMuvpnGroupDialog dialog = 
					new SelectMuvpnGroupDialog(parent, propMgr);
				dialog.snapToCenter(parent);
				dialog.setVisible(true);
				
				if(dialog.getReturnCode() != 0)
				{
					return;
				}
				
				group = dialog.getGroup();
				
				if(group == null || group.equals(""))
				{
					return;
				}
			}// if "All Groups"
			
			// The all-groups label is not a real group, so it is rejected here along with null and
			// empty names.
			if(group == null || group.equals("") || group.equals(ALL_LABEL))
			{
				String noInfoFound = MuvpnArenaPane.noInfoFound;
				UtilDialog.error(getTopLevelAncestor(), noInfoFound, 
						         GENERIC_DIALOG_TITLE);
				return;
			}
			
			GroupMuvpnInfoObj groupInfoObj = 
				(GroupMuvpnInfoObj)this.propMgr.getProp(
					"group-muvpn-info", group);
			if(groupInfoObj == null)
			{
				// The group name is appended directly to the localized prefix.
				String err = CannotFindMoVPN + group;
				UtilDialog.error(getTopLevelAncestor(), err, 
						         GENERIC_DIALOG_TITLE);
				return;
			}
			
			UtilDialog dialog = new AddMuvpnServiceIconDialog(parent, propMgr, 
        			group, true);
			dialog.snapToCenter(parent);
			dialog.setVisible(true);
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
			
			logger.error(ex.getMessage(), ex);
			
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
		}
	}// newServiceIcon method
	
	private void editServiceIcon(final PolicyObjUI icon)
	{
		try
		{
			if(icon == null)
			{
				return;
			}
			
			if( 0 < (icon.getPolicyObj().getProperty() & 8) )
			{
				UtilDialog.warn(getTopLevelAncestor(), strCannotModified, 
						        GENERIC_DIALOG_TITLE);
			}
			
			if( ConfigUtils.isAutogeneratedServiceIcon(icon.getPolicyObj()) )
			{
				if(UtilDialog.confirm_yes_no(
					getTopLevelAncestor(), strConfirmYesNo, GENERIC_DIALOG_TITLE) 
					!= 0)
				{
					return;
				}
			}
			
			UtilDialog dialog = new MuvpnServiceIconPropDialog(parent, 
					propMgr, icon, true);
			dialog.snapToCenter(parent);
			
			dialog.setVisible(true);
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
			
			logger.error(ex.getMessage(), ex);
			
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
		}
	}// editServiceIcon method
	
	
  /**
   * Splits the request into protected policies and deletable ones. Protected policies are those
   * with the property bit of value 8, the two Unhandled Packet policies, and predefined ones. If
   * any protected policy is selected, only a warning is shown and nothing at all is deleted, not
   * even the deletable ones. Null entries are skipped.
   */
  private void deleteServiceIcons(PolicyObjUI[] serviceIcons)
  {
    try
    {
      if( serviceIcons == null || serviceIcons.length == 0 )
      {
        return; 
      }
      
      ArrayList<PolicyObjUI> dcpc = new ArrayList<PolicyObjUI>();
      ArrayList<PolicyObjUI> deleteable = new ArrayList<PolicyObjUI>();
      
      for(int i = 0; i < serviceIcons.length; i++)
      {
        PolicyObjUI serviceIcon = serviceIcons[i];
        
        if(serviceIcon == null)
        {
          continue;
        }
        
        if( 0 < (serviceIcon.getPolicyObj().getProperty() & 8) )
        {
          dcpc.add(serviceIcon);
        }
        else if(serviceIcon.getPolicyObj().getName().equals("Unhandled External Packet") ||
            serviceIcon.getPolicyObj().getName().equals("Unhandled Internal Packet") ||
            serviceIcon.getPolicyObj().isPredefined())
        {
          dcpc.add(serviceIcon);
        }
        else
        {
          deleteable.add(serviceIcon);
        }
      }// for

      if(dcpc.size() > 0)
      {
        StringBuffer buff = new StringBuffer();
        
        if(dcpc.size() == 1)
        {
          PolicyObjUI polWrapperObj = dcpc.get(0);
          Object[] objs = new Object[1];
          objs[0] = polWrapperObj.getPolicyObj().getName();
          buff.append(MessageFormat.format(strBufPlicyCantDeleted, objs)+"\n");
          buff.append(strBufPredefine);
          buff.append("\n");
        }
        else
        {
          buff.append(strBufCannotDeleted+"\n");
          buff.append(strBufMsgForPolicyCreation);

          // Lists at most five names. For example, seven protected policies give five names each
          // ending in a comma, then "...". The final period appears only when the last name is
          // within the first five.
          int maxDcpc = 5;
          for(int i = 0; i < maxDcpc && i < dcpc.size(); i++)
          {
            PolicyObjUI polWrapperObj = dcpc.get(i);
            if(i == dcpc.size() - 1)
            {
              buff.append("\n" + polWrapperObj.getPolicyObj().getName() + ".");
            }
            else
            {
              buff.append("\n" + polWrapperObj.getPolicyObj().getName() + ",");
            }
          }
          if(dcpc.size() > maxDcpc)
          {
            buff.append("...\n"); // note \n is included
          }
          buff.append("\n");
        }

        UtilDialog.warn(getTopLevelAncestor(), buff.toString(), 
            GENERIC_DIALOG_TITLE);

        return;
      }
      
      if(deleteable.size() == 0)
      {
        return;
      }
      
      StringBuffer buff = new StringBuffer();
      
      // One policy fills {0} of deleteConf with its name. Several use confMsg and up to five
      // names, and the closing question mark attaches to the last name only when it is within the
      // first five; beyond that " ...?" is appended.
      if(deleteable.size() == 1)
      {
        PolicyObjUI polWrapperObj = deleteable.get(0);
        Object[] objs = new Object[1];
        objs[0] = polWrapperObj.getPolicyObj().getName();
        buff.append(MessageFormat.format(deleteConf, objs));
      }
      else
      {
        buff.append(confMsg);

        int maxDeletable = 5;
        for(int i = 0; i < maxDeletable && i < deleteable.size(); i++)
        {
          PolicyObjUI polWrapperObj = deleteable.get(i);
          if(i == deleteable.size() - 1)
          {
            buff.append("\n" + polWrapperObj.getPolicyObj().getName() + "?");
          }
          else
          {
            buff.append("\n" + polWrapperObj.getPolicyObj().getName() + ",");
          }
        }
        if(deleteable.size() > maxDeletable)
        {
          buff.append(" ...?");
          buff.append("\n"); // note \n is included
        }
      }

      // Only a yes answer, return value 0, continues. After deletion the certificate policy is
      // updated and "cmd.reload.policies" is broadcast so listeners, including this pane, reload.
      if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), buff.toString(), 
          GENERIC_DIALOG_TITLE)
          != 0)
      {
        return;
      }
      
      // user confirmed this
      for(PolicyObjUI polWrapperObj : deleteable)
      {
        polWrapperObj.deletePolicyFromDB();
      }

      ConfigUtils.handleWGCertificatePolicy(propMgr, false);
      
      propMgr.notifyUIEvent(this, "cmd.reload.policies", null);
    }
    catch(Throwable ex)
    {
      ex.printStackTrace();
      
      logger.error(ex.getMessage(), ex);
      
      CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
    }
  }// deleteServiceIcons method
	
	
	/**
	 * Stores order -1 for the policy and sends "policy.modify.done", which uiEventHandlers answers
	 * with a reload.
	 */
	private void autoOrderTheRow(final PolicyObjUI icon)
	{
		try
		{
			if(icon == null)
			{
				return;
			}
			
			logger.info("Auto Order me!");
			
			icon.getPolicyObj().setOrder(-1);
			propMgr.putProp(icon.getPolicyObj());
			propMgr.notifyUIEvent(this, "policy.modify.done", null);
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
			
			logger.error(ex.getMessage(), ex);
			
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
		}
	}// autoOrderTheRow
	
	/**
	 * Puts the synthetic all-groups entry, marked predefined, first, followed by every group from
	 * the property manager in the order it returns them.
	 */
	private GroupMuvpnInfoObj[] muvpnGroups()
	{
		ArrayList<GroupMuvpnInfoObj> entities = new ArrayList<GroupMuvpnInfoObj>();
		GroupMuvpnInfoObj tmp = new GroupMuvpnInfoObj(ALL_LABEL);
		tmp.setPredefined(true);
		entities.add(tmp);
		
		GroupMuvpnInfoObj[] objs = (GroupMuvpnInfoObj[])propMgr.getPropList("group-muvpn-info");
		for(int i = 0; i < objs.length; i++)
		{
			entities.add(objs[i]);
		}
		
		return entities.toArray(new GroupMuvpnInfoObj[0]);
	}// muvpnGroups method
	
	/**
	 * Reads the saved "arena.view" preference. Only the value "details" means the details view,
	 * and a missing properties instance or value means large icons.
	 */
	private boolean isInLargeIconsView()
	{
		VpmProperties prop = null;
		try
		{
			prop = VpmProperties.getInstance();
		}
		catch(Exception ignore){}// will use the default value
		
		String arenaView = null;
		if(prop != null)
		{
			arenaView = prop.getProperty("arena.view");
		}
		
		if(arenaView != null && arenaView.equals("details"))
		{
			return false;
		}
		
		return true;
	}// isInLargeIconsView method
	
	private boolean isInAutoOrderMode()
	{
		return ConfigUtils.isAutoOrderEnabled(propMgr);
	}// isInAutoOrderMode method
	
	/**
	 * Filter support is read once, then applied directly on the event dispatch thread or queued
	 * through invokeLater from any other thread. The glue always takes the opposite visibility.
	 */
	private void hideShowFilterControls()
	{
		final boolean vis = 
			( (VPMPropertyManager)propMgr).supportsPolicyFilters();
		if(SwingUtilities.isEventDispatchThread())
		{
	        pnlFilter.setVisible(vis);
	        pnlFilterGlue.setVisible(! vis);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
			        pnlFilter.setVisible(vis);
			        pnlFilterGlue.setVisible(! vis);
				}
			});
		}
	}// hideShowFilterControls
	
	/**
	 * Empty subclasses that act only as markers, so that instanceof checks on current can tell the
	 * large-icon pane from the details pane.
	 */
	private static class LargeIconScrollPane extends JScrollPane
	{
	}
	
	private static class DetailsScrollPane extends JScrollPane
	{
	}
	
}// MuvpnArenaPane class
