package com.oblato.vpm.ui.config;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI;
import com.oblato.vpm.ui.config.intf.InterfaceConfigDialog;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class NetworkPropPane extends AbstractPropPane implements DnsWinsPane.DnsWinsHelper
{
    static Logger logger = Logger.getLogger(NetworkPropPane.class);

    private boolean doneInit = true;
    /**
     * Mode 2 is the default. Mode 0 is passed to the drop-in dialog as a flag.
     */
    private int interfaceMode =  2;
    private IPropertyManager propManager;
    private SystemParamsObj cloneSystParamObj;
    private MultiWanSettingUI cacheMultiWanSetting;
    private final InterfaceTable tblSysInterface = new InterfaceTable( true);
    private final InterfaceTable tblInterfaces = new InterfaceTable( false);

    private boolean useDefault = true;
    private ArrayList<InterfaceTableEntry> interfaceTableEntryList;

    private static String pppoeDHCPForExtIntMsg;
    private static String foundIntConfiguredAsVLANMsg;
    private static String foundIntConfiguredAsBridgeMsg;
    private static String foundIntConfiguredAsLAMsg;
    private static String foundIntConfiguredAsSecPPPoEMsg;
    private static String unsupportedFeturesInDropInModeMsg;
    private static String unsupportedFeaturesText;

    private final JCheckBox ckbTransparentMode = new JCheckBox( ckbTransparentModeText);

    private boolean fromTranspListener = false;

    private final JComboBox modeSelector = new JComboBox<>( modeSelectorModel4);

    private PPPoEListPane pnlPPPoE = null;

    DynamicDnsTabPanel pnlDynamicDNSCont = new DynamicDnsTabPanel();

    WanPingConfigPanel pnlPingConfig;

    /**
     * These LA device names count as existing. An LA group not in this set is treated as new when
     * an edited interface joins it.
     */
    private Set<String> origLAIntfs = new HashSet<>();
    private Wireless2ConfigPane wireless2CfgPanel = null;
    private DnsWinsPane m_dnsWinPanel;
    private LinkMonitorPanel m_linkMonitorPanel;
    private SdWanPanel m_sdWanPanel;
    private JTable m_ipv6AddressTable = new JTable();
    private JScrollPane m_ipv6TableScrollPane = new JScrollPane( m_ipv6AddressTable);

    void ckbTransparentMode_stateChanged(ChangeEvent e) {
        // This flag stops the handler from re-entering itself. The confirm dialog and the
        // setSelected(false) call below can fire another state change while the first one is still
        // running. That nested call must return at once.
        if( fromTranspListener) {
            return;
        }

        // Conflicts are checked only when drop-in mode is being switched on after init. Switching
        // it off goes straight to the rebuild.
        if( doneInit && ckbTransparentMode.isSelected()) {
            String msg = "";
            if( existDhcpPppoeExternal()) {
                msg += pppoeDHCPForExtIntMsg;
            }
            if( existVLANInterface()) {
                msg += foundIntConfiguredAsVLANMsg;
            }
            if( existBridgeInterface()) {
                msg += foundIntConfiguredAsBridgeMsg;
            }
            if( existLAInterface()) {
                msg += foundIntConfiguredAsLAMsg;
            }
            // pnlPPPoE starts as null and must be set before this point.
            if( pnlPPPoE.getCurrentSecPPPoEIfObjList().length > 0) {
                msg += foundIntConfiguredAsSecPPPoEMsg;
            }
            // An empty msg means no conflicting feature was found, so the mode switches without
            // asking the user.
            if( ! msg.equals("")) {
                fromTranspListener = true;
                if( JOptionPane.NO_OPTION == UtilDialog.confirm_yes_no( this,
                        MessageFormat.format( unsupportedFeturesInDropInModeMsg, new Object[] {msg}),
                        unsupportedFeaturesText)
                    ) {
                    // If the user declines, the box is unticked with the guard still set, so no
                    // second check runs. The method then returns before the table is rebuilt, so
                    // the table keeps its previous state.
                    ckbTransparentMode.setSelected( false);
                    fromTranspListener = false;
                    return;
                }
                fromTranspListener = false;
                // Drop-in mode: external interfaces become static, virtual memberships are removed
                for( int i = 0; i < interfaceTableEntryList.size(); i++) {
                    IPhysicalWirelessInterface intf = interfaceTableEntryList.get(i).getObj().getPhysicalWirelessInterfaceObj();
                    String ifProp = intf.getIfProp();
                    if( ifProp.equals( ConfigConst.IF_PROP_EXTERNAL)) {
                        if( intf.getExternalIfType() != "Static") {
                            intf.getExternalIfObj().setType( "Static");
                            if ( "Physical".equals(intf.getIfType()) ) {
                                // The default address is chosen by the row index i, not by the
                                // interface number, so reordering interfaceTableEntryList changes
                                // which address a port gets.
                                intf.setIP( getDefaultIP( i));
                                intf.setNetmask( getDefaultMask());
                            }
                        }
                    }
                    else {
                        if( ifProp.equals( ConfigConst.IF_PROP_VLAN)) {
                            ArrayList vlanLst = getCurrentVLANList();
                            if( vlanLst != null) {
                                for( VLANIfObj vlan : (ArrayList<VLANIfObj>) vlanLst) {
                                    vlan.removeMemberByIfDevName( intf.getIfDevName());
                                }
                            }
                            intf.setIfProp( ConfigConst.IF_PROP_DISABLED);
                            intf.setEnabled( false);
                        }
                        else if( ifProp.equals( ConfigConst.IF_PROP_BRIDGE)) {
                            ArrayList bridgeLst = getCurrentBridgeList();
                            if( bridgeLst != null) {
                                for( BridgeIfObj bridge : (ArrayList<BridgeIfObj>) bridgeLst) {
                                    bridge.removeMemberByIfDevName( intf.getIfDevName());
                                }
                            }
                            intf.setIfProp( ConfigConst.IF_PROP_DISABLED);
                            intf.setEnabled( false);
                        }
                        else if( ifProp.equals( ConfigConst.IF_PROP_LA)) {
                            ArrayList laLst = getCurrentLAList();
                            if( laLst != null) {
                                for( LAIfObj la : (ArrayList<LAIfObj>) laLst) {
                                    la.removeMemberByIfDevName( intf.getIfDevName());
                                }
                            }
                            intf.setIfProp( ConfigConst.IF_PROP_DISABLED);
                            intf.setEnabled( false);
                        }
                        // This also runs for interfaces that were just disabled above, because it
                        // sits outside the VLAN/bridge/LA branches.
                        DHCPserverObj dhcpServer = intf.getDHCPserverObj();
                        if( dhcpServer != null) {
                            if( dhcpServer.getServerType() == "Relay") {
                                dhcpServer.setServerType( "Disable");
                            }
                        }
                    }
                }
            }
        }
        // The table and state are rebuilt whenever the box is ticked or unticked. Errors are only
        // logged, so nothing propagates out of the Swing listener.
        try {
            resetInterfacesTableModel();
            initializeState();
        }
        catch( Throwable th) {
            th.printStackTrace();
            logger.error( th.getMessage(), th);
        }
    }

    void btnEditSys_actionPerformed(ActionEvent e)
    {
        try
        {
            editSysProperties();
        }
        catch( Throwable error)
        {
            error.printStackTrace();
            logger.error( error.getMessage(), error);
        }
    }

    private void editSysProperties()
    {
        Container topLevel;

        try
        {
            boolean bInitState = true;
            topLevel = getTopLevelAncestor();

            InterfaceDropInPropertiesDialog m_dlgSysTab;

            if( topLevel instanceof Dialog)
            {
                // The owner is a Dialog when the pane sits in one. Any other top-level ancestor is
                // cast to Frame, and a failed cast is caught below.
                m_dlgSysTab = new InterfaceDropInPropertiesDialog( (Dialog)topLevel, propManager, this, interfaceMode == 0, bInitState);
            }
            else
            {
                m_dlgSysTab = new InterfaceDropInPropertiesDialog( (Frame)topLevel, propManager, this, interfaceMode == 0, bInitState);
            }

            m_dlgSysTab.setViewOnly( isViewOnly());
            m_dlgSysTab.setTitle( m_dlgSysTab.getTitle());
            m_dlgSysTab.snapToOffCenter( topLevel);

            m_dlgSysTab.setVisible( true);

            if( m_dlgSysTab.getReturnCode() == 0)
            {
                // Return code 0 means the dialog was accepted. From then on the table shows the
                // edited values rather than defaults.
                useDefault = false;
                tblSysInterface.tableChanged( new TableModelEvent( tblSysInterface.getModel()));

                // The IPv6 address table is shown only when the node type is "IP4_6".
                m_ipv6TableScrollPane.setVisible( "IP4_6".equals(cloneSystParamObj.getIpNodeType()));
                ((AbstractTableModel)m_ipv6AddressTable.getModel()).fireTableDataChanged();

                this.repaintNetworkPropPane();
            }
        }
        catch( Throwable th)
        {
            th.printStackTrace();
            logger.error( th.getMessage(), th);
        }
    }

    void btnEdit_actionPerformed(ActionEvent e)
    {
        try
        {
            if( interfaceMode == 2)
            {
                // In mode 2 an open cell edit is committed first. If the editor rejects its value,
                // the dialog is not opened.
                if( tblInterfaces.getEditingRow() > -1 && tblInterfaces.getEditingColumn() > -1)
                {
                    String colName = tblInterfaces.getColumnName( tblInterfaces.getEditingColumn());
                    javax.swing.table.TableColumn m_tabCol = tblInterfaces.getColumn( colName);

                    if( !m_tabCol.getCellEditor().stopCellEditing())
                        return;
                }
            }

            int sRow;

            sRow = tblInterfaces.getSelectedRow();
            if( sRow == -1)
                return;

            // The selected row can lie beyond the entry list, so that case is ignored rather than
            // indexing out of range.
            if( sRow >= interfaceTableEntryList.size())
                return;
            editInterface( interfaceTableEntryList.get(sRow).getObj());
        }
        catch( Throwable th)
        {
            th.printStackTrace();
            logger.error( th.getMessage(), th);
        }
    }

    private void editInterface(InterfaceObj interfaceObj)
    {
        Container topLevel;
        IPhysicalWirelessInterface physIntfObj = interfaceObj.getPhysicalWirelessInterfaceObj();

        if( null != physIntfObj.getDHCPserverObj())
        {
            physIntfObj.getDHCPserverObj().getRelayServerIPList();
        }

        boolean bInitState = true;
        if( physIntfObj != null)
        {
            // bInitState records whether the interface was enabled and not HA before editing. It
            // is used after the dialog closes to detect an interface that has just become usable.
            if( !physIntfObj.getEnabled() || physIntfObj.getIfProp().equals( ConfigConst.IF_PROP_HA))
                bInitState = false;
        }

        // The name is captured before the dialog opens, so a rename can be passed from the old
        // name to the new one in multi-WAN and SD-WAN.
        String currIfaceName = interfaceObj.getName();

        try
        {
            CommonPropDialog m_dlgIConfig = null;
            boolean isEnabled = true;
            topLevel = getTopLevelAncestor();

            if( "Physical".equals( physIntfObj.getIfType()))
            {
                if( topLevel instanceof Dialog)
                {
                    m_dlgIConfig = new InterfaceConfigDialog( (Dialog)topLevel, propManager, this, interfaceMode, false, interfaceObj, isEnabled);
                }
                else
                {
                    m_dlgIConfig = new InterfaceConfigDialog( (Frame)topLevel, propManager, this, interfaceMode, false, interfaceObj, isEnabled);
                }
            }
            else if( "Wireless".equals( physIntfObj.getIfType()))
            {
                WirelessIfObj wirelessIntfObj = interfaceObj.getWirelessIfObj();
                if(wirelessIntfObj != null){
                    int wifiNum = wirelessIntfObj.getIfNum();

                    // Wireless number 0 opens the client dialog. Any other number opens the access
                    // point dialog, which receives copies of the current interface, VLAN, bridge,
                    // LA and loopback data.
                    if(wifiNum == 0){
                        m_dlgIConfig =  wireless2CfgPanel.createClientInterfaceConfigDlg( topLevel, interfaceObj);
                    }
                    else{
                        ArrayList<InterfaceObj> currInterfaceObjs=new ArrayList<InterfaceObj>(Arrays.asList(getCurrentInterfaceList()));
                        m_dlgIConfig = wireless2CfgPanel.createAPInterfaceConfigDlg( topLevel, interfaceObj, wifiNum,
                                currInterfaceObjs,getCurrentVLANList(),getCurrentBridgeList(),getCurrentLAList(),getCurrentLoopbackIntf(),modeSelector.getSelectedIndex());
                    }
                }
            }
            else if( "Modem".equals( physIntfObj.getIfType()))
            {
                if( interfaceObj.getModemIfObj() != null)
                {
                    if( topLevel instanceof Dialog)
                    {
                        m_dlgIConfig = new ModemConfigDialog( (Dialog)topLevel, propManager, true);
                    }
                    else
                    {
                        m_dlgIConfig = new ModemConfigDialog( (Frame)topLevel, propManager, true);
                    }
                }
            }

            m_dlgIConfig.setViewOnly( isViewOnly());
            m_dlgIConfig.setTitle( m_dlgIConfig.getTitle());
            m_dlgIConfig.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE);
            m_dlgIConfig.snapToOffCenter( topLevel);
            m_dlgIConfig.setVisible( true);

            if( m_dlgIConfig.getReturnCode() == 0)
            {
                IPhysicalWirelessInterface currPhysIntfObj = interfaceObj.getPhysicalWirelessInterfaceObj();
                if(m_dlgIConfig instanceof WirelessAccessPointDialog){
                    WirelessAccessPointDialog apDlg;
                    apDlg = (WirelessAccessPointDialog)m_dlgIConfig;
                    String intfProp=currPhysIntfObj.getIfProp();

                    // Only the list that matches the interface's new property is written back from
                    // the access point dialog. Edits the dialog made to the other lists are not
                    // applied.
                    if(ConfigConst.IF_PROP_VLAN.equals( intfProp)){
                        setVLANList(apDlg.getVlanList());
                    }
                    else if(ConfigConst.IF_PROP_BRIDGE.equals( intfProp)){
                        setBridgeList(apDlg.getBridgeList());
                    }
                    else if(ConfigConst.IF_PROP_LA.equals( intfProp)){
                        setLAList(apDlg.getLaList());
                    }
                }

                if( m_dlgIConfig instanceof ModemConfigDialog)
                {
                    if(((ModemConfigDialog)m_dlgIConfig).userDisabledModem()){
                    }
                }

                tblInterfaces.repaint();

                // initializeState runs before the multi-WAN rename and refresh.
                initializeState();
                if( cacheMultiWanSetting != null && !currIfaceName.equals( interfaceObj.getName())){
                    cacheMultiWanSetting.updateMultiWanExternalIntfName(currIfaceName,interfaceObj.getName());
                }

                refreshMutliWan();

                refreshDdns();
                
                if(!currIfaceName.equals(interfaceObj.getName()))
                    getSdWanPanel().refreshInterfaceData(currIfaceName, interfaceObj.getName());
                
                FireClusterObj fireClusterObj = cloneSystParamObj.getFireClusterObj();
                if( fireClusterObj != null && fireClusterObj.getEnabled())
                {
                    ArrayList laList = getCurrentLAList();
                    LAIfObj laIf;
                    // For each LA group not listed in origLAIntfs, link monitoring is enabled on
                    // that group if the edited interface is now one of its members. This only
                    // happens while the cluster is enabled.
                    for( Iterator laList1 = laList.iterator(); laList1.hasNext(); )
                    {
                        laIf = (LAIfObj)laList1.next();
                        if( !origLAIntfs.contains( laIf.getIfDevName()))
                        {
                            LAIfObj memberOfLA = interfaceObj.isMemberOfLA( laList);
                            if( memberOfLA != null && memberOfLA.getIfDevName().equals( laIf.getIfDevName()))
                            {
                                FireClusterObj.enableLinkMonitoring( fireClusterObj, memberOfLA.getIfDevName());
                            }
                        }
                    }
                    // An interface that started disabled or HA and is now enabled also gets link
                    // monitoring in the cluster.
                    if( !bInitState)
                        if( currPhysIntfObj != null)
                            if( currPhysIntfObj.getEnabled())
                                FireClusterObj.enableLinkMonitoring( fireClusterObj, currPhysIntfObj.getIfDevName());
                }

                // Drop-in properties are updated in every mode except 2.
                if( interfaceMode != 2)
                {
                    updateDropInProperties( interfaceObj);
                }
                refreshWinsDns();
            }
        }
        catch( Throwable th)
        {
            th.printStackTrace();
            logger.error( th.getMessage(), th);
        }
    }

    /**
     * The multi-WAN cache receives the table interfaces first and then the secondary PPPoE
     * interfaces. When the cache is null, link monitor and SD-WAN are not refreshed either.
     */
    public void refreshMutliWan()
    {
        if( cacheMultiWanSetting != null)
        {
            ArrayList list = new ArrayList();
            for( Iterator it = interfaceTableEntryList.iterator(); it.hasNext(); )
            {
                InterfaceTableEntry obj = (InterfaceTableEntry)it.next();
                list.add( obj.getObj());
            }

            InterfaceObj[] sec_pppoe_obj_array = pnlPPPoE.getCurrentSecPPPoEIfObjList();
            for( int count=0; count < sec_pppoe_obj_array.length; count++)
            {
                list.add( sec_pppoe_obj_array[count]);
            }

            InterfaceObj[] intfList = (InterfaceObj[])list.toArray( new InterfaceObj[0]);
            cacheMultiWanSetting.updateIntf( intfList, getCurrentVLANList(), getCurrentLAList());
            refreshLinkMonitor();
            
            m_sdWanPanel.refreshData();
        }
    }

    public void updateMultiWanExternalIntfName(String oldLabel,String newLabel){
        // An unchanged name is a no-op.
        if( cacheMultiWanSetting != null && !oldLabel.equals(newLabel)){
            cacheMultiWanSetting.updateMultiWanExternalIntfName(oldLabel,newLabel);
        }
    }

    public void updateLinkMonitorInterfaceName(String oldLabel,String newLabel){
        m_linkMonitorPanel.refreshData(oldLabel,newLabel);
    }

    /**
     * Returns true if any secondary PPPoE interface is tied to extName by exact, case-sensitive
     * name. Returns false when there are none.
     */
    public boolean isExtIfInUseBySecPppoe( String extName)
    {
        InterfaceObj[] secPppoeIntObjs = pnlPPPoE.getCurrentSecPPPoEIfObjList();
        ArrayList secPppoeList = new ArrayList( Arrays.asList( secPppoeIntObjs));
        for( Iterator secPppoeIter = secPppoeList.iterator(); secPppoeIter.hasNext(); )
        {
            InterfaceObj tmpIntObj = (InterfaceObj)secPppoeIter.next();
            if( tmpIntObj.getSecPppoeIfObj().getAsscInterface().equals( extName))
            {
                return true;
            }
        }
        return false;
    }

    public void refreshDdns(){
        pnlDynamicDNSCont.refreshData(interfaceMode == 2, getCurrentVLANList(), getCurrentLAList());
    }

    private void refreshLinkMonitor(){
        m_linkMonitorPanel.refreshData();
    }

    public void refreshWinsDns()
    {
        m_dnsWinPanel.refreshPanel();
    }


    public void repaintNetworkPropPane()
    {
        tblSysInterface.repaint();

        if(m_ipv6TableScrollPane != null){
            m_ipv6TableScrollPane.repaint();
        }
        tblInterfaces.repaint();

        if(pnlPingConfig != null)
        {
            pnlPingConfig.refreshPingTable( interfaceTableEntryList);
        }

        this.revalidate();
    }

    @Override
    public ArrayList<InterfaceObj> getInterfaceObjs()
    {
        // This builds a new list, so adding or removing items does not change the table's entry
        // list.
        ArrayList intfList = new ArrayList( interfaceTableEntryList.size());
        for(Iterator it = interfaceTableEntryList.iterator(); it.hasNext(); ){
            InterfaceTableEntry entry = (InterfaceTableEntry)it.next();
            intfList.add(entry.getObj());
        }
        return intfList;
    }

    /**
     * Each incoming object replaces the entry with the same physical, wireless or modem interface
     * number, and the first match wins. An object with no matching row is logged and dropped. Rows
     * that get no match keep their current object.
     */
    public void setInterfaceObjs(ArrayList<InterfaceObj> list)
    {
        InterfaceTableEntry entry;
        for( Iterator it = list.iterator(); it.hasNext(); ){
            InterfaceObj obj=(InterfaceObj)it.next();
            entry = null;
            for(Iterator it2 = interfaceTableEntryList.iterator(); it2.hasNext(); ){
                InterfaceTableEntry obj2 = (InterfaceTableEntry)it2.next();
                if(obj2.getObj().getPhysicalIfObj()!=null && obj.getPhysicalIfObj()!= null && obj2.getObj().getPhysicalIfObj().getIfNum() == obj.getPhysicalIfObj().getIfNum()){
                    entry = obj2;
                    break;
                }
                if(obj2.getObj().getWirelessIfObj()!=null && obj.getWirelessIfObj() != null && obj2.getObj().getWirelessIfObj().getIfNum() == obj.getWirelessIfObj().getIfNum()){
                    entry = obj2;
                    break;
                }
                if(obj2.getObj().getModemIfObj()!=null && obj.getModemIfObj() != null && obj2.getObj().getModemIfObj().getIfNum() == obj.getModemIfObj().getIfNum()){
                    entry = obj2;
                    break;
                }
            }
            if(entry != null){
                entry.setObj(obj);
            }   else{
                logger.warn("Could not find a corresponding row in interfaceTableEntryList for interface: " + obj.getName());
            }
        }
    }

    /**
     * Rows without a physical object are skipped. Returns the first row whose physical interface
     * number equals intNum, or -1.
     */
    private int indexOfInterfaceTablePhysicalEntry(ArrayList<InterfaceTableEntry> interfaceTableEntryList, int intNum)
    {
        for( int i = 0; i < interfaceTableEntryList.size(); i++) {
            if(interfaceTableEntryList.get(i).getObj().getPhysicalIfObj() == null) {
                continue; }
            if( intNum == interfaceTableEntryList.get(i).getObj().getPhysicalIfObj().getIfNum() ) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rows without a physical or wireless object are skipped. Returns the first row whose device
     * name matches, or -1.
     */
    private int indexOfInterfaceTableEntry(ArrayList<InterfaceTableEntry> interfaceTableEntryList, String ifDevName)
    {
        for( int i = 0; i < interfaceTableEntryList.size(); i++)
        {
            IPhysicalWirelessInterface physIntfObj = interfaceTableEntryList.get(i).getObj().getPhysicalWirelessInterfaceObj();
            if(physIntfObj != null && physIntfObj.getIfDevName().equals(ifDevName))
                return i;
        }
        return -1;
    }

    private void initDHCPServer(DHCPserverObj dhcpSrv, int ifNumberOffset)
    {
        dhcpSrv.setServerType( "Local");
        ArrayList list = new ArrayList();
        DHCPserverObj.AddressPoolObj range1 = new DHCPserverObj.AddressPoolObj();
        range1.setStartIP( String.format( "10.0.%d.2", Integer.valueOf( ifNumberOffset)));
        range1.setEndIP( String.format( "10.0.%d.254", Integer.valueOf( ifNumberOffset)));
        list.add( range1);
        dhcpSrv.setAddressPoolList( list);
    }

}
