/*
 * Builds a Swing panel where the user chooses how DNS and WINS settings are handed to mobile
 * clients: assign none, assign the network-wide settings, or assign a domain name plus up to two
 * DNS and two WINS server addresses typed in below. A static block loads English defaults and then
 * overrides them from a resource bundle before any instance exists. Each constructor funnels into
 * jbInit, which builds the radio buttons, border, grid layout and field visibility. Callers then
 * use populateValues to load a configuration, validateValues to check it, and the getters and list
 * methods to read it back. Every radio click calls guiComponentsState, which enables the entry
 * fields only while the "specify" option is selected.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.ui.util.IPTextField;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class DnsSettingsPane extends JPanel {
    /**
     * Declared above the static block because that block's catch clause logs through it, and
     * static initializers run in textual order.
     */
    static Logger logger = Logger.getLogger(DnsSettingsPane.class);

    //-------------------------------------------------------------------------
    // CONSTANTS
    //-------------------------------------------------------------------------
    /** File containing translated resources */
    static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";

    /**
     * Stays null if loading throws, in which case initLocalization is never reached and the
     * defaults from resourceDefaults remain.
     */
    static ResourceBundle res = null;

    /**
     * The three choices, one per radio button; getSelectedOption maps the selected button back to
     * one of these, and restoreDefaults maps one onto a button.
     */
    public enum Options {
        NONE, SYSTEM, SPECIFY
    };

    //-------------------------------------------------------------------------
    // MEMBER VARIABLES
    //-------------------------------------------------------------------------
    // GUI widgets
    private JLabel lblDescr = new JLabel();
    /**
     * The three radio buttons are built in jbInit rather than here because their captions depend
     * on constructor flags.
     */
    private JRadioButton rbtnNone;
    private JRadioButton rbtnSystem;
    private JRadioButton rbtnSpecify;
    /**
     * Instance initializers run at construction, after the static block has finished, so these
     * labels pick up the localized strings rather than null.
     */
    private JLabel lblDomainName = new JLabel(strDomainName);
    private JTextField txtDomainName = new JTextField();
    private JLabel lblDnsServers = new JLabel(strDnsServers);
    private IPTextField txtDns1 = new IPTextField();
    private IPTextField txtDns2 = new IPTextField();
    private JLabel lblWinsServers = new JLabel(strWinsServers);
    private IPTextField txtWins1 = new IPTextField();
    private IPTextField txtWins2 = new IPTextField();

    //-------------------------------------------------------------------------
    // MEMBER FUNCTIONS
    //-------------------------------------------------------------------------
    static {
        // Defaults are set first so that every string has a usable value even when bundle loading
        // or lookup throws part way through.
        try {
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } // try
        catch( Throwable t ) {
            // Catching Throwable keeps a failed bundle load from aborting class initialization;
            // the pane then shows the English defaults.
            logger.error(t.getMessage(), t);
        } // catch
    }



    /** Constructor that shows the titled border */
    public DnsSettingsPane(boolean useDomainName,
                           boolean useDns,
                           boolean useWins,
                           boolean noneUseDHCPDiscovery,
                           boolean systemUseDHCPDiscovery,
                           boolean specifyUseDHCPDiscovery) {
        // Delegates with noborder set to false, so this form always shows the etched titled
        // border.
        this(
            useDomainName,
            useDns,
            useWins,
            noneUseDHCPDiscovery,
            systemUseDHCPDiscovery,
            specifyUseDHCPDiscovery,
            false
        );
    } // DnsSettingsPane() [constructor]

    /** Constructor that lets you specify a noborder parameter*/
    public DnsSettingsPane(boolean useDomainName,
                           boolean useDns,
                           boolean useWins,
                           boolean noneUseDHCPDiscovery,
                           boolean systemUseDHCPDiscovery,
                           boolean specifyUseDHCPDiscovery,
                           boolean noborder) {
        // All widget setup happens in jbInit; the flags are not stored, so they cannot be changed
        // after construction.
        jbInit(
            useDomainName,
            useDns,
            useWins,
            noneUseDHCPDiscovery,
            systemUseDHCPDiscovery,
            specifyUseDHCPDiscovery,
            noborder
        );
    } // DnsSettingsPane() [constructor]



    /**
     * The three use flags decide which field rows are hidden, the three DHCP-discovery flags
     * choose between the plain and the alternative caption for each radio button, and noborder
     * picks an empty or a titled border.
     */
    private void jbInit(boolean useDomainName,
                        boolean useDns,
                        boolean useWins,
                        boolean noneUseDHCPDiscovery,
                        boolean systemUseDHCPDiscovery,
                        boolean specifyUseDHCPDiscovery,
                        boolean noborder) {
        // options
        rbtnNone = new JRadioButton(noneUseDHCPDiscovery ? strNoneOsCompat : strNone);
        // Each radio button calls guiComponentsState on click, which is how the entry fields
        // follow the selection.
        rbtnNone.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    guiComponentsState();
                } // actionPerformed()
            }
        );
        rbtnSystem = new JRadioButton(systemUseDHCPDiscovery ? strSystemOsCompat : strSystem);
        rbtnSystem.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    guiComponentsState();
                } // actionPerformed()
            }
        );
        // Only the system option carries a tooltip, describing the global settings it hands out.
        rbtnSystem.setToolTipText(systemTooltipStr);

        rbtnSpecify = new JRadioButton(specifyUseDHCPDiscovery ? strSpecifyOsCompat : strSpecify);
        rbtnSpecify.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    guiComponentsState();
                } // actionPerformed()
            }
        );
        // The group makes the three options mutually exclusive; it starts with nothing selected,
        // so getSelectedOption returns null until populateValues or a click selects one.
        ButtonGroup group = new ButtonGroup();
        group.add(rbtnNone);
        group.add(rbtnSystem);
        group.add(rbtnSpecify);
        // border
        Border dns;
        if (noborder) {
            dns = BorderFactory.createEmptyBorder();
        } // if
        else {
            // Etched line with a white highlight and gray shadow, titled strBorderTitle, wrapped
            // around an inner padding of 6 top, 6 left, 7 bottom and 5 right pixels.
            dns = BorderFactory.createCompoundBorder(
                    new TitledBorder(
                        BorderFactory.createEtchedBorder(Color.white, new Color(148,145,140)),
                        strBorderTitle
                    ),
                    BorderFactory.createEmptyBorder(6, 6, 7, 5)
                  );
        } // else
        this.setBorder(dns);
        // layout
        this.setLayout(new GridBagLayout());
        // Chooses the description text: with WINS shown plus a domain or DNS row, the all-settings
        // text; with WINS hidden, the DNS-only text. With only WINS shown, neither branch matches
        // and the label keeps its empty text.
        if ((useDomainName || useDns) && useWins) {
            lblDescr.setText(strDescrAll);
        } // if
        else if (!useWins) {
            lblDescr.setText(strDescrDns);
        } // else
        this.add(lblDescr,      new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        // Rows 0 to 3 span the full width; the system option is placed above the none option even
        // though none is created first.
        this.add(rbtnSystem,    new GridBagConstraints(0, 1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(rbtnNone,      new GridBagConstraints(0, 2, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(rbtnSpecify,   new GridBagConstraints(0, 3, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // A 20-pixel strut in column 0 indents the domain, DNS and WINS rows under the radio
        // buttons, which start their labels in column 1.
        this.add(Box.createHorizontalStrut(20),
                                                new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(lblDomainName, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        // The domain field spans columns 2 and 3, so it is as wide as the two server address
        // fields below it together.
        this.add(txtDomainName, new GridBagConstraints(2, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Rows 5 and 7 hold 5-pixel vertical struts that space the field rows apart.
        this.add(Box.createVerticalStrut(5),
                                                new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(lblDnsServers, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        // The 15-pixel right inset separates the first and second server address fields.
        this.add(txtDns1,       new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 15), 0, 0));
        this.add(txtDns2,       new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(Box.createVerticalStrut(5),
                                                new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(lblWinsServers,new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        this.add(txtWins1,      new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 15), 0, 0));
        this.add(txtWins2,      new GridBagConstraints(3, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Vertical glue in row 9 takes all extra height (weighty 1.0), keeping the content pinned
        // to the top.
        this.add(Box.createVerticalGlue(),
                                                new GridBagConstraints(0, 9, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        // Horizontal glue in column 4 with weightx 2.0 absorbs most extra width, keeping the
        // fields at their preferred size on the left.
        this.add(Box.createHorizontalGlue(),
                                                new GridBagConstraints(4, 9, 1, 1, 2.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        // hide unwanted items
        if (!useDomainName) {
            // Hidden rows also drop out of validation and the IP lists, since those checks test
            // isVisible.
            lblDomainName.setVisible(false);
            txtDomainName.setVisible(false);
        } // if
        if (!useDns) {
            lblDnsServers.setVisible(false);
            txtDns1.setVisible(false);
            txtDns2.setVisible(false);
        } // if
        if (!useWins) {
            lblWinsServers.setVisible(false);
            txtWins1.setVisible(false);
            txtWins2.setVisible(false);
        } // if
    } // jbInit()


    public void populateValues(Options option, String domainName, String[] dnsIps, String[] winsIps) {
        this.restoreDefaults(option);
        if (option != Options.SYSTEM) {
            if (domainName != null) {
                txtDomainName.setText(domainName);
            } // if
            if ((dnsIps != null) && (dnsIps.length > 0)) {
                txtDns1.setText(dnsIps[0]);
                if (dnsIps.length > 1) {
                    txtDns2.setText(dnsIps[1]);
                } // if
            } // if
            if ((winsIps != null) && (winsIps.length > 0)) {
                txtWins1.setText(winsIps[0]);
                if (winsIps.length > 1) {
                    txtWins2.setText(winsIps[1]);
                } // if
            } // if
        } // if
        // Re-syncs enabled state with the programmatic selection, because setSelected does not
        // fire the radio buttons' action listeners.
        this.guiComponentsState();
    } // populateValues()


    /**
     * Same as the one-argument form with the Active Directory domain check turned on.
     */
    public String validateValues() {
        return this.validateValues(true);
    } // validateValues()


    /**
     * Returns null when valid, otherwise the message for the first problem found, after moving
     * focus to the failing field. The order is domain name, DNS 1, DNS 2, WINS 1, WINS 2, then the
     * at-least-one-value check under the specify option. A row is checked only while its first
     * field is visible and enabled, which normally means the specify option is selected.
     */
    public String validateValues(boolean btnSpecifySelected) {
        String errStr;

        if (this.usingDomainName()) {
            String domainName = txtDomainName.getText().trim();
            boolean blank = domainName.length() == 0;
            // A blank name passes the syntax check; only non-blank text must have valid domain
            // syntax.
            if (!blank && !IpHelper.isValidDomainNameSyntax(domainName)) {
                this.requestFocusDomainName();
                return(pleaseEnterAValidDomainNameMsg);
            } // if
            // When the flag is set, the trimmed name also goes through the Active Directory rule,
            // whose non-null result is itself the error message returned.
            if (btnSpecifySelected) {
                errStr = IpHelper.isValidAdDomainName(domainName);
                if (errStr != null) {
                    this.requestFocusDomainName();
                    return(errStr);
                } // if
            } // if
        } // if

        // validate DNS
        if (txtDns1.isVisible() && txtDns1.isEnabled()) {
            IPTextField dns1 = this.getDns1();
            if (dns1.isEmpty() == false) {
                // A non-null result from the helper is its error message; the generic invalid-DNS
                // message replaces it only when the field reports null text.
                errStr = IpHelper.isUsableHostIP(dns1.getText());
                if (errStr != null) {
                    if (dns1.getText() == null) {
                        errStr = invalidDNSServerIPMsg;
                    } // if
                    this.requestFocusDns1();
                    return(errStr);
                } // if
            } // if
            IPTextField dns2 = this.getDns2();
            if (dns2.isEmpty() == false) {
                errStr = IpHelper.isUsableHostIP(dns2.getText());
                if (errStr != null) {
                    if (dns2.getText() == null) {
                        errStr = invalidDNSServerIPMsg;
                    } // if
                    this.requestFocusDns2();
                    return(errStr);
                } // if
            } // if
        } // if

        // validate WINS
        if (txtWins1.isVisible() && txtWins1.isEnabled()) {
            IPTextField wins1 = this.getWins1();
            if (wins1.isEmpty() == false) {
                // WINS addresses go through the same host-address check as DNS, with the
                // WINS-specific generic message as the fallback.
                errStr = IpHelper.isUsableHostIP(wins1.getText());
                if (errStr != null) {
                    if (wins1.getText() == null) {
                        errStr = invalidWINSServerIPMsg;
                    } // if
                    this.requestFocusWins1();
                    return(errStr);
                } // if
            } // if
            IPTextField wins2 = this.getWins2();
            if (wins2.isEmpty() == false) {
                errStr = IpHelper.isUsableHostIP(wins2.getText());
                if (errStr != null) {
                    if (wins2.getText() == null) {
                        errStr = invalidWINSServerIPMsg;
                    } // if
                    this.requestFocusWins2();
                    return(errStr);
                } // if
            } // if
        } // if

        // must have something
        if (this.getSelectedOption() == Options.SPECIFY) {
            boolean empty = true;
            if (txtDomainName.isVisible() && !txtDomainName.getText().isEmpty()) {
                empty = false;
            } // if
            if (txtDns1.isVisible() && !txtDns1.isEmpty()) {
                empty = false;
            } // if
            if (txtDns2.isVisible() && !txtDns2.isEmpty()) {
                empty = false;
            } // if
            if (txtWins1.isVisible() && !txtWins1.isEmpty()) {
                empty = false;
            } // if
            if (txtWins2.isVisible() && !txtWins2.isEmpty()) {
                empty = false;
            } // if
            if (empty) {
                return(emptyDnsSettingsMsg);
            } // if
        } // if

        return(null);
    } // validateValues()


    /**
     * Returns null when no button is selected, which is the state of a fresh pane before
     * populateValues runs.
     */
    public Options getSelectedOption() {
        if (rbtnNone.isSelected()) {
            return(Options.NONE);
        } // if
        else if (rbtnSystem.isSelected()) {
            return(Options.SYSTEM);
        } // else if
        else if (rbtnSpecify.isSelected()) {
            return(Options.SPECIFY);
        } // else if
        else {
            return(null);
        } // else
    } // getSelectedOption()


    /**
     * Yields the trimmed domain name only under the specify option; for the other options the
     * result is the empty string, whatever the hidden field still holds.
     */
    public String getDomainName() {
        return(rbtnSpecify.isSelected() ? txtDomainName.getText().trim() : "");
    } // getDomainName()


    public IPTextField getDns1() {
        // Under any other option a new, unattached field is returned instead, so callers read
        // nothing the user typed before switching away from specify. The same holds for the three
        // getters below.
        return(rbtnSpecify.isSelected() ? txtDns1 : new IPTextField());
    } // getDns1()


    public IPTextField getDns2() {
        return(rbtnSpecify.isSelected() ? txtDns2 : new IPTextField());
    } // getDns2()


    public IPTextField getWins1() {
        return(rbtnSpecify.isSelected() ? txtWins1 : new IPTextField());
    } // getWins1()


    public IPTextField getWins2() {
        return(rbtnSpecify.isSelected() ? txtWins2 : new IPTextField());
    } // getWins2()


    /**
     * Collects up to two DNS addresses in field order, skipping hidden, disabled or empty fields;
     * if only DNS 2 is filled, the list holds that single address.
     */
    ArrayList<String> getDnsIpList() {
        ArrayList<String> list = new ArrayList<String>();
        if (txtDns1.isVisible() && txtDns1.isEnabled() && !(this.getDns1().isEmpty())) {
            list.add(this.getDns1().getText());
        } // if
        if (txtDns2.isVisible() && txtDns2.isEnabled() && !(this.getDns2().isEmpty())) {
            list.add(this.getDns2().getText());
        } // if
        return(list);
    } // getDnsIpList()


    /**
     * Builds the WINS list the same way as getDnsIpList, from at most the two WINS fields in
     * order.
     */
    ArrayList<String> getWinsIpList() {
        ArrayList<String> list = new ArrayList<String>();
        if (txtWins1.isVisible() && txtWins1.isEnabled() && !(this.getWins1().isEmpty())) {
            list.add(this.getWins1().getText());
        } // if
        if (txtWins2.isVisible() && txtWins2.isEnabled() && !(this.getWins2().isEmpty())) {
            list.add(this.getWins2().getText());
        } // if
        return(list);
    } // getWinsIpList()


    //-------------------------------------------------------------------------
    // INTERNAL USE METHODS
    //-------------------------------------------------------------------------
    private void restoreDefaults(Options option) {
        // Selecting a button deselects the others through the ButtonGroup; a null option throws
        // NullPointerException here before any field is cleared.
        switch (option) {
        case NONE:
            rbtnNone.setSelected(true);
            break;
        case SYSTEM:
            rbtnSystem.setSelected(true);
            break;
        case SPECIFY:
            rbtnSpecify.setSelected(true);
            break;
        } // switch
        // Every field is cleared whatever the option, so values from a previous populateValues
        // never carry over.
        txtDomainName.setText("");
        txtDns1.setText("");
        txtDns2.setText("");
        txtWins1.setText("");
        txtWins2.setText("");
    } // restoreDefaults()


    /** Allows other components within this pane to be enabled and disabled. */
    public void setGUIEnabled(boolean b) {
        // Disabling turns off everything, including the radio buttons, so the whole pane goes
        // read-only.
        lblDescr.setEnabled(b);
        rbtnNone.setEnabled(b);
        rbtnSystem.setEnabled(b);
        rbtnSpecify.setEnabled(b);
        lblDomainName.setEnabled(b);
        txtDomainName.setEnabled(b);
        lblDnsServers.setEnabled(b);
        txtDns1.setEnabled(b);
        txtDns2.setEnabled(b);
        lblWinsServers.setEnabled(b);
        txtWins1.setEnabled(b);
        txtWins2.setEnabled(b);

        // On re-enable, guiComponentsState disables the entry fields again unless the specify
        // option is selected; enabling skips that only when b is false.
        if( b ) {
            this.guiComponentsState();
        } // if
    } // setGUIEnabled()


    /**
     * Used by validateValues to put the cursor in the field whose check failed;
     * requestFocusInWindow only asks, and focus may not move if the window is inactive.
     */
    void requestFocusDomainName() {
        txtDomainName.requestFocusInWindow();
    } // requestFocusDomainName()


    void requestFocusDns1() {
        txtDns1.requestFocusInWindow();
    } // requestFocusDns1() [DNS 1]


    void requestFocusDns2() {
        txtDns2.requestFocusInWindow();
    } // requestFocusDns2() [DNS 2]


    void requestFocusWins1() {
        txtWins1.requestFocusInWindow();
    } // requestFocusWins1() [WINS 1]


    void requestFocusWins2() {
        txtWins2.requestFocusInWindow();
    } // requestFocusWins2() [WINS 2]


    /**
     * The single place where the specify selection drives the entry fields; the radio listeners,
     * populateValues and setGUIEnabled all call it.
     */
    private void guiComponentsState() {
        boolean enabled = rbtnSpecify.isSelected();

        lblDomainName.setEnabled(enabled);
        txtDomainName.setEnabled(enabled);
        lblDnsServers.setEnabled(enabled);
        txtDns1.setEnabled(enabled);
        txtDns2.setEnabled(enabled);
        lblWinsServers.setEnabled(enabled);
        txtWins1.setEnabled(enabled);
        txtWins2.setEnabled(enabled);
    } // guiComponentsState()


    private boolean usingDomainName() {
        // Visible reflects the useDomainName flag, and enabled reflects the specify selection or
        // an overall setGUIEnabled(false).
        return(txtDomainName.isVisible() && txtDomainName.isEnabled());
    } // usingDomainName()


    //-------------------------------------------------------------------------
    // RESOURCES
    //-------------------------------------------------------------------------
    private static String strBorderTitle;
    /**
     * These fields deliberately have no initializers: the static block above runs first and
     * assigns them, and an initializer here would run afterwards and overwrite those values.
     */
    private static String strDescrAll;
    private static String strDescrDns;
    private static String strNone;
    private static String strNoneOsCompat;
    private static String strSystem;
    private static String strSystemOsCompat;
    private static String systemTooltipStr;
    private static String strSpecify;
    private static String strSpecifyOsCompat;
    private static String strDomainName;
    private static String strDnsServers;
    private static String strWinsServers;
    private static String pleaseEnterAValidDomainNameMsg;
    private static String invalidDNSServerIPMsg;
    private static String invalidWINSServerIPMsg;
    private static String emptyDnsSettingsMsg;



    /**
     * Fallback English text, set before the bundle is consulted so that any key missing from it
     * still has a value.
     */
    private static void resourceDefaults() {
        strBorderTitle = "DNS Settings";
        strDescrAll = "<html>Specify the DNS and WINS settings that the Firebox will assign to mobile clients.</html>";
        strDescrDns = "<html>Specify the DNS settings that the Firebox will assign to mobile clients.</html>";
        strNone = "Do not assign any settings to mobile clients";
        strNoneOsCompat = "Do not assign DNS or WINS settings to mobile clients";
        strSystem = "Assign the Network DNS/WINS settings to mobile clients";
        strSystemOsCompat = "<html>Assign the Network DNS/WINS settings to mobile clients</html>";
        strSpecify = "Assign the following settings to mobile clients";
        strSpecifyOsCompat = "Assign these settings to mobile clients";
        strDomainName = "Domain name:";
        strDnsServers = "DNS servers:";
        strWinsServers = "WINS servers:";
        pleaseEnterAValidDomainNameMsg = "Please enter a valid domain name.";
        invalidDNSServerIPMsg = "The DNS server IP address is invalid.";
        invalidWINSServerIPMsg = "The WINS server IP address is invalid.";
        emptyDnsSettingsMsg = "You must specify the DNS settings.";
        systemTooltipStr = "These are the global DNS and WINS settings configured on the Firebox.";
    } // resourceDefaults()



    /**
     * Looks up each key in the loaded bundle and replaces the default only when the lookup returns
     * non-null text.
     */
    private static void initLocalization() {
        try {
            String s;

            // A throw on any lookup ends the sequence, leaving keys before it localized and those
            // after it at their defaults.
            s = LocalizeUtils.getResStr(res, "DnsSettingsPane.ui.strBorderTitle");
            if (s != null) {
                strBorderTitle = s;
            }
            s = LocalizeUtils.getResStr(res, "DnsSettingsPane.ui.strDescrAll");
            if (s != null) {
                strDescrAll = s;
            }
            s = LocalizeUtils.getResStr(res, "DnsSettingsPane.ui.strDescrDns");
            if (s != null) {
                strDescrDns = s;
            }
            s = LocalizeUtils.getResStr(res, "DnsSettingsPane.ui.strNone");
            if (s != null) {
                strNone = s;
            }
            s = LocalizeUtils.getResStr(res, "DnsSettingsPane.ui.strNoneOsCompat.1");
            if (s != null) {
                strNoneOsCompat = s;
            }
            s = LocalizeUtils.getResStr(res, "DnsSettingsPane.ui.strSystem");
            if (s != null) {
                strSystem = s;
            }
            s = LocalizeUtils.getResStr(res, "DnsSettingsPane.ui.strSystemOsCompat.2");
            if (s != null) {
                strSystemOsCompat = s;
            }
            s = LocalizeUtils.getResStr(res, "DnsSettingsPane.ui.strSpecify");
            if (s != null) {
                strSpecify = s;
            }
            s = LocalizeUtils.getResStr(res, "DnsSettingsPane.ui.strSpecifyOsCompat.1");
            if (s != null) {
                strSpecifyOsCompat = s;
            }
            s = LocalizeUtils.getResStr(res, "DnsSettingsPane.ui.strDomainName");
            if (s != null) {
                strDomainName = s;
            }
            s = LocalizeUtils.getResStr(res, "DnsSettingsPane.ui.strDnsServers");
            if (s != null) {
                strDnsServers = s;
            }
            s = LocalizeUtils.getResStr(res, "DnsSettingsPane.ui.strWinsServers");
            if (s != null) {
                strWinsServers = s;
            }
            s = LocalizeUtils.getResStr(res, "DnsSettingsPane.ui.pleaseEnterAValidDomainNameMsg");
            if (s != null) {
                pleaseEnterAValidDomainNameMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "DnsSettingsPane.ui.invalidDNSServerIPMsg");
            if (s != null) {
                invalidDNSServerIPMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "DnsSettingsPane.ui.invalidWINSServerIPMsg");
            if (s != null) {
                invalidWINSServerIPMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "DnsSettingsPane.ui.emptyDnsSettingsMsg");
            if (s != null) {
                emptyDnsSettingsMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "DnsSettingsPane.ui.systemTooltipStr");
            if (s != null) {
                systemTooltipStr = s;
            }
        } // try
        catch( Throwable t ) {
            // The failure is both printed to standard error and logged, and class setup continues
            // with whatever strings are already set.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        } // catch
    } // initLocalization()

} // class DnsSettingsPane
