package com.oblato.uiutil;

import com.oblato.cpm.util.help.HelpManager;

import java.awt.Insets;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.event.HyperlinkEvent;

import org.apache.log4j.Logger;

/**
 * Read-only HTML pane showing a single link. Activating it opens url through rundll32, so the
 * browser launch works only on Windows. Elsewhere exec fails and the error is logged.
 */
public class HyperLinkPanel extends JEditorPane
{

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(HyperLinkPanel.class);

	private String url = null;

	/**
	 * Constructor  -  creates a small help hyperlink at topic in module
	 * (non-HTMLdoc)
	 *
	 * @see javax.swing.JEditorPane#JEditorPane()
	 * 
	 * @param displayText
	 *            Descriptive text to be placed on the label.
	 * @param helpModule
	 *            Module name where the topic is at.
	 * @param helpTopic
	 *            The help topic in the module.
	 * @param helpSection
	 *            The section in the help topic.
	 */
	public HyperLinkPanel(String displayText, String helpModule, String helpTopic, String helpSection)
	{
		// Makes the HTML text use the component font, which is taken from a plain JLabel below.
		putClientProperty(javax.swing.JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		setContentType("text/html");
		setOpaque(false);
		setEditable(false);
		setFont(new JLabel().getFont());
		setFocusable(false);
		setMargin(new Insets(0, 0, 0, 0));

		/* Create Hyperlink behavior */
		addHyperlinkListener(e -> {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
			{

				// A null or empty url is logged and nothing is launched.
				if ((url == null) || (url.equals("")))
				{
					logger.error("URL is not defined.\n");
					return;
				}

				/*
				 * Launch an external browser for the help content
				 */
				try
				{
					logger.debug("URL = " + url);

					// The array form of exec passes url as one argument, with no shell parsing.
					String[] cmd = new String[3];
					cmd[0] = "rundll32";
					cmd[1] = "url.dll,FileProtocolHandler";
					cmd[2] = url;
					Runtime.getRuntime().exec(cmd);
				}
				catch (Throwable ex)
				{
					ex.printStackTrace();
					logger.error("Could not launch browser to view: " + url, ex);
				}
			}
		});

		// The URL must be set first because setDisplayText() builds the href from it. A later
		// setURL() changes what clicking opens, but not the href already in the text.
		setURL(HelpManager.getMappedFullURL(helpModule, helpTopic, helpSection));
		setDisplayText(displayText);
	}

	/**
	 * Sets the display text or the whole HTML text for the hyperlink.
	 * 
	 * @param displayText
	 *            HTML formatted or sentence text.
	 */
	public void setDisplayText(String displayText)
	{
		// The prefix check is case-sensitive, and a null displayText throws NullPointerException.
		if (displayText.startsWith("<html>"))
		{
			setText(displayText);
		}
		else
		{
			setText("<html><a href=\"" + url + "\">" + displayText + "</a></html>");
		}
	}

	/**
	 * Sets the URL address for the help content.
	 * 
	 * @param urlstr
	 *            The URL string.
	 */
	public void setURL(String urlstr)
	{
		url = urlstr;
	}

}
