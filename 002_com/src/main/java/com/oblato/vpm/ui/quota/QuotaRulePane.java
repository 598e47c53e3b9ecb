/*
 * Builds an editor panel for one quota rule: its name, description, enable flag, quota action and
 * a list of users and groups. The constructor works on a copy of the given rule, or on a fresh
 * rule with a generated name, and fills the widgets from that copy. The caller's rule and rule
 * list stay unchanged until ok() validates the widgets and writes them into the copy, then appends
 * the copy or copies its content into the original. Button and key handlers open modal dialogs to
 * add or edit quota actions and to pick users, then refresh the combo box or list. Labels and
 * messages start as English defaults and are replaced by resource bundle entries when those exist.
 */
package com.oblato.vpm.ui.quota;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Edits go to clonedRuleObj only; quotaRuleList is the caller's list and ok() changes it in place.
 */
public class QuotaRulePane extends AbstractPropPane {
  static Logger logger = Logger.getLogger(QuotaRulePane.class);

  static final String resourceFile = "com.oblato.vpm.ui.quota.Resource";
  /**
   * Stays null if the bundle loader throws, in which case every string keeps its default.
   */
  static ResourceBundle res = null;

  private static String nameLbl;
  private static String descrLbl;
  private static String enableTxt;
  private static String quotaActionLbl;
  private static String srcUsrGrpLbl;
  private static String viewEditActionTooltipTxt;
  private static String addActionTooltipTxt;
  private static String addBtn;
  private static String removeBtn;
  private static String mustSpecifyUsrMsg;
  private static String mustSpecifyActionMsg;
  private static String invalidDescrMsg;
  private static String alreadyExistMsg;
  private static String removeUsrsGrpsConfirmMsg;

