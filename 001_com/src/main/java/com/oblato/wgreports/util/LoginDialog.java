/*
 * Builds a login dialog that collects a server name or IP address, a port, a user, a passphrase
 * and a timeout, and records whether Login or Cancel closed it. Each constructor stores the label
 * table, the name history and the button images, then calls createContents, so every field exists
 * before positioning and before any getter or setter is used. The port, user and timeout rows
 * start hidden and the show methods reveal them; a hidden field passes validation. Login checks
 * the address, then the user, then the passphrase, and only when all three pass does it set OK and
 * dispose. The caller then reads getReturnCode and the field getters.
 */
package com.oblato.wgreports.util;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.IpHelper;
import com.oblato.wgreports.util.combobox.ComboBoxSuggest;
import com.oblato.wgreports.util.combobox.SortedComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * This class implements a login panel that contains a login location,
 * a user name, and a password.  This panel may be used to obtain login
 * credentials from a user.
 */
public class LoginDialog extends JDialog
{
	//-----------------------------------------------------------------
	// These Strings are used to get labels from the Hashtable.
	//-----------------------------------------------------------------
	public static String CANCEL_LABEL   = "Cancel";
	public static String EMPTY_IP       = "IP is not defined";
	public static String EMPTY_USER     = "User name is not defined";
	public static String EMPTY_PASSWORD = "Passphrase is not defined.";
	public static String ERROR_DIALOG_TITLE = "Error";
	/**
	 * Unlike the other keys, this one is used directly rather than through getLabel. It becomes
	 * the start of the exception text that getLoginAddress throws, so a translated entry in the
	 * label table does not change that message.
	 */
	public static String INVALID_IP     = "is an invalid ip address.";
	public static String LOGIN_LABEL    = "Login";
	public static String NAME_LABEL     = "Name/IP Address:";
	public static String USER_LABEL     = "User:";
	public static String PASSPHRASE_LABEL = "Passphrase:";
	public static String PORT_LABEL     = "Port";
	public static String TIMEOUT_UNIT_LABEL = "Seconds";
	public static String TIMEOUT_LABEL = "Timeout:";
	public static String HELP_LABEL = "Help";
	public static String CLEAR_HISTORY = "Clear history";

	//-----------------------------------------------------------------
	// Keep track of the return code.  Initialize to Cancel.
	//-----------------------------------------------------------------
	private int returnCode                  = JOptionPane.CANCEL_OPTION;
	/**
	 * Chooses between the gradient layout and the plain layout in createContents, and decides
	 * whether the buttons get the background images. It must be set before createContents runs.
	 */
	private boolean darkbackground = false;
	/**
	 * May be null. In that case getLabel returns each key as its own text.
	 */
	private Hashtable<String, String> labelTable;

	//-----------------------------------------------------------------
	// The buttons at the bottom of the panel.
	//-----------------------------------------------------------------
	private FancyButton loginButton;
	private FancyButton cancelButton;
	private FancyButton helpButton;

	//-----------------------------------------------------------------
	// All of the Components that make up the input fields.
	//-----------------------------------------------------------------
	private JLabel                greetings;
	private JLabel                greetingIcon;
	private ComboBoxSuggest          nameField;
	private JLabel                portLabel;
	private JSpinner              portField;
	/**
	 * Starts at 4122 and allows 1 to 65535 in steps of 1. setPort and getPort use the same
	 * default, so keep the three values in step.
	 */
	private SpinnerModel          portModel = new SpinnerNumberModel(4122,1,65535,1);
	private JLabel                userLabel;
	private JTextField            userField;
	private JPasswordField        passwordField;
	/**
	 * Built in createContents with a default of 60 and a range of 0 to Integer.MAX_VALUE.
	 * getTimeout returns 60 when the value is null, matching that default.
	 */
	private SpinnerModel		  timeoutModel;
	private JLabel                timeoutLabel;
	private JSpinner              timeoutField;
	private JLabel                timeoutUnit;
	private SortedComboBoxModel   ipModel;

	/**
	 * Images for the three buttons, normal and hover. They are applied only when darkbackground is
	 * true and are otherwise ignored.
	 */
	private URL normalImage = null;
	private URL focusImage = null;
	
