/*
 * Keeps an editable working list of device licenses for a firewall-cluster dialog, along with two
 * lookup tables keyed by serial number: one maps to the license and one to its cached feature
 * list. setLicenses or setMemberLicenses fills the working list from the license manager and
 * rebuilds both tables, and the insert and remove methods then edit all three together so they
 * stay in step. saveLicenses checks the list and hands the cluster members' licenses to the
 * license manager. When the active model changes, it adapts the configuration held by the property
 * manager to the new model, and puts the old license list back if the IPsec settings block the
 * change. Lookups fall back to the license manager, or to a model derived from the serial number,
 * when the tables hold nothing.
 */
package com.oblato.vpm.ui.firecluster;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.QoSObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.license.LicenseHelper;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.Container;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

public class FireClusterLicense implements LicenseHelper {

    static Logger logger = Logger.getLogger(FireClusterLicense.class);
    /**
     * Maps label names to display text. The static block fills it once, and saveLicenses and the
     * validation methods read their messages from it by label name.
     */
    private static Hashtable<String, String> labelTable = new Hashtable<>();
    static {
        try {
            // Catching Throwable stops a localization failure from breaking class loading; any
            // label not yet added is then missing, and lookups for it return null.
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private static void initLocalization() {
        //0 - labels name
        //1 - key name for localized string
        //2 - English default string
        String[][] labels = new String[][] {
            {"duplicateLicensesMsg",      "FireClusterLicense.msg.duplicateLicensesMsg",      "There are duplicated license IDs in configured licenses!"},
            {"errInSavingLic",            "FireClusterLicense.msg.errInSavingLic",            "Can not save license."},
            {"diffModelMsg",              "FireClusterLicense.msg.diffModelMsg",              "This license has a different model than other cluster member."},
            {"diffIfNumberMsg",           "FireClusterLicense.msg.diffIfNumberMsg",           "<html>Model {0} requires a different number of interfaces.<br>Please re-verify the configurations of the network interfaces<br>then ActiveN configuration to see if they are correct.<html>"},
            {"errorContainsSHA2Proposal", "FireClusterLicense.msg.errorContainsSHA2Proposal", "The model cannot be changed because the configuration currently uses the SHA2 hash algorithm and the new\nmodel does not support SHA2. Please remove the SHA2 configuration settings before changing the model."},
            {"errorContainsNewProposal",  "FireClusterLicense.msg.errorContainsNewProposal",  "The model cannot be changed because the configuration currently uses the ESP-AES256-SHA1\nPhase 2 proposal. Please remove references to this proposal before changing the model."}
        };

        // Each row holds a label name, a resource key and an English default, and the resource
        // string wins when one is found. For example, if getResStr returns null for
        // "FireClusterLicense.msg.errInSavingLic", then "errInSavingLic" maps to "Can not save
        // license.".
        for (int i = 0; i < labels.length; i ++) {
            String str = LocalizeUtils.getResStr(FireClusterDialog.resBundle, labels[i][1]);
            if (str != null) {
                labelTable.put(labels[i][0], str);
            } else {
                labelTable.put(labels[i][0], labels[i][2]);
            }
        }
    }

    private IPropertyManager pm;
    private ILicenseManager licenseMan;

    /**
     * The working list shown and edited in the dialog; after setLicenses it holds at most one
     * license per serial number.
     */
    private Vector<LicenseObj> clonedLicenses;
    /**
     * Serial number to license, covering the working list; every method that changes
     * clonedLicenses updates this table too.
     */
    private Hashtable<String, LicenseObj> licenseTable;
    /**
     * Serial number to feature list; it also caches lookups by getLicenseFeatures(String) for
     * serials that are not in the working list.
     */
    private Hashtable<String, Vector<Feature>> featureTable;

    public FireClusterLicense(IPropertyManager manager) {
        // A failure during construction is only logged, so any field assigned after the failing
        // step stays null.
        try {
            pm = manager;
            Assert.isTrue(pm != null);
            licenseMan = pm.getLicenseManager();
            Assert.isTrue(licenseMan != null);

            clonedLicenses = new Vector<>();
            licenseTable   = new Hashtable<>();
            featureTable   = new Hashtable<>();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public Vector<LicenseObj> getLicenses() {
        // Returns the live working list rather than a copy, so changes made through it skip
        // licenseTable and featureTable.
        return clonedLicenses;
    }

    public LicenseObj getLicense(int row) {
        try {
            // A row outside the list gives null instead of an index exception.
            return clonedLicenses.get(row);
        } catch (Exception e) {
            return null;
        }
    }

    public String getActiveModel() {
        try {
            return licenseMan.getActiveModel();
        } catch (LicenseManagerException lme) {
            return "";
        }
    }

    public boolean hasClusterFeature(Vector<Feature> features) {
        // A feature status of zero or more counts as having the cluster feature; only a negative
        // status means it is absent.
        return (licenseMan.getFeatureStatus(features, Feature.FEATURE_V_FIRECLUSTER) >= 0);
    }

    public boolean hasClusterLicense(Vector<FireClusterObj.Member> members) {
        // A null list gives false, while an empty list gives true because the loop never runs.
        if (members == null) {
            return false;
        }

        for (FireClusterObj.Member m : members) {
            if (false == hasClusterLicense(m.getMemberID())) {
                return false;
            }
        }
        return true;
    }

    public boolean hasClusterLicense(String serialNumber) {
        // A null or empty serial number never counts as licensed.
        if (serialNumber != null && !serialNumber.isEmpty()) {
            return hasClusterFeature(getLicenseFeatures(serialNumber));
        }
        return false;
    }

    public String getModelbySerialNumber(String serialNumber) {
        // A null serial number stands for the local device, whose model is the manager's active
        // model, or "" if the manager fails.
        if (serialNumber == null) {
            try {
                return licenseMan.getActiveModel();
            } catch (LicenseManagerException e) {
                return "";
            }
        }

        // A license in the table supplies the model; otherwise the model is derived from the
        // serial number itself.
        LicenseObj lo = licenseTable.get(serialNumber);
        if (lo == null) {
            //no license - try to get model from S/N
            return ModelInfo.getModelName(serialNumber);
        }
        return lo.model;
    }

    public Vector<Feature> getLicenseFeatures(String serialNumber) {
        // Results are cached per serial number, but a null result from the manager is not cached,
        // so an unknown serial queries the manager on every call.
        Vector<Feature> cache = featureTable.get(serialNumber);
        if (cache == null) {
            Vector<Feature> ff = licenseMan.getActiveFeatureBySerialNumber(serialNumber);
            if (ff == null) {
                return new Vector<Feature>();
            }

            featureTable.put(serialNumber, ff);
            return ff;
        }

        return cache;
    }

    public Vector<Feature> getLicenseFeatures(LicenseObj lo) {
        Vector<Feature> retVector = new Vector<>();
        if (lo == null || lo.serialNumber == null) {
            return retVector;
        }

        Vector<Feature> cache = featureTable.get(lo.serialNumber);
        // On a cache miss the single license goes through the Vector overload; that result is
        // returned but not stored here, because the callers that fill featureTable store it
        // themselves.
        if (cache == null) {
            Vector<LicenseObj> loVector = new Vector<>();
            loVector.add(lo);
            return getLicenseFeatures(loVector);
        }

        return cache;
    }

    public Vector<Feature> getLicenseFeatures(Vector<LicenseObj> licenses) {
        Vector<Feature> v = new Vector<>();
        try {
            // Both active and expired features are returned. If the manager throws partway
            // through, whatever was already added is returned, for example the active features
            // alone.
            v.addAll(licenseMan.getActiveFeatures(licenses, true));
            v.addAll(licenseMan.getExpiredFeatures(licenses, true));
        } catch (LicenseManagerException lme) {
            logger.error(lme);
        }
        return v;
    }

    public LicenseObj getDefaultLicenseBySerialNumber(String serialNumber) {
        // With a null serial this resolves to the active model, so the default license gets a null
        // serial number.
        String model = getModelbySerialNumber(serialNumber);
        if (model == null || model.isEmpty()) {
            return null;
        }

        //determine if there is such a model
        LicenseObj dlo = licenseMan.getDefaultLicenseByModel(model);
        // The manager's default license only confirms that the model is known. The returned object
        // is a new license with an empty id and signature, the resolved model, and no expiry.
        if (dlo != null) {
            LicenseObj lo = new LicenseObj();
            lo.serialNumber = serialNumber;
            lo.id = "";
            lo.signature = "";
            lo.model = model;
            lo.expiration = LicenseObj.EXPIRATION_NEVER;
            // Any feature on the new license without an expiration is set to never expire.
            if (lo.features != null) {
                for (Feature f : lo.features) {
                    if (f.expiration == null) {
                        f.expiration = LicenseObj.EXPIRATION_NEVER;
                    }
                }
            }
            return lo;
        }
        return null;
    }

    @Override
    public LicenseObj getLicenseBySerialNumber(String serialNumber) {
        if (serialNumber == null || serialNumber.isEmpty()) {
            return null;
        }

        // A plain table lookup with no default or fallback, unlike getModelbySerialNumber.
        LicenseObj lo = licenseTable.get(serialNumber);
        return lo;
    }

    public void setMemberLicenses(FireClusterObj obj) {
        // The list is cleared first, but the early returns below leave licenseTable and
        // featureTable with their previous contents.
        clonedLicenses.clear();

        Vector<LicenseObj> all = null;
        try {
            all = licenseMan.getLicenseList();
            if (all == null || all.isEmpty()) {
                return;
            }
        } catch (Throwable e) {
            logger.error("No license.", e);
            return;
        }

        // Without an enabled cluster, only the manager's first license is kept; with one, every
        // license whose serial number belongs to a member is kept.
        if (obj == null || !obj.getEnabled()) {
            clonedLicenses.add(all.get(0));
        } else {
            for (LicenseObj lo : all) {
                if (obj.getMember(lo.serialNumber) != null) {
                    clonedLicenses.add(lo);
                }
            }
        }

        licenseTable.clear();
        // If two kept licenses share a serial number, the later one wins in the table.
        for (LicenseObj lo : clonedLicenses) {
            licenseTable.put(lo.serialNumber, lo);
        }

        // Clearing the cache first makes getLicenseFeatures(lo) miss every time, so each feature
        // list comes fresh from the manager.
        featureTable.clear();
        for (LicenseObj lo : clonedLicenses) {
            featureTable.put(lo.serialNumber, getLicenseFeatures(lo));
        }
    }

    @Override
    public void setLicenses(Vector<LicenseObj> vec) {
        // Passing the working list itself does nothing, since clearing it first would also empty
        // the source.
        if (vec == clonedLicenses) {
            return;
        }
        clonedLicenses.clear();

        try {
            if (vec == null) {
                // A null argument reloads the full list from the license manager.
                vec = licenseMan.getLicenseList();
            }

            for (LicenseObj lo : vec) {
                boolean found = false;
                for (LicenseObj clone : clonedLicenses) {
                    // Keeps the first license for each serial number; for example, A(sn1), B(sn1),
                    // C(sn2) gives [A, C]. A license with a null serial number throws, and the
                    // catch leaves the list with whatever was added so far.
                    if (lo.serialNumber.equals(clone.serialNumber)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    //add only one license per serial number
                    clonedLicenses.add(lo);
                }
            }
        } catch (Throwable e) {
            logger.error("No license.", e);
        }

        licenseTable.clear();
        for (LicenseObj lo : clonedLicenses) {
            licenseTable.put(lo.serialNumber, lo);
        }

        featureTable.clear();
        for (LicenseObj lo : clonedLicenses) {
            featureTable.put(lo.serialNumber, getLicenseFeatures(lo));
        }
    }

    public int saveLicenses(Container parentFrame, FireClusterObj clusterObj) {

        if (clonedLicenses == null || clonedLicenses.isEmpty()) {
            // An empty working list saves nothing and reports success.
            return 0; //No changes made to the licenses
        }

        try {
            // Each license is checked against the whole list; the first model mismatch shows an
            // error and returns 1 before the manager is touched.
            for (LicenseObj lo : clonedLicenses) {
                String validMsg = validateLicense(lo);
                if (validMsg != null) {
                    UtilDialog.error(parentFrame, validMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return 1; //Failed
                }
            }

            Vector<LicenseObj> clusterLicenses = new Vector<>();
            // All licenses go to the manager when there is no cluster object, the cluster is
            // disabled or it has no members; otherwise only licenses whose serial matches a member
            // go.
            if (clusterObj == null) {
                clusterLicenses = (Vector<LicenseObj>)clonedLicenses.clone();
            } else {
                if (!clusterObj.getEnabled() || clusterObj.getMemberCount() == 0) {
                    clusterLicenses = (Vector<LicenseObj>)clonedLicenses.clone();
                } else {
                    for (LicenseObj lo : clonedLicenses) {
                        if (clusterObj.getMember(lo.serialNumber) != null) {
                            clusterLicenses.add(lo);
                        }
                    }
                }
            }

            //Copy modifications from LicenseDialog to private PropertyManager
            Vector<LicenseObj> oldLicenses = licenseMan.getLicenseList();
            // The previous list was read just before this call so it can be restored if the model
            // change has to be rejected.
            licenseMan.setLicenseList(clusterLicenses, parentFrame);

            SystemParamsObj sp = (SystemParamsObj)pm.getProp("system-parameters", "");
            String oldModel = sp.getForModel();
            // The old model comes from the system parameters; the new one is whatever the manager
            // reports after taking the new list.
            String newModel = licenseMan.getActiveModel();

            ConfigHeaderObj cho = (ConfigHeaderObj)pm.getProp(ConfigHeaderObj.TAG, "");
            // A null or unchanged model skips every configuration update below.
            if (newModel == null || newModel.equals(oldModel)) {
                //model not changed
            } else {
                // Losing SHA2 support is blocked if SHA2 is in use in IPsec or IKE, or if the
                // named phase 2 proposal is in use. Each blocked path restores the old licenses
                // and returns 1 before any model is written; otherwise the two proposals are
                // deleted.
                if (!ModelInfo.supportsSHA2(newModel) && ModelInfo.supportsSHA2(oldModel)) {
                    if (ConfigUtils.containSHA2InIPSecOrIke(pm)) {
                        UtilDialog.error(parentFrame, labelTable.get("errorContainsSHA2Proposal"), ConfigConst.GENERIC_DIALOG_TITLE);

                        //restore old licenses
                        pm.getLicenseManager().setLicenseList(oldLicenses, parentFrame);
                        return 1; //Failed
                    } else if (ConfigUtils.isP2ProposalUsed(pm, "ESP-AES128-SHA1")) {
                        UtilDialog.error(parentFrame, labelTable.get("errorContainsNewProposal"), ConfigConst.GENERIC_DIALOG_TITLE);

                        //restore old licenses
                        pm.getLicenseManager().setLicenseList(oldLicenses, parentFrame);
                        return 1; //Failed
                    } else {
                        IPSecProposalObj ip = null;
                        //remove the ESP-AES256-SHA256 and ESP-AES128-SHA1 proposals
                        if ((ip = (IPSecProposalObj)pm.getProp("ipsec-proposal", "ESP-AES256-SHA256")) != null) {
                            pm.delProp(ip);
                        }
                        if ((ip = (IPSecProposalObj)pm.getProp("ipsec-proposal", "ESP-AES128-SHA1")) != null) {
                            pm.delProp(ip);
                        }
                    }
                } else if (ModelInfo.supportsSHA2(newModel) && !ModelInfo.supportsSHA2(oldModel)) {
                    // Gaining SHA2 support adds the default proposals instead.
                    IPSecProposalObj.addDefaultProposals12_0(pm);
                }

                //write new model to cfg header
                cho.setForModel(newModel);
                // Both the config header and the system parameters get the new model, so the next
                // save compares against it.
                sp.setForModel(newModel);

                //refresh active features
                licenseMan.refreshActiveFeatures();

                // These updates run after refreshActiveFeatures, once the manager has refreshed
                // its features for the new licenses.
                ConfigUtils.setSpamEngineDefaults(pm);
                ConfigUtils.validateIntfsAgainstModel(pm, newModel);
                ConfigUtils.validateIntfsAgainstLicenses(pm);
                ConfigUtils.validateHaAgainstInterfaces(pm);

                if (ModelInfo.supportsPfsInProxy(newModel)) {
                    ConfigValidationUtils.addPfsToDefaultProxyActions(pm);
                }

                // On 100 Mbps hardware each QoS bandwidth is capped at 100000 Kbps; for example,
                // 250000 becomes 100000 while 80000 stays as it is.
                if (ModelInfo.is100MbpsHardware(newModel)) {
                    QoSObj qos[] = (QoSObj[])pm.getPropList("qos");
                    for (int i = 0; i < qos.length; i ++) {
                        if (qos[i].getBandwidth() > 100000) {
                            logger.info("Reset the bandwidth of " + qos[i].getName() + " to 100000 Kbps.");
                            qos[i].setBandwidth(100000);
                        }
                    }
                }

                //warning if number of interfaces doesn't match model
                if (ConfigUtils.numberIntfsForModel(newModel) != ConfigUtils.numberIntfsForModel(oldModel)) {
                    // This is only a notice; the save carries on whenever the interface counts
                    // differ.
                    UtilDialog.info(parentFrame,
                                    MessageFormat.format(labelTable.get("diffIfNumberMsg"), newModel),
                                    ConfigConst.GENERIC_DIALOG_TITLE);
                }
            }

            // Only a DefaultPropertyManager is marked as changed.
            if (pm instanceof DefaultPropertyManager) {
                DefaultPropertyManager dpm = (DefaultPropertyManager)pm;
                dpm.setConfigChanged(true, true);
            }

        } catch (LicenseManagerException lme) {
            // Errors are shown and logged, and then the method falls through to return 0; only the
            // validation and blocked model-change paths return 1.
            UtilDialog.error(parentFrame, lme.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
            logger.error(lme.getMessage(), lme);
        } catch (Exception e) {
            UtilDialog.error(parentFrame, labelTable.get("errInSavingLic"), ConfigConst.GENERIC_DIALOG_TITLE);
            logger.error("Error occurred while saving licenses.", e);
        }
        return 0;
    }

    @Override
    public String validateLicense(LicenseObj lo) {
        if (lo == null) {
            return null;
        }

        for (LicenseObj clone : clonedLicenses) {
            // Models are compared ignoring case, and lo itself is skipped by identity, so a
            // one-license list always passes. For example, "X1" matches "x1".
            if (clone != lo && !lo.model.equalsIgnoreCase(clone.model)) {
                return labelTable.get("diffModelMsg");
            }
        }
        return null;
    }

    public String sameLicenseID(LicenseObj lo) {
        if (lo == null) {
            return null;
        }

        for (LicenseObj clone : clonedLicenses) {
            // License ids are compared exactly and case-sensitively; lo itself is skipped by
            // identity.
            if (clone != lo && lo.id.equals(clone.id)) {
                return labelTable.get("duplicateLicensesMsg");
            }
        }
        return null;
    }

    public String diffLicenseModel(LicenseObj lo) {
        if (lo == null) {
            return null;
        }

        for (LicenseObj clone : clonedLicenses) {
            // Performs the same model check as validateLicense; insertLicense calls it before
            // changing anything.
            if (lo != clone && !clone.model.equalsIgnoreCase(lo.model)) {
                return labelTable.get("diffModelMsg");
            }
        }
        return null;
    }

    @Override
    public String insertLicense(LicenseObj lo) {
        // A model mismatch returns the message and changes nothing; null means the insert went
        // ahead.
        String rv = diffLicenseModel(lo);
        if (rv != null) {
            return rv;
        }

        int idx = -1;
        // A license with the same id is replaced in place: it is removed and the new one goes in
        // at its old index, so row order is kept.
        if (clonedLicenses != null & lo.id != null) {
            int i = 0;
            for (LicenseObj l : clonedLicenses) {
                if (l.id.equals(lo.id)) {
                    //replace with new license
                    clonedLicenses.remove(l);
                    licenseTable.remove(l.serialNumber);
                    featureTable.remove(lo.serialNumber);
                    idx = i;
                    // Breaking right after the removal stops iteration over the modified Vector,
                    // which would otherwise throw a ConcurrentModificationException.
                    break;
                }
                i ++;
            }
        }

        if (idx == -1) {
            // A license with a new id is appended at the end.
            clonedLicenses.add(lo);
        } else {
            //insert before
            clonedLicenses.insertElementAt(lo, idx);
        }

        // Both tables are updated under the new license's serial number once the list is settled.
        licenseTable.put(lo.serialNumber, lo);
        featureTable.put(lo.serialNumber, getLicenseFeatures(lo));

        return null;
    }

    /**
     * This overload skips the model check; with replace false, an existing license with the same
     * id leaves everything untouched.
     */
    public void insertLicense(LicenseObj lo, boolean replace) {
        if (lo == null) {
            return;
        }

        int idx = -1;
        if (clonedLicenses != null && lo.id != null) {
            int i = 0;
            for (LicenseObj l : clonedLicenses) {
                if (l.id.equals(lo.id)) {
                    if (replace) {
                        //replace with new license
                        clonedLicenses.remove(l);
                        licenseTable.remove(l.serialNumber);
                        featureTable.remove(lo.serialNumber);
                        idx = i;
                        break;
                    } else {
                        //license already exists - do nothing
                        return;
                    }
                }
                i ++;
            }
        }

        if (idx == -1) {
            clonedLicenses.add(lo);
        } else {
            //insert before
            clonedLicenses.insertElementAt(lo, idx);
        }

        licenseTable.put(lo.serialNumber, lo);
        featureTable.put(lo.serialNumber, getLicenseFeatures(lo));
    }

    @Override
    public void removeLicense(LicenseObj lo) {
        if (lo == null || lo.id == null) {
            return;
        }

        // Matches by id and removes only the first match, leaving the loop at once.
        for (LicenseObj l : clonedLicenses) {
            if (l.id.equals(lo.id)) {
                clonedLicenses.remove(l);
                licenseTable.remove(l.serialNumber);
                featureTable.remove(lo.serialNumber);
                break;
            }
        }
    }

    @Override
    public void removeLicenseBySerialNumber(String serialNumber) {
        if (serialNumber == null) {
            return;
        }

        // Matches by serial number and removes only the first match.
        for (LicenseObj l : clonedLicenses) {
            if (serialNumber.equals(l.serialNumber)) {
                clonedLicenses.remove(l);
                licenseTable.remove(l.serialNumber);
                featureTable.remove(l.serialNumber);
                break;
            }
        }
    }

    public Vector<LicenseObj> getMemberLicenses(FireClusterObj fco) {
        if (fco == null) {
            return null;
        }

        Vector<LicenseObj> vec = new Vector<>();
        // Members whose serial is not in the table are skipped, so the result can be shorter than
        // the member list.
        for (FireClusterObj.Member m : fco.getMemberList()) {
            LicenseObj lo = licenseTable.get(m.getMemberID());
            if (lo != null) {
                vec.add(lo);
            }
        }
        return vec;
    }

    public Vector<LicenseObj> getMemberLicenses(Vector<FireClusterObj.Member> members) {
        if (members == null) {
            return null;
        }

        Vector<LicenseObj> vec = new Vector<>();
        for (FireClusterObj.Member m : members) {
            LicenseObj lo = licenseTable.get(m.getMemberID());
            if (lo == null) {
                // Unlike the other overload, a member without a license gets a default one; it is
                // returned but not added to the working list or the tables.
                lo = getDefaultLicenseBySerialNumber(m.getMemberID());
            }
            if (lo != null) {
                vec.add(lo);
            }
        }
        return vec;
    }

    @Override
    public boolean hasLicense(LicenseObj lo) {
        if (lo == null) {
            return false;
        }

        for (LicenseObj l : clonedLicenses) {
            // Only the id decides membership; the model and serial number are not compared.
            if (l.id.equals(lo.id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean allowDeviceChange() {
        // Device changes are always allowed.
        return true;
    }

}
