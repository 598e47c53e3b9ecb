/*
 * Shows web-blocking categories in a filterable table with each row's action (Allow, Warn, Deny)
 * and an Inspect checkbox, and reports which categories are marked for inspection. populateData
 * picks WebSense or SurfControl, lazily builds static master rows for that type in initData,
 * clones them into allCategoryTableList, and applies the given actions and inspect flags. doFilter
 * then fills inViewTableList, which the table model, renderers, tooltip and quick-action code all
 * index by row number. The readyToFilter flag stops listeners from refiltering while populateData
 * resets the controls, and getInspectedCatIDs reads the result back from the full list.
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.WebSenseSurfControl;
import com.oblato.vpm.data.proxyhelper.WebBlockerCategories;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Panel for WebBlocker Category Rules table.
 */
public class WebBlockerCategoryRulesTablePanelForHTTPS extends JPanel {


    /**
     * Index 0 shows every row; the other item limits the view to rows whose inspect flag is set.
     */
    private JComboBox<String> cbxShow = new JComboBox<String>();
    /**
     * Index 0 is the "all categories" entry, which doFilter treats as no category filter; every
     * other item is matched exactly against each row's category.
     */
    private JComboBox<String> cbxCategories = new JComboBox<String>();

    private JLabel lblSearch = new JLabel(searchLbl);


    /**
     * Index 0 is a prompt, not an action; the listener resets to it after each use so that picking
     * the same action again fires a new SELECTED event.
     */
    private JComboBox cbxQuickAction = new JComboBox<String>();

    private JTextField txtSearch = new JTextField();

    /**
     * Created in jbInit as a PoliciesTable; its row numbers are used directly as indices into
     * inViewTableList.
     */
    private JTable tblMain = null;
    private JScrollPane scpMain = new JScrollPane();


    //
    // state
    //

    private CategoriesType type = CategoriesType.WEBSENSE;

    //Contains all category entries for either WebSense or SurfControl.
    private ArrayList<TableEntry> allCategoryTableList = new ArrayList<TableEntry>(); //'Master' copy of all table rows.
    /**
     * Holds the same TableEntry objects as allCategoryTableList, not copies, so checkbox and
     * quick-action edits made through the view also change the master list that getInspectedCatIDs
     * reads.
     */
    private ArrayList<TableEntry> inViewTableList = new ArrayList<TableEntry>(); //'Display' list of table rows.

    /**
     * False while populateData replaces the data and resets the combos and search text, so the
     * listeners those resets fire do not filter a half-built state; doFilter checks it again
     * itself.
     */
    private boolean readyToFilter = false;


    //
    // resources
    //
    static Logger logger = Logger.getLogger(WebBlockerCategoryRulesTablePanelForHTTPS.class);
    static final String resourceFile = "com.oblato.vpm.ui.proxyhelper.WebBlocker.Resource";
    /**
     * Stays null if loading the bundle fails, in which case the defaults from resourceDefaults
     * remain in use.
     */
    static ResourceBundle res = null;

    /**
     * These four header strings are also the identifiers jbInit passes to getColumn, so header
     * text and lookup always come from the same static value.
     */
    private static String categoryCol;
    private static String subcategoryCol;
    private static String actionCol;
    private static String inspectCol;
    private static String showAllCategoriesTxt;
    private static String showInspectedCategoriesTxt;
    private static String allCategoriesTxt;
    private static String searchLbl;
    private static String allowTxt;
    private static String warnTxt;
    private static String denyTxt;
    private static String quickActionTxt;
    private static String inspectTxt;
    private static String clearInsepctTxt;
    private static String clearInspectMsg;


    static {
        try {
            // Defaults are set first so that a failed bundle load, or any key the bundle lacks,
            // still leaves usable English text; a failure is only logged.
            resourceDefaults();//set all defaults before actually loading the resource strings
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }

    }

    /**
     * populateData chooses WEBSENSE when cloud filtering is enabled or a local server is set, and
     * SURFCONTROL otherwise.
     */
    public enum CategoriesType {
        WEBSENSE,
        SURFCONTROL
    }

    //List of categories.
    private static ArrayList<TableEntry> webSenseCatRows = null;
    /**
     * Distinct names of the top-level WebSense categories (parent ID 0), in the order of the
     * sorted category list; these fill the category filter combo.
     */
    private static ArrayList<String> webSenseCatNames = null;

    /**
     * Static caches shared by every panel instance; initData builds each pair once, on first use
     * of that type, and never rebuilds it.
     */
    private static ArrayList<TableEntry> surfContorlCatRows = null;
    private static ArrayList<String> surfControlCatNames = null;

