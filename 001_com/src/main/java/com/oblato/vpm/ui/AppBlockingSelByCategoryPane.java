/*
 * Builds a grid of category rows, each a checkbox paired with an action combo box, placed two to a
 * line, and maps them to and from the caller's list of category-level entries. initData reduces
 * allCates to one CategoryInfo per category name. That list sets the size and index order of the
 * checkbox and combo arrays built in createContents, so the constructor must run these two before
 * initialize and populateValues touch the arrays. populateValues ticks rows and selects their
 * actions from cateFallthroughs. ok() clears that same list and refills it with one entry for
 * every CategoryInfo that shares a ticked name. A row's combo is enabled only while its checkbox
 * is ticked.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ApplicationControl;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * This panel is to show/set all categories over the applications.
 */
public class AppBlockingSelByCategoryPane extends AbstractPropPane {
    private static Logger logger = Logger
            .getLogger(AppBlockingSelByCategoryPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    // Constants and variables (private attribute)
    private static String categoriesTitleLbl;

    /**
     * Display strings that syncValues compares against to map a selection back to the fixed
     * "Allow" and "Drop" codes, so they must match the texts placed in the combos.
     */
    private static String actionAllowTxt;
    private static String actionDropTxt;

    private IPropertyManager propManager;
    /**
     * Owned by the caller and edited in place: populateValues reads it, and syncValues clears and
     * rebuilds it, so the caller sees the result through its own reference.
     */
    private ArrayList<AppBlockingActionPropPane.CategoryLevelEntry> cateFallthroughs;
    private ApplicationControl.CategoryInfo[] allCates;
    /**
     * One CategoryInfo per distinct name, in first-seen order; index i here is index i in
     * ckbCategories and cbxCategroeisActions.
     */
    private ArrayList<ApplicationControl.CategoryInfo> allUniqueNameCates = new ArrayList<ApplicationControl.CategoryInfo>();
    private String[] trafficMgmtEntries = null;

    /**
     * ********************************************************************
     * Constructor of AppBlockingSelByCategoryPane class.
     * 
     * @param pm
     *            the property manager for handling the transactions of data.
     * @param cateFallthroughs            reference cateFallthroughs in AppBlockingActionPropPane
     *            ********************************************************************
     */
    public AppBlockingSelByCategoryPane(IPropertyManager pm, ApplicationControl.CategoryInfo[] allCates, 
    ArrayList<AppBlockingActionPropPane.CategoryLevelEntry> cateFallthroughs, String[] trafficMgmtEntries) {

        // The steps run in this order because each one uses what the previous one built. An
        // exception is logged and skips the rest, leaving the later steps undone.
        try {
            propManager = pm;
            this.allCates = allCates;
            this.cateFallthroughs = cateFallthroughs;
            this.trafficMgmtEntries = trafficMgmtEntries;
            // initalize data
            initData();
            // Initialize the content of dialog.
            createContents();
            // Add associated event listeners
            initialize();
            // Set data
            populateValues();
            // Check data
            initializeState();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * ********************************************************************
     * CreateContents()
     */
    private void createContents() {

        // Set layout style
        setLayout(new BorderLayout(0, 7));
        setBorder(new EmptyBorder(0, 0, 7, 0));
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        this.add(panel, BorderLayout.NORTH);

        // Control settings of cateFallthrough
        // Title label
        Font labelFont = lblCateFallthru.getFont();
        // Bold variant of the label's current font, keeping its name and size.
        lblCateFallthru.setFont(new Font(labelFont.getName(), Font.BOLD, labelFont.getSize()));
        panel.add(lblCateFallthru, BorderLayout.NORTH);

        // Apps list
        JScrollPane contentPanel = new JScrollPane();
        contentPanel.getViewport().setBackground(Color.white);
        // Two columns, with rows added as needed, so the lines fill left to right, two per row.
        JPanel contentPane = new JPanel(new GridLayout(0, 2));
        contentPane.setBorder(new EmptyBorder(5, 0, 5, 0));
        panel.add(contentPane, BorderLayout.CENTER);

        //
        // init layout
        //
        int numberOfCates = allUniqueNameCates.size();
        // Arrays are sized from the deduplicated list, which initData must already have filled.
        ckbCategories = new JCheckBox[numberOfCates];
        cbxCategroeisActions = new JComboBox[numberOfCates];

        // Item order is Drop, Allow, then any traffic management entries in order. Each combo gets
        // a model built from this list and starts on its first item, Drop.
        Vector v = new Vector();
        v.add(actionDropTxt);
        v.add(actionAllowTxt);
        if (trafficMgmtEntries != null) {
            for (String mgmt : trafficMgmtEntries) {
                v.add(mgmt);
            }
        }

        // assign every two for one row
        int maxNumOfCatePerLine = 2;
        // Rounds up: 5 categories give (5 + 1) / 2 = 3 rows, filled 2, 2 and 1 by the inner loop.
        // 0 categories give no rows and empty arrays.
        int iNumOfRow = (numberOfCates + 1) / maxNumOfCatePerLine;
        int subCount = 0;
        for (int i = 0; i < iNumOfRow; i++) {
            // each line
            for (int j = 0; j < maxNumOfCatePerLine && subCount < numberOfCates; subCount++, j++) {

                JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

                ckbCategories[subCount] = new JCheckBox(allUniqueNameCates.get(subCount).getCat_Name());
                cbxCategroeisActions[subCount] = new JComboBox();
                cbxCategroeisActions[subCount].setModel(new DefaultComboBoxModel(v));
                Dimension comboSize = cbxCategroeisActions[subCount].getPreferredSize();
                // A fixed 200 pixel width keeps every combo the same size whatever its items; the
                // height stays at the preferred value.
                int preferredWidth = 200;
                cbxCategroeisActions[subCount].setPreferredSize(new Dimension(preferredWidth, comboSize.height));

                line.setBorder(new EmptyBorder(5, 10, 5, 40));
                line.add(ckbCategories[subCount]);
                line.add(Box.createHorizontalStrut(5));
                line.add(cbxCategroeisActions[subCount]);
                contentPane.add(line);
            }

            // Ends the outer loop as soon as every category has its line.
            if (subCount >= numberOfCates) {
                break;
            }
        }

        // set the same width for all checkboxes so the combo boxes line up
        int neededMaxWidth = 1;
        for (JCheckBox x : ckbCategories) {
            neededMaxWidth = Math.max(neededMaxWidth, x.getPreferredSize().width);
        }

        for (JCheckBox x : ckbCategories) {
            Dimension curSize = x.getPreferredSize();
            x.setPreferredSize(new Dimension(neededMaxWidth, curSize.height));
        }
    }

    /**
     * This method sets the state of components that belongs to this pane
     * 
     * @see AbstractPropPane
     */
    public void setGUIEnabled(boolean bEnabled) {
        // Sets the title label, every checkbox and every combo together.
        lblCateFallthru.setEnabled(bEnabled);
        for (int iIndex = 0; iIndex < ckbCategories.length; iIndex++) {
            ckbCategories[iIndex].setEnabled(bEnabled);
            cbxCategroeisActions[iIndex].setEnabled(bEnabled);
        }
    }

    /**
     * ********************************************************************
     * initData(): Declare all data in here.
     * ********************************************************************
     */
    private void initData() {
        // Keeps the first CategoryInfo seen for each name, comparing a null name as empty. A later
        // one whose non-null name matches one already kept is skipped. Example: IDs 1 and 7 both
        // named "Games" leave only ID 1 here, and syncValues later writes entries for both.
        for (ApplicationControl.CategoryInfo ci : allCates) {
            String catName = ci.getCat_Name();
            if (null==catName) {
                catName="";
            }
            boolean found = false;
            for (ApplicationControl.CategoryInfo x : allUniqueNameCates) {
                if (catName.equals(x.getCat_Name())) {
                    // yes, this is same category name
                    found = true;
                    break;
                }
            }
            if (false==found) {
                // record unique name
                allUniqueNameCates.add(ci);
            }
        }
    } // end initData()

    /***********************************************************************
     * Initalize the GUI components on this panel.
     * *********************************************************************
     */
    private void initialize() {
        // One listener serves all checkboxes; any change re-runs guiComponentsState across every
        // row.
        ItemListener updateUIListener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        };

        for (int iIndex = 0; iIndex < ckbCategories.length; iIndex++) {
            ckbCategories[iIndex].addItemListener(updateUIListener);
        }
    }

    /**
     * ********************************************************************
     * initalizeState() : Initalize data
     * ********************************************************************
     */
    private void initializeState() {
        // Set the state of appropiate GUI components.
        guiComponentsState();
        // The content is always valid.
        fireContentStatus(getContentState());
    }

    /**
     * ********************************************************************
     * guiComponentsState() : Sets the state of components that belongs to this panel.
     * ********************************************************************
     */
    private void guiComponentsState() {
        // A row's combo is enabled only while its checkbox is ticked.
        for (int iIndex = 0; iIndex < ckbCategories.length; iIndex++) {
            boolean bActivate = ckbCategories[iIndex].isSelected();
            cbxCategroeisActions[iIndex].setEnabled(bActivate);
        }
    }

    /**
     * *******************************************************************
     * getContentState(): Checks the state of content data.
     * @return a boolean value (true | false) that represents the state of the configuration content data. *
     * (that belongs to this panel). It returns true if the configuration data is valid, otherwise it returns FALSE.
     * ********************************************************************
     */
    public boolean getContentState() {
        // Content is reported valid unconditionally.
        boolean bContentState = true;
        return bContentState;
    } // End getContentState()

    /**
     * ********************************************************************
     * populateValues(): Populate value to components on this panel.
     * ********************************************************************
     */
    private void populateValues() {
        // clean all controls
        for (int j=0; j<ckbCategories.length; j++) {
            // Unticks every row first, so only categories named in cateFallthroughs end up ticked.
            ckbCategories[j].setSelected(false);
        }
        // Entries whose name matches no deduplicated category are skipped. When several entries
        // share a name, the last one decides that row's selection.
        for (AppBlockingActionPropPane.CategoryLevelEntry cl : cateFallthroughs) {
            int foundIndex = -1;
            for (int i=0; i<allUniqueNameCates.size(); i++) {
                String catName = allUniqueNameCates.get(i).getCat_Name();
                if (null==catName) {
                    catName = "";
                }
                if (catName.equals(cl.getCat_Name())) {
                    foundIndex = i;
                    break;
                }
            }
            if (-1==foundIndex) {
                // not found
                continue;
            }
            String clAct = cl.getAction();
            String cTM = cl.getTrafficMgmt();
            if (null==clAct) {
                clAct = "";
            }
            String text2Set = null;
            // A non-empty traffic management value takes precedence over the action, and the combo
            // shows the capTrafficMgmt form. For a non-editable JComboBox, setSelectedItem leaves
            // the selection unchanged when the text is not in the list, so the row keeps Drop.
            if (null!=cTM && cTM.length()>0) {
                // combo box string value
                text2Set = AppBlockingActionPropPane.capTrafficMgmt(cTM);
            }
            else if (true==clAct.equals("Allow")) {
                // Only the exact code "Allow" maps to the allow text; any other action, including
                // null or empty, shows Drop.
                text2Set = actionAllowTxt;
            }
            else {
                text2Set = actionDropTxt;
            }
            ckbCategories[foundIndex].setSelected(true);
            cbxCategroeisActions[foundIndex].setSelectedItem(text2Set);
        }
    } // end populateValues()

    /**
     * ***********************************************************************
     * private void syncValues()
     * ***********************************************************************
     */

    private void syncValues() {
        // fill the data
        cateFallthroughs.clear();
        // cateFallthroughs was cleared just above, so unticked rows drop any earlier entries for
        // their category.
        for (int j=0; j<ckbCategories.length; j++) {
            if (false==ckbCategories[j].isSelected()) {
                continue;
            }
            String selText = (String)cbxCategroeisActions[j].getSelectedItem();
            if (null==selText) {
                selText = "";
            }
            String cAct = null;
            String cTM = null;
            // Display text maps back to codes: the allow text to "Allow" and the drop text to
            // "Drop". Anything else is taken as a traffic management item, converted by
            // uncapTrafficMgmt and stored with action "Allow".
            if (selText.equals(actionAllowTxt)) {
                cAct = "Allow";
            }
            else if (selText.equals(actionDropTxt)) {
                cAct = "Drop";
            }
            else {
                cTM = AppBlockingActionPropPane.uncapTrafficMgmt(selText);
                cAct = "Allow";
            }
            String catName = allUniqueNameCates.get(j).getCat_Name();
            // Rows with a null or empty name write nothing, even when ticked.
            if (null==catName || true==catName.isEmpty()) {
                continue;
            }
            // add all of this unique name category
            for (ApplicationControl.CategoryInfo ci : allCates) {
                // Adds one entry for each CategoryInfo in allCates with this name, using that
                // entry's own ID. Example: "Games" ticked with Drop, with IDs 1 and 7 in allCates,
                // yields two entries, both with action "Drop" and no traffic management.
                if (false==catName.equals(ci.getCat_Name())) {
                    continue;
                }
                AppBlockingActionPropPane.CategoryLevelEntry cl = new AppBlockingActionPropPane.CategoryLevelEntry(ci.getCat_ID(), ci.getCat_Name());
                cl.setAction(cAct);
                cl.setTrafficMgmt(cTM);
                cateFallthroughs.add(cl);
            }
        }
    } // end syncValues()    

    /************************************************************************
     * ok(): Validates the values and stores them into cateFallthroughs.
     *
     * @return 0 on success, 1 if the values are invalid
     * ***********************************************************************/
    public int ok() {
        // Returns 0 after syncing into cateFallthroughs, or 1 with the list untouched when
        // validation fails.
        int errorCode = 0;

        if (!validateValues()) {
            errorCode = 1;
        } else {
            syncValues();
        }

        return errorCode;
    } // End ok()

    /**
     * ********************************************************************
     * validateValues(): check the values on this panel input by the user.
     * @return true if the values are valid
     * ********************************************************************
     */
    private boolean validateValues() {
        // Accepts every input as written.
        boolean isValid = true;
        return isValid;
    } // end validateValues()


    /************************************************************************
    * Resource default
    * ***********************************************************************/
    private static void resourceDefaults() {
        // English fallbacks, replaced by initLocalization only for keys that resolve to non-null.
        categoriesTitleLbl = "Application-specific actions take precedence over category actions";

        actionAllowTxt = "Allow";
        actionDropTxt = "Drop";
    }

    /************************************************************************
    * Load resource strings from Resource.properties file
    * ***********************************************************************/
    private static void initLocalization() {
        // An exception in one lookup skips the later keys, which keep their defaults.
        try {
            String str;

            str = LocalizeUtils.getResStr(res, "AppBlockingSelByCategoryPane.ui.categoriesTitleLbl");
            if (str != null) {
                categoriesTitleLbl = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.appConrol.actionAllowTxt");
            if (str != null) {
                actionAllowTxt = str;
            }
    
            str = LocalizeUtils.getResStr(res, "ui.appConrol.actionDropTxt");
            if (str != null) {
                actionDropTxt = str;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Created per instance after the static strings are set, so it shows the localized title.
     */
    private JLabel lblCateFallthru = new JLabel(categoriesTitleLbl);
    /**
     * Built in createContents with one slot per deduplicated category.
     */
    private JCheckBox[] ckbCategories;
    private JComboBox[] cbxCategroeisActions;
}
