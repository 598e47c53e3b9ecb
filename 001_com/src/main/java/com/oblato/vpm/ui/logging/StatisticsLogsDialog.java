package com.oblato.vpm.ui.logging;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * 
 * <p>
 * Description: This dialog encapsulates a StatisticsLogsPane object which allows users to enable or disable the performance statistics.
 * </p>
 * 
 */
public class StatisticsLogsDialog extends CommonPropDialog implements CheckPermission {
	static Logger logger = Logger.getLogger(StatisticsLogsDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.logging.Resource";
	static ResourceBundle res = null;
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	private StatisticsLogsPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	/**
	 * 
	 * @param frame
	 *            the parent of the dialog.
	 * @param propManager
	 *            the application's propManager using to communicate with core.
	 * @param systParamsObj
	 *            the system param object keep user input for this pane.
	 * @param isDebug
	 *            the debug flag.
	 */
	public StatisticsLogsDialog(Frame frame, IPropertyManager propManager, SystemParamsObj systParamsObj, boolean isDebug) {
		super(frame, titleText, isDebug);
		// Java assert statements only run when assertions are enabled with -ea. Otherwise a null
		// argument surfaces later, inside the pane.
		assert (propManager != null);
		assert (systParamsObj != null);

		panelMain = new StatisticsLogsPane(propManager, systParamsObj);
		super.initialize(panelMain, panelButton, false);
		setResizable(true);
		// This must follow pane creation, because checkPermissions disables controls on panelMain.
		checkPermissions(propManager);
	}

	public StatisticsLogsDialog(Dialog parent, IPropertyManager propManager, SystemParamsObj systParamsObj, boolean isDebug) {
		super(parent, titleText, isDebug);
		assert (propManager != null);
		assert (systParamsObj != null);

		panelMain = new StatisticsLogsPane(propManager, systParamsObj);
		super.initialize(panelMain, panelButton, false);
		setResizable(true);
		checkPermissions(propManager);
	}

	public void checkPermissions(IPropertyManager _pm, Object _o) {

	}

	/**
	 * Any failure here, including a ClassCastException when _pm is not a DefaultPropertyManager,
	 * is logged and leaves the dialog editable.
	 */
	public void checkPermissions(IPropertyManager _pm) {
		try {
			// permission 221 at level 1 means read-only access
			if (1 == ((VPMPermissionManager) ((DefaultPropertyManager) _pm).getPermissionManager()).getPermission(Integer.valueOf(221))) {
				// Disabling OK stops ok() from being invoked, so read-only users cannot change the
				// system params.
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * There is no initializer, for the same reason as in MoreLogServersDialog: one would overwrite
	 * the value the static block set.
	 */
	private static String titleText;

	private static void resourceDefaults() {
		titleText = "Performance Statistics";
	}

	private static void initLocalization() {
		try {
			String text; //temporal variable
			text = LocalizeUtils.getResStr(res, "StatisticsLogsDialog.ui.titleText");
			if (text != null) {
				titleText = text;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
