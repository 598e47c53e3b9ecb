package com.oblato.util.wizard.panels;

import com.oblato.cpm.util.help.HelpButton;
import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.wizard.AbstractWizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * Panel to be contained in AbstractWizard.
 * A Next, Back and Cancel Button is provided by default
 * 
 * This Class must be derived from. The following
 * MUST BE OVERRIDDEN!!!
 * 1. void panelShown()
 * 2. void init()
 * 3. JPanel getContentPane()
 * 4. JPanel getContentsPane()
 * 5. boolean verifyPanel(boolean showErrorDialog)
 * 6. int getNextPanelId()
 */
public abstract class AbstractWizPanel extends JPanel implements HelpIdProvider {
    
	/*****************************
	 * Resource Bundle            *
	 *****************************/
	static final String resourceFile = "com.oblato.util.wizard.panels.Resource";
	/**
	 * Stays null if loading fails. resourceDefaults runs first, so the buttons then keep their
	 * English labels.
	 */
	static ResourceBundle res = null;
    static {
		// Order matters: defaults, then the bundle, then overrides. Catching Throwable keeps a
		// failure from aborting class initialisation.
		try {
	    	resourceDefaults();
	    	res = WgResourceBundleLoader.getBundle(resourceFile);
	    	initLocalization();
	    } catch (Throwable e) {
	    	e.printStackTrace();
	    }
	 } 

    /**
     * Button labels, set once when the class loads.
     */
    private static String nextStr;
    private static String backStr;
    private static String cancelStr;
   
    
    /***************************************************************************
	 * Variables                                                               *
	 ***************************************************************************/
	protected AbstractWizard wizard;
	/**
	 * Kept as a field so showPanel can make it the root pane's default button, which Enter
	 * triggers.
	 */
	protected JButton btnNext;
	/**
	 * Null unless the wizard wants a help button.
	 */
	protected HelpButton btnHelp;
	
	protected Action actionBack;
	protected Action actionNext;
	protected Action actionCancel;
	
	/***********************************
     * Literals and Shared Variables    *
     ***********************************/
	protected static final Color COLOR_TITLE_PANE = Color.white;
	/**
	 * Read from a fresh JPanel at class load, so it follows the look and feel installed at that
	 * moment.
	 */
	protected static final Color COLOR_CONTENT_PANE = new JPanel().getBackground();							
	protected static final Color COLOR_BUTTON_PANE = new JPanel().getBackground();							
	protected static final Color COLOR_LINE_SEP = new Color(153, 153, 153);



	
	/**
     * For Derived class WizPanel.class.newInstance() to work
     */
	public AbstractWizPanel() {
        super();
    }
    
	/**
	 * Adds: Contents and Button Pane
	 */
	public AbstractWizPanel(AbstractWizard wizard){
		// Must be set before init() and createButtonPane(), which calls wizard.wantsHelpBtn().
		this.wizard = wizard;
		// Runs inside the superclass constructor, before subclass field initialisers and
		// constructor bodies. Subclass field initialisers can overwrite what init sets.
		init();		
		setLayout(new BorderLayout());
		// Content is built before createButtonPane, so actionNext and btnNext are still null
		// during getContentPane.
		add(getContentPane(), BorderLayout.CENTER);
		add(createButtonPane(), BorderLayout.SOUTH);
	}
	
	/**
	 * Between TitleLabel and ButtonPane, the Join Contents Pane
	 */
	protected abstract JPanel getContentPane();
	
	/**
	 * Called during construction, before the panes are built.
	 */
	protected abstract void init();
	
	/**
	 * Join panel of contents
	 */
	protected abstract JPanel getContentsPane();
	
	/**
	 * Id of panel we should move to after Next Button is pressed
	 */
	protected abstract int getNextPanelId();
	
	/**
	 * Verifies Next Button
	 */
	protected abstract boolean verifyPanel(boolean showErrorDialog);
	
	/**
	 * Panel is shown, do any setup etc
	 */
	protected abstract void panelShown();
	
