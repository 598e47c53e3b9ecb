package com.oblato.vpm.config.score;

/**
 * Scores users as UserScorer does, but under the name pandora.user.to.
 */
public class UserToScorer extends UserScorer {
	public static final String NAME = "pandora.user.to";
	
	public String getName() {
		return NAME;
	}
}
