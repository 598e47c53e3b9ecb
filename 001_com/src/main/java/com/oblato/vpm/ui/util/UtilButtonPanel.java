package com.oblato.vpm.ui.util;

import com.oblato.cpm.util.help.HelpButton;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * A right-aligned row of OK, Cancel, Apply and Help buttons. Only the buttons whose bits are set
 * in the mode are built.
 */
public class UtilButtonPanel extends JPanel {
	private static Logger logger = Logger.getLogger( UtilButtonPanel.class );
	
	final static String resourceFile = "com.oblato.vpm.ui.util.Resource";
	static ResourceBundle res =  null;
	
	private JButton btnOk = null;
	private JButton btnCancel = null;
	private JButton btnApply = null;
	private HelpButton btnHelp = null;
	private FlowLayout layout = new FlowLayout();
	
	private static String okBtn;
	private static String cancelBtn;
	private static String applyBtn;
	private static String helpBtn;
	private static char oMne;
	private static char cMne;
	private static char aMne;
	private static char hMne;
	
	// defines display mode
	private int mode = 0;
	/**
	 * The flags are 1, 2, 4 and 8, combined with |. BTN_ALL is 15.
	 */
	public static final int BTN_OK		= 1 << 0;
	public static final int BTN_CANCEL	= 1 << 1;
	public static final int BTN_APPLY	= 1 << 2;
	public static final int BTN_HELP	= 1 << 3;
	public static final int BTN_ALL 	= BTN_OK | BTN_CANCEL | BTN_APPLY | BTN_HELP;
	
	private EventListenerList buttonActionsListenersList = new EventListenerList();
	
	static {
		try {
			// Defaults come first, so labels and mnemonics are set even if the bundle fails to
			// load.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle( resourceFile );
			
			// Change default values of resources if found in Resource file
			initLocalization();
        }
        catch ( Throwable t ) {
            logger.error( t.getMessage(), t );
        }
	}
	
	/**
	 * Default constructor that displays all buttons
	 */
	public UtilButtonPanel() {
		super();
		mode = BTN_ALL;
		init();
	}
	
	/**
	 * Parameterized constructor that displays only selected buttons
	 */
	public UtilButtonPanel(int m) {
		super();
		// Any int is accepted. Bits above 8 are ignored, and 0 yields an empty panel.
		mode = m;
		init();
	}

