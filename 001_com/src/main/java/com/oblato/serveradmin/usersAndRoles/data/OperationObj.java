package com.oblato.serveradmin.usersAndRoles.data;

/**
 * Plain holder for one management server operation: its id, display name, the role's permission
 * on it (0 none, 1 view, 2 allow) and whether it is enabled.
 */
public class OperationObj
{
	private int opId;
	private String opName;
	private int permissionId;
	private boolean enabled;

	public int getOpId() {
		return opId;
	}
	public void setOpId(int opId) {
		this.opId = opId;
	}
	public String getOpName() {
		return opName;
	}
	public void setOpName(String opName) {
		this.opName = opName;
	}
	public int getPermissionId() {
		return permissionId;
	}
	public void setPermissionId(int permissionId) {
		this.permissionId = permissionId;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
