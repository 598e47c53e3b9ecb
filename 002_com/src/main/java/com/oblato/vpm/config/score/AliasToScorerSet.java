package com.oblato.vpm.config.score;

import com.oblato.vpm.util.AliasIntersection;

/**
 * This is a class that will score aliases
 */
public class AliasToScorerSet extends AliasScorerSet {	
	
	public AliasToScorerSet() {
		// The arguments follow the parent's order: user, device, address, interface.
		super(new UserToScorer(),new DeviceGrpToScorer(), new AddressToScorer(), new InterfaceToScorer());
	}
	
	public AliasToScorerSet(AliasIntersection alias) {
		this();
		setAlias(alias);
	}
}
