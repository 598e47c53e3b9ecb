package com.oblato.qswiz.common;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPProgressMonitor;
import com.enterprisedt.net.ftp.FTPTransferType;
import com.oblato.qswiz.WizLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Ftp Routine for initial setup with QSWiz
 *
 */
public class WizardFtpClient
{
    /**
     * Sent verbatim as a raw FTP command by reboot().
     */
    private static String REBOOT = "rebt";

    /**
     * FTP Client this class uses when doing it's stuff.
     */
    private QuitFTPClient ftpClient;

    /**
     * Constructor
     */
    public WizardFtpClient()
    {
        super();
        ftpClient = new QuitFTPClient();
    }

    /**
     * Connect to Server
     *
     * @param server the IP address of the box to which we want to connect
     * @param user user name
     * @param password user password
     * @return true if success, false otherwise
     */
    public boolean connect( final String server, final String user, final String password )
    {
        try {
            WizLogger.logPrint( "Connecting to Edge " + server );
            ftpClient.setRemoteHost( server );
            ftpClient.connect();
            ftpClient.login( user, password );
            // Active mode is set after login and before any transfer. Unlike SysBFtpClient, no
            // timeout or working directory is set.
            ftpClient.setConnectMode( FTPConnectMode.ACTIVE );
            ftpClient.setType( FTPTransferType.BINARY );
        }
        catch( Exception thr_ ) {
            WizLogger.logPrint("Error while FTPing to " + server + "@" + user );
            WizLogger.printStackTrace(thr_);
            return false;
        }
        return true;
    }


    /**
     * Close Server
     *
     * @return true if success, false otherwise
     */
    public boolean closeServer()
    {
        try
        {
            ftpClient.quit();
        }
        catch(Exception thr_) {

            return false;
        }

        return true;
    }

    /**
     * Return the remote file as a string
     *
     * @param remotePath remote path & filename
     * @return file content as string of null if fails
     */
    public String getString( final String remotePath )
    {
        try {
            String responseStr = "";
            byte[] responseBytes = ftpClient.get( remotePath );
            responseStr = new String( responseBytes, 0, responseBytes.length );
            return responseStr;
        }
        catch( Exception thr_ )
        {
            WizLogger.logPrint("Error while downloading '" + remotePath + "':");
            WizLogger.printStackTrace(thr_);
        }

        return null;
    }

    /**
     * Put a stream
     *
     * @param stream source data
     * @param remotePath destination file path
     * @return true if success false otherwise
     */
    public boolean put( InputStream stream, String remotePath )
    {
        try
        {
            ftpClient.put( stream, remotePath );

            return true;
        }
        catch ( Exception thr_ )
        {
            WizLogger.logPrint("Error while uploading '" + remotePath + ":");
            WizLogger.printStackTrace(thr_);
            ;
        }

        return false;
    }

    /**
     * Written and read by both the uploading thread and the watchdog thread started from the
     * progress monitor, hence volatile.
     */
    private volatile boolean transferInProgress = false;

    /**
     * Number of the latest sized upload; a watchdog only acts on the upload that started it.
     */
    private volatile int transferCount = 0;

    /**
     * Put a stream; if the server does not answer 12 seconds after all bytes
     * were sent, the connection is dropped
     *
     * @param stream source data
     * @param remotePath destination file path
     * @param size number of bytes to transfer
     * @return true if success false otherwise
     */
    public boolean put( InputStream stream, final String remotePath, final long size )
    {
        try
        {
            transferInProgress = true;
            final int transfer = ++transferCount;
            // With the report interval set to size, the monitor fires about once per size bytes,
            // so count reaches size once every byte has been sent.
            ftpClient.setProgressMonitor(new FTPProgressMonitor()
            {
                public void bytesTransferred(long count) {

                    if ( count >= size ) {
                        // Each report at or past size starts a watchdog that waits 12 seconds. If
                        // put() has still not returned by then, it clears the flag and drops the
                        // connection.
                        new Thread( new Runnable() {
                            public void run() {
                                try{ Thread.sleep( 12000 ); }catch(Exception e) {}

                                if (transferInProgress == true && transferCount == transfer) {
                                    try {
                                        transferInProgress = false;
                                        WizLogger.logPrint("Stopping ftp transfer; all bytes transfered, but no response from server...");
                                        ftpClient.quitImmediately();
                                    }
                                    catch(Exception thr_) {
                                        WizLogger.printStackTrace( thr_ );
                                    }
                                }
                            }
                        } ).start();
                    }
                }
            }, size );
            ftpClient.put(stream, remotePath );
            transferInProgress = false;

            return true;
        }
        catch ( Exception thr_ )
        {
            // If the watchdog already cleared the flag, the exception comes from its forced close
            // after all bytes went out, and the upload counts as a success.
            if (transferInProgress == true) {
                WizLogger.logPrint("Error while uploading '" + remotePath + ":");
                WizLogger.printStackTrace(thr_);
                transferInProgress = false;
                return false;
            }

            return true;
        }


    }

    public boolean reboot()
        throws IOException
    {
        try {
            ftpClient.quote( REBOOT, null );
            return true;
        }
        catch(Exception thr_) {
            WizLogger.logPrint("Error while sending rebt command:");
            WizLogger.printStackTrace(thr_);
        }

        return false;
    }

    /**
     * edtFTPj 1.5.3 has no quitImmediately(): it closes the control connection without sending QUIT.
     */
    private static class QuitFTPClient extends FTPClient
    {
        void quitImmediately() throws IOException
        {
            control.logout();
        }
    }
}
