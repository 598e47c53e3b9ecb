package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Authenticated users groups panel.
 * Used currently for Mobile VPN with L2TP.
 */
public class UsersGroupsPanel extends JPanel {
	private static Logger logger = Logger.getLogger( UsersGroupsPanel.class );
	
	private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";

    public interface UsersGroupsCB {
        /**
         * Check if the UI components are allowed to be enabled
         * @return true:enabled, false:otherwise
         */
    	boolean getComponentsState();
    }

	//
	// UI resource bundle
	//
	private static ResourceBundle res = null;

	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle( resourceFile );
			initLocalization();
			
		} catch (Throwable e) {
			// A Throwable escaping a static initializer would make the class unusable. Catching it
			// here keeps the panel working with whatever strings were set.
			logger.error(e.getMessage(), e);
		}		
	} 

	/**
	 * Title of authorized users and groups settings panel.
	 */
	private static String authorizedUsersGroupsSettingsBorderTitle;	
	private static String usersAndGroupsStr;
	private static String nameColHeaderStr;
	private static String typeColHeaderStr;
	private static String authServerColHeaderStr;
	private static String usrgrpTypeStr;    // Type:
	public static String groupStr;		    // "Group"
	private static String userStr;			// "User"
	private static String authServerStr;	// "Authentication Server:"
	private static String anyStr;			// "Any"
	private static String nameStr;          // Name:
	private static String addStr;			// Add button
	private static String removeStr;		// Remove
	private static String removeUsrGroupConfirmationMsg;	// confirmation for removing a user/group
	private static String enterAtLeastOneUserOrGroupMsg;	// Please enter at least one user or group.
	
	private JLabel lblUsrgrp              = new JLabel(usersAndGroupsStr);
	private JButton btnUsrgrpAdd          = new JButton(addStr);          // "Add"
	private JButton btnUsrgrpRemove       = new JButton(removeStr);       // "Remove"
	private JLabel lblUsrgrpType          = new JLabel(usrgrpTypeStr);    // "Type:"
	private JTextField txtUsrgrp          = new JTextField();
	private JRadioButton rdbUsrGrpTypeGroup = new JRadioButton(groupStr); // "Group"
	private JRadioButton rdbUsrGrpTypeUser = new JRadioButton(userStr);   // "User"
	private JLabel lblAuthServer          = new JLabel(authServerStr);    // "Authentication Server:"
	private JComboBox cbxGrpUserAuthServer = new JComboBox();
	private JLabel lblGrpUserName         = new JLabel( nameStr );        // "Name:"
	private JTable tblUsersGroups = new PoliciesTable(new AuthUsersGroupsTableModel(), new DefaultTableCellRenderer());
    //
	// true: title border should be added.
	//
	private boolean showBorder = false;
	private UsersGroupsCB helper;
	//
	// list of auth users and groups
	//
	private ArrayList<AuthUsersGroupsTableEntry> usersGroups = new ArrayList<AuthUsersGroupsTableEntry>();
	//
	// list of auth servers defined on the auth servers tab.
	//
	private ArrayList<AuthServersPanel.AuthServerEntry> authServerEntries = new ArrayList<AuthServersPanel.AuthServerEntry>();
	private Vector<String> authServers = new Vector<String>();

	//
	// constructor
	//
	public UsersGroupsPanel() {
		// The no-argument form shows the titled border.
		this(true);
	}
	//
	// constructor
	//
	public UsersGroupsPanel( boolean showBorder) {
		this.showBorder = showBorder;
		//
		// set a default helper
		//
	    helper = new UsersGroupsCB() {
	        public boolean getComponentsState() {
	            return true; // enabled
	        }		    
		};
	}
	//
	// set the auth servers and associated auth server info
	//
	public void setAuthServerEntries( ArrayList<AuthServersPanel.AuthServerEntry> authServerEntries ) {
		// Stores the caller's list itself, not a copy. Call refreshAuthServerComboBox afterwards,
		// because the combo box is not rebuilt here.
		this.authServerEntries = authServerEntries;
	}
	//
	// set the auth users and groups
	//
	public void setUsersGroups( ArrayList<AuthUsersGroupsTableEntry> usersGroups ) {
		// The table then reads and edits the caller's list directly. Call redraw to show it.
		this.usersGroups = usersGroups;
	}
	//
	// set the helper that determines the gui components state
	//
    public void setCBHelper(UsersGroupsCB helper) {
        this.helper = helper;
    }	
	//
	// initialize various UI components of the UI.
	//
	public void initialize() {	
	    //
	    // Add event handling code to controls
	    //
        DocumentListener doclistener = new DocumentListener()
        {
            public void changedUpdate(DocumentEvent arg0)
            {
            }

            public void insertUpdate(DocumentEvent arg0)
            {
                // Any text change re-evaluates whether Add is enabled. changedUpdate only reports
                // attribute changes, which do not affect the name.
                guiComponentsState( helper.getComponentsState() );
            }

            public void removeUpdate(DocumentEvent arg0)
            {
                guiComponentsState( helper.getComponentsState() );
            }
        };

        // New entries default to the Group type.
        rdbUsrGrpTypeGroup.setSelected(true);
        txtUsrgrp.getDocument().addDocumentListener(doclistener);
        
        // Pressing Enter goes through the Add button, so the same handler runs. Enter does nothing
        // while the button is disabled.
        txtUsrgrp.addActionListener( new ActionListener() {
 			public void actionPerformed(ActionEvent e) {
 			    btnUsrgrpAdd.doClick();
 			}        	
        });
        
        tblUsersGroups.addMouseListener( new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
			    try {
			        // Selection changes by mouse click re-evaluate the Remove button's state.
			        guiComponentsState( helper.getComponentsState() );
			        
	            } catch (Throwable e2) {
	            	e2.printStackTrace();
	            	logger.error(e2.getMessage(), e2);
	            }			    
			}
        });
        
        btnUsrgrpAdd.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
			    btnUsrgrpAdd_actionPerformed( e );
			}
        });
        
        btnUsrgrpRemove.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
			    btnUsrgrpRemove_actionPerformed( e );
			}
        });
	}
	
	
	/**
	 * Add a user or groups into the table.
	 */
	private void btnUsrgrpAdd_actionPerformed(ActionEvent e) {
	    try {
			// Leading and trailing blanks are dropped, and an all-blank name is ignored without a
			// message.
			String name = txtUsrgrp.getText().trim();
			if( name.equals("") ) {
			    // name is empty
			    return;
			}
			int type = AuthUsersGroupsTableEntry.GROUP_TYPE;
			if( rdbUsrGrpTypeUser.isSelected() ) {
				type = AuthUsersGroupsTableEntry.USER_TYPE;
			}
			String authServer = "";
			Object obj = cbxGrpUserAuthServer.getSelectedItem();
			if( obj != null ) {
				authServer = obj.toString();
			}
			// Choosing the "Any" label stores an empty server name. getDisplayAuthServer maps the
			// empty name back to "Any". A server whose name equals the localized "Any" text is
			// also stored as any.
			if( authServer == null || authServer.equals( anyStr ) ) {
				authServer = ""; // means any
			}
			//
			// add the user/group to the table
			//
			boolean found = false;
			
			// Duplicates are matched on name, type and server only, and the name match is case
			// sensitive. For example, "Sales"/Group/Any and "sales"/Group/Any are two different
			// entries.
			for (AuthUsersGroupsTableEntry authUsersGroupsTableEntry : usersGroups) {
			    if( name.equals( authUsersGroupsTableEntry.getName() ) &&
 				    type == authUsersGroupsTableEntry.getType() &&
					authServer.equals( authUsersGroupsTableEntry.getAuthServer() ) ) {
					//
				    // user/group is existed
			        //
					found = true;
					break;
			    }
			}
			//
			// user/group is added already
			//
			if( found ) {
			    // A duplicate clears the field just as a successful add does, but the list is
			    // unchanged.
			    txtUsrgrp.setText( "" );
				return;
			}	
			//
			// append the user/group to the bottom of the table
			//
			AuthUsersGroupsTableEntry entry = new AuthUsersGroupsTableEntry( name, type, authServer );
			usersGroups.add( entry );
			tblUsersGroups.revalidate();
			tblUsersGroups.repaint();
			// indexOf finds the new entry. The duplicate check above rules out an earlier entry
			// with the same name, type and server, and the new entry's TDR flag is false.
			CommonUtils.scrollToCenter( tblUsersGroups, usersGroups.indexOf( entry ), 0  );			
			txtUsrgrp.setText( "" );
	        guiComponentsState( helper.getComponentsState() );
	    	
        } catch (Throwable e2) {
        	e2.printStackTrace();
        	logger.error(e2.getMessage(), e2);
        }		
	}
	/**
	 * Remove the selected row from the table.
	 */
	private void btnUsrgrpRemove_actionPerformed(ActionEvent e) {
	    try {
	    	
	        // Row indices are used directly as list indices. This holds because doColumnSort
	        // reorders the backing list itself, so view order always equals list order.
	        int[] selectedRows = tblUsersGroups.getSelectedRows(); 
	        if( selectedRows.length == 0 ) {
	            // no rows selected.
	            return;
	        }
	        
			// Anything other than an explicit Yes, including closing the dialog, cancels the
			// removal.
			if ( UtilDialog.confirm_yes_no( this.getTopLevelAncestor(), removeUsrGroupConfirmationMsg, ConfigConst.GENERIC_DIALOG_TITLE )
		                != JOptionPane.YES_OPTION ) {
		      // "Are you sure you want to remove the selected user(s)/group(s)?"                      					
			  return;
			}
			//
			// remove the row(s) from the list
			//
		    AuthUsersGroupsTableEntry usersGroupsEntry;
			
			// getSelectedRows returns indices in ascending order. Removing from the highest index
			// down keeps the lower indices still to be removed pointing at the same entries.
			for( int i=selectedRows.length-1; i>=0; i-- ) {
			    usersGroupsEntry = usersGroups.get( selectedRows[i] );
			    usersGroups.remove( usersGroupsEntry );
			}
			// Clearing the selection makes the state update below disable Remove.
			tblUsersGroups.clearSelection();
			tblUsersGroups.revalidate();
			tblUsersGroups.repaint();
	        guiComponentsState( helper.getComponentsState() );
	        
        } catch (Throwable e2) {
        	e2.printStackTrace();
        	logger.error(e2.getMessage(), e2);
        }		
	}	
	
	/**
	 * Layout the UI components
	 */
	public void uiComponents() {
		this.setLayout( new GridBagLayout() );
		if( showBorder ) {
		    //
			// add title and border
			//
			this.setBorder(BorderFactory.createCompoundBorder( 
                   new TitledBorder( BorderFactory.createEtchedBorder(Color.white, new Color(148,145,140)),
                           authorizedUsersGroupsSettingsBorderTitle ),
                   BorderFactory.createEmptyBorder(5, 7, 5, 7)
            ));			
		}
		
		JScrollPane scrollTable = new JScrollPane(tblUsersGroups);
		
        //
		// Set background color for table.
		//
		scrollTable.getViewport().setBackground(Color.white);
	    // Sets the preferred table viewport size to 430 by 120 pixels.
	    scrollTable.setPreferredSize(new Dimension(430, 120));

		//
		// Set buttons small size.
		//		
		UIUtils.smallButton(btnUsrgrpAdd);
		UIUtils.smallButton(btnUsrgrpRemove);

		//
		// button group.
		//
		ButtonGroup group = new ButtonGroup();
		group.add(rdbUsrGrpTypeGroup);
		group.add(rdbUsrGrpTypeUser);
		//
		// Layout the UI components.
		//
		int y = 0;

		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description label spans the
		// full width of the first row.
		this.add( lblUsrgrp,              new GridBagConstraints(0, y++, 0, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0) );
		// The table spans columns 0 to 4, and the Remove button sits in column 5 on the same row.
		// y is only advanced after the button is added.
		this.add( scrollTable,            new GridBagConstraints(0, y, 5, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 0) );
		this.add( btnUsrgrpRemove,        new GridBagConstraints(5, y++, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0 ) );
		this.add( lblUsrgrpType,          new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 0) );
		this.add( rdbUsrGrpTypeGroup,     new GridBagConstraints(1, y, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 0) );
		this.add( rdbUsrGrpTypeUser,      new GridBagConstraints(2, y, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 40), 0, 0) );
		// Only this strut has horizontal weight, so it takes up the spare width and pushes the Add
		// button to the right edge.
		this.add( Box.createHorizontalStrut(1), new GridBagConstraints(3, y, 1, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0) );
		this.add( btnUsrgrpAdd,           new GridBagConstraints(4, y++, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0) );
		this.add( lblGrpUserName,         new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 0) );
		this.add( txtUsrgrp,              new GridBagConstraints(1, y++, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0) );
		this.add( lblAuthServer,          new GridBagConstraints(0, y, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 0, 0, 3), 0, 0) );
		this.add( cbxGrpUserAuthServer,   new GridBagConstraints(1, y++, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0) );
	}
	/**
	 * Refresh the authentication server combo box on the user/group panel
	 * by adding to the combo box the authentication servers enabled on 
	 * the auth servers panel.
	 */
	public void refreshAuthServerComboBox() {
		authServers.clear();
		//
		// add "Any" to the list always.
	    //
		authServers.add( anyStr );
		//
		// add enabled auth server names
		//
		for (AuthServersPanel.AuthServerEntry authServerEntry : authServerEntries) {
			// Only servers marked selected on the auth servers panel are offered, always after
			// "Any".
			if( authServerEntry.isSel() ) {
				authServers.add( authServerEntry.getAuthServer() );
			}
		}
		// A new DefaultComboBoxModel selects its first element, so after each refresh "Any" is
		// selected again.
		cbxGrpUserAuthServer.setModel( new DefaultComboBoxModel(authServers) );
	}
	/**
	 * Set the gui enable state.
	 */
	public void setGUIEnabled( boolean enabled ) {
	    btnUsrgrpAdd.setEnabled(enabled);
		btnUsrgrpRemove.setEnabled(enabled);
		lblUsrgrpType.setEnabled(enabled);
		txtUsrgrp.setEnabled(enabled);
		rdbUsrGrpTypeGroup.setEnabled(enabled);
		rdbUsrGrpTypeUser.setEnabled(enabled);
		lblAuthServer.setEnabled(enabled);
		cbxGrpUserAuthServer.setEnabled(enabled);
		lblGrpUserName.setEnabled(enabled);		
		UIUtils.setLabelState(lblUsrgrp, enabled);
		tblUsersGroups.setEnabled(enabled);
	}
	/**
	 * Set the gui state.
	 */
	public void guiComponentsState(boolean enabled) {
		btnUsrgrpAdd.setEnabled(enabled);
		btnUsrgrpRemove.setEnabled(enabled);
		lblUsrgrpType.setEnabled(enabled);
		txtUsrgrp.setEnabled(enabled);
		rdbUsrGrpTypeGroup.setEnabled(enabled);
		rdbUsrGrpTypeUser.setEnabled(enabled);
		lblAuthServer.setEnabled(enabled);
		cbxGrpUserAuthServer.setEnabled(enabled);
		lblGrpUserName.setEnabled(enabled);		
		UIUtils.setLabelState(lblUsrgrp, enabled);
		tblUsersGroups.setEnabled(enabled);
        //
		// Enable the Add and Remove buttons depending on the name field
		// and the table selection.
		//
		if( enabled ) {
		    //
            // At least one row selected, Remove button enabled
            //
		    int selectedRows[] = tblUsersGroups.getSelectedRows();
            btnUsrgrpRemove.setEnabled( selectedRows.length > 0 );
            String name = txtUsrgrp.getText().trim();
            btnUsrgrpAdd.setEnabled( !name.isEmpty() );
		}
	}
	/*
	 * Redraw table
	 */
	public void redraw() {
		tblUsersGroups.revalidate();
		tblUsersGroups.repaint();
	}
	//
	// table model used by this panel
	//
	private class AuthUsersGroupsTableModel extends PoliciesTable.PoliciesTableModel {
		//
		// table column names
		//
		private String COLUMN_NAME = nameColHeaderStr;
		private String COLUMN_TYPE = typeColHeaderStr;
		private String COLUMN_AUTH_SERVER = authServerColHeaderStr;

		private String[] columnNames = {
				COLUMN_NAME,
				COLUMN_TYPE,
				COLUMN_AUTH_SERVER
		};
		/**
		 * These are relative widths, one for each column in columnNames order.
		 */
		private int[] columnWidths = {
				70,    // name
				25,    // type
				100,   // auth server
		};
		
		public int getColumnCount() {
			return columnNames.length;
		}
		
		public boolean isCellEditable(int nRow, int nCol) {
			return false;
		}
		
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		}
		
		public int getColumnWidth( int nColumn ) {
			// Out-of-range columns get width 0 instead of an array exception.
			if (nColumn < 0) {
				return 0;
			}
			if (nColumn >= columnNames.length) {
				return 0;
			}
			return columnWidths[ nColumn ];
		}

		@Override
		public String getColumnName(int nColumn) {
			// Out-of-range columns get an empty header.
			if (nColumn < 0) {
				return "";
			}
			if (nColumn >= columnNames.length) {
				return "";
			}
			return columnNames[nColumn];
		}

		public int getRowCount() {			
			return usersGroups.size();
		}

		@Override
		synchronized public Object getValueAt( int nRow, int nCol) {
			// Returns null for a row beyond the end, for example while the list is shrinking.
			if( nRow >= usersGroups.size() ) {
				return null;
			}
			AuthUsersGroupsTableEntry entry = usersGroups.get( nRow );

			if( nCol==0 ) {
				return entry.getName();
			} else if( nCol==1 ) {
				return entry.getDisplayType();
			} else if( nCol==2 ) {
				return entry.getDisplayAuthServer();
			}

			return null;
		}


		@Override
		public void doColumnSort( int sortCol, boolean sortAsc) {
			// Sorts usersGroups in place, which changes the list the caller passed to
			// setUsersGroups. Row indices stay equal to list indices.
			Collections.sort( usersGroups, new ColumnComparator(sortCol, sortAsc));
		}
	}
	//
	// sort auth users groups entry based on the specified column comparator.
	//
	private class ColumnComparator implements Comparator {
		private int sortCol;
		private boolean sortAsc;

		public ColumnComparator(int sortCol, boolean sortAsc) {
			this.sortCol = sortCol;
			this.sortAsc = sortAsc;
		}

		/**
		 * Objects that are not entries, or an unknown column, compare as equal (0).
		 */
		public int compare(Object o1, Object o2) {
			int rc = 0;	
			
			if( o1 instanceof AuthUsersGroupsTableEntry &&
				o2 instanceof AuthUsersGroupsTableEntry ) {
				AuthUsersGroupsTableEntry e1 = (AuthUsersGroupsTableEntry) o1;
				AuthUsersGroupsTableEntry e2 = (AuthUsersGroupsTableEntry) o2;

				//
				// Name
				//
				if( sortCol == 0 ) {
					String s1 = e1.getName();
					String s2 = e2.getName();

					if (s1 == null) {
						s1 = "";
					}

					if (s2 == null) {
						s2 = "";
					}

					// String.compareTo is case sensitive, so "Zed" sorts before "adam".
					rc = s1.compareTo(s2);

					if (sortAsc == false) {
						rc = -rc;
					}	
					
					return rc;
				}
				//
				// Type
				//
				if( sortCol == 1 ) {
					// Sorts by the localized display text, so whether User or Group comes first
					// depends on the translation.
					String s1 = e1.getDisplayType();
					String s2 = e2.getDisplayType();

					if (s1 == null) {
						s1 = "";
					}

					if (s2 == null) {
						s2 = "";
					}

					rc = s1.compareTo(s2);

					if (sortAsc == false) {
						rc = -rc;
					}	
					
					return rc;
				}	
				//
				// Authentication server
				//
				if( sortCol == 2 ) {
					// Sorts by display text, so entries with an empty server sort under the
					// localized "Any".
					String s1 = e1.getDisplayAuthServer();
					String s2 = e2.getDisplayAuthServer();

					if (s1 == null) {
						s1 = "";
					}

					if (s2 == null) {
						s2 = "";
					}

					rc = s1.compareTo(s2);

					if (sortAsc == false) {
						rc = -rc;
					}	
					
					return rc;					
				}
				
			}//if

			return rc;

		} //compare()
	}//class ColumnComparator
	//
	// Mobile VPN with L2TP - Authenticated Users Groups Table Entry class
	//
	public static class AuthUsersGroupsTableEntry implements Comparable {		
		/**
		 * Name of the user or group
		 */
		private String name = "";
		/**
		 * type of the entry, can be GROUP_TYPE or USER_TYPE
		 */
		private int type = GROUP_TYPE;
		/**
		 * name of the authentication server for the entry, empty for any.
		 */
		private String authServer = "";
        /**
         * if TDR should be enforced.
         */
        private boolean tdrEnforcement = false;
		/**
		 * Any type value other than USER_TYPE (1) is shown as a group.
		 */
		public static final int GROUP_TYPE = 2;
		public static final int USER_TYPE = 1;
		//
		// constructor
		//
		public AuthUsersGroupsTableEntry(String name, int type, String authServer ) {
			setName(name);
			setType(type);
			setAuthServer(authServer);			
			setTdrEnforcement( false );
		}
        //
        // constructor
        //
        public AuthUsersGroupsTableEntry(String name, int type, String authServer, boolean tdr ) {
            setName(name);
            setType(type);
            setAuthServer(authServer);          
            setTdrEnforcement( tdr );
        }		
		/**
		 * Orders by name alone, so entries that differ only in type or server compare as 0.
		 */
		public int compareTo( Object other ) {
			return getName().compareTo( ((AuthUsersGroupsTableEntry)other).getName() );			
		}
		/**
		 * Two entries are equal only if all four fields match, TDR flag included. The duplicate
		 * check in the add handler ignores the TDR flag.
		 */
		public boolean equals( Object obj ) {
			if( obj instanceof AuthUsersGroupsTableEntry == false ) {
				return false;
			}
			//
			// compare the values of the fields have traversed here. The returned "true" is very critical;
			// otherwise, the object won't be identified in the containers
			//
			return getName().equals( ((AuthUsersGroupsTableEntry)obj).getName() ) &&
				   getType() == ((AuthUsersGroupsTableEntry)obj).getType() &&
				   getAuthServer().equals( ((AuthUsersGroupsTableEntry)obj).getAuthServer() ) &&
				   getTdrEnforcement() == ((AuthUsersGroupsTableEntry)obj).getTdrEnforcement();
		}
		/**
		 * Get the name of the User/Group
		 * @return
		 */
		public String getName() {
			return name;
		}
		/**
		 * Set the name of the User/Group.
		 * @param name
		 */
		public void setName(String name) {
			// A null name is stored as "", so getName never returns null.
			if( name==null ) {
				name = "";
			}
			this.name = name;
		}
		/**
		 * get the type of the User/Group
		 * @return
		 */
		public int getType() {
			return type;
		}
		/**
		 * Set the type of the User/Group.
		 * @param type
		 */
		public void setType(int type) {
			this.type = type;
		}
		/**
		 * Set the TDR enforcement.
		 * 
		 * @param enforced  true:enforced,
		 *                  false:ignore.
		 */
		public void setTdrEnforcement(boolean enforced) {
		    this.tdrEnforcement = enforced;
		}
		public String getAuthServer() {
			return authServer;
		}
		public void setAuthServer(String authServer) {
			// A null server is stored as "", which means any server.
			if( authServer == null ) {
				authServer = "";
			}
			this.authServer = authServer;
		}
		//
		// get the string to be displayed in the "Type" column of the table
		//
		public String getDisplayType() {
		    if( type == USER_TYPE ) {
			    // "User"
				return userStr;
		    }
			// "Group"
			return groupStr;	
		}
		//
		// get the string to be displayed in the "Authentication Server" column of the table
		//
		public String getDisplayAuthServer() {
		    // An empty server name is shown as "Any".
		    if( authServer==null || authServer.equals("") ) {
			    // "Any"
				return anyStr;
		    }
			// return the name of the auth server
			return authServer;	
		}
        /**
         * Get the TDR enforcement 
         * @return true:enforced, false:ignore.
         */
        public boolean getTdrEnforcement() {
            return tdrEnforcement;
        }		
	}//class AuthUsersGroupsTableEntry
	
    private static void resourceDefaults() {
        authorizedUsersGroupsSettingsBorderTitle = "Authorized Users and Groups";
        usersAndGroupsStr = "<html>Define users and groups to authenticate with Mobile VPN with L2TP. " +
                "The users and groups you define are automatically included in the \"L2TP-Users\" group.</html>";
        nameColHeaderStr = "Name";                                  // "Name"
        typeColHeaderStr = "Type";
        authServerColHeaderStr = "Authentication Server";           // "Authentication Server"
        usrgrpTypeStr = "Type:";
        groupStr = "Group";
        userStr = "User";
        authServerStr = "Authentication Server:";
        nameStr = "Name:";
        anyStr = "Any";
        addStr = "Add";
        removeStr = "Remove";
        removeUsrGroupConfirmationMsg = "Are you sure you want to remove the selected user(s)/group(s)?";
        enterAtLeastOneUserOrGroupMsg = "Please enter at least one user or group.";
    }    	
	/*
	 * Load resource properties.
	 */
	static private void initLocalization() {
		try {
			String str;
			
			// A missing key (null) keeps the English default set in resourceDefaults.
			str = LocalizeUtils.getResStr( res, "UsersGroupsPanel.ui.authorizedUsersGroupsSettingsBorderTitle" );
			if( str != null ) {
				authorizedUsersGroupsSettingsBorderTitle = str;
			}
			str = LocalizeUtils.getResStr( res, "UsersGroupsPanel.ui.usersAndGroupsStr" );
            if( str != null ) {
                usersAndGroupsStr = str;
            }			
			str = LocalizeUtils.getResStr( res, "ui.nameColHeader" );
            if( str != null ) {
                nameColHeaderStr = str;
            }
			str = LocalizeUtils.getResStr( res, "ui.typeColHeader" );
            if( str != null ) {
            	typeColHeaderStr = str;
            }			
			// The server column header reuses the auth server border title key.
			str = LocalizeUtils.getResStr( res, "ui.authenticationServerBorderTitle" );
            if( str != null ) {
            	authServerColHeaderStr = str;
            }			
			str = LocalizeUtils.getResStr( res, "UsersGroupsPanel.ui.usrgrpTypeStr" );
            if( str != null ) {
                usrgrpTypeStr = str;
            }
			str = LocalizeUtils.getResStr( res, "UsersGroupsPanel.ui.groupStr" );
            if( str != null ) {
                groupStr = str;
            }
			str = LocalizeUtils.getResStr( res, "UsersGroupsPanel.ui.userStr" );
            if( str != null ) {
                userStr = str;
            }
			str = LocalizeUtils.getResStr( res, "UsersGroupsPanel.ui.authServerStr" );
            if( str != null ) {
                authServerStr = str;
            }			
			str = LocalizeUtils.getResStr( res, "UsersGroupsPanel.ui.nameStr" );
            if( str != null ) {
                nameStr = str;
            }			
			str = LocalizeUtils.getResStr( res, "ui.addStr" );
            if( str != null ) {
                addStr = str;
            }
			str = LocalizeUtils.getResStr( res, "ui.removeBtn" );
            if( str != null ) {
                removeStr = str;
            }			
			str = LocalizeUtils.getResStr( res, "UsersGroupsPanel.ui.removeUsrGroupConfirmationMsg" );
            if( str != null ) {
                removeUsrGroupConfirmationMsg = str;
            }
			str = LocalizeUtils.getResStr( res, "UsersGroupsPanel.ui.enterAtLeastOneUserOrGroupMsg" );
            if( str != null ) {
                enterAtLeastOneUserOrGroupMsg = str;
            }
			
		} catch (Throwable e) {
        	e.printStackTrace();
        	logger.error(e.getMessage(), e);
        }
	}	
}
