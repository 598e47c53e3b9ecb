/*
 * Edits one IKE policy group, or gateway, through a two-tab pane. The General tab holds the name,
 * a pre-shared key or a VPN certificate, a table of endpoint IKE policies, and auto-start and
 * modem-failover boxes; the second tab is a Phase1TabPane. The constructor deep-clones the group
 * and clones its IKE action, builds the widgets, fills them from the clones and then sets their
 * enabled state. All editing touches only the clones and the table rows. ok() then validates,
 * handles a predefined group, copies widget state into the clones, finalises names and writes
 * group, members and action through the property manager, in that order.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.ClonePredefinedObjDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.WGBorderFactory;
import com.oblato.vpm.ui.util.table.GroupableTableHeader;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;
import com.oblato.vpm.ui.util.text.NameField;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class GatewayConfigPropPane extends AbstractPropPane {
   
   static Logger logger = Logger.getLogger(GatewayConfigPropPane.class);
   /**
    * Base name of the resource bundle that the static block loads to replace the English default
    * strings.
    */
   static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
   static ResourceBundle res = null; 
   /**
    * Sets every static label to its English default first, then loads the bundle and overwrites
    * only the keys it finds. If loading the bundle throws, the error is logged and the defaults
    * stay, so the class still loads with readable text. This block sits above the other static
    * members, but the label fields it fills have no initialisers of their own, so the later
    * declarations do not clear them.
    */
   static
   {
      try 
      {
         resourceDefaults(); 
         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization(); 
      }
      catch (Throwable e)
      { logger.error(e.getMessage(), e); }
   }

   /**
    * The General tab built by createGeneralPane. addOrModifyEndpoints also uses its top-level
    * ancestor when the pane itself is not yet inside a window.
    */
   private JPanel pnlGeneralPane;
   private Phase1TabPane phase1Pane;
   public JPanel getPnlGeneralPane() {
      return pnlGeneralPane;
   }
   public Phase1TabPane getPhase1Pane() {
      return phase1Pane;
   }

   public TableWithActionsPanel getGatewayTablePanel() {
      return gatewayTablePanel;
   }

   public IKEActionObj getClonedIkeActionObj() {
      return clonedIkeActionObj;
   }

   /**
    * Order matters: initData makes the clones that jbInit hands to the Phase1 tab, and
    * populateValues needs the widgets that jbInit and createGeneralPane create. doneInit is set
    * last, so the shared-key document listener ignores the placeholder text written while
    * populating. Any throwable is logged and not rethrown, so the caller still gets a pane.
    */
   public GatewayConfigPropPane(IPropertyManager propManager, ArrayList existingList, IKEPolicyGroup gatewayObj,
                                boolean newMode, boolean isVif)
   {
      super();
      try
      {
      this.propManager = propManager;
      this.existingList = existingList;
      this.gatewayObj = gatewayObj;
      this.newMode = newMode;
      this.isVif = isVif;
      initData();
      jbInit();
      initialize();
      populateValues();
      initializeState();
      doneInit = true;
      }
      catch (Throwable ex)
      {
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex); }
   }
   
   /**
    * Toggles the credential widgets, both check boxes, the endpoint table panel and the Phase1 tab
    * together. Buttons are reached through the buttons matrix built in createGeneralPane, not
    * through the table panel.
    */
   @Override
   public void setGUIEnabled(boolean enabled) {
      rdbCert.setEnabled(enabled);
      rdbPresharedKey.setEnabled(enabled);
      pwdSharedKey.setEnabled(enabled);
      tblCert.setEnabled(enabled);
      // buttons stays null until createGeneralPane runs. The instanceof test skips the rigid-area
      // spacer row and the command, tooltip and listener cells, so only real buttons are switched.
      if (buttons != null) {      // buttons in gateway table panel
         for (Object[] button : buttons) {
            for (Object o : button) {
               if (o instanceof JButton) {
                  ((JButton) o).setEnabled(enabled);
               }
            }
         }
      }
      ckbAutoStart.setEnabled(enabled);
      ckbModemFailover.setEnabled(enabled);
      gatewayTablePanel.setEnabled(enabled);   
      phase1Pane.setGUIEnabled(enabled);
   }

   /**
    * Works only on copies: the group is deep-cloned and its IKE action cloned, so a cancelled edit
    * leaves the stored objects as they were. ikeActionObj keeps the original action, which
    * addUpdateIKEActionEntry later needs to find the old entry. A group with no action gets a new
    * one named after the group, with the fixed description.
    */
   private void initData()
   {
      clonedGatewayObj = (IKEPolicyGroup)gatewayObj.deepClone();
      String description = "Created by Policy Manager";
      ikeActionObj=clonedGatewayObj.getIKEAction();
      if (ikeActionObj!=null)
      {
    	  clonedIkeActionObj=(IKEActionObj)ikeActionObj.clone();
      }
      if (clonedIkeActionObj == null)
      {
         logger.info("Creating IKE action: " + clonedGatewayObj.getName());         
         clonedIkeActionObj = new IKEActionObj(clonedGatewayObj.getName(), description, false);
      }

      // An action with no transforms gets exactly one, with 3DES encryption and DH group 2, so
      // verifyObjects always has at least one transform to stamp with the auth method.
      if (clonedIkeActionObj.getIKETransforms().length == 0)
      {
         IKEActionObj.IKETransform t = new IKEActionObj.IKETransform();         
         boolean licenseAllowsDES = true;
         if (licenseAllowsDES)
            t.setEncrypAlgm("3DES");
         else
            t.setEncrypAlgm("DES");

         t.setDhGroup(2);
         clonedIkeActionObj.addIKETransform(t);
      }

      // A new group starts with a keep-alive interval of 0. Existing groups keep their stored
      // value.
      if (newMode)
      {
         clonedGatewayObj.setKeepAliveItvl(0);
      }
      
      // Only certificates whose isForVPN() is true enter the certificate table, in the order
      // getPropList returns them. CertTableModel and getSelectedCertificateObj index this list
      // directly, so table row i is list entry i. A null result from getPropList leaves the table
      // empty.
      if ( certTableEntries == null )
         certTableEntries = new ArrayList();      
      CertificateObj[] certs =(CertificateObj[])propManager.getPropList("cert");
      if (certs != null)
      {
         for (int i=0;i<certs.length; i++)
         {
            if (certs[i].isForVPN())
               certTableEntries.add(certs[i]);
         }
      }
   }

   /**
    * Returns the clone, not the object passed in. Its fields reflect the widgets only after ok()
    * has run syncValues.
    */
   public Object getUserObject()
   {
      return clonedGatewayObj;
   }

   /**
    * Installs a GroupableTableHeader over the current column model. Model columns 1–3 go under the
    * local-gateway caption and 4–6 under the remote one; column 0 and the hidden object column
    * stay ungrouped. Reordering is turned off so the grouped column positions stay fixed. It runs
    * once while building and again after populateValues loads the rows.
    */
   private void groupTableHeader()
   {
      JTable table = gatewayTablePanel.getTable();
      TableColumnModel columnModel = table.getColumnModel();
      table.setTableHeader(new GroupableTableHeader(columnModel));
      GroupableTableHeader header = (GroupableTableHeader) table.getTableHeader();
      header.setReorderingAllowed(false);

      GroupableTableHeader.ColumnGroup g_Gateway = new GroupableTableHeader.ColumnGroup(lblLocalGateway);
      g_Gateway.add(columnModel.getColumn(1));
      g_Gateway.add(columnModel.getColumn(2));
      g_Gateway.add(columnModel.getColumn(3));
      header.addColumnGroup(g_Gateway);

      GroupableTableHeader.ColumnGroup g_Geteway = new GroupableTableHeader.ColumnGroup(lblRemoteGateway);
      g_Geteway.add(columnModel.getColumn(4));
      g_Geteway.add(columnModel.getColumn(5));
      g_Geteway.add(columnModel.getColumn(6));
      header.addColumnGroup(g_Geteway);
   }
   
   /**
    * Builds the General tab. The credential box, with its radios, key field and certificate table,
    * goes on top, and the titled endpoint table with the two check boxes goes below it. It also
    * wires every listener that reacts to key edits and radio changes. It must run before
    * populateValues, which writes into these widgets.
    */
   private JPanel createGeneralPane() throws Exception
   {

      // Each of the six rows holds five cells: the component, the command string, a third cell
      // left null, the tooltip text and the ActionListener. The fourth row is a 10×10 rigid area
      // with no command, which only adds space between the delete and move buttons.
      buttons = new Object[6][5];
      int num = 0;
      buttons[num][0] = new JButton(lblAdd);
      buttons[num][1] = TableWithActionsPanel.ADD_CMD;
      buttons[num][2] = null;
      buttons[num][3] = lblCreateEndpoint;
      buttons[num][4] = new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               addOrModifyEndpoints(true);
            }
         };
      num++;
      buttons[num][0] = new JButton(lblEdit);
      buttons[num][1] = TableWithActionsPanel.EDIT_CMD;
      buttons[num][2] = null;
      buttons[num][3] = lblEndpoints;
      buttons[num][4] = new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               addOrModifyEndpoints(false);
            }
         };
      num++;
      buttons[num][0] = new JButton(lblDelete);
      buttons[num][1] = TableWithActionsPanel.DEL_CMD;
      buttons[num][2] = null;
      buttons[num][3] = lblDeleteGateway;
      buttons[num][4] = new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               deleteEndpoint();
            }
         };
      num++;

      buttons[num][0] = Box.createRigidArea(new Dimension(10, 10));
      buttons[num][1] = null;
      buttons[num][2] = null;
      buttons[num][3] = null;
      buttons[num][4] = null;
      num++;
      buttons[num][0] = new JButton(lblMoveUp);
      buttons[num][1] = TableWithActionsPanel.UP_CMD;
      buttons[num][2] = null;
      buttons[num][3] = lblMoveSelectedUp;
      // Up and down both route to moveEndpoint with the command string, which decides the
      // direction.
      buttons[num][4] = (ActionListener)e -> moveEndpoint(TableWithActionsPanel.UP_CMD);
      
      num++;
      buttons[num][0] = new JButton(lblMoveDown);
      buttons[num][1] = TableWithActionsPanel.DOWN_CMD;
      buttons[num][2] = null;
      buttons[num][3] = lblMoveSelectedDown;
      buttons[num][4] = (ActionListener)e -> moveEndpoint(TableWithActionsPanel.DOWN_CMD);
	
      // Prototype row passed to TableWithActionsPanel: seven empty strings and a blank
      // IKEPolicyObj in the object column, matching the eight COLUMN_NAMES entries.
      Object[] row = new Object[COLUMN_NAMES.length];
      row[0] = "";
      row[1] = "";
      row[2] = "";
      row[3] = "";
      row[4] = "";
      row[5] = "";
      row[6] = "";
      row[7] = new IKEPolicyObj("", "", true);
      boolean editable[] = { false, false, false, false, false, false ,false};

      gatewayTablePanel = new TableWithActionsPanel(null, row, COLUMN_NAMES, editable, COLUMN_WIDTH, buttons, true);
      // Caps the endpoint table at 16 rows, the same maximum the default add-button tooltip
      // states.
      gatewayTablePanel.setMaxRows(16);
      
      gatewayTablePanel.getTableScrollerPane().setPreferredSize(new Dimension(510, 180));
      JTable table = gatewayTablePanel.getTable();
      // The cast model is kept because moveEndpoint, deleteEndpoint and addOrModifyEndpoints add,
      // move, remove and overwrite rows on it directly.
      gatewayTableModel = (DefaultTableModel) table.getModel();
      table.setColumnSelectionAllowed(false);
      groupTableHeader();
      // The IKEPolicyObj column stays in the model, where getData and the index constants read it,
      // but it is not drawn.
      gatewayTablePanel.hideTableColumn(OBJECT_INDEX);

      JPanel b0 = new JPanel(new BorderLayout());
      b0.setBorder(BorderFactory.createCompoundBorder(
            WGBorderFactory.createTitledBorder(lblGatewayEndpoints),
            BorderFactory.createEmptyBorder(0, 6, 5, 5) ) );
      b0.add(gatewayTablePanel, BorderLayout.CENTER);

      JPanel jpCkbPhase1 = new JPanel();
      jpCkbPhase1.setLayout(new BoxLayout(jpCkbPhase1, BoxLayout.Y_AXIS));
      b0.add(jpCkbPhase1, BorderLayout.SOUTH);
      jpCkbPhase1.setBorder(new EmptyBorder(15,0,0,0));

      jpCkbPhase1.add(ckbModemFailover);
      jpCkbPhase1.add(ckbAutoStart);

      // VIF gateways reuse the same check box with the "when it is inactive" wording instead of
      // the start-up wording.
      if (isVif)
         ckbAutoStart.setText(lblPhase1Tunnel);

      rdbPresharedKey.setText(lblPreSharedKey);
      pwdSharedKey.setAlignmentX((float) .5);
      pwdSharedKey.setText("");
      pwdSharedKey.setScrollOffset(0);
      // Typed characters are screened one by one in txtSharedKey_keyTyped. When focus leaves the
      // field, check_txtSharedKey rescans the whole text, which also catches pasted input.
      pwdSharedKey.addKeyListener(new KeyAdapter()
      {
         public void keyTyped(KeyEvent e)
         {
            txtSharedKey_keyTyped(e);
         }
      });
      pwdSharedKey.addFocusListener(new FocusAdapter()
      {
         public void focusLost(FocusEvent e)
         {
            check_txtSharedKey();
         }
      });
      // Every insert or remove after construction sets sharedSecretChanged. syncGatewayValues
      // re-encrypts the key only when that flag is set, and validateGatewayValues skips its length
      // checks on an untouched placeholder. changedUpdate covers attribute changes only, so it is
      // left empty.
      pwdSharedKey.getDocument().addDocumentListener(
               new DocumentListener() {
                  public void insertUpdate(DocumentEvent e) {
                     if ( !doneInit )  return;
                     sharedSecretChanged = true;
                     fireContentStatus( getContentState() );
                  }
                  public void removeUpdate(DocumentEvent e) {
                     if ( !doneInit )  return;
                     sharedSecretChanged = true;
                     fireContentStatus( getContentState() );
                  }
                  public void changedUpdate(DocumentEvent e) {
                  }
               }
      );
      // The tooltip shows the same 63-character upper limit that validateGatewayValues enforces;
      // with the default text it reads "Must be between 1 and 63 characters."
      Object[] args = { new Integer(63) };
      String labelStat = MessageFormat.format(lblLabel, args); 
      pwdSharedKey.setToolTipText(labelStat);

      rdbCert.setRequestFocusEnabled(true);
      rdbCert.setText(lblIPSec);

      // The group makes the two radios exclusive, and pre-shared key is the default until
      // populateValues finds a stored certificate id.
      ButtonGroup buttonGroup = new ButtonGroup();
      buttonGroup.add(rdbPresharedKey);
      buttonGroup.add(rdbCert);
      rdbPresharedKey.setSelected(true);

      // ItemListener fires for both the deselected and the newly selected radio. A switch
      // therefore runs guiComponentsState and the content check twice, and both runs see the same
      // final state.
      ItemListener radioLis = new ItemListener()
      {
         public void itemStateChanged(ItemEvent e)
         {
            guiComponentsState();
            fireContentStatus( getContentState() );
         }
      };

      rdbPresharedKey.addItemListener(radioLis);
      rdbCert.addItemListener(radioLis);
      pnlCert.setLayout(new BorderLayout(5,5));
      lblCert.setText(strHtmlInfo);

      // This replaces the placeholder JTable from the field initialiser. Single selection matters
      // because syncGatewayValues and getSelectedCertificateObj each read one selected row.
      tblCert = new JTable(new CertTableModel());

      tblCert.setShowGrid(false);
      tblCert.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      scpCert.getViewport().add(tblCert, null);
      scpCert.getViewport().setBackground(Color.white);
      scpCert.setAutoscrolls(true);

      // columnWidths must have one entry per CertTableModel column (id, name, algorithm), or
      // getColumn throws.
      for(int i=0; i<columnWidths.length; i++)
      {
         tblCert.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
      }

      scpCert.setPreferredSize(new Dimension(TABLE_WIDTH, TABLE_HEIGHT));
   
      pnlCert.add(lblCert, BorderLayout.NORTH);  
      pnlCert.add(scpCert, BorderLayout.CENTER);

      JPanel b1 = new JPanel();
      b1.setBorder(BorderFactory.createCompoundBorder(
            WGBorderFactory.createTitledBorder(lblCredentialMethod),
            BorderFactory.createEmptyBorder(0, 6, 5, 5) ) );
      // SpringLayout places the key radio at the origin and the key field 25 px to its right. The
      // certificate radio sits 5 px below the key radio, and the certificate panel 5 px below
      // that, indented 5 px. The panel's width is the key radio's width plus the field's width
      // plus 20.
      SpringLayout l1 = new SpringLayout();
      b1.setLayout(l1);

      SpringLayout.Constraints rdbPresharedKeyCons = l1.getConstraints(rdbPresharedKey);
      SpringLayout.Constraints pwdSharedKeyCons = l1.getConstraints(pwdSharedKey);
      SpringLayout.Constraints rdbCertCons = l1.getConstraints(rdbCert);
      SpringLayout.Constraints pnlCertCons = l1.getConstraints(pnlCert);

      pnlCertCons.setWidth(Spring.sum(
              Spring.sum(rdbPresharedKeyCons.getWidth(),
                      pwdSharedKeyCons.getWidth()), Spring.constant(20)));

      rdbPresharedKeyCons.setX (Spring.constant(0));
      rdbPresharedKeyCons.setY (Spring.constant(0));

      pwdSharedKeyCons.setX(Spring.sum(Spring.constant(25), rdbPresharedKeyCons.getConstraint(SpringLayout.EAST)));
      pwdSharedKeyCons.setY(Spring.constant(0));

      rdbCertCons.setX (Spring.constant(0));
      rdbCertCons.setY (Spring.sum(Spring.constant(5),rdbPresharedKeyCons.getConstraint(SpringLayout.SOUTH)));

      pnlCertCons.setX (Spring.constant(5));
      pnlCertCons.setY(Spring.sum(Spring.constant(5),rdbCertCons.getConstraint(SpringLayout.SOUTH)));

      // Tying the container's south and east edges to the certificate panel and the key field lets
      // b1 report a preferred size. Without this, a SpringLayout container sizes itself from none
      // of its children.
      SpringLayout.Constraints b1constraints = l1.getConstraints(b1);
      b1constraints.setConstraint(SpringLayout.SOUTH,pnlCertCons.getConstraint(SpringLayout.SOUTH));
      b1constraints.setConstraint(SpringLayout.EAST, pwdSharedKeyCons.getConstraint(SpringLayout.EAST));

      b1.add(rdbPresharedKey);
      b1.add(rdbCert);
      b1.add(pnlCert);
      b1.add(pwdSharedKey);

      // Credential box on top, endpoint box filling the rest; this panel becomes the General tab.
      JPanel b2 = new JPanel(new BorderLayout(5,5));
      b2.add(b1, BorderLayout.NORTH);
      b2.add(b0, BorderLayout.CENTER);
      return b2;
   }

   private JLabel  lblGatewayName	= new JLabel();
   private NameField txtGatewayName	= new NameField();
   private JRadioButton rdbPresharedKey	= new JRadioButton();
   /**
    * A PasswordFieldExtended, so getPassword() is what both the ASCII checks and the encryption in
    * syncGatewayValues read.
    */
   private JPasswordField pwdSharedKey 	= new PasswordFieldExtended();
   private JRadioButton rdbCert         = new JRadioButton();

   private JTabbedPane panelMain        = new JTabbedPane();
   private JPanel pnlCert		= new JPanel();
   private JTable tblCert		= new JTable();
   private JScrollPane scpCert		= new JScrollPane();
   private JLabel lblCert		= new JLabel();

   /**
    * Button matrix shared by createGeneralPane, which builds it, and setGUIEnabled, which walks
    * it.
    */
   private Object buttons[][] = null;

   /**
    * Model column order for the endpoint table: number, then local type, ID and interface, then
    * remote address, type and ID, then the hidden IKEPolicyObj. These indexes must stay in step
    * with COLUMN_NAMES and COLUMN_WIDTH.
    */
   private static final int ENDPOINT_NUM = 0;
   private static final int LOCAL_TYPE_INDEX = 1;
   private static final int LOCAL_ID_INDEX = 2;
   private static final int LOCAL_IF_INDEX = 3;
   private static final int REMOTE_IP_INDEX = 4;
   private static final int REMOTE_TYPE_INDEX = 5;
   private static final int REMOTE_ID_INDEX = 6;
   private static final int OBJECT_INDEX = 7;

   // values are set by resourceDefaults() and initLocalization()
   private static String lblEndpointNum;
   private static String lblType;
   private static String lblID;
   private static String lblInterface;
   private static String lblIPAddr;
   private static String lblObject;
   private static String lblPhase1;
   private static String lblPhase1Tunnel;

   private static String lblId1; 
   private static String lblCertificateName;
   private static String strAlgorithm;

   private static String lblLocalGateway;
   private static String lblRemoteGateway;
   private static String lblAdd;
   private static String lblCreateEndpoint;
   private static String lblEdit;
   private static String lblEndpoints;
   private static String lblDelete;
   private static String lblDeleteGateway;
   private static String lblMoveUp;
   private static String lblMoveSelectedUp;
   private static String lblMoveDown;
   private static String lblMoveSelectedDown;
   private static String lblGatewayEndpoints;
   private static String lblPreSharedKey;
   private static String lblIPSec;
   private static String strHtmlInfo;
   private static String lblCredentialMethod;
   private static String lblGatewayName1;
   private static String lblGeneralSetting;
   private static String lblGatewaySetting;
   private static String lblPhase1Setting;
   private static String lblConfigFile;
   private static String lblGatewayCertificate;
   private static String lblNewGatewaySetting;
   private static String lblDeleteSelectedGateway;

   private static String lblRemoveEndpoint;
   private static String errorAddIKEPolicy;
   private static String errorUpdateIKEPolicy;
   private static String errorAddIKEAction;
   private static String errorUpdateIKEAction;
   private static String lblPolicyManager;
   private static String errorName;
   private static String errorGatewayPair;
   private static String errorPreSharedKey1;
   private static String errorIPSecCertificate;
   private static String errorIPSecGateway;
   private static String errorMsg;
   private static String errorInvalidState;
   private static String errorLocalGatewayIP;
   private static String errorGatewayUserID;
   private static String errorLocalGatewayID;
   private static String errorASCII;
   private static String errorGatewayMode;
   
   private static String errorGatewayInterface;
   
   private static String errorGatewayMode2;
   
   private static String errorGatewayMode3;
   private static String errorGatewayID;
   private static String errorFallbackMode;
   private static String lblPhase1Settings;
   private static String errorGatewayDomain;
   private static String lblFix;
   private static String errorLocalGatewayX500;
   private static String lblEditGatewayEndpointSettings;
   private static String lblLabel;
   private static String lblModemFailover;   
   private static String lblModemFailoverWithNote;
   private static String errorModemNotEnabled;   
   private static String errorModemAllPhysNotUsed;
   private static String errorModemAllExternalIntfNotUsed;
   private static String errorModemIpLocal;
   private static String errorL2tpMainModeMsg;
   private static String errorModemDynamicIpRemote;
   
   private static String errorDuplicatedGatewaysInMain;
   private static String errorDuplicatedGatewaysInAggressive;
   private static String errorDuplicatedEndpointsInMain;
   
   private static String errorDuplicatedEndpointsInAggressive;
   
   /**
    * An instance field, so it is built per pane from the static labels after localization. lblType
    * and lblID appear twice because the local and remote groups each have a type and ID column.
    */
   private final String[] COLUMN_NAMES = {
                                           " " + lblEndpointNum,
                                           lblType,
                                           lblID,
                                           lblInterface,
                                           lblIPAddr,
                                           lblType,
                                           lblID,
                                           lblObject, 
                                         };

   /**
    * One width per model column. The hidden object column gets 0.
    */
   private static int[] COLUMN_WIDTH;

   private DefaultTableModel gatewayTableModel;
   private TableWithActionsPanel gatewayTablePanel;

   /**
    * Captions are read at construction. populateValues later changes the failover text only
    * through updateCkbModemFailoverStatus, and createGeneralPane swaps the auto-start text for VIF
    * gateways.
    */
   private JCheckBox ckbAutoStart = new JCheckBox(lblPhase1);
   private JCheckBox ckbModemFailover = new JCheckBox(lblModemFailover);

   /**
    * Filled in initData with the VPN-capable certificates. It backs both CertTableModel and the
    * certificate lookups by selected row.
    */
   public ArrayList certTableEntries = null;
   private int     TABLE_WIDTH = 350;
   private int     TABLE_HEIGHT = 110;
   /**
    * CertTableModel finds which field a column shows by comparing its header text with these three
    * strings.
    */
   private String  COLUMN_ID = lblId1;
   private String  COLUMN_NAME = lblCertificateName;
   private String  COLUMN_ALGORITHM = strAlgorithm;
   private String[] columnNames = { COLUMN_ID,
         COLUMN_NAME,
         COLUMN_ALGORITHM,
   };
   private int[] columnWidths = { 45, 240, 45 };

   static final int GATEWAY_IP_TYPE_ANY = 0;
   static final int GATEWAY_IP_TYPE_IP = 1;

   /**
    * Collection of existing groups supplied by the caller, or null. When present it is used for
    * name-clash and clone checks and is updated in place by addUpdateEntry; when null, the
    * property manager is queried instead.
    */
   private IPropertyManager propManager;
   private ArrayList existingList;
   private IKEPolicyGroup gatewayObj;
   private IKEPolicyGroup clonedGatewayObj;
   /**
    * The action as it was before editing. addUpdateIKEActionEntry compares its name with the
    * clone's to decide whether the old entry must be deleted.
    */
   private IKEActionObj ikeActionObj;
   private IKEActionObj clonedIkeActionObj;
   private boolean newMode;
   private boolean isVif;
   /**
    * False while the constructor runs, so document events caused by populateValues are not taken
    * as user edits of the shared key.
    */
   boolean doneInit = false;
   private boolean sharedSecretChanged = false;
   /**
    * Set in populateValues from the manager's version check. It picks which external-interface
    * rule the modem-failover checks apply, and it gates the failover status updates for VIF
    * gateways.
    */
   private boolean supportBovpnVIFOnAnyInterface;

   /**
    * Created on first use by addOrModifyEndpoints and reused. It is hidden on close, not disposed,
    * so one instance serves every add and edit.
    */
   private GatewayEndpointDialog endpointDialog = null;

   /**
    * Read-only view over certTableEntries with no copy of its own. Row counts and values always
    * follow the list as it stands.
    */
   private class CertTableModel extends AbstractTableModel
   {
      public String getColumnName(int column)
      { 
         return columnNames[column].toString();
      }
      public int getRowCount()
      {
         return certTableEntries.size();
      }
      
      public int getColumnCount()
      {
         return columnNames.length;
      }
      /**
       * Out-of-range rows or columns give null instead of throwing. The id column shows
       * getCertId() as a decimal string; for example, id 7 is shown as "7".
       */
      public synchronized Object getValueAt(int rowIndex, int columnIndex)
      {
         if (rowIndex >= certTableEntries.size()) {
            return null;
         }
         
         if (columnIndex >= columnNames.length) {
            return null;
         }
         
         if ( columnNames[columnIndex].equals(COLUMN_ID) ) {
            return Long.toString(((CertificateObj) certTableEntries.get(rowIndex)).getCertId());
         }
         else if ( columnNames[columnIndex].equals(COLUMN_NAME) ) {
            return ((CertificateObj) certTableEntries.get(rowIndex)).getCertName();
         }
         else if ( columnNames[columnIndex].equals(COLUMN_ALGORITHM) ) {
            return ((CertificateObj) certTableEntries.get(rowIndex)).getAlgorithm();
         }
         return null;
      }
      
      public boolean isCellEditable(int rowIndex, int columnIndex)
      {
         return false;
      }      
   }
   
   static
   {
      COLUMN_WIDTH = new int[] {           
            30,
            80,
            100,
            80,
            100,
            80,
            100, 
            0, };
   }

   /**
    * Copies the credential choice and the table rows into the clone. For a pre-shared key, both
    * certificate ids are set to -1, and the key is encrypted only when the user changed it, so an
    * untouched placeholder keeps the stored encrypted key. For a certificate, the key is cleared
    * and exactly one of the RSA or DSA slots is filled; the other is reset to "", -1 and the NONE
    * id type. This relies on validateGatewayValues having made sure a certificate row is selected.
    */
   void syncGatewayValues()
   {
      if(rdbPresharedKey.isSelected())
      {
         clonedGatewayObj.setRsaId(-1);
         clonedGatewayObj.setDsaId(-1);
         if (sharedSecretChanged) {
            String new_preshared_key_value = EncryptWrapper.encrypt(new String(pwdSharedKey.getPassword()));
            clonedGatewayObj.setPresharedKey(new_preshared_key_value);          
         }
      }
      else
      {
         clonedGatewayObj.setPresharedKey("");
         CertificateObj cert_obj = (CertificateObj)
         (certTableEntries.get(tblCert.getSelectedRow()));
         clonedGatewayObj.setPresharedKey("");
         // Only an algorithm equal to "DSA", ignoring case, fills the DSA slot. Every other
         // algorithm string is stored as RSA.
         if (cert_obj.getAlgorithm().equalsIgnoreCase("DSA"))
         {
            clonedGatewayObj.setDsaCert(cert_obj.getCertName());
            clonedGatewayObj.setDsaId(cert_obj.getCertId());
            clonedGatewayObj.setDsaIdType(MappingUtils.toCertLocalIDType(cert_obj.getIdType()+""));

            clonedGatewayObj.setRsaCert("");
            clonedGatewayObj.setRsaId(-1);
            clonedGatewayObj.setRsaIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);
         }
         else
         {
            clonedGatewayObj.setRsaCert(cert_obj.getCertName());
            clonedGatewayObj.setRsaId(cert_obj.getCertId());
            clonedGatewayObj.setRsaIdType(MappingUtils.toCertLocalIDType(cert_obj.getIdType()+""));

            clonedGatewayObj.setDsaCert("");
            clonedGatewayObj.setDsaId(-1);
            clonedGatewayObj.setDsaIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);            
         }         
      }

      boolean auto = ckbAutoStart.isSelected();

      // Members are rebuilt from scratch in table order, so moves and deletes in the table decide
      // the final member order that verifyObjects names.
      clonedGatewayObj.clearMember();

      Object[][] rows = gatewayTablePanel.getData();
      for (int i = 0; i < rows.length; i++)
      {
         IKEPolicyObj pObj = (IKEPolicyObj)rows[i][OBJECT_INDEX];
         clonedGatewayObj.addMember(pObj);

         // create default address group if needed
         createAddressGroup(pObj.getPeerAddr());
         // A peer auth mask of 1 also needs an address group for the peer ID data, not just for
         // the peer address.
         if (pObj.getPeerAuthMask() == 1)
         {
            createAddressGroup(pObj.getPeerIdData());
         }
         // apply the auto start setting to every endpoint
         pObj.setAutoStart(auto);
      }
      // Existing failover policies are always removed first. They are added back only when the
      // failover box is both visible and checked, so a hidden box drops them.
      ConfigUtils.clearModemFailoverIkePolicies(propManager, clonedGatewayObj);
      // only change gateway members when ckbModemFailover is visible.
      if (ckbModemFailover.isVisible() && ckbModemFailover.isSelected()) {
         ConfigUtils.addModemFailoverIkePolicies(clonedGatewayObj);
      }
   }   
   
   /**
    * Makes sure a host address group named after the address exists. Null, empty and "Any" are
    * skipped. An existing group with that name is left as it is, so repeated endpoints with the
    * same address add nothing new.
    */
   private void createAddressGroup(String addr_str)
   {
      if (addr_str == null || addr_str.length() == 0 || addr_str.equals("Any"))
         return;
      
      
      AddressGroupObj addr_grp = (AddressGroupObj) propManager.getProp("address-group", addr_str);
      if (addr_grp == null)
      {
        addr_grp = AddressGroupObj.createHostIpAddrGrpObj(addr_str, addr_str);
        addr_grp.setProperty(16);
        propManager.putProp(addr_grp);                 
      }
   }

   /**
    * The Phase1 tab syncs with the trimmed name before the clone is renamed and its members
    * rebuilt, so both tabs use the same name.
    */
   private void syncValues()
   {
      updateTunnels();
      String val = txtGatewayName.getText().trim();
      phase1Pane.syncValues(val);
      clonedGatewayObj.setName(val);
      syncGatewayValues();
   }

   void updateTunnels()
   {
      IPSecActionObj[] tunnels = (IPSecActionObj[]) propManager.getPropList("ipsec-action");
      if (tunnels == null)
         return;
   }

   /**
    * Every edit to the name text recomputes getContentState and reports it, so an empty name is
    * flagged as the user types.
    */
   private void initialize()
   {
      rdbPresharedKey.setSelected(true);
      DocumentListener nameListener = new DocumentListener()
      {
         public void changedUpdate(DocumentEvent e)
         {
         }
         public void insertUpdate(DocumentEvent e)
         {
            fireContentStatus( getContentState() );
         }
         public void removeUpdate(DocumentEvent e)
         {
            fireContentStatus( getContentState() );
         }
      };
      txtGatewayName.getDocument().addDocumentListener(nameListener);
   }

   /**
    * New groups start with the name selected for overtyping; existing groups lock the name field.
    * The failover box is shown only when is114Mode() is true and the system parameters hold an
    * enabled modem. This needs propManager to be a VPMPropertyManager and the system-parameters
    * entry to exist.
    */
   private void initializeState()
   {
      if (newMode) {
         txtGatewayName.selectAll();
      } else {
         txtGatewayName.setEditable(false);
      }
      
      ModemObj modemObj = ((SystemParamsObj)propManager.getProp("system-parameters", "")).getModemObj();
      if (((VPMPropertyManager) propManager).is114Mode() && modemObj != null && modemObj.isEnabled()) {
         ckbModemFailover.setVisible(true);
      }
      else {
         ckbModemFailover.setVisible(false);
      }
      
      // Runs after all values are set, so the enabled and colour state matches the radio chosen by
      // populateValues.
      guiComponentsState();
      fireContentStatus(getContentState());
   }

   /**
    * Loads the clone into the widgets. The certificate radio is chosen only when the stored key is
    * empty and an RSA or DSA id is positive. A stored key is shown as a run of spaces, never as
    * its real value. Because doneInit is still false, that placeholder does not set
    * sharedSecretChanged.
    */
   private void populateValues()
   {
      txtGatewayName.setText(clonedGatewayObj.getName());
      CertificateObj cert_obj = null;
      
      String presharedKey = clonedGatewayObj.getPresharedKey();
      if (presharedKey == null)
         presharedKey = "";
      
      // IPSec is selected only if preshared key is empty
      if (presharedKey.equals("") &&
            (clonedGatewayObj.getRsaId() > 0 || clonedGatewayObj.getDsaId() > 0))
      {
         rdbPresharedKey.setSelected(false);
         rdbCert.setSelected(true);
      }
      if (!rdbPresharedKey.isSelected())
      {
         rdbCert.setSelected(true);
         // Selects the first certificate whose id equals the group's RSA or DSA id. cert_obj holds
         // the last entry visited, which the endpoint loop below uses.
         for (int i = 0; i < certTableEntries.size(); i++)
         {
            cert_obj = (CertificateObj)certTableEntries.get(i);
            if (clonedGatewayObj.getRsaId() == cert_obj.getCertId() ||
                  clonedGatewayObj.getDsaId() == cert_obj.getCertId() )
            {
               tblCert.getSelectionModel().setSelectionInterval(i,i);
               break;
            }
         }
      }
      else
      {
         if (presharedKey.length() > 0)
         {
            // placeholder so the stored key is not shown
            pwdSharedKey.setText("                     ");
         }
         else
         {
            pwdSharedKey.setText("");
         }
      }

      // The auto-start box is checked only if every displayed endpoint has auto start on. With no
      // endpoints it stays checked.
      boolean autoStart = true;
      IKEPolicyObj[] policies = clonedGatewayObj.getMembers();
      
      // Failover IKE policies are held back from the table. syncGatewayValues re-adds them from
      // the check box, so the user never edits them as endpoints.
      ArrayList policyList = new ArrayList(policies.length);
      // do not display the modem failover ike policies
      for (int i=0; i<policies.length; i++) {
         if (!ConfigUtils.isModemFailoverIkePolicy(policies[i])) {
            policyList.add(policies[i]);
         }
      }
      Object[][] rows = new Object[policyList.size()][COLUMN_NAMES.length];

      if (policies.length > 0)
      {
         int rowCount = 0;
         Iterator it = policyList.iterator();
         while (it.hasNext()) {
            IKEPolicyObj pObj = (IKEPolicyObj) it.next();
            
            // When a certificate is in use, each endpoint's local ID is rewritten from the
            // certificate field that matches its DSA or RSA id type: IP address, DNS name, RFC
            // name or subject. Any other id type only logs a warning and leaves the endpoint as it
            // was.
            if (cert_obj != null) 
            {
               String certAuthType;
               if (cert_obj.getAlgorithm().equalsIgnoreCase("DSA"))
                  certAuthType = pObj.getDsaIdType();
               else
                  certAuthType = pObj.getRsaIdType();

               if (certAuthType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS))
               {
                  pObj.setLocalIdType(certAuthType);
                  pObj.setLocalIdData(cert_obj.getIPAddr());
               }
               else if (certAuthType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_DOMAIN))
               {
                  pObj.setLocalIdType(certAuthType);
                  pObj.setLocalIdData(cert_obj.getDNSName());
               }
               else if (certAuthType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_USER_DOMAIN))
               {
                  pObj.setLocalIdType(certAuthType);
                  pObj.setLocalIdData(cert_obj.getRFCName());
               }
               else if (certAuthType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_X500))
               {
                  pObj.setLocalIdType(certAuthType);
                  pObj.setLocalIdData(cert_obj.getSubject());
               }
               else
               {
                  // certAuthType not set as expected, log a warning
                  logger.warn("Certificate is selected for BoVPN tunnel, but id type is not set.");
               }
            }

            // Row numbers are one-based; row 0 shows "1".
            rows[rowCount][ENDPOINT_NUM] = getEndpointNum(rowCount);
            rows[rowCount][LOCAL_TYPE_INDEX] = pObj.getLocalIdType();
            rows[rowCount][LOCAL_ID_INDEX] = pObj.getLocalIdData();
            rows[rowCount][LOCAL_IF_INDEX] = pObj.getLocalIfGroupName();
            rows[rowCount][REMOTE_IP_INDEX] = pObj.getPeerAddr();
            rows[rowCount][REMOTE_TYPE_INDEX] = IKEPolicyObj.getPeerGatewayTypeByID(pObj.getPeerAuthMask());
            rows[rowCount][REMOTE_ID_INDEX] = pObj.getPeerIdData();
            rows[rowCount][OBJECT_INDEX] = pObj;
            rowCount++;
            if (!pObj.isAutoStart())
               autoStart = false;
         }
      }
      ckbAutoStart.setSelected(autoStart);

      // A new VIF gateway ignores the member-derived value. Auto start is on only if the system
      // parameters exist and ModelInfo says their model supports it.
      if (newMode && isVif) {
         // new VIF gateways auto start only where the model supports it
         boolean startPhase1TunnelWhenInactive = false;
         SystemParamsObj systemParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
         if (systemParams != null) {
            startPhase1TunnelWhenInactive = ModelInfo.canAutoStartPhase1Tunnel(systemParams.getForModel());
         }
         ckbAutoStart.setSelected(startPhase1TunnelWhenInactive);
      }
      
      supportBovpnVIFOnAnyInterface = !ConfigUtils.isBelowVersion119(propManager);
      
      // The failover box starts checked when the clone already holds failover policies. This is
      // read before those policies are hidden from the table.
      ckbModemFailover.setSelected(ConfigUtils.hasModemFailoverIkePolicies(clonedGatewayObj));

      // Must run after supportBovpnVIFOnAnyInterface is set, since both overloads return early
      // when it is false.
      updateCkbModemFailoverStatus(policyList);
      gatewayTablePanel.setData(rows);
      // setData can rebuild the columns, so the grouped header and the hidden object column are
      // applied again afterwards.
      groupTableHeader();
      gatewayTablePanel.hideTableColumn(OBJECT_INDEX);
   }

   private String getEndpointNum(int i) {
      return String.valueOf(i + 1);
   }

   /**
    * Moves the selected row one step: -1 for the up command, +1 for anything else. At the edges
    * nothing happens. For example, in a three-row table, "down" on row 2 fails the bound check,
    * while "up" on row 2 moves it to row 1. After a move the selection follows the row and the
    * numbers are rewritten.
    */
   private void moveEndpoint(String direction)
   {
      int orient = TableWithActionsPanel.UP_CMD.equals(direction) ? -1 : 1;
      int index = gatewayTablePanel.getTable().getSelectedRow();

      if ((orient == -1 && index > 0) ||
            (orient == 1 && index < gatewayTableModel.getRowCount() - 1))
      {
         gatewayTableModel.moveRow(index, index, index + orient);
         gatewayTablePanel.scrollToCenter(index + orient,0);
         gatewayTablePanel.getTable().changeSelection(index + orient, 0, false, false);
         updateEndpointNums();
         gatewayTablePanel.dataChanged(new ChangeEvent(direction));
      }
   }
   
   /**
    * Rewrites column 0 with one-based positions after a move or delete, so the shown numbers
    * always match the row order.
    */
   private void updateEndpointNums()
   {
      int rows = gatewayTableModel.getRowCount();
      for (int i = 0; i < rows; i++)
         gatewayTableModel.setValueAt(getEndpointNum(i), i, ENDPOINT_NUM);
   }

   /**
    * Version for use after an endpoint add or delete: it gathers the current rows' policies and
    * passes them to the list version.
    */
   private void updateCkbModemFailoverStatus()
   {
      if (!isVif || !supportBovpnVIFOnAnyInterface) {
         return;
      }
      // this method is to be used in endpoint add/delete only, so build a temp array
      // and call the other version of this method to update the status

      ArrayList ikePolicyObjArray = new ArrayList();
      Object[][] rowObjArray = gatewayTablePanel.getData();
      for (int i=0; i<rowObjArray.length; i++) {
         IKEPolicyObj ikePolicy = (IKEPolicyObj)rowObjArray[i][OBJECT_INDEX];
         ikePolicyObjArray.add(ikePolicy);
      }
      updateCkbModemFailoverStatus(ikePolicyObjArray);
   }

   /**
    * A non-null result from validateUnsupportBovpnVIFGWInterface disables the failover box and
    * switches to the caption that explains the external-interface requirement. A null result
    * enables it with the plain caption. Non-VIF gateways, or managers where the
    * VIF-on-any-interface support is off, are left alone.
    */
   private void updateCkbModemFailoverStatus(ArrayList<IKEPolicyObj> ikePolicyObjs)
   {
      if (!isVif || !supportBovpnVIFOnAnyInterface) {
         return;
      }
      
      if (ConfigUtils.validateUnsupportBovpnVIFGWInterface(propManager, ikePolicyObjs.toArray(new IKEPolicyObj[0])) != null) {
         ckbModemFailover.setEnabled(false);
         ckbModemFailover.setText(lblModemFailoverWithNote);
      }
      else {
         ckbModemFailover.setEnabled(true);
         ckbModemFailover.setText(lblModemFailover);
      }
   }
   
   /**
    * Opens the endpoint dialog for a new policy or for the selected row; editing with no selection
    * returns at once. The dialog receives the other endpoints, with the edited row left out. For
    * example, editing row 1 of four passes rows 0, 2 and 3. An add appends a row numbered
    * rowCount+1, and an edit overwrites every cell of its row in place.
    */
   private void addOrModifyEndpoints(boolean new_item)
   {
      IKEPolicyObj ikePolicy = null;
      int rowIndex = -1;
      if (!new_item)
      {
         rowIndex = gatewayTablePanel.getTable().getSelectedRow();
         if (rowIndex == -1)
            return;
         
         ikePolicy = (IKEPolicyObj) gatewayTableModel.getValueAt(rowIndex, OBJECT_INDEX);
      }
      else
         ikePolicy = new IKEPolicyObj("", "", false);

      String gatewayGroupName = null;      
      IKEPolicyObj[] policies = null;
      Object[][] rows = gatewayTablePanel.getData();
      if (rowIndex >= 0)
      {
         policies = new IKEPolicyObj[rows.length - 1];
         for (int i = 0; i < rowIndex; i++)
            policies[i] = (IKEPolicyObj) rows[i][OBJECT_INDEX];
         for (int i = rowIndex + 1; i < rows.length; i++)
            policies[i - 1] = (IKEPolicyObj) rows[i][OBJECT_INDEX];
      }
      else
      {
         policies = new IKEPolicyObj[rows.length];
         for (int i = 0; i < rows.length; i++)
            policies[i] = (IKEPolicyObj) rows[i][OBJECT_INDEX];
      }

      // The pane's own ancestor is tried first. When it has none, the General tab's ancestor is
      // used as the dialog owner.
      Container parent = getTopLevelAncestor();
      if (parent == null)
         parent = pnlGeneralPane.getTopLevelAncestor();

      if (endpointDialog == null)
      {
         if (parent instanceof Dialog)
            endpointDialog = new GatewayEndpointDialog((Dialog)parent,true);
         else
            endpointDialog = new GatewayEndpointDialog((Frame)parent,true);
         endpointDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
      }

      if (new_item)
      {
         Object[] objs = { txtGatewayName.getText() };
         endpointDialog.setTitle(MessageFormat.format(lblNewGatewaySetting, objs));
      }
      else
      {
         Object[] objs = { txtGatewayName.getText() };
         endpointDialog.setTitle(MessageFormat.format(lblEditGatewayEndpointSettings, objs));

      }

      // The dialog is told about failover only when the box is both visible and checked, the same
      // condition syncGatewayValues uses.
      boolean showModemFailover = (ckbModemFailover.isVisible() && ckbModemFailover.isSelected());
      endpointDialog.setValues(propManager, ikePolicy, getSelectedCertificateObj(), existingList, policies, isVif, showModemFailover);
      endpointDialog.pack();
      endpointDialog.snapToOffCenter(parent);
      endpointDialog.setVisible(true);

      // A return code of 0 is the only case that reads the edited endpoint back. Any other code
      // leaves the table untouched.
      if (0 == endpointDialog.getReturnCode())
      {
         IKEPolicyObj endpoint = (IKEPolicyObj) endpointDialog.getUserObject();
         Object[] new_row = new Object[COLUMN_NAMES.length];
         new_row[ENDPOINT_NUM] = getEndpointNum(rowIndex == -1 ?
               gatewayTableModel.getRowCount() : rowIndex);
         new_row[LOCAL_TYPE_INDEX] = endpoint.getLocalIdType();
         new_row[LOCAL_ID_INDEX] = endpoint.getLocalIdData();
         new_row[LOCAL_IF_INDEX] = endpoint.getLocalIfGroupName();
         new_row[REMOTE_IP_INDEX] = endpoint.getPeerAddr();
         new_row[REMOTE_TYPE_INDEX] = IKEPolicyObj.getPeerGatewayTypeByID(endpoint.getPeerAuthMask());
         new_row[REMOTE_ID_INDEX] = endpoint.getPeerIdData();
         new_row[OBJECT_INDEX] = endpoint;
         if (rowIndex == -1)
            gatewayTableModel.addRow(new_row);
         else
         {
            for (int col = 0; col < new_row.length; col++)
               gatewayTableModel.setValueAt(new_row[col], rowIndex, col);
         }
         
         // Failover availability is rechecked after an add or edit only while the box is visible
         // and unchecked.
         if (ckbModemFailover.isVisible() && !ckbModemFailover.isSelected() && isVif && supportBovpnVIFOnAnyInterface) {
            updateCkbModemFailoverStatus();
         }
         gatewayTablePanel.dataChanged(new ChangeEvent(TableWithActionsPanel.CHANGE_CMD));
         fireContentStatus( getContentState() );
      }
   }

   /**
    * Removes the selected row after a yes/no confirmation, then renumbers. The same index is
    * reselected if it still exists, so the next row takes the selection. For example, deleting row
    * 2 of four selects the former row 3, while deleting the last row leaves nothing selected.
    */
   private void deleteEndpoint()
   {
      JTable table = gatewayTablePanel.getTable();
      int row = table.getSelectedRow();
      if (row == -1)
         return;

      int retval = JOptionPane.showConfirmDialog(this,
            lblDeleteSelectedGateway, 
            lblRemoveEndpoint, 
            JOptionPane.YES_NO_OPTION);

      if (retval == JOptionPane.YES_OPTION)
      {
         gatewayTableModel.removeRow(row);
         updateEndpointNums();
         gatewayTablePanel.dataChanged(new ChangeEvent(TableWithActionsPanel.CHANGE_CMD));
         // After a delete, the failover status is rechecked only while the box is visible and
         // disabled.
         if (ckbModemFailover.isVisible() && !ckbModemFailover.isEnabled() && isVif && supportBovpnVIFOnAnyInterface) {
            updateCkbModemFailoverStatus();
         }
         fireContentStatus( getContentState() );
         if (row < table.getRowCount())
            table.setRowSelectionInterval(row, row);
      }
   }

   /**
    * Name row on top and tabs in the centre. The General tab is built before the Phase1 tab, which
    * gets the cloned group and action so both tabs edit the same objects.
    */
   private void jbInit() throws Exception
   {
      lblGatewayName.setText(lblGatewayName1);
      txtGatewayName.setText("");    
      this.setLayout(new BorderLayout(5, 10));
      JPanel pnlGatewayName = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      this.add(pnlGatewayName, BorderLayout.NORTH);
      pnlGatewayName.setBorder(new EmptyBorder(0, 0, 5, 0));

      pnlGatewayName.add(lblGatewayName);
      pnlGatewayName.add(txtGatewayName);
      txtGatewayName.setPreferredSize(new Dimension(275, txtGatewayName.getPreferredSize().height));

      this.add(panelMain, BorderLayout.CENTER);

      pnlGeneralPane = createGeneralPane();      
      phase1Pane = new Phase1TabPane(propManager, clonedGatewayObj, clonedIkeActionObj, newMode);
      
      panelMain.addTab(lblGeneralSetting, null, pnlGeneralPane, lblGatewaySetting);
      panelMain.addTab(lblPhase1Settings, null, phase1Pane, lblPhase1Setting);
      panelMain.setBackgroundAt(0, this.getBackground());
      panelMain.setBackgroundAt(1, this.getBackground());
   }

   /**
    * Decides whether the pane holds savable content. It is always false for an action where
    * isPredefined, isDvcpObj or isManagedVpnObj is true. A blank or all-space name turns the name
    * label red and gives false, and an empty endpoint table also gives false. The label is reset
    * to the theme colour whenever the name is present.
    */
   @Override
   public boolean getContentState()
   {
      if (clonedIkeActionObj.isPredefined() ||
            clonedIkeActionObj.isDvcpObj() || clonedIkeActionObj.isManagedVpnObj())
      {
         return false;
      }

      Color color = UIManager.getColor("Label.foreground");

      String str = txtGatewayName.getText();
      if (str == null || str.trim().equals(""))
      {
         lblGatewayName.setForeground(Color.red);
         return false;
      }
      else
      {
         lblGatewayName.setForeground(color);
      }

      if (gatewayTablePanel.isTableEmpty())
         return false;
      return true;
   }

   /**
    * Only a predefined group triggers the clone dialog, which offers a new name checked against
    * existingList or, when that is null, every stored ike-policy-group. A non-zero dialog return
    * gives 1 and stops ok(). Otherwise the clone is renamed, its predefined flag and property are
    * cleared, and the name field is updated.
    */
   int hanlePredefined(IKEPolicyGroup oldObj)
   {
      if (clonedGatewayObj.isPredefined())
      {
         ArrayList list=null;
         String name = clonedGatewayObj.getName();
         if (existingList != null)
         {
            list = existingList;
         }
         else
         {
            Object[] elements = propManager.getPropList("ike-policy-group");
            list = new ArrayList();
            for (int i = 0; i < elements.length; i++)
            {
               list.add(elements[i]);
            }
         }
         Container parent = getTopLevelAncestor();
         UtilDialog dlg = null;
         if (parent instanceof Dialog)
            dlg = new ClonePredefinedObjDialog((Dialog)parent, list, name);
         else
            dlg = new ClonePredefinedObjDialog((Frame) parent, list, name);

         dlg.snapToCenter(this);
         dlg.setVisible(true);

         if (dlg.getReturnCode() != 0)
            return 1;

         clonedGatewayObj.setName(((ClonePredefinedObjDialog)dlg).getNewObjName());
         //clear predefined property
         clonedGatewayObj.setPredefined(false);
         clonedGatewayObj.setProperty(0);
         txtGatewayName.setText(clonedGatewayObj.getName());

         dlg = null;
      }
      return 0;
   }

   /**
    * Writes the group and its members, then the IKE action. The first failure shows an add or
    * update message, chosen by newMode and naming the group, and returns 1. A full success returns
    * 0.
    */
   int addUpdateEntry(IKEPolicyGroup oldObj)
   {
      if (addUpdateEntry(clonedGatewayObj, oldObj) == -1)
      {
         Object[] objs = { clonedGatewayObj.getName() };
         String errmsg = "";
         if (newMode)
            errmsg = MessageFormat.format(errorAddIKEPolicy, objs);
         else
            errmsg = MessageFormat.format(errorUpdateIKEPolicy, objs);
         UtilDialog.error(getTopLevelAncestor(), errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
         return 1;
      }
      IKEActionObj oldIkeActionObj=ikeActionObj;
      if(addUpdateIKEActionEntry(clonedIkeActionObj,oldIkeActionObj)==-1){
         String errmsg = "";
         if (newMode)
         {
            Object[] objs = { clonedGatewayObj.getName() };
            errmsg = MessageFormat.format(errorAddIKEAction, objs);
         }
         else
         {
            Object[] objs = { clonedGatewayObj.getName() };
            errmsg = MessageFormat.format(errorUpdateIKEAction, objs);
         }
         UtilDialog.error(getTopLevelAncestor(), errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
         return 1;
      }
      return 0;
   }
   /**
    * Returns 0 only when every step succeeds, and 1 otherwise. Validation runs before anything is
    * written. The name is set before the predefined check so the clone dialog sees the typed name.
    * verifyObjects must follow syncValues, which rebuilds the members it renames, and precede
    * addUpdateEntry, which stores them. Any throwable is logged and shown, and gives 1.
    */
   public int ok()
   {
      try
      {
         if (!validateValues())
            return 1;
         IKEPolicyGroup bovpnOldObj= gatewayObj;
         String name = txtGatewayName.getText().trim();        
         clonedGatewayObj.setName(name);
         if (hanlePredefined(bovpnOldObj) != 0)
            return 1;
         syncValues();
         verifyObjects();
         if (addUpdateEntry(bovpnOldObj) != 0)
            return 1;
         
         //remove unused firebox generated interface groups.
         ConfigUtils.removeUnusedInterfaceGroups(propManager);
         
         return 0; 
      }
      catch (Throwable ex)
      {
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex);
         CommonUtils.showErrorDialog(getTopLevelAncestor(),ex);
      }
      return 1;
   }
   
   /**
    * Finalises names and credentials. The action is named after the group with "_bo" appended, and
    * every transform gets one auth method: pre-shared key when the synced key is non-empty,
    * otherwise DSA or RSA signature from the selected certificate. Members are named from the
    * group, first plain and then with a star and index; for example, "Site" with three members
    * gives "Site", "Site*1" and "Site*2". Each member also gets the group name and the group's
    * credential info.
    */
   void verifyObjects()
   {
      String gatewayName = clonedGatewayObj.getName();
      clonedIkeActionObj.setName(gatewayName + "_bo");

      IKEActionObj.IKETransform[] transforms = clonedIkeActionObj.getIKETransforms();

      String uiAuth = null;
      String presharedKey = clonedGatewayObj.getPresharedKey();
      if (presharedKey == null || presharedKey.equals(""))
      {
         CertificateObj cert_obj = getSelectedCertificateObj();
         if (cert_obj != null && cert_obj.getAlgorithm().equalsIgnoreCase("DSA"))
            uiAuth = "DSA Signature";
         else
            uiAuth = "RSA Signature";
      }
      else
         uiAuth = "Pre-shared Key";

      for (int i = 0; i < transforms.length; i++)
      {
         transforms[i].setAuthMethod(uiAuth);
      }

      // The action is attached to the group and stored here, before addUpdateEntry, which later
      // stores it again through addUpdateIKEActionEntry.
      clonedGatewayObj.setIKEAction(clonedIkeActionObj);
      propManager.putProp(clonedIkeActionObj);

      IKEPolicyObj[] members = clonedGatewayObj.getMembers();

      for (int i = 0; i < members.length; i++)
      {
         IKEPolicyObj member = members[i];
         if (i == 0)
            member.setName(gatewayName);
         else
            member.setName(gatewayName + "*" + i);
         member.setGroupName(gatewayName);

         clonedGatewayObj.copyCredentialInfoTo(member);
         // The certificate id type follows the endpoint's local ID type. RSA is checked first, and
         // DSA is used only when the RSA id is -1.
         if (member.getRsaId() != -1)
            member.setRsaIdType(member.getLocalIdType());
         else if (member.getDsaId() != -1)
            member.setDsaIdType(member.getLocalIdType());
      }
   }

   /**
    * Checks the trimmed name against ConfigUtils.validateObjectName, then rejects a "_mu" suffix,
    * then, only in new mode, rejects a name that already exists. Each failure shows its message,
    * focuses and selects the text, and returns false at once.
    */
   boolean validateName(JTextField txtName)
   {
      String name = txtName.getText().trim();

      // check invalid characters.     
      String errmsg = ConfigUtils.validateObjectName(name);
      if (errmsg != null)
      {
         UtilDialog.error(this.getTopLevelAncestor(), errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
         txtName.requestFocusInWindow();
         txtName.selectAll();
         return false;
      }

      if (name.endsWith("_mu") ) {
         Object[] objs = { "_mu" };
         UtilDialog.error(this, MessageFormat.format(errorName, objs), ConfigConst.GENERIC_DIALOG_TITLE);
         txtName.requestFocusInWindow();
         txtName.selectAll();
         return false;
      }

      if (newMode && entryExist(name))
      {
         Object[] objs = { name };
         errmsg = MessageFormat.format(errorMsg,objs);
         UtilDialog.error(this.getTopLevelAncestor(), errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
         txtName.requestFocus();
         txtName.selectAll();
         return false;
      }
      return true;
   }

   /**
    * Blocks saving when bit value 8 is set in the IKE action's property, showing the
    * lblPolicyManager message.
    */
   boolean validateDvcpCreatedPolicy()
   {
 
      if ((clonedIkeActionObj.getProperty() & 8) > 0)
      {
         UtilDialog.error(this.getTopLevelAncestor(), lblPolicyManager, ConfigConst.GENERIC_DIALOG_TITLE);
         return false;
      }
      return true;
   }
   
   /**
    * Checks run in a fixed order, and the first failure shows its message and returns false. That
    * order is: endpoints present, credentials, content state, Phase1 tab, local IDs against the
    * certificate, duplicates by mode, modem failover rules, then L2TP with Main mode.
    */
   boolean validateGatewayValues(JTabbedPane tab)
   {
      
      if (gatewayTablePanel.isTableEmpty()){
         UtilDialog.error(this.getTopLevelAncestor(), errorGatewayPair, ConfigConst.GENERIC_DIALOG_TITLE);
         return false;
      }
      
      if (this.rdbPresharedKey.isSelected())
      {
         String pskStr = new String(pwdSharedKey.getPassword());
         // The length rule applies only when the key was edited or the field is empty, so an
         // untouched placeholder for a stored key passes. Length is counted in characters: 63
         // passes, while 64 or 0 fails.
         if (sharedSecretChanged || pskStr.length() == 0) {
            if ( pskStr.length() < 1 || pskStr.length() > 63 ) {
               Object[] message_parms = { new Integer(63) };
               String errMsg = MessageFormat.format(errorPreSharedKey1, message_parms);
               UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
               pwdSharedKey.requestFocusInWindow();
               return false;
            }
            if (!check_txtSharedKey()) {
               pwdSharedKey.requestFocusInWindow();
               return false;
            }
         }
      }
      else
      {
         // Certificate mode needs at least one VPN certificate and a selected row, which
         // syncGatewayValues depends on.
         if ( certTableEntries.size() == 0)
         {
            UtilDialog.error(this.getTopLevelAncestor(), errorIPSecCertificate, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
         }

         
         if (tblCert.getSelectedRowCount() == 0)
         {
            UtilDialog.error(this.getTopLevelAncestor(), errorIPSecGateway, ConfigConst.GENERIC_DIALOG_TITLE);
            tblCert.requestFocusInWindow();
            return false;
         }
      }

      if (!getContentState())
      {
         UtilDialog.error(this.getTopLevelAncestor(), errorInvalidState, ConfigConst.GENERIC_DIALOG_TITLE);
         return false;
      }
       
      Object[][] rows = gatewayTablePanel.getData();
      // The Phase1 tab is told whether there is more than one endpoint. On failure that tab is
      // brought to the front.
      if (!phase1Pane.validateValues(rows.length > 1)){
         tab.setSelectedComponent(phase1Pane);
         return false;
      }

      // The policy objects are read from the hidden column into one list that the certificate,
      // modem and L2TP checks share.
      ArrayList<IKEPolicyObj> ikePolicyObjs = new ArrayList<>(rows.length);
      for (int i=0; i<rows.length; i++) {
         IKEPolicyObj ikePolicy = (IKEPolicyObj)rows[i][7];
         if (ikePolicy != null) {
            ikePolicyObjs.add(ikePolicy);
         }
      }
      
      // With a certificate selected, every endpoint whose local ID disagrees with the certificate
      // asks the user to fix it. A reply of 0 rewrites the ID on the endpoint object; any other
      // reply stops validation. When the certificate has no IP address or RFC name, the fix falls
      // back to its DNS name and switches the ID type to domain.
      CertificateObj cert_obj = getSelectedCertificateObj();
      if (cert_obj != null && rows != null)
      {
         for (IKEPolicyObj ikePolicy : ikePolicyObjs) 
         {
            String localIDType = ikePolicy.getLocalIdType();
            String localIDData = ikePolicy.getLocalIdData();
            if (localIDType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS))
            {
               if (!localIDData.equals(cert_obj.getIPAddr()))
               {
                  Object[] objs = { localIDData };
                  String errorMsg = MessageFormat.format(errorLocalGatewayIP, objs);
                  String errmsg = errorMsg+"\n"+lblFix;
                  int retval = UtilDialog.confirm_yes_no(getTopLevelAncestor(), errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
                  if ( retval == 0 ) {
                     if ( cert_obj.getIPAddr() == null || cert_obj.getIPAddr().equals("")){
                        ikePolicy.setLocalIdData(cert_obj.getDNSName());
                        ikePolicy.setLocalIdType(ConfigConst.CERT_LOCAL_ID_TYPE_DOMAIN);                        
                     }else{
                        ikePolicy.setLocalIdData(cert_obj.getIPAddr());
                     }
                  }
                  else
                     return false;
               }
            }
            else if (localIDType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_DOMAIN))
            {
               if (!localIDData.equals(cert_obj.getDNSName()))
               {
                  Object[] objs = { localIDData };
                  String errorMsg = MessageFormat.format(errorGatewayDomain, objs);
                  String errmsg = errorMsg+"\n"+ lblFix;
                  int retval = UtilDialog.confirm_yes_no(getTopLevelAncestor(), errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
                  if ( retval == 0 ) {
                        ikePolicy.setLocalIdData(cert_obj.getDNSName());  
                  }
                  else
                     return false;
               }
            }
            else if (localIDType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_USER_DOMAIN))
            {
               Object[] objs = { localIDData };
               if (!localIDData.equals(cert_obj.getRFCName()))
               {
                  String errorMsg = MessageFormat.format(errorGatewayUserID, objs);
                  String errmsg = errorMsg+"\n"+ lblFix;
                  int retval = UtilDialog.confirm_yes_no(getTopLevelAncestor(), errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
                  if ( retval == 0 ) {
                     if ( cert_obj.getRFCName() == null || cert_obj.getRFCName().equals("")){
                        ikePolicy.setLocalIdData(cert_obj.getDNSName());
                        ikePolicy.setLocalIdType(ConfigConst.CERT_LOCAL_ID_TYPE_DOMAIN);
                     }else{
                        ikePolicy.setLocalIdData(cert_obj.getRFCName());
                     }
                  }
                  else
                     return false;
               }
            }
            else if (localIDType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_X500))
            {
               if (!localIDData.equals(cert_obj.getSubject()))
               {
                  Object[] objs = { localIDData };
                  String errorMsg = MessageFormat.format(errorLocalGatewayX500, objs);
                  String errmsg = errorMsg+"\n"+lblFix;
                  int retval = UtilDialog.confirm_yes_no(getTopLevelAncestor(), errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
                  if ( retval == 0 ) {
                     ikePolicy.setLocalIdData(cert_obj.getSubject());
                  }
                  else
                     return false;
               }
            }
         }
      }
      else
      {
         // Since X500 name cannot be used as identity for Preshared-key,
         // we check for that here.
         for (IKEPolicyObj ikePolicy : ikePolicyObjs) 
         {
            if (ikePolicy.getLocalIdType().equals(ConfigConst.CERT_LOCAL_ID_TYPE_X500))
            {
               UtilDialog.error(this.getTopLevelAncestor(), errorLocalGatewayID, ConfigConst.GENERIC_DIALOG_TITLE);
               return false;
            }
         }
      }

      if (!validateIDandIPByMode())
         return false;


      // check all modem failover related checks
      if (ckbModemFailover.isVisible() && ckbModemFailover.isSelected()) {
         ModemObj modem = ((SystemParamsObj)propManager.getProp("system-parameters", "")).getModemObj();
         if (modem == null || !modem.isEnabled()) {
            UtilDialog.error(this.getTopLevelAncestor(), errorModemNotEnabled, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
         }
         if (supportBovpnVIFOnAnyInterface) {
             if (!allExternalIntfUsed(ikePolicyObjs)) {
                 UtilDialog.error(this.getTopLevelAncestor(), errorModemAllExternalIntfNotUsed, ConfigConst.GENERIC_DIALOG_TITLE);
                 return false;
              }
          } else if (!allPhysExternalIntfUsed(ikePolicyObjs)) {
             UtilDialog.error(this.getTopLevelAncestor(), errorModemAllPhysNotUsed, ConfigConst.GENERIC_DIALOG_TITLE);
             return false;
          }
         if (!areAllDynamic(ikePolicyObjs)) {
            UtilDialog.error(this.getTopLevelAncestor(), errorModemIpLocal, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
         }
         if (!areAllDomainForDynamicRemote(ikePolicyObjs)) {
            UtilDialog.error(this.getTopLevelAncestor(), errorModemDynamicIpRemote, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
         }
      }
      
      // if L2TP is enabled, Aggressive mode must be used with dynamic IP address gateways
      if (ConfigUtils.isL2TPIpsecEnabled(propManager)) {
         if ("Main".equals(phase1Pane.getSelectedMode())) {
            for (IKEPolicyObj ikePolicy : ikePolicyObjs) {
               String ip = ikePolicy.getPeerAddr();
               if ("Any".equals(ip)) {
                  UtilDialog.error(this.getTopLevelAncestor(), errorL2tpMainModeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                  return false;
               }
            }
         }
      }
      
      return true;
   }
   
   /**
    * Runs the policy-source check, the name check and the gateway checks in that order, stopping
    * at the first failure.
    */
   private boolean validateValues()
   {     
      if (!validateDvcpCreatedPolicy())
         return false; 
      if (!validateName(txtGatewayName))
         return false;      
      if (!validateGatewayValues(panelMain))
         return false;
      return true;
   }

   void rdbSharedKey_itemStateChanged(ItemEvent e)
   {
      try
      {
         if (e.getStateChange() == ItemEvent.SELECTED)
         {
            guiComponentsState();
            fireContentStatus( getContentState() );
            pwdSharedKey.requestFocusInWindow();
         }
      }
      catch (Throwable ex)
      {
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex);
      }
   }

   void rdbCertificate_itemStateChanged(ItemEvent e)
   {
      try
      {
         if (e.getStateChange() == ItemEvent.SELECTED)
         {
            guiComponentsState();
            fireContentStatus( getContentState() );
         }
      }
      catch (Throwable ex)
      {
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex);
      }
   }

   void cbxGatewayIP_itemStateChanged(ItemEvent e)
   {
      try
      {
         if (e.getStateChange() == ItemEvent.SELECTED)
         {
            guiComponentsState();
            fireContentStatus( getContentState() );
         }
      }
      catch (Throwable ex)
      {
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex);
      }
   }

   void cbxGatewayIdType_itemStateChanged(ItemEvent e)
   {
      try
      {
         if (e.getStateChange() == ItemEvent.SELECTED)
         {
            guiComponentsState();
            fireContentStatus( getContentState() );
         }
      }
      catch (Throwable ex)
      {
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex);
      }
   }

   void cbxLocalIdType_itemStateChanged(ItemEvent e)
   {
      try
      {
         if (e.getStateChange() == ItemEvent.SELECTED)
         {
            guiComponentsState();
            fireContentStatus( getContentState() );
         }
      }
      catch (Throwable ex)
      {
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex);
      }
   }

   void cbxLocalIP_itemStateChanged(ItemEvent e)
   {

   }

   /**
    * When existingList is given, names are compared exactly against its groups; otherwise the
    * property manager is asked for an ike-policy-group with that name.
    */
   private boolean entryExist(String name)
   {
      boolean exist = false;
      if (existingList != null)
      {
         Iterator it = existingList.iterator();
         while (it.hasNext())
         {
            IKEPolicyGroup group = (IKEPolicyGroup) it.next();
            if (group.getName().equals(name))
            {
               exist = true;
               break;
            }
         }
      } 
      else
      {
         IKEPolicyGroup obj = (IKEPolicyGroup) propManager.getProp("ike-policy-group", name);
         if (obj != null)
            exist = true;
      }
      return exist;
   }

   /**
    * Deletes every member of the old group, then stores each new member and returns the first
    * non-zero result. The caller's list is updated next: a new group is appended, and a replaced
    * group keeps its old index when found and is appended when not. Finally the old group is
    * deleted and the new one stored, and that last result is returned.
    */
   private int addUpdateEntry(IKEPolicyGroup newObj, IKEPolicyGroup oldObj)
   {
      int ret = 0;
      if (oldObj != null)
      {
         IKEPolicyObj[] us = oldObj.getMembers();
         for (int i = 0; i < us.length; i++)
         {
            propManager.delProp(us[i]);
         }
      }

      IKEPolicyObj[] us = newObj.getMembers();
      for (int i = 0; i < us.length; i++)
      {
         ret = propManager.putProp(us[i]);
         if (ret != 0)
            return ret;
      }

      if (existingList != null)
      {
         if (oldObj == null)
         {
            existingList.add(newObj);
         }
         else
         {
            int idx = existingList.indexOf(oldObj);
            if (idx >= 0)
            {
               existingList.remove(idx);
               existingList.add(idx, newObj);
            }
            else
            {
               existingList.add(newObj);
            }
         }
      }      
      if (oldObj != null)
         propManager.delProp(oldObj);

      return propManager.putProp(newObj);
   }
   /**
    * The old action is deleted only when the name differs. Otherwise putProp alone replaces the
    * entry under the same name.
    */
   private int addUpdateIKEActionEntry(IKEActionObj newIkeObj, IKEActionObj oldIkeObj)
   {
      int ret = 0; 
      if (oldIkeObj != null && !newIkeObj.getName().equals(oldIkeObj.getName()))
      {
         propManager.delProp(oldIkeObj); // remove old if name is changed
      }
      ret = propManager.putProp(newIkeObj);
      return ret;
   }

   /**
    * Enables the key field only for the pre-shared radio. Without a certificate choice, the
    * certificate table is greyed, unfocusable and cleared of selection. With one, it is made
    * active, and the label text says whether any VPN certificates exist at all.
    */
   private void guiComponentsState()
   {
      pwdSharedKey.setEnabled(rdbPresharedKey.isSelected());
      if (!rdbCert.isSelected())
      {
         scpCert.getViewport().setEnabled(false);
         scpCert.getViewport().setBackground(Color.LIGHT_GRAY);
         lblCert.setForeground(Color.GRAY);
         lblCert.setText(strHtmlInfo);

         tblCert.setEnabled(false);         
         tblCert.setBackground(Color.LIGHT_GRAY);  
         tblCert.setForeground(Color.DARK_GRAY);
         tblCert.clearSelection();
         tblCert.setFocusable(false);         
      }
      else
      {
         scpCert.getViewport().setEnabled(true);
         scpCert.getViewport().setBackground(Color.WHITE);
         lblCert.setForeground(this.getForeground());
         
         if (certTableEntries.size() == 0)
            lblCert.setText(lblConfigFile);
         else
            lblCert.setText(lblGatewayCertificate);
    
         tblCert.setEnabled(true);         
         tblCert.setBackground(Color.WHITE);  
         tblCert.setForeground(this.getForeground());
         tblCert.setFocusable(true);
      } 
   }
   
   /**
    * Returns null in pre-shared mode, with an empty table or with no selection. Otherwise the
    * selected row indexes certTableEntries directly, which works because CertTableModel reads that
    * list without sorting.
    */
   private CertificateObj getSelectedCertificateObj()
   {
      if ( rdbPresharedKey.isSelected() || tblCert.getRowCount() == 0 || tblCert.getSelectedRow() < 0)
         return null;
      return (CertificateObj) certTableEntries.get(tblCert.getSelectedRow()); 
   }

   /**
    * Consumes any typed character above code 127 and shows the ASCII error, so it never reaches
    * the field. Plain ASCII passes through.
    */
   void txtSharedKey_keyTyped(KeyEvent e)
   {
      if ((int) e.getKeyChar() > 127)
      {
         e.consume();
         UtilDialog.error(getTopLevelAncestor(), errorASCII , ConfigConst.GENERIC_DIALOG_TITLE);
      }
      pwdSharedKey.requestFocusInWindow();
   }

   /**
    * Catches non-ASCII text that arrives without key events, such as pasted text. The whole field
    * is cleared, not just the bad characters. Returns whether the key was kept.
    */
   boolean check_txtSharedKey()
   {
      // Also called from validateGatewayValues, so the whole-text scan runs both on focus loss and
      // before saving.
      String t = new String(pwdSharedKey.getPassword());
      for (int i = 0; i < t.length(); i++)
      {
         if ((int)t.charAt(i) > 127)
         {
            UtilDialog.error(getTopLevelAncestor(), errorASCII, ConfigConst.GENERIC_DIALOG_TITLE);
            pwdSharedKey.setText("");
            return false;
         }
      }
      return true;
   }

   private boolean validateIDandIPByMode()
   {
      String localGatewayName = txtGatewayName.getText();
      String mode, strMsg;

      Object[][] rows = gatewayTablePanel.getData();
      if (rows == null || rows.length == 0 ){
         return true;
      }
            
      mode = phase1Pane.getSelectedMode();
      boolean aggressive = mode.equals("Aggressive");
      //validate duplicated endpoints within this gateway.
      for (int i = 0; i < rows.length; i++)
      {
         IKEPolicyObj ikePolicy = (IKEPolicyObj) rows[i][OBJECT_INDEX];
         
         String aggremoteId = ikePolicy.getPeerIdData();
         String ikePolicyremoteIpAddr = ikePolicy.getPeerAddr();
         String localIfName = ikePolicy.getLocalIfGroupName();
         
         for (int j = i+1; j < rows.length; j++)
         {
            IKEPolicyObj aggikePolicy = (IKEPolicyObj) rows[j][OBJECT_INDEX];
            if(localIfName.equals(aggikePolicy.getLocalIfGroupName()) && ikePolicyremoteIpAddr.equals(aggikePolicy.getPeerAddr())){
               String aggaggremoteId = aggremoteId;
               if (!aggressive){
                  Object[] objs={aggikePolicy.getLocalIfGroupName(), aggikePolicy.getPeerAddr()};
                  strMsg = MessageFormat.format(errorDuplicatedEndpointsInMain, objs);
                  UtilDialog.error(this.getTopLevelAncestor(), strMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                  return false;
               }
               if(aggaggremoteId.equals(aggikePolicy.getPeerIdData())){
                     Object[] objs={aggikePolicy.getLocalIfGroupName(),aggikePolicy.getPeerAddr(),aggikePolicy.getPeerIdData()};
                     strMsg = MessageFormat.format(errorDuplicatedEndpointsInAggressive, objs);
                     UtilDialog.error(this.getTopLevelAncestor(), strMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                     return false;
               }
            } 
         }
      }
      
      //validate the duplicated in other bovpn gateway with other mode.
      Object[] otherGateways = propManager.getPropList("ike-policy");
      
      final int otherLen = otherGateways.length;
      for (int i = 0; i < otherLen; i++)
      {
         IKEPolicyObj otherGW = (IKEPolicyObj) otherGateways[i];
         String otherGWName = otherGW.getGroupName();
         if(localGatewayName.equals(otherGWName)){
            continue;
         }
         
         for (int j = 0; j < rows.length; j++)
         {
            IKEPolicyObj ikePolicy = (IKEPolicyObj) rows[j][OBJECT_INDEX];           
            String aggremoteId = ikePolicy.getPeerIdData();
            String ikePolicyremoteIpAddr = ikePolicy.getPeerAddr();           
            String localInterceName = ikePolicy.getLocalIfGroupName();
            String otherGWLocalIFName = otherGW.getLocalIfGroupName();
            String otherGWRemoteId = otherGW.getPeerAddr();
            if(localInterceName.equals(otherGWLocalIFName) && ikePolicyremoteIpAddr.equals(otherGWRemoteId)){
               IKEActionObj otherGWAction = (IKEActionObj)propManager.getProp("ike-action",otherGW.getIKEAction());
               if (aggressive && otherGWAction !=null && otherGWAction.getMode().equals("Aggressive")){
                  String aggaggremoteId = otherGW.getPeerIdData();
                  if(aggremoteId.equals(aggaggremoteId)){
                     Object[] objs={otherGW.getName(),otherGW.getLocalIfGroupName(),otherGW.getPeerAddr(),otherGW.getPeerIdData()};
                     strMsg = MessageFormat.format(errorDuplicatedGatewaysInAggressive, objs);
                     UtilDialog.error(this.getTopLevelAncestor(), strMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                     return false;
                  }
               }else{
                  Object[] objs={otherGW.getName(),otherGW.getLocalIfGroupName(),otherGW.getPeerAddr()};
                  strMsg = MessageFormat.format(errorDuplicatedGatewaysInMain, objs);
                  UtilDialog.error(this.getTopLevelAncestor(), strMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                  return false;
               }
            }
         }         
      }

      return true;
   }
   private boolean validateIDandIPMode()
   {
      String localGatewayName = txtGatewayName.getText();
      int i,j;
      String mode, strMsg = "";

      Object[][] rows = gatewayTablePanel.getData();
      if (rows == null || rows.length == 0 ){
         return true;
      }
            
      Object[] ikePolicies=propManager.getPropList("ike-policy");
      mode = phase1Pane.getSelectedMode();
      boolean main = mode.equals("Main");
      int localAuthMask = -1;
      for (i = 0; i < rows.length; i++)
      {
         IKEPolicyObj ikePolicy = (IKEPolicyObj) rows[i][OBJECT_INDEX];
         localAuthMask = ikePolicy.getPeerAuthMask();
         
         String remoteId = ikePolicy.getPeerIdData();
         String remoteIpAddr = ikePolicy.getPeerAddr();
         boolean isRemoteAnyAddr = (remoteIpAddr.equals("Any") || remoteIpAddr.equals("0.0.0.0")) ? true : false;
         for (j = 0; j < ikePolicies.length; j++)
         {
            IKEPolicyObj aggikePolicy = (IKEPolicyObj) ikePolicies[j];
            String aggikePolicyGateway = aggikePolicy.getGroupName();
            if (aggikePolicyGateway.equals(localGatewayName)){
               continue;
            }
            if ( aggikePolicy.getPeerAuthMask() == localAuthMask && aggikePolicy.getPeerIdData().equals(remoteId))
            {
               Object[] objs={remoteId,aggikePolicyGateway};
               strMsg = MessageFormat.format(errorGatewayID, objs);
               UtilDialog.error(this.getTopLevelAncestor(), strMsg, ConfigConst.GENERIC_DIALOG_TITLE);
               return false;
            } 
            else if (main && isRemoteAnyAddr)
            {
               String aggRemoteIpAddr = aggikePolicy.getPeerAddr();
               if (!aggRemoteIpAddr.equals("Any") && !aggRemoteIpAddr.equals("0.0.0.0"))
                  continue;
               else
               {
                  IKEActionObj actionObj = (IKEActionObj) propManager.getProp("ike-action", aggikePolicy.getIKEAction());
                  if (!actionObj.getMode().equals("Main"))
                     continue;
               }             
               if ( !newMode )
                  continue;
               Object[] objs={aggikePolicy.getGroupName()};
               strMsg = MessageFormat.format(errorFallbackMode, objs);
               UtilDialog.error(this.getTopLevelAncestor(), strMsg, ConfigConst.GENERIC_DIALOG_TITLE);
               return false;
            }
         }
      }
      return true;
   }

   /**
    * Collects the names of interfaces whose physical part is external, then removes each
    * endpoint's local interface name once. It is true only when every such interface is used. For
    * example, with externals eth0 and eth1 and endpoints only on eth0, eth1 remains, so the result
    * is false.
    */
   private boolean allPhysExternalIntfUsed(ArrayList<IKEPolicyObj> ikePolicies)
   {
      ArrayList<String> externalIntfOfQueue = new ArrayList<>();
      InterfaceObj[] interfaces = (InterfaceObj[])propManager.getPropList("interface");
      
      for (InterfaceObj intf : interfaces){
         PhysicalIfObj physIntf = intf.getPhysicalIfObj();
         if (physIntf == null){
            continue;
         }
         if (physIntf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)){            
            externalIntfOfQueue.add(intf.getName());
         }
      }
      
      for ( IKEPolicyObj ikePolicyObj: ikePolicies ) {
         String localIfName = ikePolicyObj.getLocalIfGroupName();
         if (localIfName != null){
            externalIntfOfQueue.remove(localIfName);
         }            
      }

      if (externalIntfOfQueue.size() != 0)
      {
         return false;
      }
      return true;
   }
   
   /**
    * Counts three kinds of external interface: an enabled external wireless interface, a virtual
    * interface marked external, or any interface with a non-null getSecPppoeIfObj(). The wireless
    * test comes first, so an interface with a wireless part is never judged by the other two
    * rules. The result is true only when every counted interface is some endpoint's local
    * interface.
    */
   private boolean allExternalIntfUsed(ArrayList<IKEPolicyObj> ikePolicyObjs)
   {
       ArrayList<String> extIntfs = new ArrayList<>();
       InterfaceObj[] intfs = (InterfaceObj[]) propManager.getPropList("interface");
       for (InterfaceObj intf : intfs)
       {
           IPhysicalWirelessInterface wlanIfObj = intf.getPhysicalWirelessInterfaceObj();
           if (wlanIfObj != null)
           {
               if (wlanIfObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL) && wlanIfObj.getEnabled())
               {
                   extIntfs.add(intf.getName());
               }
           }
           else
           {
               INetworkInterface virtualIfObj = intf.getVirtualNetworkInterface();
               if (virtualIfObj != null)
               {
                   if (ConfigConst.IF_PROP_EXTERNAL.equals(virtualIfObj.getIfProp()))
                   {
                       extIntfs.add(intf.getName());
                   }
               }
               else if (intf.getSecPppoeIfObj() != null)
               {
                   extIntfs.add(intf.getName());
               }
           }
       }

       for (IKEPolicyObj ike : ikePolicyObjs)
       {
           String localIfName = ike.getLocalIfGroupName();
           if (localIfName != null)
           {
               extIntfs.remove(localIfName);
           }
       }

       return (extIntfs.size() == 0);
   }
   
   /**
    * False as soon as any endpoint uses an IP-address local ID. An empty list gives true.
    */
   private boolean areAllDynamic (ArrayList<IKEPolicyObj> ikePolicyObjs)
   {
      for (IKEPolicyObj ikePolicy : ikePolicyObjs) {
         String idType = ikePolicy.getLocalIdType();
         if (ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS.equals(idType)) {
            return false;
         }
      }
      return true;
   }
   
   /**
    * Only endpoints whose peer address is exactly "Any" are checked. Each of them must have a
    * domain or user-domain peer type, and other endpoints are ignored.
    */
   private boolean areAllDomainForDynamicRemote(ArrayList<IKEPolicyObj> ikePolicyObjs) 
   {
      for (IKEPolicyObj ikePolicy : ikePolicyObjs) {
         String ipAddr = ikePolicy.getPeerAddr();
         if (!"Any".equals(ipAddr))  
            continue;
         
         String idType = IKEPolicyObj.getPeerGatewayTypeByID(ikePolicy.getPeerAuthMask());
         if (!idType.equals(ConfigConst.PEER_AUTH_MASK_TYPE_DOMAIN) 
               && !idType.equals(ConfigConst.PEER_AUTH_MASK_TYPE_USER_DOMAIN)) {
            return false;
         }
      }
      return true;
   }

   /**
    * Each key replaces its label only when the lookup returns non-null, so missing keys keep the
    * English defaults. A throwable part-way through is logged and leaves the remaining labels at
    * their defaults.
    */
   private static void initLocalization()
   {
      try
      {
         String	    str;     
 
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.columnname0")) != null) 
            lblEndpointNum = str;

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.columnname1")) != null) 
            lblType =  str; 

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.columnname2")) != null) 
            lblID = str; 

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.columnname3")) != null) 
            lblInterface = str; 

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.columnname4")) != null) 
            lblIPAddr = str; 

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.columnname5")) != null) 
            lblObject = str; 

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.cbxphase1")) != null) 
            lblPhase1 = str;

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.cbxphase1.vif")) != null)
            lblPhase1Tunnel = str;

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.columnid")) != null) 
            lblId1 = str;

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.columnname")) != null) 
            lblCertificateName = str;

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.columnAlgorithm")) != null) 
            strAlgorithm = str; 

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lbllocalGateway")) != null) 
            lblLocalGateway = str;

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblremoteGateway")) != null) 
            lblRemoteGateway = str; 

         if ((str = LocalizeUtils.getResStr(res, "ui.btnAdd")) != null) 
            lblAdd = str; 

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblCreate")) != null)
            lblCreateEndpoint = str;

         if ((str = LocalizeUtils.getResStr(res, "ui.btnEdit")) != null)
            lblEdit = str; 

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblModify")) != null)
            lblEndpoints = str;

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.btnDelete")) != null)
            lblDelete = str;

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.GatewayEndpoint")) != null)
            lblDeleteGateway = str; 

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.Moveup")) != null)
            lblMoveUp = str; 

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.MoveSelectedItem")) != null)
            lblMoveSelectedUp = str; 

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.MoveDown")) != null) 
            lblMoveDown = str; 

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.MoveSelectedItemDown")) != null) 
            lblMoveSelectedDown = str; 

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblEndpoints")) != null) 
            lblGatewayEndpoints = str; 

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.Key")) != null) 
            lblPreSharedKey  = str; 

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.Certificate")) != null) 
            lblIPSec =  str; 
         
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblHtmlinfo")) != null) 
            strHtmlInfo =  str; 

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblMethod")) != null) 
            lblCredentialMethod =  str; 

         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblGatewayName")) != null) 
            lblGatewayName1 =  str; 
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblSettings")) != null) 
            lblGeneralSetting =  str; 
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblGatewaySettings")) != null) 
            lblGatewaySetting =  str; 
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblPhase1")) != null) 
            lblPhase1Setting =  str; 
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.Config")) != null) 
            lblConfigFile =  str; 
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.CertificateforGateway")) != null) 
            lblGatewayCertificate =  str; 
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblSettingsNew")) != null) 
            lblNewGatewaySetting =  str; 
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.Delete")) != null) 
            lblDeleteSelectedGateway = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.RemoveEndpoints")) != null) 
            lblRemoveEndpoint = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblAddPolicy")) != null) 
            errorAddIKEPolicy =  str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblUpdatePolicy")) != null) 
            errorUpdateIKEPolicy = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblAddAction")) != null) 
            errorAddIKEAction = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblUpdatePolicy")) != null) 
            errorUpdateIKEAction  = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.DVCP")) != null) 
            lblPolicyManager =  str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.Name")) != null) 
            errorName =  str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.Define")) != null) 
            errorGatewayPair = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.PresharedKey")) != null) 
            errorPreSharedKey1 = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.IPSec")) != null) 
            errorIPSecCertificate = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.IPSecCertificate")) != null) 
            errorIPSecGateway = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.Exists")) != null) 
            errorMsg = str;
         if ((str = LocalizeUtils.getResStr(res, "msg.InvalidState")) != null) 
            errorInvalidState = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.IPAddr")) != null) 
            errorLocalGatewayIP =  str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.UserID")) != null) 
            errorGatewayUserID =  str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.GatewayID")) != null) 
            errorLocalGatewayID =  str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.ASCII")) != null) 
            errorASCII =  str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.GatewayConfigureMode")) != null) 
            errorGatewayMode = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.GatewayConfigureMode1")) != null) 
            errorGatewayInterface = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.GatewayConfigureMode2")) != null) 
            errorGatewayMode2 = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.GatewayConfigureMode3")) != null) 
            errorGatewayMode3 = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.RemoteGatewayID")) != null) 
            errorGatewayID = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.GatewayIP")) != null) 
            errorFallbackMode = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.Phase1")) != null) 
            lblPhase1Settings = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.GatewayDomain")) != null) 
            errorGatewayDomain =  str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.lblFix")) != null) 
            lblFix =  str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.GatewayX")) != null) 
            errorLocalGatewayX500 =  str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.ui.lblSettingsEdit")) != null) 
            lblEditGatewayEndpointSettings = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.lblLabel")) != null) 
            lblLabel = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.lblModemFailover")) != null) 
            lblModemFailover = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.lblModemFailover.Disabled")) != null) 
            lblModemFailoverWithNote = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorModemNotEnabled")) != null) 
            errorModemNotEnabled = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorModemAllPhysNotUsed")) != null) 
            errorModemAllPhysNotUsed = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorModemAllExternalIntfNotUsed")) != null) 
            errorModemAllExternalIntfNotUsed = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorModemIpLocal")) != null) 
            errorModemIpLocal = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorL2tpMainModeMsg")) != null) 
            errorL2tpMainModeMsg = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorModemDynamicIpRemote")) != null) 
            errorModemDynamicIpRemote = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorDuplicatedGatewaysInMain")) != null) 
            errorDuplicatedGatewaysInMain = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorDuplicatedGatewaysInAggressive")) != null) 
            errorDuplicatedGatewaysInAggressive = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorDuplicatedEndpointsInMain")) != null) 
            errorDuplicatedEndpointsInMain = str;
         if ((str = LocalizeUtils.getResStr(res, "GatewayConfigPropPane.msg.errorDuplicatedEndpointsInAggressive")) != null) 
            errorDuplicatedEndpointsInAggressive = str;
      }
      catch (Throwable ex)
      {
         ex.printStackTrace();
         logger.error(ex.getMessage(), ex);
      }    
   }
   /**
    * Sets the English text used when the bundle is missing or lacks a key. {n} placeholders are
    * filled by MessageFormat.format, and a doubled single quote prints as one quote. For example,
    * errorMsg with "Site" gives "'Site' already exists."
    */
   private static void resourceDefaults()
   {      
      lblEndpointNum ="#";
      lblType ="Type";
      lblID ="ID";
      lblInterface ="Interface";
      lblIPAddr ="IP Address";
      lblObject ="Object";
      lblPhase1 = "Start Phase1 tunnel when Firebox starts";
      lblPhase1Tunnel = "Start Phase1 tunnel when it is inactive";
      lblId1 = "Id"; 
      lblCertificateName = "Certificate Name";
      strAlgorithm = "Algorithm";
      lblLocalGateway = "Local Gateway";
      lblRemoteGateway = "Remote Gateway";
      lblAdd = "Add...";
      lblCreateEndpoint = "Create a new gateway endpoint. The maximum is 16.";
      lblEdit = "Edit...";
      lblEndpoints = "Modify a gateway endpoints";
      lblDelete = "Delete";
      lblDeleteGateway = "Delete a gateway endpoints.";
      lblMoveUp = "Move up";
      lblMoveSelectedUp = "Move the selected item up";
      lblMoveDown = "Move down";
      lblMoveSelectedDown = "Move the selected item down";
      lblGatewayEndpoints = "Gateway Endpoints";
      lblPreSharedKey ="Use Pre-Shared Key";
      lblIPSec = "Use IPSec Firebox Certificate";
      strHtmlInfo = "<html>Select the certificate to be used for the Gateway.</html>";
      lblCredentialMethod = "Credential Method";
      lblGatewayName1 = "Gateway Name:";
      lblGeneralSetting = "General Settings";
      lblGatewaySetting = "General Gateway Settings";
      lblPhase1Setting  = "Phase1 Gateway Settings";
      lblConfigFile = "No certificates found in the config file. To get the latest certificates, open the config file on the Firebox.";
      lblGatewayCertificate = "Select the certificate to be used for the Gateway.";
      lblNewGatewaySetting = "New Gateway Endpoints Settings - {0}";
      lblDeleteSelectedGateway = "Do you want to delete the selected gateway endpoint?"; 
      lblRemoveEndpoint = "Remove gateway endpoint";
      errorAddIKEPolicy = "Fail to add IKEPolicyObj: ''{0}''";
      errorUpdateIKEPolicy = "Fail to update IKEPolicyObj: ''{0}''";
      errorAddIKEAction = "Fail to add IKEActionObj: ''{0}''";
      errorUpdateIKEAction = "Fail to update IKEActionObj: ''{0}''";
      lblPolicyManager = "Policy Manager does not allow modifications to a DVCP-created object.";
      errorName = "Name cannot end with {0}.";
      errorGatewayPair = "Must define at lease one pair of gateway endpoints.";
      errorPreSharedKey1 = "The PreShared Key must be between 1 and {0} characters.";
      errorIPSecCertificate = "No IPSec certificates available for Gateway. Please select Pre-shared key option.";
      errorIPSecGateway = "Please select an IPSec certificate for Gateway.";
      errorMsg = "''{0}'' already exists.";
      errorInvalidState ="Invalid state.";
      errorLocalGatewayIP = "The local gateway IP address,{0} doesn't match the selected certificate. This can cause tunnel to fail.";
      errorGatewayUserID = "The local gateway user ID on domain,{0} doesn't match the selected certificate. This can cause tunnel to fail.";
      errorLocalGatewayID = "The local gateway ID can't be X.500 name when using a Pre-shared key.";
      errorASCII = "Please enter only ASCII characters for the Pre-Shared Key.";     
      errorGatewayMode = "The gateway is configured as {0} mode. You cannot have \n"+
                                               "more than one gateway endpoint with the following settings:\n" +
                                               "Local gateway Interface: {1}\n" +
                                               "Remote gateway IP Address: {2}\n" +
                                               "Remote gateway ID:{3}";
   
      errorGatewayInterface = "The gateway is configured as {0} mode. You cannot have \n" +
                                               "more than one gateway endpoint with the following settings:\n" +
                                               "Local gateway Interface: {1}\n" +
                                               "Remote gateway IP Address: {2}";
   
      errorGatewayMode2 = "The gateway is configured as {0} mode.\n" +
                                               "The following setting is already used by gateway,{1}\n" +
                                               "Local gateway Interface: {2}\n" +
                                               "Remote gateway IP Address: {3}";
   
      errorGatewayMode3 = "The gateway is configured as {0} mode. The following setting is already used by gateway,{1}\n" +
                                               "Local gateway Interface: {2}\n" +
                                               "Remote gateway IP Address: {3}\n" +
                                               "Remote gateway ID:{4}";
      errorGatewayID = "The remote gateway ID, {0}, is already used by the gateway endpoint, {1}";
      errorFallbackMode = "Gateway {0} is already using Main mode with a gateway IP of Any. \n" +
                                               "Either specify an IP address for the remote gateway  or use Aggressive or Fallback mode.";
      lblPhase1Settings = "Phase1 Settings";
      errorGatewayDomain = "The local gateway domain name,{0} doesn't match the selected certificate. This can cause tunnel to fail.";
      lblFix ="Do you want to fix it?";
      errorLocalGatewayX500 = "The local gateway X.500 name,{0} doesn't match the selected certificate. This can cause tunnel to fail.";
      lblEditGatewayEndpointSettings = "Edit Gateway Endpoints Settings - {0} ";
      lblLabel = "Must be between 1 and {0} characters.";
      lblModemFailover = "Use Modem for failover";
      lblModemFailoverWithNote = "Use Modem for failover (Requires all local gateways to use an external interface)";
      errorModemNotEnabled = "The modem must be enabled before using it for BOVPN failover.";
      errorModemAllPhysNotUsed = "All physical external interfaces must be used as a local gateway before enabling modem for failover.";
      errorModemAllExternalIntfNotUsed = "All external interfaces must be used as a local gateway before enabling modem for failover.";
      errorModemIpLocal = "All gateway endpoints must use domain information for their local IDs when modem failover is enabled.";
      errorL2tpMainModeMsg = "<html>Using Main mode with a dynamic peer IP address conflicts with L2TP. Please use Aggressive mode or disable L2TP.</html>";
      errorModemDynamicIpRemote = "<html>A remote gateway uses a dynamic IP address. You cannot enable modem failover<br />" +
      "for this BOVPN gateway unless the remote gateway ID is set to domain information<br />" +
      "that resolves to the dynamic IP address of the remote gateway.</html>";      
      errorDuplicatedGatewaysInMain = "Two gateway endpoints cannot use the same local gateway interface and remote gateway IP address. \n" +
                                                  "A gateway endpoint in {0}, already uses these settings: \n" +
                                                  "Local gateway interface: {1}; \n" +
                                                  "Remote gateway IP address: {2}.";
      errorDuplicatedGatewaysInAggressive = "In Aggressive mode, two gateway endpoints cannot use the same local gateway interface and remote gateway ID. \n" +
                                                  "A gateway endpoint in {0} already uses these settings: \n" +
                                                  "Local gateway interface: {1}; \n" +
                                                  "Remote gateway IP address: {2}; \n" +
                                                  "Remote gateway ID: {3}.";
      errorDuplicatedEndpointsInMain = "In Main mode or Main fallback to Aggressive mode. You cannot have more than one gateway endpoint with the following setting: \n" +
                                                  "Local gateway Interface: {0}; \n" +
                                                  "Remote gateway IP Address: {1}.";
      
      errorDuplicatedEndpointsInAggressive = "In Aggressive mode. You cannot have more than one gateway endpoint with the following setting: \n" +
                                                  "Local gateway Interface: {0}; \n" +
                                                  "Remote gateway IP Address: {1}; \n" +
                                                  "Remote gateway ID: {2}.";
   }   
}
