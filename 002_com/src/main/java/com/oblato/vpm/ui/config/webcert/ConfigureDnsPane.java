/*
 * Lets the user edit a list of domain names in a Swing pane and, when ok is called, writes the
 * edited list back into the ArrayList the caller passed in. The constructor copies the caller's
 * list, lays out a description label, a scrolling list, a text field and Add/Remove buttons, fills
 * the list model from the copy and sets the button states. Adding and removing change only the
 * list model. Only ok copies the model back into the caller's list, clearing and refilling it in
 * place, so the caller's list is unchanged until ok runs. Labels, messages and the panel width are
 * set once, when the class loads: English defaults first, then any values the resource bundle
 * provides.
 */
package com.oblato.vpm.ui.config.webcert;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class ConfigureDnsPane extends AbstractPropPane {

	// *********************************************************************************************
	// CONSTANTS
	// *********************************************************************************************

	static Logger			logger		= Logger.getLogger (ConfigureDnsPane.class);

	/**
	 * The IP address pane loads the same bundle name, so shared keys such as ui.addBtn and
	 * ui.panelWidth resolve to the same values in both panes.
	 */
	static final String		resourceFile	= "com.oblato.vpm.ui.config.webcert.Resource";
	/**
	 * This initializer appears before the static block, so it runs first and does not overwrite
	 * the bundle the block loads.
	 */
	static ResourceBundle	res			= null;
	
	/**
	 * Set to English defaults by resourceDefaults, then replaced by initLocalization for each key
	 * the bundle supplies.
	 */
	private static String	descLbl;
	private static String	addBtn;
	private static String	removeBtn;
	private static String	invalidStateMsg;
	private static String	enterValidIPMsg;
	private static String	maxCharAllowedMsg;
	
	/**
	 * Defaults to 290 pixels and reaches the layout only through WIDTH.
	 */
	private static int		panelWidth;

	// assigned in the static initializer, after localization
	private static final String	DESCR;
	/**
	 * Both are copied from the localized statics at the end of the static block, outside its try,
	 * so they are assigned even when loading the bundle throws.
	 */
	private static final int		WIDTH;
	
	// *********************************************************************************************
	// GLOBALS
	// *********************************************************************************************

	private IPropertyManager	propManager;
	/**
	 * This is the caller's list. Only ok writes to it, by clearing and refilling the same object.
	 */
	private ArrayList<String>	dnsList;
	/**
	 * A working copy. It is filled from dnsList before the list model is built, and rebuilt from
	 * the list model by syncValues during ok.
	 */
	private ArrayList<String>	clonedDnsList;

	JLabel				lblDescr		= new JLabel ();
	JScrollPane			scpDns		= new JScrollPane ();
	JList					lstDns		= new JList ();
	JTextField			txtDns		= new JTextField ();
	JButton				btnAdd		= new JButton ();
	JButton				btnRemove		= new JButton ();

	// *********************************************************************************************
	// CONSTRUCTOR
	// *********************************************************************************************

	public ConfigureDnsPane (IPropertyManager propManager, ArrayList<String> dnsList)
	{
		// These checks run only when assertions are enabled in the JVM. Otherwise a null list
		// fails in initData, and the catch below logs the failure.
		assert (propManager != null);
		assert (dnsList != null);

		this.propManager = propManager;
		this.dnsList = dnsList;

		try
		{
			// The order matters. The copy must exist before populateValues reads it. initialize
			// installs an empty model that populateValues then replaces. Button states are
			// computed last, after the list and the text field are set up.
			initData ();
			jbInit ();
			initialize ();
			populateValues ();
			initializeState ();
			
//			Fixed width, preferred height plus some extra room.
			Dimension prefSize = getPreferredSize();
			// Example: the default width of 290 and a preferred height of 200 give a preferred
			// size of 290 x 230.
			setPreferredSize(new Dimension(WIDTH, prefSize.height + 30));
		}
		catch (Throwable ex) { ex.printStackTrace(); logger.error (ex.getMessage (), ex); }
	}

	// *********************************************************************************************
	// INITIALIZATION METHODS
	// *********************************************************************************************

	private void initData ()
	{
		// The copy is made element by element, so later changes to it never touch the caller's
		// list.
		clonedDnsList = new ArrayList<String> ();
		for (String ipEntry : dnsList)
		{
			clonedDnsList.add (ipEntry);
		}
	}

	private void jbInit ()
	{
		// Each adapter forwards its event to the matching public handler below. Pressing Enter in
		// the text field takes the same add path as the Add button.
		btnAdd.addActionListener (new ConfigureDnsPane_btnAdd_actionAdapter (this));
		btnRemove.addActionListener (new ConfigureDnsPane_btnRemove_actionAdapter (this));
		txtDns.addActionListener (new ConfigureDnsPane_txtDns_actionAdapter (this));
		lstDns.addListSelectionListener (new ConfigureDnsPane_lstDns_listSelectionAdapter (this));

		lblDescr.setText (DESCR);
		scpDns.getViewport ().add (lstDns);

		btnAdd.setText (addBtn);
		btnRemove.setText (removeBtn);

		// right panel: add/remove buttons
		JPanel pnlRight = new JPanel (new GridLayout (1, 2, 5, 5));
		pnlRight.add (btnAdd);
		pnlRight.add (btnRemove);

		// The text field takes the remaining width, and the two equal-width buttons sit to its
		// right.
		JPanel pnlMiddle = new JPanel (new BorderLayout (5, 5));
		pnlMiddle.add (txtDns, BorderLayout.CENTER);
		pnlMiddle.add (pnlRight, BorderLayout.EAST);

		// The description sits on top, the list takes the spare space and the entry row sits at
		// the bottom.
		this.setLayout (new BorderLayout (7, 7));
		this.add (lblDescr, BorderLayout.NORTH);
		this.add (scpDns, BorderLayout.CENTER);
		this.add (pnlMiddle, BorderLayout.SOUTH);
	}

	private void initialize ()
	{
		lstDns.setModel (new DefaultListModel ());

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

		// Listening to the document, not to actions, lets the Add button turn on or off with each
		// keystroke.
		txtDns.getDocument ().addDocumentListener (dl);
	}

	private void initializeState ()
	{
		guiComponentsState ();
		// getContentState returns true here, so the pane reports itself ready from the start.
		fireContentStatus (getContentState ());
	}

	private void populateValues ()
	{
		DefaultListModel model = new DefaultListModel ();
		for (String ipEntry : clonedDnsList)
		{
			model.addElement (ipEntry);
		}
		lstDns.setModel (model);
	}

	// *********************************************************************************************
	// MISC METHODS
	// *********************************************************************************************

	private void syncValues ()
	{
		// The copy is rebuilt from scratch so that removed entries drop out. It follows the order
		// of the list model.
		clonedDnsList = new ArrayList<String> ();
		DefaultListModel model = (DefaultListModel) lstDns.getModel ();
		for (Enumeration e = model.elements (); e.hasMoreElements ();)
		{
			String ipEntry = (String) e.nextElement ();
			clonedDnsList.add (ipEntry);
		}
	}

	private void guiComponentsState ()
	{
		// enable or disable the add button
		String val = txtDns.getText ();
		// Text made only of whitespace counts as empty, which matches the trim in
		// btnAdd_actionPerformed.
		if (val != null && !val.trim ().equals (""))
			btnAdd.setEnabled (true);
		else
			btnAdd.setEnabled (false);

		// enable or disable the remove button
		if (lstDns.getSelectedValuesList ().toArray ().length == 0)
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
		// This always returns true, so validateValues never shows invalidStateMsg and ok always
		// goes on to copy.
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
			// On failure, ok returns 1 before anything is copied, which leaves the caller's list
			// untouched.
			if (!validateValues ())
				return (1);

			syncValues ();
			// The list is cleared and refilled instead of being replaced, so anyone holding a
			// reference to it sees the edits.
			dnsList.clear ();
			dnsList.addAll (clonedDnsList);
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
			String dns = txtDns.getText ();
			// A blank entry is ignored without a message, and the field is not cleared.
			if (dns == null)
				return;
			dns = dns.trim ();
			if (dns.equals (""))
				return;

			// check for valid domain name or host format
			DefaultListModel model = (DefaultListModel) lstDns.getModel ();
			// An entry is refused only when both helpers reject it; then the text stays in the
			// field for correction. The length check comes after this one, so a name that fails
			// both checks gets this message even if it is also too long.
			if (!IpHelper.isValidDomainNameSyntax (dns) && !IpHelper.isValidHost (dns))
			{
				String msg = enterValidIPMsg;
				UtilDialog.error (this.getTopLevelAncestor (), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}
			//char limit of 245 characters
			if (dns.length() > 245){
				// Example: a 246-character name is refused here, while a 245-character name is
				// accepted.
				String msg = maxCharAllowedMsg;
				UtilDialog.error (this.getTopLevelAncestor (), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			// add the entry to the list of entries
			if (!model.contains (dns))
				model.addElement (dns);
			// This also runs for a duplicate. An entry already in the list is not added a second
			// time, but the field is still cleared.
			txtDns.setText ("");
		}
		catch (Throwable ex) { ex.printStackTrace(); logger.error (ex.getMessage (), ex); }
	}

	public void btnRemove_actionPerformed (ActionEvent e)
	{
		try
		{
			// This guard covers callers such as the Delete-key handler, which can run even when
			// the Remove button is disabled.
			if (lstDns.getSelectedValuesList ().toArray ().length == 0)
				return;

			CommonUtils.removeSelectedFromList (lstDns);
			// Recomputing here sets the Remove button from whatever selection is left after the
			// removal.
			guiComponentsState ();
		}
		catch (Throwable ex) { ex.printStackTrace(); logger.error (ex.getMessage (), ex); }
	}

	public void txtDns_actionPerformed (ActionEvent e)
	{
		// The add handler never reads its event, so passing null is harmless.
		btnAdd_actionPerformed (null);
	}

	public void lstDns_keyReleased (KeyEvent e)
	{
		try
		{
			// 127 is KeyEvent.VK_DELETE. Any other key is ignored, and Delete goes through the
			// same empty-selection check as the Remove button.
			if (e.getKeyCode () != 127)
				return;

			btnRemove_actionPerformed (null);
		}
		catch (Throwable ex) { ex.printStackTrace(); logger.error (ex.getMessage (), ex); }
	}

	public void lstDns_valueChanged (ListSelectionEvent e)
	{
		// Events are skipped while a selection is still being adjusted, and the buttons update
		// once it settles.
		if (!e.getValueIsAdjusting ())
			guiComponentsState ();
	}
	
	
	
	private static void resourceDefaults()
	{
		// This default applies unless the bundle supplies ui.panelWidth.
		panelWidth = (int) 290;
		
		// The HTML markup lets the JLabel wrap the text within the fixed pane width.
		descLbl = "<html>You can specify one or more domain names to include in the" +
	              " certificate. These domain names appear in the certificate as additional" +
	              " Subject Alternative Name entries.</html>";

		addBtn = "Add";
		removeBtn = "Remove";

		invalidStateMsg = "Invalid state.";
		enterValidIPMsg = "Please enter a valid IP or domain name.";
		maxCharAllowedMsg   = "The maximum number of characters allowed for a DNS name is 245.";
	}
	
	
	
	private static void initLocalization()
	{
		try
		{
			Integer i = null;
			String s  = null;

			// Each lookup replaces its default only when it returns a non-null value, so a missing
			// key keeps the English text.
			if ( (i = LocalizeUtils.getResInt(res, "ui.panelWidth")) != null)        panelWidth = i.intValue();
            if ( (s = LocalizeUtils.getResStr(res, "ConfigureDnsPane.ui.descLbl.1")) != null)        descLbl = s;
            if ( (s = LocalizeUtils.getResStr(res, "ui.addBtn"     )) != null)        addBtn = s;
            if ( (s = LocalizeUtils.getResStr(res, "ui.removeBtn"  )) != null)     removeBtn = s;
            if ( (s = LocalizeUtils.getResStr(res, "msg.invalidState")) != null)   invalidStateMsg = s;
            if ( (s = LocalizeUtils.getResStr(res, "ConfigureDnsPane.msg.enterValidIP")) != null)   enterValidIPMsg = s;
       		if ( (s = LocalizeUtils.getResStr(res, "ConfigureDnsPane.msg.maxCharAllowed")) != null) maxCharAllowedMsg = s;
		}
		catch (Throwable e) { e.printStackTrace(); logger.error (e.getMessage (), e); }

	}
	
	

	static
    {
		try
		{
			// The defaults are set before the bundle is loaded, so every static has a value even
			// if getBundle or a lookup throws.
			resourceDefaults();
			res   = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e) { logger.error (e.getMessage (), e); }
		// Whatever values were reached above, defaults included, end up in the final fields used
		// by the constructor.
		DESCR = descLbl;
		WIDTH = panelWidth;
	}

}

// *********************************************************************************************
// LISTENER ADAPTERS
// *********************************************************************************************

class ConfigureDnsPane_btnAdd_actionAdapter implements ActionListener {

	/**
	 * The pane whose handler this adapter calls. Each adapter below follows the same pattern and
	 * forwards one event type.
	 */
	private ConfigureDnsPane	adaptee;

	ConfigureDnsPane_btnAdd_actionAdapter (ConfigureDnsPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed (ActionEvent e)
	{
		adaptee.btnAdd_actionPerformed (e);
	}
}

class ConfigureDnsPane_btnRemove_actionAdapter implements ActionListener {

	private ConfigureDnsPane	adaptee;

	ConfigureDnsPane_btnRemove_actionAdapter (ConfigureDnsPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed (ActionEvent e)
	{
		adaptee.btnRemove_actionPerformed (e);
	}
}

class ConfigureDnsPane_txtDns_actionAdapter implements ActionListener {

	private ConfigureDnsPane	adaptee;

	ConfigureDnsPane_txtDns_actionAdapter (ConfigureDnsPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed (ActionEvent e)
	{
		adaptee.txtDns_actionPerformed (e);
	}
}

/**
 * Forwards selection changes so the Remove button follows the list selection.
 */
class ConfigureDnsPane_lstDns_listSelectionAdapter implements ListSelectionListener {

	private ConfigureDnsPane	adaptee;

	ConfigureDnsPane_lstDns_listSelectionAdapter (ConfigureDnsPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void valueChanged (ListSelectionEvent e)
	{
		adaptee.lstDns_valueChanged (e);
	}
}