	/**
	 * When true, isValidLoginAddress shows the address exception in an error dialog. When false,
	 * the failure is only reported through the false return.
	 */
	private boolean showError = true;

	//-----------------------------------------------------------------
	// CONSTRUCTOR - Sets the label table and creates the GUI.
	//
	// @param owner Dialog that will own this dialog.
	// @param labelTable Map containing the string for keys defined above.
	// Missing labels will be set to the key that would have been used
	// to look them up in the map.
	//-----------------------------------------------------------------
	public LoginDialog(Dialog owner, Hashtable<String, String> labelTable, Vector<String> userNames )
	{
		// Uses no images, a modal dialog and the plain light layout.
		this(owner, labelTable, null, null, userNames, true, false);
	}
	public LoginDialog(Dialog owner, Hashtable<String, String> labelTable,
			URL backgroundImageURL, URL hoverBackgroundImageURL, Vector<String> userNames, boolean isModal, boolean darkBg )
	{
		// The modal flag is passed here. For a modal dialog, setVisible(true) blocks the caller
		// until a button's dispose closes the window.
		super(owner, isModal);

		darkbackground = darkBg;
		this.labelTable = labelTable;
		this.darkbackground = darkBg;
		normalImage = backgroundImageURL;
		focusImage = hoverBackgroundImageURL;
		// The history model must exist before createContents, because the name combo box is built
		// on it.
		ipModel = new SortedComboBoxModel(userNames);

		// Builds all components. snapToCenter comes afterwards because the dialog has no content
		// until this call.
		createContents();
		snapToCenter(owner);
		nameField.requestFocusInWindow();
	}
	public LoginDialog(Frame owner, Hashtable<String, String> labelTable, Vector<String> userNames )
	{
		// Same defaults as the Dialog-owner version, for a Frame owner.
		this(owner, labelTable, null, null, userNames, true, false);
	}
	public LoginDialog(Frame owner, Hashtable<String, String> labelTable,
			URL backgroundImageURL, URL hoverBackgroundImageURL, Vector<String> userNames, boolean isModal, boolean darkBg )
	{
		super(owner, isModal);

		darkbackground = darkBg;
		this.labelTable = labelTable;
		this.darkbackground = darkBg;
		normalImage = backgroundImageURL;
		focusImage = hoverBackgroundImageURL;
		// As in the Dialog-owner constructor, the model is built before createContents, which
		// reads it.
		ipModel = new SortedComboBoxModel(userNames);

		createContents();
		snapToCenter(owner);
		nameField.requestFocusInWindow();		
	}

	//-----------------------------------------------------------------
	// Return what button the user clicked.  Either Login or Cancel.
	//-----------------------------------------------------------------
	public int getReturnCode()
	{ return returnCode; }

	//-----------------------------------------------------------------
	// Return list of entered names.
	//-----------------------------------------------------------------
	public ArrayList getLoginHistory()
	{
		// Returns the entries held by the name combo box rather than a list kept by this dialog.
		return nameField.getSortableData();
	}

	//-----------------------------------------------------------------
	// Default the name field to the input name.
	//-----------------------------------------------------------------
	public void setLoginAddress(String name)
	{
		// A null or empty name selects the first history entry when history exists, instead of
		// leaving the box blank. With no history the name goes to setSelectedItem.
		if( (name == null || name.isEmpty()) && ( nameField.getItemCount() > 0 ) )
		{
			nameField.setSelectedIndex(0);
			return;
		}
		
		nameField.setSelectedItem(name);
	}
    
	//-----------------------------------------------------------------
	// Return the address that the user entered.
	//-----------------------------------------------------------------
	public String getLoginAddress() throws Exception
	{
		// The box is editable, so the selected item may be typed text as well as a history entry.
		String address = (String)nameField.getSelectedItem();

		if(address == null)
			return null;

		address = address.trim();
		
		// Text made of four digit groups is treated as meant to be an IP address, so a rejected
		// value of that shape is an error. Text of any other shape, such as a host name like
		// "reports-host", is returned unchanged.
		boolean isIp = address.matches("[0-9]+.[0-9]+.[0-9]+.[0-9]+");

		boolean isValidIp = IpHelper.isValidIp( address );
		
		if(isValidIp)
			return address;
		else
		{
			if( isIp )
				throw new Exception(INVALID_IP + " " + address);
			else
				return address;
		}
	}
	
