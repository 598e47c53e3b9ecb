/*
 * Shows license details in a Swing panel: a read-only summary text area at the top and a sortable,
 * read-only feature table below it. The constructor builds the widgets, then calls populateValues.
 * populateValues copies the license vector, writes the summary built by getDeviceSummary, asks the
 * license manager for active and expired features, and passes them to updateFeatureTable to
 * rebuild the table rows. Each row keeps its Feature in a sixth model column that is hidden from
 * view. The cell renderer reads that Feature back through the row sorter to choose each row's
 * font, color, tooltip and status icon.
 */
package com.oblato.vpm.ui.license;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.Resource;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.RowSorter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class SingleLicensePane extends JPanel {
	static Logger logger = Logger.getLogger(SingleLicensePane.class);
    /**
     * Filled once by initLocalization during class initialization and shared by every instance;
     * keys are the first entry of each localization row.
     */
    private static Hashtable<String, String> labelTable = new Hashtable<String, String>();

    /**
     * Model column indices; rows built by updateFeatureTable and setFeatures use this layout, and
     * OBJECT_INDEX holds the Feature itself rather than display text.
     */
    private static final int STATUS_INDEX = 0;
    private static final int FEATURE_INDEX = 1;
    private static final int VALUE_INDEX = 2;
    private static final int EXPIRE_INDEX = 3;
    private static final int TIME_INDEX = 4;
    private static final int OBJECT_INDEX = 5;

    private static final String[] COLUMN_NAMES;
    /**
     * Preferred widths indexed by model column, not view column; the 0 belongs to the object
     * column, which setColumnWidth then removes from view.
     */
    private static final int[] COLUMN_WIDTH = { 30, 200, 70, 70, 100, 0 };

    static {
        // A failure here is only logged, so COLUMN_NAMES is still built from whatever labelTable
        // holds; Hashtable.get returns null for keys that were never put.
        try {
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }

        // The first header is blank because that column shows only the status icon; the last is
        // blank because it is the hidden object column.
        COLUMN_NAMES = new String[] {
                "",
                labelTable.get("featureText"),
                labelTable.get("valueText"),
                labelTable.get("expireText"),
                labelTable.get("timeText"),
                "" };
    }

    private final IPropertyManager pm;
    private final ILicenseManager licenseMan;
    /**
     * Holds a shallow clone of the vector last given to populateValues, so later changes to the
     * caller's vector do not alter it.
     */
    private Vector<LicenseObj> licenseList;

    private JTextArea summaryInfo;
    private JTable licenseTable;
    private MyFeatureTableModel tableModel;
    /**
     * Captured once from the auto-created sorter; the renderer uses it to map view rows to model
     * rows.
     */
    private RowSorter tableRowSorter;

    /**
     * Loaded on first render and shared by all instances; the fonts come from the first rendered
     * label.
     */
    private static ImageIcon warnIcon = null;
    private static ImageIcon enabledIcon = null;
    private static ImageIcon expiredIcon = null;
    private static ImageIcon bellIcon = null;
    private static Font normalFont = null;
    private static Font boldFont = null;

    /**
     * Each row is {table key, bundle key, fallback}; the bundle text is used when getResStr
     * returns non-null, otherwise the fallback. For example, if the bundle lacks
     * SingleLicensePane.ui.modelText, "modelText" maps to "Model".
     */
    private static void initLocalization() {
        ResourceBundle rb = WgResourceBundleLoader
                .getBundle("com.oblato.vpm.ui.license.Resource");
        String[][] localizationItem = new String[][] {
                { "featureText", "SingleLicensePane.ui.featureText",
                        "Feature" },
                { "valueText", "SingleLicensePane.ui.valueText", "Capacity" },
                { "expireText", "SingleLicensePane.ui.expirationText",
                        "Expires on" },
                { "timeText", "SingleLicensePane.ui.timeText",
                        "Time remaining" },
                { "serialNumberText",
                        "SingleLicensePane.ui.serialNumberText",
                        "Serial Number" },
                { "modelText", "SingleLicensePane.ui.modelText", "Model" },
                { "signatureText", "SingleLicensePane.ui.signatureText",
                        "Signature" },
                { "softwareEditionText",
                        "SingleLicensePane.ui.softwareEditionText",
                        "Software Edition" },
                { "softwareEditionStdText",
                        "SingleLicensePane.ui.editionStd", "Standard" },
                { "softwareEditionProText",
                        "SingleLicensePane.ui.editionPro", "Professional" } };
        for (int i = 0; i < localizationItem.length; i++) {
            String localizedString = LocalizeUtils.getResStr(rb,
                    localizationItem[i][1]);
            if (localizedString != null) {
                labelTable.put(localizationItem[i][0], localizedString);
            } else {
                labelTable.put(localizationItem[i][0],
                        localizationItem[i][2]);
            }
        }
    }

    /**
     * createContents must run before populateValues, because populateValues writes into
     * summaryInfo and the table model that createContents creates.
     */
    public SingleLicensePane(IPropertyManager pm, Vector<LicenseObj> lic) {
        this.pm = pm;
        Assert.isTrue(this.pm != null);
        licenseMan = this.pm.getLicenseManager();
        Assert.isTrue(licenseMan != null);
        this.createContents();
        this.populateValues(lic);
    }

    private void createContents() {
        // The model starts with five empty rows, which populateValues replaces straight away.
        tableModel = new MyFeatureTableModel(COLUMN_NAMES, 5);
        // Feature table with alternating row colors.
        licenseTable = new JTable(tableModel) {
            final Color LightBlue = new Color(240, 248, 255);

            @Override
            public Component prepareRenderer(TableCellRenderer renderer,
                    int row, int column) {
                Component c = super.prepareRenderer(renderer, row, column);
                // Selected cells keep the selection colors. Even rows are reset to the table
                // background because the renderer component is reused between cells, so a light
                // blue set for an odd row would otherwise carry over.
                if (!isCellSelected(row, column)) {
                    if (row % 2 != 0) {
                        c.setBackground(LightBlue);
                    } else {
                        c.setBackground(getBackground());
                    }
                }
                return c;
            }
        };
        licenseTable
                .setRowHeight(licenseTable.getRowHeight() + 4);
        licenseTable.setPreferredScrollableViewportSize(new Dimension(
                400, 100));
        licenseTable.setFillsViewportHeight(true);
        licenseTable.setShowGrid(false);
        // Auto-creation installs a sorter, so clicking a header reorders the view rows while the
        // model order stays the same.
        licenseTable.setAutoCreateRowSorter(true);
        tableRowSorter = licenseTable.getRowSorter();
        licenseTable.setColumnSelectionAllowed(false);
        // getColumnClass reports String for every visible column, so this renderer draws all
        // visible cells.
        licenseTable.setDefaultRenderer(String.class,
                new MyFeatureTableCellRenderer());
        setColumnWidth();
        JScrollPane jsp = new JScrollPane(licenseTable);
        jsp.setPreferredSize(new Dimension(400, 150));
        summaryInfo = new JTextArea(4, 30);
        // Matching the panel background makes the read-only summary look like a label rather than
        // an input field.
        summaryInfo.setBackground(this.getBackground());
        summaryInfo.setLineWrap(true);
        summaryInfo.setWrapStyleWord(true);
        summaryInfo.setEditable (false);
        JScrollPane jsp2 = new JScrollPane (summaryInfo);

        this.setLayout(new BorderLayout(5, 5));
        this.add(jsp2, BorderLayout.NORTH);
        this.add(jsp, BorderLayout.CENTER);

    }

    /**
     * Widths are looked up through each view column's model index, so sorting or reordering does
     * not misplace them. The object column is removed only when the view still shows all model
     * columns. For example, right after setDataVector the view has 6 of 6 columns and one is
     * removed; a later call sees 5 of 6 and removes nothing.
     */
    private void setColumnWidth() {
        TableColumnModel tcm = licenseTable.getColumnModel();
        for (int i = 0; i < tcm.getColumnCount(); i++) {
            int width = COLUMN_WIDTH[licenseTable.convertColumnIndexToModel(i)];
            tcm.getColumn(i).setPreferredWidth(width);
        }
        // Hide object column
        if (tcm.getColumnCount() == tableModel.getColumnCount()) {
            TableColumn tc = tcm.getColumn(licenseTable
                    .convertColumnIndexToView(OBJECT_INDEX));
            tcm.removeColumn(tc);
        }

    }

    /**
     * Concatenates the serial numbers of all held licenses with no separator; for serials "A1" and
     * "B2" the result is "A1B2". Before the first populateValues call it returns an empty string.
     */
    public String getSerialNumber() {
        if (licenseList == null) {
            return "";
        }
        String ret = "";
        for (Iterator iter = licenseList.listIterator(); iter.hasNext();) {
            LicenseObj element = (LicenseObj) iter.next();
            ret += element.serialNumber;
        }
        return ret;
    }

    /**
     * A null argument empties the held list, and any other argument is cloned. The summary is
     * always refreshed. Features are fetched only when at least one license is held, so an empty
     * list gives an empty table. If the license manager throws, the error is logged and the
     * previous table rows stay.
     */
    public void populateValues(Vector<LicenseObj> lVec) {
        // populate table, using data in lVec.
        if (licenseList == null) {
            licenseList = new Vector<LicenseObj>();
        }
        if (lVec == null) {
            licenseList.clear();
        } else {
            licenseList = (Vector)lVec.clone();
        }
        // get device summary info string
        String summaryInfoStr = getDeviceSummary();
        summaryInfo.setText(summaryInfoStr);
        try {
            Vector<Feature> allFeatures = new Vector<Feature>();
            // The cluster flag read from the property manager is passed unchanged to both feature
            // queries.
            boolean cluster = ConfigUtils.isFireClusterAPmode(pm);
            if (licenseList.size() > 0) {
                // Active features come first and expired ones after, which is the row order until
                // the user sorts.
                allFeatures.addAll(licenseMan.getActiveFeatures(licenseList, cluster));
                allFeatures.addAll(licenseMan.getExpiredFeatures(licenseList, cluster));
            }
            updateFeatureTable(allFeatures);
        } catch (LicenseManagerException t) {
			logger.error(t);
        }
    }

    /**
     * Rebuilds the whole model from the feature vector, one row per feature. A null vector gives
     * an empty table that keeps the same columns.
     */
    private void updateFeatureTable(Vector<Feature> lFeatureVec) {
        // wipe the old one, and make a new one
        if (lFeatureVec == null) {
            licenseTable.clearSelection();
            tableModel.setDataVector(new Object[0][COLUMN_NAMES.length],
                    COLUMN_NAMES);
            setColumnWidth();
            return;
        }

        Object[][] values = new Object[lFeatureVec == null ? 0 : lFeatureVec
                .size()][COLUMN_NAMES.length];

        int row = 0;
        for (Iterator iterFV = lFeatureVec.iterator(); iterFV.hasNext();) {
            Feature lF = (Feature) iterFV.next();
            values[row][OBJECT_INDEX] = lF;
            values[row][STATUS_INDEX] = "";
            values[row][FEATURE_INDEX] = Feature.getStringByType(lF.type);
            String capacity = String.valueOf(lF.capacity);
            // Capacity 0 shows the unlimited text. Capacity 1 shows the disable text when the
            // feature has a real expiration that has passed, the enable text when noCapacity is
            // set, and otherwise "1". Any other value shows strCapacity rather than the number, so
            // capacity 25 displays lF.strCapacity.
            switch (lF.capacity) {
            case 0:
                capacity = Resource.getString("vpm.license.unlim");
                break;

            case 1:
                if (!lF.expiration.equals(LicenseObj.EXPIRATION_NEVER)
                        && LicenseObj.expired(lF.expiration)) {
                    capacity = Resource.getString("vpm.license.disable");
                } else if (lF.noCapacity) {
                    capacity = Resource.getString("vpm.license.enable");
                }
                break;

            default:
                capacity = lF.strCapacity;
                break;
            }
            values[row][VALUE_INDEX] = capacity;

            // The never marker becomes localized "never" text. Any other value is shown as a
            // medium-style date in the default locale, or as the raw string if parseDate returns
            // null.
            String dateStr = lF.expiration;
            if (lF.expiration.equals(LicenseObj.EXPIRATION_NEVER)) {
                dateStr = Resource.getString("vpm.license.never");
            } else {
                Date date = LicenseObj.parseDate(lF.expiration);
                if (date != null) {
                    dateStr = DateFormat.getDateInstance(DateFormat.MEDIUM)
                            .format(date);
                }
            }
            values[row][EXPIRE_INDEX] = dateStr;

            // Stays empty for never-expiring features. Otherwise it shows the expire text once
            // expired, or else "<days> <days suffix>", e.g. "30 days" when expiresInDays returns
            // 30.
            String timeStr = "";
            if (!lF.expiration.equals(LicenseObj.EXPIRATION_NEVER)) {
                if (LicenseObj.expired(lF.expiration)) {
                    timeStr = Resource.getString("vpm.license.expire");
                } else {
                    timeStr = LicenseObj.expiresInDays(lF.expiration) + " "
                            + Resource.getString("append._days");
                }
            }
            values[row][TIME_INDEX] = timeStr;
            row++;
        }

        // Clear selection before replacing the table data.
        licenseTable.clearSelection();
        tableModel.setDataVector(values, COLUMN_NAMES);
        // setDataVector rebuilds the columns from the new names, so widths must be set again and
        // the object column hidden again.
        setColumnWidth();
    }

    /**
     * Collects distinct models, serial numbers, signatures and editions in first-seen order, then
     * formats each list as a labelled line. A license with no model uses the manager's active
     * model when its serial is empty, or else a name derived from its serial. A
     * LicenseManagerException there is swallowed, and the unresolved value is still recorded.
     */
    private String getDeviceSummary() {
        ArrayList<String> modelList = new ArrayList<String> ();
        ArrayList<String> seriesList = new ArrayList<String> ();
        ArrayList<String> sigList = new ArrayList<String> ();
        ArrayList<String> editionList = new ArrayList<String> ();
        for (Iterator iter = licenseList.listIterator(); iter.hasNext();) {
            LicenseObj page = (LicenseObj) iter.next();
            String modelInfo = page.model;
            if (modelInfo == null || modelInfo.isEmpty()) {
                try {
                    if (page.serialNumber.isEmpty()) {
                        modelInfo = licenseMan.getActiveModel();
                    } else {
                        modelInfo = ModelInfo.getModelName(page.serialNumber);
                    }
                } catch (LicenseManagerException e) {
                }
            }

            if (!modelList.contains(modelInfo)) {
                modelList.add(modelInfo);
            }
            if (!seriesList.contains(page.serialNumber)) {
                seriesList.add(page.serialNumber);
            }
            // Null signatures are skipped, so the signature line can be empty even when licenses
            // are held.
            if (page.signature != null && !sigList.contains(page.signature)) {
                sigList.add(page.signature);
            }
            String content = page.getContent();
            if (content != null) {
                // Content containing "FW_STD" adds the standard-edition label, and any other
                // non-null content adds the professional label; null content adds neither. Each
                // label appears at most once.
                if (content.contains("FW_STD")) {
                    if (!editionList.contains(labelTable.get("softwareEditionStdText"))) {
                        editionList.add(labelTable.get("softwareEditionStdText"));
                    }
                } else {
                    if (!editionList.contains(labelTable.get("softwareEditionProText"))) {
                        editionList.add(labelTable.get("softwareEditionProText"));
                    }
                }
            }
        }
        // With no licenses held, the model line falls back to the manager's active model if it
        // returns non-null.
        if (modelList.isEmpty()) {
            try {
                String model = licenseMan.getActiveModel();
                if (model != null) {
                    modelList.add(model);
                }
            } catch (LicenseManagerException e) {
            }
        }
        // Construct device model list
        String modelListStr = " " + labelTable.get("modelText") + ": ";
        int j = 0;
        // The indent equals the length of the " Model: " prefix, so wrapped items line up under
        // the first item.
        int k0 = modelListStr.length();
        String indent = "";
        for (int i = 0; i < k0; i++) {
            indent += " ";
        }
        for (Iterator iterM = modelList.iterator(); iterM.hasNext();) {
            String element = (String) iterM.next();
            if (j == 0) {
                modelListStr += element;
            } else {
                if (j % 4 == 0) {
                    modelListStr += ",\n" + indent + element;
                } else {
                    modelListStr += ", " + element;
                }
            }
            j++;
        }
        // Construct device serial number list
        modelListStr += "\n " + labelTable.get("serialNumberText") + ": ";
        j = 0;
        // Adding 3 covers the leading space, the colon and the trailing space around the label;
        // "Serial Number" has 13 characters, giving 16 spaces, the width of " Serial Number: ".
        k0 = labelTable.get("serialNumberText").length() + 3;
        indent = "";
        for (int i = 0; i < k0; i++) {
            indent += " ";
        }
        for (Iterator iterM = seriesList.iterator(); iterM.hasNext();) {
            String element = (String) iterM.next();
            if (j == 0) {
                modelListStr += element;
            } else {
                if (j % 4 == 0) {
                    modelListStr += ",\n" + indent + element;
                } else {
                    modelListStr += ", " + element;
                }
            }
            j++;
        }
        // Construct device signature list
        modelListStr += "\n " + labelTable.get("signatureText") + ": ";
        j = 0;
        // Same alignment rule as the serial number line, using the signature label's length plus
        // 3.
        k0 = labelTable.get("signatureText").length() + 3;
        indent = "";
        for (int i = 0; i < k0; i++) {
            indent += " ";
        }
        for (Iterator iterM = sigList.iterator(); iterM.hasNext();) {
            String element = (String) iterM.next();
            if (j == 0) {
                modelListStr += element;
            } else {
                if (j % 4 == 0) {
                    modelListStr += ",\n" + indent + element;
                } else {
                    modelListStr += ", " + element;
                }
            }
            j++;
        }
        // Construct device software edition list
        modelListStr += "\n " + labelTable.get("softwareEditionText") + ": ";
        j = 0;
        // Same alignment rule again, using the edition label's length plus 3.
        k0 = labelTable.get("softwareEditionText").length() + 3;
        indent = "";
        for (int i = 0; i < k0; i++) {
            indent += " ";
        }
        for (Iterator iterM = editionList.iterator(); iterM.hasNext();) {
            String element = (String) iterM.next();
            if (j == 0) {
                modelListStr += element;
            } else {
                if (j % 4 == 0) {
                    modelListStr += ",\n" + indent + element;
                } else {
                    modelListStr += ", " + element;
                }
            }
            j++;
        }
        return modelListStr;
    }

    /**
     * Table model whose cells are never editable and whose object column reports Feature as its
     * class, so the String renderer is not applied to it.
     */
    private class MyFeatureTableModel extends DefaultTableModel {
        public MyFeatureTableModel(Object[] columns, int rows)
        {
            super(columns, rows);
        }

        /**
         * Builds rows in the same layout and with the same capacity, date and time rules as
         * updateFeatureTable, but it neither clears the selection nor reapplies the column widths
         * and hidden column.
         */
        public void setFeatures(Vector<Feature> lFeatureVec) {
            // wipe the old one, and make a new one
            if (lFeatureVec == null) {
                setDataVector(new Object[0][COLUMN_NAMES.length], COLUMN_NAMES);
                return;
            }

            Object[][] values = new Object[lFeatureVec.size()][COLUMN_NAMES.length];

            int row = 0;
            for (Iterator iterFV = lFeatureVec.iterator(); iterFV.hasNext();) {
                Feature lF = (Feature) iterFV.next();
                values[row][OBJECT_INDEX] = lF;
                values[row][STATUS_INDEX] = "";
                values[row][FEATURE_INDEX] = Feature.getStringByType(lF.type);
                String capacity = String.valueOf(lF.capacity);
                switch (lF.capacity) {
                case 0:
                    capacity = Resource.getString("vpm.license.unlim");
                    break;

                case 1:
                    if (!lF.expiration.equals(LicenseObj.EXPIRATION_NEVER)
                            && LicenseObj.expired(lF.expiration)) {
                        capacity = Resource.getString("vpm.license.disable");
                    } else if (lF.noCapacity) {
                        capacity = Resource.getString("vpm.license.enable");
                    }
                    break;

                default:
                    capacity = lF.strCapacity;
                    break;
                }
                values[row][VALUE_INDEX] = capacity;

                String dateStr = lF.expiration;
                if (lF.expiration.equals(LicenseObj.EXPIRATION_NEVER)) {
                    dateStr = Resource.getString("vpm.license.never");
                } else {
                    Date date = LicenseObj.parseDate(lF.expiration);
                    if (date != null) {
                        dateStr = DateFormat.getDateInstance(DateFormat.MEDIUM)
                                .format(date);
                    }
                }
                values[row][EXPIRE_INDEX] = dateStr;

                String timeStr = "";
                if (!lF.expiration.equals(LicenseObj.EXPIRATION_NEVER)) {
                    if (LicenseObj.expired(lF.expiration)) {
                        timeStr = Resource.getString("vpm.license.expire");
                    } else {
                        timeStr = LicenseObj.expiresInDays(lF.expiration) + " "
                                + Resource.getString("append._days");
                    }
                }
                values[row][TIME_INDEX] = timeStr;

                row++;
            }
            setDataVector(values, COLUMN_NAMES);
        }

        @Override
        public boolean isCellEditable(int rowIndex, int mColIndex) {
            return false;
        }

        @Override
        public Class getColumnClass(int c) {
            // The object column is the only one that reports Feature; every other column reports
            // String, which routes it to the custom renderer.
            if (c == OBJECT_INDEX) {
                return Feature.class;
            }

            return String.class;
        }
    }

    /**
     * Draws every visible cell. The font and color it sets apply to every visible cell in a row,
     * but the icon appears only in the status column.
     */
    private class MyFeatureTableCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // Passing false for hasFocus means the focus border is never drawn on a cell.
            JLabel c = (JLabel) super.getTableCellRendererComponent(table, value,
                    isSelected, false, row, column);

            if (warnIcon == null) {
                warnIcon = WGImageFactory.getInstance().getImage(
                        "com/oblato/vpm/images/warning.png");
            }
            if (enabledIcon == null) {
                enabledIcon = WGImageFactory.getInstance().getImage(
                        "com/oblato/vpm/images/PolicyIcons/allwd-2-small.png");
            }
            if (expiredIcon == null) {
                expiredIcon = WGImageFactory.getInstance().getImage(
                        "com/oblato/vpm/images/forbidden-small.png");
            }
            if (bellIcon == null) {
                bellIcon = WGImageFactory.getInstance().getImage(
                        "com/oblato/vpm/images/bell16.gif");
            }

            if (normalFont == null) {
                normalFont = c.getFont();
                boldFont = normalFont.deriveFont(Font.BOLD);
            }

            // Resets the look that an earlier row may have left on the shared label, before this
            // row's state is applied.
            c.setForeground(Color.BLACK);
            c.setFont(normalFont);
            c.setIcon(null);

            // row is a view index; it is converted through the sorter so that after sorting the
            // right hidden Feature and cell texts are read from the model.
            int modRow = tableRowSorter.convertRowIndexToModel(row);
            Feature f = (Feature) tableModel.getValueAt(modRow, OBJECT_INDEX);
            // Rows with no Feature, such as the initial empty rows, keep the plain look.
            if (f == null) {
                return c;
            }
            this.setToolTipText(f.getToolTipText());

            String expire = (String) tableModel.getValueAt(modRow, EXPIRE_INDEX);
            String count = (String) tableModel.getValueAt(modRow, VALUE_INDEX);
            ImageIcon newIcon = null;
            // The row gets red bold text and the expired icon when the expiry cell equals the
            // expire text or the capacity cell equals the disable text.
            if (expire.equals(Resource.getString("vpm.license.expire"))
                    || count.equals(Resource.getString("vpm.license.disable"))) {
                c.setFont(boldFont);
                c.setForeground(Color.RED);
                newIcon = expiredIcon;
            } else if (f.expiration.equalsIgnoreCase(LicenseObj.EXPIRATION_NEVER)) {
                if (f.featureMismatchMsg != null) {
                    newIcon = bellIcon;
                    c.setFont(boldFont);
                    c.setForeground(Color.BLUE);
                    this.setToolTipText(f.featureMismatchMsg);
                } else {
                    newIcon = enabledIcon;
                }
            } else {
                // For a dated feature, 0 days or fewer gives red bold text with the expired icon,
                // 1 to 90 days gives bold text with the warning icon, and more than 90 days gives
                // the enabled icon. For example, 30 days remaining shows a bold row with the
                // warning icon.
                long days = LicenseObj.expiresInDays(f.expiration); 
                if (days <= 0) {
                    c.setFont(boldFont);
                    c.setForeground(Color.RED);
                    newIcon = expiredIcon;
                } else if (days <= 90) { // 90 days or less left
                    c.setFont(boldFont);
                    newIcon = warnIcon;
                } else {
                    newIcon = enabledIcon;
                }
            }
            if (column == STATUS_INDEX) {
                c.setIcon(newIcon);
            }

            return c;
        }

    }

}
