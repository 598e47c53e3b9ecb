/*
 * Lets the user edit a list of IP addresses in a Swing pane and, when ok is called, writes the
 * edited list back into the ArrayList the caller passed in. The constructor copies the caller's
 * list, builds a description label, a scrolling list, an IP text field and Add/Remove buttons,
 * loads the copy into the list model and sets the button states. Add checks each address with
 * IpHelper.isValidHostIP, while Remove and the Delete key drop the selected entries. Edits stay in
 * the list model until ok copies them into the caller's list in place. Texts and width come from
 * static defaults, overridden by the resource bundle when the class loads.
 */
package com.oblato.vpm.ui.config.webcert;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class ConfigureIPsPane extends AbstractPropPane {

	// *********************************************************************************************
	// CONSTANTS
	// *********************************************************************************************

	static Logger			logger		= Logger.getLogger (ConfigureIPsPane.class);

	/**
	 * This is the same bundle name the domain name pane uses, so shared keys such as ui.addBtn
	 * give both panes the same labels.
	 */
	static final String		resourceFile	= "com.oblato.vpm.ui.config.webcert.Resource";
	/**
	 * Declared before the static block, so this null is assigned first and the bundle loaded later
	 * is kept.
	 */
	static ResourceBundle	res			= null;
	
	/**
	 * Starts as an English default and is replaced by initLocalization when the bundle has the
	 * key.
	 */
	private static String	descLbl;
	private static String	addBtn;
	private static String	removeBtn;
	private static String	invalidStateMsg;
	private static String	enterValidIPMsg;
	
	/**
	 * The default of 290 pixels becomes the fixed preferred width through WIDTH.
	 */
	private static int		panelWidth;

	// assigned in the static initializer, after localization
	private static final String	DESCR;
	/**
	 * Assigned after the try in the static block, so these final fields get a value even when
	 * loading the bundle fails.
	 */
	private static final int		WIDTH;
	
	// *********************************************************************************************
	// GLOBALS
	// *********************************************************************************************

	private IPropertyManager	propManager;
	/**
	 * The caller's list, written only by ok, which clears and refills it in place.
	 */
	private ArrayList<String>	ipList;
	/**
	 * Working copy taken at construction and rebuilt from the list model by syncValues during ok.
	 */
	private ArrayList<String>	clonedIPList;

	JLabel				lblDescr		= new JLabel ();
	JScrollPane			scpIPs		= new JScrollPane ();
	JList					lstIPs		= new JList ();
	IPTextField			txtIP			= new IPTextField ();
	JButton				btnAdd		= new JButton ();
	JButton				btnRemove		= new JButton ();

	// *********************************************************************************************
	// CONSTRUCTOR
	// *********************************************************************************************

	public ConfigureIPsPane (IPropertyManager propManager, ArrayList<String> ipList)
	{
		// These checks are active only with assertions enabled. Otherwise a null list throws in
		// initData, and the catch below logs it.
		assert (propManager != null);
		assert (ipList != null);

		this.propManager = propManager;
		this.ipList = ipList;

		try
		{
			// The copy must exist before populateValues reads it. initialize sets an empty model
			// that populateValues replaces, and button states are computed once both are in place.
			initData ();
			jbInit ();
			initialize ();
			populateValues ();
			initializeState ();
			
//			Fixed width, preferred height plus some extra room.
			Dimension prefSize = getPreferredSize();
			// Example: the default width 290 and a preferred height of 180 give a preferred size
			// of 290 x 210.
			setPreferredSize(new Dimension(WIDTH, prefSize.height + 30));

		}
		catch (Throwable ex) { ex.printStackTrace(); logger.error (ex.getMessage (), ex); }
	}

	// *********************************************************************************************
	// INITIALIZATION METHODS
	// *********************************************************************************************

	private void initData ()
	{
		// Copied one entry at a time, so edits to the copy never reach the caller's list before
		// ok.
		clonedIPList = new ArrayList<String> ();
		for (String ipEntry : ipList)
		{
			clonedIPList.add (ipEntry);
		}
	}

	/**
	 * Always returns null.
	 */
	public Object getUserObject ()
	{
		return (null);
	}

	private void jbInit ()
	{
		// The adapters forward each event to the public handlers below. Enter in the IP field runs
		// the same add path as the Add button.
		btnAdd.addActionListener (new ConfigureIPsPane_btnAdd_actionAdapter (this));
		btnRemove.addActionListener (new ConfigureIPsPane_btnRemove_actionAdapter (this));
		txtIP.addActionListener (new ConfigureIPsPane_txtIP_actionAdapter (this));
		// This key listener is what lets the Delete key remove the selected addresses.
		lstIPs.addKeyListener (new ConfigureIPsPane_lstIPs_keyAdapter (this));
		lstIPs.addListSelectionListener (new ConfigureIPsPane_lstIPs_listSelectionAdapter (this));

		lblDescr.setText (DESCR);
		scpIPs.getViewport ().add (lstIPs);

		btnAdd.setText (addBtn);
		btnRemove.setText (removeBtn);

		// right panel: IP buttons
		JPanel pnlRight = new JPanel (new GridLayout (1, 2, 5, 5));
		pnlRight.add (btnAdd);
		pnlRight.add (btnRemove);

		// The IP field fills the remaining width, with the two buttons to its right.
		JPanel pnlMiddle = new JPanel (new BorderLayout (5, 5));
		pnlMiddle.add (txtIP, BorderLayout.CENTER);
		pnlMiddle.add (pnlRight, BorderLayout.EAST);

		// The description sits at the top, the list in the middle taking the spare space, and the
		// entry row at the bottom.
		this.setLayout (new BorderLayout (7, 7));
		this.add (lblDescr, BorderLayout.NORTH);
		this.add (scpIPs, BorderLayout.CENTER);
		this.add (pnlMiddle, BorderLayout.SOUTH);
	}

	private void initialize ()
	{
		lstIPs.setModel (new DefaultListModel ());

		DocumentListener dl = new DocumentListener ()
		{
			public void changedUpdate (DocumentEvent e)
			{
			}

			public void insertUpdate (DocumentEvent e)
			{
				guiComponentsState ();
			}

			public void removeUpdate (DocumentEvent e)
			{
				guiComponentsState ();
			}
		};

		// Document events keep the Add button in step with the text while the user types.
		txtIP.getDocument ().addDocumentListener (dl);
	}

	private void initializeState ()
	{
		guiComponentsState ();
		// getContentState always returns true, so the pane signals that it is ready right away.
		fireContentStatus (getContentState ());
	}

	private void populateValues ()
	{
		DefaultListModel model = new DefaultListModel ();
		for (String ipEntry : clonedIPList)
		{
			model.addElement (ipEntry);
		}
		lstIPs.setModel (model);
	}

	// *********************************************************************************************
	// MISC METHODS
	// *********************************************************************************************

	private void syncValues ()
	{
		// Rebuilt from the model so that removals are reflected. The order is the model's order.
		clonedIPList = new ArrayList<String> ();
		DefaultListModel model = (DefaultListModel) lstIPs.getModel ();
		for (Enumeration e = model.elements (); e.hasMoreElements ();)
		{
			String ipEntry = (String) e.nextElement ();
			clonedIPList.add (ipEntry);
		}
	}

	private void guiComponentsState ()
	{
		// enable or disable the add button
		String val = txtIP.getText ();
		// Whitespace-only input leaves Add disabled, which matches the trim in
		// btnAdd_actionPerformed.
		if (val != null && !val.trim ().equals (""))
			btnAdd.setEnabled (true);
		else
			btnAdd.setEnabled (false);

		// enable or disable the remove button
		if (lstIPs.getSelectedValuesList ().toArray ().length == 0)
			btnRemove.setEnabled (false);
		else
			btnRemove.setEnabled (true);
	}

	// *********************************************************************************************
	// OVERRIDEN METHODS
	// *********************************************************************************************

	/**
	 * Check whether we can apply also.
	 * 
	 * @return boolean true when ready, false when not..
	 */
	public boolean getContentState ()
	{
		// Constant true, so validateValues always passes and ok always reaches the copy step.
		return (true);
	}

	/**
	 * Copies the edited entries back into the caller's list.
	 * 
	 * @return int 0 on success, 1 on failure.
	 */
	public int ok ()
	{
		try
		{
			// Returning 1 here leaves the caller's list as it was.
			if (!validateValues ())
				return (1);

			syncValues ();
			// Clearing and refilling the same object, instead of assigning a new list, lets
			// holders of the caller's reference see the result.
			ipList.clear ();
			ipList.addAll (clonedIPList);
		}
		catch (Throwable e) { e.printStackTrace(); logger.error (e.getMessage (), e); return (1); }
		return (0);
	}

	// *********************************************************************************************
	// PRIVATE METHODS
	// *********************************************************************************************

	private boolean validateValues ()
	{
		if (!getContentState ())
		{
			UtilDialog.error (getTopLevelAncestor (), invalidStateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return (false);
		}
		return (true);
	}

	// *********************************************************************************************
	// GUI LISTENER METHODS
	// *********************************************************************************************

	public void btnAdd_actionPerformed (ActionEvent e)
	{
		try
		{
			// check for invalid input
			String ip = txtIP.getText ();
			// Empty or blank input is ignored silently, and the field keeps its text.
			if (ip == null)
				return;
			ip = ip.trim ();
			if (ip.equals (""))
				return;

			
			// check for valid IP format; a non-null result is the error message
			DefaultListModel model = (DefaultListModel) lstIPs.getModel ();
			// The message shown comes from the helper itself, and the text stays in the field for
			// correction. No separate length limit applies here.
			String validHostIP = IpHelper.isValidHostIP(ip);
			if(validHostIP != null)
			{
				String msg = validHostIP;
				UtilDialog.error (this.getTopLevelAncestor (), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			// add the entry to the list of entries
			if (!model.contains (ip))
				model.addElement (ip);
			// Also reached for a duplicate address. The list keeps a single copy, but the field is
			// cleared either way.
			txtIP.setText ("");
		}
		catch (Throwable ex) { ex.printStackTrace(); logger.error (ex.getMessage (), ex); }
	}

	public void btnRemove_actionPerformed (ActionEvent e)
	{
		try
		{
			// This guard matters for the Delete-key path, which can call in while the Remove
			// button is disabled.
			if (lstIPs.getSelectedValuesList ().toArray ().length == 0)
				return;

			CommonUtils.removeSelectedFromList (lstIPs);
			// Recomputing afterwards sets Remove from whatever selection remains after the
			// removal.
			guiComponentsState ();
		}
		catch (Throwable ex) { ex.printStackTrace(); logger.error (ex.getMessage (), ex); }
	}

	public void txtIP_actionPerformed (ActionEvent e)
	{
		// The add handler never reads its event, so null is passed.
		btnAdd_actionPerformed (null);
	}

	public void lstIPs_keyReleased (KeyEvent e)
	{
		try
		{
			// 127 is KeyEvent.VK_DELETE. All other released keys are ignored.
			if (e.getKeyCode () != 127)
				return;

			btnRemove_actionPerformed (null);
		}
		catch (Throwable ex) { ex.printStackTrace(); logger.error (ex.getMessage (), ex); }
	}

	public void lstIPs_valueChanged (ListSelectionEvent e)
	{
		// Intermediate events during a selection drag are skipped, and the buttons update when it
		// finishes.
		if (!e.getValueIsAdjusting ())
			guiComponentsState ();
	}
	
	
	
	private static void resourceDefaults()
	{
		// Used unless the bundle supplies ui.panelWidth.
		panelWidth = (int) 290;
		
		// The HTML markup makes the JLabel wrap its text within the fixed width.
		descLbl = "<html>You can specify one or more interface IP addresses to include in the" +
	              " certificate. These IP addresses appear in the certificate as additional" +
	              " Subject Alternative Name entries.</html>";

		addBtn = "Add";
		removeBtn = "Remove";

		invalidStateMsg = "Invalid state.";
		enterValidIPMsg = "Please enter a valid IP.";
	}
	
	
	
	private static void initLocalization()
	{
		try
		{
			Integer i = null;
			String s  = null;

			// A key overrides its default only when the lookup returns non-null, so missing keys
			// keep the English strings.
			if ( (i = LocalizeUtils.getResInt(res, "ui.panelWidth")) != null)        panelWidth = i.intValue();
            if ( (s = LocalizeUtils.getResStr(res, "ConfigureIPsPane.ui.descLbl.1")) != null)        descLbl = s;
            if ( (s = LocalizeUtils.getResStr(res, "ui.addBtn"     )) != null)        addBtn = s;
            if ( (s = LocalizeUtils.getResStr(res, "ui.removeBtn"  )) != null)     removeBtn = s;
            if ( (s = LocalizeUtils.getResStr(res, "msg.invalidState")) != null)   invalidStateMsg = s;
       		if ( (s = LocalizeUtils.getResStr(res, "ConfigureIPsPane.msg.enterValidIP")) != null) enterValidIPMsg = s;
		}
		catch (Throwable e) { e.printStackTrace(); logger.error (e.getMessage (), e); }

	}
	
	

	static
    {
		try
		{
			// The defaults come first so that every static holds a usable value even if getBundle
			// or a lookup throws.
			resourceDefaults();
			res   = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e) { logger.error (e.getMessage (), e); }
		// These run whether or not the try completed, so the final fields always receive the
		// current, possibly default, values.
		DESCR = descLbl;
		WIDTH = panelWidth;
	}

}

// *********************************************************************************************
// LISTENER ADAPTERS
// *********************************************************************************************

class ConfigureIPsPane_btnAdd_actionAdapter implements ActionListener {

	/**
	 * The pane whose handler is called. Each adapter below wraps one event type in the same way.
	 */
	private ConfigureIPsPane	adaptee;

	ConfigureIPsPane_btnAdd_actionAdapter (ConfigureIPsPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed (ActionEvent e)
	{
		adaptee.btnAdd_actionPerformed (e);
	}
}

class ConfigureIPsPane_btnRemove_actionAdapter implements ActionListener {

	private ConfigureIPsPane	adaptee;

	ConfigureIPsPane_btnRemove_actionAdapter (ConfigureIPsPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed (ActionEvent e)
	{
		adaptee.btnRemove_actionPerformed (e);
	}
}

class ConfigureIPsPane_txtIP_actionAdapter implements ActionListener {

	private ConfigureIPsPane	adaptee;

	ConfigureIPsPane_txtIP_actionAdapter (ConfigureIPsPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed (ActionEvent e)
	{
		adaptee.txtIP_actionPerformed (e);
	}
}

/**
 * Forwards key releases from the list so the pane can treat Delete as Remove.
 */
class ConfigureIPsPane_lstIPs_keyAdapter extends KeyAdapter {

	private ConfigureIPsPane	adaptee;

	ConfigureIPsPane_lstIPs_keyAdapter (ConfigureIPsPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void keyReleased (KeyEvent e)
	{
		adaptee.lstIPs_keyReleased (e);
	}
}

/**
 * Forwards selection changes so the Remove button state follows the list selection.
 */
class ConfigureIPsPane_lstIPs_listSelectionAdapter implements ListSelectionListener {

	private ConfigureIPsPane	adaptee;

	ConfigureIPsPane_lstIPs_listSelectionAdapter (ConfigureIPsPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void valueChanged (ListSelectionEvent e)
	{
		adaptee.lstIPs_valueChanged (e);
	}
}
