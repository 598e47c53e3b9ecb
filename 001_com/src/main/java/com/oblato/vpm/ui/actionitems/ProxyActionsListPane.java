/*
 * Shows the configured proxy actions in an action-items list and lets the user clone, edit and
 * remove them, and import or export the user-defined ones. Clone and edit pick a property dialog
 * by the entry's concrete proxy action type and by whether the top-level window is a Dialog. When
 * the dialog returns zero, they rebuild the list from the property manager and fire a
 * content-status event. Removal and bulk clearing first check whether any policy (service icon) or
 * other proxy action refers to the action by name. Import and export go through an anonymous
 * ImportExportConfig whose callbacks pass a two-slot array: user-defined proxy actions first, then
 * the alarm actions tied to them by name suffix.
 */
package com.oblato.vpm.ui.actionitems;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.xml.AlarmAction;
import com.oblato.vpm.config.xml.Proxy;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.TftpProxyActionObj;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.proxy.DnsProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.FtpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.H323ProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.HttpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.HttpsProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.OutgoingProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.Pop3ProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.SipProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.SmtpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.TftpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.ImportExportConfig;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.TableLookupEntry;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JButton;

import org.apache.log4j.Logger;
import org.jdom.Element;

class ProxyActionsListPane extends ActionItemsListPane
{
	static Logger						logg		= Logger.getLogger(ProxyActionsListPane.class);
	static final String					resourceFile= "com.oblato.vpm.ui.actionitems.Resource";
	static ResourceBundle				res 		= null;

	/**
	 * Message templates used by the in-use checks, the import code and the edit warning; a {0} in
	 * a template is filled with a name through MessageFormat.
	 */
	private static  String 				policyStr;
	private static String				policyAction;
	private static String				proxyLbl;
	private static String            	nameInUseMsg;
	private static String            	newSerAddInfoFailedMsg;
	private static String				addProxyActionsFailedMsg;
	private static String 				msgCannotModifyTemplateObj;
	
	/**
	 * Runs at class load, after logg above is initialised, because static initialisers run in
	 * textual order. The bundle is loaded before initLocalization reads from it. If getBundle
	 * throws, initLocalization never runs and every message field stays null.
	 */
	static
	{
		try
		{
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable ex)
		{
			logg.error(ex.getMessage(),ex);
		}
	}
		
	static Logger						logger      = Logger
			.getLogger(ProxyActionsListPane.class);

	/**
	 * Built in the constructor by createImportExportEngine; setGUIEnabled dereferences it, so it
	 * must not be called before construction finishes.
	 */
	private ImportExportConfig importExportEngine;

	public ProxyActionsListPane(IPropertyManager propManager, Container parent)
	{
		super(propManager);
 		// The Add button is hidden and handleAdd is empty, so this pane only gains new proxy
 		// actions through clone or import.
 		super.getAddButton().setEnabled(false);
 		super.getAddButton().setVisible(false);
 		
 		createImportExportEngine(parent);
	} 

	protected void guiComponentsState()
	{
		super.guiComponentsState();
	}
	
	public void setGUIEnabled(boolean bState)
	{
		super.setGUIEnabled(bState);
		// The import and export buttons are added by createImportExportEngine rather than owned by
		// the base pane, so they are toggled here together with the base controls.
		importExportEngine.importButton.setEnabled(bState);
		importExportEngine.exportButton.setEnabled(bState);		
	}

	protected void handleAdd()
	{
	} 

