package com.oblato.logviewer.util;

import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

/**
 * <b>SortedComboBoxModel</b> is a class for ComboBox models that implements
 * <b>MutableComboBoxModel</b>.  The data for the combo box is stored in
 * a SortedVector.  
 *
 */
public class SortedComboBoxModel extends AbstractListModel
implements MutableComboBoxModel, Serializable {

  protected SortedVector data = new SortedVector();

  protected Object selected = null;

  /**
   * Constructor.  Data is initialized to a new SortedVector.
   */
  public SortedComboBoxModel() {
    super();
  }

  /**
   * Constructor.
   *
   * @param items An array of objects.
   */
  public SortedComboBoxModel(Object[] items) {
    super();
    if (items != null) {
      for (int i = 0; i < items.length; i++) {
        data.add(items[i]);
      }
    }
  }
  
  
  /**
   * Get the network mask, in slash notation, of the first entry whose
   * subnet contains the specified ip address.
   * 
   * @param ip
   * @return The network mask or null if no matching entry is found.
   */
  public String getNetworkMask(String ip) { 
    if ( ip == null || !IpHelper.isValidHost(ip) ) {
      return null;
    }
    try {
      int ipi = IpHelper.toInt(ip);
      int nwi[];
      for ( Iterator it = data.iterator(); it.hasNext(); ) {
        nwi = IpHelper.splitIp(it.next().toString());
        if ( IpHelper.isRangeInSubnet(nwi[0], ipi, nwi[1]) ) {
          return "/" + IpHelper.netmaskToSlash(nwi[1]);
        }
      }
      
    } catch (IpHelperException ihe) { }
    
    return null;
    
  }

  /**
   * Set the collection data represented by this model.
   *
   * @param items An Array of model objects.
   */
  public void setData(Object[] items) {
    removeAllElements();
    if (items != null) {
      ArrayList list = new ArrayList();
      for (int i = 0; i < items.length; i++) {
        list.add(items[i]);
      }
      data.addAll(list);
    }
    int size = data.size();
    if (size > 0) {
      fireIntervalAdded(this, size - 1, size - 1);
    }
  }

  /**
   * Set the collection data represented by this model.
   *
   * @param items a Collection of model objects.
   */
  public void setData(Collection items) {
    removeAllElements();
    if (items != null) {
      data.addAll(items);
    }
    int size = data.size();
    if (size > 0) {
      fireIntervalAdded(this, size - 1, size - 1);
    }
  }

  /**
   * Append the elements of the specified array to the collection.
   *
   * @param items An array of model objects.
   */
  public void appendData(Object[] items) {
    if (items != null) {
      Object o;
      for (int i = 0; i < items.length; i++) {
        o = items[i];
        if (o != null && !data.contains(o)) {
          data.add(o);
        }
      }
    }
    int size = data.size();
    if (size > 0) {
      fireIntervalAdded(this, size - 1, size - 1);
    }
  }

  /**
   * Check whether an item is in the data collection.
   * 
   * @param item a Object instance to search for.
   * @return True if <b>item</b> is in the data collection.
   */
  public boolean hasElement(Object item) {
    if (item == null) {
      return false;
    }
    return data.contains(item);
  }

  public boolean isSelected(Object item) {
    if (item == null || selected == null) {
      return false;
    }
    return item.equals(selected);
  }

  /**
   * Adds an item at the end of the model.
   *
   * @param obj a Object instance to be added.
   */
  public void addElement(Object obj) {
    // does not allow null object elements nor duplicate elements
    if (obj == null || data.contains(obj)) {
      return;
    }

    data.addElement(obj);
    int size = data.size();
    fireIntervalAdded(this, size - 1, size - 1);
  }

  /**
   * Returns the object at the index position in the collection.
   *
   * @param index an int specifying the position in the collection.
   * @return the Object instance at the specified position or null if the
   * position is out of range.
   */
  public Object getElementAt(int index) {
    if (index >= 0 && index < data.size()) {
      return data.get(index);
    }
    else {
      return null;
    }
  }

  /**
   * Retrieves the index position of the specified object in the model.
   *
   * @param anObject  a Object instance.
   * @return an int representing the index position, where 0 is first;
   * or -1 if the object was not found.
   */
  public int getIndexOf(Object anObject) {
    return data.indexOf(anObject);
  }

  /**
   * Retrieves the index position of the first object in the model whose
   * toString() method starts with the specified string.
   *
   * @param prefix a String instance.
   * @return an int representing the index position, where 0 is first;
   * or -1 if the object was not found.
   */
  public int getStartsWithIndexOf(String prefix) {
    return data.startsWithIndex(prefix);
  }

  /**
   * Returns the selected item.
   *
   * @return the selected item or Null if there is no selection.
   */
  public Object getSelectedItem() {
    return selected;
  }

  /**
   * Returns the length of the collection.
   *
   * @return an int equal to the length of the collection.
   */
  public int getSize() {
    return data.size();
  }

  /**
   * Inserts an item at the specified position in the collection.
   *
   * @param obj a Object instance.
   * @param index an int specifying a position in the data collection.
   */
  public void insertElementAt(Object obj, int index) {
    data.insertElementAt(obj, index);
    fireIntervalAdded(this, index, index);
  }

  /**
   * Empties the collection.
   */
  public void removeAllElements() {
    selected = null;
    if (!data.isEmpty()) {
      int firstIndex = 0;
      int lastIndex = data.size() - 1;
      data.removeAllElements();
      fireIntervalRemoved(this, firstIndex, lastIndex);
    }
  }

  /**
   * Removes an item from the collection.
   *
   * @param obj a Object instance.
   */
  public void removeElement(Object obj) {
    removeElementAt(getIndexOf(obj));
  }

  /**
   * Removes an item at the specified position in the model.
   *
   * @param index  an int specifying the position in the collection.
   */
  public void removeElementAt(int index) {
    if (index < 0 || index >= data.size()) {
      return;
    }

    // move the selection to a neighbour if the selected item is being removed.
    if (selected != null && getElementAt(index) == selected) {
      if (index == 0) {
        setSelectedItem(data.size() == 1 ? null : getElementAt(index + 1));
      }
      else {
        setSelectedItem(getElementAt(index - 1));
      }
    }

    data.removeElementAt(index);
    fireIntervalRemoved(this, index, index);

  }

  /**
   * Sets the selected item.
   *
   * @param anObject a Object instance to select.
   */
  public void setSelectedItem(Object anObject) {
    if (anObject == null || !anObject.equals(selected)) {
      selected = anObject;
      fireContentsChanged(this, -1, -1);
    }
  }

  /**
   * Sets the selected item.
   *
   * @param anObject a Object to select.
   * @param notify fireContentsChanged(...) if true.
   */
  public void setSelectedItem(Object anObject, boolean notify) {
    boolean fire = false;
    if (anObject == null || !anObject.equals(selected)) {
      selected = anObject;
      fire = notify;
    }
    if (fire) {
      fireContentsChanged(this, -1, -1);
    }
  }

}
