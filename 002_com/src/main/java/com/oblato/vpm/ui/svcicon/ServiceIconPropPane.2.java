package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.SdWanActionObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.TimeInputPanel;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

import org.apache.log4j.Logger;

/**
 * Property pane for a service icon policy. It edits a clone of the given PolicyObjUI, so the
 * caller's object is not changed by the pane itself.
 */
public class ServiceIconPropPane extends AbstractPropPane {
	/**
	 * Declared before the static block below, so the logger already exists when that block's catch
	 * uses it.
	 */
	static Logger logger = Logger.getLogger(ServiceIconPropPane.class);
	/**
	 * Label texts are static, shared by every instance, and filled once at class load by the
	 * static block.
	 */
	private static String  allowedLbl;
	private static String  deniedLbl;
	private static String  deniedSendResetLbl;
	private static String  rejectTcpRstLbl;
	private static String  rejectIcmpPortLbl;
	private static String  rejectIcmpProtocolLbl;
	private static String  rejectIcmpNetworkLbl;
	private static String  rejectIcmpHostLbl;
	private static String  useGlobalSettingLbl;
	private static String  specifySettingLbl;
	private static String  defaultNoLimitsLbl;
	private static String  addBtn;
	private static String  editBtn;
	private static String  removeBtn;
	private static String  valueLbl;
	private static String  prioritizeTrafficBasedOnLbl;
	private static String  policyTagsLbl;
	private static String  policyTagsBtn;
	private static String  trafficManagementForwardActionLbl;
	private static String  trafficManagementReverseActionLbl;
	private static String  tlsSupportLbl;
	private static String enableGeoLocationText;
	private static String sourcePortAppliesAllText;
	private static String sourcePortAppliesSpecificText;
	private static String cancelButtonText;
	private static String enableGeoDenyPageWithVerText;
	private boolean supportsUserDefSnat;
	static ResourceBundle res;
	private final int ROOT_PANE_WIDTH;
	private static final String FIREWALL_ACTION_ALLOWED_LABEL;
	private static final String FIREWALL_ACTION_BLOCKED_LABEL;
	private static final String FIREWALL_ACTION_REJECTED_LABEL;
	private static final String REJECT_ACTION_TCP_RST_LABEL;
	private static final String REJECT_ACTION_ICMP_PORT_LABEL;
	private static final String REJECT_ACTION_ICMP_PROTOCOL_LABEL;
	private static final String REJECT_ACTION_ICMP_NETWORK_LABEL;
	private static final String REJECT_ACTION_ICMP_HOST_LABEL;
	private static final String ICMP_USE_GLOBAL_SETTING_LABEL;
	private static final String ICMP_SPECIFY_SETTING_LABEL;
	private static final String GENERIC_DIALOG_TITLE;
	private static final String TRAFFIC_MGMT_NONE_ENTRY;
	private IPropertyManager propManager;
	private PolicyObjUI polWrapperObj;
	private PolicyObjUI clonedPolWrapperObj;
	private ServiceIconObj cloneObj;
	private boolean newMode;
	private boolean doneInit = false;
	private IconAddrJList lstFrom = null;
	private IconAddrJList lstTo = null;
	private final JLabel lblPriorityType;
	private final JComboBox cbxPriorityType;
	private final JLabel lblPriorityValue;
	private final JComboBox cbxPriorityValue;
	private final JLabel lblMarkAudio;
	private final JComboBox cbxAudioPriorityValue;
	private final JLabel lblMarkVideo;
	private final JComboBox cbxVideoPriorityValue;
	private final JLabel lblMarkData;
	private final JComboBox cbxDataPriorityValue;
	private final JComboBox cbxConnRate;
	private final JButton btnAlarmConfig;
	private final JCheckBox ckbEnableAlarm;
	private JSpinner spnConnRate;
	private int lastSelectedQoSType;
	private TimeInputPanel pnlStickyTimeSetting;
	private boolean isReservedBovpnPolicy;
	private JLabel lblPolicyTag;
	private JEditorPane txtPolicyTags;
	private JButton btnPolicyTags;
	private JPanel pnlTrafficMgmt;
	private JPanel pnlTrafficMgmtOld;
	private JPanel pnlTrafficMgmtNew;
	private final JButton btnConfigureTrafficMgmt;
	private final JComboBox cbxTrafficMgmtForward;
	private final JLabel lblTrafficMgmtForward;
	private final JButton btnTrafficMgmtForwardEdit;
	private final JButton btnTrafficMgmtForwardNewOrClone;
	private final JComboBox cbxTrafficMgmtReverse;
	private final JLabel lblTrafficMgmtReverse;
	private final JButton btnTrafficMgmtReverseEdit;
	private final JButton btnTrafficMgmtReverseNewOrClone;
	private final JLabel lblTLSSupport;
	private final JComboBox cbxTLSSupport;
	private boolean isHigherThan12_0;
	private Boolean geoLocationEnabled;
	private JCheckBox enableGeoLocationCheckbox;
	private final JComboBox cbxGeoAction;
	private final JButton btnGeoActionAdd;
	private final JButton btnGeoActionEdit;
	
