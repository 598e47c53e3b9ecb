/*
 * Builds the report-parameter panel, whose three ActionComboBox controls pick the entities to
 * report on, a date range and an optional filter. The range and filter lists end with an action
 * entry and a clear entry. All three combos override myAction to open a create dialog and
 * clearHistory to reset their list. setEntities flattens an entity tree into indented combo nodes
 * and sorts the entities into lists that selectEntity and the group dialog read. The create*
 * methods share one pattern: open a modal dialog, and on return code 0 remove any item being
 * replaced, insert the result at a computed index and cache that index; otherwise they reselect
 * the cached index. Each layout method calls createComponents first, because it places the
 * controls that method creates.
 */
package com.oblato.wgreports;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.wgreports.data.ReportEntity;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.data.ReportRange;
import com.oblato.wgreports.helper.EntityGroupDialog;
import com.oblato.wgreports.helper.ReportFilterDialog;
import com.oblato.wgreports.util.DatePickerDialog;
import com.oblato.wgreports.util.combobox.ActionComboBox;
import com.oblato.wgreports.util.combobox.ComboBoxNode;
import com.oblato.wgreports.util.combobox.MyComboBoxActionObject;
import com.oblato.wgreports.util.combobox.MyComboBoxClearObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

/**
 * Controls are fields so the layout methods, item listeners and dialog callbacks all work on the
 * same instances; the filter controls are placed only through getFilterPane.
 */
public class ReportConfig  extends JPanel {	
	private JLabel entityLabel, rangeLabel;
	private ActionComboBox entityField;
	private JButton entityEditButton, rangeEditButton;
	
	private ActionComboBox rangeField;
	
	private JLabel filterLabel;
	private ActionComboBox filterField;	
	private JButton filterEditButton;
	
	/**
	 * Uses the single-row horizontal layout.
	 */
	public ReportConfig()
	{
		setHorizontalContents(); //default layout
	}
	
	public ReportConfig(boolean vertical)
	{
		if (vertical) {
			setVerticalContents();
		} else {
			setHorizontalContents();
		}
	}

	/**
	 * true switches the label to the "show" text, false back to the "created_within" text that
	 * createComponents starts with.
	 */
	public void updateRangeLabel(boolean show_mode) {
		if (show_mode) {
			rangeLabel.setText(ReportManager.ids.getString("show"));
		} else {
			rangeLabel.setText(ReportManager.ids.getString("created_within"));
		}
	}

	/**
	 * Only stores the three values; in this class they are read back solely through getUser,
	 * getHost and getIP.
	 */
	public void updateClientInfo(String username, String hostname, String ip) {
		this.user = username;
		this.host = hostname;
		this.ip = ip;
	}
	
	/* user information */
	private String user;
	private String host;
	private String ip;
	public void setUser(String str) {
		this.user = str;
	}

	public String getUser() {
		return this.user;
	}

	public void setIP(String str) {
		this.ip = str;
	}

	public String getIP() {
		return this.ip;
	}

	public void setHost(String str) {
		this.host = str;
	}
	
	public String getHost() {
		return this.host;
	}

	/**
	 * Searches only entityList, so fixed groups and groups added through createEntityGroup are
	 * never matched. For each entity in list order it tries the IP with case-sensitive equals,
	 * then the name and then the serial number ignoring case. The first entity with any match is
	 * selected and true returned. A null name or no match returns false and leaves the selection
	 * unchanged.
	 */
	public boolean selectEntity(String name)
	{
		if (name == null)
			return false;
		
		for (Iterator<ReportEntity> i = entityList.iterator(); i.hasNext(); ) {
			ReportEntity entity = (ReportEntity)i.next();
			String ipAddr = entity.getIP();
			if (ipAddr != null) {
				if (ipAddr.equals(name)) {
					entityField.setSelectedItem(entity);
					return true;
				}
			}
			
			String entityName = entity.getName();
			if (entityName != null) {
				if (entityName.equalsIgnoreCase(name)) {
					entityField.setSelectedItem(entity);
					return true;
				}
			}
			
			String serialNum = entity.getSerialNumber();
			if (serialNum != null) {
				if (serialNum.equalsIgnoreCase(name)) {
					entityField.setSelectedItem(entity);
					return true;
				}
			}
		}
		
		return false;
	}

