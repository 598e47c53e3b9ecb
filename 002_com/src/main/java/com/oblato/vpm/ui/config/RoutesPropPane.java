package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

public class RoutesPropPane extends AbstractPropPane {

    /**
     * Field separator for the import and export file format, where each line reads destination,
     * gateway, metric and an optional interface.
     */
    private static final String DELIMITER = ",";
    /**
     * An imported line must split into three fields (no interface) or four fields (with
     * interface); any other count is reported as a format error.
     */
    private static final int MIN_LINE_ELEMENTS = 3;
    private static final int MAX_LINE_ELEMENTS = 4;
    private static final String HOST_NETMASK = "255.255.255.255";

    /**
     * Shared log4j logger; most handlers in this class catch every Throwable and log it here
     * instead of letting it reach Swing.
     */
    static Logger logger = Logger.getLogger(RoutesPropPane.class);

    // define the localization resource
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

    // localization resource: will be set by class initializer
    static ResourceBundle res = null;

    // define the default localization strings
    private static String rootPaneWidth;
    /**
     * Width and height are held as strings so the resource bundle can override them; the static
     * initializer turns them into PANE_WIDTH and PANE_HEIGHT.
     */
    private static String rootPaneHeight;

    private static String addBtn;
    private static String editBtn;
    private static String removeBtn;

    private static String columnNameRouteTo;
    private static String columnNameGateway;
    private static String columnNameMetric;
    private static String columnNameMetric126;
    private static String columnNameInterface;
    private static String failToUpdateDBMsg;

    private static String routesDuplicatedMsg;
    private static String areYouSureMsg;

    private static String importButtonString;
    private static String exportButtonString;
    private static String cannotExportMessage;
    private static String fileNotFoundMessage;

    private static String importOptionsString;
    private static String appendOptionString;
    private static String overwriteOptionString;

    private static String routeFormatString;
    private static String fileNumberErrorString;
    private static String metricErrorMessage;
    private static String interfaceErrorMessage;

    private static String readOnlyMessage;
    private static String alreadyExistsMessage;
    private static String metricObsoleteString;

    // gui root pane's dimension
    public static int PANE_WIDTH;
    /**
     * Filled once by the static initializer; initialize() adds 100 to the width and 25 to the
     * height to get the pane's preferred size.
     */
    public static int PANE_HEIGHT;

    /**
     * Header texts, which also act as the column identifiers that initialize() passes to
     * JTable.getColumn; they must match the entries of columnNames.
     */
    private static String COLUMN_ROUTE_TO;
    private static String COLUMN_GATEWAY;
    private static String COLUMN_METRIC;
    private static String COLUMN_INTERFACE;

    private static String[] columnNames;
    // Pref width of columns
    private static int[] columnWidths;

    /**
     * Source of every configuration read and write: the system parameters, the VPN route entries,
     * the interfaces and the IKE policy groups.
     */
    private IPropertyManager propManager;
    /**
     * Backing list of the table, one element per row, holding both RouteParamObj and VpnRouteObj;
     * row indexes from tblRoutes are used directly as indexes here.
     */
    private ArrayList cacheRoutesList = new ArrayList(); // these routes will be cached
    /**
     * Static routes that ok() writes back after sorting; these are the same object instances that
     * also appear in cacheRoutesList, so an edit through either list is seen by both.
     */
    private ArrayList<RouteParamObj> cacheStaticRouteList = new ArrayList(); // these static routes will be cached
    private ArrayList<RouteParamObj> uneditableRouteList = new ArrayList(); // these routes are cached, only saved to the database
    /**
     * Maps an interface key (a device name, or an interface number for VLAN, bridge and LAG
     * members) to the name shown in the Interface column and used in import and export files.
     */
    private HashMap<Object, String> intfMap = new HashMap();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JScrollPane scpRoutes = new JScrollPane();
    private BorderLayout borderLayout3 = new BorderLayout();
    private JPanel pnlCenter = new JPanel();
    private JButton btnRem = new JButton();
    private JPanel pnlUsersButnsCont = new JPanel();
    private JButton btnAdd = new JButton();
    private JPanel pnlUsersEast = new JPanel();
    private GridLayout gridLayout2 = new GridLayout();
    private VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    private JButton btnEdit = new JButton();
    private JTable tblRoutes = new JTable();
    /**
     * When set, guiComponentsState stops recomputing button states and the Delete key no longer
     * removes rows.
     */
    private boolean viewOnly = false;
    private JButton btnImport = new JButton();
    private JButton btnExport = new JButton();
    /**
     * True for older configuration formats; then the Import and Export buttons and the warning
     * panel are neither built nor updated.
     */
    private boolean belowVersion12_0 = false;

    static {
        // Loads the English defaults first, then overrides them from the bundle, so each string
        // has a usable value even when the bundle or a single key is missing.
        try {
            // initialize the default localization string
            resourceDefaults();

            // load the localization string
            res = WgResourceBundleLoader.getBundle(resourceFile);

            // initialize the localization string
            initLocalization();
        } catch (Throwable exc) {
            logger.error(exc.getMessage(), exc);
        }

        // parse
        PANE_WIDTH = Integer.parseInt(RoutesPropPane.rootPaneWidth);
        // The dimension strings are parsed outside the try, so a non-numeric localized width or
        // height would throw here and stop the class from initializing.
        PANE_HEIGHT = Integer.parseInt(RoutesPropPane.rootPaneHeight);
        COLUMN_ROUTE_TO = columnNameRouteTo;
        COLUMN_GATEWAY = columnNameGateway;
        COLUMN_METRIC = columnNameMetric;
        COLUMN_INTERFACE = columnNameInterface;

        // create column array
        columnNames = new String[] { COLUMN_ROUTE_TO, COLUMN_GATEWAY, COLUMN_METRIC,
                COLUMN_INTERFACE, };

        // Pref width of columns
        columnWidths = new int[] { 120, 120, 20, 75 };
    }

