/*
 * Exposes a native authentication library to Java through JNI: user and password management, key
 * handling, session login and logout, and permission checks. A static initializer loads the native
 * libraries once, when the class is first initialized. Each public static method forwards its
 * arguments unchanged to a private native method and returns the result as is. LoginResponse is
 * the object the extended login returns, holding the success flag, user type, session id, state
 * and challenge.
 */
package com.oblato.util;

public class WgauthPassword {

    static {
        // Libraries are loaded in the listed order. If any one of them cannot be found,
        // loadLibrary throws UnsatisfiedLinkError and the class fails to initialize, so none of
        // its methods can be used.
        System.loadLibrary("libcrypto-3");
        System.loadLibrary("libssl-3");
        System.loadLibrary("liblber");
        System.loadLibrary("libldap_r");
        System.loadLibrary("libldap");
        System.loadLibrary("libexpat");
        System.loadLibrary("radiusclient");
        System.loadLibrary("wgrpc");
        System.loadLibrary("wgpr");
        System.loadLibrary("wgauth");
        System.loadLibrary("wgauth_java");
    }

    // native methods

    private static native String wgauth_generate_password(int len);

    /**
     * No native method is called directly. Each has a public wrapper below, and no return code is
     * checked or translated on the Java side.
     */
    private static native String wgauth_get_password(String username);

    private static native int wgauth_modify_user(String username, String password);

    private static native int wgauth_add_user(String username, String password);

    private static native int wgauth_initialize(String key);

    private static native int wgauth_stash_key();

    private static native int wgauth_unstash_key();

    private static native int wgauth_change_key(String key);

    private static native int wgauth_terminate();

    private static native int wgauth_add_user_ex(String username, String password, int access_rights);

    private static native int wgauth_get_access(String username, String password);

    private static native int wgauth_delete_user(String username);

    private static native String[] wgauth_list_users();

    private static native boolean wgauth_sess_login(String username, String password);

    private static native LoginResponse wgauth_sess_login_ex(int authType, String username, String password, String domain, String token, String state);

    private static native boolean wgauth_sess_logout();

    private static native boolean wgauth_sess_close_conn();

    private static native boolean wgauth_has_permission(int access_rights, int uid, int type, String name);

    // non-native methods

    public static String GeneratePassword(int len) { return wgauth_generate_password(len); }

    public static String GetPassword(String username) {
        return wgauth_get_password(username);
    }

    public static int ModifyPassword(String username, String password) {
        return wgauth_modify_user(username, password);
    }

    public static int AddUser(String username, String password) {
        return wgauth_add_user(username, password);
    }

    /**
     * The domain argument is passed as the key parameter of the native initializer.
     */
    public static int InitWgauth(String domain) {
        return wgauth_initialize(domain);
    }

    public static int StashKey() {
        return wgauth_stash_key();
    }

    public static int UnStashKey() {
        return wgauth_unstash_key();
    }

    public static int ChangeKey(String domain) { return wgauth_change_key(domain); }

    public static int AddUserEx(String username, String password, int access_rights) {
        return wgauth_add_user_ex(username, password, access_rights);
    }

    public static int GetAccess(String username, String password) {
        return wgauth_get_access(username, password);
    }

    public static int DeleteUser(String username) {
        return wgauth_delete_user(username);
    }

    public static String[] ListUsers() {
        return wgauth_list_users();
    }

    public static boolean SessLogin(String username, String password) {
        return wgauth_sess_login(username, password);
    }

    public static LoginResponse SessLoginEx(int authType, String username, String realm, String password, String domain, String token) {
        return wgauth_sess_login_ex(authType, username, realm, password, domain, token);
    }

    public static boolean SessLogout() {
        return wgauth_sess_logout();
    }

    public static boolean SessCloseConn() {
        return wgauth_sess_close_conn();
    }

    public static boolean HasPermission(int access_rights, int uid, int type, String name) {
        return wgauth_has_permission(access_rights, uid, type, name);
    }

    public static int TerminateWgauth() { return wgauth_terminate(); }

    // class data
    public final static String admin_username = "__admin__";

    /**
     * Distinct powers of two, so a set of rights fits in one int; for example MODIFY plus VIEW is
     * 2 | 4 = 6.
     */
    public final static int WGAUTH_ACCESS_NONE = 0;
    public final static int WGAUTH_ACCESS_ADMIN = 1;
    public final static int WGAUTH_ACCESS_MODIFY = 2;
    public final static int WGAUTH_ACCESS_VIEW = 4;
    public final static int WGAUTH_ACCESS_PKEY = 8;

    /**
     * Session user-type codes stored in LoginResponse.userType. Both isRadiusUser methods test
     * only for the value 3.
     */
    public final static int WGAUTH_SESS_USERTYPE_UNKNOWN = 0;
    public final static int WGAUTH_SESS_USERTYPE_USER = 1;
    public final static int WGAUTH_SESS_USERTYPE_RADIUS = 3;

    /**
     * Plain result holder with public fields. It can only be built through the two static
     * factories, because the constructor is private.
     */
    public static class LoginResponse {
        public boolean success;
        public int userType;
        public String sessionId;
        public String authDirState;
        public String challengeStr;

        /**
         * Sets only the success flag. The user type is UNKNOWN and the string fields stay null, so
         * hasChallenge is false.
         */
        public static LoginResponse createResponse(boolean _success) {
            LoginResponse cr = new LoginResponse();
            cr.success = _success;
            cr.userType = WGAUTH_SESS_USERTYPE_UNKNOWN;
            return cr;
        }

        /**
         * Fills every field from the arguments, with no checks on them.
         */
        public static LoginResponse createResponseEx(boolean _success, int _userType,
                                                     String _sessionId, String _authDirState, String _challengeStr) {
            LoginResponse cr = new LoginResponse();
            cr.success = _success;
            cr.userType = _userType;
            cr.sessionId = _sessionId;
            cr.authDirState = _authDirState;
            cr.challengeStr = _challengeStr;
            return cr;
        }

        public static boolean isRadiusUser(int _userType) {
            return _userType == WGAUTH_SESS_USERTYPE_RADIUS;
        }

        public boolean isRadiusUser() {
            return userType == WGAUTH_SESS_USERTYPE_RADIUS;
        }
        /**
         * Needs both a successful login and a non-empty challenge. A failed login that carries a
         * challenge string still returns false.
         */
        public boolean hasChallenge() {
            return success && challengeStr != null && !challengeStr.isEmpty();
        }

        private LoginResponse() {}
    }
}
