/*
 * Runs the wizard as a top-level application window, switching WizardPanel cards with a
 * CardLayout. Panels are added in flow order, and next and back walk that order, skipping panels
 * whose display() returns false. A stack of visited cards lets Back retrace the actual path.
 * Closing the window goes through the current panel's Cancel handling, and cancel ends the whole
 * process with System.exit after an optional confirmation.
 */
package com.oblato.vpm.ui.wizard;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Stack;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class WizardFrame extends JFrame implements Wizard
{
	private static Logger logger = Logger.getLogger(WizardFrame.class);

	final static String resourceFile = "com.oblato.vpm.ui.wizard.Resource";
	static ResourceBundle res = null;

	/**
	 * Localized on class load. The Finish label detects a completed wizard when the window is
	 * closed.
	 */
	private static String finishLbl = "Finish";
	private static String confimationMsg = "{0} is not finished. Do you want to quit?";

	private final CardLayout cardLayout = new CardLayout();
	private final JPanel mainPanel = new JPanel(cardLayout);
	private String preferenceFile = null;

	private String currentCardName = null;
	/**
	 * The visiting stack filled by next and emptied by back. cards and index track registration
	 * order and the shown position, and table maps names to panels.
	 */
	private final Stack displayedCards = new Stack();
	private final ArrayList cards = new ArrayList();
	private int index = 0;
	private final Hashtable table = new Hashtable();

	/**
	 * Defaults first, so a failed bundle load still leaves usable texts.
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

	public WizardFrame(final String title)
	{
		super(title);

		try
		{
			// The look and feel is set globally through UIManager, so it also applies to every
			// Swing component created afterwards in this process.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			HelpManager.registerHelpKey(this);
		}
		catch (final Exception ex)
		{
			logger.error(ex);
		}

		// Looked up through the system class loader. If the icon is absent, the platform default
		// icon remains.
		final URL imageURL = ClassLoader.getSystemResource("com/oblato/vpm/images/Wiz16.png");
		if (imageURL != null)
		{
			setIconImage(Toolkit.getDefaultToolkit().getImage(imageURL));
		}

		// The listener below decides whether and how to close.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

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
					// A finished wizard, with Cancel disabled and Next showing the Finish label,
					// exits without confirmation. Otherwise the panel's Cancel handler is
					// triggered as if clicked.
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
					cancel(true);
				}
			}
		});

		setContentPane(mainPanel);
		pack();
	}

	/**
	 * A null card is only logged, and the display stays as it was. On success, index moves to the
	 * card so forward searches start after it.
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

	public void showBusy(final boolean busy)
	{
		if (busy)
		{
			setCursor(Wizard.WAIT_CURSOR);
		}
		else
		{
			setCursor(Wizard.DEFAULT_CURSOR);
		}
	}

	public void addPanel(final WizardPanel panel, final String cardName)
	{
		mainPanel.add(panel, cardName);
		cards.add(cardName);
		table.put(cardName, panel);
	}

	/**
	 * A null argument pops visited cards until a displayable one is found. An empty stack leads to
	 * a logged null. An explicit card leaves the stack untouched.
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
			// ii is pre-incremented, so the current card is never reconsidered. If every later
			// panel declines display, card ends null.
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

		// The first registered card counts as current on the very first call, so it is pushed and
		// reachable through Back.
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
			// Only an explicit Yes continues toward exit.
			if (JOptionPane.showConfirmDialog(this, MessageFormat.format(confimationMsg, arguments), getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			{
				return;
			}
		}
		savePreferences("");

		setVisible(false);
		// Terminates the JVM, not just this window, so any other open windows close too.
		System.exit(0);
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
		return null;
	}

	private static void resourceDefaults()
	{
		finishLbl = "Finish";
		confimationMsg = "{0} is not finished. Do you want to quit?";
	}

	/**
	 * A key overrides its default only when found; an exception stops further lookups.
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
