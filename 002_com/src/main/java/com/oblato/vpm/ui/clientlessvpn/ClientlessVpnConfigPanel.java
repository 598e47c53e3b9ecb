/*
 * Builds and runs the clientless VPN (access portal) settings pane, which edits copies of the
 * stored "clientless-vpn" and "vpn-portal" objects and writes them back only on OK. The sub-panels
 * for each tab all get the same copies, so edits made in one tab are seen by the others, and this
 * class coordinates them. The activate checkbox and the license flag together decide which
 * controls are enabled. On OK the pane validates every tab, may ask the user to confirm a SAML
 * reminder, then writes the portal, clientless and SSL VPN objects to the property manager and
 * sends UI events.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.URLMappingActionObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.ui.SamlReminderPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class ClientlessVpnConfigPanel extends AbstractPropPane
{

	// debug
	private static Logger logger = Logger.getLogger(ClientlessVpnConfigPanel.class);
	private final static String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
	private static ResourceBundle res = null;

	//resources to be localized
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	private static String activateClientlessVpnStr;
	private static String applicationsTabStr;
	private static String userConnectionSettingTabStr;
	private static String samlTabStr;
	private static String customizationTabStr;
	private static String needOneUserAccessMsg;
	private static String urlMappingsTabStr;

	/**
	 * Read per instance from the static sizes, which the static block has already set from
	 * defaults or the bundle before any instance is built.
	 */
	private final int ROOT_PANE_WIDTH = rootPaneWidth;
	private final int ROOT_PANE_HEIGHT = rootPaneHeight;

	private SamlReminderPane samlReminderPanel = new SamlReminderPane();

	// UI components
	private JCheckBox ckbActivate = new JCheckBox(activateClientlessVpnStr);
	private JTabbedPane tbpCont = new JTabbedPane();
	private JPanel pnlApplication = new JPanel();
	private ClientlessVpnAppTabPanel pnlAppAndGroup;
	private ClientlessVpnURLMappingTabPanel pnlURLMapping;

	private JPanel pnlUserConnectionSetting = new JPanel();
	private ClientlessVpnUsersAccessTabPanel pnlUsersAccess;
	private ClientlessVpnPortalGeneralTabPanel pnlVpnPortalGeneral;

	private ClientlessVpnSamlTabPanel pnlSaml;
	private ClientlessVpnPortalCustomizationTabPanel pnlCustomization;
	private IPropertyManager propManager;

	private boolean isLicensed;
	/**
	 * Working copy that every sub-panel edits; the stored object is replaced only in syncValues.
	 */
	private ClientlessVpnObj clonedClientlessVpnObj;
	private VpnPortalObj vpnPortalObj;
	/**
	 * Working copy of the portal; it is the same instance as vpnPortalObj only when no stored
	 * portal existed.
	 */
	private VpnPortalObj clonedVpnPortalObj;

	static
	{
		// resourceDefaults runs first, so if loading the bundle throws, the English defaults stay
		// in place.
		res = null;
		try
		{
			// Set defaults
			resourceDefaults();

			//Load localization
			res = WgResourceBundleLoader.getBundle(resourceFile);

			//Initialize localization if the resources file has loaded on the bundle
			initLocalization();
		}
		catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	public ClientlessVpnConfigPanel(IPropertyManager propManager, boolean isLicensed)
	{
		try
		{
			this.propManager = propManager;
			this.isLicensed = isLicensed;

			// The order matters: initData creates the sub-panels that uiComponents lays out, and
			// the listener added in initialize is attached only after uiComponents has set the
			// checkbox, so the state update runs once, explicitly, in initializeState.
			initData();
			uiComponents();
			initialize();
			initializeState();

			//Sets the preferred size of this panel.
			//This may or may not be honored depending on the layout manager.
			this.setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
		}
		catch (Throwable e)
		{
			// Any failure is logged and not rethrown, so the caller still gets a pane object.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private void initData()
	{
		// A missing stored object is treated like a fresh default one, and a stored one is cloned
		// so that cancelling leaves it untouched.
		ClientlessVpnObj prop = (ClientlessVpnObj) propManager.getProp("clientless-vpn", "");

		if (prop == null)
		{
			clonedClientlessVpnObj = new ClientlessVpnObj();
		}
		else
		{
			clonedClientlessVpnObj = (ClientlessVpnObj) prop.clone();
		}

		vpnPortalObj = (VpnPortalObj) propManager.getProp("vpn-portal", "");
		if (vpnPortalObj == null)
		{
			vpnPortalObj = new VpnPortalObj();
			// With no stored portal there is nothing to protect, so the new object is used
			// directly as the working copy.
			clonedVpnPortalObj = vpnPortalObj;
		}
		else
		{
			clonedVpnPortalObj = (VpnPortalObj) vpnPortalObj.clone();
		}

		// The port is set on the copy before the sub-panels are built, so the general tab and the
		// URL callbacks see the port taken from the SSL VPN object.
		ClientlessVpnUtil.setPortBySslVpnObj(propManager, clonedVpnPortalObj);

		// Each URLCallbacks instance reads pnlURLMapping when a method is called, not when it is
		// built, so the field is assigned before any use that comes after initData.
		pnlAppAndGroup = new ClientlessVpnAppTabPanel(propManager, clonedClientlessVpnObj, new URLCallbacks());
		pnlUsersAccess = new ClientlessVpnUsersAccessTabPanel(propManager, clonedClientlessVpnObj, clonedVpnPortalObj);

		pnlURLMapping = new ClientlessVpnURLMappingTabPanel(
			propManager,
			clonedClientlessVpnObj,
			() -> updateAppTree(),
			new URLCallbacks());

		pnlVpnPortalGeneral = new ClientlessVpnPortalGeneralTabPanel(
			propManager,
			clonedVpnPortalObj,
			clonedClientlessVpnObj,
			0,
			() -> vpnPortalConfigChanged());

		pnlSaml = new ClientlessVpnSamlTabPanel(propManager, pnlVpnPortalGeneral, clonedClientlessVpnObj,
			clonedVpnPortalObj);

		pnlCustomization = new ClientlessVpnPortalCustomizationTabPanel(propManager, clonedVpnPortalObj);

		// The reminder gets the IdP host name only when the general tab reports one; otherwise it
		// keeps its own value.
		if (pnlVpnPortalGeneral.getSamlIdpHostname() != null)
		{
			samlReminderPanel.setSamlIdpHostName(pnlVpnPortalGeneral.getSamlIdpHostname());
		}
	}

	private void uiComponents() throws Exception
	{
		// create root panel
		setLayout(new BorderLayout(0, 5));

		// header section
		JPanel panel = new JPanel(new BorderLayout(0, 5));
		add(panel, BorderLayout.NORTH);

		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		panel.add(panel1, BorderLayout.CENTER);
		panel1.add(ckbActivate);

		// setSelected fires no listener here because initialize has not registered it yet.
		if (clonedClientlessVpnObj != null)
		{
			ckbActivate.setSelected(clonedClientlessVpnObj.getEnabled());
		}

		// tabbed panel holding other panels in the bottom section
		tbpCont.add(pnlApplication, applicationsTabStr);
		tbpCont.add(pnlUserConnectionSetting, userConnectionSettingTabStr);
		tbpCont.add(pnlURLMapping, urlMappingsTabStr);

		// The SAML tab is added only when ConfigUtils.supportSAMLForAllFirebox is false, and
		// validateValues and syncValues apply the same test.
		if (!ConfigUtils.supportSAMLForAllFirebox(propManager))
		{
			tbpCont.add(pnlSaml, samlTabStr);
		}

		tbpCont.add(pnlCustomization, customizationTabStr);
		add(tbpCont, BorderLayout.CENTER);

		pnlApplication.setLayout(new BoxLayout(pnlApplication, BoxLayout.Y_AXIS));
		pnlApplication.setBorder(new EmptyBorder(7, 7, 7, 7));
		pnlApplication.add(pnlAppAndGroup,
			new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 7, 0), 0, 0));

		// The application tab builds its own widgets only after it has been placed in its
		// container.
		pnlAppAndGroup.uiComponents();
		
		pnlUsersAccess.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5),
			pnlUsersAccess.getBorder()));

		pnlUserConnectionSetting.setLayout(new GridBagLayout());
		pnlUserConnectionSetting.setBorder(new EmptyBorder(7, 0, 7, 0));
		// Both rows get weighty 1.0, so the users-access panel and the portal general panel share
		// the spare vertical space equally.
		pnlUserConnectionSetting.add(pnlUsersAccess,
			new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		pnlUserConnectionSetting.add(pnlVpnPortalGeneral,
			new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	private void initialize()
	{
		// Each toggle of the checkbox reapplies the enable rules at once.
		ckbActivate.addItemListener(event -> guiComponentsState());
	}

	private void initializeState()
	{
		guiComponentsState();
		this.fireContentStatus(getContentState());
	}

	@Override
	public void setGUIEnabled(boolean enabled)
	{
		// This sets each listed control directly without the license and checkbox rule; the next
		// guiComponentsState call applies that rule again.
		ckbActivate.setEnabled(enabled);

		pnlUsersAccess.setGUIEnabled(enabled);
		pnlVpnPortalGeneral.setGUIEnabled(enabled);
		pnlSaml.setGUIEnabled(enabled);
		pnlCustomization.setGUIEnabled(enabled);
	}

	private void guiComponentsState()
	{
		boolean selected = ckbActivate.isSelected();
		// enable/disable tab panel
		ckbActivate.setEnabled(isLicensed); // if not licensed, disable the ckbActivate

		// Tabs are usable only when the pane is both activated and licensed; for example, a
		// selected checkbox with isLicensed false leaves every tab disabled.
		tbpCont.setEnabled(selected && isLicensed);
		// enable/disable other components inside tab panels
		pnlAppAndGroup.guiComponentsState(selected && isLicensed);

		pnlUsersAccess.guiComponentsState(selected && isLicensed);

		pnlURLMapping.guiComponentsState(selected && isLicensed);

		pnlVpnPortalGeneral.guiComponentsState(selected && isLicensed);
		pnlSaml.guiComponentsState(selected && isLicensed);
		pnlCustomization.guiComponentsState(selected && isLicensed);
	}

	@Override
	public boolean getContentState()
	{
		return true;
	}

	/**
	 * validate
	 */
	private boolean validateValues()
	{

		// Nothing is checked while the portal is deactivated, because syncValues then discards the
		// edits.
		if (ckbActivate.isSelected())
		{
			boolean rdbAllAppSelected = pnlUsersAccess.isRdbAllAppSelected();
			List selectedUserAccessList = pnlUsersAccess.getSelectedUserAccessList();
			// Restricted access (not the "all" option) needs at least one entry; when the list is
			// empty the error is shown and the User Connection Settings tab (index 1) is brought
			// forward.
			if (!rdbAllAppSelected && selectedUserAccessList.isEmpty())
			{
				UtilDialog.error(this, needOneUserAccessMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tbpCont.setSelectedIndex(1);
				return false;
			}

			// The checks stop at the first failing tab, which shows its own message.
			if (!pnlVpnPortalGeneral.validateValues())
			{
				return false;
			}

			if (!pnlURLMapping.validateValues())
			{
				return false;
			}

			if (!ConfigUtils.supportSAMLForAllFirebox(propManager))
			{
				if (!pnlSaml.validateValues())
				{
					return false;
				}
			}

			if (!pnlCustomization.validateValues())
			{
				return false;
			}

		}
		return true;
	}

	/**
	 * sync values
	 */
	private void syncValues()
	{
		// sync portals
		if (!ckbActivate.isSelected())
		{
			// reset ClientlessVpnObj in propManager
			propManager.putProp(new ClientlessVpnObj());
		}
		else
		{
			clonedClientlessVpnObj.setEnabled(true);
			boolean rdbAllAppSelected = pnlUsersAccess.isRdbAllAppSelected();
			// The restrict flag is the inverse of the "all" option: choosing all means no
			// restriction.
			clonedClientlessVpnObj.setRestrictUserAccess(!rdbAllAppSelected);
			pnlVpnPortalGeneral.syncValues();
			pnlURLMapping.syncValues();
			if (!ConfigUtils.supportSAMLForAllFirebox(propManager))
			{
				pnlSaml.syncValues();
			}
			pnlCustomization.syncValues();
			// The sub-panels have written into clonedClientlessVpnObj by this point, so storing it
			// saves all tabs at once.
			propManager.putProp(clonedClientlessVpnObj);
		}
		// The portal and SSL VPN objects are written on both branches, even when the portal is
		// off.
		syncVpnPortalObj();
		syncSslVpnObjObj();
	}

	private void syncVpnPortalObj()
	{
		// The field now points at the general tab's object, which syncSslVpnObjObj reads next.
		vpnPortalObj = pnlVpnPortalGeneral.getVpnPortalObj();
		if (vpnPortalObj != null)
		{
			propManager.putProp(vpnPortalObj);
		}
	}

	private void syncSslVpnObjObj()
	{
		SslVpnObj sslVpnObj = (SslVpnObj) propManager.getProp("sslvpn", "SSL-VPN");
		if (vpnPortalObj != null && sslVpnObj != null)
		{
			// The config port always follows the portal port, and the SSL VPN listening port
			// follows it only for TCP; for example, with portal port P and protocol TCP both
			// become P, while for any other protocol only the config port changes.
			sslVpnObj.setConfigPort(vpnPortalObj.getPort());
			if(sslVpnObj.getProtocol() == SslVpnObj.Protocol.TCP)
			{
				sslVpnObj.setPort(vpnPortalObj.getPort());
			}
			propManager.putProp(sslVpnObj);
		}
	}

	public void vpnPortalConfigChanged()
	{
		// The general tab calls this after a portal change so the users-access list is reloaded
		// from the shared copy; a null list leaves it as it was.
		ArrayList userAccessList = (ArrayList) clonedClientlessVpnObj.getUserAccessList();
		if (userAccessList != null)
		{
			pnlUsersAccess.refreshUserAccessList(userAccessList);
		}
	}

	public void updateAppTree()
	{
		// The reverse-proxy tab calls this so the application tree reflects mapping changes.
		pnlAppAndGroup.showAppTree();
	}

	/**
	 * ok button pressed
	 */
	@Override
	public int ok()
	{
		try
		{
			// 1 is returned when OK does not complete (failed validation, declined reminder or an
			// exception), and 0 only after everything has been saved and the events sent.
			if (!validateValues())
			{
				return 1;
			}

			// The reminder reads the portal port that the general tab syncs into its own copy;
			// propManager is written only after the user has answered Yes.
			if (ckbActivate.isSelected())
			{
				pnlVpnPortalGeneral.syncValues();
			}
			boolean shouldDisplaySamlReminder = pnlVpnPortalGeneral.shouldDisplaySamlReminder(
				ckbActivate.isSelected(), samlReminderPanel);

			if (shouldDisplaySamlReminder)
			{
				int confirm = JOptionPane.showConfirmDialog(this, samlReminderPanel,
					ConfigConst.GENERIC_DIALOG_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null);
				// Closing the dialog counts as No, so nothing is saved and the pane stays open.
				if (confirm != JOptionPane.YES_OPTION)
				{
					return 1;
				}
			}

			syncValues();

			// The event is chosen from the state just saved: a created portal policy when enabled,
			// otherwise the SSL VPN policy is deleted.
			if (ConfigUtils.isClientlessVPNEnabled(propManager))
			{
				propManager.notifyUIEvent(this, "policy.access.portal.create", null);
			}
			else
			{
				propManager.notifyUIEvent(this, "policy.sslvpn.delete", null);
			}

			PreBuiltObjs.updateWgVpnWithSaml(propManager);

			// Policies are reloaded last, after the SAML update, so they see all the objects
			// written above.
			propManager.notifyUIEvent(this, "cmd.reload.policies", null);

			return 0;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
			return 1;
		}
	}

	private static void resourceDefaults()
	{
		// default values
		rootPaneWidth = 690;
		rootPaneHeight = 600;
		activateClientlessVpnStr = "Enable Access Portal";
		applicationsTabStr = "Applications";
		userConnectionSettingTabStr = "User Connection Settings";
		urlMappingsTabStr = "Reverse Proxy";
		needOneUserAccessMsg = "You must have at least one user or group to have access to applications or application groups.";
		samlTabStr = "SAML";
		customizationTabStr = "Customization";
	}

	private static void initLocalization()
	{
		try
		{
			Integer resInt;
			String resStr;

			// Each key replaces its default only when LocalizeUtils returns non-null, so a partial
			// bundle overrides only the keys it holds.
			resInt = LocalizeUtils.getResInt(res, "ClientlessVpnConfigPanel.ui.rootPane.width");
			if (resInt != null)
			{
				rootPaneWidth = resInt.intValue();
			}

			resInt = LocalizeUtils.getResInt(res, "ClientlessVpnConfigPanel.ui.rootPane.height");
			if (resInt != null)
			{
				rootPaneHeight = resInt.intValue();
			}

			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnConfigPanel.ui.activateClientlessVpn");
			if (resStr != null)
			{
				activateClientlessVpnStr = resStr;
			}

			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnConfigPanel.ui.applicationsStr");
			if (resStr != null)
			{
				applicationsTabStr = resStr;
			}

			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnConfigPanel.ui.userConnectionSettingTabStr");
			if (resStr != null)
			{
				userConnectionSettingTabStr = resStr;
			}

			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnConfigPanel.ui.needOneUserAccessMsg");
			if (resStr != null)
			{
				needOneUserAccessMsg = resStr;
			}

			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnConfigPanel.ui.samlTabStr");
			if (resStr != null)
			{
				samlTabStr = resStr;
			}

			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnConfigPanel.ui.customizationTabStr");
			if (resStr != null)
			{
				customizationTabStr = resStr;
			}
			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnConfigPanel.ui.urlMappingsTabStr");
			if (resStr != null)
			{
				urlMappingsTabStr = resStr;
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Inner class, so every call goes through to this pane's current tab panels.
	 */
	class URLCallbacks implements ClientlessVpnURLMappingTabPanel.URLMappingInterface
	{
		/**
		 * Add the URL map to the URLMappings
		 */
		@Override
		public void addUrlMappingObj(URLMappingActionObj mappingObj)
		{
			if (mappingObj != null)
			{
				// A null mapping is ignored.
				pnlURLMapping.addUrlMapping(mappingObj);
			}
		}

		/**
		 * Check whether the key of a mappingObj is already exist in the URLMappings
		 */
		@Override
		public boolean containsMappingObj(String key)
		{
			boolean containsKey = false;
			// A null key is reported as not present.
			if (key != null)
			{
				containsKey = pnlURLMapping.containsMapping(key);
			}
			return containsKey;
		}

		public int getPort()
		{
			// Returns 0 when the general tab has no portal object.
			int port = 0;
			if (pnlVpnPortalGeneral.getVpnPortalObj() != null)
			{
				port = pnlVpnPortalGeneral.getVpnPortalObj().getPort();
			}
			return port;
		}
	}
}
