package com.oblato.vpm.ui.util;

import com.oblato.cpm.util.help.HelpManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * The HyperLinkLabel extends a label such that when you mouse over the label, the cursor is 
 * changed. When you click on the label, the URL associated with the label will be 
 * launched in the browser.
 */

@SuppressWarnings("serial")
public class HyperLinkLabel extends JLabel implements MouseListener {
	/**
	 * One hand cursor is shared by all labels.
	 */
	private static Cursor IN_FOCUS_CURSOR = new Cursor(Cursor.HAND_CURSOR); 
	private static Logger logger = Logger.getLogger(HyperLinkLabel.class);
	
	/** The URL which will be launched */
	private String url = null;
	
	// cursor saved when the mouse enters the label, restored when it exits
	private Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	
	/**
	 * Create a new instance of the HyperLinkLabel class.
	 * @param displayedText Name to be displayed on this label
	 * @param url URL which will be launched in a browser
	 */
	public HyperLinkLabel(String displayedText, String url) {
		super();
		setURL(url);
		setDisplayText(displayedText);
		this.addMouseListener(this);
	}

	/**
	 * Create a new instance of <code>HyperLinkLabel</code> which launches a specialized online help which is registered in HelpManager
	 * 
	 * @param displayedText 	name to be displayed on the label
	 * @param resourceFileName	the resource file name for the caller ui
	 * @param topic				the topic identifier in the resourceFile for help URL
	 * @param title				the title for the ui to be opened at help
	 */
	public HyperLinkLabel(String displayedText, String resourceFileName, String topic, String title) {
	       super();
	       this.setURL(HelpManager.getMappedFullURL(resourceFileName, topic, title));
	       setDisplayText(displayedText);
	       this.addMouseListener(this);
	   }
	/**
	 * Change the text displayed by this label; plain text is wrapped in a link to the URL.
	 * @param displayedText The new text
	 */
	public void setDisplayText(String displayedText) {
		// Text that starts with "<html>" is shown as given. Plain text is wrapped in a link built
		// from the current url. Setting the URL later does not update the text, which is why the
		// constructors call setURL first.
		if (displayedText.startsWith("<html>")) {
			setText(displayedText);
		} else {
			setText("<html><a href=\"" + url + "\">" + displayedText + "</a></html>");
		}
	}
	
	/**
	 * Change the URL associated with this label.
	 * @param url The new URL
	 */
	public void setURL(String url) {
		this.url = url;
	}
	
	/**
	 * Only mouseReleased acts, so one click launches the URL once rather than on every
	 * press/release/click event.
	 */
	public void mouseClicked(MouseEvent launch) {}
	public void mousePressed(MouseEvent launch) {}

	public void mouseReleased(MouseEvent e) {
		if(url != null && ! url.equals("")) {
			try {
				logger.debug("URL = " + url);
				String[] cmd = {"rundll32", "url.dll,FileProtocolHandler", url};
				Runtime.getRuntime().exec(cmd);      
			} catch(Throwable t) {
				t.printStackTrace();
				logger.error("Could not launch browser to view: " + url, t);  
			}
		} else {
			logger.error("URL is not defined.\n");	
		}
	}

	public void mouseEntered(MouseEvent e) {
		Component c = e.getComponent();
		// Whatever cursor the component had is saved and put back on exit.
		normalCursor = c.getCursor();
		// set cursor
		c.setCursor(IN_FOCUS_CURSOR);
	}

	public void mouseExited(MouseEvent e) {
		Component c = e.getComponent();
		c.setCursor(normalCursor);
	}
}
