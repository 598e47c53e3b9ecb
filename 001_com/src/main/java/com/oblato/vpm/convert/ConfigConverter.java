package com.oblato.vpm.convert;

import com.oblato.util.Globber;
import com.oblato.util.event.WGEvent;
import com.oblato.util.event.WGEventHandler;
import com.oblato.util.event.WGEventListener;
import com.oblato.util.event.WGEventNotifier;
import com.oblato.vpm.config.IPropertyManager;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Runs the registered converters in list order to bring a configuration up to a target version. It
 * registers itself as its own listener, so every event it fires is also logged.
 */
public class ConfigConverter implements ConfigConverterConst,WGEventNotifier,WGEventListener {

    // static data
    private static Logger logger = null;

    // local data
    private WGEventHandler reporter = null;
    private ArrayList<Converter> converters = null;
    /**
     * Both lookup tables are built once from ConfigConverterConst.releases when the class loads.
     */
    private static VersionTable versionTable = new VersionTable();
    private static ReleaseTable releaseTable = new ReleaseTable();

    public ConfigConverter() {
        logger = Logger.getLogger(ConfigConverter.class);
        reporter = new WGEventHandler();
        converters = new ArrayList<Converter>();
        addWGListener(this);

        // add all the converters
        converters.add(new TitanConverter(this));
        converters.add(new SaturnConverter(this));
        converters.add(new FifeConverter(this));
        converters.add(new PandoraConverter(this));
        converters.add(new SaukConverter(this));
        converters.add(new HalleyConverter(this));
        converters.add(new BabelConverter(this));
        converters.add(new TenDotTwoConverter(this));
        converters.add(new NeptuneConverter(this));
    }

    // add a new converter to the converter list
    public void addConverter(Converter c) {
        // An added converter runs after the built-in ones, so its version must be newer than all
        // of them to keep the order.
        converters.add(c);
    }

    /**
     * Returns the live list, not a copy.
     */
    ArrayList getConverters() {
        return converters;
    }

    public void convert(IPropertyManager propertyMgr) {
        // A null target means the current version.
        convert(propertyMgr,null);
    }

    // convert the file up to the current version
    public void convert(IPropertyManager propertyMgr, String upgradeTo) {
        // A version that fails the digits-and-dots pattern, even after a trailing letter suffix
        // such as in 10.2.8a is dropped, compares as 0 with everything, so no converter passes
        // the newer-than-file test for it.
        String forVersion = DefaultConverter.getVersion(propertyMgr);

        if (forVersion == null || forVersion.length()==0) {
            // first version with a version number is 8.0.
            forVersion = FIRST_VERSION;
        }

        // The skip check below compares only the first two parts: a file at 11.0.0 with target
        // 11.0 returns without firing any event.
        if (upgradeTo == null || upgradeTo.length()==0) {
            upgradeTo = currentVersion();
        }

        // We now only convert up to the last full release, for instance, if we are at 11.0.0, we
        // want to do all the upgrades from 11.0, not of 11.0.0
        if (isSameMajorRelease(forVersion,upgradeTo) == true) {
            // no need to upgrade;
            return;
        }

        // Lets notify the users that we're upgrading their VPN file
        notifyWGEvent(this,EVENT_CONFIG_CONVERTER_START,"Upgrading configuration file from v"+forVersion+" to v"+upgradeTo+": "+forVersion+" => "+Globber.glob(upgradeString(forVersion,upgradeTo)," => "));

        // OK, now do it, run all the converters over the file
        for(Converter c: converters) {
            // run each converter newer than the file's version, up to the target version
            if (compareVersions(c.version(),forVersion) > 0 && compareVersions(c.version(),upgradeTo) <=0) {
                notifyWGEvent(this,EVENT_CONVERTER_PROGRESS_MESSAGE,"Upgrading the configuration file to v" + c.version());
                // A DefaultConverter that refuses or fails leaves the file version unchanged, so
                // later converters whose previous release is newer refuse the file as well.
                c.convert(propertyMgr);
            }
        }

        // Fired even when some converters refused the file or failed.
        notifyWGEvent(this,EVENT_CONFIG_CONVERTER_DONE,"Configuration upgrade complete.");
    }

    // utility that will return a list of all the versions that need to be upgraded from this vers.
    public String[] upgradeString(String forVersion, String upgradeTo) {
        // Uses the same selection as convert. From 9.0 to 10.2 it gives 9.1, 10.0, 10.1, 10.2. A
        // null forVersion compares as 0 and selects nothing.
        ArrayList upgrades = new ArrayList();

        if (upgradeTo == null) {
            upgradeTo = currentVersion();
        }

        for(Converter c: converters) {
            // collect each converter version newer than the file's version, up to the target version
            if (compareVersions(c.version(),forVersion)> 0 && compareVersions(c.version(),upgradeTo)<=0) {
                upgrades.add(c.version());
            }
        }
        return (String[])upgrades.toArray(new String[0]);
    }


