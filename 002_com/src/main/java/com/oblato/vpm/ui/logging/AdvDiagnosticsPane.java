/*
 * Builds a Swing pane for setting diagnostic trace levels. On the left is a tree of categories and
 * modules, on the right a TraceParamSettingsPane card, and below are checkboxes for device traffic
 * logging, reports logging and IKE packet tracing. The constructor clones the caller's
 * TraceParamObj list and LogParamObj, then builds the tree from the clones according to the
 * configuration's version or template mode, so tree nodes hold the clones and level edits land on
 * them. ok() copies the clones back into the caller's list, two flags into the caller's
 * LogParamObj, and the checkbox states into the "Any From Firebox" service icon policy. Each tree
 * node caches a level string and a tooltip, and the renderer, the tooltips and the settings pane's
 * change callbacks fill or clear those caches, so code that changes a level must also refresh the
 * caches of the node and its parent.
 */
package com.oblato.vpm.ui.logging;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.Version.TemplateMode;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.logging.TreeNodeTypes.CateTreeNode;
import com.oblato.vpm.ui.logging.TreeNodeTypes.DiagnosticsTreeNode;
import com.oblato.vpm.ui.logging.TreeNodeTypes.ModuleTreeNode;
import com.oblato.vpm.ui.logging.TreeNodeTypes.RootTreeNode;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * Implements TraceLevelChangedListener because initialize registers this pane with pnlSettings,
 * which reports level edits back through notifyTracedLevelChanged so the node caches and icons can
 * be refreshed.
 */
public class AdvDiagnosticsPane extends AbstractPropPane implements TraceLevelChangedListener {
    static Logger logger = Logger.getLogger(AdvDiagnosticsPane.class);

// ***********************************************************************
//   Localization
// ***********************************************************************
    static final String resourceFile = "com.oblato.vpm.ui.logging.Resource";
    static ResourceBundle res = null;

