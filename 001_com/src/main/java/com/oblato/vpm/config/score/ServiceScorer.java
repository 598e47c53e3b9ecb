package com.oblato.vpm.config.score;

import com.oblato.vpm.util.ServiceUnion;

/**
 * Holds the one service that each service scorer reads when scoring. Its subclasses return a null
 * score while this service is unset.
 */
public abstract class ServiceScorer extends WgrdScorer {
	private ServiceUnion service = null;
	
	public ServiceScorer() {
		super();
	}
	
	public ServiceScorer(ServiceUnion service) {
		this();
		setService(service);
	}
	
	public void setService(ServiceUnion service) {
		this.service = service;
	}
	
	public ServiceUnion getService() {
		return service;
	}
}
