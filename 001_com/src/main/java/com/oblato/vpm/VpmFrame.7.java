package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.CatalogReader;
import com.oblato.util.WSMServer;
import com.oblato.util.WgCfg;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.WebSenseSurfControl;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.XmlFileFilter;
import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class VpmFrame extends JFrame implements
	ConfigChangedListener, UIEventListener, UIEventNotifier, HelpManager.HelpHelper
{
	// logging category
	private static Logger logger = Logger.getLogger(VpmFrame.class);
	
	// data members
	private static String isReadOnlyMsg;
	private static String saveBtnText;
	private static String alreadyExistsMsg;
	public static String templateSaveSuccessfulMsg;
	public static String templateSaveFailedMsg;
	public static String msgTemplateNotChanged;
	public static String errorSavingNewTemplateMsg;
	private static final String PROMPT_DIALOG_TITLE;
	private VPMPropertyManager propMgr = null;
	private Cursor cursorWait = null;
	private Cursor cursorDefault = null;	
	static boolean backupFile;
	private static WSMServer wsmServer;
	private boolean isTemplateMode = false;
	private String auditComment = null;
	private boolean modifyAllowed = false;
	
	public static void saveFile(VPMPropertyManager propMgr, Component parent, boolean overrideFlag)
	{
		String fileName = null;
		File file = null;
		boolean isTmpFile = false;
		String configName = propMgr.getConfigName();
		if (configName == null)
		{
			configName = "";
		}
		if (configName.equals("") || configName.equals("untitled.xml"))
		{
			isTmpFile = true;
		}
		String defaultDir = null;
		
		try
		{
			defaultDir = VpmProperties.getInstance().getSaveConfigPath();
		}
		catch (Throwable t) 
		{
		}
		
		// get the expanded file name, for localized labels
		String expFileName = ConfigUtils.suggestFileName(propMgr);
		// Keep the config manager's name equal to the full default path, so the direct save below
		// writes the name it reports.
		if (!(defaultDir + expFileName).equals(propMgr.getConfigManager().getConfigName()))
			propMgr.getConfigManager().setConfigName(defaultDir + expFileName);
		
		fileName = defaultDir + expFileName;
		// Saves straight to the default path with no file chooser, and creates the folder if it is
		// missing.
		if (overrideFlag)
		{
			if (overrideFlag) 
			{
				File configDir = new File(defaultDir);
				if (!configDir.exists()) 
					configDir.mkdirs();
			}
			
			file = new File(fileName);
			// An existing read-only file stops the save with an error, and nothing is written.
			if (file.exists() && !file.canWrite())
			{
				String msg = "";
				Object[] filehash = { fileName };
				
				msg = (String)MessageFormat.format(isReadOnlyMsg, filehash);
				
				UtilDialog.error(parent, msg, PROMPT_DIALOG_TITLE);
				return;
			}
			dialogFileSaveProgress(propMgr, parent, fileName);			
		} 
		else
		{
			JFileChooser fileChooser;
			if (defaultDir != null)
			{
				fileChooser = FileChooserFactory.instance(defaultDir);
			}
			else
			{
				fileChooser = FileChooserFactory.instance();
			}
			fileChooser.setFileFilter(new XmlFileFilter());
						
			fileChooser.setSelectedFile(new File(expFileName));
			
			int left_button = fileChooser.showDialog(parent, saveBtnText);
			if (left_button == JFileChooser.APPROVE_OPTION)
			{
				file = fileChooser.getSelectedFile();
				fileName = file.getAbsolutePath();

				// Both the written path and the validated name get ".xml" added if it is missing,
				// so the check covers the name that is actually saved.
				if (!fileName.endsWith(".xml"))
				{
					fileName = fileName + ".xml";
				}

				//check if file has valid xml extension
				String chk = file.getName();
				if (!chk.endsWith(".xml"))
					chk += ".xml";

				String ms = ConfigUtils.validateFileName(chk);
				if (ms != null)
				{
					UtilDialog.error(parent, ms, PROMPT_DIALOG_TITLE);
					return;
				}

				// the file that will actually be written, with the .xml extension
				File xmlFile = new File(fileName);
				
				if (xmlFile.exists() && !xmlFile.canWrite())
				{
                                	String msg = "";

					Object[] filehash = { fileName };
					msg = (String)MessageFormat.format(isReadOnlyMsg, filehash);
					
	                                UtilDialog.error(parent, msg, PROMPT_DIALOG_TITLE);
        	                        return;
				}
				// An existing writable file needs the user's yes before it is overwritten.
				if (xmlFile.exists())
				{
					Object[] filehash = { fileName };

					String msg = (String)MessageFormat.format(alreadyExistsMsg, filehash);
					
					if (UtilDialog.confirm_yes_no(parent, msg, PROMPT_DIALOG_TITLE) != JOptionPane.YES_OPTION)
						return;
					else
					{
						if(backupFile)
							createBackupFile(propMgr, parent, file);
							
					}
				}
			} else
				return;
			dialogFileSaveProgress(propMgr, parent, fileName);
		}
	} // saveFile()
	
	/**
	 * Creates a backup file at the same time saving the actual file.
	 * @param file File Object representing the file. 
	 */
	private static void createBackupFile(VPMPropertyManager propMgr, Component parent, File file) 
	{
		Calendar cal = Calendar.getInstance();
		// Year-month-day_hour-minute-second, with a 1-based month and no zero padding.
		String date = cal.get(Calendar.YEAR) + "-" + 
			(cal.get(Calendar.MONTH) + 1) + "-" +
			cal.get(Calendar.DAY_OF_MONTH) + "_" +
			cal.get(Calendar.HOUR_OF_DAY) + "-" +
			cal.get(Calendar.MINUTE) + "-" +
			cal.get(Calendar.SECOND);
		
		
		// Matches one or more stamps in the form built above, so the stamps this method writes are
		// found again on the next backup. Year takes 2 to 4 digits and the other fields 1 or 2,
		// since the fields are not zero-padded.
		String pattern = "(\\d{2,4}-\\d{1,2}-\\d{1,2}_\\d{1,2}-\\d{1,2}-\\d{1,2}(-|_)*\\s*)+";
		Pattern p = Pattern.compile(pattern);
		
		//remove the extension from the file name.
		String filename = file.getName().trim();
		int dot = filename.lastIndexOf(".");
		if (dot >= 0)
			filename = filename.substring(0, dot);
		
		// matches the date pattern
		if(!Pattern.matches(pattern, filename)) {
			//split the filename based on the pattern to strip any earlier date stamps,
			//then add a _ and the current date & time.
			String[] datesSplitted = p.split(filename);
			
			if(datesSplitted.length != 0) {
				StringBuffer digitsOnly = new StringBuffer();
				
				for(int i = 0; i < datesSplitted.length; i++) {
					digitsOnly.append(datesSplitted[i]);
				}
				
				filename = digitsOnly.toString();
			}
			
			if(!filename.endsWith("_")) 
				filename += "_";
		} else {
			filename = "";
		}
		
		//construct the new path for the backup file from the original file.
		String newfilename = file.getParent() + File.separator + 
		filename + date + ".xml";
				
		// The backup goes through the same save routine as the main file, only to the new path.
		dialogFileSaveProgress(propMgr, parent, newfilename);
	}
	
	/**
	 * Saves the template to the management server.
	 */
	public void saveTemplateToServer()
	{
		boolean savedSuccessful = false;
		
		// Every early return below still runs the finally block, which resets the cursor and, with
		// savedSuccessful still false, shows the failure message.
		try
		{
			// if we aren't authorized to modify a template, exit
			if (!modifyAllowed)
				return;
			
			// validate the template data
			int result = validateForSaveTemplateToServer(this, propMgr); 
			if (result != 0)
				return;
	
			if (!isTemplateMode() || wsmServer == null)
				return;

			// if template is not changed, get confirmation
			if (!isConfigChanged())
			{
        		int save = UtilDialog.confirm_yes_no(this, VpmFrame.msgTemplateNotChanged, 
						ConfigConst.GENERIC_DIALOG_TITLE);
				if (save != JOptionPane.YES_OPTION)
					return;
			}

			// show the wait cursor
			setCursor(cursorWait);

			// connect to the management server
			wsmServer.connect();
			String templateId = wsmServer.getCurrentTemplateID();
			String wsmTemplateVersion = ((ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG, "")).getForVersion();
			
			//if the websense metadata version on the management server is less than the version in the config,
			//then upload the metadata into the management server
			WebSenseSurfControl control = WebSenseSurfControl.instance();
			String msVersion = getWebSenseVersion(wsmServer.getCurrentTemplateID(), true);
			String clientVersion = control.getWebSenseVersion();
			control.getMetaDataStringFormat();

			
			// Upload the WebSense metadata when the server has no version or an older one than the
			// client.
			if (msVersion == "" || CatalogReader.compareVersion(msVersion, clientVersion) < 0)
			{
				logger.info("Saving the websense metadata to the management server...");
				String msg = null;
				String format = control.getMetaDataStringFormat();
				// A failed upload is only logged and the template save goes on.
				if ((msg = wsmServer.setWebSenseCategoriesData(wsmServer.getCurrentTemplateID(), format, true)) == null)
					logger.error(wsmServer.getLastError());
			} 

			// prompt for audit comment
			if (!doAuditCommentDlg())
			{
				wsmServer.close();
				return;
			}

			// call setAudit to save the audit comment
			// if this fails, savedSuccessful stays false
			if (doSendAuditComment(WSMServer.OBJECT_TYPE_TEMPLATE, templateId, 
					35, new Long(propMgr.getScheduleDate())))
			{
				logger.info("Saving the template to the management server...");

				// display the hourglass while sending data
				setCursor(new Cursor(Cursor.WAIT_CURSOR));

				// save the template
				String templateText = propMgr.saveTemplateToBuffer(true);
				boolean saveObjectResult = wsmServer.setObjectFile(WSMServer.OBJECT_TYPE_TEMPLATE, templateId, 
						templateText, new Long(propMgr.getScheduleDate()), auditComment);
	
				logger.info("schedule time = " + propMgr.getScheduleDate() + ", Date = " + new Date(propMgr.getScheduleDate()));
				logger.info("Saving the template scheduled task to the management server...");
				boolean saveScheduleResult = wsmServer.setSchedule(WSMServer.OBJECT_TYPE_TEMPLATE, templateId, 
						new Long(propMgr.getScheduleDate())); 

				// update the record of the template (dvcp.cfg)
				WgCfg dvcpCfg = wsmServer.downloadTemplateRecord(templateId);
				// A missing record aborts the save, and the catch below reports it as a failure.
				if (dvcpCfg == null)
				{
					logger.error("Error getting template config from dvcp.cfg: " + wsmServer.getLastError());
					throw new RuntimeException(VpmFrame.errorSavingNewTemplateMsg);
				}
				
				// get the model restriction of the template
				String modelRestrictName = null;
				InheritanceSettingsObj templateSettings = (InheritanceSettingsObj) propMgr.getProp("inheritance-settings", "");
				if(templateSettings == null){
					logger.error("InheritanceSettingsObj is null for template - model restriction will not be set");					
				} else {
					modelRestrictName = templateSettings.getModelRestriction();
				}
				// put the model restriction in the record, blank if there is none
				if(modelRestrictName == null){
					dvcpCfg.put("dvcp.props." + templateId + ".model_restriction", "");					
				} else {
					dvcpCfg.put("dvcp.props." + templateId + ".model_restriction", modelRestrictName);										
				}
				
				// The type key is not written for v11_0 templates.
				if (propMgr.getTemplateMode() != Version.TemplateMode.v11_0)
					dvcpCfg.put("dvcp.props." + templateId + ".type", wsmTemplateVersion);
				if (wsmServer.saveRecord(WSMServer.OBJECT_TYPE_TEMPLATE, templateId, dvcpCfg) == false)
				{
					logger.error("saveRecord() failed for template: " + wsmServer.getLastError());
					throw new RuntimeException(VpmFrame.errorSavingNewTemplateMsg);
				}
	
				// Success needs both the object file and the schedule. A failed record save has
				// already thrown before this point.
				if (savedSuccessful = (saveObjectResult == true && saveScheduleResult == true))
					logger.info("Template saved on the management server successfully!");
			}
			else
				wsmServer.close();
		}
		catch (Throwable e) 
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			UtilDialog.error(this, templateSaveFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			savedSuccessful = false;
			return;
		} 
		finally 
		{
			// make sure wait cursor is disabled
			setCursor(cursorDefault);

			// Only on success is the changed flag cleared and the save event sent, so a failed
			// save leaves the template marked as changed.
			if (savedSuccessful == true)
			{
				// notify that the template was saved
				eventTemplateSaveDone(null);
				UtilDialog.info(this, templateSaveSuccessfulMsg, ConfigConst.GENERIC_DIALOG_TITLE);

	        	// stop ignoring config changed events and clear the changed flag
				propMgr.getConfigManager().setIgnoreConfigChangedEvent(false);	        
				propMgr.getConfigManager().setConfigChanged(false, true);
			}
			else
				UtilDialog.error(this, templateSaveFailedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		}
	}

}
