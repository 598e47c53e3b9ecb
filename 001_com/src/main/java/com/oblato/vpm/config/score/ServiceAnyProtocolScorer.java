/*
 * Scores how many any-protocol entries the service holds, narrowed to a byte. The score is null
 * while no service is set.
 */
package com.oblato.vpm.config.score;

public class ServiceAnyProtocolScorer extends ServiceScorer {
	public static final String NAME = "pandora.service.anyprotocols";
	
	public String getName() {
		return NAME;
	}
	
	public WgrdScore score() {
		ByteScore score = null;
		
		if (getService() != null) {
			score = new ByteScore(getName(), 
					(byte) getService().countAnyProtocols());
		}
		return score;
	}
}
