/*
 * Declares what a licence editor needs from its list: reading or replacing the whole vector, and
 * finding, testing or removing one licence by object or by serial number. allowDeviceChange is
 * also asked of the list.
 */
package com.oblato.vpm.ui.license;

import com.oblato.vpm.data.license.LicenseObj;

import java.util.Vector;

/**
 * The licence list that a LicenseActionPane edits: a cluster's member licences or a wizard's.
 * insertLicense and validateLicense return an error message, or null when the licence is fine.
 */
public interface LicenseHelper {
    Vector<LicenseObj> getLicenses();

    LicenseObj getLicenseBySerialNumber(String serialNumber);

    void setLicenses(Vector<LicenseObj> licenses);

    String insertLicense(LicenseObj license);

    void removeLicense(LicenseObj license);

    void removeLicenseBySerialNumber(String serialNumber);

    boolean hasLicense(LicenseObj license);

    String validateLicense(LicenseObj license);

    boolean allowDeviceChange();
}
