/*
 * Wraps the CommUtil calls that manage one appliance session: login and logout, configuration
 * download and upload, image backup and restore, upgrades, cluster commands, licenses,
 * certificates and various list files. A successful login records the host, credentials and login
 * container and sets the login flag. Nearly every other operation checks that flag first and
 * throws the login-required message when it is false. Failures are wrapped in
 * ApplianceManagerException using MessageFormat patterns, usually with the host as {0} and the
 * cause's message as {1}. The static message patterns get English defaults and are then overridden
 * from a resource bundle when the class loads.
 */
package com.oblato.vpm.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.DataNotFoundException;
import com.oblato.util.comm.cmm.MessangerCallback;
import com.oblato.util.comm.cmm.MessangerEvent;
import com.oblato.util.comm.cmm.MessangerException;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.VpmApplication;
import com.oblato.vpm.comm.CommUtil;

import java.awt.Image;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * The propMgr field and the fireStatusEvent methods used throughout come from the parent class.
 * Implementing MessangerCallback lets each long CommUtil call receive this instance as its
 * progress receiver, which callback turns into percentage events.
 */
public class VPMApplianceManager extends DefaultApplianceManager implements MessangerCallback
{
    private static Logger logger = Logger.getLogger( VPMApplianceManager.class );

    /**
     * Base name of the bundle loaded in the static block. It is package-private and final, so code
     * elsewhere in this package can refer to the same bundle name.
     */
    static final String resourceFile = "com.oblato.vpm.config.Resource";
    /**
     * Classpath resource resolved relative to VpmApplication. getLogonBannerLogoOp falls back to
     * it when the appliance supplies no logo image.
     */
    private static final String DEFAULT_WG_LOGO = "template/default_logo.gif";

    /**
     * Set once at class load. If loading the bundle throws, the static block skips
     * initLocalization, so the English defaults from resourceDefaults stay in effect.
     */
    static ResourceBundle res = null;
    /**
     * The message patterns are static and shared by every instance. Most take {0} for the host and
     * {1} for the cause's message. A few, such as the kill-session, cluster-failover,
     * DAAS-register, IKEv2 and file-download patterns, take only the cause as {0}. Fields without
     * an initializer receive their value from resourceDefaults.
     */
    private static String connToFireboxNotEstablishedMsg = "";
    private static String loginFireboxAdminPrivilegeErrorMsg;
    private static String loginFireboxPrivilegeReadWriteExpectedMsg;
    private static String loginToFireboxReqMsg = "";
    private static String readWriteSessionErrMsg = "";
    private static String killReadWriteSessionErrMsg = "";
    private static String logOutFireboxErrMsg = "";
    private static String rebootFireboxErrMsg = "";
    private static String downloadConfigErrMsg = "";
    private static String responseDataMissingMsg = "";
    private static String fireboxCommunicateErrMsg = "";
    private static String uploadConfigErrMsg = "";
    private static String cfVersionReqMsg = "";
    private static String allocateMemoryForBackUpFailMsg = "";
    private static String createBackupImgFailMsg = "";
    private static String imgBackingFailMsg = "";
    private static String verifySignFailMsg = "";
    private static String imgNotFoundMsg = "";
    private static String imgRestoreFailMsg = "";
    private static String fireboxUpgradationFailMsg = "";
    private static String changePassphraseErrMsg = "";
    private static String checkActiveSecondaryErrMsg = "";
    private static String featureKeyRetrievalFailMsg = "";
    private static String certificateRetrievalFailMsg = "";
    private static String removingFeatureKeyFailMsg = "";
    private static String featureKeyUploadFailMsg = "";
    private static String applianceVerRetrievalFailMsg = "";
    private static String applianceDvcpManagedFailMsg = "";
    private static String clusterFailoverErrMsg = "";
    private static String expireLeaseErrMsg = "";
    private static String uploadCustomLogoFailMsg;
    private static String getAppControlSigListVersionFailMsg;
    private static String getAppControlSigListFailMsg;
    private static String getDLPContentCntrlListVersionFailMsg;
    private static String getDLPContentControlListFailMsg;
    private static String dynamicRoutingValidationFailMsg;
    private static String dynamicRoutingValidationConfigErrorMsg;
    private static String dynamicRoutingValidationGenericErrorMsg;
    private static String getWebsenseSurfControlListFailMsg;
    private static String webSenseUploadFailMsg;
    private static String adminSessionsRetrievalFailMsg = "";
    private static String getAppDxcpInfoFailMsg = "";
    private static String getAppDxcpSettingsFailMsg = "";
    private static String getDeviceSwapIfModuleInfoFailMsg;
    private static String getGeoCountryListVersionFailMsg;
    private static String getGeoCountryListFailMsg;
    private static String getAppDaasInfoFailMsg;
    private static String getAppDaasRegisterFailMsg;
    private static String errorDownloadIkev2Msg;
    private static String getHTTPSExceptionListVersionFailMsg;
    private static String getHTTPSExceptionListFailMsg;
    private static String uploadHTTPSExceptionListFileFailMsg;
    private static String wrongHTTPSExceptionFileFormatMsg;
    private static String uploadVpnPortalLoginLogoFailMsg;
    private static String uploadVpnPortalHeaderLogoFailMsg;
    private static String uploadVpnPortalBackGroudImageFailMsg;
    private static String uploadVpnPortalCssFileFailMsg;
    private static String verifyFileTypeFailMsg;
    private static String uploadVpnAppIconFailMsg;
    private static String ikev2ProfileNotExistMsg;
    private static String failedToDownloadVmHostMsg;
    private static String failedToDownloadFileMsg;

    /**
     * True only between a successful logInApplianceOp and the next resetState. Almost every
     * operation below tests it before calling CommUtil.
     */
    private boolean login;
    /**
     * The container returned by CommUtil.loginAppliance. It is handed back to CommUtil when
     * checking for and killing read/write sessions, and exposed through getLogInRDC.
     */
    private DataContainer logInRDC;
    /**
     * The address passed at login. In this class it fills the {0} slot of error patterns and one
     * debug line. The address CommUtil talks to is set separately through setApplianceIp.
     */
    private String host;
    /**
     * The stored user and password are reused by logOutApplianceOp. resetState replaces them with
     * empty strings, not null.
     */
    private String user;
    private String password;
    private String domain;

    static
    {
       try
       {
           // Defaults are set first so that every message stays usable even
           // when the resource bundle lacks a key; initLocalization then
           // overrides them with the localized values that are present.
           resourceDefaults();
           res = WgResourceBundleLoader.getBundle( resourceFile );
           initLocalization();
       }
       catch( Throwable th )
       {
          // Any failure here, including a missing bundle, is only logged so that the class still
          // loads. The message fields keep whatever values were assigned before the failure.
          logger.error( th.getMessage(), th );
       }
    }
    
    /**
     * New instances start logged out, and resetState puts empty strings rather than null into
     * host, user, password and domain.
     */
    public VPMApplianceManager()
    {
        super();
        resetState();
    }
    
    /**
     * Same as the no-argument constructor, except that the property manager is handed to the
     * parent class. backupImageOp later reads a property manager through the inherited propMgr
     * field.
     */
    public VPMApplianceManager(IPropertyManager pmgr)
    {
        super(pmgr);
        resetState();
    }
    
    /**
     * Returns the instance to its logged-out state. It runs after a failed login and in the
     * finally blocks of logout, shutdown, reboot, lease expiry, failover, leave and join. After
     * any of those calls the caller must log in again, whether or not the call succeeded. It is
     * public, so callers can also force the logged-out state.
     */
    public void resetState()
    {
        login = false;
        logInRDC = null;
        host = "";
        user = "";
        password = "";
        domain = "";
    }
    
    public boolean isLogin()
    {
        return login;
    }
    
    /**
     * Convenience overload that passes the fixed domain string shown and mode 0. Because mode is
     * not 1, a rejected login here reports the administrative-privilege message.
     */
    public void logInApplianceOp( String hoststr, String userstr, String passwordstr ) throws ApplianceManagerException
    {
        logInApplianceOp(hoststr, userstr, passwordstr, "Firebox-DB", 0);
    }
    
    /**
     * The target and credentials are recorded before the attempt. They stay only when
     * loginAppliance returns normally; the catch clears them again.
     */
    public void logInApplianceOp( String hoststr, String userstr, String passwordstr, String domainstr, int mode ) throws ApplianceManagerException
    {
        host = hoststr;
        user = userstr;
        password = passwordstr;
        domain = domainstr;
        
        try
        {
            // SSL setup and the target address must be in place before the login request, because
            // loginAppliance takes no host argument.
            CommUtil.initSSL();
            CommUtil.setApplianceIp( host );
            logInRDC = CommUtil.loginAppliance( user, password, domain, mode );
            
            // Set only after loginAppliance returns, so any exception leaves the flag false.
            login = true;
        }
        catch( Throwable e )
        {
            // Clears the host and credentials recorded above, so a failed attempt leaves the
            // instance fully logged out before the exception is built.
            resetState();
            // type 101: login rejected
            if( (e instanceof com.oblato.util.comm.cmm.MessangerException) &&
                    ( ((com.oblato.util.comm.cmm.MessangerException)e).getType() == 101 ) )
            {
e.printStackTrace();
                // mode 1: read-only login
                if( mode == 1 )
                {
                    // Which hint goes into {1} depends on the requested mode. Mode 1 gets the
                    // 'status'-account message; any other mode gets the administrative-privilege
                    // message. For example, host fw1 with mode 0 produces the connection pattern
                    // with {0} = fw1 and {1} = the administrative-privilege line.
                    throw new ApplianceManagerException( MessageFormat.format( connToFireboxNotEstablishedMsg,
                                                        new Object[] { hoststr, loginFireboxAdminPrivilegeErrorMsg }), e );
                }
                else
                {
                    throw new ApplianceManagerException( MessageFormat.format( connToFireboxNotEstablishedMsg,
                                                        new Object[] { hoststr, loginFireboxPrivilegeReadWriteExpectedMsg }), e );
                }
            }
            else
            {
                // Any other failure, including exceptions that are not MessangerException, puts
                // the cause's own message into {1}. A null message is formatted by MessageFormat
                // as the text null.
                throw new ApplianceManagerException( MessageFormat.format( connToFireboxNotEstablishedMsg,
                                        new Object[] { hoststr, e.getMessage() } ), e );
            }
        }
    }
    
