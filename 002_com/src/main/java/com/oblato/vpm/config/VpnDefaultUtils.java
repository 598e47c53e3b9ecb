/*
 * Picks VPN default algorithms, proposals and IKE transforms from two gates on the property
 * manager: ConfigUtils.supportsVpnDefaults120 and supportsUpdatedVpnDefaults. Most choices fall
 * into three tiers: the updated gate (AES-GCM, DH 19, 24-hour life), the VpnDefaults120 gate
 * (AES-256/SHA2-256, DH 14), and neither (SHA1, 3DES, DH 2). The seed methods write these defaults
 * into IKEActionObj, IPSecActionObj and GroupMuvpnInfoObj, but only while they hold no proposals
 * or transforms, and reseedPhase1Transforms replaces them. The list helpers order choice lists
 * with strong values first and keep a saved value visible even when it is not in the list.
 */
package com.oblato.vpm.config;

import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;

import java.util.List;
import java.util.Vector;

/**
 * Shared VPN default-selection helpers.
 */
public final class VpnDefaultUtils {
    /**
     * DH group used for PFS and phase 1 when the updated gate passes; VPNDEF_LEGACY_PFS_DH_GROUP
     * is used when only the VpnDefaults120 gate passes.
     */
    public static final int VPNDEF_DEFAULT_PFS_DH_GROUP = 19;
    public static final int VPNDEF_DEFAULT_PHASE1_LIFETIME_HOURS = 24;
    public static final int VPNDEF_LEGACY_PFS_DH_GROUP = 14;

    private VpnDefaultUtils() {
    }

    public static boolean supportsUpdatedVpnDefaults(IPropertyManager manager) {
        return ConfigUtils.isOSCompat_12_6_plus(manager);
    }

    public static int getDefaultPfsDhGroup(IPropertyManager manager) {
        // The VpnDefaults120 gate is checked first, so the result is 2 whenever it fails, even if
        // the updated gate would pass.
        if (!ConfigUtils.supportsVpnDefaults120(manager)) {
            return 2;
        }
        if (supportsUpdatedVpnDefaults(manager)) {
            return VPNDEF_DEFAULT_PFS_DH_GROUP;
        }
        return VPNDEF_LEGACY_PFS_DH_GROUP;
    }

    /**
     * Exact, case-sensitive match; null or empty is treated as not weak, so an unset field never
     * raises a warning.
     */
    public static boolean isWeakVpnEncryption(String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        return "DES".equals(value)
            || "3DES".equals(value)
            || "DES".equals(value)
            || "3DES".equals(value);
    }

    public static boolean isWeakVpnAuth(String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        return "MD5".equals(value)
            || "SHA1".equals(value);
    }

    /**
     * Groups 1, 2 and 5 are weak; any other number, including the 0 returned for an unparsable
     * label, counts as strong.
     */
    public static boolean isWeakVpnDhGroup(int group) {
        return group == 1
            || group == 2
            || group == 5;
    }

    /**
     * True if any one of the three values is weak, e.g. AES with SHA2-256 and group 2 still
     * returns true because of the DH group.
     */
    public static boolean hasWeakVpnAlgorithmSelection(String encryption, String auth, int dhGroup) {
        return isWeakVpnEncryption(encryption)
            || isWeakVpnAuth(auth)
            || isWeakVpnDhGroup(dhGroup);
    }

    public static boolean hasWeakVpnPhase2AlgorithmSelection(String encryption, String auth) {
        return isWeakVpnEncryption(encryption) || isWeakVpnAuth(auth);
    }

    /**
     * gcmCapable counts only under the updated gate; a GCM-capable peer without that gate still
     * gets ESP-AES256-SHA256 or ESP-AES-SHA1.
     */
    public static String getDefaultPhase2ProposalName(IPropertyManager manager, boolean gcmCapable) {
        if (gcmCapable && supportsUpdatedVpnDefaults(manager)) {
            return "ESP-AES256-GCM";
        }
        if (ConfigUtils.supportsVpnDefaults120(manager)) {
            return "ESP-AES256-SHA256";
        }
        return "ESP-AES-SHA1";
    }

