/*
 * Forwards each slider change event to sldLevel_stateChanged on the pane given to the constructor,
 * which refreshes labels and notifies listeners.
 */
package com.oblato.vpm.ui.logging;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TraceParamSettingsPane_sldLevel_changeAdapter implements ChangeListener {
	TraceParamSettingsPane adaptee;

	TraceParamSettingsPane_sldLevel_changeAdapter(TraceParamSettingsPane adaptee) {
		this.adaptee = adaptee;
	}

	public void stateChanged(ChangeEvent e) {
		adaptee.sldLevel_stateChanged(e);
	}
}
