/*
 * Provides a Swing pane for adding or editing one route: either a static route (RouteParamObj) or
 * a BOVPN virtual interface route (VpnRouteObj), held at an index in a shared list of existing
 * entries. The constructor loads the tunnel groups and builds a grid of labels over card panels.
 * It then fills the combo models and listeners and loads a clone of the selected entry, or a fresh
 * object, into the fields before choosing which cards show. Field, spinner and combo edits re-run
 * getContentState, which paints offending labels red and reports validity through
 * fireContentStatus. ok() validates the chosen route type and checks for duplicates against the
 * other entries. Only if that passes does it copy the fields into the clone that getUserObject
 * returns.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IPv6HostField;
import com.oblato.vpm.ui.util.text.IPv6NetworkField;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * The static block fills all the texts before any instance exists, so instance field initializers
 * such as lblMetric and ckbInterface can already use the localized strings.
 */
public class RouteInfoPropPane extends AbstractPropPane {
   static Logger logger = Logger.getLogger(RouteInfoPropPane.class);

   /**
    * Base name of the resource bundle that the static block loads. initLocalization reads every
    * localized string from it.
    */
   static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
   /**
    * Stays null until the static block loads the bundle. initLocalization reads only from this
    * field.
    */
   static ResourceBundle res = null;
   /**
    * Width in pixels forced onto the preferred size at the end of the constructor. The layout
    * still decides the height. The default is 450, and the bundle can override it.
    */
   private static int rootPaneWidth;
   /**
    * Label and choice texts. resourceDefaults gives each an English value, then initLocalization
    * overwrites each one whose key the bundle supplies.
    */
   private static String ipv4HostTxt;
   private static String ipv4NetworkTxt;
   private static String ipv6HostTxt;
   private static String ipv6NetworkTxt;
   private static String lblGatewayText;
   private static String lblTypeText;
   private static String lblNetworkIPText;
   /**
    * The bundle value is reduced to its first character, and that character becomes the mnemonic
    * of the "Route To" label.
    */
   private static char lblHostIPDisplayedMnemonic;
   private static String lblMetricText;
   private static String interfaceLbl;
   private static String lblRouteTypeText;
   private static String lblDestinationTypeText;
   private static String lblBOVPNInterfaceText;
   private static String staticRouteTxt;
   private static String bovpnVirtualInterfaceRouteTxt;

   /**
    * Error texts shown by UtilDialog. multicastMsg, broadcastMsg and isHostIpMsg are MessageFormat
    * patterns filled with the slash form of the address. metricRangeMsg takes the spinner minimum
    * and maximum as {0} and {1}.
    */
   private static String reservedMsg;
   private static String hostIPMsg;
   private static String networkIPMsg;               
   private static String gatewayIPMsg;               
   private static String errorTitle;
   private static String invalidStateMsg;
   private static String multicastMsg;
   private static String broadcastMsg;
   private static String metricRangeMsg;
   private static String routesDuplicatedMsg;
   private static String duplicatedWithVPNRouteMsg;
   private static String duplicatedWithStaticRouteMsg;
   private static String routeToEmptyErrMsg;
   private static String routeToInvalidHost6ErrMsg;
   private static String routeToInvalidNet6ErrMsg;
   private static String gatewayEmptyErrMsg;
   private static String gateway6InvalidErrMsg;
   private static String isHostIpMsg;
   private static String netmaskErrMsg;
   private static String vifProtoNoSupportIpv6;
   private static String vifIpv6RouteOnlyMsg;

   /**
    * Copies of the localized texts taken in the static block. They are both the combo items and
    * the values that every branch compares against with equals. The displayed text therefore
    * doubles as the key, and both stay consistent because they come from the same field.
    */
   protected static String CHOICE_HOST_IP;
   protected static String CHOICE_NETWORK_IP;
   protected static String CHOICE_IPV6_HOST_IP;
   protected static String CHOICE_IPV6_NETWORK_IP;
   protected static String STATIC_ROUTE;
   protected static String BOVPN_VIRTUAL_ROUTE;

   /** entryNo < 0 means a new route */
   private IPropertyManager propManager;
   /**
    * Mixed list of RouteParamObj and VpnRouteObj entries. It is read here by index and by
    * instanceof, and the pane never adds or removes entries.
    */
   private ArrayList existingEntries;
   /**
    * A negative value means a new route. Otherwise it is the index of the entry being edited, and
    * that index is skipped in the duplicate checks.
    */
   private int entryNo;
   /**
    * Filled by initData. cbxBOVPNInterface lists these groups' names in the same order, so the
    * combo's selected index is used directly as an index into this list.
    */
   private ArrayList<IKEPolicyGroup> bovpnTunnelObjs = new ArrayList<IKEPolicyGroup>();
   /**
    * Working copy for a static route. Edits land here, not in existingEntries, and only after ok()
    * passes validation. The field stays null when an existing VPN route is edited.
    */
   private RouteParamObj cloneObj;
   /**
    * Working copy for a VPN route. It stays null when an existing static route is edited; the
    * route type combo is then locked to static, so no code path reads it.
    */
   private VpnRouteObj cloneVpnRouteObj;

   /** To avoid firing content status before we're done initializing */
   private boolean doneInit = false;

   // GUI declarations
   private final JLabel lblRouteType = new JLabel();
   private final JLabel lblBOVPNInterface = new JLabel();
   /**
    * Offers STATIC_ROUTE and BOVPN_VIRTUAL_ROUTE. Its selection decides which destination combo,
    * metric spinner, gateway row and interface row are shown.
    */
   private final JComboBox cbxRouteType = new JComboBox();
   private final JComboBox cbxBOVPNInterface = new JComboBox();
   private final JLabel lblGateway = new JLabel();
   private final IPTextField txtGateway = new IPTextField();
   private final JLabel lblType = new JLabel();
   /**
    * The static and VPN destination type combos share one card slot, and only the one matching the
    * route type is shown. getContentState still looks at both when testing for a missing
    * selection.
    */
   private final JComboBox cbxStaticDestinationType = new JComboBox();
   private final JComboBox cbxVpnDestinationType = new JComboBox(); 
   private final JLabel lblIP = new JLabel();
   /**
    * The route-to fields are shared by both route types. Whichever type is active reads the same
    * host, network and IPv6 fields.
    */
   private final IPTextField txtHostIP = new IPTextField();
   private final IPwithSlashTextField txtNetworkIP = new IPwithSlashTextField();
   private IPv6HostField txtIPv6HostIP = new IPv6HostField();
   private IPv6NetworkField txtIPv6NetIP = new IPv6NetworkField();

   /**
    * IPv6 gateway. It is shown in place of txtGateway for the IPv6 static destination types.
    */
   private IPv6HostField txtGatewayIP6 = new IPv6HostField();

   /**
    * Built with lblMetricText, which already holds its localized value because the static block
    * runs before any instance is created.
    */
   private final JLabel lblMetric = new JLabel(lblMetricText);
   /**
    * The static and VPN metrics each have their own spinner and limits. Validation reads getMinVal
    * and getMaxVal from whichever spinner is active when it builds the range message.
    */
   private IntSpinner spnMetric = new IntSpinner(1, 0, Integer.MAX_VALUE, 1);
   private IntSpinner spnVpnMetric = new IntSpinner(1, 1, 254, 1);
   private JComboBox cbxInterface = new JComboBox();
   /**
    * When checked, an IPv6 static route is bound to the interface picked in cbxInterface. IPv4
    * destinations disable both controls.
    */
   private JCheckBox ckbInterface = new JCheckBox(interfaceLbl);
   /**
    * Each card panel has a "pnlEmpty" card plus named cards. The names passed to CardLayout.show
    * elsewhere must match the names registered in jbInit exactly.
    */
   private final JPanel pnlCardContRouteTo = new JPanel(new CardLayout());
   private final JPanel pnlCardContGateway = new JPanel(new CardLayout());  
   private final JPanel pnlCardContDestinationType = new JPanel(new CardLayout());
   private final JPanel pnlCardContMetric = new JPanel(new CardLayout());
   /**
    * Holds every row in a GridBagLayout and is itself placed at BorderLayout.NORTH.
    */
   private final JPanel pnlBordContAll = new JPanel();

   static {
      // Defaults are set before the bundle is loaded, so every text has a value even when a key is
      // absent from the bundle. Anything thrown here is only logged.
      try {
         resourceDefaults();
   
         res = WgResourceBundleLoader.getBundle(resourceFile);
         /* update class field localizations from resources */
         initLocalization();    
         // The choice constants are copied after initLocalization, so they hold the localized
         // wording rather than the defaults.
         CHOICE_HOST_IP = ipv4HostTxt;
         CHOICE_NETWORK_IP = ipv4NetworkTxt;
         CHOICE_IPV6_HOST_IP = ipv6HostTxt;
         CHOICE_IPV6_NETWORK_IP = ipv6NetworkTxt;
         STATIC_ROUTE = staticRouteTxt;
         BOVPN_VIRTUAL_ROUTE = bovpnVirtualInterfaceRouteTxt;
      } catch (Throwable e) {
          logger.error(e.getMessage(), e);
      }
   }
   