    /**
     * The five setup steps run in order: data first so the table has rows, then the layout, then
     * the table model and renderers, which look columns up by the header names jbInit may have
     * changed, and last the button state. A failure at any step is logged and leaves the pane
     * built only as far as that step.
     */
    public RoutesPropPane(IPropertyManager propManager) {
        try {
            this.propManager = propManager;
            belowVersion12_0 = ConfigUtils.isBelowVersion120(propManager);
            this.initData();
            this.jbInit();
            this.initialize();
            this.populateValues();
            this.initializeState();
        } catch (Throwable exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }

    /**
     * Turns the Add, Edit and Remove buttons and the table on or off together; once called,
     * viewOnly keeps guiComponentsState and the Delete key from changing them again.
     */
    @Override
    public void setGUIEnabled(boolean enabled) {
        this.viewOnly = true;

        btnAdd.setEnabled(enabled);
        btnRem.setEnabled(enabled);
        btnEdit.setEnabled(enabled);
        tblRoutes.setEnabled(enabled);
    }

    /**
     * Splits the stored routes into the caches and builds intfMap. In 114 mode the VPN route
     * entries are added first, so they head the table. Each static route goes by its first
     * non-empty destination field: an IPv4 address, then an IPv6 host, then an IPv6 network. A
     * route with all three empty joins no list, so ok() does not write it back.
     */
    private void initData() {
        SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");
        Assert.isTrue(prop != null);
        RouteParamObj[] routeParams = prop.getRouteParams();
        if (((VPMPropertyManager)propManager).is114Mode()) {
            VpnRouteObj[] propList = (VpnRouteObj[]) propManager.getPropList("vpn-route-entry");
            for (int i = 0; i < propList.length; i++) {
                cacheRoutesList.add(propList[i]);
            }
        }
        for (int i = 0; i < routeParams.length; i++) {
            if (!routeParams[i].getDestAddr().isEmpty()) {
                String destAddr = routeParams[i].getDestAddr();
                String mask = routeParams[i].getMask();
                if (destAddr == null || mask == null) {
                    continue;
                }
                destAddr = IpHelper.trimSpaces(destAddr);
                mask = IpHelper.trimSpaces(mask);
                if (destAddr.equals("0.0.0.0") && mask.equals("0.0.0.0")) {
                    uneditableRouteList.add(routeParams[i]);
                } else {
                    cacheRoutesList.add(routeParams[i]);
                    cacheStaticRouteList.add(routeParams[i]);
                }
            } else if (!routeParams[i].getDestHost6().isEmpty()) {
                cacheRoutesList.add(routeParams[i]);
                cacheStaticRouteList.add(routeParams[i]);
            } else if (!routeParams[i].getDestNet6().isEmpty()) {
                cacheRoutesList.add(routeParams[i]);
                cacheStaticRouteList.add(routeParams[i]);
            }
        }

        // Only the static subset is sorted; the table keeps the stored order because
        // cacheRoutesList was filled before this sort.
        try {
            Collections.sort(cacheStaticRouteList, new RouteComparator());
        } catch (Throwable exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }

        // Add enabled interfaces (and VLAN, bridge, LAG) with IPv6Config to interface map
        InterfaceObj physIntfObj;
        PhysicalIfObj pif;
        // First pass: an enabled physical interface that has IPv6 settings and the trusted,
        // optional, custom or external property is mapped from its device name to its interface
        // name. A licensed interface with no physical object is checked as a virtual interface and
        // mapped the same way when it has IPv6 settings.
        ArrayList licensedNonHAInterfaces = ConfigUtils.getLicensedNonHAInterfaces(propManager);
        for (InterfaceObj obj : (ArrayList<InterfaceObj>) licensedNonHAInterfaces) {
            physIntfObj = obj;
            pif = physIntfObj.getPhysicalIfObj();
            if (pif != null) {
                if (pif.getEnabled() && (pif.getIPv6If() != null)
                        && (pif.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
                        || pif.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
                        || pif.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)
                        || pif.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))) {
                    // Map the device name to the interface display name
                    intfMap.put(pif.getIfDevName(), obj.getName());
                }
            } else {
                INetworkInterface virtIntf = obj.getVirtualNetworkInterface();
                if ((virtIntf != null) && (virtIntf.getIpv6IfObj() != null)) {
                    intfMap.put(virtIntf.getIfDevName(), virtIntf.getName());
                }
            }
        }

