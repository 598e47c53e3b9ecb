/*
 * Wizard step that ties a feature key to the FireCluster member at the wizard's memberIndex.
 * showPanel finds the license already known for that member and shows its text. The Import and
 * Download buttons let the user replace it, and Download reports back through notifyFinish. The
 * chosen license lives in the licenseObj field, which these handlers and saveData all share. Going
 * forward, saveData checks that the license carries the cluster feature and that no earlier member
 * uses its serial number, then stores it in the wizard's license set and writes the serial number
 * as the member ID, creating the member if needed.
 */
package com.oblato.vpm.ui.wizard.firecluster;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.license.AddLicenseDialog;
import com.oblato.vpm.ui.license.SelectLicenseDialog;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class ConfigAddLicensePanel extends WizardTitlePanel implements HelpIdProvider, ConnectApplianceCallback
{
    private static Logger logger = Logger.getLogger(ConfigAddLicensePanel.class);

    /**
     * Maps short label keys to display text. The static block fills it once, and the constructor
     * and UI code read it.
     */
    private static Hashtable<String,String> labelTable = new Hashtable<String,String>();

    /**
     * Failures are only logged. A bad resource lookup therefore leaves labelTable partly or wholly
     * empty, and later get calls return null instead of the class failing to load.
     */
    static
    {
        try
        {
            initLocalization();
        }
        catch (Throwable e)
        {
            logger.error( e.getMessage(), e );
        }
    }

    /**
     * Each row is {table key, resource key, default text}. The default is stored only when the
     * resource lookup returns null.
     */
    private static void initLocalization()
    {
        String[][] labels =
        {
                {"titleText",           "config.addLicense.titleText",          "Add cluster member feature key"},
                {"subtitleText",        "config.addLicense.subtitleText",       "Feature key"},

                {"noLicenseMsg",        "config.license.noLicense",             "<html>You have not specified the feature key.</html>"},
                {"noFireClusterMsg",    "config.license.noFireClusterFeature",  "<html>The specified license does not allow FireCluster.</html>"},
                {"addLicenseText",      "config.addLicense.addLicenseText",     "<html>You need to add FireCluster feature key to continue." +
                                                                                "You can</html>"},
                {"changeLicenseText",   "config.addLicense.changeLicenseText",  "<html>Make sure the serial number in the license matches the cluster member device." +
                                                                                "You can change it by</html>"},
                {"sameLicenseMsg",      "config.license.sameLicenseMsg",        "<html>The specified license is already used by another cluster member." +
                                                                                "<br>You need to import a different license.</html>"},

                {"optionLicenseText",   "config.addLicense.optionLicenseText",  "<html>Import or download a Fireware OS feature key for this device." +
                                                                                "<br>If a feature key appears below, make sure it is current.</htm>"},
                {"importText",          "config.common.importText",             "Import"},
                {"downloadText",        "config.common.downloadText",           "Download"},

                {"getFireboxFeatKeys",  "config.common.downloadTitleText",      "Get feature keys"},

                {"activeLicenseText",   "config.common.activeLicenseText",      "Activation License"},
                {"noActiveLicenseText", "config.addLicense.noActiveLicenseText","If you do not add a feature key, you cannot save the configuration to the FireCluster."},
        };

        for (int i=0; i<labels.length; i++)
        {
            String text = LocalizeUtils.getResStr(FireClusterConfigWizard.resources, labels[i][1]);
            if (text != null)
                labelTable.put( labels[i][0], text );
            else
                labelTable.put( labels[i][0], labels[i][2] );
        }
    }

    /**
     * Typed reference to the same wizard the superclass holds, kept to reach memberIndex,
     * clusterObj, clusterLicenses and pm.
     */
    private final FireClusterConfigWizard myWizard;

    public ConfigAddLicensePanel( FireClusterConfigWizard wizard )
    {
        super( wizard, labelTable.get("titleText") );
        setMessage( labelTable.get("subtitleText") );

        this.myWizard = wizard;
    }

    // ====================================================================
    // Help ID Provider

    public String getHelpId()
    {
        return "AddLicensePanel";
    }

    // ====================================================================
    // WizardPanel methods

    public void back( ActionEvent evt )
    {
        // memberIndex is shared with the wizard's member step. For a later member it is
        // decremented so the member step shows the previous member. For member 0 the previous step
        // is the interface page.
        if ( myWizard.memberIndex > 0 )
        {
            myWizard.memberIndex--;
            wizard.next( "member" );
        }
        else
        {
            wizard.next( "interface" );
        }
    }

    /**
     * Decides which license belongs to the current member and whether Next is allowed. When
     * licenses are loaded, a member with no ID takes the license at the same index, and a member
     * with an ID takes the license matching that serial number. When none are loaded, hasLicense
     * depends only on the features looked up under the empty key, and licenseObj keeps whatever it
     * held before.
     */
    public void showPanel()
    {
        boolean hasLicense = false;
        Vector licenses = myWizard.clusterLicenses.getLicenses();
        if ( licenses != null && !licenses.isEmpty() )
        {
            String serialNumber = null;

            FireClusterObj.Member member = myWizard.clusterObj.getMember( myWizard.memberIndex );
            if ( member == null || member.getMemberID().isEmpty() )
            {
                licenseObj = myWizard.clusterLicenses.getLicense( myWizard.memberIndex );
            }
            else
            {
                serialNumber = member.getMemberID();

                // make sure the same serial number is not used by another cluster member
                for ( int i=0 ; i<myWizard.memberIndex ; ++i )
                {
                    FireClusterObj.Member m = myWizard.clusterObj.getMember( i );
                    if ( m != null && serialNumber.equals( m.getMemberID() ) )
                    {
                        serialNumber = null;
                        break;
                    }
                }

                licenseObj = myWizard.clusterLicenses.getLicenseBySerialNumber( serialNumber );
            }

            if ( licenseObj != null )
            {
                // Next is enabled only when the license set reports a cluster license for this
                // serial number, not merely when a license was found.
                hasLicense = myWizard.clusterLicenses.hasClusterLicense( licenseObj.serialNumber );
            }
        }
        else
        {
            Vector cache = myWizard.clusterLicenses.getLicenseFeatures("");
            hasLicense = myWizard.clusterLicenses.hasClusterFeature( cache );
        }

        infoLabel.setText( labelTable.get("changeLicenseText") );

        if ( licenseObj != null )
        {
            licenseText.setText( licenseObj.getContent() );
            // Moves the caret to the start so the scroll pane shows the top of the key text.
            licenseText.select( 0, 0 );
            infoPanel.setVisible( false );
        }
        else
        {
            licenseText.setText( null );
            infoPanel.setVisible( false );
        }

        nextButton.setEnabled( hasLicense );
        super.showPanel();
    }

    public boolean saveData( boolean fwd )
    {
        // Moving back never validates or stores anything.
        if ( !fwd ) return true;

        if ( licenseObj != null )
        {
            // make sure the fireCluster feature code exists in a cluster license
            Vector cache = myWizard.clusterLicenses.getLicenseFeatures( licenseObj );
            // A license that lacks the FireCluster feature keeps the user on this page.
            if ( !myWizard.clusterLicenses.hasClusterFeature( cache ) )
            {
                UtilDialog.error( getTopLevelAncestor(), labelTable.get("noFireClusterMsg"), ConfigConst.GENERIC_DIALOG_TITLE );
                return false;
            }

            // make sure the same serial number is not used by another cluster member
            int i = 0;
            for ( FireClusterObj.Member m : myWizard.clusterObj.getMemberList() )
            {
                if ( i >= myWizard.memberIndex ) break;

                if ( licenseObj.serialNumber.equals( m.getMemberID() ) )
                {
                    UtilDialog.error( getTopLevelAncestor(), labelTable.get("sameLicenseMsg"), ConfigConst.GENERIC_DIALOG_TITLE );
                    return false;
                }
                i++;
            }
        }
        else
        {
            // With no chosen license, continuing is allowed only when no licenses are loaded and
            // the features under the empty key include the cluster feature. If licenses exist but
            // none was chosen, the user gets noLicenseMsg.
            boolean hasLicense = false;

            Vector licenses = myWizard.clusterLicenses.getLicenses();
            if ( licenses == null || licenses.isEmpty() )
            {
                Vector cache = myWizard.clusterLicenses.getLicenseFeatures("");
                hasLicense = myWizard.clusterLicenses.hasClusterFeature( cache );
            }

            if ( !hasLicense )
            {
                UtilDialog.error( getTopLevelAncestor(), labelTable.get("noLicenseMsg"), ConfigConst.GENERIC_DIALOG_TITLE );
                return false;
            }
        }

        // Nothing to record when forward passes without a chosen license.
        if ( licenseObj == null ) return true;

        // The chosen license goes into the wizard's license set first; setupInterfaceList then
        // runs with that set already updated.
        myWizard.clusterLicenses.insertLicense( licenseObj, true );

        myWizard.setupInterfaceList();

        FireClusterObj.Member member = myWizard.clusterObj.getMember( myWizard.memberIndex );
        // A member slot that does not exist yet is created here, with a generated name and the
        // next priority from the current list, and inserted at memberIndex.
        if ( member == null )
        {
            member = new FireClusterObj.Member();
            member.setName( FireClusterObj.getNewMemberName( myWizard.clusterObj.getMemberList() ) );
            member.setPriority( FireClusterObj.getNextPriority( myWizard.clusterObj.getMemberList() ) );
            myWizard.clusterObj.addMember( member, myWizard.memberIndex );
        }
        // The serial number becomes the member ID. The duplicate checks in showPanel and saveData
        // compare later members against it.
        member.setMemberID( licenseObj.serialNumber );

        return true;
    }

    // ====================================================================
    // UI components

    private JLabel infoLabel;
    private JButton importButton;
    private JButton downloadButton;
    private JTextArea licenseText;
    private MessagePanel infoPanel;

    /**
     * License chosen for the current member; null means none. showPanel, the Import handler and
     * notifyFinish set it, and saveData reads it.
     */
    private LicenseObj licenseObj = null;

    /**
     * Builds the page: a message line on top, Import and Download buttons on the left with a
     * warning below them, and a read-only view of the key text filling the rest.
     */
    public JComponent  getContentPanel()
    {
        infoLabel = new JLabel( labelTable.get("addLicenseText") );

        importButton = new JButton( labelTable.get("importText") );
        // Import opens an AddLicenseDialog parented to whichever window type holds this panel.
        importButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent ae )
            {
                AddLicenseDialog dlg;
                Container c = getTopLevelAncestor();
                if ( c instanceof Dialog )
                    dlg = new AddLicenseDialog( (Dialog)c, myWizard.pm, true );
                else
                    dlg = new AddLicenseDialog( (Frame)c, myWizard.pm, true );

                dlg.snapToCenter( c );
                dlg.clearContent();
                dlg.setSN( null );
                dlg.setAllowSNChangeMsg( null );

                dlg.setVisible( true );
                // A return code of 0 drops the previous choice from the license set and validates
                // each new license. Invalid ones are reported and skipped, and the last valid one
                // becomes licenseObj. Example: L1 valid, L2 invalid, L3 valid leaves L3 chosen
                // after one error dialog.
                if ( dlg.getReturnCode() == 0 )
                {
                    if ( licenseObj != null )
                        myWizard.clusterLicenses.removeLicense( licenseObj );

                    for ( LicenseObj lic : dlg.getNewLicenses() )
                    {
                        String errMsg = myWizard.clusterLicenses.validateLicense( lic );
                        if ( errMsg != null )
                        {
                            UtilDialog.error( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                            continue;
                        }

                        licenseObj = lic;
                    }

                    // Next is enabled here without calling hasClusterLicense; saveData still
                    // checks the cluster feature.
                    nextButton.setEnabled( true );
                }

                // The view is refreshed for any return code, and the warning shows only when no
                // license is held.
                if ( licenseObj != null )
                {
                    licenseText.setText( licenseObj.getContent() );
                    licenseText.select( 0, 0 );

                    infoPanel.setVisible( false );
                }
                else
                {
                    licenseText.setText( null );

                    infoPanel.setVisible( true );
                }
            }
        } );
        JLabel importLabel = new JLabel();

        downloadButton = new JButton( labelTable.get("downloadText") );
        // Download opens a ConnectApplianceDialog in license download mode with this panel as
        // callback, so results arrive in notifyFinish. The WSM server is passed on when VpmFrame
        // has one.
        downloadButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent ae )
            {
                ConnectApplianceDialog dlg;
                Container c = getTopLevelAncestor();
                if ( c instanceof Dialog )
                    dlg = new ConnectApplianceDialog( (Dialog)c, labelTable.get("getFireboxFeatKeys"), myWizard.pm, ConnectApplianceDialog.MODE_DOWNLOAD_LICENSES );
                else
                    dlg = new ConnectApplianceDialog( (Frame)c, labelTable.get("getFireboxFeatKeys"), myWizard.pm, ConnectApplianceDialog.MODE_DOWNLOAD_LICENSES );

                if ( VpmFrame.getWsmServer() != null )
                    dlg.setWSMServer( VpmFrame.getWsmServer(), true );

                dlg.snapToCenter( c );
                dlg.setCallback( ConfigAddLicensePanel.this );
                dlg.setVisible( true );
            }
        } );
        JLabel downloadLabel = new JLabel();

        infoPanel = MessagePanel.WarningMessagePanel();
        infoPanel.setMessage( labelTable.get("noActiveLicenseText") );
        infoPanel.setItalicFont();

        JPanel buttonPanel = new JPanel( new GridBagLayout() );
        // Button grid: each button is followed by an empty label that takes the rest of its row
        // with weightx 1, so the buttons keep their preferred width. The final strut, with weighty
        // 1, absorbs spare height and keeps the buttons at the top.
        buttonPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 5, 5 ) );
        {
            GridBagConstraints constr = new GridBagConstraints();
            constr.anchor = GridBagConstraints.NORTHWEST;
            constr.fill   = GridBagConstraints.BOTH;
            constr.insets = new Insets( 5, 5, 5, 5 );
            constr.ipadx = 0;
            constr.ipady = 0;
            constr.weightx = 0;
            constr.weighty = 0;

            constr.gridwidth = GridBagConstraints.RELATIVE;
            buttonPanel.add( importButton, constr );
            constr.gridwidth = GridBagConstraints.REMAINDER; constr.weightx = 1;
            buttonPanel.add( importLabel, constr );

            constr.weighty = 0;
            constr.gridwidth = GridBagConstraints.RELATIVE;
            buttonPanel.add( downloadButton, constr );
            constr.gridwidth = GridBagConstraints.REMAINDER; constr.weightx = 1;
            buttonPanel.add( downloadLabel, constr );

            constr.weighty = 1;
            constr.gridwidth = GridBagConstraints.REMAINDER;
            buttonPanel.add( Box.createVerticalStrut(5), constr );
        }

        JPanel labelPanel = new JPanel( new BorderLayout( 5, 5 ) );
        labelPanel.add( buttonPanel, "Center" );
        labelPanel.add( infoPanel, "South" );

        licenseText = new JTextArea();
        licenseText.setEditable( false );

        JScrollPane licenseList = new JScrollPane( licenseText );

        // Main grid: infoLabel spans the first row. labelPanel takes the left cell of the second
        // row with no extra width, and the license view takes the remainder with weightx and
        // weighty 1 so it grows with the window.
        JPanel panel = new JPanel( new GridBagLayout() );
        panel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        {
            GridBagConstraints constr = new GridBagConstraints();
            constr.anchor = GridBagConstraints.NORTHWEST;
            constr.fill   = GridBagConstraints.BOTH;
            constr.insets = new Insets( 0, 0, 5, 5 );
            constr.ipadx = 0;
            constr.ipady = 0;
            constr.weightx = 0;
            constr.weighty = 0;

            {
                constr.gridwidth = GridBagConstraints.REMAINDER;
                panel.add( infoLabel, constr );
            }

            {
                constr.weightx = 0;
                constr.gridwidth = GridBagConstraints.RELATIVE;
                panel.add( labelPanel, constr );
            }

            {
                constr.weightx = 1;
                constr.weighty = 1;
                constr.gridwidth = GridBagConstraints.REMAINDER;
                panel.add( licenseList, constr );
            }
        }

        return panel;
    }

    // ====================================================================
    // ConnectApplianceCallback implementation

    public void notifyStart( Object cbObj )
    {
    }

    /**
     * Receives the downloaded licenses as a Vector of LicenseObj. Any non-empty result first
     * removes the previous choice from the license set.
     */
    public void notifyFinish( Object cbObj )
    {
        Vector objs = (Vector)cbObj;

        // remove the old license
        if ( objs != null && !objs.isEmpty() && licenseObj != null )
        {
            myWizard.clusterLicenses.removeLicense( licenseObj );
        }

        // Zero or several results go through SelectLicenseDialog, and the first selected license
        // whose serial number is not yet in the license set is chosen. Example: selection [A, B]
        // with A already known picks B. If both are known the loop ends on B, and an empty
        // selection leaves licenseObj unchanged.
        if ( objs.size() != 1 )
        {
            objs = SelectLicenseDialog.selectLicenses( getTopLevelAncestor(), objs );

            // stop at the first license that is not yet known
            for ( int i=0 ; i<objs.size() ; ++i )
            {
                licenseObj = (LicenseObj)objs.elementAt(i);
                LicenseObj existedLic = myWizard.clusterLicenses.getLicenseBySerialNumber( licenseObj.serialNumber );
                if ( existedLic == null )
                {
                    break;
                }
            }
        }
        else
        {
            // A single result is taken without asking the user or checking whether it is already
            // known.
            licenseObj = (LicenseObj)objs.elementAt(0);
        }

        if ( licenseObj != null )
        {
            licenseText.setText( licenseObj.getContent() );
            licenseText.select( 0, 0 );

            infoPanel.setVisible( false );
        }
        else
        {
            licenseText.setText( null );

            infoPanel.setVisible( true );
        }
        // Next is enabled after every download, whether or not a license is now held; saveData
        // performs the checks.
        nextButton.setEnabled( true );
    }

    public void notifyProgress( Object cbObj )
    {
    }

    /**
     * Always false, so this panel never reports itself as stopped.
     */
    public boolean isStopped()
    {
        return false;
    }
}
