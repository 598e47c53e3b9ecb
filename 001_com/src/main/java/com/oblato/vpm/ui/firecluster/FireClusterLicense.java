package com.oblato.vpm.ui.firecluster;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.FireClusterObj;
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
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Keeps the licenses of the cluster members in clonedLicenses, plus two lookup tables keyed by
 * serial number. Every method that changes the list also updates licenseTable and featureTable, so
 * the three stay in step.
 */
public class FireClusterLicense implements LicenseHelper {

	static Logger logger = Logger.getLogger(FireClusterLicense.class);

	private static Hashtable<String, String> labelTable = new Hashtable<String, String>();

	static{
		// A failure while loading labels is only logged. Labels not yet stored are then missing
		// from labelTable, and later lookups of them return null.
		try {
			initLocalization();
		}
		catch ( Throwable th ) {
			logger.error(th.getMessage(), th);
		}
	}//static




	private IPropertyManager pm;
	private ILicenseManager licenseMan;

	/** Stores the licenses that belong to this cluster.*/
	private Vector<LicenseObj> clonedLicenses;
	/** Caches license objects, in the key of serial number. */
	private Hashtable<String, LicenseObj> licenseTable;
	/** Caches features, in the key of serial number. */
	private Hashtable<String, Vector<Feature>> featureTable;


	/**
	 * Each row is {table key, resource bundle key, fallback text}. The fallback is used when the
	 * bundle has no entry for the key.
	 */
	private static void initLocalization(){
		// Localization
		String[][] names = new String[][]{
			{"duplicateLicensesMsg", "FireClusterLicense.msg.duplicateLicensesMsg", "There are duplicated license IDs in configured licenses!"},
			{"errInSavingLic", "FireClusterLicense.msg.errInSavingLic", "Can not save license."},
			{"diffModelMsg", "FireClusterLicense.msg.diffModelMsg", "This license has a different model than other cluster member."},
			{"diffIfNumberMsg", "FireClusterLicense.msg.diffIfNumberMsg", "<html>Model {0} requires a different number of interfaces.<br>Please re-verify the configurations of the network interfaces<br>then ActiveN configuration to see if they are correct.<html>"},
		}; //end names

		for(int i = 0; i < names.length; i++) {
			String s = LocalizeUtils.getResStr(FireClusterDialog.resBundle, names[i][1]);
			if(s != null)
				labelTable.put(names[i][0], s);
			else
				labelTable.put(names[i][0], names[i][2]);
		}//end for
	}//initLocalization()




	public FireClusterLicense(IPropertyManager pm2) {
		// Any Throwable here is logged and not rethrown, so construction never fails; the fields
		// set before the failure keep their values and the rest stay null.
		try {
			this.pm = pm2;
			Assert.isTrue(pm != null);

			licenseMan = this.pm.getLicenseManager();
			Assert.isTrue(licenseMan != null);

			clonedLicenses = new Vector<LicenseObj>();
			licenseTable = new Hashtable<String, LicenseObj>();
			featureTable = new Hashtable<String, Vector<Feature>>();
		}
		catch ( Throwable th ) {
			logger.error(th.getMessage(), th);
		}
	}

	@Override
	public Vector<LicenseObj> getLicenses() {
		// Returns the live cache, not a copy, so changes made by the caller change this object's
		// state.
		return clonedLicenses;
	}




	/**
	 * Gets the license at the specified index.
	 * @param index The index of the license to be returned.
	 * @return Returns null if there is no license at the specified index.
	 */
	public LicenseObj getLicense(int index){
		// An index out of range, including a negative one, yields null rather than an exception.
		try{
			return clonedLicenses.get(index);
		}
		catch ( Exception e ){
			return null;
		}
	}//getLicense(int)




	public String getActiveModel() {
		try {
			// A LicenseManagerException is turned into an empty model name.
			return licenseMan.getActiveModel();
		} catch (LicenseManagerException e) {
			return "";
		}
	}//end getActiveModel()


	/**
   * Checks if a feature list contains the cluster feature.
   * @param features		The feature list to be evaluated.
   * @return Returns <code>true</code> if features contains the cluster feature.
   * Returns <code>false</code> if <code>features</code> is <code>null</code> or does not
   * contain the cluster feature.
   */
	public boolean hasClusterFeature(Vector<Feature> features) {
		// A status of zero or more counts as having the feature; a negative status counts as
		// absent.
		return licenseMan.getFeatureStatus(features, Feature.FEATURE_V_FIRECLUSTER) >= 0;
	}//hasClusterFeature()


