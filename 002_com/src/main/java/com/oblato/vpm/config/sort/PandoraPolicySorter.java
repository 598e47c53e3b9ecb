/*
 * Sorts Pandora policies using an ordered list of scorer names given to the superclass.
 * Comparisons work on score sets, either passed in directly or taken from ServiceIconObj entries.
 */
package com.oblato.vpm.config.sort;

import com.oblato.vpm.config.score.WgrdScoreSet;
import com.oblato.vpm.data.fromto.ServiceIconObj;

/**
 * 
 * Sort Pandora service
 */
public class PandoraPolicySorter extends WgrdSorter {
  /**
   * Starts with the generated-policy scorer, then service protocols and ports. To-side endpoint
   * scorers come before from-side ones, followed by schedule, firewall action, service name and
   * policy name.
   */
  private static String[] scorerNames = {
      "pandora.generatedpolicy", "pandora.service.anyprotocols",
      "pandora.service.uniqueports", "pandora.service.sumports", "pandora.service.protocols",
      "pandora.address.to", "pandora.devicegroup.to", "pandora.user.to", "pandora.interface.to",
        
      "pandora.address.from", "pandora.devicegroup.from", "pandora.user.from", "pandora.interface.from",
      
      "pandora.schedule",
      "pandora.firewallaction", "pandora.servicename",
      "pandora.policyname" };

  public PandoraPolicySorter() {
    super(scorerNames);
  }

  /**
   * Mismatched, unsupported or null arguments fall through to 0.
   */
  public int compare(Object o1, Object o2) {
    if (o1!=null && o2!=null) {
      if (o1 instanceof WgrdScoreSet && o2 instanceof WgrdScoreSet) {
        return compare((WgrdScoreSet) o1, (WgrdScoreSet) o2);
      } else if (o1 instanceof ServiceIconObj && o2 instanceof ServiceIconObj) {
        ServiceIconObj so1 = (ServiceIconObj) o1;
        ServiceIconObj so2 = (ServiceIconObj) o2;
        return compare(so1.getScore(), so2.getScore());
      }
    }

    return 0;
  }
}
