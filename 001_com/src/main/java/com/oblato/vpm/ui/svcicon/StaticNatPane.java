/*
 * Builds a Swing property pane that edits one inbound NAT entry of a service. The entry is either
 * a static NAT mapping (an external address to an internal host, with an optional port) or a
 * server load balancing entry (an external address to a weighted server list). The constructor
 * runs initData, jbInit, initialize, populateValues and initializeState in that order: it copies
 * the entry into fields, builds the widgets, attaches listeners, fills the widgets from the fields
 * and computes enable states. While the pane is open, listeners keep the enable states and the
 * content status current. ok() validates the widgets, copies them back into the fields with
 * syncValues, then creates or updates an entry in the caller's existingList, which it may clear
 * after asking the user.
 */
package com.oblato.vpm.ui.svcicon;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * The caller's list of entries is handed in and changed in place by ok(); getUserObject returns
 * the entry that ok() created or edited. The static text fields below start as English defaults,
 * and the static initializer at the end of the class replaces them from the resource bundle.
 * Widgets copy these strings when they are constructed, so each pane built after class loading
 * uses the localized text.
 */
public class StaticNatPane extends AbstractPropPane {
   static Logger logger = Logger.getLogger(StaticNatPane.class);
   static final String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
   static ResourceBundle res = null;

   // Resources.
   // @.begin literalsOK
   private static String lblExtOptIpAddrText = "External/Optional IP Address:";
   private static String lblExtIpAddrText = "External IP Address:";
   private static String lblSnatInternalIpAddrText = "Internal IP Address:";
   private static String ckbSnatSetPortText = "Set internal port to a different port";
   private static String lblSlsMethodText = "Method:";
   private static String btnAddText = "Add...";
   private static String btnEditText = "Edit...";
   private static String btnRemoveText = "Remove";
   private static String lblTypeText = "Type: ";	
   private static String roundRobinText = "Round-robin";
   private static String leastConnectionText = "Least Connection";
   private static String lblServersText = "Servers:";
   private static String ckbSlsEnableStickyTimeText = "Enable sticky connection";
   private static String typeStaticNATChoiceText = "Static NAT";
   private static String typeSLBChoiceText = "Server Load Balancing";
   private static String maxDestinationsAllowedMsg = "The maximum number of destiantions allowed is 10.";
   private static String removeSelectedServersMsg = "Are you sure you want to remove the selected servers?";
   private static String removeOtherAddressesMsg = "Server load balancing must not be used with other addresses.\nDo you want to remove those addresses first?";
   private static String removeExistingServerLoadBalancingMsg = "Server load balancing must not be used with other addresses.\nYou must remove the existing server load balancing before adding a new address.";
   private static String extIPAlreadyUsedMsg = "IP {0} is already used.";
   private static String extIntAlreadyUsedMsg = "Interface {0} is already used.";
   private static String choosePredefinedAliasMsg = "Please choose a predefined alias or enter a valid IP for the external address.";
   private static String noFeatureKeyMsg = "<html>Server load balancing feature is not available with this appliance model.</html>";
   private static String enterAtleastTwoServersMsg = "Please enter at least two servers.";
   // Signifies the name of the setting in quotes -- the actual string should follow this.
   private static String stickyConnectionMsg = "'Sticky connection'";
   private static String enterNonZeroForIntPortMsg = "Please enter a non-zero for the internal port.";
   // Signifies the name of the setting in quotes -- the actual string should follow this.
   private static String internalPortMsg = "'Internal Port'";
   private static String cannotChangePortNumberMsg = "You cannot change the port number on services with multiple ports.";
   private static String ipAddressText = "IP Address";
   private static String weightText = "Weight";
   private static String setSourceIPChkBox = "Set source IP";
   private static String mustEnterValidSrcIPMsg = "Please enter a valid source IP address.";
   private static String lblOptIPInfo = "<html>(Static NAT for an Optional IP address requires Fireware<br>XTM OS v11.8.1 or higher)</html>";
   // @.end

   private IPropertyManager propManager;
   private ArrayList<WFSAddr> existingList;	// all existing virtual server entries
   private WFSAddr entryObj;						// this could be a WFSAddrServerLoadSharing or WFSAddrStaticNat object
   private ServiceIconObj serviceIcon;
   /**
    * Set only in initData from the license manager. It decides whether the type combo offers
    * server load balancing, and validateValues checks it again before accepting that type.
    */
   private boolean hasServerLoadSharingLicense = false;

   private ArrayList<AddressEntry> addrList;	// The list of external addresses and external interfaces

   /**
    * STATIC_NAT corresponds to type combo index 0 and INBOUND_SERVER_LOAD_SHARING to index 1;
    * populateValues and syncValues both rely on that mapping.
    */
   static public enum NatType {
      STATIC_NAT,
      INBOUND_SERVER_LOAD_SHARING,
   }

   /**
    * Chosen by the caller. For SNAT and NATLB, jbInit fixes type and hides the type selector; BOTH
    * leaves the selector visible so the user picks the kind of entry.
    */
   static public enum Mode {SNAT, NATLB, BOTH};

   private boolean newMode;			// signifies whether we're editing existing entryObj, or making a brans new one
   /**
    * Stays false until the constructor has run every init step. The item listeners return early
    * while it is false, so populateValues can set widgets without triggering state updates or
    * content events.
    */
   private boolean doneInit;

   private NatType type;			// the values below are set in initData and edited by this pane
   /**
    * ok() compares type with saveType, and snatAddr and snatIntf with the saved pair, to decide
    * between updating entryObj in place and building a new entry.
    */
   private NatType saveType;	// type of the entry when the pane was opened
   private String snatAddr;		// external address
   private String saveSnatAddr;	// external address when the pane was opened
   private String snatIntf;		// these are used by both Server Load Balancing & Static NAT
   private String saveSnatIntf;	// External Interface
   private String srcIP;         // source IP
   private String snatIntAddr;	// This is used only for Static NAT (not used on Server Load Balancing)
   /**
    * Zero means the internal port is not overridden. populateValues leaves the port checkbox clear
    * for zero, and syncValues writes zero back when the box is unticked.
    */
   private int snatPort;			// This is used only for Static NAT (not used on Server Load Balancing)

   /**
    * Stored algorithm code. The pane maps 5 or 6 to the Least Connection choice and anything else
    * to Round-robin, and writes back 6 or 2. A stored 5 therefore becomes 6 after OK.
    */
   private int slsAlgo;							// forwarding method
   /**
    * Measured in seconds, and 0 means sticky connections are off. initData does not reset this
    * default for new entries or Static NAT entries, so those panes open with the sticky checkbox
    * ticked at 28800.
    */
   private int slsStickyTime = 28800;		// sticky time (8 hours)
   /**
    * Working list behind MySlsTableModel. It is always a new ArrayList, so Add and Remove change
    * this list and not the entry's own list until ok() passes it to setSlsEntries.
    */
   private ArrayList<WFSAddrServerLoadSharingObj.ServerEntry> slsEntries;

   private Mode mode;
   ////////////////////////////////////////////////////////////////////////////////
   // GUI Components
   ////////////////////////////////////////////////////////////////////////////////
   private JComboBox cbxType = new JComboBox();
   private JLabel lblIpAddr;

   private JComboBox cbxExtIpAddr = new JComboBox();
   /////////////////////////////////////////////////////////////////////////////////
   // The cards are switched with CardLayout.show(pnlCardCont, "pnlName")
   /////////////////////////////////////////////////////////////////////////////////
   private JPanel pnlCardCont = new JPanel(new CardLayout());			// main card panel
   private JLabel lblSnatInternalIpAddr = new JLabel(lblSnatInternalIpAddrText);
   private IPTextField txtSnatInternalIpAddr = new IPTextField();
   private JCheckBox ckbSnatSetPort = new JCheckBox(ckbSnatSetPortText);
   private JSpinner spnSnatInternalPort = new JSpinner();
   private JPanel pnlServerLoadSharing = new JPanel();

   private JPanel pnlSlsMain = new JPanel(new BorderLayout());
   private JLabel lblSlsMethod = new JLabel(lblSlsMethodText);
   private JComboBox cbxSlsMethod;
   private JScrollPane scpSlsTable = new JScrollPane();
   private JTable tblSlsTab;				// list of sls entries (IP address and weight)
   private JButton btnSlsAdd = new JButton(btnAddText);
   private JButton btnSlsEdit = new JButton(btnEditText);
   private JButton btnSlsRemove = new JButton(btnRemoveText);
   private JCheckBox ckbSlsEnableStickyTime;
   private TimeInputPanel pnlSlsStickyTime;

   private final JCheckBox ckbSpecifySrcSnatIP = new JCheckBox(setSourceIPChkBox);
   private final IPTextField txtSrcSnatIP = new IPTextField();
   /**
    * Read once in the constructor. When true, the label reads External IP Address, no Any-Optional
    * entry is added in initData and the optional-address note is not shown.
    */
   private boolean isTemplateMode = false;

   /////////////////////////////////////////////////////////////////////////////////
   // Constructor
   // Edits the given static NAT or server load balancing entry; any other
   // entryObj starts a new entry.
   /////////////////////////////////////////////////////////////////////////////////

