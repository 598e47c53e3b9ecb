package com.oblato.util.wizard;

import com.oblato.util.wizard.panels.AbstractWizPanel;

import java.awt.CardLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * Drives a set of panels through one CardLayout. A panel id is its index in panels and also its
 * card name.
 */
public abstract class AbstractWizard {
	
	//current panel displayed
	protected int currentPanelId;
	//history of prev panels from which we went next
	protected Vector prevPanelIds = new Vector();
	//all panels
	protected AbstractWizPanel[] panels;
	//panel with all panels
	protected JPanel mainPane;
	
	/**
	 * Called when we get cancelled from one of the panels.
	 */
	public abstract void doCancel(AbstractWizPanel panel);

	/**
	 * Whether changing to this panel should quit the wizard cycle instead of showing it.
	 */
	protected abstract boolean isQuitPanel(int panelId);
	
	/**
	 * Called when we change to a quit panel {@link #isQuitPanel(int)}.
	 */
	protected abstract void quit();
	
	/**
	 * If true for the panel we are leaving, that panel is not added to the previous panel history
	 */
	protected abstract boolean isCancelErrorPanel(int panelId);
	
	/**
	 * Root pane used to set the default button; may be null
	 */
	public abstract JRootPane getRootPane();
	
	protected void setPanels(AbstractWizPanel[] panels) {
		this.panels = panels;
		this.mainPane = new JPanel(new CardLayout());
		for(int i=0; i<panels.length; i++){
			// The card name is the index as a string; setWizardPanel shows cards by
			// String.valueOf(panelId), so ids must match array positions.
			mainPane.add(panels[i], String.valueOf(i));
		}		
	}
	
	/**
	 * First Panel we show after a call to setPanels()
	 */
	protected void setInitialPanel(int panelId) {
		currentPanelId = panelId;
		setWizardPanel(panelId, false);		
	}
	
	/**
	 * Retrieve the Previous Panel, also removes this panel from the History
	 */
	public int getPreviousPanelId() {
		// The history must be non-empty: remove(-1) on an empty Vector throws
		// ArrayIndexOutOfBoundsException.
		return ((Integer)prevPanelIds.remove(prevPanelIds.size()-1)).intValue();
	}
	
	/**
	 * Check the ID of the Previous Panel in the History
	 */
	public boolean isPreviousPanelId(int panelId) {
		// With no history there is no previous panel, so every id answers false.
		if (prevPanelIds.size()==0) return false;
		int prevId = ((Integer)prevPanelIds.get(prevPanelIds.size()-1)).intValue();
		return prevId == panelId;
	}
	
	/**
	 * Change the current panel to this panel and add previous panel to History if addToHistory is true
	 */
	public void setWizardPanel(int panelId, boolean addToHistory) {
		// A quit panel is never shown, and currentPanelId and the history stay unchanged.
		if (isQuitPanel(panelId)){
			quit();		
		} else {
			((CardLayout)mainPane.getLayout()).show(mainPane, String.valueOf(panelId));
			// showPanel runs before currentPanelId is updated, so during panelShown the wizard
			// still reports the panel being left as current.
			panels[panelId].showPanel();
			// isCancelErrorPanel is asked about the panel being left, not the target. Back passes
			// false, so a popped entry is not pushed again.
			if(addToHistory && !isCancelErrorPanel(currentPanelId)){
				prevPanelIds.add(new Integer(currentPanelId));
			}
			currentPanelId = panelId;
		}
	}
	
	/**
	 * Override this if you want the Help Button
	 * @return boolean wants help button identifier
	 */
	public boolean wantsHelpBtn() {
		return false;
	}
	
	/**
	 * Load Standard Wizard Image
	 */
	public static Image getCommonImage(String imgFileWithoutPath) {
		try {
			// Resolved relative to this class's package, under resources/images/.
			URL url = AbstractWizard.class.getResource("resources/images/" + imgFileWithoutPath);
			if (url==null) {
				System.out.println("Wizard.getCommonImage(): Unable to load image: " + imgFileWithoutPath );
			}
			// Toolkit images load lazily, so a bad file only shows up when it is drawn.
			return Toolkit.getDefaultToolkit().getImage(url);
		} catch (Exception ex) {
			System.out.println("ImageLoader fail to load:" + imgFileWithoutPath);
			return null;
		}
	}
}
