package com.oblato.vpm.config.sort;

/**
 * The any-protocol score decides first; port and protocol counts only break ties.
 */
public class ServiceSorter extends WgrdSorter
{
  /**
   * a set of score' string identity
   */
  private static String[] scorerNames =
  {
    "pandora.service.anyprotocols",
    "pandora.service.uniqueports",
    "pandora.service.sumports",
    "pandora.service.protocols"
  };

  /**
   * sort services against their protocols and port usage
   */
  public ServiceSorter()
  {
    super( scorerNames );
  }
}
