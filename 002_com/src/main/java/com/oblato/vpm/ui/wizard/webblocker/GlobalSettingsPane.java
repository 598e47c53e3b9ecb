/*
 * Builds the global settings pane for web blocking: an outbound HTTP proxy used to reach the cloud
 * service, a list of on-premises servers, cache size and expiry, and an ordered list of global
 * exception rules, placed on tabs when more than the general panel is shown. The constructor
 * copies the on-premises servers and exception rules out of the settings objects it is given into
 * working lists. Those lists back both table models, the quick-action combo and every add, edit,
 * remove and move handler. The settings objects themselves change only when ok() passes validation
 * and then calls syncValues; in template mode ok() may first prompt about inheritance when values
 * differ. Action objects are the one exception: their local-server names are rewritten as soon as
 * a server is renamed. Which sections appear is decided once in initData from the product or
 * template version, and those flags then steer layout, listeners, validation, change detection and
 * saving.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.GlobalWBExceptionsObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.data.WebBlockerProxyServerObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.proxyhelper.WebBlocker.ExceptionConfigDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.GenericTemplatePerModelTable;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Plugs into the AbstractPropPane contract through ok(), getContentState() and setGUIEnabled(),
 * and reports edits by calling the inherited fireContentStatus with getContentState(), which here
 * is fixed to true.
 */
