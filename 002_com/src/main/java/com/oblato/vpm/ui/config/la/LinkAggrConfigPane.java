/*
 * Builds and drives the Swing editor for one link-aggregation interface: a tabbed form with an
 * IPv4 page, an IPv6 page when the device supports it, and Secondary and Advanced pages.
 * populateValues loads either an existing LAIfObj or blank defaults for a new entry, stores the
 * other interfaces and entries for conflict checks, and allocates the interface number and device
 * name; it must run before getLA or hasValidValues, because both read the lists it stores. The
 * type combo box chooses which card fills the IPv4 page and which tabs are enabled, and its
 * deferred listener asks the user to confirm a change, or reverts it to currentType, when the
 * interface is already in use. getLA builds a new LAIfObj from the widgets, and ok maps
 * hasValidValues, which runs its checks in a fixed order and stops at the first failure, to 0 or
 * 1. Every text starts as an English default and is replaced from a resource bundle in the static
 * initializer.
 */
package com.oblato.vpm.ui.config.la;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.IPv6ConfigPane;
import com.oblato.vpm.ui.config.NetworkPropPane;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.config.intf.InterfaceExternalPane;
import com.oblato.vpm.ui.config.intf.PackageResourceUtil;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.IPWithSlashAutoComplete;
import com.oblato.vpm.ui.util.text.NameField;
import com.oblato.vpm.ui.util.text.SizedTextField;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * The static strings below are shared by all instances and are fixed once, when the class loads;
 * the instance fields hold the state of one edit and are refilled by each populateValues call.
 */
public class LinkAggrConfigPane extends AbstractPropPane {

    private static Logger logger = Logger.getLogger( LinkAggrConfigPane.class );

    /**
     * Preferred width in pixels that the constructor applies to the whole pane, keeping the
     * computed height; a localized integer can replace the default of 600.
     */
    private static int rootPaneWidth = 600;

    /**
     * Each message text gets an English default in resourceDefaults and is replaced only when the
     * bundle has a value for its key; the {0} and {1} placeholders are filled with MessageFormat.
     */
    private static String invalidIPMsg;
    private static String invalidDescrMsg;

    private static String nameLbl;
    private static String descLbl;
    private static String typeLbl;
    private static String modeLbl;
    
    /**
     * These texts are both the items of the mode combo box and the values that getLA and
     * populateValues compare against, so two localized texts must never be equal or both modes
     * would map to the same number.
     */
    private static String modeStaticTxt;
    private static String modeDynamicTxt;
    private static String modeActiveBackupTxt;

    /**
     * Tab titles; the IPv6 title is used only when createContents adds the IPv6 tab.
     */
    private static String ipv4Tab;
    private static String ipv6Tab;
    private static String secondaryTab;
    private static String advancedTab;
    private static String cantChangeInterfaceTypeMsg;
    private static String cannotChangeTypeIfUsedByAP1;
    private static String cannotChangeTypeIfUsedByAP2;
    private static String thisInterfaceIsPartOfAVLANConfigurationMsg;
    private static String thisInterfaceIsPartOfABridgeConfigurationMsg;
    private static String intfTypeConflictWithSSLVPN;
    @SuppressWarnings("unused")
    private static String disablingTheInterfaceMsg;
    private static String clusterMgmtInfErrMsg;
    private static String clusterMgmtInfErrMsg_11_9;
    private static String clusterMgmtInf6isUsedErrMsg;
    private static String changeLaExtTypeWarningMsg;
    private static String usePPPoEIsNotSupportedMgtInterfaceMsg;
    private static String useDHCPIsNotSupportedMgtInterfaceMsg;
    private static String sdWanActionUsingInterfaceError;

    /**
     * Base name of the bundle loaded in the static initializer; the last three messages in
     * initLocalization come from the bundle in PackageResourceUtil instead.
     */
    static final String resourceFile = "com.oblato.vpm.ui.config.la.Resource";
    static ResourceBundle res;

    static {
        try
        {
            // Defaults are set before the bundle is loaded, so every text has a value even when
            // loading or localizing throws; the Throwable is logged and not rethrown, so the class
            // still loads with the English texts.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
        }
        catch( Throwable t )
        {
            logger.error( t.getMessage(), t );
        }
    }


    /**
     * Card names must match between the primaryPanel.add calls in createIPv4Pane and the
     * primaryLayout.show calls in enableSettingsByType, or the wrong card stays visible.
     */
    private static String EXTERNAL_CARD = "external";
    private static String TRUSTED_CARD = "trusted";
    private static String BRIDGE_CARD = "bridge";
    private static String VLAN_CARD = "vlan";

    // used to store tab indexes
    private static int IPV4_TAB_INDEX;
    /**
     * The indexes are static but are assigned by createContents of each instance, and they depend
     * on whether the IPv6 tab was added: with IPv6 the order is IPv4 0, IPv6 1, Secondary 2,
     * Advanced 3; without it Secondary is 1 and Advanced is 2.
     */
    private static int IPV6_TAB_INDEX;
    private static int SECONDARY_TAB_INDEX;
    private static int ADVANCED_TAB_INDEX;

    /**
     * Wraps the tab pane so a form larger than the dialog can scroll; handleResize changes its
     * preferred size.
     */
    private JScrollPane scrollPane;

    private JTabbedPane tabPane;
    private JPanel ipv4Pane;
    private LASecondaryPane secondaryPane;
    private LAAdvancedPane advancedPane;

    private JLabel nameLabel;
    private NameField nameField;
    private JLabel descLabel;
    private SizedTextField description;
    private JLabel modeLabel;
    private JComboBox modeField;
    private JLabel typeLabel;
    private JComboBox typeField;

    /**
     * Card panel under the type row; it holds the external pane, the DHCP server pane, the bridge
     * member pane and the VLAN member pane, one shown at a time.
     */
    private JPanel primaryPanel;
    private CardLayout primaryLayout;
    private JLabel serverLabel;
    /**
     * serverLabel and serverIP are taken from serverConfigPanel, so they are that pane's widgets
     * laid out in this form's grid; their address is the primary IPv4 address for the
     * trusted-style types.
     */
    private IPWithSlashAutoComplete serverIP;
    private DHCPConfigPane serverConfigPanel;
    private InterfaceExternalPane externalConfigPanel;
    private MemberOfBridgePane bridgeMemberPanel;
    private MemberOfVLANsPane vlanMemberPanel;
    private IPv6ConfigPane ipv6Pane;

    private final IPropertyManager pm;

    /**
     * Entry being edited, or null when adding; getLA copies its members and DNS forwarding flag,
     * and the validation and type-change checks run only when it is set.
     */
    private LAIfObj originalObj = null;

    /**
     * All other link-aggregation entries: populateValues leaves out the one whose device name
     * matches the edited entry, so the entry never conflicts with itself in name, address or
     * number checks.
     */
    private ArrayList<LAIfObj> existingLAEntryList;
    private InterfaceObj[] interfaceObjs;
    private ArrayList<BridgeIfObj> bridgeList;
    private ArrayList<VLANIfObj> vlanList;
    private InterfaceObj loopbackIntfObj;

    /**
     * Last type accepted by the type listener; declined or blocked changes put the combo box back
     * to this value, and the listener ignores a selection equal to it.
     */
    private String currentType = ConfigConst.IF_PROP_TRUSTED;

    /**
     * Stored by the seven-argument populateValues overload before it delegates.
     */
    private InterfaceObj curPhysObj = null;

    /**
     * -1 means no number is assigned yet; populateValues replaces it with the edited entry's
     * number or with the lowest free one, and laIfDevName is then derived from it.
     */
    private int laIfNum = -1;
    private String laIfDevName = "";

    /**
     * Name of the entry as loaded, used by the route-mode, wireless access point and SSL VPN
     * checks that match references by name; an empty value makes validateTypeInRouteMode pass.
     */
    private String oldIfName = "";

    /**
     * Set by the type listener when leaving External would affect policy-based routing policies;
     * hasValidValues then applies toUpdatePolicyRoutingObjList for the edited entry's old name.
     */
    private boolean isPolicyRoutingNeedUpdated;
    private ArrayList<PolicyRoutingObj> toUpdatePolicyRoutingObjList;
    
