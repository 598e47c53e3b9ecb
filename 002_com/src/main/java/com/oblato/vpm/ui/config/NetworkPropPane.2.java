package com.oblato.vpm.ui.config;

import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.ui.config.bridge.BridgeListPane;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.config.vlan.VLANListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.util.Assert;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.ResourceBundle;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class NetworkPropPane extends AbstractPropPane implements DnsWinsPane.DnsWinsHelper {
    static Logger logger = Logger.getLogger(NetworkPropPane.class);
    static ResourceBundle res = null;
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    private boolean hasDualWifi = false;
    private static String systemIPSecondaryMsg;
    //Localized strings
    private static String columnIFInterface;
    private static String columnIFModule;
    private static String columnIFType;
    private static String columnIFName;
    private static String columnIFIP4;
    private static String columnIFIP6;
    private static String columnIFNICConfig;
    private static String columnIFGateway;
    private static String columnIFPublicHostName;
    private static String fbCloudIntfPropertyLabelNameEnabled;
    private static String columnIFPublicIpv4s;
    private static String columnIFLocalIpv4s;
    private static String ckbMixedModeText;
    private static String btnEditText;
    private static String btnViewText;
    private static String ckbTransparentModeText1;
    private static String ckbTransparentModeText2;
    private static String ckbTransparentModeText4;
    private static String ckbTransparentModeText5;
    private static String ckbTransparentModeText6;
    private static String ckbTransparentModeText7;
    private static String ckbBridgeModeText1;
    private static String ckbBridgeModeText2;
    private static String ckbBridgeModeText3;
    private static String ckbBridgeModeText4;
    private static String unavailableText;
    private static String ckbBridgeModeText5;
    private static String ckbBridgeModeText6;
    private static String ckbBridgeModeText7;
    private static String ckbBridgeModeText8;
    private static String ckbBridgeModeText9;
    private static String ckbBridgeModeText10;
    private static String ckbBridgeModeText11;

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.config.Resource");
            initLocalization();

        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
        // This is assigned outside the try, so it is always set, even when the bundle fails to
        // load. {0} takes the secondary IP and {1} takes the interface.
        systemIPSecondaryMsg = "The secondary IP, {0} on interface, {1} is the same as the system IP.";
    }

    private static Color defForegroundColor = UIManager.getColor("Label.foreground");
    public static final String[] ITF_TYPE_ALL_LIST =
            new String[]{ConfigConst.IF_PROP_TRUSTED,
                    ConfigConst.IF_PROP_EXTERNAL,
                    ConfigConst.IF_PROP_OPTIONAL,
                    ConfigConst.IF_PROP_HA,
                    ConfigConst.IF_PROP_DISABLED,
                    ConfigConst.IF_PROP_CUSTOM,
            };

    public static final String[] ITF_TYPE_REG_LIST =
            new String[]{ConfigConst.IF_PROP_TRUSTED,
                    ConfigConst.IF_PROP_EXTERNAL,
                    ConfigConst.IF_PROP_DISABLED,
                    ConfigConst.IF_PROP_CUSTOM
            };

    /**
     * This copies the string once, when the class is initialized. Later changes to unavailableText
     * do not reach this field.
     */
    public static final String IF_PROP_UNAVAIL = unavailableText;

    /**
     * These column titles are snapshots taken after the static block. They are null if
     * localization failed.
     */
    private static String COLUMN_IF_NUM = columnIFInterface;
    private static String COLUMN_IF_MODULE = columnIFModule;
    private static String COLUMN_IF_TYPE = columnIFType;
    private static String COLUMN_IF_NAME = columnIFName;
    private static String COLUMN_IF_IP = columnIFIP4;
    private static String COLUMN_IF_IP6 = columnIFIP6;
    private static String COLUMN_IF_NIC_CONFIG = columnIFNICConfig;
    private static String COLUMN_IF_GATEWAY = columnIFGateway;
    private static String COLUMN_IF_PUBLIC_HOST_NAME = columnIFPublicHostName;
    private static String COLUMN_IF_ENABLED = fbCloudIntfPropertyLabelNameEnabled;
    private static String COLUMN_IF_PUBLIC_IPV4S = columnIFPublicIpv4s;
    private static String COLUMN_IF_LOCAL_IPV4S = columnIFLocalIpv4s;


    /**
     * Each array lists the bridge text, then the transparent text, then the mixed-mode text.
     * Several arrays share the same transparent string.
     */
    private static final String[] INTERFACE_MODES1 = {ckbBridgeModeText1, ckbTransparentModeText1, ckbMixedModeText};
    private static final String[] INTERFACE_MODES2 = {ckbBridgeModeText2, ckbTransparentModeText2, ckbMixedModeText};
    private static final String[] INTERFACE_MODES3 = {ckbBridgeModeText3, ckbTransparentModeText4, ckbMixedModeText};
    private static final String[] INTERFACE_MODES4 = {ckbBridgeModeText4, ckbTransparentModeText4, ckbMixedModeText};
    private static final String[] INTERFACE_MODES5 = {ckbBridgeModeText5, ckbTransparentModeText4, ckbMixedModeText};
    private static final String[] INTERFACE_MODES6 = {ckbBridgeModeText6, ckbTransparentModeText4, ckbMixedModeText};
    private static final String[] INTERFACE_MODES9 = {ckbBridgeModeText6, ckbTransparentModeText6, ckbMixedModeText};
    private static final String[] INTERFACE_MODES7 = {ckbBridgeModeText7, ckbTransparentModeText4, ckbMixedModeText};
    private static final String[] INTERFACE_MODES8 = {ckbBridgeModeText3, ckbTransparentModeText5, ckbMixedModeText};
    private static final String[] INTERFACE_MODES10 = {ckbBridgeModeText8, ckbTransparentModeText7, ckbMixedModeText};
    private static final String[] INTERFACE_MODES11 = {ckbBridgeModeText8, ckbTransparentModeText4, ckbMixedModeText};
    private static final String[] INTERFACE_MODES12 = {ckbBridgeModeText9, ckbTransparentModeText4, ckbMixedModeText};
    private static final String[] INTERFACE_MODES13 = {ckbBridgeModeText10, ckbTransparentModeText4, ckbMixedModeText};
    private static final String[] INTERFACE_MODES14 = {ckbBridgeModeText11, ckbTransparentModeText4, ckbMixedModeText};
    /**
     * The column titles appear in this order: number, enabled, name, public IPv4s, local IPv4s.
     */
    private static final String[] FB_CLOUD_INTERFACE_TABLE_COLUMN_NAMES = {COLUMN_IF_NUM, COLUMN_IF_ENABLED,

            COLUMN_IF_NAME,
            COLUMN_IF_PUBLIC_IPV4S,
            COLUMN_IF_LOCAL_IPV4S
    };

    private static NetworkPropPane m_this;

    /**
     * This returns null until a pane has been built with a property manager. The no-argument
     * constructor never sets the instance.
     */
    public static NetworkPropPane getInstance() {
        return m_this;
    }

    /**
     * A pane is created only on the first call. Later calls ignore pm and return the existing
     * pane.
     */
    public static NetworkPropPane getInstance(IPropertyManager pm) {
        if (m_this == null) {
            m_this = new NetworkPropPane(pm);
        }
        return m_this;
    }

    /// Default constructor
    public NetworkPropPane() {
    }

    /**
     * Field initializers run before the constructor body, so the constructor's assignments
     * override these defaults.
     */
    private boolean doneInit = true;
    private IPropertyManager propManager;
    private SystemParamsObj cloneSystParamObj;
    private DHCPConfigPane dhcpPane;
    private final IPTextField txtDefaultGateway = new IPTextField();
    private final InterfaceTable tblSysInterface = new InterfaceTable(true);

    /// Constructor which accepts a property manager
    public NetworkPropPane(IPropertyManager pm) {
        try {
            // The instance is published before initialization. If a later step throws,
            // getInstance() returns a partly built pane.
            m_this = this;
            propManager = pm;
            // This stays false unless every init step below completes, because the catch never
            // sets it back to true.
            doneInit = false;
            useDefault = false;
            // pm must be a VPMPropertyManager. Otherwise the cast throws, the catch logs it, and
            // the rest of the setup is skipped.
            is114Mode = ((VPMPropertyManager) pm).is114Mode();
            // This is true when the manager's version is 12.6 or later.
            this.is12_6Mode = !ConfigUtils.isBelowVersion126(pm);
            ArrayList versionArray = new ArrayList();
            versionArray.add("11.4");
            this.show_v11_9_NewUI = ConfigUtils.showUIForCompatVersion(versionArray, pm);

            Assert.isTrue(this.show_v11_9_NewUI != null);

            // If no system-parameters object is found, the next line throws and construction stops
            // there.
            SystemParamsObj sysPObj = (SystemParamsObj) this.propManager.getProp("system-parameters", "");
            hasDualWifi = ModelInfo.hasDualWiFi(sysPObj.getForModel());
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
            doneInit = true;
            // The preferred width is 150 pixels wider than rootPaneWidth. With a width of 600, the
            // pane asks for 750.
            setPreferredSize(new Dimension(rootPaneWidth + 150, rootPaneHeight));

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    private boolean useDefault = true;
    private final JButton btnEdit = new JButton();
    private ArrayList<InterfaceTableEntry> interfaceTableEntryList;
    private final JComboBox modeSelector = new JComboBox<>(modeSelectorModel4);
    private VLANListPane pnlVLAN;
    private BridgeListPane pnlBridge;

    DynamicDnsTabPanel pnlDynamicDNSCont = new DynamicDnsTabPanel();
    MultiWanPanel pnlMultiWANCont;

    private boolean is114Mode = false;
    private Wireless2ConfigPane wireless2CfgPanel = null;
    private Boolean show_v11_9_NewUI;

    private boolean is12_6Mode = false;

    @Override
    public void setGUIEnabled(boolean enabled) {
        // The button label follows view-only mode, not the enabled flag.
        if (isViewOnly()) {
            btnEdit.setText(btnViewText);
        } else {
            btnEdit.setText(btnEditText);
        }
        guiComponentsState();
        modeSelector.setEnabled(enabled);
        tblSysInterface.setEnabled(enabled);
        // Only the DHCP and wireless panels are null-checked here. The VLAN, bridge, and multi-WAN
        // panels must already exist.
        if (dhcpPane != null) {
            dhcpPane.setGUIEnabled(enabled);
        }
        txtDefaultGateway.setEnabled(enabled);
        pnlVLAN.setGUIEnabled(enabled);
        pnlBridge.setGUIEnabled(enabled);
        pnlDynamicDNSCont.setGUIEnabled(enabled);
        pnlMultiWANCont.setGUIEnabled(enabled);
        if (wireless2CfgPanel != null) {
            wireless2CfgPanel.setGUIEnabled(enabled);
        }
    }

    /**
     * dhcpPane must be set before this is called.
     */
    public DHCPserverObj getSystemDHCPServer() {
        return dhcpPane.getDHCPserverObj();
    }

    public void setSystemDHCPServer(DHCPserverObj obj) {
        // The current HA-interface state is passed with every update.
        dhcpPane.setDHCPConfig(obj, null, existHAInterface());
    }

    public String getSystemIP() {
        return cloneSystParamObj.getTransModeSystIP();
    }

    public String getSystemMask() {
        return cloneSystParamObj.getTransModeSystMask();
    }

    public String getSystemGateway() {
        return cloneSystParamObj.getSystemGateway();
    }

    @Override
    public SystemParamsObj getCloneSystParamObj() {
        return cloneSystParamObj;
    }

    public void setCloneSystParamObj(SystemParamsObj cloneSystParamObj) {
        this.cloneSystParamObj = cloneSystParamObj;
    }

    /**
     * This counts entries whose property is external. For example, entries trusted, external and
     * external give 2, and an empty list gives 0.
     */
    public int getExternalInterfaceCount() {
        int count = 0;
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            if (interfaceTableEntryList.get(i).getProperty().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                count++;
            }
        }
        return count;
    }

    /**
     * This checks the physical interface type, not the assigned property, and returns at the first
     * HA match.
     */
    public boolean existHAInterface() {
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            if (interfaceTableEntryList.get(i).getObj().getPhysicalIntfType().equals(ConfigConst.IF_PROP_HA)) {
                return true;
            }
        }
        return false;
    }
}
