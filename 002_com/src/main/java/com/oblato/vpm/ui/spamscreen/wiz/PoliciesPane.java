/*
 * Shows a wizard step listing the wizard's selectable policies in a table where the user ticks
 * policies to turn spamBlocker on. The table model reads and writes the shared policy list held by
 * the WizardObj passed to the constructor, so selections and column sorts act directly on that
 * list. Label and column texts are static strings: they are set to built-in defaults first, then
 * overridden from a resource bundle once, when the class loads. syncValues checks that list when
 * the wizard moves on and can block the step with a dialog.
 */
package com.oblato.vpm.ui.spamscreen.wiz;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.ui.util.GenericWizardPane;
import com.oblato.vpm.ui.util.SelPoliciesTable;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * List all available policies so that the user can select policies for spamBlocker.
 */
public class PoliciesPane extends GenericWizardPane {

  /**
   * Shared by all instances and by the static initializer, so it must be declared before the
   * static block that logs through it.
   */
  static Logger logger = Logger.getLogger(PoliciesPane.class);

  /** Resources. */
  static final String  resourceFile = "com.oblato.vpm.ui.spamscreen.wiz.Resource";
  /**
   * Stays null if loading the bundle throws; the built-in defaults then remain in effect.
   */
  static ResourceBundle res = null;
  private static String firewarePolicyManagerTitle;
  private static int    descriptionWidth;
  private static String fontNameOfJTextPane;
  private static String selectColumnName;
  private static String policyNameColumnName;
  private static String proxyTypeColumnName;
  private static String typeColumnName;
  private static String spamBlockerColumnName;
  private static String activePoliciesListMsg;
  private static String applySpamBlockerSettingsMsg;
  private static String spamBlockerServiceAlreadyEnabledMsg;
  private static String selectAtLeastOnePolicyMsg;

