/*
 * Builds a Swing property pane for an outgoing proxy action, with rows for HTTP, HTTPS, SIP and
 * FTP, an other-protocols default, a report-logging checkbox and an optional diagnostic log level
 * override. setArg fills each protocol combo with synthetic [Allow]/[Deny] entries plus the
 * matching client proxy actions fetched through the property manager, and selects the object's
 * current choice. syncValuesFromUI writes the selections back into that same object, so setArg
 * must run first. guiComponentsState keeps button and override enablement in step with the
 * selections. The edit and clone handlers open per-protocol dialogs, then rebuild the combo from a
 * fresh fetch.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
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
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.apache.log4j.Logger;

/**
 * <code>CategoryPropPaneOutgoingGeneral</code> is a user-interface component for
 * the outgoing proxy action general part.
 */
public class CategoryPropPaneOutgoingGeneral extends JPanel
   implements ICategoryPropPane {
  /**
   * Shared logger: the static initializer, the constructor, the listeners and the handlers report
   * caught Throwables through it instead of rethrowing them.
   */
  static Logger logger = Logger.getLogger(CategoryPropPaneOutgoingGeneral.class);

  /**
	 * Use properties resource file for the Proxy package
	 */
	final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";	
	
	/** The <code>ResourceBundle</code> that holds this package's Localized Messages */
	static ResourceBundle res = null;

  //default English strings, replaced by localized ones when available
  private static int comboWidth = 185;
  /**
   * resourceDefaults assigns these defaults again, and initLocalization replaces any of them that
   * the bundle defines. All of this runs during class initialization, so fields built from them
   * per instance, such as the labels and diagLogLevels, see the localized text.
   */
  private static String httpLbl = "HTTP:";
  private static String httpsLbl = "HTTPS:";
  private static String sipLbl = "SIP:";
  private static String ftpLbl = "FTP:";
  private static String otherLbl = "Other Protocols:";
  private static String chkBoxLogRequestEnabled = "Turn on logging for reports";
  private static String viewHTTPProxyTooltip = "View/Edit HTTP Proxy";
  private static String cloneHTTPProxyTooltip = "Clone HTTP Proxy";
  private static String viewHTTPSProxyTooltip = "View/Edit HTTPS Proxy";
  private static String cloneHTTPSProxyTooltip = "Clone HTTPS Proxy";
  private static String viewSIPProxyTooltip = "View/Edit SIP Proxy";
  private static String cloneSIPProxyTooltip = "Clone SIP Proxy";
  private static String viewFTPProxyTooltip = "View/Edit FTP Proxy";
  private static String cloneFTPProxyTooltip = "Clone FTP Proxy";
  private static String notHTTPProxyObjMsg = "Not a HTTP Proxy Action object.";
  private static String notHTTPSProxyObjMsg = "Not a HTTPS Proxy Action object.";
  private static String notSIPProxyObjMsg = "Not a SIP Proxy Action object.";
  private static String notFTPProxyObjMsg = "Not an FTP Proxy Action object.";
  private static String msgCannotModifyTemplateObj = 
     "This is a template-created object. Its properties cannot be modified.";
  private static String setDiagLogLevelTxt =
     "Override the diagnostic log level for proxy policies that use this proxy action";
  private static String setDiagLogLevelCommentTxt = "Diagnostic log level for this proxy action";
  /**
   * Display names for the four diagnostic levels. Their order must match diagLogLevelsInternal,
   * because the combo index is the only link between a label and its stored value.
   */
  private static String diagLogError = "Error";
	private static String diagLogWarning = "Warning";
	private static String diagLogInformation = "Information";
	private static String diagLogDebug = "Debug";
  
  static {
		// The order matters: defaults are reset first, then the bundle is loaded and applied, so a
		// key missing from the bundle keeps its English value. Any failure is only logged, and the
		// class still loads with whatever values were set by then.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(),e);
		}
  }
  
  /**
   * Names of the synthetic entries placed at the head of the protocol combos. syncValuesFromUI
   * compares the selected name against the literal strings "[Allow]" and "[Deny]", so these values
   * and those literals must stay identical.
   */
  private final static String ALLOW_ENTRY = "[Allow]";
  private final static String DENY_ENTRY = "[Deny]";

  //combobox width
  final private int COMBO_WIDTH = comboWidth;

  /**
   * Built per instance from the static labels, so it holds any localized text loaded during class
   * initialization.
   */
  private String[] diagLogLevels = {
      diagLogError,
      diagLogWarning,
      diagLogInformation,
      diagLogDebug
  };
  /**
   * Stored diagnostic levels, parallel to diagLogLevels: UI index i maps to value i + 1. For
   * example, index 2 (Information) maps to 3. The value 0 never appears here; the object stores 0
   * when no override is set.
   */
  private Integer[] diagLogLevelsInternal  = {
      1,
      2,
      3,
      4
  };

  /** The viewing/editing data */
  private OutgoingProxyActionObj outgoingProxyActionObj;
  /** The property manager */
  private IPropertyManager propManager;

  //components of this pane
  private JLabel lblTitle = new JLabel();
  /**
   * Each protocol row uses the same trio of edit button, combo and clone button. jbInit gives the
   * buttons their icons, size and tooltips, and initialize attaches their listeners.
   */
  private JButton btnHttpProxyEdit = new JButton("");
  /**
   * The color-coded combos are paired with UIUtils.setComboBoxForeground, which this pane calls
   * after every change to their entries or selection.
   */
  private JComboBox cbxHttpProxy = new JComboBoxColorCoded();
  private JButton btnHttpProxyClone = new JButton("");
  private JLabel lblHttpProxy = new JLabel(httpLbl);
  private JLabel lblHttpsProxy = new JLabel(httpsLbl);
  private JButton btnHttpsProxyEdit = new JButton("");
  private JComboBox cbxHttpsProxy = new JComboBoxColorCoded();
  private JButton btnHttpsProxyClone = new JButton("");
  private JLabel lblSipProxy = new JLabel(sipLbl);
  private JButton btnSipProxyEdit = new JButton("");
  private JComboBox cbxSipProxy = new JComboBoxColorCoded();
  private JButton btnSipProxyClone = new JButton("");
  private JLabel lblFtpProxy = new JLabel(ftpLbl);
  private JButton btnFtpProxyEdit = new JButton("");
  private JComboBox cbxFtpProxy = new JComboBoxColorCoded();
  private JButton btnFtpProxyClone = new JButton("");
  private JLabel lblOthers = new JLabel(otherLbl);
  /**
   * This combo holds plain strings, not ProxyActionObj entries. setArg replaces its model with
   * [Allow] and [Deny], and syncValuesFromUI reads only the selected index (1 means deny).
   */
  private JComboBox cbxOthers = new JComboBox(new DefaultComboBoxModel());
  private JCheckBox ckbLogRequestEnabled = new JCheckBox(chkBoxLogRequestEnabled);
  private JCheckBox ckbDiagLogLevel = new JCheckBox(setDiagLogLevelTxt);
  /**
   * Handled by index: its selection goes through diagLogLevelToUIIndex and uiIndexTodiagLogLevel,
   * never through the label text.
   */
  private JComboBox cbxDiagLogLevel = new JComboBox(diagLogLevels);
  private JLabel lblDiagLogLevelComment = new JLabel(setDiagLogLevelCommentTxt);

  /**
   * Create <code>CategoryPropPaneOutgoingGeneral</code> instance
   */
  public CategoryPropPaneOutgoingGeneral(IPropertyManager manager) {
    super();
    try {
      // propManager is stored first because setArg and the entry builders fetch the proxy action
      // list through it. The steps run in order: components are built, then listeners are
      // attached, then enablement is computed. An exception at any step is printed and logged, and
      // the partly built pane is still returned.
      this.propManager = manager;
      jbInit();
      initialize();
      guiComponentsState();
    }
    catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(),ex);
    }
  }
  
  public CategoryPropPaneOutgoingGeneral(IPropertyManager propertyManager,
      													 String title, Object arg) {
    // Delegates to the one-argument constructor, then sets the title and loads the data. arg must
    // pass validateArg, so it has to be a non-null OutgoingProxyActionObj.
    this(propertyManager);
    setTitle(title);
    setArg(arg);
  }

  /**
   * Inherited from ICategoryPropPane, and then override it.
   * Make the UI readonly or editable
   */
  public void setUIViewOnly(boolean viewOnly) {
    // Copies the argument into the enabled state of every protocol combo and button, the
    // other-protocols combo, and the logging and diagnostic controls. guiComponentsState is not
    // called here, so the next selection change or setArg recomputes the edit, clone and
    // diagnostic enablement from the selections.
    cbxHttpProxy.setEnabled(viewOnly);
    btnHttpProxyEdit.setEnabled(viewOnly);
    btnHttpProxyClone.setEnabled(viewOnly);
    cbxHttpsProxy.setEnabled(viewOnly);
    btnHttpsProxyEdit.setEnabled(viewOnly);
    btnHttpsProxyClone.setEnabled(viewOnly);
    cbxFtpProxy.setEnabled(viewOnly);
    btnFtpProxyEdit.setEnabled(viewOnly);
    btnFtpProxyClone.setEnabled(viewOnly);
    cbxSipProxy.setEnabled(viewOnly);
    btnSipProxyEdit.setEnabled(viewOnly);
    btnSipProxyClone.setEnabled(viewOnly);
    cbxHttpProxy.setEnabled(viewOnly);
    btnHttpProxyEdit.setEnabled(viewOnly);
    btnHttpProxyClone.setEnabled(viewOnly);
    cbxOthers.setEnabled(viewOnly);
    ckbLogRequestEnabled.setEnabled(viewOnly);
    ckbDiagLogLevel.setEnabled(viewOnly);
    lblDiagLogLevelComment.setEnabled(viewOnly);
    cbxDiagLogLevel.setEnabled(viewOnly);
  }

  /**
   * Inherited from ICategoryPropPane
   */
  public boolean validateArg(Object arg) {
    // Accepts only a non-null OutgoingProxyActionObj. Null or any other type gives false, and
    // setArg asserts on this result.
    if (arg == null)
      return false;
    else if (arg instanceof OutgoingProxyActionObj)
    	return true;
    else
    	return false;
  }

  /**
   * Inherited from ICategoryPropPane
   */
  public void setArg(Object arg) {
    Assert.isTrue(validateArg(arg));
    // Kept by reference: syncValuesFromUI later writes straight into this same object.
    outgoingProxyActionObj = (OutgoingProxyActionObj) arg;
    //set values for UI componets from outgoingProxyActionObj
    
 	 ckbLogRequestEnabled.setSelected(outgoingProxyActionObj.getLogReq());
    //set values for cbxHttpProxy
 	  ProxyActionObj[] allPolicies = (ProxyActionObj[])propManager.getPropList("proxy-action");
 	  // The pair is read as [0] proxy action name and [1] rule action. An empty name means no
 	  // named proxy: it shows as [Deny] when the rule action is deny, and as [Allow] otherwise.
 	  // For example, {"", deny} selects [Deny], while {"Web", replace} selects the entry named
 	  // Web.
 	  String[] proxyActions = outgoingProxyActionObj.getHttpProxyAction();
 	  String selectedObj = proxyActions[0];
 	  if (selectedObj.equals("")) {
 		  if (proxyActions[1].equals(
     		      ConfigConst.PROXY_RULE_ACTION_DENY))
 			  selectedObj = DENY_ENTRY;
 		  else
 			  selectedObj = ALLOW_ENTRY;
 	  }
    ProxyActionObj[] objs = httpProxyActionEntries(allPolicies);
    // The selection is passed by name. The combo then holds [Allow], [Deny] and the client HTTP
    // actions, in that order.
    UIUtils.setComboBoxEntries(cbxHttpProxy, objs, selectedObj);
    UIUtils.setComboBoxForeground(cbxHttpProxy);

    //set values for cbxHttpsProxy
 	  proxyActions = outgoingProxyActionObj.getHttpsProxyAction();
 	  selectedObj = proxyActions[0];
 	  if (selectedObj.equals("")) {
 		  if (proxyActions[1].equals(
     		      ConfigConst.PROXY_RULE_ACTION_DENY))
 			  selectedObj = DENY_ENTRY;
 		  else
 			  selectedObj = ALLOW_ENTRY;
 	  }
    objs = httpsProxyActionEntries(allPolicies);
    UIUtils.setComboBoxEntries(cbxHttpsProxy, objs, selectedObj);
    UIUtils.setComboBoxForeground(cbxHttpsProxy);

    //set values for cbxSipProxy
 	  proxyActions = outgoingProxyActionObj.getSipProxyAction();
 	  selectedObj = proxyActions[0];
 	  if (selectedObj.equals("")) {
 		  if (proxyActions[1].equals(
     		      ConfigConst.PROXY_RULE_ACTION_DENY))
 			  selectedObj = DENY_ENTRY;
 		  else
 			  selectedObj = ALLOW_ENTRY;
 	  }
    objs = sipProxyActionEntries(allPolicies);
    UIUtils.setComboBoxEntries(cbxSipProxy, objs, selectedObj);
    UIUtils.setComboBoxForeground(cbxSipProxy);

    //set values for cbxFtpProxy
 	  proxyActions = outgoingProxyActionObj.getFtpProxyAction();
 	  // The FTP list has no [Allow] entry, so an empty name always maps to [Deny], whatever the
 	  // rule action is.
 	  selectedObj = proxyActions[0];
 	  if (selectedObj.equals(""))
 		  selectedObj = DENY_ENTRY;
 	  objs = ftpProxyActionEntries(allPolicies);
    UIUtils.setComboBoxEntries(cbxFtpProxy, objs, selectedObj);
    UIUtils.setComboBoxForeground(cbxFtpProxy);

    //set values for cbxOthers
    cbxOthers.setModel(new DefaultComboBoxModel(new String[] {ALLOW_ENTRY, DENY_ENTRY}));
 	  // Any default action other than deny, including allow, selects index 0.
 	  String action = outgoingProxyActionObj.getProtocols().
 		  getDefActionSetting().getAction();
  			if (action.equals(ConfigConst.PROXY_RULE_ACTION_DENY))
  		    cbxOthers.setSelectedIndex(1);
  			else
  		    cbxOthers.setSelectedIndex(0);
      
      // Set values for Diag Log Level Override UI components
      if (
         outgoingProxyActionObj.getDiagLogLevel() == null || 
         outgoingProxyActionObj.getDiagLogLevel().intValue() == 0
         ) {
         // A null or zero level means no override: the checkbox is cleared and the level combo is
         // reset to its first entry, Error.
         ckbDiagLogLevel.setSelected(false);
         cbxDiagLogLevel.setSelectedIndex(0);
      } else {
         ckbDiagLogLevel.setSelected(true);
         // The stored level is mapped back to a combo index, for example 4 to index 3 (Debug). An
         // unknown value falls back to index 0.
         cbxDiagLogLevel.setSelectedIndex(diagLogLevelToUIIndex(outgoingProxyActionObj.getDiagLogLevel()));
      }
       
    // Runs after all combos are filled, so the buttons and override controls match the loaded
    // selections.
    guiComponentsState();
  }

  /**
   * Inherited from ICategoryPropPane
   */
  public void setTitle(String title) {
    // A null title is ignored, and the previous label text stays.
    if (title == null)
      return;
    lblTitle.setText(title);
  }
  
  /**
   * Inherited from ICategoryPropPane
   */
  public void setDescription(String description) {
    // no use
  }
  
  /**
   * Inherited from ICategoryPropPane
   */
  public boolean syncValuesFromUI() {
    // Copies every control back into the object given to setArg, so it must not run before setArg.
    // Nothing here is validated.
    outgoingProxyActionObj.setLogReq(ckbLogRequestEnabled.isSelected());
    
    // Maps the HTTP selection to a name, a rule action and a log flag. [Allow] gives ("", allow)
    // with logging off; [Deny] gives ("", deny) with logging on; a named action gives (name,
    // replace) with logging on. With no selection the name stays empty, and the defaults ("",
    // allow) with logging on are written.
    ProxyActionObj obj = (ProxyActionObj)cbxHttpProxy.getSelectedItem();
    String objName = "";
    if (obj != null)
      objName = obj.getName();
    
    boolean log = true;
    String[] proxyAction = new String[] {"", ConfigConst.PROXY_RULE_ACTION_ALLOW};
    if (objName != null && !objName.equals("")) {
      // A literal comparison that must equal ALLOW_ENTRY; the synthetic entries carry these
      // strings as their names.
      if (objName.equals("[Allow]")) {
    	  proxyAction[0] = "";
    	  proxyAction[1] = ConfigConst.PROXY_RULE_ACTION_ALLOW;
    	  log = false;
    	  } else if (objName.equals("[Deny]")) {
    	     proxyAction[0] = "";
       	     proxyAction[1] = ConfigConst.PROXY_RULE_ACTION_DENY;
    	  } else {
    		 // A real proxy action is referenced by name with the replace rule. For example,
    		 // selecting Web writes ("Web", replace).
    		 proxyAction[0] = objName;
    		 proxyAction[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
    	  }
    }
    outgoingProxyActionObj.setHttpProxyAction(proxyAction[0], proxyAction[1]);
    outgoingProxyActionObj.setHttpProxyLog(log);

    // The same mapping as HTTP, written through the HTTPS setters.
    obj = (ProxyActionObj)cbxHttpsProxy.getSelectedItem();
     objName = "";
    if (obj != null)
      objName = obj.getName();
    
    log = true;
    proxyAction = new String[] {"", ConfigConst.PROXY_RULE_ACTION_ALLOW};
    if (objName != null && !objName.equals("")) {
      if (objName.equals("[Allow]")) {
    	  proxyAction[0] = "";
    	  proxyAction[1] = ConfigConst.PROXY_RULE_ACTION_ALLOW;
    	  log = false;
    	  } else if (objName.equals("[Deny]")) {
    	     proxyAction[0] = "";
       	     proxyAction[1] = ConfigConst.PROXY_RULE_ACTION_DENY;
    	  } else {
    		 proxyAction[0] = objName;
    		 proxyAction[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
    	  }
    }
    outgoingProxyActionObj.setHttpsProxyAction(proxyAction[0], proxyAction[1]);
    outgoingProxyActionObj.setHttpsProxyLog(log);

      
    // The same mapping as HTTP, written through the SIP setters.
    obj = (ProxyActionObj)cbxSipProxy.getSelectedItem();
     objName = "";
    if (obj != null)
      objName = obj.getName();
    
    log = true;
    proxyAction = new String[] {"", ConfigConst.PROXY_RULE_ACTION_ALLOW};
    if (objName != null && !objName.equals("")) {
      if (objName.equals("[Allow]")) {
    	  proxyAction[0] = "";
    	  proxyAction[1] = ConfigConst.PROXY_RULE_ACTION_ALLOW;
    	  log = false;
    	  } else if (objName.equals("[Deny]")) {
    	     proxyAction[0] = "";
       	     proxyAction[1] = ConfigConst.PROXY_RULE_ACTION_DENY;
    	  } else {
    		 proxyAction[0] = objName;
    		 proxyAction[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
    	  }
    }
    outgoingProxyActionObj.setSipProxyAction(proxyAction[0], proxyAction[1]);
    outgoingProxyActionObj.setSipProxyLog(log);

    // The same mapping, written through the FTP setters. This combo offers only [Deny] and named
    // actions.
    obj = (ProxyActionObj)cbxFtpProxy.getSelectedItem();
     objName = "";
    if (obj != null)
      objName = obj.getName();
    
    log = true;
    proxyAction = new String[] {"", ConfigConst.PROXY_RULE_ACTION_ALLOW};
    if (objName != null && !objName.equals("")) {
      if (objName.equals("[Allow]")) {
    	  proxyAction[0] = "";
    	  proxyAction[1] = ConfigConst.PROXY_RULE_ACTION_ALLOW;
    	  log = false;
    	  } else if (objName.equals("[Deny]")) {
    	     proxyAction[0] = "";
       	     proxyAction[1] = ConfigConst.PROXY_RULE_ACTION_DENY;
    	  } else {
    		 proxyAction[0] = objName;
    		 proxyAction[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
    	  }
    }
    outgoingProxyActionObj.setFtpProxyAction(proxyAction[0], proxyAction[1]);
    outgoingProxyActionObj.setFtpProxyLog(log);
 	  
    // Index 1 is [Deny] in the model built by setArg, so deny is written with logging on. Any
    // other index, including -1 for no selection, writes allow with logging off. The diagnostic
    // override after it writes 0 when unchecked; otherwise it writes the mapped level, for example
    // index 1 to 2.
    if (cbxOthers.getSelectedIndex() == 1) {
    	outgoingProxyActionObj.getProtocols().getDefActionSetting().
      setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
     	outgoingProxyActionObj.getProtocols().getDefActionSetting().setLog(true);
    } else {
    	outgoingProxyActionObj.getProtocols().getDefActionSetting().
        setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
     	outgoingProxyActionObj.getProtocols().getDefActionSetting().setLog(false);

    }

    // Set Diag Log Level Override from UI Components
    if (!ckbDiagLogLevel.isSelected())
       outgoingProxyActionObj.setDiagLogLevel(0);
    else
       outgoingProxyActionObj.setDiagLogLevel(uiIndexTodiagLogLevel(cbxDiagLogLevel.getSelectedIndex()));
    
    // Reached only after every field has been written; the result is always true.
    return true;
  }
  
  /**
   * Initialize the GUI components
   */
  private void jbInit() throws Exception {
    // Each edit button shares one icon and each clone button shares another, looked up by key from
    // VpmUIManager.
    Icon editIcon= VpmUIManager.getIcon("button.edit.icon");
    Icon newIcon= VpmUIManager.getIcon("button.new.icon");
    
    btnHttpProxyEdit.setIcon(editIcon);
    btnHttpProxyClone.setIcon(newIcon);
    btnHttpsProxyEdit.setIcon(editIcon);
    btnHttpsProxyClone.setIcon(newIcon);
    btnSipProxyEdit.setIcon(editIcon);
    btnSipProxyClone.setIcon(newIcon);
    btnFtpProxyEdit.setIcon(editIcon);
    btnFtpProxyClone.setIcon(newIcon);
    
    // pref/max sizes of these small toolbar buttons
    JButton[] buttons = {btnHttpProxyEdit, btnHttpProxyClone, 
     btnHttpsProxyEdit, btnHttpsProxyClone, 
     btnSipProxyEdit, btnSipProxyClone, 
     btnFtpProxyEdit, btnFtpProxyClone};
    // All eight small buttons get zero margins and a 21 by 21 pixel preferred and maximum size.
    Dimension btnDim = new Dimension(21,21);
    for (int i=0; i<buttons.length; i++) {
       JButton b = buttons[i];
       b.setMargin(new Insets(0,0,0,0));
       b.setPreferredSize(btnDim);
       b.setMaximumSize(btnDim);
    }
   
    btnHttpProxyEdit.setToolTipText(viewHTTPProxyTooltip);
    btnHttpProxyClone.setToolTipText(cloneHTTPProxyTooltip);
    btnHttpsProxyEdit.setToolTipText(viewHTTPSProxyTooltip);
    btnHttpsProxyClone.setToolTipText(cloneHTTPSProxyTooltip);
    btnSipProxyEdit.setToolTipText(viewSIPProxyTooltip);
    btnSipProxyClone.setToolTipText(cloneSIPProxyTooltip);
    btnFtpProxyEdit.setToolTipText(viewFTPProxyTooltip);
    btnFtpProxyClone.setToolTipText(cloneFTPProxyTooltip);

    //set specific width of combo boxes
    JComboBox[] cboxs = {cbxHttpProxy, cbxHttpsProxy, cbxSipProxy, cbxFtpProxy, cbxOthers};
    for (int i=0; i<cboxs.length; i++) {
      // Keeps each combo's own preferred height, but pins its preferred and maximum width to
      // COMBO_WIDTH. That is 185 pixels unless the bundle supplies comboWidth.
      Dimension cbxDim = cboxs[i].getPreferredSize();
      cboxs[i].setPreferredSize(new Dimension(COMBO_WIDTH, cbxDim.height));
      cboxs[i].setMaximumSize(new Dimension(COMBO_WIDTH, cbxDim.height));
    }
    
    // general layout
    this.setLayout(new BorderLayout(0,2));
    // The title sits at the top. Everything else stacks vertically in ctrPanel, whose layout has
    // zero gaps and horizontal fill turned on.
    this.add(lblTitle, BorderLayout.NORTH);
    VerticalFlowLayout vfl = new VerticalFlowLayout();
    vfl.setHgap(0);
    vfl.setVgap(0);
    vfl.setHorizontalFill(true);
    JPanel ctrPanel = new JPanel(vfl);
    ctrPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
    this.add(ctrPanel, BorderLayout.CENTER);
    
    // panel for component layout
    JPanel panel = new JPanel(new SpringLayout());
    // The grid panel holding the five protocol rows and one spacer row.
    ctrPanel.add(panel);
    
    // HTTP row
    panel.add(lblHttpProxy);
    // Each row adds exactly eight cells: label, strut, combo, strut, edit button, strut, clone
    // button, glue. makeCompactGrid below is told 6 rows by 8 columns, so every row, including the
    // spacer and others rows, must keep that count.
    panel.add(Box.createHorizontalStrut(11));
    panel.add(cbxHttpProxy);
    panel.add(Box.createHorizontalStrut(11));
    panel.add(btnHttpProxyEdit);
    panel.add(Box.createHorizontalStrut(3));
    panel.add(btnHttpProxyClone);
    panel.add(Box.createHorizontalGlue());

    // HTTPS row
    panel.add(lblHttpsProxy);
    panel.add(Box.createHorizontalStrut(11));
    panel.add(cbxHttpsProxy);
    panel.add(Box.createHorizontalStrut(11));
    panel.add(btnHttpsProxyEdit);
    panel.add(Box.createHorizontalStrut(3));
    panel.add(btnHttpsProxyClone);
    panel.add(Box.createHorizontalGlue());
   
    // SIP row
    panel.add(lblSipProxy);
    panel.add(Box.createHorizontalStrut(11));
    panel.add(cbxSipProxy);
    panel.add(Box.createHorizontalStrut(11));
    panel.add(btnSipProxyEdit);
    panel.add(Box.createHorizontalStrut(3));
    panel.add(btnSipProxyClone);
    panel.add(Box.createHorizontalGlue());

    // FTP row
    panel.add(lblFtpProxy);
    panel.add(Box.createHorizontalStrut(11));
    panel.add(cbxFtpProxy);
    panel.add(Box.createHorizontalStrut(11));
    panel.add(btnFtpProxyEdit);
    panel.add(Box.createHorizontalStrut(3));
    panel.add(btnFtpProxyClone);
    panel.add(Box.createHorizontalGlue());

    // empty row
    panel.add(Box.createRigidArea(new Dimension(5,5)));
    // The spacer row starts with a 5 by 5 rigid area, then pads its remaining cells with one-pixel
    // struts and glue so it still fills eight columns.
    panel.add(Box.createHorizontalStrut(1)); 
    panel.add(Box.createHorizontalStrut(1)); 
    panel.add(Box.createHorizontalStrut(1));
    panel.add(Box.createHorizontalStrut(1)); 
    panel.add(Box.createHorizontalStrut(1)); 
    panel.add(Box.createHorizontalStrut(1));
    panel.add(Box.createHorizontalGlue());

    // others row
    panel.add(lblOthers);
    // The others row has no buttons, so struts stand in for the edit, clone and gap cells to keep
    // eight columns.
    panel.add(Box.createHorizontalStrut(11));
    panel.add(cbxOthers);
    panel.add(Box.createHorizontalStrut(11));
    panel.add(Box.createHorizontalStrut(1));
    panel.add(Box.createHorizontalStrut(3));
    panel.add(Box.createHorizontalStrut(1));
    panel.add(Box.createHorizontalGlue());
   
    // The row and column counts must equal the cells added above: six rows of eight.
    SpringUtilities.makeCompactGrid(panel,
    		      6, 8,        //rows, cols
    		      0, 0,        //initialX, initialY
    		      0, 5);       //xPad, yPad

    // log reports panel
    ctrPanel.add(Box.createVerticalStrut(20));
    // Below the grid come a 20 pixel gap and the report-logging checkbox. Then comes the override
    // checkbox, followed by its own row, indented by 20 pixels, holding the level label and combo.
    ctrPanel.add(ckbLogRequestEnabled);
    ctrPanel.add(Box.createVerticalStrut(5));

    JPanel subPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    ctrPanel.add(subPanel);
    subPanel.add(ckbDiagLogLevel);

    ctrPanel.add(Box.createVerticalStrut(2));

    subPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    ctrPanel.add(subPanel);
    subPanel.add(Box.createHorizontalStrut(20));
    subPanel.add(lblDiagLogLevelComment);
    subPanel.add(Box.createHorizontalStrut(11));
    subPanel.add(cbxDiagLogLevel);
    
    // Widened by 20 pixels beyond its computed preferred width.
    Dimension sz = cbxDiagLogLevel.getPreferredSize();
    cbxDiagLogLevel.setPreferredSize( new Dimension(sz.width+20, sz.height) );
    
  }

  /**
   * Initialize the GUI components
   */
  private void initialize() {
    // The title keeps the label's current font name and size, made bold.
    Font font = lblTitle.getFont();
    Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
    lblTitle.setFont(boldFont);
 
   
    // Reacts only to SELECTED events. This skips the DESELECTED event that Swing also fires for
    // the previously selected item, so enablement is recomputed once per change.
    ItemListener stateListener = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        try {
          if (e.getStateChange() == ItemEvent.SELECTED) {
            guiComponentsState();
          }
        }
        catch (Throwable ex) {
          ex.printStackTrace();
          logger.error(ex.getMessage(),ex);
        }
      }
    };
    // One listener serves all four protocol combos. cbxOthers gets none, because
    // guiComponentsState does not read it.
    cbxHttpProxy.addItemListener(stateListener);
    cbxHttpsProxy.addItemListener(stateListener);
    cbxSipProxy.addItemListener(stateListener);
    cbxFtpProxy.addItemListener(stateListener);
    
    // Each button forwards to its own handler method, and each handler catches and logs its own
    // exceptions.
    btnHttpProxyEdit.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
		    btnHttpProxyEdit_actionPerformed(ev);
	    }
    });
    btnHttpProxyClone.addActionListener(new ActionListener() {
 		public void actionPerformed(ActionEvent ev) {
 		    btnHttpProxyClone_actionPerformed(ev);
 	    }
     });
    btnHttpsProxyEdit.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
		    btnHttpsProxyEdit_actionPerformed(ev);
	    }
    });
    btnHttpsProxyClone.addActionListener(new ActionListener() {
 		public void actionPerformed(ActionEvent ev) {
 		    btnHttpsProxyClone_actionPerformed(ev);
 	    }
     });
    btnSipProxyEdit.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
		    btnSipProxyEdit_actionPerformed(ev);
	    }
    });
    btnSipProxyClone.addActionListener(new ActionListener() {
 		public void actionPerformed(ActionEvent ev) {
 		    btnSipProxyClone_actionPerformed(ev);
 	    }
     });
    btnFtpProxyEdit.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
		    btnFtpProxyEdit_actionPerformed(ev);
	    }
    });
    btnFtpProxyClone.addActionListener(new ActionListener() {
 		public void actionPerformed(ActionEvent ev) {
 		    btnFtpProxyClone_actionPerformed(ev);
 	    }
     });

	  // Fires on both check and uncheck, so the level label and combo follow the checkbox either
	  // way.
	  ckbDiagLogLevel.addItemListener(new ItemListener() {
 		public void itemStateChanged(ItemEvent ev) {
 		    guiComponentsState();
 	    }
    });

  }
  
  /**
   * Enables the edit/clone buttons and the diagnostic log level controls
   * according to the current selections.
   */
  protected void guiComponentsState() {
    // Indices 0 and 1 are the synthetic [Allow] and [Deny] entries, and -1 means no selection.
    // None of these is a real proxy action, so edit and clone stay disabled for them. This relies
    // on the entry builders putting those two entries first; for example, index 2, the first real
    // HTTP action, enables both buttons.
    int index = cbxHttpProxy.getSelectedIndex();
    if (index <= 1) {
      btnHttpProxyEdit.setEnabled(false);
      btnHttpProxyClone.setEnabled(false);
    }
    else {
      btnHttpProxyEdit.setEnabled(true);
      btnHttpProxyClone.setEnabled(true);
    }
    // Recolors the combo after each recompute, since the selected entry may have changed.
    UIUtils.setComboBoxForeground(cbxHttpProxy);
    
    index = cbxHttpsProxy.getSelectedIndex();
    if (index <= 1) {
      btnHttpsProxyEdit.setEnabled(false);
      btnHttpsProxyClone.setEnabled(false);
    }
    else {
      btnHttpsProxyEdit.setEnabled(true);
      btnHttpsProxyClone.setEnabled(true);
    }
    UIUtils.setComboBoxForeground(cbxHttpsProxy);
    
    index = cbxSipProxy.getSelectedIndex();
    if (index <= 1) {
      btnSipProxyEdit.setEnabled(false);
      btnSipProxyClone.setEnabled(false);
    }
    else {
      btnSipProxyEdit.setEnabled(true);
      btnSipProxyClone.setEnabled(true);
    }
    UIUtils.setComboBoxForeground(cbxSipProxy);

    index = cbxFtpProxy.getSelectedIndex();
    // FTP lists only [Deny] ahead of its real actions, so the cut-off here is index 0 rather than
    // 1.
    if (index <= 0) {
      btnFtpProxyEdit.setEnabled(false);
      btnFtpProxyClone.setEnabled(false);
    }
    else {
      btnFtpProxyEdit.setEnabled(true);
      btnFtpProxyClone.setEnabled(true);
    }
    UIUtils.setComboBoxForeground(cbxFtpProxy);

    // The level label and combo are usable only while the override checkbox is checked.
    lblDiagLogLevelComment.setEnabled(ckbDiagLogLevel.isSelected());
	  cbxDiagLogLevel.setEnabled(ckbDiagLogLevel.isSelected());
  }

  /**
   * Opens the selected HTTP action in a property dialog for viewing or editing. With no selection
   * nothing happens, and a selected object that is not an HttpProxyActionObj shows an error
   * instead. On return code 0 the combo is rebuilt from a fresh fetch, and the dialog's object is
   * selected by name, or an empty name if it has none.
   */
  void btnHttpProxyEdit_actionPerformed(ActionEvent ev) {
    try {
      ProxyActionObj obj = (ProxyActionObj) cbxHttpProxy.getSelectedItem();
      if (obj == null)
        return;
      if (!(obj instanceof HttpProxyActionObj)) {
        UtilDialog.error(getTopLevelAncestor(),
        					    notHTTPProxyObjMsg,
                       ConfigConst.GENERIC_DIALOG_TITLE);
        return;
      }
      String objName = obj.getName();

      //set viewing/editing mode
      boolean isNew = false;
      boolean isClone = false;
      boolean isEditable = true;
      CommonPropDialog dialog = null;
      Container parent = getTopLevelAncestor();
      // The dialog needs its owner passed with the right type: a Dialog ancestor is passed as
      // Dialog, and any other ancestor is cast to Frame.
      if (parent instanceof Dialog)
        dialog = new HttpProxyActionPropDialog((Dialog)parent, this.propManager,
                                         null, isNew, isClone, (HttpProxyActionObj)obj, isEditable);
      else
        dialog = new HttpProxyActionPropDialog((Frame)parent, this.propManager,
                                         null, isNew, isClone, (HttpProxyActionObj)obj, isEditable);

     //set editable state for Edit operation
      if (dialog != null) {
       // On a managed device, a template-created object triggers a warning, and the dialog is
       // switched to view-only before it is shown.
       if (obj.isTemplateObj() && this.propManager.isManagedDevice()) {
          UtilDialog.warn(getTopLevelAncestor(),
        		  msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE);
          dialog.setViewOnly(true);
        }
        dialog.snapToOffCenter(parent);
        dialog.setVisible(true);

        // The return code is read after setVisible returns, and 0 is treated as confirmation. Any
        // other code leaves the combo as it was.
        if (dialog.getReturnCode() == 0) {
          String selectedItem = "";
          // The name of the dialog's user object decides what is selected after the rebuild.
          ProxyActionObj selectedObj = (ProxyActionObj) dialog.getUserObject();
          if (selectedObj != null)
            selectedItem = selectedObj.getName();

          // Passing null makes the builder fetch the proxy action list again, so new or renamed
          // actions appear in the combo.
          ProxyActionObj[] objs = httpProxyActionEntries(null);
          UIUtils.setComboBoxEntries(cbxHttpProxy, objs, selectedItem);

		  guiComponentsState();
        }
      }
    }
    catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(),ex);
    }
  }
  
  /**
   * Opens the HTTP dialog with isNew and isClone set, seeded from the selected action. Unlike the
   * edit path, there is no template warning and no switch to view-only. On return code 0 the combo
   * is rebuilt and the dialog's resulting object is selected by name.
   */
  void btnHttpProxyClone_actionPerformed(ActionEvent ev) {
    try {
    	//set viewing/editing mode
        boolean isNew = true;
        boolean isClone = true;
        boolean isEditable = true;
        CommonPropDialog dialog = null;

      ProxyActionObj obj = (ProxyActionObj) cbxHttpProxy.getSelectedItem();
      if (obj == null)
        return;
      if (!(obj instanceof HttpProxyActionObj)) {
        UtilDialog.error(getTopLevelAncestor(),
        		notHTTPProxyObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        return;
      }
      Container parent = getTopLevelAncestor();
      if (parent instanceof Dialog)
        dialog = new HttpProxyActionPropDialog((Dialog)parent, this.propManager,
                                         null, isNew, isClone, (HttpProxyActionObj)obj, isEditable);
      else
        dialog = new HttpProxyActionPropDialog((Frame)parent, this.propManager,
                                         null, isNew, isClone, (HttpProxyActionObj)obj, isEditable);

      if (dialog != null) {
       
        dialog.snapToOffCenter(parent);
        dialog.setVisible(true);

        if (dialog.getReturnCode() == 0) {
          String selectedItem = "";
          ProxyActionObj selectedObj = (ProxyActionObj) dialog.getUserObject();
          if (selectedObj != null)
            selectedItem = selectedObj.getName();

          ProxyActionObj[] objs = httpProxyActionEntries(null);
          UIUtils.setComboBoxEntries(cbxHttpProxy, objs, selectedItem);

		  guiComponentsState();
        }
      }
    }
    catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(),ex);
    }
  }

  /**
   * Follows the same flow as the HTTP edit handler, using the HTTPS dialog, type check, message
   * and entry list.
   */
  void btnHttpsProxyEdit_actionPerformed(ActionEvent ev) {
    try {
      ProxyActionObj obj = (ProxyActionObj) cbxHttpsProxy.getSelectedItem();
      if (obj == null)
        return;
      if (!(obj instanceof HttpsProxyActionObj)) {
        UtilDialog.error(getTopLevelAncestor(),
        		notHTTPSProxyObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        return;
      }
      String objName = obj.getName();

      //set viewing/editing mode
      boolean isNew = false;
      boolean isClone = false;
      boolean isEditable = true;
      CommonPropDialog dialog = null;
      Container parent = getTopLevelAncestor();
      if (parent instanceof Dialog)
        dialog = new HttpsProxyActionPropDialog((Dialog)parent, this.propManager,
                                         null, isNew, isClone, (HttpsProxyActionObj)obj, isEditable);
      else
        dialog = new HttpsProxyActionPropDialog((Frame)parent, this.propManager,
                                         null, isNew, isClone, (HttpsProxyActionObj)obj, isEditable);

     //set editable state for Edit operation
      if (dialog != null) {
        if (obj.isTemplateObj() && this.propManager.isManagedDevice()) {
        	UtilDialog.warn(getTopLevelAncestor(),
        			msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE);
           dialog.setViewOnly(true);
        }
        dialog.snapToOffCenter(parent);
        dialog.setVisible(true);

        if (dialog.getReturnCode() == 0) {
          String selectedItem = "";
          ProxyActionObj selectedObj = (ProxyActionObj) dialog.getUserObject();
          if (selectedObj != null)
            selectedItem = selectedObj.getName();

          ProxyActionObj[] objs = httpsProxyActionEntries(null);
          UIUtils.setComboBoxEntries(cbxHttpsProxy, objs, selectedItem);

		  guiComponentsState();
        }
      }
    }
    catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(),ex);
    }
  }
	
  /**
   * Follows the same flow as the HTTP clone handler, using the HTTPS dialog, type check and entry
   * list.
   */
  void btnHttpsProxyClone_actionPerformed(ActionEvent ev) {
    try {
    	//set viewing/editing mode
        boolean isNew = true;
        boolean isClone = true;
        boolean isEditable = true;
        CommonPropDialog dialog = null;

      ProxyActionObj obj = (ProxyActionObj) cbxHttpsProxy.getSelectedItem();
      if (obj == null)
        return;
      if (!(obj instanceof HttpsProxyActionObj)) {
        UtilDialog.error(getTopLevelAncestor(), notHTTPSProxyObjMsg,
                       ConfigConst.GENERIC_DIALOG_TITLE);
        return;
      }
      Container parent = getTopLevelAncestor();
      if (parent instanceof Dialog)
        dialog = new HttpsProxyActionPropDialog((Dialog)parent, this.propManager,
                                         null, isNew, isClone, (HttpsProxyActionObj)obj, isEditable);
      else
        dialog = new HttpsProxyActionPropDialog((Frame)parent, this.propManager,
                                         null, isNew, isClone, (HttpsProxyActionObj)obj, isEditable);

      if (dialog != null) {
        dialog.snapToOffCenter(parent);
        dialog.setVisible(true);

        if (dialog.getReturnCode() == 0) {
          String selectedItem = "";
          ProxyActionObj selectedObj = (ProxyActionObj) dialog.getUserObject();
          if (selectedObj != null)
            selectedItem = selectedObj.getName();

          ProxyActionObj[] objs = httpsProxyActionEntries(null);
          UIUtils.setComboBoxEntries(cbxHttpsProxy, objs, selectedItem);

		  guiComponentsState();
        }
      }
    }
    catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(),ex);
    }
  }

  /**
   * Follows the same flow as the HTTP edit handler, using the SIP dialog, type check, message and
   * entry list.
   */
  void btnSipProxyEdit_actionPerformed(ActionEvent ev) {
    try {
      ProxyActionObj obj = (ProxyActionObj) cbxSipProxy.getSelectedItem();
      if (obj == null)
        return;
      if (!(obj instanceof SipProxyActionObj)) {
        UtilDialog.error(getTopLevelAncestor(), notSIPProxyObjMsg,
                       ConfigConst.GENERIC_DIALOG_TITLE);
        return;
      }
      String objName = obj.getName();

      //set viewing/editing mode
      boolean isNew = false;
      boolean isClone = false;
      boolean isEditable = true;
      CommonPropDialog dialog = null;
      Container parent = getTopLevelAncestor();
      if (parent instanceof Dialog)
        dialog = new SipProxyActionPropDialog((Dialog)parent, this.propManager,
                                         null, isNew, isClone, (SipProxyActionObj)obj, isEditable);
      else
        dialog = new SipProxyActionPropDialog((Frame)parent, this.propManager,
                                         null, isNew, isClone, (SipProxyActionObj)obj, isEditable);

      //set editable state for Edit operation
      if (dialog != null) {
        if (obj.isTemplateObj() && this.propManager.isManagedDevice()) {
           UtilDialog.warn(getTopLevelAncestor(),
        		   msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE);
           dialog.setViewOnly(true);
        }
        dialog.snapToOffCenter(parent);
        dialog.setVisible(true);

        if (dialog.getReturnCode() == 0) {
          String selectedItem = "";
          ProxyActionObj selectedObj = (ProxyActionObj) dialog.getUserObject();
          if (selectedObj != null)
            selectedItem = selectedObj.getName();

          ProxyActionObj[] objs = sipProxyActionEntries(null);
          UIUtils.setComboBoxEntries(cbxSipProxy, objs, selectedItem);

		  guiComponentsState();
        }
      }
    }
    catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(),ex);
    }
  }
	
  /**
   * Follows the same flow as the HTTP clone handler, using the SIP dialog, type check and entry
   * list.
   */
  void btnSipProxyClone_actionPerformed(ActionEvent ev) {
    try {
    	//set viewing/editing mode
        boolean isNew = true;
        boolean isClone = true;
        boolean isEditable = true;
        CommonPropDialog dialog = null;

      ProxyActionObj obj = (ProxyActionObj) cbxSipProxy.getSelectedItem();
      if (obj == null)
        return;
      if (!(obj instanceof SipProxyActionObj)) {
        UtilDialog.error(getTopLevelAncestor(), notSIPProxyObjMsg,
                       ConfigConst.GENERIC_DIALOG_TITLE);
        return;
      }
      Container parent = getTopLevelAncestor();
      if (parent instanceof Dialog)
        dialog = new SipProxyActionPropDialog((Dialog)parent, this.propManager,
                                         null, isNew, isClone, (SipProxyActionObj)obj, isEditable);
      else
        dialog = new SipProxyActionPropDialog((Frame)parent, this.propManager,
                                         null, isNew, isClone, (SipProxyActionObj)obj, isEditable);

      if (dialog != null) {
        dialog.snapToOffCenter(parent);
        dialog.setVisible(true);

        if (dialog.getReturnCode() == 0) {
          String selectedItem = "";
          ProxyActionObj selectedObj = (ProxyActionObj) dialog.getUserObject();
          if (selectedObj != null)
            selectedItem = selectedObj.getName();

          ProxyActionObj[] objs = sipProxyActionEntries(null);
          UIUtils.setComboBoxEntries(cbxSipProxy, objs, selectedItem);

		  guiComponentsState();
        }
      }
    }
    catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(),ex);
    }
  }

  /**
   * Follows the same flow as the HTTP edit handler, using the FTP dialog, type check, message and
   * entry list.
   */
  void btnFtpProxyEdit_actionPerformed(ActionEvent ev) {
    try {
      ProxyActionObj obj = (ProxyActionObj) cbxFtpProxy.getSelectedItem();
      if (obj == null)
        return;
      if (!(obj instanceof FtpProxyActionObj)) {
        UtilDialog.error(getTopLevelAncestor(),
        		notFTPProxyObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        return;
      }
      String objName = obj.getName();

      //set viewing/editing mode
       boolean isNew = false;
       boolean isClone = false;
       boolean isEditable = true;
       CommonPropDialog dialog = null;
       Container parent = getTopLevelAncestor();
       if (parent instanceof Dialog)
         dialog = new FtpProxyActionPropDialog((Dialog)parent, this.propManager,
                                          null, isNew, isClone, (FtpProxyActionObj)obj, isEditable);
       else
         dialog = new FtpProxyActionPropDialog((Frame)parent, this.propManager,
                                          null, isNew, isClone, (FtpProxyActionObj)obj, isEditable);

      //set editable state for Edit operation
      if (dialog != null) {
        if (obj.isTemplateObj() && this.propManager.isManagedDevice()) {
           UtilDialog.warn(getTopLevelAncestor(), 
        		   msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE);
           dialog.setViewOnly(true);
        }
        dialog.snapToOffCenter(parent);
        dialog.setVisible(true);

        if (dialog.getReturnCode() == 0) {
          String selectedItem = "";
          ProxyActionObj selectedObj = (ProxyActionObj) dialog.getUserObject();
          if (selectedObj != null)
            selectedItem = selectedObj.getName();

          ProxyActionObj[] objs = ftpProxyActionEntries(null);
          UIUtils.setComboBoxEntries(cbxFtpProxy, objs, selectedItem);

		  guiComponentsState();
        }
      }
    }
    catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(),ex);
    }
  }
	
  /**
   * Follows the same flow as the HTTP clone handler, using the FTP dialog, type check and entry
   * list.
   */
  void btnFtpProxyClone_actionPerformed(ActionEvent ev) {
    try {
    	//set viewing/editing mode
        boolean isNew = true;
        boolean isClone = true;
        boolean isEditable = true;
        CommonPropDialog dialog = null;

      ProxyActionObj obj = (ProxyActionObj) cbxFtpProxy.getSelectedItem();
      if (obj == null)
        return;
      if (!(obj instanceof FtpProxyActionObj)) {
        UtilDialog.error(getTopLevelAncestor(),notFTPProxyObjMsg, 
        		             ConfigConst.GENERIC_DIALOG_TITLE);
        return;
      }
      Container parent = getTopLevelAncestor();
      if (parent instanceof Dialog)
        dialog = new FtpProxyActionPropDialog((Dialog)parent, this.propManager,
                                         null, isNew, isClone, (FtpProxyActionObj)obj, isEditable);
      else
        dialog = new FtpProxyActionPropDialog((Frame)parent, this.propManager,
                                         null, isNew, isClone, (FtpProxyActionObj)obj, isEditable);

      if (dialog != null) {
        dialog.snapToOffCenter(parent);
        dialog.setVisible(true);

        if (dialog.getReturnCode() == 0) {
          String selectedItem = "";
          ProxyActionObj selectedObj = (ProxyActionObj) dialog.getUserObject();
          if (selectedObj != null)
            selectedItem = selectedObj.getName();

          ProxyActionObj[] objs = ftpProxyActionEntries(null);
          UIUtils.setComboBoxEntries(cbxFtpProxy, objs, selectedItem);

		  guiComponentsState();
        }
      }
    }
    catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(),ex);
    }
  }
	
	/**
	 * Builds the HTTP combo entries: synthetic [Allow] and [Deny] objects first, then every
	 * matching action in list order. When allPolicies is null, the list is fetched from
	 * propManager. If that fetch fails, the result is empty. A later exception, such as a null
	 * fetched array reaching the loop, is logged, and the entries gathered so far are returned.
	 */
	private ProxyActionObj[] httpProxyActionEntries(ProxyActionObj[] allPolicies) {
		ArrayList list = new ArrayList();
		try {
			if (allPolicies == null)
			  allPolicies = (ProxyActionObj[])propManager.getPropList("proxy-action");
			// These two entries must stay first and in this order: guiComponentsState treats
			// indices 0 and 1 as not editable, and setArg selects them by name.
			list.add(new HttpProxyActionObj(ALLOW_ENTRY, "", true));
			list.add(new HttpProxyActionObj(DENY_ENTRY, "", true));
			String proxyType = "HTTP";
			String proxyTargetTypeInBS = "client";
			// Both the protocol type and the client type attribute are compared ignoring case.
			// Actions of the same protocol with a different attribute are left out.
			for (ProxyActionObj curObj : allPolicies) {
				if (proxyType.equalsIgnoreCase(curObj.getType()) &&  
						proxyTargetTypeInBS.equalsIgnoreCase(curObj.getTypeAttribute()))
					list.add(curObj);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(),ex);
		}
		// Returned as a typed array that keeps the list order: synthetic entries first, then
		// matches as they appear in the source list.
		return (ProxyActionObj[])list.toArray(new ProxyActionObj[0]);
	}

  /**
   * Works like the HTTP builder, but keeps HTTPS client actions behind HttpsProxyActionObj
   * synthetic entries.
   */
  private ProxyActionObj[] httpsProxyActionEntries(ProxyActionObj[] allPolicies) {
	  ArrayList list = new ArrayList();
	  try {
		  if (allPolicies == null)
			  allPolicies = (ProxyActionObj[])propManager.getPropList("proxy-action");
		  list.add(new HttpsProxyActionObj(ALLOW_ENTRY, "", true));
		  list.add(new HttpsProxyActionObj(DENY_ENTRY, "", true));

		  String proxyType = "HTTPS";
		  String proxyTargetTypeInBS = "client";
		  for (ProxyActionObj curObj : allPolicies) {
			  if (proxyType.equalsIgnoreCase(curObj.getType()) &&  
					  proxyTargetTypeInBS.equalsIgnoreCase(curObj.getTypeAttribute()))
				  list.add(curObj);
		  }
	  } catch (Throwable ex) {
		  ex.printStackTrace();
		  logger.error(ex.getMessage(),ex);
	  }
	  return (ProxyActionObj[])list.toArray(new ProxyActionObj[0]);
  }
  
  /**
   * Works like the HTTP builder, but keeps SIP client actions behind SipProxyActionObj synthetic
   * entries.
   */
  private ProxyActionObj[] sipProxyActionEntries(ProxyActionObj[] allPolicies) {
	  ArrayList list = new ArrayList();
	  try {
		  if (allPolicies == null)
			  allPolicies = (ProxyActionObj[])propManager.getPropList("proxy-action");
		  list.add(new SipProxyActionObj(ALLOW_ENTRY, "", true));
		  list.add(new SipProxyActionObj(DENY_ENTRY, "", true));

		  String proxyType = "SIP";
		  String proxyTargetTypeInBS = "client";
		  for (ProxyActionObj curObj : allPolicies) {
			  if (proxyType.equalsIgnoreCase(curObj.getType()) &&  
					  proxyTargetTypeInBS.equalsIgnoreCase(curObj.getTypeAttribute()))
				  list.add(curObj);
		  }
	  } catch (Throwable ex) {
		  ex.printStackTrace();
		  logger.error(ex.getMessage(),ex);
	  }
	  return (ProxyActionObj[])list.toArray(new ProxyActionObj[0]);
  }
  
  /**
   * Uses the same filter for FTP client actions, but adds only a [Deny] synthetic entry, at index
   * 0. guiComponentsState and setArg depend on that single leading entry.
   */
  private ProxyActionObj[] ftpProxyActionEntries(ProxyActionObj[] allPolicies) {
	  ArrayList list = new ArrayList();
	  try {
		  if (allPolicies == null)
			  allPolicies = (ProxyActionObj[])propManager.getPropList("proxy-action");
		  list.add(new FtpProxyActionObj(DENY_ENTRY, "", true));

		  String proxyType = "FTP";
		  String proxyTargetTypeInBS = "client";
		  for (ProxyActionObj curObj : allPolicies) {
			  if (proxyType.equalsIgnoreCase(curObj.getType()) &&  
					  proxyTargetTypeInBS.equalsIgnoreCase(curObj.getTypeAttribute()))
				  list.add(curObj);
		  }
	  } catch (Throwable ex) {
		  ex.printStackTrace();
		  logger.error(ex.getMessage(),ex);
	  }
	  return (ProxyActionObj[])list.toArray(new ProxyActionObj[0]);
  }

  /**
   * Searches diagLogLevelsInternal in order for the stored level and returns its index, for
   * example 3 to 2. Null, or a level not in the table such as 0 or 9, gives 0, the Error entry.
   */
  private int diagLogLevelToUIIndex( Integer internalIndex ) {
      if (internalIndex == null) {
          return 0; // first entry
      }
      for (int i =0; i <  diagLogLevelsInternal.length; i++)
          if (diagLogLevelsInternal[i].equals(internalIndex))
              return i;
      // unknown level, fall back to the first entry
      return 0;
  }

  /**
   * The inverse of diagLogLevelToUIIndex: index i gives the stored value at i, for example 0 to 1.
   * An index outside 0 to 3, such as -1 when nothing is selected, is caught and gives 1.
   */
  private Integer uiIndexTodiagLogLevel( int uiIndex ) {
      try {
          return diagLogLevelsInternal[uiIndex];
      } catch (ArrayIndexOutOfBoundsException e) {
          return 1;
      }
  }

  //  define localization/customization options for text
  private static void resourceDefaults() {
	  // Resets every customizable value to its English default. The static initializer calls this
	  // before reading the bundle.
	  comboWidth = 185;
	  httpLbl = "HTTP:";
	  httpsLbl = "HTTPS:";
	  sipLbl = "SIP:";
	  ftpLbl = "FTP:";
	  otherLbl = "Other Protocols:";
	  chkBoxLogRequestEnabled = "Turn on logging for reports";

	  viewHTTPProxyTooltip = "View/Edit HTTP Proxy";
	  cloneHTTPProxyTooltip = "Clone HTTP Proxy";
	  viewHTTPSProxyTooltip = "View/Edit HTTPS Proxy";
	  cloneHTTPSProxyTooltip = "Clone HTTPS Proxy";
	  viewSIPProxyTooltip = "View/Edit SIP Proxy";
	  cloneSIPProxyTooltip = "Clone SIP Proxy";
	  viewFTPProxyTooltip = "View/Edit FTP Proxy";
	  cloneFTPProxyTooltip = "Clone FTP Proxy";

	  notHTTPProxyObjMsg = "Not a HTTP Proxy Action object.";
	  notHTTPSProxyObjMsg = "Not a HTTPS Proxy Action object.";
	  notSIPProxyObjMsg = "Not a SIP Proxy Action object.";
	  notFTPProxyObjMsg = "Not an FTP Proxy Action object.";
	  msgCannotModifyTemplateObj = "This is a template-created object. Its properties cannot be modified.";
	    
	  setDiagLogLevelTxt = "Override the diagnostic log level for proxy policies that use this proxy action";
	  setDiagLogLevelCommentTxt = "Diagnostic log level for this proxy action";
	  
	  diagLogError = "Error";
	  diagLogWarning = "Warning";
	  diagLogInformation = "Information";
	  diagLogDebug = "Debug";
  }
  
  //  OPTIONALLY, if localization text is in external languages files, define these the values here
  private static void initLocalization() {
	  try {
		  // Each lookup overrides its field only when the bundle returns non-null, so a missing
		  // key keeps the default. Most keys are prefixed with the class name; the log-request,
		  // template-message and diagnostic keys are not.
		  Integer ctmp = LocalizeUtils.getResInt(res, "CategoryPropPaneOutgoingGeneral.ui.comboWidth");
		  if (ctmp != null) comboWidth = ctmp;
		  String tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.httpLbl");
		  if (tmp != null) httpLbl = tmp;
		  tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.httpsLbl");
		  if (tmp != null) httpsLbl = tmp;
		  tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.sipLbl");
		  if (tmp != null) sipLbl = tmp;
		  tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.ftpLbl");
		  if (tmp != null) ftpLbl = tmp;
		  tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.otherLbl");
		  if (tmp != null) otherLbl = tmp;
		  tmp = LocalizeUtils.getResStr(res, "ui.chkBoxLogRequestEnabled");
		  if (tmp != null) chkBoxLogRequestEnabled = tmp;
		  tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.viewHTTPProxy.tooltip");
		  if (tmp != null) viewHTTPProxyTooltip = tmp;
		  tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.cloneHTTPProxy.tooltip");
		  if (tmp != null) cloneHTTPProxyTooltip = tmp;
		  tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.viewHTTPSProxy.tooltip");
		  if (tmp != null) viewHTTPSProxyTooltip = tmp;
		  tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.cloneHTTPSProxy.tooltip");
		  if (tmp != null) cloneHTTPSProxyTooltip = tmp;
		  tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.viewSIPProxy.tooltip");
		  if (tmp != null) viewSIPProxyTooltip = tmp;
		  tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.cloneSIPProxy.tooltip");
		  if (tmp != null) cloneSIPProxyTooltip = tmp;
		  tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.viewFTPProxy.tooltip");
		  if (tmp != null) viewFTPProxyTooltip = tmp;
		  tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.cloneFTPProxy.tooltip");
		  if (tmp != null) cloneFTPProxyTooltip = tmp;

		  tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.msg.notHTTPProxyObj");
		  if (tmp != null) notHTTPProxyObjMsg = tmp;
		  tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.msg.notHTTPSProxyObj");
		  if (tmp != null) notHTTPSProxyObjMsg = tmp;
		  tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.msg.notSIPProxyObj");
		  if (tmp != null) notSIPProxyObjMsg = tmp;
		  tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.msg.notFTPProxyObj");
		  if (tmp != null) notFTPProxyObjMsg = tmp;
		  tmp = LocalizeUtils.getResStr(res, "msg.cannotModifyTemplateObj");
		  if (tmp != null) msgCannotModifyTemplateObj = tmp;
		    
		  tmp = LocalizeUtils.getResStr(res, "ui.setDiagLogLevelTxt");
		  if (tmp != null) setDiagLogLevelTxt = tmp;
		  tmp = LocalizeUtils.getResStr(res, "ui.setDiagLogLevelCommentTxt");
		  if (tmp != null) setDiagLogLevelCommentTxt = tmp;
		  
		  tmp = LocalizeUtils.getResStr(res, "ui.diagLogError");
		  if (tmp != null) diagLogError = tmp;
		  tmp = LocalizeUtils.getResStr(res, "ui.diagLogWarning");
		  if (tmp != null) diagLogWarning = tmp;
		  tmp = LocalizeUtils.getResStr(res, "ui.diagLogInformation");
		  if (tmp != null) diagLogInformation = tmp;
		  tmp = LocalizeUtils.getResStr(res, "ui.diagLogDebug");
		  if (tmp != null) diagLogDebug = tmp;
	  } catch (Throwable ex) {
		  // A failure stops the remaining lookups. Fields already overridden keep their localized
		  // values, and the rest keep their defaults.
		  ex.printStackTrace();
		  logger.error(ex.getMessage(),ex);
	  }
  }

}