  static {
    // Defaults are set first so every string has a value even if loading or lookup fails; this
    // block runs before any instance exists, so the field initializers below read the final
    // strings.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable e) {
      logger.error(e.getMessage(), e);
    }
  }

  private IPropertyManager propManager;
  private ArrayList<QuotaRuleObj> quotaRuleList;
  private ArrayList<QuotaActionObj> quotaActionList;
  /**
   * Null in new mode; otherwise the caller's rule, which is only changed by ok().
   */
  private QuotaRuleObj ruleObj;
  /**
   * Working copy that every widget is filled from and written back to; getUserObject returns it.
   */
  private QuotaRuleObj clonedRuleObj;
  private boolean newMode;
  /**
   * Becomes true only if every constructor step finishes without throwing.
   */
  private boolean doneInit;

  /**
   * Labels copy the static strings when the pane is built, so later changes to those statics do
   * not affect an existing pane.
   */
  private JLabel lblName = new JLabel(nameLbl);
  private JTextField txtName = new JTextField();
  private JLabel lblDescr = new JLabel(descrLbl);
  private JTextField txtDescr = new JTextField();
  private JCheckBox ckbEnable = new JCheckBox(enableTxt);

  private JLabel lblAction = new JLabel(quotaActionLbl);
  private final JComboBox cbxAction = new JComboBoxColorCoded();
  private final JButton btnActionEdit = new JButton();
  private final JButton btnActionAdd = new JButton();

  private JLabel lblSrcUsrGrpLbl = new JLabel(srcUsrGrpLbl);
  private JScrollPane scpSrcUsrGrp = new JScrollPane();
  private JList lstSrcUsrGrp = new JList();
  private JButton btnAddUsr = new JButton(addBtn);
  private JButton btnRemoveUsr = new JButton(removeBtn);

  /**
   * Rule and action lists must be non-null; a null ruleObj switches the pane into new mode.
   */
  public QuotaRulePane(IPropertyManager propManager, ArrayList<QuotaRuleObj> quotaRuleList, ArrayList<QuotaActionObj> quotaActionList, QuotaRuleObj ruleObj) {
    Assert.isTrue(propManager != null);
    Assert.isTrue(quotaRuleList != null);
    Assert.isTrue(quotaActionList != null);
    /* ruleObj == null --> a new rule is created */

    doneInit = false;

    try {
      this.propManager = propManager;
      this.quotaRuleList = quotaRuleList;
      this.quotaActionList = quotaActionList;
      this.ruleObj = ruleObj;

      if (this.ruleObj == null) {
        newMode = true;
        // Produces a name based on "quota-rule" that the generator checks against the existing
        // rules, so the name field starts with a usable value.
        String name = NameGenerator.getSizedUniqueName("quota-rule", "", 42, this.quotaRuleList);
        clonedRuleObj = new QuotaRuleObj(name);
      } else {
        newMode = false;
        // Editing a clone lets the caller cancel without touching the original rule.
        clonedRuleObj = (QuotaRuleObj) this.ruleObj.clone();
      }

      // Order matters: jbInit creates the layout, initialize attaches listeners, populateValues
      // fills the widgets, and initializeState computes button states from the filled widgets.
      initData();
      jbInit();
      initialize();
      populateValues();
      initializeState();

      doneInit = true;

    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * Before ok() succeeds this holds the values read at construction; syncValues updates it from
   * the widgets.
   */
  public Object getUserObject() {
    return clonedRuleObj;
  }

  private void initData() {
  }

  private void jbInit() throws Exception {
    // Widens the field to 250 pixels and keeps the platform's preferred height.
    Dimension dim = txtName.getPreferredSize();
    txtName.setPreferredSize(new Dimension(250, dim.height));

    dim = txtDescr.getPreferredSize();
    txtDescr.setPreferredSize(new Dimension(250, dim.height));

    // All three labels get the widest label's width so the fields line up; for widths 40, 75 and
    // 90 each label becomes 90 wide.
    JLabel lbls[] = {lblName, lblDescr, lblAction};
    int col0_x = 1;
    for (JLabel lbl : lbls) {
      col0_x = Math.max(col0_x, lbl.getPreferredSize().width);
    }
    for (JLabel lbl : lbls) {
      dim = lbl.getPreferredSize();
      lbl.setPreferredSize(new Dimension(col0_x, dim.height));
    }

    btnActionEdit.setToolTipText(viewEditActionTooltipTxt);
    btnActionAdd.setToolTipText(addActionTooltipTxt);

    Icon actionEditIcon = VpmUIManager.getIcon("button.edit.icon");
    Icon actionAddIcon = VpmUIManager.getIcon("button.new.icon");

    btnActionEdit.setIcon(actionEditIcon);
    btnActionAdd.setIcon(actionAddIcon);

    // Fixed 21 by 21 size keeps the icon buttons square beside the combo box.
    dim = new Dimension(21, 21);
    btnActionEdit.setPreferredSize(dim);
    btnActionEdit.setMaximumSize(dim);
    btnActionAdd.setPreferredSize(dim);
    btnActionAdd.setMaximumSize(dim);

    this.setLayout(new BorderLayout());
    this.setBorder(new EmptyBorder(12, 12, 11, 11));

    JPanel topPanel = new JPanel(new SpringLayout());
    add(topPanel, BorderLayout.NORTH);

    topPanel.add(lblName);
    topPanel.add(Box.createHorizontalStrut(11));

    JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    pnl.add(txtName);
    pnl.add(Box.createHorizontalStrut(9));
    pnl.add(ckbEnable);
    topPanel.add(pnl);

    topPanel.add(lblDescr);
    topPanel.add(Box.createHorizontalStrut(11));
    topPanel.add(txtDescr);

    topPanel.add(lblAction);
    topPanel.add(Box.createHorizontalStrut(11));

    pnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    pnl.add(cbxAction);
    pnl.add(Box.createHorizontalStrut(11));
    pnl.add(btnActionEdit);
    pnl.add(Box.createHorizontalStrut(3));
    pnl.add(btnActionAdd);
    topPanel.add(pnl);

    // Lays out the first six children as two rows of label, 11-pixel gap and field, with 5 pixels
    // between rows; the action row added after them is not part of this grid.
    SpringUtilities.makeCompactGrid(topPanel, 2, 3, 0, 0, 0, 5);

    lstSrcUsrGrp.setModel(new DefaultListModel());
    scpSrcUsrGrp.getViewport().add(lstSrcUsrGrp, null);
    scpSrcUsrGrp.setPreferredSize(new Dimension(50, 70));

    pnl = new JPanel(new BorderLayout(5, 5));
    pnl.setBorder(new EmptyBorder(6, 0, 0, 0));
    add(pnl, BorderLayout.CENTER);
    pnl.add(lblSrcUsrGrpLbl, BorderLayout.NORTH);
    // Indents the list so it lines up with the text fields: with col0_x of 90 the strut is 96,
    // plus the layout's 5-pixel gap gives 101, which is 90 plus the 11-pixel gap used in the grid.
    pnl.add(Box.createHorizontalStrut(11 + col0_x - 5), BorderLayout.WEST);
    pnl.add(scpSrcUsrGrp, BorderLayout.CENTER);
    VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
    verticalFlowLayout4.setHgap(0);
    verticalFlowLayout4.setVgap(3);
    verticalFlowLayout4.setVerticalFill(false);

    JPanel pnl2 = new JPanel(verticalFlowLayout4);
    pnl.add(pnl2, BorderLayout.EAST);
    pnl2.add(btnAddUsr);
    pnl2.add(btnRemoveUsr);

    UIUtils.smallButton(btnAddUsr);
    UIUtils.smallButton(btnRemoveUsr);

    JPanel bottomPnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    bottomPnl.setBorder(new EmptyBorder(15, 0, 0, 0));
    add(bottomPnl, BorderLayout.SOUTH);

    // A Swing component has one parent, so adding the label, combo box and buttons here moves them
    // out of topPanel and its inner panel into this bottom row.
    bottomPnl.add(lblAction);
    bottomPnl.add(Box.createHorizontalStrut(11));
    bottomPnl.add(cbxAction);
    bottomPnl.add(Box.createHorizontalStrut(5));
    bottomPnl.add(btnActionEdit);
    bottomPnl.add(Box.createHorizontalStrut(3));
    bottomPnl.add(btnActionAdd);

    // Sets the combo box width after it has been moved into the bottom row.
    dim = cbxAction.getPreferredSize();
    cbxAction.setPreferredSize(new Dimension(250, dim.height));
  }

  private void initialize() {
    cbxAction.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        try {
          // Only the SELECTED event is acted on, so the paired DESELECTED event of a selection
          // change does not run the state update twice.
          if (e.getStateChange() == ItemEvent.SELECTED) {
            guiComponentsState();
          }
        } catch (Throwable ex) {
          ex.printStackTrace();
          logger.error(ex.getMessage(), ex);
        }
      }
    });

    btnActionAdd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnActionAddHandler();
      }
    });

    btnActionEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnActionEditHandler();
      }
    });

    lstSrcUsrGrp.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        // The Delete key runs the same removal as the Remove button, including the confirmation
        // prompt.
        if (e.getKeyCode() != KeyEvent.VK_DELETE)
          return;
        btnRemoveUsrHandler();
      }
    });

    lstSrcUsrGrp.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Ignores intermediate events while a mouse drag is still changing the selection.
        if (!e.getValueIsAdjusting()) {
          guiComponentsState();
        }
      }
    });

    btnAddUsr.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnAddUsrHandler();
      }
    });

    btnRemoveUsr.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnRemoveUsrHandler();
      }
    });
  }

  private void initializeState() {
    // In new mode the generated name is selected so typing replaces it; in edit mode the name is
    // read-only, which is why validateValues checks for duplicates only in new mode.
    if (newMode) {
      txtName.selectAll();
    } else {
      txtName.setEditable(false);
    }

    guiComponentsState();
    fireContentStatus(getContentState());
  }

  /**
   * Edit is enabled only when an action is selected, and Remove only when at least one list entry
   * is selected.
   */
  private void guiComponentsState() {
    btnActionEdit.setEnabled(cbxAction.getSelectedItem() != null);
    Object obj = lstSrcUsrGrp.getSelectedValue();
    btnRemoveUsr.setEnabled(obj != null);
  }

  private void populateValues() {
    txtName.setText(clonedRuleObj.getName());
    txtDescr.setText(clonedRuleObj.getDescr());
    ckbEnable.setSelected(clonedRuleObj.getEnable());

    // Fills the combo box from the shared action list and passes the rule's stored quota as the
    // entry to select.
    UIUtils.setComboBoxEntries(cbxAction, quotaActionList.toArray(new QuotaActionObj[0]), clonedRuleObj.getQuota());
    UIUtils.setComboBoxForeground(cbxAction);

    DefaultListModel model = new DefaultListModel();

    // Source users are stored as names and resolved to auth-group objects; a name that cannot be
    // resolved or wrapped is only logged and left out of the list, so syncValues will not write it
    // back.
    for (String objName : clonedRuleObj.getSrcUsers()) {
      AuthGroupObj authObj = (AuthGroupObj) propManager.getProp("auth-group", objName);
      if (authObj != null) {
        AuthGroupObjUI obj = AuthGroupObjUI.newAuthGroupObjUI(propManager, authObj);
        if (obj != null)
          model.addElement(obj);
        else
          logger.warn("Cannot create AuthGroupObjUI for " + authObj.getName());
      } else {
        logger.warn("Cannot locate AuthGroupObj: " + objName);
      }
    }

    lstSrcUsrGrp.setModel(model);
  }

  /**
   * Precondition: validateValues has passed, so an action is selected.
   */
  private void syncValues() throws WFSAddrException {
    clonedRuleObj.setName(txtName.getText().trim());
    clonedRuleObj.setDescr(txtDescr.getText().trim());
    clonedRuleObj.setEnable(ckbEnable.isSelected());

    // The rule stores the action by its string form, not by object reference.
    clonedRuleObj.setQuota(cbxAction.getSelectedItem().toString());

    // The list is replaced wholesale so entries removed in the UI disappear from the rule.
    clonedRuleObj.setSrcUsers(new ArrayList<String>());

    for (Object obj : ((DefaultListModel) lstSrcUsrGrp.getModel()).toArray()) {
      // Only wrapped auth-group entries contribute names; anything else in the model is skipped.
      if (obj instanceof AuthGroupObjUI) {
        clonedRuleObj.getSrcUsers().add(((AuthGroupObjUI) obj).getAuthObj().getName());
      }
    }
  }

  /**
   * Returns 0 when the rule was validated and stored, and 1 when validation failed or an exception
   * was caught.
   */
  public int ok() {
    try {
      if (!validateValues()) {
        return 1;
      }

      syncValues();

      if (newMode) {
        quotaRuleList.add(clonedRuleObj);
      } else {
        // indexOf compares with equals; if the original is still in the list its content is
        // overwritten in place, keeping the object identity other holders may rely on, otherwise
        // the clone is appended.
        if (quotaRuleList.indexOf(ruleObj) >= 0) {
          clonedRuleObj.copyContentTo(ruleObj);
        } else {
          quotaRuleList.add(clonedRuleObj);
        }
      }

      return 0;
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
      return 1;
    }
  }

  /**
   * Checks run in order name, description, users, action and duplicate name; the first failure
   * shows an error dialog, moves focus where possible and returns false.
   */
  private boolean validateValues() {
    String name = txtName.getText().trim();

    String error = ConfigUtils.validateObjectName(name);
    if (error != null) {
      UtilDialog.error(getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
      txtName.requestFocusInWindow();
      txtName.selectAll();
      return false;
    }

    String descr = txtDescr.getText().trim();

    // A non-null result describes the invalid characters and fills the {0} placeholder of
    // invalidDescrMsg.
    error = ConfigUtils.invalidCharsInField(descr);
    if (error != null) {
      Object[] arg = {error};
      error = MessageFormat.format(invalidDescrMsg, arg);
      UtilDialog.error(getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
      txtDescr.requestFocusInWindow();
      txtDescr.selectAll();
      return false;
    }

    // A rule needs at least one user or group.
    if (lstSrcUsrGrp.getModel().getSize() == 0) {
      UtilDialog.error(getTopLevelAncestor(), mustSpecifyUsrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }

    if (cbxAction.getSelectedItem() == null) {
      UtilDialog.error(getTopLevelAncestor(), mustSpecifyActionMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }

    // The name comparison is exact and case-sensitive on the trimmed text: with an existing
    // "quota-rule-1", typing " quota-rule-1 " is rejected.
    if (newMode) {
      boolean found = false;
      for (QuotaRuleObj obj : quotaRuleList) {
        if (obj.getName().equals(name)) {
          found = true;
          break;
        }
      }

      if (found) {
        Object[] arg = {name};
        error = MessageFormat.format(alreadyExistMsg, arg);
        UtilDialog.error(getTopLevelAncestor(), error, ConfigConst.GENERIC_DIALOG_TITLE);
        txtName.requestFocus();
        txtName.selectAll();
        return false;
      }

      return true;
    } else {
      return true;
    }

  }

  /**
   * Opens the quota action dialog in new mode, owned by whatever top-level window contains this
   * pane.
   */
  private void btnActionAddHandler() {
    try {
      QuotaActionObj quotaActionObj = null;
      boolean newMode = true;
      Container owner = this.getTopLevelAncestor();
      CommonPropDialog dlg = null;
      // An owner that is not a Dialog is cast to Frame; if that cast fails, the catch below logs
      // it and shows an error dialog.
      if (owner instanceof Dialog) {
        dlg = new QuotaActionDialog((Dialog) owner, propManager, quotaActionList, newMode);
      } else {
        dlg = new QuotaActionDialog((Frame) owner, propManager, quotaActionList, newMode);
      }

      dlg.snapToOffCenter(owner);
      dlg.setVisible(true);

      // A return code of 0 means the dialog was confirmed; any other code leaves the combo box as
      // it was.
      if (dlg.getReturnCode() == 0) {
        String objName = dlg.getUserObject().toString();
        // Rebuilds the combo box from the shared action list and selects the entry named by the
        // dialog's result, so the new action is shown selected.
        UIUtils.setComboBoxEntries(cbxAction, quotaActionList.toArray(new QuotaActionObj[0]), objName);
        UIUtils.setComboBoxForeground(cbxAction);
        guiComponentsState();
        fireContentStatus(getContentState());
      }
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
    }
  }

  private void btnActionEditHandler() {
    try {
      // Guards the Delete-key path too, since the handler can run while nothing is selected.
      if (cbxAction.getSelectedItem() == null)
        return;

      QuotaActionObj editObj = (QuotaActionObj) cbxAction.getSelectedItem();

      QuotaActionObj quotaActionObj = null;
      boolean newMode = true;
      Container owner = this.getTopLevelAncestor();
      CommonPropDialog dlg = null;
      if (owner instanceof Dialog) {
        dlg = new QuotaActionDialog((Dialog) owner, propManager, quotaActionList, editObj, newMode);
      } else {
        dlg = new QuotaActionDialog((Frame) owner, propManager, quotaActionList, editObj, newMode);
      }

      dlg.snapToOffCenter(owner);
      dlg.setVisible(true);

      if (dlg.getReturnCode() == 0) {
        // The edited action's name is read after the dialog closes so the rebuilt combo box
        // reselects it.
        String objName = editObj.getName();
        UIUtils.setComboBoxEntries(cbxAction, quotaActionList.toArray(new QuotaActionObj[0]), objName);
        UIUtils.setComboBoxForeground(cbxAction);
        guiComponentsState();
        fireContentStatus(getContentState());
      }
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
    }
  }

  /**
   * Opens the user picker and appends the chosen users and groups to the list.
   */
  private void btnAddUsrHandler() {
    try {
      Object userObjUI = null;
      boolean newMode = true;
      Container owner = this.getTopLevelAncestor();
      CommonPropDialog dlg = null;
      if (owner instanceof Dialog) {
        dlg = new SelectUserDialog((Dialog) owner, propManager, newMode);
      } else {
        dlg = new SelectUserDialog((Frame) owner, propManager, newMode);
      }

      dlg.snapToOffCenter(owner);
      dlg.setVisible(true);

      if (dlg.getReturnCode() == 0) {
        // Only an ArrayList result is handled; any other user object is ignored.
        if (dlg.getUserObject() instanceof ArrayList) {
          ArrayList<AuthGroupObjUI> list = (ArrayList<AuthGroupObjUI>) dlg.getUserObject();

          DefaultListModel model = (DefaultListModel) lstSrcUsrGrp.getModel();
          // contains uses equals, so entries already in the list are not added twice.
          for (AuthGroupObjUI obj : list)
            if (!model.contains(obj))
              model.addElement(obj);
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
    }
  }

  private void btnRemoveUsrHandler() {
    try {
      // The selection is copied to an array first so removing elements does not change what is
      // being iterated.
      Object[] elements = lstSrcUsrGrp.getSelectedValuesList().toArray();
      if (elements == null || elements.length == 0)
        return;

      int result = UtilDialog.confirm_yes_no(this, removeUsrsGrpsConfirmMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      // Any answer other than 0, the confirming result, cancels the removal.
      if (result != 0)
        return;

      DefaultListModel model = (DefaultListModel) lstSrcUsrGrp.getModel();
      for (int i = 0; i < elements.length; i++)
        model.removeElement(elements[i]);

      guiComponentsState();
      fireContentStatus(getContentState());
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
      CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
    }
  }

  /**
   * English fallbacks; {0} in the message templates is filled by MessageFormat when the message is
   * shown.
   */
  private static void resourceDefaults() {
    nameLbl = "Name:";
    descrLbl = "Description:";
    enableTxt = "Enable";
    quotaActionLbl = "Quota Action:";
    srcUsrGrpLbl = "Users and Groups:";
    viewEditActionTooltipTxt = "View/Edit Quota Action";
    addActionTooltipTxt = "Add Quota Action";
    addBtn = "Add...";
    removeBtn = "Remove";
    mustSpecifyUsrMsg = "You must specify a user or group.";
    mustSpecifyActionMsg = "You must select a quota action.";
    invalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
    alreadyExistMsg = "\"{0}\" already exists.";
    removeUsrsGrpsConfirmMsg = "Are you sure you want to remove the selected user(s) and group(s)?";
  }

  /**
   * Each key replaces its default only when the lookup returns non-null; an exception stops the
   * remaining lookups and leaves their defaults in place.
   */
  private static void initLocalization() {
    try {
      String str;
      str = LocalizeUtils.getResStr(res, "ui.nameLbl");
      if (str != null)
        nameLbl = str;

      str = LocalizeUtils.getResStr(res, "ui.descrLbl");
      if (str != null)
        descrLbl = str;

      str = LocalizeUtils.getResStr(res, "ui.enableTxt");
      if (str != null)
        enableTxt = str;

      str = LocalizeUtils.getResStr(res, "ui.quotaActionLbl");
      if (str != null)
        quotaActionLbl = str;

      str = LocalizeUtils.getResStr(res, "ui.addBtn");
      if (str != null)
        addBtn = str;

      str = LocalizeUtils.getResStr(res, "ui.removeBtn");
      if (str != null)
        removeBtn = str;

      str = LocalizeUtils.getResStr(res, "QuotaRulePane.ui.srcUsrGrpLbl");
      if (str != null)
        srcUsrGrpLbl = str;

      str = LocalizeUtils.getResStr(res, "QuotaRulePane.ui.viewEditProxyTooltipTxt");
      if (str != null)
        viewEditActionTooltipTxt = str;

      str = LocalizeUtils.getResStr(res, "QuotaRulePane.ui.addProxyTooltipTxt");
      if (str != null)
        addActionTooltipTxt = str;

      str = LocalizeUtils.getResStr(res, "QuotaRulePane.msg.mustSpecifyUsrMsg");
      if (str != null)
        mustSpecifyUsrMsg = str;

      str = LocalizeUtils.getResStr(res, "QuotaRulePane.msg.mustSpecifyActionMsg");
      if (str != null)
        mustSpecifyActionMsg = str;

      str = LocalizeUtils.getResStr(res, "msg.invalidDescrMsg");
      if (str != null)
        invalidDescrMsg = str;

      str = LocalizeUtils.getResStr(res, "msg.alreadyExistMsg");
      if (str != null)
        alreadyExistMsg = str;

      str = LocalizeUtils.getResStr(res, "QuotaRulePane.msg.removeUsrsGrpsConfirmMsg");
      if (str != null)
        removeUsrsGrpsConfirmMsg = str;
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

}
