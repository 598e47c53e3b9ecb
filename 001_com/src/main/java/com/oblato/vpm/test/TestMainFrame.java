/*
 * A test main window for editing a configuration held in one VPMPropertyManager. Either
 * constructor loads a configuration into that manager, then jbInit builds the menu bar and wires
 * each menu item to one handler method. Most handlers open a dialog and hand it the same
 * propManager, so every dialog reads and edits the configuration currently loaded. The File
 * handlers reload the manager in place with newFile, openFile or saveFile and update the window
 * title to match. Exceptions in handlers are caught, printed and logged, and only New also shows
 * the user an error box.
 */
package com.oblato.vpm.test;

import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.UntitledConfig;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.alias.AliasesDialog;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.config.BlockedPortsDialog;
import com.oblato.vpm.ui.config.BlockedSitesConfigDialog;
import com.oblato.vpm.ui.config.DefaultPacketHandlingPropDialog;
import com.oblato.vpm.ui.config.DvcpClientSetupDialog;
import com.oblato.vpm.ui.config.DynamicRoutesPropDialog;
import com.oblato.vpm.ui.config.HighAvailabilityDialog;
import com.oblato.vpm.ui.config.NTPPropDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.config.RoutesPropDialog;
import com.oblato.vpm.ui.config.SNMPPropDialog;
import com.oblato.vpm.ui.config.SystemPropDialog;
import com.oblato.vpm.ui.proxyhelper.WebBlockerPropDialog;
import com.oblato.vpm.ui.svcicon.AddServiceIconDialog;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.UtilFrame;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.XmlFileFilter;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.apache.log4j.Logger;

public class TestMainFrame extends UtilFrame {
    /**
     * Shared by all instances; every handler's catch block logs the caught throwable's message
     * together with its stack trace here.
     */
    static Logger logger = Logger.getLogger(TestMainFrame.class);
    /**
     * Created once in each constructor and never reassigned. New, Open and Save reload this same
     * object in place, so dialogs opened later always see whatever was loaded last.
     */
    private VPMPropertyManager propManager;
    private JMenuBar jMenuBar1 = new JMenuBar();
    private JMenu mnFile = new JMenu();
    private JMenu mnEdit = new JMenu();
    private JMenu mnSetup = new JMenu();
    private JMenu mnNetwork = new JMenu();
    private JMenu mnHelp = new JMenu();
    private JMenuItem mitNew = new JMenuItem();
    /**
     * The "Open" submenu under File; it holds the appliance and configuration-file items.
     */
    private JMenu jMenu6 = new JMenu();
    private JMenuItem mitOpenFirebox = new JMenuItem();
    private JMenuItem mitOpenConfigfile = new JMenuItem();
    /**
     * The "Save" submenu under File; it holds the upload-to-appliance and save-as-file items.
     */
    private JMenu jMenu8 = new JMenu();
    private JMenuItem mitSaveToFirebox = new JMenuItem();
    private JMenuItem mitSaveFile = new JMenuItem();
    private JMenuItem mitReboot = new JMenuItem();
    private JMenuItem mitClose = new JMenuItem();
    private JMenuItem miGeneral = new JMenuItem();
    private JMenuItem mitDefaultPacketHandling = new JMenuItem();
    private JMenuItem mitBlockedSites = new JMenuItem();
    private JMenuItem mitAuthenServers = new JMenuItem();
    private JMenuItem mitNetworkConfiguration = new JMenuItem();
    private JMenuItem mitRoutes = new JMenuItem();
    private JMenuItem mitHA = new JMenuItem();
    private JMenu mnPolicy = new JMenu();
    /**
     * Despite its type, this is a JMenu labelled "VPN" that sits directly on the menu bar. Its
     * listener routes to the same handler as mitmitMobileUsrGrps, the item placed inside it.
     */
    private JMenu mitMobileUsrGrps = new JMenu();
    private JMenu mvView = new JMenu();
    private JMenuItem mitNTP = new JMenuItem();
    private JMenuItem mitSNMP = new JMenuItem();
    private JMenuItem mitCPM = new JMenuItem();
    private JMenuItem mitAdminAccounts = new JMenuItem();
    private JMenuItem mitAdvancedSettings = new JMenuItem();
    private JMenuItem mitPolicyTable = new JMenuItem();
    private JMenuItem mitIPSecActions = new JMenuItem();
    private JMenuItem mitIKEPolicies = new JMenuItem();
    private JMenuItem mitIKEProposals = new JMenuItem();
    private JMenuItem mitRemoteUsers = new JMenuItem();
    private JMenuItem mitModifyService = new JMenuItem();
    private JMenuItem mitAddService = new JMenuItem();
    private JMenuItem mitDeleteService = new JMenuItem();
    /**
     * The "Mobile User Groups..." item inside the VPN menu; its listener also calls
     * mitMobileUsrGrps_actionPerformed.
     */
    private JMenuItem mitmitMobileUsrGrps = new JMenuItem();
    private JMenuItem mitQosActions = new JMenuItem();
    private JMenuItem mitFirewallAuth = new JMenuItem();
    /**
     * These four items have package access rather than private; they are built and wired like the
     * others.
     */
    JMenuItem mitAliases = new JMenuItem();
    JMenuItem mitDvcpClient = new JMenuItem();
    JMenuItem mitBlockedPorts = new JMenuItem();
    JMenuItem mitDynamicRouting = new JMenuItem();

