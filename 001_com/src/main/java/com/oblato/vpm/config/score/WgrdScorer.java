package com.oblato.vpm.config.score;

/**
 * Base type for a scorer: a name plus a score() method. Two scorers are equal when their names are
 * equal.
 */
public abstract class WgrdScorer {
	public abstract String getName();
	public abstract WgrdScore score();

	public boolean equals(Object o) {
		boolean isEqual = false;

		if (o != null) {
			if (o instanceof WgrdScorer) {
				WgrdScorer that = (WgrdScorer) o;
				isEqual = this.getName().equals(that.getName());
			}
		}

		return isEqual;
	}
}
