package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.gwc.AccessPointObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Pattern;
import javax.swing.JComboBox;

import org.apache.log4j.Logger;

@SuppressWarnings("rawtypes")
public class AccessPointConfigPane extends AbstractPropPane {

    private static Logger logger = Logger.getLogger(AccessPointConfigPane.class);

    private static ResourceBundle res;

    private static String modelAP120Text;
    private static String modelAP125Text;
    private static String modelAP225WText;
    private static String modelAP320Text;
    private static String modelAP322Text;
    private static String modelAP325Text;
    private static String modelAP327XText;
    private static String modelAP420Text;

    private static String optionAutoText;

    private final JComboBox cbxChannelHtMode24G = new JComboBox();
    private final JComboBox cbxChannelHtMode5G = new JComboBox();

    private static final String[] CHANNELS_2G;
    private static final String[] CHANNELS_5G;

    private static final String[] CHANNELS_5G_40MHZ;
    private static final String[] CHANNELS_5G_80MHZ;
    private static final String[] CHANNELS_5G_160MHZ;

    private boolean newMode;
    private boolean isUnactivated;
    private AccessPointObj clonedApObj;

    private SsidObj[] ssidObjArray;
    private AccessPointObj[] apObjArray;
    private ArrayList<String> radio1SsidList = new ArrayList<String>();
    private ArrayList<String> radio2SsidList = new ArrayList<String>();
    private ArrayList<String> radio1AvailSsidList = new ArrayList<String>();
    private ArrayList<String> radio2AvailSsidList = new ArrayList<String>();
    private Vector<String> mojoApModelList = new Vector<String>();

    private IPropertyManager propManager;

    private final int ROOT_PANE_WIDTH = AccessPointConfigPane.rootPaneWidth;
    private final int ROOT_PANE_HEIGHT = AccessPointConfigPane.rootPaneHeight;

    private boolean isBelowVersion119Flag = false;

    private boolean doneInit = false;

    private final Vector<String> channel24GhzList = new Vector<String>();
    private final Vector<String> channel5GhzList = new Vector<String>();

    private static final Pattern pattern;
    private static final HashMap<String, String> radioCountryNameMap;

    private int countryCode = 840;

    private static final String[] allRates;

    /**
     * These constants are positions in allRates: 22 is "MCS9", 28 is "MCS15", and 29 to 38 are the
     * AC entries. Inserting or reordering entries in allRates shifts them and every rateMode
     * array.
     */
    private static final int RATE_INDEX_MCS9 = 22;
    private static final int RATE_INDEX_MCS10 = 23;
    private static final int RATE_INDEX_MCS11 = 24;
    private static final int RATE_INDEX_MCS12 = 25;
    private static final int RATE_INDEX_MCS13 = 26;
    private static final int RATE_INDEX_MCS14 = 27;
    private static final int RATE_INDEX_MCS15 = 28;
    private static final int RATE_INDEX_VHTMCS0 = 29;
    private static final int RATE_INDEX_VHTMCS1 = 30;
    private static final int RATE_INDEX_VHTMCS2 = 31;
    private static final int RATE_INDEX_VHTMCS3 = 32;
    private static final int RATE_INDEX_VHTMCS4 = 33;
    private static final int RATE_INDEX_VHTMCS5 = 34;
    private static final int RATE_INDEX_VHTMCS6 = 35;
    private static final int RATE_INDEX_VHTMCS7 = 36;
    private static final int RATE_INDEX_VHTMCS8 = 37;
    private static final int RATE_INDEX_VHTMCS9 = 38;

    private static final int[] rateMode11gn;
    private static final int[] rateMode11bg;
    private static final int[] rateMode11g;
    private static final int[] rateMode11n;
    private static final int[] rateMode11bgn;
    private static final int[] rateMode11bgn_below119;
    private static final int[] rateMode11a;
    private static final int[] rateMode11an;
    private static final int[] rateMode11nac;

