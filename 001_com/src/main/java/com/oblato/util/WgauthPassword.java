package com.oblato.util;

/**
 * Static wrappers around the native wgauth functions. The libraries load in the listed order when
 * the class is initialized. The first one that cannot be found throws UnsatisfiedLinkError, the
 * rest are skipped, and the class cannot be used.
 */
public class WgauthPassword {

	static{
		//All the libraries 
		System.loadLibrary("libeay32");
		System.loadLibrary("ssleay32");
		System.loadLibrary("liblber");
		System.loadLibrary("libldap_r");
		System.loadLibrary("libldap");
		System.loadLibrary("libexpat");
		System.loadLibrary("wgrpc");
		System.loadLibrary("wgpr");
		System.loadLibrary("wgauth");
		System.loadLibrary("wgauth_java");
	}
  // Access rights bit flags
  public static final int WGAUTH_ACCESS_NONE = 0x00000000;
  /**
   * Each right is its own bit so rights can be OR'd into one mask, e.g. ADMIN | VIEW = 0x5; NONE
   * is the empty mask.
   */
  public static final int WGAUTH_ACCESS_ADMIN = 0x00000001;
  public static final int WGAUTH_ACCESS_MODIFY = 0x00000002;
  public static final int WGAUTH_ACCESS_VIEW = 0x00000004;
  public static final int WGAUTH_ACCESS_PKEY = 0x00000008;
  public static final String admin_username = "__admin__";
  
  private static native String wgauth_generate_password(int length);
  private static native String wgauth_get_password(String username);
  private static native int wgauth_modify_user(String username, String password);
  private static native int wgauth_add_user(String username, String password);
  private static native int wgauth_initialize(String folder);
  private static native int wgauth_stash_key();
  private static native int wgauth_unstash_key();
  private static native int wgauth_change_key(String password);
  private static native int wgauth_terminate();
  private static native int wgauth_add_user_ex(String username, String password, int access);
  private static native int wgauth_get_access(String username, String type);
  private static native int wgauth_delete_user(String username);
  private static native String[] wgauth_list_users();
  private static native boolean wgauth_sess_login(String username, String type);
  private static native boolean wgauth_sess_logout();
  private static native boolean wgauth_has_permission(int access, int priv_type, int report_access, String type);

  // Generate a password using wgauth
  public static String GeneratePassword(int length){
    return wgauth_generate_password(length);
  }

  // Get the current password for the given username
  public static String GetPassword(String username){
    return wgauth_get_password(username);
  }

  // Modify the password for the given username
  public static int ModifyPassword(String username, String password){
    return wgauth_modify_user(username, password);
  }

  // Add a user with the given password
  public static int AddUser(String username, String password){
    return wgauth_add_user(username, password);
  }

  // Initialize wgauth
  public static int InitWgauth(String mount_path)
  {
	  return wgauth_initialize(mount_path);
  }

  //Stash the key 
  public static int StashKey()
  {
	  return wgauth_stash_key();
  }

  //UnStash the key
  public static int UnStashKey()
  {
	  return wgauth_unstash_key();
  }

  //Change the key as specified   
  public static int ChangeKey(String config_dev_pass)
  {
	  return wgauth_change_key(config_dev_pass);
  }

  //Terminate wgauth
  public static int TerminateWgauth()
  {
	  return wgauth_terminate();
  }
  
  // Add user with rights
  public static int AddUserEx(String username, String password, int rights) {
	  return wgauth_add_user_ex(username, password, rights);
  }
  
  // Get Access for a user name.
  public static int GetAccess(String username, String uid) {
  	return wgauth_get_access(username, uid);
  }
  
  // Delete a given user
  public static int DeleteUser(String username) {
	  return wgauth_delete_user(username);
  }
  
  // List users
  public static String[] ListUsers() {
	  return wgauth_list_users();
  }
  
  // Start a session
  public static boolean SessLogin(String username, String uid) {
	  return wgauth_sess_login(username, uid);
  }
  
  // Log out of session
  public static boolean SessLogout() {
	  return wgauth_sess_logout();
  }
  
  // Check whether the given rights grant the requested permission
  public static boolean HasPermission(int rights, int priv, int copy_archives, String uid) {
	  return wgauth_has_permission(rights,priv,copy_archives,uid);
  }
  
}
