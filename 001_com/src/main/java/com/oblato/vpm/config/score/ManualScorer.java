package com.oblato.vpm.config.score;

/**
 * The manual scorer allows a user to manually reorder any policy they like.
 * 
 * 
 */
public class ManualScorer extends WgrdScorer
{
	public static final String	NAME	= "pandora.manual";
	
	// The order to use for the specified scorer
	private int					order	= 0;
	
	/**
	 * Create a new Manual scorer
	 */
	public ManualScorer()
	{
	}
	
	/**
	 * Create a new manual scorer at the specified ordering value
	 * 
	 * @param i
	 *            The ordering value
	 */
	public ManualScorer(int i)
	{
		setOrder(i);
	}
	
	/**
	 * Set the order value for this scorer
	 * 
	 * @param i
	 *            The order value
	 */
	public void setOrder(int i)
	{
		order = i;
	}
	
	/**
	 * Retrieve the currently assigned order value.
	 * 
	 * @return order
	 */
	public int getOrder()
	{
		return (order);
	}
	
	/**
	 * Retrieve the name of this scoring metric
	 * 
	 * @return The name of this scoring metric
	 */
	public String getName()
	{
		return (NAME);
	}
	
	/**
	 * Generate a score based on the current order
	 * 
	 * @return The manual order metric
	 */
	public WgrdScore score()
	{
		// A fresh ManualScore is built on each call, so it reflects the latest setOrder.
		return (new ManualScore(NAME, order));
	}
}
