/*
 * Lets the user edit a list of IP address strings in a Swing pane, and writes the result back into
 * the caller's list only when ok() succeeds. The constructor copies the caller's list into a
 * working copy, lays out a description label, a scrolling list, a text field and Add and Remove
 * buttons, then loads the copy into the list model. Add, Remove, an action in the text field and
 * the Delete key change only the list model. ok() rebuilds the working copy from the model and
 * replaces the caller's list contents in place. Labels, messages and width come from static
 * defaults, which a resource bundle can override when the class loads.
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
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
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

import org.apache.log4j.Logger;

public class ConfigureIPsPane extends AbstractPropPane
{
	
	static Logger logger = Logger.getLogger( ConfigureIPsPane.class );
	
	
	static final String resourceFile="com.oblato.vpm.ui.config.webcert.Resource";
	static ResourceBundle res = null;
	
	static {
		try
		{
			// Defaults are set first so every label keeps a value if loading the bundle throws; in
			// that case initLocalization is skipped and the defaults stand.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t)
		{
			logger.error(t.getMessage(), t);
		}
	}
	
	private static String descLbl;
	private static String addBtn;
	private static String removeBtn;
	private static String invalidStateMsg;
	private static String enterValidIPMsg;
	
	private static int panelWidth;
	/**
	 * DESCR and WIDTH copy descLbl and panelWidth during class initialization, and they see the
	 * localized values only because the static block above runs first in textual order.
	 */
	private static final String DESCR = descLbl;
	private static final int WIDTH = panelWidth;
	  
	private IPropertyManager propManager = null;
	
	
	/** List of Strings */
	private ArrayList<String> ipList = null;
	
	/** List of Strings */
	private ArrayList<String> clonedIPList = null;
	

	JLabel lblDescr = new JLabel();
	JScrollPane scpIPs = new JScrollPane();
	JList lstIPs = new JList();
	IPTextField txtIP = new IPTextField();
	JButton btnAdd = new JButton();
	JButton btnRemove = new JButton();

	
	public ConfigureIPsPane(IPropertyManager propMgr, ArrayList<String> list)
	{
		// Asserts fire only when assertions are enabled; otherwise a null list fails in initData,
		// and the catch below logs it, leaving the pane partly built.
		assert propMgr != null;
		assert list != null;
		
		this.propManager = propMgr;
		this.ipList = list;
		
	    try
	    {
	    	// Order matters: initialize installs an empty model that populateValues then replaces,
	    	// and initializeState runs last so the button states are computed from finished
	    	// components.
	    	initData();
	    	jbInit();
	      	initialize();
	    	populateValues();
	      	initializeState();
	      
	      	Dimension dim = getPreferredSize();
	      
	      	// Width is fixed at WIDTH (290 unless localized), and height is the layout's preferred
	      	// height plus 30 pixels.
	      	setPreferredSize( new Dimension(WIDTH, dim.height + 30) );
	    }
	    catch( Throwable t )
	    {
	    	t.printStackTrace();
	      logger.error(t.getMessage(), t);
	    }
	}
	
	private void initData() {
		
		clonedIPList = new ArrayList<String>();
		
		Iterator<String> iter = ipList.iterator();
		while (iter.hasNext()) {
			clonedIPList.add( iter.next() );
		}
	}

	public Object getUserObject()
	{
		return null;
	}

	private void jbInit()
	{
		btnAdd.addActionListener( new ConfigureIPsPane_btnAdd_actionAdapter(this) );
		btnRemove.addActionListener( new ConfigureIPsPane_btnRemove_actionAdapter(this) );
		txtIP.addActionListener( new ConfigureIPsPane_txtIP_actionAdapter(this) );

		lstIPs.addKeyListener( new ConfigureIPsPane_lstIPs_keyAdapter(this) );
		lstIPs.addListSelectionListener( new ConfigureIPsPane_lstIPs_listSelectionAdapter(this) );

		
		lblDescr.setText( DESCR );
		scpIPs.getViewport().add( lstIPs );

		btnAdd.setText( addBtn );
		btnRemove.setText( removeBtn );

		
		JPanel btnPanel = new JPanel( new GridLayout( 1, 2, 5, 5 ) );
		btnPanel.add( btnAdd );
		btnPanel.add( btnRemove );
		
		JPanel txtPanel = new JPanel( new BorderLayout(5, 5) );
		txtPanel.add( txtIP, BorderLayout.CENTER );
		txtPanel.add( btnPanel, BorderLayout.EAST );
		
		
		setLayout( new BorderLayout(7, 7) );
		add( lblDescr, BorderLayout.NORTH );
		add( scpIPs, BorderLayout.CENTER );
		add( txtPanel, BorderLayout.SOUTH );
	}
	
	private void initialize()
	{
		// This empty model is replaced by populateValues; the document listener keeps the Add
		// button in step with the field's text.
		lstIPs.setModel( new DefaultListModel() );
		
		DocumentListener listener = new DocumentListener() {
			public void changedUpdate(DocumentEvent event){}
	
			public void insertUpdate(DocumentEvent event)
			{
				guiComponentsState();
			}
	
			public void removeUpdate(DocumentEvent event)
			{
				guiComponentsState();
			}
		};
		
		txtIP.getDocument().addDocumentListener( listener );
	}
	
	private void initializeState() {
		
		guiComponentsState();
		
		// getContentState returns true here, so the pane reports itself valid from the start.
		fireContentStatus( getContentState() );
	}

	private void populateValues()
	{
		DefaultListModel model = new DefaultListModel();
		Iterator<String> iter = clonedIPList.iterator();
		while (iter.hasNext()) {
			model.addElement( iter.next() );
		}
		
		lstIPs.setModel( model );
	}

	private void syncValues()
	{
		// Builds a new list in model order so the working copy matches what the user sees; ok()
		// relies on this before copying.
		clonedIPList = new ArrayList<String>();

		DefaultListModel model = (DefaultListModel) lstIPs.getModel();

		for ( Enumeration iter = model.elements(); iter.hasMoreElements(); )
		{
			String ip = (String) iter.nextElement();
			clonedIPList.add( ip );
		}
	}
	
	private void guiComponentsState()
	{
		String ip = txtIP.getText();
		
		// Add is enabled only for non-blank text, so "   " leaves it disabled; Remove is enabled
		// only while at least one row is selected.
		if( (ip != null) && (ip.trim().equals("") == false) )
			btnAdd.setEnabled(true);
		else
			btnAdd.setEnabled(false);
		
		int size = lstIPs.getSelectedValuesList().toArray().length;
		
		if( size == 0 )
			btnRemove.setEnabled(false);
		else
			btnRemove.setEnabled(true);
	}

	public boolean getContentState()
	{
		return true;
	}

	public int ok()
	{
		try
		{
			// Returns 0 on success and 1 when validation fails or anything throws; the caller's
			// list is touched only on the success path.
			if( validateValues() == true )
			{
				syncValues();

				// Clearing and refilling in place means any holder of the same list reference sees
				// the new entries.
				ipList.clear();
				ipList.addAll(clonedIPList);
				
				return 0;
			}
			
			return 1;
		}
		catch( Throwable t )
		{
			t.printStackTrace();
			logger.error( t.getMessage(), t );
		}
		
		return 1;
	}
	
	private boolean validateValues() {
		
		if( getContentState() == false )
		{
			UtilDialog.error( getTopLevelAncestor(), invalidStateMsg, ConfigConst.GENERIC_DIALOG_TITLE );
			
			return false;
		}
		
		return true;
	}

	public void btnAdd_actionPerformed( ActionEvent event )
	{
		try
		{
			String ip = txtIP.getText();
			
			if( ip == null )
				return;
			else
				ip = ip.trim();
			
			if( ip.equals("") == true )
				return;

			DefaultListModel model = (DefaultListModel) lstIPs.getModel();
			
			
			// A non-null result from isUsableHostIP means the address is rejected: an error dialog
			// appears and the text stays in the field for correction.
			if( IpHelper.isUsableHostIP(ip) != null )
			{
				String errMsg = enterValidIPMsg;

				UtilDialog.error( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
				
				return;
			}
			
			if( model.contains(ip) == false )
				model.addElement(ip);
			
			// Clearing the field fires the document listener, which disables Add again.
			txtIP.setText( "" );
		}
		catch( Throwable t )
		{
			t.printStackTrace();
			logger.error( t.getMessage(), t );
		}
	}

	public void btnRemove_actionPerformed( ActionEvent event )
	{
		try
		{
			int size = lstIPs.getSelectedValuesList().toArray().length;
			
			// Guards the Delete-key and button paths when nothing is selected; CommonUtils does
			// the removal itself.
			if( size == 0 )
				return;
			
			CommonUtils.removeSelectedFromList( lstIPs );
			
			// Refreshes the buttons because the removed rows were the whole selection, so Remove
			// should now be disabled.
			guiComponentsState();

		}
		catch( Throwable t )
		{
			t.printStackTrace();
			logger.error( t.getMessage(), t );
		}
	}

	public void txtIP_actionPerformed( ActionEvent event )
	{
		// Passing null works because btnAdd_actionPerformed never reads its event.
		btnAdd_actionPerformed( null );
	}

	public void lstIPs_keyReleased( KeyEvent event )
	{
		try
		{
			int keyCode = event.getKeyCode();
			
			// Only the Delete key removes rows; every other released key is ignored.
			if( keyCode != KeyEvent.VK_DELETE )
			  
				return;
			
			btnRemove_actionPerformed( null );
		}
		catch( Throwable t )
		{
			t.printStackTrace();
			logger.error( t.getMessage(), t );
		}
	}


	public void lstIPs_valueChanged( ListSelectionEvent event )
	{
	    // Skips the intermediate events of a drag selection and refreshes once the selection
	    // settles.
	    if( event.getValueIsAdjusting() == false )
			guiComponentsState();
	}


	private static void resourceDefaults() {
		
		// Fallback values used when the bundle is missing or lacks a key; panelWidth feeds WIDTH.
		panelWidth = 290;
		descLbl = "<html>The certificate automatically includes all <b>Trusted</b> interface IP addresses. You can add the IP addresses of other interfaces to include in the certificate here.</html>";
		addBtn = "Add";
		removeBtn = "Remove";
		invalidStateMsg = "Invalid state.";
		
		enterValidIPMsg = "Please enter a valid IP.";
	}

	private static void initLocalization() {
		
		try
		{

			//default panel width
			Integer width_int = LocalizeUtils.getResInt(res, "ui.panelWidth");
			// Each key overrides its default only when the lookup returns non-null, so a partial
			// bundle still gives complete text.
			if( width_int != null)
				panelWidth = width_int.intValue();

			String val = LocalizeUtils.getResStr(res, "ConfigureIPsPane.ui.descLbl");
			if( val != null )
				descLbl = val;

			val = LocalizeUtils.getResStr(res, "ui.addBtn");
			if( val != null )
				addBtn = val;

			val = LocalizeUtils.getResStr(res, "ui.removeBtn");
			if( val != null )
				removeBtn = val;

			val = LocalizeUtils.getResStr(res, "msg.invalidState");
			if( val != null )
				invalidStateMsg = val;


			val = LocalizeUtils.getResStr(res, "ConfigureIPsPane.msg.enterValidIP");
			if( val != null )
				enterValidIPMsg = val;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
