/*
 * Holds the feature-key licenses for one configuration and folds them into two per-type tables:
 * the features in force and the features that have lapsed. Capacity, edition and model queries are
 * answered from those tables. Licenses come from a gzip tar archive stored beside a configuration
 * file, from an appliance vector, or from a reconciled list passed to setLicenseList. Each of
 * these paths clears or replaces the list, may strip the features added in 11.4, rebuilds both
 * tables through buildActiveFeatures and then notifies listeners. A signature-checked default
 * license for every known model is loaded at construction and merged in by model name. The
 * property manager supplies the system parameters (model and cluster settings) and also sends
 * events; a model change triggers a rebuild. Two merge rule sets exist, a plain one and a cluster
 * one, and the cluster one is chosen when the cluster object in the system parameters is enabled.
 */
package com.oblato.vpm.config;

import com.ice.tar.TarEntry;
import com.ice.tar.TarInputStream;
import com.ice.tar.TarOutputStream;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.util.ProductInfo;
import com.oblato.vpm.config.event.LicenseManagerEvent;
import com.oblato.vpm.config.event.PropertyManagerEvent;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.license.LicenseFormatException;
import com.oblato.vpm.data.license.LicenseObj;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.Logger;

/**
 * The state is a mutable license list plus two tables derived from it. Every public mutator ends
 * by calling buildActiveFeatures, so the tables match the list only after that call.
 */
public class VPMLicenseManager extends DefaultLicenseManager implements PropertyManagerListener {

    private static Logger logger = Logger.getLogger(VPMLicenseManager.class);

    /**
     * Replaced wholesale, not copied, by loadApplLicenses and setLicenseList, and handed out as
     * the same object by getLicenseList. Changes made through those references reach this manager,
     * but they show in the tables only after the next rebuild.
     */
    private Vector<LicenseObj> licenses = new Vector<LicenseObj>();

    /**
     * Keyed by Feature.type. The build methods store new Feature objects here, so merging never
     * alters a license's own Feature instances.
     */
    private final Hashtable<Integer, Feature> activeFeaturesHash = new Hashtable<Integer, Feature>();
    /**
     * Unlike the active table, this table stores references to the licenses' own Feature objects.
     */
    private final Hashtable<Integer, Feature> expiredFeaturesHash = new Hashtable<Integer, Feature>();

    /**
     * Maps a model name to its verified default license. It is filled only by loadDefaultLicenses,
     * and a later load for the same model overwrites the entry.
     */
    private final Hashtable<String, LicenseObj> defaultLicensesHash = new Hashtable<String, LicenseObj>();

    /**
     * Written by every build that finds system parameters: it takes their model, or the hard-coded
     * fallback model when that is blank. propertyEvent compares new models against it to decide
     * whether to rebuild.
     */
    private String applModel;

    /**
     * Highest originalCapacity among unexpired VLAN features of non-default licenses. Only the
     * plain build resets it to zero; the cluster build can only raise it.
     */
    private int maxNonDefaultLicenseVLANCapacity = 0;

    /**
     * Default English patterns, replaced by bundle text when available. The first three are
     * MessageFormat patterns whose {0} receives the cause's message.
     */
    private static String errAtBuildingActFeatureMsg = "";
    private static String errSaviingFeatureKeysMsg = "";
    private static String errCompFeatureKeysMsg = "";

    private static String errArchiveDtExitMsg = "";
    private static String errSavingFeatureToLocalMsg = "";
    private static String errExtractingFeatureKeysMsg = "";
    private static String errParsingFeatureKeyMsg = "";

    /**
     * Notes attached to merged features by the cluster build. Only resourceDefaults sets them;
     * initLocalization never looks them up.
     */
    private static String missingFeatureKeyMsg = null;
    private static String mismatchedFeatureKeyMsg = null;

    static final String resourceFile = "com.oblato.vpm.config.Resource";
    static ResourceBundle res = null;

