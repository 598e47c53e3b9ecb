/*
 * Backs up, restores and converts the management server configuration kept in the wgauth, wmserver
 * and wgca directories under the sysdata path, driven either by main's command-line modes or by
 * the wizard window. Backup zips those directories. Restore copies them into backups, stops the
 * server and extracts a chosen zip over them. It then rechecks the master passphrase and re-adds
 * saved private-key users, renaming the copies back if extraction or key handling fails.
 * Conversion repeats the copy and path-fixup steps without a zip. Helpers pass paths relative to
 * sysdata, and progress goes to standard output, which main and setLogFile redirect to log files.
 */
package com.oblato.csmbackupwizard;

import com.oblato.util.WgauthPassword;
import com.oblato.wgpr.builtins.Path;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.security.InvalidKeyException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BackupWizard
{
   /**
    * Root that every relative path in this class is resolved against; read once when the class
    * loads.
    */
   private static String sysDataPath = Path.getPath(Path.SYSDATA);
   /**
    * COMMON_TOP supplies the working directory (its bin folder) and INSTALL_TOP the location of
    * wmserver.exe for every server command built below.
    */
   public static final String COMMON_TOP = Path.getPath(Path.COMMON);
   public static final String INSTALL_TOP = Path.getPath(Path.INSTALL);
   /**
    * Set by restoreMS before the server is stopped and read by checkMgmtServerState to restart it
    * after a failed restore; it stays 0 until restoreMS runs.
    */
   int currentMgmtStatus;//0=stopped and 1=started
   /**
    * Directories under sysdata that make up the configuration; backupMS zips them, and restoreMS
    * and convertMS copy, delete and restore them as a set.
    */
   private static String[] configDirs = { "wgauth", "wmserver", "wgca" };
   /**
    * Where copyDirs(configDirs, <sysdata>/backups) places its copies, written relative to sysdata
    * so deleteDirs and renameDirs can take them; entry i must match configDirs[i] for the revert
    * rename.
    */
   private static String[] oldConfigDirs = { "backups" + File.separator + "wgauth",                                         "backups" + File.separator + "wmserver",                                         "backups" + File.separator + "wgca" };
   /**
    * Sysdata-relative paths handed to ZipArchive.addFiles together with configDirs in backupMS.
    */
   private static String[] excludeList = { "wgauth" + File.separator + "wgauth.key",                                      "wgca" + File.separator + "wgca.cnf",                                      "wgca" + File.separator + "wgreq.cnf",                                      "wmserver" + File.separator + "conf" + File.separator + "httpd.conf" };
   /**
    * Paired by index with newMoveList: when <sysdata>/wmserver/wgca exists after a restore or
    * convert, any <sysdata>/wgca is deleted and the old directory is renamed to it.
    */
   private static String[] oldMoveList = { "wmserver" + File.separator + "wgca" }; // old directories that are part of other directories
   private static String[] newMoveList = { "wgca" }; // new locations for the old directories listed above
   /* User right masks */
   private int mask_wgauth_none    = 0x0;
   /**
    * Bit flags tested against a user's access value; of these, isPKEY reads only the private-key
    * bit.
    */
   private int mask_wgauth_admin    = 0x1;
   private int mask_wgauth_modify    = 0x2;
   private int mask_wgauth_view    = 0x4;
   private int mask_wgauth_pkey    = 0x8;
   /* dvcp keys */
   private static HashSet dvcpKeys = new HashSet();
   /**
    * Stream that setLogFile points standard output at, kept so the next call can close it.
    */
   private FileOutputStream logFile = null;

   static {
      dvcpKeys.add("__dvcp__");
      dvcpKeys.add("__wgca__");
      dvcpKeys.add("__sslgw__");
      dvcpKeys.add("__wgagent__");
   }

   BackupWizard()
   {
   }

   /**
    * Gets default backup directory
    * @return String - the default directory for backup ZIP files
    */
   public String getDefaultBackupDir()
   {
      // Same directory that backupMS and restoreMS create, and that relative names in
      // getZipFilePath and restoreMS resolve against.
      return sysDataPath + File.separator + "backups";      
   }   


   /**
    * Returns fully-qualified path of filename, with a date stamp appended to the name
    * A relative name is placed in <SYSDATA>/backups/
    * @param filename is the name of the file, or null to generate one
    * @return String - fully-qualified filename
    */   
   public String getZipFilePath( String filename )
   {
      String zipFile;

      // A null name gets the generated wmbackup name. Otherwise the text after the last dot is
      // dropped and a 14-digit yyyyMMddHHmmss stamp plus .zip is appended, so nightly.zip and
      // nightly both become nightly, then the stamp, then .zip.
      if (filename == null){
    	  zipFile = new String (generateFilename());	  
      }else{
    	  // lastIndexOf gives -1 when there is no dot, and then the whole name is kept.
    	  int extIndex = filename.lastIndexOf(".");
    	  String filename_date = (extIndex >= 0) ? filename.substring(0, extIndex) : filename;
  	      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
  	      Date currentTime = new Date();
  	      String date = sdf.format(currentTime);
  	      zipFile = filename_date + date +".zip"; 
      }  
      File zipFileObj = new File(zipFile);

      // An absolute path is used as given; its parent directories are created so the zip can be
      // written there.
      if (zipFileObj.isAbsolute())
      {
         if (!zipFileObj.exists())
         {
            (zipFileObj.getParentFile()).mkdirs();
         }
      }
      else if ( zipFile.charAt(0) == File.separatorChar )
      {
         // A name that starts with the separator yet is not absolute, such as one lacking a drive
         // letter on Windows, is turned into a canonical path; if that fails the name is left as
         // built.
         try
         {
            zipFile = zipFileObj.getCanonicalPath();
         }
         catch (IOException e)
         {
         }
      }
      else
      {
         // Any other relative name, such as the generated wmbackup name, is placed in
         // <sysdata>/backups.
         zipFile = sysDataPath + File.separator + "backups" + File.separator + zipFile;
      }

      return zipFile;
   }


   /**
    * Backup the Management Server
    * @param zipFile is the file to save as a backup
    */   
   public void backupMS( String zipFile ) throws IOException
   {
	  // The argument is only a name hint: both branches of getZipFilePath add a fresh timestamp,
	  // so backups made in different seconds get different files.
	  zipFile = new String( getZipFilePath( zipFile ) );
      System.out.println();
      System.out.println( "-----------------------------------------------------------------------------" );
      System.out.println( "Backup of the OblaTo Management Server configuration" );
      System.out.println( "started at " + DateFormat.getDateTimeInstance().format( new Date() ) + ".\n" );

      // mkdir creates only the last level, so this fails if sysdata itself is missing; the
      // directory is made even when the zip goes elsewhere.
      File backupsDir = new File( sysDataPath + File.separator + "backups" );
      if (!backupsDir.exists())
      {
         if (!backupsDir.mkdir())
         {
            System.out.println( "Unable to create backups directory: \"" + backupsDir.getAbsolutePath() + "\"" );
            throw new IOException( "Error creating backups directory" );         }
      }

      // ZipArchive gets sysdata as its base and names relative to it; restoreMS later looks for
      // entries by the same relative form, such as wgauth/wgauth.ini.
      ZipArchive zip = new ZipArchive( sysDataPath, zipFile );
      zip.create();
      System.out.println( "Created backup file \"" + zipFile + "\"." );
      System.out.println( "Adding files...\n" );
      int nfiles = zip.addFiles( configDirs, excludeList );
      zip.close();
      System.out.println( "\nAdded " + nfiles + " files.");
      System.out.println( "Backup completed successfully at " + DateFormat.getDateTimeInstance().format( new Date() ) + "." );      
   }

   /**
    * Runs wmserver.exe with one option through cmd.exe from COMMON_TOP's bin folder and blocks
    * until it ends; the exit code is not read, and an interrupt is only printed.
    */
   private void updateManagementServer(String option) throws IOException
   {
      String args = "cmd.exe /C cd /D \"" + COMMON_TOP + "\\bin\" && \"" + INSTALL_TOP + "\\wmserver\\bin\\wmserver.exe\" "+option;
      Runtime rt = Runtime.getRuntime();
      Process proc = rt.exec( args );
      try {
         proc.waitFor();
       }
       catch(InterruptedException e){
            System.out.println("wmserver.exe " +option +"was interrupted");
       }
      
   }
   /**
    * Restarts the server only if restoreMS found it running before stopping it; clearing the flag
    * keeps a second call from starting it again. main calls this when a restore throws.
    */
   public void checkMgmtServerState() {
	   if (currentMgmtStatus ==1)
	   {
		   try {
			   updateManagementServer("-start");
			   currentMgmtStatus=0;  
		   }catch (IOException e) {
			   System.out.println("Could not check the status of Management Server =" + e.getMessage());
		   }
	   }
   }   
   /**
    * Returns 1 only when the first server element in the tool's output has status 0, installed 1
    * and running 1; returns 0 when the tool cannot be run, the XML cannot be read or parsed, or
    * any attribute differs.
    */
   private int checkMgmtServerStatus() {
	   try {
		   // The tool runs with csm_app under APPDATA as its working directory and writes
		   // mgmt_status.xml there, the file read below.
		   String args = "cmd.exe /C cd /D\"" + Path.getPath(Path.APPDATA) + "\\csm_app\" && \""+ Path.getPath(Path.INSTALL) +"\\wsc\\bin\\wgsvrstatus.exe\" mgmt_status.xml wmserver" ;
		   Runtime rt = Runtime.getRuntime();
		   // The status tool is waited for, so mgmt_status.xml is written before it is read.
		   rt.exec( args ).waitFor();
	   } catch (IOException | InterruptedException e) {
		   System.out.println("Could not check the status of Management Server =" + e.getMessage());
		   return 0;
	   }
	   File fXmlFile = new File(Path.getPath(Path.APPDATA, "csm_app"), "mgmt_status.xml");
	   DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	   DocumentBuilder dBuilder;
	   int status = 0;
	   try {
		   // do not resolve external entities in the status file
		   dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		   dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		   dBuilder = dbFactory.newDocumentBuilder();
		   Document doc;
		   doc = dBuilder.parse(fXmlFile);
		   //optional, but recommended
		   doc.getDocumentElement().normalize();
		   NodeList nList = doc.getElementsByTagName("server");
		   Element eElement =null;
		   eElement = (Element) nList.item(0);
		   if (eElement.getAttribute("status").equals("0")) {
			   if (eElement.getAttribute("installed").equals("1")) {
				   if (eElement.getAttribute("running").equals("1")){
					   status = 1;
				   }else {
					   status = 0;
				   }
			   }
		   }
	   } catch (SAXException e) {
		   System.out.println("Error parsing the xml file =" + e.getMessage());
	   }catch (IOException e1) {
				   System.out.println("Error reading the xml file =" + e1.getMessage());
	   }catch (ParserConfigurationException e2) {
		   System.out.println("Error parsing the xml file =" + e2.getMessage());
	   }
	   // The status file is deleted after each parse attempt so the next check does not read this
	   // one.
	   fXmlFile.delete();
	   return status;
   }
   
   /**
    * Restore the Management Server from zip file
    * The backup file can be supplied as a file name (qualified or unqualified);
    * an unqualified name is taken from the default backup directory.
    * @param inFile is the backup file to restore from
    * @param keypasswd is the master key/passphrase
    */   
   public void restoreMS( String inFile, String keypasswd )
           throws IOException,InvalidKeyException
   {
      ZipArchive zip;
      String zipFile = "";
      ArrayList keys;
      
      // Both arguments are checked before any state is read or changed, so a missing file name or
      // passphrase leaves the server untouched.
      if (inFile==null){
			// silent mode
			throw new FileNotFoundException(Resource.getString("backupwizard.filename.not.specified"));
      }  
      if (keypasswd==null){
			// silent mode
			throw new InvalidKeyException(Resource.getString("backupwizard.masterpassphrase.not.specified"));
      } 
	  // Recorded before the server is stopped so main can restart it through checkMgmtServerState
	  // if the restore fails.
	  currentMgmtStatus = checkMgmtServerStatus();//0=stopped and 1=started
      File f = new File(inFile);
      // A relative name is looked up directly in the default backup directory; getZipFilePath is
      // not used here, so no timestamp is added.
      if ( f.isAbsolute() == false ) {
      zipFile = getDefaultBackupDir() + File.separator + inFile;
      }else {
    	  zipFile = inFile;
      }
      System.out.println();
      System.out.println( "-----------------------------------------------------------------------------" );
      System.out.println( "Restore of the OblaTo Management Server configuration" );
      System.out.println( "started at " + DateFormat.getDateTimeInstance().format( new Date() ) + ".\n" );

      // Make sure that the zip file is readable
      if ( !new File( zipFile ).canRead() )
      {
         System.out.println( "Backup file \"" + zipFile + "\"" );
         System.out.println( "does not exist, or cannot be read." );
         throw new FileNotFoundException(Resource.getString("backupwizard.unable.file.open"));
      }
      // The server is stopped only once the zip is known to be readable; from here on a failure
      // leaves it stopped unless main restarts it.
      updateManagementServer("-stop");
     
      // Make sure the sysdata directory is writable
      
      File sysdata = new File( sysDataPath );
      if ( !sysdata.isDirectory() )
      {
         System.out.println( "Destination directory \"" + sysDataPath + "\"" );
         System.out.println( "does not exist." );
         throw new FileNotFoundException(Resource.getString("backupwizard.dir.not.exist"));
      }

      if ( !sysdata.canWrite() )
      {
         System.out.println( "Unable to write to destination directory \"" + sysDataPath + "\"" );
         throw new IOException();
      }

      // Clean up from old restores
      if (!deleteDirs( oldConfigDirs )) {
		// Copies left under backups by an earlier run must be removed before fresh copies are
		// made, since renameDirs refuses to overwrite when reverting.
		throw  new IOException(Resource.getString("backupwizard.dir.cleaning.error"));}
     
      // create backups directory
      
      File backupsDir = new File( sysDataPath + File.separator + "backups" );
      if (!backupsDir.exists())
      {
         if (!backupsDir.mkdir())
         {
            System.out.println( "Unable to create backups directory: \"" + backupsDir.getAbsolutePath() + "\"" );
            throw new IOException(Resource.getString("backupwizard.bckdir.creating.error"));
         }
      }
      
      /* Save existing keys */
      try {
   		// Private-key users are read with the current key before anything changes, because
   		// wgauth.key is deleted and wgauth overwritten below; restoreKeys adds them back
   		// afterwards.
   		keys = getKeys( dvcpKeys );	
      } catch (InvalidKeyException e){
		throw e;
      }
  	  
      //Move existing directories
      try {
		// Copies, not moves: the live directories stay and are overwritten by extraction, while
		// the copies, including wgauth.key, become oldConfigDirs for the revert paths.
		copyDirs( configDirs, sysDataPath + File.separator + "backups");
      }catch(Exception e) {
     	throw new IOException(Resource.getString("backupwizard.saving.error"));
      }
      /* Delete current wgauth.key */
      deleteDirs( new String[] { "wgauth" + File.separator + "wgauth.key" } );

      // Extract files
      try
      {
         // The zip must contain wmserver/keys/, wmserver/certs/ and wgauth/wgauth.ini before it is
         // opened; otherwise it is rejected and the catch below reverts.
         zip = new ZipArchive( sysDataPath, zipFile );
         if (!zip.findFile( "wmserver/keys/" ) ||
             !zip.findFile( "wmserver/certs/" ) ||
             !zip.findFile( "wgauth/wgauth.ini" ))
         {
            System.out.println( "\"" + zipFile + "\" is not a valid Management Server backup file." );
            throw new IOException(Resource.getString("backupwizard.server.notfound"));
         }
         zip.open();
         System.out.println( "Opened backup file \"" + zipFile + "\"" );
         System.out.println( "Extracting files...\n" );
         int nFiles = zip.extractAllFiles();
         System.out.println( "Extracted " + nFiles + " files.");
         zip.close();
      }
      catch (IOException e)
      {
         // Revert: the partly restored directories are deleted first, because renameDirs refuses
         // to rename onto an existing target, then the saved copies are renamed back.
         deleteDirs( configDirs );
         renameDirs( oldConfigDirs, configDirs );
         throw e;
      }

      try
      {
         // The passphrase is checked against the extracted configuration and its key stashed;
         // restoreKeys then opens the store with InitWgauth(null) to re-add the saved users.
         validateMasterPassword( keypasswd, true );
         restoreKeys( keys );
      }
      catch (InvalidKeyException e)
      {
         // Same revert as for extraction errors, so a wrong passphrase brings back the previous
         // configuration, including the copied wgauth.key.
         System.out.println( "Restore aborted - reverting to previous configuration." );
         deleteDirs( configDirs );
         renameDirs( oldConfigDirs, configDirs );
         throw e;
      } 
      // Fixup directories
      System.out.println( "Fixing old paths...\n" );
      // For each index, an old nested directory brought back by the backup replaces the top-level
      // one; oldMoveList and newMoveList must keep the same length and order.
      for (int i=0; i<(int)oldMoveList.length; i++)
      {
         if ( (new File( sysDataPath + File.separator + oldMoveList[i] )).exists() )
         {
            deleteDirs( new String[] { newMoveList[i] } );
            renameDirs( new String[] { oldMoveList[i]  }, newMoveList );
         }
      }
      // Clean up
      if (!deleteDirs( oldConfigDirs )) {
         // Only a warning, because the restored configuration is already in place.
         System.out.println( "warning: unable to clean up old directories." );
      }
      // LOG_FILE locations in the restored ini that no longer exist are repointed under sysdata
      // before the server is configured.
      String iniFile = sysDataPath + File.separator + "wmserver" + File.separator + "wmserver.ini";
      //check the log locations from wmserver.ini
      checkLogPath(iniFile);
      //Add WizardSuccess if does not exist	
      if (!hasWizardSuccess(iniFile))
      {
    	System.out.println("Setting WizardSuccess in " + iniFile);
        setWizardSuccess(iniFile);
      }
      // Registers, then configures and starts, the server from the restored files; neither result
      // is checked.
      updateManagementServer("-install");
      updateManagementServer("-configstart");
      System.out.println( "\nRestore completed at " + DateFormat.getDateTimeInstance().format( new Date() ) + "." );
   }
   /**
    * Convert the existing Management Server configuration
    */   
   public void convertMS()
           throws IOException 
   {
      // Applies the copy, path-fixup and WizardSuccess steps of restoreMS to the configuration
      // already on disk, with no zip, key handling or server stop, then runs wmserver.exe with
      // -install and then -config.
      System.out.println();
      System.out.println( "-----------------------------------------------------------------------------" );
      System.out.println( "Convert the OblaTo Management Server configuration" );
      System.out.println( "started at " + DateFormat.getDateTimeInstance().format( new Date() ) + ".\n" );

      // Make sure the sysdata directory is writable
      File sysdata = new File( sysDataPath );
      if ( !sysdata.isDirectory() )
      {
         System.out.println( "Destination directory \"" + sysDataPath + "\"" );
         System.out.println( "does not exist." );
         throw new FileNotFoundException(Resource.getString("backupwizard.dir.not.exist"));
      }

      if ( !sysdata.canWrite() )
      {
         System.out.println( "Unable to write to destination directory \"" + sysDataPath + "\"" );
         throw new IOException();
      }

      // Clean up from old restores
      if (!deleteDirs( oldConfigDirs )) {
		throw  new IOException(Resource.getString("backupwizard.dir.cleaning.error"));}
     
      // create backups directory
      
      File backupsDir = new File( sysDataPath + File.separator + "backups" );
      if (!backupsDir.exists())
      {
         if (!backupsDir.mkdir())
         {
            System.out.println( "Unable to create backups directory: \"" + backupsDir.getAbsolutePath() + "\"" );
            throw new IOException(Resource.getString("backupwizard.bckdir.creating.error"));
         }
      }
      //Move existing directories
      try {
		// Nothing in this method reads these copies; they are deleted again after the fixup.
		copyDirs( configDirs, sysDataPath + File.separator + "backups");
      }catch(Exception e) {
     	throw new IOException(Resource.getString("backupwizard.saving.error"));
      }

      // Fixup directories
      System.out.println( "Fixing old paths...\n" );
      for (int i=0; i<(int)oldMoveList.length; i++)
      {
         if ( (new File( sysDataPath + File.separator + oldMoveList[i] )).exists() )
         {
            deleteDirs( new String[] { newMoveList[i] } );
            renameDirs( new String[] { oldMoveList[i]  }, newMoveList );
         }
      }
      //Clean up
      if (!deleteDirs( oldConfigDirs )) {
         System.out.println( "warning: unable to clean up old directories." );
      }
      //Add WizardSuccess if does not exist	
      String iniFile = sysDataPath + File.separator + "wmserver" + File.separator + "wmserver.ini";
      if (!hasWizardSuccess(iniFile))
      {
      	System.out.println("Setting WizardSuccess in " + iniFile);
        setWizardSuccess(iniFile);
      }
      // Same command form updateManagementServer builds; each process is waited for, so -config
      // starts only after -install ends.
      String args = "cmd.exe /C cd /D \"" + COMMON_TOP + "\\bin\" && \"" + INSTALL_TOP + "\\wmserver\\bin\\wmserver.exe\" -install";
      Runtime rt = Runtime.getRuntime();
      System.out.println("\nConfiguring wmserver...");
      Process proc = rt.exec( args );
          
      try {
            proc.waitFor();
          }
          catch(InterruptedException e){
                System.out.println("wmserver.exe -install was interrupted");
          }
      args = "cmd.exe /C cd /D \"" + COMMON_TOP + "\\bin\" && \"" + INSTALL_TOP + "\\wmserver\\bin\\wmserver.exe\" -config";
      rt = Runtime.getRuntime();
      Process proc1 = rt.exec( args );
      
      try {
          proc1.waitFor();
        }
        catch(InterruptedException e){
                System.out.println("wmserver.exe -config was interrupted");
        }
      System.out.println( "\nRestore completed at " + DateFormat.getDateTimeInstance().format( new Date() ) + "." );
   }

   /*
    * checkes if specified passphrase is correct
    */
   public void validateMasterPassword( String passphrase, boolean setKey )
           throws InvalidKeyException
   {
      // Throws InvalidKeyException for a null passphrase, any library exception during InitWgauth,
      // a nonzero InitWgauth result or a failed ChangeKey; a failed StashKey is only printed.
      int result;

      if (passphrase == null )
      {
         throw new InvalidKeyException( Resource.getString ("backupwizard.masterpassphrase.null"));
      }
      new WgauthPassword();
      try
      {
         result = WgauthPassword.InitWgauth( passphrase );
      }
      catch (Exception e)
      {
         throw new InvalidKeyException(Resource.getString("backupwizard.lib.failure"));
      }
      if (result != 0)
      {
         throw new InvalidKeyException( Resource.getString ("backupwizard.masterpassphrase.invalid"));
      }
      else if(setKey)
      {
    	 // only stash the key if the master passphrase is valid
         if(WgauthPassword.StashKey() != 0)
         {
            System.out.println("Failed to stash key");
         }
      }
      // Reads the admin entry while the library is still initialised with the passphrase above.
      String admin_password=WgauthPassword.GetPassword("__admin__");
      result=0;
      /*
       * changekey is only called to re-encode the stored
       * key with the new XOR value. The password passed here 
       * is immaterial
       */
      result=WgauthPassword.ChangeKey(admin_password);
      if (result != 0)
      {
    	  throw new InvalidKeyException(Resource.getString("backupwizard.lib.failure"));
      }
      WgauthPassword.TerminateWgauth();     
   }
   
	/**
	 * True when any line's text before its first '=' trims to WizardSuccess, as in WizardSuccess =
	 * "1"; the value is ignored. A missing or unreadable file gives false, which makes the callers
	 * append the entry.
	 */
	private boolean hasWizardSuccess(String iniFile)
	{
		boolean success = false;

		try
		{
			BufferedReader bufferedReader = new BufferedReader(new FileReader(iniFile));
			String line;

			while (!success && (line = bufferedReader.readLine()) != null)
			{
				// split on a line with no '=' returns the whole line, so a bare WizardSuccess line
				// also matches.
				String key = line.split("=")[0].trim(); 
				success = key.equals("WizardSuccess");
			}
			bufferedReader.close();
		}
		catch (FileNotFoundException fnfe)
		{
		}
		catch (IOException ioe)
		{
		}

		return success;
	}
	/**
	 * Rewrites LogLocationList# entries whose LOG_FILE path no longer exists and saves the ini
	 * only if one changed; any read or write error becomes an IOException with the restoring error
	 * message.
	 */
	private void checkLogPath(String iniFile) throws IOException
	{
		boolean changeLogPaths = false;

		try
		{
			BufferedReader bufferedReader = new BufferedReader(new FileReader(iniFile));
			StringBuilder stringBuilder = new StringBuilder();
			String line;

			while ((line = bufferedReader.readLine()) != null)
			{
				StringBuffer multilines = new StringBuffer();
				String key = "";

				if (line.startsWith("LogLocationList#"))
				{
					multilines.append(line+"\n");
					// A trailing backslash marks a continuation, so the whole entry is gathered
					// before parsing; a rewritten entry is written back as one line.
					while(line.endsWith("\\") ){
						line = bufferedReader.readLine();
						multilines.append(line+"\n");
					}
					String multline = multilines.toString();	
					line=multline.trim();
					if(multline.contains("LOG_FILE")){
						// key is the text before the first '=' and startVal the text between the
						// first and second '='.
						key=multline.split("=")[0].trim();
						String startVal = multline.split("=")[1].trim();
						// Worked case: for startVal "LOG_FILE:C:\\logs" with its quotes, the last
						// colon is the drive colon at index 11. part1 is "LOG_FILE, ending two
						// characters before it. part2 is C:\\logs, from the drive letter up to the
						// closing quote.
						String part1= startVal.substring(0, startVal.lastIndexOf(":")-2);
						String part2 = startVal.substring(startVal.lastIndexOf(":")-1, startVal.length()-1);
						part2=part2.trim();
						File check = new File(part2);
						if (!check.exists()){
							// Each backslash in sysDataPath is doubled and the logs and wmserver
							// folders are appended in the same doubled form. The line is rebuilt
							// as key = part1:part2 with the closing quote added back.
							part2 = sysDataPath.replace("\\", "\\\\") + "\\\\logs\\\\wmserver";
							line=key + " = "+part1+":"+part2+"\"";
						 	changeLogPaths = true;
						}
					}
				}

				// Lines outside LogLocationList# entries pass through unchanged; the file is
				// rewritten from this buffer.
				stringBuilder.append(line + "\n");
			}
			bufferedReader.close();

			if (changeLogPaths)
			{
				BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(iniFile, false)); 
				bufferedWriter.write(stringBuilder.toString());
				bufferedWriter.close();
			}
		}
		catch (FileNotFoundException fnfe)
		{
			throw new IOException ( Resource.getString("backupwizard.restoring.error"));
		}
		catch (IOException ioe)
		{
			throw new IOException ( Resource.getString("backupwizard.restoring.error"));
		}
	}
	/**
	 * Appends WizardSuccess = "1" on its own line in append mode, keeping the rest of the ini;
	 * errors are ignored, so a failure shows only as a missing entry on the next check.
	 */
	private void setWizardSuccess(String iniFile)
	{
		try
		{
			BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(iniFile, true)); 
			bufferedWriter.newLine();
			bufferedWriter.write("WizardSuccess = \"1\"");
			bufferedWriter.newLine();
			bufferedWriter.close();
		}
		catch (FileNotFoundException fnfe)
		{
		}
		catch (IOException ioe)
		{
		}
	}

   /**
    * True when the private-key bit 0x8 is set, whatever the other bits: access 0x9 gives true, 0x5
    * gives false.
    */
   private boolean isPKEY(int access )
   {
      return ((access & mask_wgauth_pkey) == mask_wgauth_pkey );
   }
   /**
    * Snapshot of one user's name, password and access mask, taken by getKeys before the wgauth
    * files are replaced and replayed by restoreKeys through AddUserEx.
    */
   public class WgauthUser
   {
      public String username;
      public String passwd;
      public int access;
      WgauthUser( String username, String passwd, int access )
      {
         this.username = username;
         this.passwd = passwd;
         this.access = access;
      }
   }

   /**
    * Opens the store with InitWgauth(null) and collects each private-key user not named in
    * excludeList; a nonzero init result gives an empty list. An exception or Error becomes
    * InvalidKeyException only when some users were already collected; otherwise the partial, empty
    * list is returned and the restore goes on.
    */
   private ArrayList getKeys(  HashSet excludeList )
           throws InvalidKeyException
   {
      int result = 0;
      ArrayList keys = new ArrayList();

      try
      {
         result = WgauthPassword.InitWgauth( null );
         if ( result == 0 )
         {
            String userlist[] = WgauthPassword.ListUsers();
            for ( int i = 0; i < userlist.length; i++ )
            {
               String username = userlist[i];
               String passwd = WgauthPassword.GetPassword( username );
               int access = WgauthPassword.GetAccess( username, passwd );
               if (isPKEY( access ) )
               {
                  if (!excludeList.contains( username ))
                  {
                     keys.add( new WgauthUser( username, passwd, access ));
                  }
               }
            }
         }
      }
      catch (Exception _err)
      {
         if (!keys.isEmpty())
         {
            throw new InvalidKeyException( Resource.getString("backupwizard.userlist.error"));
         }
      }
      catch (Error _err)
      {
         if (!keys.isEmpty())
         {
            throw new InvalidKeyException(Resource.getString("backupwizard.userlist.error"));
         }
      }
      WgauthPassword.TerminateWgauth();     
      return keys;
   }

   /**
    * Reopens the store after validateMasterPassword has stashed the restored key and adds each
    * saved user back. An exception, an Error, or a nonzero InitWgauth result (checked after the
    * loop) becomes InvalidKeyException, which restoreMS answers by reverting.
    */
   private void restoreKeys( ArrayList keys )
           throws InvalidKeyException
   {
      int result = 0;
      try
      {
         result = WgauthPassword.InitWgauth( null ); 
         for ( int i = 0; i < keys.size(); i++ )
         {
            WgauthUser user = (WgauthUser)keys.get( i );
            WgauthPassword.AddUserEx( user.username, user.passwd, user.access );
         }
      }
      catch (Exception _err )
      {
         throw new InvalidKeyException( Resource.getString("backupwizard.restoring.error"));
      }
      catch (Error _err )
      {
         throw new InvalidKeyException(Resource.getString("backupwizard.restoring.error"));
      }
      if (result != 0)
      {
         throw new InvalidKeyException(Resource.getString("backupwizard.restoring.error"));
      }
      WgauthPassword.TerminateWgauth();     
   }

   /**
    * Copy directories below sysdata
    * This method is recursive
    * @param dirlist is a list of directories to copy
    * @return boolean - true if successful, false if unable to copy any or all directories
    */   
   private boolean copyDirs( String dirlist[], String todir )
	         throws IOException
	 {	  
		    // Names are relative to sysdata and reused under todir, so the copy mirrors the tree:
		    // wgauth/wgauth.ini goes to <todir>/wgauth/wgauth.ini. Children are passed to the
		    // recursive call with their sysdata-relative names; missing entries are skipped.
		    File from;
		    File to;
		    File fromfiles[];
		    boolean result = true;
		    for (int i=0; i<dirlist.length; i++)
		    {
			   from = new File( sysDataPath + File.separator + dirlist[i] );
			   to = new File( todir + File.separator + dirlist[i] );
			   if ( from.exists() )
			   {
				   if (from.isDirectory())
				   {
					   fromfiles = from.listFiles();
					   // Made before recursing so the child files have a parent to be written
					   // into.
					   result = to.mkdir();
					   if (fromfiles.length > 0)
					   {
					      String filelist[] = new String[fromfiles.length];
					      for ( int j=0; j<fromfiles.length; j++ )
					      {
					         filelist[j] = dirlist[i] + File.separator + fromfiles[j].getName();
					      }
					      result = copyDirs( filelist, todir );
					   }
				   }
				   else
				   {
					  try {
					      copyFile(from,to);
					  }catch(Exception e) {
			        	throw new IOException(Resource.getString("backupwizard.copying.error"));
					  }
				   }
			   }
		    }
		    return result;
   }

   /**
    * Copy one file to other
    * @param fromFile is a file to copy
    * @param toFile is a destination file
    */ 
   private void copyFile(File fromFile, File toFile)throws IOException{
              
	   // Streams through a 1 KB buffer; FileOutputStream truncates an existing target, so the copy
	   // replaces it.
	   InputStream in = new FileInputStream(fromFile);
	   OutputStream out = new FileOutputStream(toFile);
	   
	   byte[] buf = new byte[1024];
	   int len;
	   while ((len = in.read(buf)) > 0){
		   out.write(buf, 0, len);
	   }
	   in.close();
	   out.close();
   }
   
   /**
    * Rename directories below sysdata
    * @param fromdirs is a list of directories to rename
    * @param todirs is a list of directories to which rename
    * @return boolean - true if successful, false if unable to rename any or all directories
    */   
   private boolean renameDirs( String fromdirs[], String todirs[] )
   {
      // Pairs fromdirs[i] with todirs[i], both under sysdata. The first pass renames nothing if
      // any pair has source and target both present. The second renames each existing source and
      // stops at the first failure, keeping earlier renames. Missing sources are skipped.
      boolean result = true;
      for (int i=0; i<todirs.length; i++)
      {
         File f1 = new File( sysDataPath + File.separator + todirs[i] );
         File f2 = new File( sysDataPath + File.separator + fromdirs[i] );
         if ( f1.exists() && f2.exists() )
         {
            return false; // can not overwrite existing directories
         }
      }
      for (int i=0; i<fromdirs.length; i++)
      {
         File fromdir = new File( sysDataPath + File.separator + fromdirs[i] );
         File todir = new File( sysDataPath + File.separator + todirs[i] );
         if ( fromdir.exists() )
         {
            result = fromdir.renameTo( todir );
            if (!result)
            {
               System.out.println( "Error renaming old directory \"" + fromdir.getAbsolutePath() + "\" to \"" + todir.getAbsolutePath() + "\"" );
               return result;
            }
         }
      }
      return result;
   }

   /**
    * Delete directories below sysdata
    * This method is recursive
    * @param dirlist is a list of directories to delete
    */   
   private boolean deleteDirs( String dirlist[] )
   {   
      // Deletes each sysdata-relative path depth-first: File.delete removes only empty
      // directories, so children go first through the recursive call. A delete that reports
      // failure but leaves the path gone counts as success; missing paths are skipped.
      File tmp;
      boolean result = true;
      for (int i=0; i<dirlist.length; i++)
      {
         tmp = new File( sysDataPath + File.separator + dirlist[i] );
         if ( tmp.exists() )
         {
            if ( tmp.isDirectory() )
            {
               File files[] = tmp.listFiles();
               if (files.length > 0)
               {
                  String filelist[] = new String[files.length];
                  for ( int j=0; j<files.length; j++ )
                  {
                     filelist[j] = dirlist[i] + File.separator + files[j].getName();
                  }
                  deleteDirs( filelist );
               }
            }
            result = tmp.delete();
            if (!result && ! tmp.exists())
            {
               result = true;
            }
         }
      }
      return result;
   }
   
   public String generateFilename()
   {
		// The stamp has one-second resolution, so two calls in the same second return the same
		// name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date currentTime = new Date();
		String date = sdf.format(currentTime);
		String zipFile = "wmbackup-" + date + ".zip";
		return zipFile;
   }
   
	public boolean wmServerIsConfigured()
	{
		// Configured means <sysdata>/wgauth/wgauth.ini exists, the same entry restoreMS requires
		// in a backup; its contents are not read.
		boolean wmserverConfigured = false;
		String wgauthIni = Path.getPath(Path.SYSDATA)+File.separator+"wgauth"+File.separator+"wgauth.ini";
		File wmServerFile = new File(wgauthIni);
		if(wmServerFile.exists())
			wmserverConfigured = true;
		return wmserverConfigured;
	}
	
	public void setLogFile(boolean backup)
	{
		// Closes the log from any earlier call, then points standard output at wmbackup.log or
		// wmrestore.log under APPDATA, truncating it; the PrintStream flushes on each println.
		// Errors go to stderr.
		try
		{
			if (logFile != null)
				logFile.close();
		}
		catch (IOException e)
		{
	    	System.err.println("Unable to close previous log file.");
	    	System.err.println(e.getMessage());
		}

		try
		{
			System.setOut(System.out);
			String filename; 
			if (backup)
				filename = "wmbackup.log";
			else
				filename = "wmrestore.log";
			logFile = new FileOutputStream( Path.getPath(Path.APPDATA)+File.separator+filename, false);
			System.setOut(new PrintStream(logFile, true));
		}
		catch (Exception e)
		{
	    	System.err.println("Unable to create log file.");
	    	System.err.println(e.getMessage());
		}
	}

   /**
    * Main method
    * @param args selects the mode in args[1] (-restore with file and passphrase, -convert,
    * or -backup with an optional file); otherwise the wizard window is shown.
    */   
   public static void main( String args[] )
   {
      // args[1] selects the mode; args[0] is not read here. Restore needs exactly four arguments
      // (file, passphrase), convert exactly two, and backup two or three, taking a file name only
      // from a third. Each mode truncates its own log under APPDATA; if opening fails, output
      // stays on the console.
      FileOutputStream out;
      if ((args!=null) && (args.length == 4) && (args[1].equals("-restore"))){
    	  try {
   			out = new FileOutputStream( Path.getPath(Path.APPDATA)+File.separator+"wmrestore.log", false);
   			System.setOut( new PrintStream( out, true ));
   	         } catch (Exception e) {
   	        	System.err.println("Unable to create log file");      
       	     }
    	 BackupWizard backup = new BackupWizard();
  	     try{
  	       backup.restoreMS(args[2],args[3]);
  	     }catch (Exception e){
  	         System.out.println(e);
  	         System.out.println( "Management Server configuration not restored." );
  	         // The server was stopped during the restore, so it is restarted if it was running
  	         // beforehand.
  	         backup.checkMgmtServerState();
  	     }
      	System.out.println();
      	return;
      	}
      else if ((args!=null) && (args.length == 2) && (args[1].equals("-convert")))
      {
    	  try {
   			out = new FileOutputStream( Path.getPath(Path.APPDATA)+File.separator+"wmconvert.log", false);
   			System.setOut( new PrintStream( out, true ));
   	         } catch (Exception e) {
   	        	System.err.println("Unable to create log file");      
       	     }
    	 BackupWizard backup = new BackupWizard();
  	     try{
  	       backup.convertMS();
  	     }catch (Exception e){
  	         System.out.println(e);
  	         System.out.println( "Management Server configuration not converted." );
  	     }
      	 System.out.println();
      	 return;
      }
      else if ((args!=null) && (args.length > 1) && (args[1].equals("-backup")))
      {
    	  try {
      			out = new FileOutputStream( Path.getPath(Path.APPDATA)+File.separator+"wmbackup.log", false);
      			System.setOut( new PrintStream( out, true ));
      	         } catch (Exception e) {
      	        	System.err.println("Unable to create log file");      
          	     }
      	BackupWizard backup = new BackupWizard();
      	     try{
      	       backup.backupMS((args.length==3) ? args[2] : null);
      	     }catch (Exception e){
      	     System.out.println(e);
      	     System.out.println( "Management Server configuration backup failed." );
      	     }
      	 System.out.println();
      	 return;
      }
      // Any other arguments, including none, open the wizard window.
      BackupWizardFrame frame = new BackupWizardFrame();
      Dimension d = frame.getToolkit().getScreenSize();
      Dimension f = frame.getSize();
      // Half the spare space on each axis centres the window: a 1920-wide screen and a 600-wide
      // frame give x = 660.
      frame.setLocation( (d.width - f.width)/2, (d.height - f.height)/2 );
      frame.setVisible( true );      
    }
}