    /**
     * Read from the property manager in createContents; it decides whether the IPv6 tab exists and
     * whether getLA and hasValidValues read the IPv6 pane.
     */
    protected boolean supportVIFIPv6 = false;

	/**
	 * When true, the Custom type is offered and hasValidValues skips the wireless access point and
	 * SSL VPN type checks.
	 */
	private boolean supportAP11v9 = false;

    /**
     * Chooses the older or newer variants of DHCP, external and secondary validation.
     */
    private boolean isBelow12_0Mode;

    /**
     * Parent pane that supplies the current interface list for name validation and the SD-WAN
     * panel for the action-usage check.
     */
    private final NetworkPropPane m_networkPane;

	/**
	 * Both version flags are read before createContents, because createContents passes
	 * isBelow12_0Mode to the secondary pane; the width is then fixed to rootPaneWidth while the
	 * computed height is kept.
	 */
	public LinkAggrConfigPane( IPropertyManager propertyManager, NetworkPropPane networkPane )
    {
		pm = propertyManager;
		supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(pm);
        isBelow12_0Mode = ConfigUtils.isBelowVersion120( pm );
        m_networkPane = networkPane;

        createContents();
        
        Dimension actualSize = getPreferredSize();
        setPreferredSize( new Dimension( rootPaneWidth, actualSize.height ) );

        // scroll to the top
        SwingUtilities.invokeLater( new Runnable() {
            @Override
            public void run()
            {
                scrollPane.getVerticalScrollBar().setValue( 0 );
                scrollPane.getHorizontalScrollBar().setValue( 0 );
            }
        } );
    }

    public IPropertyManager getPropertyManager()
    {
        return pm;
    }

    /**
     * Passes the state to the DHCP, secondary, advanced and IPv6 panes; the fields of this form
     * and the external, bridge and VLAN panes are not changed here.
     */
    @Override
    public void setGUIEnabled(boolean enabled)
    {
        this.serverConfigPanel.setGUIEnabled(enabled);
        this.secondaryPane.setGUIEnabled(enabled);
        this.advancedPane.setGUIEnabled( enabled );
        this.ipv6Pane.setGUIEnabled(enabled);
    }

    /**
     * Builds a new LAIfObj on each call from the widgets and the stored number and device name;
     * originalObj is only read, never changed. Mode text maps to numbers as active-backup 1,
     * dynamic 4, and anything else, including no selection, 2; for example, on a model without
     * dynamic mode the second item, active-backup, gives 1.
     */
    public LAIfObj getLA()
    {
        LAIfObj laIf = new LAIfObj();
        laIf.setName( getLAName() );
        laIf.setDescription( getLADescription() );
        laIf.setIfNum( this.laIfNum );
        laIf.setIfDevName( this.laIfDevName );

        // set mode
        String currentSelectedMode = (String)modeField.getSelectedItem();
        if( currentSelectedMode == null )
            currentSelectedMode = "";
        if( currentSelectedMode.equals( modeActiveBackupTxt ) )
            laIf.setMode( 1 );
        else if( currentSelectedMode.equals( modeDynamicTxt ) )
            laIf.setMode( 4 );
        else
            laIf.setMode( 2 );

        // Assumes a type is selected, which populateValues ensures by selecting index 0 or the
        // stored type.
        String type = typeField.getSelectedItem().toString();
        laIf.setIfProp( type );

        // The form has no editor for members, so members and the DNS forwarding flag are copied
        // from the edited entry; a new entry has no members.
        laIf.clearMemberList();
        String[] sa = null;
        if( originalObj != null )
        {
            sa = originalObj.getMembers();
            for( String member : sa )
            {
                laIf.addMember( member );
            }

            laIf.setDnsForwarding( originalObj.isDnsForwardingEnabled() );
        }
        
        // The DHCP server pane's object is cloned and the external settings stored for every type,
        // so the returned object carries both whichever type is chosen.
        laIf.setDHCPServer( (DHCPserverObj)serverConfigPanel.getDHCPserverObj().clone() );
	    laIf.setExternalIfObj( externalConfigPanel.getValues() );
        // Secondary addresses are cleared and then refilled by secondaryPane.syncValues only for
        // External and the trusted-style types, so Bridge and VLAN entries return with an empty
        // list.
        laIf.clearSecIPList();

        if( type.equals( ConfigConst.IF_PROP_EXTERNAL ) )
        {
        	laIf.setExternalIfObj( externalConfigPanel.getValues() );
        	secondaryPane.syncValues( laIf );
        	advancedPane.syncValues( laIf );
        }
        else if( type.equals( ConfigConst.IF_PROP_TRUSTED ) || type.equals( ConfigConst.IF_PROP_OPTIONAL ) || type.equals( ConfigConst.IF_PROP_CUSTOM ) )
        {
            laIf.setDHCPServer( (DHCPserverObj)serverConfigPanel.getDHCPserverObj().clone() );
        	secondaryPane.syncValues( laIf );
        	advancedPane.syncValues( laIf );
        }
        else if( type.equals( ConfigConst.IF_PROP_BRIDGE ) )
        {
            // The bridge and VLAN member panes sync into their own state; unlike the other panes
            // they are not given laIf.
            bridgeMemberPanel.syncValues();
        	advancedPane.syncValues( laIf );
        }
        else if( type.equals( ConfigConst.IF_PROP_VLAN ) )
        {
            vlanMemberPanel.syncValues();
        	advancedPane.syncValues( laIf );
        }
        
        // IPv6 specific attributes
        if( type.equals( ConfigConst.IF_PROP_EXTERNAL ) 
        		|| type.equals( ConfigConst.IF_PROP_TRUSTED ) 
        		|| type.equals( ConfigConst.IF_PROP_OPTIONAL ) 
        		|| type.equals( ConfigConst.IF_PROP_CUSTOM ) )
        {
            if (supportVIFIPv6) {
            	laIf.setIpv6IfObj( ipv6Pane.syncValues() );
            }
        }
        
        // The node type follows from the IPv6 object: present gives IP4_6, absent gives IP4_ONLY,
        // so a Bridge or VLAN entry, or any entry when IPv6 is not supported, is marked IP4_ONLY
        // unless LAIfObj already set an IPv6 object.
        if (laIf.getIpv6IfObj() != null) {
        	laIf.setIpNodeType("IP4_6");
        } else {
        	laIf.setIpNodeType("IP4_ONLY");
        } 

        return laIf;
    }

    /**
     * Probes numbers upward from 0 and returns the first that no entry uses. For example, with the
     * edited entry at 1 and others at 0 and 3, it tries 0 and 1, both taken, then returns 2; with
     * no entries it returns 0.
     */
    private int getAvailableIfNum()
    {
        int n;
        for( n = 0; locateLAFromIfNum( n ) != null; n++ )
            ;
        return n;
    }

    /**
     * -1 never matches, so an unassigned number counts as free; the edited entry is checked first,
     * then existingLAEntryList, which must already be set by populateValues.
     */
    private LAIfObj locateLAFromIfNum( int ifNum )
    {
        LAIfObj laIfToRet = null;
        if( ifNum == -1 )
        {
            return laIfToRet;
        }
        if( originalObj != null )
        {
            if( originalObj.getIfNum() == ifNum )
            {
                laIfToRet = originalObj;
                return laIfToRet;
            }
        }
        for( LAIfObj laIf : existingLAEntryList )
        {
            if( laIf.getIfNum() == ifNum )
            {
                laIfToRet = laIf;
                break;
            }
        }
        return laIfToRet;
    }

