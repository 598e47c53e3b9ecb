package com.oblato.vpm.data;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * The class <code>QoSMarkingObj</code> contains information of a QoS Marking configuration.
 * 
 */
public class QoSMarkingObj implements Cloneable {
    /**
     * Base name of the bundle loaded in the first static block. Any label key read in
     * initLocalization that is missing from it leaves the English default in place.
     */
    static final String resourceFile = "com.oblato.vpm.data.Resource";
    static ResourceBundle res = null;

    // token
    public static final String TAG = "qos-marking";

    // MarkingField
    public static final int MARKING_FIELD_NONE = 0;

    public static final int MARKING_FIELD_DSCP = 1;

    public static final int MARKING_FIELD_IP_PRECEDENCE = 2;

    // MarkingMethod
    public static final int MARKING_TYPE_PRESERVE = 0;

    public static final int MARKING_TYPE_ASSIGN = 1;

    // PriorityMethod
    public static final int PRIORITY_METHOD_NONE = 0;

    public static final int PRIORITY_METHOD_CUSTOM = 1;

    public static final int PRIORITY_METHOD_QOS = 2;

    public static String[] MARKING_FIELD_LIST;

    public static String[] MARKING_METHOD_LIST;

    public static String[] MARKING_VALUES_IP_PRECEDENCE;

    public static String[] MARKING_VALUES_DSCP;

    public static String[] PRIORITY_METHODS;

    public static String[] PRIORITY_VALUES;

    private static String dscpText;

    private static String ipPrecedenceText;

    private static String preserveText;

    private static String assignText;

    private static String clearText;

    private static String normalText;

    private static String highestText;

    private static String bestEffortText;

    private static String controlText;

    private static String customValueText;

    private static String qosMarkingText;

    static {
        // Defaults are set before the bundle is loaded, so every label has a value even if loading
        // or a lookup fails.
        resourceDefaults();
        try {
            // If this throws, initLocalization and every array assignment below are skipped. The
            // class still loads, and the label arrays stay null.
            res = WgResourceBundleLoader.getBundle(resourceFile);

            // localize text
            initLocalization();

            // The arrays are built after localization because each label is copied in at this
            // moment. Changing a text field later does not change these arrays. This list has two
            // entries and none for MARKING_FIELD_NONE.
            MARKING_FIELD_LIST = new String[] { dscpText, ipPrecedenceText };
            MARKING_METHOD_LIST = new String[] { preserveText, assignText, clearText };
            // Eight entries, positions 0 to 7. Only the two ends carry a label, e.g. "0 (Normal)"
            // with the default text.
            MARKING_VALUES_IP_PRECEDENCE = new String[] { "0 (" + normalText + ")", "1", "2", "3",
                    "4", "5", "6", "7 (" + highestText + ")" };
            // Twenty-one entries in the same order as the keys of dscpValueMap. For example,
            // position 1 is "8 (CS1, Scavenger)" and dscpValueMap maps 1 to 8. Reordering or
            // inserting here means both maps below must change with it.
            MARKING_VALUES_DSCP = new String[] { "0 (" + bestEffortText + ")",
                    "8 (CS1, Scavenger)", "10 (AF11)", "12 (AF12)", "14 (AF13)", "16 (CS2)",
                    "18 (AF21)", "20 (AF22)", "22 (AF23)", "24 (CS3)", "26 (AF31)", "28 (AF32)",
                    "30 (AF33)", "32 (CS4)", "34 (AF41)", "36 (AF42)", "38 (AF43)", "40 (CS5)",
                    "46 (EF)", "48 (" + controlText + ", CS6)", "56 (" + controlText + ", CS7)" };
            PRIORITY_METHODS = new String[] { customValueText, qosMarkingText };
            PRIORITY_VALUES = new String[] { "0 (" + normalText + ")", "1", "2", "3", "4", "5", "6",
                    "7 (" + highestText + ")" };
        } catch (Throwable ex) { // more inclusive than just Exception
            // The error is only printed and never rethrown, so class initialisation always
            // completes.
            ex.printStackTrace();
        }
    }

    // DSCP list index to DSCP value, and DSCP value back to list index
    public static final Hashtable dscpValueMap = new Hashtable();

    /**
     * Inverse of dscpValueMap: it maps a DSCP value to its list position, e.g. 46 maps to 18. Both
     * tables must hold the same 21 pairs. Hashtable.get returns null for a value not in the list,
     * such as 9.
     */
    public static final Hashtable dscpValueStrMap = new Hashtable();

