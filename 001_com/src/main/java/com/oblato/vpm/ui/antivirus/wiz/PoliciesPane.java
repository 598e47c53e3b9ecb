/*
 * Wizard step that shows the wizard's selectable policies in a sortable table and lets the user
 * tick the ones the service should be activated for. The table model reads and writes
 * WizardObj.getSelectablePolicies() directly, and column sorting reorders that shared list in
 * place, so the wizard and the table always see the same order and the same selections. When
 * moving forward, syncValues checks the wizard state and can refuse the step with a dialog. The
 * localized texts come from a static block that sets defaults and then applies bundle overrides.
 */
package com.oblato.vpm.ui.antivirus.wiz;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.antivirus.wiz.WizardObj.SelectablePolicyEntry;
import com.oblato.vpm.ui.util.GenericWizardPane;
import com.oblato.vpm.ui.util.SelPoliciesTable;
import com.oblato.vpm.ui.util.SelPoliciesTable.SelPoliciesTableModel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class PoliciesPane extends GenericWizardPane {

	static Logger logger = Logger.getLogger(PoliciesPane.class);

	final static String resourceFile = "com.oblato.vpm.ui.antivirus.wiz.Resource";
	static ResourceBundle res = null;


	/**
	 * Orders policy entries by one table column, either ascending or descending. doColumnSort
	 * hands it to Collections.sort.
	 */
	class ColumnComparator implements Comparator {

		private int sortCol;
		private boolean sortAsc;

		public ColumnComparator(int sortCol, boolean sortAsc) {
			this.sortCol = sortCol;
			this.sortAsc = sortAsc;

		}

		public int compare(Object o1, Object o2) {

			// Anything other than two policy entries compares as equal. Collections.sort is
			// stable, so such elements keep their relative order.
			if(!(o1 instanceof SelectablePolicyEntry && o2 instanceof SelectablePolicyEntry))
				return 0;

			SelectablePolicyEntry sse1 = (SelectablePolicyEntry)o1;
			SelectablePolicyEntry sse2 = (SelectablePolicyEntry)o2;

			// Column 0 (Select)
			if (sortCol == 0) {
				// When sorting ascending, selected entries come first. For a selected sse1 and an
				// unselected sse2, ret is -1; a descending sort flips it to 1.
				if (sse1.isSelected().booleanValue() == sse2.isSelected().booleanValue())
					return 0;
				int ret = sse1.isSelected() ? -1 : 1;
				ret = sortAsc ? ret : -ret;
				return ret;
			}

			// Column 1 (Policy Name)
			if (sortCol == 1) {
				// Columns 1 to 4 compare the displayed values in their natural order and negate
				// the result for a descending sort.
				int ret = sse1.getPolicyEntry().getPolicy().getName().compareTo( sse2.getPolicyEntry().getPolicy().getName() );
				return sortAsc ? ret : -ret;
			}

			// Column 2 (Proxy Type)
			if (sortCol == 2) {
				int ret = sse1.getPolicyEntry().getProxyType().compareTo( sse2.getPolicyEntry().getProxyType() );
				return sortAsc ? ret : -ret;
			}
			
			// Column 3 (Type)
			if (sortCol == 3) {
				int ret = sse1.getPolicyEntry().getPolicy().getType().compareTo( sse2.getPolicyEntry().getPolicy().getType() );
				return sortAsc ? ret : -ret;
			}

			// Column 4 (AV Enabled)
			if (sortCol == 4) {
				int ret = sse1.getPolicyEntry().getGavEnabledStr().compareTo( sse2.getPolicyEntry().getGavEnabledStr() );
				return sortAsc ? ret : -ret;
			}

			return 0;
		}
	}

	/**
	 * Row i is always element i of the wizard's list in its current order. Edits are written
	 * straight into those entries.
	 */
	private class MyTableModel extends SelPoliciesTableModel {

		/**
		 * Header texts are copied from the static strings when the model is built. The fifth
		 * header is columnNameGatewayAV with {0} replaced by gav, so under the defaults it is just
		 * the gav text.
		 */
		private String COLUMN_SELECT = columnNameSelect;
		private String COLUMN_NAME = columnNamePolicyName;
		private String COLUMN_PROXY_TYPE = columnNameProxyType;
		private String COLUMN_TYPE = columnNameType;
		private String COLUMN_AV_ENABLED = MessageFormat.format(columnNameGatewayAV, new Object[] { gav });

		private String[] columnNames = new String [] {
			COLUMN_SELECT,
			COLUMN_NAME,
			COLUMN_PROXY_TYPE,
			COLUMN_TYPE,
			COLUMN_AV_ENABLED
		};

		/**
		 * Index-aligned with columnNames, so a new column needs an entry in both arrays.
		 */
		private int[] columnWidths = new int[] {
			20,  // select
			160, // policy name
			40,  // proxy type
			40,  // type
			40   // av enabled
		};

		public int getColumnCount() {
			return columnNames.length;
		}

		/**
		 * An out-of-range index gives width 0 instead of an array exception.
		 */
		public int getColumnWidth(int columnIndex) {
			if (columnIndex < 0) return 0;
			if (columnIndex >= columnNames.length) return 0;
			return columnWidths[columnIndex];
		}

		public String getColumnName(int columnIndex) {
			if (columnIndex < 0) return "";
			if (columnIndex >= columnNames.length) return "";
			return (String) columnNames[columnIndex];
		}

		/**
		 * The model is created by a field initializer, before the constructor assigns wizardObj.
		 * This null check covers any row count requested while wizardObj is still unset.
		 */
		public int getRowCount() {
			if (wizardObj != null)
				return wizardObj.getSelectablePolicies().size();
			else
				return 0;
		}

		/**
		 * Rows past the end of the list yield null. The column order here must match columnNames
		 * and ColumnComparator.
		 */
		public synchronized Object getValueAt(int row, int col) {
			if (row >= wizardObj.getSelectablePolicies().size())
				return null;
			SelectablePolicyEntry sse = (SelectablePolicyEntry)wizardObj.getSelectablePolicies().get(row);
			if (col == 0)
				return sse.isSelected();
			if (col == 1)
				return sse.getPolicyEntry().getPolicy().getName();
			if (col == 2)
				return sse.getPolicyEntry().getProxyType();
			if (col == 3)
				return sse.getPolicyEntry().getPolicy().getType();
			if (col == 4)
				return sse.getPolicyEntry().getGavEnabledStr();
			return null;
		}

		/**
		 * Only the Select column is editable, and only for policies that do not already have the
		 * service enabled.
		 */
		public boolean isCellEditable(int row, int col) {
			if (col == 0) {
				SelectablePolicyEntry sse = (SelectablePolicyEntry)wizardObj.getSelectablePolicies().get(row);
				return !sse.getPolicyEntry().isGavEnabled();
			} else
				return false;
		}

		/**
		 * Stores the new Boolean in the entry itself and notifies listeners so the cell repaints.
		 * Edits to other columns are ignored.
		 */
		public synchronized void setValueAt(Object value, int row, int col) {
			if (col == 0) {
				SelectablePolicyEntry sse = (SelectablePolicyEntry)wizardObj.getSelectablePolicies().get(row);
				sse.setSelected((Boolean)value);
				fireTableCellUpdated(row, col);
			}
		}

		/**
		 * Sorts the shared list in place, so the wizard also sees the new order afterwards.
		 */
		public void doColumnSort(int colIdx, boolean ascending) {
			Collections.sort(wizardObj.getSelectablePolicies(), new ColumnComparator(colIdx, ascending));
		}		
	}


	
	//*************
	// LOCALIZED STRINGS
	//*************
	private static String strVB, strGAV;
	
	private static String info;
	private static String titleLabel;
	private static String gavServEnabled;
	private static String selectOnePolicy;
	
    private static String columnNameSelect;
	private static String columnNamePolicyName;
	private static String columnNameProxyType;
	private static String columnNameType;
	private static String columnNameGatewayAV;
	
	private static String gav;
	//*************
	
	
	
	final String INFO = info;
	/**
	 * Assigned at the end of the static block, outside its try, so it is set even when
	 * localization fails.
	 */
	private static String PROMPT_DIALOG_TITLE;



	private WizardObj wizardObj;

	private JLabel lblTitle = new JLabel();
	private JLabel lblImage = new JLabel("");

	private JScrollPane scpPolicies = new JScrollPane();
	private JLabel lblInfo = new JLabel();
	/**
	 * Built during field initialization, while wizardObj is still null; see getRowCount.
	 */
	private JTable tblPolicies = new SelPoliciesTable(new MyTableModel());
	/**
	 * Service name used in the title, the info text and the dialogs. It is copied from strGAV
	 * after the static block has run.
	 */
	private String avService = strGAV;



	public PoliciesPane(WizardObj wizardObj) {
		super();
		try {
			this.wizardObj = wizardObj;
			jbInit();
			initialize();
			populateValues();
			initializeState();

		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}


	public String getPaneName() {
		return PoliciesPane.class.toString();
	}



	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout(0, 2));

		// *** North ***
		JPanel panNorth = new JPanel(new BorderLayout(0, 3));
		this.add(panNorth, BorderLayout.NORTH);
		panNorth.setBackground(Color.white);

		JPanel panImageTitle = new JPanel(new BorderLayout());
		panNorth.add(panImageTitle, BorderLayout.CENTER);
		panImageTitle.setBackground(Color.white);
		panImageTitle.setBorder(new EmptyBorder(0, 15, 0, 0));

		panImageTitle.add(lblTitle, BorderLayout.WEST);
		lblTitle.setFont(new java.awt.Font("Dialog", 1, 12));
		lblTitle.setForeground(Color.black);

		lblTitle.setVerticalAlignment(SwingConstants.CENTER);

		panNorth.add(new JSeparator(), BorderLayout.SOUTH);
		panNorth.add(lblImage, BorderLayout.EAST);

		lblImage.setIcon(VpmUIManager.getIcon("logo.icon"));

		// *** Center ***
		JPanel panCenter = new JPanel(new BorderLayout(0, 11));
		this.add(panCenter, BorderLayout.CENTER);
		panCenter.setBorder(new EmptyBorder(10, 20, 20, 20));

		panCenter.add(lblInfo, BorderLayout.NORTH);
		panCenter.add(scpPolicies, BorderLayout.CENTER);

		scpPolicies.getViewport().add(tblPolicies, null);
	}

	private void initialize() {

		setPreferredSize(new Dimension(1, 2));
		
		lblTitle.setText(MessageFormat.format(titleLabel, new Object[] {avService}));
		// The info pattern has two placeholders, {0} and {1}, and both are filled with the service
		// name.
		lblInfo.setText(MessageFormat.format(INFO, new Object[] { avService, avService }));
		scpPolicies.getViewport().setBackground(Color.white);
	}

	public void initializeState() {

		guiComponentsState();
		fireContentStatus(getContentState());

	}


	/**
	 * Nothing to load here, because the table model reads the wizard's list directly.
	 */
	public void populateValues() {

	}


	public boolean syncValues(boolean bDirection) {

		// Only the forward direction is validated; going back always succeeds.
		if( bDirection ) {

			// If every policy already has the service, an information dialog is shown and the step
			// is refused.
			if( wizardObj.isServiceAlreadyEnabledForAll() ) {
				String msg = MessageFormat.format(gavServEnabled, new Object[] { avService });
				UtilDialog.info(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
				return false;
			}

			// No selection is required when existAllGavPolicies is false or the list is empty.
			if( !wizardObj.existAllGavPolicies() || wizardObj.getSelectablePolicies().size() == 0 )
				return true;

			boolean bSelected = false;
			// The loop stops at the first selected entry. If none is ticked, an error dialog is
			// shown and the step is refused.
			for (Iterator it = wizardObj.getSelectablePolicies().iterator(); it.hasNext()
					&& !bSelected;) {
				SelectablePolicyEntry sse = (SelectablePolicyEntry) it.next();
				if (sse.isSelected())
					bSelected = true;
			}
			if (!bSelected) {

				String msg = selectOnePolicy;
				UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
				return false;
			}


		}

		return true;
	}


	/**
	 * Always true; validation happens in syncValues instead.
	 */
	public boolean getContentState() {
		return true;
	}


	private void guiComponentsState() {
	}


	/**
	 * Fallback strings that stay in use when a key is missing or the bundle fails to load.
	 */
	private static void resourceDefaults() {
		info = "<html>The list includes active policies for which {0} is not enabled. Click the Select check box to activate {1} for any of these active policies.</html>";
		titleLabel = "Apply {0} settings to your policies";
		columnNameSelect = "Select";
		columnNamePolicyName = "Policy Name";
		columnNameProxyType = "Proxy Type";
		columnNameType = "Type";
		strGAV = "Gateway AntiVirus";
		strVB = "VirusBlocker";
		columnNameGatewayAV = "{0}";
		gavServEnabled = "The {0} service is already enabled.";
		selectOnePolicy = "You must select at least one policy.";
		gav = "Gateway AV";
		
	}


	private static void initLocalization() {
		try {

			String val;
			// Each lookup overrides its default only when it returns non-null. The column names
			// are in place before any table model copies them, because the static block runs
			// before the first instance exists.
			val = LocalizeUtils.getResStr(res,"policiesPane.ui.info");
			if (val != null) info = val;
			
			val = LocalizeUtils.getResStr(res,"ui.strVB");
			if(val != null)	strVB = val;
			
			val = LocalizeUtils.getResStr(res,"ui.strGAV");
			if(val != null)	strGAV = val;
			
			val = LocalizeUtils.getResStr(res,"policiesPane.ui.titleLabel");
			if(val != null) titleLabel = val;
			
			val = LocalizeUtils.getResStr(res,"policiesPane.msg.gavServEnabled");
			if(val != null) gavServEnabled = val;
			
			val = LocalizeUtils.getResStr(res,"policiesPane.msg.selectOnePolicy");
			if(val != null) selectOnePolicy = val;
			
			val = LocalizeUtils.getResStr(res,"policiesPane.ui.columnNameSelect");
			if(val != null) columnNameSelect = val;

			val = LocalizeUtils.getResStr(res,"policiesPane.ui.columnNamePolicyName");
			if(val != null)columnNamePolicyName = val;

			val = LocalizeUtils.getResStr(res,"policiesPane.ui.columnNameProxyType");
			if(val != null)	columnNameProxyType = val;
			
			val = LocalizeUtils.getResStr(res,"policiesPane.ui.columnNameType");
			if(val != null)	columnNameType = val;

			val = LocalizeUtils.getResStr(res,"policiesPane.ui.columnNameGatewayAV");
			if(val != null)	columnNameGatewayAV = val;

			val = LocalizeUtils.getResStr(res,"policiesPane.ui.gav");
			if(val != null)	gav = val;

		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}




	static {
		try {
			// Defaults are set first so every string has a value even if getBundle throws.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch(Throwable t) {
			logger.error(t.getMessage(), t);
		}
		PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
	}



}