    /**
     * Loads the form for adding, when linkAggrEntry is null, or editing. bridgeList and vlanList
     * are dereferenced without null checks, so both must be non-null. The type model is rebuilt on
     * every call, so the Custom type appears only when the device supports it, and laIfNum is
     * reset so a number from an earlier call is not reused.
     */
    public void populateValues( InterfaceObj[] interfaceObjs, ArrayList<BridgeIfObj> bridgeList, ArrayList<VLANIfObj> vlanList, ArrayList<LAIfObj> laList, 
                                LAIfObj linkAggrEntry, InterfaceObj loopbackIntfObj)
    {
        this.laIfNum = -1;
        this.laIfDevName = "";

        if (ConfigUtils.isSupportWirelessAccessPointVersion11_9(pm)) {
            typeField.setModel(new DefaultComboBoxModel(TYPES_HAS_CUSTOM));
        } else {
            typeField.setModel(new DefaultComboBoxModel(TYPES));
        }

        this.originalObj = linkAggrEntry;
        this.interfaceObjs = interfaceObjs;
        this.bridgeList = bridgeList;
        this.vlanList = vlanList;
        this.loopbackIntfObj = loopbackIntfObj;

        // A null laList gives an empty list; when editing, the entry with the same device name is
        // left out so later checks do not compare it with itself.
        existingLAEntryList = new ArrayList<LAIfObj>();
        if( laList != null )
        {
            for( LAIfObj entry : laList )
            {
                if( linkAggrEntry != null )
                {
                    if( !entry.getIfDevName().equals( linkAggrEntry.getIfDevName() ) )
                        this.existingLAEntryList.add( entry );
                }
                else
                {
                    this.existingLAEntryList.add( entry );
                }
            }
        }
       
        serverConfigPanel.setCurrentInterfacesInDHCPServerConfig( interfaceObjs, bridgeList.toArray( new BridgeIfObj[0] ), 
                                                                    vlanList.toArray( new VLANIfObj[0] ), 
                                                                    existingLAEntryList.toArray( new LAIfObj[0] ) );
        
    	VLANIfObj[] vlanListParam = null;
    	LAIfObj[] laListParam = null;
    	if (vlanList != null) vlanListParam = vlanList.toArray(VLANIfObj.NULL_VLAN_ARRAY);
    	if (existingLAEntryList != null) laListParam = existingLAEntryList.toArray(new LAIfObj[0]);
        // Whether any interface is an HA interface changes how the DHCP and external panes set
        // themselves up, so it is computed once and passed to both branches.
        boolean hasHA = ConfigUtils.hasHAInterface( interfaceObjs );
        // New entry: blank name and description, the first mode, static, and the first type,
        // Trusted in both type arrays; the advanced pane gets a fresh LAIfObj for its defaults and
        // the IPv6 pane is set up for Trusted.
        if( linkAggrEntry == null )
        {
            // add
            nameField.setText( null );
            description.setText( null );
            modeField.setSelectedIndex( 0 );
            typeField.setSelectedIndex( 0 );
            serverConfigPanel.setDHCPConfig( null, null, hasHA );
            externalConfigPanel.setValues( null, hasHA );
            secondaryPane.setValues( null, this.interfaceObjs, this.bridgeList.toArray( new BridgeIfObj[0] ), this.vlanList.toArray( new VLANIfObj[0] ), existingLAEntryList.toArray( new LAIfObj[0] ), loopbackIntfObj, null );
            advancedPane.setValues(getPropertyManager(), new LAIfObj());
            ipv6Pane.setValues( null, ConfigConst.IF_PROP_TRUSTED, ConfigUtils.getIPv6ClientPDs( this.interfaceObjs, vlanListParam, laListParam, pm ) );
        }
        else
        {
            nameField.setText( linkAggrEntry.getName() );
            description.setText( linkAggrEntry.getDescription() );

            this.laIfNum = linkAggrEntry.getIfNum();
            this.laIfDevName = linkAggrEntry.getIfDevName();

            this.oldIfName = linkAggrEntry.getName() == null ? "" : linkAggrEntry.getName();

            // Reverse of the mapping in getLA: 1 selects active-backup, 4 dynamic, any other value
            // static.
            if( linkAggrEntry.getMode() == 1 )
                modeField.setSelectedItem( modeActiveBackupTxt );
            else if( linkAggrEntry.getMode() == 4 )
                modeField.setSelectedItem( modeDynamicTxt );
            else
                modeField.setSelectedItem( modeStaticTxt );

            // JComboBox does not change the selection of a non-editable box when the item is not
            // in its model, so a stored type missing from the current model leaves the first item,
            // Trusted, selected.
            typeField.setSelectedItem( linkAggrEntry.getIfProp() );
            serverConfigPanel.setDHCPConfig( linkAggrEntry.getDHCPServer(), linkAggrEntry.getSecIPs(), hasHA);
	        externalConfigPanel.setValues( linkAggrEntry.getExternalIfObj(), hasHA );
            secondaryPane.setValues( linkAggrEntry, this.interfaceObjs, this.bridgeList.toArray( new BridgeIfObj[0] ), this.vlanList.toArray( new VLANIfObj[0] ), existingLAEntryList.toArray( new LAIfObj[0] ), loopbackIntfObj, null);
            
            advancedPane.setValues(getPropertyManager(), linkAggrEntry);
            ipv6Pane.setValues( linkAggrEntry.getIpv6IfObj(), (linkAggrEntry.getIfProp()), ConfigUtils.getIPv6ClientPDs( this.interfaceObjs, vlanListParam, laListParam, pm ) );
        }

        // Numbers are allocated only after existingLAEntryList and originalObj are set, since
        // getAvailableIfNum reads them; the device name is always recomputed from the number, for
        // edits as well.
        if( this.laIfNum == -1 )
            this.laIfNum = getAvailableIfNum();
        this.laIfDevName = ConfigUtils.ifDevNameLAIf( this.laIfNum );
        
        // The member panes receive the final number and device name, so these calls must follow
        // the allocation above.
        bridgeMemberPanel.setValues( this, interfaceObjs, bridgeList, vlanList, this.existingLAEntryList, linkAggrEntry, this.loopbackIntfObj, this.laIfNum, this.laIfDevName );
        vlanMemberPanel.setValues( this, interfaceObjs, bridgeList, vlanList, this.existingLAEntryList, linkAggrEntry, this.loopbackIntfObj, this.laIfNum, this.laIfDevName );

        // currentType is set straight from the loaded selection, so the type listener later
        // compares against the loaded type and the layout matches it without any confirmation
        // dialog.
        Object tmp = typeField.getSelectedItem();
        if( tmp != null )
        {
            this.currentType = tmp.toString();
            enableSettingsByType( tmp.toString() );
        }

        fireContentStatus( getContentState() );
    }

    public void populateValues( InterfaceObj[] interfaceObjs, 
                                ArrayList<BridgeIfObj> bridgeList, 
                                ArrayList<VLANIfObj> vlanList,
                                ArrayList<LAIfObj> laList, 
                                LAIfObj linkAggrEntry, InterfaceObj curPhysObj, InterfaceObj loopbackIntfObj )
    {
        this.curPhysObj = curPhysObj;
        populateValues( interfaceObjs, bridgeList, vlanList, laList, linkAggrEntry, loopbackIntfObj);
    }

