package com.oblato.vpm.config.score;

/**
 * Simple scorer that scores on if the from address is from Firebox or not.
 */
public class FromFireboxScorer extends WgrdScorer {
	
	// What we will call ourselves.
	public static final String NAME = "pandora.fromFirebox";
	private String m_fromAddress;
	
	public FromFireboxScorer()
	{
	
	}
	
	
	public void setFromAddrs(String fromAddr1) 
	{
		m_fromAddress = fromAddr1;
	}
	
	/**
	 * getName() returns the name of me so that other things can
	 * tell if it is an instance of me.
	 * 
	 * @return String The name of the scorer
	 */
	public String getName() {
		return NAME;
	}
	
	/**
	 * This checks the From field for the 'Firebox' entry.
	 * It scores 0 if found and -1 otherwise.
	 * 
	 * @return WgrdScore 
	 */
	public WgrdScore score() {
		ByteScore bs = null;
		// A score is always returned, never null. It is 0 when the from address is exactly
		// "Firebox" (case-sensitive) and -1 otherwise, including when no address was set.
		byte src = -1;

		if( "Firebox".equals(m_fromAddress)) 
			src = 0;
		bs = new ByteScore(getName(), src );

		return bs;
	}
	
	public String toString()
	{
		return this.getClass().getSimpleName();
	}
}
