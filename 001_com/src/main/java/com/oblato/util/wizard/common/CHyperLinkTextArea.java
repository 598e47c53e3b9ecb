/*
 * Shows read-only HTML text and opens each activated link in an external program by running the
 * Windows rundll32 URL handler on the link's address.
 */
package com.oblato.util.wizard.common;

import com.oblato.util.comm.CommLogger;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class CHyperLinkTextArea extends JEditorPane implements HyperlinkListener {
	
	public CHyperLinkTextArea() {
		this("");
	}
	
	public CHyperLinkTextArea(String initialContent){
		super("text/html", initialContent);
		setEditable(false);
		setEditable(false);
		setFocusable(false);
		addHyperlinkListener(this);
	}
	
	public void hyperlinkUpdate(HyperlinkEvent he) {
		if (he.getEventType() == HyperlinkEvent.EventType.ACTIVATED){ 
			displayUrl(he.getURL().toString());
		}
	}  
	
	/**  
	 * Launches a given url string in a browser; e.g.   
	 * displayUrl("http://java.sun.com/");  
	 */  
	public static void displayUrl(String urls) {  
		try {  
			// fix for file url's
			if( urls.startsWith( "file://" ) )
			{
				urls = urls.substring("file://".length(), urls.length() );
			}
			String cmd[] = {"rundll32", "url.dll,FileProtocolHandler", urls};  
			// A failure to start the process is logged through CommLogger rather than thrown.
			Runtime.getRuntime().exec(cmd);  
		}  catch (Exception ex) {  
			CommLogger.println("Could not launch the help URL " + urls);  
			CommLogger.printStackTrace(ex);  
		}  
	}  
}