    static {
        // Defaults are set first so that the messages still hold text if the bundle load or lookup
        // throws. The whole static block logs rather than fails class loading.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * With no manager passed in, propMgr is whatever the superclass constructor leaves.
     * loadDefaultLicenses only reads it when it is non-null.
     */
    public VPMLicenseManager() {
        super();
        // load the default license of each model
        loadDefaultLicenses();
    }

    /**
     * The listener is registered before the defaults are loaded. A system-parameters event during
     * the load could therefore trigger a rebuild with a partly filled default table.
     */
    public VPMLicenseManager(IPropertyManager propMgr) {
        super(propMgr);
        propMgr.addPropertyListener(this);
        // load the default license of each model
        loadDefaultLicenses();
    }

    // For feature keys that reference the same box, we need to make sure
    // that the values that are returned are the best ones.
    // if feature key A says that a FBX edge box has 25 interfaces until 10/1/2009,
    // and feature key B says that a FBX edge box has 50 interfaces until 12/1/2009,
    // we want to return the one that says "50" interfaces, valid until "10/1/2009".
    private Vector<LicenseObj> getBestFeatureValuesforSingleBox(Vector<LicenseObj> l) { // l = ftrkeys

        // Collapses licenses that share a serialNumber into the first one seen, returning one
        // license per box. That first license is modified in place, so the caller's LicenseObj
        // instances change.
        Vector<LicenseObj> bestFtrKeys_l = new Vector<LicenseObj>(0);
        try {
            // A null input throws inside the try, which is caught below, so the result is an empty
            // vector.
            for (LicenseObj item_l : l) {
                boolean found = false;
                for (LicenseObj temp_l : bestFtrKeys_l) {
                    if (!item_l.serialNumber.equals(temp_l.serialNumber))
                        continue;
                    // Features are matched by name. When both have no capacity, a subscription key
                    // keeps the later expiration. When both have capacity, the larger capacity is
                    // kept without touching the expiration: 25 until day 100 merged with 50 until
                    // day 200 gives 50 until day 100. Mixed pairs stay as they are.
                    for (Feature newFlag : item_l.features) {
                        boolean foundFlag = false;
                        for (Feature tempFlag : temp_l.features) {
                            if (!newFlag.name.equals(tempFlag.name))
                                continue;
                            if (tempFlag.noCapacity && newFlag.noCapacity) {
                                if ("subscription".equals(tempFlag.keyType)) {
                                    if (LicenseObj.parseDate(tempFlag.expiration).before(
                                            LicenseObj.parseDate(newFlag.expiration)))
                                        tempFlag.expiration = newFlag.expiration;
                                }
                            } else {
                                if (!tempFlag.noCapacity && !newFlag.noCapacity) {
                                    if (tempFlag.capacity < newFlag.capacity) {
                                        tempFlag.capacity = newFlag.capacity;
                                        tempFlag.strCapacity = newFlag.strCapacity;
                                    }
                                }
                            }
                            foundFlag = true;
                            break;
                        }
                        // A feature that only the later license carries is appended to the kept
                        // license.
                        if (!foundFlag)
                            temp_l.addFeature(newFlag);
                    }
                    found = true;
                    break;
                }
                // This is the first license seen for this serial number, so it becomes the one
                // that later duplicates merge into.
                if (!found)
                    bestFtrKeys_l.add(item_l);
            }
        } catch (Throwable t) {
            logger.error("No license.", t);
        }
        return bestFtrKeys_l;
    }

    /**
     * Load local licenses and active features If license is empty, clear all existing licenses and active features.
     * 
     * @param dtFileName - If dtFileName is null, only clear existing licenses and active features then finish.
     * @exception LicenseManagerException - If failed to load licenses from path specified by dtFileName
     */
    public void loadLocalLicenses(String dtFileName) throws LicenseManagerException {
        // Clears the list and the active table. The expired table is rebuilt by
        // buildActiveFeatures at the end.
        clearAll();

        if (dtFileName != null) {
            // The archive path is the configuration name with its last four characters replaced,
            // so "site.conf" becomes "site_lic.tgz".
            File f = new File(getTarLicenseFile(dtFileName));
            if (f.exists()) {
                // A missing archive leaves the list empty, so the tables then hold only the
                // current model's default features.
                licenses.addAll(getBestFeatureValuesforSingleBox(extractLicenses(f)));
                // Stripping happens only when is114Mode explicitly returns FALSE. With no manager,
                // or a null answer, the 11.4 features are kept.
                boolean is114mode = true;
                if (propMgr != null) {
                    Boolean tmpObj = ((VPMPropertyManager) propMgr).is114Mode();
                    if (tmpObj != null) {
                        is114mode = (tmpObj != null && tmpObj.booleanValue());
                    }
                }

                if (is114mode == false) { // Remove new features introduced in 11.4
                    for (LicenseObj l : licenses) {
                        l.removeFeaturesNotApplicableBefore_11_4();
                    }
                }
            }
        }
        // Runs even for a null name, so listeners are told about the cleared state too.
        buildActiveFeatures();
        notifyLicenseChanged(new LicenseManagerEvent(this));
    }

    /**
     * Load appliance licenses and active features If license is empty, clear all existing licenses and active features.
     * 
     * @param l - If l is null, only clear existing licenses and active features then finish.
     * @exception LicenseManagerException
     */
    public String loadApplLicenses(Vector<LicenseObj> l) throws LicenseManagerException {
        try {
            clearAll();
            // A null argument yields an empty list, because the merge catches its own failure.
            licenses = getBestFeatureValuesforSingleBox(l);

            String msgStr = "";
            LicenseObj license;
            boolean is114mode = true;

            if (propMgr != null) {
                Boolean tmpObj = ((VPMPropertyManager) propMgr).is114Mode();
                if (tmpObj != null) {
                    is114mode = (tmpObj != null && tmpObj.booleanValue());
                }
            }

            for (int i = 0; i < licenses.size(); i++) {
                license = licenses.elementAt(i);
                // Builds one line per license that has unrecognised features; for example, id K1
                // with "A,B" adds "K1 (A,B)" and a newline.
                String unknownFeatures = license.getUnknownFeatures();
                if (unknownFeatures != null)
                    msgStr += license.id + " (" + unknownFeatures + ")\n";

                if (is114mode == false)
                    license.removeFeaturesNotApplicableBefore_11_4();

            }

            buildActiveFeatures();
            notifyLicenseChanged(new LicenseManagerEvent(this));

            // An empty string means every feature in every license was recognised.
            return msgStr;
        } catch (Exception e) {
            // Any failure here, including one during the rebuild, is rethrown with the localized
            // pattern filled with the cause's message.
            Object[] arguments = { e.getMessage() };
            String msg = MessageFormat.format(errAtBuildingActFeatureMsg, arguments);

            throw new LicenseManagerException(msg, e);
        }
    }

    /**
     * Save local licenses
     * 
     * @see com.oblato.vpm.config.ILicenseManager
     * @param lodName - File name of the lod
     * @exception LicenseManagerException
     */
    public void saveLocalLicenses(String lodName) throws LicenseManagerException {
        // Writes the current list into the archive derived from the name, overwriting any existing
        // archive at that path.
        saveTarLicenses(getTarLicenseFile(lodName));
    }

    /**
     * Save appliance licenses
     * 
     * @see com.oblato.vpm.config.ILicenseManager
     * @param licenses - A vector contains appliance licenses
     * @exception LicenseManagerException
     */
    public void saveApplLicenses(Vector<LicenseObj> licenses) throws LicenseManagerException {
        try {
            if (licenses != null) {
                // Appends as given, without merging by serial number or skipping ids already
                // present. A null vector leaves everything unchanged and sends no event.
                this.licenses.addAll(licenses);
                buildActiveFeatures();
                notifyLicenseChanged(new LicenseManagerEvent(this));
            }
        } catch (Exception e) {
            Object[] arguments = { e.getMessage() };
            String msg = MessageFormat.format(errSaviingFeatureKeysMsg, arguments);

            throw new LicenseManagerException(msg, e);
        }
    }

    /**
     * This method returns the licenses in applLicenses that are not in local
     * 
     * @param applLicenses - Appliance licenses
     * @return Licenses are in appliance but not in local
     */
    public Vector<LicenseObj> getApplLicNotLocal(Vector<LicenseObj> applLicenses) throws LicenseManagerException {
        try {
            Vector<LicenseObj> applLicNotLocal = new Vector<LicenseObj>();
            // Matching is by license id only, so an appliance license with the same id but
            // different content counts as present; sameExisted also compares content.
            for (int i = 0; i < applLicenses.size(); i++) {
                LicenseObj l = applLicenses.elementAt(i);
                if (notIncluded(licenses, l))
                    applLicNotLocal.addElement(l);
            }

            return applLicNotLocal;
        } catch (Exception e) {
            Object[] arguments = { e.getMessage() };
            String msg = MessageFormat.format(errCompFeatureKeysMsg, arguments);

            throw new LicenseManagerException(msg, e);
        }
    }

    /**
     * Get active feature status by type. Active features are built from the feature keys.
     * 
     * @exception LicenseManagerException - If exception happens when is retrieving interfaces number
     */
    public int getFeatureStatus(int featureType) throws LicenseManagerException {
        // Template mode answers -1 for every type. propMgr must be set, because it is dereferenced
        // here without a check.
        if (propMgr.isTemplateMode())
            return -1; // no license status in template mode

        // the interface limit comes from the model in the system parameters
        if (featureType == Feature.FEATURE_V_INTERFACE) {
            // The interface count ignores the licenses entirely and comes from the model's
            // interface count. The hard-coded model is used when there are no system parameters.
            String modelStr = "X550e";
            SystemParamsObj sysp = (SystemParamsObj) propMgr.getProp("system-parameters", "");
            int nic = -1;
            if (sysp != null)
                modelStr = sysp.getForModel();
            try {
                nic = ModelInfo.getNumInterfaces(modelStr);
            } catch (Throwable t) {
                throw new LicenseManagerException(t);
            }
            return nic;
        }

        // -1 means the type is absent or has lapsed. Expiry is checked again because the table was
        // built earlier, and a feature can lapse after the build.
        Feature feature = (Feature) activeFeaturesHash.get(new Integer(featureType));

        if (feature == null)
            return -1;

        if (expired(feature.expiration))
            return -1;

        return feature.capacity;
    }

    
    /**
     * Scans a caller-supplied list for the first feature of the type, applying the same -1 rules.
     * Unlike the single-argument form, it skips the template-mode and interface special cases.
     */
    public int getFeatureStatus(Vector<Feature> activeFeatures, int featureType) {
        Feature feature;
        if (activeFeatures == null) {
            return -1;
        }
        for (Feature _feature : activeFeatures) {
            feature = _feature;
            if (feature.type == featureType) {
                if (feature == null) {
                    return -1;
                }

                if (expired(feature.expiration)) {
                    return -1;
                }

                return feature.capacity;
            }
            continue;
        }
        return -1;
    }

    /*
     * Get the capacity for VLAN considering the OS Version
     * and the VLAN capacity obtained from the non-default license.
     */
    public int getVersionedFeatureStatus(int featureType, String modelStr, String osVer) throws LicenseManagerException{
        // For VLANs with a known OS version, returns the larger of the firmware limit for that
        // model and version and the best non-default license capacity. A limit of 50 with a
        // license of 100 gives 100; with no non-default VLAN key the value stays 0 and 50 is
        // returned.
        if (osVer != null && featureType == Feature.FEATURE_V_VLAN) {
            int supportedCapacity = -1;
            boolean templateMode = false;
            supportedCapacity = LicenseObj.getVLANLimit(modelStr, osVer, templateMode);
            if (maxNonDefaultLicenseVLANCapacity > supportedCapacity) {
                return maxNonDefaultLicenseVLANCapacity;
            }
            return supportedCapacity;
        }
        return getFeatureStatus(featureType);
    }

    /**
     * Get active feature by type. Active features are built from the feature keys.
     */
    public Feature getFeatureByType(int featureType) throws LicenseManagerException {
        // Returns the live table entry even if it has lapsed since the build, and changes to it
        // alter the table. getFeatureStatus performs the expiry check.
        return (Feature) activeFeaturesHash.get(new Integer(featureType));
    }

    public Feature getExpiredFeatureByType(int featureType) throws LicenseManagerException {
        // Returns a reference to a license's own Feature, not a merged copy.
        return expiredFeaturesHash.get(new Integer(featureType));
    }

    /**
     * Get model of the appliance from the license that has the highest model number
     * 
     * @return Model number
     * @exception LicenseManagerException
     */
    public String getActiveModel() throws LicenseManagerException {
        String activeModel = "";
        LicenseObj fLicense;

        // With no licenses, the model comes from the system parameters, or the fallback model when
        // that is blank. With no system parameters at all, an empty string is returned.
        if (licenses.size() < 1) {
            SystemParamsObj prop = (SystemParamsObj) propMgr.getProp("system-parameters", "");

            if (prop != null) {
                activeModel = prop.getForModel();
                if (activeModel == null || activeModel.equals(""))
                    activeModel = "X550e";
            }
            return activeModel;
        }
        int activeCapacity = -1;

        LicenseObj activeLicense = null;

        // Picks the license whose model feature has the highest capacity; for example, capacities
        // 3 and 5 choose the license with 5. A tie is settled by compareModels on the two license
        // models.
        for (int i = 0; i < licenses.size(); i++) {
            fLicense = (LicenseObj) licenses.elementAt(i);
            Vector<Feature> flags = fLicense.features;

            for (int j = 0; j < flags.size(); j++) {
                Feature feature = (Feature) flags.elementAt(j);

                if (feature.name.equals(Feature.FEATURE_N_MODEL)) {
                    if (feature.capacity > activeCapacity) { // New License has higher model
                        activeLicense = fLicense;
                        activeCapacity = feature.capacity;
                    } else if (feature.capacity == activeCapacity && // New license has the same model number
                            compareModels(fLicense.model, activeLicense.model) > 0) { // new license has the higher model name
                        activeLicense = fLicense;
                    }
                    // The scan of a license stops at its model feature. A license without one
                    // becomes the choice only while nothing has been chosen yet.
                    break;
                } else if (activeLicense == null) {
                    activeLicense = fLicense;
                }
            }
        }

        activeModel = activeLicense.model;

        return activeModel;
    }

    private int compareModels(String model1, String model2) {
        int productInfo1 = -1, productInfo2 = -1;
        // Equal names give 0. Otherwise the product id decides, and then the vanilla id within the
        // same product line.
        if (model1.equals(model2))
            return 0;

        ProductInfo p1 = ModelInfo.getProductInfo(model1);
        ProductInfo p2 = ModelInfo.getProductInfo(model2);

        productInfo1 = p1.getProductId();
        productInfo2 = p2.getProductId();

        if (productInfo1 > productInfo2) {
            return 1;
        } else if (productInfo1 < productInfo2) {
            return -1;
        } else { // same Product Lines
            int order1 = p1.getVanillaId();
            int order2 = p2.getVanillaId();

            // When the vanilla ids also tie, -1 is returned, so getActiveModel keeps the license
            // it already chose.
            return order1 > order2 ? 1 : -1;
        }
    }

    /**
     * After licenses are reconciled, call this method to update current licenses with the new reconciled license list. Note this method notifies the listeners of the license
     * change.
     * 
     * @see com.oblato.vpm.config.DefaultLicenseManager
     */
    public synchronized void setLicenseList(Vector<LicenseObj> licenses, Object obj) throws LicenseManagerException {
        // Keeps the caller's vector itself, so the stripping below edits the caller's licenses
        // too.
        this.licenses = licenses;

        boolean is114mode = true;
        if (propMgr != null) {
            Boolean tmpObj = ((VPMPropertyManager) propMgr).is114Mode();
            if (tmpObj != null) {
                is114mode = (tmpObj != null && tmpObj.booleanValue());
            }
        }

        if (is114mode == false) { // Remove new features introduced in 11.4
            for (LicenseObj l : this.licenses) {
                l.removeFeaturesNotApplicableBefore_11_4();
            }
        }
        buildActiveFeatures();

        // The event carries the caller's source object rather than this manager, so listeners can
        // tell who triggered the reconciliation.
        notifyLicenseChanged(new LicenseManagerEvent(obj));
    }

    public synchronized Vector<LicenseObj> getLicenseList() throws LicenseManagerException {
        return licenses;
    }

    /**
     * Get default licenses by model number.
     */
    public LicenseObj getDefaultLicenseByModel(String model) {
        // The guard is needed because Hashtable.get throws on a null key.
        if (model == null)
            return null;

        return (LicenseObj) defaultLicensesHash.get(model);
    }

    public Vector<Feature> getActiveFeatureBySerialNumber(String serialNumber) {
        Vector<Feature> features = new Vector<Feature>();
        LicenseObj defaultLic = null;
        String model = null;

        try {
            // With no serial number, the default license of the active model is used.
            if (serialNumber == null || serialNumber.isEmpty()) {
                model = getActiveModel();
                defaultLic = getDefaultLicenseByModel(model);
            } else {
                // Otherwise the first loaded license with that serial number is used.
                for (LicenseObj l : licenses) {
                    if (serialNumber.equals(l.serialNumber)) {
                        defaultLic = l;
                        break;
                    }
                }
            }

            if (defaultLic == null) {
                // Falls back to the default license of the model that ModelInfo derives from the
                // serial number.
                model = ModelInfo.getModelName(serialNumber);
                defaultLic = (LicenseObj) defaultLicensesHash.get(model);
            }

            if (defaultLic == null)
                return features;

            Vector<LicenseObj> licenseList = new Vector<LicenseObj>();

            licenseList.add(defaultLic);

            // Runs the plain build on this single license. That build also appends the current
            // model's default license, rewrites applModel and resets
            // maxNonDefaultLicenseVLANCapacity from this one-license list.
            features = getActiveFeatures(licenseList);
        } catch (Throwable t) {
            // Failures are logged only at debug level, and an empty or partial vector is returned.
            logger.debug("getDefaultLicenseByModel", t);
        }

        return features;
    }

    /**
     * Get active features based on license list. Do the following: 1. Pick up the highest capacity for each of the feature types. 2. Pick up the furthest expiration date for each
     * of the feature types.
     * 
     * @param licenseList - A vector contains license features
     * @return Active features
     */
    public Vector<Feature> getActiveFeatures(Vector<LicenseObj> licenseList) throws LicenseManagerException {
        return getActiveFeatures(licenseList, false);
    }

    /*
     * Uses the Fire Cluster rules when isEnableFireCluster is set.
     */
    public Vector<Feature> getActiveFeatures(Vector<LicenseObj> licenseList, boolean isEnableFireCluster) throws LicenseManagerException {
        // Builds into a fresh table, so activeFeaturesHash is untouched. applModel and the VLAN
        // maximum are still rewritten by the build.
        Hashtable<Integer, Feature> features = new Hashtable<Integer, Feature>();

        if (isEnableFireCluster)
            buildActiveFeaturesFireCluster(features, licenseList);
        else
            buildActiveFeatures(features, licenseList);

        Vector<Feature> fs = new Vector<Feature>();
        Feature feature;
        // Removes at most one edition feature, checking FW, then EDGE_PRO, then XTM_PRO. If both
        // FW and EDGE_PRO are present, only FW is dropped.
        if (features.containsKey(new Integer(Feature.FEATURE_V_FW)))
            features.remove(new Integer(Feature.FEATURE_V_FW));
        else if (features.containsKey(new Integer(Feature.FEATURE_V_EDGE_PRO)))
            features.remove(new Integer(Feature.FEATURE_V_EDGE_PRO));
        else if (features.containsKey(new Integer(Feature.FEATURE_V_XTM_PRO)))
            features.remove(new Integer(Feature.FEATURE_V_XTM_PRO));

        boolean is114mode = true;

        if (propMgr != null) {
            Boolean tmpObj = ((VPMPropertyManager) propMgr).is114Mode();
            if (tmpObj != null) {
                is114mode = (tmpObj != null && tmpObj.booleanValue());
            }
        }

        // Removes the 11.4 features by type. A name that Feature.getTypeByName does not know
        // returns -1 and is skipped.
        if (is114mode == false) { // Remove new features introduced in 11.4
            String FeatureToExclude[] = Feature.EXCLUDE_FEATURE_LIST_BEFORE_11_4;

            for (int i = 0; i < FeatureToExclude.length; i++) {
                int rc = Feature.getTypeByName(FeatureToExclude[i]);

                if (rc != -1) {
                    Integer keyObj = new Integer(rc);

                    if (features.containsKey(keyObj))
                        features.remove(keyObj);
                }
            }
        }

        // Hashtable enumeration order, so the order of the result is not fixed.
        for (Enumeration<Feature> e = features.elements(); e.hasMoreElements();) {
            feature = (Feature) e.nextElement();
            fs.addElement(feature);
        }

        return fs;
    }

    /**
     * Get expired features based on license list. They are the features that the furthest expriation date is before today.
     */
    public Vector<Feature> getExpiredFeatures(Vector<LicenseObj> licenseList) throws LicenseManagerException {
        return getExpiredFeatures(licenseList, false);
    }

    /*
     * Uses the Fire Cluster rules when isEnableFireCluster is set.
     */
    public Vector<Feature> getExpiredFeatures(Vector<LicenseObj> licenseList, boolean isEnableFireCluster) throws LicenseManagerException {
        Feature feature;
        LicenseObj license;
        Vector<Feature> fs = new Vector<Feature>();

        // A null list gives an empty vector.
        if (licenseList == null) {
            return fs;
        }

        if (isEnableFireCluster) {
            Hashtable<Integer, Feature> features = new Hashtable<Integer, Feature>();
            buildExpiredFeaturesFireCluster(features, licenseList);

            for (Enumeration<Feature> e = features.elements(); e.hasMoreElements();) {
                feature = (Feature) e.nextElement();
                fs.addElement(feature);
            }
        } else {
            // The plain path lists every lapsed feature of every license, with no merging per
            // type, so one type can appear several times. It tests only the feature's own
            // expiration, not the license's.
            for (Iterator<LicenseObj> lci = licenseList.iterator(); lci.hasNext();) {
                license = (LicenseObj) lci.next();
                Vector<Feature> flags = license.features;
                for (Iterator<Feature> fi = flags.iterator(); fi.hasNext();) {
                    feature = (Feature) fi.next();
                    if (expired(feature.expiration))
                        fs.addElement(feature);
                }
            }
        }
        return fs;
    }

    /**
     * Extract licenses from a file
     * 
     * @exception LicenseManagerException
     */
    public Vector extractLicenses(String fullName) throws LicenseManagerException {
        File f = new File(fullName);
        // A missing file gets the localized "does not exist" message. Every other failure comes
        // from the File overload.
        if (!f.exists())
            throw new LicenseManagerException(errArchiveDtExitMsg);

        return extractLicenses(f);
    }

    /**
     * Verifies the given license with the signature in it
     * 
     * @param licenseObj license
     * @return boolean verification result
     * @throws LicenseManagerException
     */
    public boolean verifyLicense(Object licenseObj) throws LicenseManagerException {
        // The cast runs outside any try, so an argument that is not a LicenseObj fails with
        // ClassCastException.
        LicenseObj l = (LicenseObj) licenseObj;

        // Signatures for models of this type are checked by XtmLicenseCheck. All other models use
        // the keyed-hash scheme below.
        if ("FBNG".equals(ModelInfo.getModelType(l.model))) {
            // if the signature is not in hex format, return false
            String signature = l.signature;
            // Every character of every dash-separated group must parse as a hex digit on its own;
            // a group such as "12g4" is rejected before the costly check.
            StringTokenizer st = new StringTokenizer(signature, "-");
            while (st.hasMoreTokens()) {
                String sq = "";
                String s = st.nextToken();
                try {
                    for (int i = 0; i < s.length(); i++) {
                        sq = String.valueOf(s.charAt(i));
                        Integer.parseInt(sq, 16);
                    }
                } catch (NumberFormatException ne) {
                    logger.error("Signature contains invalid hex characters.");
                    return false;
                }
            }

            try {
                // The external check gets the raw signature and the full content. Its exceptions
                // are rethrown carrying only their message.
                boolean rtn = XtmLicenseCheck.verify(l.signature, l.getContent());
                return rtn;
            } catch (Exception e) {
                throw new LicenseManagerException(e.getMessage());
            }
        } else {
            try {
                String signature = l.signature;

                // Requires dashes at indexes 4, 9 and 14. A shorter signature throws
                // StringIndexOutOfBoundsException, which the outer catch turns into false.
                if (signature.charAt(4) != '-' || signature.charAt(9) != '-' || signature.charAt(14) != '-') {
                    logger.error("Signature needs to be in XXXX-XXXX-XXXX-XXXX format.");

                    return false;
                }
                try {
                    // Each of the four groups must be hex, so the signature must be at least 19
                    // characters long. Extra trailing characters pass these checks but fail the
                    // final comparison, because the computed string is exactly 19 characters.
                    Long.parseLong(signature.substring(0, 4), 16);
                    Long.parseLong(signature.substring(5, 9), 16);
                    Long.parseLong(signature.substring(10, 14), 16);
                    Long.parseLong(signature.substring(15, 19), 16);
                } catch (NumberFormatException ne) {
                    // the signature contains other characters
                    // other than a hex value
                    logger.error("Signature contains invalid hex characters.");

                    return false;
                }

                String licStr = l.getContent();
                char[] t = new char[licStr.length()];

                licStr.getChars(0, licStr.length(), t, 0);
                int count = 0;

                // Removes carriage returns so that content with CRLF line endings signs the same
                // as content with LF endings; the text is trimmed afterwards.
                for (int i = 0; i < t.length; i++) {
                    if (t[i] != 0xd) {
                        t[count++] = t[i];
                    }
                }

                licStr = new String(t, 0, count).trim();
                // Only the text before the first "Signature" is signed. If that word is missing,
                // indexOf gives -1, substring throws, and the result is false.
                licStr = licStr.substring(0, licStr.indexOf("Signature"));

                byte[] serialNumber = l.serialNumber.getBytes();

                // Derives the key from the serial number by XORing each byte with the next one and
                // then with the constant. A compound XOR on a byte keeps only the low eight bits
                // of the int. The last byte stays as it is, so a one-byte serial is used
                // unchanged.
                for (int j = 0; j < serialNumber.length - 1; j++) {
                    serialNumber[j] ^= serialNumber[j + 1];
                    serialNumber[j] ^= 0x53725a9;
                }

                // Two chained passes: the serial number is signed with the derived key, then the
                // license text is signed with that digest as the key.
                byte[] tmpSig = sign(l.serialNumber.getBytes(), serialNumber);
                tmpSig = sign(licStr.getBytes(), tmpSig);

                // Eight digest bytes are picked in a fixed order and written as four
                // dash-separated groups. byte2Hex emits lower case, so a signature written in
                // upper-case hex passes the format checks above but fails this comparison.
                String verifyStr = byte2Hex(tmpSig[8]) + byte2Hex(tmpSig[11]) + "-" +
                        byte2Hex(tmpSig[12]) + byte2Hex(tmpSig[3]) + "-" +
                        byte2Hex(tmpSig[4]) + byte2Hex(tmpSig[15]) + "-" +
                        byte2Hex(tmpSig[16]) + byte2Hex(tmpSig[7]);

                if (verifyStr.equals(signature)) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                // Any other failure while checking, such as a null serial number or content, makes
                // the license invalid instead of throwing.
                logger.error("no al", e);
                return false;
            }
        }
    }

    private String byte2Hex(byte b) {
        String[] chaTable = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

        // Masking before the unsigned shift keeps negative bytes correct: -1 becomes "ff" and 10
        // becomes "0a".
        return chaTable[(b & 0xf0) >>> 4] + chaTable[b & 0x0f];
    }

    private byte[] sign(byte[] input, byte[] key) throws NoSuchAlgorithmException {
        // Has the nested two-pass keyed-hash shape of HMAC with a 64-byte block. Longer keys are
        // truncated rather than hashed, and shorter keys are zero-padded by the new arrays.
        int b = 64;

        if (key.length > b) {
            byte[] newKey = new byte[b];
            System.arraycopy(key, 0, newKey, 0, b);
            key = newKey;
        }

        byte[] ikey = new byte[b];
        byte[] okey = new byte[b];
        System.arraycopy(key, 0, ikey, 0, key.length);
        System.arraycopy(key, 0, okey, 0, key.length);

        for (int i = 0; i < b; i++) {
            ikey[i] ^= 0x36;
            okey[i] ^= 0x5c;
        }

        LicSha1 sha1 = new LicSha1();
        // The inner pass hashes the inner-padded key followed by the input. The reset makes the
        // outer pass start clean, and it then hashes the outer-padded key followed by the inner
        // digest.
        sha1.update(ikey);
        sha1.update(input);
        byte[] tmp = sha1.digest();
        sha1.reset();
        sha1.update(okey);
        sha1.update(tmp);

        return sha1.digest();
    }

    /**
     * Build active features according to the licenses
     */
    private void buildActiveFeatures() {
        boolean enableFireCluster = false;
        // Cluster rules apply only when the system parameters carry an enabled cluster object.
        // propMgr must be set, because getProp is called without a check.
        SystemParamsObj sysp = (SystemParamsObj) propMgr.getProp("system-parameters", "");
        if (sysp != null) {
            FireClusterObj fc = sysp.getFireClusterObj();
            if (fc != null && fc.getEnabled())
                enableFireCluster = true;
        }

        if (enableFireCluster) {
            buildActiveFeaturesFireCluster(activeFeaturesHash, licenses);
            buildExpiredFeaturesFireCluster(expiredFeaturesHash, licenses);
        } else {
            buildActiveFeatures(activeFeaturesHash, licenses);
            // buildExpiredFeatures itself switches to the cluster expired rules whenever there is
            // more than one license.
            buildExpiredFeatures(expiredFeaturesHash, licenses);
        }
    }

    /*
     * isPro() - return true if any of the license keys are pro keys
     * 
     * @return - boolean
     */
    public boolean isPro() throws LicenseManagerException {
        // A result of zero or more means the type is present and unexpired, so a zero-capacity
        // XTM_PRO key still counts.
        if (getFeatureStatus(Feature.FEATURE_V_XTM_PRO) >= 0) // check for XTM_PRO keys
            return true;

        String strEdition = "";
        // A FW feature with positive capacity makes this a pro setup only when its edition is not
        // the base edition string.
        if (getFeatureStatus(Feature.FEATURE_V_FW) > 0) { // if(FIREWARE > 0)
            if (!getFeatureByType(Feature.FEATURE_V_FW).editionType.equals("Fireware")) // if(Edition != Fireware)
                return true;
        }

        if (getFeatureStatus(Feature.FEATURE_V_EDGE_PRO) >= 0)
            return true;

        // Falls back to substring tests on the raw license text, so any occurrence of these words,
        // even inside longer words, returns true. The WAN failover text counts only for models
        // that ModelInfo.isYakima accepts.
        Vector<LicenseObj> licObjList = this.getLicenseList();
        if (licObjList != null) {
            for (LicenseObj licObj : licObjList) {
                boolean isYakimaModel = ModelInfo.isYakima(licObj.model);
                if (licObj.getContent().contains("FW_PRO") ||
                        licObj.getContent().contains("EDGE_PRO") ||
                        licObj.getContent().contains("XTM_PRO") ||
                        licObj.getContent().contains("HA") ||
                        (isYakimaModel && licObj.getContent().contains("WAN_FAILOVER"))) {
                    return true;
                }
            }
        }

        return false;
    }

    /*
     * isEdgePro - return true if the license keys contain Edge Pro keys
     */
    public boolean isEdgePro() throws LicenseManagerException {
        String strEdition = "";
        // Requires a capacity above zero, which is stricter than the zero-or-more test isPro uses
        // for the same type.
        if (getFeatureStatus(Feature.FEATURE_V_EDGE_PRO) > 0) {
            return true;
        }

        return false;
    }

    /**
     * Refresh active features
     * 
     * @exception LicenseManagerException
     */
    public void refreshActiveFeatures() throws LicenseManagerException {
        // Rebuilds both tables but does not notify listeners.
        buildActiveFeatures();
    }

    /**
     * Build active features based on a hashtable of features and a list of feature keys Active features are built as following:
     * <ul>
     * <li> 1. Set license features to features hashtable.</li>
     * <li> 2. For any feature exist in both a new license and the hashtable, choose one that has higher capacity.</li>
     * <li> 3. In case both new license and the corresponding feature in hashtable have the same capacity, choose one that has further expiration.</li>
     * </ul>
     * 
     * @param features - Features hashtable to be updated
     * @param licenses - New feature licenses
     */
    private void buildActiveFeatures(Hashtable<Integer, Feature> features, Vector<LicenseObj> licenses) {
        Feature feature, oFeature;
        LicenseObj license;
        Integer value;

        // Clears the table and resets the VLAN maximum, so results from earlier builds never carry
        // over.
        features.clear();
        maxNonDefaultLicenseVLANCapacity = 0;

        // Works on a copy so that appending the default license does not change the caller's list.
        Vector<LicenseObj> allLicenses = new Vector<LicenseObj>();
        allLicenses.addAll(licenses);

        SystemParamsObj sysp = (SystemParamsObj) propMgr.getProp("system-parameters", "");

        // The current model's default license is appended last and merged by the same rules as
        // keyed licenses. Without system parameters no default is added, and applModel keeps its
        // previous value.
        if (sysp != null) {
            applModel = sysp.getForModel();
            if (applModel == null || applModel.equals(""))
                applModel = "X550e";
            license = (LicenseObj) defaultLicensesHash.get(applModel);
            if (license != null)
                allLicenses.addElement(license);
        }

        boolean isAlreadyAdded = false;
        // Records the types for which a lapsed entry has been seen. In cluster active/active mode,
        // a license after the first cannot add such a type again.
        ArrayList<Integer> isExpAndAdded = new ArrayList<Integer>();// contains expired feature that added from available key
        ArrayList<String> serNumArr = new ArrayList<String>(); // contains unique value of serial num.

        for (int i = 0; i < allLicenses.size(); i++) {
            license = (LicenseObj) allLicenses.elementAt(i);
            isAlreadyAdded = false;

            // Marks the first license seen for each serial number. A license whose serial number
            // equals applModel never counts.
            if ((!serNumArr.contains(license.serialNumber)) && (!applModel.equals(license.serialNumber))) {
                serNumArr.add(license.serialNumber);
                isAlreadyAdded = true; // this is the first key of that single box.
            }

            Vector<Feature> flags = license.features;
            if (flags == null)
                continue;

            // A license key without id and features is a virtual feature key;
            // its features are looked up by serial number.
            if ((license.id == null || license.id.isEmpty()) && (flags == null || flags.isEmpty()))
                flags = getActiveFeatureBySerialNumber(license.serialNumber);

            for (int j = 0; j < flags.size(); j++) {
                feature = (Feature) flags.elementAt(j);
                value = new Integer(feature.type);

                // A feature is treated as lapsed when it or its license has lapsed. Null or
                // unparseable dates count as lapsed.
                boolean isExp = expired(feature.expiration);

                boolean isActiveFeatureFlagInContainer = expired(license.expiration);

                // remove key if featureKey or license key expired
                if (isExp || isActiveFeatureFlagInContainer) {
                    // feature or license key got expired.
                    isExpAndAdded.add(value);
                    // A lapsed entry removes any entry already merged for the type, so a later
                    // lapsed key cancels an earlier valid one. With valid A, lapsed B and valid C
                    // in that order, C ends up in the table outside active/active mode.
                    if (features.containsKey(value)) {
                        features.remove(value);
                    }
                } else {
                    // Determine if the feature is from default license. If not, record its capacity
                    // to compare with VLAN capacity defined by Firmware.
                    if (!license.isDefaultLicense && Feature.FEATURE_V_VLAN == value.intValue()) {
                        if (feature.originalCapacity > maxNonDefaultLicenseVLANCapacity) {
                            maxNonDefaultLicenseVLANCapacity = feature.originalCapacity;
                        }
                    }

                    if (features.containsKey(value)) {
                        oFeature = (Feature) features.get(value);
                        // compareCapacity ranks zero above any other value, so a zero-capacity key
                        // beats one with 50.
                        int rc = compareCapacity(oFeature.capacity, feature.capacity);
                        if (rc == 0) { // Take the later expiration date
                            String oldDate = oFeature.expiration;
                            // With equal capacity, the incoming end date is the earlier of the
                            // feature's and the license's. The entry keeps the later of its own
                            // date and that one, or the earlier in active/active mode. For
                            // example, old day 100, feature day 300 and license day 200 give day
                            // 200, or day 100 in active/active mode.
                            String newDate = getBeforeDate(feature.expiration, license.expiration);
                            oFeature.expiration = getAfterDate(oldDate, newDate);
                            // in FireCluster A/A mode take the earlier expiration date
                            if (ConfigUtils.isFireClusterAAmode(getPropertyManager())) {
                                oFeature.expiration = getBeforeDate(oldDate, newDate);
                            }
                            // The key type follows whichever expiration date won.
                            if (!oldDate.equals(oFeature.expiration)) {
                                oFeature.keyType = feature.keyType;
                            }

                            // update the Fireware edition from the model license
                            if (oFeature.name.equals(Feature.FEATURE_N_MODEL)) {
                                Feature fwFeature = (Feature) features.get(new Integer(Feature.FEATURE_V_FW));
                                if (fwFeature != null && fwFeature.editionType.equals("Fireware")) {
                                    fwFeature.editionType = getEditionType(license);
                                }
                            }
                        } else if (rc < 0) { // Choose the one has higher capacity
                            // A higher capacity replaces the entry, and its expiration becomes the
                            // earlier of the license's and the feature's.
                            oFeature.capacity = feature.capacity;
                            oFeature.strCapacity = feature.strCapacity;
                            oFeature.expiration = getBeforeDate(license.expiration, feature.expiration);
                            oFeature.keyType = feature.keyType;
                            // update the Fireware edition from the model license
                            if (oFeature.name.equals(Feature.FEATURE_N_MODEL)) {
                                Feature fwFeature = (Feature) features.get(new Integer(Feature.FEATURE_V_FW));
                                if (fwFeature != null && fwFeature.editionType.equals("Fireware")) {
                                    fwFeature.editionType = getEditionType(license);
                                }
                            }
                        } else {
                            // A lower capacity normally leaves the entry as it is. The exception
                            // is the firewall speed feature on the three listed models, where the
                            // incoming value replaces it.
                            if ((license.model.equals("X550e") || license.model.equals("X750e") || license.model
                                    .equals("X5500e")) &&
                                    oFeature.name.equals(Feature.FEATURE_N_FW_SPEED)) {
                                oFeature.capacity = feature.capacity;
                                oFeature.strCapacity = feature.strCapacity;
                                oFeature.expiration = getBeforeDate(license.expiration, feature.expiration);
                                oFeature.keyType = feature.keyType;
                            }
                        }

                        // support multiple tunnel, user, sessions, and users license keys in FireCluster A/A mode
                        if (ConfigUtils.isFireClusterAAmode(getPropertyManager()) && isAlreadyAdded == true) {
                            if (Feature.FEATURE_V_BOVPN_TUNNEL == value.intValue() ||
                                    Feature.FEATURE_V_MUVPN_USER == value.intValue() ||
                                    Feature.FEATURE_V_SESSION == value.intValue() ||
                                    Feature.FEATURE_V_AUTHENTICATED_USER == value.intValue() ||
                                    Feature.FEATURE_V_SSLVPN_USER == value.intValue()) {
                                oFeature.capacity = oFeature.capacity + feature.capacity;
                                oFeature.strCapacity = (oFeature.capacity) + "";
                            }
                        }
                    }

                    // A type not yet present is added as a copy whose expiration is the earlier of
                    // the feature's and the license's. The exception is active/active mode, where
                    // a later license cannot re-add a type already seen as lapsed.
                    if (!features.containsKey(value)
                            && !(ConfigUtils.isFireClusterAAmode(getPropertyManager()) && i > 0 && isExpAndAdded
                                    .contains(value))) {
                        oFeature = new Feature();

                        oFeature.type = feature.type;
                        oFeature.capacity = feature.capacity;
                        oFeature.strCapacity = feature.strCapacity;
                        oFeature.noCapacity = feature.noCapacity;
                        oFeature.expiration = getBeforeDate(feature.expiration, license.expiration);
                        oFeature.name = feature.name;
                        oFeature.keyType = feature.keyType;
                        oFeature.editionType = feature.editionType;
                        oFeature.extraInfo = feature.extraInfo;

                        features.put(value, oFeature);
                    }
                }
            }
        }
    }

    /**
     * @param features - Features hashtable to be updated
     * @param licenses - New feature licenses *** For Fire Cluster ***
     */
    private void buildActiveFeaturesFireCluster(Hashtable<Integer, Feature> features, Vector<LicenseObj> licenses) {
        // A null table is ignored; otherwise the table's previous contents are dropped.
        if (features == null)
            return;
        features.clear();

        Vector<LicenseObj> allLicenses = new Vector<LicenseObj>();
        LicenseObj license;
        SystemParamsObj sysp;

        // Unlike the plain build, the default license is used only when there are no licenses at
        // all.
        if (licenses == null || licenses.isEmpty()) {
            sysp = (SystemParamsObj) propMgr.getProp("system-parameters", "");

            if (sysp != null) {
                applModel = sysp.getForModel();
                if (applModel == null || applModel.equals(""))
                    applModel = "X550e";
                license = (LicenseObj) defaultLicensesHash.get(applModel);
                if (license != null)
                    allLicenses.addElement(license);
            }
        } else {
            for (LicenseObj object : licenses) {
                allLicenses.addElement(object);
            }
        }
        // True only while the first license is processed. Types that first appear in a later
        // license are tagged with the "not on all devices" note.
        boolean isLicKeyID = true;
        Vector<LicenseObj> curActiveFeatureList = new Vector<LicenseObj>();

        for (LicenseObj o : allLicenses) {
            Vector<Feature> flags = null;

            // get feature list
            if (o.id != null && !o.id.isEmpty()) {
                // A keyed license is expanded alone through getActiveFeatures, so the plain rules,
                // the default merge and the edition and 11.4 filtering all apply to it. A failure
                // skips that license.
                curActiveFeatureList.clear(); // clear old list.
                curActiveFeatureList.add(o);
                try {
                    flags = getActiveFeatures(curActiveFeatureList);
                } catch (LicenseManagerException e) {
                    continue;
                }
            } else {
                // A license key without id is a virtual feature key;
                // its features are looked up by serial number.
                flags = getActiveFeatureBySerialNumber(o.serialNumber);
            }
            if (flags == null)
                continue;

            for (Feature tFlag : flags) {
                Feature oFeature = null;
                Integer value = new Integer(tFlag.type);
                oFeature = (Feature) features.get(value);

                // A feature counts only when both it and its license are unexpired.
                if (!expired(tFlag.expiration) && !expired(o.expiration)) {
                    // Determine if the feature is from default license. If not, record its capacity
                    // to compare with VLAN capacity defined by Firmware.
                    if (!o.isDefaultLicense && Feature.FEATURE_V_VLAN == value.intValue()) {
                        if (tFlag.originalCapacity > maxNonDefaultLicenseVLANCapacity) {
                            maxNonDefaultLicenseVLANCapacity = tFlag.originalCapacity;
                        }
                    }

                    if (oFeature == null) {
                        oFeature = new Feature();
                        oFeature.type = tFlag.type;
                        oFeature.capacity = tFlag.capacity;
                        oFeature.strCapacity = tFlag.strCapacity;
                        oFeature.noCapacity = tFlag.noCapacity;
                        oFeature.expiration = getBeforeDate(tFlag.expiration, o.expiration);
                        oFeature.name = tFlag.name;
                        oFeature.keyType = tFlag.keyType;
                        oFeature.editionType = tFlag.editionType;
                        oFeature.extraInfo = tFlag.extraInfo;
                        if (isLicKeyID == true)
                            oFeature.featureMismatchMsg = null;
                        else
                            oFeature.featureMismatchMsg = missingFeatureKeyMsg;

                        features.put(value, oFeature);
                    } else {
                        // update the Fireware edition from the model license
                        if (oFeature.name.equals(Feature.FEATURE_N_MODEL)) {
                            Feature fwFeature = (Feature) features.get(new Integer(Feature.FEATURE_V_FW));
                            if (fwFeature != null && fwFeature.editionType.equals("Fireware")) {
                                fwFeature.editionType = getEditionType(o);
                            }
                        }

                        // add featureMismatchMsg if fw keys have different features
                        // ex. license1 Tunnel-Filter = 1
                        // license2 Web Filter = 2
                        // it is invalid. we should flag out it.
                        int rc = compareCapacity(oFeature.capacity, tFlag.capacity);

                        if (value.intValue() == Feature.FEATURE_V_INTERFACE) {
                            if (rc > 0) {
                                oFeature.capacity = tFlag.capacity;
                                oFeature.strCapacity = tFlag.strCapacity;
                                oFeature.expiration = getBeforeDate(o.expiration, tFlag.expiration);
                                oFeature.keyType = tFlag.keyType;
                                oFeature.setFeatureMismatchMsg(mismatchedFeatureKeyMsg);
                            } else if (rc == 0) { // Take the later expiration date
                                String oldDate = oFeature.expiration;
                                oFeature.expiration = getAfterDate(oFeature.expiration,
                                        getBeforeDate(tFlag.expiration, o.expiration));
                                if (!oldDate.equals(oFeature.expiration)) {
                                    oFeature.keyType = tFlag.keyType;
                                }
                            } else {
                                oFeature.setFeatureMismatchMsg(mismatchedFeatureKeyMsg);
                            }
                        } else if (value.intValue() == Feature.FEATURE_V_SSLVPN_USER ||
                                value.intValue() == Feature.FEATURE_V_VLAN ||
                                value.intValue() == Feature.FEATURE_V_MUVPN_USER) {

                            if (rc < 0) {
                                oFeature.capacity = tFlag.capacity;
                                oFeature.strCapacity = tFlag.strCapacity;
                                oFeature.expiration = getAfterDate(o.expiration, tFlag.expiration);
                                oFeature.keyType = tFlag.keyType;
                                oFeature.setFeatureMismatchMsg(mismatchedFeatureKeyMsg);
                            } else if (rc > 0) {
                                oFeature.setFeatureMismatchMsg(mismatchedFeatureKeyMsg);
                            } else {
                                String oldDate = oFeature.expiration;
                                oFeature.expiration = getAfterDate(oFeature.expiration,
                                        getBeforeDate(tFlag.expiration, o.expiration));
                                if (!oldDate.equals(oFeature.expiration)) {
                                    oFeature.keyType = tFlag.keyType;
                                }
                            }
                        } else if (value.intValue() == Feature.FEATURE_V_BOVPN_TUNNEL) {

                            // sum mirror objects
                            if (ConfigUtils.isFireClusterAAmode(getPropertyManager())) {
                                oFeature.capacity = oFeature.capacity + tFlag.capacity;
                                oFeature.strCapacity = (oFeature.capacity) + "";
                            }

                            // compare feature expiration date with license expiration date
                            String oldDate = oFeature.expiration;
                            oFeature.expiration = getAfterDate(oFeature.expiration,
                                    getBeforeDate(tFlag.expiration, o.expiration));
                            if (!oldDate.equals(oFeature.expiration)) {
                                oFeature.keyType = tFlag.keyType;
                            }
                        } else {
                            // For other types the higher capacity wins silently. A lower incoming
                            // value is tagged as mismatched.
                            if (rc < 0) {
                                oFeature.capacity = tFlag.capacity;
                                oFeature.strCapacity = tFlag.strCapacity;
                                oFeature.expiration = getAfterDate(o.expiration, tFlag.expiration);
                                oFeature.keyType = tFlag.keyType;
                            } else if (rc > 0) {
                                oFeature.setFeatureMismatchMsg(mismatchedFeatureKeyMsg);
                            } else {
                                String oldDate = oFeature.expiration;
                                oFeature.expiration = getAfterDate(oFeature.expiration,
                                        getBeforeDate(tFlag.expiration, o.expiration));
                                if (!oldDate.equals(oFeature.expiration)) {
                                    oFeature.keyType = tFlag.keyType;
                                }
                            }
                        }
                    }
                } else { // For expired or suspended
                    // A lapsed feature tags a valid entry as mismatched but does not remove it.
                    if (oFeature != null) {
                        oFeature.setFeatureMismatchMsg(mismatchedFeatureKeyMsg);
                    }
                }
            }
            isLicKeyID = false;
        } // end-for-existingFeatureKey
    }

    private String getEditionType(LicenseObj license) {
        // Returns the edition of the license's FW feature, or "" if there is none.
        Vector<Feature> v = license.features;
        Feature flag;
        for (int i = 0; i < v.size(); i++) {
            flag = (Feature) v.elementAt(i);
            if (flag.name.equals(Feature.FEATURE_N_FW)) {
                return flag.editionType;
            }
        }
        return "";
    }

    /**
     * Build expired featured based on a hashtable of features and a list of feature keys For any feature exist in both a new license and the hashtable, choose one that has furthest
     * expiration date.
     * 
     * @param features - Features hashtable to be updated
     * @param licenses - New feature licenses
     */
    private void buildExpiredFeatures(Hashtable<Integer, Feature> features, Vector<LicenseObj> licenses) {
        // With more than one license, the cluster expired rules are used whatever the cluster
        // setting, so this plain logic runs only for a single license.
        if (licenses != null && licenses.size() > 1) {
            buildExpiredFeaturesFireCluster(features, licenses);
            return;
        }

        Feature feature, oFeature;
        LicenseObj license;
        Integer value;

        features.clear();

        Vector<LicenseObj> allLicenses = new Vector<LicenseObj>();
        allLicenses.addAll(licenses);

        for (int i = 0; i < allLicenses.size(); i++) {
            license = (LicenseObj) allLicenses.elementAt(i);
            Vector<Feature> flags = license.features;
            for (int j = 0; j < flags.size(); j++) {
                feature = (Feature) flags.elementAt(j);
                value = new Integer(feature.type);

                // For each type, keeps the lapsed feature with the latest date. A feature that
                // never expires itself but belongs to a lapsed license always replaces the
                // existing entry.
                if (expired(feature.expiration) || expired(license.expiration)) {
                    if (features.containsKey(value)) {
                        if (feature.expiration.equals(LicenseObj.EXPIRATION_NEVER)) {
                            features.put(value, feature);
                            continue;
                        }
                        oFeature = (Feature) features.get(value);
                        if (LicenseObj.parseDate(feature.expiration).after(LicenseObj.parseDate(oFeature.expiration))) {
                            features.put(value, feature);
                        }
                    } else
                        features.put(value, feature);
                }
            }
        }
    }

    /**
     * Build expired featured based on a hashtable of features and a list of feature keys For any feature exist in both a new license and the hashtable, choose one that has furthest
     * expiration date. *** For Fire Cluster ***
     * 
     * @param features - Features hashtable to be updated
     * @param licenses - New feature licenses
     */
    private void buildExpiredFeaturesFireCluster(Hashtable<Integer, Feature> features, Vector<LicenseObj> licenses) {
        if (features == null)
            return;
        features.clear();

        Vector<LicenseObj> allLicenses = new Vector<LicenseObj>();
        LicenseObj license;
        SystemParamsObj sysp;

        // The default license is used only when there are no licenses.
        if (licenses == null || licenses.isEmpty()) {
            sysp = (SystemParamsObj) propMgr.getProp("system-parameters", "");

            if (sysp != null) {
                applModel = sysp.getForModel();
                if (applModel == null || applModel.equals(""))
                    applModel = "X550e";
                license = (LicenseObj) defaultLicensesHash.get(applModel);
                if (license != null)
                    allLicenses.addElement(license);
            }
        } else {
            for (LicenseObj object : licenses) {
                allLicenses.addElement(object);
            }
        }

        boolean isLicKeyID = true;

        for (LicenseObj o : allLicenses) {
            Vector<Feature> flags = o.features;

            if ((o.id == null || o.id.isEmpty()) && flags.isEmpty())
                flags = getActiveFeatureBySerialNumber(o.serialNumber);

            if (flags == null)
                continue;

            for (Feature tFlag : flags) {
                Feature oFeature = null;
                Integer value = new Integer(tFlag.type);
                oFeature = (Feature) features.get(value);
                // An unexpired feature removes any lapsed entry of its type, except in
                // active/active mode, where valid features are ignored and lapsed entries stay.
                if (!expired(tFlag.expiration) && !expired(o.expiration)) {
                    if (ConfigUtils.isFireClusterAAmode(getPropertyManager()))
                        continue;
                    if (oFeature != null) {
                        features.remove(value);
                        continue;
                    }
                } else { // For expired or suspended
                    // A lapsed feature is recorded in active/active mode, or for the first
                    // license, or when its type is already recorded; otherwise a later license
                    // cannot introduce a new lapsed type. The latest date, or one that never
                    // expires, wins.
                    if (ConfigUtils.isFireClusterAAmode(getPropertyManager()) || isLicKeyID == true || oFeature != null) {
                        if (oFeature == null) {
                            features.put(value, tFlag);
                        } else if (tFlag.expiration.equals(LicenseObj.EXPIRATION_NEVER)) {
                            features.put(value, tFlag);
                        } else {
                            oFeature = (Feature) features.get(value);
                            if (LicenseObj.parseDate(tFlag.expiration).after(
                                    LicenseObj.parseDate(oFeature.expiration))) {
                                features.put(value, tFlag);
                            }
                        }
                    }
                }
            }
            isLicKeyID = false;
        }
    }

    private int compareCapacity(int oldC, int newC) {
        // Zero ranks above every other value: (0, 50) gives 1, (25, 0) gives -1 and (25, 50) gives
        // -1.
        if (oldC == newC)
            return 0;
        else if (oldC == 0)
            return 1;
        else if (newC == 0)
            return -1;

        return oldC > newC ? 1 : -1;
    }

    private String getAfterDate(String date1, String date2) {
        // A null or unparseable date loses to the other one, and a date that never expires always
        // wins. When two parsed dates are equal, date2 is returned.
        if (date1 == null)
            return date2;
        if (date2 == null)
            return date1;

        // Never expires if either of them is never
        if (date1.equals(LicenseObj.EXPIRATION_NEVER))
            return date1;
        if (date2.equals(LicenseObj.EXPIRATION_NEVER))
            return date2;

        Date d1 = LicenseObj.parseDate(date1);
        if (d1 == null)
            return date2;
        Date d2 = LicenseObj.parseDate(date2);
        if (d2 == null)
            return date1;

        if (d1.after(d2))
            return date1;
        else
            return date2;
    }

    private String getBeforeDate(String date1, String date2) {
        // Returns whichever date getAfterDate did not pick, so a null input gives null. An
        // unparseable date is returned too, and expired() treats both of these as lapsed.
        if (getAfterDate(date1, date2).equals(date1))
            return date2;
        else
            return date1;
    }

    private boolean expired(String ds) {
        // Null and unparseable dates count as lapsed. A parsed date is compared with the current
        // time at each call.
        if (ds == null)
            return true;
        if (ds.equals(LicenseObj.EXPIRATION_NEVER))
            return false;

        Date d = LicenseObj.parseDate(ds);
        if (d == null)
            return true;

        return d.before(new java.util.Date());
    }

    private synchronized void clearAll() {
        // Leaves the expired table alone; callers rebuild both tables afterwards.
        licenses.removeAllElements();
        activeFeaturesHash.clear();
    }

    /**
     * Get license archive from loc file name
     */
    private String getTarLicenseFile(String dtFile) {
        // Assumes a four-character extension, so a name shorter than four characters throws
        // StringIndexOutOfBoundsException.
        return dtFile.substring(0, dtFile.length() - 4) + "_lic.tgz";
    }

    /**
     * Save the current feature keys to a tar archive. The archive entries are named by license id.
     * 
     * @param fileName - Archive file name
     * @exception LicenseManagerException - If IOException occurs
     */
    private void saveTarLicenses(String fileName) throws LicenseManagerException {
        try {
            TarOutputStream fout = new TarOutputStream(new GZIPOutputStream(new FileOutputStream(fileName)));

            LicenseObj license;

            for (int i = 0; i < licenses.size(); i++) {
                license = (LicenseObj) licenses.elementAt(i);
                byte[] lBytes = license.getContent().getBytes();
                // Each entry is named by the license id, and its size is set before writing, as a
                // tar header needs it. The content is encoded with the platform default charset,
                // the same charset used to decode it on extraction.
                TarEntry te = new TarEntry(license.id);
                te.setSize(lBytes.length);
                fout.putNextEntry(te);
                fout.write(lBytes);
                fout.closeEntry();
            }
            fout.close();
        } catch (IOException e) {
            throw new LicenseManagerException(errSavingFeatureToLocalMsg, e);
        }
    }

    /**
     * Extract feature keys from an archive
     * 
     * @param f - Acrhive file
     * @return A vector of feature keys
     * @exception LicenseManagerException
     */
    private Vector<LicenseObj> extractLicenses(File f) throws LicenseManagerException {
        Vector<LicenseObj> v = new Vector<LicenseObj>();

        try {
            GZIPInputStream gin = new GZIPInputStream(new FileInputStream(f));
            TarInputStream tin = new TarInputStream(gin);
            TarEntry tarEntry = tin.getNextEntry();

            while (tarEntry != null) {
                // The entry size sizes the buffer, and a single read fills it before the text is
                // parsed into a license.
                byte[] keyStr = new byte[(int) tarEntry.getSize()];

                tin.read(keyStr);

                LicenseObj l = LicenseObj.createLicense(new String(keyStr));
                v.addElement(l);
                tarEntry = tin.getNextEntry();
            }

            return v;
        } catch (IOException e) {
            // I/O failures and parse failures get different localized messages. The IOException
            // handler must come first because it is the narrower type.
            throw new LicenseManagerException(errExtractingFeatureKeysMsg, e);
        } catch (Exception e) {
            throw new LicenseManagerException(errParsingFeatureKeyMsg, e);
        }
    }

    /**
     * Check if a license with the id of obj is missing from licenses
     * 
     * @param licenses - Licenses to search
     * @param obj - License to look for
     * @return false if a license with the same id exists in licenses
     * 
     */
    public static boolean notIncluded(Vector<LicenseObj> licenses, LicenseObj obj) {
        // A null list means nothing is included. Matching is by id, so each license in the list
        // needs a non-null id.
        if (licenses == null)
            return true;
        LicenseObj l;
        for (int i = 0; i < licenses.size(); i++) {
            l = (LicenseObj) licenses.elementAt(i);
            if (l.id.equals(obj.id))
                return false;
        }

        return true;
    }

    public static boolean sameExisted(Vector<LicenseObj> licenses, LicenseObj obj) {
        // True only when a license has both the same id and identical content text.
        if (licenses == null)
            return false;
        LicenseObj l;
        for (int i = 0; i < licenses.size(); i++) {
            l = (LicenseObj) licenses.elementAt(i);
            if (l.id.equals(obj.id)) {
                if (l.getContent().equals(obj.getContent()))
                    return true;
            }
        }

        return false;
    }

    /**
     * Load default licenses from application
     */
    public void loadDefaultLicenses() {
        boolean is114mode = true;

        if (propMgr != null) {
            Boolean tmpObj = ((VPMPropertyManager) propMgr).is114Mode();
            if (tmpObj != null) {
                is114mode = (tmpObj != null && tmpObj.booleanValue());
            }
        }

        // Each model's bundled default license is read, parsed, verified and stored by model name.
        // A model without one is skipped.
        List<ProductInfo> allModels = (List<ProductInfo>) (List) ModelInfo.getProductList();
        for (ProductInfo productInfo : allModels) {
            try {
                InputStream in = ModelInfo.getDefaultLicense(productInfo);
                if (in == null)
                    continue;

                // The stream is read in chunks of 1024 bytes, and each chunk is decoded separately
                // with the default charset. The loop ends when read returns -1.
                byte[] data = new byte[1024];
                int len = 0;

                StringBuffer keyStr = new StringBuffer();

                while ((len = in.read(data)) > 0) {
                    String tmp = new String(data, 0, len);
                    keyStr.append(tmp);
                }

                LicenseObj l = LicenseObj.createLicense(keyStr.toString(), true);

                // A default license that fails the signature check is logged and left out, so no
                // default features exist for that model.
                boolean rc = verifyLicense(l);
                if (rc == true) {
                    if (is114mode == false) { // Remove new features introduced in 11.4
                        l.removeFeaturesNotApplicableBefore_11_4();
                    }
                    defaultLicensesHash.put(productInfo.getModelName(), l);
                } else {
                    logger.error("Rejecting the default license for model: " + productInfo.getModelName());
                }
            } catch (IOException e) {
                logger.error("An error occurred while loading default feature key", e);
            } catch (LicenseFormatException e) {
                logger.error("An error occurred while parsing default feature key", e);
            } catch (LicenseManagerException e) {
                logger.error("An error occurred while verifying default feature key", e);
            }
        }
    }

    /**
     * Register this manager as a listener of the property manager
     * 
     * @param mgr - The IPropertyManager for the VPM
     */
    public void setPropertyManager(IPropertyManager mgr) {
        // Registers for property events before handing the manager to the superclass.
        mgr.addPropertyListener(this);
        super.setPropertyManager(mgr);
    }

    /**
     * Property changes are handled in this method.
     * 
     * @param e - A PropertyManagerEvent
     */
    public void propertyEvent(PropertyManagerEvent e) {
        String type = e.getElement();
        if (type == null)
            return;

        // Only system-parameters events matter. A rebuild happens only when the model is non-blank
        // and differs from applModel, and listeners are not notified; a change to the cluster
        // setting alone does not rebuild.
        if (type.equals("system-parameters")) {
            SystemParamsObj sysParams = (SystemParamsObj) propMgr.getProp("system-parameters", "");
            if (sysParams != null) {
                String newModel = sysParams.getForModel();
                if (newModel != null && !newModel.equals("")) {
                    if (applModel == null || !applModel.equals(newModel)) { // model has changed
                        buildActiveFeatures();
                    }
                }
            }
        }

    }

    private static void resourceDefaults() {
        // Only the first three defaults carry a {0} placeholder, matching the MessageFormat calls
        // that use them.
        errAtBuildingActFeatureMsg = "An error occurred while building active feature:\n {0}";
        errSaviingFeatureKeysMsg = "Error occurred while saving feature keys to the appliance:\n {0}";
        errCompFeatureKeysMsg = "An error occurred while comparing feature keys to the keys retrieved from a Firebox:\n {0}";

        errArchiveDtExitMsg = "The archive file does not exist.";
        errSavingFeatureToLocalMsg = "An error occurred while saving feature keys to local.";
        errExtractingFeatureKeysMsg = "An error occurred while extracting feature keys from archive.";
        errParsingFeatureKeyMsg = "An error occurred while parsing the feature key.";

        missingFeatureKeyMsg = "This feature is not available on all devices.";
        mismatchedFeatureKeyMsg = "This feature has different value on some devices.";
    }

    private static void initLocalization() {
        try {
            String s;
            // Each key that is missing or returns null keeps its default. Any throwable is printed
            // and logged, and the defaults set so far remain.
            s = LocalizeUtils.getResStr(res, "VPMLicenseManager.msg.errAtBuildingActFeatureMsg");
            if (s != null)
                errAtBuildingActFeatureMsg = s;
            s = LocalizeUtils.getResStr(res, "VPMLicenseManager.msg.errSaviingFeatureKeysMsg");
            if (s != null)
                errSaviingFeatureKeysMsg = s;
            s = LocalizeUtils.getResStr(res, "VPMLicenseManager.msg.errCompFeatureKeysMsg");
            if (s != null)
                errCompFeatureKeysMsg = s;

            s = LocalizeUtils.getResStr(res, "VPMLicenseManager.msg.errArchiveDtExitMsg");
            if (s != null)
                errArchiveDtExitMsg = s;
            s = LocalizeUtils.getResStr(res, "VPMLicenseManager.msg.errSavingFeatureToLocalMsg");
            if (s != null)
                errSavingFeatureToLocalMsg = s;
            s = LocalizeUtils.getResStr(res, "VPMLicenseManager.msg.errExtractingFeatureKeysMsg");
            if (s != null)
                errExtractingFeatureKeysMsg = s;
            s = LocalizeUtils.getResStr(res, "VPMLicenseManager.msg.errParsingFeatureKeyMsg");
            if (s != null)
                errParsingFeatureKeyMsg = s;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
