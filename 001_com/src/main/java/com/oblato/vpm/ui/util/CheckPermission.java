package com.oblato.vpm.ui.util;

import com.oblato.vpm.config.IPropertyManager;

/*
 *	Interface to check for user permissions and object permissions
 *	before any UI element is displayed, or when validation is used we need
 *	to validate if we have the permission and role to take that action.
 */
public interface CheckPermission {
	public void checkPermissions(IPropertyManager propManager);
	/**
	 * Same check with an extra object for context; any object type is accepted.
	 */
	public void checkPermissions(IPropertyManager propManager, Object addition);
}