	private JPanel sdWanRoutingPanel;
	private JPanel pbrRoutingPanel;
	private JPanel routingPanel;
	private JPanel routingCardPanel;
	private JPanel templateSdWanPanel;
	private JComboBox<String> routingComboBox;
	private JComboBox<String> sdWanActionComboBox;
    private JButton sdWanEditButton;
    private JButton sdWanCloneButton;
    private JLabel interfaceLabel;
    private JLabel sdWanActionLabel;
    private List<String> sdWanActionList;
    private Map<String, SdWanActionObj> sdWanActionMap;
    private Set<String> sdWanActionNameSet;
	
    private boolean isHigherThan12_6;
    private boolean sourcePortFilteringEnabled;
    private List<String> sourcePortList;
    JList<String> sourcePortJList;
    private DefaultListModel<String> sourcePortListModel;
    private JRadioButton applyAllRadioButton;
    private JRadioButton applySpecifiedRadioButton;
    private ButtonGroup applyRadioButtonGroup;
    private JButton addSourcePortButton;
    private JButton editSourcePortButton;
    private JButton removeSourcePortButton;
    private JButton cancelAddSourcePortButton;
    
    private JComboBox<String> typeSourcePortCombobox;
    private JLabel typeLabel;
    private JLabel sourcePortLabel;
    private JLabel startPortLabel;
    private JLabel endPortLabel;
    private JLabel allPortsLabel;
    private JLabel specificPortsLabel;
    private JLabel anyLabel;

    private boolean validGeoBlockingLicense;
    private JCheckBox enableGeoDenyPageCheckbox;

	/**
	 * Same as the four-argument form, with isReservedBovpnPolicy false.
	 */
	public ServiceIconPropPane(IPropertyManager manager, PolicyObjUI ui, boolean isNew) {
		this(manager, ui, isNew, false);
	}
	