	// array of server list
	private ArrayList<ReportEntity> serverList = null;
	// selectable entities: leaves and FireCluster groups
	private ArrayList<ReportEntity> entityList = new ArrayList<ReportEntity>();
	// entities with children that are not FireCluster groups
	private ArrayList<ReportEntity> fixedGroupList = new ArrayList<ReportEntity>();
	/**
	 * Keyed by group name and shared with EntityGroupDialog; setEntities clears it, and
	 * createEntityGroup removes an edited group's old name before putting the result.
	 */
	private Hashtable<String, ReportEntity> groupList = new Hashtable<String, ReportEntity>();	
	/**
	 * Mirrors the ReportFilter entries of filterField except NONE_FILTER; setFilters fills it in
	 * sorted order and createFilter keeps it in step with the combo and ReportManager.appConf.
	 */
	private ArrayList<ReportFilter> filterList = new ArrayList<ReportFilter>();
	
	/**
	 * Unwraps ComboBoxNode entries to their user object and keeps only ReportEntity values, so any
	 * other entry is dropped; returns null only when getSelectedObjects does.
	 */
	public ArrayList<ReportEntity> getEntityList()
	{
		Object objs[] = entityField.getSelectedObjects();
		if (objs == null)
			return null;
		ArrayList<ReportEntity> list = new ArrayList<ReportEntity>(); 
		
		for (int i=0; i<objs.length; i++)
		{
			Object item = objs[i];
			if (item instanceof ComboBoxNode)				
				item = ((ComboBoxNode)item).getUserObject();
			if (item instanceof ReportEntity)
				list.add((ReportEntity)item);
		}
		return list;
	}

	/**
	 * Copies getEntities into a Vector, giving an empty vector instead of null when there is
	 * nothing to copy.
	 */
	public Vector<String> getEntityVector()
	{
		Vector<String> vector = new Vector<String>();		
		String sns[] = getEntities();
		if (sns != null) {
			for (int i=0; i<sns.length; i++)
				vector.add(sns[i]);
		}
		
		return vector;
	}
	
	public String getEntityName()
	{
		Object objs[] = entityField.getSelectedObjects();
		if (objs == null)
			return "";		
		
		String names = null;
		for (int i=0; i<objs.length; i++)
		{
			Object item = objs[i];
			ReportEntity entity = null;
			if (item instanceof ReportEntity)		
				entity = (ReportEntity)item;
			else if (item instanceof ComboBoxNode)		 {
				item = ((ComboBoxNode)item).getUserObject();
				entity = (ReportEntity)item;
			}
			
			if (entity != null) {
				String value = entity.getName();
				if (value == null || value.isEmpty()) {
					value = entity.getIP();
					if (value == null || value.isEmpty()) {
						value = entity.getSerialNumber();
						if (value == null || value.isEmpty())
							continue;					
					}
				}
				
				if (names == null)
					names = value;
				else
					names += "_" + value;
			}
		}	
		return names;
	}	
	
	// get array of all serial number of selected items
	public String[] getEntities()
	{
		Object objs[] = entityField.getSelectedObjects();
		if (objs == null)
			return null;
		ArrayList<String> list = new ArrayList<String>(); 
		
		for (int i=0; i<objs.length; i++)
		{
			Object item = objs[i];
			ReportEntity entity = null;
			if (item instanceof ReportEntity)		
				entity = (ReportEntity)item;
			else if (item instanceof ComboBoxNode)		 {
				item = ((ComboBoxNode)item).getUserObject();
				entity = (ReportEntity)item;
			}
			
			// Delegates to ReportEntity.addSerialNumbers, which appends to the shared list; the
			// result is an empty array, not null, when no selected item holds an entity.
			if (entity != null)
				ReportEntity.addSerialNumbers(entity, list);
		}
		return (String[])list.toArray(new String[0]);
	}
			
