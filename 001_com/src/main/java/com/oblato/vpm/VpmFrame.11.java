package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.ModelInfo;
import com.oblato.util.WSMServer;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DefaultPermissionManager;
import com.oblato.vpm.config.FileOperationError;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.xml.Header;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.DVCPclientObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.AppToolBar;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.LicenseAndModelDlg;
import com.oblato.vpm.ui.arena.ArenaTabbedPane;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.navtree.NavSplitPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.ManagedModeOptionDialog;
import com.oblato.vpm.ui.util.PMProgressDialog;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.VpmProperties;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.HashMap;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * VPMFrame is the main console for VPM. It is the entrance of GUI module.
 */
public class VpmFrame extends JFrame implements
																														ConfigChangedListener,
																														UIEventListener,
																														UIEventNotifier,
																														HelpManager.HelpHelper {
    // Debugging status output
    static private Logger logger = Logger.getLogger(VpmFrame.class);

    private static String openFireBoxTitle,	errorOpeningFileMsg,
	openingNewFileTitle, invalidConfigFileMsg,
    pmVersionConfigVersionMsg, configureFileVersionMsg,
    openingTitle, errorSavingFileMsg, unableToCreateNewFileMsg,
    errorOrderingPolicyMsg;

    public static String policyOrderingDisabledStr;
    public static String templateConfigrationModeStr;

    public static String templateRestrictionStr;

    public static String managedDeviceModeStr;
    public static String managedDeviceFullModeStr;
    public static String managedDeviceFullReadonlyModeStr;
    public static String invalidTemplateFileMsg;

    private AppToolBar toolBarMain = null;
    final private JLabel statusBar = new JLabel();
    final private JLabel modeBar = new JLabel();
    private NavSplitPane navTree = null;

    /** Title for the prompt dialog. */
    private static final String PROMPT_DIALOG_TITLE;

		/** Arena tabbed pane */
		private ArenaTabbedPane paneTabArena = null;

    /** Configuration data */
    private VPMPropertyManager propMgr = null;

    /** Self configuration data */
    private VpmProperties vpmConf = null;

    /** true if current configuration is empty  */
    boolean newFile = false;

    /** true if current file needs to be backed up*/
    static boolean backupFile;

    private Cursor cursorWait = null;
    private Cursor cursorDefault = null;

    private static WSMServer wsmServer;

    /** Save the user's permission */
    private HashMap userPermissions = null;

    /** for template configuration */
    private boolean isTemplateMode = false;

    /** for standalone managed mode */
    private boolean standaloneManagedMode = false;

    private boolean isFrameConstructed = false;

    private boolean bUpgrade = false;

    private LicenseAndModelDlg licenseAndModeDlg = null;

    private String modeBarText = null;

    /**
     * Continue to open configuration file if no error.
     *
     * @param filename String path of the configuration file to open.
     * @return int
     */
    public int dialogFileOpenProgress(String filename) {
        // doc stays null for "untitled.xml", and the open.file event then carries only the
        // filename instead of {filename, doc}.
        Document doc = null;
        // Reset on every call so an upgrade flag from an earlier open cannot trigger
        // importLicense() for this file.
        bUpgrade = false;
        InputStream input = null;
        try {
            setCursor(cursorWait);
            String szTitle = null;
            if (filename.equals("untitled.xml")) {
                szTitle = VpmFrame.openingNewFileTitle;
            } else {
                // A missing file is dropped from the history and a new configuration is started in
                // its place. If that new file cannot be started, the program exits.
                if (!new File(filename).exists()) {
                    Object[] objMsg = {filename};
                    String msg = MessageFormat.format(invalidConfigFileMsg,
                                                 (Object[]) objMsg);

                    UtilDialog.error(this, msg, PROMPT_DIALOG_TITLE);
                    vpmConf.deleteFileFromHistory(filename);
                    if (0 != newFile())
                        System.exit(0);
                    return 0;
                }
                try {
                 //If file version != pm, then prompt user to continue.
                  File file = new File(filename);
                  input = new FileInputStream(file);
                  SAXBuilder builder = new SAXBuilder(false);
                  builder.setEntityResolver(new EntityResolver() {
                    // Every external entity or DTD the file names is resolved to an empty reader,
                    // so parsing never opens another file or network resource.
                    public InputSource resolveEntity(String publicId, String systemId) {
                      return new InputSource(new StringReader(""));
                    }
                  });
                  doc = builder.build(input);
                  Element root = doc.getRootElement();
                  ConfigHeaderObj obj = Header.parseHeader(root);

                  String fileVersion = obj.getForVersion();
                  boolean incompatible = showVersionIncompatibleDialog(fileVersion);
                  if (incompatible)
                  {
                    setCursor(cursorDefault);
                    return -1;
                  } else
                  {
                    // A result of -1 is refused with an error. Any other non-zero result goes on
                    // to the model check below.
                    int result = Version.compareVersion(fileVersion);

                    // if fileVersion and pm version do not match
                    if (result != 0) {

                      if (result == -1) {
                        Object[] objMsg = {Version.getPmVersion(), fileVersion};
                        String msg = MessageFormat.format(pmVersionConfigVersionMsg,
                                (Object[]) objMsg);

                        UtilDialog.error(this, msg, PROMPT_DIALOG_TITLE);
                        setCursor(cursorDefault);
                        return -1;
                      }

                      // *** validate model name in config ***
                      String cfgModel = obj.getForModel();
                      // An unknown model means the configuration must be converted. The user
                      // confirms the upgrade and then picks a license and model. Cancelling either
                      // dialog returns 1 before anything is loaded.
                      if (!ModelInfo.isValidModel(cfgModel))
                      {
                        // bring up dialog to inform user we are about to convert
                        // the configuration
                        ConfirmUpgradeDlg cnfUpg = new ConfirmUpgradeDlg(true);
                        cnfUpg.snapToCenter(this);
                        cnfUpg.setVisible(true);
                        if (cnfUpg.getReturnCode() != 0) return 1; //user cancelled
                        // Get the license and model from the user
                        licenseAndModeDlg = new LicenseAndModelDlg(this, propMgr, cfgModel, true);
                        licenseAndModeDlg.snapToCenter(this);
                        licenseAndModeDlg.setVisible(true);
                        if (licenseAndModeDlg.getReturnCode() != 0) return 1; //user cancelled
                        // Read in eventFileOpenAfterLoadingXml, which imports the new model
                        // licenses only after the XML has been loaded.
                        bUpgrade = true;   //just upgraded. specify model in config
                      } else   // old config version with a valid model: ask to continue
                      {
                        // The prompt shows the console's major version, e.g. "11.3.2" is shown as
                        // "11.x".
                        Object[] objMsg = {filename, majorVersionDotX(Version.getPmVersion())};
                        String msg = MessageFormat.format(configureFileVersionMsg,
                                (Object[]) objMsg);
                        if (UtilDialog.confirm_yes_no(this,
                                msg,
                                PROMPT_DIALOG_TITLE) != 0)
                          return 1;
                      }
                    }
                 }
              } catch (Exception e) {
                logger.error(e.getMessage(), e);
                UtilDialog.error(this, e.getMessage(), PROMPT_DIALOG_TITLE);
                return -1;
              }
          System.out.println("Filename to read config from : " + filename);
          // Splits on any run of '/' or '\' so the title shows only the last path segment, e.g.
          // "C:\cfg\a.xml" gives "a.xml".
          String[] tokens = filename.split("[/\\\\]+");
          if(tokens.length > 1)
            szTitle = openingTitle + " " + tokens[tokens.length - 1];
          else
            szTitle = openingTitle + " " + filename;
          }

          PMProgressDialog progressDlg = new PMProgressDialog(this, propMgr,
            szTitle, true);

        /* set the progress events for file open progress */
        progressDlg.addTotalProgressEvent("file.open.total.progress");
        progressDlg.addStatusEvent("file.open.status");
        progressDlg.addProgressEvent("file.open.progress");
        progressDlg.addExitEvent("file.open.done");
        progressDlg.addExitEvent("file.open.error");

        progressDlg.snapToCenter(this);

        if (doc == null) {
          this.propMgr.notifyUIEvent(this, "open.file", filename);
        } else {
          this.propMgr.notifyUIEvent(this,
            "open.file",
            new Object[] {filename, doc});
        }
        progressDlg.setVisible(true);
        return 0;
      } catch (Throwable e) {
        e.printStackTrace();
        logger.error(e.getMessage(), e);
        CommonUtils.showErrorDialog(this, e);
        return -1;
      } finally {
        // close input stream
        if (input != null) {
          try {
            input.close();
          } catch (IOException e) {
            // nothing more to do
          }
        }
        input = null;
        setCursor(cursorDefault);
      }
    }

    /**
     * Returns the part before the first '.' plus ".x", e.g. "12.5" gives "12.x". Returns "" for
     * null or for a version with no '.'.
     */
    private String majorVersionDotX(String version) {
      if(version == null) return "";
      String ver = "";
        int idx = version.indexOf('.');
      if(idx>=0) {
       ver = version.substring(0, idx) + ".x";
      }
      return ver;
    }

    private void eventFileSaveDone(UIEvent event) {
      setFrameTitle(this.propMgr.getConfigName(),
                    this.propMgr.isConfigChanged());
      setCursor(cursorDefault);
    }

    private void eventTemplateSaveDone(UIEvent event) {
      setFrameTitle(this.propMgr.getConfigName(),
                    this.propMgr.isConfigChanged());
      setCursor(cursorDefault);
    }

    private void eventFileOpenDone(UIEvent event) {
      // A new file gets default service icons and local licenses. An existing file is recorded as
      // the last file opened and its active features are refreshed.
      if (newFile) {
        // Added default icons for a new file
        this.propMgr.addDefaultServiceIcons();
        newFile = false;
        try{
         propMgr.getLicenseManager().loadLocalLicenses(null);
        }
         catch (Exception ex) {
          JOptionPane.showMessageDialog(
					this, ex.getMessage(),
          errorOpeningFileMsg,
          JOptionPane.ERROR_MESSAGE);
        }
     } else {
        // Update Registry/vpm.config
        this.vpmConf.setLastFile((String) event.getEventObj());

        try{
         propMgr.getLicenseManager().refreshActiveFeatures();
        }
         catch (Exception ex) {
          JOptionPane.showMessageDialog(
					this, ex.getMessage(),
          errorOpeningFileMsg,
          JOptionPane.ERROR_MESSAGE);
        }

      }

      // Bridge mode is handled only outside template mode, both here and on firebox.open.done.
      if (!isTemplateMode()) {
        handleBridgeMode();
      }

      setCursor(cursorDefault);

      // buildUI() must run before the current view is set and the firewall tab is selected.
      buildUI();
      setCurrentView();
      showFirewallTab();

      modeBar.setText(buildModeBarText(modeBarText));
    }

    private void eventFileOpenAfterLoadingXml(UIEvent event) {
      // Licenses are imported only after the XML has been loaded, so they apply to the model
      // chosen during the upgrade.
      if (bUpgrade)
      {
        // import new model licenses AFTER we just finished loading the xml so that
        // appliance is upgraded to model in properties!
        importLicense();
      }
    }

    private void eventTemplateSaveError(UIEvent event) {
      setCursor(cursorDefault);
      FileOperationError errObj = (FileOperationError) event.getEventObj();
      logger.error("Error saving template: " + errObj);
      Object[] objMsg = {errObj.getFileName(), errObj.getException()};
      String msg = MessageFormat.format(errorSavingFileMsg, (Object[]) objMsg);

      UtilDialog.error(this, msg, PROMPT_DIALOG_TITLE);
    }


    private void eventFileSaveError(UIEvent event) {
      setCursor(cursorDefault);
      FileOperationError errObj = (FileOperationError) event.getEventObj();
      logger.error("Error saving file: " + errObj);
      Object[] objMsg = {errObj.getFileName(), errObj.getException()};
      String msg = MessageFormat.format(errorSavingFileMsg, (Object[]) objMsg);

      UtilDialog.error(this, msg, PROMPT_DIALOG_TITLE);
    }


    private void eventFileOpenError(UIEvent event) {
      setCursor(cursorDefault);
      FileOperationError errObj = (FileOperationError) event.getEventObj();
      logger.error("Invalid configuration file: " + errObj.getFileName() + ": " + errObj.getException());

      // A failed new file only shows an error. A failed existing file is removed from the history
      // and replaced by a new file, and the program exits if that also fails.
      if (newFile) {
        UtilDialog.error(this, unableToCreateNewFileMsg, PROMPT_DIALOG_TITLE);
      } else {
        Object[] objMsg = {errObj.getFileName()};
        String msg = MessageFormat.format(invalidConfigFileMsg,
                                          (Object[]) objMsg);
        UtilDialog.error(this, msg, PROMPT_DIALOG_TITLE);
        vpmConf.deleteFileFromHistory( (String) errObj.getFileName());
        if (0 != newFile())
          System.exit(0);
      }
    }

    private void eventTemplateOpenError(UIEvent event) {
      setCursor(cursorDefault);
      FileOperationError errObj = (FileOperationError) event.getEventObj();
      logger.error("Invalid template file: " + errObj.getFileName() + ": " + errObj.getException());

      if (newFile) {
        UtilDialog.error(this, unableToCreateNewFileMsg, PROMPT_DIALOG_TITLE);
      } else {
        Object[] objMsg = {errObj.getFileName()};
        String msg = MessageFormat.format(invalidTemplateFileMsg,
                                          (Object[]) objMsg);
        UtilDialog.error(this, msg, PROMPT_DIALOG_TITLE);
        vpmConf.deleteFileFromHistory( (String) errObj.getFileName());
        // Same as eventFileOpenError, but the replacement is a new template.
        if (0 != newTemplate())
          System.exit(0);
      }
    }

    private void eventTemplateOpenDone(UIEvent event) {
      if (newFile) {
        newFile = false;
      } else {
        // Update Registry/vpm.config
        this.vpmConf.setLastFile((String) event.getEventObj());
      }

      buildUI();
      setCurrentView();
      showFirewallTab();

      setCursor(cursorDefault);
    }

    private void eventFireboxDvcpManagedDone(UIEvent event) {
      String ip_hostname = "", userName = "", passWord = "", domain = "";

      String[] parms = (String[]) (String[]) event.getEventObj();

      // Values stay "" when no parameters are passed. They are used only when no WSM server is
      // set.
      if ((parms != null) && (parms.length > 0)) {
        ip_hostname = parms[0];
        userName = parms[1];
        passWord = parms[2];
        domain = parms[3];
      }

      boolean isDvcpManaged = propMgr.isDvcpManagedDevice();
      boolean isReadOnly = false;

      setCursor(cursorWait);
      try {

        // check if need to show the 'Release Control' dialog
        if (isDvcpManaged) {
          standaloneManagedMode = true;
          ManagedModeOptionDialog dlg = new ManagedModeOptionDialog(this);
          dlg.snapToCenter(this);
          dlg.setVisible(true);
          dlg.toFront();

          int rc = dlg.getReturnCode();
          // Release clears the managed flag, so the mode bar falls back to the DVCP-enabled or
          // plain text below.
          if (rc == ManagedModeOptionDialog.RELEASE_OPTION) { //released
            isDvcpManaged = false;
            propMgr.setDvcpManagedDevice(isDvcpManaged);
          } else if (rc == ManagedModeOptionDialog.READ_ONLY_OPTION) {

            //set all permissions to read-only
            ( (DefaultPermissionManager) propMgr.getPermissionManager()).
                setAllPermissions(1);

            // force to populate user permissions into this.userPermissions
            userPermissions = ( (DefaultPermissionManager) propMgr.
                               getPermissionManager()).getAllPermissions();
            initPermissions();

            isReadOnly = true;
          }

          // dialog closed
          if (rc == -1) {
            dlg.dispose();
            dlg = null;
            if (! isFrameConstructed) {
              exitActionPerformed(null);
            }
            return;
          }

          //destroy the dialog
          dlg.dispose();
          dlg = null;
        }

        // destroy the current panels and recreate them
        if (getContentPane() != null) {
          if (toolBarMain != null) {
            getContentPane().remove(toolBarMain);
          }
        }

        jbInit();

        // On first construction a small frame is shown while connecting. It is then resized to the
        // stored position and size.
        boolean small = (! isFrameConstructed);
        if (small) {
          showSmallFrame();
        }
        // get the configuration from the appliance
        logger.info("Connecting to appliance to retrieve config...");
        ConnectApplianceDialog connDlg = new ConnectApplianceDialog(this,
            this.openFireBoxTitle, this.propMgr,
            ConnectApplianceDialog.MODE_DOWNLOAD_CONFIGURATION);

        // Without a WSM server the connection uses the passed host and credentials. Otherwise the
        // server connection is reused.
        if (wsmServer == null) {
          connDlg.setHost(ip_hostname);
          connDlg.setPassword(passWord);
          connDlg.setUserName(userName);
          connDlg.setDomain(domain);
        }
        else
          connDlg.setWSMServer(wsmServer, true);
        connDlg.setDownloadConfigDuringStartup(true);
	connDlg.clickOK();
	connDlg.snapToCenter(this);
	connDlg.setVisible(true);
        // Failing or cancelling the startup download ends the program.
        if (connDlg.getReturnCode() != 0){
          System.exit(0);
        }

        // release the WSM server if it has no current device
        if (wsmServer != null && !isTemplateMode) {
          if (!wsmServer.hasCurrentDevice()) {
            wsmServer.close();
            wsmServer = null;
          }
        }

        boolean isDvcpEnabled = false;
        SystemParamsObj sysParam = (SystemParamsObj) propMgr.getProp(
            "system-parameters", "");
        if (sysParam != null) {
          DVCPclientObj dvcpclient = sysParam.getDVCPclient();
          if (dvcpclient != null) {
            isDvcpEnabled = dvcpclient.getEnabled();
          }
        } else {
          logger.debug("SystemParamsObj is null in VpmFrame.eventFireboxDvcpManagedDone()");
        }

        // In managed mode, display the managed mode in the mode bar
        if (isDvcpManaged) {
          if (isReadOnly == false) {
            modeBarText = managedDeviceFullModeStr;
          } else {
            modeBarText = managedDeviceFullReadonlyModeStr;
          }
        } else if (isDvcpEnabled) {
          modeBarText = managedDeviceModeStr;
        } else {
          modeBarText = "";
        }
        modeBar.setText(buildModeBarText(modeBarText));

        if (small) {
          Point p = getPosition();
          Dimension d = getDimension();
          this.setLocation(p.x, p.y);
          this.setSize(d);
        }

        setVisible(true);

        vpmConf.cleanFileHistory();
        /* special keys handling */
        specialKeys();

        // build the UI here, because the WSMServer has been created now
        buildUI();
        setCurrentView();

        showFirewallTab();
      }
      catch (Exception ex) {
        ex.printStackTrace();
        logger.error("Exception : " + ex);
      }
      finally {
        setCursor(cursorDefault);
      }

    }

    private void eventAutoOrder(UIEvent event) {
      boolean autoOrderingState = event.getEventObj().equals("auto");

      setStatusBar(autoOrderingState ? " " : this.policyOrderingDisabledStr);
      // Order buttons are shown only when ordering is manual.
      toolBarMain.setPolicyBtnsVisible(!autoOrderingState); //don't show order btns when ordering is disabled

      // The previous flag value is restored rather than forced to false, so a suppression set by a
      // caller stays in effect. Reordering icons is therefore never reported as a config change
      // here.
      boolean b = propMgr.getIgnoreConfigChangedEvent();
      propMgr.setIgnoreConfigChangedEvent(true);
      if(autoOrderingState) propMgr.autoOrderServiceIcons();
      propMgr.setIgnoreConfigChangedEvent(b);
    }

    private void eventAutoOrderError(UIEvent event) {
      setCursor(cursorDefault);
      Object[] objMsg = {event.getEventObj()};
      String msg = MessageFormat.format(errorOrderingPolicyMsg,
                                        (Object[]) objMsg);
      UtilDialog.error(this, msg, PROMPT_DIALOG_TITLE);
    }

    /**
     * This method handles all kinds of UI event and allocate the right handler to
     * process it.
     *
     * @param event The UIEvent
     */
    @Override
    public void uiEvent(UIEvent event) {
        // Throwable is caught so a failing handler is logged and never propagates to the event
        // notifier.
        try {
        uiEventHandlers(event);
      } catch (Throwable e) {
      e.printStackTrace();
          logger.error(e.getMessage(), e);
      }
    }
    private void uiEventHandlers(UIEvent event){
      if (event.getEvent().equals("main.statusbar.message")) {
        this.statusBar.setText( (String) event.getEventObj());
      } else if (event.getEvent().equals("file.save.done")) {
        eventFileSaveDone(event);
      } else if (event.getEvent().equals("file.save.error")) {
        eventFileSaveError(event);
      } else if (event.getEvent().equals("firebox.open.done")) {
        this.setFrameTitle(propMgr.getConfigName(),
                           this.propMgr.isConfigChanged());
        setCurrentView();
        showFirewallTab();

        // set the DVCP managed flag if open appliance
        if (standaloneManagedMode) {
          SystemParamsObj sysParam = (SystemParamsObj) getPropertyManager().
                                     getProp("system-parameters", "");
          if (sysParam != null) {
            sysParam.getDVCPclient().setManaged(getPropertyManager().
                                                isDvcpManagedDevice());

            //set the flag back to PM
            getPropertyManager().putProp(sysParam);
          }
        }


        // A non-null result is an error message about the configuration's model.
        String model77 = ConfigUtils.isValidModel(propMgr);
        if (model77 != null)
          UtilDialog.error(this, model77, ConfigConst.GENERIC_DIALOG_TITLE);

        if (!isTemplateMode()) {
          handleBridgeMode();
        }
      } else if (event.getEvent().equals("file.name.change")) {
        setFrameTitle(propMgr.getConfigName(),
                          propMgr.isConfigChanged());
      } else if (event.getEvent().equals("file.open.error")) {
        eventFileOpenError(event);
      } else if (event.getEvent().equals("file.open.after.loading.xml")) {
        eventFileOpenAfterLoadingXml(event);
      } else if (event.getEvent().equals("file.open.done")) {
        eventFileOpenDone(event);
      } else if (event.getEvent().equals("template.open.done")) {
        eventTemplateOpenDone(event);
      } else if (event.getEvent().equals("template.save.done")) {
        eventTemplateSaveDone(event);
      } else if (event.getEvent().equals("template.open.error")) {
        eventTemplateOpenError(event);
      } else if (event.getEvent().equals("template.save.error")) {
        eventTemplateSaveError(event);
      } else if (event.getEvent().equals("table.order")) {
        eventAutoOrder(event);
      } else if (event.getEvent().equals("auto.order.start")) {
        setCursor(cursorWait);
      } else if (event.getEvent().equals("auto.order.done")) {
        setCursor(cursorDefault);
      } else if (event.getEvent().equals("auto.order.error")) {
        eventAutoOrderError(event);
      } else if (event.getEvent().equals("firebox.dvcp_managed_flag.done")) {
        eventFireboxDvcpManagedDone(event);
      } else if (event.getEvent().equals("dialog.file.save")) {
        Object eventObj = event.getEventObj();
        // A Boolean payload selects the saveFile overload that takes a flag. Any other payload,
        // including null, uses the default overload.
        if (eventObj != null && eventObj instanceof Boolean)
          saveFile(propMgr, this, ((Boolean)eventObj).booleanValue());
        else
          saveFile(propMgr, this);
      } else if (event.getEvent().equals("dialog.file.open")) {
        openFile();
      } else if (event.getEvent().equals("dialog.firebox.open")) {
        openAppliance();
      } else if (event.getEvent().equals("dialog.firebox.save")) {
        saveAppliance();
      } else if (event.getEvent().equals("dialog.policies.add")) {
        dialogAddPolicies();
      } else if (event.getEvent().equals("cmd.arena.view")) {
        boolean det = true;
        String eventObj = (String)event.getEventObj();
        // Only the payload "details" passes false. null or any other value passes true.
        if(eventObj != null && eventObj.equals("details")) det = false;
        doChangeView(det);
      } else if (event.getEvent().equals("cmd.auto.order")) {
        boolean auto = true;
        String eventObj = (String)event.getEventObj();
        // Only the payload "manual" turns auto ordering off. null or any other value turns it on.
        if(eventObj != null && eventObj.equals("manual")) auto = false;
        doAutoOrder(auto);
      } else if (event.getEvent().equals("bovpn.policy.any.create")) {
        // Policies are reloaded only when creation returns 0.
        if( PolicyUtils.createBovpnPolicy((String)event.getEventObj(),
            propMgr) == 0) { //notify others
              notifyUIEvent(this, "cmd.reload.policies", null);
        }
      } else if (event.getEvent().equals("muvpn.policy.any.create")) {
        if( PolicyUtils.createMuvpnPolicy((String)event.getEventObj(),
            propMgr) == 0) { //notify others
              notifyUIEvent(this, "cmd.reload.policies", null);
        }
      } else if (event.getEvent().equals("main.ui.114mode")) {
        modeBar.setText(buildModeBarText(modeBarText));
      } else if (event.getEvent().equals("template.restriction.change")) {
        modeBarText = templateConfigrationModeStr;
        modeBar.setToolTipText("");

        // The restriction note is appended in red, and the tooltip names the restricted entity.
        // Without a payload the tooltip is cleared.
        if (event.getEventObj() != null) {
          modeBarText += " <font color=\"rgb(150,0,0)\">"+"(" +
                   this.templateRestrictionStr + ")"+"</font>";

            modeBar.setToolTipText(event.getEventObj().toString());  //the restricted entity
        }

        modeBar.setText(buildModeBarText(modeBarText));
      }
      else if (event.getEvent().equals("cmd.file.backup")){
        String eventObj = (String)event.getEventObj();
        // Any payload other than "file.backup.disable", including null, turns backup on.
        if(eventObj != null && eventObj.equals("file.backup.disable")) backupFile = false;
        else backupFile =true;
      }
      else if(event.getEvent().equals("firebox.save.done")){
        modeBar.setText(buildModeBarText(modeBarText));
      }
      else if(event.getEvent().equals("config.versionChanged")){
        modeBar.setText(buildModeBarText(modeBarText));
      }
    }

		private void showFirewallTab()
		{
			// The arena pane is used first, then the one held by the nav tree. If neither exists,
			// nothing happens.
			if (paneTabArena != null)
				{
					paneTabArena.turnToFirewallTab();
				}
			else if (navTree != null)
				{
					ArenaTabbedPane paneTab = navTree.getArenaPane();
					if (paneTab != null)
						{
							paneTab.turnToFirewallTab();
						}
				}
		}

}
