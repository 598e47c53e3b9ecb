/*
 * Swing property pane that edits one intrusion-prevention config object: its enable flag, client
 * or server protection type, spyware and body-scan options, and three threat-severity thresholds
 * (autoblock, drop, allow-logged) on a 1 to 100 scale. The constructor builds the layout from the
 * proxy action's type, attaches listeners and sets enable states. setArg then checks the license,
 * loads the config into the controls and normalizes the thresholds, and syncValuesFromUI writes
 * the controls back into that same config object. While the user edits, the row checkboxes and
 * level fields call updateThreatLevels, which pushes the other levels toward autoblock > drop >
 * allow-logged. updateThreatLabel then redraws each row's visibility, colour and range text.
 * Display strings are static: they get English defaults and are then overridden once from a
 * resource bundle when the class loads.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.HttpIpsConfigObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.IpsConfigObj;
import com.oblato.vpm.data.proxy.OutgoingIpsConfigObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IntTextField;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * The pane only becomes meaningful after setArg has supplied an IpsConfigObj; until then
 * ipsConfigObj is null and syncValuesFromUI returns false.
 */
public class CategoryPropPaneIPS extends JPanel implements ICategoryPropPane
{
  static Logger logger = Logger.getLogger(CategoryPropPaneIPS.class);
  /**
   * Base name of the bundle loaded in the static block; initLocalization looks up every
   * display-string key in it.
   */
  final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
  /**
   * This initializer sits above the static block, so it runs first and the block's later
   * assignment is kept. The field stays null when getBundle throws, and initLocalization is then
   * skipped.
   */
  static ResourceBundle res = null;
  
  /**
   * Used both as the radio-button captions and as the value formatted into protectionTypeLbl, so
   * both places show the same wording as the config constants.
   */
  final String PROTECTION_TYPE_CLIENT = ConfigConst.PROXY_PROTECTION_TYPE_CLIENT;
  final String PROTECTION_TYPE_SERVER = ConfigConst.PROXY_PROTECTION_TYPE_SERVER;

  /**
   * Display strings. resourceDefaults gives them English text and initLocalization then replaces
   * them from the bundle. The instance field initializers below read them, which works because
   * class initialization finishes before any instance is built. Several are MessageFormat
   * templates that are formatted later.
   */
  private static String actionLbl;
  private static String threatLbl;
  private static String alarmLbl;
  private static String logLbl;
  private static String autoblockLbl;
  private static String dropLbl;
  private static String allowLoggedLbl;
  private static String allowNotLoggedLbl;
  private static String xToYLbl;
  private static String toYLbl;
  private static String enableSpywareLbl;
  private static String spywareDescLbl;
  private static String enableContentScanLbl;
  private static String contentScanDescLbl;
  private static String ckBoxEnableIPS;
  private static String descLbl;
  private static String logNotificationBtn;
  private static String licenseInfoLbl;
  private static String strIPS;
  private static String tmpltLicenseInfoLbl;
  private static String protectionTypeLbl;
  private static String chooseProtectionTypeLbl;

  //Member Variables

  private IPropertyManager  propManager;
  /**
   * May be null when the three-argument constructor is used. Its runtime type decides the layout
   * in jbInit (an outgoing action gets client/server radio buttons), disables autoblock for SMTP
   * and POP3 in guiComponentsState, and its type attribute picks client or server in setArg and
   * syncValuesFromUI.
   */
  private ProxyActionObj     proxyActionObj;
  /**
   * Null until setArg runs. populateValuesForThreatSeverity reads it and syncValuesFromUI writes
   * the edited values back into this same object.
   */
  private IpsConfigObj     ipsConfigObj;


  //UI Variables : Title
  private JLabel      lblTitle      = new JLabel("");

  /**
   * Starts with the raw "Enable {0}" template; initialize swaps in the template formatted with
   * ipsService. lblDescr on the next line is handled the same way.
   */
  private JCheckBox   ckbEnableIPS  = new JCheckBox(ckBoxEnableIPS);
  private JLabel      lblDescr      = new JLabel( descLbl );

  /**
   * Red license warning, left empty when the license check in setArg passes. jbInit fixes its
   * preferred size.
   */
  private JLabel      lblLicenseInfo = new JLabel("");
  private final JLabel lblProtectionType = new JLabel();
  /**
   * Both radio buttons are grouped and shown only for an outgoing proxy action. rdbClient is still
   * selected by initialize in every case, and syncValuesFromUI reads them only for an outgoing
   * action.
   */
  private final JRadioButton rdbClient = new JRadioButton(PROTECTION_TYPE_CLIENT);
  private final JRadioButton rdbServer = new JRadioButton(PROTECTION_TYPE_SERVER);
  /**
   * Visibility is chosen per config type in setArg. For an outgoing action, guiComponentsState
   * also hides it while the server radio is selected.
   */
  private JCheckBox ckbSpyware = new JCheckBox( enableSpywareLbl);
  private JLabel lblSpywareDesc = new JLabel(spywareDescLbl);


  /**
   * Filled by createThreatPanel with the header row, the four severity rows and the scale image.
   */
  private JPanel pnlThreat = new JPanel();
  private JLabel        lblAction = new JLabel(actionLbl);
  private JLabel        lblThreat = new JLabel(threatLbl);
  private JLabel        lblAlarm = new JLabel(alarmLbl);
  private JLabel        lblLog = new JLabel(logLbl);
  private JCheckBox     ckbAutoBlock = new JCheckBox(autoblockLbl);
  /**
   * Alarm and log checkboxes carry no text; the column headers lblAlarm and lblLog in the threat
   * panel label them.
   */
  private JCheckBox     ckbAutoBlockAlarm = new JCheckBox();
  private JCheckBox     ckbAutoBlockLog = new JCheckBox();
  /**
   * Lower bound of the autoblock range. Its action listener in initialize clamps entries to
   * 1..100.
   */
  private IntTextField  txtAutoBlock     = new IntTextField();
  private JLabel        lblAutoBlockThreat = new JLabel( toYLbl );  //hard-coded to 100
  private JCheckBox     ckbDrop = new JCheckBox(dropLbl);
  private JCheckBox     ckbDropAlarm = new JCheckBox();
  private JCheckBox     ckbDropLog = new JCheckBox();
  private IntTextField  txtDrop     = new IntTextField();
  private JLabel        lblDropThreat = new JLabel( toYLbl ); //should b <autoblock

  /**
   * The allow-logged row has an alarm checkbox but no log checkbox; the contents table in
   * createThreatPanel puts null in that slot.
   */
  private JCheckBox ckbAllowLogged = new JCheckBox(allowLoggedLbl);
  private JCheckBox ckbAllowLoggedAlarm = new JCheckBox();
  private IntTextField txtAllowLogged = new IntTextField();
  private JLabel  lblAllowLoggedThreat = new JLabel( toYLbl ); //should b < drop
  /**
   * The not-logged row has no checkbox or level field. Its range is derived from the rows above it
   * in updateThreatLabel.
   */
  private JLabel  lblAllowNotLogged = new JLabel( allowNotLoggedLbl );
  private JLabel  lblAllowNotLoggedThreat = new JLabel(  xToYLbl ); //0 to 1 should b < allowLogged

  /**
   * Shown only for an HTTP config (see setArg); syncValuesFromUI stores it as the body-scan flag.
   */
  private JCheckBox ckbContentScan = new JCheckBox(enableContentScanLbl);
  private JLabel    lblContentScanDesc = new JLabel(contentScanDescLbl);


  /**
   * Opens the log and notification dialog through btnLogNotification_actionPerformed, and only
   * while IPS is checked.
   */
  private JButton       btnLogNotification = new JButton(logNotificationBtn);

  /**
   * Feature name substituted into the enable checkbox, the description and both license messages.
   * initialize sets it again from the localized strIPS.
   */
  private String                  ipsService = strIPS;

  /**
   * Set to true for the length of updateThreatLabel and updateThreatLevels. The three level-field
   * listeners return at once while it is true, so a field action that arrives during a
   * recomputation does not start another one.
   */
  private boolean ignoreChange = false;

