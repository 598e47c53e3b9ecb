/*
 * Builds the authentication-server settings pane. It copies users, groups and server domains out
 * of the property manager into working clones and hands those clones to per-server tab panes.
 * Changes are written back only when ok() succeeds. The constructor calls its setup steps in a
 * fixed order, because the tab panes are built from the clones that initData fills. AD domains are
 * different: they are edited directly in two shared lists, and removing one deletes its users,
 * groups and domain from the property manager at once. Static helpers report which VPN, gateway or
 * wireless settings name a server and build the refusal message from localized templates.
 */
package com.oblato.vpm.ui.auth;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Back-end authentication servers. This class extends AbstractPropPane and uses a JTabbedPane to
 * include all supported servers. Including: - Firebox user database (Firebox
 * User & Firebox Group). - RADIUS - SecurID - LDAP - Active Directory
 */

public class AuthenticationServersPane extends AbstractPropPane
{
	static Logger logger = Logger.getLogger(AuthenticationServersPane.class);

	/**
	 * Base name of the resource bundle loaded once in the static block; the keys read from it are
	 * the ones in initLocalization.
	 */
	final static String resourceFile = "com.oblato.vpm.ui.auth.Resource";

	/**
	 * Stays null if loading the bundle throws; the exception then skips initLocalization, so every
	 * label keeps its default.
	 */
	static ResourceBundle res = null;

	//  Define for localization
	private static int rootPaneWidth;
	/**
	 * Preferred pane size in pixels, set by resourceDefaults and overridable from the bundle; the
	 * constructor applies it as its last step.
	 */
	private static int rootPaneHeight;
	private static String thereAreNoLicensesLbl;
	private static String thereAreUnlimitedLicensesLbl;

	private static String fireboxTabLbl;
	private static String radiusTabLbl;
	private static String securIDTabLbl;
	private static String ldapTabLbl;
	private static String activeDirectoryTabLbl;
	private static String licensesForAuthenticationServersMsg;
	private static String notEnoughLicensesCurrentlyMsg;

	/**
	 * Confirmation text shown before users and groups of a disabled or removed server are deleted;
	 * used by both ok() and btnRemove_actionPerformed.
	 */
	private static String usersGroupsOfDisabledAuthenticationServerMsg;
	/**
	 * Used instead of the confirmation above when the property manager has a template
	 * delete-object list; it goes to DeleteObjectsArenaPane.promptForRemove.
	 */
	private static String msgRemoveWarningTemplate;
	private static String invalidStateMsg;

	private static String pptpNameMsg;
	private static String mobileVPNWithIPSecNameMsg;
	private static String mobileVPNWithSSLNameMsg;
	private static String bovpnGatewayNameMsg;
	private static String wirelessIntfNameMsg;

	/**
	 * Template whose {0} receives the server name; formatErrorMsg appends the joined list of
	 * affected settings directly after it, so the text ends with a trailing space.
	 */
	private static String cannotDisableTheAuthenticaionServerMsg;
	/**
	 * Join templates for two to five affected-setting names; formatErrorMsg picks one by how many
	 * names it collected.
	 */
	private static String zeroAndOneMsg;
	private static String zeroOneAndTwoMsg;
	private static String zeroOneTwoAndThreeMsg;
	private static String zeroOneTwoThreeAndFourMsg;
	/**
	 * Opening of the second sentence of the refusal message; zeroAndFirstMsg then wraps the same
	 * joined list, so the list appears twice in the final text.
	 */
	private static String disableOrChangeTheAuthenticationServerMsg;
	private static String zeroAndFirstMsg;

	/**
	 * Must hold its value before instance fields are initialized, because lblAD is built from it
	 * in its field initializer; the static block runs first and guarantees this.
	 */
	private static String adLbl;
	private static String addBtn;
	private static String addBtnMne;
	private static String editBtn;
	private static String editBtnMne;
	private static String removeBtn;
	private static String removeBtnMne;
	private final static String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;

	/**
	 * Source and sink of all configuration objects: initData reads from it, while updateDB and
	 * doCleanUpForADDomain write to it. Several methods cast it to VPMPropertyManager to call
	 * is114Mode.
	 */
	private IPropertyManager propManager;

