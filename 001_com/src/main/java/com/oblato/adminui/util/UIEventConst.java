/*
 * Shared string keys that components use to bind to each other's events; as members of an
 * interface they are implicitly public static final. Every value is distinct, so each key string
 * identifies a single event, and code that matches keys compares these values rather than the
 * constant names.
 */
package com.oblato.adminui.util;

/**
 * The list of keys for Binding components together 
 * */
public interface UIEventConst {
	String MESSAGE_DELETE="message.delete";
	String USER_DELETE= "user.delete";
	String MESSAGE_SELECTALL="message.selectall";
  String VIEW_MESSAGE_BODY 			= "message.body";

	String MESSAGE_PERMISSION_VIEW="message.permission.view";
	
	String MESSAGE_PERMISSION_RELEASE="message.permission.release";
	
	String MESSAGE_PERMISSION_REMOVE="message.permission.remove";
	
	String USER_NOTIFICATION_YES="user.notification.yes";
	 
	String USER_NOTIFICATION_NO = "user.notification.no";
	
	String USER_SELECTALL = "user.selectall";

	/**
	 * The AUTOREMOVE_* constants carry values starting with "blacklist.", so any key text matched
	 * or printed at runtime shows that prefix, not the constant name.
	 */
	String AUTOREMOVE_SENDER_DOMAIN="blacklist.sender.domain";	

	String MESSAGE_SAVE="message.save";

	String MESSAGE_RELEASE="message.release";
	
	String AUTOREMOVE_SENDER="blacklist.sender";
	
	String AUTOREMOVE_RECIPIENT="blacklist.recipient";
	
	String AUTOREMOVE_SUBJECT="blacklist.subject";
	
	String ADD_RECIPIENT="add.recipient";
	
	String REFRESH_MESSAGE_TABLE="refresh.message.table";
	
	String REFRESH_USER_TABLE="refresh.user.table";

  String MENU_SELECTED = "menu.selected";

  String EXPORT_TO_EXCEL = "export.to.excel";

  String EXPORT_TO_CSV = "export.to.csv";

  String PRINT_REPORT = "print.report";

  String SERVER_DISCONNECTED = "server.disconnected";

  String SERVER_RECONNECT = "server.reconnect";

  String UPDATE_PROGRESS = "update.progress";
  
  String APP_LAUNCH = "app.launch";
  
  String APP_EXIT = "app.exit";
}
