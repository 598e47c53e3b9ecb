/*
 * Scores a service by its size as an int score. The score is null when no service is set.
 */
package com.oblato.vpm.config.score;

public class ServiceUniquePortsScorer extends ServiceScorer {
	public static final String NAME = "pandora.service.uniqueports";
	
	public String getName() {
		return NAME;
	}
	
	public WgrdScore score() {
		IntScore score = null;
		
		if (getService() != null) {
			score = new IntScore(getName(), getService().size());
		}
		return score;
	}
}
