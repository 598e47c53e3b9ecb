package com.oblato.vpm.config.score;

import com.oblato.vpm.util.AliasIntersection;

/**
 * This is a class that will score aliases from a policy
 */
public class AliasScorerSet extends WgrdScorerSet{
	private InterfaceScorer iface = null; 
	private UserScorer user = null;
	private AddressScorer address = null;
	private DeviceGrpScorer device = null;
	
	/**
	 * Basic constructor
	 */
	public AliasScorerSet() {
		this( new UserScorer(),
			  new DeviceGrpScorer(),
			  new AddressScorer(),
		      new InterfaceScorer());
	}
	
	public AliasScorerSet(AliasIntersection alias) {
		this( new UserScorer(),
			  new DeviceGrpScorer(),
			  new AddressScorer(),
			  new InterfaceScorer());
		setAlias(alias);
	}
	
	/**
	 * This sets up our scoring algorithm.  This allows us
	 * to fully customize the scorer.
	 * 
	 * @param user The userScorer to use
	 * @param device The deviceGrpScorer to use
	 * @param address The addressScorer to use
	 * @param iface The interfaceScorer to use
	 */
	public AliasScorerSet(UserScorer user, DeviceGrpScorer device,
						  AddressScorer address,
						  InterfaceScorer iface) {
		super();
		// None of the four scorers may be null, because setAlias and score dereference each one.
		this.user = user;
		this.address = address;
		this.iface = iface;
		this.device = device;
		// Scorers are registered with add() in the order user, device, address, interface. score()
		// adds its results in a different fixed order.
		add(this.user);
		add(this.device);
		add(this.address);
		add(this.iface);
	}
	
	/**
	 * Sets the alias intersection on all of our scorers
	 * 
	 * @param alias The AliasIntersection to score
	 */
	public void setAlias(AliasIntersection alias) {
		this.user.setAlias(alias);
		this.address.setAlias(alias);
		this.iface.setAlias(alias);
		this.device.setAlias(alias);
	}
	
	/**
	 * Scores the policy passed in.
	 * Note that a fixed order is used instead of the default order.
	 * 
	 * @param set The ScoreSet to add our scores to
	 */
	public void score(WgrdScoreSet set) {
		// The interface score goes first, then user, address and device.
		set.add(iface.score());
		set.add(this.user.score());
		set.add(this.address.score());
		set.add(this.device.score());
		super.score(set);
	}
}
