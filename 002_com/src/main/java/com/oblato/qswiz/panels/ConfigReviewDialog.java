/*
 * Shows a modal review of the wizard's collected appliance settings and, when OK is pressed, turns
 * those settings into a saved configuration. The static text builders render a DApplianceConfig as
 * readable text: buildReviewText for this dialog, buildSummaryText and buildEdgeSummaryText for
 * summary screens. On OK, Edge appliances get their settings written as key/value pairs into the
 * device's WgCfg by saveEdgeProfile. Every other appliance goes through saveProfile, which fills
 * the owner's VPMPropertyManager with interfaces, wireless, accounts, management and
 * security-service objects and then saves them as an XML file. All shared state lives in
 * owner.appConfig and the property manager. The security-policy helpers find each other's objects
 * by name, so proxy actions and service icons must exist before the configure methods look them
 * up.
 */
package com.oblato.qswiz.panels;

import com.oblato.cpm.util.mpf.mpfSocket;
import com.oblato.qswiz.DApplianceConfig;
import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.util.ModelInfo;
import com.oblato.util.ProductInfo;
import com.oblato.util.SmbEncrypt;
import com.oblato.util.WgCfg;
import com.oblato.util.comm.cmm.EdgeSslStarter;
import com.oblato.util.comm.cmm.WgNameVerifier;
import com.oblato.util.comm.devdisc.DApplianceInfo;
import com.oblato.util.comm.devdisc.DEdgeApplianceInfo;
import com.oblato.util.wizard.common.CTextArea;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.DNSParamObj;
import com.oblato.vpm.data.DVCPclientObj;
import com.oblato.vpm.data.IpsObj;
import com.oblato.vpm.data.NTPParamObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.ReputationAuthObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.dlp.DLPGlobalObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpRulesCategoryObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxyhelper.SigEngPHelperObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.antivirus.FtpGavSettingsObj;
import com.oblato.vpm.ui.antivirus.WebGavSettingsObj;
import com.oblato.vpm.ui.wizard.webblocker.WebBlockerUtil;
import com.oblato.vpm.util.EncryptWrapper;
import com.oblato.wgpr.builtins.Base64;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import org.apache.log4j.PropertyConfigurator;

public class ConfigReviewDialog extends JDialog
{
	private final DApplianceConfig appConfig;
	/**
	 * Set only on the OK path for a non-Edge appliance, and only when saveProfile succeeds. It
	 * stays null otherwise, and showDialog hands that null back to its caller.
	 */
	private String xmlFilename;
	/**
	 * Starts as CANCEL. Closing the window by its frame disposes the modal dialog without running
	 * either button, so that path reports cancel.
	 */
	private int returnCode = JOptionPane.CANCEL_OPTION;

	/**
	 * Indents used by the summary builders: one space before a section heading and six before each
	 * value line beneath it.
	 */
	private static final String indentShortStr = " ";
	private static final String indentLongStr = "      ";

	/**
	 * Names of the proxy actions cloned by createProxyActions. The GAV, APT, RED and web-filter
	 * steps look the actions up again by these same names, so a rename here must hold for all of
	 * them.
	 */
	private static final String FTP_PROXY_NAME      = "Default-FTP-Client";
	private static final String HTTP_PROXY_NAME     = "Default-HTTP-Client";
	private static final String HTTPS_PROXY_NAME    = "Default-HTTPS-Client";

	/**
	 * Names of the policies created by createServiceIcons. configureIPS and configureAppControl
	 * find those policies again through these constants.
	 */
	private static final String FTP_POLICY_NAME     = "FTP-proxy";
	private static final String HTTP_POLICY_NAME    = "HTTP-proxy";
	private static final String HTTPS_POLICY_NAME   = "HTTPS-proxy";
	private static final String PING_POLICY_NAME    = "Ping";
	private static final String DNS_POLICY_NAME     = "DNS";

	/**
	 * Name of the web-filter helper built by configureWebBlocker and attached to the HTTP and
	 * HTTPS proxy actions when filtering is configurable.
	 */
	private static final String WEBBLOCKER_NAME     = "Default-WebBlocker";



	/**
	 * The dialog is modal, so setVisible(true) blocks until a button hides it or the window is
	 * closed. The result is the XML file name only when OK was pressed and saveProfile succeeded.
	 * For an Edge appliance xmlFilename is never set, so even OK yields null, the same as Cancel
	 * or closing the window.
	 */
	public static String showDialog(QSWizard owner, DApplianceConfig appConfig)
	{
		ConfigReviewDialog dialog = new ConfigReviewDialog(owner, appConfig);
		dialog.setSize(340, 445);
		QSWizard.snapToCenter(dialog, owner.getFrame());
		dialog.setVisible(true);

		if (dialog.getReturnCode() != JOptionPane.OK_OPTION)
			return null;

		return dialog.getXmlFilename();
	}

	/**
	 * Holds OK_OPTION only after the OK handler has run; every other outcome leaves CANCEL_OPTION.
	 */
	protected int getReturnCode()  { return returnCode; }

	/**
	 *  XML filename information if it has been saved.
	 */
	protected String getXmlFilename(){ return xmlFilename; }

