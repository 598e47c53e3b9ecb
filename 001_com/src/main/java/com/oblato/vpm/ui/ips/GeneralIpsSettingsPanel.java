/*
 * Shows three severity rows, each a description label above a fixed-width combo box, and converts
 * between combo positions and the proxy rule action constants. Every combo holds four entries in
 * the order allow, deny, drop, block, so indexes 0 to 3 map onto
 * ConfigConst.PROXY_RULE_ACTION_ALLOW, DENY, DROP and BLOCK in the getters and setters. The
 * boolean constructor only chooses the wording: HTTP proxy panels use transaction phrasing, and
 * others use traffic phrasing. All texts are static strings filled once at class load, first from
 * defaults and then from the resource bundle where it supplies a value.
 */
package com.oblato.vpm.ui.ips;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class GeneralIpsSettingsPanel extends JPanel {
    static Logger logger = Logger.getLogger(GeneralIpsSettingsPanel.class);
    static final String resourceFile = "com.oblato.vpm.ui.ips.Resource";
    static ResourceBundle res = null;

    /**
     * These texts are shared by all instances. The static block fills them before any instance
     * exists, so the instance arrays and labels below already see the localized values.
     */
    private static String cbxHtmlTransactionPass;
    private static String cbxHtmlTransactionSendDeny;

    private static String cbxHtmlConnectionImmediately;
    private static String cbxHtmlDropConnection;

    private static String cbxHtmlAllowTrafficToPass;
    private static String cbxHtmlDenyTraffic;
    
    private static String lblHtmlHighSeverityDescr;
    private static String lblHtmlMediumSeverityDescr;
    private static String lblHtmlLowSeverityDescr;
    
    // combo box options, content depends on whether the panel is used for the HTTP proxy
    private String[] actionOptions = { cbxHtmlAllowTrafficToPass, cbxHtmlDenyTraffic, cbxHtmlConnectionImmediately,
            cbxHtmlDropConnection };

    /**
     * Same index order as actionOptions, with transaction wording for the first two entries.
     */
    private String[] httpActionOptions = { cbxHtmlTransactionPass, cbxHtmlTransactionSendDeny,
            cbxHtmlConnectionImmediately, cbxHtmlDropConnection };

    JLabel lblHigh = new JLabel(lblHtmlHighSeverityDescr);
    JPanel pnlHighSeverity = new JPanel();

    JLabel lblMedium = new JLabel(lblHtmlMediumSeverityDescr);
    JPanel pnlMediumSeverity = new JPanel();

    JLabel lblLow = new JLabel(lblHtmlLowSeverityDescr);
    JPanel pnlLowSeverity = new JPanel();

    /**
     * Default combos with the traffic wording; the HTTP constructor replaces all three before
     * layout.
     */
    JComboBox cbxHigh = new JComboBox(actionOptions);
    JComboBox cbxMedium = new JComboBox(actionOptions);
    JComboBox cbxLow = new JComboBox(actionOptions);

    static {
        try {
            // Defaults are set before the bundle is read, so every label and option has text even
            // if loading the bundle fails.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    public GeneralIpsSettingsPanel() {
        this(false);
    }

    public GeneralIpsSettingsPanel(boolean blnHTTPProxy) {
        try {
            // The replacement must happen before jbInit, which sizes the combos and adds them to
            // the rows; combos created after that would never be shown.
            if (blnHTTPProxy) {
                cbxHigh = new JComboBox(httpActionOptions);
                cbxMedium = new JComboBox(httpActionOptions);
                cbxLow = new JComboBox(httpActionOptions);
            }

            jbInit();
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        pnlHighSeverity.setLayout(new BorderLayout(0, 2));

        // Stacks the three severity rows vertically, with 3 pixels between them and no horizontal
        // gap.
        VerticalFlowLayout vlayout = new VerticalFlowLayout();
        vlayout.setHgap(0);
        vlayout.setVgap(3);

        this.setLayout(vlayout);

        pnlHighSeverity.setAlignmentX((float) 0.5);
        // A bottom padding of 9 pixels separates high from medium and medium from low; the low row
        // gets none.
        pnlHighSeverity.setBorder(BorderFactory.createEmptyBorder(0, 0, 9, 0));

        pnlMediumSeverity.setAlignmentX((float) 0.5);
        pnlMediumSeverity.setBorder(BorderFactory.createEmptyBorder(0, 0, 9, 0));
        pnlMediumSeverity.setLayout(new BorderLayout(0, 2));

        pnlLowSeverity.setAlignmentX((float) 0.5);
        pnlLowSeverity.setBorder(BorderFactory.createEmptyBorder());
        pnlLowSeverity.setLayout(new BorderLayout(0, 2));

        // A width of 320 is set as both the preferred and the minimum size, so the WEST slot shows
        // each combo at that width whatever the length of its option texts.
        cbxHigh.setPreferredSize(new Dimension(320, 19));
        cbxHigh.setMinimumSize(new Dimension(320, 19));

        cbxMedium.setPreferredSize(new Dimension(320, 19));
        cbxMedium.setMinimumSize(new Dimension(320, 19));

        cbxLow.setPreferredSize(new Dimension(320, 19));
        cbxLow.setMinimumSize(new Dimension(320, 19));

        this.add(pnlHighSeverity, null);
        this.add(pnlMediumSeverity, null);
        this.add(pnlLowSeverity, null);

        // Each row places its description on top and the combo on the left below it.
        pnlHighSeverity.add(lblHigh, BorderLayout.NORTH);
        pnlHighSeverity.add(cbxHigh, BorderLayout.WEST);
        pnlMediumSeverity.add(lblMedium, BorderLayout.NORTH);
        pnlMediumSeverity.add(cbxMedium, BorderLayout.WEST);
        pnlLowSeverity.add(lblLow, BorderLayout.NORTH);
        pnlLowSeverity.add(cbxLow, BorderLayout.WEST);
    }

    private void initialize() {
    }

    public void setHighSeverityAction(String strOption) {
        // Null is treated as an empty string so the equals checks cannot throw; it then falls
        // through to the deny default.
        if (strOption == null)
            strOption = "";

        // Any value other than allow, drop or block selects index 1, deny. For example,
        // PROXY_RULE_ACTION_DROP gives option 2, which shows the drop entry.
        int option = 1;

        if (strOption.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
            option = 0;
        else if (strOption.equals(ConfigConst.PROXY_RULE_ACTION_DROP))
            option = 2;
        else if (strOption.equals(ConfigConst.PROXY_RULE_ACTION_BLOCK))
            option = 3;

        cbxHigh.setSelectedIndex(option);
    }

    public String getHighSeverityAction() {
        // Starts from deny, so both index 1 and -1 (nothing selected) return
        // PROXY_RULE_ACTION_DENY.
        String strOption = ConfigConst.PROXY_RULE_ACTION_DENY;

        int option = cbxHigh.getSelectedIndex();

        if (option == 0)
            strOption = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        else if (option == 2)
            strOption = ConfigConst.PROXY_RULE_ACTION_DROP;
        else if (option == 3)
            strOption = ConfigConst.PROXY_RULE_ACTION_BLOCK;

        return strOption;
    }

    public void setMediumSeverityAction(String strOption) {
        // Same mapping as setHighSeverityAction, applied to the medium combo; null and unknown
        // values select deny.
        if (strOption == null)
            strOption = "";

        int option = 1;

        if (strOption.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
            option = 0;
        else if (strOption.equals(ConfigConst.PROXY_RULE_ACTION_DROP))
            option = 2;
        else if (strOption.equals(ConfigConst.PROXY_RULE_ACTION_BLOCK))
            option = 3;

        cbxMedium.setSelectedIndex(option);
    }

    public String getMediumSeverityAction() {
        // Same reverse mapping as getHighSeverityAction; index 1 or no selection yields deny.
        String strOption = ConfigConst.PROXY_RULE_ACTION_DENY;

        int option = cbxMedium.getSelectedIndex();

        if (option == 0)
            strOption = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        else if (option == 2)
            strOption = ConfigConst.PROXY_RULE_ACTION_DROP;
        else if (option == 3)
            strOption = ConfigConst.PROXY_RULE_ACTION_BLOCK;

        return strOption;
    }

    public void setLowSeverityAction(String strOption) {
        // Same mapping as setHighSeverityAction, applied to the low combo; null and unknown values
        // select deny.
        if (strOption == null)
            strOption = "";

        int option = 1;

        if (strOption.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
            option = 0;
        else if (strOption.equals(ConfigConst.PROXY_RULE_ACTION_DROP))
            option = 2;
        else if (strOption.equals(ConfigConst.PROXY_RULE_ACTION_BLOCK))
            option = 3;

        cbxLow.setSelectedIndex(option);
    }

    public String getLowSeverityAction() {
        // Same reverse mapping as getHighSeverityAction; index 1 or no selection yields deny.
        String strOption = ConfigConst.PROXY_RULE_ACTION_DENY;

        int option = cbxLow.getSelectedIndex();

        if (option == 0)
            strOption = ConfigConst.PROXY_RULE_ACTION_ALLOW;
        else if (option == 2)
            strOption = ConfigConst.PROXY_RULE_ACTION_DROP;
        else if (option == 3)
            strOption = ConfigConst.PROXY_RULE_ACTION_BLOCK;

        return strOption;
    }
    
    /**
     * Returns the live combo, so callers can add listeners or enable and disable it directly.
     * After the HTTP constructor this is the replacement instance.
     */
    public JComboBox getComboHigh(){
        return cbxHigh;
    }
    
    public JComboBox getComboMedium(){
        return cbxMedium;
    }

    public JComboBox getComboLow(){
        return cbxLow;
    }
    
    /**
     * Fallback English texts for any key the bundle lacks. The HTML prefixes make the combos
     * render the action names in bold and let the long severity descriptions display as HTML.
     */
    private static void resourceDefaults() {
        cbxHtmlTransactionPass = "<html><b>Allow:</b> allow the transaction to pass through";
        cbxHtmlTransactionSendDeny = "<html><b>Deny:</b> deny the transaction and send a deny message";
        
        cbxHtmlConnectionImmediately = "<html><b>Drop:</b> drop the connection immediately";
        cbxHtmlDropConnection = "<html><b>Block:</b> drop the connection and auto-block the source";
        
        cbxHtmlAllowTrafficToPass = "<html><b>Allow:</b> allow the traffic to pass through";
        cbxHtmlDenyTraffic = "<html><b>Deny:</b> deny the traffic and send a deny message";
        
        lblHtmlHighSeverityDescr =
            "<html>High severity: a vulnerability that allows unauthorized access, execution of code, or severely compromises security.</html>";
        lblHtmlMediumSeverityDescr =
            "<html>Medium severity: a vulnerability that allows unauthorized access, discloses source code to attackers, or denies access to legitimate users.</html>";
        lblHtmlLowSeverityDescr =
            "<html>Low severity: a vulnerability that reveals information that can be used for a stronger attack.</html>";
    }

    /**
     * Each key replaces its default only when LocalizeUtils returns a non-null string, so a
     * missing key keeps the English fallback. Any throwable is logged and ends the remaining
     * lookups, which leaves the later texts at their defaults.
     */
    private static void initLocalization() {
        try {
            String resCbxHtmlTransactionPass = LocalizeUtils.getResStr(res, "ui.htmlTransactionPass");
            if (resCbxHtmlTransactionPass != null) {
                cbxHtmlTransactionPass = resCbxHtmlTransactionPass;
            }
            String resCbxHtmlTransactionSendDeny = LocalizeUtils.getResStr(res, "ui.htmlTransactionSendDeny");
            if (resCbxHtmlTransactionSendDeny != null) {
                cbxHtmlTransactionSendDeny = resCbxHtmlTransactionSendDeny;
            }
            String resCbxHtmlConnectionImmediately = LocalizeUtils.getResStr(res, "ui.htmlConnectionImmediately");
            if (resCbxHtmlConnectionImmediately != null) {
                cbxHtmlConnectionImmediately = resCbxHtmlConnectionImmediately;
            }
            String resCbxHtmlDropConnection = LocalizeUtils.getResStr(res, "ui.dropConnection");
            if (resCbxHtmlDropConnection != null) {
                cbxHtmlDropConnection = resCbxHtmlDropConnection;
            }
            String resCbxHtmlAllowTrafficToPass = LocalizeUtils.getResStr(res, "ui.allowTrafficToPass");
            if (resCbxHtmlAllowTrafficToPass != null) {
                cbxHtmlAllowTrafficToPass = resCbxHtmlAllowTrafficToPass;
            }
            String resCbxHtmlDenyTraffic = LocalizeUtils.getResStr(res, "ui.htmlDenyTraffic");
            if (resCbxHtmlDenyTraffic != null) {
                cbxHtmlDenyTraffic = resCbxHtmlDenyTraffic;
            }
            String resLblHtmlHighSeverityDescr = LocalizeUtils.getResStr(res, "ui.highSeverityDescr");
            if (resLblHtmlHighSeverityDescr != null) {
                lblHtmlHighSeverityDescr = resLblHtmlHighSeverityDescr;
            }
            String resLblHtmlMediumSeverityDescr = LocalizeUtils.getResStr(res, "ui.mediumSeverityDescr ");
            if (resLblHtmlMediumSeverityDescr != null) {
                lblHtmlMediumSeverityDescr = resLblHtmlMediumSeverityDescr;
            }
            
            String resTest = LocalizeUtils.getResStr(res, "");
            if (resTest != null) {
                lblHtmlLowSeverityDescr = resTest;
            }
            
            String resLblHtmlLowSeverityDescr = LocalizeUtils.getResStr(res, "ui.lowSeverityDescr");
            if (resLblHtmlLowSeverityDescr != null) {
                lblHtmlLowSeverityDescr = resLblHtmlLowSeverityDescr;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
