package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.ui.config.IPv6ConfigPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * A JDialog contains DHCPv6 Server properties configuration.
 * 
 */

public class DHCPv6ServerPropDialog extends CommonPropDialog {
	static Logger logger = Logger
			.getLogger(DHCPv6ServerPropDialog.class);

	private static String dialogTitle; // the title of the dialog

	// presentation rendering/layout
	private DHCPv6ServerPropPane panelMain = null;

	/**
	 * Created at field initialization so it exists before the constructor passes it to initialize.
	 */
	private UtilButtonPanel panelButton = new UtilButtonPanel(3);

	static {

		try {
			// Defaults first, then localized overrides; a failure here is logged and the dialog
			// class still loads.
			resourceDefaults();
			initLocalization();
		} catch (Throwable th) {
			logger.error(th.getMessage(), th);
		}
	}

	/**
	 * The DHCPv6 Server properties dialog
	 * 
	 * @param parent general parent instance of the created dialog
	 * 
	 * @param propManager property manager object
	 * 
	 * @param staticIPv6Addresses the same static IPv6 Address table in UI
	 * 
	 * @param ifObj interface object
	 * 
	 * @param bModal true sets the dialog to work in modal mode, false means
	 *               modeless
	 *               
	 * @param ipv6ClientPDs the IPv6 client delegated prefixes
	 * 
	 */
	public DHCPv6ServerPropDialog(Frame parent, IPropertyManager propManager,
			ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addresses, IPv6IfObj ifObj, boolean bModal, String[] ipv6ClientPDs) {
		// dialogTitle is already final here because the static block runs before any constructor.
		super(parent, dialogTitle, bModal);

		// propManager is checked before the pane is built.
		Assert.isTrue(propManager != null);
		// The pane must exist before super.initialize, which receives it together with the button
		// panel.
		panelMain = new DHCPv6ServerPropPane(propManager,staticIPv6Addresses, ifObj,ipv6ClientPDs);
		super.initialize(panelMain, panelButton, false);

		setResizable(true);

	}

	/**
	 * The DHCPv6 Server properties dialog
	 * 
	 * @param parent general parent instance of the created dialog
	 * 
	 * @param propManager property manager object
	 * 
	 * @param ifObj interface object
	 * @param bModal
	 *            true sets the dialog to work in modal mode, false means
	 *            modeless
	 *            
	 * @param ipv6ClientPDs the IPv6 client delegated prefixes
	 * 
	 */
	public DHCPv6ServerPropDialog(Dialog parent, IPropertyManager propManager,  
			ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> staticIPv6Addresses, IPv6IfObj ifObj, boolean bModal, String[] ipv6ClientPDs) {
		super(parent, dialogTitle, bModal);

		Assert.isTrue(propManager != null);
		panelMain = new DHCPv6ServerPropPane(propManager, staticIPv6Addresses,ifObj, ipv6ClientPDs);
		super.initialize(panelMain, panelButton, false);
		setResizable(true);

	}

	/**
	 * initialize the gui widgets with the default values as defined in the java
	 * source
	 * <p>
	 */
	private static void resourceDefaults() {

		// default titles
		dialogTitle = "DHCPv6 Server Configuration";

	}

	/**
	 * Initialize the gui widgets with local specific values
	 * <p>
	 */
	private static void initLocalization() {
		String msg = null;

		// If the lookup fails or returns null, the built-in English title is kept.
		try {

			// title
			msg = LocalizeUtils.getResStr(PackageResourceUtil.res,
					"DHCPv6ServerPropDialog.ui.dialogTitle");
			if (msg != null) {
				dialogTitle = msg;
			}

		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
}// end of DHCPv6ServerPropDialog