	//-----------------------------------------------------------------
	// Default the user field to the input name.
	//-----------------------------------------------------------------
	public void setUser(String name)
	{
		// A null or empty name is replaced with "__admin__", so the field is never left blank by
		// this setter.
		if(name == null || name.isEmpty())
			name = "__admin__";

		userField.setText(name);
	}

	//-----------------------------------------------------------------
	// Return the name the user entered.
	//-----------------------------------------------------------------
	public String getUser()
	{ return userField.getText(); }

	//-----------------------------------------------------------------
	// Default the password to the input password.
	//-----------------------------------------------------------------
	public void setPassword(String password)
	{ passwordField.setText(password); }

	//-----------------------------------------------------------------
	// Return the password the user entered.
	//-----------------------------------------------------------------
	public String getPassword()
	{
		// JPasswordField hands back a char array; it is turned into a String so the callers and
		// isValidPassword can compare it as text.
		char passwordChars[] = passwordField.getPassword();
		String password = String.valueOf(passwordChars);
		
		return password;
	}

	//-----------------------------------------------------------------
	// Set the port, falling back to the default for out-of-range values.
	//-----------------------------------------------------------------
	public void setPort(int port)
	{
		// Values outside the spinner range are replaced by the default, so 0 or 70000 becomes 4122
		// while 8080 is kept. This stops the model from receiving a value outside its bounds.
		if(port < 1 || port > 65535)
			port = 4122;

		portModel.setValue(new Integer(port));
	}

	public int getPort()
	{
		// getValue returns an Object, so it is cast here. The null check falls back to the same
		// 4122 default that setPort uses.
		Integer tmp = (Integer)portModel.getValue();
		if(tmp == null)
			return 4122;

		return tmp.intValue();
	}

	/**
	 * Returns the spinner value in seconds; the label beside the field is TIMEOUT_UNIT_LABEL.
	 */
	public int getTimeout()
	{
		Integer tmp = (Integer)timeoutModel.getValue();
		if(tmp == null)
			return 60;

		return tmp.intValue();
	}

	public void setTimeout(int timeout)
	{
		// A negative timeout is ignored and the current value stays. Zero is accepted because the
		// model's minimum is 0.
		if( timeout >= 0 ) {
			timeoutField.setValue(timeout);
		}
	}
	//-----------------------------------------------------------------
	// Move focus to the next field that has no information.
	//-----------------------------------------------------------------
	public void setFocus()
	{
	    // Checks the fields in the order name, user, passphrase and focuses the first one that is
	    // missing. If all three hold text, focus is left where it was. The name counts as missing
	    // only when it is null, not when it is empty.
	    String name = (String)nameField.getSelectedItem();
	    if(name == null) {
		nameField.requestFocusInWindow();
		return;
	    }

	    String user = userField.getText();
	    if(user == null || user.isEmpty()) {
		userField.requestFocusInWindow();
		return;
	    }

	    char password[] = passwordField.getPassword();
	    if(password == null || password.length == 0) {
		passwordField.requestFocusInWindow();
		return;
	    }
	}