    public static IPSecProposalObj getDefaultPhase2Proposal(IPropertyManager manager, boolean gcmCapable) {
        // The manager may have no proposal under this name, so callers must handle a null result.
        return (IPSecProposalObj) manager.getProp(
            "ipsec-proposal",
            getDefaultPhase2ProposalName(manager, gcmCapable)
        );
    }

    public static void applyDefaultPhase2Seed(IPSecActionObj action, IPropertyManager manager) {
        // This overload prefers GCM whenever the updated gate allows it.
        applyDefaultPhase2Seed(action, manager, true);
    }

    public static void applyDefaultPhase2Seed(IPSecActionObj action, IPropertyManager manager, boolean preferGcm) {
        if (action == null) {
            return;
        }
        String[] existingProposals = action.getIPSecProposals();
        // An action that already has proposals is left alone entirely, including its PFS and DH
        // settings, so a saved configuration is never overwritten.
        if (existingProposals != null && existingProposals.length > 0) {
            return;
        }
        IPSecProposalObj proposal = getDefaultPhase2Proposal(manager, preferGcm);
        if (proposal != null) {
            action.addIPSecProposals(proposal.getName());
        }
        // PFS and DH are set even when the proposal lookup returned null and nothing was added.
        if (ConfigUtils.supportsVpnDefaults120(manager)) {
            action.setPfs(true);
            action.setDhGroup(getDefaultPfsDhGroup(manager));
        } else {
            action.setPfs(false);
            action.setDhGroup(2);
        }
    }

    public static void applyDefaultL2tpPhase2Seed(IPSecActionObj action, IPropertyManager manager) {
        if (action == null) {
            return;
        }

        String[] existingProposals = action.getIPSecProposals();
        if (existingProposals != null && existingProposals.length > 0) {
            return;
        }

        // Under the updated gate the SHA256 proposal is added before the SHA1 one, so it comes
        // first in preference order; either is skipped if the manager does not define it.
        if (supportsUpdatedVpnDefaults(manager)) {
            IPSecProposalObj preferred = (IPSecProposalObj) manager.getProp(
                "ipsec-proposal",
                "ESP-AES256-SHA256"
            );
            if (preferred != null) {
                action.addIPSecProposals(preferred.getName());
            }

            IPSecProposalObj fallback = (IPSecProposalObj) manager.getProp(
                "ipsec-proposal",
                "ESP-AES-SHA1"
            );
            if (fallback != null) {
                action.addIPSecProposals(fallback.getName());
            }
        } else {
            for (IPSecProposalObj proposal : L2TPObj.getDefaultPhase2Proposals(
                manager,
                ConfigUtils.supportsVpnDefaults120(manager)
            )) {
                action.addIPSecProposals(proposal.getName());
            }
        }

        // PFS is switched off for L2TP on every path that gets past the early returns.
        action.setPfs(false);
    }

    public static void applyDefaultMuvpnGroupSeeds(GroupMuvpnInfoObj groupMuvpnInfo, IPropertyManager manager) {
        // Without the VpnDefaults120 gate the group keeps its current values; past this check
        // groupMuvpnInfo must not be null.
        if (!ConfigUtils.supportsVpnDefaults120(manager)) {
            return;
        }

        groupMuvpnInfo.setPhase1EncrypAlgm("AES (256-bit)");
        groupMuvpnInfo.setPhase1AuthAlgm("SHA2-256");
        groupMuvpnInfo.setKeyExpireBytes(0);

        if (supportsUpdatedVpnDefaults(manager)) {
            int pfsGroup = getDefaultPfsDhGroup(manager);
            groupMuvpnInfo.setPhase1DhGroup(pfsGroup);
            // With an AES-GCM tunnel the auth is set to an empty string, because GCM carries its
            // own integrity.
            groupMuvpnInfo.setTunnelProtectionEncrytpion("AES-GCM (256-bit)");
            groupMuvpnInfo.setTunnelProtectionAuth("");
            groupMuvpnInfo.setPhase2PFS(true);
            groupMuvpnInfo.setPhase2DhGroup(pfsGroup);
        } else {
            groupMuvpnInfo.setPhase1DhGroup(VPNDEF_LEGACY_PFS_DH_GROUP);
            groupMuvpnInfo.setTunnelProtectionEncrytpion("AES (256-bit)");
            groupMuvpnInfo.setTunnelProtectionAuth("SHA2-256");
            groupMuvpnInfo.setPhase2PFS(true);
            groupMuvpnInfo.setPhase2DhGroup(VPNDEF_LEGACY_PFS_DH_GROUP);
        }
    }

