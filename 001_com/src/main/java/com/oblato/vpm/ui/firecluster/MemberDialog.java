/*
 * Builds a property dialog that hosts one MemberPane for editing a single cluster member, with a
 * shared button panel below it. Each constructor creates the pane, hands it and the buttons to the
 * base class, then checks permissions, so the OK button exists before it may be disabled. Callers
 * then fill the pane with populateValues, can pick a tab with activeTab, and read the edited
 * member back with getValue. The title comes from FireClusterDialog's resource bundle when the key
 * is present.
 */
package com.oblato.vpm.ui.firecluster;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.Vector;

import org.apache.log4j.Logger;

public class MemberDialog extends CommonPropDialog
{
	static Logger logger = Logger.getLogger(MemberDialog.class);


	/** The tab index of the Configuration tab.*/
	public static int TAB_INDEX_CONFIG = 0;
	/** The tab index of the License tab.*/
	public static int TAB_INDEX_LICENSE = 1;



	/** The Dialog title */
	private static String dialogTitle = "ActiveN Cluster Member Configuration";

	private MemberPane panelMain = null;
	private final UtilButtonPanel panelButton = new UtilButtonPanel(11);

	static{
		try {
			initLocalization();
		}
		catch ( Throwable th ) {
			logger.error(th.getMessage(), th);
		}
	}//static




	/**
	 * Init localizable labels for this dialog
	 */
	private static void initLocalization() {

		// Runs once at class load, after dialogTitle has its default; a missing key leaves the
		// English title in place.
		String s = LocalizeUtils.getResStr(FireClusterDialog.resBundle, "MemberDialog.ui.dialogTitle");
		if (s != null)
			dialogTitle = s;
	}//initLocalization()




	/**
	 * Constructor
	 * @param frame
	 */
	public MemberDialog(Frame frame, IPropertyManager pm, FireClusterLicense helper, boolean isConfigChanged, boolean isStandAloneMode) {
		super(frame, dialogTitle, isStandAloneMode);
		// The pane must exist before initialize, which receives it; it stays empty until
		// populateValues is called.
		panelMain = new MemberPane(frame, pm, null, null, helper, isConfigChanged);

		super.initialize(panelMain, panelButton, false);

		setResizable(true);

		// With no default button, pressing Enter does not fire any button.
		getRootPane().setDefaultButton(null);
		// Comes after initialize so panelButton's OK button is already part of the dialog when it
		// is disabled.
		checkPermissions(pm);
	}//end constructor(Frame)



	/**
	 * Constructor
	 * @param dialog
	 */
	public MemberDialog(Dialog dialog, IPropertyManager pm, FireClusterLicense helper, boolean isConfigChanged, boolean isStandAloneMode) {
		super(dialog, dialogTitle, isStandAloneMode);
		panelMain = new MemberPane(dialog, pm, null, null, helper, isConfigChanged);

		super.initialize(panelMain, panelButton, false);

		setResizable(true);

		getRootPane().setDefaultButton(null);
		checkPermissions(pm);
	}



	/**
	 * Populates values to the pane.
	 * @param member
	 * @param members
	 * @param helper
	 * @param ifIPAddress
	 * @param isVisibleHA2
	 */
	public void populateValues(	FireClusterObj.Member member,
															Vector<FireClusterObj.Member> members,
															FireClusterLicense helper,
															InterfaceObj ifIPAddress,
															boolean isVisibleHA2) {

		panelMain.setHA2Visible(isVisibleHA2);
		panelMain.setManagementIf(ifIPAddress);

		panelMain.populateValues(member, members, helper);
	}//populateValues()




	/**
	 * Returns the current member.
	 */
	public FireClusterObj.Member getValue() {
		return panelMain.getValue();
	}



	/**
	 * Checks the permission of the context and sets the view only mode if necessary.
	 */
	public void checkPermissions( IPropertyManager pm, Object context) {
		// The context argument is not used; the check depends only on the property manager.
		checkPermissions( pm );
	}



	public void checkPermissions( IPropertyManager pm ) {
		try {
			// Both casts assume concrete manager types; if either cast fails, the exception is
			// logged below and the dialog stays editable.
			VPMPermissionManager permMgr = (VPMPermissionManager)((DefaultPropertyManager)pm).getPermissionManager();
			int permission = permMgr.getPermission( 206 );
			// 1 means view-only access
			setViewOnly( permission == 1);
			if (1 == permission) {
				panelButton.getOkButton().setEnabled( false );
				setTitle( getTitle() );
				VPMPropertyManager vpm = (VPMPropertyManager)pm;
				// The notice is shown only when the property manager asks for it, centred on this
				// dialog.
				if( vpm.showPromptForViewOnlyMode() ) {
					ViewOnlyNotificationDialog dlg = new ViewOnlyNotificationDialog( this, pm );
					dlg.snapToCenter( this );
					dlg.setVisible( true );
				}
			}
		}
		catch ( Exception e ) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}//checkPermissions()


	public void activeTab(int index) {
		// For example, TAB_INDEX_LICENSE (1) is passed to bring up the License tab.
		this.panelMain.activeTab(index);
	}//activeTab()



}//class MemberDialog
