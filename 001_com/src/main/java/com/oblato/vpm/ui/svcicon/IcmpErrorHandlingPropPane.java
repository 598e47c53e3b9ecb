/*
 * Shows six checkboxes for the ICMP error types of an ICMPErrorHandlingObj and lets the user edit
 * them. The constructor clones the given object, builds the checkbox panel and fills each box from
 * the clone. ok() writes the box states back into the clone and then copies the clone into the
 * original, so edits reach the caller's object only when ok() succeeds. The static block sets
 * English default labels and then replaces each one that the resource bundle supplies.
 */
package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ICMPErrorHandlingObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class IcmpErrorHandlingPropPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(IcmpErrorHandlingPropPane.class);

	static final String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
	static ResourceBundle res = null;

	//set resource bundle support
	private static String strCkbFragmentReq = "";
	private static String strCkbPortUnreach = "";
	private static String strCkbTimeExceeded = "";
	private static String strCkbHostUnreach = "";
	private static String strCkbProtocolUnreach = "";
	private static String strCkbNetworkUnreach = "";

	static {
		try {
			// Defaults are set before the bundle is loaded, so if getBundle throws,
			// initLocalization is skipped and every label keeps its English text.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	private IPropertyManager propManager;
	private ICMPErrorHandlingObj icmpObj;

	/**
	 * Working copy that the checkboxes read from and write to. Only ok() copies it back into
	 * icmpObj.
	 */
	private ICMPErrorHandlingObj clonedIcmpObj;
	private JCheckBox ckbFragmentReq = new JCheckBox();
	private JCheckBox ckbPortUnreach = new JCheckBox();

	private JCheckBox ckbTimeExceeded = new JCheckBox();

	private JCheckBox ckbHostUnreach = new JCheckBox();

	private JCheckBox ckbProtocolUnreach = new JCheckBox();

	private JCheckBox ckbNetworkUnreach = new JCheckBox();

	private static void resourceDefaults() {
		//set resource bundle support
		strCkbFragmentReq = "Fragmentation Req (PMTU)"; // NOI18N
		strCkbPortUnreach = "Port Unreachable"; // NOI18N
		strCkbTimeExceeded = "Time Exceeded"; // NOI18N
		strCkbHostUnreach = "Host Unreachable"; // NOI18N
		strCkbProtocolUnreach = "Protocol Unreachable"; // NOI18N
		strCkbNetworkUnreach = "Network Unreachable"; // NOI18N
	}

	private static void initLocalization() {
		try {
			String str = null;
			str = LocalizeUtils.getResStr(res,
					"IcmpErrorHandlingPropPane.ui.ckbFragmentReq"); // NOI18N
			// A null lookup keeps the default label. The same pattern repeats for each of the
			// other five keys.
			if (str != null) {
				strCkbFragmentReq = str;
			}
			str = LocalizeUtils.getResStr(res,
					"IcmpErrorHandlingPropPane.ui.ckbPortUnreach"); // NOI18N
			if (str != null) {
				strCkbPortUnreach = str;
			}
			str = LocalizeUtils.getResStr(res,
					"IcmpErrorHandlingPropPane.ui.ckbTimeExceeded"); // NOI18N
			if (str != null) {
				strCkbTimeExceeded = str;
			}
			str = LocalizeUtils.getResStr(res,
					"IcmpErrorHandlingPropPane.ui.ckbHostUnreach"); // NOI18N
			if (str != null) {
				strCkbHostUnreach = str;
			}
			str = LocalizeUtils.getResStr(res,
					"IcmpErrorHandlingPropPane.ui.ckbProtocolUnreach"); // NOI18N
			if (str != null) {
				strCkbProtocolUnreach = str;
			}
			str = LocalizeUtils.getResStr(res,
					"IcmpErrorHandlingPropPane.ui.ckbNetworkUnreach"); // NOI18N
			if (str != null) {
				strCkbNetworkUnreach = str;
			}

		} catch (Throwable e) // catch any errors while loading localization
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private void initData() {
		// icmpObj must be non-null. A null here throws inside the constructor, whose catch logs it
		// and skips every later setup step.
		clonedIcmpObj = (ICMPErrorHandlingObj) icmpObj.clone();
	}

	@Override
	public boolean getContentState() {
		// Always true, so initializeState always reports this pane as valid.
		return true; // don't have any error checking point
	}

	@Override
	public Object getUserObject() {
		return null;
	}

	/** returns 0 on success, 1 on failure */
	@Override
	public int ok() {
		try {
			if (!validateValues())
				return 1;

			syncValues();

			// Runs only after syncValues, so the original receives the current box states and not
			// the values loaded at construction.
			clonedIcmpObj.copyContentTo(icmpObj);
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);

			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
			return 1;
		}

		return 0;
	}

	public IcmpErrorHandlingPropPane(IPropertyManager propManager,
			ICMPErrorHandlingObj icmpObj) {
		try {
			this.propManager = propManager;
			this.icmpObj = icmpObj;
			// The order matters: initData must run before populateValues, which reads
			// clonedIcmpObj, and jbInit must create the labels and layout before any values are
			// shown.
			initData();

			jbInit();

			initialize();

			populateValues();

			initializeState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Validates the value currently displayed in controls of this pane.
	 * 
	 */
	private boolean validateValues() {
		return true;
	}

	private void jbInit() throws Exception {
		this.setBorder(new EmptyBorder(5,5,6,6));
		this.setLayout(new BorderLayout());

		ckbFragmentReq.setMargin(new Insets(0, 0, 0, 0));
		ckbFragmentReq.setText(strCkbFragmentReq);

		ckbPortUnreach.setMargin(new Insets(0, 0, 0, 0));
		ckbPortUnreach.setText(strCkbPortUnreach);

		ckbTimeExceeded.setMargin(new Insets(0, 0, 0, 0));
		ckbTimeExceeded.setText(strCkbTimeExceeded);

		ckbHostUnreach.setMargin(new Insets(0, 0, 0, 0));
		ckbHostUnreach.setText(strCkbHostUnreach);

		ckbProtocolUnreach.setActionCommand(strCkbProtocolUnreach); // NOI18N
		ckbProtocolUnreach.setMargin(new Insets(0, 0, 0, 0));
		ckbProtocolUnreach.setText(strCkbProtocolUnreach);

		ckbNetworkUnreach.setMargin(new Insets(0, 0, 0, 0));
		ckbNetworkUnreach.setText(strCkbNetworkUnreach);

		JPanel ckbPane = new JPanel(new SpringLayout());
		this.add(ckbPane, BorderLayout.NORTH);
		
		// The add order decides where each box sits in the grid set up by the call below. With six
		// boxes in 3 rows of 2, the pairs are Fragmentation/Host, Time/Port and Network/Protocol.
		ckbPane.add(ckbFragmentReq);
		ckbPane.add(ckbHostUnreach);
		ckbPane.add(ckbTimeExceeded);
		ckbPane.add(ckbPortUnreach);
		ckbPane.add(ckbNetworkUnreach);
		ckbPane.add(ckbProtocolUnreach);

		SpringUtilities.makeCompactGrid(ckbPane, 3, 2, 0, 0, 30, 5);
	}

	private void initialize() {
	}

	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	private void populateValues() {
		// When the allow-all flag is set, every box is checked whatever the six individual flags
		// hold.
		if (clonedIcmpObj.getAllowAllICMPErrors()) {
			ckbFragmentReq.setSelected(true);
			ckbTimeExceeded.setSelected(true);
			ckbNetworkUnreach.setSelected(true);
			ckbHostUnreach.setSelected(true);
			ckbPortUnreach.setSelected(true);
			ckbProtocolUnreach.setSelected(true);
		} else {
			ckbFragmentReq.setSelected(clonedIcmpObj.getFragmentationReq());
			ckbTimeExceeded.setSelected(clonedIcmpObj.getTimeExceeded());
			ckbNetworkUnreach.setSelected(clonedIcmpObj.getNetworkUnreachable());
			ckbHostUnreach.setSelected(clonedIcmpObj.getHostUnreachable());
			ckbPortUnreach.setSelected(clonedIcmpObj.getPortUnreachable());
			ckbProtocolUnreach.setSelected(clonedIcmpObj.getProtocolUnreachable());
		}
	}

	private void syncValues() {
		// The allow-all flag is always cleared, so the six flags alone describe the setting. For
		// example, an object loaded with allow-all true and saved with all boxes still checked
		// ends up with allow-all false and all six flags true.
		clonedIcmpObj.setAllowAllICMPErrors(false);
		clonedIcmpObj.setFragmentationReq(ckbFragmentReq.isSelected());
		clonedIcmpObj.setTimeExceeded(ckbTimeExceeded.isSelected());
		clonedIcmpObj.setNetworkUnreachable(ckbNetworkUnreach.isSelected());
		clonedIcmpObj.setHostUnreachable(ckbHostUnreach.isSelected());
		clonedIcmpObj.setPortUnreachable(ckbPortUnreach.isSelected());
		clonedIcmpObj.setProtocolUnreachable(ckbProtocolUnreach.isSelected());
	}

	private void guiComponentsState() {
	}
}
