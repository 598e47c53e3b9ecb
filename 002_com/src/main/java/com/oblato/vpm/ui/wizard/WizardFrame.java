/*
 * Runs the same card-based wizard navigation as a top-level window with no owner. Panels added
 * with addPanel are walked forward in insertion order by next, which skips any whose display()
 * declines, and backward through a history stack by back. The window-closing handler either closes
 * quietly when the current panel looks finished or goes through its Cancel button. Cancelling ends
 * the whole process with System.exit, so closing this wizard ends the program.
 */
package com.oblato.vpm.ui.wizard;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Stack;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * This class represents a wizard frame that can support a variable number of panels.
 */
public class WizardFrame extends JFrame implements Wizard {
	private static Logger logger = Logger.getLogger(WizardFrame.class);

	static final String resourceFile = "com.oblato.vpm.ui.wizard.Resource";
	static ResourceBundle res = null;
	static {
		try {
			// Defaults come first so labels exist even if the bundle fails to load; the field
			// declarations below have no initializers and so do not overwrite them.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}catch (Throwable t) {
		  logger.error(t.getMessage(),t);
		}
	}
	private static String finishLbl, confimationMsg;
	private final CardLayout cardLayout = new CardLayout();
	private final JPanel mainPanel = new JPanel(cardLayout);
	private String preferenceFile = null;
	private String currentCardName = null;
	/**
	 * Names of cards shown before the current one; next pushes and back pops.
	 */
	private final Stack displayedCards = new Stack();
	private final ArrayList cards = new ArrayList();
	private int index = 0;
	private final Hashtable table = new Hashtable();
	
	/**
	 * Constructs a new WizardFrame, a subclass of JFrame.
	 * @param name - the window title.
	 */
	public WizardFrame( String name ) {
		super( name );
		try {
			// A failure to set the look and feel or to register help is logged, and construction
			// goes on.
			UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
			HelpManager.registerHelpKey( this );
		}
		catch (Exception t) {
			logger.error(t);
		}
		// The icon is found through the system class loader; if it is missing, the frame keeps its
		// default icon.
		URL url= ClassLoader.getSystemResource("com/oblato/vpm/images/Wiz16.png");
		
		if (url!=null) {
			setIconImage(Toolkit.getDefaultToolkit().getImage(url));
		}
		setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );  // we will handle close
		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				WizardPanel current = null;
				if (currentCardName!=null) {
					current = (WizardPanel)table.get(currentCardName);
				}
				if (current!=null) {
					// A panel with Cancel disabled and Next labelled with the finish text counts
					// as done and exits without asking; otherwise its Cancel button runs the
					// panel's handler, which asks first through cancel(true).
					if (current.cancelButton.isEnabled() == false &&
					    finishLbl.equals( current.nextButton.getText())) {
						cancel(false);
					}
					else {
						current.cancelButton.doClick();  // close the current one
					}
			  }
				else {
					cancel(true);  // ask user if they want to quit
				}
			}
		});
		setContentPane( mainPanel );
		pack();
	}
	/**
	 * Override displays busy mouse cursor.
	 * @param busy
	 */
	public void showBusy(boolean busy) {
		if(busy) {
	      setCursor(Wizard.WAIT_CURSOR);
		} else {
	      setCursor(Wizard.DEFAULT_CURSOR);
		}
	}
	private void showPanel( String name ) {
		if (name==null) {
			logger.error("Could not find a card to display.");
			return;
		}
		cardLayout.show(mainPanel, name);
		// Updating index here makes the next forward scan start after the card actually on screen.
		index = cards.indexOf(name);
		((WizardPanel)table.get( name )).showPanel();
		currentCardName = name;
	}
	/**
	 * Adds the panel to the this container (CardLayout).
	 * @param panel - a WizardPanel
	 * @param name  - a unique panel name.
	 */
	public void addPanel( WizardPanel panel, String name ) {
		mainPanel.add(panel, name);
		cards.add( name );
		table.put( name, panel );
	}
	/**
	 * Makes this card visible
	 * @param name
	 */
	public void back( String name ) {
		// Popped cards are dropped from history, and those whose display() returns false are
		// passed over. With an empty history and no name, showPanel just logs.
		if (name==null && displayedCards.empty()==false) {
			while (displayedCards.isEmpty()==false) {
				name = (String) displayedCards.pop();
				if (((WizardPanel)table.get(name)).display()) {
					break;
				}
				name = null;
			}
		}
		showPanel( name );
	}
	/**
	 * Makes this card visible
	 * @param name
	 */
	public void next( String name ) {
		if (cards.isEmpty()) {
			return;
		}
		if (name==null) {
			// Example: cards [a, b, c, d], index 1, c.display() true; i becomes 2, name is c and
			// the loop stops. If every later card refuses, name ends up null.
			for (int i=index; i<(cards.size()-1);) {
				i++;
				name = (String)cards.get(i);
				if (((WizardPanel)table.get(name)).display()) {
					break; // the card should be displayed
				}
				name = null;
			}
		}
		// On the first call the first card is treated as current, so back can later return to it.
		if (currentCardName==null) {
			currentCardName = (String)cards.get(0);
		}
		if (currentCardName !=null) {
			displayedCards.push(currentCardName);
		}
		showPanel( name );
	}
	public void cancel( boolean confirm ) {
		if (confirm) {
			Object[] args = { getTitle() };
			if (JOptionPane.showConfirmDialog( this, MessageFormat.format( confimationMsg, args ), getTitle(), JOptionPane.YES_NO_OPTION ) != JOptionPane.YES_OPTION) {
				return;
			}
		}
		savePreferences("");
		setVisible(false);
		// System.exit stops the JVM, so every other window closes too and nothing after this line
		// runs.
		System.exit(0);
	}
	public void readPreferences( String name ) {
		preferenceFile = name;
	}
	public void savePreferences( String name ) {
		if (name== null) {
		}
		if (preferenceFile == null) {
		}
	}
	public Component getOwnerComponent() {
		// A top-level frame has no owner component to report.
		return null;
	}
	private static void resourceDefaults() {
		finishLbl = "Finish";
		confimationMsg = "{0} is not finished. Do you want to quit?";
	}
	
	private static void initLocalization() {
		try {
			String val = null;
			val = LocalizeUtils.getResStr(res, "ui.finishLbl");
			if (val!=null) finishLbl = val;
			
			val = LocalizeUtils.getResStr(res, "msg.confimationMsg");
			if (val!=null) confimationMsg = val;
		}
		catch (Throwable t) {
		  t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}
}
