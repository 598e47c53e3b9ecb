/*
 * Window for one connected appliance. It holds one tab per AbstractADPanel, and each panel gets
 * its own daemon thread that refreshes it in a loop until the window is disposed. On every tab
 * change the selected panel's top pane and refresh button move into the shared areas above and
 * below the tabs. Disposing the window stops the loops and disconnects the appliance on another
 * thread. It also removes the appliance from the client's ApplianceList.
 */
package com.welnofen.cpm.client.appliance.detail;

import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.appliance.CApplFrame;
import com.welnofen.cpm.client.console.Top;
import com.welnofen.cpm.util.EZLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The window of one connected appliance: a tab per panel, each refreshed in the background,
 * every REFRESH_SECONDS, or every SLOW_REFRESH_SECONDS for slow panels. Closing it disconnects
 * the appliance.
 */
public class ApplianceDetailFrame extends CApplFrame {
	public static final int REFRESH_SECONDS = 5;
	public static final int SLOW_REFRESH_SECONDS = 300;

	protected final JTabbedPane tabbedPane = new JTabbedPane();
	private final List<AbstractADPanel> panels = new ArrayList<AbstractADPanel>();
	private final JPanel topArea = new JPanel(new BorderLayout());
	private final JPanel buttonArea = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	/**
	 * Cleared by dispose; volatile so every refresh thread sees the change.
	 */
	private volatile boolean running = true;

	public ApplianceDetailFrame(Appliance appl) {
		// Before the appliance has reported a model, the window title shows the management IP;
		// afterwards it shows model and version.
		super(appl, appl.rt_model == null ? appl.manageViaIp : appl.rt_model + " " + appl.rt_version);
		getContentPane().add(topArea, BorderLayout.NORTH);
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		getContentPane().add(buttonArea, BorderLayout.SOUTH);
		tabbedPane.addChangeListener(e -> showPanelParts());
	}

	/**
	 * Adds a tab, and starts refreshing the panel.
	 */
	protected void addPanel(String title, final AbstractADPanel panel) {
		panels.add(panel);
		tabbedPane.addTab(title, panel);
		JButton b = panel.getRefreshButton();
		if (b != null)
			b.addActionListener(e -> new Thread(() -> refresh(panel), "refresh").start());
		Thread t = new Thread(() -> {
			// Example: a slow panel sleeps 300 × 1000 = 300000 ms between refreshes, and others
			// sleep 5000 ms. The first refresh runs at once.
			int seconds = panel.isSlowBackgroundRefresh() ? SLOW_REFRESH_SECONDS : REFRESH_SECONDS;
			// The loop checks the flag only after each sleep, so after dispose a slow panel's
			// thread can linger up to five minutes; as a daemon it does not keep the program
			// running.
			while (running) {
				refresh(panel);
				try {
					Thread.sleep(seconds * 1000L);
				} catch (InterruptedException ex) {
					return;
				}
			}
		}, "refresh " + title);
		t.setDaemon(true);
		t.start();
		showPanelParts();
	}

	private void refresh(AbstractADPanel panel) {
		try {
			// A refresh that starts after dispose is skipped.
			if (running)
				panel.refresh();
		} catch (Exception e) {
			EZLogger.printStackTrace(e);
		}
	}

	private void showPanelParts() {
		// Both areas are rebuilt from scratch on each tab change; adding the selected panel's
		// components moves them here from any previous parent.
		topArea.removeAll();
		buttonArea.removeAll();
		// A tab that is not an AbstractADPanel leaves both areas empty.
		Component c = tabbedPane.getSelectedComponent();
		if (c instanceof AbstractADPanel) {
			AbstractADPanel p = (AbstractADPanel) c;
			if (p.getTopPane() != null)
				topArea.add(p.getTopPane());
			if (p.getRefreshButton() != null)
				buttonArea.add(p.getRefreshButton());
		}
		topArea.revalidate();
		buttonArea.revalidate();
		repaint();
	}

	public void setSelectedTab(Component c) {
		tabbedPane.setSelectedComponent(c);
	}

	/**
	 * Formats a count with grouping, e.g. 1234567 as "1,234,567" in English.
	 */
	public static String getLongFormat(long value) {
		// Grouping follows the default locale.
		return NumberFormat.getIntegerInstance().format(value);
	}

	public void dispose() {
		// The flag is cleared first, so refreshes that run from now on do nothing.
		running = false;
		super.dispose();
		// Disconnecting runs on its own thread, so closing the window does not wait for the
		// appliance.
		new Thread(() -> appl.disconnect(), "disconnect").start();
		// Removal fires applianceDeleted to this appliance's listeners.
		Top.getApplianceList().remove(appl);
	}
}
