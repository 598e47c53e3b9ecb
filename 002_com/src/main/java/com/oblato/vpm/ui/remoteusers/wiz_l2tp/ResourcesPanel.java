/*
 * Implements the L2TP wizard step where the user either allows access to all resources or builds a
 * restricted list of address objects. A static initializer first sets English default strings and
 * then overrides them from a resource bundle, so labels are ready before any instance exists. The
 * constructor collects the selectable aliases into aliasListEntries. getContentPanel creates the
 * widgets those aliases feed, and the Add button passes them to an AddAliasMembDialog whose chosen
 * addresses are appended to the list. saveData reads the widgets on forward navigation, so
 * getContentPanel must run before guiComponentsState or saveData are used, since the widget fields
 * are null until then.
 */
package com.oblato.vpm.ui.remoteusers.wiz_l2tp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.ui.alias.AddAliasMembDialog;
import com.oblato.vpm.ui.alias.ListAliasEntry;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IconAddrJList;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

////////////////////////////////////////////////////////////////////////////////
// L2TP wizard panel for selecting the resources clients may access.

public class ResourcesPanel
    extends              L2TPWizardPanel
{
	/**
	 * Shared by the static initializer and the instance handlers to record failures.
	 */
	private static Logger logger = Logger.getLogger(ResourcesPanel.class );

    private static final String resourceFile =
        "com.oblato.vpm.ui.remoteusers.wiz_l2tp.Resource";

    /**
     * Stays null if loading the bundle throws, in which case initLocalization is never reached and
     * the defaults remain.
     */
    private static ResourceBundle res = null;

    // ------------------------------------------------------------------------
    // Localized strings.
    // ------------------------------------------------------------------------

    private static String titleStr;
    /**
     * Each string starts as an English default from resourceDefaults and is replaced only by a
     * non-null bundle value.
     */
    private static String descrStr;
    private static String allResourcesStr;
    private static String restrictResourcesStr;
    private static String addStr;
    private static String removeStr;
    private static String selAtLeastOneResourceMsg;

    static {
        // Defaults are set before the bundle is touched, so a failure in loading or lookup still
        // leaves usable text; catching Throwable keeps class initialization from failing.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
        } catch (Throwable ex) {
            logger.error( ex.getMessage(), ex );
        }
    }

    /**
     * Created in getContentPanel, not the constructor; every method that reads these fields relies
     * on that call having happened.
     */
    private JRadioButton rbtAll;
    private JRadioButton rbtList;
    private JButton      btnAdd;
    private JButton      btnRemove;

    /**
     * Holds the address objects that saveData sends to the wizard when the restricted option is
     * chosen.
     */
    private IconAddrJList lstResources;

    /**
     * Filled once by setupAliasList and handed to the Add dialog as the aliases the user may pick
     * from.
     */
    private ArrayList<ListAliasEntry> aliasListEntries = new ArrayList<ListAliasEntry>();


    //==========================================================================

    public ResourcesPanel( L2TPConfigWizard wiz )
    {
        // The static initializer has already run, so titleStr is the localized title, or the
        // default if localization failed.
        super( wiz, titleStr );

        // Needs getWizard(), so it must follow the super call that stores the wizard.
        setupAliasList();
    }
    
    //==========================================================================

    public JComponent getContentPanel()
    {
        JPanel       panel = new JPanel( new GridBagLayout() );
        JLabel       lblDesc;
        JScrollPane  sclPane;

        // Wizard step border around the panel.

        panel.setBorder( L2TPConfigWizard.getStepBorder() );

        // Description of the resource access settings.

        lblDesc = new JLabel( descrStr );

        // Radio buttons (button group) for selecting all resources or a 
        // restricted list of resources.

        rbtAll = new JRadioButton( allResourcesStr );
        // Both radio buttons re-run guiComponentsState so the list and buttons follow the current
        // choice.
        rbtAll.addActionListener(
            new ActionListener() {
                public void actionPerformed( ActionEvent evt ) {
					ResourcesPanel.this.guiComponentsState();
                }
            }
        );

        rbtList = new JRadioButton( restrictResourcesStr );
        rbtList.addActionListener(
            new ActionListener() {
                public void actionPerformed( ActionEvent evt ) {
					ResourcesPanel.this.guiComponentsState();
                }
            }
        );

        // The group makes the two options mutually exclusive. Selecting rbtAll makes "all
        // resources" the starting state, so the list begins disabled.
        ButtonGroup btnGrp = new ButtonGroup();
        btnGrp.add( rbtAll );
        btnGrp.add( rbtList );
        rbtAll.setSelected( true );

        // List of restricted resources.

        lstResources = new IconAddrJList();
        sclPane      = new JScrollPane( lstResources );

        lstResources.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged( ListSelectionEvent evt ) {
                    // Intermediate events, for example during a mouse drag, are ignored, and
                    // enablement is recomputed once the selection settles.
                    if ( !evt.getValueIsAdjusting() )
						ResourcesPanel.this.guiComponentsState();
                }
            }
        );

        // "Add..." and "Remove" buttons for the restricted list.

        btnAdd = new JButton( addStr );
        btnAdd.addActionListener(
            new ActionListener() {
                public void actionPerformed( ActionEvent evt ) {
					ResourcesPanel.this.btnAdd_actionPerformed( evt );
                }
            }
        );

        btnRemove = new JButton( removeStr );
        btnRemove.addActionListener(
            new ActionListener() {
                public void actionPerformed( ActionEvent evt ) {
					ResourcesPanel.this.btnRemove_actionPerformed( evt );
                }
            }
        );

        // Add all the UI elements.

        panel.add( lblDesc,       new GridBagConstraints( 0, 0, 0,1, 0.0, 0.0,
                                                          GridBagConstraints.WEST,
                                                          GridBagConstraints .HORIZONTAL,
                                                          new Insets(  0,   0, 5,  0 ),
                                                          0, 0 ) );

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the label and both radio buttons
        // each take a whole row.
        panel.add( rbtAll,        new GridBagConstraints( 0, 1, 0,1, 0.0, 0.0,
                                                          GridBagConstraints.WEST,
                                                          GridBagConstraints.NONE,
                                                          new Insets(  0,  0, 0,   0 ),
                                                          0, 0 ) );

        panel.add( rbtList,       new GridBagConstraints( 0, 2, 0,1, 0.0, 0.0,
                                                          GridBagConstraints.WEST,
                                                          GridBagConstraints.NONE,
                                                          new Insets(  0,  0, 0,   0 ),
                                                          0, 0 ) );

        // The list spans rows 3 to 5 and takes all extra space (weights 1.0). The left inset of 15
        // indents it under the radio buttons, and the bottom inset of 30 leaves room below the
        // buttons.
        panel.add( sclPane,       new GridBagConstraints( 0, 3, 1,3, 1.0, 1.0, 
                                                          GridBagConstraints.WEST,
                                                          GridBagConstraints.BOTH,
                                                          new Insets( 0, 15, 30,   5 ),
                                                          0, 0 ) );

        // Add and Remove sit in column 1 beside the list, on rows 3 and 4.
        panel.add( btnAdd,        new GridBagConstraints( 1, 3, 1,1, 0.0, 0.0,
                                                          GridBagConstraints.WEST,
                                                          GridBagConstraints.HORIZONTAL,
                                                          new Insets(  0,  0, 5,   0 ),
                                                          0, 0 ) );

        panel.add( btnRemove,     new GridBagConstraints( 1, 4, 1,1, 0.0, 0.0,
                                                          GridBagConstraints.WEST,
                                                          GridBagConstraints.HORIZONTAL,
                                                          new Insets(  0,  0, 0,   0 ),
                                                          0, 0 ) );

        // Applies the initial state: with rbtAll selected, the list, Add and Remove all start
        // disabled.
        guiComponentsState();

        return( panel );
    }

    //==========================================================================

    private void guiComponentsState()
    {
        // If "All resources" radio button is selected, disable all the 
        // buttons and list.  Enable everything when "Restrict to resources 
        // below" is selected.

        boolean bListEnabled = rbtList.isSelected();

        // The list and both buttons share one enabled flag taken from the restricted-list radio
        // button.
        lstResources.setEnabled( bListEnabled );
        btnAdd        .setEnabled( bListEnabled );
        btnRemove     .setEnabled( bListEnabled );

        // Override the button seletions if nothing is selected in the list.

        if ( lstResources.getSelectedIndices().length == 0 ) {
            // Remove needs a list selection even when the list is enabled, so with nothing
            // selected it stays off.
            btnRemove.setEnabled( false );
        }
    }

    //==========================================================================
    // methods from L2TPWizardPanel

    /** Data gathered in this panel is saved during next()/back() buttons 
        clicks before the panel switches to the next step.  If the data is 
        not valid call showErrorDialog() and return FALSE.  If data is valid 
        return TRUE. */

    public boolean saveData( boolean isForward )
    {
        // Going back never validates and never changes what the wizard already holds for allowed
        // resources.
        if ( isForward == false )
            return( true );

        // Set the resource access property based on the radio button 
        // selection.

        if ( rbtList.isSelected() ) {
            // Takes every entry in the list, not just the selected ones.
            WFSAddr[] resources = lstResources.getAllEntries();

            // An empty restricted list fails validation: the error dialog is shown and returning
            // false keeps the wizard on this step.
            if ( resources.length == 0 ) {
                showErrorDialog( selAtLeastOneResourceMsg, 
                                 ConfigConst.GENERIC_DIALOG_TITLE,
								 logger );
                return( false );
            }

            getWizard().setAllowedResources( resources );
        } else {
            // Null is what the wizard receives when all resources are allowed.
            getWizard().setAllowedResources( null );
        }

        return( true );
    }

    //==========================================================================

    private void setupAliasList()
    {
        // Reads the "alias" property list and assumes it is an AliasTripletObj array.
        AliasTripletObj[] aliasData =
            ((AliasTripletObj[]) getWizard().getPropManager().
             getPropList( "alias" ));

        for ( AliasTripletObj currAlias : aliasData ) {
            // Only aliases that are predefined or user-created are offered; other aliases are
            // never added.
            if ( currAlias.isPredefined() || currAlias.isUserCreatedObj() ) {
                String aliasName = currAlias.getName();
                // A null name is replaced so the equals checks below cannot throw.
                if (aliasName == null) {
                    aliasName = "";
                }

                // Leaves out the three named aliases and any alias that has an "ssl-client"
                // property under the same name.
                if ( aliasName.equals( "PPTP" ) ||
                     aliasName.equals( "SSL-VPN" ) ||
                     aliasName.equals( "Any-MUVPN" ) ||
                     (getWizard().getPropManager( ).
                      getProp( "ssl-client", aliasName ) != null ))
                {
                    continue; // Skip the PPTP, SSL-VPN and mobile VPN client aliases.
                }

                ListAliasEntry entry = new ListAliasEntry(getWizard().getPropManager(), currAlias);

                WFSAddr addrObjs[] = new WFSAddr[0];
                // Nested alias names among the entry's members get their flags set by
                // setAliasProperties before the entry is offered in the dialog.
                ArrayList<WFSAddr> alList = entry.getTmpMembers();

                addrObjs = alList.toArray(addrObjs);
                for (WFSAddr memberAddr : addrObjs) {
                	if (memberAddr instanceof WFSAddrAliasName)
                        setAliasProperties((WFSAddrAliasName) memberAddr);
                } 

                // Every alias that passes the filters is kept, even one with no members.
                aliasListEntries.add(entry);
            }
        }
    }

    /**
     * Looks up the "alias" property with the address's string form. The predefined flag is copied
     * only when that alias is found, while the TLS-tunnel flag is always set from whether a
     * "bovpntls-client" property exists under the same name.
     */
    private void setAliasProperties( WFSAddrAliasName adr )
    {
        AliasTripletObj memList = ((AliasTripletObj)
                getWizard().getPropManager().
                getProp( "alias", adr.toString() ));
        if (memList != null)
            adr.setPredefined(memList.isPredefined());
        adr.setBovpnTLSTunnel( getWizard().getPropManager().getProp( "bovpntls-client",
                                           adr.toString() ) != null );
    }

    private void btnAdd_actionPerformed( ActionEvent evt )
    {
        try {
            // Passed to the dialog as its allowFQDN argument, always true here.
            boolean allowFQDN = true;
            AddAliasMembDialog dialogAddAlias = null;
            ArrayList alias = null;

            Container parentContainer = getTopLevelAncestor(); 
            
            // The dialog constructor is chosen by the top-level ancestor's type; any ancestor that
            // is not a Dialog is cast to Frame.
            if ( parentContainer instanceof Dialog ) {
                dialogAddAlias = 
                    new AddAliasMembDialog((Dialog) parentContainer, 
                                           getWizard().getPropManager(),
                                           aliasListEntries,
										   allowFQDN   );
            }
            else {
                dialogAddAlias = 
                    new AddAliasMembDialog((Frame)parentContainer, 
                                           getWizard().getPropManager(),
                                           aliasListEntries,
										   allowFQDN   );
            }
            
            dialogAddAlias.snapToCenter( parentContainer );

            dialogAddAlias.setVisible( true );

            // Entries are added only when the return code is 0 and the user object is an
            // ArrayList; any other outcome leaves the list unchanged.
            int rc = dialogAddAlias.getReturnCode();
            if ( ( rc == 0 ) &&
                 ( dialogAddAlias.getUserObject() instanceof ArrayList ) ) 
        { 
                        ArrayList<WFSAddr> addrsToBeAdded =

                     (ArrayList<WFSAddr>)dialogAddAlias.getUserObject( );  // Addr objs.
                	
                // Alias-name members get the same property setup as in setupAliasList before each
                // address is appended.
                WFSAddr[] addrObjs = new WFSAddr[0];
                addrObjs = addrsToBeAdded.toArray(addrObjs);
                for (WFSAddr memberAddr : addrObjs) {
                	if (memberAddr instanceof WFSAddrAliasName)
                            setAliasProperties((WFSAddrAliasName) memberAddr);
                	lstResources.addEntry(memberAddr);
                } 

                // Recomputes enablement, which depends on the list's current selection.
                guiComponentsState();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );

            CommonUtils.showErrorDialog( getTopLevelAncestor(), ex );
        }
    }

    private void btnRemove_actionPerformed( ActionEvent evt )
    {
        try {
            Object[] selAddrs = lstResources.getSelectedValuesList().toArray();
            // With nothing selected, the method returns without changing the list.
            if ( selAddrs == null || selAddrs.length == 0 ) {
                return;
            }

            // Removal is delegated; the enablement refresh that follows uses whatever selection
            // remains afterward.
            CommonUtils.removeSelectedFromList( lstResources );

            guiComponentsState();
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );

            CommonUtils.showErrorDialog( getTopLevelAncestor(), ex );
        }
    }

    //==========================================================================
    //  Localization stuff.
    //==========================================================================

    //--------------------------------------------------------------------------

    private static void resourceDefaults()
    {
        // These values are used whenever the bundle fails to load or lacks a key.
        titleStr                  = "Configure the allowed resources.";
        descrStr                  = "<html>Specify which network resources L2TP clients have access to. The wizard will create a " + "" +
            "security policy to enforce your selection.</html>";
        allResourcesStr           = "Allow access to all resources";
        restrictResourcesStr      = "Restrict access to the resources specified below:";
        addStr                    = "Add...";
        removeStr                 = "Remove";
        selAtLeastOneResourceMsg  = "Please specify at least one allowed resource.";
    }

    //--------------------------------------------------------------------------

    private static void initLocalization()
    {
        String resStr;

        try {
            // Each lookup overrides its default only when it returns non-null, so a missing key
            // keeps the English text.
            resStr = LocalizeUtils.getResStr( res, "ResourcesPanel.ui.titleStr" );
            if ( resStr != null ) {
                titleStr = resStr;
            }

            resStr = LocalizeUtils.getResStr( res, "ResourcesPanel.ui.descrStr" );
            if ( resStr != null ) {
                descrStr = resStr;
            }
            
            resStr = LocalizeUtils.getResStr( res, "ResourcesPanel.ui.allResourcesStr" );
            if ( resStr != null ) {
                allResourcesStr = resStr;
            }

            resStr = LocalizeUtils.getResStr( res, "ResourcesPanel.ui.restrictResourcesStr" );
            if ( resStr != null ) {
                restrictResourcesStr = resStr;
            }

            resStr = LocalizeUtils.getResStr( res, "ResourcesPanel.ui.addStr" );
            if ( resStr != null ) {
                addStr = resStr;
            }

            resStr = LocalizeUtils.getResStr( res, "ResourcesPanel.ui.removeStr" );
            if ( resStr != null ) {
                removeStr = resStr;
            }
            
            resStr = LocalizeUtils.getResStr( res, "ResourcesPanel.ui.selAtLeastOneResourceMsg" );
            if ( resStr != null ) {
                selAtLeastOneResourceMsg = resStr;
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
        }
    }
}
