/*
 * Shows a modal dialog that summarises a new appliance configuration gathered by the wizard, and
 * turns that configuration into saved device settings. On OK it either writes key/value settings
 * into the selected edge appliance's WgCfg (saveEdgeProfile) or builds a full XML profile through
 * the wizard's VPMPropertyManager (saveProfile), which in turn may append an import file. Both
 * save paths read the same DApplianceConfig fields that the text builders format for display. The
 * other static helpers generate a random shared key, post passwords to the appliance over HTTPS,
 * and read its product code over an mpfSocket session; each reports failure by returning false or
 * null rather than throwing.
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
import com.oblato.util.SmbEncrypt;
import com.oblato.util.WgCfg;
import com.oblato.util.comm.cmm.EdgeSslStarter;
import com.oblato.util.comm.devdisc.DApplianceInfo;
import com.oblato.util.comm.devdisc.DEdgeApplianceInfo;
import com.oblato.util.wizard.common.CTextArea;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.DNSParamObj;
import com.oblato.vpm.data.DVCPclientObj;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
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
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ConfigReviewDialog extends JDialog {
	/**
	 * Wizard state captured at construction; the OK handler reads the same object through its own
	 * parameter.
	 */
	private final DApplianceConfig appConfig;
	/**
	 * Set only when saveProfile succeeds in the non-edge OK branch, so it stays null after an edge
	 * save or a failed save.
	 */
	private String xmlFilename;
	/**
	 * 0 means OK and 2 means Cancel; it starts at 2 so closing the window through its frame also
	 * counts as Cancel.
	 */
	private int returnCode = 2;

	/**
	 * Blocks until the modal dialog is hidden, then turns the outcome into a filename or null for
	 * the caller.
	 */
	public static String showDialog(final QSWizard qsw, final DApplianceConfig appConfig) {
     ConfigReviewDialog confirm = new ConfigReviewDialog(qsw, appConfig);
     // Applied after the constructor's pack(), so this fixed size replaces the packed size.
     confirm.setSize(340, 445);
     QSWizard.snapToCenter(confirm, qsw.getFrame());
     confirm.setVisible(true);
     // Even on OK this can be null, because OK sets returnCode to 0 whether or not a filename was
     // recorded.
     return confirm.getReturnCode() == 0 ? confirm.getXmlFilename() : null;
	}
	
	protected int getReturnCode() {
    return this.returnCode;
	}
	
	protected String getXmlFilename() {
		return this.xmlFilename;
	}
	
	/**
	 * Modal dialog, so showDialog's setVisible(true) does not return until a button hides it.
	 */
	private ConfigReviewDialog(final QSWizard qsw, final DApplianceConfig appConfig) {
    super(qsw.getFrame(), "Review Settings", true);
    this.appConfig = appConfig;
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    // The text comes from buildReviewText, not from buildSummaryText, so the dialog shows the long
    // rules-oriented summary.
    String text = buildReviewText(appConfig);

    JTextArea textReview = new JTextArea(text);
    textReview.setEditable(false);
    textReview.setBackground(this.getBackground());
    // A fresh JPanel supplies the panel font, so the read-only text matches the surrounding labels
    // instead of keeping the text area's own default font.
    textReview.setFont(new JPanel().getFont());
    JScrollPane scrollPane = new JScrollPane(textReview);

    JButton ok = new JButton("OK");
    ok.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
        	// The edge branch ignores saveEdgeProfile's result, while the other branch records the
        	// filename only when saveProfile returns true.
        	if( qsw.isSelectedFbEdge() ) saveEdgeProfile(qsw);
        	else if( saveProfile(qsw, appConfig.name+"_wizard.xml") ) xmlFilename = appConfig.name+"_wizard.xml";
            // Set after either save attempt, so a failed save still closes the dialog as OK.
            returnCode = 0;
            setVisible(false);
        }
    });
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
            // Hiding rather than disposing lets showDialog still read returnCode after setVisible
            // returns.
            returnCode = 2;
            setVisible(false);
        }
    });
    // Enter in the dialog activates OK.
    getRootPane().setDefaultButton(ok);

    JPanel mainpanel = new JPanel(new GridBagLayout());
    mainpanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the scroll pane spans the whole row and
    // takes all extra height through its weighty of 1.0.
    mainpanel.add(scrollPane, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    mainpanel.add(new CTextArea(
        "This information has been saved as <name> if you want to review it later.",
        mainpanel), new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0),
        0, 0));
    // The strut takes all spare horizontal weight in the button row, which pushes OK and Cancel to
    // the right edge.
    mainpanel.add(Box.createHorizontalStrut(5), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    mainpanel.add(ok, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    mainpanel.add(cancel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    getContentPane().add(mainpanel);

    // pack() lays out the components; showDialog then overrides the size.
    this.pack();
	}
	
	/**
	 * Public entry point that always delegates to the full summary builder below.
	 */
	public static String buildSummaryText(DApplianceConfig appConfig) {
		return buildFbxSummaryText(appConfig);
	}
	
	/**
	 * Two indent levels: section headers get the short one and their detail lines the long one.
	 */
	private static final String indentShortStr = " ";
	private static final String indentLongStr = "      ";
	
	/**
	 * Builds a localized, indented summary by resolving every display string first and then
	 * appending sections in a fixed order: identity, interfaces (routed or drop-in layout), DNS,
	 * and temporary IP.
	 */
	private static String buildFbxSummaryText(DApplianceConfig appConfig) {
		String fbName = appConfig.name;
		String fbContact = appConfig.contact;
		String fbLocation = appConfig.location;
		String externalAddrMethod = "";
		String externalInfText = "";
		boolean externalUsesStaticIpAddr = false;
		// external type: 1 = static, 2 = DHCP, otherwise PPPoE
		if( appConfig.infExternalType == 1 ) {
			// Only the static case shows a default gateway line later, which is what
			// externalUsesStaticIpAddr records.
			externalAddrMethod = Resource.getString("configreviewdialog.staticip");
			externalInfText = IpHelper.toSlashIP(appConfig.infExternalIp, appConfig.infExternalMask);
			externalUsesStaticIpAddr = true;
		}
		else if( appConfig.infExternalType == 2 ) {
			externalAddrMethod = Resource.getString("configreviewdialog.dhcp");
			externalInfText = Resource.getString("configreviewdialog.dynamic");
		}
		else {
			externalAddrMethod = Resource.getString("configreviewdialog.pppoe");
			if( appConfig.infExternalPPPoEType == 0 )
				externalInfText = Resource.getString("configreviewdialog.dynamic");
			else externalInfText = appConfig.infExternalPPPoEIp;
		}
		String trustedInfText = IpHelper.toSlashIP(appConfig.infTrustedIp, appConfig.infTrustedMask);
		String secondaryInfText = "";
		// The secondary IP is shown only in the drop-in layout below.
		if( appConfig.hasSecondaryIp ) {
			secondaryInfText = IpHelper.toSlashIP(appConfig.infSecondaryIp, appConfig.infSecondaryMask);
		}
		else {
			secondaryInfText = Resource.getString("configreviewdialog.none");
		}
		// Starts as the localized "disabled" text and is replaced only by a non-empty optional IP.
		String optionalInfText = Resource.getString("configreviewdialog.disabled");
		if( appConfig.infOptionalIp != null && appConfig.infOptionalIp.length() > 0 )
			optionalInfText = IpHelper.toSlashIP(appConfig.infOptionalIp, appConfig.infOptionalMask);
		String defaultGateway = Resource.getString("configreviewdialog.noneset");
		if( appConfig.infExternalGateway != null && appConfig.infExternalGateway.length() > 0 )
			defaultGateway = appConfig.infExternalGateway;

		String tempIpText = IpHelper.toSlashIP(appConfig.ipAddr, appConfig.tempMask);

		String dnsInfo = "";
		if (appConfig.hasDnsInfo) {
			dnsInfo += indentShortStr + Resource.getString("configreviewdialog.dnsinfo") + '\n';
		
			// The DNS block is assembled into its own string here and appended later, after the
			// interface sections.
			String dnsNameStr = "";
			dnsNameStr += indentLongStr + Resource.getString("configreviewdialog.dnsname") + appConfig.dnsName +"\n";
		
			// Each server is prefixed with the server indent and ends with a newline; with servers
			// "a" and "b" this gives indent+"a\n"+indent+"b\n".
			String serverListStr = "";
			for(String server : appConfig.dnsServers) {
				serverListStr += Resource.getString("configreviewdialog.dnsServerIndent") + server +"\n";
			}
			// Removing the first indent and the last newline turns the example into
			// "a\n"+indent+"b", so the first server sits right after the label and later ones line
			// up under it; an empty list skips this and leaves only the label.
			if (serverListStr.length() > 0) {
				serverListStr = serverListStr.substring(
					Resource.getString("configreviewdialog.dnsServerIndent").length(), serverListStr.length()-1);
			}
			serverListStr = indentLongStr + Resource.getString("configreviewdialog.dnservers")+ 
				serverListStr;
			dnsInfo += dnsNameStr;
			dnsInfo += serverListStr;
		
			dnsInfo += "\n\n";
		}
		
		StringBuffer buf = new StringBuffer();
		buf.append(indentShortStr + Resource.getString("configreviewdialog.name") + fbName +
             " / " + fbLocation + "\n");
		buf.append(indentShortStr + Resource.getString("configreviewdialog.contact") + fbContact + "\n");
		buf.append("\n");

		// Mode 0 lists separate external, trusted and optional interfaces; any other mode uses the
		// drop-in layout, which has one address section plus a secondary IP.
		if( appConfig.mode == 0 ) {
		  buf.append(indentShortStr + Resource.getString("configreviewdialog.externalInf") + "\n");
			buf.append(indentLongStr + Resource.getString("configreviewdialog.addressMethod") + externalAddrMethod + "\n");
			buf.append(indentLongStr + Resource.getString("configreviewdialog.ipAddress") + externalInfText + "\n");
			if( externalUsesStaticIpAddr )
				buf.append(indentLongStr + Resource.getString("configreviewdialog.defaultgw") + defaultGateway + "\n");
			buf.append("\n");
			buf.append(indentShortStr + Resource.getString("configreviewdialog.trustedInf") + "\n");
			buf.append(indentLongStr + Resource.getString("configreviewdialog.ipAddress") + trustedInfText + "\n");
			buf.append("\n");

			// The optional interface section appears only for model families that support
			// configuring it.
			if( QSWizard.supportsOptionalInfConfig(appConfig.modelFamily) ) {
			  buf.append(indentShortStr + Resource.getString("configreviewdialog.optionalInf") + "\n");
			  buf.append(indentLongStr + Resource.getString("configreviewdialog.ipAddress") + optionalInfText + "\n");
			  buf.append("\n");
			}
		}
		else {
			// drop-in architecture
		  buf.append(indentShortStr + Resource.getString("configreviewdialog.dropin") + "\n");
			buf.append(indentLongStr + Resource.getString("configreviewdialog.addressMethod") + externalAddrMethod + "\n");
			buf.append(indentLongStr + Resource.getString("configreviewdialog.ipAddress") + externalInfText + "\n");
			if( externalUsesStaticIpAddr )
				buf.append(indentLongStr + Resource.getString("configreviewdialog.defaultgw") + defaultGateway + "\n");
			buf.append("\n");
			buf.append(indentLongStr + Resource.getString("configreviewdialog.secondaryIp") + secondaryInfText + "\n");
			buf.append("\n");
		}
		
		if (appConfig.hasDnsInfo) {
			buf.append(dnsInfo);
		}
		
		// Appended last and without a trailing newline, so the text ends on the temporary IP line.
		if( tempIpText != null && tempIpText.length() > 0 ) {
		  buf.append(indentShortStr + Resource.getString("configreviewdialog.tempip") + tempIpText);
		}
		
		return buf.toString();
	}
	
	/**
	 * Edge variant of the summary: identity and management fields first, then the external and
	 * trusted interfaces, using the same external-type mapping as buildFbxSummaryText.
	 */
	private static String buildEdgeSummaryText(DApplianceConfig appConfig) {
		String fbName = appConfig.fireboxName;
		String mgmtIp = appConfig.managementServerIp;
		String username = appConfig.edgeUsername;
		String key = appConfig.sharedKey;
		// Indexes TIME_ZONES directly with edgeTimeZone, whereas saveEdgeProfile reads time_zone
		// at edgeTimeZone+1.
		String timezone = EdgeTimeZonePanel.TIME_ZONES[appConfig.edgeTimeZone];
		
		String externalInfText = "";
		String externalAddrMethod = "";
		boolean externalUsesStaticIpAddr = false;
		if( appConfig.infExternalType == 1 ) {
			externalAddrMethod = Resource.getString("configreviewdialog.staticip");
			externalInfText = IpHelper.toSlashIP(appConfig.infExternalIp, appConfig.infExternalMask);
			externalUsesStaticIpAddr = true;
		}
		else if( appConfig.infExternalType == 2 ) {
			externalAddrMethod = Resource.getString("configreviewdialog.dhcp");
			externalInfText = Resource.getString("configreviewdialog.dynamic");
		}
		else {
			externalAddrMethod = Resource.getString("configreviewdialog.pppoe");
			if( appConfig.infExternalPPPoEType == 0 )
				externalInfText = Resource.getString("configreviewdialog.dynamic");
			else externalInfText = appConfig.infExternalPPPoEIp;
		}
		String defaultGateway = Resource.getString("configreviewdialog.noneset");
		if( appConfig.infExternalGateway != null && appConfig.infExternalGateway.length() > 0 )
			defaultGateway = appConfig.infExternalGateway;

		String trustedInfText = IpHelper.toSlashIP(appConfig.infTrustedIp, appConfig.infTrustedMask);

		String tempIpText = IpHelper.toSlashIP(appConfig.ipAddr, appConfig.tempMask);

		StringBuffer buf = new StringBuffer();
		buf.append(indentShortStr + Resource.getString("configreviewdialog.fbName") + fbName + "\n");
		buf.append(indentShortStr + Resource.getString("configreviewdialog.mgmtServerIp") + mgmtIp + "\n");
		// The shared key is printed as stored in appConfig.
		buf.append(indentShortStr + Resource.getString("configreviewdialog.sharedSecret") + key + "\n");
		buf.append(indentShortStr + Resource.getString("configreviewdialog.username") + username + "\n");
		buf.append(indentShortStr + Resource.getString("configreviewdialog.timezone") + timezone + "\n");
		buf.append("\n");
		buf.append(indentShortStr + Resource.getString("configreviewdialog.externalInf") + "\n");
		buf.append(indentLongStr + Resource.getString("configreviewdialog.addressMethod") + externalAddrMethod + "\n");
		buf.append(indentLongStr + Resource.getString("configreviewdialog.ipAddress") + externalInfText + "\n");
		if( externalUsesStaticIpAddr )
			buf.append(indentLongStr + Resource.getString("configreviewdialog.defaultgw") + defaultGateway + "\n");
		buf.append("\n");
		buf.append(indentShortStr + Resource.getString("configreviewdialog.trustedInf") + "\n");
		// No newline here, so the optional temporary IP line below supplies its own leading
		// newline.
		buf.append(indentLongStr + Resource.getString("configreviewdialog.ipAddress") + trustedInfText );

		if( tempIpText != null && tempIpText.length() > 0 )
			buf.append("\n  " + Resource.getString("configreviewdialog.tempip") + tempIpText);
		
		return buf.toString();
	}

	/**
	 * Builds the English-only review text shown in the dialog, including a generated description
	 * of default service rules and public server forwarding.
	 */
	public static String buildReviewText(DApplianceConfig appConfig) {
		String fbName = appConfig.name;
		String fbContact = appConfig.contact;
		String fbLocation = appConfig.location;

		String externalInfText = "";
		// Types other than 1 and 2 are reported as PPPoE, matching the mapping used in the other
		// builders.
		if( appConfig.infExternalType == 1 )
			externalInfText = IpHelper.toSlashIP(appConfig.infExternalIp, appConfig.infExternalMask);
		else if( appConfig.infExternalType == 2 )
			externalInfText = "dynamically assigned via DHCP";
		else externalInfText = "dynamically assigned via PPPoE";

		String trustedInfText = IpHelper.toSlashIP(appConfig.infTrustedIp, appConfig.infTrustedMask);

		String optionalInfText = "";
		if( appConfig.infOptionalIp != null && appConfig.infOptionalIp.length() > 0 )
			optionalInfText = IpHelper.toSlashIP(appConfig.infOptionalIp, appConfig.infOptionalMask);

		String defaultGateway = "<none set>";
		if( appConfig.infExternalGateway != null && appConfig.infExternalGateway.length() > 0 )
			defaultGateway = appConfig.infExternalGateway;

		String loghostIp = appConfig.loghost;

		// The public server section is omitted entirely when none of the three servers is
		// configured.
		String publicServerText = "";
		if( appConfig.hasHttpServer || appConfig.hasFtpServer || appConfig.hasSmtpServer ) {
			publicServerText = "Public Servers:\n";
			if( appConfig.hasSmtpServer )
				publicServerText += "  + SMTP Server: " + appConfig.serverSmtpIp +
					" on the " + (appConfig.smtpServerNetwork == 0 ? "trusted" : "optional") + " network\n";
			if( appConfig.hasHttpServer )
				publicServerText += "  + HTTP Server: " + appConfig.serverHttpIp +
				  " on the " + (appConfig.httpServerNetwork == 0 ? "trusted" : "optional") + " network\n";
			if( appConfig.hasFtpServer )
				publicServerText += "  + FTP Server: " + appConfig.serverFtpIp +
				  " on the " + (appConfig.ftpServerNetwork == 0 ? "trusted" : "optional") + " network\n";
			publicServerText += "\n";
		}

		// Forwarding lines are added only when a server's network value is 0, the trusted network;
		// servers on the optional network get just the allow line.
		String smtpCfgText = "";
		if( appConfig.hasSmtpServer) {
		  smtpCfgText += "  + SMTP:\n" +
		    "    " + "- SMTP enabled for outgoing connections\n" +
		    "    - Incoming SMTP allowed to " + appConfig.serverSmtpIp + "\n";
		  if( appConfig.smtpServerNetwork == 0 ) {
		    smtpCfgText += "    - SMTP requests will be forwarded from " +
                        IpHelper.toSlashIP(appConfig.infExternalIp,
                                           appConfig.infExternalMask) +
                        " to " + appConfig.serverSmtpIp + "\n";
		  }
		}
		// Each service string starts with the previous one, so httpCfgText carries the SMTP text
		// and ftpCfgText carries both; for example, with only HTTP configured ftpCfgText ends up
		// as the HTTP section followed by the FTP outgoing line.
		String httpCfgText = "";
		if( appConfig.hasHttpServer ) {
		  httpCfgText += smtpCfgText + "  + HTTP:\n" +
		    "    " + "- HTTP enabled for outgoing connections\n" +
		    "    - Incoming HTTP allowed to " + appConfig.serverHttpIp + "\n";
		  if( appConfig.httpServerNetwork == 0 ) {
		    httpCfgText += "    - HTTP requests will be forwarded from " +
                       IpHelper.toSlashIP(appConfig.infExternalIp,
                                          appConfig.infExternalMask) +
                       " to " + appConfig.serverHttpIp + "\n";
		  }
		}
		else httpCfgText += smtpCfgText + "  + HTTP enabled for outgoing connections\n";
		// ftpCfgText is the only chained string used in the final text, so it must keep the SMTP
		// and HTTP sections as its prefix.
		String ftpCfgText = "";
		if( appConfig.hasFtpServer ) {
			ftpCfgText += httpCfgText  + "  + FTP:\n" +
		    "    " + "- FTP enabled for outgoing connections\n" +
		    "    - Incoming FTP allowed to " + appConfig.serverFtpIp + "\n";
		  if( appConfig.ftpServerNetwork == 0 ) {
		    ftpCfgText += "    - FTP requests will be forwarded from " +
                       IpHelper.toSlashIP(appConfig.infExternalIp,
                                          appConfig.infExternalMask) +
                       " to " + appConfig.serverFtpIp + "\n";
		  }
		}
		else ftpCfgText += httpCfgText + "  + FTP enabled for outgoing connections\n";

		// The optional line is printed even when optionalInfText is empty, leaving only the label.
		String summaryText =
		  "Basic Firebox Configuration:\n\n" +
		  "Name: " + fbName + "\n" +
		  "Contact: " + fbContact + "\n" +
		  "Location: " + fbLocation + "\n\n" +
		  "Interfaces:\n" +
		  "  + External: " + externalInfText + "\n" +
		  "  + Trusted: " + trustedInfText + "\n" +
		  "  + Optional: " + optionalInfText + "\n\n" +
		  "Default Gateway: " + defaultGateway + "\n\n" +
		  publicServerText +
		  "Default Services:\n" +
		  "  + Ping enabled for outgoing connections\n" +
		  "  + OblaTo configuration allowed from trusted\n" +
		  ftpCfgText + "\n" +
		  "  All other incoming connections will be denied\n\n" +
		  "Logging:\n" +
      "  + Log host: " + loghostIp + "\n" +
      "  + Your status passphrase was used for log encryption\n\n" +
      "System Time:\n" +
      "  + The Firebox has been synchronized with the Log Host's time\n\n";

		return summaryText;
	}

	/** 
	 * Stores the EDGE admin user name and its HA1 hash in the selected
	 * appliance's configuration.
	 */
	public static boolean saveUsernamePassword(QSWizard qsw) {
	    // Requires the selected appliance to be a DEdgeApplianceInfo; any other type fails the
	    // cast with an exception rather than returning false.
	    WgCfg wgcfg = ((DEdgeApplianceInfo)qsw.getSelectedFb()).getWgCfg();
	    if( wgcfg == null ) return false;
	    
	    String ha1hash = null;
	    try {
	    	// Computes an HA1-style digest of username:realm:password with a fixed realm string,
	    	// so the appliance can check the admin password without storing it.
	    	MessageDigest md5 = MessageDigest.getInstance("MD5");
	    	md5.update(qsw.appConfig.edgeUsername.getBytes());	
	    	md5.update(":".getBytes());	
	    	md5.update("OblaTo Firebox Local User".getBytes());	
	    	md5.update(":".getBytes());	
	    	md5.update(qsw.appConfig.edgePassword.getBytes());
	    	byte[] digest = md5.digest();
	    	BigInteger bi = new BigInteger(1, digest);			
	    	// BigInteger drops leading zero bytes, so %032x pads back to the full 32 hex digits; a
	    	// digest starting with 0x0a would otherwise print only 31 digits.
	    	ha1hash = String.format("%032x", bi);
	    }
	    catch(Exception md5e) {
	    	WizLogger.printStackTrace(md5e);
	    	return false;
	    }
	    
	    // admin.name = username
	    if( ha1hash != null ) {
	    	wgcfg.put("admin.name", qsw.appConfig.edgeUsername);
        wgcfg.put("admin.ha1hash", ha1hash);
	    }
	    
	    // Enable the cskt service
	    wgcfg.putBool("options.cskt.enable", true);
	    // Returns true only after both the credentials and the service flag have been written; a
	    // missing WgCfg or a digest failure returns false before any key is set.
	    return true;
	}
	
	public static boolean saveEdgeProfile(QSWizard qsw) {
    // Writes every wizard setting as a key into the edge appliance's WgCfg in a fixed order:
    // external interface, DNS, trusted interface and its DHCP pool, credentials, time, then
    // management-server install parameters.
    WgCfg wgcfg = ((DEdgeApplianceInfo)qsw.getSelectedFb()).getWgCfg();
    if( wgcfg == null ) return false;
        
    // Is the appliance 8.0 or later?
    boolean appliance8OrLater = false;
    // Keeps only the first three characters of the firmware version, so "8.5.1" becomes "8.5" and
    // compares as 8.5, which counts as 8.0 or later.
    String version = wgcfg.get("FVER");
    if (version.length() > 3)
            version = version.substring(0, 3);
    Double d1 = new Double(version);
    if (d1 >= 8.0)
            appliance8OrLater = true;
	    
    // ------------ external interface properties ------------
    // external interface to be eth0, trusted => eth1
    
    int net_bits = 0;
    // Stays empty unless the static branch converts the external address, and is reused later for
    // the trusted interface.
    String ethProp = new String();
    // Types 1 and 3 have their own cases; every other value falls through default into the DHCP
    // case.
    switch (qsw.appConfig.infExternalType) {
    case 1: // static
            wgcfg.putBool("networking.pppoe.enable", false);
            wgcfg.putBool("networking.dhcp_client.enable", false);
            try {
                    net_bits = IpHelper.netmaskToSlash(
                                    IpHelper.toInt(qsw.appConfig.infExternalMask));
                    ethProp = ethToProp(qsw.appConfig.infExternalIp + "/" + net_bits);
            } catch (IpHelperException e) {
                    WizLogger.printStackTrace(e);
            }
            break;
            
    case 3: // PPPoE
            // PPPoE keeps DHCP off and stores the user, domain and password taken from the wizard.
            wgcfg.putBool("networking.pppoe.auth_retry", false);
            wgcfg.putBool("networking.pppoe.debug", false);
            wgcfg.putBool("networking.pppoe.echo", true);
            wgcfg.putInt("networking.pppoe.echofailure", 3);
            wgcfg.putInt("networking.pppoe.echointerval", 30);
            wgcfg.putBool("networking.pppoe.hostuniq", false);
            wgcfg.putInt("networking.pppoe.idle_timeout", 0);
            wgcfg.put("networking.pppoe.user", qsw.appConfig.infExternalPPPoEUser);
            wgcfg.put("networking.pppoe.domain", qsw.appConfig.infExternalPPPoEDomain);
            wgcfg.put("networking.pppoe.pass", qsw.appConfig.infExternalPPPoEPassword);
            wgcfg.putBool("networking.pppoe.enable", true);
            wgcfg.putBool("networking.dhcp_client.enable", false);
            break;
            
    default:
    case 2: // DHCP
            wgcfg.putBool("networking.pppoe.enable", false);
            wgcfg.putBool("networking.dhcp_client.enable", true);
            wgcfg.put("networking.dhcp_client.identifier", qsw.appConfig.infExternalDhcpName);
            break;
    }
    // Both the DHCP server's and the external interface's first DNS entry get the wizard's DNS
    // server, and the second slot is cleared in each.
    wgcfg.put("networking.nameservice.dhcpd.dns.0", qsw.appConfig.infExternalDnsServer);
    wgcfg.put("networking.nameservice.dhcpd.dns.1", "");
    wgcfg.put("networking.ethernet.00.dns.0", qsw.appConfig.infExternalDnsServer);
    wgcfg.put("networking.ethernet.00.dns.1", "");
    // The ethernet.00 value has the form "eth0 ip network mask gateway"; non-static types get an
    // all-zero address line instead.
    if (ethProp != null
            && qsw.appConfig.infExternalType == 1) {
            wgcfg.put("networking.ethernet.00", "eth0 " + ethProp + " "
                            + qsw.appConfig.infExternalGateway);
    } else {
            wgcfg.put("networking.ethernet.00",
                            "eth0 0.0.0.0 0.0.0.0 255.255.255.0 0.0.0.0");
    }

    
    // ------------ trusted interface properties ------------
    String trustedIpAddr = qsw.appConfig.infTrustedIp;
    // The trusted address is always static, so its mask goes through the same slash conversion as
    // the static external case.
    String trustedIpMask = qsw.appConfig.infTrustedMask;

    ethProp = new String();
    try {
            net_bits = IpHelper.netmaskToSlash(IpHelper.toInt(trustedIpMask));
            ethProp = ethToProp(trustedIpAddr + "/" + net_bits);
    } catch (IpHelperException e) {
            WizLogger.printStackTrace(e);
    }
    // The trusted line repeats the interface address in the last field, where the external line
    // puts the gateway.
    if (!ethProp.equals(""))
            wgcfg.put("networking.ethernet.01", "eth1 " + ethProp + " "
                            + trustedIpAddr);


    // -------- Generate DHCP Server params for Trusted i/f ---------
    String trustedCidr = new String(trustedIpAddr + "/" + net_bits);
    // These stay empty strings if the CIDR cannot be parsed, and are still written to the config
    // below.
    String dhcpFirstIp = new String();
    String dhcpLastIp = new String();
    try {
            int bcast = IpHelper.getBroadcast(trustedCidr);
            int net = IpHelper.getNetwork(trustedCidr);
            int leaseIP = net + 2;
            int endDHCP = bcast - 1;
            dhcpFirstIp = IpHelper.toString(leaseIP);
            dhcpLastIp = IpHelper.toString(endDHCP);
    } catch (IpHelperException e) {
            WizLogger.printStackTrace(e);
    }

    // The DHCP server on the trusted side is always enabled, whatever the wizard's DHCP setting
    // is.
    wgcfg.putBool("networking.dhcpd.enable", true);
    wgcfg.put("networking.dhcpd.firstip", dhcpFirstIp);
    wgcfg.put("networking.dhcpd.lastip", dhcpLastIp);


    // ------------ UserName\password
    wgcfg.putBool("options.cskt.enable", true); // Enable "complete
                                                // configuration" service
    String ha1hash = null;
    // Same username:realm:password digest as saveUsernamePassword; here a failure only skips the
    // admin keys instead of aborting the save.
    try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(qsw.appConfig.edgeUsername.getBytes());
            md5.update(":".getBytes());
            md5.update("OblaTo Firebox Local User".getBytes());
            md5.update(":".getBytes());
            md5.update(qsw.appConfig.edgePassword.getBytes());
            byte[] digest = md5.digest();
            BigInteger bi = new BigInteger(1, digest);
            String hex = String.format("%032x", bi);
            ha1hash = hex;
    } catch (Exception md5e) {
            WizLogger.printStackTrace(md5e);
    }

    if (ha1hash != null) {
            wgcfg.put("admin.name", qsw.appConfig.edgeUsername);
            wgcfg.put("admin.ha1hash", ha1hash);
    }


    // -------------- Time properties
    wgcfg.putInt("options.time.gmtoffset",
                    EdgeTimeZonePanel.time_zone[qsw.appConfig.edgeTimeZone+1]);
    // Both the offset lookup and the stored zone index use edgeTimeZone shifted up by one.
    wgcfg.putInt("options.time.zone", qsw.appConfig.edgeTimeZone+1);
    // Daylight-saving keys are written only when the firmware version parsed above is below 8.0.
    if (!appliance8OrLater) { //skip these for 8.0 and later
        wgcfg.putBool("options.time.daylight", qsw.appConfig.edgeDaylightSavings);
        if (qsw.appConfig.edgeDaylightSavings) wgcfg.putInt("options.time.dstoffset", 3600);
    }

    // ----------- Install Parameters
    wgcfg.putInt("config.oblato.dvcp.default_lease_interval", 10);
    wgcfg.putBool("config.oblato.dvcp.enable", true);
    wgcfg.put("config.oblato.dvcp.server.00.ip", qsw.appConfig.managementServerIp);

    // The ID is the external IP for a static external interface, otherwise the Firebox name
    if (qsw.appConfig.infExternalType == 1)
            wgcfg.put("config.oblato.id", qsw.appConfig.infExternalIp);
    else
            wgcfg.put("config.oblato.id", qsw.appConfig.fireboxName);
    
    // Always returns true once WgCfg exists; conversion and digest failures are only logged.
    wgcfg.put("config.oblato.dvcp.server.00.secret", qsw.appConfig.sharedKey);

    return true;
	}

	/**
	 * Builds a 30-character key, drawing each character uniformly from 62 symbols with
	 * SecureRandom.
	 */
	public static String generateKey() {
		int kLen = 30, indx;
		String providedStr = new String();
		
		SecureRandom generator = new SecureRandom();
		
		for(int i = 0; i < kLen; i++) {
			// Index ranges map to characters: 0–25 give 'A'+indx, 26–35 give digits, and 36–61
			// give 'a'+(indx-36); for example 30 gives '4' and 40 gives 'e'.
			indx = generator.nextInt(62);
			Character cc = null;
			if( indx < 26 ) {
				cc = new Character( (char) (65 + indx) ); //'A' .. 'Z'
			}
			else if( indx < 36) {
			  	cc = new Character( (char) (48 + indx - 26) ); // '0' .. '9' 
			}
			else {
				cc = new Character( (char)( 97 + (indx - 36) ) ); // 'a' .. 'z'
			}
			providedStr += cc.toString();
		}
		return providedStr;
	}
	
	/**
	 * Appends one "DEVICE:" block of key:value lines describing this appliance to a shared import
	 * file, and records that file's path in appConfig on success.
	 */
	public static boolean writeImportFile(final QSWizard qsw) {
		String CRLF = "\n";
  	String fileString = new String();
  	String maskStr = "";
  	int slash;
		try {
			slash=IpHelper.netmaskToSlash(IpHelper.toInt(qsw.appConfig.infTrustedMask));
			maskStr += slash;
		} 
		catch (IpHelperException e) {WizLogger.printStackTrace(e); return false;}
		
		fileString += "DEVICE:" + CRLF;

		// Any external type other than static is flagged as dynamic.
		if( qsw.appConfig.infExternalType == 1)
			fileString += "external_dynamic:0" + CRLF;
		else
			fileString += "external_dynamic:1" + CRLF;
		
		fileString += "external_ip:"+qsw.appConfig.infExternalIp+CRLF;
		
		fileString += "trusted_ip:"+qsw.appConfig.infTrustedIp+"/"+maskStr+CRLF;
		
		// The ID follows the same rule as saveEdgeProfile: the external IP when static, otherwise
		// the appliance name.
		if( qsw.appConfig.infExternalType == 1)
			fileString += "oblato_id:"+qsw.appConfig.infExternalIp+CRLF;
		else
			fileString += "oblato_id:"+qsw.appConfig.name+CRLF;

		fileString += "firebox_name:"+qsw.appConfig.name+CRLF;
		fileString += "shared_key:"+qsw.appConfig.sharedKey+CRLF;
		fileString += "mngt_server_ip:"+qsw.appConfig.managementServerIp+CRLF;
		fileString += "mpf_ro:"+qsw.appConfig.statusPassword+CRLF;
		fileString += "mpf_rw:"+qsw.appConfig.adminPassword+CRLF;
		fileString += "product_code:"+String.valueOf(ModelInfo.getProductCode(qsw.appConfig.serialNumber))+CRLF;
		fileString += "version:"+qsw.appConfig.version+CRLF;

		// The path depends on the APPDATA_COMMON_TOP system property.
		String fileName = System.getProperty("APPDATA_COMMON_TOP") + 
       File.separator + "QSWImportData";
		try {
		  // Opened in append mode, so each call adds another DEVICE block after those already in
		  // the file.
		  FileOutputStream fos = new FileOutputStream(fileName, true);
		  fos.write(fileString.getBytes());
		  fos.close();
		}
		catch(IOException ioe) {
		  WizLogger.printStackTrace(ioe);
		  return false;
		}
		// Set only after a successful write, so a failed write leaves any earlier path in place.
		qsw.appConfig.wsmImportPath = fileName;
		return true;
	}

	/**
	 * Posts the status and admin passwords as form fields to the appliance's web page and reports
	 * whether it answered HTTP 200.
	 */
	public static boolean setMpfPasswords(final QSWizard qsw, boolean edgeSetup) {
		int responseCode = -1;
		String scriptString = new String();

		try {
			 // An SSL setup failure is only logged; the request below is still attempted.
			 EdgeSslStarter.startSsl();
		} 
		catch (Exception e) {WizLogger.printStackTrace(e);}
		
		try {
			// edgeSetup chooses both the page and the form field set that is posted.
			URL url = null;
			// create URL object with resource file
			if(!edgeSetup) {
				url = new URL("https://192.168.111.1/wsm.htm");
			}
			else {
				url = new URL("https://192.168.111.1/remcfg.htm");
			}
			// create HttpsURLConnection object
			HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
			conn.setDoOutput(true);
			// disable following redirects
			HttpsURLConnection.setFollowRedirects(false);
			conn.setInstanceFollowRedirects(false);
			// These static calls change defaults for HttpsURLConnection objects that are created
			// afterwards in the process.
			HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier());
			// set basic authorization information for URL
			String logpasswd = qsw.appConfig.edgeUsername + ":" +
			    qsw.appConfig.edgePassword;
			// Basic authentication uses the edge username and password, Base64-encoded as
			// "user:password".
			conn.setRequestProperty("Authorization", "Basic " + Base64.encode(logpasswd.getBytes()));
			// connect to URL
			conn.connect();
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			if(!edgeSetup) {
			  scriptString = "mode=1&mgmtEnable=on&mpfro="+qsw.appConfig.statusPassword+"&mpfro2="+qsw.appConfig.statusPassword+"&mpfrw="+qsw.appConfig.adminPassword+"&mpfrw2="+qsw.appConfig.adminPassword+"&submitBtn=Submit";
			}
			else {
				scriptString = "enable=YES&mpfro="+qsw.appConfig.statusPassword+"&mpfro2="+qsw.appConfig.statusPassword+"&mpfrw="+qsw.appConfig.adminPassword+"&mpfrw2="+qsw.appConfig.adminPassword+"&submitBtn=Submit";
			}

			dos.writeBytes(scriptString);
			dos.flush();
			dos.close();
			// get response code
			responseCode = conn.getResponseCode();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// responseCode stays -1 when any step throws, so every exception ends as false here.
		if(responseCode != 200) {
			return false;
		}
		return true;
	}

	/**
	 * Logs in with the status password, runs "status product", and stores the last two characters
	 * of the first "Product Code:" line in appConfig.productCode.
	 */
	public static boolean getProductCode(final QSWizard qsw) {
		mpfSocket mpf = new mpfSocket();
	    String result = new String();
	    boolean success = true;
	    
	    try {
		    mpf.connect("192.168.111.1", qsw.appConfig.statusPassword, 4105, 5000);
		    
		    String command="status product";
		    mpf.doCommand(command);
		    
		    result = mpf.getLastResult();
		    
		    String productCodeLine, productCode;
		    int start, end;
		    
		    // First occurrence of "Product Code:"
		    start = result.indexOf("Product Code:");
		    // If the marker or a following newline is missing, indexOf yields -1 and substring
		    // throws, which the catch turns into false.
		    end = result.indexOf("\n", start);
		    productCodeLine = result.substring(start, end);
	      result.trim();
	      // Only the final two characters are kept; a line "Product Code: 1A" yields "1A".
	      productCode = productCodeLine.substring(
	          productCodeLine.length()-2, productCodeLine.length());
	      qsw.appConfig.productCode = productCode;
		    mpf.disconnect();
	      return success;
    } 
    catch(Exception e) {
    	WizLogger.printStackTrace(e);
      // The session is disconnected on both the success and failure paths.
      mpf.disconnect();
      success = false;
      return success;
    }
	}
	

  /**
   * Builds the complete XML profile in a fresh property-manager file, then saves it under
   * xmlFilename; any exception anywhere aborts the whole profile and returns false.
   */
  public static boolean saveProfile(final QSWizard qsw, String xmlFilename) {
  	try {
  		DApplianceConfig appConfig = qsw.appConfig;
  		Object fi = qsw.getSelectedFb();
	    
  		VPMPropertyManager propertyManager = qsw.getPropertyManager();
	    // Turns on 11.4 mode when the selected appliance's version is 11.4 or later; this assumes
	    // the selected object is a DApplianceInfo.
	    propertyManager.setIs114Mode(CatalogReader.compareVersion(((DApplianceInfo)fi).applVersion, "11.4") >= 0);
	    // The new file is always named from appConfig.name, while the final save at the end uses
	    // the xmlFilename parameter.
	    propertyManager.blockingNewFile(appConfig.name+"_wizard.xml");

	    // Both objects come from the fresh file and are modified in place below, then stored back
	    // with putProp.
	    ConfigHeaderObj configHdr = (ConfigHeaderObj) propertyManager.getProp("config-header", ""); 
	    SystemParamsObj sysParams = (SystemParamsObj) propertyManager.getProp("system-parameters", "");
	    String modelStr;

	    // A license model takes precedence over the detected model, and modelStr carries the
	    // chosen one into the final compatibility check.
	    if( appConfig.licenseModel != null ) {
        configHdr.setForModel(appConfig.licenseModel);
        sysParams.setForModel(appConfig.licenseModel);
        modelStr = appConfig.licenseModel;
	    }
	    else {
        configHdr.setForModel(appConfig.model);
        sysParams.setForModel(appConfig.model);
        modelStr = appConfig.model;
	    }
	    // The base firmware version is set first and is then overridden below for appliances at
	    // 11.4 or later.
	    configHdr.setForVersion(QSWizard.getCurrentFwVersionBase(appConfig.model));

	    propertyManager.addDefaultServiceIcons();
	    
	    // The version is padded to three parts, so "11.4" is stored as "11.4.0".
	    if( fi instanceof DApplianceInfo && 
	    		CatalogReader.compareVersion("11.4", ((DApplianceInfo)fi).applVersion) <= 0) {
	    	configHdr.setForVersion(((DApplianceInfo)fi).applVersion);
	    	// make sure the version has three parts
	    	if( configHdr.getForVersion().split("\\.").length == 2 )
	    		configHdr.setForVersion(configHdr.getForVersion() + ".0" );
	    }
	    sysParams.setSystemName(appConfig.name);
	    sysParams.setSystemContact(appConfig.contact);
	    sysParams.setLocation(appConfig.location);
	    // appConfig.timeZone indexes ConfigConst.TIMEZONE_LIST directly.
	    sysParams.setTimeZone(ConfigConst.TIMEZONE_LIST[appConfig.timeZone]);
	    // A null value is set when phone-home is not supported, instead of false.
	    if( QSWizard.supportsPhoneHome(fi)) {
		    sysParams.setPhoneHomeEnabled(appConfig.reportData);
	    }
	    else {
	      sysParams.setPhoneHomeEnabled(null);
	    }
	    // Log server settings are added only when its executable exists under INSTALL_TOP;
	    // usingLogServer then tells the rest of the wizard that logging was set up.
	    String install_top = System.getProperty("INSTALL_TOP");
	    if (null != install_top) {
	      String wlogsvrPath = install_top + File.separator + "wlogserver" + File.separator + "bin" + File.separator + "wlogserver.exe";
	      File wlogsvr = new File(wlogsvrPath);
	      if (wlogsvr.exists()) {
	        CommonLogParamObj clparam = sysParams.getCommonLogParamObj();
	        if (clparam == null)
	          clparam = new CommonLogParamObj();
        
	        // we have WLS installed, we'll set the logging to use WLS
	        clparam.setEnabled(true);
	        CommonLogParamObj.Server pServer = new CommonLogParamObj.Server();
	        pServer.setHost(appConfig.loghost);
	        // The status password is encrypted and used as the log server password.
	        pServer.setPassword(EncryptWrapper.encrypt( appConfig.statusPassword));
	        clparam.setPrimlogServer(pServer);
	        sysParams.setCommonLogParamObj(clparam);
	        appConfig.usingLogServer = true;
	      }
	    }
	    propertyManager.putProp( sysParams );

	    // The first optional interface name is shared by both architecture branches.
	    String optionalIfStr = "Optional-1";

	    // ------- interfaces ------------------------------------------
	    if( appConfig.mode == 0 ) {
	      InterfaceObj ifaceObj = null;
	      PhysicalIfObj physIfaceObj = null;

	      // ************ EXTERNAL INTERFACE *****************************
	      ifaceObj = (InterfaceObj) propertyManager.getProp("interface", "External");
	      // An existing External interface is reused; otherwise a physical interface 0 with a
	      // placeholder address is created.
	      if( ifaceObj == null )
	      	ifaceObj = createPhysInterface("External", 0,
	      		ConfigConst.IF_PROP_EXTERNAL, "10.0.0.1", true);
	      physIfaceObj = ifaceObj.getPhysicalIfObj();
	      physIfaceObj.setNetmask(new String("0.0.0.0"));
	      physIfaceObj.setIP(new String("0.0.0.0"));
	      
	      if ( physIfaceObj.getExternalIfObj() == null )
	        physIfaceObj.setExternalIfObj(new ExternalIfObj());
	      if( appConfig.infExternalType == 1 ) {
	        // only set the address settings if it's static
	        physIfaceObj.getExternalIfObj().setType("Static");
	        physIfaceObj.setIP(appConfig.infExternalIp);
	        physIfaceObj.setNetmask(appConfig.infExternalMask);
	        physIfaceObj.setGateway(appConfig.infExternalGateway);
	      }
	      else if( appConfig.infExternalType == 2 ) {
	        physIfaceObj.getExternalIfObj().setType("DHCP");
	        physIfaceObj.getExternalIfObj().setDhcpHostID(appConfig.infExternalDhcpName);
	      }
	      else {
	        physIfaceObj.getExternalIfObj().setType("PPPoE");
	        if( physIfaceObj.getExternalIfObj().getPppoeClientObj() == null )
	          physIfaceObj.getExternalIfObj().setPppoeClientObj(new PPPoEclientObj());
	        // PPPoE type 1 means a fixed PPPoE address; other values leave the PPPoE address
	        // dynamic.
	        if( appConfig.infExternalPPPoEType == 1 ) {
	          physIfaceObj.getExternalIfObj().getPppoeClientObj().setStaticIPEnabled(true);
	          physIfaceObj.getExternalIfObj().getPppoeClientObj().setStaticIP(appConfig.infExternalPPPoEIp);
	        }
	        physIfaceObj.getExternalIfObj().getPppoeClientObj().setUserName(appConfig.infExternalPPPoEUser);
	        physIfaceObj.getExternalIfObj().getPppoeClientObj().setPassword(appConfig.infExternalPPPoEPassword);
	      }
	      propertyManager.putProp(ifaceObj);
	      
	      // *********** TRUSTED INTERFACE ***************************
	      ifaceObj = (InterfaceObj) propertyManager.getProp("interface", "Trusted");
	      if( ifaceObj == null )
	      	ifaceObj = createPhysInterface("Trusted", 1,
	          ConfigConst.IF_PROP_TRUSTED, "10.0.1.1", false);
	      physIfaceObj = ifaceObj.getPhysicalIfObj();
	      physIfaceObj.setIP(appConfig.infTrustedIp);
	      physIfaceObj.setNetmask(appConfig.infTrustedMask);
	      // The secondary address is added to whatever secondary IPs the reused object already
	      // holds.
	      if( appConfig.hasSecondaryIp )
	      	physIfaceObj.addSecIP(new SecIPObj(appConfig.infSecondaryIp, appConfig.infSecondaryMask));
	      // When createDhcpServerObj returns null, for example on a subnet too small for a pool,
	      // the interface keeps any existing DHCP server object.
	      if( appConfig.internalDhcpServer ) {
	      	DHCPserverObj dhcpServer = createDhcpServerObj(appConfig.infTrustedIp,
	      		appConfig.infTrustedMask);
	      	if( dhcpServer != null )
	      		physIfaceObj.setDHCPserverObj(dhcpServer);
	      }
	      propertyManager.putProp(ifaceObj);
	        
	      // ************** OPTIONAL INTERFACE
	      ifaceObj = (InterfaceObj) propertyManager.getProp("interface", optionalIfStr);
	      if( ifaceObj == null )
	      	ifaceObj = createPhysInterface(optionalIfStr, 2,
	      		ConfigConst.IF_PROP_OPTIONAL, "10.0.2.1", false);
	      physIfaceObj = ifaceObj.getPhysicalIfObj();
	      // The optional interface is configured only when an address is present and the model
	      // family supports it; otherwise it is disabled.
	      if( appConfig.infOptionalIp != null && QSWizard.supportsOptionalInfConfig(appConfig.modelFamily) ) {
	        // Optional case
	        physIfaceObj.setIP(appConfig.infOptionalIp);
	        physIfaceObj.setNetmask(appConfig.infOptionalMask);

	        if( appConfig.internalDhcpServer ) {
	        	DHCPserverObj dhcpServer = createDhcpServerObj(appConfig.infOptionalIp,
	        		appConfig.infOptionalMask);
	        	if( dhcpServer != null )
	        		physIfaceObj.setDHCPserverObj(dhcpServer);
	        }
	      }
	      else {
	        physIfaceObj.setEnabled(false);
	      }
	      propertyManager.putProp(ifaceObj);
	    }
	    else { // drop-in architecture
	      // ------------- set system's upstream gateway
	    	
	      sysParams.setTransModeSystIP(appConfig.infSystemIp);
	      // In drop-in mode the system-wide IP, mask and gateway live in the system parameters
	      // instead of on one interface.
	      sysParams.setTransModeSystMask(appConfig.infSystemIpMask);
	      sysParams.setSystemGateway(appConfig.infExternalGateway);
	      sysParams.setDropInMode(Boolean.TRUE);
	      propertyManager.putProp( sysParams );

	      // ---------- configure interfaces
	      InterfaceObj ifaceObj = null;
	      PhysicalIfObj physIfaceObj = null;
	      
	      // ************ EXTERNAL INTERFACE *****************************
	      ifaceObj = (InterfaceObj) propertyManager.getProp("interface", "External");
	      if( ifaceObj == null )
	      	ifaceObj = createPhysInterface("External", 0,
	      		ConfigConst.IF_PROP_EXTERNAL, "10.0.0.1", true);
	      physIfaceObj = ifaceObj.getPhysicalIfObj();
	      if ( physIfaceObj.getExternalIfObj() == null )
	        physIfaceObj.setExternalIfObj(new ExternalIfObj());
	      // The external interface is typed Static but gets no address of its own, because drop-in
	      // mode uses the system IP.
	      physIfaceObj.getExternalIfObj().setType("Static");
	      physIfaceObj.setAutoHostMapping(false);
	      
	      propertyManager.putProp(ifaceObj);
	      
	      // *********** TRUSTED INTERFACE ***************************
	      ifaceObj = (InterfaceObj) propertyManager.getProp("interface", "Trusted");
	      if( ifaceObj == null )
	      	ifaceObj = createPhysInterface("Trusted", 1,
		        ConfigConst.IF_PROP_TRUSTED, "10.0.1.1", false);
	      physIfaceObj = ifaceObj.getPhysicalIfObj();
	      // The trusted interface carries the same system IP and mask that were set on the system
	      // parameters.
	      physIfaceObj.setIP(appConfig.infSystemIp);
	      physIfaceObj.setNetmask(appConfig.infSystemIpMask);
	      if( appConfig.hasSecondaryIp )
	      	physIfaceObj.addSecIP(new SecIPObj(appConfig.infSecondaryIp, appConfig.infSecondaryMask));
	        
	      propertyManager.putProp(ifaceObj);
	      
	      // ************** OPTIONAL INTERFACE
	      ifaceObj = (InterfaceObj) propertyManager.getProp("interface", optionalIfStr);
	      if( ifaceObj == null )
	      	ifaceObj = createPhysInterface(optionalIfStr, 2,
	      		ConfigConst.IF_PROP_OPTIONAL, "10.0.2.1", false);
	      physIfaceObj = ifaceObj.getPhysicalIfObj();
	      if( !QSWizard.supportsOptionalInfConfig(appConfig.modelFamily)) {
	        physIfaceObj.setEnabled(false);
	      }
	      propertyManager.putProp(ifaceObj);
	      
	      sysParams.addRelatedHost(new RelatedHostObj(appConfig.infExternalGateway, 0));
	      RouteParamObj param = new RouteParamObj();
	      param.setDestAddr("0.0.0.0");
	      param.setMask("0.0.0.0");
	      param.setPortType(-1);
	      param.setGatewayIP(appConfig.infExternalGateway);
	      sysParams.addRouteParam(param);
	      // Only drop-in profiles get this XML purpose on the header.
	      configHdr.setXmlPurpose("1");
	    }
	    // The header is stored after both branches, so the drop-in purpose and the padded version
	    // are included.
	    propertyManager.putProp(configHdr);

	    // ******************* CREATE EMPTY INTERFACES
	    // Create disabled interfaces for the remaining physical ports.
	    // On an Edge appliance the last one is created as External-2.
	    for (int i = 0; i < appConfig.numPhysInterfaces-3; i++) {
	      PhysicalIfObj pIfObj = null;
	      InterfaceObj ifaceObj = null;
	      String infName="Optional-"+(i+2);
	      ifaceObj = (InterfaceObj) propertyManager.getProp("interface", infName);
	      if (ifaceObj == null) {
	      	// On an edge appliance the last extra port (i equal to numPhysInterfaces-4) becomes
	      	// External-2 with DHCP; the lookup above still uses the Optional name.
	      	if( qsw.isSelectedFbEdge() && (i == appConfig.numPhysInterfaces-4 )) {
	      		ifaceObj = createPhysInterface("External-2", (i+3),
	      			ConfigConst.IF_PROP_EXTERNAL, "10.0."+(i+3 )+".1", true);
	      		ifaceObj.getPhysicalIfObj().getExternalIfObj().setType("DHCP");
	      	}
	      	else {
	      		ifaceObj = createPhysInterface(infName, (i+3),
					ConfigConst.IF_PROP_OPTIONAL, "10.0."+(i+3 )+".1", false);
	      	}
        
	      }
	      // Existing and newly created interfaces alike are disabled here.
	      pIfObj = ifaceObj.getPhysicalIfObj();
	      pIfObj.setEnabled(false);
	      propertyManager.putProp(ifaceObj);
	    }
	    
	    // Recreate all the host objs
	    ConfigUtils.rebuildBuiltInAliases(propertyManager);
	    
	    // Now create the alias objs
	    InterfaceObj[] ifObjs = (InterfaceObj[]) propertyManager.getPropList("interface");
	    // Aliases are built only after all interfaces are stored, and only for interfaces that
	    // have a physical item.
	    for(int i = 0; i < ifObjs.length; i++) {
	    	if( ifObjs[i].getPhysicalIfObj() != null ) {
	    		propertyManager.putProp(createAliasForInf(ifObjs[i].getName()));
	    	}
	    }
	    
	    // ------- admin account -------
	    AccountObj accountObj = (AccountObj) propertyManager.getProp("account", "admin");
	    // Accounts are created only if missing; in both cases the password is replaced with the NT
	    // hash of the wizard's password.
	    if (accountObj == null) {
	      accountObj = new AccountObj("admin", "super admin account");
	      accountObj.addRole("super admin");
	    }
	    accountObj.setPassword(SmbEncrypt.ntEncrypt(appConfig.adminPassword));
	    propertyManager.putProp( accountObj );
	    
	    // ------- status account -------
	    AccountObj statusObj = (AccountObj) propertyManager.getProp("account", "status");
	    if (statusObj == null) {
	      statusObj = new AccountObj("status", "read only account");
	      statusObj.addRole("admin");
	    }
	    statusObj.setPassword(SmbEncrypt.ntEncrypt(appConfig.statusPassword));
	    propertyManager.putProp( statusObj );
	    
	    // ------- DNS related config -------
	    if (appConfig.hasDnsInfo) {
	      // System parameters are fetched again so the DNS settings land on the stored object.
	      SystemParamsObj sParams = (SystemParamsObj) propertyManager.getProp("system-parameters", "");
	      DNSParamObj dns = new DNSParamObj();
	      dns.setDomainName(appConfig.dnsName);
	      for(String server : appConfig.dnsServers) {
	      	dns.addDNSServer(server);
	      }
	      sParams.setDNSParam(dns);
	      propertyManager.putProp( sParams );
	    }
	    
	    // ------- Disable NTP for a static external interface without DNS servers ------
	  	if( appConfig.infExternalType == 1 ) {
	  		// NTP is disabled only for a static external interface that has no DNS servers, either
	  		// because DNS info is absent or because the server list is empty.
	  		if( !appConfig.hasDnsInfo || (appConfig.hasDnsInfo && appConfig.dnsServers.isEmpty()) ) {
	  			SystemParamsObj spo = (SystemParamsObj) propertyManager.getProp("system-parameters", "");
	  			spo.getNTPParam().setEnabled(false);
	  		}
	    }
	  	
	  	// ------- licenses -------
    if (appConfig.licenseText != null && appConfig.licenseText.length() > 0) {
    	// A license that fails to parse or store is logged and skipped; the rest of the profile is
    	// still saved.
    	try {
    		LicenseObj licObj = LicenseObj.createLicense(appConfig.licenseText);
	        Vector<LicenseObj> licList = new Vector<LicenseObj>();
	        licList.add(licObj);
	        propertyManager.getLicenseManager().setLicenseList(licList, appConfig);
      } 
      catch (Exception e) {
      	WizLogger.logPrint("Unable to save license with profile:");
      	WizLogger.printStackTrace(e);
      }
    }

	  	ConfigUtils.removeAnyFromFireboxRule(propertyManager);
	  	// A non-empty management server IP turns on the management client with the appliance name
	  	// as its ID, and also appends the import file; writeImportFile's result is not checked.
	  	if( !appConfig.managementServerIp.isEmpty() ) {
	  		SystemParamsObj mgmtParams = (SystemParamsObj) propertyManager.getProp("system-parameters", "");
	  		DVCPclientObj dvcpClient = mgmtParams.getDVCPclient();
	  		dvcpClient.setEnabled(true);
	  		dvcpClient.setClientID(appConfig.name);
	  		dvcpClient.setCaCert(appConfig.caCert);
	  		DVCPclientObj.Server server = dvcpClient.getPrimaryServer();
	  		server.setHostIP(appConfig.managementServerIp);
	  		server.setPassword(EncryptWrapper.encrypt(appConfig.sharedKey));
	  		propertyManager.putProp( mgmtParams );
	  		writeImportFile(qsw);
	  	}
	  	
	  	// ------- optional ability to enable remote management -------
	  	if( appConfig.isRemoteManaged ) {
	  		// The remote management address is added as a source on the policy for the built-in
	  		// service icon looked up by name; if the icon is missing, only a log line is written.
	  		ServiceIconObj oblatoService = (ServiceIconObj) 
	  			propertyManager.getProp("service-icon", "OblaTo");
	  		if( oblatoService != null ) {
		  		WFSAddrHostIpStr newAddr= new WFSAddrHostIpStr(appConfig.remoteManagementIp);
		  		PolicyObjUI polObj = new PolicyObjUI(propertyManager, oblatoService);
		  		polObj.addTmpFromAddr(newAddr);
		  		polObj.savePolicyToDB();
		  		WizLogger.logPrint("Adding "+appConfig.remoteManagementIp+" to the OblaTo policy.");
		  		// In drop-in mode the remote management address also becomes a related host.
		  		if (appConfig.mode == 1)
		  			sysParams.addRelatedHost(new RelatedHostObj(appConfig.remoteManagementIp, 0));
	  		}
	  		else {
	  			WizLogger.logPrint("ServiceIconObj \"OblaTo\" not found!");
	  		}
	  	}
	  
	  ConfigUtils.setSpamEngineDefaults(propertyManager);
	  
	  // Strip any ".B..." build tag from the version
	  String channelVersion = appConfig.version;
	  // Everything from ".B" onward is dropped, so "11.5.B7" becomes "11.5" before version
	  // comparisons.
	  int idx = channelVersion.indexOf(".B");
	  if (idx >= 0) {
	  	channelVersion = channelVersion.substring(0, idx);
	  }
	  propertyManager.setVersionDependentProps(channelVersion);
	  // Versions below 11.4 get the proxy action updates reverted.
	  if (CatalogReader.compareVersion(channelVersion, "11.4") < 0) {
	    PreBuiltObjs.revertProxyActionUpdates(propertyManager);
	  }

	  // The callback is given each incompatibility that the check reports for this version and
	  // model.
	  ConfigValidationUtils.validateFeatureCompatibility(propertyManager, 
        new ConfigValidationUtils.ValidateFeatureCb() {
	          /**
	           * Reset to default timezone if it not supported in the target version.
	           */
		          public boolean handleConfigUpdate(ValidateFeatureResult ret, Object context) {
		              // Only timezone errors are handled: the time zone is reset to a fixed
		              // default ID, and other results pass through unchanged.
		              if (ValidateFeatureResult.ERROR_TIMEZONE == ret) {
		                  SystemParamsObj sysParams = (SystemParamsObj) context;
		                  sysParams.setTimeZone("19"); // fall back to the default time zone
		              }
		              return false;
		          }
		      }, channelVersion, modelStr);

	
	// The profile is written under the caller's filename with XML purpose 1.
	propertyManager.blockingSaveFileWithXmlPurpose(xmlFilename, 1);
  	}
  	catch( Exception e ) {
  		WizLogger.logPrint("An error occured while generating or saving the xml profile:");
  		WizLogger.printStackTrace(e);
  		return false;
  	}
  	return true;
  }
	
	/**
	 * Builds an interface holding a single Physical item with the given port number, derived
	 * device name, property, placeholder address and a /24 mask; external interfaces also get an
	 * empty ExternalIfObj.
	 */
	private static InterfaceObj createPhysInterface(String name, 
			int ifNum, String ifProp, String ipAddr, boolean extInf) {
		InterfaceObj ifaceObj = new InterfaceObj(name, "", false);
		PhysicalIfObj physIfaceObj = new PhysicalIfObj();
		physIfaceObj.setIfNum(ifNum);
		physIfaceObj.setIfDevName( ConfigUtils.ifDevNamePhysicalIf(ifNum) );
		physIfaceObj.setIfProp(ifProp);
		physIfaceObj.setIP(ipAddr);
		physIfaceObj.setNetmask("255.255.255.0");
		if( extInf ) {
			physIfaceObj.setExternalIfObj(new ExternalIfObj());
		}
		InterfaceObj.Item item = new InterfaceObj.Item();
		item.setType("Physical");
		item.setItemObj(physIfaceObj);
		ifaceObj.addItem(item);
		return ifaceObj;
	}
	
	/**
	 * Builds a built-in alias named after the interface whose single member matches Any to Any on
	 * that interface.
	 */
	private static AliasTripletObj createAliasForInf(String infName) {
		AliasTripletObj alias = new AliasTripletObj(
    			"alias", infName, "Built-in alias", true);
		alias.setProperty(2);
		alias.addMember(new AliasTripletMember("Any", "Any", infName));
		return alias;
	}
	
	/**
	 * Builds a local DHCP server whose single pool covers the usable range of the interface's
	 * subnet, or returns null when no range is left or parsing fails.
	 */
	private static DHCPserverObj createDhcpServerObj( String ipAddr, String mask ) {
		try {
			DHCPserverObj dhcpObj = new DHCPserverObj();
			dhcpObj.setServerType("Local");
			DHCPserverObj.AddressPoolObj param = new DHCPserverObj.AddressPoolObj();
				
			// maskInt holds IpHelper.toInt of the slash form and is compared with each end of the
			// pool.
			int maskInt = IpHelper.toInt(IpHelper.toSlashIP(ipAddr, mask));
			int first_ip,last_ip; 
				  	
			int start_ip = IpHelper.getNetwork(IpHelper.toSlashIP(ipAddr, mask));
			int end_ip = IpHelper.getBroadcast(IpHelper.toSlashIP(ipAddr, mask)); 
				
			// pool covers the subnet, skipping the interface's own address
			first_ip = start_ip + 1;
			last_ip = end_ip - 1;
			// When maskInt equals an end of the pool, that end moves one step inward; in a /30
			// this can leave first_ip at or past last_ip.
			if (maskInt == first_ip) {
				first_ip = first_ip+1; 
			} 
			if(maskInt == last_ip){
				last_ip =last_ip -1;
			}  
			
			
			// Returns null when the pool would be a single address or empty, as in /31, /32 or a
			// shrunk /30.
			if (first_ip >= last_ip) {
	      		return null;
      	}	
			
			// limit the pool size
			if (last_ip - first_ip > 253) {
				last_ip = first_ip + 253;
			} 
				  
	    
			param.setStartIP(IpHelper.toString(first_ip));
			param.setEndIP(IpHelper.toString(last_ip));
				  
			ArrayList addresspool = new ArrayList();
			addresspool.add(param);
			dhcpObj.setAddressPoolList(addresspool);

			return dhcpObj;
		}
		catch(Exception e) {
			WizLogger.logPrint("Error creating DHCP Server for " + ipAddr + "/"+ mask);
			WizLogger.printStackTrace(e);
			return null;
		}
	}
	
	// Converts "ip/bits" into "ip network netmask"
  protected static String ethToProp(String ip_cidr) {
    int ipAddr, gateway, subnet;

    // Splits on one or more slashes; input without exactly two parts, such as a bare IP, returns
    // null.
    String[] splitCheck = ip_cidr.split("[/]+");

    if (splitCheck.length != 2)
      return null;

    String results=splitCheck[0];

    try {
      ipAddr = IpHelper.toInt(splitCheck[0]);
      subnet = IpHelper.slashToNetmask(Integer.parseInt(splitCheck[1]));
      // The variable gateway holds ipAddr & subnet, which is the network address.
      gateway = ipAddr & subnet;

      results = IpHelper.toString(ipAddr) + " " + IpHelper.toString(gateway) +
        " " + IpHelper.toString(subnet);
    }
    catch (IpHelperException e) {}

    // If conversion throws, results still holds the bare IP part instead of the three fields.
    return results;
  }
}
