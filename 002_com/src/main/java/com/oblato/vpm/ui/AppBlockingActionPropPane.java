/*
 * Edits one application-control action object in a Swing pane. It builds one table row per
 * application from the catalog ApplicationControl returns for the configured firmware version and
 * model, then overlays the object's block and allow lists onto those rows. The user sets actions
 * per row, per multi-row selection, per category, and for traffic that matches no application.
 * Every edit goes to a clone of the object passed in. doFilter alone rebuilds appListView, the
 * list the table reads, and ok validates, writes the widgets back into the clone through
 * syncValues and stores it only when saveToDB is set. Category fallthrough actions live in
 * cateFallthroughs, which the select-by-category dialog shares, and AppEntry falls back to it when
 * a row has no action of its own.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ApplicationControl;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.AppActionObj.AppTypeObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.SizedTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

public class AppBlockingActionPropPane extends AbstractPropPane {
    private static Logger logger = Logger.getLogger(AppBlockingActionPropPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    /**
     * Filled by the static block after resourceDefaults has run, so every label already has an
     * English value before any localized override is looked up.
     */
    static ResourceBundle res = null;
    
    // // // // // // Resources // // // // // //
    
    private static int paneWidth;            private static int paneHeight;
    /**
     * Only the first character of the localized string is used; initLocalization ignores an empty
     * string and keeps the default.
     */
    private static String nameLbl;           private static char nameLblMne;
    private static String descrLbl;
    private static String showAllRdb;        private static String showConfiguredRdb;
    /**
     * The column headers are read when AppTableModel is built, so they must be set before any pane
     * instance exists, which the static block guarantees.
     */
    private static String behaviorTxt;       private static String allTxt;
    private static String actionTxt;         private static String categoryTxt;
    private static String categoryLblTxt;    private static String searchTxt;
    private static String applicationTxt;    private static String selByCateBtn;
    private static String clearActionBtn;    private static String editBtn;
    /**
     * These short action words are what AppEntry stores as its per-behavior and all-behavior
     * actions, so the stored values are localized text. syncValues and the display code compare
     * against these same fields to tell block from allow, and an empty string means no action.
     */
    private static String actionAllowTxt;    private static String actionDropTxt;
    private static String byCategoryTxt;     private static String doesNotMatchLbl;
    /**
     * The long forms are the items of the fallthrough combo box; populateValues and syncValues
     * translate between them and the fixed tokens "Global", "Allow" and "Drop" kept in the action
     * object.
     */
    private static String actionAllowLongTxt;
    private static String actionDropLongTxt;
    private static String actionUseGlobalLongTxt;
    
    /**
     * Suffix appended to traffic-management names in table text and in the capped action strings;
     * initLocalization prefixes it with a space after all overrides are applied.
     */
    private static String tmActionText;
    
    /**
     * Each plain action text joined with tmActionText. capTrafficMgmt maps a traffic-management
     * name that equals a plain action text to one of these, so it cannot be mistaken for the plain
     * action in a combo; with the defaults a traffic-management object named "Drop" is listed as
     * "Drop (Traffic Management Action)".
     */
    private static String fullActionAllowLongTxt;
    private static String fullActionDropLongTxt;
    private static String fullActionUseGlobalLongTxt;
    private static String fullActionAllowTxt;
    private static String fullActionDropTxt;

    /**
     * Both are MessageFormat patterns whose {0} receives the invalid-character detail or the
     * duplicate name in validateValues.
     */
    private static String invalidDescrMsg;
    private static String msgAlreadyExist;
    
    // // // // // // // // // // // // // // // // // // //

    static {
        // Order matters: defaults first, then the bundle, then the overrides and the derived full*
        // strings. Any Throwable is logged here so that the class still loads.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Source of the system parameters, configuration header and traffic-management list, and the
     * store that ok writes to when saveToDB is set.
     */
    private IPropertyManager propManager;

    /**
     * Also chooses how entryExist checks for duplicates: by a lookup in propManager when true, or
     * in existingNames when false.
     */
    private boolean saveToDB;
    /**
     * Read only by entryExist, and only when saveToDB is false.
     */
    private ArrayList<String> existingNames;
    /**
     * Used here only as the source of cloneObj.
     */
    private AppActionObj appActionObj;
    /**
     * fwModel and fwVersion are set in initData and select which catalog ApplicationControl
     * returns in initData, initialize and the select-by-category dialog.
     */
    private String fwModel;
    private String fwVersion;
    /**
     * doFilter returns at once while this is false. The constructor sets it only after every setup
     * step, then calls doFilter itself to build the first view.
     */
    private boolean initDone = false;
    /**
     * Working copy that every read and write in this pane goes to; getUserObject hands it out, and
     * it holds the edited lists only after ok has run syncValues.
     */
    private AppActionObj cloneObj;
    /**
     * When true, the name field stays editable and the name is checked for duplicates; when false,
     * the name is read-only.
     */
    private boolean newMode;

    /**
     * appListAll holds one AppEntry per catalog application and is the list syncValues saves.
     * appListView is the filtered subset the table shows, and it shares the same AppEntry objects,
     * so an edit made through a view row changes the entry that gets saved.
     */
    private ArrayList<AppEntry> appListAll = new ArrayList<AppEntry>();
    private ArrayList<AppEntry> appListView = new ArrayList<AppEntry>();
    
    // Category fall through entries are updated by the select by category popup dialog
    // Individual entry (category and application level) override this
    private ArrayList<CategoryLevelEntry> cateFallthroughs  =
        new ArrayList<CategoryLevelEntry>();
    
    /**
     * trafficMgmtEntries holds the raw traffic-management names for the single-row popup;
     * cappedTrafficMgmtEntries holds the capped forms for the fallthrough combo, the multi-row
     * popup and the category dialog. Both stay null when QoS or new-style traffic-management
     * actions are off.
     */
    private String[] trafficMgmtEntries = null;
    private String[] cappedTrafficMgmtEntries = null;
    
    
    private JLabel  lblName = new JLabel(nameLbl);
    private JTextField txtName = new JTextField();
    private JLabel  lblDescr = new JLabel(descrLbl);
    private SizedTextField txtDescr = new SizedTextField(127);
    private JRadioButton rdbShowAll = new JRadioButton(showAllRdb);
    private JRadioButton rdbShowConfigured = new JRadioButton(showConfiguredRdb);
    private JComboBox cbxCategory = new JComboBox();
    private JTextField txtFilter = new JTextField();
    private JButton btnClearAction = new JButton(clearActionBtn);
    private JButton btnEdit = new JButton(editBtn);
    private JScrollPane scpApps = new JScrollPane();
    /**
     * The table's model is AppTableModel, which reads appListView on every call, so replacing that
     * list and repainting is enough to change the rows.
     */
    private JTable tblApps =
        new PoliciesTable(new AppTableModel(), new DefaultTableCellRenderer());
    private JLabel  lblFallthroughAction = new JLabel(doesNotMatchLbl);
    private JComboBox cbxFallthroughAction = new JComboBox();
    private JButton btnSelByCate = new JButton(selByCateBtn);
    
    private boolean isViewOnlyMode = false;
    
    // //////////////////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void setGUIEnabled(boolean b) {
        // Switches the name field, the row-action buttons and the fallthrough selector together;
        // the description field, filter radios, category box and search field are not touched
        // here.
        txtName.setEnabled(b);
        btnClearAction.setEnabled(b);
        btnEdit.setEnabled(b);
        btnSelByCate.setEnabled(b);
        lblFallthroughAction.setEnabled(b);
        cbxFallthroughAction.setEnabled(b);
        
        isViewOnlyMode = true;
    }
    
    /**
     * Returns the clone, which holds the edited block, allow and fallthrough values only after ok
     * has called syncValues.
     */
    @Override
    public Object getUserObject() {
        return cloneObj;
    }
        
    /**
     * Setup order is required. initData fills the fallthrough combo model before populateValues
     * selects an item in it, and initData also sets fwVersion and fwModel, which initialize needs
     * for the category list. Any exception is logged, which leaves the pane partly built.
     */
    public AppBlockingActionPropPane(IPropertyManager propManager, boolean saveToDB,
            ArrayList<String> existingNames, AppActionObj appActionObj, boolean newMode) {
        try {
            this.propManager = propManager;
            this.saveToDB = saveToDB;
            this.existingNames = existingNames;
            this.appActionObj = appActionObj;
            // Cloning keeps the caller's object unchanged; only cloneObj is edited and, through
            // ok, stored.
            this.cloneObj = (AppActionObj) appActionObj.clone();  
            this.newMode = newMode;

            // Held false through setup so that doFilter does nothing until all widgets and lists
            // exist.
            initDone = false;
    
            initData();
            
            createContents();
            initialize();
            populateValues();
            initializeState();
    
            // Uses the resource-driven size, 700 by 550 with the defaults.
            setPreferredSize(new Dimension(paneWidth, paneHeight));
            initDone = true;
            
            // First real filter pass: with show-all selected, the category set to "All" and an
            // empty search, it shows every entry of appListAll.
            doFilter();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Lays out the pane: name and description at the top, the view radios and the category and
     * search filters below them, the table in the middle, and the category button, row buttons and
     * fallthrough selector at the bottom. It only builds widgets; listeners are attached in
     * initialize.
     */
    private void createContents() {
        this.setLayout(new BorderLayout(0, 0));
        this.setBorder(new EmptyBorder(0, 0, 11, 0));
        
        // The mnemonic moves focus to txtName because of setLabelFor.
        lblName.setDisplayedMnemonic(nameLblMne);
        lblName.setLabelFor(txtName);

        UIUtils.smallButton(btnClearAction);
        UIUtils.smallButton(btnEdit);
        UIUtils.smallButton(btnSelByCate);
        
        JPanel panel = new JPanel(new BorderLayout(11, 0));
        this.add(panel, BorderLayout.NORTH);
        
        JPanel panel_top_1 = new JPanel(new SpringLayout());
        panel.add(panel_top_1, BorderLayout.NORTH);
        
        panel_top_1.add(lblName);
        panel_top_1.add(txtName);
        
        panel_top_1.add(lblDescr);
        panel_top_1.add(txtDescr);
        
        // Two rows by two columns: labels in the first column, fields in the second, 11 pixels
        // between columns and 5 between rows.
        SpringUtilities.makeCompactGrid(panel_top_1, 2, 2, 0, 0, 11, 5);
        
        JPanel panel_top_2 = new JPanel(new BorderLayout());
        panel_top_2.setBorder(new EmptyBorder(5, 0, 5, 0));
        panel.add(panel_top_2, BorderLayout.SOUTH);
        
        JPanel panel_top_3 = new JPanel(new BorderLayout());
        panel_top_2.add(panel_top_3, BorderLayout.WEST);
        
        // The group keeps exactly one view radio selected, so doFilter can test rdbShowAll alone
        // to know the mode.
        ButtonGroup bg = new ButtonGroup();
        bg.add(rdbShowAll);
        bg.add(rdbShowConfigured);
        
        panel_top_3.add(rdbShowAll, BorderLayout.NORTH);
        panel_top_3.add(rdbShowConfigured, BorderLayout.CENTER);

        JPanel panel_top_4 = new JPanel(new BorderLayout());
        panel_top_2.add(panel_top_4, BorderLayout.EAST);

        JPanel panel_top_5 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        panel_top_4.add(panel_top_5, BorderLayout.SOUTH);

        panel_top_5.add(new JLabel(categoryLblTxt));
        panel_top_5.add(Box.createHorizontalStrut(7));
        // Keeps the combo's natural height and fixes only its width; the same pattern is used for
        // the search field and the fallthrough combo.
        Dimension d = cbxCategory.getPreferredSize();
        cbxCategory.setPreferredSize(new Dimension(235, d.height));
        panel_top_5.add(cbxCategory);
        panel_top_5.add(Box.createHorizontalStrut(7));
        panel_top_5.add(new JLabel(searchTxt));
        panel_top_5.add(Box.createHorizontalStrut(7));
        d = txtFilter.getPreferredSize();
        txtFilter.setPreferredSize(new Dimension(100, d.height));
        panel_top_5.add(txtFilter);
        
        JPanel panel_center = new JPanel(new BorderLayout(0, 3));
        this.add(panel_center, BorderLayout.CENTER);
        
        // Multi-row selection is what lets the Edit button and double-click route to
        // handleEditMultipleEntries.
        tblApps.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        // A white viewport fills the space below the last row when there are few rows.
        scpApps.getViewport().setBackground(Color.white);
        scpApps.getViewport().add(tblApps, null);
        panel_center.add(scpApps, BorderLayout.CENTER);

        JPanel panel_bottom_1 = new JPanel(new BorderLayout(0, 11));
        panel_bottom_1.setBorder(new EmptyBorder(5, 0, 0, 0));
        this.add(panel_bottom_1, BorderLayout.SOUTH);
        
        panel_bottom_1.add(btnSelByCate, BorderLayout.WEST);

        JPanel panel_bottom_2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        panel_bottom_1.add(panel_bottom_2, BorderLayout.EAST);
        
        panel_bottom_2.add(btnClearAction);
        panel_bottom_2.add(Box.createHorizontalStrut(5));    
        panel_bottom_2.add(btnEdit);
        
        JPanel panel_bottom_3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel_bottom_1.add(panel_bottom_3, BorderLayout.SOUTH);

        // The fallthrough combo's model is set in initData, which runs before this method.
        panel_bottom_3.add(lblFallthroughAction);
        panel_bottom_3.add(Box.createHorizontalStrut(11));
        d = cbxFallthroughAction.getPreferredSize();
        cbxFallthroughAction.setPreferredSize(new Dimension(230, d.height));
        panel_bottom_3.add(cbxFallthroughAction);
    }
    
    /**
     * Builds the data that backs the widgets: fallthrough choices, traffic-management lists, one
     * AppEntry per catalog application with the stored actions laid over it, and cateFallthroughs
     * from the category-level list entries.
     */
    private void initData() {
        // Initializing fallthrough action and application entries
        
        initTrafficMgmtEntries();
        
        // Choice order is use-global (left out for the object named "Global"), then allow, then
        // drop, then any capped traffic-management names. syncValues treats any item other than
        // the three long texts as a traffic-management choice.
        Vector<String> v = new Vector<String>();
        // If its not global, we allow use global action
        if (!cloneObj.getName().equals("Global")) {
            v.add(actionUseGlobalLongTxt);
        }
        v.add(actionAllowLongTxt);
        v.add(actionDropLongTxt);
        
        // Now adding traffic management
        if (cappedTrafficMgmtEntries != null && cappedTrafficMgmtEntries.length > 0) {
            // Traffic-management choices appear only when initTrafficMgmtEntries filled the capped
            // array, that is, with QoS and new-style actions both on.
            for (String mgmtAction : cappedTrafficMgmtEntries) {
                v.add(mgmtAction);
            }
        }
        
        // The model must exist before populateValues calls setSelectedItem, or no item can be
        // selected.
        cbxFallthroughAction.setModel(new DefaultComboBoxModel(v));
        
        // Both lookups are cast directly, so the property manager must hold a system-parameters
        // object and a configuration header by the time the pane is built.
        SystemParamsObj params =
            (SystemParamsObj) propManager.getProp("system-parameters", "");
        fwModel = params.getForModel();
        
        ConfigHeaderObj header =
            (ConfigHeaderObj) propManager.getProp(ConfigHeaderObj.TAG, "");
        fwVersion = header.getForVersion();

        // Recreate app list
        appListAll = new ArrayList<AppEntry>();
        
        // Catalog walk: categories, then the applications of each category, then the behaviors of
        // each application. Every application becomes one AppEntry whose behavior IDs are appended
        // in catalog order, each starting with an empty action.
        ApplicationControl appCtrl = ApplicationControl.instance();

        ApplicationControl.CategoryInfo[] categies =
                appCtrl.getAllCategoryEntries(fwVersion, fwModel);
        
        for (ApplicationControl.CategoryInfo cat_entry : categies) {

            ApplicationControl.ApplicationInfo[] apps =
                appCtrl.getApplicationEntries(cat_entry.getCat_ID(), fwVersion, fwModel);

            for (ApplicationControl.ApplicationInfo app_entry : apps) {
                ApplicationControl.BehaviorInfo[] behs =
                    appCtrl.getBehaviorEntries(app_entry.getCat_ID(), app_entry.getApp_ID(),
                            fwVersion, fwModel);
                
                AppEntry ae = new AppEntry(cat_entry.getCat_ID(), cat_entry.getCat_Name(),
                        app_entry.getApp_ID(), app_entry.getApp_Name());
                // Rows start in per-behavior mode; a stored entry without a behavior ID switches
                // the row to all-behaviors mode below.
                ae.setAllBehaviorsMode(false); // Start off by default
                appListAll.add(ae);
                for (ApplicationControl.BehaviorInfo beh_entry : behs) {
                    ae.appendBehID(beh_entry.getBeh_ID());
                }
            }
        }
        
        // Now process block list
        for (AppActionObj.AppTypeObj ato : cloneObj.getBlockList()) {
            // Block entries are applied before allow entries, so an allow entry for the same
            // application and behavior overwrites a drop set here.
            AppEntry ae = null;
            for (AppEntry entry : appListAll) {
                // Entries with no application ID are category-level; they match no row, are
                // skipped without a warning, and are handled by the category passes further down.
                if (ato.getApp_ID() == null) {
                    continue;
                }
                if (entry.getCat_ID().equals(ato.getCat_ID()) &&
                        entry.getApp_ID().equals(ato.getApp_ID())) {
                    ae = entry;
                    break;
                }
            }
            if (ae == null) {
                if (ato.getApp_ID() != null) { //Not complaining category for now
                    logger.warn("Cannot locate " + ato + ", ignore...");
                }
                continue;
            }
            
            // A null behavior ID means the whole application: the row switches to all-behaviors
            // mode and its per-behavior actions are then ignored.
            if (ato.getBeh_ID() == null) { // Setting all behaviors
                ae.setAllBehaviorsMode(true);
                ae.setAllBehaviorsAction(actionDropTxt);
            }
            else {
                ae.setBehIDAction(ato.getBeh_ID(), actionDropTxt);                
            }
        }

        // Now process allow list
        for (AppActionObj.AppTypeObj ato : cloneObj.getAllowList()) {
            // Same lookup as the block pass, but it sets the allow text and also carries over the
            // traffic management.
            AppEntry ae = null;
            for (AppEntry entry : appListAll) {
                if (ato.getApp_ID() == null) {
                    continue;
                }
                if (entry.getCat_ID().equals(ato.getCat_ID()) &&
                        entry.getApp_ID().equals(ato.getApp_ID())) {
                    ae = entry;
                    break;
                }
            }
            if (ae == null) {
                if (ato.getApp_ID() != null) { //Not complaining category for now
                    logger.warn("Cannot locate " + ato + ", ignore...");
                }
                continue;
            }
            
            if (ato.getBeh_ID() == null) { // Setting all behaviors
                ae.setAllBehaviorsMode(true);
                ae.setAllBehaviorsAction(actionAllowTxt);
            }
            else {
                ae.setBehIDAction(ato.getBeh_ID(), actionAllowTxt);
            }
            // Only allow entries bring traffic management, and an empty value leaves the row's
            // default empty string. For example, an allow entry for category 3, application 7 with
            // traffic management "Video" gives that row the action Allow and the traffic
            // management "Video".
            String trafficMgmt = ato.getTrafficMgmt();
            if (trafficMgmt != null && !trafficMgmt.equals("")) {
                ae.setTrafficMgmt(trafficMgmt);
            }
        }
        
        // Rebuilt from the entries that have no application ID. Each is matched against the
        // catalog so its name comes from there, and a category absent from the catalog is logged
        // and dropped.
        cateFallthroughs = new ArrayList<CategoryLevelEntry>();
        
        // Now process block list for category
        for (AppActionObj.AppTypeObj ato : cloneObj.getBlockList()) {
            // Application-level entries were handled above.
            if (ato.getApp_ID() != null) {
                continue;
            }
            
            CategoryLevelEntry cle = null;
            ApplicationControl.CategoryInfo matchedCat = null;
            for (ApplicationControl.CategoryInfo cat_entry : categies) {
                if (cat_entry.getCat_ID().equals(ato.getCat_ID())) {
                    matchedCat = cat_entry;
                    break;
                }
            }

            if (matchedCat == null) {
                logger.warn("Cannot locate " + ato + ", ignore...");
                continue;
            }

            // The action here is the fixed token "Drop", not the localized text, because
            // syncValues and populateDisplayActionTxt compare against the literal. A category in
            // both lists yields two entries, block first, and lookups take the first match, so it
            // shows as Drop.
            cle = new CategoryLevelEntry(matchedCat.getCat_ID(), matchedCat.getCat_Name());
            cle.setAction("Drop");
            cateFallthroughs.add(cle);
        }

        // Now process allow list for category
        for (AppActionObj.AppTypeObj ato : cloneObj.getAllowList()) {
            if (ato.getApp_ID() != null) {
                continue;
            }
            
            CategoryLevelEntry cle = null;
            ApplicationControl.CategoryInfo matchedCat = null;
            for (ApplicationControl.CategoryInfo cat_entry : categies) {
                if (cat_entry.getCat_ID().equals(ato.getCat_ID())) {
                    matchedCat = cat_entry;
                    break;
                }
            }

            if (matchedCat == null) {
                logger.warn("Cannot locate " + ato + ", ignore...");
                continue;
            }

            cle = new CategoryLevelEntry(matchedCat.getCat_ID(), matchedCat.getCat_Name());
            cle.setAction("Allow");
            // Traffic management is copied as stored, null included; syncValues passes it back
            // unchanged.
            cle.setTrafficMgmt(ato.getTrafficMgmt());
            cateFallthroughs.add(cle);
        }
    }

    /**
     * Puts the initial values into the widgets and attaches every listener. The listeners are
     * added after the radio and search defaults are set, so setting those defaults fires nothing.
     */
    public void initialize() {
        txtName.setText(cloneObj.getName());
        if (newMode) {
            txtName.selectAll();
        }
        else {
            txtName.setEditable(false);
        }

        // One extra pixel of row height over the table's default.
        tblApps.setRowHeight(tblApps.getRowHeight() + 1);

        rdbShowAll.setSelected(true);
        txtFilter.setText("");
        // "All" is the first item and means no category filter. Category names are added once each
        // in catalog order because doFilter matches rows by name, not by ID.
        Vector<String> v = new Vector<String>();
        v.add(allTxt);
        
        ApplicationControl appCtrl = ApplicationControl.instance();

        ApplicationControl.CategoryInfo[] categies =
                appCtrl.getAllCategoryEntries(fwVersion, fwModel);
        
        for (ApplicationControl.CategoryInfo cat_entry : categies) {
            if (!v.contains(cat_entry.getCat_Name())) {
                v.add(cat_entry.getCat_Name());
            }
        }

        cbxCategory.setModel(new DefaultComboBoxModel(v));
        
        // A single click only refreshes the button states for the new selection. A double click
        // opens the single-row editor for one selected row or the multi-row editor for several.
        tblApps.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                try {
                    if (me.getClickCount() != 2) {
                        guiComponentsState();
                        return;
                    }
                    
                    int[] indices = tblApps.getSelectedRows();
                    
                    if (indices.length == 0) {
                        return;
                    }

                    if (indices.length == 1) {
                        handleEditOneEntry();
                    }
                    else {
                        handleEditMultipleEntries();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }
        });
        
        // The behavior column, index 2, can list many names; the tooltip shows the full text for
        // the row under the pointer and is removed over the other columns.
        tblApps.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent me) {
                Point point = me.getPoint();
                int row = tblApps.rowAtPoint(point);
                int col = tblApps.columnAtPoint(point);
                JTable table = tblApps;
                if (col==2) {
                    table.setToolTipText(String.valueOf(table.getValueAt(row, col)));
                }
                else {
                    table.setToolTipText(null);
                }
            }
        });

        // Shared by both radios and the category combo. It acts only on SELECTED events, so
        // switching radios, which also deselects the other one, refilters once instead of twice.
        ItemListener il = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                try {
                    if (e.getStateChange() != ItemEvent.SELECTED) {
                        return;
                    }

                    doFilter();
                    guiComponentsState();
                    fireContentStatus(getContentState());
                } catch (Throwable te) {
                    te.printStackTrace();
                    logger.error(te.getMessage(), te);
                }
            }
        };

        rdbShowAll.addItemListener(il);
        rdbShowConfigured.addItemListener(il);
        cbxCategory.addItemListener(il);

        // Each insert or remove in the search field refilters at once. changedUpdate reports
        // attribute changes, which do not alter the text, so it is left empty.
        DocumentListener dl = new DocumentListener() {
            public void changedUpdate(DocumentEvent de) {
            }
            public void insertUpdate(DocumentEvent de) {
                doFilter();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
            public void removeUpdate(DocumentEvent de) {
                doFilter();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        };
        
        txtFilter.getDocument().addDocumentListener(dl);
        
        // Clears every action and the traffic management of each selected row but keeps its mode
        // and behavior list. A cleared row whose category has a fallthrough still shows the
        // by-category text.
        btnClearAction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    int[] indices = tblApps.getSelectedRows();
                    
                    if (indices.length == 0) {
                        return;
                    }
                    
                    for (int i = 0; i < indices.length; i++) {
                        AppEntry ae2 = appListView.get(indices[i]);
                        if (ae2 == null) {
                            continue;
                        }
                        // The cached action text is reset so the table recomputes it, which can
                        // fall back to the category fallthrough.
                        ae2.disableAll();
                        ae2.setDisplayActionTxt(null);
                    }
                    
                    // Under show-configured, cleared rows may have to leave the view, so doFilter
                    // runs, which also clears the selection. Otherwise a repaint is enough and the
                    // selection is kept.
                    if (rdbShowConfigured.isSelected()) {
                        doFilter();
                    }
                    else {
                        tblApps.revalidate();
                        tblApps.repaint();
                    }
                    
                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }
        });
        
        // Same dispatch as a double click: one selected row opens the single-row editor, several
        // open the multi-row editor.
        btnEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    int[] indices = tblApps.getSelectedRows();
                    
                    if (indices.length == 0) {
                        return;
                    }

                    if (indices.length == 1) {
                        handleEditOneEntry();
                    }
                    else {
                        handleEditMultipleEntries();
                    }                    
                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }
        });

        // The dialog gets cateFallthroughs itself, not a copy, which is how its changes reach this
        // pane. On return code 0 the view is refiltered, which also resets every cached action
        // text so the by-category fallbacks show the new values.
        btnSelByCate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    Container parent = getTopLevelAncestor();
                    UtilDialog dlg = null;
                    ApplicationControl appCtrl = ApplicationControl.instance();

                    ApplicationControl.CategoryInfo[] categies =
                            appCtrl.getAllCategoryEntries(fwVersion, fwModel);

                    // The dialog's owner must match the kind of the top-level window, so the
                    // constructor is chosen by type.
                    if (parent instanceof Dialog) {
                        dlg = new AppBlockingSelByCategoryDialog((Dialog)parent, propManager,
                                categies, cateFallthroughs, 
                                cappedTrafficMgmtEntries, true);
                    }
                    else {
                        dlg = new AppBlockingSelByCategoryDialog((Frame)parent, propManager,
                                categies, cateFallthroughs,
                                cappedTrafficMgmtEntries, true);
                    }
                    dlg.snapToCenter(parent);
                    dlg.setVisible(true);
                    
                    int rv = dlg.getReturnCode();
                    
                    if (rv == 0) {
                        doFilter();
                        guiComponentsState();
                        fireContentStatus(getContentState());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }
        });
    }
    
    /**
     * Opens the single-row popup on a working object and, on return code 0, copies the result into
     * the selected AppEntry in place. Since that object is shared with appListAll, the change is
     * what syncValues later saves.
     */
    private void handleEditOneEntry() {
        try {
            int[] indices = tblApps.getSelectedRows();
            
            // Guards direct calls; the click and button handlers already route multi-selection
            // elsewhere.
            if (indices.length != 1) {
                return;
            }
            
            Container parent = getTopLevelAncestor();
            UtilDialog dlg = null;

            // The index is a position in appListView, not in appListAll.
            AppEntry selObj = appListView.get(indices[0]);
            if (selObj == null) {
                return;
            }

            // This popup gets the raw traffic-management names, unlike the multi-row popup, which
            // gets the capped ones.
            if (parent instanceof Dialog) {
                dlg = new AppBlockingEditAppPopup((Dialog)parent, selObj, trafficMgmtEntries);
            }
            else {
                dlg = new AppBlockingEditAppPopup((Frame)parent, selObj, trafficMgmtEntries);
            }
            
            dlg.snapToCenter(parent);
            dlg.setVisible(true);
            
            int rv = dlg.getReturnCode();
            
            if (rv == 0) {
                AppEntry resObj = ((AppBlockingEditAppPopup)dlg).getUserObj();
                if (resObj != null) {
                    // copyContentTo also copies the popup's cached display text, hence the reset
                    // on the next line.
                    resObj.copyContentTo(selObj);
                    selObj.setDisplayActionTxt(null);
                    // A row that ended up unconfigured may have to leave the show-configured view,
                    // so doFilter runs and the selection is cleared; otherwise the selection
                    // survives the repaint.
                    if (!resObj.isConfigured()) {
                        doFilter();
                    }
                }
                
                tblApps.revalidate();
                tblApps.repaint();
                
                guiComponentsState();
                fireContentStatus(getContentState());
            }

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Applies one action chosen in the multi-row popup to every selected row, always setting both
     * the all-behavior action and every per-behavior action, so the result does not depend on each
     * row's mode.
     */
    private void handleEditMultipleEntries() {
        try {
            int[] indices = tblApps.getSelectedRows();
            
            // Needs at least two selected rows; single selections go to handleEditOneEntry.
            if (indices.length <= 1) {
                return;
            }
            
            Container parent = getTopLevelAncestor();
            UtilDialog dlg = null;

            if (parent instanceof Dialog) {
                dlg = new AppBlockingEditAppsPopup((Dialog)parent, cappedTrafficMgmtEntries);
            }
            else {
                dlg = new AppBlockingEditAppsPopup((Frame)parent, cappedTrafficMgmtEntries);
            }
            
            dlg.snapToCenter(parent);
            dlg.setVisible(true);
            
            int rv = dlg.getReturnCode();
            
            if (rv != 0) {
                return;
            }
            
            // A null action means nothing was chosen, and no row is changed.
            String action = ((AppBlockingEditAppsPopup)dlg).getAction();
            if (action == null) {
                return;
            }
            
            // Any choice other than the plain Drop and Allow texts is a capped traffic-management
            // name. It is uncapped and the action becomes Allow; with the defaults, "Video" yields
            // Allow with traffic management "Video". For a plain choice the traffic management
            // stays null.
            String trafficMgmt = null;
            if (action != null) {
                if (!action.equals(actionDropTxt) && !action.equals(actionAllowTxt)) {
                    trafficMgmt = uncapTrafficMgmt(action);
                    action = actionAllowTxt;
                }
            }
            
            boolean needDoFilter = false;
            for (int i = 0; i < indices.length; i++) {
                AppEntry selObj = appListView.get(indices[i]);
                if (selObj == null) {
                    continue;
                }
                // Setting both the all-behavior action and each behavior's action makes the rows
                // configured the same way whether or not they are in all-behaviors mode; the mode
                // itself is left unchanged.
                selObj.setAllBehaviorsAction(action);
                selObj.setSpecificBehaviorsAction(action);
                selObj.setDisplayActionTxt(null);
                // A null here clears any earlier traffic management, so a Drop choice removes it.
                selObj.setTrafficMgmt(trafficMgmt);
                
                // A row is unconfigured after this only if the chosen action was empty, and then
                // refiltering may remove it from the show-configured view.
                if (!selObj.isConfigured()) {
                    needDoFilter = true;
                }
            }
            
            if (needDoFilter) {
                doFilter();
            }

            tblApps.revalidate();
            tblApps.repaint();

            guiComponentsState();
            fireContentStatus(getContentState());            
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Called once from the constructor, before initDone is set and before the first doFilter, so
     * the table has no selection and both row buttons start disabled.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }
    
    /**
     * With no selection, Clear and Edit are disabled. Otherwise Edit is enabled, and Clear is
     * enabled only if at least one selected row has an action of its own; a row that shows only a
     * by-category action does not count.
     */
    private void guiComponentsState() {
        int[] indices = tblApps.getSelectedRows();
        if (indices.length == 0) {
            btnClearAction.setEnabled(false);
            btnEdit.setEnabled(false);
            return;
        }

        // The indices are positions in appListView, the list the table reads.
        boolean configuredFound =false;
        for (int i = 0; i < indices.length; i++) {
            AppEntry ae = appListView.get(indices[i]);
            if (ae.isConfigured()) {
                configuredFound = true;
                break;
            }
        }
        
        btnClearAction.setEnabled(configuredFound);
        btnEdit.setEnabled(true);
    }
    
    /**
     * Always true, so every fireContentStatus call in this pane reports the content as complete.
     */
    public boolean getContentState() {
        return true;
    }
    
    /**
     * Copies the name, description and fallthrough into the widgets. A stored fallthrough traffic
     * management wins over the plain fallthrough and is shown in capped form.
     */
    private void populateValues() {
        txtName.setText(cloneObj.getName());
        txtDescr.setText(cloneObj.getDescr());
        
        String fallthroughAction = cloneObj.getFallthrough();
        String fallthroughTrafficMgmtAction = cloneObj.getFallthroughTrafficMgmt();
        
        // A null fallthrough is treated as an empty string; that and any value other than "Global"
        // or "Allow" select the Drop item.
        if (fallthroughAction == null) {
            fallthroughAction = "";
        }
        // For example, a fallthrough traffic management "Video" selects "Video", since
        // capTrafficMgmt leaves names that are not action texts unchanged, while a fallthrough
        // "Allow" with no traffic management selects "Allow connection".
        String showAction = null;
        
        if (fallthroughTrafficMgmtAction != null &&
            fallthroughTrafficMgmtAction.length() > 0) {
            showAction = capTrafficMgmt(fallthroughTrafficMgmtAction);
        }
        else {
            if (fallthroughAction.equals("Global")) {
                showAction = actionUseGlobalLongTxt;
            }
            else if (fallthroughAction.equals("Allow")) {
                showAction = actionAllowLongTxt;
            }
            else { // Drop (default)
                showAction = actionDropLongTxt;
            }
        }
        
        // The item is selected only if it is among the choices built in initData.
        cbxFallthroughAction.setSelectedItem(showAction);
    }

    /**
     * Rebuilds the block and allow lists from scratch out of appListAll and cateFallthroughs, then
     * maps the fallthrough combo back to the fixed tokens. ok calls it only after validation
     * passes.
     */
    private void syncValues() {
        cloneObj.setName(txtName.getText().trim());
        cloneObj.setDescr(txtDescr.getText().trim());
        
        // Fresh lists mean any stored entry that initData could not match to a row is not written
        // back.
        ArrayList<AppTypeObj> blockList = new ArrayList<AppTypeObj>();
        ArrayList<AppTypeObj> allowList = new ArrayList<AppTypeObj>();

        // Process app entries
        for (AppEntry appEntry : appListAll) {
            // Rows with no action of their own contribute nothing, even when they showed a
            // by-category action.
            if (!appEntry.isConfigured()) {
                continue;
            }
            
            // All-behaviors mode gives one entry with a null behavior ID.
            if (appEntry.getAllBehaviorsMode()) {
                if (appEntry.getAllBehaviorsAction().equals(actionDropTxt)) {
                    AppTypeObj ato =
                        new AppTypeObj(appEntry.getCat_ID(), appEntry.getApp_ID());
                    ato.setName(appEntry.getApp_Name());
                    blockList.add(ato);
                }
                else if (appEntry.getAllBehaviorsAction().equals(actionAllowTxt)) {
                    AppTypeObj ato =
                        new AppTypeObj(appEntry.getCat_ID(), appEntry.getApp_ID());
                    ato.setName(appEntry.getApp_Name());
                    ato.setTrafficMgmt(appEntry.getTrafficMgmt());
                    allowList.add(ato);
                }
                else {
                    // Reached only for a non-empty action that is neither the drop text nor the
                    // allow text, since an empty one was filtered out as unconfigured.
                    logger.warn("Invalid all action: " + appEntry.getAllBehaviorsAction());
                }
            }
            else {
                // Per-behavior mode gives one entry per behavior that has an action. For example,
                // category 3, application 7 with behavior 1 set to Drop, behavior 2 set to Allow
                // and behavior 5 empty yields block entry (3, 7, behavior 1) and allow entry (3,
                // 7, behavior 2) carrying the row's traffic management.
                ArrayList<Integer> behIDs = appEntry.getBehIDs();
                
                for (Integer behID : behIDs) {
                    String action = appEntry.getBehIDAction(behID);
                    if (action != null && action.equals(actionDropTxt)) {
                        AppTypeObj ato =
                            new AppTypeObj(appEntry.getCat_ID(), appEntry.getApp_ID());
                        ato.setName(appEntry.getApp_Name());
                        ato.setBeh_ID(behID);
                        blockList.add(ato);
                    }
                    else if (action != null && action.equals(actionAllowTxt)) {
                        AppTypeObj ato =
                            new AppTypeObj(appEntry.getCat_ID(), appEntry.getApp_ID());
                        ato.setName(appEntry.getApp_Name());
                        ato.setBeh_ID(behID);
                        ato.setTrafficMgmt(appEntry.getTrafficMgmt());
                        allowList.add(ato);
                    }
                }
            }
        }

        // Process category entries - only matters for fall through, i.e., no app_ID
        for (CategoryLevelEntry cle : cateFallthroughs) {
            // Category entries hold the fixed "Drop" and "Allow" tokens and are saved with a null
            // application and behavior ID, which is how initData later tells them apart from
            // application entries.
            if (cle.getAction().equals("Drop")) {
                AppTypeObj ato = new AppTypeObj(cle.getCat_ID(), null);
                ato.setName(cle.getCat_Name());
                ato.setBeh_ID(null);
                blockList.add(ato);
            }
            else if (cle.getAction().equals("Allow")) {
                AppTypeObj ato = new AppTypeObj(cle.getCat_ID(), null);
                ato.setName(cle.getCat_Name());
                ato.setBeh_ID(null);
                ato.setTrafficMgmt(cle.getTrafficMgmt());
                allowList.add(ato);
            }
        }
        
        // Block and allow lists replace the clone's lists whole; application entries come first,
        // then category entries.
        cloneObj.setBlockList(blockList);
        cloneObj.setAllowList(allowList);
        
        // The three long texts map to their tokens and clear the fallthrough traffic management;
        // any other item is a capped traffic-management name.
        String action = (String) cbxFallthroughAction.getSelectedItem();
        if (action == null) {
            action = "";
        }
        if (action.equals(actionUseGlobalLongTxt)) {
            cloneObj.setFallthrough("Global");
            cloneObj.setFallthroughTrafficMgmt(null);
        }
        else if (action.equals(actionAllowLongTxt)) {
            cloneObj.setFallthrough("Allow");
            cloneObj.setFallthroughTrafficMgmt(null);
        }
        else if (action.equals(actionDropLongTxt)) {
            cloneObj.setFallthrough("Drop");
            cloneObj.setFallthroughTrafficMgmt(null);
        }
        else {
            // A traffic-management choice is stored as the fallthrough "Allow" plus the uncapped
            // name; with the defaults, "Drop (Traffic Management Action)" is stored as "Allow"
            // with traffic management "Drop".
            cloneObj.setFallthrough("Allow");
            cloneObj.setFallthroughTrafficMgmt(uncapTrafficMgmt(action));
        }
    }

    /**
     * Rebuilds appListView from appListAll using three filters in turn: the view mode, the
     * category name, and a case-insensitive substring search over category, application and
     * behavior text. Errors are logged and leave the previous view.
     */
    private void doFilter() {
        try {
            // Guards calls made during construction; the constructor calls this method itself once
            // setup is done.
            if (!initDone) {
                return;
            }
            
            ArrayList<AppEntry> view = new ArrayList<AppEntry>();
            
            // The view mode, category and search text are read once per pass, so every row is
            // judged by the same filter.
            boolean showAll = rdbShowAll.isSelected();
            String catName = (String) cbxCategory.getSelectedItem();
            // Trimmed and lowercased once; an empty result turns the text filter off.
            String fText = txtFilter.getText().trim().toLowerCase();
            
            for (AppEntry appEntry : appListAll) {
                // Under show-configured, a row is kept if it has its own action or its category
                // has a fallthrough entry.
                if (!showAll && !appEntry.isConfigured() &&
                        !appEntry.isCategoryFallthroughConfigured()) {
                    continue;
                }
                
                // A null, empty or "All" selection means no category filter; otherwise the names
                // must match exactly.
                if (catName != null && catName.length() > 0 &&
                    !catName.equals(allTxt) &&
                    !catName.equals(appEntry.getCat_Name())) {
                    continue;
                }
                
                // The search is tried against the category name, then the application name, then
                // the behavior list, which is computed on demand. For example, "ftp" keeps a row
                // whose application name contains "FTP".
                if (!fText.isEmpty()) {
                    boolean matched = false;
                    if (appEntry.getCat_Name() != null &&
                        appEntry.getCat_Name().toLowerCase().indexOf(fText) >= 0) {
                        matched = true;
                    }
                    if (!matched &&
                        appEntry.getApp_Name() != null && 
                        appEntry.getApp_Name().toLowerCase().indexOf(fText) >= 0) {
                        matched = true;
                    }
                    if (!matched) {
                        if (appEntry.getDisplayBehaviorTxt() == null) {
                            appEntry.populateDisplayBehaviorTxt();
                        }
                        if (appEntry.getDisplayBehaviorTxt() != null &&
                                appEntry.getDisplayBehaviorTxt().toLowerCase().indexOf(fText) >= 0) {
                            matched = true;
                        }
                    }
                    if (!matched) {
                        continue;
                    }
                }
                
                view.add(appEntry);
            }
            
            // A new list replaces the old one; the table model reads the field on each call, so
            // the repaint below shows the new rows.
            appListView = new ArrayList<AppEntry>();
            for (AppEntry appEntry : view) {
                // Resets each shown row's cached action text so changes to its own actions or to
                // its category fallthrough appear on the next paint.
                appEntry.setDisplayActionTxt(null);
                appListView.add(appEntry);
            }

            // Old selection indices refer to the previous list, so the selection is cleared.
            tblApps.clearSelection();
            tblApps.revalidate();
            tblApps.repaint();
            
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Returns 1 when validation fails, before any change is written to the clone, and 0 on success
     * after syncing the widgets into the clone and, when saveToDB is set, storing it.
     */
    public int ok() {
        if (!validateValues()) {
            return 1;
        }
        
        syncValues();
        if (saveToDB) {
            propManager.putProp(cloneObj);
        }

        return 0;
    }

    /**
     * Checks the name rules, then the description characters, then, for new objects only, the
     * duplicate name. The first failure shows an error dialog, moves focus to the bad field with
     * its text selected, and returns false.
     */
    private boolean validateValues() {
        String errMsg = null;

        errMsg = ConfigUtils.validateObjectName(txtName.getText().trim());
        if (errMsg != null) {
            UtilDialog.error(getTopLevelAncestor(), errMsg,
                             ConfigConst.GENERIC_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return false;
        }

        errMsg = ConfigUtils.invalidCharsInField(txtDescr.getText().trim());
        if (errMsg != null) {
            Object[] args = { errMsg };
            // The detail returned by invalidCharsInField fills the {0} placeholder of the message.
            errMsg = MessageFormat.format(invalidDescrMsg, args);
            UtilDialog.error(getTopLevelAncestor(), errMsg,
                             ConfigConst.GENERIC_DIALOG_TITLE);
            txtDescr.requestFocusInWindow();
            txtDescr.selectAll();
            return false;
        }
      
        // Existing objects skip this check because their name field is read-only.
        if (newMode) {
            String Name = txtName.getText().trim();
            if (entryExist(Name)) {
                Object[] args = { Name };
                errMsg = MessageFormat.format(msgAlreadyExist, args);
                UtilDialog.error(getTopLevelAncestor(), errMsg,
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                txtName.requestFocus();
                txtName.selectAll();
                return false;
            }
        }

        return true;
    }

    
    /**
     * With saveToDB set, a name exists if the property manager returns an "app-action" object for
     * it; otherwise the name must appear in existingNames, matched exactly and case-sensitively.
     */
    private boolean entryExist(String Name) {
        if (saveToDB) {
            return ((AppActionObj) propManager.getProp("app-action", Name)) != null;
        }
        return existingNames.contains(Name);
    }

    /**
     * Maps any of the five plain action texts to its suffixed form and returns every other string
     * unchanged. With the defaults, "Allow" becomes "Allow (Traffic Management Action)", while
     * "Video" stays "Video".
     */
    public static String capTrafficMgmt(String rawAction) {
        if (actionAllowTxt.equals(rawAction)) {
            return fullActionAllowTxt;
        }
        
        if (actionDropTxt.equals(rawAction)) {
            return fullActionDropTxt;
        }

        if (actionAllowLongTxt.equals(rawAction)) {
            return fullActionAllowLongTxt;
        }

        if (actionDropLongTxt.equals(rawAction)) {
            return fullActionDropLongTxt;
        }

        if (actionUseGlobalLongTxt.equals(rawAction)) {
            return fullActionUseGlobalLongTxt;
        }

        return rawAction;
    }

    /**
     * Undoes capTrafficMgmt for the five suffixed texts and returns every other string unchanged.
     */
    public static String uncapTrafficMgmt(String rawAction) {
        if (fullActionAllowTxt.equals(rawAction)) {
            return actionAllowTxt;
        }
        
        if (fullActionDropTxt.equals(rawAction)) {
            return actionDropTxt;
        }

        if (fullActionAllowLongTxt.equals(rawAction)) {
            return actionAllowLongTxt;
        }
        
        if (fullActionDropLongTxt.equals(rawAction)) {
            return actionDropLongTxt;
        }

        if (fullActionUseGlobalLongTxt.equals(rawAction)) {
            return actionUseGlobalLongTxt;
        }
        
        // Otherwise we return as is.
        return rawAction;
    }
    
    /**
     * Fills both traffic-management arrays, in the same order, from the "traffic-mgmt" property
     * list. For example, names "Video" and "Drop" give raw entries "Video", "Drop" and capped
     * entries "Video", "Drop (Traffic Management Action)".
     */
    private void initTrafficMgmtEntries() {
        SystemParamsObj sysParams =
            (SystemParamsObj) propManager.getProp("system-parameters", "");

        boolean isQoSEnabled = sysParams.getQoSEnable();

        // With QoS off both arrays stay null, so no traffic-management choice appears anywhere in
        // the pane.
        if (!isQoSEnabled) {
            // When traffic management is not enabled,
            // never show traffic management actions.
            return;
        }

        Boolean useNewStyleTMAction = TrafficMgmtObj.useNewStyleTMAction(propManager);
        
        // A null result counts as disabled, which also avoids unboxing a null Boolean.
        if (useNewStyleTMAction == null || !useNewStyleTMAction) {
            // When traffic management actions are disabled
            // in this particular config, don't show TM actions.
            return;
        }
        
        ArrayList<String> tm_arr = new ArrayList<String>();
        ArrayList<String> ctm_arr = new ArrayList<String>();
        // If reading the list fails, the names gathered so far are still turned into the arrays
        // below.
        try {
            TrafficMgmtObj[] tm_objs =
                (TrafficMgmtObj[]) propManager.getPropList("traffic-mgmt");

            for (int i = 0; i < tm_objs.length; i++) {
                tm_arr.add(tm_objs[i].getName());
                ctm_arr.add(capTrafficMgmt(tm_objs[i].getName()));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        
        trafficMgmtEntries = tm_arr.toArray(new String[0]);
        cappedTrafficMgmtEntries = ctm_arr.toArray(new String[0]);
    }
    
    // ////////////////////////////////////////////////////////////////
    // ////////////// Tables - to show application list
    // ////////////////////////////////////////////////////////////////
    
    private class AppTableModel extends PoliciesTable.PoliciesTableModel {
        /**
         * Table model over appListView with four read-only columns: category, application,
         * behavior list and action. The behavior and action text is computed lazily and cached on
         * each AppEntry, and header names come from the static resource strings, which the static
         * block sets before any instance exists.
         */
        private String COLUMN_CATEGORY = categoryTxt;
        private String COLUMN_APPLICATION = applicationTxt;
        private String COLUMN_BEHAVIOR = behaviorTxt;
        private String COLUMN_ACTION = actionTxt;

        /**
         * Column order here fixes the indices used by getValueAt, the tooltip in initialize and
         * AppColumnComparator.
         */
        private String[] columnNames = {
          COLUMN_CATEGORY, COLUMN_APPLICATION, COLUMN_BEHAVIOR, COLUMN_ACTION
        };

        /**
         * Widths are index-aligned with columnNames.
         */
        private int[] columnWidths = {
          100, 100, 70, 150
        };

        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * No cell is editable; rows change only through the popups and buttons.
         */
        public boolean isCellEditable(int row, int col) {
            if (isViewOnlyMode) {
                return false;
            }
            return false;
        }

        /**
         * Edits never come from the table, so incoming values are ignored.
         */
        public void setValueAt(Object value, int row, int col) { 
            // Nothing happens
        }

        /**
         * Out-of-range indices give width 0 instead of throwing.
         */
        public int getColumnWidth(int col) {
            if (col < 0) {
                return 0;
            }

            if (col >= columnNames.length) {
                return 0;
            }

            return columnWidths[col];
        }

        public String getColumnName(int column) {
            if (column < 0) {
                return "";
            }

            if (column >= columnNames.length) {
                return "";
            }

            return columnNames[column];
        }

        /**
         * The row count follows the current view, so it changes with every doFilter.
         */
        public int getRowCount() {
            return appListView.size();
        }

        /**
         * Out-of-range rows return null, which keeps a paint that runs after the view shrank from
         * throwing.
         */
        public synchronized Object getValueAt(int row, int col) {
            if (row < 0) {
                return null;
            }

            if (row >= appListView.size()) {
                return null;
            }
            
            AppEntry ae = appListView.get(row);

            if (col == 0) {
                return ae.getCat_Name();
            }
            else if (col == 1) {
                return ae.getApp_Name();
            }
            else if (col == 2) {
                // The behavior text is computed on first use and cached on the entry.
                if (ae.getDisplayBehaviorTxt() == null) {
                    ae.populateDisplayBehaviorTxt();
                }
                return ae.getDisplayBehaviorTxt();
            }
            else if (col == 3) {
                // The action text is recomputed whenever a handler has reset it to null, which
                // every edit path and doFilter do.
                if (ae.getDisplayActionTxt() == null) {
                    ae.populateDisplayActionTxt();
                }
                return ae.getDisplayActionTxt();
            }

            return null;
        }

        public void doColumnSort(int index, boolean ascending) {
            // Sorts appListView in place, so row positions and anything indexed by them refer to
            // the new order.
            Collections.sort(appListView,  new AppColumnComparator(index, ascending));
        }
    }
    
    // Table Column Sorters
    class AppColumnComparator implements Comparator {
        /**
         * Compares rows by one column, case-insensitively, with null treated as an empty string; a
         * descending sort negates the result.
         */
        private int sortCol;
        private boolean sortAsc;

        public AppColumnComparator(int sortCol, boolean sortAsc) {
            this.sortCol = sortCol;
            this.sortAsc = sortAsc;
        }

        public int compare(Object a, Object b) {
            // Objects that are not AppEntry compare as equal.
            if (!(a instanceof AppEntry) || !(b instanceof AppEntry)) {
                return 0;
            }

            AppEntry aaa = (AppEntry) a;
            AppEntry bbb = (AppEntry) b;

            // For example, sorting by category ascending puts "Games" before "mail" because case
            // is ignored.
            if (sortCol == 0) { // Category
                String val1 = aaa.getCat_Name();
                if (val1 == null) {
                    val1 = "";
                }
                String val2 = bbb.getCat_Name();
                if (val2 == null) {
                    val2 = "";
                }
                int rv = val1.compareToIgnoreCase(val2);
                return (sortAsc ? rv : -rv);
            }
            else if (sortCol == 1) { // Application
                String val1 = aaa.getApp_Name();
                String val2 = bbb.getApp_Name();
                if (val1 == null) {
                    val1 = "";
                }
                if (val2 == null) {
                    val2 = "";
                }
                int rv = val1.compareToIgnoreCase(val2);
                return (sortAsc ? rv : -rv);
            }
            else if (sortCol == 2) { // Behavior
                // Sorting by behavior or action fills each entry's cached text on demand, so rows
                // never painted still sort by their real text.
                String val1 = aaa.getDisplayBehaviorTxt();
                String val2 = bbb.getDisplayBehaviorTxt();
                
                if (val1 == null) {
                    aaa.populateDisplayBehaviorTxt();
                }
                if (val2 == null) {
                    bbb.populateDisplayBehaviorTxt();
                }
                
                val1 = aaa.getDisplayBehaviorTxt();
                val2 = bbb.getDisplayBehaviorTxt();
                
                if (val1 == null) {
                    val1 = "";
                }
                if (val2 == null) {
                    val2 = "";
                }
                int rv = val1.compareToIgnoreCase(val2);
                return (sortAsc ? rv : -rv);
            }
            else if (sortCol == 3) { // Action
                // Action text can include the by-category fallback, so rows with only a category
                // action sort by that text.
                String val1 = aaa.getDisplayActionTxt();
                String val2 = bbb.getDisplayActionTxt();
                
                if (val1 == null) {
                    aaa.populateDisplayActionTxt();
                }
                if (val2 == null) {
                    bbb.populateDisplayActionTxt();
                }
                
                val1 = aaa.getDisplayActionTxt();
                val2 = bbb.getDisplayActionTxt();
                
                if (val1 == null) {
                    val1 = "";
                }
                if (val2 == null) {
                    val2 = "";
                }
                int rv = val1.compareToIgnoreCase(val2);
                return (sortAsc ? rv : -rv);
            }
            else { // Cannot happen
                return 0;
            }
        }
    }

    
    /**
     * English defaults that initLocalization overrides key by key.
     */
    private static void resourceDefaults() {
        // Default pane size is 700 by 550 pixels.
        paneWidth = 700;
        paneHeight = 550;
        nameLbl = "Name:";
        nameLblMne = 'M';
        descrLbl = "Description:";
        showAllRdb = "Show all applications";
        showConfiguredRdb = "Show only configured applications";
        behaviorTxt = "Behavior";
        allTxt = "All";
        actionTxt = "Action";
        categoryTxt = "Category";
        searchTxt = "Search:";
        categoryLblTxt = "Category:";
        applicationTxt = "Application";
        selByCateBtn = "Select by Category...";
        clearActionBtn = "Clear Action";
        editBtn = "Edit...";
        actionAllowTxt = "Allow";
        actionDropTxt = "Drop";
        byCategoryTxt = "(By category)";
        
        doesNotMatchLbl = "When application does not match:";
        actionAllowLongTxt = "Allow connection";
        actionDropLongTxt = "Drop connection";
        actionUseGlobalLongTxt = "Use Global action";
        
        tmActionText = "(Traffic Management Action)";

        invalidDescrMsg =
            "Description contains one or more invalid characters.\n{0}";

        msgAlreadyExist = "{0} already exists.";
    }

    /**
     * Each key overrides its default only when the bundle lookup returns a value; a missing key
     * keeps the English default.
     */
    private static void initLocalization() {
        try {
            String tmpStr = null;
            
            tmpStr = LocalizeUtils.getResStr(res, "AppBlockingActionPropPane.ui.paneWidth");
            if (tmpStr != null) {
                // Pane sizes are parsed as integers.
                paneWidth = Integer.parseInt(tmpStr);
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "AppBlockingActionPropPane.ui.paneHeight");
            if (tmpStr != null) {
                paneHeight = Integer.parseInt(tmpStr);
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.nameColonLbl");
            if (tmpStr != null) {
                nameLbl = tmpStr;
            }
            
            // Only the first character of a non-empty string becomes the mnemonic.
            tmpStr = LocalizeUtils.getResStr(res, "ui.lblNme.mne");
            if (tmpStr != null && tmpStr.length() > 0) {
                nameLblMne = tmpStr.charAt(0);
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.descrColonLbl");
            if (tmpStr != null) {
                descrLbl = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "AppBlockingActionPropPane.ui.showAllRdb");
            if (tmpStr != null) {
                showAllRdb = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "AppBlockingActionPropPane.ui.showConfiguredRdb");
            if (tmpStr != null) {
                showConfiguredRdb = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.allTxt");
            if (tmpStr != null) {
                allTxt = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.actionTxt");
            if (tmpStr != null) {
                actionTxt = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.behaviorTxt");
            if (tmpStr != null) {
                behaviorTxt = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.categoryTxt");
            if (tmpStr != null) {
                categoryTxt = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.categoryLblTxt");
            if (tmpStr != null) {
                categoryLblTxt = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.searchTxt");
            if (tmpStr != null) {
                searchTxt = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.applicationTxt");
            if (tmpStr != null) {
                applicationTxt = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "AppBlockingActionPropPane.ui.selByCateBtn");
            if (tmpStr != null) {
                selByCateBtn = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "AppBlockingActionPropPane.ui.btnCearAction");
            if (tmpStr != null) {
                clearActionBtn = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.btnEdit");
            if (tmpStr != null) {
                editBtn = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.appConrol.actionAllowTxt");
            if (tmpStr != null) {
                actionAllowTxt = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.appConrol.actionDropTxt");
            if (tmpStr != null) {
                actionDropTxt = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "AppBlockingActionPropPane.ui.byCategoryTxt");
            if (tmpStr != null) {
                byCategoryTxt = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "AppBlockingActionPropPane.ui.doesNotMatchLbl");
            if (tmpStr != null) {
                doesNotMatchLbl = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "AppBlockingActionPropPane.ui.actionAllowLongTxt");
            if (tmpStr != null) {
                actionAllowLongTxt = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "AppBlockingActionPropPane.ui.actionDropLongTxt");
            if (tmpStr != null) {
                actionDropLongTxt = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "AppBlockingActionPropPane.ui.actionUseGlobalLongTxt");
            if (tmpStr != null) {
                actionUseGlobalLongTxt = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "AppBlockingActionPropPane.ui.tmActionText");
            if (tmpStr != null) {
                tmActionText = tmpStr;
            }
            
            
            tmpStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.msg.invalidDescrMsg");
            if (tmpStr != null) {
                invalidDescrMsg = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "AppBlockingActionsPane.msg.msgAlreadyExist");
            if (tmpStr != null) {
                msgAlreadyExist = tmpStr;
            }
            
            // The leading space is added after all overrides, so a localized value is joined
            // without one of its own.
            tmActionText = " " + tmActionText;
            
            // The suffixed forms are built last so they combine the localized action texts with
            // the localized suffix; with the defaults, "Drop connection" becomes "Drop connection
            // (Traffic Management Action)".
            fullActionAllowLongTxt = actionAllowLongTxt + tmActionText;
            fullActionDropLongTxt = actionDropLongTxt + tmActionText;
            fullActionUseGlobalLongTxt = actionUseGlobalLongTxt + tmActionText;
            fullActionAllowTxt = actionAllowTxt + tmActionText;
            fullActionDropTxt = actionDropTxt + tmActionText;
            
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }        
    }

    /**
     * One category-level fallthrough: the action applies to every application in the category that
     * has no action of its own.
     */
    public static class CategoryLevelEntry {
        private Integer cat_id;
        private String cat_name;
        
        /**
         * Action values are the fixed tokens "Drop" and "Allow", not localized text; syncValues
         * ignores any other value.
         */
        private String action = "Drop";
        /**
         * An empty string means no traffic management; initData may also set null from the stored
         * entry.
         */
        private String trafficMgmt = "";
        
        public CategoryLevelEntry(Integer cat_id, String cat_name) {
            this.cat_id = cat_id;
            this.cat_name = cat_name;
        }
        
        public Integer getCat_ID() {
            return cat_id;
        }
        
        public void setCat_ID(Integer catID) {
            cat_id = catID;
        }
        
        public String getCat_Name() {
            return cat_name;
        }
        
        public void setCat_Name(String catName) {
            cat_name = catName;
        }

        public String getAction() {
            return action;
        }
        
        public void setAction(String action) {
            this.action = action;
        }
        
        public String getTrafficMgmt() {
            return trafficMgmt;
        }
        
        public void setTrafficMgmt(String mgmt) {
            trafficMgmt = mgmt;
        }
    }

    
    /**
     * One table row: an application with its behavior IDs and its actions, either one action for
     * all behaviors or one per behavior. It is an inner class because the display and configured
     * checks read the pane's cateFallthroughs.
     */
    public class AppEntry implements Cloneable {
        private Integer cat_id;
        private String cat_name;
        private Integer app_id;
        private String app_name;
        
        /**
         * In all-behaviors mode only allBehaviorsAction counts; isConfigured, syncValues and the
         * display ignore the per-behavior map. Actions are the localized short texts, and an empty
         * string means none.
         */
        private boolean allBehaviorsMode = false;
        /**
         * Kept non-null by setAllBehaviorsAction, so isConfigured can call isEmpty without a
         * check.
         */
        private String allBehaviorsAction = "";
        private String trafficMgmt = "";
        
        /**
         * behIDs holds the catalog order; behIDActions maps each of those IDs to its action.
         * appendBehID gives every listed ID an entry so isConfigured always finds a string.
         */
        private ArrayList<Integer> behIDs = new ArrayList<Integer>();
        private HashMap<Integer, String> behIDActions = new HashMap<Integer, String>();
        
        /**
         * Display caches for the table; null means recompute on the next read. Handlers reset the
         * action cache after every change, while the behavior text depends only on behIDs.
         */
        private String displayBehaviorTxt = null;
        private String displayActionTxt = null;

        public AppEntry(Integer cat_id, String cat_name, Integer app_id, String app_name) {
            this.cat_id = cat_id;
            this.cat_name = cat_name;
            this.app_id = app_id;
            this.app_name = app_name;
        }
        
        public Integer getCat_ID() {
            return cat_id;
        }
        
        public void setCat_ID(Integer catID) {
            cat_id = catID;
        }
        
        public String getCat_Name() {
            return cat_name;
        }
        
        public void setCat_Name(String catName) {
            cat_name = catName;
        }
        
        public Integer getApp_ID() {
            return app_id;
        }
        
        public void setApp_ID(Integer appID) {
            app_id = appID;
        }
        
        public String getApp_Name() {
            return app_name;
        }
        
        public void setApp_Name(String appName) {
            app_name = appName;
        }
        
        public boolean getAllBehaviorsMode() {
            return allBehaviorsMode;
        }
        
        public void setAllBehaviorsMode(boolean abm) {
            allBehaviorsMode = abm;
        }
        
        public String getAllBehaviorsAction() {
            return allBehaviorsAction;
        }
        
        /**
         * Null is stored as an empty string so isEmpty checks stay safe.
         */
        public void setAllBehaviorsAction(String action) {
            allBehaviorsAction = action;
            if (allBehaviorsAction == null) {
                allBehaviorsAction = "";
            }
        }

        public String getTrafficMgmt() {
            return trafficMgmt;
        }
        
        public void setTrafficMgmt(String mgmt) {
            trafficMgmt = mgmt;
        }

        public ArrayList<Integer> getBehIDs() {
            return behIDs;
        }
        
        public void setBehIDs(ArrayList<Integer> behIDs) {
            this.behIDs = behIDs;
        }
        
        /**
         * Each new behavior starts with an empty action, meaning not configured.
         */
        public void appendBehID(Integer behID) {
            behIDs.add(behID);
            behIDActions.put(behID, "");
        }
        
        public String getBehIDAction(Integer behID) {
            return behIDActions.get(behID);
        }
        
        /**
         * An ID not in behIDs still gets a map entry, but isConfigured, syncValues and the display
         * walk behIDs only, so that action is never shown or saved.
         */
        public void setBehIDAction(Integer behID, String action) {
            if (action == null) {
                action = "";
            }
            behIDActions.put(behID, action);
        }
        
        /**
         * Clears the all-behavior action, the traffic management and every per-behavior action;
         * the mode and the behavior list are kept.
         */
        public void disableAll() {
            allBehaviorsAction = "";
            trafficMgmt = "";
            for (Integer behID : behIDs) {
                behIDActions.put(behID, "");
            }
        }

        /**
         * Gives every listed behavior the same action, with null stored as empty.
         */
        public void setSpecificBehaviorsAction(String action) {
            if (action == null) {
                action = "";
            }
            for (Integer behID : behIDs) {
                behIDActions.put(behID, action);
            }
        }
        
        /**
         * In all-behaviors mode the row is configured when that action is non-empty; otherwise it
         * is configured when any behavior has one. For example, with the mode off and actions {1:
         * "", 2: "Drop"} the result is true.
         */
        public boolean isConfigured() {
            if (allBehaviorsMode) {
                return !allBehaviorsAction.isEmpty();
            }
            
            for (Integer behID : behIDs) {
                String action = behIDActions.get(behID);
                if (!action.isEmpty()) {
                    return true;
                }
            }
            
            return false;
        }
        
        /**
         * True when any fallthrough entry has this row's category ID; the first such entry is the
         * one the display uses.
         */
        public boolean isCategoryFallthroughConfigured() {
            for (CategoryLevelEntry cle : cateFallthroughs) {
                if (cat_id.equals(cle.getCat_ID())) {
                    return true;
                }
            }
            
            return false;
        }

        public String getDisplayBehaviorTxt() {
            return displayBehaviorTxt;
        }
        
        public void setDisplayBehaviorTxt(String txt) {
            displayBehaviorTxt = txt;
        }
        
        public String getDisplayActionTxt() {
            return displayActionTxt;
        }

        public void setDisplayActionTxt(String txt) {
            displayActionTxt = txt;
        }
        
        /**
         * Joins the names of the behaviors with ", " in behIDs order; an empty list gives an empty
         * string, not null.
         */
        public void populateDisplayBehaviorTxt() {
            StringBuffer sb = new StringBuffer();
            boolean firstEntry = true;
            for (Integer behID : behIDs) {
                if (firstEntry) {
                    sb.append(ApplicationControl.behaviorName(behID));
                    firstEntry = false;
                }
                else {
                    sb.append(", ");
                    sb.append(ApplicationControl.behaviorName(behID));
                }
            }
            
            displayBehaviorTxt = sb.toString();
        }
        
        /**
         * Builds the Action column text from the row's own actions and, when that comes out empty,
         * from its category fallthrough.
         */
        public void populateDisplayActionTxt() {
            if (allBehaviorsMode) {
                StringBuffer sb = new StringBuffer();
                sb.append(allBehaviorsAction);
                
                // With the defaults, all-behavior Allow with traffic management "Video" shows as
                // "Allow, Video (Traffic Management Action)".
                if (trafficMgmt != null && trafficMgmt.length() > 0) {
                    sb.append(", " + trafficMgmt + tmActionText);
                }
                
                displayActionTxt = sb.toString();
            }
            else {
                // Per-behavior mode groups behavior names by action, each list comma-joined
                // without spaces.
                StringBuffer dropList = new StringBuffer();
                StringBuffer allowList = new StringBuffer();
                for (Integer behID : behIDs) {
                    String action = getBehIDAction(behID);
                    if (action == null || action.isEmpty()) {
                        continue;
                    }
                    
                    if (actionDropTxt.equals(action)) {
                        if (dropList.length() > 0) {
                            dropList.append(",");
                        }
                        dropList.append(ApplicationControl.behaviorName(behID));
                    }
                    else if (actionAllowTxt.equals(action)) {
                        if (allowList.length() > 0) {
                            allowList.append(",");
                        }
                        allowList.append(ApplicationControl.behaviorName(behID));
                    }
                }
                
                // For example, behaviors 1 and 2 dropped and behavior 5 allowed give "Drop: " and
                // the names of 1 and 2, then two spaces, then "Allow: " and the name of 5. Traffic
                // management is appended only when some behavior is allowed.
                StringBuffer sb = new StringBuffer();
                if (dropList.length() > 0) {
                    sb.append(actionDropTxt + ": " + dropList.toString() + "  ");
                }
                if (allowList.length() > 0) {
                    sb.append(actionAllowTxt + ": " + allowList.toString());
                    
                    if (trafficMgmt != null && trafficMgmt.length() > 0) {
                        sb.append(", " + trafficMgmt + tmActionText);
                    }
                }
                
                displayActionTxt = sb.toString();
            }
            
            // Only a row with no action of its own falls back to its category; the first matching
            // fallthrough entry is used.
            if (displayActionTxt.length() == 0) {
                CategoryLevelEntry tmpCle = null;
                for (CategoryLevelEntry cle : cateFallthroughs) {
                    if (cat_id.equals(cle.getCat_ID())) {
                        tmpCle = cle;
                        break;
                    }
                }
                
                // With the defaults, a Drop category gives "Drop (By category)", and an Allow
                // category with traffic management "Video" gives "Allow (By category), Video
                // (Traffic Management Action)". With no matching entry the text stays empty.
                if (tmpCle != null) {
                    if (tmpCle.getAction().equals("Drop")) {
                        displayActionTxt = actionDropTxt + " " + byCategoryTxt;
                    }
                    else if (tmpCle.getAction().equals("Allow")) {
                        trafficMgmt = tmpCle.getTrafficMgmt();
                        if (trafficMgmt != null && trafficMgmt.length() > 0) {
                            displayActionTxt = actionAllowTxt + " " + byCategoryTxt +
                                ", " + trafficMgmt + tmActionText;
                        }
                        else {
                            displayActionTxt = actionAllowTxt + " " + byCategoryTxt;
                        }
                    }
                }
            }
        }
        
        /**
         * Overwrites every field of the target, IDs and caches included, so the target becomes an
         * equal copy; the single-row editor uses it to write the popup's result into the shown
         * entry.
         */
        public void copyContentTo(AppEntry entry) {
            entry.setCat_ID(getCat_ID());
            entry.setCat_Name(getCat_Name());
            entry.setApp_ID(getApp_ID());
            entry.setApp_Name(getApp_Name());
            entry.setAllBehaviorsMode(getAllBehaviorsMode());
            entry.setAllBehaviorsAction(getAllBehaviorsAction());
            entry.setTrafficMgmt(getTrafficMgmt());
            
            // The list and map are copied, and their Integer and String elements cannot change, so
            // later edits to either entry's behaviors do not affect the other.
            entry.behIDs = (ArrayList<Integer>) behIDs.clone();
            entry.behIDActions = (HashMap<Integer, String>) behIDActions.clone();
            
            entry.setDisplayBehaviorTxt(getDisplayBehaviorTxt());
            entry.setDisplayActionTxt(getDisplayActionTxt());
        }
        
        /**
         * Builds a separate entry with the same content and its own copies of the behavior list
         * and action map; copyContentTo fills an existing entry the same way.
         */
        public Object clone() {
            AppEntry entry = new AppEntry(getCat_ID(), getCat_Name(), getApp_ID(), getApp_Name());
            entry.setAllBehaviorsMode(getAllBehaviorsMode());
            entry.setAllBehaviorsAction(getAllBehaviorsAction());
            entry.setTrafficMgmt(getTrafficMgmt());
            
            entry.behIDs = (ArrayList<Integer>) behIDs.clone();
            entry.behIDActions = (HashMap<Integer, String>) behIDActions.clone();
            
            entry.setDisplayBehaviorTxt(getDisplayBehaviorTxt());
            entry.setDisplayActionTxt(getDisplayActionTxt());
            
            return entry;
        }
    }
}
