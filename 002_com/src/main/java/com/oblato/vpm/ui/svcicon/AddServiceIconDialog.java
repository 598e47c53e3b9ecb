/*
 * Builds the Swing dialog from which a user picks a service template and then creates a policy for
 * it, either directly or, in select mode, by returning only the chosen template name. A static
 * block loads built-in English defaults and then overrides them from a resource bundle before any
 * instance exists. Each constructor then builds a three-category tree from the property manager's
 * services, lays out the tree beside a card panel of port tables and description, and keeps the
 * buttons in step with the tree selection. A nested modal dialog manages custom templates (new,
 * edit, remove, import, export) and edits the same custom tree node and property manager that the
 * outer dialog reads.
 */
package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyTemplateDescriptions;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.xml.Service;
import com.oblato.vpm.config.xml.metadata.ServiceAdditionalInfo;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.ServiceAdditionalInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.CustomServicePropDialog;
import com.oblato.vpm.ui.ServicePropDialog;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.ImportExportConfig;
import com.oblato.vpm.ui.util.NewObjectListener;
import com.oblato.vpm.ui.util.ServiceSettingsDetailsTable;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class AddServiceIconDialog extends UtilDialog {
  static Logger logger = Logger.getLogger(AddServiceIconDialog.class);

  // BEGIN: Resource handling and defaults
  static final String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
  /**
   * Stays null until the static block loads the bundle; initLocalization passes it to
   * LocalizeUtils on every lookup.
   */
  static ResourceBundle res = null;

  /**
   * Static sizes are filled by the static block; the instance finals below copy them when each
   * dialog is constructed, which is always after class initialization, so they hold the localized
   * values.
   */
  private static int  pane_width  = 0;
  private static int  pane_height = 0;
  private final int ROOT_PANE_WIDTH  = pane_width;
  private final int ROOT_PANE_HEIGHT = pane_height;

  /**
   * Every label and message starts empty and is assigned twice in the static block: first by
   * resourceDefaults, then by initLocalization where the bundle has the key.
   */
  private static String titleLbl = "";
  private static String predefNode_PacketFilterStr = "";
  private static String predefNode_ProxiesStr = "";
  private static String predefNode_CustomStr = "";
  /**
   * Instance copies of the category labels, taken at construction time after the static block has
   * set the localized values; initData passes them as the user objects of the category nodes.
   */
  private final String NODE_PREDEF_PACKET_FILTERS = predefNode_PacketFilterStr;
  private final String NODE_PREDEF_PROXIES = predefNode_ProxiesStr;
  private final String NODE_CUSTOM_SERVICES = predefNode_CustomStr;

  private static String btnServiceIconLbl = "";
  private static String btnCloseLbl = "";
  private static String btnNewLbl = "";
  private static String btnEditLbl = "";
  private static String btnRemoveLbl = "";
  private static String modeTitleStr = "";
  private static String selectStr = "";
  private static String angledVal = "";

  /**
   * Message patterns go through MessageFormat, which replaces {0} with the first argument.
   */
  private static String failedPolicyAddMsg1 = "";
  private static String failedPolicyAddMsg2 = "";


  private static String removePMRequiredMsg = "";
  private static String removePolicyMsg = "";
  private static String failedPolicyDeleteMsg = "";
  private static String nameInUsermsg = "";
  private static String failedToAddPolicyMsg = "";

  private static String infoLbl = "";
  private static String noSelectionLbl = "";

  private static String descriptionLbl = "";
  private static String detailsLbl = "";

  private static String manageCustomLbl = "";
  private static String btnCancelLbl = "";
  private static String manageCustomTitleLbl = "";
  private static String manageCustomDescrLbl = "";

  private static String importCustomTitle = "";
  private static String exportCustomTitle = "";

  private static String colIMAPPortTxt = "";
  private static String colIMAPSPortTxt = "";
  private static String colPortTxt = "";
  private static String colPOP3PortTxt = "";
  private static String colPOP3SPortTxt = "";
  private static String colSMTPPortTxt = "";
  private static String colSMTPSPortTxt = "";

  private static String doYouWantToReplaceOrAppendToTheCurrentSettings = "";

  /**
   * Fallback icons used by getServiceIconSmall and getServiceIcon when no service-specific icon is
   * registered.
   */
  private static Icon defSmallServiceIcon;
  private static Icon defServiceIcon;

  /*
   * Initialize resource defaults, localized text, etc
   */
  static {
		// Defaults are set before the bundle is read, so if loading the bundle throws, every label
		// still has its English text.
		try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			// The error is logged and not rethrown, so the class still loads and the default icons
			// below are still fetched.
			logger.error(t.getMessage(), t);
		}

    /*
     * Get the default icons to be used if the service-specific icon can't be found
     */
    defSmallServiceIcon = VpmUIManager.getIcon("service.default.icon.small");
    defServiceIcon = VpmUIManager.getIcon("service.default.icon");
  }

  /*
   * Resource defaults
   */
  private static void resourceDefaults(){
    // Preferred size of the main content panel, used by jbInit via ROOT_PANE_WIDTH and
    // ROOT_PANE_HEIGHT.
    pane_width = 640;
    pane_height  = 400;

    titleLbl                    = "Add Policy";
    predefNode_PacketFilterStr  = "Packet Filters";
    predefNode_ProxiesStr       = "Proxies";
    predefNode_CustomStr        = "Custom";
    btnServiceIconLbl           = "Add Policy...";
    btnCloseLbl                 = "Close";
    btnNewLbl                   = "New...";
    btnEditLbl                  = "Edit...";
    btnRemoveLbl                = "Remove";
    modeTitleStr                = "Select Policy Type";
    selectStr                   = "Select";
    angledVal                   = "Angled";

    failedPolicyAddMsg1   = "Failed to add new policy {0}";
    failedPolicyAddMsg2   = "The following policies are not added because:";
    removePMRequiredMsg   = "Cannot remove the {0} because it is required by Policy Manager";
    removePolicyMsg       = "You are about to remove all policies that use this service.\nDo you want to continue?";
    // MessageFormat turns each doubled apostrophe into one literal quote, so a policy named Web
    // gives Failed to delete policy: 'Web'.
    failedPolicyDeleteMsg = "Failed to delete policy: ''{0}''";
    failedToAddPolicyMsg  = "Failed to add policy: ''{0}''";


	nameInUsermsg = "{0} policy name is in use.";

	// The html wrapping lets the JLabel wrap long text across lines instead of clipping it.
	infoLbl = "<html>Select a predefined or custom policy template for your new policy.</html>";
	noSelectionLbl = "<html>No Policy Template Selected</html>";
	descriptionLbl = "Description";
	detailsLbl = "Policy Template Properties";
	manageCustomLbl = "Manage Custom...";
	btnCancelLbl = "Cancel";
	manageCustomTitleLbl = "Manage Custom Policy Templates";
	manageCustomDescrLbl = "Custom Policy Templates";
	importCustomTitle = "Import Custom Policy Templates";
	exportCustomTitle = "Export Custom Policy Templates";
  
  colIMAPPortTxt = "IMAP Port";
  colIMAPSPortTxt = "IMAPS Port";
  colPortTxt = "Port";
  colPOP3PortTxt = "POP3 Port";
  colPOP3SPortTxt = "POP3S Port";
  colSMTPPortTxt = "SMTP Port";
  colSMTPSPortTxt = "SMTPS Port";

	// Shown by the import engine through getReplaceOrAppendMsg before an import replaces or
	// appends custom templates.
	doYouWantToReplaceOrAppendToTheCurrentSettings = "<html>Do you want to replace or append to the current settings? <br>"  + 
       "Policies using custom policy templates that are removed during import will be deleted.</html>";
  }

  /*
   * Perform initialization from configuration resource file
   */
  private static void initLocalization()
  {
    // One try covers every lookup, so an exception on any key skips all later keys, and those keep
    // their resourceDefaults values.
    try {
      String tmp;

      tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.pane.width");
      // A non-numeric value makes parseInt throw, which ends localization at this point through
      // the catch below.
      if(tmp != null) pane_width = Integer.parseInt(tmp);

      tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.pane.height");
      if(tmp != null) pane_height = Integer.parseInt(tmp);


      // The same pattern repeats for each label: the default is replaced only when the bundle
      // returns a non-null string for the key.
      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.title.1")) != null)
          titleLbl = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.NodePacketFilter.lbl")) != null)
          predefNode_PacketFilterStr = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.NodeProxies.lbl")) != null)
          predefNode_ProxiesStr = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.NodeCustom.lbl")) != null)
          predefNode_CustomStr = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.btnAdd.lbl.1")) != null)
          btnServiceIconLbl = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.btnClose.lbl")) != null)
          btnCloseLbl = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.btnNew.lbl")) != null)
          btnNewLbl = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.btnEdit.lbl")) != null)
          btnEditLbl = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.btnRemove.lbl")) != null)
          btnRemoveLbl = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.modeTitle.lbl")) != null)
          modeTitleStr = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.select.lbl")) != null)
          selectStr = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.angled.lbl")) != null)
        angledVal = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.msg.failedPolicyAdd1")) != null)
          failedPolicyAddMsg1 = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.msg.failedPolicyAdd2")) != null)
          failedPolicyAddMsg2 = tmp;


      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.msg.removePMRequired")) != null)
          removePMRequiredMsg = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.msg.removePolicy")) != null)
          removePolicyMsg = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.msg.failedPolicyDelete")) != null)
          failedPolicyDeleteMsg = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.msg.nameInUser")) != null)
          nameInUsermsg = tmp;


      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.msg.failedToAddPolicyMsg")) != null)
          failedToAddPolicyMsg = tmp;


      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.infoLbl")) != null)
          infoLbl = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.noSelectionLbl")) != null)
          noSelectionLbl = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.descriptionLbl")) != null)
          descriptionLbl = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.detailsLbl")) != null)
          detailsLbl = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.manageCustomLbl")) != null)
          manageCustomLbl = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.btnCancel.lbl")) != null)
          btnCancelLbl = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.manageCustom.title")) != null)
          manageCustomTitleLbl = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.manageCustom.descr")) != null)
          manageCustomDescrLbl = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.manageCustom.importCustomTitle")) != null)
          importCustomTitle = tmp;

      if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.manageCustom.exportCustomTitle")) != null)
          exportCustomTitle = tmp;
          
      // The port column keys have no dialog prefix, unlike the other keys in this method.
      if((tmp = LocalizeUtils.getResStr(res, "ui.colIMAPPortTxt")) != null)
          colIMAPPortTxt = tmp;
      if((tmp = LocalizeUtils.getResStr(res, "ui.colIMAPSPortTxt")) != null)
          colIMAPSPortTxt = tmp;
      if((tmp = LocalizeUtils.getResStr(res, "ui.colPortTxt")) != null)
          colPortTxt = tmp;
      if((tmp = LocalizeUtils.getResStr(res, "ui.colPOP3PortTxt")) != null)
          colPOP3PortTxt = tmp;
      if((tmp = LocalizeUtils.getResStr(res, "ui.colPOP3SPortTxt")) != null)
          colPOP3SPortTxt = tmp;
      if((tmp = LocalizeUtils.getResStr(res, "ui.colSMTPPortTxt")) != null)
          colSMTPPortTxt = tmp;
      if((tmp = LocalizeUtils.getResStr(res, "ui.colSMTPSPortTxt")) != null)
          colSMTPSPortTxt = tmp;
	  		
		if((tmp = LocalizeUtils.getResStr(res, "AddServiceIconDialog.ui.doYouWantToReplaceOrAppendToTheCurrentSettings")) != null)
			doYouWantToReplaceOrAppendToTheCurrentSettings = tmp;

    } catch (Throwable t) {
    	t.printStackTrace();
			logger.error(t.getMessage(), t);
    }
  }

  // END: Resource handling and defaults

  private IPropertyManager propManager;

  /**
   * The root is hidden; its three category children are built once in initData and shared with
   * ManageCustomDialog, which rebuilds the children of customTreeNode.
   */
  private DefaultMutableTreeNode      rootTreeNode;
  private CategoryMutableTreeNode     packetFiltersTreeNode;
  private CategoryMutableTreeNode     proxiesTreeNode;
  private CategoryMutableTreeNode     customTreeNode;

  /**
   * Holds NewObjectListener registrations as class and listener pairs for fireNewObjectEvent.
   */
  protected EventListenerList listenerList = new EventListenerList();

  /**
   * Buttons are created during instance initialization, so they take the labels already set by the
   * static block.
   */
  private JButton btnAddServiceIcon = new JButton(btnServiceIconLbl);
  /**
   * Labeled with the cancel text; its action calls cancelAction on the base dialog.
   */
  private JButton btnClose = new JButton(btnCancelLbl);
  private JScrollPane scpServices = new JScrollPane();
  private JTree treServices = new JTree();

  private JScrollPane scpDetails = new JScrollPane();
  private JScrollPane scpDescr = new JScrollPane();
  private JTextArea   txtDescr = new JTextArea();
  private ServiceSettingsDetailsTable tblServiceDetails = new ServiceSettingsDetailsTable();
  
  /**
   * Wraps the TLS port table; showTLSDetails toggles its visibility so it appears only for mail
   * proxy templates.
   */
  private JPanel pnlIMAPS = new JPanel(new BorderLayout());
  private final ServiceSettingsDetailsTable tblTLSServiceDetails = new ServiceSettingsDetailsTable();
  private JScrollPane scpTLSDetails = new JScrollPane();
  private JPanel pnlDetailCards = new JPanel();
  /**
   * Card names for pnlDetailCards; guiComponentsState shows the empty card when nothing is
   * selected and the details card otherwise.
   */
  private static final String DETAILS_CARD_EMPTY    = "empty";
  private static final String DETAILS_CARD_INFO     = "details";
  private JTextField txtSelTemplate = new JTextField();
  private JButton btnManageCustom = new JButton(manageCustomLbl);
  private JLabel lblInfo = new JLabel(infoLbl);
  /**
   * When true, the Add button and double click record the template name and close instead of
   * opening the policy property dialog.
   */
  private boolean selectMode = false;
  /**
   * Set only in select mode from the chosen ServiceNode; stays null if the dialog closes any other
   * way.
   */
  private String selectedPolicyType = null;

  /**
   * Created by ManageCustomDialog.initData; its buttons and callbacks serve that nested dialog.
   */
  private ImportExportConfig importExportEngine;

  /**
   * Owner may be null, as in main; manager is kept before initData because initData reads services
   * from it.
   */
  public AddServiceIconDialog(Frame owner, IPropertyManager manager,
    boolean modal) {
    super(owner, titleLbl, modal);

    // note that owner may be null if the application UI does not have a
    // visible main frame object.

    try
    {
      // The build order matters: initData creates the tree nodes, jbInit lays out components,
      // initialize configures the tree, and initializeState attaches the model and sets the button
      // states. A throw is logged and leaves the dialog partly built.
      this.propManager = manager;

      initData();
      jbInit();
      initialize();
      initializeState();
      pack();
    } catch (Throwable t) {
        t.printStackTrace();
		logger.error(t.getMessage(), t);
    }
  }

  /**
   * Constructor that takes an explicit parent dialog.
   */
  public AddServiceIconDialog(Dialog owner, IPropertyManager manager,
    boolean modal) {
    // Same build sequence as the Frame constructor, for callers whose parent is another dialog.
    super(owner, titleLbl, modal);

    try
    {
      this.propManager = manager;

      initData();
      jbInit();
      initialize();
      initializeState();
      pack();
    } catch (Throwable t) {
        t.printStackTrace();
		logger.error(t.getMessage(), t);
    }
  }

  /**
   * Must be called before the dialog is shown. Passing true retitles the dialog, relabels the Add
   * button and adds a listener that stores the template name and closes;
   * btnAddServiceIcon_actionPerformed returns at once in this mode so no policy dialog opens.
   */
  public void setSelectMode(boolean tf)
  {
    this.selectMode = tf;
    if (this.selectMode) {
      this.setTitle(modeTitleStr);
      this.btnAddServiceIcon.setText(selectStr);
      this.btnAddServiceIcon.addActionListener( new ActionListener(){
        public void actionPerformed(ActionEvent e){

          // Category nodes hold plain strings, so only a ServiceNode selection produces a result.
          DefaultMutableTreeNode treeNode =
          (DefaultMutableTreeNode) treServices.getLastSelectedPathComponent();

          if ( treeNode == null)
            return;

          Object nodeInfo = treeNode.getUserObject();

          if ((nodeInfo != null) && (nodeInfo instanceof ServiceNode)){
            selectedPolicyType = ((ServiceNode) nodeInfo).getServiceObj().getName();
            setVisible(false);
            dispose();
          }
        }
      });
    }
  }

  /**
   * Returns the template name picked in select mode, or null when the user cancelled or select
   * mode was off.
   */
  public String getSelectedPolicyType()
  {
    return this.selectedPolicyType;
  }

  /**
   * Builds the tree in the order Proxies, Packet Filters, Custom. Built-in proxy services go under
   * Proxies, other built-in services under Packet Filters, and non-built-in services under Custom.
   * IKE is left out always and Explicit-proxy is left out in the cloud model.
   */
  private void initData()
  {
    rootTreeNode =              new DefaultMutableTreeNode("");

    packetFiltersTreeNode =     new CategoryMutableTreeNode(NODE_PREDEF_PACKET_FILTERS);
    proxiesTreeNode =           new CategoryMutableTreeNode(NODE_PREDEF_PROXIES);
    customTreeNode =            new CategoryMutableTreeNode(NODE_CUSTOM_SERVICES);

    rootTreeNode.add(proxiesTreeNode);
    rootTreeNode.add(packetFiltersTreeNode);
    rootTreeNode.add(customTreeNode);

    ServiceObj[] svcList = serviceObjs();
    for(int ii=0; ii<svcList.length; ii++) {
      /*
       * Suppress unsupported services.
       */
      if ("IKE".equals(svcList[ii].getName()))
        continue;

      /*
       * Cloud model does not support explicit proxy.
       */
      if (ConfigUtils.isCloudModel(propManager) && "Explicit-proxy".equals(svcList[ii].getName()))
  		continue;

      // Icons are resolved once here so the renderer reads them from the node instead of looking
      // them up on each paint.
      ServiceNode dataNode = new ServiceNode(svcList[ii]);
      dataNode.setSmallIcon(getServiceIconSmall(svcList[ii]));
      dataNode.setIcon(getServiceIcon(svcList[ii]));

      if (svcList[ii].isBuiltinService()) {

        if (svcList[ii].isProxyService())
          proxiesTreeNode.add(new DefaultMutableTreeNode(dataNode));
        else
          packetFiltersTreeNode.add(new DefaultMutableTreeNode(dataNode));

      }
      else {
        customTreeNode.add(new DefaultMutableTreeNode(dataNode));
      }
    }
  }

  /**
   * Left column is the service tree; right column is a card panel with an empty card and a details
   * card holding the regular port table, the TLS port table, and the description. A 15 pixel strut
   * separates them and the buttons run along the bottom.
   */
  private void jbInit() throws Exception {
    scpServices.getViewport().add(treServices, null);

    scpDescr.getViewport().add(txtDescr, null);
    txtDescr.setBackground(Color.lightGray);
    txtDescr.setEditable(false);
    txtDescr.setMargin(new Insets(0,3,3,3));
    txtDescr.setLineWrap(true);
    txtDescr.setWrapStyleWord(true);


    scpDetails.getViewport().setBackground(Color.white);
    scpDetails.getViewport().add(tblServiceDetails, null);

	scpTLSDetails.getViewport().setBackground(Color.white);
    scpTLSDetails.getViewport().add(tblTLSServiceDetails, null);
    
    pnlIMAPS.add(scpTLSDetails, BorderLayout.CENTER);

    // The preferred size drives pack(), so the dialog opens at about the configured pane size plus
    // borders.
    JPanel pnl = new JPanel(new GridBagLayout());
    pnl.setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
    this.getContentPane().add(pnl, BorderLayout.CENTER);
    pnl.setBorder(new EmptyBorder(new Insets(12,12,12,12)));

    JPanel pnlNoSel = new JPanel(new BorderLayout(0,0));
    pnlNoSel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    JLabel lblNoSel = new JLabel(noSelectionLbl, JLabel.CENTER);
    lblNoSel.setEnabled(false);

    pnlNoSel.add(lblNoSel, BorderLayout.CENTER);

    JPanel pnlInfo = new JPanel(new GridBagLayout());

    txtSelTemplate.setEditable(false);

    // Rows in the details card: 0 title, 1 selected name, 2 regular ports, 3 TLS ports, 4
    // description label, 5 description. Rows 2 and 3 each take half of the vertical weight.
    pnlInfo.add(new JLabel(detailsLbl), new GridBagConstraints(0,0,1,1,0,0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,10,0),
      0,0));
    pnlInfo.add(txtSelTemplate, new GridBagConstraints(0,1,1,1,0,0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,10,0),
      0,0));

    pnlInfo.add(scpDetails, new GridBagConstraints(0,2,1,1,1.0,0.5,
      GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,10,0),
      0,0));

	pnlInfo.add(pnlIMAPS, new GridBagConstraints(0,3,1,1,1.0,0.5,
      GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,10,0),
      0,0));
      
    pnlInfo.add(new JLabel(descriptionLbl), new GridBagConstraints(0,4,1,1,0,0,
      GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,5,0),
      0,0));

    pnlInfo.add(scpDescr, new GridBagConstraints(0,5,1,1,1.0, 1.0,
      GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0),
      0,0));

    // CardLayout shows one card at a time; guiComponentsState switches cards by name.
    pnlDetailCards.setLayout(new CardLayout());
    pnlDetailCards.add(pnlNoSel, DETAILS_CARD_EMPTY);
    pnlDetailCards.add(pnlInfo, DETAILS_CARD_INFO);

    JPanel pnlMainBtns = new JPanel(new GridBagLayout());

    pnlMainBtns.add(Box.createHorizontalGlue(),
      new GridBagConstraints(0,0,1,1,1.0,0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,5),  0,0));

    pnlMainBtns.add(btnAddServiceIcon,       new GridBagConstraints(1,0,1,1,0,0, GridBagConstraints.EAST, GridBagConstraints.NONE,       new Insets(0,0,0,5),  0,0));
    pnlMainBtns.add(btnClose,                new GridBagConstraints(2,0,1,1,0,0, GridBagConstraints.EAST, GridBagConstraints.NONE,       new Insets(0,0,0,5),  0,0));
    pnlMainBtns.add(btnHelp,                 new GridBagConstraints(3,0,1,1,0,0, GridBagConstraints.EAST, GridBagConstraints.NONE,       new Insets(0,0,0,0),  0,0));

    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the info label and the button row span
    // every column.
    pnl.add(lblInfo,                 new GridBagConstraints(0,0,0,1,0,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,10,0),  0,0));
    // Horizontal weights 0.55 against 1 give the details side more of any extra width than the
    // tree.
    pnl.add(scpServices,             new GridBagConstraints(0,1,1,1,0.55,1, GridBagConstraints.WEST,     GridBagConstraints.BOTH, new Insets(0,0,0,0),   0,0));
    pnl.add(Box.createHorizontalStrut(15),
                                        new GridBagConstraints(1,1,1,2,0,1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0),     0,0));
    pnl.add(pnlDetailCards,          new GridBagConstraints(2,1,1,1,1,1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0),     0,0));

    pnl.add(btnManageCustom,         new GridBagConstraints(0,2,1,1,0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,0,0,0),     0,0));

    pnl.add(pnlMainBtns,              new GridBagConstraints(0,3,0,1,0,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15,0,0,0),  0,0));

    // Attach action listeners to buttons.
    btnClose.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e)
        {
          btnClose_actionPerformed(e);
        }
      }
    );

    // Called on every click, but in select mode the handler returns at once and the listener from
    // setSelectMode does the work.
    btnAddServiceIcon.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e)
        {
          btnAddServiceIcon_actionPerformed(e);
        }
      }
    );

    btnManageCustom.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e)
        {
          btnManageCustom_actionPerformed(e);
        }
      }
    );

    // Every selection change rebuilds the details card and the Add button state.
    treServices.addTreeSelectionListener(new TreeSelectionListener(){
        public void valueChanged(TreeSelectionEvent e)
        {
          treServices_valueChanged(e);
        }
      }
    );

    // Handles double click on a template, which acts like pressing Add or Select.
    treServices.addMouseListener(new MouseAdapter(){
      public void mousePressed(MouseEvent me){
        treServices_mousePressed(me);
      }
    });

  }

  /**
   * Enter triggers the Add button because it is the root pane's default button.
   */
  private void initialize() {
    getRootPane().setDefaultButton(btnAddServiceIcon);

    // Sets the JTree.lineStyle client property to the localized angledVal string.
    treServices.putClientProperty("JTree.lineStyle", angledVal);
    treServices.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    treServices.setCellRenderer(new CustomizedTreeCellRenderer());
    // The empty-string root is hidden, and root handles let the user expand or collapse the three
    // categories.
    treServices.setRootVisible(false);
    treServices.setShowsRootHandles(true);

    this.setResizable(true);

    // Keeps the dialog at least 350 by 350 by resizing it again after a smaller resize; for
    // example a drag to 300 by 500 becomes 350 by 500.
    addComponentListener(new ComponentListener(){
        public void componentResized(ComponentEvent e)
        {
          if(e.getSource() instanceof javax.swing.JDialog) {
            int min_width = 350;
            int min_height = 350;

            JDialog jdlg = (javax.swing.JDialog) e.getSource();
            int width = jdlg.getWidth();
            int height = jdlg.getHeight();

            boolean change_size = false;

            if(width < min_width){
              change_size = true;
              width = min_width;
            }

            if(height < min_height) {
              change_size = true;
              height = min_height;
            }

            if(change_size){
              jdlg.setSize(width, height);
            }

          }
        }
        public void componentMoved(ComponentEvent e) {}
        public void componentShown(ComponentEvent e) {}
        public void componentHidden(ComponentEvent e) {}
      } );

  }

  private void initializeState(){
    treServices.setModel(new DefaultTreeModel(rootTreeNode));
    // Proxies and Custom open expanded; Packet Filters stays collapsed.
    treServices.expandPath(new TreePath(proxiesTreeNode.getPath()));
    treServices.expandPath(new TreePath(customTreeNode.getPath()));
    treServices.makeVisible(new TreePath(rootTreeNode.getPath()));

    // No row is selected yet, so this shows the empty card and disables Add.
    guiComponentsState();
  }

  /**
   * Reads the single selected node. With no selection it shows the empty card, clears the tables,
   * hides TLS and disables Add. A category node shows the details card with empty tables and Add
   * disabled. A template fills the name, port tables, TLS panel and description, and enables Add.
   */
  private void guiComponentsState(){

    DefaultMutableTreeNode treeNode =
      (DefaultMutableTreeNode) treServices.getLastSelectedPathComponent();

    CardLayout cardLayout = (CardLayout) this.pnlDetailCards.getLayout();

    // Cleared first so stale text from a previous selection never remains.
    txtSelTemplate.setText("");
    txtDescr.setText("");

    if (treeNode == null) {

        cardLayout.show(pnlDetailCards, DETAILS_CARD_EMPTY);

        updateProtocolTables(new ArrayList());

        showTLSDetails(false, "");

        btnAddServiceIcon.setEnabled(false);

        return;
    }

    cardLayout.show(pnlDetailCards, DETAILS_CARD_INFO);

    Object nodeInfo = treeNode.getUserObject();

    // Set service settings
    if ((nodeInfo != null) && (nodeInfo instanceof ServiceNode))
    {
      ServiceObj svcObj = ((ServiceNode) nodeInfo).getServiceObj();

      txtSelTemplate.setText(svcObj.getName());

      // Settings rows are fetched by name from the property manager; updateProtocolTables splits
      // them between the two tables.
      ArrayList details = ServiceObj.getSettingsDetails(propManager, svcObj.getName());
      updateProtocolTables(details);

      // The TLS table is shown only when the manager is OS compatible with 12.0 or later and the
      // template is an IMAP, POP3 or SMTP proxy; otherwise it stays hidden.
      if (ConfigUtils.isOSCompat_12_0_plus(propManager) && 
          svcObj.isProxyService() && 
          ("IMAP".equals(svcObj.getProxyType()) || "POP3".equals(svcObj.getProxyType()) || "SMTP".equals(svcObj.getProxyType()))) {

        showTLSDetails(true, svcObj.getProxyType());

        
      } else {
        showTLSDetails(false, "");
      }

      //update description
      String descr = svcObj.getDescr();

      // Predefined templates take the text from PolicyTemplateDescriptions when it has one, else
      // the service's own description.
      if (svcObj.isPredefined()) {

        String tmpDescr = PolicyTemplateDescriptions.instance().getDescription(svcObj.getName());

        if (tmpDescr != null) descr = tmpDescr;

      }

      txtDescr.setText(descr);
      // Moving the caret to 0 scrolls the description back to its top for each new selection.
      txtDescr.setCaretPosition(0);

      btnAddServiceIcon.setEnabled(true);

      boolean enable_edit = true;

        if(svcObj.isPredefined() || (svcObj.isProxyService() && svcObj.isBuiltinService()))
        enable_edit = false;

    }
    else {

      // Reached for category nodes, whose user object is a String.
      updateProtocolTables(new ArrayList());

      showTLSDetails(false, "");
      btnAddServiceIcon.setEnabled(false);
    }
  }

  /**
   * Splits entries by isTLSPort: with entries for ports 143 and 993 where only 993 is TLS, the
   * first table gets 143 and the TLS table gets 993. An empty list clears both tables.
   */
  private void updateProtocolTables(ArrayList aDetails){

    ArrayList pnlRegularArrayList = new ArrayList();
	ArrayList pnlTLSArrayList = new ArrayList();

	for (Iterator i = aDetails.iterator(); i.hasNext();) {
      ServiceSettingsDetailsTable.TableEntry entry = (ServiceSettingsDetailsTable.TableEntry) i.next();

      if (entry.isTLSPort())
        pnlTLSArrayList.add(entry);
      else
        pnlRegularArrayList.add(entry);

    }

    tblServiceDetails.setEntriesList(pnlRegularArrayList);
    tblServiceDetails.repaint();
    tblServiceDetails.revalidate();

    tblTLSServiceDetails.setEntriesList(pnlTLSArrayList);
    tblTLSServiceDetails.repaint();
    tblTLSServiceDetails.revalidate();

  }

  /**
   * Relabels column 0 of the tables. Enabled with POP3 or SMTP gives that protocol's pair of
   * labels; any other type keeps the IMAP pair. Disabled restores the plain Port header and hides
   * the TLS panel.
   */
  private void showTLSDetails(boolean enable, String aProxyType){

    if (enable) {
        
      String regProtoLabel = colIMAPPortTxt;
      String tlsProtoLabel = colIMAPSPortTxt;

      if ("POP3".equals(aProxyType)) {
        regProtoLabel = colPOP3PortTxt;
        tlsProtoLabel = colPOP3SPortTxt;
      }
      else if ("SMTP".equals(aProxyType)) {
        regProtoLabel = colSMTPPortTxt;
        tlsProtoLabel = colSMTPSPortTxt;
      }

      // Visibility changes need the revalidate below so the GridBag layout gives the freed or
      // needed space to the other rows.
      this.pnlIMAPS.setVisible(true);

      tblServiceDetails.getColumnModel().getColumn(0).setHeaderValue(regProtoLabel);
      tblServiceDetails.getTableHeader().repaint();

      tblTLSServiceDetails.getColumnModel().getColumn(0).setHeaderValue(tlsProtoLabel);
      tblTLSServiceDetails.getTableHeader().repaint();

    }
    else {
      tblServiceDetails.getColumnModel().getColumn(0).setHeaderValue(colPortTxt);
      tblServiceDetails.getTableHeader().repaint();

      this.pnlIMAPS.setVisible(false);
    }

    getContentPane().repaint();
    getContentPane().revalidate();

  }

    /**
     * Looks up the key service.<lowercased name>.icon.small; a service named HTTP-proxy gives
     * service.http-proxy.icon.small. A null result falls back to the default small icon.
     */
    private Icon getServiceIconSmall(ServiceObj aSvcObj)
  {

    Icon ret_val = VpmUIManager.getIcon("service." + aSvcObj.getName().toLowerCase()
                                      + ".icon.small");
    /*
     * If the icon could not be found, use a generic default (unknown service icon)
     */
    if (ret_val == null)
    {
      ret_val = defSmallServiceIcon;
    }

    return ret_val;
  }

  /**
   * Same lookup as getServiceIconSmall with the key ending in .icon, falling back to
   * defServiceIcon.
   */
  private Icon getServiceIcon(ServiceObj aSvcObj)
  {

    Icon ret_val = VpmUIManager.getIcon("service." + aSvcObj.getName().toLowerCase()
                                      + ".icon");
    /*
     * If the icon could not be found, use a generic default (unknown service icon)
     */
    if (ret_val == null)
    {
      ret_val = defServiceIcon;
    }

    return ret_val;
  }

  void btnAddServiceIcon_actionPerformed(ActionEvent e){
    // Select mode is handled by the listener added in setSelectMode.
    if (this.selectMode){
      return;
    }
    try {
        DefaultMutableTreeNode treeNode =
          (DefaultMutableTreeNode) treServices.getLastSelectedPathComponent();

        if ( treeNode == null)
          return;

        Object nodeInfo = treeNode.getUserObject();

        if ((nodeInfo != null) && (nodeInfo instanceof ServiceNode)){

          PolicyObjUI policyObjUI = addServiceIcon(((ServiceNode) nodeInfo).getServiceObj());

          // A null result means the property dialog was cancelled or failed, so this dialog stays
          // open for another choice.
          if(policyObjUI != null) {
            propManager.notifyUIEvent(this, "policy.select", policyObjUI);
            // Kill dialog as well.
            setVisible(false);
            dispose();
          }

        }
    } catch (Throwable t) {
        t.printStackTrace();
		logger.error(t.getMessage(), t);
        CommonUtils.showErrorDialog(this, t);
    }
  }

  /**
   * Opens modally; changes made there act directly on the custom tree node and the property
   * manager.
   */
  void btnManageCustom_actionPerformed(ActionEvent e){
    ManageCustomDialog dlg = new ManageCustomDialog(this) ;
    dlg.snapToCenter(this);
    dlg.setVisible(true);
  }

  /**
   * Modal dialog listing custom templates, meaning those that are neither predefined nor built-in.
   * Its handlers update the property manager, the JList model and the outer tree's Custom node
   * together so both views stay consistent.
   */
  class ManageCustomDialog extends UtilDialog {

    private JList<ServiceNode> lstServices;
    private DefaultListModel<ServiceNode>   dflmServices;
    private JButton btnNew = new JButton(btnNewLbl);
    private JButton btnEdit = new JButton(btnEditLbl);
    private JButton btnRemove = new JButton(btnRemoveLbl);
    /**
     * Labeled with the close text; it only hides and disposes this dialog.
     */
    private JButton btnOk = new JButton(btnCloseLbl);

    /**
     * The owner is the outer dialog, so the import engine's getParent() and the snap helpers are
     * relative to it.
     */
    ManageCustomDialog(Dialog owner) {
      super(owner, manageCustomTitleLbl, true);

      try
      {
        initData();
        jbInit();
        initialize();
        initializeState();
        pack();
      } catch (Throwable t) {
        t.printStackTrace();
        logger.error(t.getMessage(), t);
      }
    }

    /**
     * The import engine is created here because jbInit places its import and export buttons.
     */
    private void initData()
    {
      ServiceObj[] svcList = serviceObjs();
      dflmServices = new DefaultListModel<ServiceNode>();
      for (int ii=0; ii<svcList.length; ii++) {
        if (!svcList[ii].isPredefined() && !svcList[ii].isBuiltinService()) {
          dflmServices.addElement(new ServiceNode(svcList[ii]));
        }
      }

      lstServices = new JList<ServiceNode>(dflmServices);
      
      createImportExportEngine();
          
    }

    /**
     * List on the left spanning six rows, action buttons on the right, and the Close and Help row
     * at the bottom.
     */
    private void jbInit(){
      JPanel pnl = new JPanel(new GridBagLayout());
      pnl.setPreferredSize(new Dimension(370,350));
      getContentPane().add(pnl, BorderLayout.CENTER);
      pnl.setBorder(new EmptyBorder(new Insets(12,12,12,12)));

      JScrollPane scpProtos = new JScrollPane(lstServices);

      JPanel pnlMainBtns = new JPanel(new GridBagLayout());

      pnlMainBtns.add(Box.createHorizontalGlue(),
             new GridBagConstraints(0,0,1,1,1.0,0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,5),  0,0));

      pnlMainBtns.add(btnOk,          new GridBagConstraints(1,0,1,1,0,0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,0,0,5),0,0));
      pnlMainBtns.add(btnHelp,        new GridBagConstraints(2,0,1,1,0,0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,0,0,0),0,0));

      pnl.add(new JLabel(manageCustomDescrLbl),
                                      new GridBagConstraints(0,0,0,1,0,0,GridBagConstraints.WEST,
      	                                                     GridBagConstraints.NONE, new Insets(0,0,10,0),0,0));

      pnl.add(scpProtos,              new GridBagConstraints(0,1,1,6,1,1,GridBagConstraints.WEST,
      	                                                     GridBagConstraints.BOTH, new Insets(0,0,0,10),0,0));
      pnl.add(btnNew,    new GridBagConstraints(1,1,1,1,0,0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0,0,3,0),0,0));
      pnl.add(btnEdit,   new GridBagConstraints(1,2,1,1,0,0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0,0,3,0),0,0));
      pnl.add(btnRemove, new GridBagConstraints(1,3,1,1,0,0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0,0,3,0),0,0));
      // The import and export buttons belong to the ImportExportConfig instance, which drives
      // their actions through the callbacks in createImportExportEngine.
      pnl.add(importExportEngine.importButton, new GridBagConstraints(1,4,1,1,0,0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0,0,3,0),0,0));
      pnl.add(importExportEngine.exportButton, new GridBagConstraints(1,5,1,1,0,0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0),0,0));
      pnlMainBtns.add(Box.createVerticalGlue(),
                                      new GridBagConstraints(1,6,1,1,0,1, GridBagConstraints.EAST,
      	                                                     GridBagConstraints.VERTICAL, new Insets(0,0,0,0),0,0));
      pnl.add(pnlMainBtns,            new GridBagConstraints(0,7,0,1,0,0, GridBagConstraints.WEST,
      	                                                     GridBagConstraints.HORIZONTAL, new Insets(15,0,0,0),0,0));

      // Attach action listeners to buttons.
      btnOk.addActionListener(new ActionListener(){  public void actionPerformed(ActionEvent e) { btnOk_actionPerformed(e); }});
      btnNew.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e) { btnNew_actionPerformed(e); }});

      btnEdit.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e) { btnEdit_actionPerformed(e); }});
      btnRemove.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent e) { btnRemove_actionPerformed(e);}});

      // Any change in the list selection refreshes this dialog's button states.
      lstServices.addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                guiComponentsState();
                }
            });

    }

    private void initialize() {
    }

    private void initializeState()
    {
        guiComponentsState();
    }

    /**
     * Export is enabled while the custom tree has children. Edit needs exactly one selected item.
     * Remove accepts one or more.
     */
    private void guiComponentsState(){

        ServiceNode snNode = lstServices.getSelectedValue();

        int[] indices = lstServices.getSelectedIndices();

        boolean isSelected = (snNode != null) ? true : false;

        importExportEngine.exportButton.setEnabled(importExportEngine.hasExistingConfig());
        btnEdit.setEnabled(isSelected && (indices.length == 1));
        btnRemove.setEnabled(isSelected);

    }

    private void btnOk_actionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }

    /**
     * Opens the custom service property dialog with a null object to create a template. After OK,
     * the result is stored, the Custom tree node is rebuilt from the manager, and the new item is
     * appended to the list and selected.
     */
    private void btnNew_actionPerformed(ActionEvent e){
        try {

          CustomServicePropDialog propDlg = new CustomServicePropDialog(this, propManager, null, true);
          propDlg.snapToOffCenter(this);
          propDlg.setVisible(true);

          // Any return code but OK leaves everything unchanged.
          if (propDlg.getReturnCode() != JOptionPane.OK_OPTION){
            return;
          }

          ServiceObj newSvcObj = (ServiceObj) propDlg.getUserObject();

          // putProp returns -1 when the object is not added.
          if(propManager.putProp(newSvcObj) != -1){

              // Rebuild the custom node list.
              DefaultTreeModel tm = (DefaultTreeModel) treServices.getModel();
              int treeNodeCount = tm.getChildCount(customTreeNode);

              // Always removes child 0, because each removal shifts the remaining children down;
              // the count is read once beforehand.
              while(treeNodeCount-- > 0) {
                tm.removeNodeFromParent((DefaultMutableTreeNode) tm.getChild(customTreeNode, 0));
                }

              DefaultMutableTreeNode selectNode = null;

              ServiceObj[] svcList = serviceObjs();
              for(int ii=0; ii<svcList.length; ii++) {

                // Every non-built-in service is re-added under Custom, in the order serviceObjs
                // returns.
                if (svcList[ii].isBuiltinService()) continue;

                ServiceNode dataNode = new ServiceNode(svcList[ii]);
                dataNode.setSmallIcon(getServiceIconSmall(svcList[ii]));
                dataNode.setIcon(getServiceIcon(svcList[ii]));

                DefaultMutableTreeNode dmtn = new DefaultMutableTreeNode(dataNode);

                customTreeNode.add(dmtn);

                if (svcList[ii].getName().equals(newSvcObj.getName())) {
                  selectNode = dmtn;
                }
              }

              // Children were added directly to the node, so reload tells the tree model to redraw
              // the whole Custom subtree.
              tm.reload(customTreeNode);

              // Appended at the end, so the new entry sits last in the list until the dialog is
              // reopened and sorted by serviceObjs.
              dflmServices.addElement(new ServiceNode(newSvcObj));

              int newIndex = dflmServices.size() - 1;
              lstServices.setSelectedIndex(newIndex);
              lstServices.ensureIndexIsVisible(newIndex);

              guiComponentsState();

          } else {
            // The log message stays in English while the dialog uses the localized pattern; a name
            // of Web2 gives Failed to add new policy Web2 with the defaults.
            String msg = "Failed to add new policy " + newSvcObj.getName();
            Object args[] = {newSvcObj.getName()};
            String dlgMsg = MessageFormat.format(failedPolicyAddMsg1, args);
            logger.error(msg);
            UtilDialog.error(this, dlgMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return;
          }

        } catch (Throwable t) {
            t.printStackTrace();
    		logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

    /**
     * Hands the single selected template to the outer dialog's editNode.
     */
    private void btnEdit_actionPerformed(ActionEvent e) {

      try {

        ServiceNode snNode = lstServices.getSelectedValue();

        if (snNode != null) {
          editNode(snNode.getServiceObj());
        }

      } catch (Throwable t) {
        t.printStackTrace();
  		logger.error(t.getMessage(), t);
        CommonUtils.showErrorDialog(this, t);
      }

    }

    /**
     * Processes each selected template in turn: asks for confirmation, optionally asks whether to
     * record deletions, then deletes the dependent policies, the service, and its additional info,
     * and removes it from the tree and the list. A refusal, a cancel, or a failed policy delete
     * stops the whole loop.
     */
    private void btnRemove_actionPerformed(ActionEvent e){

      try {

        // Multiple selection is allowed, so this can be several templates.
        List<ServiceNode> snNodes = lstServices.getSelectedValuesList();

        if ((snNodes != null) && !(snNodes.isEmpty())) {

            for (Iterator<ServiceNode> i = snNodes.iterator(); i.hasNext(); ) {
            ServiceNode snNode = (ServiceNode) i.next();
            ServiceObj svcObj = snNode.getServiceObj();

            // The template named Blocked Ports is refused and ends the whole removal, including
            // any later selections.
            if (svcObj.getName().equals("Blocked Ports")) {
              Object args[] = { "Blocked Ports" };
              String msg = MessageFormat.format(removePMRequiredMsg, args);
              UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
              return;
            }


            // The question is asked separately for each selected template.
            int ret_val = confirm_yes_no(this, removePolicyMsg, ConfigConst.GENERIC_DIALOG_TITLE);

            if(ret_val == JOptionPane.NO_OPTION)
              return;

            boolean notifyDeletes = false;
            if(propManager.hasTemplateDeleteObjList()) {
              // YES removes and records deletions, NO removes without recording, and any other
              // answer cancels the removal.
              int parse_res = DeleteObjectsArenaPane.promptForRemove(this.getParent(), null);
              if(parse_res == JOptionPane.YES_OPTION)
                notifyDeletes = true;
              else if(parse_res != JOptionPane.NO_OPTION)
                return;
            }

            // The policies using the service go first, then the service, then its additional info.
            // A policy that fails to delete is reported and the removal stops there, so the service
            // is kept; the policies deleted before it are reloaded.
            ServiceIconObj[] svcIcons = ConfigUtils.getIconsThatUse(propManager, svcObj);

            // Delete the policies that use this service.
            for(int jj = 0; jj < svcIcons.length; jj++) {
                // A negative result from delProp means that policy was not deleted.
                if(propManager.delProp(svcIcons[jj]) < 0) {
                    Object args[] = { svcIcons[jj].getName() };
                    String msg = MessageFormat.format(failedPolicyDeleteMsg, args);
                    UtilDialog.error(this.getParent(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    propManager.notifyUIEvent(this, "cmd.reload.policies", null);
                    return;
                }
                else if(notifyDeletes){
                  propManager.notifyUIEvent(this, "cmd.add.delete_obj", new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.ABS_POLICY, svcIcons[jj].getName()));
                }
            }

            // Delete the service object itself.
            propManager.delProp(svcObj);

            if(notifyDeletes)
              propManager.notifyUIEvent(this, "cmd.add.delete_obj", new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.SERVICE, svcObj.getName()));

            // Delete any proxy-related details object.
            ServiceAdditionalInfoObj saio = (ServiceAdditionalInfoObj) propManager.getProp("service-additional-info", svcObj.getName());
            // Additional info is looked up by the service name under the service-additional-info
            // type.
            if(saio != null) {
                propManager.delProp(saio);
            }

            // Remove the node from the tree.
            DefaultTreeModel tm = (DefaultTreeModel) treServices.getModel();
            // Searches the Custom node by name because the tree holds its own ServiceNode
            // instances, not the ones in the list.
            int nodeCnt = tm.getChildCount(customTreeNode);
            for(int ii = 0; ii < nodeCnt; ii++) {
                DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) tm.getChild(customTreeNode, ii);
                ServiceNode snode = (ServiceNode) dmtn.getUserObject();
                if(snode.getServiceObj().getName().equals(svcObj.getName())) {
                    tm.removeNodeFromParent(dmtn);
                    break;
                }
            }

            // Remove the list item.
            dflmServices.removeElement(snNode);

          }

          //update policies
          propManager.notifyUIEvent(this, "cmd.reload.policies", null);
        }

      } catch (Throwable t) {
        t.printStackTrace();
		logger.error(t.getMessage(), t);
        CommonUtils.showErrorDialog(this, t);
      }

    }

	/**
	 * The anonymous ImportExportConfig supplies callbacks over the Custom tree node and the
	 * property manager. Both getConfig and parseConfig return a two-slot array: slot 0 holds the
	 * services and slot 1 their additional info; addConfig, clearConfig and writeConfig read it in
	 * the same layout.
	 */
	private void createImportExportEngine() {
		
		importExportEngine       = new ImportExportConfig(getParent(), manageCustomDescrLbl, 
									   importCustomTitle, exportCustomTitle){
        	// True while the Custom category has any children; it enables the Export button.
        	public boolean hasExistingConfig(){

            DefaultTreeModel tm = (DefaultTreeModel) treServices.getModel();
            int treeNodeCount = tm.getChildCount(customTreeNode);


    		return (treeNodeCount > 0);
		  }

        	
        	// Removes every custom template, taking child 0 each pass because the last pass
        	// removed the previous one. The policies of a template are deleted only when the
        	// imported list in objects[0] has no service with the same name; a failed policy
        	// delete throws and stops the clear.
        	public void clearConfig(Object[] objects) throws ImportExportConfig.ImportExportException{

            DefaultTreeModel tm = (DefaultTreeModel) treServices.getModel();
            int treeNodeCount = tm.getChildCount(customTreeNode);

            while(treeNodeCount-- > 0) {

              DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) tm.getChild(customTreeNode, 0);
              Object nodeInfo = dmtn.getUserObject();

              if ((nodeInfo != null) && (nodeInfo instanceof ServiceNode)){

                ServiceObj oldObj = ((ServiceNode) nodeInfo).getServiceObj();

                // objects[0] is the list of imported services, used only to decide which templates
                // keep their policies.
                List<ServiceObj> svcList = (List<ServiceObj>) objects[0];
                boolean doNotDeletePolicies = false;
                for(Iterator<ServiceObj> i = svcList.iterator(); i.hasNext(); ){
                  // Keep the policies if the imported list still has this service
                  ServiceObj tmpObj = (ServiceObj) i.next();
                  if(tmpObj.getName().equals(oldObj.getName())){
                    doNotDeletePolicies = true;
                    break;
                  }
                }

                //delete policies that uses current service
                if(!doNotDeletePolicies){
                  ServiceIconObj[] svcIcons = ConfigUtils.getIconsThatUse(propManager, oldObj);
                  for(int jj = 0; jj < svcIcons.length; jj++){
                    if(propManager.delProp(svcIcons[jj]) < 0){
                      throw new ImportExportConfig.ImportExportException("Failed to delete the policy: '" + svcIcons[jj].getName() + "'");
                    }
                  }
                }
                  // Clears the whole list model, since all custom templates are being removed.
                  dflmServices.clear();


                //delete service
                propManager.delProp(oldObj);

				//delete additional info obj
                ServiceAdditionalInfoObj saio = (ServiceAdditionalInfoObj) propManager.getProp("service-additional-info", oldObj.getName());

                if(saio != null){
                  propManager.delProp(saio);
                }

                // Remove the node from the tree.
                tm.removeNodeFromParent(dmtn);

              }

            }
          }
         
          
          // A null or empty array counts as having new objects; otherwise it is true when the
          // service list in slot 0 is not empty.
          public boolean hasNewObj(Object[] objects){
			if(objects == null  || objects.length == 0 )
			  return true;
            
            ArrayList missingIPs = (ArrayList) objects[0];
			
            return missingIPs.size() > 0;
          }
		
        	// Adds the imported additional info first, then each imported service. A service
        	// failing ServiceObj.isValid or reusing an existing name is skipped and its reason is
        	// collected; a putProp failure throws. Returns null when every service is added, else
        	// the collected message.
        	public String addConfig(Object[] objects) throws ImportExportConfig.ImportExportException{

			String errorStr = null;

			if(objects == null )
			  return errorStr;

            //Add additional info objects first
			Hashtable aiObjHash = new Hashtable();

			// Slot 1 may be null when no additional info was imported.
			if(objects[1] != null)
			{
				Iterator j = ((ArrayList) objects[1]).iterator();
				while(j.hasNext())
				{
				  ServiceAdditionalInfoObj saio = (ServiceAdditionalInfoObj) j.next();
				  aiObjHash.put(saio.getService(), saio);

					
				  // Now add the newly imported object.
				  if(propManager.putProp(saio) == -1)
				  {	
					throw new ImportExportConfig.ImportExportException("Failed to add new ServiceAdditionalInfoObj: " + saio.getService());					 
				  }
					
				 
				}
			}
            
            
         	// Names of the services present before the import; an imported service with one of
         	// these names is rejected.
         	ServiceObj[] svcList = serviceObjs();
            Set rsvdNames = new HashSet();

            // Names already in use by existing services.
            if(svcList != null) {
                for(int ii = 0; ii < svcList.length; ii++) {
                    rsvdNames.add(svcList[ii].getName());
                }
            }

            
            
            ArrayList addObjs = (ArrayList) objects[0];
            Iterator i = addObjs.iterator();

			while(i.hasNext()){
			  
			  // Add the newly imported object.
			  ServiceObj svcObj = (ServiceObj) i.next();
              
              // isValid returns null for a valid service, otherwise the reason text.
              String reason = ServiceObj.isValid(svcObj);
              if (reason == null && rsvdNames.contains(svcObj.getName())) {
                  reason = MessageFormat.format(nameInUsermsg, svcObj.getName());
              }

              // Reasons collect under one header: two rejected services give the header followed
              // by two lines, each a newline, two spaces and the reason.
              if (reason != null) {              
                  if (errorStr == null)
                    errorStr = failedPolicyAddMsg2;                    

                  errorStr += "\n  " + reason;
              }               
              else
              {			  
			  	if(propManager.putProp(svcObj) == -1)
			  	{	
					throw new ImportExportConfig.ImportExportException("Failed to add new policy " + svcObj.getName());					 
			  	}
                ServiceNode dataNode = new ServiceNode(svcObj);
                dataNode.setSmallIcon(getServiceIconSmall(svcObj));
                dataNode.setIcon(getServiceIcon(svcObj));

                DefaultMutableTreeNode dmtn = new DefaultMutableTreeNode(dataNode);
                // Added directly to the node, so the reload below makes the tree show the new
                // children.
                customTreeNode.add(dmtn);
			   
			    dflmServices.addElement(dataNode);
              }

			}

            //update policies
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);

			((DefaultTreeModel) treServices.getModel()).reload(customTreeNode);
			// Refreshes the button states once all imports are in.
			guiComponentsState();

            return errorStr;
		  }
		  
		  
          /**
           * Returns an object array packed with two different types:
           * 0 - array of ServiceObjs
           * 1 - array of ServiceAdditionalInfosObjs
           */
		  public Object[] getConfig() throws ImportExportConfig.ImportExportException {
			 ArrayList svcInfos  = new ArrayList();
			 ArrayList svcObjs  = new ArrayList();
			 Object[] extrObjects = new Object[2];
			 extrObjects[0] = svcObjs;
			 extrObjects[1] = svcInfos;
			
			 // Exports exactly the services under the Custom tree node, each paired with
			 // additional info built from its built-in flag, proxy flag and proxy type.
			 Enumeration e = customTreeNode.children();

			 for(; e.hasMoreElements(); ) {
         		DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)e.nextElement();
			
				Object nodeInfo = dmtn.getUserObject();
		        if ((nodeInfo != null) && (nodeInfo instanceof ServiceNode)){


				  ServiceObj svcObj = ((ServiceNode) nodeInfo).getServiceObj();
				  
				  ServiceAdditionalInfoObj saio = new ServiceAdditionalInfoObj(svcObj.getName());
				  saio.setBuiltInService(svcObj.isBuiltinService());
				  saio.setProxyService(svcObj.isProxyService());
				  saio.setProxyType(svcObj.getProxyType());
				  
				  svcObjs.add(svcObj);
				  svcInfos.add(saio);
				
				}
			
				
			 }
			 
			 return extrObjects;
		  }
		  
          
          /**
          * Parse the services as well as the service aditional info objects
          */
		  public Object[] parseConfig(Element aRootElement) throws ImportExportConfig.ImportExportException {
			// Slot 0 gets the parsed non-predefined services and slot 1 the additional info that
			// belongs to them.
			ArrayList parsedObjs = new ArrayList();
			ArrayList parsedExtraInfoObjs = new ArrayList();
			Object[] extrObjects = new Object[2];
			extrObjects[0] = parsedObjs;
			extrObjects[1] = parsedExtraInfoObjs;
			
			Hashtable importedCollisions = new Hashtable();
			
			// A null result from the parser returns the two empty lists.
			ServiceObj[] svcObj = Service.parseServices(aRootElement);
			
			if(svcObj == null)
			  return extrObjects;
			  
			for(int ii=0; ii < svcObj.length; ii++){
			  ServiceObj o = svcObj[ii];
			
			  //if NOT predefined, add to the list
			  if(!o.isPredefined()){
				// The table records imported names so the additional info can be matched against
				// them below.
				parsedObjs.add(o);
				importedCollisions.put(o.getName(), o);
              }
			}
			
			ServiceAdditionalInfoObj[] saio = ServiceAdditionalInfo.parseServiceAdditionalInfo(aRootElement);
			
			if(saio != null)
			{
				for(int jj = 0; jj < saio.length; jj++)
				{
					ServiceAdditionalInfoObj s = saio[jj];
				
					// Additional info is kept only when its name matches an imported service, so
					// info for predefined or absent services is dropped.
					if(importedCollisions.containsKey(s.getName()))
					{
						parsedExtraInfoObjs.add(s);
					}
				}
			}
			
			return extrObjects;											
		  }
          
          
          /**
           * Adds service and service addtional info object
           */
		  public void writeConfig(Element aRootElement, Object[] objects)  
               throws ImportExportConfig.ImportExportException {
			
            // The service-list child is removed before writing, so the file holds only the
            // exported services.
            if(objects == null )
              return;

            //remove serivce sub element
            aRootElement.removeChild("service-list");
			
			ServiceObj[] svcObjs;
			
			// A null slot is written as an empty array rather than skipped.
			if(objects[0] == null){
			  svcObjs = new ServiceObj[0];
            }
			else{
			  svcObjs = (ServiceObj[]) ((ArrayList) objects[0]).toArray(new ServiceObj[0]);
            }
			
			// The property manager is cast to VPMPropertyManager, which this call requires.
			Service.xmlServices(aRootElement, svcObjs, false, (VPMPropertyManager) propManager);
			
			// Remove the existing additional info list.
            Element pvEle;
            Element uiEle;

			// The old additional info list sits under policy-view and then ui-pm; it is removed
			// only when both elements exist.
			if ((pvEle = aRootElement.getChild("policy-view")) != null) {
	  			if ((uiEle = pvEle.getChild("ui-pm")) != null) {
      	        	uiEle.removeChild("service-additional-info-list");
				}
			}
			
			
			ServiceAdditionalInfoObj[] saiObjs;
			// Same null handling as for the services.
			if(objects[1] == null)
			{
			  saiObjs = new ServiceAdditionalInfoObj[0];
			}
			else
			{
			  saiObjs = (ServiceAdditionalInfoObj[]) ((ArrayList) objects[1]).toArray(new ServiceAdditionalInfoObj[0]);
			}
			
			ServiceAdditionalInfo.xmlServiceAdditionalInfo(aRootElement, saiObjs);
			
		  }
				
		  // Supplies the localized replace-or-append question for the import prompt.
		  protected String getReplaceOrAppendMsg()
		  {
		  	return doYouWantToReplaceOrAppendToTheCurrentSettings;
		  }
		  
		
		};
		
    }
  }

  /**
   * Keeps the details card and the Add button in step with the tree selection.
   */
  void treServices_valueChanged(TreeSelectionEvent e){
      guiComponentsState();
  }

  /**
   * Acts only on a double click on a template row. Select mode records the name and closes;
   * otherwise it opens the policy property dialog exactly as the Add button does.
   */
  void treServices_mousePressed(MouseEvent me) {

      JTree tree = (JTree) me.getSource();

      if (me.getClickCount() == 2) {
        int row = tree.getRowForLocation(me.getX(), me.getY());

        // getRowForLocation returns -1 when the click is not on any row.
        if (row != -1) {

          TreePath path = tree.getPathForRow(row);
          DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) path.getLastPathComponent();

          if ( treeNode == null)
            return;

          Object nodeInfo = treeNode.getUserObject();

          if ((nodeInfo != null) && (nodeInfo instanceof ServiceNode))
          {

            if (selectMode) {
              this.selectedPolicyType =
                    ((ServiceNode) nodeInfo).getServiceObj().getName();
              setVisible(false);
              dispose();
            }
            else if (!selectMode)
            {

              PolicyObjUI policyObjUI = addServiceIcon(((ServiceNode) nodeInfo).getServiceObj());

              if(policyObjUI != null) {
                propManager.notifyUIEvent(this, "policy.select", policyObjUI);
                // Kill dialog as well.
                setVisible(false);
                dispose();
              }


            }

          }
        }

      }
  }

  /**
   * The close button delegates to cancelAction of the base dialog and reports any error it throws.
   */
  void btnClose_actionPerformed(ActionEvent e) {

      try {
          super.cancelAction();
      } catch (Throwable t) {
          t.printStackTrace();
		  logger.error(t.getMessage(), t);
          CommonUtils.showErrorDialog(this, t);
      }
  }

  /**
   * Invoke Service Icon add dialog mode.
   */
  protected PolicyObjUI addServiceIcon(ServiceObj svcObj)
  {
      // Opens the policy property dialog for the template name and waits, since it is modal. The
      // new PolicyObjUI is returned only when the user pressed OK and the dialog supplied an
      // object; otherwise, or after an error shown to the user, null is returned.
      try {
          ServiceIconPropDialog dlgServiceIconProp = new ServiceIconPropDialog(this, propManager, svcObj.getName(), true);
          dlgServiceIconProp.snapToOffCenter(this);
          dlgServiceIconProp.setVisible(true);

          if (dlgServiceIconProp.getReturnCode() != JOptionPane.OK_OPTION) {
            return null;
          }

          PolicyObjUI newObjUI = (PolicyObjUI) dlgServiceIconProp.getUserObject();

          if(newObjUI == null) {
            return null;
          }

          return newObjUI;

      } catch (Throwable t) {
          t.printStackTrace();
  		  logger.error(t.getMessage(), t);
          CommonUtils.showErrorDialog(this, t);
      }

      return null;
  }

  /**
   * Invoke Service Icon edit dialog mode.
   */
  private void editNode(ServiceObj svcObj){

          // Edits the existing service object in a modal property dialog; the null argument is
          // passed through to ServicePropDialog.
          CommonPropDialog dlg = new ServicePropDialog(this, propManager, null, svcObj, true);
          dlg.snapToOffCenter(this);
          dlg.setVisible(true);

          if (dlg.getReturnCode() != JOptionPane.OK_OPTION) {
            return;
          }

          // After OK the main port table is cleared and the description reloaded from the edited
          // object.
          tblServiceDetails.setEntriesList(new ArrayList());
          tblServiceDetails.repaint();
          tblServiceDetails.revalidate();

          txtDescr.setText(svcObj.getDescr());
          txtDescr.setCaretPosition(0);

          // With auto order enabled, every policy using the service is deleted and re-added with
          // order -1. A failed delete or add is reported, and the loop goes on with the next
          // policy.
          if(ConfigUtils.isAutoOrderEnabled(propManager))
          {
            // Now get the policies that refer to this service icon, update the order,
            // delete the old object and add the new one.
            ServiceIconObj[] theIcons = ConfigUtils.getIconsThatUse(propManager, svcObj);
            for(int jj = 0; jj < theIcons.length; jj++)
            {
              theIcons[jj].setOrder(-1);
              if(propManager.delProp(theIcons[jj]) < 0)
              {
                Object args[] = { theIcons[jj].getName() };
                String msg = MessageFormat.format(failedPolicyDeleteMsg, args);
                UtilDialog.error(this.getParent(), msg,
                  ConfigConst.GENERIC_DIALOG_TITLE);
              }
              else
              {
                if(propManager.putProp(theIcons[jj]) < 0)
                {
                  Object args[] = { theIcons[jj].getName() };
                  String msg = MessageFormat.format(failedToAddPolicyMsg, args);
                  UtilDialog.error(this.getParent(), msg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
                }
              }
            }
          }

  }

  /**
   * Draws leaves that hold a ServiceNode with their small icon; category nodes keep the default
   * folder icons from the superclass.
   */
  private static class CustomizedTreeCellRenderer extends DefaultTreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
          boolean expanded, boolean leaf, int row, boolean hasFocus) {

      // A null value returns the renderer unchanged without calling the superclass.
      if (value == null)
      return this;

      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

      DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;

      Object userObject = treeNode.getUserObject();

      // The leaf flag comes from the node, so category nodes never take a service icon even when
      // empty.
      if (leaf && (userObject instanceof ServiceNode))
      {
        setIcon(((ServiceNode) userObject).getSmallIcon());

      }

      return this;
    }
  }


  /*
   * Use it by adding NewObjectListener to this dialog.
   */
  public void addNewObjectListener(NewObjectListener l) {
    // Listeners are stored under the NewObjectListener class key; fireNewObjectEvent matches on
    // that key.
    listenerList.add(NewObjectListener.class, l);
    }

  public void removeNewObjectListener(NewObjectListener l) {
    listenerList.remove(NewObjectListener.class, l);
  }

  /**
   * Notifies every registered NewObjectListener of the added object.
   */
  protected void fireNewObjectEvent(Object addObj) {

      // Loop for the listener list for atleast one.
      Object []     list = listenerList.getListenerList ();
      // The listener array holds class and listener pairs, so stepping down by 2 from length-2
      // visits each pair, last registered first.
      for (int ii = list.length - 2; ii >= 0; ii -= 2)
      {
          if (list [ii] == NewObjectListener.class) {
              ((NewObjectListener) list[ii + 1]).notifyNewObject(addObj);
          }
      }

      return;
  }

  /**
   * Returns the property manager's services in their natural order with hidden ones and Blocked
   * Ports removed. The sort requires ServiceObj elements to be mutually comparable.
   */
  private ServiceObj[] serviceObjs() {
		// Fetch currently list of services.
	  ArrayList wrkArr = new ArrayList();

	  ServiceObj[] svcList = (ServiceObj[]) propManager.getPropList("service"); //$NON-NLS-1$

	  // Sorting happens before filtering, so the filtered result keeps the sorted order.
	  Arrays.sort(svcList);

	  for(int ii=0; ii<svcList.length; ii++) {
		if(svcList[ii].isHidden() || svcList[ii].getName().equals("Blocked Ports"))  //$NON-NLS-1$
		  continue;

		wrkArr.add(svcList[ii]);
	  }

	  svcList = (ServiceObj[]) wrkArr.toArray(new ServiceObj[0]);
	  
	  return svcList;
  }

  /**
   * Category node that always reports non-leaf and allows children, so an empty category still
   * shows as an expandable folder.
   */
  private static class CategoryMutableTreeNode extends DefaultMutableTreeNode{

    CategoryMutableTreeNode(Object userObject) {
      super(userObject);
    }

    public boolean isLeaf() {
      return false;
    }

    public boolean getAllowsChildren() {
      return true;
    }
  }

  /**
   * Tree and list item wrapping a service with its two icons. The default tree and list renderers
   * display it through toString, which gives the service name.
   */
  private static class ServiceNode {

    public ServiceNode(ServiceObj svcObj){
      this.serviceObj = svcObj;
      }

    public String toString(){
      return this.serviceObj.getName();
    }

    public void setServiceObj(ServiceObj aObj){
      this.serviceObj = aObj;
    }

    public ServiceObj getServiceObj(){
      return this.serviceObj;
    }

    /**
     * Extra member.
     */
    public void setSmallIcon(Icon aIcon){
      this.smallIcon = aIcon;
    }

    public Icon getSmallIcon(){
      return this.smallIcon;
    }

    /**
     * Extra member.
     */
    public void setIcon(Icon aIcon){
      this.icon = aIcon;
    }

    public Icon getIcon(){
      return this.icon;
    }

    private ServiceObj serviceObj;
    private Icon smallIcon = null;
    private Icon icon = null;
  }

  /**
   * Test driver for this dialog.
   */
  public static void main(String[] args) {

    try {

      // Applies a display adjustment from UIUtils before any Swing component is built.
      UIUtils.fixDisplayJDK1_4();

      VPMPropertyManager vpmPM = new VPMPropertyManager();

      // The null owner is cast to Frame so the call picks the Frame constructor rather than the
      // Dialog one.
      AddServiceIconDialog dlg = new AddServiceIconDialog((Frame) null, vpmPM, true);

      dlg.setVisible(true);

      // Prints the base dialog's return code after the modal dialog closes.
      System.out.println("==> ret code: " + dlg.getReturnCode());

      System.exit(0);

    } catch (Throwable t) {
      t.printStackTrace();
    }
  }
}
