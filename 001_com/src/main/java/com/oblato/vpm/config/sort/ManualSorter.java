package com.oblato.vpm.config.sort;

/**
 * The generated-policy score decides first; the manual score only breaks ties.
 */
public class ManualSorter extends WgrdSorter
{
  /**
   * a set of score' string identity
   */
  private static String[] scorerNames =
  {
    "pandora.generatedpolicy",
    "pandora.manual"
  };

  /**
   * sort manual policies by the generated-policy and manual scores
   */
  public ManualSorter()
  {
    super( scorerNames );
  }
}