    /**
     * Construct the frame
     */
    public TestMainFrame() throws Throwable {
        // The default working file is the working directory plus the separator plus untitled.xml.
        // With a working directory of /home/u/vpm, the path becomes /home/u/vpm/untitled.xml. The
        // same path is then shown in the title.
        try {
            propManager = new VPMPropertyManager();
        	String path = ( VpmProperties.getInstance().getWorkingDir() + 
        			File.separator + "untitled.xml" );
        	// The template is installed only when the file is absent, so an existing untitled.xml
        	// is reused as it stands and is not reset.
        	if ( !( new File( path ) ).exists() ){
        		UntitledConfig.install( path );        		
        	}
        	// The file is loaded with newFile rather than openFile, which is the same call the New
        	// menu handler uses for this path.
        	propManager.newFile( path );
        	
       		// The menus are built only after loading succeeds. A failure in install or newFile
       		// skips jbInit and reaches the caller, so no half-built frame is returned.
       		jbInit();
    		setSize( 650, 400 );    	
    		setTitle( path + " - VPM" );
        	
        } catch (Throwable e) {
        	throw e;
		}
    }
    
    /**
     * This constructor opens the given path directly with openFile and has no install fallback.
     * Whatever openFile does with a missing or bad file reaches the caller as an exception.
     */
    public TestMainFrame( String path ) throws Exception {
        try {
            propManager = new VPMPropertyManager();
        	propManager.openFile(path);
        	jbInit();
        	setTitle( path + " - VPM" );
    		setSize( 650, 400 );
        	
        } catch (Exception e) {
			throw e;
		}        
    }
    /**
     * Component initialization
     */
    private void jbInit() throws Exception {
        // Two phases follow. Every menu and item first gets its text and listener; the assembly
        // from the menu bar down starts at the jMenuBar1.add calls. Each listener is an anonymous
        // class that forwards to the matching *_actionPerformed method.
        this.setJMenuBar(jMenuBar1);
        mnFile.setText("File");
        mnEdit.setText("Edit");
        mnSetup.setText("Setup");
        // The listener is registered on the Setup menu itself, not on an item, and its target
        // method has an empty body.
        mnSetup.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mnSetup_actionPerformed(event);
          }
        });
        mnNetwork.setText("Network");
        mnHelp.setText("Help");
        mitNew.setText("New...");
        mitNew.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitNew_actionPerformed(event);
          }
        });
        jMenu6.setText("Open");
        mitOpenFirebox.setText("Firebox...");
        mitOpenFirebox.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitOpenFirebox_actionPerformed(event);
          }
        });
        mitOpenConfigfile.setText("Configuration...");
        mitOpenConfigfile.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitOpenConfigfile_actionPerformed(event);
          }
        });
        jMenu8.setText("Save");
        mitSaveToFirebox.setText("To Firebox...");
        mitSaveToFirebox.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitSaveToFirebox_actionPerformed(event);
          }
        });
        mitSaveFile.setText("As File...");
        mitSaveFile.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitSaveFile_actionPerformed(event);
          }
        });
        mitReboot.setText("Reboot...");
        mitReboot.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitReboot_actionPerformed(event);
          }
        });
        mitClose.setText("Close");
        mitClose.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitClose_actionPerformed(event);
          }
        });
        miGeneral.setText("General...");
        miGeneral.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            miGeneral_actionPerformed(event);
          }
        });
        mitDefaultPacketHandling.setText("Default Packet Handling...");
        mitDefaultPacketHandling.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitDefaultPacketHandling_actionPerformed(event);
          }
        });
        mitBlockedSites.setText("Blocked Sites...");
        mitBlockedSites.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitBlockedSites_actionPerformed(event);
          }
        });
        mitFirewallAuth.setText("Firewall Authentication...");
        mitFirewallAuth.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitFirewallAuth_actionPerformed(event);
          }
        });
        mitAuthenServers.setText("Authentication Servers...");
        mitAuthenServers.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitAuthenServers_actionPerformed(event);
          }
        });
        mitNetworkConfiguration.setText("Configuration...");
        mitNetworkConfiguration.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitNetworkConfiguration_actionPerformed(event);
          }
        });
        mitRoutes.setText("Routes...");
        mitRoutes.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitRoutes_actionPerformed(event);
          }
        });
        mitHA.setText("High Availability...");
        mitHA.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitHA_actionPerformed(event);
          }
        });
        mnPolicy.setText("Policy");
        mitMobileUsrGrps.setText("VPN");
        // The VPN menu gets a listener too. It calls the same handler as the Mobile User Groups
        // item registered further down.
        mitMobileUsrGrps.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitMobileUsrGrps_actionPerformed(event);
          }
        });
        mvView.setText("View");
        mitNTP.setText("NTP...");
        mitNTP.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitNTP_actionPerformed(event);
          }
        });
        mitSNMP.setText("SNMP...");
        mitSNMP.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitSNMP_actionPerformed(event);
          }
        });
        // Here the listener is added before the text, unlike the items above. Either order yields
        // the same item.
        mitCPM.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitCPM_actionPerformed(event);
          }
        });
        mitCPM.setText("CPM...");
        mitAdminAccounts.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitAdminAccounts_actionPerformed(event);
          }
        });
        mitAdminAccounts.setText("Admin Accounts...");
        mitAdvancedSettings.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitAdvancedSettings_actionPerformed(event);
          }
        });
        mitAdvancedSettings.setText("Advanced Settings...");
        mitPolicyTable.setText("Policy Table...");
        mitPolicyTable.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitPolicyTable_actionPerformed(event);
          }
        });
        mitIPSecActions.setText("IPSec Actions...");
        mitIPSecActions.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitIPSecActions_actionPerformed(event);
          }
        });
        mitIKEPolicies.setText("IKE Policies...");
        mitIKEPolicies.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitIKEPolicies_actionPerformed(event);
          }
        });
        mitIKEProposals.setText("IKE Proposals...");
        mitIKEProposals.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitIKEProposals_actionPerformed(event);
          }
        });
        mitRemoteUsers.setText("Remote Users Configuration...");
        mitRemoteUsers.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitRemoteUsers_actionPerformed(event);
          }
        });
        mitModifyService.setText("Modify Service...");
        mitModifyService.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitModifyService_actionPerformed(event);
          }
        });
        mitAddService.setText("Add Service...");
        mitAddService.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitAddService_actionPerformed(event);
          }
        });
        mitDeleteService.setText("Delete Service");
        mitDeleteService.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitDeleteService_actionPerformed(event);
          }
        });
        mitmitMobileUsrGrps.setText("Mobile User Groups...");
        mitmitMobileUsrGrps.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitMobileUsrGrps_actionPerformed(event);
          }
        });
        mitQosActions.setText("QoS Actions...");
        mitQosActions.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitQosActions_actionPerformed(event);
          }
        });
        mitAliases.setText("Aliases...");
        mitAliases.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitAliases_actionPerformed(event);
          }
        });
        mitDvcpClient.setText("DVCP Client...");
        mitDvcpClient.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitDvcpClient_actionPerformed(event);
          }
        });
        mitBlockedPorts.setText("Blocked Ports...");
        mitBlockedPorts.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitBlockedPorts_actionPerformed(event);
          }
        });
        mitDynamicRouting.setText("Dynamic Routing...");
        mitDynamicRouting.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent event)
          {
            mitDynamicRouting_actionPerformed(event);
          }
        });
        // The order of these add calls fixes the left-to-right order of the bar: File, Edit,
        // Setup, Network, Policy, VPN, View, Help. No items are ever added to View or Help, so
        // both stay empty.
        jMenuBar1.add(mnFile);
        jMenuBar1.add(mnEdit);
        jMenuBar1.add(mnSetup);
        jMenuBar1.add(mnNetwork);
        jMenuBar1.add(mnPolicy);
        jMenuBar1.add(mitMobileUsrGrps);
        jMenuBar1.add(mvView);
        jMenuBar1.add(mnHelp);
        // Inside File: New, then the Open and Save submenus. Separators set Reboot apart between
        // them, with Close last.
        mnFile.add(mitNew);
        mnFile.add(jMenu6);
        mnFile.add(jMenu8);
        mnFile.addSeparator();
        mnFile.add(mitReboot);
        mnFile.addSeparator();
        mnFile.add(mitClose);
        jMenu6.add(mitOpenFirebox);
        jMenu6.add(mitOpenConfigfile);
        jMenu8.add(mitSaveToFirebox);
        jMenu8.add(mitSaveFile);
        // The Setup items are added in two runs. After the Network items, Admin Accounts, a
        // separator and Advanced Settings are added, so they still come last in Setup after
        // Authentication Servers.
        mnSetup.add(miGeneral);
        mnSetup.add(mitDefaultPacketHandling);
        mnSetup.addSeparator();
        mnSetup.add(mitBlockedSites);
        mnSetup.add(mitBlockedPorts);
        mnSetup.addSeparator();
        mnSetup.add(mitAliases);
        mnSetup.add(mitNTP);
        mnSetup.add(mitSNMP);
        mnSetup.add(mitCPM);
        mnSetup.add(mitFirewallAuth);
        mnSetup.add(mitAuthenServers);
        mnNetwork.add(mitNetworkConfiguration);
        mnNetwork.add(mitRoutes);
        mnNetwork.add(mitDynamicRouting);
        mnNetwork.add(mitHA);
        mnNetwork.addSeparator();
        mnNetwork.add(mitDvcpClient);
        // This continues the Setup menu started above. Because it comes after mitAuthenServers,
        // Admin Accounts shows up below Authentication Servers.
        mnSetup.add(mitAdminAccounts);
        mnSetup.addSeparator();
        mnSetup.add(mitAdvancedSettings);
        mnPolicy.add(mitPolicyTable);
        mnPolicy.addSeparator();
        mnPolicy.add(mitIPSecActions);
        mnPolicy.add(mitQosActions);
        // The VPN menu holds the IKE items, a separator, then Remote Users and Mobile User Groups.
        mitMobileUsrGrps.add(mitIKEPolicies);
        mitMobileUsrGrps.add(mitIKEProposals);
        mitMobileUsrGrps.addSeparator();
        mitMobileUsrGrps.add(mitRemoteUsers);
        mitMobileUsrGrps.add(mitmitMobileUsrGrps);
        mnEdit.add(mitModifyService);
        mnEdit.add(mitAddService);
        mnEdit.addSeparator();
        mnEdit.add(mitDeleteService);
    }
 
    /**
     * Repeats the default constructor's load of untitled.xml in the working directory, installing
     * the template first if the file is missing. Unlike the other handlers, a failure here is also
     * shown to the user in an error box.
     */
    void mitNew_actionPerformed(ActionEvent event){    	
    	try {
    		String path = ( VpmProperties.getInstance().getWorkingDir() + 
    						File.separator + "untitled.xml" );
    		if ( !( new File( path ) ).exists() ){
    			UntitledConfig.install( path );
    		}
    		// Reloads the shared propManager in place, so later dialogs work on the fresh
    		// configuration.
    		propManager.newFile( path );
    		setTitle( path + " - VPM" );
    	} catch (Throwable e) {
    		e.printStackTrace();
    		logger.error(e.getMessage(), e);
            UtilDialog.error( this, e.getMessage(), "Error" );
    	}
    }

    /**
     * Opens a connection dialog in download mode to fetch a configuration from an appliance into
     * propManager.
     */
    void mitOpenFirebox_actionPerformed(ActionEvent event){
    	try {
       		ConnectApplianceDialog dlg = null; 
			dlg = new ConnectApplianceDialog(   this, 
												"Open Firebox", 
												propManager,
												ConnectApplianceDialog.MODE_DOWNLOAD_CONFIGURATION );
			dlg.snapToCenter( this );
			dlg.setVisible( true );
			
			// The return code is read right after setVisible. Only 0 updates the title, using the
			// manager's config name instead of a file path. Any other code leaves the title as it
			// was.
			if ( dlg.getReturnCode() == 0 ){
				String name = propManager.getConfigName(); 
				setTitle( name + " - VPM" );
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
    }

    /**
     * Uses the factory's chooser without a start directory or file filter. On cancel nothing
     * changes. On approve, the chosen file's absolute path is loaded into propManager and shown in
     * the title. Failures are only printed and logged; no dialog is shown.
     */
    void mitOpenConfigfile_actionPerformed(ActionEvent event){
    	try {
    		JFileChooser fileChooser = FileChooserFactory.instance();
        	int option = fileChooser.showDialog( this, "Select Configuration File" );        	
        	if ( option == JFileChooser.APPROVE_OPTION ){
        		File file = fileChooser.getSelectedFile();
        		propManager.openFile( file.getAbsolutePath() );
        		setTitle( file.getAbsolutePath() + " - VPM" );
			} 
		} catch (Throwable e) {
    		e.printStackTrace();
    		logger.error(e.getMessage(), e);
		}
    }
    
    /**
     * Uploads the loaded configuration through a connection dialog in upload mode. The title and
     * the return code are not touched afterward.
     */
    void mitSaveToFirebox_actionPerformed(ActionEvent event){
    	try {
    		// The interface check runs before any dialog opens. If it fails, the user sees an
    		// error and the method returns without connecting.
    		if (!ConfigUtils.ArePhyscialInterfacesConfigured( propManager ) ){
    			UtilDialog.error( this, "Please configure the network interfaces.", "Error" );
    			return;
    		}
    		
    		ConnectApplianceDialog dlg = null;
			dlg = new ConnectApplianceDialog(   this, 
												"Save To Firebox", 
												propManager,
												ConnectApplianceDialog.MODE_UPLOAD_CONFIGURATION );
			
			dlg.snapToCenter( this );
			dlg.setVisible( true );
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
    }
    
    /**
     * Save-as flow. First a chooser opens in the working directory with an XML filter. Then the
     * name gets a .xml suffix if it lacks one. Next come the directory and reserved-name checks,
     * then an overwrite prompt if the file exists. Only after all of that does the save run.
     */
    void mitSaveFile_actionPerformed(ActionEvent event){
    	try {
    		File file = null;
            JFileChooser fileChooser = 
            	FileChooserFactory.instance( VpmProperties.getInstance().getWorkingDir() );

            fileChooser.setFileFilter( new XmlFileFilter() );			            
            int option = fileChooser.showDialog( this, "Choose filename to save to" );
        
            // Cancelling the chooser returns here before the wait cursor is set. The finally block
            // still runs and sets the default cursor.
            if ( option != JFileChooser.APPROVE_OPTION ) return;            
            
            file = fileChooser.getSelectedFile();
            
        	// The suffix test is case-sensitive. "office" becomes "office.xml", and "office.XML"
        	// becomes "office.XML.xml".
        	if ( !file.getName().endsWith( ".xml" ) )
        		file = new File( file.getAbsolutePath() + ".xml" ); 
    
            // make sure they are not writing to a directory
            if ( file.isDirectory() ) {
                UtilDialog.error( this, "Cannot write to a directory!", "Error" );
                return;
            }
    
            // make sure they are not writing to the reserved untitiled file
            if ( file.getName().equals("untitled.xml") ) {
                UtilDialog.error( this, "untitled.xml is a reserved filename!", "Error" );
                return;
            }            
            
            // confirm overwrite of the file if exists
            if ( file.exists() ) {
				int resp = UtilDialog.confirm_yes_no( this, 
	                           			"Override existing file?", 
	                           			"Override File?" );
				// Any response other than 0 from confirm_yes_no cancels the save and leaves the
				// existing file as it is.
				if ( resp != 0 ) {
					return;
				}
			}
        	
            // The wait cursor is set only after every check has passed. The finally block restores
            // the default cursor on success, on exception and on each early return.
            this.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
			// After a successful save, the title shows the new path. A failure skips the title
			// update and is only printed and logged.
			propManager.saveFile( file.getAbsolutePath(), true );
			setTitle( file.getAbsolutePath() + " - VPM" );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		} finally {
			this.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
		}
    }
    
    /**
     * Opens the connection dialog in reboot mode with the shared propManager. No return code is
     * checked afterward, and the title is unchanged.
     */
    void mitReboot_actionPerformed(ActionEvent event){
    	try {
    		ConnectApplianceDialog dlg = null; 
			dlg = new ConnectApplianceDialog(   this, 
												"Reboot Firebox", 
												propManager,
												ConnectApplianceDialog.MODE_REBOOT );
			
			dlg.snapToCenter( this );
			dlg.setVisible( true );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
    	
    }

    /**
     * Disposes this frame directly, with no save prompt. Any edits in propManager that were not
     * saved are not written by this handler.
     */
    void mitClose_actionPerformed(ActionEvent event){
    	dispose();
    }
    
    /**
     * The same pattern recurs in every dialog handler below. Each builds the dialog with this
     * frame as owner, the shared propManager and true, centers it on the frame and shows it.
     * Construction or display failures are only printed and logged.
     */
    void miGeneral_actionPerformed(ActionEvent event){
    	try {
    		SystemPropDialog dlg = new SystemPropDialog( this, propManager, true );
			dlg.snapToCenter( this );
			dlg.setVisible( true );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	
    }

    void mitDefaultPacketHandling_actionPerformed(ActionEvent event){
    	try {
    		DefaultPacketHandlingPropDialog dlg = new DefaultPacketHandlingPropDialog( this, propManager, true );
			dlg.snapToCenter( this );
			dlg.setVisible( true );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	
    }
    
    void mitBlockedSites_actionPerformed(ActionEvent event){
    	try {
    		BlockedSitesConfigDialog dlg = new BlockedSitesConfigDialog( this, propManager, true );
			dlg.snapToCenter( this );
			dlg.setVisible( true );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	
    }   
    
    void mitBlockedPorts_actionPerformed(ActionEvent event){
    	try {
    		BlockedPortsDialog dlg = new BlockedPortsDialog( this, propManager, true );
			dlg.snapToCenter( this );
			dlg.setVisible( true );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	
    }    
    
    void mitAuthenServers_actionPerformed(ActionEvent event){
    	try {
    		AuthenticationServersDialog dlg = 
    						new AuthenticationServersDialog( this, propManager, true );
			dlg.snapToCenter( this );
			dlg.setVisible( true );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	
    }
    
    /**
     * Empty body; nothing happens when the Setup menu's listener is called.
     */
    void mnSetup_actionPerformed(ActionEvent event){
    	
    }

    /**
     * Opens the network properties dialog on the shared configuration.
     */
    void mitNetworkConfiguration_actionPerformed(ActionEvent event){
    	try {
    		NetworkPropDialog dlg = new NetworkPropDialog( this, propManager, true );
			dlg.snapToCenter( this );
			dlg.setVisible( true );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	
    }
    
    void mitRoutes_actionPerformed(ActionEvent event){
    	try {
    		RoutesPropDialog dlg = new RoutesPropDialog( this, propManager, true );
			dlg.snapToCenter( this );
			dlg.setVisible( true );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	
    }
    
    /**
     * Opens the high-availability dialog on the shared configuration.
     */
    void mitHA_actionPerformed(ActionEvent event){
    	try {
    		HighAvailabilityDialog dlg = 
    				new HighAvailabilityDialog( this, propManager, true );
			dlg.snapToCenter( this );
			dlg.setVisible( true );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	
    }
    
    void mitNTP_actionPerformed(ActionEvent event){
    	try {
    		NTPPropDialog dlg = 
    						new NTPPropDialog( this, propManager, true );
			dlg.snapToCenter( this );
			dlg.setVisible( true );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	
    }
    
    void mitSNMP_actionPerformed(ActionEvent event){
    	try {
    		SNMPPropDialog dlg = new SNMPPropDialog( this, propManager, true );
			dlg.snapToCenter( this );
			dlg.setVisible( true );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	
    }
    
   
    /**
     * The CPM, Admin Accounts and Advanced Settings handlers have empty bodies, so choosing those
     * items has no effect.
     */
    void mitCPM_actionPerformed(ActionEvent event){

    }
    
    void mitAdminAccounts_actionPerformed(ActionEvent event){
    	
    }
    
    void mitAdvancedSettings_actionPerformed(ActionEvent event){
    	
    }
    
    /**
     * Shows only an informational message box; propManager is not read or changed. The IPSec, IKE,
     * Modify Service and Delete Service handlers below behave the same way.
     */
    void mitPolicyTable_actionPerformed(ActionEvent event){
    	try {
    		UtilDialog.info( this, "Not yet implemented", "Info" );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	
    }
    
    void mitIPSecActions_actionPerformed(ActionEvent event){
    	try {
    		UtilDialog.info( this, "Not yet implemented", "Info" );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	
    }
    
    void mitIKEPolicies_actionPerformed(ActionEvent event){
    	try {
    		UtilDialog.info( this, "Not yet implemented", "Info" );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	
    }
    
    void mitIKEProposals_actionPerformed(ActionEvent event){
    	try {
    		UtilDialog.info( this, "Not yet implemented", "Info" );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	
    }
    
    /**
     * Empty body; choosing Remote Users Configuration has no effect.
     */
    void mitRemoteUsers_actionPerformed(ActionEvent event){
    	
    }
    
    /**
     * Called from both the VPN menu and the Mobile User Groups item. It opens WebBlockerPropDialog
     * with null as the third argument and true as the fourth.
     */
    void mitMobileUsrGrps_actionPerformed(ActionEvent event){
    	try {
    		WebBlockerPropDialog dlg = 
    							new WebBlockerPropDialog( this, propManager, null, true );
			dlg.snapToCenter( this );
			dlg.setVisible( true );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	
    }
        
    void mitModifyService_actionPerformed(ActionEvent event){
    	try {
    		UtilDialog.info( this, "Not yet implemented", "Info" );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	
    }
    
    /**
     * Opens the add-service dialog with the shared propManager, the same way as the other dialog
     * handlers.
     */
    void mitAddService_actionPerformed(ActionEvent event){
    	try {
    		AddServiceIconDialog dlg = new AddServiceIconDialog( this, propManager, true );
	 		dlg.snapToCenter( this );
	 		dlg.setVisible( true );

    		
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	
    }
    
    void mitDeleteService_actionPerformed(ActionEvent event){
    	try {
    		UtilDialog.info( this, "Not yet implemented", "Info" );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	
    }
    
    /**
     * The QoS Actions and Firewall Authentication handlers have empty bodies, so those items do
     * nothing.
     */
    void mitQosActions_actionPerformed(ActionEvent event){
    	
    }
    
    void mitFirewallAuth_actionPerformed(ActionEvent event){
    	
    }        
    
    /**
     * Opens the aliases dialog on the shared configuration.
     */
    void mitAliases_actionPerformed(ActionEvent event){
    	try {
    		AliasesDialog dlg = new AliasesDialog( this, propManager, true );
			dlg.snapToCenter( this );
			dlg.setVisible( true );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	

    	
    }    
    
    /**
     * Opens the DVCP client setup dialog on the shared configuration.
     */
    void mitDvcpClient_actionPerformed(ActionEvent event){
    	try {
    		DvcpClientSetupDialog dlg = new DvcpClientSetupDialog( this, propManager, true );
			dlg.snapToCenter( this );
			dlg.setVisible( true );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    	
    }    
    
    /**
     * Opens the dynamic routes dialog, then renames interfaces in propManager from a fixed table.
     * The rename runs whatever the dialog's outcome, because no return code is checked.
     */
    void mitDynamicRouting_actionPerformed(ActionEvent event){
    	try {
    		DynamicRoutesPropDialog dlg = new DynamicRoutesPropDialog( this, propManager, true );
			dlg.snapToCenter( this );
			dlg.setVisible( true );
			
			logger.debug( "test changing interface name" );
			
			// Each row is a pair of strings: {"External", "External"} and {"Trusted", ""}. The
			// table is passed to ConfigUtils.changeInterfaceNames unchanged.
			String[][] interfaceNames = new String[][]{ 
							new String[]{ "External", "External" },
							new String[]{ "Trusted", "" }
			};
			
			// The rename changes the shared configuration that every later dialog sees. A failure
			// here is printed and logged like any other error in this handler.
			ConfigUtils.changeInterfaceNames( propManager, interfaceNames );
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error( e.getMessage(), e );
		}
    }
}
