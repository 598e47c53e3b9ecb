/*
 * Provides a dialog that wraps Phase2ProposalPropPane to show, edit, clone or create one IPSec
 * phase 2 proposal. Each constructor first has initialize pick the title and the proposal object.
 * It then builds the pane, hands it with the button panel to CommonPropDialog, and finally checks
 * permissions. The permission check may switch everything to read-only and retitle the dialog as a
 * view. Static strings start as English defaults and are overridden from the shared bundle when
 * keys are found.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class Phase2ProposalPropDialog extends CommonPropDialog implements
        CheckPermission
{
    static Logger logger = Logger.getLogger(Phase2ProposalPropDialog.class);
    
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    static ResourceBundle res = null;
    
    /** Resource Properties */
    private static String strTitle;

    private static String lblEdit;

    private static String lblView;

    private static String lblClone;

    private static String lblNew;
    
    private static String lblDVCPCreated;
    
    private static String lblPredefined;
    
    private static String managedByDimensionTitle;
    
    /**
     * Base name for a new proposal; NameGenerator derives a unique variant of it.
     */
    private static final String NEW_NAME = "phase2_proposal";

    private Phase2ProposalPropPane panelMain = null;

    private UtilButtonPanel panelButton = new UtilButtonPanel(SwingConstants.TRAILING);

    /**
     * Defaults come first, so the titles stay usable if the bundle or a key lookup fails.
     */
    static
    {
	try
	{
		resourceDefaults();
	    
		res = WgResourceBundleLoader
		.getBundle(Phase2ProposalPropDialog.resourceFile);

		initLocalization();
		
	} catch (Throwable t)
	{
	    logger.error(t.getMessage(), t);
	}
    }

    // Construction
    // --------------------------------------------------------------------------------

    public Phase2ProposalPropDialog(Frame parent, IPropertyManager propManager,
	    ArrayList proposalsToCompareAgainst, boolean isNew,
	    boolean isClone, IPSecProposalObj proposal, boolean DoModal)
    {
	super(parent, "", DoModal);

	// propManager is required because initialize may use it to generate names and checkPermissions
	// casts it.
	Assert.isTrue(propManager != null);

	IPSecProposalObj resultProposal = initialize(propManager,
		proposalsToCompareAgainst, isNew, isClone, proposal);

	panelMain = new Phase2ProposalPropPane(propManager,
		proposalsToCompareAgainst, resultProposal, isNew);

	super.initialize(panelMain, panelButton, false);
	super.setResizable(true);

	// Runs after initialize so that a read-only result can replace the edit, clone or new title.
	checkPermissions(propManager);
    }

    public Phase2ProposalPropDialog(Frame parent, IPropertyManager propManager,
	    ArrayList proposalsToCompareAgainst,
	    IPSecProposalObj proposal, boolean isNew, boolean DoModal)	
    {
	 // Convenience form that always opens as edit or new, never as a clone.
	 this(parent, propManager, proposalsToCompareAgainst, isNew, false, proposal, DoModal);
    }
    
    public Phase2ProposalPropDialog(Dialog parent, IPropertyManager propManager,
	    ArrayList proposalsToCompareAgainst, boolean isNew,
	    boolean isClone, IPSecProposalObj proposal, boolean DoModal)
    {
	super(parent, "", DoModal);

	Assert.isTrue(propManager != null);

	IPSecProposalObj resultProposal = initialize(propManager,
		proposalsToCompareAgainst, isNew, isClone, proposal);

	panelMain = new Phase2ProposalPropPane(propManager,
		proposalsToCompareAgainst, resultProposal, isNew);

	super.initialize(panelMain, panelButton, false);
	super.setResizable(true);

	checkPermissions(propManager);
    }

    public Phase2ProposalPropDialog(Dialog parent, IPropertyManager propManager,
	    ArrayList proposalsToCompareAgainst,
	    IPSecProposalObj proposal, boolean isNew, boolean DoModal)	
    {
	 this(parent, propManager, proposalsToCompareAgainst, isNew, false, proposal, DoModal);
    }
    
    public void checkPermissions(IPropertyManager propMan, Object theObject)
    {
    }

    public void checkPermissions(IPropertyManager propertyManager)
    {
	try
	{
	    // Expects the concrete DefaultPropertyManager; any other implementation throws a
	    // ClassCastException, which is only logged and leaves the dialog editable.
	    VPMPermissionManager m = (VPMPermissionManager) ((DefaultPropertyManager) propertyManager)
		    .getPermissionManager();

	    // When permission 209 reports 1, the pane and the OK button are disabled, so nothing can
	    // be saved.
	    if (1 == m
		    .getPermission(Integer.valueOf(209)))
	    {
		// disable everything
		this.panelMain.setGUIEnabled(false);
		this.panelButton.getOkButton().setEnabled(false);

		super.setTitle(Phase2ProposalPropDialog.lblView + " "
			+ Phase2ProposalPropDialog.strTitle);
	    }

	} catch (Exception e)
	{
	    e.printStackTrace();
	    logger.error(e.getMessage(), e);
	}
    }

    private IPSecProposalObj initialize(IPropertyManager propManager,
	    ArrayList proposalsToCompareAgainst, boolean isNew, boolean isClone,
	    IPSecProposalObj proposal)
    {
	IPSecProposalObj resultProposal = null;

	// Editing reuses the caller's object directly, so the pane's changes go to that same instance.
	// The assert runs only when assertions are enabled.
	if (isNew == false)
	{
		assert proposal != null;

	    resultProposal = proposal;

	    if (resultProposal.isPredefined() == false)
	    {
		super.setTitle(Phase2ProposalPropDialog.lblEdit + " "
			+ Phase2ProposalPropDialog.strTitle);
	    } else
	    {
	    	// Predefined proposals are titled by property bits, tested in order: 0x8 first, then
	    	// 0x80, then plain predefined. For example, property 0x88 gives the 0x8 title.
	    	if( (proposal.getProperty() & 8) > 0 )
	    	{
	    		super.setTitle( Phase2ProposalPropDialog.strTitle + " " + Phase2ProposalPropDialog.lblDVCPCreated );
	    	}
	    	else if( (proposal.getProperty() & 0x80) > 0 )
	    	{
	    		super.setTitle( Phase2ProposalPropDialog.strTitle + " " + Phase2ProposalPropDialog.managedByDimensionTitle );
	    	}
	    	else
	    	{
	    		super.setTitle(Phase2ProposalPropDialog.strTitle + " " + Phase2ProposalPropDialog.lblPredefined);	
	    	}
	    }
	} else
	{
	    if (isClone)
	    {
		super.setTitle(Phase2ProposalPropDialog.lblClone + " "
			+ Phase2ProposalPropDialog.strTitle);

		// A clone needs a non-null proposal, since it is dereferenced here. The copy receives the
		// unique name.
		resultProposal = (IPSecProposalObj) proposal.clone();

		String name = "";
		// With a comparison list, the unique name is derived from the source name within that
		// list. Otherwise it is derived under "ipsec-proposal" through the property manager. Both
		// calls pass 42 as the size argument.
		if (proposalsToCompareAgainst != null)
		{
		    name = NameGenerator.getSizedUniqueName(proposal.getName(),
				    "", 42,
				    proposalsToCompareAgainst);
		}
		else
		{
		    name = NameGenerator
			    .getSizedUniqueName(
				    "ipsec-proposal",
				    proposal.getName(), "",
				    42,
				    propManager);

		}

		resultProposal.setName(name);
		// The clone is editable: it is no longer predefined, and clearing the property removes the
		// flag bits that select the predefined titles.
		resultProposal.setPredefined(false);

		// clear the property
		resultProposal.setProperty(0);

	    } else
	    { // this is from scratch, just a new IPSecProposalObj
		super.setTitle(Phase2ProposalPropDialog.lblNew + " "
			+ Phase2ProposalPropDialog.strTitle);

		String name = NEW_NAME;
		if (proposalsToCompareAgainst != null)
		{
		    name = NameGenerator.getSizedUniqueName(name, "",
			    42,
			    proposalsToCompareAgainst);
		}
		else
		{
		    name = NameGenerator.getSizedUniqueName(
			    "ipsec-proposal", name,
			    "", 42,
			    propManager);
		}

		// A proposal passed for a new entry is used as the starting object and renamed in place;
		// otherwise an empty proposal is created.
		if (proposal != null)
		{
		    resultProposal = proposal;
		} else
		{
		    resultProposal = new IPSecProposalObj("", "", false);
		}

		resultProposal.setName(name);
	    }
	}
	return resultProposal;
    }

    private static void resourceDefaults()
    {
        Phase2ProposalPropDialog.strTitle = "Phase 2 Proposal";
        Phase2ProposalPropDialog.lblEdit = "Edit";
        Phase2ProposalPropDialog.lblView = "View";
        Phase2ProposalPropDialog.lblClone = "Clone";
        Phase2ProposalPropDialog.lblNew = "New";
        Phase2ProposalPropDialog.lblDVCPCreated = "(DVCP-created)";
        Phase2ProposalPropDialog.lblPredefined = "(predefined)";
        Phase2ProposalPropDialog.managedByDimensionTitle = "(Managed by Dimension)";
    }
    
    /**
     * Each key replaces its default only when found. lblView has no key here, so it keeps its
     * default.
     */
    private static void initLocalization()
    {
	try
	{
	    String r = LocalizeUtils.getResStr(
		    Phase2ProposalPropDialog.res,
		    "Phase2ProposalPropDialog.ui.Title1.1");
	    if (r != null)
	    {
		Phase2ProposalPropDialog.strTitle = r;
	    }

	    r = LocalizeUtils.getResStr(Phase2ProposalPropDialog.res,
		    "ui.lblEdit");
	    if (r != null)
	    {
		Phase2ProposalPropDialog.lblEdit = r;
	    }

	    r = LocalizeUtils.getResStr(Phase2ProposalPropDialog.res,
		    "ui.lblClone");
	    if (r != null)
	    {
		Phase2ProposalPropDialog.lblClone = r;
	    }

	    r = LocalizeUtils.getResStr(Phase2ProposalPropDialog.res,
		    "ui.lblNew");
	    if (r != null)
	    {
		Phase2ProposalPropDialog.lblNew = r;
	    }
	    
	    r = LocalizeUtils.getResStr(Phase2ProposalPropDialog.res,
	    "ui.lblDVCPCreated");
	    if (r != null)
	    {
		Phase2ProposalPropDialog.lblDVCPCreated = r;
	    }
	    
	    r = LocalizeUtils.getResStr(Phase2ProposalPropDialog.res,
	    "ui.lblPredefined");
	    if (r != null)
	    {
		Phase2ProposalPropDialog.lblPredefined = r;
	    }
	    
	    r = LocalizeUtils.getResStr( Phase2ProposalPropDialog.res, "ui.managedByDimensionTitle" );
	    if( r != null )
	    {
	        Phase2ProposalPropDialog.managedByDimensionTitle = r;
	    }
        
	} catch (Throwable t)
	{
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	}
    }

}