  /**
   * Runs once at class load and before any instance, which the static display-string fields need.
   * Any failure is logged and not rethrown, so the class still loads with whatever strings were
   * set by then.
   */
  static
  {
    try
    {
      // The defaults go in first so every label has text even if getBundle or a lookup below
      // throws.
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable e)
    {
      logger.error(e.getMessage(), e);
    }
  }


  /**
   * Constructor for Proxy IPS : category selected and rules selected
   * @param propManager
   * @param proxyActionObj
   */
  private CategoryPropPaneIPS(IPropertyManager propManager, ProxyActionObj proxyActionObj)
  {
      try
      {
        // Both fields must be set before jbInit, because jbInit and guiComponentsState branch on
        // the runtime type of proxyActionObj.
        this.propManager = propManager;
        this.proxyActionObj = proxyActionObj;
        // Order matters: jbInit creates the panels, initialize attaches listeners and formats the
        // labels, and guiComponentsState then applies enable states. An exception in any step is
        // logged and the remaining steps are skipped.
        jbInit();
        initialize();
        guiComponentsState();
      }
      catch (Throwable e)
      {
        e.printStackTrace();
        logger.error(e.getMessage(), e);
      }
  }

  /**
   * Entry Point : Constructor for Proxy IPS : category selected and rules selected
   * @param propManager
   * @param title
   * @param ipsObj
   */
  public CategoryPropPaneIPS(IPropertyManager propManager, String title, Object ipsObj)
  {
   // Passes a null proxy action. The layout then has no radio buttons, setArg shows the server
   // protection label, and syncValuesFromUI stores CLIENT.
   this(propManager , title, null, ipsObj);
  }

  /**
   * Entry Point : Constructor
   * @param propManager
   * @param title
   * @param proxyActionObj
   * @param ipsObj
   */
  public CategoryPropPaneIPS(IPropertyManager propManager, String title, ProxyActionObj proxyActionObj, Object ipsObj)
  {
    // The title and config are applied only after the listeners exist, so setArg's setSelected on
    // the enable checkbox reaches its item listener and updates the enable states.
    this(propManager,proxyActionObj);
    setTitle(title);
    setArg(ipsObj);
  }

  /**
   * Passing true enables the listed controls and false disables them. guiComponentsState then
   * reapplies enable states to every listed control except ckbEnableIPS from the enable checkbox's
   * selection. In the end only ckbEnableIPS keeps exactly the passed value.
   */
  public void setUIViewOnly(boolean viewOnlyMode)
  {
    ckbEnableIPS.setEnabled(viewOnlyMode);
    ckbAutoBlock.setEnabled(viewOnlyMode);
    txtAutoBlock.setEnabled(viewOnlyMode);
    ckbAutoBlockAlarm.setEnabled(viewOnlyMode);
    ckbAutoBlockLog.setEnabled(viewOnlyMode);
    ckbDrop.setEnabled(viewOnlyMode);
    txtDrop.setEnabled(viewOnlyMode);
    ckbDropAlarm.setEnabled(viewOnlyMode);
    ckbDropLog.setEnabled(viewOnlyMode);
    ckbAllowLogged.setEnabled(viewOnlyMode);
    txtAllowLogged.setEnabled(viewOnlyMode);
    ckbAllowLoggedAlarm.setEnabled(viewOnlyMode);
      rdbClient.setEnabled(viewOnlyMode);
      rdbServer.setEnabled(viewOnlyMode);
      ckbSpyware.setEnabled(viewOnlyMode);
      ckbContentScan.setEnabled(viewOnlyMode);
    guiComponentsState();
  }

  /**
   * True only for a non-null IpsConfigObj (including its subclasses). setArg asserts this before
   * casting.
   */
  public boolean validateArg(Object ipsObj)
  {
    if (ipsObj == null )
      return false;
    if (!(ipsObj instanceof IpsConfigObj))
       return false;
     else
       return true;
  }

  public void setArg(Object ipsObj)
  {
    // The cast below relies on this check. Which config subclass arrives decides the HTTP,
    // outgoing or other branch further down.
    Assert.isTrue(validateArg(ipsObj));
    ipsConfigObj = (IpsConfigObj)ipsObj;
    boolean licenseValid = false;

    // A missing license manager, or an exception during the check, leaves licenseValid false, so
    // the pane falls through to the unlicensed display.
    ILicenseManager licMgr = propManager.getLicenseManager();
    if (licMgr == null)
    {
      logger.error("The license manager is not available");
    }
    else
    {
      try
      {
        // A status of 0 or more counts as licensed. A negative status falls through to the
        // expired-feature check.
        if (licMgr.getFeatureStatus(Feature.FEATURE_V_IPS) >= 0)
          licenseValid=true;
        else
        {
          // An expired feature still counts as valid when its key type is exactly "subscription";
          // any other key type, or no expired feature, leaves the pane unlicensed.
          Feature f2010 = propManager.getLicenseManager().getExpiredFeatureByType(Feature.FEATURE_V_IPS);
          if ( ( f2010 != null) &&  ( f2010.keyType.equals("subscription")) )
            licenseValid=true;
           else
            licenseValid=false;
        }
      }
      catch ( Throwable e )
      {
        e.printStackTrace();
        logger.error(e.getMessage(), e);
      }
   }

    // Three outcomes. Licensed: no warning, and the checkbox follows the config and stays
    // editable. Unlicensed in template mode: the warning is shown but the checkbox is still
    // editable. Unlicensed otherwise: the checkbox is cleared and disabled.
    if (licenseValid)
    {
      lblLicenseInfo.setText("");
      lblLicenseInfo.setIcon(null);
      ckbEnableIPS.setSelected( ipsConfigObj.isIpsEnabled());
      ckbEnableIPS.setEnabled( true);
    }
    else
    {
      if (propManager.isTemplateMode())
      {
        // In template mode the config is being prepared for a device, so only a notice about the
        // license needed later is shown.
        lblLicenseInfo.setText(  MessageFormat.format(tmpltLicenseInfoLbl, new Object[] {ipsService}) );
        ckbEnableIPS.setSelected( ipsConfigObj.isIpsEnabled());
        ckbEnableIPS.setEnabled(true);
      }
      else
      {
        lblLicenseInfo.setText(  MessageFormat.format(licenseInfoLbl, new Object[] {ipsService}) );
        lblLicenseInfo.setIcon(null);
        // Clearing the checkbox fires its item listener, which disables the threat panel and the
        // options through guiComponentsState.
        ckbEnableIPS.setSelected( false );
        ckbEnableIPS.setEnabled( false);
      }
    }

      // Config-type branches: HTTP shows body scan and shows spyware only for a client-side
      // action. Outgoing shows spyware and the radios. Any other type hides both options and only
      // labels the protection type.
      if (ipsConfigObj instanceof HttpIpsConfigObj )
      {
          // For an HTTP config a non-null proxy action is cast to HttpProxyActionObj. A null
          // action gives no type attribute, which selects the server branch.
          String inout = (proxyActionObj == null)? null : ((HttpProxyActionObj)proxyActionObj).getTypeAttribute();

          if ( (inout != null) && ( inout.equalsIgnoreCase("client") ))
          {
              lblProtectionType.setText(MessageFormat.format(protectionTypeLbl, new Object[] {PROTECTION_TYPE_CLIENT}));
              ckbSpyware.setVisible(true);
              lblSpywareDesc.setVisible( true );
              ckbSpyware.setSelected( ((HttpIpsConfigObj)ipsConfigObj).isEnableSpywareProtection());
          }
          else
          {
              lblProtectionType.setText(MessageFormat.format(protectionTypeLbl, new Object[] {PROTECTION_TYPE_SERVER}));
              ckbSpyware.setVisible(false);
              lblSpywareDesc.setVisible( false );
          }

          // Body scan applies to every HTTP config, whether client or server side.
          ckbContentScan.setVisible(true);
          lblContentScanDesc.setVisible( true );
          ckbContentScan.setSelected( ((HttpIpsConfigObj)ipsConfigObj).getBodyScan());
      }
      else if (ipsConfigObj instanceof OutgoingIpsConfigObj )
      {
          // Only an explicit SERVER protection type selects the server radio; a null action or any
          // other type selects client.
          if (proxyActionObj != null && proxyActionObj.getIpsProtectionType() == ProxyActionObj.ProtectionType.SERVER)
          {
              rdbClient.setSelected(false);
              rdbServer.setSelected(true);
          }
          else
          {
              rdbClient.setSelected(true);
              rdbServer.setSelected(false);
          }

          // Spyware is made visible here, but the guiComponentsState call at the end hides it
          // again when the server radio is selected.
          ckbSpyware.setVisible(true);
          ckbContentScan.setVisible(false);
          lblSpywareDesc.setVisible( true );
          lblContentScanDesc.setVisible(false);
          ckbSpyware.setSelected( ((OutgoingIpsConfigObj)ipsConfigObj).isEnableSpywareProtection());
      }
      else
      {
          // Here "client" and "outgoing" (any case) count as client protection; a null action or
          // any other value shows server.
          String inout = (proxyActionObj == null)? null : proxyActionObj.getTypeAttribute();
          if ( (inout != null) && ( (inout.equalsIgnoreCase("client") || (inout.equalsIgnoreCase("outgoing")) )) )
          {
              lblProtectionType.setText(MessageFormat.format(protectionTypeLbl, new Object[] {PROTECTION_TYPE_CLIENT}));
          }
          else
          {
              lblProtectionType.setText(MessageFormat.format(protectionTypeLbl, new Object[] {PROTECTION_TYPE_SERVER}));
          }
          ckbSpyware.setVisible(false);
          ckbContentScan.setVisible(false);
          lblSpywareDesc.setVisible( false );
          lblContentScanDesc.setVisible(false);
      }

      // Loads the three thresholds and then normalizes them through updateThreatLabel, so
      // inconsistent stored levels are adjusted on display.
      populateValuesForThreatSeverity();

    // Runs last so the enable states and the outgoing spyware visibility reflect both the license
    // outcome and the radio selection made above.
    guiComponentsState();
  }

