package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 ** IPSecProposalPropDialog is an extension of CommonPropDialog class to
 ** display new, edit, and clone dialogs for a phase 2 proposal.
 **
 ***/
public class IPSecProposalPropDialog extends CommonPropDialog {

    // shared static logger
    static Logger logger = Logger.getLogger(IPSecProposalPropDialog.class);

    // shared static resources
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    /**
     * Stays null if loading the bundle throws; the static block only logs, so the titles keep the
     * defaults set by resourceDefaults.
     */
    static ResourceBundle res = null;

    // title strings for this dialog
    private static String strEditPhase2 = null;
    private static String strEdit = null;
    private static String strView = null;
    private static String strClonePhase2 = null;
    private static String strNewPhase2 = null;
    private static String strTitle = null;

    private IPSecProposalPropPane panelMain = null;
    private UtilButtonPanel panelButton =
        new UtilButtonPanel(11);

    // base name from which a unique name for a new proposal is generated
    private static final String NEW_PROPOSAL_NAME = "phase2_proposal";

    // load resources
    static {
	// resourceDefaults runs first so every title string has an English value. initLocalization
	// then replaces only the keys the bundle supplies.
	try {
	    resourceDefaults();
	    res = WgResourceBundleLoader.getBundle(resourceFile);
	    initLocalization();
	}
	catch (Throwable e) {
	    logger.error(e.getMessage(), e);
	}
    }


    /**
     ** Constuctor.
     **
     ** 1) propManager -- VPN property manager
     ** 2) existing -- existing name list
     ** 3) isExisting -- false when editing an existing proposal, true for a new or cloned one
     ** 4) isClone -- if it is a clone request
     ** 5) proposal -- a IPSecProposalObj
     ** 6) modal -- whether the dialog is modal
     ** 7) showAdvanced -- passed on to the proposal pane
     **/
    public IPSecProposalPropDialog (Frame       frame,
				    IPropertyManager propManager,
				    ArrayList   existing,
				    boolean     isExisting,
				    boolean     isClone,
				    IPSecProposalObj   proposal,
				    boolean     modal,
				    boolean     showAdvanced)
    {
        // Same as the full constructor with showDefaults set to true.
        this(frame, propManager, existing, isExisting, isClone,
                proposal, modal, showAdvanced, true);
    }

    public IPSecProposalPropDialog(Frame frame,
        IPropertyManager propManager,
        ArrayList existing,
        boolean isExisting,
        boolean isClone,
        IPSecProposalObj proposal,
        boolean modal,
        boolean showAdvanced,
        boolean showDefaults)
    {
	// The title starts empty. initialize sets it for the mode, and checkPermissions may replace it
	// afterwards.
	super(frame, "", modal);
	Assert.isTrue(propManager != null);

	// Must run before the pane is built, because the pane edits the object returned here: the
	// given proposal, a clone, or a new object.
	IPSecProposalObj editObj = initialize(propManager, existing, isExisting, isClone, proposal);
	panelMain = new IPSecProposalPropPane(
                propManager, 
                existing, 
                editObj, 
                isExisting, 
                showAdvanced, 
                showDefaults);

	// Pane and buttons must be attached before checkPermissions, which disables the OK button and
	// the pane's controls.
	super.initialize(panelMain, panelButton, false);
	super.setResizable(true);

        // Runs last so the view-only title overrides the one chosen by initialize.
        checkPermissions(propManager);
    }

    /**
     ** Constuctor.
     **
     ** 1) propManager -- property manager
     ** 2) existing -- existing name list
     ** 3) proposal -- a IPSecProposalObj
     ** 4) isExisting -- false when editing an existing proposal, true for a new one
     ** 5) modal -- whether the dialog is modal
     ** 6) showAdvanced -- passed on to the proposal pane
     **/
    public IPSecProposalPropDialog (Frame       frame,
				    IPropertyManager propManager,
				    ArrayList   existing,
				    IPSecProposalObj   proposal,
				    boolean     isExisting,
				    boolean     modal,
				    boolean     showAdvanced)
    {
        // isClone is fixed to false, so isExisting true here always means a new proposal, never a
        // clone.
        this(frame, propManager, existing, isExisting, false, proposal, modal, showAdvanced);
    }

