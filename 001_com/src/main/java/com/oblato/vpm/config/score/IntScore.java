package com.oblato.vpm.config.score;

import com.oblato.util.IpHelper;

/**
 * Holds a score of an int value
 * 
 * 
 */
public class IntScore extends WgrdScore<IntScore>
{
	private int	score	= 0;
	
	public IntScore(String n, int s)
	{
		super(n);
		score = s;
	}
	
	public int getScore()
	{
		return (score);
	}
	
	/**
	 * Compare the two elements
	 * 
	 * @param p
	 *            The element to compare in
	 */
	public int compareTo(IntScore p)
	{
		int rc = 0;
		
		// A null argument compares as equal. The value comparison is left to IpHelper.compare.
		if (p != null)
		{
			rc = IpHelper.compare(getScore(), p.getScore());
		}
		return (rc);
	}
}
