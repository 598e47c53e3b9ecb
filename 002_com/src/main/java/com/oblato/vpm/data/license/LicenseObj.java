/*
 * Builds a license object from a plain-text feature key, with one "Label: value" line per field,
 * and checks that its required fields are present. Each Feature line is turned into a Feature
 * object and sorted into known, unknown or ignored features. After parsing, extra features are
 * added from the model's family data, and which set is chosen depends on the FW_STD, FW_PRO,
 * EDGE_PRO and XTM_PRO keys that were seen. VLAN, SSL VPN user and L2TP user entries are given
 * model-specific limits through ModelInfo. Static helpers parse expiration dates and work out VLAN
 * limits by model and firmware version.
 */
package com.oblato.vpm.data.license;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.FamilyInfo;
import com.oblato.util.ModelInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LicenseObj {
    static Logger logger = Logger.getLogger(LicenseObj.class);

    /**
     * Name of the resource bundle that supplies localized versions of the format error messages
     * below.
     */
    final static String resourceFile = "com.oblato.vpm.data.license.Resource";
    static ResourceBundle res = null;

    /**
     * Error messages used by createLicense; they start empty and are filled by the static
     * initializer.
     */
    private static String noSerialNoFoundMsg = "";
    private static String noFeatureKeyFoundMsg = "";
    private static String noFeatureKeyNameFoundMsg = "";
    private static String noModelFoundMsg = "";
    private static String noSignatureFoundMsg = "";
    private static String noExpirationTimeOutMsg = "";
    private static String modelIsNotDefinedMsg = "";

    /**
     * Expiration text for a key that does not expire; it does not match either date pattern, so
     * parseDate returns null for it.
     */
    public static String EXPIRATION_NEVER = "never";
    public static String EXPIRATION_DISPLAY_NEVER = "Never";
    public static String EXPIRATION_DISPLAY_EXPIRED = "Expired";
    /**
     * Version used by getVlanValueByVersion when no model-specific change version is passed in.
     */
    private static String VLAN_INCREASE_VERSION = "11.6";
    
    /**
     * The whole key text after trim; the parsed fields below are read from it.
     */
    private String content;
    public String serialNumber;
    public String id;
    public String name;
    public String model;
    /**
     * Stays "1" when the key has no Version line.
     */
    public String version = "1";
    public String expiration;
    public String signature;
    public Vector<Feature> features;
    public Vector<Feature> unknownFeatures;
    /**
     * Feature names that appendFeature drops without a trace; rebuilt by populateIgnoreList.
     */
    public Vector<String> ignoreFeatures;
    public boolean isDefaultLicense;

    /**
     * Set by the constructor when the key has no pro key of any kind; getVLANLimit then keeps the
     * lower VLAN limit.
     */
    boolean addEdgeStd = false;

    static {
        // The English defaults are set before the bundle is loaded, so the messages are still
        // usable if loading or lookup throws.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    private static void resourceDefaults() {
        noSerialNoFoundMsg = "The Firebox feature key format is invalid. (no serial number found)";
        noFeatureKeyFoundMsg = "The Firebox feature key format is invalid. (no feature key found)";
        noFeatureKeyNameFoundMsg = "The Firebox feature key format is invalid. (no feature key name found)";
        noModelFoundMsg = "The Firebox feature key format is invalid. (no model found)";
        noSignatureFoundMsg = "The Firebox feature key format is invalid. (no signature found)";
        noExpirationTimeOutMsg = "The Firebox feature key format is invalid. (no expiration time found)";
        modelIsNotDefinedMsg = "The Firebox feature key format is invalid. (model is not defined)";

    }

    private static void initLocalization() {
        String str;

        // Each lookup replaces its default only when it returns a string; a missing key keeps the
        // English text.
        try {
            str = LocalizeUtils.getResStr(res, "LicenseObj.msg.noSerialNoFoundMsg");
            if (str != null)
                noSerialNoFoundMsg = str;

            str = LocalizeUtils.getResStr(res, "LicenseObj.msg.noFeatureKeyFoundMsg");
            if (str != null)
                noFeatureKeyFoundMsg = str;

            str = LocalizeUtils.getResStr(res, "LicenseObj.msg.noFeatureKeyNameFoundMsg");
            if (str != null)
                noFeatureKeyNameFoundMsg = str;

            str = LocalizeUtils.getResStr(res, "LicenseObj.msg.noModelFoundMsg");
            if (str != null)
                noModelFoundMsg = str;

            str = LocalizeUtils.getResStr(res, "LicenseObj.msg.noSignatureFoundMsg");
            if (str != null)
                noSignatureFoundMsg = str;

            str = LocalizeUtils.getResStr(res, "LicenseObj.msg.modelIsNotDefinedMsg");
            if (str != null)
                modelIsNotDefinedMsg = str;

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Create a Date object from the date string.
     *
     * @return the created Date object, or null if it cannot be parsed.
     */
    public static Date parseDate(String s) {
        // e.g. "Jan-01-2002"
        String s1 = "[a-zA-Z]{3}-\\d{1,2}-\\d{4}";
        // e.g. "31-Jan-2002"
        String s2 = "\\d{1,2}-[a-zA-Z]{3}-\\d{4}";
        // Each call builds its own formatters, so no SimpleDateFormat is shared between threads;
        // Locale.US makes month abbreviations such as "Jan" parse in any default locale.
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMM-dd-yyyy", Locale.US);
        try {
            if (s != null) {
                if (s.matches(s1)) {// month first
                    return sdf1.parse(s);
                } else if (s.matches(s2)) {// day first
                    return sdf2.parse(s);
                } else {// day first by default
                    // A string matching neither pattern, such as "never", is tried day-first; the
                    // ParseException is caught below and null is returned.
                    return sdf2.parse(s);
                }
            }
        } catch (ParseException pe) {
            logger.debug("Inside parseDate Method ParseException=" + pe.getMessage() + " DateStr is=" + s);
            System.out.println("Date format error=" + pe);
        } catch (Exception e) {
            logger.debug("Inside parseDate Method Exception=" + e.getMessage() + " DateStr is=" + s);
            System.out.println(e);
        }
        return null;
    }

    /**
     * @return true if the current date has passed this expiration date.
     */
    public static boolean expired(String dateWithName) {
        // The parsed date is midnight at the start of the expiration day, so a key counts as
        // expired from the first moment of that day. A null date, from "never" or an unparseable
        // string, is treated as not expired.
        Date d1 = new Date(System.currentTimeMillis());
        Date d2 = parseDate(dateWithName);
        if (d2 == null) // never
            return false;
        if (d1.compareTo(d2) >= 0)
            return true;
        return false;
    }

    /**
     * Counts the days left until the end of the expiration day, or returns -1 when the date does
     * not parse. For example, at 10:00 on Jan-01 with expiration "Jan-03-2002", the time left is
     * about 2 days 14 hours, which truncates to 2 and becomes 3 after the increment.
     */
    public static long expiresInDays(String dateWithName) {

        Date d1 = new Date(System.currentTimeMillis());
        Date d2 = parseDate(dateWithName);

        if (d2 == null) // never
            return -1;

        // millis till end of the expiration date
        long milTillMidnight = ((d2.getTime() + 86400000L - 1) - d1.getTime());
        long daysToExpire = milTillMidnight / (60 * 60 * 24 * 1000);

        // On the expiration day itself, for example at 10:00 on Jan-01 with expiration Jan-01, the
        // quotient is 0 and now is past midnight, so 0 is returned rather than 1.
        if (daysToExpire != 0 || d1.compareTo(d2) <= 0) {
            daysToExpire++;
        }
        return daysToExpire;

    }

    public static LicenseObj createLicense(String content) throws LicenseFormatException {
        return createLicense(content, false);
    }

    /**
     * The required fields are checked in a fixed order, and the first one that is missing or empty
     * decides which message the exception carries.
     */
    public static LicenseObj createLicense(String content, boolean isDefaultLicense) throws LicenseFormatException {
        LicenseObj lo = new LicenseObj(content);
        lo.isDefaultLicense = isDefaultLicense;
        if (lo.serialNumber == null || lo.serialNumber.equals("")) {
            throw new LicenseFormatException(noSerialNoFoundMsg);

        } else if (lo.id == null || lo.id.equals("")) {
            throw new LicenseFormatException(noFeatureKeyFoundMsg);

        } else if (lo.name == null || lo.name.equals("")) {
            throw new LicenseFormatException(noFeatureKeyNameFoundMsg);

        } else if (lo.model == null || lo.model.equals("")) {
            throw new LicenseFormatException(noModelFoundMsg);

        } else if (lo.signature == null || lo.signature.equals("")) {
            throw new LicenseFormatException(noSignatureFoundMsg);

        } else if (lo.expiration == null || lo.expiration.equals("")) {
            throw new LicenseFormatException(noExpirationTimeOutMsg);
        }

        return lo;
    }

    /**
     * The ignore list is built here while model is still null, so only the static list goes into
     * it; the parsing constructor rebuilds it once the model is known.
     */
    public LicenseObj() {
        features = new Vector<>();
        unknownFeatures = new Vector<>();
        populateIgnoreList();
    }

    private void populateIgnoreList() {
        ignoreFeatures = new Vector<>();

        int size = Feature.IGNORE_FEATURES_LIST.length;
        for (int i = 0; i < size; ++i) {
            ignoreFeatures.add(Feature.IGNORE_FEATURES_LIST[i]);
        }

        // The FireCluster feature is ignored only when a model is known and ModelInfo reports that
        // the model does not support clustering.
        if ((this.model != null) && !ModelInfo.supportsFireCluster(this.model)) {
            ignoreFeatures.add(Feature.FEATURE_N_FIRECLUSTER);
        }

        return;
    }

    /**
     * A null content throws NullPointerException at the trim call, before any parsing starts.
     */
    public LicenseObj(String content) throws LicenseFormatException {
        this();
        this.content = content.trim();

        // parse features
        String[] lines = this.content.split("\n");
        String line, value;
        boolean hasFwPro = false;
        boolean hasFwStd = false;
        boolean hasEdgePro = false;
        boolean hasXtmPro = false;

        for (int i = 0; i < lines.length; i++) {
            // All spaces are removed, so "Serial Number: 123" is read as "SerialNumber:123". The
            // value is whatever follows the first colon, and a line with no colon gives indexOf
            // -1, so the whole line becomes the value.
            lines[i] = lines[i].replaceAll(" ", "");
            lines[i] = lines[i].trim();
            line = lines[i];
            value = line.substring(line.indexOf(":") + 1);

            // Lines are matched by prefix in this order, and lines matching no prefix are skipped;
            // a repeated field keeps its last value.
            if (line.startsWith("SerialNumber")) {
                serialNumber = value;

            } else if (line.startsWith("LicenseID")) {
                this.id = value;

            } else if (line.startsWith("Name")) {
                this.name = value;

            } else if (line.startsWith("Model")) {
                this.model = value;

            } else if (line.startsWith("Version")) {
                this.version = value;

            } else if (line.startsWith("Expiration")) {
                this.expiration = value;

            } else if (line.startsWith("Signature")) {
                this.signature = value;

            } else if (line.startsWith("Feature")) {
                this.appendFeature(value);

                // Product keys are found by the end of the whole line, so "Feature:FW_PRO" sets
                // hasFwPro after the feature itself has been appended.
                if (line.endsWith("FW_PRO")) {
                    hasFwPro = true;

                } else if (line.endsWith("FW_STD")) {
                    hasFwStd = true;

                } else if (line.endsWith("EDGE_PRO")) {
                    hasEdgePro = true;

                } else if (line.endsWith("XTM_PRO")) {
                    hasXtmPro = true;
                }

            }
        }

        // Rebuilt now that model is set, so the FireCluster exclusion applies to the additional
        // features below. Features parsed from the key above went through the earlier, model-less
        // list.
        populateIgnoreList();
        // update features
        FamilyInfo.AdditionalFeature additionalFeature = ModelInfo.getAdditionalFeature(this.model);

        if (additionalFeature != null) {

            // For families that check standard by default, FW_STD takes precedence: a standard key
            // gets only the standard set, while any other key gets the pro set when FW_PRO is
            // present, plus the defaults.
            if (additionalFeature.checkStdByDefault()) {

                if (hasFwStd) {
                    addAdditionalFeatures(getAllFeatures(additionalFeature.getStd(), additionalFeature.getTmplStd()));

                } else {
                    if (hasFwPro) {
                        addAdditionalFeatures(getAllFeatures(additionalFeature.getPro(), additionalFeature.getTmplPro()));
                    }

                    addAdditionalFeatures(getAllFeatures(additionalFeature.getDefaults(), additionalFeature.getTmplDefault()));
                }

            } else if (!hasFwPro && !hasEdgePro && !hasXtmPro) {
                // no pro feature key: standard and default features only
                if (hasFwStd) {
                    addAdditionalFeatures(getAllFeatures(additionalFeature.getStd(), additionalFeature.getTmplStd()));
                }

                addAdditionalFeatures(getAllFeatures(additionalFeature.getDefaults(), additionalFeature.getTmplDefault()));
                // Set only after the default features above have been added, so VLAN entries from
                // those lists were already computed with the flag still false.
                addEdgeStd = true;

            } else {
                addAdditionalFeatures(getAllFeatures(additionalFeature.getPro(), additionalFeature.getTmplPro()));
            }
        }

    }

    /**
     * Joins the explicit feature names with the lists of every named template, in the order given.
     * Unknown template names add nothing, and duplicates are kept, since appendFeature merges them
     * later.
     */
    private String[] getAllFeatures(String[] features, String[] inheritedFeatures) {
        List<String> allFeatures = new ArrayList<String>();

        if (features != null) {
            allFeatures.addAll(Arrays.asList(features));
        }

        if (inheritedFeatures != null) {
            for (String tmpFeatures : inheritedFeatures) {
                String[] temp = getFeaturesByTemplateName(tmpFeatures);

                if (temp != null) {
                    allFeatures.addAll(Arrays.asList(temp));
                }
            }
        }

        return (String[]) allFeatures.toArray(new String[0]);
    }

    /**
     * Maps a template name to one of Feature's static lists, matching case-sensitively; any other
     * name, including null, gives null.
     */
    private String[] getFeaturesByTemplateName(String templateName) {
        if ("Legacy".equals(templateName)) {
            return Feature.LEGACY_FEATURE_LIST;

        } else if ("Std".equals(templateName)) {
            return Feature.STANDARD_FEATURE_LIST;

        } else if ("Pro".equals(templateName)) {
            return Feature.PRO_FEATURE_LIST;

        } else if ("EdgeStd".equals(templateName)) {
            return Feature.EDGE_STANDARD_FEATURE_LIST;

        } else if ("EdgePro".equals(templateName)) {
            return Feature.EDGE_PRO_FEATURE_LIST;

        } else if ("XtmPro".equals(templateName)) {
            return Feature.XTM_PRO_FEATURE_LIST;

        } else if ("Richland".equals(templateName)) {
            return Feature.RICHLAND_PRO_FEATURE_LIST;

        } else if ("Newport".equals(templateName)) {
            return Feature.NEWPORT_PRO_FEATURE_LIST;

        } else if ("Chelan".equals(templateName)) {
            return Feature.CHELAN_PRO_FEATURE_LIST;

        } else if ("Etna".equals(templateName)) {
            return Feature.ETNA_PRO_FEATURE_LIST;

        } else if ("Dixie2Pro".equals(templateName)) {
            return Feature.DIXIE2_PRO_FEATURE_LIST;

        } else if ("Bridgeport1Pro".equals(templateName)) {
            return Feature.BRIDGEPORT1_PRO_FEATURE_LIST;
        }

        return null;
    }

    /*
     * remove features which are not applicable before 11.4
     */
    public void removeFeaturesNotApplicableBefore_11_4() {
        try {
            // The break after each remove ends the iteration over the Vector as soon as it has
            // changed, so the iterator is never advanced after the modification. Only the first
            // feature with each excluded name is removed.
            for (String feature : Feature.EXCLUDE_FEATURE_LIST_BEFORE_11_4) {
                for (Feature f : features) {
                    if (feature.equals(f.name)) {
                        this.features.remove(f);
                        break;
                    }

                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Entries starting with VLAN#, SSLVPN_USER# or L2TP_USER# are placeholders: their values are
     * ignored and replaced with limits from the model. Every other entry is parsed as a normal
     * feature line.
     */
    private void addAdditionalFeatures(String arr[]) throws LicenseFormatException {
        for (int j = 0; j < arr.length; j++) {
            String feature = arr[j].toString();

            if (feature != null && feature.startsWith("VLAN#")) {
                addVLANFeature();
            } else if (feature != null && feature.startsWith("SSLVPN_USER#")) {
                addSSLVPNUserFeature();
            } else if (feature != null && feature.startsWith("L2TP_USER#")) {
                addL2TPUserFeature();
            } else {
                appendFeature(feature);
            }
        }
    }

    /**
     * A line that Feature.createFeature turns into null is dropped silently, and so are features
     * on the ignore list. A negative type marks a feature this code does not know, which goes to
     * unknownFeatures.
     */
    private void appendFeature(String line) throws LicenseFormatException {
        Feature feature = Feature.createFeature(line);

        if (feature != null) {
            if (ignoreFeatures.contains(feature.name)) {
                return;
            }

            if (feature.type < 0) {
                addUnknownFeature(feature);

            } else if (!hasFeature(feature)) {
                addFeature(feature);
            }
        }
    }

    /**
     * Besides testing, this method merges duplicates by name. A trial entry with the same name is
     * removed and false is returned, so the caller adds the new feature in its place. Otherwise
     * the existing entry is kept, and it takes the larger capacity unless it is the model feature
     * or has no capacity. For example, an existing capacity of 10 and a new one of 64 leaves 64.
     */
    public boolean hasFeature(Feature feature) {
        Iterator<Feature> it = features.iterator();

        while (it.hasNext()) {
            Feature oldFeature = (Feature) it.next();

            if (oldFeature.name.equals(feature.name)) {
                if (oldFeature.keyType.equals("trial")) {
                    it.remove();
                    return false;
                }

                // the model feature keeps its capacity
                if (!oldFeature.name.equals(Feature.FEATURE_N_MODEL)) {
                    // keep the larger capacity
                    if (!oldFeature.noCapacity && (oldFeature.capacity < feature.capacity)) {
                        oldFeature.capacity = feature.capacity;
                        oldFeature.strCapacity = feature.strCapacity;
                    }
                }

                return true;
            }
        }

        return false;
    }

    public void addFeature(Feature fe) {
        // Vector.contains compares with Feature.equals, which keeps the same feature from being
        // added twice.
        if (!features.contains(fe)) {
            features.addElement(fe);
        }
    }

    public void addUnknownFeature(Feature fe) {
        if (!unknownFeatures.contains(fe)) {
            unknownFeatures.addElement(fe);
        }
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns null when there are no unknown features, otherwise their names joined in order, for
     * example "A, B".
     */
    public String getUnknownFeatures() {
        String featureNames = null;

        for (int i = 0; i < unknownFeatures.size(); i++) {
            Feature feature = (Feature) unknownFeatures.elementAt(i);

            if (i == 0) {
                featureNames = feature.name;

            } else {
                featureNames += ", " + feature.name;
            }
        }

        return featureNames;
    }

    private void addSSLVPNUserFeature() throws LicenseFormatException {
        int limit = ModelInfo.getFeatureSslVpnUser(model);

        // A model limit of -1 is written as a capacity of 1. The string is built in the
        // "name#value" form that the placeholder entries use.
        if (limit == -1) {
            appendFeature(Feature.FEATURE_N_SSLVPN_USER + "#1");

        } else {
            appendFeature(Feature.FEATURE_N_SSLVPN_USER + "#" + limit);

        }

        return;
    }

    private void addL2TPUserFeature() throws LicenseFormatException {
        int limit = ModelInfo.getFeatureL2tp(model);

        // Same rule as for SSL VPN users: a limit of -1 from ModelInfo becomes a capacity of 1.
        if (limit == -1) {
            appendFeature(Feature.FEATURE_N_L2TP_USER + "#1");

        } else {
            appendFeature(Feature.FEATURE_N_L2TP_USER + "#" + limit);

        }

        return;
    }

    /*
     * Add VLAN feature based on the model type.
     */
    private void addVLANFeature() throws LicenseFormatException {
        if (model == null || model.equals("")) {
            throw new LicenseFormatException(modelIsNotDefinedMsg);
        }

        // No firmware version is passed here, so a model with a change version always gets its
        // higher limit, as getVlanValueByVersion returns the high value for a null version.
        int vlanLimit = getVLANLimit(model, null, addEdgeStd);

        // A negative limit adds no VLAN feature; the ModelInfo value -1 never gets here, because
        // getVLANLimit maps it to 10.
        if (vlanLimit >= 0) {
            appendFeature(Feature.FEATURE_N_VLAN + "#" + vlanLimit);
        }
    }

    /**
     * Without a change version, the high limit applies only when the model defines one and
     * addEdgeStd is false. For example, with a limit of 50 and a high limit of 64, the result is
     * 50 when addEdgeStd is true and 64 otherwise. With a change version, the firmware version
     * decides instead.
     */
    public static int getVLANLimit(String model, String firmwareVersion, boolean addEdgeStd) {
        int limit = ModelInfo.getFeatureVlanLimit(model);

        // default to 10 for models without a VLAN limit
        if (limit == -1) {
            return 10;
        }

        String changeVersion = ModelInfo.getFeatureVlanLimitVersion(model);
        int limit64Vlan = ModelInfo.getFeatureVlanLimitHigh(model);

        if (changeVersion == null) {
            if (limit64Vlan == -1) {
                return limit;

            } else if (addEdgeStd) {
                return limit;

            } else {
                return limit64Vlan;
            }


        } else {
            return getVlanValueByVersion(firmwareVersion, changeVersion, limit, limit64Vlan);
        }
    }

    /**
     * For example, version "12.0" against change version "11.6" compares as 0 or more and returns
     * vlanHigh. If the comparison throws, the error is logged and vlanLow is returned.
     */
    private static int getVlanValueByVersion(String version, String changeVersion, int vlanLow, int vlanHigh) {
        if (version == null) {
            return vlanHigh;
        }

        String changeOption = VLAN_INCREASE_VERSION;

        try {
            if (changeVersion != null) {
                changeOption = changeVersion;
            }

            if (CatalogReader.compareVersion(version, changeOption) >= 0) {
                return vlanHigh;

            } else {
                return vlanLow;
            }

        } catch (Exception ex) {
            logger.error("Error comparing versions '" + version + "' and '" + changeOption + "': " + ex);
        }

        return vlanLow;
    }

}
