/*
 * A Swing list pane for proxy actions. It lists the stored proxy actions except HTTP content
 * actions, and it opens the matching property dialog to clone or edit an entry. It removes an
 * entry only when no policy and no other proxy action refers to it, and it imports or exports the
 * user-defined proxy actions together with the alarm actions, TLS profiles and
 * WebBlockerPHelperObj helpers they reference. All reads and writes go through the property
 * manager. After any change it runs the same refresh sequence: updateGuiList, then
 * guiComponentsState, then fireContentStatus. The import/export engine passes its data as a
 * four-slot Object array: proxy actions, alarm actions, TLS profiles and helpers, in that order.
 */
package com.oblato.vpm.ui.actionitems;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.xml.AlarmAction;
import com.oblato.vpm.config.xml.AliasTriplet;
import com.oblato.vpm.config.xml.Proxy;
import com.oblato.vpm.config.xml.ProxyHelper;
import com.oblato.vpm.config.xml.TLSProfile;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.data.proxy.TftpProxyActionObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.proxy.DnsProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.FtpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.H323ProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.HttpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.HttpsProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.ImapProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.OutgoingProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.Pop3ProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.SipProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.SmtpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.TftpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.util.CommonPropDialog;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.JButton;

import org.apache.log4j.Logger;
import org.jdom.Comment;
import org.jdom.Element;

/**
 * The base Add button is disabled and hidden, and handleAdd does nothing, so in this pane new
 * proxy actions come only from cloning or importing.
 */
class ProxyActionsListPane extends ActionItemsListPane {
	static Logger		  logg = Logger.getLogger(ProxyActionsListPane.class);

	/**
	 * The constructor overwrites this with ConfigUtils.isOSCompat_12_0_plus. It decides how
	 * WebBlockerPHelperObj cloud and local-server settings are rewritten on import and on export.
	 */
	private boolean osCompat12Mode = true;

	/**
	 * This is the bundle name given to WgResourceBundleLoader in the static initializer. If
	 * loading throws, res stays null and initLocalization is skipped, so the English defaults
	 * below remain in use.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.actionitems.Resource";

	static ResourceBundle res = null;

	/**
	 * These are English defaults, each replaced in initLocalization when the bundle supplies a
	 * non-null string. The {0} placeholders are filled through MessageFormat, so a localized
	 * string must keep the same placeholder.
	 */
	private static String policyStr = "Policy: {0}";
	private static String proxyAction = "Proxy Action: {0}";
	private static String contentActionErrorMsg = "Content Action: {0}";
	private static String proxyLbl = "proxy actions";
	private static String nameInUseMsg = "{0} : the name is in use.";
	private static String newSerAddInfoFailedMsg = "Failed to add new ServiceAdditionalInfoObj: {0}";
	private static String addProxyActionsFailedMsg = "The following proxy actions are not added because:";

	private static String  msgCannotModifyTemplateObj = "This is a template-created object. Its properties cannot be modified.";
	private static String  invalidImportFileMsg = "The import file does not contain the correct information.";

