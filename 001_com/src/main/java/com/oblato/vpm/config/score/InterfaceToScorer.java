package com.oblato.vpm.config.score;

/**
 * Scores a policy based on the to interfaces
 * 
 * 
 */
public class InterfaceToScorer extends InterfaceScorer
{
	/**
	 * Distinct name for to-interface scores.
	 */
	public static final String	NAME	= "pandora.interface.to";
	
	public String getName()
	{
		return (NAME);
	}
}
