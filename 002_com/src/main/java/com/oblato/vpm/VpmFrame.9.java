package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.CatalogReader;
import com.oblato.util.WSMServer;
import com.oblato.util.WgCfg;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DLPContentControlLists;
import com.oblato.vpm.config.HTTPSExceptionList;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.WebSenseSurfControl;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.XmlFileFilter;
import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.regex.Pattern;
import javax.swing.JFileChooser;

import org.apache.log4j.Logger;

/**
 * Main editor window. It saves configurations to local XML files and templates to the management
 * server, and reacts to config-change and UI events.
 */
@SuppressWarnings("serial")
public class VpmFrame extends javax.swing.JFrame implements com.oblato.vpm.util.ConfigChangedListener, UIEventListener, UIEventNotifier, HelpManager.HelpHelper {

	private static Logger logger = Logger.getLogger(VpmFrame.class);

	private VPMPropertyManager propMgr = null;

	private static String isReadOnlyMsg;
    private static String saveBtnText;
	private static String alreadyExistsMsg;

	public static String templateSaveSuccessfulMsg;
	public static String templateSaveFailedMsg;
	public static String msgTemplateNotChanged;
	public static String errorSavingNewTemplateMsg;

	private static final String PROMPT_DIALOG_TITLE;

	static boolean backupFile=false;

	private Cursor cursorWait = null;
	private Cursor cursorDefault = null;

	private static WSMServer wsmServer;
	private boolean isTemplateMode = false;
	private String auditComment = null;
	private boolean modifyAllowed = false;

	    
	/**
	 * Saves the configuration as XML. With dontPrompt it writes straight to the save-config
	 * directory under the suggested name. Otherwise the user picks a file in a chooser.
	 */
	public static void saveFile(VPMPropertyManager propMgr, java.awt.Component window, boolean dontPrompt) {
		JFileChooser chooser = null;
		File directory = null;
		File file = null;
		boolean saved = false;
		boolean deviceAlreadyInList = false;
		
        String xmlFile = propMgr.getConfigName();

        if ( xmlFile == null )
        	xmlFile = "";

        if ( xmlFile.equals( "" ) || xmlFile.equals( "untitled.xml" ) ) {
            xmlFile = "untitled.xml";  
            deviceAlreadyInList = true;
        }
        
        xmlFile = null;     
        try {
        	xmlFile = VpmProperties.getInstance().getSaveConfigPath();
        } catch (Throwable e) {
        	// no save path available; continue without one
        }
        String saveFile = ConfigUtils.suggestFileName(propMgr);
        // The config name becomes the save directory plus the suggested file name, so later saves
        // use that same name.
        if(!(xmlFile+saveFile).equals(propMgr.getConfigManager().getConfigName())) 
        propMgr.getConfigManager().setConfigName(xmlFile+saveFile);
        String fullFilePath = xmlFile + saveFile;
        if(dontPrompt)
		{
			if (dontPrompt) {
				directory = new File( xmlFile );
				if (!directory.exists()) {
					// Creates any missing parent directories so that writing the file does not
					// fail on a new directory.
					directory.mkdirs();
				}
			}
			file = new File(fullFilePath);
			// An existing read-only file only produces an error dialog. It is never written.
			if (file.exists() && !file.canWrite()) {
				UtilDialog.error(window, MessageFormat.format(isReadOnlyMsg, new Object[] {fullFilePath}), PROMPT_DIALOG_TITLE);
			} else {
				dialogFileSaveProgress(propMgr, window, fullFilePath);
			}
		}
		else
		{

			if ( !dontPrompt && xmlFile != null ) {
				chooser = com.oblato.vpm.ui.util.FileChooserFactory.instance( xmlFile );
			} else {
				chooser = com.oblato.vpm.ui.util.FileChooserFactory.instance();
			}

			chooser.setFileFilter(new XmlFileFilter());
			chooser.setSelectedFile(new File(saveFile));

			if (chooser.showDialog(window, saveBtnText) == JFileChooser.APPROVE_OPTION) {
				File ioFile = chooser.getSelectedFile();
				String fileName = ioFile.getAbsolutePath();

				// The .xml suffix goes on both the full path and the bare name, so the name that
				// is validated matches the file that is written.
				if (!fileName.endsWith(".xml")) { fileName = fileName+".xml";}
				String localName=ioFile.getName();
				if(!localName.endsWith(".xml")){localName = localName+".xml";}
				// A null result means the name is acceptable. Anything else is the message to
				// show.
				String invalid = ConfigUtils.validateFileName(localName);
				if (invalid != null) {
					UtilDialog.error(window, invalid, PROMPT_DIALOG_TITLE);
					saved = false;
				} else {


					//Get the file from the chooser
					file = new File( fileName );
					if (file.exists() && !file.canWrite()) {
						UtilDialog.error(window, MessageFormat.format(isReadOnlyMsg, new Object[] {fileName}), PROMPT_DIALOG_TITLE);
					} else {
						if (file.exists()) {
							// A result other than 0 means the user declined to replace the file,
							// so nothing is written.
							if (UtilDialog.confirm_yes_no(window, MessageFormat.format(alreadyExistsMsg, new Object[] {fileName}), PROMPT_DIALOG_TITLE) != 0) {
								return;             // File exists and doesn't want to replace it
							}
							
						} 
						// The backup goes into the same directory as the chosen file and is
						// written before the main save.
						if(backupFile)
						{
							createBackupFile(propMgr,window,ioFile);
							
						}
						 dialogFileSaveProgress(propMgr, window, fileName);
						

					}
				}

			}
		}


	}

