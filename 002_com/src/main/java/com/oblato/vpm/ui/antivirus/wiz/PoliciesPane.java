/*
 * Shows a wizard step that lists policies in a table and lets the user tick which ones should have
 * the antivirus service turned on, then checks that choice when the step is left. A static
 * initializer fills English default strings and then overrides each one that the resource bundle
 * supplies. Instance fields and the table model read those static strings, which the language
 * guarantees are ready before any instance is built. The table model reads and writes the
 * selectable-policy list held by the shared wizardObj directly, and its sorting reorders that same
 * list through ColumnComparator. syncValues blocks leaving the step with a dialog when the service
 * is already on everywhere or when no policy is ticked.
 */
package com.oblato.vpm.ui.antivirus.wiz;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.util.GenericWizardPane;
import com.oblato.vpm.ui.util.SelPoliciesTable;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class PoliciesPane extends GenericWizardPane {
  
  /**
   * Shared by the static initializer and the instance code, so failures in either are logged under
   * this class.
   */
  static Logger logger = Logger.getLogger(PoliciesPane.class);
  
  static final String resourceFile = "com.oblato.vpm.ui.antivirus.wiz.Resource";
  static ResourceBundle res = null;
  
  static private String strVB, strGAV, info, titleLabel, gavServEnabled, selectOnePolicy;
  static private String columnNameSelect, columnNamePolicyName, columnNameProxyType, columnNameType, columnNameGatewayAV;
  static private String gav;
  
  /**
   * Copied from the static string when each pane is created, so it holds the localized text if the
   * bundle loaded and the English default otherwise.
   */
  final String INFO = info;
  
  private static String PROMPT_DIALOG_TITLE;
  static {
    // Defaults are set before the bundle is read, so a missing key or a failed bundle load still
    // leaves every string usable; catching Throwable keeps a bundle problem from failing class
    // initialization.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable e) {
      logger.error(e.getMessage(), e);
    }
    // Sits outside the try so the dialog title is assigned even when localization throws.
    PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
  }
  
  private WizardObj wizardObj;
  private JLabel lblTitle = new JLabel();
  private JLabel lblImage = new JLabel("");
  private JScrollPane scpPolicies = new JScrollPane();
  private JLabel lblInfo = new JLabel();
  
  /**
   * Field initializers run before the constructor body assigns wizardObj, so the model may be
   * asked for rows while wizardObj is still null; getRowCount returns 0 in that case.
   */
  private JTable tblPolicies = new SelPoliciesTable(new MyTableModel());
  // for i18n
  private String avService = strGAV;
  
  public PoliciesPane(WizardObj wizardObj) {
    super();
    // The order matters: jbInit creates and places the components, initialize fills their text,
    // and initializeState reports the content state to the wizard. Any failure is logged and
    // leaves the pane partly built instead of throwing to the wizard.
    try {
      this.wizardObj = wizardObj;
      jbInit();
      initialize();
      populateValues();
      initializeState();
    }
    catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }
  
  public String getPaneName() {
    return PoliciesPane.class.toString();
  }
  
  private void jbInit() throws Exception {
    this.setLayout(new BorderLayout(0, 2));
    /*-----------------------------------------*/
    /*-----------Northern panel----------------*/
    /*-----------------------------------------*/
    JPanel logopanel = new JPanel(new BorderLayout(0, 3));
    // The north area holds the bold title on the left, the logo on the right and a separator
    // underneath.
    add(logopanel, BorderLayout.NORTH);
    logopanel.setBackground(Color.white);
    
    JPanel leftpanel = new JPanel(new BorderLayout());
    logopanel.add(leftpanel, BorderLayout.CENTER);
    leftpanel.setBackground(Color.white);
    leftpanel.setBorder(new EmptyBorder(0, 15, 0, 0));
    
    leftpanel.add(lblTitle, BorderLayout.WEST);
    lblTitle.setFont(new Font("Dialog", Font.BOLD, 12));
    lblTitle.setForeground(Color.black);
    lblTitle.setVerticalAlignment(JLabel.CENTER);
    
    logopanel.add(new JSeparator(), BorderLayout.SOUTH);
    // Add the image panel to the dialog box
    logopanel.add(lblImage, BorderLayout.EAST);
    lblImage.setIcon(VpmUIManager.getIcon("logo.icon"));
    
    /*-----------------------------------------*/
    /*-----------Center panel------------------*/
    /*-----------------------------------------*/
    JPanel innerpanel = new JPanel(new BorderLayout(0, 11));
    add(innerpanel, BorderLayout.CENTER);
    innerpanel.setBorder(new EmptyBorder(10, 20, 20, 20));
    
    innerpanel.add(lblInfo, BorderLayout.NORTH);
    
    innerpanel.add(this.scpPolicies, BorderLayout.CENTER);
    // The policy table is the scroll pane's view, so long policy lists scroll inside the center
    // area under the info label.
    scpPolicies.getViewport().add(tblPolicies, null);
  } // end jbInit
  
  private void initialize() {
    this.setPreferredSize(new Dimension(1, 2));
    
    // Heading
    lblTitle.setText(MessageFormat.format(titleLabel, new Object[] { avService }));
    // Both placeholders of the info text receive the same service name.
    lblInfo.setText(MessageFormat.format(INFO, new Object[] { avService, avService }));
    scpPolicies.getViewport().setBackground(Color.white);
  }
  
  public void initializeState() {
    /* set enable/disable */
    guiComponentsState();
    // getContentState always returns true, so the wizard is always told this pane's content is
    // complete.
    fireContentStatus((getContentState()));
  }
  
  public void populateValues() {
    ;
  }
  
  /**
   * return boolean: true - all required fields are filled for the current pane. false - some fields are missing
   */
  public boolean syncValues(boolean validate) {
    // A call with validate false always returns true.
    if (validate) {
      // If every policy already has the service, an info dialog is shown and the user cannot move
      // on from this step.
      if (this.wizardObj.isServiceAlreadyEnabledForAll()) {
        String message = MessageFormat.format(gavServEnabled, new Object[] { avService });
        UtilDialog.info(getTopLevelAncestor(), message, PROMPT_DIALOG_TITLE);
        return false;
      }
      else if (this.wizardObj.existAllGavPolicies() &&
          this.wizardObj.getSelectablePolicies().size() > 0) {
        boolean isSelected = false;
        // The loop stops at the first ticked entry, and execution then falls through to the final
        // return true.
        for (WizardObj.SelectablePolicyEntry spe : (ArrayList<WizardObj.SelectablePolicyEntry>) this.wizardObj.getSelectablePolicies()) {
          if (spe.isSelected()) {
            isSelected = true;
            break;
          }
        }
        if (!isSelected) {
          String message = selectOnePolicy;
          UtilDialog.error(this.getTopLevelAncestor(), message, PROMPT_DIALOG_TITLE);
          return false;
        }
      }
      else
        return true;
    }
    return true;
  }
  
  /* Enable/disable GUI components */
  private void guiComponentsState() {
    return;
  }
  
  /**
   * @see com.oblato.vpm.ui.util.GenericWizardPane#getContentState()
   */
  public boolean getContentState() {
    return true;
  }
  
  private static void resourceDefaults() {
    
    // {0} and {1} are both filled with the service name by initialize.
    info =
        "<html>The list includes active policies for which {0} is not enabled. Click the Select check box to activate {1} for any of these active policies.</html>";
    titleLabel = "Apply {0} settings to your policies";
    
    columnNameSelect = "Select";
    columnNamePolicyName = "Policy Name";
    columnNameProxyType = "Proxy Type";
    columnNameType = "Type";
    
    strVB = "VirusBlocker";
    strGAV = "Gateway AntiVirus";
    
    // The header pattern takes the short name held in gav, so by default the last column reads
    // "Gateway AV".
    columnNameGatewayAV = "{0}";
    // message dialog
    gavServEnabled = "The {0} service is already enabled.";
    selectOnePolicy = "You must select at least one policy.";
    
    gav = "Gateway AV";
  }
  
  private static void initLocalization() {
    try {
      String msg;
      // getResStr returning null for a key keeps that string's default; the assignment inside each
      // condition saves a second lookup.
      if ((msg = LocalizeUtils.getResStr(res, "policiesPane.ui.info")) != null)
        info = msg;
      if ((msg = LocalizeUtils.getResStr(res, "ui.strVB")) != null)
        strVB = msg;
      if ((msg = LocalizeUtils.getResStr(res, "ui.strGAV")) != null)
        strGAV = msg;
      if ((msg = LocalizeUtils.getResStr(res, "policiesPane.ui.titleLabel")) != null)
        titleLabel = msg;
      if ((msg = LocalizeUtils.getResStr(res, "policiesPane.msg.gavServEnabled")) != null)
        gavServEnabled = msg;
      if ((msg = LocalizeUtils.getResStr(res, "policiesPane.msg.selectOnePolicy")) != null)
        selectOnePolicy = msg;
      
      if ((msg = LocalizeUtils.getResStr(res, "policiesPane.ui.columnNameSelect")) != null)
        columnNameSelect = msg;
      if ((msg = LocalizeUtils.getResStr(res, "policiesPane.ui.columnNamePolicyName")) != null)
        columnNamePolicyName = msg;
      if ((msg = LocalizeUtils.getResStr(res, "policiesPane.ui.columnNameProxyType")) != null)
        columnNameProxyType = msg;
      if ((msg = LocalizeUtils.getResStr(res, "policiesPane.ui.columnNameType")) != null)
        columnNameType = msg;
      if ((msg = LocalizeUtils.getResStr(res, "policiesPane.ui.columnNameGatewayAV")) != null)
        columnNameGatewayAV = msg;
      if ((msg = LocalizeUtils.getResStr(res, "policiesPane.ui.gav")) != null)
        gav = msg;
    }
    catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  } // end initLocalization
  
  /*
   * Private class: Selectable Policies Table Model
   */
  private class MyTableModel extends SelPoliciesTable.SelPoliciesTableModel {
    // column names
    private String COLUMN_SELECT = columnNameSelect;
    private String COLUMN_NAME = columnNamePolicyName;
    private String COLUMN_PROXY_TYPE = columnNameProxyType;
    private String COLUMN_TYPE = columnNameType;
    /**
     * Formatted once when the model is created, from the static strings as they stand at that
     * time.
     */
    private String COLUMN_AV_ENABLED = MessageFormat.format(columnNameGatewayAV, new Object[] { gav });
    /**
     * The order here defines the column indexes 0 to 4 that getValueAt, isCellEditable, setValueAt
     * and ColumnComparator all rely on.
     */
    private String[] columnNames = new String[] {
            COLUMN_SELECT, COLUMN_NAME, COLUMN_PROXY_TYPE, COLUMN_TYPE, COLUMN_AV_ENABLED };
    /**
     * Parallel to columnNames; both arrays must keep the same length and order.
     */
    private int[] columnWidths = new int[] { 20, 160, 40, 40, 40 };
    
    public int getColumnCount() {
      return columnNames.length;
    }
    
    /**
     * An index outside 0 to 4 gives width 0 instead of throwing.
     */
    public int getColumnWidth(int col) {
      if (col < 0)
        return 0;
      if (col >= columnNames.length)
        return 0;
      return columnWidths[col];
    }
    
    /**
     * An index outside 0 to 4 gives an empty header.
     */
    public String getColumnName(int col) {
      if (col < 0)
        return "";
      if (col >= columnNames.length)
        return "";
      return columnNames[col];
    }
    
    public int getRowCount() {
      return wizardObj != null ? wizardObj.getSelectablePolicies().size() : 0;
    }
    
    public synchronized Object getValueAt(int r, int c) {
      // A row index at or past the end of the list returns null.
      if (r >= wizardObj.getSelectablePolicies().size())
        return null;
      
      WizardObj.SelectablePolicyEntry spe = (WizardObj.SelectablePolicyEntry) wizardObj.getSelectablePolicies().get(r);
      
      // Column 0 returns the selection flag as a Boolean, which the table can render as a check
      // box; columns 1 to 4 return the policy name, proxy type, policy type and enabled text.
      if (c == 0)
        return spe.isSelected();
      else if (c == 1)
        return spe.getPolicyEntry().getPolicy().getName();
      else if (c == 2)
        return spe.getPolicyEntry().getProxyType();
      else if (c == 3)
        return spe.getPolicyEntry().getPolicy().getType();
      else if (c == 4)
        return spe.getPolicyEntry().getGavEnabledStr();
      return null;
    }
    
    public boolean isCellEditable(int r, int c) {
      // Only the Select column can change, and only for policies whose service is not already
      // enabled, so those rows stay unticked.
      if (c == 0) // COLUMN_SELECT
        return !((WizardObj.SelectablePolicyEntry) wizardObj.getSelectablePolicies().get(r)).getPolicyEntry()
            .isGavEnabled();
      return false;
    }
    
    public synchronized void setValueAt(Object obj, int r, int c) {
      if (c == 0) // COLUMN_SELECT
      {
        ((WizardObj.SelectablePolicyEntry) wizardObj.getSelectablePolicies().get(r)).setSelected((Boolean) obj);
        // Notifies the table so the changed check box is repainted.
        fireTableCellUpdated(r, c);
      }
    }
    
    /**
     * 
     * @param colNum int
     * @param ascending boolean
     */
    public void doColumnSort(int colNum, boolean ascending) {
      // Sorts the wizard's list in place, so row indexes and the order wizardObj holds both
      // change.
      java.util.Collections.sort(wizardObj.getSelectablePolicies(), new ColumnComparator(colNum, ascending));
    }
  } // end class MyTableModel
  
  /**
   * Orders selectable-policy entries by one column in either direction; anything that is not such
   * an entry compares as equal.
   */
  class ColumnComparator implements java.util.Comparator {
    private int sortCol;
    private boolean sortAsc;
    
    public ColumnComparator(int sortCol, boolean sortAsc) {
      this.sortCol = sortCol;
      this.sortAsc = sortAsc;
    }
    
    public int compare(Object o1, Object o2) {
      if (o1 instanceof WizardObj.SelectablePolicyEntry && o2 instanceof WizardObj.SelectablePolicyEntry) {
        WizardObj.SelectablePolicyEntry e1 = (WizardObj.SelectablePolicyEntry) o1;
        WizardObj.SelectablePolicyEntry e2 = (WizardObj.SelectablePolicyEntry) o2;
        if (sortCol == 0) {
          // Entries with the same flag tie; otherwise ascending order puts selected entries first,
          // for example selected against unselected gives -1, and descending flips it to 1.
          if (e1.isSelected().booleanValue() == e2.isSelected().booleanValue())
            return 0;
          int compare = 0;
          if (e1.isSelected())
            compare = -1;
          else
            compare = 1;
          if (!sortAsc)
            compare = -compare;
          return compare;
        }
        else if (sortCol == 1) {
          // Names are compared in String natural order, so uppercase letters sort before lowercase
          // ones.
          int compare = e1.getPolicyEntry().getPolicy().getName().compareTo(e2.getPolicyEntry().getPolicy().getName());
          if (!sortAsc)
            compare = -compare;
          return compare;
        }
        else if (sortCol == 2) {
          int compare = e1.getPolicyEntry().getProxyType().compareTo(e2.getPolicyEntry().getProxyType());
          if (!sortAsc)
            compare = -compare;
          return compare;
        }
        else if (sortCol == 3) {
          int compare = e1.getPolicyEntry().getPolicy().getType().compareTo(e2.getPolicyEntry().getPolicy().getType());
          if (!sortAsc)
            compare = -compare;
          return compare;
        }
        else if (sortCol == 4) {
          // Compares the display text of the enabled column rather than the underlying boolean.
          int compare = e1.getPolicyEntry().getGavEnabledStr().compareTo(e2.getPolicyEntry().getGavEnabledStr());
          if (!sortAsc)
            compare = -compare;
          return compare;
        }
        else
          return 0;
      }
      else
        return 0;
    }
  }// end class ColumnComparator
} // end PoliciesPane
