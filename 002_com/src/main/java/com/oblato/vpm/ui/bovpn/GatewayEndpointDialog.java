/*
 * Builds and runs a dialog that edits the local and remote endpoints of a gateway held in an
 * IKEPolicyObj, using IPv4 fields when gatewayAddrFamily is 1 and IPv6 fields otherwise. A caller
 * constructs it and then calls setValues. setValues gathers the device's interface addresses into
 * the shared lists allIntfIPs and primaryExtIntfIPs, then hands the policy to
 * GatewayEndpointConfigPane.populateValues, which fills one local and one remote GatewayIDConfig
 * panel. On OK the pane checks the local ID, the remote address, the remote ID, duplicates among
 * the other policies and the pre-shared key, and only then writes the values back into the same
 * IKEPolicyObj. An Advanced button opens AdvancedDialog, which writes the per-endpoint key, DF
 * bit, PMTU and CA certificate settings onto that object when its own OK succeeds. All visible
 * text starts as static English defaults, which a static block at the end of the class replaces
 * from a resource bundle.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.InfoIcon;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.wizard.common.CTextArea;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.fromto.CACertificateObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.ModemIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.WGBorderFactory;
import com.oblato.vpm.ui.util.combobox.IPAutoComplete;
import com.oblato.vpm.ui.util.text.IPv6HostField;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import org.apache.log4j.Logger;

public class GatewayEndpointDialog extends CommonPropDialog implements com.oblato.cpm.util.help.HelpIdProvider {

	/**
	 * Shared class logger; the only messages sent to it are failures while loading or applying the
	 * localized strings.
	 */
	static Logger logger = Logger.getLogger(GatewayEndpointDialog.class);

	/**
	 * Base name of the resource bundle that the static block at the end of the class loads before
	 * initLocalization runs.
	 */
	final static String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
	/**
	 * Stays null if the bundle cannot be loaded; in that case initLocalization is never called and
	 * every default below is kept.
	 */
	static ResourceBundle res = null;
	
	 /**
	  * English defaults; initLocalization may replace each one once at class load. Texts holding
	  * {0} are filled through MessageFormat at the point of use, for example errorInvalidIP
	  * receives the rejected address text.
	  */
	 private static String strTitle = "BoVPN Tunnel Endpoints Configuration";
	 private static String strLocalGateway = "Local Gateway";
	 private static String btnStaticIP = "Static IP address";
	 private static String btnDynamic = "Dynamic IP address";
	 private static String strIPAddr = "IP Address";
	 private static String strHtmlInfo = "<html>Specify the remote gateway IP address for a tunnel.</html>";
 	 private static String strHtmlInfo1 = "A tunnel needs authentication on each side of the tunnel. Provide the configuration details for the gateway endpoints below.";
	 private static String errorGatewayIP = "The remote gateway IP address is not defined.";
	 private static String errorSameGatewayIP = "The same IP address cannot be used for both local gateway and remote gateway.";
	 private static String errorInvalidIP = "The remote gateway {0} not a valid IP address.";
	 private static String errorInvalidGatewayIP = "The remote gateway IP address can not be 0.0.0.0, 255.255.255.0, or 255.255.255.255.";
	 private static String errorExternalInterface = "You cannot use an external interface IP address of this Firebox as the gateway IP address for the remote Firebox.";
		 private static String errorAllInterface = "The remote gateway IP address cannot be the same as an IP address assigned to a Firebox interface.";

	 private static String errorConfiguration = "This configuration is already in use.";
	 private static String strGatewayInterface = "Interface:";
	 private static String strPhysical = "Physical";
	 private static String strOther = "Other";
	 private static String strSelect = "Select";	 
	 
	 private static String lblHtmlInfo2 = "<html>Specify the gateway ID for tunnel authentication.</html>";
	 private static String lblHtmlRemoteInfo2 = "<html>Specify the remote gateway ID for tunnel authentication.</html>";
	 
	 private static String btnIPAddr = "By IP Address";
	 private static String btnDomain = "By Domain Information";
	 private static String lblConfigure = "Configure...";
	 private static String strExternalInterface = "External Interface";
	 
	 private static String errorLocalID = "The local gateway ID is used by Gateway, {0}";
	 private static String errorRemoteID = "The remote gateway ID is used by Gateway, {0}";
	 
	 private static String errorLocalGatewayIfIPv6 = "The local gateway interface must have a static IPv6 address or have DHCPv6 enabled.";
	 
	 private static String errorLocalGatewayID = "The IP address for the local gateway ID is not defined.";
	 private static String errorRemoteGatewayID = "The IP address for the remote gateway ID is not defined.";
	 
	 private static String errorInvalidID = "The local gateway ID {0} is not a valid IP address.";
	 private static String errorInvalidGatewayID = "The remote gateway ID {0} is not a valid IP address.";

	 private static String errorInvalidLocalGatewayID = "The local gateway ID cannot be 0.0.0.0, 255.255.255.0, or 255.255.255.255.";
	 private static String errorInvalidRemoteGatewayID = "The remote gateway ID cannot be 0.0.0.0, 255.255.255.0, or 255.255.255.255.";
	 private static String errorInterface = "You cannot use an external interface IP address of this Firebox as the gateway ID for the remote Firebox.";
	 private static String errorExternalInterfaceRequired = "An external interface is required.";
	 private static String errorInterfaceRequired = "You must select an interface for the local gateway.";
	 
	 /**
	  * Two-step message: strThe wraps the domain ID type, and the result is then inserted as {0}
	  * of lblGatewayID or lblGatewayID1 by GatewayIDConfig.validateId.
	  */
	 private static String strThe = "The {0}";
	 private static String lblGatewayID = "{0} for the local gateway ID is not defined.";
	 private static String lblGatewayID1 = "{0} for the remote gateway ID is not defined.";
	 private static String errorLocalID1 = "The local gateway ID is not defined.";
	 private static String errorRemoteID1 = "The remote gateway ID is not defined.";
	 private static String lblRemoteGateway1 = "Remote Gateway";

	 private static String strAdvanced = "Advanced";
	 private static String strAdvancedTitle = "Advanced Settings";
	 private static String strAdvancedPskEnable = "Specify a different pre-shared key for each gateway endpoint.";
	 private static String strAdvancedPsk = "Pre-Shared Key";
	 /**
	  * Both this tooltip and errorAdvancedPskLength are formatted with the limit 79, the same
	  * figure that validValues enforces.
	  */
	 private static String strAdvancedPskTip = "Must be between 1 and {0} characters.";
	 private static String errorAdvancedPskEmpty = "You must specify a pre-shared key.";
	 private static String errorAdvancedPskASCII = "Please enter only ASCII characters for the Pre-Shared Key.";
	 private static String errorPskRequired = "A pre-shared key is required for this endpoint. Please use the Advanced setting section to input it.";

	 private static String errorAdvancedPskLength = "The pre-shared key must be between 1 and {0} characters.";
			
	 private static String preSharedKeyBorderTitle = "Pre-Shared Key";
	 private static String strAdvancedPskEnable120  = "Specify a different pre-shared key for each gateway endpoint";
	 
	 private static String enableDFText = "Enable DF bit for this gateway";
	 private static String dontFragmentBorderTitle = "Don't Fragment (DF) Bit Setting";
	 private static String copySettingsRadioBtn = "<html><b>Copy</b> - Original DF bit setting of the IPSec packet is copied to the encapsulating header</html>";
	 private static String setSettingsRadioBtn = "<html><b>Set</b> - Firebox cannot fragment IPSec packets regardless of the original bit setting </html>";
	 private static String clearSettingsRadioBtn = "<html><b>Clear</b> - Firebox can fragment IPSec packets regardless of the original bit setting </html>";
	 
	 private static String caCertificateBorderTitle = "CA Certificate";
	 
	 private static String enableCACertificateText = "Specify a CA certificate for remote endpoint verification";	 
	 private static String caCertificateLbl = "CA Certificate";
	 private static String errorCaCertificateRequired = "Please select a ca certificate.";
		 
	 private static String enablePMTUText = "Enable PMTU for this gateway";
	 private static String pmtuSettingForIPSecBorderTitle = "PMTU Setting";
	 private static String minimumPMTULbl = "Minimum MTU";
	 private static String bytesLbl = "Bytes";
	 private static String agingTimeOfLearnedPMTUTitle = "Aging time of learned PMTU";
	 
	 /**
	  * Set by setValues to true unless ConfigUtils.isBelowVersion119 reports the configuration as
	  * older; together with isVif it decides which local-interface panel GatewayIDConfig shows.
	  */
	 private boolean supportBovpnVIFOnAnyInterface;
	 
	 	/**
	 	 * Both flags are replaced on every setValues call and read by the inner panels afterwards,
	 	 * so setValues must run before any populate or validate step.
	 	 */
	 	private boolean isVif;
	 	private boolean isModemFailOver;
		
	private static final String VIF_HELP_ID = "VIF";
	private static final String TRADITIONAL_HELP_ID = "Traditional";
		
	/**
	 * Chooses the help topic from the isVif flag, so the answer depends on the last setValues
	 * call; before that call isVif is false and the Traditional topic is returned.
	 */
	public String getHelpId()
	{
		return isVif?VIF_HELP_ID:TRADITIONAL_HELP_ID;
	}

		/**
		 * Same condition that several GatewayIDConfig methods test inline; when true the local ID
		 * is taken from ifIPAddressGroupNewTypeBox instead of ifIPAddressGroupBox.
		 */
		private boolean isNewLocalInterfaceType()
		{
			return supportBovpnVIFOnAnyInterface && isVif;
		}

	/**
	 * Starts true and is replaced in setValues; while true, modem interfaces are left out of the
	 * local interface lists and of the addresses gathered for validation.
	 */
	private boolean isBelow12_0Mode = true;
	
	/**
	 * Looks up every key in the loaded bundle and replaces a default only when the lookup returns
	 * non-null, so missing keys keep the English text. A Throwable stops the remaining lookups,
	 * but replacements already made stay in place. It also writes the static fields declared at
	 * the end of the class, which is why the static block that calls it must come after those
	 * declarations.
	 */
	private static void initLocalization() {
		try {
			String str =  null;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.title");
			if (str != null) strTitle = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.LocalGateway");
			if (str != null) strLocalGateway = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.btnStaticIP");
			if (str != null) btnStaticIP = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.btnDynamicIP");
			if (str != null) btnDynamic = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.IPAddr");
			if (str != null) strIPAddr = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.htmlInfo");
			if (str != null) strHtmlInfo = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.htmlAuthentication");
			if (str != null) strHtmlInfo1 = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.ErrorGatewayIP");
			if (str != null) errorGatewayIP = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.errorSameGatewayIP");
			if (str != null) errorSameGatewayIP = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.RemoteGateway");
			if (str != null) errorInvalidIP = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.RemoteGatewayIP");
			if (str != null) errorInvalidGatewayIP = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.ExternalInterface");
			if (str != null) errorExternalInterface = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.AllInterface.1");
			if (str != null) errorAllInterface = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.Configuration");
			if (str != null) errorConfiguration = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.htmlGatewayID");
			if (str != null) lblHtmlInfo2 = str; 
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.htmlRemoteGatewayID");
			if (str != null) lblHtmlRemoteInfo2 = str; 
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.btnIPAddr");
			if (str != null) btnIPAddr = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.btnDomainInfo");
			if (str != null) btnDomain = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.btnConfigure");
			if (str != null) lblConfigure = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.GatewayInterface");
			if (str != null) strGatewayInterface = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.Interface.1");
			if (str != null) strExternalInterface = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.InterfaceIPAddress");
			if (str != null) strInterfaceIPAddress = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.itemPrimaryInterfaceIP1");
			if (str != null) itemPrimaryInterfaceIP = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.localGatewayID");
			if (str != null) errorLocalID = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.RemoteGatewayID");
			if (str != null) errorRemoteID = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.errorLocalGatewayIfIPv6");
			if (str != null) errorLocalGatewayIfIPv6 = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.IPLocalGateway");
			if (str != null) errorLocalGatewayID = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.IPRemoteGateway");
			if (str != null) errorRemoteGatewayID = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.InvalidIPAddr");
			if (str != null) errorInvalidID = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.InvalidIP");
			if (str != null) errorInvalidGatewayID = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.InvalidLocalID");
			if (str != null) errorInvalidLocalGatewayID = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.InvalidRemoteID");
			if (str != null) errorInvalidRemoteGatewayID = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.ExternalInterfaceIP");
			if (str != null) errorInterface = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.errorExternalInterfaceRequired");
			if (str != null) errorExternalInterfaceRequired = str;		
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.errorInterfaceRequired");
			if (str != null) errorInterfaceRequired = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.lblThe");
			if (str != null) strThe = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.errorLocalGatewayID");
			if (str != null) lblGatewayID = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.errorRemoteGatewayID");
			if (str != null) lblGatewayID1 = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.InvalidID1");
			if (str != null) errorLocalID1 = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.InvalidID2");
			if (str != null) errorRemoteID1 = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.TitleBorder");
			if (str != null) lblRemoteGateway1 = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.GatewayInterface.physical");
			if (str != null) strPhysical = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.GatewayInterface.other");
			if (str != null) strOther = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.GatewayInterface.select");
			if (str != null) strSelect = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.strAdvanced");
			if (str != null) strAdvanced = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.strAdvancedTitle");
			if (str != null) strAdvancedTitle = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.strAdvancedPskEnable.1");
			if (str != null) strAdvancedPskEnable = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.strAdvancedPsk");
			if (str != null) strAdvancedPsk = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.strAdvancedPskTip");
			if (str != null) strAdvancedPskTip = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.errorAdvancedPskEmpty");
			if (str != null) errorAdvancedPskEmpty = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.errorAdvancedPskASCII");
			if (str != null) errorAdvancedPskASCII = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.errorPskRequired");
			if (str != null) errorPskRequired = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.errorAdvancedPskLength");
			if (str != null) errorAdvancedPskLength = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.preSharedKeyBorderTitle");
			if (str != null) preSharedKeyBorderTitle = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.strAdvancedPskEnable120");
			if (str != null) strAdvancedPskEnable120 = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.enableDFText.1");
			if (str != null) enableDFText = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.dontFragmentBorderTitle");
			if (str != null) dontFragmentBorderTitle = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.copySettingsRadioBtn");
			if (str != null) copySettingsRadioBtn = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.setSettingsRadioBtn");
			if (str != null) setSettingsRadioBtn = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.clearSettingsRadioBtn");
			if (str != null) clearSettingsRadioBtn = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.enablePMTUText.1");
			if (str != null) enablePMTUText = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.pmtuSettingForIPSecBorderTitle");
			if (str != null) pmtuSettingForIPSecBorderTitle = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.minimumPMTULbl");
			if (str != null) minimumPMTULbl = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.bytesLbl");
			if (str != null) bytesLbl = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.agingTimeOfLearnedPMTUTitle");
			if (str != null) agingTimeOfLearnedPMTUTitle = str;

			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.itemDHCPv6");
			if (str != null) itemDHCPv6 = str;
			
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.caCertificateBorderTitle");
			if (str != null) caCertificateBorderTitle = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.enableCACertificateText");
			if (str != null) enableCACertificateText = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.ui.caCertificateLbl");
			if (str != null) caCertificateLbl = str;
			str = LocalizeUtils.getResStr(res, "GatewayEndpointDialog.msg.errorCaCertificateRequired");
			if (str != null) errorCaCertificateRequired = str;		
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Convenience constructors for IPv4 gateways; they pass address family 1 to the four-argument
	 * form.
	 */
	public GatewayEndpointDialog(Frame owner, IPropertyManager pm, boolean modal) {
		this(owner, pm, modal, 1);
	}
	
	public GatewayEndpointDialog(Dialog owner, IPropertyManager pm, boolean modal) {
		this(owner, pm, modal, 1);
	}

	/**
	 * Stores the property manager and the address family before createContents, because
	 * createContents and the inner panels read gatewayAddrFamily to choose IPv4 or IPv6 fields.
	 * The family cannot be changed afterwards.
	 */
	public GatewayEndpointDialog(Frame owner, IPropertyManager pm, boolean modal, int ipVer) {
		super(owner, "", modal);
		this.propertyManager = pm;
		gatewayAddrFamily = ipVer;
		createContents();
	}
	
	public GatewayEndpointDialog(Dialog owner, IPropertyManager pm, boolean modal, int ipVer) {
		super(owner, "", modal);
		this.propertyManager = pm;
		gatewayAddrFamily = ipVer;
		createContents();
	}
	
	/**
	 * Chooses the text of the "primary address" item for the interface IP combo boxes: the IPv4
	 * primary-address label for family 1 and the DHCPv6 label otherwise. The pane is built here
	 * but holds no data until setValues calls populateValues.
	 */
	private void createContents() {
		if(gatewayAddrFamily == 1) {
			itemPrimaryInterfaceText = itemPrimaryInterfaceIP;
		} else {
			itemPrimaryInterfaceText=itemDHCPv6 ;
		}
		setTitle(strTitle);
		UtilButtonPanel buttonPanel = new UtilButtonPanel(11);
		configPanel = new GatewayEndpointConfigPane();
		// Hands the pane and the button panel to CommonPropDialog; the dialog size is then fixed
		// by pack from the empty layout.
		super.initialize(configPanel, buttonPanel, false);
		pack();
	}

	/**
	 * Must be called before the dialog is shown. It refreshes the version flags, collects
	 * interface addresses for later checks, and only then populates the pane, because
	 * GatewayIDConfig.populateValues reads isVif, supportBovpnVIFOnAnyInterface, isBelow12_0Mode
	 * and primaryExtIntfIPs. A fresh allIntfIPs list is created on every call, so addresses from
	 * an earlier call do not carry over.
	 */
	public void setValues(IPropertyManager pm, IKEPolicyObj peerObj, CertificateObj certObj, ArrayList currentPolicyList, IKEPolicyObj[] currentPolicies, boolean isVif, boolean isMfo) {
		this.isVif=isVif;
		this.isModemFailOver = isMfo;
		this.supportBovpnVIFOnAnyInterface = !ConfigUtils.isBelowVersion119(pm);
		allIntfIPs = new ArrayList<>();
		this.propertyManager = pm;
		this.isBelow12_0Mode = ConfigUtils.isBelowVersion120(pm);

		// From version 12.0 on, IPv4 adds the modem interfaces to the licensed non-HA ones, while
		// IPv6 replaces the whole list with the interfaces that have IPv6. For IPv6 the list is
		// not used further below.
		ArrayList<InterfaceObj> allIFs = ConfigUtils.getLicensedNonHAInterfaces(pm);	
		if(!isBelow12_0Mode) {
			if(gatewayAddrFamily == 1) {
				allIFs.addAll(ConfigUtils.getModemInterfaceObj(pm));
			} else {
				allIFs = ConfigUtils.getInterfacesWithIPv6(pm);
			}
		}
		
		if(gatewayAddrFamily == 1) {
			int size = allIFs.size();
			InterfaceObj aObj;
	
			IPhysicalWirelessInterface physicalObj;
			INetworkInterface virtualObj;
	
			for (int i = 0; i < size; i++) {
				aObj = allIFs.get(i);
	
				physicalObj = aObj.getPhysicalWirelessInterfaceObj();
				if (physicalObj != null) {
					allIntfIPs.add(physicalObj.getIP());
				}
				else {
					virtualObj = aObj.getVirtualNetworkInterface();
					if (virtualObj != null) {
						allIntfIPs.add(virtualObj.getIP());	
					}
				}
				
				SecIPObj[] secIPList = aObj.getAllSecIPs();
				if(secIPList != null) {
					for(SecIPObj so: secIPList) {
						allIntfIPs.add(so.getIP());
					}
				}
			}	
	
			// For a VIF on any interface, without modem failover, any interface may carry the
			// tunnel, so every collected address counts as a primary external address. In every
			// other case only the external interface addresses from ConfigUtils are used. This
			// list later feeds the autocomplete of the local ID field and the check that the
			// remote ID is not one of them.
			if( supportBovpnVIFOnAnyInterface && isVif && !isModemFailOver ) {
				this.primaryExtIntfIPs = new ArrayList<>(this.allIntfIPs);
			} else {
				this.primaryExtIntfIPs = ConfigUtils.getAllExternalInterfacesIPs(pm);
			}
		}

		
		// Passes the objects straight through; the pane keeps references to them, so later edits
		// in the pane or in AdvancedDialog change the caller's IKEPolicyObj.
		configPanel.populateValues(pm, peerObj, certObj, currentPolicyList, currentPolicies);
	}

	/**
	 * Main content pane of the dialog. It lays out the local ID panel, the remote address and ID
	 * panel and the Advanced button. It validates them in the order local, remote, duplicates,
	 * key, and syncs them into ikePolicyObj when CommonPropDialog calls ok.
	 */
	private class GatewayEndpointConfigPane extends AbstractPropPane {
		IPropertyManager pm;
		IKEPolicyObj ikePolicyObj;
		CertificateObj certObj;
		/**
		 * Exposed through getExistingPolicyList; validation itself uses currentPolicies, not this
		 * list.
		 */
		ArrayList policyList = null;
		IKEPolicyObj[] currentPolicies = null;

		private GatewayIDConfig localIDConfig;
		private GatewayIDConfig remoteIDConfig;
		private JRadioButton remoteStaticIPButton;
		private JRadioButton remoteDynamicIPButton;
		private JLabel remoteIPLabel;
		private IPAutoComplete remoteIPField;
		/**
		 * Both remote address fields always exist, but only the one that matches gatewayAddrFamily
		 * is added to the layout and read during validation and sync.
		 */
		private IPv6HostField remoteIP6Field = new IPv6HostField();		
		private JPanel pnlAdvanced;
		
		public GatewayEndpointConfigPane() {
			createContents();
		}

		/**
		 * Builds the layout from top to bottom: info text and local panel at the north, remote
		 * panel in the center, Advanced button at the south. The listeners are wired before the
		 * initial radio selection, so the first setSelected already enables the address field.
		 */
		private void createContents() {
			// Local
			this.localIDConfig = new GatewayIDConfig(this, true);
			this.localIDConfig.setBorder(
					BorderFactory.createCompoundBorder(
							WGBorderFactory.createTitledBorder(
									strLocalGateway),
									BorderFactory.createEmptyBorder(0, 6, 5, 5)));
		
			// Remote
			this.remoteStaticIPButton = new JRadioButton(btnStaticIP);
			this.remoteDynamicIPButton = new JRadioButton(btnDynamic);
			this.remoteIPLabel = new JLabel(strIPAddr);
			
			// Both branches build the same pair of fields; which one is shown is decided later by
			// the family check in the layout code.
			if(gatewayAddrFamily == 1) {
				this.remoteIPField = new IPAutoComplete();
				this.remoteIP6Field = new IPv6HostField();
			} else {
				this.remoteIPField = new IPAutoComplete();
				this.remoteIP6Field = new IPv6HostField();
			}
			ButtonGroup group = new ButtonGroup();
			group.add(this.remoteStaticIPButton);
			group.add(this.remoteDynamicIPButton);  

			// Shared by both radio buttons. It enables the label and the family's address field
			// only while Static is selected, so a dynamic remote has no editable address.
			ItemListener l = new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					boolean selected = remoteStaticIPButton.isSelected();
					if(gatewayAddrFamily == 1) {
						GatewayEndpointConfigPane.this.remoteIPField.setEnabled(selected);
					} else {
						GatewayEndpointConfigPane.this.remoteIP6Field.setEnabled(selected);
					}
					GatewayEndpointConfigPane.this.remoteIPLabel.setEnabled(selected);
				}
			};
			this.remoteStaticIPButton.addItemListener(l);
			this.remoteDynamicIPButton.addItemListener(l);
			this.remoteStaticIPButton.setSelected(true);

			// Construct Remote panel
			JLabel infoLabel = new JLabel(strHtmlInfo);
			JPanel remotePane = new JPanel();
			SpringLayout layout = new SpringLayout();
			remotePane.setLayout(layout);
			// SpringLayout chain: the info label is at the origin, the Static button 5 pixels
			// below it, the address label indented to x=25 and the field 5 pixels right of the
			// label on the same row, and the Dynamic button 5 pixels below the label.
			SpringLayout.Constraints c1 = layout.getConstraints(infoLabel);
			SpringLayout.Constraints c2 = layout.getConstraints(remoteStaticIPButton);
			SpringLayout.Constraints c3 = layout.getConstraints(remoteIPLabel);
			SpringLayout.Constraints c4 = layout.getConstraints((gatewayAddrFamily == 1) ? remoteIPField:remoteIP6Field);
			SpringLayout.Constraints c5 = layout.getConstraints(remoteDynamicIPButton);
			
			// Both radio buttons get the width of the wider one, and the label and field share the
			// taller height, so the row lines up whatever text the bundle supplies.
			Spring w = Spring.max(c2.getWidth(), c5.getWidth());
			c2.setWidth(w);
			c5.setWidth(w);
			
			Spring h = Spring.max(c3.getHeight(), c4.getHeight());
			c3.setHeight(h);
			c4.setHeight(h);
			
			c1.setX(Spring.constant(0)); 
			c1.setY(Spring.constant(0));
			c2.setX(Spring.constant(5)); 
			c2.setY(Spring.sum(Spring.constant(5),  c1.getConstraint(SpringLayout.SOUTH)));

			c3.setX(Spring.constant(25)); 
			c3.setY(Spring.sum(Spring.constant(5),  c2.getConstraint(SpringLayout.SOUTH)));

			c4.setX( Spring.sum(Spring.constant(5), c3.getConstraint(SpringLayout.EAST)) ); 
			c4.setY(Spring.sum(Spring.constant(5),  c2.getConstraint(SpringLayout.SOUTH)));

			c5.setX(Spring.constant(5)); 
			c5.setY(Spring.sum(Spring.constant(5),  c3.getConstraint(SpringLayout.SOUTH)));

			// The pane's own south edge follows the Dynamic button and its east edge follows the
			// address field, which lets BorderLayout size remotePane from its preferred size.
			SpringLayout.Constraints c = layout.getConstraints(remotePane);
			c.setConstraint(SpringLayout.SOUTH, c5.getConstraint(SpringLayout.SOUTH));
			c.setConstraint(SpringLayout.EAST, c1.getConstraint(SpringLayout.EAST));
			c.setConstraint(SpringLayout.EAST, c4.getConstraint(SpringLayout.EAST));
			
			remotePane.add(infoLabel);
			remotePane.add(remoteStaticIPButton);
			remotePane.add(remoteDynamicIPButton);
			remotePane.add(remoteIPLabel);
			remotePane.add( (gatewayAddrFamily == 1) ? remoteIPField:remoteIP6Field);

			this.remoteIDConfig = new GatewayIDConfig(this, false);
			JPanel remoteGatewayPanel = new JPanel(new BorderLayout(0, 4));
			remoteGatewayPanel.setBorder(
					BorderFactory.createCompoundBorder(
							WGBorderFactory.createTitledBorder(
									lblRemoteGateway1),
									BorderFactory.createEmptyBorder(0, 6, 5, 5)));
			remoteGatewayPanel.add(remotePane, BorderLayout.NORTH);
			remoteGatewayPanel.add(this.remoteIDConfig, BorderLayout.SOUTH);
			
			JButton btnAdvanced = new JButton(strAdvanced);
			// Opens a modal AdvancedDialog on the current ikePolicyObj; the key section is shown
			// only when no certificate is in use. The dialog writes into ikePolicyObj only through
			// its own OK.
			btnAdvanced.addActionListener(ae ->{
				AdvancedDialog advancedDialog = new AdvancedDialog(GatewayEndpointDialog.this, true, ikePolicyObj, currentPolicies, certObj == null);
				advancedDialog.snapToCenter(GatewayEndpointDialog.this);
				advancedDialog.setVisible(true);
			});
			
			pnlAdvanced = new JPanel(new BorderLayout()); 		
			pnlAdvanced.add(btnAdvanced, BorderLayout.EAST);
			
			JPanel pnlNorth = new JPanel(new BorderLayout(5, 5));
			CTextArea infoLabel1 = new CTextArea(strHtmlInfo1, this);
			infoLabel1.setColumns(50);
			pnlNorth.add(infoLabel1, BorderLayout.NORTH);
			pnlNorth.add(localIDConfig, BorderLayout.CENTER);
			
			this.setLayout(new BorderLayout(5, 5));
			// Fixes the minimum size of the north area to its preferred size, so the local panel
			// is not squeezed when the dialog is made smaller.
			pnlNorth.setMinimumSize(pnlNorth.getPreferredSize());
			this.add(pnlNorth, BorderLayout.NORTH);
			this.add(remoteGatewayPanel, BorderLayout.CENTER);
			this.add(pnlAdvanced, BorderLayout.SOUTH);
		}
		public IPropertyManager getPropertyManager()
		{
			return pm;
		}
		public ArrayList getExistingPolicyList()
		{
			return policyList;
		}
		/**
		 * Stores the objects needed later for validation and sync, then resets the remote fields.
		 * A peer address of "Any" is shown as a dynamic remote, and any other value is shown as a
		 * static address. With no policy both ID panels start empty, and the remote panel never
		 * receives the certificate.
		 */
		public void populateValues(IPropertyManager pm, IKEPolicyObj ikePolicyObj, CertificateObj certObj, ArrayList policyList, IKEPolicyObj[] currentPolicies) {
			this.pm = pm;
			this.ikePolicyObj = ikePolicyObj;
			this.certObj = certObj;
			this.policyList = policyList;
			this.currentPolicies = currentPolicies;

			if(gatewayAddrFamily == 1) {
				this.remoteIPField.clearIPAddress();
			} else {
				this.remoteIP6Field.setText("");
			}
			if (ikePolicyObj == null) {
				this.remoteStaticIPButton.setSelected(true);

				this.localIDConfig.populateValues(null, certObj);
				this.remoteIDConfig.populateValues(null, null);
			}
			else {
				String address = ikePolicyObj.getPeerAddr();

				// "Any" is the same marker that syncValues writes back for a dynamic remote, so
				// the two methods must agree on it.
				if(address != null && address.equals("Any")) {
					this.remoteDynamicIPButton.setSelected(true);
	 			}
				else {
					this.remoteStaticIPButton.setSelected(true);
					if(gatewayAddrFamily == 1) {
						this.remoteIPField.setIPAddress(address);
					} else
					{
						this.remoteIP6Field.setText(address);
					}
				}
	 			
				this.localIDConfig.populateValues(ikePolicyObj, certObj);
				this.remoteIDConfig.populateValues(ikePolicyObj, null);
			}
			
			// Advanced
			pnlAdvanced.setVisible(certObj == null && !ConfigUtils.isBelowVersion119(pm) || ConfigUtils.isOSCompat_12_0_plus(pm) );
		}
		
        /**
         * Tests and verifies that values in both Local and Remote panels.
         * @return message, null if no error.
         */
		public String validateValues() {
			// Dispatches on the address family fixed at construction; IPv6 checks are a subset of
			// the IPv4 ones.
			return (gatewayAddrFamily == 1) ? validateValuesV4():validateValuesV6();
		}
		
	    /**
	     * Returns the first error message found, after focusing the offending field where one
	     * applies. The order is: local ID panel, static remote address (empty, malformed,
	     * reserved, equal to one of this device's addresses, equal to the local IP ID), remote ID
	     * panel, duplicate endpoint, and missing per-endpoint key.
	     */
	    public String validateValuesV4()
		{
			String result = this.localIDConfig.validateValues();
			if (result != null) {
	 			// The local field receives focus only when the local ID is an IP address; for a
	 			// domain ID, validateId has already focused the Configure button.
	 			if (this.localIDConfig.getIDType() != null && this.localIDConfig.getIDType().equals(ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS)) {
	 				this.localIDConfig.requestIPFocusInWindow();
	 			}
	 			
				return result;
			}

			if (this.remoteStaticIPButton.isSelected()) {
				String address = this.remoteIPField.getIPAddress();
				if (this.remoteIPField.isEmpty()) {
				 	result = GatewayEndpointDialog.errorGatewayIP;
				 	this.remoteIPField.requestFocusInWindow();
					return result;
				}
				else if (!this.remoteIPField.hasValidData()) {
			        Object[] param = new Object[] {this.remoteIPField.getData()};
			        result = MessageFormat.format(GatewayEndpointDialog.errorInvalidIP, param);
			        this.remoteIPField.requestFocusInWindow();
			        return result;
				}
				else if (address.equals("0.0.0.0") || address.equals("255.255.255.0") || address.equals("255.255.255.255")) {
					result = GatewayEndpointDialog.errorInvalidGatewayIP;
					this.remoteIPField.requestFocusInWindow();
					return result;
				}
				else if (allIntfIPs.contains(address)) {
					result = GatewayEndpointDialog.errorAllInterface;
					this.remoteIPField.requestFocusInWindow();
					return result;
				}
				if (ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS.equals(this.localIDConfig.getIDType()) && address.equals(this.localIDConfig.getIDData())) {
					// conflict local id and peer gateway address
					result = GatewayEndpointDialog.errorSameGatewayIP;
					this.remoteIPField.requestFocusInWindow();
					return result;
				}
			}

			result = this.remoteIDConfig.validateValues();
			if (result != null) {
	 			if (this.remoteIDConfig.getIDType() != null && this.remoteIDConfig.getIDType().equals(ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS)) {
	 				this.remoteIDConfig.requestIPFocusInWindow();
	 			}
				
				return result;
			}
			// A new endpoint is a duplicate only when one existing policy matches it on all six
			// fields: local ID data, local ID type, local interface name, peer address ("Any" for
			// dynamic), peer ID data and peer auth mask. For example, two policies that differ
			// only in the remote ID pass, but a full match returns errorConfiguration.
			if (null!=currentPolicies)
			{
				String localIDData = this.localIDConfig.getIDData();
				String localIDType = this.localIDConfig.getIDType();
				String localInterface = this.localIDConfig.getIfGroupName();
				String peerGatewayIP;
				String peerID = null;
				int peerIDType = 0;
				IKEPolicyObj tmpObj;
	
				peerID = "";
				if (this.remoteStaticIPButton.isSelected()) {
					peerGatewayIP = this.remoteIPField.getIPAddress();
				}
				else {
					peerGatewayIP = "Any";
				}
				peerID = this.remoteIDConfig.getIDData();
				peerIDType = IKEPolicyObj.getPeerGatewayIDByType(this.remoteIDConfig.getIDType());
	
				for (int i = 0; i < currentPolicies.length; i++) {
					tmpObj = currentPolicies[i];
					
					if (!localIDData.equals(tmpObj.getLocalIdData())) {
						continue;
					}
	
					if (!localIDType.equals(tmpObj.getLocalIdType())) {
						continue;
					}
					if (!localInterface.equals(tmpObj.getLocalIfGroupName())) {
						continue;
					}
					if (!peerGatewayIP.equals(tmpObj.getPeerAddr())) {
						continue;
					}
					if (!peerID.equals(tmpObj.getPeerIdData())) {
						continue;
					}
					if (peerIDType != tmpObj.getPeerAuthMask()) {
						continue;
					}
	
					return GatewayEndpointDialog.errorConfiguration;
				}
			}

			// Rejects a policy that was marked for a per-endpoint key in AdvancedDialog but has an
			// empty stored key. The check is skipped when the very same object, compared by
			// identity, is one of currentPolicies.
			if( ikePolicyObj != null && ikePolicyObj.getHasPerEndpointPsk() && ikePolicyObj.getPresharedKey().isEmpty() && 
				(currentPolicies == null || Arrays.stream(currentPolicies).noneMatch(p -> p == ikePolicyObj)) ) {
				return errorPskRequired;
			}
			
			return null;
		}

		/**
		 * For IPv6 only emptiness and IpHelper.isValidIPv6 are checked on the remote address. The
		 * reserved address, local interface, same-address, duplicate and key checks of the IPv4
		 * path do not run.
		 */
		public String validateValuesV6()
		{
			String result = this.localIDConfig.validateValues();
			if (result != null) {
	 			if (this.localIDConfig.getIDType() != null && this.localIDConfig.getIDType().equals(ConfigConst.CERT_LOCAL_ID_TYPE_IPV6_ADDRESS)) {
	 				this.localIDConfig.requestIPFocusInWindow();
	 			}
	 			
				return result;
			}

			if (this.remoteStaticIPButton.isSelected()) {
				String address = this.remoteIP6Field.getText();
				if (this.remoteIP6Field.isEmpty()) {
				 	result = GatewayEndpointDialog.errorGatewayIP;
				 	this.remoteIP6Field.requestFocusInWindow();
					return result;
				}
				else if (!IpHelper.isValidIPv6(address)) {
			        Object[] param = new Object[] {address};
			        result = MessageFormat.format(GatewayEndpointDialog.errorInvalidIP, param);
			        this.remoteIP6Field.requestFocusInWindow();
			        return result;
				}
			}

			result = this.remoteIDConfig.validateValues();
			if (result != null) {
	 			if (this.remoteIDConfig.getIDType() != null && this.remoteIDConfig.getIDType().equals(ConfigConst.CERT_LOCAL_ID_TYPE_IPV6_ADDRESS)) {
	 				this.remoteIDConfig.requestIPFocusInWindow();
	 			}
				
				return result;
			}
			
			return null;
		}
		
		/**
		 * Shows the first validation error in a modal error box and returns it without changing
		 * anything. On success it writes the local panel first, then genCertIdType when a
		 * certificate is in use, then the peer address, then the remote panel. A null phaseObj
		 * validates but writes nothing.
		 */
		public String syncValues(IKEPolicyObj phaseObj) {
			String result = validateValues();
			if (result != null) {
				UtilDialog.error(getTopLevelAncestor(), result, ConfigConst.GENERIC_DIALOG_TITLE);
				return result;
			}
			
			if (phaseObj != null) {
				this.localIDConfig.syncValues(phaseObj);
				if (this.certObj != null) {
					phaseObj.genCertIdType();
				}
				if (this.remoteStaticIPButton.isSelected()) {
					String addr = (gatewayAddrFamily == 1)?
							remoteIPField.getIPAddress():remoteIP6Field.getText();
					phaseObj.setPeerAddr(addr);
				}
				else {
					phaseObj.setPeerAddr("Any");
				}

				this.remoteIDConfig.syncValues(phaseObj);
			}
			
			return null;
		}

		//signal all instance that the content state had changed.
		public void fireContentStatus(boolean status) {
			super.fireContentStatus(status);
		}
		/**
		 * CommonPropDialog contract as used here: 0 means the values were stored, and 1 means
		 * validation failed and the error has already been shown.
		 */
		public int ok()
		{
			if (syncValues(ikePolicyObj) != null) {
				return 1;
			}
			return 0;
		}
		
		/**
		 * Returns the same policy object given to populateValues, now updated in place by ok.
		 */
		public Object getUserObject()
		{
			return ikePolicyObj;
		}
	}

	/**
	 * Modal child dialog for settings that apply per endpoint. Components are created in the
	 * constructor, filled from the policy and enabled or disabled by guiComponentsState, and
	 * written back by syncValues only after validValues passes on OK.
	 */
	private class AdvancedDialog extends CommonPropDialog {
		private IKEPolicyObj ikePolicyObj;
		private IKEPolicyObj[] ikePolicyList;
		private boolean showPsk;
		private JLabel lblAdvancedPsk;
		private JCheckBox ckbPsk;
		private JPasswordField pwdSharedKey;
		private JComboBox<String> cbxPskType;
		private InfoIcon iconPsk;
		/**
		 * Becomes true on any insert or removal in the key field after jbInit attaches the
		 * listener. While it stays false, syncValues keeps the stored encrypted key untouched and
		 * validValues skips the hex format check.
		 */
		private boolean sharedSecretChanged = false;
		
		private final JCheckBox ckbEnableDF;
		private JRadioButton rdbCopy;
		private JRadioButton rdbSet;
		private JRadioButton rdbClear;
		
		private final JCheckBox ckbEnablePMTU;
		private JLabel minPMTULabel;
		private IntSpinner minPMTUField;
		private JLabel minPMTUUnit;
		private TimeInputPanel agingPMTU;	
		
		private final JCheckBox ckbEnableCACertificate;
		private JComboBox cbxMode;
		private JLabel caCertificateLabel;
		
		
		/**
		 * The construction order matters: initData fills the key field before jbInit attaches the
		 * document listener and the key-type listener, so loading the stored state neither marks
		 * the key as changed nor clears it. initialize then installs the renderer, and
		 * populateValues sets the checkboxes and combos.
		 */
		public AdvancedDialog(Dialog parent, boolean modal, IKEPolicyObj ikePolicyObj, IKEPolicyObj[] currentPolicies, boolean showPs) {
			super(parent, "", modal);					
			this.lblAdvancedPsk = new JLabel(strAdvancedPsk);
			this.pwdSharedKey = new PasswordFieldExtended();
			this.cbxPskType = new JComboBox<>( new String[] { GatewayConfigPropPane.choiceStringBasedText, GatewayConfigPropPane.choiceHexBasedText} );
			this.iconPsk = new InfoIcon(SwingUtilities.getWindowAncestor(AdvancedDialog.this), GatewayConfigPropPane.pskInfoText); 
			this.ckbEnableDF = new JCheckBox(enableDFText);
			this.ckbEnablePMTU = new JCheckBox(enablePMTUText);
			this.ckbEnableCACertificate = new JCheckBox(enableCACertificateText);
			this.cbxMode = new JComboBox();
			
			this.ikePolicyObj = ikePolicyObj;
			this.ikePolicyList = currentPolicies;
			this.showPsk = showPs;
			initData();
			
		    jbInit();
		    
		    initialize();
		    populateValues();
		}
		
		/**
		 * The stored key itself is never put into the field: when a key exists, a run of spaces
		 * shows that one is present and the hex or string type is restored. Without a key the
		 * field is emptied and the string type is chosen. The spaces pass the empty, ASCII and
		 * length checks, and syncValues ignores them unless the user edits the field.
		 */
		private void initData() {
			if( ikePolicyObj.getHasPerEndpointPsk() ) {
				if(ikePolicyObj.getPresharedKey().length() > 0) {					
					pwdSharedKey.setText("                     ");
					cbxPskType.setSelectedIndex(ikePolicyObj.getPresharedKeyHex()? 1: 0);
				} else {
					pwdSharedKey.setText("");
					cbxPskType.setSelectedIndex(0);
				}
			}						
		}
		
		/**
		 * Picks the checkbox wording by version, attaches the key listeners, and builds a
		 * GridBagLayout pane whose rows depend on showPsk and the version. It then hands that pane
		 * to CommonPropDialog with a fresh button panel.
		 */
		private void jbInit() {
			setTitle(strAdvancedTitle);			
			UtilButtonPanel buttonPanel = new UtilButtonPanel(11);

			if( ConfigUtils.isOSCompat_12_0_plus(propertyManager) ) {
				this.ckbPsk = new JCheckBox(strAdvancedPskEnable120);
			} else {
				this.ckbPsk = new JCheckBox(strAdvancedPskEnable);
			}
			// Every toggle of the key checkbox re-applies the enabled state of the label, field
			// and type combo.
			this.ckbPsk.addActionListener(e -> guiComponentsState());
			this.pwdSharedKey.setColumns(50);
			this.pwdSharedKey.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent e) {
					txtSharedKey_keyTyped(e);
				}
			});
			
			this.pwdSharedKey.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {					
					check_txtSharedKey();
				}
			});
			
			// Any text change marks the key as changed, including the clear that a change of key
			// type triggers, so syncValues then stores whatever is typed next.
			this.pwdSharedKey.getDocument().addDocumentListener(new DocumentListener() {
				public void changedUpdate(DocumentEvent e) {
				}

				public void insertUpdate(DocumentEvent e) {
					sharedSecretChanged = true;
				}

				public void removeUpdate(DocumentEvent e) {					
					sharedSecretChanged = true;
				}
			});
			
		    // The limit 79 is repeated in validValues; both must change together.
		    Object[] param = new Object[] {79};
			String tip = MessageFormat.format(strAdvancedPskTip, param);
			this.pwdSharedKey.setToolTipText(tip);
			
			// Switching between string and hex empties the field, so a key entered in one format
			// is never saved under the other.
			cbxPskType.addActionListener(e -> {
				pwdSharedKey.setText("");
				pwdSharedKey.requestFocus();				
				});
			
			// The content pane returns 1 to keep the dialog open when validValues fails, after the
			// error has been shown, and 0 after syncValues has copied the values into the policy.
			AbstractPropPane configPane = new AbstractPropPane() {
				public int ok() {
					if (!validValues()){
						return 1;
					}
					syncValues();
					return 0;
				}
			};

			configPane.setLayout(new GridBagLayout());
			
			// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so each section spans the full
			// row. The rows used are 0 for the key, 2 to 4 for the other sections and 5 for the
			// glue.
			if(showPsk) {
				configPane.add(createPreShareKeyPanel(), new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0
						,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0));
			}
			
			// With a certificate on a version flagged from 12.6 on, the CA section takes row 2 and
			// pushes DF and PMTU to rows 3 and 4. Otherwise DF and PMTU use rows 2 and 3. Before
			// 12.0 neither of these sections is added.
			if(ConfigUtils.isOSCompat_12_0_plus(propertyManager) ) {
				final JPanel pnlCACertificate = createCACertificatePanel();
				final JPanel pnlDF = createDFPanel();
				final JPanel pnlPMTU = createPMTUPanel();
				
				if(showPsk) {	// gateway endpoint has no certificate, the layout is like this: PSK checkBox -> PSK text -> DF panel -> PMTU.
					configPane.add(pnlDF, new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0
							,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0));
					configPane.add(pnlPMTU, new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0
							,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
				} else {		// gateway endpoint has certificate, the layout is like this: CA certificate -> DF panel -> PMTU.
					if(ConfigUtils.isOSCompat_12_6_plus(propertyManager)) {
						configPane.add(pnlCACertificate, new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0
								,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
						configPane.add(pnlDF, new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0
								,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0));
						configPane.add(pnlPMTU, new GridBagConstraints(0, 4, 0, 1, 1.0, 0.0
								,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
					} else {
						configPane.add(pnlDF, new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0
								,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0));
						configPane.add(pnlPMTU, new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0
								,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
					}
				}				
			}
			// Vertical glue with weighty 1.0 takes all spare height, keeping the sections packed
			// at the top.
			configPane.add(Box.createVerticalGlue(), new GridBagConstraints(0, 5, 0, 1, 0.0, 1.0
					,GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
			
			initialize(configPane, buttonPanel, false);
			buttonPanel.getOkButton().requestFocus();
			pack();
		}
		//create panel for pre-shared key
		private JPanel createPreShareKeyPanel() {
			final JPanel pnlPSK = new JPanel();
			pnlPSK.setBorder(
					BorderFactory.createCompoundBorder(
							WGBorderFactory.createTitledBorder(
									preSharedKeyBorderTitle),
									BorderFactory.createEmptyBorder(0, 5, 2, 5)));			
			pnlPSK.setLayout( new BoxLayout(pnlPSK, BoxLayout.PAGE_AXIS) );
			
			this.ckbPsk.setAlignmentX(Component.LEFT_ALIGNMENT);
			pnlPSK.add(this.ckbPsk);
			
			JPanel pnlPskText = new JPanel();
			pnlPskText.setLayout(new BoxLayout(pnlPskText, BoxLayout.LINE_AXIS));
			
			pnlPskText.add(this.lblAdvancedPsk);
			pnlPskText.add(Box.createHorizontalStrut(5));
			pnlPskText.add(this.pwdSharedKey);
			if ( ConfigUtils.isOSCompat_12_0_plus(propertyManager) ) {
				pnlPskText.add(Box.createHorizontalStrut(5));
				pnlPskText.add(this.cbxPskType);
				pnlPskText.add(Box.createHorizontalStrut(5));
				pnlPskText.add(this.iconPsk);
			}	
			pnlPskText.setAlignmentX(Component.LEFT_ALIGNMENT);
			pnlPSK.add(pnlPskText);
			
			return pnlPSK;
		}
		
		/**
		 * Checkbox on row 0 across the full width, label and certificate combo on row 1. The strut
		 * in column 3 with weightx 1.0 takes the extra width, so the combo keeps its preferred
		 * size.
		 */
		private JPanel createCACertificatePanel() {
			final JPanel pnlCACertificate = new JPanel();
			pnlCACertificate.setBorder(
					BorderFactory.createCompoundBorder(
							WGBorderFactory.createTitledBorder(
									caCertificateBorderTitle),
									BorderFactory.createEmptyBorder(0, 5, 2, 5))
					);
			ckbEnableCACertificate.addActionListener(this::enableGatewayCACertificate);
			caCertificateLabel = new JLabel(caCertificateLbl);
			//create layout
			pnlCACertificate.setLayout(new GridBagLayout());
			//add ckb and label and cbxMode
			pnlCACertificate.add(ckbEnableCACertificate, new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0
					, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

			pnlCACertificate.add(caCertificateLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
					, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
			pnlCACertificate.add(cbxMode, new GridBagConstraints(1, 1, 0, 1, 0.0, 0.0
					, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
			
			pnlCACertificate.add( Box.createHorizontalStrut(2), new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
			return pnlCACertificate;
		}
		
		//create panel for the Don't Fragment bit setting
		private JPanel createDFPanel() {
			final JPanel pnlDF = new JPanel(new GridLayout(4, 1, 0, 2));
			pnlDF.setBorder(
					BorderFactory.createCompoundBorder(
							WGBorderFactory.createTitledBorder(
									dontFragmentBorderTitle),
									BorderFactory.createEmptyBorder(0, 5, 2, 5)));
			
			ckbEnableDF.addActionListener(this::enableGatewayDF);
			
			rdbCopy = new JRadioButton(copySettingsRadioBtn);
			rdbSet =  new JRadioButton(setSettingsRadioBtn);
			rdbClear = new JRadioButton(clearSettingsRadioBtn);
			// add radioButton to a group
			final ButtonGroup group = new ButtonGroup();
			group.add(rdbCopy);
			group.add(rdbSet);
			group.add(rdbClear);
			
			pnlDF.add(ckbEnableDF);
			pnlDF.add(rdbCopy);
			pnlDF.add(rdbSet);
			pnlDF.add(rdbClear);
			
			return pnlDF;
		}
		
		/**
		 * Builds the PMTU checkbox, the minimum MTU spinner and the aging time input. Each aging
		 * unit gets its own range, and the largest figure for each unit converts to just under
		 * Integer.MAX_VALUE (2147483647) seconds: 35791394 minutes is 2147483640 s, 596523 hours
		 * is 2147482800 s and 24855 days is 2147472000 s.
		 */
		private JPanel createPMTUPanel() {
			final JPanel pnlPMTU = new JPanel();
			pnlPMTU.setBorder(
					BorderFactory.createCompoundBorder(
							WGBorderFactory.createTitledBorder(
									pmtuSettingForIPSecBorderTitle),
									BorderFactory.createEmptyBorder(0, 5, 2, 5))
					);
			ckbEnablePMTU.addActionListener(this::enableGatewayPMTU);
			
			minPMTULabel = new JLabel(minimumPMTULbl);			
			minPMTUField = new IntSpinner(576, 68, 1550, 1);
			minPMTUUnit = new JLabel(bytesLbl);
			final String[] units = {TimeInputPanel.MINUTES, TimeInputPanel.HOURS, TimeInputPanel.DAYS};
			agingPMTU = new TimeInputPanel(agingTimeOfLearnedPMTUTitle, units);
			agingPMTU.setRange(10, 1, 35791394, 1, TimeInputPanel.MINUTES);
			agingPMTU.setRange(1, 1, 596523, 1, TimeInputPanel.HOURS);
			agingPMTU.setRange(1, 1, 24855, 1, TimeInputPanel.DAYS);
			
			pnlPMTU.setLayout(new GridBagLayout());
			pnlPMTU.add(ckbEnablePMTU, new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0
					, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

			pnlPMTU.add(minPMTULabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
					, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
			pnlPMTU.add(minPMTUField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
					, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
			pnlPMTU.add(minPMTUUnit, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
					, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
			
			pnlPMTU.add(agingPMTU.getLabel(), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
					, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
			pnlPMTU.add(agingPMTU.getTimeField(), new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
					, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
			pnlPMTU.add(agingPMTU.getUnitField(), new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
					, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
			pnlPMTU.add( Box.createHorizontalStrut(2), new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
			
			return pnlPMTU;
		}
		
		/**
		 * These three handlers ignore the event and re-run guiComponentsState; the CA handler
		 * changes nothing there, since that method does not touch the CA controls.
		 */
		private void enableGatewayCACertificate(ActionEvent ae) {
			guiComponentsState();
		}
		
		private void enableGatewayPMTU(ActionEvent ae) {
			guiComponentsState();
		}
		
		private void enableGatewayDF(ActionEvent ae) {
			guiComponentsState();
		}
		
		/**
		 * Installs a renderer that shows each certificate entry by its subject and, only while the
		 * CA checkbox is ticked, sets the list tooltip to subject plus fingerprint.
		 */
		private void initialize() {
			//set render
			cbxMode.setRenderer(new BasicComboBoxRenderer() {
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					if (isSelected) {
						setBackground(list.getSelectionBackground());
						setForeground(list.getSelectionForeground());
					}
					else {
						setBackground(list.getBackground());
						setForeground(list.getForeground());
					}
					
					if (ckbEnableCACertificate.isSelected() && value instanceof ListEntry) {
						list.setToolTipText(((ListEntry)value).getToolTipTxt());
					}
					else {
						list.setToolTipText(null);
					}
					
					setFont(list.getFont());
					setText((value == null) ? "":value.toString());
					
					return this;
				}
			});
		}
		
		/**
		 * Loads the policy's state into the controls. The key checkbox is set only when the key
		 * section exists; DF, PMTU and CA settings are loaded only from 12.0 on.
		 * guiComponentsState runs last so that the enabled states match the loaded checkboxes.
		 */
		private void populateValues() {			
			if( showPsk ){
				this.ckbPsk.setSelected(ikePolicyObj.getHasPerEndpointPsk());
			}
			
			if( ConfigUtils.isOSCompat_12_0_plus(propertyManager) ){
				this.ckbEnableDF.setSelected(ikePolicyObj.isDFEnabled());
				this.ckbEnablePMTU.setSelected(ikePolicyObj.isPMTUEnabled());
				
				// DF mode codes as stored on the policy: 1 selects Set, 2 selects Clear, and any
				// other value selects Copy. syncValues writes the same codes back.
				int dfBit = ikePolicyObj.getVpnDFBit();
				switch (dfBit) {
					case 1:
						rdbSet.setSelected(true);
						break;
					case 2:
						rdbClear.setSelected(true);
						break;
					default:
						rdbCopy.setSelected(true);
						break;
				}				
				
		        this.minPMTUField.setValue(ikePolicyObj.getMinPMTU());
		        // The policy stores the aging time in seconds; the panel shows it in the largest
		        // unit it chooses, and getTimeInSecond converts it back on save.
		        this.agingPMTU.setTimeInLargestUnit(ikePolicyObj.getAgingPMTU(), TimeInputPanel.SECONDS);
		        DefaultComboBoxModel model = new DefaultComboBoxModel<>();
		        ArrayList list = new ArrayList();
		        CACertificateObj[] allObjs = (CACertificateObj[])propertyManager.getPropList("cacert");
		        
		        CACertificateObj byDefaultItem = null;
		        Object curObj = ikePolicyObj.getCACert();
		        
		        // An entry with an empty subject goes first so that the combo always has a "none"
		        // choice. validValues rejects it when the CA checkbox is ticked, because its
		        // subject is empty.
		        CACertificateObj blank = new CACertificateObj("", "", "");
		        list.add(new ListEntry(blank));
		        if (allObjs != null) {
		        	for (CACertificateObj temp : allObjs) {
		        		// hide built-in system certificates
		        		if (temp.getType() == 3 || temp.getType() == 5 ||temp.getSubject().toUpperCase().contains("CN=FIREWARE WEB CA") 
		        				|| temp.getSubject().toUpperCase().contains("CN=FIREWARE SSLVPN") || temp.getSubject().toUpperCase().contains("CN=FIREWARE IKE") 
		        				|| temp.getSubject().toUpperCase().contains("CN=FIREWARE IEEE 802.1X")) {
		        			continue;
		        		}
		        		
		        		list.add(new ListEntry(temp));
		        		
		        		// The stored CA reference is matched against each visible certificate's
		        		// fingerprint; a certificate filtered out above can never become the
		        		// default selection.
		        		if(temp.getFingerPrint().equals(ikePolicyObj.getCACert())) {
		        			byDefaultItem = temp;
		        		}
		        	} 
		        }
		        for (Iterator iter = list.iterator(); iter.hasNext();) {
		        	ListEntry item = (ListEntry)iter.next();
		        	model.addElement(item);
				}
		        
		        cbxMode.setModel(model);	
		        
		        // setSelectedItem on a non-editable JComboBox selects only an element that equals
		        // the argument, so this relies on ListEntry.equals to find the entry built for the
		        // same certificate.
		        if(byDefaultItem != null) {
		        	cbxMode.setSelectedItem(new ListEntry(byDefaultItem));
		        }
		        
		        // Any non-empty stored CA reference ticks the checkbox, even when no listed
		        // certificate matched it; the combo then stays on the blank entry.
		        if(!(curObj == null || String.valueOf(curObj).length() <= 0)) {
		        	ckbEnableCACertificate.setEnabled(true);
		        	ckbEnableCACertificate.setSelected(true);
		        } 
			}
			guiComponentsState();			
		}
		
		/**
		 * Applies the dependent enabled states: the key controls follow the key checkbox, the DF
		 * choices follow the DF checkbox, and the MTU and aging controls follow the PMTU checkbox.
		 * Before 12.0 only the key controls exist in the layout, so only they are touched.
		 */
		private void guiComponentsState() {
			this.lblAdvancedPsk.setEnabled(this.ckbPsk.isSelected());
			this.pwdSharedKey.setEnabled(this.ckbPsk.isSelected());
			this.cbxPskType.setEnabled(this.ckbPsk.isSelected());
			
			if(ConfigUtils.isOSCompat_12_0_plus(propertyManager)){				
				this.rdbCopy.setEnabled(this.ckbEnableDF.isSelected());
				this.rdbSet.setEnabled(this.ckbEnableDF.isSelected());
				this.rdbClear.setEnabled(this.ckbEnableDF.isSelected());
				this.minPMTULabel.setEnabled(this.ckbEnablePMTU.isSelected());
				this.minPMTUField.setEnabled(this.ckbEnablePMTU.isSelected());
				this.minPMTUUnit.setEnabled(this.ckbEnablePMTU.isSelected());
				this.agingPMTU.setEnabled(this.ckbEnablePMTU.isSelected());							
			}
		}
		
		/**
		 * Any typed character above 0x7F is dropped before it reaches the field, and an error box
		 * is shown. Pasted text bypasses this and is caught by check_txtSharedKey when focus
		 * leaves the field.
		 */
		private void txtSharedKey_keyTyped(KeyEvent e) {			
			if(e.getKeyChar() > (char)0x007F){
				e.consume();
				UtilDialog.error(this, errorAdvancedPskASCII, ConfigConst.GENERIC_DIALOG_TITLE);
			}				
			this.pwdSharedKey.requestFocusInWindow();
		}
		
		/**
		 * On focus loss, empties the whole field when any character is 128 or above. Clearing
		 * counts as an edit, so the old key is not kept afterwards.
		 */
		private void check_txtSharedKey() {
			String inputText = new String(this.pwdSharedKey.getPassword());
			boolean isAllAsciiChar = inputText
					.chars()
					.allMatch(val -> val < 128);
			
			if( !isAllAsciiChar ) {
				UtilDialog.error(this, errorAdvancedPskASCII, ConfigConst.GENERIC_DIALOG_TITLE);
				this.pwdSharedKey.setText("");
				return;
			}
		}
		
		/**
		 * With the key checkbox ticked it checks, in order: non-empty, ASCII only, at most 79
		 * characters, and a hex format check only when the key was edited and the hex type is
		 * chosen. With the box unticked on 12.0 and later, a ticked CA box needs a certificate
		 * whose subject is not blank. It returns false after the first failure, once the error has
		 * been shown.
		 */
		private boolean validValues() {
			if(this.ckbPsk.isSelected()) {
				String psk = new String(this.pwdSharedKey.getPassword());
				
				if (psk.isEmpty()) {
					UtilDialog.error(this, errorAdvancedPskEmpty, ConfigConst.GENERIC_DIALOG_TITLE);
					this.pwdSharedKey.requestFocusInWindow();
					return false;
				}
				
				boolean isAllAsciiChar = psk
						.chars()
						.allMatch(val -> val < 128);
				
				if( !isAllAsciiChar ) {
					UtilDialog.error(this, errorAdvancedPskASCII, ConfigConst.GENERIC_DIALOG_TITLE);
					this.pwdSharedKey.setText("");
					this.pwdSharedKey.requestFocusInWindow();
					return false;
				}
				
				if (psk.length() > 79) {
					Object[] param = new Object[] {79};
					UtilDialog.error(this, MessageFormat.format(errorAdvancedPskLength, param), ConfigConst.GENERIC_DIALOG_TITLE);
					this.pwdSharedKey.requestFocusInWindow();
					return false;
				}
				
				// An untouched placeholder is not checked against the hex rules, since it stands
				// for a key stored earlier.
				if (this.sharedSecretChanged && this.cbxPskType.getSelectedIndex() == 1) {
					boolean fine = GatewayConfigPropPane.validateHexBasedPwd(psk);
					if (!fine) {
						UtilDialog.error(this, GatewayConfigPropPane.errorInvalidHexBasedPresharedKey, ConfigConst.GENERIC_DIALOG_TITLE);
						this.pwdSharedKey.requestFocusInWindow();
						return false;
					}
				}
			} else {
				if( ConfigUtils.isOSCompat_12_0_plus(propertyManager) && 
						this.ckbEnableCACertificate.isSelected() && ((ListEntry)this.cbxMode.getSelectedItem()).getUserObj().getSubject().isEmpty())
						{						
							UtilDialog.error(this, errorCaCertificateRequired, ConfigConst.GENERIC_DIALOG_TITLE);
							cbxMode.requestFocusInWindow();							
							return false;
						}
			}
			
			
			return true;
		}
		
		/**
		 * Writes the key settings whenever the dialog is confirmed. An unticked key box clears the
		 * flag, the key and the hex flag together. From 12.0 on, the DF, PMTU and CA settings are
		 * also written.
		 */
		private void syncValues() {
			if(this.ckbPsk.isSelected()) {				
				ikePolicyObj.setHasPerEndpointPsk(true);				
				ikePolicyObj.setPresharedKeyHex(this.cbxPskType.getSelectedIndex() != 0);
				
				if (sharedSecretChanged) {
					String psk = new String(this.pwdSharedKey.getPassword());
					
					// Hex keys are upper-cased before encryption, so "ab12" and "AB12" are stored
					// the same way.
					if (ikePolicyObj.getPresharedKeyHex()) {
						psk = psk.toUpperCase();
					}
					
					String enPSK = EncryptWrapper.encrypt(psk);
					ikePolicyObj.setPresharedKey(enPSK);
				}
			} else {
				ikePolicyObj.setHasPerEndpointPsk(false);
				ikePolicyObj.setPresharedKey("");
				ikePolicyObj.setPresharedKeyHex(false);
			}		
			
			if( ConfigUtils.isOSCompat_12_0_plus(propertyManager) ) {
				ikePolicyObj.setDFEnabled(this.ckbEnableDF.isSelected());
				
				// Writes the same codes that populateValues reads: Clear is 2, Set is 1, and Copy
				// or no selection is 0.
				if(this.rdbClear.isSelected()) {
					ikePolicyObj.setVpnDFBit(2);
				} else if(this.rdbSet.isSelected()) {
					ikePolicyObj.setVpnDFBit(1);
				} else {
					ikePolicyObj.setVpnDFBit(0);
				}
				
				ikePolicyObj.setPMTUEnabled(this.ckbEnablePMTU.isSelected());
				// The MTU and aging values are written only while their controls are enabled,
				// which guiComponentsState ties to the PMTU checkbox, so with PMTU off the
				// previously stored figures stay on the policy.
				if(this.minPMTUField.isEnabled()) {
					ikePolicyObj.setMinPMTU(this.minPMTUField.getLegalValue());
				}
				if(this.agingPMTU.isEnabled()) {
					ikePolicyObj.setAgingPMTU(this.agingPMTU.getTimeInSecond());
				}
				
				// The policy keeps the chosen certificate's fingerprint, which populateValues
				// matches on the next open; an unticked box stores an empty reference.
				if(this.ckbEnableCACertificate.isSelected()) {
					String fingerPrint = ((ListEntry)cbxMode.getSelectedItem()).getUserObj().getFingerPrint();
					ikePolicyObj.setCACert(fingerPrint);
				}
				else {
					ikePolicyObj.setCACert("");
				}
			}			
		}
	}	
	
	/**
	 * One ID panel, either local or remote. Both offer an IP address or a domain-style ID that is
	 * set through GatewayEndpointDomainDialog. The local panel also holds the interface choice and
	 * the interface address, which can fill in the ID. validateValues and syncValues read the same
	 * controls in the same order.
	 */
	private class GatewayIDConfig extends JPanel {
		private JLabel infoLabel;
		private JLabel remoteInfoLabel;
		private JRadioButton useIPButton;
		private JRadioButton useDomainButton;
		private JTextArea domainInfo;
		private JButton domainConfigButton;
		private JLabel ipLabel;
		private IPAutoComplete ipField;
		/**
		 * As with the remote address, both fields exist, and the family decides which one is laid
		 * out and read.
		 */
		private IPv6HostField ip6Field = new IPv6HostField();
		
		private JComboBox ifGroupBox;
		private JLabel ifLabel;

		private JLabel ifIPAddressLabel;
		private JComboBox ifIPAddressGroupBox;
		
		private JLabel ifIPAddressNewTypeLabel;
		private JComboBox ifIPAddressGroupNewTypeBox;
		
		/**
		 * localInterfacePanel holds both alternatives. allInterfacesPanel (physical combo or
		 * another chosen interface) is shown for a VIF on any interface; externalInterfacesPanel
		 * (external interface combo) is shown otherwise. populateValues toggles their visibility.
		 */
		private JPanel localInterfacePanel;		
   	    private JPanel allInterfacesPanel;
		private JPanel externalInterfacesPanel;
		
		private JLabel ifLabelForAllIntf;
		private JRadioButton usePhysicalInterfaceRadioButton;
		private JComboBox ifPhysicalInterfaceGroupBox;
		private JRadioButton useOtherInterfaceRadioButton;
		private JTextField selectedOtherIntfTextField;
		private JButton selectedOtherIntfButton;
		
		/**
		 * The interface picked with the Select button; it is null until one is chosen or until
		 * populateValues matches the stored name against the other-interface list.
		 */
		private InterfaceObj curOtherIntfObj;
		
		private boolean isLocal = true;
		private final GatewayEndpointConfigPane parent;
		private CertificateObj certObj;
		/**
		 * Interfaces for the external-interface combo, built by getGatewayIntfNamesPre119 and
		 * sorted by ConfigUtils.ExternalInterfaceComparator.
		 */
		private ArrayList<InterfaceObj> ifNames;
		
		/**
		 * Filled only by initLocalInterfaceData, and only for a VIF on any interface. The physical
		 * and external lists feed the physical combo; the other lists feed the Select dialog, with
		 * the external-only variants used under modem failover.
		 */
		private LinkedList<InterfaceObj> allPhysicalInterfaceObjList;
		private LinkedList<InterfaceObj> allOtherInterfaceObjList;
		private LinkedList<InterfaceObj> externalPhyIntfObjList;
		private LinkedList<InterfaceObj> externalOtherIntfObjList;
		/**
		 * Gets one primary-address entry added per initLocalInterfaceData call.
		 */
		private ArrayList<SecIPObj> ifIPAddressNames = new ArrayList<SecIPObj>();

		/**
		 * isLocal decides at construction whether the interface controls exist at all; on the
		 * remote panel they stay null, so every use of them is guarded by isLocal.
		 */
		public GatewayIDConfig(GatewayEndpointConfigPane parent, boolean isLocal) {
			super();
			this.isLocal = isLocal;
			this.parent = parent;
			createContents();
		}

		public void requestIPFocusInWindow() {
			this.ipField.requestFocusInWindow();
		}

		/**
		 * Creates the ID controls and, for the local panel only, the interface controls with their
		 * listeners. It then lays everything out with a SpringLayout whose chain starts under the
		 * interface panel on the local side and at the top on the remote side.
		 */
		private void createContents() {
			this.infoLabel = new JLabel(lblHtmlInfo2);
			this.remoteInfoLabel = new JLabel(lblHtmlRemoteInfo2);
			this.useIPButton = new JRadioButton(btnIPAddr);
			this.useDomainButton = new JRadioButton(btnDomain);
			this.ipLabel = new JLabel(strIPAddr);
			if(gatewayAddrFamily == 1) {
				this.ipField = new IPAutoComplete();
				this.ip6Field = new IPv6HostField();
			} else {
				this.ipField = new IPAutoComplete();
				this.ip6Field = new IPv6HostField();
			}
			this.domainInfo = new JTextArea(1, 20);
			this.domainInfo.setEditable(false);
			this.domainConfigButton = new JButton(lblConfigure);
			
			
			// Opens the domain dialog on the current type, value and auto-resolve flag. The
			// results replace the panel's state only when the dialog returns 0, and the read-only
			// text then shows them as "type = value".
			this.domainConfigButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					GatewayEndpointDomainDialog dlg = null;
				    Container c = GatewayIDConfig.this.getTopLevelAncestor();
				    boolean ipv4 = (gatewayAddrFamily == 1) ?true:false;
					if (c instanceof Dialog)
						dlg = new GatewayEndpointDomainDialog((Dialog)c, isLocal, ipv4, true);
					else if (c instanceof Frame)
						dlg = new GatewayEndpointDomainDialog((Frame)c, isLocal, ipv4, true);
					
					dlg.setValues(parent.getPropertyManager(), domainType, domainValue, autoResolveValue, certObj);
					dlg.pack();
		    		dlg.snapToOffCenter(c);
		    		dlg.setVisible(true);
		    		
		    		if (0 == dlg.getReturnCode()) {
		    			domainType = dlg.getDomainType();
		    			domainValue = dlg.getValue();
		    			autoResolveValue = dlg.getAutoResolveValue();
		    			domainInfo.setText(domainType + " = " + domainValue);
		    		}
				}             
			});
			
			// Group
			ButtonGroup group = new ButtonGroup();
			group.add(this.useIPButton);
			group.add(this.useDomainButton);  

			// The IP field follows the IP radio button for enabling, but stays read-only whenever
			// a certificate is set, because populateValues takes the address from the certificate
			// in that case.
			ItemListener l = new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					boolean selected = useIPButton.isSelected();
					
					ipLabel.setEnabled(selected);
					ipField.setEnabled(selected);
					ipField.setEditable(certObj == null);	
					ip6Field.setEnabled(selected);
					ip6Field.setEditable(certObj == null);						
					domainConfigButton.setEnabled(!selected);
					domainInfo.setEnabled(!selected);

				}
			};
			this.useIPButton.addItemListener(l);
			this.useDomainButton.addItemListener(l);
			this.useIPButton.setSelected(true);
			
			// Local-only controls. The Select button starts disabled until the Other choice is
			// made, and the text field beside it is read-only because its text is set only from
			// the Select dialog.
			if (isLocal) {
				localInterfacePanel=new JPanel(new BorderLayout());
				allInterfacesPanel = new JPanel(new GridBagLayout());
				externalInterfacesPanel = new JPanel(new GridBagLayout());
							
				ifLabelForAllIntf = new JLabel(strGatewayInterface);		
				usePhysicalInterfaceRadioButton=new JRadioButton(strPhysical);
			    // The physical radio button has two listeners: this one rebuilds the address list
			    // from the combo's current interface, and the shared listener below toggles which
			    // control is enabled.
			    usePhysicalInterfaceRadioButton.addActionListener(ae -> ifPhysicalInterfaceGroupBoxSelectionChanged());
			    ifPhysicalInterfaceGroupBox = new JComboBox();
			    ifPhysicalInterfaceGroupBox.addActionListener(ae -> ifPhysicalInterfaceGroupBoxSelectionChanged());   
				
				useOtherInterfaceRadioButton=new JRadioButton(strOther);
				useOtherInterfaceRadioButton.addActionListener(ae->useOtherInterfaceRadioButtonSelected());
				selectedOtherIntfTextField=new JTextField(); 
				selectedOtherIntfTextField.setEditable(false);
				selectedOtherIntfButton=new JButton(strSelect); 
				selectedOtherIntfButton.setEnabled(false);
				
			    ButtonGroup localInterfaceGroup = new ButtonGroup();
				localInterfaceGroup.add(usePhysicalInterfaceRadioButton);
				localInterfaceGroup.add(useOtherInterfaceRadioButton);            	  				
				
				// Keeps exactly one source active: the physical combo while Physical is selected,
				// the Select button while Other is selected.
				ActionListener al = new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						boolean selected = usePhysicalInterfaceRadioButton.isSelected();
						if (selected) {
							ifPhysicalInterfaceGroupBox.setEnabled(true);
							selectedOtherIntfButton.setEnabled(false);
						}
						else {
							ifPhysicalInterfaceGroupBox.setEnabled(false);
							selectedOtherIntfButton.setEnabled(true);									
						}
					}
				};
				usePhysicalInterfaceRadioButton.addActionListener(al);
				useOtherInterfaceRadioButton.addActionListener(al);

				// Offers only external other interfaces under modem failover, and all other
				// interfaces otherwise. When the dialog returns 0 with an interface, that
				// interface becomes curOtherIntfObj and the address list is rebuilt from it.
				selectedOtherIntfButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						Container c = getTopLevelAncestor();
	                    GatewayEndpointLocalInterfaceDialog dlg = null;

	                    LinkedList otherIntfObjlist = (isModemFailOver)?externalOtherIntfObjList:allOtherInterfaceObjList;
	                    
	                    if (c instanceof Dialog)
	                        dlg = new GatewayEndpointLocalInterfaceDialog((Dialog)c, curOtherIntfObj, otherIntfObjlist, true);
	                    else if (c instanceof Frame)
	                        dlg = new GatewayEndpointLocalInterfaceDialog((Frame)c, curOtherIntfObj, otherIntfObjlist, true);
	                                                
	                    dlg.pack();
	                    dlg.snapToOffCenter(c);
	                    dlg.setVisible(true);
	                        
	                    if (0 == dlg.getReturnCode()) {
	                       	InterfaceObj intfObj=dlg.getValue();
	                    	if (intfObj != null) {
	                    		selectedOtherIntfTextField.setText(intfObj.getName());
	                    		curOtherIntfObj=intfObj;
	                    		useOtherInterfaceRadioButtonSelected();
	                    	}
	                    }					
					}						
				});
									
				this.ifLabel = new JLabel(strExternalInterface);
				this.ifGroupBox = new JComboBox();
				// Any change of external interface rebuilds the address combo from that interface.
				this.ifGroupBox.addActionListener(ae ->  ifGroupBoxSelectionChanged());
				
				this.ifIPAddressLabel = new JLabel(strInterfaceIPAddress);
				this.ifIPAddressGroupBox = new JComboBox();
				// Changing the chosen interface address may fill the local ID, but only while the
				// ID field is still empty.
				this.ifIPAddressGroupBox.addItemListener(ie ->ifIPAddressGroupBoxSelectionChanged());

				this.ifIPAddressNewTypeLabel= new JLabel(strInterfaceIPAddress);
				this.ifIPAddressGroupNewTypeBox=new JComboBox();
				this.ifIPAddressGroupNewTypeBox.addItemListener(ie->ifIPAddressGroupNewTypeBoxSelectionChanged());
			}

			// Layout
			SpringLayout layout = new SpringLayout();
			// Vertical order: interface panel (local only), info label 10 pixels below it, IP
			// button, label and field row, domain button with Configure, then the read-only domain
			// text. Gaps are 5 pixels, and the label row and domain text are indented to x=25.
			this.setLayout(layout);
			SpringLayout.Constraints infoLabelConstraints = layout.getConstraints(this.infoLabel);
			SpringLayout.Constraints useIPButtonConstraints = layout.getConstraints(this.useIPButton);
			SpringLayout.Constraints useDomainButtonConstraints = layout.getConstraints(this.useDomainButton);
			SpringLayout.Constraints ipLabelConstraints = layout.getConstraints(this.ipLabel);
			SpringLayout.Constraints ipFieldConstraints = layout.getConstraints((gatewayAddrFamily == 1)?this.ipField:this.ip6Field);
			SpringLayout.Constraints infoTextConstraints = layout.getConstraints(this.domainInfo);
			SpringLayout.Constraints domainConfigButtonConstraints = layout.getConstraints(this.domainConfigButton);
			SpringLayout.Constraints panelConstraints = layout.getConstraints(this);
			
			if(isLocal) {
				//interface label
				allInterfacesPanel.add(ifLabelForAllIntf, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
						   ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				//physical interface label	
				allInterfacesPanel.add(usePhysicalInterfaceRadioButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
						   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
				// physical interface drop down list
				allInterfacesPanel.add(ifPhysicalInterfaceGroupBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
						   ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
				//other interface label
				allInterfacesPanel.add(useOtherInterfaceRadioButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
						   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
				//other interface text and select button
				allInterfacesPanel.add(selectedOtherIntfTextField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
				   ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
				allInterfacesPanel.add(selectedOtherIntfButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
				   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
				if(ConfigUtils.isOSCompat_12_0_plus(propertyManager)) {
					//all interface label and list
					allInterfacesPanel.add(ifIPAddressNewTypeLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
							   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 8, 0, 0), 0, 0));
					allInterfacesPanel.add(ifIPAddressGroupNewTypeBox, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
							   ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
				}
				//external interface label and lists
				externalInterfacesPanel.add(ifLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
						   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				externalInterfacesPanel.add(ifGroupBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
						   ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
				if(ConfigUtils.isOSCompat_12_0_plus(propertyManager)) {
				//external interface label and lists
				externalInterfacesPanel.add(ifIPAddressLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
						   ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
				externalInterfacesPanel.add(ifIPAddressGroupBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
						   ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
				}
				
				localInterfacePanel.add(allInterfacesPanel,BorderLayout.NORTH);
				localInterfacePanel.add(externalInterfacesPanel,BorderLayout.SOUTH);
				
				// The interface panel is pinned to the top-left and stretched to the panel's right
				// edge, so the combo boxes widen with the dialog.
				SpringLayout.Constraints localIntfPanelConstraints = 
					layout.getConstraints(this.localInterfacePanel);
				localIntfPanelConstraints.setX(Spring.constant(0));
				localIntfPanelConstraints.setY(Spring.constant(0));
				layout.putConstraint( SpringLayout.EAST, localInterfacePanel, 0, 
			            SpringLayout.EAST, this);
				this.add(localInterfacePanel);
			}

			// The field width is the info label width minus the IP label width, so label plus
			// field span about as wide as the info text. The domain text is made 10 pixels wider
			// than label plus field to cover the 10-pixel gap between them.
			ipFieldConstraints.setWidth(Spring.sum(infoLabelConstraints.getWidth(), Spring.minus(ipLabelConstraints.getWidth())));
			infoTextConstraints.setWidth(Spring.sum(Spring.sum(ipLabelConstraints.getWidth(), ipFieldConstraints.getWidth()), Spring.constant(10)));
			
			Spring h = Spring.max(ipLabelConstraints.getHeight(), ipFieldConstraints.getHeight());
			ipLabelConstraints.setHeight(h);
			ipFieldConstraints.setHeight(h);
			
			h = Spring.max(useDomainButtonConstraints.getHeight(), domainConfigButtonConstraints.getHeight());
			useDomainButtonConstraints.setHeight(h);
			domainConfigButtonConstraints.setHeight(h);

			infoLabelConstraints.setX(Spring.constant(0));
			
			// On the local side the info label hangs 10 pixels below the interface panel; on the
			// remote side it starts at the top.
			if (isLocal) {
                infoLabelConstraints.setY(Spring.sum(Spring.constant(10),  layout.getConstraints(localInterfacePanel).getConstraint(SpringLayout.SOUTH)));			
			}
			else {
				infoLabelConstraints.setY(Spring.constant(0));
			}
			useIPButtonConstraints.setX(Spring.constant(5));
			useIPButtonConstraints.setY(Spring.sum(Spring.constant(5), infoLabelConstraints.getConstraint(SpringLayout.SOUTH)));

			ipLabelConstraints.setX(Spring.constant(25)); 
			ipLabelConstraints.setY(Spring.sum(Spring.constant(5),  useIPButtonConstraints.getConstraint(SpringLayout.SOUTH)));
			ipFieldConstraints.setX(Spring.sum(Spring.constant(10), ipLabelConstraints.getConstraint(SpringLayout.EAST)));
			ipFieldConstraints.setY(Spring.sum(Spring.constant(5),  useIPButtonConstraints.getConstraint(SpringLayout.SOUTH)));
			
			useDomainButtonConstraints.setX(Spring.constant(5));						
			useDomainButtonConstraints.setY(Spring.sum(Spring.constant(5), ipLabelConstraints.getConstraint(SpringLayout.SOUTH)));	
			
			domainConfigButtonConstraints.setX(Spring.sum(Spring.constant(10), useDomainButtonConstraints.getConstraint(SpringLayout.EAST)));	
			domainConfigButtonConstraints.setY(Spring.sum(Spring.constant(5), ipFieldConstraints.getConstraint(SpringLayout.SOUTH)));

			infoTextConstraints.setX(Spring.constant(25));
			infoTextConstraints.setY(Spring.sum(Spring.constant(5),  useDomainButtonConstraints.getConstraint(SpringLayout.SOUTH)));
			
			panelConstraints.setConstraint(SpringLayout.EAST, ipFieldConstraints.getConstraint(SpringLayout.EAST));
			panelConstraints.setConstraint(SpringLayout.SOUTH, infoTextConstraints.getConstraint(SpringLayout.SOUTH));
			if (isLocal)  this.add(infoLabel);
			else this.add(remoteInfoLabel);
			this.add(useIPButton);
			this.add(useDomainButton);
			
			this.add(ipLabel);
			this.add((gatewayAddrFamily == 1)?this.ipField:this.ip6Field);
			
			this.add(domainInfo);
			this.add(domainConfigButton);
		}
		
		/**
		 * Builds the external list for the classic layout and, for a VIF on any interface, splits
		 * the licensed interfaces into physical and other ones, with external subsets of each.
		 * Modem interfaces are added from 12.0 on unless modem failover is active.
		 */
		private void initLocalInterfaceData()
		{
			ifNames= getGatewayIntfNamesPre119();
			ifNames.sort(new ConfigUtils.ExternalInterfaceComparator());
			ifIPAddressNames.add(new SecIPObj(itemPrimaryInterfaceText, ""));

			if(supportBovpnVIFOnAnyInterface && isVif) {
				allPhysicalInterfaceObjList = new LinkedList<InterfaceObj>();
				allOtherInterfaceObjList = new LinkedList<InterfaceObj>();
				externalPhyIntfObjList=new LinkedList<InterfaceObj>();
				externalOtherIntfObjList = new LinkedList<InterfaceObj>();
				ArrayList licensedIntfList = null;
				//get all non HA interfaces
				if( gatewayAddrFamily == 1 )
					licensedIntfList=ConfigUtils.getLicensedNonHAInterfaces(parent.getPropertyManager());
				else
					licensedIntfList = ConfigUtils.getInterfacesWithIPv6(parent.getPropertyManager());
				//Update Modem Interface Part
				if( !isBelow12_0Mode && !isModemFailOver ) {
					// Appends the modem interfaces to the list the ConfigUtils call returned.
					licensedIntfList.addAll(ConfigUtils.getModemInterfaceObj(propertyManager));
				}
				
				// An interface counts as physical when it has a physical or wireless object;
				// everything else, such as virtual interfaces, lands in the other list.
				for(InterfaceObj o: (ArrayList<InterfaceObj>)licensedIntfList){
					if ((o.getIPhysicalWirelessInterfaceObject()) != null){
						allPhysicalInterfaceObjList.add(o);
					}else
						allOtherInterfaceObjList.add(o);
				}
				//external physical interface
				for (InterfaceObj aObj : allPhysicalInterfaceObjList){
					if (ConfigConst.IF_PROP_EXTERNAL.equals(aObj.getPhysicalWirelessInterfaceObj().getIfProp())){
						externalPhyIntfObjList.add(aObj);
					}
				}
				//other
				for (InterfaceObj aObj : allOtherInterfaceObjList)
				{
					// Another interface counts as external when it has a secondary PPPoE object or
					// when its virtual network interface is marked external.
					if (aObj.getSecPppoeIfObj() != null){
						externalOtherIntfObjList.add(aObj);
						continue;
					}
					INetworkInterface virtualInterface = aObj.getVirtualNetworkInterface();
					if (virtualInterface!=null && ConfigConst.IF_PROP_EXTERNAL.equals(virtualInterface.getIfProp()))
						externalOtherIntfObjList.add(aObj);
				}
			}
		}

		/**
		 * An IP choice maps to the local IPv4 or IPv6 ID type on the local side, or to the peer IP
		 * auth mask type on the remote side. A domain choice returns whatever domainType holds,
		 * which may be null before a domain is configured.
		 */
		public String getIDType() {

			if (this.useIPButton.isSelected()) {
				if (isLocal)
					return (gatewayAddrFamily == 1) ?
							ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS:ConfigConst.CERT_LOCAL_ID_TYPE_IPV6_ADDRESS; 
				else 
					return ConfigConst.PEER_AUTH_MASK_TYPE_IP_ADDRESS;
			}
			
			return this.domainType;
		}

		/**
		 * The returned address comes from the family's field, and a domain choice returns
		 * domainValue.
		 */
		public String getIDData() {
			if (this.useIPButton.isSelected()) {
				return (gatewayAddrFamily == 1) ?
						this.ipField.getIPAddress() : this.ip6Field.getText();
			}
			return this.domainValue;
		}

		/**
		 * Returns the chosen interface name, or "" when nothing is chosen. For the physical or
		 * external combo it is the selected item's toString; for Other it is the text set from the
		 * Select dialog.
		 */
		public String getIfGroupName() {
			Object tmpObj;
			String ifGroupName = "";
			if(supportBovpnVIFOnAnyInterface&& isVif)
			{
				if(usePhysicalInterfaceRadioButton.isSelected()){
					tmpObj=ifPhysicalInterfaceGroupBox.getSelectedItem();
					ifGroupName = ((tmpObj != null) ? tmpObj.toString() : "");
				}else{
					ifGroupName=selectedOtherIntfTextField.getText();
				}
			}			
			else{
				tmpObj = this.ifGroupBox.getSelectedItem();
				ifGroupName = ((tmpObj != null) ? tmpObj.toString() : "");
			}			
			return ifGroupName;
		}
		
		/**
		 * True when the active ID choice has content: a non-empty address field, or both domain
		 * type and value set.
		 */
		public boolean getContentState() {
			if (useIPButton.isSelected()) {
				if (gatewayAddrFamily == 1) {
					if (ipField.isEmpty()) {
						return false;
					}
				} else {
					if (ip6Field.isEmpty()) {
						return false;
					}
				}
			}
			else {
				if (domainType == null || domainValue == null) {
					return false;
				}
			}
			return true;
		}
		
		/**
		 * IPv4 lists always start with the primary-address item and then add the interface's
		 * secondary addresses. IPv6 lists start with the DHCPv6 item only when DHCPv6 is enabled
		 * on the external interface or the interface is a modem, and then add the static IPv6
		 * addresses. For example, an IPv6 interface with neither gives an empty list, which
		 * validateValues reports as errorLocalGatewayIfIPv6.
		 */
		private ArrayList<String> rebuildIPAddressGroupTypes(InterfaceObj intfObj) {
			ArrayList<String> ifIPAddressNamesTmp = new ArrayList<>();
			if(gatewayAddrFamily == 1) {
				ifIPAddressNamesTmp.add(itemPrimaryInterfaceText);
			} else{
				if( intfObj != null && 
						(ConfigUtils.isDHCPv6EnabledOnExternal(intfObj) ||
						intfObj.getModemIfObj() != null ) ) {
					ifIPAddressNamesTmp.add(itemPrimaryInterfaceText);
				} 
			}
			if(intfObj != null) {
				ifIPAddressNamesTmp.addAll(getExtraIpAddrs(intfObj));
			}
			
			
			return ifIPAddressNamesTmp;
		}
		
		private void ifGroupBoxSelectionChanged() {
			InterfaceObj intfObj = (InterfaceObj)ifGroupBox.getSelectedItem();
			ArrayList<String> ifIPAddressNamesTmp = rebuildIPAddressGroupTypes(intfObj);
			ifIPAddressGroupBox.setModel(new DefaultComboBoxModel<>(ifIPAddressNamesTmp.toArray()));			
		}
		
		/**
		 * A null interface yields an empty list. IPv6 static addresses are added without their
		 * prefix length.
		 */
		private ArrayList<String> getExtraIpAddrs(InterfaceObj intfObj) {
			ArrayList<String> extraIps = new ArrayList<>();			
			

			if(intfObj == null) return extraIps;
			if(gatewayAddrFamily == 1) {
				SecIPObj[] secIps = intfObj.getAllSecIPs();
				if(secIps != null) {
					for(SecIPObj o: secIps) {
						extraIps.add(o.getIP());
					}
				}
			} else {
				IPv6IfObj ip6ProObj = intfObj.getIpv6IfObj();
				if( ip6ProObj != null ) {
					for(StaticAddr6Obj staticAddrObj: ip6ProObj.getStaticAddr6List()) {
						extraIps.add(staticAddrObj.getIPv6AddrNoMask());
					}
				}
			}
			
			return extraIps;
		}
		
	    /**
	     * Rebuilds the address list from the physical combo's current interface; setting a new
	     * model drops the previous address selection.
	     */
	    private void ifPhysicalInterfaceGroupBoxSelectionChanged()
	    {
			InterfaceObj intfPhysicalInterfaceObj = (InterfaceObj)ifPhysicalInterfaceGroupBox.getSelectedItem();
			ArrayList<String> ifAddrs = rebuildIPAddressGroupTypes(intfPhysicalInterfaceObj);
		    ifIPAddressGroupNewTypeBox.setModel(new DefaultComboBoxModel<>(ifAddrs.toArray()));
	    }

		/**
		 * Rebuilds the address list from curOtherIntfObj; when that is null the IPv4 list holds
		 * only the primary-address item and the IPv6 list is empty.
		 */
		private void useOtherInterfaceRadioButtonSelected()
		{			
			ArrayList<String> ifAddrs = rebuildIPAddressGroupTypes(curOtherIntfObj);
			ifIPAddressGroupNewTypeBox.setModel(new DefaultComboBoxModel<>(ifAddrs.toArray()));
		}
	
        /**
         * Both address combos share one item handler, which fills the local IP ID from the chosen
         * address only when the ID field is empty.
         */
        private void ifIPAddressGroupBoxSelectionChanged()
        {
        	fillInLocalIPAddressAsGatewayID();				
        }
	    
        private void ifIPAddressGroupNewTypeBoxSelectionChanged()
        {
        	fillInLocalIPAddressAsGatewayID();
        }
		/**
		 * Fills the panel from the policy, or resets it when the policy is null. Local side first:
		 * the interface choices and address combos. Then the ID fields and the domain state. Then
		 * the certificate restrictions. Last, the empty local ID is filled from the chosen
		 * interface address. An empty stored interface address is shown as the primary-address
		 * item.
		 */
		public void populateValues(IKEPolicyObj ikePolicyObj, CertificateObj certObj) {
			
			this.certObj = certObj;
			String ifName = (ikePolicyObj != null) ? ikePolicyObj.getLocalIfGroupName() : "";			
			String ipName = null;			
			if (ikePolicyObj != null) {
				if(gatewayAddrFamily == 1) {
					ipName = ikePolicyObj.getLocalIfIpAddress(); 
				} else {
					ipName = ikePolicyObj.getLocalIfIp6Address();
				}
			}
			
			// A null or empty stored address maps to the primary-address item, the same item that
			// syncValues turns back into null.
			if(ipName == null || ipName.isEmpty()) {
				ipName = itemPrimaryInterfaceText;
			}
			if (isLocal) {
				//initial data
				curOtherIntfObj=null;
				selectedOtherIntfTextField.setText("");
				useOtherInterfaceRadioButtonSelected();				
				if(gatewayAddrFamily == 1) {
					// Offers the primary external addresses gathered in setValues as autocomplete
					// choices for the local IPv4 ID.
					ipField.appendData(primaryExtIntfIPs.toArray(new String[0]));
				}
				
				// Lazy initialization keyed on allPhysicalInterfaceObjList, which is created only
				// for a VIF on any interface; in the other mode the lists stay null and the data
				// is rebuilt on each call.
				if(allPhysicalInterfaceObjList==null){
					initLocalInterfaceData();
				}

				// Only one of the two local interface panels is visible, and doLayout applies the
				// change before the combos are filled.
				if(supportBovpnVIFOnAnyInterface && isVif )
				{
					externalInterfacesPanel.setVisible(false);
					allInterfacesPanel.setVisible(true);
				}else{
					externalInterfacesPanel.setVisible(true);
					allInterfacesPanel.setVisible(false);
				}
				doLayout();
				
				if(supportBovpnVIFOnAnyInterface && isVif ) {
					
					//set all list for physical interface
					LinkedList pIntfToList = (isModemFailOver)?externalPhyIntfObjList:allPhysicalInterfaceObjList;					
					// update modem interface 
					if(!isBelow12_0Mode && isVif ) {
						// Finds the first modem in the physical list. Under modem failover it is
						// removed; otherwise the first modem from ConfigUtils is appended when
						// none is present. The list is the stored field itself, so the change
						// lasts for later calls.
						int modemIdx = -1;

						for(int i =0; i < pIntfToList.size(); i++ ) {
							if( ((InterfaceObj)pIntfToList.get(i)).getModemIfObj() != null ) {
								modemIdx = i;
								break;
							}

						}

						if(isModemFailOver) {
							if( modemIdx != -1 ) {
								pIntfToList.remove(modemIdx);
							}
						} else {
							if( modemIdx == -1 ) {
								List ls =  ConfigUtils.getModemInterfaceObj(propertyManager);
								if( !ls.isEmpty() ) {
									pIntfToList.add(ls.get(0));									
								}
							}
						}
						
					}
					//set combobox
					LinkedList ofToList = (isModemFailOver)?externalOtherIntfObjList:allOtherInterfaceObjList;
										
					// Matching is by interface name: the physical list first, then the other list.
					// A match in the other list selects Other and shows its name. With no match,
					// Physical is selected and its combo keeps its first entry.
					ifPhysicalInterfaceGroupBox.setModel(new DefaultComboBoxModel<>(pIntfToList.toArray()));
					Object intfObj=null;

					for (Iterator iter=pIntfToList.iterator();iter.hasNext();){
						Object candidate=iter.next();
						if (ifName.equals(((InterfaceObj)candidate).getName())){
							intfObj=candidate;
							usePhysicalInterfaceRadioButton.setSelected(true);
							ifPhysicalInterfaceGroupBox.setEnabled(true);
							selectedOtherIntfButton.setEnabled(false);
							ifPhysicalInterfaceGroupBox.setSelectedItem(intfObj);					
							break;
						}
					}
					if (intfObj==null){
						for (Iterator iter=ofToList.iterator();iter.hasNext();){
							Object candidate=iter.next();
							if (ifName.equals(((InterfaceObj)candidate).getName())){
								intfObj=candidate;
								curOtherIntfObj=(InterfaceObj)intfObj;
								useOtherInterfaceRadioButton.setSelected(true);
								selectedOtherIntfButton.setEnabled(true);
								ifPhysicalInterfaceGroupBox.setEnabled(false);
								selectedOtherIntfTextField.setText(((InterfaceObj)intfObj).getName());
								useOtherInterfaceRadioButtonSelected();
								break;
							}
						}										
					}
					if (intfObj==null){
	    					//set focus on Physical Interface(Default)
						usePhysicalInterfaceRadioButton.setSelected(true);
						selectedOtherIntfButton.setEnabled(false);
					}
					
					// When the stored address is not in the rebuilt list, setSelectedItem on the
					// non-editable combo leaves the first entry selected; in an IPv6 list without
					// the DHCPv6 item, that can be a static address.
					if (intfObj!=null) {
						ArrayList<String> ifAddrs = rebuildIPAddressGroupTypes((InterfaceObj)intfObj);
						ifIPAddressGroupNewTypeBox.setModel(new DefaultComboBoxModel<>(ifAddrs.toArray()));
						ifIPAddressGroupNewTypeBox.setSelectedItem(ipName);
					} else {
						InterfaceObj selectedObj = (InterfaceObj)ifPhysicalInterfaceGroupBox.getSelectedItem();
						ArrayList<String> ifAddrs = rebuildIPAddressGroupTypes(selectedObj);
						ifIPAddressGroupNewTypeBox.setModel(new DefaultComboBoxModel<>(ifAddrs.toArray()));
						ifIPAddressGroupNewTypeBox.setSelectedItem(ipName);
					}
										
				}
				else {
					// Classic layout: the external combo selects the interface whose name equals
					// the stored one, or keeps its first entry, and the address combo is rebuilt
					// for whatever ends up selected.
					this.ifGroupBox.setModel(new DefaultComboBoxModel<>(ifNames.toArray()));
					for (InterfaceObj temp : ifNames) {
						if (ifName.equals(temp.getName())) {
							this.ifGroupBox.setSelectedItem(temp);
							break;
						}
					}
					//update IP Address
					InterfaceObj selectedObj = (InterfaceObj)this.ifGroupBox.getSelectedItem();
					ArrayList<String> ifAddrs = rebuildIPAddressGroupTypes(selectedObj);
					this.ifIPAddressGroupBox.setModel(new DefaultComboBoxModel<>(ifAddrs.toArray()));
					this.ifIPAddressGroupBox.setSelectedItem(ipName);
				}
			}
			
			// The ID fields are cleared and unlocked first, so the policy and certificate steps
			// below start from a blank state.
			if(gatewayAddrFamily == 1) {
				this.ipField.setEnabled(true);
				this.ipField.setEditable(true);
				this.ipField.clearIPAddress();
			} else {
				this.ip6Field.setEnabled(true);
				this.ip6Field.setEditable(true);
				this.ip6Field.setText("");
			}
			
			this.domainInfo.setText("");

			// Default domain types used when the user switches to the domain choice on a new or
			// IP-based ID.
			if (isLocal) {
				this.domainType = ConfigConst.CERT_LOCAL_ID_TYPE_DOMAIN;
			}
			else {
				this.domainType = ConfigConst.PEER_AUTH_MASK_TYPE_DOMAIN;
			}
			this.domainValue = "";
			
	
			if (ikePolicyObj == null) {
				this.useIPButton.setSelected(true);
			}
			else {
				if (isLocal) {
					// A stored local IP ID goes into the address field and domainType becomes
					// null, which selects the IP button below; any other local type stays in
					// domainType with its value.
					this.domainType = ikePolicyObj.getLocalIdType();
					this.domainValue = ikePolicyObj.getLocalIdData();
					if (this.domainType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS) || 
							this.domainType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_IPV6_ADDRESS)) {
						this.useIPButton.setSelected(true);
						if (gatewayAddrFamily == 1) {
							this.ipField.setIPAddress(this.domainValue);
						} else {
							this.ip6Field.setText(this.domainValue);
						}
						this.domainType = null;
					}
				}
				else {
					// The remote ID type is derived from the peer auth mask. X500, domain and
					// user-domain types load their value, and the last two also load the
					// auto-resolve flag. Any other type is treated as an IP ID taken from the
					// address group.
					this.domainType = IKEPolicyObj.getPeerGatewayTypeByID(ikePolicyObj.getPeerAuthMask());
					if (this.domainType.equals(ConfigConst.PEER_AUTH_MASK_TYPE_X500)) {
						this.domainValue = ikePolicyObj.getX500Name();
					}
					else if (this.domainType.equals(ConfigConst.PEER_AUTH_MASK_TYPE_DOMAIN)) {
						this.domainValue = ikePolicyObj.getDomainName();
						this.autoResolveValue = ikePolicyObj.isAutoResolve();
					}
					else if (this.domainType.equals(ConfigConst.PEER_AUTH_MASK_TYPE_USER_DOMAIN)) {
						this.domainValue = ikePolicyObj.getUserDomainName();
						this.autoResolveValue = ikePolicyObj.isAutoResolve();
					}
					else {
						this.useIPButton.setSelected(true);
						if (gatewayAddrFamily == 1) {
							this.ipField.setIPAddress(ikePolicyObj.getAddressGrp());
						} else {
							this.ip6Field.setText(ikePolicyObj.getAddressGrp());
						}
						
						this.domainType = null;
					}
				}

				// A null or NONE type means IP; any remaining type selects the domain choice and
				// shows it as "type = value".
				if (this.domainType == null || this.domainType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_NONE)) {
					this.useIPButton.setSelected(true);
				}
				else {
					this.useDomainButton.setSelected(true);
					if (isLocal) this.domainInfo.setText( this.domainType + " = " + this.domainValue);
					else this.domainInfo.setText(this.domainType + " = " + this.domainValue);
				}
			}
			
			// certificate restriction
			if (certObj != null) {
				// A certificate with a valid IP forces that address as the ID and locks the field.
				// Otherwise the IP choice is disabled and a domain-style ID is forced. An IPv4 or
				// missing type becomes the plain domain type, and a NONE type becomes X500 with
				// the certificate subject when one exists.
				if (IpHelper.isValidIp(certObj.getIPAddr())) {
					if(gatewayAddrFamily == 1) {
						this.ipField.clearCache();
						this.ipField.setIPAddress(certObj.getIPAddr());
						this.ipField.setEditable(false);
					} else {
						this.ip6Field.setText(certObj.getIPAddr());
						this.ip6Field.setEditable(false);	
					}				
				}
				else {
					this.useIPButton.setSelected(false);
					this.useIPButton.setEnabled(false);
					if(gatewayAddrFamily == 1) {
						this.ipField.clearCache();
						this.ipField.setEnabled(false);
					} else {
						this.ip6Field.setEnabled(false);					
					}
					this.ipLabel.setEnabled(false);
					
					this.useDomainButton.setSelected(true);
					if (this.domainType == null || this.domainType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS)) {
						this.domainType = ConfigConst.CERT_LOCAL_ID_TYPE_DOMAIN;
					}
					else if (this.domainType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_NONE)) {
						if (certObj.getSubject() != null && ! certObj.getSubject().isEmpty()) {
							this.domainType = ConfigConst.CERT_LOCAL_ID_TYPE_X500;
							this.domainValue = certObj.getSubject();
							this.domainInfo.setText(this.domainType + " = " + this.domainValue);
						}
					}
				}
			}
			
			// Runs last so that it sees the final interface address and the final ID field; it
			// changes nothing when the field already holds an address.
			fillInLocalIPAddressAsGatewayID();			
		}
		
		/**
		 * For IPv4 the list holds the physical or wireless interfaces that are external or carry a
		 * secondary PPPoE object, the external VLAN and LA interfaces, and three named wireless
		 * client interfaces when present and enabled. For IPv6 it holds the external interfaces
		 * that have an IPv6 object.
		 */
		private ArrayList<InterfaceObj> getGatewayIntfNamesPre119() {
			ArrayList<InterfaceObj> ifNames = new ArrayList<InterfaceObj>();
			InterfaceObj[] ifObjArray = null;
			if(gatewayAddrFamily == 1) {
				ifObjArray = (InterfaceObj[])parent.getPropertyManager().getPropList("interface");
				IPhysicalWirelessInterface iPhyWlsIfObj = null;
				for (InterfaceObj ifObj: ifObjArray) {
					// The condition reads as (12.0 or later and no modem failover) or not a modem,
					// so modems pass only on newer versions without failover, while other
					// interfaces always pass.
					iPhyWlsIfObj = ifObj.getIPhysicalWirelessInterfaceObject(true);
					
					// modem interfaces are only listed from 12.0 on and not for modem failover
					if (iPhyWlsIfObj != null && (!isBelow12_0Mode && !isModemFailOver || !(iPhyWlsIfObj instanceof ModemIfObj))) {
						if (ifObj.getSecPppoeIfObj() != null) {
							ifNames.add(ifObj);
						}
						else if (iPhyWlsIfObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
							ifNames.add(ifObj);
						}
					}
				}
				//VLan interface
				ifNames.addAll(ConfigUtils.getExternalVlanInterfaceObjs(parent.pm));
				ifNames.addAll(ConfigUtils.getExternalLAInterfaceObjs(parent.pm));
				
				// enabled wireless client interfaces
	            InterfaceObj wc_Obj = (InterfaceObj)parent.pm.getProp("interface", "WG-Wireless-Client");
	            // Each wireless client is looked up by its fixed name and added only when it
	            // exists, has a wireless object and is enabled.
	            if (wc_Obj != null && wc_Obj.getWirelessIfObj() != null && wc_Obj.getWirelessIfObj().isEnable())
	            {
	            	ifNames.add(wc_Obj);
	            }

	            wc_Obj = (InterfaceObj)parent.pm.getProp("interface", "WG-Wireless-Client-2.4G");
	            if (wc_Obj != null && wc_Obj.getWirelessIfObj() != null && wc_Obj.getWirelessIfObj().isEnable())
	            {
	            	ifNames.add(wc_Obj);
	            }

	            wc_Obj = (InterfaceObj)parent.pm.getProp("interface", "WG-Wireless-Client-5G");
	            if (wc_Obj != null && wc_Obj.getWirelessIfObj() != null && wc_Obj.getWirelessIfObj().isEnable())
	            {
	            	ifNames.add(wc_Obj);
	            }
			} else {
				for( InterfaceObj intObj: ConfigUtils.getAllExternalInterfaceObjs(parent.getPropertyManager())) {
					if( intObj.getIpv6IfObj() != null ) {
						ifNames.add(intObj);
					}
				}
			}
			
			return ifNames;
		}

		/**
		 * The local side first needs an interface. For IPv6 it also needs a non-empty address
		 * choice, read from the new-type combo when isVif is set and from the classic combo
		 * otherwise. Then both sides run validateId.
		 */
		public String validateValues() {
			if (this.isLocal) {
				String errMsg = isInterfaceEmpty();
				
				if( errMsg != null )
					return errMsg;
				
				if (gatewayAddrFamily == 2) {
					if(isVif)
					{
						String selectedText = (String)ifIPAddressGroupNewTypeBox.getSelectedItem();
						if(selectedText == null || selectedText.isEmpty()) {
							ifIPAddressGroupNewTypeBox.requestFocus();
							return errorLocalGatewayIfIPv6;
						}
					}else
					{
						String selectedText = (String)ifIPAddressGroupBox.getSelectedItem();
						if (selectedText == null || selectedText.isEmpty()) {
							ifIPAddressGroupBox.requestFocus();
							return errorLocalGatewayIfIPv6;
						}	
					}
				}
			}
			
			return this.validateId();
		}
		
	    /**
	     * Returns null when an interface is chosen, or an error after focusing the control the
	     * user should use. That control is the physical combo or the Select button in the VIF
	     * layout, and the external combo in the classic layout.
	     */
	    public String isInterfaceEmpty()
	    {
			String ifName;
			if(supportBovpnVIFOnAnyInterface && isVif )
			{
				ifName = getIfGroupName();
				if (ifName == null || ifName.isEmpty())
				{
					if (usePhysicalInterfaceRadioButton.isSelected()){
						ifPhysicalInterfaceGroupBox.requestFocus();
					}else{
						selectedOtherIntfButton.requestFocus();
					}
					return errorInterfaceRequired;
				}
			}
			else if (ifGroupBox.getSelectedItem() == null) {
				ifGroupBox.requestFocusInWindow();
				return errorExternalInterfaceRequired;
			}
			return null;	    
		}
		
		/**
		 * For an IP ID it checks that the field is not empty and the address is valid. IPv4 also
		 * rejects the three reserved addresses, and a remote ID may not be one of the primary
		 * external addresses from setValues. For a domain ID, a missing type or a blank value
		 * gives a message naming the type, or a generic one when the type is null or NONE.
		 */
		public String validateId() {
			if (this.useIPButton.isSelected()) {
				boolean emptyIP = false;
				
				if (gatewayAddrFamily == 1) {
					if (this.ipField.isEmpty()){
						emptyIP = true;
						this.ipField.requestFocusInWindow();
					}
				} else {
					if (this.ip6Field.isEmpty()){
						emptyIP = true;
						this.ip6Field.requestFocusInWindow();
					}
				}
				
				if (emptyIP) {
					return isLocal ? errorLocalGatewayID:errorRemoteGatewayID;	
				}
				
				if (gatewayAddrFamily == 1) {
		
					if (!this.ipField.hasValidData()) {
						this.ipField.requestFocusInWindow();
						return isLocal ? MessageFormat.format(GatewayEndpointDialog.errorInvalidID, this.ipField.getData()) :
							MessageFormat.format(GatewayEndpointDialog.errorInvalidGatewayID, this.ipField.getData());
					}
		
					String address = this.ipField.getIPAddress();
					if (address.equals("0.0.0.0") || address.equals("255.255.255.0") || address.equals("255.255.255.255")) {
						this.ipField.requestFocusInWindow();
						return isLocal ? GatewayEndpointDialog.errorInvalidLocalGatewayID : GatewayEndpointDialog.errorInvalidRemoteGatewayID;
					}
		
					if (!isLocal && primaryExtIntfIPs.contains(address)) {
						return GatewayEndpointDialog.errorInterface;
					}
				} else {
			
					String addr6 = this.ip6Field.getText();				
					if (!IpHelper.isValidIPv6(addr6)) {
						this.ip6Field.requestFocusInWindow();
						
						return isLocal ? MessageFormat.format(errorInvalidID, addr6) :
							MessageFormat.format(errorInvalidGatewayID, addr6);
					}
				}
			}
			else if (this.domainType == null || this.domainValue == null || this.domainValue.trim().length() == 0) {
	 			// For example, a blank value with domain type X gives strThe "The X", which
	 			// becomes "The X for the local gateway ID is not defined." on the local side.
	 			this.domainConfigButton.requestFocusInWindow();
		 		if (this.domainType == null || this.domainType.equals(ConfigConst.CERT_LOCAL_ID_TYPE_NONE)) {
					return isLocal ? GatewayEndpointDialog.errorLocalID1 : GatewayEndpointDialog.errorRemoteID1;
		    	}
		    	else {
		    		String tmpStr = MessageFormat.format(strThe, this.domainType);
		    		tmpStr = isLocal ? MessageFormat.format(GatewayEndpointDialog.lblGatewayID, tmpStr) :
		    			MessageFormat.format(GatewayEndpointDialog.lblGatewayID1, tmpStr);
		    		return tmpStr;
		    	}
	 		}
			
			return null;
		}
		
		/**
		 * Validates again before writing, so a direct call cannot store invalid data; a null
		 * policy returns null without any checks.
		 */
		public String syncValues(IKEPolicyObj ikePolicyObj) {
			if (ikePolicyObj == null) {
				return null;
			}
			String result = this.validateValues();
			if (result != null) {
				return result;
			}

			if (this.isLocal) {
				if (this.useIPButton.isSelected()) {
					if (gatewayAddrFamily == 1) {
						ikePolicyObj.setLocalIdType(ConfigConst.CERT_LOCAL_ID_TYPE_IP_ADDRESS);
						ikePolicyObj.setLocalIdData(this.ipField.getIPAddress());
					} else {
						ikePolicyObj.setLocalIdType(ConfigConst.CERT_LOCAL_ID_TYPE_IPV6_ADDRESS);
						ikePolicyObj.setLocalIdData(this.ip6Field.getText());
					}
					
				}
				else {
					ikePolicyObj.setLocalIdType(this.domainType);
					ikePolicyObj.setLocalIdData(this.domainValue);
				}
				// The interface name is written as getIfGroupName returns it, "" when nothing is
				// chosen, though validation has already required one.
				ikePolicyObj.setLocalIfGroupName((String) getIfGroupName());
				
				String tmpAddr = null;			

				boolean newIntfType = (supportBovpnVIFOnAnyInterface && isVif);

				if(newIntfType) {
					tmpAddr = (String)ifIPAddressGroupNewTypeBox.getSelectedItem();
				} else {
					tmpAddr = (String)ifIPAddressGroupBox.getSelectedItem();
				}
				// The primary-address item is stored as null for the family in use, and the other
				// family's address is always cleared, so a policy keeps at most one local
				// interface address.
				if(gatewayAddrFamily == 1) {
					ikePolicyObj.setLocalIfIpAddress((tmpAddr.equals(itemPrimaryInterfaceText))?null:tmpAddr);
					ikePolicyObj.setLocalIfIp6Address(null);
				} else {
					ikePolicyObj.setLocalIfIpAddress(null);					
					ikePolicyObj.setLocalIfIp6Address((tmpAddr.equals(itemPrimaryInterfaceText))?null:tmpAddr);
				}
				

			}
			else {
				// An IP choice sets domainType to the peer IP type so the auth mask below is
				// derived from it. A domain choice writes only the field that matches its type,
				// and the auth mask is then computed from type and family.
				if (this.useIPButton.isSelected()) {

					if (gatewayAddrFamily == 1)
						ikePolicyObj.setAddressGrp(this.ipField.getIPAddress());
					else 
						ikePolicyObj.setAddressGrp(this.ip6Field.getText());
					this.domainType = ConfigConst.PEER_AUTH_MASK_TYPE_IP_ADDRESS;
				}
				else {
					if (this.domainType != null) {
						if (this.domainType.equals(ConfigConst.PEER_AUTH_MASK_TYPE_X500)) {
							ikePolicyObj.setX500Name(this.domainValue);
						}
						else if (this.domainType.equals(ConfigConst.PEER_AUTH_MASK_TYPE_DOMAIN)) {
							ikePolicyObj.setDomainName(this.domainValue);
							ikePolicyObj.setAutoResolve(this.autoResolveValue);
						}
						else if (this.domainType.equals(ConfigConst.PEER_AUTH_MASK_TYPE_USER_DOMAIN)) {
							ikePolicyObj.setUserDomainName(this.domainValue);
							ikePolicyObj.setAutoResolve(this.autoResolveValue);
						}
					}
				}
				ikePolicyObj.setPeerAuthMask(IKEPolicyObj.getPeerGatewayIDByType(this.domainType, gatewayAddrFamily));
			}
			return null;
		}
		
		/**
		 * Both variants act only on the local panel and only while its ID field is empty, so an
		 * address typed or loaded earlier is never overwritten.
		 */
		private void fillInLocalIPAddressAsGatewayID() {
			if(gatewayAddrFamily == 1) {
				fillInLocalIPAddressAsGatewayIDV4();
			} else {
				fillInLocalIPAddressAsGatewayIDV6();
			}
		}
		
		/**
		 * Copies the chosen interface address, from the new-type combo in the VIF layout or the
		 * classic combo otherwise, straight into the IPv4 ID field.
		 */
		private void fillInLocalIPAddressAsGatewayIDV4() {
			if(isLocal && this.ipField.isEmpty())
			{
				// fill in the selected interface IP address as local id
				if(isNewLocalInterfaceType())
				{
					String  tmpAddr=(String)ifIPAddressGroupNewTypeBox.getSelectedItem();
					ipField.setIPAddress(tmpAddr);
					return;
				}

				String tmpAddr = (String)ifIPAddressGroupBox.getSelectedItem();
				ipField.setIPAddress(tmpAddr);
			}
		}
		
		/**
		 * Same as the IPv4 variant, but a null choice is skipped and any prefix length is cut off.
		 */
		private void fillInLocalIPAddressAsGatewayIDV6() {
			if ( isLocal && this.ip6Field.isEmpty() ) {
				String ipAdrs = null;
												
				if( isNewLocalInterfaceType()) {
					ipAdrs = (String)ifIPAddressGroupNewTypeBox.getSelectedItem();
					
				} else {
					ipAdrs = (String)ifIPAddressGroupBox.getSelectedItem();
				}
				if (ipAdrs != null) {
					// For example, "2001:db8::1/64" becomes "2001:db8::1".
					int index = ipAdrs.indexOf("/");
					if(index != -1) {
						ipAdrs = ipAdrs.substring(0, index);
					}
					ip6Field.setText(ipAdrs);
				}
			}
		}

		/**
		 * Domain-style ID state shared by populateValues, the Configure dialog, validateId and
		 * syncValues; domainType is null while the IP choice came from a stored IP ID.
		 */
		private String domainValue;
		private String domainType;
		private Boolean autoResolveValue;
	}
	/**
	 * Combo entry for a CA certificate: toString gives the subject shown in the list, and the
	 * tooltip joins subject and fingerprint.
	 */
	public static class ListEntry {
		private CACertificateObj userObj;
		private String label = "";
		private String toolTipTxt;
		
		public ListEntry(CACertificateObj userObj) {
			this.userObj = userObj;

			label = userObj.getSubject();
			toolTipTxt = label + " " + userObj.getFingerPrint();
		}

		public String toString() {
			return label;
		}
		
		public String getToolTipTxt() {
			return this.toolTipTxt;
		}
		
		public CACertificateObj getUserObj() {
			return userObj;
		}
		
		/**
		 * Two entries are equal when getSubject returns the same String object for both; the
		 * argument is cast to ListEntry without a type check.
		 */
		public boolean equals(Object object) {
			ListEntry objListEntry = (ListEntry)object;
			CACertificateObj objCaCertificate = objListEntry.getUserObj();

			return this.getUserObj().getSubject() == objCaCertificate.getSubject();
		}
	}

	/**
	 * Text of the primary-address combo item, chosen by family in createContents; syncValues maps
	 * it back to a null address.
	 */
	private String itemPrimaryInterfaceText="";
	private IPropertyManager propertyManager=null;	
	/**
	 * 1 selects the IPv4 fields and checks, and any other value the IPv6 ones; it is set once by
	 * the constructor.
	 */
	private int gatewayAddrFamily = 1;
	GatewayEndpointConfigPane configPanel;
	/**
	 * Set in setValues for IPv4: either every interface address or only the external ones. It
	 * feeds the local ID autocomplete and the remote ID check.
	 */
	ArrayList<String> primaryExtIntfIPs = new ArrayList<String>();
	/**
	 * Every primary and secondary interface address of this device, rebuilt by each setValues
	 * call; a static remote gateway may not match any of them.
	 */
	ArrayList<String> allIntfIPs = new ArrayList<String>();
	private static String strInterfaceIPAddress = "Interface IP Address";
	private static String itemPrimaryInterfaceIP = "Primary Interface IPv4 Address";
	private static String itemDHCPv6 = "DHCPv6";

	// placed after all static defaults so the localized texts are not overwritten
	static {
		try {
			// Java runs static initializers in textual order, so this block runs after the
			// defaults above are assigned. A failure to load the bundle is logged and leaves every
			// default in place.
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
}