  /**
   * Checks if members are all licensed to use cluster function.
   * @param members		The <code>Member</code> list
   * Returns <code>false</code> if <code>members</code> is <code>null</code> or contains
   * any serial number that does not have the cluster feature.
   */
	public boolean hasClusterLicense(Vector<FireClusterObj.Member> members) {
		// A null list is false, but an empty list is true because no member fails the check.
		if (members == null)
			return false;

		Iterator<FireClusterObj.Member> iterator = members.iterator();

		while (iterator.hasNext()) {
			FireClusterObj.Member member = iterator.next();

			if (! hasClusterLicense(member.getMemberID()))
				return false;
		}//while

		return true;
	}//hasClusterLicense()


  /**
   * Checks if the member identified by serialNumber is licensed to use the cluster function.
   * @param serialNumber            The serial number used to identify a member.
   * @return Returns <code>true</code> if serial number has active cluster feature.
   * Returns <code>false</code> if <code>serialNumber</code> is <code>null</code> or does not
   * have active cluster feature.
   */
	public boolean hasClusterLicense(String serialNumber) {
		// An empty serial number is treated the same as null.
		if ( serialNumber == null || serialNumber.isEmpty() )
			return false;

		Vector<Feature> features = getLicenseFeatures(serialNumber);
		return hasClusterFeature(features);
	}//hasClusterLicense()



	/**
	 * Retrieves model for the specified serial number.
	 * @param serialNumber  The serial number to retrieve model from.
	 * If <code>null</code> is specified, the model of the active device is returned.
	 * @return  Returns model or <code>""</code> (empty) string if serial number can not be found.
	 */
	public String getModelbySerialNumber(String serialNumber) {
		if (serialNumber == null){
			try {
				return licenseMan.getActiveModel();
			}
			catch (LicenseManagerException e) {
				return "";
			}
		}

		// If no license is cached for the serial, the model is derived from the serial number
		// itself.
		LicenseObj licenseItem = licenseTable.get(serialNumber);
		if (licenseItem == null){
			return ModelInfo.getModelName(serialNumber);
		}

		return licenseItem.model;
	}//getModelbySerialNumber()



	/**
	 * Gets active feature list of the serial number.
	 * @param serialNumber	The serial number to retrieve feature list from.
	 * @return	Returns feature list. It never returns <code>null</code>. If the feature list
	 * of serial number is empty, or serial number can not be found, <code>s.size() == 0</code>.
	 */
	public Vector<Feature> getLicenseFeatures(String serialNumber) {
		// A null result from the manager is not cached, so the manager is asked again on the next
		// call. Each of those calls returns a new empty vector.
		Vector<Feature> features = featureTable.get(serialNumber);

		if (features == null) {
			features = licenseMan.getActiveFeatureBySerialNumber(serialNumber);
			if (features == null)
				return new Vector<Feature>();

			featureTable.put(serialNumber, features);
		}

		return features;
	}//end getLicenseFeature()


	public Vector<Feature> getLicenseFeatures(LicenseObj object) {
		Vector<Feature> features = new Vector<Feature>();

		if (object == null || object.serialNumber == null)
			return features;

		// On a cache hit, the cached features are returned. On a miss, features are built from
		// this one license and are not stored here; callers put them into featureTable.
		features = featureTable.get(object.serialNumber);
		if (features != null)
			return features;

		Vector<LicenseObj> licenseList = new Vector<LicenseObj>();
		licenseList.add(object);

		return getLicenseFeatures(licenseList);
	}//end getLicenseFeatures()


	/**
	 * Active features come first and expired ones follow. If the expired lookup throws, the active
	 * features already added are still returned.
	 */
	public Vector<Feature> getLicenseFeatures(Vector<LicenseObj> list) {
		Vector<Feature> features = new Vector<Feature>();
		try {
			features.addAll(licenseMan.getActiveFeatures(list, true));
			features.addAll(licenseMan.getExpiredFeatures(list, true));
		}
		catch (LicenseManagerException e) {
			logger.error(e);
		}

		return features;
	}//getLicenseFeatures()




