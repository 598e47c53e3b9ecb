/*
 * Holds the setup wizard's shared constants: install and data paths built from Path.getPath roots,
 * help page locations for the current locale, values read from Resource, classpath image names and
 * registry value names. Every field is computed once during class initialization, in declaration
 * order. A missing resource, or a non-numeric one passed to Integer.parseInt, makes the first
 * access to the class fail with ExceptionInInitializerError. The help paths use the default Locale
 * at that moment, and later Locale changes do not alter them.
 */
package com.oblato.csmsetupwizard;

import com.oblato.wgpr.builtins.Path;

import java.io.File;
import java.util.Locale;

public class ConfigConst
{

   /**
    * Platform separator that joins most path pieces; several paths below embed literal backslashes
    * instead.
    */
   static String sep = File.separator;
   // Path definitions
   public static final String COMMON_TOP = Path.getPath(Path.COMMON);
   public static final String INSTALL_TOP = Path.getPath(Path.INSTALL);

   /**
    * Example: with default locale en_US, this path ends in
    * help/fireware/en-US/Content/en-US/managementserver/setup/ under the install root, with a
    * trailing separator; a locale with no country gives a segment such as "en-".
    */
   public static final String helpDir = Path.getPath(Path.INSTALL) + sep + "help" + sep + "fireware" + sep + Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry() + sep + "Content" + sep + Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry() + sep + "managementserver" + sep + "setup" + sep;

   public static final String certHelpDir = Path.getPath(Path.INSTALL) + sep + "help" + sep + "fireware" + sep + Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry() + sep + "Content" + sep + Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry() + sep + "certificates" + sep;

   public static final String devmgmtHelpDir = Path.getPath(Path.INSTALL) + sep + "help" + sep + "fireware" + sep + Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry() + sep + "Content" + sep + Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry() + sep + "devicemanagement" + sep;

   /**
    * Unlike the other help directories, this one has no trailing separator, so users append one:
    * ENCRYPTION_KEY adds a literal backslash and LOG_SERVER_INFO adds sep.
    */
   public static final String logserverDir = Path.getPath(Path.INSTALL) + sep + "help" + sep + "fireware" + sep + Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry() + sep + "Content" + sep + Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry() + sep + "logging";

   public static final String ENCRYPTION_KEY = logserverDir + "\\ls_setup_f.html";

   public static final String MASTER_KEY = helpDir + "wms_passphrases_about_f.html";
   public static final String SERVER_PASS = helpDir + "wms_passphrases_about_f.html";
   public static final String GATEWAY_FB = helpDir + "mgmt_server_setup_f.html";

   public static final String GATEWAY_FB_SETUP = helpDir + "mgmt_server_about_gateway_wsm.html";
   public static final String LICENSE_KEYS = helpDir + "mgmt_server_license_key_f.html";
   /**
    * CAPropPane attaches this path and CERTS to its two link labels; both name the same page.
    */
   public static final String CERT_AUTH = certHelpDir + "certificates_about_c.html";

   public static final String CERTS = certHelpDir + "certificates_about_c.html";

   /**
    * Resource-backed values are looked up when the class loads, so Resource must work before
    * ConfigConst is first touched.
    */
   public static final String OBLATO_SUPPORT = Resource.getString("configconst.oblato.supportlink");

   public static final String LOG_SERVER_INFO = logserverDir + sep + "ls_setup_f.html";

   public static final String DOMAIN_OVERRIDE_INFO = logserverDir + sep + "ls_setup_f.html";

   public static final String SUPER_ADMIN_USER = "admin";
   public static final String STATUS_USER = "status";

   public static final String dvcpServiceName = "WG-Mgmt-Server";

   public static final String SERVER_NEW = "NEW";
   public static final String SERVER_MIGRATION = "MIGRATION";

   public static final String CA_COMMON_NAME = Resource.getString("configconst.oblato.ca");

   public static final String CA_ORGANIZATION = "OblaTo";

