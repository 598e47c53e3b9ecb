/*
 * Shows the application-blocker profiles as a list and lets the user add, clone, edit and remove
 * them through AppBlockerPropDialog. Profiles are read from the property manager under
 * "apps-block-profile" and rebuilt into list entries after every confirmed dialog. Each entry is
 * flagged as used when any HTTP or outgoing proxy action names the profile. Removal first scans
 * the same proxy actions, and it only deletes when no proxy action refers to the profile.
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

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

class AppBlockersListPane extends ActionItemsListPane {

    static Logger logger = Logger.getLogger(AppBlockersListPane.class);
    static final String resourceFile = "com.oblato.vpm.ui.actionitems.Resource";
    /**
     * Stays null if getBundle throws; initLocalization then passes null to getResStr, and the
     * resulting exception is caught and logged.
     */
    static ResourceBundle res = null;
    /**
     * httpProxy and tcpProxy are MessageFormat patterns whose {0} receives a proxy action's name;
     * okToRemove formats one per referencing action.
     */
    private static String httpProxy;
    private static String tcpProxy;
    static {
	// The bundle must be loaded before initLocalization reads it. If getBundle throws,
	// initLocalization is skipped, so httpProxy and tcpProxy stay null.
	try { 
	    res = WgResourceBundleLoader.getBundle(resourceFile);
	    initLocalization();
	} catch (Throwable e) {
	    logger.error(e.getMessage(), e);
	}
    }
    private static void initLocalization() {
	try {
            // English fallbacks are assigned first, so a key that getResStr returns as null leaves
            // them in place.
            httpProxy = "HTTP Proxy Action: {0}";
            tcpProxy= "TCP-UDP Proxy Action: {0}";
	    String o;
	    o = LocalizeUtils.getResStr(
		res, "AppBlockersListPane.msg.httpProxyErrMag");
	    if(o != null)
		httpProxy = o;
	    o = LocalizeUtils.getResStr(
		res, "AppBlockersListPane.msg.tcpudpProxyErrMag");
	    if(o != null)
		tcpProxy = o;
	   } catch (Throwable e) {
	    e.printStackTrace();
	    logger.error(e.getMessage(), e);
	}
    }    

    public AppBlockersListPane(IPropertyManager propMgr) {
	super(propMgr);
    }

    /**
     * Opens a modal property dialog with no source profile, so it creates a new one; the list
     * changes only when the dialog ends with OK.
     */
    protected void handleAdd() {
	final boolean modal = true;
	
	Container parent = getTopLevelAncestor();
	CommonPropDialog propDlg;
	// The dialog has Dialog and Frame constructor overloads; any top-level ancestor that is not a
	// Dialog is cast to Frame.
	if (parent instanceof Dialog) {
	    propDlg = new AppBlockerPropDialog(
		(Dialog)parent, getPropManager(), null, modal);
	} else {
	    propDlg = new AppBlockerPropDialog(
		(Frame)parent, getPropManager(), null, modal);
	}
	propDlg.snapToCenter(parent);
	propDlg.setVisible(true);
	if (propDlg.getReturnCode() == JOptionPane.OK_OPTION) {
	    // Rebuilds the whole list from the property manager through getActionItems rather than
	    // inserting one row, so sorting and used flags are recomputed.
	    updateGuiList(
		getActionItemsList(), getActionItems());
	    guiComponentsState();
	    fireContentStatus(getContentState());
	}
    }

    /**
     * Like handleAdd, but passes clone=true, add=true and the selected profile, so the dialog
     * starts from a copy of src and saves it as a new profile.
     */
    protected void handleClone(TableLookupEntry src) {
	final boolean clone = true;
	final boolean modal = true;
	final boolean add = true;
	
	Assert.isTrue(src instanceof AppBlockerProfileObj);

	Container parent = getTopLevelAncestor();
	CommonPropDialog propDlg;
	if (parent instanceof Dialog) {
	    propDlg = new AppBlockerPropDialog(
		(Dialog)parent, getPropManager(), null, modal, clone, (AppBlockerProfileObj)src, add);
	} else {
	    propDlg = new AppBlockerPropDialog(
		(Frame)parent, getPropManager(), null, modal, clone, (AppBlockerProfileObj)src, add);
	}
	propDlg.snapToCenter(parent);
	propDlg.setVisible(true);
	if (propDlg.getReturnCode() == JOptionPane.OK_OPTION) {
	    updateGuiList(
		getActionItemsList(), getActionItems());
	    guiComponentsState();
	    fireContentStatus(getContentState());
	}
    }
    
    protected void handleEdit(TableLookupEntry entry) {
	final boolean modal = true;
	
	Container parent = getTopLevelAncestor();
	
	Assert.isTrue(entry instanceof AppBlockerProfileObj);
	CommonPropDialog propDlg;
	if (parent instanceof Dialog) {
	    propDlg = new AppBlockerPropDialog(
		(Dialog)parent, getPropManager(), null, (AppBlockerProfileObj)entry, modal);
	} else {
	    propDlg = new AppBlockerPropDialog(
		(Frame)parent, getPropManager(), null, (AppBlockerProfileObj)entry, modal);
	}
        // A template profile opens read-only on a managed device; elsewhere, and for user-created
        // profiles, it stays editable.
        if(((AppBlockerProfileObj)entry).isTemplateObj()){
            if(propManager.isManagedDevice())
                propDlg.setViewOnly(true);
        }
	// Unlike add and clone, this centers on the pane itself rather than on its top-level ancestor.
	propDlg.snapToCenter(this);
	propDlg.setVisible(true);
	if (propDlg.getReturnCode() == JOptionPane.OK_OPTION) {
	    updateGuiList(
		getActionItemsList(), getActionItems());
	    guiComponentsState();
	    fireContentStatus(getContentState());
	}
    }

    
    protected void handleRemove(TableLookupEntry entry) {
	handleRemove(entry, false);
    }
    protected void handleRemove(TableLookupEntry entry, boolean fireDeleteEvent) {
	// okToRemove returns true when some proxy action still refers to the profile, after it has
	// already shown the error dialog; in that case nothing is deleted.
	if (okToRemove((AppBlockerProfileObj)entry)) {
	    return;
	}
	// The profile is deleted from the property manager before the list is touched;
	// removeSelectedFromList drops the selected rows rather than looking up entry.
	getPropManager().delProp((AppBlockerProfileObj)entry);
	CommonUtils.removeSelectedFromList(lstActionItems);
	guiComponentsState();
	fireContentStatus(getContentState());
        
        // Only the two-argument call with true broadcasts the deletion; the one-argument
        // handleRemove passes false.
        if(fireDeleteEvent){
            //notify the other UI to add a node 
            propManager.notifyUIEvent(this, "cmd.add.delete_obj",
				    new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.APPBLOCKER, entry.toString()));
        }
    }    

    /**
     * Builds the list rows: templates first, then user-created profiles, each group in sorted
     * order. A profile with neither flag is left out. Example: sorted [A user, B template, C user]
     * gives [B, A, C].
     */
    protected ActionItemsListPane.ListEntry[] getActionItems() {
        ArrayList listFakeUsed = new ArrayList();
	AppBlockerProfileObj[] objs = (AppBlockerProfileObj[])(AppBlockerProfileObj[])
	    getPropManager().getPropList("apps-block-profile");
        // Arrays.sort uses natural ordering, so the profile objects must be mutually Comparable or
        // it throws ClassCastException.
        Arrays.sort(objs);
        //add the template obj
        for(int i = 0;i < objs.length; i++){
            if(objs[i] instanceof AppBlockerProfileObj && objs[i].isTemplateObj())
                listFakeUsed.add(objs[i]);
        }
        for(int i = 0;i < objs.length; i++){
            if(objs[i] instanceof AppBlockerProfileObj && objs[i].isUserCreatedObj())
                 listFakeUsed.add(objs[i]);
        }
        
        objs = (AppBlockerProfileObj[])listFakeUsed.toArray(new AppBlockerProfileObj[0]);
        
	ListEntry[] guiObjs = new ListEntry[objs.length];
	for (int i = 0; i < objs.length; ++i) {
	    guiObjs[i] = new ListEntry(objs[i]);
	    // Each row rescans every proxy action, so the cost is profiles times proxy actions.
	    guiObjs[i].setUsed(isUsedByOthers(objs[i]));
        }
	return guiObjs;
    }
    /**
     * Returns true on the first HTTP or outgoing proxy action whose app-block profile, after
     * trimming, equals this profile's name exactly. Other proxy action types are ignored.
     */
    private boolean isUsedByOthers(AppBlockerProfileObj abprofile) {
	ProxyActionObj[] proxyActionObjs = (ProxyActionObj[])(ProxyActionObj[])
	    getPropManager().getPropList("proxy-action");
	for (int i = 0; i < proxyActionObjs.length; ++i) {
            if(proxyActionObjs[i] instanceof HttpProxyActionObj) {
                String profile = ((HttpProxyActionObj)proxyActionObjs[i]).getAppBlockProfile();
                if(profile != null) {
                    profile = profile.trim();

                    // Null or blank references are skipped. Because only the reference is trimmed,
                    // " P1 " matches a profile named "P1", but not the other way round.
                    if(!profile.equals("")) {
                        if(profile.equals(abprofile.getName())) {
                            return true;
                        }
                    }
                }
            } else if(proxyActionObjs[i] instanceof OutgoingProxyActionObj) {
                String profile = ((OutgoingProxyActionObj)
                                  proxyActionObjs[i]).getAppBlockProfile();
                if(profile != null) {
                    profile = profile.trim();
                    if(!profile.equals("")) {
                        if(profile.equals(abprofile.getName())) {
                            return true;
                        }
                    }
                }
            }
        }
	return false;
    }

    /**
     * Returns true when the profile is in use, not when removal is allowed. It collects one
     * message per referencing action, for example "HTTP Proxy Action: web1", and then shows them
     * all in one dialog.
     */
    private boolean okToRemove(AppBlockerProfileObj abprofile) {
	ArrayList errMsgs = new ArrayList();
	ProxyActionObj[] proxyActionObjs = (ProxyActionObj[])(ProxyActionObj[])
	    getPropManager().getPropList("proxy-action");
	for (int i = 0; i < proxyActionObjs.length; ++i) {
            if(proxyActionObjs[i] instanceof HttpProxyActionObj) {
                String profile = ((HttpProxyActionObj)proxyActionObjs[i]).getAppBlockProfile();
                if(profile != null) {
                    profile = profile.trim();
                    if(!profile.equals("")) {
                        if(profile.equals(abprofile.getName())) {
                            String arg[]={proxyActionObjs[i].getName()};
                            errMsgs.add(MessageFormat.format(httpProxy,arg));
                        }
                    }
                }
            } else if(proxyActionObjs[i] instanceof OutgoingProxyActionObj) {
                String profile = ((OutgoingProxyActionObj)
                                  proxyActionObjs[i]).getAppBlockProfile();
                if(profile != null) {
                    profile = profile.trim();
                    if(!profile.equals("")) {
                        if(profile.equals(abprofile.getName())) {
                            String arg[]={proxyActionObjs[i].getName()};
                            errMsgs.add(MessageFormat.format(tcpProxy,arg));
                        }
                    }
                }
            }
        }
	// The dialog appears once, listing every reference together, and the true result makes
	// handleRemove abort.
	if (errMsgs.size() > 0) {
	    showUsedByErrorDialog(
		errMsgs, abprofile.getName());
	    return true;
	}
	return false;
    }
}
