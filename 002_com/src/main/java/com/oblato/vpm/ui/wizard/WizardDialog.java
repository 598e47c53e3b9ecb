/*
 * Shows a sequence of WizardPanel cards in a dialog owned by another dialog or frame, modal or
 * not. Callers register panels with addPanel. next(null) then scans forward in insertion order for
 * the next panel whose display() accepts, and back(null) pops a history stack until it finds such
 * a panel. Either method can also jump straight to a named card. showPanel alone flips the
 * CardLayout and updates index and currentCardName, which the close handler reads to decide
 * between closing quietly and going through the current panel's Cancel button.
 */
package com.oblato.vpm.ui.wizard;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Stack;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This class represents a wizard dialog that shows a variable number of panels
 * in a card layout.
 */
public class WizardDialog extends JDialog implements Wizard {
	private static Logger logger = Logger.getLogger(WizardDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.wizard.Resource";
	static ResourceBundle res = null;
	static {
		try {
			// Defaults are set before the bundle is loaded so the labels exist even if loading or
			// lookup throws; the static fields below have no initializers, so they keep these
			// values.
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
	 * Names of earlier cards, pushed by next and popped by back.
	 */
	private final Stack displayedCards = new Stack();
	private final ArrayList cards = new ArrayList();
	/**
	 * Position in cards of the current card; next(null) starts scanning at the element after it.
	 */
	private int index = 0;
	private final Hashtable table = new Hashtable();
	private Window owner = null;
	/**
	 * Constructs a new WizardDialog.
	 */
	public WizardDialog( Dialog owner, String name, boolean modal ) {
		super( owner, name, modal );
        this.owner = owner;
		setDialogOptions( owner );
	}
	/**
	 * Constructs a new WizardDialog.
	 */
	public WizardDialog( Frame owner, String name,  boolean modal  ) {
		super( owner, name, modal );
        this.owner = owner;
		setDialogOptions( owner );
	}
	/**
	 * @return the Dialog or Frame owner
	 */
	public Window getOwner() {
		return owner;
	}
	private void setDialogOptions( Component relative ) {
	  try {
      HelpManager.registerHelpKey(this);
    }
		catch (Throwable t) {
		  logger.error("Failed to register help content.", t);
		}
	  setResizable(true);
		// Closing goes through the listener below, so an unfinished wizard can ask before it goes
		// away.
		setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );  // we will handle close
		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				WizardPanel current = null;
				if (currentCardName!=null) {
					current = (WizardPanel)table.get(currentCardName);
				}
				if (current!=null) {
					// A panel with Cancel disabled and Next showing the finish label counts as
					// done and closes without asking; otherwise clicking Cancel runs the panel's
					// cancel handler, which calls cancel(true) and so asks first.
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
		setLocationRelativeTo( relative );
		pack();
	}
	private void showPanel( String name ) {
		if (name==null) {
			logger.error("Could not find a card to display.");
			return;
		}
		cardLayout.show(mainPanel, name);
		// Keeping index in step here lets next(null) continue from whichever card was shown last,
		// even one reached through back or by name.
		index = cards.indexOf(name);
		((WizardPanel)table.get( name )).showPanel();
		currentCardName = name;
	}
	/**
	 * Adds the panel to the this content pane (CardLayout).
	 * @param panel - a WizardPanel
	 * @param name  - a unique panel name.
	 */
	public void addPanel( WizardPanel panel, String name ) {
		mainPanel.add(panel, name);
		cards.add( name );
		table.put( name, panel );
	}
	public void back( String name ) {
		// Popped cards leave the history for good, and any whose display() now returns false are
		// skipped. Example: history [a, b] with b refusing shows a and leaves the history empty.
		if (name==null && displayedCards.empty()==false) {
			while (displayedCards.isEmpty()==false) {
				name = (String) displayedCards.pop();
				if (((WizardPanel)table.get(name)).display()) {
					break; // the card should be displayed
				}
				name = null;
			}
		}
		showPanel( name );
	}
	public void next( String name ) {
		if (cards.isEmpty()) {
			return;
		}
		if (name==null) {
			// Example: cards [a, b, c], index 0, b.display() false; i becomes 1 and b is rejected,
			// then i becomes 2 and name is c. If no card qualifies, name stays null and showPanel
			// only logs.
			for (int i=index; i<(cards.size()-1);) {
				i++;
				name = (String)cards.get(i);
				if (((WizardPanel)table.get(name)).display()) {
					break; // the card should be displayed
				}
				name = null;
			}
		}
		// Before any card has been shown, the first card counts as current, so it goes into the
		// history and back can return to it.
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
			// The title fills the {0} placeholder; any answer other than Yes, including closing
			// the prompt, leaves the wizard open.
			if (JOptionPane.showConfirmDialog( this, MessageFormat.format( confimationMsg, args ), getTitle(), JOptionPane.YES_NO_OPTION ) != JOptionPane.YES_OPTION) {
				return;
			}
		}
		savePreferences("");
		setVisible(false);
		// dispose releases the dialog's native resources without ending the application.
		dispose();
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
		return owner;
	}
	public void showBusy(boolean busy) {
		if(busy) {
		  setCursor(Wizard.WAIT_CURSOR);
		} else {
		  setCursor(Wizard.DEFAULT_CURSOR);
		}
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
