package com.oblato.vpm.config.score;

public class StringScore extends WgrdScore<StringScore> {
	private String score = null;
	
	public StringScore(String name, String score) {
		super(name);
		// Stored lowercased so comparisons ignore case. A null score stays null and compares equal
		// to anything.
		if (score != null) {
			this.score = score.toLowerCase();
		}
	}
	
	public String getScore() {
		return score;
	}

	// For foo, baz we ask, if you have to sort it alphabetically
	// would foo go first, or would baz go first?
	// return c < 0, if foo < baz
	// return c > 0, if foo > baz
	public int compareTo(StringScore that) {
		int c = 0;
		
		if (this.score == null || that.getScore() == null) {
			// A null score compares as equal
		} else {
			c = this.getScore().compareTo(that.getScore());
		}
		
		return c;
	}
}
