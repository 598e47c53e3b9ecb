package com.oblato.vpm.ui.util;

import com.oblato.cpm.util.help.HelpManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import org.apache.log4j.Logger;

/**
 * The HyperLinkButton extends a button such that when you click on the button, the URL
 * associated with the button will be launched in a browser.
 */

@SuppressWarnings("serial")
public class HyperLinkButton extends JButton implements ActionListener {
	private static Logger logger = Logger.getLogger(HyperLinkButton.class);
	
	/** The URL which will be launched */
	private String url = null;
	
	/**
	 * Create a new instance of the HyperLinkButton class.
	 * @param text Name to be displayed on this button
	 * @param url URL which will be launched in a browser
	 */
	public HyperLinkButton(String text, String url) {
		super();
		setURL(url);
		setText(text);
		this.addActionListener(this);
	}
	
	/**
	 * The URL is looked up once here through HelpManager.
	 */
	public HyperLinkButton(String displayedText, String resourceFileName, String topic, String title) {
	       super();
	       this.setURL(HelpManager.getMappedFullURL(resourceFileName, topic, title));
	       setText(displayedText);
	       this.addActionListener(this);
	   }

	/**
	 * Change the URL associated with this button.
	 * @param url The new URL
	 */
	public void setURL(String url) {
		this.url = url;
	}

	public void actionPerformed(ActionEvent e) {
		if(url != null && ! url.equals("")) {
			try {
				logger.debug("URL = " + url);
				// Windows only: rundll32 hands the URL to the default handler. The URL goes as its
				// own argument, not through a shell. The launched process is not waited on.
				String[] cmd = {"rundll32", "url.dll,FileProtocolHandler", url};
				Runtime.getRuntime().exec(cmd);      
			} catch(Throwable t) {
				t.printStackTrace();
				logger.error("Could not launch browser to view: " + url, t);  
			}
		} else {
			// A null or empty URL is logged and nothing is launched.
			logger.error("URL is not defined.\n");	
		}
	}
}