   public static final String CA_CERT_LIFETIME = Resource.getString("configconst.ca.certlifetime");

   public static final String CA_KEY_BIT_MIGRATION = Resource.getString("configconst.ca.key.bit.migration");

   public static final String CA_KEY_BIT_NEW = Resource.getString("configconst.ca.key.bit.new");

   public static final String CLIENT_CERT_LIFE = Resource.getString("configconst.client.cert.life");

   public static final String CLIENT_KEY_BIT = Resource.getString("configconst.client.key.bit");

   public static final String CRL_DISTRIBUTION_IP = "";

   /**
    * Parsed when the class loads; a non-integer resource value aborts initialization of the whole
    * class.
    */
   public static final int CRL_DISTRIBUTION_PORT = Integer.parseInt(Resource.getString("configconst.crl.distribution.port"));

   public static final String CRL_PUBLICATION_PERIOD = Resource.getString("configconst.crl.publication.period");

   public static final String MIGRATE_DVCPCA_FIREBOX_TITLE = Resource.getString("configconst.dvcp.information");

   public static final String MIGRATE_DVCPCA_FIREBOX_COMMENT = Resource.getString("configconst.enter.dvcp.information");

   public static final String NEW_DVCPCA_FIREBOX_TITLE = Resource.getString("configconst.mgmt.server.information");

   public static final String NEW_DVCPCA_FIREBOX_COMMENT = Resource.getString("configconst.firewall.information");

   /**
    * These temporary-file paths join the SYSDATA root with literal backslashes, not sep.
    */
   public static final String CFG_FILENAME = Path.getPath(Path.SYSDATA) + "\\wmserver\\tmp\\wg.cfg";

   public static final String NEW_CFG_FILENAME = Path.getPath(Path.SYSDATA) + "\\wmserver\\tmp\\wg.cfg.new";

   public static final String DVCP_CFG_FILENAME = Path.getPath(Path.SYSDATA) + "\\wmserver\\tmp\\dvcp_config.xml";

   public static final String WGCA_CFG_FILENAME = Path.getPath(Path.SYSDATA) + "\\wmserver\\tmp\\wgca_config.xml";

   public static final String ADV_DVCPCFG_FILENAME = Path.getPath(Path.SYSDATA) + "\\wmserver\\tmp\\advdvcp.cfg";

   /**
    * Per-server data directories under SYSDATA; the INI_FILE constants below append each server's
    * ini file name.
    */
   public static final String WMSERVER_DIR = Path.getPath(Path.SYSDATA) + sep + "wmserver";

   public static final String WQSERVER_DIR = Path.getPath(Path.SYSDATA) + sep + "wqserver";

   public static final String WRSERVER_DIR = Path.getPath(Path.SYSDATA) + sep + "wrserver";

   public static final String WLOGSERVER_DIR = Path.getPath(Path.SYSDATA) + sep + "wlogserver";

   public static final String WEBBLOCKERSERVER_DIR = Path.getPath(Path.SYSDATA) + sep + "wbserver";

   public static final String WLCOLLECTOR_DIR = Path.getPath(Path.SYSDATA) + sep + "wlcollector";

   public static final String WQSERVER_INI_FILE = WQSERVER_DIR + sep + "wqserver.ini";

   public static final String WMSERVER_INI_FILE = WMSERVER_DIR + sep + "wmserver.ini";

   public static final String WMSERVER_INI_FILE_1 = WMSERVER_DIR + sep + "wmserver.ini1";

   public static final String WRSERVER_INI_FILE = WRSERVER_DIR + sep + "wrserver.ini";

   public static final String WLOGSERVER_INI_FILE = WLOGSERVER_DIR + sep + "wlogserver.ini";

   public static final String WLCOLLECTOR_INI_FILE = WLCOLLECTOR_DIR + sep + "wlcollector.ini";

   public static final String WEBBLOCKERSERVER_INI_FILE = WEBBLOCKERSERVER_DIR + sep + "wbserver.ini";

