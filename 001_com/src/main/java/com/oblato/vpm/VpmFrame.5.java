package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.WSMServer;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.SaveCommentsDialog;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.navtree.NavSplitPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.XmlFileFilter;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * <pre>
 * 
 * Overview:
 *
 *    The main frame class.
 *
 * </pre>
 */
public class VpmFrame extends JFrame implements ConfigChangedListener
		,UIEventListener, UIEventNotifier, HelpManager.HelpHelper
{
	private static Logger logger = Logger.getLogger( VpmFrame.class);
	private static String openBtnText;
	private static String doesNotExistMsg;
	private static String binaryFileMsg;
	private static String isReadOnlyMsg;
	private static String saveBtnText;
	private static String alreadyExistsMsg;
	public static String errorOpeningTemplateMsg;
	public static String failToContactMgmtServerMsg;
	private NavSplitPane		navTree			= null;
	
	private static final String PROMPT_DIALOG_TITLE;
	
	private VPMPropertyManager  propMgr			= null;
	
    private VpmProperties      vpmConf			= null;
	
	static boolean backupFile = false;

	/** cursor to set when doing a lengthy task */
	private Cursor cursorWait = null;
	private Cursor cursorDefault = null;
		
	/**
	 * Static and shared; null means the session is not server-managed, and exit and audit handling
	 * skip the server.
	 */
	private static WSMServer wsmServer  = null;

	private boolean isManagedDevice     = false;
	
	private boolean isTemplateMode      = false;
	
	private String  auditComment        = null;
	
	private int masterPerm;
	
	/**
	 * Exit the Application
	 */
	public void exitActionPerformed(ActionEvent e)
	{
		//if need, prompt for save config file
		if (isConfigChanged()) {
            if (isTemplateMode || isManagedDevice)
            {
            	int rc = 0;
            	if (isTemplateMode)
                    rc = saveCurrentTemplate(true);
            	else if (isManagedDevice)
            		rc = saveCurrentConfig(true);
            	// A return code of 1 or -1 aborts the exit and leaves the server lock and the
            	// window untouched; only 0 lets shutdown continue.
            	if (1 == rc || -1 == rc) return;
            }
            else
            {
                int rc = saveCurrentFile();
                if (1 == rc || -1 == rc)
                {
                    // user cancel
                    return;
                }
            }
        }
		
		// The lock is released only for the current mode: the template lock in template mode,
		// otherwise the device lock.
		if (null != wsmServer)
		{
		    if (wsmServer.connect())
		    {
		        if (isTemplateMode)
		        {
		            if (wsmServer.isLockedCurrentTemplate())
		            {
		                wsmServer.unlockCurrentTemplate();
		            }
		        }
		        else 
		        if (wsmServer.isLockedCurrentDevice()) 
		        {
		            wsmServer.unlockCurrentDevice();
		        }
		    }
		    wsmServer.close();
		    // The static reference is cleared so the server-dependent methods treat the session as
		    // unmanaged afterwards.
		    wsmServer = null;
		}
		
		saveDimension();
		savePosition();
		propMgr.notifyUIEvent( this, "details_view.column.widths.save" );

		// Persisted as the text "true" or "false".
		vpmConf.setProperty("config.file.backup", String.valueOf( backupFile));
		if ( navTree != null) {
			navTree.saveDivider();
		}
		
		// Settings are stored only after listeners get "app.exit" and waitAndExit returns, and
		// before System.exit, after which nothing in this method runs.
		propMgr.notifyUIEvent( this, "app.exit");
		propMgr.waitAndExit( 100, 10);
		
		// saved local configs 
		vpmConf.store();
		
		System.exit( 0);
	}

    /**
     * Overriden so we can exit when window is closed
     */
    @Override
	protected void processWindowEvent( WindowEvent e) {
        // Closing is routed through the exit path instead of super, so a cancelled save prompt
        // leaves the window open rather than letting the default close operation run.
        if ( e.getID() == WindowEvent.WINDOW_CLOSING) {
        	exitActionPerformed( null);
        }
        else {
        	super.processWindowEvent(e);
        }
    }

    /**
     * 
     * save the location of the top left corner of vpnmanager window
     *
     */
    private void savePosition()
    {
        savePosition( false);
    }
    private void savePosition( boolean flush) {
        int x = getX(), y = getY();
        // Only a normal-state frame is recorded, so a maximized or iconified window keeps the last
        // normal position.
        if ( getExtendedState() == Frame.NORMAL ) {
        	vpmConf.setProperty( "main.frame.pos.x", "" + x);
        	vpmConf.setProperty( "main.frame.pos.y", "" + y);
        	vpmConf.store();
        }
     }
    
    public Point getPosition() {
        Point pt = null;
        int x = -1;
        int y = -1;
        int height = 0, width = 0;
        Dimension scrnDim = Toolkit.getDefaultToolkit().getScreenSize();    	
        Dimension frameDim = getSize();
        // The frame size is clamped to the screen so the centered offsets below are never
        // negative.
        if (frameDim.height > scrnDim.height)
            frameDim.height = scrnDim.height;                
        if (frameDim.width > scrnDim.width)
            frameDim.width = scrnDim.width;

        // For a 1920x1080 screen and an 800x600 frame the center is (560, 240).
        int centerX = (scrnDim.width - frameDim.width) / 2;
        int centerY = (scrnDim.height - frameDim.height) / 2;

        String sx   = vpmConf.getProperty( "main.frame.pos.x");
        String sy   = vpmConf.getProperty( "main.frame.pos.y");
        if ( sx != null && sy != null) {
        	try {
                x = Integer.parseInt(sx);
                y = Integer.parseInt(sy);
        	}
        	catch ( NumberFormatException e) {
            }
        }
        // if X, Y is negative then place the window in the center of the screen
        if (x < 0 || y < 0)
        {
            x = centerX;
            y = centerY;
        }
        return new Point( x, y);
    }

    /**
     * 
     * save the dimension of vpnmanager window
     *
     */
    private void saveDimension()
    {
        saveDimension( false);
    }
    private void saveDimension( boolean flush)
    {
        Dimension d = getSize();
        if ( getExtendedState() == Frame.NORMAL) {
        	vpmConf.setProperty( "main.frame.dim.x", "" +  d.width);
        	vpmConf.setProperty( "main.frame.dim.y", "" +  d.height);
        	if ( flush ) vpmConf.store();
        }
     }

    /**
     * gets the saved dimension of vpmmanager window
     */
    public Dimension getDimension()
    {
        // The defaults apply per value: saved "1024" and "abc" give 1024x600, because width is
        // assigned before height fails to parse.
        int width = 800, height =  600;
        
        String sx = vpmConf.getProperty( "main.frame.dim.x");
        String sy = vpmConf.getProperty( "main.frame.dim.y");
        if ( sx != null && sy != null) {
        	try {
        		width = Integer.parseInt( sx);
        		height = Integer.parseInt( sy);
        	}
        	catch ( NumberFormatException e) {
        	}
        }
        
        return new Dimension( width, height);
    }

    public IPropertyManager getPropertyManager() {
    	return (IPropertyManager)propMgr;
    }

    /* --------------------------------------------------------------
     *      UIEvent* methods
     * --------------------------------------------------------------
     */
    
    @Override
    public void addUIListener( UIEventListener l) {
       	// All UI listener registration and event delivery is delegated to propMgr, so this frame
       	// keeps no listener list of its own.
       	propMgr.addUIListener( l);
    }

    @Override
    public void removeUIListener( UIEventListener l) {
    	propMgr.removeUIListener( l);
    }

    @Override
    public void notifyUIEvent( UIEvent e) {
    	propMgr.notifyUIEvent( e);
    }
    
    @Override
    public void notifyUIEvent( Object source, String event, Object data) {
    	propMgr.notifyUIEvent( source, event, data);
    }

    public void notifyUIEvent( Object source, String event) {
    	propMgr.notifyUIEvent( source, event, null);
    }
    
    private void notifyUIEvent( String event, Object data) {
    	propMgr.notifyUIEvent( this, event, data);
    }

    private void notifyUIEvent( String event) {
    	propMgr.notifyUIEvent( this, event, null);
    }
    
    @Override
    public void queueUIEvent( UIEvent e) {
    	propMgr.queueUIEvent( e);
    }

    @Override
    public void queueUIEvent( Object source, String event, Object data) {
    	propMgr.queueUIEvent( source, event, data);
    }

    @Override
    public void notifyUIEvents() {
    	propMgr.notifyUIEvents();
    }
    
    public boolean doAuditCommentDlg()
    {
        if (null != wsmServer)
        {
            // Cleared on each call, so a comment from an earlier save is never sent again.
            auditComment = null;
            boolean cmtReq = wsmServer.isCommentPromptFor();
            if (cmtReq)
            {
                SaveCommentsDialog dlg = new SaveCommentsDialog(this, cmtReq, wsmServer.getCommentTemplate(), true);
                dlg.snapToCenter(this);
                dlg.setVisible(true);
                int rc = dlg.getReturnCode();
                if (rc != JOptionPane.OK_OPTION)
                {
                    //conf. file operation cancelled
                    return false;
                }else
                    auditComment = dlg.getComment();
            }
        }
        // True when there is no server, when no comment is required, or when the user confirmed;
        // false only on cancel.
        return true;
    }
    
    public boolean doSendAuditComment(String objType, String objGuid, int objVer, Long ScheduleDate)
    {
        if (null != wsmServer)
        {
        	boolean isCmntSnd;
            if (wsmServer.connect())
            {
            	isCmntSnd = wsmServer.sendCommentToServer(objType, objGuid, objVer, auditComment,ScheduleDate);
            }
            else
            {
                isCmntSnd = false;
            }
            // If sending fails or the server cannot be reached, the user decides whether to go on;
            // Yes still returns true.
            if (! isCmntSnd) {
                int rc = UtilDialog.confirm_yes_no(this, failToContactMgmtServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return (rc == JOptionPane.YES_OPTION);
            }
        }
        // Without a server there is nothing to send, so the caller proceeds.
        return true;
    }
    
    public void buildUI()
    {
        if (navTree != null)
        {
            navTree.reset();
        }
    }

    public void openTemplate()
    {
    	// With masterPerm 0, opening and saving templates do nothing.
    	if (0 == masterPerm ) return;
        File retFile = null;
        String lastPath = null;
        try
        { 
            // Falls back from the last opened file to the save path; lookup failures are ignored
            // and the chooser's default location is used.
            lastPath = VpmProperties.getInstance().getLastFile();            
        } catch (Exception ignore) 
        {
            
        }
        if (lastPath == null)
        {
            try
            {
                lastPath = VpmProperties.getInstance().getSaveConfigPath();
            } catch (Exception ignore) 
            {
                
            }
        }
        JFileChooser fBox = null;
        if (lastPath != null && lastPath.length() != 0)        
            fBox = FileChooserFactory.instance(lastPath);         
        else
            fBox = FileChooserFactory.instance();
        fBox.setFileFilter(new XmlFileFilter());                 
        int rc = fBox.showDialog(this, openBtnText);            
        if (rc == JFileChooser.APPROVE_OPTION) 
        {
            retFile = fBox.getSelectedFile();
            if (!retFile.exists()) 
            {
                Object[] args = { retFile.getAbsolutePath()};
                String errMsg = MessageFormat.format(doesNotExistMsg, args);
                UtilDialog.error(this, errMsg, PROMPT_DIALOG_TITLE);
                return;
            }
            try
            {
	            if (CommonUtils.maybeBinaryFile(retFile))
	            {
	                Object[] args = { retFile };
	                String errMsg = MessageFormat.format(binaryFileMsg, args);
	                // Any answer other than No, including closing the dialog, stops the open, so a
	                // binary-looking file is opened only after an explicit No.
	                if (UtilDialog.confirm_yes_no(this, errMsg, PROMPT_DIALOG_TITLE) != JOptionPane.NO_OPTION) {
	                    return;
	                }
	            }
            
            	dialogTemplateOpenProgress(retFile.getAbsolutePath());
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(this, e.getMessage(), PROMPT_DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
                // Restores the cursor so a failed open does not leave the wait cursor showing.
                setCursor(cursorDefault);
                return;
            }
        }        
    }
    
    public int newTemplate()
    {
        // Returns 0 on success and 2 on any Throwable; the cursor is restored in both cases.
        int ret = -1;
        try
        {            
            setCursor(cursorWait);
            dialogTemplateNewProgress("untitled_template.xml");
            ret = 0;    
        }
        catch (Throwable t)
        {        	
            t.printStackTrace();
        	logger.error(t.getMessage(), t);
        	CommonUtils.showErrorDialog(this, t);
        	ret = 2;
        } 
        finally
        {
            setCursor(cursorDefault);
        }
        return ret;
            
    }
    
    public void saveTemplate()
    {
        if (0 != masterPerm) saveTemplate(propMgr, this);
    }

    public static void saveTemplate(VPMPropertyManager propMgr, Component parent)
    {
        saveTemplate(propMgr, parent, false);
    }

    public static void saveTemplate(VPMPropertyManager propMgr, Component parent, boolean isClosing)
    {
        File retFile = null;
        boolean untitled = false;
        String configName = propMgr.getConfigName();
        if (configName == null) {
            configName = "";
        }
        // An empty or missing name counts the same as the default untitled name.
        if (configName.equals("") || configName.equals("untitled_template.xml")) {
            untitled = true;
        }
        
        String lastPath = null;
        String saveAsName = null;
        
        try
        { 
            lastPath = VpmProperties.getInstance().getSaveConfigPath();
        } catch (Throwable t) {
        
        }
        saveAsName = ConfigUtils.suggestFileName(propMgr);
        // The config manager's name is pointed at the suggested path before any dialog, so it
        // changes even if the user later cancels.
        if (!(lastPath + saveAsName).equals(propMgr.getConfigManager().getConfigName()))
        {
            // point the config name at the suggested save path
            propMgr.getConfigManager().setConfigName(lastPath + saveAsName);
        }
        String curConfigName = lastPath + saveAsName;
        // The chooser is shown when the template is untitled or a file already exists at the
        // suggested path; otherwise the template is written straight to the suggested path without
        // asking.
        if (untitled || new File(curConfigName).exists()) 
        {
            JFileChooser fBox = null;
            if (lastPath != null)
            {
                fBox = FileChooserFactory.instance(lastPath);
            }
            else {
                fBox = FileChooserFactory.instance();
            }
        	fBox.setFileFilter(new XmlFileFilter());
            fBox.setSelectedFile(new File(saveAsName));        	
        	int rc = fBox.showDialog(parent, saveBtnText);        	
	        if (rc == JFileChooser.APPROVE_OPTION) 
	        {
	            retFile = fBox.getSelectedFile();
	            String retName = retFile.getAbsolutePath();
	            // ".xml" is appended to both the full path and the bare name, so "/tmp/a" becomes
	            // "/tmp/a.xml" and "a.xml"; validation uses the bare name and the write checks use
	            // the full path.
	            if (!retName.endsWith(".xml"))
	            {
	                retName = retName + ".xml";
	            }
	            String fName = retFile.getName();
	            if (!fName.endsWith(".xml"))
	            {
	                fName = fName + ".xml";
	            }
	            
	            String tmp = ConfigUtils.validateFileName(fName);
	            if (tmp != null)
	            {
	                UtilDialog.error(parent, tmp, PROMPT_DIALOG_TITLE);
                    return;
	            }
	            
	            File file = new File(retName);            
	            // The read-only check runs before the overwrite prompt, so the user is not asked
	            // to confirm a write that cannot happen.
	            if (file.exists() && !file.canWrite()) {
                    Object[] args = { retName };
                    String errMsg = MessageFormat.format(isReadOnlyMsg, args);
                    UtilDialog.error(parent, errMsg, PROMPT_DIALOG_TITLE);
                    return;
                }
	            if (file.exists())
	            {
	                Object[] args = { retName };
                    String warningMsg = MessageFormat.format(alreadyExistsMsg, args);                   
                    // Overwriting an existing file needs an explicit Yes; any other answer returns
                    // without saving.
                    if (UtilDialog.confirm_yes_no(parent, warningMsg, PROMPT_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
                        return;
                    }	                
	            } 
	            dialogTemplateSaveProgress(propMgr, parent, retName);
	        }
        }
        else
        {
            File file = new File(curConfigName);
            if (file.exists() && !file.canWrite()) {
                Object[] args = { curConfigName };
                String errMsg = MessageFormat.format(isReadOnlyMsg, args);
                UtilDialog.error(parent, errMsg, PROMPT_DIALOG_TITLE);
                return;
            }
            dialogTemplateSaveProgress(propMgr, parent, curConfigName);            
        }                    	
    }
    
    public void openTemplateFromServer()
    {
        try
        {
            if (null != wsmServer)
            {   
                // Lock the template only when no specific revision was requested.
                if (wsmServer.connect() &&
               	     wsmServer.getCurrentConfigRev() == null &&
               		 (! wsmServer.lockCurrentTemplate()))
                {
                    logger.error("WSMServer managed template - " + wsmServer.getCurrentTemplateID() + "could not be locked prior to retrieving template configuration!!");
                }
                logger.info("Proceeding to retrieve template file from management server ...");
            	HashMap<String,Object> configObject = wsmServer.getObjectFile(WSMServer.OBJECT_TYPE_TEMPLATE, 
            			                                                        wsmServer.getCurrentTemplateID(),
            			                                                        wsmServer.getCurrentConfigRev());
            	String tmpName = wsmServer.getTemplateName(wsmServer.getCurrentTemplateID());
            	// The template ID stands in for a missing name.
            	if (null == tmpName)
            	{
            		tmpName = wsmServer.getCurrentTemplateID();
            	}
                        
                if (null != configObject)
            	{
            	    Object templateString = configObject.get("object");
            	    if (null != templateString)
            	    {
            	        dialogStringTemplateOpenProgress((String)templateString, tmpName);
                        logger.info("Template retrieved from management server successfully!");
            	    }
            	    else
            	    {
            	       logger.info("NULL template retrieved from management server!");
            	    }
            	    
            	    Object scheduleDate = configObject.get("schedule");
            	    // A missing or non-Date schedule resets the schedule to 0, so a value from an
            	    // earlier template does not carry over.
            	    if(null != scheduleDate && scheduleDate instanceof java.util.Date )
            	    {
            	    	Date date =  (java.util.Date)scheduleDate;
            	    	long timeStamp = date.getTime();
            	    	propMgr.setScheduleDate(timeStamp);
            	    }
            	    else
            	       propMgr.setScheduleDate(0L);
            	}
            	else
            	{
            	    logger.info("Error occurred while retrieving template/schedule from management server!!");
            	}               	    
            	// These updates run even when no config object was returned.
            	updateAppControlSignatures(wsmServer.getCurrentTemplateID(), true);
            	updateWebSenseSurfControlCategories(wsmServer.getCurrentTemplateID(), true);
            	updateDLPSignatures(wsmServer.getCurrentDeviceId(),true);
            }
            else
            {
                logger.info("Could not retrieve template from management server as wsmserver object is null ...");
            }
        }
        catch (Throwable t)
        {
            UtilDialog.error(this, errorOpeningTemplateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            t.printStackTrace();
        }
    }
}
