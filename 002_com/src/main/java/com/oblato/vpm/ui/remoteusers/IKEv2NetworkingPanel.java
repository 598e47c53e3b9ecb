/*
 * A Swing panel for editing IKEv2 mobile VPN networking settings, made of four stacked sections:
 * server addresses, a traffic-flow choice with an allowed-resources list, a virtual IP pool, and
 * DNS/WINS. The constructor runs initData (loads the pool from an address group through the
 * property manager), uiComponents (builds the sub-panels), initialize (wires callbacks), then
 * populateValues and initializeState. uiComponents must run before initialize or populateValues,
 * since it creates the inner address panel they call. The cert fields, the pool and the
 * allowed-resources list are shared by the outer panel, its inner address panel and the getters,
 * which hand out the live lists.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

public class IKEv2NetworkingPanel
extends JPanel {

    private static Logger logger = Logger.getLogger(IKEv2NetworkingPanel.class);

    /**
     * Name of the bundle loaded by the static block; res stays null if loading throws.
     */
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    private static ResourceBundle res = null;

    /**
     * Label texts start as the English defaults from resourceDefaults and are replaced one by one
     * by bundle values that exist; the instance field initializers below read them, so the static
     * block must finish first, which class initialization guarantees.
     */
    static private String trafficFlowBorderTitle;
    static private String virtualIpDescrStr;
    static private String fireboxAddrsBorderTitle;
    static private String fireboxAddrsDescrStr;
    static private String editStr;
    static private String trafficFlowDescrStr;
    static private String addBtn;
    static private String removeStr;
    static private String allowAllTrafficdRadioBtnStr;
    static private String specifyAllowedResourcesRadioBtnStr;

    static {
        // Defaults are set before the bundle is loaded, so if getBundle throws, initLocalization
        // is skipped and every label keeps its default text; the Throwable is logged and the class
        // still loads.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle( resourceFile );

            initLocalization();

        } catch (Throwable e) {
            logger.error(e.getMessage(),e);
        }
    }

    private JLabel lblFireboxAddrsDescr = new JLabel( fireboxAddrsDescrStr );
    private JList<String> lstAddrs = new JList<String>();
    private JButton btnEdit = new JButton( editStr );

    private JLabel lblTrafficFlowDescr = new JLabel( trafficFlowDescrStr );

    /**
     * Stays null until uiComponents creates it; initialize and populateValues dereference it.
     */
    private IKEv2FireboxAddressesPanel pnlFireboxAddrs;
    private VirtualIPPoolPanel pnlIpPool = new VirtualIPPoolPanel( virtualIpDescrStr );
    private JRadioButton rdbFireboxDefaultRoutes = new JRadioButton( allowAllTrafficdRadioBtnStr );
    private JRadioButton rdbSpecifyResources = new JRadioButton( specifyAllowedResourcesRadioBtnStr );
    private JButton btnAddAddr = new JButton( addBtn );
    private JButton btnRemoveAddr = new JButton( removeStr );
    private DnsSettingsPane pnlDnsWINS = new DnsSettingsPane( true, true, true, true, false, true );

    /**
     * Also read by the inner address panel's uiComponents to decide whether it draws its titled
     * border.
     */
    private boolean showBorder = true;

    /**
     * When true the shown addresses come from certAddressList, otherwise from the alternative
     * names of selectedCert, which must then be non-null.
     */
    private boolean usingBuiltinCert = true;
    private ArrayList<String> certAddressList = new ArrayList<String>();
    private CertificateObj selectedCert = null;
    private ArrayList<WFSAddr> ikev2AddressPool = new ArrayList<WFSAddr>();

    private IPropertyManager propManager;
    private IKEv2ConfigPane ikev2ConfigPane;
    private boolean isIkev2Enabled;

    /**
     * Kept in step with lstAllowedResources by the add and remove handlers and by initializeState;
     * an empty list means all traffic goes through the tunnel.
     */
    private ArrayList<WFSAddr> allowedResources = new ArrayList<WFSAddr>();
    private IconAddrJList lstAllowedResources = new IconAddrJList();
    /**
     * Recomputed from the radio selection by updateTrafficPanelState(true); a call with false
     * leaves it as it was.
     */
    private boolean isAllTrafficThruTunnel = true;

    private JScrollPane scpVirtualIpList = new JScrollPane( lstAllowedResources );

    /**
     * Always built by uiComponents, even when it is not added to the layout.
     */
    private JPanel pnlTraffic;


    public IKEv2NetworkingPanel( IPropertyManager propManager, IKEv2ConfigPane ikev2ConfigPane ) {
        this( true, propManager, ikev2ConfigPane );
    }


    /**
     * Any Throwable during the build steps is printed and logged, and the constructor returns
     * normally with whatever steps had completed. The populateValues call passes the pool just
     * loaded by initData and the still-empty allowedResources list, so DNS/WINS settings are not
     * touched at construction.
     */
    public IKEv2NetworkingPanel(boolean showBorder, IPropertyManager propManager, IKEv2ConfigPane ikev2ConfigPane ) {

        this.showBorder = showBorder;
        this.propManager = propManager;
        this.ikev2ConfigPane = ikev2ConfigPane;

        try {
            this.propManager = propManager;

            initData();

            uiComponents();

            initialize();

            // use incoming data
            populateValues( ikev2AddressPool, allowedResources );

            initializeState();

        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    /**
     * Loads the IKEv2 address pool from its address group; an empty list is used if the group is missing.
     */
    private void initData() {

        // The flag is set true just before being tested, so the group lookup branch is the one
        // that runs.
        isIkev2Enabled = true;

        if (isIkev2Enabled) {
            String addrGroupName = "WG IKEv2 MVPN_mp";
            
            // getProp returns an Object keyed by type and name; a missing group yields null, which
            // is handled below with an empty pool.
            AddressGroupObj addrGroupObj = (AddressGroupObj) this.propManager.getProp( "address-group", addrGroupName );
            if (addrGroupObj == null) {
                logger.error("IKEV2 IP pool address group '" + addrGroupName+ "' does not exist; using empty list");
                ikev2AddressPool = new ArrayList<WFSAddr>();
            }
            else {
                ikev2AddressPool = addrGroupObj.getAddrStrMembers();
            }
        }
        else {
            ikev2AddressPool = new ArrayList<WFSAddr>();
        }
    }


    /**
     * Rows are numbered with a counter that only advances when a section is added, so without the
     * traffic panel the pool and DNS sections take rows 1 and 2 instead of 2 and 3. Sections with
     * weighty 1.0 share extra height; DNS/WINS has weighty 0.0 and keeps its preferred height.
     */
    public void uiComponents() throws Exception {
        setLayout( new GridBagLayout() );

        setBorder( new EmptyBorder( 7,7,7,7 ) );

        pnlFireboxAddrs = new IKEv2FireboxAddressesPanel( this.propManager);
        pnlFireboxAddrs.uiComponents();

        // Built before the version check so its buttons, list and radio listeners exist even when
        // the panel is not shown.
        pnlTraffic = createTrafficPanel();

        // The same address mode value 3 is passed to the add-address dialog for the
        // allowed-resources list.
        pnlIpPool.setAddrMode( 3 );
        pnlIpPool.uiComponents();

        int panelRow = 0;

        // Firebox Addresses -------------------------------------
        add( pnlFireboxAddrs, new GridBagConstraints( 0, panelRow++, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 0, 0, 7, 0 ), 0, 0 ) );

        // Traffic Flow panel ------------------------------------
        if (ConfigUtils.isOSCompat_12_6_plus(this.propManager)) {
            // The traffic panel is only shown when the configuration's OS compatibility check
            // passes; otherwise its radios keep their default all-traffic selection.
            add( pnlTraffic, new GridBagConstraints( 0, panelRow++, 1, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 0, 0, 7, 0 ), 0, 0 ) );
        }

        // VirtualIp Pool panel ------------------------------------
        add( pnlIpPool, new GridBagConstraints( 0, panelRow++, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 0, 0, 7, 0 ), 0, 0 ) );

        // DNS/WINS panel --------------------------------------
        add( pnlDnsWINS, new GridBagConstraints( 0, panelRow++, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 7, 0 ), 0, 0 ) );
    }


    public void initialize() {        
        // Callback handed to the pool panel; it reaches the outer panel's fields at call time, so
        // it sees whatever pool list populateValues last stored.
        VirtualIPPoolPanel.VirtualIPPoolCB virtualIPPoolCB = new VirtualIPPoolPanel.VirtualIPPoolCB() {
            
            @Override
            public boolean getComponentsState() {
                return true;
            }
            
            @Override
            public boolean checkIpPoolOverlaps(WFSAddr addr) {
                // A non-null message means the address conflicts with the current pool; the error
                // is shown over the top-level window and true reports the overlap to the pool
                // panel.
                String errMsg = IKEv2ConfigPane.checkIpPoolOverlaps( propManager, addr, ikev2AddressPool );
                if (errMsg != null) {
                    UtilDialog.error(getTopLevelAncestor(),errMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                    return true;
                }
                return false;
            }
            
            @Override
            public boolean validateAddressPoolOverlap(WFSAddr addr) {
                // Wraps the single address in a one-element list for the overlap check against the
                // config pane.
                return ConfigUtils.validateVirtualIpAddrPoolOverlap( ikev2ConfigPane,propManager, Arrays.asList(addr) );
            }
        }; 

        pnlFireboxAddrs.initialize();
        // The callback is attached before the pool panel's initialize runs.
        pnlIpPool.setCBHelper( virtualIPPoolCB );
        pnlIpPool.initialize();

        // Traffic Flow panel ------------------------------------

        lstAllowedResources.addListSelectionListener ( (ListSelectionEvent e) -> {
            // Reacts only once the selection has settled, so a drag across rows triggers one
            // refresh instead of many.
            if (!e.getValueIsAdjusting()) {
                guiComponentsState(true);
            }
        });

        lstAllowedResources.addKeyListener( new KeyAdapter() {
            public void keyPressed( KeyEvent e ) {
                lstAllowedResources_keyPressed( e );
            }
        });
        
    }


    /**
     * Set the enable state of the GUI components to the specified state;
     *  doesn't change the selection state of anything.
     * Use guiComponentsState() to make state decisions based on current field values.
     * 
     * @param state
     */
    public void setGUIEnabled( boolean state ) {

        // Passes the same flag to every section; unlike guiComponentsState, the pool panel gets
        // its setGUIEnabled here. With true, updateTrafficPanelState also re-reads the radio
        // selection into isAllTrafficThruTunnel.
        pnlFireboxAddrs.setGUIEnabled( state );
        pnlIpPool.setGUIEnabled( state );
        pnlDnsWINS.setGUIEnabled( state );
        updateTrafficPanelState(state);
    }


    /**
     * Set component state based on the current field values.
     * 
     * @param isParentEnabled - state of parent component; if false,  then all components should be disabled
     */
    public void guiComponentsState( boolean isParentEnabled ) {
            // The inner address panel's two state methods enable the same three components, and
            // DNS/WINS uses setGUIEnabled in both paths; only the pool panel differs between this
            // method and setGUIEnabled.
            pnlFireboxAddrs.guiComponentsState(isParentEnabled);
            pnlIpPool.guiComponentsState(isParentEnabled);
            pnlDnsWINS.setGUIEnabled( isParentEnabled );
            updateTrafficPanelState(isParentEnabled);
    }


    public void populateValues(ArrayList<WFSAddr> ikev2AddressPool, ArrayList<WFSAddr> allowedResources) {
        // Reuses the current cert fields and passes DNS mode 0, so only the pool and the allowed
        // resources change.
        populateValues( usingBuiltinCert, certAddressList, selectedCert, ikev2AddressPool, allowedResources, 0, "", null, null );
    }


    public void populateValues(boolean usingBuiltinCert, ArrayList<String> certAddressList, CertificateObj selectedCert,
                               ArrayList<WFSAddr> ikev2AddressPool, ArrayList<WFSAddr> allowedResources) {

        // DNS mode 0 with null lists leaves the DNS/WINS section unchanged.
        populateValues( usingBuiltinCert, certAddressList, selectedCert, ikev2AddressPool, allowedResources, 0, "", null, null );
    }

    public void populateValues( boolean usingBuiltinCert, ArrayList<String> certAddressList, CertificateObj selectedCert,
                                ArrayList<WFSAddr> ikev2AddressPool, ArrayList<WFSAddr> allowedResources,
                                int dnsWinsMode, String domain, String[] dnsList, String[] winsList ) {
        // The given lists are stored as references, so later adds, removes and clears made by this
        // panel change the caller's lists too.
        this.usingBuiltinCert = usingBuiltinCert;
        this.certAddressList = certAddressList;
        this.selectedCert = selectedCert;
        this.ikev2AddressPool = ikev2AddressPool;
        this.allowedResources = allowedResources;

        // With usingBuiltinCert true certAddressList must be non-null; with false selectedCert
        // must be non-null, since the inner panel dereferences them.
        pnlFireboxAddrs.populateValues( this.usingBuiltinCert, this.certAddressList, this.selectedCert );

        WFSAddr freePoolAddr = findFreePoolAddr();
        if ((freePoolAddr != null) && this.ikev2AddressPool.isEmpty()) {
            this.ikev2AddressPool.add( freePoolAddr );
        }
        pnlIpPool.populateValues( this.ikev2AddressPool );


        // Shows the passed list, which is also the one just stored in the allowedResources field.
        lstAllowedResources.populate( allowedResources.toArray( new WFSAddr[0] ) );

        // mode 0 leaves the DNS/WINS settings untouched; mode 1 uses the system settings
        if (dnsWinsMode != 0 && dnsList != null && winsList != null) {
            // Mode 1 maps to SYSTEM and any other non-zero mode starts as NONE; both lists must be
            // non-null or the whole block is skipped even for a non-zero mode.
            DnsSettingsPane.Options dnsWinsOption = (dnsWinsMode == 1) ? DnsSettingsPane.Options.SYSTEM : DnsSettingsPane.Options.NONE;
            // Normalized so the isEmpty test below cannot fail on null.
            if (domain == null) {
                domain = "";
            }
            
            if ((dnsWinsOption == DnsSettingsPane.Options.NONE) && (!domain.isEmpty() || (dnsList.length > 0) || (winsList.length > 0))) {
                dnsWinsOption = DnsSettingsPane.Options.SPECIFY;
            }
            
            this.pnlDnsWINS.populateValues( dnsWinsOption, domain, dnsList, winsList );
        }


        // Derives the radio selection from the allowed-resources list just stored.
        initializeState();
    }


    public String validateDnsSettings() {
        return pnlDnsWINS.validateValues();
    }


    public int getDnsMgmt() {
        // Maps back to the numbering used by populateValues: 1 for SYSTEM, and 2 for both SPECIFY
        // and NONE.
        int dnsMgmt = 2;
        
        if (this.pnlDnsWINS.getSelectedOption() == DnsSettingsPane.Options.SYSTEM) {
            dnsMgmt = 1;
        }
        
        return dnsMgmt;
    }


    public String getDomainName() {
        return this.pnlDnsWINS.getDomainName();
    }


    public ArrayList<String> getDnsIpList() {
        return this.pnlDnsWINS.getDnsIpList();
    }


    public ArrayList<String> getWinsIpList() {
        return this.pnlDnsWINS.getWinsIpList();
    }


    /**
     * Finds the first 192.168.x.0/24 network that doesn't overlap the current pool; null if none is free.
     */
    private WFSAddr findFreePoolAddr() {
        try {
            for (int i=114; i<254; i++) {
                String possibleAddrStr = "192.168."+i+".0/24";
                WFSAddrNetIpStr freePoolAddrStr = new WFSAddrNetIpStr( possibleAddrStr );
                String result = IKEv2ConfigPane.checkIpPoolOverlaps( this.propManager, freePoolAddrStr, ikev2AddressPool );
                if (result != null) {
                    continue;
                }
                
                // this one is free!
                return freePoolAddrStr;
            }
        }
        catch (Exception e) {
            logger.error(e);
        }
        return null;
    }


    /**
     * The getters below return the stored objects themselves, not copies.
     */
    public boolean isUsingBuiltinCert() {
        return usingBuiltinCert;
    }


    public ArrayList<String> getCertAddressList() {
        return certAddressList;
    }


    public CertificateObj getSelectedCert() {
        return selectedCert;
    }


    public ArrayList<WFSAddr> getAddressPool() {
        return ikev2AddressPool;
    }


    public ArrayList<WFSAddr> getAllowedResources() {
        // In all-traffic mode the stored list is emptied in place, which also empties the caller's
        // list given to populateValues; the list component is not repopulated here and keeps its
        // entries while disabled.
        if (isAllTrafficThruTunnel ) {
            allowedResources.clear();
        }
        return allowedResources;
    }


    public boolean isAllTrafficThruTunnel() {
        return isAllTrafficThruTunnel;
    }


    private void initializeState() {

        isAllTrafficThruTunnel = allowedResources.isEmpty();

        // if any of the addrs is the default route, all traffic thru tunnel is selected
        for (WFSAddr resourceAddr : allowedResources) {
            if (resourceAddr instanceof WFSAddrNetIpStr) {
                String addrStr = resourceAddr.toString();
                if (addrStr.equals("0.0.0.0/0")) {
                    isAllTrafficThruTunnel = true;
                    
                    // only default route is used in allow all traffic mode
                    allowedResources.clear();
                    // Refreshes the list component so it matches the now empty data list.
                    lstAllowedResources.populate( allowedResources.toArray( new WFSAddr[0] ));
                    // Needed after clear: continuing the for-each over the modified ArrayList
                    // would make the iterator throw ConcurrentModificationException.
                    break;
                }
            }
        }

        // Setting both radios, then calling updateTrafficPanelState(true), reads the choice back
        // into isAllTrafficThruTunnel and enables the radios whatever the parent's state.
        rdbFireboxDefaultRoutes.setSelected( isAllTrafficThruTunnel );
        rdbSpecifyResources.setSelected( !isAllTrafficThruTunnel );

        updateTrafficPanelState(true);
    }


    /**
     * With the parent enabled, the add button and list are enabled only in specify mode, and
     * remove also needs at least one selected row. With the parent disabled everything is turned
     * off and isAllTrafficThruTunnel is not re-read. The description label is never changed here.
     */
    private void updateTrafficPanelState( boolean isParentEnabled  ) {
        
        rdbFireboxDefaultRoutes.setEnabled( isParentEnabled );
        rdbSpecifyResources.setEnabled( isParentEnabled );
        
        if (isParentEnabled) {
            isAllTrafficThruTunnel = rdbFireboxDefaultRoutes.isSelected();

            btnAddAddr.setEnabled( !isAllTrafficThruTunnel );
            lstAllowedResources.setEnabled( !isAllTrafficThruTunnel );
            scpVirtualIpList.setEnabled( !isAllTrafficThruTunnel );
            if (isAllTrafficThruTunnel) {
                btnRemoveAddr.setEnabled(false);
            }
            else {
                Object[] selections = lstAllowedResources.getSelectedValuesList().toArray();
                btnRemoveAddr.setEnabled( selections.length != 0 );
            }
        }
        else {
            btnAddAddr.setEnabled( false );
            btnRemoveAddr.setEnabled( false );
            lstAllowedResources.setEnabled( false );
            scpVirtualIpList.setEnabled( false );
        }
     }


    /**
     * Traffic Flow panel ------------------------------------
     * 
     * @return the traffic flow panel
     */
    private JPanel createTrafficPanel() {
        // Everything starts disabled and the all-traffic radio starts selected below, matching the
        // empty allowed-resources list.
        scpVirtualIpList.setPreferredSize( new Dimension(150,70) );
        btnAddAddr.setEnabled( false );
        btnRemoveAddr.setEnabled( false );

        lstAllowedResources.setEnabled(false);
        scpVirtualIpList.setEnabled(false);

        btnAddAddr.addActionListener( (ActionEvent e) -> {
                btnAddAddr_actionPerformed(e);
        });

        btnRemoveAddr.addActionListener( (ActionEvent e) -> {
                btnRemoveAddr_actionPerformed(e);
        });

        lstAllowedResources.addListSelectionListener ( (ListSelectionEvent e) -> {
            if (!e.getValueIsAdjusting()) {
                // guiComponentsState(true) refreshes every section, not only the remove button, so
                // a selection change re-enables the whole panel.
                guiComponentsState(true);
            }
        });

        lstAllowedResources.addKeyListener( new KeyAdapter() {
            public void keyPressed( KeyEvent e ) {
                lstAllowedResources_keyPressed( e );
            }
        });

        // A local of the same name as the field; the returned panel is what uiComponents stores in
        // the field.
        JPanel pnlTraffic = new JPanel( new GridBagLayout() );

        JPanel pnlTmp = new JPanel( new BorderLayout( 0, 0 ) );
        // The ButtonGroup keeps the two radios mutually exclusive; both radio listeners re-derive
        // the state from the selection.
        ButtonGroup group = new ButtonGroup();
        group.add( rdbFireboxDefaultRoutes );
        group.add( rdbSpecifyResources );
        rdbFireboxDefaultRoutes.setSelected(true);
        
        rdbFireboxDefaultRoutes.addActionListener( (ActionEvent e) -> {
            updateTrafficPanelState(true);
        });
        rdbSpecifyResources.addActionListener( (ActionEvent e) -> {
            updateTrafficPanelState(true);
        });
        
        pnlTmp.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
        pnlTmp.add( rdbFireboxDefaultRoutes, BorderLayout.NORTH );
        pnlTmp.add( rdbSpecifyResources, BorderLayout.WEST );

        JPanel pnlIndent = new JPanel( new BorderLayout( 0, 4 ) );
        pnlIndent.setBorder( new EmptyBorder( 0, 25, 0, 0 ) );
        pnlTmp.add( pnlIndent, BorderLayout.SOUTH );

        pnlTraffic.setBorder( BorderFactory.createCompoundBorder(
                new TitledBorder( BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140) ),
                        trafficFlowBorderTitle ),
                        BorderFactory.createEmptyBorder( 5, 7, 5, 7 ) ) );       
 
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the label and radio block each fill
        // their whole row.
        pnlTraffic.add( lblTrafficFlowDescr, new GridBagConstraints( 0, 0, 0, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 3, 0 ), 0, 0 ) );
        pnlTraffic.add( pnlTmp, new GridBagConstraints( 0, 1, 0, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 3, 0 ), 0, 0 ) );
        // A gridheight of 0 is REMAINDER, so the list spans rows 2 onward beside the add and
        // remove buttons in column 1.
        pnlTraffic.add( scpVirtualIpList, new GridBagConstraints( 0, 2, 1, 0, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 0, 20, 0, 5 ), 0, 0 ) );
        pnlTraffic.add( btnAddAddr, new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 3, 0 ), 0, 0 ) );
        pnlTraffic.add( btnRemoveAddr, new GridBagConstraints( 1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        return pnlTraffic;
    }


    private void btnAddAddr_actionPerformed(ActionEvent e) {
        final boolean isMulti = true;
        final int addrMode = 3;

        AddAddrStrDialog dlg = null;
        Container me = null;
        me = this.getTopLevelAncestor();
        
        // The dialog is parented to the top-level window; anything that is not a Dialog is cast to
        // Frame, so a host of another container type makes the cast throw.
        if (me instanceof Dialog) {
            dlg = new AddAddrStrDialog( (Dialog) me, addrMode, isMulti );
        }
        else {
            dlg = new AddAddrStrDialog( (Frame) me, addrMode, isMulti );
        }
        
        dlg.snapToCenter( me );
        dlg.setVisible(true);

        // Only return code 0 applies the result, and only when the user object is an ArrayList;
        // the cast to a list of WFSAddr is unchecked.
        if (dlg.getReturnCode() == 0) {
            Object tmp = dlg.getUserObject();
            if (tmp instanceof ArrayList) {
                ArrayList<WFSAddr> nuKids = (ArrayList<WFSAddr>) tmp;
                for (WFSAddr addr : nuKids) {
                    if ( allowedResources.contains(addr) ) {
                        continue;
                    }
                    allowedResources.add(addr);
                    lstAllowedResources.addEntry( addr );
                }
                
                guiComponentsState(true);
            }
        }
    }


    private void btnRemoveAddr_actionPerformed(ActionEvent e) {

        // An empty selection returns early; each selected row is an IconAddrJList.ListEntry whose
        // user object is the WFSAddr removed from the data list, one equal element per row.
        Object[] selections = lstAllowedResources.getSelectedValuesList().toArray();
        if (selections.length == 0) {
            return;
        }

        for (Object selection : selections) {
            IconAddrJList.ListEntry entry = (IconAddrJList.ListEntry) selection;

            lstAllowedResources.removeEntry( entry );
            allowedResources.remove( entry.getUserObj() );
        }

        guiComponentsState(true);
    }


    private void lstAllowedResources_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            // The remove handler ignores its event, so passing null is fine.
            btnRemoveAddr_actionPerformed( null );
        }
    }


    /*----------------------------------------------------------
     * Firebox Addresses sub-panel object
     *----------------------------------------------------------*/
    private class IKEv2FireboxAddressesPanel
    extends JPanel {

        /**
         * Both constructors leave their arguments unused; the inner panel reads the outer panel's
         * propManager, showBorder and cert fields instead.
         */
        public IKEv2FireboxAddressesPanel( IPropertyManager propManager ) {
            this( true, propManager );
        }


        public IKEv2FireboxAddressesPanel( boolean showBorder, IPropertyManager propManager) {
        }


        public void uiComponents() {

            this.setLayout( new GridBagLayout() );

            if (showBorder) {
                this.setBorder( BorderFactory.createCompoundBorder(
                        new TitledBorder( BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140) ),
                                        fireboxAddrsBorderTitle ),
                                        BorderFactory.createEmptyBorder( 5, 7, 5, 7 ) ) );
            }

            JScrollPane scpAddrs = new JScrollPane( lstAddrs );
            // Sizes the scroll area to four rows of addresses.
            lstAddrs.setVisibleRowCount( 4 );

            add( lblFireboxAddrsDescr, new GridBagConstraints( 0, 0, 0, 1, 1.0, 0.0,
                                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 3, 0 ), 0, 0 ) );
            add( scpAddrs, new GridBagConstraints( 0, 1, 1, 0, 1.0, 1.0,
                                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 5 ), 0, 0 ) );
            add( btnEdit, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 3, 0 ), 0, 0 ) );

        }


        /**
         * Fills the address list from the same two sources as the outer fields; the argument for
         * the chosen source must be non-null.
         */
        public void populateValues( boolean usingBuiltinCert, ArrayList<String> certAddressList, CertificateObj selectedCert ) {
            if (usingBuiltinCert) {
                lstAddrs.setListData( certAddressList.toArray( new String[0] ) );
            }
            else {
                lstAddrs.setListData( selectedCert.getAltNameAddresses() );
            }
        }

        
        public void initialize() {
            btnEdit.addActionListener( (ActionEvent e) -> {
                btnEdit_actionPerformed(e);
            });
        }


        private void btnEdit_actionPerformed(ActionEvent e) {
            editFireboxAddressAndCerts();
        }


        /*--------------------------------------------------
         * Edit
         *--------------------------------------------------*/
        private void editFireboxAddressAndCerts() {

            Container me = null;
            me = this.getTopLevelAncestor();

            IKEv2FireboxCertsConfigDialog dlg = null;
            // The top-level ancestor is cast to Dialog without a check, so this panel must be
            // hosted in a Dialog for the edit button to work.
            dlg = new IKEv2FireboxCertsConfigDialog( (Dialog) me, propManager, usingBuiltinCert, certAddressList, selectedCert );
            dlg.snapToCenter(me);
            dlg.setVisible(true);

            // Only return code 0 changes anything; the writes below go to the outer panel's
            // fields.
            if (dlg.getReturnCode() == 0) {

                if (((IKEv2FireboxCertsConfigDialog) dlg).isUsingBuiltinCert()) {
                    usingBuiltinCert = true;
                    selectedCert = null;
                    certAddressList = ((IKEv2FireboxCertsConfigDialog) dlg).getCertAddressList();
                    lstAddrs.setListData( certAddressList.toArray( new String[0] ) );
                }
                else {
                    usingBuiltinCert = false;
                    selectedCert = ((IKEv2FireboxCertsConfigDialog) dlg).getSelectedCert();
                    // Cleared in place, so any holder of this list, such as a caller of
                    // getCertAddressList or populateValues, also sees it empty.
                    certAddressList.clear();
                    lstAddrs.setListData( selectedCert.getAltNameAddresses() );
                }
                // put firebox address and cert data into the config pane's data objects
                ikev2ConfigPane.updateCertAddrData( usingBuiltinCert, certAddressList, selectedCert);
            }
        }


        public void guiComponentsState( boolean state ) {
            lblFireboxAddrsDescr.setEnabled( state );
            btnEdit.setEnabled( state );
            lstAddrs.setEnabled( state );
        }


        public void setGUIEnabled( boolean state ) {
            lblFireboxAddrsDescr.setEnabled( state );
            lstAddrs.setEnabled( state );
            btnEdit.setEnabled( state );
        }


    } // IKEv2FireboxAddressesPanel class


    /*----------------------------------------------------------
     * default localization
     *----------------------------------------------------------*/
    private static void resourceDefaults() {
        trafficFlowBorderTitle = "Networking";
        virtualIpDescrStr = "<html>Specify the private IP addresses to assign to Mobile VPN with IKEv2 users.</html>";
        fireboxAddrsBorderTitle = "Firebox Addresses";
        fireboxAddrsDescrStr = "<html>Specify the Firebox domain names or IP addresses for client connections.</html>";
        editStr = "Edit...";
        trafficFlowDescrStr = "Choose the method the Firebox uses to send traffic through the VPN tunnel.";
        addBtn = "Add...";
        removeStr = "Remove";
        allowAllTrafficdRadioBtnStr = "Force all client traffic through the tunnel"; 
        specifyAllowedResourcesRadioBtnStr = "Specify allowed resources (Fireware OS v12.9 and higher)";
    }


    /*----------------------------------------------------------
     * localize various strings
     *----------------------------------------------------------*/
    private static void initLocalization() {
        // Each key replaces its default only when a non-null value is found; a Throwable stops the
        // remaining lookups, leaving those strings at their defaults.
        try {
            String tmpStr = LocalizeUtils.getResStr( res, "IKEv2ConfigPane.ui.trafficFlowBorderTitle.1" );
            if (tmpStr != null) {
                trafficFlowBorderTitle = tmpStr;
            }
            tmpStr = LocalizeUtils.getResStr( res, "IKEv2ConfigPane.ui.virtualIpDescrStr" );
            if (tmpStr != null) {
                virtualIpDescrStr = tmpStr;
            }
            tmpStr = LocalizeUtils.getResStr( res, "IKEv2FireboxAddressesPanel.ui.fireboxAddrsBorderTitle" );
            if (tmpStr != null) {
                fireboxAddrsBorderTitle = tmpStr;
            }
            tmpStr = LocalizeUtils.getResStr( res, "IKEv2FireboxAddressesPanel.ui.fireboxAddrsDescrStr" );
            if (tmpStr != null) {
                fireboxAddrsDescrStr = tmpStr;
            }
            tmpStr = LocalizeUtils.getResStr( res, "IKEv2FireboxAddressesPanel.ui.editStr" );
            if (tmpStr != null) {
                editStr = tmpStr;
            }
            tmpStr = LocalizeUtils.getResStr( res, "IKEv2TrafficFlowPanel.ui.trafficFlowDescrStr.1" );
            if (tmpStr != null) {
                trafficFlowDescrStr = tmpStr;
            }
            tmpStr = LocalizeUtils.getResStr( res, "ui.addBtn" );
            if (tmpStr != null) {
                addBtn = tmpStr;
            }
            tmpStr = LocalizeUtils.getResStr( res, "ui.removeBtn" );
            if (tmpStr != null) {
                removeStr = tmpStr;
            }
            tmpStr = LocalizeUtils.getResStr( res, "IKEv2TrafficFlowPanel.ui.allowAllTrafficdRadioBtnStr.1" );
            if (tmpStr != null) {
                allowAllTrafficdRadioBtnStr = tmpStr;
            }
            tmpStr = LocalizeUtils.getResStr( res, "IKEv2TrafficFlowPanel.ui.specifyAllowedResourcesRadioBtnStr.1" );
            if (tmpStr != null) {
                specifyAllowedResourcesRadioBtnStr = tmpStr;
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }


}
