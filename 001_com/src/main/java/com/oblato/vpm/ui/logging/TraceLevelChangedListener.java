/*
 * Listener called with the event source and the new integer trace level.
 */
package com.oblato.vpm.ui.logging;

import java.util.EventListener;

public interface TraceLevelChangedListener extends EventListener {
	public void notifyTracedLevelChanged(Object source, int traceLevel);
}
