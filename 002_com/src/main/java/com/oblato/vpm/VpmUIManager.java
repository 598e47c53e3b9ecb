/*
 * Supplies the icons, colors and HTML tooltip templates used by the VPM Swing screens, all through
 * static state that is built once during class initialization. Initialization runs in textual
 * order: the first static block sets English defaults, loads the resource bundle and overrides the
 * defaults with localized strings, then fills the icon-to-tooltip map. After that the icon
 * key/path table is built, and a second static block stores the colors in a UIDefaults table.
 * Icons are not cached here; each request finds the key's path by a linear scan of the table and
 * asks the image factory for that path. The service-icon methods build a key from a service name
 * and its enabled and Block/Reject state, and use a generic default key when no icon results.
 */
package com.oblato.vpm;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.data.fromto.ServiceIconObj;

import java.awt.Color;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIDefaults;

import org.apache.log4j.Logger;

/**
 * Only static members, so there is one shared copy of every table and template; nothing here
 * synchronizes access to them.
 */
public class VpmUIManager
{
    /**
     * Used both by the static initializers and by the methods; it is declared first so it exists
     * before any initializer can log.
     */
    static Logger logger = Logger.getLogger(VpmUIManager.class);
    /**
     * Key/value table that getColor reads and put writes; getIcon does not read it, so putting an
     * icon here does not change what getIcon returns.
     */
    private static UIDefaults   resourcesDB   = new UIDefaults();
    //image resources...
    private static String imagesDir           = "com/oblato/vpm/images/";
    /**
     * Prefix for the per-service policy icons; it sits in a subfolder of imagesDir, and most
     * service.* entries in iconResources use it.
     */
    private static String policyIconsDir      = "com/oblato/vpm/images/PolicyIcons/";
    /**
     * Base name handed to WgResourceBundleLoader.getBundle in the first static block.
     */
    static final String resourceFile                 = "com.oblato.vpm.Resource";
    /**
     * Stays null if getBundle throws, in which case initLocalization is skipped and only the
     * English defaults apply.
     */
    static ResourceBundle res = null;
    /**
     * File name of the schedule header image; it must hold its final value before iconResources is
     * initialized, because that table concatenates it into a path at that moment.
     */
    private static String imagescheduler;
    /**
     * These tooltip fields are null until resourceDefaults runs, and each may then be replaced by
     * a localized string in initLocalization; all of them are HTML fragments with numbered
     * placeholders such as {0}.
     */
    private static String appcontrolToolTip;
    private static String geocontrolToolTip;
    private static String connectionToolTip;
    private static String proxyDisabledToolTip;
    private static String proxyDeniedToolTip;
    private static String proxyEnabledToolTip;
    private static String packetFilterDisabledToolTip;
    private static String packetFilterDeniedToolTip;
    private static String packetFilterEnabledToolTip;
    private static String notificationToolTip;
    private static String loggingToolTip;
    private static String schedulingToolTip;

 

    /**
     * Maps icon keys, the same strings used in iconResources, to tooltip templates; it is public
     * and mutable, so other classes can read or change entries.
     */
    public static HashMap<String,String> iconDescMap;

    // runs before iconResources is built, so the localized scheduler image name is used there
    static
    {
        // A single try covers all three steps, so a failure in getBundle also skips
        // initLocalization and leaves the defaults in place.
        try
        {
            // Defaults are assigned first so every tooltip and the scheduler image name are
            // non-null even when the bundle cannot be loaded.
            resourceDefaults();
            // Loaded before initLocalization because that method reads every override from res.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            // Replaces each default only where the bundle provides a value.
            initLocalization();
        }
        catch (Throwable t)
        {
            // A failure is only logged; class initialization goes on with whatever values were
            // assigned up to that point.
            logger.error(t.getMessage(), t);
        }

    	// The map is filled outside the try, so it is built even when localization failed. It
    	// stores the strings the fields hold now; assigning a field later does not change the map.
    	// The double braces create an anonymous HashMap subclass whose instance initializer makes
    	// these puts.
    	iconDescMap=new HashMap<String,String>(){{
         put("appcontrol.normal.icon",    appcontrolToolTip);
         put("network.normal.icon",       connectionToolTip);
         put("policy.proxy.disabled.icon",proxyDisabledToolTip);         
         put("policy.proxy.denied.icon",  proxyDeniedToolTip);         
         put("policy.proxy.allowed.icon", proxyEnabledToolTip);         
         
         put("policy.filter.allowed.icon",  packetFilterEnabledToolTip);         
         put("policy.filter.disabled.icon", packetFilterDisabledToolTip);         
         put("policy.filter.denied.icon",   packetFilterDeniedToolTip);         
         
         put("alarm.normal.icon",     notificationToolTip);
         put("loggdSrvr.normal.icon", loggingToolTip);
         put("calendar.normal.icon",  schedulingToolTip);
         put("geocontrol.normal.icon", geocontrolToolTip);
    	}};    	
    }

