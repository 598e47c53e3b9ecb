/*
 * Shows modal Swing option-pane dialogs whose message includes clickable link labels.
 * showErrorDialog builds one text-plus-link panel through linkPanel and opens it as an error
 * dialog. showDialog lays out an optional message line above a row of alternating text and
 * HyperLinkLabel cells. Both give the JOptionPane only a default button and show the dialog it
 * creates, so each call blocks until the user closes it.
 */
package com.oblato.vpm.ui.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class JOptionPaneWithLink {
	static Logger logger = Logger.getLogger(JOptionPaneWithLink.class);
	
	public static void showErrorDialog(Component parentComponent, String title, String text, String linkText, String url) {
		final JOptionPane jOptionPane = new JOptionPane();
		// JOptionPane renders each element of the message array on its own row, so the empty
		// string takes the first row and the link panel the second.
		jOptionPane.setMessage(new Object[]{"", linkPanel(text, linkText, url)});
		jOptionPane.setMessageType(JOptionPane.ERROR_MESSAGE);
		jOptionPane.setOptionType(JOptionPane.DEFAULT_OPTION);
		JDialog dialog = jOptionPane.createDialog(parentComponent, title);
		dialog.setVisible(true);
	}
	
	public static void showDialog(Component parentComponent, String title, String message, String[] text, String[] linkText, String[] url, int messageType) {
		JPanel panel = new JPanel(new GridBagLayout());
		if(message != null) {
			panel.add(new JLabel(message), new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
		}
		boolean done = false;
		int index = 0;
		int horizIndex = 0;
		// Each index adds its text cell and then its link cell, and the loop stops at the first
		// index where neither array has an entry. With two texts and one link, the cells are
		// text0, link0 and text1 in columns 0 to 2. Both arrays must be non-null, and url needs an
		// entry for every linkText entry.
		while(!done){			
			done = true;
			if(text.length > index){
				// the text may already be html
				if (text[index].startsWith("<html>")) {
					panel.add(new JLabel(text[index]), new GridBagConstraints(horizIndex++, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
				}
				else {
					panel.add(new JLabel("<html>"+text[index]+"</html>"), new GridBagConstraints(horizIndex++, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
				}
				done = false;
			}
			if(linkText.length > index){
				panel.add(new HyperLinkLabel(linkText[index], url[index]), new GridBagConstraints(horizIndex++, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
				done = false;
			}
			index++;
		}
		// The strut sits in the column after the last cell and takes all extra width (weightx
		// 1.0), which keeps the row pinned to the left.
		panel.add(Box.createHorizontalStrut(1), new GridBagConstraints(horizIndex, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));

		final JOptionPane jOptionPane = new JOptionPane();
		jOptionPane.setMessage(panel);
		jOptionPane.setMessageType(messageType);
		jOptionPane.setOptionType(JOptionPane.DEFAULT_OPTION);
		JDialog dialog = jOptionPane.createDialog(parentComponent, title);
		dialog.setVisible(true);
	}
	
	private static JPanel linkPanel(String text, String linkText, String url) {
		final JPanel panel1 = new JPanel();
		BorderLayout borderLayout1 = new BorderLayout();
		borderLayout1.setVgap(5);
		panel1.setLayout(borderLayout1);
		panel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 21));
		
		JLabel label = new JLabel(text);
		panel1.add(label, BorderLayout.NORTH);
		
		// A null or empty linkText yields a panel with only the text label.
		if (linkText != null && !linkText.equals("")) {
			final JLabel linkLabel = new JLabel();
			panel1.add(linkLabel, BorderLayout.WEST);
			linkLabel.setForeground(Color.blue);
			linkLabel.setText("<html>" + "<u>" + linkText + "</u>" + "</html>");
			linkLabel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent mouseEvent) {
					try {
						String[] s = new String[3];
						s[0] = "rundll32";
						s[1] = "url.dll,FileProtocolHandler";
						s[2] = url;
						// Opens the URL through the Windows rundll32 URL protocol handler; a
						// failure is logged and the dialog stays open.
						java.lang.Runtime.getRuntime().exec(s);
					}
					catch (Exception e) {
						logger.error("Could not launch the help URL " + url);
						logger.error(e.getMessage(),e);
						e.printStackTrace();
					}
				}
				public void mouseEntered(MouseEvent mouseEvent) {
					// The cursor is set on the enclosing panel, and the label shows it while the
					// pointer is over it.
					panel1.setCursor(new Cursor(Cursor.HAND_CURSOR));
				}
				public void mouseExited(MouseEvent mouseEvent) {
					panel1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			});
		}
		return panel1;
	}
}