    /**
     * Null until a login succeeds, and null again after any resetState.
     */
    public DataContainer getLogInRDC()
    {
        return logInRDC;
    }

    /**
     * When logged in, the result is an empty list unless CommUtil reports that a read/write
     * session must be killed. In that case it is the list CommUtil.getReadWriteSession returns.
     */
    public ArrayList readWriteSessionToBeKilledOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        ArrayList idList = new ArrayList();
        
        try
        {
            // The check receives the stored login container. getReadWriteSession is called only
            // when that check returns true.
            if( CommUtil.requireToKillReadWriteSession( logInRDC ) )
            {
                idList = CommUtil.getReadWriteSession();
            }
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( readWriteSessionErrMsg,
                    new Object[] { host, e.getMessage() } ), e );
        }
        
        return idList;
    }

    /**
     * Kills the session through the stored login container. The failure pattern takes only the
     * cause as {0}, with no host.
     */
    public void killReadWriteSessionOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        try
        {
            CommUtil.killReadWriteSession( logInRDC );
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( killReadWriteSessionErrMsg,
                    new Object[] { e.getMessage() } ), e );
        }
    }
    
    /**
     * No login check is made. Logout is attempted with the stored user and password, which are
     * empty strings when not logged in. The finally block clears the state even when the logout
     * call throws, so the instance ends logged out either way.
     */
    public void logOutApplianceOp() throws ApplianceManagerException
    {
        try
        {
            CommUtil.logoutAppliance( user, password );
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( logOutFireboxErrMsg,
                    new Object[] { host, e.getMessage() } ), e );
        }
        finally
        {
            resetState();
        }
    }

    /**
     * Delegates straight to CommUtil with no login check and no wrapping. The answer depends only
     * on CommUtil's own session state.
     */
    public boolean isMgmtSessionValidOp() throws ApplianceManagerException
    {
        return CommUtil.isMgmtSessionValid();
    }
    
    /**
     * No login check is made before the shutdown. Failures reuse the logout error pattern with
     * host and cause. The finally block clears the login state on success and on failure, so a new
     * login is needed afterwards.
     */
    public void shutdownClusterOp(String passphrase) throws ApplianceManagerException
    {
        try
        {
            CommUtil.shutdownCluster(passphrase);
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( logOutFireboxErrMsg,
                    new Object[] { host, e.getMessage() } ), e );
        }
        finally
        {
            resetState();
        }
    }

    /**
     * Same shape as shutdownClusterOp but without a passphrase. Failures reuse the logout error
     * pattern, and the state is always reset afterwards.
     */
    public void shutdownApplianceOp() throws ApplianceManagerException
    {
        try
        {
            CommUtil.shutdownAppliance();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( logOutFireboxErrMsg,
                    new Object[] { host, e.getMessage() } ), e );
        }
        finally
        {
            resetState();
        }
    }

    /**
     * Passes this as the callback, so reboot progress reaches the status listeners through
     * callback. The session state is cleared afterwards whether or not the reboot request threw.
     */
    public void rebootApplianceOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        try
        {
            CommUtil.rebootAppliance(this);
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( rebootFireboxErrMsg,
                    new Object[] { host, e.getMessage() } ), e );
        }
        finally
        {
            resetState();
        }
    }

    /**
     * Requires a login, then clears it in finally even on success. Any further operation therefore
     * needs a fresh logInApplianceOp.
     */
    public void expireLeaseOnApplianceOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        try
        {
            CommUtil.expireLeaseOnAppliance();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( expireLeaseErrMsg,
                    new Object[] { host, e.getMessage() } ), e );
        }
        finally
        {
            resetState();
        }
    }

    /**
     * Nothing is wrapped here: whatever CommUtil throws leaves as is, after the start event and
     * without the done event. On success the raw response is returned.
     */
    public WgXmlRpcResponse clusterStatusOp(String groupName) throws Exception
    {
        if(! login)
            throw new ApplianceManagerException(loginToFireboxReqMsg);
        fireStatusEventStart();
        WgXmlRpcResponse wgXmlRpcResp = CommUtil.clusterStatusXmlRpc(groupName);
        fireStatusEventDone();
        return wgXmlRpcResp;
    }

    /**
     * Unlike clusterStatusOp, the finally block sends the done event on every path, including
     * rethrows and the null return.
     */
    public WgXmlRpcResponse clusterInfoOp(String groupName) throws Exception
    {
        if(! login)
            throw new ApplianceManagerException(loginToFireboxReqMsg);
        fireStatusEventStart();
        try
        {
            // not cluster enabled return 130
            return CommUtil.clusterInfoXmlRpc(groupName);
        }
        catch( MessangerException me )
        {
            // The type checked here makes the method return null instead of throwing; callers must
            // handle a null response. Any other messenger error type is rethrown unchanged rather
            // than wrapped.
            if( me.getType() == 130 ) return null;
            throw me;
        }
        finally
        {
            fireStatusEventDone();
        }
    }

    /**
     * Same shape as clusterStatusOp: unwrapped exceptions, and the done event only on success.
     */
    public WgXmlRpcResponse clusterCmdOp(String groupName) throws Exception
    {
        if(! login)
            throw new ApplianceManagerException(loginToFireboxReqMsg);
        fireStatusEventStart();
        WgXmlRpcResponse wgXmlRpcResp = CommUtil.clusterCmdXmlRpc(groupName);
        fireStatusEventDone();
        return wgXmlRpcResp;
    }

    /**
     * Returns true whenever it returns at all, because failures surface as exceptions. The login
     * state is cleared in finally, so the caller must log in again after a failover.
     */
    public boolean clusterFailoverOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
            
        try
        {
            CommUtil.clusterFailover(this);
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( clusterFailoverErrMsg,
                    new Object[] { e.getMessage() } ), e );
        }
        finally
        {
            resetState();
        }
        return true;
    }
    
    /**
     * Leave and join reuse the failover error pattern, which takes only the cause as {0}.
     */
    public void clusterLeaveOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        try
        {
            CommUtil.clusterLeave();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( clusterFailoverErrMsg,
                    new Object[] { e.getMessage() } ), e );
        }
        finally
        {
            resetState();
        }
    }

    /**
     * Like leave, the join clears the session state in finally regardless of the outcome.
     */
    public void clusterJoinOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        try
        {
            CommUtil.clusterJoin();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( clusterFailoverErrMsg,
                    new Object[] { e.getMessage() } ), e );
        }
        finally
        {
            resetState();
        }
    }

    /**
     * Returns the configuration text exactly as CommUtil produced it. A failure leaves through the
     * catch before the done event, so only successful downloads send done.
     */
    public String downloadConfigOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        fireStatusEventStart();
        
        String cfgTxt = null;
        
        try
        {
            cfgTxt = CommUtil.downloadConfig();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( downloadConfigErrMsg,
                    new Object[] { host, e.getMessage() } ), e );
        }
        
        fireStatusEventDone();
        
        return cfgTxt;
    }
    
    /**
     * Same as passing a null target buffer list to the two-argument overload.
     */
    public int uploadConfigOp( String cfgContent ) throws ApplianceManagerException
    {
        return uploadConfigOp( cfgContent, null );
    }
    
    /**
     * flushPolicies runs before the upload; if it throws, the upload is not attempted and the
     * error is wrapped by the same catch blocks. The return code from CommUtil.uploadConfig is
     * passed back unchanged.
     */
    public int uploadConfigOp( String cfgContent, Vector targetBuffers ) throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        fireStatusEventStart();
        int rc = 0;
        
        try
        {
            CommUtil.flushPolicies();
            rc = CommUtil.uploadConfig( cfgContent, targetBuffers, true );
        }
        catch( DataNotFoundException dnfe )
        {
            // Java uses the first matching catch, so the missing-data case is reported before the
            // general messenger case. This pattern takes only the host as {0}.
            throw new ApplianceManagerException( MessageFormat.format( responseDataMissingMsg, new Object[] { host } ), dnfe );
        }
        catch( MessangerException me )
        {
            // Uses toString instead of getMessage. With Throwable's default toString, the text
            // includes the exception's class name in front of its message.
            throw new ApplianceManagerException( MessageFormat.format( fireboxCommunicateErrMsg,
                    new Object[] { host, me.toString() } ), me );
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( uploadConfigErrMsg,
                    new Object[] { host, e.getMessage() } ), e );
        }

        fireStatusEventDone();

        return rc;
    }
    
    /**
     * Uses the same flush-then-upload order as uploadConfigOp, but returns nothing and has no
     * separate missing-data branch. A DataNotFoundException here is handled by the first of the
     * two remaining catches that matches it.
     */
    public void uploadConfigToSpecialBufferAreaOp( String cfgContent ) throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        fireStatusEventStart();
        
        try
        {
            CommUtil.flushPolicies();
            CommUtil.uploadConfigToSpecialBufferArea( cfgContent );
        }
        catch( MessangerException me )
        {
            throw new ApplianceManagerException( MessageFormat.format( fireboxCommunicateErrMsg,
                    new Object[] { host, me.toString() } ), me );
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( uploadConfigErrMsg,
                    new Object[] { host, e.getMessage() } ), e );
        }

        fireStatusEventDone();
    }

    /**
     * Creates a backup on the appliance and downloads it to localFileName. The steps are: an
     * optional preUpdate, the backup request, polling once a second until progress reaches 100,
     * building a header from the appliance info and skusen, then the download with this as
     * progress callback. preUpdate and postUpdate are paired through the same condition, tested
     * again in finally.
     */
    public void backupImageOp( String skusen, String localFileName ) throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        fireStatusEventStart();
        // Polling progress events are sent only when the property manager's config manager is a
        // DefaultConfigManager. Otherwise the backup still runs, and only the download's callback
        // events report progress.
        IConfigManager configMgr = propMgr.getConfigManager();
        DefaultConfigManager cfgMgr = null;
        if( configMgr instanceof DefaultConfigManager )
            cfgMgr = (DefaultConfigManager)configMgr;

        int nRet = 0;
        int rc = 0;

        try
        {
            // Compares the fixed version string with the version fetched through the property
            // manager's appliance manager. The cast requires propMgr to be a VPMPropertyManager;
            // otherwise the ClassCastException is wrapped by the generic catch below.
            rc = CatalogReader.compareVersion( "11.4", ((VPMPropertyManager)propMgr).getApplianceManager().getApplianceVersionOp() );
            // preUpdate runs only when the comparison result is zero or negative and
            // CommUtil.getUsesXmlRpc returns true. rc is kept in a local so that finally can
            // repeat the same test.
            if( ( rc <= 0 ) && CommUtil.getUsesXmlRpc() )
               CommUtil.preUpdate();

            nRet = CommUtil.requestBackup( skusen );

            // Return codes from requestBackup: 2 maps to the version-required message and 1 to the
            // memory message. Any other value continues to polling. These exceptions are rethrown
            // unchanged by the first catch below.
            if( nRet == 2 )
            {
                throw new ApplianceManagerException( cfVersionReqMsg );
            }
            else if (nRet == 1)
            {
                throw new ApplianceManagerException( allocateMemoryForBackUpFailMsg );
            }
            
            // Starting at 1 guarantees at least one pass. Each pass reports the current value,
            // sleeps a second, then polls. A negative poll aborts, and 100 or more ends the loop.
            // Example: polls returning 30, 75 and 100 send events 1, 30 and 75, then leave with
            // percent 100.
            int percent = 1;
            while( percent < 100 )
            {
                if( cfgMgr != null )
                    fireStatusEventInProgressPercentage( percent );
                try
                {
                    // An interrupt is swallowed and polling continues. Thread.sleep clears the
                    // thread's interrupt flag when it throws.
                    Thread.sleep( 1000 );
                }
                catch( InterruptedException ie )
                {
                }
                
                percent = CommUtil.checkBackupInfo();
                
                if( percent < 0 )
                {
                    throw new ApplianceManagerException( createBackupImgFailMsg );
                }
            }
            
            // After polling ends at 100 or more, this reports at most 90. The final 100 is sent
            // only after downloadBackup returns.
            if( cfgMgr != null )
                fireStatusEventInProgressPercentage( Math.min( 90, percent ) );
            
            // The header bytes come from a fresh appliance info query plus skusen, and are passed
            // into the download together with skusen.
            byte[] skucontent = BackupImageHeader.createHeader( CommUtil.getApplianceInfo(), skusen );

            logger.info( "Downloading backup image ..." );

            // Passing this routes download progress into callback. Those events are sent whether
            // or not the config-manager check above succeeded.
            CommUtil.downloadBackup( localFileName, skucontent, skusen, this );

            if( cfgMgr != null )
                fireStatusEventInProgressPercentage( 100 );
            
        }
        catch( ApplianceManagerException dme )
        {
            // Rethrown as is, so the version, memory and create-image messages are not re-wrapped
            // in the generic backup pattern.
            throw dme;
        }
        catch( Throwable e  )
        {
            throw new ApplianceManagerException( MessageFormat.format( imgBackingFailMsg,
                new Object[] { host, e.getMessage() } ), e );
        }
        finally
        {
            // Uses the same condition as the preUpdate call. A postUpdate failure is only logged,
            // so it cannot replace an exception already leaving the try block.
            if( ( rc <= 0 ) && CommUtil.getUsesXmlRpc() )
            {
                try
                {
                   CommUtil.postUpdate();
                }
                catch( Throwable e )
                {
                    logger.error( e.getMessage(), e );
                }
            }
        }
        // Reached only when nothing was thrown, so failed backups end without a done event.
        fireStatusEventDone();
    }

    /**
     * This backup path leaves the whole sequence to CommUtil.backupImageNoOS, with this as
     * progress callback. There is no version check, preUpdate or polling here.
     */
    public void backupImageExOp( String localFileName ) throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        fireStatusEventStart();
        try
        {
            CommUtil.backupImageNoOS( localFileName, this );
        }
        catch( Throwable e  )
        {
            throw new ApplianceManagerException( MessageFormat.format( imgBackingFailMsg,
                new Object[] { host, e.getMessage() } ), e );
        }
        fireStatusEventDone();
    }
    
    /**
     * Counterpart of backupImageExOp: restoreImageNoOS receives the file and this as callback.
     * Failures use the image-restore pattern with host and cause.
     */
    public void restoreBackupOp( String backupFile ) throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        fireStatusEventStart();
        try
        {
            CommUtil.restoreImageNoOS( backupFile, this);
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( imgRestoreFailMsg,
                new Object[] { host, e.getMessage() } ), e );
        }
        fireStatusEventDone();
    }

    /**
     * Sends no status events. It returns the reply to the header upload as CommUtil received it,
     * and this is passed along for progress.
     */
    public WgXmlRpcResponse uploadHeaderOp( String backupFile ) throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
            
        WgXmlRpcResponse reply = null;
        
        try
        {
            reply = CommUtil.uploadImageHeader( backupFile, this );
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( imgRestoreFailMsg,
                new Object[] { host, e.getMessage() } ), e );
        }

        return reply;
    }
    
    /**
     * Import, export and delete all wrap failures with the image-restore pattern, filled with host
     * and cause.
     */
    public void importBackupOp( String buName, String passPhrase, String targetfile ) throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        fireStatusEventStart();
        try
        {
            CommUtil.importImage(buName, passPhrase, targetfile, this );
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( imgRestoreFailMsg,
                new Object[] { host, e.getMessage() } ), e );
        }
        fireStatusEventDone();
    }

    public void exportBackupOp( String fwName, String passPhrase, String srcfile ) throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
            
        fireStatusEventStart();
        try
        {
            CommUtil.exportImage( fwName, passPhrase, srcfile, this );
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( imgRestoreFailMsg,
                new Object[] { host, e.getMessage() } ), e );
        }
        fireStatusEventDone();
    }
    
    /**
     * Deletes the targets in array order and stops at the first failure, so later targets remain.
     * The percentage event carries the 1-based count of the item about to be deleted; three
     * targets send 1, 2 and 3. An empty array sends only start and done. A null array throws
     * inside the try and is wrapped.
     */
    public void deleteBackupOp( String[] targets ) throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        fireStatusEventStart();
        try
        {
            int count = 0;
            for( String skusen : targets )
            {
                count++;
                fireStatusEventInProgressPercentage( count );
                CommUtil.deleteImage(skusen);
            }
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( imgRestoreFailMsg,
                new Object[] { host, e.getMessage() } ), e );
        }
        fireStatusEventDone();
    }

    /**
     * Any ApplianceManagerException from CommUtil passes through unchanged. Other failures use the
     * VM-host pattern; its English default has no placeholders, so the host and cause given to it
     * do not appear in that text.
     */
    public String downloadVmHostOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        String result = null;
        try
        {
            result = CommUtil.downloadFireboxCloudVmHostConfig();
        }
        catch( ApplianceManagerException dme )
        {
            throw dme;
        }
        catch( Throwable e  )
        {
            throw new ApplianceManagerException( MessageFormat.format( failedToDownloadVmHostMsg,
                new Object[] { host, e.getMessage() } ), e );
        }
        fireStatusEventDone();
        return result;
    }

    /**
     * Uploads the image file, then asks the appliance to restore it under imageKey. Progress from
     * both CommUtil calls arrives through callback, and fixed marks of 95 after the upload and 100
     * after the restore are sent here.
     */
    public void restoreImageOp( String imageKey, String targetfile, int reboot ) throws ApplianceManagerException
    {
        logger.debug( "restoreImageOp: " + host + " " + user + " \"" + targetfile + "\"" );
        
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        int rc = 0;
        // Starts true, so a failure before or inside uploadImage still leads to postUpdate in
        // finally. Once uploadImage returns true, the value becomes false and postUpdate is
        // skipped.
        boolean tryPostUpdate = true;
        
        fireStatusEventStart();
        
        try
        {
            if( CommUtil.getUsesXmlRpc() )
                CommUtil.preUpdate();

            tryPostUpdate = !CommUtil.uploadImage( this, targetfile, reboot, imageKey );
            
            fireStatusEventInProgressPercentage( 95 );
            
            rc = CommUtil.restoreImage( imageKey, this );
            
            fireStatusEventInProgressPercentage( 100 );
            
            // restoreImage codes: 1 maps to the signature message, 2 to image-not-found and 3 to
            // the version-required message. Any other value, including 0, counts as success.
            if( rc == 1 )
            {
                throw new ApplianceManagerException( verifySignFailMsg );
            }
            else if( rc == 2 )
            {
                throw new ApplianceManagerException( imgNotFoundMsg );
            }
            else if( rc == 3 )
            {
                throw new ApplianceManagerException( cfVersionReqMsg );
            }
        }
        catch( ApplianceManagerException dme )
        {
            throw dme;
        }
        catch( Throwable e  )
        {
            throw new ApplianceManagerException( MessageFormat.format( imgRestoreFailMsg,
                new Object[] { host, e.getMessage() } ), e );
        }
        finally
        {
            // Any postUpdate failure is discarded, so it never replaces the outcome of the try
            // block.
            if( tryPostUpdate && CommUtil.getUsesXmlRpc() )
            {
                try
                {
                    CommUtil.postUpdate();
                }
                catch( Throwable e )
                {
                    // eat it
                }
            }
        }
        
        fireStatusEventDone();
    }
    
    /**
     * Runs an upgrade with useDVCP false and empty additional key and host name.
     */
    public boolean upgradeApplianceOp( String targetfile ) throws ApplianceManagerException
    {
        return upgradeApplianceOp( targetfile, false, "", "" );
    }

    /**
     * Keeps the caller's useDVCP flag and passes empty strings for the additional key and host
     * name.
     */
    public boolean upgradeApplianceOp( String targetfile, boolean useDVCP ) throws ApplianceManagerException
    {
        return upgradeApplianceOp( targetfile, useDVCP, "", "" );
    }

    /**
     * Returns CommUtil's answer on whether a reboot is requested. On a type-1 messenger error the
     * session is logged out before throwing. If that logout fails, its error replaces the original
     * one in the thrown exception. Either way the method throws, and the logout resets the state
     * even when it fails.
     */
    public boolean upgradeApplianceOp( String targetfile, boolean useDVCP, String additionalKey, String hostName ) throws ApplianceManagerException
    {
        logger.debug( "upgrade Firebox: " + targetfile );
        
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        int rc = 0;
        boolean requestReboot = false;
        
        fireStatusEventStart();
        
        try
        {
            requestReboot = CommUtil.upgrade(targetfile, this, useDVCP, additionalKey, hostName );
        }
        catch( Throwable e )
        {
            // type 1: read-only session killed
            if( ( e instanceof com.oblato.util.comm.cmm.MessangerException ) &&
                    ( ( (com.oblato.util.comm.cmm.MessangerException)e ).getType() == 1 ) )
            {
                try
                {
                    logOutApplianceOp();
                }
                catch( Exception ie )
                {
                    throw new ApplianceManagerException( MessageFormat.format( fireboxUpgradationFailMsg,
                            new Object[] { host, ie.getMessage() } ), ie );
                }
            }
            throw new ApplianceManagerException( MessageFormat.format( fireboxUpgradationFailMsg,
                new Object[] { host, e.getMessage() } ), e );
        }
        
        fireStatusEventDone();
        
        return requestReboot;
    }
    
    /**
     * Uses the same type-1 logout handling as upgradeApplianceOp, but returns nothing and also
     * needs the passphrase.
     */
    public void upgradeClusterOp( String targetfile, String passPhrase ) throws ApplianceManagerException
    {
        logger.debug( "upgrade FireCluster: " + targetfile );
        
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        fireStatusEventStart();
        
        try
        {
            CommUtil.upgradeCluster( targetfile, passPhrase, this );
        }
        catch( Throwable e )
        {
            if( ( e instanceof com.oblato.util.comm.cmm.MessangerException ) &&
                    ( ( (com.oblato.util.comm.cmm.MessangerException)e ).getType() == 1 ) )
            {
                try
                {
                    logOutApplianceOp();
                }
                catch( Exception ie )
                {
                    throw new ApplianceManagerException( MessageFormat.format( fireboxUpgradationFailMsg,
                            new Object[] { host, ie.getMessage() } ), ie );
                }
            }
            throw new ApplianceManagerException( MessageFormat.format( fireboxUpgradationFailMsg,
                new Object[] { host, e.getMessage() } ), e );
        }
        
        fireStatusEventDone();
    }
    
    /**
     * There is no login check and no wrapping; the result and any exception come straight from
     * CommUtil, with this as callback.
     */
    public boolean precheckUpgradeClusterOp( String targetfile, String passPhrase, String hostName, String intf ) throws ApplianceManagerException
    {
        return CommUtil.precheckUpgradeClusterOp( targetfile, passPhrase, hostName, intf, this );
    }
    
    /**
     * The three strings are forwarded unchanged. Failures use the passphrase pattern with host and
     * cause, and only success sends the done event.
     */
    public void changePassphrasesOp( String oldPassphrase, String newPassphrase, String backup ) throws ApplianceManagerException
    {
        logger.debug( "change passphrases" );
        
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        fireStatusEventStart();
        
        try
        {
            CommUtil.changePassphrases( oldPassphrase, newPassphrase, backup );
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( changePassphraseErrMsg,
                new Object[] { host, e.getMessage() } ), e );
        }
        fireStatusEventDone();
    }
    
    /**
     * Returns CommUtil's answer from inside the try. No status events are sent.
     */
    public boolean checkActiveSecondaryOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        try
        {
            return CommUtil.isActiveSecondary();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( checkActiveSecondaryErrMsg,
                new Object[] { host, e.getMessage() } ), e );
        }
    }

    /**
     * Returns CommUtil's answer directly, and wraps failures with the DVCP-managed pattern.
     */
    public boolean checkDvcpClientEnabled() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        boolean isEnabled = false;
        
        try
        {
            return CommUtil.isDvcpClientEnabled();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( applianceDvcpManagedFailMsg,
                new Object[] { host, e.getMessage() } ), e );
        }
    }
    
    /**
     * The vector starts as null but is replaced on success, so the result is exactly what
     * retrieveAllLicenses returned.
     */
    public Vector getApplLicensesOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        fireStatusEventStart();
        
        Vector licenseKeyVec = null;
        
        try
        {
            licenseKeyVec = CommUtil.retrieveAllLicenses();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( featureKeyRetrievalFailMsg,
                        new Object[] { host, e.getMessage() } ), e );
        }
        
        fireStatusEventDone();
        
        return licenseKeyVec;
    }
    
    /**
     * The three certificate getters share one failure pattern and differ only in the CommUtil
     * retrieval they call: all certificates, CA certificates or proxy server certificates.
     */
    public Vector getApplCertsOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        fireStatusEventStart();
        
        Vector certVec = null;
        
        try
            {
                certVec = CommUtil.retrieveAllCertificates();
            }
            catch( Throwable e )
            {
                throw new ApplianceManagerException( MessageFormat.format( certificateRetrievalFailMsg,
                            new Object[] { host, e.getMessage() } ), e );
            }
            
            fireStatusEventDone();
            
            return certVec;
    }

    public Vector getApplCaCertsOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        fireStatusEventStart();

        Vector certVec = null;

        try
        {
            certVec = CommUtil.retrieveCaCertificates();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( certificateRetrievalFailMsg,
                        new Object[] { host, e.getMessage() } ), e );
        }

        fireStatusEventDone();

        return certVec;
    }

    public Vector getApplProxyServerCertsOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        fireStatusEventStart();

        Vector certVec = null;

        try
        {
            certVec = CommUtil.retrieveProxyServerCertificates();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( certificateRetrievalFailMsg,
                        new Object[] { host, e.getMessage() } ), e );
        }

        fireStatusEventDone();

        return certVec;
    }


    /**
     * There is no try block: anything importCertificate throws leaves unwrapped, after the start
     * event and without done. On success it returns the alias CommUtil reports.
     */
    public String importCertOp( String sPath ) throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        fireStatusEventStart();

        String certAlias = CommUtil.importCertificate( sPath );
        
        fireStatusEventDone();

        return certAlias;
    }
    
    /**
     * Returns the array from getAppControlSigListFileInfo in place of the placeholder. The layout
     * of that array is defined by CommUtil.
     */
    public Object[] getAppSigFileListInfoOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        fireStatusEventStart();

        Object[] result = new Object[] { "", null };
        
        try
        {
            result = CommUtil.getAppControlSigListFileInfo();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( getAppControlSigListVersionFailMsg,
                        new Object[] { host, e.getMessage() } ), e );
        }
        fireStatusEventDone();
        return result;
    }
    
    /**
     * This and the list getters that follow share one shape: login check, start event, one
     * CommUtil fetch, a dedicated failure pattern with host and cause, and a done event only on
     * success.
     */
    public String getAppSigFileListOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        fireStatusEventStart();

        String result = "";

        try
        {
            result = CommUtil.getAppControlSigListFile();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( getAppControlSigListFailMsg,
                        new Object[] { host, e.getMessage() } ), e );
        }
        fireStatusEventDone();
        return result;
    }

    /**
     * Fetches the DLP content control list version. It has its own version-failure pattern,
     * separate from the one used for the list itself.
     */
    public String getDLPContentCntrlListVersionOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        fireStatusEventStart();

        String result = "";

        try
        {
            result = CommUtil.getDLPContentCntrlListFileVersion();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( getDLPContentCntrlListVersionFailMsg,
                        new Object[] { host, e.getMessage() } ), e );
        }
        fireStatusEventDone();
        return result;
    }

    /**
     * Fetches the DLP content control list file. Its failure pattern is also the one
     * getLogonBannerLogoOp uses.
     */
    public String getDLPContentCntrlListOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        fireStatusEventStart();

        String result = "";

        try
        {
            result = CommUtil.getDLPContentCntrlListFile();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( getDLPContentControlListFailMsg,
                        new Object[] { host, e.getMessage() } ), e );
        }
        fireStatusEventDone();
        return result;
    }

    /**
     * Fetches the category list file and returns the text CommUtil supplies. Failures use the
     * surf-control list pattern.
     */
    public String getWebSenseCatFileListOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        fireStatusEventStart();

        String result = "";

        try
        {
            result = CommUtil.getWebSenseCatListFile();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( getWebsenseSurfControlListFailMsg,
                        new Object[] { host, e.getMessage() } ), e );
        }
        fireStatusEventDone();
        return result;
    }
    
    /**
     * Sends no status events. apath and useDvcp are forwarded unchanged, and failures use the
     * category-upload pattern with host and cause.
     */
    public void uploadWebSenseCatFileListOp( String apath, boolean useDvcp ) throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        try
        {
            CommUtil.uploadWebSenseCatFile( apath, useDvcp );
        }
        catch( Throwable ex )
        {
            throw new ApplianceManagerException( MessageFormat.format( webSenseUploadFailMsg,
                        new Object[] { host, ex.getMessage() } ), ex );
        }
    }

    /**
     * Returns the geolocation country list version string; it starts as an empty string but is
     * replaced on success.
     */
    public String getGeoCountryListVersionOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        fireStatusEventStart();

        String result = "";

        try
        {
            result = CommUtil.getGeoCountryListFileVersion();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( getGeoCountryListVersionFailMsg,
                        new Object[] { host, e.getMessage() } ), e );
        }
        fireStatusEventDone();
        return result;
    }

    /**
     * Fetches the geolocation country list file itself. Failures use a pattern separate from the
     * version lookup above.
     */
    public String getGeoCountryListOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        fireStatusEventStart();

        String result = "";

        try
        {
            result = CommUtil.getGeoCountryListFile();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( getGeoCountryListFailMsg,
                        new Object[] { host, e.getMessage() } ), e );
        }
        fireStatusEventDone();
        return result;
    }

    /**
     * Nothing is wrapped, so CommUtil exceptions propagate as is; this is why the method declares
     * Exception.
     */
    public WgXmlRpcResponse getWapsListOp() throws Exception
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        fireStatusEventStart();
        WgXmlRpcResponse wgXmlRpcResp = CommUtil.queryWapsList();
        fireStatusEventDone();
        return wgXmlRpcResp;
    }

    /**
     * Forwards the MAC address unchanged and returns the status string, letting exceptions
     * propagate unwrapped.
     */
    public String getApLicenseStatusOp( String macAddress ) throws Exception
    {
        if( !login )
           throw new ApplianceManagerException( loginToFireboxReqMsg);
        
        fireStatusEventStart();
        String status = CommUtil.getApLicenseStatusOp(macAddress);
        fireStatusEventDone();
        return status;
    }

    public HashMap<String, String> getApLicenseStatusMapOp( String wapAddr ) throws Exception
    {
        if( !login )
           throw new ApplianceManagerException( loginToFireboxReqMsg);
        
        fireStatusEventStart();
        // CommUtil's raw HashMap is returned as HashMap<String, String> through an unchecked
        // conversion, so entry types are not checked here.
        HashMap retval = CommUtil.getApLicenseStatusMapOp( wapAddr );
        fireStatusEventDone();
        return retval;
    }

    /**
     * Returns the HTTPS exception list version, with its own failure pattern.
     */
    public String getHTTPSExceptionListVersionOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        fireStatusEventStart();

        String result = "";

        try
        {
            result = CommUtil.getHTTPSExceptionListFileVersion();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( getHTTPSExceptionListVersionFailMsg,
                        new Object[] { host, e.getMessage() } ), e );
        }
        fireStatusEventDone();
        return result;
    }

    /**
     * Returns the HTTPS exception list text, with a pattern separate from the version lookup.
     */
    public String getHTTPSExceptionListOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        fireStatusEventStart();

        String result = "";

        try
        {
            result = CommUtil.getHTTPSExceptionList();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( getHTTPSExceptionListFailMsg,
                        new Object[] { host, e.getMessage() } ), e );
        }
        fireStatusEventDone();
        return result;
    }

    /**
     * Any upload failure logs the session out before throwing. The thrown text always puts the
     * file-format message into {1} instead of the cause's message, though the cause is still
     * attached. If the logout itself throws, that exception propagates instead.
     */
    public void uploadHTTPSExceptionListFileOp( String fileName ) throws ApplianceManagerException
    {
        logger.debug( "upload HTTPS exception list file: " + fileName );

        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        fireStatusEventStart();

        try
        {
            CommUtil.uploadHTTPSExceptionListFile( fileName, this );
        }
        catch( Throwable e )
        {
            logOutApplianceOp();
            throw new ApplianceManagerException( MessageFormat.format( uploadHTTPSExceptionListFileFailMsg,
                                                            new Object[] { host, wrongHTTPSExceptionFileFormatMsg } ), e );
        }

        fireStatusEventDone();
    }

    /**
     * ApplianceManagerException from CommUtil passes through unchanged. Other failures use the
     * download pattern, which takes only the cause as {0}.
     */
    public byte[] downloadFileOp(String path) throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        byte[] result = null;

        try
        {
            result = CommUtil.downloadFile(path);
        }
        catch( ApplianceManagerException dme )
        {
            throw dme;
        }
        catch( Throwable e  )
        {
            throw new ApplianceManagerException( MessageFormat.format( failedToDownloadFileMsg,
                new Object[] { e.getMessage() } ), e );
        }
        fireStatusEventDone();
        return result;
    }
    
    /**
     * Passes a timeout of 0 on to CommUtil; what zero means is decided there.
     */
    public boolean waitUntilApplReadyOp(String ip) throws ApplianceManagerException
    {
        return waitUntilApplReadyOp(ip, 0);
    }
    
    /**
     * A non-null ip is set as CommUtil's appliance address before waiting; null leaves the address
     * as it was. No login check is made, and this is passed along for progress.
     */
    public boolean waitUntilApplReadyOp(String ip, int timeoutMins) throws ApplianceManagerException
    {
        if( ip != null )
            CommUtil.setApplianceIp( ip );
        
        return CommUtil.waitUntilApplReady( this, timeoutMins );
    }
    
    public boolean waitUntilApplReadyOp() throws ApplianceManagerException
    {
        // The cast selects the String overload with null, so the current address is kept and the
        // default timeout is used.
        return waitUntilApplReadyOp((String)null);
    }
    public boolean waitUntilApplReadyOp(int timeoutMins) throws ApplianceManagerException
    {
        // Keeps the current address but uses the caller's timeout in minutes.
        return waitUntilApplReadyOp((String)null, timeoutMins);
    }
    
    /**
     * Takes its own credentials rather than the stored ones and needs no prior login; the timeout
     * passed on is 0.
     */
    public boolean waitForBackupMasterOp(String ip, String username, String passphrase, String domainName) throws ApplianceManagerException
    {
        return waitForBackupMasterOp(ip, username, passphrase, domainName, 0);
    }
    
    public boolean waitForBackupMasterOp(String ip, String username, String passphrase, String domainName, int timeoutMins) throws ApplianceManagerException
    {
        // Everything, including the callback target this, is handed to CommUtil; nothing is
        // wrapped here.
        return CommUtil.waitForBackupMaster( ip, username, passphrase, domainName, timeoutMins, this );
    }
    
    public boolean waitForClusterOp(String ip, String username, String passphrase, String domainName, String expectedName, int timeoutMins, boolean mustBeMaster) throws ApplianceManagerException
    {
        // Also takes explicit credentials and needs no session here. expectedName and mustBeMaster
        // are forwarded unchanged to CommUtil.
        return CommUtil.waitForCluster( ip, username, passphrase, domainName, expectedName, timeoutMins, mustBeMaster, this );
    }

    /**
     * Removes the given license key from the Firebox.
     * @param licensekey
     * @throws ApplianceManagerException
     */
    public boolean removeLicenseOp(String licensekey) throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        try
        {
            // Returns CommUtil's boolean directly. Failures use the remove pattern with host and
            // cause.
            return CommUtil.removeLicense( licensekey );
        }
        catch( Throwable e )
        {       
            throw new ApplianceManagerException( MessageFormat.format( removingFeatureKeyFailMsg,
                                                    new Object[] { host, e.getMessage() } ), e );
        }        
    }
    
    /**
     * Uploads the given license key to the Firebox.
     */
    public boolean uploadLicenseOp( String key ) throws ApplianceManagerException
    {
        if(! login)
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        try
        {
            // Returns CommUtil's boolean for the upload. Failures use the upload pattern with host
            // and cause.
            return CommUtil.uploadLicense( key );
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( featureKeyUploadFailMsg,
                                    new Object[] { host, e.getMessage() } ), e );
        }        
    }
    
    /**
     * Requires a login like the other queries. backupImageOp reaches a getApplianceVersionOp
     * through the property manager's appliance manager for its version comparison.
     */
    public String getApplianceVersionOp() throws ApplianceManagerException
    {
        if( login == false )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
       
        String result = ""; 
        
        try
        {
            result = CommUtil.getApplianceVersion();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( applianceVerRetrievalFailMsg,
                                    new Object[] { host, e.getMessage() } ), e );
        }
        
        return result;
    }
        
    /**
     * Unlike the other queries, a failure here is logged and reported as false rather than thrown.
     * Only a missing login throws.
     */
    public boolean getApplianceDvcpManagedFlag() throws ApplianceManagerException
    {
        if( login == false )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
       
        boolean dvcpManaged = false;
        
        try
        {
        	dvcpManaged = CommUtil.isApplianceDvcpManaged();
        }
        catch( Throwable e )
        {
        	logger.error( "Throwable exception : " + e.getMessage(), e );
        }
        return dvcpManaged;
    }
        
    /**
     * Shares the version-retrieval failure pattern, filled with host and cause.
     */
    public DataContainer getApplianceInfoOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
            
        try
        {
            return CommUtil.getApplianceInfo();
        }
        catch( Throwable th )
        {
            throw new ApplianceManagerException( MessageFormat.format( applianceVerRetrievalFailMsg,
                    new Object[] { host, th.getMessage() } ), th );
        }
    }

    /**
     * Returns the container from CommUtil unchanged. Failures use the managed-client info pattern.
     */
    public DataContainer getApplDxcpInfoOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
            
        try
        {
            return CommUtil.getApplianceDxcpInfoXmlRpc();
        }
        catch( Throwable th )
        {
            throw new ApplianceManagerException( MessageFormat.format( getAppDxcpInfoFailMsg,
                    new Object[] { host, th.getMessage() } ), th );
        }
    }
    
    /**
     * group is forwarded unchanged and the XML text is returned as is. Failures use the
     * managed-objects pattern.
     */
    public String getApplianceConfigXml( String group ) throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
            
        try
        {
            return CommUtil.getApplianceConfigXml( group );
        }
        catch( Throwable th )
        {
            throw new ApplianceManagerException( MessageFormat.format( getAppDxcpSettingsFailMsg,
                    new Object[] { host, th.getMessage() } ), th );
        }
    }
    
    /**
     * isRegisteredWithDaasOp, tokenRequired and getApplDaasInfoOp share one failure pattern with
     * host and cause.
     */
    public boolean isRegisteredWithDaasOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        try
        {
            return CommUtil.isRegisteredWithDaas();
        }
        catch( Throwable th )
        {
            throw new ApplianceManagerException( MessageFormat.format( getAppDaasInfoFailMsg,
                    new Object[] { host, th.getMessage() } ), th );
        }
    }

    public boolean tokenRequired() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        try
        {
            return CommUtil.tokenRequired();
        }
        catch( Throwable th )
        {
            throw new ApplianceManagerException( MessageFormat.format( getAppDaasInfoFailMsg,
                    new Object[] { host, th.getMessage() } ), th );
        }
    }

    /**
     * The register pattern takes only the cause as {0}, so no host appears in this message.
     */
    public void registerWithDaasOP( String regToken ) throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        try
        {
            CommUtil.registerWithDaas( regToken );
        }
        catch( Throwable th )
        {
            throw new ApplianceManagerException( MessageFormat.format( getAppDaasRegisterFailMsg,
                    new Object[] { th.getMessage() } ), th );
        }
    }


    public DataContainer getApplDaasInfoOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        try
        {
            return CommUtil.getApplianceDaasInfoXmlRpc();
        }
        catch( Throwable th )
        {
            throw new ApplianceManagerException( MessageFormat.format( getAppDaasInfoFailMsg,
                    new Object[] { host, th.getMessage() } ), th );
        }
    }

    /**
     * Returns the reply to the logo upload. Type-1 messenger errors log the session out first,
     * with the same nesting as the upgrade path.
     */
    public WgXmlRpcResponse uploadCustomImageLogoOp( String directoryName ) throws ApplianceManagerException
    {
        logger.debug( "upload custom logo: " + directoryName );

        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
            
        WgXmlRpcResponse resp = null;
        
        fireStatusEventStart();
        
        try
        {
        	resp = CommUtil.uploadCustomLogo( directoryName, this );
        }
        catch( Throwable e )
        {
            if( ( e instanceof com.oblato.util.comm.cmm.MessangerException ) &&
                    ( ( (com.oblato.util.comm.cmm.MessangerException)e ).getType() == 1 ) )
            {
                try
                {
                    logOutApplianceOp();
                }
                catch( Exception ie )
                {
                    throw new ApplianceManagerException( MessageFormat.format( uploadCustomLogoFailMsg,
                            new Object[] { host, ie.getMessage() } ), ie );
                }
            }
            throw new ApplianceManagerException( MessageFormat.format( uploadCustomLogoFailMsg,
                    new Object[] { host, e.getMessage() } ), e );
        }
        
        fireStatusEventDone();

        return resp;
    }

    /**
     * Same error handling and patterns as uploadCustomImageLogoOp, but for the authentication
     * portal and without a return value.
     */
    public void uploadCustomAuthPortalLogoOp( String directoryName ) throws ApplianceManagerException
    {
        logger.debug( "upload custom logo for Authentication Portal: " + directoryName );

        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        fireStatusEventStart();

        try
        {
            CommUtil.uploadAuthPortalLogo( directoryName, this );
        }
        catch( Throwable e )
        {
            if( ( e instanceof com.oblato.util.comm.cmm.MessangerException ) &&
                    ( ( (com.oblato.util.comm.cmm.MessangerException)e ).getType() == 1 ) )
            {
                try
                {
                    logOutApplianceOp();
                }
                catch( Exception ie )
                {
                    throw new ApplianceManagerException( MessageFormat.format( uploadCustomLogoFailMsg,
                            new Object[] { host, ie.getMessage() } ), ie );
                }
            }
            throw new ApplianceManagerException( MessageFormat.format( uploadCustomLogoFailMsg,
                    new Object[] { host, e.getMessage() } ), e );
        }

        fireStatusEventDone();
    }

    /**
     * Same handling again, for the logon banner logo; failures reuse the custom-logo pattern.
     */
    public void uploadCustomLogonBannerLogoOp( String directoryName ) throws ApplianceManagerException
    {
        logger.debug( "upload custom logo for Logon Banner: " + directoryName );

        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        fireStatusEventStart();

        try
        {
            CommUtil.uploadLogonBannerLogo( directoryName, this );
        }
        catch( Throwable e )
        {
            if( ( e instanceof com.oblato.util.comm.cmm.MessangerException ) &&
                    ( ( (com.oblato.util.comm.cmm.MessangerException)e ).getType() == 1 ) )
            {
                try
                {
                    logOutApplianceOp();
                }
                catch( Exception ie )
                {
                    throw new ApplianceManagerException( MessageFormat.format( uploadCustomLogoFailMsg,
                            new Object[] { host, ie.getMessage() } ), ie );
                }
            }
            throw new ApplianceManagerException( MessageFormat.format( uploadCustomLogoFailMsg,
                    new Object[] { host, e.getMessage() } ), e );
        }

        fireStatusEventDone();
    }

    public void uploadClientlessVpnFileOp( String filePath, String uploadingType, String appName ) throws ApplianceManagerException
    {
        if( !login )
        {
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        }

        // The type is checked before any status event. An empty type throws the file-type message;
        // a null type throws NullPointerException from isEmpty, unwrapped.
        if( uploadingType.isEmpty() )
        {
            throw new ApplianceManagerException( verifyFileTypeFailMsg );
        }

        // For applogo the application name is logged; every other type logs the type itself.
        if( uploadingType.equals( "applogo" ) )
        {
            logger.debug( "Upload custom icon for Access Portal application. File Path: " +  filePath +
                    ". Application name: " + appName + "." );
        }
        else
        {
            logger.debug( "Upload custom file for Access Portal Portal. File Path: " + filePath +  ". Type: " + uploadingType + "." );
        }

        fireStatusEventStart();

        // The type picks the failure pattern: logo, header, bkground, css and applogo each have
        // their own. Any other non-empty type keeps the empty pattern, so a failure then yields an
        // exception with empty text. The type itself is still forwarded to CommUtil.
        String errorMsgFormat = "";

        if( uploadingType.equals( "logo" ) )
        {
            errorMsgFormat = uploadVpnPortalLoginLogoFailMsg;
        }
        else if( uploadingType.equals( "header" ) )
        {
            errorMsgFormat = uploadVpnPortalHeaderLogoFailMsg;
        }
        else if( uploadingType.equals( "bkground" ) )
        {
            errorMsgFormat = uploadVpnPortalBackGroudImageFailMsg;
        }
        else if( uploadingType.equals( "css" ) )
        {
            errorMsgFormat = uploadVpnPortalCssFileFailMsg;
        }
        else if( uploadingType.equals( "applogo" ) )
        {
            errorMsgFormat = uploadVpnAppIconFailMsg;
        }

        try
        {
            CommUtil.uploadClientlessVpnFileOp( filePath, uploadingType, appName, this );
        }
        catch( Throwable e )
        {
            if( ( e instanceof MessangerException ) && ( (MessangerException)e ).getType() == 1 )
            {
                try
                {
                    logOutApplianceOp();
                }
                catch( Exception logoutException )
                {
                    // Uses the varargs form of MessageFormat.format, which gives the same result
                    // as the Object arrays used elsewhere.
                    throw new ApplianceManagerException( MessageFormat.format( errorMsgFormat, host, logoutException.getMessage() ), logoutException );
                }
            }

            throw new ApplianceManagerException( MessageFormat.format( errorMsgFormat, host, e.getMessage() ), e );
        }

        fireStatusEventDone();
    }

    /**
     * sovled true fetches the custom logo and false the default one. A null from either is
     * replaced with the bundled image. Failures are wrapped with the DLP content control list
     * pattern.
     */
    public ImageIcon getLogonBannerLogoOp( boolean sovled ) throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        fireStatusEventStart();

        ImageIcon icon = null;

        try
        {
            if( sovled )
                icon = CommUtil.getLogonBannerCustomLogo();
            else
                icon = CommUtil.getLogonBannerDefaultLogo();
            if(icon == null) {
                // Scales the bundled image to 200 by 65 pixels with smooth scaling. If the
                // resource is missing, getResourceAsStream returns null and ImageIO.read throws
                // IllegalArgumentException, which the catch wraps.
                icon = new ImageIcon(ImageIO.read(VpmApplication.class.getResourceAsStream(DEFAULT_WG_LOGO)).getScaledInstance(200, 65, Image.SCALE_SMOOTH));
            }
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( getDLPContentControlListFailMsg,
                        new Object[] { host, e.getMessage() } ), e );
        }
        
        fireStatusEventDone();

        return icon;
    }

    public String validateDynamicRouting( String name, String config ) throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        try
        {
            HashMap errors = CommUtil.validateDynamicRouting(name, config);

            // A missing code entry throws NullPointerException and a non-numeric one
            // NumberFormatException. Both land in the catch below.
            int errorCode = Integer.parseInt( errors.get( "code" ).toString() );
            if( errorCode == 1)
                return MessageFormat.format( dynamicRoutingValidationConfigErrorMsg, name, errors.get( "lineno" ), errors.get( "line" ) );
            else if( errorCode == 2 )
                return MessageFormat.format( dynamicRoutingValidationGenericErrorMsg, name, errors.get( "reason" ) );
            else
                return null;
        }
        catch( Exception ex )
        {
            // Exceptions are logged and returned as formatted text instead of thrown, so callers
            // must treat any non-null result as an error message. Errors that are not Exceptions
            // still propagate.
            logger.error("An error occurred while validating the dynamic routing configuration: " + ex.getMessage(), ex);
            return MessageFormat.format( dynamicRoutingValidationFailMsg, ex.getMessage() );
        }
    }

    public int getApplPhysIntfNumOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        try
        {
            return CommUtil.getPhysIntfNum();
        }
        catch ( Exception e )
        {
            logger.error("An error occurred while getting the number of available interfaces on the device: " + e.getMessage(), e);
            // A failure is logged and reported as zero interfaces rather than thrown.
            return 0;
        }
    }

    /**
     * Returns true if the Firebox reports a policy associated with the
     * "OblaTo Gateway Wireless Controller" alias.
     * @throws Exception
     * @return true if policy present, false otherwise
     */
    public boolean hasGwcPolicy() throws Exception
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );

        boolean found = false;
        
        fireStatusEventStart();
        WgXmlRpcResponse wgXmlRpcResp = CommUtil.getGwcpolicy();

        // Matches the exact name element as a plain substring of the raw response text, so any
        // change in spacing or letter case inside the element does not match. A null response
        // yields false.
        if( wgXmlRpcResp != null && wgXmlRpcResp.getRawResult().indexOf( "<name>OblaTo Gateway Wireless Controller</name>" ) != -1 )
        {
            found = true;
        }
        
        fireStatusEventDone();
        
        return found;
    }

    /**
     * this will return a list of WAPs found during the scan
     * @throws Exception
     */
    public WgXmlRpcResponse scanForWaps() throws Exception
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        fireStatusEventStart();
        // Exceptions from the scan propagate unwrapped, after the start event.
        WgXmlRpcResponse wgXmlRpcResp = CommUtil.scanForWaps();
        fireStatusEventDone();
        return wgXmlRpcResp;
    }

    /**
     * Returns a list of unactivated WAPs.
     * @throws Exception
     */
    public WgXmlRpcResponse getGwcUnactivatedWaps() throws Exception
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        fireStatusEventStart();
        // Same shape as scanForWaps, returning the raw response.
        WgXmlRpcResponse wgXmlRpcResp = CommUtil.getGwcUnactivatedWaps();
        fireStatusEventDone();
        return wgXmlRpcResp;
    }

    // - MessangerCallback functions -
    
    public void callback( MessangerEvent me )
    {
        // Only Double user objects are treated as progress fractions; any other event is ignored.
        if( me.getUserObject() instanceof Double )
        {
            // The fraction is multiplied by 100, truncated toward zero by the int cast, then
            // clamped to 1..100. For example, 0.456 gives 45, 1.3 gives 100, and 0.004 gives 0,
            // which is raised to 1.
            int percent = (int)( 100.0 * ((Double)me.getUserObject()).doubleValue() );
            if( percent > 100 )
                percent = 100;
            else if( percent < 1 )
                percent = 1;
            fireStatusEventInProgressPercentage( percent );
        }
    }
    
    /**
     * This will return a list of all admin sessions.
     * @throws ApplianceManagerException
     */
    public ArrayList<String> [] getAdminSessionsOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        ArrayList<String> [] list = null;

        try
        {
            // Returns the array of lists CommUtil builds; no status events are sent.
            list = CommUtil.getAdminSessions();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( adminSessionsRetrievalFailMsg,
                    new Object[] { host, e.getMessage() } ), e );
        }

        return list;
    }

    public String getDeviceSwapIfModuleInfoOp() throws ApplianceManagerException
    {
        if( !login )
            throw new ApplianceManagerException( loginToFireboxReqMsg );
        
        String result = null;

        try
        {
            // Returns the module info string from CommUtil, wrapping failures with host and cause.
            result = CommUtil.getDeviceSwapIfModuleInfo();
        }
        catch( Throwable e )
        {
            throw new ApplianceManagerException( MessageFormat.format( getDeviceSwapIfModuleInfoFailMsg,
                    new Object[] { host, e.getMessage() } ), e );
        }

        return result;
    }

    public byte[] downloadIKEv2ProfileOp(final String endpointName, final String ipAddress,final String fileType) throws ApplianceManagerException
    {
        if(! login)
            throw new ApplianceManagerException(loginToFireboxReqMsg);
    
        fireStatusEventStart();
        
        try
        {
            // The finally block sends the done event on every path. The null return and the
            // special text for one error type depend on the messenger error type.
            return CommUtil.downloadIKEv2Profile(endpointName, ipAddress, fileType);
        }
        catch( MessangerException me )
        {
            // Returns null for the same type clusterInfoOp treats as a null answer. Other
            // messenger errors are rethrown with their raw message or the profile-missing text,
            // not with a pattern.
            if( me.getType() == 130 ) return null;
            String errorMsg = me.getMessage();
            // type 4 with HTTP 400: the profile has not been saved to the Firebox yet
            if(me.getType() == 4 && ((Integer) me.getUserObject()).intValue() == 400){
                errorMsg = ikev2ProfileNotExistMsg;
            }
            throw new ApplianceManagerException( errorMsg, me );
        }
        catch( Throwable th )
        {
            logger.error("Error downloading the mobile IKEv2 profile: "+th);
            // Non-messenger failures use the IKEv2 pattern, which takes only the cause as {0}.
            throw new ApplianceManagerException( MessageFormat.format( errorDownloadIkev2Msg, new Object[]{th.getMessage()}), th);
        }
        finally
        {
            fireStatusEventDone();
        }
    }

    /**
     * English fallbacks, assigned before the bundle is read. Each {n} slot must match the
     * arguments its callers pass. Doubled single quotes are MessageFormat's escape for a literal
     * quote; a lone quote would start a quoted section and hide the placeholders after it.
     */
    private static void resourceDefaults()
    {
        connToFireboxNotEstablishedMsg =
            "A connection could not be established to the Firebox {0}.\n{1}";

        loginFireboxAdminPrivilegeErrorMsg = "You must log in with the 'status' user accout.";
        loginFireboxPrivilegeReadWriteExpectedMsg = "You must log in with a user account that has administrative privileges.";
        loginToFireboxReqMsg = "Requires login to a Firebox first.";
        readWriteSessionErrMsg = "An error occurred while getting read/write session info\nfrom the Firebox {0}.\n{1}";
        killReadWriteSessionErrMsg = "An error occurred while killing the read/write session.\n{0}";
        logOutFireboxErrMsg =
            "An error occurred while logging out of Firebox {0}.\n{1}";
        rebootFireboxErrMsg =
            "An error occurred while rebooting the Firebox {0}.\n{1}";
        expireLeaseErrMsg =
            "Failed to expire lease on Firebox {0}. "
            + "Please use OblaTo System Manager to check status and expire lease of Firebox.\n{1}";
        downloadConfigErrMsg =
            "An error occurred while downloading configuration from the Firebox {0}.\n{1}";
        responseDataMissingMsg =
            "Missing data in response from Firebox {0}.\n";
        fireboxCommunicateErrMsg =
            "Error communicating with Firebox {0}.\n{1}";
        uploadConfigErrMsg =
            "Unknown error uploading configuration to Firebox {0}.\n{1}";
        cfVersionReqMsg =
            "The Firebox has to be CF version!";
        allocateMemoryForBackUpFailMsg =
            "Failed to allocate enough memory for backup, please \nremove some connections in HostWatch and come back later.";
        createBackupImgFailMsg =
            "Failed to create backup image or generate signature!";
        imgBackingFailMsg = "An error occurred during backing up the image of the Firebox {0}.\n{1}";
        verifySignFailMsg = "Failed to verify the signature!";
        imgNotFoundMsg = "Failed to find the image file!";
        imgRestoreFailMsg = "An error occurred while restoring the image of the Firebox {0}.\n{1}";

        fireboxUpgradationFailMsg = "An error occurred while upgrading the Firebox {0}.\n{1}";
        changePassphraseErrMsg = "An error occurred while changing passphrases of {0}.\n{1}";
        checkActiveSecondaryErrMsg = "An error occurred while checking active secondary of the Firebox {0}.\n{1}";
        featureKeyRetrievalFailMsg = "An error occurred while retrieving all feature keys from the Firebox {0}.\n{1}";
        certificateRetrievalFailMsg = "An error occurred while retrieving all certificates from the Firebox {0}.\n{1}";
        removingFeatureKeyFailMsg = "An error occurred while removing a feature key from the Firebox {0}.\n{1}";
        featureKeyUploadFailMsg = "An error occurred while uploading a feature key to the Firebox {0}.\n{1}";
        applianceVerRetrievalFailMsg = "An error occurred while retrieving the appliance version info from the Firebox {0}.\n{1}";
        applianceDvcpManagedFailMsg = "An error occurred while checking dvcp managed flag of the Firebox {0}.\n{1}";
        clusterFailoverErrMsg = "An error occurred while forcing a failover of the cluster master.\n{0}";
        uploadCustomLogoFailMsg = "An error occurred while uploading a custom logo to the Firebox {0}.\n{1}";
        getAppControlSigListVersionFailMsg = "An error occurred while getting the version of the application control list file from the Firebox {0}.\n{1}";
        getAppControlSigListFailMsg = "An error occurred while getting the the application control list file from the Firebox {0}.\n{1}";
        getDLPContentCntrlListVersionFailMsg = "An error occurred while getting the version of the DLP content control list file from the Firebox {0}.\n{1}";
        getDLPContentControlListFailMsg = "An error occurred while getting the the DLP content control list file from the Firebox {0}.\n{1}";
        dynamicRoutingValidationFailMsg = "An error occurred while validating the dynamic routing configuration.\n{0}";
        dynamicRoutingValidationConfigErrorMsg = "There is an error with the {0} dynamic routing configuration:\n" +
                                                 "Configuration error detected on line {1}: ''{2}''";
        dynamicRoutingValidationGenericErrorMsg = "There is an error with the {0} dynamic routing configuration:\n{1}";
        getWebsenseSurfControlListFailMsg = "An error occurred while getting the the websense list file from the Firebox {0}.\n{1}";
        webSenseUploadFailMsg = "An error occurred while uploading websense metadata file to the Firebox {0}.\n{1}";
        adminSessionsRetrievalFailMsg = "An error occurred while retrieving Device Administrator sessions from the Firebox {0}.\n{1}";
        getAppDxcpInfoFailMsg = "An error occurred while retrieving the appliance managed client info from the Firebox {0}.\n{1}";
        getAppDxcpSettingsFailMsg = "An error occurred while retrieving the centrilized managed objects from the Firebox {0}.\n{1}";
        getDeviceSwapIfModuleInfoFailMsg = "An error occurred while retrieving the swappable interface modules from the Firebox {0}.\n{1}";
        getGeoCountryListVersionFailMsg = "An error occurred while getting the version of the Geolocation country list file from the Firebox {0}.\n{1}";
        getGeoCountryListFailMsg = "An error occurred while getting the the Geolocation country list file from the Firebox {0}.\n{1}";
        getAppDaasInfoFailMsg = "An error occurred while retrieving the OblaTo Cloud info from the Firebox {0}.\n{1}";
        getAppDaasRegisterFailMsg = "An error occurred while attempting to registered the Firebox to OblaTo Cloud.\n{0}";
        errorDownloadIkev2Msg = "An errorr occurred while downloading the Mobile VPN with IKEv2 client archive.\n{0}";

        getHTTPSExceptionListVersionFailMsg = "An error occurred while getting the version of the HTTPS Exception list file from the Firebox {0}.\n{1}";
        getHTTPSExceptionListFailMsg = "An error occurred while getting the the HTTPS Exception list file from the Firebox {0}.\n{1}";
        uploadHTTPSExceptionListFileFailMsg = "An error occurred while uploading an HTTPS exception list file to the Firebox {0}.\n{1}";
        wrongHTTPSExceptionFileFormatMsg = "The file format may be incorrect.";
        verifyFileTypeFailMsg = "Failed to verify the file type!";
        uploadVpnPortalLoginLogoFailMsg = "An error occurred while uploading a custom login logo to the Firebox {0}.\n{1}";
        uploadVpnPortalHeaderLogoFailMsg = "An error occurred while uploading a custom header logo to the Firebox {0}.\n{1}";
        uploadVpnPortalBackGroudImageFailMsg = "An error occurred while uploading a custom backgroud image to the Firebox {0}.\n{1}";
        uploadVpnPortalCssFileFailMsg = "An error occurred while uploading a custom CSS file to the Firebox {0}.\n{1}";
        uploadVpnAppIconFailMsg = "An error occurred while uploading a custom icon to the Firebox {0}.\n{1}";
        ikev2ProfileNotExistMsg = "<html>The Mobile VPN with IKEv2 configuration has not been saved to the Firebox.<br>" +
                "Please save the configuration to the Firebox before downloading the client instructions.</html>";
        failedToDownloadVmHostMsg = "Failed to download vmhost.json";
        failedToDownloadFileMsg = "Failed to download file:\n{0}";
    }
    
    /**
     * Each lookup replaces a default only when LocalizeUtils returns non-null. Five keys have no
     * VPMApplianceManager prefix and are looked up under those shorter names. One try wraps all
     * lookups, so an exception on one key skips the rest, which keep their English defaults.
     */
    private static void initLocalization()
    {
        try
        {    
            String tmpStr;
            
            // The keys must match the bundle entries exactly. A misspelled key simply keeps the
            // default text when getResStr returns null for it.
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.connToFireboxNotEstablished" );
            if( tmpStr != null )
                connToFireboxNotEstablishedMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.loginFireboxAdminPrivilegeErrorMsg" );
            if( tmpStr != null )
                loginFireboxAdminPrivilegeErrorMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.loginFireboxPrivilegeReadWriteExpectedMsg" );
            if( tmpStr != null )
                loginFireboxPrivilegeReadWriteExpectedMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"msg.loginToFireboxReq" );
            if( tmpStr != null )
                loginToFireboxReqMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.readWriteSessionErr" );
            if( tmpStr != null )
                readWriteSessionErrMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.killReadWriteSessionErr" );
            if( tmpStr != null )
                killReadWriteSessionErrMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.logOutFireboxErr" );
            if( tmpStr != null )
                logOutFireboxErrMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.rebootFireboxErr" );
            if( tmpStr != null )
                rebootFireboxErrMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.expireLeaseErr" );
            if( tmpStr != null )
                expireLeaseErrMsg = tmpStr;             
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.downloadConfigErr" );
            if( tmpStr != null )
                downloadConfigErrMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.responseDataMissing" );
            if( tmpStr != null )
                responseDataMissingMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"msg.fireboxCommunicateErr" );
            if( tmpStr != null )
                fireboxCommunicateErrMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"msg.uploadConfigErr" );
            if( tmpStr != null )
                uploadConfigErrMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.cfVersionReq" );
            if( tmpStr != null )
                cfVersionReqMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.allocateMemoryForBackUpFail" );
            if( tmpStr != null )
                allocateMemoryForBackUpFailMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.createBackupImgFail" );
            if( tmpStr != null )
                createBackupImgFailMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.imgBackingFail" );
            if( tmpStr != null )
                imgBackingFailMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.verifySignFail" );
            if( tmpStr != null )
                verifySignFailMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.imgNotFound" );
            if( tmpStr != null )
                imgNotFoundMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.imgRestoreFail" );
            if( tmpStr != null )
                imgRestoreFailMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"msg.fireboxUpgradationFail" );
            if( tmpStr != null )
                fireboxUpgradationFailMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.changePassphraseErr" );
            if( tmpStr != null )
                changePassphraseErrMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.checkActiveSecondaryErr" );
            if( tmpStr != null )
                checkActiveSecondaryErrMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.featureKeyRetrievalFail" );
            if( tmpStr != null )
                featureKeyRetrievalFailMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.certificateRetrievalFail" );
            if( tmpStr != null )
                certificateRetrievalFailMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.removingFeatureKeyFail" );
            if( tmpStr != null )
                removingFeatureKeyFailMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.featureKeyUploadFail" );
            if( tmpStr != null )
                featureKeyUploadFailMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"msg.applianceVerRetrievalFail" );
            if( tmpStr != null )
                applianceVerRetrievalFailMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.applianceDvcpManagedFailMsg" );
            if( tmpStr != null )
            	applianceDvcpManagedFailMsg = tmpStr;
   
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.clusterFailoverErrMsg" );
            if( tmpStr != null )
                clusterFailoverErrMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.uploadCustomLogoFailMsg" );
            if( tmpStr != null )
                uploadCustomLogoFailMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.getAppControlSigListVersionFailMsg" );
            if( tmpStr != null )
                getAppControlSigListVersionFailMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.getDLPContentCntrlListVersionFailMsg" );
            if( tmpStr != null )
                getDLPContentCntrlListVersionFailMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.getAppControlSigListFailMsg" );
            if( tmpStr != null )
                getAppControlSigListFailMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.getDLPContentControlListFailMsg" );
            if( tmpStr != null )
                getDLPContentControlListFailMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res, "VPMApplianceManager.msg.dynamicRoutingValidationFailMsg" );
            if( tmpStr != null )
                dynamicRoutingValidationFailMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res, "VPMApplianceManager.msg.dynamicRoutingValidationConfigErrorMsg" );
            if( tmpStr != null )
                dynamicRoutingValidationConfigErrorMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res, "VPMApplianceManager.msg.dynamicRoutingValidationGenericErrorMsg" );
            if( tmpStr != null )
                dynamicRoutingValidationGenericErrorMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.getWebsenseSurfControlListFailMsg" );
            if( tmpStr != null )
                getWebsenseSurfControlListFailMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.webSenseUploadFailMsg" );
            if( tmpStr != null )
                webSenseUploadFailMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.adminSessionsRetrievalFailMsg" );
            if( tmpStr != null )
                adminSessionsRetrievalFailMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.getAppDxcpInfoFailMsg" );
            if( tmpStr != null )
            	getAppDxcpInfoFailMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.getAppDxcpSettingsFailMsg" );
            if( tmpStr != null )
            	getAppDxcpSettingsFailMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.getDeviceSwapIfModuleInfoFailMsg" );
            if( tmpStr != null )
                getDeviceSwapIfModuleInfoFailMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.getGeoCountryListVersionFailMsg" );
            if( tmpStr != null )
            	getGeoCountryListVersionFailMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.getGeoCountryListFailMsg" );
            if( tmpStr != null )
            	getGeoCountryListFailMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.getAppDaasInfoFailMsg" );
            if( tmpStr != null )
            	getAppDaasInfoFailMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.getAppDaasRegisterFailMsg" );
            if( tmpStr != null )
            	getAppDaasRegisterFailMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.errorDownloadIkev2Msg" );
            if( tmpStr != null )
                errorDownloadIkev2Msg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.getHTTPSExceptionListVersionFailMsg" );
            if( tmpStr != null )
            	getHTTPSExceptionListVersionFailMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.getHTTPSExceptionListFailMsg" );
            if( tmpStr != null )
                getHTTPSExceptionListFailMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.uploadHTTPSExceptionListFileFailMsg" );
            if( tmpStr != null )
            	uploadHTTPSExceptionListFileFailMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.wrongHTTPSExceptionFileFormatMsg" );
            if( tmpStr != null )
                wrongHTTPSExceptionFileFormatMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.verifyFileTypeFailMsg" );
            if( tmpStr != null )
                verifyFileTypeFailMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.uploadVpnPortalLoginLogoFailMsg" );
            if( tmpStr != null )
                uploadVpnPortalLoginLogoFailMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.uploadVpnPortalHeaderLogoFailMsg" );
            if( tmpStr != null )
                uploadVpnPortalHeaderLogoFailMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.uploadVpnPortalBackGroudImageFailMsg" );
            if( tmpStr != null )
                uploadVpnPortalBackGroudImageFailMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.uploadVpnPortalCssFileFailMsg" );
            if( tmpStr != null )
                uploadVpnPortalCssFileFailMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.uploadVpnAppIconFailMsg" );
            if( tmpStr != null )
                uploadVpnAppIconFailMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res,"VPMApplianceManager.msg.ikev2ProfileNotExistMsg" );
            if( tmpStr != null )
                ikev2ProfileNotExistMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr( res, "VPMApplianceManager.msg.failedToDownloadVmHostMsg" );
            if( tmpStr != null )
                failedToDownloadVmHostMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr( res, "VPMApplianceManager.msg.failedToDownloadFileMsg" );
            if( tmpStr != null )
                failedToDownloadFileMsg = tmpStr;
        }
        catch( Throwable th )
        {
            th.printStackTrace();
            logger.error( th.getMessage(), th );
        }
    }
}