    static {
        // Defaults are assigned before the bundle is loaded, so every text has a value even if
        // loading fails or a key is absent. The localized strings then override only the keys that
        // are found. A failure is logged rather than thrown, so the class still initializes with
        // the defaults.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * These statics have no initializers, so declaring them after the static block does not reset
     * the values that resourceDefaults and initLocalization have already stored.
     */
    private static String descrText;
    private static String rootPaneWidth;
    private static String rootPaneHeight;
    private static String enableFireboxLoggingText;
    private static String enableIKETraceText;
    private static String mitExpandAllText;
    private static String mitCollapseAllText;
    private static String mitAllOffText;
    private static String mnuAdvancedText;
    private static String mitHighText;
    private static String mitMediumText;
    private static String mitLowText;
    private static String mitOffText;
    private static String invalidStateMsg;
    private static String errorMsg;
    private static String enableFireboxLoggingReportsText;

    /**
     * Parsed from rootPaneWidth and rootPaneHeight in the last static block. The constructor adds
     * 12 to the width when it sets the preferred size, for example 550 becomes 562.
     */
    private static int ROOT_PANE_WIDTH;
    private static int ROOT_PANE_HEIGHT;

    /**
     * Copy of descrText taken in the last static block. It is read when lblDescr is created.
     */
    private static String DESCR_TXT;

    /**
     * Supplies the service icon policy, the system parameters, and the version and template-mode
     * checks that decide which tree nodes and checkboxes appear.
     */
    private IPropertyManager propManager;

    /**
     * Loaded once per class in the last static block. iconUsed maps level strings to these, and
     * blankIcon pads popup items that have no icon of their own.
     */
    private static Icon traceOff;
    private static Icon traceLow;
    private static Icon traceMedium;
    private static Icon traceHigh;
    private static Icon traceAdvanced;
    private static Icon traceCustom;
    private static Icon blankIcon;

    private ArrayList tracesList;        // a list of TraceParamObj, refilled on ok()
    private ArrayList clonedTracesList;  // cloned TraceParamObj, edited in the UI
    private LogParamObj logParamObj;  // updated on ok()
    private LogParamObj clonedLogParamObj;   // edited in the UI

    /**
     * Snapshot of the policy's log-enabled and log-for-reports flags. initData reads them from the
     * policy, syncValues takes them from the checkboxes, and ok() writes them back only when they
     * differ. Both stay false if the policy cannot be found.
     */
    private boolean fireboxLogging;
    private boolean fireboxLoggingReports;

    /**
     * Instance initializers run after both static blocks, so DESCR_TXT and the checkbox texts
     * already hold their final localized or default strings here.
     */
    JLabel lblDescr = new JLabel(DESCR_TXT);
    JPanel pnlCategoryView = new JPanel();
    JScrollPane scpTreeView = new JScrollPane();
    /**
     * Placeholder only: jbInit replaces it with a subclass that supplies per-row tooltips, and
     * every later listener, renderer and model is installed on that replacement.
     */
    JTree treCategories = new JTree();
    JCheckBox enableFireboxLogging = new JCheckBox(enableFireboxLoggingText);
    JCheckBox enableLoggingReports = new JCheckBox(enableFireboxLoggingReportsText);
    JCheckBox enableIKETrace = new JCheckBox(enableIKETraceText);

    /**
     * Holds the two cards "pnlEmpty" and "pnlSettings". CardLayout hides the cards that are not
     * shown, so pnlSettings.isVisible() is used throughout as the test for whether the settings
     * card is the current one.
     */
    CardLayout cardLayout1 = new CardLayout();
    JPanel pnlEmpty = new JPanel();
    TraceParamSettingsPane pnlSettings = new TraceParamSettingsPane();

    /**
     * Set by setGUIEnabled. While true, the popup offers only expand and collapse, and each time
     * pnlSettings is loaded with a node it is disabled again.
     */
    public boolean viewOnly = false;

    /**
     * The steps run in a fixed order. initData must clone before populateValues reads the clones
     * and the logging flags. jbInit must create the real tree before initialize attaches the
     * renderer and mouse listener. populateValues must install the model before initializeState
     * selects a row. propManager and tracesList are asserted non-null, and logParamObj is cloned
     * in initData, so it must be non-null as well.
     */
    public AdvDiagnosticsPane(IPropertyManager propManager, ArrayList tracesList, LogParamObj logParamObj) {
        super();
        Assert.isTrue(propManager != null);
        Assert.isTrue(tracesList != null);

        this.propManager = propManager;
        this.tracesList = tracesList;
        this.logParamObj = logParamObj;

        // Any throwable from the build sequence is logged and swallowed here, so a failed step
        // leaves the pane partly built instead of failing the caller.
        try {
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();

            this.setPreferredSize(new Dimension(ROOT_PANE_WIDTH + 12, ROOT_PANE_HEIGHT));
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Makes the working copies the UI edits: one clone per TraceParamObj in the caller's order,
     * plus a clone of the LogParamObj. It also reads the two logging flags from the "Any From
     * Firebox" policy.
     */
    private void initData() {
        // clone tracesList to clonedTracesList
        clonedTracesList = new ArrayList();
        Iterator it = tracesList.iterator();
        while (it.hasNext()) {
            TraceParamObj param = (TraceParamObj) it.next();
            // Cloning keeps tree and popup edits off the caller's objects until ok() replaces the
            // caller's list contents with these clones.
            clonedTracesList.add(param.clone());
        }

        clonedLogParamObj = (LogParamObj) logParamObj.clone();

        // If the policy lookup returns null, the error is logged and fireboxLogging and
        // fireboxLoggingReports keep their default false, which is what the checkboxes will show.
        ServiceIconObj policy =
                (ServiceIconObj) propManager.getProp("service-icon", "Any From Firebox");
        if (policy == null) {
            logger.error("Could not locate policy: Any From Firebox");
        } else {
            fireboxLogging = policy.isLogEnabled();
            fireboxLoggingReports = policy.isLogForReports();
        }

    }

/**
 * Enables or disables the checkboxes and the settings pane. It also sets viewOnly on every call,
 * with either argument, which removes the level items from later popups and makes each node load
 * disable pnlSettings again.
 */
public void setGUIEnabled(boolean isEnable)
{
    enableFireboxLogging.setEnabled(isEnable);
    enableLoggingReports.setEnabled(isEnable);
    enableIKETrace.setEnabled(isEnable);
    pnlSettings.setGUIEnabled(isEnable);
    viewOnly = true;
}

    /**
     * Lays out the pane with BorderLayout and a 7 pixel vertical gap. The description goes north;
     * the tree (in a 170 by 300 scroll pane, west) and the card panel share the center; and the
     * checkboxes stack vertically to the south.
     */
    private void jbInit() throws Exception {
        // The subclass routes tooltip requests to toolTipInfo so each row gets a tooltip for the
        // node under the mouse. JTree shows such tooltips only once it is registered with the
        // ToolTipManager, as done below.
        treCategories = new JTree() {
            public String getToolTipText(MouseEvent evt) {
                return toolTipInfo(evt);
            }
        };
        // The root is hidden and root handles are shown, so the categories appear as top-level
        // rows with their own expand handles.
        treCategories.setRootVisible(false);
        treCategories.setShowsRootHandles(true);
        ToolTipManager.sharedInstance().registerComponent(treCategories);
        treCategories.addTreeSelectionListener(new AdvDiagnosticsPane_treCategories_treeSelectionAdapter(this));
        this.setLayout(new BorderLayout(0, 7));
        lblDescr.setBorder(new EmptyBorder(2, 2, 5, 0));
        this.add(lblDescr, BorderLayout.NORTH);
        JPanel centerPane = new JPanel(new BorderLayout(11, 0));
        this.add(centerPane, BorderLayout.CENTER);
        JPanel panCategoryTreePane = new JPanel(new BorderLayout());
        centerPane.add(panCategoryTreePane, BorderLayout.WEST);
        panCategoryTreePane.add(scpTreeView, BorderLayout.WEST);
        scpTreeView.getViewport().add(treCategories, null);
        scpTreeView.setPreferredSize(new Dimension(170, 300));
        centerPane.add(pnlCategoryView, BorderLayout.CENTER);
        pnlCategoryView.setLayout(cardLayout1);
        // These card names must match the strings that guiComponentsState passes to
        // CardLayout.show.
        pnlCategoryView.add(pnlEmpty, "pnlEmpty");
        pnlCategoryView.add(pnlSettings, "pnlSettings");
        VerticalFlowLayout layout = new VerticalFlowLayout();
        layout.setHgap(0);
        layout.setVgap(2);
        layout.setVerticalFill(false);
        JPanel checkboxesPane = new JPanel(layout);
        this.add(checkboxesPane, BorderLayout.SOUTH);
        checkboxesPane.setBorder(new EmptyBorder(4, 0, 0, 0));
        checkboxesPane.add(enableFireboxLogging);

        // The reports checkbox is added only when isBelowVersion119 is false. It still exists
        // otherwise and keeps the value loaded from the policy, so syncValues reads back the same
        // value and ok() writes nothing for it.
        if (!ConfigUtils.isBelowVersion119(propManager)) checkboxesPane.add(enableLoggingReports);

        checkboxesPane.add(enableIKETrace);
     }

    /**
     * Wires behaviour onto the tree that jbInit created: settings-pane callbacks, single
     * selection, the icon renderer, and right-click handling for the popup menu.
     */
    private void initialize() {
        pnlSettings.addTraceLevelChangedListener(this);
        treCategories.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        treCategories.setCellRenderer(new CustomizedTreeCellRenderer());

        treCategories.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                JTree tree = (JTree) evt.getComponent();

                // A right-button press first selects the row under the pointer, so the popup acts
                // on the clicked node. A press outside every row leaves the current selection
                // unchanged.
                if (evt.getButton() == MouseEvent.BUTTON3) {
                    Point selectedPoint = evt.getPoint();
                    int selRow = tree.getRowForLocation(selectedPoint.x, selectedPoint.y);
                    if (selRow != -1) {
                        tree.setSelectionRow(selRow);
                    }
                }

                // The popup trigger is checked on both press and release because Swing platforms
                // differ on which of the two mouse events reports isPopupTrigger.
                maybeShowPopup(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                maybeShowPopup(evt);
            }

            private void maybeShowPopup(MouseEvent evt) {
                if (evt.isPopupTrigger()) {
                    showIconPopupMenu(evt);
                }
            }
        });
    }

    /**
     * Sets the first visible state: the hidden root is expanded so the categories show, and the
     * first category is selected.
     */
    private void initializeState() {
        // expand root
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treCategories.getModel().getRoot();
        TreePath rootPath = new TreePath(root.getPath());
        treCategories.expandPath(rootPath);

        treCategories.makeVisible(rootPath);

        // select first child
        if (root.getChildCount() > 0) {
            DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) root.getChildAt(0);
            TreePath firstChildPath = new TreePath(firstChild.getPath());
            // Selecting the first category fires the tree selection listener, which shows the
            // settings card and loads that category into pnlSettings.
            treCategories.setSelectionRow(treCategories.getRowForPath(firstChildPath));
            treCategories.scrollPathToVisible(firstChildPath);
        }

        // Called directly as well, so the empty card is chosen even when the root has no children
        // and no selection event fires.
        guiComponentsState();
        // In template mode both device logging checkboxes are hidden, but their values are still
        // synced and compared in ok().
        if (propManager.isTemplateMode()) {
           enableFireboxLogging.setVisible(false);
           enableLoggingReports.setVisible(false);
        }

        fireContentStatus(getContentState());
    }

    /**
     * Picks the card from the current selection. No selection or the root shows the empty card;
     * any other node shows the settings card.
     */
    private void guiComponentsState() {

        CardLayout cl = (CardLayout) (pnlCategoryView.getLayout());
        DefaultMutableTreeNode obj = (DefaultMutableTreeNode) treCategories.getLastSelectedPathComponent();

        if ((obj == null) || (obj instanceof RootTreeNode))
            cl.show(pnlCategoryView, "pnlEmpty");
        else
            cl.show(pnlCategoryView, "pnlSettings");
    }


    /**
     * Always reports true, so validateValues always passes and ok() never stops at validation.
     */
    public boolean getContentState() {
        return true;
    }