    /**
     * Creates a default first-phase IKE transform for the given IKE version.
     */
    public static IKEActionObj.IKETransform createDefaultPhase1Transform(IPropertyManager manager, int ikeVersion) {
        // Computed up front through getDefaultPfsDhGroup, so the DH group follows that method's
        // tiers rather than this method's branch.
        int pfsDhGroup = getDefaultPfsDhGroup(manager);
        // Only IKEv2 gets the GCM transform; an IKEv1 action under the updated gate falls through
        // to the AES/SHA2-256 branch below and still gets the 24-hour lifetime.
        if (ikeVersion == 2 && supportsUpdatedVpnDefaults(manager)) {
            IKEActionObj.IKETransform transform = new IKEActionObj.IKETransform();
            transform.setEncrypAlgm("AES-GCM (256-bit)");
            // Auth is "None" because GCM already authenticates; the PRF is set separately to
            // SHA2-256.
            transform.setAuthAlgm("None");
            transform.setPrfAlgm("SHA2-256");
            transform.setDhGroup(pfsDhGroup);
            transform.setLifeTime(VPNDEF_DEFAULT_PHASE1_LIFETIME_HOURS);
            return transform;
        }

        if (ConfigUtils.supportsVpnDefaults120(manager)) {
            IKEActionObj.IKETransform transform = IKEActionObj.IKETransform.createTransform(
                "SHA2-256",
                "AES (256-bit)",
                String.valueOf(pfsDhGroup));
            if (supportsUpdatedVpnDefaults(manager)) {
                transform.setLifeTime(VPNDEF_DEFAULT_PHASE1_LIFETIME_HOURS);
            }
            return transform;
        }

        // Fallback when neither gate passes: 3DES, group 2 and a lifetime of 8.
        IKEActionObj.IKETransform transform = new IKEActionObj.IKETransform();
        transform.setEncrypAlgm("3DES");
        transform.setDhGroup(2);
        transform.setLifeTime(8);
        return transform;
    }

    public static IKEActionObj.IKETransform[] createDefaultL2tpPhase1Transforms(IPropertyManager manager) {
        java.util.ArrayList<IKEActionObj.IKETransform> transforms = new java.util.ArrayList<>();
        // Without the updated gate L2TP gets the single IKEv1 default transform from
        // createDefaultPhase1Transform.
        if (!supportsUpdatedVpnDefaults(manager)) {
            transforms.add(createDefaultPhase1Transform(manager, 1));
            return transforms.toArray(new IKEActionObj.IKETransform[0]);
        }

        // The primary uses the legacy group 14 instead of the PFS default, and comes before the
        // SHA1 group 20 transform in the returned array.
        IKEActionObj.IKETransform primary = IKEActionObj.IKETransform.createTransform(
            "SHA2-256",
            "AES (256-bit)",
            String.valueOf(VPNDEF_LEGACY_PFS_DH_GROUP));
        primary.setLifeTime(VPNDEF_DEFAULT_PHASE1_LIFETIME_HOURS);
        transforms.add(primary);

        IKEActionObj.IKETransform secondary = IKEActionObj.IKETransform.createTransform(
            "SHA1",
            "AES (256-bit)",
            "20");
        secondary.setLifeTime(VPNDEF_DEFAULT_PHASE1_LIFETIME_HOURS);
        transforms.add(secondary);
        return transforms.toArray(new IKEActionObj.IKETransform[0]);
    }

    public static void seedEmptyL2tpPhase1Transforms(IKEActionObj action, IPropertyManager manager) {
        // Seeds only an empty action; getIKETransforms() is expected to return an array, not null.
        if (action == null || action.getIKETransforms().length > 0) {
            return;
        }
        for (IKEActionObj.IKETransform transform : createDefaultL2tpPhase1Transforms(manager)) {
            action.addIKETransform(transform);
        }
    }