	/**
	 * Writes the current configuration to a timestamped copy, named as
	 * prefix_yyyy-MM-dd_HH-mm-ss.xml. For example, "branch.xml" becomes "branch_" plus the current
	 * stamp plus ".xml".
	 */
	private static void createBackupFile(VPMPropertyManager propMgr,
			Component window, File ioFile) {
		
		 		DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");
				String strCurrentBackDateTime = LocalDateTime.now().format(format);
				// Matches one or more stamps in a row, each followed by optional dashes,
				// underscores or whitespace. This lets earlier backup stamps be stripped instead
				// of piling up.
				String patternString = "(\\d{2,4}-\\d{1,2}-\\d{1,2}_\\d{1,2}-\\d{1,2}-\\d{1,2}(-|_)*\\s*)+";
				Pattern pattern = Pattern.compile(patternString);
				String triimFileName=ioFile.getName().trim();
				int extIndex = triimFileName.lastIndexOf(".");
				String triimFilenameWithOutExt = extIndex >= 0 ? triimFileName.substring(0, extIndex) : triimFileName;
				// If the name consists only of stamps, the prefix is dropped and the backup name
				// is just the new stamp.
				if(!Pattern.matches(patternString,triimFilenameWithOutExt))
				{
					// Splitting on stamp runs and joining the pieces removes old stamps. For
					// example, "branch_<stamp>_" leaves "branch_", which already ends in "_", so
					// no separator is added.
					String[] already_backup = pattern.split(triimFilenameWithOutExt);
					if(already_backup.length != 0){
						StringBuffer sb = new StringBuffer();
						for (int index = 0; index<already_backup.length;index++){
							sb.append(already_backup[index]);
						}
						triimFilenameWithOutExt = sb.toString();
					}
					if(!triimFilenameWithOutExt.endsWith("_"))
			        	triimFilenameWithOutExt = triimFilenameWithOutExt+"_";
				
				}
				else
				{
					triimFilenameWithOutExt = "";
				}
		        dialogFileSaveProgress(propMgr, window, ioFile.getParent()+File.separator+triimFilenameWithOutExt+strCurrentBackDateTime+".xml");
				
			}
	
	
	/**
	 * Save the current template to the management server.
	 */
	public void saveTemplateToServer() {
		// Stays false on every early return. The finally block then shows the failure dialog.
		boolean success = false;
		
		try {
			
			if (modifyAllowed == false) {
				return;
			}
			
			if (validateForSaveTemplateToServer(this, propMgr) != 0) {
				return;
			}
			
			if (isTemplateMode() && wsmServer != null) {
				// When nothing has changed, the template is saved only if the user confirms with
				// answer 0.
				if (isConfigChanged() == false) {
					if (UtilDialog.confirm_yes_no(this,msgTemplateNotChanged, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
						return;
					}
				}
				
				setCursor (cursorWait);
				
				wsmServer.connect();

				String strTemplateId = wsmServer.getCurrentTemplateID();
				String productVersion = ((ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG, "")).getForVersion();

				// websense category data updating.
				WebSenseSurfControl webSenseConfig = WebSenseSurfControl.instance();
				
				String strWebsenseMetaData;
				// Websense, DLP and HTTPS exception metadata are each pushed only when the
				// server's version compares older than the local one. Upload failures are only
				// logged and do not stop the template save.
				String strVersionFromServer = getWebSenseVersion( wsmServer.getCurrentTemplateID(), true);		// get metadata version from server.
				String strLatestVersion = webSenseConfig.getWebSenseVersion();

				strWebsenseMetaData = webSenseConfig.getMetaDataStringFormat();

				if (strVersionFromServer == "" || CatalogReader.compareVersion(strVersionFromServer, strLatestVersion) < 0) {
					logger.info("Saving the websense metadata to the management server...");

					strWebsenseMetaData = webSenseConfig.getMetaDataStringFormat();

					if (wsmServer.setWebSenseCategoriesData( wsmServer.getCurrentTemplateID(),strWebsenseMetaData, true) == null) {
						logger.error( wsmServer.getLastError());
					}
				}
								
				String dlpVersionFromServer = getDlpVersion( wsmServer.getCurrentTemplateID(), true);  // get dlp signature version from server.					
				
				// A missing DLP version is only logged. The comparison below still runs.
				if (dlpVersionFromServer == null || dlpVersionFromServer.isEmpty()) {
					logger.error("Unable to get dlp signature version from server.");
				}

				String dlpContentFile = "";
				DLPContentControlLists dlpCCLs = DLPContentControlLists.getInstance();
				String versionFromLocalFile = dlpCCLs.getVersion( dlpContentFile);   // get dlp signature version local file.
				String strDLPMetaData = "";

				if (versionFromLocalFile == "" || CatalogReader.compareVersion(dlpVersionFromServer, versionFromLocalFile) < 0) {
					logger.info("Save the dlp metadata to the management server...");

					String dlpContent = dlpCCLs.getCclsFromTemplate( dlpContentFile);

					if (wsmServer.setDLPContentControlList( wsmServer.getCurrentTemplateID(), dlpContent, true) == null) {
						logger.error( wsmServer.getLastError());
					}
				}

                //send https exception list to manager server. 
                HTTPSExceptionList exceptionInfoList = HTTPSExceptionList.instance(); 
                String exceptionListVerionFromMgrSvr = getHTTPSExceptionListVersion( wsmServer.getCurrentTemplateID(), true); 
                String exceptionListVersionFromLocalFile = exceptionInfoList.getVersion(); 
                
                if ( exceptionListVerionFromMgrSvr.equals("") || CatalogReader.compareVersion(exceptionListVerionFromMgrSvr, exceptionListVersionFromLocalFile) < 0 ) { 
                	logger.info("Saving the HTTPS exception list metadata to the management server..."); 
                	String httpsExceptionContent = exceptionInfoList.getContentFromDisk(); //retrieve exception list content; 
                    if (wsmServer.setHTTPSContentInspectionExceptionListData( wsmServer.getCurrentTemplateID(), httpsExceptionContent, true) == null) {  
                    	logger.error( wsmServer.getLastError()); 
                    }
                }                

				// The metadata uploads above have already happened, so they stay on the server
				// even if the audit comment is cancelled here.
				if (doAuditCommentDlg() == false) {
					wsmServer.close();
				    return;
				
				}
				
				if (doSendAuditComment(WSMServer.OBJECT_TYPE_TEMPLATE, strTemplateId, 35,  new Long(propMgr.getScheduleDate()))) {
					logger.info("Saving the template to the management server...");

					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					String whole = propMgr.saveTemplateToBuffer(true);

					boolean objectFileSaved = wsmServer.setObjectFile(WSMServer.OBJECT_TYPE_TEMPLATE, strTemplateId, whole, new Long(propMgr.getScheduleDate()), auditComment);
					// The schedule date is in epoch milliseconds, as its use with java.util.Date
					// shows.
					logger.info("schedule time = " + propMgr.getScheduleDate() + ", Date = " + new Date(propMgr.getScheduleDate()));

					logger.info("Saving the template scheduled task to the management server...");
					boolean scheduleSaved = wsmServer.setSchedule(WSMServer.OBJECT_TYPE_TEMPLATE, strTemplateId, new Long(propMgr.getScheduleDate()));

					// The template record is downloaded again after the object file and schedule
					// are saved, so that the properties below are written onto its current
					// contents.
					WgCfg cfg = wsmServer.downloadTemplateRecord(strTemplateId);        // get all current info
					if (cfg == null) {
						logger.error("Error getting template config from dvcp.cfg: " + wsmServer.getLastError());
						throw new RuntimeException(errorSavingNewTemplateMsg);
					} else {

						String myModelRestriction = null;
						InheritanceSettingsObj inheritanceSetting = (InheritanceSettingsObj)propMgr.getProp("inheritance-settings", "");
						
						if (null == inheritanceSetting) {
							logger.error("InheritanceSettingsObj is null for template - model restriction will not be set");
						} else {
							myModelRestriction = inheritanceSetting.getModelRestriction();
						}
						
						// model_restriction is always written. An empty string replaces any
						// earlier value when none is set.
						if (myModelRestriction == null) {
							cfg.put("dvcp.props." + strTemplateId + ".model_restriction", "");
						} else {
							cfg.put("dvcp.props." + strTemplateId + ".model_restriction", myModelRestriction);
						}

						// The type property is skipped for v11_0 templates.
						if (propMgr.getTemplateMode() != Version.TemplateMode.v11_0) {
							cfg.put( "dvcp.props." + strTemplateId + ".type", productVersion);
						}

						if (!wsmServer.saveRecord(WSMServer.OBJECT_TYPE_TEMPLATE, strTemplateId, cfg)) {
							logger.error("saveRecord() failed for template: " + wsmServer.getLastError());
							throw new RuntimeException(errorSavingNewTemplateMsg);
						}
					}
					
					// A successful saveRecord is not enough. Both the object file and the schedule
					// must also have been saved.
					if (objectFileSaved && scheduleSaved) {
						logger.info("Template saved on the management server successfully!");
						success = true;
					}
				} else {
				    wsmServer.close();
				}
			}
						
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			UtilDialog.error(this, templateSaveFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			success = false;
		} finally {
			setCursor(cursorDefault);
			
			if (success == true) {
				eventTemplateSaveDone(null);
				UtilDialog.info(this, templateSaveSuccessfulMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				// Marking the config unchanged makes the next save of an unedited template ask for
				// confirmation.
				propMgr.getConfigManager().setIgnoreConfigChangedEvent(false);
				propMgr.getConfigManager().setConfigChanged(false, true);
			} else {
				UtilDialog.error(this, templateSaveFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			}
		}
	}
	
}
