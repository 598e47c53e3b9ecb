package com.oblato.vpm.ui.proxy;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.ui.ClonePredefinedObjDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/*=============================================================================
 |This is the panel that is used to edit SIP ALG action objects.
 *===========================================================================*/
public class SipProxyActionPropPane extends AbstractPropPane implements HelpIdProvider {
  static Logger logger = Logger.getLogger(SipProxyActionPropPane.class);
  // i18n variables start
  private static String strGeneral;
  private static String strAccessControl;
  private static String strDeniedCodecs;
  private static String lblDescription;
  private static String addSIPFailMsg;
  private static String updateSIPFailMsg;
  private static String UtilDialogAlreadyExists;
  private static String UtilDialogDescriptionValidation;
  private static String UtilDialogInvalidState;
  private static String nameLbl;
  private static String descrLbl;
  private static char nameLblMne;
  private static char descrLblMne;
  // i18n variables end
  private static int rootPaneWidth;
  private static int rootPaneHeight;

  final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
  static ResourceBundle res = null;
  
  /**
   * These instance constants copy the static strings when each pane is built. The static block has
   * already run by then, so they hold the localized category names, not null.
   */
  final String CATEGORY_GENERAL = strGeneral;
  final String CATEGORY_ACCESS_CONTROL = strAccessControl;
  final String CATEGORY_DENIED_CODECS = strDeniedCodecs;
  private static final String PROMPT_DIALOG_TITLE;

  static {
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }

    PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
  }

  private static void resourceDefaults() {
    rootPaneWidth = 510;
    rootPaneHeight = 505;
    strGeneral = "General";
    strAccessControl = "Access Control";
    strDeniedCodecs = "Denied Codecs";
    lblDescription = "Description:";
    addSIPFailMsg = "Fail to add SIP-ALG Action: ''{0}''";
    updateSIPFailMsg = "Fail to update SIP-ALG Action: ''{0}''";
    UtilDialogAlreadyExists = "''{0}'' already exists.";
    UtilDialogDescriptionValidation = "Description contains one or more invalid characters.\n {0}";
	UtilDialogInvalidState = "Invalid state!";
    nameLbl ="Name:";
    descrLbl = "Description:";
    nameLblMne = 'M';
    descrLblMne= 'C';
  }

  // initialize the i18n
  private static void initLocalization() {
    String str;
    Integer val;

    try { // i18n start
    	// Each key replaces its default only when the bundle returns a value, so a missing key
    	// keeps the English text or size.
    	val = LocalizeUtils.getResInt(res, "SipProxyActionPropPane.ui.rootPane.width");
    	if (val != null)
    		rootPaneWidth = val.intValue();

    	val = LocalizeUtils.getResInt(res, "SipProxyActionPropPane.ui.rootPane.height");
    	if (val != null)
    		rootPaneHeight = val.intValue();
    	
    	str = LocalizeUtils.getResStr(res, "ui.strGeneral");
    	if (str != null)
    		strGeneral = str;

    	str = LocalizeUtils.getResStr(res, "ui.strDeniedCodecs");
    	if (str != null)
    		strDeniedCodecs = str;

    	str = LocalizeUtils.getResStr(res, "ui.strAccessControl");
    	if (str != null)
    		strAccessControl = str;


    	str = LocalizeUtils.getResStr(res, "ui.descriptionLbl");
    	if (str != null)
    		lblDescription = str;

    	str = LocalizeUtils.getResStr(res, "SipProxyActionPropPane.msg.addSIPFail");
    	if (str != null)
    		addSIPFailMsg = str;

    	str = LocalizeUtils.getResStr(res, "SipProxyActionPropPane.msg.updateSIPFail");
    	if (str != null)
    		updateSIPFailMsg = str;
    	
    	str = LocalizeUtils.getResStr(res, "msg.AlreadyExists");
    	if (str != null)
    		UtilDialogAlreadyExists = str;
    	
    	str = LocalizeUtils.getResStr(res, "msg.UtilDialogDescriptionValidation");
    	if (str != null)
    		UtilDialogDescriptionValidation = str;
    	
    	str = LocalizeUtils.getResStr(res, "msg.invalidState");
    	if (str != null)
    		UtilDialogInvalidState = str;

    	str = LocalizeUtils.getResStr(res, "ui.nameLbl");
    	if (str != null)
    		nameLbl = str;

    	str = LocalizeUtils.getResStr(res, "ui.descriptionLbl");
    	if (str != null)
    		descrLbl = str;

    	str = LocalizeUtils.getResStr(res, "ui.nameLbl.mne");
    	if (str != null && str.length() > 0)
    		nameLblMne = str.trim().charAt(0);

    	str = LocalizeUtils.getResStr(res, "ui.descrLbl.mne");
    	if (str != null && str.length() > 0)
    		descrLblMne = str.trim().charAt(0);


    } // i18n end
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  //*** member variables start ***//

  private IPropertyManager propManager;
  // cacheList contains proxy actions
  private ArrayList cacheList;
  private SipProxyActionObj sipProxyActionObj;
  private SipProxyActionObj cloneObj;
  private boolean newMode;

  private final CategoryPropsListViewPane pnlCategories =
    new CategoryPropsListViewPane();  // category pane
  private final JLabel lblDescr = new JLabel(descrLbl);
  private final JTextField txtName = new JTextField();
  private final JLabel lblName = new JLabel(nameLbl);
  private final JTextField txtDescr = new JTextField();
  //*** member variables end ***//

  /**
   * SipProxyActionPropPane Constructor
   * @param propManager IPropertyManager
   * @param cacheList ArrayList
   * @param sipProxyActionObj SipProxyActionObj
   * @param newMode boolean
   * @param sipALGActionObj AlarmActionObj
   */
  public SipProxyActionPropPane(IPropertyManager propManager, ArrayList cacheList,
                               SipProxyActionObj sipProxyActionObj, boolean newMode,
                               AlarmActionObj sipALGActionObj) {
    super();

    try {
      // store member values
      this.propManager = propManager;
      this.cacheList = cacheList;
      this.sipProxyActionObj = sipProxyActionObj;
      // Every edit goes into this copy, and getUserObject returns it. The object passed in is
      // never changed and is only used to find the entry to replace in addUpdateEntry.
      this.cloneObj = (SipProxyActionObj)sipProxyActionObj.clone();
      this.newMode = newMode;

      // initialize the GUI
      initData();
      jbInit();
      initialize();
      populateValues();
      initializeState();

      // check the size of the dialog
      Dimension newSize = this.getPreferredSize();
      // The bundle sizes act as a minimum. For example, a preferred size of 480x300 becomes
      // 510x505, while 600x700 stays as it is.
      if (rootPaneWidth > newSize.width || rootPaneHeight > newSize.height) {
        // resize the dialog to the min size
        if (rootPaneWidth > newSize.width)
          newSize.width = rootPaneWidth;
        if (rootPaneHeight > newSize.height)
          newSize.height = rootPaneHeight;

        this.setPreferredSize(newSize);
      }
    } catch (Throwable t) {
    	// Any failure during construction is only logged, so the pane can be shown partly built.
    	t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * setGUIEnabled
   * Logic to enable/disable GUI components.
   * @param bEnble boolean
   */
  public void setGUIEnabled(boolean bEnble) {
    // set GUI components state
    txtName.setEnabled(bEnble);
    txtDescr.setEnabled(bEnble);
    pnlCategories.setGUIEnabled(bEnble);
  }

  /**
   * getUserObject
   * return the UserObject
   * @return Object
   */
  public Object getUserObject() {
    return cloneObj;
  }

  /**
   * initData
   */
  private void initData() {
  }

  /**
   * jbInit
   * Initialize various GUI components.
   * @throws Exception
   */
  private void jbInit() throws Exception {

    lblName.setDisplayedMnemonic(nameLblMne);
    lblDescr.setDisplayedMnemonic(descrLblMne);
 
    lblName.setLabelFor(txtName);
    lblDescr.setLabelFor(txtDescr);

    this.setLayout(new BorderLayout(0,7));

    JPanel generalPanel = new JPanel(new SpringLayout());
    this.add(generalPanel, BorderLayout.NORTH);

    generalPanel.add(lblName);
    generalPanel.add(txtName);
    generalPanel.add(Box.createHorizontalGlue());
    generalPanel.add(lblDescr);
    generalPanel.add(txtDescr);
    generalPanel.add(Box.createHorizontalGlue());

    // justify the swing components
    lblName.setHorizontalAlignment(SwingConstants.TRAILING);
    lblDescr.setHorizontalAlignment(SwingConstants.TRAILING);

    // make the swing components to line up
    Dimension txtSize = txtName.getPreferredSize();
    txtName.setPreferredSize(new Dimension(400,txtSize.height));
    txtName.setMaximumSize(new Dimension(400,txtSize.height));

    txtSize = txtDescr.getPreferredSize();
    txtDescr.setPreferredSize(new Dimension(400,txtSize.height));
    txtDescr.setMaximumSize(new Dimension(400,txtSize.height));

    // Two rows of label, field and glue. There is 11 pixels of horizontal padding and 3 of
    // vertical padding; the glue column takes the extra width.
    SpringUtilities.makeCompactGrid(generalPanel, 2, 3, 0, 0, 11, 3);

    this.add(new JScrollPane(pnlCategories,
                             JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                             JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
  }

  /**
   * initialize
   * Initialize the category panes and the name field listener.
   */
  private void initialize() {
    ArrayList entryList = new ArrayList();

    // create the category panes based on the current selected SIP ALG action
    if (cloneObj != null) {
      // general category
      String categoryName = CATEGORY_GENERAL;
      ICategoryPropPane proxyActionGeneralObj = new CategoryPropPaneSipGeneral(propManager, categoryName, cloneObj);
      entryList.add(new CategoryEntryInfoObj(categoryName,
                                             proxyActionGeneralObj));
      // access control category
      categoryName = CATEGORY_ACCESS_CONTROL;
      // The order of the entries sets the order of the categories in the list view.
      ICategoryPropPane accessControlCat = new CategoryPropPaneVoIPAccessControl(categoryName,cloneObj);
      entryList.add(new CategoryEntryInfoObj(categoryName, accessControlCat));
    }

    // add denied codecs category if it exists in current selected SIP ALG action
	RulesCategoryObj deniedObj = cloneObj.getDeniedCodecs();
    // The Denied Codecs category appears only when the action has a denied-codecs object.
    if (deniedObj != null) {
      String categoryName = CATEGORY_DENIED_CODECS;
      ICategoryPropPane deniedCodecs = new CategoryPropPaneDeniedCodecs(categoryName, deniedObj);
      entryList.add(new CategoryEntryInfoObj(categoryName, deniedCodecs));
    }    // add the category pane

    pnlCategories.setCategoryListViewEntries(entryList);

    txtName.getDocument().addDocumentListener(new DocumentListener() {
         public void insertUpdate(DocumentEvent e) {
            fireContentStatus(getContentState());
         }
         public void removeUpdate(DocumentEvent e) {
            fireContentStatus(getContentState());
         }
         // Attribute changes do not change the text, so they do not affect whether the name is
         // valid.
         public void changedUpdate(DocumentEvent e) {
         }
    });
  }

  /**
   * initializeState
   */
  private void initializeState() {
    // In new mode the default name is selected so typing replaces it. In edit mode the name cannot
    // be changed, because the duplicate check in validateValues runs only in new mode.
    if (newMode)
      txtName.selectAll();
    else

      txtName.setEditable(false);
    guiComponentsState();
    fireContentStatus(getContentState());
  }

  public String getHelpId() {
    // The help topic follows whichever category pane is selected.
    return pnlCategories.getSelectedPaneName();
  }
  
  /**
   * populateValues
   */
  private void populateValues() {
    txtName.setText(cloneObj.getName());
    txtDescr.setText(cloneObj.getDescr());
  }

  /**
   * syncValues
   */
  private boolean syncValues() {
	
    // set the name and description
    cloneObj.setName(txtName.getText().trim());
    cloneObj.setDescr(txtDescr.getText());

    CategoryPropsListViewPane cpMgr = pnlCategories;
    return cpMgr.syncValues();
  }

  /**
   * guiComponentsState
   * Logic to enable/disable GUI components.
   */
  private void guiComponentsState() {
  }

  /**
   * getContentState
   * Return the state of the GUI content so that this can be
   * contributed to the owner dialog enabling the OK button.
   * Return true if the content is OK, otherwise false.
   * @return boolean
   */
  public boolean getContentState() {
    // This is called on every change to the name, and it also turns the label red while the name
    // is empty.
    Color foreColor = UIManager.getColor("Label.foreground");

    String strName = txtName.getText();

    // A name made only of whitespace counts as empty.
    if (strName == null || strName.trim().equals("")) {
      lblName.setForeground(Color.red);
      return false;
    }
    else
      lblName.setForeground(foreColor);

    return true;
  }

  /**
   * ok
   * Called when the user has hit the OK button in the dialog.
   * Returns 0 on success, 1 otherwise.
   * @return int
   */
  public int ok() {
    // Validation comes first, then the fields are copied into cloneObj. If the user cancels the
    // clone dialog after that, cloneObj still holds the synced values.
    try {
      // validate fields
      if (!validateValues()) {
        return 1;
      }

      if (!syncValues())
        return 1;

      SipProxyActionObj oldProxyActionObj = sipProxyActionObj;

      // if it is a predefined SIP ALG action, then we must show the clone dialog
      // and if accepted create a new action with the entered name
      if (cloneObj.isPredefined()) {
        String newName = null;
        // use the local list if passed in, otherwise get the current list
        // from the configuration
        String oldName = cloneObj.getName();
        Object[] propList = null;
        ArrayList list = null;

        // create clone dialog
        if (this.cacheList != null)
          list = new ArrayList(this.cacheList);
        else {
          propList = propManager.getPropList("proxy-action");
          list = new ArrayList(Arrays.asList(propList));
        }
        list.addAll(Arrays.asList(propManager.getPropList("proxy-helper")));

        UtilDialog dlg;
        Container owner = this.getTopLevelAncestor();

        // The dialog needs its own owner type. An owner that is neither a Dialog nor a Frame
        // causes a ClassCastException, which is handled by the catch block below.
        if (owner instanceof Dialog)
          dlg = new ClonePredefinedObjDialog((Dialog)owner, list, oldName);
        else
          dlg = new ClonePredefinedObjDialog((Frame)owner, list, oldName);

        dlg.snapToCenter(this);
        dlg.setVisible(true);

        // if cancelled then just return
        if (dlg.getReturnCode() != 0)
          return 1;

        // reset the name of the new SIP ALG action, reset the predefined to false
        newName = ((ClonePredefinedObjDialog)dlg).getNewObjName();
        cloneObj.setName(newName);
        cloneObj.setPredefined(false);
        cloneObj.setProperty(0);
        cloneObj.setAutoGenerated(false);
        // With no old object, addUpdateEntry adds the copy, and the predefined action stays where
        // it was.
        oldProxyActionObj = null;
      }

      // add/update the SIP ALG action
      if (addUpdateEntry(cloneObj, oldProxyActionObj) == -1) {
        // add/update failure
        String strMessage = "";
        if (newMode) {
    	  Object[] params = { cloneObj.getName() };
          strMessage = MessageFormat.format(addSIPFailMsg, params);
        }
        else {
       	  Object[] params = { cloneObj.getName() };
          strMessage = MessageFormat.format(updateSIPFailMsg, params);
        }

        // dialog prompt
        UtilDialog.error(this.getTopLevelAncestor(), strMessage, PROMPT_DIALOG_TITLE);
        return 1;
      }
      else
        // successfull add/update
        return 0;
    }
    catch (Throwable e) {
    	// Any exception turns into an error dialog and a result of 1, so the owner dialog stays
    	// open.
    	e.printStackTrace();
      logger.error(e.getMessage(), e);
      CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
      return 1;
    }
  }

  /**
   * validateValues
   * This method validates the inputs.
   */
  private boolean validateValues() {
    String strMessage;
    // The checks run in this order: name format, duplicate name, description characters, then
    // overall content state. The first failure shows a message, focuses the field that caused it
    // where there is one, and stops the remaining checks.
    String strName = txtName.getText().trim();

    // first check the name
    strMessage = ConfigUtils.validateObjectName(strName);
    if (strMessage != null) {
      // dialog prompt
      UtilDialog.error(this.getTopLevelAncestor(), strMessage, PROMPT_DIALOG_TITLE);
      txtName.requestFocusInWindow();
      txtName.selectAll();
      return false;
    }

    // in the new mode: check for duplicate
    if (newMode) {
      // The duplicate check searches the cache list if one was given, otherwise the configuration.
      if (Utils.isProxyNameUsed(propManager, cacheList, strName)) {
    	Object[] params = { strName };
        strMessage = MessageFormat.format(UtilDialogAlreadyExists, params);

        // dialog prompt
        UtilDialog.error(this.getTopLevelAncestor(), strMessage, PROMPT_DIALOG_TITLE);
        txtName.requestFocusInWindow();
        txtName.selectAll();
        return false;
      }
    }

    // validate the description
    String strVal = ConfigUtils.invalidCharsInField(txtDescr.getText().trim());
    if (strVal != null) {
    	Object[] params = { strVal };
    	strMessage = MessageFormat.format(UtilDialogDescriptionValidation, params);
      
      UtilDialog.error(this.getTopLevelAncestor(), strMessage,
                       ConfigConst.GENERIC_DIALOG_TITLE);
      txtDescr.requestFocusInWindow();
      txtDescr.selectAll();
      return false;
    }

    // check the state of the pane
    if (!getContentState()) {
      strMessage = UtilDialogInvalidState;

      // dialog prompt
      UtilDialog.error(this.getTopLevelAncestor(), strMessage, PROMPT_DIALOG_TITLE);
      return false;
    }
    else
      return true;
  }

  /**
   * entryExist
   * This method checks if there is an entry in the configuration (or cache).
   * @param strKey String
   * @return boolean
   */
  private boolean entryExist(String strKey) {
    if (cacheList != null) {
      for(Iterator iter = cacheList.iterator(); iter.hasNext();) {
    	  ProxyActionObj proxy = (ProxyActionObj)iter.next();
        if (proxy.getName().equals(strKey))
          return true;
      }
      return false;
    }
    else {
      ProxyActionObj obj = (ProxyActionObj)propManager.getProp("proxy-action", strKey);
      return (obj != null ? true : false);
    }
  }

  /**
   * addUpdateEntry
   * This method adds/updates the SIP ALG action
   * in the configuration or cache.
   * @param sipProxyActionObj SipProxyActionObj
   * @param oldProxyActionObj SipProxyActionObj
   * @return int
   */
  private int addUpdateEntry(SipProxyActionObj sipProxyActionObj, SipProxyActionObj oldProxyActionObj) {
    int pos = 0;

    // With no cache list, changes go straight to the configuration. The old entry is deleted
    // before the edited copy is put, and the result of putProp is returned as it is.
    if (cacheList == null) {
      // in edit mode delete the old entry first
      if (oldProxyActionObj != null)
    	  propManager.delProp(oldProxyActionObj);
      
      // add the edited SIP ALG action
      pos = propManager.putProp(sipProxyActionObj);

      // if the edited one was rejected, put the old entry back
      if (pos == -1 && oldProxyActionObj != null)
        propManager.putProp(oldProxyActionObj);
    }
    else {
      // With a cache list, the caller saves the changes later, and this method always returns 0.
      if (oldProxyActionObj == null)
        // add
        cacheList.add(sipProxyActionObj);
      else {
        // update
        int entryIdx = cacheList.indexOf(oldProxyActionObj);
        if (entryIdx >= 0) {
          cacheList.remove(entryIdx);
          cacheList.add(entryIdx, sipProxyActionObj);
        }
        else
          // the old one was not found, so just add the edited one
          cacheList.add(sipProxyActionObj);
      }

      // set to success
      pos = 0;
    }

    return pos;
  }
}
