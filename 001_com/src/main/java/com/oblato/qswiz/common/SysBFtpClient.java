package com.oblato.qswiz.common;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPTransferType;
import com.oblato.qswiz.WizLogger;
import com.oblato.util.wgformat.WgImageFileFormat;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Ftp Routine for initial setup with QSWiz
 *
 */
public class SysBFtpClient
{
    /**
     * FTP Client this class uses when doing it's stuff.
     */
    private FTPClient ftpClient = new FTPClient();
    /**
     * Ten seconds, given in milliseconds, applied to the FTP client before it connects.
     */
    private static final int TIMEOUT = 10*1000;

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
            WizLogger.logPrint( "Connecting to " + server );
            // The timeout and host are set before connect() so that they apply to this connection.
            ftpClient.setTimeout( TIMEOUT );
            ftpClient.setRemoteHost( server );
            ftpClient.connect();
            ftpClient.login( user, password );
            // Binary mode keeps uploaded images and downloaded files byte for byte, without
            // line-ending translation.
            ftpClient.setType( FTPTransferType.BINARY );
            // cd /home/ftp
            ftpClient.chdir("/home/ftp");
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
            // The whole remote file is held in memory, and the bytes are decoded with the platform
            // default charset.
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
     * Return a input stream to read a file
     */
    public InputStream getStream( final String remotePath )
    {
        try {
            // The stream wraps a fully downloaded copy, so it stays readable after the connection
            // is closed.
            byte[] responseBytes = ftpClient.get( remotePath );
            return new ByteArrayInputStream( responseBytes );
        }
        catch( Exception thr_ )
        {
            WizLogger.logPrint("Error while downloading '" + remotePath + "':");
            WizLogger.printStackTrace(thr_);
        }

        return null;
    }

    /**
     * Writes the data to a temporary file and uploads it.
     * @param remotefName the destination name on the firecracker device
     * @param data the array to send
     * @return true if upload was successful
     */
    public boolean putData(String remotefName, String data)
    {
        // Convert defaults to true, so the data is wrapped in wg image format before upload.
        return putData( remotefName, data, true );
    }

    /**
     * Writes the data to a temporary file and uploads it.
     * @param remotefName the destination name on the firecracker device
     * @param data the array to send
     * @param convert if 'true' then data will be converted to wg image format
     * @return true if upload was successful
     */
    public boolean putData(String remotefName, String data, boolean convert)
    {
        try
        {
            // The remote name is also the temp-file prefix. File.createTempFile rejects prefixes
            // shorter than three characters, which ends here as false.
            String localfName = createFile( remotefName, data );
            return putFile( remotefName, localfName, convert );
        }
        catch(Exception thr_) {
            WizLogger.logPrint("Error while uploading data to '" + remotefName + "':");
            WizLogger.printStackTrace(thr_);
        }

        return false;
    }

    /**
     * Writes the data to a temporary file and uploads it.
     * @param remotefName the destination name on the firecracker device
     * @param data the array to send
     * @return true if upload was successful
     */
    public boolean putData(String remotefName, byte[] data)
    {
        return putData( remotefName, data, true );
    }

    /**
     * Writes the data to a temporary file and uploads it.
     * @param remotefName the destination name on the firecracker device
     * @param data the array to send
     * @param convert if 'true' then data will be converted to wg image format
     * @return true if upload was successful
     */
    public boolean putData(String remotefName, byte[] data, boolean convert)
    {
        try
        {
            String localfName = createFile( remotefName, data );
            return putFile( remotefName, localfName, convert );
        }
        catch(Exception thr_) {
            WizLogger.logPrint("Error while uploading data to '" + remotefName + "':");
            WizLogger.printStackTrace(thr_);
        }

        return false;
    }

    /**
     * Put a file
     *
     * @param currentPath source file path
     * @return true if success false otherwise
     */
    public boolean putFile( final String currentPath )
    {
        try {
            File remoteFile = new File(currentPath);
            // Uploads under the local file's own name into the current remote directory, which is
            // /home/ftp after connect.
            FileInputStream fis = new FileInputStream(remoteFile);
            ftpClient.put(fis, remoteFile.getName() );
            fis.close();
            return true;
        }
        catch ( Exception thr_ )
        {
            WizLogger.logPrint("Error while uploading '" + currentPath + ":");
            WizLogger.printStackTrace(thr_);
        }
        return false;
    }

    /**
     * Put a file
     *
     * @param remotePath destination file path
     * @param currentPath source file path
     * @return true if success false otherwise
     */
    public boolean putFile( final String remotePath, String currentPath )
    {
        return putFile( remotePath, currentPath, true );
    }

    /**
     * Put a file
     *
     * @param remotePath destination file path
     * @param currentPath source file path
     * @param convert true if the file must be converted to wg image format
     * @return true if success false otherwise
     */
    public boolean putFile( final String remotePath, String currentPath, boolean convert )
    {
        try
        {
            if (convert) {
                // From here on, currentPath names the converted temporary file; that file is what
                // gets uploaded and what is logged on error.
                currentPath = toWgImageFormat(currentPath, remotePath);
            }
            FileInputStream fis = new FileInputStream( currentPath );
            ftpClient.put(fis, remotePath);
            fis.close();
            return true;
        }
        catch ( Exception thr_ )
        {
            WizLogger.logPrint("Error while uploading '" + currentPath + "' -> '" + remotePath + "':");
            WizLogger.printStackTrace(thr_);
            ;
        }

        return false;
    }

    /**
     * converts a file to wg image format
     * @param inputFilePath file to convert
     * @param remoteFileName remote name stored in the image
     * @return the absolute path of the converted temporary file
     */
    private String toWgImageFormat(String inputFilePath, String remoteFileName)
        throws IOException {
        File inputFile = new File(inputFilePath);
        // The converted copy is named after the input file and is removed only when the JVM exits.
        File outputFile = File.createTempFile(inputFile.getName(), ".wgi");
        int ret = WgImageFileFormat.generateArchiveFile(outputFile, inputFile,
                                                        remoteFileName);
        if ( ret != 1 ) {
             WizLogger.logPrint("Error while converting to WG Image File format ("+ ret+"): "+
                                 inputFile.getName() + " -> "+ outputFile.getName()+ " ["+ remoteFileName + "]");
             outputFile.delete();
             throw new IOException("WG Image File conversion failed (" + ret + "): " + inputFile.getName());
        }
        outputFile.deleteOnExit();
        return outputFile.getAbsolutePath();
    }

    /**
     * Creates a file in the defualt temporary-file directory
     * and then returns the absolute path to the newly created file.
     * @return the absolute path for the newly created file in the
     * temporary directory
     */
    private String createFile(String remoteFileName,String content) throws IOException {
        // Deleted only when the JVM exits, so every upload leaves a temporary file until then.
        File tempW = File.createTempFile(remoteFileName, ".wiz");
        FileOutputStream tempStream = new FileOutputStream(tempW);
        // getBytes encodes with the platform default charset.
        tempStream.write(content.getBytes());
        tempStream.close();
        tempW.deleteOnExit();
        return tempW.getAbsolutePath();
    }

    /**
     * Creates a file in the defualt temporary-file directory
     * and then returns the absolute path to the newly created file.
     * @return the absolute path for the newly created file in the
     * temporary directory
     */
    private String createFile(String remoteFileName,byte[] content) throws IOException {
        File tempW = File.createTempFile(remoteFileName, ".wiz");
        FileOutputStream tempStream = new FileOutputStream(tempW);
        tempStream.write(content);
        tempStream.close();
        tempW.deleteOnExit();
        return tempW.getAbsolutePath();
    }
}
