package com.oblato.vpm.ui.util.combobox;

import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A java.util.Vector which automatically keeps itself in sorted
 * order.
 * <p>
 * Once set to a specified comparator through
 * <code>setComparator()</code>, the given vector will sort items
 * using a quicksort algorithm.
 * <p>
 * If no comparator is explicitly set or the user sets the comparator
 * to null, the vector will be re-sorted using the default comparator 
 * (which is essentially a string comparator that compares the string
 * values of two Objects supplied as arguments to its "compare" 
 * method).
 * <p>
 * User should take note that once set to a particular comparator,
 * some Vector methods may behave differently than what one might be
 * expecting. Consider the javadocs carefully.
 * <p>
 * 
 * @see java.util.Comparator
 */
public class SortedVector extends Vector
{
	/** Comparator object used to sort the elements		*/
	private Comparator compare;

	/**
	 * Constructor. Set the default comparator.
	 */
	public SortedVector()
	{
		setComparator(null);
	}
	
	/**
	 * 
	 * @see Vector#Vector(Collection)
	 */
	public SortedVector(Collection c)
	{
		super(c);
		setComparator(null);
		sort();
	}

	/**
	 * Constructor. Creates and initializes the vector, and adds the contents
	 * of the given array as elements of the vector. 
	 * <p>
	 * @param inArray initialization object array.
	 */
	public SortedVector(Object[] inArray)
	{
		// setComparator must run before the loop, because add sorts with compare.
		setComparator(null);
		for (int i = 0; i < inArray.length; i++)
			add(inArray[i]);
	}	
	
	/**
	 * Creates and initializes the vector. Sets a comparator
	 * used for comparing the values of two given objects.
	 * Remember that this comparator must define a total
	 * ordering for the objects, or the sort operation fails.
	 * <p>
	 * You should note that the "compare()" method must 
	 * compare two 'thing' and return an int that is 
	 * negative, zero or positive. This indicates that
	 * the two things are in the correct order, equal 
	 * or are not in the correct order, respectively.
	 * <p> 
	 * @param inComparator comparator object with which to 
	 * compare elements
	 */
	public SortedVector(Comparator inComparator)
	{
		setComparator(inComparator);
	}	
	
	/**
	 * Constructor.
	 * <p>
	 * @param inCollection initialization collection.
	 * @param inComparator comparator object with which to 
	 * compare elements
	 */
	public SortedVector(Collection inCollection, Comparator inComparator)
	{
		super(inCollection);
		// super(inCollection) copies the elements without calling add, before compare exists.
		// setComparator then sorts them.
		setComparator(inComparator);
	}

	/**
	 * Sets the comparator used for sorting. If user 
	 * sets the comparator to null, the vector resorts 
	 * its contents based on an internal string
	 * comparator.
	 * <p> 
	 * @param inComparator comparator used to compare 
	 * two objects.
	 */
	public void setComparator(Comparator inComparator)
	{
		// A null comparator means ordering by toString, with nulls first.
		if (inComparator == null)
			compare = new StringComparator();
		else
			compare = inComparator;
			
		// Changing the comparator resorts the existing elements at once.
		sort();
	}

	/** 
	 * Performs a quicksort on this vector using a 
	 * comparator. 
	 */
	public void sort()
	{
		if (size() > 0)
			quickSort(0, size() - 1);
	}

	/**
	 * Adds an object to this vector, and sorts the vector.
	 * 
	 * @see java.util.Vector#add(Object)
	 */
	public boolean add(Object o)
	{
		// Each add sorts the whole vector, so bulk loads should use addAll, which sorts once.
		boolean retval = super.add(o);
		sort();
		return retval;
	}
	
	/**
	 * Adds an object to this vector, and sorts the vector.
	 * 
	 * @see java.util.Vector#addElement(Object)
	 */
	public void addElement(Object o)
	{	
		this.add(o);
	}

	/** 
	 * Adds a collection of values to this vector, and sorts 
	 * the vector.
	 * 
	 * @see java.util.Vector#addAll(Collection)
	 */ 
	public boolean addAll(Collection c)
	{
		boolean b = super.addAll(c);
		sort();
		return b;
	}
	