	/**
	 * Runs once when the class loads. Defaults come first so every label has a value even if the
	 * bundle or a key is missing; then the bundle loads and overrides are read. Any failure is
	 * only logged, and the class still loads.
	 */
	static
	{
		try
		{ //load resource handle
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * The order of calls matters: initData fills the clone lists and server clones that jbInit
	 * passes to the tab panes, and initialize adds the mouse listener to the list built by then.
	 * Any throwable is logged and swallowed, so a failed step leaves a partly built pane (possibly
	 * without its preferred size) rather than throwing.
	 */
	public AuthenticationServersPane(IPropertyManager pm)
	{
		super();
		try
		{
			propManager = pm;
			initData(); //init data
			jbInit(); //GUI only related
			initialize(); //Set listeneres
			populateValues();//Populate UI initial values
			initializeState(); //Set up state
			setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
		} catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Forwards to the four tab panes built in jbInit; the AD tab's list and buttons are left as
	 * they are. The casts hold only after jbInit has replaced the placeholder panels.
	 */
	public void setGUIEnabled(boolean bState)
	{
		((FireboxUsersTabPane) pnlFireboxPane).setGUIEnabled(bState);
		((RadiusTabPane) pnlRadiusPane).setGUIEnabled(bState);
		((SecureIdTabPane) pnlSecurIdPane).setGUIEnabled(bState);
		((LdapTabPane) pnlLdapPane).setGUIEnabled(bState);
	}

	// Make cache copy of users groups for clone UI user objects
	private ArrayList cacheFbUsrObjs;

	// cloned users groups for editing of UI
	private ArrayList clonedFbUsrObjs;
	/**
	 * Clones of accounts flagged isDvcpObj. They go to the users tab but are kept apart from
	 * clonedFbUsrObjs, so the removal and update pass in updateDB does not see them.
	 */
	private ArrayList clonedFbUsrDVCPObjs;
	/**
	 * Maps each user name to three values (enable setting, login limit, login option) from the
	 * matching AuthGroupObjUI, or to null when none matched. Filled only when is114Mode() is true,
	 * and passed to both the users tab and addUpdFireboxUsers.
	 */
	private HashMap<String, Integer[]> hashFbUsrLoginSettings = new HashMap<String, Integer[]>();

	/**
	 * Originals of the groups that are not isDvcpObj. updateDB compares them with clonedFbGrpObjs
	 * to find the groups deleted in the tab.
	 */
	private ArrayList cacheFbGrpObjs;
	/**
	 * Working copies edited by the users tab; updateDB writes these back.
	 */
	private ArrayList clonedFbGrpObjs;
	/**
	 * Same layout as the user map, keyed by group name and filled only when is114Mode() is true.
	 */
	private HashMap<String, Integer[]> hashFbGrpLoginSettings = new HashMap<String, Integer[]>();

	/**
	 * Affects only the users tab; valid once jbInit has run.
	 */
	public void setAllowRemoveUser(boolean bAllow)
	{
		((FireboxUsersTabPane) pnlFireboxPane).setAllowRemoveUser(bAllow);
	}

	/**
	 * Selects the wrapper panel, not the inner RadiusTabPane, because the wrappers are what
	 * tbpCont holds; the three methods below follow the same rule.
	 */
	public void toRadiusPane()
	{
		tbpCont.setSelectedComponent(pnlRADIUS);
	}

	public void toSecureIdPane()
	{
		tbpCont.setSelectedComponent(pnlSecurID);
	}

	public void toLdapPane()
	{
		tbpCont.setSelectedComponent(pnlLDAP);
	}

	public void toActiveDirPane()
	{
		tbpCont.setSelectedComponent(pnlActiveDir);
	}

	/**
	 * Builds all working state from propManager and must run before jbInit. It fills the user and
	 * group originals, clones and login-setting maps, records the original auth-domain array and
	 * default name, makes a clone of each of the three fixed servers, and loads the AD list and
	 * its model.
	 */
	private void initData()
	{
		// initialize firebox user and group data
		ArrayList allUsersGroups = AuthGroupObjUI.getAllUsersGroups(propManager,
				true);

		// The lists are recreated here, so calling initData again starts from a clean state for
		// users and groups. adList and domainNameList are not cleared.
		cacheFbUsrObjs = new ArrayList();
		clonedFbUsrObjs = new ArrayList();
		clonedFbUsrDVCPObjs = new ArrayList();

		// Accounts come from the "account" list. The two reserved names are skipped, so they never
		// reach the users tab or the removal pass in updateDB.
		AccountObj[] usrObjs = (AccountObj[]) propManager
				.getPropList("account");
		for (int i = 0; i < usrObjs.length; i++)
		{
			if (usrObjs[i].getName().equals("admin")
					|| usrObjs[i].getName().equals("status"))
				continue;

			// Accounts with isDvcpObj go only to the DVCP clone list. Every other account is kept
			// both as an original and as a clone, so updateDB can tell which were removed.
			if (usrObjs[i].isDvcpObj())
			{
				clonedFbUsrDVCPObjs.add(usrObjs[i].clone());
			} else
			{
				cacheFbUsrObjs.add(usrObjs[i]);
				clonedFbUsrObjs.add(usrObjs[i].clone());

				// In is114Mode, looks for the user-typed entry with the same name in the built-in
				// DB. For example, account "bob" with a match stores {enable, limit, option} under
				// "bob"; without a match it stores null under "bob".
				if (((VPMPropertyManager) propManager).is114Mode())
				{
					AuthGroupObjUI matchedObj = null;
					for (Iterator uit = allUsersGroups.iterator(); uit
							.hasNext();)
					{
						AuthGroupObjUI ugo = (AuthGroupObjUI) uit.next();
						// Skips entries outside the built-in DB and group-typed entries, so only
						// users can match.
						if (!ugo.isInFireboxDB()||!ugo.isTypeUser())
							continue;
						if (ugo.getName().equals(usrObjs[i].getName()))
						{
							matchedObj = ugo;
							break;
						}
					}
					if (matchedObj == null)
					{
						hashFbUsrLoginSettings.put(usrObjs[i].getName(), null);
					} else
					{
						Integer souInt = matchedObj.getEnableLoginSetting();
						Integer tarInt = matchedObj.getLoginLimit();
						Integer polInt = matchedObj.getLoginOption();

						// Index order 0 enable setting, 1 login limit, 2 login option; the group
						// map below uses the same order.
						Integer[] keyArr = new Integer[3];//NOPMD

						keyArr[0] = souInt;
						keyArr[1] = tarInt;
						keyArr[2] = polInt;
						hashFbUsrLoginSettings.put(usrObjs[i].getName(), keyArr);
					}
				}
			}
		}

		cacheFbGrpObjs = new ArrayList();
		clonedFbGrpObjs = new ArrayList();
		// Groups come from the "user-group" list; those with isDvcpObj are skipped entirely and
		// are not cloned.
		FireboxGroupObj[] grpObjs = (FireboxGroupObj[]) propManager
				.getPropList("user-group");
		for (int i = 0; i < grpObjs.length; i++)
		{
			if (grpObjs[i].isDvcpObj())
				continue;
			cacheFbGrpObjs.add(grpObjs[i]);
			clonedFbGrpObjs.add(grpObjs[i].clone());

			if (((VPMPropertyManager) propManager).is114Mode())
			{
				AuthGroupObjUI matchedObj = null;
				for (Iterator git = allUsersGroups.iterator(); git.hasNext();)
				{
					AuthGroupObjUI gg = (AuthGroupObjUI) git.next();
					// Mirrors the user match: skips entries outside the built-in DB and user-typed
					// entries, so only groups can match.
					if (!gg.isInFireboxDB()||gg.isTypeUser())
						continue;
					if (gg.getName().equals(grpObjs[i].getName()))
					{
						matchedObj = gg;
						break;
					}
				}
				if (matchedObj == null)
				{
					hashFbGrpLoginSettings.put(grpObjs[i].getName(), null);
				} else
				{
					Integer souInt = matchedObj.getEnableLoginSetting();
					Integer tarInt = matchedObj.getLoginLimit();
					Integer polInt = matchedObj.getLoginOption();
					Integer[] keyArr = new Integer[3];//NOPMD

					keyArr[0] = souInt;
					keyArr[1] = tarInt;
					keyArr[2] = polInt;
					hashFbGrpLoginSettings.put(grpObjs[i].getName(), keyArr);
				}
			}
		}

		// Initialize default auth server name
		// which is the first domain in the list.
		defaultAuthServerName = null;
		// Kept so that updateDB can delete exactly these objects before it puts the rebuilt list.
		origAuthDomains = (AuthDomainObj[]) propManager
				.getPropList("auth-domain");
		// A null or empty list leaves defaultAuthServerName null, and updateDB then keeps its
		// built order unchanged.
		if (origAuthDomains != null && origAuthDomains.length > 0)
		{
			defaultAuthServerName = origAuthDomains[0].getName();
		}

		// 1. New or Modified Firebox Database.
		// if Firebox is not in the original obj list
		// must create one and put into propManager.
		AuthDomainObj fireOrigObj = (AuthDomainObj) propManager.getProp(
				"auth-domain", "Firebox-DB");
		// A missing built-in DB domain is created and stored right away, so it exists in
		// propManager even if the pane is later cancelled.
		if (fireOrigObj == null)
		{
			fireOrigObj = AuthDomainObj.createFireboxServer(
					"Firebox-DB", "Firebox Internal DB");
			propManager.putProp(fireOrigObj);
		}
		// Enabled on the stored object itself, not on a clone, so after initData the built-in DB
		// domain is enabled.
		if (!fireOrigObj.getEnabled())
		{
			fireOrigObj.setEnabled(true);
		}

		// 2. Initialize RADIUS
		//
		String radiusName = "RADIUS";
		// Each fixed server is read by name or, if absent, created disabled and not stored. The
		// pane then edits only the clone, and the original keeps the loaded state that
		// toBeDisabledAuthServers compares against.
		radiusServer = (AuthDomainObj) propManager.getProp(
				"auth-domain", radiusName);
		if (radiusServer == null)
		{
			radiusServer = AuthDomainObj.createRadiusServer(radiusName,
					"Created by Policy Manager");
			radiusServer.setEnabled(false);
		}
		// The RadiusTabPane built in jbInit receives this clone, not radiusServer.
		clonedRadiusServer = (AuthDomainObj) radiusServer.clone();

		// 3. Initialize SecurID
		//
		String secruIDName = "SecurID";
		// Same pattern as RADIUS: loaded or created disabled, then cloned for editing.
		securIdServer = (AuthDomainObj) propManager.getProp(
				"auth-domain", secruIDName);
		if (securIdServer == null)
		{
			securIdServer = AuthDomainObj.createSecureIdServer(secruIDName,
					"Created by Policy Manager");
			securIdServer.setEnabled(false);
		}
		clonedSecurIdServer = (AuthDomainObj) securIdServer.clone();

		// 4. Initialize LDAP
		//
		String ldapName = "LDAP";
		// Same pattern again for the LDAP server.
		ldapServer = (AuthDomainObj) propManager.getProp(
				"auth-domain", ldapName);
		if (ldapServer == null)
		{
			ldapServer = AuthDomainObj.createLdapServer(ldapName,
					"Created by Policy Manager");
			ldapServer.setEnabled(false);
		}
		clonedLdapServer = (AuthDomainObj) ldapServer.clone();

		// 5. Initialize Active Directory
		//   Outside 11.4 mode only the single enabled AD domain is listed;
		//   in 11.4 mode every AD domain of the original list is shown.

		if (!((VPMPropertyManager) propManager).is114Mode())
		{
			// Outside is114Mode, at most one AD domain is listed: the one stored under the name
			// "Active Directory", and only if it is enabled.
			AuthDomainObj adObj = (AuthDomainObj) propManager.getProp(
					"auth-domain", "Active Directory");
			if (adObj != null && adObj.getEnabled())
			{
				adList.add(adObj);
				domainNameList.add(adObj.getName());
			}
		} else // if arch is 11.4, need to check existing adList
		{
			// In is114Mode, every original domain whose type is "Active Directory" is listed in
			// its original order, whether enabled or not.
			if (origAuthDomains != null)
			{
				for (int i = 0; i < origAuthDomains.length; i++)
				{
					AuthDomainObj aObj = origAuthDomains[i];
					if (!aObj.getType().equals("Active Directory"))
						continue;
					// adList holds the objects read from propManager, not clones, and
					// domainNameList holds their names for the dialog's duplicate check.
					adList.add(aObj);
					domainNameList.add(aObj.getName());
				}
			}
		}

		// A fresh model is built from adList. adList stays the source of truth, and the model is
		// rebuilt the same way after each add.
		DefaultListModel model = new DefaultListModel();
		for (Iterator it = adList.iterator(); it.hasNext();)
		{
			model.addElement(it.next());
		}

		lstAD.setModel(model);
		lstAD.repaint();

		// Nothing is selected yet, so this leaves Edit and Remove disabled.
		guiComponentsState(); // set button state
		fireContentStatus(getContentState());
	}

	/**
	 * Ignores intermediate events while a selection is still changing, and updates the buttons
	 * once it settles.
	 */
	void lstAD_valueChanged(ListSelectionEvent e)
	{
		if (!e.getValueIsAdjusting())
		{
			guiComponentsState();
		}
	}

	// Active Directory domains shown in the list.
	private ArrayList<AuthDomainObj> adList = new ArrayList<AuthDomainObj>();

	//  domain name which is in use
	private ArrayList<String> domainNameList = new ArrayList<String>();

	private JScrollPane scpAD = new JScrollPane();

	/**
	 * Single-selection list whose model holds the same AuthDomainObj instances as adList; entries
	 * are shown through their toString.
	 */
	private JList lstAD = new JList();

	private JPanel pnlButtons = new JPanel();

	private JButton btnAdd = new JButton();

	private JButton btnEdit = new JButton();

	private JButton btnRemove = new JButton();

	private JTabbedPane tbpCont = new JTabbedPane();

	// for Firebox users.
	private JPanel pnlFirebox = new JPanel();

	// for Radius.
	private JPanel pnlRADIUS = new JPanel();

	// for LDAP.
	private JPanel pnlLDAP = new JPanel();

	// for Active Directory.
	private JPanel pnlActiveDir = new JPanel();

	// tab contents.
	private JPanel pnlFireboxPane = new JPanel();

	/**
	 * The placeholder panels pnlFireboxPane through pnlLdapPane are replaced in jbInit by the
	 * typed tab panes. The casts in setGUIEnabled, syncValues and validateValues assume jbInit has
	 * already run.
	 */
	private JPanel pnlRadiusPane = new JPanel();

	private JPanel pnlSecurID = new JPanel();

	private BorderLayout borderLayout4 = new BorderLayout();

	private JPanel pnlSecurIdPane = new JPanel();

	private BorderLayout borderLayout5 = new BorderLayout();

	private JPanel pnlLdapPane = new JPanel();

	private BorderLayout borderLayout6 = new BorderLayout();

	private JPanel pnlActiveDirPane = new JPanel();

	private JLabel lblStatus = new JLabel();

	/**
	 * Built from the static adLbl during instance initialization, after the static block has set
	 * it.
	 */
	private JLabel lblAD = new JLabel(adLbl);

	// Store original auth domain data, which is used later
	// to update or do the original delete jobs.
	private AuthDomainObj[] origAuthDomains;

	// 1. Radius
	private AuthDomainObj radiusServer;

	/**
	 * Edited through RadiusTabPane and stored by updateDB, while radiusServer keeps the loaded
	 * state for comparison.
	 */
	private AuthDomainObj clonedRadiusServer;

	// 2. SecureID
	private AuthDomainObj securIdServer;

	/**
	 * Edited through SecureIdTabPane; securIdServer keeps the loaded state.
	 */
	private AuthDomainObj clonedSecurIdServer;

	// 3. LDAP
	private AuthDomainObj ldapServer;

	/**
	 * Edited through LdapTabPane; ldapServer keeps the loaded state.
	 */
	private AuthDomainObj clonedLdapServer;

	// 4. Active Directory
	private AuthDomainObj activeDirServer;

	private AuthDomainObj clonedActiveDirServer;

	///////////////////////////////////////////////////////////////////////////////////////////
	// Name of the first auth domain in the original list, or null if there is none.
	// When saving, this domain is moved to the front if it is still enabled.
	private String defaultAuthServerName = null;

	///////////////////////////////////////////////////////////////////////////////////////////

	public boolean getContentState()
	{
		// Returns true in every case, so the state check in validateValues never stops a save and
		// fireContentStatus always reports valid content.
		return true;
	}

	private void populateValues()
	{
	}

	/**
	 * Copies each tab pane's fields into its clone. ok() calls this after validation and before it
	 * reads the enabled flags, so toBeDisabledAuthServers sees the current choices.
	 */
	private void syncValues()
	{
		((FireboxUsersTabPane) pnlFireboxPane).syncValues();
		((RadiusTabPane) pnlRadiusPane).syncValues();
		((SecureIdTabPane) pnlSecurIdPane).syncValues();
		((LdapTabPane) pnlLdapPane).syncValues();
	}

	/**
	 * Returns 0 to accept and 1 to keep the pane open. The steps are: validate the tabs, sync the
	 * clones, refuse if a server being disabled is still referenced, ask once for confirmation,
	 * then write everything in updateDB. Any throwable also returns 1.
	 */
	public int ok()
	{
		try
		{
			if (!validateValues()) // do validation first
			{
				return 1;
			}

			syncValues();

			// By default, Firebox-DB is non-removable.
			int nCnt = 1;

			if (clonedRadiusServer.getEnabled())
			{
				nCnt++;
			}
			if (clonedSecurIdServer.getEnabled())
			{
				nCnt++;
			}
			if (clonedLdapServer.getEnabled())
			{
				nCnt++;
			}

			// since adList might get changed when adding or removing it,
			// we can rely on it for final decision.
			if (adList.size() != 0)
			{
				nCnt++;
			}

			//Check the servers that are going to be disabled.
			ArrayList tobeN0Svr = toBeDisabledAuthServers();

			// A server that is about to be disabled blocks the whole save if PPTP, IPSec, SSL or
			// L2TP mobile VPN, a BOVPN gateway or a wireless interface still names it.
			for (Iterator iterator = tobeN0Svr.iterator(); iterator.hasNext();)
			{
				// Each reference check takes the server's name as stored on the loaded object.
				String authServerName = (String) iterator.next();
				//check for PPTP Groups
				ArrayList pptpList = pptpGrpThatUseAuthServer(propManager,
						authServerName);
				//check for Mobile VPN Groups (SSLVPN)
				ArrayList sslVpnList = sslVpnGrpThatUseAuthServer(propManager,
						authServerName);
				//check for Mobile VPN Groups (L2TP)
				ArrayList l2tpList = l2tpGrpThatUseAuthServer(propManager,
						authServerName);

				//check for Mobile VPN Groups (IPSEC)
				ArrayList muvpnList = muvpnGrpsThatUseAuthServer(propManager,
						authServerName);

				// check for BOVPN gateway
				ArrayList bovpnGwList = bovpnGatewaysThatUseAuthServer(
						propManager, authServerName);
				// check for Wireless
				ArrayList wIntfs = wirelessIntfsThatUseAuthServer(propManager,
						authServerName);

				// Any non-empty list stops the whole save. For example, LDAP named as the EAP
				// server of one wireless interface gives a message that names only the wireless
				// entry.
				if (pptpList.size() > 0 || sslVpnList.size() > 0
						|| l2tpList.size() > 0
						|| muvpnList.size() > 0 ||bovpnGwList.size()>0
						||wIntfs.size()>0)
				{
					String errMsg = AuthenticationServersPane
							.formatErrorMsg(authServerName, pptpList,
									sslVpnList,  muvpnList,
									bovpnGwList,wIntfs);

					UtilDialog.error(getTopLevelAncestor(), errMsg,
							PROMPT_DIALOG_TITLE);
					return 1;
				}
			}

			// Confirmation is asked once for all servers being disabled, and any answer other than
			// 0 cancels the save.
			if (tobeN0Svr.size() > 0)
			{
				String msg = AuthenticationServersPane.usersGroupsOfDisabledAuthenticationServerMsg;
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg,
						ConfigConst.GENERIC_DIALOG_TITLE) != 0)
					return 1;
			}

			// updateDB as shown returns true on every path, so failures arrive as exceptions
			// caught below.
			if (!updateDB())
				return 1;

			return 0;
		} catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return 1;
		}
	}

