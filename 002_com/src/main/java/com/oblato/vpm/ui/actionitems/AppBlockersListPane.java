/*
 * Lists application-blocker profiles in an action-items pane and lets the user add, clone, edit
 * and remove them through AppBlockerPropDialog. Profiles are read from the property manager under
 * "apps-block-profile", with templates ahead of user-created ones. Each list entry is flagged as
 * in use when an HTTP or outgoing proxy action names it. After a dialog closes with OK, the
 * handlers rebuild the list from the property manager, refresh control states and report the new
 * content state, in that order. Removal is refused while any proxy action still points at the
 * profile, and an error dialog names those proxies.
 */
package com.oblato.vpm.ui.actionitems;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.appblocker.AppBlockerPropDialog;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.TableLookupEntry;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Handle application blocking action items.
 */
class AppBlockersListPane extends ActionItemsListPane
{
	static Logger logger = Logger.getLogger(AppBlockersListPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.actionitems.Resource";
	static ResourceBundle res = null;
	
	/**
	 * Message patterns for the in-use error; {0} is replaced by the name of the referencing proxy
	 * action.
	 */
	private static String httpProxy;
	private static String tcpProxy;
	
	static
	{
		try
		{
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch(Throwable e) { logger.error(e.getMessage(),e); }
	}
	
	private static void initLocalization()
	{
		try
		{
			// English patterns are set first, so a key the bundle lacks (getResStr returning null)
			// leaves a usable default.
			httpProxy = "HTTP Proxy Action: {0}";
			tcpProxy = "TCP-UDP Proxy Action: {0}";
			
			String s = LocalizeUtils.getResStr(res, "AppBlockersListPane.msg.httpProxyErrMag");
			if (s != null) httpProxy = s;
			
			s = LocalizeUtils.getResStr(res, "AppBlockersListPane.msg.tcpudpProxyErrMag");
			if (s != null) tcpProxy = s;
		}
		catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(),e); }
	}
	
	
	public AppBlockersListPane(IPropertyManager propMgr)
	{
		super(propMgr);
	}
	
	
	protected void handleAdd()
	{
		boolean isNew = true;
		
		// find parent dialog
		Container parent = this.getTopLevelAncestor();
		CommonPropDialog dialog;
		// The top-level ancestor is treated as a Dialog or else cast to Frame, so the pane has to
		// sit inside one of the two; the matching constructor makes that window the owner of the
		// new dialog.
		if (parent instanceof Dialog)
			dialog = new AppBlockerPropDialog((Dialog)parent,super.getPropManager(),null,isNew);
		else
			dialog = new AppBlockerPropDialog((Frame)parent,super.getPropManager(),null,isNew);
		dialog.snapToCenter(parent);
		dialog.setVisible(true);
		// The list is rebuilt from the property manager rather than patched, so whatever the
		// dialog saved shows up with its sort position and in-use flag; any other return code
		// leaves the pane as it was.
		if (dialog.getReturnCode() == javax.swing.JOptionPane.OK_OPTION)
		{
			super.updateGuiList(super.getActionItemsList(), getActionItems());
			guiComponentsState();
			fireContentStatus(getContentState());
		}
	}
	
	
	protected void handleClone(TableLookupEntry tle)
	{
		boolean isNew = true;
		final boolean isCloneDialog = true;
		final boolean editOn = true;

		// Only profile objects are accepted; the source profile is passed to the dialog as the
		// object to clone, with edit mode on.
		Assert.isTrue(tle instanceof AppBlockerProfileObj);

		// find parent dialog
		Container parent = this.getTopLevelAncestor();
		CommonPropDialog dialog;
		if (parent instanceof Dialog)
			dialog = new AppBlockerPropDialog((Dialog)parent,super.getPropManager(),null,isNew,isCloneDialog,(AppBlockerProfileObj)tle,editOn);
		else
			dialog = new AppBlockerPropDialog((Frame)parent,super.getPropManager(),null,isNew,isCloneDialog,(AppBlockerProfileObj)tle,editOn);
		dialog.snapToCenter(parent);
		dialog.setVisible(true);

		if (dialog.getReturnCode() == javax.swing.JOptionPane.OK_OPTION)
		{
			super.updateGuiList(super.getActionItemsList(), getActionItems());
			guiComponentsState();
			fireContentStatus(getContentState());
		}
	}
	
	
	protected void handleEdit(TableLookupEntry tle)
	{
		boolean editOn = true;

		// find parent dialog
		Container parent = this.getTopLevelAncestor();
		
		Assert.isTrue(tle instanceof AppBlockerProfileObj);
		
		CommonPropDialog dialog;
		if (parent instanceof Dialog)
			dialog = new AppBlockerPropDialog((Dialog)parent,super.getPropManager(),null,(AppBlockerProfileObj)tle,editOn);
		else
			dialog = new AppBlockerPropDialog((Frame)parent,super.getPropManager(),null,(AppBlockerProfileObj)tle,editOn);

		// Template profiles open read-only on a managed device; the dialog is still shown, and OK
		// still triggers the refresh below.
		if( ( (AppBlockerProfileObj) tle ).isTemplateObj() && propManager.isManagedDevice() )
		{
			dialog.setViewOnly(true);
		}
		
		dialog.snapToCenter(this);
		dialog.setVisible(true);

		if (dialog.getReturnCode() == javax.swing.JOptionPane.OK_OPTION)
		{
			super.updateGuiList(super.getActionItemsList(), getActionItems());
			guiComponentsState();
			fireContentStatus(getContentState());
		}
	}
	
	
	protected void handleRemove(TableLookupEntry tle)
	{
		// Removal through this form sends no delete notification.
		handleRemove(tle,false);
	}
	
	
	protected void handleRemove(TableLookupEntry tle, boolean sendNotify)
	{
		// okToRemove returns true when proxy actions still reference the profile, after it has
		// shown the error dialog, so nothing is deleted in that case.
		if(okToRemove((AppBlockerProfileObj)tle)) return;
		
		// Deletes from the property manager first, then drops the row from the list widget; the
		// row removed is the current selection, not one looked up from tle.
		super.getPropManager().delProp((AppBlockerProfileObj)tle);
		CommonUtils.removeSelectedFromList(super.lstActionItems);
		guiComponentsState();
		fireContentStatus(getContentState());

		// When asked, announces the deletion to other UI parts as a delete-object event carrying
		// the APPBLOCKER type and the profile's toString text.
		if (sendNotify)
		{
			propManager.notifyUIEvent(this, 
				"cmd.add.delete_obj",
				new DeleteObjectsArenaPane.ObjectTypeNode(
					InheritanceSettingsObj.Type.APPBLOCKER,
					tle.toString()));
		}
	}
	
	
	/**
	 * get template first followed by user created
	 */
	protected ActionItemsListPane.ListEntry[] getActionItems()
	{
		ArrayList entryList = new ArrayList();
		
		// get template first
		AppBlockerProfileObj[] appBlockerLists = (AppBlockerProfileObj[])super.getPropManager().getPropList("apps-block-profile");
		// Sorted in place by the objects' natural order, so both groups below keep that order; an
		// empty array gives an empty list.
		Arrays.sort(appBlockerLists);
		// The instanceof test is true for every non-null element of this array type, so it only
		// skips null slots; profiles that are neither template nor user-created are left out.
		for (int i = 0; i < appBlockerLists.length; i++)
			if (appBlockerLists[i] instanceof AppBlockerProfileObj)
				if (appBlockerLists[i].isTemplateObj())
					entryList.add(appBlockerLists[i]);

		// then user created
		for (int i = 0; i < appBlockerLists.length; i++)
			if (appBlockerLists[i] instanceof AppBlockerProfileObj)
				if (appBlockerLists[i].isUserCreatedObj())
					entryList.add(appBlockerLists[i]);

		AppBlockerProfileObj[] objs = (AppBlockerProfileObj[])entryList.toArray(new AppBlockerProfileObj[0]);
		ActionItemsListPane.ListEntry[] ret = new ActionItemsListPane.ListEntry[objs.length];
		for(int i=0;i<objs.length;i++)
		{
			ret[i] = new ActionItemsListPane.ListEntry(objs[i]);
			// Each entry carries an in-use flag so the list can mark profiles referenced by a
			// proxy action.
			ret[i].setUsed(isUsedByOthers(objs[i]));
		}
		return ret;
	}


