/*
 * Shows and edits the denied-codec patterns of one rules category as a Swing panel. setArg must
 * run first: it stores the category, copies its rules into the list model and sets the logging
 * checkbox, and syncValuesFromUI later dereferences that stored category. In between, users add
 * trimmed patterns from the text field (button or Enter) and remove the selected one (button or
 * Delete key) after a confirmation. guiComponentsState keeps the two buttons enabled to match the
 * text and the selection. syncValuesFromUI then rebuilds the category's rules from the list, all
 * as deny rules sharing the checkbox's log flag.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

@SuppressWarnings({"unchecked","rawtypes"})
public class CategoryPropPaneDeniedCodecs extends JPanel
  implements ICategoryPropPane {

  static Logger logger = Logger.getLogger(CategoryPropPaneDeniedCodecs.class);

  static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
  // Bundle loaded in the static block below; it stays null if loading throws, and the strings then
  // keep their English defaults.
  static ResourceBundle res = null;

  //initialize resources
  static {
    // resourceDefaults runs first so every string has a value; if the bundle load throws,
    // initLocalization is skipped and those defaults stay.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable ex) {
      logger.error(ex.getMessage(), ex);
    }
  }

  // These fields have no initializers, so class initialization keeps the values the earlier static
  // block assigned; giving any of them an initializer would overwrite that value, because static
  // initializers run in textual order.
  private static String codecsDescr;
  private static String addBtnLbl;
  private static String remBtnLbl;
  private static String wantToRemoveRuleMsg;
  private static String codecDuplicate;
  private static String codecRuleSize;
  private static String codecInvalidSyntax;
  private static String chkboxLogging;

  // Category being edited; assigned only by setArg, and read and changed by syncValuesFromUI and
  // btnRemCodec_actionPerformed.
  private RulesCategoryObj cateObj;

  private JLabel lblTitle = new JLabel("");
  // Captions are read from the static strings each time a panel is built, after class
  // initialization has applied any localized values.
  private JLabel lblCodecsDescr = new JLabel(codecsDescr);
  private JList lstCodecs = new JList(new DefaultListModel());
  private JTextField txtCodec = new JTextField();
  private JButton btnAddCodec = new JButton(addBtnLbl);
  private JButton btnRemCodec = new JButton(remBtnLbl);
  private JCheckBox ckbLogging = new JCheckBox(chkboxLogging);

  // Builds the layout, wires the listeners, then sets the first button state: with an empty field
  // and no selection, Add and Remove both start disabled. Failures are only printed and logged.
  public CategoryPropPaneDeniedCodecs() {
    super();
    try {
      jbInit();
      initialize();
      guiComponentsState();
    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  // For callers that have the category up front; setArg asserts that the argument is a
  // RulesCategoryObj.
  public CategoryPropPaneDeniedCodecs(String paneTitle, Object arg) {
    this();
    setTitle(paneTitle);
    setArg(arg);
  }

  public void setUIViewOnly(boolean viewOnly) {
    lstCodecs.setEnabled(viewOnly);
    txtCodec.setEnabled(viewOnly);
    btnAddCodec.setEnabled(viewOnly);
    btnRemCodec.setEnabled(viewOnly);
    ckbLogging.setEnabled(viewOnly);
  }

  public boolean validateArg(Object arg) {
    boolean isValid = false;
    // Accepts only a non-null RulesCategoryObj; any other argument yields false, which makes
    // setArg's assertion fail.
    if(arg == null)
      return false;
    
    if(arg instanceof RulesCategoryObj) {
      isValid = true;
    }
    
    return isValid;
  }

  public void setArg(Object arg) {
    Assert.isTrue(validateArg(arg));

    this.cateObj = (RulesCategoryObj)arg;

    // The model is not cleared, so a second setArg adds the new category's rules after the old
    // entries; contains skips any entry equal to one already listed, so a repeated rule appears
    // once.
    DefaultListModel model = (DefaultListModel)lstCodecs.getModel();
    IRule[] rules = this.cateObj.getRules();
    for(IRule rule : rules) {
      GeneralRule genRule = (GeneralRule)rule;
      ListGeneralRuleEntry ent = new ListGeneralRuleEntry(genRule);
      if(!model.contains(ent)) {
        model.addElement(ent);
      }
    }

    // the logging checkbox reflects the first rule
    if(rules.length > 0) {
      ckbLogging.setSelected(rules[0].isLog());
    } else {
      // An empty category leaves logging unchecked; on save the one checkbox value is written to
      // every rule, so rules loaded with differing log flags all get the first rule's flag unless
      // the user changes it.
      ckbLogging.setSelected(false);
    }

    guiComponentsState();
  }

  public void setDescription(String desc) {
  }

  public void setTitle(String title) {
    if(title == null)
      return;

    this.lblTitle.setText(title);
  }
  public boolean syncValuesFromUI()
  {
    // clear out
    this.cateObj.clearRules();

    boolean log = this.ckbLogging.isSelected();

    // The category is rebuilt in list order from the model's entries, each forced to the deny
    // action with the single log flag read above.
    DefaultListModel model = (DefaultListModel)this.lstCodecs.getModel();
    Enumeration enu = model.elements();
    while(enu.hasMoreElements())
    {
      ListGeneralRuleEntry ent = (ListGeneralRuleEntry)enu.nextElement();
      IRule rule = ent.getGeneralRule();
      rule.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
      rule.setLog(log);
      this.cateObj.addRule(rule);
    }

    // Sorting relies on the rules' natural ordering, so the saved order does not depend on the
    // order codecs were added. The method returns true in every case.
    Collections.sort(this.cateObj.getRulesList());
    return true;
  }

  private void jbInit() throws Exception
  {

    // frame itself
    this.setLayout(new BorderLayout(0,2));
    this.add(lblTitle, BorderLayout.NORTH);

    JPanel pnlMain = new JPanel();
    this.add(pnlMain, BorderLayout.CENTER);


    // One VerticalFlowLayout instance with zero gaps is shared by pnlMain and pnlCenter, so
    // changing its gaps changes both panels.
    VerticalFlowLayout layoutVert = new VerticalFlowLayout();
    layoutVert.setHgap(0);
    layoutVert.setVgap(0);
    pnlMain.setLayout(layoutVert);
    pnlMain.add(Box.createVerticalStrut(8));
    pnlMain.add(lblCodecsDescr);

    pnlMain.add(Box.createVerticalStrut(12));


    // component in main
    JPanel pnlCenter = new JPanel(layoutVert);
    pnlMain.add(pnlCenter);
    // The 75-pixel right inset keeps the list and the controls narrower than the panel.
    pnlCenter.setBorder(BorderFactory.createEmptyBorder(0,0,2,75));

    // first component: scroll list
    JScrollPane scrCodecs = new JScrollPane();
    scrCodecs.getViewport().add(lstCodecs);
    pnlCenter.add(scrCodecs);

    pnlCenter.add(Box.createVerticalStrut(8));
    scrCodecs.setPreferredSize(new Dimension(300,200));

    // second component
    JPanel pnlCodecArea = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
    pnlCenter.add(pnlCodecArea);
    pnlCodecArea.add(txtCodec);
    pnlCodecArea.add(Box.createHorizontalStrut(9));
    pnlCodecArea.add(btnAddCodec);
    pnlCodecArea.add(Box.createHorizontalStrut(7));
    pnlCodecArea.add(btnRemCodec);
    // Keeps the field's natural height but fixes its preferred width at 150 pixels, which
    // FlowLayout then uses.
    Dimension d = txtCodec.getPreferredSize();
    txtCodec.setPreferredSize(new Dimension(150, d.height));

    pnlCenter.add(Box.createVerticalStrut(25));

    // third
    pnlCenter.add(ckbLogging);

  }

  private void initialize() {

    // Copies the title font's name and size and only switches it to bold.
    Font f = this.lblTitle.getFont();
    this.lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

    btnAddCodec.addActionListener(new CategoryPropPaneDeniedCodecs_btnAddCodec_actionAdapter(this));
    btnRemCodec.addActionListener(new CategoryPropPaneDeniedCodecs_btnRemCodec_actionAdapter(this));
    lstCodecs.addListSelectionListener(new CategoryPropPaneDeniedCodecs_lstCodecs_listSelectionAdapter(this));
    txtCodec.addActionListener(new CategoryPropPaneDeniedCodecs_txtCodec_actionAdapter(this));
    lstCodecs.addKeyListener(new CategoryPropPaneDeniedCodecs_lstCodecs_keyAdapter(this));

    {
      // Re-evaluates the buttons on every insert or removal, so typing into an empty field enables
      // Add and deleting the last non-space character disables it; changedUpdate reports attribute
      // changes, which a plain text field does not produce.
      DocumentListener doclis = new DocumentListener()
      {
        public void insertUpdate(DocumentEvent e)
        {
          guiComponentsState();
        }

        public void removeUpdate(DocumentEvent e)
        {
          guiComponentsState();
        }

        public void changedUpdate(DocumentEvent e)
        {
        }

      };
      txtCodec.getDocument().addDocumentListener(doclis);
    }

  }

  protected void guiComponentsState()
  {

    // Add is enabled only for text with a non-blank character: "  " trims to empty and leaves it
    // disabled, " abc " enables it.
    boolean enabled = false;
    String codec = this.txtCodec.getText();
    if(codec != null && !codec.trim().equals(""))
      enabled = true;

    this.btnAddCodec.setEnabled(enabled);

    // update remove
    Object[] res = this.lstCodecs.getSelectedValuesList().toArray();
    if(res.length == 0)
    {
      this.btnRemCodec.setEnabled(false);
    } else {
      this.btnRemCodec.setEnabled(true);
    }
  }

  /**
   * Rejects codecs longer than 60 characters and reports it to the user.
   */
  private boolean isValidCodecSyntax(String codec)
  {
    // The length is that of the text already trimmed by btnAddCodec_actionPerformed: 60 characters
    // pass, 61 are rejected after the size message is shown and the field text is selected for
    // correction.
    if(codec.length() > 60) {
      UtilDialog.error(getTopLevelAncestor(), CategoryPropPaneDeniedCodecs.codecRuleSize,
          ConfigConst.GENERIC_DIALOG_TITLE);
      this.txtCodec.requestFocusInWindow();
      this.txtCodec.selectAll();
      return false;
    }

    return true;
  }

  void lstCodecs_valueChanged(ListSelectionEvent e) {

    // Skips the intermediate events while a selection is still being dragged, so buttons update
    // once it settles.
    if(e.getValueIsAdjusting())
      return;

    guiComponentsState();

  }

  void lstCodecs_keyPressed(KeyEvent e) {
    try {

      // Only the Delete key acts; it goes through the same confirmed removal as the Remove button,
      // which ignores the null event.
      if(e.getKeyCode() != KeyEvent.VK_DELETE)
        return;

      this.btnRemCodec_actionPerformed(null);

    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  public void btnAddCodec_actionPerformed(ActionEvent e)
  {

    try {

      // Blank input returns without a message; otherwise surrounding spaces are dropped before the
      // length check and duplicate test, so " abc " and "abc" count as the same codec.
      String codec = this.txtCodec.getText();
      if(codec == null || codec.trim().length() == 0)
        return;
      codec = codec.trim();

      // syntax
      if(!isValidCodecSyntax(codec))
      {
        UtilDialog.error(getTopLevelAncestor(), CategoryPropPaneDeniedCodecs.codecInvalidSyntax,
            ConfigConst.GENERIC_DIALOG_TITLE);
        this.txtCodec.requestFocusInWindow();
        this.txtCodec.selectAll();
        return;
      }

      // The codec text is passed to the constructor and also set as the pattern match value; every
      // new rule denies, never alarms, and takes the current logging checkbox state.
      GeneralRule rule = new GeneralRule(codec);
      rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
      rule.setMatchVal(codec);
      rule.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
      rule.setAlarm(false);
      rule.setLog(this.ckbLogging.isSelected());

      ListGeneralRuleEntry ent = new ListGeneralRuleEntry(rule);

      DefaultListModel model = (DefaultListModel)this.lstCodecs.getModel();
      // Duplicates are found through the model's contains, that is by the entries' equals; the
      // message fills {0} with the codec, so abc gives "Codec abc has already been added to denied
      // codecs list".
      if(model.contains(ent))
      {
        String errmsg = MessageFormat.format(CategoryPropPaneDeniedCodecs.codecDuplicate, new Object[]{codec});
        UtilDialog.error(getTopLevelAncestor(), errmsg,
            ConfigConst.GENERIC_DIALOG_TITLE);
        this.txtCodec.requestFocusInWindow();
        this.txtCodec.selectAll();
        return;
      }

      // On success the field is cleared and the new entry selected and scrolled into view; the
      // button states set next match what guiComponentsState computes for an empty field and a
      // selection.
      model.addElement(ent);
      this.txtCodec.setText("");
      this.lstCodecs.setSelectedValue(ent, true);

      this.btnAddCodec.setEnabled(false);
      this.btnRemCodec.setEnabled(true);

    } catch (Throwable ex) {
      // Unexpected failures are logged and also shown in an error dialog, while the other handlers
      // here only log.
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
      CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);

    }
  }

  void btnRemCodec_actionPerformed(ActionEvent e) {
    try {

      // getSelectedIndex gives the lowest selected index, so only that one entry is removed even
      // when several are selected.
      int selidx = this.lstCodecs.getSelectedIndex();
      if(selidx == -1)
        return;

      DefaultListModel model = (DefaultListModel)lstCodecs.getModel();
      IRule rule = ((ListGeneralRuleEntry)model.get(selidx)).getGeneralRule();
      if(rule == null)
        return;

      String msg = MessageFormat.format(CategoryPropPaneDeniedCodecs.wantToRemoveRuleMsg,
          new Object[]{rule});
      // The rule's text fills {0} in the question; removal goes on only when the dialog returns 0,
      // and any other answer leaves list and category unchanged.
      if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
        return;

      // remove from UI
      model.remove(selidx);

      // remove from obj
      this.cateObj.getRulesList().remove(rule);

      // Refreshes both buttons now that the removed entry's selection is gone.
      guiComponentsState();

    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  // Pressing Enter in the field runs the same add path as the Add button.
  void txtCodec_actionPerformed(ActionEvent e) {
    this.btnAddCodec_actionPerformed(null);
  }

  //----------------------------------------------
  private static void resourceDefaults() {

    // English defaults assigned before the bundle is read, so each string has a value even if its
    // key is missing or loading fails.
    codecsDescr = "<html>To prevent the use of specific codecs on your network, "
    + "create a denied codec pattern. Any codecs in this list are "
    + "stripped from the connection. Specify the name or text pattern "
    + "associated with each codec. You cannot use wildcards or regular expressions.</html>";

    addBtnLbl = "Add";
    remBtnLbl = "Remove";

    wantToRemoveRuleMsg = "Are you sure you want to remove {0}?";

    codecDuplicate = "Codec {0} has already been added to denied codecs list";

    codecRuleSize = "Codecs cannot have more than 60 characters.";
    
    codecInvalidSyntax = "Codec entered has invalid syntax.";

    chkboxLogging = "Log each transaction that matches a denied codec pattern";
  }

  private static void initLocalization() {

    // Each key replaces its default only when the lookup returns non-null; if one lookup throws,
    // the values set before it stay localized and the rest keep their defaults.
    try {
      // pane
      String value = LocalizeUtils.getResStr(res, "CategoryPropPaneDeniedCodecs.ui.codecsDescr.1");
      if (value != null)
        codecsDescr = value;

      // logging
      value = LocalizeUtils.getResStr(res, "CategoryPropPaneDeniedCodecs.ui.chkboxLogging");
      if (value != null)
        chkboxLogging = value;

      // msg
      value = LocalizeUtils.getResStr(res, "CategoryPropPaneDeniedCodecs.msg.codecDuplicate");
      if(value != null)
        codecDuplicate = value;
      
      // codec size message
      value = LocalizeUtils.getResStr(res, "CategoryPropPaneDeniedCodecs.msg.codecRuleSize");
      if(value != null)
        codecRuleSize = value;
      
      // syntax
      value = LocalizeUtils.getResStr(res, "CategoryPropPaneDeniedCodecs.msg.codecInvalidSyntax");
      if(value != null)
        codecInvalidSyntax = value;

      //------------------------------
      // shared keys
      value = LocalizeUtils.getResStr(res, "ui.addBtn");
      if(value != null)
        addBtnLbl = value;

      value = LocalizeUtils.getResStr(res, "ui.removeBtn");
      if(value != null)
        remBtnLbl = value;

      value = LocalizeUtils.getResStr(res, "msg.wantToRemoveRule");
      if(value != null)
        wantToRemoveRuleMsg = value;

    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }


}
