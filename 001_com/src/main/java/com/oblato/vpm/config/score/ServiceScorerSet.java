package com.oblato.vpm.config.score;

import com.oblato.vpm.util.ServiceUnion;

/**
 * Groups the four service scorers and keeps a direct reference to each one. That lets setService
 * reach all four at once, and lets score() add their results ahead of the base pass.
 */
public class ServiceScorerSet extends WgrdScorerSet {
	private ServiceAnyProtocolScorer any = null;
	private ServiceUniquePortsScorer unique = null;
	private ServiceSumPortsScorer sum = null;
	private ServiceProtocolScorer prot = null;
	
	public ServiceScorerSet() {
		this(new ServiceAnyProtocolScorer(),
				new ServiceUniquePortsScorer(),
				new ServiceSumPortsScorer(),
				new ServiceProtocolScorer());
	}
	
	/**
	 * Each scorer is kept in a field and also added to the set. The fields drive setService, and
	 * the set drives the base scoring pass.
	 */
	public ServiceScorerSet(ServiceAnyProtocolScorer any,
			ServiceUniquePortsScorer unique, ServiceSumPortsScorer sum,
			ServiceProtocolScorer prot) {
		super();
		this.any = any;
		this.unique = unique;
		this.sum = sum;
		this.prot = prot;
		
		add(this.any);
		add(this.unique);
		add(this.sum);
		add(this.prot);
	}
	
	/**
	 * this() runs first, so the four scorers exist before the service is handed to them.
	 */
	public ServiceScorerSet(ServiceUnion service) {
		this();
		setService(service);
	}
	
	public void setService(ServiceUnion service) {
		this.any.setService(service);
		this.unique.setService(service);
		this.sum.setService(service);
		this.prot.setService(service);
	}

	/**
	 * The four service scores are added directly. super.score then adds the score of every scorer
	 * in the set, which holds these four and any others added later.
	 */
	public void score(WgrdScoreSet scoreSet) {
		scoreSet.add(this.any.score());
		scoreSet.add(this.unique.score());
		scoreSet.add(this.sum.score());
		scoreSet.add(this.prot.score());
		super.score(scoreSet);
	}
}