    /**
     * Runs the checks in a fixed order and returns false at the first failure, moving focus or the
     * selected tab to the field at fault. stopAtFirstError controls the dialog for most checks,
     * but the description, external-type, route-mode, wireless access point, SSL VPN, multicast
     * and cluster checks always show one. populateValues must have run, because the stored lists
     * are dereferenced.
     */
    public boolean hasValidValues( boolean stopAtFirstError )
    {
        // Name uniqueness is checked against the stored interfaces, tunnels and group entries from
        // the property manager and against the network pane's current interface list, as well as
        // the bridge, VLAN and other link-aggregation entries.
        InterfaceObj[] interfaceList = (InterfaceObj[])pm.getPropList( "interface" );
        BovpnTunnelObj[] tunnelList = (BovpnTunnelObj[])pm.getPropList( "bovpn-tunnel" );
        GroupMuvpnInfoObj[] netObjList = (GroupMuvpnInfoObj[])pm.getPropList( "group-muvpn-info" );
        InterfaceObj[] allInterfaces = this.m_networkPane.getCurrentInterfaceList();
        String errMsg;

        errMsg = LAIfObj.validateLAName( pm, getLAName(), originalObj, 
                                            bridgeList.toArray( new BridgeIfObj[0] ),
                                            vlanList.toArray( new VLANIfObj[0] ),
                                            existingLAEntryList.toArray( new LAIfObj[0] ),
                                            allInterfaces,
                                            interfaceList,
                                            tunnelList,
                                            netObjList);
        if( errMsg != null )
        {
            if( stopAtFirstError )
                UtilDialog.error( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
            nameField.requestFocusInWindow();
            return false;
        }

        // The trimmed description is checked for characters that ConfigUtils rejects; the returned
        // characters fill the {0} of the message.
        String invalidStr = ConfigUtils.invalidCharsInField( description.getText().trim() );
        if( invalidStr != null )
        {
            Object[] objArray = { invalidStr };
            String msg = MessageFormat.format( invalidDescrMsg, objArray );
            UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
            description.requestFocusInWindow();
            description.selectAll();
            return false;
        }

        String type = (String)typeField.getSelectedItem();

        // Per-type checks: Bridge and VLAN validate their member panes, External its pane and
        // address conflicts, and the trusted-style types the DHCP server settings.
        if( type.equals( ConfigConst.IF_PROP_BRIDGE ) )
        {
            errMsg = bridgeMemberPanel.validateValues();
            if( errMsg != null )
            {
                if( stopAtFirstError )
                    UtilDialog.error( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                return false;
            }
        }
        else if( type.equals( ConfigConst.IF_PROP_VLAN ) )
        {
            errMsg = vlanMemberPanel.validateValues();
            if( errMsg != null )
            {
                if( stopAtFirstError )
                    UtilDialog.error( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                return false;
            }
        }
        else if( type.equals( ConfigConst.IF_PROP_EXTERNAL ) )
        {
            errMsg = externalConfigPanel.validateValues();
            if( errMsg != null )
            {
                if( stopAtFirstError )
                    UtilDialog.error( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                externalConfigPanel.requestFocusInWindow();
                return false;
            }
	        errMsg = externalConfigPanel.getValues().validateExternalConfig( vlanList.toArray( new VLANIfObj[0] ), bridgeList.toArray( new BridgeIfObj[0] ),
                    existingLAEntryList.toArray( new LAIfObj[0] ), this.interfaceObjs, null, isBelow12_0Mode );

            if( errMsg != null )
            {
                if( stopAtFirstError )
                   UtilDialog.error( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                externalConfigPanel.requestFocusInWindow();
                return false;
            }
            // When this device name is the HA management interface, an external configuration of
            // type PPPoE or DHCP is rejected with the matching message; any other type passes this
            // check.
            if (ConfigUtils.isHaMgmtInterface(pm, laIfDevName)) {
                String msg = null;
                if (externalConfigPanel.getValues().getType().equals("PPPoE")) {
                    msg = usePPPoEIsNotSupportedMgtInterfaceMsg;
                } else if (externalConfigPanel.getValues().getType().equals("DHCP")) {
                    msg = useDHCPIsNotSupportedMgtInterfaceMsg;
                }
                if(msg != null) {
                    if( stopAtFirstError )
                        UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
                    externalConfigPanel.requestFocusInWindow();
                    return false;                    
                }
            }
	    }
        else if( type.equals( ConfigConst.IF_PROP_TRUSTED ) || type.equals( ConfigConst.IF_PROP_OPTIONAL ) || type.equals( ConfigConst.IF_PROP_CUSTOM ) )
        {
            // Releases below 12.0 use the no-argument DHCP validation; newer ones pass true to the
            // one-argument variant.
            String triggerPageString = isBelow12_0Mode ? serverConfigPanel.validateValues() : serverConfigPanel.validateValues( true ) ;
            if( triggerPageString != null )
            {
                if( stopAtFirstError )
                    UtilDialog.error( getTopLevelAncestor(), triggerPageString, ConfigConst.GENERIC_DIALOG_TITLE );
                externalConfigPanel.requestFocusInWindow();
                return false;
            }
            // Cross-checks the DHCP settings with the secondary addresses and with every other
            // interface, bridge, VLAN, link-aggregation entry and the loopback interface.
            triggerPageString = LAIfObj.validateLADHCPConfig( serverConfigPanel.getDHCPserverObj(), 
                                                                secondaryPane.getValues(), 
                                                                originalObj, 
                                                                bridgeList.toArray( new BridgeIfObj[0] ),
                                                                vlanList.toArray( new VLANIfObj[0] ),
                                                                existingLAEntryList.toArray( new LAIfObj[0] ),
                                                                this.interfaceObjs,
                                                                this.loopbackIntfObj,
                                                                isBelow12_0Mode);
            if( triggerPageString != null )
            {
                if( stopAtFirstError )
                    UtilDialog.error( getTopLevelAncestor(), triggerPageString, ConfigConst.GENERIC_DIALOG_TITLE );
                serverIP.requestFocusInWindow();
                return false;
            }
        }

        // Only an edited entry that was External and is now another type runs the external-type
        // check by its old name; when the rebuilt entry also has IPv6, a second check by device
        // name runs with -1 as the first argument.
        if( originalObj != null )
        {
            String prop = originalObj.getIfProp();
            if( prop != null && prop.equals( ConfigConst.IF_PROP_EXTERNAL ) && 
                !prop.equals( type ) )
            {
                errMsg = ConfigUtils.canChangeExternalIfType( pm, originalObj.old_name );
                if( errMsg != null )
                {
                    UtilDialog.error( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                    return false;
                }
                if (getLA().getIpv6IfObj() != null) {
                    errMsg = ConfigUtils.canChangeExternalIfType(-1, getLA().getIfDevName(), this.interfaceObjs, bridgeList, vlanList, existingLAEntryList );
                    if( errMsg != null )
                    {
                        UtilDialog.error( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                        return false;
                    }
                }
            }
            if( isPolicyRoutingNeedUpdated )
            {
                CommonUtils.updatePolicyRoutingList( pm, originalObj.old_name, toUpdatePolicyRoutingObjList );
            }
        }

        // The secondary pane is given the current primary address and netmask before its own
        // validation, since the user may have changed them after visiting the Secondary tab.
        secondaryPane.setPrimaryIP( serverIP.getIPAddress(), serverIP.getNetmask() );
        errMsg = secondaryPane.hasValidValues( null );
        if( errMsg != null )
        {
            if( stopAtFirstError )
                UtilDialog.error( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
            serverIP.requestFocusInWindow();
            return false;
        }
        
        // The IPv6 state counts only when the IPv6 tab exists; otherwise the advanced pane
        // validates as IPv4 only.
        boolean hasIPv6 = false;
        if( supportVIFIPv6 )
        	hasIPv6 = ipv6Pane.isIPv6Enabled();
        errMsg = advancedPane.hasValidValues(hasIPv6);
        if( errMsg != null )
        {
            if( stopAtFirstError )
            	UtilDialog.error( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
            return false;
        }

        errMsg = validateTypeInRouteMode( type );
        if( errMsg != null )
        {
            UtilDialog.error( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
            return false;
        }

        if( !supportAP11v9)
        {
            errMsg = validateWirelessAPs( type );
            if( errMsg != null )
            {
                UtilDialog.error( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                return false;
            }

            errMsg = validateIntfTypeForSSLVPN( type );
            if( errMsg != null )
            {
                UtilDialog.error( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                return false;
            }
        }

        // Leaving the trusted-style types is blocked for an edited entry used by a multicast
        // route; the route description from ConfigUtils fills {1} and the new type fills {0}.
        if( !type.equals( ConfigConst.IF_PROP_OPTIONAL ) && !type.equals( ConfigConst.IF_PROP_TRUSTED ) && 
            !type.equals( ConfigConst.IF_PROP_CUSTOM ) )
        {
            if( originalObj != null )
            {
                String isIntfOnUse = ConfigUtils.isInterfaceUsedByMulticastRoute( pm, originalObj.getName() );

                if( isIntfOnUse != null )
                {
                    Object[] objArray = { type, isIntfOnUse };
                    String msg = MessageFormat.format( cantChangeInterfaceTypeMsg, objArray );
                    UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
                    return false;
                }
            }
        }

        
        // Assumes the system parameters object exists; the cluster checks run only when a cluster
        // object is present and enabled.
        SystemParamsObj sysParamObj = (SystemParamsObj)pm.getProp( "system-parameters", "" );
        FireClusterObj fireClusterObj = sysParamObj.getFireClusterObj();
        if (fireClusterObj != null && fireClusterObj.getEnabled())
        {
            String m_mgmtIfDevName = fireClusterObj.getManagementIfDevName();
            // The FireCluster management interface must stay External, Trusted, Optional or Custom
            if( m_mgmtIfDevName.equals( laIfDevName ) && 
                !type.equals( ConfigConst.IF_PROP_EXTERNAL ) &&
                !type.equals( ConfigConst.IF_PROP_TRUSTED ) &&
                !type.equals( ConfigConst.IF_PROP_OPTIONAL ) &&
                !type.equals( ConfigConst.IF_PROP_CUSTOM ) )
            {
                // The message is chosen by supportAP11v9 between the two cluster messages.
                String s = supportAP11v9 ? clusterMgmtInfErrMsg : clusterMgmtInfErrMsg_11_9;
                UtilDialog.error( getTopLevelAncestor(), s, ConfigConst.GENERIC_DIALOG_TITLE );
                return false;
            }

            // Cannot disable IPv6 on management interface if current IPv6 addresses are in use by the cluster
            if (ipv6Pane.syncValues() == null && originalObj != null && m_mgmtIfDevName.equals(this.originalObj.getIfDevName())) {
                boolean needErrorMsg = false;
                for (FireClusterObj.Member member : fireClusterObj.getMemberList()) {
                    if (!member.getManIP6().isEmpty()) {
                        needErrorMsg = true;
                        break;
                    }
                }
                
                if (needErrorMsg) {
                    UtilDialog.error( getTopLevelAncestor(), clusterMgmtInf6isUsedErrMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                    return false;
                }
            }
        }
        
        // ifDelName stays null when adding, since a new entry has no device name to exclude.
        String ifDelName = null;
        if( originalObj != null )
        	ifDelName = originalObj.getIfDevName();
        errMsg = ipv6Pane.hasValidValues( -1, ifDelName, this.originalObj,
                this.interfaceObjs, bridgeList.toArray( new BridgeIfObj[0] ), vlanList.toArray( new VLANIfObj[0] ),
                existingLAEntryList.toArray( new LAIfObj[0] ) );
        if( errMsg != null )
        {
            if( stopAtFirstError )
            	UtilDialog.error( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
            // The IPv6 tab is selected so the user sees the field that failed.
            tabPane.setSelectedComponent( ipv6Pane );
            return false;
        }
        
        DHCPserverObj dhcpObj = serverConfigPanel.getDHCPserverObj();
        // Only warns about an SSL VPN address conflict; the call's result does not stop the save.
        ConfigUtils.warnIfConflictWithSSLVPN(pm, laIfDevName, type, dhcpObj.getIP(), dhcpObj.getNetmask());
        
        // The address for the VPN gateway check is the external pane's address for External and
        // the primary IP field for every other type.
        String ip = ConfigConst.IF_PROP_EXTERNAL.equals(type) ? externalConfigPanel.getValues().getIP() : serverIP.getIPAddress();
        errMsg = ConfigUtils.validateBovpnRemoteGatewayIpAddress(pm, getLAName(), type, ip, secondaryPane.getValues());
        if (errMsg != null) {
            if( stopAtFirstError )
                UtilDialog.error( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
            serverIP.requestFocusInWindow();
            return false;
        }
        
        return true;
    }

    public Component getFirstFocusComponent()
    {
        return nameField;
    }

    /**
     * Always true, so every content-status event reports the content as complete.
     */
    public boolean getContentState()
    {
        return true;
    }

    /**
     * Returns 0 when all checks pass and 1 otherwise, with error dialogs shown on failure.
     */
    public int ok()
    {
        if( hasValidValues( true ) )
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    /**
     * Acts only when the tabs are wider than the dialog: width becomes the dialog width minus 20
     * with a floor of 400, height the dialog height minus 100 with a floor of 580. For example, a
     * 500 by 600 dialog gives 480 by 580, since 600 minus 100 is below the floor.
     */
    public void handleResize( Component parentDialog )
    {
        if( tabPane.getSize().width > parentDialog.getSize().width )
        {
            int w = Math.max( parentDialog.getWidth() - 20, 400 );
            int h = Math.max( parentDialog.getHeight() - 100, 580 );
            Dimension newDim = new Dimension( w, h );
            scrollPane.setPreferredSize( newDim );
        }
    }

    /**
     * The IPv4 pane is built first because it creates the fields the other panes and listeners
     * use; tab indexes are recorded as tabs are added, so their order here defines the static
     * index values.
     */
    private void createContents()
    {
        ipv4Pane = createIPv4Pane();
        secondaryPane = new LASecondaryPane(isBelow12_0Mode, pm);
        secondaryPane.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );
        advancedPane = new LAAdvancedPane( getPropertyManager() );
        advancedPane.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );

        ipv6Pane = new IPv6ConfigPane(pm);
        int tabIndex = 0;
        
        tabPane = new JTabbedPane();
        tabPane.add( ipv4Tab, ipv4Pane );
        IPV4_TAB_INDEX = tabIndex++;
        
        supportVIFIPv6 = ConfigUtils.isSupportVIFIPv6Address( pm );
        if (supportVIFIPv6) {
        	tabPane.add( ipv6Tab, ipv6Pane );
        	IPV6_TAB_INDEX = tabIndex++;
        }
        tabPane.add( secondaryTab, secondaryPane );
        SECONDARY_TAB_INDEX = tabIndex++;
        tabPane.add( advancedTab, advancedPane );
        ADVANCED_TAB_INDEX = tabIndex++;
        
        scrollPane = new JScrollPane( tabPane, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        setLayout( new BorderLayout() );
        add( scrollPane, BorderLayout.CENTER );
        
        // Entering the Secondary tab pushes the current primary address into the secondary pane,
        // and returning to the IPv4 tab pushes the secondary networks into the DHCP pane, so each
        // page sees the other's latest values.
        tabPane.addChangeListener( new ChangeListener()
        {
            public void stateChanged( ChangeEvent e )
            {
                Component currentTab = tabPane.getSelectedComponent();
                if( currentTab != null && currentTab == secondaryPane )
                    secondaryPane.setPrimaryIP( serverIP.getIPAddress(), serverIP.getNetmask() );

                // refresh the secondary networks known to the server config panel
                if( currentTab != null && currentTab == ipv4Pane )
                {
                    serverConfigPanel.updateSecondaryNetworks( secondaryPane.getValues() );
                }
            }
        } );
    }

    /**
     * Creates every IPv4 field and the card panel and lays them out; the type combo starts with
     * TYPES, which populateValues later replaces.
     */
    private JPanel createIPv4Pane()
    {
        JPanel panel = new JPanel();
        panel.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );

        nameLabel = new JLabel( nameLbl + " :" );
        nameField = new NameField( 30 );
        // Insert and remove events refresh the content status on every edit of the name;
        // changedUpdate only reports attribute changes, so it is left empty.
        nameField.getDocument().addDocumentListener( new DocumentListener()
        {
            public void changedUpdate( DocumentEvent e )
            {
            }

            public void insertUpdate( DocumentEvent e )
            {
                fireContentStatus( getContentState() );
            }

            public void removeUpdate( DocumentEvent e )
            {
                fireContentStatus( getContentState() );
            }
        } );

        descLabel = new JLabel( descLbl + " :" );
        description = new SizedTextField( 127 );

        modeLabel = new JLabel( modeLbl + " :" );
        // The dynamic mode is offered only when the model reported in the system parameters
        // supports it, so the mode list has either two or three items.
        if( !ModelInfo.supportsDynamicLA( ((SystemParamsObj)pm.getProp( "system-parameters", "" )).getForModel() ) )
            modeField = new JComboBox<String>( new String[] { modeStaticTxt, modeActiveBackupTxt } );
        else
            modeField = new JComboBox<String>( new String[] { modeStaticTxt, modeDynamicTxt, modeActiveBackupTxt } );

        typeLabel = new JLabel( typeLbl + " :" );
        typeField = new JComboBox<String>( TYPES );
        // The work is deferred with invokeLater so the dialogs and any revert through
        // setSelectedItem run after the current selection event ends, rather than inside the combo
        // box's own event.
        typeField.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent event )
            {
                SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        String newIfType = typeField.getSelectedItem().toString();
                        // Computed once for the current name; it is used only in the branch that
                        // leaves External.
                        boolean isUsedInAction = m_networkPane.getSdWanPanel().isInterfaceUsedInAction( getLAName() );
                        // A VLAN member changing to any type but VLAN, or a bridge member to any
                        // type but Bridge, needs confirmation; declining puts back currentType and
                        // resets the IPv6 pane to it, while accepting goes on to the common
                        // handling below.
                        if( VLANIfObj.isMemberOfVLANByIfDevName( laIfDevName, vlanList ) )
                        {
                            if( !newIfType.equals( ConfigConst.IF_PROP_VLAN ) )
                            {
                                Object[] objArray = { newIfType };
                                String msg = MessageFormat.format( thisInterfaceIsPartOfAVLANConfigurationMsg, objArray );
                                int confirmRet = UtilDialog.confirm_yes_no( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
                                if( confirmRet != 0 )
                                {
                                    typeField.setSelectedItem( currentType );
                                    String ifProp = currentType;
                                    ipv6Pane.setInterfaceType( ifProp );
                                    return;
                                }
                            }
                        }
                        else if( BridgeIfObj.isMemberOfBridgeByIfDevName( laIfDevName, bridgeList ) )
                        {
                            if( !newIfType.equals( ConfigConst.IF_PROP_BRIDGE ) )
                            {
                                Object[] objArray = { newIfType };
                                String msg = MessageFormat.format( thisInterfaceIsPartOfABridgeConfigurationMsg, objArray );
                                int confirmRet = UtilDialog.confirm_yes_no( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
                                if( confirmRet != 0 )
                                {
                                    typeField.setSelectedItem( currentType );
                                    String ifProp = currentType;
                                    ipv6Pane.setInterfaceType( ifProp );
                                    return;
                                }
                            }
                        }
                        else if( newIfType != null && !newIfType.equals( ConfigConst.IF_PROP_TRUSTED ) && !newIfType.equals( ConfigConst.IF_PROP_OPTIONAL ) && !newIfType.equals( ConfigConst.IF_PROP_CUSTOM ) )
                        {
                            ipv6Pane.setInterfaceType( newIfType );
                            if( originalObj != null )
                            {
                                if( ConfigUtils.isUsedAsHotspotInterface( pm, originalObj.getIfDevName() ) )
                                {
                                    ConfigUtils.warnUsedByHotspot( pm, getTopLevelAncestor(), originalObj.getName() );
                                    typeField.setSelectedItem( currentType );
                                    return;
                                }
                                else if( ConfigUtils.isUsedAsMobileSecurityInterface( pm, originalObj.getName() ) )
                                {
                                    ConfigUtils.warnUsedByMobileSecurity( pm, getTopLevelAncestor(), originalObj.getName() );
                                    typeField.setSelectedItem( currentType );
                                    return;
                                }
                            }
                        }

                        // Reselecting the current type, including the event from a revert above,
                        // stops here.
                        if( currentType.equals( newIfType ) )
                            return;

                        // The else branch runs only when leaving External for another type. For
                        // example, Trusted to Bridge takes the first branch and keeps any earlier
                        // policy list flagged, while External to Trusted takes the else branch and
                        // collects the affected policies.
                        if( !currentType.equals( ConfigConst.IF_PROP_EXTERNAL ) || newIfType.equals( ConfigConst.IF_PROP_EXTERNAL ) )
                        {
                            if( newIfType.equals( ConfigConst.IF_PROP_EXTERNAL ) )
                            {
                                isPolicyRoutingNeedUpdated = false;
                            }
                            else
                            {
                                if( toUpdatePolicyRoutingObjList != null && toUpdatePolicyRoutingObjList.size() > 0 )
                                    isPolicyRoutingNeedUpdated = true;
                            }
                        }
                        else
                        {
                            String oldIntfName = (originalObj == null) ? "" : originalObj.old_name;
                            // Collects the policies that route through the old name; when there
                            // are any, the user must confirm a list of their names, and declining
                            // reverts the type.
                            toUpdatePolicyRoutingObjList = CommonUtils.getToBeUpdatedPolicyRoutingList( pm, getTopLevelAncestor(), oldIntfName );
                            if( toUpdatePolicyRoutingObjList != null && toUpdatePolicyRoutingObjList.size() > 0 )
                            {
                                isPolicyRoutingNeedUpdated = true;
                                StringBuffer strMsg = new StringBuffer();
                                strMsg.append( changeLaExtTypeWarningMsg );
                                strMsg.append( CommonUtils.getPolicyNamesStr( pm, toUpdatePolicyRoutingObjList ) );
                                if( UtilDialog.confirm_yes_no( getTopLevelAncestor(), strMsg.toString(), ConfigConst.GENERIC_DIALOG_TITLE ) != 0 )
                                {
                                    typeField.setSelectedItem( currentType );
                                    ipv6Pane.setInterfaceType( currentType );
                                    return;
                                }
                            }
                            
                            // A type change away from External is refused for a name used by an
                            // SD-WAN action: an error is shown and the combo is set back to
                            // currentType.
                            if (isUsedInAction) {
                                UtilDialog.error( getTopLevelAncestor(), sdWanActionUsingInterfaceError, ConfigConst.GENERIC_DIALOG_TITLE );
                                typeField.setSelectedItem( currentType );
                            }
                        }

                        // The accepted type becomes currentType and updates the tabs and card; the
                        // IPv6 pane and content status follow.
                        if( newIfType != null )
                        {
                            currentType = newIfType;
                            enableSettingsByType( newIfType );
                        }
                        ipv6Pane.setInterfaceType( newIfType );
                        fireContentStatus( getContentState() );
                    }
                });
            }
        }
        );
        

        // Content changes in the DHCP pane are forwarded as this form's content status; its IP
        // label and field are taken out here so displaySinglePane can place them in the top grid.
        serverConfigPanel = new DHCPConfigPane( null, null, false, false, false, pm );
        serverConfigPanel.addContentStatusListener( new ContentStatusListener() {
            public void notifyContentStatus( boolean contentStatus )
            {
                fireContentStatus( getContentState() );
            }
        } );
        serverLabel = serverConfigPanel.getIPLabel();
        serverIP = serverConfigPanel.getIPField();

        externalConfigPanel = new InterfaceExternalPane( null, pm );
        bridgeMemberPanel = new MemberOfBridgePane();
        vlanMemberPanel = new MemberOfVLANsPane(pm);

        // Each card is registered under the name enableSettingsByType later shows.
        primaryPanel = new JPanel();
        primaryLayout = new CardLayout();
        primaryPanel.setLayout( primaryLayout );
        primaryPanel.add( EXTERNAL_CARD, externalConfigPanel );
        primaryPanel.add( TRUSTED_CARD, serverConfigPanel );
        primaryPanel.add( BRIDGE_CARD, bridgeMemberPanel );
        primaryPanel.add( VLAN_CARD, vlanMemberPanel );
        displaySinglePane( panel );

        return panel;
    }

    /**
     * Lays out five label and field rows, labels in column 0 and fields across columns 1 and 2,
     * then the card panel across all three columns with weighty 1 so it takes the spare height.
     * One constraints object is reused because GridBagLayout.setConstraints stores a copy, so each
     * row must reset gridx, gridwidth and weightx before use.
     */
    private void displaySinglePane( JPanel panel )
    {
        GridBagLayout layout = new GridBagLayout();
        panel.setLayout( layout );
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets( 5, 5, 0, 5 );
        constraints.ipadx = 0;
        constraints.ipady = 0;

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.weightx = 0;
        constraints.weighty = 0;
        layout.setConstraints( nameLabel, constraints );
        panel.add( nameLabel );

        constraints.gridx++;
        constraints.gridwidth = 2;
        constraints.weightx = 1;
        layout.setConstraints( nameField, constraints );
        panel.add( nameField );

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.gridwidth = 1;
        constraints.weightx = 0;
        layout.setConstraints( descLabel, constraints );
        panel.add( descLabel );

        constraints.gridx++;
        constraints.gridwidth = 2;
        constraints.weightx = 1;
        layout.setConstraints( description, constraints );
        panel.add( description );

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.gridwidth = 1;
        constraints.weightx = 0;
        layout.setConstraints( modeLabel, constraints );
        panel.add( modeLabel );

        constraints.gridx++;
        constraints.gridwidth = 2;
        constraints.weightx = 0;
        layout.setConstraints( modeField, constraints );
        panel.add( modeField );

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.gridwidth = 1;
        constraints.weightx = 0;
        layout.setConstraints( typeLabel, constraints );
        panel.add( typeLabel );

        constraints.gridx++;
        constraints.gridwidth = 2;
        constraints.weightx = 0;
        layout.setConstraints( typeField, constraints );
        panel.add( typeField );

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.gridwidth = 1;
        constraints.weightx = 0;
        layout.setConstraints( serverLabel, constraints );
        panel.add( serverLabel );

        constraints.gridx++;
        constraints.gridwidth = 2;
        constraints.weightx = 0;
        layout.setConstraints( serverIP, constraints );
        panel.add( serverIP );

        constraints.gridx = 0;
        constraints.gridy++;
        constraints.gridwidth = 3;
        constraints.weightx = 1;
        constraints.weighty = 1;
        layout.setConstraints( primaryPanel, constraints );
        panel.add( primaryPanel );
    }

    /**
     * Returns the trimmed name, or an empty string for null, so the name checks never see
     * surrounding spaces.
     */
    private String getLAName()
    {
        String nameToRet = nameField.getText();
        if( nameToRet == null )
            return "";
        return nameToRet.trim();
    }

    private String getLADescription()
    {
        String descriptionToRet = description.getText();
        if( descriptionToRet == null )
            return "";
        return descriptionToRet.trim();
    }

    /**
     * Null or empty types are ignored. External and the trusted-style types enable all tabs; only
     * the trusted-style types show the primary IP row. Bridge and VLAN disable the Secondary tab
     * and, when it exists, the IPv6 tab. Any other non-empty type changes no tabs or cards, but
     * the advanced pane is still updated.
     */
    private void enableSettingsByType( String type )
    {
        if( type == null || type.isEmpty() )
            return;
        if( type.equals( ConfigConst.IF_PROP_EXTERNAL ) )
        {
            tabPane.setEnabledAt( IPV6_TAB_INDEX, true );
            tabPane.setEnabledAt( SECONDARY_TAB_INDEX, true );
            tabPane.setEnabledAt(ADVANCED_TAB_INDEX, true);
            serverLabel.setVisible( false );
            serverIP.setVisible( false );
            primaryLayout.show( primaryPanel, EXTERNAL_CARD );
        }
        else if( type.equals( ConfigConst.IF_PROP_TRUSTED ) || type.equals( ConfigConst.IF_PROP_OPTIONAL ) || type.equals( ConfigConst.IF_PROP_CUSTOM ) )
        {
            tabPane.setEnabledAt( IPV6_TAB_INDEX, true );
            tabPane.setEnabledAt( SECONDARY_TAB_INDEX, true );
            tabPane.setEnabledAt(ADVANCED_TAB_INDEX, true);
            serverLabel.setVisible( true );
            serverIP.setVisible( true );
            primaryLayout.show( primaryPanel, TRUSTED_CARD );
        }
        else if( type.equals( ConfigConst.IF_PROP_BRIDGE ) )
        {
            if( supportVIFIPv6 )
                tabPane.setEnabledAt( IPV6_TAB_INDEX, false );
            tabPane.setEnabledAt( SECONDARY_TAB_INDEX, false );
            tabPane.setEnabledAt( ADVANCED_TAB_INDEX, true );
            serverLabel.setVisible( false );
            serverIP.setVisible( false );
            primaryLayout.show( primaryPanel, BRIDGE_CARD );
        }
        else if( type.equals( ConfigConst.IF_PROP_VLAN ) )
        {
            if( supportVIFIPv6 )
                tabPane.setEnabledAt( IPV6_TAB_INDEX, false );
            tabPane.setEnabledAt( SECONDARY_TAB_INDEX, false );
            tabPane.setEnabledAt( ADVANCED_TAB_INDEX, true );
            serverLabel.setVisible( false );
            serverIP.setVisible( false );
            primaryLayout.show( primaryPanel, VLAN_CARD );
        }
        advancedPane.updateGuiState(type);
    }

    /**
     * External always passes; any other type for an entry with a loaded name is checked by
     * ConfigUtils against the old name, and a new entry with an empty name passes.
     */
    private String validateTypeInRouteMode( String newIfType )
    {
        if( newIfType.equals( ConfigConst.IF_PROP_EXTERNAL ) )
        {
            return null;
        }
        
        if( oldIfName != null && !oldIfName.isEmpty() )
        {
            String ret = ConfigUtils.canChangeExternalIfType( pm, oldIfName );
            return ret;
        }
        return null;
    }

    /**
     * Trusted-style types pass. For other types, the wireless interfaces with device names ath1
     * and ath2 are checked in that order, and the first enabled one whose bridge-to interface
     * equals the old name returns its own message.
     */
    private String validateWirelessAPs( String newIfType )
    {
        String destIf = null;
        if( newIfType.equals( ConfigConst.IF_PROP_TRUSTED ) || newIfType.equals( ConfigConst.IF_PROP_OPTIONAL ) || newIfType.equals( ConfigConst.IF_PROP_CUSTOM ) )
        {
            return null;
        }
        
        InterfaceObj[] interfaceList = (InterfaceObj[])pm.getPropList( "interface" );
        InterfaceObj intfObj = ConfigUtils.locateWirelessIfObjfromIfDevName( interfaceList, "ath1" );
        if( intfObj != null && intfObj.getWirelessIfObj() != null && intfObj.getWirelessIfObj().isEnable() )
        {
            destIf = intfObj.getWirelessIfObj().getBridgeToIf();
            if( destIf != null && !destIf.isEmpty() && oldIfName != null && destIf.equals( oldIfName ) )
            {
                return cannotChangeTypeIfUsedByAP1;
            }
        }

        intfObj = ConfigUtils.locateWirelessIfObjfromIfDevName( interfaceList, "ath2" );
        if( intfObj != null && intfObj.getWirelessIfObj() != null && intfObj.getWirelessIfObj().isEnable() )
        {
            destIf = intfObj.getWirelessIfObj().getBridgeToIf();
            if( destIf != null && !destIf.isEmpty() && oldIfName != null && destIf.equals( oldIfName ) )
            {
                return cannotChangeTypeIfUsedByAP2;
            }
        }

        return null;
    }
    
    /**
     * Passes when the SSL VPN object is missing or disabled, when its network mode is not 2, when
     * no bridge interface is set, or when that interface is not the old name; only a match returns
     * the conflict message.
     */
    private String validateIntfTypeForSSLVPN(String newIfType) {
    	if (newIfType.equals(ConfigConst.IF_PROP_TRUSTED) || newIfType.equals(ConfigConst.IF_PROP_OPTIONAL) || newIfType.equals(ConfigConst.IF_PROP_CUSTOM)) {
    	    // this interface type will never conflict with SSLVPN network mode
    		return null;
    	}
    	
    	SslVpnObj sslvpnObj = (SslVpnObj)this.pm.getProp( "sslvpn", "SSL-VPN" );
    	if (sslvpnObj == null)
    		return null;
    	if (!sslvpnObj.isEnabled())
    		return null;
    	int mode = sslvpnObj.getNetworkMode();
    	if (mode != 2)
    		return null;
    	
    	String intf = sslvpnObj.getBridgeToIntf();
        if (intf == null || intf.equals(""))
        	return null; // no interface selected

        if (intf.equals(this.oldIfName))
        	return intfTypeConflictWithSSLVPN;
        
    	return null;
    }

    /**
     * Run before the bundle is loaded, so these English values remain for any key the bundle lacks
     * or when loading fails.
     */
    private static void resourceDefaults()
    {
        rootPaneWidth = 600;
        ipv4Tab = "IPv4";
        ipv6Tab = "IPv6";
        secondaryTab = "Secondary";
        advancedTab = "Advanced";
        nameLbl = "Name (Alias)";       
        descLbl = "Description";
        typeLbl = "Type";
        modeLbl = "Mode";
        modeStaticTxt = "Static";
        modeDynamicTxt = "Dynamic (802.3ad)";
        modeActiveBackupTxt = "Active-backup";        
        invalidIPMsg = "The IP address {0} is invalid.";
        invalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
        cantChangeInterfaceTypeMsg = "Cannot change the interface to {0} type because\n{1}";
        cannotChangeTypeIfUsedByAP1 = "The interface type can only be changed to only Trusted or Optional because it is used by Wireless Access Point1.";
        cannotChangeTypeIfUsedByAP2 = "The interface type can only be changed to only Trusted or Optional because it is used by Wireless Access Point2.";
        thisInterfaceIsPartOfAVLANConfigurationMsg = "This interface is part of a VLAN configuration.\nChanging its type to {0} will remove it from the VLAN configuration.\nDo you want to do this?";
        thisInterfaceIsPartOfABridgeConfigurationMsg = "This interface is part of a Bridge configuration.\nChanging its type to {0} will remove it from the Bridge configuration.\nDo you want to do this?";
        intfTypeConflictWithSSLVPN = "Mobile VPN with SSL is configured to bridge VPN traffic to this interface. The interface type must be Trusted or Optional.";
        disablingTheInterfaceMsg = "Disabling the interface will automatically cause the name to be removed from the Alias list and any policy that uses it.";
        clusterMgmtInfErrMsg = "This interface is the management interface for FireCluster.\nIts type must be set to Exernal, Trusted or Optional or Custom.";
        changeLaExtTypeWarningMsg = "The following policies use this interface for Policy Based Routing. Do you want to continue?\n";
        usePPPoEIsNotSupportedMgtInterfaceMsg = "<html>This interface is the FireCluster management interface.<br>It cannot be configured to use PPPoE.<br></html>";
        clusterMgmtInf6isUsedErrMsg = "This interface is the management interface for FireCluster. Its IPv6 must not be disabled because IPv6 management addresses are used.";
        useDHCPIsNotSupportedMgtInterfaceMsg = "<html>This interface is the FireCluster management interface.<br>It cannot be configured to use DHCP.<br></html>";
        sdWanActionUsingInterfaceError = "This interface is being used by an SD-WAN Action.";
    }
    
    /**
     * Each key replaces its default only when the bundle returns a non-null value. The whole
     * sequence shares one try block, so an exception keeps the defaults of every later key; the
     * last three keys are read from the bundle in PackageResourceUtil.
     */
    private static void initLocalization()
    {
        try
        {
            Integer rootPaneWidthInt = LocalizeUtils.getResInt( res, "LinkAggrConfigPane.ui.rootPane.width" );
            if( rootPaneWidthInt != null )
                rootPaneWidth = rootPaneWidthInt;
            String str = LocalizeUtils.getResStr( res, "ui.ipv4Tab" );
            if( str != null )
                ipv4Tab = str;
            str = LocalizeUtils.getResStr( res, "ui.ipv6Tab" );
            if( str != null )
            	ipv6Tab = str;
            str = LocalizeUtils.getResStr( res, "ui.secondaryTab" );
            if( str != null )
                secondaryTab = str;
            str = LocalizeUtils.getResStr( res, "ui.advancedTab" );
            if( str != null )
                advancedTab = str;
            str = LocalizeUtils.getResStr( res, "LinkAggrConfigPane.msg.invalidIP" );
            if( str != null )
                invalidIPMsg = str;
            str = LocalizeUtils.getResStr( res, "LinkAggrConfigPane.msg.invalidDescr" );
            if( str != null )
                invalidDescrMsg = str;
            str = LocalizeUtils.getResStr( res, "ui.interfaceNameAliasLbl" );
            if( str != null )
                nameLbl = str;
            str = LocalizeUtils.getResStr( res, "ui.interfaceDescriptionLbl" );
            if( str != null )
                descLbl = str;
            str = LocalizeUtils.getResStr( res, "ui.typeLbl" );
            if( str != null )
                typeLbl = str;
            str = LocalizeUtils.getResStr( res, "LinkAggrConfigPane.ui.modeLbl" );
            if( str != null )
                modeLbl = str;
            str = LocalizeUtils.getResStr( res, "LinkAggrConfigPane.ui.modeStaticTxt" );
            if( str != null )
                modeStaticTxt = str;
            str = LocalizeUtils.getResStr( res, "LinkAggrConfigPane.ui.modeDynamicTxt" );
            if( str != null )
                modeDynamicTxt = str;
            str = LocalizeUtils.getResStr( res, "LinkAggrConfigPane.ui.modeActiveBackupTxt" );
            if( str != null )
                modeActiveBackupTxt = str;
            str = LocalizeUtils.getResStr( res, "LinkAggrConfigPane.msg.cantChangeInterfaceTypeMsg" );
            if( str != null )
                cantChangeInterfaceTypeMsg = str;
            str = LocalizeUtils.getResStr( res, "LinkAggrConfigPane.msg.cannotChangeTypeIfUsedByAP1" );
            if( str != null )
                cannotChangeTypeIfUsedByAP1 = str;
            str = LocalizeUtils.getResStr( res, "LinkAggrConfigPane.msg.cannotChangeTypeIfUsedByAP2" );
            if( str != null )
                cannotChangeTypeIfUsedByAP2 = str;
            str = LocalizeUtils.getResStr( res, "LinkAggrConfigPane.msg.thisInterfaceIsPartOfAVLANConfigurationMsg" );
            if( str != null )
                thisInterfaceIsPartOfAVLANConfigurationMsg = str;
            str = LocalizeUtils.getResStr( res, "LinkAggrConfigPane.msg.thisInterfaceIsPartOfABridgeConfigurationMsg" );
            if( str != null )
                thisInterfaceIsPartOfABridgeConfigurationMsg = str;
            str = LocalizeUtils.getResStr( res, "LinkAggrConfigPane.msg.intfTypeConflictWithSSLVPN" );
            if( str != null )
                intfTypeConflictWithSSLVPN = str;
            str = LocalizeUtils.getResStr( res, "LinkAggrConfigPane.msg.disablingTheInterfaceMsg" );
            if( str != null )
                disablingTheInterfaceMsg = str;
            str = LocalizeUtils.getResStr( res, "LinkAggrConfigPane.msg.clusterMgmtInfErrMsg" );
            if( str != null )
                clusterMgmtInfErrMsg = str;
            str = LocalizeUtils.getResStr( res, "LinkAggrConfigPane.msg.clusterMgmtInfErrMsg_11_9" );
            if( str != null )
                clusterMgmtInfErrMsg_11_9 = str;
            str = LocalizeUtils.getResStr( res, "LinkAggrConfigPane.msg.changeLaExtTypeWarningMsg" );
            if( str != null )
                changeLaExtTypeWarningMsg = str;
            
            str = LocalizeUtils.getResStr( res, "LinkAggrConfigPane.msg.usePPPoEIsNotSupportedMgtInterfaceMsg" );
            if( str != null )
                usePPPoEIsNotSupportedMgtInterfaceMsg = str;
            
            str = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.clusterMgmtInf6isUsedErrMsg" );
            if( str != null )
                clusterMgmtInf6isUsedErrMsg = str;
            
            str = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.useDHCPIsNotSupportedMgtInterfaceMsg" );
            if( str != null )
                useDHCPIsNotSupportedMgtInterfaceMsg = str;
            
            str = LocalizeUtils.getResStr( PackageResourceUtil.res, "InterfaceConfigRouteModePane.msg.sdWanActionUsingInterfaceError" );
            if( str != null )
                sdWanActionUsingInterfaceError = str;
        }
        catch( Throwable t )
        {
            t.printStackTrace();
            logger.error( t.getMessage(), t );
        }
    }

    /**
     * Order sets the combo items, and the first item, Trusted, is the default type for new
     * entries; TYPES_HAS_CUSTOM places Custom after Optional and is used when the device supports
     * it.
     */
    private static final String TYPES[] = new String[]{ ConfigConst.IF_PROP_TRUSTED, ConfigConst.IF_PROP_OPTIONAL, ConfigConst.IF_PROP_EXTERNAL, 
        ConfigConst.IF_PROP_BRIDGE, ConfigConst.IF_PROP_VLAN };
    private static final String TYPES_HAS_CUSTOM[] = new String[]{ ConfigConst.IF_PROP_TRUSTED, ConfigConst.IF_PROP_OPTIONAL, ConfigConst.IF_PROP_CUSTOM, ConfigConst.IF_PROP_EXTERNAL,
        ConfigConst.IF_PROP_BRIDGE, ConfigConst.IF_PROP_VLAN };
    
}