   /**
    * Builds and fills the pane. The order matters: initData provides the tunnel list that
    * initialize turns into a combo model, jbInit creates the listeners and cards, and the populate
    * methods need the models that initialize sets. Exceptions are logged and leave the pane partly
    * built.
    */
   public RouteInfoPropPane( IPropertyManager pmanager, ArrayList existingRouteEntries, int selectedEntryNo) {
      super();
      try {
         // Keeps the interface checkbox listener quiet while the populate methods call setSelected
         // on it.
         doneInit = false;
         propManager = pmanager;
         existingEntries = existingRouteEntries;
         entryNo = selectedEntryNo;
         initData();
         jbInit();
         initialize();
         
         // New route: both clones are created, because the user may still switch route types
         // before pressing OK.
         if (entryNo < 0) { // new route
            cloneObj = new RouteParamObj();
            cloneVpnRouteObj = new VpnRouteObj("");
            
            // A fresh DefaultComboBoxModel selects its first element, STATIC_ROUTE, so at this
            // point the static fields are filled from the empty object.
            if (((String)cbxRouteType.getSelectedItem()).equals(STATIC_ROUTE)) {
               populateStaticRouteValues();
            } else {
               populateVpnRouteValues();
            }
         } else { // selected existing route
            // The runtime class of the selected entry decides which clone is made and which set of
            // fields is filled.
            if (existingRouteEntries.get(selectedEntryNo) instanceof RouteParamObj) {
               cloneObj = (RouteParamObj)
                  ( (RouteParamObj) existingRouteEntries.get(selectedEntryNo)).clone();
               populateStaticRouteValues();
            } else {
               cloneVpnRouteObj = (VpnRouteObj)
                  ( (VpnRouteObj) existingRouteEntries.get(selectedEntryNo)).clone();
               populateVpnRouteValues();
            }   
         }
         
         // Runs after populating, so the cards shown and the initial validity match the loaded
         // selections.
         initializeState();
         
         Dimension d;
         d = getPreferredSize();
         // Only the width is overridden. For example, a layout height of 220 yields a preferred
         // size of 450 x 220 with the default width.
         setPreferredSize(new Dimension(rootPaneWidth, d.height));
         
         // From here on, checkbox changes refresh component state and re-report validity.
         doneInit = true;
      } catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
      
   }
   
   /**
    * The BOVPN virtual interface groups are read from the property manager. The result feeds the
    * interface combo, and an empty result forces static routes in routeTypeGuiComponentsState.
    */
   private void initData() {
      bovpnTunnelObjs = IKEPolicyGroup.getVifBOVPNIKEPolicyGroups(propManager);
   }
   
