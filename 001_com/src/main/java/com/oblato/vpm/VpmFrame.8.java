package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.util.WSMServer;
import com.oblato.util.WgCfg;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DefaultPermissionManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.WebSenseSurfControl;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.scheduler.ScheduleWizard;
import com.oblato.vpm.util.ConfigChangedListener;
import java.awt.Cursor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class VpmFrame 
  extends JFrame
  implements ConfigChangedListener,
             UIEventListener, UIEventNotifier,
	     HelpManager.HelpHelper
{
   static private Logger logger = Logger.getLogger( VpmFrame.class );

   static private String openFireBoxTitle;
   public static String configSaveSuccessfulMsg;
   public static String configSaveFailedMsg;
   public static String configSaveAbortedMsg;
   public static String msgConfigNotChanged;
   public static String msgIntfCountRequired;
   static private String confirmRebootDeviceMsg;
   static private String confirmRebootHaChangeMsg;
   static private String confirmRebootHaIpChangeMsg;
   static private String confirmRebootHaInfChangeMsg;
   static private String confirmRebootHaIdChangeMsg;

   private VPMPropertyManager propMgr = null;

   private Cursor cursorWait = null;
   private Cursor cursorDefault = null;

   /**
    * For managed devices, this is the wsmServer object used
    * to download the configuration from the remote host.
    */
   static private WSMServer wsmServer;

   /**
    * User permissions used for managed devices.
    */
   private HashMap userPermissions = null;

   /**
    * true if the current device is managed by DVCP.
    */
   private boolean isManagedDevice = false;

   /**
    * User defined audit comment.
    */
   private String auditComment = null;

   private int masterPerm;

   /**
    * true if current user has Write permission.
    */
   private boolean modifyAllowed = false;

   private FireClusterObj originalFireClusterObj = null;

   /**
    * Saves the configuration of the current device to the remote
    * management server.
    */
   public void saveConfigToServer()
   {
      // Both flags are read only in the finally block. A return that leaves operationSuccessful
      // true gets the success dialog and clears the changed state. A return that sets it false
      // shows the generic error only while displayErrorMsg is still true.
      boolean operationSuccessful = true;
      boolean displayErrorMsg = true;

      try {
         // User must have Modify permission to save.
         if ( !modifyAllowed ) return;

         // Validate before proceeding. Exit without saving if invalid.
         int ret = validateForSaveConfigToAppliance( this, propMgr );
         if(ret != 0) {
            operationSuccessful = false;
            return;
         }

         if ( !isManagedDevice() || (wsmServer == null) ) return;

         this.setCursor( cursorWait );
         wsmServer.connect();

         // Check if it's time to save the websense metadata to the management server.
         // i.e. metadata has changed.
         WebSenseSurfControl websenseSurfCtrl = WebSenseSurfControl.instance();
         // An empty device version, or one older than the local catalog, triggers a metadata
         // upload. An upload failure is logged and the save continues.
         String deviceWebSenseVersion = getWebSenseVersion( wsmServer.getCurrentDeviceId(), true );
         String webSenseVersion = websenseSurfCtrl.getWebSenseVersion();
         if( deviceWebSenseVersion == ""
             || CatalogReader.compareVersion( deviceWebSenseVersion, webSenseVersion ) < 0 )
         {
            logger.info( "Saving the websense metadata to the management server..." );
            String meta_data = websenseSurfCtrl.getMetaDataStringFormat();
            String errString = "";
            if ( wsmServer.setWebSenseCategoriesData( wsmServer.getCurrentDeviceId(), meta_data, true ) == null )
            {
               logger.error( wsmServer.getLastError() );
            }
         }

         // check if ready to configure
         if ( isConfigChanged() ) {
            String msg = null;

            // check for reboot
            msg = checkClusterForFullMgmt( propMgr, originalFireClusterObj, wsmServer.getCurrentDeviceSN() );
            if ( msg != null ) {
               if ( UtilDialog.confirm_yes_no( this, msg, ConfigConst.GENERIC_DIALOG_TITLE ) != 0 ) {
                  UtilDialog.warn( this, configSaveAbortedMsg, ConfigConst.GENERIC_DIALOG_TITLE ) ;
                  operationSuccessful = false;
                  displayErrorMsg = false;
                  return;
               }
            }

            // check scheduler
            ScheduleWizard schedule = new ScheduleWizard( this, propMgr );
            schedule.setLocationRelativeTo( this );
            schedule.setVisible( true );
            int result = schedule.getReturnCode();
            schedule = null;
            if (result == -1) {
               UtilDialog.warn( this, configSaveAbortedMsg, ConfigConst.GENERIC_DIALOG_TITLE ) ;
               operationSuccessful = false;
               displayErrorMsg = false;
               return;
            }
         }
         // configuration not changed
         else if (UtilDialog.confirm_yes_no( this, msgConfigNotChanged, ConfigConst.GENERIC_DIALOG_TITLE )
                  != 0)

         {
            operationSuccessful = false;
            return;
         }

         // Verify that the number of interfaces defined in the .CFG file.
         int intfCount = 0;
         String sn = null;
         String deviceId = wsmServer.getCurrentDeviceId();

         WgCfg deviceCfg = wsmServer.downloadDeviceRecord( deviceId );
         // Keys are built from the device id, e.g. id 7 reads "dvcp.devices.7.num_interfaces".
         intfCount = deviceCfg.getInt( "dvcp.devices."+deviceId+".num_interfaces" );
         sn = deviceCfg.get( "dvcp.devices." + deviceId + ".serialno" );
         logger.debug( "Device " + deviceId
              + " (sn: " + sn + ") has " + intfCount
              + " interfaces from dvcp.cfg" );

         // An XTMv serial number with no recorded interface count stops the save, because the
         // interface check below would have nothing to compare against.
         if ( (ModelInfo.isXtmV( sn ) == true) && intfCount == 0 ) {
             logger.error( "Invalid number of physical interfaces for device " 
                + deviceId + " (" + sn + ")" );
             // Inform user device could not be managed.
             UtilDialog.error( this, msgIntfCountRequired,
                               ConfigConst.GENERIC_DIALOG_TITLE ) ;
             operationSuccessful = false;
             displayErrorMsg = false;
             return;
         }

         // Verify that .cfg matches enabled or tuned interfaces.
         String strIdsIntfList = ConfigUtils.checkEnabledIntfCount( propMgr, intfCount );
         if ( strIdsIntfList != null ) {
            // Inform user device could not be managed.
            UtilDialog.error( this, strIdsIntfList, ConfigConst.GENERIC_DIALOG_TITLE ) ;
            operationSuccessful = false;
            displayErrorMsg = false;
            // Deferred so the network dialog opens only after this handler, and its finally block,
            // have finished.
            SwingUtilities.invokeLater(
               new Runnable()
               {
                  public void run()
                  {
                     dialogNetConfig();
                  }
               }
            );
            return;
         }

         // Declining the audit comment closes the server connection and shows the generic error.
         if ( !doAuditCommentDlg() ) {
            wsmServer.close();
            operationSuccessful = false;
            return;
         }

         if ( doSendAuditComment( WSMServer.OBJECT_TYPE_CONFIG,
                  wsmServer.getCurrentDeviceId(), 34,
                  new Long( propMgr.getScheduleDate() ) ) )
         {
            logger.info( "Saving the licenses to the management server..." );
            
            // Get the license output string data
            VPMConfigManager configManager = (VPMConfigManager) propMgr.getConfigManager();
            String meta_data = configManager.getLicenseOutputString();
            
            // Send the data to the server.
            if ( wsmServer.setDeviceLicense( wsmServer.getCurrentDeviceId(), meta_data ) )
               logger.info( "Licenses saved on the management server successfully!" );
            else
               logger.info( "Failed to save licenses on the management server!" );

            logger.info( "Saving the configuration to the management server..." );

            this.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

            logger.info( "schedule time = " + propMgr.getScheduleDate() );

            /* Get the device version */
            String firmwareVer = wsmServer.getCurrentDeviceFirmware();

            /* Need to update the version dependent props */
            propMgr.setVersionDependentProps( firmwareVer );

            meta_data = propMgr.saveConfigToBufferWithXmlPurpose( true, 2 );
            boolean res1 = wsmServer.setObjectFile( WSMServer.OBJECT_TYPE_CONFIG,
                             wsmServer.getCurrentDeviceId(), meta_data,
                             new Long( propMgr.getScheduleDate() ), auditComment );
            boolean res2 = wsmServer.setSchedule( WSMServer.OBJECT_TYPE_CONFIG,
                             wsmServer.getCurrentDeviceId(), 0L );

            // The save counts as successful only when both the config upload and the schedule call
            // succeed. A license upload failure above is only logged.
            if ( res1 && res2 )
            {
               logger.info( "Configuration saved on the management server successfully!" );
               return;
            }
            else
            {
               operationSuccessful = false;
               logger.info( "Failed to save configuration on the management server!" );
               return;
            }
         }
         else
         {
            wsmServer.close();
            operationSuccessful = false;
            return;
         }
      }
      catch ( Throwable t )
      {
         t.printStackTrace();
         logger.error( t.getMessage(), t );
         UtilDialog.error( this, configSaveFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE );
         operationSuccessful = false;
         return;
      }
      finally
      {
         this.setCursor( cursorDefault );
         if ( operationSuccessful ) {
            eventFileSaveDone( null );
            
            UtilDialog.info( this, configSaveSuccessfulMsg, ConfigConst.GENERIC_DIALOG_TITLE );

            // Mark the configuration as saved so that we don't get
            // asked to save again
            propMgr.getConfigManager().setIgnoreConfigChangedEvent( false );
            propMgr.getConfigManager().setConfigChanged( false, true );
         }
         else if ( displayErrorMsg ) {
            UtilDialog.error( this, configSaveFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE );
         }

         // Unconditionally reset all version dependent properties
         propMgr.setVersionDependentProps( "reset_all_dependent_props" );
      }
   }

   /**
	* Check cluster properties for notify when full management.
	*/
   public String checkClusterForFullMgmt( IPropertyManager pm, FireClusterObj oFireClusterSnapshot, String sDeviceSN ) {
   	
   	pm.getApplianceManager();
   	// Without a serial number no reboot prompt is ever produced.
   	if ( sDeviceSN==null ) return null;

   	SystemParamsObj rulesobj = (SystemParamsObj) pm.getProp( "system-parameters", "" );
   	if ( rulesobj==null ) return null;
   	FireClusterObj currClustObj = rulesobj.getFireClusterObj();
   	boolean bCurrEnabled = false;
   	if ( currClustObj!=null ) bCurrEnabled = currClustObj.getEnabled();

   	boolean bSnapEnabled = false;
   	if ( oFireClusterSnapshot!=null ) bSnapEnabled = oFireClusterSnapshot.getEnabled();


   	/* changed to disabled */
   	if ( bCurrEnabled != bSnapEnabled && bCurrEnabled==false )
   		return confirmRebootDeviceMsg;

   	/* is it enabled */
   	if ( bCurrEnabled && oFireClusterSnapshot!=null ) {


   		// if mode changed
   		if ( currClustObj.getMode() != oFireClusterSnapshot.getMode() ) {
   			return confirmRebootHaChangeMsg;

   			// if HA1 or HA2 interface changed
   		} else if ( oFireClusterSnapshot.getHA1() != currClustObj.getHA1() ||
   				oFireClusterSnapshot.getHA2() != currClustObj.getHA2() ||
   				oFireClusterSnapshot.getHA2Enabled() != currClustObj.getHA2Enabled() ) {
   			return confirmRebootHaInfChangeMsg;
   		}
   		else if ( oFireClusterSnapshot.getClusterID() != currClustObj.getClusterID() ) {
   			return confirmRebootHaIdChangeMsg;
   		} 
   		else {
   			Map<Object, FireClusterObj.Member> idMap = new HashMap<Object, FireClusterObj.Member>();

   			/* check each member */
   			Iterator<FireClusterObj.Member> iMem;
   			FireClusterObj.Member m1;
   			FireClusterObj.Member m2;

   			// build hash
   			iMem = oFireClusterSnapshot.getMembers().iterator();
   			while ( iMem.hasNext() ) {
   				m1 = iMem.next();
   				idMap.put( m1.getMemberID(), m1 );
   			}

   			// loop through 
   			iMem = currClustObj.getMembers().iterator();
   			// Members are matched by ID. Members present only in the current cluster are skipped,
   			// and members only in the snapshot are never visited.
   			while ( iMem.hasNext() ) {
   				m1 = iMem.next();
   				m2 = idMap.get( m1.getMemberID() );
   				if ( m2==null ) continue;  // new member ok to add
   				if ( !m2.getHa1IP().equals(m1.getHa1IP()) || !m2.getHa2IP().equals(m1.getHa2IP()) )
   				{
   					return confirmRebootHaIpChangeMsg;
   				}
   			}
   		}
   	}

   	return null;
   }



   /**
    * Expire lease for a remote device
    */
   public void expireLease()
   {
      logger.info( "in expireLease()" );
 
      ConnectApplianceDialog d =
         new ConnectApplianceDialog( this, "Expiring lease on "+
                                     ( wsmServer!=null ? wsmServer.getCurrentDeviceIp() : "" ), propMgr, 
                                     ConnectApplianceDialog.MODE_EXPIRE_LEASE );

      // Without a server the dialog is still run, and the title ends with an empty host.
      if ( wsmServer!=null ) {
    	  d.setWSMServer( wsmServer, false );
      }

      d.snapToCenter( this );
      d.clickOK();

      int rc = d.getReturnCode();
      if ( 0 != rc) {
         logger.info( "error in expireLease()" );
         return;
      }

      logger.info( "done expireLease()" );
   }

   /**
    * Checks with the appliance whether the device is managed by DVCP.
    */
   public boolean checkIfDvcpManagedDevice(final String ip, final String user, final String pword, 
			final String domain, boolean bBackground, boolean isStartPm ) {
      logger.info( "in checkIfDvcpManagedDevice()" );

      // Read before the dialog runs, so the permission upgrade below depends on the state from
      // before this call.
      boolean isDvcpManaged = propMgr.isDvcpManagedDevice();

      ConnectApplianceDialog d =
         new ConnectApplianceDialog( this, "", propMgr, ConnectApplianceDialog.MODE_GET_DVCP_MANAGED_FLAG );
      d.setOpenFireboxFromPM(isStartPm);


      // Credentials are used only when no server connection exists. In background mode an existing
      // connection is not passed to the dialog.
      if ( wsmServer==null ) {
    	  d.setHost( ip );
    	  d.setUserName( user );
    	  d.setPassword( pword );
    	  d.setDomain( domain );

      }
      else if ( bBackground==false ) {
    	  d.setWSMServer( wsmServer, true );
      }

      d.snapToCenter( this );


      // With both ip and pword null the dialog is shown for the user. Otherwise it runs hidden and
      // this thread polls for the result.
      if( ip == null && pword == null)
      {
    	  d.setTitle(openFireBoxTitle);
    	  if ( bBackground == false ) {
    		  d.clickOK();
    	  }

    	  d.setVisible( true );

      } else {
    	  d.clickOK();

    	  // wait for operation to complete to continue
    	  {
    		  // A return code of 1 means still running. Polling runs once a second for up to
    		  // 120000 ms, which is two minutes. On timeout the code stays 1 and counts as failure
    		  // below.
    		  d.initReturnCode( 1 );
    		  d.setVisible( false );
    		  long startTime = System.currentTimeMillis();

    		  long elapsedTime = 0;
    		  while ( elapsedTime < 120000L &&
    				  d.getReturnCode() == 1 ) {
    			  try {
    				  Thread.sleep( 1000 );
    			  } catch ( Exception e ) {
    				  logger.error( "Error waiting for checkIfDvcpManagedDevice() task: " +
    						  e.getMessage(), e );
    			  }
    			  elapsedTime = System.currentTimeMillis() - startTime;
    		  }
    	  }


      }

      /* Error or operation cancelled */
      int rc = d.getReturnCode();
      if ( rc != 0 ) {
         // Off the event thread, this waits for the worker to end, checking every 5 s with no time
         // limit. The event thread is never blocked this way.
         if ( SwingUtilities.isEventDispatchThread() == false ) {
            Thread t = d.getWorkerThread();
            try {
               while ( t.isAlive() ) Thread.sleep( 5000 );
            }
            catch ( Exception e ) {
               logger.error( e.getMessage(), e );
            }
         }
         logger.info( "error or operation cancelled in checkIfDvcpManagedDevice()" );
         return false;
      }

      if ( rc == 0 && bBackground ) {
    	  /* Update modify permission. */
    	  if ( ip == null && pword == null && !modifyAllowed && 1==masterPerm
    			  && isDvcpManaged ) {
    		  try {
    			  ((DefaultPermissionManager) propMgr.getPermissionManager()).setAllPermissions( 2 );
    			  userPermissions = ((DefaultPermissionManager) propMgr.getPermissionManager()).getAllPermissions();
    			  initPermissions();
    		  } catch ( Exception e ) {
    			  logger.error( e.getMessage(), e );
    		  }
    	  }

    	  // The device lock is released and the static connection is dropped. Afterwards
    	  // saveConfigToServer returns early until a new server is set.
    	  if ( wsmServer != null ) {
    		  if ( wsmServer.connect() == true ) {
    			  wsmServer.unlockCurrentDevice();
    		  }
    		  wsmServer.close();
    		  wsmServer = null;
    	  }
      }

      logger.info( "done checkIfDvcpManagedDevice()" );
      return true;
   }
}
