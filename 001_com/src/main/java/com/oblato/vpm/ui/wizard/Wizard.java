/*
 * Declares what the dialog-based and frame-based wizard windows share. Panels register under card
 * names, and calls for navigation, cancel, busy cursor and preferences go through this interface.
 */
package com.oblato.vpm.ui.wizard;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

public interface Wizard
{
	public static final String FINISH_LABEL = "Finish";
	/**
	 * Shared cursor instances that implementations switch between in showBusy.
	 */
	public static final Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);
	public static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);

	public Window getOwner();

	public void addPanel(WizardPanel panel, String card);

	public void back(String prevCard);

	public void next(String card);

	public void cancel(boolean showMessage);

	public void showBusy(boolean showState);

	public void readPreferences(String preferenceFile);

	public void savePreferences(String forStr);

	/**
	 * Gets the owner component for display purposes.
	 */
	public Component getOwnerComponent();
}
