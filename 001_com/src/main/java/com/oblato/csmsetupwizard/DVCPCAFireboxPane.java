/*
 * Runs a setup wizard step that asks whether to take settings from an existing firewall and, if
 * so, collects its IP address and its status and configuration passphrases. On a forward move,
 * syncValues calls validateValues. That method starts two login probes and a timer thread, waits
 * up to 30 seconds on the timer, then branches on the volatile flags the probes set. The mpfSocket
 * branch downloads wg.cfg in getCfgFile, detects the DVCP type, may fetch extra DVCP files and run
 * an external converter, and reads settings in getFireboxProp. The appliance-manager branch loads
 * the config into the property manager and checks version, license and NAT policy;
 * compileJanusInfo then gathers external IPs. Fields such as localIP, the DVCP content strings and
 * the DVCP flags carry results between these steps until syncValues copies them into the shared
 * SetupWizObj.
 */
package com.oblato.csmsetupwizard;

import com.oblato.cpm.util.mpf.mpfSocket;
import com.oblato.util.ModelInfo;
import com.oblato.util.WSMVersion;
import com.oblato.util.WgCfg;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.util.JOptionPaneWithLink;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * This is used to make an existing DVCP Server or Advanced DVCP Service configuration available for CSM or
 * Make a Fireware OS configuration available to CSM
 */
public class DVCPCAFireboxPane extends WizardPane
{
    static Logger logger = Logger.getLogger(DVCPCAFireboxPane.class);
    /**
     * Guards the IP field's document listener. populateValues clears it while it writes saved
     * values into the fields, so those writes do not each fire a content-state event, then sets it
     * again after one explicit fire.
     */
    private boolean doneInit = false;
    private VPMPropertyManager propManager;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JSeparator jSeparator1 = new JSeparator();
    private JPanel pnlNorth = new JPanel();
    private JLabel lblTitle = new JLabel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JPanel pnlCenter = new JPanel();
    private Border border1;
    private DvcpIPTextField jTextFieldFirewallIP = new DvcpIPTextField();
    private JPasswordField jPasswordFieldFirewall = new JPasswordField();
    private JTextArea jTextAreaComment = new JTextArea();
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel2 = new JLabel();
    private SetupWizObj setupWizObj;

    /**
     * Filled by getCfgFile from the firewall's dvcp.cfg, dvcp.info and dvcp.keys downloads;
     * DVCPCfgContent holds the converter's output. syncValues copies one config string, plus info
     * and keys for advanced DVCP, into SetupWizObj in migration mode.
     */
    private String advDVCPCfgContent = "";
    private String advDVCPInfoContent = "";
    private String advDVCPKeyContent = "";
    private String DVCPCfgContent = "";
    /**
     * Address of this machine as used for the firewall. It comes from the mpfSocket local address
     * in getCfgFile, or from InetAddress.getLocalHost in the other branch. It is handed to
     * SetupWizObj in syncValues and appears in several dialog messages; it stays null if no probe
     * has set it.
     */
    private String localIP;

    JLabel jLabel3 = new JLabel();
    JPasswordField jPasswordFieldFirewallStatus = new JPasswordField();

    /**
     * Set by checkDVCPType from the downloaded wg.cfg. resetValues clears these three flags
     * before each attempt.
     */
    boolean isBasicDVCP = false;
    boolean isAdvancedDVCP = false;
    boolean convertedBasicDVCP = false;

    JLabel lblImage = new JLabel();
    JLabel lblImageInfo = new JLabel();
    JTextArea txtInfo = new JTextArea();
    JLabel lblLearn = new JLabel();
    JLabel jLabel4 = new JLabel(); // Learn more link

    /**
     * Snapshots of the IP and both passphrases, taken in validateValues before the probe threads
     * start, so the threads read plain strings rather than the Swing fields.
     */
    String host = null;
    /**
     * Exception message from the last failed appliance-manager login or download. It is written on
     * a probe thread and read after the timer ends, hence volatile.
     */
    volatile String errorMsg = null;
    String statusPass = null;
    String configPass = null;
    /**
     * Result flags written by the probe threads and polled by threadTimer and validateValues on
     * other threads. The box flag of each pair becomes true only after its status login succeeded,
     * since each probe returns early on a status failure.
     */
    volatile boolean bWfsBox = false;
    volatile boolean bJanusBox = false;
    volatile boolean bWfsStatusPwd = false;
    volatile boolean bWfsAdminPwd = false;
    volatile boolean bJanusStatusPwd = false;
    volatile boolean bJanusAdminPwd = false;
    /**
     * References to the most recent probe threads. validateValues refuses a new attempt while
     * either is still alive, which can happen because the timer stops waiting after 30 seconds
     * whether or not the probes have finished.
     */
    private Thread thWfsBoxLast = null;
    private Thread thJanusBoxLast = null;
    /**
     * Firmware version read by handleDownloadConfig. It is reset to an empty string by resetValues
     * and checked with WSMVersion before the downloaded config is used.
     */
    volatile String applianceVersionJanus = "";
    ButtonGroup radioButtonGroup = new ButtonGroup();
    /**
     * Yes starts selected, so the entry fields are visible when the pane first shows; both buttons
     * join radioButtonGroup in jbInit, which keeps exactly one of them selected.
     */
    JRadioButton yesButton = new JRadioButton(Resource.getString("yes.button"), true);
    JRadioButton noButton = new JRadioButton(Resource.getString("no.button"), false);

