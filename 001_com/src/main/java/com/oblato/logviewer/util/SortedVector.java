package com.oblato.logviewer.util;

import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <b>SortedVector</b> is a class derived from Vector and is sorted using
 * a Comparator.  It can also be searched through startsWithIndex() with
 * a partial string.
 * 
 */
public class SortedVector extends Vector {

  private Comparator compare;

  /**
   * Constructor.  Initializes the Comparator with a null value.
   * A StringComparator is then instantiated.
   */
  public SortedVector() {
    super();
    setComparator(null);
  }

  /**
   * Constructor.
   *
   * @param coll a Collection to be made into a Vector.
   */
  public SortedVector(Collection coll) {
    super(coll);
    setComparator(null);
    sort();
  }

  /**
   * Constructor.
   *
   * @param obj an Array of Objects to be placed in a Vector.
   */
  public SortedVector(Object[] obj) {
    super();
    setComparator(null);

    for (int i = 0; i < obj.length; i++) {
      add(obj[i]);
    }
  }

  /**
   * Constructor.
   *
   * @param compare the Comparator that will be used to sort the Vector.
   */
  public SortedVector(Comparator compare) {
    super();
    setComparator(compare);
  }

  /**
   * Constructor.
   *
   * @param coll a Collection to be made into a Vector.
   * @param compare the Comparator that will be used to sort the Vector.
   */
  public SortedVector(Collection coll, Comparator compare) {
    super(coll);
    setComparator(compare);
  }

  /**
   * Sets the comparator.  If the comparator is Null, a default
   * StringComparator is instantiated.
   *
   * @param compare a Comparator to apply to this Vector.
   */
  public void setComparator(Comparator compare) {
    if (compare == null) {
      this.compare = new StringComparator();
    }
    else {
      this.compare = compare;
    }
    sort();
  }

  /**
   * Sort the data in this Vector.
   */
  public void sort() {
    if (size() > 0) {
      quickSort(0, size() - 1);
    }
  }

  /**
   * Append a specified element to the end of this Vector.  Calls sort()
   * afterwards.
   *
   * @param item a Object to add.
   * @return true on success.
   */
  public boolean add(Object item) {
    boolean ret = super.add(item);
    sort();
    return ret;
  }

  /**
   * Append a specified element to the end of this Vector.
   *
   * @param item a Object to add.
   * @see add(Object)
   */
  public void addElement(Object item) {
    add(item);
  }

  /**
   * Adds the elements of a Collection to the end of this Vector.
   *
   * @param coll a Collection to add.
   * @return true on success.
   */
  public boolean addAll(Collection coll) {
    boolean ret = super.addAll(coll);
    sort();
    return ret;
  }

  /**
   * Get the first index in the Vector that starts with a specified string.
   *
   * @param s a String instance to search for.
   * @return index of the first instance of the string s, where 
   * 0 is the first index.
   */
  public int startsWithIndex(String s) {
    if (s == null || s.length() == 0) {
      return -1;
    }
    int index = -1;
    for (Enumeration en = elements(); en.hasMoreElements(); ) {
      ++index;
      String tmp = en.nextElement().toString();
      if (tmp != null && tmp.startsWith(s)) {
        return index;
      }
    }
    return -1;
  }

  /**
   * Get the first object in the Vector whose toString() value starts
   * with a specified string.
   *
   * @param s a String instance to search for.
   * @return a Object that starts with the string s or null if none found.
   */
  public Object startsWith(String s) {
    if (s == null || s.length() == 0) {
      return null;
    }
    int index = -1;
    for (Enumeration en = elements(); en.hasMoreElements(); ) {
      ++index;
      Object po = en.nextElement();
      String tmp = po.toString();
      if (tmp != null && tmp.startsWith(s)) {
        return po;
      }
    }
    return null;
  }

  /**
   * Sort the Vector using quickSort.
   *
   * @param left 0-based int index marking the beginning of the sort.
   * @param right 0-based int index marking the end of the sort.
   */
  private void quickSort(int left, int right) {
    if (right > left) {
      int pivotIndex = partition(left, right);
      quickSort(left, pivotIndex - 1);
      quickSort(pivotIndex + 1, right);
    }
  }

  /**
   * Partition the values of the Vector based on its comparator.
   *
   * @param left 0-based int index marking the beginning of the sort.
   * @param right 0-based int index marking the end of the sort.
   */
  private int partition(int left, int right) {
    Object part = elementAt(right);
    int i = left - 1;
    int j = right;
    while (i < j) {
      while (i < j) {
        if (compare.compare(elementAt(++i), part) > 0) {
          swap(i, j);
          break;
        }
      }
      while (j > i) {
        if (compare.compare(part, elementAt(--j)) > 0) {
          swap(i, j);
          break;
        }
      }
    }
    return j;
  }

  /**
   * Swap two elements in the Vector.
   *
   * @param i 0-based int index that marks a Vector element.
   * @param j 0-based int index that marks a Vector element.
   */
  private final void swap(int i, int j) {
    Object itmp = elementAt(i);
    setElementAt(elementAt(j), i);
    setElementAt(itmp, j);
  }

  /**
   * <b>StringComparator</b> is a Comparator using the toString() function
   * to compare two Objects.
   */
  public class StringComparator implements Comparator {

    /**
     * Constructor.
     */
    public StringComparator() {
    }

    /**
     * Compare two objects' toString() values.
     *
     * @param o1 a Object instance.
     * @param o2 a Object instance.
     * @return 0 if equal, > 0 if o1 > o2; < 0 if o1 < o2.
     */
    public int compare(Object o1, Object o2) {
      if (o1 == null && o2 == null) {
        return 0;
      }

      if (o1 == null) {
        return -1;
      }

      if (o2 == null) {
        return 1;
      }
      return (o1.toString()).compareTo(o2.toString());
    }

  }
}
