/*
 * Shows read-only HTML in a Swing panel styled like a label, optionally inside a borderless scroll
 * pane, and opens activated http or https links externally. The constructors chain down to the
 * three-argument one, which sets up the editor pane and installs the link-opening listener.
 * setText replaces the HTML later, and callers can add listeners or remove all of them through the
 * synchronized helpers.
 */
package com.oblato.fcd.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class CHyperLinkPanel extends JPanel {

    private JEditorPane editorPane = new JEditorPane();
 
    private JScrollPane scrollPane;
    
    public CHyperLinkPanel() {
        this(""); 
    }
     
    public CHyperLinkPanel(String htmlText) {
        this(htmlText, true);
    }

    public CHyperLinkPanel(String htmlText, boolean useScrollPane) {
        // Makes the HTML render with the font set next, a plain JLabel's, instead of the HTML
        // default.
        editorPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        Font labelFont = new JLabel().getFont();
        editorPane.setFont(labelFont);
        editorPane.setEditable(false);
        // Copies a fresh JPanel's background so the pane blends into its container.
        editorPane.setBackground(new JPanel().getBackground());
        editorPane.setContentType("text/html");
        editorPane.setText(htmlText);

        // Opens activated links in the system's default browser
        editorPane.addHyperlinkListener(event -> {
            if(event.getEventType() == HyperlinkEvent.EventType.ACTIVATED
                    && isWebLink(event.getURL())) {
                try {
                    // Passes the URL to rundll32's url.dll FileProtocolHandler; if the process
                    // cannot start, the error is only printed to stderr.
                    String[] cmd = {"rundll32", "url.dll,FileProtocolHandler", 
                        event.getURL().toString()}; 
                    Runtime.getRuntime().exec(cmd);
                } catch(IOException e) {
                    System.err.println("Unable to open web browser for "
                        + "url: " + event.getURL());
                }
            }
        });
        this.setLayout(new BorderLayout());

        if (useScrollPane) {
            scrollPane = new JScrollPane(editorPane);
            scrollPane.setBorder(null);
            this.add(scrollPane, BorderLayout.CENTER);
        } else {
            this.add(editorPane, BorderLayout.CENTER);
        }
    }

    public void setText(String text) {
        editorPane.setText(text);
    }

    private static boolean isWebLink(URL url) {
        if (url == null) {
            return false;
        }
        String protocol = url.getProtocol();
        return "http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol);
    }
    
    public JEditorPane getEditorPane() {
        return editorPane;
    }
    
    /**
     * Null when the panel was built with useScrollPane false.
     */
    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    public synchronized void addHyperlinkListener(HyperlinkListener listener) {
        editorPane.addHyperlinkListener(listener);
    }
    
    /**
     * Removes every listener on the pane, including the browser-opening one and any added through
     * addHyperlinkListener.
     */
    public synchronized void clearDefaultHyperlinkListeners() {
        HyperlinkListener[] listeners = editorPane.getHyperlinkListeners();
        
        for (HyperlinkListener hyperlinkListener : listeners) {
            editorPane.removeHyperlinkListener(hyperlinkListener);
        }
    }
}