    static {
        // Keys are list positions 0 to 20 and values are the code points shown in
        // MARKING_VALUES_DSCP, e.g. 18 maps to 46 (EF).
        dscpValueMap.put(new Integer(0), new Integer(0));
        dscpValueMap.put(new Integer(1), new Integer(8));
        dscpValueMap.put(new Integer(2), new Integer(10));
        dscpValueMap.put(new Integer(3), new Integer(12));
        dscpValueMap.put(new Integer(4), new Integer(14));
        dscpValueMap.put(new Integer(5), new Integer(16));
        dscpValueMap.put(new Integer(6), new Integer(18));
        dscpValueMap.put(new Integer(7), new Integer(20));
        dscpValueMap.put(new Integer(8), new Integer(22));
        dscpValueMap.put(new Integer(9), new Integer(24));
        dscpValueMap.put(new Integer(10), new Integer(26));
        dscpValueMap.put(new Integer(11), new Integer(28));
        dscpValueMap.put(new Integer(12), new Integer(30));
        dscpValueMap.put(new Integer(13), new Integer(32));
        dscpValueMap.put(new Integer(14), new Integer(34));
        dscpValueMap.put(new Integer(15), new Integer(36));
        dscpValueMap.put(new Integer(16), new Integer(38));
        dscpValueMap.put(new Integer(17), new Integer(40));
        dscpValueMap.put(new Integer(18), new Integer(46));
        dscpValueMap.put(new Integer(19), new Integer(48));
        dscpValueMap.put(new Integer(20), new Integer(56));

        // The same pairs as above, reversed. Adding a DSCP choice means adding it to the list, to
        // the block above and to this block.
        dscpValueStrMap.put(new Integer(0), new Integer(0));
        dscpValueStrMap.put(new Integer(8), new Integer(1));
        dscpValueStrMap.put(new Integer(10), new Integer(2));
        dscpValueStrMap.put(new Integer(12), new Integer(3));
        dscpValueStrMap.put(new Integer(14), new Integer(4));
        dscpValueStrMap.put(new Integer(16), new Integer(5));
        dscpValueStrMap.put(new Integer(18), new Integer(6));
        dscpValueStrMap.put(new Integer(20), new Integer(7));
        dscpValueStrMap.put(new Integer(22), new Integer(8));
        dscpValueStrMap.put(new Integer(24), new Integer(9));
        dscpValueStrMap.put(new Integer(26), new Integer(10));
        dscpValueStrMap.put(new Integer(28), new Integer(11));
        dscpValueStrMap.put(new Integer(30), new Integer(12));
        dscpValueStrMap.put(new Integer(32), new Integer(13));
        dscpValueStrMap.put(new Integer(34), new Integer(14));
        dscpValueStrMap.put(new Integer(36), new Integer(15));
        dscpValueStrMap.put(new Integer(38), new Integer(16));
        dscpValueStrMap.put(new Integer(40), new Integer(17));
        dscpValueStrMap.put(new Integer(46), new Integer(18));
        dscpValueStrMap.put(new Integer(48), new Integer(19));
        dscpValueStrMap.put(new Integer(56), new Integer(20));
    }

    /**
     * The field name/pojo property mapping.
     */
    private int markingField = MARKING_FIELD_NONE;

    /**
     * The field name/pojo property mapping.
     */
    private int markingMethod = MARKING_TYPE_PRESERVE;

    /**
     * The field name/pojo property mapping.
     */
    private int markingValue = 0;

    /**
     * The field name/pojo property mapping.
     */
    private int priorityMethod = PRIORITY_METHOD_NONE;

    /**
     * The field name/pojo property mapping.
     */
    private int priorityValue = 0;

    /**
     * The field name/pojo property mapping.
     */
    private boolean proxyQos = false;

    /**
     * The field name/pojo property mapping.
     */
    private int audioPriorityValue = 0;

    /**
     * The field name/pojo property mapping.
     */
    private int videoPriorityValue = 0;

    /**
     * The field name/pojo property mapping.
     */
    private int dataPriorityValue = 0;

    /**
     * Creates an empty QoS marking object.
     */
    public QoSMarkingObj() {
    }

    /**
     * Returns the markingField property of this obj.
     * 
     * @return int The markingField property.
     */
    public int getMarkingField() {
        return markingField;
    }

    /**
     * Sets the markingField property for this obj.
     * 
     * @param markingField
     *            The int to be set to markingField property.
     */
    public void setMarkingField(int markingField) {
        // Meant to hold one of the MARKING_FIELD_* constants, but any int is stored unchecked.
        this.markingField = markingField;
    }

