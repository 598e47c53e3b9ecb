package com.oblato.vpm.config.score;

import com.oblato.vpm.util.AliasIntersection;

/**
 * This class sets up a set of scorers to compare the FROM fields of a policy
 */
public class AliasFromScorerSet extends AliasScorerSet {
	
	public AliasFromScorerSet() {
		super(new UserFromScorer(),  //this.user
			  new DeviceGrpFromScorer(),  //this.device
			  new AddressFromScorer(),    //this.address
					new InterfaceFromScorer()); //this.iface
	}
	
	public AliasFromScorerSet(AliasIntersection alias) {
		// this() runs first, so the four scorers exist before setAlias hands them the alias.
		this();
		setAlias(alias);
	}
}
