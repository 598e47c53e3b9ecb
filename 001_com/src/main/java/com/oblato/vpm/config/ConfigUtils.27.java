package com.oblato.vpm.config;

import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecPppoeIfObj;
import java.text.MessageFormat;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public class ConfigUtils {

    private static String ipv6TemplateWarningMsg;
    private static String websenseTemplateWarningMsg;
    private static String fqdnTemplateWarningMsg;

    public enum TemplateRestrictionFeatures {

        TEMPLATE_RESTRICTION_FEATURE_FQDN("11.10"), TEMPLATE_RESTRICTION_FEATURE_WEBSENSE("11.7"), TEMPLATE_RESTRICTION_FEATURE_IPV6(
                "11.7"), TEMPLATE_RESTRICTION_FEATURE_NONE(null);

        /**
         * Built once when the enum is initialized, from whatever the outer message fields hold at
         * that moment; later changes to those fields do not reach this map.
         */
        public static Map<TemplateRestrictionFeatures, String> templateRestrictionFeatureWarnings;

        static {
            // Warning text shown for each feature that restricts template use
            templateRestrictionFeatureWarnings = new EnumMap<TemplateRestrictionFeatures, String>(
                    TemplateRestrictionFeatures.class) {
                {
                    // Only the FQDN message is formatted here, with its base version ("11.10") as
                    // argument {0}; the other two are stored unformatted.
                    put(TEMPLATE_RESTRICTION_FEATURE_FQDN,
                            MessageFormat.format(
                                    ConfigUtils.fqdnTemplateWarningMsg,
                                    TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_FQDN.getBaseVersion()));
                    put(TEMPLATE_RESTRICTION_FEATURE_WEBSENSE, websenseTemplateWarningMsg);
                    put(TEMPLATE_RESTRICTION_FEATURE_IPV6, ipv6TemplateWarningMsg);
                }
            };
        }

        private final String baseVersion;

        /**
         * Holds every constant, TEMPLATE_RESTRICTION_FEATURE_NONE included.
         */
        private static Set<TemplateRestrictionFeatures> templateRestrictionFeatureSet = EnumSet
                .allOf(TemplateRestrictionFeatures.class);

        TemplateRestrictionFeatures(String baseVersion) {
            this.baseVersion = baseVersion;
        }

        public boolean isInUse(IPropertyManager pm) {
            switch (this) {
            case TEMPLATE_RESTRICTION_FEATURE_FQDN:
                return WFSFQDNObj.checkIfFQDNsAreInUse(pm);
            case TEMPLATE_RESTRICTION_FEATURE_WEBSENSE:
                return ConfigUtils.containsWebSenseSettings(pm);
            case TEMPLATE_RESTRICTION_FEATURE_IPV6:
                return ConfigUtils.containIPv6Settings(pm);
            // Covers TEMPLATE_RESTRICTION_FEATURE_NONE, which is never in use.
            default:
                return false;
            }
        }

        public String getBaseVersion() {
            return baseVersion;
        }

        /**
         * Returns a new EnumSet each call, so callers can remove entries without touching the
         * shared set.
         */
        public static Set<TemplateRestrictionFeatures> getCopyOfTemplateRestrictionFeatureSet() {
            return EnumSet.copyOf(templateRestrictionFeatureSet);
        }
    }

    /**
     * Raw comparator: each argument must be an InterfaceObj or the cast throws ClassCastException.
     */
    static public class InterfaceComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            final InterfaceObj e1 = (InterfaceObj) o1;
            final InterfaceObj e2 = (InterfaceObj) o2;

            return e1.getName().compareTo(e2.getName());
        }
    }

    /**
     * Sorts in descending interface number; both interfaces must have a physical interface object.
     */
    static public class haIntfComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            final InterfaceObj e1 = (InterfaceObj) o1;
            final InterfaceObj e2 = (InterfaceObj) o2;
            final PhysicalIfObj p1 = e1.getPhysicalIfObj();
            final PhysicalIfObj p2 = e2.getPhysicalIfObj();

            Integer i1 = new Integer(p1.getIfNum());
            Integer i2 = new Integer(p2.getIfNum());

            return i2.compareTo(i1);
        }
    }

    /**
     * Sorts in ascending number of the secondary PPPoE interface; both must have one.
     */
    static public class secPppoeIntComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            final InterfaceObj e1 = (InterfaceObj) o1;
            final InterfaceObj e2 = (InterfaceObj) o2;
            final SecPppoeIfObj p1 = e1.getSecPppoeIfObj();
            Integer i1 = new Integer(p1.getIfNum());
            final SecPppoeIfObj p2 = e2.getSecPppoeIfObj();
            Integer i2 = new Integer(p2.getIfNum());

            return i1.compareTo(i2);
        }
    }

    static public class nonHaIntfComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            final InterfaceObj e1 = (InterfaceObj) o1;
            final InterfaceObj e2 = (InterfaceObj) o2;
            Integer i1 = 0;
            Integer i2 = 0;

            // Keys are compared only when both interfaces are of the same kind, checked in the
            // order physical, VLAN, link aggregation.
            if ((e1.getPhysicalIfObj() != null) && (e2.getPhysicalIfObj() != null)) {
                i1 = new Integer(e1.getPhysicalIfObj().getIfNum());
                i2 = new Integer(e2.getPhysicalIfObj().getIfNum());
            } else {
                if ((e1.getVLANIfObj() != null) && (e2.getVLANIfObj() != null)) {
                    i1 = new Integer(e1.getVLANIfObj().getIfNum());
                    i2 = new Integer(e2.getVLANIfObj().getIfNum());
                } else {
                    if ((e1.getLAIfObj() != null) && (e2.getLAIfObj() != null)) {
                        i1 = new Integer(e1.getLAIfObj().getIfNum());
                        i2 = new Integer(e2.getLAIfObj().getIfNum());
                    }
                }
            }

            // Two interfaces of different kinds both keep key 0 and compare as equal.
            return i1.compareTo(i2);
        }
    }

}
