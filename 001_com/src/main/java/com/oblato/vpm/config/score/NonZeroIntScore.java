package com.oblato.vpm.config.score;

import com.oblato.util.IpHelper;

/**
 * NonZeroIntScore
 * 
 * An int score where a zero value never compares as larger or smaller than another value.
 * 
 */
public class NonZeroIntScore extends IntScore
{
	/**
	 * Create a new score
	 * 
	 * @param n
	 *            The name of the score element
	 * @param s
	 *            The value of the score element
	 */
	public NonZeroIntScore(String n, int s)
	{
		super(n, s);
	}
	
	/**
	 * Compare the two elements, unless either of the two values is zero In which case zero is returned.
	 * 
	 * @param p
	 *            The element to compare in
	 */
	public int compareTo(IntScore p)
	{
		int rc = 0;

		// A zero on either side gives 0, so an unset value never reorders anything. For example, 0
		// against 7 gives 0, while 3 against 7 goes to IpHelper.compare.
		if (p != null && getScore() != 0 && p.getScore() != 0)
		{
			rc = IpHelper.compare(getScore(), p.getScore());
		}
		return (rc);
	}
}