    /**
     * Builds the category tree from the cloned trace params. Which categories and modules appear
     * depends on three flags taken from the template mode or from the configuration version. The
     * method ends by loading the checkboxes from the snapshot flags and the cloned LogParamObj.
     */
    private void populateValues() {
        CateTreeNode cateNode;
        String[] childItems;
        RootTreeNode root = new RootTreeNode("Category");

        boolean is120OrAbove;
        boolean is119OrAbove;
        boolean is114Exactly;

         // In template mode: is120OrAbove is false for v11_0, v11_4 and v11_9_4; is119OrAbove is
         // false for v11_0 and v11_4; is114Exactly is false only for v11_0. For example, v11_4
         // gives false, false, true, and v11_9_4 gives false, true, true.
         if (propManager.isTemplateMode())
           {
            VPMPropertyManager vpm = (VPMPropertyManager) propManager;
            TemplateMode curTk = vpm.getTemplateMode();

            is120OrAbove = (curTk == TemplateMode.v11_0) ||
                          (curTk == TemplateMode.v11_4)        ||
                          (curTk == TemplateMode.v11_9_4)      ? false : true;

            is119OrAbove = (curTk == TemplateMode.v11_4)       ||
                          (curTk == TemplateMode.v11_0)        ? false : true;

            is114Exactly = (curTk == TemplateMode.v11_0)        ? false : true;

          } else
            {
            // Outside template mode the first two flags come from the version checks. is114Exactly
            // is true only when is119OrAbove is false and the property manager reports is114Mode.
            is120OrAbove = (ConfigUtils.isBelowVersion120(propManager)) ? false : true;

            is119OrAbove = (ConfigUtils.isBelowVersion119(propManager)) ? false : true;

            is114Exactly = is119OrAbove ? false : ((VPMPropertyManager) propManager).is114Mode();
            }

         // ******** Authentication ****************************
        String longName = "Authentication";
        // Each category node starts with an empty label and then takes its English name as label.
        // That same name is the key for the long name and description looked up in
        // DescriptionMappings.
        cateNode = new CateTreeNode("");
        cateNode.setNodeLabel(longName);
        cateNode.setLongName(DescriptionMappings.getCategoryName(longName));
        cateNode.setDescription(DescriptionMappings.getCategoryDescription(longName));
        root.add(cateNode);

                // add those non-exposed trace params to cateNode, as its userObject

        childItems = new String[]{"AUTH"};
        // Stores a list of the matching cloned params as the category's user object. Setting a
        // level on the category changes these too, and a category without module children takes
        // its displayed level from this list.
        addCategoryNonExposedChildren(cateNode, clonedTracesList, childItems);

        // ******** FireCluster ****************************
        longName = "FireCluster";
        cateNode = new CateTreeNode("");
        cateNode.setNodeLabel(longName);
        cateNode.setLongName(DescriptionMappings.getCategoryName(longName));
        cateNode.setDescription(DescriptionMappings.getCategoryDescription(longName));
        root.add(cateNode);

                // add those non-exposed trace params to cateNode, as its userObject

        childItems = new String[]{"FireCluster"};
        addCategoryNonExposedChildren(cateNode, clonedTracesList, childItems);

                // add child modules for cateNode

        childItems = new String[]{"Cluster Management", "Cluster Operation",
                                  "Cluster Event Monitoring", "Cluster Transport"};
        // Module nodes become children of the category. Names that are missing from the cloned
        // list are logged and skipped, so the tree shows only modules that exist.
        addCategoryChildrenNodes(cateNode, clonedTracesList, childItems);

        // ******** Firewall ****************************
        longName = "Firewall";
        cateNode = new CateTreeNode("");
        cateNode.setNodeLabel(longName);
        cateNode.setLongName(DescriptionMappings.getCategoryName(longName));
        cateNode.setDescription(DescriptionMappings.getCategoryDescription(longName));
        root.add(cateNode);

                // add those non-exposed trace params to cateNode, as its userObject

        childItems = new String[]{"Firewall"};
        // Firewall gets no module children, so it is a leaf whose level comes from its own params;
        // the same holds for Authentication, FQDN and Management.
        addCategoryNonExposedChildren(cateNode, clonedTracesList, childItems);

        // ******** FQDN ****************************

        if (is119OrAbove)
         {
            // FQDN appears only when is119OrAbove is true.
            longName = "FQDN";
            cateNode = new CateTreeNode("");
            cateNode.setNodeLabel(longName);
            cateNode.setLongName(DescriptionMappings.getCategoryName(longName));
            cateNode.setDescription(DescriptionMappings.getCategoryDescription(longName));
            root.add(cateNode);

                        // add those non-exposed trace params to cateNode, as its userObject

            childItems = new String[]{"FQDN"};
            addCategoryNonExposedChildren(cateNode, clonedTracesList, childItems);
        }

        // ******** Management ****************************
        longName = "Management";
        cateNode = new CateTreeNode("");
        cateNode.setNodeLabel(longName);
        cateNode.setLongName(DescriptionMappings.getCategoryName(longName));
        cateNode.setDescription(DescriptionMappings.getCategoryDescription(longName));
        root.add(cateNode);

                // add those non-exposed trace params to cateNode, as its userObject

        childItems = new String[]{"Management"};
        addCategoryNonExposedChildren(cateNode, clonedTracesList, childItems);

        // ******** Networking ****************************
        longName = "Networking";
        cateNode = new CateTreeNode("");
        cateNode.setNodeLabel(longName);
        cateNode.setLongName(DescriptionMappings.getCategoryName(longName));
        cateNode.setDescription(DescriptionMappings.getCategoryDescription(longName));
        root.add(cateNode);

                // add those non-exposed trace params to cateNode, as its userObject

        childItems = new String[]{"Networking"};
        addCategoryNonExposedChildren(cateNode, clonedTracesList, childItems);

                // add child modules for cateNode

        if (is119OrAbove)
        {
            // Networking gets 12 modules when is119OrAbove is true, 7 when only is114Exactly is
            // true, and the 4 DHCP and PPP modules otherwise.
            childItems = new String[]{"DHCP Client", "DHCP Server", "PPP", "PPPoE",
                                      "Dynamic Routing", "IPv6 Router Advertisements", "GWC",
                                      "Static Interface", "Link Monitor", "GRE",
                                      "Network Diagnostics", "Network Discovery" };

        }
        else if (is114Exactly)
        {
            childItems = new String[]{"DHCP Client", "DHCP Server", "PPP", "PPPoE",
                                      "Dynamic Routing", "IPv6 Router Advertisements", "GWC" };
        } else
        {
            childItems = new String[]{"DHCP Client", "DHCP Server", "PPP", "PPPoE"};
        }
        addCategoryChildrenNodes(cateNode, clonedTracesList, childItems);

        // ******** Proxy ****************************
        longName = "Proxy";
        cateNode = new CateTreeNode("");
        cateNode.setNodeLabel(longName);
        cateNode.setLongName(DescriptionMappings.getCategoryName(longName));
        cateNode.setDescription(DescriptionMappings.getCategoryDescription(longName));
        root.add(cateNode);

                // add those non-exposed trace params to cateNode, as its userObject

        childItems = new String[]{"Proxy"};
        addCategoryNonExposedChildren(cateNode, clonedTracesList, childItems);

                // add child modules for cateNode

        if (is119OrAbove)
        {
         // The two Proxy lists differ only in IMAP, which is offered only when is119OrAbove is
         // true.
         childItems = new String[]{"Connection Framework Manager", "Session Manager", "DNS",
                                   "FTP", "H323", "HTTP", "HTTPS", "IMAP",
                                   "POP3", "SMTP", "SIP", "TCP-UDP" };
        } else
        {
        childItems = new String[]{"Connection Framework Manager", "Session Manager", "DNS",
                                  "FTP", "H323", "HTTP", "HTTPS",
                                  "POP3", "SMTP", "SIP", "TCP-UDP" };
        }
        addCategoryChildrenNodes(cateNode, clonedTracesList, childItems);

        // ******** Security Subscriptions ****************************
        longName = "Security Subscriptions";
        cateNode = new CateTreeNode("");
        cateNode.setNodeLabel(longName);
        cateNode.setLongName(DescriptionMappings.getCategoryName(longName));
        cateNode.setDescription(DescriptionMappings.getCategoryDescription(longName));
        root.add(cateNode);

                // add those non-exposed trace params to cateNode, as its userObject

        childItems = new String[]{"Security Subscriptions"};
        addCategoryNonExposedChildren(cateNode, clonedTracesList, childItems);

                // add child modules for cateNode

        if (ModelInfo.supportsRA(((SystemParamsObj) propManager.getProp("system-parameters", "")).getForModel()) || propManager.isTemplateMode())
         {
            // Reputation Enabled Defense is added when the model supports it or in template mode.
            // The model check is evaluated first, so the system-parameters property is read even
            // in template mode.
            ArrayList traceNames = new ArrayList();

            // Access Portal is listed first, and only when ConfigUtils.showClientlessVpn allows
            // it.
            if (ConfigUtils.showClientlessVpn(propManager))
                traceNames.add("Access Portal");

            traceNames.add("Gateway AV and DLP");
            traceNames.add("spamBlocker");
            traceNames.add("WebBlocker");

            traceNames.add("Reputation Enabled Defense");
            childItems = (String[]) traceNames.toArray(new String[traceNames.size()]);
         }
        else
        {
            ArrayList traceNames = new ArrayList();

            if (ConfigUtils.showClientlessVpn(propManager))
                traceNames.add("Access Portal");

            traceNames.add("Gateway AV and DLP");
            traceNames.add("spamBlocker");
            traceNames.add("WebBlocker");

            childItems = (String[]) traceNames.toArray(new String[traceNames.size()]);
        }

         addCategoryChildrenNodes(cateNode, clonedTracesList, childItems);

        // ******** VPN ****************************
        longName = "VPN";
        cateNode = new CateTreeNode("");
        cateNode.setNodeLabel(longName);
        cateNode.setLongName(DescriptionMappings.getCategoryName(longName));
        cateNode.setDescription(DescriptionMappings.getCategoryDescription(longName));
        root.add(cateNode);

                // add those non-exposed trace params to cateNode, as its userObject

        childItems = new String[]{"VPN"};
        addCategoryNonExposedChildren(cateNode, clonedTracesList, childItems);

                // add child modules for cateNode

        if (is120OrAbove)
        {
            // VPN modules: with is120OrAbove, IKE, SSL and L2TP; with is114Exactly or
            // is119OrAbove, PPTP is added before SSL; otherwise IKE, PPTP and SSL. For example,
            // template v11_0 sets all three flags false and gets the last list.
            childItems = new String[]{"IKE", "SSL", "L2TP"};
        } else if (is114Exactly || is119OrAbove)
        {
            childItems = new String[]{"IKE", "PPTP", "SSL", "L2TP"};
        } else
        {
            childItems = new String[]{"IKE", "PPTP", "SSL"};
        }

        addCategoryChildrenNodes(cateNode, clonedTracesList, childItems);

        // ******** Mobile Security ****************************
        if (is119OrAbove)
        {
            // Mobile Security and its three modules exist only when is119OrAbove is true.
            longName = "Mobile Security";
            cateNode = new CateTreeNode("");
            cateNode.setNodeLabel(longName);
            cateNode.setLongName(DescriptionMappings.getCategoryName(longName));
            cateNode.setDescription(DescriptionMappings.getCategoryDescription(longName));
            root.add(cateNode);

                // add those non-exposed trace params to cateNode, as its userObject

            childItems = new String[]{"Mobile Security"};
            addCategoryNonExposedChildren(cateNode, clonedTracesList, childItems);

                // add child modules for cateNode

            childItems = new String[]{"Device Information Manager", "Endpoint Manager", "DHCP Fingerprinting"    };
            addCategoryChildrenNodes(cateNode, clonedTracesList, childItems);
        }
        // ************* End Mobile Security ***********************

        treCategories.setModel(new DefaultTreeModel(root));

        // The checkboxes start from the policy snapshot taken in initData and from the cloned
        // LogParamObj, not from the caller's objects.
        enableFireboxLogging.setSelected(fireboxLogging);
        enableLoggingReports.setSelected(fireboxLoggingReports);
        enableIKETrace.setSelected(clonedLogParamObj.getIkeDecryptPktTrace());
     }