   public StaticNatPane(IPropertyManager propManager, ArrayList<WFSAddr> existingList, WFSAddr entryObj, ServiceIconObj serviceIcon, Mode mode) {
      Assert.isTrue(propManager!=null);
      Assert.isTrue(existingList!=null);
      doneInit = false;		
      try {
         this.propManager = propManager;
         this.existingList = existingList;
         this.serviceIcon = serviceIcon;
         this.mode = mode;

         // The cast requires the property manager to be a VPMPropertyManager; jbInit casts it the
         // same way to call is114Mode.
         isTemplateMode = ((VPMPropertyManager)propManager).isTemplateMode();

         if (entryObj instanceof WFSAddrStaticNatObj || entryObj instanceof WFSAddrServerLoadSharingObj) {
            this.entryObj = entryObj;
            newMode = false;
         }
         else {
            this.entryObj = null;
            newMode = true;
         }

         // The order matters. jbInit needs the license and template flags that initData sets, and
         // initialize attaches listeners to the widgets jbInit built. populateValues fills those
         // widgets while doneInit is still false, so the guarded listeners ignore the changes, and
         // initializeState then computes enable states once.
         initData();
         jbInit();
         initialize();
         populateValues();
         initializeState();
         doneInit = true;
      }
      catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }

   /**
    * Returns null for a new entry until ok() succeeds; after that it returns the object that ok()
    * created or updated.
    */
   public Object getUserObject() {
      return this.entryObj;
   }

   /**
    * Copies the edited entry into the pane's fields, or sets empty defaults for a new entry. It
    * then builds addrList, the choices for the external address combo, and reads the load
    * balancing license status.
    */
   private void initData() {
      if (!newMode) {
         if (entryObj instanceof WFSAddrStaticNatObj) {
            this.type		= NatType.STATIC_NAT;
            this.saveType	= type;
            this.snatAddr = ((WFSAddrStaticNatObj)entryObj).getDst();
            this.snatIntf = ((WFSAddrStaticNatObj)entryObj).getDstIntf();
            this.snatIntAddr = ((WFSAddrStaticNatObj)entryObj).getNatIP();
            this.snatPort = ((WFSAddrStaticNatObj)entryObj).getPort();
            this.srcIP = ((WFSAddrStaticNatObj)entryObj).getSrcIP();
         }
         else {
            this.type = NatType.INBOUND_SERVER_LOAD_SHARING;
            this.saveType = type;

            this.snatAddr = ((WFSAddrServerLoadSharingObj)entryObj).getExtAddr();
            this.snatIntf = ((WFSAddrServerLoadSharingObj)entryObj).getExtIntf();
            this.srcIP = ((WFSAddrServerLoadSharingObj)entryObj).getSrcIP();
            this.slsAlgo = ((WFSAddrServerLoadSharingObj)entryObj).getAlgorithm();

            this.slsEntries = new ArrayList<WFSAddrServerLoadSharingObj.ServerEntry>();
            ArrayList arrServerList = ((WFSAddrServerLoadSharingObj)entryObj).getServers();
            // A null server list leaves slsEntries empty, and validateValues later refuses that as
            // fewer than two servers. Each server is cloned into the working list.
            if (arrServerList != null) {
               for (WFSAddrServerLoadSharingObj.ServerEntry sep: (ArrayList<WFSAddrServerLoadSharingObj.ServerEntry>)arrServerList)
                  this.slsEntries.add((WFSAddrServerLoadSharingObj.ServerEntry)sep.clone());
            }
            this.slsStickyTime = ((WFSAddrServerLoadSharingObj)entryObj).getStickyTime();
         }
         // The saved pair lets ok() tell whether the user picked a different external address than
         // the one the entry had.
         saveSnatAddr = this.snatAddr;
         saveSnatIntf = this.snatIntf; // ok, everything set
      }
      // new entry: start from empty values
      else {
         this.type		= NatType.STATIC_NAT;
         this.saveType	= type;
         this.snatAddr= "";
         this.snatIntf= "";
         this.srcIP   = "";
         this.snatIntAddr = "";
         this.snatPort = 0;

         // 2 is also the code syncValues writes for Round-robin, so populateValues selects
         // Round-robin for a new entry.
         this.slsAlgo = 2; // default
         this.slsEntries = new ArrayList<WFSAddrServerLoadSharingObj.ServerEntry>();

         this.saveSnatAddr= "";
         this.saveSnatIntf= "";
      }
      // Each addrList element pairs an address with an interface. IP strings from the ConfigUtils
      // helpers are paired with the Any-External or Any-Optional pseudo-interface. Interfaces
      // found in the loops below get the address Firebox and their own name, and
      // AddressEntry.toString shows that name.
      addrList = new ArrayList<AddressEntry>();
      String objName;
      InterfaceObj[] list;
      ArrayList<AddressEntry> tmpList = new ArrayList<AddressEntry>();
      ArrayList<String> allIfNames;
      Iterator<String> it;

      // enabled external interface or its aliases or "Any-External" if it exists
      allIfNames = ConfigUtils.getLicensedExternalInterfacesIPs(this.propManager);
      it = allIfNames.iterator();
      while (it.hasNext()) {
         objName = (String)it.next();
         addrList.add(new AddressEntry(objName, "Any-External"));
      }

      // enabled vlan on external interface
      allIfNames = ConfigUtils.getExternalVlanInterfacesIPs(this.propManager);
      it = allIfNames.iterator();
      while (it.hasNext()) {
         objName = (String)it.next();
         addrList.add(new AddressEntry(objName, "Any-External"));
      }

      // enabled Link Aggregation on external interface
      allIfNames = ConfigUtils.getExternalLAInterfacesIPs(this.propManager);
      it = allIfNames.iterator();
      while (it.hasNext()) {
         objName = (String)it.next();
         addrList.add(new AddressEntry(objName, "Any-External"));
      }

      // enabled optional/custom interface or its aliases or "Any-Optional" if it exists
      allIfNames = ConfigUtils.getLicensedOptionalOrCustomInterfacesIPs(this.propManager);
      it = allIfNames.iterator();
      while (it.hasNext()) {
         objName = (String) it.next();
         addrList.add(new AddressEntry(objName, "Any-Optional"));
      }

      // enabled vlan or LA that is on an optional/custom interface
      allIfNames = ConfigUtils.getOptionalOrCustomVlanLABridgeInterfacesIPs(this.propManager);
      it = allIfNames.iterator();
      while (it.hasNext()) {
         objName = (String) it.next();
         addrList.add(new AddressEntry(objName, "Any-Optional"));
      }
      // The cast requires the interface property list to hold InterfaceObj elements. Each pass
      // below scans the whole array independently and adds its own entry for every interface that
      // matches it.
      list = (InterfaceObj[])propManager.getPropList("interface");
      // Now all the interfaces:
      // enabled external interfaces and enabled optional (or custom) interfaces
      for (int i=0; i<list.length; i++) {
         IPhysicalWirelessInterface pwio = list[i].getPhysicalWirelessInterfaceObj();
         // Disabled interfaces, and those with no physical wireless object, are skipped here but
         // still reach the secondary PPPoE check below.
         if (pwio!=null && pwio.getEnabled()) { // check all physicalwirelessInterface
            String ifPropValue = pwio.getIfProp();
            if (ifPropValue !=null && !ifPropValue.equals("")) {
               ExternalIfObj eio = null;
               // An external interface is offered only when it has an external settings object.
               // Optional and custom interfaces are offered when they have none, except the one
               // named Any-Optional.
               if (ifPropValue.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                  eio = pwio.getExternalIfObj();
               } //if
               if (eio != null) {
                  tmpList.add(new AddressEntry("Firebox", list[i].getName()));
               }
               // Optional or Custom zone
               if (eio == null && (ifPropValue.equals(ConfigConst.IF_PROP_OPTIONAL)
               || ifPropValue.equals(ConfigConst.IF_PROP_CUSTOM))
               && !list[i].getName().equals("Any-Optional")) {
                  tmpList.add(new AddressEntry("Firebox", list[i].getName()));
               }
            }
         }
         // add secondary PPPoE interfaces as well
         if (list[i].getSecPppoeIfObj() != null) {
            tmpList.add(new AddressEntry("Firebox", list[i].getName()));
         }
      }

      // VLAN that is on an external, optional or custom interface
      for (int i=0; i<list.length; i++) {
         VLANIfObj vio = list[i].getVLANIfObj();
         if (vio != null) {
            String ifProp = vio.getVifProp();
            // && binds tighter than ||. The external case therefore also needs an external
            // settings object, while optional and custom VLANs need only the zone value.
            if (ifProp != null
                  && (ifProp.equals(ConfigConst.IF_PROP_EXTERNAL) && vio.getExternalIfObj() != null
                  || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL)
                  || ifProp.equals(ConfigConst.IF_PROP_CUSTOM)))//if external vlan enabled .Optioanl or Custom vlan
               tmpList.add(new AddressEntry("Firebox", list[i].getName()));
         }
      }
      // LA that is on an external, optional or custom interface.
      for (int i=0; i<list.length; i++) {
         LAIfObj io = list[i].getLAIfObj();
         if (io != null) {
            String laProp = io.getIfProp();
            // Uses the same precedence as the VLAN check: the external case needs an external
            // settings object, optional and custom need only the zone.
            if (laProp != null && (laProp.equals(ConfigConst.IF_PROP_EXTERNAL) && io.getExternalIfObj() != null
                  || laProp.equals(ConfigConst.IF_PROP_OPTIONAL)
                  || laProp.equals(ConfigConst.IF_PROP_CUSTOM)))//if external LA enabled
               tmpList.add(new AddressEntry("Firebox", list[i].getName()));
         }
      }
      // Bridge that is on an Optional/Custom zone
      for(int i=0;i<list.length;i++){
         BridgeIfObj bio = list [i].getBridgeIfObj();
         if ( bio != null){
            String bProp = bio.getSecurityZone();
            // Bridges are offered only for the optional and custom zones; a bridge in any other
            // zone is not added.
            if ( bProp != null && (bProp.equals(ConfigConst.IF_PROP_OPTIONAL)
                  || bProp.equals(ConfigConst.IF_PROP_CUSTOM)))//Internal is not checked
               tmpList.add( new AddressEntry("Firebox", list[i].getName()));
         }
      }
      // Interface entries are appended after all IP strings. Because the sort below is stable,
      // entries that share an interface name keep this order.
      addrList.addAll(tmpList);

