/*
 * Shows the editable authentication users and groups from an IPropertyManager in a sortable
 * four-column table, lets the user add, edit and remove entries, and applies the result only when
 * ok() runs. The constructor loads the originals into authGrpUiEntries and makes working clones in
 * clonedAuthGrpUiEntries. The table model, the button-state logic and the add, edit and remove
 * handlers read and change only the clones, and table row i is list element i. ok() calls
 * handleOK, which deletes originals whose AuthGroupObj no longer appears among the clones, writes
 * the remaining clones back through putProp, runs the configuration consistency checks and sends
 * the queued delete notifications. Display strings come from built-in defaults, overridden by a
 * resource bundle in a static initializer that runs before any instance is built.
 */
package com.oblato.vpm.ui.auth;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.SortableTable;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;

import org.apache.log4j.Logger;

public class UsersGroupsPane extends AbstractPropPane
{
	final static Logger logger = Logger.getLogger(UsersGroupsPane.class);

	final static String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	static ResourceBundle res = null;

	/**
	 * resourceDefaults runs first so every string and size has a value even if loading the bundle
	 * throws. The catch then leaves those defaults in place, and initLocalization overrides only
	 * the keys the bundle supplies.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch(Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	// localized resources
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	private static String addBtn;
	private static String editBtn;
	private static String removeBtn;

	private static String invalidStateMsg;

	private static String defineUsersAndGroupsDescrLbl;
	private static String nameColName;
	private static String typeColName;
	private static String authServerColName;
	private static String descriptionColName;

	private static String pptpGroupCannotBeModifiedMsg;
	private static String sslVPNGroupCannotBeModifiedMsg;
	private static String vpnIPSecGroupsCannotBeModifiedorRemovedMsg;
	private static String fireboxUsersAndGroupsCannotBeModifiedMsg;
	private static String predefinedUserOrGroupMsg;
	private static String mobileVPNwithIPSecgroupsMsg;
	private static String userOrGroupWillBeRemovedMsg;
	private static String usersOrGroupsWillBeRemovedMsg;
	private static String msgRemoveWarningTemplate;
	private static String hotspotGroupCannotBeModifiedMsg;
	private static String ssoRadiusGroupCannotBeModifiedMsg;
	private static String grpUsedByWebBlockerMsg;
	private static String l2tpGroupCannotBeModifiedMsg;
	private static String ikev2GroupCannotBeModifiedMsg;

	/**
	 * These instance finals copy the statics at construction, after the static initializer has
	 * applied the defaults and the bundle overrides. Changing the statics later does not affect a
	 * pane that already exists.
	 */
	private final int WINDOW_WIDTH = rootPaneWidth;
	private final int WINDOW_HEIGHT = rootPaneHeight;

	private final String DESCR = defineUsersAndGroupsDescrLbl;
	/**
	 * MessageFormat fills {0} with the fixed group name, so the default PPTP template reads "The
	 * PPTP-Users group cannot be modified...". MessageFormat treats a single quote as the start of
	 * quoted text, so a localized template with an apostrophe must double it, or the text after it
	 * is taken literally.
	 */
	private final String PPTP_MSG = MessageFormat.format(pptpGroupCannotBeModifiedMsg, "PPTP-Users");
	private final String SSLVPN_MSG = MessageFormat.format(sslVPNGroupCannotBeModifiedMsg, "SSLVPN-Users");
	private final String L2TP_MSG = MessageFormat.format(l2tpGroupCannotBeModifiedMsg, L2TPObj.getDefaultGroupName());
	private final String IKEV2_MSG = MessageFormat.format(ikev2GroupCannotBeModifiedMsg, "IKEv2-Users");
	private final String HOTSPOT_MSG = MessageFormat.format(hotspotGroupCannotBeModifiedMsg, "Hotspot-Users");
	private final String SSO_RADIUS_MSG = MessageFormat.format(ssoRadiusGroupCannotBeModifiedMsg, "RADIUS-SSO-Users");
	private final String MVPN_MSG = vpnIPSecGroupsCannotBeModifiedorRemovedMsg;
	private final String FIREBOX_MSG = MessageFormat.format(fireboxUsersAndGroupsCannotBeModifiedMsg, "Firebox-DB"); 
	private final String PREDEFINED_OBJ_MSG = predefinedUserOrGroupMsg;
	/**
	 * Fills both placeholders of the multi-row remove warning, with the PPTP group name as {0} and
	 * the SSLVPN group name as {1}.
	 */
	private final String REMOVE_WARN_MSG = MessageFormat.format(mobileVPNwithIPSecgroupsMsg, "PPTP-Users", "SSLVPN-Users");

	private IPropertyManager propManager;
	/**
	 * Originals as loaded. handleOK treats any of these whose AuthGroupObj is not referenced by a
	 * clone as deleted.
	 */
	private ArrayList<AuthGroupObjUI> authGrpUiEntries = new ArrayList<AuthGroupObjUI>();
	/**
	 * Working copies that the table shows and that add, edit, remove and column sorts change.
	 * Table row i is element i of this list.
	 */
	private ArrayList<AuthGroupObjUI> clonedAuthGrpUiEntries = new ArrayList<AuthGroupObjUI>();
	/**
	 * Names built by InheritanceSettingsObj.buildUserGroupName for entries removed after a YES in
	 * the template delete prompt. handleOK turns each one into a delete_obj UI event.
	 */
	private Vector markForDeleteList;
	/**
	 * Read only by guiComponentsState to gate the Remove button; handleRemove itself does not
	 * check it.
	 */
	private boolean allowRemove = true;

	JButton btnAdd = new JButton();
	JButton btnRemove = new JButton();
	JButton btnEdit = new JButton();
	/**
	 * jbInit replaces this with a SortableTable, so listeners must be attached after that call.
	 */
	JTable tblMain = new JTable();

