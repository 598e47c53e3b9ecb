/*
 * Shows the mobile VPN groups as a tree of working copies, lets the user add, edit, remove,
 * inspect and regenerate them, and writes the changes back through the property manager when ok()
 * is called. initData loads the groups and keeps both the originals and clones; every button acts
 * only on the clones, the tree and the license counters. ok() compares the two lists, stores the
 * new set and repairs dependent objects. Regenerating a group writes client files into
 * MUVPN_TOP_DIR/<gateway>/<group>/wgx in a fixed order: CreateSPD, createIniFile, createWgmFile,
 * then DownLoadCert for certificate groups, then createShrewFile. Static label strings get
 * defaults, then resource bundle overrides, before any instance builds its buttons.
 */
package com.oblato.vpm.ui.remoteusers;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.IreClientSpd.IreProp;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.ui.remoteusers.wiz.MuvpnXauthGrpWizard;
import com.oblato.vpm.ui.remoteusers.wiz.WizardObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.VpmPropertiesConst;
import com.oblato.wgpr.builtins.Base64;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.net.URL;
import java.security.MessageDigest;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * Property pane with the usual AbstractPropPane contract: the constructor loads and displays
 * state, the buttons edit it in memory, and ok() returns 0 after committing or 1 after showing an
 * error. Nothing is written to the property store before ok() succeeds. The exception is client
 * configuration files, which the Add, Edit and Generate actions write to disk at once.
 */
public class MuvpnConfigMainPane extends AbstractPropPane
{
	static Logger logger = Logger.getLogger(MuvpnConfigMainPane.class.getName());

	/**
	 * The static strings and sizes below are set by resourceDefaults and then possibly overwritten
	 * by initLocalization, both in the static initializer. Because that runs when the class is
	 * loaded, the instance field initializers that read addBtn, editBtn, regenerateTxtStr2 and the
	 * root label always see their final values.
	 */
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	private static String regenerateTxtStr2;
	private static String toCreateANewMobileVPNWithIPSecRootPaneLbl;
	private static String addBtn;
	private static String editBtn;
	private static String removeBtn;
	private static String generateBtn;
	private static String advancedBtn;
	private static String authenticationServerTreeNodeLbl;
	private static String allowedAccessTreeNodeLbl;
	private static String virtualIPAddressPoolTreeNodeLbl;
	private static String ipSecSettingsTreeNodeLbl;
	private static String keyNegotiationTypeTreeNodeLbl;
	private static String keyExpNoExpirationTreeNodeLbl;
	private static String keyExpKeyExpireBytesKBTreeNodeLbl;
	private static String keyExpKeyExpireTimeUnitsTreeNodeLbl;
	private static String keyExpKBorKeyExpireTimeUnitsTreeNodeLbl;
	private static String encrTunnelProtectionEncrytpionTreeNodeLbl;
	private static String authTunnelProtectionAuthTreeNodeLbl;
	private static String fireboxIsNotLicensedLbl;
	private static String fireboxHasUnlimitedMOVPN;
	private static String fireboxHasAFeatureKeyForMobileVPNStrLbl;
	private static String youHaveNoRemainingStrLbl;
	private static String remoteUserConfigurationDialogTilte;
	private static String thePrimaryFireboxIPDoesNotMatchMsg;
	private static String theBackupFireboxIPDoesNotMatchMsg;
	private static String theMVPNGroupDoesNotContainTheFireboxIPDomainMsg;
	private static String thisWillAlsoRemoveAllRelatedPoliciesMsg;
	private static String pleaseSelectTheGroupYouWantMsg;
	private static String propertyAPPDOCS_COMMON_TOPisNotSetMsg;
	private static String externalInterfaceForFireboxIsNotConfiguredMsg;
	private static String configurationFilesSuccessfullyCreatedMsg;
	private static String configurationFilesSuccessfullyCreatedPresharedMsg2;
	private static String couldNotFindManagementServerRootCertificateMsg;
	private static String mobileUserClientCertificateCouldNotBeImportedMsg;
	private static String couldNotGenerateACertificateMsg;
	private static String grpUsedByWebBlockerMsg;

	//
	//Root pane level controls
	//
	private JScrollPane scpMuvpnGrps = new JScrollPane();
	private JButton btnMuvpnGrpsAdd = new JButton(addBtn);
	private JButton btnMuvpnGrpsEdit = new JButton(editBtn);
	private JButton btnMuvpnGrpsRemove = new JButton(removeBtn);
	private JButton btnMuvpnGrpsRegenerate = new JButton(generateBtn);
	private JButton btnMuvpnGrpsAdvanced = new JButton(advancedBtn);
	private JTree treMuvpnGrps = new JTree();
	/**
	 * Copied once per instance when the pane is built, so later changes to the static string do
	 * not reach an existing label.
	 */
	private final String REGENERATE_TXT = regenerateTxtStr2; 
	private JLabel lblReGenerateInfo = new JLabel(REGENERATE_TXT);
	/**
	 * Placeholder text only; initData calls setLicenseInfo before the constructor finishes, which
	 * replaces it with the license message.
	 */
	private JLabel lblMuvpnLicenseInfo = new JLabel(" ");

	private IPropertyManager propManager;
	/**
	 * cacheMuvpnGrps holds the group objects exactly as loaded and is the baseline that
	 * processMUVPN compares against. clonedMuvpnGrps holds independent clones that the wizard and
	 * edit dialog change, that the tree shows, and that ok() stores. Do not mix the two lists, or
	 * the added/removed diff stops working.
	 */
	private ArrayList<GroupMuvpnInfoObj> cacheMuvpnGrps;
	private ArrayList<GroupMuvpnInfoObj> clonedMuvpnGrps;
	/**
	 * License state from the feature query. It stays -1 when there is no license manager or the
	 * query throws. setLicenseInfo reads -1 as not licensed and 0 as unlimited, and any positive
	 * value as the maximum number of connections. guiComponentsState enables the controls only
	 * when it is 0 or more.
	 */
	private int muvpnLicensedUsers = -1;
	/**
	 * Running total of the IPv4 addresses in every cloned group's virtual pool, as counted by
	 * ConfigUtils.noAddressesIPv4. Add increases it by the new group's count and Edit by the
	 * difference. It feeds the second part of the license message.
	 */
	private int muvpnAddressUsed = 0;

	private PPTPobj clonedPptpObj;
	/**
	 * The PPTP, SSL and L2TP pools are held only so genAddressPools can hand the dialogs the pools
	 * of the other remote access features next to the group pools.
	 */
	private ArrayList<WFSAddr> pptpAddressPool = new ArrayList<WFSAddr>();

	/**
	 * Stays null unless SSL VPN is enabled and has at least one pool. When it has several, only
	 * the first is kept.
	 */
	private WFSAddr sslvpnAddressPool = null;

	private L2TPObj l2tpObj;
	private ArrayList<WFSAddr> l2tpAddressPool = new ArrayList<WFSAddr>();

	/**
	 * Working copies of the two advanced export settings. The Advanced dialog changes them, ok()
	 * writes them into the system parameters, and CreateSPD and buildIniData read them when files
	 * are generated. Generation therefore uses the values changed in this session, even before
	 * they are saved.
	 */
	private boolean cacheMuvpnSecurityReadonly;
	private String cacheMuvpnVirtualAdapterSettings;
	
	/**
	 * Name of the last folder level under which every generated client file is placed.
	 */
	private static String WGX_DIR = "wgx";
	