	/**
	 * Used by the Login button as the first of three checks. The name field is never hidden in the
	 * shown code, so this check normally runs.
	 */
	public boolean isValidLoginAddress()
	{
		if(!nameField.isVisible())
			return true;
		
		try
		{
			// A null or empty address fails quietly and moves focus to the name box. A malformed
			// IP fails through the catch block and shows the exception text.
			String tmp = getLoginAddress();
			if(tmp != null && !tmp.isEmpty())
				return true;
			else
			{
				nameField.requestFocusInWindow();
				return false;
			}
		}
		catch(Exception e)
		{
			if(showError)
				JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), getLabel(ERROR_DIALOG_TITLE),
						JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	public boolean isValidUser()
	{
		// The user row is hidden by default (showUser(false) in createContents), so in that case
		// this check always passes.
		if(!userField.isVisible())
			return true;
		
		String tmp = userField.getText();
		if(tmp != null && !tmp.isEmpty())
			return true;
		else
		{
			userField.requestFocusInWindow();
			return false;
		}
	}

	/**
	 * isVisible reflects only the field's own flag. The passphrase field is never hidden in the
	 * shown code, so an empty passphrase blocks login.
	 */
	public boolean isValidPassword()
	{
		if(!passwordField.isVisible())
			return true;
		
		String tmp = getPassword();
		if(tmp != null && !tmp.isEmpty())
			return true;
		else	
		{
			passwordField.requestFocusInWindow();
			return false;
		}
	}

	//-----------------------------------------------------------------
	// Sets the greeting to help users determine what information
	// they need to enter to login.
	//-----------------------------------------------------------------
	public void setGreetings(String string, ImageIcon icon)
	{
		// Plain text is wrapped in html tags so that the JLabel can lay it out over several lines
		// within its 220x50 preferred size. For example, "Enter server" becomes "<html><body>Enter
		// server</body></html>". Text that already starts with <html> or <HTML> is left as is, and
		// null is passed straight to the label.
		if(string != null && !string.startsWith("<html>") && !string.startsWith("<HTML>"))
			string = "<html><body>" + string + "</body></html>";

		greetings.setText(string);
		greetingIcon.setIcon(icon);
	}

	/**
	 * Shows or hides all three parts of the timeout row together: label, spinner and unit. Hiding
	 * it does not change the value that getTimeout returns.
	 */
	public void showTimeout(boolean vis)
	{
		timeoutLabel.setVisible(vis);
		timeoutField.setVisible(vis);
		timeoutUnit.setVisible(vis);
	}

	public void showPort(boolean vis)
	{
		portLabel.setVisible(vis);
		portField.setVisible(vis);
	}

	/**
	 * Hiding the user row also makes isValidUser pass without looking at the field.
	 */
	public void showUser(boolean vis)
	{
		userLabel.setVisible(vis);
		userField.setVisible(vis);
	}

	//-----------------------------------------------------------------
	// Create the GUI components and lay them out.
	//-----------------------------------------------------------------
	private void createContents()
	{
		//-----------------------------------------------------------
		// Create the panel for displaying a logo.
		//-----------------------------------------------------------
		JPanel logoPanel = new JPanel(new BorderLayout(5,5));
		logoPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(),
			BorderFactory.createEmptyBorder(5,5,5,5)));
		logoPanel.setBackground(Color.WHITE);

		//-----------------------------------------------------------
		// Create the field that'll show the greeting to the user.
		//-----------------------------------------------------------
		greetings = new JLabel();
		greetings.setBackground(Color.WHITE);
		Font font = greetings.getFont();
		greetings.setFont(font.deriveFont(Font.BOLD));
		greetings.setHorizontalAlignment(JLabel.LEADING);
		greetings.setPreferredSize(new Dimension(220,50));
		
		//-----------------------------------------------------------
		// Create the icon that's on the right side of the greeting.
		//-----------------------------------------------------------
		greetingIcon = new JLabel();
		greetingIcon.setBackground(Color.WHITE);
		greetingIcon.setHorizontalAlignment(JLabel.TRAILING);

		//-----------------------------------------------------------
		// Place the greeting and icon on the greeting panel
		//-----------------------------------------------------------
		logoPanel.add(greetings, BorderLayout.CENTER);
		logoPanel.add(greetingIcon, BorderLayout.EAST);

