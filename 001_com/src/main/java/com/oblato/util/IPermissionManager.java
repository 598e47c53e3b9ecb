package com.oblato.util;

import java.util.HashMap;

/**
 * This interface lists the methods that must be implemented by the
 * PermissionMgr for all server-types.
 */
public interface IPermissionManager {

  /**
   * This method is called once some permission information has been retrieved
   * from the server.
   *
   * @param permissions
   *           The permission set.
   * @exception PermissionManagerException
   *               Thrown if there was a problem loading the permission set.
   */
  public void loadPermissions(HashMap permissions) throws PermissionManagerException;

  /**
   * This method is called to programmatically set a single permission. Throws a
   * PermMgrException if the permission cannot be set.
   *
   * @param id
   *           The permission ID to set.
   * @param perm
   *           The permission value to set.
   * @throws PermissionManagerException
   *            thrown when there's a problem set permissions
   */
  public void setPermission(Integer id, int perm) throws PermissionManagerException;

  /**
   * This method is called to programmatically set all permissions. Throws a
   * PermMgrException if the permissions cannot be set.
   *
   * @param perm
   *           The permission value to set for all.
   */
  public void setAllPermissions(int perm) throws PermissionManagerException;

  /**
   * This method is called to get the permission value for a given permission.
   * Throws a PermMgrException if the permission cannot be set.
   *
   * @param id
   *           The permission ID.
   * @return The integer representing the permission.
   */
  public int getPermission(Integer id) throws PermissionManagerException;

  /**
   * This method is called to determine if the permission is for viewing or
   * manipulating, both read and write. Throws a PermMgrException if the
   * permission cannot be set.
   *
   * @param id
   *           The permission ID.
   * @return Boolean true when permission is for viewing only.
   */
  public boolean isViewOnlyPermission(Integer id) throws PermissionManagerException;

  /**
   * This method returns the set of permissions as a hash map.
   *
   * @return The HashMap of permissions.
   */
  public HashMap getAllPermissions() throws PermissionManagerException;

}/* class IPermissionManager */