    // the current version of the XTM
    public static String currentVersion() {
        if (releases.length > 0) {
            // The last row of releases, currently 11.0. Null only if the table is empty.
            return releases[releases.length-1][1];
        }
        return null;
    }

    // the version of the release prior to the given release
    public static String previousVersion(String forRelease) {
        // For neptune this gives 10.2. The first release, ares, and an unknown name both give
        // null.
        int found = 0;
        String tmpRel = null;

        for (String[] rel: releases) {
            if (rel[0].equals(forRelease)) {
                found = 1;
                break;
            }
            tmpRel = rel[1];
        }

        if (found == 1) 
            return tmpRel;
        else
            return null;
    }

    // the current release name of the XTM
    public static String currentRelease() {
        if (releases.length > 0) {
            return releases[releases.length-1][0];
        }
        return null;
    }

    // return the version (ex. 10.2) for a given release (ex. tenDotTwo)
    public static String getVersion(String release) {
        // Null for a name that is not in releases.
        return (String) releaseTable.get(release);
    }

    public static String getRelease(String version) {
        return (String) versionTable.get(version);
    }

    // check to see if the two versions are the same major release
    public static boolean isSameMajorRelease(String ver1, String ver2) {

        // Null is treated as empty, so two nulls count as the same release.
        if (ver1 == null) ver1 = "";
        if (ver2 == null) ver2 = "";

        // first need to 'normalize' ver1 to a major release in case it is an installed version like 10.2.8a
        String[] ver1Split = ver1.split("\\.");
        if (ver1Split.length>2) {
            ver1 = ver1Split[0]+"."+ver1Split[1];
        }

        // now normalize ver2
        String[] ver2Split = ver2.split("\\.");
        if (ver2Split.length>2) {
            ver2 = ver2Split[0]+"."+ver2Split[1];;
        }

        return ver1.equals(ver2);
    }

    // return -1 if version1 < version2, 0 if equivalent, 1 if v1>v2
    public static int compareVersions(String version1, String version2) {
        int comp = 0;
        // Both versions need at least two dot-separated all-digit parts once a trailing letter
        // suffix is dropped; otherwise, or on null, 0 is returned.
        if (version1 != null) version1 = version1.replaceAll("[A-Za-z]+$","");
        if (version2 != null) version2 = version2.replaceAll("[A-Za-z]+$","");
        String pat = "([\\d]+[.])+[\\d]+";
        // do a quick sanity check
        if (version1 == null || version2 == null || version1.matches(pat) == false || version2.matches(pat) == false) {
            return comp;
        }

        String[] v1Split = version1.split("\\.");
        String[] v2Split = version2.split("\\.");
        // Parts are compared as integers, so 10.2 is greater than 9.1. Only the shared leading
        // parts count, so 10.2 and 10.2.8 compare as 0. A part beyond int range throws
        // NumberFormatException.
        for (int i=0; i< v1Split.length && i< v2Split.length && comp == 0 ; i++) {
            int v1int = 0;
            int v2int = 0;
            if (i < v1Split.length) 
                v1int = Integer.parseInt(v1Split[i]);
            if (i < v2Split.length)
                v2int = Integer.parseInt(v2Split[i]);

            if (v1int < v2int)  {
                comp = -1;
            } else if (v2int < v1int) {
                comp = 1;
            }
        }

        return comp;
    }

    // Implement the WGEventNotifier interface
    public void addWGListener(WGEventListener listener) {
        reporter.addWGListener(listener);
    }

    public void removeWGListener(WGEventListener listener) {
        reporter.removeWGListener(listener);
    }

    public void notifyWGEvent(WGEvent eventObj) {
        reporter.fireEvent(eventObj);
    }

    public void notifyWGEvent(Object source, String event, Object eventObj) {
        reporter.fireEvent(source,event,eventObj);
    }

    public void queueWGEvent(WGEvent eventObj) {
        reporter.queueEvent(eventObj);
    }

    public void queueWGEvent(Object source, String event, Object eventObj) {
        reporter.queueEvent(source,event,eventObj);
    }

    public void notifyWGEvents() {
        reporter.fireEventQueue();
    }

    // WGEventListener interface
    public void wgEvent(WGEvent eventObj) {
        // Logs each event as "event: payload" at info level.
        logger.info(eventObj.getEvent()+": "+eventObj.getEventObj());
    }
}
