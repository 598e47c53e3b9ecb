package com.oblato.vpm.ui.arena;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Contains the components for managing policy filters.
 */
public class ManagePolicyFiltersPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(ManagePolicyFiltersPane.class);

	// Need to refer to resource in current class if this class used as base
	static final String resourceFile = "com.oblato.vpm.ui.arena.Resource";

	static ResourceBundle res = null; // Will use defaults where not available.

	private static String strListLbl = "";

	private static String strRemove = "";

	private static String strRename = "";

	private static String strClone = "";

	private IPropertyManager propManager;

	private ArrayList<PolicyFilterObj> clonedFilterList;

	private Vector<PolicyFilterObj> removedCloneList = new Vector<PolicyFilterObj>();

	private Vector<PolicyFilterObj> renamedCloneList = new Vector<PolicyFilterObj>();

	private Vector<PolicyFilterObj> addedCloneList = new Vector<PolicyFilterObj>();

	private HashMap<PolicyFilterObj, PolicyFilterObj> filterObjMap = new HashMap<PolicyFilterObj, PolicyFilterObj>();

	private JList lstFilters;

	private DefaultListModel lstModel;

	private JButton btnRemove;

	private JButton btnRename;

	private JButton btnClone;

	static {
		// Defaults are set before the bundle loads, so if loading throws, the labels still show
		// the built-in English text.
		try {
			// ///////////////////////////////////////////////////////////////////
			resourceDefaults();
			// ///////////////////////////////////////////////////////////////////
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();

		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private static void resourceDefaults() {
		// /////////////////////////////////////////////////////
		// Initialize defaults for resources used locally
		// /////////////////////////////////////////////////////
		strListLbl = "Filters";

		strRemove = "Remove";

		strRename = "Rename";

		strClone = "Clone";

	}

	/**
	 * A key is applied only when the bundle returns a non-null string, so a missing key keeps its
	 * default.
	 */
	private static void initLocalization() {
		try {
			String s = null;

			// /////////////////////////////////////////////////////
			// Load localized resources used locally
			// /////////////////////////////////////////////////////
			if ((s = LocalizeUtils.getResStr(res, "ManagePolicyFiltersPane.ui.strListlbl")) != null)
				strListLbl = s;

			if ((s = LocalizeUtils.getResStr(res, "ManagePolicyFiltersPane.ui.strRemove")) != null)
				strRemove = s;

			if ((s = LocalizeUtils.getResStr(res, "ManagePolicyFiltersPane.ui.strRename")) != null)
				strRename = s;

			if ((s = LocalizeUtils.getResStr(res, "ManagePolicyFiltersPane.ui.strClone")) != null)
				strClone = s;

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Constructor
	 * 
	 * @param propManager
	 */
	public ManagePolicyFiltersPane(IPropertyManager propManager) {
		// The order matters: populateValues needs both the clones from initData and the model from
		// jbInit, and initializeState reads the selection after the list is filled. If any step
		// throws, it is only logged and the pane stays partly built.
		try {
			this.propManager = propManager;
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	//
	// //////////////////////////////////////////////////////////////
	// You initialization codes goes in the following functions.
	// //////////////////////////////////////////////////////////////
	//

	/**
	 * This function should do the loading of the data to be passed to the custom GUI component. Examples are loading of settings that
	 * populate a GUI component.
	 */
	private void initData() {

		clonedFilterList = new ArrayList<PolicyFilterObj>();
		// The pane edits clones only. filterObjMap links each clone back to the stored original,
		// so nothing reaches the property manager until ok() calls syncValues.
		PolicyFilterObj[] filterList = (PolicyFilterObj[]) propManager.getPropList("policy-filter");
		// The list starts sorted because the rename and clone handlers insert by scanning for the
		// first element whose name sorts after the new one.
		Arrays.sort(filterList);
		for (PolicyFilterObj filter : filterList) {
			PolicyFilterObj clonedFilter = (PolicyFilterObj) filter.clone();
			clonedFilterList.add(clonedFilter);
			filterObjMap.put(clonedFilter, filter);
		}
	}

	/**
	 * This creates the GUI of the custom component. Add your GUI components here.
	 * 
	 * @throws Exception
	 *             The exception handler needs to be be set outside
	 */
	private void jbInit() throws Exception {

		// Set main layout
		setLayout(new GridBagLayout());

		// Instantiate GUI Elements
		lstModel = new DefaultListModel();
		lstFilters = new JList(lstModel);
		JScrollPane objListaScroll = new JScrollPane(lstFilters);
		objListaScroll.setPreferredSize(new Dimension(150, 180));

		btnRemove = new JButton(strRemove);
		btnRename = new JButton(strRename);
		btnClone = new JButton(strClone);

		// Add event listener
		btnRemove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRemove_actionPerformed(e);
			}
		});

		btnRename.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRename_actionPerformed(e);
			}
		});

		btnClone.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnClone_actionPerformed(e);
			}
		});

		lstFilters.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				lst_valueChanged(e);
			}
		});

		lstFilters.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				lst_keyPressed(e);
			}
		});

		lstFilters.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				lst_mouseClicked(e);
			}
		});

		// Set components' respective positions on panel
		add(new JLabel(strListLbl), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		add(objListaScroll, new GridBagConstraints(0, 1, 2, 4, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
				0, 10, 5), 0, 0));
		add(btnRemove, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		add(btnRename, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 0), 0, 0));
		add(btnClone, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,
				0, 0, 0), 0, 0));

	}

	/**
	 * @brief sets GUI default states. This should code before any initial settings are placed to the components.
	 */
	private void initialize() {
		// Initialize GUI states
		btnRemove.setEnabled(false);
		btnRename.setEnabled(false);
		btnClone.setEnabled(false);
	}

	/**
	 * Re-evaluates the state of the buttons and fires the initial editor state.
	 */
	private void initializeState() {

		guiComponentsState();

		// fire initial editor state
		fireContentStatus(getContentState());
	}

	/**
	 * This function should do the function of filling an empty GUI component.
	 */
	private void populateValues() {
		// Fill the list model with the cloned filters
		for (PolicyFilterObj filter : clonedFilterList) {
			lstModel.addElement(filter);
		}
	}

	/**
	 * Applies the removals, clones and renames done in the GUI to the property manager.
	 */
	private void syncValues() {
		// Removals are applied first, then additions, then renames. removedCloneList holds only
		// filters that existed before, because a clone added in this pane is dropped from
		// addedCloneList instead.
		for (PolicyFilterObj filter : removedCloneList) {
			PolicyFilterObj originalFilter = (PolicyFilterObj) filterObjMap.get(filter);
			propManager.delProp(originalFilter);
		}

		for (PolicyFilterObj filter : addedCloneList) {
			propManager.putProp(filter);
		}

		// Filters cloned in this pane have no map entry and were already put under their current
		// name, so they are skipped. Unchanged names are skipped too.
		for (PolicyFilterObj filter : renamedCloneList) {
			PolicyFilterObj originalFilter = (PolicyFilterObj) filterObjMap.get(filter);
			if (originalFilter == null || originalFilter.getName().equals(filter.getName())) {
				continue;
			}
			// The original is deleted under its old name, renamed, and then put back, so the
			// manager sees the same object under the new name.
			propManager.delProp(originalFilter);
			originalFilter.setName(filter.getName());
			propManager.putProp(originalFilter);
		}
	}


	// Function to determine components' state
	private void guiComponentsState() {
		int[] indices = lstFilters.getSelectedIndices();

		// Rename and clone work on a single filter, so they need exactly one selection. Remove
		// accepts any non-empty selection.
		if (indices.length == 1) {
			btnRemove.setEnabled(true);
			btnRename.setEnabled(true);
			btnClone.setEnabled(true);
		} else if (indices.length > 1) {
			btnRemove.setEnabled(true);
			btnRename.setEnabled(false);
			btnClone.setEnabled(false);
		} else {
			btnRemove.setEnabled(false);
			btnRename.setEnabled(false);
			btnClone.setEnabled(false);
		}

	}

	//
	// //////////////////////////////////////////////////////////////
	// You may not override these functions here
	// unless you really know what you are doing.
	//
	// However, the contents of this function may
	// be modified according to priority specific requirement.
	// //////////////////////////////////////////////////////////////
	//

	/**
	 * If there are multiple settings inside your page that needs changing the GUI according to priority, you can implement this
	 * function. It is as easy as using the setEnabled() function of the components you wish to enable/disabled.
	 * 
	 * @param b
	 *            true to set all the components enabled
	 */
	@Override
	public void setGUIEnabled(boolean b) {

		lstFilters.setEnabled(b);
		btnRemove.setEnabled(b);
		btnRename.setEnabled(b);
		btnClone.setEnabled(b);
	}

	/**
	 * A dummy function used to check if data entered in GUI should be valid
	 * 
	 * @return true if data entered is valid; false if not.
	 */
	@Override
	public boolean getContentState() {

		// Always valid, so the initial fireContentStatus reports valid content.
		return true;
	}

	/*!
	 * @brief settings data should be saved inside this function. However, the contents of this function may be modified according to
	 * your component.
	 * 
	 * @return 0 if handling of data is successful, 1 if it is not
	 */
	@Override
	public int ok() {
		// Returns 0 on success and 1 on failure. An exception part-way through syncValues leaves
		// the earlier changes applied.
		try {
			if (validateValues() == false)
				return 1;

			// Syncronize the data from the GUI components to the data hashtable
			syncValues();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return 1;
		}
		return 0;
	}

	private boolean validateValues() {
		// Nothing needed here. No invalid inputs needed to be caught.
		return true;
	}

	//
	// //////////////////////////////////////////////////////////////
	// Custom event listeners defined here
	// //////////////////////////////////////////////////////////////
	//

	private void btnRemove_actionPerformed(ActionEvent e) {
		// Get selected values
		Object[] selObjList = lstFilters.getSelectedValuesList().toArray();

		// The selection is copied before the loop because removing elements from the model changes
		// the selection.
		for(int i=0; i< selObjList.length; i++) {
			PolicyFilterObj selFilter = (PolicyFilterObj) selObjList[i]; 
			lstModel.removeElement(selFilter);
			clonedFilterList.remove(selFilter);
			
			// A clone made in this pane was never stored, so removing it only cancels its
			// addition. Any other filter is queued for deletion.
			if(addedCloneList.contains(selFilter)) {
				addedCloneList.remove(selFilter);
			} else {
				removedCloneList.add(selFilter);
				renamedCloneList.remove(selFilter);
			}
		}
	}

	/**
	 * Double-click can reach here with several or no rows selected. getSelectedValue takes the
	 * first selected row, or null when there is none.
	 */
	private void btnRename_actionPerformed(ActionEvent e) {
		// Get selected value and prompt user using FilterNameDialog
		PolicyFilterObj selFilter = (PolicyFilterObj) lstFilters.getSelectedValue();
		if (selFilter == null) {
			return;
		}
		
		// Any top-level ancestor that is not a Dialog is cast to Frame for the dialog owner.
		Container container = getTopLevelAncestor();
		FilterNameDialog filternameFrm;
		if (container instanceof Dialog) {
			filternameFrm = new FilterNameDialog((Dialog) container, getCurrFilterList(), FilterNameDialog.Mode.RENAME);
		} else {
			filternameFrm = new FilterNameDialog((Frame) container, getCurrFilterList(), FilterNameDialog.Mode.RENAME);
		}

		filternameFrm.setFilterName(selFilter.getName());
		filternameFrm.snapToCenter(this);
		filternameFrm.setVisible(true);

		// Check return value. Set new name if clicked OK button
		String name = filternameFrm.getFilterName();
		// A null name means the dialog was closed without OK.
		if (name != null) {

			selFilter.setName(name);

			// Put filter back at the correct sorted location in the list model
			int oldIndex = lstModel.indexOf(selFilter);
			lstModel.remove(oldIndex);
			int i = 0;
			for (; i < lstModel.getSize(); i++) {
				PolicyFilterObj filter = (PolicyFilterObj) lstModel.elementAt(i);
				if (selFilter.getName().compareTo(filter.getName()) < 0) {
					break;
				}
			}
			lstModel.add(i, selFilter);

			lstFilters.setSelectedIndex(i);
			lstFilters.ensureIndexIsVisible(i);

			// A filter renamed several times is queued once; syncValues uses its latest name.
			if (!renamedCloneList.contains(selFilter)) {
				renamedCloneList.add(selFilter);
			}
		}
	}

	private void btnClone_actionPerformed(ActionEvent e) {
		// Get selected value,create a clone of it, and change the name
		PolicyFilterObj selFilter = (PolicyFilterObj) lstFilters.getSelectedValue();
		// This assumes one selected filter, which guiComponentsState guarantees by enabling Clone
		// only then. There is no null check.
		PolicyFilterObj clonedFilter = (PolicyFilterObj) selFilter.clone();
		
		String name = clonedFilter.getName();
		// Uniqueness is checked against clonedFilterList, which matches the listed filters:
		// removals, renames and clones all update it.
		String newname = NameGenerator.getSizedUniqueName(name, 42, clonedFilterList);
		clonedFilter.setName(newname);

		// Place the clone at its sorted location in the list model based on its new name
		int i = 0;
		for (; i < lstModel.getSize(); i++) {
			PolicyFilterObj filter = (PolicyFilterObj) lstModel.elementAt(i);
			if (newname.compareTo(filter.getName()) < 0) {
				break;
			}
		}

		lstModel.add(i, clonedFilter);

		lstFilters.setSelectedIndex(i);
		lstFilters.ensureIndexIsVisible(i);

		// Register the new clone
		clonedFilterList.add(clonedFilter);
		addedCloneList.add(clonedFilter);
	}

	private void lst_valueChanged(ListSelectionEvent e) {
		// Intermediate events during a drag are ignored, so button state is recomputed once per
		// change.
		if (!e.getValueIsAdjusting()) {
			guiComponentsState();
		}
	}

	private void lst_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			// A null event is passed because the handlers never read it.
			btnRemove_actionPerformed(null);
		}
	}

	private void lst_mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			btnRename_actionPerformed(null);
		}
	}

	/**
	 * Returns the filters in displayed order. The filter being renamed is included.
	 */
	private PolicyFilterObj[] getCurrFilterList() {
		PolicyFilterObj[] filterArr = new PolicyFilterObj[lstModel.getSize()];

		for (int i = 0; i < filterArr.length; i++) {
			filterArr[i] = (PolicyFilterObj) lstModel.elementAt(i);
		}

		return filterArr;
	}
}
