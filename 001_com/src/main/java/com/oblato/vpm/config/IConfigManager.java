package com.oblato.vpm.config;

import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.StatusListener;

import java.io.InputStream;
import java.io.OutputStream;

/**
  * IConfigManager specifies the interface for a config manager class
  * which holds all the info of a fire appliance.
  */
public interface IConfigManager 
{

    /**
      * Adds a new configuration for this class using the given config
      * data in an inputStream.
      *
      *@param inputStream stream from which to read config data
      */
    void newConfig(InputStream inputStream) throws ConfigManagerException;

    /**
      * Opens a configuration for this class using the given config
      * data in an inputStream.
      *
      *@param inputStream stream from which to read config data
      */
    void openConfig(InputStream inputStream) throws ConfigManagerException;

    /**
      * Writes the config data for this class to the given stream.
      *
      *@param outputStream stream to which to write config data
      */
    void saveConfig(OutputStream outputStream) throws ConfigManagerException;    

    /**
      * Saves configuration data to a buffer.
      *
      * @param encodeByteArray
      *        true tells method to encode the secrets along with the byte array
      * @return saved configuration as a string
      */
    String saveConfigToBuffer(boolean encodeByteArray) throws ConfigManagerException;

    /**
      * Sets the name of current config, which may be a default
      * name if it is a new config.
      */
    void setConfigName(String configName);

    /**
      * Gets the name of current config.
      *
      *@return config name
      */
    String getConfigName();
    
    /**
     * Flag pair for whether the configuration is loaded from a file. getLoadConfigFromFile reads
     * back the flag set here.
     */
    void setLoadConfigFromFile(boolean load);
    boolean getLoadConfigFromFile();
    
    /**
      * Sets whether the current config has been changed or not.
      *
      *@param isChanged A flag indicating whether the config has changed
      */
    void setConfigChanged(boolean isChanged, boolean notify);

    /**
      * Returns a flag indicating whether or not the current config has
      * been changed since it last was saved or opened.
      *
      *@return whether or not config has been changed
      */
    boolean isConfigChanged();
    
    /**
     * flag is set to true when it should ignore the config changed event.
     * @param ignore
     */
    void setIgnoreConfigChangedEvent(boolean ignore);
    
    /**
     * get flag of ignoreConfigChangedEvent.
     */
    boolean getIgnoreConfigChangedEvent();
    
    /**
     * StatusListener registration. The same pair is declared on IApplianceManager and
     * IPropertyManager.
     */
    void addStatusListener(StatusListener listener);
    void removeStatusListener(StatusListener listener);
    
    /**
     * Listeners for configuration changes. setConfigChanged takes a notify argument, and
     * setIgnoreConfigChangedEvent can suppress these events.
     */
    void addConfigChangedListener(ConfigChangedListener listener);
    /**
     * Counterpart of addConfigChangedListener, under the name removedConfigChangedListener.
     * Implementations must keep this exact name.
     */
    void removedConfigChangedListener(ConfigChangedListener listener);
    
}
// end of IConfigManager
