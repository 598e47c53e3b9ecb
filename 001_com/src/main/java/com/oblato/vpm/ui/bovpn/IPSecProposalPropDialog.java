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
 * Property dialog for one phase2 proposal. The title depends on the mode (new, clone or edit), and
 * the dialog turns view-only when permission 209 reports 1.
 */
public class IPSecProposalPropDialog extends CommonPropDialog
{
    private IPSecProposalPropPane panelMain = null;
        
    /** handles all the button panel message */
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    /**
     * Frame Constructor for IPSecProposalPropDialog
     *
     * @param owner the parent window of this dialog, null if no parent
     * @param propertyManager implementation of IPropertyManager interface
     * @param currentNames names currently in use, null if unknown
     * @param isNew whether a new proposal is created
     * @param isClone whether the new proposal is a clone of obj
     * @param obj IPSecProposalObj
     * @param modal whether this dialog will be modal <code>true</code>, or
     * non-modal <code>false</code>
     * @param readOnly flag passed on to the proposal pane
     */
    public IPSecProposalPropDialog(Frame owner, 
                                    IPropertyManager propertyManager, 
                                    ArrayList currentNames,
                                    boolean isNew,
                                    boolean isClone,
                                    IPSecProposalObj obj, 
                                    boolean modal,
                                    boolean readOnly)
    {
        // The title starts empty because initialize sets it from the mode below, and
        // checkPermissions may replace it after that.
        super(owner, "", modal);
        
        // checkPermissions casts this manager, and initialize may query it for unique names.
        Assert.isTrue(propertyManager != null);

        // initialize it
        obj = initialize(propertyManager, currentNames, isNew, isClone, obj);
        
        // The pane must get the object returned by initialize. For a clone that is the copy, not
        // the caller's obj.
        panelMain = new IPSecProposalPropPane(propertyManager, currentNames, obj, isNew, readOnly);
        
        // Layout needs panelMain to exist already, so this must follow the pane's construction.
        super.initialize(panelMain, panelButton, false);
        
        super.setResizable(true);
        
        // This runs last because it disables panelMain and overwrites the title. Run earlier,
        // panelMain would still be null.
        checkPermissions(propertyManager); 
    }
    
    /**
     * Frame Constructor for IPSecProposalPropDialog, never clones
     *
     * @param owner the parent window of this dialog, null if no parent
     * @param propertyManager implementation of IPropertyManager interface
     * @param currentNames names currently in use, null if unknown
     * @param obj IPSecProposalObj
     * @param isNew whether a new proposal is created
     * @param modal whether this dialog will be modal <code>true</code>, or
     * non-modal <code>false</code>
     * @param readOnly flag passed on to the proposal pane
     */
    public IPSecProposalPropDialog(Frame owner, 
                                    IPropertyManager propertyManager, 
                                    ArrayList currentNames,
                                    IPSecProposalObj obj, 
                                    boolean isNew,
                                    boolean modal,
                                    boolean readOnly)

    {
        // call our version of this
        this(owner, 
                propertyManager, 
                currentNames, 
                isNew, 
                false, 
                obj, 
                modal, 
                readOnly);
    }
    /**
     * Dialog Constructor for IPSecProposalPropDialog
     *
     * @param owner the parent window of this dialog, null if no parent
     * @param propertyManager implementation of IPropertyManager interface
     * @param currentNames names currently in use, null if unknown
     * @param isNew whether a new proposal is created
     * @param isClone whether the new proposal is a clone of obj
     * @param obj IPSecProposalObj
     * @param modal whether this dialog will be modal <code>true</code>, or
     * non-modal <code>false</code>
     * @param readOnly flag passed on to the proposal pane
     */
    public IPSecProposalPropDialog(Dialog owner, 
                                    IPropertyManager propertyManager, 
                                    ArrayList currentNames,
                                    boolean isNew,
                                    boolean isClone,
                                    IPSecProposalObj obj, 
                                    boolean modal,
                                    boolean readOnly)
    {
        super(owner, "", modal);
        
        Assert.isTrue(propertyManager != null);

        // initialize it
        obj = initialize(propertyManager, currentNames, isNew, isClone, obj);
        
        panelMain = new IPSecProposalPropPane(propertyManager, currentNames, obj, isNew, readOnly);
        
        super.initialize(panelMain, panelButton, false);
        
        super.setResizable(true);
        
        checkPermissions(propertyManager); 
    }
    
