package com.oblato.vpm.ui.config;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.config.bridge.BridgeListPane;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.config.vlan.VLANListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JComboBox;

import org.apache.log4j.Logger;

/**
 * This class is specification of JPanel and involve the logic of Network
 * PropPane within System.
 */
public class NetworkPropPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(NetworkPropPane.class);

    private static String firewarePMTitle;
    private static String btnEditText;
    private static String btnViewText;

    /** To indicate in which model the System runs */
    private String systemModel = "X550e";

    /**
     * Indicate how many interfaces must be configured based on the model of
     * System
     */
    private int numInfs = 4;

    /**
     * Indicated how many interfaces are licensed based on the model of System
     */
    private int licInfs = 4;

    // number of wireless interfaces added to the table:
    // 0 none, 1 wireless client, 3 wireless access points
    private int numWirelessIntfs = 0;

    /**
     * Indicate which mode set in system
     */
    private int interfaceMode = 2;

    private IPropertyManager propManager;

    /**
     * The clone of {@link SystemParamsObj}
     */
    private SystemParamsObj cloneSystParamObj;

    /** A list of interface object */
    private ArrayList origInterfaceObjs;

    private DHCPConfigPane dhcpPane;

    /**
     * Text field displaying and editing the default gateway of System.
     */
    private final IPTextField txtDefaultGateway = new IPTextField();
    private final InterfaceTable tblSysInterface = new InterfaceTable(true);

    /**
     * A list of {@link #tblSysInterface} contents entries
     */
    private ArrayList sysInterfaceTableEntryList;
    private final JButton btnEdit = new JButton();
    private ArrayList<InterfaceTableEntry> interfaceTableEntryList;

    private final JComboBox modeSelector = new JComboBox<>(modeSelectorModel4);

    private VLANListPane pnlVLAN;
    private BridgeListPane pnlBridge;

    // dynamic DNS tab
    DynamicDnsTabPanel pnlDynamicDNSCont = new DynamicDnsTabPanel();

    // Multi-WAN tab within Network dialog
    MultiWanPanel pnlMultiWANCont = new MultiWanPanel();

    /** Indicate it supports Access Point 11.9 */
    private boolean supportAP11v9 = false;

    /** Indicate the model has Wireless device */
    private boolean wirelessFirebox = false;

    private Wireless2ConfigPane wireless2CfgPanel = null;

    @Override
    public void setGUIEnabled(boolean b) {
        if (isViewOnly()) {
            // The button text follows view-only mode, not b.
            btnEdit.setText(btnViewText);
        } else {
            btnEdit.setText(btnEditText);
        }
        guiComponentsState();
        modeSelector.setEnabled(b);
        tblSysInterface.setEnabled(b);
        if (dhcpPane != null) {
            dhcpPane.setGUIEnabled(b);
        }
        txtDefaultGateway.setEnabled(b);
        // pnlVLAN and pnlBridge must exist before this is called. Unlike dhcpPane and
        // wireless2CfgPanel, they are not checked for null.
        pnlVLAN.setGUIEnabled(b);
        pnlBridge.setGUIEnabled(b);

        // dynamic dns
        pnlDynamicDNSCont.setGUIEnabled(b);

        // multi-wan panel
        pnlMultiWANCont.setGUIEnabled(b);

        if (wireless2CfgPanel != null) {
            wireless2CfgPanel.setGUIEnabled(b);
        }
    }

    public DHCPserverObj getSystemDHCPServer() {
        return dhcpPane.getDHCPserverObj();
    }

    public void setSystemDHCPServer(DHCPserverObj obj) {
        // dhcpPane must already exist. The HA flag is taken from the current interface entries.
        dhcpPane.setDHCPConfig(obj, null, existHAInterface());
    }

    public String getSystemIP() {
        // Needs initData to have run; entry 0 is the only system interface entry.
        return ((InterfaceTableEntry) sysInterfaceTableEntryList.get(0)).getObj().getPhysicalWirelessInterfaceObj()
                .getIP();
    }

    public String getSystemMask() {
        return ((InterfaceTableEntry) sysInterfaceTableEntryList.get(0)).getObj().getPhysicalWirelessInterfaceObj()
                .getNetmask();
    }

    public String getSystemGateway() {
        return ((InterfaceTableEntry) sysInterfaceTableEntryList.get(0)).getObj().getPhysicalWirelessInterfaceObj()
                .getGateway();
    }

    public void updateSystemIPAndGatewayConfig(String ip, String mask, String gateway) {
        IPhysicalWirelessInterface phy = ((InterfaceTableEntry) sysInterfaceTableEntryList.get(0)).getObj()
                .getPhysicalWirelessInterfaceObj();
        phy.setIP(ip);
        phy.setNetmask(mask);
        phy.setGateway(gateway);

        // Also update the DHCP server which has the same IP and subnet mask
        DHCPserverObj serverObj = dhcpPane.getDHCPserverObj();
        // The DHCP server IP and netmask follow the system interface, but the gateway is not
        // copied to it. dhcpPane must already exist.
        serverObj.setIP(ip);
        serverObj.setNetmask(mask);
        tblSysInterface.repaint();
    }

    /**
     * @return the {@link #cloneSystParamObj}
     */
    public SystemParamsObj getCloneSystParamObj() {
        return cloneSystParamObj;
    }

    /**
     * @param cloneSystParamObj
     *            the {@link #cloneSystParamObj} to set
     */
    public void setCloneSystParamObj(SystemParamsObj cloneSystParamObj) {
        this.cloneSystParamObj = cloneSystParamObj;
    }

    /**
     * Method to get a number of external interfaces
     * 
     * @return a number of found the interfaces with External property
     */
    public int getExternalInterfaceCount() {
        // a counter
        int resultCounter = 0;
        // iterate over interfaces list
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            // if interface has External property
            if (interfaceTableEntryList.get(i).getProperty().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                // increase a counter
                resultCounter++;
            }
        }
        // Wireless entries count too when their property is external. Each entry's property must
        // be non-null for the equals call.
        return resultCounter;
    }

    /**
     * Method verifies is exist High Availability interface.
     * 
     * @return true - if exist High Availability interface
     */
    public boolean existHAInterface() {
        // iterate over interfaces list
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            // if interface has High Availability property
            if (interfaceTableEntryList.get(i).getObj().getPhysicalIntfType()
                    .equals(ConfigConst.IF_PROP_HA)) {
                // Returns on the first match, and an empty list gives false. The physical
                // interface type is compared, not the table property.
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the interface table in order. First come default entries for numInfs physical
     * interfaces, then wireless clones when supported. Defaults are then replaced by clones of
     * stored interfaces, unlicensed ones are disabled, and the single system interface entry is
     * built. Of the stored objects, only physical display names are changed.
     */
    private void initData() {
        // read system model
        SystemParamsObj data = (SystemParamsObj) propManager.getProp("system-parameters", "");
        if (data != null) {
            systemModel = data.getForModel();
        }

        boolean xEdgeFirebox = ModelInfo.isXEdgeFirebox(systemModel);

        //
        // initialize numInfs value
        //
        numInfs = 4;
        // Reset to 4 before the lookup so that a failing lookup leaves 4. licInfs follows numInfs
        // until the license check below replaces it.
        licInfs = 4;
        try {
            numInfs = ModelInfo.getNumInterfaces(systemModel);
            licInfs = numInfs;
        } catch (Throwable t) {
            UtilDialog.error(getTopLevelAncestor(), t.getMessage(), firewarePMTitle);
        }

        //
        // should have System params
        //
        Assert.isTrue(data != null);
        // data was already used above; when it is null, systemModel kept its initial value for the
        // interface count lookup.
        cloneSystParamObj = (SystemParamsObj) data.clone();
        //
        // Create/update table model
        //
        interfaceTableEntryList = new ArrayList<>(numInfs);
        for (int i = 0; i < numInfs; i++) {
            InterfaceObj fakeInterface = new InterfaceObj("");

            //
            // some interface
            //
            DHCPserverObj fakeDhcpServer;
            // These defaults stay for index 0 and for any index the cases below do not cover.
            String ifName = "External";
            String ifDescr = "";
            String ifProp = ConfigConst.IF_PROP_EXTERNAL;
            //
            // IP/Mask for some interface
            //
            String ifIP = getDefaultIP(i);
            String ifMask = getDefaultMask();

            switch (i) {
            // On an Edge model, indexes 0 and 3 are the WAN interfaces and index 1 stands for the
            // bridged LAN group. On other models index 3 is Optional-2.
            case 0:
                if (xEdgeFirebox) {
                    ifDescr = "This is the interface with label WAN1 on the back of the Edge";
                }
                break;
            case 1:
                if (xEdgeFirebox) {
                    ifIP = "192.168.111.1";
                    ifDescr = "This is the group of interfaces labeled LAN0, LAN1, and LAN2 on the back of the Edge. All three interfaces are bridged as one.";
                }
                ifName = "Trusted";
                ifProp = ConfigConst.IF_PROP_TRUSTED;
                break;
            case 2:
                if (xEdgeFirebox) {
                    ifIP = "192.168.112.1";
                    ifDescr = "This is the interface with label OPT on the back of the Edge";
                }
                ifName = "Optional-1";
                ifProp = ConfigConst.IF_PROP_OPTIONAL;
                break;
            case 3:
                if (xEdgeFirebox) {
                    ifName = "External-2";
                    ifProp = ConfigConst.IF_PROP_EXTERNAL;
                    ifDescr = "This is the interface with label WAN2 on the back of the Edge";
                } else {
                    ifName = "Optional-2";
                    ifProp = ConfigConst.IF_PROP_OPTIONAL;
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 126:
            case 127:
            case 128:
            case 129:
            case 130:
            case 131:
            case 132:
            case 133:
            case 134:
            case 135:
            case 136:
            case 137:
            case 138:
            case 139:
            case 140:
            case 141:
            case 142:
            case 143:
            case 144:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149:
            case 150:
            case 151:
            case 152:
            case 153:
            case 154:
            case 155:
            case 156:
            case 157:
            case 158:
            case 159:
            case 160:
            case 161:
            case 162:
            case 163:
            case 164:
            case 165:
            case 166:
            case 167:
            case 168:
            case 169:
            case 170:
            case 171:
            case 172:
            case 173:
            case 174:
            case 175:
            case 176:
            case 177:
            case 178:
            case 179:
            case 180:
            case 181:
            case 182:
            case 183:
            case 184:
            case 185:
            case 186:
            case 187:
            case 188:
            case 189:
            case 190:
            case 191:
            case 192:
            case 193:
            case 194:
            case 195:
            case 196:
            case 197:
            case 198:
            case 199:
            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
            case 207:
            case 208:
            case 209:
            case 210:
            case 211:
            case 212:
            case 213:
            case 214:
            case 215:
            case 216:
            case 217:
            case 218:
            case 219:
            case 220:
            case 221:
            case 222:
            case 223:
            case 224:
            case 225:
            case 226:
            case 227:
            case 228:
            case 229:
            case 230:
            case 231:
            case 232:
            case 233:
            case 234:
            case 235:
            case 236:
            case 237:
            case 238:
            case 239:
            case 240:
            case 241:
            case 242:
            case 243:
            case 244:
            case 245:
            case 246:
            case 247:
            case 248:
            case 249:
            case 250:
            case 251:
            case 252:
            case 253:
            case 254:// max 254 interfaces
                // 4+ optional
                if (i < 255) {
                    // Numbering continues after Optional-2 at index 3: index 4 becomes Optional-3
                    // and index 10 becomes Optional-9. Indexes of 255 and above go to default and
                    // keep the External name and property.
                    ifName = "Optional-" + (i - 1);
                    ifProp = ConfigConst.IF_PROP_OPTIONAL;
                }
                break;
            default:
                break;
            } // of switch()
            fakeInterface.setName(ifName);
            fakeInterface.setDescr(ifDescr);
            PhysicalIfObj phyIf = new PhysicalIfObj();
            ExternalIfObj extIf = new ExternalIfObj();
            PPPoEclientObj pppoeclient = new PPPoEclientObj();
            fakeDhcpServer = new DHCPserverObj();
            extIf.setPppoeClientObj(pppoeclient);

            phyIf.setIfNum(i);
            phyIf.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(i));
            phyIf.setIfProp(ifProp);

            //
            // default IP/Mask
            //
            phyIf.setIP(ifIP);
            phyIf.setNetmask(ifMask);

            //
            // get interface display name
            //
            String dispName = "";
            // A failing lookup shows an error and leaves the display name empty; the loop goes on
            // with the next interface.
            try {
                dispName = ModelInfo.getInterfaceDispName(systemModel, i);
            } catch (Throwable t) {
                UtilDialog.error(getTopLevelAncestor(), t.getMessage(), firewarePMTitle);
            }

            phyIf.setIfNumDispName(dispName);

            //
            // for external interface
            //
            if (0 == i) {
                // Index 0 always starts as a DHCP client. On an Edge model index 3 does too, but
                // it starts disabled.
                extIf.setType("DHCP");
                extIf.setDhcpClientObj(new DHCPclientObj());
            }
            if (xEdgeFirebox) {
                if ((0 == i) || (3 == i)) {
                    // external: WAN1 & WAN2
                    extIf.setType("DHCP");
                    extIf.setDhcpClientObj(new DHCPclientObj());
                    // set enabled false -> WAN2
                    if (3 == i) {
                        phyIf.setEnabled(false);
                    }
                }
                if (1 == i) {
                    // for trusted interface
                    fakeDhcpServer.setServerType("Local");
                    ArrayList addressPoolList = new ArrayList();
                    DHCPserverObj.AddressPoolObj addressPool = new DHCPserverObj.AddressPoolObj();
                    addressPool.setStartIP("192.168.111.2");
                    addressPool.setEndIP("192.168.111.254");
                    addressPoolList.add(addressPool);
                    fakeDhcpServer.setAddressPoolList(addressPoolList);
                }
            } else {
                if (1 == i) {
                    // for trusted interface
                    fakeDhcpServer.setServerType("Local");
                    ArrayList addressPoolList = new ArrayList();
                    DHCPserverObj.AddressPoolObj addressPool = new DHCPserverObj.AddressPoolObj();
                    addressPool.setStartIP("10.0.1.2");
                    addressPool.setEndIP("10.0.1.254");
                    addressPoolList.add(addressPool);
                    fakeDhcpServer.setAddressPoolList(addressPoolList);
                }
            }

            // Reference comparison matches here only because ifProp is always assigned from
            // ConfigConst fields in this loop; a string taken from elsewhere would need equals.
            // External interfaces get auto host mapping unless interfaceMode is 1.
            if (ConfigConst.IF_PROP_EXTERNAL == ifProp) {
                phyIf.setAutoHostMapping(interfaceMode != 1);
            }

            phyIf.setExternalIfObj(extIf);
            phyIf.setDHCPserverObj(fakeDhcpServer);

            InterfaceObj.Item item = new InterfaceObj.Item();
            item.setType("Physical");
            item.setItemObj(phyIf);
            fakeInterface.addItem(item);

            interfaceTableEntryList.add(new InterfaceTableEntry(fakeInterface));
        } // of for()

        //
        // Restore wireless
        //
        InterfaceObj wirelessClientIf = null;
        InterfaceObj wireless1If = null;
        InterfaceObj wireless2If = null;
        InterfaceObj wireless3If = null;

        supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(propManager);
        wirelessFirebox = ModelInfo.hasWireless(systemModel);
        if (supportAP11v9 && wirelessFirebox) {
            wireless2CfgPanel = new Wireless2ConfigPane(propManager);
            InterfaceObj ifObjs[] = (InterfaceObj[]) propManager.getPropList("interface");

            // Access points on ath1 to ath3 take precedence over the client on ath0. If any access
            // point is enabled, all three are cloned and added, and the client is left out even
            // when it is enabled. wireless2CfgPanel and the table get the same clone instances, so
            // both work on one object. Wireless entries are appended after the numInfs physical
            // entries.
            wirelessClientIf = ConfigUtils.locateWirelessIfObjfromIfDevName(ifObjs, "ath0");
            wireless1If = ConfigUtils.locateWirelessIfObjfromIfDevName(ifObjs, "ath1");
            wireless2If = ConfigUtils.locateWirelessIfObjfromIfDevName(ifObjs, "ath2");
            wireless3If = ConfigUtils.locateWirelessIfObjfromIfDevName(ifObjs, "ath3");
            // an access point is active
            if (wireless1If.getWirelessIfObj().isEnable() || wireless2If.getWirelessIfObj().isEnable()
                    || wireless3If.getWirelessIfObj().isEnable()) {
                InterfaceObj w1cloneIf = (InterfaceObj) wireless1If.clone();
                InterfaceObj w2cloneIf = (InterfaceObj) wireless2If.clone();
                InterfaceObj w3cloneIf = (InterfaceObj) wireless3If.clone();

                wireless2CfgPanel.setClonedWirelessAccPt1IntfObj(w1cloneIf);
                wireless2CfgPanel.setClonedWirelessAccPt2IntfObj(w2cloneIf);
                wireless2CfgPanel.setClonedWirelessAccPt3IntfObj(w3cloneIf);

                interfaceTableEntryList.add(new InterfaceTableEntry(w1cloneIf));
                interfaceTableEntryList.add(new InterfaceTableEntry(w2cloneIf));
                interfaceTableEntryList.add(new InterfaceTableEntry(w3cloneIf));
                numWirelessIntfs = 3; // access points only
            } else {
                if (wirelessClientIf.getWirelessIfObj().isEnable()) {
                    InterfaceObj clone = (InterfaceObj) wirelessClientIf.clone();
                    wireless2CfgPanel.setClonedWirelessClientIntfObj(clone);
                    interfaceTableEntryList.add(new InterfaceTableEntry(clone));
                    numWirelessIntfs = 1; // wireless client only
                }
            }
        } // of if ( supportAP11v9 && wirelessFirebox)

        // origInterfaceObjs runs parallel to interfaceTableEntryList. Physical slots start as null
        // and are filled below by interface number, so a slot stays null when no stored interface
        // has that number. Wireless slots hold the stored objects, not the clones added to the
        // table.
        int interfacesCount = numInfs + numWirelessIntfs;
        origInterfaceObjs = new ArrayList(interfacesCount);
        // for non wireless interfaces
        for (int i = 0; i < numInfs; i++) {
            origInterfaceObjs.add(null);
        }
        // for wireless support
        if (numWirelessIntfs == 1) { // only client
            origInterfaceObjs.add(wirelessClientIf);
        } else if (numWirelessIntfs == 3) {// only access points
            origInterfaceObjs.add(wireless1If);
            origInterfaceObjs.add(wireless2If);
            origInterfaceObjs.add(wireless3If);
        }

        //
        // System interface (eth0)
        //
        InterfaceObj propSystem = null;
        InterfaceObj ifList[] = (InterfaceObj[]) propManager.getPropList("interface");

        for (int i = 0; i < ifList.length; i++) {

            //
            // non-physical interface not permitted
            //
            PhysicalIfObj physIFObj = ifList[i].getPhysicalIfObj();
            if (null == physIFObj) {
                continue;
            }

            //
            // check number
            //
            int ifNum = physIFObj.getIfNum();
            // Interface numbers beyond the slots built above are skipped. Without this check, the
            // set and remove calls below would throw IndexOutOfBoundsException.
            if (ifNum >= origInterfaceObjs.size()) {
                continue;
            }

            //
            // set dispname for physical interface
            //
            String dispName = "";
            try {
                dispName = ModelInfo.getInterfaceDispName(systemModel, ifNum);
            } catch (Throwable t) {
                UtilDialog.error(getTopLevelAncestor(), t.getMessage(), firewarePMTitle);
            }
            // The display name is set on the stored object before it is cloned below.
            physIFObj.setIfNumDispName(dispName);

            // save the original object
            origInterfaceObjs.set(ifNum, ifList[i]);

            //
            // clone for local use
            //
            InterfaceObj cloneObj = (InterfaceObj) ifList[i].clone();

            //
            // External interface
            //
            if (null == physIFObj.getExternalIfObj()) {
                // The checks read the stored object, but only the clone receives the placeholder
                // external and DHCP server objects, so the stored configuration keeps its own
                // values.
                ExternalIfObj externalIf = new ExternalIfObj();
                externalIf.setPppoeClientObj(new PPPoEclientObj());

                cloneObj.getPhysicalIfObj().setExternalIfObj(externalIf);
            }

            //
            // define dhcp server - not present.
            //
            if (null == physIFObj.getDHCPserverObj()) {
                DHCPserverObj fakeDhcpServer = new DHCPserverObj();
                cloneObj.getPhysicalIfObj().setDHCPserverObj(fakeDhcpServer);
            }

            //
            // save current record
            //
            interfaceTableEntryList.remove(ifNum);
            // Removing and re-inserting at ifNum replaces the default entry in place. The list
            // keeps its length, and each entry stays at the index of its interface number. The
            // size check above keeps ifNum in range, because both lists hold numInfs plus
            // numWirelessIntfs entries.
            interfaceTableEntryList.add(ifNum, new InterfaceTableEntry(cloneObj));
        } // of for()

        //
        // determine license status
        //
        try {
            licInfs = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_INTERFACE);
        } catch (LicenseManagerException e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            licInfs = -1;
        }
        // -1 means no usable count, either from the exception above or from the license manager
        // itself. In that case all numInfs interfaces count as licensed.
        if (licInfs == -1) {
            licInfs = numInfs;
        }

        //
        // disable unlicensed interfaces
        //
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            // Entries whose interface number is at or beyond licInfs are switched off, never on.
            // With licInfs 6, interfaces 6 and up are disabled. Entries without a physical object
            // are not touched.
            PhysicalIfObj phyIF = interfaceTableEntryList.get(i).getObj().getPhysicalIfObj();
            if (phyIF != null) {
                if (phyIF.getIfNum() >= licInfs) {
                    if (phyIF.getEnabled()) {
                        phyIF.setEnabled(false);
                    }
                }
            }
        }

        //
        // Prepare System interface(s) fake data
        String strIP = cloneSystParamObj.getTransModeSystIP();
        String strNetmask = cloneSystParamObj.getTransModeSystMask();
        String gateway = cloneSystParamObj.getSystemGateway();
        if ((null == strIP) || strIP.equals("") || strIP.equals("0.0.0.0")) {
            strIP = "";
            strNetmask = "";
            gateway = "";
        }

        //
        // Create system interface
        //
        if (null == propSystem) {
            // propSystem is still null here, so every call builds a new eth0 object with interface
            // number 0 and an empty property.
            propSystem = new InterfaceObj("");
            PhysicalIfObj phyIf = new PhysicalIfObj();
            phyIf.setIfNum(0);
            phyIf.setIfDevName("eth0");
            phyIf.setIfProp("");
            InterfaceObj.Item item = new InterfaceObj.Item();
            item.setType("Physical");
            item.setItemObj(phyIf);
            propSystem.addItem(item);
        }

        //
        // Set IP, mask and gateway
        //
        propSystem.getPhysicalIfObj().setIP(strIP);
        propSystem.getPhysicalIfObj().setNetmask(strNetmask);
        propSystem.getPhysicalIfObj().setGateway(gateway);

        //
        // Save object
        //

        sysInterfaceTableEntryList = new ArrayList(1);
        // The system table always holds exactly one entry, and the system getters and
        // updateSystemIPAndGatewayConfig read index 0.
        sysInterfaceTableEntryList.add(0, new InterfaceTableEntry(propSystem));
    }

}
