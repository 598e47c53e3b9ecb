package com.oblato.vpm.ui.config.gwc;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.gwc.APEntry;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.PolicyDomainObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class SsidConfigPane extends AbstractPropPane {

    private static Logger logger = Logger.getLogger(SsidConfigPane.class);
    private static ResourceBundle res = null;
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    private static String settingsText;
    private static String associatedAPsText;
    private static String securityText;
    private static String rogueAccessPointDetectionText;
    private static String deniedMacAddressesText;
    private static String allowedMacAddressesText;
    private static String secuModeDisabled;
    private static String secuModeWpaPsk;
    private static String secuModeWpa2Psk;
    private static String secuModeWpsPskMixed;
    private static String secuModeWpa;
    private static String secuModeWpa2;
    private static String secuModeWpaMixed;
    private static String authTypeOpenSystem;
    private static String authTypeSharedKey;
    private static String inputTypeAscii;
    private static String inputTypeHex;
    private static String keyLengthHexDigits10;
    private static String keyLengthHexDigits26;
    private static String keyLengthHexDigits32;
    private static String encryptionBoth;
    private static String encyptionAES;
    private static String columnMember;
    private static String columnApRadio;
    private static String columnAvailable;

    // UI components
    JTabbedPane tbpCont = new JTabbedPane();

    private JPanel pnlSsidSettings = new JPanel();
    private JPanel pnlAPListSettings = new JPanel();
    private JPanel pnlSsidSecurity = new JPanel();
    private JPanel pnlRogueDetection = new JPanel();

    private JLabel lblName = new JLabel(networkNameText);

    private JTextField txtNetworkName = new JTextField(28);

    // Encryption for WPA
    private JLabel lblEncryptionWpa = new JLabel(encryptionText);

    // Group Key Update Interval for WPA
    private JLabel lblGroupKeyUpdateIntervalWpa = new JLabel(groupKeyUpdateIntervalText);

    // Start Radius Settings for WPA

    private JLabel lblradiusServer = new JLabel(radiusServerText);
    private JLabel lblradiusPort = new JLabel(radiusPortText);
    private JLabel lblradiusSecret = new JLabel(radiusSecretText);
    private JLabel lblradiusAccounting = new JLabel(radiusAccountingText);
    private JLabel lblAcctServer = new JLabel(radiusAcctServerText);
    private JLabel lblAcctPort = new JLabel(radiusAcctPortText);
    private JLabel lblAcctSecret = new JLabel(radiusAcctSecretText);
    private JLabel lblAcctInterval = new JLabel(radiusAcctIntervalText);

    private boolean newMode;
    private IPropertyManager propManager;
    // clone from source GatewayWirelessControllerObj
    private GatewayWirelessControllerObj clonedGwcObj;
    // source GatewayWirelessControllerObj
    private GatewayWirelessControllerObj sourceGwcObj;
    // only have one ssid to be prepared for add/edit in SSID Settings
    private SsidObj clonedSsidObj;
    private SsidObj oldSsidObj;
    private PolicyDomainObj clonedPdObj;
    // clone from source ArrayList<APEntry>
    private ArrayList<APEntry> clonedApListFromPd = new ArrayList<APEntry>();

    private SsidObj[] ssidObjArray;
    private AccessPointObj[] apObjArray;
    private ArrayList<APEntry> availableApList = new ArrayList<APEntry>();

    private boolean doneInit = false;
    private boolean passphraseChanged = false;
    private boolean radiusSecretChanged = false;
    private boolean radiusAcctSecretChanged = false;

    /**
     * This is copied from the static field when each instance is created, so the static block must
     * already have set rootPaneWidth.
     */
    private final int ROOT_PANE_WIDTH = rootPaneWidth;
    private final int ROOT_PANE_HEIGHT = rootPaneHeight;

    /**
     * An 802.11 SSID is at most 32 octets.
     */
    private final int MAX_SSID_NAME_LENGTH = 32;
    private final int MIN_SECRET_LENGTH = 1;
    /**
     * Each hex key length is twice the ASCII length because one byte is two hex digits. For
     * example, 5 ASCII characters (40 bits) equal 10 hex digits, and 13 characters (104 bits)
     * equal 26.
     */
    private final int FIXED_ASCII_KEY_LENGTH_40_64BIT = 5;
    private final int FIXED_ASCII_KEY_LENGTH_104_128BIT = 13;
    private final int FIXED_ASCII_KEY_LENGTH_128_152BIT = 16;
    private final int FIXED_HEX_KEY_LENGTH_40_64BIT = 10;
    private final int FIXED_HEX_KEY_LENGTH_104_128BIT = 26;
    private final int FIXED_HEX_KEY_LENGTH_128_152BIT = 32;
    private final int KEY_LENGTH_INDEX_0 = 0;
    private final int KEY_LENGTH_INDEX_1 = 1;
    private final int KEY_LENGTH_INDEX_2 = 2;

    /**
     * This is not final because setWestDistant replaces the value 220 with a width measured from
     * the labels.
     */
    private int WEST_DISTANT = 220;
    private final int EAST_DISTANT = -35;
    private final int EAST_DISTANT_1 = -30;
    private final int WEST_DISTANT_BETWEEN_CONTROLS = -10;
    private final int VERTICAL_GAP_BETWEEN_INPUTS = 5;

    // Data Arrays associated with UI components
    private final String[] macListType = { deniedMacAddressesText, allowedMacAddressesText };
    private String[] securityModeList = { secuModeDisabled, secuModeWpaPsk, secuModeWpa2Psk, secuModeWpsPskMixed,
            secuModeWpa, secuModeWpa2, secuModeWpaMixed };
    private final String[] authTypeList = { authTypeOpenSystem, authTypeSharedKey };
    private final String[] inputTypeList = { inputTypeAscii, inputTypeHex };
    private final String[] keyLengthList = { keyLengthHexDigits10, keyLengthHexDigits26, keyLengthHexDigits32 };
    private final String[] encryptionList = { encryptionBoth, encyptionAES };
    private final String[] associatedColumnNames = { columnMember, columnApRadio };
    private final String[] availableColumnNames = { columnAvailable, columnApRadio };

    private String previousSsidName;

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.config.gwc.Resource");
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    public SsidConfigPane(IPropertyManager propManager, SsidObj clonedSsidObj, PolicyDomainObj clonedPdObj,
            GatewayWirelessControllerObj sourceGwcObj) {
        try {
            this.propManager = propManager;
            // A null SSID means add mode. In edit mode the name is kept in previousSsidName, and
            // oldSsidObj and clonedSsidObj both refer to the same instance.
            if (clonedSsidObj == null) {
                newMode = true;
                previousSsidName = null;
                this.clonedSsidObj = new SsidObj();
            } else {
                newMode = false;
                this.previousSsidName = clonedSsidObj.getSsidName();
                this.clonedSsidObj = clonedSsidObj;
                this.oldSsidObj = clonedSsidObj;
            }

            if (clonedPdObj != null) {
                this.clonedPdObj = clonedPdObj;
                // The clone() results go into clonedApListFromPd, while clonedPdObj keeps the list
                // it was given.
                for (APEntry apEntry : this.clonedPdObj.getApList()) {
                    clonedApListFromPd.add((APEntry) apEntry.clone());
                }
            } else {
                // Without a domain an empty PolicyDomainObj is used, so clonedPdObj is non-null by
                // the time initData runs.
                this.clonedPdObj = new PolicyDomainObj();
            }

            // make a copy of the GatewayWirelessControllerObj
            if (sourceGwcObj != null) {
                this.sourceGwcObj = sourceGwcObj;
                // The SSID and access point arrays below are read from this clone, not from
                // sourceGwcObj.
                this.clonedGwcObj = (GatewayWirelessControllerObj) sourceGwcObj.clone();
            } else {
                this.clonedGwcObj = new GatewayWirelessControllerObj();
            }

            ssidObjArray = clonedGwcObj.getSsids();
            apObjArray = clonedGwcObj.getAccessPoints();
            // These steps run in this order, and doneInit is set only after every one of them has
            // returned. If any step throws, the catch below leaves doneInit false.
            initData();
            setWestDistant();
            uiComponents();
            initialize();
            populateValues();
            initializeState();
            setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
            doneInit = true;

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * add AccessPoint data to available ap list
     */
    private void initData() {
        // Each access point adds up to two entries, one for each radio that is non-null.
        for (AccessPointObj apObj : apObjArray) {
            if (apObj.getRadio1() != null) {
                addAvailableApList(apObj, ConfigConst.AP_RADIO1);
            }
            if (apObj.getRadio2() != null) {
                addAvailableApList(apObj, ConfigConst.AP_RADIO2);
            }
        }
    }

    private void addAvailableApList(AccessPointObj apObj, String radio) {
        APEntry ap = new APEntry();
        ap.setApSerial(apObj.getApSn());
        ap.setApRadio(radio);
        if (clonedPdObj != null) {
            // Radios already in the policy domain are left out of the available list. The match
            // goes through APEntry.equals.
            if (!clonedPdObj.getApList().contains(ap)) {
                availableApList.add(ap);
            }
        } else {
            availableApList.add(ap);
        }
    }

    /**
     * Calculate the west distance from the widest of the WPA and RADIUS labels
     */
    private void setWestDistant() {

        // The search starts from the encryption label's width and keeps the widest preferred size
        // among the WPA and RADIUS labels.
        Dimension d = lblEncryptionWpa.getPreferredSize();
        // Group Key Update Interval for WPA
        if (lblGroupKeyUpdateIntervalWpa.getPreferredSize().getWidth() > d.getWidth()) {
            d = lblGroupKeyUpdateIntervalWpa.getPreferredSize();
        }
        if (lblradiusServer.getPreferredSize().getWidth() > d.getWidth()) {
            d = lblradiusServer.getPreferredSize();
        }
        if (lblradiusPort.getPreferredSize().getWidth() > d.getWidth()) {
            d = lblradiusPort.getPreferredSize();
        }
        if (lblradiusSecret.getPreferredSize().getWidth() > d.getWidth()) {
            d = lblradiusSecret.getPreferredSize();
        }
        if (lblradiusAccounting.getPreferredSize().getWidth() > d.getWidth()) {
            d = lblradiusAccounting.getPreferredSize();
        }
        if (lblAcctServer.getPreferredSize().getWidth() > d.getWidth()) {
            d = lblAcctServer.getPreferredSize();
        }
        if (lblAcctPort.getPreferredSize().getWidth() > d.getWidth()) {
            d = lblAcctPort.getPreferredSize();
        }
        if (lblAcctSecret.getPreferredSize().getWidth() > d.getWidth()) {
            d = lblAcctSecret.getPreferredSize();
        }
        if (lblAcctInterval.getPreferredSize().getWidth() > d.getWidth()) {
            d = lblAcctInterval.getPreferredSize();
        }
        // add gaping
        WEST_DISTANT = Double.valueOf(d.getWidth()).intValue() + 20;
    }

    /**
     * Build the network name row and the tab panes.
     * 
     * @throws Exception
     */
    private void uiComponents() throws Exception {
        JPanel pnlCont = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlCont.add(lblName);
        pnlCont.add(txtNetworkName);
        // The add order fixes the tab order: settings, security, associated APs, then rogue
        // detection.
        tbpCont.add(pnlSsidSettings, settingsText);
        tbpCont.add(pnlSsidSecurity, securityText);
        tbpCont.add(pnlAPListSettings, associatedAPsText);
        // The rogue detection tab is shown only when isBelowVersion119 returns false. Its panel is
        // still filled by createRogueDetectionTab either way.
        if (!ConfigUtils.isBelowVersion119(propManager)) {
            tbpCont.add(pnlRogueDetection, rogueAccessPointDetectionText);
        }
        // adding childComponent
        createSSIDSettingsTab();
        createSSIDSecurityTab();
        createRogueDetectionTab();
        setLayout(new BorderLayout(6, 6));
        add(pnlCont, BorderLayout.NORTH);
        add(tbpCont, BorderLayout.CENTER);
    }
}