   /**
    * Sets texts and item listeners, registers each card under its name, and lays out seven
    * label/field rows in a single GridBagLayout.
    */
   private void jbInit() throws Exception {

      setLayout(new BorderLayout(0, 1));
      setBorder(new EmptyBorder(6, 6, 5, 5));

      lblRouteType.setText(lblRouteTypeText);
      // Item listeners delegate to the named handler methods, which act only on SELECTED events.
      cbxRouteType.addItemListener(new java.awt.event.ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            cbxRouteType_itemStateChanged(e);
         }
      });
      lblGateway.setText(lblGatewayText); // "Gateway:"
      lblType.setText(lblDestinationTypeText); // Destination Type:
      cbxStaticDestinationType.addItemListener(new java.awt.event.ItemListener() {
          public void itemStateChanged(ItemEvent e) {
              cbxStaticDestinationType_itemStateChanged(e);
           }
      });
      cbxVpnDestinationType.addItemListener(new java.awt.event.ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            cbxVpnDestinationType_itemStateChanged(e);
         }
      });
      lblIP.setText(lblNetworkIPText);
      lblIP.setDisplayedMnemonic(lblHostIPDisplayedMnemonic);
      
      lblBOVPNInterface.setText(lblBOVPNInterfaceText);
      
      // Card names used by guiStaticComponentsState and guiVpnComponentsState: "pnlEmpty" for no
      // selection, then one card per destination field.
      pnlCardContRouteTo.add(new JLabel(), "pnlEmpty");
      pnlCardContRouteTo.add(txtHostIP, "pnlHostIP");
      pnlCardContRouteTo.add(txtNetworkIP, "pnlNetworkIP");
      pnlCardContRouteTo.add(txtIPv6HostIP, "txtIPv6HostIP");
      pnlCardContRouteTo.add(txtIPv6NetIP, "txtIPv6NetIP");
      
      // Gateway cards: one for the IPv4 gateway and one for the IPv6 gateway. The whole panel is
      // hidden for VPN routes.
      pnlCardContGateway.add(new JLabel(), "pnlEmpty");
      pnlCardContGateway.add(txtGateway, "txtGateway");
      pnlCardContGateway.add(txtGatewayIP6, "txtGatewayIP6");
      
      pnlCardContDestinationType.add(new JLabel(), "pnlEmpty");
      pnlCardContDestinationType.add(cbxStaticDestinationType, "staticType");
      pnlCardContDestinationType.add(cbxVpnDestinationType, "vpnType");
      
      // Metric cards, one per route type. The names "staticMetri" and "vpnMetri" must match the
      // show calls in routeTypeGuiComponentsState.
      pnlCardContMetric.add(new JLabel(), "pnlEmpty");
      pnlCardContMetric.add(spnMetric, "staticMetri");
      pnlCardContMetric.add(spnVpnMetric, "vpnMetri");

      GridBagLayout layoutContAll = new GridBagLayout();
      pnlBordContAll.setLayout(layoutContAll);

      // One constraints object is reused for every row. GridBagLayout.setConstraints stores a
      // copy, so changing gridwidth and weightx between rows does not disturb rows already added.
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(0, 5, 5, 5);
      gbc.ipadx = 0;
      gbc.ipady = 0;

       // Each row pairs a label with weightx 0 and RELATIVE width with a component that ends the
       // row with REMAINDER and weightx 1. Labels stay narrow and the right column takes the extra
       // width; rows appear in add order.
       gbc.weightx = 0;
       gbc.gridwidth = GridBagConstraints.RELATIVE;
       layoutContAll.setConstraints(lblRouteType, gbc);
       pnlBordContAll.add(lblRouteType);
       gbc.weightx = 1;
       gbc.gridwidth = GridBagConstraints.REMAINDER;
       layoutContAll.setConstraints(cbxRouteType, gbc);
       pnlBordContAll.add(cbxRouteType);

       gbc.weightx = 0;
       gbc.gridwidth = GridBagConstraints.RELATIVE;
       layoutContAll.setConstraints(lblType, gbc);
       pnlBordContAll.add(lblType);
       gbc.weightx = 1;
       gbc.gridwidth = GridBagConstraints.REMAINDER;
       layoutContAll.setConstraints(pnlCardContDestinationType, gbc);
       pnlBordContAll.add(pnlCardContDestinationType);
       
       gbc.weightx = 0;
       gbc.gridwidth = GridBagConstraints.RELATIVE;
       layoutContAll.setConstraints(lblIP, gbc);
       pnlBordContAll.add(lblIP);
       gbc.weightx = 1;
       gbc.gridwidth = GridBagConstraints.REMAINDER;
       layoutContAll.setConstraints(pnlCardContRouteTo, gbc);
       pnlBordContAll.add(pnlCardContRouteTo);
       
       gbc.weightx = 0;
       gbc.gridwidth = GridBagConstraints.RELATIVE;
       layoutContAll.setConstraints(lblGateway, gbc);
       pnlBordContAll.add(lblGateway);
       gbc.weightx = 1;
       gbc.gridwidth = GridBagConstraints.REMAINDER;
       layoutContAll.setConstraints(pnlCardContGateway, gbc);
       pnlBordContAll.add(pnlCardContGateway);
       
       gbc.weightx = 0;
       gbc.gridwidth = GridBagConstraints.RELATIVE;
       layoutContAll.setConstraints(lblMetric, gbc);
       pnlBordContAll.add(lblMetric);
       gbc.weightx = 1;
       gbc.gridwidth = GridBagConstraints.REMAINDER;
       layoutContAll.setConstraints(pnlCardContMetric, gbc);
       pnlBordContAll.add(pnlCardContMetric);
       
       gbc.weightx = 0;
       gbc.gridwidth = GridBagConstraints.RELATIVE;
       layoutContAll.setConstraints(lblBOVPNInterface, gbc);
       pnlBordContAll.add(lblBOVPNInterface);
       gbc.weightx = 1;
       gbc.gridwidth = GridBagConstraints.REMAINDER;
       layoutContAll.setConstraints(cbxBOVPNInterface, gbc);
       pnlBordContAll.add(cbxBOVPNInterface);
       
       // The checkbox takes the label column of the last row, and cbxInterface fills the field
       // column.
       gbc.weightx = 0;
       gbc.gridwidth = GridBagConstraints.RELATIVE;
       layoutContAll.setConstraints(ckbInterface, gbc);
       pnlBordContAll.add(ckbInterface);
       gbc.weightx = 1;
       gbc.gridwidth = GridBagConstraints.REMAINDER;
       layoutContAll.setConstraints(cbxInterface, gbc);
       pnlBordContAll.add(cbxInterface);
       
       // Placed at NORTH so any extra height in the dialog stays empty below the form instead of
       // stretching the rows.
       add(pnlBordContAll, BorderLayout.NORTH);
   }
   
   /**
    * Fills the combo models, attaches listeners that re-report validity, and wires the interface
    * checkbox.
    */
   private void initialize() {
      cbxRouteType.setModel(new DefaultComboBoxModel(new String[] {STATIC_ROUTE, BOVPN_VIRTUAL_ROUTE}));
      // Property managers below the version checked by isBelowVersion119 get only the two IPv4 VPN
      // destination choices. Otherwise the IPv6 choices are added.
      if (ConfigUtils.isBelowVersion119(propManager)) {
         cbxVpnDestinationType.setModel(new DefaultComboBoxModel(new String[] {CHOICE_HOST_IP,CHOICE_NETWORK_IP}));
      } else {
         cbxVpnDestinationType.setModel(new DefaultComboBoxModel(new String[] {CHOICE_HOST_IP,CHOICE_NETWORK_IP,
               CHOICE_IPV6_HOST_IP, CHOICE_IPV6_NETWORK_IP}));
      }
      // Names are mapped in list order, which keeps the combo index aligned with bovpnTunnelObjs
      // for syncVlauesVpnRoute and validateVpnRouteSelection.
      cbxBOVPNInterface.setModel(new DefaultComboBoxModel(bovpnTunnelObjs.stream().map(e->e.getName())
            .toArray(String[]::new)));
      // Assumes the manager is a VPMPropertyManager; any other implementation fails this cast. In
      // 114 mode the static combo also offers the IPv6 choices.
      if(((VPMPropertyManager)propManager).is114Mode()) {
          cbxStaticDestinationType.setModel(new DefaultComboBoxModel(new String[] { CHOICE_HOST_IP, CHOICE_NETWORK_IP, CHOICE_IPV6_HOST_IP, CHOICE_IPV6_NETWORK_IP }));
      } else {
          cbxStaticDestinationType.setModel(new DefaultComboBoxModel(new String[] { CHOICE_HOST_IP, CHOICE_NETWORK_IP }));
      }
      /* add a listener which enables OK button */
      DocumentListener docListener = new DocumentListener() {
         public void changedUpdate(DocumentEvent e) {
         }

         /**
          * Gives notification that there was an insert into the document.  The
          * range given by the DocumentEvent bounds the freshly inserted region.
          *
          * @param e the document event
          */
         public void insertUpdate(DocumentEvent e) {
            fireContentStatus(getContentState());
         }

         /**
          * Gives notification that a portion of the document has been removed.  The
          * range is given in terms of what the view last saw (that is, before
          * updating sticky positions).
          *
          * @param e the document event
          */
         public void removeUpdate(DocumentEvent e) {
            fireContentStatus(getContentState());
         }
      };
      
      txtHostIP.getDocument().addDocumentListener(docListener);
      txtNetworkIP.getDocument().addDocumentListener(docListener);
      txtGateway.getDocument().addDocumentListener(docListener);
      txtIPv6HostIP.getDocument().addDocumentListener(docListener);
      // The IPv6 network field is watched through the document of its address sub-field.
      txtIPv6NetIP.getAddressField().getDocument().addDocumentListener(docListener);
      txtGatewayIP6.getDocument().addDocumentListener(docListener);
      
      // Spinner changes re-check validity too, so an out-of-range metric turns lblMetric red right
      // away.
      spnMetric.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            fireContentStatus(getContentState());
         }
      });
      spnVpnMetric.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            fireContentStatus(getContentState());
         }
      });
      
      // Toggling the checkbox enables or disables cbxInterface through guiStaticComponentsState.
      ckbInterface.addItemListener(new ItemListener() {

         @Override
         public void itemStateChanged(ItemEvent e) {
            // Skipped during construction so that populateStaticRouteValues' setSelected calls do
            // not touch components or fire status before the pane is ready.
            if (!doneInit) return;
            guiStaticComponentsState();
            fireContentStatus(getContentState());
         }
      });
   }
   
   /**
    * Sets route type visibility, then the destination cards for the selected type, and finally
    * reports initial validity so the OK state starts out matching the form.
    */
   private void initializeState() {
      routeTypeGuiComponentsState();
      String routeType = (String)cbxRouteType.getSelectedItem();
      if (routeType.equals(STATIC_ROUTE)) {
         guiStaticComponentsState();
      } else if (routeType.equals(BOVPN_VIRTUAL_ROUTE)) {
         guiVpnComponentsState();
      }
      fireContentStatus(getContentState());
   }
   
   /**
    * Decides the VPN destination type from which field of the clone is non-empty. IPv4 is tested
    * first, then the IPv6 host, then the IPv6 network. An empty new object leaves the combo on its
    * default choice.
    */
   private void populateVpnRouteValues() {
      if (!cloneVpnRouteObj.getDestAddress().isEmpty()) {
         String mask = cloneVpnRouteObj.getMask();
         if (mask == null || mask.equals("") || mask.equals("255.255.255.255")) { // host ip
            cbxVpnDestinationType.setSelectedItem(CHOICE_HOST_IP);
            txtHostIP.setText(cloneVpnRouteObj.getDestAddress());
         } else { // network ip
            cbxVpnDestinationType.setSelectedItem(CHOICE_NETWORK_IP);
            String ip = IpHelper.toSlashIP(cloneVpnRouteObj.getDestAddress(), cloneVpnRouteObj.getMask());
            txtNetworkIP.setText(ip);
         }
      } else if (!cloneVpnRouteObj.getDestHost6().isEmpty()) {
         cbxVpnDestinationType.setSelectedItem(CHOICE_IPV6_HOST_IP);
         txtIPv6HostIP.setText(cloneVpnRouteObj.getDestHost6());
      } else if (!cloneVpnRouteObj.getDestNet6().isEmpty()) {
         cbxVpnDestinationType.setSelectedItem(CHOICE_IPV6_NETWORK_IP);
         txtIPv6NetIP.setValue(cloneVpnRouteObj.getDestNet6());
      }
      // The metric and the tunnel name are loaded regardless of destination type. On a
      // non-editable JComboBox, setSelectedItem with a name that is not in the list leaves the
      // selection as it was.
      spnVpnMetric.setValue(cloneVpnRouteObj.getMetric());
      cbxBOVPNInterface.setSelectedItem(cloneVpnRouteObj.getIkePolicyGroupName());
   }
   
   /**
    * The checkbox is cleared and the interface list reloaded first, so nothing from an earlier
    * fill survives. IPv4 host and network routes share the IPv4 gateway, while the IPv6 routes use
    * txtGatewayIP6.
    */
   private void populateStaticRouteValues() {
      ckbInterface.setSelected(false);
      InterfaceObj[] objs = ConfigUtils.getInterfacesWithIPv6(propManager).toArray(new InterfaceObj[0]);
      cbxInterface.setModel(new DefaultComboBoxModel(objs));
      if (!cloneObj.getDestAddr().isEmpty()) {
         String mask = cloneObj.getMask();
         if (mask == null || mask.equals("") || mask.equals("0.0.0.0") || mask.equals("255.255.255.255")) {
            cbxStaticDestinationType.setSelectedItem(CHOICE_HOST_IP);
            txtHostIP.setText(cloneObj.getDestAddr());
            txtGateway.setText(cloneObj.getGatewayIP());
            spnMetric.setValue(cloneObj.getMetric());
         } else {
            cbxStaticDestinationType.setSelectedItem(CHOICE_NETWORK_IP);
            String ip = IpHelper.toSlashIP(cloneObj.getDestAddr(), cloneObj.getMask());
            txtNetworkIP.setText(ip);
            txtGateway.setText(cloneObj.getGatewayIP());
            spnMetric.setValue(cloneObj.getMetric());
         }
      } else if (!cloneObj.getDestHost6().isEmpty()) {
         cbxStaticDestinationType.setSelectedItem(CHOICE_IPV6_HOST_IP);
         txtIPv6HostIP.setText(cloneObj.getDestHost6());
         txtGatewayIP6.setText(cloneObj.getGatewayIP6());
         spnMetric.setValue(cloneObj.getMetric());
      } else if (!cloneObj.getDestNet6().isEmpty()) {
         cbxStaticDestinationType.setSelectedItem(CHOICE_IPV6_NETWORK_IP);
         txtIPv6NetIP.setValue(cloneObj.getDestNet6());
         txtGatewayIP6.setText(cloneObj.getGatewayIP6());
         spnMetric.setValue(cloneObj.getMetric());
      }
      // Only IPv6 routes carry an interface binding, so IPv4 routes return with the checkbox
      // unchecked.
      if (cloneObj.getDestHost6().isEmpty() && cloneObj.getDestNet6().isEmpty()) {
         return;
      }
      // The stored device name is matched against the loaded interfaces. For example, ifNum 3 with
      // a device name equal to element 1's gives index 1, which checks the box and selects that
      // entry. If there is no match, or ifNum is -1, the box stays unchecked.
      int index = -1;
      if (cloneObj.getIfNum() != -1) {
         for (int i = 0; i < cbxInterface.getModel().getSize(); i++) {
            String ifDevName = ((InterfaceObj)cbxInterface.getModel().getElementAt(i)).getIfDevName();
            if (cloneObj.getIfDevName().equals(ifDevName)) {
               index = i;
               break;
            }
         }
         if (index == -1) {
            ckbInterface.setSelected(false);
         } else {
            ckbInterface.setSelected(true);
            cbxInterface.setSelectedIndex(index);
         }
      } else { // ifnum = -1
         ckbInterface.setSelected(false);
      }
   }
   
   /**
    * Writes the chosen destination into cloneVpnRouteObj and blanks the fields of the other
    * destination forms. populateVpnRouteValues relies on only one form being non-empty when it
    * picks the type on the next edit.
    */
   private void syncVlauesVpnRoute() {
      String type = (String)cbxVpnDestinationType.getSelectedItem();
      if (type == null) {
         return;
      }

      if (type.equals(CHOICE_HOST_IP)) {
         cloneVpnRouteObj.setDestAddress(txtHostIP.getText());
         // IPv4 host routes are stored with the all-ones mask, which populateVpnRouteValues reads
         // back as a host.
         cloneVpnRouteObj.setMask("255.255.255.255");
         cloneVpnRouteObj.setDestHost6("");
         cloneVpnRouteObj.setDestNet6("");
      } else if (type.equals(CHOICE_NETWORK_IP)) {
         cloneVpnRouteObj.setDestAddress(txtNetworkIP.getIP());
         cloneVpnRouteObj.setMask(txtNetworkIP.getMask());
         cloneVpnRouteObj.setDestHost6("");
         cloneVpnRouteObj.setDestNet6("");
      } else if (type.equals(CHOICE_IPV6_HOST_IP)) { 
         cloneVpnRouteObj.setDestAddress("");
         cloneVpnRouteObj.setMask("");
         cloneVpnRouteObj.setDestNet6("");
         cloneVpnRouteObj.setDestHost6(txtIPv6HostIP.getText());
      } else if (type.equals(CHOICE_IPV6_NETWORK_IP)) {
         cloneVpnRouteObj.setDestAddress("");
         cloneVpnRouteObj.setMask("");
         cloneVpnRouteObj.setDestHost6("");
         cloneVpnRouteObj.setDestNet6(txtIPv6NetIP.getValue());
      }
      
      // The selected index is valid here because the combo was built from this same list in the
      // same order.
      IKEPolicyGroup ikePolicyGroup = bovpnTunnelObjs.get(cbxBOVPNInterface.getSelectedIndex());
      cloneVpnRouteObj.setIkePolicyGroupName(ikePolicyGroup.getName());
      // getLegalValue is used so the stored metric is the spinner's accepted value; validation has
      // already refused out-of-range input.
      cloneVpnRouteObj.setMetric(spnVpnMetric.getLegalValue());
   }
   
   /**
    * Copies the form into cloneObj for the chosen destination type and blanks the other forms'
    * fields. The IPv4 branches set gatewayIP and the IPv6 branches set gatewayIP6.
    */
   private void syncValuesStaticRoute() {
      String type = (String)cbxStaticDestinationType.getSelectedItem();
      if (type == null) {
         return;
      }

      if (type.equals(CHOICE_HOST_IP)) {
         cloneObj.setDestAddr(txtHostIP.getText());
         cloneObj.setMask("255.255.255.255");
         cloneObj.setDestHost6("");
         cloneObj.setDestNet6("");
         cloneObj.setGatewayIP(txtGateway.getText());
         cloneObj.setMetric(spnMetric.getLegalValue());
         // The interface binding is reset to -1 and an empty name in every branch.
         // populateStaticRouteValues reads -1 as "no interface", so unchecking the box removes an
         // earlier binding.
         cloneObj.setIfNum(-1);
         cloneObj.setIfDevName("");
      } else if (type.equals(CHOICE_NETWORK_IP)) {
         cloneObj.setDestAddr(txtNetworkIP.getIP());
         cloneObj.setMask(txtNetworkIP.getMask());
         cloneObj.setDestHost6("");
         cloneObj.setDestNet6("");
         cloneObj.setGatewayIP(txtGateway.getText());
         cloneObj.setMetric(spnMetric.getLegalValue());
         cloneObj.setIfNum(-1);
         cloneObj.setIfDevName("");
      } else if (type.equals(CHOICE_IPV6_HOST_IP)) {
         cloneObj.setDestAddr("");
         cloneObj.setMask("");
         cloneObj.setDestNet6("");
         cloneObj.setDestHost6(txtIPv6HostIP.getText());
         cloneObj.setGatewayIP6(txtGatewayIP6.getText());
         cloneObj.setMetric(spnMetric.getLegalValue());
         cloneObj.setIfNum(-1);
         cloneObj.setIfDevName("");
         // With the box checked, the physical interface is used if there is one, otherwise the
         // virtual one. If neither exists, the reset -1 binding remains.
         if (ckbInterface.isSelected()) {
            InterfaceObj obj = (InterfaceObj)cbxInterface.getSelectedItem();
            if (obj != null) {
               PhysicalIfObj iface;
               if ((iface = obj.getPhysicalIfObj()) != null) {
                  cloneObj.setIfNum(iface.getIfNum());
                  cloneObj.setIfDevName(iface.getIfDevName());
               } else {
                  INetworkInterface iface2;
                  if ((iface2 = obj.getVirtualNetworkInterface()) != null) {
                     cloneObj.setIfNum(iface2.getIfNum());
                     cloneObj.setIfDevName(iface2.getIfDevName());
                  }
               }
            }
         }
      }else if (type.equals(CHOICE_IPV6_NETWORK_IP)) {
         cloneObj.setDestAddr("");
         cloneObj.setMask("");
         cloneObj.setDestHost6("");
         cloneObj.setDestNet6(txtIPv6NetIP.getValue());
         cloneObj.setGatewayIP6(txtGatewayIP6.getText());
         cloneObj.setMetric(spnMetric.getLegalValue());
         cloneObj.setIfNum(-1);
         cloneObj.setIfDevName("");
         if (ckbInterface.isSelected()) {
            InterfaceObj obj = (InterfaceObj)cbxInterface.getSelectedItem();
            if (obj != null) {
               PhysicalIfObj iface;
               if ((iface = obj.getPhysicalIfObj()) != null) {
                  cloneObj.setIfNum(iface.getIfNum());
                  cloneObj.setIfDevName(iface.getIfDevName());
               } else {
                  INetworkInterface iface2;
                  if ((iface2 = obj.getVirtualNetworkInterface()) != null) {
                     cloneObj.setIfNum(iface2.getIfNum());
                     cloneObj.setIfDevName(iface2.getIfDevName());
                  }
               }
            }
         }
      }
   }
   
   /**
    * Locks the route type for existing entries, forces static when no tunnels exist, then swaps
    * the type and metric cards and the visibility of the rows for the selected route type.
    */
   private void routeTypeGuiComponentsState() {
      CardLayout clayType = (CardLayout) pnlCardContDestinationType.getLayout();
      CardLayout clayMetric = (CardLayout) pnlCardContMetric.getLayout();
      // When editing, the route type and the tunnel cannot be changed. This keeps the type combo
      // matching the one clone that the constructor created.
      if (entryNo >= 0) {
         if (existingEntries.get(entryNo) instanceof VpnRouteObj) {
            cbxRouteType.setSelectedItem(BOVPN_VIRTUAL_ROUTE);
            cbxRouteType.setEnabled(false);
            cbxBOVPNInterface.setEnabled(false);
         } else if (existingEntries.get(entryNo) instanceof RouteParamObj) {
            cbxRouteType.setSelectedItem(STATIC_ROUTE);
            cbxRouteType.setEnabled(false);
            cbxBOVPNInterface.setEnabled(false);
         }
      }
   
      // With no BOVPN virtual interface groups there is nothing to route through, so only static
      // routes can be chosen.
      if (bovpnTunnelObjs.size() == 0) {
         cbxRouteType.setSelectedItem(STATIC_ROUTE);
         cbxRouteType.setEnabled(false);
      }
   
      String routeType = (String)cbxRouteType.getSelectedItem();

      // Static routes show the gateway and interface rows and hide the tunnel row; VPN routes do
      // the opposite. Each branch then refreshes the destination cards for its own combo.
      if (routeType.equals(STATIC_ROUTE)) {
         clayType.show(pnlCardContDestinationType, "staticType");
         clayMetric.show(pnlCardContMetric, "staticMetri");
         lblGateway.setVisible(true);
         pnlCardContGateway.setVisible(true);
         lblBOVPNInterface.setVisible(false);
         cbxBOVPNInterface.setVisible(false);
         ckbInterface.setVisible(true);
         cbxInterface.setVisible(true);
         guiStaticComponentsState();
      } else if (routeType.equals(BOVPN_VIRTUAL_ROUTE)) {
         clayType.show(pnlCardContDestinationType, "vpnType");
         clayMetric.show(pnlCardContMetric, "vpnMetri");
         lblGateway.setVisible(false);
         pnlCardContGateway.setVisible(false);
         lblBOVPNInterface.setVisible(true);
         cbxBOVPNInterface.setVisible(true);
         ckbInterface.setVisible(false);
         cbxInterface.setVisible(false);
         guiVpnComponentsState();
      }
   }
   
   /**
    * Shows the route-to and gateway cards for the static destination type. IPv4 types disable the
    * interface controls. A null or unknown type shows empty cards and leaves interface enablement
    * as it was.
    */
   private void guiStaticComponentsState() {
      String type;
      CardLayout clayRouteTo;
      CardLayout clayGateway;
      
      clayRouteTo = (CardLayout) pnlCardContRouteTo.getLayout();
      clayGateway = (CardLayout) pnlCardContGateway.getLayout(); 
      type = (String)cbxStaticDestinationType.getSelectedItem();
      if (type == null) {
         clayRouteTo.show(pnlCardContRouteTo, "pnlEmpty");
         clayGateway.show(pnlCardContGateway, "pnlEmpty");
      } else if (type.equals(CHOICE_HOST_IP)) {
         clayRouteTo.show(pnlCardContRouteTo, "pnlHostIP");
         clayGateway.show(pnlCardContGateway, "txtGateway");
         ckbInterface.setEnabled(false);
         cbxInterface.setEnabled(false);
      } else if (type.equals(CHOICE_NETWORK_IP)) {
         clayRouteTo.show(pnlCardContRouteTo, "pnlNetworkIP");   
         clayGateway.show(pnlCardContGateway, "txtGateway");
         ckbInterface.setEnabled(false);
         cbxInterface.setEnabled(false);
      } else if (type.equals(CHOICE_IPV6_HOST_IP)) {
         clayRouteTo.show(pnlCardContRouteTo, "txtIPv6HostIP");
         clayGateway.show(pnlCardContGateway, "txtGatewayIP6");
         // An empty interface list leaves nothing to bind to, so the checkbox is cleared and
         // disabled. Otherwise cbxInterface follows the checkbox.
         if (cbxInterface.getModel().getSize() == 0) {
            ckbInterface.setSelected(false);
            ckbInterface.setEnabled(false);
            cbxInterface.setEnabled(false);
         } else {
            ckbInterface.setEnabled(true);
            cbxInterface.setEnabled(ckbInterface.isSelected());
         }
      } else if (type.equals(CHOICE_IPV6_NETWORK_IP)) {
          clayRouteTo.show(pnlCardContRouteTo, "txtIPv6NetIP");   
          clayGateway.show(pnlCardContGateway, "txtGatewayIP6");
          if (cbxInterface.getModel().getSize() == 0) {
             ckbInterface.setSelected(false);
             ckbInterface.setEnabled(false);
             cbxInterface.setEnabled(false);
          } else {
             ckbInterface.setEnabled(true);
             cbxInterface.setEnabled(ckbInterface.isSelected());
          }
       } else {
         clayRouteTo.show(pnlCardContRouteTo, "pnlEmpty");
         clayGateway.show(pnlCardContGateway, "pnlEmpty");
      }
   }
   
   /**
    * Only the route-to card changes for VPN routes; routeTypeGuiComponentsState hides the gateway
    * panel. An unknown type leaves the current card in place.
    */
   private void guiVpnComponentsState() {
      String type;
      CardLayout clayRouteTo;
      clayRouteTo = (CardLayout) pnlCardContRouteTo.getLayout();
      type = (String) cbxVpnDestinationType.getSelectedItem();
      if (type == null) {
         clayRouteTo.show(pnlCardContRouteTo, "pnlEmpty");
      } else if (type.equals(CHOICE_HOST_IP)) {
         clayRouteTo.show(pnlCardContRouteTo, "pnlHostIP");
      } else if (type.equals(CHOICE_NETWORK_IP)) {
         clayRouteTo.show(pnlCardContRouteTo, "pnlNetworkIP");
      } else if (type.equals(CHOICE_IPV6_HOST_IP)) {
         clayRouteTo.show(pnlCardContRouteTo, "txtIPv6HostIP");
      } else if (type.equals(CHOICE_IPV6_NETWORK_IP)) {
         clayRouteTo.show(pnlCardContRouteTo, "txtIPv6NetIP");
      }        
   }
   
   /**
    * Quick validity check used for live feedback and as the first step of OK validation. It
    * returns false at the first failing field and paints that label red; labels after it keep
    * their previous colour. IPv6 fields are not checked here, and their labels are simply reset.
    */
   public boolean getContentState() {
      String routeType;
      String host;
      String network;
      Color foreColor = UIManager.getColor("Label.foreground");

      // Fails only when both destination combos lack a selection, because either one may be the
      // active combo.
      if (cbxStaticDestinationType.getSelectedItem() == null && 
          cbxVpnDestinationType.getSelectedItem() == null) {
         lblType.setForeground(Color.red);
         return false;
      } else {
         lblType.setForeground(foreColor);
      }

      /* determine route type */
      routeType = (String)cbxRouteType.getSelectedItem();
      if (routeType == null) {
         return false;
      }
      
      if (routeType.equals(STATIC_ROUTE)) {
         String type = (String) cbxStaticDestinationType.getSelectedItem();
         if (type != null) {
            if (type.equals(CHOICE_HOST_IP)) {
               host = txtHostIP.getText();
               // IpHelper.isUsableHostIP is treated as passing only when it returns null, and any
               // non-null result marks the field bad. An empty host field therefore turns lblIP
               // red unless the helper returns null for it.
               if (host == null || IpHelper.isUsableHostIP(host) != null) {
                  lblIP.setForeground(Color.red);
                  return false;
               } else {
                  lblIP.setForeground(foreColor);
               }
            
               /* gateway */
               host = txtGateway.getText();
               if (host == null || IpHelper.isUsableHostIP(host) != null) {
                  lblGateway.setForeground(Color.red);
                  return false;
               } else {
                  lblGateway.setForeground(foreColor);
               }
            } else if (type.equals(CHOICE_NETWORK_IP)) {
               // The network field supplies the address and mask separately. A missing part fails,
               // and otherwise the joined slash form must pass IpHelper.isNetwork.
               host = txtNetworkIP.getIP();
               String mask = txtNetworkIP.getMask();
               if (host == null || mask == null) {
                  lblIP.setForeground(Color.red);
                  return false;
               }  else {
                  network = IpHelper.toSlashIP(host, mask);
                  boolean b1 = IpHelper.isNetwork(network);
                  if (!b1) {
                     lblIP.setForeground(Color.red);
                     return false;
                  } else {
                     lblIP.setForeground(foreColor);
                  }
               }
               /* gateway */
               host = txtGateway.getText();
               if (host == null || IpHelper.isUsableHostIP(host) != null) {
                  lblGateway.setForeground(Color.red); 
               return false;
               } else {
                  lblGateway.setForeground(foreColor);
               }
            } else if (type.equals(CHOICE_IPV6_HOST_IP)) {
                lblIP.setForeground(foreColor);
                lblGateway.setForeground(foreColor);
            } else if (type.equals(CHOICE_IPV6_NETWORK_IP)) {
                lblIP.setForeground(foreColor);
                lblGateway.setForeground(foreColor);
            }
         }
         
         /* metric */
         if (spnMetric.containValidValue() != null) {
            lblMetric.setForeground(Color.red);
            return false;
         } else {
            lblMetric.setForeground(foreColor);
         }
      } else if (routeType.equals(BOVPN_VIRTUAL_ROUTE)) {
         // Same checks as the static branch without any gateway, and against the VPN metric
         // spinner instead.
         String type = (String)cbxVpnDestinationType.getSelectedItem();
         if (type != null) {
            if (type.equals(CHOICE_HOST_IP)) {
               host = txtHostIP.getText();
               if (host == null || IpHelper.isUsableHostIP(host) != null) {
                  lblIP.setForeground(Color.red);
                  return false;
               } else {
                  lblIP.setForeground(foreColor);
               }
            } else if (type.equals(CHOICE_NETWORK_IP)) {
               host = txtNetworkIP.getIP();
               String mask = txtNetworkIP.getMask();
               if (host == null || mask == null) {
                  lblIP.setForeground(Color.red);
                  return false;
               }  else {
                  network = IpHelper.toSlashIP(host, mask);
                  boolean b1 = IpHelper.isNetwork(network);
                  if (!b1) {
                     lblIP.setForeground(Color.red);
                     return false;
                  } else {
                     lblIP.setForeground(foreColor);
                  }
               }
            } else if (type.equals(CHOICE_IPV6_HOST_IP)) {
                lblIP.setForeground(foreColor);
            } else if (type.equals(CHOICE_IPV6_NETWORK_IP)) {
                lblIP.setForeground(foreColor);
            }
         }
         
         /* vpn metric */
         if (spnVpnMetric.containValidValue() != null) {
            lblMetric.setForeground(Color.red);
            return false; 
         } else {
            lblMetric.setForeground(foreColor);
         }
      }

      return true;
   }
   
   
   /**
    * Returns 0 on success and 1 on any failure, including exceptions, which are logged. Fields are
    * copied into the clone only after validation passes, so a rejected OK leaves the clone
    * unchanged. Any route type other than STATIC_ROUTE goes through the VPN path.
    */
   public int ok() {
      try {
         String routeType = (String) cbxRouteType.getSelectedItem();
         if (routeType == null) {
            return 1;
         }
         if (routeType.equals(STATIC_ROUTE)) {
            if (!validateValuesStaticRoute()) {
               return 1;
            }
            syncValuesStaticRoute();
         } else { // BOVPN_VIRTUAL_ROUTE
            if (!validateValuesVpnRoute()) {
               return 1;
            }
            syncVlauesVpnRoute();
         }
      } catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
         return 1;
      }
      return 0;
   }
   
   /**
    * Full static route validation run on OK. It shows one error dialog for the first problem found
    * and returns false: content state, reserved or identical addresses, then IPv6 syntax, metric
    * range, and finally duplicates.
    */
   private boolean validateValuesStaticRoute() {
      if (!getContentState()) { // all routes
         UtilDialog.error(getTopLevelAncestor(),
                 RouteInfoPropPane.invalidStateMsg,
                 RouteInfoPropPane.errorTitle);
         return false;
      }
      
      String type = (String)cbxStaticDestinationType.getSelectedItem();
      if (type == null) {
         return false;
      }
      
      String host = "";
      String gateway = "";
      if (type.equals(CHOICE_HOST_IP)) {
         host = txtHostIP.getText();
         gateway = txtGateway.getText();
         if (host == null || gateway == null) {
            return false; // should have been caught by getContentState
         }
         if (host.equals("0.0.0.0") || gateway.equals("0.0.0.0")) {
            UtilDialog.error(getTopLevelAncestor(), RouteInfoPropPane.reservedMsg, RouteInfoPropPane.errorTitle);
            return false;
         }
         // A route whose gateway text equals its destination text is refused.
         if (host.equals(gateway)) {
             UtilDialog.error(getTopLevelAncestor(), RouteInfoPropPane.hostIPMsg + " " 
                     + RouteInfoPropPane.gatewayIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
             return false;
         }
      } else if (type.equals(CHOICE_NETWORK_IP)) {
         host = txtNetworkIP.getIP();
         String mask = txtNetworkIP.getMask();
         gateway = txtGateway.getText();
         if (host == null || mask == null || gateway == null) {
            return false; // should have been caught by getContentState
         }
         if (gateway.equals("0.0.0.0") || host.equals("0.0.0.0") || mask.equals("0.0.0.0") ) {
            UtilDialog.error(getTopLevelAncestor(), RouteInfoPropPane.reservedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
         }
         String ip = IpHelper.toSlashIP(host, mask);
         if (mask.equals("255.255.255.255")) { // host ip
            UtilDialog.error(getTopLevelAncestor(), 
                    MessageFormat.format(RouteInfoPropPane.isHostIpMsg, new Object[] {ip}), 
                    ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
         } else if (IpHelper.isMulticast(ip)) {
            UtilDialog.error(getTopLevelAncestor(), 
                    MessageFormat.format(RouteInfoPropPane.multicastMsg, new Object[] {ip}), 
                    ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
         } else if (IpHelper.isBroadcast(ip)) {
            UtilDialog.error(getTopLevelAncestor(), 
                    MessageFormat.format(RouteInfoPropPane.broadcastMsg, new Object[] {ip}), 
                    ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
         } 

         if (host.equals(gateway)) {
            UtilDialog.error(getTopLevelAncestor(), RouteInfoPropPane.networkIPMsg + " " + 
                    RouteInfoPropPane.gatewayIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
         }
      } else if (type.equals(CHOICE_IPV6_HOST_IP)) {
          // getContentState skipped IPv6, so the checks run here in order: an empty destination,
          // invalid syntax (validateContent non-null), an empty gateway, then an invalid gateway.
          // Each failure focuses the offending field before the dialog.
          if (txtIPv6HostIP.getText().isEmpty()) {
              txtIPv6HostIP.requestFocusInWindow();
              UtilDialog.error(getTopLevelAncestor(), routeToEmptyErrMsg, 
                      ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
          }
          
          if (txtIPv6HostIP.validateContent() != null) {
              txtIPv6HostIP.selectAll();
              txtIPv6HostIP.requestFocusInWindow();
              UtilDialog.error(getTopLevelAncestor(), routeToInvalidHost6ErrMsg, 
                      ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
          }
          
          if (txtGatewayIP6.getText().isEmpty()) {
              txtGatewayIP6.requestFocusInWindow();
              UtilDialog.error(getTopLevelAncestor(), gatewayEmptyErrMsg, 
                      ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
          }
          
          if (txtGatewayIP6.validateContent() != null) {
              txtGatewayIP6.selectAll();
              txtGatewayIP6.requestFocusInWindow();
              UtilDialog.error(getTopLevelAncestor(), gateway6InvalidErrMsg, 
                      ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
          }

          // The destination and gateway are compared with IpHelper.isSameIPv6Addr rather than
          // string equality.
          if (IpHelper.isSameIPv6Addr(txtIPv6HostIP.getText(), txtGatewayIP6.getText())) {
              UtilDialog.error(getTopLevelAncestor(), RouteInfoPropPane.hostIPMsg + " " + RouteInfoPropPane.gatewayIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
          }

      } else if (type.equals(CHOICE_IPV6_NETWORK_IP)) {
          // Emptiness is judged on the address part alone, without the prefix.
          if (txtIPv6NetIP.getAddressOnly().isEmpty()) {
              txtIPv6NetIP.getAddressField().requestFocusInWindow();
              UtilDialog.error(getTopLevelAncestor(), routeToEmptyErrMsg, 
                      ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
          }
          
          // A value that fails validateContent is still accepted when
          // IpHelper.isIpv6DefaultUnicastRoute recognises it.
          if (txtIPv6NetIP.validateContent() != null && !IpHelper.isIpv6DefaultUnicastRoute(txtIPv6NetIP.getValue())) {
              txtIPv6NetIP.getAddressField().selectAll();
              txtIPv6NetIP.getAddressField().requestFocusInWindow();
              UtilDialog.error(getTopLevelAncestor(), routeToInvalidNet6ErrMsg, 
                      ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
          }
          
          if (txtGatewayIP6.getText().isEmpty()) {
              txtGatewayIP6.requestFocusInWindow();
              UtilDialog.error(getTopLevelAncestor(), gatewayEmptyErrMsg, 
                      ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
          }
          
          if (txtGatewayIP6.validateContent() != null) {
              txtGatewayIP6.selectAll();
              txtGatewayIP6.requestFocusInWindow();
              UtilDialog.error(getTopLevelAncestor(), gateway6InvalidErrMsg, 
                      ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
          }

          // Only the address part of the network is compared with the gateway; the prefix is left
          // out.
          if (IpHelper.isSameIPv6Addr(txtIPv6NetIP.getAddressOnly(), txtGatewayIP6.getText())) {
              UtilDialog.error(getTopLevelAncestor(), RouteInfoPropPane.networkIPMsg + " " + RouteInfoPropPane.gatewayIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
          }
      }
      
      String errorMsg;
      // Range failures name the active spinner's own limits, for example "0 - 2147483647" if
      // getMinVal and getMaxVal return the constructor's 0 and Integer.MAX_VALUE.
      if(spnMetric.containValidValue() != null) {
          errorMsg = MessageFormat.format(RouteInfoPropPane.metricRangeMsg, 
                  new Object[] {Integer.valueOf(spnMetric.getMinVal()), 
                                Integer.valueOf(spnMetric.getMaxVal())});
          
          UtilDialog.error(getTopLevelAncestor(),errorMsg,ConfigConst.GENERIC_DIALOG_TITLE);
          spnMetric.requestFocusInWindow();
          return false;
      }
      
      // Duplicate detection comes last, after the fields are known to be well formed.
      if (!validateDuplicatedRoute(type, false)) {
         return false;
      }

      return true;
   }
   
   /**
    * Refuses IPv4 destination choices when the selected tunnel group's address family value is 2.
    * Other family values allow any choice.
    */
   private boolean validateVpnRouteSelection() {
       IKEPolicyGroup ikePolicyGroup = bovpnTunnelObjs.get(cbxBOVPNInterface.getSelectedIndex());
       String routeProtocol = (String) cbxVpnDestinationType.getSelectedItem();
       if (ikePolicyGroup.getAddrFamily() == 2 && (routeProtocol.equals(CHOICE_HOST_IP) || routeProtocol.equals(CHOICE_NETWORK_IP))) {
           UtilDialog.error(getTopLevelAncestor(), vifIpv6RouteOnlyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
           return false;
       }
       return true;
   }

   private boolean validateValuesVpnRoute() {
      if (!getContentState()) { // all routes
         UtilDialog.error(getTopLevelAncestor(),
                          RouteInfoPropPane.invalidStateMsg,
                          RouteInfoPropPane.errorTitle);
         return false;
      }
      if(!validateVpnRouteSelection()) {
          return false;
      }
      
      String type = (String) cbxVpnDestinationType.getSelectedItem();
      if (type == null) {
         return false;
      }
      
      String host = "";
      if (type.equals(CHOICE_HOST_IP)) {
         host = txtHostIP.getText();
         if (host == null) {
            return false; // should have been caught by getContentState
         }
         if (host.equals("0.0.0.0")) {
            UtilDialog.error(getTopLevelAncestor(),
                    RouteInfoPropPane.reservedMsg,
                    RouteInfoPropPane.errorTitle);
            return false;
         }
      } else if (type.equals(CHOICE_NETWORK_IP)) {
         host = txtNetworkIP.getIP();
         String mask = txtNetworkIP.getMask();
         if (host == null || mask == null) {
            return false; // should have been caught by getContentState
         }

         String ip = IpHelper.toSlashIP(host, mask);
         if (mask.equals("255.255.255.255")) { // host ip
            UtilDialog.error(getTopLevelAncestor(), 
                    MessageFormat.format(RouteInfoPropPane.isHostIpMsg, new Object[] {ip}), 
                    ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
         } else if (IpHelper.isMulticast(ip)) {
            UtilDialog.error(getTopLevelAncestor(), 
                    MessageFormat.format(RouteInfoPropPane.multicastMsg, new Object[] {ip}), 
                    ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
         } else if (IpHelper.isBroadcast(ip)) {
            UtilDialog.error(getTopLevelAncestor(), 
                    MessageFormat.format(RouteInfoPropPane.broadcastMsg, new Object[] {ip}), 
                    ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
         } 
         
         if (host.equals("0.0.0.0") && !mask.equals("0.0.0.0")) {
            UtilDialog.error(getTopLevelAncestor(), netmaskErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
         }
      } else if (type.equals(CHOICE_IPV6_HOST_IP)) {
          if (txtIPv6HostIP.getText().isEmpty()) {
              txtIPv6HostIP.requestFocusInWindow();
              UtilDialog.error(getTopLevelAncestor(), routeToEmptyErrMsg, 
                      ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
          }
          
          if (txtIPv6HostIP.validateContent() != null) {
              txtIPv6HostIP.selectAll();
              txtIPv6HostIP.requestFocusInWindow();
              UtilDialog.error(getTopLevelAncestor(), routeToInvalidHost6ErrMsg, 
                      ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
          }
          // The tunnel's group is looked up again by name under "ike-policy-group". A vifProto
          // other than 1 refuses IPv6 destinations, and a missing group skips the check.
          IKEPolicyGroup ikePolicy = (IKEPolicyGroup) propManager.getProp("ike-policy-group",
                  cbxBOVPNInterface.getSelectedItem().toString());
          // for third party devices
          if (ikePolicy != null && ikePolicy.getVifProto().intValue() != 1) {
              UtilDialog.error(getTopLevelAncestor(), vifProtoNoSupportIpv6, ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
          }
      } else if (type.equals(CHOICE_IPV6_NETWORK_IP)) {
          if (txtIPv6NetIP.getAddressOnly().isEmpty()) {
              txtIPv6NetIP.getAddressField().requestFocusInWindow();
              UtilDialog.error(getTopLevelAncestor(), routeToEmptyErrMsg, 
                      ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
          }
          
          if (txtIPv6NetIP.validateContent() != null && !IpHelper.isIpv6DefaultUnicastRoute(txtIPv6NetIP.getValue())) {
              txtIPv6NetIP.getAddressField().selectAll();
              txtIPv6NetIP.getAddressField().requestFocusInWindow();
              UtilDialog.error(getTopLevelAncestor(), routeToInvalidNet6ErrMsg, 
                      ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
          }
          IKEPolicyGroup ikePolicy = (IKEPolicyGroup) propManager.getProp("ike-policy-group",
                  cbxBOVPNInterface.getSelectedItem().toString());
          // for third party devices
          if (ikePolicy != null && ikePolicy.getVifProto().intValue() != 1) {
              UtilDialog.error(getTopLevelAncestor(), vifProtoNoSupportIpv6, ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
          }
      }
      
      String errorMsg;
      if(spnVpnMetric.containValidValue() != null) {
          errorMsg = MessageFormat.format(RouteInfoPropPane.metricRangeMsg, 
                  new Object[] { Integer.valueOf(spnVpnMetric.getMinVal()), 
                                 Integer.valueOf(spnVpnMetric.getMaxVal()) });
          UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          spnVpnMetric.requestFocusInWindow();
          return false;
      }
      
      // The true flag makes the VPN pass treat the same tunnel name as a duplicate even when the
      // metrics differ.
      if (!validateDuplicatedRoute(type, true)) {
         return false;
      }
      
      return true;
   }
   
   /**
    * Two passes over the other entries, skipping the one being edited: first VPN routes with
    * routesDuplicatedMsg, then static routes with duplicatedWithStaticRouteMsg. curIp is built
    * only for IPv4 choices; IPv6 destinations are compared directly.
    */
   private boolean validateDuplicatedRoute(String type, boolean isVpnRoute) {
       String errorMsg = "";
       int curMetric = isVpnRoute ? spnVpnMetric.getLegalValue() : spnMetric.getLegalValue();
       String curIp = "";
       if (type.equals(CHOICE_HOST_IP)) {
           // A host becomes the same slash form as a stored host route with the all-ones mask, so
           // both sides go through the same conversion and compare as plain strings.
           curIp = IpHelper.toSlashIP(txtHostIP.getText(), "255.255.255.255");
       } else if (type.equals(CHOICE_NETWORK_IP)) {
           curIp = IpHelper.toSlashIP(txtNetworkIP.getIP(), txtNetworkIP.getMask());
       }

       for (int i = 0; i < existingEntries.size(); i++) {
          if (i == entryNo) continue;
          if ((existingEntries.get(i) instanceof RouteParamObj)) continue;
          VpnRouteObj routeObj = (VpnRouteObj) existingEntries.get(i);
          if ((isVpnRoute ? ((routeObj.getMetric() == curMetric)
                  || (routeObj.getIkePolicyGroupName().equals(cbxBOVPNInterface.getSelectedItem()))) : (routeObj.getMetric() == curMetric))) {
             if (type.equals(CHOICE_HOST_IP) && !routeObj.getDestAddress().isEmpty()) {
                 String vpnIp = IpHelper.toSlashIP(routeObj.getDestAddress(), routeObj.getMask());
                 if (curIp.equals(vpnIp)) {
                    UtilDialog.error(getTopLevelAncestor(), RouteInfoPropPane.routesDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                 }
             } else if (type.equals(CHOICE_NETWORK_IP) && !routeObj.getDestAddress().isEmpty()) {
                 String vpnIp = IpHelper.toSlashIP(routeObj.getDestAddress(), routeObj.getMask());
                 if (curIp.equals(vpnIp)) {
                    UtilDialog.error(getTopLevelAncestor(), RouteInfoPropPane.routesDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                 }
             } else if (type.equals(CHOICE_IPV6_HOST_IP) && !routeObj.getDestHost6().isEmpty()) {
                 if (IpHelper.isSameIPv6Addr(routeObj.getDestHost6(), txtIPv6HostIP.getText())) {
                     UtilDialog.error(getTopLevelAncestor(), RouteInfoPropPane.routesDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                     return false;
                 }
             } else if (type.equals(CHOICE_IPV6_NETWORK_IP) && !routeObj.getDestNet6().isEmpty()) {
                 // Splitting on "/" gives the address and the prefix, and both values must have
                 // exactly two parts. The addresses are compared with isSameIPv6Addr and the
                 // prefixes as text, so "64" and "064" do not count as a duplicate.
                 String[] vpnIps = routeObj.getDestNet6().split("\\/");
                 String[] curIps = txtIPv6NetIP.getValue().split("\\/");
                 if (vpnIps.length == 2 && curIps.length == 2) {
                     if (IpHelper.isSameIPv6Addr(vpnIps[0], curIps[0]) && vpnIps[1].equals(curIps[1])) {
                         UtilDialog.error(getTopLevelAncestor(), RouteInfoPropPane.routesDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                         return false;
                     }
                 }
             }
          }
       }
       
       RouteParamObj routeObj = null;
       for (int i = 0; i < existingEntries.size(); i++) {
          if (i == entryNo) continue;
          if((existingEntries.get(i) instanceof VpnRouteObj)) continue;
          routeObj = (RouteParamObj) existingEntries.get(i);
          if (routeObj.getMetric() == curMetric) {
              if (type.equals(CHOICE_HOST_IP) && !routeObj.getDestAddr().isEmpty()) {
                  String staticIp = IpHelper.toSlashIP(routeObj.getDestAddr(), routeObj.getMask());
                  if (curIp.equals(staticIp)) {
                     UtilDialog.error(getTopLevelAncestor(), RouteInfoPropPane.duplicatedWithStaticRouteMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                     return false;
                  }
              } else if (type.equals(CHOICE_NETWORK_IP) && !routeObj.getDestAddr().isEmpty()) {
                  String staticIp = IpHelper.toSlashIP(routeObj.getDestAddr(), routeObj.getMask());
                  if (curIp.equals(staticIp)) {
                     UtilDialog.error(getTopLevelAncestor(), RouteInfoPropPane.duplicatedWithStaticRouteMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                     return false;
                  }
              } else if (type.equals(CHOICE_IPV6_HOST_IP) && !routeObj.getDestHost6().isEmpty()) {
                  if (IpHelper.isSameIPv6Addr(routeObj.getDestHost6(), txtIPv6HostIP.getText())) {
                      UtilDialog.error(getTopLevelAncestor(), RouteInfoPropPane.duplicatedWithStaticRouteMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                      return false;
                  }
              } else if (type.equals(CHOICE_IPV6_NETWORK_IP) && !routeObj.getDestNet6().isEmpty()) {
                  String[] vpnIps = routeObj.getDestNet6().split("\\/");
                  String[] curIps = txtIPv6NetIP.getValue().split("\\/");
                  if (vpnIps.length == 2 && curIps.length == 2) {
                      if (IpHelper.isSameIPv6Addr(vpnIps[0], curIps[0]) && vpnIps[1].equals(curIps[1])) {
                          UtilDialog.error(getTopLevelAncestor(), RouteInfoPropPane.duplicatedWithStaticRouteMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                          return false;
                      }
                  }
              }
          }
       }
       
       return true;
   }
   
   /**
    * Returns the clone that matches the selected route type. It reflects the form only after ok()
    * has returned 0; for a new route the other clone also exists but is not returned.
    */
   public Object getUserObject() {
      if (((String)cbxRouteType.getSelectedItem()).equals(STATIC_ROUTE)) {
         return cloneObj;
      }
      return cloneVpnRouteObj;
   }

   /**
    * A JComboBox change fires DESELECTED for the old item and SELECTED for the new one, so only
    * SELECTED events act and each change is handled once. Errors are logged and not passed on.
    */
   void cbxRouteType_itemStateChanged(ItemEvent e) {
      try {
         if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
         } else {
            routeTypeGuiComponentsState();
            fireContentStatus(getContentState());
         }
      } catch (Throwable t) {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }
   }
   
   /**
    * Refreshes the static route-to and gateway cards and the interface controls, then re-reports
    * validity.
    */
   void cbxStaticDestinationType_itemStateChanged(ItemEvent e) {
      try {
         if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
         } else {
            guiStaticComponentsState();
            fireContentStatus(getContentState());
         }
      } catch (Throwable t) {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }
   }
   
   /**
    * Refreshes only the route-to card for the VPN destination type, then re-reports validity.
    */
   void cbxVpnDestinationType_itemStateChanged(ItemEvent e) {
      try {
         if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
         } else {
            guiVpnComponentsState();
            fireContentStatus(getContentState());
         }
      } catch (Throwable t) {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }
   }

   /** Set default strings for internationalization flags - these are NOT translated */
   private static void resourceDefaults() {
       // Runs before the bundle loads, so each text has this value whenever initLocalization finds
       // no override.
       rootPaneWidth = 450;
       ipv4HostTxt = "Host IPv4";
       ipv4NetworkTxt = "Network IPv4";
       ipv6HostTxt = "Host IPv6";
       ipv6NetworkTxt = "Network IPv6";
       errorTitle = "Error";
       invalidStateMsg = "Invalid state.";
       lblGatewayText = "Gateway:";
       lblMetricText = "Metric:";
       lblTypeText = "Choose Type:";
       lblNetworkIPText = "Route To:";
       interfaceLbl = "Specify interface:";
       lblRouteTypeText = "Route Type:";
       lblDestinationTypeText = "Destination Type:";
       lblBOVPNInterfaceText = "Interface:";
       staticRouteTxt = "Static Route";
       bovpnVirtualInterfaceRouteTxt = "BOVPN Virtual Interface Route";
       // Default mnemonic character for the "Route To" label, replaced by the first character of
       // the bundle value when one exists.
       lblHostIPDisplayedMnemonic = '0';
       reservedMsg = "0.0.0.0 is reserved";
       // These patterns take the slash form of the address as {0} through MessageFormat.
       multicastMsg = "{0} is a multicast IP address.";
       broadcastMsg = "{0} is a broadcast IP address.";
       isHostIpMsg = "{0} is a host IP address.";
       hostIPMsg = "Host IP";
       networkIPMsg = "Network IP";
       gatewayIPMsg = " and Gateway IP cannot be identical.";
       metricRangeMsg = "Route Metric value must be in the range {0} - {1}.";
       routesDuplicatedMsg = "Routes can not be duplicated";
       duplicatedWithVPNRouteMsg = "Static route cannot be duplicated with an existing VPN route.";
       duplicatedWithStaticRouteMsg = "VPN route cannot be duplicated with an existing Static route.";
       routeToEmptyErrMsg = "Enter the destination.";
       routeToInvalidHost6ErrMsg = "Enter a valid IPv6 host address for the destination.";
       routeToInvalidNet6ErrMsg = "Enter a valid IPv6 network address for the destination.";
       gatewayEmptyErrMsg = "Enter the gateway.";
       gateway6InvalidErrMsg = "Enter a valid IPv6 host address for the gateway.";
       netmaskErrMsg = "For the 0.0.0.0 network address, the netmask must be 0.";
       vifProtoNoSupportIpv6 = "IPv6 VPN routes are not supported for cloud or third-party Remote Endpoint Type.";
       vifIpv6RouteOnlyMsg = "You can only choose Host IPv6 or Network IPv6 if BOVPN virtual interface is IPv6.";
   }

   /** Load internationalized strings from resource file. */
   private static void initLocalization() {
      // Each text is replaced only when its key yields a non-null value. One try block covers all
      // lookups, so an exception stops the remaining overrides, leaves those texts at their
      // defaults, and is logged.
      try {
          String val = null;         
          Integer vali = null;
          if((vali = LocalizeUtils.getResInt(res, "RouteInfoPropPane.ui.rootPane.width")) != null) rootPaneWidth = vali.intValue();
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.ipv4HostTxt")) != null) ipv4HostTxt = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.ipv4NetworkTxt")) != null) ipv4NetworkTxt = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.ipv6HostTxt")) != null) ipv6HostTxt = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.ipv6NetworkTxt")) != null) ipv6NetworkTxt = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.lblGatewayText")) != null) lblGatewayText = val;
          // A few keys lack the RouteInfoPropPane prefix; the bundle must provide them under
          // exactly these names.
          if((val = LocalizeUtils.getResStr(res, "msg.invalidStateMsg")) != null) invalidStateMsg = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.lblTypeText")) != null) lblTypeText = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.lblMetricText")) != null) lblMetricText = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.lblNetworkIPText")) != null) lblNetworkIPText = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.interfaceLbl")) != null) interfaceLbl = val;
          // Only the first character of the bundle value is used as the mnemonic.
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.lblHostIPDisplayedMnemonic")) != null) lblHostIPDisplayedMnemonic = val.charAt(0);
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.reservedMsg")) != null) reservedMsg = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.multicastMsg")) != null) multicastMsg = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.broadcastMsg")) != null) broadcastMsg = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.hostIPMsg")) != null) hostIPMsg = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.networkIPMsg")) != null) networkIPMsg = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.gatewayIPMsg")) != null) gatewayIPMsg = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.metricRangeMsg")) != null) metricRangeMsg = val;
          if((val = LocalizeUtils.getResStr(res, "ui.errorTitle")) != null) errorTitle = val;
          if((val = LocalizeUtils.getResStr(res, "RoutesPropPane.msg.routesDuplicatedMsg")) != null) routesDuplicatedMsg = val;
          if((val = LocalizeUtils.getResStr(res, "RoutesPropPane.msg.duplicatedWithVPNRouteMsg")) != null) duplicatedWithVPNRouteMsg = val;
          if((val = LocalizeUtils.getResStr(res, "RoutesPropPane.msg.duplicatedWithStaticRouteMsg")) != null) duplicatedWithStaticRouteMsg = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.routeToEmptyErrMsg")) != null) routeToEmptyErrMsg = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.routeToInvalidHost6ErrMsg")) != null) routeToInvalidHost6ErrMsg = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.routeToInvalidNet6ErrMsg")) != null) routeToInvalidNet6ErrMsg = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.gatewayEmptyErrMsg")) != null) gatewayEmptyErrMsg = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.gateway6InvalidErrMsg")) != null) gateway6InvalidErrMsg = val;
          
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.lblRouteTypeText")) != null) lblRouteTypeText = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.lblDestinationTypeText")) != null) lblDestinationTypeText = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.lblBOVPNInterfaceText")) != null) lblBOVPNInterfaceText = val;
          
          // These two values become STATIC_ROUTE and BOVPN_VIRTUAL_ROUTE in the static block, so a
          // translation changes both the displayed item and the value every branch compares
          // against.
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.staticRouteTxt")) != null) staticRouteTxt = val;
          if((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.ui.bovpnVirtualInterfaceRouteTxt")) != null) bovpnVirtualInterfaceRouteTxt = val;
          
          if ((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.isHostIpMsg")) != null) isHostIpMsg = val;
          if ((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.netmaskErrMsg")) != null) netmaskErrMsg = val;
          if ((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.vifProtoNoSupportIpv6")) != null) vifProtoNoSupportIpv6 = val;
          if ((val = LocalizeUtils.getResStr(res, "RouteInfoPropPane.msg.vifIpv6RouteOnlyMsg")) != null) vifIpv6RouteOnlyMsg = val;
          
      } catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }

}