    public static IKEActionObj.IKETransform[] createDefaultIke2SharedTransforms(IPropertyManager manager) {
        java.util.ArrayList<IKEActionObj.IKETransform> transforms = new java.util.ArrayList<>();
        if (supportsUpdatedVpnDefaults(manager)) {
            // First entry is the IKEv2 GCM transform and the second a non-GCM AES/SHA2-256 one
            // with the same DH group, so peers without GCM still have a match.
            transforms.add(createDefaultPhase1Transform(manager, 2));
            IKEActionObj.IKETransform pfsTransform = IKEActionObj.IKETransform.createTransform(
                "SHA2-256",
                "AES (256-bit)",
                String.valueOf(getDefaultPfsDhGroup(manager)));
            pfsTransform.setLifeTime(VPNDEF_DEFAULT_PHASE1_LIFETIME_HOURS);
            transforms.add(pfsTransform);
        } else {
            // Without the updated gate the list goes from strongest to weakest: an optional
            // SHA2-256 group 14 entry under the VpnDefaults120 gate, then SHA1 with groups 5 and
            // 2, then 3DES.
            if (ConfigUtils.supportsVpnDefaults120(manager)) {
                transforms.add(IKEActionObj.IKETransform.createTransform(
                    "SHA2-256",
                    "AES (256-bit)",
                    "14"));
            }
            transforms.add(IKEActionObj.IKETransform.createTransform(
                "SHA1",
                "AES (256-bit)",
                "5"));
            transforms.add(IKEActionObj.IKETransform.createTransform(
                "SHA1",
                "AES (256-bit)",
                "2"));
            transforms.add(IKEActionObj.IKETransform.createTransform(
                "SHA1",
                "3DES",
                "2"));
        }
        return transforms.toArray(new IKEActionObj.IKETransform[0]);
    }

    public static void reseedPhase1Transforms(IKEActionObj action, IPropertyManager manager, int ikeVersion) {
        if (action == null) {
            return;
        }
        // Existing transforms are always discarded, unlike seedEmptyPhase1Transforms, which leaves
        // a non-empty action alone.
        action.clearIKETransforms();
        action.addIKETransform(createDefaultPhase1Transform(manager, ikeVersion));
    }

    public static void seedEmptyPhase1Transforms(IKEActionObj action, IPropertyManager manager, int ikeVersion) {
        if (action == null || action.getIKETransforms().length > 0) {
            return;
        }
        action.addIKETransform(createDefaultPhase1Transform(manager, ikeVersion));
    }

    public static String[] getStrongFirstPhase1EncryptionList(IPropertyManager manager, int ikeVersion, boolean includeLegacy) {
        java.util.ArrayList<String> values = new java.util.ArrayList<>();
        // Where GCM goes in the list is decided here: first under IKEv2 with the updated gate,
        // after plain AES when only the manager's GCM write flag is set, and not at all for IKEv1.
        boolean updatedDefaults = ikeVersion == 2 && supportsUpdatedVpnDefaults(manager);
        boolean gcmSupported = ikeVersion == 2
            && manager instanceof VPMPropertyManager
            && ((VPMPropertyManager) manager).getWriteGCMFlag();

        if (updatedDefaults) {
            values.add("AES-GCM (256-bit)");
            values.add("AES-GCM (192-bit)");
            values.add("AES-GCM (128-bit)");
        }
        values.add("AES (256-bit)");
        values.add("AES (192-bit)");
        values.add("AES (128-bit)");

        // Example: ikeVersion 2, updated gate failing, GCM flag on and includeLegacy false gives
        // AES 256/192/128 followed by AES-GCM 256/192/128.
        if (!updatedDefaults && gcmSupported) {
            values.add("AES-GCM (256-bit)");
            values.add("AES-GCM (192-bit)");
            values.add("AES-GCM (128-bit)");
        }
        // Legacy ciphers always go last, so the first entry is never a weak choice.
        if (includeLegacy) {
            values.add("3DES");
            values.add("DES");
        }
        return values.toArray(new String[0]);
    }

