/*
 * Builds a Swing pane that turns the user's choices into WFSAddr address objects, extending
 * AddAddrStrPane with device-group, tunnel-address and custom (user/group, address, interface,
 * device group) choices. When ConfigUtils.isBelowVersion120 is false it also adds a wildcard IPv4
 * choice with a calculator that lists matching addresses. The constructor derives IPv6/FQDN
 * support from the property manager, then runs jbInit, initialize, populateValues and
 * initializeState in that order, and initialize registers one CardLayout card per extra choice
 * before rebuilding the type combo. guiComponentsState shows the card for the selected type, and
 * getContentState colours invalid labels and gates the wildcard calculator. ok() runs
 * validateValues and then syncValues, which fills retAddresses; types not handled here fall back
 * to the superclass methods.
 */
package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.fromto.WFSAddrDeviceGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2GrpObj;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2UserObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPUserObj;
import com.oblato.vpm.data.fromto.WFSAddrMuvpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrMuvpnUserObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpUserObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnUserObj;
import com.oblato.vpm.data.fromto.WFSAddrWildcardHostIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.mobilesecurity.DeviceGroupObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.util.AddAddrStrPane;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTaskPane;

/**
 * This class is intended to be used in an add member dialog.
 */
public class AddMemberPane extends AddAddrStrPane {
	static Logger logger = Logger.getLogger(AddMemberPane.class);

	/**
	 * Base name of the bundle that initLocalization reads; res stays null if
	 * WgResourceBundleLoader throws.
	 */
	static final String				resourceFile	= "com.oblato.vpm.ui.svcicon.Resource";
	static ResourceBundle			res				= null;
	/**
	 * These UI strings first get English defaults in resourceDefaults, and initLocalization then
	 * replaces each one that has a bundle entry.
	 */
	private static String					addrTypeCustomChoiceText;
	private static String					addrTypeTunnelAddressChoiceText;
	private static String					toolTipAddress;
	private static String					typeAnyChoiceCustomAddress;
	private static String					typeSpecifyChoiceCustomAddress;
	private static String					lblInterfact;
	private static String					lblTunnel;
	private static String					strLblCustUsrGrp;
	private static String					strLblCustAddr;
	private static String					strWFSAddrPart;
	private static String					invalidAddressStr;
	private static String					toolTipAddressIPv4IPv6;
	private static String					invalidAddressStrIPv4IPv6;
	private static String					invalidAddressStrIPv4IPv6orFQDN;
	private static String					strLblCustDeviceGrp;
	private static String					addrTypeDeviceGrpChoiceText;
	private static String					strLblDeviceGrp;
	private static String					addrTypeWildcardIPv4ChoiceText;
	private static String					addrTypeWildcardRangeIPv4ChoiceText;
	private static String					wildcardIPv4Message;
	private static String					wildcardNetmaskLabelText;
	private static String					wildcardCollapsingPanelText;
	private static String					wildcardSearchButtonText;
	private static String					wildcardIpAddressMatchText;
	private static String					wildcardSearchForAddressText;
	private static String					wildcardSearchMaxAddressText;
	private static String                                   wildcardSearchMatchText;
	private static String                                   wildcardSearchNoMatchText;
	private static String                                   wildcardSearchResultsDialogTitle;
	private static String					wildcardErrorMessage;

