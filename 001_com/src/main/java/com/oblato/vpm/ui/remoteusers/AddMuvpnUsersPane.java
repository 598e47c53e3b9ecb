/*
 * Shows the users of one authentication server in a multi-select list, lets the user open a dialog
 * to add more, and turns the chosen entries into WFSAddrAuthUsrObj results. The constructor loads
 * and sorts the users, builds the widgets and fills the list model. Every selection change
 * recomputes getContentState and reports it through fireContentStatus, so an enclosing dialog can
 * enable or disable its OK button. ok() converts the selection into retObjs, which getUserObject
 * returns; it is null until ok() succeeds. After the add dialog closes with return code 0, the
 * same load, populate and state steps run again.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.auth.UsersGroupsDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class AddMuvpnUsersPane extends AbstractPropPane
{
	static Logger logger = Logger.getLogger( AddMuvpnUsersPane.class );
	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	static ResourceBundle res = null;

    private JLabel lblUsers = new JLabel( AddMuvpnUsersPane.usersLbl );
	private JScrollPane scpEntries = new JScrollPane();
	private JList lstEntries = new MyJList();
	private JButton btnAdd = new JButton( AddMuvpnUsersPane.addBtn);

	private IPropertyManager	propManager;
	/**
	 * Name of the authentication server whose users are listed; initData compares it with equals,
	 * and btnAdd_actionPerformed uses it to choose which dialog to open.
	 */
	private String				authServer;

	/**
	 * Sorted users of authServer; initData rebuilds it and populateList copies it into a fresh
	 * list model.
	 */
	private ArrayList			usrList		= new ArrayList();
	
	/**
	 * Null until ok() succeeds; then it holds one WFSAddrAuthUsrObj per selected user.
	 */
	private ArrayList			retObjs		= null;
	
	/**
	 * Defaults are set before the bundle loads, so the labels keep readable English text if
	 * loading throws. The static String fields are declared after this block without initializers;
	 * adding initializers there would overwrite the values set here.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	public AddMuvpnUsersPane( IPropertyManager propManager, String authServer )
	{
		// Both arguments are required: initData reads from propManager and compares each user's
		// server with authServer.
		Assert.isTrue( propManager != null );
		Assert.isTrue( authServer != null );
		
		try
		{
			this.propManager		= propManager;
			this.authServer			= authServer;
			
			// Data must be loaded before initializeState copies usrList into the list model. Any
			// Throwable in these steps is logged and leaves the pane built only as far as it got.
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}		
	}

	private void initData()
	{
		ArrayList	tmpList		= AuthGroupObjUI.getAllEditableUsersGroups( propManager, true );
		usrList					= new ArrayList();

		Iterator	it			= tmpList.iterator();
		AuthGroupObjUI			usr;
		while ( it.hasNext() )
		{
			usr					= (AuthGroupObjUI)it.next();
			// Keeps only entries of user type whose server name matches exactly, so groups and
			// users of other servers are dropped.
			if ( usr.isTypeUser() && usr.getAuthServer().equals( authServer ) )
				usrList.add( usr );
		}
		
		// Sorts by the elements' natural ordering, which requires AuthGroupObjUI to be Comparable.
		Collections.sort( usrList );
	}

	private void jbInit() throws Exception
	{
		this.setLayout( new BorderLayout( 7, 0 ) );
		this.setBorder( new EmptyBorder( 6, 6, 0, 0 ) );

        lblUsers.setVerticalAlignment( SwingConstants.TOP );
		this.add( lblUsers, BorderLayout.WEST );

		scpEntries.getViewport().add(lstEntries, null);
		scpEntries.setPreferredSize( new Dimension( 230, 90 ) );
		this.add( scpEntries, BorderLayout.CENTER );
		
        JPanel panel = new JPanel( new BorderLayout() );
        this.add( panel, BorderLayout.EAST );
        
        // Putting the button at NORTH of an inner BorderLayout panel keeps it at its natural
        // height at the top, instead of stretching to the list's height.
        UIUtils.smallButton( btnAdd );
        panel.add( btnAdd, BorderLayout.NORTH );
		
		lstEntries.addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent e )
			{
				lstEntries_valueChanged( e );
			}
		});
		
		btnAdd.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				btnAdd_actionPerformed( e );
			}
		});
	}

	private void initialize()
	{
		lstEntries.addMouseListener( new MouseAdapter()
		{
			public void mouseClicked( MouseEvent e )
			{
				try
				{
					// Double click on an entry acts as OK
					if( ( e.getClickCount()==2 ) && ( lstEntries.getSelectedIndex() != -1 ) )
					{
						// A double click confirms only when the pane sits inside a
						// CommonPropDialog; the pane's ok() fills retObjs before the dialog's ok()
						// is called.
						Container c = getTopLevelAncestor();
						if( c instanceof CommonPropDialog )
						{
							ok();
							((CommonPropDialog)c).ok();
						}
					}
				}
				catch (Throwable exc)
				{
					exc.printStackTrace();
					logger.error(exc.getMessage(), exc);
				}
			}
		});		
	}

	private void initializeState()
	{
		// Setting a new model clears the selection, so right after this getContentState reports
		// false and the label turns red.
		populateList();
		guiComponentsState();
		fireContentStatus( getContentState() );
	}
	
	private void populateValues()
	{
	}

	private boolean syncValues()
	{
		// Replaced on each call, so repeated OKs never keep earlier selections; for example,
		// selecting two users yields a list of two objects.
		retObjs						= new ArrayList();

		Object[] selectedUsers		= lstEntries.getSelectedValuesList().toArray();
		AuthGroupObjUI usr;
		WFSAddrAuthUsrObj	obj;
		
		for ( int i = 0; i < selectedUsers.length; i++ )
		{
			if ( selectedUsers[i] instanceof AuthGroupObjUI )
			{
				usr			= (AuthGroupObjUI)selectedUsers[i];
				// The user's auth server is passed as the adminDomain parameter.
				obj			= generateAuthUsrAddr( usr.getName(), usr.getAuthServer(), usr.getAuthObj().getName() );
				
				if ( obj != null )
					retObjs.add( obj );
			}
		}
		
		// Always reports success; selected values that are not AuthGroupObjUI are skipped rather
		// than treated as errors.
		return true;
	}
	
	public Object getUserObject()
	{
		return retObjs;
	}
	
	private WFSAddrAuthUsrObj generateAuthUsrAddr( String name, String adminDomain, String authObjName )
	{
		return new WFSAddrAuthUsrObj( name, adminDomain, authObjName );
	}
	
	private void guiComponentsState()
	{
	}

	public boolean getContentState()
	{
		Color defaultColor = UIManager.getColor("Label.foreground");
		// If no user is selected then disable the OK
		if( lstEntries.getSelectedIndex() == -1 )
		{
			// The red label marks the missing selection; the normal color is read from the current
			// look and feel.
			lblUsers.setForeground( Color.red );
			return false;
		}
		else
			lblUsers.setForeground( defaultColor );
		return true;
	}

	/**
	 * Returns 0 on success and 1 on failure. validateValues always passes, so 1 comes only from
	 * syncValues returning false or from an exception.
	 */
	public int ok()
	{
		try
		{
			// validate values
			if( validateValues() == false )
			{
				return 1;
			}

			// copy values
			if (syncValues() == true)
				return 0;
			else // invalid values
				return 1;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return 1;
		}
	}

	private boolean validateValues()
	{
		return true;
	}

	void lstEntries_valueChanged(ListSelectionEvent e)
	{
		// Skips intermediate events while a selection is being dragged, so the content status is
		// fired once per finished change.
		if( e.getValueIsAdjusting() == false )
		{
			guiComponentsState();
			fireContentStatus( getContentState() );
		}
	}
	
	private void populateList()
	{
		Object[] listEntries	= usrList.toArray();
		DefaultListModel model	= new DefaultListModel();
		
		for ( int i=0; i<listEntries.length; i++ )
			model.addElement( listEntries[i] );
		lstEntries.setModel( model );
	}

	void btnAdd_actionPerformed(ActionEvent e)
	{
		try
		{
			Container c = getTopLevelAncestor();
			
			Object retObj			= null;
			CommonPropDialog dialog	= null;
			
			// The literal server name decides which dialog opens: that server opens
			// AuthenticationServersDialog, and any other server opens UsersGroupsDialog.
			if ( (authServer != null) && authServer.equals( "Firebox-DB" ) ) // add local users
			{
				// The top-level ancestor is cast to Frame whenever it is not a Dialog.
				if( c instanceof Dialog )
					dialog	= new AuthenticationServersDialog( (Dialog)c, propManager, true);
				else
					dialog	= new AuthenticationServersDialog( (Frame)c, propManager, true );
			}
			else // add external users
			{
				if( c instanceof Dialog )
					dialog		= new UsersGroupsDialog( (Dialog)c, propManager, true );
				else
					dialog		= new UsersGroupsDialog( (Frame)c, propManager, true );
			}
			
			dialog.snapToCenter(c);
			dialog.setVisible(true);
			// Only a return code of 0 reloads the users and rebuilds the list, which also clears
			// the current selection.
			if (dialog.getReturnCode() == 0)
			{
			    initData();
			    populateValues();
			    initializeState();
			}
		}
		catch (Throwable exc)
		{
			exc.printStackTrace();
			logger.error(exc.getMessage(), exc);
		}
	}

	private class MyJList extends JList
	{
		/**
		 * Returns the tooltip of the entry under the mouse; a negative index yields no tooltip,
		 * and an empty string becomes null so no tooltip box is shown.
		 */
		public String getToolTipText( MouseEvent evt )
		{
			String ret				= null;
			// Find the index of the item under the mouse
			int index				= locationToIndex( evt.getPoint() );
			if ( index < 0 )
				return null;

			// get the item
			ListModel	model		= getModel();
			Object elem				= model.getElementAt( index );
			if( elem != null )
				ret					= ((AuthGroupObjUI)elem).getTooltip();
			if ( ret.equals( "" ) )
			    ret			        = null;
			return ret;
		}
	}

	/**
	 * Resource strings and defaults
	 */
	private static String usersLbl;
	private static String addBtn;

	/**
	 * Fallback English labels, used when the bundle or a key is missing.
	 */
	private static void resourceDefaults()
	{
		usersLbl						= "Users:";
		addBtn							= "Add...";
	}

	private static void initLocalization()
	{
		try
		{
			String resStr				= LocalizeUtils.getResStr(res, "AddMuvpnUsersPane.ui.usersLbl");
			if( resStr != null )
				AddMuvpnUsersPane.usersLbl	= resStr;
			// The add button reads the shared key ui.addBtn, not a key prefixed with this class
			// name.
			resStr						= LocalizeUtils.getResStr(res, "ui.addBtn");
			if( resStr != null )
				AddMuvpnUsersPane.addBtn	= resStr;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
