package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.ManageAdminUsersDialog;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.util.WSMServer;
import com.oblato.vpm.comm.CommUtil;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMLicenseManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.AppMenuBar;
import com.oblato.vpm.ui.AppToolBar;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.FindPolicyDialog;
import com.oblato.vpm.ui.SelectFireboxModelDialog;
import com.oblato.vpm.ui.arena.ArenaTabbedPane;
import com.oblato.vpm.ui.arena.FirewallArenaPane;
import com.oblato.vpm.ui.arena.MuvpnArenaPane;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.auth.AuthenticationSettingsDialog;
import com.oblato.vpm.ui.auth.HotspotDialog;
import com.oblato.vpm.ui.backup.UpgradeDialog;
import com.oblato.vpm.ui.config.DefaultPacketHandlingPropDialog;
import com.oblato.vpm.ui.config.GlobalSettingsConfigDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.license.LicenseComplianceDialog;
import com.oblato.vpm.ui.natlb.GlobalFirewallNatDialog;
import com.oblato.vpm.ui.navtree.NavSplitPane;
import com.oblato.vpm.ui.navview.NavViewSplitPane;
import com.oblato.vpm.ui.svcicon.AddServiceIconDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.ConfigChangedListener;
import com.oblato.vpm.util.VpmProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.ArrayList;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Main window. It keeps the navigation tree, arena tabs and property manager, and opens the
 * dialogs for local configuration changes and appliance operations.
 */
public class VpmFrame extends JFrame implements ConfigChangedListener, UIEventListener, UIEventNotifier, HelpManager.HelpHelper
{
	private static Logger logger = Logger.getLogger(VpmFrame.class);
	private static String saveToFireBoxTitle;
	
	private static String subscriptionExpiresMsg;
	private static String howToBuyText;
	private static String infoLabelText;
			
	private static String featureKeyWarningMsg;
	private static String notValidConfigFileMsg;
	private static String backUpTitle;
	private static String restoreTitle;
	private static String upgradeTitle;
	private static String changeParaphraseTitle;
	private static String loginTitle;

	private AppMenuBar menuMain = null;
	private AppToolBar toolBarMain = null;
	private final JLabel statusBar = new JLabel();

	private NavSplitPane navTree = null;
	private final String TITLE = fpmTitle;
	private static final String PROMPT_DIALOG_TITLE;
	private NavViewSplitPane paneView = null;
	private ArenaTabbedPane paneTabArena = null;
	private VPMPropertyManager propMgr = null;
	private VpmProperties vpmConf = null;
	boolean newFile = false;
	private boolean configChanged = false;
	private String curFilename = "";
	private Cursor cursorWait = null;
	private Cursor cursorDefault = null;
	
	private static WSMServer wsmServer;
	private boolean isTemplateMode = false;
	/**
	 * Permission levels checked by the appliance actions below. Each action runs only at value 2,
	 * and masterPerm 0 skips the save prompt in newFile.
	 */
	private int masterPerm;
	private int upgradeDevice;
	private int restoreDevice;
	private int backupDevice;
	private int changePasswds;
    /**
     * While false, saveAppliance does nothing and the frame works read-only.
     */
    private boolean modifyAllowed = false;

	public void saveAppliance()
	{
		try
		{
            if (!modifyAllowed) //readonly mode
            { 
                return;
            }
            // Any nonzero validation result stops before anything is saved or any connection
            // dialog opens.
            if (0 != validateForSaveConfigToAppliance( VpmFrame.this, propMgr)) return;
			
			// Unsaved edits are written to the file before the upload starts.
			if (this.isConfigChanged())this.saveFile();
			ConnectApplianceDialog dlgConn = new ConnectApplianceDialog(VpmFrame.this, saveToFireBoxTitle,propMgr, ConnectApplianceDialog.MODE_UPLOAD_CONFIGURATION);
			// Without a WSM server, the host and credentials from the last login are reused.
			if(wsmServer!=null)dlgConn.setWSMServer(wsmServer,false);
			else
			{
				dlgConn.setHost(ConnectApplianceDialog.loggedInHost);
				dlgConn.setUserName(ConnectApplianceDialog.loggedInUser);
				dlgConn.setPassword(ConnectApplianceDialog.loggedInPwd);
			}
			dlgConn.clickOK();
			dlgConn.snapToCenter(VpmFrame.this);
			dlgConn.setVisible(true);
			if (dlgConn.getReturnCode() == 0)return;
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}

	}
	