	/**
	 * Gets the default license of the serial number.
	 * @param serialNumber	The serial number to get default license from.
	 * @return Returns the default license of the serial number. If no default license
	 * can be derived from the serial number, returns <code>null</code>.
	 */
	public LicenseObj getDefaultLicenseBySerialNumber(String serialNumber) {
		// A default license is only built when the model is known and the manager has a default
		// license for that model. The result is a new object with empty id and signature that
		// never expires.
		String model = getModelbySerialNumber(serialNumber);

		if (model == null || model.isEmpty())
			return null;

		if (licenseMan.getDefaultLicenseByModel(model) == null)
			return null;

		LicenseObj licenseObj = new LicenseObj();
		licenseObj.serialNumber = serialNumber;
		licenseObj.id = "";
		licenseObj.signature = "";
		licenseObj.model = model;
		licenseObj.expiration = LicenseObj.EXPIRATION_NEVER;

		// Any feature without an expiration is marked as never expiring.
		if (licenseObj.features != null) {
			for (Feature feature : licenseObj.features) {
				if (feature.expiration == null)
					feature.expiration = LicenseObj.EXPIRATION_NEVER;
			}//for
		}//if

		return licenseObj;
	}//getDefaultLicenseBySerialNumber()



	/**
	 * Retrieves license object for the specified serial number.
	 * @param serialNumber		The serial number of the license object being retrieved.
	 * @return	Returns LicenseObj.
	 * null if serial number can not be found.
	 */
	@Override
	public LicenseObj getLicenseBySerialNumber(String serialNumber) {
		if (serialNumber == null || serialNumber.isEmpty())
			return null;

		return licenseTable.get(serialNumber);
	}//getLicenseBySerialNumber()




	/**
	 * Retrieves and stores the license data from active license manager.
	 * @param clusterObj        The <code>FireClusterObj</code> data.
	 */
	public void setMemberLicenses(FireClusterObj clusterObj) {
		// The list is cleared first, so an empty manager list or an error leaves no licenses.
		clonedLicenses.clear();

		Vector<LicenseObj> licensesManager = null;
		// Get the licenses from active license manager.
		try {
			licensesManager = licenseMan.getLicenseList();
			if (licensesManager != null && licensesManager.isEmpty() == true)
				return;
		}
		catch (Throwable th) {
			logger.error("No license.", th);
			return;
		}

		// With no cluster, or with clustering disabled, only the first license from the manager is
		// kept.
		if (clusterObj == null || clusterObj.getEnabled() == false) {
			// Cluster is not enabled, just add the first license.
			clonedLicenses.add(licensesManager.get(0));
		}
		else {
			Iterator<LicenseObj> iterator = licensesManager.iterator();

			while (iterator.hasNext()) {
				LicenseObj licenseObj = iterator.next();

				// With clustering enabled, only licenses whose serial number belongs to a cluster
				// member are kept.
				if (clusterObj.getMember(licenseObj.serialNumber) != null)
					clonedLicenses.add(licenseObj);
			}//while
		}//else

		// The tables are rebuilt only after the list is final. featureTable must be cleared before
		// it is refilled; otherwise getLicenseFeatures(LicenseObj) would return the old cached
		// entry instead of recomputing.
		licenseTable.clear();
		Iterator<LicenseObj> iterator = clonedLicenses.iterator();
		while (iterator.hasNext()) {
			LicenseObj licenseObj = iterator.next();

			licenseTable.put(licenseObj.serialNumber, licenseObj);
		}//while

		featureTable.clear();
		iterator = clonedLicenses.iterator();
		while (iterator.hasNext()) {
			LicenseObj licenseObj = iterator.next();

			featureTable.put(licenseObj.serialNumber, getLicenseFeatures(licenseObj));
		}//while
	}//setMemberLicenses()




