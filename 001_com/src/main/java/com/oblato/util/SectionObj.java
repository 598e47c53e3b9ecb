package com.oblato.util;

import java.util.HashMap;

/**
 * A section made of key/value pairs. Each pair describes an
 * attribute of the section. The KEY_ constants name the predefined keys.
 */

class SectionObj
{

  // the set of predetermined keys for the section
  public static String KEY_DISPLAY   = "display";
  public static String KEY_CLASS     = "class";
  public static String KEY_VERSION   = "version";
  public static String KEY_CATALOG   = "catalog";
  public static String KEY_FILENAME  = "filename";
  public static String KEY_BUILD     = "build";
  public static String KEY_PLATFORMS = "platforms";


  // the hashmap containing pairs of key-value entries,
  // created by the constructor.
  private HashMap section = null;


/**
 * Default constructor used to create a new section object
 */

public SectionObj ()
{
  // The field initializer has just set section to null, so every instance gets a new map.
  if ( null == section )
  {
    section = new HashMap();
  }
}

/**
 * Adds the key/value pair into the section object; null keys are ignored
 *
 * @param key
 * @param val
 */

public void addKeyValuePair( String key, String val )
{

  if ( null != key )
  {
    // A repeated key replaces the earlier value; null values are stored.
    section.put( key, val );
  }
}


  /**
   * Convenience method to access the raw section
   * @return HashMap
   */

public HashMap getSection()
  {
    // This is the live map, not a copy, so changes made through it change the section.
    return section;
  }

}