	/**
	 * Rebuilds the auth-domain list and replaces the stored list with it. It then writes back
	 * groups and users, and deletes the users and groups bound to disabled servers. Servers are
	 * written before getAllUsersGroups reads users back, and the alias, policy and NAT checks run
	 * last, on the final state.
	 */
	private boolean updateDB()
	{
		// For valid db stateupdate.(DB modification)
		List finalList = new ArrayList();
		// must save firebox first.
		//we will make sure Firebox-DB in this state.
		for (int i = 0; i < origAuthDomains.length; i++)
		{
			// Only the stored built-in DB object is taken from the original list; it goes first,
			// before any reordering.
			if ("Firebox-DB".equals(origAuthDomains[i]
					.getName()))
			{
				finalList.add(origAuthDomains[i]);
				break;
			}
		}

		// The three fixed servers are stored as their clones even when disabled, so their settings
		// persist across saves.
		finalList.add(clonedRadiusServer);
		finalList.add(clonedSecurIdServer);
		finalList.add(clonedLdapServer);

		// With no AD domain left, a disabled reserved AD server is stored;
		// otherwise all listed AD domains are stored.
		if (adList.size() == 0)
		{
			// Creates a new placeholder object each time, so nothing from the removed AD domains
			// carries over.
			activeDirServer = AuthDomainObj
					.createActiveDirServer("Active Directory",
							"Created by Policy Manager");
			activeDirServer.setEnabled(false);
			finalList.add(activeDirServer);
		} else
		{
			for (int i = 0; i < adList.size(); i++)
			{
				finalList.add((AuthDomainObj) adList.get(i));
			}
		}

		///////////////////////////////////////////////////////////////////////////////////////////
		// Move default service first, and then firebox, RADIUS, SecurID, LDAP
		// and active directory.
		///////////////////////////////////////////////////////////////////////////////////////////

		List newFinalList = new ArrayList();
		int defaultIndex = -1;
		if (defaultAuthServerName != null)
		{
			// find it in finalList
			// and move it to the first place.

			// if found in the enabled object list.
			AuthDomainObj defaultSvrObj = null;
			for (Iterator iterator = finalList.iterator(); iterator.hasNext();)
			{
				AuthDomainObj ads = (AuthDomainObj) iterator.next();
				// The default moves to the front only if it is still in the list and enabled. For
				// example, with an original list starting with LDAP and LDAP still enabled, the
				// order becomes LDAP, built-in DB, RADIUS, then the rest. With LDAP disabled, the
				// built order stays as it is.
				if (ads.getName().equals(defaultAuthServerName)
						&& ads.getEnabled())
				{
					defaultSvrObj = ads;
					break;
				}
			}
			// Do actual moving of default object to the first element.
			if (defaultSvrObj != null)
			{
				finalList.remove(defaultSvrObj);
				newFinalList.add(defaultSvrObj);
			}
		}

		// The remaining objects keep their built order after the optional default.
		for (Iterator iterator = finalList.iterator(); iterator.hasNext();)
		{
			AuthDomainObj ads = (AuthDomainObj) iterator.next();
			newFinalList.add(ads);
		}

		finalList = newFinalList;
		//////////////////////////////////////////////////////////////////////////////////////////////////
		propManager.delPropList(origAuthDomains);

		// All original domains were deleted just before, so this put is a full replacement; AD
		// domains removed in the pane vanish simply by being absent from finalList.
		AuthDomainObj[] finalObjs = (AuthDomainObj[]) finalList
				.toArray(new AuthDomainObj[0]);
		propManager.putPropList(finalObjs);

		// Remove all removed users and groups and put the changed to the db
		ArrayList removedFbGrps = new ArrayList();
		// A group counts as removed when it is not predefined and its original is no longer in the
		// clone list. contains compares with equals, so the result depends on how these objects
		// define equality.
		for (Iterator origIT = cacheFbGrpObjs.iterator(); origIT.hasNext();)
		{
			FireboxGroupObj origGrp = (FireboxGroupObj) origIT.next();
			if (origGrp.isPredefined() || clonedFbGrpObjs.contains(origGrp))
				continue;
			removedFbGrps.add(origGrp);
		}
		// Groups are removed and updated before users; both updates also receive the login-setting
		// maps filled in initData.
		UsrsGrpsUtils.removeFireboxGroups(propManager, removedFbGrps);
		UsrsGrpsUtils.addUpdFireboxGroups(propManager, clonedFbGrpObjs,
				hashFbGrpLoginSettings);

		ArrayList removedFbUsrs = new ArrayList();
		// Same comparison for users: not predefined and no longer among the clones means removed.
		for (Iterator origIT = cacheFbUsrObjs.iterator(); origIT.hasNext();)
		{
			AccountObj origUsr = (AccountObj) origIT.next();
			if (origUsr.isPredefined() || clonedFbUsrObjs.contains(origUsr))
				continue;
			removedFbUsrs.add(origUsr);
		}
		UsrsGrpsUtils.removeFireboxUsers(propManager, removedFbUsrs);
		UsrsGrpsUtils.addUpdFireboxUsers(propManager, clonedFbUsrObjs,
				hashFbUsrLoginSettings);

		// delete the users and groups that use the disabled services

		ArrayList allUsersGroups = AuthGroupObjUI.getAllUsersGroups(propManager,
				true);
		// For every disabled domain except the reserved AD placeholder, all users and groups bound
		// to that server name are detached from other objects and then deleted.
		for (int i = 0; i < finalObjs.length; i++)
		{
			if (finalObjs[i].getEnabled())
				continue;
			if (finalObjs[i].getName().equals("Active Directory"))
				continue;
			String removeSvrName = finalObjs[i].getName();
			ArrayList usgps = new ArrayList();
			for (Iterator it = allUsersGroups.iterator(); it.hasNext();)
			{
				AuthGroupObjUI ug = (AuthGroupObjUI) it.next();
				// Entries without a backing object cannot be deleted and are skipped before their
				// server name is read.
				if (ug.getAuthObj() == null)
					continue;
				if (ug.getAuthServer().equals(removeSvrName))
				{
					usgps.add(ug);
				}
			}
			// Detaches first, so that no other object still points at a user or group when delProp
			// removes it.
			UsrsGrpsUtils.detachDeletedUsrsGrpsFromOthers(propManager, usgps);
			for (Iterator iterator = usgps.iterator(); iterator.hasNext();)
			{
				AuthGroupObjUI ug = (AuthGroupObjUI) iterator.next();
				logger.info("Deleting " + ug.getName());
				propManager.delProp(ug.getAuthObj());
			}
		}

		// These corrections run after all deletions, so they work on the final set of users,
		// groups and servers.
		ConfigUtils.checkAndCorrectAliases(propManager);
		ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
		ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
		// Event name asks listeners to reload policies after the change.
		propManager.notifyUIEvent(this, "cmd.reload.policies", null); //do notify tree refresh

		return true;
	}

