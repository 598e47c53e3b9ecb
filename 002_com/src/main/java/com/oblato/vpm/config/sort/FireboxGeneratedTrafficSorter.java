/*
 * Sorts from-to entries by handing an ordered list of scorer names to the superclass. It compares
 * either score sets passed in directly or the score sets held by ServiceIconObj entries.
 */
package com.oblato.vpm.config.sort;

import com.oblato.vpm.config.score.WgrdScoreSet;
import com.oblato.vpm.data.fromto.ServiceIconObj;

/**
 * Sort the from-to list.
 * 
 * Firebox-generated -> from Firebox -> port#-sort -> protocol-sort -> first to, then from.
 *
 */
public class FireboxGeneratedTrafficSorter extends WgrdSorter {
	/**
	 * The order follows the chain in the class comment. The to-side address, device group, user
	 * and interface scorers come before their from-side counterparts, and schedule, action,
	 * service name and policy name come last.
	 */
	private static String[] scorerNames = {
			"pandora.fireboxgeneratedpolicy",
			"pandora.fromFirebox",
			"pandora.service.anyprotocols",
			"pandora.service.uniqueports",
			"pandora.service.sumports",
			"pandora.service.protocols",
		 	"pandora.address.to",
			"pandora.devicegroup.to",
			"pandora.user.to",
			"pandora.interface.to",
			"pandora.address.from",
			"pandora.devicegroup.from",
			"pandora.user.from",
			"pandora.interface.from",
			"pandora.schedule",
			"pandora.firewallaction",
			"pandora.servicename",
			"pandora.policyname"
												};  
	
	public FireboxGeneratedTrafficSorter() {
		super(scorerNames);
	}
	
	/**
	 * Both arguments must be of the same supported type; otherwise, or if either is null, 0 is
	 * returned.
	 */
	public int compare(Object o1, Object o2) {
		if (o1 != null && o2 != null) {
			if ((o1 instanceof WgrdScoreSet) && (o2 instanceof WgrdScoreSet)) {
				return compare((WgrdScoreSet) o1, (WgrdScoreSet) o2);
			} else if ((o1 instanceof ServiceIconObj) && (o2 instanceof ServiceIconObj)) {
				return compare(((ServiceIconObj) o1).getScore(), ((ServiceIconObj) o2).getScore());
			}
		}
		return 0;
	}

    public String toString() {
       return getClass().getSimpleName();
    }

}
