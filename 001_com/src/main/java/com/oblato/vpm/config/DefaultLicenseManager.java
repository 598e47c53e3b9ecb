/*
 * Acts as the license manager that DefaultPropertyManager installs when setLicenseManager gets
 * null, tied to that property manager through DefaultComponent. Its only state is a list of
 * license listeners: addLicenseListener and removeLicenseListener edit it, and
 * notifyLicenseChanged walks it to deliver a LicenseManagerEvent. Each license, feature and model
 * method either throws LicenseManagerException or returns a fixed -1 or null, so callers must
 * handle both outcomes rather than expect license data.
 */
package com.oblato.vpm.config;

import com.oblato.vpm.config.event.LicenseManagerEvent;
import com.oblato.vpm.config.event.LicenseManagerListener;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.DefaultComponent;

import java.util.Vector;

/**
 * DefaultLicenseManager.java
 *
 * Default implementation of the License Manager.
 *
 */
public class DefaultLicenseManager extends DefaultComponent implements ILicenseManager {
  /**
   * Raw Vector of LicenseManagerListener objects kept in registration order. Entries are cast back
   * only when notified, so only listeners should be added; Vector's own locking guards each single
   * add, remove or read.
   */
  private final Vector listeners = new Vector();

  public DefaultLicenseManager() {}

  /**
   * Hands the owning property manager to DefaultComponent;
   * DefaultPropertyManager.setLicenseManager(null) builds the instance this way, passing itself as
   * pm.
   */
  public DefaultLicenseManager(IPropertyManager pm) {
    super(pm);
  }

  public void loadLocalLicenses(String filename) throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  public String loadApplLicenses(Vector<LicenseObj> appllicList) throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  public void saveLocalLicenses(String filename) throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  public void saveApplLicenses(Vector<LicenseObj> licenseList) throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  public Vector<LicenseObj> getApplLicNotLocal(Vector<LicenseObj> licenseList) throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  public int getFeatureStatus(int fid) throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  public int getVersionedFeatureStatus(int fid, String mdl, String version) throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  /**
   * Sets a new license list.
   */
  public void setLicenseList(Vector<LicenseObj> licenseList, Object source) throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  public Vector<LicenseObj> getLicenseList() throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  public Vector<Feature> getActiveFeatures(Vector<LicenseObj> licenseList) throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  public Vector<Feature> getActiveFeatures(Vector<LicenseObj> licenseList, boolean getFeatureDetails) throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  public Vector<Feature> getExpiredFeatures(Vector<LicenseObj> license) throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  public Vector<Feature> getExpiredFeatures(Vector<LicenseObj> license, boolean getFeatureDetails) throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  public Vector<LicenseObj> extractLicenses(String filename) throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  public boolean verifyLicense(Object obj) throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  public String getActiveModel() throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  /**
   * Reloads the active features based on the currently loaded
   * license list.
   */
  public void refreshActiveFeatures() throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  /**
   * Returns true if the loaded license is a Pro license.
   */
  public boolean isPro() throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  /**
   * Returns true if the loaded license is a Edge Pro license.
   */
  public boolean isEdgePro() throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  public Feature getFeatureByType(int typeCode) throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  public Feature getExpiredFeatureByType(int typeCode) throws LicenseManagerException {
    throw new LicenseManagerException("Function not implemented");
  }

  /* (non-Javadoc)
   * @see com.oblato.vpm.config.ILicenseManager#getFeatureStatus(java.util.Vector, int)
   */
  public int getFeatureStatus(Vector<Feature> features, int fid) {
    // Returns -1 for any feature list and fid, null included, without reading either argument.
    return -1;
  }

  /* (non-Javadoc)
   * @see com.oblato.vpm.config.ILicenseManager#getDefaultLicenseByModel(java.lang.String)
   */
  public LicenseObj getDefaultLicenseByModel(String value) {
    // Returns null for every model value, so callers get no default license object.
    return null;
  }

  /* (non-Javadoc)
   * @see com.oblato.vpm.config.ILicenseManager#getActiveFeatureBySerialNumber(java.lang.String)
   */
  public Vector<Feature> getActiveFeatureBySerialNumber(String serialNum) {
    // Returns null rather than an empty Vector for any serial number, so callers must null-check
    // before iterating.
    return null;
  }

  public void addLicenseListener(LicenseManagerListener l) {
    // The contains check keeps each listener at most once, so registering the same object twice
    // still yields one licenseChanged call per event; matching is by equals.
    if (!listeners.contains(l))
      listeners.addElement(l);
  }

  public void removeLicenseListener(LicenseManagerListener l) {
    // Removing an unregistered listener does nothing; because add forbids duplicates, one removal
    // fully unregisters a listener.
    if (listeners.contains(l))
      listeners.removeElement(l);
  }

  public void notifyLicenseChanged(LicenseManagerEvent e) {
    // Listeners are called in registration order on the caller's thread; an exception from one
    // propagates out, and the later listeners are not called for that event.
    for (int i = 0; i < listeners.size(); i++) ((LicenseManagerListener) listeners.elementAt(i)).licenseChanged(e);
  }
}
