/*
 * Final wizard page: it builds an HTML summary of the configuration just applied and offers to run
 * the wizard again for another discovered device. panelShown assembles the summary from
 * wizard.appConfig and the selected device, then turns Next into Finish and disables Back and
 * Cancel. doNext either hands off to the superclass or removes the configured device from the
 * discovered list and jumps back to a panel chosen by how many devices remain. resetValues clears
 * per-device config values and restarts SSL.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.util.ModelInfo;
import com.oblato.util.ProductInfo;
import com.oblato.util.comm.cmm.SslStarter;
import com.oblato.util.comm.devdisc.DApplianceInfo;
import com.oblato.util.wizard.common.JLabelAA;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class FinishedPanel extends AbstractImageWizPanel {
    private JLabel lblSummary, lblRunAgain;
    private JCheckBox chkRunAgain;
    
    private String mode, pcIp;
    
    public FinishedPanel( QSWizard wiz ) {
        super( wiz );
    }
    
    protected void init() {
        lblSummary = new JLabel();
        chkRunAgain = new JCheckBox();
        lblRunAgain = new JLabel( Resource.getString( "finishedpanel.runagain.1" ) );
        
        chkRunAgain.setBackground( Color.WHITE );
        lblRunAgain.setBackground( Color.WHITE );
        lblRunAgain.setLabelFor( chkRunAgain );
    }
    
    protected JPanel getContentsPane() {
        JPanel pnlContents = new JPanel( new GridBagLayout() );
        pnlContents.setBorder( BorderFactory.createEmptyBorder( 10, 10, 5, 5 ) );
        
        JTextPane tp = new JTextPane();
        // The summary label sits inside a read-only text pane, so a long HTML summary can scroll
        // within the JScrollPane.
        tp.insertComponent( lblSummary );
        tp.setEditable( false );
        JScrollPane scrollPane = new JScrollPane( tp );
        
        pnlContents.add( new JLabelAA( "<html><font size=\"4\"><b>"+ Resource.getString( "finishedpanel.title.1" ) + "<br>" + Resource.getString( "finishedpanel.title.2" ) + "<b></font></html>" ),
                         new GridBagConstraints( 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 15, 0 ), 0, 0 ) );
        
        // weighty 1.0 with BOTH lets the summary area take all remaining space.
        pnlContents.add( scrollPane,
                         new GridBagConstraints( 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 0, 0, 10, 0 ), 0, 0 ) );
        
        pnlContents.add( chkRunAgain,
                         new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 10, 0 ), 0, 0 ) );
        
        pnlContents.add( lblRunAgain,
                         new GridBagConstraints( 1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 5, 10, 0 ), 0, 0 ) );
        return( pnlContents );
    }
    
    protected int getPreviousPanelId() {
        // panelShown disables Back, so any call here is a navigation error rather than a normal
        // step.
        throw new RuntimeException( "The user cannot go back from here." );
    }
    
    protected void doNext() {
        if( chkRunAgain.isSelected() ) {
            wizard.setTempIpSet( false );
            wizard.resetDeviceName();
            // The configured device is removed from the list before counting, so the count below
            // is the number of devices still to configure.
            wizard.getDiscoveredDevices().remove( wizard.getSelectedFb() );
            // Example: with three devices discovered and one configured, two remain, so the wizard
            // returns to panel 9 and then shows panel 11. With one left it shows panel 10, and
            // with none it restarts at panel 0 and shows panel 2.
            if( wizard.getDiscoveredDevices().size() == 0 ) {
                goBackTo( 0 );
                wizard.setWizardPanel( 2, false );
                
            } else if( wizard.getDiscoveredDevices().size() == 1 ) {
                goBackTo( 9 );
                wizard.setWizardPanel( 10, false );
            } else {
                goBackTo( 9 );
                wizard.setWizardPanel( 11, false );
            }
            
        } else {
            super.doNext();
        }
    }
    
    protected int getNextPanelId() {
        return( 38 );
    }
    
    protected boolean verifyPanel( boolean doingNext ) {
        return( true );
    }
    
    protected void panelShown() {
        QSWizard wiz = wizard;
        
        // A mode of 0 is reported as routed; any other value is reported as drop-in.
        this.mode = (wiz.appConfig.mode == 0 ? Resource.getString( "finishedpanel.routed" ) : Resource.getString( "finishedpanel.dropin" ));
        this.pcIp = wiz.appConfig.loghost;
        String fwVersion = null;
        String upgrades = "";
        
        // A firmware version line is added only when a firmware or WFS upgrade was done or the
        // selected device runs SysB firmware. Otherwise fwVersion stays null and a template
        // without the version is used.
        if(wiz.getDoFwUpgrade() || wiz.getDoWfsUpgrade() || (QSWizard.isSysBFw(wiz.getSelectedFb()) == true)) {  
        	fwVersion = QSWizard.getCurrentFwVersionByFamilyType(wiz.appConfig.modelFamily);
        }
        
        if(wiz.getDoFwUpgrade()) {
        	// The upgrade note is skipped for SysB and edge SysB devices.
        	if(QSWizard.isSysBFw(wiz.getSelectedFb()) == false && QSWizard.isEdgeSysB(wiz.getSelectedFb()) == false){
        		upgrades += Resource.getString( "finishedpanel.upgrade.2" );
        	}
        }
        
        if(wiz.appConfig.managementServerIp.isEmpty() == false) {
        	String filePath = wiz.appConfig.wsmImportPath;
        	upgrades += Resource.getString("finishedpanel.summary.7", filePath);
        }
        // profile always ends with the profile path, after any upgrade and import notes.
        String profile = upgrades + Resource.getString("finishedpanel.summary.8", wiz.appConfig.profilePath);
        
        String summary = Resource.getString( "finishedpanel.summary.2", this.mode );
        String summary3 = "";
        // Both remote-management fragments stay empty when the device is not remotely managed, so
        // the templates below receive empty strings.
        if(wiz.appConfig.isRemoteManaged == true) {
        	summary3 = Resource.getString( "finishedpanel.summary.4", wiz.appConfig.remoteManagementIp);
        }
        String summary3_1 = "";
        if(wiz.appConfig.isRemoteManaged == true) {
        	summary3_1 = Resource.getString( "finishedpanel.summary.4.1", wiz.appConfig.remoteManagementIp);
        }
        
        boolean isXTMv = false;
        Object selectedDevice = wiz.getSelectedFb();
        // Only a DApplianceInfo whose serial number maps to QSW type XTMV gets the 3.1 template.
        // An unknown serial gives an empty type and falls through to the standard template.
        if(selectedDevice instanceof DApplianceInfo) {
        	ProductInfo info = ModelInfo.getProductInfoBySN(((DApplianceInfo)selectedDevice).applSn);
        	String qswType = (info == null) ? "" : info.getQswType();
        	if(QSWizard.QSWType.XTMV.getType().equals(qswType)) {
        		isXTMv = true;
        		summary += Resource.getString( "finishedpanel.summary.3.1", summary3, summary3_1);
        	}
        }
        if(!isXTMv) {
        	summary += Resource.getString( "finishedpanel.summary.3", summary3, summary3_1 );
        }
        
        if(wiz.appConfig.managementServerIp.isEmpty() == false){
        	summary += Resource.getString("finishedpanel.summary.5", wiz.appConfig.managementServerIp );	
        }
        
        if(wiz.appConfig.usingLogServer == true) {
        	summary += Resource.getString( "finishedpanel.summary.6.1", this.pcIp );
        }
        
        // Example: with no upgrade and non-SysB firmware, fwVersion is null and summary.1.1.1
        // receives only summary and profile. Otherwise summary.1.2.1 receives the version first.
        if(fwVersion == null) {
            lblSummary.setText( Resource.getString( "finishedpanel.summary.1.1.1", summary , profile ) );
        } else {
        	lblSummary.setText( Resource.getString( "finishedpanel.summary.1.2.1", fwVersion, summary, profile ) );
        }
        
        // The run-again box is cleared on every visit so a tick never carries over from the
        // previous device.
        chkRunAgain.setSelected( false );
        actionBack.setEnabled( false );
        actionCancel.setEnabled( false );
        actionNext.putValue( Action.NAME, Resource.getString( "finishedpanel.finish" ) );
        actionNext.setEnabled( true );
        btnNext.requestFocusInWindow();
    } 
    
    public void resetValues() {
        wizard.appConfig.fireboxName = "";
        wizard.appConfig.sharedKey = "";
        wizard.appConfig.modelFamily = "Yakima";
        
        // A failure to start SSL is logged, not thrown, so resetting the values never aborts.
        try {
            SslStarter.startSsl();
        } catch( Exception e ) {
            WizLogger.printStackTrace( e );
        }
    }
    
    // Steps back through the panel history until the given panel is reached
    private void goBackTo( int panelId ) {
        try {
            // An exception from getPreviousPanelId ends the loop and is logged. Otherwise the loop
            // exits only when panelId is reached.
            while( wizard.getPreviousPanelId() != panelId ) {}
        } catch( Exception e ) {
            WizLogger.printStackTrace( e );
        }
    }
}
