/*
 * Inverts IntScore's order against another ReverseIntScore; against any other IntScore the result
 * is 0.
 */
package com.oblato.vpm.config.score;

public class ReverseIntScore extends IntScore
{
	public ReverseIntScore(String n, int s)
	{
		super(n, s);
	}
	
	public int compareTo(IntScore p)
	{
		int rc = 0;
		if (p instanceof ReverseIntScore)
		{
			rc = super.compareTo(p) * -1;
		}
		return (rc);
	}
}
