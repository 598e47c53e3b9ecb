/*
 * Orders alias intersections, or score sets already built, by the address, user and interface
 * scores in that order. Each intersection is scored into a fresh score set, and the inherited
 * score-set comparison then settles the pair: the first score that differs decides.
 */
package com.oblato.vpm.config.sort;

import com.oblato.vpm.config.score.AliasScorerSet;
import com.oblato.vpm.config.score.WgrdScoreSet;
import com.oblato.vpm.util.AliasIntersection;

public class AliasSorter extends WgrdSorter
{
	private static final String[] names = { "pandora.address",
		"pandora.alias.user",
		"pandora.alias.interface" };

	public AliasSorter()
	{
		super( names );
	}

	public int compare( Object o1, Object o2 )
	{
		int rt = 0;
		// Nulls compare as equal (0). So do pairs that are not both score sets or both
		// intersections.
		if( o1 == null || o2 == null )
		{
			return rt;
		}
		if( o1 instanceof WgrdScoreSet && o2 instanceof WgrdScoreSet )
		{
			rt = compare( ( WgrdScoreSet )o1, ( WgrdScoreSet )o2 );
		}
		else if( o1 instanceof AliasIntersection && o2 instanceof AliasIntersection )
		{
			rt = compare( ( AliasIntersection )o1, ( AliasIntersection )o2 );
		}
		return rt;
	}

	/**
	 * compare two AliasIntersections by calculating their score
	 *
	 * @param rAlias
	 * @param lAlias
	 * @return
	 */
	public int compare( AliasIntersection rAlias, AliasIntersection lAlias )
	{
		int rt = 0;
		if( rAlias == null || lAlias == null )
		{
			return rt;
		}
		WgrdScoreSet rScoreSet = new WgrdScoreSet();
		WgrdScoreSet lScoreSet = new WgrdScoreSet();
		AliasScorerSet aliasScorer = new AliasScorerSet();
		// One scorer is reused for both aliases, so setAlias must come before each score call;
		// otherwise both sets would be scored from the same alias.
		aliasScorer.setAlias( rAlias );
		aliasScorer.score( rScoreSet );
		aliasScorer.setAlias( lAlias );
		aliasScorer.score( lScoreSet );
		rt = compare( rScoreSet, lScoreSet );
		return rt;
	}

}
