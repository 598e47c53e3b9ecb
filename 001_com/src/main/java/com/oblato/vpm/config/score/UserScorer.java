package com.oblato.vpm.config.score;

import com.oblato.vpm.util.AliasIntersection;

/**
 * Maps an alias's user order to a byte score named pandora.alias.user. USER is 0, GROUP is 1 and
 * ANY is 2. Subclasses reuse this logic and change only the name.
 */
public class UserScorer extends WgrdScorer {
	public static final String NAME = "pandora.alias.user";
	private static final byte USER = 0;
	private static final byte GROUP = 1;
	private static final byte ANY = 2;
	
	private AliasIntersection alias = null;
	
	public UserScorer() {
		super();
	}
	
	public UserScorer(AliasIntersection alias) {
		this();
		setAlias(alias);
	}
	
	public void setAlias(AliasIntersection alias) {
		this.alias = alias;
	}
	
	public AliasIntersection getAlias() {
		return alias;
	}
	
	public String getName() {
		return NAME;
	}
	
	/**
	 * The score is null when no alias is set. An order of 4 gives 0 and an order of 3 gives 1. Any
	 * other order, such as 5 or 0, falls back to 2.
	 */
	public WgrdScore score() {
		ByteScore score = null;
		
		if (getAlias() != null) {
			byte userVal = ANY;
			int order = getAlias().getUserOrder();
			
			if (order == 4) {
				userVal = USER;
			} else if (order == 3) {
				userVal = GROUP;
			}
			
			score = new ByteScore(getName(), userVal);
		}
		return score;
	}
}
