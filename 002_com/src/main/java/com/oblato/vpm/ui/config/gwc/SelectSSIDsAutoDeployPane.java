/*
 * Shows the given SSIDs as a two-column table of auto-deploy checkbox and SSID name. On ok() it
 * writes the checked states back into the same SsidObj objects and refuses more than 8 checked
 * rows. populateValues copies ssidList into a row array for the TableWithActionsPanel.
 * validateValues and then syncValues read the edited rows back. Static texts start as built-in
 * defaults and are replaced from the resource bundle where keys exist.
 */
package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.table.CheckBoxTableHeaderRenderer;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class SelectSSIDsAutoDeployPane extends AbstractPropPane {
    static Logger logger  = Logger.getLogger(SelectSSIDsAutoDeployPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";
    static ResourceBundle res     = null;


    //
    // Field declaration
    //
    private static String descrTxt;
    private static String ssidTxt;
    private static String autoDeployMaxSsidCountMsg;

    /**
     * Built from the static descrTxt, which the static block sets before any instance exists.
     */
    private JLabel                          lblDescr = new JLabel(descrTxt);
    private TableWithActionsPanel           tableEntries;
    private CheckBoxTableHeaderRenderer     checkboxRenderer;

    private IPropertyManager propManager;
    /**
     * Kept by reference; syncValues mutates its elements, so the caller's SsidObj objects carry
     * the result.
     */
    private ArrayList<SsidObj> ssidList;

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Creates a new instance.
     * @param ipm the property manager.
     */
    public SelectSSIDsAutoDeployPane(IPropertyManager ipm, ArrayList<SsidObj> ssidList) {
        // Errors are printed and logged, not rethrown; a null ssidList would throw in
        // populateValues and leave an empty table.
        try {
            this.propManager = ipm;
            this.ssidList = ssidList;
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

    private void initData() {
        // nothing
    }

    private void jbInit() throws Exception {
        setLayout(new BorderLayout(0, 5));
        add(lblDescr, BorderLayout.NORTH);

        // Column 0 is an editable checkbox 25 pixels wide with a default of true; column 1 is the
        // read-only SSID name, 180 pixels wide.
        String[] columnNames = {" ", ssidTxt};
        int[] columnWidths =
            { 25, 180 };
        Object[] columnDefaults =
            { true, "" };
        boolean[] columnEditable =
            { true, false };

        tableEntries =
            new TableWithActionsPanel(null, columnDefaults, columnNames,
                                      columnEditable, columnWidths, null, false);

        tableEntries.addObserver(new Observer() {
            //
            // re-apply the checkbox header renderer and the width
            // of the first column whenever the table notifies
            //
            @Override
            public void update(Observable o, final Object arg) {
                TableColumn tc =
                    tableEntries.getTable().getColumnModel().getColumn(0);

                tc.setHeaderRenderer(checkboxRenderer);
                tc.setPreferredWidth(25);
                tc.setMaxWidth(25);
            }
        });

        tableEntries.enablePopupMenu(false);

        JScrollPane sp = tableEntries.getTableScrollerPane();
        sp.setPreferredSize(new Dimension(200, 200));

        JTable table = tableEntries.getTable();

        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        table.setColumnSelectionAllowed(false);


        // Reordering is off so the checkbox stays at model and view index 0, which the observer,
        // populateValues and syncValues all assume.
        table.getTableHeader().setReorderingAllowed(false);

        checkboxRenderer = new CheckBoxTableHeaderRenderer();

        // First application of the header renderer and width; the observer repeats this whenever
        // the table notifies.
        TableColumn tc = table.getColumnModel().getColumn(0);
        tc.setHeaderRenderer(checkboxRenderer);
        tc.setPreferredWidth(25);
        tc.setMaxWidth(25);

        add(sp, BorderLayout.CENTER);

    }

    private void initialize() {

    }

    private void initializeState() {
    }

    private void populateValues() {
        // Row i holds {autoDeploy, name} of the i-th SSID in list order; an empty list gives a
        // table with no rows.
        Object[][] data = new Object[ssidList.size()][2];
        int i = 0;
        for (SsidObj ssid : ssidList) {
            data[i][0] = ssid.getAutoDeploy();
            data[i][1] = ssid.getSsidName();
            i++;
        }

        tableEntries.setData(data);

    }

    private boolean syncValues() {
        // Each row is matched to the first SsidObj whose name equals the row's name, and its
        // checkbox is written to that object. Rows with no match are only logged, and the method
        // always returns true.
        Object[][] data = tableEntries.getData();
        if (data != null) {
            for (int r = 0; r < data.length; r++) {
                String ssidName = (String)data[r][1];
                // A null cell counts as unchecked.
                Boolean autoDeploy = (data[r][0] != null && (Boolean)data[r][0]);

                SsidObj ssid = null;
                for (SsidObj ssidCheck : ssidList) {
                    if (ssidName.equals(ssidCheck.getSsidName())) {
                        ssid = ssidCheck;
                        break;
                    }
                }

                if (ssid == null) {
                    logger.error("Could not locate ssid: " + ssidName);
                }
                else {
                    ssid.setAutoDeploy(autoDeploy);
                }
            }
        }

        return true;
    }

    private void guiComponentsState() {

    }


    @Override
    public boolean getContentState() {
        return true;
    }

    @Override
    public int ok() {
        // Validation runs before syncing, so a rejected selection leaves every SsidObj unchanged;
        // returns 0 on success, 1 on rejection or on any exception.
        try {

            if(!validateValues()) {
                return 1;
            }

            if(syncValues()) {
                return 0;
            } else {
                return 1;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            
            return 1;
        }
    }

    /**
     * Counts checked rows and rejects more than 8: with 9 checked, an error dialog appears and
     * false is returned, while 8 passes. A null data array passes.
     */
    private boolean validateValues() {
        Object[][] data = tableEntries.getData();
        if (data != null) {
            int selectedCount = 0;
            for (int r = 0; r < data.length; r++) {
                Boolean autoDeploy = (data[r][0] != null && (Boolean)data[r][0]);
                if(autoDeploy) {
                    selectedCount++;
                }
            }

            if(selectedCount > 8) {
                UtilDialog.error(getTopLevelAncestor(), autoDeployMaxSsidCountMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        return true;
    }

    /**
     * Built-in English texts used wherever the bundle has no matching key.
     */
    private static void resourceDefaults() {

        descrTxt = "Select the SSIDs for automatic deployment on unpaired OblaTo Access Points.";
         ssidTxt = "SSID";
         autoDeployMaxSsidCountMsg = "Auto-Deploy supports a maximum of 8 SSIDs.";
    }

    /**
     * Each text is replaced only when its key is found; an exception keeps the values replaced so
     * far.
     */
    private static void initLocalization() {
        try {
            String val = LocalizeUtils.getResStr(res, "SelectSSIDsAutoDeployPane.ui.descrTxt.1");
            if (null != val) {
                descrTxt = val;
            }

            val = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.Ssid");
            if (null != val) {
                ssidTxt = val;
            }
            
            val = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.autoDeployMaxSsidCountMsg");
            if (null != val) {
                autoDeployMaxSsidCountMsg = val;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