	public UsersGroupsPane(IPropertyManager propManager)
	{
		Assert.isTrue(propManager != null);

		this.propManager = propManager;

		// The order matters. initData fills the clones the table model reads, jbInit replaces
		// tblMain, initialize attaches listeners to that new table, and initializeState sets the
		// buttons from the populated table. A failure is logged and leaves the pane partly built;
		// it is not passed to the caller.
		try
		{
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
			setPreferredSize(new Dimension(WINDOW_WIDTH, WINDOW_HEIGHT));
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Sets all four controls directly, without the per-row rules of guiComponentsState. Those
	 * rules apply again on the next selection change or click.
	 */
	public void setGUIEnabled(boolean flag)
	{
		btnAdd.setEnabled(flag);
		btnEdit.setEnabled(flag);
		btnRemove.setEnabled(flag);
		tblMain.setEnabled(flag);
	}

	/**
	 * Takes effect the next time guiComponentsState runs; it does not refresh the buttons itself.
	 */
	public void setAllowRemove(boolean flag)
	{
		allowRemove = flag;
	}

	/**
	 * <p>load the editable users and groups and keep cloned copies for editing.</p>
	 */
	private void initData()
	{
		authGrpUiEntries = AuthGroupObjUI.getAllEditableUsersGroups(propManager, true, true);

		// handleOK matches a clone to its original by reference equality of getAuthObj(), so it
		// depends on each clone carrying the same AuthGroupObj instance as the original it came
		// from.
		for(AuthGroupObjUI obj : authGrpUiEntries)
			clonedAuthGrpUiEntries.add((AuthGroupObjUI)obj.clone());

		// Sorted by AuthGroupObjUI's natural ordering to give the initial row order.
		// authGrpUiEntries stays unsorted because it is only scanned.
		java.util.Collections.sort(clonedAuthGrpUiEntries);

		markForDeleteList = new Vector();
	}

	/**
	 * <p>set up the GUI for the panel.</p>
	 */
	private void jbInit() throws Exception
	{
		JPanel sidePanel = new JPanel();
		JScrollPane jScrollPane1 = new JScrollPane();
		JPanel editButtonsPanel = new JPanel();
		JLabel descLabel = new JLabel();

		jScrollPane1.getViewport().setBackground(Color.white);
		// The model reads clonedAuthGrpUiEntries live, so initData must have run first.
		tblMain = new SortableTable(new MyTableModel(propManager), new NoFocusCellRenderer());

		setLayout(new BorderLayout(5, 5));
		sidePanel.setLayout(new BorderLayout(0,0));
		sidePanel.setAlignmentX((float)0.5);

		jScrollPane1.setAlignmentX((float)0.5);
		jScrollPane1.setPreferredSize(new Dimension(500, 300));

		VerticalFlowLayout layoutEdit = new VerticalFlowLayout();
		layoutEdit.setHgap(0);
		layoutEdit.setVgap(3);
		layoutEdit.setVerticalFill(false);
		editButtonsPanel.setLayout(layoutEdit);
		editButtonsPanel.setAlignmentX((float)0.0);

		btnRemove.setMargin(new Insets(1, 12, 1, 12));
		btnRemove.setSelected(false);
		btnRemove.setText(removeBtn);
		btnRemove.addActionListener(new UsersGroupsPane_btnRemove_actionAdapter(this));
		btnRemove.setAlignmentX((float)0.0);
		btnRemove.setActionCommand("Down");

		btnEdit.setText(editBtn);
		btnEdit.addActionListener(new UsersGroupsPane_btnEdit_actionAdapter(this));
		btnEdit.setAlignmentX((float)0.0);
		btnEdit.setActionCommand("Up");
		btnEdit.setMargin(new Insets(1, 12, 1, 12));

		btnAdd.setRequestFocusEnabled(true);
		btnAdd.setMargin(new Insets(1, 12, 1, 12));
		btnAdd.setSelected(false);
		btnAdd.setText(addBtn);
		btnAdd.addActionListener(new UsersGroupsPane_btnAdd_actionAdapter(this));

		descLabel.setText(DESCR);

		// The table sits in the center, the button column to the east and the description label to
		// the north.
		add(sidePanel,            BorderLayout.CENTER);
		sidePanel.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(tblMain, null);

		add(editButtonsPanel, BorderLayout.EAST);
		editButtonsPanel.add(btnAdd, null);
		editButtonsPanel.add(btnEdit, null);
		editButtonsPanel.add(btnRemove, null);

		add(descLabel,            BorderLayout.NORTH);
	}

	/**
	 * <p>initialize the GUI.</p>
	 */
	private void initialize()
	{
		// A double-click edits the selected row, and a single click refreshes the button state and
		// reports content status. Clicks are ignored while setGUIEnabled(false) has disabled the
		// table.
		tblMain.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				try
				{
					if(tblMain.isEnabled())
					{
						if(evt.getClickCount() == 2)
							handleEdit();
						else
						{
							guiComponentsState();
							fireContentStatus(getContentState());
						}
					}
				}
				catch(Throwable e)
				{
					e.printStackTrace();
					logger.error(e.getMessage(), e);
				}
			}
		});

		tblMain.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Skips the intermediate events of a drag, so the button state is recomputed once
				// per finished selection change.
				if(e.getValueIsAdjusting())
					return;

