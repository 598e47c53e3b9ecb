package com.oblato.vpm.config.score;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds scorers in a HashSet unless a set is supplied, and can run all of them to gather their
 * scores.
 */
public class WgrdScorerSet extends WgrdSet<WgrdScorer> {
	public WgrdScorerSet() {
		super();
		useSet(new HashSet<WgrdScorer>());
	}
	
	public WgrdScorerSet(Set<WgrdScorer> set) {
		useSet(set);
	}
	
	public void useSet(Set<WgrdScorer> set) {
		super.useSet(set);
	}
	
	public boolean add(WgrdScorer scorer) {
		return super.add(scorer);
	}
	
	public boolean addAll(Collection<? extends WgrdScorer> collection) {
		return super.addAll(collection);
	}
	
	public Iterator<WgrdScorer> iterator() {
		return super.iterator();
	}
	
	public <WgrdScorer> WgrdScorer[] toArray(WgrdScorer[] array) {
		return super.toArray(array);
	}
	
	/**
	 * Whatever each scorer returns is passed to the score set's add, null included. Nothing is
	 * added when the backing set is null.
	 */
	public void score(WgrdScoreSet scoreSet) {
		Set<WgrdScorer> set = getSet();
		if (set != null) {
			for (WgrdScorer scorer : this) {
				scoreSet.add(scorer.score());
			}
		}
	}
	
	/**
	 * Collects into a new HashSet-backed score set on each call.
	 */
	public WgrdScoreSet score() {
		WgrdScoreSet scoreSet = new WgrdScoreSet();
		score(scoreSet);
		return scoreSet;
	}
}