	private String ROOT_NODE_LABEL = toCreateANewMobileVPNWithIPSecRootPaneLbl;
	private DefaultMutableTreeNode rootTreeNode;
	
	
	/**
	 * Set true only as the final step of a constructor that did not throw. A pane whose
	 * construction failed keeps false.
	 */
	boolean doneInit = false;
	/**
	 * Once set, guiComponentsState no longer touches Add, Remove, Generate and Advanced, so the
	 * state chosen by setGUIEnabled stays in place after selection changes. The Advanced dialog is
	 * also opened read-only.
	 */
	private boolean viewOnly = false;
	
	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	static ResourceBundle res;
	static {
		res = null;
		// resourceDefaults runs first so every string and size has a value even when bundle
		// loading or lookup throws. initLocalization then overrides only the keys the bundle
		// provides. Any failure is logged and the defaults remain.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			
			initLocalization();
		} catch(Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * The steps run in a required order. initData fills the lists and license numbers. jbInit lays
	 * out the fixed components. initialize creates rootTreeNode and the listeners, which
	 * populateValues needs in order to add group nodes. initializeState runs after the tree is
	 * filled, because guiComponentsState decides root visibility from the child count. Any
	 * exception is logged and leaves a partly built pane with doneInit false.
	 */
	public MuvpnConfigMainPane(IPropertyManager propManager) {
		try {
			this.propManager = propManager;
			initData();
			jbInit();
			initialize();
			
			populateValues();
			initializeState();
			setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
			doneInit = true;
		}
		catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	// For View Only mode	
	public void setGUIEnabled(boolean enable)
	{
		// Switches to view-only mode whatever the argument is, so later selection changes cannot
		// re-enable the edit controls. The Edit button is relabelled with a fixed English text,
		// not a bundle string, and stays clickable through guiComponentsState so the group dialog
		// can still be opened.
		viewOnly = true;
		btnMuvpnGrpsAdd.setEnabled(enable);
		btnMuvpnGrpsEdit.setEnabled(enable);
		btnMuvpnGrpsEdit.setText("View");
		btnMuvpnGrpsRemove.setEnabled(enable);
		btnMuvpnGrpsRegenerate.setEnabled(enable);
	}
	/**
	 * Loads all state from the property manager. It clones the groups, captures the PPTP, SSL and
	 * L2TP pools, reads the license count and the two advanced settings, and sums the addresses in
	 * use. It assumes a system-parameters object exists; the Assert checks this before the PPTP
	 * lookup.
	 */
	private void initData() {
		cacheMuvpnGrps = new ArrayList<GroupMuvpnInfoObj>();
		clonedMuvpnGrps = new ArrayList<GroupMuvpnInfoObj>();
		GroupMuvpnInfoObj[] muvpnGrps = (GroupMuvpnInfoObj[])propManager.getPropList("group-muvpn-info");
		if (muvpnGrps != null) {
			for (int i=0; i<muvpnGrps.length; i++) {
				// The group with this exact name is never placed in either list. It is therefore
				// never shown, never counted, and never appears in the added or removed sets that
				// processMUVPN computes.
				if (!"WG IKEv2 MVPN".equals(muvpnGrps[i].getName())){
					cacheMuvpnGrps.add(muvpnGrps[i]);
				}
			}
		}

		for (GroupMuvpnInfoObj obj : cacheMuvpnGrps) {
			// The temporary caches are filled on the original before cloning, so each clone is
			// taken from a fully populated object. processMUVPN later calls syncTmpCaches on the
			// clones to push those caches back.
			obj.populateTmpCaches(propManager);
			GroupMuvpnInfoObj clone = (GroupMuvpnInfoObj)obj.clone();
			clonedMuvpnGrps.add(clone);
		}
		// Sorting needs GroupMuvpnInfoObj to be Comparable. reloadGroupNodes sorts the same list
		// again each time the tree is rebuilt.
		Collections.sort(clonedMuvpnGrps);

		SystemParamsObj systemProp = (SystemParamsObj)propManager.getProp("system-parameters", "");
		Assert.isTrue(systemProp!=null);
		PPTPobj pptPobj = systemProp.getPPTPobj();
		// With no stored PPTP object, an empty one is used, so genAddressPools can still call
		// getRasUserGrp on it.
		if (pptPobj == null) {
			clonedPptpObj = new PPTPobj();
		}
		else {
			clonedPptpObj = (PPTPobj)pptPobj.clone();
		}

		AddressGroupObj pptpPoolObj = (AddressGroupObj)propManager
				.getProp("address-group", "PPTP-Users_pool");
		// The PPTP pool counts as empty unless the pool address group exists and PPTP is present
		// and enabled.
		if (pptpPoolObj == null || pptPobj == null || !pptPobj.getEnabled()) {
			pptpAddressPool = new ArrayList<WFSAddr>();
		}
		else {
			pptpAddressPool = pptpPoolObj.getAddrStrMembers();
		}

		SslVpnObj sslObj = (SslVpnObj)propManager.getProp("sslvpn", "SSL-VPN");
		sslvpnAddressPool = null;
		if (sslObj != null && sslObj.isEnabled()) {
			WFSAddr[] pools = sslObj.getPools();
			// Guards against an enabled SSL object that has an empty pool array.
			if (pools.length > 0) {
				sslvpnAddressPool = pools[0];
			}
		}

		// The L2TP pool is read only when L2TP is enabled. When the named address group is missing
		// it becomes an empty list; when L2TP is disabled it keeps the empty list from the field
		// initializer.
		l2tpObj = L2TPObj.getL2TPObj(propManager);
		if (l2tpObj != null && l2tpObj.isEnabled()) {
			String virtualIpPool = l2tpObj.getVirtualIpPool();
			AddressGroupObj l2tpPoolObj = (AddressGroupObj)propManager
					.getProp("address-group", virtualIpPool);
			if (l2tpPoolObj != null) {
		         l2tpAddressPool = l2tpPoolObj.getAddrStrMembers();
			}
			else {
				l2tpAddressPool = new ArrayList<WFSAddr>();
			}
		}

		ILicenseManager licenseManager = propManager.getLicenseManager();
		if (licenseManager != null) {
			try {
				// A failing lookup is logged and leaves the value at -1, so the pane opens with
				// its editing controls disabled and the not-licensed message shown.
				muvpnLicensedUsers = licenseManager.getFeatureStatus(Feature.FEATURE_V_MUVPN_USER);
			} catch(Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
		}

		for (GroupMuvpnInfoObj obj : clonedMuvpnGrps) {
			// Example: two clones whose pools hold 10 and 254 addresses give muvpnAddressUsed =
			// 264 before setLicenseInfo builds the label.
			muvpnAddressUsed += ConfigUtils.noAddressesIPv4(obj.getAddressPoolList());
		}
		setLicenseInfo();
		
		//read in data for advanced button
		SystemParamsObj sysParam = (SystemParamsObj) propManager.getProp("system-parameters", "");
		// Starting values for the Advanced dialog. They are copied into the cache fields so that
		// cancelling the pane without ok() leaves the stored system parameters untouched.
		cacheMuvpnSecurityReadonly = sysParam.isMuvpnSecurityReadonly();
		cacheMuvpnVirtualAdapterSettings = sysParam.getMuvpnVirtualAdapterSettings();
	}
	/**
	 * Layout: the scrollable tree fills the centre. The east column holds Add, Edit and Remove at
	 * the top and Advanced at the bottom. The south area holds the regenerate text with the
	 * Generate button beside it, and the license label below them.
	 */
	private void jbInit() throws Exception {
		scpMuvpnGrps.getViewport().add(treMuvpnGrps, null);
		
		UIUtils.smallButton(btnMuvpnGrpsAdd);
		UIUtils.smallButton(btnMuvpnGrpsEdit);
		UIUtils.smallButton(btnMuvpnGrpsRemove);
		UIUtils.smallButton(btnMuvpnGrpsAdvanced);
		UIUtils.smallButton(btnMuvpnGrpsRegenerate);
		
		this.setLayout(new BorderLayout(5, 5));
		
		this.add(scpMuvpnGrps, BorderLayout.CENTER);
		JPanel panel = new JPanel(new BorderLayout());
		this.add(panel, BorderLayout.EAST);
		
		JPanel panel1 = new JPanel();
		panel.add(panel1, BorderLayout.NORTH);
		VerticalFlowLayout vLayout = new VerticalFlowLayout();
		vLayout.setHgap(0);
		vLayout.setVgap(3);
		panel1.setLayout(vLayout);
		panel1.add(btnMuvpnGrpsAdd);
		panel1.add(btnMuvpnGrpsEdit);
		panel1.add(btnMuvpnGrpsRemove);
		
		JPanel panel2 = new JPanel();
		panel.add(panel2, BorderLayout.SOUTH);
		panel2.add(btnMuvpnGrpsAdvanced);
		
		JPanel panel3 = new JPanel(new BorderLayout(0, 11));
		this.add(panel3, BorderLayout.SOUTH);
		panel3.setBorder(new EmptyBorder(11, 0, 11, 0));
		
		JPanel panel4 = new JPanel(new BorderLayout(7, 0));
		panel3.add(panel4, BorderLayout.NORTH);
		panel4.setBorder(new EmptyBorder(0, 0, 0, 5));
		panel4.add(lblReGenerateInfo, BorderLayout.CENTER);
		
		JPanel panel5 = new JPanel(new BorderLayout());
		panel4.add(panel5, BorderLayout.EAST);
		
		panel5.add(btnMuvpnGrpsRegenerate, BorderLayout.NORTH);
		
		panel3.add(lblMuvpnLicenseInfo, BorderLayout.SOUTH);
	}
	
	/**
	 * The root node carries the how-to-add text and is shown only while the tree has no groups.
	 * Single selection means getLastSelectedPathComponent always names the one node that Edit,
	 * Remove and Generate act on.
	 */
	private void initialize() {
		rootTreeNode = new FolderMutableTreeNode(ROOT_NODE_LABEL);
		
		treMuvpnGrps.setShowsRootHandles(true);
		treMuvpnGrps.setModel(new DefaultTreeModel(rootTreeNode));
		treMuvpnGrps.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		// The custom renderer only strips icons. Node labels still come from each user object's
		// toString.
		treMuvpnGrps.setCellRenderer(new CustomizedTreeCellRenderer());

		btnMuvpnGrpsAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnMuvpnGrpsAdd_actionPerformed(e);
			}
		});

		btnMuvpnGrpsEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnMuvpnGrpsEdit_actionPerformed(e);
			}
		});

		btnMuvpnGrpsRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnMuvpnGrpsRemove_actionPerformed(e);
			}
		});

		btnMuvpnGrpsRegenerate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnMuvpnGrpsRegenerate_actionPerformed(e);
			}
		});

		btnMuvpnGrpsAdvanced.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnMuvpnGrpsAdvanced_actionPerformed(e);
			}
		});

		// Each selection change re-runs guiComponentsState, which is what enables Edit, Remove and
		// Generate for group nodes.
		treMuvpnGrps.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				treMuvpnGrps_valueChanged(e);
			}
		});

		// Pressing Delete in the tree follows the same path as the Remove button, with all its
		// checks and confirmation.
		treMuvpnGrps.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				treMuvpnGrps_keyPressed(e);
			}
		});

	}
	
	/**
	 * Expands the root so the group nodes are visible, refreshes the license label and button
	 * states, and reports the content state, which is always true, to listeners.
	 */
	private void initializeState() {
		TreePath tp = new TreePath(rootTreeNode.getPath());
		treMuvpnGrps.makeVisible(tp);

		setLicenseInfo();
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	private void populateValues() {
		reloadGroupNodes(treMuvpnGrps, rootTreeNode, clonedMuvpnGrps, propManager);
	}
	
	private void syncValues() {
	}
	
	/**
	 * Recomputes visibility and enablement from the tree, the license value, viewOnly and the
	 * current selection. The root is shown only when there are no groups, so its instruction text
	 * appears in place of an empty tree.
	 */
	private void guiComponentsState() {
		if (treMuvpnGrps.getModel().getChildCount(rootTreeNode) == 0) {
			treMuvpnGrps.setRootVisible(true);
		} else {
			treMuvpnGrps.setRootVisible(false);
		}
		
		// Everything is enabled only when the license value is 0 or more. Edit follows this even
		// in view-only mode. The other buttons are changed only when not view-only.
		boolean enabled = false;
		if (muvpnLicensedUsers >= 0) enabled = true;
		btnMuvpnGrpsEdit.setEnabled(enabled);
		if (!viewOnly) {
			btnMuvpnGrpsAdd.setEnabled(enabled);
		    btnMuvpnGrpsRemove.setEnabled(enabled);
		    btnMuvpnGrpsRegenerate.setEnabled(enabled);
		    btnMuvpnGrpsAdvanced.setEnabled(enabled);
		}
		treMuvpnGrps.setEnabled(enabled);

		// Edit, Remove and Generate also need a selected group node. Selecting a detail child such
		// as a pool address or a settings line turns them off. Add and Advanced do not depend on
		// the selection.
		if (enabled) {
			DefaultMutableTreeNode sel = (DefaultMutableTreeNode)treMuvpnGrps.getLastSelectedPathComponent();
			if (sel == null || !(sel instanceof MuvpnXauthGroupMutableTreeNode)) {
				btnMuvpnGrpsEdit.setEnabled(false);
				btnMuvpnGrpsRemove.setEnabled(false);
				btnMuvpnGrpsRegenerate.setEnabled(false);
			}
		}
	}
	
	public boolean getContentState() {
		return true;
	}
	
	private boolean validateValues() {
		TreeModel model = treMuvpnGrps.getModel();
		for (int i=0; i<model.getChildCount(model.getRoot()); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)model.getChild(model.getRoot(), i);
			Object obj = node.getUserObject();
			if (obj == null || !(obj instanceof GroupMuvpnInfoObj)) {
				continue;
			}
		}
		return true;
	}
	
	/**
	 * Commits in a fixed order. Groups and their policies are stored first. The advanced settings
	 * are then written into the system parameters. Finally aliases, policy addresses and dynamic
	 * NAT entries are corrected, so they see the new group set. Any throwable is shown to the user
	 * and returns 1. The policy reload event in finally fires whether the commit worked or not.
	 */
	public int ok() {
		try {
			if (!validateValues()) {
				return 1;
			}
			syncValues();
			
			processMUVPN();

			SystemParamsObj sysParam = (SystemParamsObj) propManager.getProp("system-parameters", "");
			sysParam.setMuvpnSecurityReadonly(cacheMuvpnSecurityReadonly);
			sysParam.setMuvpnVirtualAdapterSettings(cacheMuvpnVirtualAdapterSettings);
			propManager.putProp((SystemParamsObj) sysParam);
			
			ConfigUtils.checkAndCorrectAliases(propManager);
			ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
			ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);

		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
			return 1;
		} finally {
			propManager.notifyUIEvent(this, "cmd.reload.policies", null);
		}

		return 0;
	}
	
	/**
	 * Works out which groups were added or removed by taking list differences. ArrayList.remove
	 * uses equals, so an edited clone counts as the same group as its original only if
	 * GroupMuvpnInfoObj.equals says so. Access for removed groups is cleared before the new list
	 * is stored. Any failure is rethrown as a RuntimeException, which ok() turns into its error
	 * path.
	 */
	private void processMUVPN() {
		try {
			GroupMuvpnInfoObj[] newlst = clonedMuvpnGrps.toArray(new GroupMuvpnInfoObj[0]);
			GroupMuvpnInfoObj[] oldlst = cacheMuvpnGrps.toArray(new GroupMuvpnInfoObj[0]);

			// Example: original {A, B} and clones {B', C}, where B' equals B. The removed set is
			// {A} and the added set is {C}. A duplicate group is removed only once per matching
			// element.
			ArrayList<GroupMuvpnInfoObj> removedMuvpns = new ArrayList<GroupMuvpnInfoObj>(Arrays.asList(oldlst));
			for (int i=0; i<newlst.length; i++) {
				removedMuvpns.remove(newlst[i]);
			}

			ArrayList<GroupMuvpnInfoObj> addedMuvpns = new ArrayList<GroupMuvpnInfoObj>(Arrays.asList(newlst));
			for (int i=0; i<oldlst.length; i++) {
				addedMuvpns.remove(oldlst[i]);
			}

			//The access of all the users will be removed that belong to removed MUVPN groups
			UsrsGrpsUtils.removeMuvpnFromDB(propManager, removedMuvpns);
			
			//Push all the muvpn groups out to long term storage
			propManager.putPropList(newlst);
			
			//Now check if auth server changed for any GroupMuvpnInfoObj
			for (int i=0; i<newlst.length; i++) {
				// Auth server changes are matched by group name, not by equals. This catches a
				// renamed server on a group that still has the same name.
				GroupMuvpnInfoObj newItem = newlst[i];
				String name = newItem.getName();
				GroupMuvpnInfoObj oldItem = null;
				for (int j=0; j<oldlst.length; j++) {
					if (name.equals(oldlst[j].getName())) {
						oldItem = oldlst[j];
						break;
					} 
				}
				// Only groups present both before and after are checked, so new groups never
				// trigger the auth server change handling.
				if (oldItem != null && !oldItem.getAuthServer().equals(newItem.getAuthServer())) {
					UsrsGrpsUtils.handleMuvpnGrpAuthServerChange(propManager, newItem, oldItem.getAuthServer());
				}
			}

			// Every stored group has its caches pushed back and all of its policies saved again,
			// not only the groups that changed.
			for (int i=0; i<newlst.length; i++) {
				newlst[i].syncTmpCaches(propManager);
				PolicyObjUI[] muvpnpolicies = PolicyObjUI.getMuvpnPolicies(propManager, newlst[i].getName());
				for (PolicyObjUI muvpnpolicy : muvpnpolicies) {
					muvpnpolicy.savePolicyToDB();
				}
			}

			// A creation event is raised only for groups that did not exist before, so existing
			// groups do not get a second default policy request.
			for (GroupMuvpnInfoObj obj : addedMuvpns) {
				propManager.notifyUIEvent(this, "muvpn.policy.any.create", obj.getName());
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			throw new RuntimeException(t);
		}
	}

	/**
	 * Silent form of the checks at the start of CreateSPD. Failures are only logged and no dialog
	 * appears. This suits createIniFile and createWgmFile, which their callers reach only after
	 * CreateSPD has already shown the error.
	 */
	private boolean checkEnvConfig(GroupMuvpnInfoObj mvpnObj)
	{
	    // Only the presence of this JVM system property is tested. Its value is not used anywhere
	    // in this class.
	    String appDocsCommonTop = System.getProperty("APPDOCS_COMMON_TOP");
	    if (appDocsCommonTop == null) {
	        String msg = propertyAPPDOCS_COMMON_TOPisNotSetMsg;
	        logger.error(msg);
	        return false;
	    }
	    
	    String fwOrDomain = mvpnObj.getFireboxIP();
	    if (fwOrDomain == null || fwOrDomain.equals("") ||
	    		(   !IpHelper.isValidHost(fwOrDomain) && 
	    				!IpHelper.isValidDomainNameSyntax(fwOrDomain)
	    		)
	    	)
	    {
	        String msg = externalInterfaceForFireboxIsNotConfiguredMsg;
	        logger.error(msg);
	        return false;
	    }
	    return true;
	}
	/**
	 * Runs the group wizard. A nonzero return code means the user cancelled and nothing changes.
	 * Otherwise the new group goes into the clone list and tree at once, and its files are
	 * generated. If generation stops early, the group stays added and is stored on ok(); only its
	 * files are missing.
	 */
	void btnMuvpnGrpsAdd_actionPerformed(ActionEvent e)
	{
		try {
			Container superParent = getTopLevelAncestor();
			MuvpnXauthGrpWizard wizard = null;
			
			// The wizard needs a Dialog or a Frame owner, so the top-level ancestor is cast to
			// whichever it is. Any other kind of ancestor would fail the Frame cast.
			if (superParent instanceof Dialog) {
				 wizard = new MuvpnXauthGrpWizard((Dialog)superParent, propManager, genAddressPools(), null);
			} else {
				 wizard = new MuvpnXauthGrpWizard((Frame)superParent, propManager, genAddressPools(), null);
			}
			 
			wizard.snapToCenter(superParent);
			wizard.setVisible(true);
			if (wizard.getReturnCode() != 0) {
				return;
			}
			GroupMuvpnInfoObj grp = (GroupMuvpnInfoObj)wizard.getUserObject();
			clonedMuvpnGrps.add(grp);
			reloadGroupNodes(treMuvpnGrps, rootTreeNode, clonedMuvpnGrps, propManager);

			// Only additions are counted here. The label is refreshed at once so the address total
			// includes the new pool.
			muvpnAddressUsed += ConfigUtils.noAddressesIPv4(grp.getAddressPoolList());
			setLicenseInfo();

			WizardObj wizObj = (WizardObj)wizard.getWizardObject();
			// For certificate groups the wizard's CA passphrase and the stored management server
			// IP are used directly. Edit and Generate ask for both in a dialog.
			String passphrase = wizObj.getCaPassphrase();	
			SystemParamsObj sysParam = (SystemParamsObj) propManager.getProp("system-parameters", "");
			String mgmtServerIP = sysParam.getManagementServerIP();
			guiComponentsState();

			//create .ini and .vpn, .p12 (certificate) file path
			String fwIpOrDomain = grp.getFireboxIP();
			//check firebox IP is configured or not
			if (fwIpOrDomain == null || fwIpOrDomain.equals("") ||(
					!IpHelper.isValidHost(fwIpOrDomain) && 
					!IpHelper.isValidDomainNameSyntax(fwIpOrDomain)
    				)
					) {
				// An empty, unparseable or missing gateway is reported by group name. The method
				// then returns without generating anything, and the group added above is kept.
				Object[] args = {grp.getName()};
				String msg = MessageFormat.format(theMVPNGroupDoesNotContainTheFireboxIPDomainMsg, args);
				UtilDialog.info(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}
			//create wgx file
			if(!CreateSPD(grp, false)) {
				return;
			}

			// These calls run only after CreateSPD succeeded. CreateSPD has already checked the
			// environment and gateway, so the checks inside these two methods pass here.
			createIniFile(grp);
			createWgmFile(grp);

			byte[] caCert = null;
			byte[] clientP12String = null;
			// DownLoadCert shows its own error and returns null entries when anything fails. The
			// .vpn file is then skipped while the .wgx, .ini and encrypted profile stay written.
			if (grp.getTunnelAuthMethod().equals("certificate")){
				Object[] data = DownLoadCert(grp, mgmtServerIP,passphrase);
				caCert = (byte[])data[0];
				clientP12String = (byte[])data[1];
				if (caCert == null || clientP12String == null){
					return;
				}
			}
			
			// For pre-shared-key groups both arrays are null. createShrewFile reads them only when
			// the method is certificate.
			createShrewFile(grp , caCert , clientP12String);
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Acts only when the selected node's user object is a group. For detail nodes the user object
	 * is a String, so the click does nothing.
	 */
	void btnMuvpnGrpsEdit_actionPerformed(ActionEvent e) {
		try {
			DefaultMutableTreeNode sel = (DefaultMutableTreeNode)treMuvpnGrps.getLastSelectedPathComponent();
			if (sel == null) {
				return;
			}
			Object obj = sel.getUserObject();
			if (obj != null && obj instanceof GroupMuvpnInfoObj) {
				editNode((GroupMuvpnInfoObj)obj);
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	private void editNode(GroupMuvpnInfoObj grp) {
		// The group object itself, the same instance held in clonedMuvpnGrps, is given to the
		// dialog and read again afterwards. Its old address count must therefore be taken before
		// the dialog opens.
		int oldAddressCount = ConfigUtils.noAddressesIPv4(grp.getAddressPoolList());

		MuvpnXauthGrpPropDialog dlg = null;
		Container superParent = getTopLevelAncestor();
		if (superParent instanceof Dialog) {
			dlg = new MuvpnXauthGrpPropDialog((Dialog)superParent, propManager, genAddressPools(), grp, true);
		} else {
			dlg = new MuvpnXauthGrpPropDialog((Frame)superParent, propManager, genAddressPools(), grp, true);
		}

		dlg.snapToCenter(superParent);
		dlg.setVisible(true);
		
		// Cancelling the dialog skips both the tree rebuild and file regeneration.
		if (dlg.getReturnCode() != 0) {
			return;
		}

		reloadGroupNodes(treMuvpnGrps, rootTreeNode, clonedMuvpnGrps, propManager);
		int addrUsed = ConfigUtils.noAddressesIPv4(grp.getAddressPoolList());
		// Adjusts the total by the difference. Example: a pool grown from 10 to 30 addresses adds
		// 20, and one shrunk from 30 to 10 subtracts 20.
		muvpnAddressUsed += addrUsed - oldAddressCount;
		setLicenseInfo();

		guiComponentsState();
		
		//create .ini and .vpn, .p12 (certificate) file path
		//create wgx file
		if(!CreateSPD(grp, false)) {
			return;
		}
		// Files are regenerated after every confirmed edit, as with Add, so the client files on
		// disk follow the group's current settings.
		createIniFile(grp);
		createWgmFile(grp);

		byte[] caCert = null;
		byte[] clientP12String = null;
		if (grp.getTunnelAuthMethod().equals("certificate")){
			SystemParamsObj sysParam = (SystemParamsObj) propManager.getProp("system-parameters", "");
			String fwIp = sysParam.getManagementServerIP();
			// Asks for the management server address, pre-filled from the system parameters, and
			// its passphrase. The entered values replace the defaults for this download only.
			ServerInfoDialog serverinfo;
		
			if(superParent instanceof Frame)
			{
				serverinfo = new ServerInfoDialog((Frame)superParent,fwIp, true);
			}
			else
			{
				serverinfo = new ServerInfoDialog((Dialog)superParent,fwIp, true);
			}
			serverinfo.snapToCenter(superParent);
			serverinfo.setVisible(true);

			if (serverinfo.getReturnCode() != 0){
				return;
			}
			
			fwIp = serverinfo.getIpAddr();
			String pw = serverinfo.getPassword();
			Object[] data = DownLoadCert(grp, fwIp ,pw);
			
			caCert = (byte[])data[0];
			clientP12String = (byte[])data[1];
			if (caCert == null || clientP12String == null){
				return;
			}
		}

		// Reached for pre-shared-key groups with null arrays, or for certificate groups after both
		// downloads succeeded.
		createShrewFile(grp , caCert , clientP12String);
	}

	void btnMuvpnGrpsRemove_actionPerformed(ActionEvent e) {
		try {
			DefaultMutableTreeNode sel = (DefaultMutableTreeNode)treMuvpnGrps.getLastSelectedPathComponent();
			if (sel == null) {
				return;
			}
			// Only group nodes can be removed. Selecting the root or a detail child returns
			// quietly.
			if (!(sel instanceof MuvpnXauthGroupMutableTreeNode)) {
				return;
			}
			GroupMuvpnInfoObj groupMuvpnInfoObj = (GroupMuvpnInfoObj)sel.getUserObject();

			AuthGroupObjUI authGroupUI = AuthGroupObjUI.searchAuthGroupObj(propManager, groupMuvpnInfoObj.getName(), false, groupMuvpnInfoObj.getAuthServer());
			// Removal is refused when the group's auth group, looked up by group name and auth
			// server, is still referenced by a blocking action per ConfigValidationUtils.
			if (authGroupUI != null && authGroupUI.getAuthObj() != null && ConfigValidationUtils.isAuthGroupObjUsedByWebBlockers(propManager, authGroupUI.getAuthObj().getName())) {
				Object[] args = {groupMuvpnInfoObj.getName()};
				String msg = MessageFormat.format(grpUsedByWebBlockerMsg, args);
				UtilDialog.warn(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			String msg = thisWillAlsoRemoveAllRelatedPoliciesMsg;
			int returnCode = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			// 1 and -1 are treated as No and a dismissed dialog; any other code continues with the
			// removal.
			if (returnCode == 1 || returnCode == -1) {
				return;
			}

			// Only the clone list and the tree change here. Policies and users of the group are
			// cleaned up by processMUVPN when ok() runs. muvpnAddressUsed is not adjusted in this
			// method.
			clonedMuvpnGrps.remove((GroupMuvpnInfoObj)sel.getUserObject());
			((DefaultTreeModel)treMuvpnGrps.getModel()).removeNodeFromParent(sel);

			guiComponentsState();
			fireContentStatus(getContentState());
		} catch(Exception t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Writes the selected group's files again, using the same sequence as Add and Edit, then
	 * reports the output folder. The success message differs for pre-shared-key groups. A failing
	 * step returns without any success message.
	 */
	void btnMuvpnGrpsRegenerate_actionPerformed(ActionEvent e) {
		String returnFileStr = "";

		try {
			DefaultMutableTreeNode sel = (DefaultMutableTreeNode)treMuvpnGrps.getLastSelectedPathComponent();
			if (sel == null) {
				// With no selection at all a hint dialog is shown. A selected node that is not a
				// group falls through the type test below and nothing happens.
				String msg = pleaseSelectTheGroupYouWantMsg;
				UtilDialog.info(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}
			Object obj = sel.getUserObject();
			if (obj != null && obj instanceof GroupMuvpnInfoObj) {
				Container superParent = getTopLevelAncestor();
				
				//create wgx file
				if(!CreateSPD((GroupMuvpnInfoObj)obj, true)) {
					return;
				}
				
				createIniFile((GroupMuvpnInfoObj)obj);	
				createWgmFile((GroupMuvpnInfoObj)obj);
				
				byte[] caCert = null;
				byte[] clientP12String = null;

				// Certificate groups ask for management server credentials each time. Cancelling
				// that dialog keeps the files already written above but skips the .vpn file and
				// the success message.
				if(((GroupMuvpnInfoObj)obj).getTunnelAuthMethod().equals("certificate")){
				    //ask for the Management Server credentials and download the certificates
				    SystemParamsObj sysParam =null;
				    
				    sysParam = (SystemParamsObj) propManager.getProp("system-parameters", "");
				    String fwIp = sysParam.getManagementServerIP();
				    ServerInfoDialog serverinfo;
				
				    if(superParent instanceof Frame)
				    {
				        serverinfo = new ServerInfoDialog((Frame)superParent,fwIp, true);
				    }
				    else
				    {
				        serverinfo = new ServerInfoDialog((Dialog)superParent,fwIp, true);
				    }
				    serverinfo.snapToCenter(superParent);
				    serverinfo.setVisible(true);

				    if (serverinfo.getReturnCode() != 0){
				        return;
				    }
				    
				    fwIp = serverinfo.getIpAddr();
				    String pw = serverinfo.getPassword();
				    Object[] data = DownLoadCert((GroupMuvpnInfoObj)obj, fwIp ,pw);
				    
				    caCert = (byte[])data[0];
				    clientP12String = (byte[])data[1];
				    if (caCert == null || clientP12String == null){
				        return;
				    }
				}

				createShrewFile((GroupMuvpnInfoObj)obj , caCert , clientP12String);
				
				GroupMuvpnInfoObj nodeobj = (GroupMuvpnInfoObj)obj;
				// 1 = pre-shared key, 0 = certificate
				int fileType = 1;
				// Equal to the pre-shared-key test used in the earlier steps: any method other
				// than certificate, including null-safe misses, keeps type 1.
				if (nodeobj.getTunnelAuthMethod().equals("certificate")){
					fileType = 0;
				}

				String fileSep = File.separator;
				returnFileStr = VpmPropertiesConst.MUVPN_TOP_DIR + fileSep
					+ nodeobj.getFireboxIP() + fileSep
					+ nodeobj.getName() + fileSep + WGX_DIR;
				
				
				if (fileType == 1){
				    Object[] args = {nodeobj.getName(), returnFileStr};
				    String msg = MessageFormat.format(configurationFilesSuccessfullyCreatedPresharedMsg2, args);
				    
				    UtilDialog.info(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				    
				    return;
				}
				
				Object[] args = {nodeobj.getName(), returnFileStr};
                String msg = MessageFormat.format(configurationFilesSuccessfullyCreatedMsg, args);
				
				UtilDialog.info(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	void btnMuvpnGrpsAdvanced_actionPerformed(ActionEvent e)
	{
		try {
			// The dialog works on a separate settings object filled from the caches. The caches
			// are updated only when the dialog returns 0, so Cancel discards the dialog's changes.
			AdvExportFilePreferencesPane.AdvancedExportSettings settings = new AdvExportFilePreferencesPane.AdvancedExportSettings();
			settings.setSecurityPolicyReadOnly(cacheMuvpnSecurityReadonly);
			settings.setVirtualAdapter(cacheMuvpnVirtualAdapterSettings);
			
			AdvExportFilePreferencesDialog dlg = null;

			Container superParent = getTopLevelAncestor();
			if (superParent instanceof Dialog) {
				dlg = new AdvExportFilePreferencesDialog((Dialog)superParent, settings, true);
			} else {
				dlg = new AdvExportFilePreferencesDialog((Frame)superParent, settings, true);
			}
			if (viewOnly)
				dlg.setGUIEnabled(false);
	
			dlg.snapToCenter(superParent);
			dlg.setVisible(true);
		
			if (dlg.getReturnCode() != 0){
				return;
			}

			cacheMuvpnSecurityReadonly = settings.isSecurityPolicyReadOnly();
			cacheMuvpnVirtualAdapterSettings = settings.getVirtualAdapter();
		} catch(Exception t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Builds one group subtree. It holds the group node, an auth server leaf, an Allowed Access
	 * folder with one leaf per resource, a pool folder with one leaf per address, and an IPsec
	 * settings folder with key type, expiry, encryption and auth leaves. The group node is
	 * inserted through the model so the tree is notified; its children are then attached directly
	 * with add.
	 */
	private void addMuvpnXuathGroupMutableTreeNode(JTree tree, DefaultMutableTreeNode parentNode, GroupMuvpnInfoObj grpMuvpn) {
		DefaultMutableTreeNode node = new MuvpnXauthGroupMutableTreeNode(grpMuvpn);
		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		model.insertNodeInto(node, parentNode, model.getChildCount(parentNode));

		DefaultMutableTreeNode firstNode, secondNode;
		Object[] args = null;
		
		// A server not named with the literal directory label, but reported by ConfigUtils as that
		// directory type, gets the bracketed label appended so the tree shows its type.
		if (!grpMuvpn.getAuthServer().equals("Active Directory") && ConfigUtils.isAuthServerTypeAD(propManager, grpMuvpn.getAuthServer())) {
			args = new Object[] {grpMuvpn.getAuthServer() + " [Active Directory]"};
		} else {
			args = new Object[] {grpMuvpn.getAuthServer()};
		}
		String msg = MessageFormat.format(authenticationServerTreeNodeLbl, args);
		firstNode = new ElementMutableTreeNode(msg);
		node.add(firstNode);
		
		//Allowed Access
		firstNode = new FolderMutableTreeNode(allowedAccessTreeNodeLbl);
		node.add(firstNode);
		args = null;
		GroupMuvpnInfoObj.AllowedResourceConfig[] confs = grpMuvpn.getAllowedResources();
		for (int i=0; i<confs.length; i++) {
			secondNode = new ElementMutableTreeNode(confs[i].toString());
			firstNode.add(secondNode);
		}

		//Virtual IP Address Pool
		firstNode = new FolderMutableTreeNode(virtualIPAddressPoolTreeNodeLbl);
		node.add(firstNode);
		args = null;
		WFSAddr[] addrList= grpMuvpn.getAddressPool();
		for (int i=0; i<addrList.length; i++) {
			secondNode = new ElementMutableTreeNode(addrList[i].toString());
			firstNode.add(secondNode);
		}

		//IPSec Settings
		firstNode = new FolderMutableTreeNode(ipSecSettingsTreeNodeLbl);
		node.add(firstNode);

		//Key Negotiation Type
		args = new Object[] {grpMuvpn.getTunnelAuthMethod()};
		msg = MessageFormat.format(keyNegotiationTypeTreeNodeLbl, args);
		secondNode = new ElementMutableTreeNode(msg);
		firstNode.add(secondNode);
		
		//Key Exp
		msg = "";
		// The four branches cover every zero and non-zero pairing of bytes and time. Example with
		// the default templates: bytes 0, time 8, unit hour gives "Key Exp: 8hours", and bytes
		// 4096 with time 0 gives "Key Exp: 4,096 KB" under MessageFormat's grouping.
		if (grpMuvpn.getKeyExpireBytes() == 0 && grpMuvpn.getKeyExpireTime() == 0) {
			msg = keyExpNoExpirationTreeNodeLbl;
		}
		else if (grpMuvpn.getKeyExpireBytes() != 0 && grpMuvpn.getKeyExpireTime() == 0) {
			args = new Object[] {grpMuvpn.getKeyExpireBytes()};
			msg = MessageFormat.format(keyExpKeyExpireBytesKBTreeNodeLbl, args);
		}
		else if (grpMuvpn.getKeyExpireBytes() == 0 && grpMuvpn.getKeyExpireTime() != 0) {
			args = new Object[] {grpMuvpn.getKeyExpireTime(), grpMuvpn.getKeyExpireTimeUnit()};
			msg = MessageFormat.format(keyExpKeyExpireTimeUnitsTreeNodeLbl, args);
		}
		else if (grpMuvpn.getKeyExpireBytes() != 0 && grpMuvpn.getKeyExpireTime() != 0) {
			args = new Object[] {grpMuvpn.getKeyExpireBytes(), grpMuvpn.getKeyExpireTime(), grpMuvpn.getKeyExpireTimeUnit()};
			msg = MessageFormat.format(keyExpKBorKeyExpireTimeUnitsTreeNodeLbl, args);
		}
		secondNode = new ElementMutableTreeNode(msg);
		firstNode.add(secondNode);
		
		//Encr
		args = new Object[] {grpMuvpn.getTunnelProtectionEncrytpion()};
		msg = MessageFormat.format(encrTunnelProtectionEncrytpionTreeNodeLbl, args);
		secondNode = new ElementMutableTreeNode(msg);
		firstNode.add(secondNode);

		//Auth
		args = new Object[] {grpMuvpn.getTunnelProtectionAuth()};
		msg = MessageFormat.format(authTunnelProtectionAuthTreeNodeLbl, args);
		secondNode = new ElementMutableTreeNode(msg);
		firstNode.add(secondNode);
	}

	/**
	 * The list always ends with the PPTP entry, even when its pool is empty. SSL is added only
	 * when a pool was captured and L2TP only when enabled. Group pools come from the current
	 * clones, so groups added or edited in this session are included.
	 */
	private ArrayList genAddressPools() {
		ArrayList lst = new ArrayList();
		for (GroupMuvpnInfoObj grp : clonedMuvpnGrps) {
			AddressPoolInfo c = new AddressPoolInfo(grp.getName(), grp.getAddressPoolList()); 
			lst.add(c);
		}
		AddressPoolInfo c = new AddressPoolInfo(clonedPptpObj.getRasUserGrp(), pptpAddressPool);
		lst.add(c);

		if (sslvpnAddressPool != null) {
			ArrayList sslAddrList = new ArrayList();
			sslAddrList.add(sslvpnAddressPool);
			c = new AddressPoolInfo("SSLVPN-Users", sslAddrList);
			lst.add(c);
		}
		
		if (l2tpObj != null && l2tpObj.isEnabled()) {
			c = new AddressPoolInfo(l2tpObj.getVirtualIpPool(), l2tpAddressPool); 
			lst.add(c);
		}
		return lst;
	}
	void treMuvpnGrps_valueChanged(TreeSelectionEvent e) {
		guiComponentsState();
	}
	
	/**
	 * A null event is passed because the remove handler never reads it.
	 */
	void treMuvpnGrps_keyPressed(KeyEvent e) {
		try {
			if (e.getKeyCode() == KeyEvent.VK_DELETE) {
				btnMuvpnGrpsRemove_actionPerformed(null);
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Builds the license label from muvpnLicensedUsers. Below 0 the not-licensed text is shown in
	 * red; 0 gives the unlimited text.
	 */
	private void setLicenseInfo() {
		if (muvpnLicensedUsers < 0) {
			lblMuvpnLicenseInfo.setText(fireboxIsNotLicensedLbl);
			lblMuvpnLicenseInfo.setForeground(Color.red);
		} else if (muvpnLicensedUsers == 0) {
			lblMuvpnLicenseInfo.setText(fireboxHasUnlimitedMOVPN);
			lblMuvpnLicenseInfo.setForeground(UIManager.getColor("Label.foreground"));			
		} else {
			// Example: 50 licensed and 264 used. The first template is filled with 50, then
			// embedded as {1} in the pool template with 264 as {0}, so the address count comes
			// first. With 0 used only the first sentence is shown.
			Object[] args = new Object[] {new Integer(muvpnLicensedUsers)};
			String msg = MessageFormat.format(fireboxHasAFeatureKeyForMobileVPNStrLbl, args);
			if (muvpnAddressUsed > 0) {
				args = new Object[] {new Integer(muvpnAddressUsed), msg};
				msg = MessageFormat.format(youHaveNoRemainingStrLbl, args);
			}
			msg = "<html>" + msg + "</html>";
			lblMuvpnLicenseInfo.setText(msg);
			lblMuvpnLicenseInfo.setForeground(UIManager.getColor("Label.foreground"));
		}
	}
	/**
	 * Clears and rebuilds every group subtree from the list, sorting the list in place first. When
	 * given clonedMuvpnGrps, the working list itself is reordered. Callers always pass
	 * rootTreeNode, which is also the node the children are read from.
	 */
	private void reloadGroupNodes(JTree tree, DefaultMutableTreeNode treeNode, ArrayList muvpnGrpList, IPropertyManager pmgr) {
		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		int childCount = model.getChildCount(treeNode);
		// Children are collected before any removal. Removing while indexing would shift the later
		// children down and skip every other node.
		ArrayList<MutableTreeNode> nodesToRemove = new ArrayList<MutableTreeNode>();
		for (int i=0; i<childCount; i++) {
			MutableTreeNode tn = (MutableTreeNode) model.getChild(rootTreeNode, i); 
			nodesToRemove.add(tn);
		}

		for (MutableTreeNode node : nodesToRemove) {
			model.removeNodeFromParent(node);
		}		

		Collections.sort(muvpnGrpList);
		for (GroupMuvpnInfoObj grpMuvpn : (ArrayList<GroupMuvpnInfoObj>)muvpnGrpList) {
			addMuvpnXuathGroupMutableTreeNode(tree, treeNode, grpMuvpn);
		}
	}
	
	/**
	 * Builds the encrypted .wgx policy file for one group through IreProp. It adds the phase 1
	 * exchange, the proxy and optional backup gateway, phase 2, and one policy per pool address
	 * and allowed resource. The serialized text is then null-terminated, padded, given an MD5
	 * digest, encrypted with the group passphrase and written to disk. Returns false after an
	 * error dialog when the environment or gateway is unusable, and false after logging when
	 * encryption or writing fails.
	 */
	boolean CreateSPD(GroupMuvpnInfoObj mvpnObj,boolean regen)
	{
	    // Unlike checkEnvConfig, these failures are shown in an error dialog, because every
	    // generate path calls this method first and stops on false.
	    String appDocsCommonTop = System.getProperty("APPDOCS_COMMON_TOP");
	    if (appDocsCommonTop == null) {
	        String msg = propertyAPPDOCS_COMMON_TOPisNotSetMsg;
	        UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
	        return(false);
	    }
	    
	    String fwOrDomain = mvpnObj.getFireboxIP();
	    if (fwOrDomain == null || fwOrDomain.equals("") ||
	    		(   !IpHelper.isValidHost(fwOrDomain) && 
	    				!IpHelper.isValidDomainNameSyntax(fwOrDomain)
	    		)
	    	)
	    {
	        String msg = externalInterfaceForFireboxIsNotConfiguredMsg;
	        UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
	        return(false);
	    }
 
	    // Create and populate an IRE Property instance
	    IreProp property = new IreProp();
	    
	    // Create the Phase 1 exchange item
	    
	    //phase 1 mode
	    int phase1Mode;
	    // Only the exact string pre-shared-key selects the first mode code. Every other method
	    // string, certificate included, gets the second.
	    if (mvpnObj.getTunnelAuthMethod().equals("pre-shared-key")){
	        phase1Mode = 65001;
	    } else {
	        phase1Mode = 65005;
	    }
	    
	    //default values
	    int phase1BlowfishKeyLength = 1;
	    // Defaults used when the group's phase 1 strings are null or unrecognised. For example, an
	    // unknown hash keeps code 2, which the line comments pair with SHA1.
	    int phase1KeyLength = 1;
	    int phase1AuthHash = 2; // 2 = sha 1
	    int	phase1LifeTime = 0;
	    int phase1LifeTimeFlag = 0;
	    int phase1AESKeySize = 0;
	    
	    //auth hash
	    String authHash = mvpnObj.getPhase1AuthAlgm();
	    if (authHash != null && authHash.equals("MD5")) {
	    	// MD5, The hash number for MD5 is 1
	    	phase1AuthHash = 1;
	    } else if (authHash != null && authHash.equals("SHA1")) {
	    	// SHA1, The hash number for SHA1 is 2
	    	phase1AuthHash = 2;
	    } else if (authHash != null && authHash.equals("SHA2-256")) {
	    	// SHA256, The hash number for SHA256 is 4
	    	phase1AuthHash = 4;
	    } else if (authHash != null && authHash.equals("SHA2-384")) {
		    	// SHA384, The hash number for SHA384 is 5
		    	phase1AuthHash = 5;
	    } else if (authHash != null && authHash.equals("SHA2-512")) {
	    	// SHA512, The hash number for SHA512 is 6
	    	phase1AuthHash = 6;
	    }

	    // Only 3DES and AES change the key length code; any other value, such as DES, keeps 1. The
	    // AES key length is read in bytes: 24 gives 192 bits, 32 gives 256, and anything else is
	    // reported as 128.
	    String encrypAlgm = mvpnObj.getPhase1EncrypAlgm();
	    if (encrypAlgm != null && encrypAlgm.equals("3DES")) {
	        phase1KeyLength = 5;	     
	    } else if (encrypAlgm != null && encrypAlgm.equals("AES")) {
	        phase1KeyLength = 7;	     
	        if (mvpnObj.getPhase1EncrypKeyLength() == 24)
	        	phase1AESKeySize  = 192;
	        else if (mvpnObj.getPhase1EncrypKeyLength() == 32)
	        	phase1AESKeySize  = 256;
	        else
	        	phase1AESKeySize  = 128;
	    }

	    // A phase 1 lifetime of 0 is passed as 0 with flag 0. Otherwise it becomes seconds with
	    // flag 1. Only the unit hour is treated as hours and every other unit as minutes: 8 hours
	    // gives 28800 and 30 minutes gives 1800.
	    int phase1Group = mvpnObj.getPhase1DhGroup();
	    //check for life time
	    if (mvpnObj.getPhase1LifeTime() == 0) {
	    	phase1LifeTime = 0;
	    	phase1LifeTimeFlag = 0;
	    } else {
	    	int ltime = mvpnObj.getPhase1LifeTime();
	    	String unit = mvpnObj.getPhase1TimeUnit();
	    	if (unit != null && unit.equals("hour"))
	    		phase1LifeTime = ltime * 60 * 60;
			else
				phase1LifeTime = ltime * 60;
	    	phase1LifeTimeFlag = 1;
	    }
	    
	    property.build_phase1(phase1Mode, phase1KeyLength,
				phase1Group, phase1AuthHash, phase1LifeTime, phase1LifeTimeFlag, phase1AESKeySize);

	    //Create the Proxy item
	    // address type: 0 = ignored (certificate), 1 = host IP, 2 = domain name
	    int ktype = 1;
	    // ppaddr is handed to the proxy builder, while goodAddr is kept for the connection names
	    // and the output folder. Both start as the checked gateway address.
	    String ppaddr = fwOrDomain;
	    String goodAddr = fwOrDomain;
	    
	    // Certificate groups keep address type 0. Other groups are typed 1 when IpHelper accepts
	    // the address as a host, and 2 otherwise, meaning a name that passed the domain syntax
	    // check.
	    if (mvpnObj.getTunnelAuthMethod().equals("certificate")){
	    	ktype = 0;
	    }

		if (ktype != 0) {
			ktype = IpHelper.isValidHost(ppaddr) ? 1 : 2;
		}
	    property.build_proxy_addr(ppaddr, ktype);
	    
	    // The backup is typed the same way as the primary, but only for non-certificate groups
	    // with a non-null backup. It is written only when non-empty, together with the decrypted
	    // group passphrase.
	    String backupAddr = mvpnObj.getBackupFireboxIP();
  	    String passphrase = mvpnObj.getPassphrase();
	    if (ktype != 0 && backupAddr != null) {
			ktype = IpHelper.isValidHost(backupAddr) ? 1 : 2;
		}

	    if (backupAddr != null && backupAddr.length() > 0) {
	    	property.build_redundant_gateway(backupAddr, ktype, EncryptWrapper.decrypt(passphrase));
	    }
	    
	    // Create one or more policy items
	    
	    //set default values
	    int policyLeftIdType = 0;
	    String policyLeftID = "All";
	    String policyPassphrase = "";
	    String policyName = "";
	    String outIpStr = "";
	    int policyLeftIdFormat = 3;

	    //2nd phase
	    int phase2Mode = 0;
	    int phase2Type = 3;
	    int phase2Direction = 1;
	    
	    //default value
	    int phase2Crypt = 12;
	    // The AES key size stays 0 for every non-AES cipher, including unknown strings, which keep
	    // cipher code 12.
	    int phase2AESKeySize = 0;
	    int phase2Authorization = 1;

	    int phase2PFS = 0;
	    
	    String policyEncAlgm = mvpnObj.getTunnelProtectionEncrytpion();
	    if (policyEncAlgm == null)
	    	policyEncAlgm = "";
	    
	    // None, DES and 3DES select their own codes. The three AES labels share code 12 and differ
	    // only in key size.
	    if (policyEncAlgm.equals("None"))
	        phase2Crypt = 11;
		else if (policyEncAlgm.equals("DES"))
			phase2Crypt = 2;
		else if (policyEncAlgm.equals("3DES"))
			phase2Crypt = 3;
		else if (policyEncAlgm.equals("AES (128-bit)")) {
			phase2Crypt = 12;
	        phase2AESKeySize  = 128;
		}
		else if (policyEncAlgm.equals("AES (192-bit)")) {
			phase2Crypt = 12;
	        phase2AESKeySize  = 192;
	    }
		else if (policyEncAlgm.equals("AES (256-bit)")) {
			phase2Crypt = 12;
	        phase2AESKeySize  = 256;
		}
		
	    String policyAuthAlgm = mvpnObj.getTunnelProtectionAuth();
	    if (policyAuthAlgm == null)
	    	policyAuthAlgm = "";
	    
	    // Any auth value not listed, including the empty string used for null, keeps code 1.
	    if (policyAuthAlgm.equals("MD5"))
	        phase2Authorization = 1;
		else if (policyAuthAlgm.equals("SHA1"))
			phase2Authorization = 2;
		else if (policyAuthAlgm.equals("SHA2-256"))
			phase2Authorization = 5;
		else if (policyAuthAlgm.equals("SHA2-384"))
			phase2Authorization = 6;
		else if (policyAuthAlgm.equals("SHA2-512"))
			phase2Authorization = 7;

	    // key life type: 0 = none, 1 = time, 2 = bytes, 3 = both
	    int keyLifeType;
	    // Examples: bytes 0 and time 0 give type 0; bytes 4096 and time 0 give 2; bytes 0 and time
	    // 8 give 1; bytes 4096 and time 8 give 3.
	    if (mvpnObj.getKeyExpireBytes() == 0 && mvpnObj.getKeyExpireTime() == 0) {
	    	keyLifeType = 0;
	    } else if (mvpnObj.getKeyExpireBytes() != 0) {
	    	if (mvpnObj.getKeyExpireTime() != 0)
		    	keyLifeType = 3;
	    	else
		    	keyLifeType = 2;
	    } else {
	    	keyLifeType = 1;
	    }
    	
	    int lifeData = mvpnObj.getKeyExpireBytes();

	    int keyLifeTime;
	    // The unit must not be null, since equals is called on it. Any unit other than minute
	    // counts as hours, so 8 becomes 28800 seconds.
	    if (mvpnObj.getKeyExpireTimeUnit().equals("minute"))
	    	keyLifeTime = mvpnObj.getKeyExpireTime() * 60;
	    else
	    	keyLifeTime = mvpnObj.getKeyExpireTime() * 60 * 60;

	    property.build_phase2(phase2Mode, phase2Type, phase2Direction, phase2Crypt, phase2Authorization,
	    		keyLifeType, lifeData, keyLifeTime, phase2AESKeySize);
		
		// One policy is committed per pool address and allowed resource pair. Example: 2 pool
		// addresses and 3 resources give 6 policies, while all-traffic mode breaks after the first
		// resource and gives 2. With no resources no policy is committed. Pool index i is used on
		// getAddressPool(), so that array must be at least as long as getAddressPoolList().
		for (int i=0; i<mvpnObj.getAddressPoolList().size(); i++) {
	    	for (int j=0; j<mvpnObj.getAllowedResources().length; j++) {
	    	    policyLeftID = "All";
	    	    policyLeftIdType = 0;
	    	    policyLeftIdFormat = 3;
		        
		        // The identity fields are reset on each pass. Only outIpStr changes between pool
		        // entries; name and passphrase are the same every time.
		        policyPassphrase = mvpnObj.getPassphrase();
		        policyName = mvpnObj.getName();
		        outIpStr = mvpnObj.getAddressPool()[i].toString();

		        int shrewVAM = 0;
		        int shrewPSRO = 0;

		        // Set up shrew-specific parameters
		        if (cacheMuvpnSecurityReadonly) 
		        	shrewPSRO = 1;
		        // Unrecognised or null adapter settings leave VAM at 0, the same as Disabled. Both
		        // values come from the cached Advanced settings, not from the stored ones.
		        if ("Disabled".equals(cacheMuvpnVirtualAdapterSettings))
				    shrewVAM = 0;
				else if ("Preferred".equals(cacheMuvpnVirtualAdapterSettings))
					shrewVAM = 1;
				else if ("Required".equals(cacheMuvpnVirtualAdapterSettings))
					shrewVAM = 2;

				// 2 = all traffic, 1 = filtered
				int rpTrafficType = 1;
				if (mvpnObj.isAllTrafficThruTunnel())
					rpTrafficType = 2;
		    
		        property.build_myid(outIpStr, policyLeftIdType, policyLeftID, EncryptWrapper.decrypt(policyPassphrase),
	    	    		policyLeftIdFormat, policyName, shrewVAM, shrewPSRO, rpTrafficType);
	    		
				int ipAddrType = 2;
				int dhFlag = 1;
				int dhGroup = 0;
				String domain;

				String[] muvpnAddresses;
				int clientType;

				String address = mvpnObj.getAllowedResources()[j].getValue();

			    //If all traffic from remote user should go through the tunnel, send 0.0.0.0/0
				if (mvpnObj.isAllTrafficThruTunnel()) {
					address = "0.0.0.0/0";
				}

				if (address.indexOf("-") > 0) {
					clientType = 7;
					muvpnAddresses = IpHelper.fromRangeIPs(address);
				} else if (address.indexOf("/") > 0) {
					clientType = 4;
					muvpnAddresses = IpHelper.fromSlashIP(address);
				} else {
					clientType = 1;
					muvpnAddresses = IpHelper.fromSlashIP(address);
				}
				
				
				String muvpnSrcMask = null;
				String muvpnSrcAddress = null;
				String muvpnAddress1 = null;
				String muvpnAddress2 = null;
		
				// A policy is committed only when the helper returns exactly two strings. Any
				// other result silently drops that resource for this pool address.
				if (muvpnAddresses != null && muvpnAddresses.length == 2) {
					muvpnAddress1 = muvpnAddresses[0];
					muvpnAddress2 = muvpnAddresses[1];
					muvpnSrcAddress = muvpnAddress1;
					muvpnSrcMask = muvpnAddress2;
					domain = goodAddr;
					StringBuffer buff = new StringBuffer(domain);
					buff.append("-");
					buff.append(muvpnSrcAddress);
					
					// The PFS flag and phase 2 DH group are read on every pass, but they are the
					// same for all policies of the group.
					int pfsFlag = mvpnObj.getPhase2PFS() ? 1 : 0;
					dhGroup = mvpnObj.getPhase2DhGroup();
		
					property.build_conn(ipAddrType, buff.toString(), dhFlag, pfsFlag, dhGroup);
					property.build_remote_addr(muvpnSrcAddress, muvpnSrcMask, clientType);
					property.commit_policy();
				}
		
				//If All Traffic is to go through the tunnel, then don't loop through
				if (mvpnObj.isAllTrafficThruTunnel())
					break;
	    	}
		}
	    
		// The policy text plus a terminating null byte, padded to a multiple of 8
		// with room for the MD5 digest at the end of the buffer
		String policy = property.build_policy();
		// Layout example: 100 policy bytes give rawLength 101, and 101 % 8 = 5, so the buffer
		// holds 3 + 101 + 16 = 120 bytes. Byte 100 is the terminating zero, bytes 101 to 103 are
		// zero padding, and bytes 104 to 119 hold the digest. When rawLength is already a multiple
		// of 8, a full 8 bytes of padding are added: 104 gives 128. Both getBytes calls use the
		// platform default charset.
		int rawLength = policy.getBytes().length + 1;
		byte[] rawData = new byte[8 - (rawLength % 8) + rawLength + 16];
		System.arraycopy(policy.getBytes(), 0, rawData, 0, rawLength - 1);
	    
	    try {
	        // The digest covers only the text and its terminating zero, not the padding, and is
	        // copied into the last 16 bytes. This works because an MD5 digest is exactly 16 bytes
	        // long.
	        MessageDigest md = MessageDigest.getInstance("MD5");
	        md.update(rawData, 0, rawLength);
	        byte[] digest = md.digest();
	        md.reset();	        
	        System.arraycopy(digest, 0, rawData, rawData.length - digest.length, digest.length);

	        // The key is taken from the decrypted group passphrase, so changing the passphrase
	        // changes the .wgx contents.
	        byte[] encryptedData = CommonUtils.encryptBuffer(rawData,
	        		EncryptWrapper.decrypt(mvpnObj.getPassphrase()).getBytes(), md);

			// The folder is created through CommonUtils.makeDirs, while the file paths below are
			// built again by hand from the same parts. Both must stay in step with the paths used
			// by the other generators.
			File wgxDir = CommonUtils.makeDirs(goodAddr, mvpnObj.getName(), VpmPropertiesConst.MUVPN_TOP_DIR, WGX_DIR);
			String fileSep = File.separator;
			String returnFileStr = VpmPropertiesConst.MUVPN_TOP_DIR + fileSep + goodAddr + fileSep + mvpnObj.getName() + fileSep + WGX_DIR;
			String basePath = returnFileStr + fileSep + mvpnObj.getName();
			String filepath = basePath + ".wgx";
		    String capath = basePath + ".p12";
			String clipath = wgxDir + fileSep + "cacert.pem";
			
			//creat wgx file
			File pathfile = new File(filepath);		
			// The old .wgx, .p12 and cacert.pem are deleted first. A later certificate download
			// then writes fresh copies, and a failed one leaves none behind.
			pathfile.delete();
			new File(capath).delete();
			new File(clipath).delete();

	    	FileOutputStream out = new FileOutputStream(pathfile);
	    	out.write(encryptedData);
	    	out.close();
	    	return(true);
		} catch(Exception e){	
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * Downloads a new client certificate and the CA certificate for one group, and returns them as
	 * a two-element array of [CA bytes, client p12 bytes]. On any failure it shows a message and
	 * returns the array with both entries null, which callers test for. A temporary keystore named
	 * after the current time in milliseconds is created in the application docs folder and is
	 * always deleted in the finally block.
	 */
	Object[] DownLoadCert(GroupMuvpnInfoObj mObj, String ip, String pw)
	{
	    Object[] retObj = new Object[2];
	    String fileSep = File.separator;
	    
	    SystemParamsObj sysParam = (SystemParamsObj) propManager.getProp("system-parameters", "");
	    Assert.isTrue(sysParam!=null);
	    String keyStore=Path.getPath(Path.APPDOCS);
		keyStore +=	"\\";
		keyStore += (new Date()).getTime();
		keyStore += ".tmp.keystore";
		// The password entered for the management server is used for three things: the temporary
		// keystore password, the truststore password and the HTTP basic password.
		String keyStorePassword = pw;
	    String trustStore=keyStore;
		String trustStorePassword = keyStorePassword;
		String mgmtServerIP = ip;
	    
		try {
		    //Create administrative keystore
			try	{
				Process p = null;
				String[] keyCertFile = null;
				// The CA file is looked up per management server address under the docs certs
				// folder. If it is missing, nothing is downloaded.
				String cacertPath = Path.getPath(Path.APPDOCS, "certs");
				cacertPath += fileSep;
				cacertPath += mgmtServerIP;
				cacertPath += fileSep;
				//For Admin
				cacertPath += "CA-Admin.pem";
			
				String keytoolPath = VpmProperties.KEYTOOL_PATH;
		    
				//check if cert file exist else return
				if (!(new File(cacertPath)).exists()){
				    JOptionPane.showMessageDialog(this, couldNotFindManagementServerRootCertificateMsg, 
				        remoteUserConfigurationDialogTilte, JOptionPane.ERROR_MESSAGE);
				    return retObj;
				}
			
				// keytool runs as a separate process to import the CA file into the temporary
				// keystore. -noprompt keeps it from waiting for a confirmation that no one could
				// give.
				keyCertFile = new String[] {
					keytoolPath,
					"-noprompt",
					"-import",
					"-keystore", keyStore,
					"-alias", "caservercert",
					"-file", cacertPath,
					"-storepass", keyStorePassword
				};
				p = Runtime.getRuntime().exec(keyCertFile);
				p.waitFor();
				// waitFor must finish before exitValue is read. A nonzero exit, such as from a
				// wrong store password, is reported as an import failure.
				if (p.exitValue() != 0){
				    JOptionPane.showMessageDialog(this, mobileUserClientCertificateCouldNotBeImportedMsg, 
				        remoteUserConfigurationDialogTilte, JOptionPane.ERROR_MESSAGE);
				    return retObj;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				logger.error(ex.getMessage(), ex);
				return retObj;
			}
		    
			// These are JVM-wide SSL settings. They still point at the deleted keystore after this
			// method returns, and every later HTTPS connection in the same JVM made with default
			// settings will read them.
			System.setProperty("security.protocol", "ssl");
			System.setProperty("javax.net.ssl.keyStoreType", "JKS");
			System.setProperty("javax.net.ssl.keyStore", keyStore);
			System.setProperty("javax.net.ssl.keyStorePassword", keyStorePassword);
			System.setProperty("javax.net.ssl.trustStoreType", "JKS");
			System.setProperty("javax.net.ssl.trustStore",trustStore);
			System.setProperty("javax.net.ssl.trustStorePassword",trustStorePassword);

			//Request the certificates from the Management Server
			XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
			// The XML-RPC endpoint is HTTPS on port 4112 of the address from the server dialog or
			// system parameters, using the fixed basic user name shown.
			URL url = new URL("https", mgmtServerIP, 4112, "/wgrpc1-auth");
			config.setServerURL(url);
			config.setBasicUserName("__admin__");
			config.setBasicPassword(keyStorePassword);
			XmlRpcClient client = new XmlRpcClient();
			client.setConfig(config);
		
			String ldapDomain=mObj.getFireboxIP();
			//create certparms and download files
			Vector params = new Vector();
			// The request carries the group name, an org unit built from GW: plus the gateway
			// address, and the decrypted group passphrase. new_cert returns the client p12 under
			// the key cert.
			HashMap certparms = new HashMap();
			certparms.put("name", mObj.getName());
			certparms.put("orgunit", "GW:"+ldapDomain);
			certparms.put("password", EncryptWrapper.decrypt(mObj.getPassphrase()));
			params.addElement(certparms);
			
			HashMap returnmap = new HashMap();
			returnmap = (HashMap)client.execute("wgca.new_cert", params);
			byte[] clientP12String = (byte[])returnmap.get("cert");
			
			returnmap.clear();
			// The CA certificate is returned as text. Its default-charset bytes become the first
			// result, and the text itself is written to cacert.pem.
			String strcert = ((HashMap)client.execute("wgca.get_ca_cert", new Vector())).get("cert").toString();
			byte[] caCert = strcert.getBytes();		
			//create folder 
			String fileExsitdir = null;
			File upperF; 
			File lowerF; 
			File upupperF; 
			File lowwerF; 
			// Each folder level is created in turn with mkdir, so every parent exists before its
			// child. A failed mkdir is not checked; the write below then throws and ends in the
			// error dialog.
			upperF = new File(VpmPropertiesConst.MUVPN_TOP_DIR);
				
			if (!upperF.exists())
				upperF.mkdir();
			//	2 level directory
			 upupperF = new File(VpmPropertiesConst.MUVPN_TOP_DIR + fileSep + ldapDomain);
			 if (!upupperF.exists())
			 	upupperF.mkdir();
			//	3 level directory
			 lowerF = new File(upupperF + fileSep + mObj.getName());
			 if (!lowerF.exists())
				lowerF.mkdir();
			//	4 level directory
			 lowwerF = new File(lowerF + fileSep + WGX_DIR);
			 if (!lowwerF.exists())
				 lowwerF.mkdir();
					    
			//	creat p12 file in folder
			fileExsitdir = VpmPropertiesConst.MUVPN_TOP_DIR + fileSep + ldapDomain 
							+ fileSep + mObj.getName() + fileSep + WGX_DIR  + fileSep + mObj.getName() + ".p12";					

			// The p12 goes next to the .wgx under the group's own name, in the same folder that
			// CreateSPD cleared.
			FileOutputStream outto = new FileOutputStream(fileExsitdir);
			outto.write(clientP12String);
			outto.close();
					    
			//creat cacert.pem file
			fileExsitdir = VpmPropertiesConst.MUVPN_TOP_DIR + fileSep + ldapDomain 
						+ fileSep + mObj.getName() + fileSep + WGX_DIR + fileSep + "cacert.pem";
			    
	    	FileWriter fileWriter = new FileWriter(fileExsitdir);
	    	fileWriter.write(strcert);
	    	fileWriter.close();

			retObj[0] = caCert;
			retObj[1] = clientP12String;
			
			return(retObj);
		} catch (Exception ex) {
			// Any failure after the keystore import, such as a network error, a refused XML-RPC
			// call or a file error, shows the certificate error naming the group.
			Object[] msgArgs = {mObj.getName()};
			String msg = MessageFormat.format(couldNotGenerateACertificateMsg, msgArgs);	
			UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			logger.error(ex.getMessage(), ex);	
			return retObj;
		} finally {
			// Also runs for the early returns inside the try, so the temporary keystore never
			// outlives the call.
			File delFile = new File(keyStore); 
			if(delFile.exists()){
			    delFile.delete();
			}
		}
	}
	
	/**
	 * Writes the .ini profile produced by buildIniData into the group's wgx folder, creating the
	 * gateway, group and wgx levels as needed. It returns silently when checkEnvConfig fails. A
	 * write failure is only logged.
	 */
	void createIniFile(GroupMuvpnInfoObj mvpnObj)
	{
	    if(!checkEnvConfig(mvpnObj))
	    {
	        return;
	    }
	    
        //create directory
        String fileSep = File.separator;
        String fwOrDomain = mvpnObj.getFireboxIP();
        // Creation starts at the gateway level and assumes MUVPN_TOP_DIR already exists, which
        // CreateSPD or DownLoadCert have ensured on the normal paths.
        File upperPath = new File(VpmPropertiesConst.MUVPN_TOP_DIR + fileSep + fwOrDomain);
        if (!upperPath.exists())
            upperPath.mkdir();
        //	2 level directory
        File lowerPath = new File(upperPath + fileSep + mvpnObj.getName());
        if (!lowerPath.exists())
            lowerPath.mkdir();
        //	3 level directory
        File lowwerPath = new File(lowerPath + fileSep + WGX_DIR);
        if (!lowwerPath.exists())
	        lowwerPath.mkdir();    
		//creat .ini file
		String fileExsitdir = VpmPropertiesConst.MUVPN_TOP_DIR + fileSep + fwOrDomain + fileSep 
			+ mvpnObj.getName() + fileSep + WGX_DIR;
		String filePath = fileExsitdir  + fileSep + mvpnObj.getName() + ".ini";

		// Text is written with the platform default charset. For pre-shared-key groups it contains
		// the decrypted shared key.
		try{
		    String data = buildIniData(mvpnObj);
		    FileOutputStream out = new FileOutputStream(filePath);
			out.write(data.getBytes());
			out.close();
		} catch (Throwable ioe) {
			ioe.printStackTrace();
			logger.error(ioe.getMessage(), ioe);
		}
	}
	
	String buildIniData(GroupMuvpnInfoObj mvpnObj) {
	    // Builds the CRLF-separated .ini text. It has a profile section, the network list, the IKE
	    // and IPsec policy sections, and a lock section when the read-only setting is on. Errors
	    // are logged and whatever text was built so far is returned. An unusable backup address is
	    // dropped rather than rejected.
	    String extBackup = mvpnObj.getBackupFireboxIP();
	    if (extBackup == null || (!IpHelper.isValidHost(extBackup) && !IpHelper.isValidDomainNameSyntax(extBackup))){
	        extBackup = "";
	    }
	    
	    // Connection mode and inactivity timeout are copied unchanged into the ConnMode and
	    // Timeout lines.
	    int connectMode = mvpnObj.getLineConnectionMode();
	    int connectTimeout = mvpnObj.getLineInactivityTimeout();

		//Gateway
		String external = mvpnObj.getFireboxIP();
		StringBuffer gwIpBuffer = new StringBuffer();
		gwIpBuffer.append(external);
		if (!extBackup.equals("")){
		    gwIpBuffer.append(";" + extBackup);
		}
		
        // The 8-hour start value is always replaced. A unit of minute multiplies by 60 and any
        // other unit by 3600, so 8 with hour gives 28800 and 0 gives 0.
        int	lifetimeSeconds = 3600 * 8;
        if (mvpnObj.getKeyExpireTimeUnit().equals("minute"))
        {
            lifetimeSeconds = mvpnObj.getKeyExpireTime() * 60;
        }
        else
        {
            lifetimeSeconds = mvpnObj.getKeyExpireTime() * 60 * 60;
        }

	    //Expire on size setting
	    int lifeData = mvpnObj.getKeyExpireBytes();

	    //Exchange Mode: 4 = aggressive, 2 = main
	    int exchangeMode = 4;
	    // Main mode is written only when aggressive mode is off.
	    if (!mvpnObj.getAggressiveMode())
	    	exchangeMode = 2;
	    
	    //Perfect Forward Secrecy
	    int pfsOption = 0;
	    // PFS off writes 0. Otherwise the phase 2 DH group number is written, with group 5 written
	    // as 3, as the phase 1 group is below.
	    if (mvpnObj.getPhase2PFS()) {
	    	pfsOption = mvpnObj.getPhase2DhGroup();
	    	if (pfsOption == 5)
	    		pfsOption = 3;
	    }

	    //Ike Expire Type
	    int ikeLifetimeSeconds = 3600 * 8;
	    // The phase 1 unit must not be null. As for the IPsec lifetime, only minute is treated as
	    // minutes, so 8 with hour gives IkeLTSec=28800.
	    if (mvpnObj.getPhase1TimeUnit().equals("minute"))
	    	ikeLifetimeSeconds = mvpnObj.getPhase1LifeTime() * 60;
	    else
	    	ikeLifetimeSeconds = mvpnObj.getPhase1LifeTime() * 60 * 60;
	    
	    //Shared Key	    
	    int psk = 1;//psk
	    // Any method other than certificate, including pre-shared-key, sets UsePreShKey=1 and
	    // selects the profile variant with the Secret line.
	    if (mvpnObj.getTunnelAuthMethod().equals("certificate")){
	    	psk = 0;//certificate
	    }

	    // The decrypted passphrase goes into the .ini as plain text. It is written only in the
	    // pre-shared-key variant.
	    String sharedKeyData = EncryptWrapper.decrypt(mvpnObj.getPassphrase());

	    //UseXAUTH
	    int useXAUTH;
	    // The Xauth flag is written as 1 or 0.
	    if (mvpnObj.getXauth()) useXAUTH = 1;
	    else useXAUTH = 0;
	    
	    //IKE Auth
	    int ikeAuth = 1;
	    // IKE auth is 1 for pre-shared key and 3 for certificate, following psk.
	    if (psk == 0)
	    	ikeAuth = 3;
	    
		//Encryption Algorithm
	    int encAlg = 1;
	    // 3DES gives 2, and AES gives 4, 5 or 6 for key lengths other than 24 or 32 bytes, 24
	    // bytes, and 32 bytes. Everything else, including DES or null, keeps 1.
	    String encdata = mvpnObj.getPhase1EncrypAlgm();
	    if (encdata != null && encdata.equals("3DES"))
	        encAlg = 2;
	    else if (encdata != null && encdata.equals("AES")) {
	        encAlg = 4;
	        if (mvpnObj.getPhase1EncrypKeyLength() == 24)
	        	encAlg = 5;
	        else if (mvpnObj.getPhase1EncrypKeyLength() == 32)
	        	encAlg = 6;
	    }

		//Authentication Algorithm
	    int authMeth= 2;
	    // These codes match the phase 1 hash codes used in CreateSPD, and an unknown value
	    // defaults to 2 there too.
	    String authMethdata = mvpnObj.getPhase1AuthAlgm();
	    if (authMethdata != null && authMethdata.equals("MD5"))
	    	authMeth = 1;
	    else if (authMethdata != null && authMethdata.equals("SHA1"))
		    authMeth = 2;
	    else if (authMethdata != null && authMethdata.equals("SHA2-256"))
		    authMeth = 4;
	    else if (authMethdata != null && authMethdata.equals("SHA2-384"))
		    authMeth = 5;
	    else if (authMethdata != null && authMethdata.equals("SHA2-512"))
		    authMeth = 6;

	    //Diffie-Hellman Group
	    int dhGroup = mvpnObj.getPhase1DhGroup();
	    // The phase 1 DH group is copied unchanged except that group 5 is written as 3.
	    if (dhGroup == 5)
	    	dhGroup = 3;

	    //Encapsulation Algorithm
	    int encpsuAlg = 6;
	    // None and unknown strings are not listed, so they keep the default 6, the same code as
	    // AES 256-bit.
	    String encpsuAlgdata = mvpnObj.getTunnelProtectionEncrytpion();
	    if (encpsuAlgdata == null)
	    	encpsuAlgdata = "";	    
	    
	    if (encpsuAlgdata.equals("DES"))
	        encpsuAlg = 1;
		else if (encpsuAlgdata.equals("3DES"))
		    encpsuAlg = 2;
		else if (encpsuAlgdata.equals("AES (128-bit)"))
		    encpsuAlg = 4;
		else if (encpsuAlgdata.equals("AES (192-bit)"))
		    encpsuAlg = 5;
		else if (encpsuAlgdata.equals("AES (256-bit)"))
		    encpsuAlg = 6;   
	    	
		// Phase2 data
	    int encAuth = 2;		
	    // These codes match the phase 2 auth codes used in CreateSPD, but an unrecognised value
	    // defaults to 2 here and to 1 there.
	    String encAuthdata = mvpnObj.getTunnelProtectionAuth();
	    if (encAuthdata != null && encAuthdata.equals("MD5"))
	    	encAuth = 1;
	    else if (encAuthdata != null && encAuthdata.equals("SHA1"))
		    encAuth = 2;
	    else if (encAuthdata != null && encAuthdata.equals("SHA2-256"))
		    encAuth = 5;
	    else if (encAuthdata != null && encAuthdata.equals("SHA2-384"))
		    encAuth = 6;
	    else if (encAuthdata != null && encAuthdata.equals("SHA2-512"))
		    encAuth = 7;

	    // Snapshots of the all-traffic flag and the cached read-only setting, which choose the
	    // network block and whether the lock section is added.
	    boolean secondItem = mvpnObj.isAllTrafficThruTunnel();
		boolean forceSecurityReadonly = this.cacheMuvpnSecurityReadonly;
		
		StringBuffer iniBuffer = new StringBuffer();
		
		try
		{
		    String datas[];
		    
		    
            // The two profile variants differ only in the Secret line. A field change must be made
            // in both arrays.
            if (psk == 1)
            { 
                String[] tmpdataFormat =
                {   "[PROFILE1]",
        	        "Name=" + mvpnObj.getName(),
        			"ConnType=1",
        			"ConnMedia=8",
        			"ConnMode=" + connectMode,
        			"Timeout=" + (connectTimeout),
		        	"Gateway="+ gwIpBuffer.toString(),
                    "IKE-Policy=" + mvpnObj.getName(),
        			"IPSec-Policy=" + mvpnObj.getName(),
        			"IkeLTSec=" + ikeLifetimeSeconds,
        			"IPSecLTType=3",
        			"IPSecLTSec=" + lifetimeSeconds,
        			"IPSecLTKb=" + lifeData,
        			"ExchMode=" + exchangeMode,
        			"PFS=" + pfsOption,
        			"IkeIdType=3",
        			"IkeIdStr=\""+ mvpnObj.getName()+"\"",
        			"UsePreShKey=" + psk,
                    "Secret=\""+ sharedKeyData+"\"",
                    "UseXAUTH=" + useXAUTH,
                    "UseComp=0",
                    "IpAddrAssign=1",
                    "UseTunnel=0"
                };
		    	datas = tmpdataFormat;
            }
            else
            {
                String[] tmpdataFormat =
                {   "[PROFILE1]",
        	        "Name=" + mvpnObj.getName(),
        			"ConnType=1",
        			"ConnMedia=8",
        			"ConnMode=" + connectMode,
        			"Timeout=" + connectTimeout,
		        	"Gateway="+ gwIpBuffer.toString(),
                    "IKE-Policy=" + mvpnObj.getName(),
        			"IPSec-Policy=" + mvpnObj.getName(),
        			"IkeLTSec=" + ikeLifetimeSeconds,
        			"IPSecLTType=3",
        			"IPSecLTSec=" +lifetimeSeconds,
        			"IPSecLTKb="+ lifeData,
        			"ExchMode=" + exchangeMode,
        			"PFS=" + pfsOption,
        			"IkeIdType=3",
        			"IkeIdStr=\""+ mvpnObj.getName()+"\"",
        			"UsePreShKey=" + psk,
                    "UseXAUTH=" + useXAUTH,
                    "UseComp=0",
                    "IpAddrAssign=1",
                    "UseTunnel=0"
                };
		    	datas = tmpdataFormat;
            }
		    
			// Empty strings become blank lines and null entries are skipped. Every other entry
			// ends with CRLF.
			for (String line : datas)
            {
				if (line != null)
				{
				    // do empty line
				    if (line.equals(""))
				    {
				        iniBuffer.append("\r\n");
				    }
				    else
				    {
						iniBuffer.append(line);
						iniBuffer.append("\r\n");
				    }
				}
            }
	    
            if(secondItem){
            	String[] nextdataFormat = {
					"Network" + "1" + "=" + "0.0.0.0",
					"SubMask" + "1" + "=" + "0.0.0.0"
                };
            	for (String line : nextdataFormat){
            		if (line != null){
            			iniBuffer.append(line);
						iniBuffer.append("\r\n");
            		}
            	}
            } else {
    		    int accessIndex = 1;
    		    GroupMuvpnInfoObj.AllowedResourceConfig[] allowedAccess = mvpnObj.getAllowedResources();
    		    for(GroupMuvpnInfoObj.AllowedResourceConfig config : allowedAccess)
    		    {
    		        String rangeType = config.getAccessType();
    		        if (rangeType == null) rangeType = "";
    	        
    		        
    		        // Resources of any other access type, such as ranges, are skipped and do not
    		        // use up an index, so the numbering stays continuous.
    		        if (rangeType.equals("Host IP")){
    		     		iniBuffer.append("Network" + accessIndex + "=" + config.getValue());
    	        		iniBuffer.append("\r\n");
    		     		iniBuffer.append("SubMask" + accessIndex + "=" + "255.255.255.255");
    		    		iniBuffer.append("\r\n");
    	    		    accessIndex++;
    	        	} else if (rangeType.equals("Network IP")) {
    	    	    	String[] ipAddresses = null;
    	    	    	ipAddresses = IpHelper.fromSlashIP(config.getValue());
     
    	                iniBuffer.append("Network" + accessIndex + "=" + ipAddresses[0]);
    		    		iniBuffer.append("\r\n");
    	            	iniBuffer.append("SubMask" + accessIndex + "=" + ipAddresses[1]);
    	            	iniBuffer.append("\r\n");
    	    		    accessIndex++;
    	        	}
    		    }
    		}
            
			// The leading empty strings become blank lines that separate the sections. Both
			// sections reuse the group name, which the profile's IKE-Policy and IPSec-Policy lines
			// point to.
			String[] dataFormat =
            {
			        "", //creat empty line
        	        "[IKEPOLICY1]",
        			"IkeName=" + mvpnObj.getName(),
			        "IkeAuth=" + ikeAuth,
			        "IkeCrypt=" + encAlg,
			        "IkeHash=" + authMeth,
			        "IkeDhGroup=" + dhGroup,
			        "", //creat line
        	        "[IPSECPOLICY1]",
			        "IPSecName=" + mvpnObj.getName(),
			        "IpsecCrypt=" + encpsuAlg,
			        "IpsecAuth=" + encAuth
            	};
							
	        	for (String line : dataFormat){
	        		if (line != null){
	        			if (line.equals(""))
	        			{
	        			    iniBuffer.append("\r\n");
	        			} else {
	        				iniBuffer.append(line);
	 						iniBuffer.append("\r\n");
	        			}
	        		}
	        	}
			
            // The lock section is added only when the read-only export setting is on. It carries
            // fixed values and is built the same way as the other sections.
            if (forceSecurityReadonly)
            {
                String[] ShrewVPNPolicies =
                {
                    "", //creat empty line
                    "[CONFLOCKS]",
                    "User=admin",
                    "Password=readonly",
                    "ProfEdit=1",
                    "ProfDel=0",
                    "ProfNew=0",
                    "PageIpsec=0",
                    "PageIdent=0",
                    "PageIpAddr=0",
                    "PageNetworks=0",
                    "PageCertCheck=0",
                };
	        	for (String line : ShrewVPNPolicies){
	        		if (line != null){
	        			if (line.equals(""))
	        			{
	        			    iniBuffer.append("\r\n");
	        			}
	        			else
	        			{
	        				iniBuffer.append(line);
	 						iniBuffer.append("\r\n");
	        			}
	        		}
	        	}
            }
	        
		}
		catch (Throwable e)
		{
		    e.printStackTrace();
		    logger.error(e.getMessage(), e);
		}
		
		// Returns the partial text when an exception happened. createWgmFile relies on the
		// ConnType line being present in it.
		return iniBuffer.toString();
	}

	
	/**
	 * Produces the encrypted profile from the same text as the .ini, with one extra line inserted,
	 * and writes it through CommonUtils.writeOutEncrypedFile keyed by the decrypted group
	 * passphrase. It returns silently when checkEnvConfig fails, and write errors are only logged.
	 */
	void createWgmFile(GroupMuvpnInfoObj mvpnObj)
	{
		if(!checkEnvConfig(mvpnObj))
		{
			return;
		}

		String iniData = buildIniData(mvpnObj);
		String findstr = "ConnType=";
		// Both profile variants write ConnType=1 right after the Name line, so the split point is
		// found there. Example: [PROFILE1], Name=Sales, ConnType=1 becomes [PROFILE1], Name=Sales,
		// VpnType=ipsec, ConnType=1.
		int start = iniData.indexOf(findstr);

		String sData = iniData.substring(0,start);
		String vpnTypeStr = "VpnType=ipsec\r\n";
		String eData = iniData.substring(start);
		StringBuffer fData = new StringBuffer();
		fData.append(sData);
		fData.append(vpnTypeStr);
		fData.append(eData);
		String wgmData = fData.toString();

		try {
			// The passphrase is decrypted here and passed on, so the output file is keyed by the
			// group's real passphrase.
			String wgxPass = EncryptWrapper.decrypt(mvpnObj.getPassphrase());
			String fwOrDomain = mvpnObj.getFireboxIP();
			CommonUtils.writeOutEncrypedFile(wgmData, wgxPass, VpmPropertiesConst.MUVPN_TOP_DIR, WGX_DIR, fwOrDomain, mvpnObj.getName());
		
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}		
	}
	
	/**
	 * Writes the .vpn profile as one type-prefixed key:value line per setting. The lines come in
	 * fixed order: network and client settings, identity, phase 1, phase 2, the policy list, and
	 * certificate data for certificate groups. It repeats the environment and gateway checks with
	 * logging only. Write errors are logged, and the writer is always closed.
	 */
	void createShrewFile(GroupMuvpnInfoObj mvpnObj , byte[] caCo , byte[] clientCo)
	{
	    if (System.getProperty("APPDOCS_COMMON_TOP") == null) {
	        String msg = propertyAPPDOCS_COMMON_TOPisNotSetMsg;
	        logger.error(msg);
	        return;
	    }

	    //create directory
	    String fileSep = File.separator;
	    String fwOrDomain = mvpnObj.getFireboxIP();
	    if (fwOrDomain == null || fwOrDomain.equals("") ||(
				!IpHelper.isValidHost(fwOrDomain) && 
				!IpHelper.isValidDomainNameSyntax(fwOrDomain)
				)
				) {
	        String msg = externalInterfaceForFireboxIsNotConfiguredMsg;
	        logger.error(msg);
	        return;
	    }
	    
	    File upperPath = new File(VpmPropertiesConst.MUVPN_TOP_DIR + fileSep + fwOrDomain);
	    if (!upperPath.exists())
	        upperPath.mkdir();
	    //	2 level directory
	    File lowerPath = new File(upperPath + fileSep + mvpnObj.getName());
	    if (!lowerPath.exists())
	        lowerPath.mkdir();
	    //	3 level directory
	    File lowwerPath = new File(lowerPath + fileSep + WGX_DIR);
	    if (!lowwerPath.exists())
		    lowwerPath.mkdir();

		//creat .vpn file
		String fileExsitdir = VpmPropertiesConst.MUVPN_TOP_DIR + fileSep + fwOrDomain + fileSep 
			+ mvpnObj.getName() + fileSep + WGX_DIR;
		String filePath = fileExsitdir  + fileSep + mvpnObj.getName() + ".vpn";

		// Only the exact string certificate selects RSA mode and the certificate block at the end.
		// Everything else is written as pre-shared key.
		int authMethod = 1;//psk
	    if (mvpnObj.getTunnelAuthMethod().equals("certificate")){
	    	authMethod = 0;//certificate
	    }

	    //Keep Alive Rate
	    int natTRate = mvpnObj.getNatTKeepAlive();
		// The NAT keepalive rate is clamped to 1 to 300. Example: 0 becomes 1 and 600 becomes 300.
		if (natTRate < 1) natTRate = 1;
		if (natTRate > 300) natTRate = 300;
        
        BufferedWriter bw = null;
        try {
		    // FileWriter uses the platform default charset and replaces any earlier file with the
		    // same name.
		    bw = new BufferedWriter(new FileWriter(filePath));
		    
		    // ike-config section
		    
		    String[] ikeConfigData1={
		    		"n:version:2",
		    		"s:network-host:" + fwOrDomain,
		    		"n:network-ike-port:500",
		    		"s:client-auto-mode:pull",
		    		"s:client-iface:virtual",
		    		"n:client-addr-auto:1",
		    		"n:network-mtu-size:1380",
		    		"s:network-natt-mode:" + (mvpnObj.isNatTEnabled() ? "enable" : "disable"),
		    		"n:network-natt-port:4500",
		    		"n:network-natt-rate:" + natTRate,
		    		"s:network-frag-mode:disable",
		    		"n:network-dpd-enable:" + (mvpnObj.isDpdEnabled() ? "1" : "0"),
		    		"n:network-notify-enable:1",
		    		"n:client-banner-enable:0",
		    		"n:client-wins-used:1",
		    		"n:client-wins-auto:1",
		    		"n:client-dns-used:1",
		    		"n:client-dns-auto:1",
		    		"n:client-splitdns-used:1",
		    		"n:client-splitdns-auto:1",
					(authMethod == 0 ? "s:auth-method:mutual-rsa-xauth" : "s:auth-method:mutual-psk-xauth")
		    };
		    // Lines are ended with BufferedWriter.newLine, which uses the platform line separator.
		    // The .ini uses fixed CRLF.
		    for (String line : ikeConfigData1){
				if (line != null){
					bw.write(line);
					bw.newLine();
				}
			}
			
			String[] ikeConfigData2;
		    // For pre-shared key, the decrypted passphrase is Base64-encoded as the mutual key and
		    // the server identity is any. Certificate groups name the server by the gateway
		    // address instead.
		    if (authMethod == 1) {
		        ikeConfigData2=new String[] {
		    		// Shared Key
		    		"b:auth-mutual-psk:"+new String( Base64.encode(EncryptWrapper.decrypt(mvpnObj.getPassphrase()).getBytes())),
		    		// Client ID
		    		"s:ident-client-type:ufqdn",
		    		"s:ident-client-data:"+mvpnObj.getName(),
		    		// Server ID
		    		"s:ident-server-type:any"
		        };
		    } else {
		        ikeConfigData2=new String[] {
		    		// Client ID
		    		"s:ident-client-type:ufqdn",
		    		"s:ident-client-data:"+mvpnObj.getName(),
		    		// Server ID
		    		"s:ident-server-type:fqdn",
		    		"s:ident-server-data:"+fwOrDomain
		    	};
		    }
		    for (String line : ikeConfigData2){
		    	if (line != null){
		    		bw.write(line);
		    		bw.newLine();
		    	}
		    }
		    
		    // ike-policy section
		    
		    String p1Cipher="auto";
	    	// 0 means no key length line is written. The cipher stays auto for values that are not
	    	// recognised.
	    	int p1KeySize=0;
		    
		    String encrAlgm = mvpnObj.getPhase1EncrypAlgm();
			if (encrAlgm != null && encrAlgm.equals("3DES")) {
				//3des
		        p1Cipher="3des";	    
		    } else if (encrAlgm != null && encrAlgm.equals("DES")) {
		    	//des
		        p1Cipher="des";	    
		    } else if (encrAlgm != null && encrAlgm.equals("AES")) {
		    	//aes
		        p1Cipher="aes";	    
		        int keyLength = mvpnObj.getPhase1EncrypKeyLength();	    
		        // The stored AES length is in bytes: 16, 24 and 32 map to 128, 192 and 256 bits.
		        // Any other length leaves 0, and the keylen line is omitted.
		        if (keyLength == 16)
		        	p1KeySize = 128;
		        else if (keyLength == 24)
		        	p1KeySize = 192;
		        else if (keyLength == 32)
		        	p1KeySize = 256;
			}
		   
			// phase1

			// Phase I mode
			bw.write("s:phase1-exchange:aggressive");
			// The exchange is written as aggressive whatever the group's aggressive mode setting,
			// unlike the ExchMode line in the .ini.
			bw.newLine();
			// encryption type
			bw.write("s:phase1-cipher:"+p1Cipher);
			bw.newLine();
			// key length
			if (p1KeySize > 0){
				bw.write("n:phase1-keylen:"+p1KeySize);
				bw.newLine();
			}

			// phase1 hash
			String p1Hash="auto";
			
			// A null or unknown hash is written as auto.
			String authHash = mvpnObj.getPhase1AuthAlgm();

			if (authHash != null && authHash.equals("MD5")) {
				p1Hash="md5";	    
			} else if (authHash != null && authHash.equals("SHA1")) {
				p1Hash="sha1";
			} else if (authHash != null && authHash.equals("SHA2-256")) {
				p1Hash="sha2-256";		    
		    } else if (authHash != null && authHash.equals("SHA2-384")) {
		    	p1Hash="sha2-384";
		    } else if (authHash != null && authHash.equals("SHA2-512")) {
		    	p1Hash="sha2-512";
		    }
			bw.write("s:phase1-hash:"+p1Hash);
			bw.newLine();

			// Diffie Helman group
			int p1Group = mvpnObj.getPhase1DhGroup();
			// The phase 1 DH group is written unchanged here, without the 5 to 3 change the .ini
			// applies.
			bw.write("n:phase1-dhgroup:"+p1Group);
			bw.newLine();

			int lTime = mvpnObj.getPhase1LifeTime();
			String unit = mvpnObj.getPhase1TimeUnit();
       		int p1Time = 0;
       		if (unit != null && unit.equals("hour"))
       			p1Time = lTime * 60 * 60;
       		else
       			p1Time = lTime * 60;

       		// at least 60 seconds
       		if (p1Time < 60)
       			p1Time = 60;
       		
       		// at most 24 hours (24 * 60 * 60 secs)
       		if (p1Time > (24 * 60 * 60)) 
       			p1Time = 24 * 60 * 60;
       		
			// the phase 1 lifetime is always written as 24 hours
			bw.write("n:phase1-life-secs:"+(24 * 60 * 60));
			bw.newLine();

			bw.write("n:vendor-chkpt-enable:0");
		    bw.newLine();
			
		    // ipsec-policy section
		    
		    // cipher type and its key length
		    String cryptAlgm = "auto";
		    // As in phase 1, 0 means no keylen line, and None or an unknown cipher is written as
		    // auto.
		    int cipherKeySize=0;
		    
		    String encAlgm = mvpnObj.getTunnelProtectionEncrytpion();
			if (encAlgm == null) encAlgm = "";
					
			if (encAlgm.equals("DES")) {
		        cryptAlgm="esp-des";	    
		    } else if (encAlgm.equals("3DES")) {
		        cryptAlgm="esp-3des";	    
		    } else if (encAlgm.equals("AES (128-bit)")) {
		        cryptAlgm="esp-aes";	    
		    	cipherKeySize = 128;	
			} else if (encAlgm.equals("AES (192-bit)")) {
		        cryptAlgm="esp-aes";	    
		    	cipherKeySize = 192;	
			} else if (encAlgm.equals("AES (256-bit)")) {
		        cryptAlgm="esp-aes";	    
		    	cipherKeySize = 256;	
			}
		    // ipsec-policy cipher type
			bw.write("s:phase2-transform:"+cryptAlgm);
			bw.newLine();
			// ipsec-policy cipher key size
			if (cipherKeySize > 0){
				bw.write("n:phase2-keylen:"+cipherKeySize);
				bw.newLine();
			}

			// ipsec-policy hash(authentication)
		    String authAlgm = "auto";

		    String enAlgu = mvpnObj.getTunnelProtectionAuth();

			if (enAlgu != null && enAlgu.equals("MD5")) {
				//hmac-md5
				authAlgm="md5";	    
			} else if (enAlgu != null && enAlgu.equals("SHA1")) {
				//hmac-sha
				authAlgm="sha1";
			} else if (enAlgu != null && enAlgu.equals("SHA2-256")) {
				//sha-256
				authAlgm="sha2-256";
			} else if (enAlgu != null && enAlgu.equals("SHA2-384")) {
				//sha-384
				authAlgm="sha2-384";
			} else if (enAlgu != null && enAlgu.equals("SHA2-512")) {
				//sha-512
				authAlgm="sha2-512";
			}
			bw.write("s:phase2-hmac:"+authAlgm);
			bw.newLine();
			
			// pfs group
			int pfsGroup = -1;
			// -1 is written when PFS is off; otherwise the phase 2 DH group number is used
			// unchanged.
			if (mvpnObj.getPhase2PFS())
				pfsGroup = mvpnObj.getPhase2DhGroup();
			bw.write("n:phase2-pfsgroup:"+pfsGroup);
			bw.newLine();
			
			// life time: in seconds
			// check for min or max value
			int rTime = 8 * 60 * 60; 
			// As in the .ini, only minute counts as minutes. Here the result is clamped to 60 to
			// 28800 seconds: 0 becomes 60 and 12 hours, 43200 seconds, becomes 28800.
			if (mvpnObj.getKeyExpireTimeUnit().equals("minute"))
				rTime = mvpnObj.getKeyExpireTime() * 60;
			else
				rTime = mvpnObj.getKeyExpireTime() * 60 * 60;
			if (rTime < 60)
				rTime = 60;
			else if (rTime > (8 * 60 * 60))
				rTime = 8 * 60 * 60;
			
			bw.write("n:phase2-life-secs:"+rTime);
			bw.newLine();

			// lifetime: in kbytes
			// check for min or max value
			int rByte = mvpnObj.getKeyExpireBytes();
			// 0 is kept and means no byte limit. Other values are clamped to 1000 to 1000000 KB,
			// so 500 becomes 1000.
			if (rByte != 0){
				if (rByte < 1000)
					rByte = 1000;
				else if (rByte > 1000000)
					rByte = 1000000;
			}
			bw.write("n:phase2-life-kbytes:"+rByte);
			bw.newLine();
			
			// Compression Type
			bw.write("s:ipcomp-transform:disabled");
			bw.newLine();

			//policy level
			bw.write("s:policy-level:unique");
			bw.newLine();

			//policy nailed
			bw.write("n:policy-nailed:0");
			bw.newLine();

			// All Traffic through Tunnel
			bw.write("n:policy-list-auto:" + (mvpnObj.isAllTrafficThruTunnel() ? 1 : 0));
			// 1 when all traffic goes through the tunnel. The include list below is then left out.
			bw.newLine();

			// Specify Local IP's to Use
		    if (!mvpnObj.isAllTrafficThruTunnel()) {
		    	StringBuffer buffer = new StringBuffer();
		    	GroupMuvpnInfoObj.AllowedResourceConfig[] allowedAccess = mvpnObj.getAllowedResources();
			    for(GroupMuvpnInfoObj.AllowedResourceConfig config : allowedAccess)
			    {
			        String rangeType = config.getAccessType();
			        if (rangeType == null) rangeType = "";
		        			        
			        
			        if (rangeType.equals("Host IP")){
			     		if (buffer.length() > 0)
			     			buffer.append(",");
			     		buffer.append(config.getValue());
			     		buffer.append(" / ");
			     		buffer.append("255.255.255.255");		     		
		     		} else if (rangeType.equals("Network IP")) {	     		
		     			String[] ipAddresses = null;
		     			ipAddresses = IpHelper.fromSlashIP(config.getValue());

	     			if (buffer.length() > 0)
		     				buffer.append(",");
	     			buffer.append(ipAddresses[0]);
			     	buffer.append(" / ");
			     	buffer.append(ipAddresses[1]);		     			
			    }
			    }
			    if (buffer.length() > 0) {
					bw.write("s:policy-list-include:" + buffer.toString());
					bw.newLine();
		    	}
			}
			
		    // certificate data
			if(authMethod == 0){
			    
			    // File names are built from the group name, and the file contents are embedded as
			    // Base64 of the downloaded bytes. Callers pass non-null arrays whenever the method
			    // is certificate.
			    String CaFile = "cacert_"+mvpnObj.getName()+".pem";
			    String ClientP12F = "cert_"+mvpnObj.getName()+".p12";
			    String ClientKeyP12F = "key_"+mvpnObj.getName()+".p12";
			    
			    String caData = Base64.encode(caCo);
			    String clientData = Base64.encode(clientCo);
			    String keyData = Base64.encode(clientCo);

				String[] certUsageData={
					"s:auth-server-cert:"+CaFile,
					"b:auth-server-cert-data:"+caData,
					"s:auth-client-cert:"+ClientP12F,
					"b:auth-client-cert-data:"+clientData,	
					"s:auth-client-key:"+ClientKeyP12F,
					"b:auth-client-key-data:"+keyData	
				};
		    	
		    	for (String line : certUsageData){
	        		if (line != null){
	    				bw.write(line);
	 					bw.newLine();
	        		}
	        	}
			} 
			
	    } catch (Throwable t) {
	        t.printStackTrace();
	        logger.error(t.getMessage(), t);
	    } finally {
	        // Close errors are ignored so that a close failure cannot replace the outcome of the
	        // write.
	        if (bw != null) {
	            try {
	                bw.close();
	            } catch (Throwable t) {
							}
	        }
	    }
	}


	/**
	 * English defaults for every label, message and size. The static initializer runs this before
	 * initLocalization, so no field is left null even when the bundle is missing.
	 */
	private static void resourceDefaults() {
		rootPaneWidth= 420;
		rootPaneHeight= 440;
		regenerateTxtStr2 = "<html>To regenerate a set of mobile user configuration files, select a mobile user group from the list above and click Generate.<BR><BR>The Shrew Soft VPN client does not support all OblaTo Mobile VPN with IPSec configuration settings. For a list of settings not supported by the Shrew Soft VPN client, click Help.</html>";
		toCreateANewMobileVPNWithIPSecRootPaneLbl = "To create a new Mobile VPN with IPSec, click Add.";
        addBtn = "Add...";
        editBtn = "Edit...";
        removeBtn = "Remove";
        generateBtn= "Generate";
        advancedBtn = "Advanced...";
        authenticationServerTreeNodeLbl = "Authentication Server: {0}";
        allowedAccessTreeNodeLbl = "Allowed Access";
        virtualIPAddressPoolTreeNodeLbl = "Virtual IP Address Pool";
        ipSecSettingsTreeNodeLbl = "IPsec Settings";
        keyNegotiationTypeTreeNodeLbl = "Key Negotiation Type: {0}";
        keyExpNoExpirationTreeNodeLbl = "Key Exp: no expiration";
        keyExpKeyExpireBytesKBTreeNodeLbl = "Key Exp: {0} KB";
        keyExpKeyExpireTimeUnitsTreeNodeLbl = "Key Exp: {0}{1}s";
        keyExpKBorKeyExpireTimeUnitsTreeNodeLbl = "Key Exp: {0} KB or {1}{2}s";
        encrTunnelProtectionEncrytpionTreeNodeLbl = "Encr: {0}";
        authTunnelProtectionAuthTreeNodeLbl = "Auth: {0}";
        fireboxIsNotLicensedLbl = "<html>The feature key for your XTM device does not allow Mobile VPN with IPSec connections.</html>";
        fireboxHasUnlimitedMOVPN = "<html>The feature key for your XTM device allows unlimited concurrent Mobile VPN with IPSec connections.</html>";
        fireboxHasAFeatureKeyForMobileVPNStrLbl = "The feature key for your XTM device allows a maximum of {0} concurrent Mobile VPN with IPSec connections.";
        youHaveNoRemainingStrLbl = "The Mobile VPN with IPSec virtual IP address pool contains {0} IP addresses. {1}";
        remoteUserConfigurationDialogTilte = "Remote User Configuration";
        thePrimaryFireboxIPDoesNotMatchMsg = "The primary Firebox IP does not match any configured external IP addresses.";
        theBackupFireboxIPDoesNotMatchMsg = "The backup Firebox IP does not match any configured external IP addresses.";
        theMVPNGroupDoesNotContainTheFireboxIPDomainMsg = "The MVPN group: {0} does not contain the Firebox IP/Domain.\nPlease configure the Firebox IP/Domain and click Generate to generate the wgx file.";
        thisWillAlsoRemoveAllRelatedPoliciesMsg = "This will also remove all related policies and other objects.\nAre you sure you want to remove?";
        pleaseSelectTheGroupYouWantMsg = "Please select the group you want to regenerate the wgx file.";
        propertyAPPDOCS_COMMON_TOPisNotSetMsg = "'APPDOCS_COMMON_TOP' property is not set. The generation of wgx file will be aborted.";
        externalInterfaceForFireboxIsNotConfiguredMsg = "<html>The mobile user configuration files cannot be generated. Please configure a Firebox external IP<br>address or domain to be used by the Mobile VPN with IPSec group.</html>";
        configurationFilesSuccessfullyCreatedMsg = "Configuration files for mobile user group \"{0}\" were successfully created.\nYou can find the files in \n{1}";
        configurationFilesSuccessfullyCreatedPresharedMsg2 = "Configuration files for mobile user group \"{0}\" were successfully created.\nYou can find the files in \n{1}\n\nNote: The shared key used to authenticate the endpoint is not encrypted in the .ini and .vpn files.\nUse a secure method to distribute this file.";
		couldNotFindManagementServerRootCertificateMsg = "Could not find your Management Server root certificate,\ncheck your Management Server IP address.\nNote: You must have first connected to the Management Server\nusing OblaTo System Manager to proceed.";
		mobileUserClientCertificateCouldNotBeImportedMsg = "The Mobile User client certificate could not be imported. Please\ncheck your Management Server passphrase and try again.";
		couldNotGenerateACertificateMsg = "Could not generate a certificate for {0}.\nPlease check your Management Server passphrase and try again.";
		grpUsedByWebBlockerMsg = "The {0} user group cannot be removed because it is used by a WebBlocker action.";
		
	}

	/**
	 * Each key replaces its default only when the bundle lookup returns non-null. Several entries
	 * use keys with a version suffix or a shared ui prefix. An exception part-way through is
	 * logged, and the remaining fields keep their defaults.
	 */
	private static void initLocalization() {
		try {
		    Integer intVal0 = LocalizeUtils.getResInt(res, "MuvpnConfigMainPane.ui.rootPane.width");
		    if (intVal0 != null){
				rootPaneWidth = intVal0.intValue();
		    }
		    
		    intVal0 = LocalizeUtils.getResInt(res, "MuvpnConfigMainPane.ui.rootPane.height");
		    if (intVal0 != null){
				rootPaneHeight = intVal0.intValue();
		    }
		    String sval = null;
			sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.regenerateTxtStr2");
		    if (sval != null){
				regenerateTxtStr2 = sval;
		    }
			sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.toCreateANewMobileVPNWithIPSecRootPaneLbl");
		    if (sval != null){
				toCreateANewMobileVPNWithIPSecRootPaneLbl = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "ui.addBtn");
		    if (sval != null){
				addBtn = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.editBtn");
		    if (sval != null){
				editBtn = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "ui.removeBtn");
		    if (sval != null){
				removeBtn = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.generateBtn");
		    if (sval != null){
				generateBtn = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "ui.advancedBtn");
		    if (sval != null){
				advancedBtn = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.authenticationServerTreeNodeLbl");
		    if (sval != null){
				authenticationServerTreeNodeLbl = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.allowedAccessTreeNodeLbl");
		    if (sval != null){
				allowedAccessTreeNodeLbl = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.virtualIPAddressPoolTreeNodeLbl");
		    if (sval != null){
				virtualIPAddressPoolTreeNodeLbl = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.ipSecSettingsTreeNodeLbl");
		    if (sval != null){
				ipSecSettingsTreeNodeLbl = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.keyNegotiationTypeTreeNodeLbl");
		    if (sval != null){
				keyNegotiationTypeTreeNodeLbl = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.keyExpNoExpirationTreeNodeLbl");
		    if (sval != null){
				keyExpNoExpirationTreeNodeLbl = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.keyExpKeyExpireBytesKBTreeNodeLbl");
		    if (sval != null){
				keyExpKeyExpireBytesKBTreeNodeLbl = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.keyExpKeyExpireTimeUnitsTreeNodeLbl");
		    if (sval != null){
				keyExpKeyExpireTimeUnitsTreeNodeLbl = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.keyExpKBorKeyExpireTimeUnitsTreeNodeLbl");
		    if (sval != null){
				keyExpKBorKeyExpireTimeUnitsTreeNodeLbl = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.encrTunnelProtectionEncrytpionTreeNodeLbl");
		    if (sval != null){
				encrTunnelProtectionEncrytpionTreeNodeLbl = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.authTunnelProtectionAuthTreeNodeLbl");
		    if (sval != null){
				authTunnelProtectionAuthTreeNodeLbl = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.fireboxIsNotLicensedLbl.1");
		    if (sval != null){
				fireboxIsNotLicensedLbl = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.fireboxHasUnlimitedMOVPN.1");
		    if (sval != null){
				fireboxHasUnlimitedMOVPN = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.fireboxHasAFeatureKeyForMobileVPNStrLbl.1");
		    if (sval != null){
				fireboxHasAFeatureKeyForMobileVPNStrLbl = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.youHaveNoRemainingStrLbl.1");
		    if (sval != null){
				youHaveNoRemainingStrLbl = sval;
		    }
			sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.remoteUserConfigurationDialogTilte");
		    if (sval != null){
				remoteUserConfigurationDialogTilte = sval;
		    }
			sval = LocalizeUtils.getResStr(res, "msg.thePrimaryFireboxIPDoesNotMatchMsg");
		    if (sval != null){
				thePrimaryFireboxIPDoesNotMatchMsg = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "msg.theBackupFireboxIPDoesNotMatchMsg");
		    if (sval != null){
				theBackupFireboxIPDoesNotMatchMsg = sval;
		    }
			
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.msg.theMVPNGroupDoesNotContainTheFireboxIPDomainMsg");
		    if (sval != null){
				theMVPNGroupDoesNotContainTheFireboxIPDomainMsg = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.msg.thisWillAlsoRemoveAllRelatedPoliciesMsg");
		    if (sval != null){
				thisWillAlsoRemoveAllRelatedPoliciesMsg = sval;
		    }
			sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.msg.pleaseSelectTheGroupYouWantMsg");
		    if (sval != null){
				pleaseSelectTheGroupYouWantMsg = sval;
		    }
			sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.msg.propertyAPPDOCS_COMMON_TOPisNotSetMsg");
		    if (sval != null){
				propertyAPPDOCS_COMMON_TOPisNotSetMsg = sval;
		    }
			sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.msg.externalInterfaceForFireboxIsNotConfiguredMsg2");
		    if (sval != null){
				externalInterfaceForFireboxIsNotConfiguredMsg = sval;
		    }
			
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.msg.configurationFilesSuccessfullyCreatedMsg");
		    if (sval != null){
				configurationFilesSuccessfullyCreatedMsg = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.msg.configurationFilesSuccessfullyCreatedPresharedMsg2");
		    if (sval != null){
				configurationFilesSuccessfullyCreatedPresharedMsg2 = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.msg.couldNotFindManagementServerRootCertificateMsg");
		    if (sval != null){
				couldNotFindManagementServerRootCertificateMsg = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.msg.mobileUserClientCertificateCouldNotBeImportedMsg");
		    if (sval != null){
				mobileUserClientCertificateCouldNotBeImportedMsg = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.msg.couldNotGenerateACertificateMsg2");
		    if (sval != null){
				couldNotGenerateACertificateMsg = sval;
		    }
		    sval = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.msg.grpUsedByWebBlockerMsg");
		    if (sval != null){
				grpUsedByWebBlockerMsg = sval;
		    }
		} catch(Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Always reports itself as non-leaf, so a folder such as an empty Allowed Access list still
	 * looks expandable.
	 */
	private static class FolderMutableTreeNode extends DefaultMutableTreeNode {
		FolderMutableTreeNode(Object userObj) {
			super(userObj);
		}

		public boolean isLeaf() {
			return false;
		}
		public boolean getAllowsChildren() {
			return true;
		}
	}
	/**
	 * Fixed leaf for the detail lines inside a group's subtree. It never accepts children.
	 */
	private static class ElementMutableTreeNode extends DefaultMutableTreeNode {
		ElementMutableTreeNode(Object userObj) {
			super(userObj);
		}
		public boolean isLeaf() {
			return true;
		}
		public boolean getAllowsChildren() {
			return false;
		}

	}
	/**
	 * Marker type for group nodes. The instanceof tests in guiComponentsState and the remove
	 * handler use it to tell a group from its detail nodes.
	 */
	private static class MuvpnXauthGroupMutableTreeNode extends FolderMutableTreeNode {
		MuvpnXauthGroupMutableTreeNode(GroupMuvpnInfoObj userObj) {
			super(userObj);
		}
	}
	
	/**
	 * Keeps the default text and selection rendering but clears the icon on every call. The
	 * renderer instance is reused for each cell, so the icon must be reset each time.
	 */
	private static class CustomizedTreeCellRenderer extends DefaultTreeCellRenderer {
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			this.setIcon(null);
			return this;
		}
	}
}
