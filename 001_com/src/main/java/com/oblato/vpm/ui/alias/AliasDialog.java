/*
 * Builds the add or edit dialog for one alias entry by placing an AliasPane and a button panel
 * inside the shared property-dialog frame. The titles are resolved once, in the static
 * initializer, which loads the resource bundle and then calls initLocalization; the constructors
 * can therefore pass a static title to super. Each constructor creates the pane, hands it and the
 * buttons to initialize, and only then calls checkPermissions, because that step disables the OK
 * button and the pane, which must already exist. The FQDN count accessors pass straight through to
 * the pane.
 */
package com.oblato.vpm.ui.alias;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class  AliasDialog extends CommonPropDialog implements CheckPermission
{
	static Logger logger = Logger.getLogger(AliasDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.alias.Resource";
	static ResourceBundle res = null;
	/**
	 * If loading the bundle throws, initLocalization is skipped and both titles stay null, so
	 * every instance is built with a null title; the error is only logged.
	 */
	static
	{
		try
		{
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch(Throwable t) 
		{
			logger.error(t.getMessage(), t);
		}
	}     

	// Client defined constants
	private static final String TITLE_NEW = "Add Alias";
	private static final String TITLE_EDIT = "Edit Alias";

  // panels placed on this dialog
	private AliasPane panelMain = null;
  private UtilButtonPanel panelButton = new UtilButtonPanel(3) ;

  /**
   * Edit constructor for a Frame owner: the entry being edited must be non-null and is passed on
   * to the pane.
   */
  public AliasDialog(Frame parent, IPropertyManager pm, HashMap membersDB, ArrayList topLevelSvcObj, ArrayList members, ArrayList origMembers, ListAliasEntry userObj, boolean modal)
  {
    super(parent, editDialogTitle, modal);

    Assert.isTrue(pm != null);
    Assert.isTrue(userObj != null);

    this.panelMain = new AliasPane(pm, membersDB, topLevelSvcObj, members, origMembers, userObj);
    super.initialize(panelMain, panelButton, false);

    super.setResizable(true);
    checkPermissions(pm);
  } // AliasDialog(userObj)

  /**
   * Add constructor for a Frame owner: the pane receives null in place of an entry, and no entry
   * is asserted.
   */
  public AliasDialog(Frame parent, IPropertyManager pm, HashMap membersDB, ArrayList topLevelSvcObj, ArrayList members, ArrayList origMembers, boolean modal)
  {
    super(parent, addDialogTitle, modal);

    Assert.isTrue(pm != null);

    this.panelMain = new AliasPane(pm, membersDB, topLevelSvcObj, members, origMembers, null);
    super.initialize(panelMain, panelButton, false);

    super.setResizable(true);
    checkPermissions(pm);
  } // AliasDialog(regularObj)

	/**
	 * Matches the Frame edit constructor, but with a Dialog as owner.
	 */
	public AliasDialog(Dialog parent, IPropertyManager pm, HashMap membersDB, ArrayList topLevelSvcObj, ArrayList members, ArrayList origMembers, ListAliasEntry userObj, boolean modal)
	{
		super(parent, editDialogTitle, modal);
    
	  Assert.isTrue(pm != null);
		Assert.isTrue(userObj != null);
    
		this.panelMain = new AliasPane(pm, membersDB, topLevelSvcObj, members, origMembers, userObj);
		super.initialize(panelMain, panelButton, false);
    
		super.setResizable(true);
		checkPermissions(pm);
	} // AliasDialog(userObj)

	public AliasDialog(Dialog parent, IPropertyManager pm, HashMap membersDB, ArrayList topLevelSvcObj, ArrayList members, ArrayList origMembers, boolean modal)
	{
		super(parent, addDialogTitle, modal);
    
	  Assert.isTrue(pm != null);
    
		this.panelMain = new AliasPane(pm, membersDB, topLevelSvcObj, members, origMembers, null);
		super.initialize(panelMain, panelButton, false);
    
		super.setResizable(true);
		checkPermissions(pm);
  } // AliasDialog(regularObj)

  /**
   * Ignores both arguments; the constructors call only the single-argument overload.
   */
  public void checkPermissions(IPropertyManager pm, Object obj)
  {
    // do nothing.
  } // checkPermissions()

  public void checkPermissions(IPropertyManager pm)
	{
    try
    {
      // Both casts expect the concrete DefaultPropertyManager and VPMPermissionManager types. Any
      // other type throws ClassCastException, which the catch below logs, and the dialog stays
      // fully editable.
      VPMPermissionManager pmanager = (VPMPermissionManager) ((DefaultPropertyManager)pm).getPermissionManager();
      // Only a status of exactly 1 changes anything; every other value leaves OK and the pane
      // enabled.
      int status = pmanager.getPermission(Integer.valueOf(224));
      // 1: view-only access, editing is disabled
      if (1 == status)
      {
        panelButton.getOkButton().setEnabled(false);
        panelMain.setGUIEnabled(false);
      } // if
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
       logger.error(ex.getMessage(), ex);
    }
  } // checkPermissions()

  /**
   * These fields have no initializers, and that matters. Static initializers run in textual order,
   * so an "= null" here would run after the static block above and erase the titles it set.
   */
  private static String addDialogTitle;
  private static String editDialogTitle;
  
  private static void initLocalization()
  {
    // The defaults are set first, so a missing key or a failed lookup still leaves a usable title.
    // For example, if the add-title lookup throws, the edit-title lookup is skipped and
    // editDialogTitle stays "Edit Alias".
    addDialogTitle = TITLE_NEW;
    editDialogTitle = TITLE_EDIT;
    
    try
    {
      {
        String str = LocalizeUtils.getResStr(res,"alias.ui.addDialogTitle");
        // A null result keeps the default rather than replacing it.
        if(str != null)
          addDialogTitle = str;
      }
      {
        String str = LocalizeUtils.getResStr(res,"alias.ui.editDialogTitle");
        if(str != null)
          editDialogTitle = str;
      }
    }
  	catch(Throwable t) 
  	{
  		t.printStackTrace();
      logger.error(t.getMessage(), t);
  	}
  }
  
  /**
   * Forwards the count to the pane; every constructor sets panelMain before a caller can reach
   * this.
   */
  protected void setFQDNCount(int aliasFQDNCount)
  {
    this.panelMain.setFQDNCount(aliasFQDNCount);
  } // setFQDNCount    
    
  protected int getFQDNCount()
  {
    return this.panelMain.getFQDNCount();
  } // getFQDNCount    
    
} // class AliasDialog
