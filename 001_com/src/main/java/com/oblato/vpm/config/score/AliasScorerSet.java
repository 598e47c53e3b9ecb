package com.oblato.vpm.config.score;

import com.oblato.vpm.util.AliasIntersection;

/**
 * Scores an alias by interface, then users, then addresses
 * 
 * 
 */
public class AliasScorerSet extends WgrdScorerSet
{
	private InterfaceScorer	iface	= null;
	private UserScorer		user	= null;
	private AddressScorer	address	= null;
	
	public AliasScorerSet()
	{
		this(new UserScorer(), new AddressScorer(), new InterfaceScorer());
	}
	
	public AliasScorerSet(AliasIntersection a)
	{
		this(new UserScorer(), new AddressScorer(), new InterfaceScorer());
		setAlias(a);
	}
	
	/**
	 * Create a new AliasScorerSet based on the three highest priority scorers for the union
	 * 
	 * @param u
	 *            The user scorer - one of UserFromScorer, or UserToScorer
	 * @param a
	 *            The address scorer - one of AddressFromScorer, or AddressToScorer
	 * @param i
	 *            The interface scorer - one of InterfaceFromScorer or InterfaceToScorer
	 */
	public AliasScorerSet(UserScorer u, AddressScorer a, InterfaceScorer i)
	{
		// The fields are kept so that setAlias and score can reach each scorer directly. All three
		// are also registered in the base set.
		user = u;
		address = a;
		iface = i;
		
		add(user);
		add(address);
		add(iface);
	}
	
	public void setAlias(AliasIntersection a)
	{
		// All three scorers share the same alias intersection.
		user.setAlias(a);
		address.setAlias(a);
		iface.setAlias(a);
	}
	
	public void score(WgrdScoreSet addTo)
	{
		// Interface goes first
		addTo.add(iface.score());
		// then users
		addTo.add(user.score());
		// then addresses
		addTo.add(address.score());
		// and finally all the others
		super.score(addTo);
	}
}