    /**
     * Dialog Constructor for IPSecProposalPropDialog, never clones
     *
     * @param owner the parent window of this dialog, null if no parent
     * @param propertyManager implementation of IPropertyManager interface
     * @param currentNames names currently in use, null if unknown
     * @param obj IPSecProposalObj
     * @param isNew whether a new proposal is created
     * @param modal whether this dialog will be modal <code>true</code>, or
     * non-modal <code>false</code>
     * @param readOnly flag passed on to the proposal pane
     */
    public IPSecProposalPropDialog(Dialog owner, 
                                    IPropertyManager propertyManager, 
                                    ArrayList currentNames, 
                                    IPSecProposalObj obj, 
                                    boolean isNew,
                                    boolean modal,
                                    boolean readOnly)

    {
        // call our version of this
        this(owner, 
                propertyManager, 
                currentNames, 
                isNew, 
                false, 
                obj, 
                modal, 
                readOnly);
    }

    /**
     * Not used by this dialog
     *
     * @param propertyManager a implementation of IPropertyManager class
     * @param obj unused
     */
    public void checkPermissions(IPropertyManager propertyManager, Object obj)
    {}

    /**
     * Switches the dialog to view-only when the user has read permission only
     *
     * @param propertyManager a implementation of IPropertyManager class
     */
    public void checkPermissions(IPropertyManager propertyManager)
    {
		// Any failure here, including a failed cast of the manager, is only logged and leaves the
		// dialog editable.
		try {	
			if (1 == 
					((VPMPermissionManager)(((DefaultPropertyManager)propertyManager).
							getPermissionManager())).getPermission(209)) {
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
				// This replaces whatever title initialize set. With the default strings it reads
				// "View Phase2 Proposal", even for a predefined proposal.
				super.setTitle(strView + " " + strTitle);
			}		
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}    	
    }

    /**
     * adjust gui to transport mode
     */
    public void enableTransportMode()
    {
        // Only delegates to the pane, so it is valid only after the constructor has built
        // panelMain.
        panelMain.enableTransportMode();
    }

    /**
     * initialize
     * Used by all constructors
     *
     * @param propertyManager a implementation of IPropertyManager class
     * @param currentNames a list of names currently in use. prohibit
     *          the name editor from setting one of these names
     * @param isNew true, make a new proposal
     * @param isClone true, make the new proposal a copy of obj
     * @param obj a proposal object, contains current data to be used
     */
    private IPSecProposalObj initialize(IPropertyManager propertyManager, 
                                ArrayList currentNames, 
                                boolean isNew,
                                boolean isClone,
                                IPSecProposalObj obj) 
    {
        // Returns the object the pane will edit. Edit returns the caller's obj itself. Clone
        // returns a renamed copy. New returns obj or a blank object, renamed in place.
        String uniqueName = null;
        IPSecProposalObj retObj = null;
        if (!isNew)
        {
            Assert.isTrue(obj != null);
            retObj = obj;   // dont clone, we're modifying in place
            final Object[] arrArgs = {obj.getName()};
            if (obj.isPredefined())
            {
                // The name fills {0}. For a proposal named "p1" the default gives "Edit Phase2
                // Proposal - p1 (predefined)".
                super.setTitle(MessageFormat.format(strEditPhase2, arrArgs));
            }
            else
            {       
                super.setTitle(strEdit + " " + strTitle);
            }                
        }
        else if (isClone) 
        {
            // isClone is read only when isNew is true, so an edit never clones.
            super.setTitle(strClonePhase2 + " " + strTitle);
            // copy the proposal passed in instead of building a new one
            uniqueName = "";
            // obj must not be null when cloning. There is no assert on this path, so a null fails
            // with a NullPointerException here.
            retObj = (IPSecProposalObj)obj.clone();
            
            // With a name list, uniqueness is checked against that list. Otherwise the property
            // manager is asked for names of kind "ipsec-proposal". Both paths pass the same 42 as
            // the new-proposal branch.
            if (currentNames != null) {
            	uniqueName = NameGenerator.getSizedUniqueName(
	            		obj.getName(), "", 42, currentNames);
          	} else {
            	uniqueName = NameGenerator.getSizedUniqueName("ipsec-proposal", obj.getName(), "", 
	            		42, propertyManager);   	      
          	}

            retObj.setName(uniqueName);
            // A clone is never predefined, so later edits of it get the plain "Edit" title rather
            // than the predefined one.
            retObj.setPredefined(false);
            retObj.setProperty(0);
        }
        else 
        {
            super.setTitle(strNewPhase2 + " " + strTitle);
            // Base name for new proposals, before a suffix is added to make it unique.
            uniqueName = NEW_PROPOSAL_NAME;
   
          	if (currentNames != null) {
          	  	uniqueName = NameGenerator.getSizedUniqueName(
          	  			uniqueName, "", 42, currentNames);
          	} else {
          	  	uniqueName = NameGenerator.getSizedUniqueName("ipsec-proposal", uniqueName, "", 
          	  			42, propertyManager);
          	}
          	
            // A caller-supplied obj is renamed in place, so the caller sees the generated name
            // even if the dialog is cancelled.
            if (obj != null)
            	retObj = obj;	
            else
            	retObj = new IPSecProposalObj("", "", false);
            
            retObj.setName(uniqueName);
        }
        
        return retObj;
    }