  /**
   * Copies each row's enabled flag, level and action flags from the config into the controls. It
   * then hands the raw levels to updateThreatLabel, which decides visibility and may adjust levels
   * and checkbox states.
   */
  private void populateValuesForThreatSeverity()
  {
    //Log Block
    ckbAllowLogged.setSelected( ipsConfigObj.getLogEnabled());

    // The level text is written even when the row is unchecked, so syncValuesFromUI later saves it
    // back unchanged.
    int logLevel = ipsConfigObj.getLogThreatLevel();
    txtAllowLogged.setText( String.valueOf(logLevel));
    ActionSetting as = ipsConfigObj.getLogAction();
    // Alarm and log flags are loaded only when the config has an ActionSetting for that row;
    // otherwise the checkboxes keep their current state.
    if ( as != null)
      ckbAllowLoggedAlarm.setSelected( as.isAlarm() );

    //Drop Block
    ckbDrop.setSelected( ipsConfigObj.getDropEnabled());

    int dropLevel = ipsConfigObj.getDropThreatLevel();
    txtDrop.setText( String.valueOf(dropLevel ));
    as = ipsConfigObj.getDropAction();
    if ( as != null)
    {
      ckbDropAlarm.setSelected( as.isAlarm() );
      ckbDropLog.setSelected( as.isLog() );
    }

    //Autoblock Block
    ckbAutoBlock.setSelected( ipsConfigObj.getBlockEnabled());
    int autoBlockLevel = ipsConfigObj.getBlockThreatLevel();
    txtAutoBlock.setText( String.valueOf(autoBlockLevel));
    // Autoblock always runs up to the top of the scale, so its range label gets 100.
    // updateThreatLabel blanks it when the autoblock level itself is 100.
    lblAutoBlockThreat.setText( MessageFormat.format(toYLbl, new Object[] {"100"}));
    as = ipsConfigObj.getBlockAction();
    if ( as != null)
    {
        ckbAutoBlockAlarm.setSelected( as.isAlarm() );
        ckbAutoBlockLog.setSelected( as.isLog());
    }

    // Passes the stored levels; updateThreatLabel clamps drop and log below the enabled rows above
    // them before showing the values.
    updateThreatLabel(autoBlockLevel,dropLevel,logLevel);
  }

  public void setTitle(String title)
  {
    // A null title leaves the current title unchanged.
    if (title == null)
      return;
    lblTitle.setText(title);
  }

  /**
   * Writes every control back into ipsConfigObj and returns true, or returns false without changes
   * when setArg has not been called.
   */
  public boolean syncValuesFromUI()
  {
    if (ipsConfigObj == null)
      return false;

    //common to all
    ipsConfigObj.setIpsEnabled(ckbEnableIPS.isSelected());



      // Unlike setArg, this uses case-sensitive comparisons. "incoming" or "server" gives SERVER;
      // anything else, including a null action, gives CLIENT, unless the action is outgoing, in
      // which case the radio decides.
      String inout = (proxyActionObj == null)? null : proxyActionObj.getTypeAttribute();
      if (proxyActionObj instanceof OutgoingProxyActionObj )
      {
          if (rdbClient.isSelected())
              ipsConfigObj.setProtectionType(ProxyActionObj.ProtectionType.CLIENT);
          else
              ipsConfigObj.setProtectionType(ProxyActionObj.ProtectionType.SERVER);
      }
      else if (inout != null && ((inout.equals("incoming") || inout.equals("server"))) )
          ipsConfigObj.setProtectionType(ProxyActionObj.ProtectionType.SERVER);
      else
          ipsConfigObj.setProtectionType(ProxyActionObj.ProtectionType.CLIENT);


      if (ipsConfigObj instanceof HttpIpsConfigObj)
      {
          ((HttpIpsConfigObj)ipsConfigObj).setBodyScan(ckbContentScan.isSelected());
          // Spyware is saved for an HTTP config only when the type attribute is exactly "client",
          // matching the case where setArg shows the checkbox.
          if (inout != null && (inout.equals("client")))
            ((HttpIpsConfigObj)ipsConfigObj).setEnableSpywareProtection(ckbSpyware.isSelected());
      }
      else if ( ipsConfigObj instanceof OutgoingIpsConfigObj) //because outgoing protection can be either client or server
          ((OutgoingIpsConfigObj)ipsConfigObj).setEnableSpywareProtection(ckbSpyware.isSelected());


    //Log Block
    ipsConfigObj.setLogEnabled(ckbAllowLogged.isSelected());
    // The level fields are parsed with Integer.parseInt, so non-integer text throws
    // NumberFormatException out of this method before later rows are saved.
    ipsConfigObj.setLogThreatLevel( Integer.parseInt(txtAllowLogged.getText() ));
    ActionSetting as = ipsConfigObj.getLogAction();
    if ( as != null)
    {
      as.setAlarm(ckbAllowLoggedAlarm.isSelected());

      // When the alarm is unchecked, the alarm action name is also set to "0". The drop and
      // autoblock blocks below do the same.
      if (!ckbAllowLoggedAlarm.isSelected())
        as.setAlarmActionObjName("0");
    }


    //Drop Block
    ipsConfigObj.setDropEnabled(ckbDrop.isSelected());
    ipsConfigObj.setDropThreatLevel(Integer.parseInt(txtDrop.getText() ));
    as = ipsConfigObj.getDropAction();
    if ( as != null)
    {
      as.setAlarm(ckbDropAlarm.isSelected());
      if (!ckbDropAlarm.isSelected())
        as.setAlarmActionObjName("0");
      as.setLog(ckbDropLog.isSelected());
    }

    //Autoblock Block
    ipsConfigObj.setBlockEnabled(ckbAutoBlock.isSelected());
    // Like the other levels, autoblock is saved from its field even when its checkbox is
    // unchecked.
    ipsConfigObj.setBlockThreatLevel( Integer.parseInt(txtAutoBlock.getText() ));
    as = ipsConfigObj.getBlockAction();
    if ( as != null)
    {
      as.setAlarm(ckbAutoBlockAlarm.isSelected());
      if (!ckbAutoBlockAlarm.isSelected())
        as.setAlarmActionObjName("0");
      as.setLog(ckbAutoBlockLog.isSelected());
    }


    // Returns true once every row has been written; the parse failures above are the only early
    // exit after the null check.
    return true;
  }

  public void setDescription(String desc)
  {
  }

