/*
 * Shows and edits a list of reverse-proxy URL mapping actions as a Swing tab inside a clientless
 * VPN configuration dialog. The constructor builds the layout, wires the listeners, copies the
 * stored actions into cacheActionlist and the table model, then sets enabled states, in that
 * order. Every add, edit and remove updates cacheActionlist and the table model together, so row i
 * of the model is meant to match entry i of the cache. Edits stay in the cache until syncValues
 * writes them back into the URLMappingObj and the ClientlessVpnObj, and validateValues rejects an
 * enabled but empty list.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.URLMappingActionObj;
import com.oblato.vpm.data.clientless.URLMappingObj;
import com.oblato.vpm.ui.clientlessvpn.wiz_urlmap.URLMappingConfigWizard;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class ClientlessVpnURLMappingTabPanel extends AbstractPropPane {

	private static final long serialVersionUID = 1L;

	static Logger logger = Logger.getLogger(ClientlessVpnURLMappingTabPanel.class);

	final static String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
	/**
	 * Stays null if loading fails; the labels then keep the defaults set by resourceDefaults.
	 */
	static ResourceBundle res = null;

	private static String addBtn;
	private static String editBtn;
	private static String removeBtn;

	// Localization parts
	private static String strYes;
	private static String strNo;

	private static String enableUrlMappingsChkBox;
	private static String strColName;
	private static String strColDesc;
	private static String strColExternalURL;
	private static String strColInternalURL;
	private static String strDesc;
	private static String urlMappingsTitle;

	private static String urlMappingIsEmptyMsg;

	static {
		try {
			// Defaults are assigned first so every label has English text even if the bundle load
			// or a lookup throws. The static block runs at class initialization, before any
			// instance field initializer reads these strings for the button and checkbox labels.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Used to interact with the URL mapping panel.
	 */
	public interface URLMappingInterface {
		public void addUrlMappingObj(URLMappingActionObj mappingObj);

		public boolean containsMappingObj(String extHost);
	}

	/**
	 * Called by addUrlMapping after the wizard's application may have been added to appGroupObj,
	 * so the owner can redraw its application tree.
	 */
	public interface AppTreeListener {
		/**
		 * Notification callback
		 * 
		 */
		void updateAppTree();
	}


	// line 1
	private JCheckBox ckbEnableUrlMapping = new JCheckBox(enableUrlMappingsChkBox);
	// line 2
	private JPanel urlMappingPane = new JPanel();
	private JLabel lblDesc = new JLabel(strDesc);
	private JTable tblUrlMapping = new JTable();
	private JScrollPane scpTableUrlMapping = new JScrollPane();
	// Line 3
	private JButton btnAdd = new JButton(addBtn);
	private JButton btnEdit = new JButton(editBtn);
	private JButton btnRemove = new JButton(removeBtn);

	/**
	 * Working copy of the mapping actions, kept in the same order as the table model rows.
	 * editUrlMapping looks up entries by model row index, so any change to one must be mirrored in
	 * the other.
	 */
	private ArrayList<URLMappingActionObj>  cacheActionlist = new ArrayList<URLMappingActionObj> ();


	private IPropertyManager propManager = null;
	private ClientlessVpnObj clientlessVpnObj = null;
	/**
	 * Holds the object read from clientlessVpnObj, or a new empty one when there is none. A new
	 * one is attached to clientlessVpnObj only in syncValues.
	 */
	private URLMappingObj urlMappingObj = null;
	private AppTreeListener appTreeListener = null;
	/**
	 * Supplies the port passed to the URL mapping wizard.
	 */
	private ClientlessVpnConfigPanel.URLCallbacks urlCallbacks;
	
	/**
	 * First entry of the VPN object's app group list; applications returned by the wizard are
	 * appended to it.
	 */
	private AppGroupObj appGroupObj;


	/**
	 * The call order matters: jbInit replaces tblUrlMapping with a new table, so initialize must
	 * attach listeners afterwards, and populateValues needs that table's model. Element 0 of
	 * getAppGroupList is read, so an empty list throws; that and any other failure is caught and
	 * logged, leaving the panel partly set up.
	 */
	public ClientlessVpnURLMappingTabPanel(IPropertyManager propManager, ClientlessVpnObj clientlessVpnAppObj , AppTreeListener l, ClientlessVpnConfigPanel.URLCallbacks cb) {
		super();
		try {
			this.propManager = propManager;
			this.clientlessVpnObj = clientlessVpnAppObj;
			this.urlMappingObj = (clientlessVpnAppObj.getUrlMappingObj() != null) ? (URLMappingObj) clientlessVpnAppObj.getUrlMappingObj() : new URLMappingObj();
			this.appGroupObj = (AppGroupObj) clientlessVpnAppObj.getAppGroupList().get(0);
			this.appTreeListener = l;
			this.urlCallbacks = cb;
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	}

	/**
	 * Switches every control on or off at once, ignoring the checkbox and selection rules that
	 * guiComponentsState applies.
	 */
	@Override
	public void setGUIEnabled(boolean isEnabled) {
		ckbEnableUrlMapping.setEnabled(isEnabled);
		lblDesc.setEnabled(isEnabled);
		urlMappingPane.setEnabled(isEnabled);
		scpTableUrlMapping.setEnabled(isEnabled);
		tblUrlMapping.setEnabled(isEnabled);
		btnAdd.setEnabled(isEnabled);
		btnEdit.setEnabled(isEnabled);
		btnRemove.setEnabled(isEnabled);
	}


	/**
	 * GridBagConstraints gridwidth 0 is REMAINDER, so the checkbox and the mapping pane each fill
	 * a whole row. Only the pane has weighty 1.0, so it takes the spare height.
	 */
	private void jbInit() {

		urlMappingPane = createUrlMappingPane();
		setLayout(new GridBagLayout());
		add(ckbEnableUrlMapping, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		add(urlMappingPane, new GridBagConstraints(0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
	}


	/**
	 * Builds a new table and scroll pane and stores them in the fields, so the objects created by
	 * the field initializers are replaced here.
	 */
	private JPanel createUrlMappingPane() {

		// create table contents
		final String[] urlMappingTabCols = {strColName, strColDesc, strColExternalURL, strColInternalURL};

		// Preferred widths, paired by index with the four column names.
		final int[] defColWidths =  new int[] {80, 80, 120, 120};

		DefaultTableModel tableModel = new DefaultTableModel(urlMappingTabCols, 0) {
			// unmodifiable table cells
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}

			// Shows Boolean cell values as the localized Yes or No text; other values pass through
			// unchanged.
			@Override
			public Object getValueAt(int row, int column) {
				Object obj =  super.getValueAt(row, column);
				if( obj instanceof Boolean) {
					obj = ((Boolean)obj) ? strYes : strNo;
				}
				return obj;
			}
		};

		tblUrlMapping = new JTable(tableModel);
		for (int i=0; i<defColWidths.length; i++) {
			tblUrlMapping.getColumnModel().getColumn(i).setPreferredWidth(defColWidths[i]);
		}


		// Drops any view column beyond those that have a width; with four names and four widths
		// there is none to drop.
		for (int i=defColWidths.length; i<tblUrlMapping.getColumnCount(); i++) {
			tblUrlMapping.removeColumn(tblUrlMapping.getColumnModel().getColumn(i));
		}

		// Recomputes Edit and Remove enablement whenever the selection changes, for example after
		// a click selects two rows.
		tblUrlMapping.getSelectionModel().addListSelectionListener(e-> {  guiComponentsState();  });

		JPanel pane = new JPanel(new GridBagLayout());
		pane.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), urlMappingsTitle),BorderFactory.createEmptyBorder(3, 5, 5, 5)));
		scpTableUrlMapping = new JScrollPane(tblUrlMapping);
		scpTableUrlMapping.getViewport().setBackground(Color.white);
		scpTableUrlMapping.setAutoscrolls(true);
		pane.add(lblDesc, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		// The table sits in column 0 spanning rows 1 to 4 with weightx 1.0, while the three
		// buttons stack in column 1, rows 1 to 3, with zero weight. Extra width and height
		// therefore go to the table.
		pane.add(scpTableUrlMapping, new GridBagConstraints(0, 1, 1, 4, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		pane.add(btnAdd, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 3), 0, 0));
		pane.add(btnEdit, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 3), 0, 0));
		pane.add(btnRemove, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 3), 0, 0));

		return pane;

	}

	/**
	 * Attaches listeners to the components created by jbInit; toggling the checkbox re-runs
	 * guiComponentsState.
	 */
	private void initialize() {


		// add actionListener to  ckbEnableUrlMapping
		ckbEnableUrlMapping.addItemListener(e -> {guiComponentsState(); });

		// add actionListener to btnAdd
		btnAdd.addActionListener(e -> addUrlMapping(tblUrlMapping, cacheActionlist) ) ;

		// add actionListener to btn edit
		btnEdit.addActionListener(e -> editUrlMapping(tblUrlMapping, cacheActionlist)) ;


		// add action listener for btn remove
		btnRemove.addActionListener(e -> { removeSelectedUrlMapping(tblUrlMapping, cacheActionlist); });

		tblUrlMapping.addKeyListener( new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				try {
					// Only the Delete key removes rows; every other released key is ignored.
					if(e.getKeyCode() != KeyEvent.VK_DELETE) {
						return;
					}

					removeSelectedUrlMapping(tblUrlMapping, cacheActionlist);

				} catch (Throwable e1) {
					e1.printStackTrace();
					logger.error(e1.getMessage(), e1);
				}
			}
		});

		tblUrlMapping.addMouseListener( new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				try {

					// A double click opens the edit dialog only when exactly one row is selected,
					// matching the rule that enables the Edit button.
					if(e.getClickCount() != 2)
						return;

					int rows[] = tblUrlMapping.getSelectedRows();
					if( rows == null || rows.length != 1 )
						return;
					editUrlMapping( tblUrlMapping, cacheActionlist);

				} catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});
	}

	/**
	 * Initialize the components button states
	 */
	private void initializeState() {
		// Needed for the unchecked case: populateValues then calls setSelected(false) without a
		// state change, so no item event fires and nothing else sets the initial states.
		guiComponentsState();
		fireContentStatus(getContentState());

	}

	/**
	 * Each stored action is cloned into the cache, so edits act on the clones and the objects in
	 * urlMappingObj's list stay as loaded until syncValues. Rows are added in cache order, which
	 * sets up the row-to-entry match. addRow runs without clearing the model, so this assumes an
	 * empty table.
	 */
	private void populateValues() {

		ckbEnableUrlMapping.setSelected((boolean)urlMappingObj.getEnabled());

		cacheActionlist.clear();
		for(URLMappingActionObj actionObj : urlMappingObj.getUrlMappingActionList()) {
			cacheActionlist.add((URLMappingActionObj)actionObj.clone());
		}

		DefaultTableModel tableModel = (DefaultTableModel) tblUrlMapping.getModel();

		for(URLMappingActionObj actionObj: cacheActionlist) {
			tableModel.addRow(new Object[] {actionObj.getName(),
					actionObj.getDescription(),
					actionObj.getExtURL(),
					actionObj.getIntURL()});
		}

	}

	/**
	 * Replaces the stored action list with the cache's current objects. It then attaches
	 * urlMappingObj to clientlessVpnObj, which matters when the constructor had to create a new
	 * URLMappingObj.
	 */
	public void syncValues() {

		urlMappingObj.setEnabled(ckbEnableUrlMapping.isSelected());
		urlMappingObj.clearUrlMappingActionList();

		for( URLMappingActionObj object: this.cacheActionlist) {
			urlMappingObj.addUrlMappingActionObj(object);
		}

		clientlessVpnObj.setUrlMappingObj(urlMappingObj);

	}

	/**
	 * When disabling, every control goes off, including the checkbox. When enabling,
	 * guiComponentsState then narrows Edit and Remove to the current selection and checkbox, so
	 * they are not left on with no row selected.
	 */
	public void guiComponentsState(boolean isEnabled) {
		setGUIEnabled(isEnabled);
		if (isEnabled) {
			guiComponentsState();
		}
	}

	/**
	 * Based on the state of the check boxes determines whether the components  on the panel accessible.
	 *
	 */
	private void guiComponentsState() {

		// The checkbox drives everything except itself. Add and the table follow it directly, Edit
		// needs exactly one selected row and Remove at least one; for example, three selected rows
		// turn Edit off and Remove on.
		boolean enabled = ckbEnableUrlMapping.isSelected();

		btnAdd.setEnabled(enabled);

		lblDesc.setEnabled(enabled);
		urlMappingPane.setEnabled(enabled);
		scpTableUrlMapping.setEnabled(enabled);
		tblUrlMapping.setEnabled(enabled);

		Color btnBgColor = btnEdit.getBackground();

		if (enabled) {
			tblUrlMapping.setForeground(Color.BLACK);
			tblUrlMapping.setBackground(Color.WHITE);
			scpTableUrlMapping.getViewport().setBackground(Color.WHITE);

			int[] selRows = tblUrlMapping.getSelectedRows();

			btnEdit.setEnabled(selRows.length == 1);
			btnRemove.setEnabled(selRows.length >= 1);

		} else {
			tblUrlMapping.setForeground(Color.GRAY);
			// Uses the Edit button's background so the disabled table looks greyed; the viewport
			// background set to white above is left unchanged here.
			tblUrlMapping.setBackground(btnBgColor);

			btnEdit.setEnabled(false);
			btnRemove.setEnabled(false);

		}
	}

	/**
	 * Always reports the content as valid; the check for an empty list is done in validateValues
	 * instead.
	 */
	@Override
	public boolean getContentState() {
		return true;
	}

	public boolean validateValues() {


		// An empty list is rejected only while mapping is enabled; with the checkbox off, an empty
		// list passes.
		if (ckbEnableUrlMapping.isSelected() && cacheActionlist.size() == 0 ) {
			UtilDialog.error(getTopLevelAncestor(), urlMappingIsEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		return true;
	}

	/*
	 * method for add URL mapping
	 */
	private boolean addUrlMapping(JTable table, ArrayList<URLMappingActionObj> cacheActionlist) {
		// Does nothing while mapping is off. Otherwise it runs the wizard with cacheActionlist
		// itself and acts on its return code. For 3 it opens an action dialog on a new object in
		// mapping mode 0 and keeps it if that dialog returns 0. For 4 it appends the wizard's
		// actions directly, and for 5 it opens the edit dialog on them first. Any failure is only
		// logged.
		if (!ckbEnableUrlMapping.isSelected()) {
			return true;
		}
				
		try {

			URLMappingActionObj actionObj = null;
			boolean newEntry = true;
			int mappingMode = 0; 

			actionObj = new URLMappingActionObj();
			actionObj = new URLMappingActionObj();
			URLMappingActionObj autoDiscoverActionObj = null;

			AppGroupObj.WebAppObj appGroup = new AppGroupObj.WebAppObj();
			
			Container parent = getTopLevelAncestor();

			URLMappingConfigWizard dlg = null;
			// A parent that is not a Dialog is cast to Frame; any other type throws
			// ClassCastException, which the catch below logs.
			if(parent instanceof Dialog) {
				dlg = new URLMappingConfigWizard((Dialog)parent, propManager, clientlessVpnObj, cacheActionlist, urlCallbacks.getPort());
				dlg.setLocationRelativeTo((Dialog)parent);
			}else {
				dlg = new URLMappingConfigWizard((Frame)parent, propManager, clientlessVpnObj, cacheActionlist, urlCallbacks.getPort());
				dlg.setLocationRelativeTo((Frame)parent);
			}
			dlg.setVisible(true);
			DefaultTableModel tableModel = (DefaultTableModel) table.getModel();

			if(dlg.getReturnCode() == 3) {

				URLMappingActionDialog urlMapDlg = null;

				if(parent instanceof Dialog) {
					urlMapDlg = new URLMappingActionDialog((Dialog)parent, propManager, actionObj, newEntry, mappingMode, cacheActionlist);
				}else {
					urlMapDlg = new URLMappingActionDialog((Frame)parent, propManager, actionObj, newEntry, mappingMode, cacheActionlist);
				}

				urlMapDlg.snapToCenter(parent);			
				urlMapDlg.setVisible(true);

				if(urlMapDlg.getReturnCode() == 0) {
					cacheActionlist.add(actionObj);					
					tableModel.addRow(new Object[] {actionObj.getName(),
							actionObj.getDescription(),
							actionObj.getExtURL(),
							actionObj.getIntURL()});
				}
			}

			else if (dlg.getReturnCode() == 4) {
				actionObj = dlg.getActionObj();
				autoDiscoverActionObj = dlg.getAutoDiscoverActionObj();
				appGroup = dlg.getAppObj();

				// The app is added to the shared first app group only when the wizard returned one
				// with a non-empty name; the tree listener is notified in either case.
				if (appGroup != null && !appGroup.getAppName().isEmpty()) {
					this.appGroupObj.addAppList(appGroup);				
				}

				if(this.appTreeListener!=null) {
					// add the new app into app tree
					this.appTreeListener.updateAppTree();
				}

				updateModelByURLMappingAction(tableModel, actionObj, autoDiscoverActionObj);
			}

			else if (dlg.getReturnCode() == 5) {
				actionObj  = dlg.getActionObj();
				autoDiscoverActionObj = dlg.getAutoDiscoverActionObj();
				appGroup = dlg.getAppObj();


				if (appGroup != null && !appGroup.getAppName().isEmpty()) {
					this.appGroupObj.addAppList(appGroup);				
				}

				if(this.appTreeListener!=null) {
					// add the new app into app tree
					this.appTreeListener.updateAppTree();
				}

				// update the table model
				if(!editUrlMappingAfterWizard( table, actionObj, autoDiscoverActionObj) ) {
					updateModelByURLMappingAction(tableModel, actionObj, autoDiscoverActionObj);
				}

			}

			// Re-evaluates Edit and Remove after rows may have changed, whichever branch ran.
			guiComponentsState();
			fireContentStatus(getContentState());

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
		return true;
	}

	/**
	 * The selected view row is converted to a model row, which is also the cache index. The dialog
	 * receives the cached object itself plus a copy of the list without it. On return code 0 the
	 * object's current values are written into the four model columns. Failures are logged and
	 * shown in an error dialog.
	 */
	private boolean editUrlMapping(JTable table, ArrayList<URLMappingActionObj> cacheActionlist) {
		if (!ckbEnableUrlMapping.isSelected()) {
			return true;
		}

		try {
			int tableRow = table.convertRowIndexToModel(table.getSelectedRow());

			// get the object before looking within other list
			URLMappingActionObj actionObj = cacheActionlist.get(tableRow);

			// indexOf returns the first entry equal to actionObj under URLMappingActionObj.equals.
			// That is tableRow unless an earlier entry compares equal.
			int listRow = cacheActionlist.indexOf(actionObj);

			boolean newEntry = true;
			int mappingMode = 1;

			Container parent = getTopLevelAncestor();

			URLMappingActionDialog dlg = null;

			// ArrayList.clone is shallow: the copy shares the action objects, and only the entry
			// being edited is removed from it.
			ArrayList<URLMappingActionObj> cloneList  = (ArrayList<URLMappingActionObj>)cacheActionlist.clone();
			cloneList.remove(actionObj);

			if(parent instanceof Dialog) {
				dlg = new URLMappingActionDialog((Dialog)parent, propManager,
						actionObj, newEntry, mappingMode, cloneList);
			}else {
				dlg = new URLMappingActionDialog((Frame)parent, propManager,
						actionObj, newEntry, mappingMode, cloneList);
			}

			dlg.snapToCenter(parent);			
			dlg.setVisible(true);

			if (dlg.getReturnCode() == 0) {

				DefaultTableModel tableModel = (DefaultTableModel) table.getModel();

				// Stores the same object back into its cache slot.
				cacheActionlist.set(listRow, actionObj);

				tableModel.setValueAt(actionObj.getName(), tableRow, 0);
				tableModel.setValueAt(actionObj.getDescription(), tableRow, 1);
				tableModel.setValueAt(actionObj.getExtURL(), tableRow, 2);
				tableModel.setValueAt(actionObj.getIntURL(), tableRow, 3);


				guiComponentsState();
				fireContentStatus(getContentState());

			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
		}
		
		return true;
	}

	/**
	 * Shows the edit dialog for an action the wizard produced. Returns false only when the dialog
	 * ends with a code other than 0, which tells addUrlMapping to append the actions unedited.
	 * True means they were appended here, mapping was off, or an error was logged and shown.
	 */
	private boolean editUrlMappingAfterWizard( JTable table, URLMappingActionObj actionObj, URLMappingActionObj autoDiscoverActionObj) {

		if (!ckbEnableUrlMapping.isSelected()) {
			return true;
		}

		try {

			boolean newEntry = true;
			int mappingMode = 1;

			Container parent = getTopLevelAncestor();

			URLMappingActionDialog dlg = null;

			ArrayList<URLMappingActionObj> cloneList  = (ArrayList<URLMappingActionObj>)cacheActionlist.clone();
			// actionObj is not yet in cacheActionlist, so remove finds nothing unless an equal
			// entry exists.
			cloneList.remove(actionObj);

			if(parent instanceof Dialog) {
				dlg = new URLMappingActionDialog((Dialog)parent, propManager,
						actionObj, newEntry, mappingMode, cloneList);
			}else {
				dlg = new URLMappingActionDialog((Frame)parent, propManager,
						actionObj, newEntry, mappingMode, cloneList);
			}

			dlg.snapToCenter(parent);			
			dlg.setVisible(true);


			if (dlg.getReturnCode() == 0) {

				DefaultTableModel tableModel = (DefaultTableModel) table.getModel();

				updateModelByURLMappingAction(tableModel, actionObj, autoDiscoverActionObj);

				guiComponentsState();
				fireContentStatus(getContentState());

			} else {
				return false;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
		}
		return true;
	}

	/**
	 * Builds a probe action with only the external host set and asks the cache whether it contains
	 * it, so a match depends on how URLMappingActionObj.equals compares. A null host returns
	 * false.
	 */
	public boolean containsMapping( String extHostname) {
		boolean ret = false;

		if( extHostname != null ) {
			URLMappingActionObj actionObj = new URLMappingActionObj();
			actionObj.setExtHost(extHostname);
			if( this.cacheActionlist != null && this.cacheActionlist.contains(actionObj) ){
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Adds the action to the table, using its external host as name when the name is taken,
	 * and turns URL mapping on.
	 *
	 * @param actionObj
	 */
	public void addUrlMapping(URLMappingActionObj actionObj) {

		// A null action is ignored. If an entry equal to a probe carrying only the name exists,
		// the action is renamed to its external host, and the new name is not checked again.
		// Ticking the checkbox here fires the item listener, which re-runs guiComponentsState.
		DefaultTableModel tableModel = (DefaultTableModel) tblUrlMapping.getModel();

		if( actionObj != null ) {
			URLMappingActionObj checkActionObj = new URLMappingActionObj();
			checkActionObj.setName(actionObj.getName());
			
			if(this.cacheActionlist.contains(checkActionObj)) {
				actionObj.setName(actionObj.getExtHost());
			}
			
			cacheActionlist.add(actionObj);
			
			if( !ckbEnableUrlMapping.isSelected()) {
				ckbEnableUrlMapping.setSelected(true);
			}
			
			tableModel.addRow(new Object[] {actionObj.getName(),
					actionObj.getDescription(),
					actionObj.getExtURL(),
					actionObj.getIntURL()});

		}

	}

	/**
	 * Appends up to two actions to both the cache and the model, keeping their orders matched. The
	 * auto-discovered action is added only when it exists and has a non-empty name.
	 */
	private void updateModelByURLMappingAction(DefaultTableModel tableModel, URLMappingActionObj actionObj, URLMappingActionObj autoDiscoverObj  ) {
		if (actionObj != null) {
			cacheActionlist.add(actionObj);	
			tableModel.addRow(new Object[] {actionObj.getName(),
					actionObj.getDescription(),
					actionObj.getExtURL(),
					actionObj.getIntURL()});
		}
		if (autoDiscoverObj != null && !autoDiscoverObj.getName().isEmpty()) {
			cacheActionlist.add(autoDiscoverObj);			
			tableModel.addRow(new Object[] {autoDiscoverObj.getName(),
					autoDiscoverObj.getDescription(),
					autoDiscoverObj.getExtURL(),
					autoDiscoverObj.getIntURL()});

		}
	}
	
	/**
	 * Removes rows from the model's data vector directly, from the highest model index down, so
	 * earlier removals do not shift the indices still pending. For example, selected model rows 4
	 * and 1 are sorted to 1, 4 and removed as 4 then 1. fireTableDataChanged then reports the
	 * whole model as changed. Cache entries are picked by the selected view row indices, and
	 * removeAll drops every cache entry equal to any of them. With nothing selected, no rows are
	 * removed.
	 */
	private boolean removeSelectedUrlMapping(JTable table, ArrayList<URLMappingActionObj> cacheActionlist) {
		
		DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
		
		int rows[] = table.getSelectedRows();

		int rowsView[] = new int[rows.length];
		
		ArrayList<URLMappingActionObj> delList = new ArrayList<URLMappingActionObj>();
		
		for( int i = 0; i < rows.length; i++) {
			rowsView[i] = table.convertRowIndexToModel(rows[i]);
		}
		
		Arrays.sort(rowsView);
		
		for (int i = rowsView.length - 1; i >= 0; i--) {
			tableModel.getDataVector().removeElementAt(rowsView[i]);
		}
		
		tableModel.fireTableDataChanged();
		
		for( int row : rows) {
			delList.add((URLMappingActionObj)cacheActionlist.get(row));
		}
		
		cacheActionlist.removeAll(delList);
		return true;
	}

	/**
	 * English defaults for every label, used wherever the bundle supplies no value.
	 */
	private static void resourceDefaults() {
		addBtn = "Add...";
		editBtn = "Edit...";
		removeBtn = "Remove";
		strYes = "Yes";
		strNo = "No";
		enableUrlMappingsChkBox = "Enable Reverse Proxy (Firebox OS v12.5 or higher)";
		strColName = "Name";
		strColDesc = "Description";
		strColExternalURL = "External URL";
		strColInternalURL = "Internal URL";
		strDesc = "<html>Add Reverse Proxy Actions so remote users can connect to internal services and resources with an external URL.</html>";
		urlMappingsTitle = "Reverse Proxy";
		urlMappingIsEmptyMsg = "The Reverse Proxy Action list can not be empty.";
	}

	/**
	 * Each lookup replaces a default only when it returns a non-null string. All lookups share one
	 * try block, so an exception stops the remaining lookups and leaves those labels at their
	 * defaults. The button and yes/no keys are read without the class-name prefix that the other
	 * keys use.
	 */
	private static void initLocalization()
	{
		String str = null;

		try {

			str = LocalizeUtils.getResStr(res, "ui.addBtn");
			if(str != null) addBtn = str;

			str = LocalizeUtils.getResStr(res, "ui.editBtn");
			if(str != null) editBtn = str;

			str = LocalizeUtils.getResStr(res, "ui.removeBtn");
			if(str != null) removeBtn = str;

			str = LocalizeUtils.getResStr(res, "ui.strYes");
			if(str != null) strYes = str;

			str = LocalizeUtils.getResStr(res, "ui.strNo");
			if(str != null) strNo = str;


            str = LocalizeUtils.getResStr(res, "ClientlessVpnURLMappingTabPanel.ui.enableUrlMappingsChkBox");
            if (null != str)
                enableUrlMappingsChkBox = str;

            str = LocalizeUtils.getResStr(res, "ClientlessVpnURLMappingTabPanel.ui.strColName");
            if (null != str)
                strColName = str;

            str = LocalizeUtils.getResStr(res, "ClientlessVpnURLMappingTabPanel.ui.strColDesc");
            if (null != str)
                strColDesc = str;

            str = LocalizeUtils.getResStr(res, "ClientlessVpnURLMappingTabPanel.ui.strColExternalURL");
            if (null != str)
                strColExternalURL = str;

            str = LocalizeUtils.getResStr(res, "ClientlessVpnURLMappingTabPanel.ui.strColInternalURL");
            if (null != str)
                strColInternalURL = str;

            str = LocalizeUtils.getResStr(res, "ClientlessVpnURLMappingTabPanel.ui.strDesc");
            if (null != str)
                strDesc = str;

            str = LocalizeUtils.getResStr(res, "ClientlessVpnURLMappingTabPanel.ui.urlMappingsTitle");
            if (null != str)
                urlMappingsTitle = str;

            str = LocalizeUtils.getResStr(res, "ClientlessVpnURLMappingTabPanel.ui.urlMappingIsEmptyMsg");
            if (null != str)
                urlMappingIsEmptyMsg = str;


		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

}
