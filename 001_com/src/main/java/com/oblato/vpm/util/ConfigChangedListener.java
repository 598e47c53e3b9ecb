/*
 * A listener told when a named configuration changes, given the source object, the name and an
 * empty flag.
 */
package com.oblato.vpm.util;

import java.util.EventListener;

public interface ConfigChangedListener extends EventListener
{
  public void notifyConfigChanged(Object src, String name, boolean empty);
}
