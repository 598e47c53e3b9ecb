/*
 * Holds an int-array score compared element by element through IpHelper.compare, stopping at the
 * first unequal pair.
 */
package com.oblato.vpm.config.score;

import com.oblato.util.IpHelper;

public class IntArrayScore extends WgrdScore<IntArrayScore>
{
	private int[]	score	= null;
	
	public IntArrayScore(String n, int[] s)
	{
		super(n);
		score = s;
	}
	
	public int[] getScore()
	{
		return (score);
	}
	
	/**
	 * Compare the two elements
	 * 
	 * @param p
	 *            The element to compare in
	 */
	public int compareTo(IntArrayScore p)
	{
		int rc = 0;
		
		if (p != null && getScore() != null && p.getScore() != null)
		{
			int[] _p = p.getScore();
			
			for (int i = 0; i < score.length && i < _p.length && rc == 0; i++)
			{
				rc = IpHelper.compare(score[i], _p[i]);
			}
			// When every shared position matches, the longer array ranks higher; a null on either
			// side leaves the result 0.
			if (rc == 0 && score.length != _p.length)
			{
				if (score.length > _p.length)
				{
					rc = 1;
				}
				else
				{
					rc = -1;
				}
			}
		}
		return (rc);
	}
}
