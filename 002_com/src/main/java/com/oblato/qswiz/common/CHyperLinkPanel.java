/*
 * Builds a one-row panel of plain text pieces and clickable links, interleaved so that text[k]
 * comes before links[k]. One constructor resolves each link's URL from a help id through HelpMap
 * and HelpManager and lays the pieces out with GridBagLayout. The other takes URLs directly and
 * uses FlowLayout, and reset rebuilds that form. Clicks go through LinkMouseListener to
 * displayUrl, which hands the URL to the Windows rundll32 command.
 */
package com.oblato.qswiz.common;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *
 * A custom class allowing us to put multiple links and text into one panel.
 *
 */
public class CHyperLinkPanel extends JPanel {
	
	private static final String DEFAULT_COLOR = "blue";

	public CHyperLinkPanel(String[] text, String[] links, int[] linkIds, String color) {
		super();
		
		setLayout(new GridBagLayout());
				
		JLabel l;
		String url;
		
		boolean done = false;
		int gridx = 0;
		int k = 0;
		
		// The loop runs until k passes the end of both arrays, so the arrays may differ in length:
		// with two texts and one link it adds text0, link0 and text1, and at k=2 it adds nothing
		// and stops. linkIds must be at least as long as links.
		while (!done) {
			done = true;
			
			if (text.length > k) {
				// color is placed directly into the font tag, and text[k] is rendered as HTML.
				l = new JLabel("<html><font color=\"" + color + "\">" + text[k] + "</font></html>");
				add(l, new GridBagConstraints(gridx++, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
				done = false;
			}
			if (links.length > k) {
				// The href is never followed; the listener added below carries the real URL.
				l = new JLabel("<html><a href=\"dummy.html\">" + links[k] + "</a></html>");
				url = HelpManager.getMappedFullURL(QSWizard.class.getName (), HelpMap.getHelpTitle(linkIds[k]), null);
				// When no URL is found, the failure is logged and the link is still shown, with a
				// placeholder address.
				if (url == null) {
					WizLogger.logPrint("Unable to find help URL for id=" + linkIds[k] + " (" + HelpMap.getHelpTitle(linkIds[k]) + ")");
					url = "unknown.html";
				}
				// Strips one pair of surrounding double quotes so that the bare URL is passed to
				// the command.
				if (url.startsWith("\"") && url.endsWith("\"")) {
	        		url = url.substring(1, url.length()-1);
	        	}				
				l.addMouseListener(new LinkMouseListener(url));	
				add(l, new GridBagConstraints(gridx++, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
				done = false;
			}
			
			k++;
		}
		
		// The strut is the only cell with weightx 1.0, so it takes all spare width and keeps the
		// pieces packed to the left.
		add(Box.createHorizontalStrut(1), new GridBagConstraints(gridx, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));		
	}
	
	public CHyperLinkPanel(String[] text, String[] links, int[] linkIds) {
		this(text, links, linkIds, DEFAULT_COLOR);
	}

	/**
	 * Uses urls[k] as given, so urls must be at least as long as links; setLayout replaces any
	 * existing layout, including the GridBagLayout of the other constructor when reset is called
	 * on such a panel.
	 */
	private void initUI(String[] text, String[] links, String[] urls) {
		super.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 5));
		
		JLabel l;
	
		boolean done = false;
		int k = 0;
		
		while (!done) {
			done = true;
			
			if (text.length > k) {
				// The FlowLayout gap is 0, so the &nbsp; provides the spacing between pieces.
				l = new JLabel("<html>" + text[k] + "&nbsp;</html>");
				add(l);
				done = false;
			}
			if (links.length > k) {
				l = new JLabel("<html><a href=\"" + urls[k] + "\">" + links[k] + "</a>&nbsp;</html>");
				l.addMouseListener(new LinkMouseListener(urls[k]));
				add(l);
				done = false;
			}
			
			k++;
		}
	}
	
	public CHyperLinkPanel(String[] text, String[] links, String[] urls) {
		super();
		
		initUI(text, links, urls);
	}
	
	public void reset(String[] text, String[] links, String[] urls) {
		// The old labels are cleared first; otherwise initUI would append the new pieces after
		// them.
		this.removeAll();
		initUI(text, links, urls);
	}
	
	public static void displayUrl(String url){
		try {
			// The array form runs rundll32 without a shell, so the URL stays one argument; exec
			// returns at once, so failures inside the launched process are not seen here.
			String[] cmd = {"rundll32", "url.dll,FileProtocolHandler", url};
			Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			WizLogger.logPrint("Could not launch the help URL " + url);
			WizLogger.printStackTrace(e);
		}
	}
	
	/**
	 * This is an inner class, so setCursor acts on the enclosing panel; the labels have no cursor
	 * of their own and show the panel's cursor.
	 */
	class LinkMouseListener extends MouseAdapter{
        private String dest;
		
        /**
		 * Constructor.
		 * @param url URL string to display
		 */
		public LinkMouseListener(String url){
        	dest = url;
        }
		
        public void mouseClicked(MouseEvent e){            
        	displayUrl(dest);
        }
        
        public void mouseEntered(MouseEvent e){        	
        	setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
        
        public void mouseExited(MouseEvent e){
        	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }                
    } 	
}
