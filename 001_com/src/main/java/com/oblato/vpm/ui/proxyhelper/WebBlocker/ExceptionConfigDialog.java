package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.DNSLookupDialog;
import com.oblato.vpm.ui.util.MultiLineText;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Dialog for adding a new Proxy Exception. The dialog is contained in a single
 * panel (with OK & Cancel buttons action handling). It can be created with
 * Frame or Dialog.
 */
public class ExceptionConfigDialog extends CommonPropDialog {

    /**
     * Class-wide log4j logger; failures in the static initializer and the constructors are
     * reported here instead of being thrown.
     */
    protected static Logger logger = Logger.getLogger(ExceptionConfigDialog.class);

    /**
     * Base name passed to WgResourceBundleLoader.getBundle; initLocalization reads the overriding
     * strings from the bundle it returns.
     */
    final static String resourceFile = "com.oblato.vpm.ui.proxyhelper.WebBlocker.Resource";
    /**
     * Set once in the static initializer. If getBundle throws, initLocalization is skipped because
     * it sits in the same try, and every string keeps its default.
     */
    static ResourceBundle res = null;
    /**
     * Each static string below gets an English default in resourceDefaults and may be replaced by
     * initLocalization. The pane copies them into labels and combo items when it is built, while
     * setInfoAndExample reads the info strings again on every call.
     */
    private static String webBlockerExceptionTitle;
    /**
     * MessageFormat pattern used by ok. {0} receives the current pattern; in the pattern-match
     * case a second argument is also passed, which the default text does not reference.
     */
    private static String confirmMessage;
    private static String confirmMessageTitle;
    private static String lblMethod;
    private static String urlChkBoxDisplayStr;
    private static String hostIPChkBoxDisplayStr;
    private static String methodInfoLbl;
    private static String typeInfoLbl;
    private static String lblType;
    private static String lblValue;
    private static String lblIP;
    private static String btnLookup;
    private static String lblPort;
    private static String portChkBox;
    private static String lblDir;
    private static String lblURL;
    private static String lblExample;
    private static String borderTitle;
    private static String lblExampleSite;
    private static String lblURLValue;
    private static String lblExampleDirectory;
    private static String lblURLExpression;
    private static String lblExampleMeDirectory;
    private static String greetingMultilineText;
    private static String infoAreaMultilineTextPatternMatch;
    private static String infoAreaMultilineTextPatternEnter;
    private static String infoAreaMultilineTextMatchCharacter;
    private static String infoAreaMultilineTextWildCard;
    private static String infoAreaTextMoreThanOneWildCard;
    private static String infoAreaTextWildCardIP;
    private static String infoAreaTextNetWorkAddress;
    private static String infoAreaTextExactMatch;
    private static String infoAreaCantUseWildCard;
    private static String infoAreaTextExactMatchCharacter;
    private static String infoAreaTextRegularExpressionmatch;
    private static String infoAreaTextPearlCompatible;
    private static String infoAreaTextusePearlExpression;
    private static String infoAreaTextIPAddress;
    /**
     * Shown by ok when the first pattern is longer than 200 characters.
     */
    private static String ruleSettingCantExceed200CharsMsg;
    /**
     * Display names of the three match methods, used as the methodBox items. getType maps the
     * selected index, not these strings, to the ConfigConst values.
     */
    private static String PROXY_RULE_MATCH_PROXY_EXACT;
    private static String PROXY_RULE_MATCH_PATTERN;
    private static String PROXY_RULE_MATCH_REGEXP;