	static {
		try {
			// Defaults are assigned before the bundle is loaded, so a failure in getBundle or
			// initLocalization, which is only logged, still leaves every string non-null for the
			// field initializers below.
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Sets the built-in text for every localizable string; the MessageFormat patterns use {0}, {1}
	 * and {2} as placeholders filled in by formatSearchString, doSearchList and validateValues.
	 */
	private static void resourceDefaults() {
		addrTypeCustomChoiceText 		= "Custom Address";
		addrTypeTunnelAddressChoiceText = "Tunnel Address";
		addrTypeDeviceGrpChoiceText		= "Device Group";
		toolTipAddress					= "address of either x.x.x.x, x.x.x.x/n, or x.x.x.x-y.y.y.y";
		typeAnyChoiceCustomAddress 		= "Any";
		typeSpecifyChoiceCustomAddress	= "Specify";
		lblInterfact 					= "Interface:";
		lblTunnel 						= "Tunnel:";
		strLblDeviceGrp					= "Group:";
		strLblCustUsrGrp 				= "User/Group:";
		strLblCustAddr					= "Address:";
		strLblCustDeviceGrp 			= "Device Group:";
		strWFSAddrPart 					= "no longer used";
		invalidAddressStr 				= "{0} does not conform to the following formats: \n x.x.x.x, x.x.x.x/n, or x.x.x.x-y.y.y.y";
		toolTipAddressIPv4IPv6			= "A valid IPv4, IPv6 address or FQDN.";
		invalidAddressStrIPv4IPv6		= "{0} is not a valid IPv4 or IPv6 address.";
		invalidAddressStrIPv4IPv6orFQDN = "{0} is not a valid IPv4, IPv6 address or FQDN.";
		addrTypeWildcardIPv4ChoiceText  = "Wildcard IPv4";
		addrTypeWildcardRangeIPv4ChoiceText = "Wildcard Range IPv4";

		wildcardNetmaskLabelText  = "Netmask:";
		wildcardCollapsingPanelText = "Calculate";
		wildcardSearchButtonText = "Search";
		wildcardIPv4Message = "<HTML>To specify a wildcard for an octet, set that octet in the netmask to a number lower than 255</HTML>";

		wildcardIpAddressMatchText = "IP Address Matches ({0})";
		wildcardSearchForAddressText = "Search for an address in the IP Address Match list";
		wildcardSearchMaxAddressText = "IP Address Matches ({0} available, first 256 shown)";
    	wildcardSearchMatchText = " The IP Address {0} matches the Address/Wildcard Address {1}/{2}";
    	wildcardSearchNoMatchText = " The IP Address {0} does not match the Address/Wildcard Address {1}/{2}";
    	wildcardSearchResultsDialogTitle = "IP Address Search Results";
    	wildcardErrorMessage = "{0}/{1} is not a valid wildcard IPv4 address, In the IP address, bits masked off by the netmask must be zero.";

	}

	/**
	 * Overrides each default only when LocalizeUtils returns a non-null string for its key; if any
	 * lookup throws, the lookups after it are skipped and those strings keep their defaults.
	 */
	private static void initLocalization() {
		try {
			String resStrToolTipAddress	= LocalizeUtils.getResStr(res, "AddMemberPane.ui.BtnAddress.toolTip");
			if (resStrToolTipAddress != null) {
				toolTipAddress = resStrToolTipAddress;
			}

			String resStrTypeAnyChoice = LocalizeUtils.getResStr(res, "AddMemberPane.ui.typeAnyChoiceCustomAddress");
			if (resStrTypeAnyChoice != null) {
				typeAnyChoiceCustomAddress = resStrTypeAnyChoice;
			}

			String resStrTypeSpecifyChoice = LocalizeUtils.getResStr(res, "AddMemberPane.ui.typeSpecifyChoiceCustomAddress");
			if (resStrTypeSpecifyChoice != null) {
				typeSpecifyChoiceCustomAddress = resStrTypeSpecifyChoice;
			}

			String resStrLblInterfact		= LocalizeUtils.getResStr(res, "AddMemberPane.ui.interfact.lbl");
			if (resStrLblInterfact != null) {
				lblInterfact = resStrLblInterfact;
			}

			String resStrLblTunnel			= LocalizeUtils.getResStr(res, "AddMemberPane.ui.tunnel.lbl");
			if (resStrLblTunnel != null) {
				lblTunnel = resStrLblTunnel;
			}

			String resStrLblCustUsrGrp		= LocalizeUtils.getResStr(res, "AddMemberPane.ui.custUsrGrp.lbl");
			if (resStrLblCustUsrGrp != null) {
				strLblCustUsrGrp = resStrLblCustUsrGrp;
			}

			String resStrLblCustAddr		= LocalizeUtils.getResStr(res, "AddMemberPane.ui.custAddr.lbl");
			if (resStrLblCustAddr != null) {
				strLblCustAddr = resStrLblCustAddr;
			}

			String resStrInvalidAddress		= LocalizeUtils.getResStr(res, "msg.invalidAddressStr");
			if (resStrInvalidAddress != null) {
				invalidAddressStr = resStrInvalidAddress;
			}

			String resStrWFSAddrPart		= LocalizeUtils.getResStr(res, "AddMemberPane.ui.noLongerStr");
			if (resStrWFSAddrPart != null) {
				strWFSAddrPart = resStrWFSAddrPart;
			}

			String resStrToolTipAddressIPv4IPv6	= LocalizeUtils.getResStr(res, "AddMemberPane.ui.toolTipAddressIPv4IPv6orFQDN");
			if (resStrToolTipAddressIPv4IPv6 != null) {
				toolTipAddressIPv4IPv6 = resStrToolTipAddressIPv4IPv6;
			}
			String resStrInvalidAddressIPv4IPv6	= LocalizeUtils.getResStr(res, "AddMemberPane.msg.invalidAddressStrIPv4IPv6");
			if (resStrInvalidAddressIPv4IPv6 != null) {
				invalidAddressStrIPv4IPv6 = resStrInvalidAddressIPv4IPv6;
			}
			String resStrInvalidAddressIPv4IPv6orFQDN	= LocalizeUtils.getResStr(res, "AddMemberPane.msg.invalidAddressStrIPv4IPv6orFQDN");
			if (resStrInvalidAddressIPv4IPv6orFQDN != null) {
				invalidAddressStrIPv4IPv6orFQDN = resStrInvalidAddressIPv4IPv6orFQDN;
			}

			String resStrAddrTypeDeviceGrpChoice	= LocalizeUtils.getResStr(res, "AddMemberPane.ui.addrTypeDeviceGrpChoiceText");
			if (resStrAddrTypeDeviceGrpChoice != null) {
				addrTypeDeviceGrpChoiceText = resStrAddrTypeDeviceGrpChoice;
			}
			// A second key also writes strLblCustUsrGrp, so when both keys exist this later value
			// is the one used.
			String resStrLblCustUsersGroups	= LocalizeUtils.getResStr(res, "AddMemberPane.ui.strLblCustUsrGrp");
			if(resStrLblCustUsersGroups != null) {
				strLblCustUsrGrp = resStrLblCustUsersGroups;
			}
			String resStrLblDeviceGrp	= LocalizeUtils.getResStr(res, "AddMemberPane.ui.strLblDeviceGrp");
			if(resStrLblDeviceGrp != null) {
				strLblDeviceGrp = resStrLblDeviceGrp;
			}
			String resStrWildcardV4Addr = LocalizeUtils.getResStr(res, "AddMemberPane.ui.addrTypeWildcardIPv4ChoiceText");
		    if (resStrWildcardV4Addr != null) {
		        addrTypeWildcardIPv4ChoiceText = resStrWildcardV4Addr;
		    }
			String resStrWildcardRangeV4Addr = LocalizeUtils.getResStr(res, "AddMemberPane.ui.addrTypeWildcardRangeIPv4ChoiceText");
		    if (resStrWildcardRangeV4Addr != null) {
		        addrTypeWildcardRangeIPv4ChoiceText = resStrWildcardRangeV4Addr;
		    }
			String resStrWildcardIPv4Text = LocalizeUtils.getResStr(res, "AddMemberPane.ui.wildcardIPv4Message");
		    if (resStrWildcardIPv4Text != null) {
		        wildcardIPv4Message = resStrWildcardIPv4Text;
		    }
			String resStrWildcardNetmaskLabel = LocalizeUtils.getResStr(res, "AddMemberPane.ui.wildcardNetmaskLabelText");
		    if (resStrWildcardNetmaskLabel != null) {
		    	wildcardNetmaskLabelText = resStrWildcardNetmaskLabel;
		    }
			String resStrWildcardSearchButton = LocalizeUtils.getResStr(res, "AddMemberPane.ui.wildcardSearchButtonText");
		    if (resStrWildcardSearchButton != null) {
		    	wildcardSearchButtonText = resStrWildcardSearchButton;
		    }
			String resStrWildcardCollapsingPanel = LocalizeUtils.getResStr(res, "AddMemberPane.ui.wildcardCollapsingPanelText");
		    if (resStrWildcardCollapsingPanel != null) {
		    	wildcardCollapsingPanelText = resStrWildcardCollapsingPanel;
		    }
			String resStrWildcardIpAddressMatch = LocalizeUtils.getResStr(res, "AddMemberPane.ui.wildcardIpAddressMatchText");
		    if (resStrWildcardIpAddressMatch != null) {
		    	wildcardIpAddressMatchText = resStrWildcardIpAddressMatch;
		    }
			String resStrWildcardSearchForAddress = LocalizeUtils.getResStr(res, "AddMemberPane.ui.wildcardSearchForAddressText");
		    if (resStrWildcardSearchForAddress != null) {
		    	wildcardSearchForAddressText = resStrWildcardSearchForAddress;
		    }
			String resStrWildcardSearchMaxAddress = LocalizeUtils.getResStr(res, "AddMemberPane.ui.wildcardSearchMaxAddressText");
		    if (resStrWildcardSearchMaxAddress != null) {
		    	wildcardSearchMaxAddressText = resStrWildcardSearchMaxAddress;
		    }
			String resStrWildcardSearchMatch = LocalizeUtils.getResStr(res, "AddMemberPane.ui.wildcardSearchMatchText");
		    if (resStrWildcardSearchMatch != null) {
		    	wildcardSearchMatchText = resStrWildcardSearchMatch;
		    }
			String resStrWildcardSearchNoMatch = LocalizeUtils.getResStr(res, "AddMemberPane.ui.wildcardSearchNoMatchText");
		    if (resStrWildcardSearchNoMatch != null) {
		    	wildcardSearchNoMatchText = resStrWildcardSearchNoMatch;
		    }
			String resStrWildcardSearchResultsDialogTitle = LocalizeUtils.getResStr(res, "AddMemberPane.ui.wildcardSearchResultsDialogTitle");
		    if (resStrWildcardSearchResultsDialogTitle != null) {
		    	wildcardSearchResultsDialogTitle = resStrWildcardSearchResultsDialogTitle;
		    }
			String resStrWildcardErrorMessage = LocalizeUtils.getResStr(res, "AddMemberPane.ui.wildcardErrorMessage");
		    if (resStrWildcardErrorMessage != null) {
		    	wildcardErrorMessage = resStrWildcardErrorMessage;
		    }

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * When true, getTunnelChoices also lists tunnels for which isManagedVpnObj is true.
	 */
	private boolean		showDxcpTunnels = false;
	/**
	 * These initializers read the static strings, which the static block has already set up before
	 * any instance is created.
	 */
	protected JLabel 	lblCustUsrGrp = new JLabel(strLblCustUsrGrp);
	protected JLabel 	lblCustAddr	  = new JLabel(strLblCustAddr);
	protected JLabel 	lblCustIntf	  = new JLabel(lblInterfact);
	protected JLabel	lblCustDeviceGrp = new JLabel(strLblCustDeviceGrp);
	protected JComboBoxColorCoded 	cbxCustUsrGrp			= new JComboBoxColorCoded();
	/**
	 * The same combo shows either intfChoices or tunnelChoices; guiComponentsState swaps its model
	 * depending on whether the Custom or Tunnel Address type is selected.
	 */
	protected JComboBox<String> cbxCustIntf				= new JComboBoxColorCoded();
	protected JTextField 	txtCustAddr 			= new JTextField("");
	protected JComboBox<String>	cbxCustAddrType		= new JComboBoxColorCoded();
	/**
	 * Both models are built once in initialize and then reused, so the interface list is not
	 * rebuilt when the user switches between types.
	 */
	protected DefaultComboBoxModel<String> intfChoices;
	protected DefaultComboBoxModel<String> tunnelChoices;
	/**
	 * Feature flags set by the constructor; they select choiceMode and decide which tooltip and
	 * validation message the custom address field uses.
	 */
	private boolean 		supportIPv6 = true;
	private boolean 		supportIPv6InProxyPolicy = true;
	private boolean 		supportFQDN = true;
	private IPropertyManager	propManager;
	protected JComboBox<Object> cbxCustDeviceGrp = new JComboBoxColorCoded();
	/**
	 * True when the pane serves a proxy policy; together with supportIPv6InProxyPolicy it limits
	 * custom addresses to the IPv4 formats.
	 */
	private boolean			proxyPolicy = false;
	protected JLabel lblDeviceGroup = new JLabel(strLblDeviceGrp, SwingConstants.RIGHT);
	/**
	 * Combo on the dedicated Device Group card; unlike cbxCustDeviceGrp its list has no leading
	 * "Any" entry.
	 */
	protected JComboBox<Object> cbxDeviceGroup = new JComboBox<Object>();

	/**
	 * The wildcard widgets are created only by createWildcardPanel, which runs only when
	 * isBelow12_0Mode is false, so they stay null otherwise.
	 */
	private JPanel wildcardPanel;
	private JXTaskPane wildcardCollapsingPanel;
	private JList<String> wildcardIpv4AddressMatchList;
	/**
	 * Holds the addresses produced by getMatchingAddress, capped at MAX_MATCH_COUNT entries.
	 */
	private List<String>	wildcardMatchingAddressList = new ArrayList<String>();
	private DefaultListModel<String>	wildcardIpv4AddressMatchModel;

	private DocumentListener wildcardDocumentListener;

	private JLabel wildcardNoteLabel;
	private JLabel wildcardIpv4AddressLabel;
	private JLabel wildcardIpv4NetmaskLabel;
	private JLabel wildcardIpAddressMatchLabel;
	private JLabel wildcardSearchForAddressLabel;
	private IPTextField wildcardIpv4NetmaskEntry;
	private IPTextField wildcardIpv4AddressEntry;
	private IPTextField wildcardIpv4SearchEntry;
	private JButton wildcardSearchButton;
	private DocumentListener wildcardIpv4Listener;
	private DocumentListener wildcardIpv4MaskListener;
	private DocumentListener wildcardIpv4RangeListener;
	private DocumentListener wildcardIpv4RangeMaskListener;
	/**
	 * Read from the property manager in initialize; while true, no wildcard choice, card or
	 * listener is set up.
	 */
	private boolean isBelow12_0Mode = true;

	/**
	 * Convenience constructor that leaves tunnels with isManagedVpnObj set out of the tunnel list.
	 */
	public AddMemberPane(IPropertyManager propManager, boolean proxyPolicy) {
		this(propManager, proxyPolicy, false);
	}

	public AddMemberPane(IPropertyManager propManager, boolean proxyPolicy, boolean showDxcpTunnels) {
		// A property manager is required because every later step (flags, lists, version checks)
		// reads from it.
		Assert.isTrue(propManager != null);
		try {
			this.propManager = propManager;
			this.proxyPolicy = proxyPolicy;
			this.showDxcpTunnels = showDxcpTunnels;
			supportFQDN = true;
			supportIPv6 = true;
			supportIPv6InProxyPolicy = true;
			try {
				// In template mode the flags depend on the template: all three are turned off
				// unless is114Mode is true, and when compareVersion reports v11_9_4 as greater
				// than the template's base version, IPv6 is turned back on but IPv6 in proxy
				// policies and FQDN stay off.
				if (this.propManager.isTemplateMode()) {
					Version.TemplateMode tmode = ((VPMPropertyManager)propManager).getTemplateMode();
					if (!((VPMPropertyManager)this.propManager).is114Mode()) {
						supportIPv6	= false;
						supportIPv6InProxyPolicy = false;
						supportFQDN = false;
					}

					if (CatalogReader.compareVersion(Version.TemplateMode.v11_9_4.toString(), tmode.getBaseVersion()) > 0) {
						supportIPv6	= true;
						supportIPv6InProxyPolicy = false;
						supportFQDN	= false;
					}
				}
				else {
					// Outside template mode all three features are off exactly when
					// ConfigUtils.isBelowVersion119 reports the configuration as older.
					supportIPv6	= !ConfigUtils.isBelowVersion119(propManager);
					supportIPv6InProxyPolicy = !ConfigUtils.isBelowVersion119(propManager);
					supportFQDN = !ConfigUtils.isBelowVersion119(propManager);
				}
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}

			// choiceMode is not declared here; it is picked from the flags before jbInit so that
			// the setup calls below see the final value. For example, IPv6 on, FQDN off and
			// proxyPolicy with supportIPv6InProxyPolicy false gives 15, while all three flags on
			// gives 255.
			if (!supportFQDN && !supportIPv6) {
				choiceMode = 15;
			} else if (!supportFQDN) { // but, supportIPv6v is true
				if (proxyPolicy && !supportIPv6InProxyPolicy) {
					choiceMode = 15;
				} else {
					choiceMode = 127;
				}
			} else if (!supportIPv6) {
				choiceMode = 143;
			} else if (supportFQDN) { //  supportIPv6v is true
				if (proxyPolicy && !supportIPv6InProxyPolicy) {
					choiceMode = 143;
				} else {
					choiceMode = 255;
				}
			} else {
				if (proxyPolicy && !supportIPv6InProxyPolicy) {
					choiceMode = 15;
				} else {
					choiceMode = 143;
				}
			}

			// The flags and choiceMode must be set before these calls, because initialize builds
			// the custom address panel, whose tooltip depends on proxyPolicy and
			// supportIPv6InProxyPolicy.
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
	 * Initialize for subclasses.
	 */
	protected AddMemberPane() {
	}

	/**
	 * Lets a subclass that used the no-argument constructor supply the property manager that the
	 * list builders and version checks read.
	 */
	protected void setPropManager(IPropertyManager propManager) {
		this.propManager = propManager;
	}

	/**
	 * Extends the superclass type list and card panel: it copies the existing type entries,
	 * appends the optional Device Group, then Tunnel Address and Custom Address, and inserts the
	 * wildcard choice for 12.0 configurations. Each card is added under the same text as its combo
	 * entry so that CardLayout.show can find it by the selected item.
	 */
	protected void initialize() {
		super.initialize();
		isBelow12_0Mode = ConfigUtils.isBelowVersion120(propManager);

		// Copies the entries that super.initialize placed in cbxType so the new choices can be
		// added around them.
		List typeModel = new ArrayList<>();
		for (int i = 0; i < cbxType.getModel().getSize(); i++) {
			typeModel.add(cbxType.getModel().getElementAt(i));
		}

		// add the device group type only if mobile security is shown
		
		if (ConfigUtils.showMobileSecurity(propManager) && !ConfigUtils.hideMobileSecSettings()) {
		
			// Device Group is offered only when mobile security is shown and its settings are not
			// hidden; its card and combo are created only in that case.
			typeModel.add(addrTypeDeviceGrpChoiceText);
			cbxDeviceGroup.setModel(new DefaultComboBoxModel<>(device_groups(false)));
			pnlCardCont.add(deviceGrpPanel(), addrTypeDeviceGrpChoiceText);
								
		}
			
		// Tunnel Address has no card of its own; guiComponentsState reuses the Custom Address card
		// and swaps in tunnelChoices.
		typeModel.add(addrTypeTunnelAddressChoiceText);
		tunnelChoices = new DefaultComboBoxModel<>(getTunnelChoices());

		typeModel.add(addrTypeCustomChoiceText);
		// A single custom card serves both the Custom and the Tunnel Address types.
		pnlCardCont.add(customAddressPanel(), addrTypeCustomChoiceText);

		// These UIManager defaults are global and must be in place before createWildcardPanel
		// constructs the JXTaskPane so that the pane picks up the grey title colours.
		if (!isBelow12_0Mode){
			UIManager.put("TaskPane.titleBackgroundGradientStart", Color.LIGHT_GRAY);
			UIManager.put("TaskPane.titleBackgroundGradientEnd", Color.LIGHT_GRAY);
			UIManager.put("TaskPane.background", getBackground());
			UIManager.put("TaskPane.titleForeground", new JLabel().getForeground());

			// Places the wildcard choice right after "Host IPv4"; if that entry is absent, indexOf
			// returns -1 and the wildcard choice goes first.
			typeModel.add(typeModel.indexOf("Host IPv4")+1, addrTypeWildcardIPv4ChoiceText);
			pnlCardCont.add(createWildcardPanel(), addrTypeWildcardIPv4ChoiceText);

			// Typing in the address or netmask re-runs getContentState before fireContentStatus is
			// called, so performCalculation already reflects the current entries when
			// content-status listeners run.
			wildcardDocumentListener = new DocumentListener(){
				public void changedUpdate(DocumentEvent e){
				};
				public void insertUpdate(DocumentEvent e){
					fireContentStatus( getContentState() );
				};
				public void removeUpdate(DocumentEvent e){
					fireContentStatus( getContentState() );
				};
			};
			wildcardIpv4NetmaskEntry.getDocument().addDocumentListener( wildcardDocumentListener);
			wildcardIpv4AddressEntry.getDocument().addDocumentListener( wildcardDocumentListener);

			// The Search button needs both a valid IP in the search field and performCalculation,
			// which is true only while address and netmask are both valid.
			wildcardIpv4SearchEntry.getDocument().addDocumentListener(new DocumentListener(){
				public void insertUpdate(DocumentEvent e){
					wildcardSearchButton.setEnabled(wildcardIpv4SearchEntry.isValidIp() && performCalculation);
				}
				public void removeUpdate(DocumentEvent e){
					wildcardSearchButton.setEnabled(wildcardIpv4SearchEntry.isValidIp() && performCalculation);
				}
				public void changedUpdate(DocumentEvent e){
					wildcardSearchButton.setEnabled(wildcardIpv4SearchEntry.isValidIp() && performCalculation);
				}
			});
			// Recomputes the match list on each content-status notification, but only while the
			// last getContentState call found valid wildcard entries.
			addContentStatusListener(new ContentStatusListener(){
				public void notifyContentStatus(boolean successful){
					if ( performCalculation) {
						doCalculateIpV4MatchingAddresses();
					}
				};
			});

		}

		// The first entry of each list is "Any"; syncValues relies on that literal when deciding
		// which address object to build.
		cbxCustUsrGrp.setModel(new DefaultComboBoxModel<>(users_groups()));
		cbxCustDeviceGrp.setModel(new DefaultComboBoxModel<>(device_groups(true)));
		
		String[] addrTypes = {typeAnyChoiceCustomAddress, typeSpecifyChoiceCustomAddress};
		cbxCustAddrType.setModel(new DefaultComboBoxModel<>(addrTypes));

		intfChoices = new DefaultComboBoxModel<>(getIntfChoices());
		cbxCustIntf.setModel(intfChoices);
		// docListener is not declared here; attaching it lets edits of the custom address field
		// drive the same content-status handling as the superclass fields.
		txtCustAddr.getDocument().addDocumentListener(docListener);

		// The combo model is replaced only after every card has been added, so each listed type
		// already has a card to show.
		cbxType.setModel(new DefaultComboBoxModel<>((String[]) typeModel.toArray(new String[0])));
	}
	/**
	 * Runs after populateValues; for configurations below 11.9 the custom address type is fixed to
	 * "Any", and when mobile security is not shown and not hidden the custom device group is fixed
	 * to "Any".
	 */
	protected void initializeState() {
		super.initializeState();
		if (ConfigUtils.isBelowVersion119(propManager)) {
			cbxCustAddrType.setSelectedItem("Any");
			cbxCustAddrType.setEnabled(false);
		}
//		mobile security not shown: lock the custom device group to Any
		if (!ConfigUtils.showMobileSecurity(propManager) && !ConfigUtils.hideMobileSecSettings()) {
			cbxCustDeviceGrp.setSelectedItem("Any");
			cbxCustDeviceGrp.setEnabled(false);
								
		}				
	}

	/**
	 * Picks the label text from the match count: 300 matches gives the "first 256 shown" text with
	 * 300 filled in, while 256 or fewer uses the plain count text.
	 */
	private String formatSearchString(long numberMatched){
		String returnValue;

    	if ( numberMatched > MAX_MATCH_COUNT) {
    		returnValue = MessageFormat.format(wildcardSearchMaxAddressText, new Object[] {Long.valueOf(numberMatched)});
    	} else {
    		returnValue = MessageFormat.format(wildcardIpAddressMatchText, new Object[] {Long.valueOf(numberMatched)});
    	}

    	return returnValue;
	}

    /**
     * Builds the wildcard card: a note, address and netmask fields, and a collapsed task pane
     * holding the match list and the search row. The match list is only computed while the task
     * pane is expanded.
     */
    private JPanel createWildcardPanel(){

    	wildcardCollapsingPanel = new JXTaskPane();
    	wildcardCollapsingPanel.setLayout( new GridBagLayout());

    	wildcardCollapsingPanel.setTitle(wildcardCollapsingPanelText);
    	wildcardCollapsingPanel.setCollapsed(true);
    	wildcardCollapsingPanel.setAnimated(true);
    	// Tracks the expanded state for doCalculateIpV4MatchingAddresses and fills the list as
    	// soon as the pane opens, since edits made while it was collapsed did not compute
    	// anything.
    	wildcardCollapsingPanel.addPropertyChangeListener("expanded", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				wildcardIpv4IsExpanded = ((Boolean)evt.getNewValue()).booleanValue();
				if ( wildcardIpv4IsExpanded) {
					doCalculateIpV4MatchingAddresses();
				}
			}
    	});

    	wildcardSearchForAddressLabel = new JLabel(wildcardSearchForAddressText);
    	// Starts with a count of zero until the first calculation.
    	wildcardIpAddressMatchLabel = new JLabel(formatSearchString(0));
    	wildcardIpv4AddressLabel = new JLabel(strLblCustAddr, SwingConstants.RIGHT);
    	wildcardIpv4NetmaskLabel = new JLabel(wildcardNetmaskLabelText);

    	wildcardNoteLabel = new JLabel(wildcardIPv4Message);

    	wildcardIpv4AddressMatchList = new JList<String>();
    	wildcardIpv4AddressMatchModel = new DefaultListModel<String>();
    	wildcardIpv4AddressMatchList.setModel(wildcardIpv4AddressMatchModel);

    	JScrollPane wildcardIpv4AddressMatchListScroller = new JScrollPane(wildcardIpv4AddressMatchList);
		wildcardIpv4AddressMatchListScroller.setBorder( BorderFactory.createEtchedBorder());

    	wildcardIpv4SearchEntry = new IPTextField();
    	wildcardIpv4AddressEntry = new IPTextField();
    	wildcardIpv4NetmaskEntry = new IPTextField();

    	wildcardSearchButton = new JButton(wildcardSearchButtonText);
    	// Starts disabled; getContentState and the search field listener enable it once the inputs
    	// are valid.
    	wildcardSearchButton.setEnabled( false);
		wildcardSearchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
		    	doSearchList();
			}
		});

        // The task pane uses a three-column grid: the count label and the list span all columns,
        // with the search label, field and button on the third row.
        wildcardCollapsingPanel.add( wildcardIpAddressMatchLabel, 		new GridBagConstraints(0,0,3,1,0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,5,5,5), 0, 0));
        wildcardCollapsingPanel.add( wildcardIpv4AddressMatchListScroller, 			new GridBagConstraints(0,1,3,1,0.0,1.0,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,5,5,5), 0, 0));
        wildcardCollapsingPanel.add( wildcardSearchForAddressLabel, 	new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,5,5,0), 0, 0));
        wildcardCollapsingPanel.add( wildcardIpv4SearchEntry,	 		new GridBagConstraints(1,2,1,1,0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,5,5), 0, 0));
        wildcardCollapsingPanel.add( wildcardSearchButton,	 			new GridBagConstraints(2,2,1,1,0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,5,5), 0, 0));

    	wildcardPanel = new JPanel(new GridBagLayout());

    	// Matches the address label to the type label's width so the field lines up with the rows
    	// above it.
    	wildcardIpv4AddressLabel.setPreferredSize(lblType.getPreferredSize());

        wildcardPanel.add( wildcardNoteLabel,		new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,11,5,10), 0, 0) );

        wildcardPanel.add( wildcardIpv4AddressLabel, 	new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,0,5,0), 0, 0));
        wildcardPanel.add( wildcardIpv4AddressEntry, 	new GridBagConstraints(1,1,1,1,1.0,0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,11,5,11), 0, 0));
        wildcardPanel.add( wildcardIpv4NetmaskLabel, 	new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,0,5,0), 0, 0));
        wildcardPanel.add( wildcardIpv4NetmaskEntry, 	new GridBagConstraints(1,2,1,1,1.0,0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,11,5,11), 0, 0));

        wildcardPanel.add( wildcardCollapsingPanel,		new GridBagConstraints(0,3,2,1,1.0,0.0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,11,5,11), 0, 0));

        // The glue takes the extra vertical space so the rows stay at the top of the card.
        wildcardPanel.add( Box.createVerticalGlue(),	new GridBagConstraints(1,4,1,1,1.0,1.0,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,5,5,0), 0, 0));

        // Called only for its effects on label colours, the search button and performCalculation;
        // its return value is discarded.
        getContentState();

        return wildcardPanel;
	}

	private void doSearchList() {
		String searchAddress = wildcardIpv4SearchEntry.getText();
		boolean isMatched = false;
		try {
			int netmask = IpHelper.toInt( wildcardIpv4NetmaskEntry.getText());
			int testAddr = IpHelper.toInt( wildcardIpv4AddressEntry.getText());
	    	int traversalAddress = IpHelper.toInt( searchAddress);

			if ( (traversalAddress&netmask) == (testAddr&netmask) ) {
				isMatched = true;
			}
		} catch (IpHelperException e) {
            // If any of the three entries does not parse, the method returns without showing a
            // dialog.
            return;
		}

		JOptionPane.showMessageDialog( this,
				MessageFormat.format(
						isMatched ? wildcardSearchMatchText : wildcardSearchNoMatchText,
						new Object[] {searchAddress, wildcardIpv4AddressEntry.getText(), wildcardIpv4NetmaskEntry.getText()}),
				wildcardSearchResultsDialogTitle,
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Mirrors the task pane's expanded property; it is updated only by the listener in
	 * createWildcardPanel.
	 */
	private boolean	wildcardIpv4IsExpanded;
	/**
	 * Set only by getContentState: it is true only while the wildcard type is selected and both
	 * address and netmask are valid IPs.
	 */
	private boolean performCalculation = false;
	/**
	 * Upper bound both on how many addresses getMatchingAddress collects and on how many the list
	 * shows.
	 */
	private static final int MAX_MATCH_COUNT 	= 256;
	/**
	 * Total number of addresses the wildcard covers, written by getMatchingAddress and shown by
	 * formatSearchString even when it exceeds the listed entries.
	 */
	private long availableMatches = 0;
	/**
	 * Refreshes the count label and the list; it does nothing while the task pane is collapsed or
	 * the inputs are invalid, which avoids computing lists that nobody sees.
	 */
	private void doCalculateIpV4MatchingAddresses() {
		if ( (!wildcardIpv4IsExpanded) ||
			 (!performCalculation) ) {
			return;
		}

		// Must run before the label is updated, since getMatchingAddress is what sets
		// availableMatches.
		wildcardMatchingAddressList = getMatchingAddress();
		wildcardIpAddressMatchLabel.setText(formatSearchString(availableMatches));
		wildcardIpv4AddressMatchModel.clear();

		// Copies at most MAX_MATCH_COUNT entries; the list is already capped, and the min keeps
		// the bound explicit.
		for ( int listIndex=0, maxIndex = Math.min(MAX_MATCH_COUNT, wildcardMatchingAddressList.size()); listIndex<maxIndex; listIndex++) {
			wildcardIpv4AddressMatchModel.addElement( wildcardMatchingAddressList.get(listIndex));
		}
	}

	/**
	 * Enumerates addresses by stepping through every value of the bits that the netmask leaves
	 * zero while keeping the other bits of the address.
	 */
	private List<String> getMatchingAddress(){
		String maskString = wildcardIpv4NetmaskEntry.getText();
		/* at most MAX_MATCH_COUNT addresses are collected */
		List<String> range = new ArrayList<String>(MAX_MATCH_COUNT);

		try {
			int traversalAddress = IpHelper.toInt( wildcardIpv4AddressEntry.getText());
			int netmask = IpHelper.toInt(maskString);

			availableMatches = 1L << (Integer.bitCount( 0xFFFFFFFF ) - Integer.bitCount(netmask));
			range.add(IpHelper.toString(traversalAddress));

	        // step through the combinations of the wildcard bits until all of them are set
            while ((traversalAddress | netmask) != -1) {
                /* increment only the wildcard bits, keeping the fixed bits of the address */
	            traversalAddress = ((traversalAddress | netmask) + 1) & ~netmask | (traversalAddress & netmask);
                // The size is checked before each add, so the list never grows past
                // MAX_MATCH_COUNT even when availableMatches is far larger.
                if (range.size() >= MAX_MATCH_COUNT) {
                    break;
                }
                range.add(IpHelper.toString(traversalAddress));
            }
		} catch (IpHelperException e) {
            // A parse failure returns whatever has been collected so far, which is empty if the
            // address or netmask did not parse, and availableMatches then keeps its previous
            // value.
            return range;
		}

		return range;
	}

	private JPanel createWildcardRangePanel(){
		return new JPanel();
	}
	/**
	 * Builds the Device Group card as a single label and combo row pinned to the top of a
	 * BorderLayout.
	 */
	private JPanel deviceGrpPanel() {
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout( new java.awt.BorderLayout());
		
		JPanel pnlDeviceGrp = new JPanel(new SpringLayout());
		mainPanel.add(pnlDeviceGrp, java.awt.BorderLayout.NORTH);
		
		// Reuses the type label's preferred size so this row's label column lines up with the type
		// row above.
		Dimension lblSize = lblType.getPreferredSize();
		lblDeviceGroup.setPreferredSize(
			new Dimension(lblSize.width, lblSize.height) );
				
        pnlDeviceGrp.add(lblDeviceGroup);
        pnlDeviceGrp.add(cbxDeviceGroup);
        // One row, two columns, no initial offset, 11 pixels between columns and 3 between rows.
        SpringUtilities.makeCompactGrid(pnlDeviceGrp, 
        		1, 2, 
        		0, 0,
        		11, 3);
		
        
		return mainPanel;
	}
	
	/**
	 * Builds the card shared by the Custom and Tunnel Address types and wires its combos to
	 * content-status updates. The initial tooltip follows the same proxy rule that validateValues
	 * uses to pick the accepted formats.
	 */
	private JPanel customAddressPanel() {
        if (proxyPolicy && !supportIPv6InProxyPolicy) {
        	txtCustAddr.setToolTipText(toolTipAddress);
        } else {
        	txtCustAddr.setToolTipText(toolTipAddressIPv4IPv6);
        }
        JPanel mainPanel = new JPanel(new BorderLayout());

        JPanel pnlCustAddress = new JPanel(new SpringLayout());
        mainPanel.add(pnlCustAddress, BorderLayout.NORTH);

        pnlCustAddress.add(lblCustUsrGrp);
        pnlCustAddress.add(cbxCustUsrGrp);
        // The device group row exists only when mobile security settings are not hidden, and
        // rowCount below must match.
        if (!ConfigUtils.hideMobileSecSettings()) {
        	pnlCustAddress.add(lblCustDeviceGrp);
        	pnlCustAddress.add(cbxCustDeviceGrp);
        }        
        pnlCustAddress.add(lblCustAddr);
        JPanel addressPanel = new JPanel(new BorderLayout(5, 0));
        addressPanel.add(cbxCustAddrType, BorderLayout.WEST);
        addressPanel.add(txtCustAddr, BorderLayout.CENTER);
        pnlCustAddress.add(addressPanel);
        pnlCustAddress.add(lblCustIntf);
        pnlCustAddress.add(cbxCustIntf);
        Dimension comboSize = cbxCustAddrType.getPreferredSize();
        // Fixes the width of the Any/Specify combo at 65 pixels while keeping its natural height,
        // so the text field takes the rest of the row.
        cbxCustAddrType.setPreferredSize(new Dimension(65, comboSize.height));

        // Three rows are always present (user/group, address, interface), plus the optional device
        // group row; makeCompactGrid needs the exact count.
        int rowCount = 3;
        if (!ConfigUtils.hideMobileSecSettings()) {
        	rowCount++;
        }
        SpringUtilities.makeCompactGrid(pnlCustAddress, rowCount, 2,
                                        0, 0, 11, 3);

        // Only SELECTED events are handled, so each change re-validates once rather than again for
        // the deselection of the old item.
        cbxCustUsrGrp.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                try {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        fireContentStatus(getContentState());
                    }
                } catch (Throwable ex) {
                	ex.printStackTrace();
    				logger.error(ex.getMessage(), ex);
                }
            }
        });

        cbxCustIntf.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                try {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        fireContentStatus(getContentState());
                    }
                } catch (Throwable ex) {
                	ex.printStackTrace();
    				logger.error(ex.getMessage(), ex);
                }
            }
        });

        // Switching between Any and Specify also reruns guiComponentsState so that the address
        // field is shown or hidden before validation.
        cbxCustAddrType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                try {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        guiComponentsState();
                        fireContentStatus(getContentState());
                    }
                } catch (Throwable ex) {
                	ex.printStackTrace();
    				logger.error(ex.getMessage(), ex);
                }
            }
        });

        return mainPanel;
    }

	/**
	 * Returns the device group names in propManager order, leaving out any group named "Approved";
	 * "Any" is prepended only for the custom card's combo. It expects getPropList to return a
	 * DeviceGroupObj array.
	 */
	private Object[] device_groups(boolean addAny) {
		ArrayList<String> deviceGrpStrs = new ArrayList<String>();
		if (addAny) {			
			deviceGrpStrs.add("Any");
		}
		DeviceGroupObj[] deviceGrpArr = (DeviceGroupObj[])propManager.getPropList("device-group");
		for (DeviceGroupObj deviceGroupObj : deviceGrpArr) {
			String deviceGrpStr = deviceGroupObj.getName();
			if (!deviceGrpStr.equals("Approved")) {
				deviceGrpStrs.add(deviceGroupObj.getName());
			}
		}
		return deviceGrpStrs.toArray();
	}

	/**
	 * Returns "Any" followed by the editable users and groups sorted in natural order; syncValues
	 * casts any non-Any selection back to AuthGroupObjUI.
	 */
	private Object[] users_groups() {
		ArrayList<Object> clientStrs = new ArrayList<Object>();
		clientStrs.add("Any");
		ArrayList allClients = AuthGroupObjUI.getAllEditableUsersGroups(propManager, false);
		Collections.sort( allClients );
		clientStrs.addAll( allClients );

		return clientStrs.toArray();
	}

	/**
	 * Lists the fixed "Any" aliases first, then virtual interfaces for each enabled VPN feature,
	 * then the names of licensed non-HA interfaces.
	 */
	private String[] getIntfChoices() {
		// populate Interface names
		ArrayList<String> intfChoices = new ArrayList<String>();
		intfChoices.add("Any");
		intfChoices.add("Any-External");
		intfChoices.add("Any-Trusted");
		intfChoices.add("Any-Optional");
		if (ConfigUtils.isPptpEnabled(propManager)) {
			intfChoices.add("PPTP");
		}
		if (ConfigUtils.isMobileSslVpnEnabled(propManager)) {
			intfChoices.add("SSL-VPN");
		}
		if (ConfigUtils.isL2TPEnabled(propManager)) {
			intfChoices.add("L2TP");
		}
		if (ConfigUtils.isL2TPIpsecEnabled(propManager)) {
			intfChoices.add("L2TP-IPSec");
		}

		// Each element is cast to InterfaceObj and only its name is kept.
		Iterator it = ConfigUtils.getLicensedNonHAInterfaces(propManager).iterator();
		while (it.hasNext()) {
			InterfaceObj io = (InterfaceObj)it.next();
			intfChoices.add(io.getName());
		}

		return (String[])intfChoices.toArray(new String[] {});
	}

	/**
	 * Builds the tunnel list with "Any-BOVPN" always first; syncValues turns that entry, with all
	 * other fields Any, into a plain alias.
	 */
	private String[] getTunnelChoices() {
		BovpnTunnelObj[] tunnels =
			(BovpnTunnelObj[])propManager.getPropList("bovpn-tunnel");
		// With no tunnels the list holds only the "Any-BOVPN" entry.
		if ((tunnels == null) || (tunnels.length == 0)) {
			return new String[] {"Any-BOVPN"};
		}
		ArrayList<String> results = new ArrayList<String>();
		results.add("Any-BOVPN");
		for (int i = 0; i < tunnels.length; i++) {
			// Tunnels with isManagedVpnObj set are listed only when showDxcpTunnels is on; the
			// others are listed unless isDvcpObj is true.
			if (tunnels[i].isManagedVpnObj()) {
				if (showDxcpTunnels) {
					results.add(tunnels[i].getName());
				}
			} else if (!tunnels[i].isDvcpObj()) {
				results.add(tunnels[i].getName());
			}
		}

		return (String[])results.toArray(new String[] {});
	}

	/**
	 * Adds no values of its own; the constructor calls it between initialize and initializeState.
	 */
	protected void populateValues() {
		super.populateValues();
	}

    /**
     * Returns true when InetAddress can resolve the name; for a name that is not a literal IP this
     * can block on a DNS lookup.
     */
    public boolean isValidHost(String name){
        boolean result = true;

        try{
           InetAddress address = InetAddress.getByName(name);
        }catch (UnknownHostException e){
            result =false;
        }

        return result;
    }

	/**
	 * Rebuilds retAddresses from the current selection, normally adding one WFSAddr. For the
	 * Custom and Tunnel types it checks the user/group, address, interface and device group
	 * fields, which default to "Any", against a fixed sequence of combinations; the first match
	 * decides the object class.
	 */
	protected void syncValues() {
		// A fresh list on each call means a repeated ok() never keeps entries from an earlier
		// selection.
		retAddresses = new ArrayList<WFSAddr>();
		String type = (String) cbxType.getSelectedItem();
		if (type == null)
			type = "";

		if (type.equals(addrTypeCustomChoiceText)
				|| type.equals(addrTypeTunnelAddressChoiceText)) {
			Object obj = cbxCustUsrGrp.getSelectedItem();
			String usrGrp = "Any";
			if (obj != null) {
				usrGrp = obj.toString();
			}
			String addr = "Any";
			// Index 1 is the Specify choice; with Any selected the text field is ignored even if
			// it still holds text.
			if (cbxCustAddrType.getSelectedIndex() == 1) {
				addr = txtCustAddr.getText().trim();
			}
			String deviceGrp = "Any";
			Object objDeviceGrp = cbxCustDeviceGrp.getSelectedItem();
			if (objDeviceGrp != null) {
				deviceGrp = objDeviceGrp.toString();
			}

			// Holds an interface name for the Custom type or a tunnel name for the Tunnel type,
			// depending on which model is in the combo.
			String intf = (String) cbxCustIntf.getSelectedItem();

			// With everything at Any, a Custom member becomes an alias named after the chosen
			// interface, for example "Any-External".
			if (type.equals(addrTypeCustomChoiceText) && usrGrp.equals("Any")
					&& addr.equals("Any") && deviceGrp.equals("Any")
					) {
				// Any Interface
				WFSAddr wfsAdd = new WFSAddrAliasName(intf);
				retAddresses.add(wfsAdd);
			}
			else if (usrGrp.equals("Any") && addr.equals("Any") 
					&& intf.equals("Any") && !deviceGrp.equals("Any")) {
				// custom device group
				obj = new WFSAddrDeviceGrpObj(deviceGrp);
				// A device group alone, with interface Any, yields a device group address.
				retAddresses.add((WFSAddr) obj);
			}
			else if (!usrGrp.equals("Any") && addr.equals("Any")
					&& intf.equals("Any") && deviceGrp.equals("Any")
					) {
				// custom Group or User
				AuthGroupObjUI o = (AuthGroupObjUI) obj;
				// A user/group with every other field Any becomes an auth user or auth group
				// object, depending on isTypeUser.
				if (o.isTypeUser()) {
					obj = new WFSAddrAuthUsrObj(o.getName(), o
							.getAuthServer(), o.getAuthObj().getName());
					retAddresses.add((WFSAddr) obj);
				} else {
					obj = new WFSAddrAuthGrpObj(o.getName(), o
							.getAuthServer(), o.getAuthObj().getName());
					retAddresses.add((WFSAddr) obj);
				}
			} else if (!usrGrp.equals("Any") && addr.equals("Any")
					&& intf.equals("PPTP") && deviceGrp.equals("Any")) {
				// PPTP
				AuthGroupObjUI o = (AuthGroupObjUI) obj;
				// The same user/group combined with the PPTP interface yields the PPTP-specific
				// object.
				if (o.isTypeUser()) {
					obj = new WFSAddrPptpUserObj(o.getName(), o
							.getAuthServer(), o.getAuthObj().getName());
					retAddresses.add((WFSAddr) obj);
				} else {
					obj = new WFSAddrPptpGrpObj(o.getName(), o
							.getAuthServer(), o.getAuthObj().getName());
					retAddresses.add((WFSAddr) obj);
				}
			} else if (!usrGrp.equals("Any") && addr.equals("Any")
					&& intf.equals("SSL-VPN") && deviceGrp.equals("Any")) {
				// With the SSL-VPN interface, groups also carry their display name.
				AuthGroupObjUI o = (AuthGroupObjUI) obj;
				if (o.isTypeUser()) {
					obj = new WFSAddrSslVpnUserObj(o.getName(), o
							.getAuthServer(), o.getAuthObj().getName());
					retAddresses.add((WFSAddr) obj);
				} else {
					obj = new WFSAddrSslVpnGrpObj(o.getName(), o
							.getAuthServer(), o.getAuthObj().getName());
					((WFSAddrSslVpnGrpObj) obj).setDisplayName(o
							.getDisplayName());
					retAddresses.add((WFSAddr) obj);
				}
			} else if (!usrGrp.equals("Any") && addr.equals("Any")
					&& intf.equals("L2TP") && deviceGrp.equals("Any")
					&& ConfigUtils.isL2TPEnabled(propManager)) {
				// The L2TP branch applies only while L2TP is enabled; otherwise this combination
				// falls through to the later branches.
				AuthGroupObjUI o = (AuthGroupObjUI) obj;
				if (o.isTypeUser()) {
					obj = new WFSAddrL2TPUserObj(o.getName(), o
							.getAuthServer(), o.getAuthObj().getName());
					retAddresses.add((WFSAddr) obj);
				} else {
					obj = new WFSAddrL2TPGrpObj(o.getName(), o
							.getAuthServer(), o.getAuthObj().getName());
					((WFSAddrL2TPGrpObj) obj).setDisplayName(o
							.getDisplayName());
					retAddresses.add((WFSAddr) obj);
				}
			} else if (!usrGrp.equals("IKEv2-Users") && addr.equals("Any")
						&& intf.equals("Any") && deviceGrp.equals("Any") 
						&& ConfigUtils.isMobileIKEv2Enabled(propManager)) {
					AuthGroupObjUI o = (AuthGroupObjUI) obj;
					if (o.isTypeUser()) {
						obj = new WFSAddrIKEv2UserObj(o.getName(), o.getAuthServer(), o.getAuthObj().getName());
						retAddresses.add((WFSAddr) obj);
					} else {
						obj = new WFSAddrIKEv2GrpObj(o.getName(), o.getAuthServer(), o.getAuthObj().getName());
						((WFSAddrIKEv2GrpObj) obj).setDisplayName(o.getDisplayName());
						retAddresses.add((WFSAddr) obj);
					}
			} else if (!usrGrp.equals("Any") && addr.equals("Any")
					&& intf.equals("Tunnel-Switch") && deviceGrp.equals("Any")) {
				// The "Tunnel-Switch" interface yields mobile VPN user or group objects; the user
				// form also takes strWFSAddrPart.
				AuthGroupObjUI o = (AuthGroupObjUI) obj;
				if (o.isTypeUser()) {
					obj = new WFSAddrMuvpnUserObj(o.getName(), strWFSAddrPart,
							o.getAuthServer(), o.getAuthObj().getName());
					retAddresses.add((WFSAddr) obj);
				} else {
					obj = new WFSAddrMuvpnGrpObj(o.getName(), o
							.getAuthServer(), o.getAuthObj().getName());
					retAddresses.add((WFSAddr) obj);
				}
			} else if (usrGrp.equals("Any") && !addr.equals("Any")
					&& intf.equals("Any") && deviceGrp.equals("Any")
					) {
				// an address
				String addStr = IpHelper.trimSpaces(txtCustAddr.getText());
				// An address alone goes through WFSAddrFactory; a null result or an exception
				// leaves retAddresses empty, and the exception is logged.
				WFSAddr wfsAdd;
				try {
					wfsAdd = WFSAddrFactory.createWFSAddrIpStr(addStr);
					if (wfsAdd != null) {
						retAddresses.add(wfsAdd);
					}
				} catch (Throwable e) {
					logger.error(e.getMessage(), e);
				}
			} else {
				// Every other combination becomes a triplet member, with flag 1 for the Custom
				// type and 2 for the Tunnel type; obj is the raw selected user/group item, which
				// can be the "Any" string.
				int tunnelFlag = 1;
				if (type.equals(addrTypeTunnelAddressChoiceText)) {
					tunnelFlag = 2;
					// "Any-BOVPN" with all other fields Any is stored as a plain alias instead of
					// a triplet.
					if ("Any-BOVPN".equals(intf) && usrGrp.equals("Any")
							&& addr.equals("Any") && deviceGrp.equals("Any")) {
						WFSAddr wfsAdd = new WFSAddrAliasName(intf);
						retAddresses.add(wfsAdd);
						return;
					}
				}
				WFSAddr wfsAdd = new WFSAddrAliasTripletMember(obj, addr,
					intf, deviceGrp, tunnelFlag);
				retAddresses.add(wfsAdd);
			}
		}  else {
			// The dedicated Device Group card stores its selected name directly as a device group
			// address.
			if (type.equals(addrTypeDeviceGrpChoiceText)) {
				String device_grp = (String) cbxDeviceGroup.getSelectedItem();
				WFSAddrDeviceGrpObj wfsAddrDeviceGrpObj = new WFSAddrDeviceGrpObj(device_grp);
				retAddresses.add(wfsAddrDeviceGrpObj);
			} else if (type.equals(addrTypeWildcardIPv4ChoiceText)) {
				// Stores the raw address and netmask strings; validateValues has already required
				// the address to have no bits outside the netmask, and a constructor failure is
				// only logged.
				String mask = wildcardIpv4NetmaskEntry.getText();
				String addr = wildcardIpv4AddressEntry.getText();
				try {
					WFSAddrWildcardHostIpStr wfsWildcardAddr = new WFSAddrWildcardHostIpStr( addr, mask);
					retAddresses.add( wfsWildcardAddr);
				} catch (WFSAddrException e) {
					logger.error( e.getMessage(), e);
				}
			} else {
				// Any other type belongs to the superclass, which fills retAddresses itself.
				super.syncValues();
			}
		}
	}

	/**
	 * Shows the card for the selected type; the Custom and Tunnel types share the custom card but
	 * swap the interface model, the label and the tooltip.
	 */
	protected void guiComponentsState() {
		CardLayout ll = (CardLayout) pnlCardCont.getLayout();
		String type = (String) cbxType.getSelectedItem();
		if (type == null)
			type = "";

		if (type.equals(addrTypeCustomChoiceText)
				|| type.equals(addrTypeTunnelAddressChoiceText)) {
			ll.show(pnlCardCont, addrTypeCustomChoiceText);
			cbxCustUsrGrp.requestFocusInWindow();
			// The visibility and focus change for the address field is deferred until the current
			// event has been processed, so that for Specify the field ends up focused after the
			// earlier focus request on the user/group combo.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (cbxCustAddrType.getSelectedIndex() == 1) {
						txtCustAddr.setVisible(true);
						txtCustAddr.requestFocusInWindow();
					} else {
						txtCustAddr.setVisible(false);
					}
				}
			});

			// Custom uses the interface list and the tooltip picked by the proxy rule; Tunnel
			// always uses the IPv4 tooltip, since validateValues checks tunnel addresses with the
			// IPv4 message.
			if (type.equals(addrTypeCustomChoiceText)) {
				cbxCustIntf.setModel(intfChoices);
				lblCustIntf.setText(lblInterfact);
				if (proxyPolicy && !supportIPv6InProxyPolicy) {
					txtCustAddr.setToolTipText(toolTipAddress);
				} else {
					txtCustAddr.setToolTipText(toolTipAddressIPv4IPv6);
				}
			} else {
				cbxCustIntf.setModel(tunnelChoices);
				lblCustIntf.setText(lblTunnel);
				txtCustAddr.setToolTipText(toolTipAddress);
			}
		}
		else {
			if (type.equals(addrTypeDeviceGrpChoiceText)) {
				ll.show(pnlCardCont, addrTypeDeviceGrpChoiceText);
				cbxDeviceGroup.requestFocusInWindow();
			} else if (type.equals(addrTypeWildcardIPv4ChoiceText)) {
				ll.show(pnlCardCont, addrTypeWildcardIPv4ChoiceText);
			} else if (type.equals(addrTypeWildcardRangeIPv4ChoiceText)) {
				ll.show(pnlCardCont, addrTypeWildcardRangeIPv4ChoiceText);
			} else {
				// Cards added by the superclass are handled there.
				super.guiComponentsState();
			}
		}
	}

	/**
	 * Returns whether the current input is complete and colours the label of the first invalid
	 * field red. For the Custom and Tunnel types it requires a user/group, non-blank text when
	 * Specify is chosen, and an interface, then still defers to super.getContentState. For the
	 * wildcard type it requires valid IPs in both fields and sets performCalculation.
	 */
	public boolean getContentState() {
		Color color = UIManager.getColor("Label.foreground");
		// validate Custom address
		String custAddr;
		String type = (String) cbxType.getSelectedItem();
		if (type == null)
			type = "";

		if (type.equals(addrTypeCustomChoiceText)
				|| type.equals(addrTypeTunnelAddressChoiceText)) {
			// An index of -1 means nothing is selected in the combo.
			if (cbxCustUsrGrp.getSelectedIndex() == -1) {
				lblCustUsrGrp.setForeground(Color.red);
				return false;
			} else {
				lblCustUsrGrp.setForeground(color);
			}

			// Index 0 is "Any", which needs no text; blank text with Specify fails, while a real
			// format check is left to validateValues.
			if (cbxCustAddrType.getSelectedIndex() == 0) {
				lblCustAddr.setForeground(color);
			} else if (cbxCustAddrType.getSelectedIndex() == 1) {
				custAddr = txtCustAddr.getText().trim();
				if (custAddr.equals("")) {
					lblCustAddr.setForeground(Color.red);
					return false;
				} else {
					lblCustAddr.setForeground(color);
				}
			}

			if (cbxCustIntf.getSelectedIndex() == -1) {
				lblCustIntf.setForeground(Color.red);
				return false;
			} else {
				lblCustIntf.setForeground(color);
			}
		}

		// clear whatever it may be set as from above
    	performCalculation = false;
	    // Only the wildcard type is checked here; every other type, including Custom and Tunnel
	    // after their checks pass, uses the superclass result.
	    if (type.equals(addrTypeWildcardIPv4ChoiceText)){


		    // An invalid address or netmask also disables Search, because performCalculation is
		    // now false.
		    if ( ! wildcardIpv4AddressEntry.isValidIp()) {
		    	wildcardIpv4AddressLabel.setForeground(Color.red);
		    	wildcardSearchButton.setEnabled( false);
		    	return false;
		    } else {
		    	wildcardIpv4AddressLabel.setForeground( color);
		    }

		    if ( ! wildcardIpv4NetmaskEntry.isValidIp()) {
		    	wildcardIpv4NetmaskLabel.setForeground(Color.red);
		    	wildcardSearchButton.setEnabled( false);
		    	return false;
		    } else {
		    	wildcardIpv4NetmaskLabel.setForeground( color);
		    }

		    // Reached only with both entries valid, which is the one place that enables the match
		    // calculation.
		    performCalculation = true;
	    	wildcardSearchButton.setEnabled( wildcardIpv4SearchEntry.isValidIp());
			return true;
	    } else {
			// performCalculation is already false here, so leaving the wildcard type stops further
			// calculations.
			return super.getContentState();
	    }
	}

	/**
	 * Returns 0 after a successful validation and sync, and 1 when validation fails or anything
	 * throws.
	 */
	public int ok() {
		try {
			if (!validateValues()) {
				return 1; // failed
			}
			syncValues();
			return 0;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return 1; // failed
	}

	/**
	 * Checks the chosen values before syncValues and shows an error dialog on failure. Custom and
	 * Tunnel addresses are checked only when Specify is chosen, and a wildcard address must have
	 * no bits outside its netmask.
	 */
	protected boolean validateValues() {
		String type = (String) cbxType.getSelectedItem();
		if (type == null) {
			type = "";
		}

		if (type.equals(addrTypeCustomChoiceText)
				|| type.equals(addrTypeTunnelAddressChoiceText)) {
			// validate Custom address
			String custAddr;
			String addrType = "Any";
			// With "Any" chosen, no address is checked.
			if (cbxCustAddrType.getSelectedIndex() == 1) {
				custAddr = txtCustAddr.getText();
				custAddr = IpHelper.trimSpaces(custAddr);
				// Proxy policies without IPv6 support and all Tunnel addresses get the IPv4-format
				// check and message; every other case only needs the factory to accept the text.
				if (proxyPolicy && !supportIPv6InProxyPolicy
						|| type.equals(addrTypeTunnelAddressChoiceText)) {
					WFSAddr wfsAdd;
					boolean ok = true;
					try {
						wfsAdd = WFSAddrFactory.createWFSAddrIpStr(custAddr);
						if (wfsAdd == null) {
							ok = false;
						} else if (!IpHelper.isValidRange(custAddr)
								&& !IpHelper.isValidHost(custAddr)
								&& !IpHelper.isValidIp(custAddr)
								&& type.equals(addrTypeTunnelAddressChoiceText)
								&& WFSFQDNObj.isValidFQDN(custAddr)) {
							// For the Tunnel type, text that is a valid FQDN but not a range, host
							// or IP is refused even when the factory accepted it, so a name such
							// as host.example.com fails.
							ok = false;
						}
					} catch (Throwable e) {
						logger.error(e.getMessage(), e);
						ok = false;
					}
					if (!ok) {
						String msg = MessageFormat.format(invalidAddressStr,
								new Object[] { custAddr });
						UtilDialog.error(getTopLevelAncestor(), msg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						txtCustAddr.requestFocusInWindow();
						return false;
					}
				} else {
					// Here any text the factory turns into a non-null address passes, which may be
					// IPv4, IPv6 or an FQDN.
					WFSAddr wfsAdd;
					boolean ok = true;
					try {
						wfsAdd = WFSAddrFactory.createWFSAddrIpStr(custAddr);
						if (wfsAdd == null) {
							ok = false;
						}
					} catch (Throwable e) {
						logger.error(e.getMessage(), e);
						ok = false;
					}
					if (!ok) {
						String msg =
								MessageFormat.format(
										invalidAddressStrIPv4IPv6orFQDN,
										new Object[] { custAddr });
						UtilDialog.error(getTopLevelAncestor(), msg,
								ConfigConst.GENERIC_DIALOG_TITLE);
						txtCustAddr.requestFocusInWindow();
						return false;
					}
				}
			}
		} else if (type.equals(addrTypeWildcardIPv4ChoiceText)){
			try {
				/* the address must have no bits set outside the netmask */
				int traversalAddress = IpHelper.toInt(wildcardIpv4AddressEntry.getText());
				if ( traversalAddress == (traversalAddress & IpHelper.toInt(wildcardIpv4NetmaskEntry.getText()))) {
					return true;
				}

				String msg = MessageFormat.format(
						wildcardErrorMessage,
						new Object[] {wildcardIpv4AddressEntry.getText(), wildcardIpv4NetmaskEntry.getText()});
				UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			} catch (IpHelperException e) {
				// no-op, getContentState already checks that the entries are valid
			}

		} else {
			// Other types are validated only by the superclass.
			return super.validateValues();
		}

		// Reached when Custom/Tunnel validation passes, and also when the wildcard fields fail to
		// parse.
		return true;
	}

	/**
	 * Widens the superclass label width to the widest of the three custom-card labels, so
	 * localized text longer than the base labels is not cut off.
	 */
	protected int labelsPreferredWidth() {
		int fixedWidth = super.labelsPreferredWidth();
		JLabel[] labels = {lblCustUsrGrp, lblCustAddr, lblCustIntf};
		for (int i = 0; i < labels.length; i++) {
			Dimension size = labels[i].getPreferredSize();
			if (size.width > fixedWidth) {
				fixedWidth = size.width;
			}
		}
		return fixedWidth;
	}

	/**
	 * Gives the three custom labels the same fixed width and trailing alignment, so their text
	 * sits flush against the controls in the second column.
	 */
	protected void labelsLayout() {
		super.labelsLayout();
		int fixedWidth = labelsPreferredWidth();
		JLabel[] labels = {lblCustUsrGrp, lblCustAddr, lblCustIntf};

		for (int i = 0; i < labels.length; i++) {
			Dimension size = labels[i].getPreferredSize();
			labels[i].setPreferredSize(new Dimension(fixedWidth, size.height));
			labels[i].setMaximumSize(new Dimension(fixedWidth, size.height));
			labels[i].setHorizontalAlignment(SwingConstants.TRAILING);
		}
	}

}