	/**
	 * The review text is built once, here, from the settings as they are now; later edits to
	 * appConfig do not refresh it. The OK handler saves before it records OK and hides the dialog,
	 * so the save runs on the event thread while the dialog is still on screen.
	 */
	private ConfigReviewDialog(final QSWizard owner, final DApplianceConfig appConfig)
	{
		super(owner.getFrame(), "Review Settings", true);
		this.appConfig = appConfig;

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// The dialog shows the long plain-English review from buildReviewText, not the
		// resource-based summary that buildSummaryText produces.
		String reviewText = buildReviewText(appConfig);

		final JTextArea area = new JTextArea(reviewText);
		area.setEditable(false);
		// The read-only area takes the dialog background and a plain panel's font, so the text
		// reads like a label rather than an editable field.
		area.setBackground(getBackground());
		area.setFont(new JPanel().getFont());

		JScrollPane sp = new JScrollPane(area);

		JButton okButton = new JButton("OK");

		okButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Edge appliances are written into the device's WgCfg instead of an XML
					// profile. The boolean from saveEdgeProfile is ignored here, and xmlFilename
					// is not set on this path.
					if(owner.isSelectedFbEdge())
						saveEdgeProfile(owner);
					else if (saveProfile(owner, appConfig.name + "_wizard.xml"))
						xmlFilename = appConfig.name + "_wizard.xml";
					// OK is recorded even when saveProfile failed. A caller can only tell success
					// apart by showDialog returning a non-null name.
					returnCode = JOptionPane.OK_OPTION;
					setVisible(false);
				}
			});

		JButton cancelButton = new JButton("Cancel");

		cancelButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					returnCode = JOptionPane.CANCEL_OPTION;
					setVisible(false);
				}
			});


		// Makes Enter trigger OK, which runs the save path.
		getRootPane().setDefaultButton(okButton);

		JPanel pane = new JPanel(new GridBagLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Row 0: the scroll pane spans every column and takes all spare space both ways, so only
		// the review text grows when the dialog is resized.
		pane.add(sp, new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1,
			1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		// Row 1: fixed explanatory text. The <name> placeholder is shown exactly as written;
		// nothing here replaces it.
		pane.add(new CTextArea("This information has been saved as <name> if you want to review it later.", pane), new GridBagConstraints(0, 1, GridBagConstraints.REMAINDER, 1,
			1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(5, 0, 5, 0), 0, 0));

		// Row 2 begins with a strut of horizontal weight 1 that takes up the free width, which
		// pushes OK and Cancel to the right edge.
		pane.add(Box.createHorizontalStrut(5),  new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 0, 0), 0, 0));

		pane.add(okButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0), 0, 0));
		pane.add(cancelButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0), 0, 0));

		getContentPane().add(pane);

		// pack computes a preferred size, but showDialog then sets a fixed 340 by 445 size before
		// showing the dialog.
		pack();
	}

	/**
	 * Always delegates to the non-Edge builder; buildEdgeSummaryText is not reached through this
	 * entry point.
	 */
	public static String buildSummaryText(DApplianceConfig fbConfig)
	{
		return buildFbxSummaryText(fbConfig);
	}

	/**
	 * Builds the resource-string summary in a fixed order: identity lines, interface sections
	 * chosen by mode, DNS, temporary address, wireless, log server, management server, remote
	 * management, then subscription services and blocked web categories. Each displayed value is
	 * worked out first into a local string, and the StringBuffer is assembled afterwards.
	 */
	private static String buildFbxSummaryText(DApplianceConfig fbConfig)
	{
		final String name = fbConfig.name;
		final String contact = fbConfig.contact;
		final String location = fbConfig.location;
		final String ntpEnabledStr = (fbConfig.ntpEnabled ? Resource.getString("configreviewdialog.enabled") : Resource.getString("configreviewdialog.disabled1"));
		final String externalAddrMethod;
		final String externalIpAddrStr;
		final String trustedIpAddrStr;
		String optionalIpAddrStr;
		String mgmtIpAddrStr;
		final String secondaryIpAddrStr;

		boolean printExternalGatewayFlag = false;

		// infExternalType 1 is static: the address is shown in slash form and the gateway line is
		// enabled. Type 2 is DHCP. Every other value falls through to PPPoE, which shows dynamic
		// when infExternalPPPoEType is 0 and the entered static PPPoE address otherwise.
		if (fbConfig.infExternalType == 1)
		{
			externalAddrMethod = Resource.getString("configreviewdialog.staticip");
			externalIpAddrStr  = IpHelper.toSlashIP(fbConfig.infExternalIp, fbConfig.infExternalMask);
			printExternalGatewayFlag = true;
		}
		else if (fbConfig.infExternalType == 2)
		{
			externalAddrMethod = Resource.getString("configreviewdialog.dhcp");
			externalIpAddrStr  = Resource.getString("configreviewdialog.dynamic");
		}
		else
		{
			externalAddrMethod = Resource.getString("configreviewdialog.pppoe");
			if (fbConfig.infExternalPPPoEType == 0)
				externalIpAddrStr  = Resource.getString("configreviewdialog.dynamic");
			else
				externalIpAddrStr  = fbConfig.infExternalPPPoEIp;
		}

		trustedIpAddrStr = IpHelper.toSlashIP(fbConfig.infTrustedIp, fbConfig.infTrustedMask);

		// The secondary address is only printed in the drop-in layout, so it is computed here but
		// unused in routed mode.
		if (fbConfig.hasSecondaryIp)
			secondaryIpAddrStr = IpHelper.toSlashIP(fbConfig.infSecondaryIp, fbConfig.infSecondaryMask);
		else
			secondaryIpAddrStr = Resource.getString("configreviewdialog.none");

		mgmtIpAddrStr     = null;
		optionalIpAddrStr = null;

		// A model shows either management-interface lines or optional-interface lines, never both.
		// Exactly one of mgmtIpAddrStr and optionalIpAddrStr is filled, and it reads as disabled
		// unless an address was entered.
		boolean hasMgmtIntf = QSWizard.hasMgmtIntf(fbConfig.serialNumber);

		if (hasMgmtIntf)
		{
			mgmtIpAddrStr     = Resource.getString("configreviewdialog.disabled1");
			if ((fbConfig.infMgmtIp != null) &&
				 (fbConfig.infMgmtIp.length() > 0))
				mgmtIpAddrStr = IpHelper.toSlashIP(fbConfig.infMgmtIp, fbConfig.infMgmtMask);
		}
		else
		{
			optionalIpAddrStr = Resource.getString("configreviewdialog.disabled1");
			if ((fbConfig.infOptionalIp != null) &&
				 (fbConfig.infOptionalIp.length() > 0))
				optionalIpAddrStr = IpHelper.toSlashIP(fbConfig.infOptionalIp, fbConfig.infOptionalMask);
		}

		// the default gateway is only shown for a static external address
		String defaultGatewayIpStr = Resource.getString("configreviewdialog.noneset");

		// A null or empty gateway keeps the none-set text. The value is computed for every address
		// type but printed only when printExternalGatewayFlag was set.
		if ((fbConfig.infExternalGateway != null) && (fbConfig.infExternalGateway.length() > 0))
			defaultGatewayIpStr = fbConfig.infExternalGateway;

		String tempIpStr = "";
		// The temporary-address line is produced only when ipAddr differs from the fixed default
		// literal; it is formatted with tempMask.
		if (!"10.0.1.1".equals(fbConfig.ipAddr))
		{
			tempIpStr = IpHelper.toSlashIP(fbConfig.ipAddr, fbConfig.tempMask);
		}

		String dnsStr = "";
		if (fbConfig.hasDnsInfo)
		{
			dnsStr += indentShortStr + Resource.getString("configreviewdialog.dnsinfo.1") + "\n";
			dnsStr += indentLongStr + Resource.getString("configreviewdialog.dnsname") + fbConfig.dnsName +"\n";

			// Each server is appended as the indent, the server and a newline. The fix-up below
			// turns that into one label line plus indented follow-on lines.
			String serversStr = "";
			for (String server : fbConfig.dnsServers)
				serversStr += Resource.getString("configreviewdialog.dnsServerIndent") + server + "\n";

			if (serversStr.length() > 0)
				serversStr = serversStr.substring(Resource.getString("configreviewdialog.dnsServerIndent").length(), serversStr.length()-1);

			dnsStr += indentLongStr + Resource.getString("configreviewdialog.dnservers") + serversStr;

			dnsStr += "\n\n";
		}

		StringBuffer summary = new StringBuffer();

		summary.append(indentShortStr + Resource.getString("configreviewdialog.name") + name + " / " + location + "\n");
		summary.append(indentShortStr + Resource.getString("configreviewdialog.contact") + contact + "\n");
		summary.append(indentShortStr + Resource.getString("configreviewdialog.ntp") + ntpEnabledStr + "\n");
		summary.append("\n");

		// Mode 0 is the routed layout, with separate external, management, trusted and optional
		// sections. Any other mode is the drop-in layout, which shows one address block plus the
		// secondary address.
		if (fbConfig.mode == 0)
		{
			summary.append(indentShortStr + Resource.getString("configreviewdialog.externalInf") + "\n");
			summary.append(indentLongStr + Resource.getString("configreviewdialog.addressMethod") + externalAddrMethod + "\n");
			summary.append(indentLongStr + Resource.getString("configreviewdialog.ipAddress") + externalIpAddrStr + "\n");

			if (printExternalGatewayFlag)
				summary.append(indentLongStr + Resource.getString("configreviewdialog.defaultgw") + defaultGatewayIpStr + "\n");

			summary.append("\n");

			if (hasMgmtIntf)
			{
				summary.append(indentShortStr + Resource.getString("internalinfpanel.fw.mgmtInf") + "\n");
				summary.append(indentLongStr + Resource.getString("configreviewdialog.ipAddress") + mgmtIpAddrStr + "\n");
				summary.append("\n");
			}

			summary.append(indentShortStr + Resource.getString("configreviewdialog.trustedInf") + "\n");
			summary.append(indentLongStr + Resource.getString("configreviewdialog.ipAddress") + trustedIpAddrStr + "\n");

			summary.append("\n");

			// The optional section appears only without management interfaces and only when the
			// model family allows the optional interface to be configured.
			if (!hasMgmtIntf &&
				 QSWizard.supportsOptionalInfConfig(fbConfig.modelFamily))
			{
				summary.append(indentShortStr + Resource.getString("configreviewdialog.optionalInf") + "\n");
				summary.append(indentLongStr + Resource.getString("configreviewdialog.ipAddress") + optionalIpAddrStr + "\n");

				summary.append("\n");
			}
		}
		else
		{
			summary.append(indentShortStr + Resource.getString("configreviewdialog.dropin") + "\n");
			summary.append(indentLongStr + Resource.getString("configreviewdialog.addressMethod") + externalAddrMethod + "\n");
			summary.append(indentLongStr + Resource.getString("configreviewdialog.ipAddress") + externalIpAddrStr + "\n");

			if (printExternalGatewayFlag)
				summary.append(indentLongStr + Resource.getString("configreviewdialog.defaultgw") + defaultGatewayIpStr + "\n");

			summary.append("\n");
			summary.append(indentLongStr + Resource.getString("configreviewdialog.secondaryIp") + secondaryIpAddrStr + "\n");
			summary.append("\n");
		}

		if (fbConfig.hasDnsInfo)
			summary.append(dnsStr);

		if ((tempIpStr != null) && (tempIpStr.length() > 0))
		{
			summary.append(indentShortStr + Resource.getString("configreviewdialog.tempip") + tempIpStr + "\n\n");
		}

		// Wireless access-point state is reported only for models that support wireless
		// configuration and only in routed mode, matching where saveProfile builds the wireless
		// interfaces.
		if ((fbConfig.wirelessConfigureSupported) && (fbConfig.mode == 0))
		{
			if (fbConfig.enableWirelessAccessPoint)
				summary.append(indentShortStr + Resource.getString("configreviewdialog.wirelessAccessPoint.enabled") + " " + fbConfig.wirelessSSID + "\n\n");
			else
				summary.append(indentShortStr + Resource.getString("configreviewdialog.wirelessAccessPoint.disabled") + "\n\n");
		}

		if (fbConfig.enableLogServer)
		{
			String logServerAddr = fbConfig.logServerAddr;
			summary.append(indentShortStr + Resource.getString("configreviewdialog.logServerAddress") + logServerAddr + "\n\n");
		}
		else
		{
			summary.append(indentShortStr + Resource.getString("configreviewdialog.logServerAddress") + Resource.getString("configreviewdialog.disabled1") + "\n\n");
		}

		// An empty management-server address reads as disabled; any other value is printed as
		// entered.
		if (fbConfig.managementServerIp.isEmpty())
		{
			summary.append(indentShortStr + Resource.getString("configreviewdialog.managementserver") + Resource.getString("configreviewdialog.disabled1") + "\n\n");
		}
		else
		{
			summary.append(indentShortStr + Resource.getString("configreviewdialog.managementserver") + fbConfig.managementServerIp + "\n\n");
		}
		
		if (fbConfig.isRemoteManaged)
			summary.append(indentShortStr + Resource.getString("configreviewdialog.remotemanagement") + fbConfig.remoteManagementIp + "\n\n");
		else
			summary.append(indentShortStr + Resource.getString("configreviewdialog.remotemanagement") + Resource.getString("configreviewdialog.disabled1") + "\n\n");

		// The subscription block appears only when the firmware supports the default stance, which
		// is also when saveProfile runs addSecurityPolicies.
		if (fbConfig.supportsDefaultStance)
		{
			summary.append(indentShortStr + Resource.getString("configreviewdialog.subscriptionservices") + "\n");
			summary.append(indentLongStr + Resource.getString("configreviewdialog.webblocker") + getEnableDisableLicensedStr(fbConfig.webblockerLicensed, fbConfig.webblockerConfigurable) + "\n");
			summary.append(indentLongStr + Resource.getString("configreviewdialog.gav") + getEnableDisableStr(fbConfig.gavLicensed) + "\n");
			summary.append(indentLongStr + Resource.getString("configreviewdialog.ips") + getEnableDisableStr(fbConfig.ipsLicensed) + "\n");
			summary.append(indentLongStr + Resource.getString("configreviewdialog.appControl") + getEnableDisableStr(fbConfig.appControlLicensed) + "\n");
			// The RED line is printed only for versions accepted by isRedSupported, the same test
			// addSecurityPolicies uses before calling configureRED.
			if(ConfigReviewDialog.isRedSupported(fbConfig.version))
				summary.append(indentLongStr + Resource.getString("configreviewdialog.red") + getEnableDisableLicensedREDStr(fbConfig.redLicensed, fbConfig.redConfigurable) + "\n");
			summary.append(indentLongStr + Resource.getString("configreviewdialog.apt") + getEnableDisableLicensedStr(fbConfig.aptLicensed, fbConfig.aptConfigurable) + "\n");
		}
		// The category list needs both default-stance support and a configurable web filter. With
		// no block flag set it prints the none string instead of an empty list.
		if (fbConfig.supportsDefaultStance && fbConfig.webblockerConfigurable)
		{
			summary.append("\n");
			final String[] blockedCats = getBlockedCats(fbConfig);
			summary.append(indentShortStr + Resource.getString("configreviewdialog.webblockerCats") + "\n");
			if (blockedCats.length > 0)
			{
				for (String cat : blockedCats)
					summary.append(indentLongStr + cat + "\n");
			}
			else
				summary.append(indentLongStr + Resource.getString("configreviewdialog.none") + "\n");
		}

		return summary.toString();
	}

	/**
	 * True when any of the ten category flags is set that getBlockedCats and configureWebBlocker
	 * act on. A new category has to be added to all three methods to stay consistent.
	 */
	public static boolean hasBlockedCat(final DApplianceConfig fbConfig)
	{
		return (fbConfig.blockSecurity || fbConfig.blockExtProt || fbConfig.blockProxyAvoid ||
				fbConfig.blockParkedDomain || fbConfig.blockAdult || fbConfig.blockGambling ||
				fbConfig.blockIntolerance || fbConfig.blockTasteless || fbConfig.blockViolence ||
				fbConfig.blockIwf);
	}

	/**
	 * Returns display names in fixed flag order. For example, with only blockAdult and blockIwf
	 * set it returns two entries, adult first. With no flags set it returns an empty array, never
	 * null.
	 */
	public static String[] getBlockedCats(final DApplianceConfig fbConfig)
	{
		final Vector cats = new Vector();

		if (fbConfig.blockSecurity)
			cats.add(Resource.getString("webblockerpanel.security"));
		if (fbConfig.blockExtProt)
			cats.add(Resource.getString("webblockerpanel.extendedprotection"));
		if (fbConfig.blockProxyAvoid)
			cats.add(Resource.getString("webblockerpanel.proxyavoidance"));
		if (fbConfig.blockParkedDomain)
			cats.add(Resource.getString("webblockerpanel.parkeddomnain"));
		if (fbConfig.blockAdult)
			cats.add(Resource.getString("webblockerpanel.adult"));
		if (fbConfig.blockGambling)
			cats.add(Resource.getString("webblockerpanel.gambling"));
		if (fbConfig.blockIntolerance)
			cats.add(Resource.getString("webblockerpanel.intolerance"));
		if (fbConfig.blockTasteless)
			cats.add(Resource.getString("webblockerpanel.tasteless"));
		if (fbConfig.blockViolence)
			cats.add(Resource.getString("webblockerpanel.violence"));
		if (fbConfig.blockIwf)
			cats.add(Resource.getString("webblockerpanel.iwf"));

		return (String[])cats.toArray(new String[0]);
	}

	/**
	 * Web filtering, RED and APT count through their configurable flags, the rest through their
	 * licence flags. botnetLicensed also counts here, although the summary prints no botnet line.
	 */
	public static boolean hasSubscriptionService(final DApplianceConfig fbConfig)
	{
		return (fbConfig.webblockerConfigurable || fbConfig.gavLicensed || fbConfig.ipsLicensed ||
				fbConfig.appControlLicensed || fbConfig.redConfigurable || fbConfig.aptConfigurable ||
				fbConfig.botnetLicensed);
	}

	/**
	 * Either enabled or not licensed; there is no disabled state for services that need only a
	 * licence.
	 */
	private static String getEnableDisableStr(boolean licensed)
	{
		return (licensed ? Resource.getString("configreviewdialog.enabled") : Resource.getString("configreviewdialog.notlicensed"));
	}
	/**
	 * The configurable flag wins: dnsAck true gives enabled whatever licensed holds. Otherwise a
	 * licensed but not configurable service shows the disabled-no-DNS text, and an unlicensed one
	 * shows not licensed. Callers pass each service's configurable flag as dnsAck.
	 */
	private static String getEnableDisableLicensedStr(boolean licensed, boolean dnsAck)
	{
		if (dnsAck)
			return Resource.getString("configreviewdialog.enabled");
		return (licensed ? Resource.getString("configreviewdialog.disablednodns") : Resource.getString("configreviewdialog.notlicensed"));
	}
	
	/**
	 * Same three-way choice as getEnableDisableLicensedStr, but with RED-specific wording for the
	 * enabled and disabled texts.
	 */
	private static String getEnableDisableLicensedREDStr(boolean licensed, boolean redConfigurable)
	{
		if (redConfigurable)
			return Resource.getString("configreviewdialog.redenabled");
		return (licensed ? Resource.getString("configreviewdialog.disablednodnsred") : Resource.getString("configreviewdialog.notlicensed"));
	}
	/**
	 * Renders the Edge fields only: name, management server, shared key, user name, time zone,
	 * then the external and trusted interfaces, with the temporary address appended last. There is
	 * no DNS, wireless or subscription section.
	 */
	private static String buildEdgeSummaryText(DApplianceConfig fbConfig)
	{
			final String fireboxName;
			final String mgmtServerIp;
			final String edgeUsername;
			final String edgeSharedKey;
			final String edgeTimeZone;
			final String externalAddrMethod;
			final String externalIpAddrStr;
			final String trustedIpAddrStr;
			String defaultGatewayIpStr;
			final String tempIpAddr;
	
			fireboxName       = fbConfig.fireboxName;
			mgmtServerIp      = fbConfig.managementServerIp;
			edgeUsername      = fbConfig.edgeUsername;
			edgeSharedKey     = fbConfig.sharedKey;
			// edgeTimeZone is used here as a zero-based index into TIME_ZONES. saveEdgeProfile
			// shifts the same value by one for its own table and zone number.
			edgeTimeZone      = EdgeTimeZonePanel.TIME_ZONES[fbConfig.edgeTimeZone];
	
			boolean printExternalGatewayFlag = false;

			// Same address-type mapping as the full summary: 1 is static, 2 is DHCP, and anything
			// else is PPPoE, whose type 0 shows as dynamic.
			if (fbConfig.infExternalType == 1)
			{
				externalAddrMethod = Resource.getString("configreviewdialog.staticip");
				externalIpAddrStr  = IpHelper.toSlashIP(fbConfig.infExternalIp, fbConfig.infExternalMask);
				printExternalGatewayFlag = true;
			}
			else if (fbConfig.infExternalType == 2)
			{
				externalAddrMethod = Resource.getString("configreviewdialog.dhcp");
				externalIpAddrStr  = Resource.getString("configreviewdialog.dynamic");
			}
			else
			{
				externalAddrMethod = Resource.getString("configreviewdialog.pppoe");
				if (fbConfig.infExternalPPPoEType == 0)
					externalIpAddrStr  = Resource.getString("configreviewdialog.dynamic");
				else
					externalIpAddrStr  = fbConfig.infExternalPPPoEIp;
			}
	
	
			defaultGatewayIpStr = Resource.getString("configreviewdialog.noneset");

			if ((fbConfig.infExternalGateway != null) && (fbConfig.infExternalGateway.length() > 0))
				defaultGatewayIpStr = fbConfig.infExternalGateway;
	
			trustedIpAddrStr = IpHelper.toSlashIP(fbConfig.infTrustedIp, fbConfig.infTrustedMask);
			// Unlike the full summary, the temporary address is always formatted here, so its line
			// appears whenever toSlashIP returns a non-empty string.
			tempIpAddr       = IpHelper.toSlashIP(fbConfig.ipAddr, fbConfig.tempMask);
	
		StringBuffer summary = new StringBuffer();

		summary.append(indentShortStr + Resource.getString("configreviewdialog.fbName") + fireboxName + "\n");
		summary.append(indentShortStr + Resource.getString("configreviewdialog.mgmtServerIp") + mgmtServerIp + "\n");
		summary.append(indentShortStr + Resource.getString("configreviewdialog.sharedSecret") + edgeSharedKey + "\n");
		summary.append(indentShortStr + Resource.getString("configreviewdialog.username") + edgeUsername + "\n");
		summary.append(indentShortStr + Resource.getString("configreviewdialog.timezone") + edgeTimeZone + "\n");
		summary.append("\n");

		summary.append(indentShortStr + Resource.getString("configreviewdialog.externalInf") + "\n");
		summary.append(indentLongStr + Resource.getString("configreviewdialog.addressMethod") + externalAddrMethod + "\n");
		summary.append(indentLongStr + Resource.getString("configreviewdialog.ipAddress") + externalIpAddrStr + "\n");

		if (printExternalGatewayFlag)
			summary.append(indentLongStr + Resource.getString("configreviewdialog.defaultgw") + defaultGatewayIpStr + "\n");

		summary.append("\n");

		summary.append(indentShortStr + Resource.getString("configreviewdialog.trustedInf") + "\n");
		// The trusted line has no trailing newline; the temporary-address line supplies its own
		// leading break.
		summary.append(indentLongStr + Resource.getString("configreviewdialog.ipAddress") + trustedIpAddrStr);

		if ((tempIpAddr != null) && (tempIpAddr.length() > 0))
		{
			summary.append("\n  " + Resource.getString("configreviewdialog.tempip") + tempIpAddr);
		}

		return summary.toString();
	}

	/**
	 * Builds the dialog text from fixed English strings rather than resource keys. The policy text
	 * is chained through three strings so that ftpPolicyText ends up holding the SMTP, HTTP and
	 * FTP lines in that order.
	 */
	public static String buildReviewText(DApplianceConfig fbConfig)
	{
		final String name = fbConfig.name;

		final String contact = fbConfig.contact;
		final String location = fbConfig.location;
		final boolean ntpEnabled = fbConfig.ntpEnabled;
		final String addrMethod;
		final String externalIpAddr;
		final String trustedIpAddr;
		String optionalIpAddr;
		String mgmtIpAddr;
		String defaultGatewayIp;
		final String logServerAddr     = fbConfig.logServerAddr;

		// For a static type the address is shown in slash form. For DHCP and PPPoE the method
		// description itself stands in the external-address line.
		if (fbConfig.infExternalType == 1)
		{
			addrMethod = "manually assigned";
			externalIpAddr = IpHelper.toSlashIP(fbConfig.infExternalIp, fbConfig.infExternalMask);
		}
		else if (fbConfig.infExternalType == 2)
		{
			addrMethod = "dynamically assigned via DHCP";
			externalIpAddr = addrMethod;
		}
		else
		{
			addrMethod = "dynamically assigned via PPPoE";
			externalIpAddr = addrMethod;
		}

		trustedIpAddr = IpHelper.toSlashIP(fbConfig.infTrustedIp, fbConfig.infTrustedMask);

		// Stays empty when no optional address was entered, giving a bare Optional label.
		optionalIpAddr = "";

		if ((fbConfig.infOptionalIp != null) &&
			 (fbConfig.infOptionalIp.length() > 0))
			optionalIpAddr = IpHelper.toSlashIP(fbConfig.infOptionalIp, fbConfig.infOptionalMask);

		mgmtIpAddr = "";

		// hasMgmtIntf decides, from the serial number, whether the Management line or the Optional
		// line is listed; the other one is left out.
		boolean hasMgmtIntf = QSWizard.hasMgmtIntf(fbConfig.serialNumber);

		if (hasMgmtIntf)
		{
			mgmtIpAddr = IpHelper.toSlashIP(fbConfig.infMgmtIp, fbConfig.infMgmtMask);
		}

		defaultGatewayIp = "<none set>";

		if ((fbConfig.infExternalGateway != null) && (fbConfig.infExternalGateway.length() > 0))
			defaultGatewayIp = fbConfig.infExternalGateway;

		String publicServersStr = "";

		// The public-server section is emitted only when at least one of the three servers was
		// requested.
		if (fbConfig.hasHttpServer || fbConfig.hasFtpServer || fbConfig.hasSmtpServer)
		{
			publicServersStr = "Public Servers:\n";

			// A server network value of 0 means trusted; any other value is reported as optional.
			if (fbConfig.hasSmtpServer)
				publicServersStr += "  + SMTP Server: " + fbConfig.serverSmtpIp + " on the " +
					(fbConfig.smtpServerNetwork == 0 ? "trusted" : "optional") + " network\n";

			if (fbConfig.hasHttpServer)
				publicServersStr += "  + HTTP Server: " + fbConfig.serverHttpIp + " on the " +
					(fbConfig.httpServerNetwork == 0 ? "trusted" : "optional") + " network\n";

			if (fbConfig.hasFtpServer)
				publicServersStr += "  + FTP Server: " + fbConfig.serverFtpIp + " on the " +
					(fbConfig.ftpServerNetwork == 0 ? "trusted" : "optional") + " network\n";

			publicServersStr += "\n";
		}


		String smtpPolicyText = "";
		String httpPolicyText = "";
		String ftpPolicyText  = "";
		String logServerText  = "";

		if (fbConfig.hasSmtpServer)
		{
			smtpPolicyText = smtpPolicyText +
				"  + SMTP:\n" +
				"    - SMTP enabled for outgoing connections\n" +
				"    - Incoming SMTP allowed to " + fbConfig.serverSmtpIp + "\n";

			// The forwarding line is added only when the server sits on the trusted network. Its
			// source is the external interface address in slash form.
			if (fbConfig.smtpServerNetwork == 0)
			{
				smtpPolicyText = smtpPolicyText +
					"    - SMTP requests will be forwarded from " +
					IpHelper.toSlashIP(fbConfig.infExternalIp, fbConfig.infExternalMask) +
					" to " + fbConfig.serverSmtpIp + "\n";
			}
		}

		if (fbConfig.hasHttpServer)
		{
			// httpPolicyText starts from smtpPolicyText, and ftpPolicyText starts from
			// httpPolicyText, so each stage carries every earlier line. Only ftpPolicyText is used
			// in the final text.
			httpPolicyText = smtpPolicyText +
				"  + HTTP:\n" +
				"    - HTTP enabled for outgoing connections\n" +
				"    - Incoming HTTP allowed to " + fbConfig.serverHttpIp + "\n";

			if (fbConfig.httpServerNetwork == 0)
			{
				httpPolicyText = httpPolicyText +
					"    - HTTP requests will be forwarded from " +
					IpHelper.toSlashIP(fbConfig.infExternalIp, fbConfig.infExternalMask) +
					" to " + fbConfig.serverHttpIp + "\n";
			}
		}
		else
		{
			// Without an HTTP server, only the outgoing HTTP line is listed, still after any SMTP
			// lines.
			httpPolicyText = smtpPolicyText + "  + HTTP enabled for outgoing connections\n";
		}

		if (fbConfig.hasFtpServer)
		{
			ftpPolicyText = httpPolicyText +
				"  + FTP:\n" +
				"    - FTP enabled for outgoing connections\n" +
				"    - Incoming FTP allowed to " + fbConfig.serverFtpIp + "\n";

			if (fbConfig.ftpServerNetwork == 0)
			{
				ftpPolicyText = ftpPolicyText +
					"    - FTP requests will be forwarded from " +
					IpHelper.toSlashIP(fbConfig.infExternalIp, fbConfig.infExternalMask) +
					" to " + fbConfig.serverFtpIp + "\n";
			}
		}
		else
		{
			ftpPolicyText = httpPolicyText + "  + FTP enabled for outgoing connections\n";
		}

		// A log-host section is produced only when logging to a server is enabled; otherwise the
		// section is left out entirely.
		if (fbConfig.enableLogServer)
		{
			logServerText = "Logging:\n  + Log host: " + logServerAddr + "\n\n";
		}

		String nwTopologyText = "Interfaces:\n";
		nwTopologyText += "  + External: " + externalIpAddr + "\n";

		// Exactly one of Management and Optional is listed, as decided by hasMgmtIntf.
		if (hasMgmtIntf)
			nwTopologyText += "  + Management: " + mgmtIpAddr + "\n\n";

		nwTopologyText += "  + Trusted: " + trustedIpAddr + "\n";

		if (!hasMgmtIntf)
			nwTopologyText += "  + Optional: " + optionalIpAddr + "\n\n";

		return
			"Basic Firebox Configuration:\n\n" +
			"Name: " + name + "\n" +
			"Contact: " + contact + "\n" +
			"Location: " + location + "\n" +
			"NTP: " + (ntpEnabled ? "enabled" : "disabled") + "\n\n" +
			nwTopologyText +
			"Default Gateway: " + defaultGatewayIp + "\n\n" +
			publicServersStr +
			"Default Services:\n" +
			"  + Ping enabled for outgoing connections\n" +
			"  + OblaTo configuration allowed from trusted\n" +
			ftpPolicyText +
			"\n" +
			"  All other incoming connections will be denied\n\n" +
			logServerText +
			"System Time:\n" +
			"  + The Firebox has been synchronized with the Log Host's time\n\n";
	}

	/**
	 * Stores the Edge admin credentials in the selected device's WgCfg as the user name plus a
	 * hash over the user name, a fixed realm string and the password, and turns the options.cskt
	 * key on. Returns false when the device has no WgCfg or the hash cannot be computed.
	 * owner.getSelectedFb() must be a DEdgeApplianceInfo, or the cast throws.
	 */
	public static boolean saveUsernamePassword(QSWizard owner)
	{
		WgCfg wgcfg = null;

		wgcfg = ((DEdgeApplianceInfo)owner.getSelectedFb()).getWgCfg();

		if (wgcfg == null)
			return false;

		String ha1Hash = null;

		try
		{
			MessageDigest md5;
			byte[] hash;

			md5 = MessageDigest.getInstance("MD5");

			md5.update(owner.appConfig.edgeUsername.getBytes());
			md5.update(":".getBytes());
			md5.update("OblaTo Firebox Local User".getBytes());
			md5.update(":".getBytes());
			md5.update(owner.appConfig.edgePassword.getBytes());

			hash = md5.digest();
			// BigInteger with signum 1 reads the digest as unsigned, and %032x pads with leading
			// zeros. The result is always 32 lower-case hex digits, even when the first digest
			// byte is small.
			ha1Hash = String.format("%032x", new BigInteger(1, hash));
		}
		catch (Exception e)
		{
			WizLogger.printStackTrace(e);
			return false;
		}

		if (ha1Hash != null)
		{
			wgcfg.put("admin.name", owner.appConfig.edgeUsername);
			wgcfg.put("admin.ha1hash", ha1Hash);
		}

		wgcfg.putBool("options.cskt.enable", true);

		return true;
	}

	/**
	 * Writes the wizard's Edge settings straight into the selected device's WgCfg: external
	 * interface by address type, DNS, the trusted interface on eth1, a DHCP pool, the admin user,
	 * the time zone and the management-server client. Returns false only when the device has no
	 * WgCfg. Address-parse failures are logged and leave the affected values empty, and the method
	 * still returns true.
	 */
	public static boolean saveEdgeProfile(QSWizard owner)
	{
		WgCfg wgcfg = null;

		wgcfg = ((DEdgeApplianceInfo)owner.getSelectedFb()).getWgCfg();

		if (wgcfg == null)
			return false;

		boolean isV8OrLater = false;
		// The firmware version is cut to three characters before parsing. For example, "8.6.2"
		// becomes "8.6", which is at least 8.0, and "10.2" becomes "10.", which parses as 10.0.
		// Only versions below 8.0 get the daylight-saving keys further down.
		String tmp = wgcfg.get("FVER");
		if (tmp.length() > 3)
			tmp = tmp.substring(0, 3);
		if (new Double(tmp).doubleValue() >= 8.0)
			isV8OrLater = true;
		
		// external interface
		// need to translate mask to slash notation
		int slash = 0;
		String extString = new String();
		// Case 1 is static and case 3 is PPPoE. Every other type, including the DHCP value 2 used
		// elsewhere, takes the default branch with the DHCP client enabled and the entered client
		// name as its identifier.
		switch (owner.appConfig.infExternalType) {
			case 1:
				wgcfg.putBool("networking.pppoe.enable", false);
				wgcfg.putBool("networking.dhcp_client.enable", false);
				try {
					slash = IpHelper.netmaskToSlash(IpHelper.toInt(owner.appConfig.infExternalMask));
					extString = ethToProp(owner.appConfig.infExternalIp + "/" + slash);
				} catch (IpHelperException e) {
					WizLogger.printStackTrace(e);
				}
				break;
			case 3:
				wgcfg.putBool("networking.pppoe.auth_retry", false);
				wgcfg.putBool("networking.pppoe.debug", false);
				wgcfg.putBool("networking.pppoe.echo", true);
				wgcfg.putInt("networking.pppoe.echofailure", 3);
				wgcfg.putInt("networking.pppoe.echointerval", 30);
				wgcfg.putBool("networking.pppoe.hostuniq", false);
				wgcfg.putInt("networking.pppoe.idle_timeout", 0);
				// The PPPoE user, domain and password are written into WgCfg as entered, after the
				// fixed echo and retry settings above.
				wgcfg.put("networking.pppoe.user", owner.appConfig.infExternalPPPoEUser);
				wgcfg.put("networking.pppoe.domain", owner.appConfig.infExternalPPPoEDomain);
				wgcfg.put("networking.pppoe.pass", owner.appConfig.infExternalPPPoEPassword);
				wgcfg.putBool("networking.pppoe.enable", true);
				wgcfg.putBool("networking.dhcp_client.enable", false);
				break;
			default:
				wgcfg.putBool("networking.pppoe.enable", false);
				wgcfg.putBool("networking.dhcp_client.enable", true);
				wgcfg.put("networking.dhcp_client.identifier", owner.appConfig.infExternalDhcpName);
				break;
		}

		// The external DNS server is written both to the DHCP server's list and to interface 00's
		// list. The second slot of each list is cleared.
		wgcfg.put("networking.nameservice.dhcpd.dns.0", owner.appConfig.infExternalDnsServer);
		wgcfg.put("networking.nameservice.dhcpd.dns.1", "");

		wgcfg.put("networking.ethernet.00.dns.0", owner.appConfig.infExternalDnsServer);
		wgcfg.put("networking.ethernet.00.dns.1", "");

		if (extString != null && owner.appConfig.infExternalType == 1)
		{
			wgcfg.put("networking.ethernet.00", "eth0 " + extString + " " + owner.appConfig.infExternalGateway);
		} else {
			wgcfg.put("networking.ethernet.00", "eth0 0.0.0.0 0.0.0.0 255.255.255.0 0.0.0.0");
		}

		// interface configuration follows the same process as above, but with a hardcoded interface (eth1)
		String trustedIP = owner.appConfig.infTrustedIp;
		String trustedMask = owner.appConfig.infTrustedMask;
		String ethString = new String();
			try {
				slash = IpHelper.netmaskToSlash(IpHelper.toInt(trustedMask));
				ethString = ethToProp(trustedIP + "/" + slash);
			} catch (IpHelperException e) {
				WizLogger.printStackTrace(e);
			}
		if (!ethString.equals("")) {
			wgcfg.put("networking.ethernet.01", "eth1 " + ethString + " " + trustedIP);
		}

		// determine dhcp server range based on IP and netmask
		String cidr = new String(trustedIP + "/" + slash);
		String startIP = new String();
		String lastIP = new String();
		try {
			// The pool runs from network+2 to broadcast-1. For a /24 network ending in .0 that is
			// .2 to .254, leaving .1 out. On a parse failure both ends stay empty strings and are
			// still written.
			int broadcast = IpHelper.getBroadcast(cidr);
			int network = IpHelper.getNetwork(cidr);
			int last = broadcast - 1;
			startIP = IpHelper.toString(network + 2);
			lastIP = IpHelper.toString(last);
		} catch (IpHelperException e) {
			WizLogger.printStackTrace(e);
		}

		// set dhcp values
		wgcfg.putBool("networking.dhcpd.enable", true);
		wgcfg.put("networking.dhcpd.firstip", startIP);
		wgcfg.put("networking.dhcpd.lastip", lastIP);

		// Sets the same options.cskt key that saveUsernamePassword sets, and then repeats that
		// method's credential hash inline.
		wgcfg.putBool("options.cskt.enable", true);

		String ha1Hash = null;

		try
		{
			MessageDigest md5;
			byte[] hash;

			md5 = MessageDigest.getInstance("MD5");

			md5.update(owner.appConfig.edgeUsername.getBytes());
			md5.update(":".getBytes());
			md5.update("OblaTo Firebox Local User".getBytes());
			md5.update(":".getBytes());
			md5.update(owner.appConfig.edgePassword.getBytes());

			hash = md5.digest();
			// Gives 32 zero-padded lower-case hex digits, as in saveUsernamePassword. If hashing
			// fails here, the admin keys are simply left untouched.
			ha1Hash = String.format("%032x", new BigInteger(1, hash));
		}
		catch (Exception e)
		{
			WizLogger.printStackTrace(e);
		}

		if (ha1Hash != null)
		{
			wgcfg.put("admin.name", owner.appConfig.edgeUsername);
			wgcfg.put("admin.ha1hash", ha1Hash);
		}

		// The offset table is indexed with edgeTimeZone+1, and the zone number is stored
		// one-based. Panel index 0 therefore becomes zone 1.
		wgcfg.putInt("options.time.gmtoffset", EdgeTimeZonePanel.time_zone[owner.appConfig.edgeTimeZone + 1]);
		wgcfg.putInt("options.time.zone", owner.appConfig.edgeTimeZone + 1);
		// Daylight-saving keys are written only for firmware before 8.0. The 3600 offset is added
		// only when the user chose daylight saving.
		if (!isV8OrLater)
		{
			wgcfg.putBool("options.time.daylight", owner.appConfig.edgeDaylightSavings);
			if (owner.appConfig.edgeDaylightSavings)
				wgcfg.putInt("options.time.dstoffset", 3600);
		}

		// enable dvcp client
		wgcfg.putInt("config.oblato.dvcp.default_lease_interval", 10);
		// Enables the management client with a lease interval of 10 and points server 00 at the
		// management server with the shared key as its secret.
		wgcfg.putBool("config.oblato.dvcp.enable", true);
		wgcfg.put("config.oblato.dvcp.server.00.ip", owner.appConfig.managementServerIp);
		// The device id is the static external address when one exists, otherwise the appliance
		// name. writeImportFile makes the same choice for its id line.
		if (owner.appConfig.infExternalType == 1)
			wgcfg.put("config.oblato.id", owner.appConfig.infExternalIp);
		else
			wgcfg.put("config.oblato.id", owner.appConfig.fireboxName);
		wgcfg.put("config.oblato.dvcp.server.00.secret", owner.appConfig.sharedKey);

		return true;
	}

	/**
	 * Builds a 30-character key from 62 symbols drawn uniformly with SecureRandom: 0–25 map to
	 * A–Z, 26–35 to 0–9 and 36–61 to a–z. For example, 30 becomes 30-26+48, the digit 4, and 40
	 * becomes 40-36+97, the letter e.
	 */
	public static String generateKey()
	{
		final int keyLen = 30;
		String shared_key = new String();
		SecureRandom ran = new SecureRandom();
		for (int i = 0; i < keyLen; i++)
		{
			char ch;
			int tmp = ran.nextInt(62);

			if (tmp < 26)
				ch = (char)(tmp + 65);
			else if (tmp < 36)
				ch = (char)(tmp - 26 + 48);
			else
				ch = (char)(tmp - 36 + 97);

			shared_key = shared_key + new Character(ch).toString();
		}

		return shared_key;
	}

	/**
	 * Appends one DEVICE: record of key:value lines to a shared import file and stores that file's
	 * path in appConfig.wsmImportPath. Returns false when the trusted mask cannot be parsed or the
	 * write fails. Because the stream opens in append mode, each call adds another record rather
	 * than replacing earlier ones.
	 */
	public static boolean writeImportFile(QSWizard owner)
	{
		int slash = 0;
		String nl = "\n";
		String file = new String();
		String fileName = new String();
		try {
			slash += IpHelper.netmaskToSlash(IpHelper.toInt(owner.appConfig.infTrustedMask));
		} catch (IpHelperException e) {
			WizLogger.printStackTrace(e);
			return false;
		}

		file += "DEVICE:" + nl;

		// external_dynamic is 0 only for a static external address; DHCP and PPPoE both write 1.
		if (owner.appConfig.infExternalType == 1) {
			file += "external_dynamic:" + 0 + nl;
		} else {
			file += "external_dynamic:" + 1 + nl;
		}
		file += "external_ip:" + owner.appConfig.infExternalIp + nl;
		file += "trusted_ip:" + owner.appConfig.infTrustedIp + "/" + slash + nl;
		// The id line uses the static external address when there is one, otherwise the appliance
		// name; firebox_name is the name in both cases.
		if (owner.appConfig.infExternalType == 1) {
			file += "oblato_id:" + owner.appConfig.infExternalIp + nl;
			file += "firebox_name:" + owner.appConfig.name + nl;
		} else {
			file += "oblato_id:" + owner.appConfig.name + nl;
			file += "firebox_name:" + owner.appConfig.name + nl;
		}
		file += "shared_key:" + owner.appConfig.sharedKey + nl;
		file += "mngt_server_ip:" + owner.appConfig.managementServerIp + nl;
		file += "mpf_ro:" + owner.appConfig.statusPassword + nl;
		file += "mpf_rw:" + owner.appConfig.adminPassword + nl;
		// The product code is derived from the serial number through ModelInfo, not from
		// getProductCode's device query.
		file += "product_code:" + String.valueOf(ModelInfo.getProductCode(owner.appConfig.serialNumber)) + nl;
		file += "version:" + owner.appConfig.version + nl;
		FileOutputStream writer = null;
		try {
			// The file sits in the directory named by the APPDATA_COMMON_TOP system property. The
			// path is recorded only after a successful write and close.
			fileName = System.getProperty("APPDATA_COMMON_TOP") + File.separator + "QSWImportData";
			writer = new FileOutputStream(fileName, true);
			writer.write(file.getBytes());
			writer.close();
			owner.appConfig.wsmImportPath = fileName;
		} catch (IOException e) {
			WizLogger.printStackTrace(e);
			return false;
		}
		
		return true;
	}

	/**
	 * Posts the status and admin passwords to the appliance's web form over HTTPS, with Basic
	 * authorization built from the Edge user name and password. checkSignature selects the second
	 * form page and its field set; otherwise the first page is used with mode=1 and management
	 * enabled. Returns true only for a response code of exactly 200. Any exception leaves res at
	 * -1, which gives false.
	 */
	public static boolean setMpfPasswords(QSWizard owner, boolean checkSignature)
	{
		HttpsURLConnection con = null;
		DataOutputStream wr;
		int res = -1;
		try
		{
			// A failed SSL setup is only logged, and the request is still attempted.
			EdgeSslStarter.startSsl();
		}
		catch (Exception e)
		{
			WizLogger.printStackTrace(e);
		}
		try
		{
			URL url;
			if (false == checkSignature)
				url = new URL("https://192.168.111.1/wsm.htm");
			else
				url = new URL("https://192.168.111.1/remcfg.htm");
			con = (HttpsURLConnection) url.openConnection();
			con.setDoOutput(true);
			// Redirects are turned off both for the JVM-wide default and for this connection, so a
			// redirect response does not reach 200 and the method returns false.
			HttpsURLConnection.setFollowRedirects(false);
			con.setInstanceFollowRedirects(false);
			HttpsURLConnection.setDefaultHostnameVerifier(new WgNameVerifier());
			String name = owner.appConfig.edgeUsername;
			String password = owner.appConfig.edgePassword;
			Base64 enc = new Base64();
			// The credentials are joined as name:password and Base64-encoded into the Basic
			// header.
			con.setRequestProperty("Authorization", "Basic " +
			enc.encode((name + ":" + password).getBytes()));
			con.connect();
			// write the data to it
			wr = new DataOutputStream(con.getOutputStream());
			String data;
			// Each password is sent twice, filling a field and its confirmation, and every value
			// goes through formValue for URL encoding.
			if (false == checkSignature)
			{
				data = "mode=" + "1" + "&mgmtEnable=" + "on" + "&mpfro=" + formValue(owner.appConfig.statusPassword) +
				"&mpfro2=" + formValue(owner.appConfig.statusPassword) + "&mpfrw=" + formValue(owner.appConfig.adminPassword) + "&mpfrw2=" +
				formValue(owner.appConfig.adminPassword) + "&submitBtn=" + "Submit";
			}
			else
			{
				data = "enable=" + "YES" + "&mpfro=" + formValue(owner.appConfig.statusPassword) +
				"&mpfro2=" + formValue(owner.appConfig.statusPassword) + "&mpfrw=" + formValue(owner.appConfig.adminPassword) + "&mpfrw2=" +
				formValue(owner.appConfig.adminPassword) + "&submitBtn=" + "Submit";
			}
			wr.writeBytes(data);
			wr.flush();
			wr.close();
			// get the result
			res = con.getResponseCode();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (res != 200)
			return false;
		else
			return true;
	}

	/**
	 * Encodes a value for use in a form-urlencoded request body.
	 */
	private static String formValue(String value) throws UnsupportedEncodingException
	{
		// String.valueOf turns a null value into the text "null", so a missing password is sent as
		// that word. UTF-8 is always available in Java, so the declared exception does not arise
		// in practice.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
	
	/**
	 * Logs into the appliance's management socket on port 4105 with the status password and runs
	 * "status product". The last two characters of the Product Code line go into
	 * appConfig.productCode. If the label is missing, indexOf returns -1, the substring throws,
	 * and the catch disconnects and returns false.
	 */
	public static boolean getProductCode(QSWizard owner){
		mpfSocket msock = new mpfSocket();
		String result = new String();
		try {
			msock.connect("192.168.111.1", owner.appConfig.statusPassword, 4105, 5000);
			msock.doCommand("status product");
			result = msock.getLastResult();
			int start = result.indexOf("Product Code:");
			int end = result.indexOf("\n",start);
			String str = result.substring(start, end);
			result.trim();
			// Keeps only the final two characters of the line. A line ending "Code: 1A" would
			// store "1A".
			str = str.substring(str.length()-2, str.length());
			owner.appConfig.productCode = str;
			msock.disconnect();
			return true;
		} catch (Exception e) {
			WizLogger.printStackTrace(e);
			msock.disconnect();
			return false;
		}
	}

	/**
	 * Generate a VPM XML config that includes and verifies all the data from the wizard panels.
	 * 
	 * @param owner
	 * @param xmlFilename
	 * @return boolean
	 */
	public static boolean saveProfile(QSWizard owner, String xmlFilename)
	{
		// Any uncaught error generating and saving a profile is to be considered a fatal error and
		// reported back to the wizard.
		try
		{
			// The property manager is shared through owner, so everything below edits the same
			// in-memory configuration that is saved at the end.
			DApplianceConfig fbConfig = owner.appConfig;
			Object selFb = owner.getSelectedFb();
			String serialModel = "";

			// When a licence model is known it overrides the plain model, both for the new file
			// and for the feature validation at the end.
			if(fbConfig.licenseModel != null)
				serialModel = fbConfig.licenseModel;
			else
				serialModel = fbConfig.model;

			VPMPropertyManager vpm = owner.getPropertyManager();
			// Turns on 11.4 mode for appliances whose firmware is 11.4 or later, as ordered by
			// CatalogReader.compareVersion.
			vpm.setIs114Mode(CatalogReader.compareVersion(((DApplianceInfo)selFb).applVersion, "11.4") >= 0);

			// Starts a fresh configuration for this model. The name given here is always
			// <name>_wizard.xml, whatever xmlFilename the caller passed; that parameter is only
			// used by the final save.
			vpm.blockingNewFile(fbConfig.name + "_wizard.xml", serialModel);

			ConfigHeaderObj  cfgHeader = (ConfigHeaderObj) vpm.getProp("config-header", "");
			SystemParamsObj  sysParamsObj = (SystemParamsObj)vpm.getProp("system-parameters", "");

			cfgHeader.setForModel(serialModel);
			sysParamsObj.setForModel(serialModel);

			// Starts from the model's current base firmware version. For appliances at 11.4 or
			// later this is replaced further down with the appliance's own version.
			cfgHeader.setForVersion(QSWizard.getCurrentFwVersionBase(fbConfig.model));
			
			// With default-stance support, the proxy policies are built. If any step throws, the
			// error is logged and the plain default service icons are added instead. Nothing here
			// removes objects created before the failure.
			if (fbConfig.supportsDefaultStance)
				try {
					addSecurityPolicies(vpm, fbConfig, ((DApplianceInfo)selFb).applVersion);
				} catch (Exception e) {
					WizLogger.logPrint("An error occurred while generating the default stance policies. " +
										"The old default policies will be generated instead.");
					WizLogger.printStackTrace(e);
					
					vpm.addDefaultServiceIcons();
				}
			else
				vpm.addDefaultServiceIcons();

			// The appliance version becomes the target version. A two-part version is padded with
			// ".0", so "11.4" becomes "11.4.0", while "12.6.2" is left as it is.
			if (selFb instanceof DApplianceInfo && CatalogReader.compareVersion("11.4", ((DApplianceInfo)selFb).applVersion) <= 0)
			{
				// we are 11.xy 
				cfgHeader.setForVersion(((DApplianceInfo)selFb).applVersion);
				if (cfgHeader.getForVersion().split("\\.").length == 2) //2nd check on version syntax
					cfgHeader.setForVersion(cfgHeader.getForVersion()+".0");
			}

			sysParamsObj.setSystemName(fbConfig.name);
			sysParamsObj.setSystemContact(fbConfig.contact);
			sysParamsObj.setLocation(fbConfig.location);
			// timeZone is an index into ConfigConst.TIMEZONE_LIST, so it must lie within that
			// list's bounds.
			sysParamsObj.setTimeZone(ConfigConst.TIMEZONE_LIST[fbConfig.timeZone]);

			{
				// whether to enable the 'ntp' service
				NTPParamObj ntpParam = sysParamsObj.getNTPParam();


				if (selFb instanceof DApplianceInfo) {
					DApplianceInfo dAppInfo = (DApplianceInfo)selFb;

					// Only a DApplianceInfo selection lets shouldEnableNtp decide; any other
					// selection turns NTP off. The result is copied back into appConfig so
					// summaries built afterwards show what was saved.
					ntpParam.setEnabled(QSWizard.shouldEnableNtp(fbConfig, dAppInfo.applVersion, selFb));
				} else {
					ntpParam.setEnabled(false);
				}

				// update for records keeping in 'appConfig'
				fbConfig.ntpEnabled = ntpParam.getEnabled();
			}

			// Passing null instead of false when the appliance lacks the feature lets the property
			// object tell unsupported apart from off; the same holds for threat telemetry.
			if (QSWizard.supportsPhoneHome(selFb))
				sysParamsObj.setPhoneHomeEnabled(fbConfig.reportData);
			else
				sysParamsObj.setPhoneHomeEnabled(null);

			if (QSWizard.supportsThreatTelemetry(selFb))
				sysParamsObj.setThreatTelemetryEnabled(fbConfig.threatTelemetryData);
			else
				sysParamsObj.setThreatTelemetryEnabled(null);

			// Existing common log parameters are reused when present. The primary server gets the
			// entered host and the logEncrypt value encrypted through EncryptWrapper. Nothing
			// changes when logging to a server is disabled.
			if (fbConfig.enableLogServer) {
				CommonLogParamObj commParam = sysParamsObj.getCommonLogParamObj();
				if(commParam == null)
					commParam = new CommonLogParamObj();

				commParam.setEnabled(true);
				CommonLogParamObj.Server logServer = new CommonLogParamObj.Server();
				logServer.setHost(fbConfig.logServerAddr);
				logServer.setPassword(EncryptWrapper.encrypt(fbConfig.logEncrypt));
				commParam.setPrimlogServer(logServer);
				sysParamsObj.setCommonLogParamObj(commParam);
			}

			vpm.putProp(sysParamsObj);

			// parse out the management interface information
			int[] mgmtIntfs = ModelInfo.getProductInfoBySN(fbConfig.serialNumber).getMgmtIntfs();
			boolean hasMgmtIntf = false;

			if ((mgmtIntfs != null) && (mgmtIntfs.length > 0))
				hasMgmtIntf = true;

			String optionalName = "Optional-1";

			if (fbConfig.mode == 0)
			{
				InterfaceObj tempInf;
				PhysicalIfObj tempPhysInf;

				// External
				tempInf      = null;
				tempPhysInf  = null;
				// Each interface is looked up by name first, so an object already in the
				// configuration is edited. createPhysInterface only fills gaps, and its
				// placeholder address is overwritten below.
				tempInf = (InterfaceObj)vpm.getProp("interface", "External");

				if (tempInf == null) {
					if (QSWizard.hasExternalVlan(fbConfig.model)) {
						tempInf = createPhysInterface("External", 0, ConfigConst.IF_PROP_VLAN, "10.0.0.1",true);
					}
					else {
						tempInf = createPhysInterface("External", 0, ConfigConst.IF_PROP_EXTERNAL, "10.0.0.1",true);
					}
				}

				tempPhysInf = tempInf.getPhysicalIfObj();
				// The address is zeroed first, so DHCP and PPPoE keep 0.0.0.0. Only the static
				// branch writes a real address, mask and gateway.
				tempPhysInf.setNetmask("0.0.0.0");
				tempPhysInf.setIP("0.0.0.0");

				if (tempPhysInf.getExternalIfObj() == null)
					tempPhysInf.setExternalIfObj(new ExternalIfObj());

				if (fbConfig.infExternalType == 1)
				{
					tempPhysInf.getExternalIfObj().setType("Static");
					tempPhysInf.setIP(fbConfig.infExternalIp);
					tempPhysInf.setNetmask(fbConfig.infExternalMask);
					tempPhysInf.setGateway(fbConfig.infExternalGateway);
				}
				else if (fbConfig.infExternalType == 2)
				{
					tempPhysInf.getExternalIfObj().setType("DHCP");
					tempPhysInf.getExternalIfObj().setDhcpHostID(fbConfig.infExternalDhcpName);
				}
				else
				{
					tempPhysInf.getExternalIfObj().setType("PPPoE");

					if (tempPhysInf.getExternalIfObj().getPppoeClientObj() == null)
						tempPhysInf.getExternalIfObj().setPppoeClientObj(new PPPoEclientObj());

					// Type 1 adds the static PPPoE address. The user name and password are set for
					// both PPPoE types.
					if (fbConfig.infExternalPPPoEType == 1)
					{
						tempPhysInf.getExternalIfObj().getPppoeClientObj().setStaticIPEnabled(true);
						tempPhysInf.getExternalIfObj().getPppoeClientObj().setStaticIP(fbConfig.infExternalPPPoEIp);
					}

					tempPhysInf.getExternalIfObj().getPppoeClientObj().setUserName(fbConfig.infExternalPPPoEUser);
					tempPhysInf.getExternalIfObj().getPppoeClientObj().setPassword(fbConfig.infExternalPPPoEPassword);
				}

				vpm.putProp(tempInf);
				
				// special case for model which support vlan, the real interface
				if(QSWizard.hasExternalVlan(fbConfig.model))
				{
					// Models with an external VLAN also get a VLAN interface with ID 7 on eth0. It
					// carries the same external settings, built again on its own new
					// ExternalIfObj, and replaces the configuration's VLAN list.
					VLANIfObj  vlanIfObj = new VLANIfObj();
					vlanIfObj.setName("External-DSL");
					vlanIfObj.setVlanID(7);
					vlanIfObj.setIfDevName(ConfigUtils.ifDevNameVLANIf(vlanIfObj.getIfNum()));
					vlanIfObj.setVifProp(ConfigConst.IF_PROP_EXTERNAL);
					vlanIfObj.setIntraVLANInspection(true);
					vlanIfObj.setIpNodeType("IP4_ONLY");
					ArrayList list = new ArrayList();
					list.add(new VLANIfObj.MemberEntry(0, true, "eth0"));
					vlanIfObj.setMembers(list);
					
					// external to VLAN
					ExternalIfObj vlanExtIf = new ExternalIfObj();
					if (fbConfig.infExternalType == 1)
					{
						vlanExtIf.setType("Static");
						vlanExtIf.setIP(fbConfig.infExternalIp);
						vlanExtIf.setNetmask(fbConfig.infExternalMask);
						vlanExtIf.setGateway(fbConfig.infExternalGateway);
					}
					else if (fbConfig.infExternalType == 2)
					{
						vlanExtIf.setType("DHCP");
						vlanExtIf.setDhcpHostID(fbConfig.infExternalDhcpName);
					}
					else
					{
						vlanExtIf.setType("PPPoE");
						if (vlanExtIf.getPppoeClientObj() == null)
							vlanExtIf.setPppoeClientObj(new PPPoEclientObj());

						if (fbConfig.infExternalPPPoEType == 1)
						{
							vlanExtIf.getPppoeClientObj().setStaticIPEnabled(true);
							vlanExtIf.getPppoeClientObj().setStaticIP(fbConfig.infExternalPPPoEIp);
						}

						vlanExtIf.getPppoeClientObj().setUserName(fbConfig.infExternalPPPoEUser);
						vlanExtIf.getPppoeClientObj().setPassword(fbConfig.infExternalPPPoEPassword);
					}

					vlanIfObj.setExternalIfObj(vlanExtIf);
					VLANIfObj[] vlanList = new VLANIfObj[1];
					vlanList[0] = vlanIfObj;

					ConfigUtils.setVLANInterfaces(vpm, vlanList);

				}

				// Trusted
				tempInf      = null;
				tempPhysInf  = null;
				tempInf = (InterfaceObj)vpm.getProp("interface", "Trusted");

				if (tempInf == null)
					tempInf = createPhysInterface("Trusted", 1, ConfigConst.IF_PROP_TRUSTED, "10.0.1.1",false);

				tempPhysInf = tempInf.getPhysicalIfObj();
				// The trusted address always comes from the wizard, overwriting any placeholder or
				// earlier value.
				tempPhysInf.setIP(fbConfig.infTrustedIp);
				tempPhysInf.setNetmask(fbConfig.infTrustedMask);

				// with management interfaces the secondary IP goes on those instead
				if (fbConfig.hasSecondaryIp && !hasMgmtIntf)
					tempPhysInf.addSecIP(new SecIPObj(fbConfig.infSecondaryIp, fbConfig.infSecondaryMask));

				// Create the DHCP server (if we can) for the Trusted interface
				if (fbConfig.internalDhcpServer)
				{
					// create the DHCP server from trusted IP and mask - using the "defaults" for
					// that IP address / mask.
					DHCPserverObj dhcpServer = createDhcpServerObj(fbConfig.infTrustedIp, fbConfig.infTrustedMask);

					if (dhcpServer != null)
						tempPhysInf.setDHCPserverObj(dhcpServer);
				}

				// With the access point enabled, Trusted is marked as a bridge member. The bridge
				// built further down then carries the trusted address and DHCP server.
				if(owner.supportsWirelessConfig() && owner.appConfig.mode == 0 &&
					fbConfig.enableWirelessAccessPoint)
				{
					tempPhysInf.setIfProp(ConfigConst.IF_PROP_BRIDGE);
				}

				vpm.putProp(tempInf);

				// Optional
				tempInf      = null;
				tempPhysInf  = null;
				tempInf = (InterfaceObj)vpm.getProp("interface", optionalName);

				if (tempInf == null)
					tempInf = createPhysInterface(optionalName, 2, ConfigConst.IF_PROP_OPTIONAL, "10.0.2.1",false);

				tempPhysInf = tempInf.getPhysicalIfObj();

				// The optional address is applied only when one was entered and the family allows
				// it; otherwise the interface is disabled. Its DHCP pool follows the same rule as
				// Trusted.
				if ((fbConfig.infOptionalIp != null) && QSWizard.supportsOptionalInfConfig(fbConfig.modelFamily))
				{
					tempPhysInf.setIP(fbConfig.infOptionalIp);
					tempPhysInf.setNetmask(fbConfig.infOptionalMask);

					// Create the DHCP server (if we can) for the Optional interface
					if (fbConfig.internalDhcpServer)
					{
						// create the DHCP server from optional IP and mask - using the "defaults" for
						// that IP address / mask.
						DHCPserverObj dhcpServer = createDhcpServerObj(fbConfig.infOptionalIp, fbConfig.infOptionalMask);

						if (dhcpServer != null)
							tempPhysInf.setDHCPserverObj(dhcpServer);
					}
				}
				else
				{
					tempPhysInf.setEnabled(false);
				}
				vpm.putProp(tempInf);

				// This still holds the Optional interface object, so the line after the management
				// loop can disable it.
				InterfaceObj tempMgmtInf = tempInf;

				if (hasMgmtIntf)
				{
					for (int i = 0; i < mgmtIntfs.length; i++)
					{
						String mgmtName;

						if (i == 0)
							mgmtName = "Mgmt";
						else
							mgmtName = "Mgmt-" + (i+1);

						tempInf      = null;
						tempPhysInf  = null;
						tempInf = (InterfaceObj)vpm.getProp("interface", mgmtName);

						if (tempInf == null)
							tempInf = createPhysInterface(mgmtName, mgmtIntfs[i], ConfigConst.IF_PROP_TRUSTED, "10.0." + mgmtIntfs[i] + ".1",false);

						tempPhysInf   = tempInf.getPhysicalIfObj();

						// Every management port gets the same address, mask, secondary address and
						// DHCP pool, all taken from the single management entry in appConfig.
						tempPhysInf.setIP(fbConfig.infMgmtIp);
						tempPhysInf.setNetmask(fbConfig.infMgmtMask);

						if (fbConfig.hasSecondaryIp)
							tempPhysInf.addSecIP(new SecIPObj(fbConfig.infSecondaryIp, fbConfig.infSecondaryMask));

						// Create the DHCP server (if we can) for the Management interface
						if (fbConfig.internalDhcpServer)
						{
							// create the DHCP server from mgmt IP and mask - using the "defaults" for
							// that IP address / mask.
							DHCPserverObj dhcpServer = createDhcpServerObj(fbConfig.infMgmtIp, fbConfig.infMgmtMask);

							if (dhcpServer != null)
								tempPhysInf.setDHCPserverObj(dhcpServer);
						}

						vpm.putProp(tempInf);
					}

					// the Optional interface is disabled when management interfaces exist
					tempMgmtInf.getPhysicalIfObj().setEnabled(false);
				}
			}
			else  // drop-in mode
			{
				// Drop-in mode keeps one system address on the system parameters. It is put again
				// because the object was already put above.
				sysParamsObj.setTransModeSystIP(fbConfig.infSystemIp);
				sysParamsObj.setTransModeSystMask(fbConfig.infSystemIpMask);
				sysParamsObj.setSystemGateway(fbConfig.infExternalGateway);
				sysParamsObj.setDropInMode(Boolean.TRUE);

				vpm.putProp(sysParamsObj); // re-put it because we updated it

				InterfaceObj tempInf;
				PhysicalIfObj tempPhysInf;

				// External
				tempInf      = null;
				tempPhysInf  = null;
				tempInf = (InterfaceObj)vpm.getProp("interface", "External");

				if (tempInf == null)
					tempInf = createPhysInterface("External", 0, ConfigConst.IF_PROP_EXTERNAL, "10.0.0.1",true);

				tempPhysInf = tempInf.getPhysicalIfObj();

				if (tempPhysInf.getExternalIfObj() == null)
					tempPhysInf.setExternalIfObj(new ExternalIfObj());

				// always static in a dropin config
				tempPhysInf.getExternalIfObj().setType("Static");
				// Drop-in external is always static, with automatic host mapping turned off.
				tempPhysInf.setAutoHostMapping(false);

				vpm.putProp(tempInf);

				// Trusted
				tempInf      = null;
				tempPhysInf  = null;
				tempInf = (InterfaceObj)vpm.getProp("interface", "Trusted");

				if (tempInf == null)
					tempInf = createPhysInterface("Trusted", 1, ConfigConst.IF_PROP_TRUSTED, "10.0.1.1",false);

				tempPhysInf = tempInf.getPhysicalIfObj();
				
				// With management ports, Trusted is disabled and the system address goes onto the
				// management ports instead. Without them, Trusted carries the system address.
				if (hasMgmtIntf)
				{
					tempPhysInf.setEnabled(false);
				}
				else
				{
					// mimic the interface ip configuration from appConfig.infSystemIp
					tempPhysInf.setIP(fbConfig.infSystemIp);
					tempPhysInf.setNetmask(fbConfig.infSystemIpMask);
				}

				if (fbConfig.hasSecondaryIp)
					tempPhysInf.addSecIP(new SecIPObj(fbConfig.infSecondaryIp, fbConfig.infSecondaryMask));

				vpm.putProp(tempInf);

				// Optional
				tempInf      = null;
				tempPhysInf  = null;
				tempInf = (InterfaceObj)vpm.getProp("interface", optionalName);

				if (tempInf == null)
					tempInf = createPhysInterface(optionalName, 2, ConfigConst.IF_PROP_OPTIONAL, "10.0.2.1",false);

				tempPhysInf = tempInf.getPhysicalIfObj();
				// In drop-in mode Optional is only disabled when the family cannot configure it;
				// its address is never changed here.
				if (!QSWizard.supportsOptionalInfConfig(fbConfig.modelFamily))
				{
					tempPhysInf.setEnabled(false);
				}

				vpm.putProp(tempInf);

				if (hasMgmtIntf)
				{
					for (int i = 0; i < mgmtIntfs.length; i++)
					{
						String mgmtName;

						if (i == 0)
							mgmtName = "Mgmt";
						else
							mgmtName = "Mgmt-" + (i+1);

						tempInf      = null;
						tempPhysInf  = null;
						tempInf = (InterfaceObj)vpm.getProp("interface", mgmtName);

						if (tempInf == null)
							tempInf = createPhysInterface(mgmtName, mgmtIntfs[i], ConfigConst.IF_PROP_TRUSTED, "10.0." + mgmtIntfs[i] + ".1",false);

						tempPhysInf   = tempInf.getPhysicalIfObj();

						// mimic the interface ip configuration from appConfig.infSystemIp
						tempPhysInf.setIP(fbConfig.infSystemIp);
						tempPhysInf.setNetmask(fbConfig.infSystemIpMask);

						vpm.putProp(tempInf);
					}

				}

				// Add route information to the system-parameters object
				RelatedHostObj mgmtHostObj = new RelatedHostObj(fbConfig.infExternalGateway, 0);
				sysParamsObj.addRelatedHost(mgmtHostObj);

				RouteParamObj routeObj = new RouteParamObj();
				routeObj.setDestAddr("0.0.0.0");
				routeObj.setMask("0.0.0.0");
				// -1 for None,
				routeObj.setPortType(-1);
				routeObj.setMetric(5);
				routeObj.setGatewayIP(fbConfig.infExternalGateway);

				// notice system parameters is already added to vpm

				sysParamsObj.addRouteParam(routeObj);

				// Put in the correct xml purpose
				cfgHeader.setXmlPurpose("1");

			}

			vpm.putProp(cfgHeader);

			final List mgmtIntfList;

			// The numbers are boxed as Integer, so indexOf(i+3) below autoboxes to Integer and
			// matches by value.
			if (hasMgmtIntf)
			{
				mgmtIntfList = new ArrayList();
				for (int m : mgmtIntfs)
					mgmtIntfList.add(Integer.valueOf(m));
			}
			else
				mgmtIntfList = null;

			// Generate all other interfaces
			for (int i = 0; i < fbConfig.numPhysInterfaces - 3; i++)
			{
				if ((mgmtIntfList != null) && (mgmtIntfList.indexOf(i+3) != -1))
					continue;

				InterfaceObj tempInf = null;
				PhysicalIfObj tempPhysInf = null;
				String tmpIntName = "Optional-" + (i+2);

				tempInf = (InterfaceObj)vpm.getProp("interface", tmpIntName);

				if (tempInf == null)
				{
					// handle the special case of FireboxEdge optional interface that may get
					// changed to the external interface
					if(owner.isSelectedFbEdge() && (i == fbConfig.numPhysInterfaces - 4))
					{
						tempInf = createPhysInterface("External-2", i+3, ConfigConst.IF_PROP_EXTERNAL, "10.0." + (i+3) + ".1",true);
						tempInf.getPhysicalIfObj().getExternalIfObj().setType("DHCP");
					}
					else
						tempInf = createPhysInterface(tmpIntName, i+3, ConfigConst.IF_PROP_OPTIONAL, "10.0." + (i+3) + ".1",false);
				}

				tempPhysInf = tempInf.getPhysicalIfObj();
				// Every extra interface is disabled, whether it was found or newly created.
				tempPhysInf.setEnabled(false);
				vpm.putProp(tempInf);
			}

			// Builds the wireless client, the access points, the radio settings and a bridge of
			// the access point with Trusted. This runs only when the owner supports wireless
			// configuration, the mode is routed and the access point was enabled.
			if(owner.supportsWirelessConfig() && owner.appConfig.mode == 0 &&
				fbConfig.enableWirelessAccessPoint)
			{
				final boolean dualWireless = ModelInfo.hasDualWiFi(fbConfig.model);
				final String chipset = ModelInfo.getApplianceWiFiChipset(fbConfig.model);
				final boolean isNXPWifi = (chipset != null && chipset.equals("NXP"));
				final boolean wpa3 = ModelInfo.supportsWiFi6(fbConfig.model);

				InterfaceObj[] ifList = (InterfaceObj[])  vpm.getPropList("interface");

				// Non-NXP chipsets use ath device names and NXP chipsets use uap names. Existing
				// wireless interfaces are found by device name in the list taken before any new
				// ones are added.
				String wirelessDevName = "ath0";

				// NXP chipsets use the uap device names
				if (isNXPWifi)
				{
					wirelessDevName = "uap0";
				}

				InterfaceObj wirelessObj = ConfigUtils.locateWirelessIfObjfromIfDevName(ifList, wirelessDevName);

				if (wirelessObj == null)
				{
					wirelessObj = InterfaceObj.newWirelessInterfaceObj("WG-Wireless-Client", false, 2);
					wirelessObj.setProperty(2);
					WirelessIfObj wirelessIfObj = (WirelessIfObj)wirelessObj.getItems()[0].getItemObj();
					wirelessIfObj.setIfNum(0);
					wirelessIfObj.setIfDevName(wirelessDevName);
					wirelessIfObj.setIfProp(ConfigConst.IF_PROP_EXTERNAL);
					vpm.putProp(wirelessObj);
				}

				// 2.4G & 5G
				if (dualWireless && (!isNXPWifi))
				{
					final String dualWirelessName5g = ConfigUtils.trimDualWifiInterfaceName(wirelessObj.getName()) + "-5G";
					final String dualWirelessName2g = ConfigUtils.trimDualWifiInterfaceName(wirelessObj.getName()) + "-2.4G";

					InterfaceObj clientWireless5gObj = (InterfaceObj) wirelessObj.clone();
					
					// For dual wireless, the client interface is split into a 2.4G and a 5G interface
					wirelessObj.setName(dualWirelessName2g);
					clientWireless5gObj.setName(dualWirelessName5g);
					
					WirelessIfObj clientWireless5gIfObj = clientWireless5gObj.getWirelessIfObj();

					final String dualWireless5gDevName = (String) ConfigConst.DUAL_RADIO_WIFI_INTF_DEV_NAME_MAP.get(wirelessDevName);
					clientWireless5gIfObj.setIfNum(ConfigUtils.extractIfNumFromIfDevName(dualWireless5gDevName, null));
					clientWireless5gIfObj.setIfDevName(dualWireless5gDevName);
				
					// Wi-Fi 6 models switch both client halves to authtype 4 with WPA and EAPOL
					// version "2".
					if (wpa3)
					{
						wirelessObj.getWirelessIfObj().setAuthtype(4);
						wirelessObj.getWirelessIfObj().setWpaVersion("2");
						wirelessObj.getWirelessIfObj().setEapolVersion("2");

						clientWireless5gIfObj.setAuthtype(4);
						clientWireless5gIfObj.setWpaVersion("2");
						clientWireless5gIfObj.setEapolVersion("2");
					}

					vpm.putProp(clientWireless5gObj);
				}

				if (dualWireless)
				{
					String apWirelessDevName = "ath1";
					if (isNXPWifi)
						apWirelessDevName = "uap4";

					// The first access point sits on ath1, or uap4 on NXP. When created, it takes
					// the wizard's SSID, passphrase and enabled flag, broadcasts its SSID and is
					// bound to the bridge.
					InterfaceObj apWirelessObj = ConfigUtils.locateWirelessIfObjfromIfDevName(ifList, apWirelessDevName);

					if(apWirelessObj == null)
					{
						apWirelessObj = InterfaceObj.newWirelessInterfaceObj("WG-Wireless-Access-Point1", false, 1);
						apWirelessObj.setProperty(2);
						WirelessIfObj wirelessIfObj = (WirelessIfObj)apWirelessObj.getItems()[0].getItemObj();
						wirelessIfObj.setIfNum(ConfigUtils.extractIfNumFromIfDevName(apWirelessDevName, null));
						wirelessIfObj.setIfDevName(apWirelessDevName);
						wirelessIfObj.setEnabled(fbConfig.enableWirelessAccessPoint);
						wirelessIfObj.setSSID(fbConfig.wirelessSSID);
						wirelessIfObj.setKey1(fbConfig.wirelessPassphrase);
						wirelessIfObj.setIfProp(ConfigConst.IF_PROP_BRIDGE);
						wirelessIfObj.setSsidBcast(true);
						
						if (wpa3)
						{
							wirelessIfObj.setAuthtype(4);
							wirelessIfObj.setWpaVersion("2");
							wirelessIfObj.setEapolVersion("2");
						}

						vpm.putProp(apWirelessObj);
					}

					// the access point also gets a 5G counterpart
					String  guestWirelessDevName = "ath5";
					if(isNXPWifi)
						guestWirelessDevName = "uap1";

					InterfaceObj guestWirelessObj = ConfigUtils.locateWirelessIfObjfromIfDevName(ifList, guestWirelessDevName);

					// Its 5G twin is cloned from the access point onto ath5, or uap1 on NXP, and
					// both names get the -2.4G and -5G suffixes. This happens only when that
					// device is not already present.
					if(guestWirelessObj == null)
					{
						final String dualWirelessName5g = ConfigUtils.trimDualWifiInterfaceName(apWirelessObj.getName()) + "-5G";
						final String dualWirelessName2g = ConfigUtils.trimDualWifiInterfaceName(apWirelessObj.getName()) + "-2.4G";

						InterfaceObj clientWireless5gObj = (InterfaceObj) apWirelessObj.clone();
						apWirelessObj.setName(dualWirelessName2g);
						clientWireless5gObj.setName(dualWirelessName5g);

						WirelessIfObj clientWireless5gIfObj = clientWireless5gObj.getWirelessIfObj();
						clientWireless5gIfObj.setIfNum(ConfigUtils.extractIfNumFromIfDevName(guestWirelessDevName,null));
						clientWireless5gIfObj.setIfDevName(guestWirelessDevName);
						
						if (wpa3)
						{
							clientWireless5gIfObj.setAuthtype(4);
							clientWireless5gIfObj.setWpaVersion("2");
							clientWireless5gIfObj.setEapolVersion("2");
						}

						vpm.putProp(clientWireless5gObj);
					}
				}
				else
				{
					// SingleWireless dev
					String apWirelessDevName = "ath1";
					if (isNXPWifi)
						apWirelessDevName = "uap4";

					InterfaceObj apWirelessObj = ConfigUtils.locateWirelessIfObjfromIfDevName(ifList, apWirelessDevName);

					if(apWirelessObj == null)
					{
						apWirelessObj = InterfaceObj.newWirelessInterfaceObj("WG-Wireless-Access-Point1", false, 1);
						apWirelessObj.setProperty(2);
						WirelessIfObj wirelessIfObj = (WirelessIfObj)apWirelessObj.getItems()[0].getItemObj();
						if(isNXPWifi)
						{
							wirelessIfObj.setIfNum(4);
						}
						else
						{
							wirelessIfObj.setIfNum(1);
						}
						wirelessIfObj.setIfDevName(apWirelessDevName);
						wirelessIfObj.setEnabled(fbConfig.enableWirelessAccessPoint);
						wirelessIfObj.setSSID(fbConfig.wirelessSSID);
						wirelessIfObj.setKey1(fbConfig.wirelessPassphrase);
						wirelessIfObj.setIfProp(ConfigConst.IF_PROP_BRIDGE);
						wirelessIfObj.setSsidBcast(true);
						vpm.putProp(apWirelessObj);
					}

					// a second wireless access point is generated as well
					String guestWirelessDevName = "ath2";

					if(isNXPWifi)
						guestWirelessDevName = "uap5";

					InterfaceObj guestWirelessObj = ConfigUtils.locateWirelessIfObjfromIfDevName(ifList, guestWirelessDevName);
					if(guestWirelessObj == null)
					{

						guestWirelessObj = InterfaceObj.newWirelessInterfaceObj("WG-Wireless-Access-Point2", false, 1);
						guestWirelessObj.setProperty(2);
						WirelessIfObj guWirelessIfObj = (WirelessIfObj)guestWirelessObj.getItems()[0].getItemObj();
						if(isNXPWifi)
						{
							guWirelessIfObj.setIfNum(5);
						}
						else
						{
							guWirelessIfObj.setIfNum(2);
						}
						guWirelessIfObj.setIfDevName(ConfigUtils.ifDevNameWirelessIf(guWirelessIfObj.getIfNum()));
						guWirelessIfObj.setIfProp(ConfigConst.IF_PROP_BRIDGE);
						vpm.putProp(guestWirelessObj);
					}


					// Configurations that support the 11.9 access-point layout get a third access
					// point on ath3, for non-NXP chipsets only. Otherwise a guest interface on
					// ath6 is added.
					if (ConfigUtils.isSupportWirelessAccessPointVersion11_9(vpm))
					{
						if (!isNXPWifi)
						{
							InterfaceObj wis = ConfigUtils.locateWirelessIfObjfromIfDevName(ifList, "ath3");
							if(wis == null)
							{
								wis = InterfaceObj.newWirelessInterfaceObj("WG-Wireless-Access-Point3", false, 1);
								wis.setProperty(2);
								WirelessIfObj wirelessIfObj = (WirelessIfObj)wis.getItems()[0].getItemObj();
								wirelessIfObj.setIfNum(3);
								wirelessIfObj.setIfDevName(ConfigUtils.ifDevNameWirelessIf(wirelessIfObj.getIfNum()));
								// we set a default value 'bridge'
								wirelessIfObj.setIfProp(ConfigConst.IF_PROP_BRIDGE);
								vpm.putProp(wis);
							}
						}
					}
					else
					{
						InterfaceObj wis = ConfigUtils.locateWirelessIfObjfromIfDevName(ifList, "ath6");

						if (wis == null)
						{
							wis = InterfaceObj.newWirelessInterfaceObj("WG-Wireless-Guest", false, 1);
							wis.setProperty(2);
							WirelessIfObj wirelessIfObj = (WirelessIfObj)wis.getItems()[0].getItemObj();
							wirelessIfObj.setIfNum(6);
							wirelessIfObj.setIfDevName(ConfigUtils.ifDevNameWirelessIf(wirelessIfObj.getIfNum()));
							// we set a default value 'bridge'
							wirelessIfObj.setIfProp(ConfigConst.IF_PROP_BRIDGE);
							vpm.putProp(wis);
						}
					}
				}

				SystemParamsObj sysParamsObj1 = (SystemParamsObj)vpm.getProp("system-parameters", "");

				WirelessRadioSettingsObj g2_4RadioSettingsObj = sysParamsObj1.getRadioSettingsObj();
				// The radio settings are created with country code 0 when missing, and mode 4 is
				// set either way. Dual-radio models also get default 5G radio settings when those
				// are absent.
				if (g2_4RadioSettingsObj == null)
				{
					g2_4RadioSettingsObj = new WirelessRadioSettingsObj();
					g2_4RadioSettingsObj.setCountryCode(0);
					sysParamsObj1.setRadioSettingsObj(g2_4RadioSettingsObj);
				}
				g2_4RadioSettingsObj.setMode(4);

				if(dualWireless && sysParamsObj1.getDualWifi5gRadioSettingsObj() == null)
				{
					sysParamsObj1.setDualWifi5gRadioSettingsObj(WirelessRadioSettingsObj.defaultDualWifi5gWireless(wpa3));
				}

				// Bridge the trusted port with the wireless access point
				BridgeIfObj brIfObj = new BridgeIfObj();
				brIfObj.setName(ConfigConst.IF_PROP_BRIDGE);

				// Create the DHCP server (if we can) for the bridge
				if (fbConfig.internalDhcpServer)
				{
					// create the DHCP server from trusted IP and mask - using the "defaults" for
					// that IP address / mask.
					DHCPserverObj dhcpServer = createDhcpServerObj(fbConfig.infTrustedIp, fbConfig.infTrustedMask);

					if (dhcpServer != null)
						brIfObj.setDHCPServer(dhcpServer);
				}
				brIfObj.setIP(fbConfig.infTrustedIp);
				brIfObj.setNetmask(fbConfig.infTrustedMask);

				// The bridge joins the access point, plus its 5G twin on dual-radio models, with
				// eth1, the Trusted port. Its address, mask and DHCP pool are copied from the
				// Trusted settings.
				BridgeIfObj.MemberEntry[] members = null;

				if (dualWireless)
				{
					members = new BridgeIfObj.MemberEntry[3];

					if (isNXPWifi)
					{
						members[0] = new BridgeIfObj.MemberEntry(4, "uap4");
						members[1] = new BridgeIfObj.MemberEntry(1, "uap1");
					}
					else
					{
						members[0] = new BridgeIfObj.MemberEntry(1, "ath1");
						members[1] = new BridgeIfObj.MemberEntry(5, "ath5");
					}
					members[2] = new BridgeIfObj.MemberEntry(1, "eth1");
				}
				else
				{
					members = new BridgeIfObj.MemberEntry[2];
					if (isNXPWifi)
					{
						members[0] = new BridgeIfObj.MemberEntry(4, "uap4");
					}
					else
					{
						members[0] = new BridgeIfObj.MemberEntry(1, "ath1");
					}
					members[1] = new BridgeIfObj.MemberEntry(1, "eth1");
				}

				brIfObj.setMembers(members);
				// Secondary addresses are cleared on the bridge, and the list of one bridge
				// replaces the configuration's bridge interfaces.
				brIfObj.clearSecIPList();
				BridgeIfObj[] bridges = new BridgeIfObj[1];
				bridges[0] = brIfObj;

				ConfigUtils.setBridgeInterfaces(vpm, bridges);
			} //wireless access point

			// The built-in aliases are rebuilt first. Then one alias named after each physical
			// interface is added, covering every interface created above.
			ConfigUtils.rebuildBuiltInAliases(vpm);
			
			InterfaceObj [] iObj = (InterfaceObj [])vpm.getPropList("interface");
			for (int i = 0; i < iObj.length; i++)
				if (iObj[i].getPhysicalIfObj() != null)
					vpm.putProp(createAliasForInf(iObj[i].getName()));
								
			// The admin and status accounts are created when missing, with super-admin and admin
			// roles respectively. Their passwords are stored through SmbEncrypt.ntEncrypt.
			AccountObj acctObj = (AccountObj) vpm.getProp("account", "admin");
			if (acctObj == null)
			{
				acctObj = new AccountObj("admin", "super admin account");
				acctObj.addRole("super admin");
			}
			acctObj.setPassword(SmbEncrypt.ntEncrypt(fbConfig.adminPassword));
			vpm.putProp(acctObj);

			acctObj = (AccountObj) vpm.getProp("account", "status");
			if (acctObj == null)
			{
				acctObj = new AccountObj("status", "read only account");
				acctObj.addRole("admin");
			}
			acctObj.setPassword(SmbEncrypt.ntEncrypt(fbConfig.statusPassword));
			vpm.putProp(acctObj);

			// The DNS object is replaced with the wizard's domain name and servers, in the order
			// they were entered.
			if (fbConfig.hasDnsInfo)
			{
				SystemParamsObj sysParams =  (SystemParamsObj)vpm.getProp("system-parameters", "");

				DNSParamObj dnsParam = new DNSParamObj();
				dnsParam.setDomainName(fbConfig.dnsName);
				for (String server : fbConfig.dnsServers)
					dnsParam.addDNSServer(server);

				sysParams.setDNSParam(dnsParam);

				vpm.putProp(sysParams);
			}

			// Default blocked-site exceptions, for version 11.12.2 and later
			if (selFb instanceof DApplianceInfo && CatalogReader.compareVersion(((DApplianceInfo)selFb).applVersion, "11.12.2") >= 0)
			{
				// Here is the list
				BlockedSiteExceptionObj blockExceptionSites [] = {
						new BlockedSiteExceptionObj("*.oblato.com", "Default exception for services hosted by OblaTo"),
						new BlockedSiteExceptionObj("*.cloudwifi.com", "Default exception for OblaTo Wi-Fi Cloud"),
						new BlockedSiteExceptionObj("*.ctmail.com", "Default exception for spamBlocker"),
						new BlockedSiteExceptionObj("rp.cloud.threatseeker.com", "Default exception for WebBlocker"),
						new BlockedSiteExceptionObj("analysis.nl.emea.lastline.com", "Default exception for APT Blocker"),
						new BlockedSiteExceptionObj("analysis.lastline.com", "Default exception for APT Blocker"),
						new BlockedSiteExceptionObj("redirector.online.spectraguard.net", "Default exception for OblaTo Wi-Fi Cloud")
						
				};

				SystemParamsObj sysParamsObj1 = (SystemParamsObj)vpm.getProp("system-parameters", "");
				for (BlockedSiteExceptionObj site : blockExceptionSites)
					sysParamsObj1.addBlockedSiteExc(site);
			}

			// A licence that cannot be parsed or stored is only logged; the profile is still saved
			// without it.
			if (fbConfig.licenseText != null && fbConfig.licenseText.length() > 0)
			{
				try {
					// Populate the license
					LicenseObj license = LicenseObj.createLicense(fbConfig.licenseText);
					Vector v = new Vector();
					v.add(license);
					vpm.getLicenseManager().setLicenseList(v, fbConfig);
				} catch (Exception e) {
					WizLogger.logPrint("Unable to save license with profile:");
					WizLogger.printStackTrace(e);
				}
			}
			
			ConfigUtils.removeAnyFromFireboxRule(vpm);
			
			// With a management server, the management client is enabled with the appliance name
			// as client id, the CA certificate and the encrypted shared key. The import record is
			// also appended; writeImportFile's result is ignored.
			if (!fbConfig.managementServerIp.isEmpty())
			{	
				SystemParamsObj sysParamsObj1 = (SystemParamsObj)vpm.getProp("system-parameters", "");
				DVCPclientObj dvcPclientObj = sysParamsObj1.getDVCPclient();
				dvcPclientObj.setEnabled(true);
				dvcPclientObj.setClientID(fbConfig.name);
				dvcPclientObj.setCaCert(fbConfig.caCert);
				DVCPclientObj.Server dvcPclientServer = dvcPclientObj.getPrimaryServer();
				dvcPclientServer.setHostIP(fbConfig.managementServerIp);
				dvcPclientServer.setPassword(EncryptWrapper.encrypt(fbConfig.sharedKey));

				vpm.putProp(sysParamsObj1);
				
				writeImportFile(owner);
			}
			
			// For remote management, the remote address is added as an allowed source on the
			// management service policy. In drop-in mode it is also a related host. A missing
			// policy is only logged.
			if (fbConfig.isRemoteManaged)
			{
				ServiceIconObj oblatoSvcObj = (ServiceIconObj)vpm.getProp("service-icon", "OblaTo");
				
				if (oblatoSvcObj != null)
				{
					// Set the allowed source IP address
					WFSAddrHostIpStr rmtMgmtAddr = new WFSAddrHostIpStr(fbConfig.remoteManagementIp);
					PolicyObjUI pui = new PolicyObjUI(vpm, oblatoSvcObj);
					pui.addTmpFromAddr(rmtMgmtAddr);
					pui.savePolicyToDB();
				
					WizLogger.logPrint("Adding " + fbConfig.remoteManagementIp + " to the OblaTo policy."); 

					// in drop-in mode the remote management host is also added as a related host
					if (fbConfig.mode == 1)
					{
						RelatedHostObj rmtMgmtHost = new RelatedHostObj(fbConfig.remoteManagementIp, 0);
						sysParamsObj.addRelatedHost(rmtMgmtHost);
					}
				}
				else 
				{
					WizLogger.logPrint("ServiceIconObj \"OblaTo\" not found!" );
				}
			}

			// need to set customer 'SpamEngine' information
			ConfigUtils.setSpamEngineDefaults(vpm);

			// Geolocation blocking is always added enabled, whatever the licences are.
			addGeolocationBlockingConfig(vpm);

			// update default service icons, log setting, settings
			// per version

			final String fwVersion = QSWizard.normalizeVersion(fbConfig.version);
			
			// The version-dependent settings use the normalized appConfig.version, not the
			// appliance version used earlier for the header and the 11.4 checks.
			vpm.setVersionDependentProps(fwVersion); 

			// revert the proxy-action updates for firmware older than 11.4
			if (CatalogReader.compareVersion(fwVersion, "11.4") < 0)
			{
				PreBuiltObjs.revertProxyActionUpdates(vpm);
			}
			
			// Models with swappable interface modules must keep every physical interface mapped to
			// a port. A non-null result from the sync, or any throwable, stops the method with
			// false before anything is saved.
			try {
				// models with swappable interface modules
				if (ModelInfo.supportSwapIntfs(fbConfig.model))
				{
					// Sync interfaces and check for interfaces without ports.
					if (ConfigValidationUtils.syncIntfsWithDeviceOrMgmtServer(vpm) != null) {
						WizLogger.logPrint("Invalid physical interfaces which without ports.");
						return false;
					} else
						WizLogger.logPrint("Swap interface modules has valid physical interfaces and ports.");
				}
			} catch (Throwable t) {
				WizLogger.logPrint(t.getMessage());
				WizLogger.printStackTrace(t);
				
				return false;
			}
			
			// Fix the link speed values of the physical interfaces.
			ConfigValidationUtils.validateAndCorrectLinkSpeedOfPhysIntfs(vpm, fbConfig.model, null);

			// The validation callback only fixes an unsupported time zone, replacing it with "19".
			// Returning false leaves everything else to validateFeatureCompatibility.
			ConfigValidationUtils.ValidateFeatureCb cb = new ConfigValidationUtils.ValidateFeatureCb() {
				@Override
				public boolean handleConfigUpdate(
						ValidateFeatureResult result, Object obj) {
					if (result == ValidateFeatureResult.ERROR_TIMEZONE)
						((SystemParamsObj)obj).setTimeZone("19");

					return false;
				}
			};

			ConfigValidationUtils.validateFeatureCompatibility(vpm, cb,
				fwVersion, serialModel);

			// This is the only write to disk, using the caller's xmlFilename and XML purpose 1.
			vpm.blockingSaveFileWithXmlPurpose(xmlFilename, 1);
		}
		catch (Exception e)
		{
			// Any exception from the steps above turns into false after logging, so callers never
			// see it thrown.
			WizLogger.logPrint("An error occured while generating or saving the xml profile:");
			WizLogger.printStackTrace(e);

			return false;
		}

		return true;
	}

	private static void addGeolocationBlockingConfig(VPMPropertyManager vpm)
	{
		// The object is created enabled and its global action is synced before it is put, so it
		// goes in fully set.
		GEOBlockingObj geoblockingobj = new GEOBlockingObj();
		geoblockingobj.setEnabled(true);
		geoblockingobj.syncGlobalActionValue();	
		vpm.putProp(geoblockingobj);
	}

	/**
	 * Builds an interface holding a single Physical item, with the device name derived from ifNum
	 * and a /24 mask. The fireboxEdge flag turns on intra-interface inspection and attaches an
	 * empty ExternalIfObj, which callers pass for external-type interfaces.
	 */
	private static InterfaceObj createPhysInterface(String ifName, int ifNum, String ifProp, String ipAddr, boolean fireboxEdge)
	{
		InterfaceObj tmpIntf = new InterfaceObj(ifName, "", false);
		//!! Here Interface is used to store PhysicalIfObj
		PhysicalIfObj tmpPhysIntf = new PhysicalIfObj();

		tmpPhysIntf.setIfNum(ifNum);
		tmpPhysIntf.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(ifNum));
		tmpPhysIntf.setIfProp(ifProp);
		tmpPhysIntf.setIP(ipAddr);
		tmpPhysIntf.setNetmask("255.255.255.0");
		tmpPhysIntf.setIntraInspection(fireboxEdge);
		if (fireboxEdge)
			tmpPhysIntf.setExternalIfObj(new ExternalIfObj());

		InterfaceObj.Item tmpItem =  new InterfaceObj.Item();
		tmpItem.setType("Physical");
		tmpItem.setItemObj(tmpPhysIntf);

		tmpIntf.addItem(tmpItem);

		return tmpIntf;
	}

	/**
	 * Inject a built-in aliases which use the name of this interface
	 * @param ifName
	 */
	private static AliasTripletObj createAliasForInf(String ifName)
	{
		// Property 2 and a single Any/Any member bound to the interface name give every physical
		// interface an alias of the same name.
		AliasTripletObj alias = new AliasTripletObj("alias", ifName, "Built-in alias", true);
		alias.setProperty(2);

		// Add the new used member into the aliasTripletObj
		AliasTripletMember tripletMember = new AliasTripletMember("Any", "Any", ifName);
		alias.addMember(tripletMember);
		return 	alias;
	}

	/**
	 * Creates a local dhcpServerObj whose pool covers the subnet of an IP and mask,
	 * skipping the interface IP and holding at most 254 addresses.
	 * @param ip IP Address
	 * @param mask Network mask
	 * @return dhcpServerObj for use in PhyisicalIfObj.setDHCPserverObj(), or null
	 */
	private static DHCPserverObj createDhcpServerObj(String ip, String mask)
	{
		// Example: an address ending in .1 on a /24 gives network .0 and broadcast .255. The pool
		// would start at .1, but that equals the interface address, so it starts at .2 and runs to
		// .254. A /30 with the address on .1 leaves .2 to .2, so start >= end and null is
		// returned. A /16 starting at .0.2 is capped at 254 addresses, ending at .0.255.
		try
		{
			DHCPserverObj dhcpServerObj = new DHCPserverObj();

			dhcpServerObj.setServerType("Local");

			DHCPserverObj.AddressPoolObj addressPoolObj = new DHCPserverObj.AddressPoolObj();

			int tmpIntIp	= IpHelper.toInt(IpHelper.toSlashIP(ip, mask));
			int network   = IpHelper.getNetwork(IpHelper.toSlashIP(ip, mask));
			int broadcast = IpHelper.getBroadcast(IpHelper.toSlashIP(ip, mask));
			int startIp   = network + 1;
			int endIp     = broadcast - 1;

			if (tmpIntIp == startIp)
				startIp++;

			if (tmpIntIp == endIp)
				endIp--;

			if (startIp >= endIp)
				return null;

			if ((endIp - startIp) > 253)
				endIp = startIp + 253;

			addressPoolObj.setStartIP(IpHelper.toString(startIp));
			addressPoolObj.setEndIP(IpHelper.toString(endIp));

			ArrayList addressPoolList = new ArrayList();
			addressPoolList.add(addressPoolObj);

			dhcpServerObj.setAddressPoolList(addressPoolList);

			return dhcpServerObj;
		}
		catch (Exception e)
		{
			// we don't need to worry if we cannot create the default DHCP server... ignore
			WizLogger.logPrint("Error creating DHCP Server for " + ip + "/" + mask);
			WizLogger.printStackTrace(e);

			return null;
		}
	}


	/**
	 * output format:
	 *  - 1.1.1.1/24 = '1.1.1.1 1.1.1.0 255.255.255.0'
	 */
	protected static String ethToProp(String ethCidr) {
		// Input without exactly one slash returns null. When the address or prefix cannot be
		// converted, the bare address part is returned instead of the three-field form.
		String output = null;
		String split[] = ethCidr.split("[/]+");
		if (split.length != 2)
			return null;
		output = split[0];
		int ip = 0;
		try {
			ip = IpHelper.toInt(split[0]);
			int netmask = IpHelper.slashToNetmask(Integer.parseInt(split[1]));
			output = IpHelper.toString(ip) + " "
				+ IpHelper.toString(ip & netmask) + " "
				+ IpHelper.toString(netmask);
		} catch (IpHelperException ipe) {
			// falls back to the bare IP
		}

		return output;
	}

	/**
	 * Add security services to the config
	 *
	 * @param vpm
	 * @param fbConfig
	 */
	private static void addSecurityPolicies(final IPropertyManager vpm, final DApplianceConfig fbConfig, final String fwVersion)
	{
		// The Z pattern gives an offset like +0100 at positions 19–23. Cutting at 22 and inserting
		// a colon turns it into +01:00. The order below matters: proxy actions, then service icons
		// that name them, then the configure methods that look both up by name.
		final String today = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date());
		final String todayStr = today.substring(0, 22) + ":" + today.substring(22);

		final String descr = "Created by Quick Setup Wizard on " + todayStr;

		createProxyActions(vpm, descr);
		createServiceIcons(vpm, fbConfig, descr);
		configureWebBlocker(vpm, fbConfig.webblockerConfigurable, fbConfig, descr);
		configureGAV(vpm, fbConfig.gavLicensed, fbConfig.model);
		boolean supportFullIPSScan = false;
		ProductInfo pi = ModelInfo.getProductInfoBySN(fbConfig.serialNumber);
		if (pi != null && pi.getFamilyInfo() != null)
			supportFullIPSScan = pi.getFamilyInfo().supportsFullIPSScan();
		configureIPS(vpm, fbConfig.ipsLicensed, supportFullIPSScan);
		configureAppControl(vpm, fbConfig.appControlLicensed, fwVersion);
		if(ConfigReviewDialog.isRedSupported(fwVersion))
			configureRED(vpm, fbConfig.redConfigurable);
		configureAPT(vpm, fbConfig.aptConfigurable, fbConfig.gavLicensed);
		configureBotnet(vpm, fbConfig.botnetLicensed);
		enableStatisticsLogs(vpm);
	}

	private static void createProxyActions(final IPropertyManager vpm, final String descr)
	{
		// Each default proxy action is cloned from its standard template. A missing template is
		// logged and replaced with a bare skeleton carrying default settings.
		FtpProxyActionObj originalFtp = (FtpProxyActionObj) vpm.getProp("proxy-action", "FTP-Client.Standard");

		if (originalFtp == null)
		{
			WizLogger.logPrint("Missing FTP-Client.Standard proxy action, using default settings");

			// just create a skeleton and set properties to defaults.
			originalFtp = new FtpProxyActionObj("FTP-Client.Standard", "", false);
		}

		final ProxyActionObj newFtp = FtpProxyActionObj.genNewObject(vpm, originalFtp, FTP_PROXY_NAME, false);
		newFtp.setDescr(descr);


		HttpProxyActionObj originalHttp = (HttpProxyActionObj) vpm.getProp("proxy-action", "HTTP-Client.Standard");

		if (originalHttp == null)
		{
			WizLogger.logPrint("Missing HTTP-Client.Standard proxy action, using default settings");

			// just create a skeleton and set properties to defaults.
			originalHttp = new HttpProxyActionObj("HTTP-Client.Standard", "", false);
		}

		final ProxyActionObj newHttp = HttpProxyActionObj.genNewObject(vpm, originalHttp, HTTP_PROXY_NAME, false);
		newHttp.setDescr(descr);


		HttpsProxyActionObj originalHttps = (HttpsProxyActionObj) vpm.getProp("proxy-action", "HTTPS-Client.Standard");

		if (originalHttps == null)
		{
			WizLogger.logPrint("Missing HTTPS-Client.Standard proxy action, using default settings");

			// just create a skeleton and set properties to defaults.
			originalHttps = new HttpsProxyActionObj("HTTPS-Client.Standard", "", false);
		}

		final HttpsProxyActionObj newHttps = HttpsProxyActionObj.genNewObject(vpm, originalHttps, HTTPS_PROXY_NAME, false);
		newHttps.setDescr(descr);
		// The HTTPS action redirects to the HTTP action by name, so the HTTP action's name must
		// stay HTTP_PROXY_NAME.
		newHttps.setRedirectProxyAction(HTTP_PROXY_NAME);
	}

	private static void createServiceIcons(final IPropertyManager vpm, final DApplianceConfig fbConfig, final String descr)
	{

		// Both virtual model kinds count as virtual for the management and web UI service policies
		// created below.
		final boolean isXtmV = ModelInfo.isXtmV(fbConfig.serialNumber);
		final boolean isFireboxV = ModelInfo.isFireboxV(fbConfig.serialNumber);
		final boolean isVirtual = isXtmV || isFireboxV;

		ServiceIconObj serviceIconObj = null;

		PolicyObjUI serviceIconUI;

		// Ftp Proxy Service

		serviceIconObj = PolicyObjUI.newServiceIconObj(vpm, FTP_POLICY_NAME, "", FTP_POLICY_NAME);
		serviceIconObj.setDescr(descr);
		serviceIconObj.setProxy(FTP_PROXY_NAME);
		serviceIconObj.setFirewall("Proxy");
		serviceIconUI = new PolicyObjUI(vpm, serviceIconObj);

		serviceIconUI.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));

		serviceIconUI.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));

		serviceIconUI.addTmpToAddr(new WFSAddrAliasName("Any-External"));

		serviceIconUI.savePolicyToDB();

		// HTTP Proxy Service

		serviceIconObj = PolicyObjUI.newServiceIconObj(vpm, HTTP_POLICY_NAME, "", HTTP_POLICY_NAME);
		serviceIconObj.setDescr(descr);
		serviceIconObj.setProxy(HTTP_PROXY_NAME);
		serviceIconObj.setFirewall("Proxy");
		serviceIconUI = new PolicyObjUI(vpm, serviceIconObj);

		serviceIconUI.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));

		serviceIconUI.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));

		serviceIconUI.addTmpToAddr(new WFSAddrAliasName("Any-External"));

		serviceIconUI.savePolicyToDB();

		// HTTPS Proxy Service

		serviceIconObj = PolicyObjUI.newServiceIconObj(vpm, HTTPS_POLICY_NAME, "", HTTPS_POLICY_NAME);
		serviceIconObj.setDescr(descr);
		serviceIconObj.setProxy(HTTPS_PROXY_NAME);
		serviceIconObj.setFirewall("Proxy");
		serviceIconUI = new PolicyObjUI(vpm, serviceIconObj);

		serviceIconUI.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));

		serviceIconUI.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));

		serviceIconUI.addTmpToAddr(new WFSAddrAliasName("Any-External"));

		serviceIconUI.savePolicyToDB();

		// Ping Service

		serviceIconObj = PolicyObjUI.newServiceIconObj(vpm, PING_POLICY_NAME, "", PING_POLICY_NAME);
		serviceIconObj.setDescr(descr);
		serviceIconObj.setFirewall("Allow");
		serviceIconObj.setLogEnabled(true);
		serviceIconObj.setLogForReports(true);
		serviceIconUI = new PolicyObjUI(vpm, serviceIconObj);

		serviceIconUI.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));

		serviceIconUI.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));

		serviceIconUI.addTmpToAddr(new WFSAddrAliasName("Any"));

		serviceIconUI.savePolicyToDB();



		// DNS Service
		serviceIconObj = PolicyObjUI.newServiceIconObj(vpm, DNS_POLICY_NAME, "", DNS_POLICY_NAME);
		serviceIconObj.setDescr(descr);
		serviceIconObj.setFirewall("Allow");
		serviceIconObj.setLogEnabled(true);
		serviceIconObj.setLogForReports(true);
		serviceIconUI = new PolicyObjUI(vpm, serviceIconObj);

		serviceIconUI.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		serviceIconUI.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
		serviceIconUI.addTmpToAddr(new WFSAddrAliasName("Any-External"));
		serviceIconUI.savePolicyToDB();


		// OblaTo and OblaTo WebUI services

		PolicyUtils.createOblaToService(vpm, isVirtual);

		PolicyUtils.createOblaToWebUIService(vpm, isVirtual);

		// Outgoing Service

		PolicyUtils.createOutgoingService(vpm);
		
		// The Outgoing policy is looked up right after createOutgoingService, then given logging
		// and report logging.
		ServiceIconObj outgoing = (ServiceIconObj)vpm.getProp("service-icon", "Outgoing");
		outgoing.setLogEnabled(true);
		outgoing.setLogForReports(true);
		
		PolicyUtils.createWGCertificatePolicy(vpm);
		
	}

	/**
	 * Always saves a helper named WEBBLOCKER_NAME, cloned from the built-in web-filter helper when
	 * present. Each block flag adds its fixed category IDs as rules, and the default action
	 * allows. The helper is attached to the default HTTP and HTTPS actions only when isEnabled is
	 * true.
	 */
	private static void configureWebBlocker(final IPropertyManager vpm, final boolean isEnabled, final DApplianceConfig fbConfig, final String descr)
	{
		final WebBlockerPHelperObj whObj;
		final ProxyHelperObj wbOrig = (ProxyHelperObj) vpm.getProp("proxy-helper", "WebBlocker");

		// check if should create a new webblocker obj or clone from the existing one
		if(wbOrig != null && wbOrig instanceof WebBlockerPHelperObj)
		{
			whObj = (WebBlockerPHelperObj)wbOrig.clone();
			whObj.setName(WEBBLOCKER_NAME);
			whObj.setPredefined(false);
			whObj.setProperty(0);
		}
		else
		{
			whObj = new WebBlockerPHelperObj(WEBBLOCKER_NAME, "", false);
		}

		whObj.setDescr(descr);
		whObj.setWbCloudEnabled(true);

		final RulesCategoryObj rulesCategoryObj = new RulesCategoryObj();

		final ActionSetting defActionSetting = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
		rulesCategoryObj.setDefActionSetting(defActionSetting);


		if (fbConfig.blockSecurity)
		{
			final int security_rules[] = {126,128,154,164,166,167,172,205,206,207,214,218,220};
			addWbRules(rulesCategoryObj, security_rules);
		}
		if (fbConfig.blockExtProt)
		{
			final int extProt_rules[] = {191,192,193,194,212,221};
			addWbRules(rulesCategoryObj, extProt_rules);
		}
		if (fbConfig.blockProxyAvoid)
		{
			final int proxyAvoid_rules[] = {75};
			addWbRules(rulesCategoryObj, proxyAvoid_rules);
		}
		if (fbConfig.blockParkedDomain)
		{
			final int parkedDomain_rules[] = {202};
			addWbRules(rulesCategoryObj, parkedDomain_rules);
		}
		if (fbConfig.blockAdult)
		{
			final int adult_rules[] = {65,66,67};
			addWbRules(rulesCategoryObj, adult_rules);
		}
		if (fbConfig.blockGambling)
		{
			final int gambling_rules[] = {13};
			addWbRules(rulesCategoryObj, gambling_rules);
		}

		if (fbConfig.blockIntolerance)
		{
			final int intolerance_rules[] = {26};
			addWbRules(rulesCategoryObj, intolerance_rules);
		}
		if (fbConfig.blockTasteless)
		{
			final int tasteless_rules[] = {19};
			addWbRules(rulesCategoryObj, tasteless_rules);
		}
		if (fbConfig.blockViolence)
		{
			final int violence_rules[] = {22};
			addWbRules(rulesCategoryObj, violence_rules);
		}
		if (fbConfig.blockIwf)
		{
			final int iwf_rules[] = {173};
			addWbRules(rulesCategoryObj, iwf_rules);
		}

		whObj.setWBCategoryRules(rulesCategoryObj);

		whObj.setFallThroughOption(0);

		// A server that does not answer leads to allow with logging and no alarm, and the
		// exceptions default to allow as well.
		whObj.setByPassWebBlkIfNotResp(true);

		{
			ActionSetting actionSetting = whObj.getServerTimeoutActn();

			actionSetting.setAlarm(false);
			actionSetting.setLog(true);
			actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
		}

		whObj.setLicenseBypass(false);

		{
			RulesCategoryObj exceptionRules = whObj.getExceptionsRules();

			ActionSetting actionSetting = exceptionRules.getDefActionSetting();

			actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
		}

		whObj.setFallThroughOption(0);

		whObj.setFallThroughLog(true);

		LogNotificationObj notifyObj = new LogNotificationObj();

		// Alarm settings are pulled into notifyObj before saving, so the helper and its
		// notification are stored together.
		WebBlockerPHelperObj.extractAlarmInfo(vpm, whObj, notifyObj);

		WebBlockerUtil.saveWebBlokerObjToDB(vpm, whObj, notifyObj);

		if (!isEnabled)
		{
			return;
		}

		HttpProxyActionObj hpObj = (HttpProxyActionObj) vpm.getProp("proxy-action", "Default-HTTP-Client");

		if (hpObj != null)
		{
			hpObj.setFilterHelperName(WEBBLOCKER_NAME);
		}
		else
		{
			WizLogger.logPrint("Error enabling webblocker for Default-HTTP-Client proxy: proxy action does not exist");
		}

		HttpsProxyActionObj hpsObj = (HttpsProxyActionObj) vpm.getProp("proxy-action", "Default-HTTPS-Client");

		if (hpsObj != null)
		{
			hpsObj.setFilterHelperName(WEBBLOCKER_NAME);
		}
		else
		{
			WizLogger.logPrint("Error enabling webblocker for Default-HTTPS-Client proxy: proxy action does not exist");
		}
	}

	private static void addWbRules(RulesCategoryObj rulesCategoryObj, int [] rules)
	{
		// Each category ID becomes a rule whose name and match value are both the ID as text, with
		// a fresh default action setting. An empty array adds nothing.
		for (int rule : rules)
		{
			String idStr = String.valueOf(rule);
			GeneralRule r = new GeneralRule(idStr);
			r.setMatchType("");
			r.setMatchVal(idStr);
			ActionSetting subActionSetting = new ActionSetting();
			r.setActionSetting(subActionSetting);
			rulesCategoryObj.addRule(r);
		}
	}

	/**
	 * Archive and AV scanning are always switched on in the sigeng helper. AV on the default FTP
	 * and HTTP actions is fully configured but enabled only when GAV is licensed, which also turns
	 * on GAV signature updates.
	 */
	private static void configureGAV(final IPropertyManager vpm, final boolean gavEnabled, final String model)
	{
		SigEngPHelperObj sigeng = (SigEngPHelperObj) vpm.getProp("proxy-helper", "sigeng");

		if (sigeng == null)
		{
			sigeng = new SigEngPHelperObj("sigeng");
			vpm.putProp(sigeng);
		}

		sigeng.setScanArchv(true);
		sigeng.setAvFlag(true);

		if (gavEnabled)
		{
			SignatureUpdateObj signatureUpdate = (SignatureUpdateObj) vpm.getProp("signature-update",
					"signature-update");

			if (signatureUpdate == null)
			{
				signatureUpdate = new SignatureUpdateObj("signature-update");
				vpm.putProp(signatureUpdate);
			}

			signatureUpdate.setUpdateGavSig(true);
		}

		FtpProxyActionObj fpObj = (FtpProxyActionObj) vpm.getProp("proxy-action", FTP_PROXY_NAME);

		if (fpObj != null)
		{
			fpObj.setAvEnabledFlag(false);

			fpObj.setVirusFound(new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DROP, true, true));
			fpObj.setAvError(new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, true, true));
			fpObj.setAvTooLarge(new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, true, true));
			fpObj.setAvEncrypted(new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, true, true));
			fpObj.setAvAlarmObjName(createAvAlarm(vpm, fpObj));
			// The model's scan limit is multiplied by 1024; for example, a model value of 10 is
			// stored as 10240.
			fpObj.setAvFileScanLimit(fpObj.getAvFileScanLimitForModel(model) * 1024);

			if (gavEnabled)
			{
				fpObj.setAvEnabledFlag(true);
				FtpGavSettingsObj fgsObj = FtpGavSettingsObj.getSettingsObj(fpObj);
				fgsObj.enableGAV();
				FtpGavSettingsObj.setSettingsObj(fgsObj, fpObj);
			}
		}
		else
		{
			WizLogger.logPrint("Error enabling gav for " + FTP_PROXY_NAME + " proxy: proxy action does not exist");
		}

		HttpProxyActionObj hpObj = (HttpProxyActionObj) vpm.getProp("proxy-action", HTTP_PROXY_NAME);

		if (hpObj != null)
		{
			hpObj.setAvEnabledFlag(false);

			hpObj.setVirusFound(new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DROP, true, true));
			hpObj.setAvError(new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, true, true));
			hpObj.setAvTooLarge(new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, true, true));
			hpObj.setAvEncrypted(new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, true, true));
			hpObj.setAvAlarmObjName(createAvAlarm(vpm, hpObj));
			hpObj.setAvFileScanLimit(hpObj.getAvFileScanLimitForModel(model) * 1024);

			if (gavEnabled)
			{
				hpObj.setAvEnabledFlag(true);
				WebGavSettingsObj wgsObj = WebGavSettingsObj.getSettingsObj(hpObj);
				wgsObj.enableGAV();

				HttpRulesCategoryObj rulesCategory = hpObj.getRespGenBodyContentTypeRules();

				// Only the first rule named "Windows EXE/DLL" is switched to scan; later ones with
				// that name are left as they are.
				for (int i = 0; i < rulesCategory.getRules().length; i++)
				{
					if (rulesCategory.getRules()[i].getName().equals("Windows EXE/DLL"))
					{
						rulesCategory.getRules()[i].setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
						break;
					}
				}

				WebGavSettingsObj.setSettingsObj(wgsObj, hpObj);
			}
		}
		else
		{
			WizLogger.logPrint("Error enabling gav for " + HTTP_PROXY_NAME + " proxy: proxy action does not exist");
		}
	}

	private static String createAvAlarm(final IPropertyManager vpm, final ProxyActionObj proxyActionObj)
	{
		// The alarm name is the proxy action's name with -av appended, for example
		// Default-HTTP-Client-av. An existing alarm is reused, and a new one copies the trap and
		// remote-action settings from the matching -px alarm when that exists.
		String alarmName = proxyActionObj.getName() + "-av";

		AlarmActionObj alarmActionObj = (AlarmActionObj) vpm.getProp("alarm-action", alarmName);

		if (alarmActionObj == null)
		{
			alarmActionObj = new AlarmActionObj(alarmName, "");
			alarmActionObj.setType("PROXY");

			// get the px params from the parent
			AlarmActionObj pxAlarmActionObj = (AlarmActionObj) vpm.getProp("alarm-action",
					proxyActionObj.getName() + "-px");

			if (pxAlarmActionObj != null)
			{
				alarmActionObj.setTrapEnable(pxAlarmActionObj.getTrapEnable());
				alarmActionObj.setRmtActionEnable(pxAlarmActionObj.getRmtActionEnable());
				alarmActionObj.setRmtActionType(pxAlarmActionObj.getRmtActionType());
				alarmActionObj.setLaunchInterval(pxAlarmActionObj.getLaunchInterval());
				alarmActionObj.setRepeatCount(pxAlarmActionObj.getRepeatCount());
			}

			vpm.putProp(alarmActionObj);
		}

		return alarmName;
	}

	private static void configureIPS(final IPropertyManager vpm, final boolean ipsEnabled, final boolean fullScan)
	{
		// A fresh IPS object replaces any earlier one. Critical, high, medium and low threats
		// drop, and info is allowed. Only critical and high name the IPS alarm, which is created
		// when missing.
		final IpsObj ipsObj = new IpsObj();

		ipsObj.setEnabled(ipsEnabled);

		ipsObj.setFullScan(fullScan);

		ipsObj.setCritical(new IpsObj.IpsThreatLevel("Drop", true));
		ipsObj.getCritical().setAlarm("IPS");

		ipsObj.setHigh(new IpsObj.IpsThreatLevel("Drop", true));
		ipsObj.getHigh().setAlarm("IPS");

		ipsObj.setMedium(new IpsObj.IpsThreatLevel("Drop", true));
		ipsObj.setMedium(new IpsObj.IpsThreatLevel("Drop", true));
		ipsObj.setLow(new IpsObj.IpsThreatLevel("Drop", true));
		ipsObj.setInfo(new IpsObj.IpsThreatLevel("Allow", false));

		final SystemParamsObj sysParamsObj = (SystemParamsObj) vpm.getProp("system-parameters", "");

		sysParamsObj.setIpsObj(ipsObj);

		AlarmActionObj alarmObj = (AlarmActionObj) vpm.getProp("alarm-action", "IPS");

		if (alarmObj == null)
		{
			alarmObj = new AlarmActionObj("IPS", "", true);
			alarmObj.setProperty(2);
			alarmObj.setType("IPS");

			vpm.putProp(alarmObj);
		}

		if (ipsEnabled)
		{
			SignatureUpdateObj signatureUpdate = (SignatureUpdateObj) vpm.getProp("signature-update",
					"signature-update");

			if (signatureUpdate == null)
			{
				signatureUpdate = new SignatureUpdateObj("signature-update");
				vpm.putProp(signatureUpdate);
			}

			signatureUpdate.setUpdateIpsSig(true);
		}

		// IPS monitoring is on for the proxy, Ping, DNS and Outgoing policies and always off for
		// the two management-access policies, whatever the licence.
		setIPSEnabled(vpm, FTP_POLICY_NAME, true);
		setIPSEnabled(vpm, HTTP_POLICY_NAME, true);
		setIPSEnabled(vpm, HTTPS_POLICY_NAME, true);
		setIPSEnabled(vpm, PING_POLICY_NAME, true);
		setIPSEnabled(vpm, DNS_POLICY_NAME, true);
		setIPSEnabled(vpm, "Outgoing", true);
		setIPSEnabled(vpm, "OblaTo", false);
		setIPSEnabled(vpm, "OblaTo Web UI", false);

	}

	private static void setIPSEnabled(final IPropertyManager vpm, final String policyName, final boolean enable)
	{
		// A policy missing from the configuration is only logged, so the other policies are still
		// updated.
		final ServiceIconObj serviceIconObj = (ServiceIconObj) vpm.getProp("service-icon", policyName);

		if (serviceIconObj != null)
		{
			serviceIconObj.setIpsMonitorEnabled(enable);
		}
		else
		{
			WizLogger.logPrint("Error enabling ips for " + policyName + " policy: policy does not exist");
		}
	}

	private static void configureAppControl(final IPropertyManager vpm, final boolean appControlEnabled,final String fwVersion)
	{
		AppActionObj appActionObj = (AppActionObj) vpm.getProp("app-action", "Global");

		if (appActionObj == null)
		{
			appActionObj = new AppActionObj("Global", "", true);
			appActionObj.setProperty(4);
			appActionObj.setFallthrough("Allow");
			vpm.putProp(appActionObj);
		}

		// Firmware at 12.5.12 or later gets the alternate application IDs and category. When the
		// version cannot be compared, the older set is kept.
		boolean altABList = false;
		try
		{
			if(CatalogReader.compareVersion(fwVersion, "12.5.12")>=0)
			{
				// newer firmware uses a different set of application categories and IDs
				altABList=true;
			}
		}
		catch(Exception e)
		{
			// if the version cannot be compared, keep the default behavior.
			 WizLogger.logPrint("Error checking fireware version "+fwVersion + ", using IDP application set: " + e);
		}
		// Update blockedList based on input firmware version
		ArrayList blockedList = new ArrayList();
		if(altABList){
			AppActionObj.AppTypeObj idpAppTypeObj = new AppActionObj.AppTypeObj(Integer.valueOf(19), Integer.valueOf(530));
			idpAppTypeObj.setName("Crypto Admin");
			blockedList.add(idpAppTypeObj);
			
			AppActionObj.AppTypeObj blockAppTypeObj = new AppActionObj.AppTypeObj();
			blockAppTypeObj.setCat_ID(12);
			blockAppTypeObj.setName("Tunneling and proxy services");
			blockedList.add(blockAppTypeObj);
			
		} else {
			AppActionObj.AppTypeObj idpAppTypeObj = new AppActionObj.AppTypeObj(Integer.valueOf(20), Integer.valueOf(18));
			idpAppTypeObj.setName("Crypto Admin");
			blockedList.add(idpAppTypeObj);
			
			AppActionObj.AppTypeObj blockAppTypeObj = new AppActionObj.AppTypeObj();
			blockAppTypeObj.setCat_ID(11);
			blockAppTypeObj.setName("Tunnelling and proxy services");
			blockedList.add(blockAppTypeObj);
		}
		appActionObj.setBlockList(blockedList);

		// With application control licensed, IPS signature updates are switched on. The policies
		// get the Global action, except the two management policies, which never do.
		if (appControlEnabled)
		{
			SignatureUpdateObj signatureUpdate = (SignatureUpdateObj) vpm.getProp("signature-update",
					"signature-update");

			if (signatureUpdate == null)
			{
				signatureUpdate = new SignatureUpdateObj("signature-update");
				vpm.putProp(signatureUpdate);
			}

			signatureUpdate.setUpdateIpsSig(true);
		}

		setAppControlEnabled(vpm, FTP_POLICY_NAME, appControlEnabled);
		setAppControlEnabled(vpm, HTTP_POLICY_NAME, appControlEnabled);
		setAppControlEnabled(vpm, HTTPS_POLICY_NAME, appControlEnabled);
		setAppControlEnabled(vpm, PING_POLICY_NAME, appControlEnabled);
		setAppControlEnabled(vpm, DNS_POLICY_NAME, appControlEnabled);
		setAppControlEnabled(vpm, "Outgoing", appControlEnabled);
		setAppControlEnabled(vpm, "OblaTo", false);
		setAppControlEnabled(vpm, "OblaTo Web UI", false);
	}

	private static void setAppControlEnabled(final IPropertyManager vpm, final String policyName, final boolean enable)
	{
		final ServiceIconObj serviceIconObj = (ServiceIconObj) vpm.getProp("service-icon", policyName);

		if (serviceIconObj != null)
		{
			// Enabling assigns the Global app action by name, and disabling clears it to null.
			serviceIconObj.setAppAction(enable ? "Global" : null);
		}
		else
		{
			WizLogger.logPrint("Error enabling application control for " + policyName + " policy: policy does not exist");
		}
	}

	private static void configureRED(final IPropertyManager vpm, final boolean redEnabled)
	{
		// The reputation block flag follows redEnabled, with logging and alarming through the HTTP
		// action's -px alarm. Reputation feedback is turned on in the system parameters only when
		// the HTTP action exists.
		HttpProxyActionObj httphObj = (HttpProxyActionObj) vpm.getProp("proxy-action", HTTP_PROXY_NAME);

		if (httphObj != null)
		{
			HttpProxyActionObj.ProxyReputationAuthObj proxyRepAuthObj = new HttpProxyActionObj.ProxyReputationAuthObj();
			proxyRepAuthObj.setBlockEnable(redEnabled);
			proxyRepAuthObj.setBlockLog(true);
			proxyRepAuthObj.setBlockAlarm(true);
			proxyRepAuthObj.setBlockAlarmActionObj(httphObj.getName() + "-px");

			httphObj.setReputationObj(proxyRepAuthObj);

			//redfeedback on system parameter
			ReputationAuthObj  repAuth = new ReputationAuthObj ();
			repAuth.setFeedback(true);

			((SystemParamsObj)vpm.getProp("system-parameters", "")).setReputationObj(repAuth);
		}
		else
		{
			WizLogger.logPrint("Error enabling red for " + HTTP_PROXY_NAME + " proxy: proxy action does not exist");
		}
	}

	private static void configureAPT(final IPropertyManager propertyManager, final boolean aptEnabled, final boolean gavEnabled)
	{
		// APT settings are applied to every threat level even when APT is off. The APT alarm is
		// created when missing, and the proxy actions get APT only when GAV is also licensed.
		SystemParamsObj	sysParamsObj = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
		APTGlobalObj aptGlobalObj = (APTGlobalObj)sysParamsObj.getAptGlobalObj();
		if (aptGlobalObj == null)	
			aptGlobalObj = new APTGlobalObj();
			
		aptGlobalObj.setAptEnabledFlag(aptEnabled);
		aptGlobalObj.getHigh().setAction("Drop");
		aptGlobalObj.getHigh().setLog(true);
		aptGlobalObj.getHigh().setAlarm("APT");
		aptGlobalObj.getMedium().setAction("Drop");
		aptGlobalObj.getMedium().setLog(true);
		aptGlobalObj.getMedium().setAlarm("APT");
		aptGlobalObj.getLow().setAction("Drop");
		aptGlobalObj.getLow().setLog(true);
		aptGlobalObj.getLow().setAlarm("APT");		
		sysParamsObj.setAptGlobalObj(aptGlobalObj);
		
		if (propertyManager.getProp("alarm-action", "APT") == null)
		{
			AlarmActionObj alarmObj;
	
			alarmObj = new AlarmActionObj("APT", "",true);
			alarmObj.setProperty(2);
			alarmObj.setType("APT");
	
			propertyManager.putProp(alarmObj);
		}
	
		if (aptEnabled)
		{
			if(gavEnabled)
			{
				enableAPT(propertyManager, FTP_PROXY_NAME);
				enableAPT(propertyManager, HTTP_PROXY_NAME);
			}
			else
				WizLogger.logPrint("APT not enable for FTP and HTTP because GAV is not enabled.");
	
		}
	}
	
	private static void enableAPT(final IPropertyManager propertyManager, final String proxyActionName)
	{
		// A missing proxy action is only logged; the caller goes on with the next name.
		ProxyActionObj proxyObj = (ProxyActionObj)propertyManager.getProp("proxy-action", proxyActionName);
		if (proxyObj != null)
		{
			proxyObj.setAptEnabledFlag(true);
		}
		else
		{
			WizLogger.logPrint("Error enabling APT for " + proxyActionName + " proxy: proxy does not exist");
		}
	}
	
	private static void configureBotnet(final IPropertyManager propertyManager, final boolean botnetEnable)
	{
		// Without a botnet licence nothing changes; with one, detection and its site updates are
		// both switched on.
		if(botnetEnable)
		{
			SystemParamsObj systemObj = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
			systemObj.setBotnetDetection(true);
			SignatureUpdateObj signatureUpdate = (SignatureUpdateObj) propertyManager.getProp("signature-update","signature-update");
			if (signatureUpdate == null)
			{
				signatureUpdate = new SignatureUpdateObj("signature-update");
				propertyManager.putProp(signatureUpdate);
			}
			signatureUpdate.setUpdateBotnetDetectionSites(true);
		}
	}
	
	private static void enableStatisticsLogs(final IPropertyManager propertyManager)
	{
		// Bandwidth performance logging and DLP statistics logging are always enabled, and a DLP
		// object is created when missing.
		SystemParamsObj systemObj = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
		systemObj.setPerformanceLogBandwidth(true);

		DLPGlobalObj dlpObj = systemObj.getDlpObj();
		if (dlpObj == null) {
			dlpObj = new DLPGlobalObj();
			systemObj.setDlpObj(dlpObj);
		}
		dlpObj.setLogStats(true);
	}

	/**
	 * Builds a test profile for a fixed T70 device at 12.6, writing <name>.xml in the working
	 * directory. The selected device must be set before updateCurrentFwVersion runs.
	 */
	public static void main(String [] args)
	{
		try
		{
			PropertyConfigurator.configure("qsw.log4j.properties");
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}

		QSWizard owner = new QSWizard(null, null);

		DApplianceInfo dev = new DApplianceInfo();

		dev.applSn       = "D0FD029A2A307";
		dev.applModel    = "T70";
		dev.applVersion  = QSWizard.normalizeVersion("12.6");

		// Set the selected FB before updateCurrentFwVersion()
		owner.setSelectedFb(dev);
		QSWizard.updateCurrentFwVersion(dev);

		owner.appConfig.serialNumber 	= dev.applSn;
		owner.appConfig.name        = "local_test_" + QSWizard.getModelFamilyStr(dev.applModel) + "_" + dev.applVersion;
		owner.appConfig.model       = dev.applModel;
		owner.appConfig.version     = dev.applVersion;
		owner.appConfig.modelFamily = QSWizard.getModelFamily(dev.applModel);
		owner.appConfig.supportsDefaultStance = QSWizard.supportsDefaultStance(dev.applVersion);

		ConfigReviewDialog.saveProfile(owner, owner.appConfig.name + ".xml");
	}

	/**
	 * @param version
	 * @return boolean if red is supported for this fireware version.
	 */
	public static boolean isRedSupported(String version)
	{
		// True for versions from 11.3 up to, but not including, 12.5.12, and from 12.6 up to, but
		// not including, 12.10, as ordered by compareVersion. For example, 12.5.12 gives false and
		// 12.7 gives true. A version that fails normalizing or comparing is logged and gives
		// false.
		try{
			version = QSWizard.normalizeVersion(version);
			if(CatalogReader.compareVersion(version,"11.3")>=0 && CatalogReader.compareVersion(version,"12.5.12")<0)
				return true;
			if(CatalogReader.compareVersion(version,"12.6")>=0 && CatalogReader.compareVersion(version,"12.10")<0)
				return true;
		}catch(Exception e)
		{
			WizLogger.logPrint("Error while checking support for Reputation Enabled Defense for fireware version: "+version + e);
			return false;			
		}
		return false;
	}
}
