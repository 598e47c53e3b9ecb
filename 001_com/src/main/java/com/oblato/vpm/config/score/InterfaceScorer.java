package com.oblato.vpm.config.score;

import com.oblato.vpm.util.AliasIntersection;

/**
 * Scores the alias based on the types of interfaces provided. ORDER of PRECEDENCE is:
 * interface, interface group and anything else.
 * 
 * 
 */
public class InterfaceScorer extends WgrdScorer
{
	public static final String	NAME	= "pandora.alias.interface";
	
	private AliasIntersection	alias	= null;
	
	private final static byte	IFACE	= 0;
	private final static byte	GROUP	= 1;
	private final static byte	ANY		= 2;
	
	public InterfaceScorer()
	{
	}
	
	public InterfaceScorer(AliasIntersection a)
	{
		this();
		setAlias(a);
	}
	
	public void setAlias(AliasIntersection a)
	{
		alias = a;
	}
	
	public AliasIntersection getAlias()
	{
		return (alias);
	}
	
	public String getName()
	{
		return (NAME);
	}
	
	public WgrdScore score()
	{
		ByteScore rc = null;
		
		// Returns null when no alias is set.
		if (getAlias() != null)
		{
			// getIfaceOrder runs the opposite way, so it is mapped onto IFACE 0, GROUP 1 and ANY
			// 2, giving a single interface the lowest score. Unknown values fall to ANY.
			int i = ANY;
			int order = getAlias().getIfaceOrder();
			// 2 is an interface, 1 an interface group
			if (order == 2)
			{
				i = 0;
			}
			else if (order == 1)
			{
				i = 1;
			}
			rc = new ByteScore(getName(), (byte) i);
		}
		return (rc);
	}
}
