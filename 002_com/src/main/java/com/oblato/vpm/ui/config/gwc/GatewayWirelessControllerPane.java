/*
 * Edits a wireless controller configuration on private copies of the stored settings object and of
 * a matching alarm object, and writes both back only in ok(). Two tabs list SSIDs and paired
 * access points through inner table models that read the copy directly. Add, edit and pair actions
 * open modal dialogs, merge what they return into the copy, then refresh the tables and button
 * states through guiComponentsState. A refresh action opens a connection dialog with this pane as
 * its callback: notifyProgress parses the returned XML into a list of unpaired entries, and
 * notifyFinish unlocks the controls. Static strings get defaults and are then overridden from a
 * resource bundle once, before any instance is built.
 */
package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.gwc.APEntry;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.GwcGlobalSettingsObj;
import com.oblato.vpm.data.gwc.PolicyDomainObj;
import com.oblato.vpm.data.gwc.RadioObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class GatewayWirelessControllerPane extends AbstractPropPane implements ConnectApplianceCallback {

   static Logger logger = Logger.getLogger(GatewayWirelessControllerPane.class);
   /**
    * Base name of the bundle that initLocalization reads to override the English defaults below.
    */
   static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";
   /**
    * Stays null when bundle loading throws, because the static block only logs the error.
    */
   static ResourceBundle res = null;

   /**
    * Shared by all instances and rewritten by each initData. jbInit, populateValues, syncValues
    * and SsidTableModel branch on it, so it must be set before jbInit builds the layout.
    */
   private static boolean for119orHigher = false;
   /**
    * Default pane size, replaceable from the bundle. The preferred width adds 150 to
    * rootPaneWidth, so the default 610 gives 760.
    */
   private static int rootPaneWidth = 610;
   private static int rootPaneHeight = 520;
   /**
    * Minimum size applied to every SsidConfigDialog opened from the add and edit paths; both
    * values can come from the bundle.
    */
   private static int ssidConfigDialogMinimumWidth = 620;
   private static int ssidConfigDialogMinimumHeight = 610;

   /**
    * Labels shown for true and false in the SSID table's yes/no columns; a null Boolean is shown
    * with the disabled text.
    */
   private static String broadcastSsidEnabled = "Yes";
   private static String broadcastSsidDisabled = "No";
   /**
    * Label and message defaults are plain static fields so initLocalization can overwrite them;
    * the static block runs before any instance field initializer reads them for button labels and
    * column arrays.
    */
   private static String resChkEnableFlag = "Enable the Gateway Wireless Controller";
   private static String resEnableGWCWarning = "<html>The Gateway Wireless Controller will be enabled once this configuration is saved to the Firebox.<br>In order to detect unpaired wireless access points this configuration file must be saved first.</html>";
   private static String resGWCPolicyAlreadyExistsWarning = "<html>Policy: OblaTo Gateway Wireless Controller already exists,<br>and it does not use WG-Gateway-Wireless-Controller service.<br>Please remove the policy before you enable gateway wireless controller.</html>";

   private static String ssidsText = "SSIDs";
   private static String accessPointsText = "Access Points";
   private static String columnSsid = "SSID";
   private static String broadcastSsidText = "Broadcast SSID";
   private static String columnAuthentication = "Authentication";
   private static String columnVlanId = "VLAN ID";
   private static String globalSettingsText = "Settings";
   private static String btnAddText = "Add";
   private static String btnEditText = "Edit";
   private static String btnRemoveText = "Remove";
   /**
    * These two have no initializer here; resourceDefaults assigns them first in the static block.
    */
   private static String columnAutoDeploy;
   private static String columnRogueDetection;
   private static String nameText = "Name";
   private static String networkSettingsText = "Network Settings";
   private static String radio1Text = "Radio 1";
   private static String radio2Text = "Radio 2";
   private static String locationText = "Location";
   private static String unactivatedApText = "<html><b>Unpaired Access Points</b></html>";
   private static String btnRefreshText = "Refresh";
   private static String btnStopText = "Stop";
   private static String refreshDialogTitle = "Refresh the Unpaired Access Points list";
   private static String macAddrText = "MAC Address";
   private static String serialNumberText = "Serial Number";
   private static String ipAddrText = "IP Address";
   private static String versionText = "Version";
   private static String licenseStatusText = "Activation Status";
   private static String modelText = "Model";
   private static String btnActivateText = "Pair";
   private static String dhcpText = "DHCP";
   private static String autoDeployedAPsTitle = "<html><b>Auto Deployed Access Points</b></html>";   
   private static String autoDeployText = "<html><b>Automatic Deployment</b></html>";   
   private static String enableAutoDeployText = "Enable automatic deployment of unpaired OblaTo Access Points";
   private static String autoDeployDescrText = "The Access Points in this list are not paired but are automatically deployed with the Auto Deploy SSIDs.";
   private static String autoDeploySSIDsBtn = "Auto Deploy SSIDs";
   private static String cloudModeText = "(Cloud Managed)";
   /**
    * UnactivatedAPEntry.setStatus maps numeric codes to these texts, and the status renderer picks
    * colors by comparing cell values with them.
    */
   private static String statusText = "Status";
   private static String statusConnectedText = "Online";
   private static String statusDisconnectedText = "Unreachable";
   private static String statusPassphraseMismatchText = "Authenticating";
   private static String statusUpdatingText = "Updating Configuration";
   private static String statusInvalidConfigurationText = "Invalid Configuration";
   private static String statusDiscoveredText = "Discovered";
   private static String statusModelMismatchText = "Model Mismatch";
   private static String statusUpdatingFirmwareText = "Updating Firmware";
   private static String statusNotTrustedText = "Not Trusted";

   /**
    * Error texts for the failure cases in notifyProgress: a reply that is not a Document, no gwc
    * node, and no waps_list or new_waps_list node.
    */
   private static String notReturnUnactivatedAPListMsg = "The Firebox does not return the Unpaired Access Points list.";
   private static String failLocateGwcNodeMsg = "Fail to locate the gwc node.";
   private static String failLocateNewWapsListMsg = "Fail to locate the new_waps_list node.";
   /**
    * MessageFormat pattern; {0} is replaced by the controller address reported for the entry
    * before the user is asked whether to continue pairing.
    */
   private static String gwcPairedIPMsg = "<html>This Access Point is not in the factory default state and has been previously, <br />or is currently paired with a Gateway Wireless Controller at {0}. <br />Do you want to continue with the pairing process?</html>";

   /**
    * Order matters: defaults first, then the bundle, then the overrides. A throw from the bundle
    * load skips initLocalization and leaves every default in place.
    */
   static
   {
      try
      {
         resourceDefaults();
         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization();
      }
      catch (Throwable e) {
         logger.error(e.getMessage(), e);
      }
   }

   /**
    * Source of the stored objects read in initData and destination of putProp in ok().
    */
   private IPropertyManager propManager;

   /**
    * Working copy changed by every dialog action; the table models read it on each call, so it is
    * set non-null in initData before any table exists.
    */
   private GatewayWirelessControllerObj cloneGwcObj;
   /**
    * Alarm settings copy handed to GlobalSettingsDialog and stored in ok() together with the
    * controller object.
    */
   private AlarmActionObj clonedAlarmObj;
   /**
    * Rows of the unpaired or auto-deployed table, rebuilt by notifyProgress and shortened by one
    * when an entry is paired.
    */
   private ArrayList<UnactivatedAPEntry> unactivatedAPList = new ArrayList<>();
   /**
    * Set on each refresh from the appliance firmware version; it controls the license column's
    * visibility and the Status column's placeholder.
    */
   private boolean showLicenseStatusColumn = false;
   /**
    * Holds the license column while it is out of the column model, so updateLicenseStatusColumnUI
    * can add the same column back.
    */
   private TableColumn licenseStatusColumn = null;
   private TableColumn licenseColumn;

   /**
    * False while the constructor runs, so the auto-deploy listener ignores the setSelected call
    * made by populateValues.
    */
   private boolean doneInit;

   JCheckBox chkEnableGwc = new JCheckBox(resChkEnableFlag);
   JTabbedPane tbpCont = new JTabbedPane();
   private final JPanel pnlSSIDs = new JPanel();
   private final JScrollPane ssidScrollPane = new JScrollPane();
   private final JTable tblSSIDs = new JTable();
   private final SsidTableModel ssidTableModel = new SsidTableModel();
   private final JButton btnGlobalSettings = new JButton(globalSettingsText);
   private final JButton btnAddSsid = new JButton(btnAddText);
   private final JButton btnEditSsid = new JButton(btnEditText);
   private final JButton btnRemoveSsid = new JButton(btnRemoveText);
   private final JPanel pnlAPs = new JPanel();
   private final JScrollPane apScrollPane = new JScrollPane();
   private final JTable tblAccessPoints = new JTable();
   private final ApTableModel apTableModel = new ApTableModel();
   private final JButton btnAddAp = new JButton(btnAddText);
   private final JButton btnEditAp = new JButton(btnEditText);
   private final JButton btnRemoveAp = new JButton(btnRemoveText);
   private final JButton btnRefresh = new JButton(btnRefreshText);
   private final JButton btnActivate = new JButton(btnActivateText);
   private final JLabel lblUnactivated = new JLabel(unactivatedApText);
   private final JLabel lblAutoDeployedAPsDescr = new JLabel(autoDeployDescrText);
   /**
    * Progress text set by notifyProgress during a scan and cleared by notifyFinish.
    */
   private final JLabel lblStatusMsg = new JLabel("");
   private final JScrollPane unactivatedScrPane = new JScrollPane();
   private final JTable tblUnactivatedAps = new JTable();
   private final UnactivatedApTableModel unactivatedTableModel = new UnactivatedApTableModel();
   /**
    * Auto-deploy controls; they are placed in the layout only when for119orHigher is set.
    */
   private JLabel lblAdvDeployment = new JLabel(autoDeployText);
   private JCheckBox ckbEnableAutoDeploy = new JCheckBox(enableAutoDeployText);
   private JButton btnAutoDeploySSIDs = new JButton(autoDeploySSIDsBtn);

   /**
    * The table models find a cell's content by comparing the column label with the static strings,
    * so each label in an array must be distinct. The longer array is used only when for119orHigher
    * is true.
    */
   private final String[] ssidColumnNames = new String[] { columnSsid, broadcastSsidText, accessPointsText, columnAuthentication, columnVlanId };
   private final String[] ssidColumnNamesWithAutoDeploy = new String[] { columnSsid, broadcastSsidText, columnRogueDetection, columnAutoDeploy, accessPointsText, columnAuthentication, columnVlanId };

   private final int COLUMN_VLANID_INDEX = 4;
   private final String[] apColumnNames = new String[] { nameText, ssidsText, networkSettingsText, radio1Text, radio2Text, locationText };
   private final int COLUMN_NETWORK_SETTINGS_INDEX = 2;
   private final String[] unPairedColNames = new String[] { nameText, modelText, macAddrText, serialNumberText, ipAddrText, versionText, licenseStatusText };
   private final String[] autoDeployColNames = new String[] { nameText, statusText, modelText, macAddrText, serialNumberText, ipAddrText, versionText, licenseStatusText };
   /**
    * Points to one of the two arrays; guiComponentsState swaps it and detects the swap by
    * reference, not by content.
    */
   private String[] unActivatedColNames = unPairedColNames;
   private final int COLUMN_IP_ADDR_INDEX = 4;

   /**
    * Dialog button panel whose OK and Help buttons are disabled while a scan runs.
    */
   private UtilButtonPanel panelButton;

   /**
    * True when no scan is running. The Refresh button's listener reads it to choose between
    * refresh and stop, and isStopped reports it.
    */
   private boolean isRefreshStopped = true;

   /**
    * The order is required: initData sets the copies and for119orHigher, which jbInit's layout
    * reads; listeners are attached before populateValues, so doneInit stays false until the end.
    * Any throw is logged and leaves the pane partly built.
    */
   public GatewayWirelessControllerPane(IPropertyManager propManager, UtilButtonPanel panelButton)
   {
      super();
      try
      {
         this.doneInit = false;
         this.propManager = propManager;
         this.panelButton = panelButton;

         initData();
         jbInit();
         initialize();
         populateValues();
         initializeState();
         setPreferredSize(new Dimension(rootPaneWidth + 150, rootPaneHeight));
         this.doneInit = true;
      }
      catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }

   /**
    * Clones rather than edits the stored objects, so nothing reaches the property manager until
    * ok(). A missing controller object becomes a new empty one.
    */
   private void initData()
   {
      GatewayWirelessControllerObj objGWC = (GatewayWirelessControllerObj)propManager.getProp("gateway-wireless-controller", "");
      this.cloneGwcObj = (objGWC == null ? new GatewayWirelessControllerObj() : (GatewayWirelessControllerObj)objGWC.clone());

      this.isRefreshStopped = true;
      this.clonedAlarmObj = null;
      AlarmActionObj objAlarm = (AlarmActionObj)propManager.getProp("alarm-action", "GWC");
      if (objAlarm != null) {
         this.clonedAlarmObj = ((AlarmActionObj)objAlarm.clone());
      }

      // With no stored alarm action for this key, a new one of type SYSTEM with event type 0 is
      // created, so the settings dialog always gets an object.
      if (this.clonedAlarmObj == null) {
         this.clonedAlarmObj = new AlarmActionObj("GWC", "");
         this.clonedAlarmObj.setType("SYSTEM");
         this.clonedAlarmObj.setEventType("0");
      }

      // Stored in a static field, so the value set by the most recently built pane is the one all
      // table models see.
      for119orHigher = !ConfigUtils.isBelowVersion119(propManager);
   }

   /**
    * Builds the two-tab layout, with the enable checkbox and Settings button above the tabs; the
    * auto-deploy section joins the access point tab only when for119orHigher is set.
    */
   private void jbInit() throws Exception
   {
      this.ssidScrollPane.getViewport().add(this.tblSSIDs);
      this.ssidScrollPane.getViewport().setBackground(Color.white);
      this.tblSSIDs.setModel(this.ssidTableModel);

      // The VLAN comparator is registered at the column's current view index; no columns have
      // moved yet, so this is the model index: 4 in the short layout and 6 in the auto-deploy
      // layout.
      TableRowSorter sorter = new TableRowSorter(ssidTableModel);
      sorter.setComparator(this.tblSSIDs.getColumnModel().getColumnIndex(columnVlanId), new Comparator<String>()
      {
        public int compare(String s1, String s2)
        {
         // Empty or unparsable IDs count as -1, so they sort before every real ID. For example, 10
         // against an empty cell gives 10 - (-1) = 11, which puts the empty cell first in
         // ascending order.
         return this.getVlanNumber(s1) - this.getVlanNumber(s2);
        }

        private int getVlanNumber(String s) {
         int i = -1;
         if ((s == null) || (s.isEmpty())) {
          return i;
         }

         try {
         try {
            i = Integer.parseInt(s);
         }
          catch (NumberFormatException e) {
            GatewayWirelessControllerPane.logger.error(e);
         }
         }
         catch (Throwable e)
         {
         }

         return i;
        }
      });
      this.tblSSIDs.setRowSorter(sorter);

      // Hiding the grid and zeroing the horizontal cell gap keeps the row spacing while removing
      // the vertical separators.
      tblSSIDs.setShowGrid(false);
      Dimension dim = tblSSIDs.getIntercellSpacing();
      tblSSIDs.setIntercellSpacing(new Dimension(0, dim.height));

      JPanel tab1Button = new JPanel();
      tab1Button.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
      tab1Button.setLayout(new BoxLayout(tab1Button, 0));
      tab1Button.add(Box.createHorizontalGlue());
      tab1Button.add(this.btnAddSsid);
      tab1Button.add(Box.createHorizontalStrut(5));
      tab1Button.add(this.btnEditSsid);
      tab1Button.add(Box.createHorizontalStrut(5));
      tab1Button.add(this.btnRemoveSsid);

      pnlSSIDs.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
      pnlSSIDs.setLayout(new BorderLayout());
      pnlSSIDs.add(this.ssidScrollPane, "Center");
      pnlSSIDs.add(tab1Button, "South");

      this.apScrollPane.getViewport().add(this.tblAccessPoints);
      this.apScrollPane.getViewport().setBackground(Color.white);
      this.tblAccessPoints.setModel(this.apTableModel);

      TableRowSorter sorter1 = new TableRowSorter(apTableModel);
      sorter1.setComparator(2, new Comparator<String>()
      {
         public int compare(String s1, String s2) {
            int ret = 0;

            if ((s1 == null) && (s2 == null))
               ret = 0;
            else if (s1 == null)
               ret = -1;
            else if (s2 == null)
               ret = 1;
            else if (s1.equals(s2))
               ret = 0;
            else if (s1.equals(GatewayWirelessControllerPane.dhcpText))
               ret = -1;
            else if (s2.equals(GatewayWirelessControllerPane.dhcpText)) {
               ret = 1;
            }
            else
               try
               {
                  ret = IpHelper.compareAddr(s1, s2);
               } catch (IpHelperException e) {
                  GatewayWirelessControllerPane.logger.error(e);
                  ret = 0;
               }
            return ret;
         }
      });
      this.tblAccessPoints.setRowSorter(sorter1);

      tblAccessPoints.setShowGrid(false);
      Dimension dim1 = tblAccessPoints.getIntercellSpacing();
      tblAccessPoints.setIntercellSpacing(new Dimension(0, dim1.height));

      JPanel tab2Button = new JPanel();
      tab2Button.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
      tab2Button.setLayout(new BoxLayout(tab2Button, 0));
      tab2Button.add(Box.createHorizontalGlue());
      tab2Button.add(this.btnAddAp);
      tab2Button.add(Box.createHorizontalStrut(5));
      tab2Button.add(this.btnEditAp);
      tab2Button.add(Box.createHorizontalStrut(5));
      tab2Button.add(this.btnRemoveAp);

      JPanel pnlAps = new JPanel();
      pnlAps.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      pnlAps.setLayout(new BorderLayout());
      pnlAps.add(this.apScrollPane, "Center");
      pnlAps.add(tab2Button, "South");

      JPanel tabUnactivated = new JPanel();
      tabUnactivated.setLayout(new BoxLayout(tabUnactivated, BoxLayout.X_AXIS));
      tabUnactivated.add(lblUnactivated);
      tabUnactivated.add(Box.createHorizontalGlue());

      JPanel pnlUnactivate = new JPanel();
      pnlUnactivate.setLayout(new BorderLayout());
      pnlUnactivate.add(this.unactivatedScrPane, "Center");
      this.unactivatedScrPane.getViewport().add(this.tblUnactivatedAps);
      this.unactivatedScrPane.getViewport().setBackground(Color.white);
      this.tblUnactivatedAps.setModel(this.unactivatedTableModel);

      TableRowSorter sorter2 = new TableRowSorter(unactivatedTableModel);
      // Column 4 is the IP Address position in the unpaired column list. Null sorts first,
      // addresses compare through IpHelper, and a parse failure counts as equal.
      sorter2.setComparator(4, new Comparator<String>()
      {
         public int compare(String s1, String s2) {
            int ret = 0;

            if ((s1 == null) && (s2 == null))
               ret = 0;
            else if (s1 == null)
               ret = -1;
            else if (s2 == null)
               ret = 1;
            else {
               try {
                  ret = IpHelper.compareAddr(s1, s2);
               } catch (IpHelperException e) {
                  GatewayWirelessControllerPane.logger.error(e);
                  ret = 0;
               }
            }
            return ret;
         }
      });
      this.tblUnactivatedAps.setRowSorter(sorter2);

      tblUnactivatedAps.setShowGrid(false);
      // Single selection, because pairing works on one entry at a time.
      tblUnactivatedAps.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      JPanel tabUnactivatedButton = new JPanel();
      tabUnactivatedButton.setLayout(new BoxLayout(tabUnactivatedButton, BoxLayout.X_AXIS));
      tabUnactivatedButton.add(lblStatusMsg);
      tabUnactivatedButton.add(Box.createHorizontalGlue());
      tabUnactivatedButton.add(this.btnRefresh);
      tabUnactivatedButton.add(Box.createHorizontalStrut(5));
      tabUnactivatedButton.add(this.btnActivate);

      //Ensure both buttons get the same size
      setButtonSize();

      JPanel tabUnactivatedAll = new JPanel();
      tabUnactivatedAll.setBorder(BorderFactory.createEmptyBorder(15, 5, 5, 5));
      tabUnactivatedAll.setLayout(new BoxLayout(tabUnactivatedAll, BoxLayout.PAGE_AXIS));
      tabUnactivatedAll.add(tabUnactivated);
      
      JPanel autoDeplDescr = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
      autoDeplDescr.add(lblAutoDeployedAPsDescr);
      tabUnactivatedAll.add(autoDeplDescr);
      
      tabUnactivatedAll.add(Box.createVerticalStrut(4));
      tabUnactivatedAll.add(pnlUnactivate);
      tabUnactivatedAll.add(Box.createVerticalStrut(4));
      tabUnactivatedAll.add(tabUnactivatedButton);

      this.pnlAPs.setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 2));
      this.pnlAPs.setLayout(new BoxLayout(pnlAPs, BoxLayout.PAGE_AXIS));
      pnlAPs.add(pnlAps);
      pnlAPs.add(tabUnactivatedAll);

      // Without this branch the auto-deploy checkbox exists but is never shown, and populateValues
      // and syncValues leave its value unloaded and unsaved.
      if (for119orHigher)
      {
         final JPanel autoDeployPane = new JPanel(new BorderLayout());
         autoDeployPane.setBorder(new EmptyBorder(2,2,5,2));
         pnlAPs.add(autoDeployPane);

         autoDeployPane.add(lblAdvDeployment, BorderLayout.NORTH);
         autoDeployPane.add(ckbEnableAutoDeploy, BorderLayout.WEST);
         JPanel btnAutoSSIDs = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
         btnAutoSSIDs.add(btnAutoDeploySSIDs);
         autoDeployPane.add(btnAutoSSIDs, BorderLayout.SOUTH);
      }

      this.tbpCont.add(pnlSSIDs, ssidsText);
      this.tbpCont.add(pnlAPs, accessPointsText);

      JPanel tab1Top = new JPanel(new FlowLayout(FlowLayout.LEFT));
      tab1Top.add(this.chkEnableGwc);
      tab1Top.add(btnGlobalSettings);

      setLayout(new BorderLayout(5, 5));
      add(tab1Top, BorderLayout.PAGE_START);
      add(tbpCont, BorderLayout.CENTER);
   }

   /**
    * Wires all listeners. Double clicks reuse the edit and pair handlers, and the selection
    * listeners skip adjusting events, so button states update once per finished selection.
    */
   private void initialize()
   {
      this.chkEnableGwc.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e) {
            GatewayWirelessControllerPane.this.chkEnableGwc_actionPerformed(e);
         }
      });
      this.btnGlobalSettings.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e) {
            GatewayWirelessControllerPane.this.btnGlobalSettings_actionPerformed(e);
         }
      });
      this.btnAddSsid.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e) {
            GatewayWirelessControllerPane.this.btnAddSsid_actionPerformed(e);
         }
      });
      this.btnEditSsid.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e) {
            GatewayWirelessControllerPane.this.btnEditSsid_actionPerformed(e);
         }
      });
      this.btnRemoveSsid.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e) {
            GatewayWirelessControllerPane.this.btnRemoveSsid_actionPerformed(e);
         }
      });
      this.tblSSIDs.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            if (2 == e.getClickCount()) {
               GatewayWirelessControllerPane.this.handleEditSsidSettings();
            }
         }
      });

      this.tblAccessPoints.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            if (2 == e.getClickCount()) {
               // Passed null because btnEditAp_actionPerformed does not read its event.
               GatewayWirelessControllerPane.this.btnEditAp_actionPerformed(null);
            }
         }
      });
      this.tblUnactivatedAps.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            if (2 == e.getClickCount())
               GatewayWirelessControllerPane.this.btnActivate_actionPerformed(null);
         }
      });
      this.tblSSIDs.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting())
               return;
            GatewayWirelessControllerPane.this.setSSIDButtonsState();
         }
      });
      this.tblAccessPoints.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting())
               return;
            GatewayWirelessControllerPane.this.setAPButtonsState();
         }
      });
      this.tblUnactivatedAps.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
         if (e.getValueIsAdjusting())
            return;
         GatewayWirelessControllerPane.this.setUnpairedAPBtnState();
      }
      });
      this.btnAddAp.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e) {
            GatewayWirelessControllerPane.this.btnAddAp_actionPerformed(e);
         }
      });
      this.btnEditAp.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e) {
            GatewayWirelessControllerPane.this.btnEditAp_actionPerformed(e);
         }
      });
      this.btnRemoveAp.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e) {
            GatewayWirelessControllerPane.this.btnRemoveAp_actionPerformed(e);
         }
      });
      // One button serves both roles: its label reads Stop while a scan runs, and the flag decides
      // which handler runs.
      this.btnRefresh.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e) {
            if (GatewayWirelessControllerPane.this.isRefreshStopped)
               GatewayWirelessControllerPane.this.btnRefresh_actionPerformed(e);
            else
               GatewayWirelessControllerPane.this.btnStop_actionPerformed(e);
         }
      });
      this.btnActivate.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e) {
            GatewayWirelessControllerPane.this.btnActivate_actionPerformed(e);
         }
      });

      // Ignored during construction. When the box is turned on and at least one SSID exists, the
      // SSID chooser is queued with invokeLater, so it opens after this event finishes;
      // guiComponentsState then switches the unpaired table layout either way.
      this.ckbEnableAutoDeploy.addItemListener(e->
      {
         if (!this.doneInit) return;
         if (this.ckbEnableAutoDeploy.isSelected() && this.cloneGwcObj.getSsidList().size()>0)
         {
            SwingUtilities.invokeLater(() -> invokeSelectSSIDsAutoDeployDialog());
         }

         guiComponentsState();
      });

      // Does nothing when there are no SSIDs; guiComponentsState also keeps this button disabled
      // in that case while auto deploy is on.
      btnAutoDeploySSIDs.addActionListener(e->
      {
         if ( this.cloneGwcObj.getSsidList().size() > 0)
         {
            SwingUtilities.invokeLater(() -> invokeSelectSSIDsAutoDeployDialog());
         }
      });
   }

   /**
    * A Dialog ancestor becomes the owner as it is, and anything else is cast to Frame; every
    * dialog this pane opens chooses its owner this way. This dialog gets the working copy's live
    * SSID list, and any throw is logged.
    */
   private void invokeSelectSSIDsAutoDeployDialog()
   {
      try
      {
         Container c = GatewayWirelessControllerPane.this.getTopLevelAncestor();

         SelectSSIDsAutoDeployDialog dialog;

         if (c instanceof Dialog)
            dialog = new SelectSSIDsAutoDeployDialog((Dialog)c, this.propManager,
                                                     this.cloneGwcObj.getSsidList(), true);
         else {
            dialog = new SelectSSIDsAutoDeployDialog((Frame)c, this.propManager,
                                                     this.cloneGwcObj.getSsidList(), true);
         }
         dialog.pack();
         dialog.snapToOffCenter(c);
         dialog.setVisible(true);
      }
      catch (Throwable e) {
         e.printStackTrace();
         GatewayWirelessControllerPane.logger.error(e.getMessage(), e);
      }
   }

   /**
    * Converts the selected view row to a model row because the sorter may reorder rows; the range
    * check guards against a selection that is out of date.
    */
   private void handleEditSsidSettings()
   {
      if (this.tblSSIDs.getSelectedRow() == -1) {
         return;
      }

      int row = this.tblSSIDs.convertRowIndexToModel(this.tblSSIDs.getSelectedRow());

      if ((row == -1) || (row >= this.cloneGwcObj.getSsidList().size())) {
         return;
      }

      SsidObj ssidObj = (SsidObj)this.cloneGwcObj.getSsidList().get(row);
      PolicyDomainObj policyDomainObj = this.cloneGwcObj.getPolicyDomainObjBySsid(ssidObj.getSsidName());

      Container c = GatewayWirelessControllerPane.this.getTopLevelAncestor();

      SsidConfigDialog dialog;

      if (c instanceof Dialog) {
         dialog = new SsidConfigDialog((Dialog)c, this.propManager, ssidObj, policyDomainObj, this.cloneGwcObj, true);
      }
      else {
         dialog = new SsidConfigDialog((Frame)c, this.propManager, ssidObj, policyDomainObj, this.cloneGwcObj, true);
      }

      dialog.setMinimumSize(new Dimension(ssidConfigDialogMinimumWidth, ssidConfigDialogMinimumHeight));
      dialog.snapToOffCenter(c);
      dialog.setVisible(true);
      // Return code 0 means accepted. The dialog's result list holds the edited SSID at index 0
      // and its policy domain at index 1, and both are applied under the SSID name from before the
      // edit.
      if (dialog.getReturnCode() == 0)
      {
         ArrayList obj = (ArrayList)dialog.getUserObject();

         SsidObj cloneSsidObj = (SsidObj)obj.get(0);
         this.cloneGwcObj.updateSsidObjBySsid(ssidObj.getSsidName(), cloneSsidObj);

         PolicyDomainObj clonePolicyDomainObj = (PolicyDomainObj)obj.get(1);
         this.cloneGwcObj.updatePolicyDomainObjBySsid(ssidObj.getSsidName(), clonePolicyDomainObj);

         // Refresh order: button states first, then the content-status event, then a data change
         // so the table repaints from the copy.
         guiComponentsState();
         fireContentStatus(getContentState());
         this.ssidTableModel.fireTableDataChanged();
      }
   }

   /**
    * Passes the working copy's settings object and the alarm copy to the dialog; no return code is
    * checked and no table is refreshed after it closes.
    */
   void btnGlobalSettings_actionPerformed(ActionEvent e)
   {
      GwcGlobalSettingsObj globalSettingsObj = this.cloneGwcObj.getGlobalSettingsObj();
      
      Container c = GatewayWirelessControllerPane.this.getTopLevelAncestor();
      GlobalSettingsDialog dialog;
      if (c instanceof Dialog)
         dialog = new GlobalSettingsDialog((Dialog)c, this.propManager, globalSettingsObj, this.clonedAlarmObj, true);
      else
      {
         dialog = new GlobalSettingsDialog((Frame)c, this.propManager, globalSettingsObj, this.clonedAlarmObj, true);
      }
      dialog.pack();
      dialog.snapToOffCenter(c);
      dialog.setVisible(true);
   }

   /**
    * The dialog is built from the working copy. On accept the SSID is always added, but its policy
    * domain is stored only if at least one access point entry was chosen.
    */
   void btnAddSsid_actionPerformed(ActionEvent e)
   {
      Container c = GatewayWirelessControllerPane.this.getTopLevelAncestor();

      SsidConfigDialog dialog;

      if (c instanceof Dialog) {
         dialog = new SsidConfigDialog((Dialog)c, this.propManager, this.cloneGwcObj, true);
      }
      else {
         dialog = new SsidConfigDialog((Frame)c, this.propManager, this.cloneGwcObj, true);
      }

      dialog.setMinimumSize(new Dimension(ssidConfigDialogMinimumWidth, ssidConfigDialogMinimumHeight));
      dialog.snapToOffCenter(c);
      dialog.setVisible(true);

      if (dialog.getReturnCode() == 0)
      {
         ArrayList obj = (ArrayList)dialog.getUserObject();

         SsidObj cloneSsidObj = (SsidObj)obj.get(0);
         this.cloneGwcObj.addSsidObj(cloneSsidObj);

         PolicyDomainObj clonePolicyDomainObj = (PolicyDomainObj)obj.get(1);

         if (clonePolicyDomainObj.getApList().size() > 0) {
            this.cloneGwcObj.addPolicyDomainObj(clonePolicyDomainObj);
         }

         guiComponentsState();
         fireContentStatus(getContentState());
         this.ssidTableModel.fireTableDataChanged();
      }
   }

   private void btnEditSsid_actionPerformed(ActionEvent e) {
      handleEditSsidSettings();
   }

   /**
    * Selected rows are first mapped to model rows and resolved to objects, so removing one entry
    * cannot shift the index of the next. Each removed SSID also drops the first policy domain with
    * the same name.
    */
   private void btnRemoveSsid_actionPerformed(ActionEvent e) {
      int[] rows = this.tblSSIDs.getSelectedRows();
      ArrayList selSsidObjList = new ArrayList();

      for (int i = 0; i < rows.length; i++) {
         int row = this.tblSSIDs.convertRowIndexToModel(rows[i]);
         selSsidObjList.add(this.cloneGwcObj.getSsidList().get(row));
      }

      Iterator iterator1 = selSsidObjList.iterator(); while (iterator1.hasNext()) { SsidObj ssidObj = (SsidObj)iterator1.next();
         this.cloneGwcObj.getSsidList().remove(ssidObj);

         for (PolicyDomainObj policyDomainObj : this.cloneGwcObj.getPolicyDomainList()) {
            if (policyDomainObj.getSsidName().equals(ssidObj.getSsidName())) {
               this.cloneGwcObj.getPolicyDomainList().remove(policyDomainObj);
               // The break ends the loop right after removing from the list it iterates, so
               // iteration never continues over the changed list.
               break;
            }
         }
      }
      this.ssidTableModel.fireTableDataChanged();
      guiComponentsState();
   }

   /**
    * Unchecking only refreshes states. Checking shows the save warning and then asks for the
    * global passphrase when the version checks or the enabled-passphrase flag call for it;
    * cancelling that prompt unchecks the box again.
    */
   private void chkEnableGwc_actionPerformed(ActionEvent e)
   {
      if (this.chkEnableGwc.isSelected()) {
         UtilDialog.warn(GatewayWirelessControllerPane.this.getTopLevelAncestor(), resEnableGWCWarning, ConfigConst.GENERIC_DIALOG_TITLE);
         
         // The prompt is shown when isBelowVersion119 is true, when isBelowVersion120 is false, or
         // when the global passphrase is already enabled; only the band between those two checks,
         // with the passphrase off, skips it.
         if(ConfigUtils.isBelowVersion119(propManager) || !ConfigUtils.isBelowVersion120(propManager) || cloneGwcObj.getGlobalSettingsObj().isEnableGlobalPassphrase())
         {
            Container c = GatewayWirelessControllerPane.this.getTopLevelAncestor();
            String enGloPassphrase = cloneGwcObj.getGlobalSettingsObj().getGlobalPassphrase();
            // The stored passphrase is kept encrypted; it is decrypted only to prefill the prompt
            // and is encrypted again before it is stored.
            enGloPassphrase =EncryptWrapper.decrypt(enGloPassphrase);
            GwcPasswordPopupDialog dialog;
            if (c instanceof Dialog) {
               dialog = new GwcPasswordPopupDialog((Dialog)c, this.propManager, 0, enGloPassphrase, true);
            }
            else {
               dialog = new GwcPasswordPopupDialog((Frame)c, this.propManager, 0, enGloPassphrase, true);
            }
            
            dialog.pack();
            dialog.snapToOffCenter(c);
            dialog.setVisible(true);
            
            if (dialog.getReturnCode() == 0)
            {
               // An empty answer clears the passphrase but leaves the enabled flag as it was; a
               // non-empty answer is stored encrypted and turns the flag on.
               if((dialog.getUserObject()==null) || (dialog.getUserObject().equals(""))){
                  cloneGwcObj.getGlobalSettingsObj().setGlobalPassphrase("");
                  
               }else{                  
                  String str = (String)dialog.getUserObject();
                  cloneGwcObj.getGlobalSettingsObj().setGlobalPassphrase(EncryptWrapper.encrypt(str));
                  cloneGwcObj.getGlobalSettingsObj().setEnableGlobalPassphrase(true);
               }
            }
            else
            {
               this.chkEnableGwc.setSelected(false);
            }  
         }
      }

      guiComponentsState();
   }

   /**
    * Reads the dialog result list: index 1 holds the radio 1 domain list and, when the list has a
    * third element, index 2 holds the radio 2 list. Each list is applied under an APEntry keyed by
    * serial and radio.
    */
   private void updatePolicyDomainList(String serialNumber, ArrayList obj) {
      ArrayList apDomainRadio1List = (ArrayList)obj.get(1);
      APEntry apEntryRadio1 = new APEntry();
      apEntryRadio1.setApSerial(serialNumber);
      apEntryRadio1.setApRadio(ConfigConst.AP_RADIO1);
      this.cloneGwcObj.updatePolicyDomainListByApEntry(apEntryRadio1, apDomainRadio1List);

      if (obj.size() > 2) {
         ArrayList apDomainRadio2List = (ArrayList)obj.get(2);
         APEntry apEntryRadio2 = new APEntry();
         apEntryRadio2.setApSerial(serialNumber);
         apEntryRadio2.setApRadio(ConfigConst.AP_RADIO2);
         this.cloneGwcObj.updatePolicyDomainListByApEntry(apEntryRadio2, apDomainRadio2List);
      }
   }

   /**
    * Stops when getApPassphrase yields an empty string. Otherwise the dialog gets the passphrase,
    * arrays of the current SSIDs and APs, and the country code; an accepted result adds the AP and
    * then updates its radio domains by serial.
    */
   private void btnAddAp_actionPerformed(ActionEvent e)
   {
      String passphrase = getApPassphrase();
      if (passphrase.equals(""))
         return;
      AccessPointObj[] aps = this.cloneGwcObj.getAccessPoints();
      SsidObj[] ssids = this.cloneGwcObj.getSsids();
      int countryCode = this.cloneGwcObj.getGlobalSettingsObj().getCountryCode();
      Container c = GatewayWirelessControllerPane.this.getTopLevelAncestor();

      AccessPointConfigDialog dialog;

      if (c instanceof Dialog)
         dialog = new AccessPointConfigDialog((Dialog)c, this.propManager, passphrase, ssids, aps, countryCode, true);
      else {
         dialog = new AccessPointConfigDialog((Frame)c, this.propManager, passphrase, ssids, aps, countryCode, true);
      }
      dialog.pack();
      dialog.snapToOffCenter(c);
      dialog.setVisible(true);

      if (dialog.getReturnCode() == 0)
      {
         ArrayList obj = (ArrayList)dialog.getUserObject();

         AccessPointObj cloneApObj = (AccessPointObj)obj.get(0);
         this.cloneGwcObj.addAccessPointObj(cloneApObj);
         updatePolicyDomainList(cloneApObj.getApSn(), obj);

         guiComponentsState();
         fireContentStatus(getContentState());
         this.apTableModel.fireTableDataChanged();
      }
   }

   /**
    * Builds an APEntry only for radios the AP has, so a missing radio leaves its entry null for
    * the SSID lookup below.
    */
   private void btnEditAp_actionPerformed(ActionEvent e) {
      if (this.tblAccessPoints.getSelectedRow() == -1) {
         return;
      }

      int row = this.tblAccessPoints.convertRowIndexToModel(this.tblAccessPoints.getSelectedRow());

      if ((row == -1) || (row >= this.cloneGwcObj.getApList().size())) {
         return;
      }

      AccessPointObj apObj = (AccessPointObj)this.cloneGwcObj.getApList().get(row);

      APEntry apEntryRadio1 = null;
      if (apObj.getRadio1() != null) {
         apEntryRadio1 = new APEntry();
         apEntryRadio1.setApSerial(apObj.getApSn());
         apEntryRadio1.setApRadio(ConfigConst.AP_RADIO1);
      }

      APEntry apEntryRadio2 = null;
      if (apObj.getRadio2() != null) {
         apEntryRadio2 = new APEntry();
         apEntryRadio2.setApSerial(apObj.getApSn());
         apEntryRadio2.setApRadio(ConfigConst.AP_RADIO2);
      }

      // The current SSID assignments per radio prefill the dialog; the false flag marks this as an
      // edit, while the pairing call passes true.
      ArrayList apDomainRadio1List = this.cloneGwcObj.getSsidListByAPEntry(apEntryRadio1);
      ArrayList apDomainRadio2List = this.cloneGwcObj.getSsidListByAPEntry(apEntryRadio2);
      AccessPointObj[] aps = this.cloneGwcObj.getAccessPoints();
      SsidObj[] ssids = this.cloneGwcObj.getSsids();
      int countryCode = this.cloneGwcObj.getGlobalSettingsObj().getCountryCode();

      Container c = GatewayWirelessControllerPane.this.getTopLevelAncestor();

      AccessPointConfigDialog dialog;

      if (c instanceof Dialog)
         dialog = new AccessPointConfigDialog((Dialog)c, this.propManager, apObj, apDomainRadio1List, apDomainRadio2List, ssids, aps, countryCode, false, true);
      else {
         dialog = new AccessPointConfigDialog((Frame)c, this.propManager, apObj, apDomainRadio1List, apDomainRadio2List, ssids, aps, countryCode, false, true);
      }
      dialog.pack();
      dialog.snapToOffCenter(c);
      dialog.setVisible(true);
      if (dialog.getReturnCode() == 0)
      {
         ArrayList obj = (ArrayList)dialog.getUserObject();

         AccessPointObj cloneApObj = (AccessPointObj)obj.get(0);
         // The AP is replaced by serial, and then its domains are rewritten from the dialog's
         // radio lists.
         this.cloneGwcObj.updateAccessPointObjBySN(cloneApObj.getApSn(), cloneApObj);
         updatePolicyDomainList(cloneApObj.getApSn(), obj);

         guiComponentsState();
         fireContentStatus(getContentState());
         this.apTableModel.fireTableDataChanged();
      }
   }

   /**
    * As with SSIDs, selections are resolved to objects first. For each removed AP, entries with
    * its serial are dropped from every policy domain, and a domain left with no entries is removed
    * from the list.
    */
   private void btnRemoveAp_actionPerformed(ActionEvent e) {
      int[] rows = this.tblAccessPoints.getSelectedRows();
      ArrayList selApObjList = new ArrayList();

      for (int i = 0; i < rows.length; i++) {
         int row = this.tblAccessPoints.convertRowIndexToModel(rows[i]);
         selApObjList.add(this.cloneGwcObj.getApList().get(row));
      }
      Iterator iterator1 = selApObjList.iterator(); while (iterator1.hasNext()) { AccessPointObj apObj = (AccessPointObj)iterator1.next();
         this.cloneGwcObj.getApList().remove(apObj);

         for (PolicyDomainObj policyDomainObj : this.cloneGwcObj.getPolicyDomains()) {
            for (APEntry apEntry : policyDomainObj.getAPEntries()) {
               if (apObj.getApSn().equals(apEntry.getApSerial())) {
                  policyDomainObj.getApList().remove(apEntry);
               }
            }
            if (policyDomainObj.getApList().size() == 0) {
               this.cloneGwcObj.getPolicyDomainList().remove(policyDomainObj);
            }
         }
      }
      this.apTableModel.fireTableDataChanged();
   }

   /**
    * Gives both buttons the larger preferred size. For example, if Refresh is 80 wide and Pair is
    * 60, Pair gets Refresh's size; it is called again whenever the Refresh label changes.
    */
   private void setButtonSize()
   {
      if (this.btnRefresh.getPreferredSize().getWidth() > this.btnActivate.getPreferredSize().getWidth())
         this.btnActivate.setPreferredSize(this.btnRefresh.getPreferredSize());
      else
         this.btnRefresh.setPreferredSize(this.btnActivate.getPreferredSize());
   }

   /**
    * Locks the pane during a scan (false) and unlocks it afterwards (true). Selections are cleared
    * both ways, and on unlock guiComponentsState recomputes what the enable box and selections
    * allow. The Refresh button is left out so it can act as Stop.
    */
   private void setControlPropsForScanAPs(boolean isEnable)
   {
      this.chkEnableGwc.setEnabled(isEnable);
      this.btnGlobalSettings.setEnabled(isEnable);
      this.tbpCont.setEnabled(isEnable);
      this.btnAddAp.setEnabled(isEnable);
      this.btnEditAp.setEnabled(isEnable);
      this.btnRemoveAp.setEnabled(isEnable);
      this.btnActivate.setEnabled(isEnable);
      this.panelButton.getOkButton().setEnabled(isEnable);
      this.panelButton.getHelpButton().setEnabled(isEnable);

      this.tblAccessPoints.clearSelection();
      this.tblAccessPoints.setEnabled(isEnable);
      this.tblUnactivatedAps.clearSelection();
      this.tblUnactivatedAps.setEnabled(isEnable);
      this.ckbEnableAutoDeploy.setEnabled(isEnable);
      btnAutoDeploySSIDs.setEnabled(isEnable);

      if (isEnable)
         guiComponentsState();
   }

   /**
    * Only the label and the flag change here; isStopped then reports true.
    */
   private void btnStop_actionPerformed(ActionEvent e)
   {
      this.btnRefresh.setText(btnRefreshText);
      this.isRefreshStopped = true;
   }

   /**
    * Opens the connection dialog in the unactivated-access-points mode. It uses the server
    * connection from VpmFrame when there is one, and otherwise the logged-in host with an empty
    * password, and it registers this pane as the callback.
    */
   private void btnRefresh_actionPerformed(ActionEvent e) {
      try {
         Container c = GatewayWirelessControllerPane.this.getTopLevelAncestor();

         ConnectApplianceDialog dial = null;

         if (c instanceof Dialog)
            dial = new ConnectApplianceDialog((Dialog)c, refreshDialogTitle, this.propManager, ConnectApplianceDialog.MODE_GET_UNACTIVATED_ACCESS_POINTS);
         else {
            dial = new ConnectApplianceDialog((Frame)c, refreshDialogTitle, this.propManager, ConnectApplianceDialog.MODE_GET_UNACTIVATED_ACCESS_POINTS);
         }
         if (VpmFrame.getWsmServer() != null)
            dial.setWSMServer(VpmFrame.getWsmServer(), false);
         else {
            dial.setHost(ConnectApplianceDialog.loggedInHost);
            dial.setPassword("");
         }
         dial.snapToCenter(c);
         dial.setCallback(this);
         dial.setVisible(true);

         // The license column is shown only when compareVersion of this constant against the
         // appliance firmware returns zero or less; this runs whatever the dialog's return code.
         final String currVerSupportedLicense = "12.5.1";
         String currVerFW = ConnectApplianceDialog.getApplianceFirmwareVersion();
         this.showLicenseStatusColumn = false;
         if (CatalogReader.compareVersion(currVerSupportedLicense, currVerFW) <= 0) {
            this.showLicenseStatusColumn = true;
         }
         updateLicenseStatusColumnUI();

         // Return code 0 means the scan started: the button becomes Stop, the button sizes are
         // equalized again for the new label, and the other controls stay locked until
         // notifyFinish.
         if (dial.getReturnCode() == 0)
         {
            this.btnRefresh.setText(btnStopText);
            this.isRefreshStopped = false;

            //Ensure both buttons get the same size
            setButtonSize();

            setControlPropsForScanAPs(false);
         }
      }
      catch (Throwable e1) {
         e1.printStackTrace();
         logger.error(e1.getMessage(), e1);
      }
   }

   /**
    * Returns a fixed non-empty value; callers still test it for emptiness before they continue.
    */
   private String getApPassphrase() {
      String passphrase = "wgwap";
      return passphrase;
   }

   /**
    * Pairs the selected unpaired entry: a new AccessPointObj is built from its scan data and
    * passed through the AP configuration dialog.
    */
   private void btnActivate_actionPerformed(ActionEvent e)
   {
      if (this.tblUnactivatedAps.getSelectedRow() == -1) {
         return;
      }

      int row = this.tblUnactivatedAps.convertRowIndexToModel(this.tblUnactivatedAps.getSelectedRow());

      if ((row == -1) || (row >= this.unactivatedAPList.size())) {
         return;
      }

      UnactivatedAPEntry uapEntry = (UnactivatedAPEntry)this.unactivatedAPList.get(row);

      String gwcIP = uapEntry.getGwcIp();
      // A non-empty controller address with this_gwc other than 1 triggers the confirmation built
      // from gwcPairedIPMsg; any answer other than 0 cancels the pairing.
      if (!"".equals(gwcIP)) {
         if (uapEntry.getThisGWC() != 1) {
            int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), MessageFormat.format(gwcPairedIPMsg, new Object[] { gwcIP }), ConfigConst.GENERIC_DIALOG_TITLE);

            if (ret != 0)
               return;
         }
      }
      String passphrase = getApPassphrase();
      if (passphrase.equals(""))
         return;
      AccessPointObj apo = new AccessPointObj();
      apo.setApName(uapEntry.getName());
      apo.setApSn(uapEntry.getSerialNumber());
      // Interface type 2 is the value the AP table shows as DHCP.
      apo.setIntfType(2);
      apo.setLicenseStatus(uapEntry.getLicenseStatus());
      ConfigUtils.setAccessPointObjModel(apo, uapEntry.getModel());
      apo.setPassword(EncryptWrapper.encrypt(passphrase));
      // Default radios depend on the model code: 0 and 2 get radio 1 only, while 1, 3 and models
      // matched by isGwcMojoModel get both; any other model gets none.
      if ((apo.getApModel() == 0) || (apo.getApModel() == 2)) {
         apo.setRadio1(AccessPointConfigPane.defaultRadio1Settings(null));
      }
      else if ((apo.getApModel() == 1) || (apo.getApModel() == 3) || (ConfigUtils.isGwcMojoModel(apo.getApModel()))) {
         apo.setRadio1(AccessPointConfigPane.defaultRadio1Settings(null));
         apo.setRadio2(AccessPointConfigPane.defaultRadio2Settings(apo.getApModel(), null));
      }
      apo.setBandSteering(false);

      AccessPointObj[] aps = this.cloneGwcObj.getAccessPoints();
      SsidObj[] ssids = this.cloneGwcObj.getSsids();
      int countryCode = this.cloneGwcObj.getGlobalSettingsObj().getCountryCode();
      Container c = GatewayWirelessControllerPane.this.getTopLevelAncestor();

      AccessPointConfigDialog dialog;

      if (c instanceof Dialog)
         dialog = new AccessPointConfigDialog((Dialog)c, this.propManager, apo, new ArrayList(), new ArrayList(), ssids, aps, countryCode, true, true);
      else {
         dialog = new AccessPointConfigDialog((Frame)c, this.propManager, apo, new ArrayList(), new ArrayList(), ssids, aps, countryCode, true, true);
      }
      dialog.pack();
      dialog.snapToOffCenter(c);
      dialog.setVisible(true);

      if (dialog.getReturnCode() == 0)
      {
         ArrayList obj = (ArrayList)dialog.getUserObject();

         AccessPointObj cloneApObj = (AccessPointObj)obj.get(0);
         // The stored entry is found by the model and serial of the object built before the
         // dialog. The row is then removed from the unpaired list using the model row computed at
         // the start.
         this.cloneGwcObj.updateUnactivatedAccessPointObj(apo.getApModel(), apo.getApSn(), cloneApObj);
         updatePolicyDomainList(cloneApObj.getApSn(), obj);

         guiComponentsState();
         fireContentStatus(getContentState());
         this.apTableModel.fireTableDataChanged();

         this.unactivatedAPList.remove(row);
         this.unactivatedTableModel.fireTableDataChanged();
      }
   }

   /**
    * Runs at the end of construction so button states and the content status match the loaded
    * values.
    */
   private void initializeState() {
      guiComponentsState();
      fireContentStatus(getContentState());
   }

   /**
    * Edit needs exactly one selected SSID, while Remove accepts one or more; for example, two
    * selected rows disable Edit and enable Remove.
    */
   private void setSSIDButtonsState()
   {
       if (this.tblSSIDs.getSelectedRowCount() == 0) {
         this.btnEditSsid.setEnabled(false);
         this.btnRemoveSsid.setEnabled(false);
      }
      else if (this.tblSSIDs.getSelectedRowCount() == 1) {
         this.btnEditSsid.setEnabled(true);
         this.btnRemoveSsid.setEnabled(true);
      }
      else
      {
         this.btnEditSsid.setEnabled(false);
         this.btnRemoveSsid.setEnabled(true);
      }
   }

   /**
    * Same rule for access points: Edit with exactly one row, Remove with at least one.
    */
   private void setAPButtonsState()
   {
      if (this.tblAccessPoints.getSelectedRowCount() == 1) {
         this.btnEditAp.setEnabled(true);
      }
      else {
         this.btnEditAp.setEnabled(false);
      }
      if (this.tblAccessPoints.getSelectedRowCount() > 0)
         this.btnRemoveAp.setEnabled(true);
      else
         this.btnRemoveAp.setEnabled(false);
   }

   /**
    * Pair needs exactly one selected unpaired entry.
    */
   private void setUnpairedAPBtnState()
   {
      if (this.tblUnactivatedAps.getSelectedRowCount() == 1)
         this.btnActivate.setEnabled(true);
      else
         this.btnActivate.setEnabled(false);
   }

   /**
    * Central state refresh called after each change. The enable checkbox gates the main controls,
    * the auto-deploy box picks the unpaired table's title, description and columns, and the
    * selection counts then set the per-row buttons.
    */
   private void guiComponentsState()
   {
      boolean isChkEnable = this.chkEnableGwc.isSelected();

      this.btnGlobalSettings.setEnabled(isChkEnable);
      this.btnAddSsid.setEnabled(isChkEnable);
      this.btnAddAp.setEnabled(isChkEnable);
      this.tblSSIDs.setEnabled(isChkEnable);
      this.tblAccessPoints.setEnabled(isChkEnable);
      this.tblUnactivatedAps.setEnabled(isChkEnable);
      this.btnRefresh.setEnabled(isChkEnable);
      this.ckbEnableAutoDeploy.setEnabled(isChkEnable);
      btnAutoDeploySSIDs.setEnabled(isChkEnable);

      // Saved before the swap so that a change of layout can be detected by reference.
      final String[] columnNamesLast = this.unActivatedColNames;

      if (ckbEnableAutoDeploy.isSelected())
      {
         this.lblUnactivated.setText(autoDeployedAPsTitle);
         this.lblAutoDeployedAPsDescr.setVisible(true);
         btnAutoDeploySSIDs.setVisible(true);
         btnAutoDeploySSIDs.setEnabled(cloneGwcObj.getSsidList().size()>0);
         this.unActivatedColNames = autoDeployColNames;
      }
      else
      {
         this.lblUnactivated.setText(unactivatedApText);
         this.lblAutoDeployedAPsDescr.setVisible(false);
         btnAutoDeploySSIDs.setVisible(false);
         this.unActivatedColNames = unPairedColNames;
      }

      // A structure change makes JTable rebuild its columns from the model, which drops the custom
      // status renderer and brings back a hidden license column. The renderer is applied again
      // here, and updateLicenseStatusColumnUI at the end hides the column again.
      if (columnNamesLast != this.unActivatedColNames)
      {
         this.unactivatedTableModel.fireTableStructureChanged();
         if (ckbEnableAutoDeploy.isSelected())
            createStatusCellRenderer();
      }

      if (!isChkEnable) {
         this.btnEditSsid.setEnabled(false);
         this.btnRemoveSsid.setEnabled(false);

         this.btnEditAp.setEnabled(false);
         this.btnRemoveAp.setEnabled(false);
         this.btnRefresh.setEnabled(false);
         this.btnActivate.setEnabled(false);

         this.tblSSIDs.clearSelection();
         this.tblAccessPoints.clearSelection();
         this.tblUnactivatedAps.clearSelection();
      }
      else
      {
         setSSIDButtonsState();
         setAPButtonsState();
         setUnpairedAPBtnState();
      }
      updateLicenseStatusColumnUI();
   }

   /**
    * Hides or shows the license column by removing it from the column model or adding the stashed
    * instance back, judged by comparing the visible count with the label array length. In the
    * 7-label unpaired layout, 6 visible columns with the flag on re-adds it, and 7 with the flag
    * off removes it.
    */
   private void updateLicenseStatusColumnUI()
   {
      TableColumnModel tcLicStat = tblUnactivatedAps.getColumnModel();
      // Adding needs a stashed column, which exists only after an earlier removal.
      if ((showLicenseStatusColumn) && (licenseStatusColumn != null) && (tblUnactivatedAps.getColumnCount() < unActivatedColNames.length)) {
         tcLicStat.addColumn(licenseStatusColumn);
      }
      else if ((!showLicenseStatusColumn) && (tblUnactivatedAps.getColumnCount() == unActivatedColNames.length)) {
         // Column identifiers default to the header label, so the license column is found by its
         // label text.
         int indx = tcLicStat.getColumnIndex(licenseStatusText);
         if (indx != -1) {
            licenseStatusColumn = tcLicStat.getColumn(indx);
            tcLicStat.removeColumn(licenseStatusColumn);
         }
      }

      // A visible license column gets a preferred width of 180.
      if (tblUnactivatedAps.getColumnCount() == unActivatedColNames.length) {
         int indx = tcLicStat.getColumnIndex(licenseStatusText);
         if (indx != -1)
            tcLicStat.getColumn(indx).setPreferredWidth(180);
      }
   }

   /**
    * Colors the Status column, view index 1 in the auto-deploy layout: green for online; red for
    * unreachable, authenticating, invalid configuration, firmware update and not trusted; black
    * otherwise. Non-string values keep the renderer's current color.
    */
   private void createStatusCellRenderer()
   {
      TableColumnModel accessPointColModel = this.tblUnactivatedAps.getColumnModel();
      // Returns when fewer than two columns exist.
      if (accessPointColModel.getColumnCount() < 2)
         return;
      accessPointColModel.getColumn(1).setCellRenderer(new DefaultTableCellRenderer()
      {
         public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
         {
            if ((value instanceof String))
            {
               Object col = value;
               if (GatewayWirelessControllerPane.statusConnectedText.equals(col))
            	   setForeground(Color.GREEN);
               else if ((GatewayWirelessControllerPane.statusDisconnectedText.equals(col))
                     || (GatewayWirelessControllerPane.statusPassphraseMismatchText.equals(col))
                     || (GatewayWirelessControllerPane.statusInvalidConfigurationText.equals(col)) 
                     || (GatewayWirelessControllerPane.statusUpdatingFirmwareText.equals(col))
                     || (GatewayWirelessControllerPane.statusNotTrustedText.equals(col)) )

                  setForeground(Color.RED);
               else
                  setForeground(Color.BLACK);
            }
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
         }
      });
   }

   /**
    * Disabling turns off every listed control regardless of state; enabling turns them on and then
    * lets guiComponentsState disable what the checkbox and the selections rule out.
    */
   public void setGUIEnabled(boolean b)
   {
      this.chkEnableGwc.setEnabled(b);

      this.btnAddSsid.setEnabled(b);
      this.btnEditSsid.setEnabled(b);
      this.btnRemoveSsid.setEnabled(b);
      this.tblSSIDs.setEnabled(b);
      this.btnAddAp.setEnabled(b);
      this.btnEditAp.setEnabled(b);
      this.btnRemoveAp.setEnabled(b);
      this.tblAccessPoints.setEnabled(b);
      this.btnRefresh.setEnabled(b);
      this.btnActivate.setEnabled(b);
      this.tblUnactivatedAps.setEnabled(b);
      this.ckbEnableAutoDeploy.setEnabled(b);

      if (b)
         guiComponentsState();
   }

   /**
    * Loads the enable flag and, when for119orHigher is set, the auto-deploy flag; a null
    * auto-deploy value shows as unchecked.
    */
   private void populateValues()
   {
      this.chkEnableGwc.setSelected(this.cloneGwcObj.getGlobalSettingsObj().isGwcEnabled());
      if (for119orHigher)
         ckbEnableAutoDeploy.setSelected(cloneGwcObj.getGlobalSettingsObj().getAutoDeploy()==null? false: cloneGwcObj.getGlobalSettingsObj().getAutoDeploy());
   }

   /**
    * Reverse of populateValues; it must run before ok() stores the copy and reads the enabled flag
    * from it.
    */
   private void syncValues()
   {
      this.cloneGwcObj.getGlobalSettingsObj().setGwcEnabled(this.chkEnableGwc.isSelected());
      if (for119orHigher)
         this.cloneGwcObj.getGlobalSettingsObj().setAutoDeploy(ckbEnableAutoDeploy.isSelected());
   }

   /**
    * Returns 1 and stores nothing when validation fails. Otherwise it syncs the checkboxes, stores
    * both copies, and sends either the create or the delete policy event, followed by a policy
    * reload in both cases.
    */
   public int ok()
   {
      if (!validateValues())
         return 1;

      syncValues();

      propManager.putProp(cloneGwcObj);
      propManager.putProp(clonedAlarmObj);

      if (this.cloneGwcObj.getGlobalSettingsObj().isGwcEnabled()) {
         propManager.notifyUIEvent(this, "policy.gwc.create", null);
         propManager.notifyUIEvent(this, "cmd.reload.policies", null);
      } else {
         propManager.notifyUIEvent(this, "policy.gwc.delete", null);
         propManager.notifyUIEvent(this, "cmd.reload.policies", null);
      }

      return 0;
   }

   /**
    * Edits are discarded simply because the copies are never stored; this only marks any scan as
    * stopped.
    */
   public int cancel() {
      this.isRefreshStopped = true;
      return 0;
   }

   /**
    * The check runs only when the box is on but the copy still says off, that is on the first
    * enable. If a service icon with this name exists and uses another service, the box is
    * unchecked, states are refreshed, and a warning is shown.
    */
   private boolean validateValues()
   {
      if (this.chkEnableGwc.isSelected()) {
         if (!this.cloneGwcObj.getGlobalSettingsObj().isGwcEnabled()) {
            ServiceIconObj gwcIcon = (ServiceIconObj)propManager.getProp("service-icon", "OblaTo Gateway Wireless Controller");

            if ((gwcIcon != null) && (!gwcIcon.getService().equals("WG-Gateway-Wireless-Controller"))) {
               this.chkEnableGwc.setSelected(false);
               guiComponentsState();
               UtilDialog.warn(GatewayWirelessControllerPane.this.getTopLevelAncestor(), resGWCPolicyAlreadyExistsWarning, ConfigConst.GENERIC_DIALOG_TITLE);
               return false;
            }
         }
      }
      return true;
   }

   /**
    * Sets the two column labels that have no field initializer; this runs before the bundle is
    * read.
    */
   private static void resourceDefaults()
   {
	   columnAutoDeploy = "Auto Deploy";
	   columnRogueDetection = "Rogue Detection";
   }
   
   /**
    * Each key overrides its default only when LocalizeUtils returns non-null. A throw stops the
    * remaining overrides, which then keep their defaults.
    */
   private static void initLocalization() {
      try {
         Integer resInt = LocalizeUtils.getResInt(res, "GatewayWirelessControllerPane.ui.rootPane.width");
         if (resInt != null)
            rootPaneWidth = resInt.intValue();
         resInt = LocalizeUtils.getResInt(res, "GatewayWirelessControllerPane.ui.rootPane.height");
         if (resInt != null) {
            rootPaneHeight = resInt.intValue();
         }
          resInt = LocalizeUtils.getResInt(res, "SsidConfigDialog.ui.minimum.width");
         if (resInt != null)
            ssidConfigDialogMinimumWidth = resInt.intValue();
         resInt = LocalizeUtils.getResInt(res, "SsidConfigDialog.ui.minimum.height");
         if (resInt != null) {
            ssidConfigDialogMinimumHeight = resInt.intValue();
      }

         String resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.broadcastSsid.enabled");
         if (resString != null)
            broadcastSsidEnabled = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.broadcastSsid.disabled");
         if (resString != null)
            broadcastSsidDisabled = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.chkEnableFlag");
         if (resString != null)
            resChkEnableFlag = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.enableGWCWarning.1");
         if (resString != null)
            resEnableGWCWarning = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.gwcPolicyAlreadyExistsWarning");
         if (resString != null)
            resGWCPolicyAlreadyExistsWarning = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.tabName.ssids");
         if (resString != null)
            ssidsText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.accessPoints");
         if (resString != null)
            accessPointsText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.Ssid");
         if (resString != null)
            columnSsid = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.broadcastSsidText");
         if (resString != null)
            broadcastSsidText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.columnAuthentication");
         if (resString != null)
            columnAuthentication = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.columnVlanId");
         if (resString != null)
            columnVlanId = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.globalSettings");
         if (resString != null)
            globalSettingsText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnAdd");
         if (resString != null)
            btnAddText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnEdit");
         if (resString != null)
            btnEditText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnRemove");
         if (resString != null)
            btnRemoveText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.nameText");
         if (resString != null)
            nameText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessController.networkSettingsText");
         if (resString != null)
            networkSettingsText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.radio1Text");
         if (resString != null)
            radio1Text = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.radio2Text");
         if (resString != null)
            radio2Text = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.unactivatedApText.1");
         if (resString != null)
            unactivatedApText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnRefreshText");
         if (resString != null)
            btnRefreshText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.RefreshDialogTitle");
         if (resString != null)
            refreshDialogTitle = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnStopText");
         if (resString != null)
            btnStopText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.macAddrText");
         if (resString != null)
            macAddrText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.serialNumberText");
         if (resString != null)
            serialNumberText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.ipAddrText");
         if (resString != null)
            ipAddrText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.versionText");
         if (resString != null)
            versionText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.modelText");
         if (resString != null)
            modelText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.btnActivateText");
         if (resString != null)
            btnActivateText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.locationText");
         if (resString != null)
            locationText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessController.ui.dhcpText");
         if (resString != null)
            dhcpText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.notReturnUnactivatedAPListMsg");
         if (resString != null)
            notReturnUnactivatedAPListMsg = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.failLocateGwcNodeMsg");
         if (resString != null)
            failLocateGwcNodeMsg = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.failLocateNewWapsListMsg");
         if (resString != null)
            failLocateNewWapsListMsg = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.gwcPairedIPMsg");
         if (resString != null) {
            gwcPairedIPMsg = resString;
         }
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.columnAutoDeploy");
         if (resString != null)
           columnAutoDeploy = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.autoDeployedAPsTitle");
         if (resString != null)
           autoDeployedAPsTitle = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.autoDeployText.1");
         if (resString != null)
           autoDeployText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.enableAutoDeployText.1");
         if (resString != null)
           enableAutoDeployText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.autoDeployDescrText");
         if (resString != null)
           autoDeployDescrText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.autoDeploySSIDsBtn");
         if (resString != null)
           autoDeploySSIDsBtn = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.columnRogueDetection");
         if (resString != null)
           columnRogueDetection = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.cloudModeText");
         if (resString != null)
           cloudModeText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.statusText");
         if (resString != null)
           statusText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.statusConnectedText");
         if (resString != null)
           statusConnectedText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.statusDisconnectedText");
         if (resString != null)
           statusDisconnectedText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.statusPassphraseMismatchText");
         if (resString != null)
           statusPassphraseMismatchText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.statusUpdatingText");
         if (resString != null)
           statusUpdatingText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.statusInvalidConfigurationText");
         if (resString != null)
           statusInvalidConfigurationText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.statusDiscoveredText");
         if (resString != null)
           statusDiscoveredText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.statusModelMismatchText");
         if (resString != null)
           statusModelMismatchText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.statusUpdatingFirmwareText");
         if (resString != null)
           statusUpdatingFirmwareText = resString;
         resString = LocalizeUtils.getResStr(res, "GatewayWirelessControllerPane.ui.statusNotTrustedText");
         if (resString != null)
           statusNotTrustedText = resString;
   }
      catch (Throwable e)
      {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }

   /**
    * Callback handling three kinds of message: a String updates the status label on the event
    * thread, a Document is parsed into the unpaired list, and anything else shows an error.
    */
   public void notifyProgress(Object msg)
   {
      try {
         if ((msg instanceof String)) {
            String strMsg = ((String)msg).toString();
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run() {
                  GatewayWirelessControllerPane.this.lblStatusMsg.setText(strMsg);
               }
            });
            return;
         }if (!(msg instanceof Document)) {
            UtilDialog.error(getTopLevelAncestor(), notReturnUnactivatedAPListMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return;
         }

         Document doc = (Document)msg;
       Element rootElement = doc.getRootElement();
       Element nodeGWC = rootElement.getChild("gwc");
       if (nodeGWC == null) {
         UtilDialog.error(getTopLevelAncestor(), failLocateGwcNodeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
         return;
       }
       // Maps serial to connection code and is filled only in auto-deploy mode. A wap needs both
       // serial and connected children to be recorded, and a later duplicate serial overwrites the
       // earlier one.
       HashMap<String,String> wapsList = new HashMap<>();
       if (ckbEnableAutoDeploy.isSelected())
       {
         Element nodeWapsList = nodeGWC.getChild("waps_list");
         if (nodeWapsList == null) {
            UtilDialog.error(getTopLevelAncestor(), failLocateNewWapsListMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return;
         }
         for(Element waps : (List<Element>)nodeWapsList.getChildren("wap"))
         {
            String serial = null;
            String status = null;

            Element serialElem = waps.getChild("serial");
            if (serialElem != null) {
               serial = serialElem.getTextTrim();
            }

            Element statusElem = waps.getChild("connected");
            if (statusElem != null) {
               status = statusElem.getTextTrim();
            }
            if ((serial != null) && (status != null) ) {
                  wapsList.put(serial, status);
            }
         }
       }


         // A missing new_waps_list stops here before the old list is cleared, so the table keeps
         // its previous rows.
         Element node = nodeGWC.getChild("new_waps_list");
       if (node == null) {
         UtilDialog.error(getTopLevelAncestor(), failLocateNewWapsListMsg, ConfigConst.GENERIC_DIALOG_TITLE);
         return;
       }

       List<Element> nodeList = node.getChildren("wap");

       // Cleared before parsing so the list holds only this reply's entries.
       this.unactivatedAPList.clear();

       for (Element wap : nodeList)
       {
         Element elemName;
         Element elemMAC;
         Element elemSerial;
         Element elemVersion;
         Element elemModel;
         Element elemThisGWC;
         Element elemMode;
         Element elemLicenseStatus;
         Element elemDaysLeft;
         Element elemNeverExpires;
         UnactivatedAPEntry uapEntry = new UnactivatedAPEntry();

         elemName = wap.getChild("name");
         if (elemName != null) {
            uapEntry.setName(elemName.getTextTrim());
         }
         Element elemIp = wap.getChild("ip");
         if (elemIp != null) {
            uapEntry.setIpAddr(elemIp.getTextTrim());
         }
         Element elemGwcIp = wap.getChild("gwc_ip");
         if (elemGwcIp != null) {
            uapEntry.setGwcIp(elemGwcIp.getTextTrim());
         }
         Element elemPort = wap.getChild("port");
         if (elemPort != null) {
            // A non-numeric port, this_gwc or never_expires value throws; the outer catch logs it
            // and leaves the list with the entries parsed so far and the table not notified.
            uapEntry.setPort(Integer.parseInt(elemPort.getTextTrim()));
         }

         elemMAC = wap.getChild("mac");
         if (elemMAC != null) {
            uapEntry.setMacAddr(elemMAC.getTextTrim());
         }
         elemSerial = wap.getChild("serial");
         if (elemSerial != null) {
            String serial = elemSerial.getTextTrim();
            uapEntry.setSerialNumber(serial);

            // Joins the two lists by serial; entries with no match keep the empty status.
            String status = wapsList.get(serial);
            if (status != null) {
               uapEntry.setStatus(status);
            }
         }

         String model = "";
         elemModel = wap.getChild("model");
         if (elemModel != null) {
            model = elemModel.getTextTrim();
            uapEntry.setModel(model);
         }
         elemVersion = wap.getChild("version");
         if (elemVersion != null)
         {
            String sVersion = elemVersion.getTextTrim();
            if (ConfigUtils.isGwcMojoModel(model))
            {
               uapEntry.setVersion(sVersion);
            }
            else
            {
               // For other models the text is cut one character before build, so 8.8.0 build 123
               // becomes 8.8.0; text without build is kept whole.
               int part = sVersion.indexOf("build");

               if (part != -1) {
                  sVersion = sVersion.substring(0, part - 1);
               }
               uapEntry.setVersion(sVersion);
            }

         }

         elemThisGWC = wap.getChild("this_gwc");
         if (elemThisGWC != null) {
            uapEntry.setThisGWC(Integer.parseInt(elemThisGWC.getTextTrim()));
         }
         elemMode = wap.getChild("mode");
         if (elemMode != null) {
            uapEntry.setMode(elemMode.getTextTrim());
         }
         elemLicenseStatus = wap.getChild("license_status");
         if (elemLicenseStatus != null) {
            String str = elemLicenseStatus.getTextTrim();
            if (str != null) {
               uapEntry.setLicenseStatus(str);
            }
         }
         elemDaysLeft = wap.getChild("days_left");
         if (elemDaysLeft != null) {
            String str = elemDaysLeft.getTextTrim();
            if (str != null) {
               uapEntry.setDaysLeft(str);
            }
         }
         elemNeverExpires = wap.getChild("never_expires");
         if (elemNeverExpires != null) {
            // 1 means the license never expires; any other number means it can expire.
            uapEntry.setNeverExpires(Integer.parseInt(elemNeverExpires.getTextTrim())==1? true: false);
         }

         this.unactivatedAPList.add(uapEntry);
       }
       this.unactivatedTableModel.fireTableDataChanged();
      }
      catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }

   /**
    * Passes the final message through notifyProgress, then queues the reset on the event thread:
    * the label returns to Refresh, the flag to stopped, the sizes are equalized, the controls are
    * unlocked and the status text is cleared.
    */
   public void notifyFinish(Object msg)
   {
      notifyProgress(msg);

      SwingUtilities.invokeLater(new Runnable()
      {
         public void run() {
            GatewayWirelessControllerPane.this.btnStop_actionPerformed(null);

            GatewayWirelessControllerPane.this.setButtonSize();

            GatewayWirelessControllerPane.this.setControlPropsForScanAPs(true);
            GatewayWirelessControllerPane.this.lblStatusMsg.setText("");
         }
      });
   }

   public void notifyStart(Object msg)
   {
   }

   /**
    * Reports true until a scan starts, and again after Stop, notifyFinish or cancel.
    */
   public boolean isStopped()
   {
      return this.isRefreshStopped;
   }
   /**
    * Reads the working copy on every call, so fireTableDataChanged is all that is needed after
    * edits; the column set depends on for119orHigher.
    */
   private class SsidTableModel extends AbstractTableModel {
      private SsidTableModel() {
      }

      public String getColumnName(int column) { if (for119orHigher) {
            return GatewayWirelessControllerPane.this.ssidColumnNamesWithAutoDeploy[column].toString();
         }
         return GatewayWirelessControllerPane.this.ssidColumnNames[column].toString();
      }

      public int getRowCount()
      {
         return GatewayWirelessControllerPane.this.cloneGwcObj.getSsidList().size();
      }

      public int getColumnCount()
      {
         if (for119orHigher) {
            return GatewayWirelessControllerPane.this.ssidColumnNamesWithAutoDeploy.length;
         }
         return GatewayWirelessControllerPane.this.ssidColumnNames.length;
      }

      /**
       * Each cell is chosen by comparing its column label with the static strings; an out-of-range
       * index or an unmatched label gives null. VLAN shows the ID only when tagging is on: tagging
       * on with ID 20 gives 20, tagging off gives an empty string.
       */
      public synchronized Object getValueAt(int rowIndex, int columnIndex)
      {
         if (for119orHigher)
         {
            if ( (rowIndex >= GatewayWirelessControllerPane.this.cloneGwcObj.getSsidList().size()) || (columnIndex >= GatewayWirelessControllerPane.this.ssidColumnNamesWithAutoDeploy.length) )
               return null;
            SsidObj ssidObj = (SsidObj)GatewayWirelessControllerPane.this.cloneGwcObj.getSsidList().get(rowIndex);
            if (GatewayWirelessControllerPane.this.ssidColumnNamesWithAutoDeploy[columnIndex].equals(GatewayWirelessControllerPane.columnSsid))
               return ssidObj.getSsidName();
            if (GatewayWirelessControllerPane.this.ssidColumnNamesWithAutoDeploy[columnIndex].equals(GatewayWirelessControllerPane.broadcastSsidText))
               return ssidObj.isSsidBcast() ? GatewayWirelessControllerPane.broadcastSsidEnabled : GatewayWirelessControllerPane.broadcastSsidDisabled;
            if (GatewayWirelessControllerPane.this.ssidColumnNamesWithAutoDeploy[columnIndex].equals(GatewayWirelessControllerPane.accessPointsText))
               return GatewayWirelessControllerPane.this.cloneGwcObj.getApNamesBySsid(ssidObj.getSsidName());
            if (GatewayWirelessControllerPane.this.ssidColumnNamesWithAutoDeploy[columnIndex].equals(GatewayWirelessControllerPane.columnAuthentication))
               return ssidObj.getSecurityMode();
            if (GatewayWirelessControllerPane.this.ssidColumnNamesWithAutoDeploy[columnIndex].equals(GatewayWirelessControllerPane.columnVlanId))
               return ssidObj.isVlanTagging() ? String.valueOf(ssidObj.getVlanId()) : "";   
            // Null Booleans for rogue detection and auto deploy show the disabled text, the same
            // as false.
            if (GatewayWirelessControllerPane.this.ssidColumnNamesWithAutoDeploy[columnIndex].equals(GatewayWirelessControllerPane.columnRogueDetection)) {
                  if (null==ssidObj.getRogueDetection())
                     return GatewayWirelessControllerPane.broadcastSsidDisabled;
                  else
                     return ssidObj.getRogueDetection() ? GatewayWirelessControllerPane.broadcastSsidEnabled : GatewayWirelessControllerPane.broadcastSsidDisabled;
                  }
            if (GatewayWirelessControllerPane.this.ssidColumnNamesWithAutoDeploy[columnIndex].equals(GatewayWirelessControllerPane.columnAutoDeploy)) {
               if (null==ssidObj.getAutoDeploy())
                  return GatewayWirelessControllerPane.broadcastSsidDisabled;
               else
                  return ssidObj.getAutoDeploy()?GatewayWirelessControllerPane.broadcastSsidEnabled : GatewayWirelessControllerPane.broadcastSsidDisabled;
               }  
            return null;   
            }

         // Short layout, without the rogue detection and auto-deploy columns.
         if ( (rowIndex >= GatewayWirelessControllerPane.this.cloneGwcObj.getSsidList().size()) || (columnIndex >= GatewayWirelessControllerPane.this.ssidColumnNames.length) )
            return null;
         SsidObj ssidObj = (SsidObj)GatewayWirelessControllerPane.this.cloneGwcObj.getSsidList().get(rowIndex);
         if (GatewayWirelessControllerPane.this.ssidColumnNames[columnIndex].equals(GatewayWirelessControllerPane.columnSsid))
            return ssidObj.getSsidName();
         if (GatewayWirelessControllerPane.this.ssidColumnNames[columnIndex].equals(GatewayWirelessControllerPane.broadcastSsidText))
            return ssidObj.isSsidBcast() ? GatewayWirelessControllerPane.broadcastSsidEnabled : GatewayWirelessControllerPane.broadcastSsidDisabled;
         if (GatewayWirelessControllerPane.this.ssidColumnNames[columnIndex].equals(GatewayWirelessControllerPane.accessPointsText))
            return GatewayWirelessControllerPane.this.cloneGwcObj.getApNamesBySsid(ssidObj.getSsidName());
         if (GatewayWirelessControllerPane.this.ssidColumnNames[columnIndex].equals(GatewayWirelessControllerPane.columnAuthentication))
            return ssidObj.getSecurityMode();
         if (GatewayWirelessControllerPane.this.ssidColumnNames[columnIndex].equals(GatewayWirelessControllerPane.columnVlanId)) {
            return ssidObj.isVlanTagging() ? String.valueOf(ssidObj.getVlanId()) : "";
         }
         return null;
      }
         public boolean isCellEditable(int row, int column)
         {
            return false;
         }
   }

   private class ApTableModel extends AbstractTableModel
   {
      private ApTableModel()
      {
      }

      public String getColumnName(int column) {
         return GatewayWirelessControllerPane.this.apColumnNames[column].toString();
      }

      public int getRowCount()
      {
         return GatewayWirelessControllerPane.this.cloneGwcObj.getApList().size();
      }

      public int getColumnCount()
      {
         return GatewayWirelessControllerPane.this.apColumnNames.length;
      }

      /**
       * Network Settings shows the DHCP label for interface type 2, the address for type 1 and
       * null otherwise. A missing radio shows an empty string, and a present one shows its mode
       * converted by toGwcRadioModeStr.
       */
      public synchronized Object getValueAt(int rowIndex, int columnIndex)
      {
         if ( (rowIndex >= GatewayWirelessControllerPane.this.cloneGwcObj.getApList().size()) || (columnIndex >= GatewayWirelessControllerPane.this.apColumnNames.length) )
            return null;
         AccessPointObj apObj = (AccessPointObj)GatewayWirelessControllerPane.this.cloneGwcObj.getApList().get(rowIndex);
         RadioObj radio1 = apObj.getRadio1();
         RadioObj radio2 = apObj.getRadio2();
         if (GatewayWirelessControllerPane.this.apColumnNames[columnIndex].equals(GatewayWirelessControllerPane.nameText))
            return apObj.getApName();
         // SSIDs are looked up by the AP serial in the working copy each time the cell is
         // requested.
         if (GatewayWirelessControllerPane.this.apColumnNames[columnIndex].equals(GatewayWirelessControllerPane.ssidsText))
            return GatewayWirelessControllerPane.this.cloneGwcObj.getSsidNamesByApSerial(apObj.getApSn());
         if (GatewayWirelessControllerPane.this.apColumnNames[columnIndex].equals(GatewayWirelessControllerPane.networkSettingsText))
         {
            if (apObj.getIntfType() == 2)
               return GatewayWirelessControllerPane.dhcpText;
            if (apObj.getIntfType() == 1)
               return apObj.getIpAddr();
            return null;
         }

         if (GatewayWirelessControllerPane.this.apColumnNames[columnIndex].equals(GatewayWirelessControllerPane.radio1Text))
            return radio1 == null ? "" : GatewayWirelessControllerObj.toGwcRadioModeStr(String.valueOf(radio1.getMode()));
         if (GatewayWirelessControllerPane.this.apColumnNames[columnIndex].equals(GatewayWirelessControllerPane.radio2Text))
            return radio2 == null ? "" : GatewayWirelessControllerObj.toGwcRadioModeStr(String.valueOf(radio2.getMode()));
         if (GatewayWirelessControllerPane.this.apColumnNames[columnIndex].equals(GatewayWirelessControllerPane.locationText))
         {
            return apObj.getLocation();
         }
         return null;
      }

      public boolean isCellEditable(int row, int column)
      {
         return false;
      }
   }

   /**
    * Columns follow unActivatedColNames, so the count is 7 or 8; rows come from unactivatedAPList.
    */
   private class UnactivatedApTableModel extends AbstractTableModel
   {
      private UnactivatedApTableModel()
      {
      }

      public String getColumnName(int column)
      {
         return GatewayWirelessControllerPane.this.unActivatedColNames[column].toString();
      }

      public int getRowCount()
      {
         return GatewayWirelessControllerPane.this.unactivatedAPList.size();
      }

      public int getColumnCount()
      {
         return GatewayWirelessControllerPane.this.unActivatedColNames.length;
      }

      public synchronized Object getValueAt(int rowIndex, int columnIndex)
      {
         if ( (rowIndex >= GatewayWirelessControllerPane.this.unactivatedAPList.size()) || (columnIndex >= GatewayWirelessControllerPane.this.unActivatedColNames.length) )
            return null;
         GatewayWirelessControllerPane.UnactivatedAPEntry uapEntry = (GatewayWirelessControllerPane.UnactivatedAPEntry)GatewayWirelessControllerPane.this.unactivatedAPList.get(rowIndex);
         if (GatewayWirelessControllerPane.this.unActivatedColNames[columnIndex].equals(GatewayWirelessControllerPane.nameText))
         {
            // Entries whose mode is cloud get the cloud label in front of the name, colored
            // through HTML.
            if ("cloud".equals(uapEntry.getMode()))
            {
               return "<html><div style=\"color:#2BBED8\">" + cloudModeText + " " +uapEntry.getName() +"</div></html>";
            }
            return uapEntry.getName();
         }

         if (GatewayWirelessControllerPane.this.unActivatedColNames[columnIndex].equals(GatewayWirelessControllerPane.modelText))
            return uapEntry.getModel();
         if (GatewayWirelessControllerPane.this.unActivatedColNames[columnIndex].equals(GatewayWirelessControllerPane.macAddrText))
            return uapEntry.getMacAddr();
         if (GatewayWirelessControllerPane.this.unActivatedColNames[columnIndex].equals(GatewayWirelessControllerPane.serialNumberText))
            return uapEntry.getSerialNumber();
         if (GatewayWirelessControllerPane.this.unActivatedColNames[columnIndex].equals(GatewayWirelessControllerPane.ipAddrText))
            return uapEntry.getIpAddr();
         if (GatewayWirelessControllerPane.this.unActivatedColNames[columnIndex].equals(GatewayWirelessControllerPane.versionText))
         {
            return uapEntry.getVersion();
         }
         // With the license column shown, only entries whose license text starts with activated,
         // ignoring case, show a status; the others show a centered dash.
         if (GatewayWirelessControllerPane.this.unActivatedColNames[columnIndex].equals(GatewayWirelessControllerPane.statusText))
         {
            if(!GatewayWirelessControllerPane.this.showLicenseStatusColumn) {
               return uapEntry.getStatus();
            }            
            if ((uapEntry.getLicenseStatus() == null) || (uapEntry.getLicenseStatus().isEmpty()) || (!uapEntry.getLicenseStatus().toLowerCase().startsWith("activated"))) {
               return "<html><center><b>--</b></center></html>";
            }            
            return uapEntry.getStatus();

         }

         if (GatewayWirelessControllerPane.this.unActivatedColNames[columnIndex].equals(GatewayWirelessControllerPane.licenseStatusText))
         {
            // Empty license text gives an empty cell. An activated license gets an expiring suffix
            // when daysLeft parses below 90 and the entry can expire; for example, 30 days with
            // neverExpires false gives Activated (expiring) in green. An unparsable daysLeft is
            // logged and gets no suffix.
            if ( (uapEntry.getLicenseStatus() == null) || (uapEntry.getLicenseStatus().isEmpty()) ) {
               return "";
            }
            if (uapEntry.getLicenseStatus().toLowerCase().startsWith("activated")) {
               String expiringStr = "";
               try
               {
                  if ((Integer.parseInt(uapEntry.getDaysLeft()) < 90) && (!uapEntry.isNeverExpires()))
                     expiringStr = " (expiring)";
               }
               catch (Exception excp)
               {
                  GatewayWirelessControllerPane.logger.error(excp.getMessage(), excp);
               }

               String licenseStr = uapEntry.getLicenseStatus() + expiringStr;
               return "<html><div style=\"color:#008000\">" + licenseStr + "</div></html>";
            }
            // The other known license states get fixed colors; any other text is returned
            // unformatted.
            if (uapEntry.getLicenseStatus().equalsIgnoreCase("not available"))
               return "<html><div style=\"color:#000000\">" + uapEntry.getLicenseStatus() + "</div></html>";
            if (uapEntry.getLicenseStatus().equalsIgnoreCase("expired"))
               return "<html><div style=\"color:#C11B17\">" + uapEntry.getLicenseStatus() + "</div></html>";
            if (uapEntry.getLicenseStatus().equalsIgnoreCase("not activated")) {
               return "<html><div style=\"color:#C11B17\">" + uapEntry.getLicenseStatus() + "</div></html>";
            }
            return uapEntry.getLicenseStatus();
         }

         return null;
      }

      public boolean isCellEditable(int row, int column)
      {
         return false;
      }
   }

   /**
    * Holder for one scanned AP. String fields start empty and numbers at 0, so entries with
    * missing XML children still render.
    */
   class UnactivatedAPEntry
   {
      private String name = "";
      private String ipAddr = "";
      private int port = 0;
      private String gwcIp = "";
      private String macAddr = "";
      private String serialNumber = "";
      private String version = "";
      private String model = "";

      /**
       * Set from this_gwc; the value 1 skips the pairing confirmation even when a controller
       * address is present.
       */
      private int thisGWC = 0;
       private String mode = "";
       /**
        * Holds display text rather than the numeric code, because setStatus translates the code
        * when it is set.
        */
       private String status = "";
        private String licenseStatus = "";
         private String daysLeft = "";
   
          private boolean neverExpires = false;

      public UnactivatedAPEntry()  {
      }

      public String getName() { return this.name; }

      public void setName(String name) {
         this.name = name;
      }

      public String getVersion() {
         return this.version;
      }

      public void setVersion(String version) {
         this.version = version;
      }

      public String getMacAddr() {
         return this.macAddr;
      }

      public void setMacAddr(String macAddr) {
         this.macAddr = macAddr;
      }

      public String getSerialNumber() {
         return this.serialNumber;
      }

      public void setSerialNumber(String serialNumber) {
         this.serialNumber = serialNumber;
      }

      public String getIpAddr() {
         return this.ipAddr;
      }

      public void setIpAddr(String ipAddr) {
         this.ipAddr = ipAddr;
      }

      public String getGwcIp() {
         return this.gwcIp;
      }

      public void setGwcIp(String gwcIp) {
         this.gwcIp = gwcIp;
      }

      public int getPort() { return this.port; }

      public void setPort(int port)
      {
         this.port = port;
      }

      public String getModel() {
         return this.model;
      }

      public void setModel(String model) {
         this.model = model;
      }

      public int getThisGWC() {
         return this.thisGWC;
      }

      public void setThisGWC(int thisGWC) {
         this.thisGWC = thisGWC;
      }

      public String getMode() {
         return mode;
      }
   
      public void setMode(String mode) {
         this.mode = mode;
      }
       
      public String getStatus() {
         return status;
      }          
      public String getLicenseStatus() {
         return licenseStatus;
      }

      public void setLicenseStatus(String licenseStatus) {
         this.licenseStatus = licenseStatus;
      }
   
      public String getDaysLeft()
      {
         return this.daysLeft;
      }

      public void setDaysLeft(String daysLeft) {
         this.daysLeft = daysLeft;
      }
   
      public boolean isNeverExpires() {
         return this.neverExpires;
      }

      public void setNeverExpires(boolean neverExpires) {
         this.neverExpires = neverExpires;
      }

      /**
       * Codes 1 to 8 map to the localized status texts, and any other value, including null, maps
       * to the unreachable text; for example, 5 gives the discovered text and 9 gives unreachable.
       */
      public void setStatus(String SCode)  {
      if("1".equals(SCode)) 
         status = statusConnectedText;		
      else if("2".equals(SCode))
         status = statusPassphraseMismatchText;
      else if("3".equals(SCode))
         status = statusUpdatingText;
      else if("4".equals(SCode))
         status = statusInvalidConfigurationText;
      else if("5".equals(SCode))
         status = statusDiscoveredText;
      else if("6".equals(SCode))
         status = statusModelMismatchText;
      else if("7".equals(SCode))
         status = statusUpdatingFirmwareText;
      else if("8".equals(SCode))
         status = statusNotTrustedText;
      else
         status = statusDisconnectedText;
      }
   }
}
