/*
 * A wizard page for choosing how a mobile VPN group's tunnel is authenticated: a typed pre-shared
 * passphrase, or a certificate from a management server. The constructor builds the layout,
 * attaches the listeners, loads values from the wizard's group and system parameters, then clears
 * the change flags and sets which fields are enabled. Document and radio listeners report
 * completeness to the wizard through fireContentStatus using getContentState. syncValues writes
 * the choice back to the group. When asked to validate, it checks the passphrase rules, or for
 * certificates checks for a local CA file and logs in to the server. The change flags decide
 * whether passphrases are validated and saved.
 */
package com.oblato.vpm.ui.remoteusers.wiz;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WSMServer;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.DVCPclientObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.io.File;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.net.ssl.X509TrustManager;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Tunnel authentication method page.
 */
public class TunnelAuthMethodPane extends WizardPane {
    static Logger     logger      = Logger.getLogger(TunnelAuthMethodPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz.Resource";
    /**
     * Set by the static block. If loading the bundle throws, it stays null and initLocalization is
     * skipped, so the English texts from resourceDefaults stay in use.
     */
    static ResourceBundle res = null;

    /**
     * These read the static texts once per instance, after class initialization has resolved them.
     * Changing the statics later does not relabel a pane that already exists.
     */
    private final String TITLE      = titleText;
    private final String DESCR1     = descr1;
    private final String CA_COMMENT = caCommentText;
    private String         sep         = File.separator;
    /**
     * Overwritten by each getAndVerifyDvcpServerIP call. It holds the last certificate path that
     * was checked.
     */
    private String         certFile    = new String();
    private String         keytoolFile = VpmProperties.KEYTOOL_PATH;

    private WizardObj      wizardObj;
    /**
     * Stays false while the constructor fills the fields. The document listeners test it, so text
     * set in code (the filler spaces, the stored CA passphrase) is not counted as a user edit.
     */
    private boolean        doneInit            = false;
    /**
     * Set by edits to either tunnel field and cleared by initializeState. It controls both the
     * length, match and ASCII checks and whether the encrypted passphrase is written to the group.
     * An untouched existing passphrase is therefore left exactly as stored.
     */
    private boolean        passPhraseChanged   = false;
    /**
     * Set by edits to the administration passphrase field. It decides whether syncValues replaces
     * the wizard's CA passphrase and whether isPasswordCorrect takes the field text or the stored
     * value.
     */
    private boolean        caPassPhraseChanged = false;

    private JLabel         lblTitle            = new JLabel(TITLE);
    private JLabel         lblDescr1           = new JLabel(DESCR1);
    private JRadioButton   rdbPresharedKey     = new JRadioButton(rdbPresharedKeyText);
    private JRadioButton   rdbCertificate      = new JRadioButton(rdbCertificateText);
    private JLabel         lblImage            = new JLabel();
    private JLabel         lblCAComment        = new JLabel(CA_COMMENT);
    private JLabel         lblAdminPass        = new JLabel(lblAdminPassText);
    private JPasswordField pwdWMServer         = new PasswordFieldExtended();
    private JLabel         lblTunnelPass       = new JLabel(lblTunnelPassText);
    private JLabel         lblTunnelPassConfirm= new JLabel(lblTunnelPassConfirmText);
    private JPasswordField pwdTunnel           = new PasswordFieldExtended();
    private JPasswordField pwdTunnelPassConfirm = new PasswordFieldExtended();
    private JLabel         lblIpAddress= new JLabel(lblIpAddressText);
    /**
     * Used three ways for the certificate method: as the folder name when looking for the CA file,
     * as the host for the server login, and as the IP saved on success.
     */
    private IPTextField    ipField             = new IPTextField();

    private JLabel         lblLearnMore = new JLabel(lblLearnMoreText);
    private JLabel         lblLink     = new JLabel(lblLinkText);

//  ***************************************************************************
//  Constructor
//  ***************************************************************************
    /**
     * Constructor.
     */
    public TunnelAuthMethodPane(WizardObj wizardObj) {

        // The order matters. jbInit creates the components, and initialize adds listeners and a
        // default selection. populateValues then overrides them from the group, and
        // initializeState resets the flags and enabled states. Any Throwable is logged and
        // swallowed, so construction still returns a pane even if a step failed partway.
        try {
            this.wizardObj = wizardObj;
            doneInit = false;
            jbInit();
            initialize();
            populateValues();
            initializeState();
            // Set last, so listener callbacks triggered by setText calls in populateValues return
            // early.
            doneInit = true;
        } catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

//  ***************************************************************************
//  getPaneName
//  ***************************************************************************
    public String getPaneName() {
        // Class.toString gives "class " followed by the fully qualified name, so the pane name
        // includes that prefix.
        return TunnelAuthMethodPane.class.toString();
    }

//  ***************************************************************************
//  jbInit
//  ***************************************************************************
    private void jbInit() throws Exception {

        // Builds a white header (title left, icon right, separator below) and a body. The body
        // holds the description, a pre-shared key section above a certificate section, and a
        // footer with a help link.
        lblImage.setIcon(VpmUIManager.getIcon("logo.icon"));

        setLayout( new BorderLayout(0, 2) );
        //////////////////////////////////////////////////////////////////////
        JPanel headerPanel = new JPanel( new BorderLayout(0, 3) );
        add(headerPanel, BorderLayout.NORTH);
        headerPanel.setBackground(Color.white);

        ////////////////////////////////////////////////////
        JPanel titlePanel = new JPanel( new BorderLayout() );
        headerPanel.add(titlePanel, BorderLayout.CENTER);
        titlePanel.setBackground(Color.white);
        titlePanel.setBorder(new EmptyBorder(0, 15, 0, 0));
        ////////////////////////////////////////////////////
        titlePanel.add(lblTitle, BorderLayout.WEST);
        lblTitle.setFont( new Font("Dialog", Font.BOLD, 12) );
        lblTitle.setForeground(Color.black);
        lblTitle.setVerticalAlignment(JLabel.CENTER);
        ////////////////////////////////////////////////////
        headerPanel.add( new JSeparator(), BorderLayout.SOUTH);
        ////////////////////////////////////////////////////
        headerPanel.add(lblImage, BorderLayout.EAST);

        //////////////////////////////////////////////////////////////////////
        JPanel bodyPanel = new JPanel( new BorderLayout(0, 5) );
        add(bodyPanel, BorderLayout.CENTER);
        ////////////////////////////////////////////////////
        bodyPanel.setBorder(new EmptyBorder(10, 20, 20, 20));

        ////////////////////////////////////////////////////
        bodyPanel.add(lblDescr1, BorderLayout.NORTH);
        ////////////////////////////////////////////////////
        // RADIO BUTTONS...
        ButtonGroup methods = new ButtonGroup();

        // The group makes the two radios mutually exclusive. Selecting one produces DESELECTED on
        // the other and SELECTED on itself; the handlers below act only on SELECTED.
        methods.add(rdbPresharedKey);
        methods.add(rdbCertificate);

        JPanel methodsPanel = new JPanel( new BorderLayout(0, 0) );
        bodyPanel.add(methodsPanel, BorderLayout.CENTER);
        methodsPanel.setBorder(new EmptyBorder(0, 15, 0, 20));

        //
        // Pre-Shared Key Panel
        //
        JPanel preSharedPanel = new JPanel();
        methodsPanel.add(preSharedPanel, BorderLayout.NORTH);
        VerticalFlowLayout pskLayout = new VerticalFlowLayout();
        pskLayout.setHgap(0);
        pskLayout.setVgap(3);
        preSharedPanel.setLayout(pskLayout);

        ////////////////////////////////////////////////////
        // Pre-Shared Key radio button
        preSharedPanel.add(rdbPresharedKey);

        // A 2 by 3 spring grid. Each row is a label, a password field and horizontal glue, giving
        // six children. makeCompactGrid is called with 2 rows, 3 columns, no initial offset, 20 px
        // horizontal and 5 px vertical padding, and the child count must match rows times columns.
        JPanel panelTiny = new JPanel(new SpringLayout());
        preSharedPanel.add(panelTiny);
        panelTiny.setBorder(new EmptyBorder(0, 25, 0, 0));

        ////////////////////////////////////////////////////
        // Tunnel passphrase
        panelTiny.add(lblTunnelPass);
        panelTiny.add(pwdTunnel);
        panelTiny.add(Box.createHorizontalGlue());
        panelTiny.add(lblTunnelPassConfirm);
        panelTiny.add(pwdTunnelPassConfirm);
        panelTiny.add(Box.createHorizontalGlue());
        Dimension d;
        d = pwdTunnel.getPreferredSize();
        // The width is fixed at 150 px while the default height is kept, so both passphrase fields
        // line up at the same width.
        pwdTunnel.setPreferredSize( new Dimension(150, d.height) );
        d = pwdTunnelPassConfirm.getPreferredSize();
        pwdTunnelPassConfirm.setPreferredSize( new Dimension(150, d.height) );
        SpringUtilities.makeCompactGrid(panelTiny, 2, 3, 0, 0, 20, 5);

        //
        // Generate certificate Panel
        //
        JPanel certificatePanel = new JPanel();
        methodsPanel.add(certificatePanel, BorderLayout.CENTER);
        VerticalFlowLayout certLayout = new VerticalFlowLayout();
        certLayout.setHgap(0);
        certLayout.setVgap(3);
        certificatePanel.setLayout(certLayout);

        ////////////////////////////////////////////////////
        certificatePanel.add(rdbCertificate);

        // The variable is reused for the certificate comment row. The earlier grid panel is
        // already attached to preSharedPanel, so reassigning the variable does not remove it.
        panelTiny = new JPanel( new FlowLayout(FlowLayout.LEADING, 0, 0) );
        certificatePanel.add(panelTiny);
        panelTiny.setBorder(new EmptyBorder(0, 25, 0, 0));

        ////////////////////////////////////////////////////
        panelTiny.add(lblCAComment);

        ////////////////////////////////////////////////////
        JPanel panelTiny2 = new JPanel(new SpringLayout());
        certificatePanel.add(panelTiny2);
        panelTiny2.setBorder(new EmptyBorder(7, 25, 0, 0));

        ////////////////////////////////////////////////////
        // IP Addr
        panelTiny2.add(lblIpAddress);
        panelTiny2.add(ipField);
        panelTiny2.add(Box.createHorizontalGlue());

        // Mgnt Server password
        panelTiny2.add(lblAdminPass);
        panelTiny2.add(pwdWMServer);
        panelTiny2.add(Box.createHorizontalGlue());

        // Right-aligning the labels makes their text end against the fields in the grid column.
        lblIpAddress.setHorizontalAlignment(SwingConstants.TRAILING);
        lblAdminPass.setHorizontalAlignment(SwingConstants.TRAILING);

        d = ipField.getPreferredSize();
        ipField.setPreferredSize( new Dimension(150, d.height) );

        d = pwdWMServer.getPreferredSize();
        pwdWMServer.setPreferredSize( new Dimension(150, d.height) );

        // The same 2 by 3 layout as the passphrase grid (IP row, then passphrase row), with 11 px
        // horizontal padding.
        SpringUtilities.makeCompactGrid(panelTiny2, 2, 3, 0, 0, 11, 5);

        JPanel footer = new JPanel( new BorderLayout(0, 15) );
        bodyPanel.add(footer, BorderLayout.SOUTH);

        // Learn more link
        JPanel panelTiny3 = new JPanel( new FlowLayout(FlowLayout.LEADING, 0, 0) );
        footer.add(panelTiny3, BorderLayout.CENTER);

        panelTiny3.add(lblLearnMore);
        panelTiny3.add( Box.createHorizontalStrut(5) );
        panelTiny3.add(lblLink);

        lblLearnMore.setForeground(Color.blue);
        lblLink.setForeground(Color.blue);

        // The help URL is looked up by this class's fully qualified name. The adapter gets both
        // the URL and this pane.
        String url = HelpManager.getMappedFullURL(getClass().getName(), "", "");
        lblLink.addMouseListener( new LinkMouseAdapter( url, this ) );

        ////////////////////////////////////////////////////////////////
        // Setup the listeners.
        rdbPresharedKey.addItemListener( new TunnelAuthMethodPane_rdbPresharedKey_itemAdapter( this ) );
        rdbCertificate.addItemListener( new TunnelAuthMethodPane_rdbCertificate_itemAdapter( this ) );
    }

//  ***************************************************************************
//  initialize
//  ***************************************************************************
    private void initialize() {

        // A default so that one method is always selected before populateValues runs. The item
        // handlers do not check doneInit, so this selection already runs guiComponentsState and
        // fireContentStatus during construction.
        rdbPresharedKey.setSelected(true);

        ////////////////////////////////////////////////////////////////////
        DocumentListener passListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
            }
            public void insertUpdate(DocumentEvent e) {
                // Ignores text set by populateValues while the constructor is still running.
                if(doneInit == false) return;
                passPhraseChanged = true;
                // Recomputes whether the required fields are non-empty and reports it through
                // fireContentStatus, which is not defined in this class. Each keystroke therefore
                // updates the wizard's view of whether the page is complete.
                fireContentStatus( getContentState() );
            }
            public void removeUpdate(DocumentEvent e) {
                if(doneInit == false) return;
                passPhraseChanged = true;
                fireContentStatus( getContentState() );
            }
        };


        pwdTunnel.getDocument().addDocumentListener(passListener);
        pwdTunnelPassConfirm.getDocument().addDocumentListener(passListener);

        ////////////////////////////////////////////////////////////////////
        DocumentListener caPassListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
            }
            public void insertUpdate(DocumentEvent e) {
                if(doneInit == false) return;
                caPassPhraseChanged = true;
                fireContentStatus(getContentState());
            }
            public void removeUpdate(DocumentEvent e) {
                if(doneInit == false) return;
                caPassPhraseChanged = true;
                fireContentStatus(getContentState());
            }
        };
        pwdWMServer.getDocument().addDocumentListener(caPassListener);
    }

