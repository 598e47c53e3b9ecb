/*
 * Scores a service by the int array from scoreProtocols. The score is null when no service is set.
 */
package com.oblato.vpm.config.score;

public class ServiceProtocolScorer extends ServiceScorer {
	public static final String NAME = "pandora.service.protocols";
	
	public String getName() {
		return NAME;
	}
	
	public WgrdScore score() {
		IntArrayScore score = null;
		
		if (getService() != null) {
			score = new IntArrayScore(getName(), getService().scoreProtocols());
		}
		return score;
	}
}
