package com.oblato.vpm.config;

import com.oblato.util.IPermissionManager;
import com.oblato.util.RouteTable;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.util.StatusListener;

/**
  * IPropertyManager defines an interface for manipulating and retrieving
  * properties from the property manager.
  */
public interface IPropertyManager extends UIEventNotifier
{
    
    /**
      * Gets the requested property.
      *
      *@param type Type or group of property to get
      *@param name Name of property to retrieve
      *@return selected property; null if not found
      */
    Object getProp(String type, String name);

    /**
      * Returns the list of properties of the given type.
      *
      *@param type Type or group of the desired property
      *@return An array of properties of the given type
      */
    Object[] getPropList(String type);

    /**
      * Puts a property into the property list.
      *
      *@param prop Property to add to manager
      *@return _SUCCESS if successfully added, otherwise _FAILED
      */
    int putProp(Object prop);

    /**
      * Add a list of properties to the manager.
      *
      *@param props Array of properties to add
      *@return _SUCCESS if all properties were added, otherwise _FAILED
      */
    int putPropList(Object[] props);

    /**
     * Delete a property.
     *
     *@param prop Property to delete
     *@return _SUCCESS if successfully deleted, otherwise it's _FAILED
     */
    int delProp(Object prop);

    /**
     * Delete an array of DefaultProperty objects.
     *
     *@param props Array of objects to delete
     *@return _SUCCESS if successfully deleted, otherwise it's _FAILED
     */
    int delPropList(Object[] props);
    
    /**
     * Takes DefaultProperty[] rather than Object[] and returns no status code, unlike delPropList.
     */
    void deleteDVCPObjects(DefaultProperty[] props);

    /**
      * Make a deep clone of a property and return it.
      *
      *@param prop Property to clone
      *@return Clone object; null on failure
      */
    Object cloneProp(Object prop);

    /**
      * Copies a given source property into the given destination property.
      *
      *@param destinationType Type of property to copy into
      *@param destinationName Name of property to copy into
      *@param sourceProp Property to copy from
      *@return Operation status
      */
    int copyProp(String destinationType, String destinationName,
                      Object sourceProp);

    /**
      * Copies a source property into the destination property.
      *
      *@param destProp object the properties will be inserted into
      *@param sourceProp object whose properties will be transferred
      *@return Operation status
      */
    int copyProp(Object destProp, Object sourceProp);

    /**
      * Indicates whether or not the property specified exists.
      *
      *@param type Type of property to test
      *@param name Name of property to test
      *@return flag representing existence of property
      */
    boolean propExists(String type, String name);
    
    /**
     * Listener registration for property events.
     */
    void addPropertyListener(PropertyManagerListener listener);
    /**
     * Counterpart of addPropertyListener.
     */
    void removePropertyListener(PropertyManagerListener listener);
    /**
     * Signals listeners that the property set was reset.
     */
    void notifyPropertyReset();
    
    /**
     * Setter and getter pairs for the other managers this property manager holds: config,
     * appliance and license.
     */
    void setConfigManager(IConfigManager configManager);
    IConfigManager getConfigManager();
    void setApplianceManager(IApplianceManager apManager);
    IApplianceManager getApplianceManager();
    void setLicenseManager(ILicenseManager licManager);
    ILicenseManager getLicenseManager();
    
    /**
     * The permission manager has a setter and getter. getRouteTable below has no matching setter.
     */
    void setPermissionManager(IPermissionManager premgr);
    IPermissionManager getPermissionManager();
    RouteTable getRouteTable();
  
    /**
	 * Returns to the caller if a device is in template configuration mode.
	 *
	 * @return true if the device is in template mode.
	 */
    boolean isTemplateMode();
  	
  	/**
	 * Returns to the caller if a device is managed or not
	 * @return true for a managed device
	 */
	boolean isManagedDevice();
	
	/**
	 * if this is a DVCP-managed device
	 */
	boolean isDvcpManagedDevice();
	
    /**
	 * Check whether there is any Templates information to be deleted.
	 */
	boolean hasTemplateDeleteObjList();
    
    /**
     * StatusListener registration, declared alongside the UIEventNotifier methods this interface
     * inherits.
     */
    void addStatusListener(StatusListener listener);
    /**
     * Counterpart of addStatusListener.
     */
    void removeStatusListener(StatusListener listener);
}
// end of IPropertyManager
