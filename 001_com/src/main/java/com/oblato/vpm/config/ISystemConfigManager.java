package com.oblato.vpm.config;

/**
  * ISystemConfigManager specifies the interface for a system config
  * manager class which holds all the info that doesn't belong to any
  * specific firebox feature.
  */
public interface ISystemConfigManager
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


}
// end of ISystemConfigManager