	/**
	 * Each key is looked up in turn, and a null result keeps the current default. One shared try
	 * block covers them all: if a lookup throws, the keys after it are never read and keep their
	 * defaults, and the error is printed and logged.
	 */
	private static void initLocalization() {

		try {
			String str;

			str = LocalizeUtils.getResStr( res, "msg.policyErrMsg");
			if( str != null) {
				policyStr = str;
			}

			str = LocalizeUtils.getResStr( res, "ProxyActionsListDialog.msg.policyActionErrMsg");
			if( str != null) {
				proxyAction = str;
			}

			str = LocalizeUtils.getResStr( res, "ProxyActionsListDialog.msg.contentActionErrorMsg");
			if( str != null) {
				contentActionErrorMsg = str;
			}

			str = LocalizeUtils.getResStr( res, "ProxyActionsListDialog.msg.cannotModifyTemplateObj" );
			if( str != null) {
				msgCannotModifyTemplateObj = str;
			}

			str = LocalizeUtils.getResStr( res, "ProxyActionsListPane.ui.proxyLbl");
			if( str != null) {
				proxyLbl = str;
			}

			str = LocalizeUtils.getResStr( res, "msg.nameInUse");
			if( str != null) {
				nameInUseMsg = str;
			}

			str = LocalizeUtils.getResStr( res, "ProxyActionsListPane.msg.newSerAddInfoFailed");
			if( str != null) {
				newSerAddInfoFailedMsg = str;
			}

			str = LocalizeUtils.getResStr( res, "ProxyActionsListPane.msg.addProxyActionsFailed.1");
			if( str != null) {
				addProxyActionsFailedMsg = str;
			}

			str = LocalizeUtils.getResStr( res, "msg.invalidImportFileMsg" );
			if( str != null ) {
				invalidImportFileMsg = str;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logg.error( e.getMessage(), e);
		}
	}

	static {
		// The bundle must be loaded before initLocalization runs, because every lookup there reads
		// res.
		try {
			res = WgResourceBundleLoader.getBundle( resourceFile);
			initLocalization();
		} catch( Throwable e) {
			logg.error( e.getMessage(), e);
		}
	}

	// START - import/export config
	static Logger   logger;
	/**
	 * This field is assigned in the constructor through createImportExportEngine. setGUIEnabled
	 * dereferences it, so it must be set before that method is first called.
	 */
	private ImportExportConfig importExportEngine;
	static {
		// This logger uses the same category as logg. The import/export code logs through it.
		logger = Logger.getLogger( ProxyActionsListPane.class);
	}
	// END - import/export config
	private HashMap<String, String> polMap;

	/**
	 * Source becomes the parent container of the import/export engine. createImportExportEngine
	 * also appends the import and export buttons to this pane through addButtons.
	 */
	public ProxyActionsListPane(IPropertyManager propManager, Container source){
		super(propManager);
		// Add is both disabled and hidden because handleAdd is a no-op here.
		super.getAddButton().setEnabled(false);
		super.getAddButton().setVisible(false);

		// The anonymous engine methods read this field when they are called, not when they are
		// created, so they see the value computed here.
		osCompat12Mode = ConfigUtils.isOSCompat_12_0_plus( propManager );
        createImportExportEngine(source);
	}

	/**
	 * This only delegates. It stays overridable so that the refresh sequence after each change can
	 * call it by name.
	 */
	protected void guiComponentsState(){
		super.guiComponentsState();
	}

	/**
	 * This also toggles the import and export buttons that createImportExportEngine adds to the
	 * pane.
	 */
	public void setGUIEnabled(boolean enabled) {
		super.setGUIEnabled(enabled);
		importExportEngine.importButton.setEnabled(enabled);
		importExportEngine.exportButton.setEnabled(enabled);
	}

	protected void handleAdd(){
		// Do nothing.
	}

	/**
	 * Opens a modal property dialog with newObj set to true, seeded from the selected entry, so
	 * the dialog works on a new copy. The runtime type of the entry picks the dialog class, and
	 * the first matching instanceof test wins. The final true argument is passed unchanged to each
	 * dialog constructor.
	 */
	protected void handleClone(TableLookupEntry ee){
		Assert.isTrue(ee instanceof ProxyActionObj);
		CommonPropDialog dlg = null;
		boolean modal = true;
		boolean newObj = true;

		// The dialog constructors take either a Dialog or a Frame owner, so the pane's top-level
		// window decides which overload is used.
		Container topLevel = getTopLevelAncestor();
		if (topLevel instanceof Dialog) {
			if (ee instanceof DnsProxyActionObj)
				dlg = new DnsProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (DnsProxyActionObj)ee, true);
			else if (ee instanceof FtpProxyActionObj)
				dlg = new FtpProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (FtpProxyActionObj)ee, true);
			else if (ee instanceof HttpProxyActionObj)
				dlg = new HttpProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (HttpProxyActionObj)ee, true);
			else if (ee instanceof SmtpProxyActionObj)
				dlg = new SmtpProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (SmtpProxyActionObj)ee, true);
			else if (ee instanceof Pop3ProxyActionObj)
				dlg = new Pop3ProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (Pop3ProxyActionObj)ee, true);
			else if (ee instanceof OutgoingProxyActionObj)
				dlg = new OutgoingProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (OutgoingProxyActionObj)ee, true);
			else if (ee instanceof H323ProxyActionObj)
				dlg = new H323ProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (H323ProxyActionObj)ee, true);
			else if (ee instanceof SipProxyActionObj)
				dlg = new SipProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (SipProxyActionObj)ee, true);
			else if (ee instanceof HttpsProxyActionObj)
				dlg = new HttpsProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (HttpsProxyActionObj)ee, true);
			else if (ee instanceof TftpProxyActionObj)
				dlg = new TftpProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (TftpProxyActionObj)ee, true);
			else if(ee instanceof ImapProxyActionObj)
				dlg = new ImapProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (ImapProxyActionObj)ee, true);
		} else {
			// Every ancestor that is not a Dialog is cast to Frame here.
			if (ee instanceof DnsProxyActionObj)
				dlg = new DnsProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (DnsProxyActionObj)ee, true);
			else if (ee instanceof FtpProxyActionObj)
				dlg = new FtpProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (FtpProxyActionObj)ee, true);
			else if (ee instanceof HttpProxyActionObj)
				dlg = new HttpProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (HttpProxyActionObj)ee, true);
			else if (ee instanceof SmtpProxyActionObj)
				dlg = new SmtpProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (SmtpProxyActionObj)ee, true);
			else if (ee instanceof Pop3ProxyActionObj)
				dlg = new Pop3ProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (Pop3ProxyActionObj)ee, true);
			else if (ee instanceof OutgoingProxyActionObj)
				dlg = new OutgoingProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (OutgoingProxyActionObj)ee, true);
			else if (ee instanceof H323ProxyActionObj)
				dlg = new H323ProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (H323ProxyActionObj)ee, true);
			else if (ee instanceof SipProxyActionObj)
				dlg = new SipProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (SipProxyActionObj)ee, true);
			else if (ee instanceof HttpsProxyActionObj)
				dlg = new HttpsProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (HttpsProxyActionObj)ee, true);
			else if (ee instanceof TftpProxyActionObj)
				dlg = new TftpProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (TftpProxyActionObj)ee, true);
			else if(ee instanceof ImapProxyActionObj)
				dlg = new ImapProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (ImapProxyActionObj)ee, true);
		}

		// An entry type that matches none of the branches opens no dialog and skips the refresh.
		if (dlg == null) {
			return;
		}

		dlg.snapToCenter(this);
		// Because the dialog is modal, setVisible blocks until the dialog closes. The refresh that
		// follows therefore sees the cloned object if the user saved it.
		dlg.setVisible(true);

		// This is the standard refresh sequence: rebuild the list from the property manager,
		// update the button states, then report the content state.
		super.updateGuiList(super.getActionItemsList(), getActionItems());
		guiComponentsState();
        fireContentStatus(getContentState());
	}

	/**
	 * Uses the same type dispatch as handleClone, but with modal set to false and newObj set to
	 * false, so the dialog edits the existing object.
	 */
	protected void handleEdit(TableLookupEntry ee){
		CommonPropDialog dlg = null;
		boolean modal = false;
		boolean newObj = false;

		Container topLevel = getTopLevelAncestor();
		if (topLevel instanceof Dialog) {
			if (ee instanceof DnsProxyActionObj)
				dlg = new DnsProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (DnsProxyActionObj)ee, true);
			else if (ee instanceof FtpProxyActionObj)
				dlg = new FtpProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (FtpProxyActionObj)ee, true);
			else if (ee instanceof HttpProxyActionObj)
				dlg = new HttpProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (HttpProxyActionObj)ee, true);
			else if (ee instanceof SmtpProxyActionObj)
				dlg = new SmtpProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (SmtpProxyActionObj)ee, true);
			else if (ee instanceof Pop3ProxyActionObj)
				dlg = new Pop3ProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (Pop3ProxyActionObj)ee, true);
			else if (ee instanceof OutgoingProxyActionObj)
				dlg = new OutgoingProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (OutgoingProxyActionObj)ee, true);
			else if (ee instanceof H323ProxyActionObj)
				dlg = new H323ProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (H323ProxyActionObj)ee, true);
			else if (ee instanceof SipProxyActionObj)
				dlg = new SipProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (SipProxyActionObj)ee, true);
			else if (ee instanceof HttpsProxyActionObj)
				dlg = new HttpsProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (HttpsProxyActionObj)ee, true);
			else if (ee instanceof TftpProxyActionObj)
				dlg = new TftpProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (TftpProxyActionObj)ee, true);
			else if(ee instanceof ImapProxyActionObj)
				dlg = new ImapProxyActionPropDialog((Dialog)topLevel, getPropManager(), null, modal, newObj, (ImapProxyActionObj)ee, true);
		} else {
			if (ee instanceof DnsProxyActionObj)
				dlg = new DnsProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (DnsProxyActionObj)ee, true);
			else if (ee instanceof FtpProxyActionObj)
				dlg = new FtpProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (FtpProxyActionObj)ee, true);
			else if (ee instanceof HttpProxyActionObj)
				dlg = new HttpProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (HttpProxyActionObj)ee, true);
			else if (ee instanceof SmtpProxyActionObj)
				dlg = new SmtpProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (SmtpProxyActionObj)ee, true);
			else if (ee instanceof Pop3ProxyActionObj)
				dlg = new Pop3ProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (Pop3ProxyActionObj)ee, true);
			else if (ee instanceof OutgoingProxyActionObj)
				dlg = new OutgoingProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (OutgoingProxyActionObj)ee, true);
			else if (ee instanceof H323ProxyActionObj)
				dlg = new H323ProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (H323ProxyActionObj)ee, true);
			else if (ee instanceof SipProxyActionObj)
				dlg = new SipProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (SipProxyActionObj)ee, true);
			else if (ee instanceof HttpsProxyActionObj)
				dlg = new HttpsProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (HttpsProxyActionObj)ee, true);
			else if (ee instanceof TftpProxyActionObj)
				dlg = new TftpProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (TftpProxyActionObj)ee, true);
			else if(ee instanceof ImapProxyActionObj)
				dlg = new ImapProxyActionPropDialog((Frame)topLevel, getPropManager(), null, modal, newObj, (ImapProxyActionObj)ee, true);
		}

		if (dlg == null) {
			return;
		}

		// On a managed device a template-created object can still be opened, but only after a
		// warning and in view-only mode. The cast cannot fail at this point, because a non-null
		// dlg means one of the ProxyActionObj branches matched.
		if ( (((ProxyActionObj)ee).isTemplateObj()) && propManager.isManagedDevice() ) {
			UtilDialog.warn( topLevel, msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE );
			dlg.setViewOnly( true );
		}

		dlg.snapToCenter(this);
		// The dialog is non-modal, so setVisible returns at once. The refresh below therefore runs
		// while the dialog is still open.
		dlg.setVisible(true);

		super.updateGuiList(super.getActionItemsList(), getActionItems());
		guiComponentsState();
        fireContentStatus(getContentState());
	}

	/**
	 * A removal from the list does not notify the arena.
	 */
	protected void handleRemove(TableLookupEntry ee){
		handleRemove(ee, false);
	}

	/* ------------------------------------------------------
	   If notify is TRUE, notify the arena that this action
	   is being removed.
	   ------------------------------------------------------ */
	protected void handleRemove(TableLookupEntry ee, boolean notify){

		// Passing true makes isUsedByOthers show the list of referencing policies or proxy
		// actions. The removal then stops with nothing deleted.
		if(isUsedByOthers(((ProxyActionObj)ee).getName(), true))
			return;

		// The object is deleted through Utils first. The list is then rebuilt from the property
		// manager, so the removed entry no longer appears.
		Utils.removeProxyActionFromDB(super.getPropManager(), (ProxyActionObj)ee);
		super.updateGuiList(super.getActionItemsList(), getActionItems());
		guiComponentsState();
        fireContentStatus(getContentState());

		// The arena receives the delete command with a PROXY_ACTION node keyed by the entry's
		// toString value.
		if( notify)
			propManager.notifyUIEvent( this,
									   "cmd.add.delete_obj",
									   new DeleteObjectsArenaPane.ObjectTypeNode( InheritanceSettingsObj.Type.PROXY_ACTION,
																				  ee.toString()) );
	}

	/**
	 * Builds the displayed list in three steps. It drops HTTP content actions, sorts the rest by
	 * their natural order, and then regroups them as predefined, then template, then all others,
	 * with each group keeping the sorted order. For example, sorted [A user, B predefined, C
	 * template] becomes [B, C, A]. Each entry is then flagged as used or not through
	 * isUsedByOthers.
	 */
	protected ListEntry[] getActionItems(){
		ProxyActionObj aa[] = (ProxyActionObj[])super.getPropManager().getPropList("proxy-action");
		ArrayList<ProxyActionObj> arrl = new ArrayList<ProxyActionObj>();

		for (ProxyActionObj o: aa) {
			if (!ConfigUtils.isHttpContentAction(o)) {
				arrl.add(o);
			}
		}

		aa = (ProxyActionObj[])arrl.toArray(new ProxyActionObj[0]);
		// Arrays.sort uses the natural ordering of ProxyActionObj. The three passes below depend
		// on this order for the order inside each group.
		Arrays.sort(aa);

		arrl = new ArrayList<ProxyActionObj>();
		for (ProxyActionObj o : aa) {
			if (o.isPredefined()) {
				arrl.add(o);
			}
		}
		for (ProxyActionObj o : aa) {
			if (o.isTemplateObj()) {
				arrl.add(o);
			}
		}
		for (ProxyActionObj o : aa) {
			if (!o.isPredefined() && !o.isTemplateObj()) {
				arrl.add(o);
			}
		}

		aa = (ProxyActionObj[])arrl.toArray(new ProxyActionObj[0]);

		ListEntry ee[] = new ListEntry[aa.length];
		for(int ii=0;ii<aa.length;ii++){
			ee[ii] = new ListEntry(aa[ii]);
			// This is a silent check, so no dialog appears while the list is being built. The
			// policy map is built on the first call only.
			ee[ii].setUsed( this.isUsedByOthers(aa[ii].getName()) );
		}
		return ee;
	}

	private boolean isUsedByOthers(String name){
		return isUsedByOthers(name, false);
	}
	/**
	 * Collects reference messages in two stages. First it checks policies through polMap, which
	 * maps each policy name to the proxy it uses. Only if no policy matches does it check proxy
	 * actions, through a map from each proxy name to the names that proxy uses. It returns true on
	 * the first stage that finds any reference, and shows the messages only when hasError is true.
	 */
	private boolean isUsedByOthers(String name, boolean hasError){
		final ArrayList<String> err = new ArrayList<String>();
        // The policy map is built on the first call and then kept for every later call on this
        // pane instance.
        if (polMap == null)
        	polMap = Utils.proxyDirectlyUsedByPolicyMap(propManager, true);
        // For example, with polMap {Pol1 -> HTTP-Client} and name HTTP-Client, err receives
        // "Policy: Pol1" from the default pattern.
        polMap.forEach((pol, proxy) -> {
                if (name.equals(proxy)) {
                    Object[] msgParams = {pol};
                    err.add( MessageFormat.format(policyStr, msgParams) );
                }
            });

		// A policy reference returns here, so the dialog lists only the policies and the
		// proxy-to-proxy check never runs.
		if(err.size() > 0){
			if(hasError)
				showUsedByErrorDialog(err, name);
			return true;
		}

		// These names let the message below label a reference from an HTTP content action
		// differently from one made by an ordinary proxy action.
		ProxyActionObj[] actions = (ProxyActionObj[])propManager.getPropList("proxy-action");
		final ArrayList<String> triggerObjs = new ArrayList<String>();
		for (ProxyActionObj o : actions) {
			if (ConfigUtils.isHttpContentAction(o)) {
				triggerObjs.add(o.getName());
			}
		}

        HashMap<String, ArrayList<String>> directUsing = Utils.proxiesDirectlyUsedByProxyMap(propManager);

		directUsing.forEach(
            (proxyName, usedByList) -> {
                // Entries whose usage list is null are skipped. A referencing name found in
                // triggerObjs gets contentActionErrorMsg, and any other gets proxyAction.
                if (usedByList != null && usedByList.contains(name)) {
                    Object[] msgParams = {proxyName};
                    if (triggerObjs.contains(proxyName)) {
                        err.add(MessageFormat.format(contentActionErrorMsg, msgParams));
                    } else {
                        err.add(MessageFormat.format(proxyAction, msgParams));
                    }
                }
            });

		if(err.size() > 0){
			if(hasError)
				showUsedByErrorDialog(err, name);
			return true;
		}
		// This is reached only when err is empty, so it returns false.
		return err.size() > 0;
	}

	// START - import/export configuration
	private void createImportExportEngine(Container source) {
	    // The anonymous engine keeps one array layout in getConfig, parseConfig, addConfig and
	    // writeConfig: proxy actions at 0, alarm actions at 1, TLS profiles at 2 and
	    // WebBlockerPHelperObj helpers at 3.
	    importExportEngine = new ImportExportConfig(source, proxyLbl) {
	        // This is true as soon as the property manager holds at least one proxy action that
	        // isUserDefinedObj accepts.
	        public boolean hasExistingConfig() {
	            return hasUserDefinedProxyActions();
	        }

	        // Only the entries in param[0] that are user-defined are deleted. Errors are logged
	        // inside removeUserDefinedProxyActions and are not rethrown.
	        public void clearConfig(Object[] param) throws ImportExportException {
	            removeUserDefinedProxyActions((ArrayList<ProxyActionObj>)param[0]);
	        }

	        // This reports nothing to import when the proxy action list is empty, even if the
	        // other three lists hold objects.
	        public boolean hasNewObj(Object[] param) {
	            if ((param == null) || ((ArrayList<ProxyActionObj>)param[0]).isEmpty()) {
	                return false;
	            }
	            return true;
	        }

	        // Returns null on success, or a multi-line error text when any proxy action name is
	        // invalid or already taken. In that case nothing is added.
	        public String addConfig(Object[] param) throws ImportExportException {
	            return addUserDefinedObjs((ArrayList<ProxyActionObj>)param[0],
	                                      (ArrayList<AlarmActionObj>)param[1],
	                                      (ArrayList<TLSProfileObj>)param[2],
	                                      (ArrayList<WebBlockerPHelperObj>)param[3]);
	        }

	        public Object[] getConfig() throws ImportExportException {
	            return getUserDefinedProxyActionsAndRelatedObjs();
	        }

	        // Mirrors getUserDefinedProxyActionsAndRelatedObjs, but reads from the imported XML
	        // instead of the property manager. It keeps the user-defined proxy actions and then
	        // only the helpers, alarm actions and TLS profiles those actions name. Helper server
	        // settings are rewritten to fit this device.
	        public Object[] parseConfig(Element parentElement) throws ImportExportException {
	            // Import files containing alias triplets are rejected.
	            AliasTripletObj triplets[] = AliasTriplet.parseAliases( parentElement);
	            if( (triplets != null) && (triplets.length > 0) ) {
	                throw new ImportExportException( invalidImportFileMsg);
	            }

	            ArrayList<ProxyActionObj> proxyActions = new ArrayList();
	            ArrayList<AlarmActionObj> alarmActions = new ArrayList();
	            ArrayList<TLSProfileObj> tlsProfiles = new ArrayList();
	            ArrayList<WebBlockerPHelperObj> wbs = new ArrayList();

	            // Nick names of the on-premises WebBlocker servers configured on this device.
	            HashMap<String, Boolean> onPremServers = new HashMap<String, Boolean>();
	            // The global on-premises server list on this device decides whether an imported
	            // helper may keep its local server.
	            SystemParamsObj sysParams = (SystemParamsObj)getPropManager().getProp( "system-parameters", "");
	            if( (sysParams.getWebBlockerGlobalSettingsObj() != null)
	                    && (sysParams.getWebBlockerGlobalSettingsObj().getOnPremisesServers() != null) ) {
	                for( WebBlockerGlobalSettingsObj.OnPremisesServer server : sysParams.getWebBlockerGlobalSettingsObj()
	                        .getOnPremisesServers()) {
	                    onPremServers.put( server.getNickName(), true);
	                }
	            }

	            // The array holds references to the four lists, so the adds below fill the
	            // returned config.
	            Object[] config = new Object[] {proxyActions, alarmActions, tlsProfiles, wbs};

	            HashSet<String> relatedObjs = new HashSet<String>();
	            HashSet<String> tlsProfilesName = new HashSet<String>();
	            HashSet<String> webBlockers = new HashSet<String>();

	            // When the file holds no proxy actions, four empty lists are returned.
	            ProxyActionObj[] allProxyActions = Proxy.parseProxies( parentElement);
	            if( allProxyActions == null) {
	                return config;
	            }

	            for( int i=0; i<allProxyActions.length; i++) {
	                ProxyActionObj action = allProxyActions[i];
	                if( isUserDefinedObj( action)) {
	                    proxyActions.add( action);

	                    final String nickName = action.getName();
	                    // Each kept proxy action contributes nine alarm action names, its name
	                    // plus each suffix. For example, MyAction yields MyAction-px, MyAction-is
	                    // and so on.
	                    relatedObjs.add( nickName + "-px");
	                    relatedObjs.add( nickName + "-is");
	                    relatedObjs.add( nickName + "-hi");
	                    relatedObjs.add( nickName + "-mi");
	                    relatedObjs.add( nickName + "-li");
	                    relatedObjs.add( nickName + "-av");
	                    relatedObjs.add( nickName + "-im");
	                    relatedObjs.add( nickName + "-pp");
	                    relatedObjs.add( nickName + "-as");

	                    // Only IMAP and SMTP actions add TLS profile names, from both the TLS and
	                    // STARTTLS fields. HTTP and HTTPS actions add the name of their filter
	                    // helper. Null or empty names are ignored.
	                    if(action instanceof ImapProxyActionObj) {
	                    	final String sslproxyName = ((ImapProxyActionObj)action).getTLSProfile();
	                    	if( (sslproxyName != null) && (!sslproxyName.isEmpty()) ) {
	                    		tlsProfilesName.add( sslproxyName);
	                    	}
	                    	final String starttls = ((ImapProxyActionObj) action).getSTARTTLSProfile();
	                    	if( (starttls != null) && (!starttls.isEmpty()) ) {
	                    	    tlsProfilesName.add( starttls);
	                    	}
	                    } else if( action instanceof HttpProxyActionObj) {
	                        final String wbName = ((HttpProxyActionObj)action).getFilterHelperName();
	                        if( (wbName != null) && (!wbName.isEmpty()) ) {
	                            webBlockers.add( wbName);
	                        }
	                    } else if( action instanceof HttpsProxyActionObj) {
	                        final String wbName = ((HttpsProxyActionObj)action).getFilterHelperName();
	                        if( (wbName != null) && (!wbName.isEmpty()) ) {
	                            webBlockers.add( wbName);
	                        }
	                    } else if( action instanceof SmtpProxyActionObj ) {
	                    	final String sslproxyName = ((SmtpProxyActionObj)action).getTLSProfile();
	                    	if( (sslproxyName != null) && (!sslproxyName.isEmpty()) ) {
	                    		tlsProfilesName.add( sslproxyName);
	                    	}
	                    	final String starttls = ((SmtpProxyActionObj)action).getSTARTTLSProfile();
	                    	if( (starttls != null) && (!starttls.isEmpty()) ) {
	                    	    tlsProfilesName.add( starttls);
	                    	}
	                    	
	                    }
	                }
	            }

	            // Helpers are scanned after the proxy actions because the webBlockers set must
	            // already be complete.
	            ProxyHelperObj[] allProxyHelpers = ProxyHelper.parseProxyHelpers( parentElement);
	            for( ProxyHelperObj helper : allProxyHelpers) {
	                if( (helper instanceof WebBlockerPHelperObj) && isUserDefinedObj( helper)) {
	                    final String name = helper.getName();
	                    if( webBlockers.contains(name) ) {
	                        wbs.add( (WebBlockerPHelperObj)helper);
	                        // The helper's own alarm action name is added here, before the alarm
	                        // actions are scanned below.
	                        relatedObjs.add( name + "-ph");

	                        // Adjust cloud / local server / exception settings to what this device supports.
	                        WebBlockerPHelperObj wb = (WebBlockerPHelperObj)helper;
	                        // Outside compat mode, every imported helper is forced to cloud, and
	                        // both its local server and its global exceptions are cleared.
	                        if( !osCompat12Mode) {
	                            wb.setWbCloudEnabled( true);
	                            wb.setLocalServer( null);
	                            wb.setGlobalWBExceptionsObj( "");
	                        } else {
	                            // A local server survives only if this device has an on-premises
	                            // server with that nickname. For example, lab1 present keeps lab1
	                            // and disables cloud, while lab2 absent enables cloud and clears
	                            // the local server.
	                            String nickName = wb.getLocalServer();
	                            if( (nickName != null) && (onPremServers.containsKey(nickName)) )
	                                wb.setWbCloudEnabled( false);
	                            else {
	                                wb.setWbCloudEnabled( true);
	                                wb.setLocalServer( null);
	                            }
	                            String globalWbExcep = wb.getGlobalWBExceptionsObj();
	                            if( (globalWbExcep != null) && (!globalWbExcep.isEmpty()) ) {
	                                // An exceptions name is kept only when this device already has
	                                // a webblocker-global-exception with that name. Otherwise it
	                                // is reset to empty.
	                                Object prop = getPropManager()
	                                										.getProp( "webblocker-global-exception",
	                            									      	 	  globalWbExcep);
	                                if( prop == null) {
	                                    globalWbExcep = "";
	                                    wb.setGlobalWBExceptionsObj( globalWbExcep);
	                                }
	                            }
	                        }
	                    }
	                }
	            }

	            // Alarm actions are matched last, so the suffixed names from both the proxy
	            // actions and the helpers are already in relatedObjs. An alarm action is not
	            // checked for being user-defined; only its name must match.
	            AlarmActionObj[] allAlarmActions = AlarmAction.parseAlarmActions( parentElement);
	            for( int i=0; i<allAlarmActions.length; i++) {
	                AlarmActionObj action = allAlarmActions[i];
	                if( relatedObjs.contains( action.getName()) ) {
	                    alarmActions.add( action);
	                }
	            }

	            // A TLS profile is imported only when it is user-defined and an IMAP or SMTP
	            // action above names it.
	            TLSProfileObj[] allTlsProfiles = TLSProfile.parseTLSProfiles( parentElement);
	            for( int i=0; i<allTlsProfiles.length; i++) {
	                TLSProfileObj profile = allTlsProfiles[i];
	                if( isUserDefinedObj( profile) && tlsProfilesName.contains( profile.getName()) ) {
	                    tlsProfiles.add( profile);
	                }
	            }

	            return config;
	        }

	        // A null config writes nothing. For each section the existing list element is removed
	        // first and then written again. Proxy actions and alarm actions are always written,
	        // even when empty, while TLS profiles and helpers are written only when non-empty. A
	        // null slot counts as an empty list.
	        public void writeConfig(Element parentElement, Object[] config) throws ImportExportException {
	            if( config == null) {
	                return;
	            }
	            // The comment is added to the document that owns parentElement, not to
	            // parentElement itself.
	            parentElement.getDocument().addContent( new Comment( "import/export proxy actions"));

	            // proxy-action
	            parentElement.removeChild( "proxy-action-list");
	            ProxyActionObj[] proxyActions;
	            if( config[0] == null) {
	                proxyActions = new ProxyActionObj[0];
	            } else {
	                ArrayList<ProxyActionObj> arr = (ArrayList<ProxyActionObj>)config[0];
	                proxyActions = arr.toArray( new ProxyActionObj[0]);
	            }

	            // write out proxy actions
	            VPMPropertyManager templateMgr = (VPMPropertyManager)getPropManager();
	            // The template mode flag and the manager are passed through to Proxy.xmlProxies.
	            Proxy.xmlProxies( parentElement, proxyActions, templateMgr.isTemplateMode(), templateMgr);

	            // TLS profiles
	            parentElement.removeChild( "tls-profile-list");
	            TLSProfileObj tlsProfiles[];
	            if (config[2] == null) {
	                tlsProfiles = new TLSProfileObj[0];
	            } else {
	                ArrayList<TLSProfileObj> arr = (ArrayList<TLSProfileObj>)config[2];
	                tlsProfiles = arr.toArray( new TLSProfileObj[0]);
	            }
	            if( tlsProfiles.length > 0) {
	                TLSProfile.xmlTLSProfiles( parentElement, tlsProfiles, true);
	            }

	            // alarm action
	            parentElement.removeChild( "alarm-action-list");
	            AlarmActionObj[] alarmActions;
	            if( config[1] == null) {
	                alarmActions = new AlarmActionObj[0];
	            } else {
	                ArrayList<AlarmActionObj> arr = (ArrayList<AlarmActionObj>)config[1];
	                alarmActions = arr.toArray( new AlarmActionObj[0]);
	            }
	            AlarmAction.xmlAlarmActions( parentElement, alarmActions);

	            // write out proxy helpers
	            parentElement.removeChild( "proxy-helper-list");
	            WebBlockerPHelperObj[] wbs;
	            if( config[3] == null) {
	                wbs = new WebBlockerPHelperObj[0];
	            } else {
	                ArrayList<WebBlockerPHelperObj> arr = (ArrayList<WebBlockerPHelperObj>)config[3];
	                wbs = arr.toArray( new WebBlockerPHelperObj[0]);
	            }
	            if( wbs.length > 0) {
	            	final VPMPropertyManager mgr = (VPMPropertyManager)getPropManager();
	                ProxyHelper.xmlProxyHelpers( parentElement, wbs, mgr.isTemplateMode(), mgr);
	            }

	        }
	    };
	    // The import and export buttons come from the engine just created, so this must run after
	    // the assignment above.
	    addButtons( new JButton[] {importExportEngine.importButton, importExportEngine.exportButton});
	}

	/**
	 * Predefined entries are never user-defined. For DefaultProperty entries, template-created and
	 * isDvcpObj entries are excluded too. Any other entry type is judged by isPredefined alone.
	 */
	protected boolean isUserDefinedObj( TableLookupEntry ee) {
	    if (ee.isPredefined() || ( (ee instanceof DefaultProperty) && (((DefaultProperty)ee).isTemplateObj() || ((DefaultProperty)ee).isDvcpObj()) ) ){
	        return false;
	    }

	    return true;
	}

	/**
	 * Stops at the first user-defined proxy action found.
	 */
	protected boolean hasUserDefinedProxyActions() {
	    ProxyActionObj actions[] = (ProxyActionObj[])super.getPropManager().getPropList( "proxy-action");
	    for( int i=0; i<actions.length; i++) {
	        if( isUserDefinedObj( actions[i])) {
	            return true;
	        }
	    }
	    return false;
	}

	protected void removeUserDefinedProxyActions( ArrayList<ProxyActionObj> actions) {
	    // One try block covers the whole loop. If a removal throws, the remaining actions are
	    // skipped and the error is only printed and logged.
	    try {
	        for( ProxyActionObj sa: actions) {
	            if( isUserDefinedObj( sa) ) {
	                Utils.removeProxyActionFromDB( super.getPropManager(), sa);
	            }
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	        logger.error( e.getMessage(), e);
	    }
	}

	/**
	 * Gathers the same four lists as parseConfig, but from the property manager, for export. Proxy
	 * actions are added to the list as getPropList returns them. Helpers go through clone() first,
	 * so the cloud flag set below is applied to that returned object.
	 */
	protected Object[] getUserDefinedProxyActionsAndRelatedObjs() {
	    ArrayList<ProxyActionObj> proxyActions = new ArrayList();
	    ArrayList<AlarmActionObj> alarmActions = new ArrayList();
	    ArrayList<TLSProfileObj> tlsProfiles = new ArrayList();
	    ArrayList<WebBlockerPHelperObj> wbs = new ArrayList();
	    Object[] config = new Object[] {proxyActions, alarmActions, tlsProfiles, wbs};

	    HashSet<String> relatedObjs = new HashSet<String>();
	    HashSet<String> tlsProfilesName = new HashSet<String>();
	    HashSet<String> webBlockers = new HashSet<String>();

	    ProxyActionObj actions[] = (ProxyActionObj[])super
	    		.getPropManager().getPropList( "proxy-action");
	    for( int i=0; i<actions.length; i++) {
	        ProxyActionObj action = actions[i];
	        if( isUserDefinedObj( action)) {
	            proxyActions.add( action);

	            final String nickName = action.getName();

	            // Names of the alarm actions tied to this proxy action.
	            relatedObjs.add( nickName + "-px");
	            relatedObjs.add( nickName + "-is");
	            relatedObjs.add( nickName + "-hi");
	            relatedObjs.add( nickName + "-mi");
	            relatedObjs.add( nickName + "-li");
	            relatedObjs.add( nickName + "-av");
	            relatedObjs.add( nickName + "-im");
	            relatedObjs.add( nickName + "-pp");
	            relatedObjs.add( nickName + "-as");

	            // This uses the same else-if order as parseConfig. IMAP and SMTP actions supply
	            // TLS profile names, and HTTP and HTTPS actions supply helper names.
	            if( action instanceof ImapProxyActionObj) {
	                final String sslproxyName = ((ImapProxyActionObj)action).getTLSProfile();
	                if( (sslproxyName != null) && (!sslproxyName.isEmpty()) ) {
	                    tlsProfilesName.add( sslproxyName);
	                }
	                final String starttls = ((ImapProxyActionObj) action).getSTARTTLSProfile();
	                if( (starttls != null) && (!starttls.isEmpty()) ) {
	                    tlsProfilesName.add( starttls);
	                }
	            } else if( action instanceof HttpProxyActionObj) {
	                final String wbName = ((HttpProxyActionObj)action).getFilterHelperName();
	                if( (wbName != null) && (!wbName.isEmpty()) ) {
	                    webBlockers.add( wbName);
	                }
	            } else if( action instanceof HttpsProxyActionObj) {
	                final String wbName = ((HttpsProxyActionObj)action).getFilterHelperName();
	                if( (wbName != null) && (!wbName.isEmpty()) ) {
	                    webBlockers.add( wbName);
	                }
	            } else if( action instanceof SmtpProxyActionObj ) {
	               final String sslproxyName = ((SmtpProxyActionObj)action).getTLSProfile();
	                if( (sslproxyName != null) && (!sslproxyName.isEmpty()) ) {
	                    tlsProfilesName.add( sslproxyName);
	                }
	                final String starttls = ((SmtpProxyActionObj)action).getSTARTTLSProfile();
	                if( (starttls != null) && (!starttls.isEmpty()) ) {
	                    tlsProfilesName.add( starttls);
	                }
	            }
	        }
	    }

	    // Helpers are read after the proxy actions so that the webBlockers set is complete.
	    final ProxyHelperObj[] helpers = (ProxyHelperObj[]) super.getPropManager().getPropList("proxy-helper");
	    for( ProxyHelperObj helper : helpers) {
	        if( (helper instanceof WebBlockerPHelperObj) && isUserDefinedObj( helper)) {
	            final String name = helper.getName();
	            if( webBlockers.contains(name) ) {
	                WebBlockerPHelperObj wb = (WebBlockerPHelperObj)helper.clone();
	                wbs.add( wb);
	                relatedObjs.add( name + "-ph");
	                // In compat mode every exported helper has cloud enabled. On import,
	                // parseConfig in compat mode then decides the flag again from the local server
	                // field.
	                if( osCompat12Mode) {
	                    wb.setWbCloudEnabled( true);
	                }
	            }
	        }
	    }

	    // Alarm actions are matched last, so the -ph names added for helpers are included.
	    AlarmActionObj[] allAlarmActions = (AlarmActionObj[])super
	    		.getPropManager().getPropList( "alarm-action");
	    for (int i=0; i<allAlarmActions.length; i++) {
	        AlarmActionObj action = allAlarmActions[i];
	        if (relatedObjs.contains( action.getName()) ) {
	            alarmActions.add( action);
	        }
	    }

	    // A TLS profile is exported only when it is user-defined and an exported IMAP or SMTP
	    // action names it.
	    TLSProfileObj[] allTlsProfiles = (TLSProfileObj[])super
	    		.getPropManager().getPropList( "tls-profile");
	    for( int i=0; i<allTlsProfiles.length; i++) {
	        TLSProfileObj profile = allTlsProfiles[i];
	        if( isUserDefinedObj( profile) && tlsProfilesName.contains( profile.getName()) ) {
	            tlsProfiles.add( profile);
	        }
	    }

	    return config;
	}

	/**
	 * Adds imported objects in two phases. First every proxy action name is validated, and any
	 * failure returns the combined error text with nothing added. Then the four lists are stored,
	 * related settings are rebuilt and the pane is refreshed. It returns null on success.
	 */
	protected String addUserDefinedObjs( ArrayList<ProxyActionObj> proxyActions,
										 ArrayList<AlarmActionObj> alarmActions,
										 ArrayList<TLSProfileObj> tlsProfiles,
										 ArrayList<WebBlockerPHelperObj> wbs) {
	    String errMsgToReport = null;
	    IPropertyManager mgr = super.getPropManager();

	    // Validate proxy action object name. Also check if name is in use.
	    for( ProxyActionObj action: proxyActions) {
	        // validateObjectName returns null for a valid name. The in-use check runs only when
	        // the name is valid, so each action adds at most one error line.
	        String errMsg = ConfigUtils.validateObjectName( action.getName());

	        // A name clashes if it is already taken as either a proxy action or a proxy helper.
	        if( (errMsg == null) &&
	        		( mgr.getProp("proxy-action", action.getName()) != null ||
	        		  mgr.getProp("proxy-helper", action.getName()) != null )      ) {
	            Object msgParams[] = new Object[] {action.getName()};
	            errMsg = MessageFormat.format( nameInUseMsg, msgParams);
	        }
	        if( errMsg != null) {
	            // The header appears once, followed by one indented line per failing action. For
	            // example, two taken names give the header plus "\n  A : the name is in use." and
	            // "\n  B : the name is in use.".
	            if( errMsgToReport == null) {
	                errMsgToReport = addProxyActionsFailedMsg;
	            }
	            errMsgToReport += "\n  " + errMsg;
	        }
	    }

	    if (errMsgToReport != null) {
	        return errMsgToReport;
	    }

	    // Add proxy actions to property manager.
	    if (proxyActions.size() > 0) {
	        // Objects are stored in this order: proxy actions, TLS profiles, helpers, then alarm
	        // actions. Empty lists are skipped.
	        mgr.putPropList( proxyActions.toArray());
	    }

	    if( tlsProfiles.size() > 0) {
	        mgr.putPropList( tlsProfiles.toArray());
	    }

	    if (wbs.size() > 0)
	        mgr.putPropList( wbs.toArray());

	    if (alarmActions.size() > 0) {
	        mgr.putPropList( alarmActions.toArray());
	    }

		// The property manager is cast to VPMPropertyManager so that proxy-related settings can be
		// set up or removed after the new objects are stored.
		VPMPropertyManager mgr1 = (VPMPropertyManager)mgr;
	    mgr1.setupOrRemoveProxyRelatedSettings();

		// This runs the standard refresh sequence, so the imported actions appear in the list with
		// their used flags.
		super.updateGuiList(super.getActionItemsList(), getActionItems());
		guiComponentsState();
        fireContentStatus(getContentState());

	    return null;
	}
}
