package com.oblato.vpm.config.score;

import com.oblato.util.IpHelper;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.util.AliasIntersection;

import java.math.BigInteger;

import org.apache.log4j.Logger;

/**
 * Scores a policy based on the size of the largest address in the alias. FQDN addresses score above the largest
 * possible IP address range.
 * 
 * 
 */
public class AddressScorer extends WgrdScorer
{
	protected static Logger				logger		= Logger.getLogger(AddressScorer.class);
	
	public static final String			NAME		= "pandora.address";
	
	// The alias intersection being scored
	private AliasIntersection			alias		= null;
	
	/**
	 * 2^128 - 1, the size of the whole IPv6 space. FQDN scores are placed just past it.
	 */
	private static final BigInteger		MAX_IPV6_SIZE	= new BigInteger(
																"340282366920938463463374607431768211455");
	
	/**
	 * Create a new address scorer with no alias
	 */
	public AddressScorer()
	{
	}
	
	/**
	 * Create a new scorer based on the specifyed aliases
	 * 
	 * @param a
	 *            The set of aliases to score
	 */
	public AddressScorer(AliasIntersection a)
	{
		this();
		
		// Set the internal
		setAlias(a);
	}
	
	/**
	 * Set the alias intersection to be scored against
	 * 
	 * @param a
	 *            New set of aliases
	 */
	public void setAlias(AliasIntersection a)
	{
		alias = a;
	}
	
	/**
	 * Retrieve the underlying alias intersections for this scorer
	 * 
	 * @return Selected AliasIntersection set
	 */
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
		BigIntegerScore rc = null;
		
		// Returns null when no alias is set.
		if (alias != null)
		{
			// The name of the scorer
			String name = getName();
			BigInteger size;
			
			// Lets get the address structure
			String a = getLargestAddress(getAlias());
			
			if (WFSFQDNObj.isValidFQDN(a))
			{
				// If the fqdn starts with a * then it is be a wildcard and scored right above
				//any/*, otherwise just score above any/*
				if (a.startsWith("*"))
				{
					// A wildcard name gets MAX + 10 and a plain name gets MAX + 1, so a wildcard
					// always scores larger than a plain FQDN.
					size = MAX_IPV6_SIZE.add(BigInteger.TEN);
				}
				else
				{
					size = MAX_IPV6_SIZE.add(BigInteger.ONE);
				}
			}
			else
			{
				// Anything that is not an FQDN takes its size from IpHelper.sizeOf.
				size = IpHelper.sizeOf(a);
			}
			
			rc = new BigIntegerScore(name, size);
		}
		return (rc);
	}
	
	/**
	 * Retrieve the largest address in the list of addresses
	 * 
	 * @param a
	 *            The address to query in
	 * @return A string representing the largest address
	 */
	public static String getLargestAddress(AliasIntersection a)
	{
		String rc = null;
		
		if (a != null && a.getAddresses() != null)
		{
			for (String next : a.getAddresses())
			{
				// On ties the earlier address is kept, because rc is replaced only when
				// compareSize reports it strictly smaller.
				if (rc == null)
				{
					rc = next;
				}
				else
				{
					if (IpHelper.compareSize(rc, next) < 0)
					{
						// Then rc < next
						rc = next;
					}
				}
			}
		}
		return (rc);
	}
}