	/**
	 * Save the input licenses to the licenses cache and update the license table.
	 * @param licenses The licenses that the cluster member wants to save.
	 * If <code>null</code> is specified, current license data is reloaded from active license manager.
	 */
	@Override
	public void setLicenses(Vector<LicenseObj> licenses) {

		// Nothing to do if the cache itself is passed in.
		if (licenses == clonedLicenses)
			return;

		// A null argument reloads the list from the license manager. The first license seen for
		// each serial number wins; for example, serials A, B, A become A, B.
		clonedLicenses.clear();

		try {
			if (licenses == null)
				licenses = licenseMan.getLicenseList();

			Iterator<LicenseObj> iterator = licenses.iterator();

			while (iterator.hasNext()) {
				LicenseObj licenseObj = iterator.next();

				boolean isDuplicated = false;

				Iterator<LicenseObj> manLicIterator = clonedLicenses.iterator();

				while (manLicIterator.hasNext()) {
					if (licenseObj.serialNumber.equals(manLicIterator.next().serialNumber)) {
						isDuplicated = true;
						break;
					}
				}//while

				if (isDuplicated == false)
					clonedLicenses.add(licenseObj);
			}//while
		}//try
		catch (Throwable th) {
			// After an error, the licenses added so far stay in the list, and the tables below are
			// rebuilt from them.
			logger.error("No license.", th);
		}

		licenseTable.clear();
		Iterator<LicenseObj> iterator = clonedLicenses.iterator();
		while (iterator.hasNext()) {
			LicenseObj licenseObj = iterator.next();

			licenseTable.put(licenseObj.serialNumber, licenseObj);
		}//while

		featureTable.clear();
		iterator = clonedLicenses.iterator();
		while (iterator.hasNext()) {
			LicenseObj licenseObj = iterator.next();

			featureTable.put(licenseObj.serialNumber, getLicenseFeatures(licenseObj));
		}//while
	}//setLicenses()




  /**
   * Saved the licenses to active license manager.<br>
   * NOTE: it will also refresh the active features.
   * @param parent		The parent dialog
   * @param clusterObj The <code>FireClusterObj</code> data.
   */
	public int saveLicenses(Container parent, FireClusterObj clusterObj) {

		// Returns 1 only when a license fails the model check. An empty cache, a successful save
		// and an error all return 0.
		int retCode = 0;

		if (clonedLicenses == null || clonedLicenses.isEmpty() == true)
			return retCode;

		try {
			Iterator<LicenseObj> iterator = clonedLicenses.iterator();

			// Every cached license is checked against the others before anything is saved. The
			// first failure shows a dialog and stops the save.
			while (iterator.hasNext()) {
				LicenseObj licenseObj = iterator.next();
				String msgStr = validateLicense(licenseObj);

				if (msgStr != null) {
					UtilDialog.error(
							parent,
							msgStr,
							ConfigConst.GENERIC_DIALOG_TITLE);

					return 1;
				}
			}//while

			Vector<LicenseObj> list = new Vector<LicenseObj>();

			// The list is filtered by member only when clustering is enabled and there are
			// members; otherwise a shallow copy of the whole cache is saved.
			if (clusterObj == null) {
				list = (Vector<LicenseObj>) clonedLicenses.clone();
			}
			else if (clusterObj.getEnabled() && clusterObj.getMemberCount() != 0) {
				iterator = clonedLicenses.iterator();
				while (iterator.hasNext()) {
					LicenseObj licenseObj = iterator.next();

					if (clusterObj.getMember(licenseObj.serialNumber) != null)
						list.add(licenseObj);
				}//while
			}
			else {
				list = (Vector<LicenseObj>) clonedLicenses.clone();
			}

			// After saving, the model stored in the system parameters is compared with the
			// manager's new active model.
			licenseMan.setLicenseList(list, parent);

			// Now check whether to regulate the settings of other panes such as
			// Interface pane and other spam panes based on the model difference.

			SystemParamsObj sysObj = (SystemParamsObj)pm.getProp("system-parameters", "");
			String oldModel = sysObj.getForModel();
			String newModel = licenseMan.getActiveModel();

			ConfigHeaderObj configHeader = (ConfigHeaderObj)pm.getProp(ConfigHeaderObj.TAG, "");

			// On a model change, the stored model names are updated first. Active features are
			// then refreshed before the interface and HA settings are checked against the model
			// and licenses.
			if ((newModel != null) && (!newModel.equals(oldModel))) {

				configHeader.setForModel(newModel);
				sysObj.setForModel(newModel);

				// refresh active features
				licenseMan.refreshActiveFeatures();

				// Set SPAM defaults
				ConfigUtils.setSpamEngineDefaults(pm);

				// Fix and clear the illegal values
				ConfigUtils.validateIntfsAgainstModel(pm, newModel);
				ConfigUtils.validateIntfsAgainstLicenses(pm);
				ConfigUtils.validateHaAgainstInterfaces(pm);

				//reset the bandwidth after applying 100MB/GB model restriction.
				if(ModelInfo.is100MbpsHardware(newModel)){
	                // On 100 Mbps hardware each QoS bandwidth is capped at 100000 Kbps; for
	                // example, 250000 becomes 100000.
	                QoSObj[] qosProp = (QoSObj[])(QoSObj[])pm.getPropList("qos");
	                for(int i=0; i<qosProp.length; i++){
	                    if(qosProp[i].getBandwidth() > 100000){
	                        logger.info("Reset the bandwidth of " + qosProp[i].getName() +" to 100000 Kbps.");
	                        qosProp[i].setBandwidth(100000);
	                    }
	                }
				}

				int oldNumIntfs = ConfigUtils.numberIntfsForModel(oldModel);
				int newNumIntfs = ConfigUtils.numberIntfsForModel(newModel);

				// When the interface count differs, the user is only told to recheck the settings;
				// nothing else changes here.
				if (oldNumIntfs != newNumIntfs) {
					String message = MessageFormat.format(labelTable.get("diffIfNumberMsg"), new Object[]{newModel});

					UtilDialog.info(
							parent,
							message,
							ConfigConst.GENERIC_DIALOG_TITLE);
				}//if
			}//if

			// Notify other panels.
			if (pm instanceof DefaultPropertyManager)
					((DefaultPropertyManager) pm).setConfigChanged(true, true);
		}//try
		catch (LicenseManagerException e) {
			// Errors are reported through a dialog and the log, and the return code stays 0.
			retCode = 0;

			UtilDialog.error(
					parent,
					e.getMessage(),
					ConfigConst.GENERIC_DIALOG_TITLE);

			logger.error(e.getMessage(), e);
		}
		catch (Exception e) {
			retCode = 0;

			UtilDialog.error(
				parent,
				labelTable.get("errInSavingLic"),
				ConfigConst.GENERIC_DIALOG_TITLE);

			logger.error("Error occurred while saving licenses.", e);
		}

		return retCode;
	}//saveLicenses()




