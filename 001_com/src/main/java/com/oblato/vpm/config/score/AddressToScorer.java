package com.oblato.vpm.config.score;

/**
 * Scores a policy based on the to addresses
 * 
 * 
 */
public class AddressToScorer extends AddressScorer
{
	/**
	 * Distinct name so to-address scores stay apart from from-address scores.
	 */
	public static final String	NAME	= "pandora.address.to";
	
	public String getName()
	{
		return (NAME);
	}
}
