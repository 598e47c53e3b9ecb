/*
 * Provides a Swing pane in which the user picks auth users or groups for one entry type (Firewall,
 * PPTP, SSLVPN, L2TP or IKEv2) and turns the picks into matching WFSAddr objects. The constructor
 * runs initData, which splits one sorted list of editable users and groups into per-type user and
 * group lists; jbInit then lays out the widgets and wires the listeners, and initialize fills the
 * two dropdowns. Each change of type, filter or selection calls populateList, guiComponentsState
 * and fireContentStatus in that order. ok() runs syncValues, which builds retObjs from the
 * selected entries, and getUserObject hands that list back. The last chosen type and filter are
 * kept in static fields, so every pane in the same JVM shares them and opens on the previous
 * choice.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.fromto.WFSAddrGroup;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2GrpObj;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2UserObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPUserObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpUserObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnUserObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.auth.UsersGroupsDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

public class AddUserPane 
	extends AbstractPropPane {

    /** runtime logger for this class **/
    static Logger logger = Logger.getLogger ( AddUserPane.class );

    /**
     * Bundle name passed to WgResourceBundleLoader in the static initializer; its keys, such as
     * AddUserPane.ui.typeLbl, override the English defaults.
     */
    static final String resourceFile = "com.oblato.vpm.ui.util.Resource";

    /**
     * Resource Bundle.
     */
    static ResourceBundle res = null;

    /** Default strings for the UI components */
    private static String typeLbl;
    /**
     * These labels are read by instance field initializers and by jbInit, which both run after the
     * static initializer has localized them.
     */
    private static String groupsLbl;
    private static String usersLbl;
    private static String AddBtn;
	private static String userTxt;
	private static String groupTxt;
	

    /*  constants for the entry type */
    protected final static String TYPE_FIREWALL = "Firewall";
    protected final static String TYPE_PPTP = "PPTP";
    protected final static String TYPE_SSLVPN = "SSLVPN";
    protected final static String TYPE_L2TP = "L2TP";
    protected final static String TYPE_IKEV2 = "IKEv2";

    /* constants for the mode of Choice */
    public final static int CHOICE_FIREWALL_MODE = 1 << 0;
    /**
     * Mode bits are 1, 2, 8, 16 and 32, so a caller can OR several together; each set bit adds one
     * type to cbxType in initialize.
     */
    public final static int CHOICE_PPTP_MODE = 1 << 1;
    public final static int CHOICE_SSLVPN_MODE = 1 << 3;
    public final static int CHOICE_L2TP_MODE = 1 << 4;
    public final static int CHOICE_IKEV2_MODE = 1 << 5;
    /**
     * With this mask every type is offered, except that PPTP is still dropped unless the config is
     * below version 12.0.
     */
    public final static int CHOICE_ALL_MODE = CHOICE_FIREWALL_MODE | CHOICE_PPTP_MODE 
    											| CHOICE_SSLVPN_MODE | CHOICE_L2TP_MODE | CHOICE_IKEV2_MODE;


    /* variables for the dropdowns initial state*/
    protected static String curChoice;
    /**
     * Static, so these survive the pane and are shared by all instances; curFilter holds the
     * localized user or group text, not a fixed key.
     */
    protected static String curFilter;

	/**
	 * Used both to load the users and groups and to open UsersGroupsDialog from the Add button.
	 */
	private IPropertyManager propManager;
	/**
	 * Bitmask of CHOICE_* values given to the constructor; read only by initialize.
	 */
	private int choiceMode;

    /**
     * Every editable user and group, sorted; the per-type lists below are filled from it in that
     * sorted order and are rebuilt on each initData call.
     */
    private ArrayList<AuthGroupObjUI> usrsGrps;
    private ArrayList<AuthGroupObjUI> firewallGrps;
    private ArrayList<AuthGroupObjUI> firewallUsrs;
    private ArrayList<AuthGroupObjUI> pptpGrps;
    private ArrayList<AuthGroupObjUI> pptpUsrs;
    private ArrayList<AuthGroupObjUI> sslvpnGrps;
    private ArrayList<AuthGroupObjUI> sslvpnUsrs;
    private ArrayList<AuthGroupObjUI> l2tpGrps;
    private ArrayList<AuthGroupObjUI> l2tpUsrs;
    private ArrayList<AuthGroupObjUI> ikev2Grps;
    private ArrayList<AuthGroupObjUI> ikev2Usrs;

    /**
     * Stays null until ok() has run syncValues; it is replaced, not appended to, on each call.
     */
    private ArrayList<WFSAddr> retObjs = null;

    // the ui components
    private JLabel lblType = new JLabel(typeLbl);
    /**
     * The combo boxes are raw-typed, so populateList and syncValues cast their items back to
     * String.
     */
    private JComboBox cbxType = new JComboBox<>();
    private JLabel lblUserGroup = new JLabel("");
    private JComboBox cbxFilter = new JComboBox<>();
    private JScrollPane scpEntries = new JScrollPane();

	/**
	 * Custom JList that allows tooltips for individual list entries
	 */
    private JList lstEntries = new MyJList();
    /**
     * Built with AddBtn after the static initializer has run, so the button gets the localized
     * text when the bundle has one.
     */
    private JButton btnAdd = new JButton(AddBtn);


    static {
        // Order matters: defaults first, then bundle overrides, then initState, so curFilter takes
        // the final, possibly localized, user text.
        try {
            // set the default strings, then override them from the resource bundle
            resourceDefaults();

            // Any failure in this block is only logged, and the English defaults set just before
            // stay in force.
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
            // Opens the first pane on Firewall with the user filter; later panes reuse whatever
            // the user last chose.
            initState();
        }
        catch ( Throwable e ) {
            AddUserPane.logger.error( e.getMessage(), e );
        }
    }

	/**
	 * Constructor.
	 */
	public AddUserPane ( IPropertyManager propManager,
							int choiceMode ) {
		// Each step depends on the one before: the data lists must exist before populateList reads
		// them, and the components and models must exist before initializeState selects items.
		try {
			this.propManager = propManager;
			this.choiceMode = choiceMode;

			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
		}
		catch ( Throwable e ) {
			e.printStackTrace();
			logger.error ( e.getMessage(), e );
		}
	}


    /**
     * Rebuilds all per-type lists from scratch, so calling it again after the Add dialog discards
     * the old contents. For example, a user, a normal group and a hotspot group go to
     * firewallUsrs, firewallGrps and firewallGrps, while the SSLVPN, L2TP and IKEv2 group lists
     * leave out the hotspot group.
     */
    private void initData() {

    	// firewall data
        this.firewallGrps = new ArrayList<>();
        this.firewallUsrs = new ArrayList<>();

        // fill in the Auth Objects lists for every type
		this.usrsGrps = AuthGroupObjUI.getAllEditableUsersGroups ( propManager, true );

		// Sorting before the split keeps every derived list in the same order as usrsGrps.
		Collections.sort ( usrsGrps );

		// determine which user group obj belongs to the right set
		for ( AuthGroupObjUI item : usrsGrps ) {
			
			// Firewall keeps every group, including hotspot and SSO RADIUS groups, which the VPN
			// types below leave out.
			if ( item.isTypeUser() ) {
				this.firewallUsrs.add ( item );
			}
			else {
				this.firewallGrps.add ( item );
			}
		}

    	// pptp data
        this.pptpGrps = new ArrayList<>();
        this.pptpUsrs = new ArrayList<>();

		// determine which user group obj belongs to the right set
		AuthGroupObjUI ui = null;
		// PPTP offers at most one group: the first one named exactly PPTP-Users. If none exists,
		// both PPTP lists stay empty.
		for ( AuthGroupObjUI item : usrsGrps ) {

			if ( item.getName().equals ( "PPTP-Users" ) ) {
				ui = item;
				break;
			}
		}
		if ( ui != null ) {
			this.pptpGrps.add ( ui );
		}

		if ( ui != null ) {
			String authServer = ui.getAuthServer();

			for ( AuthGroupObjUI item : usrsGrps ) {
				// Only users on the same auth server as the PPTP-Users group are listed for PPTP.
				if ( item.isTypeUser() && authServer.equals ( item.getAuthServer()) ) {
					this.pptpUsrs.add ( item );
				}
			}
		}


    	// sslvpn data
		this.sslvpnGrps = new ArrayList<>();
		this.sslvpnUsrs = new ArrayList<>();

        // determine which user group obj belongs to the right set
		for ( AuthGroupObjUI item : usrsGrps ) {

			if ( item.isTypeUser() ) {
				this.sslvpnUsrs.add ( item );
			}
			else {
				// hotspot and SSO RADIUS groups are left out of the list
				if ( ! ( item.isHotspotGroup() || item.isSsoRadiusGroup() ) ) {
					// SSLVPN, L2TP and IKEv2 use the same filter, so their lists always hold the
					// same entries.
					this.sslvpnGrps.add ( item );
				}
			}
		}

    	// l2tp data
		this.l2tpGrps = new ArrayList<>();
		this.l2tpUsrs = new ArrayList<>();

        // determine which user group obj belongs to the right set
		for ( AuthGroupObjUI item : usrsGrps ) {

			if ( item.isTypeUser() ) {
				this.l2tpUsrs.add ( item );
			}
			else {
				// hotspot and SSO RADIUS groups are left out of the list
				if ( ! ( item.isHotspotGroup() || item.isSsoRadiusGroup() ) ) {
					this.l2tpGrps.add ( item );
				}
			}
		}


    	// ikev2 data
		this.ikev2Grps = new ArrayList<>();
		this.ikev2Usrs = new ArrayList<>();

        // determine which user group obj belongs to the right set
		for ( AuthGroupObjUI item : usrsGrps ) {

			if ( item.isTypeUser() ) {
				this.ikev2Usrs.add ( item );
			}
			else {
				// hotspot and SSO RADIUS groups are left out of the list
				if ( ! ( item.isHotspotGroup() || item.isSsoRadiusGroup() ) ) {
					this.ikev2Grps.add ( item );
				}
			}
		}
	}

	// all the ui components are created & initialized by this method
	private void jbInit() throws Exception {

		// This sets appearance only; the combo models are filled later in initialize.
		cbxFilter.setBackground ( Color.white );
		this.scpEntries.getViewport().add ( lstEntries, null );

		// button sizes
		UIUtils.smallButton ( btnAdd );

		// Keep the labels from changing sizes based on which is visible
		int max = lblType.getPreferredSize().width;
		// Takes the widest of the three label texts. For example, if Type, Groups: and Users:
		// measure 30, 45 and 40 pixels, both labels are set to 45, so the row does not shift when
		// the user/group label switches text.
		max = Math.max ( max, new JLabel ( groupsLbl ).getPreferredSize().width );
		max = Math.max ( max, new JLabel ( usersLbl ).getPreferredSize().width );

		lblType.setPreferredSize ( new Dimension ( max, lblType.getPreferredSize().height ) );
		// The type label's height is reused here because lblUserGroup starts with empty text.
		lblUserGroup.setPreferredSize ( new Dimension ( max, lblType.getPreferredSize().height ) );

		// Fixed widths keep the two dropdowns from resizing when the selected text changes.
		cbxType.setPreferredSize ( new Dimension ( 135, cbxType.getPreferredSize().height ) );
		cbxFilter.setPreferredSize ( new Dimension ( 90, cbxFilter.getPreferredSize().height ) );

		this.scpEntries.setPreferredSize ( new Dimension ( 232, 90 ) );

		lblUserGroup.setHorizontalAlignment (SwingConstants.LEADING);
		lblUserGroup.setVerticalAlignment (SwingConstants.TOP);
		btnAdd.setVerticalAlignment (SwingConstants.TOP);

		// Layout: the north row holds the type label and both dropdowns; the center row holds the
		// user/group label, the scrolling list and the Add button at the top right.
		setBorder ( new EmptyBorder ( 6, 6, 0, 0 ) );
		setLayout ( new BorderLayout ( 0, 5 ) );


		// Main Panel
		JPanel pnlMain1 = new JPanel ( new BorderLayout ( 11, 0 ) );
		add ( pnlMain1, BorderLayout.NORTH );

		// Label
		pnlMain1.add ( this.lblType, BorderLayout.WEST );

		// Dropdowns
		JPanel pnlMain2 = new JPanel ( new FlowLayout ( FlowLayout.LEADING, 0, 0 ) );
		pnlMain1.add ( pnlMain2, BorderLayout.CENTER );
		pnlMain2.add ( cbxType );
		pnlMain2.add ( Box.createHorizontalStrut ( 7 ) );
		pnlMain2.add ( cbxFilter );


		// Add User Pane
		JPanel pnlAddUser = new JPanel ( new BorderLayout ( 5, 0 ) );
		add ( pnlAddUser, BorderLayout.CENTER );

		// UserGroup Label
		pnlAddUser.add ( this.lblUserGroup, BorderLayout.WEST );


		//Edit Pane
		JPanel pnlEdit = new JPanel ( new BorderLayout () );
		pnlAddUser.add ( pnlEdit, BorderLayout.CENTER );
		pnlEdit.setBorder ( new EmptyBorder ( 0, 6, 0, 0 ) );
		pnlEdit.add ( scpEntries, BorderLayout.CENTER );

		// Button Pane
		JPanel pnlMain3 = new JPanel ( new BorderLayout() );
		pnlAddUser.add ( pnlMain3, BorderLayout.EAST );
		pnlMain3.add ( btnAdd, BorderLayout.NORTH );

		// Make the event listeners now
		cbxFilter.addItemListener ( new java.awt.event.ItemListener() {
			public void itemStateChanged( ItemEvent e) {
				AddUserPane.this.cbxFilter_itemStateChanged ( e );
			}
		} );

	    // Each listener forwards to a package-level handler so the handlers can also be called
	    // directly.
	    lstEntries.addListSelectionListener ( new javax.swing.event.ListSelectionListener() {
	        public void valueChanged( javax.swing.event.ListSelectionEvent e) {
	            AddUserPane.this.lstEntries_valueChanged ( e );
	        }
	    } );

		cbxType.addItemListener ( new java.awt.event.ItemListener() {
			public void itemStateChanged( ItemEvent e) {
				AddUserPane.this.cbxType_itemStateChanged ( e );
			}
		});

		btnAdd.addActionListener ( new java.awt.event.ActionListener() {
			public void actionPerformed ( ActionEvent e) {
				AddUserPane.this.btnAdd_actionPerformed ( e );
			}
		} );
	}

    // initialize & set default state of components & other created stuff
	private void initialize() {

		/* initializing order */
        String[] items = { userTxt,  groupTxt };
        // The filter items are the localized strings, and populateList and guiComponentsState
        // compare against these same strings.
        cbxFilter.setModel ( new DefaultComboBoxModel<>(items) );

		// Types are added in a fixed order, so the first allowed type is selected when the stored
		// curChoice is not in the list.
		Vector<String> choicesV = new Vector<>();
		if ( (choiceMode & CHOICE_FIREWALL_MODE) != 0 ) {
			choicesV.add ( TYPE_FIREWALL );
	    }
		// ConfigUtils.isBelowVersion120 decides this, so PPTP can vanish even when its mode bit is
		// set.
		if ( (choiceMode & CHOICE_PPTP_MODE) != 0 
					&& ConfigUtils.isBelowVersion120 ( this.propManager ) ) {
			// PPTP is only offered below version 12.0
			choicesV.add ( TYPE_PPTP );
	    }
		if ( (choiceMode & CHOICE_SSLVPN_MODE) != 0 ) {
			choicesV.add ( TYPE_SSLVPN );
	    }
		if ( (choiceMode & CHOICE_L2TP_MODE) != 0 ) {
			choicesV.add ( TYPE_L2TP );
	    }
		if ( (choiceMode & CHOICE_IKEV2_MODE) != 0 ) {
			choicesV.add ( TYPE_IKEV2 );
	    }
        // A new DefaultComboBoxModel selects its first element, so cbxType has a selection
        // whenever at least one type was added.
        cbxType.setModel ( new DefaultComboBoxModel<>(choicesV) );


		/* listener */
        lstEntries.addMouseListener ( new MouseAdapter () {
            // Errors are logged and not thrown, so a failing double-click leaves the dialog open.
            public void mouseClicked ( MouseEvent e) {
                try {
                    // a double click on a selected entry confirms the dialog
                    if ( e.getClickCount() == 2 && AddUserPane.this.lstEntries.getSelectedIndex() != -1 ) {

                        // The shortcut works only when the pane sits inside a CommonPropDialog;
                        // elsewhere a double-click does nothing.
                        Container parent = AddUserPane.this.getTopLevelAncestor();

                        if ( parent instanceof CommonPropDialog ) {
                            // This call comes first so retObjs is filled before the dialog's own
                            // ok() runs.
                            AddUserPane.this.ok();
                            ((CommonPropDialog)parent).ok();
                        }
                    }
                }
                catch ( Throwable ex ) {
                    ex.printStackTrace();

                    AddUserPane.logger.error ( ex.getMessage(), ex );
                }
            }
        } );
    }


	/**
	 * Also used after the Add dialog closes, to restore the shared choice and filter on freshly
	 * loaded data.
	 */
	private void initializeState() {
        /* Init State */
        cbxType.setSelectedItem ( curChoice );
        // JComboBox ignores an uneditable setSelectedItem for a value not in its list, so an
        // absent stored choice leaves the current selection in place.
        cbxFilter.setSelectedItem ( curFilter );
        // Called directly because selecting an item that is already selected fires no SELECTED
        // event, so the item listeners might not refill the list.
        populateList();
        guiComponentsState();
        fireContentStatus ( getContentState() );
	}

	/**
	 * Populate the UI.
	 */
	private void populateValues() {
    	return;
	}

	/**
	 * Called by the Dialog when the OK button is hit at the bottom of
	 * the UI.  This method is used to "Canonicalize" the data.
	 *
	 * @return false  If data could not be synced (error on UI)
	 */
	private boolean syncValues() {
		// Only the entries selected at OK time are kept; picks made under another type or filter
		// are lost because populateList replaces the model.
		this.retObjs = new ArrayList<>();
		// The type comes from the dropdown, not from the entry, so the same user yields a
		// different address class per type.
		String type = ( String ) cbxType.getSelectedItem();
		Object[] selected = lstEntries.getSelectedValuesList().toArray();

		for ( int i = 0; i < selected.length; i++ ) {
			if ( selected[i] instanceof AuthGroupObjUI ) {
				AuthGroupObjUI aUI = ( AuthGroupObjUI ) selected[i];

				// The last argument is the name of the entry's underlying auth object, passed to
				// the address object along with its name and server.
				WFSAddr addr = generateWFSaddr ( type, aUI.isTypeUser(), aUI.getName(), aUI.getAuthServer(), aUI.getAuthObj().getName() );

				// If this returns false, retObjs keeps the entries added so far.
				if ( addr == null ) {
					return false;
				}

				retObjs.add ( addr );
			}
		}
		
		return true;
	}

	/**
	 * Retrieve the generated address objects.
	 */
	@Override
	public Object getUserObject() {
		// The caller should read this only after ok() returned 0; before that it may be null or
		// hold an earlier result.
		return this.retObjs;
	}

	/**
	 * Maps each of the five types and the user/group flag to one of ten address classes. For
	 * example, SSLVPN with isUser false gives a WFSAddrSslVpnGrpObj. Any other type string returns
	 * null.
	 */
	private WFSAddr generateWFSaddr ( String type, boolean isUser, String aName, String aAuthServer, String aAuthName  ) {
		WFSAddrGroup addr = null;

		if ( type.equals ( TYPE_FIREWALL ) ) {
			if ( isUser ) {
				addr = new WFSAddrAuthUsrObj ( aName, aAuthServer, aAuthName  );
			}
			else {
				addr = new WFSAddrAuthGrpObj ( aName, aAuthServer, aAuthName  );
			}
		}
		else if ( type.equals ( TYPE_PPTP ) ) {
			if ( isUser ) {
				addr = new WFSAddrPptpUserObj ( aName, aAuthServer, aAuthName  );
			}
			else {
				addr = new WFSAddrPptpGrpObj ( aName, aAuthServer, aAuthName  );
			}
		}
		else if ( type.equals ( TYPE_SSLVPN ) ) {
			if ( isUser ) {
				addr = new WFSAddrSslVpnUserObj ( aName, aAuthServer, aAuthName  );
			}
			else {
				addr = new WFSAddrSslVpnGrpObj ( aName, aAuthServer, aAuthName  );
			}
		}
		else if ( type.equals ( TYPE_L2TP ) ) {
			if ( isUser ) {
				addr = new WFSAddrL2TPUserObj ( aName, aAuthServer, aAuthName  );
			}
			else {
				addr = new WFSAddrL2TPGrpObj ( aName, aAuthServer, aAuthName  );
			}
		}
		else if ( type.equals ( TYPE_IKEV2 ) ) {
			if ( isUser ) {
				addr = new WFSAddrIKEv2UserObj ( aName, aAuthServer, aAuthName  );
			}
			else {
				addr = new WFSAddrIKEv2GrpObj ( aName, aAuthServer, aAuthName  );
			}
		}

		// Returned as a WFSAddrGroup upcast to WFSAddr.
		return addr;
	}

    private void guiComponentsState() {
    	String filter = ( String ) cbxFilter.getSelectedItem();
    	// A null filter falls through to the groups label.
    	if ( filter != null && filter.equals ( userTxt ) ) { //$NON-NLS-1$
    		this.lblUserGroup.setText ( usersLbl );
    	}
    	else {
    		this.lblUserGroup.setText ( groupsLbl );
    	}
    }

	/**
	 * Return whether or not entries are selected.
	 */
	public boolean getContentState() {
		// The current look-and-feel label color is read on each call so the label can return to
		// normal after being shown in red.
		Color fg = UIManager.getColor( "Label.foreground" );

		// Besides returning the state, this colors the user/group label red while nothing is
		// selected.
		if ( this.lstEntries.getSelectedIndex() == -1 ) {
			this.lblUserGroup.setForeground( Color.red );
			return false;
		} else {
			this.lblUserGroup.setForeground ( fg );
			return true;
		}
	}

	/**
	 * Override ok in AbstractPropPane.
	 *
	 * @return 0 on success, 1 on error
	 */
	public int ok() {
		// Returns 0 only when syncValues succeeds; any thrown error is logged and reported as 1.
		try {
			// validate the values in the ui
			if ( ! validateValues() ) {
				return 1;
			}
			else {
				// sync the data
				if ( syncValues() ) {
					return 0;
				}
				else {
					return 1;
				}
			}
		}
		catch ( Throwable e ) {
			e.printStackTrace();
			logger.error ( e.getMessage(), e );
			return 1;
		}
	}

    /**
     * Validate the UI.
     *
     * @return true if valid, false otherwise
     */
    private boolean validateValues() {
        return true;
    }

    //////////////////////////////////////
    //
    //  Event Listeners
    //
    //////////////////////////////////////
    void cbxType_itemStateChanged ( ItemEvent e ) {
        // A combo box fires DESELECTED for the old item and SELECTED for the new one, so handling
        // only SELECTED refreshes once per change.
        try {
            // Listen only to SELECTED events
            if ( e.getStateChange () == ItemEvent.SELECTED ) {
                // Stored in the static field so the next pane opened opens on this type.
                curChoice = ( String ) cbxType.getSelectedItem();
                populateList();
                guiComponentsState();
                fireContentStatus ( getContentState() );

            }
        }
        catch ( Throwable ex ) {
            ex.printStackTrace();

            AddUserPane.logger.error ( ex.getMessage(), ex );
        }
    }


    /**
     * Updates the label color and the dialog's content state whenever the selection changes.
     */
    void lstEntries_valueChanged( ListSelectionEvent e ) {

        // Skips the events fired while a mouse drag is still changing the selection.
        if ( ! e.getValueIsAdjusting() ) {

            guiComponentsState();

            fireContentStatus ( getContentState() );

        }
    }

    /**
     * Swapping the filter replaces the list model, which clears the selection, so the content
     * state is fired again.
     */
    void cbxFilter_itemStateChanged ( ItemEvent e ) {
        try {
            // Listen only to SELECTED events
            if ( e.getStateChange () == ItemEvent.SELECTED ) {

                // Stores the localized string; initializeState uses it later to select the filter.
                curFilter = ( String ) cbxFilter.getSelectedItem();
				populateList();
                guiComponentsState();
                fireContentStatus ( getContentState() );

            }
        }
        catch ( Throwable ex ) {
            ex.printStackTrace();

            AddUserPane.logger.error ( ex.getMessage(), ex );
        }

    }

	@SuppressWarnings( "unchecked")
	private void populateList() {
        // Both combos must have a selection here, since the equals calls below dereference them.
        String type = ( String ) cbxType.getSelectedItem();
        String filter = ( String ) cbxFilter.getSelectedItem();

        ArrayList<AuthGroupObjUI> list = null;

        if ( type.equals ( TYPE_FIREWALL ) ) {

            if ( filter.equals ( userTxt ) ) {
                list = this.firewallUsrs;
            }
            else if ( filter.equals ( groupTxt ) ) {
                list = this.firewallGrps;
            }
        }
        
        else if ( type.equals ( TYPE_PPTP ) ) {
            if ( filter.equals ( userTxt ) ) {
                list = this.pptpUsrs;
            }
            else if ( filter.equals ( groupTxt ) ) {
                list = this.pptpGrps;
            }
        }
        
        else if ( type.equals ( TYPE_SSLVPN ) ) {
        	if ( filter.equals ( userTxt ) ) {
        		list = this.sslvpnUsrs;
        	}
        	else if ( filter.equals ( groupTxt ) ) {
        		list = this.sslvpnGrps;
        	}
        }
        else if ( type.equals ( TYPE_L2TP ) ) {
        	if ( filter.equals ( userTxt ) ) {
        		list = this.l2tpUsrs;
        	}
        	else if ( filter.equals ( groupTxt ) ) {
        		list = this.l2tpGrps;
        	}
        }
        else if ( type.equals ( TYPE_IKEV2 ) ) {
        	if ( filter.equals ( userTxt ) ) {
        		list = this.ikev2Usrs;
        	}
        	else if ( filter.equals ( groupTxt ) ) {
        		list = this.ikev2Grps;
        	}
        }
        
        // A type or filter with no matching list shows an empty model instead of the old entries.
        if ( list == null ) {
        	lstEntries.setModel ( new DefaultListModel<AuthGroupObjUI>() );
        }
        else {
	        // The entries are copied into a fresh model, so later changes to the ArrayList do not
	        // reach the JList.
	        Object[] tmpArray = list.toArray();
	        DefaultListModel<AuthGroupObjUI> model = new DefaultListModel<>();
	        
			for ( int i = 0; i < tmpArray.length; i++ ) {
				model.addElement( ( AuthGroupObjUI ) tmpArray[i] );
			}

	        lstEntries.setModel ( model );
        }
	}


    // Event handler for the Add Button.  Launches the add user dialog
    void btnAdd_actionPerformed ( ActionEvent e ) {
        // Errors are logged and not thrown, so a failed Add leaves the pane as it was.
        try {
        	// The top-level ancestor is either a Dialog or is cast to Frame, because the
        	// UsersGroupsDialog constructor needs one of the two as its owner.
        	Container cont = getTopLevelAncestor();
    		CommonPropDialog propDialog = null;

			// Anything that is neither a Dialog nor a Frame would fail the Frame cast below; that
			// error is caught and logged.
			if ( cont instanceof Dialog ) {
	    		propDialog = new UsersGroupsDialog ( ( Dialog ) cont, this.propManager, true );
	    	}
	    	else {
		        propDialog = new UsersGroupsDialog ( ( Frame ) cont, this.propManager, true );
    		}

    		// The return code is read only after setVisible returns.
    		propDialog.snapToCenter ( cont );
    		propDialog.setVisible ( true );

    		// check if OK was hit, if so then refresh data
    		if ( propDialog.getReturnCode() == 0 ) {
    			// reload the users and groups
                initData();
    			// A return code of 0 means OK, as in ok(). The data is reloaded, and the stored
    			// type and filter are selected again on the new lists.
    			populateValues();
    			initializeState();
    		}
        }
        catch ( Throwable ex ) {
            ex.printStackTrace();

            AddUserPane.logger.error ( ex.getMessage(), ex );
        }

    }

    /**
     * English fallbacks, used whenever the bundle or a key is missing.
     */
    private static void resourceDefaults() {
    	typeLbl = "Type";
    	groupsLbl = "Groups:";
    	usersLbl = "Users:";
    	AddBtn = "Add...";
    	userTxt = "User";
    	groupTxt = "Group";
    }

    /**
     * Shows a tooltip for the entry under the mouse instead of one for the whole list.
     */
    private class MyJList extends JList {
        @SuppressWarnings( "deprecation")
		public String getToolTipText(MouseEvent e) {
            String tip = null;
            java.awt.Point p = e.getPoint();

            // An empty list gives -1 here, and no tooltip is shown.
            int location = locationToIndex(p);

            if ( location < 0 ) {
                return null;
            }

            Object item = getModel().getElementAt ( location );

            if ( item != null ) {
                tip = ( ( AuthGroupObjUI ) item).getTooltip();
            }

            // An empty tooltip becomes null, which Swing treats as no tooltip.
            if ( tip.equals ( "" ) ) {
                tip = null;
            }

            return tip;
        }
    }


    /**
     * Load the localized strings from the resource bundle.
     */
    private static void initLocalization() {
        // Each key replaces its default only when LocalizeUtils returns non-null; a thrown error
        // stops the remaining lookups and keeps their defaults.
        try {
            String tmp;

            tmp = LocalizeUtils.getResStr( res, "AddUserPane.ui.typeLbl" );
            if ( tmp != null ) {
            	typeLbl = tmp;
            }

            tmp = LocalizeUtils.getResStr( res, "AddUserPane.ui.groupsLbl" );
            if ( tmp != null ) {
            	groupsLbl = tmp;
            }

            tmp = LocalizeUtils.getResStr( res, "AddUserPane.ui.usersLbl" );
            if ( tmp != null ) {
                usersLbl = tmp;
            }

            tmp = LocalizeUtils.getResStr( res, "AddUserPane.ui.AddBtn" );
            if ( tmp != null ) {
                AddBtn = tmp;
            }

            tmp = LocalizeUtils.getResStr( res, "AddUserPane.ui.dropDown.user" );
            if ( tmp != null ) {
            	userTxt = tmp;
            }

            tmp = LocalizeUtils.getResStr( res, "AddUserPane.ui.dropDown.group" );
            if ( tmp != null ) {
            	groupTxt = tmp;
            }
        }
        catch ( Throwable e ) {
            e.printStackTrace();

            AddUserPane.logger.error ( e.getMessage(), e );
        }
    }

    private static void initState() {
    	// Runs after initLocalization so curFilter equals the localized item that initialize puts
    	// in cbxFilter.
    	curChoice = TYPE_FIREWALL;
    	curFilter = userTxt;
    }
}
