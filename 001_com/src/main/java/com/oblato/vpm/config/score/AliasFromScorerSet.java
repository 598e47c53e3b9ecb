/*
 * Groups the from-side user, address and interface scorers; the alias constructor binds all three
 * to one alias.
 */
package com.oblato.vpm.config.score;

import com.oblato.vpm.util.AliasIntersection;

public class AliasFromScorerSet extends AliasScorerSet
{
	public AliasFromScorerSet()
	{
		super(new UserFromScorer(), new AddressFromScorer(), new InterfaceFromScorer());
	}
	
	public AliasFromScorerSet(AliasIntersection a)
	{
		this();
		setAlias(a);
	}
}
