/*
 * Final page of the FireCluster setup wizard. Each time it is shown it validates the cluster
 * object. On success it reports completion, enables the cluster and allows Finish; on failure it
 * reports that, enables Cancel and disables Finish. Finish saves the cluster: if saving fails the
 * page stays open, and if it succeeds the wizard closes and, when the checkbox is ticked, a
 * FireClusterDialog opens for further configuration. A note is shown whose font, colour and help
 * link placeholders are filled in when the content is built.
 */
package com.oblato.vpm.ui.wizard.firecluster;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.wizard.common.CHyperLinkTextArea;
import com.oblato.vpm.ui.firecluster.FireClusterDialog;
import com.oblato.vpm.ui.wizard.WizardImagePanel;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ConfigFinishPanel extends WizardImagePanel implements HelpIdProvider
{
    private static Logger logger = Logger.getLogger(ConfigFinishPanel.class);

    /**
     * Maps short label keys to display text, filled once by the static block.
     */
    private static Hashtable<String,String> labelTable = new Hashtable<String,String>();

    /**
     * Errors are only logged, and missing entries then make labelTable.get return null.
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
     * Rows are {table key, resource key, default text}. The default is used only when no resource
     * string is found.
     */
    private static void initLocalization()
    {
        String[][] labels =
        {
                {"doneInfo",        "config.finish.doneInfoText",   "<html><b><font size=+1>OblaTo FireCluster Setup Wizard is complete.</font></b><br></html>"},
                {"failedInfo",      "config.finish.failedInfoText", "The FireCluster configuration has failed."},
                {"finishLabel",     "config.finish.finishLabel",    "Finish"},
                {"configLabel",     "config.finish.configLabel",    "Open the FireCluster configuration dialog box"},
                {"noteText",        "config.welcome.noteText",      "<html><b>Important note:</b> depending on your configuration, FireCluster may require"+
                                                                    " additional changes to your network devices."+
                                                                    " You must read the FireCluster network configuration guide to ensure correct functionality.</html>"},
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

    private final FireClusterConfigWizard myWizard;

    /**
     * Relabels the inherited next button as Finish and disables Cancel; showPanel sets both again
     * each time the page appears.
     */
    public ConfigFinishPanel( FireClusterConfigWizard wizard )
    {
        super( wizard );

        this.myWizard = wizard;

        nextButton.setText( labelTable.get("finishLabel") );
        cancelButton.setEnabled( false );
    }

    // ====================================================================
    // Help ID Provider

    public String getHelpId()
    {
        return "ConfigFinish";
    }

    // ====================================================================
    // UI components

    private JLabel  label;
    private JLabel  noteLabel;
    private JCheckBox configure;

    public JPanel  getContentPanel()
    {
        JPanel panel = new JPanel();
        panel.setBackground( Color.white );
        panel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 5, 10 ) );

        label = new JLabel( "" );

        String noteText = labelTable.get("noteText");
        
        // Fills the note's placeholders: @FONT with this panel's font name, @COLOR with white to
        // match the panel background, and @URL with the network configuration help page.
        // String.replace changes every occurrence and leaves text without the placeholder
        // unchanged.
        String fontRepl = getFont().getFontName();
        noteText = noteText.replace("@FONT", fontRepl);
        
        String textRepl = "white";
        noteText = noteText.replace("@COLOR", textRepl);

        String networkHelpPage = HelpManager.getMappedFullURL("com.oblato.vpm.ui.wizard.firecluster.FireClusterConfigWizard", "FireCluster Setup Wizard", "NetworkConfig");
        
        if (networkHelpPage.toLowerCase().startsWith("http"))
            noteText = noteText.replace("@URL", networkHelpPage);
        else
        {
            networkHelpPage = "file://" + networkHelpPage.substring(1, networkHelpPage.length()-1);
            noteText = noteText.replace("@URL", networkHelpPage);
        }
        
        CHyperLinkTextArea noteLabel = new CHyperLinkTextArea(noteText);
        
        // Ticked by default; next reads it to decide whether the configuration dialog opens. Its
        // background is copied so it blends with the white panel.
        configure = new JCheckBox( labelTable.get("configLabel") );
        configure.setSelected( true );
        configure.setBackground( panel.getBackground() );

        // Single column: status label, a 40 pixel gap, the note taking all spare height via
        // weighty 1, an 8 pixel gap, then the checkbox.
        panel.setLayout( new GridBagLayout() );
        {
            GridBagConstraints constr = new GridBagConstraints();
            constr.anchor = GridBagConstraints.NORTHWEST;
            constr.fill   = GridBagConstraints.BOTH;
            constr.insets = new Insets( 0, 0, 5, 5 );
            constr.ipadx = 0;
            constr.ipady = 0;
            constr.weightx = 0;
            constr.weighty = 0;

            constr.gridwidth = GridBagConstraints.REMAINDER;
            constr.weightx = 1; constr.weighty = 0;
            panel.add( label, constr );

            constr.gridwidth = GridBagConstraints.REMAINDER;
            constr.weightx = 1; constr.weighty = 0;
            panel.add( Box.createVerticalStrut( 40 ), constr );

            constr.gridwidth = GridBagConstraints.REMAINDER;
            constr.weightx = 1; constr.weighty = 1;
            panel.add( noteLabel, constr );
                        
            constr.gridwidth = GridBagConstraints.REMAINDER;
            constr.weightx = 1; constr.weighty = 0;
            panel.add( Box.createVerticalStrut( 8 ), constr );

            constr.gridwidth = GridBagConstraints.REMAINDER;
            constr.weightx = 1; constr.weighty = 0;
            panel.add( configure, constr );
        }

        return panel;
    }

    /**
     * validateClusterObj returns null when the cluster is valid. Only then is the cluster marked
     * enabled and Finish allowed; otherwise the message is logged and Cancel is the way out.
     */
    public void showPanel()
    {
        String errMsg = myWizard.validateClusterObj();
        if ( errMsg == null )
        {
            label.setText( labelTable.get("doneInfo") );
            myWizard.clusterObj.setEnabled( true );

            cancelButton.setEnabled( false );
            nextButton.setEnabled( true );
        }
        else
        {
            label.setText( labelTable.get("failedInfo") );
            logger.error( errMsg );

            cancelButton.setEnabled( true );
            nextButton.setEnabled( false );
        }

        super.showPanel();
    }

    // ====================================================================
    // WizardPanel methods

    public void back( ActionEvent evt )
    {
        // Goes straight to the summary step.
        wizard.next( "summary" );
    }

    public void cancel( ActionEvent evt )
    {
        // Closes the wizard with the argument false, the same call next makes after a successful
        // save.
        wizard.cancel( false );
    }

    public void next( ActionEvent evt )
    {
        // save the cluster changes
        boolean saved = myWizard.saveClusterObj();
        // If saving fails, the page stays open and shows the failure text. Back and Cancel are
        // re-enabled, and Finish is disabled so it cannot be pressed again.
        if ( !saved )
        {
            label.setText( labelTable.get("failedInfo") );
            backButton.setEnabled( true );
            cancelButton.setEnabled( true );
            nextButton.setEnabled( false );
            return;
        }

        // The choice is read before the wizard closes.
        boolean bConfig = configure.isSelected();

        // close the wizard before the configuration dialog is shown
        wizard.cancel( false );

        if ( bConfig )
        {
            FireClusterDialog configDlg = null;
            // The dialog is parented to the wizard's owner rather than to the closed wizard. An
            // owner that is neither a Dialog nor a Frame leaves configDlg null, and no dialog is
            // shown.
            if ( wizard.getOwner() instanceof Dialog )
            {
                configDlg = new FireClusterDialog( (Dialog)wizard.getOwner(), myWizard.pm, true );
            }
            else if ( wizard.getOwner() instanceof Frame )
            {
                configDlg = new FireClusterDialog( (Frame)wizard.getOwner(), myWizard.pm, true );
            }

            if ( configDlg != null )
            {
                configDlg.snapToCenter( wizard.getOwner() );
                configDlg.setVisible( true );
            }
        }
    }    
}
