package com.oblato.vpm.ui.util.combobox;

import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

/**
 * Sorted combobox model.
 * <p>
 * Values will always be in sorted order.  Uses a 'sorted' vector to maintain the 
 * order.
 */
public class SortedComboBoxModel extends AbstractListModel implements MutableComboBoxModel, Serializable
{
	/**
	 * Every add goes through SortedVector, so data stays sorted and indexes can shift after any
	 * add.
	 */
	protected SortedVector data;
	protected Object selected;

	public SortedComboBoxModel()
	{
		data = new SortedVector();
		selected = null;
	}
	
	/**
	 * Construct a new SortedComboBoxModel.
	 * <p>
	 * @param inData the data (in String format) of the items to modify.
	 */
	public SortedComboBoxModel(Object[] inData)
	{
		data = new SortedVector();
		selected = null;
		
		if (inData != null)
		{
			for (int i = 0; i < inData.length; i++)
				data.add(inData[i]);
		}
	}

	/**
	 * Get the network mask associated with the IP that the user typed in.
	 * <p>
	 * @param inHost the given host to test.
	 * 
	 * @return the network mask in /net mask.
	 */
	public String getNetworkMask(String inHost)
	{
		// Returns null for an invalid host or when no entry matches. It also returns null when an
		// entry IpHelper cannot parse is reached before a match.
		if (inHost == null || !IpHelper.isValidHost(inHost))
			return null;
		
		try
		{
			int intHost = IpHelper.toInt(inHost);
			Iterator iterator = data.iterator();
			int[] values;
			while (iterator.hasNext())
			{
				// Each entry is split into values[0] and values[1], with values[1] used as the
				// netmask. The first entry in sorted order whose subnet holds the host wins.
				values = IpHelper.splitIp(iterator.next().toString());
				if (IpHelper.isRangeInSubnet(values[0], intHost, values[1]))
					return "/" + IpHelper.netmaskToSlash(values[1]);
			}
		}
		catch (IpHelperException e)
		{}		// do nothing
		
		return null;
	}
	
    /**
     * Set the data.
     * 
     * @param inData the array of elements of data to set
     */
    public void setData(Object[] inData)
    {	// Don't keep it locked as a reference... just append it.
    	// This also clears the selection. Duplicates in inData are kept, unlike in appendData.
    	removeAllElements();

    	if (inData != null)
    	{
    		// Copying into one list lets addAll sort once rather than once per element.
    		ArrayList elements = new ArrayList();
    		for (int i = 0; i < inData.length; i++)
    			elements.add(inData[i]);
    		
    		data.addAll(elements);
    	}

    	// Only the last index is reported as added, whatever range the new elements cover.
    	int intSize = data.size();
    	if (intSize > 0)
    		fireIntervalAdded(this, intSize - 1, intSize - 1);
    }
    
    /**
     * set the data. 
     * 
     * @param inData the array of elements of data to set.
     */
    public void setData(Collection inData)
    {	// Don't keep it locked as a reference... just append it.
    	removeAllElements();
    	
    	if (inData != null)
    		data.addAll(inData);
    	
    	int intSize = data.size();
    	if (intSize > 0)
    		fireIntervalAdded(this, intSize - 1, intSize - 1);
    }

    /**
     * Append all data to the list, without clearing it first.
     *
     * @param inData the array of strings to append to the current model
     */
    public void appendData(Object[] inData)
    {
    	if (inData != null)
    	{
            Object element;

    		for (int i = 0; i < inData.length; i++)
    		{
                element = inData[i];

                // Null and already-present elements are skipped, so appending the same data twice
                // adds nothing.
                if (element != null && !data.contains(element))
    		 	   data.add(element);
            }
    	}

    	int intSize = data.size();
    	if (intSize > 0)
    		fireIntervalAdded(this, intSize - 1, intSize - 1);
    }

    /**
     * See if this combo box has the element.
     *
     * @param inElement the element to test
     */
    public boolean hasElement(Object inElement)
   	{
        if (inElement == null)
            return false;

        return data.contains(inElement);
   	}

    /**
     * Test to see if the given element is selected.
     *
     * @param inElement a selected element
     */
    public boolean isSelected(Object inElement)
    {
        if (inElement == null || selected == null)
            return false;

        return inElement.equals(selected);
    }

