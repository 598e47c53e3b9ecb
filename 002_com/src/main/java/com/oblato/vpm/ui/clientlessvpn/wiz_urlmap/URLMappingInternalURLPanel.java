/*
 * Builds the wizard step where the user types the internal server URL and says whether to trust
 * its self-signed certificate. It then checks that URL and copies its parts into the shared action
 * and from/to objects. Static initialisation fills the label and message strings with English
 * defaults, then overrides them from the resource bundle, before any instance exists.
 * getContentPanel creates the text field and radio buttons, so it has to run before saveData or
 * next touch them. next calls saveData(true), which runs validateAddresses; only a URI that passes
 * every check is split into host, base URL, port, path and protocol, and then the wizard moves to
 * the "clientlAccess" step.
 */
package com.oblato.vpm.ui.clientlessvpn.wiz_urlmap;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.URLMappingActionObj;
import com.oblato.vpm.data.clientless.URLMappingFromToObj;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class URLMappingInternalURLPanel extends URLMappingWizardPanel {

	private static final long serialVersionUID = 1L;
	// logger
	private static Logger logger = Logger.getLogger(URLMappingInternalURLPanel.class);
    // resource
    private static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.wiz_urlmap.Resource";
    private static ResourceBundle res = null;

    static {
        // Defaults are assigned before the bundle is loaded, so if loading or localisation throws,
        // every string still holds its English text. The logger is declared above this block, so
        // it is already set when the catch uses it.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Fields
     */
    private static String titleStr;
    /**
     * These declarations have no initialisers. Static initialisation runs in textual order, so
     * adding one such as = null would overwrite the value the static block above has already
     * assigned.
     */
    private static String descLbl;
    private static String urlLbl;
    private static String urlCannotBeEmptyMsg;
    private static String urlCannotContainAnySpaceMsg;
    private static String urlNotHttpsMsg;
    private static String urlCannotContainUsrInfoMsg;
    private static String urlCannotContainQueryMsg;
    private static String urlCannotContainFragmentMsg;
    private static String hostNotValidMsg;
    private static String urlNotValidMsg;
    private static String yesRadio;
    private static String noRadio;
    private static String selectTypeTxt;
    /**
     * Created in getContentPanel, not in the constructor. saveData and validateAddresses read it
     * and move focus to it, so the content panel has to be built before either runs.
     */
    private JTextField internalUrField;
    private IPropertyManager propManager;
    private URLMappingConfigWizard wizard;
    /**
     * Trust choice for the server certificate. rdbNo starts selected, so setTrustCert receives
     * false unless the user picks Yes.
     */
    private JRadioButton rdbYes;
    private JRadioButton rdbNo;
    // a reference of URLMappingActionObj will be passed in to this panel
    private URLMappingActionObj actionObj;
    // a reference of URLMappingFromToObj will be passed in to this panel
    private URLMappingFromToObj fromToObj;

	/**
     * URL Mapping constructor
     *
     * @param propManager
     */
    public URLMappingInternalURLPanel(URLMappingConfigWizard wiz, IPropertyManager propManager, URLMappingActionObj actionObj, URLMappingFromToObj fromToObj) {
        // titleStr is static and already set by the static block, so it can be passed to the
        // superclass constructor before any instance field is assigned.
        super(wiz, titleStr);
        this.wizard = wiz;
        this.propManager = propManager;
        this.actionObj = actionObj;
        this.fromToObj = fromToObj;
    }

    public JPanel getContentPanel() {

        JLabel labelDesc = new JLabel(descLbl);
        JLabel labelUrl = new JLabel(urlLbl);
        // The field starts with the scheme prefix so the user only types the rest. The text is
        // trimmed before it is checked.
        internalUrField = new JTextField("https://");
        JLabel labelSelect = new JLabel(selectTypeTxt);

        ButtonGroup group = new ButtonGroup();
        rdbYes = new JRadioButton(yesRadio);
        rdbNo = new JRadioButton(noRadio);

        JPanel innerPanel = new JPanel();

        // add radio button to a button group
        group.add(rdbYes);
        group.add(rdbNo);
        // The group allows only one of the two to be selected, and No is the default.
        rdbNo.setSelected(true);

        innerPanel.setLayout(new GridBagLayout());
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each label and control ends its row
        // and the components stack vertically.
        innerPanel.add(labelDesc, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        innerPanel.add(labelUrl, new GridBagConstraints(0, 1, 0, 1, 0.0, 0.0,
                java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(5, 10, 5, 0), 0, 0));
        innerPanel.add(internalUrField, new GridBagConstraints(1, 1, 0, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST,
                java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(5, 90, 5, 30), 0, 0));
        innerPanel.add(labelSelect, new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0, java.awt.GridBagConstraints.NORTHWEST,
                java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(5, 0, 5, 0), 0, 0));
        innerPanel.add(rdbYes, new GridBagConstraints(0, 3, 0, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST,
                java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 10, 5, 0), 0, 0));
        innerPanel.add(rdbNo, new GridBagConstraints(0, 4, 0, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST,
                java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 10, 5, 0), 0, 0));

        JPanel stepPanel = new JPanel(new GridBagLayout());
        stepPanel.setBorder(URLMappingConfigWizard.getStepBorder());

        // add inner panel to "stepPanel" which is the actual panel that will be added to the wizard
        stepPanel.add(innerPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.WEST,
                java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(5, 10, 5, 0), 0, 0));
        // The strut's weighty of 0.5 takes part of the spare vertical space below the inner panel,
        // which keeps the controls near the top of the step.
        stepPanel.add(Box.createVerticalStrut(30), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.5,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 10, 0, 0), 0, 0));
        return stepPanel;
    }

    public boolean saveData(boolean finish) {
        // When not finishing, the step accepts without checking or writing anything. Only
        // saveData(true), as called from next, stores the URL.
        if (!finish) {
            return true;
        }

        String url = internalUrField.getText().trim();
        // validateAddresses shows its own error dialog and refocuses the field, so a null here
        // only needs to stop the save.
        URI uri = validateAddresses(url);
        if ( uri == null ) {
            return false;
        }

        // save Hostname
        actionObj.setIntHost(uri.getHost());
        // save URL
        if ( uri.getRawPath().isEmpty() ) {
            actionObj.setIntURL(url);
        } else {
            actionObj.setIntURL(url.substring(0, url.lastIndexOf(uri.getRawPath())));
        }
        // save Port
        if ( uri.getPort() != -1 ) {
            // In the example above getPort gives 8443. A URL without a port gives -1, which is
            // stored as the default-port marker.
            actionObj.setIntPort(uri.getPort());
        } else {
            actionObj.setIntPort(-1); // -1 means default port
        }
        // path on the internal server
        fromToObj.setTo(uri.getRawPath());
        // save Protocol
        int proto = uri.getScheme().equalsIgnoreCase("https") ? 1 : 2;
        // The protocol code is 1 for https and 2 otherwise. validateAddresses admits only http and
        // https, so 2 means http. The scheme cannot be null here because the URI was checked to be
        // absolute.
        actionObj.setIntProto(proto);

        // users' input
        actionObj.setTrustCert(rdbYes.isSelected());
        return true;
    }

    private URI validateAddresses (String addresses) {
        if (addresses.isEmpty()) {
            UtilDialog.error(getTopLevelAncestor(), urlCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            internalUrField.selectAll();
            internalUrField.requestFocusInWindow();
            return null;
        }

        // A space gets its own message before parsing. Without this check, new URI would throw and
        // the user would only see the generic invalid-URL message.
        if (addresses.indexOf(" ") != -1) {
            UtilDialog.error(getTopLevelAncestor(), urlCannotContainAnySpaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            internalUrField.selectAll();
            internalUrField.requestFocusInWindow();
            return null;
        }

        try {
            // Parse errors such as an illegal character raise URISyntaxException, which the catch
            // below turns into the generic invalid-URL message. A URI counts as absolute only when
            // it has a scheme, so passing the next check also means getScheme is not null for the
            // comparison after it.
            final URI uri = new URI(addresses);

            // Absolute URI
            if (!uri.isAbsolute()) {
                UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                internalUrField.selectAll();
                internalUrField.requestFocusInWindow();
                return null;
            }

            // Scheme : only support http and https
            String scheme = uri.getScheme();
            if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
                UtilDialog.error(getTopLevelAncestor(), urlNotHttpsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                internalUrField.selectAll();
                internalUrField.requestFocusInWindow();
                return null;
            }

            // user:pwd@host:port, cannot contain user info
            if (uri.getUserInfo() != null) {
                UtilDialog.error(getTopLevelAncestor(), urlCannotContainUsrInfoMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                internalUrField.selectAll();
                internalUrField.requestFocusInWindow();
                return null;
            }

            // host
            final String host = uri.getHost();
            // getHost is null when there is no server-based host, for example http:/path, which
            // has a scheme but no authority.
            if (host == null || host.isEmpty()) {
                UtilDialog.error(getTopLevelAncestor(), hostNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                internalUrField.selectAll();
                internalUrField.requestFocusInWindow();
                return null;
            } else {
                // host must be a valid host IP or host name
                if ((IpHelper.isValidIp(host) && IpHelper.isValidHostIP(host) != null)
                        || (IpHelper.isValidHostName(host) != null && !IpHelper.isValidIPv6(host))) {
                    UtilDialog.error(getTopLevelAncestor(), hostNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    internalUrField.selectAll();
                    internalUrField.requestFocusInWindow();
                    return null;
                }
            }

            // Query component, cannot contain query
            String query = uri.getQuery();
            if (query != null) {
                String msg = MessageFormat.format(urlCannotContainQueryMsg, query);
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                internalUrField.selectAll();
                internalUrField.requestFocusInWindow();
                return null;
            }

            // Fragment, cannot contain fragment
            String fragment = uri.getFragment();
            if (fragment != null) {
                String msg = MessageFormat.format(urlCannotContainFragmentMsg, fragment);
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                internalUrField.selectAll();
                internalUrField.requestFocusInWindow();
                return null;
            }
            return uri;
        } catch (final Throwable e) {
            // Catches URISyntaxException from the constructor and anything else thrown by the
            // checks, and reports all of them with the generic invalid-URL message.
            UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            internalUrField.selectAll();
            internalUrField.requestFocusInWindow();
            return null;
        }
    }

    public void next(ActionEvent evt) {
        // Advances to the "clientlAccess" step only after a successful save. On failure the user
        // stays on this step, and the error dialog has already been shown.
        if (saveData(true)) {
            wizard.next("clientlAccess");
        }
    }

    /**
     * Hard-coded English fallbacks. The query and fragment messages keep a {0} placeholder that
     * validateAddresses fills in, so a localised replacement needs the same placeholder for the
     * offending text to appear.
     */
    private static void resourceDefaults() {
        titleStr = "Internal URL";
        descLbl = "Type the Internal URL that remote users will connect to for this service";
        urlLbl = "Internal URL";
        urlCannotBeEmptyMsg = "You must specify a URL.";
        urlNotValidMsg = "Please enter a valid Internal URL.";
        urlCannotContainAnySpaceMsg = "An URL cannot contain any space.";
        urlNotHttpsMsg = "Please enter https for the Internal URL.";
        urlCannotContainUsrInfoMsg = "Please remove the user info section which starts with \"/\" and ends with \"@\" in the Internal URL.";
        urlCannotContainQueryMsg = "Please remove the query section \"{0}\" in the Internal URL.";
        urlCannotContainFragmentMsg = "Please remove the fragment section \"{0}\" in the Internal URL.";
        hostNotValidMsg = "Please enter a valid host name or IP address as host in the Internal URL.";
        selectTypeTxt = "<html>Does this service use a self-signed certificate and do you trust the connection and the server?</html>";
        yesRadio = "Yes";
        noRadio = "No";
    }

    /**
     * Each bundle key overrides its default only when the lookup returns a non-null value. The Yes
     * and No labels use the shared keys ui.strYes and ui.strNo. A lookup that throws ends the
     * whole method: strings handled before it keep their localised values and the rest keep their
     * defaults.
     */
    private static void initLocalization() {
        try {
            // title
            String val = LocalizeUtils.getResStr(res, "URLMappingInternalURLPanel.ui.titleStr");
            if (val != null) {
                titleStr = val;
            }
            // description label
            val = LocalizeUtils.getResStr(res, "URLMappingInternalURLPanel.ui.descLbl");
            if (val != null) {
                descLbl = val;
            }
            // "Internal URL" label
            val = LocalizeUtils.getResStr(res, "URLMappingInternalURLPanel.ui.urlLbl");
            if (val != null) {
                urlLbl = val;
            }
            // URL cannot be empty message
            val = LocalizeUtils.getResStr(res, "URLMappingInternalURLPanel.ui.urlCannotBeEmptyMsg");
            if (val != null) {
                urlCannotBeEmptyMsg = val;
            }
            // URL not valid message
            val = LocalizeUtils.getResStr(res, "URLMappingInternalURLPanel.ui.urlNotValidMsg");
            if (val != null) {
                urlNotValidMsg = val;
            }
            val = LocalizeUtils.getResStr(res, "URLMappingInternalURLPanel.ui.urlCannotContainAnySpaceMsg");
            if ( val != null ) {
                urlCannotContainAnySpaceMsg = val;
            }
            val = LocalizeUtils.getResStr(res, "URLMappingInternalURLPanel.ui.urlNotHttpsMsg");
            if ( val != null ) {
                urlNotHttpsMsg = val;
            }
            val = LocalizeUtils.getResStr(res, "URLMappingInternalURLPanel.ui.urlCannotContainUsrInfoMsg");
            if ( val != null ) {
                urlCannotContainUsrInfoMsg = val;
            }
            val = LocalizeUtils.getResStr(res, "URLMappingInternalURLPanel.ui.urlCannotContainQueryMsg");
            if ( val != null ) {
                urlCannotContainQueryMsg = val;
            }
            val = LocalizeUtils.getResStr(res, "URLMappingInternalURLPanel.ui.urlCannotContainFragmentMsg");
            if ( val != null ) {
                urlCannotContainFragmentMsg = val;
            }
            val = LocalizeUtils.getResStr(res, "URLMappingInternalURLPanel.ui.hostNotValidMsg");
            if ( val != null ) {
                hostNotValidMsg = val;
            }
            val = LocalizeUtils.getResStr(res, "URLMappingInternalURLPanel.ui.selectTypeTxt");
            if ( val != null ) {
                selectTypeTxt = val;
            }
            val = LocalizeUtils.getResStr(res, "ui.strYes");
            if ( val != null ) {
                yesRadio = val;
            }
            val = LocalizeUtils.getResStr(res, "ui.strNo");
            if ( val != null ) {
                noRadio = val;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