        InterfaceObj[] propList = (InterfaceObj[]) propManager
                .getPropList("interface");
        // Second pass over all configured interfaces: entries with no physical object are skipped,
        // and only enabled ones whose property is VLAN, bridge or LAG are looked at further.
        for (int i = 0; i < propList.length; i++) {
            physIntfObj = propList[i];
            pif = physIntfObj.getPhysicalIfObj();
            if (pif == null) {
                continue;
            }
            if (pif.getEnabled()) {
                String ifProp = pif.getIfProp();
                // Check for VLAN, bridge, and LAG
                if (ifProp.equals(ConfigConst.IF_PROP_VLAN)
                        || ifProp.equals(ConfigConst.IF_PROP_BRIDGE)
                        || ifProp.equals(ConfigConst.IF_PROP_LA)) {
                    // Map the member interface if a virtual interface with IPv6 contains it
                    for (InterfaceObj obj : (ArrayList<InterfaceObj>) licensedNonHAInterfaces) {
                        // When a virtual interface with IPv6 settings contains this member's
                        // device name, the member is added under its interface number rather than
                        // its device name. Several matching virtual interfaces all write the same
                        // key and value.
                        INetworkInterface virtIntf = obj.getVirtualNetworkInterface();
                        if ((virtIntf != null) && (virtIntf.getIpv6IfObj() != null)
                                && (virtIntf.hasInterfaceByIfDevName(pif.getIfDevName()))) {
                            intfMap.put(pif.getIfNum(), propList[i].getName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the layout: the table fills the centre and a single button column sits on the east
     * side. Import, Export and a warning label below the table are added only for newer
     * configurations. The column titles may change here, before initialize() reads them.
     */
    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        pnlCenter.setLayout(borderLayout3);

        btnRem.setMinimumSize(new Dimension(68, 24));
        btnRem.setMargin(new Insets(1, 8, 1, 8));
        btnRem.setText(RoutesPropPane.removeBtn);
        btnRem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnRem_actionPerformed(e);
            }
        });

        pnlUsersButnsCont.setLayout(new GridBagLayout());
        btnAdd.setMargin(new Insets(1, 12, 1, 12));
        btnAdd.setText(RoutesPropPane.addBtn);
        btnAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnAdd_actionPerformed(e);
            }
        });
        pnlUsersEast.setLayout(verticalFlowLayout1);
        gridLayout2.setColumns(1);
        gridLayout2.setRows(0);
        gridLayout2.setVgap(3);
        btnEdit.setMargin(new Insets(1, 12, 1, 12));
        btnEdit.setText(RoutesPropPane.editBtn);
        btnEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnEdit_actionPerformed(e);
            }
        });
        verticalFlowLayout1.setHgap(0);
        verticalFlowLayout1.setVgap(0);
        verticalFlowLayout1.setHorizontalFill(true);
        verticalFlowLayout1.setVerticalFill(false);
        borderLayout3.setHgap(0);
        borderLayout1.setHgap(10);
        borderLayout1.setVgap(0);
        this.add(pnlCenter, java.awt.BorderLayout.CENTER);
        pnlCenter.add(scpRoutes, java.awt.BorderLayout.CENTER);
        scpRoutes.getViewport().add(tblRoutes, null);

        pnlUsersButnsCont.add(btnAdd,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 3), 0, 0));
        pnlUsersButnsCont.add(btnEdit,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 3), 0, 0));
        pnlUsersButnsCont.add(btnRem,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 3), 0, 0));
        // The GridBag rows go in order 0 to 4 (Add, Edit, Remove, Import, Export), and the 10
        // pixel top inset sets Import apart from the first three buttons.
        if (!belowVersion12_0) {
            btnExport.setText(exportButtonString);
            btnImport.setText(importButtonString);
            btnImport.addActionListener(this::performImportAction);
            btnExport.addActionListener(this::performExportAction);
            JPanel exportWarningPanel = new JPanel();
            exportWarningPanel.setLayout(new BoxLayout(exportWarningPanel, BoxLayout.Y_AXIS));
            exportWarningPanel.add(new JLabel(cannotExportMessage));
            // On 12.6 and later configurations the metric column gets the longer title.
            // columnNames is rebuilt so the model's headers and the name initialize() passes to
            // getColumn stay the same; both are static, so the change holds for the rest of the
            // class's life.
            if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
                COLUMN_METRIC = columnNameMetric126;
                columnNames = new String[]{COLUMN_ROUTE_TO, COLUMN_GATEWAY, COLUMN_METRIC,
                        COLUMN_INTERFACE,};
                exportWarningPanel.add(new JLabel(metricObsoleteString));
            }
            pnlCenter.add(exportWarningPanel, java.awt.BorderLayout.SOUTH);
            pnlUsersButnsCont.add(btnImport,
                    new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                            GridBagConstraints.HORIZONTAL, new Insets(10, 3, 0, 3), 0, 0));
            pnlUsersButnsCont.add(btnExport,
                    new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                            GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 3), 0, 0));
        }

        this.add(pnlUsersEast, java.awt.BorderLayout.EAST);
        pnlUsersEast.add(pnlUsersButnsCont, null);
    }

    /**
     * Connects the model and one renderer per column, fixes single-row selection and adds mouse
     * and key handlers. The widths array has four entries, which matches the four columns the
     * model reports.
     */
    private void initialize() {
        setPreferredSize(new Dimension(PANE_WIDTH + 100, PANE_HEIGHT + 25));

        scpRoutes.getViewport().setBackground(Color.white);

        tblRoutes.setModel(new MyTableModel());
        tblRoutes.setShowGrid(false);

        // Default header renderer
        JLabel defLabel = (JLabel) tblRoutes.getTableHeader().getDefaultRenderer();

        for (int i = 0; i < columnWidths.length; i++) {
            tblRoutes.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }

        tblRoutes.getColumn(COLUMN_ROUTE_TO).setCellRenderer(new MyTableCellRenderer());
        tblRoutes.getColumn(COLUMN_GATEWAY).setCellRenderer(new MyTableCellRenderer());
        tblRoutes.getColumn(COLUMN_METRIC).setCellRenderer(new MyTableCellRenderer());
        tblRoutes.getColumn(COLUMN_INTERFACE).setCellRenderer(new MyTableCellRenderer());

        tblRoutes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Removes the horizontal gap between cells and keeps the vertical one, so rows read as
        // continuous bands since the grid is hidden.
        Dimension d = tblRoutes.getIntercellSpacing();
        tblRoutes.setIntercellSpacing(new Dimension(0, d.height));

        tblRoutes.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    int selectedRow = tblRoutes.getSelectedRow();
                    if (selectedRow == -1) {
                        return;
                    }
                    if (selectedRow >= cacheRoutesList.size()) {
                        return;
                    }

                    RouteParamObj operateStaticRouteObj = null;
                    VpnRouteObj operateVpnRouteObj = null;
                    if (cacheRoutesList.get(selectedRow) instanceof RouteParamObj) {
                        operateStaticRouteObj = (RouteParamObj) cacheRoutesList.get(selectedRow);
                    } else if (cacheRoutesList.get(selectedRow) instanceof VpnRouteObj) {
                        operateVpnRouteObj = (VpnRouteObj) cacheRoutesList.get(selectedRow);
                    }
                    if ((operateStaticRouteObj == null && operateVpnRouteObj == null)
                            || (operateStaticRouteObj != null && operateStaticRouteObj.getDestAddr().equals("0.0.0.0"))) {
                        return;
                    }
                    if (operateVpnRouteObj != null && operateVpnRouteObj.isManagedVpnObj()) {
                        return;
                    }

                    handleEditRouteProp(selectedRow);
                } else {
                    guiComponentsState();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                guiComponentsState();
            }

        });

        tblRoutes.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                try {
                    // Delete goes through the same handler as the Remove button, so it also asks
                    // for confirmation and skips default and managed routes; passing null is fine
                    // because that handler ignores its event.
                    if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_DELETE && !viewOnly) {
                        btnRem_actionPerformed(null);
                    }
                } catch (Throwable exc) {
                    exc.printStackTrace();
                    logger.error(exc.getMessage(), exc);
                }
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                guiComponentsState();
            }
        });

    }

    /**
     * Sets the buttons for the empty selection and tells the container the pane's current content
     * state.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    private void populateValues() {
    }

    private void syncValues() {
    }

    private void guiComponentsState() {
        if (!viewOnly) {
            int selectedRow = tblRoutes.getSelectedRow();
            boolean enableEditDelBtns = false;
            if (selectedRow >= 0 && selectedRow < cacheRoutesList.size()) {
                enableEditDelBtns = true;
            }

            // disable edit/remove buttons if the selected item is a default route or a managed VPN route
            if (enableEditDelBtns) {
                if ((cacheRoutesList.get(selectedRow) instanceof RouteParamObj)) {
                    RouteParamObj operateStaticRouteObj = (RouteParamObj) cacheRoutesList.get(selectedRow);
                    if (operateStaticRouteObj != null && operateStaticRouteObj.getDestAddr().equals("0.0.0.0")) {
                        enableEditDelBtns = false;
                    }
                } else if ((cacheRoutesList.get(selectedRow) instanceof VpnRouteObj)) {
                    VpnRouteObj operateVpnRouteObj = (VpnRouteObj) cacheRoutesList.get(selectedRow);
                    if (operateVpnRouteObj != null && operateVpnRouteObj.isManagedVpnObj()) {
                        enableEditDelBtns = false;
                    }
                }
            }
            btnEdit.setEnabled(enableEditDelBtns);
            btnRem.setEnabled(enableEditDelBtns);
            if (!belowVersion12_0) {
                btnExport.setEnabled(cacheStaticRouteList.size() > 0);
            }
        }
    }

    /**
     * Reads a route file chosen by the user and merges it into the caches. Any invalid line shows
     * an error with its line number and reopens the chooser with the collected routes cleared.
     * Cancel, or a file that does not exist, ends the import with no change. Only a file that
     * parses completely reaches the append-or-replace step.
     */
    private void performImportAction(ActionEvent e) {
        boolean append = true;
        List<RouteParamObj> importRoutes = new ArrayList<>();
        RouteParamObj rpo = null;

        List ifaces = ConfigUtils.getInterfacesWithIPv6(propManager);
        // Reverse of intfMap, from display name back to key, so an interface named in the file can
        // be checked and turned into a device name. The added "" entry lets a three-field line, or
        // an empty fourth field, pass the interface check.
        Map<String, Object> ifaceNames = new HashMap<>(ifaces.size() * 2);
        for (Map.Entry<Object, String> iface : intfMap.entrySet()) {
            ifaceNames.put(iface.getValue(), iface.getKey());
        }
        ifaceNames.put("", "");

        try {
            // Starts the chooser in the last folder used, falling back to the application
            // documents path and then to an empty string.
            String curDir = VpmProperties.getInstance().getProperty("last.visited.path");
            if (curDir == null) {
                curDir = Path.getPath(Path.APPDOCS);
            }
            if (curDir == null) {
                curDir = "";
            }
            JFileChooser fileChooser = FileChooserFactory.instance(curDir);

            boolean retry = false;
            do {
                retry = false;
                importRoutes.clear();
                int btnStatus = fileChooser.showDialog(getTopLevelAncestor(), importButtonString);
                if (btnStatus == JFileChooser.APPROVE_OPTION) {
                    File file = fileChooser.getSelectedFile();
                    curDir = file.getParent();
                    if (!file.exists()) {
                        Object[] args = {file,};
                        UtilDialog.error(getTopLevelAncestor(),
                                MessageFormat.format(fileNotFoundMessage, args),
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        return;
                    }
                    BufferedReader br = new BufferedReader(new FileReader(file));
                    String line = null;
                    int lineCount = 0;
                    while ((line = br.readLine()) != null) {
                        ++lineCount;
                        line = line.trim();

                        // ignore comments and empty line
                        if (line.equals("")
                                || (line.length() > 0 && (line.charAt(0) == '#'))) {
                            // Blank lines and lines starting with '#' are skipped; a line with no
                            // comma at all is also skipped silently instead of being reported.
                            continue;
                        }

                        if (!line.contains(DELIMITER)) {
                            continue;
                        }

                        String[] lineEls = line.split(DELIMITER);

                        if (lineEls.length < MIN_LINE_ELEMENTS || lineEls.length > MAX_LINE_ELEMENTS) {
                            showImportErrorMessage(lineCount, null);
                            retry = true;
                            break;
                        }

                        String to = lineEls[0];
                        String gateway = lineEls[1];
                        String metric = lineEls[2];

                        String intf = "";
                        // The fourth field is taken as the interface display name; it is checked
                        // against ifaceNames before a route object is made.
                        if (lineEls.length == 4) {
                            intf = lineEls[3];
                        }

                        // Metric must parse as an int and be zero or more; "abc" and "-1" both
                        // raise the metric error for that line.
                        boolean parseFailed = false;
                        int metnum = -1;
                        try {
                            metnum = Integer.valueOf(metric);
                        } catch (NumberFormatException nfe) {
                            parseFailed = true;
                        }
                        if (parseFailed || metnum < 0) {
                            showImportErrorMessage(lineCount, metricErrorMessage);
                            retry = true;
                            break;
                        }

                        // An interface name not in ifaceNames stops the import with a message
                        // naming that interface; with no fourth field intf is "" and passes.
                        if (ifaceNames.get(intf) == null) {
                            showImportErrorMessage(lineCount, 
                                    MessageFormat.format(interfaceErrorMessage, intf));
                            retry = true;
                            break;
                        }

                        rpo = new RouteParamObj();
                        rpo.setMetric(metnum);

                        // The gateway's family chooses the route type. An IPv6 gateway needs an
                        // IPv6 host or an IPv6 CIDR destination and takes the interface from the
                        // file. Any other gateway makes an IPv4 route, whose destination must be
                        // in address/prefix form and whose interface field is validated but not
                        // stored.
                        if (IpHelper.isValidIPv6(gateway)) {
                            rpo.setGatewayIP6(gateway);
                            if (IpHelper.isValidIPv6(to)) {
                                rpo.setDestHost6(to);
                            } else if (IpHelper.isValidIPv6NetCDIR(to)) {
                                rpo.setDestNet6(to);
                            } else {
                                showImportErrorMessage(lineCount, null);
                                retry = true;
                                break;
                            }
                            // The device name comes from the reverse map; the interface number is
                            // also set, but only when a name was given.
                            rpo.setIfDevName((String) ifaceNames.get(intf));
                            if (!"".equals(intf)) {
                                rpo.setIfNum(ConfigUtils.getIfNumberFromDisplayName(propManager, intf));
                            }
                        } else {
                            // fromSlashIP splits the destination into an address in temp[0] and a
                            // mask in temp[1]; a null result means the destination could not be
                            // read and the line is reported as badly formatted.
                            String[] temp = IpHelper.fromSlashIP(to);
                            if (temp == null) {
                                showImportErrorMessage(lineCount, null);
                                retry = true;
                                break;
                            } else {
                                rpo.setDestAddr(temp[0]);
                                rpo.setMask(temp[1]);
                            }
                            rpo.setGatewayIP(gateway);
                        }
                        importRoutes.add(rpo);
                    }
                } else {
                    // Cancel in the chooser ends the import without changing any cache.
                    retry = false;
                    return;
                }
            } while (retry);
            // The append or replace question is asked only when static routes already exist.
            // Append is preselected and stays the choice when there is nothing to replace, and
            // closing the dialog without OK discards the parsed routes.
            if (cacheStaticRouteList.size() != 0) {
                JPanel panel = new JPanel(new GridBagLayout());
                JLabel label = new JLabel(importOptionsString);
                JRadioButton button = new JRadioButton(appendOptionString);
                JRadioButton button2 = new JRadioButton(overwriteOptionString);
                ButtonGroup radioGroup = new ButtonGroup();
                radioGroup.add(button2);
                radioGroup.add(button);
                button.setSelected(true);
                panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 3, 0, 0), 0, 0));
                panel.add(button, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 3, 0, 0), 0, 0));
                panel.add(button2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 3, 0, 0), 0, 0));
                if (JOptionPane.showConfirmDialog(getParent(), panel,
                        ConfigConst.GENERIC_DIALOG_TITLE, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
                    return;
                }
                append = button.isSelected();
            }
            // Replacing removes only the static routes from the table list; VPN routes and the
            // hidden default routes stay.
            if (!append) {
                cacheRoutesList.removeAll(cacheStaticRouteList);
                cacheStaticRouteList.clear();
            }

            // Don't add duplicates.
            for (RouteParamObj obj : importRoutes) {
                // Duplicates are found through RouteParamObj equality. Each cache is checked on
                // its own, so a route already in the file or the lists is added at most once to
                // each.
                if (cacheStaticRouteList.contains(obj)) {
                    continue;
                }
                cacheStaticRouteList.add(obj);
            }
            for (RouteParamObj obj : importRoutes) {
                if (cacheRoutesList.contains(obj)) {
                    continue;
                }
                cacheRoutesList.add(obj);
            }

            // The row count is read again from cacheRoutesList, so the table shows the new rows
            // before the button states and content status are refreshed.
            tblRoutes.repaint();
            tblRoutes.revalidate();
            guiComponentsState();
            fireContentStatus(getContentState());
            // update directory where we grabbed the file from
            VpmProperties.getInstance().setProperty("last.visited.path", curDir);
        } catch (Throwable exc) {
            UtilDialog.error(getTopLevelAncestor(), exc.getMessage(),
                    ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }

    /**
     * Shows a two-line error: the line number put into the {0} slot of fileNumberErrorString, and
     * below it the given reason, or the general route format hint when the reason is null.
     */
    private void showImportErrorMessage(int lineNumber, String errorMessage) {
        JPanel panel = new JPanel(new GridBagLayout());
        String message = fileNumberErrorString;
        Object[] args = {lineNumber,};
        message = MessageFormat.format(message, args);
        JLabel label = new JLabel(message);
        String errorString = errorMessage;
        errorString = (errorString == null) ? routeFormatString : errorString;
        JLabel refLabel = new JLabel(errorString);

        panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 3, 0, 0), 0, 0));
        panel.add(refLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 3, 0, 0), 0, 0));

        JOptionPane.showMessageDialog(getParent(), 
                panel, ConfigConst.GENERIC_DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Writes each static route in the table to a user-chosen file in the format the import reads.
     * The file name is checked first. A read-only existing file is refused, and any other existing
     * file is overwritten only after the user confirms. VPN routes and the hidden default routes
     * are not written.
     */
    private void performExportAction(ActionEvent e) {
        Container topAncestor = getTopLevelAncestor();

        try {
            String curDir = VpmProperties.getInstance().getProperty("last.visited.path");
            if (curDir == null) {
                curDir = Path.getPath(Path.APPDOCS);
            }
            if (curDir == null) {
                curDir = "";
            }
            JFileChooser fileChooser = FileChooserFactory.instance(curDir);
            int btnStatus = fileChooser.showDialog(topAncestor, exportButtonString);

            if (btnStatus != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File routeFile = fileChooser.getSelectedFile();
            // A non-null result is the validation error text for the chosen file name, and the
            // export stops after showing it.
            String msg = ConfigUtils.validateFileName(routeFile.getName());
            if (msg != null) {
                UtilDialog.error(topAncestor, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            } else if (routeFile.exists() && !routeFile.canWrite()) {
                Object[] args = {routeFile.getAbsolutePath(),};
                msg = MessageFormat.format(readOnlyMessage, args);
                UtilDialog.error(topAncestor, msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            } else if (routeFile.exists()) {
                Object[] args = {routeFile.getAbsolutePath(),};
                msg = MessageFormat.format(alreadyExistsMessage, args);
                // Any answer other than the first option (return value 0) leaves the existing file
                // untouched.
                if (UtilDialog.confirm_yes_no(topAncestor, msg,
                        ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                    return;
                }
            }
            // update directory where we saved this export file
            String path = routeFile.getParent();
            // The folder is stored before writing, so a later import or export opens there even if
            // the write fails.
            if (path != null) {
                VpmProperties.getInstance().storeProperty("last.visited.path", routeFile.getParent());
            }
            PrintStream ps = new PrintStream(routeFile);
            StringBuilder line = new StringBuilder();
            for (Object o : cacheRoutesList) {
                if (o instanceof RouteParamObj) {
                    RouteParamObj rpo = (RouteParamObj) o;
                    String to = "";
                    String gateway = "";

                    // An empty IPv4 destination marks an IPv6 route: the host address is written
                    // when set, otherwise the network, each with the IPv6 gateway.
                    if (rpo.getDestAddr().equals("")) {
                        to = rpo.getDestHost6().equals("") ? rpo.getDestNet6() : rpo.getDestHost6();
                        gateway = rpo.getGatewayIP6();
                    } else {
                        to = rpo.getMask().equals(HOST_NETMASK) ? rpo.getDestAddr() : rpo.getDestAddr() + "/" + IpHelper.netmaskToSlash(IpHelper.toInt(rpo.getMask()));
                        gateway = rpo.getGatewayIP();
                    }
                    // An interface not found in intfMap is written as an empty field. That leaves
                    // a trailing comma, which the import reads as a three-field line with no
                    // interface.
                    Object intfObj = intfMap.get(rpo.getIfDevName());
                    String intf = (intfObj != null) ? (String) intfObj : "";

                    line.append(to)
                            .append(DELIMITER)
                            .append(gateway)
                            .append(DELIMITER)
                            .append(rpo.getMetric())
                            .append(DELIMITER)
                            .append(intf);
                    ps.println(line.toString());
                    // One StringBuilder is reused for every route, so it is emptied after each
                    // line is printed.
                    line.setLength(0);
                }
            }
            ps.close();
            VpmProperties.getInstance().setProperty(curDir, "last.visited.path");
        } catch (Throwable exc) {
            UtilDialog.error(getTopLevelAncestor(), exc.getMessage(),
                    ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }

    /**
     * Opens the route dialog in add mode, parented to the surrounding Dialog or Frame. It gets the
     * full route list, which it can use to check the new entry. A return code of 0 means accepted:
     * a static route joins both caches and a VPN route joins only the table list. The new last row
     * is then scrolled into view.
     */
    void btnAdd_actionPerformed(ActionEvent e) {
        try {
            RouteInfoPropDialog propDlg = null;

            // save the reference
            Container topAncestor = getTopLevelAncestor();
            boolean addMode = true;
            if (topAncestor instanceof Dialog) {
                propDlg = new RouteInfoPropDialog((Dialog) topAncestor, propManager, cacheRoutesList, addMode);
            } else {
                propDlg = new RouteInfoPropDialog((Frame) topAncestor, propManager, cacheRoutesList, addMode);
            }

            propDlg.snapToCenter(topAncestor);
            propDlg.setVisible(true);

            // The instanceof checks are false for a null user object, so an accepted dialog with
            // no object still rescrolls and refreshes the state without adding a row.
            if (propDlg.getReturnCode() == 0) {
                if (propDlg.getUserObject() instanceof RouteParamObj) {
                    RouteParamObj userObject = (RouteParamObj) propDlg.getUserObject();
                    if (userObject == null) {
                        return;
                    }
                    cacheRoutesList.add(userObject);
                    cacheStaticRouteList.add(userObject);

                    tblRoutes.repaint();
                    tblRoutes.revalidate();
                } else if (propDlg.getUserObject() instanceof VpnRouteObj) {
                    VpnRouteObj userObject = (VpnRouteObj) propDlg.getUserObject();
                    if (userObject == null) {
                        return;
                    }
                    cacheRoutesList.add(userObject);

                    tblRoutes.repaint();
                    tblRoutes.revalidate();
                }

                int rowIdx = cacheRoutesList.size() - 1;
                CommonUtils.scrollToCenter(tblRoutes, rowIdx, 0);

                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }

    /**
     * Runs the shared edit path for the selected row; a missing selection or an index past the end
     * of the cache does nothing.
     */
    void btnEdit_actionPerformed(ActionEvent e) {
        try {
            int selectedRow = tblRoutes.getSelectedRow();
            if (selectedRow == -1) {
                return;
            }
            if (selectedRow >= cacheRoutesList.size()) {
                return;
            }

            handleEditRouteProp(selectedRow);
        } catch (Throwable exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }

    /**
     * Opens the route dialog in edit mode for one row. On acceptance it copies the result into the
     * existing object rather than replacing it, so the same instance in cacheRoutesList and
     * cacheStaticRouteList shows the change. If the dialog returns a different route kind than the
     * row held, nothing is copied.
     */
    private void handleEditRouteProp(int selectedRow) {
        RouteInfoPropDialog propDlg = null;

        RouteParamObj operateStaticRouteObj = null;
        VpnRouteObj operateVpnRouteObj = null;

        // save the reference
        Container topAncestor = getTopLevelAncestor();
        boolean editMode = true;
        if (cacheRoutesList.get(selectedRow) instanceof RouteParamObj) {
            operateStaticRouteObj = (RouteParamObj) cacheRoutesList.get(selectedRow);
        } else if (cacheRoutesList.get(selectedRow) instanceof VpnRouteObj) {
            operateVpnRouteObj = (VpnRouteObj) cacheRoutesList.get(selectedRow);
        }
        if (topAncestor instanceof Dialog) {
            propDlg = new RouteInfoPropDialog((Dialog) topAncestor, propManager, cacheRoutesList, selectedRow, editMode);
        } else {
            propDlg = new RouteInfoPropDialog((Frame) topAncestor, propManager, cacheRoutesList, selectedRow, editMode);
        }

        propDlg.snapToCenter(topAncestor);
        propDlg.setVisible(true);

        if (propDlg.getReturnCode() == 0) {
            if (propDlg.getUserObject() instanceof RouteParamObj) {
                RouteParamObj userObject = (RouteParamObj) propDlg.getUserObject();
                if (userObject == null) {
                    return;
                }
                if (operateStaticRouteObj == null) {
                    return;
                }
                userObject.copyContentTo(operateStaticRouteObj);

                tblRoutes.repaint();
                tblRoutes.revalidate();

                guiComponentsState();
                fireContentStatus(getContentState());
            } else if (propDlg.getUserObject() instanceof VpnRouteObj) {
                VpnRouteObj userObject = (VpnRouteObj) propDlg.getUserObject();
                if (userObject == null) {
                    return;
                }
                if (operateVpnRouteObj == null) {
                    return;
                }
                userObject.copyContentTo(operateVpnRouteObj);

                tblRoutes.repaint();
                tblRoutes.revalidate();

                guiComponentsState();
                fireContentStatus(getContentState());
            }
        }
    }

    void btnRem_actionPerformed(ActionEvent e) {
        try {
            RouteParamObj operateStaticRouteObj = null;

            int selectedRow = tblRoutes.getSelectedRow();
            if (selectedRow == -1) {
                return;
            }
            if (selectedRow >= cacheRoutesList.size()) {
                return;
            }

            if (cacheRoutesList.get(selectedRow) instanceof RouteParamObj) {
                operateStaticRouteObj = (RouteParamObj) cacheRoutesList.get(selectedRow);
                if (operateStaticRouteObj != null && operateStaticRouteObj.getDestAddr().equals("0.0.0.0")) {
                    return;
                }
            } else if (cacheRoutesList.get(selectedRow) instanceof VpnRouteObj) {
                VpnRouteObj operateVpnRouteObj = (VpnRouteObj) cacheRoutesList.get(selectedRow);
                if (operateVpnRouteObj != null && operateVpnRouteObj.isManagedVpnObj()) {
                    return;
                }
            }

            // confirm_yes_no returns 0 for the affirmative answer; any other value leaves the row
            // in place.
            if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), areYouSureMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                return;
            }

            if (cacheRoutesList.get(selectedRow) instanceof RouteParamObj) {
                operateStaticRouteObj = (RouteParamObj) cacheRoutesList.remove(selectedRow);
                cacheStaticRouteList.remove(operateStaticRouteObj);
            } else {
                cacheRoutesList.remove(selectedRow);
            }

            tblRoutes.repaint();
            tblRoutes.revalidate();

            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }

    /**
     * Saves the caches. All stored VPN route entries are deleted and the cached ones are put back,
     * with blank names filled in. The system parameters' route list is then rebuilt: default
     * routes first, then the sorted static routes. Returns 0 when the final put succeeds and 1
     * when it fails or any step throws.
     */
    @Override
    public int ok() {
        try {
            syncValues();
            VpnRouteObj vpnRouteObj;
            // delete the previous Vpn Route objects
            VpnRouteObj vpnRouteProps[] = (VpnRouteObj[]) 
                    propManager.getPropList("vpn-route-entry");
            for (VpnRouteObj obj : vpnRouteProps) {
                propManager.delProp(obj);
            }

            // inject the newly created Vpn Route objects
            if (cacheRoutesList.size() > 0) {
                for (int i = 0; i < cacheRoutesList.size(); ++i) {
                    if (cacheRoutesList.get(i) instanceof VpnRouteObj) {
                        vpnRouteObj = (VpnRouteObj) cacheRoutesList.get(i);
                        // A VPN route whose name is empty or only spaces gets a generated
                        // "vpn-route" name that is unique among the entries stored at this moment.
                        if (vpnRouteObj.getName().trim().equals("")) {
                            vpnRouteObj.setName(NameGenerator.getUniqueName("vpn-route", getVpnRouteNameList()));
                        }
                        propManager.putProp(vpnRouteObj);
                    }
                }
            }

            SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");
            Assert.isTrue(prop != null);
            // The route list is cleared and refilled, so a static route removed from the caches is
            // dropped from the stored parameters.
            prop.clearRouteParams();
            for (RouteParamObj obj : uneditableRouteList) {
                prop.addRouteParam(obj);
            }
            try {
                // The static list is sorted again because import, add and edit may have changed or
                // appended entries since initData sorted it.
                Collections.sort(cacheStaticRouteList, new RouteComparator());
            } catch (Throwable exc) {
                exc.printStackTrace();
                logger.error(exc.getMessage(), exc);
            }
            for (RouteParamObj obj : cacheStaticRouteList) {
                prop.addRouteParam(obj);
            }

            // A non-zero code from putProp means the system parameters were not stored; the user
            // sees failToUpdateDBMsg and the caller gets 1.
            int failCode = propManager.putProp(prop);
            if (failCode == 0) {
                return 0;
            } else {
                UtilDialog.error(getTopLevelAncestor(), failToUpdateDBMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                return 1;
            }
        } catch (Throwable exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
            return 1;
        }
    }

    /**
     * Collects the names of the VPN route entries currently stored, skipping null slots, as the
     * existing-name set for NameGenerator.
     */
    private ArrayList<String> getVpnRouteNameList() {
        VpnRouteObj[] vpnRouteList = 
                (VpnRouteObj[]) propManager.getPropList("vpn-route-entry");
        ArrayList<String> vpnRouteNames = new ArrayList<>();
        for (VpnRouteObj obj : vpnRouteList) {
            if (obj != null) {
                vpnRouteNames.add(obj.getName());
            }
        }
        return vpnRouteNames;
    }

    /**
     * English defaults for every text and size. initLocalization replaces each one only when the
     * bundle has its key, so these values remain wherever a key is missing. Texts with {0} are
     * MessageFormat patterns that get a file name, line number or interface name.
     */
    private static void resourceDefaults() {
        RoutesPropPane.rootPaneWidth = "650";
        RoutesPropPane.rootPaneHeight = "220";

        RoutesPropPane.addBtn = "Add...";
        RoutesPropPane.editBtn = "Edit...";
        RoutesPropPane.removeBtn = "Remove";

        RoutesPropPane.columnNameRouteTo = "Route To";
        RoutesPropPane.columnNameGateway = "Gateway";
        RoutesPropPane.columnNameMetric = "Metric";
        RoutesPropPane.columnNameMetric126 = "Metric or Distance";
        RoutesPropPane.columnNameInterface = "Interface";
        RoutesPropPane.failToUpdateDBMsg = "Fail to update database.";

        RoutesPropPane.routesDuplicatedMsg = "Routes can not be duplicated";
        RoutesPropPane.areYouSureMsg = "Are you sure you want to remove?";

        RoutesPropPane.importButtonString = "Import...";
        RoutesPropPane.exportButtonString = "Export...";
        RoutesPropPane.readOnlyMessage = "{0} is read-only.\n";
        RoutesPropPane.alreadyExistsMessage = "{0} already exists.\nDo you want to replace it?";
        RoutesPropPane.cannotExportMessage = "You cannot import/export routes for BOVPN interfaces";
        RoutesPropPane.fileNotFoundMessage = "File: {0} not found.";

        RoutesPropPane.importOptionsString = "Select an import option";
        RoutesPropPane.appendOptionString = "Add the new static routes to the end of the current list of routes.";
        RoutesPropPane.overwriteOptionString = "Replace the current static routes with the imported routes.";

        RoutesPropPane.routeFormatString = "Invalid route format. Specify a route with this format: route, gateway, metric, interface";
        RoutesPropPane.fileNumberErrorString = "The file contains an invalid entry at line {0}.";
        RoutesPropPane.metricErrorMessage = "Specify a non-negative number for the metric.";
        RoutesPropPane.interfaceErrorMessage = "The {0} interface does not exist.";
        RoutesPropPane.metricObsoleteString = "Metric is not supported in Fireware v12.9 and higher.";
    }

    /**
     * Reads each key from the loaded bundle and overwrites the matching default only for a
     * non-null result; an exception logs and leaves any strings not yet reached at their defaults.
     */
    private static void initLocalization() {
        try {
            /*
             * Localization
             */
            String localizationStr;

            // rootPaneWidth
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.ui.rootPaneWidth");
            if (localizationStr != null) {
                RoutesPropPane.rootPaneWidth = localizationStr;
            }

            // rootPaneHeight
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.ui.rootPaneHeight");
            if (localizationStr != null) {
                RoutesPropPane.rootPaneHeight = localizationStr;
            }

            // addBtn
            localizationStr = LocalizeUtils.getResStr(res, "ui.addBtn");
            if (localizationStr != null) {
                RoutesPropPane.addBtn = localizationStr;
            }

            // editBtn
            localizationStr = LocalizeUtils.getResStr(res, "ui.editBtn");
            if (localizationStr != null) {
                RoutesPropPane.editBtn = localizationStr;
            }

            // removeBtn
            localizationStr = LocalizeUtils.getResStr(res, "ui.removeBtn");
            if (localizationStr != null) {
                RoutesPropPane.removeBtn = localizationStr;
            }

            // failToUpdateDBMsg
            localizationStr = LocalizeUtils.getResStr(res, "msg.failToUpdateDBMsg");
            if (localizationStr != null) {
                RoutesPropPane.failToUpdateDBMsg = localizationStr;
            }

            // columnNameRouteTo
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.ui.columnNameRouteTo");
            if (localizationStr != null) {
                RoutesPropPane.columnNameRouteTo = localizationStr;
            }

            // columnNameGateway
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.ui.columnNameGateway");
            if (localizationStr != null) {
                RoutesPropPane.columnNameGateway = localizationStr;
            }

            // columnNameMetric
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.ui.columnNameMetric");
            if (localizationStr != null) {
                RoutesPropPane.columnNameMetric = localizationStr;
            }
            // columnNameMetric126
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.ui.columnNameMetric126");
            if (localizationStr != null) {
                RoutesPropPane.columnNameMetric126 = localizationStr;
            }

            // columnNameInterface
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.ui.columnNameInterface");
            if (localizationStr != null) {
                RoutesPropPane.columnNameInterface = localizationStr;
            }

            // failToUpdateDBMsg
            localizationStr = LocalizeUtils.getResStr(res,
                    "msg.failToUpdateDBMsg");
            if (localizationStr != null) {
                RoutesPropPane.failToUpdateDBMsg = localizationStr;
            }

            // routesDuplicatedMsg
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.msg.routesDuplicatedMsg");
            if (localizationStr != null) {
                RoutesPropPane.routesDuplicatedMsg = localizationStr;
            }

            // areYouSureMsg
            localizationStr = LocalizeUtils.getResStr(res, "msg.areYouSureMsg");
            if (localizationStr != null) {
                RoutesPropPane.areYouSureMsg = localizationStr;
            }

            // importButtonString
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.ui.importButtonString");
            if (localizationStr != null) {
                RoutesPropPane.importButtonString = localizationStr;
            }

            // exportButtonString
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.ui.exportButtonString");
            if (localizationStr != null) {
                RoutesPropPane.exportButtonString = localizationStr;
            }

            // cannotExportMessage
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.ui.cannotExportMessage");
            if (localizationStr != null) {
                RoutesPropPane.cannotExportMessage = localizationStr;
            }

            // fileNotFoundMessage
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.ui.fileNotFoundMessage");
            if (localizationStr != null) {
                RoutesPropPane.fileNotFoundMessage = localizationStr;
            }

            // readOnlyMessage
            localizationStr = LocalizeUtils.getResStr(res,
                    "msg.readOnlyMsg");
            if (localizationStr != null) {
                RoutesPropPane.readOnlyMessage = localizationStr;
            }

            // alreadyExistsMessage
            localizationStr = LocalizeUtils.getResStr(res,
                    "msg.alreadyExistMsg");
            if (localizationStr != null) {
                RoutesPropPane.alreadyExistsMessage = localizationStr;
            }

            // overwriteOptionString
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.ui.overwriteOptionString");
            if (localizationStr != null) {
                RoutesPropPane.overwriteOptionString = localizationStr;
            }

            // appendOptionString
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.ui.appendOptionString");
            if (localizationStr != null) {
                RoutesPropPane.appendOptionString = localizationStr;
            }

            // importOptionsString
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.ui.importOptionsString");
            if (localizationStr != null) {
                RoutesPropPane.importOptionsString = localizationStr;
            }

            // routeFormatString
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.ui.routeFormatString");
            if (localizationStr != null) {
                RoutesPropPane.routeFormatString = localizationStr;
            }

            // fileNumberErrorString
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.ui.fileNumberErrorString");
            if (localizationStr != null) {
                RoutesPropPane.fileNumberErrorString = localizationStr;
            }

            // metricErrorMessage
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.ui.metricErrorMessage");
            if (localizationStr != null) {
                RoutesPropPane.metricErrorMessage = localizationStr;
            }

            // interfaceErrorMessage
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.ui.interfaceErrorMessage");
            if (localizationStr != null) {
                RoutesPropPane.interfaceErrorMessage = localizationStr;
            }

            // metricObsoleteString
            localizationStr = LocalizeUtils.getResStr(res,
                    "RoutesPropPane.ui.metricObsoleteString");
            if (localizationStr != null) {
                RoutesPropPane.metricObsoleteString = localizationStr;
            }
        } catch (Throwable exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }

    // Private helper classes
    private class MyTableModel extends AbstractTableModel {

        /**
         * Adapts cacheRoutesList to the table: one row per cached route and four columns whose
         * titles come from the shared columnNames array.
         */
        @Override
        public String getColumnName(int column) {
            return columnNames[column].toString();
        }

        @Override
        public int getRowCount() {
            // Row count follows the cache directly, so callers only repaint and revalidate after
            // changing the list instead of firing model events.
            return cacheRoutesList.size();
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * Renders a static route as its destination, the gateway of its own family, its metric
         * and, for IPv6 only, the interface display name. IPv4 rows leave the interface cell
         * empty. A VPN route shows its destination, an empty gateway, its metric and its IKE
         * policy group name followed by that group's device name in brackets.
         */
        @Override
        public synchronized Object getValueAt(int row, int col) {
            RouteParamObj infoObj;
            VpnRouteObj vpnRouteObj;
            // A row index past the end of the cache yields an empty cell instead of an index
            // error.
            if (row >= cacheRoutesList.size()) {
                return null;
            }
            if (cacheRoutesList.get(row) instanceof RouteParamObj) {
                infoObj = (RouteParamObj) cacheRoutesList.get(row);
                if (col == 0) {
                    if (!infoObj.getDestAddr().isEmpty()) {
                        String mask = infoObj.getMask();
                        String routeTo = "";
                        if ((mask == null) || mask.equals("")
                                || mask.equals("0.0.0.0")
                                || mask.equals(HOST_NETMASK)) {
                            routeTo = infoObj.getDestAddr();
                        } else {
                            // Use x.y.z.w/nn format in the cell without changing the underlying object
                            routeTo = IpHelper.toSlashIP(infoObj.getDestAddr(), infoObj.getMask());
                        }
                        return routeTo;
                    } else if (!infoObj.getDestHost6().isEmpty()) {
                        return infoObj.getDestHost6();
                    } else if (!infoObj.getDestNet6().isEmpty()) {
                        return infoObj.getDestNet6();
                    }
                    return "";
                } else if (col == 1) {
                    // IPv4 routes show the IPv4 gateway, others the IPv6 gateway
                    return !infoObj.getDestAddr().isEmpty() ? infoObj.getGatewayIP() : infoObj.getGatewayIP6();
                } else if (col == 2) {
                    return "" + infoObj.getMetric();
                } else if (col == 3) {
                    // Display name.
                    return !infoObj.getDestAddr().isEmpty() ? null : intfMap.get(infoObj.getIfDevName());
                }
            } else if (cacheRoutesList.get(row) instanceof VpnRouteObj) {
                vpnRouteObj = (VpnRouteObj) cacheRoutesList.get(row);
                if (col == 0) {
                    if (!vpnRouteObj.getDestAddress().isEmpty()) {
                        String mask = vpnRouteObj.getMask();
                        String routeTo = "";
                        if ((mask == null) || mask.equals("")
                                || mask.equals(HOST_NETMASK)) {
                            routeTo = vpnRouteObj.getDestAddress();
                        } else {
                            // Use x.y.z.w/nn format in the cell without changing the underlying object
                            routeTo = IpHelper.toSlashIP(vpnRouteObj.getDestAddress(), vpnRouteObj.getMask());
                        }
                        return routeTo;
                    } else if (!vpnRouteObj.getDestHost6().isEmpty()) {
                        return vpnRouteObj.getDestHost6();
                    } else if (!vpnRouteObj.getDestNet6().isEmpty()) {
                        return vpnRouteObj.getDestNet6();
                    }
                    return "";
                } else if (col == 1) {
                    return "";
                } else if (col == 2) {
                    return String.valueOf(vpnRouteObj.getMetric());
                } else if (col == 3) {
                    // The group is looked up by name on every paint of this cell to add its device
                    // name, for example "GroupA (eth1)".
                    return (vpnRouteObj.getIkePolicyGroupName() + " (" + IKEPolicyGroup
                            .getIKEPolicyGroupByName(propManager, vpnRouteObj.getIkePolicyGroupName()).getIfDevName() + ")");
                }
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Edit occurs through modal dialog
            return false;
        }
    }

    /**
     * Colours rows by kind: static routes are black. A VPN route is gray when its IKE policy group
     * is disabled, drawn in the predefined-entry colour when it is managed, and black otherwise.
     */
    private class MyTableCellRenderer extends DefaultTableCellRenderer {

        /**
         * Colour for managed VPN rows, read once per renderer from the UI manager's
         * "default.predefined.foreground" entry.
         */
        private Color predefinedEntryForegrond = VpmUIManager.getColor("default.predefined.foreground");

        public MyTableCellRenderer() {
            super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // hasFocus is passed as false, so the focused cell is drawn without the default focus
            // border.
            Component c = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

            if (row < cacheRoutesList.size()) {
                if (cacheRoutesList.get(row) instanceof VpnRouteObj) {
                    VpnRouteObj vpnRouteObj = (VpnRouteObj) cacheRoutesList.get(row);
                    IKEPolicyGroup ikePolicyGroupObj = 
                            (IKEPolicyGroup) propManager.getProp("ike-policy-group", 
                                    vpnRouteObj.getIkePolicyGroupName());
                    // When no group with that name exists, the foreground is not set here and
                    // keeps whatever the reused component last had.
                    if (ikePolicyGroupObj != null) {
                        if ((ikePolicyGroupObj.isEnabled() != null) 
                                && (ikePolicyGroupObj.isEnabled() == false)) {
                            c.setForeground(Color.GRAY);
                        } else {
                            if (vpnRouteObj.isManagedVpnObj() == true) {
                                c.setForeground(predefinedEntryForegrond);
                            } else {
                                c.setForeground(Color.BLACK);
                            }
                        }
                    }
                } else {
                    c.setForeground(Color.BLACK);
                }
            }

            return c;
        }
    }

    /**
     * Orders static routes for saving: any route with an IPv4 destination sorts before a route
     * without one. Two IPv4 routes are ordered by mask with the IpHelper.compare result negated,
     * and equal masks fall back to IpHelper.compare on the addresses. An exception logs and
     * returns 0, treating the pair as equal.
     */
    public static class RouteComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            RouteParamObj rpo1 = (RouteParamObj) o1;
            RouteParamObj rpo2 = (RouteParamObj) o2;
            int retval = 0;
            int dest1 = 0;
            int mask1 = 0;
            int dest2 = 0;
            int mask2 = 0;

            try {
                // compare the Addresses
                if (!rpo1.getDestAddr().isEmpty() && !rpo2.getDestAddr().isEmpty()) {
                    // Addresses and masks are turned into ints by IpHelper so they can be compared
                    // numerically instead of as text.
                    dest1 = IpHelper.toInt(rpo1.getDestAddr());
                    mask1 = IpHelper.toInt(rpo1.getMask());
                    dest2 = IpHelper.toInt(rpo2.getDestAddr());
                    mask2 = IpHelper.toInt(rpo2.getMask());
                } else {
                    // When the first route has no IPv4 destination it goes after the second; when
                    // only the second lacks one the first goes ahead.
                    if (rpo1.getDestAddr().isEmpty()) {
                        return 1;
                    } else if (!rpo2.getDestAddr().isEmpty()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }

                // The mask decides first and the address only breaks ties, so all routes sharing a
                // mask stay grouped together in address order.
                retval = IpHelper.compare(mask1, mask2);
                if (retval == 0) {
                    retval = IpHelper.compare(dest1, dest2);
                } else {
                    retval = -1 * retval;
                }
                return retval;
            } catch (Throwable exc) {
                exc.printStackTrace();
                logger.error(exc.getMessage(), exc);
                return 0;
            }
        }
    }
}
