/*
 * Holds scores in a HashSet unless a set is supplied, and looks them up by name.
 */
package com.oblato.vpm.config.score;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class WgrdScoreSet extends WgrdSet<WgrdScore> {
	public WgrdScoreSet() {
		super();
		useSet(new HashSet<WgrdScore>());
	}
	
	public WgrdScoreSet(Set<WgrdScore> set) {
		useSet(set);
	}
	
	public void useSet(Set<WgrdScore> set) {
		super.useSet(set);
	}
	
	public boolean add(WgrdScore score) {
		return super.add(score);
	}
	
	public boolean addAll(Collection<? extends WgrdScore> collection) {
		return super.addAll(collection);
	}
	
	public Iterator<WgrdScore> iterator() {
		return super.iterator();
	}
	
	public <WgrdScore> WgrdScore[] toArray(WgrdScore[] array) {
		return super.toArray(array);
	}
	
	/**
	 * Scans the set in order and returns the first score with the given name, or null if none
	 * matches. With a HashSet, which of two same-named scores comes back is not fixed. A score
	 * with a null name throws here.
	 */
	public WgrdScore get(String name) {
		WgrdScore retScore = null;
		
		Set<WgrdScore> set = getSet();
		for (WgrdScore score : set) {
			if (score.getName().equals(name)) {
				retScore = score;
				break;
			}
		}
		
		return retScore;
	}
}