    /**
     * Returns the markingMethod property of this obj.
     * 
     * @return int The markingMethod property.
     */
    public int getMarkingMethod() {
        return markingMethod;
    }

    /**
     * Sets the markingMethod property for this obj.
     * 
     * @param markingMethod
     *            The int to be set to markingMethod property.
     */
    public void setMarkingMethod(int markingMethod) {
        // Meant to hold one of the MARKING_TYPE_* constants, but any int is stored unchecked.
        this.markingMethod = markingMethod;
    }

    /**
     * Returns the markingValue property of this obj.
     * 
     * @return int The markingValue property.
     */
    public int getMarkingValue() {
        return markingValue;
    }

    /**
     * Sets the markingValue property for this obj.
     * 
     * @param markingValue
     *            The int to be set to markingValue property.
     */
    public void setMarkingValue(int markingValue) {
        this.markingValue = markingValue;
    }

    /**
     * Returns the priorityMethod property of this obj.
     * 
     * @return int The priorityMethod property.
     */
    public int getPriorityMethod() {
        return priorityMethod;
    }

    /**
     * Sets the priorityMethod property for this obj.
     * 
     * @param priorityMethod
     *            The int to be set to priorityMethod property.
     */
    public void setPriorityMethod(int priorityMethod) {
        // Meant to hold one of the PRIORITY_METHOD_* constants, but any int is stored unchecked.
        this.priorityMethod = priorityMethod;
    }

    /**
     * Returns the priorityValue property of this obj.
     * 
     * @return int The priorityValue property.
     */
    public int getPriorityValue() {
        return priorityValue;
    }

    /**
     * Sets the priorityValue property for this obj.
     * 
     * @param priorityValue
     *            The int to be set to priorityValue property.
     */
    public void setPriorityValue(int priorityValue) {
        this.priorityValue = priorityValue;
    }

    /**
     * Returns the proxyQos property of this obj.
     * 
     * @return boolean The proxyQos property.
     */
    public boolean getProxyMarking() {
        // Despite the proxy-marking name, this getter and its setter read and write the proxyQos
        // field.
        return proxyQos;
    }

    /**
     * Sets the proxyQos property for this obj.
     * 
     * @param proxyQos
     *            The boolean to be set to proxyQos property.
     */
    public void setProxyMarking(boolean proxyQos) {
        this.proxyQos = proxyQos;
    }

    /**
     * Returns the audioPriorityValue property of this obj.
     * 
     * @return int The audioPriorityValue property.
     */
    public int getAudioPriorityValue() {
        return audioPriorityValue;
    }

    /**
     * Sets the audioPriorityValue property for this obj.
     * 
     * @param audioPriorityValue
     *            The int to be set to audioPriorityValue property.
     */
    public void setAudioPriorityValue(int audioPriorityValue) {
        this.audioPriorityValue = audioPriorityValue;
    }

    /**
     * Returns the videoPriorityValue property of this obj.
     * 
     * @return int The videoPriorityValue property.
     */
    public int getVideoPriorityValue() {
        return videoPriorityValue;
    }

    /**
     * Sets the videoPriorityValue property for this obj.
     * 
     * @param videoPriorityValue
     *            The int to be set to videoPriorityValue property.
     */
    public void setVideoPriorityValue(int videoPriorityValue) {
        this.videoPriorityValue = videoPriorityValue;
    }

    /**
     * Returns the dataPriorityValue property of this obj.
     * 
     * @return int The dataPriorityValue property.
     */
    public int getDataPriorityValue() {
        return dataPriorityValue;
    }

    /**
     * Sets the dataPriorityValue property for this obj.
     * 
     * @param dataPriorityValue
     *            The int to be set to dataPriorityValue property.
     */
    public void setDataPriorityValue(int dataPriorityValue) {
        this.dataPriorityValue = dataPriorityValue;
    }

    /**
     * Overwrites all nine fields of an existing object, and retObj must not be null. When a field
     * is added, keep this method, clone and equals in step.
     */
    public void copyContentTo(QoSMarkingObj retObj) {
        retObj.setMarkingField(this.getMarkingField());
        retObj.setMarkingMethod(this.getMarkingMethod());
        retObj.setMarkingValue(this.getMarkingValue());
        retObj.setPriorityMethod(this.getPriorityMethod());
        retObj.setPriorityValue(this.getPriorityValue());
        retObj.setProxyMarking(this.getProxyMarking());
        retObj.setAudioPriorityValue(this.getAudioPriorityValue());
        retObj.setVideoPriorityValue(this.getVideoPriorityValue());
        retObj.setDataPriorityValue(this.getDataPriorityValue());
    }

