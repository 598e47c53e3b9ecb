/*
 * Declares native entry points backed by the fbxcomm library and passes progress and error reports
 * to the listener given at construction.
 */
package com.oblato.migration.fbxcomm;

public class Fbxcomm
{
	private FbxcommListener fbxcommListener;
	static
	{
		// Runs when the class is initialized, so a library that cannot be loaded fails class
		// initialization before any native method can be called.
		System.loadLibrary("fbxcomm");
	}

	public Fbxcomm(FbxcommListener listener)
	{
		// Not null-checked; with a null listener, progress and error throw NullPointerException.
		fbxcommListener = listener;
	}
	
	public void progress(int progress, int step)
	{
		fbxcommListener.progress(progress, step);
	}
	
	public void error(String snippet, String description, String[] params)
	{
		fbxcommListener.error(snippet, description, params);
	}
	
	public native int upgrade(String upgradePwd, String upgradePkgPath, String dtsPath, String xmlFilePath, String profilePath, byte[] blobData, String deviceType, String Device, String Firmware);
	
	public native int restore(String restorePath, String xmlFilePath, String profilePath, String dtsPath);
	
	public native int install(String translatePath, String dtsPath, String profilePath, String restoreDeviceType);

	public static native String validate_passwords(String ssuperPwd, String sReadOnlyPwd, String sadminPwd);
	
	public static native String get_catalog_path();
	
	public static native String[] get_info(String catlogPath, String deviceType);
	
	
}
