package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IntTextField;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * The ui pane that shows the redirect section to enable redirect to 3rd party
 * caching proxy server
 */
public class CategoryPropPaneHttpRedirect extends JPanel implements ICategoryPropPane {

    static Logger logger = Logger.getLogger(CategoryPropPaneSmtpEsmtpSettings.class);

    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;

    // UI labels loaded by the resource bundle (and local defaults).
    private static String ckbBoxEnableRedirectLbl;
    private static String cachingProxyServerInfoLbl;
    private static String ipAddrLbl;
    private static String portLbl;

    private static String invalidIpMsg;
    private static String invalidPortMsg;
    private static String enterPortMsg;

    private static String descriptionLbl;

    private static final int MAX_PORT_NO = 65535;

    static {
        // Defaults are set before the bundle loads, so every label has a value even when loading
        // fails; initLocalization then overrides only the keys it finds.
        try {
            // Set up defaults in case there is an exception loading from resource
            // bundles
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    private HttpProxyActionObj httpProxyActionObj;

    private JLabel lblTitle = new JLabel("");
    private JLabel lblDescr = new JLabel(descriptionLbl);

    private JCheckBox ckbBoxEnableRedirect = new JCheckBox(ckbBoxEnableRedirectLbl);

    /** Border of the redirect panel. */
    private Border border = null;

    private JLabel lblAddress = new JLabel(ipAddrLbl);
    private IPTextField txtAddress = new IPTextField();

    /**
     * The static block has already filled portLbl, so the "Port (1-{0}):" default becomes "Port
     * (1-65535):". String.valueOf keeps MessageFormat from grouping the number as "65,535".
     */
    private JLabel lblPort = new JLabel(MessageFormat.format(portLbl, String.valueOf(MAX_PORT_NO)));
    private IntTextField txtPort = new IntTextField();

    /**
     * Constructs a new pane
     * 
     */
    public CategoryPropPaneHttpRedirect() {
        // Order matters: layout first, then the bold title, then the checkbox-driven enabled
        // state. With the checkbox unchecked at start, the address and port fields begin disabled.
        // Any failure is only logged, so the pane may be partly built.
        try {
            jbInit();
            initialize();
            guiComponentsState();
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Constructor which sets the title and the data for this pane
     * 
     * @param title the title of this category pane
     * @param arg the arg object containing the data for this pane
     */
    public CategoryPropPaneHttpRedirect(String title, Object arg) {
        this();
        setTitle(title);
        setArg(arg);
    }

    /**
     * Disables/enables this user interface pane
     * 
     * @param enable true - the UI is enable, false the UI is disabled
     */
    public void setUIViewOnly(boolean enable) {
        // All three controls are set directly, without regard to the checkbox; guiComponentsState
        // reapplies the checkbox-dependent state on the next checkbox change or setArg.
        ckbBoxEnableRedirect.setEnabled(enable);
        txtAddress.setEnabled(enable);
        txtPort.setEnabled(enable);
    }

    /**
     * Validates the argument to be displayed
     * 
     * @param arg the argument to be validated
     * @return true - if the argument is valid, false - invalid
     */
    public boolean validateArg(Object arg) {
        if (arg == null) {
            return false;
        }

        if (arg instanceof HttpProxyActionObj) {
            return true;
        }

        return false;
    }

    /**
     * Sets the argument to be displayed
     * 
     * @param arg the argument to be validated
     */
    public void setArg(Object arg) {
        // arg must be a non-null HttpProxyActionObj; the cast below depends on it.
        Assert.isTrue(validateArg(arg));

        this.httpProxyActionObj = (HttpProxyActionObj) arg;

        // Set check box
        ckbBoxEnableRedirect.setSelected(httpProxyActionObj.getRedirectEnabledFlag());

        // Set server address
        String addr = httpProxyActionObj.getRedirectServerAddress();
        // The redirect address must be non-null here. The DEFAULT_SERVER placeholder is matched
        // ignoring case and surrounding spaces, and it is never shown. In that case the field
        // keeps whatever text it already had.
        if (!HttpProxyActionObj.DEFAULT_SERVER.equalsIgnoreCase(addr.trim())) {
            txtAddress.setText(addr);
        }

        // Set port No.
        int port = httpProxyActionObj.getRedirectServerPort();
        // A port of 0 means none is set, so the field is left untouched rather than showing "0".
        if (port != 0) {
            txtPort.setText(port + "");
        }

        // setSelected fires the item listener only when the state actually changes, so the enabled
        // state is refreshed explicitly.
        guiComponentsState();
    }

    /**
     * Sets the title of this pane
     * 
     * @param title the title String to be displayed on the pane
     */
    public void setTitle(String title) {
        if (title == null) {
            return;
        }

        lblTitle.setText(title);
    }

    /**
     * Validate IP string, port number in text fields
     * 
     * @return true if redirect is disabled or the values are valid, false otherwise
     */
    private boolean validateValues() {
        // With redirect off, nothing is checked, so any text left in the fields passes.
        if (!ckbBoxEnableRedirect.isSelected()) {
            return true;
        }

        // Check IP address
        String errorCode = IpHelper.isUsableHostIP(txtAddress.getText());
        if ((errorCode != null) || ((errorCode == null) && (txtAddress.getText().equalsIgnoreCase("255.255.255.0")))) {
            // Invalid or empty IP address
            UtilDialog.error(getTopLevelAncestor(), invalidIpMsg, ConfigConst.GENERIC_DIALOG_TITLE);

            // Focus and selection go back to the bad field so the user can retype it at once.
            txtAddress.requestFocusInWindow();
            txtAddress.selectAll();
            return false;
        }

        // Check port string
        String port = txtPort.getText().trim();

        if (port.length() <= 0) {
            // Must have a port address to proceed
            UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(enterPortMsg, MAX_PORT_NO), ConfigConst.GENERIC_DIALOG_TITLE);

            txtPort.requestFocusInWindow();
            txtPort.selectAll();
            return false;
        }

        // parseInt throws NumberFormatException on text that is not a plain int, such as anything
        // above 2147483647. Nothing here catches it.
        int portNo = Integer.parseInt(port);

        // Check port value
        if ((portNo < 1) || (portNo > MAX_PORT_NO)) {
            UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(invalidPortMsg, MAX_PORT_NO), ConfigConst.GENERIC_DIALOG_TITLE);

            txtPort.requestFocusInWindow();
            txtPort.selectAll();
            return false;
        }

        return true;
    }

    /**
     * Synchronizes internal data model with values from UI
     * 
     * @return true of the synchronization succeed, false otherwise
     */
    public boolean syncValuesFromUI() {
        // If validation fails, the model is not touched at all.
        if (validateValues()) {
            httpProxyActionObj.setRedirectEnabledFlag(ckbBoxEnableRedirect.isSelected());

            // A blank address is stored as DEFAULT_SERVER, which setArg later hides again. The
            // address is saved even when redirect is disabled.
            if ((txtAddress.getIpStr() == null) || (txtAddress.getIpStr().trim().length() <= 0)) {
                httpProxyActionObj.setRedirectServerAddress(HttpProxyActionObj.DEFAULT_SERVER);
            }
            else {
                httpProxyActionObj.setRedirectServerAddress(txtAddress.getIpStr());
            }

            // When redirect is off, the stored port keeps its previous value.
            if (ckbBoxEnableRedirect.isSelected()) {
                httpProxyActionObj.setRedirectServerPort(Integer.valueOf(txtPort.getText()));
            }

            return true;
        }

        return false;
    }

    /**
     * This pane shows no separate description; does nothing.
     * 
     * @param descr description for this component
     */
    public void setDescription(String descr) {
    }

    /**
     * This method initializes the main panel and controls
     * 
     */
    private void jbInit() throws Exception {
        setLayout(new BorderLayout(0, 2));
        add(lblTitle, BorderLayout.NORTH);

        JPanel rootCenterMain = new JPanel();
        add(rootCenterMain, BorderLayout.CENTER);

        VerticalFlowLayout vf = new VerticalFlowLayout();
        vf.setHgap(0);
        vf.setVgap(7);

        rootCenterMain.setLayout(vf);
        rootCenterMain.setBorder(new EmptyBorder(5, 0, 0, 0));
        rootCenterMain.add(lblDescr);

        // The caching proxy server info panel
        JPanel pnlRedirectServerInfo = new JPanel();
        rootCenterMain.add(pnlRedirectServerInfo);

        VerticalFlowLayout vf1 = new VerticalFlowLayout();
        vf1.setHgap(0);
        vf1.setVgap(3);
        vf1.setHorizontalFill(true);

        border = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), cachingProxyServerInfoLbl), BorderFactory.createEmptyBorder(0, 6, 5, 5));

