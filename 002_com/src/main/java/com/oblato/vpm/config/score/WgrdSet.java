/*
 * Forwards add, iterator and size to a backing set supplied through useSet. Until useSet is called
 * the field is null, so each of these calls throws NullPointerException. The other AbstractSet
 * operations, such as contains, are built on iterator and size.
 */
package com.oblato.vpm.config.score;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A set that keeps its members in a backing set chosen with useSet (a hash set by default in the
 * subclasses); the score and scorer sets build on it.
 */
public class WgrdSet<T> extends AbstractSet<T> {
	private Set<T> set;

	public void useSet(Set<T> set) {
		this.set = set;
	}

	public Set<T> getSet() {
		return set;
	}

	public boolean add(T member) {
		return set.add(member);
	}

	public Iterator<T> iterator() {
		return set.iterator();
	}

	public int size() {
		return set.size();
	}
}
