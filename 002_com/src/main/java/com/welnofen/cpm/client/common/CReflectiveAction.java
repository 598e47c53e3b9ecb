/*
 * Swing action that looks up its method by name on each event and invokes it on the stored target.
 */
package com.welnofen.cpm.client.common;

import com.welnofen.cpm.util.EZLogger;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action that calls a public no-argument method of its target, named at construction.
 */
public class CReflectiveAction extends AbstractAction {
	private final Object target;
	private final String methodName;

	public CReflectiveAction(String name, Object target, String methodName) {
		super(name);
		this.target = target;
		this.methodName = methodName;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// getMethod sees only public methods, inherited ones included, on the target's runtime
			// class, and the lookup is repeated on every event.
			target.getClass().getMethod(methodName).invoke(target);
		} catch (Exception ex) {
			EZLogger.println("CReflectiveAction", "calling " + methodName + " failed: " + ex);
			EZLogger.printStackTrace(ex);
		}
	}
}