    /**
     * Each row is a {key, path} pair. Keys follow patterns such as service.<name>.icon,
     * .denied.icon, .disabled.icon and .icon.small, which getLargeIcon and getSmallIcon build from
     * lower-case service names. Several keys share one file, for example imap-proxy reuses the
     * pop3-proxy images. The schedule header path depends on imagescheduler, which is why this
     * initializer follows the static block.
     */
    private static String[][] iconResources =
    {
        { "wg32.icon", imagesDir + "Policy-32.png"   }
       ,{ "button.edit.icon",              imagesDir + "edit16.gif"    }
       ,{ "button.new.icon",               imagesDir + "new16.gif"     }
       ,{ "schedule.header.icon",          imagesDir + imagescheduler }
       ,{ "schedule.cellOff.icon",         imagesDir + "scheduleCellOff.gif" }
       ,{ "schedule.cellOn.icon",          imagesDir + "scheduleCellOn.gif"  }
       ,{ "setupWizard.icon",              imagesDir + "setup_wizard.gif"}
       ,{ "logo.icon",                     imagesDir + "logoGrey.png" }
       ,{ "info.icon",                     imagesDir + "infoSmall.png" }
       ,{ "error.icon",                     imagesDir + "error.png" }
       ,{ "side.wgImage.icon",             imagesDir + "welcome.jpg"   }

       ,{"addrType.hostIP.icon",           imagesDir + "addr_hos16.gif" }
       ,{"addrType.networkIP.icon",        imagesDir + "addr_net16.gif" }
       ,{"addrType.rangeIP.icon",          imagesDir + "addr_hos16.gif" }
       ,{"addrType.addrGrp.icon",          imagesDir + "addr_ali16.gif" }
       ,{"network.normal.icon",            imagesDir + "Network-normal.png"    }
       ,{"loggdSrvr.normal.icon",          imagesDir + "loggdSrvr-normal.png"}
       ,{"alarm.normal.icon",              imagesDir + "alarm.png" }
       ,{"calendar.normal.icon",           imagesDir + "calendar.png"    }
       ,{"appcontrol.normal.icon",         imagesDir + "appcontrol.png" }
       ,{"geocontrol.normal.icon",         imagesDir + "addr_any16.gif" }
       ,{"service.default.icon",           policyIconsDir + "genericfilter-allwd.png" }
       ,{"service.default.denied.icon",    policyIconsDir + "genericfilter-dnied.png" }
       ,{"service.default.disabled.icon",  policyIconsDir + "genericfilter-dsabld.png" }
       ,{"service.default.icon.small",     policyIconsDir + "genericFilter-small.png" }
       ,{"service.any.icon",               policyIconsDir + "any-allwd-allwd.png" }
       ,{"service.any.disabled.icon",      policyIconsDir + "any-allwd-dsabld.png" }
       ,{"service.any.denied.icon",        policyIconsDir + "none-dnied.png" }
       ,{"service.any.denied.disabled.icon",policyIconsDir + "none-dsabld.png"}
       ,{"service.any.icon.small",         policyIconsDir + "any-small.png"}
       ,{"service.any.denied.icon.small",  policyIconsDir + "none-small.png"}
       ,{"service.archie.icon",            policyIconsDir + "archie-allwd.png" }
       ,{"service.archie.denied.icon",     policyIconsDir + "archie-dnied.png" }
       ,{"service.archie.disabled.icon",   policyIconsDir + "archie-dsabld.png" }
       ,{"service.archie.icon.small",      policyIconsDir + "archie-small.png" }
       ,{"service.dns.icon",               policyIconsDir + "dns-allwd.png" }
       ,{"service.dns.denied.icon",        policyIconsDir + "dns-dnied.png" }
       ,{"service.dns.disabled.icon",      policyIconsDir + "dns-dsabld.png" }
       ,{"service.dns.icon.small",         policyIconsDir + "dns-small.png" }
       ,{"service.dns-proxy.icon",               policyIconsDir + "dns-proxy-allwd.png" }
       ,{"service.dns-proxy.denied.icon",        policyIconsDir + "dns-proxy-dnied.png" }
       ,{"service.dns-proxy.disabled.icon",      policyIconsDir + "dns-proxy-dsabld.png" }
       ,{"service.dns-proxy.icon.small",         policyIconsDir + "dns-small.png" }
       ,{"service.finger.icon",            policyIconsDir + "finger-allwd.png" }
       ,{"service.finger.denied.icon",     policyIconsDir + "finger.dnied.png" }
       ,{"service.finger.disabled.icon",   policyIconsDir + "finger-dsabld.png" }
       ,{"service.finger.icon.small",      policyIconsDir + "finger-small.png" }
       ,{"service.ftp.icon",               policyIconsDir + "ftp-allwd.png" }
       ,{"service.ftp.denied.icon",        policyIconsDir + "ftp-dnied.png" }
       ,{"service.ftp.disabled.icon",      policyIconsDir + "ftp-dsabld.png" }
       ,{"service.ftp.icon.small",         policyIconsDir + "ftp-small.png" }
       ,{"service.ftp-proxy.icon",               policyIconsDir + "ftp-proxy-allwd.png" }
       ,{"service.ftp-proxy.denied.icon",        policyIconsDir + "ftp-proxy-dnied.png" }
       ,{"service.ftp-proxy.disabled.icon",      policyIconsDir + "ftp-proxy-dsabld.png" }
       ,{"service.ftp-proxy.icon.small",         policyIconsDir + "ftp-small.png" }
       ,{"service.gopher.icon",            policyIconsDir + "gopher-allwd.png" }
       ,{"service.gopher.denied.icon",     policyIconsDir + "gopher-dnied.png" }
       ,{"service.gopher.disabled.icon",   policyIconsDir + "gopher-dsabld.png" }
       ,{"service.gopher.icon.small",      policyIconsDir + "gopher-1-small.png" }
       ,{"service.h323-alg.icon",               policyIconsDir + "h323_allowed_64x64_72.png" }
       ,{"service.h323-alg.denied.icon",        policyIconsDir + "h323_denied_64x64_72.png" }
       ,{"service.h323-alg.disabled.icon",      policyIconsDir + "h323_disabled_64x64_72.png" }
       ,{"service.h323-alg.icon.small",         policyIconsDir + "generic-proxy-small.png" }
       ,{"service.http.icon",              policyIconsDir + "http-allwd.png" }
       ,{"service.http.denied.icon",       policyIconsDir + "http-dnied.png" }
       ,{"service.http.disabled.icon",     policyIconsDir + "http-dsabld.png" }
       ,{"service.http.icon.small",        policyIconsDir + "http-small.png" }
       ,{"service.http-proxy.icon",              policyIconsDir + "http-proxy-allwd.png" }
       ,{"service.http-proxy.denied.icon",       policyIconsDir + "http-proxy-dnied.png" }
       ,{"service.http-proxy.disabled.icon",     policyIconsDir + "http-proxy-dsabld.png" }
       ,{"service.http-proxy.icon.small",        policyIconsDir + "http-small.png" }
       ,{"service.explicit-proxy.icon.small",    policyIconsDir + "generic-proxy-small.png" }
       ,{"service.https.icon",             policyIconsDir + "https-allwd.png" }
       ,{"service.https.denied.icon",      policyIconsDir + "https-dnied.png" }
       ,{"service.https.disabled.icon",    policyIconsDir + "https-dsabld.png" }
       ,{"service.https.icon.small",       policyIconsDir + "http-small.png" }
       ,{"service.https-proxy.icon",              policyIconsDir + "https_allowed_1_64x64_72.png" }
       ,{"service.https-proxy.denied.icon",       policyIconsDir + "https_denied_1_64x64_72.png" }
       ,{"service.https-proxy.disabled.icon",     policyIconsDir + "https_disabled_1_64x64_72.png" }
       ,{"service.https-proxy.icon.small",        policyIconsDir + "generic-proxy-small.png" }
       ,{"service.ldap.icon",              policyIconsDir + "ldap-allwd-2.png" }
       ,{"service.ldap.denied.icon",       policyIconsDir + "ldap-dnied-2.png" }
       ,{"service.ldap.disabled.icon",     policyIconsDir + "ldap-dsabld-2.png" }
       ,{"service.ldap.icon.small",        policyIconsDir + "ldap-2-small.png" }
       ,{"service.ntp.icon",               policyIconsDir + "ntp-allwd.png" }
       ,{"service.ntp.denied.icon",        policyIconsDir + "ntp-dnied.png" }
       ,{"service.ntp.disabled.icon",      policyIconsDir + "ntp-dsabld.png" }
       ,{"service.ntp.icon.small",         policyIconsDir + "sundial-small.png" }
       ,{"service.pcanywhere.icon",        policyIconsDir + "pcanywhere-allwd-2.png" }
       ,{"service.pcanywhere.denied.icon", policyIconsDir + "pcanywhere-dnied-2.png" }
       ,{"service.pcanywhere.disabled.icon",policyIconsDir + "pcanywhere-dsabld-2.png" }
       ,{"service.pcanywhere.icon.small",  policyIconsDir + "pcANYWHERE-small.png" }
       ,{"service.ping.icon",              policyIconsDir + "ping-allwd.png" }
       ,{"service.ping.denied.icon",       policyIconsDir + "ping-dnied.png" }
       ,{"service.ping.disabled.icon",     policyIconsDir + "ping-dsabld.png" }
       ,{"service.ping.icon.small",        policyIconsDir + "ping-2-small.png" }
       ,{"service.pop2.icon",              policyIconsDir + "pop2-allwd.png" }
       ,{"service.pop2.denied.icon",       policyIconsDir + "pop2-dnied.png" }
       ,{"service.pop2.disabled.icon",     policyIconsDir + "pop2-dsabld.png" }
       ,{"service.pop2.icon.small",        policyIconsDir + "mailbox-small.png" }
       ,{"service.pop3.icon",              policyIconsDir + "pop3-allwd.png" }
       ,{"service.pop3.denied.icon",       policyIconsDir + "pop3-dnied.png" }
       ,{"service.pop3.disabled.icon",     policyIconsDir + "pop3-dsabld.png" }
       ,{"service.pop3.icon.small",        policyIconsDir + "mailbox-small.png" }
       ,{"service.pop3-proxy.icon",              policyIconsDir + "pop3-proxy-allwd.png" }
       ,{"service.pop3-proxy.denied.icon",       policyIconsDir + "pop3-proxy-dnied.png" }
       ,{"service.pop3-proxy.disabled.icon",     policyIconsDir + "pop3-proxy-dsabld.png" }
       ,{"service.pop3-proxy.icon.small",        policyIconsDir + "mailbox-small.png" }

       ,{"service.imap-proxy.icon",              policyIconsDir + "pop3-proxy-allwd.png" }
       ,{"service.imap-proxy.denied.icon",       policyIconsDir + "pop3-proxy-dnied.png" }
       ,{"service.imap-proxy.disabled.icon",     policyIconsDir + "pop3-proxy-dsabld.png" }
       ,{"service.imap-proxy.icon.small",        policyIconsDir + "mailbox-small.png" }
       ,{"service.pptp.icon",              policyIconsDir + "pptp-allwd.png" }
       ,{"service.pptp.denied.icon",       policyIconsDir + "pptp-dnied.png" }
       ,{"service.pptp.disabled.icon",     policyIconsDir + "pptp-dsabld.png" }
       ,{"service.pptp.icon.small",        policyIconsDir + "pptp-small.png" }
       ,{"service.radius.icon",            policyIconsDir + "radius-allwd.png" }
       ,{"service.radius.denied.icon",     policyIconsDir + "radius-dnied.png" }
       ,{"service.radius.disabled.icon",   policyIconsDir + "radius-dsabld.png" }
       ,{"service.radius.icon.small",      policyIconsDir + "users-small.png" }
       ,{"service.rip.icon",               policyIconsDir + "rip-allwd.png" }
       ,{"service.rip.denied.icon",        policyIconsDir + "rip-dnied.png" }
       ,{"service.rip.disabled.icon",      policyIconsDir + "rip-dsabld.png" }
       ,{"service.rip.icon.small",         policyIconsDir + "rip-small.png" }
       ,{"service.ripng.icon",               policyIconsDir + "rip-allwd.png" }
       ,{"service.ripng.denied.icon",        policyIconsDir + "rip-dnied.png" }
       ,{"service.ripng.disabled.icon",      policyIconsDir + "rip-dsabld.png" }
       ,{"service.ripng.icon.small",         policyIconsDir + "rip-small.png" }
       ,{"service.sip-alg.icon",          policyIconsDir + "sip_allowed_64x64_72.png" }
       ,{"service.sip-alg.denied.icon",   policyIconsDir + "sip_denied_64x64_72.png" }
       ,{"service.sip-alg.disabled.icon", policyIconsDir + "sip_disabled_64x64_72.png" }
       ,{"service.sip-alg.icon.small",    policyIconsDir + "generic-proxy-small.png" }
       ,{"service.snmp.icon",              policyIconsDir + "snmp-allwd.png" }
       ,{"service.snmp.denied.icon",       policyIconsDir + "snmp-dnied.png" }
       ,{"service.snmp.disabled.icon",     policyIconsDir + "snmp-dsabld.png" }
       ,{"service.snmp.icon.small",        policyIconsDir + "snmp-small.png" }
       ,{"service.snmp-trap.icon",               policyIconsDir + "snmp-trap-allwd.png" }
       ,{"service.snmp-trap.denied.icon",        policyIconsDir + "snmp-trap-dnied.png" }
       ,{"service.snmp-trap.disabled.icon",      policyIconsDir + "snmp-trap-dsabld.png" }
       ,{"service.snmp-trap.icon.small",         policyIconsDir + "snmp-trap-small.png" }
       ,{"service.smtp.icon",              policyIconsDir + "smtp-allwd.png" }
       ,{"service.smtp.denied.icon",       policyIconsDir + "smtp-dnied.png" }
       ,{"service.smtp.disabled.icon",     policyIconsDir + "smtp-dsabld.png" }
       ,{"service.smtp.icon.small",        policyIconsDir + "mailbox-small.png" }
       ,{"service.smtp-proxy.icon",              policyIconsDir + "smtp-proxy-allwd.png" }
       ,{"service.smtp-proxy.denied.icon",       policyIconsDir + "smtp-proxy-dnied.png" }
       ,{"service.smtp-proxy.disabled.icon",     policyIconsDir + "smtp-proxy-dsabld.png" }
       ,{"service.smtp-proxy.icon.small",        policyIconsDir + "mailbox-small.png" }
       ,{"service.ssh.icon",               policyIconsDir + "ssh-allwd.png" }
       ,{"service.ssh.denied.icon",        policyIconsDir + "ssh-dnied.png" }
       ,{"service.ssh.disabled.icon",      policyIconsDir + "ssh-dsabld.png" }
       ,{"service.ssh.icon.small",         policyIconsDir + "ssh-small.png" }
       ,{"service.syslog.icon",               policyIconsDir + "syslog-allwd.png" }
       ,{"service.syslog.denied.icon",        policyIconsDir + "syslog-dnied.png" }
       ,{"service.syslog.disabled.icon",      policyIconsDir + "syslog-dsabld.png" }
       ,{"service.syslog.icon.small",         policyIconsDir + "logging-small.png" }
       ,{"service.tacacs.icon",            policyIconsDir + "tacacs-allwd.png" }
       ,{"service.tacacs.denied.icon",     policyIconsDir + "tacacs-dnied.png" }
       ,{"service.tacacs.disabled.icon",   policyIconsDir + "tacacs-dsabld.png" }
       ,{"service.tacacs.icon.small",      policyIconsDir + "users-small.png" }
       ,{"service.tacacs+.icon",               policyIconsDir + "tacacs-plus-allwd.png" }
       ,{"service.tacacs+.denied.icon",        policyIconsDir + "tacacs-plus-dnied.png" }
       ,{"service.tacacs+.disabled.icon",      policyIconsDir + "tacacs-plus-dsabld.png" }
       ,{"service.tacacs+.icon.small",         policyIconsDir + "users-small.png" }
       ,{"service.tcp.icon",               policyIconsDir + "tcp-allwd.png" }
       ,{"service.tcp.denied.icon",        policyIconsDir + "tcp-dnied.png" }
       ,{"service.tcp.disabled.icon",      policyIconsDir + "tcp-dsabld.png" }
       ,{"service.tcp.icon.small",         policyIconsDir + "globeNormal-small.png" }
       ,{"service.tcp-proxy.icon",               policyIconsDir + "tcp-proxy-allwd.png" }
       ,{"service.tcp-proxy.denied.icon",        policyIconsDir + "tcp-proxy-dnied.png" }
       ,{"service.tcp-proxy.disabled.icon",      policyIconsDir + "tcp-proxy-dsabld.png" }
       ,{"service.tcp-proxy.icon.small",         policyIconsDir + "globeNormal-small.png" }

       ,{"service.tcp-udp-proxy.icon",               policyIconsDir + "tcp-udp-proxy-allwd.png" }
       ,{"service.tcp-udp-proxy.denied.icon",        policyIconsDir + "tcp-udp-proxy-dnied.png" }
       ,{"service.tcp-udp-proxy.disabled.icon",      policyIconsDir + "tcp-udp-proxy-dsabld.png" }
       ,{"service.tcp-udp-proxy.icon.small",         policyIconsDir + "globeNormal-small.png" }
       ,{"service.tftp-proxy.icon",              policyIconsDir + "tftp_allowed_64x64_72.png" }
       ,{"service.tftp-proxy.denied.icon",       policyIconsDir + "tftp_denied_64x64_72.png" }
       ,{"service.tftp-proxy.disabled.icon",     policyIconsDir + "tftp_disabled_64x64_72.png" }
       ,{"service.tftp-proxy.icon.small",        policyIconsDir + "generic-proxy-small.png" }
       ,{"service.time.icon",              policyIconsDir + "time-allwd.png" }
       ,{"service.time.denied.icon",       policyIconsDir + "time-dnied.png" }
       ,{"service.time.disabled.icon",     policyIconsDir + "time-dsabld.png" }
       ,{"service.time.icon.small",        policyIconsDir + "sundial-small.png" }
       ,{"service.udp.icon",              policyIconsDir + "udp-allwd.png" }
       ,{"service.udp.denied.icon",       policyIconsDir + "udp-dnied.png" }
       ,{"service.udp.disabled.icon",     policyIconsDir + "udp-dsabld.png" }
       ,{"service.udp.icon.small",        policyIconsDir + "globeNormal-small.png" }
       ,{"service.wg-firebox-mgmt.icon",               policyIconsDir + "OblaTo-allwd.png" }
       ,{"service.wg-firebox-mgmt.denied.icon",        policyIconsDir + "OblaTo-dnied.png" }
       ,{"service.wg-firebox-mgmt.disabled.icon",      policyIconsDir + "OblaTo-dsabld.png" }
       ,{"service.wg-firebox-mgmt.icon.small",         policyIconsDir + "OblaTo-small.png" }
       ,{"service.wg-fireware-xtm-webui.icon",               policyIconsDir + "OblaTo-allwd.png" }
       ,{"service.wg-fireware-xtm-webui.denied.icon",        policyIconsDir + "OblaTo-dnied.png" }
       ,{"service.wg-fireware-xtm-webui.disabled.icon",      policyIconsDir + "OblaTo-dsabld.png" }
       ,{"service.wg-fireware-xtm-webui.icon.small",         policyIconsDir + "OblaTo-small.png" }
       ,{"service.wg-logging.icon",               policyIconsDir + "wglog-allwd.png" }
       ,{"service.wg-logging.denied.icon",        policyIconsDir + "wglog-dnied.png" }
       ,{"service.wg-logging.disabled.icon",      policyIconsDir + "wglog-dsabld.png" }
       ,{"service.wg-logging.icon.small",         policyIconsDir + "logging-small.png" }
       ,{"service.wg-logviewer-reportmgr.icon",               policyIconsDir + "wglog-allwd.png" }
       ,{"service.wg-logviewer-reportmgr.denied.icon",        policyIconsDir + "wglog-dnied.png" }
       ,{"service.wg-logviewer-reportmgr.disabled.icon",      policyIconsDir + "wglog-dsabld.png" }
       ,{"service.wg-logviewer-reportmgr.icon.small",         policyIconsDir + "logging-small.png" }
       ,{"addr.nat.icon.small",            imagesDir + "addr_nat16.gif" }
       ,{"addr.net.icon.small",            imagesDir + "addr_net16.gif" }
       ,{"addr.use.icon.small",            imagesDir + "addr_use16.gif" }
       ,{"addr.any.icon.small",            imagesDir + "addr_any16.gif" }
       ,{"addr.fir.icon.small",            imagesDir + "addr_fir16.gif" }
       ,{"addr.gro.icon.small",            imagesDir + "addr_gro16.gif" }
       ,{"addr.hos.icon.small",            imagesDir + "addr_hos16.gif" }
       ,{"user.fir.icon.small",            imagesDir + "fire_use16.gif" }
       ,{"addr.tunnel.icon.small",         imagesDir + "BOffTunn-normal-2.png" }
       ,{"addr.alias.icon.small",          imagesDir + "addr_ali16.gif" }
       ,{"addr.firwall.user.icon.small",   imagesDir + "addr_firewall_user16.gif" }
       ,{"addr.firewall.group.icon.small", imagesDir + "addr_firewall_group16.gif" }
       
       ,{"addr.muvpn.group.icon.small",    imagesDir + "addr_muvpn_group16.gif" }
       ,{"addr.muvpn.user.icon.small",     imagesDir + "addr_muvpn_user16.gif" }
       
       ,{"addr.pptp.group.icon.small",     imagesDir + "addr_pptp_group16.gif" }
       ,{"addr.pptp.user.icon.small",      imagesDir + "addr_pptp_user16.gif" }
       
       ,{"addr.sslvpn.group.icon.small",   imagesDir + "ssl_vpn_group_1_16x16_72.png" }
       ,{"addr.sslvpn.user.icon.small",    imagesDir + "ssl_vpn_user_1_16x16_72.png" }
       ,{"addr.l2tp.group.icon.small",     imagesDir + "l2tp_group_1_16x16_72.png" }
       ,{"addr.l2tp.user.icon.small",      imagesDir + "l2tp_user_1_16x16_72.png" }
       ,{"addr.ikev2.group.icon.small",    imagesDir + "ikev2_group_1_16x16_72.png" }
       ,{"addr.ikev2.user.icon.small",     imagesDir + "ikev2_user_1_16x16_72.png" }
       

       
       ,{"policy.filter.allowed.icon",    policyIconsDir + "allwd-2-small.png"}
       ,{"policy.filter.denied.icon",     policyIconsDir + "dnied-2-small.png"}
       ,{"policy.filter.disabled.icon",   policyIconsDir + "dsabld-2-small.png"}
       ,{"policy.proxy.allowed.icon",     policyIconsDir + "allwd-proxy-small.png"}
       ,{"policy.proxy.denied.icon",      policyIconsDir + "dnied-proxy-small.png"}
       ,{"policy.proxy.disabled.icon",    policyIconsDir + "dsabld-proxy-small.png"}
       //::: blank16
       ,{"blank16.icon",                 imagesDir + "blank16.gif"}
       // trace levels 16
       ,{"traceLevel.off16.icon",        imagesDir + "trace_level_off16.gif"}
       ,{"traceLevel.low16.icon",        imagesDir + "trace_level_low16.gif"}
       ,{"traceLevel.medium16.icon",     imagesDir + "trace_level_medium16.gif"}
       ,{"traceLevel.high16.icon",       imagesDir + "trace_level_high16.gif"}
       ,{"traceLevel.advanced16.icon",   imagesDir + "trace_level_advanced16.gif"}
       ,{"traceLevel.custom16.icon",     imagesDir + "trace_level_custom16.gif"}

       // trace levels 32
       ,{"traceLevel.off32.icon",        imagesDir + "trace_level_off32.gif"}
       ,{"traceLevel.low32.icon",        imagesDir + "trace_level_low32.gif"}
       ,{"traceLevel.medium32.icon",     imagesDir + "trace_level_medium32.gif"}
       ,{"traceLevel.high32.icon",       imagesDir + "trace_level_high32.gif"}
       ,{"traceLevel.advanced32.icon",   imagesDir + "trace_level_advanced32.gif"}
       ,{"traceLevel.custom32.icon",     imagesDir + "trace_level_custom32.gif"}
                
       ,{"clientlessvpn.app.rdp.icon", imagesDir + "clientlessvpn_app_rdp.png" } 
       ,{"clientlessvpn.app.ssh.icon", imagesDir + "clientlessvpn_app_ssh.png" }
       ,{"clientlessvpn.app.web.icon", imagesDir + "clientlessvpn_app_web.png" }

    };

