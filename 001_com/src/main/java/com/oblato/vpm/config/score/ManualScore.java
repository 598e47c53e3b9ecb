package com.oblato.vpm.config.score;

public class ManualScore extends WgrdScore<ManualScore>
{
	private int	order	= 0;
	
	/**
	 * A new scorer for the Manual scoring type
	 * 
	 * @param n
	 *            The name of this scoring metric
	 * @param s
	 *            The value of score for this metric
	 */
	public ManualScore(String n, int s)
	{
		super(n);
		order = s;
	}

	/**
	 * Get the assigned order of this metric. <br>
	 * A negative number places this score after the other one.
	 * 
	 * @return order
	 */
	public int getOrder()
	{
		return (order);
	}
	
	/**
	 * Compare the two elements
	 * 
	 * @param p
	 *            The element to compare in
	 */
	public int compareTo(ManualScore p)
	{
		int rc = 0;
		
		// Non-negative orders compare ascending, so 2 against 5 gives -1. A negative order always
		// gives 1 and moves after the other. p must not be null.
		if (getOrder() >= 0 && (getOrder() <= p.getOrder() || p.getOrder() < 0))
		{
			if (getOrder() < p.getOrder() || p.getOrder() < 0)
			{
				rc = -1;
			}
		}
		else
		{
			rc = 1;
		}
		return (rc);
	}
}
