/*
 * Holds the labels Server writes into serverStatus: a fixed "Refeshing" text and four labels
 * fetched from Resource once, when this class is first initialised.
 */
package com.oblato.serveradmin;

/** @file 
 * This class holds the display strings for the server status.
 *
 */
public class ServerStatus {
	
	public static final String REFRESHING = "Refeshing";

	public static final String OFFLINE = Resource.getString(ResourceConst.SERVERSTATUS_OFFLINE);
	
	public static final String ONLINE = Resource.getString(ResourceConst.SERVERSTATUS_ONLINE);
	
	public static final String SERVER_NOT_INSTALLED = Resource.getString(ResourceConst.SERVERSTATUS_NOTINSTALLED);
	
	public static final String SERVER_WIZARD_NOT_RUN = Resource.getString(ResourceConst.SERVERSTATUS_NOTCONFIGURED);
}