	/**
	 * Columns left to right: optional help, a stretching strut, Back, Next, Cancel.
	 */
	public JPanel createButtonPane() {
		actionBack = new AbstractAction(backStr) {
			public void actionPerformed(ActionEvent ae) {
				doBack();
			}
		};
		actionNext = new AbstractAction(nextStr) {
			public void actionPerformed(ActionEvent ae) {
				doNext(ae);
			}
		};
		actionCancel = new AbstractAction(cancelStr) {
			public void actionPerformed(ActionEvent ae) {
				doCancel();
			}
		};

		JPanel buttonPane = new JPanel();
		btnNext = new JButton(actionNext);
		
		buttonPane.setBackground(COLOR_BUTTON_PANE);
		buttonPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(
		                        1, 0, 0, 0, AbstractWizPanel.COLOR_LINE_SEP), 
								BorderFactory.createEmptyBorder(9, 5, 6, 5)));	 
		buttonPane.setLayout(new GridBagLayout());
		if(wizard.wantsHelpBtn()){
			btnHelp = new HelpButton();
			buttonPane.add(btnHelp, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,0,0,0),0,0));
		}
		// Weight 1 makes the strut absorb spare width, which pushes the navigation buttons right
		// and help left.
		buttonPane.add(Box.createHorizontalStrut(5), new GridBagConstraints(1,0,1,1,1,1,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0),0,0));
		buttonPane.add(new JButton(actionBack), new GridBagConstraints(2,0,1,1,0,0,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,0,0,3),0,0));
		buttonPane.add(btnNext, new GridBagConstraints(3,0,1,1,0,0,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,0,0,0),0,0));
		buttonPane.add(new JButton(actionCancel), new GridBagConstraints(4,0,1,1,0,0,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,10,0,1),0,0));
		return buttonPane;
	}
	
	/**
	 * Just moves to the previous panel
	 */
	protected void doBack() {
		// Back adds nothing to the history, so it shrinks by one. It needs a non-empty history.
		wizard.setWizardPanel(getPreviousPanelId(), false);
	}
	
	/**
	 * Takes the actionPerformed event
	 */
	protected void doNext(ActionEvent ae) {
		doNext();
	}
	
	/**
	 * Verifies the panel and moves to the next one 
	 */
	protected void doNext() {
		// verifyPanel(true) may show error dialogs; on failure the panel does not change.
		if(verifyPanel(true)){
			// getNextPanelId is only called after verification passes. The current panel is pushed
			// unless it is a cancel/error panel.
			wizard.setWizardPanel(getNextPanelId(), true);
		}
	}
	
	/**
	 * Cancels the wizard
	 */	
	protected void doCancel(){
		wizard.doCancel(this);
	}
	
	/**
	 * previous panel in wizard
	 */
	protected int getPreviousPanelId(){
		return wizard.getPreviousPanelId();
	}
	
	/**
	 * When the current panel has been changed to this panel, 
	 * we invoke showPanel()
	 */
	public void showPanel(){
		JRootPane root = wizard.getRootPane();
		// With no root pane, Enter has no default button.
		if(root != null) {
			root.setDefaultButton(btnNext);
		}
		// Called after the default button is set. Title panels use it to set Next's enabled state.
		panelShown();
	}	
	
	/**
	 * Returns the help ID associated with this panel, which is
	 * the class name of this panel.
	 * @return help id
	 */
	public String getHelpId(){	
		// The id is the runtime subclass's fully qualified name, so renaming or moving a subclass
		// changes its help id.
		return this.getClass().getName();
	}






	/***********************************
     * Localization Specific Methods    *
     ***********************************/
	
	/*
	 * Localization: Default English Resource String
	 */ 
	private static void resourceDefaults() {
		nextStr = "Next >";
		backStr = "< Back";
		cancelStr = "Cancel";
	}
	
	/*
	 * Localization: External Localizable Resource String
	 */ 
	private static void initLocalization() {
		String val;
		
		// A missing key returns null and keeps the English default.
		if( (val=LocalizeUtils.getResStr(res, "AbstractWizPanel.next")) != null )
			nextStr = val;
		if( (val=LocalizeUtils.getResStr(res, "AbstractWizPanel.back")) != null )
			backStr = val;
		if( (val=LocalizeUtils.getResStr(res, "AbstractWizPanel.cancel")) != null )
			cancelStr = val;
	}
}
