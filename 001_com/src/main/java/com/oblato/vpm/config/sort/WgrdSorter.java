package com.oblato.vpm.config.sort;

import com.oblato.vpm.config.score.WgrdScore;
import com.oblato.vpm.config.score.WgrdScoreSet;

import java.util.Comparator;

import org.apache.log4j.Logger;

/**
 * Base comparator. Subclasses pass an ordered list of scorer names. Anything other than two
 * non-null WgrdScoreSets compares as 0.
 */
public class WgrdSorter implements Comparator
{

  /**
   * scorer's identity name
   */
  private String[] names = null;

  protected Logger logger = Logger.getLogger( WgrdSorter.class );

  /**
   * create a new sorter with given scorer's names
   *
   * @param names
   *          a scorer set which is applied to sort
   */
  public WgrdSorter( String[] names )
  {
    setNames( names );
  }

  /**
   * set scorer names
   *
   * @param names
   *          scorer identity name set
   */
  private void setNames( String[] names )
  {
    this.names = names;
  }

  /**
   * get scorer names
   *
   * @return a set of scorer names
   */
  public String[] getNames()
  {
    return names;
  }

  public int compare( Object o1, Object o2 )
  {
    int rt = 0;
    if( o1 != null && o2 != null )
    {
      if( o1 instanceof WgrdScoreSet && o2 instanceof WgrdScoreSet )
      {
        rt = compare( ( WgrdScoreSet )o1, ( WgrdScoreSet )o2 );
      }
    }
    return rt;
  }

  /**
   * Compare two score sets. The scores named by getNames() are compared in
   * order; the first non-zero result is returned. A score missing from either
   * set is logged and skipped.
   *
   * @param lScoreSet
   *          first score set
   * @param rScoreSet
   *          second score set
   * @return an integer
   */
  public int compare( WgrdScoreSet lScoreSet, WgrdScoreSet rScoreSet )
  {
    int rt = 0;
    WgrdScore rScore = null;
    WgrdScore lScore = null;
    if( lScoreSet != null && rScoreSet != null )
    {
      String[] names = getNames();
      // getNames() must not be null, since the for-each would throw NullPointerException. An empty
      // array makes every pair equal.
      for( String name : names )
      {
        // Despite the names, rScore comes from the first set, so the result keeps argument order:
        // negative when the first set's score sorts before the second's.
        rScore = lScoreSet.get( name );
        lScore = rScoreSet.get( name );
        if( rScore != null && lScore != null )
        {
          rt = rScore.compareTo( lScore );
          if( rt != 0 )
          {
            break;
          }
        }
        else
        {
          // A missing score is logged on every comparison and counts as a tie for that name. The
          // loop goes on to the next name.
          logger.error( "Missing score for '" + name + "'" );
        }
      }
    }
    return rt;
  }

  /**
   * @param obj
   * @return boolean
   */
  public boolean equals( Object obj )
  {
    // Equality goes by concrete class only; the names array is not compared.
    if( obj != null && obj.getClass().equals( getClass() ) == true )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

}