	static public void showNotifications(Component parentComp, LicenseComplianceDialog licenseDlg)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(subscriptionExpiresMsg);			
					
		ArrayList expireByDay= licenseDlg.getExpireByDayFeatureList();
		// Nothing is shown when no feature expires. The static message strings must be set before
		// this runs.
		if(expireByDay.size()!=0)
		{
			JPanel infoPanel = new JPanel(new BorderLayout());
			JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
			JLabel infoLabel = new JLabel();
			JTextArea infoText = new JTextArea();
			HyperLinkLabel howToBuyLabel = new HyperLinkLabel(howToBuyText,licenseDlg.getSupportLinkForServices());
			infoLabel.setText(infoLabelText);
			infoLabel.setFont(new Font("Dialog", Font.BOLD, 11));
			
			//collect expire List items
			for(int ii=0;ii<expireByDay.size();ii++)
			{
				// Each expiring feature is added on its own line after the expiry message, using
				// its toString text.
				sb.append(expireByDay.get(ii).toString()+"\n");
			}
			
			infoText.setText(sb.toString());			
			infoText.setEditable(false);
			
			
			infoText.setFont(new Font("Dialog", Font.BOLD, 11));
			// The text area takes the panel colour so it reads like a label rather than an input
			// field.
			infoText.setBackground(UIManager.getColor("Panel.background"));
			labelPanel.add(Box.createHorizontalStrut(15));
			labelPanel.add(infoLabel);
			labelPanel.add(Box.createHorizontalStrut(5));
			labelPanel.add(howToBuyLabel);
			labelPanel.add(Box.createHorizontalStrut(5));

			infoPanel.add(infoText,BorderLayout.CENTER);
			infoPanel.add(labelPanel,BorderLayout.SOUTH);
			
			JOptionPane.showMessageDialog(parentComp,infoPanel, featureKeyWarningMsg, JOptionPane.WARNING_MESSAGE);
		}		
	}

	public boolean isConfigChanged()
	{
		// Returns false while the property manager or its config manager is still null.
		if	(	(getPropertyManager()!=null) &&
				(getPropertyManager().getConfigManager()!=null) &&
				(getPropertyManager().getConfigManager().isConfigChanged())
			)
			return true;

		return false;
	}	
	
	public int newFile()
	{
		int ret = -1;
		// With masterPerm 0 the unsaved-changes prompt is skipped and the current edits are
		// dropped.
		if (0 != masterPerm) {
			if (isConfigChanged())
			{
				int out = saveCurrentFile();
				// A save result of 1 or -1 aborts and returns 2. Otherwise ret ends as -1 on
				// cancel and as 0 once a model is chosen, even if a later step throws.
				if (1 == out
						|| -1 == out)
					return 2;
			}
		}		
		try
		{

			SelectFireboxModelDialog dlgModel = new SelectFireboxModelDialog(this);
			dlgModel.snapToCenter(this);
			dlgModel.setVisible(true);
			
			// Cancelling still runs the finally block, so the cursor reset and handleBridgeMode
			// happen on every path.
			if (dlgModel.getReturnCode() != 0)return ret;
			ret = 0;			
			
			String strModelName = dlgModel.getSystemModel();
			String sysName = dlgModel.getSystemName(); 

			setCursor(cursorWait);	
						
			// set 11.4 mode
			propMgr.setIs114Mode(dlgModel.isMode11_4());

			dialogFileNewProgress("untitled.xml");
			
			// set model
			if (strModelName != null && !strModelName.equals(""))
			{
				ConfigHeaderObj ho = (ConfigHeaderObj)propMgr.getProp(ConfigHeaderObj.TAG, "");
	            if (null != ho) {
	            	ho.setForVersion(Version.getPmVersion(strModelName));
	                ho.setForModel(strModelName);
	                                // Outside 11.4 mode an FBNG model is pinned to "11.0". In 11.4
	                                // mode a two-part version gets ".0", so "11.4" becomes
	                                // "11.4.0", and a three-part version is left as is.
	                                if (!dlgModel.isMode11_4() && ModelInfo.isModelTypeFBNG(strModelName)) {
	                    ho.setForVersion("11.0");
	                 } else if (dlgModel.isMode11_4()) {
	                        String[] verList = (ho.getForVersion()).split("\\.");
	                        // pad a two-part version with ".0"
	                        if (2 == verList.length) {
	                            ho.setForVersion(ho.getForVersion()+".0");
	                        }
	                }
	            }
                SystemParamsObj sp = (SystemParamsObj)propMgr.getProp("system-parameters", "");
				sp.setForModel(strModelName);
				
		    	VPMLicenseManager lm = (VPMLicenseManager)propMgr.getLicenseManager();
				lm.refreshActiveFeatures();
		    	
		    	if (ModelInfo.isXEdgeFirebox(strModelName))
		    		sp.getNTPParam().setEnabled(true);				
				
				ConfigUtils.setSpamEngineDefaults(propMgr);
								
				//set the old service idle timeout defaults outside 11.4 mode
				if (!dlgModel.isMode11_4())
					ConfigUtils.setOldServiceIdleTimeoutDefaults(propMgr);
			}
			if ((sysName != null) && !sysName.equals("")) {
				SystemParamsObj sp = (SystemParamsObj)propMgr.getProp("system-parameters", "");
				if (null != sp) sp.setSystemName(sysName);
			}
			//revert the updates of the pre-built proxy actions
			if (! propMgr.is114Mode()) {
				PreBuiltObjs.revertProxyActionUpdates(propMgr);
            }
			// The compatibility version is cleared first so that determineCompatVersion works from
			// the new configuration rather than from a leftover value.
			propMgr.setCompatVersion("");
			((VPMConfigManager)propMgr.getConfigManager()).determineCompatVersion();
			
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
			return ret;
		}
		finally
		{
			setCursor(cursorDefault);
			handleBridgeMode();
		}
        return ret;
	}

	/**
	 * Load the last file opened when the program starts
	 */
	private void loadLastFile()
	{
		String last = vpmConf.getLastFile();
		try
		{
			if (null == last)
			{
				// With no last file, an untitled configuration is created without asking for a
				// model.
				last = "untitled.xml";
				this.dialogFileNewProgress(last);
			}
			else if (0 != dialogFileOpenProgress(last))
			{
				// If the fallback new file is cancelled or its save prompt fails, the whole
				// application exits.
				if (0 != newFile()) System.exit(0);
			}
		}
		catch (final Throwable ex)
		{
			// The bad file is removed from the history so the next start does not try to open it
			// again.
			vpmConf.deleteFileFromHistory(last);
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			Object[] params = { last };
			String msg = MessageFormat.format(notValidConfigFileMsg, params);
			UtilDialog.error(VpmFrame.this, msg, PROMPT_DIALOG_TITLE);
			//the last file is not valid, so start a new one
			if (0 != newFile()) System.exit(0);
		}

		// In template mode this is skipped. newFile already calls handleBridgeMode in its finally
		// block.
		if (!isTemplateMode()) handleBridgeMode();
	}   		
	
	/** Shows the License Compliance dialog */
	public void loadLicenseComplianceDialog()
	{
		LicenseComplianceDialog dialog = new LicenseComplianceDialog(VpmFrame.this, propMgr , true);
		dialog.setModal(false);
		dialog.setVisible(true);
	}
	
	public void setTitle(String s)
	{
		String str=null;
		if(s==null)s="";
		// Titles of 80 or more characters keep only the text after the last backslash. With no
		// backslash, lastIndexOf gives -1 and the whole string stays.
		if(s.length()<80)str=s;
		else
		{
			int ind=s.lastIndexOf('\\');
			str=s.substring(ind+1);
			
		}
		super.setTitle(str+TITLE);
	}

	public void setStatusBar(String s)
	{
		statusBar.setText(s);
	}

	public void setTopView(Component cmpt)
	{
		if(navTree==null)return;
		// The divider position is saved and put back so swapping the component does not move it.
		// Does nothing until navTree exists.
		int i = navTree.getNavView().getDividerLocation();
		navTree.getNavView().setTopComponent(cmpt);
		navTree.getNavView().setDividerLocation(i);
	}


	public void setBottomView(Component cmpt)
	{
		if(navTree==null)return;
		int i = navTree.getNavView().getDividerLocation();
		navTree.getNavView().setBottomComponent(cmpt);
		navTree.getNavView().setDividerLocation(i);
	}

	public Component getTopComponent()
	{
		if(navTree==null)return null;
		return this.navTree.getNavView().getTopComponent();
	}

	public Component getBottomComponent()
	{
		if(navTree==null)return null;
		return this.navTree.getNavView().getBottomComponent();
	}

	public VpmProperties getProperties()
	{
		return this.vpmConf;
	}

	public void notifyConfigChanged(Object obj, String filename, boolean isConfigChanged)
	{
		setFrameTitle(filename, isConfigChanged); 
	}	
	
	public void setFrameTitle(String filename, boolean isConfigChanged)
	{
		curFilename = filename;
		if (curFilename == null) curFilename = "";
		curFilename = curFilename.trim();

		configChanged = isConfigChanged;
		String s = curFilename;

		// A trailing " *" marks unsaved changes, for example "fw.xml *".
		if (configChanged)
			s += " *";

		setTitle(s);
	}
	
	public void findPolicies() {
		FindPolicyDialog dlgFind = new FindPolicyDialog(VpmFrame.this, propMgr, true);
		dlgFind.snapToCenter(VpmFrame.this);
		dlgFind.setVisible(true);
	}

	public void backup()
	{
		// Only a backupDevice value of 2 lets the backup run. Any other value returns without a
		// message.
		if (2 != backupDevice)
			return;
		ConnectApplianceDialog dlgConn = new ConnectApplianceDialog(VpmFrame.this, backUpTitle,propMgr, ConnectApplianceDialog.MODE_BACKUP);
		if(wsmServer!=null)dlgConn.setWSMServer(wsmServer,false);
		dlgConn.snapToCenter(VpmFrame.this);
		dlgConn.setVisible(true);
	}
	
	public void restore()
	{
		// Only a restoreDevice value of 2 lets the restore run.
		if (2 != restoreDevice)
			return;		
		ConnectApplianceDialog dlgConn = new ConnectApplianceDialog(VpmFrame.this, restoreTitle, propMgr, ConnectApplianceDialog.MODE_RESTORE);
		if(wsmServer!=null)dlgConn.setWSMServer(wsmServer,false);
		dlgConn.snapToCenter(VpmFrame.this);
		dlgConn.setVisible(true);
	}	
	
	public void upgrade() 
	{
		try
        {
			// Only an upgradeDevice value of 2 lets the upgrade run.
			if (2 != upgradeDevice) return;
			if (this.isConfigChanged()) this.saveFile();

			// An application version of "-1" returns before the dialog is shown, but only after
			// any unsaved edits have already been written by saveFile.
			UpgradeDialog dlgChooseFile = new UpgradeDialog(VpmFrame.this, propMgr );
                        //an application version of "-1" means there is nothing to upgrade with
                        if (dlgChooseFile.getAppVersion().equalsIgnoreCase("-1")) {
                                 return;
                        }
			dlgChooseFile.snapToCenter(VpmFrame.this);
			dlgChooseFile.setVisible(true);
			if (dlgChooseFile.getReturnCode() != 0)return;


            // XEdge boxes skip the WGU file version check
            String deviceType = null;

            try {
                deviceType = ModelInfo.getDeviceTypeId(propMgr.getLicenseManager().getActiveModel());
            } catch (ModelInfo.InvalidFireboxModel ifm) {
                    ifm.printStackTrace();
            }

            // If the device type lookup fails, deviceType stays null and the WGU file version
            // check still runs. Only a device type of exactly "XEdge" skips the check.
            if ("XEdge".equals(deviceType) || VpmFrame.checkWguFileVersion(VpmFrame.this,dlgChooseFile.getImagePath())) {
			ConnectApplianceDialog dlgConn = new ConnectApplianceDialog(VpmFrame.this, upgradeTitle, propMgr,
					ConnectApplianceDialog.MODE_UPGRADE);
			if(wsmServer!=null)dlgConn.setWSMServer(wsmServer,false);
			dlgConn.setUpgradeFilePath(dlgChooseFile.getImagePath());
			// The host and credentials from the last login are always filled in here, even when a
			// WSM server was set, unlike saveAppliance, which uses them only when there is no WSM
			// server.
			dlgConn.setHost(ConnectApplianceDialog.loggedInHost);
			dlgConn.setUserName(ConnectApplianceDialog.loggedInUser);
			dlgConn.setPassword(ConnectApplianceDialog.loggedInPwd);
			dlgConn.clickOK();
			dlgConn.snapToCenter(VpmFrame.this);
			dlgConn.setVisible(true);
        }
        }
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}

	}

	public void manageAdminUsers(String[] allowedAdminUsers)
    {
		// Only a changePasswds value of 2 lets this run.
		if(2 != changePasswds) return;
		
		ConnectApplianceDialog dlgConn = new ConnectApplianceDialog(VpmFrame.this, loginTitle, propMgr,
				ConnectApplianceDialog.MODE_LOGIN_TO_MANAGE_ADMIN_USERS);
		if(getWsmServer()!=null)dlgConn.setWSMServer(getWsmServer(),false);
		else
		{
			dlgConn.setHost(ConnectApplianceDialog.loggedInHost);
			// The password is cleared while the last host is kept, so the login always asks for it
			// again.
			dlgConn.setPassword("");
		}
		dlgConn.snapToCenter(VpmFrame.this);
		dlgConn.setVisible(true);
		if (dlgConn.getReturnCode() != 0)return;


		//check the appliance version
		String boxVersion=dlgConn.getBoxVersion();

		try
		{
			//appliances older than 11.9 get the change passphrases dialog
			if (CatalogReader.compareVersion("11.9", boxVersion) > 0) {
				IApplianceManager applianceManager = propMgr.getApplianceManager();
				
				// Any existing appliance session is closed before the passphrase dialog opens. A
				// failed logout is ignored so the dialog still appears.
				if (applianceManager.isLogin()) {
		            try {					
		            	applianceManager.logOutApplianceOp();
		            } catch (Throwable e) {
		            }
				}
				ConnectApplianceDialog dlgConn1 = new ConnectApplianceDialog(VpmFrame.this, changeParaphraseTitle,
						propMgr, ConnectApplianceDialog.MODE_CHANGE_PASSPHRASES);
				if (wsmServer != null) {
					dlgConn1.setWSMServer(wsmServer, false);
                }
                dlgConn1.snapToCenter(VpmFrame.this);
                dlgConn1.setVisible(true);
        
			} else {

				boolean isGuestAdminAccountsSupported = ConfigUtils.isSupportGuestAdminRole(propMgr,boxVersion);
	            ArrayList temp = new ArrayList();
	            for(int i=0; i < allowedAdminUsers.length; i++) {
	                // Guest admin entries are dropped when ConfigUtils reports that role as
	                // unsupported for this version. All other entries pass through in their
	                // original order.
	                if (isGuestAdminAccountsSupported ||  (!ManageAdminUsersDialog.ROLE_GUEST_ADMIN.equals(allowedAdminUsers[i]))) {
	                    temp.add(allowedAdminUsers[i]);
	                }
	            }
				ManageAdminUsersDialog dlgMngAdm = new ManageAdminUsersDialog(VpmFrame.this,CommUtil.getRSServer(), true, temp);
				dlgMngAdm.setLogInRDC(propMgr.getApplianceManager().getLogInRDC());
				dlgMngAdm.setWSMServer(wsmServer);
				dlgMngAdm.snapToCenter(VpmFrame.this);
	
				dlgMngAdm.setVisible(true);        
			}
        } 
		catch (Throwable ex)
        {
	        	ex.printStackTrace();
        		logger.error(ex.getMessage(),ex);
        }
    }	

	public NavSplitPane getNavTree()
	{
		return this.navTree;
	}

	public NavViewSplitPane getPaneView()
	{
		return paneView;
	}

	public ArenaTabbedPane getPaneTabArena()
	{
		return paneTabArena;
	}

	/**
	 * Updates the tool bar and the menu bar for the bridge mode
	 */
	public void handleBridgeMode()
	{
		if (toolBarMain != null) toolBarMain.handleBridgeMode();
		if (menuMain != null) menuMain.handleBridgeMode();
	}

   public void dialogDefaultPacket()
   {
	   try
	   {
		   DefaultPacketHandlingPropDialog dlg = new DefaultPacketHandlingPropDialog(VpmFrame.this, propMgr, true);
		   dlg.snapToCenter(VpmFrame.this);
		   dlg.setVisible(true);
	   }
	   catch (Throwable ex)
	   {
		   ex.printStackTrace();
		   logger.error(ex.getMessage(), ex);
		   CommonUtils.showErrorDialog(VpmFrame.this,ex);
	   }
   }
	
	/** Shows the global NAT dialog */
	public void dialogNAT()
	{
		try
		{
			GlobalFirewallNatDialog dlg = new GlobalFirewallNatDialog(VpmFrame.this, propMgr, true);
			dlg.snapToCenter(VpmFrame.this);
			dlg.setVisible(true);
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}

	}
	/** Shows the network configuration dialog */
	public void dialogNetConfig()
	{
		try
		{
			NetworkPropDialog dlg = new NetworkPropDialog(VpmFrame.this, propMgr, true);
			dlg.snapToCenter(VpmFrame.this);
			dlg.setVisible(true);
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}
		//update BridgeMode
		handleBridgeMode();
	}

	/** Shows the New Service Icon dialog */
	public void dialogAddPolicies()
	{
		try
		{
			Component cmp=null;
			// The arena tab pane of this frame is preferred, and the navigation tree's arena is
			// used only when it is null.
			if(paneTabArena!=null)cmp= paneTabArena.getSelectedComponent();
			else if(navTree!=null)
			{
				ArenaTabbedPane atp = navTree.getArenaPane();
				if(atp!=null)cmp=atp.getSelectedComponent();
			}
			if(cmp instanceof FirewallArenaPane)
			{
				FirewallArenaPane arnFW = (FirewallArenaPane)cmp;
				arnFW.newServiceIcon();
			}
			else if(cmp instanceof MuvpnArenaPane)
			{
				MuvpnArenaPane arnVP = (MuvpnArenaPane)cmp;
				arnVP.newServiceIcon();
			}
			else	
			{
				AddServiceIconDialog dlg = new AddServiceIconDialog(VpmFrame.this, propMgr, true);
				dlg.snapToCenter(VpmFrame.this);
				dlg.setVisible(true);
			}
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}
	}

	/** Shows the Authentication Servers dialog */
	public void dialogAuthServer()
	{
		try
		{
			AuthenticationServersDialog dlg = new AuthenticationServersDialog(VpmFrame.this, propMgr, true);
			dlg.snapToCenter(VpmFrame.this);
			dlg.setVisible(true);
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}
	}

	/** Shows the Authentication Servers dialog with the Active Directory pane activated */
	public void dialogMultipleADSettings()
	{
		try
		{
			AuthenticationServersDialog dlg = new AuthenticationServersDialog(VpmFrame.this, propMgr, true);
			dlg.toActiveDirPane();
			dlg.snapToCenter(VpmFrame.this);
			dlg.setVisible(true);
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}
	}

	/** Shows the Authentication Servers dialog with the LDAP pane activated */
	public void dialogLDAPSettings()
	{
		try
		{
			AuthenticationServersDialog dlg = new AuthenticationServersDialog(VpmFrame.this, propMgr, true);
			dlg.toLdapPane();
			dlg.snapToCenter(VpmFrame.this);
			dlg.setVisible(true);
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}
	}

	/** Shows the Global Settings dialog */
	public void dialogGlobalSettings()
	{
		try
		{
			GlobalSettingsConfigDialog dlg = new GlobalSettingsConfigDialog(VpmFrame.this, propMgr, true);
			dlg.snapToCenter(VpmFrame.this);
			dlg.setVisible(true);
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}
	}

	/** Shows the Hotspot Settings dialog */
	public void dialogHotspotSettings() {
		try {
			HotspotDialog dlg = new HotspotDialog(VpmFrame.this, propMgr, true);
			dlg.snapToCenter(VpmFrame.this);
			dlg.setVisible(true);
		}
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}
	}

	/** Shows the Authentication Settings dialog */
	public void dialogAuthSettings()
	{
		try
		{
			AuthenticationSettingsDialog dlg = new AuthenticationSettingsDialog(VpmFrame.this, propMgr, true);
			dlg.snapToCenter(VpmFrame.this);
			dlg.setVisible(true);
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(VpmFrame.this,ex);
		}
	}

}
