/*
 * Orders policies by fifteen named scores, whether they arrive as score sets or as service icons
 * that carry one. The inherited comparison walks the names in the listed order and stops at the
 * first one that differs. So the generated-policy score outranks every other score, and the policy
 * name only breaks the ties that remain.
 */
package com.oblato.vpm.config.sort;

import com.oblato.vpm.config.score.WgrdScoreSet;
import com.oblato.vpm.data.fromto.ServiceIconObj;

public class PandoraPolicySorter extends WgrdSorter
{
  /**
   * set < identity of scorer>
   */
  private static String[] scorerNames =
  {
    "pandora.generatedpolicy",
    "pandora.service.anyprotocols",
    "pandora.service.uniqueports",
    "pandora.service.sumports",
    "pandora.service.protocols",
    "pandora.address.to",
    "pandora.user.to",
    "pandora.interface.to",
    "pandora.address.from",
    "pandora.user.from",
    "pandora.interface.from",
    "pandora.schedule",
    "pandora.firewallaction",
    "pandora.servicename",
    "pandora.policyname",
  };

  /**
   * create a pandora policy sorter
   */
  public PandoraPolicySorter()
  {
    super( scorerNames );
  }

  public int compare( Object o1, Object o2 )
  {
    int rt = 0;
    // Nulls, mixed types and unknown types all compare as 0.
    if( o1 == null || o2 == null )
    {
      return rt;
    }
    if( o1 instanceof WgrdScoreSet && o2 instanceof WgrdScoreSet )
    {
      rt = compare( ( WgrdScoreSet )o1, ( WgrdScoreSet )o2 );
    }
    else if( o1 instanceof ServiceIconObj && o2 instanceof ServiceIconObj )
    {
      // A null score set on either icon also makes the inherited comparison return 0.
      ServiceIconObj s1 = ( ServiceIconObj )o1;
      ServiceIconObj s2 = ( ServiceIconObj )o2;
      // for service icons, sort against their score sets.
      rt = compare( s1.getScore(), s2.getScore() );
    }
    return rt;
  }
}
