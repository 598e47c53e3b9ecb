/*
 * Builds a Swing panel for editing CONNECT tunneling port rules and the default action that
 * applies when no rule matches. setArg loads the rule list and default-action settings from an
 * HttpProxyActionObj; the table, buttons and dialogs then change that rule list directly.
 * syncValuesFromUI writes only the default-action controls back. guiComponentsState runs after
 * each change to enable the rule buttons for a single selected row, and to show the HTTPS proxy
 * controls only when the default action is the HTTPS proxy choice. Static localization strings are
 * filled before any instance is built, so the field initializers pick up the localized labels.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.ConnPortsRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneExplicitConnTunneling extends JPanel implements ICategoryPropPane
{
  static Logger logger = Logger.getLogger(CategoryPropPaneExplicitHttpFtp.class);
  /**
   * Label-only choice in the default-action combo; in the settings it is stored as
   * ConfigConst.PROXY_RULE_ACTION_REPLACE with the proxy name in actionVal.
   */
  private final static String    HTTPS_PROXY_ACTION_CHOICE="HTTPS Proxy Action";
  /**
   * Inserted into the {0} slot of the new, clone and edit dialog titles.
   */
  private final static String    CONNECT_TUNNELING="CONNECT Tunneling";

  /*
   *  L10N
   */
  static final String resourceFile="com.oblato.vpm.ui.proxy.Resource";
  static ResourceBundle res=null;
  static {
    try {
      // Defaults are set before the bundle is loaded, so every label has text even if loading or
      // lookup throws; initLocalization then overrides only the keys it finds.
      resourceDefaults();
      res=WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch(Throwable e) { logger.error(e.getMessage(),e); }
  }
  private static String  addBtn;
  private static String  cloneBtn;
  private static String  editBtn;
  private static String  removeBtn;
  private static String  upBtn;
  private static String  downBtn;
  private static String  defaultActionTxt;
  private static String  chkBoxAlarm;
  private static String  chkBoxLog;
  private static String  sureToRemoveMsg;
  private static String  newRuletitle;
  private static String  cloneRuletitle;
  private static String  editRuletitle;
  private static String  editProxyBtnTooltip;
  private static String  cloneProxyBtnTooltip;

  /*
   *  UI components
   */
  private HttpProxyActionObj httpProxyActionObj;
  final  IPropertyManager propManager;
  /**
   * When false, mousePressed stops toggling Boolean cells; setEditAllowed also passes it to the
   * table.
   */
  private boolean        editAllowed=true;

  /**
   * The table shows the same ArrayList that setArg takes from the settings object, so handler
   * changes to that list show up after a revalidate and repaint.
   */
  private CONNTunRuleSetsJTable      tblMainRules=new CONNTunRuleSetsJTable();
  private JLabel                lblTitle=new JLabel("");

  /**
   * Built from static strings that the static initializer has already filled.
   */
  private JButton        btnAdd=new JButton(addBtn);
  private JButton        btnClone=new JButton(cloneBtn);
  private JButton        btnEdit=new JButton(editBtn);
  private JButton        btnRemove=new JButton(removeBtn);
  private JButton        btnUp=new JButton(upBtn);
  private JButton        btnDown=new JButton(downBtn);
  private JLabel         lblDefaultAction=new JLabel(defaultActionTxt);
  private JComboBox<String> cbxDefaultAction=new JComboBox<String>();
  private JCheckBox      ckbAlarm=new JCheckBox(chkBoxAlarm);
  private JCheckBox      ckbLog=new JCheckBox(chkBoxLog);
  /**
   * Holds only HTTPS client proxy actions from httpsProxyActionEntries; its selection becomes
   * actionVal when the default action is the HTTPS proxy choice.
   */
  private JComboBoxColorCoded cbxHttpsProxyAction=new JComboBoxColorCoded();
  private JButton        btnHttpsProxyEdit=new JButton("");
  private JButton        btnHttpsProxyClone=new JButton("");

  /*
   * Constructor
   */
  public CategoryPropPaneExplicitConnTunneling(IPropertyManager pm) {
    propManager = pm;
    try {
      // The combo model is set here before guiComponentsState reads its selected item; any failure
      // is logged and the partly built panel is still returned.
      initUiResources();
      jbInit();
      initialize();
      // Nothing is selected at construction, so this call only disables the rule buttons and never
      // reaches httpProxyActionObj, which is still null.
      guiComponentsState();
    }
    catch(Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(),e);
    }
  }
  public CategoryPropPaneExplicitConnTunneling(IPropertyManager pm, String title, Object arg)  {
    this(pm);
    // setArg asserts validateArg, so this constructor needs an HttpProxyActionObj with explicit
    // settings.
    setTitle(title);
    setArg(arg);
  }
  /**
   * Passes the same flag to setEnabled on each control without further checks.
   */
  public void setUIViewOnly(boolean viewOnly) {
    /*--Controls*/
    btnAdd.setEnabled(viewOnly);
    btnClone.setEnabled(viewOnly);
    btnEdit.setEnabled(viewOnly);
    btnRemove.setEnabled(viewOnly);
    btnUp.setEnabled(viewOnly);
    btnDown.setEnabled(viewOnly);
    lblDefaultAction.setEnabled(viewOnly);
    cbxDefaultAction.setEnabled(viewOnly);
    ckbAlarm.setEnabled(viewOnly);
    ckbLog.setEnabled(viewOnly);
    cbxHttpsProxyAction.setEnabled(viewOnly);
    btnHttpsProxyEdit.setEnabled(viewOnly);
    btnHttpsProxyClone.setEnabled(viewOnly);
  }
  /**
   * True only for a non-null HttpProxyActionObj whose explicit-setting object is non-null; every
   * other input, including null, returns false.
   */
  public boolean validateArg(Object argObj) {
    if (argObj==null)
      return false;
    if (argObj instanceof HttpProxyActionObj) {
      if (((HttpProxyActionObj)argObj).getExplicitSettngObj()!=null)
        return true;
    }
    return false;
  }
  public void setArg(Object argObj) {
    Assert.isTrue(validateArg(argObj));
    this.httpProxyActionObj = (HttpProxyActionObj)argObj;

    HttpProxyActionObj.ExplicitSettingObj explicitSetting=httpProxyActionObj.getExplicitSettngObj();
    // The table gets the live list, not a copy, so later edits here change the settings object
    // itself.
    tblMainRules.setRulesList(explicitSetting.getConnPortsRules().getRulesList());

    /*--Default action*/
    String defAction=explicitSetting.getConnPortsRules().getDefActionSetting().getAction();
    String httpsClientProxyName="";
    // Maps the stored REPLACE action to the HTTPS proxy UI choice and keeps the proxy name from
    // actionVal; for example REPLACE with a proxy name selects the HTTPS proxy choice and that
    // proxy.
    if (ConfigConst.PROXY_RULE_ACTION_REPLACE.equals(defAction)) {
      defAction=HTTPS_PROXY_ACTION_CHOICE;
      httpsClientProxyName=explicitSetting.getConnPortsRules().getDefActionSetting().getActionVal();
    }
    cbxDefaultAction.setSelectedItem(defAction);

    // With no stored name (any other action, or REPLACE with an empty actionVal), the default
    // HTTPS client proxy name from the configuration is used for preselection.
    if (httpsClientProxyName.isEmpty())
      httpsClientProxyName=ConfigUtils.getDefaultHttpsClientProxyName(propManager);
    UIUtils.setComboBoxEntries(cbxHttpsProxyAction,httpsProxyActionEntries(propManager),httpsClientProxyName);
    // Recolors the proxy combo after its entries are replaced, just as its item listener does when
    // the user picks an entry.
    UIUtils.setComboBoxForeground(cbxHttpsProxyAction);

    ckbAlarm.setSelected(explicitSetting.getConnPortsRules().getDefActionSetting().isAlarm());
    ckbLog.setSelected(explicitSetting.getConnPortsRules().getDefActionSetting().isLog());

    // Runs last, after the default-action combo is set, so the HTTPS proxy controls are shown or
    // hidden to match the loaded action.
    guiComponentsState();
  }
  public void setTitle(String title) {
    if (title==null) return;
    lblTitle.setText(title);
  } 
  public void setDescription(String desc) {}
  private boolean validateValues() {return true;}
  /**
   * Reverses setArg's mapping: the HTTPS proxy choice is stored as REPLACE with the selected
   * proxy's name, and any other choice is stored as its own string with actionVal cleared; always
   * returns true.
   */
  public boolean syncValuesFromUI() {
    HttpProxyActionObj.ExplicitSettingObj settngObj=httpProxyActionObj.getExplicitSettngObj();

    /*--Default action*/
    String defAction=cbxDefaultAction.getSelectedItem().toString();
    if (HTTPS_PROXY_ACTION_CHOICE.equals(defAction)) {
      settngObj.getConnPortsRules().getDefActionSetting().setAction(ConfigConst.PROXY_RULE_ACTION_REPLACE);
      String httpsProxyName="";
      // An empty proxy combo gives null here, and then REPLACE is stored with an empty name.
      ProxyActionObj pobj=(ProxyActionObj)cbxHttpsProxyAction.getSelectedItem();
      if (pobj!=null)
        httpsProxyName=pobj.getName();
      settngObj.getConnPortsRules().getDefActionSetting().setActionVal(httpsProxyName);

    }
    else {
      // The other combo entries are the ConfigConst action strings, so the selected text is stored
      // as is.
      settngObj.getConnPortsRules().getDefActionSetting().setAction(defAction);
      settngObj.getConnPortsRules().getDefActionSetting().setActionVal("");
    }

    settngObj.getConnPortsRules().getDefActionSetting().setAlarm(ckbAlarm.isSelected());
    settngObj.getConnPortsRules().getDefActionSetting().setLog(ckbLog.isSelected());

    return true;
  }

  private void jbInit() throws Exception {
    // Title goes north; the rules table with its button column and the default-action area below
    // fill the center.
    this.setLayout(new BorderLayout(0,2));

    /*--Add title label*/
    this.add(lblTitle, BorderLayout.NORTH);

    JPanel theLayoutPane=new JPanel(new BorderLayout(4,4));
    this.add(theLayoutPane, BorderLayout.CENTER);

    /*--Rules list*/
    VerticalFlowLayout buttonPanelL = new VerticalFlowLayout();
    buttonPanelL.setHgap(0);
    buttonPanelL.setVgap(0);

    JScrollPane theScrollPane=new JScrollPane();
    theScrollPane.getViewport().setBackground(Color.white);
    theLayoutPane.add(theScrollPane, BorderLayout.CENTER);
    theScrollPane.getViewport().add(tblMainRules, null);
    tblMainRules.setShowHorizontalLines(false);
    tblMainRules.setShowVerticalLines(false);
    JPanel btnsPane=new JPanel(buttonPanelL);
    theLayoutPane.add(btnsPane, BorderLayout.EAST);

    /*--Add Remove Edit*/
    JPanel vPane1=new JPanel();
    btnsPane.add(vPane1, null);
    // Rows set to 0 with one column stacks the buttons vertically in a single column of
    // equal-width cells.
    GridLayout vPane1L=new GridLayout();
    vPane1L.setColumns(1);
    vPane1L.setRows(0);
    vPane1L.setVgap(3);
    vPane1.setLayout(vPane1L);
    vPane1.add(btnAdd, null);
    vPane1.add(btnClone, null);
    vPane1.add(btnEdit, null);
    vPane1.add(btnRemove, null);
    // Strut that separates the add/clone/edit/remove group from the up/down pair.
    vPane1.add(Box.createVerticalStrut(5), null);
    vPane1.add(btnUp, null);
    vPane1.add(btnDown, null);

    /*--Bottom pane*/
    JPanel bottomPane=new JPanel(new BorderLayout(0,3));
    theLayoutPane.add(bottomPane, BorderLayout.SOUTH);
    bottomPane.setBorder(new EmptyBorder(5,0,5,0));

    bottomPane.add(lblDefaultAction, BorderLayout.NORTH);

    // First row holds the default-action combo and its Alarm and Log checkboxes; the second row
    // holds the HTTPS proxy controls that guiComponentsState hides.
    JPanel row1=new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    bottomPane.add(row1, BorderLayout.WEST);
    row1.add(cbxDefaultAction);
    row1.add(Box.createHorizontalStrut(7));
    row1.add(ckbAlarm);
    row1.add(Box.createHorizontalStrut(3));
    row1.add(ckbLog);

    JPanel row2=new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    bottomPane.add(row2, BorderLayout.SOUTH);
    row2.add(cbxHttpsProxyAction);
    row2.add(Box.createHorizontalStrut(5));
    row2.add(btnHttpsProxyEdit);
    row2.add(Box.createHorizontalStrut(3));
    row2.add(btnHttpsProxyClone);
  }
  private void initialize() {
    // The Delete key goes through the same confirmed removal as the Remove button.
    tblMainRules.addKeyListener(new KeyAdapter() { 
      public void keyPressed(KeyEvent e) {
        try {
          if (e.getKeyCode()!=KeyEvent.VK_DELETE)
            return;
          handleRuleRemove();
        }
        catch(Throwable ex){ ex.printStackTrace();logger.error(ex.getMessage(),ex); }
      }
    });
    btnAdd.addActionListener(e->handleRuleAdd());
    btnClone.addActionListener(e->handleRuleClone());
    btnEdit.addActionListener(e->handleRuleEdit());
    btnRemove.addActionListener(e->handleRuleRemove());
    btnUp.addActionListener(e->handleRuleMoveUp());
    btnDown.addActionListener(e->handleRuleMoveDown());
    // Only SELECTED events are handled, so a change of choice refreshes the HTTPS proxy control
    // visibility once rather than twice.
    cbxDefaultAction.addItemListener(e->{
      if (e.getStateChange()==ItemEvent.SELECTED) {
        guiComponentsState();
      }
    }); 

    /*--Edit on double click, toggle checkbox cells on press*/
    MouseAdapter ra = new MouseAdapter() {
      public void mouseClicked(MouseEvent me) {
        if (me.getClickCount()==2) {
          handleRuleEdit();
          tblMainRules.repaint();
        }
      }
      // Flips any Boolean cell under the pointer on press, so checkbox columns toggle in one click
      // without entering an editor.
      public void mousePressed(MouseEvent me) {
        if (editAllowed==false)
          return;
        JTable table = (JTable)me.getSource();
        Point p = me.getPoint();
        int row=table.rowAtPoint(p);
        int col=table.columnAtPoint(p);
        Object valObj=table.getValueAt(row,col);
        if (valObj!=null && valObj instanceof Boolean) {
          Boolean chkEnabled=null;
          chkEnabled=(Boolean)valObj;
          chkEnabled=new Boolean(!chkEnabled.booleanValue());
          table.setValueAt(chkEnabled,row,col);
        }
      }
      // Selection changes on press, so button states are recomputed on release to match the new
      // selection.
      public void mouseReleased(MouseEvent me) {
        guiComponentsState();
      }
    };
    tblMainRules.addMouseListener(ra);

    cbxHttpsProxyAction.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if(e.getStateChange()==ItemEvent.SELECTED) {
          // Recolors the combo to match the newly selected entry.
          UIUtils.setComboBoxForeground((JComboBox)e.getSource());
        }
      }
    });

    btnHttpsProxyEdit.addActionListener(e->handleHttpsProxyEdit());
    btnHttpsProxyClone.addActionListener(e->handleHttpsProxyClone());
  }
  /**
   * One selected row enables clone, edit and remove; Up is disabled on the first row and Down on
   * the last. For example, with 5 rules and row 4 selected, Down is disabled. Zero or several
   * selected rows disable all five.
   */
  protected void guiComponentsState() {
    int selRows[]=tblMainRules.getSelectedRows();
    if (selRows.length==1) {
      btnClone.setEnabled(true);
      btnEdit.setEnabled(true);
      btnRemove.setEnabled(true);
      int index=selRows[0];
      btnUp.setEnabled(index!=0);
      btnDown.setEnabled(index!=(httpProxyActionObj.getExplicitSettngObj().getConnPortsRules().getRulesListSize()-1));
    }
    else {
      btnClone.setEnabled(false);
      btnEdit.setEnabled(false);
      btnRemove.setEnabled(false);
      btnUp.setEnabled(false);
      btnDown.setEnabled(false);
    }
    // The model always holds the five action choices, so a selected item is present here.
    String defAction=cbxDefaultAction.getSelectedItem().toString();
    boolean visible=HTTPS_PROXY_ACTION_CHOICE.equals(defAction);
    cbxHttpsProxyAction.setVisible(visible);
    btnHttpsProxyClone.setVisible(visible);
    btnHttpsProxyEdit.setVisible(visible);
  }
  private void initUiResources() {
    // The title reuses the label's own font in bold at the same size.
    Font buttonFont=lblTitle.getFont();
    lblTitle.setFont(new Font(buttonFont.getName(),Font.BOLD,buttonFont.getSize()));
    UIUtils.smallButton(btnAdd);
    UIUtils.smallButton(btnClone);
    UIUtils.smallButton(btnEdit);
    UIUtils.smallButton(btnRemove);
    UIUtils.smallButton(btnUp);
    UIUtils.smallButton(btnDown);
    cbxDefaultAction.setPreferredSize(new Dimension(150,cbxDefaultAction.getPreferredSize().height));
    cbxHttpsProxyAction.setPreferredSize(new Dimension(200,cbxHttpsProxyAction.getPreferredSize().height));
    // The default-action combo offers exactly these five choices; the last is the label-only HTTPS
    // proxy choice.
    final String actions[]={ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_DENY, 
      ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK, HTTPS_PROXY_ACTION_CHOICE};
    cbxDefaultAction.setModel(new DefaultComboBoxModel<String>(actions)); 

    final Icon editPropIcon=VpmUIManager.getIcon("button.edit.icon");
    final Icon clonePropIcon=VpmUIManager.getIcon("button.new.icon");
    btnHttpsProxyEdit.setIcon(editPropIcon);
    btnHttpsProxyClone.setIcon(clonePropIcon);
    btnHttpsProxyEdit.setToolTipText(editProxyBtnTooltip);
    btnHttpsProxyClone.setToolTipText(cloneProxyBtnTooltip);
    btnHttpsProxyEdit.setMargin(new Insets(0,0,0,0));
    // Icon-only buttons are held at 21x21 with no margin so they sit level with the proxy combo.
    btnHttpsProxyEdit.setPreferredSize(new Dimension(21,21));
    btnHttpsProxyEdit.setMaximumSize(new Dimension(21,21));
    btnHttpsProxyClone.setMargin(new Insets(0,0,0,0));
    btnHttpsProxyClone.setPreferredSize(new Dimension(21,21));
    btnHttpsProxyClone.setMaximumSize(new Dimension(21,21));
  }
  /**
   * Opens the property dialog for the selected HTTPS proxy as an existing object. After return
   * code 0 it reloads the entries, because the proxy list or names may have changed, and selects
   * the proxy by the name the dialog returns.
   */
  private void handleHttpsProxyEdit() {
    try {
      boolean newObject=false;
      ProxyActionObj pobj=(ProxyActionObj)cbxHttpsProxyAction.getSelectedItem();
      if (pobj==null)
        return;

      CommonPropDialog dlg=null;
      Container parentContainer=getTopLevelAncestor();
      // The dialog's owner must match the top-level window type, so a Dialog ancestor is used as a
      // Dialog and any other ancestor is cast to Frame.
      if (parentContainer instanceof Dialog)
        dlg=new HttpsProxyActionPropDialog((Dialog)parentContainer, propManager, null, newObject, false, (HttpsProxyActionObj)pobj, true);
      else
        dlg=new HttpsProxyActionPropDialog((Frame)parentContainer, propManager, null, newObject, false, (HttpsProxyActionObj)pobj, true);
      if (dlg!=null) {
        dlg.snapToOffCenter(parentContainer);
        dlg.setVisible(true);
        if (dlg.getReturnCode()==0) {
          /*--Select the edited element*/
          String httpsProxyName="";
          // With no user object the name stays empty, and the combo is refilled with an empty name
          // to select.
          if (dlg.getUserObject()!=null)
            httpsProxyName=((ProxyActionObj)dlg.getUserObject()).getName();
          UIUtils.setComboBoxEntries(cbxHttpsProxyAction, CategoryPropPaneExplicitConnTunneling.httpsProxyActionEntries(propManager), httpsProxyName);
          guiComponentsState();
        }
      }
    }
    catch(Throwable ex){ ex.printStackTrace();logger.error(ex.getMessage(),ex); }
  }
  /**
   * Same flow as handleHttpsProxyEdit, but the dialog is opened as a new clone of the selected
   * proxy, and the clone is selected after return code 0.
   */
  private void handleHttpsProxyClone() {
    try {
      boolean newObject=true;
      boolean cloneObject=true;
      ProxyActionObj pobj=(ProxyActionObj)cbxHttpsProxyAction.getSelectedItem();
      if (pobj==null)
        return;
      CommonPropDialog dlg=null;
      Container parentContainer=getTopLevelAncestor();
      if (parentContainer instanceof Dialog)
        dlg=new HttpsProxyActionPropDialog((Dialog)parentContainer, propManager, null, newObject, cloneObject, (HttpsProxyActionObj)pobj, true);
      else
        dlg=new HttpsProxyActionPropDialog((Frame)parentContainer, propManager, null, newObject, cloneObject, (HttpsProxyActionObj)pobj, true);
      if (dlg!=null) {
        dlg.snapToOffCenter(parentContainer);
        dlg.setVisible(true);
        if (dlg.getReturnCode()==0) {
          /*--Select the cloned element*/
          String httpsProxyName="";
          if (dlg.getUserObject()!=null)
            httpsProxyName=((ProxyActionObj)dlg.getUserObject()).getName();
          UIUtils.setComboBoxEntries(cbxHttpsProxyAction, CategoryPropPaneExplicitConnTunneling.httpsProxyActionEntries(propManager), httpsProxyName);
          guiComponentsState();
        }
      }
    }
    catch(Throwable ex){ ex.printStackTrace();logger.error(ex.getMessage(),ex); }
  }
  /**
   * Also passed to the table, so both the table and mousePressed follow the same flag.
   */
  public void setEditAllowed(boolean allowed) {
    editAllowed=allowed;
    tblMainRules.setEditAllowed(editAllowed);
  }
  /**
   * Returns the "proxy-action" entries whose type is HTTPS and whose type attribute is client, in
   * list order, both matched ignoring case; if none match it returns an empty array.
   */
  public static ProxyActionObj[] httpsProxyActionEntries(IPropertyManager pm) {
    ArrayList<ProxyActionObj> result=new ArrayList<ProxyActionObj>();
    ProxyActionObj httpsProxyActions[]=(ProxyActionObj[])pm.getPropList("proxy-action");
    for (int i=0; i<httpsProxyActions.length; i++)
      if ("HTTPS".equalsIgnoreCase(((ProxyActionObj)httpsProxyActions[i]).getType()))
        if ("client".equalsIgnoreCase(((ProxyActionObj)httpsProxyActions[i]).getTypeAttribute()))
          result.add(httpsProxyActions[i]);
    return (ProxyActionObj[])result.toArray(new ProxyActionObj[0]);
  }
  /**
   * Opens the rule dialog on a new blank rule. After return code 0 the rule is appended, or, if
   * the list already holds an equal rule, copied into that entry; the affected row is then
   * selected and scrolled into view.
   */
  private void handleRuleAdd() {
    try {
      ArrayList rulesList=httpProxyActionObj.getExplicitSettngObj().getConnPortsRules().getRulesList();

      boolean bIsNew=true;
      boolean bIsClone=false;
      // Starts with an empty name and an empty action for the dialog to fill.
      ConnPortsRule pr=new ConnPortsRule("");
      pr.setAction("");
      CONNPortsRulePropDialog dlg=null;
  
      Container parentContainer=getTopLevelAncestor();
      if (parentContainer instanceof Dialog)
        dlg=new CONNPortsRulePropDialog((Dialog)parentContainer, propManager, rulesList, bIsNew, bIsClone, (ConnPortsRule)pr, true, true);
      else
        dlg=new CONNPortsRulePropDialog((Frame)parentContainer, propManager, rulesList, bIsNew, bIsClone, (ConnPortsRule)pr, true, true);

      dlg.setTitle(MessageFormat.format(newRuletitle,CONNECT_TUNNELING));
      dlg.snapToCenter(parentContainer);

      dlg.setVisible(true);
      if (dlg.getReturnCode()==0) {
        int newIndex=-1;
  
        // contains and indexOf go by the rule's equals, so a match copies the dialog's content
        // over the existing entry instead of adding a duplicate.
        if (!rulesList.contains(pr)) {
          newIndex=rulesList.size();
          rulesList.add(newIndex, pr);
        }
        else {
          int ix=rulesList.indexOf(pr);
          if (ix!=-1) {
            pr.copyContentTo((ConnPortsRule)rulesList.get(ix));
            newIndex=ix;
          }
        }
        // newIndex stays -1 only if contains found a match but indexOf did not, and then the
        // selection is left unchanged.
        if (newIndex!=-1) {
          tblMainRules.setRowSelectionInterval(newIndex,newIndex);
          tblMainRules.revalidate();
          tblMainRules.repaint();
          /*--Make row visible*/
          Rectangle cellRect=tblMainRules.getCellRect(newIndex,0,true);
          if (cellRect!=null)
            tblMainRules.scrollRectToVisible(cellRect);
          guiComponentsState();
        }
      }
    }
    catch(Throwable ex){ ex.printStackTrace();logger.error(ex.getMessage(),ex); }
  }
  /**
   * Clones the one selected rule, prefixes "Clone " to its name and enables it, then passes it to
   * the dialog as new. On return code 0 it is added or merged the same way as in handleRuleAdd.
   */
  private void handleRuleClone() {
    try {
      int selRowIndexes[]=tblMainRules.getSelectedRows();
      if (selRowIndexes.length!=1)
        return;
      ArrayList rulesList=httpProxyActionObj.getExplicitSettngObj().getConnPortsRules().getRulesList();
      // The selected row index is used directly as the list index because the table shows this
      // same list in order.
      IRule pr=(IRule)rulesList.get(selRowIndexes[0]);
      if (pr==null)
        return;
      if (!(pr instanceof ConnPortsRule)) {
        logger.error("Not ConnPortsRule type");
        return;
      }
      boolean bIsNew=true;
      boolean bIsClone=true;

      ConnPortsRule clonedRule=(ConnPortsRule)((ConnPortsRule)pr).clone();
      clonedRule.setName("Clone "+pr.getName());
      clonedRule.setEnabled(true);
      CONNPortsRulePropDialog dlg=null;
      Container parentContainer=getTopLevelAncestor();
      if (parentContainer instanceof Dialog)
        dlg=new CONNPortsRulePropDialog((Dialog)parentContainer, propManager, rulesList, bIsNew, bIsClone, (ConnPortsRule)clonedRule, true, true);
      else
        dlg=new CONNPortsRulePropDialog((Frame)parentContainer, propManager, rulesList, bIsNew, bIsClone, (ConnPortsRule)clonedRule, true, true);

      dlg.setTitle(MessageFormat.format(cloneRuletitle,CONNECT_TUNNELING));
      dlg.snapToCenter(parentContainer);

      dlg.setVisible(true);
      if (dlg.getReturnCode()==0) {
        int newIndex=-1;
  
        if (!rulesList.contains(clonedRule)) {
          newIndex=rulesList.size();
          rulesList.add(newIndex, clonedRule);
        }
        else {
          int ix=rulesList.indexOf(clonedRule);
          if (ix!=-1) {
            clonedRule.copyContentTo((ConnPortsRule)rulesList.get(ix));
            newIndex=ix;
          }
        }
        if (newIndex!=-1) {
          tblMainRules.setRowSelectionInterval(newIndex,newIndex);
          tblMainRules.revalidate();
          tblMainRules.repaint();
          /*--Make row visible*/
          Rectangle cellRect=tblMainRules.getCellRect(newIndex,0,true);
          if (cellRect!=null)
            tblMainRules.scrollRectToVisible(cellRect);
          guiComponentsState();
        }
      }
    }
    catch(Throwable ex){ ex.printStackTrace();logger.error(ex.getMessage(),ex); }
  }
  /**
   * The list's own rule object is passed to the dialog, not a copy; after return code 0 only a
   * repaint follows, and the list is not changed here.
   */
  private void handleRuleEdit() {
    try {
      int selRowIndexes[]=tblMainRules.getSelectedRows();
      if (selRowIndexes.length!=1)
        return;
      ArrayList rulesList=httpProxyActionObj.getExplicitSettngObj().getConnPortsRules().getRulesList();
      IRule pr=(IRule)rulesList.get(selRowIndexes[0]);
      if (pr==null)
        return;
      if (!(pr instanceof ConnPortsRule)) {
        logger.error("Not ConnPortsRule type");
        return;
      }
      boolean bIsNew=false;
      boolean bIsClone=false;

      CONNPortsRulePropDialog dlg=null;
      Container parentContainer=getTopLevelAncestor();
      if (parentContainer instanceof Dialog)
        dlg=new CONNPortsRulePropDialog((Dialog)parentContainer, propManager, rulesList, bIsNew, bIsClone, (ConnPortsRule)pr, true, true);
      else
        dlg=new CONNPortsRulePropDialog((Frame)parentContainer, propManager, rulesList, bIsNew, bIsClone, (ConnPortsRule)pr, true, true);

      dlg.setTitle(MessageFormat.format(editRuletitle,CONNECT_TUNNELING));
      dlg.snapToCenter(parentContainer);
      dlg.setVisible(true);
      if (dlg.getReturnCode()==0) {
        tblMainRules.repaint();
      }
    }
    catch(Throwable ex){ ex.printStackTrace();logger.error(ex.getMessage(),ex); }
  }
  /**
   * Removes the single selected rule after a yes/no confirmation; any answer other than 0 cancels.
   * The selection is cleared afterwards, so guiComponentsState disables the row buttons.
   */
  private void handleRuleRemove() {
    try {
      int selRowIndexes[]=tblMainRules.getSelectedRows();
      if (selRowIndexes.length!=1)
        return;
      ArrayList rulesList=httpProxyActionObj.getExplicitSettngObj().getConnPortsRules().getRulesList();
      int index=selRowIndexes[0];
      int answer=UtilDialog.confirm_yes_no(getTopLevelAncestor(), sureToRemoveMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      if (answer!=0)
        return;

      rulesList.remove(index);
      tblMainRules.clearSelection();
      tblMainRules.revalidate();
      tblMainRules.repaint();
      guiComponentsState();
    }
    catch(Throwable ex){ ex.printStackTrace();logger.error(ex.getMessage(),ex); }
  }
  /**
   * Swaps the selected rule with the one above by removing it and inserting it one slot earlier;
   * for example, row 3 moves to 2 and the selection follows it. Row 0 is left unchanged.
   */
  private void handleRuleMoveUp() {
    try {
      int selRowIndexes[]=tblMainRules.getSelectedRows();
      if (selRowIndexes.length!=1)
        return;
      ArrayList rulesList=httpProxyActionObj.getExplicitSettngObj().getConnPortsRules().getRulesList();
      int index=selRowIndexes[0];
      IRule pr=(IRule)rulesList.get(index);
      if (pr==null)
        return;
      if (index==0)
        return;
      int newIndex=index-1;
      synchronized(rulesList) {
        Object obj=rulesList.get(index);
        rulesList.remove(index);
        rulesList.add(newIndex, obj);
      }
      tblMainRules.setRowSelectionInterval(newIndex,newIndex);
      tblMainRules.revalidate();
      tblMainRules.repaint();
      guiComponentsState();
    }
    catch(Throwable ex){ ex.printStackTrace();logger.error(ex.getMessage(),ex); }
  }
  /**
   * Mirror of handleRuleMoveUp: row 3 of 5 moves to 4, and the last row stays in place.
   */
  private void handleRuleMoveDown() {
    try {
      int selRowIndexes[]=tblMainRules.getSelectedRows();
      if (selRowIndexes.length!=1)
        return;
      ArrayList rulesList=httpProxyActionObj.getExplicitSettngObj().getConnPortsRules().getRulesList();
      int index=selRowIndexes[0];
      IRule pr=(IRule)rulesList.get(index);
      if (pr==null)
        return;
      if (index==rulesList.size()-1)
        return;
      int newIndex=index+1;
      synchronized(rulesList) {
        Object obj=rulesList.get(index);
        rulesList.remove(index);
        rulesList.add(newIndex, obj);
      }
      tblMainRules.setRowSelectionInterval(newIndex,newIndex);
      tblMainRules.revalidate();
      tblMainRules.repaint();
      guiComponentsState();
    }
    catch(Throwable ex){ ex.printStackTrace();logger.error(ex.getMessage(),ex); }
  }
  /*
   * L10N
   * 
   */
  private static void resourceDefaults() {
    // Defaults used when a resource key is missing or localization fails; initLocalization
    // replaces each one only when its lookup returns non-null.
    addBtn="Add...";
    cloneBtn="Clone...";
    editBtn="Edit...";
    removeBtn="Remove";
    upBtn="Up";
    downBtn="Down";
    defaultActionTxt="Action to take if no rule above is matched";
    chkBoxAlarm="Alarm";
    chkBoxLog="Log";
    // {0} is replaced with CONNECT_TUNNELING by MessageFormat in the rule handlers.
    newRuletitle="New {0} Rule";
    cloneRuletitle="Clone {0} Rule";
    editRuletitle="Edit {0} Rule";
    sureToRemoveMsg="Are you sure you want to remove?";
    editProxyBtnTooltip="View/Edit HTTPS Proxy";
    cloneProxyBtnTooltip="Clone HTTPS Proxy";
  }
  /**
   * Each lookup keeps the default when it returns null; an exception stops the remaining lookups,
   * and the strings not yet reached keep their defaults.
   */
  private static void initLocalization() {
    try {
      String str=null;
      str=LocalizeUtils.getResStr(res, "ui.addBtn");
      if (str!=null) addBtn=str;
      str=LocalizeUtils.getResStr(res, "ui.cloneBtn");
      if (str!=null) cloneBtn=str;
      str=LocalizeUtils.getResStr(res, "ui.editBtn");
      if (str!=null) editBtn=str;
      str=LocalizeUtils.getResStr(res, "ui.addBtn");
      if (str!=null) addBtn=str;
      str=LocalizeUtils.getResStr(res, "ui.removeBtn");
      if (str!=null) removeBtn=str;
      str=LocalizeUtils.getResStr(res, "ui.upBtn");
      if (str!=null) upBtn=str;
      str=LocalizeUtils.getResStr(res, "ui.downBtn");
      if (str!=null) downBtn=str;
      str=LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitConnTunneling.ui.defaultActionTxt");
      if (str!=null) defaultActionTxt=str;
      str=LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
      if (str!=null) chkBoxAlarm=str;
      str=LocalizeUtils.getResStr(res, "ui.chkBoxLog");
      if (str!=null) chkBoxLog=str;
      str=LocalizeUtils.getResStr(res, "ui.newRuletitle");
      if (str!=null) newRuletitle=str;
      str=LocalizeUtils.getResStr(res, "ui.cloneRuletitle");
      if (str!=null) cloneRuletitle=str;
      str=LocalizeUtils.getResStr(res, "ui.editRuletitle");
      if (str!=null) editRuletitle=str;
      str=LocalizeUtils.getResStr(res, "msg.UtilDialogSureToRemove");
      if (str!=null) sureToRemoveMsg=str;
      str=LocalizeUtils.getResStr(res, "ui.viewHTTPSProxy.tooltip");
      if (str!=null) editProxyBtnTooltip=str;
      str=LocalizeUtils.getResStr(res, "ui.cloneHTTPSProxy.tooltip");
      if (str!=null) cloneProxyBtnTooltip=str;
    }
    catch(Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(),e);
    }
  }
}