    private final static String NEW_PROPOSAL_NAME = "phase2_proposal";
    
    
	/** Logger for this class */
	static Logger logger = Logger.getLogger(IPSecProposalPropDialog.class);		
    
	/**
	 *	Resources
	 */
	
	final static String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
	/**
	 * Stays null if loading fails. Every string then keeps its built-in default.
	 */
	static ResourceBundle res=null;
	
	static {
		// Defaults are set before loading, so a missing bundle or key still leaves usable text.
		// Throwable is caught so a resource problem cannot stop the class from loading.
		try {
			resourceDefaults();			
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex3) {
			logger.error(ex3.getMessage(),ex3);
		}
	}
	
	/**
	 * Used as a MessageFormat pattern. A localized "Title1" value must keep {0}, and any literal
	 * apostrophe in it must be doubled.
	 */
	private static String strEditPhase2;
	private static String strEdit;
	private static String strView;
	private static String strClonePhase2;
	private static String strNewPhase2;
	private static String strTitle;
	
	/**
	 * These English strings stay in effect for any key the bundle lacks.
	 */
	private static void resourceDefaults() {
		strEditPhase2 = "Edit Phase2 Proposal - {0} (predefined)";
		strEdit = "Edit";
		strView = "View";
		strClonePhase2 = "Clone";
		strNewPhase2 = "New";
		strTitle = "Phase2 Proposal";
	}
	
	private static void initLocalization() {
		try {

			String temp = LocalizeUtils.getResStr(res, "IPSecProposalPropDialog.ui.Title");		
			// A key overrides its default only when lookup returns non-null. The same holds for
			// each pair below.
			if (null != temp) strTitle = temp;
			temp = LocalizeUtils.getResStr(res, "IPSecProposalPropDialog.ui.Title1");
			if (null != temp) strEditPhase2 = temp;
			temp = LocalizeUtils.getResStr(res, "ui.lblEdit");
			if (null != temp) strEdit = temp;
			temp = LocalizeUtils.getResStr(res, "ui.lblView");
			if (null != temp) strView = temp;
			temp = LocalizeUtils.getResStr(res, "ui.lblClone");
			if (null != temp) strClonePhase2 = temp;
			temp = LocalizeUtils.getResStr(res, "ui.lblNew");
			if (null != temp) strNewPhase2 = temp;
			
		} catch (Throwable t) {
			t.printStackTrace();			
			logger.error(t.getMessage(),t);
		}
	}    
}
