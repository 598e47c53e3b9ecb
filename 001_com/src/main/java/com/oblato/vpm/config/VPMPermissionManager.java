/*
 * Keeps one integer permission level per operation ID, starting from a fixed table where every
 * listed operation is 0. loadPermissions merges levels read elsewhere, keeps the higher value for
 * known IDs and only logs unknown ones, so loaded data never adds keys. The other methods read or
 * overwrite levels. The code treats 1 as view-only and 2 as allowing modification. Because loading
 * only raises levels, lowering one needs setPermission or setAllPermissions.
 */
package com.oblato.vpm.config;

import com.oblato.util.PermissionManagerException;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class VPMPermissionManager extends DefaultPermissionManager {

	
    static private Logger logger = Logger.getLogger(VPMPermissionManager.class);
    /**
     * Raw map from Integer operation ID to Integer level; every reader casts the values.
     */
    private HashMap opsPermissions = null;
    /**
     * There are 30 rows but 214 appears twice with the same value, so the map ends up with 29
     * distinct keys.
     */
    private Object[][] defaultPermissions = new Object[][]{
        {new Integer(2), new Integer(0)},     //Login
        {new Integer(11), new Integer(0)},    //File menu operation
        {new Integer(200), new Integer(0)},   //System menu operation
        {new Integer(201), new Integer(0)},   //Configuration menu
        {new Integer(202), new Integer(0)},   //User Authentication
        {new Integer(203), new Integer(0)},   //FTP Authentication
        {new Integer(204), new Integer(0)},   //Session Limits
        {new Integer(205), new Integer(0)},   //Quotas
        {new Integer(206), new Integer(0)},   //Multicast
        {new Integer(207), new Integer(0)},   //Manage licenses
        {new Integer(209), new Integer(0)},   //Decommission
        {new Integer(210), new Integer(0)},   //Certificates menu
        {new Integer(211), new Integer(0)},   //Card Key
        {new Integer(212), new Integer(0)},   //Manual Keys
        {new Integer(213), new Integer(0)},   //Receieve Cert Reqest
        {new Integer(214), new Integer(0)},   //Automatic import and autoenroll
        {new Integer(215), new Integer(0)},   //Cert store credentials
        {new Integer(216), new Integer(0)},   //DPD
        {new Integer(217), new Integer(0)},   //KeepAlive
        {new Integer(220), new Integer(0)},   //Logging menu
        {new Integer(221), new Integer(0)},   //Log file
        {new Integer(222), new Integer(0)},   //Log Cleanup
        {new Integer(223), new Integer(0)},   //Remote Logging.
        {new Integer(224), new Integer(0)},   //Log Level.
        {new Integer(225), new Integer(0)},   //Fw Log Conf
        {new Integer(226), new Integer(0)},   //Gui Log Conf.
        {new Integer(230), new Integer(0)},   //Tools
        {new Integer(232), new Integer(0)},   //Config Migrator
        {new Integer(214), new Integer(0)},   //Import Config/Certfs/CRLs
        {new Integer(231), new Integer(0)}    //Rules
    };

    /**
     * A failure here is only logged, and the table may stay partly loaded.
     */
    public VPMPermissionManager() {
    	
        try {
            loadDefaultPermissions();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Puts even into an existing map, so listed IDs are reset to their default levels.
     */
    private void loadDefaultPermissions(){
        if(opsPermissions == null)
            opsPermissions = new HashMap(50);
        for(int i = 0; i < defaultPermissions.length; i++)
            opsPermissions.put(defaultPermissions[i][0], defaultPermissions[i][1]);
    }

    /**
     * Update the permissions table while retaining the max permissions for each
     * operation.
     * @param permissions A HashMap containing the permissions read from the authentication
     * server or file.
     */
	public void loadPermissions(HashMap permissions) throws PermissionManagerException {

        // Null input leaves the table unchanged.
        if(permissions == null)
            return;

        if(opsPermissions == null)
            opsPermissions = new HashMap(50);

        try {
            int count = 0;
            int change = 0;
            for (Iterator itr = permissions.keySet().iterator(); itr.hasNext(); count++) {

                Object operationID = itr.next();

                if (opsPermissions.containsKey(operationID)) {

                    // Example: stored 0 and loaded 2 gives 2; stored 2 and loaded 1 stays 2. A
                    // non-Integer value throws inside the try and is rethrown as
                    // PermissionManagerException, and entries merged before it stay merged.
                    int ownPermission = ((Integer)opsPermissions.get(operationID)).intValue();
                    int newPermission = ((Integer)permissions.get(operationID)).intValue();

                    if (newPermission > ownPermission) {
                        opsPermissions.put(operationID, new Integer(newPermission));
                    }

                }

                else {
                    logger.info("Permission for Operation ID = " + operationID +
                        " not used by Policy Manager.");
                }

            }

        }
        catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new PermissionManagerException("Error loading user permissions!");
        }
    }

    /**
     * Get all the permissions.
     * @return A HashMap containing all the permissions used in the program.
     */
    public HashMap getAllPermissions() {
        // Returns the live map, so changes made by callers change this manager's permissions.
        return opsPermissions;
    }

	public void setAllPermissions(int value) throws PermissionManagerException {

		try { 
        // Only values are replaced, never keys, so the iteration is not disturbed. Any failure,
        // such as a null table, is wrapped in PermissionManagerException.
        for (Iterator itr = opsPermissions.keySet().iterator(); itr.hasNext(); ) {
            Object operationID = itr.next();
            Integer oldPermission = (Integer)opsPermissions.put(operationID, new Integer(value));
			}
        }
		catch (Exception e) {
			throw new PermissionManagerException(e);
		}
	}
	public void setPermission(Integer operationID, int newPermission) 
		throws PermissionManagerException {

        // A null ID is ignored. Unknown IDs are only logged, never added, and unlike
        // loadPermissions this can lower a level.
        if (operationID == null)
            return;

        if (opsPermissions.containsKey(operationID)) {
            Integer oldPermission = (Integer)opsPermissions.put(operationID, new Integer(newPermission));
            logger.info("Permission for Operation ID = " + operationID +
                    " changed from '" + oldPermission.toString() + 
                    "' to '" + newPermission + "'");
        }

        else {
            logger.info("Permission for Operation ID = " + operationID +
                    " not used by Policy Manager.");
        }

    }

    /**
     * A null ID returns 0, and an ID missing from the table throws.
     */
    public int getPermission(Integer operationID) throws PermissionManagerException {

        int retval = 0;

        if (operationID != null) {
            if (opsPermissions.containsKey(operationID))
				retval = ((Integer)opsPermissions.get(operationID)).intValue();
            else
				throw new PermissionManagerException (
					"Invalid operation (ID = " + operationID + " ). Setting default permission as \"allow\".");
        }

        return retval;
    }
    /**
     * True only for a known, non-null ID whose level is exactly 1; a null or unknown ID gives
     * false instead of throwing.
     */
    public boolean isViewOnlyPermission(Integer operationID) throws PermissionManagerException {

        boolean retval = false;

        if (operationID != null) {
            retval = ((operationID == null || !opsPermissions.containsKey(operationID)
					  || ((Integer)opsPermissions.get(operationID)).intValue() != 1) ?
					  false : true);
        }

        return retval;
    }

    /**
     * Whether read-write is allowed at all.
     */
    public boolean isModifyAllowed() throws PermissionManagerException {
        // Returns true as soon as any operation has level 2. A null or empty table gives false.
        if (opsPermissions != null) {
            try { 
                for (Iterator itr = opsPermissions.keySet().iterator(); itr.hasNext(); ) {
                    Object operationID = itr.next();
                    if (2 == ((Integer)opsPermissions.get(operationID)).intValue()) 
                        return true;
                }
            }
            catch (Exception e) {
                throw new PermissionManagerException(e);
            }
        }
        return false;
    }
}