	/**
	 * Scans the proxy actions and returns true at the first HTTP or outgoing proxy whose app-block
	 * profile name, once trimmed, equals this profile's name exactly, case included; null or blank
	 * references never match. Example: a reference of " Block1 " matches a profile named "Block1".
	 */
	private boolean isUsedByOthers(AppBlockerProfileObj abpo)
	{
		ProxyActionObj[] proxies = (ProxyActionObj[])super.getPropManager().getPropList("proxy-action");
		
		for(int i=0; i<proxies.length; i++)
		{
			if (proxies[i] instanceof HttpProxyActionObj)
			{
				String s = ((HttpProxyActionObj)proxies[i]).getAppBlockProfile();
				if (s != null)
				{
					s = s.trim();
					if (!s.equals(""))
					{
						if (s.equals(abpo.getName()))
							return true;
					}
				}
			}
			else if (proxies[i] instanceof OutgoingProxyActionObj)
			{
				OutgoingProxyActionObj outgoingProxy = (OutgoingProxyActionObj)proxies[i];
				String s = outgoingProxy.getAppBlockProfile();
				if (s != null)
				{
					s = s.trim();
					if (!s.equals(""))
					{
						if (s.equals(abpo.getName()))
							return true;
					}
				}
			}
		}
		return false;
	}
	
	// returns true if not ok to remove
	private boolean okToRemove(AppBlockerProfileObj abpo)
	{
		// Collects one formatted message per referencing proxy, using the same match rule as
		// isUsedByOthers, so every reference is listed instead of stopping at the first.
		ArrayList temp = new ArrayList();
		ProxyActionObj[] proxies = (ProxyActionObj[])super.getPropManager().getPropList("proxy-action");
		
		for(int i=0; i<proxies.length; i++)
		{
			if (proxies[i] instanceof HttpProxyActionObj)
			{
				String s = ((HttpProxyActionObj)proxies[i]).getAppBlockProfile();
				if (s != null)
				{
					s = s.trim();
					if (!s.equals(""))
					{
						if (s.equals(abpo.getName()))
							temp.add(MessageFormat.format(httpProxy, new Object[]{proxies[i].getName()}));
					}
				}
			}
			else if (proxies[i] instanceof OutgoingProxyActionObj)
			{
				String s = ((OutgoingProxyActionObj)proxies[i]).getAppBlockProfile();
				if (s != null)
				{
					s = s.trim();
					if (!s.equals(""))
					{
						if (s.equals(abpo.getName()))
							temp.add(MessageFormat.format(tcpProxy, new Object[]{proxies[i].getName()}));
					}
				}
			}
		}
		// Any reference blocks removal: the messages and the profile name go to the shared error
		// dialog, and true tells handleRemove to stop.
		if (temp.size() > 0)
		{
			showUsedByErrorDialog(temp, abpo.getName());
			return true;
		}
		return false;
	}

}