  static {
    try {
      // Defaults are set before the bundle is loaded so every text field has a value even if
      // loading or localization fails partway.
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  /** Dimensions. */
  private final int    DESCR1_WIDTH  = PoliciesPane.descriptionWidth;
  /**
   * Copied from the statics when each instance is built, which is after class loading has already
   * applied any localized values.
   */
  private final String PROMPT_DIALOG_TITLE = PoliciesPane.firewarePolicyManagerTitle;

  /** the wizard object. */
  private WizardObj wizardObj;

  /**
   * Constructor.
   * @param wObj the wizard object which holds all the objects.
   */
  public PoliciesPane(WizardObj wObj) {
    // Order matters: wizardObj must be set before anything that reads the policy list. Any failure
    // is only logged, so a pane can be returned partly built.
    try {
      wizardObj = wObj;
      jbInit();
      initialize();
      populateValues();
      initializeState();
    }
    catch (Throwable thr) {
      thr.printStackTrace();
      logger.error(thr.getMessage(), thr);
    }
  }

  /**
   * The returned pane name.
   */
  public String getPaneName() {
    // Produces the class's toString form, which is "class " followed by the fully qualified name.
    return PoliciesPane.class.toString();
  }

  // //////////////////////////////////
  //
  // GUI
  //
  // //////////////////////////////////

  private JLabel       lblTitle      = new JLabel();
  private JLabel       lblImage      = new JLabel();
  private JScrollPane  scpPolicies   = new JScrollPane();
  /**
   * Field initializers run before the constructor body assigns wizardObj, so the model only reads
   * wizardObj later, when its methods are called.
   */
  private JTable       tblPolicies   = new SelPoliciesTable(new MyTableModel());
  /**
   * Uses the static message, which is already localized because the static block ran when the
   * class loaded.
   */
  private JLabel       lblInfo       = new JLabel(activePoliciesListMsg);

  /**
   * Builds a white header holding the title, logo and separator in the NORTH region. The policy
   * table goes in a scroll pane in the CENTER region, with the info text above it.
   */
  private void jbInit() throws Exception {
    lblImage.setRequestFocusEnabled(false);
    lblImage.setIcon(VpmUIManager.getIcon("logo.icon"));

    JPanel pnlTopPanel = new JPanel();
    pnlTopPanel.setLayout(new BorderLayout(0, 3));
    this.setLayout(new BorderLayout(0, 2));

    lblTitle.setFont(new Font(fontNameOfJTextPane, Font.BOLD, 12));
    lblTitle.setForeground(Color.black);
    lblTitle.setMinimumSize(new Dimension(306, 21));
    lblTitle.setRequestFocusEnabled(false);
    // The leading spaces indent the title text inside the header.
    lblTitle.setText("     " + applySpamBlockerSettingsMsg);
    lblImage.setText("");
    pnlTopPanel.setBackground(Color.white);
    scpPolicies.setAlignmentX((float) 0.5);
    pnlTopPanel.add(lblTitle, BorderLayout.CENTER);
    pnlTopPanel.add(new JSeparator(), BorderLayout.SOUTH);
    pnlTopPanel.add(lblImage, BorderLayout.EAST);

    JPanel pnlPolicies = new JPanel(new BorderLayout(0, 11));
    this.add(pnlPolicies, BorderLayout.CENTER);
    pnlPolicies.setBorder(new EmptyBorder(10, 20, 20, 20));

    pnlPolicies.add(lblInfo, BorderLayout.NORTH);
    pnlPolicies.add(scpPolicies, BorderLayout.CENTER);
    // Placing the table in the viewport gives it a scrollable area and shows its column headers.
    scpPolicies.getViewport().add(tblPolicies, null);

    this.add(pnlPolicies, BorderLayout.CENTER);
    this.add(pnlTopPanel, BorderLayout.NORTH);
  }

  private void initialize() {
    this.setPreferredSize(new Dimension(1, 2));
    scpPolicies.getViewport().setBackground(Color.white);
  }

  /**
   * getContentState always returns true here, so the wizard is always told the content is
   * complete.
   */
  public void initializeState() {
    guiComponentsState();
    fireContentStatus(getContentState());
  }

  public void populateValues() {
  }

  /**
   * Returns false to keep the wizard on this step; the checks run only when bSkip is true. If
   * every policy already has the service, an info dialog is shown. Otherwise, when
   * existAllSpamBlockerPolicies is true, at least one entry must be selected. Example: three
   * entries, none ticked, gives an error dialog and false.
   */
  public boolean syncValues(boolean bSkip) {

    if (bSkip) {
      if (wizardObj.isServiceAlreadyEnabledForAll()) {
        String msg = spamBlockerServiceAlreadyEnabledMsg;
        UtilDialog.info(getTopLevelAncestor(),
           msg,  PROMPT_DIALOG_TITLE);

        return false;
      }

      // there should be at least one policy selected
      if (wizardObj.existAllSpamBlockerPolicies()) {
        // An empty list skips the selection check, so the method returns true.
        if (wizardObj.getSelectablePolicies().size() > 0) {
          ArrayList policies = wizardObj.getSelectablePolicies();
          Iterator it = policies.iterator();
          boolean selected = false;
          // Stops at the first selected entry; one tick is enough.
          while (it.hasNext()) {
            WizardObj.SelectablePolicyEntry spe = (WizardObj.SelectablePolicyEntry) it.next();
            if (spe.isSelected()) {
              selected = true;
              break;
            }
          }
          if (!selected) {
            String msg = selectAtLeastOnePolicyMsg;
            UtilDialog.error(getTopLevelAncestor(),
               msg,  PROMPT_DIALOG_TITLE);
            return false;
          }

        }
      }
    }
    return true;
  }

  private void guiComponentsState() {
  }

  public boolean getContentState() {
    return true;
  }

  // ///////////////////////////////////////////////
  //
  // Resources
  //
  // ///////////////////////////////////////////////
  private static void resourceDefaults() {
    // Built-in texts and width used when the bundle has no matching key.
    firewarePolicyManagerTitle = "Fireware Policy Manager";
    descriptionWidth = 460;
    fontNameOfJTextPane = "Dialog";
    selectColumnName = "Select";
    policyNameColumnName = "Policy Name";
    proxyTypeColumnName = "Proxy Type";
    typeColumnName = "Type";
    spamBlockerColumnName = "spamBlocker";
    activePoliciesListMsg = "<html>The list includes active policies for which spamBlocker is not enabled. Click the Select check box to activate spamBlocker for any of these active policies.</html>";
    applySpamBlockerSettingsMsg = "Apply spamBlocker settings to your policies";
    spamBlockerServiceAlreadyEnabledMsg = "The spamBlocker service is already enabled.";
    selectAtLeastOnePolicyMsg = "You must select at least one policy.";
  }

  /**
   * Each key replaces its default only when the lookup returns non-null. If a lookup throws, the
   * keys already read keep their localized values and the remaining ones keep their defaults.
   */
  private static void initLocalization() {
    try {
      String stemp;
      Integer itemp;

      stemp = LocalizeUtils.getResStr(res, "ui.firewarePolicyManagerTitle");
      if (stemp != null)
        firewarePolicyManagerTitle = stemp;
      // The only numeric key; it supplies the width that instances copy into DESCR1_WIDTH.
      itemp = LocalizeUtils.getResInt(res, "PoliciesPane.ui.descriptionWidth");
      if (itemp != null)
        descriptionWidth = itemp.intValue();
      stemp = LocalizeUtils.getResStr(res, "ui.fontNameOfJTextPane");
      if (stemp != null)
        fontNameOfJTextPane = stemp;
      stemp = LocalizeUtils.getResStr(res, "PoliciesPane.ui.selectColumnName");
      if (stemp != null)
        selectColumnName = stemp;
      stemp = LocalizeUtils.getResStr(res, "PoliciesPane.ui.policyNameColumnName");
      if (stemp != null)
        policyNameColumnName = stemp;
      stemp = LocalizeUtils.getResStr(res, "PoliciesPane.ui.proxyTypeColumnName");
      if (stemp != null)
        proxyTypeColumnName = stemp;
      stemp = LocalizeUtils.getResStr(res, "PoliciesPane.ui.typeColumnName");
      if (stemp != null)
        typeColumnName = stemp;
      stemp = LocalizeUtils.getResStr(res, "PoliciesPane.ui.spamBlockerColumnName");
      if (stemp != null)
        spamBlockerColumnName = stemp;
      stemp = LocalizeUtils.getResStr(res, "PoliciesPane.msg.activePoliciesListMsg");
      if (stemp != null)
        activePoliciesListMsg = stemp;
      stemp = LocalizeUtils.getResStr(res, "PoliciesPane.msg.applySpamBlockerSettingsMsg");
      if (stemp != null)
        applySpamBlockerSettingsMsg = stemp;
      stemp = LocalizeUtils.getResStr(res, "PoliciesPane.msg.spamBlockerServiceAlreadyEnabledMsg");
      if (stemp != null)
        spamBlockerServiceAlreadyEnabledMsg = stemp;
      stemp = LocalizeUtils.getResStr(res, "PoliciesPane.msg.selectAtLeastOnePolicyMsg");
      if (stemp != null)
        selectAtLeastOnePolicyMsg = stemp;
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  // ////////////////////////////////////
  //
  // inner classes
  //
  // ////////////////////////////////////

  /**
   * TableModel for the spamBlocker policies table.
   */
  private class MyTableModel extends SelPoliciesTable.SelPoliciesTableModel {

    /**
     * Captured when the model is created, after the static localization has run.
     */
    private String COLUMN_SELECT        = PoliciesPane.selectColumnName;
    private String COLUMN_NAME          = PoliciesPane.policyNameColumnName;
    private String COLUMN_PROXY_TYPE    = PoliciesPane.proxyTypeColumnName;
    private String COLUMN_TYPE          = PoliciesPane.typeColumnName;
    private String COLUMN_SPAM_ENABLED  = PoliciesPane.spamBlockerColumnName;

    /**
     * Index order here fixes the column numbers used by getValueAt, isCellEditable, setValueAt and
     * ColumnComparator.
     */
    private String[] columnNames  = { COLUMN_SELECT,
                                      COLUMN_NAME,
                                      COLUMN_PROXY_TYPE,
                                      COLUMN_TYPE,
                                      COLUMN_SPAM_ENABLED };

    /**
     * Parallel to columnNames and the same length, five entries.
     */
    private int[]    columnWidths = { 20, 160, 40, 40, 40 };

    /**
     * @see javax.swing.table.TableModel#getColumnCount
     */
    @Override
    public int getColumnCount() {
      return columnNames.length;
    }

    /**
     * The suggest column width.
     */
    @Override
    public int getColumnWidth(int col) {
      // Out-of-range columns get width 0 instead of an array index exception.
      if (col < 0)
        return 0;
      if (col >= columnNames.length)
        return 0;
      return columnWidths[col];
    }

    /**
     * The column name for the specified column number.
     */
    @Override
    public String getColumnName(int col) {
      // Out-of-range columns get an empty name.
      if (col < 0)
        return "";
      if (col >= columnNames.length)
        return "";
      return columnNames[col];
    }

    /**
     * @see javax.swing.table.TableModel#getRowCount
     */
    @Override
    public int getRowCount() {
      // Read live from the wizard each time, so changes to the list show after the table is
      // repainted.
      return wizardObj.getSelectablePolicies().size();
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt
     */
    @Override
    public synchronized Object getValueAt(int rowIndex, int columnIndex) {
      // Rows past the end of the list yield null.
      if (rowIndex >= wizardObj.getSelectablePolicies().size()) {
        return null;
      }
      WizardObj.SelectablePolicyEntry entry = (WizardObj.SelectablePolicyEntry) wizardObj.getSelectablePolicies().get(rowIndex);
      // Column 0 gives a boxed Boolean for the check box; columns 1 to 4 come from the entry's
      // policy data.
      if (columnIndex == 0)
        return entry.isSelected() ? true : false;
      else if (columnIndex == 1)
        return entry.getPolicyEntry().getPolicy().getName();
      else if (columnIndex == 2)
        return entry.getPolicyEntry().getProxyType();
      else if (columnIndex == 3)
        return entry.getPolicyEntry().getPolicy().getType();
      else if (columnIndex == 4)
        return entry.getPolicyEntry().getSpamEnabledStr();
      return null;
    }

    /**
     * Only the "select" check box is editable, and only for policies
     * without spamBlocker enabled.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
      if (column == 0) {
        // Ticking is blocked for rows whose policy already has spamBlocker enabled; every other
        // column is read-only.
        return !((WizardObj.SelectablePolicyEntry) wizardObj.getSelectablePolicies().get(row)).getPolicyEntry().isSpamEnabled();
      } else {
        return false;
      }
    }

    /**
     * Sets the value.
     * @param value the value obj.
     * @param row the row number.
     * @param col the column number.
     */
    @Override
    public void setValueAt(Object value, int row, int col) {
      // Only the select column is written; the value is cast to Boolean and stored on the shared
      // entry, which syncValues later reads.
      if (col == 0) {
        ((WizardObj.SelectablePolicyEntry) wizardObj.getSelectablePolicies().get(row)).setSelected(((Boolean) value).booleanValue());

        fireTableCellUpdated(row, col);
      }
    }

    /**
     * Sort column value modified.
     * @param col the column.
     * @param asc the order.
     */
    @Override
    public void doColumnSort(int col, boolean asc) {
      // Sorts the wizard's shared list in place, so row indexes, and the iteration order in
      // syncValues, follow the new order.
      Collections.sort(wizardObj.getSelectablePolicies(), new ColumnComparator(col, asc));
    }

  }

  /**
   * Column sort comparator.
   */
  class ColumnComparator implements Comparator {

    /**
     * Column index, using the model's numbering.
     */
    private int sortCol;
    private boolean sortAsc;

    public ColumnComparator(int sortCol, boolean sortAsc) {
      this.sortCol = sortCol;
      this.sortAsc = sortAsc;
    }

    public int compare(Object o1, Object o2) {
      // Anything that is not a selectable entry compares as equal.
      if (!(o1 instanceof WizardObj.SelectablePolicyEntry) || !(o2 instanceof WizardObj.SelectablePolicyEntry))
        return 0;

      WizardObj.SelectablePolicyEntry lh = (WizardObj.SelectablePolicyEntry) o1;
      WizardObj.SelectablePolicyEntry rh = (WizardObj.SelectablePolicyEntry) o2;

      // Every pair compares equal, and Collections.sort is stable, so sorting on the select column
      // leaves the order unchanged.
      if (sortCol == 0) { // select
        return 0;
      }

      if (sortCol == 1) { // policy name
        int ret = lh.getPolicyEntry().getPolicy().getName().compareTo(rh.getPolicyEntry().getPolicy().getName());
        // Descending order flips the sign: "alpha" against "beta" is negative ascending and
        // positive descending.
        if (!sortAsc)
          ret = -ret;
        return ret;
      } else if (sortCol == 2) { // proxy type
        int ret = lh.getPolicyEntry().getProxyType().compareTo(rh.getPolicyEntry().getProxyType());
        if (!sortAsc)
          ret = -ret;
        return ret;
      } else if (sortCol == 3) { // type
        int ret = lh.getPolicyEntry().getPolicy().getType().compareTo(rh.getPolicyEntry().getPolicy().getType());
        if (!sortAsc)
          ret = -ret;
        return ret;
      } else if (sortCol == 4) { // spamBlocker
        // Compares the display strings as text, not the underlying enabled flag.
        int ret = lh.getPolicyEntry().getSpamEnabledStr().compareTo(rh.getPolicyEntry().getSpamEnabledStr());
        if (!sortAsc)
          ret = -ret;
        return ret;
      } else {
        // Unknown columns compare as equal, so the order is left unchanged.
        return 0;
      }
    }
  }

}