    private static final String[] allTXPowers;

    // Localized texts are loaded first: allRates and allTXPowers use optionAutoText
    static {
        res = null;
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.config.gwc.Resource");
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
        CHANNELS_2G = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13" };
        CHANNELS_5G = new String[] { "36", "40", "44", "48", "52", "56", "60", "64", "100", "104", "108",
                "112", "116", "120", "124", "128", "132", "136", "140", "144", "149", "153", "157", "161", "165" };
        // The 40, 80 and 160 MHz lists hold only the first channel of each bonded block. In the 80
        // MHz list, block 36 spans 36, 40, 44 and 48 before 52 starts the next.
        CHANNELS_5G_40MHZ = new String[] { "36", "44", "52", "60", "100", "108", "116", "124", "132",
                "140", "149", "157" };
        CHANNELS_5G_80MHZ = new String[] { "36", "52", "100", "116", "132", "149" };
        CHANNELS_5G_160MHZ = new String[] { "36", "100" };
        // Matches a number, a hyphen and one letter from the class; e.g. "36-U" gives group 1 "36"
        // and group 2 "U". The pattern is not anchored, so the match can sit inside a longer
        // string.
        pattern = Pattern.compile("([0-9]+)-([U|L|B|T])");
        radioCountryNameMap = new HashMap<String, String>();
        allRates = new String[] { optionAutoText, "1Mbps", "2Mbps", "5.5Mbps", "11Mbps", "6Mbps", "9Mbps", "12Mbps",
                "18Mbps", "24Mbps", "36Mbps", "48Mbps", "54Mbps", "MCS0 (7.2/15 Mbps)", "MCS1 (14.4/30 Mbps)",
                "MCS2 (21.7/45 Mbps)", "MCS3 (28.9/60 Mbps)", "MCS4 (43.3/90 Mbps)", "MCS5 (57.8/120 Mbps)",
                "MCS6 (65/135 Mbps)", "MCS7 (72.2/150 Mbps)", "MCS8 (14.4/30 Mbps)", "MCS9 (28.9/60 Mbps)",
                "MCS10 (43.3/90 Mbps)", "MCS11 (57.8/120 Mbps)", "MCS12 (86.7/180 Mbps)", "MCS13 (115.6/240 Mbps)",
                "MCS14 (130/270 Mbps)", "MCS15 (144.4/300 Mbps)", "MCS0 (AC)", "MCS1 (AC)", "MCS2 (AC)", "MCS3 (AC)",
                "MCS4 (AC)", "MCS5 (AC)", "MCS6 (AC)", "MCS7 (AC)", "MCS8 (AC)", "MCS9 (AC)" };
        // Each rateMode array lists indexes into allRates, and each one starts with 0 so the auto
        // option is always offered.
        rateMode11gn = new int[] { 0, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
                27, 28 };
        rateMode11bg = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
        rateMode11g = new int[] { 0, 5, 6, 7, 8, 9, 10, 11, 12 };
        rateMode11n = new int[] { 0, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28 };
        rateMode11bgn = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
                24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38 };
        // Same as rateMode11bgn but stops at 28, leaving out the AC entries at 29 to 38.
        rateMode11bgn_below119 = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21,
                22, 23, 24, 25, 26, 27, 28 };
        rateMode11a = new int[] { 0, 5, 6, 7, 8, 9, 10, 11, 12 };
        rateMode11an = new int[] { 0, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
                27, 28 };
        rateMode11nac = new int[] { 0, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38 };
        // Index 0 is the auto text, and index i from 1 on holds the value i + 2; e.g. index 1 is
        // "3" and index 28 is "30".
        allTXPowers = new String[] { optionAutoText, "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14",
                "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30" };
    }

    public AccessPointConfigPane(IPropertyManager mgr, String preSharedKey, AccessPointObj obj, ArrayList<String> r1SsidList,
            ArrayList<String> r2SsidList, SsidObj[] ssidObjArray, AccessPointObj[] objArray, int CountryCode, boolean isUnactivated) {
        super();
        try {
            this.propManager = mgr;

            // With no object the pane is in new mode. The SSID lists stay empty and isUnactivated
            // stays false, so initData offers every SSID to both radios.
            if (obj == null) {
                this.newMode = true;
                this.clonedApObj = new AccessPointObj();
                setClonedObjPassword(preSharedKey);
            } else {
                this.newMode = false;
                // Edits go to the clone, not to the object passed in.
                this.clonedApObj = (AccessPointObj) obj.clone();
                this.radio1SsidList = r1SsidList;
                this.radio2SsidList = r2SsidList;
                this.isUnactivated = isUnactivated;
            }
            this.ssidObjArray = ssidObjArray;
            this.apObjArray = objArray;
            // Always overwrites the field's default.
            this.countryCode = CountryCode;

            initMojoModelNameList();
            initData();

            this.uiComponents();
            this.initialize();

            this.populateValues();

            this.initializeState();

            setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));

            // Set only after every step has succeeded. Any exception jumps to the catch and leaves
            // it false, with the pane partly built.
            this.doneInit = true;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private void initMojoModelNameList() {
        this.mojoApModelList.addElement(modelAP120Text);
        this.mojoApModelList.addElement(modelAP125Text);
        this.mojoApModelList.addElement(modelAP225WText);
        this.mojoApModelList.addElement(modelAP320Text);
        this.mojoApModelList.addElement(modelAP322Text);
        this.mojoApModelList.addElement(modelAP325Text);
        this.mojoApModelList.addElement(modelAP327XText);
        this.mojoApModelList.addElement(modelAP420Text);
    }

    private void initData() {
        this.isBelowVersion119Flag = ConfigUtils.isBelowVersion119(propManager);

        // A null ssidObjArray throws here and ends the constructor through its catch. Duplicate
        // names in the array are kept.
        ArrayList<String> tmpArrlst = new ArrayList<String>();
        for (SsidObj obj : ssidObjArray) {
            tmpArrlst.add(obj.getSsidName());
        }

        // An SSID counts as available to a radio only if it is not already assigned to that radio.
        // The same SSID can be available to both.
        for (String ssid : tmpArrlst) {
            if (!radio1SsidList.contains(ssid)) {
                this.radio1AvailSsidList.add(ssid);
            }
        }

        for (String ssid : tmpArrlst) {
            if (!radio2SsidList.contains(ssid)) {
                this.radio2AvailSsidList.add(ssid);
            }
        }

        // init channel list 2g/5g
        setChannel24Ghz(channel24GhzList);
        int idx = -1;
        // keep the configured channel selectable even if it is not in the default list
        if (clonedApObj.getRadio1() != null) {
            idx = clonedApObj.getRadio1().getChanel();
            String chn24Ghz = String.valueOf(idx);
            // A zero or negative channel is never added. A positive one missing from the default
            // list is appended at the end.
            if (idx > 0 && !channel24GhzList.contains(chn24Ghz)) {
                channel24GhzList.add(chn24Ghz);
            }
        }
        setChannelHtMode(cbxChannelHtMode24G, false, true);

        setChannel5Ghz(channel5GhzList);
        idx = -1;
        if (clonedApObj.getRadio2() != null) {
            idx = clonedApObj.getRadio2().getChanel();
            String chn5Ghz = String.valueOf(idx);
            if (idx > 0 && !channel5GhzList.contains(chn5Ghz)) {
                channel5GhzList.add(chn5Ghz);
            }
        }
        // Only radio2 mode 8 passes true for the 5 GHz box. A missing radio2 gives false.
        boolean rd2IsAc = false;
        if (clonedApObj.getRadio2() != null) {
            if (clonedApObj.getRadio2().getMode() == 8) {
                rd2IsAc = true;
            }
        }
        setChannelHtMode(cbxChannelHtMode5G, rd2IsAc, false);
    }

}
