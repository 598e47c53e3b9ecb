/*
 * Static helpers for the clientless VPN screens: name lookups and duplicate checks over a
 * ClientlessVpnObj's application groups, a preconfigured single-file chooser, and copying the
 * SSL-VPN port onto a portal object. vpnPortalPort is one static value shared by every caller
 * through its getter and setter, and it starts at 0.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.util.VpmProperties;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFileChooser;

public class ClientlessVpnUtil {
    private static ArrayList<String> authDomainList;
    private static int vpnPortalPort = 0;

    /**
     * Searches every application in every group, so a name counts as a duplicate if any group
     * holds it; a null name never matches.
     */
    public static boolean isAppDuplicate(ClientlessVpnObj clientlessVpnObj, String appName) {
        if (appName == null) return false;

        Iterator iterator = clientlessVpnObj.getAppGroupList().iterator();
        while (iterator.hasNext()) {
            AppGroupObj appGroupObj = (AppGroupObj) iterator.next();
            for (AppGroupObj.AppObj appObj : appGroupObj.getAppList()) {
                if (appName.equals(appObj.getAppName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAppGroupDuplicate(ClientlessVpnObj clientlessVpnObj, String groupName) {
        if (groupName == null) return false;

        for (AppGroupObj appGroupObj : clientlessVpnObj.getAppGroupList()) {
            if (groupName.equals(appGroupObj.getGroupName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null name yields a new empty AppObj rather than null, while a name not found in the group
     * yields null.
     */
    public static AppGroupObj.AppObj getAppByName(AppGroupObj appGroupObj, String appName) {
        if (appName == null) return new AppGroupObj.AppObj();

        for (AppGroupObj.AppObj appObj : appGroupObj.getAppList()) {
            if (appObj.getAppName().equals(appName)) {
                return appObj;
            }
        }
        return null;
    }

    /**
     * Same contract as getAppByName: a null name gives a new empty AppGroupObj, and an unknown
     * name gives null.
     */
    public static AppGroupObj getGroupByName(ClientlessVpnObj clientlessVpnObj, String groupName) {
        if (groupName == null) return new AppGroupObj();

        for (AppGroupObj groupObj : clientlessVpnObj.getAppGroupList()) {
            if (groupObj.getGroupName().equals(groupName)) {
                return groupObj;
            }
        }
        return null;
    }

    /**
     * The start location is the last used file, else the saved config path; exceptions from either
     * lookup are swallowed, and a null or empty path falls back to the factory's default chooser.
     * The chooser is then limited to one file, files only, with no all-files filter.
     */
    public static JFileChooser initFileChooser() {
        String path = null;
        try {
            path = VpmProperties.getInstance().getLastFile();
        } catch (Exception e) {
            // ignore
        }
        if (path == null) {
            try {
                path = VpmProperties.getInstance().getSaveConfigPath();
            } catch (Exception e) {
                // ignore
            }
        }
        JFileChooser fileChooser = (path == null || path.length() == 0) ? FileChooserFactory.instance() : FileChooserFactory.instance(path);
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false);
        return fileChooser;
    }

    public static void setVpnPortalPort(int vpnPortalPort) {
        ClientlessVpnUtil.vpnPortalPort = vpnPortalPort;
    }

    public static int getVpnPortalPort() {
        return vpnPortalPort;
    }

    /**
     * Leaves the portal untouched when it or the SSL-VPN property is null. For UDP only a
     * configured port above 0 other than 443 is copied, so a config port of 8443 sets 8443 while
     * 443 or 0 keeps the portal's current port; for any other protocol getPort is copied
     * unconditionally.
     */
    public static void setPortBySslVpnObj(IPropertyManager propManager, VpnPortalObj vpnPortalObj) {
        if (vpnPortalObj == null) return;
        SslVpnObj sslVpnObj = (SslVpnObj) propManager.getProp("sslvpn", "SSL-VPN");
        if (sslVpnObj != null) {
            if (sslVpnObj.getProtocol() == SslVpnObj.Protocol.UDP) {
                if (sslVpnObj.getConfigPort() > 0 && sslVpnObj.getConfigPort() != 443) {
                    vpnPortalObj.setPort(sslVpnObj.getConfigPort());
                }
            } else {
                vpnPortalObj.setPort(sslVpnObj.getPort());
            }
        }
    }
}