	/**
	 * Walks the entity tree depth-first, parent before children, so listToFill becomes a flat
	 * pre-order list where each child follows its parent one indent level deeper. For a root A
	 * with children B and C the list is A, B, C, with B and C indented once more than A. Entities
	 * with children whose isFireClusterGroup() is false go to fixedGroupList; every other entity
	 * goes to entityList.
	 */
	private void createComboBoxNode(ReportEntity entity, ComboBoxNode parent, ArrayList<ComboBoxNode> listToFill)
	{
		if (entity == null)
			return;
		
		ComboBoxNode node = new ComboBoxNode(entity, ReportEntity.getImageByType(entity.getType()));
		node.setParent(parent);
		if (parent != null)
		{
			node.setIndent(parent.getIndent()+1);
			parent.addChild(node);			
		}		
		
		if (!entity.isFireClusterGroup() && entity.hasChild())
			fixedGroupList.add(entity);
		else
			entityList.add(entity);
		
		if (listToFill != null)
			listToFill.add(node);
		
		if (entity.hasChild())
		{
			for (ReportEntity child : entity.getChildren())
			{
				createComboBoxNode(child, node, listToFill);
			}
		}
	}
				
	// it will destroy the combobox and refill it
	public void setEntities(ArrayList<ReportEntity> servers)
	{
		// Kept so the clear entry can rebuild the list through setEntities(serverList).
		serverList = servers;
		// All three lists are rebuilt from scratch, so groups made with createEntityGroup are
		// dropped too.
		groupList.clear();
		entityList.clear();
		fixedGroupList.clear();
		ArrayList<ComboBoxNode> list = new ArrayList<ComboBoxNode>();
		
		for (Iterator<ReportEntity> i = servers.iterator(); i.hasNext(); ) {
			ReportEntity entity = (ReportEntity)i.next();
			createComboBoxNode(entity, null, list);
		}
		
		entityField.setReservedIndex(0);		
		// The model holds ComboBoxNode objects in pre-order; the tooltip starts as the first
		// node's entity text, or none for an empty list.
		DefaultComboBoxModel model = new DefaultComboBoxModel(list.toArray());
		entityField.setModel(model);
		
		if (list.size() > 0) {
			ReportEntity entity = (ReportEntity)(list.get(0)).getUserObject();
			entityField.setToolTipText(entity.toString());
		} else {
			entityField.setToolTipText(null);				
		}
	}
	
	/**
	 * true opens EntityGroupDialog empty; false passes the selected group for editing. On return
	 * code 0 the dialog's group is stored in groupList under its name, inserted into entityField
	 * as a plain ReportEntity rather than a node, then selected and cached. Any other code
	 * reselects the cached index.
	 */
	public void createEntityGroup(boolean create_mode)
	{
		ReportEntity groupEntity = null;
		if (!create_mode)
		{
			Object item = entityField.getSelectedItem();		
			if (item instanceof ReportEntity)
				groupEntity = (ReportEntity)item; 
			else if (item instanceof ComboBoxNode)
				groupEntity = (ReportEntity)((ComboBoxNode)item).getUserObject();
		}
			
		Container parent = getTopLevelAncestor();
		EntityGroupDialog dialog = null;
		
		if (parent instanceof Dialog)		
			dialog = new EntityGroupDialog((Dialog)parent, groupList);
		else
			dialog = new EntityGroupDialog((Frame)parent, groupList);
		
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		dialog.populateTable(groupEntity, entityList, fixedGroupList);
						
		dialog.setVisible(true);
		if (0 == dialog.getReturnCode())
		{
			if (!create_mode)
			{
				if (groupEntity != null)			
					groupList.remove(groupEntity.getName());
			}
			
			String groupName = dialog.getGroupName();
			groupEntity = dialog.getGroup();
			// Edit mode replaces the entry at the cached index.
			int index = entityField.getCachedIndex();			
			if (create_mode)
			{				
				// New groups go after the existing items, offset by the reserved index. If the
				// name is already in groupList, the scan finds the entry whose trimmed text equals
				// it, removes it and reuses its slot.
				index = entityField.getItemCount() + entityField.getReservedIndex();
				if (groupList.containsKey(groupName))
				{							
					for (int i=0; i<index; i++)
					{
						Object item = entityField.getItemAt(i);
						if (item.toString().trim().equals(groupName))
						{
							index = i;
							entityField.removeItemAt(i);
							break;
						}
					}
				}	
			} 	
			else 
			{
				entityField.removeItemAt(index);
			} 
			
			// In edit mode the old name was removed above, so a rename leaves only the new key.
			groupList.put(groupEntity.getName(), groupEntity);
			
			entityField.insertItemAt(groupEntity, index);
			entityField.setSelectedIndex(index);
			entityField.setCachedIndex(index);			
		} 
		else
		{
			entityField.setSelectedIndex(entityField.getCachedIndex());
		}
	}

