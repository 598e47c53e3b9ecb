package com.oblato.vpm.config;

import com.oblato.vpm.config.event.LicenseManagerEvent;
import com.oblato.vpm.config.event.LicenseManagerListener;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.license.LicenseObj;

import java.util.Vector;

/**
 * Loads, saves and queries licenses and the features they enable. Feature kinds are passed as int
 * codes. Most methods report failure through LicenseManagerException.
 */
public interface ILicenseManager
{

    /**
      * Loads local licenses into this class.
      *
      *@param file - local file for license
      * 
      */
    void loadLocalLicenses(String file) throws LicenseManagerException;

    /**
      * Loads Appliance licenses into this class.
      *
      *@param licenses - vector of appliance licenses
      * 
      */
    String loadApplLicenses(Vector<LicenseObj> licenses) throws LicenseManagerException;

    /**
      * Saves local licenses as a file
      *
      *@param file - local file to write for license
      * 
      */
    void saveLocalLicenses(String file) throws LicenseManagerException;

    /**
     * Saves the appliance licenses
     *
     *@param dvcpLicenses - appliance licences to write
     */
    void saveApplLicenses(Vector<LicenseObj> dvcpLicenses) throws LicenseManagerException;
    
    /**
     * Method getApplLicNotLocal
     * get ApplianceLicense which is not available in LocalLicenses.
     * @return Vector<LicenseObj>
     */
    Vector<LicenseObj> getApplLicNotLocal(Vector<LicenseObj> dvcpLicenses) throws LicenseManagerException;

    /**
      * Gets the status (a constants value) of the given feature.
      *
      *@param feat - Feature type for which to return status
      * 
      */
    int getFeatureStatus(int feat) throws LicenseManagerException;

    /**
     * getFeatureStatus
     * @param features
     * @param feat
     */
    int getFeatureStatus(Vector<Feature> features, int feat);
    
    /**
      * Method getVersionedFeatureStatus
      * 
     * @param feat
     * @param firmwareVer
     * @param hwModel
     * @return int
     * @throws LicenseManagerException
     */
    int getVersionedFeatureStatus(int feat,
    				String firmwareVer, String hwModel) 
    				throws LicenseManagerException;
    
    /**
      * Sets the list of licenses based on the list passed in.
      *
      *@param _licenses Vector of license objects to add to our list
      *@param source where these licenses originated from
      */
    void setLicenseList(Vector<LicenseObj> _licenses, Object source) throws LicenseManagerException;

    /**
     * Refresh active features based on active licenses.
     */
    void refreshActiveFeatures() throws LicenseManagerException;
   
    /**
      * Returns a Vector with list of active licenses.
      *
      *@return Vector List of licenses
      */
    Vector<LicenseObj> getLicenseList() throws LicenseManagerException;

    /**
      * Getter method which returns Vector of current active Feature objects.
      *
      *@return Vector containing activate Feature objects
      */
    Vector<Feature> getActiveFeatures(Vector<LicenseObj> _licenses) throws LicenseManagerException;

    /**
      * Getter method which returns Vector of current active Feature objects.
      *
      *@return Vector containing activate Feature objects
      */
    Vector<Feature> getActiveFeatures(Vector<LicenseObj> _licenses, boolean considerMaxFirmware) throws LicenseManagerException;


    /**
      * Returns a Vector of all expired features.
      */
    Vector<Feature> getExpiredFeatures(Vector<LicenseObj> _licenses) throws LicenseManagerException;

    /**
      * Returns a Vector of expired features.
      */
    Vector<Feature> getExpiredFeatures(Vector<LicenseObj> _licenses, boolean considerMaxFirmware) throws LicenseManagerException;


    /**
      * Returns a list of license objects based on the contents of the licData
      * string passed in.
      *
      *@param licData String from which to create license objects
      *@return Vector containing license objects
      */
    Vector<LicenseObj> extractLicenses(String licData) throws LicenseManagerException;

    /**
      * Verifies whether the license is a valid license or not.
      *
      *@param licObj LicenseObj object to verify
      *@return boolean flag indicating whether license is valid or not
      */
    boolean verifyLicense(Object licObj) throws LicenseManagerException;

    /**
     * License listeners. notifyLicenseChanged is public, so code outside the manager can also fire
     * a LicenseManagerEvent to them.
     */
    void addLicenseListener(LicenseManagerListener listener);
    /**
     * Counterpart of addLicenseListener.
     */
    void removeLicenseListener(LicenseManagerListener listener);
    /**
     * Delivers the given event to the registered license listeners.
     */
    void notifyLicenseChanged(LicenseManagerEvent event);
    
    /**
     * Method getActiveModel.
     * @return String
     */
    String getActiveModel () throws LicenseManagerException;
    
    /**
     * isPro
     */
    boolean isPro() throws LicenseManagerException;
    
    /**
     * isEdgePro
     * @throws LicenseManagerException
     */
    boolean isEdgePro() throws LicenseManagerException;

      
    /**
     * Looks up one feature by its int type code. getExpiredFeatureByType does the same lookup
     * among expired features.
     */
    Feature getFeatureByType(int featureType) throws LicenseManagerException;
    /**
     * Expired-feature counterpart of getFeatureByType.
     */
    Feature getExpiredFeatureByType(int featureType) throws LicenseManagerException;
    
    
    /**
     * Unlike most methods here, this and getActiveFeatureBySerialNumber declare no
     * LicenseManagerException, so callers have no checked failure path.
     */
    LicenseObj getDefaultLicenseByModel(String model);
    /**
     * Active features for one device, selected by serial number rather than by a licenses vector.
     */
    Vector<Feature> getActiveFeatureBySerialNumber(String serialNumber);
}
// end of ILicenseManager