    /**
     * Construction order matters: jbInit builds the components, initialize fetches the property
     * manager and attaches the IP listener, populateValues loads saved values, and initializeState
     * sets focus and the Next state. Any Throwable is only printed, which leaves a partly built
     * pane.
     */
    public DVCPCAFireboxPane(SetupWizObj setupWizObj)
    {
        this.setupWizObj = setupWizObj;
        try
        {
            jbInit();
            initialize();
            populateValues();
            initializeState();
            jTextAreaComment.setFocusable(false);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the same identifier that getHelpId returns.
     */
    public String getPaneName()
    {
        return "DVCPCAFireboxPane";
    }

    /**
     * Builds the white header with title, separator and logo, then the centre panel laid out with
     * SpringLayout. In the Font calls, style 1 is Font.BOLD and 0 is Font.PLAIN.
     */
    private void jbInit() throws Exception
    {
        lblImage.setRequestFocusEnabled(false);
        lblImage.setIcon(new ImageIcon(getClass().getResource("/com/oblato/csmsetupwizard/images/logoGrey.png")));
        lblImage.setText("");
        lblImageInfo.setRequestFocusEnabled(false);
        lblImageInfo
                .setIcon(new ImageIcon(getClass().getResource("/com/oblato/csmsetupwizard/images/infoSmall.png")));
        border1 = BorderFactory.createEmptyBorder(5, 0, 0, 0);
        pnlNorth.setLayout(borderLayout2);
        setLayout(borderLayout1);
        borderLayout2.setVgap(3);
        // The font family name comes from the resource bundle, so each label and text area follows
        // the localized font.
        lblTitle.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 1, 12));
        lblTitle.setForeground(Color.black);
        lblTitle.setAlignmentY((float) 0.5);
        lblTitle.setRequestFocusEnabled(false);
        lblTitle.setText(Resource.getString("dvcpcafireboxpane.identify.firebox"));
        borderLayout1.setVgap(5);
        borderLayout2.setVgap(3);
        pnlCenter.setBorder(border1);
        jTextFieldFirewallIP.setText("");
        jTextAreaComment.setBackground(UIManager.getColor("Panel.background"));
        jTextAreaComment.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        jTextAreaComment.setRequestFocusEnabled(false);
        jTextAreaComment.setEditable(false);
        jTextAreaComment.setText(Resource.getString("dvcpcafireboxpane.enter.firebox.details"));
        jTextAreaComment.setLineWrap(true);
        jTextAreaComment.setWrapStyleWord(true);
        jLabel1.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        jLabel1.setRequestFocusEnabled(false);
        jLabel1.setText(Resource.getString("dvcpcafireboxpane.ipaddress"));
        jLabel2.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        jLabel2.setRequestFocusEnabled(false);
        jLabel2.setText(Resource.getString("dvcpcafireboxpane.status.passphrase"));
        jLabel3.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        jLabel3.setRequestFocusEnabled(false);
        jLabel3.setText(Resource.getString("dvcpcafireboxpane.configuration.passphrase"));
        jPasswordFieldFirewallStatus.setText("");
        pnlNorth.setBackground(Color.white);
        txtInfo.setBackground(UIManager.getColor("Panel.background"));
        txtInfo.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        txtInfo.setRequestFocusEnabled(false);
        txtInfo.setEditable(false);
        txtInfo.setText(Resource.getString("dvcpcafireboxpane.firebox.usage.suggestion"));
        txtInfo.setLineWrap(true);
        txtInfo.setWrapStyleWord(true);
        lblLearn.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        lblLearn.setForeground(Color.blue);
        lblLearn.setRequestFocusEnabled(false);
        lblLearn.setText(Resource.getString("adminpwdpane.learn") + " ");
        jLabel4.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        jLabel4.setForeground(Color.blue);
        jLabel4.setRequestFocusEnabled(false);
        jLabel4.setText(Resource.getString("donepane.firebox.link"));
        jLabel4.addMouseListener(new LinkMouseAdapter(ConfigConst.GATEWAY_FB, this));
        pnlNorth.add(lblTitle, BorderLayout.CENTER);
        pnlNorth.add(jSeparator1, BorderLayout.SOUTH);
        pnlNorth.add(lblImage, BorderLayout.EAST);
        lblTitle.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));

        add(pnlNorth, BorderLayout.NORTH);

        // Gives all three field labels the width of the widest one so the fields beside them line
        // up. Widths 80, 120 and 100 make jLabel2 the widest, so jLabel1 and jLabel3 get its size.
        // If two labels tie for the widest, none of the strict comparisons holds and the sizes
        // stay unchanged.
        SpringLayout centerLayout;
        if ((jLabel1.getPreferredSize().getWidth() > jLabel2.getPreferredSize().getWidth())
                && (jLabel1.getPreferredSize().getWidth() > jLabel3.getPreferredSize().getWidth()))
        {
            jLabel3.setPreferredSize(jLabel1.getPreferredSize());
            jLabel2.setPreferredSize(jLabel1.getPreferredSize());
        }
        else
        {
            if ((jLabel2.getPreferredSize().getWidth() > jLabel3.getPreferredSize().getWidth())
                    && (jLabel2.getPreferredSize().getWidth() > jLabel1.getPreferredSize().getWidth()))
            {
                jLabel1.setPreferredSize(jLabel2.getPreferredSize());
                jLabel3.setPreferredSize(jLabel2.getPreferredSize());
            }
            else
            {
                if ((jLabel3.getPreferredSize().getWidth() > jLabel2.getPreferredSize().getWidth())
                        && (jLabel3.getPreferredSize().getWidth() > jLabel1.getPreferredSize().getWidth()))
                {
                    jLabel1.setPreferredSize(jLabel3.getPreferredSize());
                    jLabel2.setPreferredSize(jLabel3.getPreferredSize());
                }
            }
        }
        // Fixed preferred sizes keep the three input fields the same width, whatever their
        // content.
        jTextFieldFirewallIP.setPreferredSize(new Dimension(200, 23));
        jPasswordFieldFirewallStatus.setPreferredSize(new Dimension(200, 23));
        jPasswordFieldFirewall.setPreferredSize(new Dimension(200, 23));

        // Selecting Yes shows the explanatory text, labels and fields, then re-fires the content
        // state. Next then depends on whether an IP has been entered.
        yesButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (((JRadioButton) e.getSource()).isSelected())
                {
                    jTextAreaComment.setVisible(true);
                    jLabel1.setVisible(true);
                    jLabel2.setVisible(true);
                    jLabel3.setVisible(true);
                    jTextFieldFirewallIP.setVisible(true);
                    jPasswordFieldFirewallStatus.setVisible(true);
                    jPasswordFieldFirewall.setVisible(true);
                    fireContentStatus(getContentState());
                }
            }

        });
        // Selecting No hides every entry field. getContentState returns true for No, so Next
        // becomes enabled at once.
        noButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (((JRadioButton) e.getSource()).isSelected())
                {
                    jTextAreaComment.setVisible(false);
                    jLabel1.setVisible(false);
                    jLabel2.setVisible(false);
                    jLabel3.setVisible(false);
                    jTextFieldFirewallIP.setVisible(false);
                    jPasswordFieldFirewallStatus.setVisible(false);
                    jPasswordFieldFirewall.setVisible(false);
                    fireContentStatus(getContentState());
                }
            }
        });

        JPanel centerPane = new JPanel();
        // ql has no text and acts as the top anchor: q2 and both radio buttons are placed relative
        // to its north edge.
        JLabel ql = new JLabel();
        JLabel q2 = new JLabel(Resource.getString("dvcpcafireboxpane.confirmation.pane"));

        radioButtonGroup.add(yesButton);
        radioButtonGroup.add(noButton);

        jTextAreaComment.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 0));

        centerLayout = new SpringLayout();
        centerPane.setLayout(centerLayout);
        centerPane.add(ql);
        centerPane.add(q2);
        centerPane.add(yesButton);
        centerPane.add(noButton);
        centerPane.add(jTextAreaComment);
        centerPane.add(jLabel1);
        centerPane.add(jLabel2);
        centerPane.add(jLabel3);
        centerPane.add(jTextFieldFirewallIP);
        centerPane.add(jPasswordFieldFirewallStatus);
        centerPane.add(jPasswordFieldFirewall);
        centerPane.add(lblImageInfo);
        centerPane.add(txtInfo);

        // These preferred sizes fix the width at which the two wrapping text areas break their
        // lines, and reserve their height in the SpringLayout.
        jTextAreaComment.setPreferredSize(new Dimension(500, 30));
        txtInfo.setPreferredSize(new Dimension(400, 45));

        add(centerPane, BorderLayout.CENTER);

        // The left inset is read from the resource bundle and reduced by 2. A non-numeric value
        // makes parseInt throw NumberFormatException, which ends up in the constructor's catch.
        jLabel4.setBorder(BorderFactory.createEmptyBorder(0, Integer
                .parseInt(Resource.getString("Border_Space_Left")) - 2, 0, 0));

        /** Layout components */
        addComponent(centerLayout, SpringLayout.WEST, ql, 11, SpringLayout.WEST, centerPane);
        // Each call pins one edge of a component a number of pixels from an edge of another. For
        // example, q2's top is 8 pixels below ql's top, and the Yes button's left edge is 20
        // pixels right of q2's right edge.
        addComponent(centerLayout, SpringLayout.NORTH, ql, 2, SpringLayout.NORTH, centerPane);
        addComponent(centerLayout, SpringLayout.WEST, q2, 19, SpringLayout.WEST, centerPane);
        addComponent(centerLayout, SpringLayout.NORTH, q2, 8, SpringLayout.NORTH, ql);
        addComponent(centerLayout, SpringLayout.WEST, yesButton, 20, SpringLayout.EAST, q2);
        addComponent(centerLayout, SpringLayout.NORTH, yesButton, 5, SpringLayout.NORTH, ql);
        addComponent(centerLayout, SpringLayout.WEST, noButton, 11, SpringLayout.EAST, yesButton);
        addComponent(centerLayout, SpringLayout.NORTH, noButton, 5, SpringLayout.NORTH, ql);
        addComponent(centerLayout, SpringLayout.WEST, jTextAreaComment, 11, SpringLayout.WEST, centerPane);
        addComponent(centerLayout, SpringLayout.NORTH, jTextAreaComment, 15, SpringLayout.SOUTH, q2);
        addComponent(centerLayout, SpringLayout.WEST, jLabel1, 35, SpringLayout.WEST, centerPane);
        addComponent(centerLayout, SpringLayout.NORTH, jLabel1, 50, SpringLayout.SOUTH, q2);
        // The gap between the IP label and the IP field comes from a resource string, while the
        // passphrase fields use a fixed 45-pixel gap after their labels. Because the label widths
        // were equalized, the fields still line up as long as the resource value suits.
        addComponent(centerLayout, SpringLayout.WEST, jTextFieldFirewallIP, Integer
                .parseInt(Resource.getString("dvcpcafireboxpane.textfield.spacing")), SpringLayout.EAST, jLabel1);
        addComponent(centerLayout, SpringLayout.NORTH, jTextFieldFirewallIP, 47, SpringLayout.SOUTH, q2);
        addComponent(centerLayout, SpringLayout.WEST, jLabel2, 35, SpringLayout.WEST, centerPane);
        addComponent(centerLayout, SpringLayout.NORTH, jLabel2, 25, SpringLayout.SOUTH, jLabel1);
        addComponent(centerLayout, SpringLayout.WEST, jPasswordFieldFirewallStatus, 45, SpringLayout.EAST, jLabel2);
        addComponent(centerLayout, SpringLayout.NORTH, jPasswordFieldFirewallStatus, 20, SpringLayout.SOUTH, jLabel1);
        addComponent(centerLayout, SpringLayout.WEST, jLabel3, 35, SpringLayout.WEST, centerPane);
        addComponent(centerLayout, SpringLayout.NORTH, jLabel3, 25, SpringLayout.SOUTH, jLabel2);
        addComponent(centerLayout, SpringLayout.WEST, jPasswordFieldFirewall, 45, SpringLayout.EAST, jLabel3);
        addComponent(centerLayout, SpringLayout.NORTH, jPasswordFieldFirewall, 20, SpringLayout.SOUTH, jLabel2);
        addComponent(centerLayout, SpringLayout.WEST, lblImageInfo, 35, SpringLayout.WEST, centerPane);
        addComponent(centerLayout, SpringLayout.NORTH, lblImageInfo, 25, SpringLayout.SOUTH, jLabel3);
        addComponent(centerLayout, SpringLayout.WEST, txtInfo, 10, SpringLayout.EAST, lblImageInfo);
        addComponent(centerLayout, SpringLayout.NORTH, txtInfo, 20, SpringLayout.SOUTH, jLabel3);
        addComponent(centerLayout, SpringLayout.WEST, lblLearn, 35, SpringLayout.WEST, centerPane);
        addComponent(centerLayout, SpringLayout.NORTH, lblLearn, 15, SpringLayout.SOUTH, lblImageInfo);
        addComponent(centerLayout, SpringLayout.WEST, jLabel4, 0, SpringLayout.EAST, lblLearn);
        addComponent(centerLayout, SpringLayout.NORTH, jLabel4, 15, SpringLayout.SOUTH, lblImageInfo);
        // Sets the panel's bottom edge 10 pixels below jLabel4's bottom, so the panel's preferred
        // height covers everything down to the link label.
        centerLayout.getConstraints(centerPane).setConstraint(
                SpringLayout.SOUTH,
                Spring.sum(Spring.constant(10), centerLayout.getConstraint(SpringLayout.SOUTH, jLabel4)));
        /** End layout of components */
    }

    /**
     * Thin wrapper over putConstraint: puts edge of name pad pixels from anchorEdge of link; a
     * negative pad would move it the other way.
     */
    private void addComponent(SpringLayout layout, String edge, Component name, int pad, String anchorEdge,
            Component link)
    {
        layout.putConstraint(edge, name, pad, anchorEdge, link);
    }

    /**
     * Must run before any probe, since handleLogin, handleDownloadConfig and compileJanusInfo all
     * use propManager. Only the IP field gets the listener because getContentState looks only at
     * whether the IP is empty; typing in the passphrase fields does not re-evaluate Next.
     */
    private void initialize()
    {
        propManager = setupWizObj.getPropManager();
        setPreferredSize(new Dimension(ConfigConst.WIDTH, ConfigConst.HEIGHT));
        DocumentListener dl = new DocumentListener()
        {
            // Attribute changes do not alter a plain text field's contents, so nothing is
            // re-evaluated here.
            public void changedUpdate(DocumentEvent e)
            {}

            public void insertUpdate(DocumentEvent e)
            {
                if (doneInit)
                    fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e)
            {
                if (doneInit)
                    fireContentStatus(getContentState());
            }
        };
        txtInfo.setFocusable(false);
        jTextFieldFirewallIP.getDocument().addDocumentListener(dl);
    }

    public void initializeState()
    {
        // Moves focus to the IP field and publishes the current Next state.
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    public void populateValues()
    {
        // Clears doneInit first so the three setText calls do not each trigger the listener; a
        // single fire follows once all fields are loaded.
        doneInit = false;
        jTextFieldFirewallIP.setText(setupWizObj.getFirewallIP());
        jPasswordFieldFirewall.setText(setupWizObj.getFirewallConfigPwd());
        jPasswordFieldFirewallStatus.setText(setupWizObj.getFirewallStatusPwd());
        fireContentStatus(getContentState());
        doneInit = true;
    }

    /**
     * If forward is true then check for the input of the password on the Firebox.
     * 
     * @param forward
     */
    public boolean syncValues(boolean forward)
    {
        // Backward moves skip every check and only copy the fields below. On a forward move, No
        // returns true at once without copying anything. An empty IP sets NEW mode and returns
        // false, which keeps the wizard on this pane. A failed validation also keeps it here.
        if (forward)
        {
            if (noButton.isSelected())
            {
                return true;
            }
            if (jTextFieldFirewallIP.isEmpty())
            {
                setupWizObj.setServerMode("NEW");
                return false;
            }
            if (!validateValues())
            {
                return false;
            }
            // Copies the flags that checkDVCPType and getCfgFile set. The appliance-manager branch
            // never sets them, so it always ends in NEW mode. Finding basic or advanced DVCP makes
            // it MIGRATION.
            setupWizObj.setIsAdvancedDVCP(isAdvancedDVCP);
            setupWizObj.setIsBasicDVCP(isBasicDVCP);
            setupWizObj.setConvertedBasicDVCP(convertedBasicDVCP);
            if (!isAdvancedDVCP && !isBasicDVCP)
            {
                setupWizObj.setServerMode("NEW");
            }
            else
            {
                setupWizObj.setServerMode("MIGRATION");
            }
            if (setupWizObj.getServerMode() == "MIGRATION")
            {
                // Basic DVCP, including basic plus advanced, supplies the converted config from
                // DVCPCfgContent. Advanced-only supplies the raw dvcp.cfg text. The info and key
                // contents are passed only when advanced DVCP was found.
                if (setupWizObj.getIsBasicDVCP() != false)
                {
                    setupWizObj.setDVCPCfg(DVCPCfgContent);
                }
                else
                {
                    setupWizObj.setDVCPCfg(advDVCPCfgContent);
                }

                if (setupWizObj.getIsAdvancedDVCP() != false)
                {
                    setupWizObj.setDVCPInfo(advDVCPInfoContent);
                    setupWizObj.setDVCPKeys(advDVCPKeyContent);
                }
            }
        }
        // Reached on every backward move and on successful forward moves. localIP may still be
        // null if no probe in this session set it.
        setupWizObj.setFirewallIP(jTextFieldFirewallIP.getText());
        setupWizObj.setFirewallConfigPwd(new String(jPasswordFieldFirewall.getPassword()));
        setupWizObj.setFirewallStatusPwd(new String(jPasswordFieldFirewallStatus.getPassword()));
        setupWizObj.setLocalIP(localIP);

        return true;
    }

    private boolean validateValues()
    {
        // Checks run in a fixed order: status passphrase, configuration passphrase, IP format,
        // then busy probes. The first failure shows a warning, focuses the field concerned where
        // there is one, and returns false before any network work starts.
        if (jPasswordFieldFirewallStatus.getPassword().length == 0)
        {
            JOptionPane.showMessageDialog(getTopLevelAncestor(), Resource
                    .getString("dvcpcafireboxpane.enter.statuspassphrase"), Resource
                    .getString("caproppane.mgmt.setupwizard"), JOptionPane.WARNING_MESSAGE);
            jPasswordFieldFirewallStatus.requestFocusInWindow();
            return false;
        }
        if (jPasswordFieldFirewall.getPassword().length == 0)
        {
            JOptionPane.showMessageDialog(getTopLevelAncestor(), Resource
                    .getString("dvcpcafireboxpane.enter.configpassphrase"), Resource
                    .getString("caproppane.mgmt.setupwizard"), JOptionPane.WARNING_MESSAGE);
            jPasswordFieldFirewall.requestFocusInWindow();
            return false;
        }
        if (!jTextFieldFirewallIP.isValidIp())
        {
            JOptionPane.showMessageDialog(getTopLevelAncestor(), Resource
                    .getString("dvcpcafireboxpane.enter.validip"), Resource.getString("caproppane.mgmt.setupwizard"),
                    JOptionPane.WARNING_MESSAGE);
            jTextFieldFirewallIP.requestFocusInWindow();
            return false;
        }

        // Stops a second attempt from starting while the previous probe threads still run. Those
        // threads write the shared flags that resetValues is about to clear.
        if ((thWfsBoxLast != null && thWfsBoxLast.isAlive()) || (thJanusBoxLast != null && thJanusBoxLast.isAlive()))
        {
            JOptionPane.showMessageDialog(getTopLevelAncestor(), Resource
                    .getString("dvcpcafireboxpane.check.config.status.passphrase"), Resource
                    .getString("caproppane.mgmt.setupwizard"), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Takes snapshots for the threads and clears every result flag from the previous attempt.
        // Without the reset, stale success flags could end the timer at once and steer the branch
        // below.
        host = jTextFieldFirewallIP.getText();
        statusPass = new String(jPasswordFieldFirewallStatus.getPassword());
        configPass = new String(jPasswordFieldFirewall.getPassword());
        resetValues();

        // Try to login to the Janus and WFS boxes at the same time.
        Thread thWfsBox = new Thread(new Runnable()
        {
            public void run()
            {
                connectWfsDevice();
            }
        });
        Thread thJanusBox = new Thread(new Runnable()
        {
            public void run()
            {
                connectJanusDevice();
            }
        });
        // Only the timer thread is joined. The calling thread waits until a box flag turns true or
        // about 30 seconds pass, and the probe threads keep running after that. Whatever flags are
        // set at that moment decide the outcome.
        Thread thSystemCounter = new Thread(new Runnable()
        {
            public void run()
            {
                threadTimer();
            }
        });

        // Kept so the busy check above can see on the next call whether these probes are still
        // alive.
        thWfsBoxLast = thWfsBox;
        thJanusBoxLast = thJanusBox;
        thWfsBox.start();
        thJanusBox.start();
        thSystemCounter.start();

        try
        {
            // An interruption while waiting only stores an error message in SetupWizObj; the flag
            // checks below still run.
            thSystemCounter.join();
        }
        catch (Exception interException)
        {
            String errorMsg = Resource.getString("dvcpcafireboxpane.firebox.connection.error")
                    + interException.toString();
            setupWizObj.setErrorMsg(errorMsg);
        }

        // Check WFS box
        if (bWfsBox)
        {
            // The mpfSocket result wins when both probes succeed. With both passphrases accepted,
            // the rest of the work moves to getCfgFile and its result is returned. A rejected
            // configuration passphrase gives a warning and false.
            if (!bWfsStatusPwd)
            {
                JOptionPane.showMessageDialog(getTopLevelAncestor(), Resource
                        .getString("dvcpcafireboxpane.check.statuspassphrase"), Resource
                        .getString("caproppane.mgmt.setupwizard"), JOptionPane.WARNING_MESSAGE);
            }
            else if (bWfsAdminPwd)
            {
                return getCfgFile();
            }
            else
            {
                JOptionPane.showMessageDialog(getTopLevelAncestor(), Resource
                        .getString("dvcpcafireboxpane.check.configpassphrase"), Resource
                        .getString("caproppane.mgmt.setupwizard"), JOptionPane.WARNING_MESSAGE);
            }
        }
        else if (bJanusBox)
        {
            // A message captured from the appliance manager's exception is shown in preference to
            // the generic resource text.
            String strErrorMsg = "";
            if (errorMsg != null)
            {
                strErrorMsg = errorMsg;
            }
            if (!bJanusStatusPwd)
            {
                if (strErrorMsg.equals(""))
                    strErrorMsg = Resource.getString("dvcpcafireboxpane.check.statuspassphrase");
                JOptionPane.showMessageDialog(getTopLevelAncestor(), strErrorMsg, Resource
                        .getString("caproppane.mgmt.setupwizard"), JOptionPane.WARNING_MESSAGE);
            }
            else if (bJanusAdminPwd)
            {
                String incompatAppVerMsg = "";
                
                // An incompatible firmware version ends the attempt before the downloaded config
                // is used, and the version string is inserted into the warning text.
                if (!WSMVersion.isWsmXtmVersionCompatible(applianceVersionJanus))
                {
                    Object[] params = { applianceVersionJanus };
                    incompatAppVerMsg = MessageFormat.format(Resource
                            .getString("incompatible.app.version"), params);
                    
                    JOptionPane.showMessageDialog(getTopLevelAncestor(), incompatAppVerMsg, Resource
                            .getString("caproppane.mgmt.setupwizard"), JOptionPane.WARNING_MESSAGE);
                    return false;
                }
                
                // Get the service icon for the WG-Mgmt-Server
                ServiceIconObj wgMgtSvrIcon = ((ServiceIconObj) setupWizObj.getPropManager().getProp("service-icon",
                        "WG-Mgmt-Server"));
                // Looks up the WG-Mgmt-Server service in the config just loaded. If it is absent,
                // a new one is built and the NAT policy is marked as not set, so natPolicyExists
                // simply records whether the service already existed.
                if (wgMgtSvrIcon == null)
                {
                    wgMgtSvrIcon = PolicyObjUI.newServiceIconObj(setupWizObj.getPropManager(),
                            "WG-Mgmt-Server", "", "WG-Mgmt-Server");
                    setupWizObj.setNATPolicy(false);
                }
                else
                {
                    setupWizObj.setNATPolicy(true);
                }
                boolean natPolicyExists = setupWizObj.isNATPolicySet();

                try
                {
                    if (natPolicyExists)
                    {
                        // Three outcomes follow. If the existing policy's static NAT address
                        // equals this host, the wizard continues directly. If the policy exists
                        // but points elsewhere, or there is no policy, the firmware version dialog
                        // decides. An invalid license model shows a message first in every case.
                        if (isHostIPSame(wgMgtSvrIcon))
                        {
                            ILicenseManager licManager = propManager.getLicenseManager();
                            String strMsg = "";
                            String  activeModel = licManager.getActiveModel();
                            // With an unrecognized active model, only an informational dialog with
                            // a link is shown; the wizard still continues below.
                            if (!ModelInfo.isValidModel(licManager.getActiveModel()))
                            {
                                Object[] msgFields = new Object[3];
                                msgFields[0] = activeModel;
                                msgFields[1] = applianceVersionJanus;
                                msgFields[2] = Version.getPmVersion();
                                strMsg = MessageFormat.format(Resource.getString("dvcpfbpane.msg1"), msgFields);

                                JLabel jlabel1 = new JLabel();
                                jlabel1.setBackground(UIManager.getColor("Panel.background"));
                                jlabel1.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
                                jlabel1.setRequestFocusEnabled(false);
                                jlabel1.setText(strMsg);
                                
                                JLabel lblLearn = new JLabel();
                                lblLearn.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
                                lblLearn.setForeground(Color.blue);
                                lblLearn.setRequestFocusEnabled(false);
                                lblLearn.setText(Resource.getString("dvcpfbpane.msg2"));
                                lblLearn.addMouseListener(new LinkMouseAdapter(
                                     "http://www.vendor.example/products/endoflife.asp",this));
                                 
                                JPanel panel = new JPanel();
                                panel.setLayout(new BorderLayout());
                                panel.add(jlabel1, BorderLayout.CENTER);
                                panel.add(lblLearn, BorderLayout.SOUTH);
                                panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
                                
                                UtilDialog.info(getTopLevelAncestor(), panel, 
                                     Resource.getString("caproppane.mgmt.setupwizard"));
                            }
                            // Pushing of the config is switched off on this path; the result of
                            // compileJanusInfo decides whether the wizard moves on, so no usable
                            // external IP keeps it here.
                            setupWizObj.pushConfig(false);
                            setupWizObj.setIsJanusBox(true);
                            return compileJanusInfo();
                        }
                        else
                        {
                            ILicenseManager licManager = propManager.getLicenseManager();
                            String strMsg = "";
                            String  activeModel = licManager.getActiveModel();
                            // With an unrecognized model, the error dialog is shown, pushing is
                            // switched off, and external IPs are still gathered into SetupWizObj,
                            // but the method returns false.
                            if (!ModelInfo.isValidModel(licManager.getActiveModel()))
                            {
                                // Show dialog then push config
                                Object[] msgFields = new Object[4];
                                msgFields[0] = activeModel;
                                msgFields[1] = applianceVersionJanus;
                                msgFields[2] = Version.getPmVersion();
                                msgFields[3] = localIP;
                                strMsg = MessageFormat.format(Resource.getString("dvcpfbpane.msg3"), msgFields);
                                JOptionPaneWithLink
                                      .showErrorDialog(getTopLevelAncestor(), 
                                                       Resource.getString("caproppane.mgmt.setupwizard"), 
                                                       strMsg, 
                                                       Resource.getString("dvcpfbpane.msg5"), 
                                                       ConfigConst.GATEWAY_FB_SETUP);
                                setupWizObj.pushConfig(false);
                                compileJanusInfo();
                                return false;
                            }
                            // checkFirewareVersion shows its own prompt and returns 0 to continue.
                            // Pushing is first switched off and IPs gathered whatever the answer.
                            // Only a 0 result switches pushing on and gathers again for the
                            // returned value.
                            int result = ConfigPane.checkFirewareVersion(getTopLevelAncestor(), applianceVersionJanus,
                                                                         localIP, this);
                            setupWizObj.pushConfig(false);
                            compileJanusInfo();
                            if (result == 0)
                            { //Navigate to the next pane
                                setupWizObj.pushConfig(true);
                                setupWizObj.setIsJanusBox(true);
                                return compileJanusInfo();
                            }
                            return false;
                        }
                    }
                    else
                    {
                        ILicenseManager licManager = propManager.getLicenseManager();
                        String strMsg = "";
                        // isHostIPSame is not called on this branch, so localIP is set here for
                        // the messages. If getLocalHost throws, the catch below logs the error and
                        // returns false.
                        localIP = InetAddress.getLocalHost().getHostAddress();
                        String  activeModel = licManager.getActiveModel();
                        if (!ModelInfo.isValidModel(licManager.getActiveModel()))
                        {
                            Object[] msgFields = new Object[4];
                            msgFields[0] = activeModel;
                            msgFields[1] = applianceVersionJanus;
                            msgFields[2] = Version.getPmVersion();
                            msgFields[3] = localIP;
                            strMsg = MessageFormat.format(Resource.getString("dvcpfbpane.msg4"), msgFields);
                            JOptionPaneWithLink
                                  .showErrorDialog(getTopLevelAncestor(), 
                                                   Resource.getString("caproppane.mgmt.setupwizard"), 
                                                   strMsg, 
                                                   Resource.getString("dvcpfbpane.msg5"), 
                                                   ConfigConst.GATEWAY_FB_SETUP);
                            compileJanusInfo();
                            return false;
                        }
                        int result = ConfigPane.checkFirewareVersion(getTopLevelAncestor(), applianceVersionJanus,
                                                                     localIP, this);
                        if (result == 0)
                        { //Navigate to the next pane
                            setupWizObj.setIsJanusBox(true);
                            return compileJanusInfo();
                        }
                        return false;
                    }
                }
                catch (Exception ex)
                {
                    // Any failure in the NAT, license or version handling is printed, logged and
                    // turned into false, keeping the user on this pane.
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                    return false;
                }
            }
            else
            {
                // The appliance manager accepted the status login but not the configuration
                // passphrase download.
                if (strErrorMsg.equals(""))
                    strErrorMsg = Resource.getString("dvcpcafireboxpane.check.configpassphrase");
                JOptionPane.showMessageDialog(getTopLevelAncestor(), strErrorMsg, Resource
                        .getString("caproppane.mgmt.setupwizard"), JOptionPane.WARNING_MESSAGE);
            }
        }
        else
        {
            // Neither probe reported a box before the timer ended, either because the device did
            // not answer in time or because neither status login succeeded.
            JOptionPane.showMessageDialog(getTopLevelAncestor(), Resource
                    .getString("dvcpcafireboxpane.check.config.status.passphrase"), Resource
                    .getString("caproppane.mgmt.setupwizard"), JOptionPane.WARNING_MESSAGE);
        }
        return false;
    }

    /**
     * To make sure if the source NAT IP address is the same Host IP
     */
    private boolean isHostIPSame(ServiceIconObj wgMgtSvrIcon)
    {
        PolicyObjUI polObjUI = new PolicyObjUI(setupWizObj.getPropManager(), wgMgtSvrIcon);
        WFSAddr[] tmpToAddrs = polObjUI.getTmpToAddrs();
        try
        {
            localIP = InetAddress.getLocalHost().getHostAddress();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        if (!(tmpToAddrs[0] instanceof WFSAddrStaticNatObj))
        {
            return false;
        }
        else
        {
            WFSAddrStaticNatObj tmpSrc = (WFSAddrStaticNatObj) tmpToAddrs[0];
            if (tmpSrc.getNatIP().equals(localIP))
                return true;
            else
                return false;
        }
    }

    /**
     * Waits up to 30 seconds, or until one of the devices has been detected.
     */
    private void threadTimer()
    {
        // Sleeps one second per pass for at most 30 passes, then checks the flags; it stops early
        // once either probe reports a box, and an interrupt ends the wait at once. Worst case
        // about 30 seconds.
        for (int i = 0; i < 30; i++)
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException ex2)
            {
                break;
            }
            if ((bJanusBox) || (bWfsBox))
                break;
        }
    }

    private void connectJanusDevice()
    {
        try
        {
            // Logs in with the status passphrase and logs out again, then does a full admin login
            // and download through handleDownloadConfig. A status failure records the message and
            // returns, so bJanusBox stays false. An admin failure still sets bJanusBox, because
            // the status login worked.
            handleLogin(host, "status", statusPass);
            bJanusStatusPwd = true;
            IApplianceManager applianceMgr = propManager.getApplianceManager();
            applianceMgr.logOutApplianceOp();
        }
        catch (Throwable interException)
        {
            errorMsg = interException.getMessage();
            jPasswordFieldFirewallStatus.requestFocusInWindow();
            return;
        }
        try
        {
            handleDownloadConfig(host, "admin", configPass);
            bJanusAdminPwd = true;
        }
        catch (Throwable interException)
        {
            errorMsg = interException.getMessage();
            jPasswordFieldFirewall.requestFocusInWindow();
        }
        if (bJanusStatusPwd || bJanusAdminPwd)
            bJanusBox = true;
    }

    private void connectWfsDevice()
    {
        // Opens a connection with the status passphrase and always closes it in finally, even on
        // the early return. A second connection then tests the configuration passphrase, and
        // bWfsBox is set once the status connection has succeeded.
        mpfSocket mpfRO = new mpfSocket();
        try
        {
            mpfRO.connect(host, statusPass);
            bWfsStatusPwd = true;
        }
        catch (Exception exception)
        {
            jPasswordFieldFirewallStatus.requestFocusInWindow();
            bWfsStatusPwd = false;
            return;
        }
        finally
        {
            mpfRO.disconnect();
            mpfRO = null;
        }

        mpfSocket mpfAdmin = new mpfSocket();
        try
        {
            mpfAdmin.connect(host, configPass);
            bWfsAdminPwd = true;
        }
        catch (Exception exception)
        {
            jPasswordFieldFirewall.requestFocusInWindow();
            bWfsAdminPwd = false;
        }
        finally
        {
            mpfAdmin.disconnect();
            mpfAdmin = null;
        }
        if (bWfsStatusPwd || bWfsAdminPwd)
            bWfsBox = true;
    }

    private void handleDownloadConfig(String ip, String mode, String passWord) throws Throwable
    {
        // On a successful login it reads the firmware version, loads the appliance licenses into
        // the license manager, downloads the config, builds the config database from it, logs out,
        // and finishes opening the property manager. Any failure triggers a best-effort logout
        // that ignores its own errors, then rethrows the original. resetState runs in every case.
        IApplianceManager applianceMgr = propManager.getApplianceManager();
        try
        {
            if (handleLogin(ip, mode, passWord))
            {
                applianceVersionJanus = applianceMgr.getApplianceVersionOp();

                // Load the appliance licenses into the license manager
                Vector applLicenses = applianceMgr.getApplLicensesOp();
                ILicenseManager licManager = propManager.getLicenseManager();
                licManager.loadApplLicenses(applLicenses);

                String configString = applianceMgr.downloadConfigOp();
                ((VPMConfigManager) propManager.getConfigManager()).genConfigDBFromString(configString);
                applianceMgr.logOutApplianceOp();
                propManager.finishOpening();
            }
            else
            {
                applianceMgr.logOutApplianceOp();
            }
        }
        catch (Throwable interException)
        {
            try
            {
                applianceMgr.logOutApplianceOp();
            }
            catch (Throwable intOutException)
            {}
            throw interException;
        }
        finally
        {
            applianceMgr.resetState();
        }
    }

    private boolean handleLogin(String ip, String mode, String passWord) throws Throwable
    {
        // Clears the manager's state before logging in; login errors propagate as Throwable. When
        // the appliance reports read-write sessions to kill, they are killed. The method returns
        // true whenever the login call does not throw.
        IApplianceManager applianceMgr = propManager.getApplianceManager();
        applianceMgr.resetState();
        applianceMgr.logInApplianceOp(ip, mode, passWord);
        if (applianceMgr.readWriteSessionToBeKilledOp().size() > 0)
            applianceMgr.killReadWriteSessionOp();

        return true;
    }

    /**
     * Downloads the Firebox config file and, for Advanced DVCP, the DVCP files, then reads the settings for the
     * next panes.
     */
    private boolean getCfgFile()
    {
        // Reads the fields directly instead of the snapshots, and this local host shadows the
        // field. DVCPLicNum stays 0 unless a DVCP file is parsed below.
        String host = jTextFieldFirewallIP.getText();
        String wfsPass = new String(jPasswordFieldFirewall.getPassword());
        int DVCPLicNum = 0;
        String command = "get wg.cfg \"" + ConfigConst.CFG_FILENAME + "\"";
        mpfSocket mpfConf = new mpfSocket();
        try
        {
            // Connect with the configuration passphrase to download wg.cfg
            mpfConf.connect(host, wfsPass);
            // The socket's local address is the address this machine uses to reach the firewall;
            // it is kept in localIP for syncValues.
            localIP = mpfConf.getLocalAddress();
        }
        catch (Exception interException)
        {
            WizardUtil.errorMessage("mpf readwrite connection: " + interException.toString());
            JOptionPane
                    .showMessageDialog(getTopLevelAncestor(), Resource
                            .getString("configpane.firebox.connection.error")
                            + interException.toString(), Resource.getString("caproppane.mgmt.setupwizard"),
                            JOptionPane.WARNING_MESSAGE);
            // On a connection failure, the error is logged and shown, the socket is closed, and
            // false keeps the wizard on this pane.
            mpfConf.disconnect();
            mpfConf = null;
            return false;
        }
        try
        {
            // checkDVCPType and getFireboxProp afterwards read the file at
            // ConfigConst.CFG_FILENAME, which this command names as its target.
            mpfConf.doCommand(command);
        }
        catch (Exception interException)
        {
            WizardUtil.errorMessage("mpf readwrite connection: " + interException.toString());
            JOptionPane.showMessageDialog(getTopLevelAncestor(), Resource
                    .getString("dvcpcafireboxpane.check.configfile.retrieval.error")
                    + interException.toString(), Resource.getString("caproppane.mgmt.setupwizard"),
                    JOptionPane.WARNING_MESSAGE);
            mpfConf.disconnect();
            mpfConf = null;
            return false;
        }
        if (checkDVCPType() == false)
            return false;

        // If Advanced DVCP configuration file use it.
        try
        {
            // For advanced DVCP, the socket's output is redirected into an in-memory buffer for
            // each command, so each file's text is captured as a string.
            if (isAdvancedDVCP == true)
            {
                String cmdLine = "get_permfile dvcp.cfg";
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                mpfConf.setOutputStream(bos, true);
                mpfConf.doCommand(cmdLine);
                advDVCPCfgContent = bos.toString();
                // Scans dvcp.cfg line by line. Each line starting with dvcp.devices. and
                // containing .id: counts one device. Each dvcp.license. line adds the trimmed text
                // after its first colon, so "dvcp.license.0: ABC" adds "ABC".
                StringTokenizer stValue = new StringTokenizer(advDVCPCfgContent, "\n");
                Vector dvcpLicenseList = new Vector();

                String strName;
                while (stValue.hasMoreTokens())
                {
                    strName = (String) stValue.nextElement();
                    if (strName.startsWith("dvcp.devices.") && (strName.indexOf(".id:") >= 0))
                    {
                        DVCPLicNum++;
                    }
                    else if (strName.startsWith("dvcp.license."))
                    {
                        String result = strName.substring(strName.indexOf(":") + 1).trim();
                        dvcpLicenseList.add(result);
                    }
                }
                // The license list in SetupWizObj is replaced only when at least one license line
                // was found; otherwise its earlier value stays.
                if (dvcpLicenseList.size() > 0)
                {
                    setupWizObj.setDVCPLicenseList(dvcpLicenseList);
                }

                // Create a file for advanced_dvcp.cfg
                File fileTmp = new File(ConfigConst.ADV_DVCPCFG_FILENAME);
                // Saves dvcp.cfg to a local file so the converter below can take it as migration
                // input; the finally after conversion deletes it.
                FileWriter advDVCPWriter = new FileWriter(fileTmp);
                advDVCPWriter.write(advDVCPCfgContent);
                advDVCPWriter.close();
                cmdLine = "get_permfile dvcp.info";
                bos = new ByteArrayOutputStream();
                mpfConf.setOutputStream(bos, true);
                mpfConf.doCommand(cmdLine);
                advDVCPInfoContent = bos.toString();

                cmdLine = "get_permfile dvcp.keys";
                bos = new ByteArrayOutputStream();
                mpfConf.setOutputStream(bos, true);
                mpfConf.doCommand(cmdLine);
                advDVCPKeyContent = bos.toString();
                bos = new ByteArrayOutputStream();
                mpfConf.setOutputStream(bos, true);
                // The firmware version is read only on this advanced branch, and the reply is
                // captured like the files above.
                mpfConf.doCommand("status version");
                String strVersion = bos.toString();
                // substring(13, 16) takes the three characters after a leading 13-character
                // "OblaTo v ". For example, "OblaTo v 7.2" gives 7.2 and is rejected,
                // while 7.3 passes. A parse error lands in the catch below.
                int index = strVersion.indexOf("OblaTo v ");
                // If the reply lacks the marker text, the version check is skipped and the
                // download continues.
                if (index != -1)
                {
                    if (Double.parseDouble(strVersion.substring(13, 16)) <= 7.2)
                    {
                        String message = Resource.getString("dvcpcafireboxpane.wfs.version.error");
                        JOptionPane.showMessageDialog(getTopLevelAncestor(), message, Resource
                                .getString("caproppane.mgmt.setupwizard"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
                // Turns the output redirection off again before the finally block disconnects the
                // socket.
                mpfConf.setOutputStream(null, false);
            }
        }
        catch (Exception interException)
        {
            WizardUtil.errorMessage("mpf readwrite connection: " + interException.toString());
            JOptionPane.showMessageDialog(getTopLevelAncestor(), Resource
                    .getString("dvcpcafireboxpane.check.configfile.retrieval.error")
                    + interException.toString(), Resource.getString("caproppane.mgmt.setupwizard"),
                    JOptionPane.WARNING_MESSAGE);

            return false;
        }
        finally
        {
            // Closes the socket on every path out of the try, including the early return after a
            // rejected version.
            mpfConf.disconnect();
            mpfConf = null;
        }
        // Convert DVCP settings to CA settings
        if (isBasicDVCP == true)
        {
            // Conversion runs only when basic DVCP tunnels were found. The migration input is the
            // default ini file unless advanced DVCP was also found, in which case it is the
            // dvcp.cfg just saved.
            String migrationFile = ConfigConst.INI_DVCPCFG_FILENAME;
            if (isAdvancedDVCP == true)
                migrationFile = ConfigConst.ADV_DVCPCFG_FILENAME;
            try
            {
                // The converter's location comes from the INSTALL_TOP system property, and both
                // passphrases are passed on its command line. waitFor blocks until it exits; a
                // nonzero exit code is treated as a failed conversion.
                String osdir = System.getProperty("INSTALL_TOP");
                Process confConv = Runtime.getRuntime().exec(
                        new String[] { osdir + "\\wfs\\cfg-convert.exe", "-i", ConfigConst.CFG_FILENAME, "-o",
                                ConfigConst.NEW_CFG_FILENAME, "-di", migrationFile, "-do",
                                ConfigConst.OUT_DVCPCFG_FILENAME, "-dt", "fbii", "-dro",
                                new String(jPasswordFieldFirewallStatus.getPassword()), "-drw",
                                new String(jPasswordFieldFirewall.getPassword()) });
                confConv.waitFor();
                if (confConv.exitValue() != 0)
                {
                    WizardUtil.errorMessage("cfg-convert does not work");
                    String message = Resource.getString("dvcpcafireboxpane.config.conversion.error");
                    JOptionPane.showMessageDialog(getTopLevelAncestor(), message, Resource
                            .getString("caproppane.mgmt.setupwizard"), JOptionPane.WARNING_MESSAGE);
                    return false;
                }
                // Makes getFireboxProp read the converted config at NEW_CFG_FILENAME instead of
                // the raw download.
                convertedBasicDVCP = true;
            }
            catch (Exception e)
            {
                WizardUtil.errorMessage("cfg-convert: " + e.toString());
                String message = Resource.getString("dvcpcafireboxpane.config.conversion.error") + e.toString();
                JOptionPane.showMessageDialog(getTopLevelAncestor(), message, Resource
                        .getString("caproppane.mgmt.setupwizard"), JOptionPane.WARNING_MESSAGE);
                return false;
            }
            File file = new File(ConfigConst.OUT_DVCPCFG_FILENAME);
            File dvcpFile = new File(ConfigConst.ADV_DVCPCFG_FILENAME);
            try
            {
                // The buffer is sized from the file's length and filled with a single read; the
                // text becomes DVCPCfgContent.
                char[] inData = new char[(int) file.length()];
                FileReader fIn = new FileReader(file);
                fIn.read(inData);
                DVCPCfgContent = new String(inData);
                fIn.close();
            }
            catch (Exception ex)
            {
                WizardUtil.errorMessage("read dvcp cfg: " + ex.toString());
                String message = Resource.getString("dvcpcafireboxpane.config.reading.error") + ex.toString();
                JOptionPane.showMessageDialog(getTopLevelAncestor(), message, Resource
                        .getString("caproppane.mgmt.setupwizard"), JOptionPane.WARNING_MESSAGE);
                return false;
            }
            finally
            {
                // Both the converter's output and the saved dvcp.cfg are deleted whether or not
                // the read succeeded.
                file.delete();
                dvcpFile.delete();
            }
            WgCfg dvcpCfg = new WgCfg(DVCPCfgContent);
            // Counts devices again from the converted config, replacing the earlier count. For a
            // device whose ro value is empty, sibling keys come from the key prefix:
            // "dvcp.devices.2.ro" gives "dvcp.devices.2.id", ".rw" and ".type". A dialog then asks
            // for its passphrases.
            Enumeration enume = dvcpCfg.enumProps("dvcp.devices.?.ro");

            String context, stPassword, snsPassword, deviceType, deviceID;
            DVCPLicNum = 0;
            while (enume.hasMoreElements())
            {
                String devID = (String) enume.nextElement();
                String oldStPassword = dvcpCfg.get(devID);
                DVCPLicNum++;
                if (oldStPassword.length() == 0)
                {
                    context = devID.substring(0, devID.lastIndexOf("ro"));
                    deviceID = context + "id";
                    snsPassword = context + "rw";
                    deviceType = context + "type";
                    DVCPSetPassword setPasswordPane = new DVCPSetPassword(dvcpCfg.get(deviceID));
                    setPasswordPane.snapToCenter(this);
                    setPasswordPane.setVisible(true);

                    stPassword = setPasswordPane.getStatusPwd();
                    // A non-empty status passphrase is stored under ro and sets the device type to
                    // soho-dynamic. A non-empty configuration passphrase is stored under rw. Empty
                    // answers leave the entry as it was.
                    if (stPassword.length() > 0)
                    {
                        dvcpCfg.put(devID, stPassword);
                        dvcpCfg.put(deviceType, "soho-dynamic");
                    }
                    stPassword = setPasswordPane.getConfigPwd();
                    if (stPassword.length() > 0)
                    {
                        dvcpCfg.put(snsPassword, stPassword);
                    }
                }
            }
            // Writes the edited properties back, so syncValues later hands the completed config to
            // SetupWizObj.
            DVCPCfgContent = dvcpCfg.toString();
        }
        if (isBasicDVCP == true && isAdvancedDVCP == false)
        {
            // Basic-only DVCP gets default CA settings. getServerMode here still holds the mode
            // from before this attempt, because syncValues sets the new mode only after
            // validateValues returns.
            if (setupWizObj.getServerMode().equals("MIGRATION"))
            {
                setupWizObj.setCAKeyBits(ConfigConst.CA_KEY_BIT_MIGRATION);
            }
            else
            {
                setupWizObj.setCAKeyBits(ConfigConst.CA_KEY_BIT_NEW);
            }
            setupWizObj.setCACommonName(ConfigConst.CA_COMMON_NAME);
            setupWizObj.setCACertLife(ConfigConst.CA_CERT_LIFETIME);
            setupWizObj.setClientCertLife(ConfigConst.CLIENT_CERT_LIFE);
            setupWizObj.setClientKeyBits(setupWizObj.getCAKeyBits());
            setupWizObj.setCRLPubPeriod(ConfigConst.CRL_PUBLICATION_PERIOD);
            setupWizObj.setCADebug(false);
        }

        // The count is the device total from the converted config, or from dvcp.cfg when no
        // conversion ran, and 0 when no DVCP file was read.
        setupWizObj.setDeviceCount(DVCPLicNum);
        if (getFireboxProp() == false)
        {
            return false;
        }

        return true;
    }

    /**
     * To reinitialize these parameters.
     */
    private void resetValues()
    {
        // Clears every probe and DVCP flag and the appliance version, so each attempt starts from
        // a clean state.
        bWfsBox = false;
        bJanusBox = false;
        bWfsAdminPwd = false;
        bJanusAdminPwd = false;
        bWfsStatusPwd = false;
        bJanusStatusPwd = false;
        applianceVersionJanus = "";
        isBasicDVCP = false;
        isAdvancedDVCP = false;
        convertedBasicDVCP = false;
    }

    private void guiComponentsState()
    {
        jTextFieldFirewallIP.requestFocusInWindow();
    }

    public boolean getContentState()
    {
        // Drives the Next button: No always allows it. Yes with an empty IP blocks it, and Yes
        // with any text allows it, since the IP format is checked only in validateValues.
        if (noButton.isSelected())
        {
            return true;
        }
        if (yesButton.isSelected() && jTextFieldFirewallIP.isEmpty())
        {
            return false;
        }
        return true;
    }

    private boolean compileJanusInfo()
    {
        // The appliance-manager branch has no DVCP licenses, so the list is set empty. If
        // getLocalHost fails, localIP keeps its previous value.
        Vector dvcpLic = new Vector();
        setupWizObj.setDVCPLicenseList(dvcpLic);
        try
        {
            localIP = InetAddress.getLocalHost().getHostAddress();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // In drop-in mode only the system IP is used. Otherwise licensed primary external IPs,
        // external VLAN IPs and external LA IPs are joined in that order.
        ArrayList Ips = new ArrayList();
        // Get system params properties
        SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
        // Verify if drop-in mode
        if (sysParams.getDropInMode() != null)
        {
            // Get the System IP
            Ips.add(sysParams.getTransModeSystIP());
        }
        else
        {

            Ips = ConfigUtils.getLicensedPrimaryExternalIPs(propManager);
            Ips.addAll(ConfigUtils.getExternalVlanInterfacesIPs(propManager));
            Ips.addAll(ConfigUtils.getExternalLAInterfacesIPs(propManager));
        }
        // An empty list means no usable external address, so a warning appears and false is
        // returned. Otherwise the same list becomes both the external IP list and the CRL
        // distribution list.
        if (Ips.isEmpty())
        {
            String message = Resource.getString("dvcpcafireboxpane.static.external.interface");
            JOptionPane.showMessageDialog(getTopLevelAncestor(), message, Resource
                    .getString("caproppane.mgmt.setupwizard"), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        setupWizObj.setFirewallExtIPList(Ips);
        setupWizObj.setCRLDistrIPList(Ips);

        return true;
    }

    /**
     * Reads the Firebox config file, keeps all lines except the CA and DVCP server entries for the wizard and
     * picks up the external IP, CA and DVCP settings.
     */
    private boolean getFireboxProp()
    {
        // Reads the converter's output when basic DVCP was converted, otherwise the raw wg.cfg
        // from the firewall.
        try
        {
            BufferedReader configIn; // the fireboxs wg.cfg
            // If config is converted basic dvcp
            if (convertedBasicDVCP)
            {
                configIn = new BufferedReader(new FileReader(ConfigConst.NEW_CFG_FILENAME));
            }
            else
            {
                configIn = new BufferedReader(new FileReader(ConfigConst.CFG_FILENAME));
            }

            String fbEntryString = ""; // kept config lines
            String tmpLine, tmpIP;
            String[] tmpToken;

            while (configIn.ready())
            {
                // Lines for the CA service, SOHO management, the DVCP server settings and the
                // config CA entries are left out of the kept text. Every other line is kept with
                // the platform line separator, and the result goes to SetupWizObj.setCfg. The same
                // line is still examined below for the settings the wizard needs.
                tmpLine = configIn.readLine();
                // Leave out the CA, SOHO management and DVCP server entries
                if (!tmpLine.startsWith("services.wg_ca.")
                        && !tmpLine.startsWith("services.wg_sohomgt")
                        && !tmpLine.startsWith("services.wg_dvcp.incoming.nat:")
                        && !tmpLine.startsWith("services.wg_dvcp.incoming.hosts.internal:")
                        && !tmpLine.startsWith("services.wg_dvcp.port_number:")
                        && !tmpLine.startsWith("networking.dvcpsv.enable:")
                        && !tmpLine.startsWith("config.oblato.dvcp.server.00.ip:")
                        && !tmpLine.startsWith("config.oblato.ca."))
                {
                    fbEntryString += tmpLine + System.getProperty("line.separator");
                }

                if (tmpLine.startsWith("networking.ethernet.00:"))
                { // External interface IP
                    tmpToken = tmpLine.split(":");
                    tmpIP = tmpToken[1].trim().split(" ")[1];
                    ArrayList exIPs = new ArrayList();
                    exIPs.add(tmpIP);
                    setupWizObj.setFirewallExtIPList(exIPs);

                    // Check if not set by other intf
                    if (setupWizObj.getCRLDistrIPList().isEmpty() == true)
                    {
                        setupWizObj.setCRLDistrIPList(exIPs);
                    }
                }
                if (tmpLine.startsWith("services.wg_dvcp.protocol"))
                { // DVCP service present
                    setupWizObj.setHasDVCPServiceProp(true);
                    // Each matched setting ends with continue, so a line is used for at most one
                    // setting; the filtering above has already run.
                    continue;
                }
                if (tmpLine.startsWith("config.oblato.ca.client_validity_days:"))
                { // Client certificate lifetime
                    tmpToken = tmpLine.split(":");
                    setupWizObj.setClientCertLife(tmpToken[1].trim());
                    continue;
                }
                if (tmpLine.startsWith("config.oblato.ca.crl_distribution_point:"))
                { // CRL distrub IP (if exist)
                    // Only the text between the first and second colon is used. A non-empty value
                    // replaces any CRL list set earlier, including one seeded from the external
                    // interface.
                    tmpToken = tmpLine.split(":");
                    tmpIP = tmpToken[1].trim();
                    if (tmpIP.length() > 0)
                    {
                        ArrayList crlIPs = new ArrayList();
                        crlIPs.add(tmpIP);
                        setupWizObj.setCRLDistrIPList(crlIPs);
                    }
                    continue;
                }
                if (tmpLine.startsWith("config.oblato.ca.crl_pub_period:"))
                { // CRL publication period
                    tmpToken = tmpLine.split(":");
                    setupWizObj.setCRLPubPeriod(tmpToken[1].trim());
                    continue;
                }
                if (tmpLine.startsWith("config.oblato.ca.debug:"))
                { // CA debugging on
                    tmpToken = tmpLine.split(":");
                    boolean cADebug = false;
                    // Only a value of exactly "1" enables CA debugging; any other value, including
                    // an empty one, disables it.
                    if ("1".equals(tmpToken[1].trim()))
                    {
                        cADebug = true;
                    }
                    setupWizObj.setCADebug(cADebug);
                    continue;
                }
                if (tmpLine.startsWith("config.oblato.ca.domain_name:"))
                { // CA organization
                    tmpToken = tmpLine.split(":");
                    setupWizObj.setCAOrg(tmpToken[1].trim());
                    continue;
                }
                if (tmpLine.startsWith("config.oblato.ca.validity_days:"))
                { // CA certificate lifetime
                    tmpToken = tmpLine.split(":");
                    setupWizObj.setCACertLife(tmpToken[1].trim());
                    continue;
                }
                if (tmpLine.startsWith("networking.dvcpsv.debug:"))
                { // DVCP server debugging on
                    tmpToken = tmpLine.split(":");
                    boolean dvcpDebug = false;
                    if ("1".equals(tmpToken[1].trim()))
                    {
                        dvcpDebug = true;
                    }
                    setupWizObj.setDVCPDebug(dvcpDebug);
                    continue;
                }
            }
            // Stores the filtered config text once the whole file has been read.
            setupWizObj.setCfg(fbEntryString);
            configIn.close();
            return true;
        }
        catch (Exception exception)
        {
            WizardUtil.errorMessage("read config file: " + exception.toString());
            JOptionPane.showMessageDialog(getTopLevelAncestor(), Resource
                    .getString("dvcpcafireboxpane.check.configfile.retrieval.error")
                    + exception.toString(), Resource.getString("caproppane.mgmt.setupwizard"),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    /**
     * Stops at end of file or once both flags are true. A line starting with
     * networking.ipsec.remote_gw. and ending with ike_dvcp marks basic DVCP.
     * networking.dvcpsv.enable: ending in 1 marks advanced. Each check runs only while
     * SetupWizObj's stored flag for that type is false.
     */
    private boolean checkDVCPType()
    {
        try
        {
            BufferedReader configIn = null; // the fireboxs wg.cfg
            configIn = new BufferedReader(new FileReader(ConfigConst.CFG_FILENAME));
            String tmpVpnLine = "";
            while (configIn.ready() && (isAdvancedDVCP == false || isBasicDVCP == false))
            {
                tmpVpnLine = configIn.readLine();
                // check Basic DVCP tunnels
                if (setupWizObj.getIsBasicDVCP() == false && tmpVpnLine.endsWith("ike_dvcp")
                        && tmpVpnLine.startsWith("networking.ipsec.remote_gw."))
                {
                    isBasicDVCP = true;
                }
                // Check Advanced DVCP
                if (setupWizObj.getIsAdvancedDVCP() == false && tmpVpnLine.startsWith("networking.dvcpsv.enable:")
                        && tmpVpnLine.endsWith("1") != false)
                {
                    isAdvancedDVCP = true;
                }
            }
            return true;
        }
        catch (Exception exception)
        {
            WizardUtil.errorMessage("read config file: " + exception.toString());
            JOptionPane.showMessageDialog(getTopLevelAncestor(), Resource
                    .getString("dvcpcafireboxpane.check.configfile.retrieval.error")
                    + exception.toString(), Resource.getString("caproppane.mgmt.setupwizard"),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    /**
     * Combo box event handler
     * 
     * @param evt
     *            ItemEvent
     */
    void cbxSystemModel_itemStateChanged(ItemEvent evt)
    {
        try
        {
            if (evt.getStateChange() == ItemEvent.SELECTED) // 1
            {
            }
        }
        catch (Throwable exc)
        {
            exc.printStackTrace();
        }
    }

    /**
     * Mode combo box event handler
     * 
     * @param evt
     *            ItemEvent
     */
    void cbxConfigMode_itemStateChanged(ItemEvent evt)
    {
        // Reselecting a mode only moves focus back to the IP field.
        try
        {
            if (evt.getStateChange() == ItemEvent.SELECTED) // 1
            {
                guiComponentsState();
            }
        }
        catch (Throwable exc)
        {
            exc.printStackTrace();
        }
    }

    public String getHelpId()
    {
        return "DVCPCAFireboxPane";
    }

}
