/*
 * Builds a table of PPPoE entries from the configured interfaces. Each enabled external physical
 * interface that uses PPPoE gives one read-only primary row, and each Secondary PPPoE item gives
 * one editable row. Add, Edit and Delete change only the table's rows, through PPPoEConfigDialog.
 * The property manager is rewritten only in syncValues, which replaces the interfaces recorded at
 * load time with wrappers built from the secondary rows. Two maps between interface names and
 * device names, filled while loading, let a secondary entry whose associated interface was renamed
 * be relinked by device name.
 */
package com.oblato.vpm.ui.config.pppoe;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecPppoeIfObj;
import com.oblato.vpm.ui.config.NetworkPropPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class PPPoEListPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(PPPoEListPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.config.pppoe.Resource";
	static ResourceBundle res = null;
	static {
		// Defaults are set first so every label has text even if the bundle fails to load. The
		// localized values then overwrite only the keys the bundle supplies. Any failure is
		// logged, and the defaults, or a partial mix, stay in use.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	// [[[[[[[[[[[[[[[[[[[[[[[[[ localization parameters
	private static String addBtn;
	private static String editBtn;
	private static String removeBtn;
	private static String columnName;
	private static String columnUserName;
	private static String columnAutomatic;
	private static String columnStaticIP;
	private static String columnMTU;
	private static String columnPPPoEType;
	private static String columnInterface;
	private static String pppoeInfo;
	private static String pppoeNAInfo;
	private static String yesTxt;
	private static String noTxt;
	private static String primaryTxt;
	private static String secondaryTxt;

	private static String invalidAsscIFMsg;
	private static String removingTheInterfaceMsg;
	private static String reachedPPPoELimit;

	private static String invalidNumberOfSecPpppoeIntfsMsg;
	// ]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]]

	private JButton btnAddAction = new JButton(addBtn);
	/**
	 * These initializers read the static label strings, which the static block has already filled
	 * when the class was initialized.
	 */
	private JButton btnEditAction = new JButton(editBtn);
	private JButton btnRemoveAction = new JButton(removeBtn);
	private JLabel lblPPPoEInfo = new JLabel(pppoeInfo);
	/**
	 * Each model row is a vector holding one SecPppoeIfObj at index 0, and every visible column is
	 * derived from that object.
	 */
	private PPPOEListTableModel tableModel = new PPPOEListTableModel();
	private JTable table = new JTable(tableModel);
	private JScrollPane scpActions = new JScrollPane(table);
	private IPropertyManager propMgr = null;
	private NetworkPropPane nwPane = null;
	/**
	 * Interfaces that held a Secondary PPPoE item when data was loaded. syncValues deletes exactly
	 * these before writing the table's entries back.
	 */
	private ArrayList<InterfaceObj> currentIfObjWithSecPPPoE;
	/**
	 * Name to device name, with its reverse below. Both are filled only for enabled external PPPoE
	 * physical interfaces, and an associated interface counts as valid only if it appears here.
	 */
	private Map<String, String> phyIfNametoIfDevNameMap;
	private Map<String, String> phyIfDevNametoIfNameMap;
	/**
	 * When false, every button is disabled and the info label explains why. It is set by the
	 * constructor and by refreshData.
	 */
	private boolean isEditMode = false;

	/**
	 * Upper bound on secondary entries. It is checked before adding, where 25 existing entries
	 * already block Add, and again by validateValues.
	 */
	public static int MAX_LIMIT_OF_SEC_PPPOE_INTERFACES = 25;

	/**
	 * Both arguments must be non-null. jbInit builds the table before populateValues fills its
	 * model, and initializeState reads the rows and selection, so it runs last.
	 */
	public PPPoEListPane(IPropertyManager propMgr, NetworkPropPane nwPane, boolean isEditMode) {
		Assert.isTrue(nwPane != null);
		Assert.isTrue(propMgr != null);
		this.propMgr = propMgr;
		this.nwPane = nwPane;
		this.isEditMode = isEditMode;
		jbInit();
		initialize();
		populateValues((InterfaceObj[]) this.propMgr
				.getPropList("interface"));
		initializeState();
	}

	private void initializeState() {
		guiComponentsState();
		// Publishes the content state through the base class once the buttons have been set.
		fireContentStatus(getContentState());
	}

	/**
	 * Fills the panel with the secondary PPPoE and primary PPPoE entries of the given interfaces
	 */
	private void populateValues(InterfaceObj[] ifObjs) {			
		// These are the original objects; the table later receives clones of them, except when
		// validateAsscIfName rebuilds it.
		ArrayList<SecPppoeIfObj> list = new ArrayList<SecPppoeIfObj>();
		// find out the items with sec pppoes in them
		currentIfObjWithSecPPPoE = new ArrayList<InterfaceObj>();
		phyIfNametoIfDevNameMap = new HashMap<String, String>();
		phyIfDevNametoIfNameMap = new HashMap<String, String>();

		if (ifObjs != null) {
			for (InterfaceObj ifobj : ifObjs) {
				InterfaceObj.Item[] intfItems = ifobj.getItems();
				for (InterfaceObj.Item item : intfItems) {
					// Items are told apart only by their type string.
					if (item.getType().equals("Secondary PPPoE")) {
						SecPppoeIfObj pppoeobj = (SecPppoeIfObj) item
								.getItemObj();
						list.add(pppoeobj);
						currentIfObjWithSecPPPoE.add(ifobj);
					} else if (item.getType().equals("Physical")) {
						PhysicalIfObj physical = (PhysicalIfObj) item
								.getItemObj();
						String ifProp = physical.getIfProp();
						// Only an external physical interface can supply a primary row. It also
						// needs PPPoE client settings and an enabled interface.
						if (ifProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
							ExternalIfObj eif = physical.getExternalIfObj();
							if (eif != null && eif.getType().equals("PPPoE")
									&& eif.getPppoeClientObj() != null
									&& physical.getEnabled()) {							
								// The primary row reuses the interface name and the external PPPoE
								// client settings, with the true flag marking it primary, and
								// takes its MTU from the physical item.
								SecPppoeIfObj oldprimary = new SecPppoeIfObj(
										ifobj.getName(), true,
										eif
												.getPppoeClientObj());
								oldprimary.setMtu(((PhysicalIfObj) item
										.getItemObj()).getMtu());
								list.add(oldprimary);
								// The maps are filled only here, so they know only the interfaces
								// that produced a primary row.
								phyIfDevNametoIfNameMap.put(physical
										.getIfDevName(), ifobj.getName());
								phyIfNametoIfDevNameMap.put(ifobj
										.getName(), physical
										.getIfDevName());
							}
						}
					}
				}
			}
		}
		// Device names are set before cloning so the clones carry them. Validation then works on
		// the original objects.
		populateAsscIfDevNameforSecPPPoE(list);
		tableModel.cloneSecPPPoEList(list.toArray(new SecPppoeIfObj[0]));
		tableModel.fireTableDataChanged();
		validateAsscIfName(list);
	}

	/**
	 * Validates whether the interface name used in the config Obj corresponds
	 * to an existing PhysicalIfObj. Update the interface names accordingly
	 */
	private void validateAsscIfName(ArrayList<SecPppoeIfObj> list) {
		// Set when a name was repaired, so the table is rebuilt from the updated originals once,
		// at the end.
		boolean tableUpdateReq = false;
		for (SecPppoeIfObj secPPPoEObj : list) {
			String nameOfAsscIf = secPPPoEObj.getAsscInterface();
			String devnameOfAsscIf = secPPPoEObj.getAsscIntfDevName();
			// Skips entries whose associated name is already valid, that have no association
			// ("None"), or that are primary rows.
			if (phyIfNametoIfDevNameMap.containsKey(nameOfAsscIf)
					|| "None".equals(nameOfAsscIf)
					|| secPPPoEObj.isPrimary()) {
				continue;
			}
			// Example: an entry associated with ext-1 that stored device name eth0. If eth0 now
			// maps to an interface named wan, the association becomes wan without asking the user.
			if (devnameOfAsscIf != null
					&& phyIfDevNametoIfNameMap.containsKey(devnameOfAsscIf)) {
				secPPPoEObj.setAsscInterface(phyIfDevNametoIfNameMap
						.get(devnameOfAsscIf));
				tableUpdateReq = true;
			} else {
				// Otherwise the user is warned with the missing interface name and the entry name,
				// then given the edit dialog for that entry.
				String[] objs = { nameOfAsscIf, secPPPoEObj.getName() };
				String msg = MessageFormat.format(invalidAsscIFMsg, objs);
				UtilDialog.warn(this.getTopLevelAncestor(), msg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				askUserToEditAsscIntf(secPPPoEObj);
			}
		}
		if (tableUpdateReq) {
			tableModel.cloneSecPPPoEList(list.toArray(new SecPppoeIfObj[0]));
			tableModel.fireTableDataChanged();
		}
	}

	/**
	 * When associated interface name is incorrect user is taken to the
	 * secondary PPPoE config dialog
	 */
	private void askUserToEditAsscIntf(SecPppoeIfObj obj) {
		CommonPropDialog dlg = null;
		Container parent = this.getTopLevelAncestor();
		// The dialog is owned by the pane's top-level window: a Dialog if the pane sits in one,
		// otherwise the window is cast to Frame.
		if (parent instanceof Dialog) {
			dlg = new PPPoEConfigDialog((Dialog) parent, propMgr, nwPane,
					existingNames(), obj, false, true);
		} else {
			dlg = new PPPoEConfigDialog((Frame) parent, propMgr, nwPane,
					existingNames(), obj, false, true);
		}

		if (dlg != null) {
			// Snap to center the dialog over the parent
			dlg.snapToCenter(parent);

			// activate the dialog
			dlg.setVisible(true);

			int res = dlg.getReturnCode();
			// Return code 0 means the dialog was accepted. On any other code the table is left as
			// it was.
			if (res == 0) {
				// replace the entry with the same name by the edited one
				for (int r = 0; r < tableModel.getDataVector().size(); r++) {
					Vector vector = (Vector) tableModel.getDataVector()
							.elementAt(r);
					SecPppoeIfObj pppoeobj = (SecPppoeIfObj) vector
							.elementAt(0);
					if (pppoeobj.getName().equals(obj.getName())) {
						vector.setElementAt((SecPppoeIfObj) dlg
								.getUserObject(), 0);
					}
				}
				tableModel.fireTableDataChanged();
				guiComponentsState();
			}
		}
	}

	/**
	 * Populate the device name for secondary PPPoE associated interface.
	 * 
	 * @param clonedSecPPPoEList
	 */
	private void populateAsscIfDevNameforSecPPPoE(
			ArrayList<SecPppoeIfObj> clonedSecPPPoEList) {

		// Entries with association None get no device name. Names missing from the map keep
		// whatever device name they had, and validateAsscIfName handles them later.
		for (SecPppoeIfObj secPPPoEObj : clonedSecPPPoEList) {
			String nameofAsscInterface = secPPPoEObj
					.getAsscInterface();
			if (nameofAsscInterface.equals("None")){
				continue;
			}
			if (phyIfNametoIfDevNameMap
					.containsKey(nameofAsscInterface)) {
				secPPPoEObj.setAsscIntfDevName(phyIfNametoIfDevNameMap
						.get(nameofAsscInterface));
			}
		}
	}

	private void initialize() {
	}

	/**
	 * Sets all three buttons at once; guiComponentsState then refines Edit and Delete by
	 * selection.
	 */
	public void setGUIEnabled(boolean b) {
		btnAddAction.setEnabled(b);
		btnEditAction.setEnabled(b);
		btnRemoveAction.setEnabled(b);
	}

	/**
	 * Initialize the GUI.
	 */
	private void jbInit() {

		this.setLayout(new BorderLayout(10, 10));
		this.setBorder(new EmptyBorder(10, 10, 10, 10));
		UIUtils.customizeJTable(table);
		// With no row sorter, view rows and model rows share the same order, so the
		// convertRowIndexToModel calls return the index unchanged.
		table.setRowSorter(null);
		// Preferred widths come from the model's fixed width table, indexed by column.
		for (int i = 0; i < tableModel.getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setPreferredWidth(
					tableModel.getColumnWidth(i));
		}
		// layout info label
		JPanel infovp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		infovp.add(lblPPPoEInfo);
		this.add(infovp, BorderLayout.NORTH);

		this.add(Box.createVerticalStrut(30));
		
		// layout the table and button panel.
		scpActions = new JScrollPane(table);
		scpActions.getViewport().setBackground(Color.white);
		this.add(scpActions, BorderLayout.CENTER);
		TableColumnModel tblcm = table.getColumnModel();
		// Every column gets the same renderer so a primary row is colored across its full width.
		for (int i = 0; i < tblcm.getColumnCount(); i++) {
			TableColumn column = tblcm.getColumn(i);
			column.setCellRenderer(new SecPPPoETableCellRenderer());
		}

		UIUtils.smallButton(btnAddAction);
		UIUtils.smallButton(btnEditAction);
		UIUtils.smallButton(btnRemoveAction);
		JPanel btnpanel = new JPanel(new SpringLayout());
		btnpanel.setBorder(new EmptyBorder(0, 5, 5, 0));
		btnpanel.add(btnAddAction);
		btnpanel.add(btnEditAction);
		btnpanel.add(btnRemoveAction);
		// Three rows by one column stacks Add, Edit and Delete vertically with 5 pixel gaps.
		SpringUtilities.makeCompactGrid(btnpanel, 3, 1, 0, 0, 5, 5);
		this.add(btnpanel, BorderLayout.EAST);

		// add all event handlers
		btnAddAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				handleAdd();
			}
		});

		btnEditAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				handleEdit();
			}
		});

		btnRemoveAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				handleRemove();
			}
		});

		// add mouse listener to the table
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				// In edit mode a double click opens the editor. Otherwise a click refreshes the
				// button state, as the selection listener does.
				if (evt.getClickCount() == 2 && isEditMode) {
					handleEdit();
					table.repaint();
				} else { // change in table selection
					guiComponentsState();
				}
			}

		});

		// show lengthy fields values as tooltips
		table.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				Point p = e.getPoint();
				int row = table.rowAtPoint(p);
				int col = table.columnAtPoint(p);
				// The tooltip repeats the full cell text, which a narrow column may cut off.
				table.setToolTipText(String.valueOf(table.getValueAt(row, col)));
			}
		});

		// add listeners
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent lse) {
						// Intermediate events during a drag selection are ignored; only the final
						// selection updates the buttons.
						if (lse.getValueIsAdjusting()) {
							return;
						}
						guiComponentsState();
					}
				});

	}

	/**
	 * State of GUI components.
	 */
	private void guiComponentsState() {
		// In read-only mode the normal label is replaced with the not-available message and an
		// info icon, all buttons are disabled, and the method returns before the label-restoring
		// lines run.
		if (!isEditMode){
			lblPPPoEInfo.setIcon(VpmUIManager.getIcon("info.icon"));
			lblPPPoEInfo.setText(pppoeNAInfo);
			setGUIEnabled(false);
			return;
		}
		// In edit mode Add is always enabled; Edit and Delete need a selected secondary row.
		int r = table.getSelectedRow();
		btnAddAction.setEnabled(true);
		if (r == -1) {
			btnEditAction.setEnabled(false);
			btnRemoveAction.setEnabled(false);
		} else {
			// only secondary entries can be edited or deleted
			r = table.convertRowIndexToModel(r);
			SecPppoeIfObj indxobj = tableModel.getSecPPPoEObjAt(r);
			Assert.isTrue(indxobj != null);
			btnEditAction.setEnabled(!indxobj.isPrimary());
			btnRemoveAction.setEnabled(!indxobj.isPrimary());
		}
		// Restores the label text and clears the icon that read-only mode set.
		lblPPPoEInfo.setText(pppoeInfo);
		lblPPPoEInfo.setIcon(null);
	}

	/**
	 * handle remove action
	 */
	protected void handleRemove() {
		// A selection is required here. The Delete button is enabled only while a secondary row is
		// selected.
		int r = table.getSelectedRow();
		Assert.isTrue(r >= 0 && r < tableModel.getRowCount());
		r = table.convertRowIndexToModel(r);

		SecPppoeIfObj obj = (tableModel.getSecPPPoEObjAt(r));
		if (obj == null) {
			return;
		}
		// A non-null string is the reason removal is refused, and it is shown as an error.
		String reason = ConfigUtils.canRemoveSecPPPoEIf(propMgr, obj.getName());
		if (reason != null) {
			UtilDialog
					.error(this.getTopLevelAncestor(), reason,
							ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}

		// ask if user wants to delete entry
		if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(),
				removingTheInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
			return;
		}

		// Only the table changes here; the property manager is updated when syncValues runs.
		tableModel.removeRow(r);
		guiComponentsState();
	}

	/**
	 * handle edit action
	 */
	protected void handleEdit() {
		// Returns silently when there is no selection, the row object is null, or the row is
		// primary.
		int r = table.getSelectedRow();
		if (r == -1) {
			return;
		}
		r = table.convertRowIndexToModel(r);

		Vector rowvec = (Vector) tableModel.getDataVector().elementAt(r);
		SecPppoeIfObj oper = (SecPppoeIfObj) rowvec.elementAt(0);

		if (oper == null) {
			return;
		}

		if (oper.isPrimary()) {
			return;
		}

		CommonPropDialog dlg = null;
		Container parent = this.getTopLevelAncestor();
		if (parent instanceof Dialog) {
			dlg = new PPPoEConfigDialog((Dialog) parent, propMgr, nwPane,
					existingNames(), oper, false, true);
		} else {
			dlg = new PPPoEConfigDialog((Frame) parent, propMgr, nwPane,
					existingNames(), oper, false, true);
		}

		if (dlg != null) {
			// Snap to center the dialog over the parent
			dlg.snapToCenter(parent);

			// activate the dialog
			dlg.setVisible(true);

			int res = dlg.getReturnCode();
			if (res == 0) {
				// Replaces the row's object in place with the dialog's result, so the row keeps
				// its position.
				rowvec.setElementAt((SecPppoeIfObj) dlg.getUserObject(), 0);
				tableModel.fireTableDataChanged();
				guiComponentsState();
			}
		}
	}

	private ArrayList<String> existingNames() {
		// Names come from column 0 of every row, primary rows included, so a new secondary name
		// also avoids primary interface names.
		return tableModel.existingNames();
	}

	/**
	 * handle add
	 */
	protected void handleAdd() {

		CommonPropDialog dlg = null;
		SecPppoeIfObj obj = null;

		// Counts only secondary entries. With 25 already present the add is refused before any
		// dialog opens.
		if (getCurrentSecPPPoEIfObjList().length >= MAX_LIMIT_OF_SEC_PPPOE_INTERFACES){
			UtilDialog.error(this.getTopLevelAncestor(), reachedPPPoELimit, ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}		
		String name = null;
		if (existingNames() != null) {
			// Picks a name based on Sec-PPPoE that is not already used in the table.
			name = NameGenerator.getUniqueName("Sec-PPPoE",
					this.existingNames());
		} else {
			name = NameGenerator.getSizedUniqueName("dlp-sensor",
					"Sec-PPPoE", "", 42, propMgr);
		}
		
		obj = new SecPppoeIfObj(name);
		obj.getPppoeClientObj().setUnique(true);

		Container parent = this.getTopLevelAncestor();
		if (parent instanceof Dialog) {
			dlg = new PPPoEConfigDialog((Dialog) parent, propMgr, nwPane,
					existingNames(), obj, true, true);
		} else {
			dlg = new PPPoEConfigDialog((Frame) parent, propMgr, nwPane,
					existingNames(), obj, true, true);
		}

		if (dlg != null) {
			// Snap to center the dialog over the parent
			dlg.snapToCenter(parent);

			// activate the dialog
			dlg.setVisible(true);

			int res = dlg.getReturnCode();
			if (res == 0) {
				SecPppoeIfObj retobj = (SecPppoeIfObj) dlg.getUserObject();
				// The interface number is chosen before the new entry is added, so the search sees
				// only the existing rows.
				fillIfnum(retobj);
				tableModel.addSecPPPoE(retobj);
				tableModel.fireTableDataChanged();
				guiComponentsState();
			}
		}
	}

	/**
	 * Tries 0, 1, 2 and so on, and takes the first number for which no secondary entry in the
	 * table is found. Example: entries numbered 0, 1 and 3 give 2; an empty table gives 0.
	 */
	private void fillIfnum(SecPppoeIfObj retobj) {
		// Fill the next possibleIfNum in
		int i = 0;
		do {
			if (ConfigUtils.locateSecPppoeIfObjFromIfNum(
					getCurrentSecPPPoEIfObjList(), i) != null) {
				++i;
				continue;
			}
			break;
		} while (true);
		retobj.setIfNum(i);
	}

	/**
	 * Automatic IP column: empty without client settings, No when a static IP is enabled, Yes
	 * otherwise.
	 */
	private String getAutoIPInfo(PPPoEclientObj po) {
		if (po == null) {
			return "";
		}
		if (po.getStaticIPEnabled()) {
			return noTxt;
		}
		return yesTxt;
	}

	/**
	 * The static IP column shows the address only while static IP is enabled.
	 */
	private String getStaticIP(PPPoEclientObj po) {
		if (po == null) {
			return "";
		}
		if (po.getStaticIPEnabled()) {
			return po.getStaticIP();
		}
		return "";
	}

	private String getPPPoETypeInfo(boolean isprimary) {
		if (isprimary) {
			return primaryTxt;
		}
		return secondaryTxt;
	}

	/**
	 * @return always 0
	 */
	public int ok() {
		return 0;
	}

	// table cell renderer

	private class SecPPPoETableCellRenderer extends DefaultTableCellRenderer {
		/**
		 * Colors are looked up once for each renderer instance; each column has its own instance.
		 */
		private Color predefinedEntryForeground = VpmUIManager.getColor("default.predefined.foreground");
		private Color templateEntryForeground = VpmUIManager.getColor("default.template.foreground");
		private Font normalFont = (Font) super.getFont();
		private Font italicFont = new Font(normalFont.getName(), Font.ITALIC, normalFont.getSize());
		 
		
		public Component getTableCellRendererComponent(JTable table, Object o, boolean selected, boolean hasfocus, int row, int col)
		{
			// Passing false for focus means the focused cell is drawn without a focus border.
			Component cell = super.getTableCellRendererComponent(table, o, selected, false, row, col);
			// Use model to determine entry type
			PPPOEListTableModel tm = (PPPOEListTableModel) table.getModel();
			// The row's color comes from the model object: primary rows use the predefined
			// foreground, secondary rows black.
			if (tm != null) {
				row = table.convertRowIndexToModel(row);
				SecPppoeIfObj oper = tm.getSecPPPoEObjAt(row);
				if (oper != null) {
					if (oper.isPrimary()){
						cell.setForeground(predefinedEntryForeground);
					}else {
						cell.setForeground(Color.BLACK);
					}
				}						
			}
			return cell;
		}
	}
	
	private class PPPOEListTableModel extends DefaultTableModel {
		/**
		 * This order must match the column indexes in getValueAt and the widths in colWidth.
		 */
		private String columnNames[] = new String[] { columnName,
				columnUserName, columnAutomatic, columnStaticIP, columnMTU,
				columnPPPoEType, columnInterface };
		private final int colWidth[] = { 100, 50, 30, 50, 30, 60, 80 };

		/**
		 * Out-of-range columns get width 0 instead of an exception.
		 */
		public int getColumnWidth(int column) {
			if (column < 0) {
				return 0;
			}
			if (column >= columnNames.length) {
				return 0;
			}
			return colWidth[column];
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public Class<? extends Object> getColumnClass(int columnIndex) {
			return super.getColumnClass(columnIndex);
		}

		/**
		 * Returns array equivalent to data in column 0
		 */
		public SecPppoeIfObj[] getSecPPPoEObjs() {
			// Returns null, not an empty array, when there are no rows;
			// getCurrentSecPPPoEIfObjList turns that into an empty array.
			int rows = dataVector.size();
			if (rows == 0) {
				return null;
			}
			SecPppoeIfObj ret[] = new SecPppoeIfObj[rows];

			for (int i = 0; i < rows; i++) {
				ret[i] = getSecPPPoEObjAt(i);
			}
			return ret;
		}

		/**
		 * row must be a valid model index; Vector.elementAt throws otherwise.
		 */
		public synchronized SecPppoeIfObj getSecPPPoEObjAt(int row) {
			Vector vec = (Vector) dataVector.elementAt(row);
			SecPppoeIfObj ret = (SecPppoeIfObj) vec.elementAt(0);
			return ret;
		}

		public String getColumnName(int column) {
			Assert.isTrue(column >= 0 && column < columnNames.length);
			return columnNames[column];
		}

		public synchronized Object getValueAt(int row, int column) {
			// A row past the end gives null instead of an exception.
			if (row >= dataVector.size()) {
				return null;
			}
			Vector vec = (Vector) dataVector.elementAt(row);
			SecPppoeIfObj obj = (SecPppoeIfObj) vec.elementAt(0);
			// Columns 0 to 6 map to name, user name, automatic IP, static IP, MTU, primary or
			// secondary, and associated interface; any other column gives null.
			PPPoEclientObj ppoeobj = obj.getPppoeClientObj();
			if (column == 0) {
				return obj.getName();
			} else if (column == 1) {
				return obj.getPppoeClientObj().getUserName();
			} else if (column == 2) {
				return getAutoIPInfo(ppoeobj);
			} else if (column == 3) {
				return getStaticIP(ppoeobj);
			} else if (column == 4) {
				return obj.getMtu();
			} else if (column == 5) {
				return getPPPoETypeInfo(obj.isPrimary());
			} else if (column == 6) {
				return obj.getAsscInterface();
			}
			return null;
		}

		/**
		 * No entry is editable in table, use editing dialog to edit
		 */
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		/**
		 * Returns the names of existing PPPoE entries
		 */
		public ArrayList<String> existingNames() {
			ArrayList<String> ret = new ArrayList<String>();
			for (int j = 0; j < getRowCount(); j++) {
				String usr = (String) getValueAt(j, 0);
				ret.add(usr);
			}
			return ret;
		}

		/**
		 * Replaces all rows with the objects returned by clone(), so the table does not hold the
		 * caller's objects. A null array leaves the current rows in place. Callers fire the change
		 * event themselves.
		 */
		public synchronized void cloneSecPPPoEList(SecPppoeIfObj[] secppoes) {
			if (secppoes == null){
				return;
			}
			dataVector = new Vector<Vector>();
			for (SecPppoeIfObj po : secppoes) {
				addSecPPPoE(po.clone());
			}
		}

		/**
		 * A null object is ignored. No change event is fired here.
		 */
		public synchronized void addSecPPPoE(SecPppoeIfObj oper) {
			if (oper == null) {
				return;
			}
			if (dataVector == null) {
				dataVector = new Vector<Vector>();
			}
			Vector vec = new Vector();
			vec.add(oper);
			dataVector.add(vec);
		}
	}

	public void syncValues() {
		// The interfaces recorded at load are deleted first, and then one new interface is put for
		// each secondary row, so rows deleted in the table are not written back.
		propMgr
				.delPropList(currentIfObjWithSecPPPoE
						.toArray(new InterfaceObj[0]));
		InterfaceObj[] interfaceobjs = getCurrentSecPPPoEIfObjList();
		propMgr.putPropList(interfaceobjs);
	}

	public InterfaceObj[] getCurrentSecPPPoEIfObjList() {
		// Builds fresh wrappers on every call, so the result reflects the table at that moment.
		// Primary rows are left out.
		SecPppoeIfObj[] clonedSecPPPoEList = tableModel.getSecPPPoEObjs();
		if (clonedSecPPPoEList == null) {
			return new InterfaceObj[0];
		}
		return getNewSecPPPoEIfList(clonedSecPPPoEList);
	}

	private InterfaceObj[] getNewSecPPPoEIfList(
			SecPppoeIfObj[] clonedSecPPPoEList) {
		
		ArrayList<InterfaceObj> list = new ArrayList<>();
		InterfaceObj ifaceObj = null;
		for (SecPppoeIfObj secPppoeifobj : clonedSecPPPoEList) {
			if (!secPppoeifobj.isPrimary()) {
				// Each secondary entry becomes an interface named after it, with one Secondary
				// PPPoE item holding the entry itself, the same shape populateValues reads.
				ifaceObj = new InterfaceObj(secPppoeifobj.getName(),
						secPppoeifobj.getDescription(), false);
				InterfaceObj.Item ifaceItem = new InterfaceObj.Item();
				ifaceItem.setType("Secondary PPPoE");
				ifaceItem.setItemObj(secPppoeifobj);
				ifaceObj.addItem(ifaceItem);
				list.add(ifaceObj);
			}
		}
		return list.toArray(new InterfaceObj[0]);
	}

	public void refreshData(InterfaceObj[] ifobjs, boolean edit) {
		// The table is reloaded from the given interfaces plus its current secondary rows, so
		// unsaved secondary entries survive. The earlier recorded list is put at the front of the
		// new one so syncValues still deletes the interfaces loaded before.
		isEditMode = edit;
		ArrayList<InterfaceObj> previous = currentIfObjWithSecPPPoE;
		populateValues(getExtAndSecIfObjs(ifobjs));
		currentIfObjWithSecPPPoE.addAll(0, previous);
		guiComponentsState();
	}

	public InterfaceObj[] getExtAndSecIfObjs(InterfaceObj[] ifobjs) {
		// Current secondary wrappers come first, followed by the given interfaces in their order.
		InterfaceObj[] cintfs = getCurrentSecPPPoEIfObjList();
		ArrayList<InterfaceObj> ab = new ArrayList<>(Arrays
				.asList(cintfs));
		ArrayList<InterfaceObj> ab1 = new ArrayList<>(Arrays
				.asList(ifobjs));
		ArrayList<InterfaceObj> abc = new ArrayList<>();
		Iterator<InterfaceObj> itr = ab.iterator();
		while (itr.hasNext()) {
			abc.add(itr.next());
		}
		itr = ab1.iterator();
		while (itr.hasNext()) {
			abc.add(itr.next());
		}
		return abc.toArray(new InterfaceObj[0]);
	}
	
	public boolean validateValues(){
		// Example: 27 secondary entries exceed the limit of 25 by 2, so the message asks for 2
		// deletions and false is returned. 25 or fewer passes.
		int total = getCurrentSecPPPoEIfObjList().length;
		if (total > MAX_LIMIT_OF_SEC_PPPOE_INTERFACES){
			int extraSecPppoeIntfsTodelete = total - MAX_LIMIT_OF_SEC_PPPOE_INTERFACES;
			String msg = MessageFormat.format(invalidNumberOfSecPpppoeIntfsMsg, extraSecPppoeIntfsTodelete);
			UtilDialog.error(this.getTopLevelAncestor(), msg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		return true;
	}

	private static void resourceDefaults() {
		// Fallback texts, used whenever the bundle lacks a key.
		addBtn = "Add";
		editBtn = "Edit";
		removeBtn = "Delete";
		columnName = "Name(Alias)";
		columnUserName = "UserName";
		columnAutomatic = "Automatic IP";
		columnStaticIP = "StaticIP";
		columnMTU = "MTU";
		columnPPPoEType = "PPPoE Type";
		columnInterface = "Associated Interface";
		pppoeInfo = "PPPoE Interface settings";
		pppoeNAInfo = "To configure settings of secondary PPPoE interfaces, you must have at least"
				+ " one enabled external interface configured with primary PPPoE";

		yesTxt = "Yes";
		noTxt = "No";
		primaryTxt = "Primary";
		secondaryTxt = "Secondary";
		invalidAsscIFMsg = "External interface {0} does not exist. " +
				"\nPlease choose an existing external interface from the Associated Interface drop-down menu for " +
				"\nthe Secondary PPPoE interface, {1} or, remove {1}";

		removingTheInterfaceMsg = "Removing the interface will automatically cause the interface to be removed from the Alias list and any policy that uses it. \nDo you want to continue?";
		reachedPPPoELimit = "You cannot add another secondary PPPoE interface. Your XTM device supports a maximum of 25 secondary PPPoE interfaces.";
		invalidNumberOfSecPpppoeIntfsMsg = "This configuration contains more than 25 secondary PPPoE interfaces. Before you can save this configuration, " +
				"\nyou must delete {0} secondary PPPoE interfaces.";
		
	}

	private static void initLocalization() {
		// Each key overrides its default only when a value is returned for it; a missing key keeps
		// the default.
		String locstr = null;
		locstr = LocalizeUtils.getResStr(res, "PPPoEListPane.ui.addBtn");
		if (locstr != null){
			addBtn = locstr;
		}

		locstr = LocalizeUtils.getResStr(res, "PPPoEListPane.ui.editBtn");
		if (locstr != null){
			editBtn = locstr;
		}
		
		locstr = LocalizeUtils.getResStr(res, "PPPoEListPane.ui.removeBtn");
		if (locstr != null){
			removeBtn = locstr;
		}
		

		locstr = LocalizeUtils.getResStr(res, "PPPoEListPane.ui.columnName");
		if (locstr != null){
			columnName = locstr;
		}
		
		locstr = LocalizeUtils.getResStr(res, "PPPoEListPane.ui.columnUserName");
		if (locstr != null){
			columnUserName = locstr;
		}
		
		locstr = LocalizeUtils.getResStr(res, "PPPoEListPane.ui.columnAutomatic");
		if (locstr != null){
			columnAutomatic = locstr;
		}
		
		locstr = LocalizeUtils.getResStr(res, "PPPoEListPane.ui.columnStaticIP");
		if (locstr != null){
			columnStaticIP = locstr;
		}

		locstr = LocalizeUtils.getResStr(res, "PPPoEListPane.ui.columnMTU");
		if (locstr != null){
			columnMTU = locstr;
		}
		locstr = LocalizeUtils.getResStr(res, "PPPoEListPane.ui.columnPPPoEType");
		if (locstr != null){
			columnPPPoEType = locstr;
		}

		locstr = LocalizeUtils.getResStr(res, "PPPoEListPane.ui.columnInterface");
		if (locstr != null){
			columnInterface = locstr;
		}

		locstr = LocalizeUtils.getResStr(res, "PPPoEListPane.ui.pppoeInfo");
		if (locstr != null){
			pppoeInfo = locstr;
		}

		locstr = LocalizeUtils.getResStr(res, "PPPoEListPane.msg.pppoeNAInfo");
		if (locstr != null){
			pppoeNAInfo = locstr;
		}

		locstr = LocalizeUtils.getResStr(res, "PPPoEListPane.ui.yesTxt");
		if (locstr != null){
			yesTxt = locstr;
		}

		locstr = LocalizeUtils.getResStr(res, "PPPoEListPane.ui.noTxt");
		if (locstr != null){
			noTxt = locstr;
		}

		locstr = LocalizeUtils.getResStr(res, "PPPoEListPane.ui.primaryTxt");
		if (locstr != null){
			primaryTxt = locstr;
		}

		locstr = LocalizeUtils.getResStr(res, "PPPoEListPane.ui.secondaryTxt");
		if (locstr != null){
			secondaryTxt = locstr;
		}

		locstr = LocalizeUtils.getResStr(res, "PPPoEConfigPane.msg.invalidAsscIFMsg");
		if (locstr != null){
			invalidAsscIFMsg = locstr;
		}

		// The remove confirmation is read from the key named disablingTheInterfaceMsg.
		locstr = LocalizeUtils.getResStr(res, "PPPoEListPane.msg.disablingTheInterfaceMsg");
		if (locstr != null){
			removingTheInterfaceMsg = locstr;
		}

		locstr = LocalizeUtils.getResStr(res, "PPPoEListPane.msg.reachedPPPoELimit");
		if (locstr != null){
			reachedPPPoELimit = locstr;
		}
		
		locstr = LocalizeUtils.getResStr(res, "PPPoEListPane.msg.invalidNumberOfSecPpppoeIntfsMsg");
		if (locstr != null){
			invalidNumberOfSecPpppoeIntfsMsg = locstr;
		}
		
	}
}
