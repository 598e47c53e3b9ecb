/*
 * Builds the property dialog for one wireless access point by wrapping a WirelessAccessPointPane
 * with a button panel. The static block runs before any constructor, filling dialogTitle and
 * dialogGuestTitle first from a built-in default and then from the resource bundle. Each full
 * constructor formats the title from the ordinal and builds the pane from the caller's interface
 * lists. It then hands both panels to the CommonPropDialog initializer and finally calls
 * checkPermissions, which needs panelMain and panelButton already set. The list getters read state
 * back from the pane.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class WirelessAccessPointDialog extends CommonPropDialog implements CheckPermission
{
  static Logger logger = Logger.getLogger(WirelessAccessPointDialog.class);

  static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
  /**
   * Filled by the static block; if loading the bundle throws, initLocalization is skipped and the
   * default titles remain.
   */
  static ResourceBundle res = null;

  final private static String dialogTitleKey = "WirelessAccessPointDialog.ui.dialogTitle";

  private static String dialogTitle;
  /**
   * Has no built-in default, so it stays null unless the bundle supplies the guest key.
   */
  private static String dialogGuestTitle;

  private WirelessAccessPointPane panelMain = null;
  private UtilButtonPanel panelButton = new UtilButtonPanel(11);

  /**
   * Short form for a Frame owner: passes null for every interface list and for interfaceUseMe, and
   * 0 for prefix, to the full Frame constructor.
   */
  public WirelessAccessPointDialog(Frame frame, IPropertyManager propertyManager, int accessPointOrdinal ,
			InterfaceObj accessPoint, ArrayList<String> allInterfaceNames, 
              ArrayList<String> skipInterfaceNames, int numWirelessLANAdded, boolean bNotUserModified) 
  {
	 this(frame, propertyManager,accessPointOrdinal, accessPoint, allInterfaceNames, 
              skipInterfaceNames, null,   null, null, null, null, 0, numWirelessLANAdded, bNotUserModified);
  }
  

  /**
   * Same defaults as the Frame short form, but for a Dialog owner.
   */
  public WirelessAccessPointDialog(Dialog dialog, IPropertyManager propertyManager, int accessPointOrdinal ,
			InterfaceObj accessPoint, ArrayList<String> allInterfaceNames, 
            ArrayList<String> skipInterfaceNames, int numWirelessLANAdded,  boolean bNotUserModified) 
  {
	this(dialog, propertyManager,accessPointOrdinal, accessPoint, allInterfaceNames, 
              skipInterfaceNames, null, null, null, null, null, 0, numWirelessLANAdded, bNotUserModified);
  }

  public WirelessAccessPointDialog(Frame frame, IPropertyManager propertyManager, int accessPointOrdinal, 
				 InterfaceObj accessPoint, ArrayList<String> allInterfaceNames, 
                 ArrayList<String> skipInterfaceNames, ArrayList<InterfaceObj> intfList, 
				 ArrayList<VLANIfObj> vlanList,
				 ArrayList<BridgeIfObj> bridgeList, 
				 ArrayList<LAIfObj> laList,
				 InterfaceObj interfaceUseMe,
				 int prefix, int numWirelessLANAdded, boolean bNotUserModified)
  {
	// The unformatted pattern is only the initial title; the setTitle call below replaces it.
	super(frame, dialogTitle, bNotUserModified);

	Assert.isTrue(propertyManager != null);
    // dialogTitle is a MessageFormat pattern; with the default pattern and ordinal 2 this yields
    // "Wireless Access Point 2 Configuration".
    String strTitle = MessageFormat.format(dialogTitle , new Integer(accessPointOrdinal));
	// ordinal 3 is the guest access point
	if (accessPointOrdinal == 3)
		strTitle = dialogGuestTitle;
    super.setTitle(strTitle);

	// The pane receives all interface lists and counts; the getters below read its state back.
	panelMain = new WirelessAccessPointPane(propertyManager, accessPoint, allInterfaceNames, 
              skipInterfaceNames, intfList, vlanList, bridgeList, laList, interfaceUseMe, prefix,  
              numWirelessLANAdded);
	// Must run before checkPermissions, which disables controls on panelMain and panelButton.
	super.initialize(panelMain,  panelButton, false);

   // Set resizing true
    this.setResizable(true);

	// Called last so that a view-only result can disable the fully built pane and the OK button.
	checkPermissions(propertyManager);
  }

  public WirelessAccessPointDialog(Dialog dialog, IPropertyManager propertyManager, int accessPointOrdinal, 
                                 InterfaceObj accessPoint, ArrayList<String> allInterfaceNames, 
                 ArrayList<String> skipInterfaceNames, 
                                 ArrayList<InterfaceObj> intfList, 
                                 ArrayList<VLANIfObj> vlanList, 
                                 ArrayList<BridgeIfObj> bridgeList,
                                 ArrayList<LAIfObj> laList,
                                 InterfaceObj interfaceUseMe,
                                 int prefix,
                 int numWirelessLANAdded, boolean bNotUserModified)
  {
    super(dialog, dialogTitle, bNotUserModified);

     Assert.isTrue(propertyManager != null);
    String strTitle = MessageFormat.format(dialogTitle , new Integer(accessPointOrdinal));
	// ordinal 3 is the guest access point
	if (accessPointOrdinal == 3)
		strTitle = dialogGuestTitle;
    super.setTitle(strTitle);

    panelMain = new WirelessAccessPointPane(propertyManager, accessPoint, allInterfaceNames, 
              skipInterfaceNames, intfList, vlanList, bridgeList, laList, interfaceUseMe, prefix,numWirelessLANAdded);
    super.initialize(panelMain,  panelButton, false );

   // Set resizing true
    this.setResizable(true);

    checkPermissions(propertyManager);
  }


  @Override
  public void checkPermissions(IPropertyManager propertyManager, Object Object)
  {
  }

  /**
   * A permission value of 1 puts the dialog into view-only mode by disabling OK and the whole
   * pane, and may also show a centred notice dialog.
   */
  @Override
  public void checkPermissions(IPropertyManager propertyManager)
  {
      // Check if the user is only allowed view access
      try
      {
          // Both casts assume concrete manager classes; if this cast or the lookup throws, the
          // catch below only logs, and the dialog stays editable.
          VPMPermissionManager pm = (VPMPermissionManager)((DefaultPropertyManager)propertyManager).getPermissionManager();
          int aPermission = pm.getPermission(Integer.valueOf(206));
          if (1 == aPermission)
          {
              panelButton.getOkButton().setEnabled(false);
              panelMain.setGUIEnabled(false);
              // Whether the notice appears is left to the property manager; it is shown only after
              // the controls are already disabled.
              if (((VPMPropertyManager)propertyManager).showPromptForViewOnlyMode())
              {
                  ViewOnlyNotificationDialog dialog = new ViewOnlyNotificationDialog(this, propertyManager);
                  dialog.snapToCenter(this);
                  dialog.setVisible(true);
              }
          }
      } catch (Exception e)
      {
          e.printStackTrace();
          logger.error(e.getMessage(),e);
      }

  }

    /**
     * Each getter delegates to the pane and returns whatever list the pane holds at the time of
     * the call.
     */
    public ArrayList<VLANIfObj> getVlanList() {
      return panelMain.getVlanList();
    }

    public ArrayList<BridgeIfObj> getBridgeList() {
      return panelMain.getBridgeList();
    }

    public ArrayList<LAIfObj> getLaList() {
      return panelMain.getLaList();
    }

	/**
	 * Sets only the main title pattern; the guest title gets no default.
	 */
	private static void resourceDefaults() {

    dialogTitle = "Wireless Access Point {0} Configuration";
  }

  /**
   * A key overrides its field only when the lookup returns non-null, so a missing key keeps the
   * existing value. Throwable is caught, so a lookup error cannot stop class initialization.
   */
  private static void initLocalization()
  {
	  try {
      String tmp;

      tmp = LocalizeUtils.getResStr(res, dialogTitleKey);
      if (tmp != null) dialogTitle = tmp;


      tmp = LocalizeUtils.getResStr(res, "WirelessGuestDialog.ui.dialogTitle");
      if (tmp != null) dialogGuestTitle = tmp;

    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(),e);
    }
	
  }

  static {

    // Order matters: defaults come first so a title exists even when the bundle cannot load, then
    // the bundle is loaded, then its values override the defaults.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable e) {
      logger.error(e.getMessage(),e);
    }

  }

}