public class GlobalSettingsPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(GlobalSettingsPane.class);

    /**
     * Base name handed to the bundle loader in the static block; every localized string and size
     * below is looked up in the bundle with this name.
     */
    static final String resourceFile = "com.oblato.vpm.ui.wizard.webblocker.Resource";

    /** * Internationalization  */
    static ResourceBundle res = null;

    /**
     * Preferred pane size in pixels, 750 by 500 unless the bundle supplies integer overrides; the
     * constructor applies it as its last layout step.
     */
    private static int paneWidth;
    private static int paneHeight;

    /**
     * Two captions for the proxy checkbox. The field initializer uses the first, and initData
     * swaps in the second when the version check leaves showNoVersion true. Both default to the
     * same English text, so the swap is visible only when a bundle gives them different values.
     */
    private static String useProxyServerCkb;
    private static String useProxyServerCkbWithNoVersion;
    private static String lblSrvAddrText;
    private static String lblPortText;
    private static String lblAuthText;
    private static String lblUserNameText;
    private static String lblPasswordText;
    private static String lblUserDomainText;

    /**
     * Validation messages shown by validateValues. Only serverPortMsg and spnCacheSizeMsg go
     * through MessageFormat; the others are shown verbatim, so their single quotes print exactly
     * as written.
     */
    private static String hostNameErrorMsg;
    private static String invalidServerMsg;
    private static String serverPortMsg;
    private static String serverAuthenticationMsg;
    private static String validAuthenticationMsg;
    private static String userNameMsg;
    private static String usernameAsciiMsg;
    private static String enterdomainMsg;
    private static String userDomainAsciiMsg;
    private static String enterPasswordMsg;
    private static String passwordAsciiMsg;

    private static String enableCacheCkb;
    private static String perModelCacheDescrTxt;
    private static String cacheSizeLbl;
    private static String cacheSizeUnitTxt;
    private static String cacheExpTimeLbl;

    private static String spnCacheSizeMsg;

    /**
     * Preferred height in pixels of the scroll pane around the per-model cache table, used only in
     * template mode, where that table replaces the single cache-size spinner.
     */
    private static int perModelCacheTableHeight;
    /**
     * Display text for the no-authentication choice. It is the third auth combo item, and
     * populateValues and syncValues translate between it and the stored AUTH_NOAUTH value, so a
     * localized label never reaches the settings object.
     */
    public static String authNone;
    public static String generalTab;
    public static String cacheTab;
    public static String exceptionsTab;
    public static String lblOnPremisesText;
    private static String addBtn;
    private static String editBtn;
    private static String removeBtn;
    private static String displayNameCol;
    private static String addressCol;
    private static String portCol;
    private static String useTLSCol;

    private static String areYouSureToRemoveMsg;

    private static String cannotRemoveUsedOnPremServerMsg;
    private static String httpProxyServerTitle;

    private static String topExcDescrTxt;

    private static String moveUpBtn;
    private static String moveDownBtn;

    private static String importBtn;
    private static String exportBtn;

    private static String quickActionTxt;
    private static String enableExceptionTxt;
    private static String disableExceptionTxt;
    private static String allowTxt;
    private static String denyTxt;
    private static String enableAlarmTxt;
    private static String disableAlarmTxt;
    private static String enableLoggingTxt;
    private static String disableLoggingTxt;

    private static String enabledTxt;
    private static String actionTxt;
    private static String nameTxt;
    private static String matchTypeTxt;
    private static String patternTxt;
    private static String alarmTxt;
    private static String logTxt;

    private static String addNewRuleTitle;
    private static String editRuleTitle;
    private static String removeOneExcConfirmationMsg;
    private static String removeMultipleExcsConfirmationMsg;

    /**
     * Items of the address-type combo, in this order: index 0 goes with the IP field card and
     * index 1 with the host-name card. guiComponentsState picks the card by comparing the selected
     * text with ADDRESS_TYPE_NAME, while populateValues, syncValues and validateValues work with
     * the index.
     */
    public static String ADDRESS_TYPE_IP;
    public static String ADDRESS_TYPE_NAME;

    /**
     * Values stored in the proxy settings object. NTLM and Basic also appear unchanged as combo
     * items; AUTH_NOAUTH is only ever stored and is shown on screen as authNone.
     */
    public static final String AUTH_NTLM  = "NTLM";
    public static final String AUTH_BASIC = "Basic";
    public static final String AUTH_NOAUTH = "NoAuth";

    static {
        // resourceDefaults must run before initLocalization so that any key missing from the
        // bundle keeps its English default. Anything thrown here is logged and swallowed, since an
        // exception escaping a static initializer would leave the class unloadable for the rest of
        // the run.
        try
        {
            res = WgResourceBundleLoader.getBundle(resourceFile);
            resourceDefaults();
            initLocalization();
        }
        catch (Throwable ex)
        {
            logger.error(ex.getMessage(),ex);
        }
    }

    /**
     * default values for locale-specific stuff (should be overridden)
     * for en_US
     */
    private static void resourceDefaults() {
        // Fills every static text and size with its English value; initLocalization then
        // overwrites only the keys the bundle actually defines.
        paneWidth = 750;
        paneHeight = 500;

        useProxyServerCkb =
            "Connect to the WebBlocker cloud with an HTTP proxy server";
        useProxyServerCkbWithNoVersion =
            "Connect to the WebBlocker cloud with an HTTP proxy server";

        lblSrvAddrText = "Server address:";
        lblPortText = "Server port:";
        lblAuthText = "Server authentication:";
        lblUserNameText = "User name:";
        lblPasswordText = "Password:";
        lblUserDomainText = "User domain:";

        hostNameErrorMsg =
            "Host Name cannot contain spaces.";
        invalidServerMsg =
            "Invalid server address.";
        // Passed to MessageFormat with the port error text as {0}. The doubled apostrophes print
        // as single ones, so an argument X yields 'Server port' X. A localized replacement must
        // double its apostrophes the same way, because a single apostrophe starts a quoted section
        // and disappears from the output.
        serverPortMsg =
            "''Server port'' {0}";
        serverAuthenticationMsg =
            "Please specify the value of 'Server authentication'.";
        validAuthenticationMsg =
            "Please specify a valid value of 'Server authentication'.";
        userNameMsg =
            "Please enter 'Username'.";
        usernameAsciiMsg =
            "'Username' must contain ASCII characters only. ";
        enterdomainMsg =
            "Please enter 'User domain'.";
        userDomainAsciiMsg =
            "'User domain' must contain ASCII characters only. ";
        enterPasswordMsg =
            "Please enter 'Password'.";
        passwordAsciiMsg =
            "'Password' must contain ASCII characters only. ";

        ADDRESS_TYPE_IP  = "IP Address";
        ADDRESS_TYPE_NAME = "Host Name";

        enableCacheCkb = "Enable cache";
        perModelCacheDescrTxt = "Configure the model-specific cache size settings.";
        cacheSizeLbl = "Cache size:";
        cacheSizeUnitTxt = "entries";
        cacheExpTimeLbl = "Cache entries expire after:";

        // Formatted the same way as serverPortMsg, with the cache-size error text placed in {0}
        // and the doubled apostrophes printing as single ones.
        spnCacheSizeMsg =
            "''Cache size'' {0}";

        perModelCacheTableHeight = 250;

        authNone = "None";

        generalTab = "General";
        cacheTab = "Cache";
        exceptionsTab = "Exceptions";

        lblOnPremisesText = "On-Premises WebBlocker Servers";

        addBtn = "Add...";
        editBtn = "Edit...";
        removeBtn = "Remove";
        displayNameCol = "Display Name";
        addressCol = "Address";
        portCol = "Port";
        useTLSCol = "Use TLS";

        areYouSureToRemoveMsg = "Are you sure you want to remove?";

        // MessageFormat pattern whose {0} receives the names of the actions still using a server,
        // joined with a comma and a space by handleRemoveOnPremServer.
        cannotRemoveUsedOnPremServerMsg =
            "The on-premises server cannot be removed because it is used by WebBlocker action(s): {0}.";

        httpProxyServerTitle = "HTTP Proxy Server";

        // Wrapped in html tags so the JLabel at the top of the exceptions tab wraps the long
        // sentence to the panel width instead of showing one clipped line.
        topExcDescrTxt =
            "<html>" +
            "To override WebBlocker categories, you can add exceptions to allow or deny specific websites. " +
            "You can configure WebBlocker actions to use these global exceptions." +
            "</html>";

        moveUpBtn = "Move Up";
        moveDownBtn = "Move Down";

        importBtn = "Import";
        exportBtn = "Export";

        quickActionTxt = "Quick Action";
        enableExceptionTxt = "Enable Exception";
        disableExceptionTxt = "Disable Exception";
        allowTxt = "Allow";
        denyTxt = "Deny";
        enableAlarmTxt = "Enable Alarm";
        disableAlarmTxt = "Disable Alarm";
        enableLoggingTxt = "Enable Logging";
        disableLoggingTxt = "Disable Logging";

        enabledTxt = "Enabled";
        actionTxt = "Action";
        nameTxt = "Name";
        matchTypeTxt = "Match Type";
        patternTxt = "Pattern";
        alarmTxt = "Alarm";
        logTxt = "Log";

        addNewRuleTitle = "New WebBlocker Exception";
        editRuleTitle = "Edit WebBlocker Exception";

        removeOneExcConfirmationMsg =
            "Are you sure you want to remove this exception?";
        removeMultipleExcsConfirmationMsg =
            "Are you sure you want to remove these exceptions?";
    }

    /**
     * initialize from a resource bundle
     */
    private static void initLocalization()
    {
        // Every lookup sits in this one try block. A size value that Integer.parseInt rejects
        // throws NumberFormatException, and every key after it is then skipped and keeps its
        // default. A key that returns null leaves its default untouched.
        try {
            String s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.paneWidth");
            // Width, height and the per-model table height are parsed as integer pixel counts;
            // every other key is taken as a plain string.
            if (s != null) paneWidth = Integer.parseInt(s);

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.paneHeight");
            if (s != null) paneHeight = Integer.parseInt(s);

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.addressTypeIP");
            if (s != null) ADDRESS_TYPE_IP = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.addressTypeName");
            if (s != null) ADDRESS_TYPE_NAME = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.connectToUpdateServerText.2");
            if (s != null) useProxyServerCkb = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.connectToUpdateServerWithNoVersionText.1");
            if (s != null) useProxyServerCkbWithNoVersion = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.lblSrvAddrText");
            if (s != null) lblSrvAddrText = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.lblPortText");
            if (s != null) lblPortText = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.lblAuthText");
            if (s != null) lblAuthText = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.lblUserNameText");
            if (s != null) lblUserNameText = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.lblPasswordText");
            if (s != null) lblPasswordText = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.lblUserDomainText");
            if (s != null) lblUserDomainText = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.msg.hostNameErrorMsg");
            if (s != null) hostNameErrorMsg = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.msg.invalidServerMsg");
            if (s != null) invalidServerMsg = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.msg.serverPortMsg");
            if (s != null) serverPortMsg = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.msg.serverAuthenticationMsg");
            if (s != null) serverAuthenticationMsg = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.msg.validAuthenticationMsg");
            if (s != null) validAuthenticationMsg = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.msg.userNameMsg");
            if (s != null) userNameMsg = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.msg.usernameAsciiMsg");
            if (s != null) usernameAsciiMsg = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.msg.enterdomainMsg");
            if (s != null) enterdomainMsg = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.msg.userDomainAsciiMsg");
            if (s != null) userDomainAsciiMsg = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.msg.enterPasswordMsg");
            if (s != null) enterPasswordMsg = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.msg.passwordAsciiMsg");
            if (s != null) passwordAsciiMsg = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.enableCacheCkb");
            if (s != null) enableCacheCkb = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.perModelCacheDescrTxt");
            if (s != null) perModelCacheDescrTxt = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.cacheSizeLbl");
            if (s != null) cacheSizeLbl = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.cacheSizeUnitTxt");
            if (s != null) cacheSizeUnitTxt = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.cacheExpTimeLbl");
            if (s != null) cacheExpTimeLbl = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.msg.spnCacheSizeMsg");
            if (s != null) spnCacheSizeMsg = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.perModelCacheTableHeight");
            if (s != null) perModelCacheTableHeight = Integer.parseInt(s);

            s = LocalizeUtils.getResStr(res, "ui.authNone");
            if (s != null) authNone = s;

            s = LocalizeUtils.getResStr(res, "ui.generalTab");
            if (s != null) generalTab = s;

            s = LocalizeUtils.getResStr(res, "ui.cacheTab");
            if (s != null) cacheTab = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.lblOnPremisesText.1");
            if (s != null) lblOnPremisesText = s;

            s = LocalizeUtils.getResStr(res, "ui.addBtn");
            if (s != null) addBtn = s;

            s = LocalizeUtils.getResStr(res, "ui.editBtn");
            if (s != null) editBtn = s;

            s = LocalizeUtils.getResStr(res, "ui.removeBtn");
            if (s != null) removeBtn = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.displayNameCol");
            if (s != null) displayNameCol = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.addressCol");
            if (s != null) addressCol = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.portCol");
            if (s != null) portCol = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.useTLSCol");
            if (s != null) useTLSCol = s;

            s = LocalizeUtils.getResStr(res, "msg.areYouSureToRemoveMsg");
            if (s != null) areYouSureToRemoveMsg = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.msg.cannotRemoveUsedOnPremServerMsg");
            if (s != null) cannotRemoveUsedOnPremServerMsg = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.httpProxyServerTitle");
            if (s != null) httpProxyServerTitle = s;

            s = LocalizeUtils.getResStr(res, "ui.exceptionsTab");
            if (s != null) exceptionsTab = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.topExcDescrTxt.1");
            if (s != null) topExcDescrTxt = s;

            s = LocalizeUtils.getResStr(res, "ui.moveUpBtn");
            if (s != null) moveUpBtn = s;

            s = LocalizeUtils.getResStr(res, "ui.moveDownBtn");
            if (s != null) moveDownBtn = s;

            s = LocalizeUtils.getResStr(res, "ui.importBtn");
            if (s != null) importBtn = s;

            s = LocalizeUtils.getResStr(res, "ui.exportBtn");
            if (s != null) exportBtn = s;

            s = LocalizeUtils.getResStr(res, "ui.quickActionTxt");
            if (s != null) quickActionTxt = s;

            s = LocalizeUtils.getResStr(res, "ui.enabledTxt");
            if (s != null) enabledTxt = s;

            s = LocalizeUtils.getResStr(res, "ui.actionTxt");
            if (s != null) actionTxt = s;

            s = LocalizeUtils.getResStr(res, "ui.nameTxt");
            if (s != null) nameTxt = s;

            s = LocalizeUtils.getResStr(res, "ui.matchTypeTxt");
            if (s != null) matchTypeTxt = s;

            s = LocalizeUtils.getResStr(res, "ui.patternTxt");
            if (s != null) patternTxt = s;

            s = LocalizeUtils.getResStr(res, "ui.alarmTxt");
            if (s != null) alarmTxt = s;

            s = LocalizeUtils.getResStr(res, "ui.logTxt");
            if (s != null) logTxt = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.addNewRuleTitle");
            if (s != null) addNewRuleTitle = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.editRuleTitle");
            if (s != null) editRuleTitle = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.removeOneExcConfirmationMsg");
            if (s != null) removeOneExcConfirmationMsg = s;

            s = LocalizeUtils.getResStr(res, "GlobalSettingsPane.ui.removeMultipleExcsConfirmationMsg");
            if (s != null) removeMultipleExcsConfirmationMsg = s;

            s = LocalizeUtils.getResStr(res, "ui.enableExceptionTxt");
            if (s != null) enableExceptionTxt = s;

            s = LocalizeUtils.getResStr(res, "ui.disableExceptionTxt");
            if (s != null) disableExceptionTxt = s;

            s = LocalizeUtils.getResStr(res, "ui.allowTxt");
            if (s != null) allowTxt = s;

            s = LocalizeUtils.getResStr(res, "ui.denyTxt");
            if (s != null) denyTxt = s;

            s = LocalizeUtils.getResStr(res, "ui.enableAlarmTxt");
            if (s != null) enableAlarmTxt = s;

            s = LocalizeUtils.getResStr(res, "ui.disableAlarmTxt");
            if (s != null) disableAlarmTxt = s;

            s = LocalizeUtils.getResStr(res, "ui.enableLoggingTxt");
            if (s != null) enableLoggingTxt = s;

            s = LocalizeUtils.getResStr(res, "ui.disableLoggingTxt");
            if (s != null) disableLoggingTxt = s;

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

    /**
     * Source of the template-mode flag, version checks, system parameters and the property lists
     * read by usedByWebblockers; the constructor asserts it is non-null.
     */
    private IPropertyManager propManager = null;
    /**
     * Action objects whose local-server names are checked before a server is removed and rewritten
     * when one is renamed; these objects are changed in place, before ok() runs.
     */
    private ArrayList<WebBlockerPHelperObj> webblockers = null;
    /**
     * Settings objects supplied by the caller. The pane reads them to fill the controls and writes
     * the user's values into them only in syncValues.
     */
    private WebBlockerProxyServerObj clonedWbProxyServerObj = null;
    private WebBlockerGlobalSettingsObj clonedWbGlobalSettingsObj = null;
    private ArrayList<GlobalWBExceptionsObj> clonedWBExceptionsObjs = null;
    /**
     * Working copy of the on-premises servers, each element cloned in initData. The table model,
     * the comparator sort and the add, edit and remove handlers all use this list, and syncValues
     * hands the list itself to the global settings object. It stays empty when the servers section
     * is hidden.
     */
    private ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer>
            clonedOnPremisesServers = new ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer>();

    /**
     * False while the constructor runs, so the password field's document listener ignores the text
     * that populateValues puts into the field.
     */
    private boolean doneInit = false;
    /**
     * Set by any typing in the password field after construction. While it stays false, syncValues
     * keeps the stored encrypted password and validateValues skips the ASCII check on the field's
     * text.
     */
    private boolean passwordChanged = false;
    /**
     * Section flags decided in initData; they choose the tabs in jbInit and gate listeners,
     * validation, change detection and saving.
     */
    private boolean showWebBlockerCache = true;
    private boolean showOnPremisesServers = true;
    private boolean showExceptions = true;
    /**
     * Model table from ModelInfo, passed to the per-model cache table that jbInit builds in
     * template mode.
     */
    private Object[][] perModelCacheEntries = null;
    /**
     * Inverse of the last setGUIEnabled argument. guiComponentsState and ExcTableModel read it, so
     * in view-only mode the rule editing buttons stay off and the Enabled, Alarm and Log cells
     * reject edits.
     */
    private boolean isViewOnlyMode = false;


    /**
     * The rule list of the matched global exceptions object, kept by reference as the baseline for
     * templateValsChanged; it stays null when no such object is found or exceptions are hidden.
     */
    private ArrayList<GeneralRule> exceptions;
    /**
     * Deep copy of exceptions that every rule handler, the quick actions and ExcTableModel edit;
     * syncValues stores this list itself into the exceptions object. Row indices of tblExceptions
     * are used directly as indices into it.
     */
    private ArrayList<GeneralRule> clonedExceptions = new ArrayList<GeneralRule>();

    /**
     * Filled only when the cache or exceptions section is shown; otherwise the general panel is
     * added to the pane directly and this tabbed pane stays empty.
     */
    private JTabbedPane tbpMain = new JTabbedPane();

    private JPanel pnlGeneral = new JPanel();
    private JPanel pnlCache = new JPanel();
    private JPanel pnlExceptions;

    /**
     * These initializers read static strings, which the static block has already filled by the
     * time any instance is built, so every component starts with localized text.
     */
    JCheckBox ckbUseProxyServer = new JCheckBox(useProxyServerCkb);
    JLabel lblSrvAddr = new JLabel(lblSrvAddrText);
    JLabel lblPort = new JLabel(lblPortText);
    JLabel lblAuth = new JLabel(lblAuthText);
    JTextField txtSrvAddrName = new JTextField();
    JTextField txtSrvAddrIP   = new IPTextField();
    JLabel lblUsername = new JLabel(lblUserNameText);
    JLabel lblUserDomain = new JLabel(lblUserDomainText);
    JLabel lblPassword = new JLabel(lblPasswordText);
    JComboBox cbxSrvAddrType = new JComboBox();
    /**
     * The constructor values only set the spinner up; populateValues puts in the stored port
     * before the pane is shown.
     */
    IntSpinner spnPort = new IntSpinner(8080, 1, 65535, 1);
    JComboBox cbxAuth = new JComboBox();
    JTextField txtUsername = new JTextField();
    JTextField txtUserDomain = new JTextField();
    JPasswordField pwdPassword = new JPasswordField();
    /**
     * Holds the host-name and IP fields as two cards keyed by their field names; only one is
     * visible at a time, and guiComponentsState switches between them.
     */
    JPanel pnlSrvAddrCardCont = new JPanel(new CardLayout());

    private JCheckBox ckbEnableCache = new JCheckBox(enableCacheCkb);
    private JLabel lblCacheSize = new JLabel(cacheSizeLbl);
    private IntSpinner spnCacheSize = new IntSpinner();
    private JLabel lblCacheSizeUnit = new JLabel(cacheSizeUnitTxt);
    private JLabel lblCacheExpTime = new JLabel(cacheExpTimeLbl);
    /**
     * Created in jbInit rather than here, because its unit list and ranges are configured there;
     * guiComponentsState and setGUIEnabled therefore must not run before jbInit.
     */
    private TimeInputPanel cacheExpTimeField;

    private JLabel lblPerModelCacheDescr = new JLabel(perModelCacheDescrTxt);
    /**
     * Created only in template mode and null otherwise; the null checks in setGUIEnabled and
     * guiComponentsState rely on this.
     */
    private GenericTemplatePerModelTable perModelCacheTable;

    private JScrollPane scpOnPremisesServers = new JScrollPane();
    /**
     * The model and renderer are inner classes; the model reads the clonedOnPremisesServers field
     * on each call, so it sees the new list that initData assigns after this initializer has run.
     */
    private JTable tblOnPremisesServers = new PoliciesTable(new OnPremisesServersTableModel(),
        new OnPremisesServersCellRenderer());
    private JButton btnAddOnPremServer = new JButton(addBtn);
    private JButton btnEditOnPremServer = new JButton(editBtn);
    private JButton btnRemoveOnPremServer = new JButton(removeBtn);

    private JLabel lblExcTopDescr = new JLabel(topExcDescrTxt);
    /**
     * Quick-action menu for the selected rules; its items, renderer and listeners are installed in
     * initialize.
     */
    private JComboBox<String> cbxExcQuickAction = new JComboBox<>();
    private JButton btnExcAdd    = new JButton(addBtn);
    private JButton btnExcEdit   = new JButton(editBtn);
    private JButton btnExcRemove = new JButton(removeBtn);
    private JButton btnExcMoveUp = new JButton(moveUpBtn);
    private JButton btnExcMoveDown = new JButton(moveDownBtn);
    private JButton btnExcImport = new JButton(importBtn);
    private JButton btnExcExport = new JButton(exportBtn);

    private JScrollPane scpExceptions = new JScrollPane();
    /**
     * Rows map one to one onto clonedExceptions through ExcTableModel, whose Boolean columns are
     * toggled by the mouse handler installed in initialize.
     */
    private JTable tblExceptions = new PoliciesTable(new ExcTableModel(), new DefaultTableCellRenderer(), false);

    public GlobalSettingsPane(IPropertyManager propManager,
                              ArrayList<WebBlockerPHelperObj> webblockers,
                              WebBlockerProxyServerObj clonedWbProxyServerObj,
                              WebBlockerGlobalSettingsObj clonedWbGlobalSettingsObj,
                              ArrayList<GlobalWBExceptionsObj> clonedWBExceptionsObjs) {
        // Nearly every step below dereferences the property manager, so a null one is rejected
        // before anything is stored.
        Assert.isTrue (propManager != null);
        this.propManager = propManager;
        this.webblockers = webblockers;
        this.clonedWbProxyServerObj = clonedWbProxyServerObj;
        this.clonedWbGlobalSettingsObj = clonedWbGlobalSettingsObj;
        this.clonedWBExceptionsObjs = clonedWBExceptionsObjs;

        try {
            // The order of these calls is required. initData sets the section flags that jbInit
            // reads; jbInit creates cacheExpTimeField and the tabs that the listeners and
            // guiComponentsState touch; initialize installs the combo models that populateValues
            // selects from; and doneInit turns true only after populateValues, so filling the
            // password field is not counted as a change. Any exception aborts the remaining steps
            // and is only logged, leaving a partly built pane.
            doneInit = false;
            passwordChanged = false;
            initData();
            jbInit();
            initEvent();
            initialize();
            populateValues();
            initializeState();
            setPreferredSize(new Dimension(paneWidth, paneHeight));
            doneInit = true;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public void setGUIEnabled(boolean isEnabled) {
        // Enables or disables all editable controls at once without consulting the proxy or cache
        // checkboxes; the dependencies between controls are applied again the next time
        // guiComponentsState runs.
        ckbUseProxyServer.setEnabled(isEnabled);
        cbxSrvAddrType.setEnabled(isEnabled);
        txtSrvAddrIP.setEnabled(isEnabled);
        txtSrvAddrName.setEnabled(isEnabled);
        spnPort.setEnabled(isEnabled);
        cbxAuth.setEnabled(isEnabled);
        txtUsername.setEnabled(isEnabled);
        txtUserDomain.setEnabled(isEnabled);
        pwdPassword.setEnabled(isEnabled);

        ckbEnableCache.setEnabled(isEnabled);
        lblCacheSize.setEnabled(isEnabled);
        spnCacheSize.setEnabled(isEnabled);
        lblCacheSizeUnit.setEnabled(isEnabled);
        lblCacheExpTime.setEnabled(isEnabled);
        cacheExpTimeField.setEnabled(isEnabled);
        // The per-model table exists only in template mode.
        if (perModelCacheTable != null)
            perModelCacheTable.setEnabled(isEnabled);

        tblOnPremisesServers.setEnabled(isEnabled);
        btnAddOnPremServer.setEnabled(isEnabled);
        btnEditOnPremServer.setEnabled(isEnabled);
        btnRemoveOnPremServer.setEnabled(isEnabled);

        // The exception controls are part of the layout only when that section is shown.
        if (showExceptions) {
            cbxExcQuickAction.setEnabled(isEnabled);
            tblExceptions.setEnabled(isEnabled);
            btnExcAdd.setEnabled(isEnabled);
            btnExcEdit.setEnabled(isEnabled);
            btnExcRemove.setEnabled(isEnabled);
            btnExcMoveUp.setEnabled(isEnabled);
            btnExcMoveDown.setEnabled(isEnabled);
            btnExcImport.setEnabled(isEnabled);
            btnExcExport.setEnabled(isEnabled);
        }

        // Remembered so that later guiComponentsState calls and ExcTableModel keep rule editing
        // off while the pane is disabled.
        isViewOnlyMode = !isEnabled;
    }

    private void initData() {
        // Decides which sections to show and builds the working copies. Outside template mode, the
        // cache and the version-free checkbox caption require the property manager not to be below
        // version 12.0. In template mode the template's base version is compared with the 12.0
        // template, and a negative result hides both. If that comparison throws, both stay shown.
        perModelCacheEntries = ModelInfo.getWebBlockerCacheSizeLimitsInfo();
        showWebBlockerCache = true;
        boolean showNoVersion = true;
        if (!propManager.isTemplateMode()) {
            showWebBlockerCache = !ConfigUtils.isBelowVersion120(propManager);
            showNoVersion = !ConfigUtils.isBelowVersion120(propManager);
        }
        else {
            try {
                if (CatalogReader.compareVersion(
                            ((VPMPropertyManager)propManager).getTemplateMode().getBaseVersion(),
                            Version.TemplateMode.v12_0.getBaseVersion()) < 0) {
                    showWebBlockerCache = false;
                    showNoVersion = false;
                }
            }
            catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }

        // On-premises servers and exceptions share one compatibility test, so they are always
        // shown or hidden together.
        showOnPremisesServers = ConfigUtils.isOSCompat_12_0_plus(propManager);

        showExceptions = ConfigUtils.isOSCompat_12_0_plus(propManager);

        if (showNoVersion)
            ckbUseProxyServer.setText(useProxyServerCkbWithNoVersion);

        // Each server is cloned, so dialog edits and TLS toggles touch only the copies; the
        // settings object keeps its old list until syncValues replaces it.
        clonedOnPremisesServers = new ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer>();
        if (showOnPremisesServers
                && clonedWbGlobalSettingsObj.getOnPremisesServers() != null) {
            for (WebBlockerGlobalSettingsObj.OnPremisesServer anOnPremServer :
                        clonedWbGlobalSettingsObj.getOnPremisesServers())
                clonedOnPremisesServers.add((WebBlockerGlobalSettingsObj.OnPremisesServer) anOnPremServer.clone());
        }

        if (showExceptions) {
            GlobalWBExceptionsObj exceptionsObj = null;
            // Takes the first exceptions object whose name equals the fixed global name;
            // syncValues repeats the same search to store the rules back.
            for (GlobalWBExceptionsObj anObj : clonedWBExceptionsObjs) {
                if ("WG-Global-WB-Exceptions".equals(anObj.getName())) {
                    exceptionsObj = anObj;
                    break;
                }
            }
            if (exceptionsObj != null) {
                exceptions = exceptionsObj.getRules();
                clonedExceptions = new ArrayList<GeneralRule>();
                // Rules are cloned one by one, so edits never reach the baseline list that
                // templateValsChanged compares against.
                for (GeneralRule r : exceptions)
                    clonedExceptions.add((GeneralRule) r.clone());
            }
        }
    }

    private void jbInit() throws Exception {
        pnlSrvAddrCardCont.add(txtSrvAddrName, "txtSrvAddrName");
        pnlSrvAddrCardCont.add(txtSrvAddrIP, "txtSrvAddrIP");

        JPanel proxyDetailsPanel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        proxyDetailsPanel.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 5, 5);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weighty = 0.0;
        gbc.gridheight = 1;

        // Rows 0 to 2 put the label across grid columns 0 and 1 and the control in column 2.
        // Column 3 holds the address card in row 0 and a stretching strut in rows 1 and 2. Rows 3
        // to 5 place a 30-pixel strut in column 0 and the label in column 1, which indents the
        // credential labels under the auth row.
        gbc.gridx = 0;   gbc.gridy = 0;   gbc.gridwidth = 2;   gbc.weightx = 0.0;
        gbl.setConstraints(lblSrvAddr, gbc);
        proxyDetailsPanel.add(lblSrvAddr);

        gbc.gridwidth = 1;
        gbc.gridx += 2;  gbc.weightx = 0.0;
        gbl.setConstraints(cbxSrvAddrType, gbc);
        proxyDetailsPanel.add(cbxSrvAddrType);

        gbc.gridx += 1;  gbc.weightx = 0.0;
        gbl.setConstraints(pnlSrvAddrCardCont, gbc);
        proxyDetailsPanel.add(pnlSrvAddrCardCont);

        gbc.gridx = 0;   gbc.gridy += 1;  gbc.gridwidth = 2; gbc.weightx = 0.0;
        gbl.setConstraints(lblPort, gbc);
        proxyDetailsPanel.add(lblPort);

        gbc.gridwidth = 1;
        gbc.gridx += 2;  gbc.weightx = 0.0;
        gbl.setConstraints(spnPort, gbc);
        proxyDetailsPanel.add(spnPort);

        // Columns 0 and 3 both get weightx 1.0 from their struts, so extra width is split between
        // them and the controls in column 2 keep their preferred width.
        Component strut = Box.createHorizontalStrut(10);
        gbc.gridx += 1;  gbc.weightx = 1.0;
        gbl.setConstraints(strut, gbc);
        proxyDetailsPanel.add(strut);

        gbc.gridx = 0;   gbc.gridy += 1;  gbc.gridwidth = 2; gbc.weightx = 0.0;
        gbl.setConstraints(lblAuth, gbc);
        proxyDetailsPanel.add(lblAuth);

        gbc.gridwidth = 1;
        gbc.gridx += 2;  gbc.weightx = 0.0;
        gbl.setConstraints(cbxAuth, gbc);
        proxyDetailsPanel.add(cbxAuth);

        strut = Box.createHorizontalStrut(10);
        gbc.gridx += 1;  gbc.weightx = 1.0;
        gbl.setConstraints(strut, gbc);
        proxyDetailsPanel.add(strut);


        Component horizontalStrutUserNameIndent = Box.createHorizontalStrut(30);
        gbc.gridy += 1;  gbc.gridx = 0;  gbc.weightx = 1.0;
        gbl.setConstraints(horizontalStrutUserNameIndent, gbc);
        proxyDetailsPanel.add(horizontalStrutUserNameIndent);

        gbc.gridx += 1;  gbc.weightx = 0.0;
        gbl.setConstraints(lblUsername, gbc);
        proxyDetailsPanel.add(lblUsername);

        gbc.gridwidth = 1;
        gbc.gridx += 1;  gbc.weightx = 0.0;
        gbl.setConstraints(txtUsername, gbc);
        proxyDetailsPanel.add(txtUsername);

        strut = Box.createHorizontalStrut(10);
        gbc.gridx += 1;  gbc.weightx = 1.0;
        gbl.setConstraints(strut, gbc);
        proxyDetailsPanel.add(strut);

        Component horizontalStrutDomainIndent = Box.createHorizontalStrut(30);
        gbc.gridy += 1;  gbc.gridx = 0;  gbc.weightx = 1.0;
        gbl.setConstraints(horizontalStrutDomainIndent, gbc);
        proxyDetailsPanel.add(horizontalStrutDomainIndent);

        gbc.gridx += 1;  gbc.weightx = 0.0;
        gbl.setConstraints(lblUserDomain, gbc);
        proxyDetailsPanel.add(lblUserDomain);

        gbc.gridwidth = 1;
        gbc.gridx += 1;  gbc.weightx = 0.0;
        gbl.setConstraints(txtUserDomain, gbc);
        proxyDetailsPanel.add(txtUserDomain);

        strut = Box.createHorizontalStrut(10);
        gbc.gridx += 1;  gbc.weightx = 1.0;
        gbl.setConstraints(strut, gbc);
        proxyDetailsPanel.add(strut);

        Component horizontalStrutPasswordIndent = Box.createHorizontalStrut(30);
        gbc.gridy += 1;  gbc.gridx = 0;  gbc.weightx = 1.0;
        gbl.setConstraints(horizontalStrutPasswordIndent, gbc);
        proxyDetailsPanel.add(horizontalStrutPasswordIndent);

        gbc.gridx += 1;  gbc.weightx = 0.0;
        gbl.setConstraints(lblPassword, gbc);
        proxyDetailsPanel.add(lblPassword);

        gbc.gridwidth = 1;
        gbc.gridx += 1;  gbc.weightx = 0.0;
        gbl.setConstraints(pwdPassword, gbc);
        proxyDetailsPanel.add(pwdPassword);

        strut = Box.createHorizontalStrut(10);
        gbc.gridx += 1;  gbc.weightx = 1.0;
        gbl.setConstraints(strut, gbc);
        proxyDetailsPanel.add(strut);

        // The 25-pixel left inset indents every proxy detail under the checkbox inside the titled
        // panel.
        proxyDetailsPanel.setBorder(BorderFactory.createEmptyBorder(5, 25, 5, 5));

        JPanel proxyServerPanel = new JPanel(new BorderLayout(5, 5));
        proxyServerPanel.setBorder(
                BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder(httpProxyServerTitle),
                    BorderFactory.createEmptyBorder(0, 6, 0, 5)));
        proxyServerPanel.add(ckbUseProxyServer, java.awt.BorderLayout.NORTH);
        proxyServerPanel.add(proxyDetailsPanel, java.awt.BorderLayout.CENTER);

        JPanel cachePanel = new JPanel(new BorderLayout(5, 5));
        cachePanel.setBorder(new EmptyBorder(0, 6, 5, 5));
        cachePanel.add(ckbEnableCache, BorderLayout.NORTH);

        JPanel cacheDetailsPanel = new JPanel(new BorderLayout(5, 7));
        cacheDetailsPanel.setBorder(new EmptyBorder(0, 25, 5, 5));
        cachePanel.add(cacheDetailsPanel, BorderLayout.CENTER);

        // Expiry can be entered in hours or in days. The hour range ends at 168 and the day range
        // at 7, the same one-week span in both units.
        String[] expTimeUnits = new String[2];
        expTimeUnits[0] = TimeInputPanel.HOURS;
        expTimeUnits[1] = TimeInputPanel.DAYS;
        cacheExpTimeField =
            new TimeInputPanel("", expTimeUnits);
        cacheExpTimeField.setRange(24, 1, 168, 1, TimeInputPanel.HOURS);
        cacheExpTimeField.setRange(1, 1, 7, 1, TimeInputPanel.DAYS);

        // Outside template mode one device model is known, so a single size spinner is shown
        // beside the expiry field. In template mode the size is set per model through a table, and
        // only the expiry row appears above it.
        if (!propManager.isTemplateMode()) {
            JPanel cacheWestPanel = new JPanel(new BorderLayout());
            cacheDetailsPanel.add(cacheWestPanel, BorderLayout.WEST);

            JPanel cacheSizeGridPanel = new JPanel(new SpringLayout());
            cacheWestPanel.add(cacheSizeGridPanel, BorderLayout.NORTH);

            cacheSizeGridPanel.add(lblCacheSize);
            cacheSizeGridPanel.add(Box.createHorizontalStrut(11));
            cacheSizeGridPanel.add(spnCacheSize);
            cacheSizeGridPanel.add(Box.createHorizontalStrut(11));
            cacheSizeGridPanel.add(lblCacheSizeUnit);

            cacheSizeGridPanel.add(lblCacheExpTime);
            cacheSizeGridPanel.add(Box.createHorizontalStrut(11));
            cacheSizeGridPanel.add(cacheExpTimeField.getTimeField());
            cacheSizeGridPanel.add(Box.createHorizontalStrut(11));
            cacheSizeGridPanel.add(cacheExpTimeField.getUnitField());

            // makeCompactGrid lays the ten children added above out as 2 rows of 5; adding or
            // removing a child without changing these counts breaks the grid.
            SpringUtilities.makeCompactGrid(cacheSizeGridPanel, 2, 5, 0, 0, 0, 5);
        }
        else {
            JPanel cacheNorthPanel = new JPanel(new BorderLayout(0, 7));
            cacheDetailsPanel.add(cacheNorthPanel, BorderLayout.NORTH);

            JPanel cacheExpTimePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            cacheNorthPanel.add(cacheExpTimePanel, BorderLayout.NORTH);
            cacheExpTimePanel.add(lblCacheExpTime);
            cacheExpTimePanel.add(Box.createHorizontalStrut(11));
            cacheExpTimePanel.add(cacheExpTimeField.getTimeField());
            cacheExpTimePanel.add(Box.createHorizontalStrut(11));
            cacheExpTimePanel.add(cacheExpTimeField.getUnitField());

            JPanel perModelPanel = new JPanel(new BorderLayout(0, 5));
            cacheDetailsPanel.add(perModelPanel, BorderLayout.CENTER);
            perModelPanel.add(lblPerModelCacheDescr, BorderLayout.NORTH);

            // center panel
            perModelCacheTable = new GenericTemplatePerModelTable(perModelCacheEntries);
            // The bundle-defined height sets how tall the table area is; the width given here is
            // stretched by the center region to fill the panel.
            JScrollPane pmTableSP = new JScrollPane(perModelCacheTable);
            perModelPanel.add(pmTableSP, BorderLayout.CENTER);
            pmTableSP.setPreferredSize(
                new Dimension(100, perModelCacheTableHeight));
        }

        this.setLayout(new BorderLayout(5, 5));
        // With neither cache nor exceptions shown, the general panel sits alone at the top with no
        // tab strip. Otherwise it becomes the first tab, followed by cache and then exceptions
        // when those are shown.
        if (!showWebBlockerCache && !showExceptions)
            this.add(pnlGeneral, BorderLayout.NORTH);
        else {
            tbpMain.add(pnlGeneral, generalTab);
            this.add(tbpMain, BorderLayout.CENTER);
        }

        pnlGeneral.setBorder(new EmptyBorder(10, 5, 10, 5));
        pnlGeneral.setLayout(new BorderLayout(5, 10));
        pnlGeneral.add(proxyServerPanel, BorderLayout.NORTH);
        // Placed in the center region so the server table takes the height left below the proxy
        // panel.
        if (showOnPremisesServers) {
            JPanel pnlOnPremServersCenter = createOnPremisesServersPanel();
            pnlGeneral.add(pnlOnPremServersCenter, BorderLayout.CENTER);
        }

        if (showWebBlockerCache) {
            tbpMain.add(pnlCache, cacheTab);
            pnlCache.setBorder(new EmptyBorder(5, 5, 10, 5));
            pnlCache.setLayout(new BorderLayout());
            pnlCache.add(cachePanel, BorderLayout.CENTER);
        }

        if (showExceptions) {
            pnlExceptions = createExceptionsPanel();
            tbpMain.add(pnlExceptions, exceptionsTab);
        }
    }

    private JPanel createOnPremisesServersPanel() {
        JPanel pnlOnPremServersCenter = new JPanel(new BorderLayout(5, 5));
        pnlOnPremServersCenter.setBorder(
                BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder(lblOnPremisesText),
                    BorderFactory.createEmptyBorder(5, 12, 0, 0)));

        // Single selection matches the edit and remove handlers, which act only when exactly one
        // row is selected.
        tblOnPremisesServers.setSelectionMode(
                javax.swing.ListSelectionModel.SINGLE_SELECTION);
        scpOnPremisesServers.getViewport().setBackground(Color.white);
        scpOnPremisesServers.getViewport().add(
                tblOnPremisesServers, null);
        pnlOnPremServersCenter.add(scpOnPremisesServers, BorderLayout.CENTER);
        scpOnPremisesServers.setPreferredSize(new Dimension(450, 170));

        // getColumn finds the column by its header text, so useTLSCol must equal the model's
        // fourth column name.
        tblOnPremisesServers.getColumn(useTLSCol).setCellRenderer(
                new ChkboxCellRenderer());

        JPanel pnlOnPremServersRight = new JPanel();
        pnlOnPremServersRight.setLayout(new SpringLayout());

        pnlOnPremServersRight.add(btnAddOnPremServer);
        pnlOnPremServersRight.add(btnEditOnPremServer);
        pnlOnPremServersRight.add(btnRemoveOnPremServer);

        SpringUtilities.makeCompactGrid(pnlOnPremServersRight,
                            3, 1, //rows, cols
                            0, 0, //initX, initY
                            5, 5);//xPad, yPad
        pnlOnPremServersCenter.add(pnlOnPremServersRight, BorderLayout.EAST);
        return pnlOnPremServersCenter;
    }

    private JPanel createExceptionsPanel() {
        JPanel pnlExceptions = new JPanel();
        pnlExceptions.setBorder(new EmptyBorder(5, 5, 10, 5));
        pnlExceptions.setLayout(new BorderLayout(5, 5));

        // Fixes the quick-action combo at 140 pixels wide while keeping its natural height.
        Dimension quickActionCbxDim = cbxExcQuickAction.getPreferredSize();
        cbxExcQuickAction.setPreferredSize(new Dimension(140, quickActionCbxDim.height));

        pnlExceptions.add(lblExcTopDescr, BorderLayout.NORTH);

        JPanel pnlExcCenter = new JPanel(new BorderLayout(0, 5));
        pnlExceptions.add(pnlExcCenter, BorderLayout.CENTER);

        JPanel pnlQuickActionTop = new JPanel(new BorderLayout());
        pnlExcCenter.add(pnlQuickActionTop, BorderLayout.NORTH);
        JPanel pnlQuickAction = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        pnlQuickActionTop.add(pnlQuickAction, BorderLayout.CENTER);
        pnlQuickAction.add(cbxExcQuickAction);

        scpExceptions.getViewport().setBackground(Color.white);
        scpExceptions.getViewport().add(tblExceptions, null);
        pnlExcCenter.add(scpExceptions, BorderLayout.CENTER);
        scpExceptions.setPreferredSize(new Dimension(650, 300));

        JPanel pnlExcRight = new JPanel();
        pnlExceptions.add(pnlExcRight, BorderLayout.EAST);
        Dimension adjustDim = cbxExcQuickAction.getPreferredSize();
        // The top inset equals the combo height plus the 5-pixel gap of pnlExcCenter, so the first
        // button lines up with the top of the table rather than with the combo above it.
        pnlExcRight.setBorder(new EmptyBorder(adjustDim.height+5, 0, 0, 0));
        pnlExcRight.setLayout(new SpringLayout());

        pnlExcRight.add(btnExcAdd);
        pnlExcRight.add(btnExcEdit);
        pnlExcRight.add(btnExcRemove);
        pnlExcRight.add(btnExcMoveUp);
        pnlExcRight.add(btnExcMoveDown);
        pnlExcRight.add(Box.createVerticalStrut(10));
        pnlExcRight.add(btnExcImport);
        pnlExcRight.add(btnExcExport);

        UIUtils.smallButton(btnExcAdd);
        UIUtils.smallButton(btnExcEdit);
        UIUtils.smallButton(btnExcRemove);
        UIUtils.smallButton(btnExcMoveUp);
        UIUtils.smallButton(btnExcMoveDown);
        UIUtils.smallButton(btnExcImport);
        UIUtils.smallButton(btnExcExport);

        // Eight rows: five buttons, the spacer strut, then the import and export buttons, in the
        // order they were added.
        SpringUtilities.makeCompactGrid(pnlExcRight,
                8, 1, //rows, cols
                0, 0, //initX, initY
                5, 5);//xPad, yPad

        return pnlExceptions;
    }

    private void initEvent() {
        btnAddOnPremServer.addActionListener(
            event -> handleAddOnPremServer());

        btnEditOnPremServer.addActionListener(
            event -> handleEditOnPremServer());

        btnRemoveOnPremServer.addActionListener(
            event -> handleRemoveOnPremServer());

        // A double-click edits the clicked server; releasing the mouse after any click refreshes
        // the Edit and Remove buttons for the new selection.
        MouseAdapter onPremSrvMoAdapter = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if(e.getClickCount() == 2) {
                    handleEditOnPremServer();
                    tblOnPremisesServers.repaint();
                }
            }

            public void mouseReleased(MouseEvent event) {
                guiComponentsState();
            }
        };
        tblOnPremisesServers.addMouseListener(onPremSrvMoAdapter);
    }

    private void initialize() {
        // Cache size limits depend on the device model, read from the system-parameters property.
        // The spinner ranges are set only when exactly three values come back; otherwise the
        // spinner keeps its default ranges.
        if (!propManager.isTemplateMode()) {
            int[] cacheSizeLimits =
                ModelInfo.getWebBlockerCacheSizeLimitsInfo(
                ((SystemParamsObj)propManager.getProp(
                        "system-parameters", "")).getForModel());
            if (cacheSizeLimits != null && cacheSizeLimits.length == 3)
                spnCacheSize.setNumberRanges(cacheSizeLimits[0],
                              cacheSizeLimits[1],
                              cacheSizeLimits[2], 1);
        }

        // Toggling either checkbox recalculates which dependent controls are enabled.
        ckbUseProxyServer.addItemListener(
            event -> guiComponentsState()
        );

        ckbEnableCache.addItemListener(
            event -> guiComponentsState()
        );

        String[] srvAddrTypes = new String[] {
                ADDRESS_TYPE_IP, ADDRESS_TYPE_NAME
            };
        cbxSrvAddrType.setModel(new DefaultComboBoxModel<String>(srvAddrTypes));
        // Each change of selection fires a DESELECTED and then a SELECTED event; reacting only to
        // SELECTED refreshes the controls once per change.
        cbxSrvAddrType.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    try {
                        if(e.getStateChange() == ItemEvent.SELECTED) {
                            guiComponentsState();
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        logger.error(ex.getMessage(), ex);
                    }
                }
            }
        );

        // Order matters: guiComponentsState treats index 2, the authNone item, as no
        // authentication.
        String[] authItems = new String[]{
            AUTH_NTLM, AUTH_BASIC, authNone};
        cbxAuth.setModel(new DefaultComboBoxModel<String>(authItems));
        cbxAuth.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    try {
                        if(e.getStateChange() == ItemEvent.SELECTED) {
                            guiComponentsState();
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        logger.error(ex.getMessage(), ex);
                    }
                }
            }
        );

        // Marks the password as changed, so syncValues encrypts the new text and
        // templateValsChanged reports a change; any typing counts, even when the final text equals
        // the original.
        pwdPassword.getDocument().addDocumentListener(
            new DocumentListener()
        {
            // Plain-text documents fire this only for attribute changes, which do not alter the
            // password.
            public void changedUpdate(DocumentEvent event)
            {
            }

            public void insertUpdate(DocumentEvent event)
            {
                // setText in populateValues fires remove and insert events before doneInit is set,
                // and those are ignored here.
                if (doneInit) {
                    passwordChanged = true;
                    fireContentStatus(getContentState());
                }
            }

            public void removeUpdate(DocumentEvent event)
            {
                if (doneInit) {
                    passwordChanged = true;
                    fireContentStatus(getContentState());
                }
            }
        });

        if (showExceptions) {
            // Columns are looked up by their header text, so these names must match the column
            // names of ExcTableModel.
            TableColumn enabledColumn = tblExceptions.getColumn(enabledTxt);
            if (enabledColumn != null)
                enabledColumn.setCellRenderer(new ChkboxCellRenderer());
            TableColumn logColumn = tblExceptions.getColumn(logTxt);
            if (logColumn != null)
                logColumn.setCellRenderer(new ChkboxCellRenderer());
            TableColumn alarmColumn = tblExceptions.getColumn(alarmTxt);
            if (alarmColumn != null)
                alarmColumn.setCellRenderer(new ChkboxCellRenderer());

            tblExceptions.addMouseListener(
                new MouseAdapter() {
                    // A press on any Boolean cell flips it through JTable.setValueAt, which
                    // reaches ExcTableModel.setValueAt; only the Enabled, Alarm and Log columns
                    // hold Booleans. For example, pressing the Log cell of a rule whose log flag
                    // is true calls setLog(false) on that rule. In view-only mode the model drops
                    // the write.
                    public void mousePressed(MouseEvent e) {
                        JTable target = (JTable)e.getSource();
                        int row = target.rowAtPoint(e.getPoint());
                        int col = target.columnAtPoint(e.getPoint());
                        Object ovalue = target.getValueAt(row, col);
                        if (ovalue != null && ovalue instanceof Boolean) {
                            Boolean bval = (Boolean) ovalue;
                            bval = new Boolean(!bval.booleanValue());
                            target.setValueAt(bval, row, col);
                            tblExceptions.repaint();
                            tblExceptions.revalidate();
                        }
                    }
                }
            );

            // A double-click opens the edit dialog for the single selected rule; releasing the
            // mouse refreshes the buttons for the new selection.
            MouseAdapter tblExcAdapter = new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if(e.getClickCount() == 2) {
                        handleAddOrModifyExcRule(false);
                        tblExceptions.repaint();
                    }
                }

                public void mouseReleased(MouseEvent event) {
                    guiComponentsState();
                }
            };
            tblExceptions.addMouseListener(tblExcAdapter);

            btnExcAdd.addActionListener(
                event -> handleAddOrModifyExcRule(true)
            );

            btnExcEdit.addActionListener(
                event -> handleAddOrModifyExcRule(false)
            );

            btnExcRemove.addActionListener(
                event -> handleExcRemove()
            );

            btnExcMoveUp.addActionListener(
                event -> handleExcMoveUp()
            );

            btnExcMoveDown.addActionListener(
                event -> handleExcMoveDown()
            );

            btnExcImport.addActionListener(
                event -> handleExcImport()
            );

            btnExcExport.addActionListener(
                event -> handleExcExport()
            );

            // Thirteen entries: the prompt at index 0, then four pairs of actions divided by
            // JSeparator objects, which ComboBoxRenderer draws as lines.
            Object[] quickActionItems = new Object[] {
                    quickActionTxt, new JSeparator(),
                    enableExceptionTxt, disableExceptionTxt,
                    new JSeparator(),
                    allowTxt, denyTxt,
                    new JSeparator(),
                    enableAlarmTxt, disableAlarmTxt,
                    new JSeparator(),
                    enableLoggingTxt, disableLoggingTxt,
                };
            cbxExcQuickAction.setModel(new DefaultComboBoxModel(quickActionItems));
            cbxExcQuickAction.setRenderer(new ComboBoxRenderer());
            // ComboListener puts the previous item back when a separator is picked, so a separator
            // never stays selected.
            cbxExcQuickAction.addActionListener(new ComboListener(cbxExcQuickAction));
            // Shows all thirteen entries at once without a scrollbar.
            cbxExcQuickAction.setMaximumRowCount(quickActionItems.length);

            cbxExcQuickAction.addItemListener(event -> {
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    // Index 0 is the prompt; resetting to it after an action fires another
                    // SELECTED event, which returns here. A separator is not a String, so picking
                    // one also does nothing here before ComboListener restores the previous item.
                    if (cbxExcQuickAction.getSelectedIndex() <= 0)
                        return;

                    if (cbxExcQuickAction.getSelectedItem() == null)
                        return;

                    if (!(cbxExcQuickAction.getSelectedItem() instanceof String))
                        return;

                    String selectedItem = (String)cbxExcQuickAction.getSelectedItem();

                    if (enableExceptionTxt.equals(selectedItem)) {
                        // Selected row indices are used directly as indices into clonedExceptions,
                        // and each branch applies one field change to every selected rule;
                        // choosing Deny with rows 0 and 2 selected sets the action of both those
                        // rules to deny.
                        int[] rows = tblExceptions.getSelectedRows();
                        for (int i=0; i<rows.length; i++)
                            clonedExceptions.get(rows[i]).setEnabled(true);
                    }
                    else if (disableExceptionTxt.equals(selectedItem)) {
                        int[] rows = tblExceptions.getSelectedRows();
                        for (int i=0; i<rows.length; i++)
                            clonedExceptions.get(rows[i]).setEnabled(false);
                    }
                    else if (allowTxt.equals(selectedItem)) {
                        int[] rows = tblExceptions.getSelectedRows();
                        for (int i=0; i<rows.length; i++)
                            clonedExceptions.get(rows[i]).setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
                    }
                    else if (denyTxt.equals(selectedItem)) {
                        int[] rows = tblExceptions.getSelectedRows();
                        for (int i=0; i<rows.length; i++)
                            clonedExceptions.get(rows[i]).setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
                    }
                    else if (enableAlarmTxt.equals(selectedItem)) {
                        int[] rows = tblExceptions.getSelectedRows();
                        for (int i=0; i<rows.length; i++)
                            clonedExceptions.get(rows[i]).setAlarm(true);
                    }
                    else if (disableAlarmTxt.equals(selectedItem)) {
                        int[] rows = tblExceptions.getSelectedRows();
                        for (int i=0; i<rows.length; i++)
                            clonedExceptions.get(rows[i]).setAlarm(false);
                    }
                    else if (enableLoggingTxt.equals(selectedItem)) {
                        int[] rows = tblExceptions.getSelectedRows();
                        for (int i=0; i<rows.length; i++)
                            clonedExceptions.get(rows[i]).setLog(true);
                    }
                    else if (disableLoggingTxt.equals(selectedItem)) {
                        int[] rows = tblExceptions.getSelectedRows();
                        for (int i=0; i<rows.length; i++)
                            clonedExceptions.get(rows[i]).setLog(false);
                    }

                    tblExceptions.revalidate();
                    tblExceptions.repaint();

                    guiComponentsState();

                    // Returns the combo to its prompt so the same action can be chosen again for
                    // another selection.
                    cbxExcQuickAction.setSelectedIndex(0);
                }
            });
        }
    }

    /**
     * Applies the initial enabled states and reports the content status once at the end of
     * construction.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    private void guiComponentsState() {
        // Derives enabled states from current values: proxy controls follow the proxy checkbox,
        // credential controls also need an auth choice other than index 2, cache controls follow
        // the cache checkbox, and list buttons follow the table selections. Listeners and handlers
        // call it after every change.
        boolean state = ckbUseProxyServer.isSelected();

        lblSrvAddr.setEnabled(state);
        cbxSrvAddrType.setEnabled(state);
        txtSrvAddrIP.setEnabled(state);
        txtSrvAddrName.setEnabled(state);
        lblPort.setEnabled(state);
        spnPort.setEnabled(state);
        lblAuth.setEnabled(state);
        cbxAuth.setEnabled(state);
        lblUsername.setEnabled(state);
        txtUsername.setEnabled(state);
        lblUserDomain.setEnabled(state);
        txtUserDomain.setEnabled(state);
        lblPassword.setEnabled(state);
        pwdPassword.setEnabled(state);

        if (state) {
            // Only narrows what was enabled above; when the proxy is off, the credential fields
            // are already disabled.
            boolean authVal = (cbxAuth.getSelectedIndex() != 2);
            lblUsername.setEnabled(authVal);
            txtUsername.setEnabled(authVal);
            lblUserDomain.setEnabled(authVal);
            txtUserDomain.setEnabled(authVal);
            lblPassword.setEnabled(authVal);
            pwdPassword.setEnabled(authVal);
        }

        // Shows the host-name card only for ADDRESS_TYPE_NAME; a null or any other selection shows
        // the IP card.
        CardLayout cardLayout = (CardLayout)(pnlSrvAddrCardCont.getLayout());
        String selectAddrType = (String)cbxSrvAddrType.getSelectedItem();
        if(selectAddrType != null && selectAddrType.equals(ADDRESS_TYPE_NAME))
            cardLayout.show(pnlSrvAddrCardCont, "txtSrvAddrName");
        else
            cardLayout.show(pnlSrvAddrCardCont, "txtSrvAddrIP");

        boolean cacheState = ckbEnableCache.isSelected();
        lblCacheSize.setEnabled(cacheState);
        spnCacheSize.setEnabled(cacheState);
        lblCacheSizeUnit.setEnabled(cacheState);

        lblCacheExpTime.setEnabled(cacheState);
        cacheExpTimeField.setEnabled(cacheState);

        // Clearing the selection when caching is off keeps no highlighted row in a disabled table.
        if (perModelCacheTable != null) {
            perModelCacheTable.setEnabled(cacheState);
            if (!cacheState) perModelCacheTable.clearSelection();
        }

        // Edit and Remove act on exactly one server, so they are enabled only when a single row is
        // selected.
        if (tblOnPremisesServers.getSelectedRows().length == 1) {
            btnEditOnPremServer.setEnabled(true);
            btnRemoveOnPremServer.setEnabled(true);
        }
        else {
            btnEditOnPremServer.setEnabled(false);
            btnRemoveOnPremServer.setEnabled(false);
        }

        // Rule buttons by selection: with none selected everything but Add is off; with one
        // selected Edit, Remove, the quick actions and whichever moves stay in bounds are on; with
        // several selected only the quick actions and Remove are on. View-only mode turns all of
        // these off.
        if (showExceptions) {
            btnExcAdd.setEnabled(!isViewOnlyMode);

            int[] rows = tblExceptions.getSelectedRows();
            if (rows.length == 0) {
                cbxExcQuickAction.setEnabled(false);
                btnExcEdit.setEnabled(false);
                btnExcRemove.setEnabled(false);
                btnExcMoveUp.setEnabled(false);
                btnExcMoveDown.setEnabled(false);
            }
            else if (rows.length == 1) {
                cbxExcQuickAction.setEnabled(!isViewOnlyMode);
                btnExcEdit.setEnabled(!isViewOnlyMode);
                btnExcRemove.setEnabled(!isViewOnlyMode);
                // With five rules, selecting row 0 disables Move Up and leaves Move Down on, and
                // selecting row 4 does the reverse.
                btnExcMoveUp.setEnabled(rows[0] > 0 && !isViewOnlyMode);
                btnExcMoveDown.setEnabled(rows[0] < (clonedExceptions.size()-1) && !isViewOnlyMode);
            }
            else {
                cbxExcQuickAction.setEnabled(!isViewOnlyMode);
                btnExcEdit.setEnabled(false);
                btnExcRemove.setEnabled(!isViewOnlyMode);
                btnExcMoveUp.setEnabled(false);
                btnExcMoveDown.setEnabled(false);
            }

            // Export needs only at least one rule and, unlike the editing buttons, does not
            // consult view-only mode.
            btnExcExport.setEnabled(clonedExceptions.size() > 0);
        }
    }

    @Override
    public boolean getContentState() {
        // No field state blocks the containing dialog; problems are reported by validateValues
        // when ok() runs.
        return true;
    }

    private void populateValues() {
        // Copies the settings objects into the controls. It must run after initialize has filled
        // the combo models, since it selects by index and by item.
        ckbUseProxyServer.setSelected(clonedWbProxyServerObj.isEnabled());
        String proxyServerAddr = clonedWbProxyServerObj.getProxyServerAddr();
        if (proxyServerAddr == null) proxyServerAddr = "";
        // An empty address or a valid IP address selects the IP card; anything else, such as a
        // host name, selects the host-name card and its text goes there.
        if(proxyServerAddr.equals("") || IpHelper.isValidIp(proxyServerAddr)) {
            cbxSrvAddrType.setSelectedIndex(0);
            txtSrvAddrIP.setText(proxyServerAddr);
        }
        else {
            cbxSrvAddrType.setSelectedIndex(1);
            txtSrvAddrName.setText(proxyServerAddr);
        }
        // The port is boxed because the spinner takes an object value.
        spnPort.setValue(new Integer(clonedWbProxyServerObj.getProxyPort()));
        String proxyAuth = clonedWbProxyServerObj.getProxyAuth();
        // A stored AUTH_NOAUTH becomes the localized None item. A value that is not among the
        // three items is not selected by a non-editable JComboBox, so the first item, NTLM, stays
        // selected.
        if (AUTH_NOAUTH.equals(proxyAuth)) proxyAuth = authNone;
        cbxAuth.setSelectedItem(proxyAuth);
        txtUsername.setText(clonedWbProxyServerObj.getProxyUserName());
        txtUserDomain.setText(clonedWbProxyServerObj.getProxyUserDomain());
        String pw = clonedWbProxyServerObj.getProxyPassword();
        // The real password is never shown: when one is stored the field gets a run of spaces,
        // which passes the non-empty check in validateValues while passwordChanged stays false and
        // the stored encrypted value is kept.
        if (pw != null && pw.length() > 0)
            pwdPassword.setText("                     ");
        else
            pwdPassword.setText("");

        ckbEnableCache.setSelected(clonedWbGlobalSettingsObj.isCacheEnabled());

        // The stored expiration time is in hours and is handed over with the HOURS unit.
        cacheExpTimeField.setTimeInLargestUnit(
            clonedWbGlobalSettingsObj.getCacheExpirationTime(),
            TimeInputPanel.HOURS);

        // Outside template mode a single cache size fills the spinner; in template mode the
        // per-model map fills the table, which exists only in that mode.
        if (!propManager.isTemplateMode())
            spnCacheSize.setValue(clonedWbGlobalSettingsObj.getCacheSize());
        else
            perModelCacheTable.setCurrentPerModelValues(
                    clonedWbGlobalSettingsObj.getMaxCacheSizePerModel());
    }

    private void syncValues() {
        // Writes the controls and working lists back into the settings objects; ok() calls it only
        // after validation and the inheritance prompt.
        clonedWbProxyServerObj.setEnabled(ckbUseProxyServer.isSelected());
        // Takes the address from whichever card the type combo selects and trims it; the other
        // card's text is discarded.
        if(cbxSrvAddrType.getSelectedIndex() == 1) {
            String s = txtSrvAddrName.getText();
            if (s == null) s = "";
            clonedWbProxyServerObj.setProxyServerAddr(s.trim());
        }
        else {
            String s = txtSrvAddrIP.getText();
            if (s == null) s = "";
            clonedWbProxyServerObj.setProxyServerAddr(s.trim());
        }
        // Stores getLegalValue, the same accessor that templateValsChanged compares with the
        // stored port.
        clonedWbProxyServerObj.setProxyPort(spnPort.getLegalValue());

        String s = (String)cbxAuth.getSelectedItem();
        if (s == null) s = "";
        s = s.trim();
        // Maps the localized None label back to AUTH_NOAUTH so the stored value does not depend on
        // the display language.
        if (s.equals(authNone)) s = AUTH_NOAUTH;
        clonedWbProxyServerObj.setProxyAuth(s);
        // Credentials are kept only for NTLM and Basic; with None, user name, domain and password
        // are all cleared.
        if (s.equals(AUTH_NTLM) || s.equals(AUTH_BASIC)) {
            clonedWbProxyServerObj.setProxyUserName(txtUsername.getText().trim());
            clonedWbProxyServerObj.setProxyUserDomain(txtUserDomain.getText().trim());

            // The field's text is encrypted and stored only when the user typed in it; otherwise
            // the spaces put in by populateValues would replace the stored password.
            if (passwordChanged) {
                String encPwd = EncryptWrapper.encrypt(new String(pwdPassword.getPassword()));
                clonedWbProxyServerObj.setProxyPassword(encPwd);
            }
        }
        else {
            clonedWbProxyServerObj.setProxyUserName("");
            clonedWbProxyServerObj.setProxyUserDomain("");
            clonedWbProxyServerObj.setProxyPassword("");
        }

        // Cache enabled state and expiry are written even when the cache tab is hidden, using the
        // values populateValues loaded into the controls.
        clonedWbGlobalSettingsObj.setCacheEnabled(ckbEnableCache.isSelected());

        clonedWbGlobalSettingsObj.setCacheExpirationTime(
            cacheExpTimeField.getTimeInHour());

        if (!propManager.isTemplateMode()) {
            int cacheSize = spnCacheSize.getLegalValue();
            clonedWbGlobalSettingsObj.setCacheSize(cacheSize);
        }
        else {
            // The per-model values are stored only when saveValues returns true; otherwise the
            // object keeps its previous map.
            if (perModelCacheTable.saveValues())
                clonedWbGlobalSettingsObj.setMaxCacheSizePerModel(
                        perModelCacheTable.getCurrentPerModelValues());
        }

        // Replaces the server list with the working copy itself, including any sort order applied
        // through the table header.
        clonedWbGlobalSettingsObj.setOnPremisesServers(clonedOnPremisesServers);

        // The edited rules go into the same fixed-name exceptions object found in initData; when
        // none exists, the rule edits are not stored anywhere.
        if (showExceptions) {
            GlobalWBExceptionsObj exceptionsObj = null;
            for (GlobalWBExceptionsObj anObj : clonedWBExceptionsObjs) {
                if ("WG-Global-WB-Exceptions".equals(anObj.getName())) {
                    exceptionsObj = anObj;
                    break;
                }
            }
            if (exceptionsObj != null)
                exceptionsObj.setRules(clonedExceptions);
        }
    }

    @Override
    public int ok() {
        try
        {
            // Return code 0 accepts the pane and 1 keeps it open; a validation failure has already
            // shown its message.
            if(!validateValues())
                return 1;

            // In template mode, except with the 11.0 template, a change is announced through the
            // inheritance prompt. templateValsChanged must run before syncValues, because it
            // compares the controls with the settings objects while they still hold the old
            // values.
            if (propManager.isTemplateMode() &&
                ((VPMPropertyManager)propManager).getTemplateMode() !=
                    Version.TemplateMode.v11_0 &&
                templateValsChanged())
                InheritanceSettingsObj.promptOtherInheritanceSettingChange(
                        getTopLevelAncestor(), propManager,
                        "webblocker settings");

            syncValues();
            return 0;
        }
        catch (Throwable ex)
        {
            // Unexpected errors are logged and shown in an error dialog, and the pane reports
            // failure.
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
            return 1;
        }
    }

    private boolean templateValsChanged() {
        // Compares each control and working list with the values the settings objects still hold,
        // field by field in the same order syncValues writes them, and returns true at the first
        // difference.
        if (ckbUseProxyServer.isSelected() !=
                clonedWbProxyServerObj.isEnabled())
            return true;

        String s;
        if(cbxSrvAddrType.getSelectedIndex() == 1) {
            s = txtSrvAddrName.getText();
            if (s == null) s = "";
        }
        else {
            s = txtSrvAddrIP.getText();
            if (s == null) s = "";
        }
        if (!s.equals(clonedWbProxyServerObj.getProxyServerAddr()))
            return true;

        if (spnPort.getLegalValue() !=
                clonedWbProxyServerObj.getProxyPort())
            return true;

        s = (String)cbxAuth.getSelectedItem();
        if (s == null) s = "";
        s = s.trim();
        if (s.equals(authNone)) s = AUTH_NOAUTH;
        if (!s.equals(clonedWbProxyServerObj.getProxyAuth()))
            return true;

        if (s.equals(AUTH_NTLM) || s.equals(AUTH_BASIC)) {
            if (!txtUsername.getText().trim().equals(
                        clonedWbProxyServerObj.getProxyUserName()))
                return true;
            if (!txtUserDomain.getText().trim().equals(
                        clonedWbProxyServerObj.getProxyUserDomain()))
                return true;
            // The password counts as changed whenever the user typed in the field, even if the
            // final text equals the old password.
            if (passwordChanged)
                return true;
        }

        // Cache values are compared only when the cache section is shown, and size and expiry only
        // while caching is enabled; the size is checked only outside template mode.
        if (showWebBlockerCache) {
            if (ckbEnableCache.isSelected() !=
                    clonedWbGlobalSettingsObj.isCacheEnabled())
                return true;

            if (ckbEnableCache.isSelected()) {
                if (!propManager.isTemplateMode() &&
                        spnCacheSize.getLegalValue() !=
                        clonedWbGlobalSettingsObj.getCacheSize())
                    return true;

                if (cacheExpTimeField.getTimeInHour() !=
                        clonedWbGlobalSettingsObj.getCacheExpirationTime())
                    return true;
            }
        }

        // A null stored list counts as empty. ArrayList.equals compares elements pairwise in order
        // using their equals method, so the order of the working list matters.
        if (showOnPremisesServers) {
            ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer> origOnPremServers =
                clonedWbGlobalSettingsObj.getOnPremisesServers();

            if (origOnPremServers == null)
                origOnPremServers = new ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer>();

            if (origOnPremServers.size() != clonedOnPremisesServers.size())
                return true;

            if (!origOnPremServers.equals(clonedOnPremisesServers))
                return true;
        }

        // Compared position by position through sameContent, so moving a rule up or down counts as
        // a change even when no rule's content differs.
        if (showExceptions && exceptions != null) {
            if (exceptions.size() != clonedExceptions.size())
                return true;

            for (int i=0; i<exceptions.size(); i++) {
                if (!exceptions.get(i).sameContent(clonedExceptions.get(i)))
                    return true;
            }
        }

        return false;
    }

    private void handleAddOnPremServer() {
        try {
            CommonPropDialog d = null;
            WebBlockerGlobalSettingsObj.OnPremisesServer anItem = null;

            boolean isGlobal = true;

            Container ancestor = this.getTopLevelAncestor();
            // The dialog needs a Dialog or Frame owner; the top-level ancestor decides which
            // constructor is used.
            if(ancestor instanceof Dialog)
                d = new OnPremisesServerDialog((Dialog)ancestor, propManager, clonedOnPremisesServers, isGlobal);
            else
                d = new OnPremisesServerDialog((Frame)ancestor, propManager, clonedOnPremisesServers, isGlobal);

            if(d != null) {
                d.snapToCenter(ancestor);
                d.setVisible(true);
                // Return code 0 means the user confirmed; the returned server is appended to the
                // working list and the table repainted.
                if(d.getReturnCode() == 0) {
                    anItem = (WebBlockerGlobalSettingsObj.OnPremisesServer)d.getUserObject();
                    if(anItem != null) {
                        clonedOnPremisesServers.add(anItem);
                        tblOnPremisesServers.revalidate();
                        tblOnPremisesServers.repaint();

                        guiComponentsState();
                        fireContentStatus(getContentState());
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

    private void handleEditOnPremServer() {
        try {
            // Editing requires exactly one selected row, the same rule that guiComponentsState
            // applies to the Edit button.
            int[] rows = tblOnPremisesServers.getSelectedRows();

            if(rows.length != 1)
                return;

            CommonPropDialog d = null;
            WebBlockerGlobalSettingsObj.OnPremisesServer anItem = null;

            boolean isGlobal = true;

            Container ancestor = this.getTopLevelAncestor();
            if(ancestor instanceof Dialog)
                d = new OnPremisesServerDialog(
                    (Dialog)ancestor,
                    propManager,
                    clonedOnPremisesServers,
                    rows[0],
                    isGlobal);
            else
                d = new OnPremisesServerDialog(
                    (Frame)ancestor,
                    propManager,
                    clonedOnPremisesServers,
                    rows[0],
                    isGlobal);

            if(d != null) {
                d.snapToCenter(ancestor);
                d.setVisible(true);
                if(d.getReturnCode() == 0) {
                    anItem = (WebBlockerGlobalSettingsObj.OnPremisesServer)d.getUserObject();
                    if(anItem != null) {
                        WebBlockerGlobalSettingsObj.OnPremisesServer origOnPrem =
                            clonedOnPremisesServers.get(rows[0]);

                        String oldDisplayName = origOnPrem.getNickName();
                        String newDisplayName = anItem.getNickName();

                        if (oldDisplayName == null)
                            oldDisplayName = "";

                        if (newDisplayName == null)
                            newDisplayName = "";

                        // A changed display name is carried into every action that referred to the
                        // old one. Renaming a server from LabA to LabB sets LabB on each action
                        // whose local server was LabA. Actions without a local server are left
                        // alone, and null names compare as empty.
                        if (!oldDisplayName.equals(newDisplayName)) {
                            for (WebBlockerPHelperObj wbo : webblockers) {
                                if (wbo.getLocalServer() != null && !wbo.getLocalServer().isEmpty()) {
                                    if (oldDisplayName.equals(wbo.getLocalServer())) {
                                        wbo.setLocalServer(newDisplayName);
                                    }
                                }
                            }
                        }

                        // The edited object replaces the old one at the same row index.
                        clonedOnPremisesServers.set(rows[0], anItem);
                        tblOnPremisesServers.revalidate();
                        tblOnPremisesServers.repaint();

                        guiComponentsState();
                        fireContentStatus(getContentState());
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

    private void handleRemoveOnPremServer() {
        try {
            int[] rows = tblOnPremisesServers.getSelectedRows();

            if(rows.length != 1)
                return;

            WebBlockerGlobalSettingsObj.OnPremisesServer anItem =
                clonedOnPremisesServers.get(rows[0]);

            // This local list shadows the field of the same name; it holds the names of the
            // actions still using the selected server.
            ArrayList<String> webblockers = usedByWebblockers(propManager,
                                this.webblockers, anItem.getNickName());

            // A server still in use cannot be removed. With actions named A and B, {0} in the
            // message is replaced by A, B.
            if (webblockers.size() > 0) {
                Object[] arg = new Object[] {String.join(", ", webblockers)};
                String s = MessageFormat.format(
                        cannotRemoveUsedOnPremServerMsg, arg);

                UtilDialog.error(this.getTopLevelAncestor(), s,
                                 ConfigConst.GENERIC_DIALOG_TITLE );
                return;
            }

            // Any result other than 0 from the confirmation cancels the removal.
            if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(),
                                areYouSureToRemoveMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE)
                        != 0) {
                return;
            }

            // The selection is cleared after removal so Edit and Remove do not act on whatever row
            // moved into the removed row's place.
            clonedOnPremisesServers.remove(rows[0]);
            tblOnPremisesServers.clearSelection();
            tblOnPremisesServers.revalidate();
            tblOnPremisesServers.repaint();

            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

    /**
     * Returns the names of the actions whose local server equals localServer. A null or empty name
     * matches nothing and yields an empty list. When webblockers is null, the proxy-helper list is
     * read from propManager and filtered to web-blocker actions; otherwise the given list is
     * searched.
     */
    public static ArrayList<String> usedByWebblockers (IPropertyManager propManager,
                                ArrayList<WebBlockerPHelperObj> webblockers,
                                String localServer) {
        ArrayList<String> ret = new ArrayList<String>();
        if (localServer == null) localServer = "";
        if (webblockers != null) {
            for (WebBlockerPHelperObj pho : webblockers) {
                if (localServer.isEmpty())
                    continue;
                if (localServer.equals(pho.getLocalServer()))
                    ret.add(pho.getName());
            }
        }
        else {
            ProxyHelperObj[] pObjs = (ProxyHelperObj[])
                    propManager.getPropList("proxy-helper");

            for (ProxyHelperObj php : pObjs) {
                if (!(php instanceof WebBlockerPHelperObj))
                    continue;
                WebBlockerPHelperObj wbo = (WebBlockerPHelperObj) php;
                if (localServer.isEmpty())
                    continue;
                if (localServer.equals(wbo.getLocalServer()))
                    ret.add(wbo.getName());
            }
        }
        return ret;
    }

    private boolean validateValues() {
        // Checks run in a fixed order and stop at the first failure, which shows a message,
        // focuses the offending control and, when the cache tab exists, brings the general tab
        // forward. Proxy fields are checked only while the proxy checkbox is on.
        if(ckbUseProxyServer.isSelected()) {
            if(cbxSrvAddrType.getSelectedIndex() == 1) {
                String srvAddr = txtSrvAddrName.getText().trim();
                if(srvAddr.isEmpty()) {
                    String s = invalidServerMsg;
                    UtilDialog.error(getTopLevelAncestor(), s, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtSrvAddrName.requestFocusInWindow();
                    if (showWebBlockerCache)
                        tbpMain.setSelectedComponent(pnlGeneral);
                    return false;
                } else {
                    // isValidHostName returns an error text or null, and its text is shown as is;
                    // an empty name gets the generic invalid-server message instead.
                    String errStr = IpHelper.isValidHostName(srvAddr);
                    if (errStr != null) {
                        UtilDialog.error(getTopLevelAncestor(), errStr, ConfigConst.GENERIC_DIALOG_TITLE);
                        txtSrvAddrName.requestFocusInWindow();
                        if (showWebBlockerCache)
                            tbpMain.setSelectedComponent(pnlGeneral);
                        return false;
                    }
                }
            } else {
                // For the IP card any error from isUsableHostIP is replaced by the generic
                // invalid-server message.
                String errStr = IpHelper.isUsableHostIP(txtSrvAddrIP.getText());
                if(errStr != null) {
                    String s = invalidServerMsg;
                    UtilDialog.error(getTopLevelAncestor(), s, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtSrvAddrIP.requestFocusInWindow();
                    if (showWebBlockerCache)
                        tbpMain.setSelectedComponent(pnlGeneral);
                    return false;
                }
            }

            // containValidValue returns null for an acceptable value, or a description that is
            // placed into serverPortMsg.
            String portError = spnPort.containValidValue();
            if (portError != null) {
                Object[] arg = {portError};
                String s = MessageFormat.format(serverPortMsg, arg);
                UtilDialog.error(getTopLevelAncestor(), s, ConfigConst.GENERIC_DIALOG_TITLE);
                spnPort.requestFocusInWindow();
                if (showWebBlockerCache)
                    tbpMain.setSelectedComponent(pnlGeneral);
                return false;
            }

            String s = (String)cbxAuth.getSelectedItem();
            if (s == null) {
                s = serverAuthenticationMsg;
                UtilDialog.error(getTopLevelAncestor(), s, ConfigConst.GENERIC_DIALOG_TITLE);
                cbxAuth.requestFocusInWindow();
                if (showWebBlockerCache)
                    tbpMain.setSelectedComponent(pnlGeneral);
                return false;
            }
            s = s.trim();
            // The combo offers only these three items, so this check rejects any selection outside
            // them.
            if (!s.equals(AUTH_NTLM) && !s.equals(AUTH_BASIC) &&
                    !s.equals(authNone)) {
                s = validAuthenticationMsg;
                UtilDialog.error(getTopLevelAncestor(), s, ConfigConst.GENERIC_DIALOG_TITLE);
                cbxAuth.requestFocusInWindow();
                return false;
            }

            if (s.equals(AUTH_NTLM) || s.equals(AUTH_BASIC)) {
                String userName = txtUsername.getText().trim();
                if (userName.equals("")) {
                    UtilDialog.error(this, userNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtUsername.requestFocusInWindow();
                    if (showWebBlockerCache)
                        tbpMain.setSelectedComponent(pnlGeneral);
                    return false;
                }
                if(!ConfigUtils.isAscii(userName)) {
                    UtilDialog.error(this, usernameAsciiMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtUsername.requestFocusInWindow();
                    if (showWebBlockerCache)
                        tbpMain.setSelectedComponent(pnlGeneral);
                    return false;
                }

                // A user domain is required only for NTLM; Basic needs only a user name and a
                // password.
                if (s.equals(AUTH_NTLM)) {
                    String userDomain = txtUserDomain.getText().trim();
                    if (userDomain.equals("")) {
                        UtilDialog.error(this, enterdomainMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        txtUserDomain.requestFocusInWindow();
                        if (showWebBlockerCache)
                            tbpMain.setSelectedComponent(pnlGeneral);
                        return false;
                    }
                    if(!ConfigUtils.isAscii(userDomain)) {
                        UtilDialog.error(this, userDomainAsciiMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        txtUserDomain.requestFocusInWindow();
                        if (showWebBlockerCache)
                            tbpMain.setSelectedComponent(pnlGeneral);
                        return false;
                    }
                }

                // An empty password always fails, but only a typed password is checked for ASCII;
                // untouched, the field holds the spaces populateValues inserted for a stored
                // password.
                String password = new String(pwdPassword.getPassword());
                if (password.equals("")) {
                    UtilDialog.error(this, enterPasswordMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    pwdPassword.requestFocusInWindow();
                    if (showWebBlockerCache)
                        tbpMain.setSelectedComponent(pnlGeneral);
                    return false;
                }
                if(passwordChanged && !ConfigUtils.isAscii(password)) {
                    UtilDialog.error(this, passwordAsciiMsg,
                                        ConfigConst.GENERIC_DIALOG_TITLE);
                    pwdPassword.requestFocusInWindow();
                    if (showWebBlockerCache)
                        tbpMain.setSelectedComponent(pnlGeneral);
                    return false;
                }
            }
        }

        // Cache size is validated only when it is shown, enabled and edited through the spinner,
        // that is outside template mode; a failure switches to the cache tab.
        if (showWebBlockerCache && ckbEnableCache.isSelected()
                && !propManager.isTemplateMode()) {
            String cacheSizeError = spnCacheSize.containValidValue();
            if (cacheSizeError != null) {
                Object[] arg = {cacheSizeError};
                String s = MessageFormat.format(spnCacheSizeMsg, arg);
                UtilDialog.error(getTopLevelAncestor(), s,
                                    ConfigConst.GENERIC_DIALOG_TITLE);
                spnCacheSize.requestFocusInWindow();
                tbpMain.setSelectedComponent(pnlCache);
                return false;
            }
        }

        return true;
    }

    private void handleAddOrModifyExcRule(boolean isAdd) {
	   	try {
	   		int[] rows = tblExceptions.getSelectedRows();

            // Editing needs exactly one selected row; adding ignores the selection.
            if(!isAdd && rows.length != 1)
                return;

            ArrayList<String> existingNames = new ArrayList<String>();
            for (GeneralRule r : clonedExceptions)
                existingNames.add(r.getName());

	   		// Slot order is enabled, action, name, match type, pattern, log, alarm, which differs
	   		// from the table's column order, where alarm comes before log. A new rule starts
	   		// enabled and allowing, with the pattern match type, an empty name and an empty
	   		// pattern.
	   		Object[] values = new Object[7];
	  		ExceptionConfigDialog d = null;
	   		int modifyIndex = -1;
	   		if (isAdd) {
	   			values[0] = new Boolean(true);
	   			values[1] = ConfigConst.PROXY_RULE_ACTION_ALLOW;
	   			values[2] = "";
	   			values[3] = ConfigConst.PROXY_RULE_MATCH_PATTERN;
	   			values[4] = "";
	   			values[5] = new Boolean(false);
	   			values[6] = new Boolean(false);
	   		} else {
	   			// modifyIndex stays -1 for an add and is the edited row otherwise; the dialog
	   			// receives it together with the working list.
	   			modifyIndex= rows[0];

                GeneralRule r = clonedExceptions.get(rows[0]);
                values[0] = r.isEnabled();
                values[1] = r.getAction();
                values[2] = r.getName();
                values[3] = r.getMatchType();
                values[4] = r.getMatchVal();
                values[5] = r.isLog();
                values[6] = r.isAlarm();
	   		}

	  		Container ancestor = this.getTopLevelAncestor();
	  		if(ancestor instanceof Dialog)
                d = new ExceptionConfigDialog((Dialog)ancestor, values, isAdd, clonedExceptions, modifyIndex, true);
	    	else
	    		d = new ExceptionConfigDialog((Frame)ancestor, values, isAdd, clonedExceptions, modifyIndex, true);

	  		if (isAdd)
	  			d.setTitle(addNewRuleTitle);
	  		else
	  			d.setTitle(editRuleTitle);

	  		d.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

	   		d.pack();
	  		d.snapToOffCenter(ancestor);
	  		d.setVisible(true);
	  		// A non-zero return code means the dialog was cancelled, and nothing changes.
	  		int rc = d.getReturnCode();
	  		if(0 != rc)
	  			return;

	  		Object[] items = d.getUserObj();
	  		if (items == null) return;

	  		int coli = 0;
	  		while (coli < values.length) {
	  		    values[coli] = items[coli];
	  		    ++coli;
            }

            // The dialog returns the pattern slot as an array so one entry can create several
            // rules; with no patterns nothing is saved, even for an edit.
            String[] matchVals = items[4] == null ? null : (String[])items[4];
            if (matchVals == null || matchVals.length == 0) return;

            int startIndex = 0;
            // On edit, the first pattern and the other values update the selected rule in place,
            // and the loop below starts at the second pattern.
            if (!isAdd) {
                values[4] = matchVals[0];
                GeneralRule r = clonedExceptions.get(rows[0]);
                r.setEnabled((Boolean)values[0]);
                r.setAction((String)values[1]);
                r.setName((String)values[2]);
                r.setMatchType((String)values[3]);
                r.setMatchVal((String)values[4]);
                r.setLog((Boolean)values[5]);
                r.setAlarm((Boolean)values[6]);
                ++startIndex;
            }

            // Seeds the name table with every current name so that generated names do not collide
            // with existing rules.
            Hashtable<String,Boolean> uniqueNameTbl = new Hashtable<String,Boolean>();
            for (GeneralRule r : clonedExceptions)
                uniqueNameTbl.put(r.getName(), true);
            for (int index = startIndex; index<matchVals.length; index++) {
                GeneralRule r = new GeneralRule("");
                // Only the first pattern of an add keeps the name typed in the dialog; every
                // further pattern gets a generated name. Adding three patterns creates three
                // rules, the first with the typed name; editing with three patterns updates the
                // selected rule and appends two new rules at the end.
                if (index > 0)
                    values[2] = WebBlockerUtil.genNewWBExceptionRuleName(
                            uniqueNameTbl,
                            clonedExceptions);
                values[4] = matchVals[index];

                r.setEnabled((Boolean)values[0]);
                r.setAction((String)values[1]);
                r.setName((String)values[2]);
                r.setMatchType((String)values[3]);
                r.setMatchVal((String)values[4]);
                r.setLog((Boolean)values[5]);
                r.setAlarm((Boolean)values[6]);

                clonedExceptions.add(r);
            }

	   		tblExceptions.revalidate();
            tblExceptions.repaint();

            guiComponentsState();
            fireContentStatus(getContentState());

	   	} catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
	}

	private void handleExcRemove() {
    	try {
    		int[] rows = tblExceptions.getSelectedRows();

            if(rows.length == 0)
                return;

            String rmConfirmMsg = removeOneExcConfirmationMsg;
            if (rows.length > 1)
                rmConfirmMsg = removeMultipleExcsConfirmationMsg;

            if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), rmConfirmMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
                return;

            GeneralRule r;
            // Walks the selection from the highest index down and fetches each rule before
            // removing it, so one removal never shifts the index of a rule still to be removed;
            // rows 1 and 3 are handled as 3, then 1.
            for (int index=rows.length-1; index>=0; index--) {
                r = clonedExceptions.get(rows[index]);
                clonedExceptions.remove(r);
            }

            tblExceptions.clearSelection();
            tblExceptions.revalidate();
            tblExceptions.repaint();

            guiComponentsState();
    	} catch (Throwable ex) {
    		ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
    	}
	}

	private void handleExcMoveUp() {
		try {
            int[] rows = tblExceptions.getSelectedRows();

            if(rows.length != 1)
                return;

            GeneralRule r = clonedExceptions.get(rows[0]);
            if (r == null)
                return;

            // The first row cannot move up, which matches the disabled Move Up button.
            if (rows[0] == 0)
                return;

            // Moving row 2 up removes it and reinserts it at index 1; the rule that was at 1
            // shifts to 2.
            int toIndex = rows[0] - 1;
            synchronized (clonedExceptions) {
                r = clonedExceptions.get(rows[0]);
                clonedExceptions.remove(rows[0]);
                clonedExceptions.add(toIndex, r);
            }
            // Re-selecting the moved row lets repeated clicks keep moving the same rule and keeps
            // the button states correct.
            tblExceptions.setRowSelectionInterval(toIndex, toIndex);
            tblExceptions.revalidate();
            tblExceptions.repaint();

            guiComponentsState();
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
	}

	private void handleExcMoveDown() {
		try {
            int[] rows = tblExceptions.getSelectedRows();

            if(rows.length != 1)
                return;

            GeneralRule r = clonedExceptions.get(rows[0]);
            if (r == null)
                return;

            // The last row cannot move down, which matches the disabled Move Down button.
            if (rows[0] == (clonedExceptions.size()-1))
                return;

            int toIndex = rows[0] + 1;
            synchronized (clonedExceptions) {
                r = clonedExceptions.get(rows[0]);
                clonedExceptions.remove(rows[0]);
                clonedExceptions.add(toIndex, r);
            }
            tblExceptions.setRowSelectionInterval(toIndex, toIndex);
            tblExceptions.revalidate();
            tblExceptions.repaint();

            guiComponentsState();
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
	}

	private void handleExcImport() {
		try {
            Container ancestor = this.getTopLevelAncestor();

            // The working list itself is handed over, so the import works on the same list the
            // table shows.
            WebBlockerUtil.importWBExceptionRules(
                ancestor,
                clonedExceptions);

            // The selection is cleared since row positions may no longer match what was selected
            // before.
            tblExceptions.clearSelection();
            tblExceptions.revalidate();
            tblExceptions.repaint();

            guiComponentsState();
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
	}

	private void handleExcExport() {
		try {
            Container ancestor = this.getTopLevelAncestor();

            // Exports the working list, so rules edited but not yet saved are included.
            WebBlockerUtil.exportWBExceptionRules(
                ancestor,
                clonedExceptions);
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
	}

    /**
     * A single checkbox instance draws every cell of its column and is reconfigured per cell; it
     * is used for the TLS column and for the Enabled, Alarm and Log columns.
     */
    private class ChkboxCellRenderer
            extends JCheckBox
            implements TableCellRenderer {

        public ChkboxCellRenderer () {
            this.setHorizontalAlignment(JCheckBox.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {
            if (isSelected) {
                this.setForeground(table.getSelectionForeground());
                this.setBackground(table.getSelectionBackground());
            }
            else {
                this.setForeground(table.getForeground());
                this.setBackground(table.getBackground());
            }

            // A null cell value is drawn unchecked.
            Boolean v = value==null ? false : (Boolean)value;
            this.setSelected(v.booleanValue());

            return this;
        }
    }

    private class OnPremisesServersCellRenderer extends DefaultTableCellRenderer {
        private Color predefinedEntryForeground;

        OnPremisesServersCellRenderer() {
            predefinedEntryForeground =
                    VpmUIManager.getColor("default.predefined.foreground");
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {

            // Passes false for hasFocus so a focused cell is drawn without the focus border.
            super.getTableCellRendererComponent(table, value, isSelected,
                                        false/* not highlight hasFocus */, row, column);
            return this;
        }
    }

    /**
     * Sorts servers by column: 0 display name, 1 host name, 2 port, 3 TLS flag, negating the
     * result for descending order. Objects that are not servers, or any other column, compare as
     * equal.
     */
    class OnPremisesServersColumnComparator implements Comparator{
        private int sortCol;
        private boolean sortAsc;

        public OnPremisesServersColumnComparator(int col, boolean asc)
        {
            sortCol = col;
            sortAsc = asc;
        }

        public int compare(Object o1, Object o2)
        {
            if(o1 instanceof WebBlockerGlobalSettingsObj.OnPremisesServer &&
                    o2 instanceof WebBlockerGlobalSettingsObj.OnPremisesServer) {
                WebBlockerGlobalSettingsObj.OnPremisesServer opo1 =
                    (WebBlockerGlobalSettingsObj.OnPremisesServer) o1;
                WebBlockerGlobalSettingsObj.OnPremisesServer opo2 =
                    (WebBlockerGlobalSettingsObj.OnPremisesServer) o2;

                if(sortCol == 0) { //display name
                    int ret = opo1.getNickName().compareTo(opo2.getNickName());
                    if(!sortAsc) {
                        ret = -ret;
                    }
                    return ret;

                } else if(sortCol == 1) { //address
                    int ret = opo1.getHostName().compareTo(opo2.getHostName());

                    if(!sortAsc) {
                        ret = -ret;
                    }
                    return ret;

                } else if(sortCol == 2) { //port
                    Integer port1 = opo1.getPort();
                    Integer port2 = opo2.getPort();

                    int ret = port1.compareTo(port2);

                    if(!sortAsc) {
                        ret = -ret;
                    }
                    return ret;
                } else if(sortCol == 3) { //tls
                    Boolean tls1 = opo1.getUseTLS();
                    Boolean tls2 = opo2.getUseTLS();

                    // Boolean.compareTo orders false before true, so an ascending sort puts
                    // servers without TLS first.
                    int ret = tls1.compareTo(tls2);

                    if(!sortAsc) {
                        ret = -ret;
                    }
                    return ret;
                }
                else
                    return 0;
            }
            else
                return 0;
        }
    }

    /**
     * Reads and writes clonedOnPremisesServers directly; only the TLS column is editable, and its
     * edits go straight into the working copy.
     */
    private class OnPremisesServersTableModel extends PoliciesTable.PoliciesTableModel {

        private String[] columnNames = {
                displayNameCol, addressCol, portCol, useTLSCol};

        private int[] columnWidths = {140, 140, 50, 50};

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            if (col == 3) return true;
            return false;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            if (col == 3) {
                if (row >= clonedOnPremisesServers.size()) return;
                clonedOnPremisesServers.get(row).setUseTLS(((Boolean)value).booleanValue());
            }
        }

        @Override
        public Class getColumnClass(int col) {
            // The column class comes from the first row's value, so the TLS column reports
            // Boolean.
            return getValueAt(0, col).getClass();
        }

        @Override
        public int getColumnWidth(int col) {
            // Out-of-range columns get width 0 here and an empty name below.
            if(col < 0)
                return 0;
            if((col >= columnNames.length))
                return 0;
            return columnWidths[col];
        }

        @Override
        public String getColumnName(int col) {
            if(col < 0)
                return "";
            if(col >= columnNames.length)
                return "";
            return columnNames[col];
        }

        @Override
        public int getRowCount() {
            return clonedOnPremisesServers.size();
        }

        @Override
        /*
         * return underlying object row, col cell, if beyond the object coverage,
         * return null.
         */
        public synchronized Object getValueAt(int row, int col) {
            // Rows past the end of the list return null.
            if (row >= clonedOnPremisesServers.size())
                return null;
            WebBlockerGlobalSettingsObj.OnPremisesServer obj =
                clonedOnPremisesServers.get(row);

            if (col == 0) return obj.getNickName();
            else if (col == 1) return obj.getHostName();
            else if (col == 2) return obj.getPort();
            else if (col == 3) return obj.getUseTLS();
            else return null;
        }

        @Override
        public void doColumnSort(int col, boolean asc) {
            // Sorting reorders the working list itself, so the new order is what syncValues
            // stores.
            Collections.sort(clonedOnPremisesServers,
                new OnPremisesServersColumnComparator(col, asc));
        }
    }

    /**
     * Column names are taken from the localized static texts when an instance is built; the
     * Enabled, Alarm and Log names must match the renderer lookups in initialize.
     */
    private class ExcTableModel extends PoliciesTable.PoliciesTableModel {
        private String COLUMN_ENABLED = enabledTxt;
        private String COLUMN_ACTION = actionTxt;
        private String COLUMN_NAME = nameTxt;
        private String COLUMN_MATCH_TYPE = matchTypeTxt;
        private String COLUMN_PATTERN = patternTxt;
        private String COLUMN_ALARM = alarmTxt;
        private String COLUMN_LOG = logTxt;

        private String[] columnNames = {COLUMN_ENABLED, COLUMN_ACTION, COLUMN_NAME,
                COLUMN_MATCH_TYPE, COLUMN_PATTERN, COLUMN_ALARM, COLUMN_LOG};

        /**
         * Preferred widths in pixels for the seven columns, in the same order as the names above.
         */
        private int[] columnWidths = {60, 90, 120, 137, 340, 50, 50};

        @Override
        public int getColumnCount() {
            return columnNames.length;
       }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Only the three Boolean columns are editable, and none of them in view-only mode.
            if (isViewOnlyMode) return false;

            if (col == 0) return true;
            if (col == 5) return true;
            if (col == 6) return true;
            return false;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // Writes are dropped in view-only mode and for rows beyond the list; each accepted
            // write notifies listeners so the cell repaints.
            if (isViewOnlyMode) return;

            if (row >= clonedExceptions.size()) return;

            if (col == 0) {
                GeneralRule r = clonedExceptions.get(row);
                if (r != null)
                    r.setEnabled(((Boolean)value).booleanValue());
                fireTableCellUpdated(row, col);
            }
            else if (col == 5) {
                GeneralRule r = clonedExceptions.get(row);
                if (r != null)
                    r.setAlarm(((Boolean)value).booleanValue());
                fireTableCellUpdated(row, col);
            }
            else if (col == 6) {
                GeneralRule r = clonedExceptions.get(row);
                if (r != null)
                    r.setLog(((Boolean)value).booleanValue());
                fireTableCellUpdated(row, col);
            }
        }

        @Override
        public int getColumnWidth(int col) {
            if(col < 0)
                return 0;
            if((col >= columnNames.length))
                return 0;
            return columnWidths[col];
        }

        @Override
        public String getColumnName(int col) {
            if(col < 0)
                return "";
            if(col >= columnNames.length)
                return "";
            return columnNames[col];
        }

        @Override
        public int getRowCount() {
            return clonedExceptions.size();
        }

        @Override
        /*
         * return underlying object row, col cell, if beyond the object coverage,
         * return null.
         */
        public synchronized Object getValueAt(int row, int col) {
            // Rows past the end return null; column 5 is alarm and column 6 is log.
            if (row >= clonedExceptions.size())
                return null;
            GeneralRule r = clonedExceptions.get(row);

            if (col == 0) return r.isEnabled();
            else if (col == 1) return r.getAction();
            else if (col == 2) return r.getName();
            else if (col == 3) return r.getMatchType();
            else if (col == 4) return r.getMatchVal();
            else if (col == 5) return r.isAlarm();
            else if (col == 6) return r.isLog();
            else return null;
        }

        @Override
        public void doColumnSort(int col, boolean asc) {

        }
    }

    /**
     * Draws JSeparator items as a shared horizontal line and every other item as text in the
     * list's selection or normal colours.
     */
    private class ComboBoxRenderer extends JLabel
        implements ListCellRenderer {

        JSeparator separator;

        public ComboBoxRenderer() {
            setOpaque(true);
            setBorder(new EmptyBorder(1, 1, 1, 1));
            separator = new JSeparator(JSeparator.HORIZONTAL);
        }

        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {

            if (value instanceof JSeparator)
                return separator;

            String str = (value == null) ? "" : value.toString();

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setFont(list.getFont());
            setText(str);
            return this;
        }
    }

    /**
     * Keeps the combo on a selectable item. A separator choice is reverted to the last
     * non-separator item, which is usually the prompt, because the quick-action listener resets to
     * index 0 after each action.
     */
    class ComboListener implements ActionListener {
        JComboBox combo;
        Object currentItem;

        ComboListener(JComboBox combo) {
            this.combo = combo;
            // Starts on index 0, so currentItem begins as the prompt.
            combo.setSelectedIndex(0);
            currentItem = combo.getSelectedItem();
        }

        public void actionPerformed(ActionEvent e) {
            Object tmp = combo.getSelectedItem();
            if (tmp instanceof JSeparator)
                combo.setSelectedItem(currentItem);
            else
                currentItem = tmp;
        }
    }
}
