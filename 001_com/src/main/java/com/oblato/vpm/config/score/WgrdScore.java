/*
 * Base type for a named score. Two scores are equal when their names are equal. Ordering is left
 * to subclasses through compareTo.
 */
package com.oblato.vpm.config.score;

public abstract class WgrdScore<S> implements Comparable<S> {
	private String name = null;
	
	public WgrdScore(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * A score also equals a plain String holding its name. A null name on this object throws.
	 */
	public boolean equals(Object o) {
		boolean isEqual = false;

		if (o != null) {
			if (o instanceof WgrdScore) {
				WgrdScore that = (WgrdScore) o;
				isEqual = this.getName().equals(that.getName());
			} else if (o instanceof String) {
				String that = (String) o;
				isEqual = this.getName().equals(that);
			}
		}

		return isEqual;
	}
	
	public abstract int compareTo(S that);
}