	protected void handleClone(TableLookupEntry entry)
	{
		// Clone needs a ProxyActionObj because each branch below casts the entry to one of the
		// proxy action subtypes.
		Assert.isTrue(entry instanceof ProxyActionObj);

		CommonPropDialog		dlg       = null;
		IPropertyManager		moMgr	  = null;
		
		
		// Passed unchanged to every dialog; moMgr above stays null for every dialog this method
		// builds.
		boolean isFinal = true;

		// Any ancestor that is not a Dialog goes down the Frame branch and is cast to Frame as the
		// dialog owner.
		Container parent = getTopLevelAncestor();

		if (parent instanceof Dialog )
		 {
			// Same dialogs as handleEdit, but with both boolean flags set to true instead of
			// false.
			if (entry instanceof DnsProxyActionObj)
			 	dlg = new DnsProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr, true, true, (DnsProxyActionObj)entry, isFinal);
			else if (entry instanceof FtpProxyActionObj)
				dlg = new FtpProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr, true, true, (FtpProxyActionObj)entry, isFinal);
			else if (entry instanceof HttpProxyActionObj)
				dlg = new HttpProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr, true, true, (HttpProxyActionObj)entry, isFinal);
			else if (entry instanceof SmtpProxyActionObj)
				dlg = new SmtpProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr, true, true, (SmtpProxyActionObj)entry, isFinal);
			else if (entry instanceof Pop3ProxyActionObj)
				dlg = new Pop3ProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr, true, true, (Pop3ProxyActionObj)entry, isFinal);
			else if (entry instanceof OutgoingProxyActionObj)
				dlg = new OutgoingProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr, true, true, (OutgoingProxyActionObj)entry, isFinal);
			else if (entry instanceof H323ProxyActionObj)
				dlg = new H323ProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr, true, true, (H323ProxyActionObj)entry, isFinal);
			else if (entry instanceof SipProxyActionObj)
				dlg = new SipProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr, true, true, (SipProxyActionObj)entry, isFinal);
			else if (entry instanceof HttpsProxyActionObj)
				dlg = new HttpsProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr, true, true, (HttpsProxyActionObj)entry, isFinal);
			else if (entry instanceof TftpProxyActionObj)
				dlg = new TftpProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr, true, true, (TftpProxyActionObj)entry, isFinal);
		 }
		else
		 {
		 	if (entry instanceof DnsProxyActionObj)
				dlg = new DnsProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, true, true, (DnsProxyActionObj)entry, isFinal);
			else if (entry instanceof FtpProxyActionObj)
				dlg = new FtpProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, true, true, (FtpProxyActionObj)entry, isFinal);
			else if (entry instanceof HttpProxyActionObj)
				dlg = new HttpProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, true, true, (HttpProxyActionObj)entry, isFinal);
			else if (entry instanceof SmtpProxyActionObj)
				dlg = new SmtpProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, true, true, (SmtpProxyActionObj)entry, isFinal);
			else if (entry instanceof Pop3ProxyActionObj)
				dlg = new Pop3ProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, true, true, (Pop3ProxyActionObj)entry, isFinal);
			else if (entry instanceof OutgoingProxyActionObj)
				dlg = new OutgoingProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, true, true, (OutgoingProxyActionObj)entry, isFinal);
			else if (entry instanceof H323ProxyActionObj)
				dlg = new H323ProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, true, true, (H323ProxyActionObj)entry, isFinal);
			else if (entry instanceof SipProxyActionObj)
				dlg = new SipProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, true, true, (SipProxyActionObj)entry, isFinal);
			else if (entry instanceof HttpsProxyActionObj)
				dlg = new HttpsProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, true, true, (HttpsProxyActionObj)entry, isFinal);
			else if (entry instanceof TftpProxyActionObj)
				dlg = new TftpProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, true, true, (TftpProxyActionObj)entry, isFinal);
		 }
		
		// An entry of none of the ten listed types leaves dlg null, and the clone ends with no
		// dialog and no message.
		if (dlg == null)
			return;
		else
		 {
			dlg.snapToCenter (this);
			dlg.setVisible(true);  
			// A return code of 0 counts as accepted. The list is rebuilt through getActionItems
			// instead of being patched, so whatever the dialog stored shows up in its sorted
			// group.
			if (dlg.getReturnCode()==0)
			{
				super.updateGuiList(super.getActionItemsList(), getActionItems());
				guiComponentsState(); 	
				fireContentStatus(getContentState());
			}
		 }
		
	}
	
	protected void handleEdit(TableLookupEntry entry)
	{
		CommonPropDialog		dlg       = null;
		IPropertyManager		moMgr	  = null;
		
		boolean isFinal = true;

		Container parent = getTopLevelAncestor(); 

		// Same type dispatch as handleClone, with both flags false; there is no type assertion
		// here.
		if (parent instanceof Dialog )
		 {
			if (entry instanceof DnsProxyActionObj)
				dlg = new DnsProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr, false, false, (DnsProxyActionObj)entry, isFinal);
			else if (entry instanceof FtpProxyActionObj)
				dlg = new FtpProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr, false, false, (FtpProxyActionObj)entry, isFinal);
			else if (entry instanceof HttpProxyActionObj)
				dlg = new HttpProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr,  false, false, (HttpProxyActionObj)entry, isFinal);
			else if (entry instanceof SmtpProxyActionObj)
				dlg = new SmtpProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr, false, false, (SmtpProxyActionObj)entry, isFinal);
			else if (entry instanceof Pop3ProxyActionObj)
				dlg = new Pop3ProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr, false, false, (Pop3ProxyActionObj)entry, isFinal);
			else if (entry instanceof OutgoingProxyActionObj)
				dlg = new OutgoingProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr, false, false, (OutgoingProxyActionObj)entry, isFinal);
			else if (entry instanceof H323ProxyActionObj)
				dlg = new H323ProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr, false, false, (H323ProxyActionObj)entry, isFinal);
			else if (entry instanceof SipProxyActionObj)
				dlg = new SipProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr, false, false, (SipProxyActionObj)entry, isFinal);
			else if (entry instanceof HttpsProxyActionObj)
				dlg = new HttpsProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr, false, false, (HttpsProxyActionObj)entry, isFinal);
			else if (entry instanceof TftpProxyActionObj)
				dlg = new TftpProxyActionPropDialog((Dialog)parent, getPropManager(), moMgr, false, false, (TftpProxyActionObj)entry, isFinal);
		 }
		else
		 {
			if (entry instanceof DnsProxyActionObj)
				dlg = new DnsProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, false, false, (DnsProxyActionObj)entry, isFinal);
			else if (entry instanceof FtpProxyActionObj)
				dlg = new FtpProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, false, false, (FtpProxyActionObj)entry, isFinal);
			else if (entry instanceof HttpProxyActionObj)
				dlg = new HttpProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, false, false, (HttpProxyActionObj)entry, isFinal);
			else if (entry instanceof SmtpProxyActionObj)
				dlg = new SmtpProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, false, false, (SmtpProxyActionObj)entry, isFinal);
			else if (entry instanceof Pop3ProxyActionObj)
				dlg = new Pop3ProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, false, false, (Pop3ProxyActionObj)entry, isFinal);
			else if (entry instanceof OutgoingProxyActionObj)
				dlg = new OutgoingProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, false, false, (OutgoingProxyActionObj)entry, isFinal);
			else if (entry instanceof H323ProxyActionObj)
				dlg = new H323ProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, false, false, (H323ProxyActionObj)entry, isFinal);
			else if (entry instanceof SipProxyActionObj)
				dlg = new SipProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, false, false, (SipProxyActionObj)entry, isFinal);
			else if (entry instanceof HttpsProxyActionObj)
				dlg = new HttpsProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, false, false, (HttpsProxyActionObj)entry, isFinal);
			else if (entry instanceof TftpProxyActionObj)
				dlg = new TftpProxyActionPropDialog((Frame)parent, getPropManager(), moMgr, false, false, (TftpProxyActionObj)entry, isFinal);
		 }

		// The ProxyActionObj cast below is reached only when a dialog was built, which requires
		// the entry to match one of the ten subtypes.
		if (dlg == null)
			return;
		else
		 {
			// On a managed device a template-created action is still opened, but view-only and
			// after a warning, so the user can inspect it without changing it.
			if ( ((ProxyActionObj)entry).isTemplateObj() && propManager.isManagedDevice()) 
			 {
				UtilDialog.warn(parent, msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE);
				dlg.setViewOnly(true); 
			 }

			dlg.snapToCenter (this);
			
			dlg.setVisible(true);
			if (dlg.getReturnCode()==0)
			{
				super.updateGuiList(super.getActionItemsList(), getActionItems());
				guiComponentsState(); 
				fireContentStatus(getContentState());
			}
		 }
	}

	protected void handleRemove(TableLookupEntry entry) {
		// The plain remove does not notify the delete-objects arena.
		handleRemove(entry, false);
	}
	
	protected void handleRemove(TableLookupEntry entry,boolean createLargeObj)  {
		// okToRemove shows its own error dialog when it refuses, so nothing else is reported here.
		if (!okToRemove((ProxyActionObj)entry))
			return;
		
		// The action is removed from the property store first; the widget is then updated by
		// dropping its selected rows rather than by a rebuild.
		Utils.removeProxyActionFromDB(super.getPropManager(),(ProxyActionObj) entry);

		CommonUtils.removeSelectedFromList(super.lstActionItems);
		guiComponentsState(); 
		fireContentStatus(getContentState());
		// When requested, the removal is also posted as a "cmd.add.delete_obj" UI event with a
		// PROXY_ACTION node named by the entry's toString.
		if(createLargeObj){
			propManager.notifyUIEvent(this, "cmd.add.delete_obj",
					new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.PROXY_ACTION, entry.toString()));
		}
	}

	/** 
	 * Lists predefined actions first, then template-created ones, then the rest.
	 */
	protected ListEntry[] getActionItems()
	{
		// Arrays.sort uses the natural ordering of the proxy action objects, so each of the three
		// passes below keeps that order within its group.
		ProxyActionObj[] oObjs = (ProxyActionObj[]) super.getPropManager().getPropList("proxy-action");
		Arrays.sort(oObjs);
		
		// Three passes over the sorted array build the groups. Example: sorted [a user-defined, b
		// predefined, c template] becomes [b, c, a].
		ArrayList list = new ArrayList();
		for (int i=0; i< oObjs.length; i++) {
			if (oObjs[i].isPredefined()) {
				list.add(oObjs[i]);
			}
		}
		
		for (int i=0; i< oObjs.length; i++) {
			if (oObjs[i].isTemplateObj()) {
				list.add(oObjs[i]);
			}
		}
		
		for (int i=0; i< oObjs.length; i++) {
			if (!oObjs[i].isPredefined() && !oObjs[i].isTemplateObj()) {
				list.add(oObjs[i]);
			}
		}
		oObjs = (ProxyActionObj[]) list.toArray(new ProxyActionObj[0]);

		ListEntry[]					entries		= new ListEntry[oObjs.length];
		for(int i=0;i<oObjs.length;i++)
		{
			entries[i] = new ListEntry(oObjs[i]);
			// The null arguments make isUsedByOthers fetch the service-icon and proxy-action lists
			// itself, once for each entry.
			entries[i].setUsed(isUsedByOthers(oObjs[i], null, null));
		}
		return entries;
	}
	
	/**
	 * Returns true when a policy or another proxy action names this action. A null array argument
	 * is fetched from the property manager, so callers can pass arrays they already hold to avoid
	 * refetching.
	 */
	private boolean isUsedByOthers(ProxyActionObj oObj, ServiceIconObj[] allServiceIconObjs, ProxyActionObj[] allProxyActionObj) {
		if (allServiceIconObjs == null) {
			allServiceIconObjs = (ServiceIconObj[]) super.getPropManager().getPropList("service-icon");
		}
		for(int i=0; i<allServiceIconObjs.length; i++) {
			String name = allServiceIconObjs[i].getProxy();
			if (name != null) {
				// A policy's proxy name is trimmed and must be non-empty before the comparison.
				// The action's own name is not trimmed, so " web " in a policy matches the action
				// "web".
				name = name.trim();
				if (!name.equals("") && name.equals(oObj.getName())) {
					return true;
				}
			}
		}

		if (allProxyActionObj == null) {
			allProxyActionObj = (ProxyActionObj[]) super.getPropManager().getPropList("proxy-action"); 
		}
		for(int i=0; i<allProxyActionObj.length; i++) {
			// An outgoing action refers to HTTP, HTTPS, SIP or FTP actions through the first
			// element of the matching array. Only the array for this action's own type is read,
			// and other types compare against "" and never match.
			if (allProxyActionObj[i] instanceof OutgoingProxyActionObj) {
				String name = "";
				if (oObj instanceof HttpProxyActionObj) {
					name = ((OutgoingProxyActionObj) allProxyActionObj[i]).getHttpProxyAction()[0];
				}
				else if (oObj instanceof HttpsProxyActionObj) {
					name = ((OutgoingProxyActionObj) allProxyActionObj[i]).getHttpsProxyAction()[0];
				}
				else if (oObj instanceof SipProxyActionObj) {
					name = ((OutgoingProxyActionObj) allProxyActionObj[i]).getSipProxyAction()[0];
				}
				else if (oObj instanceof FtpProxyActionObj) {
					name = ((OutgoingProxyActionObj) allProxyActionObj[i]).getFtpProxyAction()[0];
				}
				if (name != null && !name.equals("") && name.equals(oObj.getName())) {
					return true;
				}
			}
			else if (allProxyActionObj[i] instanceof HttpsProxyActionObj) {
				String name = "";
				if (oObj instanceof HttpProxyActionObj) {
					name = ((HttpsProxyActionObj) allProxyActionObj[i]).getRedirectProxyAction();
				}
				if (name != null && !name.equals("") && name.equals(oObj.getName())) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/** 
	 * Avoid removing ProxyActionObjs in-use by ServiceIconObj(policy) or by other proxy actions
	 */
	private boolean okToRemove(ProxyActionObj proxyObj) {
		// Checks in two stages with the same matching rules as isUsedByOthers. If any policy uses
		// the action, only those policies are listed and the proxy-action references are not
		// checked. Those are reported only once no policy refers to the action.
		ArrayList errStrs = new ArrayList();
		
		ServiceIconObj[] svcObjs = (ServiceIconObj[]) super.getPropManager().getPropList("service-icon"); 
		for(int i=0; i<svcObjs.length; i++) {
			String name = svcObjs[i].getProxy();
			if (name != null) {
				name = name.trim();
				if (!name.equals("") && name.equals(proxyObj.getName())) {
					// Each referring policy adds one line built from the policyStr template and
					// the policy's name.
					Object[] args= { svcObjs[i].getName() };  
					errStrs.add(MessageFormat.format(policyStr,args));
				}
			}
		}  
		if (errStrs.size() > 0) {
			showUsedByErrorDialog(errStrs, proxyObj.getName());
			return false;
		}
		
		// errStrs is empty at this point, because any policy reference has already returned false.
		ProxyActionObj[] proxyObjs = (ProxyActionObj[]) super.getPropManager().getPropList("proxy-action"); 
		for(int i=0; i<proxyObjs.length; i++) {
			if (proxyObjs[i] instanceof OutgoingProxyActionObj) {
				String name = "";
				if (proxyObj instanceof HttpProxyActionObj) {
					name = ((OutgoingProxyActionObj) proxyObjs[i]).getHttpProxyAction()[0];
				}
				else if (proxyObj instanceof HttpsProxyActionObj) {
					name = ((OutgoingProxyActionObj) proxyObjs[i]).getHttpsProxyAction()[0];
				}
				else if (proxyObj instanceof SipProxyActionObj) {
					name = ((OutgoingProxyActionObj) proxyObjs[i]).getSipProxyAction()[0];
				}
				else if (proxyObj instanceof FtpProxyActionObj) {
					name = ((OutgoingProxyActionObj) proxyObjs[i]).getFtpProxyAction()[0];
				}
				if (name != null && !name.equals("") && name.equals(proxyObj.getName())) {
					Object[] args= { proxyObjs[i].getName() };  
					errStrs.add(MessageFormat.format(policyAction, args));
				}
			}
			else if (proxyObjs[i] instanceof HttpsProxyActionObj) {
				String name = "";
				if (proxyObj instanceof HttpProxyActionObj) {
					name = ((HttpsProxyActionObj) proxyObjs[i]).getRedirectProxyAction();
				}
				if (name != null && !name.equals("") && name.equals(proxyObj.getName())) {
					Object[] args= { proxyObjs[i].getName() };  
					errStrs.add(MessageFormat.format(policyAction, args));
				}
			}
		}
		
		if (errStrs.size() > 0) {
			showUsedByErrorDialog(errStrs, proxyObj.getName());
			return false;
		}
		
		return true;
	}

	private void createImportExportEngine(Container parent)
	{
		// Each callback delegates to a pane method, so the import and export logic can be
		// overridden there. The objs array always holds proxy actions in slot 0 and alarm actions
		// in slot 1.
		importExportEngine = new ImportExportConfig(parent, proxyLbl) 
		{
			public boolean hasExistingConfig() 
			{
				return hasUserDefinedProxyActions();
			}
			
			public void clearConfig() throws ImportExportException 
			{
				removeUserDefinedProxyActions();
			}
			
			public boolean hasNewObj(Object[] objs)
			{
				// Only imported proxy actions count as new content; alarm actions alone in slot 1
				// do not.
				if (objs == null || ((ArrayList) objs[0]).isEmpty())
					return false;
				else
					return true;
			}
			
			public String addConfig(Object[] objs) throws ImportExportException
			{
				// Only slot 0 is added; the alarm actions in slot 1 are not passed to
				// addUserDefinedProxyActions.
				return addUserDefinedProxyActions((ArrayList) objs[0]);
			}
			
			public Object[] getConfig() throws ImportExportException
			{
				return getUserDefinedProxyActionsAndAlarms();
			}

			public Object[] parseConfig(Element element) throws ImportExportException 
			{
				// The result has the same two-slot shape as getUserDefinedProxyActionsAndAlarms,
				// and a file with no proxies yields two empty lists rather than null.
				ArrayList proxies = new ArrayList();
				ArrayList alarms = new ArrayList();
				Object[] objs = new Object[] { proxies, alarms };

				HashSet alarmActionNames = new HashSet();

				ProxyActionObj[] proxyObjs = Proxy.parseProxies(element);
				if (proxyObjs == null)
					return objs;

				for (int i = 0; i < proxyObjs.length; ++i) 
				{
					ProxyActionObj proxyObj = proxyObjs[i];
					// Predefined, template and dvcp actions in the file are skipped, so import
					// only ever brings in user-defined ones.
					if (isUserDefinedProxyAction(proxyObj)) 
					{
						proxies.add(proxyObj);

						String name = proxyObj.getName();
						// Each kept action links to nine alarm action names. Example: an action
						// "web" links "web-px", "web-is" and so on through "web-as".
						alarmActionNames.add(name + "-px");
						alarmActionNames.add(name + "-is");
						alarmActionNames.add(name + "-hi");
						alarmActionNames.add(name + "-mi");
						alarmActionNames.add(name + "-li");
						alarmActionNames.add(name + "-av");
						alarmActionNames.add(name + "-im");
						alarmActionNames.add(name + "-pp");
						alarmActionNames.add(name + "-as");
					}
				}

				AlarmActionObj[] alarmObjs = AlarmAction.parseAlarmActions(element);
				for (int i = 0; i < alarmObjs.length; ++i) 
				{
					AlarmActionObj alarmObj = alarmObjs[i];
					// Only alarm actions whose names match a kept proxy action are carried along.
					if (alarmActionNames.contains(alarmObj.getName()))
						alarms.add(alarmObj);
				}  
				return objs;
			}

			public void writeConfig(Element element, Object[] objs) throws ImportExportException 
			{
				// A null array leaves the element untouched.
				if (objs == null)
					return;

				// The existing list elements are removed before writing, so an export replaces
				// earlier content instead of appending to it. A null slot is written as an empty
				// list.
				element.removeChild("proxy-action-list");
				ProxyActionObj[] proxyObjs = objs[0] == null ? new ProxyActionObj[0] : 
					(ProxyActionObj[]) ((ArrayList) objs[0]).toArray(new ProxyActionObj[0]);
				Proxy.xmlProxies(element, proxyObjs);

				element.removeChild("alarm-action-list");
				AlarmActionObj[] alarmObjs = objs[1] == null ? new AlarmActionObj[0] : 
					(AlarmActionObj[]) ((ArrayList) objs[1]).toArray(new AlarmActionObj[0]);
				AlarmAction.xmlAlarmActions(element, alarmObjs);
			}
		};

		// Places the engine's import and export buttons in this pane's button area.
		JButton[] buttons = new JButton[] { importExportEngine.importButton, importExportEngine.exportButton };
		addButtons(buttons);
	}

	protected boolean isUserDefinedProxyAction(ProxyActionObj proxyObj)
	{
		// The && binds tighter than ||. An action is excluded if it is predefined, or if it is a
		// DefaultProperty that is also a template or dvcp object. A template object that is not a
		// DefaultProperty therefore still counts as user-defined.
		return !(proxyObj.isPredefined() ||
			(proxyObj instanceof DefaultProperty) &&
			(proxyObj.isTemplateObj() ||
				proxyObj.isDvcpObj()));
	}

	protected boolean hasUserDefinedProxyActions()
	{
		ProxyActionObj[] proxyObjs = (ProxyActionObj[]) super.getPropManager().getPropList("proxy-action");
		// Stops at the first user-defined action found.
		for (int i = 0; i < proxyObjs.length; ++i)
		{
			if (isUserDefinedProxyAction(proxyObjs[i]))
				return true;
		}
		return false;
	}

	protected void removeUserDefinedProxyActions()
	{
		// Policies are read once, since this method only deletes proxy actions. The proxy-action
		// list is re-read on each pass, and isUsedByOthers re-reads it for each candidate because
		// its third argument is null.
		ServiceIconObj[] svcObjs = (ServiceIconObj[]) super.getPropManager().getPropList("service-icon");
		for (int pass = 0; pass < 2; ++pass) 	// second pass removes actions no longer referenced after the first
		{
			ProxyActionObj[] proxyObjs = (ProxyActionObj[]) super.getPropManager().getPropList("proxy-action");
			for (int i = 0; i < proxyObjs.length; ++i)
			{
				ProxyActionObj proxyObj = proxyObjs[i];
				// An action named by any policy is never removed here, so clearing can leave some
				// user-defined actions in place.
				if (isUserDefinedProxyAction(proxyObj) && !isUsedByOthers(proxyObj, svcObjs, null))
					Utils.removeProxyActionFromDB(super.getPropManager(), proxyObj);
			}
		}
	}

	/**
	 * Builds the export payload from the live configuration: user-defined actions in slot 0, and
	 * in slot 1 the alarm actions named with the same nine suffixes used by parseConfig.
	 */
	protected Object[] getUserDefinedProxyActionsAndAlarms()
	{
		ArrayList proxies = new ArrayList();
		ArrayList alarms = new ArrayList();
		Object[] objs = new Object[] { proxies, alarms };

		HashSet alarmActionNames = new HashSet();

		ProxyActionObj[] proxyObjs = (ProxyActionObj[]) super.getPropManager().getPropList("proxy-action");
		for (int i = 0; i < proxyObjs.length; ++i)
		{
			ProxyActionObj proxyObj = proxyObjs[i];
			if (isUserDefinedProxyAction(proxyObj))
			{
				proxies.add(proxyObj);

				String name = proxyObj.getName();
				alarmActionNames.add(name + "-px");
				alarmActionNames.add(name + "-is");
				alarmActionNames.add(name + "-hi");
				alarmActionNames.add(name + "-mi");
				alarmActionNames.add(name + "-li");
				alarmActionNames.add(name + "-av");
				alarmActionNames.add(name + "-im");
				alarmActionNames.add(name + "-pp");
				alarmActionNames.add(name + "-as");
			}
		}

		AlarmActionObj[] alarmObjs = (AlarmActionObj[]) super.getPropManager().getPropList("alarm-action");
		for (int i = 0; i < alarmObjs.length; ++i)
		{
			AlarmActionObj alarmObj = alarmObjs[i];
			if (alarmActionNames.contains(alarmObj.getName()))
				alarms.add(alarmObj);
		}

		return objs;
	}

	/**
	 * Returns null when every action was added. Otherwise it returns a message with the failed-add
	 * header followed by one indented line per rejected action.
	 */
	protected String addUserDefinedProxyActions(ArrayList<ProxyActionObj> proxies)
	{
		String result = null;

		IPropertyManager propManager = super.getPropManager();

		// Names already taken by proxy actions or proxy helpers; an import must avoid all of them.
		HashSet uniqueNames = new HashSet();
		ProxyActionObj[] proxyObjs = (ProxyActionObj[]) propManager.getPropList("proxy-action");
		for (int i = 0; i < proxyObjs.length; ++i)
			uniqueNames.add(proxyObjs[i].getName());
		ProxyHelperObj[] helperObjs = (ProxyHelperObj[]) propManager.getPropList("proxy-helper");
		for (int i = 0; i < helperObjs.length; ++i)
			uniqueNames.add(helperObjs[i].getName());

		for (Iterator iter = proxies.iterator(); iter.hasNext() ;) 
		{
			ProxyActionObj proxyObj = (ProxyActionObj) iter.next();

			// The format validation error takes priority; the name-in-use check runs only when the
			// name is valid.
			String error = ConfigUtils.validateObjectName(proxyObj.getName());
			if (error == null && uniqueNames.contains(proxyObj.getName()))
			{
				Object[] args = { proxyObj.getName() };
				error = MessageFormat.format(nameInUseMsg, args);
			}

			// A rejected action does not stop the loop. Example: with "web" already taken, the
			// result is the header followed by "\n  web : the name is in use.".
			if (error != null)
			{
				if (result == null)
					result = addProxyActionsFailedMsg;
				result += "\n  " + error;
			}
			else if (propManager.putProp(proxyObj) == -1)
			{
				Object[] args = { proxyObj.getName() };
				result = MessageFormat.format(newSerAddInfoFailedMsg, args);
				break;
			}
		}

		// The list is refreshed even after a failure, so any actions added before it are shown.
		super.updateGuiList(super.getActionItemsList(), getActionItems());
		guiComponentsState(); 
		fireContentStatus(getContentState());

		return result;
	}
	
	private static void initLocalization()
	{
		try
		{
			// English defaults are all set before any bundle lookup. An exception partway through
			// therefore leaves every remaining string at its default rather than null.
			policyStr 					= "Policy: {0}";
			policyAction 				= "Proxy Action: {0}";
			proxyLbl 					= "proxy actions";
			nameInUseMsg 				= "{0} : the name is in use.";
			newSerAddInfoFailedMsg 		= "Failed to add new ServiceAdditionalInfoObj: {0}";
			addProxyActionsFailedMsg 	= "The following proxy actions are not added because:";
			msgCannotModifyTemplateObj	= "This is a template-created object. Its properties cannot be modified.";
			
			// Each lookup overrides its default only when the bundle returns a non-null value.
			String tmp = LocalizeUtils.getResStr(res, "msg.policyErrMsg");
			if (tmp != null)
				policyStr = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "ProxyActionsListDialog.msg.policyActionErrMsg");
			if (tmp != null)
				policyAction = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "ProxyActionsListDialog.msg.cannotModifyTemplateObj");
			if (tmp != null)
				msgCannotModifyTemplateObj = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "ProxyActionsListPane.ui.proxyLbl");
			if (tmp != null)
				proxyLbl = tmp;
				
			tmp = LocalizeUtils.getResStr(res, "msg.nameInUse");
			if (tmp != null)
				nameInUseMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "ProxyActionsListPane.msg.newSerAddInfoFailed");
			if (tmp != null)
				newSerAddInfoFailedMsg = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "ProxyActionsListPane.msg.addProxyActionsFailed");
			if (tmp != null)
				addProxyActionsFailedMsg = tmp;
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logg.error(ex.getMessage(),ex);
		}
	}
}