//  ***************************************************************************
//  initializeState
//  ***************************************************************************
    public void initializeState() {
        // The focus request is deferred to the event queue so it runs after the current work, when
        // the pane can be displayable; requestFocusInWindow has no effect on a component that is
        // not shown.
        SwingUtilities.invokeLater( new Runnable() {
            public void run() { rdbPresharedKey.requestFocusInWindow(); }
        } );

        // After this, the values loaded by populateValues count as unchanged. syncValues will
        // neither validate nor re-save them until the user types again. initializeState is public,
        // so calling it again discards any pending edits flags.
        passPhraseChanged = false;
        caPassPhraseChanged = false;

        guiComponentsState();
        fireContentStatus( getContentState() );
    }

//  ***************************************************************************
//  populateValues
//  ***************************************************************************
    public void populateValues() {

        // Init the authentication method
        GroupMuvpnInfoObj group = wizardObj.getGroupObj();

        // Any value other than "certificate" selects the pre-shared key method.
        // getTunnelAuthMethod must return non-null here.
        if( group.getTunnelAuthMethod().equals("certificate") ) {
            rdbCertificate.setSelected(true);
        } else {
            rdbPresharedKey.setSelected(true);
        }

        // Init the passphrase
        String ppStr = group.getPassphrase();

        // The stored passphrase is not loaded into the fields. Instead both get a run of 21
        // spaces, so getContentState sees non-empty fields while passPhraseChanged stays false. If
        // the user retypes only one field, the untouched field's spaces make the match check fail.
        if( ppStr != null && ppStr.length() > 0 ) {
            pwdTunnel.setText("                     ");
            pwdTunnelPassConfirm.setText("                     ");
        }

        String imServerIP = new String();

        // Init Management server IP
        SystemParamsObj sys = (SystemParamsObj)wizardObj.getPropManager().getProp(
                "system-parameters", "");
        // The system parameters' management server IP is preferred. When it is blank, the primary
        // server host IP from the DVCP client settings is used, if a DVCP client object exists.
        imServerIP = sys.getManagementServerIP();

        // A null value, or one that is only whitespace, is treated as not set and triggers the
        // fallback.
        if( imServerIP != null && ! imServerIP.trim().equals("") ) {
            ipField.setText(imServerIP);
        } else if (sys != null) {
            DVCPclientObj dvcp = sys.getDVCPclient();
            if (dvcp != null) ipField.setText(dvcp.getPrimaryServer().getHostIP());
        }

        // Init ca passphrase
        String caPassphrase = wizardObj.getCaPassphrase();

        // Unlike the tunnel passphrase, the stored CA passphrase is put back as real text, so the
        // field shows what was entered before.
        if( caPassphrase != null && caPassphrase.length() > 0 ) {
            pwdWMServer.setText(caPassphrase);
        }
    }