  /**
   * Builds the component tree. The title goes north and a scroll pane in the centre holds, top to
   * bottom: license status and enable checkbox, protection type and spyware, description, threat
   * panel, content scan, and the log button.
   */
  private void jbInit() throws Exception
  {
      // initialize master panel
    this.setLayout(new BorderLayout(2,0));

    //Setup Title Panel
    JPanel pnlTitle = new JPanel(new BorderLayout() );
    this.add(pnlTitle,  BorderLayout.NORTH);
    pnlTitle.setBorder(new EmptyBorder(0, 0, 2, 0));

    pnlTitle.add(lblTitle,BorderLayout.WEST);

    // content scrolling panel
    JPanel  cPanel      = new JPanel();
    cPanel.setLayout(new BorderLayout());

    // ips data
    JPanel pnlData      = new JPanel();
    // One VerticalFlowLayout instance is shared by several panels below, so changing its gaps or
    // fill affects all of them.
    VerticalFlowLayout vfl = new VerticalFlowLayout();
    vfl.setHgap(0);
    vfl.setVgap(1);
    vfl.setHorizontalFill(true);
    pnlData.setLayout(vfl);

    // ips status info
    JPanel  pnlStatus   = new JPanel(vfl);
    pnlData.add(pnlStatus);
    pnlStatus.setBorder(new EmptyBorder(3, 0, 2, 0));

    pnlStatus.add(lblLicenseInfo);
    pnlStatus.add(Box.createVerticalStrut(3));
    pnlStatus.add(ckbEnableIPS);
    ckbEnableIPS.setMargin(new Insets(0, 0, 2, 2));
    ckbEnableIPS.setSelected( false );
    lblLicenseInfo.setForeground( Color.red );
    // The fixed 15-pixel height keeps the warning row's space whether or not a message is shown.
    // The 3-pixel width keeps a long message from widening the preferred size, while the layout's
    // horizontal fill stretches the label.
    lblLicenseInfo.setPreferredSize(new Dimension(3, 15));

    // ips type info and so on
    JPanel  pnlInfo     = new JPanel(vfl);
    pnlInfo.setBorder(BorderFactory.createEmptyBorder(2, 20, 8, 0));
    pnlData.add(pnlInfo);

    pnlInfo.add(lblProtectionType);

    JPanel pnlSpyware = new JPanel(vfl);
    JPanel pnlck = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    pnlck.add(ckbSpyware);

    JPanel pnlSpywareDesc = new JPanel(new FlowLayout(FlowLayout.LEADING, 20,0));
    pnlSpywareDesc.add(lblSpywareDesc);

    pnlSpyware.add(pnlck);
    pnlSpyware.add(pnlSpywareDesc);

    // Only an outgoing action gets the grouped client/server radios, with the spyware option
    // nested under them. Every other action shows an unformatted template that setArg later
    // formats with client or server.
    if (proxyActionObj instanceof OutgoingProxyActionObj)
    {
        lblProtectionType.setText(chooseProtectionTypeLbl);
        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(rdbClient);
        btnGroup.add(rdbServer);

        // The 12-pixel left inset indents the radios and the spyware panel under the
        // choose-protection-type label.
        JPanel pnlRadioProtection = new JPanel(vfl);
        pnlRadioProtection.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 2));

        JPanel pnlRadioYes = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlRadioYes.add(rdbClient);
        pnlRadioYes.add(Box.createHorizontalStrut(40));
        pnlRadioYes.add(rdbServer);

