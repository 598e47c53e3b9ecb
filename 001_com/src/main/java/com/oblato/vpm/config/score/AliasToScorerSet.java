/*
 * Groups the to-side user, address and interface scorers; the alias constructor binds all three to
 * one alias.
 */
package com.oblato.vpm.config.score;

import com.oblato.vpm.util.AliasIntersection;

public class AliasToScorerSet extends AliasScorerSet
{
	public AliasToScorerSet()
	{
		super(new UserToScorer(), new AddressToScorer(), new InterfaceToScorer());
	}
	
	public AliasToScorerSet(AliasIntersection a)
	{
		this();
		setAlias(a);
	}
}
