/*
 * Contract for a pane's apply, ok, cancel and help actions, plus an attached user object.
 */
package com.oblato.vpm.ui.util;

public interface IUtilPane
{
    public int apply();
    public int ok();
    public int cancel();
    public int help();
    public Object getUserObject();
}
