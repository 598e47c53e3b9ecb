/*
 * Hosts a sequence of WizardPanel cards in a dialog and switches between them with a CardLayout.
 * Panels are registered with addPanel in flow order. next and back walk that order, skipping any
 * panel whose display() returns false. A stack of visited cards lets Back retrace the path
 * actually taken rather than the registration order. The close box is routed through the current
 * panel's Cancel handling, and cancel hides and disposes the dialog after an optional
 * confirmation.
 */
package com.oblato.vpm.ui.wizard;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Stack;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class WizardDialog extends JDialog implements Wizard
{
	private static Logger logger = Logger.getLogger(WizardDialog.class);

	final static String resourceFile = "com.oblato.vpm.ui.wizard.Resource";
	static ResourceBundle res = null;

	/**
	 * Localizable texts. The Finish label is compared with the Next button text on close to detect
	 * a completed wizard, and the confirmation message receives the window title as argument {0}.
	 */
	private static String finishLbl = "Finish";
	private static String confimationMsg = "{0} is not finished. Do you want to quit?";

	private final CardLayout cardLayout = new CardLayout();
	private final JPanel mainPanel = new JPanel(cardLayout);
	private String preferenceFile = null;

	private String currentCardName = null;
	/**
	 * Card names are pushed by next and popped by back, so the stack holds the visiting order.
	 */
	private final Stack displayedCards = new Stack();
	/**
	 * cards keeps registration order, index is the position of the shown card in it, and table
	 * maps each card name to its panel.
	 */
	private final ArrayList cards = new ArrayList();
	private int index = 0;
	private final Hashtable table = new Hashtable();
	private Window owner = null;

	/**
	 * Defaults are assigned before the bundle is loaded, so they remain in effect if loading or
	 * lookup throws.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (final Throwable t)
		{
			logger.error(t.getMessage(), t);
		}
	}

	public WizardDialog(final Dialog owner, final String title, final boolean modal)
	{
		super(owner, title, modal);
		this.owner = owner;
		setDialogOptions(owner);
	}

	public WizardDialog(final Frame owner, final String title, final boolean modal)
	{
		super(owner, title, modal);
		this.owner = owner;
		setDialogOptions(owner);
	}

	public Window getOwner()
	{
		return owner;
	}

	private void setDialogOptions(final Component parent)
	{
		try
		{
			HelpManager.registerHelpKey(this);
		}
		catch (final Throwable t)
		{
			logger.error("Failed to register help content.", t);
		}

		setResizable(true);
		// Closing is left to the listener below, so an unfinished wizard can ask before going
		// away.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(final WindowEvent e)
			{
				WizardPanel panel = null;

				if (currentCardName != null)
				{
					panel = (WizardPanel) table.get(currentCardName);
				}

				if (panel != null)
				{
					// A disabled Cancel button together with Next reading the Finish label marks a
					// completed wizard, which closes without asking. Otherwise clicking Cancel
					// runs the panel's own cancel handler, which subclasses may override.
					if (!panel.cancelButton.isEnabled() && finishLbl.equals(panel.nextButton.getText()))
					{
						cancel(false);
					}
					else
					{
						panel.cancelButton.doClick();
					}
				}
				else
				{
					// No card is shown yet, so confirm directly.
					cancel(true);
				}
			}
		});

		setContentPane(mainPanel);
		setLocationRelativeTo(parent);
		pack();
	}

	/**
	 * A null card means no target was found. It is only logged and the current card stays visible.
	 * Otherwise the card becomes current and index follows it, so the next forward search starts
	 * after it.
	 */
	private void showPanel(final String card)
	{
		if (card == null)
		{
			logger.error("Could not find a card to display.");
			return;
		}

		cardLayout.show(mainPanel, card);
		index = cards.indexOf(card);

		final WizardPanel panel = (WizardPanel) table.get(card);
		panel.showPanel();
		currentCardName = card;
	}

	public void addPanel(final WizardPanel panel, final String cardName)
	{
		mainPanel.add(panel, cardName);
		cards.add(cardName);
		table.put(cardName, panel);
	}

	/**
	 * With a null argument, visited cards are popped until one whose panel still wants display. If
	 * the stack runs out, prevCard ends null and only a log entry results. An explicit card is
	 * shown without touching the stack.
	 */
	public void back(String prevCard)
	{
		if (prevCard == null && !displayedCards.empty())
		{
			// find first displayable card
			while (!displayedCards.isEmpty())
			{
				prevCard = (String) displayedCards.pop();
				final WizardPanel nextPanel = (WizardPanel) table.get(prevCard);
				if (nextPanel.display())
				{
					// this panel should be displayed, let's go!!
					break;
				}
				prevCard = null;
				// keep looking for a card still
			}
		}
		showPanel(prevCard);
	}

	public void next(String card)
	{
		if (cards.isEmpty())
		{
			return;
		}

		if (card == null)
		{
			// Searches forward from the card after index. Example: with cards a, b, c, where a is
			// shown and b.display() is false, ii goes from 0 to 1 and b is rejected, then from 1
			// to 2 and c is accepted.
			for (int ii = index; ii < cards.size() - 1;)
			{
				card = (String) cards.get(++ii);
				final WizardPanel nextPanel = (WizardPanel) table.get(card);
				if (nextPanel.display())
				{
					// this panel should be displayed, let's go!!
					break;
				}
				card = null;
			}
		}

		// Before anything has been shown, the first registered card counts as current, so it gets
		// pushed and Back can return to it.
		if (currentCardName == null)
		{
			currentCardName = (String) cards.get(0);
		}

		if (currentCardName != null)
		{
			displayedCards.push(currentCardName);
		}

		showPanel(card);
	}

	public void cancel(final boolean showMessage)
	{
		if (showMessage)
		{
			final Object[] arguments = { getTitle() };
			// Any answer other than Yes, including closing the confirm box, keeps the wizard open.
			if (JOptionPane.showConfirmDialog(this, MessageFormat.format(confimationMsg, arguments), getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			{
				return;
			}
		}
		savePreferences("");
		setVisible(false);
		dispose();
	}

	public void readPreferences(final String filename)
	{
		preferenceFile = filename;
	}

	public void savePreferences(final String forStr)
	{
		if (forStr != null)
		{
			if (preferenceFile != null)
			{
			}
		}
	}

	public Component getOwnerComponent()
	{
		return owner;
	}

	public void showBusy(final boolean show)
	{
		if (show)
		{
			setCursor(Wizard.WAIT_CURSOR);
		}
		else
		{
			setCursor(Wizard.DEFAULT_CURSOR);
		}
	}

	private static void resourceDefaults()
	{
		finishLbl = "Finish";
		confimationMsg = "{0} is not finished. Do you want to quit?";
	}

	/**
	 * Each key replaces its default only when the lookup returns non-null. A throw partway through
	 * keeps the values already set and the defaults for the rest.
	 */
	private static void initLocalization()
	{
		try
		{
			String resMsg = LocalizeUtils.getResStr(res, "ui.finishLbl");
			if (resMsg != null)
			{
				finishLbl = resMsg;
			}
			resMsg = LocalizeUtils.getResStr(res, "msg.confimationMsg");
			if (resMsg != null)
			{
				confimationMsg = resMsg;
			}
		}
		catch (final Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
