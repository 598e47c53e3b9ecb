package com.oblato.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

// Summary
// This class is implementation of an Enumeration class that walks through
// an Enumeration looking for items that match the pattern provided by
// the 'filter'.
// It may contain one wildcard character which is either '?' or '*'
// - a '?' matches any text that contains no '.'
// - a '*' matches any text, '.' included
// The '?' or '*' must be at the beginning, the end or in the middle.
// Only the first wildcard character of the filter is used.
// If no wildcard character is given in the 'filter' string, then
// a complete word match is used.
class WgCfgEnumerator implements Enumeration
{

// data members
private String filter;                                // value of the filter
private String pre, post;                              // pre and post wildcard strings
private boolean greedy;                                // flag for greedy wildcard (*)
private Enumeration enumeration = null;                // the original enumeration
private Object next = null;                            // the next value to return


/**
 * The constructor takes an enumeration and a 'filter' string. The
 * enumeration is the enumeration of all items that will be
 * processed. The 'filter' string is a pattern that has the following properties
 * - It may contain one wildcard character which is either '?' or '*'
 * - a '?' matches any text that contains no '.'
 * - a '*' matches any text, '.' included
 * - The '?' or '*' must be at the beginning, the end or in the middle
 * of the filter string.
 */
WgCfgEnumerator( Enumeration enu, String filter )
{
  int star = -1;
  int qm = -1;
  int x;

  enumeration = enu;

  // first let's look for the wildcard if it exists
  qm = filter.indexOf( '?' );
  // A null filter throws here. When both wildcards appear, '?' is used even if '*' comes first,
  // and the other character is then matched literally.
  star = filter.indexOf( '*' );

  // if there is no wildcard, then use the 'filter' string 'as-is'
  // by setting both pre and post strings to null. This differentiates
  // this instance to one thaht actually uses a real filter based on a
  // wild card.
  if ( qm == -1 && star == -1 ) 
  {
    pre = null;
    post = null;
    greedy = false;
    this.filter = filter;
  }

  // if no wildcard (either '?' or '*') found, we've already set the
  // flags and simple wordstring - a return is all that we need
  if ( qm == -1 && star == -1 ) 
  {
    return;
  }

  // if we're here, then the filter string contains a wildcard character
  // and so it's pre and post strings have to be parsed.
  // First let's figure out which one 
  // as it's position in the filter string is where the pre and post strings
  // begin and end.
  if ( qm != -1 ) 
  {
    greedy = false;
    x = qm;
  } else 
  {
    greedy = true;
    x = star;
  }
  
  // this is the case where only the post string exists
  // as the pre string is null by definition.
  if ( x == 0 ) 
  { 
    pre = null;
    // "*.tmp" gives pre null and post ".tmp". A bare "*" gives post "", which every element ends
    // with.
    post = filter.substring( 1 );

  // this is the case where the post string is non-existent
  } 
  else if ( x == filter.length()-1 ) 
  { 
    post = null;
    // "net.?" gives pre "net." and post null.
    pre = filter.substring( 0, x );

  // this is the case where both the pre and post strings exist
  } 
  else 
  { 
    pre = filter.substring( 0, x );
    post = filter.substring( x+1 );
  }
}

public boolean hasMoreElements()
{
  // Fetches ahead into next, so the following nextElement() returns that same element.
  return (enumeration.hasMoreElements() && next == null) ? 
         (next = findNext()) != null : next != null;
}

public Object nextElement()
{
  if ( next != null ) 
  { 
    Object tmp = next; next = null; return tmp; 
  }

  next = findNext();

  if ( next != null ) 
  { 
    Object tmp = next; next = null; return tmp; 
  } else 
  {
    throw new NoSuchElementException( "WgCfgEnumerator" );
  }
}

private Object findNext()
{
  while ( enumeration.hasMoreElements() )
  {
    String tmp = null;
    // Elements must be Strings, or the cast throws ClassCastException.
    String str = (String)enumeration.nextElement();

    if ( pre == null && post == null )
    { // no wildcard: complete word match
      if ( str.equals( filter ) )
      {
        return str;
      }
    }
    else if ( pre == null )
    {
      if ( str.endsWith( post )  )
      {
        // With post ".x", "a.b.x" leaves "a.b", which '*' keeps and '?' rejects.
        tmp = str.substring( 0, str.length() - post.length() );
      }
    } 
    else if ( post == null )
    {
      if ( str.startsWith( pre ) )
      {
        tmp = str.substring( pre.length() );
      }
    } 
    else 
    { // pre != null && post != null
      if ( str.startsWith( pre ) && str.endsWith( post ) )
      {
        tmp = str.substring( pre.length(),
                             str.length() - post.length() );
      }
    }

    if ( tmp != null )
    {
      // An empty remainder has no '.', so '?' also matches zero characters.
      if ( greedy || -1 == tmp.indexOf( '.' ) ) 
      {
        return str;
      }
    }
  }
  return null;
}

} // end class WgCfgEnumerator