    /**
     * Copies the same nine fields as copyContentTo, but into a new object built with the
     * no-argument constructor.
     */
    public Object clone() {
        QoSMarkingObj retObj = new QoSMarkingObj();
        retObj.setMarkingField(this.getMarkingField());
        retObj.setMarkingMethod(this.getMarkingMethod());
        retObj.setMarkingValue(this.getMarkingValue());
        retObj.setPriorityMethod(this.getPriorityMethod());
        retObj.setPriorityValue(this.getPriorityValue());
        retObj.setProxyMarking(this.getProxyMarking());
        retObj.setAudioPriorityValue(this.getAudioPriorityValue());
        retObj.setVideoPriorityValue(this.getVideoPriorityValue());
        retObj.setDataPriorityValue(this.getDataPriorityValue());
        return retObj;
    }

    /**
     * Returns true only when all nine fields match. A null argument or an object of another type
     * gives false, because instanceof fails for both.
     */
    public boolean equals(Object pojo) {
        if (!(pojo instanceof QoSMarkingObj))
            return false;
        if (this.getMarkingField() != ((QoSMarkingObj) pojo).getMarkingField())
            return false;
        if (this.getMarkingMethod() != ((QoSMarkingObj) pojo).getMarkingMethod())
            return false;
        if (this.getMarkingValue() != ((QoSMarkingObj) pojo).getMarkingValue())
            return false;
        if (this.getPriorityMethod() != ((QoSMarkingObj) pojo).getPriorityMethod())
            return false;
        if (this.getPriorityValue() != ((QoSMarkingObj) pojo).getPriorityValue())
            return false;
        if (this.getProxyMarking() != ((QoSMarkingObj) pojo).getProxyMarking())
            return false;
        if (this.getAudioPriorityValue() != ((QoSMarkingObj) pojo).getAudioPriorityValue())
            return false;
        if (this.getVideoPriorityValue() != ((QoSMarkingObj) pojo).getVideoPriorityValue())
            return false;
        if (this.getDataPriorityValue() != ((QoSMarkingObj) pojo).getDataPriorityValue())
            return false;
        return true;
    }

    /**
     * English labels that stay in use whenever the bundle or a key is missing.
     */
    private static void resourceDefaults() {
        // labels
        dscpText = "DSCP";
        ipPrecedenceText = "IP Precedence";
        preserveText = "Preserve";
        assignText = "Assign";
        clearText = "Clear";
        normalText = "Normal";
        highestText = "Highest";
        bestEffortText = "Best Effort";
        controlText = "Control";
        customValueText = "Custom Value";
        qosMarkingText = "QoS Marking";
    }

    /**
     * Each label is replaced only when the bundle returns a non-null string. An exception stops
     * the remaining lookups and leaves those labels at their defaults. It is not rethrown, so the
     * arrays are still built.
     */
    private static void initLocalization() {
        try {
            // labels
            String str = null;

            str = LocalizeUtils.getResStr(res, "QoSMarkingObj.ui.dscpText");
            if (str != null)
                dscpText = str;

            str = LocalizeUtils.getResStr(res, "QoSMarkingObj.ui.ipPrecedenceText");
            if (str != null)
                ipPrecedenceText = str;

            str = LocalizeUtils.getResStr(res, "QoSMarkingObj.ui.preserveText");
            if (str != null)
                preserveText = str;

            str = LocalizeUtils.getResStr(res, "QoSMarkingObj.ui.assignText");
            if (str != null)
                assignText = str;

            str = LocalizeUtils.getResStr(res, "QoSMarkingObj.ui.clearText");
            if (str != null)
                clearText = str;

            str = LocalizeUtils.getResStr(res, "QoSMarkingObj.ui.normalText");
            if (str != null)
                normalText = str;

            str = LocalizeUtils.getResStr(res, "QoSMarkingObj.ui.highestText");
            if (str != null)
                highestText = str;

            str = LocalizeUtils.getResStr(res, "QoSMarkingObj.ui.bestEffortText");
            if (str != null)
                bestEffortText = str;

            str = LocalizeUtils.getResStr(res, "QoSMarkingObj.ui.controlText");
            if (str != null)
                controlText = str;

            str = LocalizeUtils.getResStr(res, "QoSMarkingObj.ui.customValueText");
            if (str != null)
                customValueText = str;

            str = LocalizeUtils.getResStr(res, "QoSMarkingObj.ui.qosMarkingText");
            if (str != null)
                qosMarkingText = str;
        } catch (Throwable ex) { // more inclusive than just Exception
            ex.printStackTrace();
        }
    }
}
