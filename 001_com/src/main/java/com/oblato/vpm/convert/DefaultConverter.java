/*
 * Shared base for the per-release converters: it reads and writes the config header's forVersion,
 * and convert wraps a subclass's convertImpl with a version-range check, a UI status message and,
 * on success, stamping the file with this converter's version. version() comes from release()
 * through ConfigConverter's release table, so a subclass only names its release. The localized
 * status template is loaded once in the static block, after an English default is set.
 */
package com.oblato.vpm.convert;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.event.WGEventNotifier;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ConfigHeaderObj;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public abstract class DefaultConverter implements Converter,ConfigConverterConst {

    // static data
    protected Logger logger = Logger.getLogger(DefaultConverter.class);

    // UI Resources
    static final String resourceFile = "com.oblato.vpm.convert.Resource";
    static ResourceBundle res = null;
    /**
     * Its {0} is filled with this converter's version by MessageFormat in convert; it keeps the
     * English default unless the bundle supplies a string.
     */
    private static String convertingToVersionDialogMsg;


    // local data
    protected WGEventNotifier reporter = null;

    public DefaultConverter(WGEventNotifier reporter) {
        this.reporter = reporter;
    }

    // return the version for this converter
    public String version() {
        return ConfigConverter.getVersion(release());
    }

    public static String getVersion(IPropertyManager propertyManager) {
        // The header is stored under its tag with an empty name; a file without one gives null,
        // which ConfigConverter treats as the first version.
        ConfigHeaderObj config = (ConfigHeaderObj) propertyManager.getProp(ConfigHeaderObj.TAG,"");
        if (config != null) {
            return config.getForVersion();
        }
        return null;
    }

    public void setVersion(IPropertyManager propertyManager, String version) {
        ConfigHeaderObj config = (ConfigHeaderObj) propertyManager.getProp(ConfigHeaderObj.TAG,"");
        if (config != null) {
            config.setForVersion(version);
            propertyManager.putProp(config);
        }
    }

    public void convert(IPropertyManager propertyMgr) {
        // before converting, get the version of the file we are going to convert
        String currentXTMVersion = getVersion(propertyMgr);
                           
        // refuse files older than the previous release or newer than this converter's version
        if ((currentXTMVersion != null) && 
                    ((ConfigConverter.compareVersions(currentXTMVersion, ConfigConverter.previousVersion(this.release())) < 0) ||
                    (ConfigConverter.compareVersions(currentXTMVersion, this.version()) > 0))&&
                    (!currentXTMVersion.equals(""))) {
        	// Example: the fife converter (8.3) has previous version 8.2, so a file at 8.1 is
        	// refused here while 8.2 passes; a null previous version compares as 0, leaving only
        	// the upper bound.
        	logger.error("Version "+currentXTMVersion+" configuration files cannot be directly converted by the version "+this.version()+" converter");
            return;
        }
        
        try {
            Object[] msgArgs = { this.version() };
            propertyMgr.notifyUIEvent(this,"file.open.status",MessageFormat.format(convertingToVersionDialogMsg, msgArgs));
            logger.info("Converting the configuration to v" + this.version()+"...");
            convertImpl(propertyMgr);
            // Stamped only after convertImpl returns, so if it throws, the catch leaves the file's
            // version unchanged.
            setVersion(propertyMgr,this.version());
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }

    abstract public void convertImpl(IPropertyManager propertyMgr);

    // ------- UI Util methods ---------

    private static void resourceDefaults() {
        convertingToVersionDialogMsg = "Converting to v{0}...";
    }

    private static void initLocalization() {
        try {
            String msg = LocalizeUtils.getResStr(res, "DefaultConverter.ui.convertingToVersionDialogMsg");
            if (msg != null) {
                convertingToVersionDialogMsg = msg;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    static {
        // load resources
        try {
            // Defaults come first so the message exists even if loading the bundle throws, which
            // this block swallows.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile); 
            initLocalization();
        } catch (Throwable t) {
        }
    }

}