	/**
	 * With no range selected, falls back to a start 8,640,000 ms (2.4 hours) before now; getToDate
	 * pairs this with the current time.
	 */
	public Date getFromDate() {
		ReportRange range = (ReportRange) rangeField.getSelectedItem();
		if (range == null) {
			return new Date((new Date()).getTime() - 8640000L);
		} else {
			return range.getFromDate();
		}
	}

	public Date getToDate() {
		ReportRange range = (ReportRange) rangeField.getSelectedItem();
		if (range == null) {
			return new Date();
		} else {
			return range.getToDate();
		}
	}
	
	// create_mode, true - create, false - edit
	public void createReportRange(boolean create_mode)
	{
		// Translation table for DatePickerDialog: each key is a fixed label and each value its
		// localized text from ReportManager.ids.
		Hashtable<String, String> ids = new Hashtable<String, String>();
		
		ids.put("Ok", ReportManager.ids.getString("ok"));
		ids.put("Cancel", ReportManager.ids.getString("cancel"));
		ids.put("From", ReportManager.ids.getString("start"));
		ids.put("To", ReportManager.ids.getString("end"));
		ids.put("Date:", ReportManager.ids.getString("date"));
		ids.put("Hour:", ReportManager.ids.getString("hour"));
		ids.put("Minute:", ReportManager.ids.getString("minute"));
		ids.put("greetings", ReportManager.ids.getString("msg_42"));
		
		Container parent = getTopLevelAncestor();
		DatePickerDialog dialog = null;
		
		if (parent instanceof Dialog)		
			dialog = new DatePickerDialog((Dialog)parent, ids, normalImage, focusImage, true, ReportManager.appConf.getDarkBackground());			
		else
			dialog = new DatePickerDialog((Frame)parent, ids, normalImage, focusImage, true, ReportManager.appConf.getDarkBackground());
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.setTitle(ReportManager.ids.getString("msg_43"));
		
		// Edit mode prefills the dialog with the selected range; create mode sets no value.
		if (!create_mode)
		{
			ReportRange range = (ReportRange)rangeField.getSelectedItem();
			if (range != null)			
				dialog.setValue(range.getFromDate(), range.getToDate());
		}
		
		dialog.setVisible(true);
		if (0 == dialog.getReturnCode())
		{
			int index = rangeField.getCachedIndex();

			// The range is built fresh from the dialog's two dates in both modes, so an edit
			// replaces the old object rather than changing it.
			ReportRange range = new ReportRange();
			range.setDate(dialog.getFromDate(), true);
			range.setDate(dialog.getToDate(), false);
					
			if (create_mode)
			{
				String rangeString = range.toString();
				
				// With the five initial entries the index is 3, so a new range lands just above
				// the action entry. An earlier entry with identical toString text is removed first
				// and its slot reused, which keeps duplicates out.
				index = rangeField.getItemCount() - 2;// the bottom 2 are the action and clear items
				for (int i=0; i<index; i++)
				{
					ReportRange item = (ReportRange)rangeField.getItemAt(i);
					if (item.toString().equals(rangeString))
					{
						index = i;
						rangeField.removeItemAt(i);
						break;
					}
				}											
			} 	
			else 
			{
				// Edit mode replaces the range in place at the cached index.
				index = rangeField.getCachedIndex();
				rangeField.removeItemAt(index);
			} 
			
			rangeField.insertItemAt(range, index);
			rangeField.setSelectedIndex(index);
			rangeField.setCachedIndex(index);			
		} 
		else
		{
			rangeField.setSelectedIndex(rangeField.getCachedIndex());
		}
	}
	
	/**
	 * Returns the live combo, so callers act on the same component this panel shows.
	 */
	public JComboBox getDeviceConfig()
	{
		return entityField;
	}
	
	public JComboBox getRangeConfig()
	{
		return rangeField;
	}

	/**
	 * The refresh button is placed only by the horizontal layout, but listeners can be added in
	 * either layout.
	 */
	public void addReportReloadListener(ActionListener l) {
		refreshButton.addActionListener(l);
	}

	public void deleteReportReloadListener(ActionListener l) {
		refreshButton.removeActionListener(l);
	}