	/**
	 * Checks the tabs in tab order and stops at the first failure, selecting that tab's wrapper so
	 * the problem is visible. The AD tab has no check of its own.
	 */
	private boolean validateValues()
	{
		if (!getContentState())
		{
			UtilDialog.error(getTopLevelAncestor(), invalidStateMsg,
					PROMPT_DIALOG_TITLE);
			return false;
		}

		if (!((FireboxUsersTabPane) pnlFireboxPane).validateValues())
		{
			tbpCont.setSelectedComponent(pnlFirebox);
			return false;
		}

		if (!((RadiusTabPane) pnlRadiusPane).validateValues())
		{
			tbpCont.setSelectedComponent(pnlRADIUS);
			return false;
		}

		if (!((SecureIdTabPane) pnlSecurIdPane).validateValues())
		{
			tbpCont.setSelectedComponent(pnlSecurID);
			return false;
		}

		if (!((LdapTabPane) pnlLdapPane).validateValues())
		{
			tbpCont.setSelectedComponent(pnlLDAP);
			return false;
		}

		return true;
	}

	/**
	 * Builds the AD tab: a label on top, the list in the centre and a column of Add, Edit and
	 * Remove buttons on the east, and attaches the list and button listeners. Called once from
	 * jbInit.
	 */
	private JPanel adPanel()
	{
		JPanel pnl = new JPanel();
		pnl.setLayout(new BorderLayout(7, 7));
		pnl.add(lblAD, BorderLayout.NORTH);		
		scpAD.getViewport().add(lstAD, null);
		pnl.add(scpAD, BorderLayout.CENTER);
		pnl.setBorder(BorderFactory.createEmptyBorder(5, 5, 30, 5));

		// Buttons stack from the top with a 3-pixel gap and keep their own height instead of
		// stretching.
		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setAlignment(VerticalFlowLayout.TOP);
		vfl.setHgap(0);
		vfl.setVgap(3);
		vfl.setVerticalFill(false);

		pnlButtons.setLayout(vfl);

		pnl.add(pnlButtons, BorderLayout.EAST);

		UIUtils.smallButton(btnAdd);
		UIUtils.smallButton(btnEdit);
		UIUtils.smallButton(btnRemove);

		pnlButtons.add(btnAdd, null);
		pnlButtons.add(btnEdit, null);
		pnlButtons.add(btnRemove, null);

		btnAdd.setText(addBtn);
		UIUtils.setMnemonic(btnAdd, addBtnMne);
		btnEdit.setText(editBtn);
		UIUtils.setMnemonic(btnEdit, editBtnMne);

		btnRemove.setText(removeBtn);
		UIUtils.setMnemonic(btnRemove, removeBtnMne);

		// Initialize all refresh listerner here.
		lstAD.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The Delete key on the list acts like the Remove button.
		lstAD.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				lstAD_keyPressed(e);
			}
		});
		lstAD.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				lstAD_valueChanged(e);
			}
		});

		btnAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnAdd_actionPerformed(evt);
			}
		});

		btnEdit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnEdit_actionPerformed(evt);
			}
		});

		btnRemove.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnRemove_actionPerformed(evt);
			}
		});
		return pnl;
	}

	/**
	 * Outside is114Mode only one AD domain may exist, so a second add is refused with a message.
	 * Otherwise it opens the settings dialog with the names already in use, and on return code 0
	 * appends the new domain to both lists and rebuilds the model.
	 */
	void btnAdd_actionPerformed(ActionEvent evt)
	{
		try
		{
			if (!((VPMPropertyManager) propManager).is114Mode()
					&& adList.size() != 0)
			{
				UtilDialog
						.info(
								getTopLevelAncestor(),
								"Only one AD domain is available. Please upgrade to 11.4 for adding more AD domains.",
								AuthenticationServersPane.PROMPT_DIALOG_TITLE);
				return;
			}

			AuthDomainObj obj = null; // null for add new
			boolean isAdd = true;

			// Create AD settings dialog.
			ActiveDirectorySettingsDialog adSvrDlg;
			Container parent = this.getTopLevelAncestor();
			// The dialog needs a Dialog or Frame owner; any top-level ancestor that is not a
			// Dialog is cast to Frame.
			if (parent instanceof Dialog)
			{
				adSvrDlg = new ActiveDirectorySettingsDialog((Dialog) parent,
						propManager, isAdd, domainNameList);
			} else
			{
				adSvrDlg = new ActiveDirectorySettingsDialog((Frame) parent,
						propManager, isAdd, domainNameList);
			}

			adSvrDlg.snapToCenter(parent);
			adSvrDlg.setVisible(true);

			//user clicked ok
			if (adSvrDlg.getReturnCode() == 0)
			{ //Add one and only one into the list.

				// Nothing is written to propManager here; the new domain is stored only when
				// updateDB puts adList on ok().
				AuthDomainObj newSvrObj = (AuthDomainObj) adSvrDlg
						.getUserObject();
				domainNameList.add(newSvrObj.getName());
				adList.add(newSvrObj);
				DefaultListModel model = new DefaultListModel();
				for (Iterator it = adList.iterator(); it.hasNext();)
				{
					model.addElement(it.next());
				}
				lstAD.setModel(model);
				lstAD.repaint();
				guiComponentsState(); // set button state
				fireContentStatus(getContentState());
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Acts only when exactly one entry is selected; with the single-selection mode, this guards
	 * against an empty selection.
	 */
	void btnEdit_actionPerformed(ActionEvent evt)
	{
		try
		{
			Object[] newSvrObjs = lstAD.getSelectedValuesList().toArray();
			if ((newSvrObjs == null) || (newSvrObjs.length != 1))
				return;

			AuthDomainObj obj = (AuthDomainObj) newSvrObjs[0];
			handleEdit(obj);
		} catch (Exception e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Opens the same settings dialog on the selected object itself and then repaints the list, so
	 * a changed toString shows without rebuilding the model.
	 */
	private void handleEdit(AuthDomainObj obj)
	{
		boolean isAdd = true;

		// Create AD settings dialog.
		ActiveDirectorySettingsDialog adSvrDlg;
		Container parent = this.getTopLevelAncestor();
		if (parent instanceof Dialog)
		{
			adSvrDlg = new ActiveDirectorySettingsDialog((Dialog) parent,
					propManager, obj, isAdd, domainNameList);
		} else
		{
			adSvrDlg = new ActiveDirectorySettingsDialog((Frame) parent,
					propManager, obj, isAdd, domainNameList);
		}

		adSvrDlg.snapToCenter(parent);
		adSvrDlg.setVisible(true);

		//UI list has no dirty problem, no need to check return code.
		lstAD.repaint();
	}

	/**
	 * Removal takes effect at once, not on ok(). After the reference check and a prompt, the entry
	 * leaves the list, adList and domainNameList, and doCleanUpForADDomain deletes the domain and
	 * its users and groups from propManager.
	 */
	void btnRemove_actionPerformed(ActionEvent evt)
	{
		try
		{
			Object selSr = lstAD.getSelectedValue();
			if (selSr == null)
				return;

			String authServerName = ((AuthDomainObj) selSr).getName();

			//Check if the removal of the authentication server
			//affects PPTP, SSLVPN, IPSec, BOVPN or wireless

			//check for PPTP Groups
			ArrayList pptpList = pptpGrpThatUseAuthServer(propManager,
					authServerName);
			//check for Mobile VPN Groups (SSLVPN)
			ArrayList sslVpnList = sslVpnGrpThatUseAuthServer(propManager,
					authServerName);
			//check for Mobile VPN Groups (IPSEC)
			ArrayList muvpnList = muvpnGrpsThatUseAuthServer(propManager,
					authServerName);
			// check for BOVPN gateway
			ArrayList bovpnGwList = bovpnGatewaysThatUseAuthServer(propManager,
					authServerName);
			// check for Wireless
			ArrayList wIntfs = wirelessIntfsThatUseAuthServer(propManager,
					authServerName);

			// Any non-empty list blocks the removal and shows the same message format used by
			// ok().
			if (pptpList.size() > 0 || sslVpnList.size() > 0
					|| muvpnList.size() > 0 ||bovpnGwList.size()>0
					||wIntfs.size()>0)
			{
				String errMsg = AuthenticationServersPane.formatErrorMsg(
						authServerName, pptpList, sslVpnList,  muvpnList,
						bovpnGwList,wIntfs);

				UtilDialog.error(getTopLevelAncestor(), errMsg,
						PROMPT_DIALOG_TITLE);
				return;
			}

			// With a template delete-object list, a three-way prompt decides: yes also queues the
			// domain as a delete object, no removes it without queuing, and anything else cancels.
			if (propManager.hasTemplateDeleteObjList())
			{
				int rc = DeleteObjectsArenaPane.promptForRemove(
						getTopLevelAncestor(), msgRemoveWarningTemplate);

				if (!(JOptionPane.YES_OPTION == rc || JOptionPane.NO_OPTION == rc))
					return;

				if (JOptionPane.YES_OPTION == rc)
				{
					// The node is named from the entry's toString, while the cleanup below uses
					// getName.
					String authDomainName = selSr.toString();
					DeleteObjectsArenaPane.ObjectTypeNode authDomainNode = new DeleteObjectsArenaPane.ObjectTypeNode(
							InheritanceSettingsObj.Type.AUTH_DOMAIN,
							authDomainName);

					propManager.notifyUIEvent(this,
							"cmd.add.delete_obj", authDomainNode); //do notify tree refresh
				}
			} else
			{ //not in template
				String msg = AuthenticationServersPane.usersGroupsOfDisabledAuthenticationServerMsg;
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg,
						ConfigConst.GENERIC_DIALOG_TITLE) != 0)
					return;
			}

			// All three views are updated together, so the dialog's duplicate check and the list
			// saved by updateDB stay in step with the screen.
			CommonUtils.removeSelectedFromList(lstAD);

			adList.remove(selSr);

			domainNameList.remove(authServerName);

			//Remove all the Usr and Grps that associated with this AD
			doCleanUpForADDomain(authServerName);

			guiComponentsState(); // set button state
			fireContentStatus(getContentState());
		} catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Deletes every user and group whose server matches the given name, then the domain itself,
	 * then runs the alias, policy and NAT corrections and asks for a policy reload. It writes to
	 * propManager directly, unlike the tab edits, which wait for ok().
	 */
	private void doCleanUpForADDomain(String domainName)
	{
		// Get all Usergroups
		ArrayList allUsersGroups = AuthGroupObjUI.getAllUsersGroups(propManager,
				true);

		ArrayList removedUsers = new ArrayList();
		for (Iterator it = allUsersGroups.iterator(); it.hasNext();)
		{
			AuthGroupObjUI ug = (AuthGroupObjUI) it.next();
			if (ug.getAuthObj() == null)
				continue;
			if (ug.getAuthServer().equals(domainName))
			{
				removedUsers.add(ug);
			}
		}
		UsrsGrpsUtils.detachDeletedUsrsGrpsFromOthers(propManager, removedUsers);
		for (Iterator iterator = removedUsers.iterator(); iterator.hasNext();)
		{
			AuthGroupObjUI ug = (AuthGroupObjUI) iterator.next();
			logger.info("Deleting " + ug.getName());
			propManager.delProp(ug.getAuthObj());
		}

		// A domain added in this session is not in propManager yet, since btnAdd stores nothing
		// there.
		AuthDomainObj domObj = (AuthDomainObj) propManager.getProp(
				"auth-domain", domainName);
		propManager.delProp(domObj);

		ConfigUtils.checkAndCorrectAliases(propManager);
		ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
		ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);

		propManager.notifyUIEvent(this, "cmd.reload.policies", null); //do notify tree refresh

	}

	/**
	 * Only the Delete key acts; passing null is fine because btnRemove_actionPerformed does not
	 * read its event.
	 */
	void lstAD_keyPressed(KeyEvent e)
	{
		try
		{
			if (e.getKeyCode() != KeyEvent.VK_DELETE)
				return;
			btnRemove_actionPerformed(null);
		} catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Replaces the placeholder panels with the typed tab panes and gives each one its clone, so
	 * edits in the tabs land in the objects updateDB stores. Tabs are added in the order
	 * fireboxTabLbl, radiusTabLbl, securIDTabLbl, ldapTabLbl, activeDirectoryTabLbl, matching the
	 * order validateValues checks.
	 */
	private void jbInit() throws Exception
	{
		// Must initailize here.
		//initialization before GUI.
		pnlFireboxPane = new FireboxUsersTabPane(propManager, clonedFbUsrObjs,
				clonedFbUsrDVCPObjs, hashFbUsrLoginSettings, clonedFbGrpObjs,
				hashFbGrpLoginSettings);

		pnlRadiusPane = new RadiusTabPane(propManager, clonedRadiusServer);
		pnlSecurIdPane = new SecureIdTabPane(propManager, clonedSecurIdServer);
		pnlLdapPane = new LdapTabPane(propManager, clonedLdapServer);

		pnlActiveDirPane = adPanel();

		this.setLayout(new BorderLayout());

		pnlFirebox.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
		pnlFirebox.setLayout(new BorderLayout());

		pnlRADIUS.setLayout(new BorderLayout());
		pnlRADIUS.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));

		tbpCont.setAlignmentX((float) 0.5);
		tbpCont.setAlignmentY((float) 0.5);
		tbpCont.setBorder(BorderFactory.createEmptyBorder());
		pnlSecurID.setLayout(borderLayout4);
		pnlLDAP.setLayout(borderLayout5);

		pnlLDAP.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
		pnlSecurID.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));
		pnlActiveDir.setBorder(BorderFactory.createEmptyBorder(6, 6, 5, 5));

		pnlActiveDir.setLayout(borderLayout6);

		// A single space keeps the label at text height even though it has nothing to show.
		lblStatus.setBorder(BorderFactory.createEmptyBorder(0, 0, 7, 0));
		lblStatus.setMaximumSize(new Dimension(8, 15));
		lblStatus.setOpaque(false);
		lblStatus.setText(" ");

		this.add(tbpCont, BorderLayout.CENTER);

		// Firebox
		tbpCont.add(pnlFirebox, fireboxTabLbl);
		// The users pane sits at NORTH, so it keeps its preferred height instead of filling the
		// tab; the other tabs use CENTER.
		pnlFirebox.add(pnlFireboxPane, BorderLayout.NORTH);

		// Radius.
		tbpCont.add(pnlRADIUS, radiusTabLbl);
		// SecureID
		tbpCont.add(pnlSecurID, securIDTabLbl);
		pnlSecurID.add(pnlSecurIdPane, BorderLayout.CENTER);

		pnlRADIUS.add(pnlRadiusPane, BorderLayout.CENTER);
		// LDAP
		tbpCont.add(pnlLDAP, ldapTabLbl);
		pnlLDAP.add(pnlLdapPane, BorderLayout.CENTER);
		// Active Directory
		tbpCont.add(pnlActiveDir, activeDirectoryTabLbl);
		pnlActiveDir.add(pnlActiveDirPane, BorderLayout.CENTER);
		// Label
		this.add(lblStatus, BorderLayout.NORTH);
	}

	//Component initialization.
	private void initialize()
	{
		// AD list
		lstAD.addMouseListener(new MouseAdapter()
		{
			// A double click edits the single selected entry; any other click refreshes the button
			// state.
			public void mouseClicked(MouseEvent e)
			{
				try
				{
					if (e.getClickCount() == 2)
					{
						Object[] newSvrObjs = lstAD.getSelectedValuesList()
								.toArray();
						if ((newSvrObjs == null) || (newSvrObjs.length != 1))
							return;

						AuthDomainObj obj = (AuthDomainObj) newSvrObjs[0];
						handleEdit(obj);

					} else
					{
						guiComponentsState();
					}
				} catch (Throwable ex)
				{
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});
	}

	/**
	 * Sets the starting button state and reports the content status once setup is finished.
	 */
	private void initializeState()
	{
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Edit and Remove are enabled only when exactly one entry is selected; no selection or several
	 * selections disable both.
	 */
	private void guiComponentsState()
	{
		Object[] selObjs = lstAD.getSelectedValuesList().toArray();
		if (selObjs == null || selObjs.length == 0)
		{
			btnEdit.setEnabled(false);
			btnRemove.setEnabled(false);
		} else if (selObjs.length > 1)
		{
			btnEdit.setEnabled(false);
			btnRemove.setEnabled(false);
		} else
		{
			btnRemove.setEnabled(true);
			btnEdit.setEnabled(true);
		}
	}

	/**
	 * Returns the names of mobile VPN groups whose server equals the trimmed name; a null name
	 * gives an empty list. populateTmpCaches runs on every group before any getAuthServer call in
	 * the second loop.
	 */
	public static ArrayList<String> muvpnGrpsThatUseAuthServer(IPropertyManager pm,
			String networkObjName)
	{
		// var
		String trimObjName;
		GroupMuvpnInfoObj[] svcObjs;
		ArrayList<String> usedObjNameList;

		usedObjNameList = new ArrayList<String>();

		if (networkObjName == null)
			return usedObjNameList;

		// Only the query is trimmed; stored names are compared as they are, so " LDAP " matches a
		// group set to "LDAP", but not the other way round.
		trimObjName = networkObjName.trim();

		// get all mobile vpn groups	
		svcObjs = (GroupMuvpnInfoObj[]) pm
				.getPropList("group-muvpn-info");

		for (int i = 0; i < svcObjs.length; i++)
		{
			svcObjs[i].populateTmpCaches(pm);
		}		

		// check for auth server
		for (int i = 0; i < svcObjs.length; i++)
		{
			GroupMuvpnInfoObj mmg = svcObjs[i];
			String mmgAuthServer = mmg.getAuthServer();
			if (trimObjName.equals(mmgAuthServer))
			{
				usedObjNameList.add(mmg.getName());
			}
		}

		return usedObjNameList;
	}

	/**
	 * Get pptp Groups that use a certain auth server. If the returned list is empty, no pptp group uses it.
	 * Else it will return a list of pptp groups that use it.
	 * @param pm
	 * @param trustedName
	 * @return
	 */
	public static ArrayList<String> pptpGrpThatUseAuthServer(
			IPropertyManager pm, String trustedName)
	{

		// var
		String trimObjName;
		ArrayList<String> usedObjNameList;
		usedObjNameList = new ArrayList<String>();

		if (trustedName == null)
			return usedObjNameList;

		trimObjName = trustedName.trim();

		//	get system param
		SystemParamsObj svcObj = (SystemParamsObj) pm.getProp(
				"system-parameters", "");

		// Missing PPTP settings, disabled PPTP or a missing RAS user group each give an empty
		// list. Otherwise the result holds at most one name: that RAS group's, when its domain
		// equals the trimmed name.
		PPTPobj p = svcObj.getPPTPobj();
		if (p==null)
		{
			return usedObjNameList;
		}
		
		//If not enabled, no need to consider PPTP
		if (!p.getEnabled())
		{			
			return usedObjNameList;
		}

		//	get ras user group, which is the grp use for ppp authentication for PPTP
		RASUserGroupObj r = (RASUserGroupObj) pm.getProp("ras-user-group",
				p.getRasUserGrp());
		if (r == null)
		{
			return usedObjNameList;
		}

		String rg_trustedName = r.getAuthDomain();

		//check if the same trustname being removed
		if (trimObjName.equals(rg_trustedName))
		{
			//Get the ras name list
			usedObjNameList.add(r.getName());
		}

		return usedObjNameList;
	}

	/***************************************************************************
	 * This method is used to get the SSL VPN settings that use the given
	 * authentication server.
	 *
	 * @param pm IPropertyManager
	 * @param authServerName String
	 * @return List
	 */
	public static ArrayList<String> sslVpnGrpThatUseAuthServer(
			IPropertyManager pm, String authServerName)
	{

		// var
		String trimObjName;
		ArrayList<String> usedObjNameList;
		usedObjNameList = new ArrayList<String>();

		if (authServerName == null)
			return usedObjNameList;

		trimObjName = authServerName.trim();

		//Get the SSL VPN object
		SslVpnObj sslVpnObj = (SslVpnObj) pm.getProp("sslvpn",
				"SSL-VPN");

		if (sslVpnObj == null)
			return usedObjNameList;

		//If not enabled, no need to consider system policy
		if (!sslVpnObj.isEnabled())
			return usedObjNameList;

		// A list holding only the legacy "Active Directory" entry is resolved to the first AD
		// domain from ConfigUtils.getAllADDomains. For example, with domains [corp, lab], "corp"
		// counts as used and "lab" does not.
		if (sslVpnObj.getAuthDomainList().size() == 1
				&& "Active Directory".equals(sslVpnObj.getAuthDomainList()
						.get(0)))
		{
			//For old archiecture, AD obj.
			String defObjName = "";
			ArrayList domainList = ConfigUtils.getAllADDomains(pm);

			if (domainList.size() == 0)
			{
				defObjName = "";
			} else
			{
				defObjName = (String) domainList.get(0);
			}

			if (trimObjName.equals(defObjName))
			{
				usedObjNameList.add(sslVpnObj.getName());
			}

		} else
		{
			// Otherwise each listed domain name is compared, and the SSL VPN settings' name is
			// added once per match.
			for (Iterator iterator = sslVpnObj.getAuthDomainList().iterator(); iterator
					.hasNext();)
			{
				String authDomainName = (String) iterator.next();
				if (trimObjName.equals(authDomainName))
				{
					usedObjNameList.add(sslVpnObj.getName());
				}
			}
		}

		return usedObjNameList;
	}

	/***************************************************************************
	 * This method is used to get the L2TP settings that use the given
	 * authentication server.
	 *
	 * @param pm IPropertyManager
	 * @param authServerName String
	 * @return List
	 */
	public static ArrayList<String> l2tpGrpThatUseAuthServer(
			IPropertyManager pm, String authServerName)
	{

		// var
		String trimObjName;
		ArrayList<String> usedObjNameList;
		usedObjNameList = new ArrayList<String>();

		if (authServerName == null)
			return usedObjNameList;

		trimObjName = authServerName.trim();

		//Get the L2TP object
		L2TPObj l2tpObj = L2TPObj.getL2TPObj(pm);

		if (l2tpObj == null)
			return usedObjNameList;

		//If not enabled, no need to consider system policy
		if (!l2tpObj.isEnabled())
			return usedObjNameList;

		// Same rule as the SSL VPN check, applied to the L2TP PPP domain list; missing or disabled
		// L2TP settings give an empty list.
		if (l2tpObj.getPPPAuthDomainList().size() == 1
				&& "Active Directory"
						.equals(l2tpObj.getPPPAuthDomainList().get(0)))
		{
			//For old archiecture, AD obj.
			String defObjName = "";
			ArrayList domainList = ConfigUtils.getAllADDomains(pm);

			if (domainList.size() == 0)
			{
				defObjName = "";
			} else
			{
				defObjName = (String) domainList.get(0);
			}

			if (trimObjName.equals(defObjName))
			{
				usedObjNameList.add(l2tpObj.getName());
			}

		} else
		{
			for (Iterator iterator = l2tpObj.getPPPAuthDomainList().iterator(); iterator
					.hasNext();)
			{
				String authDomainName = (String) iterator.next();
				if (trimObjName.equals(authDomainName))
				{
					usedObjNameList.add(l2tpObj.getName());
				}
			}
		}

		return usedObjNameList;
	}

	///////////////////////////////////////////////////
	// New adding for added auth servers
	///////////////////////////////////////////////////

	/**
	 * Get BOVPN Gateways that use a certain auth server. If the returned list is empty, no gateway uses it.
	 * Else it will return a list of gateways that use it.
	 * @param pm
	 * @param trustedName
	 * @return
	 */
	public static ArrayList<String> bovpnGatewaysThatUseAuthServer(
			IPropertyManager pm, String trustedName)
	{
		// var
		String trimObjName;
		ArrayList<String> usedObjNameList;
		usedObjNameList = new ArrayList<String>();

		if (trustedName == null)
			return usedObjNameList;

		trimObjName = trustedName.trim();

		String rg_trustedName;

		// Get all IKE Groups.
		IKEPolicyGroup[] ikeGroups = (IKEPolicyGroup[]) pm
				.getPropList("ike-policy-group");

		// Walks every IKE policy group. A group counts when its action names a RAS user group that
		// exists and whose domain equals the trimmed name; groups with no action, no RAS group or
		// an empty domain are skipped.
		for (int i = 0; i < ikeGroups.length; i++)
		{

			IKEActionObj ikeAction = ikeGroups[i].getIKEAction();

			if (ikeAction == null)
			{
				continue;
			}

			String rasUsrGrpName = ikeAction.getRasUsrGrpName();
			//no RAS user group
			if (rasUsrGrpName == null || rasUsrGrpName.equals(""))
			{
				continue;
			}
			RASUserGroupObj r = (RASUserGroupObj) pm.getProp(
					"ras-user-group", rasUsrGrpName);
			if (r == null)
			{
				continue;
			}
			rg_trustedName = r.getAuthDomain();
			//Null, in this case, skip this policy
			if (rg_trustedName == null || rg_trustedName.equals(""))
			{
				continue;
			}

			//check if the same trustname being removed
			else if (trimObjName.equals(rg_trustedName))
			{
				//Get the ras name list
				usedObjNameList.add(ikeGroups[i].getName());
			}
		}

		return usedObjNameList;
	}

	/**
	 * To see if the wireless interfaces uses this auth server.
	 * @param pm
	 * @param trustedName
	 * @return
	 */
	public static ArrayList<String> wirelessIntfsThatUseAuthServer(IPropertyManager pm, String trustedName)
	{
		// var
		String trimObjName;
		ArrayList<String> usedObjNameList;
		usedObjNameList = new ArrayList<String>();

		if (trustedName == null)
					return usedObjNameList;

				trimObjName = trustedName.trim();

		// An interface counts when its wireless settings name this server as the EAP server;
		// interfaces without wireless settings or with an empty EAP server are skipped.
		InterfaceObj intfs[] = (InterfaceObj[]) pm.getPropList("interface");

		for (int i=0;i<intfs.length;i++)
		{
			InterfaceObj intf = intfs[i];
			WirelessIfObj wIf = intf.getWirelessIfObj();
			if (wIf==null)
				continue;
			String eapSvr = wIf.getEapServer();
			if (eapSvr==null||eapSvr.equals(""))
				continue;
			if (eapSvr.equals(trimObjName))
			{
				usedObjNameList.add(intf.getName());
			}
		}
		return usedObjNameList;
	}

	/**
	 * Get the formatted error message naming the settings that still use the
	 * authentication server.
	 * @param authServerName
	 * @param pptpGroups
	 * @param sslvpnGroups
	 * @param muvpnGroups
	 * @param bovpnGateways
	 * @param wirelessIntfs
	 * @return
	 */
	public static String formatErrorMsg(String authServerName,
			ArrayList<String> pptpGroups, ArrayList<String> sslvpnGroups,
			 ArrayList<String> muvpnGroups,
           ArrayList<String> bovpnGateways,ArrayList<String> wirelessIntfs)
	{
		// Builds the server sentence, the joined list of affected settings, a period and newline,
		// then the second sentence ending in the same list. Settings are always listed in the
		// order PPTP, IPSec, SSL, BOVPN gateway, wireless.
		StringBuffer sb = new StringBuffer();
		Object[] params = new Object[]
		{ authServerName };
		sb.append(MessageFormat.format(
				cannotDisableTheAuthenticaionServerMsg, params));

		ArrayList<String> afList = new ArrayList<String>();

		if (pptpGroups.size() > 0)
		{
			afList.add(pptpNameMsg);
		}
		if (muvpnGroups.size() > 0)
		{
			afList.add(mobileVPNWithIPSecNameMsg);
		}
		if (sslvpnGroups.size() > 0)
		{
			afList.add(mobileVPNWithSSLNameMsg);
		}

		if (bovpnGateways.size() > 0)
		{
			afList.add(bovpnGatewayNameMsg);
		}
		if (wirelessIntfs.size()>0)
		{
			afList.add(wirelessIntfNameMsg);
		}

		// Stays empty when every list is empty, so callers are expected to pass at least one
		// non-empty list.
		String appList = "";

		// Picks the join template by count. For example, with non-empty PPTP and wireless lists,
		// afList is [PPTP, Wireless Interfaces] and zeroAndOneMsg yields "PPTP and Wireless
		// Interfaces". At most five names are possible, one per list argument.
		if (afList.size() == 1)
		{
			appList = (String) afList.get(0);
			sb.append(appList);
		} else if (afList.size() == 2)
		{
			Object[] twoParams = new Object[]
			{ afList.get(0), afList.get(1) };
			appList = MessageFormat.format(zeroAndOneMsg, twoParams);
			sb.append(appList);
		} else if (afList.size() == 3)
		{
			Object[] threeParams = new Object[]
			{ afList.get(0), afList.get(1), afList.get(2) };
			appList = MessageFormat.format(zeroOneAndTwoMsg, threeParams);
			sb.append(appList);
		} else if (afList.size() == 4)
		{

			Object[] fourParams = new Object[]
			{ afList.get(0), afList.get(1), afList.get(2), afList.get(3) };
			appList = MessageFormat.format(zeroOneTwoAndThreeMsg, fourParams);
			sb.append(appList);
		} else if (afList.size() == 5)
		{

			Object[] fiveParams = new Object[]
			{ afList.get(0), afList.get(1), afList.get(2), afList.get(3),
					afList.get(4) };
			appList = MessageFormat.format(zeroOneTwoThreeAndFourMsg,
					fiveParams);
			sb.append(appList);
		}
		sb.append(".\n");

		sb
				.append(AuthenticationServersPane.disableOrChangeTheAuthenticationServerMsg);
		// zeroAndFirstMsg receives the joined list as {0}; the leading space separates it from the
		// sentence before it.
		Object[] twoParams = new Object[]
		{ appList };
		sb.append(MessageFormat.format(" "
				+ AuthenticationServersPane.zeroAndFirstMsg, twoParams));

		return sb.toString();
	}

	/**
	 * Names of the servers that were enabled and are being disabled.
	 *
	 * @return List.
	 */
	private ArrayList<String> toBeDisabledAuthServers()
	{
		// Compares each fixed server's loaded flag with its clone's after syncValues, and counts
		// only enabled-to-disabled changes. For example, RADIUS on at load and off now gives
		// ["RADIUS"]. AD domains never appear here, since they are removed through
		// btnRemove_actionPerformed.
		ArrayList<String> toBeDeleteList;
		toBeDeleteList = new ArrayList<String>();

		if (!clonedRadiusServer.getEnabled())
		{
			if (radiusServer.getEnabled())
				toBeDeleteList.add(radiusServer.getName());
		}
		//
		if (!clonedSecurIdServer.getEnabled())
		{
			if (securIdServer.getEnabled())
				toBeDeleteList.add(securIdServer.getName());
		}
		//
		if (!clonedLdapServer.getEnabled())
		{
			if (ldapServer.getEnabled())
				toBeDeleteList.add(ldapServer.getName());
		}

		return toBeDeleteList;
	}

	////////////////////////////////////////////////////////////////////
	// Locallization
	////////////////////////////////////////////////////////////////////

	//localization defaults
	private static void resourceDefaults()
	{
		// Every field gets a value here, so a missing bundle or key still yields usable text and
		// size.
		rootPaneWidth = 400;
		rootPaneHeight = 475;
		thereAreNoLicensesLbl = "There are no licenses.";
		thereAreUnlimitedLicensesLbl = "There are unlimited licenses.";
		fireboxTabLbl = "Firebox";
		radiusTabLbl = "RADIUS";
		securIDTabLbl = "SecurID";
		ldapTabLbl = "LDAP";
		activeDirectoryTabLbl = "Active Directory";
		licensesForAuthenticationServersMsg = "There are licenses for {0} authentication servers.";
		notEnoughLicensesCurrentlyMsg = "There are not enough licenses. Currently, there are \n licenses for {0} authentication servers";

		usersGroupsOfDisabledAuthenticationServerMsg = "Authorized Users/Groups of disabled authentication server(s)\nwill be removed and detached from other related objects.\n\nAre you sure to continue?";
		msgRemoveWarningTemplate = "Authorized Users/Groups of disabled authentication server(s)<br>will be removed and detached from other related objects.";
		invalidStateMsg = "Invalid state.";

		pptpNameMsg = "PPTP";
		mobileVPNWithIPSecNameMsg =  "Mobile VPN with IPSec"; 
		mobileVPNWithSSLNameMsg = "Mobile VPN with SSL";

		bovpnGatewayNameMsg = "BOVPN Gateway";
		wirelessIntfNameMsg = "Wireless Interfaces";

		cannotDisableTheAuthenticaionServerMsg = "You cannot disable the authenticaion server {0} because it is used by ";
		zeroAndOneMsg = "{0} and {1}";
		zeroOneAndTwoMsg = "{0},{1}, and {2}";
		zeroOneTwoAndThreeMsg = "{0}, {1}, {2}, and {3}";
		zeroOneTwoThreeAndFourMsg = "{0}, {1}, {2}, {3} and {4}";

		disableOrChangeTheAuthenticationServerMsg = "You have to disable or change the authentication server used by ";
		zeroAndFirstMsg = "{0} first.";


		adLbl = "Specify one or more Active Directory domains.";
		addBtn = "Add...";
		addBtnMne = "A";
		editBtn = "Edit...";
		editBtnMne = "E";
		removeBtn = "Remove";
		removeBtnMne = "R";
	}

	//localization
	private static void initLocalization()
	{
		// Each key replaces its default only when present, and mnemonic keys also need non-empty
		// text. One exception here ends the loop early, so every later value keeps its default.
		try
		{
			//	Try to get x from resource.
			Integer i = LocalizeUtils.getResInt(res,
					"AuthenticationServersPane.ui.rootPane.width");
			if (i != null)
			{
				rootPaneWidth = i.intValue();
			}

			//	Try to get x from resource.
			i = LocalizeUtils.getResInt(res,
					"AuthenticationServersPane.ui.rootPane.height");
			if (i != null)
			{
				rootPaneHeight = i.intValue();
			}
			String str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.ui.thereAreNoLicensesLbl");
			if (str != null)
			{
				thereAreNoLicensesLbl = str;
			}
			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.ui.thereAreUnlimitedLicensesLbl");
			if (str != null)
			{
				thereAreUnlimitedLicensesLbl = str;
			}

			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.ui.fireboxTabLbl");
			if (str != null)
			{
				fireboxTabLbl = str;
			}

			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.ui.radiusTabLbl");
			if (str != null)
			{
				radiusTabLbl = str;
			}

			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.ui.ldapTabLbl");
			if (str != null)
			{
				ldapTabLbl = str;
			}

			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.ui.securIDTabLbl");
			if (str != null)
			{
				securIDTabLbl = str;
			}

			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.ui.activeDirectoryTabLbl");
			if (str != null)
			{
				activeDirectoryTabLbl = str;
			}

			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.msg.licensesForAuthenticationServersMsg");
			if (str != null)
			{
				licensesForAuthenticationServersMsg = str;
			}

			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.msg.notEnoughLicensesCurrentlyMsg");
			if (str != null)
			{
				notEnoughLicensesCurrentlyMsg = str;
			}

			str = LocalizeUtils
					.getResStr(
							res,
							"AuthenticationServersPane.msg.usersGroupsOfDisabledAuthenticationServerMsg");

			if (str != null)
			{
				usersGroupsOfDisabledAuthenticationServerMsg = str;
			}

			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.msg.msgRemoveWarningTemplate");

			if (str != null)
			{
				msgRemoveWarningTemplate = str;
			}

			// Looked up without the class-name prefix, unlike most keys above.
			str = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
			if (str != null)
			{
				invalidStateMsg = str;
			}

			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.msg.pptpNameMsg");
			if (str != null)
			{
				pptpNameMsg = str;
			}

			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.msg.mobileVPNWithIPSecNameMsg");
			if (str != null)
			{
				mobileVPNWithIPSecNameMsg = str;
			}

			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.msg.mobileVPNWithSSLNameMsg");
			if (str != null)
			{
				mobileVPNWithSSLNameMsg = str;
			}

			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.msg.bovpnGatewayNameMsg");
			if (str != null)
			{
				bovpnGatewayNameMsg = str;
			}

			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.msg.wirelessIntfNameMsg");
				if (str != null)
				{
					wirelessIntfNameMsg = str;
				}

			str = LocalizeUtils
					.getResStr(res,
							"AuthenticationServersPane.msg.cannotDisableTheAuthenticaionServerMsg");
			if (str != null)
			{
				cannotDisableTheAuthenticaionServerMsg = str;
			}

			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.msg.zeroAndOneMsg");
			if (str != null)
			{
				zeroAndOneMsg = str;
			}

			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.msg.zeroOneAndTwoMsg");
			if (str != null)
			{
				zeroOneAndTwoMsg = str;
			}

			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.msg.zeroOneTwoAndThreeMsg");
			if (str != null)
			{
				zeroOneTwoAndThreeMsg = str;
			}

			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.msg.zeroOneTwoThreeAndFourMsg");
			if (str != null)
			{
				zeroOneTwoThreeAndFourMsg = str;
			}

			str = LocalizeUtils
					.getResStr(res,
							"AuthenticationServersPane.msg.disableOrChangeTheAuthenticationServerMsg");
			if (str != null)
			{
				disableOrChangeTheAuthenticationServerMsg = str;
			}

			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.msg.zeroAndFirstMsg");
			if (str != null)
			{
				zeroAndFirstMsg = str;
			}

			str = LocalizeUtils.getResStr(res,
					"AuthenticationServersPane.ui.adLbl");

			if (str != null)
			{
				adLbl = str;
			}

			// Button texts and mnemonics also use keys without the class-name prefix.
			str = LocalizeUtils.getResStr(res, "ui.addBtn");

			if (str != null)
			{
				addBtn = str;
			}

			str = LocalizeUtils.getResStr(res, "ui.addBtn.mne");

			if ((str != null) && (str.length() > 0))
			{
				addBtnMne = str;
			}

			str = LocalizeUtils.getResStr(res, "ui.editBtn");

			if (str != null)
			{
				editBtn = str;
			}

			str = LocalizeUtils.getResStr(res, "ui.editBtn.mne");

			if ((str != null) && (str.length() > 0))
			{
				editBtnMne = str;
			}

			str = LocalizeUtils.getResStr(res, "ui.removeBtn");

			if (str != null)
			{
				removeBtn = str;
			}

			str = LocalizeUtils.getResStr(res, "ui.removeBtn.mne");

			if ((str != null) && (str.length() > 0))
			{
				removeBtnMne = str;
			}
		} catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
}