    /**
     * For each name, finds the matching cloned TraceParamObj and adds a ModuleTreeNode wrapping
     * it, in the order of childItems. Because the node holds the clone itself, level edits through
     * the node change the object that ok() later hands back.
     */
    private void addCategoryChildrenNodes(CateTreeNode cateNode, ArrayList clonedTracesList, String[] childItems) {
        for (int i = 0; i < childItems.length; i++) {
            String traceName = childItems[i];
            // The lookup builds a TraceParamObj from the name alone, so it relies on
            // TraceParamObj.equals matching on what that constructor sets. The first equal element
            // in the list wins.
            int index = clonedTracesList.indexOf(new TraceParamObj(traceName));
            if (index == -1) {
                logger.warn("Cannot locate trace param: " + traceName);
            } else {
                TraceParamObj param = (TraceParamObj) clonedTracesList.get(index);
                ModuleTreeNode moduleNode = new ModuleTreeNode(param);
                // The module's long name and description are keyed by the found param's getType(),
                // not by the name used for the lookup.
                String moduleName = param.getType();
                moduleNode.setLongName(DescriptionMappings.getModuleName(moduleName));
                moduleNode.setDescription(DescriptionMappings.getModuleDescription(moduleName));
                cateNode.add(moduleNode);
            }
        }
    }

    /**
     * Collects the cloned params for the given names into a new list, skipping and logging names
     * that are not found, and makes that list the category node's user object.
     */
    private void addCategoryNonExposedChildren(CateTreeNode cateNode, ArrayList clonedTracesList, String[] childItems) {
        ArrayList traceParamList = new ArrayList();
        for (int i = 0; i < childItems.length; i++) {
            String traceName = childItems[i];
            int index = clonedTracesList.indexOf(new TraceParamObj(traceName));
            if (index == -1) {
                logger.warn("Cannot locate trace param: " + traceName);
            } else {
                TraceParamObj param = (TraceParamObj) clonedTracesList.get(index);
                traceParamList.add(param);
            }
        }

        // The user object is replaced even when the list is empty. A childless category with an
        // empty list then shows level 0 through getCateTraceLevel.
        cateNode.setUserObject(traceParamList);
    }

    /**
     * Pulls pending UI state into the working values: the settings pane's edits (only when its
     * card is showing), both logging checkboxes, and the IKE trace flag on the cloned LogParamObj.
     */
    private void syncValues() {
        if (pnlSettings.isVisible()) {
            pnlSettings.syncValuesFromUI();
        }

        fireboxLogging = enableFireboxLogging.isSelected();
        fireboxLoggingReports = enableLoggingReports.isSelected();

        clonedLogParamObj.setIkeDecryptPktTrace(enableIKETrace.isSelected());
    }