    /**
     * The table stays empty until populateData is called, because inViewTableList starts empty.
     */
    public WebBlockerCategoryRulesTablePanelForHTTPS() {
        jbInit();
        initialize();
    }


    /**
     * Builds the static rows and names for the given type only if they are still null. For
     * SurfControl, each CAT_GROUPS row holds a category name at index 0 followed by subcategory
     * names, so a group {"A", "x", "y"} yields rows (id of x, "A", "x") and (id of y, "A", "y").
     * For WebSense, every category entry becomes a row after sorting.
     */
    private void initData(CategoriesType catType) {
        if (catType == CategoriesType.SURFCONTROL) {
            if (WebBlockerCategoryRulesTablePanelForHTTPS.surfContorlCatRows == null) {
                WebBlockerCategoryRulesTablePanelForHTTPS.surfContorlCatRows = new ArrayList<TableEntry>();
                WebBlockerCategoryRulesTablePanelForHTTPS.surfControlCatNames = new ArrayList<String>(); //List of just categories. (not subcategories)

                // This helper is built with empty values only to reach its category table.
                WebBlockerPHelperObj whelp = new WebBlockerPHelperObj("", "", false);
                WebBlockerCategories catTable = whelp.getCategoryTable();
                String[][] catGrps = WebBlockerCategories.CAT_GROUPS;

                // The same category table, used as a Hashtable keyed by subcategory name, supplies
                // each row's description.
                Hashtable descTable = whelp.getCategoryTable();

                for (int i = 0; i < catGrps.length; i++) {
                    if (catGrps[i] != null && catGrps[i].length > 0) {
                        String catName = catGrps[i][0];
                        WebBlockerCategoryRulesTablePanelForHTTPS.surfControlCatNames.add(catName);

                        for (int j = 1; j < catGrps[i].length; j++) {
                            try {
                                // If a name has no ID or the ID is not numeric, Integer.valueOf
                                // throws; the catch below logs it and that subcategory gets no
                                // row.
                                String id = catTable.getIDByName(catGrps[i][j]);

                                TableEntry tblEntry = new TableEntry(Integer.valueOf(id).intValue(), catName, catGrps[i][j]);
                                WebBlockerCategoryRulesTablePanelForHTTPS.surfContorlCatRows.add(tblEntry);
                                // The description is set after the entry is added; the list holds
                                // the same object, so the stored row gets it too.
                                tblEntry.setDesc((String) descTable.get(catGrps[i][j]));
                            } catch (Throwable t) {
                                t.printStackTrace();
                                logger.error(t.getMessage(), t);
                            }
                        }
                    }
                }
            }
        } else { //WebSense
            if (WebBlockerCategoryRulesTablePanelForHTTPS.webSenseCatRows == null) {
                WebBlockerCategoryRulesTablePanelForHTTPS.webSenseCatRows = new ArrayList<TableEntry>();
                WebBlockerCategoryRulesTablePanelForHTTPS.webSenseCatNames = new ArrayList<String>(); //List of just categories. (not subcategories)

                ArrayList<WebSenseSurfControl.CategoryInfo> webSenseCats = WebSenseSurfControl.instance().getWebSenseCatList();
                // The sort fixes both the row order and the order in which top-level names reach
                // the category combo.
                Collections.sort(webSenseCats, new WebSenseSurfControl.WebSenseComparator());

                for (WebSenseSurfControl.CategoryInfo catInfo : webSenseCats) {
                    // The contains check keeps a top-level name from being listed twice; every
                    // entry, top-level or not, still becomes a row below.
                    if (catInfo.getParentID() == 0 && //master parent category
                            !(WebBlockerCategoryRulesTablePanelForHTTPS.webSenseCatNames.contains(catInfo.getCatName()))) {

                        WebBlockerCategoryRulesTablePanelForHTTPS.webSenseCatNames.add(catInfo.getCatName());
                    }

                    TableEntry tblEntry = new TableEntry(catInfo.getCatID(), catInfo.getCatName(), catInfo.getSubCatName());
                    tblEntry.setDesc(catInfo.getCatDesc());

                    WebBlockerCategoryRulesTablePanelForHTTPS.webSenseCatRows.add(tblEntry);
                }
            }
        }
    }

    //Returns a copy of the static master rows to be used as working copies.
    private ArrayList<TableEntry> getWorkingCopyOfCategoryRules() {

        // Cloning keeps this panel's edits out of the static master rows shared by other
        // instances. initData for the current type must have run first, or the static list is
        // still null; populateData guarantees this order.
        ArrayList<TableEntry> rtnList = new ArrayList<TableEntry>();
        if (this.type == CategoriesType.SURFCONTROL) {

            for (TableEntry entry : WebBlockerCategoryRulesTablePanelForHTTPS.surfContorlCatRows) {
                rtnList.add((TableEntry) entry.clone());
            }
        } else {
            //WEBSENSE

            for (TableEntry entry : WebBlockerCategoryRulesTablePanelForHTTPS.webSenseCatRows) {
                rtnList.add((TableEntry) entry.clone());
            }
        }

        return rtnList;
    }


