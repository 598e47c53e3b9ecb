/*
 * Lets matchObjectFilterRule ask any row type whether one rule value matches.
 */
package com.oblato.wgreports.data;

public interface FilterMatchInterface {
    boolean matchRule(ReportFilterRule rule, String value);
}
