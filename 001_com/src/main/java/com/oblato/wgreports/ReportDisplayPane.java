/*
 * Wraps a JDIC native WebBrowser component that shows generated report files. The browser is
 * created once in the constructor. It is exposed either bare through getContentPane or inside a
 * lazily built scroll pane that resizes it to the viewport. setReport loads a path or URL, records
 * it as current, and asks a ReportManagerFrame parent to open it in the default browser; errors
 * become dialogs. For such a parent an inner listener puts download start and finish into its
 * status bar. It also asks the frame to create a report when a requested HTML page does not exist.
 * main is a standalone demo window.
 */
package com.oblato.wgreports;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

import org.jdesktop.jdic.browser.WebBrowser;
import org.jdesktop.jdic.browser.WebBrowserEvent;
import org.jdesktop.jdic.browser.WebBrowserListener;

public class ReportDisplayPane {

	/**
	 * Owner used for dialogs; when it is a ReportManagerFrame it also receives status updates and
	 * browser callbacks.
	 */
	private Component parent;
	
    private WebBrowser webPane = null;
    private JScrollPane scrollPane = null;
    /**
     * True only after the last setURL call returned normally; setDefaultReport resets it.
     */
    private boolean hasURL = false;
    /**
     * Fallback for getURL when the browser itself reports no URL.
     */
    private URL currentURL = null;