		//-----------------------------------------------------------
		// Create the main input panel.
		//-----------------------------------------------------------
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10,5,5,5));

		//-----------------------------------------------------------
		// Create the input field labels and components.
		//-----------------------------------------------------------
		JLabel nameLabel   = new JLabel(getLabel(NAME_LABEL));
		
		// The clear-history text is a static field on ComboBoxSuggest, so assigning it here
		// affects every such box. It is assigned before the box is built.
		ComboBoxSuggest.CLEAR_HISTORY = getLabel(CLEAR_HISTORY);
		nameField = new ComboBoxSuggest(ipModel);
		// The prototype value sizes the box to fit a dotted IPv4 address, whatever the history
		// holds.
		nameField.setPrototypeDisplayValue("111.111.111.111");
		nameField.setActionCommand("Set server");
		// Editable, so the user can type a new address as well as pick one from the sorted
		// history.
		nameField.setEditable(true);
		
		portLabel   = new JLabel(getLabel(PORT_LABEL));
		portField = new JSpinner(portModel);

		userLabel   = new JLabel(getLabel(USER_LABEL));
		userField     = new JTextField(30);
		userField.setActionCommand("Set user");

		JLabel passwordLabel = new JLabel(getLabel(PASSPHRASE_LABEL));
		passwordField     = new JPasswordField(30);
		passwordField.setActionCommand("Set password");
		
		timeoutLabel = new JLabel(getLabel(TIMEOUT_LABEL));
		// The timeout model is built here and not at its field declaration. getTimeout and
		// setTimeout need createContents to have run.
		timeoutModel = new SpinnerNumberModel(60,0,Integer.MAX_VALUE,1);
		timeoutField = new JSpinner(timeoutModel);
		timeoutUnit  = new JLabel(getLabel(TIMEOUT_UNIT_LABEL));
		timeoutUnit.setAlignmentY(0.5f);
		
		//-----------------------------------------------------------
		// Make all of the labels the same size.
		//-----------------------------------------------------------
		double []sizes = 
		{
			nameLabel.getPreferredSize().getWidth(), 
			portLabel.getPreferredSize().getWidth(),
			userLabel.getPreferredSize().getWidth(), 
			passwordLabel.getPreferredSize().getWidth(), 
			timeoutLabel.getPreferredSize().getWidth()
		};

		// After sorting, the last entry is the widest label. For example, widths 80, 30, 40, 70
		// and 55 give 80, and every label is widened to 80 so the input columns line up.
		Arrays.sort(sizes);
		int width = (int)sizes[sizes.length-1];

		nameLabel.setPreferredSize(new Dimension(width, (int)nameLabel.getPreferredSize().getHeight()));
		userLabel.setPreferredSize(new Dimension(width, (int)userLabel.getPreferredSize().getHeight()));
		passwordLabel.setPreferredSize(new Dimension(width, (int)passwordLabel.getPreferredSize().getHeight()));
		portLabel.setPreferredSize(new Dimension(width, (int)portLabel.getPreferredSize().getHeight()));
		timeoutLabel.setPreferredSize(new Dimension(width, (int)timeoutLabel.getPreferredSize().getHeight()));
		
		//-----------------------------------------------------------
		// Use a GridBagLayout for the main panel.
		//-----------------------------------------------------------
		GridBagLayout gridbag = new GridBagLayout();
		mainPanel.setLayout(gridbag);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10,5,5,15));
		
		//-----------------------------------------------------------
		// Lay the fields out one row each, with the label in the
		// first column and the input in the following columns.
		//-----------------------------------------------------------
		GridBagConstraints constraints = new GridBagConstraints();
		// One constraints object is reused for every cell. Each later change carries over to the
		// next component until it is changed again, so when adding a row, reset every setting it
		// relies on.
		constraints.anchor    = GridBagConstraints.NORTHWEST;
		constraints.fill      = GridBagConstraints.HORIZONTAL;
		constraints.insets    = new Insets(0,5,5,0);
		constraints.weightx   = 0;
		constraints.weighty   = 0;
		constraints.gridheight= 1;
		constraints.gridwidth = 1;
		constraints.gridx     = 0;
		constraints.gridy     = 0;

		gridbag.setConstraints(nameLabel, constraints);
		mainPanel.add(nameLabel);
		constraints.gridwidth = 2;
		constraints.gridx++;
		// Inputs get a horizontal weight and labels get none, so extra width goes to the fields
		// rather than to the label column.
		constraints.weightx   = 0.2;
		    
		gridbag.setConstraints(nameField, constraints);
		mainPanel.add(nameField);

		constraints.gridwidth = 1;
		constraints.gridx     = 0;
		constraints.gridy++;
		constraints.weightx   = 0;
		
		gridbag.setConstraints(portLabel, constraints);
		mainPanel.add(portLabel);
		    
		constraints.gridx++;	
		constraints.weightx   = 0.2;   
		gridbag.setConstraints(portField, constraints);
		mainPanel.add(portField);

		constraints.gridx     = 0;
		constraints.gridy++;
		constraints.weightx   = 0;

		gridbag.setConstraints(userLabel, constraints);
		mainPanel.add(userLabel);
		// The name, user and passphrase inputs span two columns, so they line up with the timeout
		// spinner and its unit label below.
		constraints.gridwidth = 2;
		constraints.gridx++;
		constraints.weightx   = 0.2;
		    
		gridbag.setConstraints(userField, constraints);
		mainPanel.add(userField);

		constraints.gridx     = 0;
		constraints.gridy++;
		constraints.weightx   = 0;

		gridbag.setConstraints(passwordLabel, constraints);
		mainPanel.add(passwordLabel);
		constraints.gridwidth = 2;
		constraints.gridx++;
		constraints.weightx = 0.2;
		
		gridbag.setConstraints(passwordField, constraints);
		mainPanel.add(passwordField);

		constraints.gridwidth = 1;
		constraints.gridx     = 0;
		constraints.gridy++;
		constraints.weightx   = 0;
		
		gridbag.setConstraints(timeoutLabel, constraints);
		mainPanel.add(timeoutLabel);
		    
		constraints.gridx++;	
		// The timeout spinner gets half the weight of the other inputs. The unit label after it
		// keeps the same 0.1 because weightx is not changed again.
		constraints.weightx   = 0.1;   
		gridbag.setConstraints(timeoutField, constraints);
		mainPanel.add(timeoutField);
		constraints.gridx++;	
		gridbag.setConstraints(timeoutUnit, constraints);
		mainPanel.add(timeoutUnit);
		
		constraints.gridwidth = 3;
		constraints.gridx = 0;
		constraints.gridy++;
		constraints.weightx = 1;
		
		//-----------------------------------------------------------
		// Create a button bar that goes at the bottom of the panel.
		//-----------------------------------------------------------
		JPanel buttonPanel = createButtonPanel();
		JPanel buttonBox;
		
		if(darkbackground)
		{
			// The button grid is made non-opaque and placed in a right-aligned box. That box is
			// paired with a three-stop gradient running from mid grey to black.
			buttonPanel.setOpaque(false);
			buttonBox = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));
			buttonBox.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
			buttonBox.add(buttonPanel);
			
			MultiGradientPanel southGradient = new MultiGradientPanel(
					new Color[] { new Color(93,93,93), new Color(63,63,63), new Color(0,0,0) }, new float[] {0.0f, .7f, 1.0f});
			OverlapPanel overlap = new OverlapPanel(buttonBox, southGradient);
			JPanel centerGFXPanel = new JPanel(new BorderLayout(5,5));
			centerGFXPanel.add(logoPanel, BorderLayout.NORTH);
			centerGFXPanel.add(mainPanel, BorderLayout.CENTER);
			
			// In this layout the labels and inputs get white text and white carets, and the panels
			// and inputs are made non-opaque, so they do not paint their default backgrounds.
			nameLabel.setForeground(Color.WHITE);
			nameField.setForeground(Color.WHITE);
			portLabel.setForeground(Color.WHITE);
			portField.setOpaque(false);
			portField.setForeground(Color.WHITE);
			userLabel.setForeground(Color.WHITE);
			userField.setOpaque(false);
			userField.setCaretColor(Color.WHITE);
			userField.setForeground(Color.WHITE);
			passwordLabel.setForeground(Color.WHITE);
			passwordField.setOpaque(false);
			passwordField.setCaretColor(Color.WHITE);
			passwordField.setForeground(Color.WHITE);
			timeoutLabel.setForeground(Color.WHITE);
			timeoutField.setForeground(Color.WHITE);
			timeoutField.setOpaque(false);
			timeoutUnit.setForeground(Color.WHITE);
			mainPanel.setOpaque(false);
			
			MultiGradientPanel eastGFXPanel = new MultiGradientPanel(
					new Color[] { new Color(102, 102, 102), new Color(63,63,63), new Color(10,10,10) }, new float[] {0.0f, .7f, 1.0f});
			OverlapPanel overlapEast = new OverlapPanel(centerGFXPanel, eastGFXPanel);
			add(overlapEast, BorderLayout.CENTER);
			add(overlap, BorderLayout.SOUTH);
			
		}
		else
		{
			// The light layout places the greeting panel at the top, the fields in the center and
			// the buttons at the bottom, with no gradients.
			buttonBox = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));
			buttonBox.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
			buttonBox.add(buttonPanel);
					
			add(logoPanel, BorderLayout.NORTH);
			add(mainPanel, BorderLayout.CENTER);
			add(buttonBox, BorderLayout.SOUTH);
		}
		
		
		// These calls come after the rows are laid out, so the rows keep their grid cells but
		// start hidden. Callers turn them on with showTimeout, showUser and showPort.
		showTimeout(false);
		showUser(false);
		showPort(false);
	}

	//-----------------------------------------------------------------
	// Creates the Login, Cancel and Help buttons at the bottom of the panel.
	//-----------------------------------------------------------------
	private JPanel createButtonPanel()
	{
		//-----------------------------------------------------------
		// Create the Login button.
		//-----------------------------------------------------------
		loginButton = new FancyButton(getLabel(LOGIN_LABEL));
		// Making Login the default button means Enter in a field triggers the same validation as
		// clicking it.
		getRootPane().setDefaultButton(loginButton);
		if(darkbackground)
		{
			loginButton.setBackgroundImage(normalImage, focusImage);
		}
		loginButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent event) 
			{
				// The checks short-circuit in order, so only the first failing field gets focus.
				// On failure returnCode keeps its previous value and the dialog stays open.
				if(isValidLoginAddress() && isValidUser() && isValidPassword()) {
					returnCode = JOptionPane.OK_OPTION;
					// Disposing closes the dialog. For a modal dialog this releases the caller
					// blocked in setVisible, which can then read returnCode.
					dispose();
				}
			}
		});

		//-----------------------------------------------------------
		// Create the Cancel button.
		//-----------------------------------------------------------
		cancelButton = new FancyButton(getLabel(CANCEL_LABEL));
		if(darkbackground)
		{
			cancelButton.setBackgroundImage(normalImage, focusImage);
		}
		cancelButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent event) 
			{
				// Cancel always resets to CANCEL_OPTION, even after an earlier OK.
				returnCode = JOptionPane.CANCEL_OPTION;
				dispose();
			}
		});

		//-----------------------------------------------------------
		// Create the Help button.
		//-----------------------------------------------------------
		helpButton = new FancyButton(getLabel(HELP_LABEL));
		if(darkbackground)
		{
			helpButton.setBackgroundImage(normalImage, focusImage);
		}
		// The Help button gets no action listener here; its behaviour comes entirely from
		// HelpManager.
		HelpManager.registerHelpKey(helpButton);
		HelpManager.getInstance().registerAction(helpButton);
		
		//-----------------------------------------------------------
		// Place all three buttons in a panel and return it.
		//-----------------------------------------------------------
		JPanel buttonPanel = new JPanel(new GridLayout(1,3, 5, 5));
		buttonPanel.add(loginButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
		
		return buttonPanel;
	}

	//-----------------------------------------------------------------
	// Look up a label in the input hashtable.  If the label is not
	// in the table, use the key as the label.
	//-----------------------------------------------------------------
	private String getLabel(String key)
	{
		String value = null;

		// Any key the table lacks, or every key if there is no table, is shown as its own text.
		// For example, with no table LOGIN_LABEL shows "Login".
		if(labelTable != null)
			value = labelTable.get(key);

		if(value == null)
			return key;

		return value;
	}

	//-----------------------------------------------------------------
	// Position the dialog a third of the way into the owner, or into
	// the screen if the owner is not showing, never at negative
	// coordinates.
	//-----------------------------------------------------------------
	private void snapToCenter(Component parent)
	{
		Point point;
		Dimension dimension;
		// The owner's screen position is used only while it is showing, because
		// getLocationOnScreen needs a visible component. Otherwise the whole screen from (0,0) is
		// used.
		if(parent != null && parent.isShowing()) {
			point     = parent.getLocationOnScreen();
			dimension = parent.getSize();
		} else {
			point     = new Point(0,0);
			dimension = Toolkit.getDefaultToolkit().getScreenSize();
		}
		
		// For an owner at (100,50) with size 900x600, this gives x = 300 + 100 = 400 and y = 200 +
		// 50 = 250.
		final int x = dimension.width/3 + point.x;
		final int y = dimension.height/3 + point.y;

		// Negative results are clamped to 0. For example, an owner at x = -500 with width 900
		// gives -200, so the dialog is placed at x = 0.
		setLocation(Math.max(x, 0), Math.max(y, 0));
	}
}
