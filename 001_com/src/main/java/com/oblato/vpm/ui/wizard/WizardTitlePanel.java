/*
 * A wizard page with a white header above the content: a bold HTML title, an optional message line
 * beneath it and a grey logo to the right. SpringLayout places these relative to one another and
 * sizes the header to fit them. setTitle and setMessage change the texts afterwards.
 */
package com.oblato.vpm.ui.wizard;

import com.oblato.util.WGImageFactory;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Spring;
import javax.swing.SpringLayout;

import org.apache.log4j.Logger;

public class WizardTitlePanel extends WizardPanel
{
	public static final Color TITLE_PANEL_COLOR = Color.WHITE;

	private JLabel titleLabel;
	private JLabel msgLabel;

	private Logger logger = Logger.getLogger(WizardTitlePanel.class);

	public WizardTitlePanel(final Wizard wizard, final String title, final String panelHelpMsg)
	{
		super(wizard);
		add(getTitlePanel(title, panelHelpMsg), BorderLayout.NORTH);
	}

	public WizardTitlePanel(final Wizard wizard, final String title)
	{
		super(wizard);
		// An empty message selects the lower title position below.
		add(getTitlePanel(title, ""), BorderLayout.NORTH);
	}

	private JPanel getTitlePanel(final String titleData, String panelMessageStr)
	{
		final JPanel titlePanel = new JPanel();
		titlePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, LINE_SEP_COLOR), BorderFactory.createEmptyBorder(5, 10, 5, 10)));
		titlePanel.setBackground(TITLE_PANEL_COLOR);

		// The title is embedded in HTML, so any markup characters in it are interpreted.
		titleLabel = new JLabel("<html><font size=\"3\"><b>" + titleData + "</b></font></html>");
		if (panelMessageStr == null)
		{
			panelMessageStr = "";
		}

		msgLabel = new JLabel(panelMessageStr);

		final ImageIcon grayBigLogoIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/logoGrey.png");
		JLabel grayBigLogoLabel = null;

		// A missing logo is replaced by an empty label, so the springs below still have a
		// component to anchor to.
		if (grayBigLogoIcon == null)
		{
			logger.error("The image: com/oblato/images/logoGrey.png could not be found.");
			grayBigLogoLabel = new JLabel("");
		}
		else
		{
			grayBigLogoLabel = new JLabel(grayBigLogoIcon);
		}

		final SpringLayout titlePanelLayout = new SpringLayout();
		final SpringLayout.Constraints titleLabelCons = titlePanelLayout.getConstraints(titleLabel);
		final SpringLayout.Constraints msgLabelCons = titlePanelLayout.getConstraints(msgLabel);
		final SpringLayout.Constraints iconLabelCons = titlePanelLayout.getConstraints(grayBigLogoLabel);
		final SpringLayout.Constraints titleCons = titlePanelLayout.getConstraints(titlePanel);

		titleLabelCons.setX(Spring.constant(0));
		// Without a message the title sits at 15 pixels rather than 10.
		if (panelMessageStr.equals(""))
		{
			titleLabelCons.setY(Spring.constant(15));
		}
		else
		{
			titleLabelCons.setY(Spring.constant(10));
		}

		msgLabelCons.setX(Spring.constant(15));
		msgLabelCons.setY(Spring.sum(Spring.constant(2), titleLabelCons.getConstraint(SpringLayout.SOUTH)));
		// The logo starts 40 pixels right of whichever label ends further right. For example, a
		// title ending at 200 and a message ending at 250 put the logo at 290.
		iconLabelCons.setX(Spring.sum(Spring.constant(40), Spring.max(titleLabelCons.getConstraint(SpringLayout.EAST), msgLabelCons.getConstraint(SpringLayout.EAST))));
		iconLabelCons.setY(Spring.constant(2));

		// The header's height follows the lower of the message and the logo, and its width follows
		// the logo's right edge, so longer texts widen it.
		titleCons.setConstraint(SpringLayout.SOUTH, Spring.max(msgLabelCons.getConstraint(SpringLayout.SOUTH), iconLabelCons.getConstraint(SpringLayout.SOUTH)));
		titleCons.setConstraint(SpringLayout.EAST, iconLabelCons.getConstraint(SpringLayout.EAST));

		titlePanel.setLayout(titlePanelLayout);
		titlePanel.add(titleLabel);
		titlePanel.add(msgLabel);
		titlePanel.add(grayBigLogoLabel);

		return titlePanel;
	}

	/**
	 * Uses the same HTML wrapping as the constructor, so the title keeps its style.
	 */
	public void setTitle(final String title)
	{
		titleLabel.setText("<html><font size=\"3\"><b>" + title + "</b></font></html>");
	}

	/**
	 * Plain text is used as given. An empty string does not move the title, because its position
	 * was fixed when the header was built.
	 */
	public void setMessage(final String message)
	{
		msgLabel.setText(message);
	}
}