    //color resources
    private static Object[][] colorResources =
    {
       { "default.predefined.foreground", Color.blue }
      ,{ "table.predefined.foreground",   Color.blue }
      ,{ "default.selection.background",  new Color(202,202,255)}
      ,{ "default.selection.foreground",  Color.black }
      ,{ "default.template.foreground",   new Color(110,110,110) }
    };

    /**
     * This block comes after colorResources in the text, so the array exists when it runs; placed
     * above that field, installColorResources would read a null array.
     */
    static
    {
        initResources();
    }

    /**
     * English fallbacks. The connection template has three placeholders, {0} to {2}, and uses runs
     * of &nbsp; to indent its second and third lines; the other templates have only {0}.
     */
    private static void resourceDefaults()
    {
            imagescheduler ="scheduleHeader.gif";
            // The <b> tags bold the label, so these strings only render as intended in
            // HTML-capable Swing text.
            appcontrolToolTip="<b>Application Control:</b> {0}";
            geocontrolToolTip="<b>Geolocation Control:</b> {0}";
            // Example: with values A, B and C, the placeholders yield a QoS line with A, then
            // indented Traffic Management B and Connection Rate C lines.
            connectionToolTip ="<b>QoS:</b> {0}<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b>Traffic Management:</b> {1}<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b>Connection Rate(per second):</b> {2}" ;
            proxyDisabledToolTip="<b>Proxy policy:</b> {0}";
            proxyDeniedToolTip="<b>Proxy policy:</b> {0}";
            proxyEnabledToolTip="<b>Proxy policy:</b> {0}";
             
            packetFilterEnabledToolTip="<b>Packet filter policy:</b> {0}";
            packetFilterDisabledToolTip="<b>Packet filter policy:</b> {0}";
            packetFilterDeniedToolTip="<b>Packet filter policy:</b> {0}";
             
            notificationToolTip="<b>Notification:</b> {0}";
            loggingToolTip="<b>Logging:</b> {0}";
            schedulingToolTip="<b>Policy scheduling:</b> {0}";
             
    }