        pnlRadioProtection.add(pnlRadioYes);
        pnlRadioProtection.add(pnlSpyware);
        pnlInfo.add(pnlRadioProtection);
    }
    else
    {
        lblProtectionType.setText(protectionTypeLbl);
        pnlInfo.add(pnlSpyware);
    }

    JPanel pnlInfoDesc = new JPanel(new BorderLayout());
    pnlInfoDesc.setBorder(BorderFactory.createEmptyBorder(2, 20, 8, 2));
    pnlInfoDesc.add(lblDescr, BorderLayout.NORTH);
    pnlData.add(pnlInfoDesc);

    // createThreatPanel must run before pnlThreat is added, since it sets pnlThreat's layout and
    // children.
    createThreatPanel();
    pnlData.add(pnlThreat);

    JPanel pnlck2 = new JPanel(vfl);
    JPanel pnlContentScan = new JPanel(new BorderLayout());
    pnlContentScan.setBorder(BorderFactory.createEmptyBorder(2, 15, 0, 2));
    pnlContentScan.add(ckbContentScan, BorderLayout.NORTH);

    JPanel pnlContentScanDesc = new JPanel(new BorderLayout());
    pnlContentScanDesc.setBorder(BorderFactory.createEmptyBorder(0, 35, 0, 2));
    pnlContentScanDesc.add(lblContentScanDesc, BorderLayout.NORTH);

    pnlck2.add(pnlContentScan);
    pnlck2.add(pnlContentScanDesc);

    JPanel contentPnl2       = new JPanel();
    contentPnl2.setLayout(new BorderLayout());

    contentPnl2.add(pnlck2, BorderLayout.NORTH);

    pnlData.add(contentPnl2);


    JPanel pnlLogNotification = new JPanel();
    pnlLogNotification.setBorder(BorderFactory.createEmptyBorder(8, 20, 4, 2));
    pnlData.add(pnlLogNotification);

    pnlLogNotification.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
    pnlLogNotification.add(btnLogNotification);
    UIUtils.smallButton(btnLogNotification);


    //content scrolling
    cPanel.add(pnlData, BorderLayout.CENTER );

    JScrollPane stScrollPane = new JScrollPane(
          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    stScrollPane.getViewport().add(cPanel);
    // The viewport's preferred size is taken once, after every row has been added, so the pane
    // initially asks for room to show all content without scroll bars.
    stScrollPane.getViewport().setPreferredSize(cPanel.getPreferredSize());
    stScrollPane.setBorder( null );
    stScrollPane.setViewportBorder(null);

    //Final Master
    this.add(stScrollPane, BorderLayout.CENTER);
  }

  //Create a threat panel which has threats with their own severity levels and graphical information on the right
  //Threat levels and labels are dynamic and can change based on GUI interaction
  private void createThreatPanel()
  {
      //First Sort the individual labels to see which is the max Width
      double[] labelWidth = new double[5];
      // Measures the first-column labels so every row's action column, and the header above it,
      // can share one width.
      labelWidth[0] = (double)lblAllowNotLogged.getPreferredSize().getWidth();
      labelWidth[1] = ckbAllowLogged.getPreferredSize().getWidth();
      labelWidth[2] = ckbAutoBlock.getPreferredSize().getWidth();
      labelWidth[3] =  ckbDrop.getPreferredSize().getWidth();
      labelWidth[4] = lblAction.getPreferredSize().getWidth();

      Arrays.sort(labelWidth);
      // The widest label plus 40 pixels becomes the column width; for example, a widest width of
      // 110 gives 150.
      int columnWidthPrefSize = (int)labelWidth[labelWidth.length-1]+40;

      // The header gets 5 pixels less, roughly offsetting the 4-pixel strut that starts the header
      // row, so "Action" lines up with the checkboxes below.
      lblAction.setPreferredSize(new Dimension(columnWidthPrefSize-5 ,(int)lblAction.getPreferredSize().getHeight()));
      // The not-logged label gets 20 pixels less because its row adds a 20-pixel strut in place of
      // a checkbox; with a column of 150 this gives 130 + 20 = 150.
      lblAllowNotLogged.setPreferredSize(new Dimension(columnWidthPrefSize-20 ,(int) lblAllowNotLogged.getPreferredSize().getHeight()));
      ckbAllowLogged.setPreferredSize(new Dimension(columnWidthPrefSize,(int) ckbAllowLogged.getPreferredSize().getHeight()));
      ckbAutoBlock.setPreferredSize(new Dimension(columnWidthPrefSize,(int) ckbAutoBlock.getPreferredSize().getHeight()));
      ckbDrop.setPreferredSize(new Dimension(columnWidthPrefSize,(int) ckbDrop.getPreferredSize().getHeight()));

      //The Labels in each individual row ( to yz should be large enough)
      lblAutoBlockThreat.setPreferredSize(new Dimension(120 ,(int) lblAutoBlockThreat.getPreferredSize().getHeight()));
      lblDropThreat.setPreferredSize(new Dimension(120 ,(int)lblDropThreat.getPreferredSize().getHeight()));
      lblAllowLoggedThreat.setPreferredSize(new Dimension(120,(int) lblAllowLoggedThreat.getPreferredSize().getHeight()));

      //The Threat label
      lblThreat.setPreferredSize(new Dimension(140 ,(int)lblDropThreat.getPreferredSize().getHeight()));

      // Each row lists: icon path, action control, level field, range label, alarm checkbox, log
      // checkbox; null means that cell is absent. Rows run from highest severity at the top to
      // lowest, matching the scale image on the right.
      Object contents[][] = { {"com/oblato/vpm/images/top-red.png", ckbAutoBlock,txtAutoBlock,lblAutoBlockThreat,ckbAutoBlockAlarm,ckbAutoBlockLog},
                              {"com/oblato/vpm/images/mid-top-orange.png",ckbDrop, txtDrop,lblDropThreat,ckbDropAlarm,ckbDropLog},
                              {"com/oblato/vpm/images/mid-bottom-lime.png", ckbAllowLogged,txtAllowLogged,lblAllowLoggedThreat,ckbAllowLoggedAlarm,null},
                              {"com/oblato/vpm/images/bottom-green.png", lblAllowNotLogged,null,lblAllowNotLoggedThreat,null,null}
                            };

      //Set the contents
      JPanel labelAreaControls[] = new JPanel[4];
      // The loop assumes exactly four rows, matching the size of labelAreaControls.
      for (int i = 0; i < contents.length; i++)
      {
          //Label Area
          labelAreaControls[i] = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
          labelAreaControls[i].add(new JLabel(WGImageFactory.getInstance().getImage((String)contents[i][0])));

          // Only the not-logged row has a plain label as its action control; the strut stands in
          // for a checkbox so its text starts in the same column as the others.
          if (contents[i][1] instanceof JLabel)
          {
            labelAreaControls[i].add(Box.createHorizontalStrut(20));//for the checkbox
            labelAreaControls[i].add((JLabel)contents[i][1]);
          }
          else
            labelAreaControls[i].add((JCheckBox)contents[i][1]);

          //Borders separating the checkboxes and corresponding text
          JSeparator sep1 = new JSeparator(SwingConstants.VERTICAL);
          // Component 0 is the row's icon label, so each vertical separator is exactly as tall as
          // that row's icon.
          sep1.setPreferredSize(new Dimension(1, (int)(labelAreaControls[i].getComponent(0)).getPreferredSize().getHeight()));
          labelAreaControls[i].add(sep1);
          labelAreaControls[i].add(Box.createHorizontalStrut(15));

          //txt field if it exists
          if (contents[i][2] != null)
          {
            // Level fields get a fixed 25x20 size, enough for three digits, the largest being 100.
            labelAreaControls[i].add((JTextField)contents[i][2]);
            ((JTextField)contents[i][2]).setPreferredSize(new Dimension(25 ,20));
            labelAreaControls[i].add(Box.createHorizontalStrut(8));
          }

          labelAreaControls[i].add((JLabel)contents[i][3]);
          if (contents[i][4] != null)
          {
            labelAreaControls[i].add((JCheckBox)contents[i][4]);
            labelAreaControls[i].add(Box.createHorizontalStrut(25));
          }
          if (contents[i][5] != null)
            labelAreaControls[i].add((JCheckBox)contents[i][5]);
      }

      //Panel for displaying the list of panels
      JPanel pnlThreatLabels = new JPanel();
      // Rows are stacked vertically with horizontal separators between them, inside a one-pixel
      // grey frame.
      pnlThreatLabels.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
      pnlThreatLabels.setLayout(new BoxLayout(pnlThreatLabels,BoxLayout.Y_AXIS));

      pnlThreatLabels.add(labelAreaControls[0]);
      pnlThreatLabels.add(new JSeparator());//between the top-red and mid-top-orange row
      pnlThreatLabels.add(labelAreaControls[1]);

      pnlThreatLabels.add(new JSeparator());//between the mid-top-orange and mid-bottom-lime row
      pnlThreatLabels.add(labelAreaControls[2]);

      pnlThreatLabels.add(new JSeparator());//between the mid-bottom-lime and bottom-green row
      pnlThreatLabels.add(labelAreaControls[3]);  //bottom-green

      //Layout for the list of labels
      pnlThreat.setLayout(new BorderLayout(5,3));

      // Header row for the Action, Threat Severity, Alarm and Log columns. Its struts and the
      // fixed label widths set in this method keep the headers roughly above their columns.
      JPanel pnlActionThreatAlarmLog = new JPanel();
      pnlActionThreatAlarmLog.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

      //Add the Title for the Action, Threat, Alarm and log Column
      pnlActionThreatAlarmLog.add(Box.createHorizontalStrut(4));
      pnlActionThreatAlarmLog.add(lblAction);
      pnlActionThreatAlarmLog.add(Box.createHorizontalStrut(15));
      pnlActionThreatAlarmLog.add(lblThreat);
      pnlActionThreatAlarmLog.add(Box.createHorizontalStrut(15));
      pnlActionThreatAlarmLog.add(lblAlarm);
      pnlActionThreatAlarmLog.add(Box.createHorizontalStrut(20));
      pnlActionThreatAlarmLog.add(lblLog);
      pnlActionThreatAlarmLog.add(Box.createHorizontalGlue());


      pnlThreat.add(pnlActionThreatAlarmLog,BorderLayout.NORTH);
      pnlThreat.add(pnlThreatLabels,BorderLayout.CENTER);
      pnlThreat.setBorder(BorderFactory.createEmptyBorder(2, 20, 10, 15));

      //ruler
      JLabel ImageLabel = new JLabel(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/100-1-scale-transparent.png"));
      // Fixed 25x160 size so the scale image keeps its space beside the rows in the EAST slot of
      // the border layout.
      ImageLabel.setMinimumSize(new Dimension(25, 160));
      ImageLabel.setPreferredSize(new Dimension(25, 160));

      pnlThreat.add(ImageLabel, BorderLayout.EAST);

  }

  /**
   * Formats the template-based labels, bolds the title and wires all listeners. Each listener
   * either reapplies enable states or starts a threshold recomputation with a row index: 0
   * allow-logged, 1 drop, 2 autoblock.
   */
  private void initialize()
  {
    ipsService = strIPS;
    // The constructor built these from the raw templates; here {0} is replaced with the feature
    // name.
    ckbEnableIPS.setText(MessageFormat.format(ckBoxEnableIPS, new Object[] {ipsService}));
        lblDescr.setText(MessageFormat.format(descLbl, new Object[] {ipsService}));
        lblDescr.setForeground( Color.GRAY );
    lblSpywareDesc.setForeground(Color.GRAY);
    lblContentScanDesc.setForeground(Color.GRAY);

      //Setup bold fonts
      Font titleFont = lblTitle.getFont();
    lblTitle.setFont(new Font(titleFont.getName(), Font.BOLD, titleFont.getSize()));

    // An item listener, unlike the action listeners below, also fires when setArg changes the
    // selection in code, so enable states follow both user clicks and loaded values.
    ckbEnableIPS.addItemListener(new ItemListener(){

      public void itemStateChanged(ItemEvent e)
      {
        try
        {
          guiComponentsState();
        }
        catch (Throwable ex)
        {
          ex.printStackTrace();
          logger.error(ex.getMessage(), ex);
        }
      }

    });


    // Both radios call guiComponentsState so the spyware option hides or shows as the protection
    // type changes.
    rdbClient.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            guiComponentsState();
        }
    });

    rdbServer.addActionListener(new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            guiComponentsState();
        }

    });

    // Checking or unchecking a row recomputes all thresholds with that row treated as the one that
    // changed.
    ckbAllowLogged.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent actionEvent)
        {
            updateThreatLevels(0);
        }
      });

     // The three level-field listeners share a pattern: parse the text, use a fallback when
     // parsing fails, clamp to the row's range, write the clamped value back, then recompute.
     txtAllowLogged.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent actionEvent)
        {
          if (ignoreChange) return;
          int newValue =0;
          try
          {
            // Unparseable text leaves newValue at its fallback of 0 here; the drop field also
            // falls back to 0 and the autoblock field to 100.
            newValue = Integer.valueOf(txtAllowLogged.getText());
          }
          catch(Exception exc){}

          // The allow-logged field accepts 0..100; for example, typing 150 becomes 100 and -5
          // becomes 0.
          if (newValue < 0)
          {
            newValue = 0;
          }
          if (newValue > 100)
          {
            newValue = 100;
          }
          txtAllowLogged.setText(String.valueOf(newValue));
          updateThreatLevels(0);
        }
      });

    ckbDrop.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent actionEvent)
        {
            updateThreatLevels(1);
        }
      });


     txtDrop.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent actionEvent)
        {
          if (ignoreChange) return;
          int newValue =0;
          try
          {
            newValue = Integer.valueOf(txtDrop.getText());
          }
          catch(Exception exc){}

          // Drop is clamped to 1..100, so text that fails to parse (fallback 0) ends up as 1.
          if (newValue < 1)
          {
            newValue = 1;
          }
          if (newValue > 100)
          {
            newValue = 100;
          }
          txtDrop.setText(String.valueOf(newValue));
          updateThreatLevels(1);
        }
      });

    ckbAutoBlock.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent actionEvent)
        {
            updateThreatLevels(2);
        }
      });


     txtAutoBlock.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent actionEvent)
        {
          if (ignoreChange) return;
          // Autoblock falls back to 100 on unparseable text and is then clamped to 1..100.
          int newValue =100;
          try
          {
            newValue = Integer.valueOf(txtAutoBlock.getText());
          }
          catch(Exception exc){}

          if (newValue < 1)
          {
            newValue = 1;
          }
          if (newValue > 100)
          {
            newValue = 100;
          }
          txtAutoBlock.setText(String.valueOf(newValue));
          updateThreatLevels(2);
        }
      });


      btnLogNotification.addActionListener(
            new java.awt.event.ActionListener() {
              public void actionPerformed(ActionEvent e) {
                    btnLogNotification_actionPerformed(e);
              }
          }
      );

      // rdbClient starts selected so that an outgoing action with no server protection type
      // defaults to client.
      rdbClient.setSelected(true);
  }

  /**
   * Enables or disables every cell of the threat grid, including the column headers and the
   * derived range labels. It does not touch visibility.
   */
  private void setThreatPanelEnabled(boolean enable)
  {
    lblAction.setEnabled(enable);
    lblThreat.setEnabled(enable);
    lblAlarm.setEnabled(enable);
    lblLog.setEnabled(enable);

    ckbAutoBlock.setEnabled(enable);
    txtAutoBlock.setEnabled(enable);
    lblAutoBlockThreat.setEnabled(enable);
    ckbAutoBlockAlarm.setEnabled(enable);
    ckbAutoBlockLog.setEnabled(enable);

    ckbDrop.setEnabled(enable);
    txtDrop.setEnabled(enable);
    lblDropThreat.setEnabled(enable);
    ckbDropAlarm.setEnabled(enable);
    ckbDropLog.setEnabled(enable);

    ckbAllowLogged.setEnabled(enable);
    txtAllowLogged.setEnabled(enable);
    lblAllowLoggedThreat.setEnabled(enable);
    ckbAllowLoggedAlarm.setEnabled(enable);

    lblAllowNotLogged.setEnabled(enable);
    lblAllowNotLoggedThreat.setEnabled(enable);

  }

  /**
   * Reapplies enable states from the IPS checkbox. It runs from the constructor, setArg,
   * setUIViewOnly, and the checkbox and radio listeners.
   */
  protected void guiComponentsState()
  {
    boolean IPSenabled = ckbEnableIPS.isSelected();

    setThreatPanelEnabled(IPSenabled);
    rdbClient.setEnabled(IPSenabled);
    rdbServer.setEnabled(IPSenabled);
      ckbSpyware.setEnabled(IPSenabled);
      ckbContentScan.setEnabled(IPSenabled);

    lblSpywareDesc.setEnabled(IPSenabled);
    lblContentScanDesc.setEnabled(IPSenabled);

    if (proxyActionObj != null)
    {
      // The autoblock checkbox is always disabled for SMTP and POP3 actions, even with IPS on. Its
      // level field still follows the IPS checkbox.
      if (proxyActionObj instanceof SmtpProxyActionObj || proxyActionObj instanceof Pop3ProxyActionObj)
      {
          ckbAutoBlock.setEnabled( false );
      }
    }

    // For an outgoing action, spyware is shown only while the client radio is selected.
    if (proxyActionObj !=null && proxyActionObj instanceof OutgoingProxyActionObj)
    {
        if (rdbServer.isSelected())
        {
            ckbSpyware.setVisible(false);
            lblSpywareDesc.setVisible(false);
        }
        else
        {
            ckbSpyware.setVisible(true);
            lblSpywareDesc.setVisible(true);
        }
    }
  }

  /**
   * Redraws the threat rows from three levels. Working top-down, each checked row is clamped below
   * the next enabled row above it; a row with no room left is unchecked and hidden; visible rows
   * get their level and "to N" text. The not-logged row's range is what remains below the lowest
   * active row.
   */
  private void updateThreatLabel(int autoBlockLevel, int dropLevel, int logAllowLevel)
  {
    // Set to true for the whole recomputation so that level-field actions are ignored until the
    // rows are consistent; it is cleared at the end of this method.
    ignoreChange = true;
    int allowLevel =0;
      // Selected rows turn black only while the IPS checkbox is selected; otherwise they keep
      // their current colour.
      boolean licenseValid = ckbEnableIPS.isSelected();
        if (ckbAutoBlock.isSelected())
        {
            if (licenseValid)
                ckbAutoBlock.setForeground(Color.BLACK);
            txtAutoBlock.setVisible(true);
            lblAutoBlockThreat.setVisible(true);
            ckbAutoBlockAlarm.setVisible(true);
            ckbAutoBlockLog.setVisible(true);
            txtAutoBlock.setText(String.valueOf(autoBlockLevel));
            // With autoblock on, drop is clamped to 1..autoBlockLevel-1; for example, autoblock 90
            // with drop 95 gives drop 89.
            dropLevel = Math.max(1,Math.min(dropLevel,autoBlockLevel - 1));
        }
        else
        {
            ckbAutoBlock.setForeground( Color.GRAY);
            txtAutoBlock.setVisible(false);
            lblAutoBlockThreat.setVisible(false);
            ckbAutoBlockAlarm.setVisible(false);
            ckbAutoBlockLog.setVisible(false);
            // An unchecked autoblock acts as if it started above the whole scale, so lower rows
            // may reach 100.
            autoBlockLevel = 100;
        }

        // At level 100 autoblock covers only the top value, so its "to 100" text is blanked.
        if (autoBlockLevel == 100)
        {
            lblAutoBlockThreat.setText("");
        }

        // After the clamp above, drop can equal autoblock only when autoblock is 1 (max(1, min(d,
        // 0)) = 1). Drop then has no room and is unchecked, just as when the user unchecked it.
        if ( (ckbAutoBlock.isSelected() && dropLevel == autoBlockLevel) || (!ckbDrop.isSelected()) )
        {
            ckbDrop.setForeground(Color.GRAY);
            ckbDrop.setSelected(false);
            txtDrop.setVisible(false);
            lblDropThreat.setVisible(false);
            ckbDropAlarm.setVisible(false);
            ckbDropLog.setVisible(false);
            // A hidden drop row still gets a placeholder level just below autoblock (or 100 with
            // autoblock off); the allow-logged comparison below uses it.
            if (ckbAutoBlock.isSelected())
                dropLevel = Math.max(1,autoBlockLevel-1);
            else
                dropLevel = autoBlockLevel;
        }
        else
        {
            boolean dropSelected = ckbDrop.isSelected();
            if (licenseValid)
                ckbDrop.setForeground(Color.BLACK);
            ckbDrop.setSelected(true);
            txtDrop.setVisible(true);
            lblDropThreat.setVisible(true);
            ckbDropAlarm.setVisible(true);
            ckbDropLog.setVisible(true);

            txtDrop.setText(String.valueOf(dropLevel));
            // The drop range ends just below autoblock when autoblock is on, for example "to 89"
            // for autoblock 90, or at 100 when autoblock is off.
            if (ckbAutoBlock.isSelected())
                lblDropThreat.setText(MessageFormat.format(toYLbl, new Object[]{String.valueOf((autoBlockLevel-1))}));
            else
                lblDropThreat.setText(MessageFormat.format(toYLbl, new Object[] {String.valueOf(autoBlockLevel)}));
            if (dropLevel == 100)
                lblDropThreat.setText("");
            // Allow-logged is clamped to 1..dropLevel-1, the same way drop was clamped under
            // autoblock.
            logAllowLevel = Math.max(1,Math.min(logAllowLevel,dropLevel-1));
        }

        // The logged row is forced off when its level meets the row above. With drop shown this
        // happens only at drop 1. With drop hidden and autoblock 50, a logged level of 49 meets
        // the placeholder 49 and is unchecked.
        if ((ckbDrop.isSelected() || ckbAutoBlock.isSelected()) && logAllowLevel ==dropLevel)
        {
            ckbAllowLogged.setForeground(Color.GRAY);
            ckbAllowLogged.setSelected(false);
            txtAllowLogged.setVisible(false);
            lblAllowLoggedThreat.setVisible(false);
            ckbAllowLoggedAlarm.setVisible(false);
        }
        else
        {
            // Reached when the logged row has room; its checkbox state decides whether the row is
            // shown or greyed.
            if (ckbAllowLogged.isSelected())
            {
                if (licenseValid)
                    ckbAllowLogged.setForeground(Color.BLACK);
                ckbAllowLogged.setSelected(true);
                txtAllowLogged.setVisible(true);
                lblAllowLoggedThreat.setVisible(true);
                ckbAllowLoggedAlarm.setVisible(true);

                txtAllowLogged.setText(String.valueOf(logAllowLevel));
                if (ckbDrop.isSelected())
                    lblAllowLoggedThreat.setText(MessageFormat.format(toYLbl, new Object[] {String.valueOf(dropLevel-1)}));
                else if (ckbAutoBlock.isSelected())
                    lblAllowLoggedThreat.setText(MessageFormat.format(toYLbl, new Object[] {String.valueOf(autoBlockLevel-1)}));
                else
                    lblAllowLoggedThreat.setText(MessageFormat.format(toYLbl, new Object[] {String.valueOf(autoBlockLevel)}));
                if (logAllowLevel == 100)
                    lblAllowLoggedThreat.setText("");
                // allowLevel is still 0 here, so min(0, ...) is at most 0 and the result is always
                // 1. The not-logged block below then hides its row only when the logged level is
                // also 1.
                allowLevel = Math.max(1,Math.min(allowLevel,logAllowLevel-1));
            }
            else
            {
                ckbAllowLogged.setForeground(Color.GRAY);
                txtAllowLogged.setVisible(false);
                lblAllowLoggedThreat.setVisible(false);
                ckbAllowLoggedAlarm.setVisible(false);
                // With the logged row off, the not-logged range ends just below the lowest checked
                // row above it, or at 100 when none is checked.
                if (ckbDrop.isSelected())
                    allowLevel = Math.max(1,dropLevel-1);
                else if (ckbAutoBlock.isSelected())
                    allowLevel = Math.max(1,autoBlockLevel-1);
                else
                    allowLevel = autoBlockLevel;
            }
        }

        // With no row checked, every severity is allowed without logging, so the label reads "1 to
        // 100" (autoBlockLevel was set to 100 above).
        if ((!ckbAllowLogged.isSelected()) && (!ckbAutoBlock.isSelected()) && (!ckbDrop.isSelected()))
        {
            lblAllowNotLoggedThreat.setVisible(true);
            lblAllowNotLoggedThreat.setText(MessageFormat.format(xToYLbl, new Object[] {Integer.valueOf(1), Integer.valueOf(autoBlockLevel)}));
        }
        else if (allowLevel == logAllowLevel && ckbAllowLogged.isSelected())
        {
            // The logged row already starts at 1, so nothing is left below it.
            lblAllowNotLogged.setForeground(Color.GRAY);
            lblAllowNotLoggedThreat.setVisible(false);
        }
        else
        {
            if (licenseValid)
                lblAllowNotLogged.setForeground(Color.BLACK);
            lblAllowNotLoggedThreat.setVisible(true);
            // Recomputes the not-logged top as one below the lowest checked row. For example,
            // logged at 30 gives "1 to 29", and logged at 2 gives just "1".
            if (ckbAllowLogged.isSelected())
                allowLevel = logAllowLevel-1;
            else if (ckbDrop.isSelected())
                allowLevel = dropLevel-1;
            else if (ckbAutoBlock.isSelected())
                allowLevel = autoBlockLevel-1;
            // Below 1 means the lowest checked row already reaches 1, so the not-logged row is
            // greyed and its range hidden.
            if (allowLevel < 1)
            {
                lblAllowNotLogged.setForeground(Color.GRAY);
                lblAllowNotLoggedThreat.setVisible(false);
            }
            else if (allowLevel == 1)
            {
                lblAllowNotLoggedThreat.setText(String.valueOf(1));
            }
            else
            {

                lblAllowNotLoggedThreat.setText(MessageFormat.format(xToYLbl, new Object[] {Integer.valueOf(1), Integer.valueOf(allowLevel)}));
            }
        }

    // Reset here, so after an updateThreatLevels call the flag is already false before that method
    // resets it again.
    ignoreChange = false;
  }


    /**
     * Called with the index of the row the user changed (0 allow-logged, 1 drop, anything else
     * autoblock). It moves the other levels so the changed one keeps its value, shows or hides
     * each row's cells, and then lets updateThreatLabel finish.
     */
    private void updateThreatLevels(int changSeverity)
    {
        // Set before parsing so level-field actions are ignored until the new levels are in place.
        // It is cleared on the error path and at the end.
        ignoreChange = true;
        int logVal,blockVal,dropVal;
        try
        {
            // Unchecked rows get placeholder levels (log 0, autoblock 100, drop just below
            // autoblock) that never push a checked row. The text of an unchecked row can still be
            // rewritten by the cases below.
            logVal = (ckbAllowLogged.isSelected())? Integer.parseInt(txtAllowLogged.getText()) :0 ;
            blockVal = (ckbAutoBlock.isSelected())? Integer.parseInt(txtAutoBlock.getText()) : 100;
            dropVal = (ckbDrop.isSelected())? Integer.parseInt(txtDrop.getText()) : Math.max(1,blockVal-1);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            logger.error( "Parse error", e);
            ignoreChange = false;
            // A field holding non-integer text aborts the whole recomputation with an error
            // dialog; no level or visibility is changed.
            UtilDialog.error(this, "Please enter only integer values!", ConfigConst.GENERIC_DIALOG_TITLE);
            return;
        }

        // Each case keeps the changed level and moves the others away from it, capped at 100 and
        // floored at 1. Because of the caps, two levels can end up equal; updateThreatLabel then
        // unchecks the lower row.
        switch (changSeverity)
        {
            case 0://log logevel changed
                // Example: log raised to 60 with drop 50 and autoblock 55 gives drop 61 and then
                // autoblock 62.
                if (dropVal <= logVal)
                {
                    dropVal = Math.min(100,logVal+1);
                    txtDrop.setText(""+dropVal);
                }
                if (blockVal <= dropVal)
                {
                    blockVal = Math.min(100,dropVal+1);
                    txtAutoBlock.setText(""+blockVal);
                }
                break;
            case 1://drop level changed
                // Example: drop set to 20 with log 25 lowers log to 19; a drop of 1 makes log 1,
                // which updateThreatLabel then unchecks.
                if (logVal >= dropVal)
                {
                    logVal = Math.max(1,dropVal-1);
                    txtAllowLogged.setText(""+logVal);
                }
                if (blockVal <= dropVal)
                {
                    blockVal = Math.min(100,dropVal+1);
                    txtAutoBlock.setText(""+blockVal);
                }
                break;
            // Example: autoblock set to 40 with drop 45 and log 44 lowers drop to 39 and then log
            // to 38.
            default://auto block level changed
                if (dropVal >= blockVal)
                {
                    dropVal = Math.max(1,blockVal-1);
                    txtDrop.setText(""+dropVal);
                }
                if (logVal >= dropVal)
                {
                    logVal = Math.max(1,dropVal-1);
                    txtAllowLogged.setText(""+logVal);
                }
        }

        // A row's level field, range label and action checkboxes are shown only while its checkbox
        // is both enabled and checked; for example, the SMTP/POP3 autoblock row stays hidden.
        boolean ckbVis = false;
        if (ckbAllowLogged.isEnabled() && ckbAllowLogged.isSelected())
            ckbVis = true;

        txtAllowLogged.setVisible(ckbVis);
        lblAllowLoggedThreat.setVisible(ckbVis);
        ckbAllowLoggedAlarm.setVisible(ckbVis);

        ckbVis = false;
        if (ckbDrop.isEnabled() && ckbDrop.isSelected())
            ckbVis = true;

        txtDrop.setVisible(ckbVis);
        lblDropThreat.setVisible(ckbVis);
        ckbDropAlarm.setVisible(ckbVis);
        ckbDropLog.setVisible(ckbVis);

        ckbVis = false;
        if (ckbAutoBlock.isEnabled() && ckbAutoBlock.isSelected())
            ckbVis = true;

        txtAutoBlock.setVisible(ckbVis);
        lblAutoBlockThreat.setVisible(ckbVis);
        ckbAutoBlockAlarm.setVisible(ckbVis);
        ckbAutoBlockLog.setVisible(ckbVis);

        // Passes the adjusted levels, not the field text, so the clamps in updateThreatLabel start
        // from the values just pushed.
        updateThreatLabel(blockVal,dropVal,logVal);

        ignoreChange = false;
    }

  /**
   * Opens the log-notification dialog for this pane's IPS settings, parented to whatever top-level
   * window holds the pane. Any exception during setup or display is caught and logged.
   */
  void btnLogNotification_actionPerformed(ActionEvent e)
  {
      try
      {
        // Returns immediately while IPS is unchecked, so the dialog is never shown for disabled
        // IPS.
        if (!(ckbEnableIPS.isSelected() ))
          return;  //no point populating logging info if it's not enabled

        Dialog  topDialog;
        Frame   topFrame;

        Container parent = this.getTopLevelAncestor();
        LogNotificationDialog dlg;
        boolean fIPSOnly = true;

        ArrayList listIpsLogCategories = new ArrayList();
        // The list holds only the config's IPS log-notification object, so the dialog is limited
        // to the IPS log category.
        listIpsLogCategories.add(ipsConfigObj.getIpsLogNotif());

        // The dialog needs an owner of the matching AWT type. Any top-level ancestor that is not a
        // Dialog is cast to Frame, and a failed cast ends in the catch below.
        if (parent instanceof Dialog)
        {
          topDialog = (Dialog)parent;
          dlg = new LogNotificationDialog(topDialog, propManager, listIpsLogCategories, fIPSOnly);
        }
        else
        {
          topFrame = (Frame)parent;
          dlg = new LogNotificationDialog( topFrame, propManager, listIpsLogCategories, fIPSOnly);
        }

        //For IPS : the 'enable' check box is not shown in the Dialog; the pane's own checkbox governs it
        dlg.setLogVisible( false );
        // Centred over the top-level ancestor rather than over this pane.
        dlg.snapToCenter( parent );
        dlg.setVisible(true);

        System.out.println(ipsConfigObj.getIpsLogNotif().isLogEnabled());
      }
      catch (Throwable exc)
      {
        exc.printStackTrace();
        logger.error(exc.getMessage(), exc);
      }
  }


  //*******************************Localization Section*******************************
  //For localization : localizing defaults along with initLocalization method used to load defaults if present
  private static void resourceDefaults()
  {
    // The English defaults stay in place for any key the bundle lacks. Templates use MessageFormat
    // placeholders, so a translation must keep {0} and {1} and double any literal apostrophe.
    actionLbl= "<html><b>Action</b></html>";
    threatLbl = "<html><b>Threat Severity</b></html>";
    alarmLbl= "<html><b>Alarm</b></html>";
    logLbl= "<html><b>Log</b></html>";
    autoblockLbl= "AUTOBLOCK";
    dropLbl= "DROP";
    allowLoggedLbl= "ALLOW (LOGGED)";
    allowNotLoggedLbl= "ALLOW (NOT LOGGED)";
    // Filled as {0} = lower bound and {1} = upper bound, for example "1 to 100" for the not-logged
    // row.
    xToYLbl= "{0} to {1}";
    toYLbl= "to {0}";
    enableSpywareLbl= "Spyware Protection";
    spywareDescLbl= "<html>Additional protection against known spyware signatures</html>";
    enableContentScanLbl= "Body Content Scanning";
    contentScanDescLbl= "<html>Stronger protection, but can reduce throughput</html>";
    ckBoxEnableIPS=  "Enable {0}";
    descLbl= "<html>Intruder threats are rated on a scale of increasing severity from 1 to 100. You can assign actions based on the threat severity range. By default, all threats are dropped.</html>";
    logNotificationBtn = "Logging and Notification";
    licenseInfoLbl= "No {0} license";
    strIPS = "Intrusion Prevention";
    tmpltLicenseInfoLbl= "{0} license will be required for activation of this feature on the device.";
    // {0} receives the client or server constant from ConfigConst.
    protectionTypeLbl = "<html>Protection type: <b>{0}<b></html>";
    chooseProtectionTypeLbl = "Choose protection type:";
  }

  /**
   * Replaces each default with its bundle value when LocalizeUtils returns non-null. If a lookup
   * throws, the strings replaced so far keep their new values and the rest keep their defaults.
   */
  private static void initLocalization()
  {
    try
    {
        String  res_val =null;

        // Pane-specific keys share the "CategoryPropPaneIPS.ui." prefix.
        res_val = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.actionLbl");
        if (res_val !=null)
        {
          actionLbl = res_val;
        }

        // The feature name and the two license messages use plain "ui." keys without the pane
        // prefix.
        res_val = LocalizeUtils.getResStr(res, "ui.strIPS");
        if (res_val !=null)
        {
          strIPS = res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl");
        if (res_val !=null)
        {
          licenseInfoLbl = res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
        if (res_val !=null)
        {
          tmpltLicenseInfoLbl = res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.threatLbl");
        if (res_val !=null)
        {
          threatLbl = res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.alarmLbl");
        if (res_val !=null)
        {
          alarmLbl = res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.logLbl");
        if (res_val !=null)
        {
          logLbl = res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.autoblockLbl");
        if (res_val !=null)
        {
          autoblockLbl = res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.dropLbl");
        if (res_val !=null)
        {
          dropLbl = res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.allowLoggedLbl");
        if (res_val !=null)
        {
          allowLoggedLbl = res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.allowNotLoggedLbl");
        if (res_val !=null)
        {
          allowNotLoggedLbl = res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.xToYLbl");
        if (res_val !=null)
        {
          xToYLbl = res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.toYLbl");
        if (res_val !=null)
        {
          toYLbl = res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.enableSpywareLbl");
        if (res_val !=null)
        {
          enableSpywareLbl = res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.spywareDescLbl");
        if (res_val !=null)
        {
          spywareDescLbl = res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.enableContentScanLbl");
        if (res_val !=null)
        {
          enableContentScanLbl = res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.contentScanDescLbl");
        if (res_val !=null)
        {
          contentScanDescLbl = res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.ckBoxEnableIPS");
        if (res_val !=null)
        {
          ckBoxEnableIPS =  res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.descLbl");
        if (res_val !=null)
        {
          descLbl = res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.logNotificationBtn");
        if (res_val !=null)
        {
          logNotificationBtn = res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.chooseProtectionTypeLbl");
        if (res_val !=null)
        {
          chooseProtectionTypeLbl = res_val;
        }

        res_val = LocalizeUtils.getResStr(res, "CategoryPropPaneIPS.ui.protectionTypeLbl");
        if (res_val !=null)
        {
          protectionTypeLbl = res_val;
        }

    }
    catch (Throwable exc)
    {
        // Logged and swallowed so that a localization failure never stops the class from loading.
        exc.printStackTrace();
        logger.error(exc.getMessage(), exc);
    }


  }
}