        pnlRedirectServerInfo.setBorder(border);
        pnlRedirectServerInfo.setLayout(vf1);
        pnlRedirectServerInfo.add(ckbBoxEnableRedirect);

        // Set the same width for all text fields
        int h = txtAddress.getPreferredSize().height;

        // The width is fixed at 140 while each field keeps its own preferred height. Setting the
        // maximum size as well stops the layout from stretching the field.
        Dimension dim = new Dimension(140, h);
        txtAddress.setPreferredSize(dim);
        txtAddress.setMaximumSize(dim);

        h = txtPort.getPreferredSize().height;

        dim = new Dimension(140, h);

        txtPort.setPreferredSize(dim);
        txtPort.setMaximumSize(dim);

        // Address and port fields laid out in a compact grid
        JPanel pnlText = new JPanel(new SpringLayout());
        pnlRedirectServerInfo.add(pnlText);
        pnlText.setBorder(new EmptyBorder(0, 20, 0, 0));

        lblAddress.setHorizontalAlignment(SwingConstants.RIGHT);
        lblPort.setHorizontalAlignment(SwingConstants.RIGHT);

        pnlText.add(lblAddress);
        pnlText.add(txtAddress);
        pnlText.add(Box.createHorizontalGlue());
        pnlText.add(lblPort);
        pnlText.add(txtPort);
        pnlText.add(Box.createHorizontalGlue());