    public static String[] getStrongFirstPhase2EncryptionList(IPropertyManager manager,
                                                              boolean gcmCapable,
                                                              boolean includeLegacy) {
        java.util.ArrayList<String> values = new java.util.ArrayList<>();
        // Phase 2 lists always begin with "None", before any cipher.
        values.add("None");
        // Works like the phase 1 list, with gcmCapable taking the place of the IKEv2 check.
        boolean updatedDefaults = gcmCapable && supportsUpdatedVpnDefaults(manager);
        boolean gcmSupported = gcmCapable
            && manager instanceof VPMPropertyManager
            && ((VPMPropertyManager) manager).getWriteGCMFlag();

        if (updatedDefaults) {
            values.add("AES-GCM (256-bit)");
            values.add("AES-GCM (192-bit)");
            values.add("AES-GCM (128-bit)");
        }
        values.add("AES (256-bit)");
        values.add("AES (192-bit)");
        values.add("AES (128-bit)");

        if (!updatedDefaults && gcmSupported) {
            values.add("AES-GCM (256-bit)");
            values.add("AES-GCM (192-bit)");
            values.add("AES-GCM (128-bit)");
        }
        if (includeLegacy) {
            values.add("3DES");
            values.add("DES");
        }
        return values.toArray(new String[0]);
    }

    public static String[] getStrongFirstDhGroupLabels(IPropertyManager manager, boolean includeWeak) {
        String[] supported = ConfigUtils.getSupportedDHGroup(manager);
        // Without the updated gate the supported labels come back as they are, in their original
        // order.
        if (!supportsUpdatedVpnDefaults(manager)) {
            return supported;
        }

        java.util.ArrayList<String> preferred = new java.util.ArrayList<>();
        java.util.ArrayList<String> deprecated = new java.util.ArrayList<>();

        // Strong labels keep their relative order and come first; weak ones follow only when
        // includeWeak is set. A label that cannot be parsed yields 0, so it is kept as strong.
        for (String label : supported) {
            if (isWeakVpnDhGroup(parseVpnDhGroupFromLabel(label))) {
                if (includeWeak) {
                    deprecated.add(label);
                }
            } else {
                preferred.add(label);
            }
        }

        preferred.addAll(deprecated);
        return preferred.toArray(new String[0]);
    }

    /**
     * Exact match against the three AES-GCM labels used in the lists above.
     */
    public static boolean isGcmEncryptionSelection(String encryption) {
        return "AES-GCM (128-bit)".equals(encryption)
            || "AES-GCM (192-bit)".equals(encryption)
            || "AES-GCM (256-bit)".equals(encryption);
    }

    public static Vector<String> filterAuthTypeList(Vector<String> source, boolean includeInsecureSha1) {
        // When insecure values are allowed, or the source is null, the caller's own Vector comes
        // back unchanged rather than a copy.
        if (source == null || includeInsecureSha1) {
            return source;
        }
        Vector<String> filtered = new Vector<String>();
        for (String authType : source) {
            // Drops both MD5 and SHA1, because isWeakVpnAuth matches both.
            if (!isWeakVpnAuth(authType)) {
                filtered.add(authType);
            }
        }
        return filtered;
    }

    public static boolean isWeakVpnProposalName(String proposalName) {
        if (proposalName == null || proposalName.isEmpty()) {
            return false;
        }
        return "ESP-DES-MD5".equals(proposalName)
            || "ESP-DES-SHA1".equals(proposalName)
            || "ESP-3DES-MD5".equals(proposalName)
            || "ESP-3DES-SHA1".equals(proposalName)
            || "ESP-AES-MD5".equals(proposalName);
    }

    /**
     * Returns the same array when the value is absent, empty or already present; otherwise a copy
     * with the value added last, so a saved selection can still be shown.
     */
    public static String[] ensureCurrentVpnValuePresent(String[] source, String currentValue) {
        if (currentValue == null || currentValue.isEmpty() || source == null) {
            return source;
        }
        for (String existing : source) {
            if (currentValue.equals(existing)) {
                return source;
            }
        }
        java.util.ArrayList<String> values = new java.util.ArrayList<String>(java.util.Arrays.asList(source));
        values.add(currentValue);
        return values.toArray(new String[0]);
    }

    /**
     * Same rules as the array version; the source list is never modified, and a new list is built
     * only when the value has to be added.
     */
    public static List<String> ensureCurrentVpnValuePresent(List<String> source, String currentValue) {
        if (currentValue == null || currentValue.isEmpty() || source == null) {
            return source;
        }
        if (source.contains(currentValue)) {
            return source;
        }
        java.util.ArrayList<String> values = new java.util.ArrayList<String>(source);
        values.add(currentValue);
        return values;
    }

