/*
 * Shows an icon label whose tooltip stays up longer while hovered and appears at once when
 * clicked. The Swing tooltip manager is one shared instance, so every change the mouse handlers
 * make to its delays is undone afterwards.
 */
package com.oblato.uiutil;

import com.oblato.util.WGImageFactory;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.ToolTipManager;

public class InfoIcon extends JLabel
{
	private int dismissDelay = 60000;	// a minute

	public InfoIcon()
	{
		this(null, "", null);
	}

	public InfoIcon(Window window, String toolTip)
	{
		this(window, toolTip, null);
	}

	public InfoIcon(Window window, String toolTip, ImageIcon icon)
	{
		if (icon == null)
		{
			icon = WGImageFactory.getInstance().getImage("com/oblato/uiutil/images/info_icon_14.png");
		}
		setToolTipText(toolTip);
		setIcon(icon);

		// Captured once at construction; exits and the window closing put this value back.
		final int defaultDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();

		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent event)
			{
				ToolTipManager ttmgr = ToolTipManager.sharedInstance();
				int delay = ttmgr.getInitialDelay();
				// A zero initial delay plus a synthetic mouse-moved event makes the tooltip show
				// immediately; the old delay is then restored for other components.
				ttmgr.setInitialDelay(0);
				ttmgr.mouseMoved(new MouseEvent(InfoIcon.this, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, 0,
						0, 0, false));
				ttmgr.setInitialDelay(delay);
			}

			public void mouseEntered(MouseEvent event)
			{
				ToolTipManager.sharedInstance().setDismissDelay(dismissDelay);
			}

			public void mouseExited(MouseEvent event)
			{
				ToolTipManager.sharedInstance().setDismissDelay(defaultDismissDelay);
			}
		});

		// Restores the default even if the window closes before any mouse exit.
		if (window != null)
		{
			window.addWindowListener(new WindowAdapter()
			{
				public void windowClosed(WindowEvent event)
				{
					super.windowClosed(event);
					ToolTipManager.sharedInstance().setDismissDelay(defaultDismissDelay);
				}
			});
		}
	}

	/**
	 * Applies from the next mouse enter onward.
	 */
	public void setDismissDelay(int delayMs)
	{
		dismissDelay = delayMs;
	}
}
