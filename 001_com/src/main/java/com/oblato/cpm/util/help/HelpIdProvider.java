/*
 * Supplies the id that help lookups use in place of a tab title.
 */
package com.oblato.cpm.util.help;

public interface HelpIdProvider {

    public String getHelpId();
}