    /**
     * Commits the edits and returns 0, or returns 1 when validation fails or any step throws. A
     * throw is also logged and shown in an error dialog. Steps that already ran before a throw
     * stay applied.
     */
    public int ok() {
        try {
            if (!validateValues())
                return 1;

            syncValues();

            // The caller's list is emptied and refilled with the clone objects themselves, so it
            // now refers to the edited clones. A clone that equals one already added is dropped,
            // keeping the first.
            tracesList.clear();
            Iterator it = clonedTracesList.iterator();
            while (it.hasNext()) {
                TraceParamObj param = (TraceParamObj) it.next();
                if (tracesList.indexOf(param) == -1)
                    tracesList.add(param);
            }

            // Only the support-cache and IKE decrypt trace flags are copied from the clone to the
            // caller's LogParamObj; the UI here edits only the IKE flag.
            logParamObj.setSupportCacheEnabled(clonedLogParamObj.getSupportCacheEnabled());
            logParamObj.setIkeDecryptPktTrace(clonedLogParamObj.getIkeDecryptPktTrace());

            ServiceIconObj policy =
                    (ServiceIconObj) propManager.getProp("service-icon", "Any From Firebox");
            if (policy == null) {
                logger.error("Could not locate policy: Any From Firebox");
            } else {
                // Each flag is written only when it differs from the policy. Only a log-enabled
                // change sends the "policy.modify.done" UI event; a reports-flag change is written
                // without an event.
                if (fireboxLogging != policy.isLogEnabled()) {
                    policy.setLogEnabled(fireboxLogging);
                    propManager.notifyUIEvent(this, "policy.modify.done", null);
                }
                if (fireboxLoggingReports != policy.isLogForReports()) {
                    policy.setLogForReports(fireboxLoggingReports);
                }
            }

            return 0;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
            return 1;
        }
    }

    /**
     * Shows an error dialog and returns false when getContentState is false, which never happens
     * with the current getContentState.
     */
    private boolean validateValues() {
        if (!getContentState()) {
            UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, errorMsg);
            return false;
        }

