package com.oblato.vpm.config.score;

/**
 * Scores a policy based on the from interfaces
 * 
 * 
 */
public class InterfaceFromScorer extends InterfaceScorer
{
	/**
	 * Distinct name for from-interface scores.
	 */
	public static final String	NAME	= "pandora.interface.from";
	
	public String getName()
	{
		return (NAME);
	}
}
