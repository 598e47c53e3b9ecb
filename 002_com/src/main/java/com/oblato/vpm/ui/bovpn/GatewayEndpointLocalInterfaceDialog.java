/*
 * Shows a modal-capable dialog where the user picks one local network interface from a table, for
 * use as a gateway endpoint. The inner pane builds type and zone combo boxes and a name field;
 * each change rebuilds the table's row list from the full interface list and reports whether a row
 * is selected. The table model draws its name, type and zone cells on demand from the interface
 * objects through the two static helpers, which the type filter also uses. Localized labels are
 * loaded once into static fields when the class is initialized, and the dialog and its table read
 * them afterwards.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.CSortableJTable;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang.ObjectUtils;
import org.apache.log4j.Logger;

public class GatewayEndpointLocalInterfaceDialog extends CommonPropDialog {
	static Logger logger = Logger.getLogger(GatewayEndpointDomainDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
	static ResourceBundle res = null;

	/**
	 * Defaults are set before the bundle is loaded, so every label has an English value even if
	 * loading or lookup throws; any bundle string found then replaces its default.
	 */
	static 
	{
		try 
		{
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle( resourceFile );

			initLocalization();
		} 
		catch (Throwable t) 
		{
			logger.error(t.getMessage(), t);
		}
	}
	
	// Values are assigned by resourceDefaults() and initLocalization() in the static block above
	private static String vlanText;
	private static String bridgeText;
	private static String laText;
	private static String pppoeText;
	
	private static String strTitle;

	private static String strFilter;
	private static String strFilterType;
	private static String strFilterZone;
	private static String strFilterName;
	private static String strFilterAll;

	/**
	 * Read only while the pane is built, to preselect this interface's row; it must be set before
	 * createContents runs.
	 */
	private InterfaceObj originalIntfObj = null;
	private UtilButtonPanel buttonPanel;
	private GatewayEndpointLocalInterfacePane configPanel;

	public GatewayEndpointLocalInterfaceDialog(Dialog parent, InterfaceObj intfObj, List<InterfaceObj> allIntfObjList, boolean modal) {
		super(parent, "", modal);
		this.originalIntfObj = intfObj;
		createContents(allIntfObjList);
	}

	public GatewayEndpointLocalInterfaceDialog(Frame parent, InterfaceObj intfObj, List<InterfaceObj> allIntfObjList, boolean modal) {
		super(parent, "", modal);
		this.originalIntfObj = intfObj;
		createContents(allIntfObjList);
	}

	/**
	 * The pane built here reads originalIntfObj and the static labels, so the order in the
	 * constructors matters; pack() sizes the dialog after both panels are in place.
	 */
	private void createContents(List<InterfaceObj> allIntfObjList) {
		setTitle(strTitle);
		buttonPanel = new UtilButtonPanel(11);
		configPanel = new GatewayEndpointLocalInterfacePane(allIntfObjList);
		super.initialize(configPanel, buttonPanel, false);
		super.pack();
	}
	
	/**
	 * Returns the interface in the selected row of the current, possibly filtered and sorted,
	 * table, or null when no row is selected.
	 */
	public InterfaceObj getValue() {
		return configPanel.getValue();
	}

	private class GatewayEndpointLocalInterfacePane extends AbstractPropPane 
	{
		private JPanel pnlFilter = new JPanel();
		private JTable tblInterface;
		private JComboBox cbxType = new JComboBox();
		private JComboBox cbxZone = new JComboBox();
		private JTextField txtName = new JTextField();			
		private InterfaceTableModel tableModel;
		/**
		 * The unfiltered source list; when no filter is active the model holds this same list
		 * object, so sorting the table reorders it in place.
		 */
		private List<InterfaceObj> allIntfObjList;

		public GatewayEndpointLocalInterfacePane(List<InterfaceObj> allIntfObjList) {
			this.allIntfObjList = allIntfObjList;
			
			// Index 0 of both combo boxes is the "All" entry, which updateInterfaceTable reads as
			// "no filter" by position rather than by text.
			Vector itemVector = new Vector(Arrays.asList(new String[] {
				strFilterAll,
				vlanText, bridgeText, laText, pppoeText
			}));
			cbxType.setModel(new DefaultComboBoxModel(itemVector));
			
			itemVector = new Vector();
			itemVector.add(strFilterAll);
			itemVector.addAll(Arrays.asList(VLANIfObj.SECURITY_ZONES));
			cbxZone.setModel(new DefaultComboBoxModel(itemVector));
				
			tableModel = new InterfaceTableModel(allIntfObjList);
			tblInterface = new SortableInterfaceTable(tableModel);
			// indexOf is -1 when originalIntfObj is null or not in the list; the table then starts
			// with no row selected, so OK starts disabled.
			int idx = allIntfObjList.indexOf(originalIntfObj);
			tblInterface.getSelectionModel().setSelectionInterval(idx, idx);
			ItemListener l1 = new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					updateInterfaceTable();
				}
			};
			cbxType.addItemListener(l1);
			cbxZone.addItemListener(l1);
			// Only insert and remove events change the text of a plain text field, so
			// changedUpdate has nothing to filter on.
			txtName.getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void insertUpdate(DocumentEvent e) {
					updateInterfaceTable();
				}
				
				@Override
				public void removeUpdate(DocumentEvent e) {
					updateInterfaceTable();
				}
				
				@Override
				public void changedUpdate(DocumentEvent e) {
				}
			});
			// Keeps the dialog's OK state in step with the selection, since getContentState is
			// true only while a row is selected.
			tblInterface.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					fireContentStatus(getContentState());
				}
			});
			tblInterface.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// A double-click on a row acts like pressing OK, accepting the row the first
					// click selected.
					if (e.getClickCount() >= 2) {
						buttonPanel.getOkButton().doClick();
					}
				}
			});
			
			setLayout(new BorderLayout(0, 10));
			txtName.setColumns(20);
			pnlFilter.setBorder(BorderFactory.createTitledBorder(strFilter));
			pnlFilter.setLayout(new GridBagLayout());
			pnlFilter.add(new JLabel(strFilterType), new GridBagConstraints(0, 0, 1, 1, 0, 0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(13, 5, 10, 5), 0, 0));
			pnlFilter.add(cbxType, new GridBagConstraints(1, 0, 1, 1, 0, 0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 0, 10, 15), 0, 0));
			pnlFilter.add(new JLabel(strFilterZone), new GridBagConstraints(2, 0, 1, 1, 0, 0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(13, 5, 10, 5), 0, 0));
			pnlFilter.add(cbxZone, new GridBagConstraints(3, 0, 1, 1, 0, 0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 0, 10, 15), 0, 0));
			pnlFilter.add(new JLabel(strFilterName), new GridBagConstraints(4, 0, 1, 1, 0, 0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(13, 0, 10, 5), 0, 0));
			pnlFilter.add(txtName, new GridBagConstraints(5, 0, 1, 1, 1, 1,
					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
			add(pnlFilter, BorderLayout.NORTH);			
			add(new JScrollPane(tblInterface), BorderLayout.CENTER);
		}
		
		/**
		 * Rebuilds the row list from allIntfObjList and hands it to the model. A new list is built
		 * only when some filter is active, so an unfiltered table shares the full list. The three
		 * filters combine with AND. Example: type "VLAN" and name " ET " keep a VLAN interface
		 * named "Eth0", because the text is trimmed and lowercased to "et" and "eth0" starts with
		 * it. An interface whose type or zone helper returns null never passes a specific type or
		 * zone filter.
		 */
		private void updateInterfaceTable() {
			String selType = cbxType.getSelectedIndex() == 0 ? null : (String) cbxType.getSelectedItem();
			String selZone = cbxZone.getSelectedIndex() == 0 ? null : (String) cbxZone.getSelectedItem();
			String strName = txtName.getText().trim().toLowerCase();
			List<InterfaceObj> ifObjList;
			if (selType == null && selZone == null && strName.trim().length() == 0) {
				ifObjList = allIntfObjList;
			} else {
				ifObjList = new LinkedList<InterfaceObj>();
				for( InterfaceObj obj : allIntfObjList ) {
					if( ((selType == null) || selType.equals(getInterfaceType(obj))) &&
							((selZone == null) || selZone.equals(getInterfaceZone(obj))) &&
							((strName.isEmpty()) || obj.getName().toLowerCase().startsWith(strName)) ) {
						ifObjList.add(obj);
					}
				}
			}
			// Replacing the data fires a whole-table change, which makes the JTable drop its
			// selection, so the status reported next is normally false until the user picks a row
			// again.
			tableModel.setData(ifObjList);
			fireContentStatus(getContentState());
		}

		public InterfaceObj getValue() {
			int idx = tblInterface.getSelectedRow();
			if( idx != -1 ) {
				// The view row is used directly as an index into the model list; this holds
				// because sorting reorders that list itself instead of mapping view rows to model
				// rows.
				return (InterfaceObj) tableModel.getData().get(idx);
			} else {
				return null;
			}
		}

		@Override
		public boolean getContentState() {
			return tblInterface.getSelectedRow() != -1;
		}
	}
	
	/**
	 * Order of checks: a physical wireless interface wins, then PPPoE, then the virtual interface.
	 * An enabled physical interface gives its own property, with the link-aggregation value mapped
	 * to its short name. A disabled one reports the disabled constant. With none of these the
	 * result is null and the zone cell is empty.
	 */
	private static String getInterfaceZone(InterfaceObj obj) {
		String zone = null;
		IPhysicalWirelessInterface pwi = obj.getPhysicalWirelessInterfaceObj();
		if( pwi != null ) {
			if( pwi.getEnabled() ) {
				if( ConfigConst.IF_PROP_LA.equals(pwi.getIfProp()) ) {
					zone = ConfigConst.IF_PROP_LA_SHORT_NAME;
				} else {
					zone = pwi.getIfProp();
				}
			} else {
				zone = ConfigConst.IF_PROP_DISABLED;
			}
		} else if( obj.getSecPppoeIfObj() != null) {
			zone = ConfigConst.IF_PROP_EXTERNAL;
		} else {
			INetworkInterface intf = obj.getVirtualNetworkInterface();
			if( intf != null ) {
				zone = intf.getIfProp();
			}
		}
		return zone;
	}
	
	/**
	 * The first non-null sub-object in the order PPPoE, bridge, VLAN, link aggregation decides the
	 * type, so an interface holding both a PPPoE and a VLAN object shows as PPPoE. The result is
	 * one of the same localized strings listed in the type combo box, which lets the filter
	 * compare them with equals.
	 */
	private static String getInterfaceType(InterfaceObj obj) {
		String type = null;
		if( obj.getSecPppoeIfObj() != null ) {
			type = pppoeText;
		} else if( obj.getBridgeIfObj() != null ) {
			type = bridgeText;
		} else if( obj.getVLANIfObj() != null ) {
			type = vlanText;
		} else if( obj.getLAIfObj() != null ) {
			type = laText;
		}
		return type;
	}

	/**
	 * Allows single-row selection and forbids column reordering, so column index 0, 1, 2 always
	 * means name, type, zone in the sort below.
	 */
	private class SortableInterfaceTable extends CSortableJTable {
		public SortableInterfaceTable(DefaultTableModel dm) {
			super(dm);
			setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			setColumnSelectionAllowed(false);
			getTableHeader().setReorderingAllowed(false);
			setHeaderTextAlignment(SwingConstants.CENTER);
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}

		protected void sort(DefaultTableModel dm, int col, boolean descending) {
			// Locks on the model, the same monitor its synchronized accessors use, so the list is
			// not swapped by setData while it is being sorted. The change event then redraws every
			// row from the new order.
			synchronized( dm ) {	
				((InterfaceTableModel) dm).sort(col, descending);
				((DefaultTableModel)getModel()).fireTableDataChanged ();
			}
		}
	}

	/**
	 * Column titles reuse the filter labels. DefaultTableModel's own row storage stays empty,
	 * because rows come from interfaceObjList through the overridden getValueAt and getRowCount.
	 */
	private class InterfaceTableModel extends DefaultTableModel {
		public static final int COLUNM_NAME = 0;
		public static final int COLUNM_TYPE = 1;
		public static final int COLUNM_ZONE = 2;

		private List<InterfaceObj> interfaceObjList;
		
		public InterfaceTableModel() {
			this(new ArrayList<InterfaceObj>());
		}
		
		public InterfaceTableModel(List<InterfaceObj> ifObjList) {
			// DefaultTableModel's constructor calls the overridden getRowCount before
			// interfaceObjList is assigned, which is why getRowCount treats a null list as zero
			// rows.
			super(new String[] { strFilterName, strFilterType, strFilterZone }, 0);
			this.interfaceObjList = ifObjList;
		}
		
		public synchronized void setData(List<InterfaceObj> interfaceObjList) {
			this.interfaceObjList = interfaceObjList;
			super.fireTableDataChanged();
		}

		public synchronized List<InterfaceObj> getData() {
			return interfaceObjList;
		}

		@Override
		public synchronized Object getValueAt(int row, int col) {
			InterfaceObj obj = interfaceObjList.get(row);

			String strValue = null;
			switch (col) 
			{
			case COLUNM_NAME:
				strValue = obj.getName();
				break;
			case COLUNM_TYPE:
				strValue = getInterfaceType(obj);
				break;
			case COLUNM_ZONE:
				strValue = getInterfaceZone(obj);
				break;
			default:
				break;
			}
			return strValue;
		}

		@Override
		public int getRowCount() {
			return (interfaceObjList == null) ? 0 : interfaceObjList.size();
		}

		@Override
		public boolean isCellEditable(int row, int col) {
			return false;
		}
		
		/**
		 * Sorts the model's current list in place. For the name column compareTo is
		 * case-sensitive, so "Eth0" comes before "eth1" because 'E' is 69 and 'e' is 101.
		 * Descending order negates the result. For any other column index v stays 0, and since
		 * List.sort is stable the order does not change.
		 */
		public void sort(int colIndex, boolean descending) {
			interfaceObjList.sort(new Comparator<InterfaceObj>() {
				@Override
				public int compare(InterfaceObj o1, InterfaceObj o2) {
					int v = 0;
					if( colIndex == 0 ) {
						v = o1.getName().compareTo(o2.getName());
					} else if( colIndex == 1 ) {
						// Type and zone columns compare the displayed, possibly localized,
						// strings, so their sort order follows the translation. A row without a
						// type or zone (an empty cell) sorts before the others.
						v = ObjectUtils.compare(getInterfaceType(o1), getInterfaceType(o2));
					} else if( colIndex == 2 ) {
						v = ObjectUtils.compare(getInterfaceZone(o1), getInterfaceZone(o2));
					}
					if( descending ) {
						return -v;
					} else {
						return v;
					}
				}
			});
		}
	}
	
	/**
	 * Fallback English labels, used for every key the bundle lacks.
	 */
	private static void resourceDefaults() 
	{
		// Below is the list of resources that are localizable.
		vlanText = "VLAN";
		bridgeText = "Bridge";
		laText = "Link Aggregation";
		pppoeText = "PPPoE";
		strTitle = "Configure Local Interface for Gateway Endpoint";
		strFilter = "Filter";
		strFilterType = "Type";
		strFilterZone = "Zone";
		strFilterName = "Name";
		strFilterAll = "All";
	}

	/**
	 * Each key is looked up on its own, and a null result keeps the default. If a lookup throws,
	 * the keys after it keep their defaults while those already read stay localized.
	 */
	private static void initLocalization() 
	{
		try 
		{
			String strTemp;

            strTemp = LocalizeUtils.getResStr(res, "GatewayEndpointLocalInterfaceDialog.ui.vlanText");
            if( strTemp != null )
            	 vlanText = strTemp;
            
            strTemp = LocalizeUtils.getResStr(res, "GatewayEndpointLocalInterfaceDialog.ui.bridgeText");
            if( strTemp != null )
            	 bridgeText = strTemp;
            
            strTemp = LocalizeUtils.getResStr(res, "GatewayEndpointLocalInterfaceDialog.ui.laText");
            if( strTemp != null )
            	 laText = strTemp;
            
            strTemp = LocalizeUtils.getResStr(res, "GatewayEndpointLocalInterfaceDialog.ui.pppoeText");
            if( strTemp != null )
            	 pppoeText = strTemp;
            
            strTemp = LocalizeUtils.getResStr(res, "GatewayEndpointLocalInterfaceDialog.ui.Title");
            if( strTemp != null )
            	 strTitle = strTemp;
            
            strTemp = LocalizeUtils.getResStr(res, "GatewayEndpointLocalInterfaceDialog.ui.Filter");
            if( strTemp != null )
            	 strFilter = strTemp;
            
            strTemp = LocalizeUtils.getResStr(res, "GatewayEndpointLocalInterfaceDialog.ui.filter.Type");
            if( strTemp != null )
            	 strFilterType = strTemp;
            
            strTemp = LocalizeUtils.getResStr(res, "GatewayEndpointLocalInterfaceDialog.ui.filter.Zone");
            if( strTemp != null )
            	 strFilterZone = strTemp;
            
            strTemp = LocalizeUtils.getResStr(res, "GatewayEndpointLocalInterfaceDialog.ui.filter.Name");
            if( strTemp != null )
            	 strFilterName = strTemp;
            
            strTemp = LocalizeUtils.getResStr(res, "GatewayEndpointLocalInterfaceDialog.ui.filter.All");
            if( strTemp != null )
            	 strFilterAll = strTemp;
            
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}	 
}
