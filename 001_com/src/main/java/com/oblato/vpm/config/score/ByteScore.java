/*
 * Holds a single byte score compared as an unsigned value, so negative bytes rank above positive
 * ones.
 */
package com.oblato.vpm.config.score;

/**
 * Holds a score of a byte value, compared as unsigned
 * 
 * 
 */
public class ByteScore extends WgrdScore<ByteScore>
{
	private byte	score	= 0;
	
	public ByteScore(String n, byte s)
	{
		super(n);
		score = s;
	}
	
	public byte getScore()
	{
		return (this.score);
	}
	
	public int compareTo(ByteScore p)
	{
		int rc = 0;
		
		if (p != null)
		{
			// Masking with 0xFF maps -1 to 255 and -2 to 254; a null argument compares as 0.
			int thisScore = (this.score & 0xFF);
			int otherScore = (p.getScore() & 0xFF);
			
			if (thisScore > otherScore)
			{
				rc = 1;
			}
			else if (thisScore < otherScore)
			{
				rc = -1;
			}
		}
		return (rc);
	}
}
