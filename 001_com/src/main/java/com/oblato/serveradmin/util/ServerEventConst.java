/*
 * Event-type strings, which are implicitly public static final as interface fields. ServerEvent
 * implements this interface, so it can use the names unqualified; each value is a distinct dotted
 * key.
 */
package com.oblato.serveradmin.util;

public interface ServerEventConst {
	String SERVER_ONLINE = "server.online";
	String SERVER_OFFLINE = "server.offline";
	String SERVER_NOTINSTALLED = "server.notinstalled";
	String SERVER_WIZARDNOTRUN = "server.wizardnotrun";
	String SERVER_SAVE = "server.save";
	String SERVER_EXIT = "server.exit";
	String SERVER_UPDATE = "server.update";
	String SERVER_BACKUP_RESTORE = "server.backup.restore";
	String FIRE_ADD_ROLE_EVENT = "fire.add.role.event";
	String SERVER_GET_DATA = "server.get.data";
	String DB_DOWN = "db.down";
	String DB_UP = "db.up";
}
