/*
 * Turns the stored policy name into a StringScore under the pandora.policyname metric; with no
 * name set, score returns null.
 */
package com.oblato.vpm.config.score;

/**
 * Scores the policy based on the name
 * 
 * 
 */
public class PolicyNameScorer extends WgrdScorer
{
	public static final String	NAME		= "pandora.policyname";
	
	private String				policyName	= null;
	
	public PolicyNameScorer()
	{
	}
	
	public PolicyNameScorer(String n)
	{
		this();
		setPolicyName(n);
	}
	
	public void setPolicyName(String pName)
	{
		policyName = pName;
	}
	
	public String getName()
	{
		return (NAME);
	}
	
	public WgrdScore score()
	{
		StringScore rc = null;
		
		if (policyName != null)
		{
			rc = new StringScore(getName(), policyName);
		}
		return (rc);
	}
}