	/**
	 * Returns the model message if any other cached license has a different model, compared
	 * ignoring case. Returns null if all models match or the argument is null.
	 */
	@Override
	public String validateLicense(LicenseObj licenseObj) {
		if (licenseObj == null)
			return null;

		String returnValue = null;

		Iterator<LicenseObj> iterator = clonedLicenses.iterator();

		while (iterator.hasNext()) {
			LicenseObj licenseObj2 = iterator.next();

			// Has been validated already.
			if (licenseObj2 == licenseObj)
				continue;

			//TODO Check if two models that belong to the same hardware should be treated as the same.
			if (licenseObj.model.equalsIgnoreCase(licenseObj2.model))
				continue;

			returnValue = labelTable.get("diffModelMsg");

			break;
		}//while

		return returnValue;
	}//validateLicense()


	/**
	 * Returns the duplicate message if another cached entry has the same license id. The same
	 * object is not counted as a duplicate.
	 */
	public String sameLicenseID(LicenseObj licenseObj) {
		if (licenseObj == null)
			return null;

		String returnValue = null;

		Iterator<LicenseObj> iterator = clonedLicenses.iterator();

		while (iterator.hasNext()) {
			LicenseObj licenseObj2 = iterator.next();

			// Has been validated already.
			if (licenseObj2 == licenseObj)
				continue;

			if (! licenseObj.id.equals(licenseObj2.id))
				continue;

			returnValue = labelTable.get("duplicateLicensesMsg");

			break;
		}//while

		return returnValue;
	}//sameLicenseID()


	/**
	 * Returns the same message and follows the same rules as validateLicense.
	 */
	public String diffLicenseModel(LicenseObj licenseObj) {
		if (licenseObj == null)
			return null;

		String returnValue = null;

		Iterator<LicenseObj> iterator = clonedLicenses.iterator();

		while (iterator.hasNext()) {
			LicenseObj licenseObj2 = iterator.next();

			// Has been validated already.
			if (licenseObj2 == licenseObj)
				continue;

			// TODO How to treat wireless and non-n models?
			if (licenseObj2.model.equalsIgnoreCase(licenseObj.model))
				continue;

			returnValue = labelTable.get("diffModelMsg");

			break;
		}//while

		return returnValue;
	}//diffLicenseModel()