   	/**
   	 * Call adds the inElement to the vector, which sorts it.
   	 */
   	public void addElement(Object inElement)
   	{
   	    // Duplicates by equals are ignored. The event names the last index, though the sort may
   	    // have placed the element elsewhere.
   	    if (inElement != null && !data.contains(inElement))
   	    {
   	        data.addElement(inElement);
   			int intSize = data.size();
   	        fireIntervalAdded(this, intSize - 1, intSize - 1);
   	    }
   	}

   	/**
   	 * @return the element at 'index', or null if index is out of bounds.
   	 * 
   	 * @see java.util.Vector#get(int)
   	 */
   	public Object getElementAt(int index)
   	{
   	    if (index < 0 || index >= data.size())
   	        return null;

   		return data.get(index);
   	}
   	
   	/**
   	 * Get the index of this objectString.
   	 */
   	public int getIndexOf(Object inObjectString)
   	{
   		return data.indexOf(inObjectString);
   	}
   	
   	/**
   	 * Get the index of the first element starting with this string.
   	 */
   	public int getStartsWithIndexOf(String inObjectString)
   	{
   		return data.startsWithIndex(inObjectString);
   	}

   	/**
   	 * @return the selected object, or null if no object is selected.
   	 */
   	public Object getSelectedItem()
   	{
   		return selected;
   	}

   	/**
   	 * @return the data's size.
   	 * 
   	 * @see Collection#size()
   	 */
   	public int getSize()
   	{
   		return data.size();
   	}

   	/**
   	 * Inserts the inElement to the vector at the given index.
   	 */
   	public void insertElementAt(Object inElement, int index)
   	{
   		// SortedVector does not override insertElementAt, so the element stays at index until the
   		// next add re-sorts.
   		data.insertElementAt(inElement, index);
   	    fireIntervalAdded(this, index, index);
   	}

   	/**
   	 * Removes all elements in this vector.
   	 */
   	public void removeAllElements()
   	{
   		// The selection is cleared even when the list is already empty.
   		selected = null;
   	    if (!data.isEmpty())
   	    {	// don't bother if there's nothing to remove.
   	    	int firstIndex = 0;
   	    	int lastIndex = data.size() - 1;
   	        data.removeAllElements();
   	        fireIntervalRemoved(this, firstIndex, lastIndex);
   	    }
   	}

   	/**
   	 * Remove the given element.
   	 */
   	public void removeElement(Object inObject)
   	{
   		removeElementAt(getIndexOf(inObject));
   	}

   	/**
   	 * Remove the element at index.
   	 * <p>Does nothing if index is <i>not a valid index</i>.
   	 */
   	public void removeElementAt(int index)
   	{
   	    if (index < 0 || index >= data.size())
   	    	return;

   	    if (selected != null)
   	    {	// Traverse to the next appropriate selected item.
   			// The selection is compared by identity. When the removed element is selected, the
   			// selection moves to the previous element, or to the next one at index 0, or to null
   			// if it was the only element.
   			if (getElementAt(index) == selected)
   			{
   				if (index == 0)
   					setSelectedItem(data.size() == 1 ? null : getElementAt(index + 1));
   				else
   					setSelectedItem(getElementAt(index - 1));
   			}
   	    }

   	    data.removeElementAt(index);
   	    fireIntervalRemoved(this, index, index);
   	}

   	/**
   	 * 
   	 * @see javax.swing.MutableComboBoxModel#setSelectedItem(java.lang.Object)
   	 */
   	public void setSelectedItem(Object inItem)
   	{
   	    // Set the selected item.
   	    if (inItem == null || !inItem.equals(selected))
   	    {
   	        // Setting null always fires, while an item equal to the current one fires nothing.
   	        // Index -1 marks a selection change, not a list change.
   	        selected = inItem;
   	        fireContentsChanged(this, -1, -1);
   	    }
   	}
   	
    /**
     * Set the selected item explicitly, deciding for yourself
     * whether you want to fire content changed.
     */
    public void setSelectedItem(Object inItem, boolean inFireEvent)
    {
        // Set the selected item.
        if (inItem == null || !inItem.equals(selected))
        {
            // Same rule as setSelectedItem(Object), but the caller may suppress the event.
            selected = inItem;
            if (inFireEvent)
            	fireContentsChanged(this, -1, -1);
        }
    }
}