        return true;
    }

    /**
     * Given a tree selection change, saves the settings pane's edits into the node it was showing,
     * switches cards, and then loads the newly selected node into the pane.
     */
    void treCategories_valueChanged(TreeSelectionEvent e) {
        try {
            // This sync must come before the pane is loaded with the new node, otherwise edits
            // made for the previous node would be lost.
            if (pnlSettings.isVisible()) {
                pnlSettings.syncValuesFromUI();
            }

            guiComponentsState();

            DefaultMutableTreeNode obj = (DefaultMutableTreeNode) treCategories.getLastSelectedPathComponent();
            if ((obj != null) && (obj instanceof DiagnosticsTreeNode)) {
                pnlSettings.setCurrentObj((DiagnosticsTreeNode) obj);

                // Loading a node can re-enable the pane's controls, so view-only mode is applied
                // again after each load.
                if (viewOnly) pnlSettings.setGUIEnabled(false);

            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Returns the tooltip for the row under the mouse, or null for empty space or a node that is
     * neither a module nor a category, which leaves the tree with no tooltip.
     */
    private String toolTipInfo(MouseEvent evt) {
        int selRow = treCategories.getRowForLocation(evt.getPoint().x, evt.getPoint().y);
        if (selRow == -1) {
            return null;
        } else {
            TreePath treePath = treCategories.getPathForRow(selRow);
            if (treePath == null)
                return null;

            Object obj = (treePath.getLastPathComponent());
            if (obj instanceof ModuleTreeNode) {
                return getModuleLevelTooltip((ModuleTreeNode) obj);
            } else if (obj instanceof CateTreeNode) {
                return getCateLevelTooltip((CateTreeNode) obj);
            }

            return null;
        }
    }

    /**
     * Returns the category's cached tooltip when both the cached level and the cached tooltip are
     * non-empty. Otherwise it computes the level, builds the tooltip from the long name, and
     * caches both.
     */
    private String getCateLevelTooltip(CateTreeNode cateNode) {
        if (cateNode == null)
            return null;

        String traceLevelStr = cateNode.getCacheTraceLevel();
        String tooltipStr = cateNode.getCacheToolTipText();
        if ((traceLevelStr != null) && (!traceLevelStr.equals(""))
                && (tooltipStr != null) && (!tooltipStr.equals(""))) {
            return tooltipStr;
        }

        traceLevelStr = getCateTraceLevel(cateNode);
        tooltipStr = Utils.genToolTipText(cateNode.getLongName(), traceLevelStr);

        cateNode.setCacheTraceLevel(traceLevelStr);
        cateNode.setCacheToolTipText(tooltipStr);
        return tooltipStr;
    }

    /**
     * Same caching rule as for categories. A module with no TraceParamObj gets no tooltip and
     * nothing is cached.
     */
    private String getModuleLevelTooltip(ModuleTreeNode moduleNode) {
        if (moduleNode == null)
            return null;

        TraceParamObj traceParamObj = (TraceParamObj) moduleNode.getUserObject();
        if (traceParamObj == null)
            return null;

        String traceLevelStr = moduleNode.getCacheTraceLevel();
        String tooltipStr = moduleNode.getCacheToolTipText();
        if ((traceLevelStr != null) && (!traceLevelStr.equals(""))
                && (tooltipStr != null) && (!tooltipStr.equals(""))) {
            return tooltipStr;
        }

        traceLevelStr = getModuleTraceLevel(moduleNode);
        tooltipStr = Utils.genToolTipText(moduleNode.getLongName(), traceLevelStr);

        moduleNode.setCacheTraceLevel(traceLevelStr);
        moduleNode.setCacheToolTipText(tooltipStr);
        return tooltipStr;
    }

    /**
     * A category shown in the settings pane takes the pane's live value. Otherwise its level is
     * the common level of its modules, with the pane's live value used for a module the pane is
     * showing, and any difference gives "Custom". For example, module levels 2, 2, 3 give
     * "Custom", while 1, 1 give the string for level 1.
     */
    private String getCateTraceLevel(CateTreeNode cateNode) {
        if (cateNode == null)
            return "";

        // category currently shown in the settings pane: use the pane's value
        if (pnlSettings.isVisible() && (pnlSettings.getCurrentObj() == cateNode)) {
            return pnlSettings.getTraceLevelStrFromUI();
        }

        // Every child is cast to ModuleTreeNode, so category nodes may only contain module nodes.
        int numChildren = cateNode.getChildCount();
        int traceLevel = 0;
        boolean allSame = true;

        if (numChildren > 0) {
            // compare the first child's level with all other children
            ModuleTreeNode moduleNode = (ModuleTreeNode) cateNode.getChildAt(0);
            if (pnlSettings.isVisible() && (pnlSettings.getCurrentObj() == moduleNode)) {
                traceLevel = pnlSettings.getTraceLevelFromUI();
            } else {
                traceLevel = ((TraceParamObj) moduleNode.getUserObject()).getLevel();
            }

            for (int i = 1; i < numChildren; i++) {
                moduleNode = (ModuleTreeNode) cateNode.getChildAt(i);
                int traceLevelTmp = 0;
                if (pnlSettings.isVisible() && (pnlSettings.getCurrentObj() == moduleNode)) {
                    traceLevelTmp = pnlSettings.getTraceLevelFromUI();
                } else {
                    traceLevelTmp = ((TraceParamObj) moduleNode.getUserObject()).getLevel();
                }

                if (traceLevel != traceLevelTmp) {
                    allSame = false;
                    break;
                }
            }
        }


        if (!allSame) {
            return "Custom";
        } else {
            // no child modules: use the category's own trace params
            if ((numChildren == 0) && (cateNode.getUserObject() instanceof ArrayList)) {
                // Only a childless category reads its own param list, and only the first entry
                // counts. A category with modules ignores its list even if those params differ.
                ArrayList traceParamList = (ArrayList) cateNode.getUserObject();
                Iterator it = traceParamList.iterator();
                if (it.hasNext()) {
                    TraceParamObj traceParamObj = (TraceParamObj) it.next();
                    traceLevel = traceParamObj.getLevel();
                }
            }

            return Utils.traceLevelStr(traceLevel);
        }

    }

    /**
     * Returns the pane's live level when the pane shows this module or its parent category, and
     * the module's stored level otherwise. A module with no param returns an empty string, which
     * leaves the renderer's default icon.
     */
    private String getModuleTraceLevel(ModuleTreeNode moduleNode) {
        if (moduleNode == null)
            return "";

        TraceParamObj traceParamObj = (TraceParamObj) moduleNode.getUserObject();
        if (traceParamObj == null)
            return "";

        // compare settings in module level pane with current module selection
        if (pnlSettings.isVisible() && (pnlSettings.getCurrentObj() == moduleNode)) {
            return pnlSettings.getTraceLevelStrFromUI();
        }

        // compare settings in category level pane with current category selection
        if (pnlSettings.isVisible() && (pnlSettings.getCurrentObj() == moduleNode.getParent())) {
            // While a category is being edited, each of its modules shows the category's pending
            // level, even before the edit is synced into the module params.
            return pnlSettings.getTraceLevelStrFromUI();
        }

        return Utils.traceLevelStr(traceParamObj.getLevel());
    }


    /**
     * A new PopupMenu is built for each trigger, so its items reflect the current selection and
     * viewOnly at that moment.
     */
    private void showIconPopupMenu(MouseEvent evt) {
        try {
            AdvDiagnosticsPane.PopupMenu popupMenu = new AdvDiagnosticsPane.PopupMenu();
            popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Called back by pnlSettings after a level change. It recomputes the level and tooltip caches
     * of the changed node and of the nodes whose display depends on it, then repaints the tree.
     * Errors are logged and swallowed.
     */
    public void notifyTracedLevelChanged(Object obj, int traceLevel) {
        try {
            if (obj == null)
                return;

            if (obj instanceof CateTreeNode) {
                CateTreeNode cateNode = (CateTreeNode) obj;
                String cateLevelStr = getCateTraceLevel(cateNode);
                String cateTooltipStr = Utils.genToolTipText(cateNode.getLongName(), cateLevelStr);
                cateNode.setCacheTraceLevel(cateLevelStr);
                cateNode.setCacheToolTipText(cateTooltipStr);
                // When a category's modules differ, each module caches its own stored level. When
                // they agree, all modules cache the category's level string, which may be the
                // pane's pending value.
                if ((cateLevelStr != null) && cateLevelStr.equals("Custom")) {
                    int numChildren = cateNode.getChildCount();
                    for (int i = 0; i < numChildren; i++) {
                        ModuleTreeNode moduleNode = (ModuleTreeNode) cateNode.getChildAt(i);
                        String moduleLevelStr = Utils.traceLevelStr(((TraceParamObj) moduleNode.getUserObject()).getLevel());
                        String moduleTooltipStr = Utils.genToolTipText(moduleNode.getLongName(), moduleLevelStr);
                        moduleNode.setCacheTraceLevel(moduleLevelStr);
                        moduleNode.setCacheToolTipText(moduleTooltipStr);
                    }
                } else {
                    int numChildren = cateNode.getChildCount();
                    for (int i = 0; i < numChildren; i++) {
                        ModuleTreeNode moduleNode = (ModuleTreeNode) cateNode.getChildAt(i);
                        String moduleTooltipStr = Utils.genToolTipText(moduleNode.getLongName(), cateLevelStr);
                        moduleNode.setCacheTraceLevel(cateLevelStr);
                        moduleNode.setCacheToolTipText(moduleTooltipStr);
                    }
                }
            } else if (obj instanceof ModuleTreeNode) {
                ModuleTreeNode moduleNode = (ModuleTreeNode) obj;
                String moduleLevelStr = getModuleTraceLevel(moduleNode);
                String moduleTooltipStr = Utils.genToolTipText(moduleNode.getLongName(), moduleLevelStr);
                moduleNode.setCacheTraceLevel(moduleLevelStr);
                moduleNode.setCacheToolTipText(moduleTooltipStr);

                // A module change can turn its parent into "Custom" or back, so the parent
                // category's cache is refreshed as well.
                TreeNode parentNode = moduleNode.getParent();
                if ((parentNode != null) && (parentNode instanceof CateTreeNode)) {
                    CateTreeNode cateNode = (CateTreeNode) parentNode;
                    String cateLevelStr = getCateTraceLevel(cateNode);
                    String cateTooltipStr = Utils.genToolTipText(cateNode.getLongName(), cateLevelStr);
                    cateNode.setCacheTraceLevel(cateLevelStr);
                    cateNode.setCacheToolTipText(cateTooltipStr);
                }
            }

            // Repaint makes the renderer pick up the refreshed caches, so the icons change without
            // any model event.
            treCategories.repaint();

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Maps a level string to its icon. Off, low, medium and high need an exact match, advanced
     * needs only the prefix, and "Custom" has its own icon. Null or an unmatched string gives
     * null.
     */
    private static Icon iconUsed(String level) {
        if (level == null)
            return null;

        if (level.equals(Constants.LEVEL_DIAG_OFF)) {
            return traceOff;
        } else if (level.equals(Constants.LEVEL_DIAG_LOW)) {
            return traceLow;
        } else if (level.equals(Constants.LEVEL_DIAG_MEDIUM)) {
            return traceMedium;
        } else if (level.equals(Constants.LEVEL_DIAG_HIGH)) {
            return traceHigh;
        } else if (level.startsWith(Constants.LEVEL_DIAG_ADVANCED)) {
            return traceAdvanced;
        } else if (level.equals("Custom")) {
            return traceCustom;
        }

        return null;
    }

/**
 * ****************************************************************
 * Tree cell renderer showing the trace level icon of each node
 * ****************************************************************
 */
    private class CustomizedTreeCellRenderer
            extends DefaultTreeCellRenderer {
        /**
         * Draws each node with the icon for its level. It uses the cached level string and, when
         * that is null or empty, computes it and stores it in the cache.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                      boolean selected,
                                                      boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus) {
            // The superclass call comes first so the label text, colours and default icon are set
            // before the icon is replaced.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            Icon icon = null;
            if (value instanceof ModuleTreeNode) {
                ModuleTreeNode moduleNode = (ModuleTreeNode) value;
                String levelStr = moduleNode.getCacheTraceLevel();
                if ((levelStr == null) || (levelStr.equals(""))) {
                    levelStr = getModuleTraceLevel(moduleNode);
                    moduleNode.setCacheTraceLevel(levelStr);
                }

                icon = iconUsed(levelStr);
            } else if (value instanceof CateTreeNode) {
                CateTreeNode cateNode = (CateTreeNode) value;
                String levelStr = cateNode.getCacheTraceLevel();
                if ((levelStr == null) || (levelStr.equals(""))) {
                    levelStr = getCateTraceLevel(cateNode);
                    cateNode.setCacheTraceLevel(levelStr);
                }

                icon = iconUsed(levelStr);
            } else {
                // Nodes that are neither modules nor categories, such as the hidden root, get the
                // custom icon.
                icon = traceCustom;
            }

            // A null icon, from an unknown or empty level, keeps the default icon set by the
            // superclass.
            if (icon != null)
                setIcon(icon);

            return this;
        }
    }

    /**
     * Context menu for the tree. Expand and collapse are always present, and the level items and
     * "all off" are offered only outside view-only mode.
     */
    private class PopupMenu extends JPopupMenu {
        JMenuItem mitExpandAll = new JMenuItem(mitExpandAllText);
        JMenuItem mitCollapseAll = new JMenuItem(mitCollapseAllText);
        JMenuItem mitAllOff = new JMenuItem(mitAllOffText);
        JMenuItem mnuAdvanced = new JMenuItem(mnuAdvancedText);
        JMenuItem mitHigh = new JMenuItem(mitHighText);
        JMenuItem mitMedium = new JMenuItem(mitMediumText);
        JMenuItem mitLow = new JMenuItem(mitLowText);
        JMenuItem mitOff = new JMenuItem(mitOffText);

        public PopupMenu() {
            super();
            initialize();
        }

        /**
         * Adds the items for the current state and attaches their listeners. Each popup is a new
         * instance, so listeners never pile up on the same item.
         */
        private void initialize() {
            boolean hasDynItems = false;

            add(mitExpandAll);
            add(mitCollapseAll);

            if (! viewOnly)
             {
                add(new JPopupMenu.Separator());

                DefaultMutableTreeNode obj = (DefaultMutableTreeNode) treCategories.getLastSelectedPathComponent();
                // Level items appear only when a DiagnosticsTreeNode is selected, and they always
                // act on the current selection.
                if ((obj != null) && (obj instanceof DiagnosticsTreeNode)) {
                    hasDynItems = true;
                    add(mnuAdvanced);
                    mnuAdvanced.setIcon(traceAdvanced);
                    add(mitHigh);
                    mitHigh.setIcon(traceHigh);
                    add(mitMedium);
                    mitMedium.setIcon(traceMedium);
                    add(mitLow);
                    mitLow.setIcon(traceLow);
                    add(mitOff);
                    mitOff.setIcon(traceOff);

                    // add a separator
                    add(new JPopupMenu.Separator());
                }

                add(mitAllOff);

                // When the level items with icons are present, the remaining items get a blank
                // icon.
                if (hasDynItems) {
                    mitExpandAll.setIcon(blankIcon);
                    mitCollapseAll.setIcon(blankIcon);
                    mitAllOff.setIcon(blankIcon);
                }
            }

            // Expands every non-empty node and then restores the previous selection if it still
            // has a row.
            mitExpandAll.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        DefaultMutableTreeNode obj = (DefaultMutableTreeNode) treCategories.getLastSelectedPathComponent();

                        // expand, then collapse the root
                        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treCategories.getModel().getRoot();
                        TreePath rootPath = new TreePath(root.getPath());
                        treCategories.expandPath(rootPath);
                        rootPath = new TreePath(root.getPath());
                        treCategories.collapsePath(rootPath);

                        // expand all non-leaf nodes
                        Enumeration e1 = root.depthFirstEnumeration();
                        // The depth-first enumeration visits children before parents and the root
                        // last, so the root ends up expanded after the collapse above.
                        while (e1.hasMoreElements()) {
                            DefaultMutableTreeNode curNode = (DefaultMutableTreeNode) e1.nextElement();
                            if (curNode.isLeaf()) {
                                // do not expand leaf nodes
                                continue;
                            }

                            TreePath curPath = new TreePath(curNode.getPath());
                            treCategories.expandPath(curPath);
                        }

                        // reselect the previously selected node if any
                        if (obj != null) {
                            TreePath objPath = new TreePath(obj.getPath());
                            // A node whose path has no row is not reselected.
                            if (treCategories.getRowForPath(objPath) != -1) {
                                treCategories.setSelectionRow(treCategories.getRowForPath(objPath));
                                treCategories.scrollPathToVisible(objPath);
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                        logger.debug(t.getMessage(), t);
                    }
                }
            });

            // Collapses every non-empty node, children before parents, then expands the root
            // again. The root is hidden, so leaving it collapsed would leave the tree with no
            // visible rows.
            mitCollapseAll.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        DefaultMutableTreeNode obj = (DefaultMutableTreeNode) treCategories.getLastSelectedPathComponent();

                        // collapse all non-leaf nodes
                        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treCategories.getModel().getRoot();
                        Enumeration e1 = root.depthFirstEnumeration();
                        while (e1.hasMoreElements()) {
                            DefaultMutableTreeNode curNode = (DefaultMutableTreeNode) e1.nextElement();
                            if (curNode.isLeaf()) {
                                // do not collapse leaf nodes
                                continue;
                            }

                            TreePath curPath = new TreePath(curNode.getPath());
                            treCategories.collapsePath(curPath);
                        }

                        // keep the root expanded
                        TreePath rootPath = new TreePath(root.getPath());
                        treCategories.expandPath(rootPath);

                        // make selected node visible if possible
                        if (obj != null) {
                            TreePath objPath = new TreePath(obj.getPath());
                            int row = treCategories.getRowForPath(objPath);
                            // A module inside a collapsed category has no row, so only a selected
                            // category is reselected here.
                            if (row != -1) {
                                treCategories.setSelectionRow(row);
                                treCategories.scrollPathToVisible(objPath);
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                        logger.debug(t.getMessage(), t);
                    }
                }
            });

            // Sets level 0 on every module param and on every category's own param list, and
            // clears every category and module cache so the renderer recomputes them.
            mitAllOff.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        // turn off all diagnostics
                        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treCategories.getModel().getRoot();
                        Enumeration e1 = root.depthFirstEnumeration();
                        while (e1.hasMoreElements()) {
                            DefaultMutableTreeNode curNode = (DefaultMutableTreeNode) e1.nextElement();
                            if (curNode instanceof CateTreeNode) {
                                CateTreeNode cateNode = (CateTreeNode) curNode;
                                // Null caches count as empty, so the renderer and the tooltip code
                                // recompute them on the next use.
                                cateNode.setCacheTraceLevel(null);
                                cateNode.setCacheToolTipText(null);
                                if (cateNode.getUserObject() instanceof ArrayList) {
                                    ArrayList traceGroup = (ArrayList) cateNode.getUserObject();
                                    Iterator it = traceGroup.iterator();
                                    while (it.hasNext()) {
                                        TraceParamObj traceParamObj = (TraceParamObj) it.next();
                                        traceParamObj.setLevel(0);
                                    }
                                }
                            } else if (curNode instanceof ModuleTreeNode) {
                                ModuleTreeNode moduleNode = (ModuleTreeNode) curNode;
                                ((TraceParamObj) moduleNode.getUserObject()).setLevel(0);
                                moduleNode.setCacheTraceLevel(null);
                                moduleNode.setCacheToolTipText(null);
                            }
                        }

                        // update traceParamObj settings to UI
                        DefaultMutableTreeNode obj = (DefaultMutableTreeNode) treCategories.getLastSelectedPathComponent();
                        // The selected node is reloaded into the settings pane so it shows the new
                        // values; otherwise a later sync would write the pane's old values back.
                        if ((obj != null) && (obj instanceof DiagnosticsTreeNode)) {
                            pnlSettings.setCurrentObj((DiagnosticsTreeNode) obj);
                            if (viewOnly) pnlSettings.setGUIEnabled(false);


                        }

                        treCategories.repaint();
                    } catch (Throwable t) {
                        t.printStackTrace();
                        logger.debug(t.getMessage(), t);
                    }
                }
            });

            // Menu items map to levels: mnuAdvanced 4, mitHigh 3, mitMedium 2, mitLow 1, mitOff 0.
            mnuAdvanced.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setTraceLevel(4);
                }
            });

            mitHigh.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setTraceLevel(3);
                }
            });

            mitMedium.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setTraceLevel(2);
                }
            });

            mitLow.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setTraceLevel(1);
                }
            });

            mitOff.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setTraceLevel(0);
                }
            });
        }

        /**
         * Applies a level to the selected node. For a module this means its param; for a category
         * it means every module param and every entry in the category's own list. It clears the
         * affected caches, reloads the pane and repaints.
         */
        private void setTraceLevel(int traceLevel) {
            try {
                // Values outside 0 to 7 are ignored; the menu itself sends only 0 to 4.
                if ((traceLevel < 0) || (traceLevel > 7))
                    return;

                DefaultMutableTreeNode obj = (DefaultMutableTreeNode) treCategories.getLastSelectedPathComponent();
                if (obj == null)
                    return;

                // Reloading the pane after the write makes it show the new level, so a later sync
                // does not put the old value back.
                if (obj instanceof ModuleTreeNode) {
                    ((TraceParamObj) ((ModuleTreeNode) obj).getUserObject()).setLevel(traceLevel);
                    ((ModuleTreeNode) obj).setCacheTraceLevel(null);
                    ((ModuleTreeNode) obj).setCacheToolTipText(null);

                    pnlSettings.setCurrentObj((ModuleTreeNode) obj);
                    if (viewOnly) pnlSettings.setGUIEnabled(false);
                } else if (obj instanceof CateTreeNode) {
                    ((CateTreeNode) obj).setCacheTraceLevel(null);
                    ((CateTreeNode) obj).setCacheToolTipText(null);

                    // For example, choosing mitMedium on VPN sets level 2 on each of its module
                    // params and on its own "VPN" param, and clears every cache, so the category
                    // and modules then show the medium icon.
                    int numChildren = obj.getChildCount();
                    for (int i = 0; i < numChildren; i++) {
                        ModuleTreeNode moduleNode = (ModuleTreeNode) obj.getChildAt(i);
                        ((TraceParamObj) moduleNode.getUserObject()).setLevel(traceLevel);
                        moduleNode.setCacheTraceLevel(null);
                        moduleNode.setCacheToolTipText(null);
                    }

                    if (obj.getUserObject() instanceof ArrayList) {
                        ArrayList traceGroup = (ArrayList) obj.getUserObject();
                        Iterator it = traceGroup.iterator();
                        while (it.hasNext()) {
                            TraceParamObj traceParamObj = (TraceParamObj) it.next();
                            traceParamObj.setLevel(traceLevel);
                        }
                    }

                    pnlSettings.setCurrentObj((CateTreeNode) obj);
                    if (viewOnly) pnlSettings.setGUIEnabled(false);
                }

                treCategories.repaint();
            } catch (Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
        }
    }

    /**
     * English defaults for every text and the pane size, used for any key the bundle lacks or when
     * loading fails.
     */
    private static void resourceDefaults() {
        descrText = "<html>Configure these settings to control the level of detail included in your diagnostic " +
                "log files. For each category, set the level of detail for that category." +
                "<br><br>" +
                "You do not have to increase the level of detail in your diagnostic log messages to generate reports" +
                "</html>";

        // Kept as strings so a localized bundle can override them. They are parsed to ints in the
        // last static block.
        rootPaneWidth = "550";
        rootPaneHeight = "540";

        enableFireboxLoggingText = "Enable logging for traffic sent from this device";
        enableIKETraceText = "Enable IKE packet tracing to Firebox internal storage";

        mitExpandAllText = "Expand All";
        mitCollapseAllText = "Collapse All";
        mitAllOffText = "Turn All Diagnostics Off";

        mnuAdvancedText = "Debug";
        mitHighText = "Information";
        mitMediumText = "Warning";
        mitLowText = "Error";
        mitOffText = "Off";

        invalidStateMsg = "Invalid state.";
        errorMsg = "Error";

        enableFireboxLoggingReportsText = "Enable logging for reports for traffic sent from this device";
    }

    /**
     * Overrides each default with the bundle string when the lookup returns non-null. Everything
     * runs in one try, so an exception stops the remaining overrides, and the texts after that
     * point keep their defaults.
     */
    private static void initLocalization() {
        try {
            String tmpStr = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.descrText.1");
            if (tmpStr != null) {
                descrText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.rootPaneWidth");
            if (tmpStr != null) {
                rootPaneWidth = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.rootPaneHeight");
            if (tmpStr != null) {
                rootPaneHeight = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.enableFireboxLoggingText2");
            if (tmpStr != null) {
                enableFireboxLoggingText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.enableIKETraceText");
            if (tmpStr != null) {
                enableIKETraceText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.mitExpandAllText");
            if (tmpStr != null) {
                mitExpandAllText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.mitCollapseAllText");
            if (tmpStr != null) {
                mitCollapseAllText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.mitAllOffText");
            if (tmpStr != null) {
                mitAllOffText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.mnuAdvancedText");
            if (tmpStr != null) {
                mnuAdvancedText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.mitHighText");
            if (tmpStr != null) {
                mitHighText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.mitMediumText");
            if (tmpStr != null) {
                mitMediumText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.mitLowText");
            if (tmpStr != null) {
                mitLowText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.mitOffText");
            if (tmpStr != null) {
                mitOffText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
            if (tmpStr != null) {
                invalidStateMsg = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "msg.errorMsg");
            if (tmpStr != null) {
                errorMsg = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "AdvDiagnosticsPane.ui.enableFireboxLoggingReportsText");
            if (tmpStr != null)
                enableFireboxLoggingReportsText = tmpStr;

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    static {
        // Static blocks run in source order, so this runs after the localization block and sees
        // the final width and height strings. They must parse as decimal integers, because this
        // parse is not inside any try.
        ROOT_PANE_WIDTH = Integer.parseInt(rootPaneWidth);
        ROOT_PANE_HEIGHT = Integer.parseInt(rootPaneHeight);
        DESCR_TXT = descrText;

        // Icons are looked up once here by key and shared by the renderer, the popup items and
        // iconUsed.
        traceOff = VpmUIManager.getIcon("traceLevel.off16.icon");
        traceLow = VpmUIManager.getIcon("traceLevel.low16.icon");
        traceMedium = VpmUIManager.getIcon("traceLevel.medium16.icon");
        traceHigh = VpmUIManager.getIcon("traceLevel.high16.icon");
        traceAdvanced = VpmUIManager.getIcon("traceLevel.advanced16.icon");
        traceCustom = VpmUIManager.getIcon("traceLevel.custom16.icon");
        blankIcon = VpmUIManager.getIcon("blank16.icon");
    }
}
