package com.oblato.vpm.ui.config;

import com.oblato.util.IpHelper;
import com.oblato.util.VmNetworkInterface;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.config.vlan.VLANListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.util.VpmProperties;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class NetworkPropPane extends AbstractPropPane implements DnsWinsPane.DnsWinsHelper
{
    static Logger logger = Logger.getLogger(NetworkPropPane.class); 
    
    private IPropertyManager propManager;
    private SystemParamsObj cloneSystParamObj;
    private ArrayList<InterfaceObj> origInterfaceObjs;

    private final JPanel pnlFireboxCloudIntf = new JPanel();
    private final JPanel pnlFireboxCloudIntfDetailInfo = new JPanel();
    private final JTable tblFbCloudInterfaces = new JTable();
    private FbCloudInterfaceTableModel fbCloudInterfaceTableModel;
    private ArrayList<InterfaceTableEntry> interfaceTableEntryList;
    JPanel pnlDNSWINS = new JPanel();
    private VLANListPane pnlVLAN;
    private PPPoEListPane pnlPPPoE = null;
    JTabbedPane tbpCont = new JTabbedPane();
    private Set<String> origLAIntfs = new HashSet<>();
    private LinkMonitorPanel m_linkMonitorPanel;
    private SdWanPanel m_sdWanPanel;

    /**
     * Row id here is the index in interfaceTableEntryList, which must match the first
     * phyIntfNumber rows of names and types. A row stays null when there is no object, no physical
     * wireless part, or the interface is disabled or HA.
     */
    private void getIntfOldNewNamesTypes(String[][] names, String[][] types)
    {
        for (int id=0; id<interfaceTableEntryList.size(); id++)
        {
            final InterfaceObj intf = ((InterfaceTableEntry)interfaceTableEntryList.get(id)).getObj();
            if (intf == null)
                continue;
            final IPhysicalWirelessInterface physicalWirelessInterfaceObj = intf.getPhysicalWirelessInterfaceObj();
            if (physicalWirelessInterfaceObj == null)
               continue;
            InterfaceObj origIntf = null;
            for ( InterfaceObj origCandidate : origInterfaceObjs ) {
                if ( origCandidate == null )
                    continue;
                final IPhysicalWirelessInterface physicalWirelessInterfaceObj1 = origCandidate.getPhysicalWirelessInterfaceObj();
                if ( physicalWirelessInterfaceObj1 == null ) {
                    continue;
                }
                // Old and new interfaces are paired by device name, not by position, and the first
                // match wins. A new interface with no match gets only a new name.
                if ( physicalWirelessInterfaceObj.getIfDevName().equals(physicalWirelessInterfaceObj1.getIfDevName())) {
                    origIntf = origCandidate;
                    break;
                }
            }
            if (origIntf != null)
            {
                // Old names
                if (origIntf.getPhysicalWirelessInterfaceObj().getEnabled() && 
                        origIntf.getPhysicalWirelessInterfaceObj().getIfProp().equals(ConfigConst.IF_PROP_HA) ==false)
                {
                    names[id][0] = origIntf.getName();
                    types[id][0] = origIntf.getPhysicalWirelessInterfaceObj().getIfProp();
                }
            }
            // New names
            if (physicalWirelessInterfaceObj.getEnabled() && 
                    intf.getPhysicalWirelessInterfaceObj().getIfProp().equals(ConfigConst.IF_PROP_HA) ==false)
            {
                names[id][1] = intf.getName();
                types[id][1] = intf.getPhysicalWirelessInterfaceObj().getIfProp();
            }
        }
    }


    // After the name of an interface changed, a lot of related stuff needs be updated
    private void requiredChangesFromInterfaceChanges(VLANIfObj[] vlanIfs, BridgeIfObj[] bridgeIfs, LAIfObj[] laIfs)
    {
      
        int vlanIntfNumber = vlanIfs == null ? 0 : vlanIfs.length;
        int bridgeIntfNumber = bridgeIfs == null ? 0 : bridgeIfs.length;
        int laIntfNumber = (laIfs == null) ? 0 : laIfs.length;
        int subIntfNumber = laIntfNumber + bridgeIntfNumber + vlanIntfNumber;   
        int phyIntfNumber = interfaceTableEntryList.size();
        // Each names row is {old, new}. Physical interfaces come first, in table order, then VLAN,
        // bridge and LA sub-interfaces. For example, 4 physical, 2 VLAN, 1 bridge and 1 LA give 8
        // rows: VLANs at 4 and 5, the bridge at 6 and the LA at 7.
        String[][] names = new String[phyIntfNumber + subIntfNumber][];
        for (int i=0; i<names.length; ++i)
            names[i] = new String[2];
        // Types cover only the physical rows, so types is shorter than names whenever
        // sub-interfaces exist.
        String[][] types = new String[phyIntfNumber][];
        for (int i=0; i<types.length; ++i)
            types[i] = new String[2];

        // Get old names and new names
        getIntfOldNewNamesTypes(names, types);
        //NOTE Sub-interface entries are stored after the physical interface entries,
        //so their index is offset by phyIntfNumber.
        if (vlanIfs != null)
        {
            for (int i=0; i<vlanIfs.length; ++i)
            {
                names[i + phyIntfNumber][0] = vlanIfs[i].old_name;
                names[i + phyIntfNumber][1] = vlanIfs[i].getName();
            }
        }
        if (bridgeIfs != null)
        {
            for (int i=0; i<bridgeIfs.length; ++i)
            {
                names[i + phyIntfNumber + vlanIntfNumber][0] = bridgeIfs[i].old_name;
                names[i + phyIntfNumber + vlanIntfNumber][1] = bridgeIfs[i].getName();
            }
        }
        if (laIfs != null)
        {
            for (int i=0; i<laIfs.length; ++i)
            {
                // The LA offset skips both the VLAN and the bridge blocks; reordering the three
                // loops would need the offsets changed too.
                names[i + phyIntfNumber + bridgeIntfNumber + vlanIntfNumber][0] = laIfs[i].old_name;
                names[i + phyIntfNumber + bridgeIntfNumber + vlanIntfNumber][1] = laIfs[i].getName();
            }
        }
        
        TrafficMgmtObj[] trafficMgmts = (TrafficMgmtObj[])
            propManager.getPropList("traffic-mgmt");
        ArrayList bws = ConfigUtils.getLicensedNonHAPhysicalInterfaces(propManager);
        // A minimum-bandwidth entry survives only if its interface number matches a licensed
        // non-HA physical interface. With no such interface, every list becomes empty.
        for (int i=0; i<trafficMgmts.length; ++i)
        {
            TrafficMgmtObj.MinBwObj[] mbos = trafficMgmts[i].getMinBandwidthList();
            ArrayList o_mbos = new ArrayList();
            for (int j=0; j<mbos.length; ++j)
            {
                int num = mbos[j].getIfNum();
                for (Iterator it = bws.iterator(); it.hasNext();)           
                {
                    InterfaceObj bw = (InterfaceObj)it.next();
                    if (bw.getPhysicalIfObj().getIfNum() == num)
                    o_mbos.add(mbos[j]);
                }
            }
            trafficMgmts[i].setMinBandwidthList((TrafficMgmtObj.MinBwObj[])
                o_mbos.toArray(new TrafficMgmtObj.MinBwObj[0]));
        }
        
        // This must run after all name and type rows are filled, since it receives the finished
        // arrays.
        ConfigUtils.changeInterfaceNamesTypes(propManager, names, types);
    }

    public void turnToDnsTab()
    {
        tbpCont.setSelectedComponent(pnlDNSWINS);
    }
    
    public void turnToPPPoETab()
    {
        // JTabbedPane throws IllegalArgumentException when the component is not one of its tabs,
        // so the PPPoE pane must exist and be added before this is called.
        tbpCont.setSelectedComponent(pnlPPPoE);
    }
    
    private void updateTrafficType(IPropertyManager pm)
    {
        try
        {
            // The traffic type is recalculated only when policy highlighting is on. Any failure,
            // including the cast, is logged as a warning and not rethrown.
            if ( VpmProperties.getInstance().isPolicyHighlightEnabled() )
            {
                ( (VPMPropertyManager) propManager).calculateTrafficType();
            }
        }
        catch (Exception e)
        {
            logger.warn("Error calculating traffic type:" + e);
         }
    }

    /**
     * Updates the related hosts of the given interface from its MAC/IP bindings.
     * @param io Interface object
     */
    private void updateDropInProperties(InterfaceObj io)
    {
        try
        {
            // ifNo stays -1 and ifProp stays empty when there is no physical wireless object,
            // which sends control to the clear-all branch.
            int ifNo = -1;
            String ifProp = "";
            final IPhysicalWirelessInterface pwio = io.getPhysicalWirelessInterfaceObj();
            if (pwio!=null)
            { 
            	ifNo = pwio.getIfNum();
                if (pwio.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL) ||
                        pwio.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) ||
                        pwio.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) || 
                        pwio.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) )
                {
                    ifProp = pwio.getIfProp();
                }
            }
            //If not external/trusted/optional/custom, remove all relatedhost of this interface.
            if (ifProp.equals(""))
            {
                clearAllRelatedHosts(getCloneSystParamObj(), ifNo);
                if(pwio!=null) pwio.setAutoHostMapping(true);//Set checkbox "Auto Host Mapping"
            } 
            else
            {
                //If external/trusted/optional/custom, remove related hosts of the interface outside the system subnet.
                clearMacIpBindingRelatedHosts(getCloneSystParamObj(), ifNo, getSystemIP(), getSystemMask());
                
                //insert not exist mac ip binding ip to related host
                PhysicalIfObj.MacIpBind macIpInfo[] = pwio.getMacIpBinds();
                for (PhysicalIfObj.MacIpBind macIpBind : macIpInfo)
                {
                    boolean find = false;
                    // The host list is re-read for every binding, so an IP added earlier in this
                    // loop also counts. An IP already present on any interface is skipped with a
                    // warning.
                    RelatedHostObj relatedHosts[] = getCloneSystParamObj().getRelatedHosts();
                    for (RelatedHostObj relatedHost : relatedHosts)
                    {
                        if (relatedHost.getIP().equals(macIpBind.getIP()))
                        {
                            find = true;
                            break;
                        }
                    }
                    if (find == false)
                    {
                        RelatedHostObj lsFireHo = new RelatedHostObj(macIpBind.getIP(), ifNo);
                        getCloneSystParamObj().addRelatedHost(lsFireHo);
                    }
                    else
                        logger.warn("Cannot add related host entry for the host: " + macIpBind.getIP() + ", reason: the IP already exists.");
                }
                
                //Checkbox "Auto Host Mapping" is unchecked
                if ( !pwio.getAutoHostMapping() )
                {
                    //Set checkbox "Auto Host Mapping" check if no any mapped host
                    int count = 0;
                    RelatedHostObj relatedHosts[] = getCloneSystParamObj().getRelatedHosts();
                    for (RelatedHostObj relatedHost : relatedHosts) 
                    {
                        if (relatedHost.getIfNo()== ifNo)
                            count++;
                    }
                    if (count == 0)                     pwio.setAutoHostMapping(true);
                }
            }
        }
        catch ( Throwable t )
        {
            t.printStackTrace ( );
            logger.debug ( t.getMessage ( ), t );
        }
    }
    
    /**
     * Clear all the related hosts in the provided sys params object, which are related to the provided interface.
     * @param ifNo Interface number
     */
    private void clearAllRelatedHosts(SystemParamsObj sys_params, int ifNo)
    {
        // The scan restarts after each removal because removing shifts later indexes. It ends once
        // a full pass finds no host for ifNo.
        while (true)
        {
            RelatedHostObj relatedHosts[] = sys_params.getRelatedHosts();
            int index = 0;
            boolean found = false;
            for (RelatedHostObj relatedHost : relatedHosts)
            {
                if (relatedHost.getIfNo() == ifNo)
                {
                    found = true;
                    break;
                }
                index++;
            }
            if (!found)
                return;
            getCloneSystParamObj().removeRelatedHost(index);    
        }
    }
    
    /**
     * Clear all related MAC hosts that aren't in the same subnet.
     * @param subnetIp Subnet IP
     * @param subnetMask Subnet mask
     * @param ifNo Interface number
     */
    private void clearMacIpBindingRelatedHosts(SystemParamsObj sys_params, int ifNo, String subnetIp, String subnetMask)
    {
        try
        {
            while (true)
            {
                RelatedHostObj relatedHosts[] = sys_params.getRelatedHosts();
                int index = 0;
                boolean found = false;
                for (RelatedHostObj relatedHost : relatedHosts)
                {
                    //related host's ip is not in this interface range
                    if (relatedHost.getIfNo() == ifNo
                            && !IpHelper.isRangeInSubnet(relatedHost.getIP(), subnetIp, subnetMask))
                    {
                        found = true;
                        break;
                    }
                    index++;
                }
                if (!found)
                    return;
                getCloneSystParamObj().removeRelatedHost(index);    
            }
        }
        catch ( Throwable t )
        {
            t.printStackTrace ( );
            logger.error ( t.getMessage ( ), t );
        }
    }
    
    /**
     * A null ip is compared as an empty string. Only enabled external, trusted, optional or custom
     * interfaces are searched, and the first matching binding returns true.
     */
    private boolean isIpInMacIpBinds(String ip)
    {
        if (ip==null) ip="";
        for (int r=0;r<interfaceTableEntryList.size();r++)
        {
            final InterfaceObj io = ((InterfaceTableEntry)interfaceTableEntryList.get(r)).getObj();
            final PhysicalIfObj pio = io.getPhysicalIfObj();
            if (pio==null) continue;
            if (pio.getEnabled() && 
                    (pio.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL) || 
                    pio.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) ||
                    pio.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
                    pio.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM) 
                    ))
            {
                PhysicalIfObj.MacIpBind macIpInfo[] = pio.getMacIpBinds();
                for (PhysicalIfObj.MacIpBind macIpBind : macIpInfo)
                {
                    if (macIpBind.getIP().equals(ip))  return true; 
                }
            }
        }
        
        return false;
    }

    public void removeLAIfFromOrigSet(String laIfName)
    {
        origLAIntfs.remove(laIfName);
    }

    private void initFireboxCloudIntfPanel()
    {
        fbCloudInterfaceTableModel = new FbCloudInterfaceTableModel();
        tblFbCloudInterfaces.setModel(fbCloudInterfaceTableModel);
        tblFbCloudInterfaces.setRowHeight(22);
        tblFbCloudInterfaces.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblFbCloudInterfaces.getColumnModel().getColumn(0).setMaxWidth(80);
        tblFbCloudInterfaces.getColumnModel().getColumn(1).setMaxWidth(60);
        // Equal min and max widths pin column 2 at 100 px, and the last column takes up any
        // resizing.
        tblFbCloudInterfaces.getColumnModel().getColumn(2).setMinWidth(100);
        tblFbCloudInterfaces.getColumnModel().getColumn(2).setMaxWidth(100);
        tblFbCloudInterfaces.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tblFbCloudInterfaces.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent event)
            {
                // Intermediate events during a mouse drag are ignored, so the detail panel is
                // rebuilt only when the selection settles.
                if (event.getValueIsAdjusting())
                    return;
                fbCloudInterfaceTableRowSelected(tblFbCloudInterfaces.getSelectedRow());
            }
        });
        // The table sits in the top half and the detail panel in the bottom half, each getting
        // equal height.
        pnlFireboxCloudIntf.setLayout(new GridLayout(2, 1));
        pnlFireboxCloudIntf.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 6));
        JScrollPane tableScrollPane = new JScrollPane(tblFbCloudInterfaces);
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        tablePanel.setBorder(BorderFactory.createEmptyBorder(6, 4, 2, 4));
        tablePanel.add(tableScrollPane, BorderLayout.CENTER);
        pnlFireboxCloudIntf.add(tablePanel);
        pnlFireboxCloudIntf.add(pnlFireboxCloudIntfDetailInfo);
        // Select the first interface so its details are shown
        if (fbCloudInterfaceTableModel.getRowCount() > 0)
        {
            tblFbCloudInterfaces.getSelectionModel().setSelectionInterval(0, 0);
            fbCloudInterfaceTableRowSelected(0);
        }
    }

    private void fbCloudInterfaceTableRowSelected(int row)
    {
        InterfaceObj selectedInterfaceObj = fbCloudInterfaceTableModel.getSelectedInterfaceObj(row);
        VmNetworkInterface selectedVmNetworkInterface = fbCloudInterfaceTableModel.getSelectedVmNetworkInterface(row);
        // The old detail panel is discarded and a new one is built for every selection.
        pnlFireboxCloudIntfDetailInfo.removeAll();
        pnlFireboxCloudIntfDetailInfo.setLayout(new BorderLayout());
        pnlFireboxCloudIntfDetailInfo.add(new FireboxCloudInterfacePanel(selectedInterfaceObj,
                selectedVmNetworkInterface), BorderLayout.CENTER);
        // After changing children of a container that is already shown, revalidate and repaint are
        // needed for the new panel to be laid out and drawn.
        pnlFireboxCloudIntfDetailInfo.revalidate();
        pnlFireboxCloudIntfDetailInfo.repaint();
    }

    public SdWanPanel getSdWanPanel()
    {
        return m_sdWanPanel;
    }

    public LinkMonitorPanel getLinkMonitorPanel()
    {
        return m_linkMonitorPanel;
    }

    public VLANListPane getVLANListPane()
    {
        return pnlVLAN;
    }

    public String getFireClusterMgmtIfName()
    {
        return cloneSystParamObj.getFireClusterObj().getManagementIfDevName();
    }
}
