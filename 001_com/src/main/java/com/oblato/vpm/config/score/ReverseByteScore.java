/*
 * Inverts ByteScore's unsigned order, but only against another ReverseByteScore; any other score
 * compares as 0.
 */
package com.oblato.vpm.config.score;

public class ReverseByteScore extends ByteScore
{
	public ReverseByteScore(String n, byte s)
	{
		super(n, s);
	}
	
	public int compareTo(ByteScore p)
	{
		int rc = 0;
		if (p instanceof ReverseByteScore)
		{
			rc = super.compareTo(p) * -1;
		}
		return (rc);
	}
}