    /**
     * Each lookup overrides one default only when getResStr returns non-null, so a bundle missing
     * some keys still leaves every field set.
     */
    private static void initLocalization()
    {        
        try
        {
            // Same pattern for every key: read, test for null, assign; adding a template means
            // adding a field, a default, a block here and usually an iconDescMap entry.
            String s= LocalizeUtils.getResStr(res, "VpmUIManager.ui.imagescheduler");
            if(s!=null){
                imagescheduler=s;
            }

            // Tooltip keys share the VpmUIManager.tooltip. prefix; the image name above uses
            // VpmUIManager.ui. instead.
            s= LocalizeUtils.getResStr(res, "VpmUIManager.tooltip.appcontrol");
            if(s!=null){
                appcontrolToolTip=s;
            }
            s= LocalizeUtils.getResStr(res, "VpmUIManager.tooltip.geocontrol");
            if(s!=null){
                geocontrolToolTip=s;
            }
                        
            s= LocalizeUtils.getResStr(res, "VpmUIManager.tooltip.connection");
            if(s!=null){
                connectionToolTip=s;
            }
            
            // The three proxy states have separate keys even though the defaults for them are the
            // same text, so a bundle can word each state differently.
            s= LocalizeUtils.getResStr(res, "VpmUIManager.tooltip.proxy.disabled");
            if(s!=null){
                proxyDisabledToolTip =s;
            }
            
            s= LocalizeUtils.getResStr(res, "VpmUIManager.tooltip.proxy.denied");
            if(s!=null){
                proxyDeniedToolTip =s;
            }
            
            s= LocalizeUtils.getResStr(res, "VpmUIManager.tooltip.proxy.enabled");
            if(s!=null){
                proxyEnabledToolTip =s;
            }
            
            //Packet filter
            s= LocalizeUtils.getResStr(res, "VpmUIManager.tooltip.packet.filter.disabled");
            // Packet filter states mirror the proxy ones: disabled, denied and enabled each read
            // their own key.
            if(s!=null){
                packetFilterDisabledToolTip =s;
            }
            
            s= LocalizeUtils.getResStr(res, "VpmUIManager.tooltip.packet.filter.denied");
            if(s!=null){
                packetFilterDeniedToolTip =s;
            }
            
            s= LocalizeUtils.getResStr(res, "VpmUIManager.tooltip.packet.filter.enabled");
            if(s!=null){
                packetFilterEnabledToolTip =s;
            }
            
            // Notification, logging and scheduling overrides are the last three lookups; an
            // exception in an earlier lookup jumps to the catch and leaves these at their
            // defaults.
            s= LocalizeUtils.getResStr(res, "VpmUIManager.tooltip.notification");
            if(s!=null){
                notificationToolTip=s;
            }
             
            s= LocalizeUtils.getResStr(res, "VpmUIManager.tooltip.logging");
            if(s!=null){
                loggingToolTip=s ;
            }
            
            s= LocalizeUtils.getResStr(res, "VpmUIManager.tooltip.scheduling");
            if(s!=null){
                schedulingToolTip=s;
            }
        }
        catch(Throwable t){

            // The error is printed and logged, and not rethrown, so the first static block carries
            // on to build iconDescMap.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Stores a value in the resource table.
     */
    public static Object put(Object key, Object value)
    {
        // Writes into the same table as the colors; under UIDefaults a null value removes the key,
        // and the previous value is returned. Storing a non-Color under a color key makes getColor
        // return null for it.
        return resourcesDB.put(key, value);
    }

    public static Icon getIcon(Object key)
    {
      // Casts the key to String, so a non-String key throws ClassCastException, and a null key
      // fails inside lookupPath. When the key is unknown, lookupPath yields null, and that null
      // path is what is passed to the image factory.
      return WGImageFactory.getInstance().getImage(lookupPath((String)key));
    }

    /**
     * Linear search over iconResources by exact, case-sensitive key; returns null when no row
     * matches.
     */
    public static String lookupPath(String key)
    {
      String s = null;
      // The s == null test stops the loop at the first match, so if a key were listed twice, the
      // earlier row would win.
      for( int i=0; i < iconResources.length && s == null; i++)
        if ( key.equals(iconResources[i][0]))
          s = iconResources[i][1];
      return s;
    }


    public static Icon getLargeIcon(ServiceIconObj sio)
    {
        // Enabled state; for every service, disabled selects a disabled icon. For any, the
        // disabled choice also depends on whether the action is Block or Reject.
        boolean queueResult = sio.isEnabled();
        // Exact, case-sensitive comparison: only Block and Reject count as denied, and any other
        // action text, including a different case, gets the allowed icon. A null firewall value
        // throws NullPointerException.
        boolean isBad = sio.getFirewall().equals("Block") || sio.getFirewall().equals("Reject");

        String resourceKey;
        // Lower-cased so names like HTTP match table keys such as service.http.icon; a null
        // service name throws here.
        String kenaServiceName = sio.getService().toLowerCase();
        String badInfo = "";
        Icon si = null;

        // Only any has a separate denied-and-disabled image, so it needs all four state
        // combinations instead of the three used below.
        if(kenaServiceName.equals("any"))
        {
            if(isBad)
            {
                // Example: service Any, action Reject, disabled gives
                // service.any.denied.disabled.icon, which maps to none-dsabld.png.
                if(queueResult)
                    resourceKey = "service."+ kenaServiceName + ".denied.icon";
                else
                    resourceKey = "service."+ kenaServiceName + ".denied.disabled.icon";
            }
            else
                if(queueResult)
                    resourceKey = "service."+ kenaServiceName + ".icon";
                else
                    resourceKey = "service."+ kenaServiceName + ".disabled.icon";
        }
        else
        {
          // For other services disabled takes precedence over denied. Example: FTP, Block and
          // disabled gives service.ftp.disabled.icon; HTTP, Allow and enabled gives
          // service.http.icon.
          resourceKey = "service."+ kenaServiceName + ".icon";
          if( !queueResult )
            resourceKey = "service."+ kenaServiceName + ".disabled.icon";
          else
              if( isBad )
                resourceKey = "service."+ kenaServiceName + ".denied.icon";
        }

        // A name with no rows in the table, such as a custom service, produces a key that
        // lookupPath cannot find.
        si = getIcon(resourceKey);

        // Falls back to the generic icon while keeping the same precedence, disabled before
        // denied. The default set has no denied-and-disabled variant.
        if(si == null)
        {
          resourceKey = "service.default.icon";
          if( !queueResult )
            resourceKey = "service.default.disabled.icon";
          else
            if( isBad )
              resourceKey = "service.default.denied.icon";

          si = getIcon(resourceKey);
        }

        return si;
    }

    /**
     * Small icons ignore the enabled state; only the Block/Reject test changes the key.
     */
    public static Icon getSmallIcon(ServiceIconObj sio)
    {
        // Same exact Block/Reject rule as in getLargeIcon.
        boolean isBad = sio.getFirewall().equals("Block") || sio.getFirewall().equals("Reject");

        String resourceKey;
        String kenaServiceName = sio.getService().toLowerCase();
        String badInfo = "";
        Icon si = null;

        // Both branches form service.<name>.denied.icon.small or service.<name>.icon.small; in
        // iconResources only any has a denied small entry, so for other denied services lookupPath
        // returns null.
        if(kenaServiceName.equals("any"))
        {
            if(isBad)
                resourceKey = "service."+ kenaServiceName + ".denied.icon.small";
            else
                resourceKey = "service."+ kenaServiceName + ".icon.small";
        }
        else
        {
            // Example: DNS, Allow gives service.dns.icon.small, which maps to dns-small.png.
            if( isBad )
                resourceKey = "service."+ kenaServiceName + ".denied.icon.small";
            else
                resourceKey = "service."+ kenaServiceName + ".icon.small";
        }

        // Service names without a small entry lead to the fallback below.
        si = getIcon(resourceKey);

        // Fallback uses one default small image regardless of state.
        if(si == null)
          si = getIcon("service.default.icon.small");

        return si;
    }


    /**
     * The caller supplies the full key, for example service.dns.denied.icon, so no name
     * lower-casing or state logic applies here; the key must be a String because getIcon casts it.
     */
    public static Icon getServiceIconLarge( Object resourceKey )
    {
      Icon si = getIcon(resourceKey);

      if(si == null)
        si = getIcon("service.default.icon");

      return si;
    }
    /**
     * Small counterpart of getServiceIconLarge, with the generic small image as the fallback.
     */
    public static Icon getServiceIconSmall( Object resourceKey )
    {
      Icon si = getIcon(resourceKey);

      if(si == null)
        si = getIcon("service.default.icon.small");

      return si;
    }

    /**
     * UIDefaults.getColor returns null when the key is absent or its value is not a Color; the
     * keys filled here are the five color rows plus any added through put.
     */
    public static Color getColor(Object key)
    {
        return resourcesDB.getColor(key);
    }

    /**
     * initialize and install resources; only the color resources are installed
     */
    private static void initResources()
    {
      // Called from the second static block, after the first block and the array initializers have
      // run.
      installColorResources();
    }


    /**
     * initialize icon resources
     */
    private static void installIconResources()
    {
      // Loads every path in iconResources through the image factory and stores each result in
      // resourcesDB under its key.
      logger.info("Initializing icon resources ...");
      for(int i=0; i<iconResources.length; i++)
      {
        ImageIcon icon = WGImageFactory.getInstance().getImage(iconResources[i][1]);
        // A null image is logged with its path and left out of the table, and the loop continues
        // with the next row.
        if( icon != null)
          resourcesDB.put(iconResources[i][0], icon);
        else {
          String msg = "Failed to initialize icon: " + iconResources[i][1];
          logger.error(msg);
        }
      }
    }

    /**
     * initialize color resources
     */
    private static void installColorResources()
    {
      // Copies each color row into resourcesDB; the UIDefaults getColor reads from there.
      logger.info("Initializing color resources ...");
      for(int i=0; i<colorResources.length; i++)
      {
        try
        {
            // Only Color values are stored; any other value is logged and skipped, so getColor
            // never sees it.
            if(colorResources[i][1] instanceof Color)
                resourcesDB.put(colorResources[i][0], colorResources[i][1]);
            else {
                logger.warn("ignore color resource: " + colorResources[i][0]);
            }
        }
        catch(Throwable t) {
            // Caught per row, so one failing entry does not stop the remaining colors from being
            // installed.
            t.printStackTrace();
            String  msg = "Failed to initialize color resource: " + colorResources[i][0];
            logger.error(msg, t);
        }
      }
    }

}
