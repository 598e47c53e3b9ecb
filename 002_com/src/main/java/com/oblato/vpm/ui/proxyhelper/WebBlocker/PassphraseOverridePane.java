/*
 * Lets the user set the WebBlocker override passphrase, its inactivity timeout, and whether an
 * override raises an alarm or is logged, editing a WebBlockerPHelperObj in place. The constructor
 * lays out the form, attaches change listeners and copies the object's current values. Only then
 * does it set doneInit, so loading values never counts as a passphrase edit. When the hosting
 * dialog calls ok(), validateValues runs first and syncValues writes back only if it passes; the
 * passphrase is stored as an MD5 hex digest and replaced only when it was edited. All label and
 * message text is resolved once in the static initializer, before any instance builds its labels.
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.log4j.Logger;

public class PassphraseOverridePane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(PassphraseOverridePane.class);
	static final String resourceFile = "com.oblato.vpm.ui.proxyhelper.WebBlocker.Resource";
	/**
	 * Loaded in the static block; stays null if the loader throws, in which case the English
	 * defaults remain in effect.
	 */
	static ResourceBundle res = null;
	
	
	/**
	 * False while the constructor fills the fields, so the document listener ignores those
	 * programmatic changes.
	 */
	private boolean doneInit = false;
	/**
	 * Set by any insert or remove in either passphrase field after construction; it decides
	 * whether validateValues applies the passphrase rules and whether syncValues stores a new
	 * digest.
	 */
	private boolean passPhraseChanged = false;

	/**
	 * These field initializers read the static strings when an instance is created, which works
	 * because the static initializer always completes before the first instance is built.
	 */
	private JLabel lblTopDescr = new JLabel(topDescrTxt);
	private JLabel lblPasswd = new JLabel(overridePassphraseLbl);
	private JPasswordField txtPasswd = new PasswordFieldExtended();
	private JLabel lblConfirm = new JLabel(strConfirm);
	private JPasswordField txtConfirm = new PasswordFieldExtended();
	private JLabel lblOverrideTimeout = new JLabel(inactivityTimeout);
	private JLabel lblMinutes = new JLabel(strMinutes);
	private IntSpinner spnOverrideTimeout = new IntSpinner(5, 3, 1440, 1);
	private JCheckBox ckbOverrideAlarm = new JCheckBox(localOverrideAlarmCkb);
	private JCheckBox ckbOverrideLog = new JCheckBox(localOverrideLogCkb);        
        
	private IPropertyManager propManager = null;        
	private WebBlockerPHelperObj wbHelperObj = null;        
        
        /**
         * Each string starts with the built-in English from resourceDefaults and is overwritten by
         * a bundle entry where one exists.
         */
        private static String topDescrTxt;
        private static String overridePassphraseLbl;
        private static String strConfirm;
        private static String passphraseCharMsg;
        private static String passphraseMatchMsg;
        private static String passphraseASCIICharMsg;
        private static String inactivityTimeout;
        private static String inactivityTimeoutErrorMsg;
        private static String strMinutes;
        private static String localOverrideAlarmCkb;
        private static String localOverrideLogCkb;
        
        static {
            // Defaults are assigned before the bundle load so every string is non-null even if
            // loading or a lookup throws.
            try {
        	resourceDefaults();
                res = WgResourceBundleLoader.getBundle(resourceFile);
                initLocalization();
            } catch (Throwable e) {
		logger.error(e.getMessage(), e);
            }
        }        
        
	public PassphraseOverridePane( IPropertyManager manager, WebBlockerPHelperObj obj)
	{
		try {
			propManager = manager;
			wbHelperObj = obj;
			
			doneInit = false;
			initData();
			jbInit();
			initialize();
			
			// Runs after the listeners are attached but while doneInit is still false, so the
			// setText calls in populateValues do not set passPhraseChanged.
			populateValues();
			initializeState();
			
			doneInit = true;
			// Clears the flag so the pane starts unmodified whatever events fired during setup.
			passPhraseChanged = false;
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}	
	
	private void initData() {
	}
	
	private void jbInit() throws Exception
	{
		setLayout( new BorderLayout());
		setBorder( new EmptyBorder( 0, 0, 11, 11));
		
		add( lblTopDescr, BorderLayout.CENTER );
		
		// The three row labels get the width of the widest one so their right-aligned text lines
		// up; for example, widths 120, 70 and 105 sort to 70, 105, 120, and all three become 120
		// wide.
		double [] arr = new double[3];
		arr[0] = lblPasswd.getPreferredSize().getWidth();		
		arr[1] = lblConfirm.getPreferredSize().getWidth();
		arr[2] = lblOverrideTimeout.getPreferredSize().getWidth();

                java.util.Arrays.sort( arr );
		int maxLblWidth = (int)arr[arr.length - 1];
                
                // All three labels take the passphrase label's height.
                Dimension dim = lblPasswd.getPreferredSize();
                lblPasswd.setPreferredSize( new Dimension( maxLblWidth, dim.height ));
                lblConfirm.setPreferredSize( new Dimension( maxLblWidth, dim.height ));
                lblOverrideTimeout.setPreferredSize( new Dimension( maxLblWidth, dim.height ));
                
                txtPasswd.setPreferredSize( new Dimension( 200, (int)txtPasswd.getPreferredSize().getHeight()));
                // The confirm field copies the passphrase field's height so both rows match.
                txtConfirm.setPreferredSize( new Dimension( 200, (int)txtPasswd.getPreferredSize().getHeight()));
                
                dim = spnOverrideTimeout.getPreferredSize();
                spnOverrideTimeout.setPreferredSize( new Dimension( 75, dim.height ));
                
                lblPasswd.setHorizontalAlignment( SwingConstants.RIGHT );
                lblConfirm.setHorizontalAlignment( SwingConstants.RIGHT );
                lblOverrideTimeout.setHorizontalAlignment( SwingConstants.RIGHT );

                // Grid filled row by row with three cells per row: label, 11-pixel gap, control.
                JPanel panelTmp = new JPanel( new SpringLayout());
                add( panelTmp, BorderLayout.SOUTH );
                
                panelTmp.setBorder(new EmptyBorder(11, 0, 0, 0));
                panelTmp.add( lblPasswd );
                panelTmp.add( Box.createHorizontalStrut(11) );
                panelTmp.add( txtPasswd );
                
                panelTmp.add( lblConfirm );
                panelTmp.add( Box.createHorizontalStrut(11) );
                panelTmp.add( txtConfirm );
                
                panelTmp.add( lblOverrideTimeout );
                panelTmp.add( Box.createHorizontalStrut(11) );
                // The spinner and the minutes label share one grid cell through a gapless flow
                // panel, so the timeout row still has exactly three cells.
                JPanel panel = new JPanel( new FlowLayout( FlowLayout.LEADING, 0, 0));
                
                panelTmp.add( panel );
                panel.add( spnOverrideTimeout );
                panel.add( Box.createHorizontalStrut(7) );
                panel.add( lblMinutes );
                
                // The checkbox rows have no label, so a 1-pixel strut fills the label column and
                // an 11-pixel strut the gap column; this keeps 15 children in row-major order for
                // the 5-by-3 grid built below.
                panelTmp.add( Box.createHorizontalStrut(1) );
                panelTmp.add( Box.createHorizontalStrut(11) );
                panelTmp.add( ckbOverrideAlarm );
                                
                panelTmp.add( Box.createHorizontalStrut(1) );
                panelTmp.add( Box.createHorizontalStrut(11) );
                panelTmp.add( ckbOverrideLog );                

                com.oblato.uiutil.SpringUtilities.makeCompactGrid(panelTmp,
                                                                  5, 3,        //rows, cols
                                                                  0, 0,        //initX, initY
                                                                  0, 5);       //xPad, yPad
	}
	
	private void initialize()
	{
		// One listener serves both fields; changedUpdate reports attribute changes only and is
		// ignored because only text edits matter.
		DocumentListener docListener = new DocumentListener () {
			public void changedUpdate(DocumentEvent e) {
			}
			
			public void insertUpdate(DocumentEvent e) {
				// Skips events fired by populateValues during construction.
				if( !doneInit)
					return;
				
				passPhraseChanged = true;
				// The result is discarded; the call has no other effect.
				getContentState();
			}
			
			public void removeUpdate(DocumentEvent e) {
				if( !doneInit)
					return;
				
				passPhraseChanged = true;
				getContentState();
			}
		};
		
		txtPasswd.getDocument().addDocumentListener( docListener );
		txtConfirm.getDocument().addDocumentListener( docListener );
	}
	
	private void initializeState()
	{
		// Reports the pane's status once, at the end of construction.
		guiComponentsState();
		
		// Tell the dialog the status of panel value.
		fireContentStatus( getContentState());
	}
	
	/**
	 * Always returns true, so the dialog is never told the pane is incomplete; the real checks run
	 * in validateValues when ok() is called.
	 */
	public boolean getContentState()
	{
		return true;
	}
	
	private void guiComponentsState() {
	}
	
	private void populateValues()
	{
		String passphrase = wbHelperObj.getOverridePwd();
		// When a passphrase is already stored, both fields get a run of spaces so they are
		// non-empty. Because passPhraseChanged stays false, validateValues skips the length, match
		// and ASCII rules, and syncValues keeps the stored value unless the user edits either
		// field.
		if ((passphrase != null) && (passphrase.length() > 0)) {
			txtPasswd.setText("                     ");
			txtConfirm.setText("                     ");
		}
		
		
		spnOverrideTimeout.setValue( new Integer( wbHelperObj.getOverrideIdleTimeout()));
		
		// Alarm and log are Boolean objects that may be null; null shows as unchecked.
		ckbOverrideAlarm.setSelected( (wbHelperObj.getOverrideAlarm() != null) && wbHelperObj.getOverrideAlarm());
		ckbOverrideLog.setSelected( (wbHelperObj.getOverrideLog() != null) && wbHelperObj.getOverrideLog());
	}
	
	private void syncValues()
	{
		// Relies on validateValues having passed. Editing either field sets the flag, but only the
		// passphrase field is hashed; the match rule makes the two equal anyway.
		if (passPhraseChanged) {
			String pwdHex = null;
			String passwd = new String( txtPasswd.getPassword());
			
			try {
				// Produces a 32-character hex digest; if hashing throws, pwdHex stays null and the
				// previously stored value is kept.
				pwdHex = DigestUtils.md5Hex( passwd );
				
			} catch (Exception e) {
				logger. error( "Exception occurred while converting WebBlocker override passphrase to MD5 hash!");
				logger. error( e.getMessage(), e);
			}
			if (pwdHex != null) {
				wbHelperObj.setOverridePwd( pwdHex );
			}
		}
		
		wbHelperObj.setOverrideIdleTimeout( spnOverrideTimeout.getLegalValue());
		
		wbHelperObj.setOverrideAlarm( ckbOverrideAlarm.isSelected());
		wbHelperObj.setOverrideLog( ckbOverrideLog.isSelected());
	}
	
	private boolean validateValues()
	{
		// An empty passphrase is rejected even when unchanged; the length message is formatted
		// with 8 and 32, giving "between 8 and 32 characters". Each check stops at the first
		// failure, shows an error and focuses the offending field.
		if (txtPasswd.getPassword().length == 0) {
                        Object[]  args = {8, 32};
                        String message = MessageFormat.format( passphraseCharMsg, args );
			UtilDialog.error( getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE );
			txtPasswd.requestFocusInWindow();
			return false;			
		}

		// Only newly typed text is checked, so untouched fields holding the spaces from
		// populateValues pass.
		if (passPhraseChanged) {
			String passwd = new String( txtPasswd.getPassword());
			
			// For example, 7 characters are rejected, 8 and 32 accepted, and 33 rejected. Length
			// is checked before the match, so a short, mismatched pair reports the length error.
			if ((passwd.length() < 8) || (passwd.length() > 32)) {
                                Object[]  args = {8, 32};
                                String message = MessageFormat.format( passphraseCharMsg, args );
				UtilDialog.error( getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE );
				txtPasswd.requestFocusInWindow();
				return false;
			} else if (!passwd.equals( new String( txtConfirm.getPassword()))) {
				UtilDialog.error( getTopLevelAncestor(), passphraseMatchMsg, ConfigConst.GENERIC_DIALOG_TITLE );
				txtConfirm.requestFocusInWindow();
				return false;					
			} else if (!ConfigUtils.isAscii( passwd )) {
				UtilDialog.error( getTopLevelAncestor(), passphraseASCIICharMsg, ConfigConst.GENERIC_DIALOG_TITLE );
				txtPasswd.requestFocusInWindow();
				return false;							
			}
		}
		
		// containValidValue returns null when the value is acceptable, otherwise text that is
		// inserted as {0} into the timeout error.
		String strErr = spnOverrideTimeout.containValidValue();
		if (strErr != null) {
                        Object[]  args = { strErr };
                        String message = MessageFormat.format( inactivityTimeoutErrorMsg, args );
                        UtilDialog.error( getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
			spnOverrideTimeout.requestFocusInWindow();
			return false;
		}
		
		return true;
	}

        @Override    
 	public int ok()
	{		
		try	{
			if (!validateValues()) {
				return 1;
			}
			
			syncValues();
			
		} catch( Throwable e )	{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			
			return 1;
		}

		return 0;
	}
    
        @Override    
	public Object getUserObject()
	{
		// The same object passed to the constructor, modified in place by a successful ok().
		return wbHelperObj;
	}        
        
    //==============================================================
    //              Localization string define here
    //==============================================================

    private static void resourceDefaults(){
        // English fallbacks; {0} and {1} are MessageFormat slots filled in validateValues.
        topDescrTxt = "<html>Specify the passphrase that users can type to get access "
                    + "to content denied by WebBlocker.</html>";
        overridePassphraseLbl = "Override Passphrase:";
        strConfirm = "Confirm:";
        inactivityTimeout = "Inactivity Timeout:";
        inactivityTimeoutErrorMsg = "Inactiviy timeout {0}";
        strMinutes = "minutes";
        localOverrideAlarmCkb = "Alarm";
        localOverrideLogCkb = "Log this action";
        passphraseCharMsg = "Override passphrase must be between {0} and {1} characters.";
        passphraseMatchMsg = "Override passphrase and confirm must match. Please re-enter them.";
        passphraseASCIICharMsg = "Override passphrase must include ASCII characters only.";
    }

    private static void initLocalization() {
	// Each key replaces its default only when the lookup is non-null, and several keys reuse
	// entries named for other panels in the same bundle. A throw stops the remaining lookups,
	// leaving those strings at their defaults.
	try {
        String str;
        if( ( str = LocalizeUtils.getResStr(res, "PassphraseOverridePane.ui.topDescrTxt")) != null )
            topDescrTxt = str;
        if( ( str = LocalizeUtils.getResStr(res, "ui.inactiviyTimeout")) != null )
            inactivityTimeout = str;
        if( ( str = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.strMinutes")) != null )
            strMinutes = str;
        if( ( str = LocalizeUtils.getResStr(res, "PassphraseOverridePane.ui.overridePassphraseLbl")) != null )
            overridePassphraseLbl = str;
        if( ( str = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.lblConfirm")) != null )
            strConfirm = str;
        if( ( str = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.localOverrideAlarmCkb.1")) != null)
            localOverrideAlarmCkb = str;
        if( ( str = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.localOverrideLogCkb.1")) != null)
            localOverrideLogCkb = str;
        if( ( str = LocalizeUtils.getResStr(res, "PassphraseOverridePane.msg.passphraseCharMsg")) != null )
            passphraseCharMsg = str;
        if( ( str = LocalizeUtils.getResStr(res, "PassphraseOverridePane.msg.passphraseMatchMsg")) != null )
            passphraseMatchMsg = str;
        if( ( str = LocalizeUtils.getResStr(res, "PassphraseOverridePane.msg.passphraseASCIICharMsg")) != null )
            passphraseASCIICharMsg = str;
        if( ( str = LocalizeUtils.getResStr(res, "msg.inactivityTimeoutErrorMsg")) != null )
            inactivityTimeoutErrorMsg = str;
        } catch (Throwable e) {
             e.printStackTrace();
             logger.error(e.getMessage(), e);
        }
    }  
}