    public ServiceIconPropPane(IPropertyManager propManager, PolicyObjUI polWrapperObj,
                               boolean newMode, boolean isReservedBovpnPolicy) {
        // The width is captured once here; the final preferred width is built from it, not from
        // the computed layout width.
        ROOT_PANE_WIDTH = rootPaneWidth;
        // These label strings were set by the static initializer, which has finished before any
        // constructor runs.
        lblPriorityType = new JLabel(prioritizeTrafficBasedOnLbl);
        cbxPriorityType = new JComboBox<>(QoSMarkingObj.PRIORITY_METHODS);
        lblPriorityValue = new JLabel(valueLbl);
        cbxPriorityValue = new JComboBox<>(QoSMarkingObj.PRIORITY_VALUES);
        lblMarkAudio = new JLabel("Audio Value:");
        cbxAudioPriorityValue = new JComboBox<>(QoSMarkingObj.PRIORITY_VALUES);
        lblMarkVideo = new JLabel("Video Value:");
        cbxVideoPriorityValue = new JComboBox<>(QoSMarkingObj.PRIORITY_VALUES);
        lblMarkData = new JLabel("Data Value:");
        cbxDataPriorityValue = new JComboBox<>(QoSMarkingObj.PRIORITY_VALUES);
        cbxConnRate = new JComboBox<>();
        btnAlarmConfig = new JButton();
        ckbEnableAlarm = new JCheckBox();
        spnConnRate = new IntSpinner();
        lastSelectedQoSType = -1;
        // Stays false if anything in the try block throws before the parameter is copied in.
        this.isReservedBovpnPolicy = false;
        lblPolicyTag = new JLabel(policyTagsLbl);
        txtPolicyTags = new JEditorPane();
        btnPolicyTags = new JButton(policyTagsBtn);
        btnConfigureTrafficMgmt = new JButton();
        cbxTrafficMgmtForward = new JComboBoxColorCoded();
        lblTrafficMgmtForward = new JLabel(trafficManagementForwardActionLbl);
        btnTrafficMgmtForwardEdit = new JButton();
        btnTrafficMgmtForwardNewOrClone = new JButton();
        cbxTrafficMgmtReverse = new JComboBoxColorCoded();
        lblTrafficMgmtReverse = new JLabel(trafficManagementReverseActionLbl);
        btnTrafficMgmtReverseEdit = new JButton();
        btnTrafficMgmtReverseNewOrClone = new JButton();
        lblTLSSupport = new JLabel(tlsSupportLbl);
        cbxTLSSupport = new JComboBox<>();
        isHigherThan12_0 = false;
        enableGeoLocationCheckbox = new JCheckBox(enableGeoLocationText);
        cbxGeoAction = new JComboBoxColorCoded();
        btnGeoActionAdd = new JButton();
        btnGeoActionEdit = new JButton();
        sdWanRoutingPanel = new JPanel(new GridBagLayout());
        pbrRoutingPanel = new JPanel(new GridBagLayout());
        routingPanel = new JPanel(new GridBagLayout());
        routingCardPanel = new JPanel(new CardLayout());
        templateSdWanPanel = new JPanel(new GridBagLayout());
        routingComboBox = new JComboBox<>();

        sdWanActionComboBox = new JComboBox<>();
        sdWanEditButton = new JButton();
        sdWanCloneButton = new JButton();
        interfaceLabel = new JLabel();
        sdWanActionLabel = new JLabel();
        sdWanActionList = new Vector<>();
        sdWanActionMap = new HashMap<>();
        sdWanActionNameSet = new HashSet<>();        
        
        sourcePortList = new ArrayList<>();
        sourcePortJList = new JList<>();
        applyAllRadioButton = new JRadioButton(sourcePortAppliesAllText);
        applySpecifiedRadioButton = new JRadioButton(sourcePortAppliesSpecificText);
        applyRadioButtonGroup = new ButtonGroup();
        addSourcePortButton = new JButton(addBtn);
        editSourcePortButton = new JButton(editBtn);
        removeSourcePortButton = new JButton(removeBtn);
        cancelAddSourcePortButton = new  JButton(cancelButtonText);
        
        typeSourcePortCombobox = new JComboBox<>();
        typeLabel = new JLabel();
        sourcePortLabel = new JLabel();
        startPortLabel = new JLabel();
        endPortLabel = new JLabel();
        allPortsLabel = new JLabel();
        specificPortsLabel = new JLabel();
        anyLabel = new JLabel();
        
        enableGeoDenyPageCheckbox = new JCheckBox(enableGeoDenyPageWithVerText);

        // Any failure is logged and swallowed, so the caller still gets a pane, possibly half
        // built, with doneInit left false.
        try {
            this.propManager = propManager;
            this.polWrapperObj = polWrapperObj;
            // The pane works on this copy; cloneObj is the policy object inside the copy, not
            // inside polWrapperObj.
            this.clonedPolWrapperObj = (PolicyObjUI) polWrapperObj.clone();
            this.cloneObj = this.clonedPolWrapperObj.getPolicyObj();
            this.newMode = newMode;
            // doneInit becomes true only after every setup step below has returned without
            // throwing.
            this.doneInit = false;
            this.isReservedBovpnPolicy = isReservedBovpnPolicy;
            // propManager must really be a VPMPropertyManager; any other IPropertyManager fails
            // this cast and ends setup here.
            this.supportsUserDefSnat = ((VPMPropertyManager) propManager).supportsUserDefinedSnat();
            this.lstFrom = new IconAddrJList(propManager);
            this.lstTo = new IconAddrJList(propManager);
            // Version flags are read before initData and jbInit so those steps can depend on them.
            this.isHigherThan12_0 = ConfigUtils.isOSCompat_12_0_plus(propManager);
            this.isHigherThan12_6 = ConfigUtils.isOSCompat_12_6_plus(propManager);
            // The preferred size is read only after all five setup steps, so it reflects the built
            // and populated components.
            this.initData();
            this.jbInit();
            this.initialize();
            this.populateValues();
            this.initializeState();
            Dimension preferredSize = this.getPreferredSize();
            int extraWidth = 40;
            int extraHeight = 5;
            // more room when QoS is on but no traffic management actions exist yet
            if (((SystemParamsObj) propManager.getProp("system-parameters", "")).getQoSEnable()
                    && propManager.getPropList("traffic-mgmt").length == 0) {
                extraHeight += 50;
            }
            // Width ignores the computed preferred width. For example, a computed height of 600
            // gives 605, or 655 when QoS is on with no traffic-mgmt entries.
            this.setPreferredSize(new Dimension(this.ROOT_PANE_WIDTH + extraWidth, preferredSize.height + extraHeight));
            this.doneInit = true;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    static {
        // Remains null if the bundle cannot be loaded.
        res = null;

        try {
            // Defaults are filled first, so the labels keep fallback text if loading the bundle or
            // localizing fails.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.svcicon.Resource");
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }

        // The finals are assigned after the try, not inside it, so they are definitely assigned on
        // every path, including the catch path. Each takes the label value as it stands once
        // localization has run or failed.
        FIREWALL_ACTION_ALLOWED_LABEL = allowedLbl;
        FIREWALL_ACTION_BLOCKED_LABEL = deniedLbl;
        FIREWALL_ACTION_REJECTED_LABEL = deniedSendResetLbl;
        REJECT_ACTION_TCP_RST_LABEL = rejectTcpRstLbl;
        REJECT_ACTION_ICMP_PORT_LABEL = rejectIcmpPortLbl;
        REJECT_ACTION_ICMP_PROTOCOL_LABEL = rejectIcmpProtocolLbl;
        REJECT_ACTION_ICMP_NETWORK_LABEL = rejectIcmpNetworkLbl;
        REJECT_ACTION_ICMP_HOST_LABEL = rejectIcmpHostLbl;
        ICMP_USE_GLOBAL_SETTING_LABEL = useGlobalSettingLbl;
        ICMP_SPECIFY_SETTING_LABEL = specifySettingLbl;
        // Taken from ConfigConst, not from the resource bundle.
        GENERIC_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
        TRAFFIC_MGMT_NONE_ENTRY = defaultNoLimitsLbl;
    }
}
