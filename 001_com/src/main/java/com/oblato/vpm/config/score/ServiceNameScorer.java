/*
 * Scores a service by its name as a string score under pandora.servicename. StringScore lowercases
 * the value. The score is null when no name is set.
 */
package com.oblato.vpm.config.score;

public class ServiceNameScorer extends WgrdScorer {
	public static final String NAME = "pandora.servicename";
	private String name = null;
	
	public ServiceNameScorer() {
		super();
	}
	
	public ServiceNameScorer(String name) {
		this();
		setServiceName(name);
	}
	
	public String getServiceName() {
		return name;
	}
	
	public void setServiceName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return NAME;
	}
	
	public WgrdScore score() {
		StringScore score = null;
		if (getServiceName() != null) {
			score = new StringScore(getName(), getServiceName());
		}
		return score;
	}
}
