package com.oblato.vpm.config.score;

/**
 * Scores the policy base on the following ordering and weight, out of a total of 256. <br>
 * Block/Reject - 0 <br>
 * Proxy - 1 <br>
 * Allow - 2 <br>
 * 
 * 
 */
public class FirewallActionScorer extends WgrdScorer
{
	public static final String	NAME	= "pandora.firewallaction";
	
	private String				action	= null;
	
	public FirewallActionScorer()
	{
	}
	
	public FirewallActionScorer(String action)
	{
		this();
		setFirewallAction(action);
	}
	
	public void setFirewallAction(String action)
	{
		this.action = action;
	}
	
	public String getName()
	{
		return (NAME);
	}
	
	public WgrdScore score()
	{
		ByteScore rc = null;
		
		if (action != null)
		{
			// More restrictive actions get lower values. Block and Reject share 0.
			final int BLOCK = 0;
			final int PROXY = 1;
			final int ALLOW = 2;
			
			// -1 marks an action not listed below. Matching is case-sensitive, and an unlisted
			// action produces a null score.
			int a = -1;
			if (action.equals("Block") || action.equals("Reject"))
				a = BLOCK;
			else if (action.equals("Proxy"))
				a = PROXY;
			else if (action.equals("Allow"))
				a = ALLOW;
			
			if (a >= 0)
			{
				rc = new ByteScore(getName(), (byte) a);
			}
		}
		return (rc);
	}
}
