/*
 * Keeps a map from operation ID to an integer permission level, starting every ID listed in the
 * default table at 0 and letting later calls raise or overwrite those levels. The constructor must
 * fill the map before any lookup, because most methods dereference it directly. loadPermissions
 * merges caller-supplied levels by keeping the higher value. setPermission and setAllPermissions
 * overwrite levels. The query methods treat a stored 1 as view-only and a stored 2 as permitting
 * modification. IDs that are not already keys are logged or rejected rather than added, so the
 * default table fixes the set of known operations.
 */
package com.oblato.vpm.config;

import com.oblato.util.PermissionManagerException;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class VPMPermissionManager extends com.oblato.vpm.config.DefaultPermissionManager
{
	private static Logger logger = Logger.getLogger(VPMPermissionManager.class);

	/**
	 * Operation ID to Integer level. It is created and filled in the constructor; getPermission,
	 * setPermission and setAllPermissions use it without a null check.
	 */
	private HashMap opsPermissions = null;

	/* Operation ID and its default permission value */
	private Object[][] defaultPermissions = new Object[][]
{
new Object[] {Integer.valueOf(2),   Integer.valueOf(0)},
new Object[] {Integer.valueOf(11), Integer.valueOf(0)},

new Object[] {Integer.valueOf(200), Integer.valueOf(0)},
new Object[] {Integer.valueOf(201), Integer.valueOf(0)},
new Object[] {Integer.valueOf(202), Integer.valueOf(0)},
new Object[] {Integer.valueOf(203), Integer.valueOf(0)},
new Object[] {Integer.valueOf(204), Integer.valueOf(0)},
new Object[] {Integer.valueOf(206), Integer.valueOf(0)},
new Object[] {Integer.valueOf(207), Integer.valueOf(0)},
new Object[] {Integer.valueOf(209), Integer.valueOf(0)},

new Object[] {Integer.valueOf(210), Integer.valueOf(0)},
new Object[] {Integer.valueOf(211), Integer.valueOf(0)},
new Object[] {Integer.valueOf(212), Integer.valueOf(0)},
new Object[] {Integer.valueOf(213), Integer.valueOf(0)},

new Object[] {Integer.valueOf(214), Integer.valueOf(0)},
new Object[] {Integer.valueOf(215), Integer.valueOf(0)},

new Object[] {Integer.valueOf(216), Integer.valueOf(0)},
new Object[] {Integer.valueOf(217), Integer.valueOf(0)},

new Object[] {Integer.valueOf(220), Integer.valueOf(0)},
new Object[] {Integer.valueOf(221), Integer.valueOf(0)},

new Object[] {Integer.valueOf(222), Integer.valueOf(0)},
new Object[] {Integer.valueOf(223), Integer.valueOf(0)},

new Object[] {Integer.valueOf(224), Integer.valueOf(0)},
new Object[] {Integer.valueOf(225), Integer.valueOf(0)},

new Object[] {Integer.valueOf(226), Integer.valueOf(0)},
new Object[] {Integer.valueOf(230), Integer.valueOf(0)},

new Object[] {Integer.valueOf(232), Integer.valueOf(0)},
new Object[] {Integer.valueOf(214), Integer.valueOf(0)},
new Object[] {Integer.valueOf(231), Integer.valueOf(0)}
};

	public VPMPermissionManager()
	{
		super();
		try
		{

			// Any failure is logged and swallowed, so construction always completes.
			loadDefaultPermissions();
		} catch (Exception e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Private method that initializes a hash table with Operation ID (as key)
	 * and a default permission value.
	 */
	private void loadDefaultPermissions()
	{
		if(opsPermissions == null)
		{
			opsPermissions = new HashMap(50);
		}

		for(int i = 0; i < defaultPermissions.length; i++)
		{
			// HashMap.put replaces an earlier entry, so an ID that appears in more than one row
			// keeps the value from its last row.
			opsPermissions.put(defaultPermissions[i][0], defaultPermissions[i][1]);
		}
	}

	/**
	 * Merges caller levels only for IDs already in the map, and only upward: with a stored 0, an
	 * incoming 2 is stored; a later incoming 1 leaves the 2 in place.
	 */
	@SuppressWarnings("unchecked")
	public void loadPermissions(HashMap permissions) throws PermissionManagerException
	{
		Object opsId;
		int policyManagerPriv;
		int userPriv;

		// if null, do nothing...
		if(permissions == null)
		{
			// A null argument leaves all current levels untouched.
			return;
		}

		// if not initialized, initialize the hashmap
		if(opsPermissions == null)
		{
			opsPermissions = new HashMap(50);
		}

		try
		{
			int viewOnlyOps = 0;
			int readWriteOps = 0;

			Iterator it = permissions.keySet().iterator();
			while(it.hasNext())
			{
				opsId = it.next();
				// Unknown IDs are never added, so the default table alone decides which operations
				// exist.
				if(opsPermissions.containsKey(opsId))
				{
					// A value that is not an Integer throws ClassCastException here. That
					// exception becomes a PermissionManagerException, and entries merged before it
					// stay applied.
					policyManagerPriv = Integer.valueOf(((Integer)opsPermissions.get(opsId)).intValue());
					userPriv = Integer.valueOf(((Integer)permissions.get(opsId)).intValue());
					if(userPriv > policyManagerPriv)
					{
						opsPermissions.put(opsId, Integer.valueOf(userPriv));
					}
				} else
				{
					logger.info("Permission for Operation ID = " + opsId + " not used by Policy Manager.");
				}
			}
		} catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			throw new PermissionManagerException("Error loading user permissions!");
		}
	}


	/**
	 * Returns the live map itself, so changes a caller makes to it change this manager's answers.
	 */
	public HashMap getAllPermissions()
	{
		return opsPermissions;
	}

	/**
	 * Sets every known ID to the same level, ignoring the comparison used by loadPermissions.
	 */
	@SuppressWarnings("unchecked")
	public void setAllPermissions(int permValue) throws PermissionManagerException
	{
		try
		{
			// Replacing the value of an existing key is not a structural change, so calling put
			// during keySet iteration does not trigger ConcurrentModificationException.
			Iterator i = opsPermissions.keySet().iterator();
			Object opsId;

			while(i.hasNext())
			{
				opsId = i.next();
				Integer oldVal = (Integer)opsPermissions.put(opsId, Integer.valueOf(permValue));
			}
		} catch (Exception ex)
		{
			throw new PermissionManagerException(ex);
		}
	}

	/**
	 * Overwrites one level unconditionally, even lowering it. Unknown IDs are only logged and
	 * never inserted.
	 */
	@SuppressWarnings("unchecked")
	public void setPermission(Integer opsId, int permValue) throws PermissionManagerException
	{
		// if null, do nothing...
		if(opsId == null)
		{
			return;
		}

		if(opsPermissions.containsKey(opsId))
		{
			Integer oldVal = (Integer)opsPermissions.put(opsId, Integer.valueOf(permValue));
			logger.info("Permission for Operation ID = " + opsId + " changed from '" + oldVal.toString() + "' to '" + permValue + "'");
		} else
		{
			logger.info("Permission for Operation ID = " + opsId + " not used by Policy Manager.");
		}
	}


	/**
	 * Returns 0 for a null ID and throws PermissionManagerException for an ID not in the map.
	 */
	public int getPermission(Integer opsId) throws PermissionManagerException
	{
		int permVal = 0;

		if(opsId != null)
		{
			if(opsPermissions.containsKey(opsId))
			        permVal = ((Integer)opsPermissions.get(opsId)).intValue();
			else
			        throw new PermissionManagerException("Invalid operation (ID = " + opsId + " ). Setting default permission as \"allow\".");
		}

		return permVal;
	}


	/**
	 * True only when the stored level is exactly 1. Null or unknown IDs give false instead of
	 * throwing.
	 */
	public boolean isViewOnlyPermission(Integer opsId) throws PermissionManagerException
	{
		boolean viewOnly = false;

		if(opsId != null)
		{
			if(opsPermissions.containsKey(opsId)
			   && ((Integer)opsPermissions.get(opsId)).intValue() == 1)
			{
				viewOnly = true;
			}
		}

		return viewOnly;
	}



	/**
	 * Method returns if edit is allowed for any one of the operations.
	 * @return true if modify operation is allowed in at least one operation
	 * @throws PermissionManagerException
	 */
	public boolean isModifyAllowed() throws PermissionManagerException
	{
		// No map means no operation can be modified.
		if(opsPermissions == null)
		{
			return false;
		}

		try
		{
		        Iterator itr = opsPermissions.keySet().iterator();
		        while(itr.hasNext())
		        {
				Object key = itr.next();
		                // Stops at the first level equal to 2; HashMap iteration order is
		                // unspecified, so which ID ends the search can vary.
		                if(2 == ((Integer)opsPermissions.get(key)).intValue())
		                {
		                        return true;
		                }
		        }
		} catch (Exception ex)
		{
			throw new PermissionManagerException(ex);
		}

		return false;
	}
}
