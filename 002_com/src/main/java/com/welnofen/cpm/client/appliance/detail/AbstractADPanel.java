/*
 * Base for one tab of ApplianceDetailFrame. The frame reads the refresh button and the slow flag
 * when the panel is added, then calls refresh repeatedly from worker threads.
 */
package com.welnofen.cpm.client.appliance.detail;

import com.welnofen.cpm.client.appliance.Appliance;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * One tab of an appliance's detail window. The window calls refresh() from its background thread,
 * slow panels less often; a panel that sets refreshButton gets it shown under its tab, and a click
 * refreshes it at once.
 */
public abstract class AbstractADPanel extends JPanel {
	protected Appliance appl;
	protected ApplianceDetailFrame parentFrame;
	/**
	 * Set by the subclass before the panel is passed to addPanel; a button set later gets no click
	 * handler.
	 */
	protected JButton refreshButton;
	/**
	 * Must be set before addPanel, because the refresh thread reads this flag once when it starts.
	 */
	private boolean slowBackgroundRefresh = false;

	public AbstractADPanel(Appliance appl, ApplianceDetailFrame parentFrame) {
		this.appl = appl;
		this.parentFrame = parentFrame;
	}

	public void setSlowBackgroundRefresh(boolean slow) {
		slowBackgroundRefresh = slow;
	}

	public boolean isSlowBackgroundRefresh() {
		return slowBackgroundRefresh;
	}

	public JButton getRefreshButton() {
		return refreshButton;
	}

	/**
	 * A pane shown above the tabs while this panel is selected, or null.
	 */
	public abstract JPanel getTopPane();

	/**
	 * Reads the panel's data from the appliance. Runs outside the event thread.
	 */
	public abstract void refresh();
}
