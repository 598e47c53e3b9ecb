/*
 * Builds a modal Swing dialog that shows an X.509 certificate's issuer, subject, serial number,
 * validity dates and fingerprint, and records whether the user accepts or rejects it. A static
 * initializer fills the public label texts, first with built-in defaults and then with any values
 * found in a resource bundle. The constructor then loads the logo, builds and lays out the
 * components, and fills the value labels from the certificate. It also binds Enter, Escape and the
 * two buttons to one listener. That listener stores 0 or 1 in returnCode and hides the dialog,
 * which lets a caller blocked on the modal setVisible(true) read getReturnCode.
 */
package com.oblato.uiutil;

import com.oblato.util.CustomKeyManager;
import com.oblato.util.WGImageFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class ApproveCertificateDialog extends JDialog {

	static Logger logger=Logger.getLogger(ApproveCertificateDialog.class);

	/**
	 * Base name of the bundle that the static initializer loads through WgResourceBundleLoader.
	 * Its keys are all prefixed "ApproveCertificateDialog.ui.".
	 */
	static final String resourceFile="com.oblato.uiutil.Resource";
	/**
	 * Stays null if loading the bundle throws. In that case initLocalization is never run and the
	 * defaults remain.
	 */
	static ResourceBundle res=null;
	/**
	 * Each label text starts empty, gets its value from resourceDefaults, and is then replaced by
	 * a bundle value for every key the bundle returns non-null. These are static, so every dialog
	 * instance shares them.
	 */
	public static String CERTIFICATE_UI_DIALOGTITLE="";
	/**
	 * These initial sizes equal the ones resourceDefaults sets. setDialogSize applies them after
	 * pack(), so the "ui.width" and "ui.height" bundle keys decide the final dialog size.
	 */
	public static int CERTIFICATE_UI_WIDTH = 555 ;
	public static int CERTIFICATE_UI_HEIGHT = 545;
	public static String CERTIFICATE_UI_HEADER1="";
	public static String CERTIFICATE_UI_HEADER2="";
	public static String CERTIFICATE_UI_SERVER="";
	public static String CERTIFICATE_UI_CERTDETAILS = "";
	public static String CERTIFICATE_UI_ISSUEDTO="";
	public static String CERTIFICATE_UI_ISSUEDBY="";
	public static String CERTIFICATE_UI_VALIDITY="";
	public static String CERTIFICATE_UI_FINGERPRINT="";
	public static String CERTIFICATE_UI_CN="";
	public static String CERTIFICATE_UI_ORG="";
	public static String CERTIFICATE_UI_OU="";
	public static String CERTIFICATE_UI_SN="";
	public static String CERTIFICATE_UI_OUVALUE="";
	public static String CERTIFICATE_UI_ISSUEDON="";
	public static String CERTIFICATE_UI_EXPIRESON="";
	public static String CERTIFICATE_UI_SHA1FINGERPRINT="";
	public static String CERTIFICATE_UI_BTNREJECT="";
	public static String CERTIFICATE_UI_BTNACCEPT="";
	public static String CERTIFICATE_UI_BTNREJECT_MNE="";
	public static String CERTIFICATE_UI_BTNACCEPT_MNE="";

	/**
	 * Default values. We do this so that if there is a problem w/ the Resource
	 * file, this will still display something. The correct values should be
	 * put in the Resource.properties file.
	 */
	private static void resourceDefaults () {
		CERTIFICATE_UI_DIALOGTITLE="Accept Certificate";
		CERTIFICATE_UI_WIDTH = 555 ;
		CERTIFICATE_UI_HEIGHT = 545;
		// MessageFormat replaces {0} with the server string, in setServerString and in
		// initComponents. Any single quote in a localized version of this pattern must follow
		// MessageFormat quoting rules or it will hide the placeholder.
		CERTIFICATE_UI_HEADER1="You must accept this certificate to get data from the {0}.";
		CERTIFICATE_UI_HEADER2="Do you want to accept this certificate?";
		CERTIFICATE_UI_SERVER="Server";
		CERTIFICATE_UI_CERTDETAILS = "Certificate Details";
		CERTIFICATE_UI_ISSUEDTO="Issued To";
		CERTIFICATE_UI_ISSUEDBY="Issued By";
		CERTIFICATE_UI_VALIDITY="Validity";
		CERTIFICATE_UI_FINGERPRINT="FingerPrint";
		CERTIFICATE_UI_CN="Common Name (CN)";
		CERTIFICATE_UI_ORG="Organization (O)";
		CERTIFICATE_UI_OU="Organizational Unit (OU)";
		CERTIFICATE_UI_SN="Serial Number";
		// Shown as the OU value in both the Issued To and Issued By sections, because
		// setCertificate never reads OU from the certificate.
		CERTIFICATE_UI_OUVALUE="<Not Part of Certificate>";
		CERTIFICATE_UI_ISSUEDON="Issued On";
		CERTIFICATE_UI_EXPIRESON="Expires On";
		CERTIFICATE_UI_SHA1FINGERPRINT="SHA1 FingerPrint";
		CERTIFICATE_UI_BTNREJECT="Reject";
		CERTIFICATE_UI_BTNACCEPT="Accept";
		// Only the first character of each mnemonic string is used, through charAt(0) in
		// initialize.
		CERTIFICATE_UI_BTNREJECT_MNE="R";
		CERTIFICATE_UI_BTNACCEPT_MNE="A";
	}

	/**
	 * Overrides each default with its bundle value. A null lookup leaves the default from
	 * resourceDefaults unchanged, so the bundle may omit any key.
	 */
	private static void initLocalization () {
		try {
			String s;
			Integer i;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.dialogTitle");
			if (s != null) CERTIFICATE_UI_DIALOGTITLE = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.header1");
			if (s != null) CERTIFICATE_UI_HEADER1 = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.header2");
			if (s != null) CERTIFICATE_UI_HEADER2 = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.server");
			if (s != null) CERTIFICATE_UI_SERVER = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.certDetails");
			if (s != null) CERTIFICATE_UI_CERTDETAILS = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.issuedTo");
			if (s != null) CERTIFICATE_UI_ISSUEDTO = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.issuedBy");
			if (s != null) CERTIFICATE_UI_ISSUEDBY = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.validity");
			if (s != null) CERTIFICATE_UI_VALIDITY = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.fingerprint");
			if (s != null) CERTIFICATE_UI_FINGERPRINT = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.cn");
			if (s != null) CERTIFICATE_UI_CN = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.org");
			if (s != null) CERTIFICATE_UI_ORG = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.ou");
			if (s != null) CERTIFICATE_UI_OU = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.sn");
			if (s != null) CERTIFICATE_UI_SN = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.ouvalue");
			if (s != null) CERTIFICATE_UI_OUVALUE = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.issuedOn");
			if (s != null) CERTIFICATE_UI_ISSUEDON = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.expiresOn");
			if (s != null) CERTIFICATE_UI_EXPIRESON = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.sha1FingerPrint");
			if (s != null) CERTIFICATE_UI_SHA1FINGERPRINT = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.btnReject");
			if (s != null) CERTIFICATE_UI_BTNREJECT = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.btnAccept");
			if (s != null) CERTIFICATE_UI_BTNACCEPT = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.btnReject.mne");
			if (s != null) CERTIFICATE_UI_BTNREJECT_MNE = s;

			s = LocalizeUtils.getResStr(res, "ApproveCertificateDialog.ui.btnAccept.mne");
			if (s != null) CERTIFICATE_UI_BTNACCEPT_MNE = s;

			// The two sizes are read as integers. A missing key keeps the 555 x 545 default.
			i = LocalizeUtils.getResInt(res, "ApproveCertificateDialog.ui.width");
			if (i != null) CERTIFICATE_UI_WIDTH = i;

			i = LocalizeUtils.getResInt(res, "ApproveCertificateDialog.ui.height");
			if (i != null) CERTIFICATE_UI_HEIGHT = i;
		}
		catch (Throwable t) {
			// Any throwable is caught once for the whole block, so keys processed before a failure
			// keep their bundle values and later keys keep their defaults.
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}

	static {
		// The defaults are set first so that the fields still hold usable text if getBundle throws
		// and initLocalization is skipped. This runs once at class initialization, before any
		// constructor reads the title for super().
		try {
			resourceDefaults();
			res=WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t) {
			logger.error(t.getMessage(),t);
		}
	}
	
	/**
	 * All components are created in initComponents. The label texts are set there, while the value
	 * labels (CN, O, SN, dates, SHA1) receive their text only in setCertificate.
	 */
	private JButton btnAccept;
    private JButton btnReject;
    private JPanel ceritficatePanel;
    private JPanel headerPanel;
    private JLabel lblExpiresOn;
    private JLabel lblExpiresOnDate;
    private JLabel lblFingerPrint;
    private JLabel lblHeader1;
    private JLabel lblHeader2;
    private JLabel lblIssuedBy;
    private JLabel lblIssuedByCN;
    private JLabel lblIssuedByCNValue;
    private JLabel lblIssuedByO;
    private JLabel lblIssuedByOU;
    private JLabel lblIssuedByOUValue;
    private JLabel lblIssuedByOValue;
    private JLabel lblIssuedOn;
    private JLabel lblIssuedOnDate;
    private JLabel lblIssuedTo;
    private JLabel lblIssuedToCN;
    private JLabel lblIssuedToCNValue;
    private JLabel lblIssuedToO;
    private JLabel lblIssuedToOU;
    private JLabel lblIssuedToOUValue;
    private JLabel lblIssuedToOValue;
    private JLabel lblIssuedToSN;
    private JLabel lblIssuedToSNValue;
    private JLabel lblLogo;
    private JLabel lblSHA1;
    private JLabel lblSHA1FingerPrint;
    private JLabel lblValidity;

	/**
	 * Stays null until initData sets it to the localized "Server" text. setServerString can
	 * replace it after construction.
	 */
	private String serverStr=null;
	/**
	 * The certificate shown. initialize skips setup entirely when this is null.
	 */
	private Certificate cert=null;

	/**
	 * Used as the header icon only when initData obtained a non-null image.
	 */
	private ImageIcon logo=null;
	/**
	 * Set to 0 by accept and to 1 by reject in ButtonActionListener.
	 */
	private int returnCode=0;
	
	/**
	 * The order matters. initData must run first because initComponents formats serverStr and uses
	 * logo. initComponents must come before initialize because setCertificate writes into the
	 * labels it creates. An exception in any step is logged, and the dialog is still sized and
	 * given its icon.
	 */
	public ApproveCertificateDialog(JFrame f, Certificate cert) {
		// The third argument makes the dialog modal, so a caller's setVisible(true) blocks until
		// the listener hides it.
		super(f, ApproveCertificateDialog.CERTIFICATE_UI_DIALOGTITLE,true);
		this.cert=cert;

		try {
			initData();
			initComponents();
			initialize();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
		// This runs after initComponents has called pack(), so the fixed configured size replaces
		// the packed size.
		setDialogSize();
		setIconImage(WGImageFactory.getInstance().getImage("com/oblato/uiutil/images/attention_notice.png").getImage());
		// The window's close button does nothing. The dialog is hidden only through the accept or
		// reject commands.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Applies the shared static size and fixes it, so the GroupLayout gaps stretch only within
	 * these bounds.
	 */
	private void setDialogSize() {
		setSize(CERTIFICATE_UI_WIDTH , CERTIFICATE_UI_HEIGHT );
		setResizable(false);
	}

	/**
	 * Re-renders the first header line with the given name in place of {0}. The constructor has
	 * already rendered it once with the default server text.
	 */
	public void setServerString(String s) {
		serverStr=s;
		// For example, with the default pattern and s = "Server", the label reads "You must accept
		// this certificate to get data from the Server." The HTML wrapper lets JLabel wrap the
		// text over several lines.
		lblHeader1.setText("<HTML><BODY>" + MessageFormat.format(CERTIFICATE_UI_HEADER1, serverStr) + "</BODY></HTML>");
	}

	/**
	 * Supplies the fallback server text and loads the header logo before initComponents uses them.
	 */
	private void initData() {
		if (serverStr==null) {
			serverStr=CERTIFICATE_UI_SERVER;
		}

		logo=WGImageFactory.getInstance().getImage("com/oblato/uiutil/images/wg_white.png");
	}

	/**
	 * Fills the labels and wires up input. When cert is null it returns before any key bindings,
	 * mnemonics or listeners are registered.
	 */
	private void initialize() {
		if (cert==null) {
			return;
		}
		setCertificate(cert);
        // Enter maps to accept and Escape to reject. Both send their command string through the
        // same listener as the buttons.
        KeyStroke ks_accept =
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        KeyStroke ks_reject =
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        ButtonActionListener listener=new ButtonActionListener();
        // The bindings are registered on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so
        // the keys work whichever component inside the dialog has focus.
        getRootPane().
            registerKeyboardAction(listener,"accept",ks_accept,JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        getRootPane().
            registerKeyboardAction(listener,"reject",ks_reject,JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        btnReject.setActionCommand("reject");
        // An empty mnemonic string makes charAt(0) throw here, and the constructor's catch then
        // logs it, leaving the accept button without its listener and mnemonic.
        btnReject.setMnemonic(CERTIFICATE_UI_BTNREJECT_MNE.charAt(0));
        btnReject.addActionListener(listener);
        btnAccept.setActionCommand("accept");
        btnAccept.setMnemonic(CERTIFICATE_UI_BTNACCEPT_MNE.charAt(0));
        btnAccept.addActionListener(listener);
	}

	/**
	 * Meaningful after the modal dialog has been hidden: 0 for accept and 1 for reject.
	 */
	public int getReturnCode() {
		return returnCode;
	}

	/**
	 * Parses the principal's RFC 2253 name and returns the value of the first RDN whose type
	 * matches case-insensitively, or "" if none does. For example, "CN=Example CA,O=Example
	 * Org,C=US" with type "O" gives "Example Org", and with "OU" gives "". LdapName lists the
	 * rightmost RDN first, so if a type repeats, the occurrence nearest the end of the string
	 * wins.
	 */
	private static String getDnValue(X500Principal p, String type) throws InvalidNameException {
		for (Rdn rdn : new LdapName(p.getName()).getRdns()) {
			if (rdn.getType().equalsIgnoreCase(type)) return rdn.getValue().toString();
		}
		return "";
	}

	/**
	 * Fills the value labels from cert. A non-X509 certificate throws inside the try. The
	 * exception is logged, and labels set before the failure keep their new text.
	 */
	public void setCertificate(Certificate cert) {
		this.cert=cert;
		try {
			X509Certificate x509cert=(X509Certificate)this.cert;
			// Values are looked up by attribute type, so the order of the DN parts and commas
			// escaped inside values do not matter. A missing attribute shows as empty text.
			String O=getDnValue(x509cert.getIssuerX500Principal(), "O");
			String CN=getDnValue(x509cert.getIssuerX500Principal(), "CN");
			lblIssuedByOValue.setText(O);
			lblIssuedByCNValue.setText(CN);
			// The OU value labels always receive the placeholder text rather than a value taken
			// from the certificate.
			lblIssuedByOUValue.setText(CERTIFICATE_UI_OUVALUE);
			O=getDnValue(x509cert.getSubjectX500Principal(), "O");
			CN=getDnValue(x509cert.getSubjectX500Principal(), "CN");
			lblIssuedToOValue.setText(O);
			lblIssuedToCNValue.setText(CN);
			lblIssuedToOUValue.setText(CERTIFICATE_UI_OUVALUE);
			// Shown in decimal, because BigInteger.toString uses radix 10.
			lblIssuedToSNValue.setText(x509cert.getSerialNumber().toString());
			// Date.toString formats the time in the JVM's default time zone.
			lblExpiresOnDate.setText(x509cert.getNotAfter().toString());
			lblIssuedOnDate.setText(x509cert.getNotBefore().toString());
			// The bytes passed to the fingerprint helper come from getTBSCertificate, the
			// to-be-signed part of the certificate, together with the algorithm name "SHA1".
			lblSHA1.setText(CustomKeyManager.getFingerPrint(x509cert.getTBSCertificate(),"SHA1"));
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
	
    /**
     * Creates every component, sets its static text, and builds three GroupLayouts: one for the
     * header, one for the two-column details panel, and one for the content pane that stacks
     * header, details and buttons. pack() at the end is later overridden by setDialogSize.
     */
    private void initComponents() {

        headerPanel = new JPanel();
        lblHeader1 = new JLabel();
        lblHeader2 = new JLabel();
        lblLogo = new JLabel();
        ceritficatePanel = new JPanel();
        lblIssuedTo = new JLabel();
        lblIssuedBy = new JLabel();
        lblIssuedToCN = new JLabel();
        lblIssuedToO = new JLabel();
        lblIssuedToOU = new JLabel();
        lblIssuedToSN = new JLabel();
        lblIssuedByCN = new JLabel();
        lblIssuedByO = new JLabel();
        lblIssuedByOU = new JLabel();
        lblValidity = new JLabel();
        lblIssuedOn = new JLabel();
        lblExpiresOn = new JLabel();
        lblFingerPrint = new JLabel();
        lblSHA1FingerPrint = new JLabel();
        lblIssuedByOUValue = new JLabel();
        lblIssuedOnDate = new JLabel();
        lblExpiresOnDate = new JLabel();
        lblSHA1 = new JLabel();
        lblIssuedByOValue = new JLabel();
        lblIssuedByCNValue = new JLabel();
        lblIssuedToCNValue = new JLabel();
        lblIssuedToOValue = new JLabel();
        lblIssuedToOUValue = new JLabel();
        lblIssuedToSNValue = new JLabel();
        btnReject = new JButton();
        btnAccept = new JButton();

        setBackground(new Color(0, 0, 0));

        headerPanel.setBackground(Color.white);

        // In these Font constructors a style of 1 is Font.BOLD and 0 is Font.PLAIN. Headings use
        // bold, while field names and values use plain.
        lblHeader1.setFont(new Font("Dialog", 1, 12));
        lblHeader1.setLabelFor(lblHeader1);
        // serverStr here already holds the default server text from initData. setServerString
        // re-renders this line later.
        lblHeader1.setText("<HTML><BODY>" + MessageFormat.format(CERTIFICATE_UI_HEADER1, serverStr) + "</BODY></HTML>");
        lblHeader1.setHorizontalTextPosition(SwingConstants.LEFT);

        lblHeader2.setFont(new Font("Dialog", 1, 12));
        lblHeader2.setLabelFor(lblHeader1);
        lblHeader2.setText("<HTML><BODY>" + CERTIFICATE_UI_HEADER2 + "</BODY></HTML>");
        lblHeader2.setHorizontalTextPosition(SwingConstants.LEFT);

        lblLogo.setFont(new Font("Dialog", 1, 12));
        if (logo!=null)
			lblLogo.setIcon(logo);
        lblLogo.setLabelFor(lblHeader1);
        lblLogo.setHorizontalTextPosition(SwingConstants.LEFT);

        // The two header lines are stacked on the left with a 25-pixel left gap and sit 39 pixels
        // from the logo on the right. Each component may grow up to Short.MAX_VALUE wide.
        GroupLayout headerPanelLayout = new GroupLayout(headerPanel);
        headerPanel.setLayout(headerPanelLayout);
        headerPanelLayout.setHorizontalGroup(
            headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(headerPanelLayout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(headerPanelLayout.createSequentialGroup()
                        .addComponent(lblHeader2, GroupLayout.DEFAULT_SIZE, 249, Short.MAX_VALUE)
                        .addGap(44, 44, 44))
                    .addComponent(lblHeader1, GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE))
                .addGap(39, 39, 39)
                .addComponent(lblLogo, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
                .addContainerGap())
        );
        headerPanelLayout.setVerticalGroup(
            headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(headerPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblLogo)
                    .addGroup(headerPanelLayout.createSequentialGroup()
                        .addComponent(lblHeader1)
                        .addGap(16, 16, 16)
                        .addComponent(lblHeader2)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The details panel is framed by a titled border that uses the localized "Certificate
        // Details" text in bold.
        ceritficatePanel.setBorder(BorderFactory.createTitledBorder(null, CERTIFICATE_UI_CERTDETAILS, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 1, 12)));

        lblIssuedTo.setFont(new Font("Dialog", 1, 12));
        lblIssuedTo.setLabelFor(lblHeader1);
        lblIssuedTo.setText(CERTIFICATE_UI_ISSUEDTO);
        lblIssuedTo.setHorizontalTextPosition(SwingConstants.LEFT);

        lblIssuedBy.setFont(new Font("Dialog", 1, 12));
        lblIssuedBy.setLabelFor(lblHeader1);
        lblIssuedBy.setText(CERTIFICATE_UI_ISSUEDBY);
        lblIssuedBy.setHorizontalTextPosition(SwingConstants.LEFT);

        lblIssuedToCN.setFont(new Font("Dialog", 0, 12));
        lblIssuedToCN.setLabelFor(lblHeader1);
        lblIssuedToCN.setText(CERTIFICATE_UI_CN);
        lblIssuedToCN.setHorizontalTextPosition(SwingConstants.LEFT);

        lblIssuedToO.setFont(new Font("Dialog", 0, 12));
        lblIssuedToO.setLabelFor(lblHeader1);
        lblIssuedToO.setText(CERTIFICATE_UI_ORG);
        lblIssuedToO.setHorizontalTextPosition(SwingConstants.LEFT);

        lblIssuedToOU.setFont(new Font("Dialog", 0, 12));
        lblIssuedToOU.setLabelFor(lblHeader1);
        lblIssuedToOU.setText(CERTIFICATE_UI_OU);
        lblIssuedToOU.setHorizontalTextPosition(SwingConstants.LEFT);

        lblIssuedToSN.setFont(new Font("Dialog", 0, 12));
        lblIssuedToSN.setLabelFor(lblHeader1);
        lblIssuedToSN.setText(CERTIFICATE_UI_SN);
        lblIssuedToSN.setHorizontalTextPosition(SwingConstants.LEFT);

        lblIssuedByCN.setFont(new Font("Dialog", 0, 12));
        lblIssuedByCN.setLabelFor(lblHeader1);
        lblIssuedByCN.setText(CERTIFICATE_UI_CN);
        lblIssuedByCN.setHorizontalTextPosition(SwingConstants.LEFT);

        lblIssuedByO.setFont(new Font("Dialog", 0, 12));
        lblIssuedByO.setLabelFor(lblHeader1);
        lblIssuedByO.setText(CERTIFICATE_UI_ORG);
        lblIssuedByO.setHorizontalTextPosition(SwingConstants.LEFT);

        lblIssuedByOU.setFont(new Font("Dialog", 0, 12));
        lblIssuedByOU.setLabelFor(lblHeader1);
        lblIssuedByOU.setText(CERTIFICATE_UI_OU);
        lblIssuedByOU.setHorizontalTextPosition(SwingConstants.LEFT);

        lblValidity.setFont(new Font("Dialog", 1, 12));
        lblValidity.setLabelFor(lblHeader1);
        lblValidity.setText(CERTIFICATE_UI_VALIDITY);
        lblValidity.setHorizontalTextPosition(SwingConstants.LEFT);

        lblIssuedOn.setFont(new Font("Dialog", 0, 12));
        lblIssuedOn.setLabelFor(lblHeader1);
        lblIssuedOn.setText(CERTIFICATE_UI_ISSUEDON);
        lblIssuedOn.setHorizontalTextPosition(SwingConstants.LEFT);

        lblExpiresOn.setFont(new Font("Dialog", 0, 12));
        lblExpiresOn.setLabelFor(lblHeader1);
        lblExpiresOn.setText(CERTIFICATE_UI_EXPIRESON);
        lblExpiresOn.setHorizontalTextPosition(SwingConstants.LEFT);

        lblFingerPrint.setFont(new Font("Dialog", 1, 12));
        lblFingerPrint.setLabelFor(lblHeader1);
        lblFingerPrint.setText(CERTIFICATE_UI_FINGERPRINT);
        lblFingerPrint.setHorizontalTextPosition(SwingConstants.LEFT);

        lblSHA1FingerPrint.setFont(new Font("Dialog", 0, 12));
        lblSHA1FingerPrint.setLabelFor(lblHeader1);
        lblSHA1FingerPrint.setText(CERTIFICATE_UI_SHA1FINGERPRINT);
        lblSHA1FingerPrint.setHorizontalTextPosition(SwingConstants.LEFT);

        lblIssuedByOUValue.setFont(new Font("Dialog", 0, 12));
        lblIssuedByOUValue.setLabelFor(lblHeader1);
        lblIssuedByOUValue.setText(CERTIFICATE_UI_OUVALUE);
        lblIssuedByOUValue.setHorizontalTextPosition(SwingConstants.LEFT);

        lblIssuedOnDate.setFont(new Font("Dialog", 0, 12));
        lblIssuedOnDate.setLabelFor(lblHeader1);
        lblIssuedOnDate.setHorizontalTextPosition(SwingConstants.LEFT);

        lblExpiresOnDate.setFont(new Font("Dialog", 0, 12));
        lblExpiresOnDate.setLabelFor(lblHeader1);
        lblExpiresOnDate.setHorizontalTextPosition(SwingConstants.LEFT);

        lblSHA1.setFont(new Font("Dialog", 0, 12));
        lblSHA1.setLabelFor(lblHeader1);
        lblSHA1.setHorizontalTextPosition(SwingConstants.LEFT);

        lblIssuedByOValue.setFont(new Font("Dialog", 0, 12));
        lblIssuedByOValue.setLabelFor(lblHeader1);
        lblIssuedByOValue.setHorizontalTextPosition(SwingConstants.LEFT);

        lblIssuedByCNValue.setFont(new Font("Dialog", 0, 12));
        lblIssuedByCNValue.setLabelFor(lblHeader1);
        lblIssuedByCNValue.setHorizontalTextPosition(SwingConstants.LEFT);

        lblIssuedToCNValue.setFont(new Font("Dialog", 0, 12));
        lblIssuedToCNValue.setLabelFor(lblHeader1);
        lblIssuedToCNValue.setHorizontalTextPosition(SwingConstants.LEFT);

        lblIssuedToOValue.setFont(new Font("Dialog", 0, 12));
        lblIssuedToOValue.setLabelFor(lblHeader1);
        lblIssuedToOValue.setHorizontalTextPosition(SwingConstants.LEFT);

        lblIssuedToOUValue.setFont(new Font("Dialog", 0, 12));
        lblIssuedToOUValue.setLabelFor(lblHeader1);
        lblIssuedToOUValue.setText(CERTIFICATE_UI_OUVALUE);
        lblIssuedToOUValue.setHorizontalTextPosition(SwingConstants.LEFT);

        lblIssuedToSNValue.setFont(new Font("Dialog", 0, 12));
        lblIssuedToSNValue.setLabelFor(lblHeader1);
        lblIssuedToSNValue.setHorizontalTextPosition(SwingConstants.LEFT);

        // Two columns: field names on the left, each at least 150 pixels wide (the four section
        // headings at 97), and values on the right, at least 314 pixels. The value column's top
        // row is the CN value, so the value rows line up with the name rows through the baseline
        // groups in the vertical layout.
        GroupLayout ceritficatePanelLayout = new GroupLayout(ceritficatePanel);
        ceritficatePanel.setLayout(ceritficatePanelLayout);
        ceritficatePanelLayout.setHorizontalGroup(
            ceritficatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(ceritficatePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(ceritficatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblIssuedTo, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblIssuedToCN, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .addComponent(lblIssuedToO, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .addComponent(lblIssuedToOU, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .addComponent(lblIssuedToSN, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .addComponent(lblIssuedBy, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblIssuedByCN, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .addComponent(lblIssuedByO, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .addComponent(lblIssuedByOU, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .addComponent(lblValidity, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblIssuedOn, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .addComponent(lblExpiresOn, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                    .addComponent(lblFingerPrint, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblSHA1FingerPrint, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(ceritficatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblIssuedToCNValue, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
                    .addComponent(lblIssuedToOValue, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
                    .addComponent(lblIssuedToOUValue, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
                    .addComponent(lblIssuedToSNValue, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
                    .addComponent(lblIssuedByCNValue, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
                    .addComponent(lblIssuedByOValue, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
                    .addComponent(lblIssuedByOUValue, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
                    .addComponent(lblIssuedOnDate, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
                    .addComponent(lblExpiresOnDate, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
                    .addComponent(lblSHA1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Gives the four bold section headings one common width, the largest of their preferred
        // widths.
        ceritficatePanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {lblFingerPrint, lblIssuedBy, lblIssuedTo, lblValidity});

        // Each name/value pair shares a BASELINE row. Fixed gaps of 10 and 14 pixels separate the
        // Issued To, Issued By, Validity and Fingerprint sections.
        ceritficatePanelLayout.setVerticalGroup(
            ceritficatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(ceritficatePanelLayout.createSequentialGroup()
                .addComponent(lblIssuedTo)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(ceritficatePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblIssuedToCN)
                    .addComponent(lblIssuedToCNValue))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(ceritficatePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblIssuedToO)
                    .addComponent(lblIssuedToOValue))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(ceritficatePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblIssuedToOU)
                    .addComponent(lblIssuedToOUValue))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(ceritficatePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblIssuedToSN)
                    .addComponent(lblIssuedToSNValue))
                .addGap(10, 10, 10)
                .addComponent(lblIssuedBy)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(ceritficatePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblIssuedByCN)
                    .addComponent(lblIssuedByCNValue))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(ceritficatePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblIssuedByO)
                    .addComponent(lblIssuedByOValue))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(ceritficatePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblIssuedByOU)
                    .addComponent(lblIssuedByOUValue))
                .addGap(14, 14, 14)
                .addComponent(lblValidity)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(ceritficatePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblIssuedOn)
                    .addComponent(lblIssuedOnDate))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(ceritficatePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblExpiresOn)
                    .addComponent(lblExpiresOnDate))
                .addGap(14, 14, 14)
                .addComponent(lblFingerPrint)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(ceritficatePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblSHA1FingerPrint)
                    .addComponent(lblSHA1))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Links the heights of all value labels, so a label that is still empty (before
        // setCertificate, or for a missing DN part) keeps the same row height as the filled ones.
        ceritficatePanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {lblExpiresOnDate, lblIssuedByCNValue, lblIssuedByOUValue, lblIssuedByOValue, lblIssuedOnDate, lblIssuedToCNValue, lblIssuedToOUValue, lblIssuedToOValue, lblIssuedToSNValue, lblSHA1});

        btnReject.setText(CERTIFICATE_UI_BTNREJECT);

        btnAccept.setText(CERTIFICATE_UI_BTNACCEPT);

        // The header spans the full width. The details panel is inset 10 pixels on each side, and
        // the buttons are right-aligned with 18 pixels at the right edge and at least 374 pixels
        // of gap on their left.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(ceritficatePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(10, 10, 10))
            .addComponent(headerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(374, Short.MAX_VALUE)
                .addComponent(btnAccept)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnReject)
                .addGap(18, 18, 18))
        );

        // Accept and Reject get the same width here and the same height below, whatever their
        // localized texts are.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {btnAccept, btnReject});

        // The header and details panel stay at their preferred heights, while the gap before the
        // buttons (at least 7 pixels) absorbs the extra height from the fixed dialog size, keeping
        // the buttons at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(headerPanel, GroupLayout.PREFERRED_SIZE,  GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(ceritficatePanel, GroupLayout.PREFERRED_SIZE,  GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnReject)
                    .addComponent(btnAccept))
                .addContainerGap())
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {btnAccept, btnReject});

        pack();
    }
    
    /**
     * Centers the dialog on the whole screen using its current size, so it should be called after
     * the size is set. With a 1920 x 1080 screen and a 555 x 545 dialog, x = 960 - 277 = 683 and y
     * = 540 - 272 = 268.
     */
    public void snapToCenter(Component comp) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension windowSize = this.getSize();
        int x = (screenSize.width / 2) - (windowSize.width / 2);
        int y = (screenSize.height / 2) - (windowSize.height / 2);
        // Clamping at 0 keeps the top-left corner on screen when the dialog is larger than the
        // screen.
        this.setLocation(Math.max(x, 0), Math.max(y, 0));
    }
    
    /**
     * Shared by both buttons and both key bindings, and dispatches on the action command. As an
     * inner class it writes returnCode and hides the enclosing dialog, which ends the modal wait
     * in the caller.
     */
    class ButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			String cmd=e.getActionCommand();
			// The commands are compared case-insensitively. Any other command changes nothing and
			// leaves the dialog visible.
			if (cmd.equalsIgnoreCase("accept")) {
				returnCode=0;
				setVisible(false);
			}
			else if (cmd.equalsIgnoreCase("reject")) {
				returnCode=1;
				setVisible(false);
			}
		}
	}
}
