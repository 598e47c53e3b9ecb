/*
 * Base page for the wizards: a BorderLayout panel with a content area in the center and a Help,
 * Back, Next and Cancel bar at the bottom. Button clicks first call saveData and then hand control
 * to the owning Wizard's back, next or cancel. Subclasses override getContentPanel, saveData and
 * display to supply fields, validate input and leave the flow. Button captions come from static
 * strings that are localized once, when the class loads.
 */
package com.oblato.vpm.ui.wizard;

import com.oblato.cpm.util.help.HelpButton;
import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class WizardPanel extends JPanel implements HelpIdProvider
{
	public static final Color LINE_SEP_COLOR = Color.DARK_GRAY;

	private static Logger logger = Logger.getLogger(WizardPanel.class);

	final static String resourceFile = "com.oblato.vpm.ui.wizard.Resource";
	static ResourceBundle res = null;

	private static String backBtn = "< Back";
	private static String nextBtn = "Next >";
	private static String cancelBtn = "Cancel";

	/**
	 * Captions are read from the static strings at construction, after the static block has
	 * localized them.
	 */
	public final JButton backButton = new JButton(backBtn);
	public final JButton nextButton = new JButton(nextBtn);
	public final JButton cancelButton = new JButton(cancelBtn);
	public final HelpButton helpButton = new HelpButton();
	public Wizard wizard = null;

	public boolean repeatable = true;

	/**
	 * Defaults are set before the bundle loads, so a failure keeps the English captions.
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

	public WizardPanel(final Wizard wizard)
	{
		this.wizard = wizard;

		setLayout(new BorderLayout());
		// getContentPanel is called from this constructor, so an override runs before the
		// subclass's own field initializers and must not depend on them.
		add(getContentPanel(), BorderLayout.CENTER);
		add(getButtonPanel(), BorderLayout.SOUTH);
	}

	public JComponent getContentPanel()
	{
		return new JPanel();
	}

	private JPanel getButtonPanel()
	{
		final JPanel buttons = new JPanel();
		buttons.setLayout(new GridBagLayout());

		final GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 0, 0);
		gridBagConstraints.ipadx = 0;
		gridBagConstraints.ipady = 0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;

		// gridx is incremented before each add, so the components occupy columns 1 to 4, with a
		// 5-pixel strut between Next and Cancel.
		gridBagConstraints.gridx++;
		buttons.add(backButton, gridBagConstraints);
		gridBagConstraints.gridx++;
		buttons.add(nextButton, gridBagConstraints);
		gridBagConstraints.gridx++;
		buttons.add(Box.createHorizontalStrut(5), gridBagConstraints);
		gridBagConstraints.gridx++;
		buttons.add(cancelButton, gridBagConstraints);

		backButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent event)
			{
				back(event);
			}
		});

		nextButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent event)
			{
				next(event);
			}
		});

		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent event)
			{
				cancel(event);
			}
		});

		final JPanel buttonPanel = new JPanel(new BorderLayout(5, 5));
		// A 1-pixel top line separates the bar from the content. The empty center label takes the
		// spare width, keeping Help at the left and the buttons at the right.
		buttonPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, LINE_SEP_COLOR), BorderFactory.createEmptyBorder(9, 5, 6, 5)));
		buttonPanel.add(helpButton, BorderLayout.WEST);
		buttonPanel.add(new JLabel(), BorderLayout.CENTER);
		buttonPanel.add(buttons, BorderLayout.EAST);

		return buttonPanel;
	}

	/**
	 * Returning false makes the wizard's next and back skip this page.
	 */
	public boolean display()
	{
		return true;
	}

	/**
	 * Makes Next the default button so Enter advances. A wizard that is neither a JFrame nor a
	 * JDialog gets no default button.
	 */
	public void showPanel()
	{
		if (wizard instanceof JFrame)
		{
			((JFrame) wizard).getRootPane().setDefaultButton(nextButton);
		}
		else if (wizard instanceof JDialog)
		{
			((JDialog) wizard).getRootPane().setDefaultButton(nextButton);
		}
	}

	/**
	 * The saveData result is ignored here, so going back is never blocked.
	 */
	public void back(final ActionEvent event)
	{
		saveData(false);
		wizard.back(null);
	}

	/**
	 * When saveData rejects the input, the page stays and Next is disabled. Nothing in this class
	 * re-enables it.
	 */
	public void next(final ActionEvent event)
	{
		if (saveData(true))
		{
			wizard.next(null);
		}
		else
		{
			nextButton.setEnabled(false);
		}
	}

	public boolean saveData(final boolean forward)
	{
		return true;
	}

	public void cancel(final ActionEvent event)
	{
		wizard.cancel(true);
	}

	/**
	 * The cast requires the wizard to be a Component, as both shown implementations are. The
	 * message is logged only when a logger is passed.
	 */
	public void showErrorDialog(final String message, final String title, final Logger logger)
	{
		JOptionPane.showMessageDialog((Component) wizard, message, title, JOptionPane.ERROR_MESSAGE);

		if (logger != null)
		{
			logger.error(message);
		}
	}

	public String getHelpId() { return null; }

	private static void resourceDefaults()
	{
		backBtn = "< Back";
		nextBtn = "Next >";
		cancelBtn = "Cancel";
	}

	private static void initLocalization()
	{
		try
		{
			String resMsg = LocalizeUtils.getResStr(res, "WizardPanel.ui.backBtn");
			if (resMsg != null)
			{
				backBtn = resMsg;
			}
			resMsg = LocalizeUtils.getResStr(res, "WizardPanel.ui.nextBtn");
			if (resMsg != null)
			{
				nextBtn = resMsg;
			}
			resMsg = LocalizeUtils.getResStr(res, "WizardPanel.ui.cancelBtn");
			if (resMsg != null)
			{
				cancelBtn = resMsg;
			}
		}
		catch (final Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