	/** 
	 * Look for the first element with the same starting
	 * string, else return -1
	 */ 
	public int startsWithIndex(String inSearchString)
	{	// iterate through the elements to find the proper string
		if (inSearchString == null || inSearchString.length() == 0)
			return -1;
		
		int position = -1;
		String elementStr;
		Enumeration e = elements();
		
		while (e.hasMoreElements())
		{
			position++;
			elementStr = e.nextElement().toString();
			
			// This is a linear scan in the current sorted order. Null or empty search text returns
			// -1.
			if (elementStr != null && elementStr.startsWith(inSearchString))
				return position;
		}
		
		return -1;
	}	

	/** 
	 * Look for the first element with the same starting
	 * string, else return null
	 */ 
	public Object startsWith(String inSearchString)
	{	// iterate through the elements to find the proper string
		if (inSearchString == null || inSearchString.length() == 0)
			return null;
		
		int position = -1;
		String elementStr;
		Enumeration e = elements();
		
		Object element;
		while (e.hasMoreElements())
		{
			position++;
			element = e.nextElement();
			elementStr = element.toString();
			
			if (elementStr != null && elementStr.startsWith(inSearchString))
				return element;
		}
		
		return null;
	}	
	
	/** 
	 * Recursive quick sort
	 *
	 * @param i the starting point.
	 * @param j the ending point.
	 */
	private void quickSort(int i, int j)
	{
		if (j > i)
		{
			int k = partition(i, j);
			quickSort(i, k - 1);
			quickSort(k + 1, j);
		}
	}
	
	/**
	 * Helps quickSort do its work. 
	 * <p>
	 * Partitions the range around the item at <code>lstIndex</code>,
	 * moving greater items after it and smaller items before it.
	 * <p>
	 * @param friIndex first index of the range
	 * @param lstIndex last index of the range
	 * @return the final index of the partition item
	 */
	private int partition(int friIndex, int lstIndex)
	{
		// Invariant:   All items at indices < i are <= v
		// All items at indices > j are >= v
		Object v = elementAt(lstIndex);
		// The pivot v starts at lstIndex and travels: each i-swap moves it to i, and each j-swap
		// moves it back to j. So when i meets j, that slot holds v.
		int i = friIndex - 1;
		int j = lstIndex;
		
		while (i < j)
		{
			while (i < j)
			{
				i++;
				// Only elements strictly greater than v move right, and only strictly smaller ones
				// move left. Elements equal to v stay where they are found.
				if (compare.compare(elementAt(i), v) > 0 )
				{	// established invariant for i
					swap(i, j);
					break;
				}
			}
			while (j > i)
			{
				j--;
				if (compare.compare(v, elementAt(j)) > 0 )
				{	// established invariant for j
					swap(i, j);
					break;
				}
			}
		}
		return j;   // index of v
	}
	
	/**
	 * Swaps items at the two given indexes.
	 * <p>
	 * @param index1 the first index.
	 * <p>
	 * @param index2 the second index.
	 */
	private void swap(int index1, int index2)
	{
		Object temp = elementAt(index1);
		setElementAt(elementAt(index2), index1);
		setElementAt(temp, index2);
	}

	/**
	 * Default comparator 
	 */
	public class StringComparator implements Comparator 
	{
		/**
		 * Overridden method of Comparator interface.
		 * <p>
		 * Takes two objects and compares their string 
		 * values.
		 * <p> 
		 * @param one an object
		 * @param two an object
		 * @return a negative, zero or positive int, 
		 * indicating that the objects are in order,
		 * equal, or out of order, respectively.
		 */
		public int compare(Object one, Object two) 
		{	// Interpret nulls as null strings
			if (one == null && two == null) 
				return 0;
			
			if (one == null) 
				return -1;
			
			if (two == null) 
				return 1;
 
			// This is case-sensitive string order, so "B" sorts before "a". Elements with equal
			// strings compare as 0 whatever their type.
			return one.toString().compareTo(two.toString());
		}
 	}
}
