/*
 * Holds a role's name and whether it is predefined; toString returns the name, so a list or combo
 * box showing these objects shows the role name, or null when it is unset.
 */
package com.oblato.serveradmin.usersAndRoles.data;

public class RolesObj
{
	private String roleName;
	private boolean isRolePredefined;
	
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public boolean isRolePredefined() {
		return isRolePredefined;
	}
	public void setRolePredefined(boolean isRolePredefined) {
		this.isRolePredefined = isRolePredefined;
	}
	
	/**
	 * Overrides toString() to show role name.
	 */
	public String toString() {
		return roleName;
	}
	
	

}