	/**
	 * Resets the list to five fixed entries: three predefined ReportRange values built with
	 * arguments 2, 3 and 4, the action entry that triggers createReportRange(true), and the clear
	 * entry. Custom ranges are discarded, and cached index 0 points at the first predefined range.
	 */
	private void setRangeField()
	{
		rangeField.setCachedIndex(0);
		Object[] values = new Object[5];
		int index = 0;
		ReportRange customRange = new ReportRange(2);
		// isPredefined keeps the range edit button hidden for these entries.
		customRange.isPredefined = true;
		values[index++] = customRange;
		customRange = new ReportRange(3);
		customRange.isPredefined = true;
		values[index++] = customRange;
		customRange = new ReportRange(4);
		customRange.isPredefined = true;
		values[index++] = customRange;
		values[index++] = new MyComboBoxActionObject(ReportManager.ids.getString("msg_41"));
		values[index++] = new MyComboBoxClearObject(ReportManager.ids.getString("msg_70"));
		
		DefaultComboBoxModel model = new DefaultComboBoxModel(values);
		rangeField.setModel(model);		
	}	

	/**
	 * Null selects NONE_FILTER, so passing null clears the filter.
	 */
	public void setFilter(ReportFilter filter) {
		if (filter == null) {
			filter = ReportFilter.NONE_FILTER;
		}
		this.filterField.setSelectedItem(filter);
	}

	public void setFilterEnabled(boolean enabled) {
		this.filterField.setEnabled(enabled);
	}

	/**
	 * Reports NONE_FILTER and an empty selection alike as null, so callers get either a real
	 * filter or null.
	 */
	public ReportFilter getFilter() {
		ReportFilter filter = (ReportFilter)filterField.getSelectedItem();
		if (filter != null && filter != ReportFilter.NONE_FILTER)
			return filter;

		return null;
	}
		
	/**
	 * Rebuilds the combo as NONE_FILTER in slot 0, the filters sorted by name, then the action and
	 * clear entries: n + 3 slots in all, or just those three for null. The identity check matters
	 * because filterList.clear() below would otherwise empty the very list being copied.
	 */
	public void setFilters(ArrayList<ReportFilter> filters) {
		if (filters == filterList)
			return;

		Object[] values = new Object[(filters != null ? filters.size() : 0) + 3];
		int index = 1; 
		filterList.clear();
		if (filters != null) {
			ReportFilter.sortByName(filters);
			for(Iterator<ReportFilter> i=filters.iterator(); i.hasNext(); ) {
				ReportFilter filter = (ReportFilter)i.next();	
				filterList.add(filter);
				values[index++] = filter;
			}
		}
		values[0] = ReportFilter.NONE_FILTER;
		values[index++] = new MyComboBoxActionObject(ReportManager.ids.getString("filter"));
		values[index++] = new MyComboBoxClearObject(ReportManager.ids.getString("filter.clear"));
		
		DefaultComboBoxModel model = new DefaultComboBoxModel(values);
		filterField.setModel(model);		
	}
	
	/**
	 * false edits the selected filter; both modes give the dialog filterList. On return code 0 the
	 * dialog's filter replaces any filter it supersedes in the combo, filterList and
	 * ReportManager.appConf, is added to all three and selected. Otherwise the cached index is
	 * reselected.
	 */
	public void createFilter(boolean create_mode)
	{
		ReportFilter filter = null;	

		if (!create_mode) {
			filter = (ReportFilter)filterField.getSelectedItem();
		}
			
		Container parent = getTopLevelAncestor();
		ReportFilterDialog dialog = null;
		
		if (parent instanceof Dialog)		
			dialog = new ReportFilterDialog((Dialog)parent, filterList);
		else
			dialog = new ReportFilterDialog((Frame)parent, filterList);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		if (create_mode)
			dialog.setTitle(ReportManager.ids.getString("filter.add.title"));
		else
			dialog.setTitle(ReportManager.ids.getString("filter.edit.title"));
		
		dialog.populateTable(filter, filterList);
						
		dialog.setVisible(true);
		if (0 == dialog.getReturnCode())
		{
			if (!create_mode) {
				if (filter != null)			
					filterList.remove(filter);  
			}
			
			String filterName = dialog.getFilterName();
			filter = dialog.getFilter();
			int index = filterField.getCachedIndex();			
			if (create_mode)
			{				
				// The default slot is just above the action and clear entries. idx starts at 1
				// because NONE_FILTER holds combo slot 0, so a same-named filter at filterList
				// position k is taken to sit at slot k + 1. Example: with filterList [a, b], a new
				// filter named b gets index 2.
				index = filterField.getItemCount() - 2;
				int idx = 1;
				boolean found = false;
				ReportFilter existing = null;
				for (Iterator<ReportFilter> i=filterList.iterator(); i.hasNext(); idx++) {
					existing = (ReportFilter)i.next();
					if (existing.getName().equals(filterName))	{
						index = idx;
						found = true;
						break;
					}
				}
				if (found && existing != null) {
					filterField.removeItem(existing);
					ReportManager.appConf.removeReportFilter(existing);
					filterList.remove(existing);
				}	
			} 	
			else 
			{   // edit mode
				// Removes whatever is selected (the edit button is shown only for a real filter)
				// and reinserts at the cached index.
				ReportFilter existing = (ReportFilter)filterField.getSelectedItem();			
				if (existing != null) {
					filterField.removeItem(existing);
					ReportManager.appConf.removeReportFilter(existing);
					filterList.remove(existing);
				}
			}
			ReportManager.appConf.addReportFilter(filter);
			filterList.add(filter);

			filterField.insertItemAt(filter, index);
			filterField.setSelectedIndex(index);
			filterField.setCachedIndex(index);			
		} 
		else
		{
			filterField.setSelectedIndex(filterField.getCachedIndex());
		}
	}

