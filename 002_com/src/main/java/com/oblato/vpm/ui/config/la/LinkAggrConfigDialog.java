/*
 * Builds a dialog that wraps a LinkAggrConfigPane with a standard button panel, and loads its
 * title from the shared la resource bundle when the class loads. Both constructors store the
 * network pane and then run the same setup: create the button and config panes, hand them to the
 * base dialog, size it, and apply permissions last, because that step disables controls that must
 * already exist. Data reaches the pane afterwards through setValues, and getLA reads the edited
 * result back from the pane.
 */
package com.oblato.vpm.ui.config.la;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.NetworkPropPane;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class LinkAggrConfigDialog extends CommonPropDialog implements CheckPermission {
	private static Logger logger = Logger.getLogger(LinkAggrConfigDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.config.la.Resource";
	public static ResourceBundle res = WgResourceBundleLoader.getBundle(resourceFile);

	// localized strings
	private static String title = "";

	static {
		// Runs once at class load. The English default is set first so the title still has a value
		// if the bundle lookup fails; any error is only logged.
		try {
			resourceDefaults();
			initLocalization();
		} catch (Throwable thr) {
			logger.error(thr.getMessage(), thr);
		}
	}

	private static void resourceDefaults() {
		// Link Aggregation Configuration();
		{
			title = "Link Aggregation Configuration";
		}
	}

	private static void initLocalization() {
		try {
			String _s = null;
			// Link Aggregation Configuration();
			{
				// A null lookup keeps the default set by resourceDefaults.
				_s = LocalizeUtils.getResStr(res, "LinkAggrConfigDialog.ui.TITLE");
				if (_s != null)
					title = _s;
			}
		} catch (Throwable thr) {
			thr.printStackTrace();
			logger.error(thr.getMessage(), thr);
		}
	}

	
	/**
	 * Constructs a Link Aggregation Dialog
	 * 
	 * @param configParent
	 *            the top level Frame that this Link Aggregation dialog is used
	 *            in
	 * @param propertyManager
	 *            the property manager used to retrieve the initial property
	 *            values
	 */
	public LinkAggrConfigDialog(Frame configParent, IPropertyManager propertyManager, InterfaceObj[] interfaceList,
			ArrayList<BridgeIfObj> bridgeList, ArrayList<VLANIfObj> vlanList, ArrayList<LAIfObj> laList,
			LAIfObj currentLA, boolean scrollable, NetworkPropPane networkPane) {
		// The base dialog starts with an empty title, which createContents replaces with the
		// localized one.
		super(configParent, "", scrollable);

		// Assigned before createContents because the config pane is built with it.
		m_networkPane = networkPane;
		createContents(propertyManager, interfaceList, bridgeList, vlanList, laList, currentLA);
	}

	/**
	 * Constructs a dialog window that is used to configure a Link Aggregation
	 * Object.
	 * 
	 * @param configParent
	 *            the top level Dialog that this Link Aggregation dialog is used
	 *            in
	 * @param propertyManager
	 *            the property manager used to retrieve the initial property
	 *            values
	 */
	public LinkAggrConfigDialog(Dialog configParent, IPropertyManager propertyManager, InterfaceObj[] interfaceList,
			ArrayList<BridgeIfObj> bridgeList, ArrayList<VLANIfObj> vlanList, ArrayList<LAIfObj> laList,
			LAIfObj currentLA, boolean scrollable, NetworkPropPane networkPane) {
		super(configParent, "", scrollable);

		m_networkPane = networkPane;
		createContents(propertyManager, interfaceList, bridgeList, vlanList, laList, currentLA);
	}


	private void createContents(IPropertyManager propertyManager, InterfaceObj[] interfaceList,
			ArrayList<BridgeIfObj> bridgeList, ArrayList<VLANIfObj> vlanList, ArrayList<LAIfObj> laList,
			LAIfObj currentLA) {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(title);
		buttonPanel = new UtilButtonPanel(11);

		configPanel = new LinkAggrConfigPane(propertyManager, m_networkPane);
		this.setFirstFocusComponent(configPanel.getFirstFocusComponent());

		super.initialize(configPanel, buttonPanel, false);

		pack();

		// Must run after buttonPanel and configPanel exist, because in view-only mode it disables
		// the OK button and the pane's controls.
		checkPermissions(propertyManager);
		
		// enable us to do more manual size adjustments
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				Component comp = e.getComponent();
				// Every resize of the dialog is passed to the pane so it can adjust its own layout
				// to the new size.
				configPanel.handleResize(comp);
			}
		});

	}

	/**
	 * Entry point for the permission interface: the extra object is ignored, and the check reads
	 * only the property manager.
	 */
	public void checkPermissions(IPropertyManager propertyManager, Object obj) {
		checkPermissions(propertyManager);
	}

	public void checkPermissions(IPropertyManager propertyManager) {

		try {
			// Both casts assume the concrete manager types. A ClassCastException or a failing
			// lookup goes to the catch below, which logs it and leaves the view-only flag and the
			// controls as they were.
			VPMPermissionManager permission = (VPMPermissionManager) ((DefaultPropertyManager) propertyManager)
					.getPermissionManager();

			int permissionValue = permission.getPermission(206);
			// A permission value of 1 makes the dialog view-only. Besides setting the base flag,
			// the branch below disables OK and the pane's inputs so no edit can be committed.
			setViewOnly(1 == permissionValue);

			if (1 == permissionValue) {
				buttonPanel.getOkButton().setEnabled(false);
				configPanel.setGUIEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	
	/**
	 * @return the Link Aggregation Object
	 */
	public LAIfObj getLA() {
		// Delegates to the pane, which holds the link aggregation object being edited.
		return configPanel.getLA();
	}
	
    public void setValues(InterfaceObj[] interfaceList, ArrayList<BridgeIfObj> bridgeList, ArrayList<VLANIfObj> vlanList, ArrayList<LAIfObj> laList, LAIfObj currentLA, InterfaceObj loopbackIntfObj)
	{
		configPanel.populateValues(interfaceList, bridgeList, vlanList, laList, currentLA, loopbackIntfObj);
	}
    
    /**
     * Same as the six-argument form, but also passes diffPolicyObj through to the pane.
     */
    public void setValues(InterfaceObj[] interfaceList, ArrayList<BridgeIfObj> bridgeList, ArrayList<VLANIfObj> vlanList, ArrayList<LAIfObj> laList, LAIfObj currentLA, InterfaceObj loopbackIntfObj, InterfaceObj diffPolicyObj)
	{
		configPanel.populateValues(interfaceList, bridgeList, vlanList, laList, currentLA, loopbackIntfObj, diffPolicyObj);
	}

	/**
	 * Null until createContents runs, so permission checks and resize handling only work once
	 * construction has finished.
	 */
	private LinkAggrConfigPane configPanel = null;
	private final NetworkPropPane m_networkPane;
	private UtilButtonPanel buttonPanel = null;
	
}
