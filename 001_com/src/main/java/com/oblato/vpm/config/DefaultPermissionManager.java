/*
 * Supplies the permission manager that DefaultPropertyManager creates when setPermissionManager
 * receives null, bound to that manager through DefaultComponent. Each permission operation throws
 * PermissionManagerException: loading, reading one value or its view-only flag, setting one or all
 * values, and fetching the map. Callers must catch it rather than rely on stored permissions.
 */
package com.oblato.vpm.config;

import com.oblato.util.IPermissionManager;
import com.oblato.util.PermissionManagerException;
import com.oblato.vpm.ui.DefaultComponent;

import java.util.HashMap;

/**
 * DefaultPermissionManager
 *
 * Default implementation of the Permission Manager functionality.
 *
 */

public class DefaultPermissionManager extends DefaultComponent implements IPermissionManager {

  public DefaultPermissionManager() {}

  public DefaultPermissionManager(IPropertyManager pm) {
    // Passes the owning property manager up to DefaultComponent; DefaultPropertyManager uses this
    // constructor with itself as the argument.
    super(pm);
  }

  public void loadPermissions(HashMap authorizedPermissions) throws PermissionManagerException {
    throw new PermissionManagerException("DefaultPermissionManager.loadDefaultLicenses() not implemented");
  }

  public int getPermission(Integer permId) throws PermissionManagerException {
    throw new PermissionManagerException("DefaultPermissionManager.getPermission() not implemented");
  }

  public boolean isViewOnlyPermission(Integer permId) throws PermissionManagerException {
    throw new PermissionManagerException("DefaultPermissionManager.isViewOnlyPermission() not implemented");
  }

  public void setPermission(Integer permId, int value) throws PermissionManagerException {
    throw new PermissionManagerException("DefaultPermissionManager.setPermission() not implemented");
  }

  public HashMap getAllPermissions() throws PermissionManagerException {
    throw new PermissionManagerException("DefaultPermissionManager.getAllPermissions() not implemented");
  }

  public void setAllPermissions(int value) throws PermissionManagerException {
    throw new PermissionManagerException("DefaultPermissionManager.setAllPermissions() not implemented");
  }
}