    /**
     * Lays out a control bar on top (filters and search on the left, quick action on the right)
     * and the table in the center, then wires every listener.
     */
    private void jbInit() {
        setLayout(new BorderLayout(5, 5));

        Dimension orgSize = txtSearch.getPreferredSize();
        // Fixes the search field at 110 pixels wide while keeping its natural height.
        txtSearch.setPreferredSize(new Dimension(110, orgSize.height));


        JPanel pnlCtrl = new JPanel(new BorderLayout());
        add(pnlCtrl, BorderLayout.NORTH);

        JPanel pnl1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlCtrl.add(pnl1, BorderLayout.WEST);
        pnl1.add(cbxShow);
        pnl1.add(Box.createHorizontalStrut(3));
        pnl1.add(cbxCategories);
        pnl1.add(Box.createHorizontalStrut(5));
        pnl1.add(lblSearch);
        pnl1.add(Box.createHorizontalStrut(3));
        pnl1.add(txtSearch);

        JPanel pnl2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        pnlCtrl.add(pnl2, BorderLayout.CENTER);
        pnl2.add(cbxQuickAction);


        //
        // Main table
        //
        tblMain = new PoliciesTable(new CustomTableModel(), new CustomTableCellRenderer());
        // Only one contiguous block of rows can be selected; quick actions apply to every row in
        // it.
        tblMain.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        scpMain.getViewport().setBackground(Color.white);
        scpMain.getViewport().add(tblMain, null);
        add(scpMain, BorderLayout.CENTER);

        //Set cell renderers
        tblMain.getColumn(actionCol).setCellRenderer(new WebBlockerCategoryRulesTablePanelForHTTPS.ActionCellRenderer());
        // getColumn finds the column by the header strings that CustomTableModel reads from the
        // same statics.
        tblMain.getColumn(inspectCol).setCellRenderer(new WebBlockerCategoryRulesTablePanelForHTTPS.ChkboxCellRenderer());


        //
        // listeners
        //
        cbxShow.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    // Selections fired while populateData resets the combos are ignored here;
                    // populateData filters once at the end.
                    if (!readyToFilter) return;
                    doFilter();
                    guiComponentsState();
                }
            }
        });

        cbxCategories.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    if (!readyToFilter) return;
                    doFilter();
                    guiComponentsState();
                }
            }
        });

        cbxQuickAction.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (ItemEvent.SELECTED == e.getStateChange()) {

                    // Resetting to index 0 fires another SELECTED event; this guard keeps that
                    // reset from running an action.
                    if (cbxQuickAction.getSelectedIndex() <= 0) return;

                    String selected = (String) cbxQuickAction.getSelectedItem();

                    // The choice is made by comparing the displayed text with the localized
                    // labels.
                    if (inspectTxt.equals(selected)) {
                        //Inspect
                        int selectedRows[] = tblMain.getSelectedRows();
                        for (int i = 0; i < selectedRows.length; i++) {
                            TableEntry row = WebBlockerCategoryRulesTablePanelForHTTPS.this.inViewTableList.get(selectedRows[i]);

                            // Rows whose action is Deny are skipped, since a denied category is
                            // never inspected.
                            if (!ConfigConst.PROXY_RULE_ACTION_DENY.equals(row.getAction())) {
                                row.setInspect(true);
                            }
                        }
                    } else if (clearInsepctTxt.equals(selected)) {
                        //Clear inspect
                        boolean hasAtleastOneInspect = false;
                        int selectedRows[] = tblMain.getSelectedRows();
                        for (int i = 0; i < selectedRows.length; i++) {
                            TableEntry row = WebBlockerCategoryRulesTablePanelForHTTPS.this.inViewTableList.get(selectedRows[i]);

                            if (row.getInspect()) {
                                hasAtleastOneInspect = true;
                                break;
                            }
                        }

                        if (hasAtleastOneInspect) {
                            int res = UtilDialog.confirm_yes_no(null, clearInspectMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                            // Anything but Yes resets the prompt and returns before any row is
                            // changed or repainted.
                            if (res != JOptionPane.YES_OPTION) {
                                cbxQuickAction.setSelectedIndex(0);
                                return;
                            }

                            // Once confirmed, every selected row is cleared, including rows that
                            // were not inspected.
                            for (int i = 0; i < selectedRows.length; i++) {
                                TableEntry row = WebBlockerCategoryRulesTablePanelForHTTPS.this.inViewTableList.get(selectedRows[i]);
                                row.setInspect(false);
                            }
                        }

                    } else {
                        // An unrecognized item is treated as no action; the prompt is restored.
                        cbxQuickAction.setSelectedIndex(0);
                        return;
                    }

                    // Rows were changed directly on the TableEntry objects without a model event,
                    // so the table is revalidated and repainted to show the new state.
                    tblMain.revalidate();
                    tblMain.repaint();

                    guiComponentsState();

                    cbxQuickAction.setSelectedIndex(0);
                }
            }

        });

        DocumentListener txtSearchListener = new DocumentListener() {
            // Attribute changes do not change the text, so nothing is filtered here.
            public void changedUpdate(DocumentEvent e) {

            }

            // Each inserted or removed character refilters; doFilter clears the selection, so
            // guiComponentsState then disables the quick-action combo.
            public void insertUpdate(DocumentEvent e) {
                if (!readyToFilter) return;
                doFilter();
                guiComponentsState();
            }


            public void removeUpdate(DocumentEvent e) {
                if (!readyToFilter) return;
                doFilter();
                guiComponentsState();
            }
        };
        txtSearch.getDocument().addDocumentListener(txtSearchListener);


        //listener for when mouse button released
        MouseAdapter ma = new MouseAdapter() {
            // Re-evaluates whether the quick-action combo is enabled after each mouse release on
            // the table, when the row selection may have changed.
            public void mouseReleased(MouseEvent evt) {
                guiComponentsState();
            }
        };
        tblMain.addMouseListener(ma);

        MouseMotionListener mml = new MouseMotionAdapter() {
            // Shows the row's description as a tooltip when hovering over the Subcategory column
            // (model index 1) and clears it over any other column.
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                int rowIndex = tblMain.rowAtPoint(p);
                rowIndex = tblMain.convertRowIndexToModel(rowIndex);
                int colIndex = tblMain.columnAtPoint(p);
                colIndex = tblMain.convertColumnIndexToModel(colIndex);
                if (colIndex == 1) {
                    TableEntry tblEntry = WebBlockerCategoryRulesTablePanelForHTTPS.this.inViewTableList
                            .get(rowIndex);
                    tblMain.setToolTipText(tblEntry.getDesc());

                } else {
                    tblMain.setToolTipText(null);
                }
            }
        };
        tblMain.addMouseMotionListener(mml);

    }


    /**
     * Item order matters: populateData selects index 0 of the show combo (show all), and the
     * quick-action listener treats index 0 as the prompt.
     */
    private void initialize() {
        String[] items1 = {showAllCategoriesTxt, showInspectedCategoriesTxt};
        cbxShow.setModel(new DefaultComboBoxModel<String>(items1));


        String[] items2 = {quickActionTxt, inspectTxt, clearInsepctTxt};
        cbxQuickAction.setModel(new DefaultComboBoxModel<String>(items2));


        Dimension orgSize = cbxShow.getPreferredSize();
        // Widens the combo by 5 pixels beyond its natural preferred width, keeping the height.
        cbxShow.setPreferredSize(new Dimension(orgSize.width + 5, orgSize.height));

        orgSize = cbxQuickAction.getPreferredSize();
        cbxQuickAction.setPreferredSize(new Dimension(orgSize.width + 5, orgSize.height));
    }

    /**
     * Handles the button enable/disable and other gui widgets state.
     */
    private void guiComponentsState() {

        // The quick-action combo is enabled only while at least one row is selected, because each
        // action works on the selected rows.
        boolean showQuickAction = false;
        int selectedRows[] = tblMain.getSelectedRows();
        if (selectedRows.length > 0) showQuickAction = true;
        cbxQuickAction.setEnabled(showQuickAction);

    }


    /**
     * Populates table, categories, etc data using the WebBlockerPHelperObj
     *
     * @param wbCategories the WebBlocker settings supplying category actions
     * @param mapInspectedCategories inspect flags keyed by category ID
     */
    public void populateData(WebBlockerPHelperObj wbCategories, Hashtable<Integer, Boolean> mapInspectedCategories) {
        // The type is WEBSENSE if cloud filtering is on, or if a non-empty local server is set;
        // for example, a null cloud flag with an empty server gives SURFCONTROL. Each call
        // discards earlier edits by taking a fresh clone of the master rows. Actions default to
        // Allow and inspect to false unless the given settings say otherwise.
        try {
            this.type = ((wbCategories.isWbCloudEnabled() != null && wbCategories.isWbCloudEnabled().booleanValue()) || (wbCategories.getLocalServer() != null && !wbCategories.getLocalServer().isEmpty())) ? CategoriesType.WEBSENSE : CategoriesType.SURFCONTROL;

            //Load table and category data
            initData(type);
            //populate the JTable with the selected web blocker policy
            this.readyToFilter = false;

            this.allCategoryTableList = getWorkingCopyOfCategoryRules(); //Working copy.

            //Loop through all the rules and check inspect if necessary
            if (type == CategoriesType.WEBSENSE) {
                // The map is keyed by category ID; containsKey and get box the int ID to an
                // Integer, so only Integer keys match.
                HashMap wbCatsMap = wbCategories.getWBCategoriesMap();
                for (TableEntry entry : this.allCategoryTableList) {
                    boolean removeInspect = false;

                    //Set action
                    if (wbCatsMap.containsKey(entry.getCatID())) {
                        WebBlockerPHelperObj.CatSettingsEntry catSettings = (WebBlockerPHelperObj.CatSettingsEntry) wbCatsMap.get(entry.getCatID());
                        if (catSettings != null) {
                            entry.setAction(catSettings.getAction());

                            // A Deny action forces the inspect flag off below, even if the inspect
                            // map says true.
                            removeInspect = ConfigConst.PROXY_RULE_ACTION_DENY.equals(catSettings.getAction());
                        }
                    } else {
                        // A category missing from the map keeps the default Allow action.
                        logger.warn("populateData(): could not locate category ID: " + entry.getCatID());
                    }

                    //Set inspect.
                    if (mapInspectedCategories.containsKey(entry.getCatID())) {
                        entry.setInspect(
                                !removeInspect
                                && mapInspectedCategories.get(entry.getCatID()).booleanValue()
                        );
                    }
                }
            } else {
                //Surf Control
                Object pureTable[][] = wbCategories.getCategories();
                if (pureTable != null) {
                    for (int i = 0; i < pureTable.length; i++) {
                        String action = ((WebBlockerPHelperObj.CatSettingsEntry) pureTable[i][1]).getAction();
                        String subCatName = (String) pureTable[i][0];
                        // A null name becomes "", which matches only an entry with an empty
                        // subcategory.
                        if (subCatName == null) subCatName = "";

                        //Find the matching subcategory.
                        for (TableEntry entry : this.allCategoryTableList) {
                            if (subCatName.equals(entry.getSubcategory())) {
                                entry.setAction(action);
                            }

                            //Inspect
                            if (mapInspectedCategories.containsKey(entry.getCatID())) {
                                entry.setInspect(mapInspectedCategories.get(entry.getCatID()));
                            }
                        }
                    }
                }
            }


            // Index 0 is the "all categories" entry, which doFilter reads as no category filter;
            // the category names for the current type follow.
            DefaultComboBoxModel m = new DefaultComboBoxModel<String>();

            //First add the 'All categories'
            m.addElement(allCategoriesTxt);

            ArrayList<String> catNames = (type == CategoriesType.SURFCONTROL)
                    ? WebBlockerCategoryRulesTablePanelForHTTPS.surfControlCatNames
                    : WebBlockerCategoryRulesTablePanelForHTTPS.webSenseCatNames;
            for (String cat : catNames) {
                m.addElement(cat);
            }
            this.cbxCategories.setModel(m);
            Dimension orgSize = this.cbxCategories.getPreferredSize();
            this.cbxCategories.setPreferredSize(new Dimension(orgSize.width + 5, orgSize.height));

            // These resets fire their listeners, but readyToFilter is still false, so they do not
            // filter; the single doFilter below runs once everything is in place.
            this.cbxShow.setSelectedIndex(0);
            this.cbxCategories.setSelectedIndex(0);
            this.txtSearch.setText("");

            this.readyToFilter = true;

            doFilter();
            guiComponentsState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }


    /**
     * Filters the allCategoryTableList data and writes out inViewTableList.
     */
    private void doFilter() {
        try {
            if (!readyToFilter) return;

            //allCategoryTableList
            this.inViewTableList = new ArrayList<TableEntry>();

            // The show combo is checked by comparing its selected text with the inspect-only
            // label.
            boolean showInspectsOnly = showInspectedCategoriesTxt.equals(this.cbxShow.getSelectedItem());
            String category = "";
            if (this.cbxCategories.getSelectedIndex() > 0) {
                category = (String) this.cbxCategories.getSelectedItem();
                if (category == null) category = "";
            }
            String text = this.txtSearch.getText().trim().toLowerCase();

            for (TableEntry entry : this.allCategoryTableList) {
                if (showInspectsOnly && !entry.getInspect()) { //Exclude
                    continue;
                }
                // The category match is exact and case-sensitive against the row's category.
                if (!category.isEmpty() && !category.equals(entry.getCategory())) { //Exclude
                    continue;
                }

                if (!text.isEmpty()) { //Exclude if neither category nor subcategory matches.

                    boolean textMatch = false;
                    if (entry.getCategory() != null &&
                            entry.getCategory().toLowerCase().indexOf(text) >= 0) {
                        //Ok lets show..
                        textMatch = true;
                    }

                    if (!textMatch) { //Ok we still might have a match with sub-category so keep checking

                        if (entry.getSubcategory() != null &&
                                entry.getSubcategory().toLowerCase().indexOf(text) >= 0) {
                            //Ok lets show..
                            textMatch = true;

                        }
                    }

                    if (!textMatch) { //Still no match lets get out of here
                        continue;
                    }
                }

                //Ok:: lets add to list.
                this.inViewTableList.add(entry);
            }


            //
            // Redraw table
            //
            tblMain.clearSelection();
            tblMain.revalidate();
            tblMain.repaint();

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    //Returns the IDs of the categories marked for inspection whose action is not Deny.
    public ArrayList<Integer> getInspectedCatIDs() {
        ArrayList<Integer> rtnList = new ArrayList<Integer>();

        for (TableEntry entry : this.allCategoryTableList) {
            if (!ConfigConst.PROXY_RULE_ACTION_DENY.equals(entry.getAction())
                    && entry.getInspect()
                    ) {
                rtnList.add(Integer.valueOf(entry.getCatID()));
            }
        }

        return rtnList;
    }


    /**
     * English fallback text for every label, used whenever the bundle lacks a key or fails to
     * load.
     */
    private static void resourceDefaults() {
        categoryCol = "Category";
        subcategoryCol = "Subcategory";
        actionCol = "Action";
        inspectCol = "Inspect";
        showAllCategoriesTxt = "Show all categories";
        showInspectedCategoriesTxt = "Show only Inspect";
        allCategoriesTxt = "All Categories";
        searchLbl = "Search:";
        allowTxt = "Allow";
        warnTxt = "Warn";
        denyTxt = "Deny";
        quickActionTxt = "Quick Action";
        inspectTxt = "Inspect";
        clearInsepctTxt = "Clear Inspect";
        clearInspectMsg = "Are you sure you do not want to inspect the selected subcategories?";
    }

    /**
     * Each string is replaced only when its key returns a non-null value; otherwise the default
     * stays.
     */
    private static void initLocalization() {
        String str;

        str = LocalizeUtils.getResStr(res, "ui.categoryCol");
        if (str != null) {
            categoryCol = str;
        }

        str = LocalizeUtils.getResStr(res, "ui.subcategoryCol");
        if (str != null) {
            subcategoryCol = str;
        }

        str = LocalizeUtils.getResStr(res, "ui.actionCol");
        if (str != null) {
            actionCol = str;
        }

        str = LocalizeUtils.getResStr(res, "ui.inspectCol");
        if (str != null) {
            inspectCol = str;
        }

        str = LocalizeUtils.getResStr(res, "WebBlockerCategoryRulesPanelNewDesign.ui.showAllCategoriesTxt");
        if (str != null) {
            showAllCategoriesTxt = str;
        }

        str = LocalizeUtils.getResStr(res, "WebBlockerCategoryRulesPanelNewDesign.ui.showInspectedCategoriesTxt.1");
        if (str != null) {
            showInspectedCategoriesTxt = str;
        }

        str = LocalizeUtils.getResStr(res, "WebBlockerCategoryRulesPanelNewDesign.ui.allCategoriesTxt");
        if (str != null) {
            allCategoriesTxt = str;
        }

        str = LocalizeUtils.getResStr(res, "ui.searchLbl");
        if (str != null) {
            searchLbl = str;
        }

        str = LocalizeUtils.getResStr(res, "ui.allowTxt");
        if (str != null) {
            allowTxt = str;
        }

        str = LocalizeUtils.getResStr(res, "ui.warnTxt");
        if (str != null) {
            warnTxt = str;
        }

        str = LocalizeUtils.getResStr(res, "ui.denyTxt");
        if (str != null) {
            denyTxt = str;
        }

        str = LocalizeUtils.getResStr(res, "ui.quickActionTxt");
        if (str != null) {
            quickActionTxt = str;
        }

        str = LocalizeUtils.getResStr(res, "ui.inspectTxt");
        if (str != null) {
            inspectTxt = str;
        }

        str = LocalizeUtils.getResStr(res, "ui.clearInsepctTxt");
        if (str != null) {
            clearInsepctTxt = str;
        }

        str = LocalizeUtils.getResStr(res, "WebBlockerCategoryRulesPanelHttpsNewDesign.msg.clearInspectMsg");
        if (str != null) {
            clearInspectMsg = str;
        }
    }

//
// CUSTOM TABLE MODELS
//


    public static class TableEntry implements Cloneable {
        /**
         * Defaults for a new row: action Allow, empty description, and inspect false.
         */
        int catID;
        String category;
        String subcategory;
        String action = ConfigConst.PROXY_RULE_ACTION_ALLOW;

        String desc = "";

        Boolean inspect = Boolean.valueOf(false);

        public TableEntry(int catID, String category, String subCategory) {
            this.catID = catID;
            this.category = category;
            this.subcategory = subCategory;
        }

        public int getCatID() {
            return catID;
        }

        public void setCatID(int catID) {
            this.catID = catID;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getSubcategory() {
            return subcategory;
        }

        public void setSubcategory(String subcategory) {
            this.subcategory = subcategory;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public Boolean getInspect() {
            return inspect;
        }

        public void setInspect(Boolean inspect) {
            this.inspect = inspect;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Builds a new entry through the constructor and copies the action, inspect flag and
         * description, so changing the copy leaves the original untouched.
         */
        public Object clone() {
            TableEntry obj = new TableEntry(this.catID, this.category, this.subcategory);
            obj.setAction(getAction());
            obj.setInspect(getInspect());
            obj.setDesc(getDesc());

            return obj;
        }

    }


    //Custom Table Model
    private class CustomTableModel extends PoliciesTable.PoliciesTableModel {
        /**
         * Column names are copied from the statics when the model is created, which is after the
         * static initializer has run. All row data is read live from the outer panel's
         * inViewTableList, so a list rebuilt by doFilter appears on the next repaint without a new
         * model.
         */
        private String COLUMN_CATEGORY = categoryCol;
        private String COLUMN_SUBCATEGORY = subcategoryCol;
        private String COLUMN_ACTION = actionCol;
        private String COLUMN_INSPECT = inspectCol;
        private String[] columnNames = {COLUMN_CATEGORY, COLUMN_SUBCATEGORY, COLUMN_ACTION, COLUMN_INSPECT};
        /**
         * Preferred widths for the Category, Subcategory, Action and Inspect columns, in that
         * order.
         */
        private int[] columnWidths = {125, 200, 65, 65};

        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * Only the Inspect column is editable, and only for rows whose action is not Deny.
         */
        public boolean isCellEditable(int row, int col) {
            if (col == 3) { //For Inspect column check if DENY set.
                TableEntry entry = WebBlockerCategoryRulesTablePanelForHTTPS.this.inViewTableList.get(row);
                if (entry != null &&
                        !ConfigConst.PROXY_RULE_ACTION_DENY.equals(entry.getAction())
                        ) return true;
            }

            return false;
        }

        public void setValueAt(Object aValue, int row, int column) {

            // Only the Inspect column stores a value; for other columns only the update event is
            // fired.
            if (column == 3) {
                TableEntry entry = WebBlockerCategoryRulesTablePanelForHTTPS.this.inViewTableList.get(row);
                if (entry != null) {
                    entry.setInspect(((Boolean) aValue).booleanValue());
                }
            }

            this.fireTableCellUpdated(row, column);
        }

        public int getColumnWidth(int idx) {
            if (idx < 0) return 0;
            if (idx >= columnNames.length) return 0;
            return columnWidths[idx];
        }

        public String getColumnName(int idx) {
            if (idx < 0) return "";
            if (idx >= columnNames.length) return "";
            return columnNames[idx];
        }


        public int getRowCount() {
            return WebBlockerCategoryRulesTablePanelForHTTPS.this.inViewTableList.size();
        }

        public synchronized Object getValueAt(int row, int col) {

            // A row past the end of the list returns null instead of throwing.
            if (row >= WebBlockerCategoryRulesTablePanelForHTTPS.this.inViewTableList.size()) return null;

            TableEntry entry = WebBlockerCategoryRulesTablePanelForHTTPS.this.inViewTableList.get(row);

            if (col == 0) {
                //Category
                return entry.getCategory();
            } else if (col == 1) {
                //Subcategory
                return entry.getSubcategory();
            } else if (col == 2) {
                //Action
                if (ConfigConst.PROXY_RULE_ACTION_ALLOW.equals(entry.getAction())) {
                    // The action is shown as localized text; any value other than Allow or Warn,
                    // null included, is shown as Deny.
                    return allowTxt;
                } else if (ConfigConst.PROXY_RULE_ACTION_WARN.equals(entry.getAction())) {
                    return warnTxt;
                } else {
                    return denyTxt;
                }
            } else if (col == 3) {
                //Inspect
                return entry.getInspect();
            }

            return null;
        }

        /**
         * The class comes from the value in row 0, so the Inspect column reports Boolean, which
         * JTable's default editors map to a checkbox. With no rows, every column returns null.
         */
        public Class getColumnClass(int c) {
            Object obj = getValueAt(0, c);
            if (obj == null) return null;
            else {
                return obj.getClass();
            }
        }

        /**
         * Sorts the view list in place; the master list keeps its order, and the next doFilter
         * restores master order.
         */
        public void doColumnSort(int sortCol, boolean sortAsc) {
            Collections.sort(WebBlockerCategoryRulesTablePanelForHTTPS.this.inViewTableList, new WebBlockerCategoryRulesTablePanelForHTTPS.ColumnComparator(sortCol, sortAsc));
        }
    }

    /**
     * Orders two rows by the chosen column and negates the result when sorting descending.
     * Anything that is not a TableEntry compares as equal.
     */
    class ColumnComparator implements Comparator {

        private int sortCol;
        private boolean sortAsc;

        public ColumnComparator(int col, boolean asc) {
            this.sortCol = col;
            this.sortAsc = asc;
        }

        public int compare(Object one, Object two) {
            if ((one instanceof WebBlockerCategoryRulesTablePanelForHTTPS.TableEntry) == false ||
                    (two instanceof WebBlockerCategoryRulesTablePanelForHTTPS.TableEntry) == false
                    ) {
                return 0;
            }

            WebBlockerCategoryRulesTablePanelForHTTPS.TableEntry ij, ji;
            ij = (WebBlockerCategoryRulesTablePanelForHTTPS.TableEntry) one;
            ji = (WebBlockerCategoryRulesTablePanelForHTTPS.TableEntry) two;

            if (this.sortCol == 0) {
                //Category
                Integer val = ij.getCategory().compareTo(ji.getCategory());
                if (this.sortAsc) return val.intValue();
                else return -val.intValue();
            } else if (this.sortCol == 1) {
                //Subcategory
                Integer val = ij.getSubcategory().compareTo(ji.getSubcategory());
                if (this.sortAsc) return val.intValue();
                else return -val.intValue();
            } else if (this.sortCol == 2) {
                //Action
                Integer val = ij.getAction().compareTo(ji.getAction());
                if (this.sortAsc) return val.intValue();
                else return -val.intValue();
            } else if (this.sortCol == 3) {
                //Inspect
                Integer val = ij.getInspect().compareTo(ji.getInspect());
                if (this.sortAsc) return val.intValue();
                else return -val.intValue();
            }
            return 0;
        }
    }

    /**
     * A single checkbox is reconfigured for every cell it paints. Rows set to Deny are drawn
     * unchecked and disabled whatever flag they store, matching isCellEditable, which refuses
     * edits for them.
     */
    private class ChkboxCellRenderer extends JCheckBox implements TableCellRenderer {
        public ChkboxCellRenderer() {
            super();
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            TableEntry entry = WebBlockerCategoryRulesTablePanelForHTTPS.this.inViewTableList.get(row);
            if (entry != null &&
                    ConfigConst.PROXY_RULE_ACTION_DENY.equals(entry.getAction())
                    ) { //Not selectable if action set to DENY
                setSelected(false);
                setEnabled(false);
            } else {
                setSelected((value != null && ((Boolean) value).booleanValue()));
                setEnabled(true);
            }

            return this;
        }

    }


    /**
     * Custom cell renderer for the Action column
     */
    private class ActionCellRenderer extends DefaultTableCellRenderer {
        /**
         * Allow is drawn dark green, Warn black, and anything else dark red, matching getValueAt,
         * which labels every other action as Deny.
         */
        private Color COLOR_DARK_RED = new Color(121, 0, 0);
        private Color COLOR_DARK_GREEN = new Color(0, 88, 38);

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {

            // hasFocus is passed as false so no focus border is drawn; the action color set
            // afterwards applies to selected rows as well.
            super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

            TableEntry entry = WebBlockerCategoryRulesTablePanelForHTTPS.this.inViewTableList.get(row);
            if (entry != null) {
                //Set color
                if (ConfigConst.PROXY_RULE_ACTION_ALLOW.equals(entry.getAction())) {
                    setForeground(COLOR_DARK_GREEN);
                } else if (ConfigConst.PROXY_RULE_ACTION_WARN.equals(entry.getAction())) {
                    setForeground(Color.BLACK);
                } else {
                    setForeground(COLOR_DARK_RED);
                }
            }

            return this;
        }

    }


    /**
     * Custom cell renderer:: renders cells without the focus border
     */
    private class CustomTableCellRenderer extends DefaultTableCellRenderer {

        /**
         * Delegates to the default renderer with hasFocus forced false, so cells never show the
         * focus border.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {

            super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

            return this;
        }

    }

}