	/**
	 * Creates every control and listener but adds none to the panel; the layout methods do that
	 * next. normalImage and focusImage are kept for the date dialog.
	 */
	private void createComponents()
	{
		normalImage = ReportUtils.getURL("BlueGlass.png");
		focusImage= ReportUtils.getURL("GoldGlass.png");
		URL urlEdit = ReportUtils.getURL("edit16.gif");
		URL urlEditDisabled = ReportUtils.getURL("blank16.gif");
		
		String prompt = "<html>" + ReportManager.ids.getString("select_parameters") + "</html>";
		infoLabel = new JLabel(prompt);
		Font font = infoLabel.getFont();
		Font boldFont = font.deriveFont(Font.BOLD);
		infoLabel.setFont(boldFont);		
		infoLabel.setForeground(Color.WHITE);
		
		entityLabel = new JLabel(ReportManager.ids.getString("report_on"));
		entityLabel.setFont(boldFont);
		entityLabel.setForeground(Color.WHITE);
		
		// The action entry opens the group dialog in create mode; clear rebuilds from serverList,
		// discarding user groups.
		entityField = new ActionComboBox(new DefaultComboBoxModel()) {
			public void myAction() {
				createEntityGroup(true);
			}
			public void clearHistory() {
				setEntities(serverList);
			}
		};
		entityField.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Separators and the action and clear entries get no tooltip; other items show
				// their text, which is also printed to standard output.
				Object key = entityField.getSelectedItem();
				entityField.setToolTipText(null);
				if (!(key instanceof JSeparator|| key instanceof MyComboBoxClearObject || key instanceof MyComboBoxActionObject)) {
					System.out.println(key.toString());
					entityField.setToolTipText(key.toString());
				}
				ReportEntity entity = null;
				if (key instanceof ReportEntity)	
					entity = (ReportEntity)key;
				else if (key instanceof ComboBoxNode)		
					entity = (ReportEntity)((ComboBoxNode)key).getUserObject();
				
				// negative types are editable groups
				if (entity != null && entity.getType() <= -1) {						
					entityEditButton.setEnabled(true);
					entityEditButton.setVisible(true);
				} else {
					entityEditButton.setEnabled(false);
					entityEditButton.setVisible(false);
				}
			}
		});
		entityField.setPrototypeDisplayValue("ABCDEFGHIJKLMNOP");
		entityField.setLightWeightPopupEnabled(false);
		
		entityEditButton = new JButton();
		entityEditButton.setIcon(new ImageIcon(urlEdit));
		entityEditButton.setDisabledIcon(new ImageIcon(urlEditDisabled));
		entityEditButton.setFocusPainted(false);
		entityEditButton.setOpaque(false);
		entityEditButton.setIconTextGap(0);
		entityEditButton.setMargin(new Insets(0, 0, 0, 0));
		entityEditButton.setToolTipText(ReportManager.ids.getString("report_on.edit.tooltip"));		
		entityEditButton.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {				
				createEntityGroup(false);
			}
		});
		entityEditButton.setEnabled(false);
		entityEditButton.setVisible(false);
		
		rangeLabel = new JLabel(ReportManager.ids.getString("created_within"));
		rangeLabel.setFont(boldFont);
		rangeLabel.setForeground(Color.WHITE);
		
		// The action entry opens the date dialog in create mode; clear restores the five default
		// entries.
		rangeField = new ActionComboBox(new DefaultComboBoxModel()) {
			public void myAction() {
				createReportRange(true);
			}
			public void clearHistory() {
				setRangeField();
			}
		};
		rangeField.setPrototypeDisplayValue("MM/DD/YYYY 12:00 am");
		rangeField.setLightWeightPopupEnabled(false);
		// The model is installed before the item listener below is registered.
		setRangeField();
		rangeField.setLightWeightPopupEnabled(false);
		rangeField.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				Object range = rangeField.getSelectedItem();
				// Only custom ranges, those without isPredefined, can be edited.
				if (range instanceof ReportRange && !((ReportRange)range).isPredefined) {
					rangeEditButton.setEnabled(true);
					rangeEditButton.setVisible(true);
				} else {
					rangeEditButton.setEnabled(false);
					rangeEditButton.setVisible(false);
				}
			}
		});
		
		rangeEditButton = new JButton();
		rangeEditButton.setIcon(new ImageIcon(urlEdit));
		rangeEditButton.setDisabledIcon(new ImageIcon(urlEditDisabled));
		rangeEditButton.setFocusPainted(false);
		rangeEditButton.setBorderPainted(false);
		rangeEditButton.setOpaque(false);
		rangeEditButton.setIconTextGap(0);
		rangeEditButton.setMargin(new Insets(0, 0, 0, 0));
		rangeEditButton.setToolTipText(ReportManager.ids.getString("report_range.edit.tooltip"));		
		rangeEditButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				createReportRange(false);
			}
		});
		rangeEditButton.setEnabled(false);
		rangeEditButton.setVisible(false);
		
		filterLabel = new JLabel(ReportManager.ids.getString("report_filter"));
		filterLabel.setFont(boldFont);
		filterLabel.setForeground(Color.WHITE);
		
		filterField = new ActionComboBox(new DefaultComboBoxModel()) {
			public void myAction() {
				createFilter(true); //create mode
			}
			public void clearHistory() {
				// Answering No only resets the selection to NONE_FILTER. Yes, or closing the
				// dialog (CLOSED_OPTION is not NO_OPTION), drops every filter from the combo and
				// from ReportManager.appConf.
				if (JOptionPane.showConfirmDialog(getTopLevelAncestor(), ReportManager.ids.getString("filter.msg_3"), ReportManager.ids.getString("warning_title"), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
					setFilter(ReportFilter.NONE_FILTER);
				} else {
					setFilters(null); //reset the filter combo box
					ReportManager.appConf.clearReportFilters();
				}
			}
		};
		filterField.setPrototypeDisplayValue("ABCDEFGHIJKLMNOP");
		filterField.setLightWeightPopupEnabled(false);
		filterField.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				Object key = filterField.getSelectedItem();
				boolean handled = false;
				if (key instanceof ReportFilter) {
					// Compares display text, so any filter whose text equals NONE_FILTER_NAME also
					// keeps the edit button hidden.
					if (!key.toString().equals(ReportFilter.NONE_FILTER_NAME)) {
						filterEditButton.setEnabled(true);
						filterEditButton.setVisible(true);
						handled = true;
					}
				}
				if (!handled) {
					filterEditButton.setEnabled(false);
					filterEditButton.setVisible(false);
				}
			}
		});
		
		filterEditButton = new JButton();
		filterEditButton.setIcon(new ImageIcon(urlEdit));
		filterEditButton.setDisabledIcon(new ImageIcon(urlEditDisabled));
		filterEditButton.setFocusPainted(false);
		filterEditButton.setBorderPainted(false);
		filterEditButton.setOpaque(false);
		filterEditButton.setIconTextGap(0);
		filterEditButton.setMargin(new Insets(0, 0, 0, 0));
		filterEditButton.setToolTipText(ReportManager.ids.getString("filter.edit.tooltip"));		
		filterEditButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				createFilter(false); //not in create mode
			}
		});
		filterEditButton.setEnabled(false);
		filterEditButton.setVisible(false);
		
		refreshButton = new JButton();
		refreshButton.setFocusPainted(false);
		refreshButton.setContentAreaFilled(false);
		refreshButton.setBorderPainted(false);
		refreshButton.setRolloverEnabled(true);
		// Falls back to a text label when the icon cannot be loaded; the rollover icon is
		// optional.
		ImageIcon icon = ReportUtils.getImageIcon("arrow_refresh.png");
		if (icon != null)
			refreshButton.setIcon(icon);
		else
			refreshButton.setText(ReportManager.ids.getString("refresh"));
		icon = ReportUtils.getImageIcon("arrow_refresh_focus.png");
		if (icon != null)
			refreshButton.setRolloverIcon(icon);
		refreshButton.setToolTipText(ReportManager.ids.getString("refresh_tooltip"));
		refreshButton.setIconTextGap(0);
		refreshButton.setMargin(new Insets(0, 0, 0, 0));
	}

	/**
	 * Each call builds a new panel around the shared filter controls; a Swing component has only
	 * one parent, so adding them to a second panel removes them from the first.
	 */
	public JPanel getFilterPane() {
		JPanel leftPane = new JPanel(new BorderLayout(5, 5));
		leftPane.setOpaque(false);
		leftPane.add(filterLabel, BorderLayout.WEST);
		leftPane.add(filterField, BorderLayout.CENTER);
		leftPane.add(filterEditButton, BorderLayout.EAST);
		return leftPane;
	}

	/**
	 * One row; the leading strut takes all extra width (weightx 1.0), so the controls stay packed
	 * at the right. The edit buttons and filter controls are not placed, and the range label shows
	 * the "show" text with a leading space.
	 */
	private void setHorizontalContents() 
	{
		createComponents();
		rangeLabel.setText(" " + ReportManager.ids.getString("show"));

		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
		setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 0);
		gbc.weighty = 0.0;
		gbc.weightx = 1.0;
		gbc.gridx = 0;
		this.add(Box.createHorizontalStrut(10), gbc);
		gbc.gridx++;		
		gbc.weightx = 0.0;
		this.add(infoLabel, gbc);	
		gbc.gridx++;
		this.add(entityLabel, gbc);
		gbc.gridx++;
		this.add(entityField, gbc);
		gbc.gridx++;
		this.add(rangeLabel, gbc);
		gbc.gridx++;		
		this.add(rangeField, gbc);

		gbc.gridx++;		
		this.add(refreshButton, gbc);		
	}

	/**
	 * The info label sits above two grid rows, entity and range, each laid out as label,
	 * stretching field and edit button; the refresh button and filter controls are not placed.
	 */
	private void setVerticalContents()
	{
		createComponents();
		setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
		VerticalFlowLayout layout = new VerticalFlowLayout();
		layout.setVgap(3);
		setLayout(layout);
		
		add(infoLabel);
		JPanel bar = new JPanel();
		add(bar);
		bar.setOpaque(false);
		bar.setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.weighty = 0.0;
		gbc.weightx = 0.0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		bar.add(entityLabel, gbc);
		gbc.weightx = 1.0;
		gbc.gridx++;
		bar.add(entityField, gbc);
		gbc.weightx = 0.0;
		gbc.gridx++;
		bar.add(entityEditButton, gbc);
		
		gbc.weightx = 0.0;
		gbc.gridx = 0;
		gbc.gridy++;
		bar.add(rangeLabel, gbc);
		gbc.weightx = 1.0;
		gbc.gridx++;
		bar.add(rangeField, gbc);
		gbc.weightx = 0.0;
		gbc.gridx++;
		bar.add(rangeEditButton, gbc);
	}

	/**
	 * Set in createComponents and passed to DatePickerDialog.
	 */
	private URL normalImage, focusImage;
	private JLabel infoLabel;
	private JButton refreshButton;

	/**
	 * Shows the panel alone in a frame with the default horizontal layout; closing the window
	 * exits the JVM.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.setTitle("OblaTo Reporting Console");
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		ReportConfig config = new ReportConfig();
		 
		Container pane = frame.getContentPane();		
		pane.setLayout(new BorderLayout());
		pane.add(config, BorderLayout.NORTH);
		
		frame.pack();
		frame.setVisible(true);
	}
	
}
