package com.oblato.vpm.config.score;

/**
 * Scores users as UserScorer does, but under the name pandora.user.from.
 */
public class UserFromScorer extends UserScorer {
	public static final String NAME = "pandora.user.from";
	
	public String getName() {
		return NAME;
	}
}
