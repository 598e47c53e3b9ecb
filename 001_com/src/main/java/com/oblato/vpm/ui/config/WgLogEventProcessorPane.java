/*
 * Edits one log-server entry: an IP address and an encryption key typed twice for confirmation.
 * The constructor either creates a fresh Server, which then doubles as the working copy (new
 * mode), or clones the given one so edits stay on the clone until ok() accepts them. Setup runs
 * initUiResources, jbInit, initialize, populateValues and initializeState in that order, and
 * doneInit is set last so the document listeners ignore the text written during setup. While the
 * user types, getContentState turns the label of an empty field red and reports validity through
 * fireContentStatus. ok() runs the dialog-based validateValues, writes the fields into the copy,
 * rejects duplicates in new mode and then copies the result into the original.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class WgLogEventProcessorPane extends AbstractPropPane
{
	static Logger logger = Logger.getLogger(WgLogEventProcessorPane.class);
	
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	static ResourceBundle res = null;
	/**
	 * Defaults are assigned before the bundle is read, so every label and message has a value even
	 * if loading fails; a failure is only logged and the class still loads.
	 */
	static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }	
	
	private IPropertyManager propManager;
	/**
	 * Entries already configured; used only in new mode, where ok() rejects the copy if contains()
	 * finds an equal entry.
	 */
	private ArrayList existingList;
	/**
	 * The caller's entry, returned by getUserObject; it changes only in ok() after validation and
	 * the duplicate check pass.
	 */
	private CommonLogParamObj.Server serverObj;
	/**
	 * Working copy that receives the field values; in new mode it is the same object as serverObj.
	 */
	private CommonLogParamObj.Server clonedServerObj;
	private boolean newMode;
	/**
	 * False during construction so the document listeners skip the text that populateValues writes
	 * into the fields.
	 */
	private boolean doneInit;
	/**
	 * Set only by user edits to either key field; while false, syncValues keeps the stored
	 * password and validateValues skips the length, match and ASCII checks, because the fields
	 * hold placeholder spaces.
	 */
	private boolean passwdChanged;

	IPTextField txtIP = new IPTextField();

	JLabel lblIP = new JLabel();
	JLabel lblEncryptionKey = new JLabel();
	JPasswordField pwdEncryptionKey = new PasswordFieldExtended();
	JLabel lblConfirm = new JLabel();
	JPasswordField pwdConfirm = new PasswordFieldExtended();
	
	private static int xPad; 
    private static int yPad;
    private static String logServerAddr; 
    private static String encryptionKey;
    private static String confirmKey;
    private static String encryptionKeyToolTip;
    
    private static int logServerAddrValWidth;
    private static int encryptionKeyValWidth;
    private static int confirmKeyValWidth;
    
    private static String msgEmptyLogServerAddr;
    private static String logServerIpSameAsInterfaceIpMsg;
    private static String msgEmptyEncryptionKey;
    private static String msgEmptyConfirmKey;
    private static String msgInvalidEncryptKeyLen;
    private static String msgSameEncryptKey;
    private static String msgAsciiEncryptKey;
    private static String msgAddrAlreadyExists;
    private static String errorTitle;
	
	public WgLogEventProcessorPane(IPropertyManager propManager, ArrayList existingList, CommonLogParamObj.Server serverObj)
	{
		// These checks run outside the try block, so a null argument is not swallowed by the catch
		// below.
		Assert.isTrue(propManager!=null);
		Assert.isTrue(existingList!=null);
		try
		{
			this.propManager = propManager;
			this.existingList = existingList;
			doneInit = false;
			passwdChanged = false;
			if (serverObj==null)
			{
				this.serverObj = new CommonLogParamObj.Server();
				this.clonedServerObj = this.serverObj;
				newMode = true;
			}
			else
			{
				this.serverObj = serverObj;
				// Edits go to the clone, so cancelling leaves the caller's entry untouched.
				this.clonedServerObj = (CommonLogParamObj.Server)serverObj.clone();
				newMode = false;
			}
			
			initUiResources();
			jbInit();
			initialize();
			populateValues();

	        initializeState();
			doneInit = true;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);			
		}
	}	
	
	private void jbInit() throws Exception
	{
		setBorder(javax.swing.BorderFactory.createEmptyBorder(6,6,10,10)); //top, left, bottom, right
		
		// Each field keeps its natural height but takes its width from the resources; the maximum
		// size matches so the layout cannot stretch it.
		Dimension size = txtIP.getPreferredSize();
		size = new Dimension(logServerAddrValWidth, size.height);
		txtIP.setPreferredSize(size);
		txtIP.setMaximumSize(size);

		size = pwdEncryptionKey.getPreferredSize();
        size = new Dimension(encryptionKeyValWidth, size.height);
        pwdEncryptionKey.setPreferredSize(size);
        pwdEncryptionKey.setMaximumSize(size);

		size = pwdConfirm.getPreferredSize();
		size = new Dimension(confirmKeyValWidth, size.height);
		pwdConfirm.setPreferredSize(size);
		pwdConfirm.setMaximumSize(size);
		
		setLayout(new SpringLayout());
		add(lblIP);
		add(txtIP);
		add(lblEncryptionKey);
		add(pwdEncryptionKey);
		add(lblConfirm);
		add(pwdConfirm);
		// Components are placed into a 3 by 2 grid in the order they were added, so each label
		// must be added directly before its field.
		SpringUtilities.makeCompactGrid(this, 3, 2, 0, 0, 11, 7);
	}	

	private void initialize()
	{
		int maxLength = 32;
		Object[] objs = 
		{
	    		new Integer(maxLength)
	    };
	    // With the default template and 32 this gives "Must be between 1 and 32 characters."; 32
	    // matches the upper limit enforced in validateValues.
	    String tip = MessageFormat.format(encryptionKeyToolTip, objs);
	    pwdEncryptionKey.setToolTipText(tip);
	    pwdConfirm.setToolTipText(tip);
	    
		// Validity is re-evaluated on every insert and remove; changedUpdate only reports
		// attribute changes, so it is left empty.
		DocumentListener docListener = new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
			}
			
		  	public void insertUpdate(DocumentEvent e)
		  	{
		  		if (doneInit==false)
					return;
		  		boolean isValid = getContentState();
		  		fireContentStatus(isValid);
	  		}
		  	
		  	public void removeUpdate(DocumentEvent e)
		  	{
		  		if (doneInit==false)
					return;
		  		boolean isValid = getContentState();
		  		fireContentStatus(isValid);		  		
		  	}
		};
		txtIP.getDocument().addDocumentListener(docListener);

		// One listener is shared by both key fields, so editing either field marks the key as
		// changed.
		DocumentListener docListener2 = new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
			}
			
		  	public void insertUpdate(DocumentEvent e)
		  	{
		  		if (doneInit==false)
					return;
		  		passwdChanged = true;
		  		boolean isValid = getContentState();
		  		fireContentStatus(isValid);
	  		}
		  	
		  	public void removeUpdate(DocumentEvent e)
		  	{
		  		if (doneInit==false)
					return;
		  		passwdChanged = true;
		  		boolean isValid = getContentState();
		  		fireContentStatus(isValid);		  		
		  	}
		};
		pwdEncryptionKey.getDocument().addDocumentListener(docListener2);
		pwdConfirm.getDocument().addDocumentListener(docListener2);

		// Selecting the whole key on focus makes typing replace the placeholder spaces instead of
		// appending to them.
		FocusListener focusListener = new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
				Object ref = e.getSource();
				if (ref instanceof JPasswordField)
				{
					((JPasswordField)ref).selectAll();
				}
			}

			public void focusLost(FocusEvent e)
			{
			}
		};
		pwdEncryptionKey.addFocusListener(focusListener);
		pwdConfirm.addFocusListener(focusListener);
	}	
	
	/**
	 * Reports the starting validity so the host can enable or disable its accept action before any
	 * edit.
	 */
	private void initializeState()
	{
		guiComponentsState();
		boolean isValid = getContentState();
		fireContentStatus(isValid);		
	}
	
	public Object getUserObject()
	{
		return serverObj;
	}	
	
	private void guiComponentsState()
	{		
	}
	
	public boolean getContentState()
	{
		Color c = UIManager.getColor("Label.foreground");
		String encryptKey;
		String val = txtIP.getText();
		if (val==null || val.trim().equals(""))
		{
			lblIP.setForeground(Color.red);
			return false;
		}		
		lblIP.setForeground(c);

		encryptKey = new String(pwdEncryptionKey.getPassword());
		if (encryptKey==null || encryptKey.length()<1)
		{
			lblEncryptionKey.setForeground(Color.red);
			return false;
		}		
		lblEncryptionKey.setForeground(c);

		val = new String(pwdConfirm.getPassword());
		if (val==null || val.length()<1)
		{
			lblConfirm.setForeground(Color.red);
			return false;
		}		
		lblConfirm.setForeground(c);
		return true;
	}	
	
	/**
	 * A stored password is never shown; when one exists, both fields get a run of spaces instead,
	 * so they pass the non-empty checks. Because doneInit is still false, passwdChanged stays
	 * false and the spaces are never encrypted.
	 */
	private void populateValues()
	{
		//IP
		String ip = UIUtils.nonZeroIP(clonedServerObj.getHost());
		txtIP.setText(ip);
		
		String pw = clonedServerObj.getPassword();
		if (pw==null || pw.equals(""))
		{
			pwdEncryptionKey.setText("");
			pwdConfirm.setText("");
		}
		else
		{
			pwdEncryptionKey.setText("                     ");
			pwdConfirm.setText("                     ");
		}
	}

	/**
	 * The host is always copied; the password is encrypted and replaced only when a key field was
	 * edited.
	 */
	private void syncValues()
	{
		//IP
		clonedServerObj.setHost(txtIP.getText());
		if (passwdChanged)
		{
			String encrypted = EncryptWrapper.encrypt(new String(pwdEncryptionKey.getPassword()));		
			clonedServerObj.setPassword(encrypted);
		}
	}	

	/**
	 * Returns 0 when the entry is accepted and 1 when the dialog should stay open, including when
	 * any exception is thrown.
	 */
	public int ok()
	{
		try
		{
			boolean isValid = validateValues();
			if (isValid==false)
			{
				return 1;
			}
			// In new mode the copy is serverObj itself, so the fields are already written to it
			// before the duplicate check runs.
			syncValues();

			if (newMode && existingList.contains(clonedServerObj))
			{
				Object[] arguments = 
				{
						txtIP.getText() 
				};
				String msgAddrAlreadyExists_m = MessageFormat.format(msgAddrAlreadyExists, arguments);
				UtilDialog.error(getTopLevelAncestor(), msgAddrAlreadyExists_m, errorTitle);
				txtIP.requestFocus();
				txtIP.selectAll();
				return 1;
			}

			//User still has a chance to do cancel and thus should perform any actual changes
			//to the underlying entry here
			if (clonedServerObj!=serverObj)
			{
				clonedServerObj.copyContentTo(serverObj);
			}
			return 0;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return 1; 
		}		
	}	
	
	/**
	 * Each check shows an error dialog and returns false at the first failure, moving focus to the
	 * offending field except when the address conflicts with an interface.
	 */
	private boolean validateValues()
	{
		String val;
		String encryptKey;
		int minLength;
		int maxLength;

		//IP
		val = txtIP.getText();
		if (val==null || val.trim().equals(""))
		{
			UtilDialog.error(getTopLevelAncestor(), msgEmptyLogServerAddr, ConfigConst.GENERIC_DIALOG_TITLE);
			txtIP.requestFocusInWindow();
			return false;
		}
		
		String msg;
		// A null result means the address is accepted; anything else is the message to show.
		msg = IpHelper.isUsableHostIP(val);
		if (msg!=null)
		{
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtIP.requestFocusInWindow();
			return false;
		}

		//Test if it conflicts with any interfaces IPs
		ArrayList list = ConfigUtils.getLicensedNonHAInterfacesIPs(propManager);
		// Compares the typed text against the interface addresses with exact string equality.
		if (list!=null && list.contains(val))
		{
			UtilDialog.error(getTopLevelAncestor(), logServerIpSameAsInterfaceIpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		
		//Encryption key
		val = new String(pwdEncryptionKey.getPassword());
		if (val==null || val.length()<1)
		{
			UtilDialog.error(getTopLevelAncestor(), msgEmptyEncryptionKey, ConfigConst.GENERIC_DIALOG_TITLE);
			pwdEncryptionKey.requestFocusInWindow();
			return false;
		}
		
		val = new String(pwdConfirm.getPassword());
		if (val==null || val.length()<1)
		{
			UtilDialog.error(getTopLevelAncestor(), msgEmptyConfirmKey, ConfigConst.GENERIC_DIALOG_TITLE);
			pwdConfirm.requestFocusInWindow();
			return false;
		}		

		// Skipped when only the placeholder was kept. The minimum of 1 is already guaranteed by
		// the empty checks above; a 33-character key fails here with the "{0,number}" slot filled
		// with 32.
		if (passwdChanged)
		{
			minLength = 1;
			maxLength = 32;
			encryptKey = new String(pwdEncryptionKey.getPassword());
			if (encryptKey.length()<minLength || encryptKey.length()>maxLength)
			{
				Object[] objs = 
				{
		        		new Integer(maxLength)
		        };
		        String msgInvalidEncryptKeyLen_m = MessageFormat.format(msgInvalidEncryptKeyLen, objs);
				UtilDialog.error(getTopLevelAncestor(), msgInvalidEncryptKeyLen_m, ConfigConst.GENERIC_DIALOG_TITLE);
				pwdEncryptionKey.requestFocusInWindow();
				return false;
			}
			if (encryptKey.equals(new String(pwdConfirm.getPassword()))==false)
			{
				UtilDialog.error(getTopLevelAncestor(), msgSameEncryptKey, ConfigConst.GENERIC_DIALOG_TITLE);
				pwdConfirm.requestFocusInWindow();
				return false;
			}
			// Runs after the match check, so a non-ASCII key must first be typed identically
			// twice.
			if (!ConfigUtils.isAscii(encryptKey))
			{
				UtilDialog.error(getTopLevelAncestor(), msgAsciiEncryptKey, ConfigConst.GENERIC_DIALOG_TITLE);
				pwdEncryptionKey.requestFocusInWindow();
				return false;
			}
		}
		return true;
	}

	/**
	 * English fallbacks used when the bundle lacks a key; the {0} slots are filled by
	 * MessageFormat where the strings are used.
	 */
	private static void resourceDefaults()
	{
		xPad = 0; 
        yPad = 0;
        logServerAddr = "Log Server Address:"; 
        encryptionKey = "Encryption Key:";
        confirmKey = "Confirm Key:";
        encryptionKeyToolTip = "Must be between 1 and {0} characters.";
        
        logServerAddrValWidth = 175;
        encryptionKeyValWidth = 175;
        confirmKeyValWidth = 175;        

        msgEmptyLogServerAddr = "Please enter the log server address.";
        logServerIpSameAsInterfaceIpMsg = "The log server IP must not be the same as any interface IP address.";
        msgEmptyEncryptionKey = "Please enter the encryption key.";
        msgEmptyConfirmKey = "Please enter the confirm key.";
        msgInvalidEncryptKeyLen = "Encryption key must be between 1 and {0,number} characters.";
        msgSameEncryptKey = "Encryption key and confirm must be identical.";
        msgAsciiEncryptKey = "Encryption key must include ASCII characters only.";
        msgAddrAlreadyExists = "'{0}' already exists.";   
        errorTitle = "Error";
	}	
	
    /**
     * Each key overrides its default only when found; an exception stops the remaining lookups, so
     * earlier overrides stay and later fields keep their defaults.
     */
    private static void initLocalization()
    {
	    try
	    {
	        Integer tmpInt;
			String tmpStr;
	        
			tmpInt = LocalizeUtils.getResInt(res, "eventProcessor.ui.rootPane.xPad");
			if (tmpInt != null)
				xPad = tmpInt.intValue();

	        tmpInt = LocalizeUtils.getResInt(res, "eventProcessor.ui.rootPane.yPad");
	        if (tmpInt != null)
	            yPad = tmpInt.intValue();

			tmpStr = LocalizeUtils.getResStr(res, "eventProcessor.ui.logServerAddr");
	        if(tmpStr != null)
	            logServerAddr = tmpStr;
	        
			tmpStr = LocalizeUtils.getResStr(res, "eventProcessor.ui.encryptionKey");
	        if(tmpStr != null)
	            encryptionKey = tmpStr;
	        
			tmpStr = LocalizeUtils.getResStr(res, "eventProcessor.ui.confirmKey");
	        if(tmpStr != null)
	            confirmKey = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "eventProcessor.ui.encryptionKey.tooltip");
	        if(tmpStr != null)
	            encryptionKeyToolTip = tmpStr;
	        
	        tmpInt = LocalizeUtils.getResInt(res, "eventProcessor.ui.logServerAddrVal.width");
	        if(tmpInt != null)
	            logServerAddrValWidth = tmpInt.intValue();
	        
	        tmpInt = LocalizeUtils.getResInt(res, "eventProcessor.ui.encryptionKeyVal.width");
	        if(tmpInt != null)
	            encryptionKeyValWidth = tmpInt.intValue();
	        
	        tmpInt = LocalizeUtils.getResInt(res, "eventProcessor.ui.confirmKeyVal.width");
	        if(tmpInt != null)
	            confirmKeyValWidth = tmpInt.intValue();
	        
			tmpStr = LocalizeUtils.getResStr(res, "eventProcessor.msg.emptyLogServerAddr");
	        if(tmpStr != null)
	            msgEmptyLogServerAddr = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "eventProcessor.msg.logServerIpSameAsInterfaceIpMsg");
	        if(tmpStr != null)
	            logServerIpSameAsInterfaceIpMsg = tmpStr;
	        
			tmpStr = LocalizeUtils.getResStr(res, "eventProcessor.msg.emptyEncryptionKey");
	        if(tmpStr != null)
	            msgEmptyEncryptionKey = tmpStr;
	        
			tmpStr = LocalizeUtils.getResStr(res, "eventProcessor.msg.emptyConfirmKey");
	        if(tmpStr != null)
	            msgEmptyConfirmKey = tmpStr;
	        
			tmpStr = LocalizeUtils.getResStr(res, "eventProcessor.msg.invalidEncryptKeyLen");
	        if(tmpStr != null)
	            msgInvalidEncryptKeyLen = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "eventProcessor.msg.sameEncryptKey");
	        if(tmpStr != null)
	            msgSameEncryptKey = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "eventProcessor.msg.asciiEncryptKey");
	        if(tmpStr != null)
	            msgAsciiEncryptKey = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "eventProcessor.msg.addrAlreadyExists");
	        if(tmpStr != null)
	            msgAddrAlreadyExists = tmpStr;
	        
	    	tmpStr = LocalizeUtils.getResStr(res, "ui.errorTitle");
			if(tmpStr != null)
				errorTitle = tmpStr;	        	        
	    }
	    catch(Throwable t)
	    {
	    	t.printStackTrace();			
			logger.error(t.getMessage(), t);			
	    }
    }

    /**
     * Runs before jbInit, so the labels have their text before the layout measures them.
     */
    private void initUiResources()
    {
    	lblIP.setText(logServerAddr);
    	lblEncryptionKey.setText(encryptionKey);
    	lblConfirm.setText(confirmKey);
	    Object[] objs = 
		{
        		new Integer(32)
        };
        String tip = MessageFormat.format(encryptionKeyToolTip, objs);
        pwdEncryptionKey.setToolTipText(tip);
        pwdConfirm.setToolTipText(tip);
    }
}
