/*
 * Receives the progress and error reports that Fbxcomm forwards unchanged.
 */
package com.oblato.migration.fbxcomm;

public interface FbxcommListener
{
	public void progress(int progress, int step);
	
	public void error(String snippet, String description, String[] params);
}
