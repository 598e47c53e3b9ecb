package com.oblato.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

/**
 * Static helpers that join strings, lists and map entries into one string. The private constructor
 * keeps the class from being instantiated.
 */
public class Globber {

  private Globber() {
  }

  /**
   * Returns the length of longest string from a list of strings
   *
   * @param set
   *           is a list of strings
   * @return Integer value of longest string length
   */
  public static int longestStrLen(Set set) {
    // An empty set gives 0. Every element must be a non-null String, since each one is cast and
    // asked for its length.
    int len = 0;
    for (String str : (Set<String>) set) {
      if (len < str.length()) {
        len = str.length();
      }
    }
    return len;
  }

  /**
   * Returns the length of longest string from a list of strings
   *
   * @param collection
   *           is a list of strings
   * @return Integer value of longest string length
   */
  public static int longestStrLen(Collection collection) {

    // This is the same rule as the Set overload: an empty collection gives 0 and every element
    // must be a non-null String.
    int len = 0;
    for (String str : (Collection<String>) collection) {
      if (len < str.length()) {
        len = str.length();
      }
    }
    return len;
  }/* longestStrLen() */

  /**
   * Repeat the given string 'count' times and return the resultant string
   *
   * @param s
   *           the string to repeat
   * @param count
   *           number of times to repeat
   * @return String repeated 'count' number of times
   *
   */
  public static String repeat(String s, int count) {

    // A count of zero or less gives the empty string. For example, repeat("ab", 3) gives "ababab".
    String repeatedString = "";
    for (int i = 0; i < count; i++) {
      repeatedString = repeatedString + s;
    }
    return repeatedString;
  }/* repeat() */

  /*
   * --------------------------------------------------- Glob all strings
   * --------------------------------------------------
   */

  /**
   * Globs all the strings in this array into one string, separated by space
   *
   * @param args
   *           the string array to glob
   * @return a string containing all the strings in this array
   */
  public static String glob(String[] args) {
    // args must not be null here, because its length is read before the four-argument glob checks
    // for null. An empty array makes end -1, so the result is "".
    return glob(args, " ", 0, args.length - 1);
  }

  /**
   * Globs all the strings in this array into one string, separated by the given
   * separator
   *
   * @param args
   *           the string array to glob
   * @param sep
   *           the separator string
   * @return a string containing all the strings in this array separated by sep
   */
  public static String glob(String[] args, String sep) {
    return glob(args, sep, 0, args.length - 1);
  }

  /**
   * Globs all the strings in this arrayList into one string, separated by space
   *
   * @param args
   *           the string array to glob
   * @return a string containing all the strings in this array
   */
  public static String glob(ArrayList args) {
    // args must not be null here, because size() is called before the four-argument glob checks
    // for null.
    return glob(args, " ", 0, args.size() - 1);
  }

  /**
   * Globs all the strings in this arrayList into one string, separated by the
   * given separator
   *
   * @param args
   *           the string array to glob
   * @param sep
   *           the separator string
   * @return a string containing all the strings in this array separated by sep
   */
  public static String glob(ArrayList args, String sep) {
    return glob(args, sep, 0, args.size() - 1);
  }

  /**
   * Gets a glob of a string array starting from the given index to the array's
   * end
   *
   * @param args
   *           the string array
   * @param start
   *           the array's index to start the glob segment
   * @return a glob of the string array starting from the given index
   */
  public static String tail(String[] args, int start) {
    // A start at or past the last index gives "" or just the last element.
    return glob(args, " ", start, args.length - 1);
  }

  /**
   * Gets a glob of a string arrayList starting from the given index to the
   * array's end
   *
   * @param args
   *           the string array
   * @param start
   *           the array's index to start the glob segment
   * @return a glob of the string arrayList starting from the given index
   */
  public static String tail(ArrayList args, int start) {
    return glob(args, " ", start, args.size() - 1);
  }

  /**
   * Gets a glob of a string array starting from index zero to the given index
   *
   * @param args
   *           the string array
   * @param last
   *           the index of array inclusive till which glob operation has to be
   *           performed
   * @return a glob of the string array starting from index zero to the given
   *         index 'last'
   */
  public static String front(String[] args, int last) {
    // last is inclusive, and a value past the end is clamped to the array length. For example,
    // front({"a","b"}, 9) gives "a b".
    return glob(args, " ", 0, last);
  }

  /**
   * Gets a glob of a string arrayList starting from index zero to the given
   * index
   *
   * @param args
   *           the string array
   * @param last
   *           the index of array inclusive till which the glob operation has to
   *           be done
   * @return a glob of the string array starting from index zero to the given
   *         index 'last'
   */
  public static String front(ArrayList args, int last) {
    return glob(args, " ", 0, last);
  }

