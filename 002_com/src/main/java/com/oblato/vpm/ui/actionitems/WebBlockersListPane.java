/*
 * Lists the configuration's WebBlocker proxy helpers and handles adding, cloning, editing and
 * removing them through WebBlockerPropDialog. After a dialog returns code 0, the list is rebuilt
 * from the property manager. Template helpers come first, and each entry is marked as used when an
 * HTTP or HTTPS proxy action names it as its filter helper. Removal is refused with an error that
 * lists the referencing actions. Otherwise the helper and its companion alarm action are deleted,
 * and in template mode the template restriction and the config header version are updated.
 */
package com.oblato.vpm.ui.actionitems;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.proxyhelper.WebBlockerPropDialog;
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

class WebBlockersListPane extends ActionItemsListPane {
	static Logger logger = Logger.getLogger(WebBlockersListPane.class);

	static final String resourceFile = "com.oblato.vpm.ui.actionitems.Resource";
	static ResourceBundle res = null;

	static {
		try {
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	private static void initLocalization() {
		try {
			// The English patterns are set first and are replaced only by non-null bundle strings.
			// In okToRemove, {0} receives the proxy action's name.
			httpProxy = "HTTP Proxy Action: {0}";
			httpsProxy =  "HTTPS Proxy Action: {0}";
			String t = LocalizeUtils.getResStr(res, "WebBlockersListDialog.msg.httpProxyErrMag");
			if (t != null)
				httpProxy = t;
			t = LocalizeUtils.getResStr(res, "WebBlockersListDialog.msg.httpsProxyErrMag");
			if (t != null)
				httpsProxy = t;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Like the field in the static block above, these have no initializer, so the values set in
	 * initLocalization are kept.
	 */
	private static String httpProxy;
	private static String httpsProxy;

	public WebBlockersListPane(IPropertyManager propMgr) {
		super(propMgr);
	}

	protected void handleAdd() {
		Container container = getTopLevelAncestor();
		CommonPropDialog dlg;

		boolean modal = true;
		// The property dialog is owned by the pane's top-level window. It is passed as a Dialog
		// when it is one and cast to Frame otherwise.
		if (container instanceof Dialog) {
			dlg = new WebBlockerPropDialog((Dialog)container, super.getPropManager(), null, modal);
		} else {
			dlg = new WebBlockerPropDialog((Frame)container, super.getPropManager(), null, modal);
		}
		
		dlg.snapToCenter(container);
		dlg.setVisible(true);

		// Only return code 0 refreshes anything: the list is rebuilt from the property manager,
		// the control states are recomputed and the new content state goes to fireContentStatus.
		// Any other code leaves the list as it was.
		if (dlg.getReturnCode() == 0) {
			super.updateGuiList(super.getActionItemsList(), getActionItems());
			guiComponentsState();
			super.fireContentStatus(getContentState());
		}
	}

	protected void handleClone(TableLookupEntry object) {
		CommonPropDialog dlg;
		Container parent = getTopLevelAncestor();
		boolean modal = true;
		final boolean canBeCloned = true;
		final boolean isPredefineObj  = true;
		// Cloning accepts only WebBlocker helpers. The selected object is handed to the dialog as
		// the source, with both flags set to true.
		Assert.isTrue(object instanceof WebBlockerPHelperObj);

		if (parent instanceof Dialog) {
			dlg = new WebBlockerPropDialog((Dialog)parent, super.getPropManager(), null , modal, canBeCloned, (WebBlockerPHelperObj) object, isPredefineObj);
		} else {
			dlg = new WebBlockerPropDialog((Frame)parent, super.getPropManager(), null, modal, canBeCloned, (WebBlockerPHelperObj)object, isPredefineObj);
		}

		dlg.snapToCenter(parent);
		dlg.setVisible(true);

		if (dlg.getReturnCode() == 0) {
			super.updateGuiList(super.getActionItemsList(), getActionItems());
			guiComponentsState();
			super.fireContentStatus(getContentState());
		}
	}

	protected void handleEdit(TableLookupEntry object) {
		CommonPropDialog dlg;

		boolean modal = true;
		Container container = getTopLevelAncestor();

		Assert.isTrue(object instanceof WebBlockerPHelperObj);

		if (container instanceof Dialog) {
			dlg = new WebBlockerPropDialog((Dialog)container, super.getPropManager(),
			 									null, (WebBlockerPHelperObj)object, modal);
		} else {
			dlg = new WebBlockerPropDialog((Frame)container, super.getPropManager(),
			 									null, (WebBlockerPHelperObj)object, modal);
		}

		//template objects are view-only on a managed device.
		if(((WebBlockerPHelperObj)object).isTemplateObj() && propManager.isManagedDevice()) {
			dlg.setViewOnly(true);
		}
		dlg.snapToCenter(this);
		dlg.setVisible(true);

		if (dlg.getReturnCode() == 0) {
			super.updateGuiList(super.getActionItemsList(), getActionItems());
			guiComponentsState();
			super.fireContentStatus(getContentState());
		}
	}

	protected void handleRemove(TableLookupEntry object) {
		handleRemove(object, false);
	}

	protected void handleRemove(TableLookupEntry object, boolean delete) {
		// okToRemove returns true, after showing its error dialog, when some proxy action still
		// uses the helper. The removal then stops with nothing deleted.
		if (okToRemove((WebBlockerPHelperObj)object)) {
			return;
		}

		super.getPropManager().delProp((WebBlockerPHelperObj)object);
		CommonUtils.removeSelectedFromList(super.lstActionItems);

		// A helper may have an alarm action named after it with the suffix -ph; for example,
		// helper Corp pairs with Corp-ph. That alarm action is deleted too when it exists.
		String name = object.getName() + "-ph";
		AlarmActionObj aObj = (AlarmActionObj)super.getPropManager().getProp(
			"alarm-action", name);
		if (aObj != null) {
			super.getPropManager().delProp(aObj);
		}

		guiComponentsState();
		super.fireContentStatus(getContentState());

		//tell delete_arena mark this obj as deleted.
		if(delete){
			// Only the delete variant reports the removal to the delete arena, as a WEBBLOCKER
			// node keyed by the object's toString.
			propManager.notifyUIEvent(this, "cmd.add.delete_obj",
					new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.WEBBLOCKER,object.toString()));	
		}

		// In template mode the model restriction is sent again and then the header version is
		// adjusted. With a version restriction, the version is set to 11.7 only when
		// compareVersion(11.7, current) is positive, and versionChanged fires only then. Without a
		// restriction, the version is unconditionally reset to the template base version.
		if(propManager.isTemplateMode()) {
			String templateModel = ConfigUtils.getTemplateModelRestrictionStr(propManager);
			propManager.notifyUIEvent(this, "template.restriction.change", templateModel);
			if (ConfigUtils.hasTemplateVerRestriction(propManager)){
				ConfigHeaderObj cObj = (ConfigHeaderObj)propManager.getProp(ConfigHeaderObj.TAG, "");
				String maxVer = "11.7";
				String currentVer = cObj.getForVersion();
				try {
					int num = CatalogReader.compareVersion(maxVer, currentVer);
					if (num > 0) {
						cObj.setForVersion(maxVer);
						propManager.notifyUIEvent(this, "config.versionChanged", null);
					}
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			} else {
				ConfigHeaderObj cObj = (ConfigHeaderObj)propManager.getProp(ConfigHeaderObj.TAG, "");
				String maxVer = ((VPMPropertyManager)propManager).getTemplateMode().getBaseVersion();
				cObj.setForVersion(maxVer);
				propManager.notifyUIEvent(this, "config.versionChanged", null);
			}
		}
	}

	protected ListEntry[] getActionItems() {
		ProxyHelperObj[] httpProxyObjs = (ProxyHelperObj[])super.getPropManager()
			.getPropList("proxy-helper");

		// Sorting first keeps both passes below in the helpers' natural order.
		Arrays.sort(httpProxyObjs);

		// Two passes put template helpers ahead of the rest, and both passes skip predefined
		// helpers and other helper types. For example, sorted A(template), B, C(template) become
		// A, C, B.
		ArrayList list = new ArrayList();
		for (int i = 0; i < httpProxyObjs.length; i++) {
			if (!((httpProxyObjs[i]) instanceof WebBlockerPHelperObj)
				|| httpProxyObjs[i].isPredefined()) {
				continue;
			}
			//template objects are listed first.
			if(httpProxyObjs[i].isTemplateObj()){
				list.add(httpProxyObjs[i]);
			}
		}
		for (int i = 0; i < httpProxyObjs.length; i++) {
			if (!((httpProxyObjs[i]) instanceof WebBlockerPHelperObj)
				|| httpProxyObjs[i].isPredefined()) {
				continue;
			}
			if (!httpProxyObjs[i].isTemplateObj()){
				list.add(httpProxyObjs[i]);
			}
		}
		WebBlockerPHelperObj[] rcsObjs = (WebBlockerPHelperObj[])list.toArray(new WebBlockerPHelperObj[0]);
		ListEntry[] items = new ListEntry[rcsObjs.length];
		for (int i = 0; i < rcsObjs.length; i++) {
			items[i] = new ListEntry(rcsObjs[i]);	
			// The used flag comes from a scan of every proxy action for each entry, so n helpers
			// and m actions cost n times m checks.
			items[i].setUsed(isUsedByOthers(rcsObjs[i]));
		}
		return items;
	}

	private boolean isUsedByOthers(WebBlockerPHelperObj obj) {
		ProxyActionObj[] proxyActionObj = (ProxyActionObj[])super.getPropManager()
				.getPropList("proxy-action");
		// Only HTTP and HTTPS proxy actions are checked. A match needs the action's filter helper
		// name, after trimming, to equal this helper's name exactly. Null or blank names and other
		// action types never match, and the first match ends the scan.
		for(int i=0; i<proxyActionObj.length; i++) {
			if(proxyActionObj[i] instanceof HttpProxyActionObj) {
				String hpop = ((HttpProxyActionObj)proxyActionObj[i]).getFilterHelperName();
				if (hpop != null) {
					hpop = hpop.trim();
					if (hpop.equals("")){
						continue;
					}
					if (hpop.equals(obj.getName())){
						return true;
					}
				}
			}else if(proxyActionObj[i] instanceof HttpsProxyActionObj) {
				String hpop = ((HttpsProxyActionObj)proxyActionObj[i]).getFilterHelperName();
				if (hpop != null) {
					hpop = hpop.trim();
					if (hpop.equals("")){
						continue;
					}
					if (hpop.equals(obj.getName())){
						return true;
					}
				}
			}
        }
		return false;
	}

	private boolean okToRemove(WebBlockerPHelperObj obj) {
		ArrayList list = new ArrayList();

		ProxyActionObj[] proxyActionObj = (ProxyActionObj[])super.getPropManager()
				.getPropList("proxy-action");
		// Unlike isUsedByOthers, this collects every referencing action. Each match adds the
		// matching localized pattern filled with the action's name; for example, action Web-Out
		// gives "HTTP Proxy Action: Web-Out" with the default text.
		for(int i=0; i<proxyActionObj.length; i++) {
			if(proxyActionObj[i] instanceof HttpProxyActionObj) {
				String hpop = ((HttpProxyActionObj)proxyActionObj[i]).getFilterHelperName();
				if (hpop != null) {
					hpop = hpop.trim();
					if (hpop.equals("")){
						continue;
					}
					if (hpop.equals(obj.getName())){
						Object[] args = new Object[] {proxyActionObj[i].getName()};
						list.add(MessageFormat.format(httpProxy, args));
					}
				}
			}else if(proxyActionObj[i] instanceof HttpsProxyActionObj) {
				String hpop = ((HttpsProxyActionObj)proxyActionObj[i]).getFilterHelperName();
				if (hpop != null) {
					hpop = hpop.trim();
					if (hpop.equals("")){
						continue;
					}
					if (hpop.equals(obj.getName())){
						Object[] args = new Object[] {proxyActionObj[i].getName()};
						list.add(MessageFormat.format(httpsProxy, args));
					}
				}
			}
        }

		// The error dialog gets all collected messages and the helper's name. Returning true tells
		// handleRemove to stop.
		if (list.size() > 0) {
			showUsedByErrorDialog(list, obj.getName());
			return true;
		} else {
			return false;
		}
	}
}