	private void init() {
		this.setLayout(layout);
		layout.setAlignment(FlowLayout.RIGHT);
		layout.setHgap(0);
		layout.setVgap(0);
		
		// With one row and zero columns, GridLayout puts every button in a single row of
		// equal-width cells with 5-pixel gaps.
		GridLayout gLayout = new GridLayout();
		gLayout.setRows(1);
		gLayout.setColumns(0);
		gLayout.setHgap(5);
		
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(gLayout);
        this.add( buttonPanel, null );
        
		// force rigidity. this is needed to keep the panel from expanding.
		this.setMaximumSize(new Dimension(65535, 47));

		// build only selected buttons
		if ( (mode & BTN_OK) != 0 ) {
			btnOk = new JButton();
			btnOk.setMnemonic(oMne);
			btnOk.setText( okBtn );
            buttonPanel.add(btnOk,null);
			btnOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fireStatusEventOKActon();
				}
			});
		}
	
		if ( (mode & BTN_CANCEL) != 0 ) {
			btnCancel = new JButton();
			btnCancel.setMnemonic(cMne);
			btnCancel.setText( cancelBtn );
            buttonPanel.add(btnCancel,null);
			btnCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fireStatusEventCancelAction();
				}
			});
		}
		
		if ( (mode & BTN_APPLY) != 0 ) {
			btnApply = new JButton();
			btnApply.setMnemonic(aMne);
			btnApply.setText( applyBtn );
			buttonPanel.add(btnApply,null);
			btnApply.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fireStatusEventApplyAction();
				}
			});
		}
	
		if ( (mode & BTN_HELP) != 0 ) {
			btnHelp = new HelpButton();
			btnHelp.setMnemonic(hMne);
			buttonPanel.add(btnHelp,null);
			btnHelp.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fireStatusEventHelpAction();
				}
			});
		}
	}

	/**
	 * Returns the Ok button 
	 */
	public JButton getOkButton() {
		// Returns null when BTN_OK was not in the mode. The same holds for the other getters.
		return btnOk;
	}
	
	/**
	 * Returns the Cancel button 
	 */
	public JButton getCancelButton() {
		return btnCancel;
	}
	
	/**
	 * Returns the Apply button 
	 */
	public JButton getApplyButton() {
		return btnApply;
	}
	
	/**
	 * Returns the Help button 
	 */
	public JButton getHelpButton() {
		return btnHelp;
	}
	
	/**
	 * Sets the Listener for event management
	 */
	public void addButtonActionsListener(ButtonActionsListener l) {
		buttonActionsListenersList.add(ButtonActionsListener.class, l);
	}

	/**
	 * Removes the Listener for event management
	 */
	public void removeButtonActionsListener(ButtonActionsListener l) {
		buttonActionsListenersList.remove(ButtonActionsListener.class, l);
	}
	
	/**
	 * Listeners run last-added first. A listener that throws stops the ones after it.
	 */
	protected void fireStatusEventOKActon() {
		// Guaranteed to return a non-null array
		Object[] listeners = buttonActionsListenersList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ButtonActionsListener.class) {
				((ButtonActionsListener) listeners[i + 1]).notifyOKAction();
			}
		}
	}
	
	protected void fireStatusEventApplyAction() {
		// Guaranteed to return a non-null array
		Object[] listeners = buttonActionsListenersList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ButtonActionsListener.class) {
				((ButtonActionsListener) listeners[i + 1]).notifyApplyAction();
			}
		}
	}
	
	protected void fireStatusEventCancelAction() {
		// Guaranteed to return a non-null array
		Object[] listeners = buttonActionsListenersList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ButtonActionsListener.class) {
				((ButtonActionsListener) listeners[i + 1]).notifyCancelAction();
			}
		}
	}

	protected void fireStatusEventHelpAction() {
		// Guaranteed to return a non-null array
		Object[] listeners = buttonActionsListenersList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ButtonActionsListener.class) {
				((ButtonActionsListener) listeners[i + 1]).notifyHelpAction();
			}
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////
	// Resource set-up methods
	//////////////////////////////////////////////////////////////////////////////
	private static void resourceDefaults() {
		// Used as OK button label
		okBtn = "OK";
		
		// Used as Cancel button label
		cancelBtn = "Cancel";
		
		// Used as Apply button label
		applyBtn = "Apply";
		
		// Used as Help button label
		helpBtn = "Help";
		
		// Used as OK button's mnemonic char
		oMne = 'O';
		
		// Used as Cancel button's mnemonic char
		cMne = 'C';
		
		// Used as Apply button's mnemonic char
		aMne = 'A';
		
		// Used as Help button's mnemonic char
		hMne = 'H';
	}
	
	private static void initLocalization() {
		String resValue;
		
		try { 
			// Used as OK button label
			resValue = LocalizeUtils.getResStr(res, "UtilButtonPanel.ui.okBtn");
			if ( resValue != null )	okBtn = resValue;
			
			// Used as Cancel button label
			resValue = LocalizeUtils.getResStr(res, "UtilButtonPanel.ui.cancelBtn");
			if ( resValue != null )	cancelBtn = resValue;
			
			// Used as Apply button label
			resValue = LocalizeUtils.getResStr(res, "UtilButtonPanel.ui.applyBtn");
			if ( resValue != null )	applyBtn = resValue;
			
			// Used as Help button label
			resValue = LocalizeUtils.getResStr(res, "UtilButtonPanel.ui.helpBtn");
			if ( resValue != null )	helpBtn = resValue;	
			
			// Used as OK button's mnemonic char
			resValue = LocalizeUtils.getResStr(res, "UtilButtonPanel.ui.oMne.mne");
			// A blank value makes charAt(0) throw. The catch then skips the rest, so a blank OK
			// mnemonic leaves Cancel, Apply and Help mnemonics at their defaults, while the labels
			// above are already applied.
			if ( resValue != null ) oMne = resValue.trim().charAt(0);
			
			// Used as Cancel button's mnemonic char
			resValue = LocalizeUtils.getResStr(res, "UtilButtonPanel.ui.cMne.mne");
			if ( resValue != null )	cMne = resValue.trim().charAt(0);
			
			// Used as Apply button's mnemonic char
			resValue = LocalizeUtils.getResStr(res, "UtilButtonPanel.ui.aMne.mne");
			if ( resValue != null )	aMne = resValue.trim().charAt(0);
			
			// Used as Help button's mnemonic char
			resValue = LocalizeUtils.getResStr(res, "UtilButtonPanel.ui.hMne.mne");
			if ( resValue != null )	hMne = resValue.trim().charAt(0);
			
		} catch (Throwable t) { 
			t.printStackTrace(); 
			logger.error( t.getMessage(), t );
		}
	}
	
}