//  ***************************************************************************
//  syncValues
//  ***************************************************************************
    public boolean syncValues(boolean validate) {
        // The chosen method is written to the group before any validation. A false return
        // therefore still leaves the method updated; false keeps the user on this page.
        String wmIP;

        // Put the authentication method in the group object
        GroupMuvpnInfoObj group = wizardObj.getGroupObj();
        if( rdbPresharedKey.isSelected() ) {
            group.setTunnelAuthMethod("pre-shared-key");
        } else {
            group.setTunnelAuthMethod("certificate");
        }

        // If validate is turned on, do some validations.
        if(validate) {
            // Make sure the passphrases meet our criteria.
            if( rdbPresharedKey.isSelected() && passPhraseChanged) {
                String pass1 = new String( pwdTunnel.getPassword() );

                if( pass1.length() < 8 ||
                    pass1.length() > 32 ) {

                    // The bounds fill the {0} and {1} placeholders of passphraseCharMsg, so the
                    // dialog shows the same limits the code enforces.
                    Object[] params = {
                            new Integer(8),
                            new Integer(32)
                    };

                    String txt = MessageFormat.format(passphraseCharMsg, params);
                    UtilDialog.error( getTopLevelAncestor(),
                            txt, ConfigConst.GENERIC_DIALOG_TITLE );

                    pwdTunnel.requestFocusInWindow();
                    return false;
                }

                String pass2 = new String( pwdTunnelPassConfirm.getPassword() );

                if( ! pass1.equals(pass2) ) {
                    UtilDialog.error( getTopLevelAncestor(), passphraseMatchMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE );

                    pwdTunnelPassConfirm.requestFocusInWindow();
                    return false;
                }

                // ASCII is checked only on pass1; by this point pass2 equals it.
                if( ! ConfigUtils.isAscii(pass1) ) {
                    UtilDialog.error( getTopLevelAncestor(), passphraseASCIICharMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE );

                    pwdTunnel.requestFocusInWindow();
                    // Selecting all means the next keystrokes replace the rejected entry instead
                    // of appending to it.
                    pwdTunnel.selectAll();
                    return false;
                }
            }

            ////////////////////////////////////////////////////////////////////
            if ( rdbCertificate.isSelected() ) {
                // Make sure the ca passphrase meets our criteria.
                String pass = new String( pwdWMServer.getPassword() );

                if( pass.length() < 8 ) {
                    UtilDialog.error(getTopLevelAncestor(), passPhrase8CharsMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                    pwdWMServer.requestFocusInWindow();
                    return false;
                }

                // Initialize the Firebox's management server ip.
                SystemParamsObj sys = (SystemParamsObj)wizardObj.getPropManager().getProp(
                        "system-parameters", "");

                // System parameters must exist here. The DVCP client, the management connection
                // settings, is read from them.
                Assert.isTrue(sys != null);

                DVCPclientObj dvcp = sys.getDVCPclient();

                // The device must be a managed client: a DVCP client object must exist and be
                // enabled. Both failures show the same message and return before any file or
                // network access.
                if (dvcp == null) {
                    UtilDialog.error(getTopLevelAncestor(), mustBeManagedClientMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }

                if ( dvcp.getEnabled() == false) {
                    UtilDialog.error(getTopLevelAncestor(), mustBeManagedClientMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }

                // Returns null after it has already shown its own warning, so this just stops. The
                // password check that follows contacts the server using the raw field text, which
                // is the same string as wmIP.
                wmIP = getAndVerifyDvcpServerIP(ipField.getText());
                if (wmIP == null) return false;

                // Check if the IP and manager password are correct otherwise return
                if (!isPasswordCorrect()) return false;

                ((SystemParamsObj)wizardObj.getPropManager().getProp(
                        "system-parameters", "")).setManagementServerIP(wmIP);
                // The IP reaches the system parameters and the group's CA IP only after the
                // certificate file and the server login have both passed.
                wizardObj.getGroupObj().setCaIP(wmIP);
                ////////////////////////////////////////////////////////////////////
            }
        }

        ////////////////////////////////////////////////////////////
        // Get the passphrase for pre-shared key.
        if(passPhraseChanged) {
            // Runs whenever the field was edited, even if validate is false or the certificate
            // method is selected. The group receives the passphrase through
            // EncryptWrapper.encrypt, not the raw text.
            String pp = new String( pwdTunnel.getPassword() );
            group.setPassphrase( EncryptWrapper.encrypt(pp) );
        }

        if(caPassPhraseChanged) {
        //  Get the passphrase for certificate.
            String pass = new String( pwdWMServer.getPassword() );
            // The CA passphrase is stored in the wizard object as the entered string, without
            // EncryptWrapper.
            wizardObj.setCaPassphrase(pass);
        }

        // Reached when every applicable check passed, or immediately after saving when validate is
        // false.
        return true;
    }

    /**
     * Method that verifies that the management server's CA certificate exists on the client.
     * @return the given server IP if the certificate exists, null otherwise
     */
    private String getAndVerifyDvcpServerIP(String wmip) {

        // Only a file existence check: the path is built under the application's documents folder,
        // and the file's content is not read here.
        Container parent = getTopLevelAncestor();
        String helpMsg = helpMsgText;

        //first, see if ca-cert exists, if it doesnot messg user and exit
        certFile = Path.getPath(Path.APPDOCS, "certs")+sep+wmip+sep+"CA-Admin.pem";
        // Expected path: APPDOCS/certs/<ip>/CA-Admin.pem. The IP text is used exactly as typed as
        // a folder name, so it must match the folder created when OblaTo System Manager first
        // connected.
        File backupCert = new File( certFile );

        // A missing file gives a warning dialog titled with mobileVPNWithIPSecMsg and returns
        // null. An existing file returns the input unchanged.
        if (!backupCert.exists()) {
            JOptionPane.showMessageDialog( parent, helpMsg, mobileVPNWithIPSecMsg, JOptionPane.WARNING_MESSAGE);
            return null;
        } else return wmip;
    }

    /**
     * Method that contacts WSM server and checks if the entered password is correct
     */
    private boolean isPasswordCorrect() {
        String password;
        // If the field was not edited, it holds the value populateValues loaded, so the stored
        // passphrase from the wizard is used instead.
        if (caPassPhraseChanged) {
            password = new String( pwdWMServer.getPassword() );
        } else {
            password = wizardObj.getCaPassphrase();
        }

        try {
            // Logs in with the fixed account name "__admin__", the typed IP and the chosen
            // passphrase.
            WSMServer wsm = new WSMServer(ipField.getText(), "__admin__", password);
            // An init failure shows the server object's own last error. A failed status check
            // shows the generic wrong passphrase text, and both are logged.
            if(!wsm.init()) {
                UtilDialog.error( getTopLevelAncestor(), wsm.getLastError(), ConfigConst.GENERIC_DIALOG_TITLE );
                logger.error( wsm.getLastError() );
                return false;
            }

            if (!wsm.checkServerStatus()) {
                UtilDialog.error( getTopLevelAncestor(), wrongPassphraseMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                logger.error( wsm.getLastError() );
                return false;
            }
            return true;
        } catch (Exception e) {
            logger.error( e.getMessage(), e );
            return false;
        }
    }

//  ***************************************************************************
//  Method that sets enabled/disabled state of GUI components (phrases, messages ...)
//  depending on what radio button is selected ( pre-shared key || certificate )
//  ***************************************************************************
    private void guiComponentsState () {
        // Two separate ifs. The button group allows at most one to be selected; if neither is
        // selected, no component changes state.
        if ( rdbPresharedKey.isSelected() ){
            pwdTunnel.setEnabled(true);
            pwdTunnelPassConfirm.setEnabled(true);
            lblTunnelPass.setEnabled(true);
            lblTunnelPassConfirm.setEnabled(true);
            pwdWMServer.setEnabled(false);
            lblIpAddress.setEnabled(false);
            ipField.setEnabled(false);
            lblCAComment.setEnabled(false);
            lblAdminPass.setEnabled(false);
        }
        if ( rdbCertificate.isSelected() ) {
            pwdTunnel.setEnabled(false);
            pwdTunnelPassConfirm.setEnabled(false);
            lblTunnelPass.setEnabled(false);
            lblTunnelPassConfirm.setEnabled(false);
            pwdWMServer.setEnabled(true);
            lblIpAddress.setEnabled(true);
            ipField.setEnabled(true);
            lblCAComment.setEnabled(true);
            lblAdminPass.setEnabled(true);
        }
    }

//  ***************************************************************************
//  Get the content state.
//  ***************************************************************************
    public boolean getContentState() {
        // If Pre-Shared Key is selected ...
        if ( rdbPresharedKey.isSelected() ) {
            // Only checks that both fields are non-empty. Length, match and ASCII rules are
            // enforced later by syncValues with validate set, so the wizard can mark the page
            // complete with a passphrase that will still be rejected.
            if ( pwdTunnel.getPassword().length == 0 ) return false;
            if ( pwdTunnelPassConfirm.getPassword().length == 0 ) return false;
        }
        // If Certificate is selected ...
        if ( rdbCertificate.isSelected() ) {
            // Only the passphrase is required here; an empty IP field does not block completion.
            // If neither radio is selected, the method returns true.
            if ( pwdWMServer.getPassword().length == 0 ) return false;
        }
        return true;
    }

//  ***************************************************************************
//  Event handler for Pre-Shared Key options
//  ***************************************************************************
    void rdbPresharedKey_itemStateChanged(ItemEvent e) {
        try {
            // DESELECTED events are skipped. A switch between methods then updates the fields and
            // content status once, through the newly selected button's handler.
            if(e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
                fireContentStatus( getContentState() );
            }
        } catch(Throwable t) {
            // Catching Throwable keeps handler failures from propagating into the Swing event
            // thread; they are only printed and logged.
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }

//  ***************************************************************************
//  Event handler for Certificate Authentication options
//  ***************************************************************************
    void rdbCertificate_itemStateChanged(ItemEvent e) {
        try {
            if(e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
                fireContentStatus( getContentState() );
            }
        } catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }

    /**
     * These static texts are filled by resourceDefaults, then overridden from the bundle in the
     * static block. Instance field initializers read them, so they must be set before any pane is
     * constructed.
     */
    private static String titleText;
    private static String descr1;
    private static String lblLearnMoreText;
    private static String lblTunnelPassText;
    private static String lblTunnelPassConfirmText;
    private static String lblLinkText;
    private static String passphraseCharMsg;
    private static String passphraseMatchMsg;
    private static String passphraseASCIICharMsg;
    private static String caCommentText;
    private static String rdbPresharedKeyText;
    private static String rdbCertificateText;
    private static String lblAdminPassText;
    private static String lblIpAddressText;
    private static String passPhrase8CharsMsg;
    private static String mustBeManagedClientMsg;
    private static String helpMsgText;
    private static String mobileVPNWithIPSecMsg;
    private static String errMsg;
    private static String addMobileVPNWithWizMsg;
    private static String wrongPassphraseMsg;

    /**
     * English fallback texts, so every label and message has a value even without a resource
     * bundle.
     */
    private static void resourceDefaults() {
       titleText = "Select a tunnel authentication method.";
       descr1 = "<html>Select the authentication method the Firebox will use to establish a "+
                "secure VPN tunnel.</html>";
       lblLearnMoreText = "<html>Learn more about</html>";
       lblTunnelPassText = "Tunnel Passphrase:";
       lblTunnelPassConfirmText = "Retype Passphrase:";
       lblLinkText = "<html><u>authentication methods</u>.</html>";
       // The {0} and {1} placeholders are filled by MessageFormat in syncValues; a localized
       // version must keep them.
       passphraseCharMsg = "Passphrase must be between {0} and {1} characters.";
       passphraseMatchMsg = "Passphrase and confirm must match. Please re-enter them.";
       passphraseASCIICharMsg = "Passphrase must include ASCII characters only.";
       caCommentText = "Provide the administration passphrase for your server.";
       rdbPresharedKeyText = "Use this passphrase:";
       rdbCertificateText = "Use an RSA certificate issued by your OblaTo Management Server.";
       lblAdminPassText = "Administration Passphrase:";
       lblIpAddressText = "IP Address:";
       passPhrase8CharsMsg = "Passphrase must contain at least 8 characters.";
       mustBeManagedClientMsg = "The Firebox must be a Managed Client in order to use certificate as authentication method.";
       // The \n breaks split the message into separate lines in the JOptionPane warning.
       helpMsgText = "Could not find your Management Server root certificate,\n"+
             "check your Management Server IP address.\n"+
             "Note: You must have first connected to the Management Server\n"+
             "using OblaTo System Manager to proceed.";
       mobileVPNWithIPSecMsg = "Mobile VPN with IPSec";
       errMsg = "The Mobile User client certificate could not be imported.\n" +
             "Please check your Management Server passphrase.";
       addMobileVPNWithWizMsg = "Add Mobile VPN with IPSec Wizard";
       wrongPassphraseMsg = "Please check your Management Server passphrase.";
    }

    /**
     * Each key is looked up, and a null result keeps the default. Most keys use the
     * TunnelAuthMethodPane. prefix, but the learn-more label and three msg. keys are unprefixed.
     * One try covers every lookup, so a throw on one key leaves that key and all later ones at
     * their defaults.
     */
    private static void initLocalization() {
       try {

       String propValue = LocalizeUtils.getResStr(res, "TunnelAuthMethodPane.ui.titleText");
       if(propValue != null) {
           titleText = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "TunnelAuthMethodPane.ui.descr1");
       if(propValue != null) {
           descr1 = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "ui.lblLearnMoreText");
       if(propValue != null) {
           lblLearnMoreText = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "TunnelAuthMethodPane.ui.lblLinkText");
       if(propValue != null) {
           lblLinkText = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "TunnelAuthMethodPane.ui.lblTunnelPassText");
       if(propValue != null) {
           lblTunnelPassText = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "TunnelAuthMethodPane.ui.lblTunnelPassConfirmText");
       if(propValue != null) {
           lblTunnelPassConfirmText = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "msg.passphraseCharMsg");
       if(propValue != null) {
            passphraseCharMsg = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "msg.passphraseMatchMsg");
       if(propValue != null) {
           passphraseMatchMsg = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "msg.passphraseASCIICharMsg");
       if(propValue != null) {
           passphraseASCIICharMsg = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "TunnelAuthMethodPane.ui.caCommentText");
       if(propValue != null) {
           caCommentText = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "TunnelAuthMethodPane.ui.rdbPresharedKeyText");
       if(propValue != null) {
           rdbPresharedKeyText = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "TunnelAuthMethodPane.ui.rdbCertificateText");
       if(propValue != null) {
           rdbCertificateText = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "TunnelAuthMethodPane.ui.lblAdminPassText");
       if(propValue != null) {
           lblAdminPassText = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "TunnelAuthMethodPane.ui.lblIpAddressText");
       if(propValue != null) {
           lblIpAddressText = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "TunnelAuthMethodPane.msg.passPhrase8CharsMsg");
       if(propValue != null) {
           passPhrase8CharsMsg = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "TunnelAuthMethodPane.msg.mustBeManagedClientMsg");
       if(propValue != null) {
           mustBeManagedClientMsg = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "TunnelAuthMethodPane.msg.helpMsgText");
       if(propValue != null) {
           helpMsgText = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "TunnelAuthMethodPane.msg.mobileVPNWithIPSecMsg");
       if(propValue != null) {
           mobileVPNWithIPSecMsg = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "TunnelAuthMethodPane.msg.errMsg");
       if(propValue != null) {
           errMsg = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "TunnelAuthMethodPane.msg.addMobileVPNWithWizMsg");
       if(propValue != null) {
           addMobileVPNWithWizMsg = propValue;
       }

       propValue = LocalizeUtils.getResStr(res, "TunnelAuthMethodPane.msg.wrongPassphraseMsg");
       if(propValue != null) {
           wrongPassphraseMsg = propValue;
       }

       } catch(Throwable e) {
           e.printStackTrace();
           logger.error(e.getMessage(),e);
       }
    }

    static {
        // Defaults are assigned first, so a failure while loading or reading the bundle still
        // leaves usable texts. Only exceptions are logged here; the class still initializes.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch(Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

//  ****************************************************************
//  Internal class
//  implement "workaround" trust manager
//  ****************************************************************
    private class WorkAroundX509TrustManager implements X509TrustManager {
        public boolean isClientTrusted(X509Certificate[] cert){
            return true;
        }

        public boolean isServerTrusted(X509Certificate[] cert){
            return true;
        }

        public X509Certificate[] getAcceptedIssuers(){
           return null;
        }

        public void checkClientTrusted(X509Certificate[] certs, String authType){
        }

        public void checkServerTrusted(X509Certificate[] certs, String authType){
        }
    }

//  *****************************************************************
//  Internal class for authenticating when reading network resources
//  *****************************************************************
private class BasicAuthenticator extends Authenticator {
        private String username   = "";
        private String password   = "";

        public BasicAuthenticator(String username, String password) {
            this.username = username;
            this.password = password;
        }

        protected PasswordAuthentication getPasswordAuthentication() {
            return new PasswordAuthentication(username, password.toCharArray());
        }
    }
}