   public static final String WGCA_INI_FILE = Path.getPath(Path.SYSDATA) + sep + "wgca" + sep + "wgca.ini";

   /**
    * Executable paths under the install root, each built as folder/bin/folder.exe.
    */
   public static final String WMSERVER_EXE = Path.getPath(Path.INSTALL) + sep + "wmserver" + sep + "bin" + sep + "wmserver.exe";

   public static final String WRSERVER_EXE = Path.getPath(Path.INSTALL) + sep + "wrserver" + sep + "bin" + sep + "wrserver.exe";

   public static final String WQSERVER_EXE = Path.getPath(Path.INSTALL) + sep + "wqserver" + sep + "bin" + sep + "wqserver.exe";

   public static final String WLSERVER_EXE = Path.getPath(Path.INSTALL) + sep + "wlogserver" + sep + "bin" + sep + "wlogserver.exe";

   public static final String WBSERVER_EXE = Path.getPath(Path.INSTALL) + sep + "wbserver" + sep + "bin" + sep + "wbserver.exe";

   public static final String PGINSTALL_INI_FILE = Path.getPath(Path.INSTALL) + sep + "postgresql" + sep + "install" + sep + "pg_install.ini";

   public static final String WMSERVER_TMP_DIR = Path.getPath(Path.SYSDATA) + sep + "wmserver" + sep + "tmp";

   public static final String WGAUTH_DIR = Path.getPath(Path.SYSDATA) + sep + "wgauth";

   public static final String WGAUTH_INI_FILE = WGAUTH_DIR + sep + "wgauth.ini";
   
   /**
    * The conf directory is joined with sep and the file name with a literal backslash; this file
    * sits in the install tree, while OUT_DVCPCFG_FILENAME sits under SYSDATA.
    */
   public static final String INI_DVCPCFG_FILENAME = Path.getPath(Path.INSTALL) + sep + "wmserver" + sep + "conf" + "\\dvcpinit.dat";

   public static final String OUT_DVCPCFG_FILENAME = Path.getPath(Path.SYSDATA) + "\\wmserver\\tmp\\dvcp.cfg";

   public static final String DVCP_DEVICE_FBII_DYNAMIC = "fbii-dynamic";

   public static final String DVCP_DEVICE_SOHO_DYNAMIC = "soho-dynamic";

   /**
    * Absolute classpath resource names, resolved with getClass().getResource; warningImageFile and
    * errorSmallImageFile name the same image.
    */
   public static final String logoImageFile = "/com/oblato/csmsetupwizard/images/logoGrey.png";
   public static final String checkImageFile = "/com/oblato/csmsetupwizard/images/check_button.png";
   public static final String warningImageFile = "/com/oblato/csmsetupwizard/images/errorSmall.png";
   public static final String infoImageFile = "/com/oblato/csmsetupwizard/images/infoSmall.png";
   public static final String ImageFile = "/com/oblato/csmsetupwizard/images/welcome.jpg";
   public static final String errorSmallImageFile = "/com/oblato/csmsetupwizard/images/errorSmall.png";
   public static final String errorImageFile = "/com/oblato/csmsetupwizard/images/error.png";

   /**
    * Not final and parsed from resources; CAPropPane uses them as its preferred size when it is
    * built.
    */
   public static int WIDTH = Integer.parseInt(Resource.getString("configconst.mgmtserver.width"));
   public static int HEIGHT = Integer.parseInt(Resource.getString("configconst.mgmtserver.height"));

   // configuration registry keys
   public static final String registryFolder = "wmserver";
   /**
    * Value names used with the registry folder named by registryFolder.
    */
   public static final String regKeyWizSuccess = "WizardSuccess";
   public static final String regKeyWizExtAddr = "ExternalAddresses";

   public static final String configurationWarning = Resource.getString("configconst.mgmtserver.configuration.msg");
   public static final int CONNECT_TIMEOUT = 30; 

}
