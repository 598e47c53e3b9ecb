/*
 * Assigns a byte score to a generated policy from its name, its type and a numeric property. The
 * name tests run in a fixed order, and any policy that matches none of them falls back to
 * FIREWALL. The result is a ByteScore, so comparison is unsigned.
 */
package com.oblato.vpm.config.score;

public class GeneratedPolicyScorer extends WgrdScorer
{
	public static final String	NAME				= "pandora.generatedpolicy";
	
	// Scores for the kinds of generated policy
	private static byte			FIREBOX				= 0;
	private static byte			IKE					= 1;
	private static byte			BLOCKED_PORTS		= 2;
	private static byte			DVCP				= 5;
	private static byte			MUVPN				= 4;
	private static byte			FIREWALL			= 5;
	/**
	 * Through ByteScore's unsigned comparison, -2 and -1 become 254 and 255, so these two compare
	 * above every non-negative score here.
	 */
	private static byte			DEFAULT_OUT			= -2;
	private static byte			DEFAULT_DENY		= -1;
	
	// The assigned policy name, policy type and property
	private String				policyName			= null;
	private String				policyType			= null;
	private int					property			= 0;
	
	public GeneratedPolicyScorer()
	{
	}
	
	public GeneratedPolicyScorer(String pName, String pType)
	{
		this();
		setPolicyName(pName);
		setPolicyType(pType);
	}
	
	public void setPolicyName(String pName)
	{
		policyName = pName;
	}
	
	public void setPolicyType(String pType)
	{
		policyType = pType;
	}
	
	public void setProperty(int p)
	{
		property = p;
	}
	
	public String getName()
	{
		return (NAME);
	}
	
	public WgrdScore score()
	{
		ByteScore rc = null;
		
		if (policyName != null)
		{
			// The order of the tests decides overlaps: a policy named Blocked Ports with property
			// 8 still scores BLOCKED_PORTS, and an MUVPN-typed policy named Any From Firebox
			// scores MUVPN.
			byte score = FIREWALL;
			if (policyName.equals("Allow-IKE-to-Firebox"))
			{
				score = IKE;
			}
			else if (policyName.equals("Blocked Ports"))
			{
				score = BLOCKED_PORTS;
			}
			else if (property == 8)
			{
				score = DVCP;
			}
			else if (policyType != null && policyType.equals("MUVPN"))
			{
				score = MUVPN;
			}
			else if (policyName.equals("Any From Firebox"))
			{
				score = FIREBOX;
			}
			else if (policyName.equals("Unhandled Internal Packet"))
			{
				score = DEFAULT_OUT;
			}
			else if (policyName.equals("Unhandled External Packet"))
			{
				score = DEFAULT_DENY;
			}
			rc = new ByteScore(getName(), (byte) score);
		}
		return (rc);
	}
}
