/*
 * Shows a Mobile VPN group's users in a list with Add and Remove buttons, editing a clone of the
 * caller's list and writing back into that list only when ok() succeeds. Construction loads static
 * strings (defaults, then bundle overrides), builds the layout, fills the list from the clone and
 * then sets button state. Add checks that the authentication server has users (offering to create
 * them), opens AddMuvpnUsersDialog and adds each returned user; Remove deletes selected non-group
 * entries. While no user is listed, a group object built from the group name and server stands in,
 * and syncValues never writes it back.
 */
package com.oblato.vpm.ui.remoteusers;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.auth.UsersGroupsDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.UsersPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * MUVPN Users pane.
 */
public class MuvpnUsersPane extends AbstractPropPane {

    // Logger for debugging
    static Logger logger = Logger.getLogger(UsersPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    static ResourceBundle res = null;

    static {
        try {
            // Defaults are set before the bundle is read, so a missing key, a null result or a
            // bundle that fails to load all leave these fallback values in place.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
        }
        catch( Throwable t ) {
            // A failure here is only logged; the class still loads, keeping whatever the defaults
            // and any completed overrides set.
            logger.error(t.getMessage(),t);
        }
    }


    //----------------------------------------------------
    // Part A - UI constants
    //----------------------------------------------------
    private static String  addBtn;
    /**
     * These statics are filled once by resourceDefaults and then possibly replaced by
     * initLocalization, and are read when each instance is built.
     */
    private static String  removeBtn;
    private static int     rootPaneWidth;
    private static int     rootPaneHeight;
    private static String  notAnyUserDefinedInTheAuthenticationServerMsg;
    private static String  wantToRemoveTheSelectedUsersMsg;


    //----------------------------------------------------
    // Part B - Common class constants & variables
    //----------------------------------------------------
    private final int ROOT_PANE_WIDTH  = rootPaneWidth;
    /**
     * Both sizes are copied from the statics per instance, after the static block has run, and
     * give the preferred size set at the end of the constructor.
     */
    private final int ROOT_PANE_HEIGHT = rootPaneHeight;
    private IPropertyManager propManager;
    private String           muvpnGrpName;
    private String           authServer;
    /**
     * The caller's list: it is cleared and refilled only by syncValues, which runs only from a
     * successful ok().
     */
    private ArrayList        usrList;
    /**
     * Shallow copy of usrList that the display is built from; the user objects in it are the same
     * objects the caller holds.
     */
    private ArrayList        clonedList;
    /**
     * True only when every constructor step finished without throwing; ok() returns 1 while it is
     * false.
     */
    private boolean          initialized = false;

    /**
     * The default constructor.
     * @param propManager   properties manager.
     * @param grpName       MUVPN Group name.
     * @param authServerName authentication server name.
     * @param list          list of users.
     */
    public MuvpnUsersPane(IPropertyManager propManager,
                          String           grpName,
                          String           authServerName,
                          ArrayList        list)
    {
        // Precondition: a null list would fail on the clone below.
        Assert.isTrue(list != null);
        try {
            this.propManager  = propManager;
            this.muvpnGrpName = grpName;
            this.authServer   = authServerName;
            this.usrList      = list;
            // ArrayList.clone copies only the list, so changes made to user objects in
            // populateValues are also visible through usrList.
            this.clonedList   = (ArrayList)usrList.clone();
            initData();
            // The buttons and list already exist here because field initializers run before this
            // body; jbInit must run before populateValues fills the list and before
            // initializeState reads its selection.
            jbInit();
            initialize();
            populateValues();
            initializeState();
            // Uses the localized or default size, 340 by 200 unless the bundle overrides it.
            setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
            initialized = true;
        }
        catch(Throwable t) {
            // Any failure is logged and swallowed, so the pane can come back partly built; ok()
            // then refuses to write back.
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }
    // Part B ends

    //----------------------------------------------------
    // Part C: component definition section
    //----------------------------------------------------
    private JButton       btnAdd     = new JButton(addBtn);
    /**
     * Labels come from the static strings, which the static block has already set when any
     * instance is created.
     */
    private JButton       btnRemove  = new JButton(removeBtn);
    private JScrollPane   scpUsers   = new JScrollPane();
    private IconAddrJList lstUsers   = new IconAddrJList();


    //----------------------------------------------------
    // Part D: initialize class
    //----------------------------------------------------
    private void initData()
    {
    }

    private void jbInit() throws Exception 
    {
        // A 7 pixel horizontal gap separates the scrolling list in the centre from the button
        // column on the east side.
        setLayout(new BorderLayout(7, 0));
        // Single selection mode means a selection made through the list holds at most one entry.
        lstUsers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scpUsers.getViewport().add(lstUsers, null);
        add(scpUsers, java.awt.BorderLayout.CENTER);

        // The button column stacks Add above Remove with 3 pixels between them and no side gap.
        VerticalFlowLayout fLayout = new VerticalFlowLayout();
        fLayout.setHgap(0);
        fLayout.setVgap(3);
        JPanel panel = new JPanel( fLayout );
        add(panel, java.awt.BorderLayout.EAST);
        panel.add(btnAdd, null);
        panel.add(btnRemove, null);

        // register listeners
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                btnAdd_actionPerformed( e );
            }
        });
        btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                btnRemove_actionPerformed( e );
            }
        });
        // Each selection change re-evaluates whether Remove may be enabled.
        lstUsers.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged( ListSelectionEvent e ) {
                lstUsers_valueChanged( e );
            }
        });
        // Pressing Delete in the list runs the same path as the Remove button.
        lstUsers.addKeyListener( new KeyAdapter() {
            public void keyPressed( KeyEvent e ) {
                lstUsers_keyPressed( e );
            }
        });
    }

    private void initialize()
    {
    }

    private void initializeState()
    {
        guiComponentsState();
        // getContentState always returns true, so listeners are told the content is valid.
        fireContentStatus(getContentState());
    }

    private void populateValues()
    {
        // Users bound to the generic "Active Directory" server are assigned the first AD domain.
        ArrayList users = clonedList;
        for( int i = 0; i < users.size(); i++) {
            WFSAddr addr = (WFSAddr)users.get(i);
            // The placeholder group object and any other address type are left as they are.
            if( false == (addr instanceof WFSAddrAuthUsrObj) )
                continue;

            String domain = null;
            WFSAddrAuthUsrObj usr = (WFSAddrAuthUsrObj)addr;
            // Only an exact match on the server string is remapped; for example, with configured
            // domains [d1, d2] the user's server becomes d1.
            if( true == usr.getAuthServer().equals( "Active Directory" ) ) {
                // This needs at least one AD domain to be configured. If the list is empty, the
                // user keeps its current server.
                List domains = ConfigUtils.getAllADDomains( propManager );
                if( domains == null || domains.size() == 0 )
                    continue;
                domain = (String)domains.get(0);
                usr.setAuthServer( domain );
            }
        }
        // If the clone is empty, the placeholder group is added to it, so the list never starts
        // empty.
        minAddrList( users );
        updateListEntries( lstUsers, users );
    }

    private void syncValues(){
        // The caller's list is emptied first and rebuilt in display order; if only the placeholder
        // remains, it ends up empty.
        usrList.clear();
        WFSAddr[] items = lstUsers.getAllEntries();
        for( int i = 0; i < items.length; i++ ) {
            // Group objects are the placeholder and are never written back.
            if( items[i] instanceof WFSAddrAuthGrpObj )
                continue;
            usrList.add( items[i] );
        }
    }

    private void guiComponentsState()
    {
        // The selected values are list entries that wrap the address objects, not the address
        // objects themselves.
        Object[] usrSelected = lstUsers.getSelectedValuesList().toArray();
        if( usrSelected == null || usrSelected.length == 0 ) {
            btnRemove.setEnabled( false );
        }
        else if( usrSelected.length > 1 ) {
            // With more than one entry selected Remove is enabled even if the placeholder is among
            // them; the remove handler skips it.
            btnRemove.setEnabled( true );
        }
        else {
            boolean enable = true;
            IconAddrJList.ListEntry entry = (IconAddrJList.ListEntry)usrSelected[0];
            WFSAddr user = entry.getUserObj();
            boolean group = false;
            // A lone selected placeholder group cannot be removed, so Remove is disabled for it.
            if( user instanceof WFSAddrAuthGrpObj )
                group = true;
            if( group )
                enable = false;
            btnRemove.setEnabled( enable );
        }
    }

    /**
     * To get validation status.
     * @return true if content is valid/basic content/completed otherwise false.
     */
    public boolean getContentState()
    {
        return true;
    }

    /**
     * Invoked when OK button is clicked.
     * @return 0 if operation is completed properly otherwise 1.
     */
    public int ok()
    {
        // Returns 0 on success and 1 on incomplete construction, failed validation or an
        // exception. syncValues runs only after validation, so the caller's list is untouched on
        // failure.
        int retCode = 0;
        try {
            // Short-circuit: validation is not attempted on a partly built pane.
            boolean isOK = initialized && validateValues();
            if( isOK ==false ) {
                return 1;
            }
            // The write-back happens last, so any earlier return leaves usrList as the caller
            // passed it.
            syncValues();
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
            retCode = 1;
        }
        return retCode;
    }

    private boolean validateValues() {
        boolean isOK = true;

        // Nothing more for now
        return isOK;
    }

    /* [BEG] Action handlers */
    void btnAdd_actionPerformed( ActionEvent e ) {
        try {
            // If there is not any user defined in the authentication server,
            // ask user if he/she wants to add a user.
            if( !containUsers( authServer ) ) {
                String parmStr = authServer;
                final Object[] parm = { parmStr };
                // The server name is placed at {0} in the message.
                String msg = MessageFormat.format( notAnyUserDefinedInTheAuthenticationServerMsg, parm );
                int selectedButton = UtilDialog.confirm_yes_no( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
                // Results -1 and 1 end the action here; any other result goes on to create users.
                if( selectedButton == -1 ||
                    selectedButton == 1 )
                    return;
                // createUsers returns true only when its dialog ends with return code 0.
                if( !createUsers() )
                    return;
                // The server is checked again because the dialog may have closed without any user
                // being added for it.
                if( !containUsers( authServer ) ) {
                    return;
                }
            }

            boolean modal = true;
            Container root = getTopLevelAncestor();
            CommonPropDialog newDlg = null;
            // The new dialog's owner is the pane's top-level window, cast to Dialog or Frame to
            // match the constructor used.
            if( root instanceof Dialog )
                newDlg = new AddMuvpnUsersDialog((Dialog)root, propManager, authServer, modal);
            else
                newDlg = new AddMuvpnUsersDialog((Frame)root, propManager, authServer, modal);

            newDlg.snapToCenter( root );
            newDlg.setVisible( true );
            // Only return code 0 goes on to read the chosen users.
            if( newDlg.getReturnCode()!= 0 )
                return;

            ArrayList newAddedUsrList = (ArrayList)newDlg.getUserObject();
            if( newAddedUsrList == null )
                return;

            Iterator addrIter = newAddedUsrList.iterator();
            while( addrIter.hasNext() ) {
                Object obj = addrIter.next();
                // Entries that are not user objects are ignored.
                if( !(obj instanceof WFSAddrAuthUsrObj) )
                    continue;
                WFSAddrAuthUsrObj usr = (WFSAddrAuthUsrObj)obj;
                addAuthUsr( usr );
            }

            // Button state and content status are refreshed after the list changes.
            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch(Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

    private boolean containUsers( String authServerName ) {
        // Counts user-type groups whose server equals authServerName exactly; true if there is at
        // least one.
        ArrayList grpList = AuthGroupObjUI.getAllEditableUsersGroups( propManager, true );
        ArrayList authUserList = new ArrayList();
        Iterator grpIter = grpList.iterator();
        while( grpIter.hasNext() ) {
            AuthGroupObjUI group = (AuthGroupObjUI)grpIter.next();
            if( !group.isTypeUser() )
                continue;
            if( group.getAuthServer().equals( authServerName ) )
                authUserList.add( group );
        }
        if( authUserList.size() > 0 )
            return true;
        else
            return false;
    }

    private boolean createUsers() {
        boolean ok = false;
        CommonPropDialog dlg = null;
        Container root = getTopLevelAncestor();
        // The server name tested here opens the authentication servers dialog; any other name, or
        // null, opens the users and groups dialog.
        if( authServer!= null && authServer.equals( "Firebox-DB" ) ) {
            if( root instanceof Dialog )
                dlg = new AuthenticationServersDialog((Dialog)root, propManager, true);
            else
                dlg = new AuthenticationServersDialog((Frame)root, propManager, true);
        }
        else {
            if( root instanceof Dialog )
                dlg = new UsersGroupsDialog((Dialog)root, propManager, true);
            else
                dlg = new UsersGroupsDialog((Frame)root, propManager, true);
        }
        dlg.snapToCenter( root );
        dlg.setVisible( true );
        // Any return code other than 0 reports failure to btnAdd_actionPerformed.
        if( dlg.getReturnCode()== 0 )
            ok = true;

        return ok;
    }


    void btnRemove_actionPerformed( ActionEvent e ) {
        try {
            // The selection is read before the confirmation, so it is what was selected when the
            // action began.
            Object[] usrSelected = lstUsers.getSelectedValuesList().toArray();
            if( usrSelected == null || usrSelected.length == 0 )
                return;

            int selectedButton = UtilDialog.confirm_yes_no( getTopLevelAncestor(), wantToRemoveTheSelectedUsersMsg, ConfigConst.GENERIC_DIALOG_TITLE );
            // A result of -1 or 1 stops the removal here.
            if( selectedButton == -1 ||
                selectedButton == 1 )
                return;

            // Entries are removed by equality through the model, one removeElement call per
            // selected entry.
            DefaultListModel listModel = (DefaultListModel)lstUsers.getModel();
            for( int i = 0; i < usrSelected.length; i++ ) {
                IconAddrJList.ListEntry entry = (IconAddrJList.ListEntry)usrSelected[i];
                // Always keep the default group object.
                WFSAddr user = entry.getUserObj();
                boolean group = false;
                if( user instanceof WFSAddrAuthGrpObj )
                    group = true;
                // The placeholder group is skipped even when selected.
                if( group )
                    continue;
                listModel.removeElement( usrSelected[i] );
            }
            // For example, removing the last listed user empties the model, so a fresh list
            // holding only the placeholder group is shown.
            if( listModel.getSize() == 0 ) {
                // create MUVPN group
                ArrayList tmpList = new ArrayList();
                minAddrList( tmpList );
                updateListEntries( lstUsers, tmpList );
            }

            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch(Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }


    void lstUsers_valueChanged( ListSelectionEvent e ) {
        // Events from a selection still being adjusted are ignored, so state is updated once the
        // selection settles.
        if( !e.getValueIsAdjusting() )
            guiComponentsState();
    }
    /* [END] Action handlers */

    /* [BEG] Private util methods */
    private void addAuthUsr( WFSAddrAuthUsrObj usr ) {
        try {
            if( usr == null )
                return;
            // The user is added first, so the size check below counts it.
            lstUsers.addEntry( usr );

            int numUsers = ((DefaultListModel)lstUsers.getModel()).getSize();
            if( numUsers > 0 ) { // remove default group
                // The placeholder is targeted with a newly built entry holding the group name and
                // server, not the element held in the list.
                WFSAddrAuthGrpObj defaultGrp = new WFSAddrAuthGrpObj( muvpnGrpName, authServer );
                IconAddrJList.ListEntry entry = new IconAddrJList.ListEntry( defaultGrp );
                lstUsers.removeEntry( entry );
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }
    /* [END] Private util methods */

    public void lstUsers_keyPressed( KeyEvent e )
    {
        try {
            // Every key other than Delete is ignored.
            if( e.getKeyCode() != KeyEvent.VK_DELETE )
                return;
            // The event argument is not read by the remove handler, so passing null is enough
            // here.
            btnRemove_actionPerformed( null );
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }

    private void minAddrList( ArrayList users )
    {
        Assert.isTrue(users != null);
        if( users.size() == 0 ) {
            // Only an empty list gets the placeholder; a list with any entry is left unchanged.
            users.add( new WFSAddrAuthGrpObj( muvpnGrpName, authServer ) );
        }
    }

    private void updateListEntries( IconAddrJList aJList, ArrayList inputList )
    {
        Assert.isTrue(aJList != null);
        Assert.isTrue(inputList != null);

        // populate receives an empty array first, and then each address from inputList is added in
        // order.
        aJList.populate( new WFSAddr[0] );
        Iterator iter = inputList.iterator();
        while( iter.hasNext() ) {
            Object obj = iter.next();
            // Null elements and objects that are not WFSAddr are skipped rather than failing the
            // whole update.
            if( obj == null || ( obj instanceof WFSAddr )== false )
                continue;
            aJList.addEntry( (WFSAddr) obj );
        }
    }
    
    private static void resourceDefaults(){
        addBtn     = "Add...";
        removeBtn  =  "Remove";
        rootPaneWidth =  340;
        rootPaneHeight =  200;
        // {0} is filled with the authentication server name by MessageFormat in
        // btnAdd_actionPerformed.
        notAnyUserDefinedInTheAuthenticationServerMsg = "There is not any user defined in the authentication server: {0}. Do you want to add users?";
        wantToRemoveTheSelectedUsersMsg = "Are you sure you want to remove the selected user(s)?";
    }

    private static void initLocalization(){
        try {
            Integer intValue;
            // A null result keeps the default value; for example, with no width key the width
            // stays 340.
            intValue = LocalizeUtils.getResInt(res, "MuvpnUsersPane.ui.rootPane.width");
            if( intValue != null){
                rootPaneWidth = intValue.intValue();
            }
            intValue = LocalizeUtils.getResInt(res, "MuvpnUsersPane.ui.rootPane.height");
            if( intValue != null){
                rootPaneHeight = intValue.intValue();
            }
            String tmpStr = null;
            // Button labels use shared keys without the class prefix used by the other keys.
            tmpStr = LocalizeUtils.getResStr(res, "ui.addBtn");
            if( tmpStr != null ){
                addBtn = tmpStr;
            }
            tmpStr = LocalizeUtils.getResStr(res, "ui.removeBtn");
            if( tmpStr != null ){
                removeBtn = tmpStr;
            }
            tmpStr = LocalizeUtils.getResStr(res, "MuvpnUsersPane.msg.notAnyUserDefinedInTheAuthenticationServerMsg");
            if( tmpStr != null ){
                notAnyUserDefinedInTheAuthenticationServerMsg = tmpStr;
            }
            tmpStr = LocalizeUtils.getResStr(res, "MuvpnUsersPane.msg.wantToRemoveTheSelectedUsersMsg");
            if( tmpStr != null ){
                wantToRemoveTheSelectedUsersMsg = tmpStr;
            }
        } catch (Throwable e){
            // An exception stops the remaining overrides; values already read are kept and the
            // rest stay at their defaults.
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }



}
