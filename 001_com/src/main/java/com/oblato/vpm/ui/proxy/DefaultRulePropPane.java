/*
 * Builds a Swing property panel for editing a default proxy rule: its name, an action picked from
 * a combo box, alarm and log flags, and a value field shown only for the replace action. The
 * constructor clones the given rule, and all edits go to that clone. ok() validates the name,
 * writes the widgets back into the clone and then copies the clone into the original, so the
 * original stays untouched until ok() succeeds. Text edits and combo selections re-run
 * getContentState and report the result through fireContentStatus.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.DefaultRule;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Diese Klasse repräsentiert die Eigenschaft eines Default-Regel
 */

public class DefaultRulePropPane extends AbstractPropPane {
  static Logger logger = Logger.getLogger(DefaultRulePropPane.class);
  final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
  /**
   * Stays null if the bundle cannot be loaded; the static block then logs the error and the
   * default strings remain in use.
   */
  static ResourceBundle res = null;

  private static String ruleNameLbl;
  private static String actionLbl;
  private static String chkBoxAlarm;
  private static String chkBoxLog;
  private static String enterNameMsg;
  private static String ruleActionBorderTitle;
  private static char ruleNameLblMne;

  static {
    // Defaults are assigned before the bundle is loaded, so every label has a value even when
    // loading throws; initLocalization then overrides only the keys the bundle supplies.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(DefaultRulePropPane.resourceFile);
      initLocalization();
    } catch(Throwable e) {
     logger.error(e.getMessage(), e);
    }
  }

  // the available choices for the action
  private String	 [] actionChoices = {ConfigConst.PROXY_RULE_ACTION_ALLOW,
  				     ConfigConst.PROXY_RULE_ACTION_DENY,
  				     ConfigConst.PROXY_RULE_ACTION_DROP,
  				     ConfigConst.PROXY_RULE_ACTION_BLOCK
  				     };
  private ArrayList  cacheList;

  /**
   * The rule passed in; it is written only by ok(), through copyContentTo, and is returned by
   * getUserObject.
   */
  private DefaultRule defaultRule;
  /**
   * Working copy that populateValues reads and syncValues writes.
   */
  private DefaultRule cloneObj;
  /**
   * When false, getContentState always reports the content as incomplete.
   */
  private boolean editAllowed = true;
  private boolean disableAlarmChkbox = false;

  private XYLayout  xYLayout1 = new XYLayout();
  private JLabel  lblRuleName = new JLabel();
  private XYLayout  xYLayout2 = new XYLayout();
  private JTextField  txtRuleName = new JTextField();
  private JLabel    lblAction = new JLabel();
  private JComboBox  cbxAction = new JComboBox();
  private Border border1;
  JPanel pnlRuleActions = new JPanel();
  TitledBorder titledBorder1;
  Border border2;
  XYLayout xYLayout3 = new XYLayout();
  JCheckBox ckbAlarm = new JCheckBox();
  JCheckBox ckbLog = new JCheckBox();
    JTextField txtVal = new JTextField();
    JLabel filler = new JLabel();

    public DefaultRulePropPane(DefaultRule obj, boolean isEditAllowed) {
  this(obj, isEditAllowed, null);
    }

    public DefaultRulePropPane(DefaultRule obj,
                               boolean	   isEditAllowed,
                               String  [] actionChoices)
    {
  // Order matters: jbInit attaches the combo's item listener and initialize installs the model and
  // document listeners, so the setText and setSelectedItem calls in populateValues already trigger
  // content checks and the value-field visibility update. Any exception is logged and the
  // constructor returns normally with the panel partly built.
  try {
      // A null list keeps the four default actions: allow, deny, drop and block.
      if (actionChoices != null) this.actionChoices = actionChoices;
    defaultRule = obj;
    cloneObj = (DefaultRule) obj.clone();
        editAllowed = isEditAllowed;

  jbInit();
  initialize();
  populateValues();
  initializeState();
  }catch(Throwable t) {
    t.printStackTrace();
    logger.error(t.getMessage(), t);
  }
    }

  //Component initialization
  private void jbInit() throws Exception  {
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),ruleActionBorderTitle);
    border1 = BorderFactory.createEmptyBorder(6,0,6,0);
    border2 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),ruleActionBorderTitle),
        BorderFactory.createEmptyBorder(4,0,5,31));
    this.setLayout(xYLayout2);
    lblRuleName.setDisplayedMnemonic(ruleNameLblMne);
    lblRuleName.setText(ruleNameLbl);
    this.setLayout(xYLayout1);
    xYLayout1.setWidth(0);
    xYLayout1.setHeight(0);
    txtRuleName.setAlignmentX(Component.CENTER_ALIGNMENT);
    lblAction.setAlignmentX(Component.LEFT_ALIGNMENT);
    lblAction.setText(actionLbl);
    cbxAction.setAlignmentX(Component.CENTER_ALIGNMENT);
    cbxAction.setActionCommand("comboBoxChanged");
    cbxAction.addItemListener(new DefaultRulePropPane_cbxAction_itemAdapter(this));
    this.setBorder(border1);
    pnlRuleActions.setAlignmentX(Component.CENTER_ALIGNMENT);
    pnlRuleActions.setBorder(border2);
    pnlRuleActions.setLayout(xYLayout3);
    ckbAlarm.setMaximumSize(new Dimension(53, 21));
    ckbAlarm.setMinimumSize(new Dimension(53, 23));
    ckbAlarm.setToolTipText(null);
    ckbAlarm.setMargin(new Insets(1, 2, 2, 2));
    ckbAlarm.setRolloverEnabled(false);
    ckbAlarm.setText(chkBoxAlarm);
    ckbLog.setMaximumSize(new Dimension(43, 23));
    ckbLog.setMinimumSize(new Dimension(43, 21));
    ckbLog.setActionCommand("Log");
    ckbLog.setMargin(new Insets(1, 2, 2, 2));
    ckbLog.setText(chkBoxLog);
    txtVal.setSelectionEnd(0);
    txtVal.setText("");
    filler.setAlignmentX(Component.LEFT_ALIGNMENT);
    filler.setText("  ");
    // XYLayout places each component at fixed pixel coordinates; in the actions panel the second
    // row, at y 26, holds the value field below the combo.
    this.add(lblRuleName,   new XYConstraints(25, 0, -1, -1));
    this.add(txtRuleName,     new XYConstraints(91, 0, 190, -1));
    this.add(pnlRuleActions,   new XYConstraints(0, 30, 375, -1));
    pnlRuleActions.add(cbxAction,   new XYConstraints(85, 0, 80, -1));
    pnlRuleActions.add(lblAction, new XYConstraints(38, 0, -1, -1));
    pnlRuleActions.add(ckbLog,   new XYConstraints(275, 0, -1, -1));
    pnlRuleActions.add(ckbAlarm,   new XYConstraints(200, 0, -1, -1));
    pnlRuleActions.add(txtVal,   new XYConstraints(85, 26, 110, -1));
    pnlRuleActions.add(filler,  new XYConstraints(282, 28, -1, -1));
  }

  /**
   * Initialize this panel.
   */
  private void initialize() {
    // The model holds exactly the action array, so only those strings can be picked.
    cbxAction.setModel(new DefaultComboBoxModel(actionChoices));

   // changedUpdate reports attribute changes, not text, so it does nothing; inserts and removals
   // in either field re-run getContentState.
   DocumentListener doclist = new DocumentListener() {
       public void changedUpdate(DocumentEvent e) {
      			    }
      public void removeUpdate(DocumentEvent e) {
		    fireContentStatus(getContentState());
      }
      public void insertUpdate(DocumentEvent e) {
	  	    fireContentStatus(getContentState());
      }
    };

    txtRuleName.getDocument().addDocumentListener(doclist);
    txtVal.getDocument().addDocumentListener(doclist);
  }

  /**
   * Configure the initial state of the GUI components
   */
  private void initializeState() {

    // The name is shown read-only, so the content check depends on the name the rule already had.
    txtRuleName.setEditable(false);
    guiComponentsState();			// configure some comps state
    fireContentStatus(getContentState());
  }

  /**
   * This method populates the GUI values with the values from the object.
   */
  private void populateValues() {
    // Each setter here fires the listeners installed earlier, so loading values also refreshes
    // validation and value-field visibility.
    txtRuleName.setText(cloneObj.getName());
    cbxAction.setSelectedItem(cloneObj.getAction());
    ckbAlarm.setSelected(cloneObj.isAlarm());
    ckbLog.setSelected(cloneObj.isLog());

    // The stored action value is loaded only for the replace action; for any other action txtVal
    // stays empty.
    String action = cloneObj.getAction();
    if (action != null && action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE))
  	txtVal.setText(cloneObj.getActionVal());

  }

  private void syncValues() {
    // The name is trimmed before it is stored, e.g. "  web  " becomes "web".
    cloneObj.setName(txtRuleName.getText().trim());
    cloneObj.setAction((String) cbxAction.getSelectedItem());
    cloneObj.setAlarm(ckbAlarm.isSelected());
    cloneObj.setLog(ckbLog.isSelected());

    // For any action other than replace, the clone keeps whatever actionVal it already had.
    String action = (String)cbxAction.getSelectedItem();
    if (action != null && action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE))
  	cloneObj.setActionVal(txtVal.getText());

  }

  /**
   * Get the user object associated with the panel
   *
   * @return the user object
   */
  public Object getUserObject() {
                return defaultRule;
  }

  /*
   * Configure the initial state of the gui components
   */
  void guiComponentsState() {
                // disableAlarmChkbox is also applied by its setter, so a change after construction
                // takes effect at once.
                ckbAlarm.setEnabled(!disableAlarmChkbox);
                // Declared final so the Runnable below can read it.
                final boolean valVisible;

    String action = (String) cbxAction.getSelectedItem();
    if (action != null && action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE))
  	valVisible = true;
    else valVisible = false;

    // Visibility and focus are queued on the event dispatch thread rather than applied
    // immediately; focus moves to the value field each time replace is selected.
    SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                        txtVal.setVisible(valVisible);
                        if (valVisible) txtVal.requestFocusInWindow();
            }
          });

  }

  /**
   * Get the state of the GUI components
   *
   * @return returns true if the state of the GUI component is complete or valid
   */
  public boolean getContentState() {
  // A name of only spaces counts as blank: "   " trims to "", so the label turns red and false is
  // returned. A valid name restores the look-and-feel label color.
  if (editAllowed == false) return false; // user is not allowed to change anything

  Color origin = UIManager.getColor("Label.foreground");
  // rule name
  String str = txtRuleName.getText();
  if (str == null || str.trim().equals("")){
    lblRuleName.setForeground(Color.red);
    return false;
  };
  lblRuleName.setForeground(origin);
  return true;
  }

  /**
   * Validate and synchronize the GUI values with the object values.
   *
   * @return 0 if OK;1 if Cancel
   */
  public int ok() {
    // syncValues must run before copyContentTo, or the original would receive the clone's values
    // from before the edits. Validation failure and any exception both return 1, so callers cannot
    // tell them apart.
    try {
  		if (validateValues())	{
  	  	syncValues();
  	  	cloneObj.copyContentTo(defaultRule);
  	  	return 0;
  		}
  		else {
			return 1;
  		}
    }
    catch (Throwable e) {
       e.printStackTrace();
       logger.error(e.getMessage(), e);
       return 1;
    }
  }

  /**
   * Validate GUI values
   */
  private boolean validateValues() {
    // Same blank test as getContentState, but it shows enterNameMsg in an error dialog over the
    // top-level window instead of recoloring the label.
    String str = txtRuleName.getText();
    if (str == null || str.trim().equals("")) {
    	UtilDialog.error(
    	    this.getTopLevelAncestor(),
    	    enterNameMsg,
    	    ConfigConst.GENERIC_DIALOG_TITLE);
    	return false;
     }
     return true;
  }

  /**
   * Event handler when the selection is changed for the Action combo.
   */
  void cbxAction_itemStateChanged(ItemEvent e) {
    try {
       // A JComboBox also fires DESELECTED for the previous item; handling only SELECTED keeps the
       // work from running twice per change.
       if (e.getStateChange() == ItemEvent.SELECTED) {
    	guiComponentsState();
    	fireContentStatus(getContentState());
       }
    }
    catch (Throwable ex) {
       ex.printStackTrace();
       logger.error(ex.getMessage(), ex);
    }
  }

    /**
     * Takes effect at once; guiComponentsState also applies it on each combo selection.
     */
    public void setDisableAlarmChkbox(boolean disableAlarmChkbox) {
        this.disableAlarmChkbox = disableAlarmChkbox;
        ckbAlarm.setEnabled(!disableAlarmChkbox);
    }

    /**
     * Fallback texts used when the bundle or a key is missing.
     */
    private static void resourceDefaults() {
        chkBoxAlarm = "Alarm";
        ruleNameLbl = "Rule Name:";
        ruleNameLblMne = '0';
        actionLbl = "Action:";
        chkBoxLog = "Log";
        enterNameMsg = "Please enter the name";
        ruleActionBorderTitle = "Rule Actions";
    }

    /**
     * Each key is read on its own, and a null result keeps the default; the mnemonic takes only
     * the first character of its string. An exception stops the remaining lookups, leaving later
     * labels at their defaults.
     */
    private static void initLocalization() {

        String tmp;

        try {
            tmp = LocalizeUtils.getResStr(res, "DefaultRulePropPane.ui.ruleNameLbl.mne");
            if (tmp != null) ruleNameLblMne = tmp.charAt(0);

            tmp = LocalizeUtils.getResStr(res, "ui.ruleNameLbl");
            if (tmp != null) ruleNameLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
            if (tmp != null) chkBoxAlarm = tmp;

            tmp = LocalizeUtils.getResStr(res, "ui.actionLbl");
            if (tmp != null) actionLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
            if (tmp != null) chkBoxLog = tmp;

            tmp = LocalizeUtils.getResStr(res, "msg.enterName");
            if (tmp != null) enterNameMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "ui.ruleActionBorderTitle");
            if (tmp != null) ruleActionBorderTitle = tmp;
        } catch (Throwable t) {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
        }

    }
}
