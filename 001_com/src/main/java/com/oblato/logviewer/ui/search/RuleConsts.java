/*
 * Holds fixed lookup tables of PossibleRuleValue entries for search rules. Log types map to
 * two-letter string codes, dispositions map to the integers 1 to 3, and directions map to 1, 2,
 * and 0 for unknown.
 */
package com.oblato.logviewer.ui.search;

import com.oblato.logviewer.LogViewerConsts;

/**
 ***********************************************************************
 * @Project: LogViewer
 * @Class: RuleConsts
 ***********************************************************************
 */
public class RuleConsts {
  /**
   * getRealValue returns a String for these entries but an Integer for disps and dir, so callers
   * must cast according to the table they read.
   */
  public static PossibleRuleValue[] types = new PossibleRuleValue[] {new PossibleRuleValue(LogViewerConsts.TRAFFIC, "tr"),
                                                                    new PossibleRuleValue(LogViewerConsts.ALARM, "al"),
                                                                    new PossibleRuleValue(LogViewerConsts.EVENT, "ev"),
                                                                    new PossibleRuleValue(LogViewerConsts.DEBUG, "db"),
                                                                    new PossibleRuleValue(LogViewerConsts.STATS, "pe")
                                                                    };
  /**
   * Here the database values start at 1, so array index i holds value i+1.
   */
  public static PossibleRuleValue[] disps = new PossibleRuleValue[] {new PossibleRuleValue(LogViewerConsts.DISPLAY_DISP_ALLOW, new Integer(1)), // Allow
                                                            new PossibleRuleValue(LogViewerConsts.DISPLAY_DISP_DENY, new Integer(2)),  // Deny
                                                            new PossibleRuleValue(LogViewerConsts.DISPLAY_DISP_LOG, new Integer(3)) };// Log
  /**
   * This table breaks that pattern: In and Out are 1 and 2, while Unknown at index 2 carries 0, so
   * an index cannot be taken as the value.
   */
  public static PossibleRuleValue[] dir = new PossibleRuleValue[] {new PossibleRuleValue(LogViewerConsts.DISPLAY_DIR_IN, new Integer(1)),    // In
                                                                   new PossibleRuleValue(LogViewerConsts.DISPLAY_DIR_OUT, new Integer(2)),  // Out
                                                                   new PossibleRuleValue(LogViewerConsts.UNKNOWN, new Integer(0))   };// Unknown
}
