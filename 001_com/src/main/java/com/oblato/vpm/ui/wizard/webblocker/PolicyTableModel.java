/*
 * A table model built from an array of ServiceIconObj, with one row per policy whose firewall
 * action is neither Block nor Reject. Each row shows the policy name and whether a WebBlocker
 * filter helper name is set on its proxy action, optionally with an editable Boolean select
 * column. Column positions are instance fields that the three-argument constructor sets for the
 * chosen layout. setData writes rows using those positions, so they must be set before it runs.
 * Each row also holds its ServiceIconObj at DATA_COLUMN, and this object can be reached through
 * getData.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Table model listing policies and their WebBlocker state.
 */

class PolicyTableModel extends DefaultTableModel {

    private static final Logger logger
            = Logger.getLogger(PolicyTableModel.class);

    final static String resourceFile = "com.oblato.vpm.ui.wizard.webblocker.Resource";
    static ResourceBundle res = null;

    private static String selColumn = "";
    private static String policyColumn = "";
    private static String webBlockerColumn = "";
    private static String activeTag = "";
    private static String inactiveTag = "";
    public static String ENABLED_TAG = "";
    public static String DISABLED_TAG = "";

    static {
        // Defaults are set first, so the column titles and tags keep their English text if the
        // bundle fails to load.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable tx) {
            logger.error(tx.getMessage(), tx);
        }
        // These copies sit outside the try, so the public tags are set even when loading or lookup
        // throws.
        ENABLED_TAG = activeTag;
        DISABLED_TAG = inactiveTag;
    }

    private static void resourceDefaults() {
        selColumn = "Select";
        policyColumn = "Policy Name";
        webBlockerColumn = "WebBlocker";
        activeTag = "Active";
        inactiveTag = "Inactive";
    }

    private static void initLocalization() {
        try {
            String temp = null;
            temp = LocalizeUtils.getResStr(res, "PolicyTableModel.ui.selColumn");
            if (temp != null)
                selColumn = temp;

            temp = LocalizeUtils.getResStr(res, "PolicyTableModel.ui.policyColumn");
            if (temp != null)
                policyColumn = temp;

            temp = LocalizeUtils.getResStr(res, "PolicyTableModel.ui.webBlockerColumn");
            if (temp != null)
                webBlockerColumn = temp;

            temp = LocalizeUtils.getResStr(res, "PolicyTableModel.ui.activeTag");
            if (temp != null)
                activeTag = temp;

            temp = LocalizeUtils.getResStr(res, "PolicyTableModel.ui.inactiveTag");
            if (temp != null)
                inactiveTag = temp;
        }
        catch (Throwable x) {
            x.printStackTrace();
            logger.error(x.getMessage(), x);
        }
    }

    /**
     * Instance initializers run after the static block, so these names already hold their
     * localized or default values.
     */
    public String[] columnNames =
            {selColumn, policyColumn, webBlockerColumn};
    public int SELECT_COLUMN = 0;
    public int NAME_COLUMN = 1;
    public int WEBBLOCKER_COLUMN = 2;
    /**
     * Under the two-argument constructor this is the last slot of the six-element row, and the
     * select-column layout applies.
     */
    public int DATA_COLUMN = 5;

    private boolean showSelectedColumn = true;
    private Object[][] data = null;

    public PolicyTableModel(ServiceIconObj[] siobjs,
                            IPropertyManager dataManager) {
        setData(siobjs, dataManager);
    }

    public PolicyTableModel(ServiceIconObj[] siobjs,
                            IPropertyManager dataManager,
                            boolean showSelectedColumn) {
        this.showSelectedColumn = showSelectedColumn;

        // With the select column the layout is Select, Name and WebBlocker, with the object at
        // index 3; without it, Name and WebBlocker move down to 0 and 1 and the object sits at 2.
        if (showSelectedColumn) {
            columnNames = new String[3];
            columnNames[0] = selColumn;
            columnNames[1] = policyColumn;
            columnNames[2] = webBlockerColumn;
            SELECT_COLUMN = 0;
            NAME_COLUMN = 1;
            WEBBLOCKER_COLUMN = 2;
            DATA_COLUMN = 3;
        }
        else {
            columnNames = new String[2];
            columnNames[0] = policyColumn;
            columnNames[1] = webBlockerColumn;
            SELECT_COLUMN = 0; //Dummy no-use value
            // NAME_COLUMN shares index 0 with SELECT_COLUMN here, but setData writes the select
            // slot only when showSelectedColumn is true, so the name is never overwritten.
            NAME_COLUMN = 0;
            WEBBLOCKER_COLUMN = 1;
            DATA_COLUMN = 2;
        }

        // setData already passes columnNames to setDataVector, and setColumnIdentifiers then
        // re-applies the same names.
        setData(siobjs, dataManager);
        setColumnIdentifiers(columnNames);
    }

    public void setData(ServiceIconObj[] siobjs, IPropertyManager dataManager) {

        // A null or empty array leaves data null; the superclass then holds no rows, getData
        // returns null and isAllSelected returns false.
        if (siobjs == null || siobjs.length == 0) {
            data = null;
        }
        else {
            ArrayList dataList = new ArrayList();

            for (int i = 0; i < siobjs.length; i++) {
                // getFirewall is dereferenced without a null check, so each object must supply a
                // firewall action.
                String defaultAction = siobjs[i].getFirewall();

                if (defaultAction.equals("Block") || defaultAction.equals("Reject")) {
//                  Deny policies cant have WB-MB
                    continue;
                }
                // Rows always have six slots whatever the layout; slots not used by the layout
                // stay null.
                Object[] row = new Object[6];
                row[NAME_COLUMN] = siobjs[i].getName();
                String proxyAction = siobjs[i].getProxy();
                String temp = null;

                //Check if TCP Outgoing Proxy?
                if (WebBlockerUtil.isTCPProxyService(siobjs[i])) {
                    // For a TCP outgoing proxy, the helper name comes from the HTTP proxy action
                    // named by the first entry of getHttpProxyAction.
                    OutgoingProxyActionObj opObj
                            = (OutgoingProxyActionObj) dataManager.getProp("proxy-action",
                            proxyAction);
                    if (opObj != null) {
                        //When WB is enabled its active
                        String[] httpPolicyNames = opObj.getHttpProxyAction();
                        HttpProxyActionObj httpObj = null;
                        // Only index 0 is consulted, and the array itself is assumed non-null.
                        if (httpPolicyNames[0] != null) {
                            httpObj = (HttpProxyActionObj) dataManager.getProp(
                                    "proxy-action",
                                    httpPolicyNames[0]);
                        }
                        if (httpObj != null) {
                            temp = httpObj.getFilterHelperName();
                        }
                    }
                }

                //Check if HTTP Proxy
                else if (WebBlockerUtil.isHTTPProxyService(siobjs[i], dataManager)) {
                    HttpProxyActionObj httpObj = (HttpProxyActionObj) dataManager.getProp(
                            "proxy-action",
                            proxyAction);
                    if (httpObj != null) {
                        //When WB is enabled its active
                        temp = httpObj.getFilterHelperName();
                    }
                }

                // Check if HTTPS Proxy
                else if (WebBlockerUtil.isHTTPSProxyService(siobjs[i], dataManager)) {
                    HttpsProxyActionObj httpsObj = (HttpsProxyActionObj) dataManager.getProp(
                            "proxy-action",
                            proxyAction);
                    if (httpsObj != null) {
                        //When WB is enabled its active
                        temp = httpsObj.getFilterHelperName();
                    }
                }

                // A null or empty helper name counts as disabled. For example, a policy whose HTTP
                // proxy action has the helper name "" gets DISABLED_TAG with its select box
                // ticked, while one with a non-empty name gets ENABLED_TAG and starts unticked.
                // Policies that match none of the three proxy checks keep temp null, so they show
                // as disabled.
                if (temp == null || temp.length() < 1) {
                    if (showSelectedColumn)
                        row[SELECT_COLUMN] = new Boolean(true);
                    row[WEBBLOCKER_COLUMN] = DISABLED_TAG;
                }
                else {
                    if (showSelectedColumn)
                        row[SELECT_COLUMN] = new Boolean(false);
                    row[WEBBLOCKER_COLUMN] = ENABLED_TAG;
                }

                row[DATA_COLUMN] = siobjs[i];
                dataList.add(row);
            }

            // The typed array argument makes toArray return an Object[][] rather than an Object[],
            // so the cast succeeds.
            data = (Object[][]) dataList.toArray(new Object[0][6]);
        }
        // DefaultTableModel copies the rows into its own vectors and trims each one to the column
        // count, so the object at DATA_COLUMN survives only in data.
        super.setDataVector(data, columnNames);
    }

    public Object[][] getData() {
        return data;
    }

    /**
     * Returns true only when a select column exists and every row's select value is TRUE. For
     * example, rows with true, true, false give false.
     */
    public boolean isAllSelected() {
        if (!showSelectedColumn || data == null)
            return false;
        for (int i = 0; i < data.length; i++) {
            // The cast assumes every row holds a Boolean here, which setData guarantees when
            // showSelectedColumn is true.
            if (!((Boolean) data[i][SELECT_COLUMN]).booleanValue())
                return false;
        }
        return true;
    }

    public Class getColumnClass(int col) {
        if (showSelectedColumn && col == SELECT_COLUMN)
            return Boolean.class;
        return String.class;
    }

    /**
     * Only the select checkbox is editable; when that column is hidden, no cell is.
     */
    public boolean isCellEditable(int row, int col) {
        return showSelectedColumn && col == SELECT_COLUMN;
    }

    public void setValueAt(Object value, int row, int col) {
        // Writes to data as well as the superclass copy, so getData and isAllSelected see the
        // user's checkbox edits.
        if (data != null)
            data[row][col] = value;
        super.setValueAt(value, row, col);
    }

    public String getColumnName(int col) {
        // Indexes past the visible columns, such as DATA_COLUMN, get an empty name instead of an
        // exception.
        if (col >= columnNames.length)
            return "";
        return columnNames[col];
    }
}