        // The grid has 2 rows by 3 columns (label, field, glue), so it must match the six
        // components added above in that order. Padding is 11 horizontally and 7 vertically.
        SpringUtilities.makeCompactGrid(pnlText, 2, 3, 0, 0, 11, 7);

        // Add item listener to check box
        ckbBoxEnableRedirect.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });

        // Add component listener
        addComponentListener(new ComponentListener() {
            public void componentResized(ComponentEvent e) {
            }

            public void componentMoved(ComponentEvent e) {
            }

            public void componentShown(ComponentEvent e) {
            }

            public void componentHidden(ComponentEvent e) {
                if (httpProxyActionObj == null) {
                    return;
                }
            }
        });
    }

    /**
     * Initializes the pane with appropriate values
     */
    private void initialize() {
        Font ft = lblTitle.getFont();
        lblTitle.setFont(new Font(ft.getName(), Font.BOLD, ft.getSize()));
    }

    /**
     * Enables/disables the address and port components depending on whether
     * redirect is enabled
     */
    protected void guiComponentsState() {
        boolean enable = ckbBoxEnableRedirect.isSelected();

        // Enable/disable address and port fields
        lblAddress.setEnabled(enable);
        txtAddress.setEnabled(enable);

        lblPort.setEnabled(enable);
        txtPort.setEnabled(enable);
    }

    /**
     * Sets up default values for the UI labels
     */
    private static void resourceDefaults() {
        descriptionLbl = "<html>A caching proxy server improves performance because it keeps local copies of requests for popular web sites. Although the HTTP proxy on the Firebox does not do caching, you can use an external caching proxy server. HTTP proxy rules and WebBlocker settings are still applied to HTTP traffic.</html>";

        ckbBoxEnableRedirectLbl = "Use external caching proxy server for HTTP traffic";
        cachingProxyServerInfoLbl = "Caching Proxy Server";
        ipAddrLbl = "IP Address:";

        // The {0} is filled in by MessageFormat. A localized text containing an apostrophe must
        // double it, or the placeholder is not substituted.
        portLbl = "Port (1-{0}):";

        invalidIpMsg = "Please enter a valid IP address for the external caching proxy server.";
        invalidPortMsg = "External caching proxy server port must be between 1 and {0}";
        enterPortMsg = "Please enter a valid port (1-{0}) for the external caching proxy server.";
    }

    /**
     * This method initializes all UI labels with localized values.
     */
    private static void initLocalization() {
        // Each key is applied on its own, and a missing key keeps its default. An exception
        // partway through leaves the remaining labels at their defaults.
        try {
            String newLabel = null;

            newLabel = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRedirect.ui.ckbBoxEnableRedirectLbl");
            if (null != newLabel)
                ckbBoxEnableRedirectLbl = newLabel;

            newLabel = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRedirect.ui.descriptionLbl");
            if (null != newLabel)
                descriptionLbl = newLabel;

            newLabel = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRedirect.ui.cachingProxyServerInfoLbl");
            if (null != newLabel)
                cachingProxyServerInfoLbl = newLabel;

            newLabel = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRedirect.ui.ipAddrLbl");
            if (null != newLabel)
                ipAddrLbl = newLabel;

            newLabel = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRedirect.ui.portLbl");
            if (null != newLabel)
                portLbl = newLabel;

            newLabel = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRedirect.msg.invalidPortMsg");
            if (null != newLabel)
                invalidPortMsg = newLabel;

            newLabel = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRedirect.msg.enterPortMsg");
            if (null != newLabel)
                enterPortMsg = newLabel;

            newLabel = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpRedirect.msg.invalidIpMsg");
            if (null != newLabel)
                invalidIpMsg = newLabel;
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
}
