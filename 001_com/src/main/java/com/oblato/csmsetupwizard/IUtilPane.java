/*
 * Contract for panes offering apply, ok, cancel and help actions that return int codes.
 */
package com.oblato.csmsetupwizard;

public interface IUtilPane {
    public int apply();

    public int ok();

    public int cancel();

    public int help();

    public Object getUserObject();

}