  /**
   * Gets a glob of a string array starting from the given index to the given
   * end index (inclusive)
   *
   * @param args
   *           the string array
   * @param start
   *           the array's index to start the glob segment
   * @param end
   *           the array's index to end the glob segment
   * @return a glob of the string array from start to end
   */
  public static String glob(String[] args, int start, int end) {
    return glob(args, " ", start, end);
  }

  /**
   * Gets a glob of a string arrayList starting from the given index to the
   * given end index (inclusive)
   *
   * @param args
   *           the string array
   * @param start
   *           the array's index to start the glob segment
   * @param end
   *           the array's index to end the glob segment
   * @return a glob of the string arrayList from start to end
   */
  public static String glob(ArrayList args, int start, int end) {
    return glob(args, " ", start, end);
  }

  /**
   * Globs all the keys of the hash map and the values in the order of
   * sortedkeys to one string, separated by space
   *
   * @param args
   *           the hash map to glob
   * @return a string containing all the key/value pairs in this map
   */

  public static String glob(HashMap args) {
    // An empty map makes end -1, so the result is "".
    return glob(args, " ", 0, args.size() - 1);
  }

  /**
   * Globs all the keys of the hash map and the values in the order of
   * sortedkeys to one string, separated by the given separator
   *
   * @param args
   *           the hash map to glob
   * @param sep
   *           the separator string
   * @return a string containing all the key/value pairs in this map separated by sep
   */

  public static String glob(HashMap args, String sep) {
    return glob(args, sep, 0, args.size() - 1);
  }

  /**
   * Gets a glob of the sorted key/value pairs of a hash map from the given
   * start index to the given end index
   *
   * @param args
   *           the hash map
   * @param sep
   *           the separator string
   * @param start
   *           the index to start the glob segment
   * @param end
   *           the index to end the glob segment
   * @return a glob of the hash map entries starting from the given index
   */

  public static String glob(HashMap args, String sep, int start, int end) {
    // Each entry becomes "key value" joined by a single space, and sep goes only between entries.
    // For example, {b=2, a=1} with sep "," gives "a 1,b 2".
    ArrayList sortedArray = new ArrayList();

    // The JVM assigned hash value orders the keys of the hash table stored
    // using the hashing technique. So, order the keys before sending to array
    // so that the keys are in the same order always
    Object[] keys = args.keySet().toArray();
    if (keys != null) {
      // The keys must be mutually comparable, or Arrays.sort throws ClassCastException.
      Arrays.sort(keys);
      for (int index = 0; index < keys.length; index++) {
        // append the key and the corresponding entry
        sortedArray.add(keys[index] + " " + args.get(keys[index]));
      }
    }
    // start and end index the sorted entries, not any order of the map itself.
    return glob(sortedArray, sep, start, end);
  }

  /**
   * Gets a glob of a string arrayList starting from the given index to the
   * given end index (inclusive)
   *
   * @param args
   *           the string arrayList
   * @param sep
   *           the separator string
   * @param start
   *           the array's index to start the glob segment
   * @param end
   *           the array's index to end the glob segment
   * @return a glob of the string arrayList starting from the given index
   */
  public static String glob(ArrayList args, String sep, int start, int end) {
    // A null list gives null rather than "".
    if (args == null) {
      return null;
    }
    String globStr = "";

    if (args.size() > 0) {
      // Both ends are inclusive and the range is clipped to the list size. For example,
      // ["a","b","c"] with sep "-" over 1..5 gives "b-c". If start is greater than end or at least
      // the size, the result is "". A negative start throws IndexOutOfBoundsException.
      for (int i = start; i < args.size() && i <= end; i++) {
        // The element at start gets no separator, so sep appears only between elements.
        if (i == start) {
          globStr += args.get(i);
        } else {
          globStr += sep + args.get(i);
        }
      }
    }
    return globStr;
  }/* glob() */

  /**
   * Gets a glob of a string array starting from the given index to the given
   * end index (inclusive)
   *
   * @param args
   *           the string array
   * @param sep
   *           the separator string
   * @param start
   *           the array's index to start the glob segment
   * @param end
   *           the array's index to end the glob segment
   * @return a glob of the string array starting from the given index
   */
  public static String glob(String[] args, String sep, int start, int end) {

    // A null array gives null rather than "".
    if (args == null) {
      return null;
    }
    String globStr = "";

    if (args.length > 0) {
      // The clipping and inclusive rules are the same as the list version. For example,
      // {"x","y","z"} with sep "," over 0..1 gives "x,y".
      for (int i = start; i < args.length && i <= end; i++) {
        if (i == start) {
          globStr += args[i];
        } else {
          globStr += sep + args[i];
        }
      }
    }
    return globStr;
  }
}
