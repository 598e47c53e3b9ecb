/*
 * Provides the advanced settings pane for a link aggregation interface, covering link speed and
 * duplex, MTU, MAC address override and intra-interface policy inspection. The constructor builds
 * the widgets once; setValues must then be called before validation or saving, because it clones
 * the interface object, reads the system parameters and fills the widgets. Edits stay in the
 * widgets until ok() validates them with hasValidValues, writes them into the clone through
 * syncValues and copies the clone into the original object. The MAC override controls are enabled
 * by guiComponentsState from the current interface type and the cluster flag, and syncValues and
 * hasValidValues read that enabled state to decide whether the MAC fields count.
 */
package com.oblato.vpm.ui.config.la;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.LinkSpeedDict;
import com.oblato.util.LinkSpeedDict.LinkSpeedItemInfo;
import com.oblato.util.ModelInfo;
import com.oblato.util.ProductInfo.LinkSpeedInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.MacAddressField;
import com.oblato.vpm.util.Assert;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.apache.log4j.Logger;

public class LAAdvancedPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(LAAdvancedPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.config.la.Resource";
	static ResourceBundle res = null;
	private static String networkInterfaceCardSettingsLbl;
	private static String linkSpeedLbl;
	private static String maximumTransmissionUnitMTULbl;
	private static String intfSpeedAutoNegotiateLbl;
	private static String intfHalfDuplexLbl;
	private static String intfFullDuplexLbl;
	private static String macOverideChkbox;
	private static String statusMTUMsg;
	private static String linkSpeedNotSupportedMsg;
	private static String statusMTUWithIPv6Msg;
	private static String intraInterfacePoliciesChkBox;
	
	static {
		try {
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}
	
	/**
	 * The interface object passed to setValues; it receives the edits only through copyContentTo
	 * in ok().
	 */
	private LAIfObj originalObj = null;
	/**
	 * Working copy that the widgets are loaded from and saved into, so cancelling leaves
	 * originalObj untouched.
	 */
	private LAIfObj clonedObj = null;
	
	private IPropertyManager pm = null;
	private SystemParamsObj systParamsObj = null;
	/**
	 * Interface type that guiComponentsState compares with ConfigConst.IF_PROP_EXTERNAL; it is
	 * replaced by setValues and by updateGuiState.
	 */
	private String curIntfType = "";
	/**
	 * True when the system parameters hold an enabled cluster object; this disables the MAC
	 * override controls even on external interfaces.
	 */
	private boolean fireClusterEnabled = false;
	
	public static final String UNIT_KBPS = "Kbps";
	public static final String UNIT_MBPS = "Mbps";
	
	private IntSpinner spnMTU;
	private JComboBox cbxLinkSpeed;
	private final JCheckBox macOverideCheckbox = new JCheckBox(macOverideChkbox);
	private final MacAddressField macOverideField = new MacAddressField();
	private final JCheckBox ckbIntraInterfacePolicies = new JCheckBox(intraInterfacePoliciesChkBox);

	/**
	 * Builds the widgets only; no values are loaded until setValues runs, and any failure during
	 * construction is printed and logged instead of thrown.
	 */
	public LAAdvancedPane(IPropertyManager pm) {
		super();
		
		try {
			this.pm = pm;
			
			createContents();
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
	
	public void setGUIEnabled( boolean param) {
	}
	
	/**
	 * A null interface object is ignored and leaves the pane's previous state as it was. The pm
	 * must supply a "system-parameters" object, or the assertion fails.
	 */
	public void setValues(IPropertyManager pm, LAIfObj lAInterfaceObj) {
		if(lAInterfaceObj == null)
			return;
		
		this.pm = pm;
		this.originalObj = lAInterfaceObj;
		this.clonedObj = (LAIfObj)lAInterfaceObj.clone();
		this.curIntfType = lAInterfaceObj.getIfProp();
		
		this.systParamsObj = (SystemParamsObj)this.pm.getProp("system-parameters", "");
		Assert.isTrue(systParamsObj != null);
		
		populateValues();
		
		// Runs after populateValues because the MAC field's enabled state depends on the checkbox
		// selection loaded there.
		initializeState();
	}
	
	/**
	 * Copies widget values into ifObj. With auto negotiation selected, only the auto flag is set
	 * and the stored speed and duplex stay as they were. MAC override values are written only
	 * while the checkbox is enabled; a cleared checkbox stores an empty address.
	 */
	public void syncValues(LAIfObj ifObj) {
		ifObj.setMtu(((Integer)spnMTU.getValue()).intValue());
		LinkSpeedItemInfo item = (LinkSpeedItemInfo)cbxLinkSpeed.getSelectedItem();
		if (item.isAutoNego()) {
			ifObj.setAutoNego(true);
		} else {
			ifObj.setAutoNego(false);
			ifObj.setLinkSpeed(item.getSpeed());
			ifObj.setFullDuplex(item.isFullDuplex());
		}
		
		// Set mac override
		if (this.macOverideCheckbox.isEnabled()) { // There is mac override checkbox
			boolean macOverride = this.macOverideCheckbox.isSelected();
			ifObj.setEnableOverrideMac( macOverride);
			
			if (macOverride)
				ifObj.setOverrideMac( this.macOverideField.getText() );
			else
				ifObj.setOverrideMac( "");
		}
		
		ifObj.setIntraInspection(this.ckbIntraInterfacePolicies.isSelected());
	}
	
	/**
	 * Returns the first error message found, after moving focus to the offending widget, or null
	 * when everything passes. The checks run in order: MTU range, IPv6 minimum MTU, MAC address
	 * format, then link speed support on each member.
	 */
	public String hasValidValues(boolean hasIPv6) {
		/* Validation of MTU*/
		String mtuVal = spnMTU.containValidValue();
		if (mtuVal != null) {
			Object[] objArray = {mtuVal};
			// The doubled quotes in the default pattern produce literal single quotes in
			// MessageFormat output, so the message reads as 'MTU' followed by the text from
			// containValidValue.
			String retval = MessageFormat.format(statusMTUMsg, objArray);
			spnMTU.requestFocusInWindow();
			return retval;
		}
		
		if( hasIPv6) {
			int mtu = ((Integer)spnMTU.getValue()).intValue();
			// With IPv6 enabled, an MTU below 1280 is rejected; for example 1000 fails, while 1280
			// passes.
			if( mtu < 1280) {
				spnMTU.requestFocusInWindow();
				return statusMTUWithIPv6Msg;
			}
		}

		if( this.macOverideCheckbox.isEnabled() ) { // There is mac override checkbox
			if( this.macOverideCheckbox.isSelected() ) {
				String retval = MacAddressField.validateMacAddress(macOverideField.getText(), true);
				if (retval != null) {
					this.macOverideField.requestFocusInWindow();
					return retval;
				}
			}
		}

		// Every member must list the selected entry among its own link speeds, matched on auto
		// flag, speed and duplex together. A member whose name gives -1 from
		// extractIfNumFromIfDevName is skipped, and any exception in this loop is logged, after
		// which validation returns null.
		if (clonedObj.getMembers().length > 0) {
			try {
				String model = ((SystemParamsObj)this.pm.getProp("system-parameters", "")).getForModel();
				InterfaceObj[] interfaces = (InterfaceObj[]) pm.getPropList("interface");
				LinkSpeedItemInfo selectedLinkSpeedInfo = (LinkSpeedItemInfo) this.cbxLinkSpeed.getSelectedItem();

				// If any link aggregate member does not support selected link speed, return error message
				for (String member : clonedObj.getMembers()) {
					int ifNum = ConfigUtils.extractIfNumFromIfDevName(member, "eth");
					if (ifNum != -1) {
						boolean ifLinkSpeedSupported = false;
						LinkSpeedItemInfo[] memberLinkSpeedList = getLinkSpeedList(interfaces, model, ifNum);
						for (LinkSpeedItemInfo linkSpeedItemInfo : memberLinkSpeedList) {
							if (linkSpeedItemInfo.isAutoNego() == selectedLinkSpeedInfo.isAutoNego()
									&& linkSpeedItemInfo.getSpeed() == selectedLinkSpeedInfo.getSpeed()
									&& linkSpeedItemInfo.isFullDuplex() == selectedLinkSpeedInfo.isFullDuplex()) {
								ifLinkSpeedSupported = true;
								break;
							}
						}

						if (!ifLinkSpeedSupported) {
							Object objArray[] = { ModelInfo.getInterfaceDispName(model, ifNum) };
							return MessageFormat.format(linkSpeedNotSupportedMsg, objArray);
						}
					}
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
				logger.error(ex.getMessage(), ex);
			}
		}
		
		return null;
	}
	
	/**
	 * Returns 1 and shows an error dialog when validation fails, otherwise 0 after saving. It
	 * passes false to hasValidValues, so the IPv6 MTU check is not applied on this path.
	 */
	public int ok() {
		String retMsg = hasValidValues(false);
		
		if( retMsg != null) {
			UtilDialog.error(getTopLevelAncestor(), retMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return 1;
		}
		
		syncValues(this.clonedObj);
		
		this.clonedObj.copyContentTo( this.originalObj );
		return 0;
	}

	private void createContents() {
		// Keeps the address field enabled only while the checkbox is ticked; guiComponentsState
		// applies the same rule when the pane is refreshed.
		this.macOverideCheckbox.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent actionevent) {
						macOverideField.setEnabled(macOverideCheckbox.isSelected());
					}
				}
			);
		
		JPanel advSettings = new JPanel(new GridBagLayout());
		advSettings.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(networkInterfaceCardSettingsLbl),
				BorderFactory.createEmptyBorder(0, 6, 0, 5)));
		// The spinner starts at 1500 with a range of 68 to 9000 in steps of 1; populateValues
		// clamps stored values to the same range.
		this.spnMTU = new IntSpinner(1500, 68, 9000, 1);
		this.cbxLinkSpeed = new JComboBox(LinkSpeedDict.getLinkSpeedItemInfos("NonXtm"));
		ListCellRenderer defaultLinkSpeedRenderer = this.cbxLinkSpeed.getRenderer();
		// Wraps the default renderer so each entry shows readable text: auto entries show the auto
		// negotiate label, others show speed and duplex, for example speed 100 full duplex renders
		// as "100 Mbps, Full Duplex" with the default labels.
		cbxLinkSpeed.setRenderer(new ListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				LinkSpeedItemInfo info = (LinkSpeedItemInfo) value;
				String label = intfSpeedAutoNegotiateLbl;
				if (!info.isAutoNego()) {
					label = info.getSpeed() + " Mbps, " + (info.isFullDuplex() ? intfFullDuplexLbl : intfHalfDuplexLbl);
				}
				return defaultLinkSpeedRenderer.getListCellRendererComponent(list, label, index, isSelected, cellHasFocus);
			}
		});

		int yLine = 0;
		// The constraint values used here are anchor 17 (WEST) and fill 0 (NONE) or 2
		// (HORIZONTAL), so labels sit left in column 0 and inputs stretch across column 1.
		advSettings.add(new JLabel(linkSpeedLbl), new GridBagConstraints(0, yLine, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 3, 5), 0, 0));
		advSettings.add(cbxLinkSpeed, new GridBagConstraints(1, yLine, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 0, 3, 0), 0, 0));
		yLine++;
		advSettings.add(new JLabel(maximumTransmissionUnitMTULbl), new GridBagConstraints(0, yLine, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 3, 5), 0, 0));
		advSettings.add(spnMTU, new GridBagConstraints(1, yLine, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 0, 3, 0), 0, 0));
		yLine++;
		// The two struts share the MAC override row: the 129-pixel strut gives column 1 its
		// minimum width, and the column 2 strut with weight 1.0 takes the spare horizontal space.
		advSettings.add(Box.createHorizontalStrut(129), new GridBagConstraints(1, yLine, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 0, 3, 0), 0, 0));
		advSettings.add(Box.createHorizontalStrut(1), new GridBagConstraints(2, yLine, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 0, 3, 0), 0, 0));
		advSettings.add(this.macOverideCheckbox, new GridBagConstraints(0, yLine, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 3, 5), 0, 0));
		advSettings.add(this.macOverideField, new GridBagConstraints(1, yLine, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 0, 3, 0), 0, 0));

		setLayout(new GridBagLayout());
		yLine = 0;
		// Gridwidth 0 is REMAINDER, so the settings panel spans the whole row.
		add(advSettings, new GridBagConstraints(0, yLine, 0, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 0, 0, 0), 0, 0));
		yLine++;
		// The intra-interface checkbox is only added when isOSCompat_12_6_plus returns true at
		// construction time; populateValues and syncValues still read and write it either way.
		if (ConfigUtils.isOSCompat_12_6_plus(pm))
			add(this.ckbIntraInterfacePolicies, new GridBagConstraints(0, yLine, 0, 1, 0.0D, 0.0D, 17, 0, new Insets(3, 0, 0, 0), 0, 0));
		yLine++;
		// Vertical glue with weight 1.0 and fill 3 (BOTH) absorbs extra height, keeping the
		// content at the top.
		add(Box.createVerticalGlue(), new GridBagConstraints(0, yLine, 0, 0, 0.0D, 1.0D, 17, 3, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	private void populateValues() {
		int mtu = 1500;
		if (clonedObj != null) {
			mtu = clonedObj.getMtu();
			// Stored MTUs outside the spinner range are clamped, for example 40 becomes 68 and
			// 9216 becomes 9000.
			if (mtu < 68) {
				mtu = 68;
			} else if (mtu > 9000) {
				mtu = 9000;
			}
		}
		spnMTU.setValue(new Integer(mtu));
		
		SystemParamsObj systrParamsObj = (SystemParamsObj)this.pm.getProp("system-parameters", "");
		String model = systrParamsObj.getForModel();
		
		this.fireClusterEnabled = false;
		model = this.systParamsObj.getForModel();
		FireClusterObj fc = this.systParamsObj.getFireClusterObj();
		if( fc != null) {
			this.fireClusterEnabled = fc.getEnabled();
		}
		
		try {
			// Models supporting swappable interfaces always get the full list. Otherwise a model
			// with two or more link speed types also gets "All", one type gets that type's
			// category, and no info passes a null category to LinkSpeedDict.
			if (ModelInfo.supportSwapIntfs(model)) {
				cbxLinkSpeed.setModel(new DefaultComboBoxModel(LinkSpeedDict.getLinkSpeedItemInfos("All")));
			} else {
				// Models with more than one link speed type use the full list
				String linkSpeedCat = null;
				LinkSpeedInfo[] infos = ModelInfo.getLinkSpeedInfo(model);
				if (infos != null) {
					linkSpeedCat = infos.length > 1 ? "All" : infos[0].getType();
				}
				LinkSpeedItemInfo[] itemArray = LinkSpeedDict.getLinkSpeedItemInfos(linkSpeedCat);
				cbxLinkSpeed.setModel(new DefaultComboBoxModel(itemArray));
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		
		// The default selection is the first auto negotiation entry, falling back to the first
		// item when the list has none.
		LinkSpeedItemInfo defItem = (LinkSpeedItemInfo) cbxLinkSpeed.getItemAt(0);
		for (int i = 0; i < cbxLinkSpeed.getItemCount(); i++) {
			LinkSpeedItemInfo item = (LinkSpeedItemInfo) cbxLinkSpeed.getItemAt(i);
			if (item.isAutoNego()) {
				defItem = item;
				break;
			}
		}
		cbxLinkSpeed.setSelectedItem(defItem);
		
		try {
			// A fixed-speed setting replaces the default only when an entry matches both speed and
			// duplex; with no match the auto default stays selected.
			if (clonedObj != null
					&& !clonedObj.getAutoNego()) {
				for (int i = 0; i < cbxLinkSpeed.getItemCount(); i++) {
					LinkSpeedItemInfo item = (LinkSpeedItemInfo) cbxLinkSpeed.getItemAt(i);
					if (!item.isAutoNego()
							&& item.getSpeed() == clonedObj.getLinkSpeed()
							&& clonedObj.getFullDuplex() == item.isFullDuplex()) {
						cbxLinkSpeed.setSelectedItem(item);
						break;
					}
				}
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
		
		this.macOverideCheckbox.setSelected( clonedObj.enableOverrideMac() );
		this.macOverideField.setText( clonedObj.getOverrideMac() );
		
		this.ckbIntraInterfacePolicies.setSelected(clonedObj.getIntraInspection());
		
	}
	
	private void initializeState() {
		guiComponentsState();
		
		super.fireContentStatus(getContentState());
	}
		
	/**
	 * Non-external interfaces disable both MAC controls. External interfaces enable the checkbox
	 * unless clustering is on, and the field only when the checkbox is also selected.
	 */
	private void guiComponentsState() {
		String ifType = this.curIntfType;
		
		if( ! ConfigConst.IF_PROP_EXTERNAL.equals( ifType )) {
			this.macOverideCheckbox.setEnabled(false);
			this.macOverideField.setEnabled(false);
		} else {
			this.macOverideCheckbox.setEnabled(! this.fireClusterEnabled );
			this.macOverideField.setEnabled( ! this.fireClusterEnabled && this.macOverideCheckbox.isSelected());
		}
	}
	
	/**
	 * A null or empty type is ignored, so the previous type and enabled state are kept.
	 */
	public void updateGuiState(String newInterfaceType) {
		if( newInterfaceType == null || newInterfaceType.isEmpty())
			return;
		else
			this.curIntfType = newInterfaceType;
		
		guiComponentsState();
	}
	
	/**
	 * Returns null, after logging a warning, when no interface has a physical object with the
	 * given ifNum. For a swappable interface the list depends on its module type, falling back to
	 * "AutoOnly" when that type has no string value; otherwise the model's list for that ifNum is
	 * used.
	 */
	public static LinkSpeedItemInfo[] getLinkSpeedList(InterfaceObj[] ifs, String model, int ifNum) {
		InterfaceObj ifObj = null;
		for (InterfaceObj iObj : ifs) {
			if (iObj.getPhysicalIfObj() != null && iObj.getPhysicalIfObj().getIfNum() == ifNum) {
				ifObj = iObj;
				break;
			}
		}

		if (ifObj == null) {
			logger.warn("Could not locate interface with if-num " + ifNum + ".");
			return null;
		}

		if(ifObj.getPhysicalIfObj().isSwapIf()) {
			String moduleType = PhysicalIfObj.SwapIfModuleType.getValueStr(ifObj.getPhysicalIfObj().getModuleType());
			if (moduleType == null) {
				moduleType = "AutoOnly";
				logger.warn("Module type is unknown, use auto only link speed.");
			}
			return ModelInfo.getSwappableLinkSpeedList(moduleType);
		}

		return ModelInfo.getLinkSpeedList(model, ifNum);
	}

	private static void resourceDefaults() {
		networkInterfaceCardSettingsLbl = "Network Interface Card (NIC) Settings";
		linkSpeedLbl = "Link Speed:";
		maximumTransmissionUnitMTULbl = "Maximum Transmission Unit (MTU):";
		intfSpeedAutoNegotiateLbl = "Auto Negotiate";
		intfHalfDuplexLbl = "Half Duplex";
		intfFullDuplexLbl = "Full Duplex";
		macOverideChkbox = "Override MAC Address:";
		statusMTUMsg = "''MTU'' {0}";
		linkSpeedNotSupportedMsg = "The Link Speed setting is not supported by the physical interface {0}.";
		statusMTUWithIPv6Msg = "IPv4 MTU must be greater than or equal to 1280 when both IPv4 and IPv6 are enabled.";
		intraInterfacePoliciesChkBox = "Apply firewall policies to intra-interface traffic on the current interface (Fireware OS v12.8 or higher)";
	}
	/**
	 * Each string replaces its default only when the bundle lookup returns non-null, so missing
	 * keys keep the English text. Only the MTU status key sits under the msg prefix; the others
	 * use ui.
	 */
	private static void initLocalization() {
		try {
			String buf;
			buf = LocalizeUtils.getResStr(res, "LAAdvancedPane.ui.networkInterfaceCardSettingsLbl");
			if (buf != null) {
				networkInterfaceCardSettingsLbl = buf;
			}
			buf = LocalizeUtils.getResStr(res, "LAAdvancedPane.ui.linkSpeedLbl");
			if (buf != null) {
				linkSpeedLbl = buf;
			}
			buf = LocalizeUtils.getResStr(res, "LAAdvancedPane.ui.maximumTransmissionUnitMTULbl");
			if (buf != null) {
				maximumTransmissionUnitMTULbl = buf;
			}
			buf = LocalizeUtils.getResStr(res, "LAAdvancedPane.ui.intfSpeedAutoNegotiateLbl");
			if (buf != null) {
				intfSpeedAutoNegotiateLbl = buf;
			}
			buf = LocalizeUtils.getResStr(res, "LAAdvancedPane.ui.intfHalfDuplexLbl");
			if (buf != null) {
				intfHalfDuplexLbl = buf;
			}
			buf = LocalizeUtils.getResStr(res, "LAAdvancedPane.ui.intfFullDuplexLbl");
			if (buf != null) {
				intfFullDuplexLbl = buf;
			}
			buf = LocalizeUtils.getResStr(res, "LAAdvancedPane.ui.macOverideChkbox");
			if (buf != null) {
				macOverideChkbox = buf;
			}
			buf = LocalizeUtils.getResStr(res, "LAAdvancedPane.msg.statusMTUMsg");
			if (buf != null) {
				statusMTUMsg = buf;
			}
			buf = LocalizeUtils.getResStr(res, "LAAdvancedPane.ui.linkSpeedNotSupportedMsg");
			if (buf != null) {
				linkSpeedNotSupportedMsg = buf;
			}
			buf = LocalizeUtils.getResStr(res, "LAAdvancedPane.ui.statusMTUWithIPv6Msg");
			if (buf != null) {
				statusMTUWithIPv6Msg = buf;
			}
			buf = LocalizeUtils.getResStr(res, "LAAdvancedPane.ui.intraInterfacePoliciesChkBox");
			if (buf != null) {
				intraInterfacePoliciesChkBox = buf;
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
}