    public IPSecProposalPropDialog(Frame frame,
        IPropertyManager propManager,
        ArrayList existing,
        IPSecProposalObj proposal,
        boolean isExisting,
        boolean modal,
        boolean showAdvanced,
        boolean showDefaults)
    {
        // isClone is fixed to false; showDefaults is passed through.
        this(frame, propManager, existing, isExisting, false,
                proposal, modal, showAdvanced, showDefaults);
    }

    /**
     ** Constuctor.
     **
     ** 1) dialog -- a dialog
     ** 2) manager -- property manager
     ** 3) existing -- existing name list
     ** 4) isExisting -- false when editing an existing proposal, true for a new or cloned one
     ** 5) isClone -- if it is a clone request
     ** 6) obj -- a IPSecProposalObj
     ** 7) modal -- whether the dialog is modal
     ** 8) showAdvanced -- passed on to the proposal pane
     **/
    public IPSecProposalPropDialog (Dialog      dialog,
				    IPropertyManager manager,
				    ArrayList   existing,
				    boolean     isExisting,
				    boolean     isClone,
				    IPSecProposalObj   obj,
				    boolean     modal,
				    boolean     showAdvanced)
    {
        // Same as the full Dialog-owner constructor with showDefaults set to true.
        this(dialog, manager, existing, isExisting, isClone, obj, modal, showAdvanced, true);
    }

    public IPSecProposalPropDialog(Dialog dialog,
        IPropertyManager manager,
        ArrayList existing,
        boolean isExisting,
        boolean isClone,
        IPSecProposalObj obj,
        boolean modal,
        boolean showAdvanced,
        boolean showDefaults)
    {
	// Mirrors the Frame-owner constructor: empty title, then initialize, pane, layout and
	// permission check, in that order.
	super(dialog, "", modal);
	Assert.isTrue(manager != null);

	IPSecProposalObj editObj = initialize(manager, existing, isExisting, isClone, obj);
	panelMain = new IPSecProposalPropPane(
                manager, 
                existing, 
                editObj, 
                isExisting, 
                showAdvanced, 
                showDefaults);

	super.initialize(panelMain, panelButton, false);
	super.setResizable(true);
        checkPermissions(manager);
    }

    /**
     ** Constuctor.
     **
     ** 1) dialog -- a dialog
     ** 2) manager -- property manager
     ** 3) existing -- existing name list
     ** 4) obj -- a IPSecProposalObj
     ** 5) isExisting -- false when editing an existing proposal, true for a new one
     ** 6) modal -- whether the dialog is modal
     ** 7) showAdvanced -- passed on to the proposal pane
     **/
    public IPSecProposalPropDialog (Dialog      dialog,
				    IPropertyManager manager,
				    ArrayList   existing,
				    IPSecProposalObj   obj,
				    boolean     isExisting,
				    boolean     modal,
				    boolean     showAdvanced)
    {
        // isClone is fixed to false, so isExisting true here always means a new proposal.
        this(dialog, manager, existing, isExisting, false, obj, modal, showAdvanced);
    }

    public IPSecProposalPropDialog(Dialog dialog,
        IPropertyManager manager,
        ArrayList existing,
        IPSecProposalObj obj,
        boolean isExisting,
        boolean modal,
        boolean showAdvanced,
        boolean showDefaults)
    {
        this(dialog, manager, existing, isExisting, false,
                obj, modal, showAdvanced, showDefaults);
    }


    /**
     ** checkPermissions() - common method to check permissions and adjust
     ** gui state depending upon the result.
     **/
    public void checkPermissions(IPropertyManager propManager,
						Object extra) { }

    /**
     ** checkPermissions() - common method to check permissions and adjust
     ** gui state depending upon the result.
     **/
    public void checkPermissions(IPropertyManager propManager) {
        // Any exception is logged and the dialog stays editable. This includes a failed cast when
        // propManager is not a DefaultPropertyManager.
        try {
            // view-only permission switches the dialog to read-only
            VPMPermissionManager pm = 
                (VPMPermissionManager)((DefaultPropertyManager) propManager).getPermissionManager();
            // A permission value of 1 makes the dialog read-only: OK disabled, pane disabled,
            // title becomes strView plus strTitle.
            if (1 == pm.getPermission(Integer.valueOf(209))) {
                panelButton.getOkButton().setEnabled(false);
                this.panelMain.setGUIEnabled(false);
                this.setTitle(strView+" "+strTitle);
            }
        }
        catch (Exception ex) {
				ex.printStackTrace();
				logger.error(ex.getMessage(), ex);
        }
    }


