/*
 * Integer codes for permission checks: three access levels, followed by numbered identifiers for
 * roles, device scope, templates and individual actions such as configuration, firmware, VPN and
 * security-service work. The values live in separate groups that overlap in the low numbers, so a
 * field should hold codes from only one group.
 */
package com.oblato.vpm.config;

public class PermissionConst
{
    
    // permission levels
    public static final int PERMISSION_DENY = 0;
    /**
     * The levels rise with access: DENY 0, VIEWONLY 1, ALLOW 2.
     */
    public static final int PERMISSION_VIEWONLY = 1;
    public static final int PERMISSION_ALLOW = 2;

    /**
     * Shares value 0 with PERMISSION_DENY, so a level and a role code are told apart only by where
     * they are stored.
     */
    public static final int SUPER_ADMIN = 0;

    /**
     * These share values 1 and 2 with PERMISSION_VIEWONLY and PERMISSION_ALLOW.
     */
    public static final int ALL_ROLE_POLICIES = 1;
    public static final int ALL_DEVICES = 2;
    public static final int CONFIGURE_TEMPLATES = 11;

    /**
     * Action codes start at 200. Values 208, 218, 219 and 227 to 229 are not assigned here, so a
     * new code must pick a value not already taken.
     */
    public static final int CHANGE_PASSWORDS = 200;
    public static final int CHANGE_CONFIGURATION = 201;
    public static final int UPDATE_FIRMWARE = 202;
    public static final int BACKUP_CONFIG_FIRMWARE = 203;
    public static final int RESTORE_CONFIG_FIRMWARE = 204;
    public static final int REBOOT_DEVICE = 205;
    public static final int CONFIGURE_NETWORK = 206;
    public static final int CONFIGURE_POLICIES = 207;

    public static final int CONFIGURE_BOVPN_TUNNELS = 209;
    public static final int CONFIGURE_MUVPN_TUNNELS = 210;
    public static final int DROP_MUVPN_USER_TUNNELS = 211;
    public static final int CONFIGURE_AUTH = 212;
    public static final int CONFIGURE_USERS = 213;

    public static final int CONFIGURE_WEBBLOCKER = 214;
    public static final int CONFIGURE_SPAMBLOCKER = 215;
    public static final int CONFIGURE_QUARANTINE = 216;
    public static final int UPDATE_GAV_IPS_SIGNATURES = 217;
    public static final int UPDATE_FEATURE_KEYS = 220;
    public static final int CONFIGURE_LOGGING = 221;

    public static final int CONFIGURE_VIRUSBLOCKER = 222;
    public static final int CONFIGURE_IPS = 223;
    public static final int CONFIGURE_GENERAL_SETTINGS = 224;
    public static final int CONFIGURE_MANAGED_CLIENT = 225;
    public static final int BLOCKED_PORTS_SITES = 226;
    public static final int CONFIGURE_RED = 230; 
    public static final int CONFIGURE_DLP = 231;
    public static final int CONFIGURE_APP_CONTROL = 232;

}
// end of PermissionConst
