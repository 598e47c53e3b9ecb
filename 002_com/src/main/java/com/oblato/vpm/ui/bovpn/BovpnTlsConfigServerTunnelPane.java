/*
 * Builds a Swing property pane for adding or editing one BOVPN-over-TLS client tunnel: its ID,
 * description, pre-shared key, enable flag, client routes, server routes and the allow-all
 * checkbox. The constructor copies the tunnel object into the widgets. guiComponentsState keeps
 * table and button enablement in step with the radio buttons and row selections. ok runs
 * validateValues, then syncValues writes the widget state back into the same tunnel object. Each
 * route row keeps its RouteObj in a hidden third model column that add, edit, delete and sync all
 * read. The inner RouteDialog edits one route and rejects overlaps.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.util.SmbEncrypt;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SslClientObj.RouteObj;
import com.oblato.vpm.data.wrapper.BovpnTLSClientObjUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

public class BovpnTlsConfigServerTunnelPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(BovpnTlsConfigServerTunnelPane.class);

	// resources
	static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
	/**
	 * Filled by the static initializer; stays null if the bundle cannot be loaded, and then every
	 * label keeps its built-in default text.
	 */
	static ResourceBundle res = null;
	private static String strBorderTitle;
	private static String strGeneralDesc;
	private static String strDescr;
	private static String strOptional;
	private static String strEnable;
	private static String strTunnelId;
	private static String strPsk;
	private static String strPskTooltip;
	private static String strColDestination;
	private static String strColMetric;
	private static String strColMetric126;
	private static String strClientRoutes;
	private static String strClientSendAll;
	private static String strClientSpecifyRoutes;
	private static String strServerRoutes;
	private static String strServerRoutesDescr;
	private static String strAdd;
	private static String strEdit;
	private static String strRemove;
	private static String strAllowAll;
	private static String strRouteAdd;
	private static String strRouteEdit;
	private static String strDestinationType;
	private static String strRouteTo;
	private static String strMetric;
	private static String strMetric126;
	private static String strHostIpv4;
	private static String strNetworkIpv4;
	private static String strInvalidDescrMsg;
	private static String strTunnelIdAliasUsedMsg;
	private static String strTunnelIdUsedMsg;
	private static String strTunnelIdLengthMsg;
	private static String strInvalidIdMsg;
	private static String strInvalidPskMsg;
	private static String strClientRouteEmptyMsg;
	private static String strServerRouteEmptyMsg;
	private static String strRouteOverlapsMsg;
	private static String strRouteOverlapsTunnelMsg;
	private static String strMetricObsoleteMsg;

	// data members
	private IPropertyManager propManager;
	/**
	 * The tunnel being added or edited; syncValues writes the validated widget values straight
	 * into this object, so the caller sees the changes through its own reference.
	 */
	private BovpnTLSClientObjUI bovpnTlsClientObjUI;
	/**
	 * All configured tunnels; RouteDialog walks it to reject a server route that overlaps another
	 * tunnel's server routes, matching tunnels by name.
	 */
	private Vector<BovpnTLSClientObjUI> tunnelList;
	/**
	 * Snapshot of tunnel names taken at construction, used only by validateValues to reject a
	 * duplicate ID when adding.
	 */
	private Vector<String> tunnelNameList;
	private boolean newMode;
	/**
	 * Set by the key field's document listener on any insert or remove; decides whether the key is
	 * revalidated and re-encrypted when OK is pressed.
	 */
	private boolean pskChanged = false;
	private static final String DATA_COLUMN = "data";
	/**
	 * Model index of the hidden DATA_COLUMN, which holds the RouteObj for each row; it must stay
	 * equal to the third entry of the columns array built in jbInit.
	 */
	private static final int DATA_COLUMN_INDEX = 2;

	// gui components
	private JTextField txtTunnelId;
	private JTextField txtTunnelDescr;
	private JPasswordField txtPsk;
	private JCheckBox ckbEnable;
	private JRadioButton rbtnClientSendAll;
	private JRadioButton rbtnClientSpecifyRoutes;
	private JTable tblClientRoutes;
	private JButton btnClientRouteAdd;
	private JButton btnClientRouteEdit;
	private JButton btnClientRouteDelete;
	private JTable tblServerRoutes;
	private JButton btnServerRouteAdd;
	private JButton btnServerRouteEdit;
	private JButton btnServerRouteDelete;
	private JCheckBox ckbAllowAll;	

	static {
		// Defaults are assigned before the bundle is read, so any key the bundle lacks, or a
		// failed load, still leaves a usable English string; errors are only logged.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Constructor.
	 * @param propManager property manager
	 * @param bovpnTlsClientObjUI tunnel being added or edited
	 * @param tunnelList list of configured tunnels
	 * @param newMode true for an add, false for an edit
	 */
	public BovpnTlsConfigServerTunnelPane(IPropertyManager propManager, BovpnTLSClientObjUI bovpnTlsClientObjUI, Vector<BovpnTLSClientObjUI> tunnelList, boolean newMode) {
		super();

		try {
			this.propManager = propManager;
			this.bovpnTlsClientObjUI = bovpnTlsClientObjUI;
			this.tunnelList = tunnelList;
			this.newMode = newMode;
			// The order matters: initData needs tunnelList, populateValues needs the widgets made
			// by jbInit, and initializeState needs the populated radio buttons and tables.
			initData();
			jbInit();
			initialize();
			populateValues();
			this.initializeState();
			// populateValues writes into the key field, which fires the document listener and sets
			// pskChanged; clearing it here means only user typing counts as a key change.
			pskChanged = false;
		}catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Toggles every editable control at once. On enable, guiComponentsState is reapplied so
	 * selection-dependent rules (client table tied to the radio choice, Edit needing exactly one
	 * row) win over the blanket true. In edit mode the tunnel ID is always forced off.
	 */
	@Override
	public void setGUIEnabled( boolean state )	{
		txtTunnelId.setEnabled(state);
		txtTunnelDescr.setEnabled(state);
		txtPsk.setEnabled(state);
		ckbEnable.setEnabled(state);
		ckbAllowAll.setEnabled(state);
		rbtnClientSendAll.setEnabled(state);
		rbtnClientSpecifyRoutes.setEnabled(state);	
		tblClientRoutes.setEnabled(state);	
		tblServerRoutes.setEnabled(state);	
		btnClientRouteAdd.setEnabled(state);
		btnClientRouteEdit.setEnabled(state);
		btnClientRouteDelete.setEnabled(state);
		btnServerRouteAdd.setEnabled(state);
		btnServerRouteEdit.setEnabled(state);
		btnServerRouteDelete.setEnabled(state);
		if (state) {
			guiComponentsState();
		}
		if (!newMode) {
			txtTunnelId.setEnabled(false);
		}
	}

	/**
	 * Initialize data.
	 */
	private void initData() {
		// Names are copied once here, so tunnels added to tunnelList after construction are not
		// seen by the duplicate-ID check.
		tunnelNameList = new Vector<String>();
		for (BovpnTLSClientObjUI ui : tunnelList) {
			tunnelNameList.add(ui.getName());
		}
	}

	/**
	 * Initialize GUI components.
	 */
	private void jbInit() {
		txtTunnelId = new JTextField();
		txtTunnelDescr = new JTextField(30);
		txtPsk = new JPasswordField();	
		ckbEnable = new JCheckBox(strEnable);

		// Both radio buttons rerun guiComponentsState on change, enabling the client route table
		// and its buttons only when specific routes are chosen.
		rbtnClientSendAll = new JRadioButton(strClientSendAll);
		rbtnClientSendAll.addActionListener(event -> guiComponentsState());
		rbtnClientSpecifyRoutes = new JRadioButton(strClientSpecifyRoutes);
		rbtnClientSpecifyRoutes.addActionListener(event -> guiComponentsState());
		ButtonGroup bgClientRoutes = new ButtonGroup();
		bgClientRoutes.add(rbtnClientSendAll);
		bgClientRoutes.add(rbtnClientSpecifyRoutes);
		// Send-all is the starting choice; populateValues may switch to the specify option when
		// the tunnel already has non-default client routes.
		rbtnClientSendAll.setSelected(true);

		String[] columns;
		// The metric column header depends on whether the configuration targets the newer OS
		// level; the third column is always the hidden data column.
		if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
			columns = new String[] { strColDestination, strColMetric126, DATA_COLUMN };
		} else {
			columns = new String[] { strColDestination, strColMetric, DATA_COLUMN };
		}
		// The length of this array also sets how many columns stay visible: indexes from 2 up are
		// removed from the view but remain in the model.
		int[] preferredWidths = new int[] { 40, 10 };
		tblClientRoutes = new JTable(new DefaultTableModel(columns, 0) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		});
		for (int i = 0; i < preferredWidths.length; i++) {
			tblClientRoutes.getColumnModel().getColumn(i).setPreferredWidth(preferredWidths[i]);
		}
		// hide the data column
		for (int i = preferredWidths.length; i < tblClientRoutes.getColumnCount(); i++) {
			// removeColumn only drops the column from the view's column model; model cells at
			// DATA_COLUMN_INDEX still hold the RouteObj, which is why row reads go through the
			// model rather than the table.
			tblClientRoutes.removeColumn(tblClientRoutes.getColumnModel().getColumn(i));
		}
		// With a sorter installed, view row numbers differ from model row numbers, so edit and
		// delete convert selected rows with convertRowIndexToModel before touching the model.
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>((DefaultTableModel) tblClientRoutes
				.getModel());
		sorter.setComparator(0, new AddrTableRowSorter());
		sorter.setComparator(1, new MetricTableRowSorter());
		tblClientRoutes.setRowSorter(sorter);
		// Makes cells render greyed out whenever the table itself is disabled, which happens to
		// the client table while send-all is selected.
		tblClientRoutes.setDefaultRenderer(Object.class, new DisablableTableCellRenderer());
		// Each selection change refreshes the Edit and Delete buttons, which depend on how many
		// rows are selected.
		tblClientRoutes.getSelectionModel().addListSelectionListener(event -> guiComponentsState());
		tblClientRoutes.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Double-click opens the same edit dialog as the Edit button, passing true so the
				// dialog treats the route as a client route.
				if (e.getClickCount() == 2) {
					action_editRoute(tblClientRoutes, true);
				}
			}
		});
		// Width 1 lets the layout decide the width; only the 100-pixel height of the visible area
		// is meant to count.
		tblClientRoutes.setPreferredScrollableViewportSize(new Dimension(1, 100));

		btnClientRouteAdd = new JButton(strAdd);
		btnClientRouteAdd.addActionListener(event -> action_addRoute(tblClientRoutes, true));
		btnClientRouteEdit = new JButton(strEdit);
		btnClientRouteEdit.addActionListener(event -> action_editRoute(tblClientRoutes, true));
		btnClientRouteDelete = new JButton(strRemove);
		btnClientRouteDelete.addActionListener(event -> action_deleteRoute(tblClientRoutes));

		// The server table is built the same way as the client table, with the same column
		// headers, hidden data column, sorters and renderer, but passes false to the route
		// dialogs.
		tblServerRoutes = new JTable(new DefaultTableModel(columns, 0) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		});
		for (int i = 0; i < preferredWidths.length; i++) {
			tblServerRoutes.getColumnModel().getColumn(i).setPreferredWidth(preferredWidths[i]);
		}
		// hide the data column
		for (int i = preferredWidths.length; i < tblServerRoutes.getColumnCount(); i++) {
			tblServerRoutes.removeColumn(tblServerRoutes.getColumnModel().getColumn(i));
		}
		TableRowSorter<TableModel> sorter2 = new TableRowSorter<TableModel>((DefaultTableModel) tblServerRoutes
				.getModel());
		sorter2.setComparator(0, new AddrTableRowSorter());
		sorter2.setComparator(1, new MetricTableRowSorter());
		tblServerRoutes.setRowSorter(sorter2);
		tblServerRoutes.setDefaultRenderer(Object.class, new DisablableTableCellRenderer());
		tblServerRoutes.getSelectionModel().addListSelectionListener(event -> guiComponentsState());
		tblServerRoutes.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					action_editRoute(tblServerRoutes, false);
				}
			}
		});
		tblServerRoutes.setPreferredScrollableViewportSize(new Dimension(1, 100));

		btnServerRouteAdd = new JButton(strAdd);
		btnServerRouteAdd.addActionListener(event -> action_addRoute(tblServerRoutes, false));
		btnServerRouteEdit = new JButton(strEdit);
		btnServerRouteEdit.addActionListener(event -> action_editRoute(tblServerRoutes, false));
		btnServerRouteDelete = new JButton(strRemove);
		btnServerRouteDelete.addActionListener(event -> action_deleteRoute(tblServerRoutes));

		ckbAllowAll = new JCheckBox(strAllowAll);
		
		// changedUpdate is left empty because plain-text documents report content edits only
		// through insert and remove events.
		DocumentListener pskListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent arg0) {
			}

			public void insertUpdate(DocumentEvent arg0) {
				pskChanged = true;
			}

			public void removeUpdate(DocumentEvent arg0) {
				pskChanged = true;
			}
		};
		txtPsk.getDocument().addDocumentListener(pskListener);
		// The 8 and 32 shown in the tooltip are the same bounds validateValues enforces on the key
		// length.
		String tip = MessageFormat.format(strPskTooltip, 8, 32);
		txtPsk.setToolTipText(tip);

		// add to layout with GridBagLayout
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
				new Color(148, 145, 140)), strBorderTitle), BorderFactory.createEmptyBorder(3, 5, 5, 5)));

		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so this label and the other full-width
		// rows span to the end of their grid row.
		this.add(new JLabel(strGeneralDesc), new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

		// General
		this.add(new JLabel(strTunnelId), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		this.add(txtTunnelId, new GridBagConstraints(1, 1, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
		this.add(new JLabel(strDescr), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		this.add(txtTunnelDescr, new GridBagConstraints(1, 2, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
		this.add(new JLabel(strOptional), new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
		this.add(new JLabel(strPsk), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		this.add(txtPsk, new GridBagConstraints(1, 3, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
		this.add(ckbEnable, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 2, 10, 0), 0, 0));

		// Client Routes
		this.add(new JLabel(strClientRoutes), new GridBagConstraints(0, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(rbtnClientSendAll, new GridBagConstraints(1, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 0, 0));
		this.add(rbtnClientSpecifyRoutes, new GridBagConstraints(1, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 0, 0));
		this.add(new JScrollPane(tblClientRoutes), new GridBagConstraints(1, 7, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 0), 0, 0));
		this.add(btnClientRouteAdd, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		this.add(btnClientRouteEdit, new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		this.add(btnClientRouteDelete, new GridBagConstraints(3, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

		// Server Routes
		this.add(new JLabel(strServerRoutes), new GridBagConstraints(0, 9, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(15, 0, 0, 0), 0, 0));
		this.add(new JLabel(strServerRoutesDescr), new GridBagConstraints(1, 9, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 0), 0, 0));
		this.add(new JScrollPane(tblServerRoutes), new GridBagConstraints(1, 10, 0, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 0), 0, 0));
		this.add(btnServerRouteAdd, new GridBagConstraints(1, 11, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
		this.add(btnServerRouteEdit, new GridBagConstraints(2, 11, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
		this.add(btnServerRouteDelete, new GridBagConstraints(3, 11, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

		// Allow
		this.add(ckbAllowAll, new GridBagConstraints(1, 12, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 2, 0, 0), 0, 0));

		// The vertical strut takes the spare height (weighty 1.0) in the last row, pushing all
		// content toward the top of the pane.
		this.add(Box.createVerticalStrut(1), new GridBagConstraints(0, 13, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Initialize pane content.
	 */
	private void initialize() {
	}

	/**
	 * Populate GUI components with values.
	 */
	private void populateValues() {
		txtTunnelId.setText(bovpnTlsClientObjUI.getName());
		txtTunnelDescr.setText(bovpnTlsClientObjUI.getDescr());
		ckbEnable.setSelected(bovpnTlsClientObjUI.getEnabled());
		// Editing never shows the stored key. A run of spaces fills the field as a placeholder,
		// and because pskChanged is reset afterwards, an untouched placeholder is neither
		// validated nor saved.
		if (newMode) {
			txtPsk.setText("");
		} else {
			txtPsk.setText("                     ");
		}
		ArrayList<SslClientObj.RouteObj> localRouteList = bovpnTlsClientObjUI.getLocalRouteList();
		if (localRouteList == null || localRouteList.size() == 0 || isZeroRoute(localRouteList.get(0))) {
			rbtnClientSendAll.setSelected(true);
		} else {
			rbtnClientSpecifyRoutes.setSelected(true);
			DefaultTableModel model = (DefaultTableModel) tblClientRoutes.getModel();
			for (SslClientObj.RouteObj routeObj : localRouteList) {
				// Each row holds the display address, the metric, and the RouteObj itself in the
				// hidden data column; the same three-part shape is built in action_addRoute.
				Vector<Object> v = new Vector<Object>();
				v.add(buildAddrStr(routeObj.ip, routeObj.netmask));
				v.add(routeObj.metric);
				v.add(routeObj);
				model.addRow(v);
			}
		}
		ArrayList<SslClientObj.RouteObj> remoteRouteList = bovpnTlsClientObjUI.getRemoteRouteList();
		if (remoteRouteList != null && remoteRouteList.size() > 0) {
			DefaultTableModel model = (DefaultTableModel) tblServerRoutes.getModel();
			for (SslClientObj.RouteObj routeObj : remoteRouteList) {
				Vector<Object> v = new Vector<Object>();
				v.add(buildAddrStr(routeObj.ip, routeObj.netmask));
				v.add(routeObj.metric);
				v.add(routeObj);
				model.addRow(v);
			}
		}
		
		ckbAllowAll.setSelected(bovpnTlsClientObjUI.getAllowAllTraffic());
	}

	/**
	 * Initialize state of components based on selections.
	 */
	private void initializeState() {
		// Sets enablement from the populated values and then reports the pane's content state
		// through the AbstractPropPane status mechanism.
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Change state of components based on selections.
	 */
	private void guiComponentsState() {
		// The tunnel ID can be typed only when adding; an existing tunnel keeps its name, which
		// other tunnels and the duplicate checks refer to.
		txtTunnelId.setEnabled(newMode);
		boolean anySpecified = rbtnClientSpecifyRoutes.isSelected();
		tblClientRoutes.setEnabled(anySpecified);
		btnClientRouteAdd.setEnabled(anySpecified);
		btnClientRouteEdit.setEnabled(anySpecified);
		btnClientRouteDelete.setEnabled(anySpecified);
		int[] clientRouteRows = tblClientRoutes.getSelectedRows();
		if (anySpecified) {
			// Edit works on exactly one row and Delete on one or more; for example two selected
			// client rows turn Edit off and leave Delete on.
			btnClientRouteEdit.setEnabled(clientRouteRows.length == 1);
			btnClientRouteDelete.setEnabled(clientRouteRows.length > 0);
		}
		int[] serverRouteRows = tblServerRoutes.getSelectedRows();
		// Server route buttons are not tied to any radio choice, so only the selection count
		// governs them.
		btnServerRouteEdit.setEnabled(serverRouteRows.length == 1);
		btnServerRouteDelete.setEnabled(serverRouteRows.length > 0);
	}

	/**
	 * Validate OK.
	 */
	@Override
	public int ok() {
		// Returns 1 when validation fails and 0 after the values have been written back; nothing
		// is synced unless every check passes.
		if (!validateValues()) {
			return 1;
		}

		syncValues();
		return 0;
	}

	/**
	 * Validate values.
	 * 
	 * @return true if values are valid, false otherwise
	 */
	private boolean validateValues() {
		String text = txtTunnelId.getText().trim();
		// The ID is trimmed first, so an ID of only spaces becomes length 0 and is rejected; the
		// allowed length is 1 to 31 characters.
		if (text.length() < 1 || text.length() > 31) {
			UtilDialog.error(getTopLevelAncestor(),
					MessageFormat.format(strTunnelIdLengthMsg, 1, 31), 
					ConfigConst.GENERIC_DIALOG_TITLE);
			txtTunnelId.requestFocusInWindow();
			txtTunnelId.selectAll();
			return false;
		}
		if (ConfigUtils.invalidCharsInName(text, true) != null) {
			UtilDialog.error(getTopLevelAncestor(), strInvalidIdMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtTunnelId.requestFocusInWindow();
			txtTunnelId.selectAll();
			return false;
		}
		if (ConfigUtils.isReservedName(text)) {
			UtilDialog.error(getTopLevelAncestor(), 
					MessageFormat.format(ConfigUtils.getReservedNameMsg(), text),
					ConfigConst.GENERIC_DIALOG_TITLE);
			txtTunnelId.requestFocusInWindow();
			txtTunnelId.selectAll();
			return false;
		}
		// Name clashes are checked only when adding, since an edited tunnel's ID field is disabled
		// and cannot change.
		if (newMode) {
			// Validate against alias names
			if (propManager.getProp("alias", text) != null) {
				// An alias with this name is tolerated only if the same name is an ssl-client
				// entry of type BOVPN_TUNNEL; any other owner of the alias blocks the name.
				SslClientObj sslClientObj = (SslClientObj) propManager.getProp("ssl-client", text);
				if (sslClientObj == null || sslClientObj.getType() != SslClientObj.Type.BOVPN_TUNNEL) {
					UtilDialog.error(getTopLevelAncestor(), strTunnelIdAliasUsedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtTunnelId.requestFocusInWindow();
					txtTunnelId.selectAll();
					return false;
				}
			}
			// Validate against other BOVPN-TLS tunnels
			if (tunnelNameList.contains(text)) {
				UtilDialog.error(getTopLevelAncestor(), strTunnelIdUsedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtTunnelId.requestFocusInWindow();
				txtTunnelId.selectAll();
				return false;
			}
		}

		// The description is not trimmed, so leading and trailing spaces count toward the
		// 127-character limit and are saved as typed.
		text = txtTunnelDescr.getText();
		if (text.length() > 127) {
			UtilDialog.error(getTopLevelAncestor(),
			 MessageFormat.format(ConfigUtils.getMaxNameLengthMsg(), 
			 		new Object[] { 127 }),
					ConfigConst.GENERIC_DIALOG_TITLE);
			txtTunnelDescr.requestFocusInWindow();
			txtTunnelDescr.selectAll();
			return false;
		}
		String result = ConfigUtils.invalidCharsInField(text);
		if (result != null) {
			UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(strInvalidDescrMsg, result),
					ConfigConst.GENERIC_DIALOG_TITLE);
			txtTunnelDescr.requestFocusInWindow();
			txtTunnelDescr.selectAll();
			return false;
		}

		// The key is checked when adding, or when editing after the user has typed in the field;
		// then the whole field must be 8 to 32 characters, placeholder spaces included if left in.
		if (newMode || pskChanged) {
			text = new String(txtPsk.getPassword());
			if (text.length() < 8 || text.length() > 32) {
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(strInvalidPskMsg, 8, 32),
						ConfigConst.GENERIC_DIALOG_TITLE);
				txtPsk.requestFocusInWindow();
				txtPsk.selectAll();
				return false;
			}
		}

		// An empty client table is an error only when specific client routes were chosen; send-all
		// needs no rows because syncValues supplies the default route.
		if (rbtnClientSpecifyRoutes.isSelected() && tblClientRoutes.getRowCount() == 0) {
			UtilDialog.error(getTopLevelAncestor(), strClientRouteEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		// At least one server route is always required, whatever the client route choice.
		if (tblServerRoutes.getRowCount() == 0) {
			UtilDialog.error(getTopLevelAncestor(), strServerRouteEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		return true;
	}

	/**
	 * Sync values to BovpnTLSClient object
	 */
	private void syncValues() {
		String text = txtTunnelId.getText().trim();
		bovpnTlsClientObjUI.setName(text);
		// The tunnel ID is derived from the name by BovpnTlsConfigDialog.convertNameForFB, so it
		// follows any name change made here.
		bovpnTlsClientObjUI.setTunnelID(BovpnTlsConfigDialog.convertNameForFB(text));

		bovpnTlsClientObjUI.setDescr(txtTunnelDescr.getText());
		bovpnTlsClientObjUI.setEnabled(ckbEnable.isSelected());

		// Only a key the user typed is encrypted with SmbEncrypt.ntEncrypt and stored; otherwise
		// the object keeps its existing password value.
		if (pskChanged) {
			text = SmbEncrypt.ntEncrypt(new String(txtPsk.getPassword()));
			bovpnTlsClientObjUI.setPassword(text);
		}

		bovpnTlsClientObjUI.setAllowAllTraffic(ckbAllowAll.isSelected());
		
		ArrayList<SslClientObj.RouteObj> localRouteList = new ArrayList<SslClientObj.RouteObj>();
		if (rbtnClientSendAll.isSelected()) {
			localRouteList.add(new SslClientObj.RouteObj("0.0.0.0", "0.0.0.0", 101));
		} else {
			DefaultTableModel model = (DefaultTableModel) tblClientRoutes.getModel();
			// Routes are read from the model's data vector, so they are saved in model insertion
			// order, not in whatever order the user sorted the view.
			Vector<Vector> allData = model.getDataVector();
			for (Vector<Object> v : allData) {
				localRouteList.add((SslClientObj.RouteObj) v.get(DATA_COLUMN_INDEX));
			}
		}
		bovpnTlsClientObjUI.setLocalRouteList(localRouteList);
		ArrayList<SslClientObj.RouteObj> remoteRouteList = new ArrayList<SslClientObj.RouteObj>();
		DefaultTableModel model = (DefaultTableModel) tblServerRoutes.getModel();
		Vector<Vector> allData = model.getDataVector();
		for (Vector<Object> v : allData) {
			remoteRouteList.add((SslClientObj.RouteObj) v.get(DATA_COLUMN_INDEX));
		}
		bovpnTlsClientObjUI.setRemoteRouteList(remoteRouteList);
	}

	/**
	 * Opens the route dialog in add mode with the table's current routes for the overlap check,
	 * and appends a row only when the dialog returns 0.
	 */
	private void action_addRoute(JTable tblRoutes, boolean isLocal) {
		// The cast assumes this pane sits inside a Dialog window, which RouteDialog needs as its
		// parent.
		Dialog parent = (Dialog) getTopLevelAncestor();
		RouteDialog dlg = new RouteDialog(parent, isLocal, getRouteList(tblRoutes));
		dlg.snapToCenter(parent);
		dlg.setVisible(true);
		if (dlg.getReturnCode() == 0) {
			RouteObj routeObj = dlg.getRouteObj();
			DefaultTableModel model = (DefaultTableModel) tblRoutes.getModel();
			Vector<Object> v = new Vector<Object>();
			v.add(buildAddrStr(routeObj.ip, routeObj.netmask));
			v.add(routeObj.metric);
			v.add(routeObj);
			model.addRow(v);
		}
	}

	private void action_editRoute(JTable tblRoutes, boolean isLocal) {
		DefaultTableModel model = (DefaultTableModel) tblRoutes.getModel();
		// The selected view row is mapped to the model row so the right RouteObj is fetched even
		// when the table is sorted.
		int row = tblRoutes.convertRowIndexToModel(tblRoutes.getSelectedRow());
		RouteObj routeObj = (RouteObj) model.getValueAt(row, DATA_COLUMN_INDEX);

		Dialog parent = (Dialog) getTopLevelAncestor();
		// The dialog receives the RouteObj stored in the row; it updates that same object in
		// place, and the cells below then refresh the displayed address and metric.
		RouteDialog dlg = new RouteDialog(parent, routeObj, isLocal, getRouteList(tblRoutes));
		dlg.snapToCenter(parent);
		dlg.setVisible(true);
		if (dlg.getReturnCode() == 0) {
			routeObj = dlg.getRouteObj();
			model.setValueAt(buildAddrStr(routeObj.ip, routeObj.netmask), row, 0);
			model.setValueAt(routeObj.metric, row, 1);
			model.setValueAt(routeObj, row, 2);
		}
	}

	private void action_deleteRoute(JTable tblRoutes) {
		DefaultTableModel model = (DefaultTableModel) tblRoutes.getModel();
		int[] rows = tblRoutes.getSelectedRows();
		// Selected view rows are converted to model rows before removal; sorting them lets the
		// loop below delete from the highest index down.
		int[] convertedRows = new int[rows.length];
		for (int i = 0; i < rows.length; i++) {
			convertedRows[i] = tblRoutes.convertRowIndexToModel(rows[i]);
		}
		// remove from the highest index down so earlier removals don't shift later ones
		Arrays.sort(convertedRows);
		for (int i = convertedRows.length - 1; i >= 0; i--) {
			model.getDataVector().removeElementAt(convertedRows[i]);
		}
		// Removing from the data vector directly sends no table events, so this call is what makes
		// the view and the sorter refresh.
		model.fireTableDataChanged();
	}

	private boolean isZeroRoute(SslClientObj.RouteObj routeObj) {
		if ("0.0.0.0".equals(routeObj.ip) && "0.0.0.0".equals(routeObj.netmask)) {
			return true;
		}
		return false;
	}

	private String buildAddrStr(String ip, String mask) {
		if ("255.255.255.255".equals(mask)) {
			return ip;
		} else {
			return IpHelper.toSlashIP(ip, mask);
		}
	}

	/**
	 * Collects the RouteObj from the hidden column of every model row, so route dialogs can check
	 * a new route against the whole table.
	 */
	private Vector<RouteObj> getRouteList(JTable tblRoutes) {
		Vector<RouteObj> result = new Vector<RouteObj>();
		DefaultTableModel model = (DefaultTableModel) tblRoutes.getModel();
		Vector<Vector> allData = model.getDataVector();
		for (Vector<Object> v : allData) {
			result.add((RouteObj) v.get(DATA_COLUMN_INDEX));
		}
		return result;
	}

	/**
	 * Set default resources.
	 */
	private static void resourceDefaults() {
		// Built-in English texts, used whenever the resource bundle gives no value for a key.
		strBorderTitle = "Client Settings";
		strGeneralDesc = "<html>Specify the connection settings for a BOVPN over TLS client that can create a tunnel with this Firebox.</html>";
		strDescr = "Description:";
		strOptional = "(Optional)";
		strEnable = "Enable";
		strTunnelId = "Tunnel ID:";
		strPsk = "Pre-Shared Key:";
		strPskTooltip = "Must be between {0} and {1} characters.";
		strAllowAll = "Add this tunnel to the BOVPN-Allow policies";
		strClientRoutes = "Client Routes:";
		strClientSendAll = "Send all client traffic through the tunnel";
		strClientSpecifyRoutes = "Specify the destination addresses that the client will route through the tunnel";
		strServerRoutes = "Server Routes:";
		strServerRoutesDescr = "<html>Specify the destination addresses that the server will route through the tunnel.</html>";
		strColDestination = "Destination";
		strColMetric = "Metric";
		strColMetric126 = "Metric or Distance";
		strAdd = "Add...";
		strEdit = "Edit...";
		strRemove = "Remove";
		strRouteAdd = "Add Route";
		strRouteEdit = "Edit Route";
		strDestinationType = "Destination Type:";
		strRouteTo = "Route To:";
		strMetric = "Metric";
		strMetric126 = "Metric or Distance";
		strHostIpv4 = "Host IPv4";
		strNetworkIpv4 = "Network IPv4";
		strInvalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
		strTunnelIdAliasUsedMsg = "The tunnel ID is already used by another alias or interface.";
		strTunnelIdUsedMsg = "The tunnel ID is already used by another tunnel.";
		strTunnelIdLengthMsg = "The tunnel ID must be between {0} and {1} characters.";
		strInvalidIdMsg = "Valid characters for the tunnel ID are (A-Z, a-z), (0-9), or (-, space, _, +, ., *).";
		strInvalidPskMsg = "The pre-shared key must be between {0} and {1} characters.";
		strClientRouteEmptyMsg = "At least one client route is required.";
		strServerRouteEmptyMsg = "At least one server route is required.";
		strRouteOverlapsMsg = "The route overlaps with another route for this tunnel.";
		strRouteOverlapsTunnelMsg = "The route overlaps with another route in tunnel ''{0}''.";
		strMetricObsoleteMsg = "Metric is not supported in Fireware v12.9 and higher.";
	}

	/**
	 * Load resources from resource file.
	 */
	private static void initLocalization() {
		// Each key overrides its default only when the bundle returns non-null. An exception part
		// way through is logged and stops the rest, leaving the later strings at their defaults.
		try {
			String val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strBorderTitle");
			if (val != null) {
				strBorderTitle = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strGeneralDesc");
			if (val != null) {
				strGeneralDesc = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strDescr");
			if (val != null) {
				strDescr = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strOptional");
			if (val != null) {
				strOptional = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strEnable");
			if (val != null) {
				strEnable = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strTunnelId");
			if (val != null) {
				strTunnelId = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strPsk");
			if (val != null) {
				strPsk = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strPskTooltip");
			if (val != null) {
				strPskTooltip = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strAllowAll");
			if (val != null) {
				strAllowAll = val;
			}			
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strClientRoutes");
			if (val != null) {
				strClientRoutes = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strClientSendAll");
			if (val != null) {
				strClientSendAll = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strClientSpecifyRoutes");
			if (val != null) {
				strClientSpecifyRoutes = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strServerRoutes");
			if (val != null) {
				strServerRoutes = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strServerRoutesDescr");
			if (val != null) {
				strServerRoutesDescr = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strColDestination");
			if (val != null) {
				strColDestination = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strColMetric");
			if (val != null) {
				strColMetric = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strColMetric126");
			if (val != null) {
				strColMetric126 = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strEdit");
			if (val != null) {
				strEdit = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strRemove");
			if (val != null) {
				strRemove = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strRouteAdd");
			if (val != null) {
				strRouteAdd = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strRouteEdit");
			if (val != null) {
				strRouteEdit = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strDestinationType");
			if (val != null) {
				strDestinationType = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strRouteTo");
			if (val != null) {
				strRouteTo = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strMetric");
			if (val != null) {
				strMetric = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strMetric126");
			if (val != null) {
				strMetric126 = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strHostIpv4");
			if (val != null) {
				strHostIpv4 = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strNetworkIpv4");
			if (val != null) {
				strNetworkIpv4 = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strInvalidDescrMsg");
			if (val != null) {
				strInvalidDescrMsg = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strTunnelIdAliasUsedMsg");
			if (val != null) {
				strTunnelIdAliasUsedMsg = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strTunnelIdUsedMsg");
			if (val != null) {
				strTunnelIdUsedMsg = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strTunnelIdLengthMsg");
			if (val != null) {
				strTunnelIdLengthMsg = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strInvalidIdMsg");
			if (val != null) {
				strInvalidIdMsg = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strInvalidPskMsg");
			if (val != null) {
				strInvalidPskMsg = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strClientRouteEmptyMsg");
			if (val != null) {
				strClientRouteEmptyMsg = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strServerRouteEmptyMsg");
			if (val != null) {
				strServerRouteEmptyMsg = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strRouteOverlapsMsg");
			if (val != null) {
				strRouteOverlapsMsg = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strRouteOverlapsTunnelMsg");
			if (val != null) {
				strRouteOverlapsTunnelMsg = val;
			}
			val = LocalizeUtils.getResStr(res, "BovpnTlsConfigServerTunnelPane.ui.strMetricObsoleteMsg");
			if (val != null) {
				strMetricObsoleteMsg = val;
			}
		} catch (Throwable exc) {
			exc.printStackTrace();
			logger.error(exc.getMessage(), exc);
		}
	}

	// Dialog for add and edit of routes
	private class RouteDialog extends CommonPropDialog {

		/**
		 * In edit mode this is the object stored in the table row and syncValues changes it in
		 * place; in add mode it is a fresh object returned through getRouteObj.
		 */
		private RouteObj routeObj;
		/**
		 * False for server routes, which are also checked against the server routes of every other
		 * tunnel in tunnelList.
		 */
		private boolean isClient;
		/**
		 * A copy of the table's routes taken when the dialog opens; in edit mode it includes the
		 * route being edited, which checkRoute skips.
		 */
		private ArrayList<RouteObj> existingRouteList;
		private JComboBox<String> cbxDestinationType;
		private IPwithSlashTextField txtNetwork;
		private IPTextField txtHost;
		private IntSpinner spnrMetric;
		private JPanel pnlAddr;

		/**
		 * Constructor for add
		 */
		RouteDialog(Dialog parent, boolean isClient, Vector<RouteObj> routeList) {
			this(parent, null, isClient, routeList);
		}

		/**
		 * Constructor for add/edit
		 */
		RouteDialog(Dialog parent, RouteObj routeObj, boolean isClient, Vector<RouteObj> routeList) {
			// Starts with the edit title and switches to the add title below once the null route
			// has been replaced with a fresh one.
			super(parent, strRouteEdit, true);

			boolean newMode = false;
			if (routeObj == null) {
				// A new route starts with empty address and mask and metric 101, matching the
				// spinner's starting value.
				routeObj = new RouteObj("", "", 101);
				newMode = true;
			}
			this.routeObj = routeObj;
			this.isClient = isClient;
			existingRouteList = new ArrayList<RouteObj>(routeList);

			if (newMode) {
				this.setTitle(strRouteAdd);
			}
			// The main pane's ok callback runs validateValues and then syncValues, so routeObj
			// changes only after the route passes the overlap checks.
			super.initialize(createMainPane(routeObj, newMode), new UtilButtonPanel(11),
					false);
			setResizable(true);
		}

		public RouteObj getRouteObj() {
			return routeObj;
		}

		/**
		 * Create main pane.
		 * @param routeObj route to show
		 * @param newMode true for an add, false for an edit
		 * @return main pane
		 */
		private AbstractPropPane createMainPane(RouteObj routeObj, boolean newMode) {
			// An anonymous pane whose ok returns 1 to reject and 0 to accept, delegating to the
			// dialog's own validation and sync.
			AbstractPropPane mPane = new AbstractPropPane() {
				@Override
				public int ok() {
					if (!RouteDialog.this.validateValues()) {
						return 1;
					}
					RouteDialog.this.syncValues();
					return 0;
				}
			};

			cbxDestinationType = new JComboBox<String>(new String[] { strHostIpv4, strNetworkIpv4 });
			// Changing the destination type swaps the visible address field; this calls the
			// dialog's guiComponentsState, not the outer pane's.
			cbxDestinationType.addActionListener(event -> guiComponentsState());
			txtNetwork = new IPwithSlashTextField();
			txtHost = new IPTextField();
			// Created with 101, the same metric that new routes and the send-all route are given.
			spnrMetric = new IntSpinner(101, 1, 254, 1);

			// card names match the destination type combo box indexes
			pnlAddr = new JPanel(new CardLayout());
			pnlAddr.add(txtHost, "0");
			pnlAddr.add(txtNetwork, "1");

			// add to layout with GridBagLayout
			mPane.setLayout(new GridBagLayout());
			mPane.add(new JLabel(strDestinationType), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
			mPane.add(cbxDestinationType, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
			mPane.add(new JLabel(strRouteTo), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
			mPane.add(pnlAddr, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
			JLabel lblMetric = new JLabel(strMetric);
			// On the newer OS level the label reads as metric or distance, and a note about the
			// metric is added under the spinner.
			if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
				lblMetric.setText(strMetric126);
			}
			mPane.add(lblMetric, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			mPane.add(spnrMetric, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
			if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
				mPane.add(new JLabel(strMetricObsoleteMsg), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			}
			mPane.add(Box.createHorizontalStrut(200), new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			mPane.add(Box.createVerticalGlue(), new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.VERTICAL, new Insets(10, 0, 0, 0), 0, 0));

			if (!newMode) {
				// A host mask decides the field: host routes go to the host field as a plain
				// address, all others to the network field in slash form.
				if ("255.255.255.255".equals(routeObj.netmask)) {
					cbxDestinationType.setSelectedIndex(0);
					txtHost.setText(routeObj.ip);
				} else {
					cbxDestinationType.setSelectedIndex(1);
					txtNetwork.setText(IpHelper.toSlashIP(routeObj.ip, routeObj.netmask));
				}
				spnrMetric.setValue(routeObj.metric);
			} else {
				// New routes default to the network type, so the network address card is shown
				// first.
				cbxDestinationType.setSelectedIndex(1);
			}

			guiComponentsState();
			return mPane;
		}

		/**
		 * Change state of GUI components based on selections.
		 */
		private void guiComponentsState() {
			CardLayout cl = (CardLayout) pnlAddr.getLayout();
			// The combo's selected index, 0 or 1, is turned into the card name "0" or "1" to show
			// the host or network field.
			cl.show(pnlAddr, Integer.toString(cbxDestinationType.getSelectedIndex()));
		}

		/**
		 * Validate values.
		 * 
		 * @return true if values are valid, false otherwise
		 */
		private boolean validateValues() {
			RouteObj newRouteObj;
			// Builds a candidate route from the visible field without touching routeObj, so a
			// rejected entry leaves the stored route unchanged.
			if (cbxDestinationType.getSelectedIndex() == 0) {
				newRouteObj = new RouteObj(txtHost.getIpStr(), "255.255.255.255", spnrMetric.getLegalValue());
			} else {
				newRouteObj = new RouteObj(txtNetwork.getIP(), txtNetwork.getMask(), spnrMetric.getLegalValue());
			}

			// Passing routeObj as the old route lets an edited route match its own stored entry
			// without being reported as an overlap.
			if (!checkRoute(newRouteObj, routeObj, existingRouteList)) {
				UtilDialog.error(BovpnTlsConfigServerTunnelPane.this.getTopLevelAncestor(), strRouteOverlapsMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			if (!isClient) {
				for (BovpnTLSClientObjUI ui : tunnelList) {
					// Other tunnels are found by name; the current tunnel's own server routes are
					// skipped here because the first check already covered them.
					if (!ui.getName().equals(bovpnTlsClientObjUI.getName())) {
						// Null is passed as the old route because no entry in another tunnel is
						// the route being edited, so every one of them is compared.
						if (!checkRoute(newRouteObj, null, ui.getRemoteRouteList())) {
							UtilDialog.error(BovpnTlsConfigServerTunnelPane.this.getTopLevelAncestor(),
									MessageFormat.format(strRouteOverlapsTunnelMsg, ui.getName()),
									ConfigConst.GENERIC_DIALOG_TITLE);
							return false;
						}
					}
				}
			}
			return true;
		}

		/**
		 * Sync values to RouteObj.
		 */
		private void syncValues() {
			if (cbxDestinationType.getSelectedIndex() == 0) {
				routeObj.ip = txtHost.getIpStr();
				routeObj.netmask = "255.255.255.255";
			} else {
				routeObj.ip = txtNetwork.getIP();
				routeObj.netmask = txtNetwork.getMask();
			}
			routeObj.metric = spnrMetric.getLegalValue();
		}

		/**
		 * Checks that a route does not overlap any route in the list, skipping the entry equal to oldRoute.
		 */
		private boolean checkRoute(RouteObj newRoute, RouteObj oldRoute, ArrayList<RouteObj> routeList) {
			// A null or empty list has nothing to overlap, so the route is accepted at once.
			if (routeList == null || routeList.isEmpty()) {
				return true;
			}

			String newAddr = IpHelper.toSlashIP(newRoute.ip, newRoute.netmask);
			for (RouteObj rObj : routeList) {
				// Entries with the same address and mask as oldRoute are skipped, matched by
				// value, so any entry equal to the route being edited is not compared.
				if (oldRoute == null || (!oldRoute.ip.equals(rObj.ip) || !oldRoute.netmask.equals(rObj.netmask))) {
					String routeAddr = IpHelper.toSlashIP(rObj.ip, rObj.netmask);
					try {
						// Any overlap rejects the route; a failure while comparing is only logged,
						// and that pair is treated as not overlapping.
						if (IpHelper.netOverlaps(newAddr, routeAddr)) {
							return false;
						}
					} catch (Exception e) {
						logger.error("Error comparing BOVPN over TLS routes: " + e, e);
					}
				}
			}
			return true;
		}
	}

	// Renderer for table cells.
	private class DisablableTableCellRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int col) {
			// Copies the table's enabled state onto the renderer before painting each cell, so a
			// disabled table draws its rows greyed.
			setEnabled(table.isEnabled());
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		}
	}

	/**
	 * Sorts route addresses.
	 */
	private class AddrTableRowSorter implements Comparator<String> {
		/**
		 * Null addresses sort before non-null ones; non-null strings are ordered by
		 * IpHelper.compareAddr, and a parse failure is logged and the pair treated as equal.
		 */
		public int compare(String o1, String o2) {
			if (o1 == null && o2 == null) {
				return 0;
			}
			if (o1 == null) {
				return -1;
			}
			if (o2 == null) {
				return 1;
			}
			try {
				return IpHelper.compareAddr(o1, o2);
			} catch (IpHelperException e) {
				logger.error(e);
				return 0;
			}
		}
	}

	// Sorts metrics.
	private class MetricTableRowSorter implements Comparator<Integer> {
		public int compare(Integer o1, Integer o2) {
			// Orders metrics by their difference; for example 5 against 101 gives -96, so the row
			// with metric 5 sorts first in ascending order.
			return o1 - o2;
		}
	}

}
