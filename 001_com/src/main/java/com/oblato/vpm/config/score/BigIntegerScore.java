package com.oblato.vpm.config.score;

import java.math.BigInteger;

/**
 * Contains an BigIntegerScore implementation.
 * 
 * 
 */
public class BigIntegerScore extends WgrdScore<BigIntegerScore>
{
	private BigInteger	score	= BigInteger.ZERO;
	
	/**
	 * Create a new score
	 * 
	 * @param n
	 *            The name of the score element
	 * @param s
	 *            The value of the score element
	 */
	public BigIntegerScore(String n, BigInteger s)
	{
		super(n);
		score = s;
	}
	
	/**
	 * Get the score
	 * 
	 * @return score
	 */
	public BigInteger getScore()
	{
		return (score);
	}
	
	/**
	 * Compare the two elements
	 * 
	 * @param p
	 *            The element to compare in
	 */
	public int compareTo(BigIntegerScore p)
	{
		int rc = 0;
		
		// A negative score sorts after every non-negative one. For example, -1 against 5 gives 1.
		// Equal scores give 0 even when they are negative.
		if (this.getScore().compareTo(p.getScore()) == 0)
		{
			rc = 0;
		}
		else if (this.getScore().compareTo(BigInteger.ZERO) < 0 && p.getScore().compareTo(BigInteger.ZERO) >= 0)
		{
			// A value less than zero means go to the end of the list
			rc = 1;
		}
		else if (p.getScore().compareTo(BigInteger.ZERO) < 0 && this.getScore().compareTo(BigInteger.ZERO) >= 0)
		{
			rc = -1;
		}
		else
		{
			rc = getScore().compareTo(p.getScore());
		}
		return (rc);
	}
}
