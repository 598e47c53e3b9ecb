/*
 * Holds a domain-name address, which may start with "*" as a wildcard, together with a flag for
 * entries created from a template. Static helpers check FQDN text against a regular expression.
 * Others count how many FQDNs the configuration uses across address groups, blocked sites,
 * blocked-site exceptions and quota exceptions, and compare that count with a per-model limit. The
 * overlap helpers split values on dots and skip label 0, which in a wildcard value holds the "*".
 * They then match the remaining labels of the shorter value against the rightmost labels of the
 * longer one.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.util.ModelInfo;
import com.oblato.util.ProductInfo;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.BlockedSiteObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.quota.QuotaExcObj;
import com.oblato.vpm.util.Assert;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class WFSFQDNObj extends WFSAddr {

    static Logger logger = Logger.getLogger(WFSFQDNObj.class);

    private String value;
    private boolean isTemplateCreated = false;

    /**
     * Every label is alphanumeric, with hyphens allowed only inside, and is followed by a dot,
     * with an optional "*." before it. The final label is letters only. "*.example.com" matches,
     * while "example" (no dot) and "example.c0m" (digit in the last label) do not.
     */
    private static final Pattern fqdnPattern = Pattern
            .compile("((\\*\\.)?[a-zA-Z0-9](([a-zA-Z0-9-])*[a-zA-Z0-9])?\\.)+"
                    + "([a-zA-Z])+");

    /**
     * Fallback limit when a model is unknown, and the fixed limit used by the one-argument
     * maxFQDNCountReached.
     */
    public static final int MAX_FQDN_COUNT = 1024;

    /**
     * construct.
     * 
     * @param value
     *            FQDN, may start with * for a wildcard
     */
    public WFSFQDNObj(String value) {

        // A null value fails the assertion; any other value is stored trimmed but is not checked
        // against the pattern.
        Assert.isTrue(value != null);
        this.value = value.trim();
    }

    /**
     * construct .
     * 
     * @param value
     *            FQDN
     * @param isTemplateCreated
     *            template created flag
     */
    public WFSFQDNObj(String value, boolean isTemplateCreated) {
        this(value);
        this.isTemplateCreated = isTemplateCreated;
    }

    /**
     * get display string
     * 
     * @return String
     */
    public String toString() {

        return value;

    }

    /**
     * get value
     * 
     * @return String
     */
    public String getValue() {

        return value;
    }

    /**
     * sets the value
     * 
     * @param value
     *            FQDN
     */
    public void setValue(String value) {

        // Unlike the constructor, this stores the value as given, without trimming or a null
        // check.
        this.value = value;
    }

    /**
     * is template created
     * 
     * @return boolean
     */
    public boolean isTemplateCreated() {

        return isTemplateCreated;
    }

    /**
     * sets the template created
     * 
     * @param isTemplateCreated template created flag
     */
    public void setTemplateCreated(boolean isTemplateCreated) {

        this.isTemplateCreated = isTemplateCreated;
    }

    /**
     * clone method
     * 
     * @return Object
     */
    public Object clone() {

        WFSFQDNObj addr = null;
        try {

            addr = new WFSFQDNObj(getValue());
            addr.setPredefined(isPredefined());
            addr.setTemplateCreated(isTemplateCreated());

        } catch (Exception e) {
            // A failure is only logged, and addr is returned as it stands at that point.
            logger.error(e.getMessage(), e);
        }
        return addr;
    }

    /**
     * equals method
     * 
     * @param obj
     *            object to compare
     * @return boolean
     */
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof WFSFQDNObj)) {
            return false;
        }

        WFSFQDNObj addr = (WFSFQDNObj) obj;

        // Two entries with the same text but different template flags are not equal.
        if (!this.getValue().equals(addr.getValue())) {
            return false;
        }

        if (addr.isTemplateCreated() != this.isTemplateCreated()) {
            return false;
        }

        return true;
    }

    /**
     * static utility method to check if the fqdn value is a valid fqdn address
     * 
     * @param fqdnValue
     *            value to check
     * @return boolean
     */
    public static boolean isValidFQDN(String fqdnValue) {
        try {
            if (fqdnValue == null) {
                return false;
            }
            Matcher matcher = fqdnPattern.matcher(fqdnValue);
            // matches() requires the whole string to fit the pattern, so text before or after a
            // valid name makes it fail.
            return matcher.matches();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return false;
        }
    }

    public static boolean maxFQDNCountReached(int count) {
        // The limit counts as reached when count equals it. Example: 1023 gives false and 1024
        // gives true.
        if (count >= MAX_FQDN_COUNT) {
            return true;
        }
        return false;
    }

    /**
     * The FQDN limit of a model, from its product table; MAX_FQDN_COUNT when the model is unknown.
     */
    public static int getMaxFQDNCount(String model) {
        // A null model skips the product lookup and falls back to MAX_FQDN_COUNT, as does a model
        // the lookup does not know.
        ProductInfo info = model == null ? null : ModelInfo.getProductInfo(model);
        return info != null ? info.getMaxFqdnLimit() : MAX_FQDN_COUNT;
    }

    /** The FQDN limit of the configuration's model. */
    public static int getMaxFQDNCount(IPropertyManager propMgr) {
        // The model is read from the "system-parameters" property object.
        return getMaxFQDNCount(((SystemParamsObj) propMgr.getProp("system-parameters", "")).getForModel());
    }

    public static boolean maxFQDNCountReached(int count, IPropertyManager propMgr) {
        return count >= getMaxFQDNCount(propMgr);
    }

    /** Whether the FQDNs the configuration uses fit within the given model's limit. */
    public static boolean validateModel(String model, IPropertyManager propMgr) {
        // Uses <= where maxFQDNCountReached uses >=. Example: with 1024 in use and a limit of
        // 1024, the model validates, yet the count is already reached, so no further FQDN fits.
        return getInUseFQDNCount(propMgr) <= getMaxFQDNCount(model);
    }

    /**
     * Each occurrence counts, so the same domain placed in two address groups adds 2.
     */
    public static int getInUseFQDNCount(IPropertyManager propMgr) {
        int count = 0;

        // count from addressgroups
        AddressGroupObj[] addressGroupObjs = (AddressGroupObj[])
                propMgr.getPropList("address-group");
        for (AddressGroupObj group : addressGroupObjs) {
            AddressGroupMembObj[] addressGroupMembObjs =
                    group.getAddressGroupMembObjs();
            if (addressGroupMembObjs.length > 0) {
                for (AddressGroupMembObj item : addressGroupMembObjs) {
                    // Address group members are counted by the type text "Domain", while the other
                    // three sources are counted by being WFSFQDNObj instances.
                    if (item.getType().equals("Domain")) {
                        count++;
                    }
                }
            }
        }

        SystemParamsObj sysObj = (SystemParamsObj) propMgr.getProp(
                "system-parameters", "");

        // blocked sites
        BlockedSiteObj[] blkSites = sysObj.getBlockedSites();
        for (BlockedSiteObj item : blkSites) {
            if (item.getWFSAddr() instanceof WFSFQDNObj) {
                count++;
            }
        }

        // blocked site exceptions
        BlockedSiteExceptionObj[] blkSiteExs = sysObj.getBlockedSitesExc();
        for (BlockedSiteExceptionObj item : blkSiteExs) {
            if (item.getWFSAddr() instanceof WFSFQDNObj) {
                count++;
            }
        }

        // quotas excluded sites
        if (sysObj.getQuotaConf() != null) {
            for (QuotaExcObj item : sysObj.getQuotaConf().getExceptions()) {
                if (item.getWFSAddr() instanceof WFSFQDNObj) {
                    count++;
                }
            }
        }

        return count;
    }

    public static boolean isFQDN(WFSAddr addr) {
        if (addr instanceof WFSFQDNObj) {
            return true;
        } else if (addr instanceof WFSAddrAliasTripletMember
                && isValidFQDN(((WFSAddrAliasTripletMember) addr)
                        .getAddressStr())) {
            return true;
        }

        return false;
    }

    public static boolean overlap(WFSFQDNObj fqdn, WFSFQDNObj otherFQDN) {
        String valueOne = fqdn.getValue();
        String valueTwo = otherFQDN.getValue();
        // Identical text always overlaps, whether or not it has a wildcard.
        if (valueOne.equals(valueTwo)) {
            return true;
        }
        
        boolean isWildCardOne = valueOne.startsWith("*");
        boolean isWildCardTwo = valueTwo.startsWith("*");
        boolean bothAreWildCard = isWildCardOne && isWildCardTwo;
        
        // Two different names without wildcards never overlap.
        if(!isWildCardOne && !isWildCardTwo) {
            return false;
        }

        if(bothAreWildCard) {
            return overlapFoundInFQDNs(valueOne, valueTwo, bothAreWildCard);
        } else if(isWildCardOne && !isWildCardTwo) {
            return overlapFoundInFQDNs(valueOne, valueTwo, bothAreWildCard);
        } else if(!isWildCardOne && isWildCardTwo) {
            // The arguments are swapped so the wildcard value is always passed first in the mixed
            // case.
            return overlapFoundInFQDNs(valueTwo, valueOne, bothAreWildCard);
        }
        return false;
    }

    private static boolean overlapFoundInFQDNs(String valueOne, String valueTwo,
            boolean bothAreWildCard) {
        String[] domainsOne = valueOne.split("\\.");
        String[] domainsTwo = valueTwo.split("\\.");

        int i;
        int domainLength1 = domainsOne.length;
        int domainLength2 = domainsTwo.length;
        try {
            if (!bothAreWildCard) {
                // The plain name needs at least as many labels as the wildcard. Example:
                // "*.example.com" has 3 labels and "example.com" has 2, and 2 <= 2, so there is no
                // overlap.
                if (domainLength2 <= domainLength1 - 1) {
                    return false;
                }

                if (domainLength1 == domainLength2) {
                    for (i = 1; i < domainLength1; i++) {
                        if (!domainsOne[i].equals(domainsTwo[i])) {
                            return false;
                        }
                    }
                    if (i == domainLength1) {
                        return true;
                    } else {
                        return false;
                    }
                }

                // the non-wildcard value has more labels than the wildcard one
                if (domainLength2 > domainLength1) {
                    return unEqualNumberSubdomainsOverlap(domainLength2,
                            domainLength1, domainsTwo, domainsOne);
                }
            } else {
                // both are wildcard
                if (domainLength1 > domainLength2) {
                    // With two wildcards, the longer value is always passed first. Example:
                    // "*.a.example.com" against "*.example.com" overlaps.
                    return unEqualNumberSubdomainsOverlap(domainLength1,
                            domainLength2, domainsOne, domainsTwo);
                } else if (domainLength2 > domainLength1) {
                    return unEqualNumberSubdomainsOverlap(domainLength2,
                            domainLength1, domainsTwo, domainsOne);
                } else {
                    if (valueOne.equals(valueTwo)) {
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return false;
        }
        return false;
    }

    private static boolean unEqualNumberSubdomainsOverlap(int max,
            int min, String[] first, String[] second) {
        try {
            // The starting index of the longer value's last min-1 labels. Example: max 4 and min 3
            // give 2, so labels 2 and 3 are copied into slots 1 and 2.
            int domainIndex = max - (min - 1);
            // Slot 0 stays null and is never compared, which lines up with the skipped label 0 of
            // the shorter value.
            String[] adjustedArray = new String[min];
            int count = 1;
            for (int i = domainIndex; i < max; i++) {
                adjustedArray[count++] = first[i];
            }

            for (domainIndex = 1; domainIndex < min; domainIndex++) {
                // Label 0 of the shorter value, which is "*" in a wildcard, is not compared.
                if (!second[domainIndex].equals(adjustedArray[domainIndex])) {
                    return false;
                }
            }
            if (domainIndex == min) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return false;
        }
        return false;
    }

    /**
     * Walks the same four sources as getInUseFQDNCount with the same tests, but returns at the
     * first match. Its result is therefore the same as that count being above zero.
     */
    public static boolean checkIfFQDNsAreInUse(IPropertyManager propMgr) {
        // check in addressgroups
        boolean res = false;
        AddressGroupObj[] addressGroupObjs = (AddressGroupObj[])
                propMgr.getPropList("address-group");
        for (AddressGroupObj group : addressGroupObjs) {
            AddressGroupMembObj[] addressGroupMembObjs =
                    group.getAddressGroupMembObjs();
            if (addressGroupMembObjs.length > 0) {
                for (int i = 0; i < addressGroupMembObjs.length; i++) {
                    if (addressGroupMembObjs[i].getType().equals(
                            "Domain")) {
                        return true;
                    }
                }
            }
        }

        SystemParamsObj sysObj = (SystemParamsObj) propMgr.getProp(
                "system-parameters", "");

        // check in blocked sites
        BlockedSiteObj[] blkSites = sysObj.getBlockedSites();
        for (BlockedSiteObj item : blkSites) {
            if (item.getWFSAddr() instanceof WFSFQDNObj) {
                return true;
            }
        }

        // check in blocked site exceptions
        BlockedSiteExceptionObj[] blkSiteExs = sysObj.getBlockedSitesExc();
        for (BlockedSiteExceptionObj item : blkSiteExs) {
            if (item.getWFSAddr() instanceof WFSFQDNObj) {
                return true;
            }
        }

        // quotas excluded sites
        if (sysObj.getQuotaConf() != null) {
            for (QuotaExcObj item : sysObj.getQuotaConf().getExceptions()) {
                if (item.getWFSAddr() instanceof WFSFQDNObj) {
                    return true;
                }
            }
        }
        return res;
    }

}// class