	/**
	 * Inserts the input license to the licenses cache.
	 * @param license The license that cluster member wants to insert.
	 * @return Returns <code>null</code> if the input license is successfully inserted,
	 * ohterwise, returns a error message string.
	 */
	@Override
	public String insertLicense(LicenseObj license)	{
		// A license whose model differs from the cached ones is rejected before anything changes.
		String msg = diffLicenseModel(license);

		if (msg != null){
			return msg;
		}

		int i = -1;

		if (clonedLicenses != null & license.id != null) {
			int j = 0;
			Iterator<LicenseObj> licensesIter = clonedLicenses.iterator();

			// A license with a matching id replaces the old one in the same position; for example,
			// [a, b, c] with a new b becomes [a, b', c]. The loop breaks right after remove, so
			// the iterator is not used after the list changes.
			while (licensesIter.hasNext()) {
				LicenseObj item = licensesIter.next();
				if (item.id.equals(license.id)) {
					clonedLicenses.remove(item);
					licenseTable.remove(item.serialNumber);
					featureTable.remove(license.serialNumber);
					i = j;
					break;
				}//if
				j++;
			}//while
		}//if

		if (i == -1)
			clonedLicenses.add(license);
		else
			clonedLicenses.insertElementAt(license, i);

		// The license is always cached under its own serial number, whether it was appended or
		// replaced.
		licenseTable.put(license.serialNumber, license);
		featureTable.put(license.serialNumber, getLicenseFeatures(license));

		return null;
	}//insertLicense()



  /**
   * Inserts the input license to the licenses cache.
   * @param licenseObj The LicenseObj object that cluster member wants to insert.
   * @param override	If override is <code>true</code> and ID matched, the inserted
   * license will replace the existed one. Otherwise, the inserted one will be
   * inserted at the end of licenses cache.
  */
	public void insertLicense(LicenseObj licenseObj, boolean override)	{
		if (licenseObj == null)
			return;
		int i = -1;

		if (clonedLicenses != null & licenseObj.id != null) {
			int j = 0;
			Iterator<LicenseObj> licensesIter = clonedLicenses.iterator();

			while (licensesIter.hasNext()) {
				LicenseObj item = licensesIter.next();
				if (item.id.equals(licenseObj.id)) {
					// Without override, an existing license with the same id is kept, and nothing
					// is inserted or cached.
					if (! override)
						return;
					clonedLicenses.remove(item);
					licenseTable.remove(item.serialNumber);
					featureTable.remove(licenseObj.serialNumber);
					i = j;
					break;
				}//if
				j++;
			}//while
		}//if

		if (i == -1)
			clonedLicenses.add(licenseObj);
		else
			clonedLicenses.insertElementAt(licenseObj, i);

		licenseTable.put(licenseObj.serialNumber, licenseObj);
		featureTable.put(licenseObj.serialNumber, getLicenseFeatures(licenseObj));
	}//insertLicense()



	/**
	 * Removes the input license from the licenses cache.
	 * @param licenseObj The LicenseObj object that cluster member wants to remove.
	 */
	@Override
	public void removeLicense(LicenseObj licenseObj) {
		if (licenseObj == null || licenseObj.id == null)
			return;

		Iterator<LicenseObj> iterator = clonedLicenses.iterator();

		// Only the first license with a matching id is removed; the loop stops right after the
		// removal.
		while (iterator.hasNext() == true) {
			LicenseObj licenseObj2 = iterator.next();

			if (licenseObj2.id.equals(licenseObj.id)) {
				clonedLicenses.remove(licenseObj2);

				licenseTable.remove(licenseObj2.serialNumber);
				featureTable.remove(licenseObj.serialNumber);

				break;
			}//if
		}//while
	}//removeLicense()