      // Add the Any-External and Any-Optional entries
      if (!addrList.contains("Any-External")) {
         AddressEntry ae = new AddressEntry("Firebox", "Any-External");
         addrList.add(ae);
      }
      // In template mode no Any-Optional entry is added here.
      if (!isTemplateMode && !addrList.contains("Any-Optional")) {
         AddressEntry ae = new AddressEntry("Firebox", "Any-Optional");
         addrList.add(ae);
      }
      // Groups the combo entries by interface name so that each interface's addresses appear
      // together.
      Collections.sort(addrList, AddressEntry.ORDER);

      // Check license to see if server load balancing capability exists
      hasServerLoadSharingLicense = false;
      try {
         ILicenseManager lic = this.propManager.getLicenseManager();
         if (lic == null)
            logger.error("The license manager is not available");
         else
            hasServerLoadSharingLicense = (lic.getFeatureStatus(Feature.FEATURE_V_SERVER_LOAD_BALANCING) >= 0);
      }
      catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }

   /**
    * Builds the widgets: a type row at the top, the external address row (plus a source IP row in
    * 114 mode) and a CardLayout holding one card per type. It must run after initData, which sets
    * the flags read here.
    */
   private void jbInit() throws Exception {
      if (isTemplateMode)
         lblIpAddr = new JLabel(lblExtIpAddrText);
      else
         lblIpAddr = new JLabel(lblExtOptIpAddrText);

      // Both labels get the width of the wider one and are right-aligned, so the address row and
      // the Method row line up although they sit in different panels.
      JLabel[] lbls = {lblIpAddr, lblSlsMethod};
      int maxWidth = 1;
      for (JLabel label : lbls)
      {
         maxWidth = Math.max(maxWidth, label.getPreferredSize().width);
      }
      for (JLabel label : lbls)
      {
         int h = label.getPreferredSize().height;
         label.setPreferredSize(new Dimension(maxWidth, h));
         label.setHorizontalAlignment(SwingConstants.TRAILING);
      }
      ////////////////////////////////////////////////////////////////////////////////
      //spinners
      ////////////////////////////////////////////////////////////////////////////////
      spnSnatInternalPort = new IntSpinner(0, 0, 65535, 1);

      ////////////////////////////////////////////////////////////////////////////////
      //frame
      ////////////////////////////////////////////////////////////////////////////////

      setLayout(new BorderLayout(0, 10));
      setBorder(new EmptyBorder(6, 12, 11, 11));

      /////////////////////////////////////////////////////////////////////////////////
      // Type fields
      /////////////////////////////////////////////////////////////////////////////////

      JPanel pnlType = new JPanel(new BorderLayout(11, 0));
      this.add(pnlType, BorderLayout.NORTH);
      // Without the license the combo has a single item. Index 1 then never occurs, and every
      // branch for index 1 (server load balancing) is skipped.
      if (hasServerLoadSharingLicense)
         cbxType = new JComboBox(new DefaultComboBoxModel(new String[] {typeStaticNATChoiceText, typeSLBChoiceText}));
      else
         cbxType = new JComboBox(new DefaultComboBoxModel(new String[] {typeStaticNATChoiceText}));
      pnlType.add(new JLabel(lblTypeText), BorderLayout.WEST);
      pnlType.add(cbxType, BorderLayout.CENTER);
      Dimension d1 = cbxType.getPreferredSize();
      cbxType.setMinimumSize(new Dimension(220, d1.height));


      /////////////////////////////////////////////////////////////////////////////////
      // External Address part
      // (common to all three types)
      /////////////////////////////////////////////////////////////////////////////////

      JPanel mainPanel = new JPanel(new BorderLayout() );
      mainPanel.setBorder(new EmptyBorder(0, 20, 0, 0));
      this.add(mainPanel,  BorderLayout.CENTER);
      
      VerticalFlowLayout flp =   new VerticalFlowLayout();
      flp.setHgap(0);
      flp.setVgap(5);
      JPanel pnlExtAddr = new JPanel(flp);
      mainPanel.add(pnlExtAddr,  BorderLayout.NORTH);

      JPanel pnlLblFieldRow = new JPanel(new BorderLayout(11, 0));
      pnlExtAddr.add(pnlLblFieldRow,  BorderLayout.NORTH);

      pnlLblFieldRow.add(lblIpAddr, BorderLayout.WEST);
      pnlLblFieldRow.add(cbxExtIpAddr, BorderLayout.CENTER);

      if (((VPMPropertyManager)propManager).is114Mode()) {
         JPanel source = new JPanel(new BorderLayout(11, 0));
         pnlExtAddr.add(source);

         source.add(ckbSpecifySrcSnatIP,  BorderLayout.WEST);
         source.add(Box.createHorizontalStrut(5));
         source.add(txtSrcSnatIP,  BorderLayout.CENTER);
      }
      
      // adjust size of some components so they look pretty.
      Dimension cbxIpDim = cbxExtIpAddr.getPreferredSize();
      cbxExtIpAddr.setPreferredSize(new Dimension(180, cbxIpDim.height));
      txtSrcSnatIP.setPreferredSize(new Dimension(cbxIpDim.width, cbxIpDim.height));
      lblSnatInternalIpAddr.setPreferredSize(new Dimension(145, cbxIpDim.height));
      Dimension lblIpAddrDim = lblIpAddr.getPreferredSize();
      // The source IP checkbox takes the address label's size so that both rows start their fields
      // at the same x position.
      ckbSpecifySrcSnatIP.setPreferredSize(new Dimension(lblIpAddrDim.width, lblIpAddrDim.height));

      mainPanel.add(pnlCardCont,  BorderLayout.CENTER); // this will have all the cardLayout panels
      
      // The optional-address note is shown only where Any-Optional can be offered, that is,
      // outside template mode.
      if (!isTemplateMode) {
          JLabel label = new JLabel(lblOptIPInfo);
          JPanel pnlOptInfo = new JPanel();
          pnlOptInfo.add(label, BorderLayout.CENTER);
          mainPanel.add(pnlOptInfo,  BorderLayout.SOUTH);
      }

      /////////////////////////////////////////////////////////////////////
      /// Static NAT card
      /////////////////////////////////////////////////////////////////////
      JPanel pnlStaticNAT = new JPanel(flp);
      // The card names given here must match the strings passed to CardLayout.show in
      // guiComponentsState.
      pnlCardCont.add(pnlStaticNAT, "pnlStaticNAT");
      JPanel pnlLeftRightRow = new JPanel(new BorderLayout(11, 0));
      pnlStaticNAT.add(pnlLeftRightRow);
      pnlLeftRightRow.add(lblSnatInternalIpAddr, BorderLayout.WEST);
      pnlLeftRightRow.add(txtSnatInternalIpAddr, BorderLayout.CENTER);
      Dimension d3 = txtSnatInternalIpAddr.getPreferredSize();
      txtSnatInternalIpAddr.setPreferredSize(new Dimension(150, d3.height));

      pnlStaticNAT.add(Box.createVerticalStrut(5)); // line
      JPanel pnlLeftRightRow2 = new JPanel(new BorderLayout(11, 0));
      pnlStaticNAT.add(pnlLeftRightRow2);
      pnlLeftRightRow2.add(ckbSnatSetPort, BorderLayout.WEST);
      pnlLeftRightRow2.add(spnSnatInternalPort, BorderLayout.CENTER);
      Dimension d4 = spnSnatInternalPort.getPreferredSize();
      spnSnatInternalPort.setPreferredSize(new Dimension(70, d4.height));

      /////////////////////////////////////////////////////////////////////
      /// Server load sharing card
      /////////////////////////////////////////////////////////////////////
      pnlCardCont.add(pnlServerLoadSharing, "pnlServerLoadSharing");
      pnlServerLoadSharing.setBorder(new EmptyBorder(5, 0, 0, 0));
      pnlServerLoadSharing.setLayout(new BorderLayout());
      pnlServerLoadSharing.add(pnlSlsMain, BorderLayout.NORTH);
      
      VerticalFlowLayout flp2 =   new VerticalFlowLayout();
      flp2.setAlignment(VerticalFlowLayout.TOP);
      flp2.setHgap(0);
      flp2.setVgap(0);
      flp2.setVerticalFill(false);
      JPanel pnlSlsMainInner = new JPanel(flp2);
      pnlSlsMain.add(pnlSlsMainInner);
      
      cbxSlsMethod = new JComboBox(new DefaultComboBoxModel(new String[] {roundRobinText, leastConnectionText}));

      JPanel pnlMethodRow = new JPanel(new BorderLayout(11, 0));
      pnlSlsMainInner.add(pnlMethodRow);
      pnlMethodRow.add(lblSlsMethod, BorderLayout.WEST);
      pnlMethodRow.add(cbxSlsMethod, BorderLayout.CENTER);

      pnlSlsMainInner.add(Box.createVerticalStrut(5)); // line

      JPanel pnlServerTableRow1 = new JPanel(new BorderLayout(5, 3));
      pnlSlsMainInner.add(pnlServerTableRow1);
      pnlServerTableRow1.add(new JLabel(lblServersText), BorderLayout.NORTH);
      tblSlsTab = new JTable();
      scpSlsTable.getViewport().add(tblSlsTab);
      scpSlsTable.setPreferredSize(new Dimension(100, 125));
      setUpSlsServersTable(scpSlsTable, tblSlsTab);
      pnlServerTableRow1.add(scpSlsTable, BorderLayout.CENTER);

      // The buttons are stacked top-down with a 3 pixel gap and fill the column width, so all
      // three have the same width.
      JPanel pnlServerButtons = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 3, true, false));
      pnlServerTableRow1.add(pnlServerButtons, BorderLayout.EAST);
      UIUtils.smallButton(btnSlsAdd);
      UIUtils.smallButton(btnSlsEdit);
      UIUtils.smallButton(btnSlsRemove);
      pnlServerButtons.add(btnSlsAdd);
      pnlServerButtons.add(btnSlsEdit);
      pnlServerButtons.add(btnSlsRemove);

      pnlSlsMainInner.add(Box.createVerticalStrut(11)); // line
      ckbSlsEnableStickyTime = new JCheckBox(ckbSlsEnableStickyTimeText);
      JPanel pnlStickyTimeRow = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
      pnlSlsMainInner.add(pnlStickyTimeRow);
      pnlStickyTimeRow.add(ckbSlsEnableStickyTime);
      pnlStickyTimeRow.add(Box.createHorizontalStrut(11));

      // For time panel
      final String[] units = {TimeInputPanel.SECONDS, TimeInputPanel.MINUTES, TimeInputPanel.HOURS};

      // The minute and hour maxima come from integer division of the seconds maximum: 42949672 /
      // 60 = 715827 and 42949672 / 3600 = 11930.
      int maxSeconds = 42949672;
      int maxMinutes = maxSeconds / 60;
      int maxHours = maxSeconds / 3600;

      pnlSlsStickyTime = new TimeInputPanel("", units);
      // Each unit gets the same 8 hour default (28800 s, 480 min, 8 h) and a minimum of 1,
      // matching the default of the slsStickyTime field.
      pnlSlsStickyTime.setRange(28800, 1, maxSeconds, 1, TimeInputPanel.SECONDS);
      pnlSlsStickyTime.setRange(480, 1, maxMinutes, 1, TimeInputPanel.MINUTES);
      pnlSlsStickyTime.setRange(8, 1, maxHours, 1, TimeInputPanel.HOURS);
      // Only the panel's time and unit fields are placed in the row, next to the checkbox; the
      // TimeInputPanel itself is not added.
      pnlStickyTimeRow.add(pnlSlsStickyTime.getTimeField());
      
      Dimension d5 = pnlSlsStickyTime.getTimeField().getPreferredSize();
      pnlSlsStickyTime.getTimeField().setPreferredSize(new Dimension(60, d5.height));

      pnlStickyTimeRow.add(Box.createHorizontalStrut(11)); // line
      pnlStickyTimeRow.add(pnlSlsStickyTime.getUnitField());
      
      Dimension d6 = pnlSlsStickyTime.getUnitField().getPreferredSize();
      pnlSlsStickyTime.getUnitField().setPreferredSize(new Dimension(70, d6.height));
      
      /////////////////////////////////////////////////////////////////////////////////
      // Initial state depending on the mode
      /////////////////////////////////////////////////////////////////////////////////
      if( mode == Mode.SNAT){
         type = NatType.STATIC_NAT;
         ((CardLayout)pnlCardCont.getLayout()).show(pnlCardCont, "pnlServerLoadSharing");
         pnlType.setVisible(false); // hide type panel
         mainPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
      }
      else if ( mode == Mode.NATLB){
         type = NatType.INBOUND_SERVER_LOAD_SHARING;
         ((CardLayout)pnlCardCont.getLayout()).show(pnlCardCont, "pnlStaticNAT");
         pnlType.setVisible(false);
         mainPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
      }
   }
   
   /**
    * Configures the server table: multi-row selection for Remove, a model that reads slsEntries
    * live, and preferred widths of 80 and 20. Mouse listeners refresh the button states, and a
    * double-click opens the edit dialog.
    */
   private void setUpSlsServersTable(JScrollPane scpSlsTab, JTable tblSlsTable) {
      scpSlsTab.getViewport().setBackground(Color.white);
      tblSlsTable.setRowSelectionAllowed(true);
      tblSlsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      tblSlsTable.setShowGrid(false);
      tblSlsTable.setIntercellSpacing(new Dimension(0, 0));
      tblSlsTable.setModel(new MySlsTableModel());
      JLabel tblHdrLbl = (JLabel) tblSlsTable.getTableHeader().getDefaultRenderer();
      // The header label is made one pixel taller than a row.
      tblHdrLbl.setPreferredSize(new Dimension(0, tblSlsTable.getRowHeight()+1));

      int []  cws = {80, 20};
      for (int col = 0; col < cws.length; col++) {
         tblSlsTable.getColumnModel().getColumn(col).setPreferredWidth(cws[col]);
      }
      TableColumnModel tableColumnModel = tblSlsTable.getColumnModel ();
      tableColumnModel.getColumn (0).setCellRenderer (new NoFocusCellRenderer ());
      tableColumnModel.getColumn (1).setCellRenderer (new NoFocusCellRenderer ());
      tblSlsTable.addMouseListener(new MouseAdapter() {
         public void mousePressed(MouseEvent e) {
            JTable table = (JTable) e.getSource();
            int row = table.rowAtPoint(e.getPoint());
            int col = table.columnAtPoint(e.getPoint());
            Object obj = table.getValueAt(row, col);
            if (obj != null && obj instanceof Boolean) { // toggle boolean cells directly
               boolean bEnabled = !((Boolean) obj).booleanValue();
               table.setValueAt(new Boolean(bEnabled), row, col);
               tblSlsTable.repaint();
               tblSlsTable.revalidate();
            }
         }

         // update the button states
         public void mouseReleased(MouseEvent e) {
            guiComponentsState();
         }
      });
      tblSlsTable.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            try {
               // A double-click opens the edit dialog for the single selected row; a single click
               // only refreshes the button states.
               if (e.getClickCount() == 2) {
                  btnSlsEdit();
                  tblSlsTable.revalidate();
                  tblSlsTable.repaint();
               }
               else
                  guiComponentsState();
            }
            catch (Throwable ee) {
               ee.printStackTrace();
               logger.error(ee.getMessage(), ee);
            }
         }
      });
   }

   /////////////////////////////////////////////////////////////////////////////////
   // Initializing and gui state managing code
   /////////////////////////////////////////////////////////////////////////////////

   private void initialize() {
      // The combo is not editable, so its items are only the AddressEntry objects that
      // populateValues puts into its model.
      this.cbxExtIpAddr.setEditable(false);
      // Initialize sticky time.
      NATLoadBalObj natObj = new NATLoadBalObj("");
      natObj.setType("Load Balancing");
      int stickytime = natObj.getStickyTime();
      this.pnlSlsStickyTime.setTimeInLargestUnit(stickytime, TimeInputPanel.SECONDS);

      // Changing the type or the address recomputes the card and enable state and reports whether
      // the content is complete. Only SELECTED events are handled, because each change also fires
      // DESELECTED for the previous item.
      this.cbxType.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent ev) {
            try {
               if (!doneInit)
                  return;
               if (ev.getStateChange() == ItemEvent.SELECTED) {
                  guiComponentsState();
                  fireContentStatus(getContentState());
               }
            }
            catch (Throwable e) {
               e.printStackTrace();
               logger.error(e.getMessage(), e);
            }
         }
      });
      this.cbxExtIpAddr.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent ev) {
            try {
               if (!doneInit)
                  return;
               if (ev.getStateChange() == ItemEvent.SELECTED) {
                  guiComponentsState();
                  fireContentStatus(getContentState());
               }
            }
            catch (Throwable e) {
               e.printStackTrace();
               logger.error(e.getMessage(), e);
            }
         }
      });
      this.ckbSnatSetPort.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent ev) {
            if (!doneInit)
               return;
            guiComponentsState();
            fireContentStatus(getContentState());
         }
      });

      // Only the internal IP field is watched for typing, because it is the only text field
      // getContentState checks. changedUpdate stays empty because it reports attribute changes,
      // not text changes.
      DocumentListener dl = new DocumentListener() {
         public void changedUpdate(DocumentEvent e) {
         }

         public void insertUpdate(DocumentEvent e) {
            fireContentStatus(getContentState());
         }

         public void removeUpdate(DocumentEvent e) {
            fireContentStatus(getContentState());
         }
      };
      this.txtSnatInternalIpAddr.getDocument().addDocumentListener(dl);

      this.btnSlsAdd.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent ev) {
            try {
               // The limit is checked before the dialog opens, so with 10 servers Add shows the
               // limit error and does nothing else.
               if (slsEntries.size() >= 10) {
                  String errMsg = maxDestinationsAllowedMsg;
                  UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                  return;
               }
               // The dialog receives the current list and whether port forwarding is allowed. The
               // constructor used depends on whether the top-level window is a Dialog; any other
               // top-level window is cast to Frame.
               boolean is114 = true;
               LoadSharingServerInfoDialog dlg;
               Container top = getTopLevelAncestor();
               if (top instanceof Dialog)
                  dlg = new LoadSharingServerInfoDialog((Dialog)top, propManager, allowPortForwarding(), slsEntries, is114);
               else
                  dlg = new LoadSharingServerInfoDialog((Frame)top, propManager, allowPortForwarding(), slsEntries, is114);
               dlg.snapToCenter(top);
               dlg.setVisible(true);
               // A return code other than 0 leaves the list unchanged. The table model reads
               // slsEntries directly, so repaint and revalidate are enough to show a new row.
               if (dlg.getReturnCode() != 0)
                  return;
               WFSAddrServerLoadSharingObj.ServerEntry item = (WFSAddrServerLoadSharingObj.ServerEntry)dlg.getUserObject();
               if (item != null) {
                  slsEntries.add(item);
                  tblSlsTab.repaint();
                  tblSlsTab.revalidate();
               }
               guiComponentsState();
               fireContentStatus(getContentState());
            }
            catch (Throwable e) {
               e.printStackTrace();
               logger.error(e.getMessage());
            }
         }
      });
      this.btnSlsEdit.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent ev) {
            btnSlsEdit();
            tblSlsTab.revalidate();
            tblSlsTab.repaint();
         }
      });
      this.btnSlsRemove.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent ev) {
            try {
               // JTable.getSelectedRows is ascending, and removing from the last index down keeps
               // the earlier indexes valid. For rows {1, 3}, entry 3 is removed first, then entry
               // 1.
               int[] rows = tblSlsTab.getSelectedRows();
               if (rows.length == 0)
                  return;
               String errMsg = removeSelectedServersMsg;
               int retValue = UtilDialog.confirm_yes_no(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
               // A result of 0 from confirm_yes_no is taken as Yes, the same convention
               // removeAllAddressesDueToSeverLoadSharing uses.
               if (retValue == 0) {
                  for (int i = rows.length-1; i >= 0; i--)
                     slsEntries.remove(rows[i]);
                  tblSlsTab.revalidate();
                  tblSlsTab.repaint();
                  guiComponentsState();
               }
            }
            catch (Throwable e) {
               e.printStackTrace();
               logger.error(e.getMessage());
            }
         }
      });

      this.ckbSlsEnableStickyTime.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent ev) {
            if (!doneInit)
               return;
            guiSlsComponentsState();
            fireContentStatus(getContentState());
         }
      });
      
      // This listener does not check doneInit, so setting the checkbox in populateValues already
      // enables or disables the field.
      this.ckbSpecifySrcSnatIP.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent ev) {
            txtSrcSnatIP.setEnabled(ckbSpecifySrcSnatIP.isSelected());
         }
      });
   }

   ////////////////////////////////////////////////////////////////////////////////
   // stateManagement
   ////////////////////////////////////////////////////////////////////////////////
   private void initializeState() {
      // Called once the widgets hold their loaded values, so the first enable states and the first
      // content status reflect the edited entry.
      this.txtSrcSnatIP.setEnabled(this.ckbSpecifySrcSnatIP.isSelected());
      guiComponentsState();
      fireContentStatus(getContentState());
   }

   // based on cbxType status (Static NAT External Interface or Server Load Sharing)
   // enabling or disabling of various gui components is done here
   private void guiComponentsState() {
      CardLayout card = ((CardLayout)pnlCardCont.getLayout());
      if (cbxType.getSelectedIndex() == 1) { // Server Load sharing
         card.show(pnlCardCont, "pnlServerLoadSharing");
         this.pnlSlsMain.setVisible(true);
         if (this.getTopLevelAncestor() != null)
            ((JDialog)this.getTopLevelAncestor()).pack();
         guiSlsComponentsState();
      }
      else {	// Static Nat selected
         card.show(pnlCardCont, "pnlStaticNAT");
         this.pnlSlsMain.setVisible(false);
         if (this.getTopLevelAncestor() != null)
            ((JDialog)this.getTopLevelAncestor()).pack();
         // The port spinner is editable only while the set-port checkbox is ticked.
         boolean isRadio_Static_NAT = false;
         if (ckbSnatSetPort.isSelected())
            isRadio_Static_NAT = true;
         spnSnatInternalPort.setEnabled(isRadio_Static_NAT ? true : false);
      }
   }

   /**
    * Edit needs exactly one selected row and Remove at least one; with two rows selected, Edit is
    * disabled and Remove enabled. The sticky time panel follows its checkbox.
    */
   private void guiSlsComponentsState() {
      int []rows = tblSlsTab.getSelectedRows();
      if (rows.length == 0) {
         btnSlsEdit.setEnabled(false);
         btnSlsRemove.setEnabled(false);
      }
      else if (rows.length == 1){
         btnSlsEdit.setEnabled(true);
         btnSlsRemove.setEnabled(true);
      } else {
         btnSlsEdit.setEnabled(false);
         btnSlsRemove.setEnabled(true);
      }

      boolean bEnabled = ckbSlsEnableStickyTime.isSelected();
      pnlSlsStickyTime.setEnabled(bEnabled);
   }

   /**
    * Checks only what can be judged without dialogs. An external address must be selected, and for
    * Static NAT the internal address must be a usable host IP; any non-null result from
    * IpHelper.isUsableHostIP counts as a failure. The offending label turns red and false is
    * returned. Server load balancing always passes here and is checked in validateValues instead.
    */
   public boolean getContentState() {
      Color txtColor = UIManager.getColor("Label.foreground");
      Object selIP = this.cbxExtIpAddr.getSelectedItem();

      // Addresses/interfaces
      if (selIP == null) { // this should never happen but just in case!
         // if address or interface is null
         lblIpAddr.setForeground(Color.red);
         return false;
      }
      else {
         lblIpAddr.setForeground(txtColor);
      }
      // default covers index 0 (Static NAT) and also -1 when nothing is selected.
      switch (cbxType.getSelectedIndex()) {
         default : {		// when Static NAT External Interface is chosen
            // Internal Ip Addr
            String tmp = txtSnatInternalIpAddr.getText();
            if ((tmp == null || IpHelper.isUsableHostIP(tmp) != null)) { // give up immediately
               lblSnatInternalIpAddr.setForeground(Color.red);
               return false;
            }
            else
               lblSnatInternalIpAddr.setForeground(txtColor);
            break;
         }
         case 1 : {	//Server Load Sharing
            break;
         }
      }
      return true;
   }

   /////////////////////////////////////////////////////////////////////////////////
   // Physical value manipulation code
   /////////////////////////////////////////////////////////////////////////////////

   // Called in the constructor: puts the initial values into the gui components
   private void populateValues() {
      // The first element added to a DefaultComboBoxModel becomes its selection, so the first
      // address entry stays selected when the stored pair is not found below.
      DefaultComboBoxModel model = new DefaultComboBoxModel();
      Iterator<AddressEntry> it = addrList.iterator();
      while (it.hasNext())
         model.addElement((AddressEntry)it.next());
      this.cbxExtIpAddr.setModel(model);
      // A server load balancing entry opened without the license shows Static NAT, because the
      // combo then has only one item.
      if (type == NatType.INBOUND_SERVER_LOAD_SHARING && this.cbxType.getItemCount() > 1)
         this.cbxType.setSelectedIndex(1);			// choose Server Load Balancing
      else
         this.cbxType.setSelectedIndex(0);			// choose Static NAT

      //// If there were snatAddr entries, then the combo boxes must be normally initialized.
      if (!snatAddr.equals("") && !snatIntf.equals("") && cbxExtIpAddr.getItemCount() > 0) {
         int index = -1;
         boolean found = false;
         for (int i = 0; i < cbxExtIpAddr.getItemCount(); i++) {
            AddressEntry entry = (AddressEntry)cbxExtIpAddr.getItemAt(i);
            if (snatAddr.equals(entry.getExtAddr()) && snatIntf.equals(entry.getExtIntf())) {
               found = true;
               index = i;
               break;
            }
         }
         if (found)
            cbxExtIpAddr.setSelectedIndex(index);
         else
            logger.warn("Could not locate external address: " + snatAddr + ", external interface: " + snatIntf);
      }

      // set the srcip
      if (!srcIP.equals("")){
         this.ckbSpecifySrcSnatIP.setSelected(true);
         this.txtSrcSnatIP.setText(srcIP);
      } else {
         this.ckbSpecifySrcSnatIP.setSelected(false);
      }

      if (slsAlgo == 6 || slsAlgo == 5)
         this.cbxSlsMethod.setSelectedIndex(1);	// index of Least Connections
      else
         this.cbxSlsMethod.setSelectedIndex(0);	// index of Round Robin

      // Zero turns the checkbox off and leaves the time panel at the value set in initialize.
      if (slsStickyTime == 0)
         ckbSlsEnableStickyTime.setSelected(false);
      else {
         ckbSlsEnableStickyTime.setSelected(true);
         pnlSlsStickyTime.setTimeInLargestUnit(slsStickyTime, TimeInputPanel.SECONDS);
      }
      this.txtSnatInternalIpAddr.setText(snatIntAddr);
      // A stored port of 0 leaves the checkbox clear and the spinner at its initial value.
      if (snatPort == 0) {
         ckbSnatSetPort.setSelected(false);
      }
      else {
         ckbSnatSetPort.setSelected(true);
         this.spnSnatInternalPort.setValue(new Integer(snatPort));
      }
   }

   // Put the gui values back to the object fields so that they can be used later on
   private void syncValues() throws WFSAddrException {
      if (cbxType.getSelectedIndex() == 1)
         type = NatType.INBOUND_SERVER_LOAD_SHARING;
      else
         type = NatType.STATIC_NAT;

      AddressEntry entry = (AddressEntry)cbxExtIpAddr.getSelectedItem();
      if (entry != null) {
         this.snatAddr = entry.getExtAddr();
         this.snatIntf = entry.getExtIntf();
      }
      // set the srcip
      srcIP = "";
      if (this.ckbSpecifySrcSnatIP.isSelected()){
         String src = this.txtSrcSnatIP.getText().trim();
         if (src != null) {
            srcIP = src;
         }
      }
      if (type == NatType.INBOUND_SERVER_LOAD_SHARING) {
         if (cbxSlsMethod.getSelectedIndex() == 1)
            slsAlgo = 6;
         else
            slsAlgo = 2;

         // An unticked sticky connection is stored as 0 seconds; otherwise the panel's value in
         // seconds is stored.
         if (!ckbSlsEnableStickyTime.isSelected())
            slsStickyTime = 0;
         else
            slsStickyTime = this.pnlSlsStickyTime.getTimeInSecond();
      }
      else {
         this.snatIntAddr = txtSnatInternalIpAddr.getText();
         this.snatPort = 0;
         if (ckbSnatSetPort.isSelected()) {
            Integer pn = (Integer)this.spnSnatInternalPort.getValue();
            this.snatPort = pn.intValue();
         }
      }
   }

   // Validates the values and adds a new entry to existingList or updates the edited one.
   // Returns 0 on success, 1 otherwise.
   public int ok() {
      try {
         if (!validateValues())
            return 1;
         syncValues();
         // For new entry, just check if thee entry is unique, and add it to existingList
         if (newMode) {
            // Adding SLS object and adding the object to existingList
            if (type == NatType.INBOUND_SERVER_LOAD_SHARING) {
               // An empty list needs no confirmation. Otherwise, declining the clear aborts with 1
               // and leaves the list untouched.
               if (existingList.size() > 0) {
                  if (!removeAllAddressesDueToSeverLoadSharing(existingList))
                     return 1;
               }
               WFSAddrServerLoadSharingObj o = new WFSAddrServerLoadSharingObj(this.snatAddr);
               o.setExtIntf(this.snatIntf);
               o.setAlgorithm(this.slsAlgo);
               o.setSlsEntries(this.slsEntries);
               o.setStickyTime(this.slsStickyTime);
               o.setSrcIP(this.srcIP); // set the ip
               entryObj = o;
               existingList.add(entryObj);
            }
            // Adding SNAT object and adding the object to existingList
            else {
               if (!this.okToAddNewStaticNAT())
                  return 1;
               // null as the third argument excludes no entry from the duplicate check, since the
               // new entry is not in the list yet.
               if (snatEntryWithSameAddrExist(snatAddr, snatIntf, null))
                  return 1;
               entryObj = new WFSAddrStaticNatObj(snatAddr, snatIntf, snatIntAddr, snatPort);
               ((WFSAddrStaticNatObj)entryObj).setSrcIP(this.srcIP);
               existingList.add(entryObj);
            }
         }

         // For existing entry, the fields of entryObj are set to the final values found above
         else {	// existing entries.. field modification
            // If Static NAT type is unchanged
            if (type == saveType) {
               // And the fields are changed
               if (!snatAddr.equals(saveSnatAddr) || !snatIntf.equals(saveSnatIntf)) {
                  // SLS object
                  if (type == NatType.INBOUND_SERVER_LOAD_SHARING) {
                     // More than one element means other entries exist besides one. After the user
                     // agrees, the whole list is cleared and entryObj is added back as its only
                     // element.
                     if (existingList.size() > 1){	// if there are more than one ext address in the list
                        if (!removeAllAddressesDueToSeverLoadSharing(existingList))
                           return 1;
                        existingList.add(entryObj);
                     }
                     ((WFSAddrServerLoadSharingObj)entryObj).setExtAddr(snatAddr);
                     ((WFSAddrServerLoadSharingObj)entryObj).setExtIntf(snatIntf);
                     ((WFSAddrServerLoadSharingObj)entryObj).setAlgorithm(this.slsAlgo);
                     ((WFSAddrServerLoadSharingObj)entryObj).setSlsEntries(this.slsEntries);
                     ((WFSAddrServerLoadSharingObj)entryObj).setStickyTime(this.slsStickyTime);
                     ((WFSAddrServerLoadSharingObj)entryObj).setSrcIP(this.srcIP);
                     ((WFSAddrServerLoadSharingObj)entryObj).resetDisplays();
                     return 0;
                  }
                  else { // SNAT object
                     if (!okToAddNewStaticNAT())
                        return 1;
                     // Passing entryObj excludes the edited entry from the duplicate check, so
                     // keeping its own address is not reported as a clash.
                     if (snatEntryWithSameAddrExist(snatAddr, snatIntf, entryObj))
                        return 1;
                     ((WFSAddrStaticNatObj)entryObj).setDst(snatAddr);
                     ((WFSAddrStaticNatObj)entryObj).setDstIntf(snatIntf);
                     ((WFSAddrStaticNatObj)entryObj).setNatIP(snatIntAddr);
                     ((WFSAddrStaticNatObj)entryObj).setPort(snatPort);
                     ((WFSAddrStaticNatObj)entryObj).setSrcIP(this.srcIP);
                     ((WFSAddrStaticNatObj)entryObj).resetDisplay();
                     return 0;
                  }
               }
               // Address and interface are unchanged
               else {
                  // SLS object
                  if (type == NatType.INBOUND_SERVER_LOAD_SHARING) {
                     // The same confirm-clear-and-re-add step as in the changed-address branch, so
                     // an unchanged address still cannot coexist with other entries.
                     if (existingList.size() > 1){	// if there are more than one ext address in the list
                        if (!removeAllAddressesDueToSeverLoadSharing(existingList))
                           return 1;
                        existingList.add(entryObj);
                     }
                     ((WFSAddrServerLoadSharingObj)entryObj).setExtAddr(snatAddr);
                     ((WFSAddrServerLoadSharingObj)entryObj).setExtIntf(snatIntf);
                     ((WFSAddrServerLoadSharingObj)entryObj).setAlgorithm(this.slsAlgo);
                     ((WFSAddrServerLoadSharingObj)entryObj).setSlsEntries(this.slsEntries);
                     ((WFSAddrServerLoadSharingObj)entryObj).setStickyTime(this.slsStickyTime);
                     ((WFSAddrServerLoadSharingObj)entryObj).setSrcIP(this.srcIP);
                     ((WFSAddrServerLoadSharingObj)entryObj).resetDisplays();
                     return 0;
                  }
                  else { // SNAT object
                     ((WFSAddrStaticNatObj)entryObj).setDst(snatAddr);
                     ((WFSAddrStaticNatObj)entryObj).setDstIntf(snatIntf);
                     ((WFSAddrStaticNatObj)entryObj).setNatIP(snatIntAddr);
                     ((WFSAddrStaticNatObj)entryObj).setPort(snatPort);
                     ((WFSAddrStaticNatObj)entryObj).setSrcIP(this.srcIP);
                     ((WFSAddrStaticNatObj)entryObj).resetDisplay();
                     return 0;
                  }
               }
            }
            // If Static NAT type is changed
            else {
               // if brand new SLS object to existingList
               if (type == NatType.INBOUND_SERVER_LOAD_SHARING) {
                  if (existingList.size() > 0) {
                     if (!removeAllAddressesDueToSeverLoadSharing(existingList))
                        return 1;
                  }
                  WFSAddrServerLoadSharingObj o = new WFSAddrServerLoadSharingObj(this.snatAddr);
                  o.setExtIntf(this.snatIntf);
                  o.setAlgorithm(this.slsAlgo);
                  o.setSlsEntries(this.slsEntries);
                  o.setStickyTime(this.slsStickyTime);
                  o.setSrcIP(this.srcIP);
                  entryObj = o;
                  existingList.add(entryObj);
               }
               else { // or brand new SNAT object added to existingList
                  if (!okToAddNewStaticNAT())
                     return 1;
                  if (!snatEntryWithSameAddrExist(snatAddr, snatIntf, null)) {
                     entryObj = new WFSAddrStaticNatObj(snatAddr, snatIntf, snatIntAddr, snatPort);
                     ((WFSAddrStaticNatObj)entryObj).setSrcIP(this.srcIP);
                     existingList.add(entryObj);
                  }
                  else
                     return 1;
               }
               return 0;
            }
         }
         return 0;
      }
      catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
         return 1;
      }
   }

   // Asks the user to remove all other entries, since SLS can't be used with other addresses.
   private boolean removeAllAddressesDueToSeverLoadSharing(ArrayList list) {
      String errMsg = removeOtherAddressesMsg;
      int retValue = UtilDialog.confirm_yes_no(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      if (retValue == 0) {
         list.clear();
         return true;
      }
      else
         return false;
   }

   // no SLS occurs in the existingList
   private boolean okToAddNewStaticNAT() { // is it ok to add new static NAT to existing list
      boolean foundSLS = false;
      // Iterates over an array copy of existingList and stops at the first server load balancing
      // entry found.
      WFSAddr[] als = (WFSAddr[]) existingList.toArray(new WFSAddr[0]);
      for (WFSAddr al : als) {
         if (al instanceof WFSAddrServerLoadSharingObj) {
            foundSLS = true;
            break;
         }
      }
      if (foundSLS) {
         String errMsg = removeExistingServerLoadBalancingMsg;
         UtilDialog.info(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
         return false;
      }
      else
         return true;
   }

   // Reports (and shows an error) whether another static NAT entry already uses <externalIpAddr, externalIf>
   private boolean snatEntryWithSameAddrExist(String externalIpAddr, String externalIf, WFSAddr originWfSAddr) {
      WFSAddr[] als = (WFSAddr[]) existingList.toArray(new WFSAddr[0]);
      for (WFSAddr al : als) {
         if (al instanceof WFSAddrStaticNatObj) {
            if (originWfSAddr == null || al != originWfSAddr) {
               String s = ((WFSAddrStaticNatObj)al).getDst(); // address
               String s2 = ((WFSAddrStaticNatObj)al).getDstIntf(); // interface
               if (!s.equals("Firebox") && externalIpAddr.equals(s)) { // if address equals address, it is not ok.
                  String errMsg = MessageFormat.format(extIPAlreadyUsedMsg, new Object[] {s});
                  UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                  return true;
               }
               else
                  // interface already used
                  if (externalIpAddr.equals(s2) 
                        && !snatIntf.equals("Any-External") && !snatIntf.equals("Any-Optional") && !externalIpAddr.equals("Firebox")) {
                     String errMsg = MessageFormat.format(extIntAlreadyUsedMsg, new Object[] {s2});
                     UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                     return true;
                  }
                  // interface address already used
                  else {
                     // For example, two entries that both use Firebox on the same named interface
                     // clash, while Firebox on different interfaces does not.
                     if (s.equals("Firebox") && 
                           externalIpAddr.equals(s) && 
                           externalIf.equals(s2)) {
                        String errMsg = MessageFormat.format(extIntAlreadyUsedMsg, new Object[] {s2});
                        UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                     }
                  }
            }
         }
      }
      return false;
   }

   /**
    * Shows an error dialog for the first failing rule and returns false. The order is: external
    * address, source IP when ticked, then either the load balancing rules or the Static NAT port
    * rules.
    */
   private boolean validateValues() {
      //////////////////////////////////////////////////////////////////////////////////////
      // Physical property value should be valid range of values (should not be null etc)
      //////////////////////////////////////////////////////////////////////////////////////
      // CHECK IP address is entered
      Object comboItem = cbxExtIpAddr.getSelectedItem();
      if (comboItem == null)
         return false;
      // CHECK IP address is valid
      if (comboItem instanceof String && !IPTextField.isValidIp((String)comboItem)) {
         String errMsg = choosePredefinedAliasMsg;
         UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
         return false;
      }
      if (this.ckbSpecifySrcSnatIP.isSelected()){
         // A non-null result from isUsableHostIP is treated as invalid, as in getContentState. The
         // dialog is parented on the pane itself, and focus moves to the field.
         if (IpHelper.isUsableHostIP(txtSrcSnatIP.getText()) != null) {
            UtilDialog.error(this, mustEnterValidSrcIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtSrcSnatIP.requestFocusInWindow();
            return false;
         }
      }
      
      if (cbxType.getSelectedIndex() == 1) { // Check Sls table when Server Load Balancing is chosen
         if (!hasServerLoadSharingLicense) {
            String errMsg = noFeatureKeyMsg;
            UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
         }
         // Load balancing needs at least two servers, so an empty or single-entry list is refused
         // here rather than in getContentState.
         if (slsEntries.size() < 2) {
            String errMsg = enterAtleastTwoServersMsg;
            UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
         }
         // The sticky time is validated whether or not its checkbox is ticked. The message is
         // prefixed with the quoted setting name, giving 'Sticky connection' followed by the
         // panel's text.
         String errMsg = pnlSlsStickyTime.validateTime();
         if (errMsg != null) {
            errMsg = stickyConnectionMsg + errMsg;
            UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            pnlSlsStickyTime.getTimeField().requestFocusInWindow();
            return false;
         }
      }
      else if (ckbSnatSetPort.isSelected()) {
         if (((Integer)spnSnatInternalPort.getValue()).intValue() == 0) {
            String errMsg = enterNonZeroForIntPortMsg;
            UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
         }
         else {
            String errMsg = ((IntSpinner)spnSnatInternalPort).containValidValue();
            if (errMsg != null) {
               errMsg = internalPortMsg + errMsg;
               UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
               spnSnatInternalPort.requestFocusInWindow();
               return false;
            }
         }
         if (!allowPortForwarding()) {
            String errMsg = cannotChangePortNumberMsg;
            UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
         }
      }
      return true;
   }

   /**
    * Opens the server dialog for the single selected row, passing the item and the list. Nothing
    * is read back here, so callers repaint and revalidate the table afterwards. Zero or several
    * selected rows do nothing.
    */
   private void btnSlsEdit() {
      try {
         int[] rows = tblSlsTab.getSelectedRows();
         if (rows.length != 1)
            return;

         WFSAddrServerLoadSharingObj.ServerEntry item = (WFSAddrServerLoadSharingObj.ServerEntry) slsEntries.get(rows[0]);
         if (item == null)
            return;

         LoadSharingServerInfoDialog dlg = null;
         boolean is114 = true;
         Container top = getTopLevelAncestor();
         if (top instanceof Dialog)
            dlg = new LoadSharingServerInfoDialog((Dialog)top, propManager, allowPortForwarding(), slsEntries, item, is114);
         else
            dlg = new LoadSharingServerInfoDialog((Frame)top, propManager, allowPortForwarding(), slsEntries, item, is114);
         dlg.snapToCenter(top);
         dlg.setVisible(true);
      }
      catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage());
      }
   }

   // Used in both SNAT, SLS.
   private boolean allowPortForwarding() {
      // Returns false when the service has any TCP or UDP setting of type Service Range, or when
      // its settings name more than one distinct positive server port. A null service icon or an
      // unknown service allows the change. For example, server ports 80, 80 and 443 give the set
      // {80, 443}, so the result is false.
      if (serviceIcon == null)
         return true;

      boolean bAllow = true;
      ServiceObj serObj = (ServiceObj) propManager.getProp("service", serviceIcon.getService());
      if (serObj == null) {
         // This should not happen.
         logger.error("Could not locate service: " + serviceIcon.getService());
         return true;
      }
      ServiceSettingObj[] entryList = serObj.getSettingObjs();
      boolean bInvalidRange = false;
      for (ServiceSettingObj sEntry : entryList) {
         if (sEntry.getProtocol().equals("TCP") || sEntry.getProtocol().equals("UDP")) {
            if (sEntry.getType().equals("Service Range")) {
               bInvalidRange = true; // Invalid
               break;
            }
         }
      }
      if (bInvalidRange)
         return false;

      ArrayList portList = new ArrayList();
      for (ServiceSettingObj sEntry : entryList) {
         // Ports of 0 or less are ignored, so a setting without a server port never counts toward
         // the limit.
         if (sEntry.getServerPort() > 0) {
            Integer portInt = new Integer(sEntry.getServerPort());
            if (!portList.contains(portInt))
               portList.add(portInt);
         }
      }
      if (portList.size() > 1) {
         return false;
      }
      return bAllow;
   }
   // color and text resource get set.
   static {
      // Runs once when the class loads, after the static field initializers: defaults first, then
      // the bundle, then overrides from it. If loading the bundle fails, the failure is logged and
      // the English defaults stay in place.
      try {
         resourceDefaults();
         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization();
      }
      catch (Throwable ee) {
         logger.error(ee.getMessage(), ee);
      }
   }

   /**
    * Resets every text to its English default, so a key missing from the bundle still leaves a
    * usable string.
    */
   private static void resourceDefaults() {
      // LabelText
      lblExtIpAddrText = "External IP Address:";
      lblExtOptIpAddrText = "External/Optional IP Address:";
      lblSnatInternalIpAddrText = "Internal IP Address:";
      ckbSnatSetPortText = "Set internal port to a different port";

      lblSlsMethodText = "Method:";

      // Button Text
      btnAddText = "Add...";
      btnEditText = "Edit...";
      btnRemoveText = "Remove";

      lblTypeText = "Type: ";
      roundRobinText = "Round-robin";
      leastConnectionText = "Least Connection";
      lblServersText = "Servers:";

      ckbSlsEnableStickyTimeText = "Enable sticky connection";
      typeStaticNATChoiceText = "Static NAT";
      typeSLBChoiceText = "Server Load Balancing";

      // Messages
      maxDestinationsAllowedMsg = "The maximum number of destiantions allowed is 10.";
      removeSelectedServersMsg = "Are you sure you want to remove the selected servers?";
      removeOtherAddressesMsg =
         "Server load balancing must not be used with other addresses.\nDo you want to remove those addresses first?";
      removeExistingServerLoadBalancingMsg =
         "Server load balancing must not be used with other addresses.\nYou must remove the existing server load balancing before adding a new address.";
      extIPAlreadyUsedMsg = "IP {0} is already used.";
      extIntAlreadyUsedMsg = "Interface {0} is already used.";
      choosePredefinedAliasMsg = "Please choose a predefined alias or enter a valid IP for the external address.";
      noFeatureKeyMsg = "<html>Server load balancing feature is not available with this appliance model.</html>";
      enterAtleastTwoServersMsg = "Please enter at least two servers.";
      stickyConnectionMsg = "'Sticky connection'"; //$NON-NLS-1$
      enterNonZeroForIntPortMsg = "Please enter a non-zero for the internal port.";
      internalPortMsg = "'Internal Port'"; //$NON-NLS-1$
      cannotChangePortNumberMsg = "You cannot change the port number on services with multiple ports.";
      ipAddressText = "IP Address";
      weightText = "Weight";
      setSourceIPChkBox = "Set source IP";
      mustEnterValidSrcIPMsg = "Please enter a valid source IP address.";
      lblOptIPInfo = "<html>(Static NAT for an Optional IP address requires Fireware<br>XTM OS v11.8.1 or higher)</html>";
   }

   /**
    * Each key that yields a non-null string replaces its default; a key yielding null keeps the
    * default. Any exception stops the remaining lookups, and the texts not yet replaced keep their
    * defaults.
    */
   private static void initLocalization() {
      try {
         // LabelText
         String value = LocalizeUtils.getResStr(res, "StaticNatPane.ui.lblExtIpAddrText2");
         if (value != null)
            lblExtOptIpAddrText = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.ui.lblExtIpAddrText");
         if (value != null)
            lblExtIpAddrText = value;		
         value = LocalizeUtils.getResStr(res, "StaticNatPane.ui.lblSnatInternalIpAddrText");
         if (value != null)
            lblSnatInternalIpAddrText = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.ui.ckbSnatSetPortText");
         if (value != null)
            ckbSnatSetPortText = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.ui.lblSlsMethodText");
         if (value != null)
            lblSlsMethodText = value;

         value = LocalizeUtils.getResStr(res, "ui.btnAddText");
         if (value != null)
            btnAddText = value;
         value = LocalizeUtils.getResStr(res, "ui.btnEditText");
         if (value != null)
            btnEditText = value;
         value = LocalizeUtils.getResStr(res, "ui.btnRemoveText");
         if (value != null)
            btnRemoveText = value;

         value = LocalizeUtils.getResStr(res, "StaticNatPane.ui.lblTypeText");
         if (value != null)
            lblTypeText = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.ui.roundRobinText");
         if (value != null)
            roundRobinText = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.ui.leastConnectionText");
         if (value != null)
            leastConnectionText = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.ui.lblServersText");
         if (value != null)
            lblServersText = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.ui.typeStaticNATChoiceText");
         if (value != null)
            typeStaticNATChoiceText = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.ui.typeSLBChoiceText");
         if (value != null)
            typeSLBChoiceText = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.ui.ckbSlsEnableStickyTimeText");
         if (value != null)
            ckbSlsEnableStickyTimeText = value;

         // Messages
         value = LocalizeUtils.getResStr(res, "StaticNatPane.msg.maxDestinationsAllowedMsg");
         if (value != null)
            maxDestinationsAllowedMsg = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.msg.removeSelectedServersMsg");
         if (value != null)
            removeSelectedServersMsg = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.msg.removeOtherAddressesMsg");
         if (value != null)
            removeOtherAddressesMsg = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.msg.removeExistingServerLoadBalancingMsg");
         if (value != null)
            removeExistingServerLoadBalancingMsg = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.msg.extIPAlreadyUsedMsg");
         if (value != null)
            extIPAlreadyUsedMsg = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.msg.extIntAlreadyUsedMsg");
         if (value != null)
            extIntAlreadyUsedMsg = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.msg.choosePredefinedAliasMsg");
         if (value != null)
            choosePredefinedAliasMsg = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.msg.noFeatureKeyMsg");
         if (value != null)
            noFeatureKeyMsg = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.msg.enterAtleastTwoServersMsg");
         if (value != null)
            enterAtleastTwoServersMsg = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.msg.stickyConnectionMsg");
         if (value != null)
            stickyConnectionMsg = value;
         value = LocalizeUtils.getResStr(res, "msg.enterNonZeroForIntPortMsg");
         if (value != null)
            enterNonZeroForIntPortMsg = value;
         value = LocalizeUtils.getResStr(res, "msg.internalPortMsg");
         if (value != null)
            internalPortMsg = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.msg.cannotChangePortNumberMsg");
         if (value != null)
            cannotChangePortNumberMsg = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.msg.ipAddressText");
         if (value != null)
            ipAddressText = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.msg.weightText");
         if (value != null)
            weightText = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.ui.setSourceIPChkBox");
         if (value != null)
            setSourceIPChkBox = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.ui.mustEnterValidSrcIPMsg");
         if (value != null)
            mustEnterValidSrcIPMsg = value;
         value = LocalizeUtils.getResStr(res, "StaticNatPane.ui.lblOptIPInfo1");
         if (value != null)
            lblOptIPInfo = value;         
      }
      catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }

   ///////////////////////////////////////////////////////////////////////
   // Inner class: the table
   ///////////////////////////////////////////////////////////////////////
   private class MySlsTableModel extends AbstractTableModel {
      private String COLUMN_SLS_IP_ADDRESS = ipAddressText;
      private String COLUMN_SLS_WEIGHT =weightText;
      private String[] columnSlsNames = {COLUMN_SLS_IP_ADDRESS, COLUMN_SLS_WEIGHT};

      public String getColumnName(int col) {
         if (col < 0)
            return "";
         if (col >= columnSlsNames.length)
            return "";
         else
            return columnSlsNames[col];
      }

      public int getColumnCount() {
         return columnSlsNames.length;
      }

      public int getRowCount() {
         return slsEntries.size();
      }

      public synchronized Object getValueAt(int rowIdx, int colIdx) {
         // Rows past the end of slsEntries yield null.
         if (rowIdx >= slsEntries.size())
            return null;
         WFSAddrServerLoadSharingObj.ServerEntry item = slsEntries.get(rowIdx);
         if (colIdx == 0) {
            if (item.getPort() == 0)
               return item.getIP();
            else
               return item.getIP() + " : " + item.getPort();
         }
         else if (colIdx == 1) {
            return item.getWeight();
         }
         return null;
      }
   }
   // Entry of the external address combo box
   private static class AddressEntry {
      private String extAddr = "";
      private String extIntf = "";
      /**
       * Orders entries by interface name only, with String.compareTo, so uppercase names sort
       * before lowercase ones. Entries that share an interface keep their insertion order under
       * the stable Collections.sort.
       */
      static final Comparator<AddressEntry> ORDER = new Comparator<AddressEntry>() {
         public int compare(AddressEntry e1, AddressEntry e2) {
            return e1.getExtIntf().compareTo(e2.getExtIntf());
         }
      };

      public AddressEntry(String addr, String intf) {
         this.extAddr = addr;
         this.extIntf = intf;
      }

      public String toString() {
         if (extAddr.equals("Firebox"))
            return extIntf;
         return extAddr;
      }

      public void setExtAddr(String extAddr) {
         this.extAddr = extAddr;
      }
      public String getExtAddr() {
         return this.extAddr;
      }

      public void setExtIntf(String extIntf) {
         this.extIntf = extIntf;
      }
      public String getExtIntf() {
         return this.extIntf;
      }
   }
}