    public static String resolveVisibleVpnValue(String currentValue, boolean alwaysVisible, boolean useRecommendedDuringDefaults, String recommendedValue) {
        // The recommended value replaces the current one only while defaults are being applied to
        // a field that is not always visible.
        if (!alwaysVisible && useRecommendedDuringDefaults) {
            return recommendedValue;
        }
        return currentValue;
    }

    public static String[] withVisibleVpnValue(String[] source, String currentValue, boolean alwaysVisible, boolean useRecommendedDuringDefaults) {
        // The skip condition matches resolveVisibleVpnValue: when the recommended value is shown,
        // the current value is not added to the list.
        if (currentValue == null || currentValue.isEmpty() || (!alwaysVisible && useRecommendedDuringDefaults)) {
            return source;
        }
        return ensureCurrentVpnValuePresent(source, currentValue);
    }

    public static java.util.List<String> withVisibleVpnValue(java.util.List<String> source,
                                                             String currentValue,
                                                             boolean alwaysVisible,
                                                             boolean useRecommendedDuringDefaults) {
        if (currentValue == null || currentValue.isEmpty() || (!alwaysVisible && useRecommendedDuringDefaults)) {
            return source;
        }
        return ensureCurrentVpnValuePresent(source, currentValue);
    }

    public static boolean isWeakVpnDhLabel(String label) {
        return isWeakVpnDhGroup(parseVpnDhGroupFromLabel(label));
    }

    public static String defaultDhGroupLabel(IPropertyManager manager) {
        // Turns the numeric default group into its key-group label via MappingUtils, so the result
        // follows getDefaultPfsDhGroup's tiers.
        return MappingUtils.toKeyGroup(String.valueOf(getDefaultPfsDhGroup(manager)));
    }

    public static String defaultPhase1Encryption(IPropertyManager manager, int ikeVersion) {
        // Builds a throwaway default transform only to read its encryption text, so it always
        // agrees with createDefaultPhase1Transform.
        return createDefaultPhase1Transform(manager, ikeVersion).getEncryptionText();
    }

    public static String defaultPhase1Auth(IPropertyManager manager, int ikeVersion) {
        IKEActionObj.IKETransform transform = createDefaultPhase1Transform(manager, ikeVersion);
        // GCM is checked both through the transform flag and through its encryption text, and
        // either one gives an empty auth.
        if (transform.isGcmIKETransform() || isGcmEncryptionSelection(transform.getEncryptionText())) {
            return "";
        }
        return transform.getAuthAlgm();
    }

    public static String defaultPhase2Encryption(IPropertyManager manager, boolean gcmCapable) {
        // Uses the same gate as defaultPhase2Auth, so GCM encryption always comes with an empty
        // auth and AES-256 with SHA2-256.
        if (gcmCapable && supportsUpdatedVpnDefaults(manager)) {
            return "AES-GCM (256-bit)";
        }
        return "AES (256-bit)";
    }

    public static String defaultPhase2Auth(IPropertyManager manager, boolean gcmCapable) {
        if (gcmCapable && supportsUpdatedVpnDefaults(manager)) {
            return "";
        }
        return "SHA2-256";
    }

    /**
     * Checks run from the longest group number down because of substring matches: "Group14"
     * contains "Group1" and "Group21" contains "Group2", so testing the short forms first would
     * return 1 or 2. Labels with no match, and null, give 0.
     */
    private static int parseVpnDhGroupFromLabel(String groupLabel) {
        if (groupLabel == null) {
            return 0;
        }
        if (groupLabel.contains("Group21")) {
            return 21;
        }
        if (groupLabel.contains("Group20")) {
            return 20;
        }
        if (groupLabel.contains("Group19")) {
            return 19;
        }
        if (groupLabel.contains("Group15")) {
            return 15;
        }
        if (groupLabel.contains("Group14")) {
            return 14;
        }
        if (groupLabel.contains("Group5")) {
            return 5;
        }
        if (groupLabel.contains("Group2")) {
            return 2;
        }
        if (groupLabel.contains("Group1")) {
            return 1;
        }
        return 0;
    }
}
