/*
 * Scores a service by the port total from addPorts, wrapped in NonZeroIntScore. The score is null
 * when no service is set.
 */
package com.oblato.vpm.config.score;

public class ServiceSumPortsScorer extends ServiceScorer {
	public static final String NAME = "pandora.service.sumports";
	
	public String getName() {
		return NAME;
	}
	
	public WgrdScore score() {
		NonZeroIntScore score = null;
		
		if (getService() != null) {
			score = new NonZeroIntScore(getName(), 
					getService().addPorts());
		}
		return score;
	}
}