	public ReportDisplayPane(Component comp) {
		parent = comp;

		webPane = new WebBrowser();

		// Only a ReportManagerFrame gets the listener, because the listener calls its status and
		// report-creation methods.
		if(comp instanceof ReportManagerFrame) {
    		webPane.addWebBrowserListener(new MyWebBrowserListener((ReportManagerFrame) comp));
		}
		
		// Use heavyweight popups and tooltips alongside the native browser component
		JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false); 	
	}
	
	/**
	 * Builds the scroll pane once and returns the same instance afterwards; scrollbars are off
	 * because the browser is resized to fit the viewport instead. The 700x700 preferred size is
	 * applied again on every call.
	 */
	public JScrollPane getScrollPane() {
		if(scrollPane == null) {
	        // Put the WebBrowser in a scroll pane
	        scrollPane = new JScrollPane(webPane, 
	        		      JScrollPane.VERTICAL_SCROLLBAR_NEVER,
	        		      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

	        scrollPane.addComponentListener(new ComponentAdapter() {
	          public void componentResized(ComponentEvent e) {
	  	        // Resize the WebBrowser component to the viewport size
	            // when user drags the window border
	            Dimension d = scrollPane.getViewport().getSize();
	            webPane.setSize(d);
	          }
	        });
		}
		
		scrollPane.setPreferredSize(new Dimension(700, 700));
		
    	return scrollPane;
	}
	
	public Component getContentPane() {
		return webPane;
	}
	
    public void setReport(String fullPath) {
        // A null path is ignored; when new URL throws, the msg_23 dialog is shown.
        if(fullPath == null) return;
        
        try {
        	setReport(new URL(fullPath));
        } 
        catch (Exception ex) {
            JOptionPane.showMessageDialog(parent, 
        		  ReportManager.ids.getString("msg_23"),
                  ReportManager.ids.getString("error_title"),
                  JOptionPane.ERROR_MESSAGE);
        }
    }
	
    public void setReport(URL url) {
    	if(url == null) return;
    	
        try {
        	// Cleared first so that a failed load leaves getURL returning null.
        	hasURL = false;
        	
			webPane.setURL(url);
	        
			hasURL = true;
	        currentURL = url;
	        
	        if(parent instanceof ReportManagerFrame) {
	        	((ReportManagerFrame)parent).showReportInDefaultBrowser(url);
	        }
	        
		} catch (NullPointerException ex) {
			// A NullPointerException from the browser is reported with the URL text in the
			// message.
			JOptionPane.showMessageDialog(parent,
					ReportManager.ids.getString("msg_24", url.toString()), 
					ReportManager.ids.getString("msg_23"),
					JOptionPane.ERROR_MESSAGE);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(parent, 
					ex.getLocalizedMessage(),
					ReportManager.ids.getString("msg_23"),
					JOptionPane.ERROR_MESSAGE);
		}  	
    }
    
    /**
     * Prefers the browser's live URL, which follows in-page navigation, and falls back to the URL
     * last set.
     */
    public URL getURL() {
    	if(hasURL) {
    		return (webPane.getURL() != null ? 
    				webPane.getURL() : currentURL);
    	}
    	
    	return null;
    }
    
    // Notify web browser to change size
    public void setBrowserSize(Dimension d1) {
    	if(webPane != null) {
    		webPane.setSize(d1);
    	}
    }
        
    /**
     * Shows an empty page titled with the wg_report string; hasURL is false, so getURL returns
     * null afterwards.
     */
    public void setDefaultReport() {
    	hasURL = false;
        String html =
          "<html> <head>  <title>"                                       +
          ReportManager.ids.getString("wg_report") +                    "</title>"  +
          "  <meta http-equiv=\"Content-Type\" " +
          "content=\"text/html; charset=UTF-8\"/>"               +
          "</head>"  +
          "<body text=\"#000000\" link=\"#000000\" alink=\"#000000\" vlink=\"#000000\">" +
          "</body>" +
          "</html>";
        
        webPane.setContent(html);    	
    }
    
    public void back() {
    	webPane.back();
    }
    
    public void forward() {
    	webPane.forward();
    }
    
    public void stop() {
    	webPane.stop();
    }
    
    /**
     * Standalone demo that hosts the browser in a 1024x768 frame and prints Java version details;
     * it builds its own scroll pane rather than using getScrollPane.
     */
    public static void main(String[] args) {
        try {
        	// Create a frame window to host the WebBrowser component
            JFrame frame = new JFrame("JDIC API Demo - SimpleBrowser");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            
    		ReportDisplayPane displayPane = new ReportDisplayPane(frame);
            
            WebBrowser webBrowser = (WebBrowser) displayPane.getContentPane();
            
            webBrowser.setURL(new URL("http://java.net"));
            frame.setTitle("JDIC API Demo - http://java.net");
            
            // Put the WebBrowser in a scroll pane
            JScrollPane scrollPane = new JScrollPane( webBrowser);
            
            scrollPane.addComponentListener(new ComponentAdapter() {
              public void componentResized(ComponentEvent e) {
              Component c = e.getComponent();
              // Resize the WebBrowser component when user drags the window border
              webBrowser.setSize(c.getSize());
              }
            });
                        
           JPanel contentPane = new JPanel();
           contentPane.setLayout(new BorderLayout());
           contentPane.add(scrollPane, BorderLayout.CENTER);
           
            frame.getContentPane().add(contentPane, BorderLayout.CENTER);
            frame.pack();
            frame.setSize(1024, 768);
            frame.setVisible(true);
            
            System.out.println("DEBUG: ----------- ");
            System.out.println("DEBUG: Java Version: " + System.getProperty("java.version"));
            System.out.println("DEBUG: Java Home: " + System.getProperty("java.home"));
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
    
    /**
     * Turns browser download events into status messages on the frame; the unused events are left
     * empty.
     */
    class MyWebBrowserListener implements WebBrowserListener {
    	
    	ReportManagerFrame parent;
    	
    	public MyWebBrowserListener(ReportManagerFrame parent) {
    		this.parent = parent;
    	}
    	
		public void downloadCompleted(WebBrowserEvent arg0) {
    		// getURL is the outer pane's method.
    		URL url = getURL();
    		
    		if(url != null) {
    			String str = url.getFile();
    			
    			if(str != null) {
    				// Strips the first slash of the URL path, e.g. /C:/r/a.html becomes
    				// C:/r/a.html, then makes it canonical; if that fails, the stripped text is
    				// kept.
    				str = str.replaceFirst("/", "");
    				
    				try { str = (new File(str)).getCanonicalPath();	} 
    				catch (Throwable t) { }
    			}
			    
    			parent.setProgressStatus(
    					ReportManager.ids.getString("msg_26", str),
    					false);    				
    		}
		}
		
		public void downloadError(WebBrowserEvent arg0) {
		}
		
		public void downloadProgress(WebBrowserEvent arg0) {
		}
		
		public void downloadStarted(WebBrowserEvent arg0) {
    		URL url = getURL();
    		
    		if(url != null) {
    			String str = url.getFile();
    			
    			if(str != null) {
    				str = str.replaceFirst("/", "");
    				
    				try { str = (new File(str)).getCanonicalPath();	} 
    				catch (Throwable t) { }
    			}
			    
    			String msg = ReportManager.ids.getString("msg_25", str);
    			// true marks the frame busy while the page loads; downloadCompleted later passes
    			// false.
    			parent.setProgressStatus(msg, true);
    			
    			// An HTML page for which ReportUtils.isURLExist returns false makes the frame
    			// create the report for that URL.
    			if(url.getFile().endsWith("html") && !ReportUtils.isURLExist(url)) {
    				parent.createReportByURL(url);
    			}
    		}
		}
		
		public void documentCompleted(WebBrowserEvent arg0) {
		}
		public void titleChange(WebBrowserEvent arg0) {
		}
		public void statusTextChange(WebBrowserEvent arg0) {
		}
		public void windowClose(WebBrowserEvent arg0) {
		}    	
    }
}