	/**
	 * Removes the license from the licenses cache.
	 * @param serialNumber serial number of the license, which device wants to remove.
	 */
	@Override
	public void removeLicenseBySerialNumber(String serialNumber) {
		if (serialNumber == null)
			return;

		// Only the first license with a matching serial number is removed.
		Iterator<LicenseObj> iterator = clonedLicenses.iterator();
		while (iterator.hasNext() == true) {
			LicenseObj licenseObj = iterator.next();

			if (serialNumber.equals(licenseObj.serialNumber)) {
				clonedLicenses.remove(licenseObj);

				licenseTable.remove(licenseObj.serialNumber);
				featureTable.remove(licenseObj.serialNumber);

				break;
			}//if
		}//while
	}//removeLicenseBySerialNumber()



	/**
	 * Collects the licenses objects that belong to the whole cluster.<br>
	 * NOTE: if <code>FireClusterObj</code> is <code>null</code>, it returns <code>null</code>.
	 * @param clusterObj	The cluster configuration object.
	 * @return	Returns a <code>java.util.Vector(LicenseObj)</code> list containing
	 * the licenses objects of the members, in the order of the member list of
	 * <code>clusterObj</code>. Members without a cached license are skipped.<br>
	 * The retrieved licenses come from the licenses cache of this object.
	 */
	public Vector<LicenseObj> getMemberLicenses(FireClusterObj clusterObj) {

		// Members with no cached license are skipped. Unlike the Vector overload, no default
		// license is created.
		if (clusterObj == null)
			return null;

		Vector<LicenseObj> licensesVector = new Vector<LicenseObj>();

		// Get members in the input FireClusterObj
		Iterator<FireClusterObj.Member> mbrIterator = clusterObj.getMemberList().iterator();

		while (mbrIterator.hasNext()) {
			FireClusterObj.Member member = mbrIterator.next();

			LicenseObj licenseObj = licenseTable.get(member.getMemberID());

			if (licenseObj != null)
				// Member is valid.
				licensesVector.add(licenseObj);
		}//while

		return licensesVector;
	}//getMemberLicenses()



	/**
	 * Collects the licenses objects that correspond to the serial number in the members.
	 * @param membersVector	The member list.
	 * @return	Returns a <code>java.util.Vector(LicenseObj)</code> list containing
	 * the licenses objects of the members. This method preserves the order of the
	 * input data, i.e. the retrieved licenses are arranged in the order of the
	 * member list.
	 * The retrieved licenses come from the licenses cache of this object.<br>
	 * If no license matched the serial number, generates a default license.<br>
	 * NOTE: if <code>membersVector</code> is <code>null</code>, it returns <code>null</code>.
	 */
	public Vector<LicenseObj> getMemberLicenses(Vector<FireClusterObj.Member> membersVector) {

		if (membersVector == null)
			return null;

		Vector<LicenseObj> licensesVector = new Vector<LicenseObj>();

		Iterator<FireClusterObj.Member> membersIter = membersVector.iterator();
		while (membersIter.hasNext()) {
			FireClusterObj.Member member = membersIter.next();

			// When no license is cached, a default license is tried. Members for which neither
			// exists are left out, so the result can be shorter than the input.
			LicenseObj licenseObj = licenseTable.get(member.getMemberID());

			if (licenseObj == null){
				licenseObj = getDefaultLicenseBySerialNumber(member.getMemberID());
			}

			if (licenseObj != null){
				licensesVector.add(licenseObj);
			}
		}//while

		return licensesVector;
	}//getMemberLicenses()



	/**
	 * Checks if current licenses has certain license.<br>
	 * It uses a rough method -- checking license ID.<br>
	 * @see #getLicenseBySerialNumber(String).
	 */
	@Override
	public boolean hasLicense(LicenseObj licenseObj) {
		if (licenseObj == null)
			return false;

		// Only license ids are compared; serial number and model are ignored.
		Iterator<LicenseObj> iterator = clonedLicenses.iterator();
		while (iterator.hasNext()) {
			LicenseObj licenseObj2 = iterator.next();

			if (licenseObj2.id.equals(licenseObj.id))
				return true;
		}//while

		return false;
	}//hasLicense()



	/**
   * Checks whether the member is allowed to leave this cluster.<br>
   * It always returns <code>true</code>.
   * @return Returns <code>true</code> if is allowed.
   * Returns <code>false</code> if is not allowed.
   */
	@Override
	public boolean allowDeviceChange() {
		// Always returns true, so a member may always leave.
		return true;
	}//allowDeviceChange()


}//class FireClusterLicense
