/*
 * Shows a small popup message below a password field while Caps Lock is on. The field listens to
 * its own key and focus events. Gaining focus or pressing Caps Lock reads the toolkit's
 * locking-key state and shows or hides the popup, while any other key press or loss of focus hides
 * it. The message text may be replaced from a resource bundle when the class loads.
 */
package com.oblato.uiutil;

import java.awt.Color;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.UIManager;

/**
 * Password field that displays a popup message while Caps Lock is on. 
 */
public class PasswordFieldExtended extends JPasswordField
	implements KeyListener, FocusListener {
    /** error string Resource Bundle **/
    static final String resourceFile = "com.oblato.uiutil.Resource";
    /**
     * Loaded once by the static initializer and left null if loading fails, in which case
     * getResStr returns null and the default message stays.
     */
    static ResourceBundle res = null;
    
	//// For the caps lock key  
	private static String capsLockOnMsg = "Caps Lock is on.";

	//// constants 
	private static final String MSG_CAPSLOCK_ON = "Caps Lock is on.";
	/**
	 * Read from the look-and-feel's "info" color once, when the class loads.
	 */
	private static final Color MSG_BACKGROUND_COLOR = 
		UIManager.getColor("info");
	
	/**
	 * Non-null exactly while the message is displayed, which keeps showPopup from stacking popups
	 * and hidePopup from hiding twice.
	 */
	private Popup popup = null;

    
    // constructors
    
    public PasswordFieldExtended() {
    	super();
		this.addKeyListener(this);
		this.addFocusListener(this);
    }
    
    public PasswordFieldExtended(String t) {
        super(t);
		this.addKeyListener(this);
		this.addFocusListener(this);
    }


	///////////////////////////////////////////////////////////////////
	////
	private void showPopup() {
		if ( null == this.popup ) {
			// show
			Point p = this.getLocationOnScreen();
			// Screen coordinates one third across and 4 pixels below the field, so a field at
			// (100,200) sized 150x20 gives (150,224).
			int x = p.x + this.getWidth()/3;
			int y = p.y + this.getHeight() + 4;
			
			JPanel panel = new JPanel();
			panel.setBackground(MSG_BACKGROUND_COLOR);
			panel.setBorder(BorderFactory.createLineBorder(Color.black));
			JLabel capsLockMsg = new JLabel(capsLockOnMsg);
			panel.add(capsLockMsg);
			
			this.popup = PopupFactory.getSharedInstance().getPopup(this, panel, x, y);
			this.popup.show();
		}
	}
	
	private void hidePopup() {
		if ( null != this.popup ) {
			this.popup.hide();
			this.popup = null;
		}
	}
	
	private void updatePopup() {
		// Queries the actual Caps Lock state instead of counting presses, so the popup follows the
		// real key state.
		if ( Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK) ) {
			this.showPopup();
		} else {
			this.hidePopup();
		}
	}
	//// end Popup message
	/////////////////////////////////////////////////////////////////
	


    public void focusGained(FocusEvent e) {
    	this.updatePopup();
    }
    public void focusLost(FocusEvent e) {
		this.hidePopup();
    }

	public void keyPressed(KeyEvent e) {
		// Any key other than Caps Lock hides the message, so it disappears once typing starts even
		// while Caps Lock stays on.
		if ( e.getKeyCode() == KeyEvent.VK_CAPS_LOCK ) {
			this.updatePopup();
		} else {
			this.hidePopup();
		}
	}

	public void keyReleased(KeyEvent e) {
	}
	public void keyTyped(KeyEvent e) {
	}

   // ///// Localization of UI strings here ////////////////////////
   static {
   	try {
    	res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch(Throwable t) {    		
			System.out.println(t);
		}
   }
    private static void initLocalization() {
        String strRes = null;
        try {
        	    // A missing key gives null here and leaves the default message in place.
        	    strRes = LocalizeUtils.getResStr(res, "PasswordFieldExtended.msg.capsLockOnMsg");
            if (strRes != null)
                capsLockOnMsg = strRes;
        } catch (Throwable t) {
            t.printStackTrace();
            System.out.println(t);
        }
    }
}
