/*
 * Builds a row of plain-text labels alternating with clickable link labels, pairing texts[i] with
 * links[i] until both arrays are used up. One constructor lays the row out in a GridBagLayout and
 * finds each link's target from a help id through HelpManager and HelpMap. The other constructor
 * uses a FlowLayout and takes the URLs directly. An inner mouse listener opens a link's target
 * through displayUrl and shows a hand cursor over the panel while the pointer is on a link.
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

public class CHyperLinkPanel extends JPanel {

	private final static String DEFAULT_COLOR = "blue";

       public CHyperLinkPanel(String[] texts, String[] links, int[] helpIds,
			      String textColor) {

	       this.setLayout(new GridBagLayout());

	       int x = 0, y = 0;
	       boolean end = false;
	       // Runs until neither array has index i, so the arrays may differ in length: 3 texts and
	       // 1 link give text, link, text, text.
	       for (int i = 0; ! end; i++) {
		       end = true;
		       if (texts.length > i) {
			       // textColor and the text are placed into the HTML as they are.
			       JLabel text = new JLabel(
				       "<html><font color=\"" + textColor + "\">" + texts[i] + "</font></html>");
			       GridBagConstraints con1 =
				       new GridBagConstraints(x++, y, 1, 1, 0, 0,
							      GridBagConstraints.WEST,
							      GridBagConstraints.NONE,
							      new Insets(0,0,0,0), 0, 0);
			       this.add(text, con1);
			       end = false;
		       } 
		       // helpIds is read at the same index as links, so it needs at least links.length
		       // entries.
		       if (links.length > i) {
			       JLabel link = new JLabel(
				       "<html><a href=\"dummy.html\">" + links[i] + "</a></html>");
			       String url = HelpManager.getMappedFullURL(QSWizard.class.getName(),
									 HelpMap.getHelpTitle(helpIds[i]),
									 null);
			       if (url == null) {
				       WizLogger.logPrint("Unable to find help URL for id=" + helpIds[i]
								   + " (" + HelpMap.getHelpTitle(helpIds[i]) + ")");
				       // The fallback keeps the link clickable; a click then opens unknown.html.
				       url = "unknown.html";
			       }
			       // A mapped URL wrapped in double quotes, such as "\"a.html\"", is stripped to
			       // a.html.
			       if (url.startsWith("\"") && url.endsWith("\"")) {
				       url = url.substring(1, url.length() - 1);
			       }

			       link.addMouseListener(new LinkMouseListener(url));

			       GridBagConstraints con1 =
				       new GridBagConstraints(x++, y, 1, 1, 0, 0,
							      GridBagConstraints.WEST,
							      GridBagConstraints.NONE,
							      new Insets(0,0,0,0), 0, 0);
			       this.add(link, con1);
			       end = false;
			       
		       } 
	       }

	       // An empty strut in the last column takes all spare width (weightx 1.0), so the labels
	       // stay packed to the left.
	       GridBagConstraints con2 = new GridBagConstraints(x, y, 1, 1, 1.0, 0, 
								GridBagConstraints.WEST,
								GridBagConstraints.HORIZONTAL,
								new Insets(0,0,0,0), 0, 0);
	       this.add(Box.createHorizontalStrut(1), con2);
       }

    public CHyperLinkPanel(String[] texts, String[] links, int[] helpIds) {
		this(texts, links, helpIds, DEFAULT_COLOR);
    }	
	
    public CHyperLinkPanel(String[] texts, String[] links, String[] urls) {

	    // No horizontal gap is set; the &nbsp; at the end of each label provides the spacing.
	    this.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 5));

	    boolean end = false;
	    for (int i = 0; ! end; i++) {

		    end = true;
		    if (texts.length > i) {
			    JLabel text = new JLabel("<html>" + texts[i] + "&nbsp;</html>"); 
			    this.add(text);
			    end = false;
		    }

		    if (links.length > i) {
			    // urls is read at the same index as links, so it needs at least links.length
			    // entries.
			    JLabel link = new JLabel("<html><a href=\"" + urls[i] + "\">" 
						     + links[i] + "</a>&nbsp;</html>");
			    link.addMouseListener(new LinkMouseListener(urls[i]));
			    this.add(link);
			    end = false;
		    }
	    }

   }

    public static void displayUrl(String url) {
	    try {
		    // Hands the URL to rundll32, which opens it with the program Windows has registered
		    // for it; exec does not wait, and a launch failure is only logged.
		    String cmds[] = {"rundll32", "url.dll,FileProtocolHandler", url};
		    Runtime.getRuntime().exec(cmds);
	
	    } catch (Exception e) {
		    WizLogger.logPrint("Could not launch the help URL " + url);
		    WizLogger.printStackTrace(e);
	    }	    
    }


/**
 * Inner class, so it can reach the enclosing panel to change its cursor.
 */
class LinkMouseListener extends MouseAdapter {

    private String url;

    public LinkMouseListener(String url) {
	this.url = url;
    }

    public void mouseClicked(MouseEvent e) {
	displayUrl(url);
    }

    public void mouseEntered(MouseEvent e) {
	CHyperLinkPanel.this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
    
    public void mouseExited(MouseEvent e) {
	CHyperLinkPanel.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

}

}