				guiComponentsState();
			}
		});
	}

	/**
	 * <p>initialize the GUI state.</p>
	 */
	private void initializeState()
	{
		// Runs once after construction, so Edit and Remove start disabled because no row is
		// selected yet.
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * <p>whether the row can neither be edited nor removed.</p>
	 */
	private Boolean rowNotEditable(AuthGroupObjUI ui)
	{
		// Covers the group kinds that handleEdit and the single-row path of handleRemove reject
		// with a warning. For such rows the buttons are disabled instead.
		return ui.isPredefinedObj() || ui.isInFireboxDB() || ui.isPptpGroup() || ui.isSslVpnGroup() || ui.isHotspotGroup() || ui.isSsoRadiusGroup() || ui.isL2TPGroup(propManager) || ui.isIKEv2Group(propManager)  || ui.isMuvpnGrp(propManager);
	}

	/**
	 * <p>Set the enabling/disabling state of the GUI components</p>
	 */    
	private void guiComponentsState()
	{
		// An empty table and an empty selection both disable Edit and Remove. The Add button is
		// never changed here.
		if(tblMain.getRowCount() == 0)
		{
			btnEdit.setEnabled(false);
			btnRemove.setEnabled(false);
		}
		else
		{
			int[] rows = tblMain.getSelectedRows();

			if(rows.length == 0)
			{
				btnEdit.setEnabled(false);
				btnRemove.setEnabled(false);
			}
			else if(rows.length == 1)
			{
				// Selected view rows index straight into the clones, because sorting reorders that
				// list instead of using a view sorter.
				if(rowNotEditable(clonedAuthGrpUiEntries.get(rows[0])))
				{
					btnEdit.setEnabled(false);
					btnRemove.setEnabled(false);
				}
				else
				{
					btnEdit.setEnabled(true);
					btnRemove.setEnabled(allowRemove);
				}
			}
			else
			{
				// With several rows selected, Edit is off because handleEdit acts on exactly one
				// row. Remove is on only if every selected row is editable and allowRemove is set.
				// Example: rows {0, 3} where entry 3 is a predefined group disable Remove.
				boolean contains_not_editable_row = false;

				btnEdit.setEnabled(false);

				for(int i = 0; i < rows.length; i++)
				{
					if(rowNotEditable(clonedAuthGrpUiEntries.get(rows[i])))
					{
						contains_not_editable_row = true;
						break;
					}
				}

				btnRemove.setEnabled(!contains_not_editable_row && allowRemove);
			}
		}
	}

	/**
	 * Always true, so validateValues never blocks ok() and every fireContentStatus call reports
	 * valid content.
	 */
	public boolean getContentState()
	{
		return true;
	}

	private void populateValues()
	{
	}

	private void syncValues()
	{
	}

	/**
	 * Returns 0 when the changes were applied. Returns 1 when validation failed or when an
	 * exception was caught and shown in an error dialog.
	 */
	public int ok()
	{
		try
		{
			boolean r = validateValues();

			if(!r)
				return 1;

			// The template restriction state is captured before handleOK alters the configuration,
			// then passed to the check that runs afterwards.
			ConfigUtils.TemplateRestrictionFeatures restriction = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;

			if(propManager.isTemplateMode())
				restriction = ConfigUtils.hasTemplateRestrictionFeature(propManager);

			syncValues();
			handleOK();

			if(propManager.isTemplateMode())
				ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(), restriction, propManager);

			return 0;
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
			return 1;
		}
	}

	/**
	 * Commits the clones in three passes: delete originals that are missing from the clones, write
	 * back each clone, then run the consistency fixes and send the notifications.
	 */
	private void handleOK()
	{
		ArrayList<AuthGroupObjUI> del_list = new ArrayList<AuthGroupObjUI>();

		for(AuthGroupObjUI ui : authGrpUiEntries)
		{
			// Originals of these kinds are never deleted here, even when they are absent from the
			// clones.
			if(ui.isPredefinedObj() || ui.isInFireboxDB() || ui.isPptpGroup() || ui.isSslVpnGroup()  || ui.isL2TPGroup(propManager) || ui.isIKEv2Group(propManager)  || ui.isMuvpnGrp(propManager))
				continue;

			AuthGroupObj auth_obj = ui.getAuthObj();

			if(auth_obj == null)
				continue;

			boolean found = false;

			// A linear reference-equality search. An original whose AuthGroupObj appears in no
			// clone was removed in the table. Example: originals A, B, C and clones A, C put B in
			// del_list.
			for(int i = 0; i < clonedAuthGrpUiEntries.size(); i++)
			{
				AuthGroupObjUI t_ui = clonedAuthGrpUiEntries.get(i);

				if(auth_obj == t_ui.getAuthObj())
				{
					found = true;
					break;
				}
			}

			if(!found)
				del_list.add(ui);
		}

		// Detaching runs over the whole list before any delProp call.
		UsrsGrpsUtils.detachDeletedUsrsGrpsFromOthers(propManager, del_list);

		for(AuthGroupObjUI ui : del_list)
		{
			logger.info("Deleting " + ui.getName());
			propManager.delProp(ui.getAuthObj());
		}

		// sync values
		AuthGroupObj.Item t_item = null;

		// getAuthGrpComparator puts the SSLVPN, IKEv2 and L2TP default groups after every other
		// name, so any type change recorded in t_item is known by the time they are reached.
		// Example: names b, SSLVPN-Users, a are visited as a, b, SSLVPN-Users.
		for (AuthGroupObjUI ui : clonedAuthGrpUiEntries.stream().sorted(Comparator.comparing(AuthGroupObjUI::getName, getAuthGrpComparator())).toList())
		{
			// The default groups are not written back with putProp. Only the item types inside
			// their existing AuthGroupObj are adjusted.
			if("SSLVPN-Users".equals(ui.getName()))
			{
				syncAuthItemType(ui, t_item);
				continue;
			}

			if(ConfigUtils.isL2TPDefaultGroupName(propManager, ui.getName()))
			{
				syncAuthItemType(ui, t_item);
				continue;
			}

			if(ConfigUtils.isMobileIKEv2DefaultGroupName(propManager, ui.getName()))
			{
				syncAuthItemType(ui, t_item);
				continue;
			}

			AuthGroupObj auth_obj = ui.getAuthObj();
			// A null auth object marks an entry added through the Add dialog, and a new
			// AuthGroupObj is built for it here.
			if(auth_obj == null)
				auth_obj = UsrsGrpsUtils.createAuthGroupObj(propManager, ui);

			auth_obj.setDescr(ui.getDescr());
			auth_obj.setAuthServer(ui.getAuthServer());
			auth_obj.setEnableLoginSetting(ui.getEnableLoginSetting());
			auth_obj.setLoginLimit(ui.getLoginLimit());
			auth_obj.setLoginOption(ui.getLoginOption());
			auth_obj.setEnforcementCheckOption(ui.getEnforcementCheckOption());

			// When the row type no longer matches the stored object, only the first item's type is
			// rewritten. An object with no items is left as it is, and t_item is not updated.
			if(ui.isTypeUser() && auth_obj.isGroup())
			{
				AuthGroupObj.Item[] items = auth_obj.getItems();
				if(items.length > 0)
				{
					items[0].setType("Authorized User");
					t_item = items[0];
				}
			}
			else
			if(!ui.isTypeUser() && auth_obj.isUser())
			{
				AuthGroupObj.Item[] items = auth_obj.getItems();
				if(items.length > 0)
				{
					items[0].setType("Authorized Membership");
					t_item = items[0];
				}
			}

			// putProp runs for every non-default clone, whether or not it changed.
			propManager.putProp(auth_obj);
		}

		// These corrections run after all deletions and writes, so they see the final set of users
		// and groups.
		ConfigUtils.checkAndCorrectAliases(propManager);
		ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
		ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);

		// Each queued name becomes a delete_obj event only here, so entries that were removed but
		// never committed produce no event.
		for(Enumeration elements = markForDeleteList.elements(); elements.hasMoreElements();)
		{
			String item = elements.nextElement().toString();
			propManager.notifyUIEvent(this, "cmd.add.delete_obj",
										new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.AUTH_USER_GROUP, item));
		}

		// Sent last, so the policies reload after all changes and delete events.
		propManager.notifyUIEvent(this, "cmd.reload.policies", null);
	}

	// the default SSLVPN, IKEv2 and L2TP groups sort after all other names
	private static Comparator<String> getAuthGrpComparator()
	{
		// The L2TP default name is read each time a comparator is built. Equal names compare as 0,
		// a listed name sorts after an unlisted one, and two unlisted names use String.compareTo.
		List<String> list = Arrays.asList(new String[] { "SSLVPN-Users", "IKEv2-Users", L2TPObj.getDefaultGroupName() });
		return (String t, String u) -> {
			if (t.equals(u))
				return 0;
			if (list.contains(t))
				return 1;
			if (list.contains(u))
				return -1;
			return t.compareTo(u);
		};
	}

	/**
	 * Copies t_item's type onto every item of the entry's existing AuthGroupObj whose name equals
	 * t_item's name. Does nothing when the entry has no AuthGroupObj or t_item is null. Example:
	 * if t_item is named alice with type Authorized User, an alice item in SSLVPN-Users becomes
	 * Authorized User.
	 */
	private static void syncAuthItemType(AuthGroupObjUI ui, AuthGroupObj.Item t_item)
	{
		if(ui.getAuthObj() == null)
			return;

		AuthGroupObj.Item[] items = ui.getAuthObj().getItems();

		for(AuthGroupObj.Item item : items)
		{
			if(t_item == null)
				continue;

			if(item.getName().equals(t_item.getName()))
				item.setType(t_item.getType());
		}
	}

	/**
	 * <p>validate the values set in GUI.</p>
	 */
	private boolean validateValues()
	{
		// getContentState as written returns true, so the error dialog path is not reached.
		boolean isValid = getContentState();

		if(!isValid)
		{
			UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		return true;
	}

	/**
	 * Same button refresh as the table selection listener, with failures logged instead of thrown.
	 */
	void treMain_valueChanged(TreeSelectionEvent e)
	{
		try
		{
			guiComponentsState();
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * A double-click opens the edit dialog; single clicks do nothing here.
	 */
	void treMain_mouseClicked(MouseEvent e)
	{
		try
		{
			if(e.getClickCount() == 2)
				handleEdit();
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * <p>handle the action performed for add action.
	 */
	private void handleAddEntry()
	{
		try
		{
			// The dialog's owner is the top-level Dialog when there is one; otherwise the ancestor
			// is cast to a Frame.
			Container parent = getTopLevelAncestor();
			CommonPropDialog dlg = null;
			
			if(parent instanceof Dialog)
				dlg = new DefineExAuthGroupObjDialog((Dialog)parent, propManager, clonedAuthGrpUiEntries, true);
			else
				dlg = new DefineExAuthGroupObjDialog((Frame)parent, propManager, clonedAuthGrpUiEntries, true);

			if(dlg == null)
				return;
			
			dlg.snapToCenter(parent);
			dlg.setVisible(true);

			// A return code of 0 with an AuthGroupObjUI result appends the entry at the end of the
			// clones without re-sorting. The entry has no AuthGroupObj until handleOK creates one.
			if(dlg.getReturnCode() == 0)
			{
				Object o = dlg.getUserObject();

				if(o instanceof AuthGroupObjUI)
				{
					clonedAuthGrpUiEntries.add((AuthGroupObjUI)o);
					tblMain.revalidate();
					tblMain.repaint();
					guiComponentsState();
				}
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
		}
	}

	void btnAdd_actionPerformed(ActionEvent e)
	{
		try
		{
			// handleAddEntry catches and reports its own failures, so this outer catch only covers
			// what escapes it.
			handleAddEntry();
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
		}
	}

	/**
	 * <p>handle the actionPerformed for edit button action.
	 */
	private void handleEdit()
	{
		try
		{
			// Only a single selection is edited; a multi-row selection is ignored without a
			// message.
			int[] rows = tblMain.getSelectedRows();

			if(rows.length != 1)
				return;

			AuthGroupObjUI ui = clonedAuthGrpUiEntries.get(rows[0]);

			// Each protected kind gets its own warning and stops the edit. The checks run in a
			// fixed order, so a row that matches several kinds shows the first matching message.
			if(ui.isPptpGroup())
			{
				UtilDialog.warn(getTopLevelAncestor(), PPTP_MSG, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			if(ui.isSslVpnGroup())
			{
				UtilDialog.warn(getTopLevelAncestor(), SSLVPN_MSG, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			if(ui.isL2TPGroup(propManager))
			{
				UtilDialog.warn(getTopLevelAncestor(), L2TP_MSG, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			if(ui.isIKEv2Group(propManager))
			{
				UtilDialog.warn(getTopLevelAncestor(), IKEV2_MSG, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}		
			
			if(ui.isMuvpnGrp(propManager))
			{
				UtilDialog.warn(getTopLevelAncestor(), MVPN_MSG, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			if(ui.isInFireboxDB())
			{
				UtilDialog.warn(getTopLevelAncestor(), FIREBOX_MSG, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			if(ui.isHotspotGroup())
			{
				UtilDialog.warn(getTopLevelAncestor(), HOTSPOT_MSG, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			if(ui.isSsoRadiusGroup())
			{
				UtilDialog.warn(getTopLevelAncestor(), SSO_RADIUS_MSG, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			// Unlike rowNotEditable, this predefined check asks the AuthGroupObj itself, so an
			// entry without one passes it.
			if(ui.getAuthObj() != null && ui.getAuthObj().isPredefined())
			{
				UtilDialog.warn(getTopLevelAncestor(), PREDEFINED_OBJ_MSG, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			Container parent = getTopLevelAncestor();
			CommonPropDialog dlg = null;
			
			if(parent instanceof Dialog)
				dlg = new DefineExAuthGroupObjDialog((Dialog)parent, propManager, clonedAuthGrpUiEntries, ui, true);
			else
				dlg = new DefineExAuthGroupObjDialog((Frame)parent, propManager, clonedAuthGrpUiEntries, ui, true);

			if(dlg == null)
				return;
			
			dlg.snapToCenter(parent);
			dlg.setVisible(true);

			if(dlg.getReturnCode() == 0)
			{
				tblMain.revalidate();
				tblMain.repaint();
				guiComponentsState();
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
		}
	}

	void btnEdit_actionPerformed(ActionEvent e)
	{
		// Not wrapped in a try block, because handleEdit catches and reports its own failures.
		handleEdit();
	}

	/**
	 * True when none of the exclusions that the multi-row warning in handleRemove reports applies
	 * to the row, so handleRemove may queue it for delete and remove it.
	 */
	private boolean isRemovableInSelection(AuthGroupObjUI ui)
	{
		// Hotspot and SSO RADIUS groups are not among these exclusions. The
		// isAuthGroupObjUsedByWebBlockers check applies only to group-type entries that already
		// have an AuthGroupObj.
		return !ui.isPptpGroup() && !ui.isMuvpnGrp(propManager) && !ui.isSslVpnGroup() && !ui.isInFireboxDB() && !ui.isL2TPGroup(propManager) && !ui.isIKEv2Group(propManager) && (ui.getAuthObj() == null || !ui.getAuthObj().isPredefined()) && !(ui.getAuthObj() != null && !ui.isTypeUser() && ConfigValidationUtils.isAuthGroupObjUsedByWebBlockers(propManager, ui.getAuthObj().getName()));
	}

	/**
	 * <p>handle the actionPerformed for Remove button action.
	 */
	private void handleRemove()
	{
		try
		{
			// Removal only changes the clones and queues names. Nothing is deleted from the
			// property manager until ok() runs handleOK.
			int[] rows = tblMain.getSelectedRows();

			if(rows.length == 0)
				return;

			if(rows.length != 1)
			{
				// A selection that contains protected rows is warned about but not cancelled. The
				// final removal loop skips those rows.
				boolean contains_invalid_rows = false;

				for(int i = 0; i < rows.length; i++)
				{
					AuthGroupObjUI ui = clonedAuthGrpUiEntries.get(rows[i]);
					if(ui.isPptpGroup() || ui.isMuvpnGrp(propManager) || ui.isSslVpnGroup() || ui.isInFireboxDB()  || ui.isL2TPGroup(propManager) || ui.isIKEv2Group(propManager) || (ui.getAuthObj() != null && ui.getAuthObj().isPredefined()) || (ui.getAuthObj() != null && !ui.isTypeUser() && ConfigValidationUtils.isAuthGroupObjUsedByWebBlockers(propManager, ui.getAuthObj().getName())))
					{
						contains_invalid_rows = true;
						break;
					}
				}

				if(contains_invalid_rows)
					UtilDialog.warn(getTopLevelAncestor(), REMOVE_WARN_MSG, ConfigConst.GENERIC_DIALOG_TITLE);

				// With a template delete list, YES removes the rows and queues their delete
				// events, NO removes them without queuing, and any other answer, such as closing
				// the prompt, cancels.
				if(propManager.hasTemplateDeleteObjList())
				{
					int ret = DeleteObjectsArenaPane.promptForRemove(getTopLevelAncestor(), msgRemoveWarningTemplate);
					if((ret != JOptionPane.YES_OPTION) && (ret != JOptionPane.NO_OPTION))
						return;

					if(ret == JOptionPane.YES_OPTION)
						for(int i = 0; i < rows.length; i++)
						{
							AuthGroupObjUI ui = clonedAuthGrpUiEntries.get(rows[i]);
							if(isRemovableInSelection(ui))
								markForDeleteList.add(InheritanceSettingsObj.buildUserGroupName(ui));
						}
				}
				else
				{
					// Without a template delete list the user must confirm; any answer other than
					// 0 cancels.
					String msg = usersOrGroupsWillBeRemovedMsg;
					if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
						return;
				}
			}
			else
			{
				// A single row gets a specific warning for each protected kind and stops at the
				// first match, instead of the combined warning used for several rows.
				AuthGroupObjUI ui = clonedAuthGrpUiEntries.get(rows[0]);

				if(ui.isPptpGroup())
				{
					UtilDialog.warn(getTopLevelAncestor(), PPTP_MSG, ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}

				if(ui.isSslVpnGroup())
				{
					UtilDialog.warn(getTopLevelAncestor(), SSLVPN_MSG, ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}

				if(ui.isL2TPGroup(propManager))
				{
					UtilDialog.warn(getTopLevelAncestor(), L2TP_MSG, ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}

				if(ui.isIKEv2Group(propManager))
				{
					UtilDialog.warn(getTopLevelAncestor(), IKEV2_MSG, ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}

				if(ui.isMuvpnGrp(propManager))
				{
					UtilDialog.warn(getTopLevelAncestor(), MVPN_MSG, ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}

				if(ui.isInFireboxDB())
				{
					UtilDialog.warn(getTopLevelAncestor(), FIREBOX_MSG, ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}

				if(ui.isHotspotGroup())
				{
					UtilDialog.warn(getTopLevelAncestor(), HOTSPOT_MSG, ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}

				if(ui.isSsoRadiusGroup())
				{
					UtilDialog.warn(getTopLevelAncestor(), SSO_RADIUS_MSG, ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}

				if(ui.getAuthObj() != null && ui.getAuthObj().isPredefined())
				{
					UtilDialog.warn(getTopLevelAncestor(), PREDEFINED_OBJ_MSG, ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}

				if(ui.getAuthObj() != null && !ui.isTypeUser() && ConfigValidationUtils.isAuthGroupObjUsedByWebBlockers(propManager, ui.getAuthObj().getName()))
				{
					// {0} is filled with the entry's name.
					String msg = MessageFormat.format(grpUsedByWebBlockerMsg, ui.getName());
					UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}

				if(propManager.hasTemplateDeleteObjList())
				{
					int ret = DeleteObjectsArenaPane.promptForRemove(getTopLevelAncestor(), msgRemoveWarningTemplate);
					if((ret != JOptionPane.YES_OPTION) && (ret != JOptionPane.NO_OPTION))
						return;

					if(ret == JOptionPane.YES_OPTION)
						markForDeleteList.add(InheritanceSettingsObj.buildUserGroupName(ui));
				}
				else
				{
					// Without a template delete list, the confirmation appears only when isUsed
					// reports that the entry is in use. An entry not in use is removed without
					// asking.
					boolean is_used = UsrsGrpsUtils.isUsed(propManager, ui);

					if(is_used)
					{
						String msg = userOrGroupWillBeRemovedMsg;
						if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
							return;
					}
				}
			}

			// Walks the selection from last to first. getSelectedRows returns ascending indices,
			// so removing higher indices first keeps each lower index pointing at the same clone.
			// Example: rows {1, 4} remove index 4, then index 1.
			for(int i = rows.length - 1; i >=0 ; i--)
			{
				AuthGroupObjUI ui = clonedAuthGrpUiEntries.get(rows[i]);

				// Rows that fail isRemovableInSelection stay, which is how protected rows in a
				// multi-row selection survive.
				if(isRemovableInSelection(ui))
					clonedAuthGrpUiEntries.remove(ui);
			}

			// With the selection cleared, the guiComponentsState call below sees no selected rows
			// and disables Edit and Remove.
			tblMain.clearSelection();
			tblMain.revalidate();
			tblMain.repaint();
			guiComponentsState();
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	void btnRemove_actionPerformed(ActionEvent e)
	{
		handleRemove();
	}

	/**
	 * Built-in texts and sizes, used when the bundle lacks a key or fails to load. The {0} and {1}
	 * markers are MessageFormat placeholders that the instance fields fill.
	 */
	private static void resourceDefaults() 
	{
		addBtn = "Add...";
		editBtn = "Edit...";
		removeBtn = "Remove";
	
		invalidStateMsg = "Invalid state.";
	
		// The preferred pane size in pixels, which the constructor applies.
		rootPaneWidth = 500;
		rootPaneHeight = 400;
	
		defineUsersAndGroupsDescrLbl = "<html>Define which users and groups from your third-party authentication servers to use in policies and aliases. Make sure the user or group name you add is the same as a user or group already configured on your third-party authentication server.<br><br>If you configured the Firebox as an authentication server, Firebox-DB users and groups automatically appear in this list. To add, edit, or remove Firebox-DB users, select <b>Setup > Authentication > Authentication Servers > Firebox-DB</b>.</html>";
	
		nameColName = "Name";
		typeColName = "Type";
		authServerColName = "Authentication Server";
		descriptionColName = "Description";
	
		pptpGroupCannotBeModifiedMsg = "The {0} group cannot be modified or removed here. It is automatically maintained as a part of setting up PPTP.";
		sslVPNGroupCannotBeModifiedMsg = "The {0} group cannot be modified or removed here. It is automatically maintained as a part of setting up SSL VPN.";
		vpnIPSecGroupsCannotBeModifiedorRemovedMsg = "Mobile VPN with IPSec groups cannot be modified or removed here. They are automatically maintained as a part of setting up Mobile VPN with IPSec.";
		fireboxUsersAndGroupsCannotBeModifiedMsg = "Firebox users and groups cannot be modified or removed here. They are automatically maintained as a part of setting up {0}.";
		predefinedUserOrGroupMsg = "A predefined user or group cannot be modified or removed.";
		mobileVPNwithIPSecgroupsMsg = "The {0} group, {1}, Mobile VPN with IPSec groups, Firebox users/groups,\npredefined users/groups and groups used by any WebBlocker action will not be removed if they are parts of the selection.";
		userOrGroupWillBeRemovedMsg = "This user or group will be removed and detached from other related objects as well.\nAre you sure you want to remove this user or group?";
		usersOrGroupsWillBeRemovedMsg = "The selected user(s) and/or group(s) will be removed and detached from other related objects as well.\nAre you sure you want to remove the user(s) and/or group(s)?";
		msgRemoveWarningTemplate = "The selected user(s) and/or group(s) will be removed and detached from other related objects";
	
		l2tpGroupCannotBeModifiedMsg = "The {0} group cannot be modified or removed here. It is automatically maintained as a part of the L2TP settings.";
	
		hotspotGroupCannotBeModifiedMsg = "The {0} group cannot be modified or removed here. It is automatically maintained as a part of setting up Hotspot.";
	
		ssoRadiusGroupCannotBeModifiedMsg = "The {0} group cannot be modified or removed here. It is automatically maintained as a part of setting up SSO with RADIUS.";

		ikev2GroupCannotBeModifiedMsg = "The {0} group cannot be modified or removed here. It is automatically maintained as a part of the mobile IKEv2 settings.";

		grpUsedByWebBlockerMsg = "The {0} user group cannot be removed because it is used by a WebBlocker action.";
	}

	private static void initLocalization() 
	{
		// Each key overrides its default only when LocalizeUtils returns non-null. All lookups
		// share one try block, so an exception stops the remaining overrides while the earlier
		// ones stay applied.
		try
		{
			// Width and height are read as integers; the other keys are read as strings.
			Integer i = LocalizeUtils.getResInt(res, "UsersGroupsPane.ui.rootPane.width");

			if(i != null)
				rootPaneWidth = i.intValue();

			i = LocalizeUtils.getResInt(res, "UsersGroupsPane.ui.rootPane.height");

			if(i != null)
				rootPaneHeight = i.intValue();

			String s = LocalizeUtils.getResStr(res, "ui.addBtn");
			if(s != null)
				addBtn = s;

			s = LocalizeUtils.getResStr(res, "ui.editBtn");
			if(s != null)
				editBtn = s;

			s = LocalizeUtils.getResStr(res, "ui.removeBtn");
			if(s != null)
				removeBtn = s;

			s = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
			if(s != null)
				invalidStateMsg = s;

			s = LocalizeUtils.getResStr(res, "UsersGroupsPane.ui.usersAndGroupsDescrLbl");
			if(s != null)
				defineUsersAndGroupsDescrLbl = s;

			s = LocalizeUtils.getResStr(res, "UsersGroupsPane.ui.nameColName");
			if(s != null)
				nameColName = s;

			s = LocalizeUtils.getResStr(res, "UsersGroupsPane.ui.typeColName");
			if(s != null)
				typeColName = s;

			s = LocalizeUtils.getResStr(res, "UsersGroupsPane.ui.authServerColName");
			if(s != null)
				authServerColName = s;

			s = LocalizeUtils.getResStr(res, "UsersGroupsPane.ui.descriptionColName");
			if(s != null)
				descriptionColName = s;

			s = LocalizeUtils.getResStr(res, "UsersGroupsPane.msg.pptpGroupCannotBeModifiedMsg");
			if(s != null)
				pptpGroupCannotBeModifiedMsg = s;

			s = LocalizeUtils.getResStr(res, "UsersGroupsPane.msg.sslVPNGroupCannotBeModifiedMsg");
			if(s != null)
				sslVPNGroupCannotBeModifiedMsg = s;

			s = LocalizeUtils.getResStr(res, "UsersGroupsPane.msg.vpnIPSecGroupsCannotBeModifiedorRemovedMsg");
			if(s != null)
				vpnIPSecGroupsCannotBeModifiedorRemovedMsg = s;

			s = LocalizeUtils.getResStr(res, "UsersGroupsPane.msg.fireboxUsersAndGroupsCannotBeModifiedMsg");
			if(s != null)
				fireboxUsersAndGroupsCannotBeModifiedMsg = s;

			s = LocalizeUtils.getResStr(res, "UsersGroupsPane.msg.predefinedUserOrGroupMsg");
			if(s != null)
				predefinedUserOrGroupMsg = s;

			// This key carries a .1 suffix, unlike the other message keys here.
			s = LocalizeUtils.getResStr(res, "UsersGroupsPane.msg.mobileVPNwithIPSecgroupsMsg.1");
			if(s != null)
				mobileVPNwithIPSecgroupsMsg = s;

			s = LocalizeUtils.getResStr(res, "UsersGroupsPane.msg.userOrGroupWillBeRemovedMsg");
			if(s != null)
				userOrGroupWillBeRemovedMsg = s;

			s = LocalizeUtils.getResStr(res, "UsersGroupsPane.msg.usersOrGroupsWillBeRemovedMsg");
			if(s != null)
				usersOrGroupsWillBeRemovedMsg = s;

			s = LocalizeUtils.getResStr(res, "UsersGroupsPane.msg.l2tpGroupCannotBeModifiedMsg");
			if(s != null)
				l2tpGroupCannotBeModifiedMsg = s;

			s = LocalizeUtils.getResStr(res, "UsersGroupsPane.msg.hotspotGroupCannotBeModifiedMsg");
			if(s != null)
				hotspotGroupCannotBeModifiedMsg = s;

			s = LocalizeUtils.getResStr(res, "UsersGroupsPane.msg.ssoRadiusGroupCannotBeModifiedMsg");
			if(s != null)
				ssoRadiusGroupCannotBeModifiedMsg = s;

			s = LocalizeUtils.getResStr(res, "UsersGroupsPane.msg.ikev2GroupCannotBeModifiedMsg");
			if(s != null)
				ikev2GroupCannotBeModifiedMsg = s;

			s = LocalizeUtils.getResStr(res, "msg.grpUsedByWebBlockerMsg");
			if(s != null)
				grpUsedByWebBlockerMsg = s;
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * An inner class, so it reads the pane's clonedAuthGrpUiEntries directly, and sorting is done
	 * by reordering that list.
	 */
	private class MyTableModel extends SortableTable.SortableTableModel
	{
		private IPropertyManager propManager;

		/**
		 * Captured when the model is built, which is after localization, so the header texts
		 * follow the loaded bundle.
		 */
		private String[] cols = {nameColName, typeColName, authServerColName, descriptionColName};
		/**
		 * Initial widths for the name, type, server and description columns, in the same order as
		 * cols.
		 */
		private int[] widths = {90, 40, 110, 90};

		public MyTableModel(IPropertyManager propManager)
		{
			this.propManager = propManager;
		}

		public int getColumnCount()
		{
			return cols.length;
		}

		/**
		 * <p>Get the initial width of the column.</p>
		 */
		public int getColumnWidth(int col)
		{
			if(col < -1)
				return 0;

			// An index past the last column gives width 0.
			if(col >= widths.length)
				return 0;

			return widths[col];
		}

		/**
		 * <p>Get the column name.</p>
		 */
		public String getColumnName(int col)
		{
			if(col < -1)
				return "";

			// An out-of-range column gives an empty header name.
			if(col >= widths.length)
				return "";

			return cols[col];
		}

		public int getRowCount()
		{
			// The row count follows the clone list live, so a revalidate and repaint after a list
			// change is enough to show it.
			return clonedAuthGrpUiEntries.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			AuthGroupObjUI ui = (AuthGroupObjUI)clonedAuthGrpUiEntries.get(rowIndex);

			if(ui == null)
				return null;

			if(columnIndex == 0)
				return ui.getName();
			else
			if(columnIndex == 1)
				return ui.getTypeStr();
			else
			if(columnIndex == 2)
			{
				// The server column is blank for the default SSLVPN, L2TP and IKEv2 groups, for
				// hotspot groups and for the RADIUS-SSO-Users group.
				if("SSLVPN-Users".equals(ui.getName()))
					return "";
				else
				if(ConfigUtils.isL2TPDefaultGroupName(propManager, ui.getName()))
					return "";
				else
				if(ConfigUtils.isMobileIKEv2DefaultGroupName(propManager, ui.getName()))
					return "";
				else
				if(ConfigUtils.isHotspotGroupName(ui.getName()))
					return "";
				else
				if("RADIUS-SSO-Users".equals(ui.getName()))
					return "";
				else
				{
					String authsvr = ui.getAuthServer();

					// A missing or empty server shows as Any. A server that
					// ConfigUtils.isAuthServerTypeAD recognizes gets the bracketed suffix, unless
					// its name already equals the suffix text. Example: corp of that type shows as
					// corp followed by the suffix.
					if(authsvr == null || authsvr.equals(""))
						authsvr = "Any";
					else
					if(!authsvr.equals("Active Directory") && ConfigUtils.isAuthServerTypeAD(propManager, authsvr))
						authsvr += " [Active Directory]";

					return authsvr;
				}
			}
			else
			if(columnIndex == 3)
				return ui.getDescr();

			return null;
		}

		public void doColumnSort(int column, boolean ascending)
		{
			// Reordering the list itself keeps table row i equal to list index i, which the
			// selection handlers depend on.
			Collections.sort(clonedAuthGrpUiEntries, new ColumnComparator(column, ascending));
		}
	}

	/**
	 * A raw Comparator over AuthGroupObjUI entries. Descending order comes from negating the
	 * ascending result.
	 */
	private class ColumnComparator implements Comparator
	{
		private int sortCol;
		private boolean sortAsc;
	
		public ColumnComparator(int col, boolean ascending)
		{
			sortCol = col;
			sortAsc = ascending;
		}
	
		public int compare(Object a1, Object a2)
		{
			// Objects of other types and unknown column numbers compare as equal. Collections.sort
			// is stable, so such pairs keep their order.
			if(a1 instanceof AuthGroupObjUI && a2 instanceof AuthGroupObjUI)
			{
				AuthGroupObjUI u1 = (AuthGroupObjUI)a1;
				AuthGroupObjUI u2 = (AuthGroupObjUI)a2;
	
				if(sortCol == 0)
				{
					int result = u1.getName().compareTo(u2.getName());
					return (sortAsc? result : -result);
				}
				else
				if(sortCol == 1)
				{
					int result = u1.getTypeStr().compareTo(u2.getTypeStr());
					return (sortAsc? result : -result);
				}
				else
				if(sortCol == 2)
				{
					String authsvr1 = u1.getAuthServer();
					String authsvr2 = u2.getAuthServer();

					// A null or empty server compares as Any, the same default the table shows.
					if(authsvr1 == null || authsvr1.equals(""))
						authsvr1 = "Any";

					if(authsvr2 == null || authsvr2.equals(""))
						authsvr2 = "Any";

					int result = authsvr1.compareTo(authsvr2);
					return (sortAsc? result : -result);
				}
				else
				if(sortCol == 3)
				{
					// sort by the shown description; new entries have no auth object yet
					String descr1 = u1.getDescr() == null ? "" : u1.getDescr();
					String descr2 = u2.getDescr() == null ? "" : u2.getDescr();

					// A null description compares as empty, so it sorts before any non-empty text
					// in ascending order.
					int result = descr1.compareTo(descr2);
					return (sortAsc? result : -result);
				}
			}

			return 0;
		}
	}
}
