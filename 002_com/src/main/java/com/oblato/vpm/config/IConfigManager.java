/*
 * Declares how a configuration is created, opened and saved through streams or a string buffer,
 * and how its name, load-from-file flag, changed flag and status and change listeners are kept.
 */
package com.oblato.vpm.config;

import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.StatusListener;

import java.io.InputStream;
import java.io.OutputStream;

public interface IConfigManager
{

    void newConfig(InputStream s) throws ConfigManagerException;

    void openConfig(InputStream s) throws ConfigManagerException;

    void saveConfig(OutputStream s) throws ConfigManagerException;

    String saveConfigToBuffer(boolean s) throws ConfigManagerException;

    void setConfigName(String s);

    String getConfigName();

    void setLoadConfigFromFile(boolean b);

    boolean getLoadConfigFromFile();

    /**
     * Takes a notify flag separate from the changed value itself.
     */
    void setConfigChanged(boolean b, boolean notify);

    boolean isConfigChanged();

    void setIgnoreConfigChangedEvent(boolean b);

    boolean getIgnoreConfigChangedEvent();

    void addStatusListener(StatusListener l);

    void removeStatusListener(StatusListener l);

    void addConfigChangedListener(ConfigChangedListener l);

    /**
     * Spelled removed rather than remove, so implementations and callers must use that exact name.
     */
    void removedConfigChangedListener(ConfigChangedListener l);

    String getVmHostConfig();

    void setVmHostConfig(String vmConfig);

}