    static {
        // Defaults are assigned before the bundle is loaded, so a failure in getBundle or
        // initLocalization still leaves each string with its English default.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            // Errors are only logged, so class loading does not fail here. The dialog then shows
            // whatever strings were set before the failure.
            logger.error(e.getMessage(), e);
        }
    }

    // The contents of the dialog
    private ExceptionConfigPane configPanel;

    /**
     * Creates an dialog under the Frame 'owner'.
     * 
     * @param owner
     *            Parent of this dialog.
     * @param modal
     *            Dialogs can be modal.
     */
    public ExceptionConfigDialog(Frame owner, boolean modal) {

        // The title is passed empty here and set from the localized string in createContents.
        super(owner, "", modal);

        try {
            // Any failure while building the contents is printed and logged rather than thrown, so
            // the constructor always returns.
            createContents();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Creates an dialog under the Dialog 'owner'.
     * 
     * @param owner
     *            Parent of this dialog.
     * @param modal
     *            Dialogs can be modal.
     */
    public ExceptionConfigDialog(Dialog owner, boolean modal) {

        // Same as the Frame constructor; only the owner type differs.
        super(owner, "", modal);

        try {
            createContents();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Sets the values for the dialog components.
     * 
     * @param method
     *            Method of match that the server should use when matching
     *            entries.
     * @param value
     *            Value this rule applies to. For a proxy, it may be a Host IP
     *            or an URL.
     */
    public void populateValues(String method, String value) {
        // Forwards to the pane, which parses value, picks the URL or host IP type and fills the
        // matching fields.
        configPanel.populateValues(method, value);
    }

    /**
     * Returns the value of the Method combobox.
     * 
     * @return Method for matching configuration.
     */
    public String getRuleMatchType() {
        // Returns one of the ConfigConst match constants, chosen from the method combo box index
        // rather than its display text.
        return configPanel.getType();
    }

    /**
     * Returns the patterns for a rule.
     * 
     * @return Patterns represented as a String[].
     */
    public String[] getPatterns() {
        // Null when nothing has been entered; otherwise one string for a URL, or one per
        // comma-separated host IP.
        return configPanel.getPatterns();
    }

    /**
     * Creates the contents for the dialog.
     */
    private void createContents() {
        setTitle(webBlockerExceptionTitle);
        UtilButtonPanel buttonPane = new UtilButtonPanel(11);
        // The pane reads the static strings while it builds, so the static initializer has already
        // set their final values.
        configPanel = new ExceptionConfigPane();

        // render the contents
        super.initialize(configPanel, buttonPane, false);

        // pack the dialog
        super.pack();
    }

    /*
     * Default values for resouce strings.
     */
    private static void resourceDefaults() {
        // English fallbacks. Each one is kept unless initLocalization finds a non-null entry for
        // its key.
        webBlockerExceptionTitle = "New WebBlocker Exception";
        confirmMessage = "The current pattern will only match {0} .\nTo match all sites from this location, use '{0} *'.\n Do you want to change it?";
        confirmMessageTitle = "Fireware Policy Manager - WebBlocker";
        lblMethod = "Match Type:";
        methodInfoLbl = "Use this method to find exceptions:";
        typeInfoLbl = "Specify the web site type:";
        lblType = "Type:";
        urlChkBoxDisplayStr = "URL";
        hostIPChkBoxDisplayStr = "Host IP Address";
        lblValue = "Match the following settings:";
        lblIP = "Host IP Address:";
        btnLookup = "DNS Lookup...";
        lblPort = "Port:";
        portChkBox = "Specify port:";
        lblDir = "Directory:";
        lblURL = "Pattern:";
        lblExample = "Example, /*";
        borderTitle = " Additional Information";
        lblExampleSite = "Example: www.somesite.com/* or www.*.com:8080/*";
        lblURLValue = "Value:";
        lblExampleDirectory = "Example, /somedirectory";
        lblURLExpression = "Expression:";
        lblExampleMeDirectory = "Example: /s[a|o]medir(ectory)?";
        greetingMultilineText = "Create a WebBlocker exception rule. The rule is applied before WebBlocker checks for matches in categories.";
        // setInfoAndExample joins these info fragments with bullets between them, so their leading
        // and trailing spaces and newlines shape the final text.
        infoAreaMultilineTextPatternMatch = "When you use a pattern match:\n\n ";
        infoAreaMultilineTextPatternEnter = "Make sure the pattern you enter does not include http://.\n ";
        infoAreaMultilineTextMatchCharacter = "Use the wildcard symbol, *, to match any character.\n ";
        infoAreaMultilineTextWildCard = "You can use more than one wildcard in one pattern.\n\n For example, the pattern, www.somesite.com/* will match all URL paths on the www.somesite.com web site."
                + "\n\n For more information and examples, click Help.";
        infoAreaTextMoreThanOneWildCard = "You can use more than one wildcard in one pattern.\n";
        infoAreaTextWildCardIP = "You can use the wildcard symbol in IP address or directory.\n";
        infoAreaTextNetWorkAddress = "To enter a network address, use a pattern match that ends in a wildcard.\n \nFor example, to match all the web sites at 1.1.1.1 on port 8080, set the directory to \"/*\".\n\nFor more information and examples, click Help.";
        infoAreaTextExactMatch = "When you use an exact match:\n\n";
        infoAreaCantUseWildCard = "You cannot use a wildcard.\n";
        infoAreaTextExactMatchCharacter = "You must type each character exactly as you want it to be matched.\n\n For more information and examples, click Help.";
        infoAreaTextRegularExpressionmatch = "When you use a regular expression match:\n\n";
        infoAreaTextPearlCompatible = "Use Perl-compatible regular expression.\n\nFor example, the expression \"(www\\.)?sample(co|net)\\.example\" will match URL paths including www.sampleco.example, www.samplenet.example, sampleco.example and samplenet.example.\n\nFor more information and examples, click Help.";
        infoAreaTextusePearlExpression = "Use Perl-compatible regular expression.\n";
        infoAreaTextIPAddress = "You can use the experssion in an IP address or directory.\n\nFor example, the IP address 1\\.1\\.1\\.[1-9] will match all IP addreses from 1.1.1.1 to 1.1.1.9. In the example above, \"s[a|o]medir(ectory)?\" matches any of the following: samedirectory, somedirectory, samedir, or somedir\n \nFor more information and examples, click Help.";
        ruleSettingCantExceed200CharsMsg = "Rule settings cannot have more than 200 characters.";
        PROXY_RULE_MATCH_PROXY_EXACT = "Exact Match";
        PROXY_RULE_MATCH_PATTERN = "Pattern Match";
        PROXY_RULE_MATCH_REGEXP = "Regular Expression";
    }

    /*
     * Overrides the default strings from the resource bundle.
     */
    private static void initLocalization() {
        // Each key is looked up on its own and applied only when getResStr returns non-null, so a
        // missing key leaves that default in place. A Throwable from any lookup ends the whole
        // sequence, and the keys after the failing one keep their defaults.
        String tmpStr = "";
        try {
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.webBlockerExceptionTitle");
            if (tmpStr != null) {
                webBlockerExceptionTitle = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.msg.confirmMessage");
            if (tmpStr != null) {
                confirmMessage = tmpStr;
            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.confirmMessageTitle");
            if (tmpStr != null) {
                confirmMessageTitle = tmpStr;
            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.lblMethod");
            if (tmpStr != null) {
                lblMethod = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.urlChkBoxDisplayStr");
            if (tmpStr != null) {
                urlChkBoxDisplayStr = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.hostIPChkBoxDisplayStr");
            if (tmpStr != null) {
                hostIPChkBoxDisplayStr = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.methodInfoLbl");
            if (tmpStr != null) {
                methodInfoLbl = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.typeInfoLbl");
            if (tmpStr != null) {
                typeInfoLbl = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.lblType");
            if (tmpStr != null) {
                lblType = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.lblValue");
            if (tmpStr != null) {
                lblValue = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.lblIP");
            if (tmpStr != null) {
                lblIP = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.btnLookup");
            if (tmpStr != null) {
                btnLookup = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.lblPort");
            if (tmpStr != null) {
                lblPort = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.portChkBox");
            if (tmpStr != null) {
                portChkBox = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.lblDir");
            if (tmpStr != null) {
                lblDir = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.lblURL");
            if (tmpStr != null) {
                lblURL = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.lblExample");
            if (tmpStr != null) {
                lblExample = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.borderTitle");
            if (tmpStr != null) {
                borderTitle = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.lblExampleSite");
            if (tmpStr != null) {
                lblExampleSite = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.lblURLValue");
            if (tmpStr != null) {
                lblURLValue = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.lblExampleDirectory");
            if (tmpStr != null) {
                lblExampleDirectory = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.lblURLExpression");
            if (tmpStr != null) {
                lblURLExpression = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.lblExampleMeDirectory");
            if (tmpStr != null) {
                lblExampleMeDirectory = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.greetingMultilineText");
            if (tmpStr != null) {
                greetingMultilineText = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.infoAreaMultilineTextPatternMatch");
            if (tmpStr != null) {
                infoAreaMultilineTextPatternMatch = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.infoAreaMultilineTextPatternEnter");
            if (tmpStr != null) {
                infoAreaMultilineTextPatternEnter = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.infoAreaMultilineTextMatchCharacter");
            if (tmpStr != null) {
                infoAreaMultilineTextMatchCharacter = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.infoAreaMultilineTextWildCard");
            if (tmpStr != null) {
                infoAreaMultilineTextWildCard = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.infoAreaTextMoreThanOneWildCard");
            if (tmpStr != null) {
                infoAreaTextMoreThanOneWildCard = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.infoAreaTextWildCardIP");
            if (tmpStr != null) {
                infoAreaTextWildCardIP = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.infoAreaTextNetWorkAddress");
            if (tmpStr != null) {
                infoAreaTextNetWorkAddress = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.infoAreaTextExactMatch");
            if (tmpStr != null) {
                infoAreaTextExactMatch = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.infoAreaCantUseWildCard");
            if (tmpStr != null) {
                infoAreaCantUseWildCard = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.infoAreaTextExactMatchCharacter");
            if (tmpStr != null) {
                infoAreaTextExactMatchCharacter = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.infoAreaTextRegularExpressionmatch");
            if (tmpStr != null) {
                infoAreaTextRegularExpressionmatch = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.infoAreaTextPearlCompatible");
            if (tmpStr != null) {
                infoAreaTextPearlCompatible = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.infoAreaTextusePearlExpression");
            if (tmpStr != null) {
                infoAreaTextusePearlExpression = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.ui.infoAreaTextIPAddress");
            if (tmpStr != null) {
                infoAreaTextIPAddress = tmpStr;

            }
            // The three match-method names are read under WebBlockerExceptionsPanel keys from this
            // same bundle, not under ExceptionConfigDialog keys.
            tmpStr = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.proxyRuleMatchProxyExact");
            if (tmpStr != null) {
                PROXY_RULE_MATCH_PROXY_EXACT = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.proxyRuleMatchPattern");
            if (tmpStr != null) {
                PROXY_RULE_MATCH_PATTERN = tmpStr;

            }

            tmpStr = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.proxyRuleMatchRegExp");
            if (tmpStr != null) {
                PROXY_RULE_MATCH_REGEXP = tmpStr;

            }
            tmpStr = LocalizeUtils.getResStr(res, "ExceptionConfigDialog.msg.ruleSettingCantExceed200CharsMsg");
            if (tmpStr != null) {
                ruleSettingCantExceed200CharsMsg = tmpStr;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Contents of the exception dialog.
     */
    private class ExceptionConfigPane extends AbstractPropPane {
        /**
         * Indices into siteTypes. They must follow that array's order, because typeBox reports its
         * selection by position.
         */
        private final int URL_INDEX = 0;
        private final int HOST_INDEX = 1;
        /**
         * Indices into matchingMethods. The regular-expression entry at index 2 has no constant
         * and is reached through the default branch of each switch. PATTERN_INDEX is also used as
         * the index of the first element of the getPatterns result.
         */
        private final int PATTERN_INDEX = 0;
        private final int EXACT_INDEX = 1;

        /**
         * Built from the statics when the pane is constructed, which is after the static
         * initializer has run.
         */
        private final String[] siteTypes = { urlChkBoxDisplayStr, hostIPChkBoxDisplayStr };
        /**
         * This order fixes the meaning of PATTERN_INDEX and EXACT_INDEX: pattern first, exact
         * second, regular expression third.
         */
        private final String[] matchingMethods = { PROXY_RULE_MATCH_PATTERN, PROXY_RULE_MATCH_PROXY_EXACT, PROXY_RULE_MATCH_REGEXP };

        private JComboBox typeBox;
        private JComboBox methodBox;
        private JLabel valueLabel;

        // These controls are to be visible when URLs are selected
        private Component urlSpacer; // to indent the UI
        /**
         * setInfoAndExample switches the urlLabel text among lblURL, lblURLValue and
         * lblURLExpression to suit the selected method.
         */
        private JLabel urlLabel;
        private JTextField urlField;

        // These controls are to be visible when IPs are selected in a proxy setup
        private Component ipSpacer; // to indent the UI
        /**
         * The IP, port and directory controls below are shown together for the host IP type and
         * hidden together for the URL type by showTypeSettings.
         */
        private JLabel ipLabel;
        private JTextField ipField;
        private JButton lookupButton;
        private Component portSpacer; // to indent the UI
        private JLabel portLabel;
        private JCheckBox portBox;
        private JTextField portField;
        private Component dirSpacer;
        private JLabel dirLabel;
        private JTextField dirField;

        /**
         * setInfoAndExample rewrites both on every method or type change.
         */
        private JLabel exampleLabel;
        private MultiLineText infoArea;
        boolean isInit = false;

        /**
         * Creates the dialog.
         */
        public ExceptionConfigPane() {
            // Only builds the widgets. The visibility of the two control groups and the info text
            // are first set by populateValues or by a combo box change.
            createContents();
        }

        /**
         * Called when the user chooses OK. Checks the length of the first pattern
         * and offers to add '*' or '/' depending on the choice of the method
         * combo box.
         * 
         * @return Status of the ok.
         */
        @Override
        public int ok() {

            // Rebuilds the patterns from the current fields. With several host IPs only the first
            // is checked below, but appendToPattern changes the shared directory field and so
            // affects every IP's pattern.
            String[] patterns = getPatterns();
            // Returns 0, the same value as the success path, when nothing is entered, with no
            // length check and no prompt.
            if (patterns == null || patterns.length == 0) {
                return 0;
            }

            // Only the first pattern is length-checked. The 1 returned after the error message
            // differs from the 0 returned on every other path.
            if (patterns[PATTERN_INDEX].length() > 200) {
                UtilDialog.error(this.getTopLevelAncestor(), ruleSettingCantExceed200CharsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return 1;
            }

            // Offers to complete the pattern according to the selected method. The
            // regular-expression method at index 2 is left unchanged.
            switch (methodBox.getSelectedIndex()) {

            // Offers to add a trailing '/' to exact matches.
            case EXACT_INDEX:
                if (!patterns[PATTERN_INDEX].endsWith("/")) {
                    Object[] arguments = { patterns[PATTERN_INDEX] };
                    int confirmation = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), MessageFormat.format(confirmMessage, arguments),
                            confirmMessageTitle);
                    if (confirmation == JOptionPane.YES_OPTION) {
                        // appendToPattern writes to the visible field, so the changed text is what
                        // getPatterns returns afterwards.
                        appendToPattern("/");
                    }
                }
                break;
            case PATTERN_INDEX:
                // Given a matching pattern, this execution block tries to match all elements from that location.
                if (patterns[PATTERN_INDEX].endsWith("/")) {
                    Object[] arguments = { patterns[PATTERN_INDEX], patterns[PATTERN_INDEX] };
                    int confirmation = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), MessageFormat.format(confirmMessage, arguments),
                            confirmMessageTitle);
                    if (confirmation == JOptionPane.YES_OPTION) {
                        appendToPattern("*");
                    }

                } else if (!patterns[PATTERN_INDEX].endsWith("/*")) {
                    Object[] arguments = { patterns[PATTERN_INDEX], patterns[PATTERN_INDEX] + "/" };
                    int confirmation = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), MessageFormat.format(confirmMessage, arguments),
                            confirmMessageTitle);
                    if (confirmation == JOptionPane.YES_OPTION) {
                        appendToPattern("/*");
                    }

                }
                break;
            // default case for PROXY_RULE_MATCH_REGEXP
            default:
                break;
            }
            // A No answer still returns 0 and keeps the pattern as typed.
            return 0;

        }

        /**
         * Sets the values of the fields in the dialog.
         * 
         * @param method
         *            Method for this configuration.
         * @param value
         *            Value of the supplied method.
         */
        public void populateValues(String method, String value) {
            boolean isHostIP = true;
            String hostIP = "";
            String port = null;
            String dir = "";

            if (value != null && value.length() != 0) {

                String[] split = value.split("/", 0);
                // Check if split[0] is an IP or a host name.
                for (int i = 0; i < split[0].length(); i++) {
                    if (Character.isLetter(split[0].charAt(i))) {
                        isHostIP = false;
                        break;
                    }
                }

                if (isHostIP) {
                    // determine if the host IP string is in "IP:port/dir",
                    // the directory being everything from the first '/' onward.
                    int slash = value.indexOf('/');
                    if (slash >= 0) {
                        // The whole directory is kept, with its leading and any trailing slash.
                        dir = value.substring(slash);
                    } else {
                        dir = "";
                    }
                    String[] hostSplit = split[0].split(":");
                    hostIP = hostSplit[0];
                    if (hostSplit.length == 2) {
                        port = hostSplit[1];
                    }
                }

            } else {
                // No value given: default to the URL type
                isHostIP = false;
            }

            // Host values fill the IP, port and directory fields; URL values go into the URL field
            // as given.
            if (isHostIP) {
                typeBox.setSelectedIndex(HOST_INDEX);
                ipField.setText(hostIP);
                // The port check box and port field are set together, so the field is editable
                // only when a port was present.
                if (port != null) {
                    portBox.setSelected(true);
                    portField.setEnabled(true);
                    portField.setText(port);
                } else {
                    portBox.setSelected(false);
                    portField.setEnabled(false);
                }
                dirField.setText(dir);
            } else {
                typeBox.setSelectedIndex(URL_INDEX);
                urlField.setText(value);
            }

            // method is matched against the display strings in matchingMethods, not the
            // ConfigConst values. For this non-editable combo box, a string not in the list leaves
            // the current selection as it is.
            methodBox.setSelectedItem(method);
            // Called explicitly so that visibility and info text follow the final selections,
            // whichever combo box listeners fired during the setters above.
            showTypeSettings(typeBox.getSelectedIndex() == HOST_INDEX);
            setInfoAndExample();
        }

        /**
         * Returns the method box value.
         * 
         * @return Method box value.
         */
        public String getType() {
            // Index 0 maps to pattern and 1 to exact. Anything else, including 2 and the -1 of an
            // empty selection, maps to regular expression. The initial value is always overwritten
            // by the switch.
            String rtn = ConfigConst.PROXY_RULE_MATCH_PATTERN;
            switch (methodBox.getSelectedIndex()) {
            case PATTERN_INDEX:
                rtn = ConfigConst.PROXY_RULE_MATCH_PATTERN;
                break;
            case EXACT_INDEX:
                rtn = ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT;
                break;
            default:
                rtn = ConfigConst.PROXY_RULE_MATCH_REGEXP;
                break;
            }

            return rtn;
        }

        /**
         * Returns the url in the url field if the selected index is URL_INDEX.
         * Otherwise formats the Host IP settings into "IP:port/dir".
         * 
         * @return Patterns represented in the dialog as a String[].
         */
        public String[] getPatterns() {

            String[] result = null;
            // URL type: one element holding the untrimmed field text, or null when the text is
            // blank after trimming.
            if (typeBox.getSelectedIndex() == URL_INDEX) {
                String url = urlField.getText().trim();
                if (url != null && url.length() != 0) {
                    result = new String[1];
                    result[PATTERN_INDEX] = urlField.getText();
                    return result;
                }
                return null;
            }

            // Host IP type: a blank IP field yields null, whatever the port and directory fields
            // hold.
            String ip = ipField.getText().trim();
            if (ip.length() == 0) {
                return null;
            }

            String port = "";
            // The port is used only while its check box is selected. For example, '8080' becomes
            // ':8080', and an empty field adds nothing.
            if (portBox.isSelected()) {

                port = portField.getText().trim();
                if (port != null && port.length() > 0) {
                    port = ":" + port;
                }
            }

            String dir = dirField.getText().trim();
            // A directory without a leading '/' gets one, so 'abc' becomes '/abc'. An empty
            // directory adds nothing.
            if (dir.length() > 0) {
                if (dir.charAt(0) != '/') {
                    dir = "/" + dir;
                }
            }
            // Return one formatted pattern string per IP.
            String[] splitIP = ip.split(",");
            result = new String[splitIP.length];
            for (int i = 0; i < splitIP.length; i++) {
                result[i] = splitIP[i] + port + dir;
            }

            return result;
        }

        /**
         * Adds the supplied string to the end of the pattern string in the dialog.
         * 
         * @param string
         *            The string to be appended.
         */
        private void appendToPattern(String string) {
            if (typeBox.getSelectedIndex() == URL_INDEX) {
                urlField.setText(urlField.getText().trim() + string);
            } else {
                dirField.setText(dirField.getText().trim() + string);
            }
        }

        /**
         * Creates the contents of the dialog.
         */
        private void createContents() {

            // greeting text
            MultiLineText greetingText = new MultiLineText(this.getBackground());
            greetingText.setText(greetingMultilineText);

            JLabel methodInfoLabel = new JLabel(methodInfoLbl);
            JLabel methodLabel = new JLabel(lblMethod);
            // Changing the method only rewrites the info text, the example and the URL label; the
            // visible controls stay as they are.
            methodBox = new JComboBox(matchingMethods);
            methodBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    setInfoAndExample();
                }
            });

            JLabel siteTypeDescription = new JLabel(typeInfoLbl);
            JLabel siteTypeLabel = new JLabel(lblType);
            typeBox = new JComboBox(siteTypes);
            typeBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    showTypeSettings(typeBox.getSelectedIndex() == HOST_INDEX);
                    setInfoAndExample();
                }
            });

            valueLabel = new JLabel(lblValue);

            // ip related gui widgets.
            ipLabel = new JLabel(lblIP);
            ipField = new JTextField(30);
            // Lookup Button
            lookupButton = new JButton(btnLookup);
            // Opens the DNS lookup dialog modally under this pane's window, choosing the Dialog or
            // Frame constructor by the window's actual type. setVisible blocks until the lookup
            // dialog closes.
            lookupButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {

                    // popup the Lookup Dialog as a modal screen
                    DNSLookupDialog dlg = null;
                    Container topContainer = getTopLevelAncestor();
                    if (topContainer instanceof Dialog) {
                        dlg = new DNSLookupDialog((Dialog) topContainer, true);
                    } else {
                        dlg = new DNSLookupDialog((Frame) topContainer, true);
                    }

                    // Disposed on close, so each click builds a fresh lookup dialog, and its
                    // results are read after setVisible returns.
                    dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    dlg.pack();
                    dlg.snapToOffCenter(topContainer);
                    dlg.setVisible(true);

                    // get the values if OK was pressed is dlg & we have
                    // IPs
                    if (0 == dlg.getReturnCode()) {
                        String[] ipList = dlg.getIPs();
                        String ip = "";
                        // concatenate all the IPs. We can set more
                        // the one IP as a ',' separated list
                        if (ipList != null) {
                            for (int i = 0; i < ipList.length; i++) {
                                if (i == 0) {
                                    ip = ipList[i];
                                } else {
                                    ip = ip + "," + ipList[i];
                                }
                            }
                        }
                        ipField.setText(ip);
                    }
                }
            });

            // port related gui widgets
            portLabel = new JLabel(lblPort);
            portBox = new JCheckBox(portChkBox);
            // Keeps the port field editable only while the box is checked; getPatterns also
            // ignores the field when the box is unchecked.
            portBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    portField.setEnabled(portBox.isSelected());
                }
            });
            portField = new JTextField(10);
            // Starts unchecked and disabled; populateValues later sets both from the parsed value.
            portBox.setSelected(false);
            portField.setEnabled(false);

            // Directory part of the IP
            dirLabel = new JLabel(lblDir);
            dirField = new JTextField();

            // Url label equivalent to the Host IPs.
            urlLabel = new JLabel(lblURL);
            urlField = new JTextField();
            exampleLabel = new JLabel(lblExample);

            // Area containing information text.
            JPanel infoPane = new JPanel();
            // A titled, padded panel whose single MultiLineText is rewritten by setInfoAndExample.
            infoPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(borderTitle), BorderFactory.createEmptyBorder(5, 5,
                    5, 5)));
            infoPane.setLayout(new BorderLayout());
            infoArea = new MultiLineText(infoPane.getBackground());
            infoArea.setPreferredSize(new Dimension(375, 170));
            infoPane.add(infoArea, BorderLayout.CENTER);

            // The Root Panel
            JPanel contentPane = new JPanel();
            // The grid uses eight columns. Most rows put an indent strut in column 0, a label
            // across columns 1-2, the field across columns 3-6 and an extra control or strut in
            // column 7. Full-width rows span all eight columns.
            GridBagLayout gbl = new GridBagLayout();
            contentPane.setLayout(gbl);
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(5, 0, 0, 5);
            gbc.ipadx = 0;
            gbc.ipady = 0;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;

            // adding all the labels and fields to the root panel.
            gbc.gridwidth = 8;
            gbc.gridx = 0;
            // gridy starts as GridBagConstraints.RELATIVE (-1), so this first increment places the
            // row at 0, and each later row increments it again.
            gbc.gridy++;
            gbc.weightx = 1.0;
            gbl.setConstraints(methodInfoLabel, gbc);
            contentPane.add(methodInfoLabel);

            // method type label
            Component indentSpacer = Box.createHorizontalStrut(2);
            gbc.gridwidth = 1;
            gbc.gridx = 0;
            gbc.gridy++;
            gbc.weightx = 0.0;
            gbl.setConstraints(indentSpacer, gbc);
            contentPane.add(indentSpacer);
            // Advancing gridx by the previous gridwidth puts the label in column 1, right after
            // the one-column indent.
            gbc.gridx += gbc.gridwidth;
            gbc.gridwidth = 2;
            gbc.weightx = 0.0;
            gbl.setConstraints(methodLabel, gbc);
            contentPane.add(methodLabel);

            // method type box
            gbc.gridx += gbc.gridwidth;
            gbc.gridwidth = 4;
            gbc.weightx = .5;
            gbl.setConstraints(methodBox, gbc);
            contentPane.add(methodBox);
            // A 60-pixel strut in column 7 that keeps that column open to the right of the method
            // box.
            Component spacer = Box.createHorizontalStrut(60);
            gbc.gridx += gbc.gridwidth;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbl.setConstraints(spacer, gbc);
            contentPane.add(spacer);

            // site type label

            gbc.gridwidth = 8;
            gbc.gridx = 0;
            gbc.gridy++;
            gbc.weightx = 1.0;
            gbl.setConstraints(siteTypeDescription, gbc);
            contentPane.add(siteTypeDescription);

            // site type type label
            indentSpacer = Box.createHorizontalStrut(2);
            gbc.gridwidth = 1;
            gbc.gridx = 0;
            gbc.gridy++;
            gbc.weightx = 0.0;
            gbl.setConstraints(indentSpacer, gbc);
            contentPane.add(indentSpacer);
            gbc.gridx += gbc.gridwidth;
            gbc.gridwidth = 2;
            gbc.weightx = 0.0;
            gbl.setConstraints(siteTypeLabel, gbc);
            contentPane.add(siteTypeLabel);

            // site type box
            gbc.gridx += gbc.gridwidth;
            gbc.gridwidth = 4;
            gbc.weightx = 0.0;
            gbl.setConstraints(typeBox, gbc);
            contentPane.add(typeBox);
            spacer = Box.createHorizontalStrut(60);
            gbc.gridx += gbc.gridwidth;
            gbc.gridwidth = 1;
            gbc.weightx = 1.0;
            gbl.setConstraints(spacer, gbc);
            contentPane.add(spacer);

            // value label
            gbc.gridwidth = 8;
            gbc.gridx = 0;
            gbc.gridy++;
            gbc.weightx = 1.0;
            gbl.setConstraints(valueLabel, gbc);
            contentPane.add(valueLabel);

            // "IP indent"
            ipSpacer = Box.createHorizontalStrut(2);
            gbc.gridwidth = 1;
            gbc.gridx = 0;
            gbc.gridy++;
            gbc.weightx = 0.0;
            gbl.setConstraints(ipSpacer, gbc);
            contentPane.add(ipSpacer);

            // ip label
            gbc.gridx += gbc.gridwidth;
            gbc.gridwidth = 2;
            gbc.weightx = 0.0;
            gbl.setConstraints(ipLabel, gbc);
            contentPane.add(ipLabel);

            // ip field
            gbc.gridx += gbc.gridwidth;
            gbc.gridwidth = 4;
            gbc.weightx = 0.0;
            gbl.setConstraints(ipField, gbc);
            contentPane.add(ipField);

            // lookup button
            gbc.gridx += gbc.gridwidth;
            gbc.gridwidth = 1;
            gbc.weightx = 0.0;
            gbl.setConstraints(lookupButton, gbc);
            contentPane.add(lookupButton);

            // "port indent"
            portSpacer = Box.createHorizontalStrut(2);
            gbc.gridwidth = 1;
            gbc.gridx = 0;
            gbc.gridy++;
            gbc.weightx = 0.0;
            gbl.setConstraints(portSpacer, gbc);
            contentPane.add(portSpacer);

            // port label
            gbc.gridx += gbc.gridwidth;
            gbc.gridwidth = 2;
            gbc.weightx = 0.0;
            gbl.setConstraints(portLabel, gbc);
            contentPane.add(portLabel);

            // port check box
            gbc.gridx += gbc.gridwidth;
            // The port check box (columns 3-4) and the port field (columns 5-6) share the span the
            // IP field uses, leaving column 7 empty in this row.
            gbc.gridwidth = 2;
            gbc.weightx = 0.0;
            gbl.setConstraints(portBox, gbc);
            contentPane.add(portBox);

            // port text field
            gbc.gridx += gbc.gridwidth;
            gbc.gridwidth = 2;
            gbc.weightx = 0.0;
            gbl.setConstraints(portField, gbc);
            contentPane.add(portField);

            // "dir indent"
            dirSpacer = Box.createHorizontalStrut(2);
            gbc.gridwidth = 1;
            gbc.gridx = 0;
            gbc.gridy++;
            gbc.weightx = 0.0;
            gbl.setConstraints(dirSpacer, gbc);
            contentPane.add(dirSpacer);

            // dir label
            gbc.gridx += gbc.gridwidth;
            gbc.gridwidth = 2;
            gbc.weightx = 0.0;
            gbl.setConstraints(dirLabel, gbc);
            contentPane.add(dirLabel);

            // dir field
            gbc.gridx += gbc.gridwidth;
            // Width 5 runs the directory field from column 3 through column 7, under both the IP
            // field and the lookup button.
            gbc.gridwidth = 5;
            gbc.weightx = 0.0;
            gbl.setConstraints(dirField, gbc);
            contentPane.add(dirField);

            // "url indent"
            urlSpacer = Box.createHorizontalStrut(2);
            gbc.gridwidth = 1;
            gbc.gridx = 0;
            gbc.gridy++;
            gbc.weightx = 0.0;
            gbl.setConstraints(urlSpacer, gbc);
            contentPane.add(urlSpacer);

            // url label
            gbc.gridx += gbc.gridwidth;
            gbc.gridwidth = 2;
            gbc.weightx = 0.0;
            gbl.setConstraints(urlLabel, gbc);
            contentPane.add(urlLabel);

            // url field
            gbc.gridx += gbc.gridwidth;
            // The URL row uses the same columns as the directory row and is shown only when the
            // host IP rows are hidden.
            gbc.gridwidth = 5;
            gbc.weightx = 0.0;
            gbl.setConstraints(urlField, gbc);
            contentPane.add(urlField);

            // "example indent"
            Component indentExample = Box.createHorizontalStrut(5);
            // The example row is indented by three columns, so the example text starts in the
            // field column.
            gbc.gridwidth = 3;
            gbc.gridx = 0;
            gbc.gridy++;
            gbc.weightx = 0.0;
            gbl.setConstraints(indentExample, gbc);
            contentPane.add(indentExample);

            // example label
            gbc.gridx += gbc.gridwidth;
            gbc.gridwidth = 5;
            gbc.weightx = 0.0;
            gbl.setConstraints(exampleLabel, gbc);
            contentPane.add(exampleLabel);

            // infoPane which is the information panel
            gbc.gridwidth = 8;
            gbc.gridx = 0;
            gbc.gridy++;
            gbc.weightx = 1.0;
            // weighty 1.0 is set only on this last row, so all extra height goes to the info
            // panel.
            gbc.weighty = 1.0;
            gbl.setConstraints(infoPane, gbc);
            contentPane.add(infoPane);

            // The greeting sits above the grid. The 5 and 8 are the horizontal and vertical gaps
            // of the BorderLayout.
            setLayout(new BorderLayout(5, 8));
            add(greetingText, BorderLayout.NORTH);
            add(contentPane, BorderLayout.CENTER);
        }

        /**
         * Shows the portion of the dialog pertinent to the site type.
         * 
         * @param showIPAndPort
         *            Show IP and Port values?
         */
        private void showTypeSettings(boolean showIPAndPort) {
            // url components
            urlSpacer.setVisible(!showIPAndPort);
            urlLabel.setVisible(!showIPAndPort);
            urlField.setVisible(!showIPAndPort);

            // ip components
            ipSpacer.setVisible(showIPAndPort);
            // Every IP, port and directory component, spacers included, takes the opposite
            // visibility of the URL row, so exactly one group is visible after each call.
            // GridBagLayout gives hidden components no space, which collapses the unused rows.
            ipLabel.setVisible(showIPAndPort);
            ipField.setVisible(showIPAndPort);
            lookupButton.setVisible(showIPAndPort);
            portSpacer.setVisible(showIPAndPort);
            portLabel.setVisible(showIPAndPort);
            portBox.setVisible(showIPAndPort);
            portField.setVisible(showIPAndPort);
            dirSpacer.setVisible(showIPAndPort);
            dirLabel.setVisible(showIPAndPort);
            dirField.setVisible(showIPAndPort);
        }

        /**
         * Formats the info area per the match type and site type that the user selected.
         */
        private void setInfoAndExample() {
            String info = "";
            String example = "";
            int indexOfSiteType = typeBox.getSelectedIndex();
            switch (methodBox.getSelectedIndex()) {
            case PATTERN_INDEX:
                urlLabel.setText(lblURL);
                if (indexOfSiteType == URL_INDEX) {
                    info = infoAreaMultilineTextPatternMatch + "  \u2022" + infoAreaMultilineTextPatternEnter + "  \u2022 "
                            + infoAreaMultilineTextMatchCharacter + "  \u2022" + infoAreaMultilineTextWildCard;
                    example = lblExampleSite;
                } else {
                    info = infoAreaMultilineTextPatternMatch + "  \u2022 " + infoAreaMultilineTextMatchCharacter + "  \u2022"
                            + infoAreaTextMoreThanOneWildCard + "  \u2022 " + infoAreaTextWildCardIP + "  \u2022 " + infoAreaTextNetWorkAddress;
                    example = lblExample;
                    if (dirField.getText().trim().length() == 0) {
                        dirField.setText("/*");
                    }
                }
                break;
            case EXACT_INDEX:
                urlLabel.setText(lblURLValue);
                if (indexOfSiteType == URL_INDEX) {
                    info = infoAreaTextExactMatch + "  \u2022 " + infoAreaMultilineTextPatternEnter + "  \u2022 " + infoAreaCantUseWildCard + "  \u2022 "
                            + infoAreaTextExactMatchCharacter;
                    example = "Example: www.somesite.com/dir or www.somesite.com:8080/dir";
                } else {
                    info = infoAreaTextExactMatch + "  \u2022 " + infoAreaCantUseWildCard + "  \u2022 " + infoAreaTextExactMatchCharacter;
                    example = lblExampleDirectory;
                    if (dirField.getText().trim().equals("/*")) {
                        dirField.setText("");
                    }
                }
                break;
            default: // REGEXP
                urlLabel.setText(lblURLExpression);
                if (indexOfSiteType == URL_INDEX) {
                    info = infoAreaTextRegularExpressionmatch + "  \u2022 " + infoAreaMultilineTextPatternEnter + "  \u2022 "
                            + infoAreaTextPearlCompatible;
                    example = "Example: (www\\.)?sample(co|net)\\.example";
                } else {
                    info = infoAreaTextRegularExpressionmatch + "  \u2022 " + infoAreaTextusePearlExpression + "  \u2022 " + infoAreaTextIPAddress;
                    example = lblExampleMeDirectory;
                    if (dirField.getText().trim().equals("/*")) {
                        dirField.setText("");
                    }
                }
                break;
            }
            infoArea.setText(info);
            exampleLabel.setText(example);
            infoArea.validate();

            // repack() the dialog & force a validate.
            Container dlg = getTopLevelAncestor();
            // getTopLevelAncestor is null while the pane is not yet inside a window, and the
            // repack is skipped then. Otherwise the window is packed to fit the new text and the
            // visible rows.
            if (dlg != null) {
                if (dlg instanceof Dialog) {
                    ((Dialog) dlg).pack();
                } else if (dlg instanceof Frame) {
                    ((Frame) dlg).pack();
                }

                dlg.validate();
            }

        }

    }
}