    public void enableTransportMode() {
	panelMain.enableTransportMode();
    }

    /**
     ** initialize the dialog.
     **/
    private IPSecProposalObj initialize(IPropertyManager manager,
				  ArrayList existing,
				  boolean isExisting,
				  boolean isClone,
				  IPSecProposalObj obj)
    {
	IPSecProposalObj retObj = null;

	// Edit mode works on obj itself, not a copy, and keeps its name. For a predefined proposal,
	// {0} in strEditPhase2 becomes the name, e.g. "Edit Phase 2 Proposal - P1 (predefined)".
	if (!isExisting) {	// Edit an existing proposal
            Assert.isTrue(obj != null);
            retObj = obj;
            Object[] arguments = {obj.getName()};

            if (obj.isPredefined()) {
                super.setTitle(MessageFormat.format(strEditPhase2, arguments));
            } else {
                super.setTitle(strEdit+ " " +strTitle);
            }
        }
        else if (isClone) {	// Clone an proposal
            // clone the proposal
            super.setTitle(strClonePhase2+ " " +strTitle);
            // The clone is edited so the source proposal is left as it was.
            retObj = (IPSecProposalObj)obj.clone();
            String name = "";
            // generate a unique name from other proposals
            if (existing != null) {
               // The new name is made unique against the given name list; without a list, the
               // manager is asked under "ipsec-proposal".
               name = NameGenerator.getSizedUniqueName(obj.getName(), "", 42, existing);
            }
            else {
                name = NameGenerator.getSizedUniqueName("ipsec-proposal", obj.getName(), "", 42, manager);
            }
            retObj.setName(name);
            // A clone is always user-defined and its property value is reset to 0, whatever the
            // source had.
            retObj.setPredefined(false);
            retObj.setProperty(0);
        }
        else {	// new a proposal
            super.setTitle(strNewPhase2+ " " +strTitle);
            // A new proposal is named from "phase2_proposal", made unique in the same two ways as
            // a clone.
            String name = NEW_PROPOSAL_NAME;

            // generate a unique name from other proposals
            if (existing != null) {
                name = NameGenerator.getSizedUniqueName(name, "", 42, existing);
            }
            else {
                name = NameGenerator.getSizedUniqueName("ipsec-proposal", name, "", 42, manager);
            }

            // A supplied obj is reused and renamed; otherwise an empty proposal is created.
            if( obj != null )
                retObj = obj;
            else
                retObj = new IPSecProposalObj("", "", false);
            retObj.setName(name);
        }

        return retObj;
    }


    /****************************************************************
     **                    resource/localizaton                    **
     ****************************************************************/
    private static void resourceDefaults() {
        strEditPhase2 = "Edit Phase 2 Proposal - {0} (predefined)";
        strEdit = "Edit";
        strView = "View";
        strClonePhase2 = "Clone";
        strNewPhase2 = "New";
        strTitle = "Phase 2 Proposal";
    }

    /**
     * Each key replaces its default only when the lookup returns non-null. A Throwable stops the
     * remaining lookups but keeps the values already set.
     */
    private static void initLocalization() {
        try {
            String localStr = null;

            localStr = LocalizeUtils.getResStr(res, "IPSecProposalPropDialog.ui.Title.1");
            if (localStr != null)
            	strTitle = localStr;

            localStr = LocalizeUtils.getResStr(res, "IPSecProposalPropDialog.ui.Title1.1");
            if (localStr != null)
                strEditPhase2 = localStr;

			localStr = LocalizeUtils.getResStr(res, "ui.lblEdit");
			if (localStr != null)
			    strEdit = localStr;

			localStr = LocalizeUtils.getResStr(res, "ui.lblView");
			if (localStr != null)
			    strView = localStr;

			localStr = LocalizeUtils.getResStr(res, "ui.lblClone");
			if (localStr != null)
			    strClonePhase2 = localStr;

			localStr = LocalizeUtils.getResStr(res, "ui.lblNew");
			if (localStr != null)
			    strNewPhase2 = localStr;

        }
        catch (Throwable e) {
            e.printStackTrace();
			logger.error(e.getMessage(), e);
        }
    }

}
