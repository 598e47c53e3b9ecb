package com.oblato.vpm.config.score;

/**
 * Scores a policy based on the from addresses
 * 
 * 
 */
public class AddressFromScorer extends AddressScorer
{
	/**
	 * Distinct name so from-address scores stay apart from to-address scores.
	 */
	public static final String	NAME	= "pandora.address.from";
	
	public String getName()
	{
		return (NAME);
	}
}
