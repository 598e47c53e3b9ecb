/*
 * Holds a byte-array score compared byte by byte as unsigned values, with a shorter equal prefix
 * ranking lower.
 */
package com.oblato.vpm.config.score;

public class ByteArrayScore extends WgrdScore<ByteArrayScore>
{
	private byte[]	score	= null;
	
	public ByteArrayScore(String n, byte[] s)
	{
		super(n);
		score = s;
	}
	
	public byte[] getScore()
	{
		return (score);
	}
	
	/**
	 * Compare the two elements
	 * 
	 * @param p
	 *            The element to compare in
	 */
	public int compareTo(ByteArrayScore p)
	{
		int rc = 0;
		
		// If either array is null the scores compare as equal (0). Example: {1,0x80} against
		// {1,0x7F} gives 1, since 128 > 127; {1,2} against {1,2,3} gives -1.
		if (p != null && getScore() != null && p.getScore() != null)
		{
			byte[] _p = p.getScore();
			
			for (int i = 0; i < score.length && i < _p.length && rc == 0; i++)
			{
				int a = score[i] & 0xFF;
				int b = _p[i] & 0xFF;
				if (a> b)
				{
					rc = 1;
				}
				else if (a < b)
				{
					rc = -1;
				}
			}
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
