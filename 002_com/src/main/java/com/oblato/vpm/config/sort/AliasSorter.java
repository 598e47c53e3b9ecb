/*
 * Orders aliases by scoring each one into a WgrdScoreSet with an AliasScorerSet, then comparing
 * the two sets using the scorer names handed to the superclass. Score sets that are passed in
 * directly are compared as they are.
 */
package com.oblato.vpm.config.sort;

import com.oblato.vpm.config.score.AliasScorerSet;
import com.oblato.vpm.config.score.WgrdScoreSet;
import com.oblato.vpm.util.AliasIntersection;

/**
 * 
 * A multi-level sorter for aliases.<br>
 * <p>
 * Scoring order: address, device group alias, user alias, interface alias.
 *  
 */
public class AliasSorter extends WgrdSorter {
	/**
	 * Scorer names in the order the class comment gives for scoring. The array is handed unchanged
	 * to the superclass constructor.
	 */
	private static final String[] names = new String[] { 
		"pandora.address", 
		"pandora.alias.devicegroup",
		"pandora.alias.user",
		"pandora.alias.interface", };

	public AliasSorter() {
		super(names);
	}

	/**
	 * Dispatch happens only when both arguments are the same supported type. Mixed, unknown or
	 * null arguments compare as equal and return 0.
	 */
	public int compare(Object o1, Object o2) {
		int val = 0;
		if (o1 != null && o2 != null) {
			if (o1 instanceof WgrdScoreSet) {
				if (o2 instanceof WgrdScoreSet) {
					val = compare((WgrdScoreSet) o1, (WgrdScoreSet) o2);
				}
			} else if (o1 instanceof AliasIntersection) {
				if (o2 instanceof AliasIntersection) {
					val = compare((AliasIntersection) o1, (AliasIntersection) o2);
				}
			}
		}
		return val;
	}

	public int compare(AliasIntersection a1, AliasIntersection a2) {
		int val = 0;
		if (a1 != null && a2 != null) {
			WgrdScoreSet scores1 = new WgrdScoreSet();
			WgrdScoreSet scores2 = new WgrdScoreSet();
			AliasScorerSet scorerSet = new AliasScorerSet();
			
			// One scorer set is reused for both aliases, so setAlias must come before each score
			// call. Otherwise scores2 would be filled from the first alias.
			scorerSet.setAlias(a1);
			scorerSet.score(scores1);
			
			scorerSet.setAlias(a2);
			scorerSet.score(scores2);
			
			val = compare(scores1, scores2);
		}
		return val;
	}
}
