/*
 * Builds a Swing property pane that shows ConnectWise settings, checks what the user enters and
 * saves it back. A static block first fills the shared label and message texts with defaults, then
 * overrides them from a resource bundle, so every instance starts with those texts ready. The
 * constructor picks one of two layouts based on ConfigUtils.isBelowVersion120, copies the stored
 * ConnectWiseObj into the controls, attaches listeners and sets which controls are enabled, in
 * that order. When ok() is called, the input is validated, copied into the ConnectWiseObj with
 * both API keys passed through EncryptWrapper, and handed to the property manager. The stored
 * private key is never decrypted for display: a placeholder stands in for it, and it is
 * re-encrypted only after the user edits it.
 */
package com.oblato.vpm.ui.connectwise;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ConnectWiseObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Instance state is split between the Swing controls and cwObj. The static texts below are shared
 * by all instances and must be set before the first instance is built, because the field
 * initializers read them.
 */
public class ConnectWisePane extends AbstractPropPane
{
    /**
     * Logs failures from the static initializer, including bundle loading and bad numeric
     * overrides.
     */
    static Logger logger = Logger.getLogger(ConnectWisePane.class);
    static final String resourceFile = "com.oblato.vpm.ui.connectwise.Resource";
    /**
     * Stays null if loading the bundle throws. In that case initLocalization is never reached and
     * every text keeps its default.
     */
    static ResourceBundle res = null;
    /**
     * Preferred pane size. paneHeight is used by the single-grid layout and paneHeight_120mode by
     * the taller four-section layout; the defaults are 600 by 260 and 600 by 480.
     */
    private static int paneWidth;
    private static int paneHeight;
    private static int paneHeight_120mode;
    private static int txtFieldWidth;
    /**
     * Display texts. Each keeps the value set in resourceDefaults unless the bundle returns a
     * non-null override for its key.
     */
    private static String credentialsBorderTitle;
    private static String companyBorderTitle;
    private static String serviceDeskBorderTitle;
    private static String configurationBorderTitle;
    private static String tipsText;
    private static String publicPrivateApiKeyTooltipText;
    private static String companyIdTipText;
    private static String tipsCompany;
    private static String tipsServiceDesk;
    private static String tipsConfiguration;
    private static String enableCWCheckboxText;
    private static String hostLblText;
    private static String companyNameLblText;
    private static String publicApiKeyLblText;
    private static String privateApiKeyLblText;
    private static String companyIdLblText;
    private static String ticketPriorityLblText;
    private static String serviceBoardLblText;
    private static String configurationCheckboxText;
    private static String v12_0_1_EndLblText;
    private static String emptyHostMsg;
    private static String emptyCompanyNameMsg;
    private static String emptyPublicApiKeyMsg;
    private static String emptyPrivateApiKeyMsg;
    private static String emptyCompanyIDMsg;
    private static String hostNotValidMsg;
    private static String invalidPublicApiKeyLenMsg;
    private static String invalidPrivateApiKeyLenMsg;

    /**
     * Source and destination of the "connectwise" property. The constructor asserts that it is
     * non-null before reading the template mode and version from it.
     */
    private IPropertyManager propManager;

    /**
     * Captured once at construction. In ok() it decides whether the inheritance prompt is shown
     * before saving.
     */
    private boolean isTemplateMode = false;
    private boolean isBelowVersion120 = false;
    /**
     * Set only by user edits to the private key field after construction. It decides whether
     * syncValues re-encrypts the key and whether validateValues checks its length.
     */
    private boolean privateApiKeyChanged = false;

    /**
     * Guards the listeners so that changes made while the constructor fills the controls do not
     * count as user edits or fire content status.
     */
    private boolean doneInit = false;

    // UI
    private JCheckBox chkEnableCW = new JCheckBox();
    /**
     * These initializers run after the static block, so the labels receive the default or
     * localized text. jbInit assigns the same text again.
     */
    private JLabel lblHost = new JLabel(hostLblText, SwingConstants.TRAILING);
    private JLabel lblCompanyName = new JLabel(companyNameLblText, SwingConstants.TRAILING);
    private JLabel lblPublicApiKey = new JLabel(publicApiKeyLblText, SwingConstants.TRAILING);
    private JLabel lblPrivateApiKey = new JLabel(privateApiKeyLblText, SwingConstants.TRAILING);
    private JLabel lblCompanyId = new JLabel(companyIdLblText, SwingConstants.TRAILING);
    private JLabel lblTicketPriority = new JLabel(ticketPriorityLblText, SwingConstants.TRAILING);
    private JLabel lblServiceBoard = new JLabel(serviceBoardLblText, SwingConstants.TRAILING);
    /**
     * Shown only in the four-section layout, but it is still synced and enabled together with the
     * other fields.
     */
    private JCheckBox chkConfiguration = new JCheckBox();
    private JLabel lbl_v12_0_1_EndLblText = new JLabel(v12_0_1_EndLblText, SwingConstants.TRAILING);

    /**
     * Hint lines, each placed at the top of one titled section in the four-section layout. The
     * older layout does not add them.
     */
    private JLabel tipCompany = new JLabel(tipsCompany, SwingConstants.TRAILING);
    private JLabel tipServiceDesk = new JLabel(tipsServiceDesk, SwingConstants.TRAILING);
    private JLabel tipConfiguration = new JLabel(tipsConfiguration, SwingConstants.TRAILING);

    private JTextField txtHost = new JTextField();
    private JTextField txtCompanyName = new JTextField();
    private JTextField txtPublicApiKey = new JTextField();
    /**
     * The private key uses a password field so its characters are masked; the public key is an
     * ordinary text field.
     */
    private JPasswordField pwdPrivateApiKey = new PasswordFieldExtended();
    private JTextField txtCompanyId = new JTextField();
    private JTextField txtTicketPriority = new JTextField();
    private JTextField txtServiceBoard = new JTextField();

    /**
     * Read in populateValues, filled in syncValues and passed to putProp in ok(). It stays null
     * until ok() if no property was stored.
     */
    private ConnectWiseObj cwObj;

    /**
     * Runs once when the class loads. It sets defaults first, so any failure while loading or
     * parsing the bundle still leaves usable texts.
     */
    static
    {
        try
        {
            // Must come before initLocalization, which only replaces values the bundle actually
            // supplies.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t)
        {
            // Every Throwable is logged and swallowed, so the class still loads. Overrides after a
            // failing key, such as a non-numeric width, keep their defaults.
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * The call order matters. The layout must exist before values are filled, values must be
     * filled before listeners attach, and doneInit must turn true last.
     */
    public ConnectWisePane(IPropertyManager propManager)
    {
        // A null manager would fail at the very next line; the assertion makes that precondition
        // explicit.
        Assert.isTrue(propManager != null);

        this.propManager = propManager;
        this.isTemplateMode = propManager.isTemplateMode();
        this.isBelowVersion120 = ConfigUtils.isBelowVersion120(propManager);
        this.doneInit = false;
        jbInit();
        // Runs while doneInit is false, so setting the checkbox and fields here is not treated as
        // a user edit.
        populateValues();
        // The document listener attaches after populateValues, so the private key placeholder
        // written there never reaches it.
        initialize();
        // Applies the enable state explicitly, because the item listener ignored the checkbox
        // change made during populateValues.
        initializeState();

        // The older layout has one compact grid. The newer one stacks four titled sections and
        // needs the taller height.
        if (isBelowVersion120)
        {
            this.setPreferredSize(new Dimension(paneWidth, paneHeight));
        }
        else
        {
            this.setPreferredSize(new Dimension(paneWidth, paneHeight_120mode));
        }

        // From here on, checkbox toggles and private key edits are handled by the listeners.
        doneInit = true;
    }

    /**
     * Enables or disables every control at once, without looking at chkEnableCW. A later checkbox
     * toggle reapplies guiComponentsState to the fields.
     */
    @Override
    public void setGUIEnabled(boolean enabled)
    {
        chkEnableCW.setEnabled(enabled);
        txtHost.setEnabled(enabled);
        txtCompanyName.setEnabled(enabled);
        txtPublicApiKey.setEnabled(enabled);
        pwdPrivateApiKey.setEnabled(enabled);
        txtCompanyId.setEnabled(enabled);
        txtTicketPriority.setEnabled(enabled);
        txtServiceBoard.setEnabled(enabled);
        chkConfiguration.setEnabled(enabled);
    }

    /**
     * Builds one of two layouts. Both share the enable checkbox panel and the tips panel, and both
     * reuse the same field instances, so only one branch may add them.
     */
    private void jbInit()
    {
        // The checkboxes were created without text, so this is where they get their captions.
        chkEnableCW.setText(enableCWCheckboxText);
        lblHost.setText(hostLblText);
        lblCompanyName.setText(companyNameLblText);
        lblPublicApiKey.setText(publicApiKeyLblText);
        lblPrivateApiKey.setText(privateApiKeyLblText);
        lblCompanyId.setText(companyIdLblText);
        lblTicketPriority.setText(ticketPriorityLblText);
        lblServiceBoard.setText(serviceBoardLblText);
        chkConfiguration.setText(configurationCheckboxText);
        lbl_v12_0_1_EndLblText.setText(v12_0_1_EndLblText);

        // Holds only the enable checkbox. It sits at the top in both layouts.
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.PAGE_AXIS));
        p.add(chkEnableCW);

        // Info icon followed by the general tip text. It is placed at the bottom in both layouts.
        JLabel infoIconLbl = new JLabel();
        infoIconLbl.setIcon(VpmUIManager.getIcon("info.icon"));
        JLabel tipsLabel = new JLabel(tipsText);
        JPanel pTips = new JPanel();
        pTips.setLayout(new BoxLayout(pTips, BoxLayout.LINE_AXIS));
        pTips.add(infoIconLbl);
        pTips.add(Box.createVerticalGlue());
        pTips.add(tipsLabel);

        // The older layout shows only site, company, both keys and company ID. Ticket priority,
        // service board and the configuration checkbox are never added to it.
        if (isBelowVersion120)
        {
            // With the default text and PRIVATE_PUBLIC_LEN of 247, the tooltip reads "Must be
            // between 1 and 247 characters.".
            Object[] arguments = { new Integer(PRIVATE_PUBLIC_LEN) };
            String s = MessageFormat.format(publicPrivateApiKeyTooltipText, arguments);
            txtPublicApiKey.setToolTipText(s);
            pwdPrivateApiKey.setToolTipText(s);

            // Two-column grid: labels in column 0 with no horizontal weight, fields in column 1
            // with weight 1.0, so only the fields widen.
            JPanel pFields = new JPanel(new GridBagLayout());

            pFields.add(lblHost, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 26, 5, 5), 0, 0));
            pFields.add(txtHost, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 15), 0, 0));
            pFields.add(lblCompanyName, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 26, 5, 5), 0, 0));
            pFields.add(txtCompanyName, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 15), 0, 0));
            pFields.add(lblPublicApiKey, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 26, 5, 5), 0, 0));
            pFields.add(txtPublicApiKey, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 15), 0, 0));
            pFields.add(lblPrivateApiKey, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 26, 5, 5), 0, 0));
            pFields.add(pwdPrivateApiKey, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 15), 0, 0));
            // Spans both columns and has a larger top inset, which separates the company ID from
            // the credential rows.
            pFields.add(new JLabel(companyIdTipText), new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 26, 5, 5), 0, 0));
            pFields.add(lblCompanyId, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 26, 5, 5), 0, 0));
            pFields.add(txtCompanyId, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 15), 0, 0));
            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the glue fills the rest of the
            // last row. Its weights absorb extra space and keep the rows at the top.
            pFields.add(Box.createGlue(), new GridBagConstraints(0, 6, 0, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

            // The BorderLayout places the checkbox panel at the top, the fields in the center and
            // the tips at the bottom, with a vertical gap of 5.
            this.setBorder(BorderFactory.createEmptyBorder(6, 6, 10, 10));
            this.setLayout(new BorderLayout(0, 5));
            this.add(p, BorderLayout.NORTH);
            this.add(pFields, BorderLayout.CENTER);
            this.add(pTips, BorderLayout.SOUTH);
        }
        else
        {
            // Credentials section: site, login company and both API keys. The labels are
            // right-aligned against the fields.
            JPanel p1 = new JPanel();
            p1.setLayout(new GridBagLayout());
            p1.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder(credentialsBorderTitle),
                    BorderFactory.createEmptyBorder(0, 5, 5, 5)));
            p1.add(lblHost, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
            p1.add(txtHost, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
            p1.add(lblCompanyName, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
            p1.add(txtCompanyName, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
            p1.add(lblPublicApiKey, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
            p1.add(txtPublicApiKey, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
            p1.add(lblPrivateApiKey, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
            p1.add(pwdPrivateApiKey, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
            // Vertical glue takes the section's extra height, so the rows stay at the top.
            p1.add(Box.createGlue(), new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

            // Company section: a hint spanning both columns, then the company ID row.
            JPanel p2 = new JPanel();
            p2.setLayout(new GridBagLayout());
            p2.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder(companyBorderTitle),
                    BorderFactory.createEmptyBorder(0, 5, 5, 5)));
            p2.add(tipCompany, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
            p2.add(lblCompanyId, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(5, 37, 0, 5), 0, 0));
            p2.add(txtCompanyId, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
            p2.add(Box.createGlue(), new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

            // Service desk section. The service board row carries an extra trailing label in
            // column 2, so the ticket priority field spans columns 1 and 2 to line up.
            JPanel p3 = new JPanel();
            p3.setLayout(new GridBagLayout());
            p3.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder(serviceDeskBorderTitle),
                    BorderFactory.createEmptyBorder(0, 5, 5, 5)));
            p3.add(tipServiceDesk, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
            p3.add(lblTicketPriority, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(5, 25, 0, 5), 0, 0));
            p3.add(txtTicketPriority, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
            p3.add(lblServiceBoard, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(5, 25, 0, 5), 0, 0));
            p3.add(txtServiceBoard, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
            p3.add(lbl_v12_0_1_EndLblText, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(5, 0, 0, 15), 0, 0));
            p3.add(Box.createGlue(), new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

            // Configuration section: a hint and the checkbox for reusing an existing
            // configuration.
            JPanel p4 = new JPanel();
            p4.setLayout(new GridBagLayout());
            p4.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder(configurationBorderTitle),
                    BorderFactory.createEmptyBorder(0, 5, 5, 5)));
            p4.add(tipConfiguration, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
            p4.add(chkConfiguration, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
            p4.add(Box.createGlue(), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

            // Stacks the sections in a single column. Each section fills the width, and the tips
            // panel gets extra top space.
            this.setLayout(new GridBagLayout());
            this.setBorder(new EmptyBorder(10, 5, 10, 5));
            this.add(p, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
            this.add(p1, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
            this.add(p2, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
            this.add(p3, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
            this.add(p4, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
            this.add(pTips, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        }
    }

    /**
     * Attaches the listeners. Each handler does nothing until doneInit is set, except the focus
     * handler, which has no guard.
     */
    private void initialize()
    {
        chkEnableCW.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // Toggles made while populateValues runs are skipped here; initializeState applies
                // them afterwards.
                if (!doneInit)
                    return;
                guiComponentsState();
            }
        });

        // Any insert into or removal from the private key text marks the key as edited and reports
        // content status.
        DocumentListener docListener = new DocumentListener()
        {
            // Attribute changes do not alter the key text, so they do not count as an edit.
            public void changedUpdate(DocumentEvent e)
            {
            }

            public void insertUpdate(DocumentEvent e)
            {
                if (!doneInit)
                    return;
                // Once set, this flag is never reset on this pane. Deleting the placeholder
                // therefore counts as an edit even if the same key is retyped.
                privateApiKeyChanged = true;
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e)
            {
                if (!doneInit)
                    return;
                privateApiKeyChanged = true;
                fireContentStatus(getContentState());
            }
        };
        pwdPrivateApiKey.getDocument().addDocumentListener(docListener);

        // Selecting all on focus means the first keystroke replaces the placeholder spaces instead
        // of being added to them.
        FocusListener fl = new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                Object o = e.getSource();
                if (o instanceof JPasswordField)
                    ((JPasswordField)o).selectAll();
            }

            public void focusLost(FocusEvent e)
            {
            }
        };
        pwdPrivateApiKey.addFocusListener(fl);
    }

    /**
     * Called once from the constructor to apply the enable state and report the starting content
     * status.
     */
    private void initializeState()
    {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Enables each input field only while ConnectWise is checked. The enable checkbox itself is
     * left alone.
     */
    private void guiComponentsState()
    {
        boolean b = chkEnableCW.isSelected();
        txtHost.setEnabled(b);
        txtCompanyName.setEnabled(b);
        txtPublicApiKey.setEnabled(b);
        pwdPrivateApiKey.setEnabled(b);
        txtCompanyId.setEnabled(b);
        txtTicketPriority.setEnabled(b);
        txtServiceBoard.setEnabled(b);
        chkConfiguration.setEnabled(b);
    }

    /**
     * Does nothing when no property is stored, which leaves the controls empty and the checkbox
     * clear.
     */
    private void populateValues()
    {
        // The cast assumes the manager returns a ConnectWiseObj, or null, for this key.
        cwObj = (ConnectWiseObj) propManager.getProp("connectwise", "");
        if (cwObj != null)
        {
            chkEnableCW.setSelected(cwObj.getEnabled());

            txtHost.setText(cwObj.getHost());
            txtCompanyName.setText(cwObj.getCompany());
            txtCompanyId.setText(cwObj.getCompanyId());
            txtTicketPriority.setText(cwObj.getTicketPriority());
            txtServiceBoard.setText(cwObj.getServiceBoard());
            // A null configuration flag is shown as unchecked.
            chkConfiguration.setSelected((cwObj.getConfiguration() == null) ? false : cwObj.getConfiguration());

            // The public key is stored encrypted and decrypted here for display; the private key
            // is never decrypted.
            String publicApiKey = EncryptWrapper.decrypt(cwObj.getPublicApiKey());
            txtPublicApiKey.setText(publicApiKey);

            // A stored private key is shown only as a blank placeholder
            String privateApiKey = cwObj.getPrivateApiKey();
            // A non-empty placeholder lets validateValues accept an untouched stored key. Its
            // length is not checked while privateApiKeyChanged is false.
            if (privateApiKey == null || privateApiKey.equals(""))
                pwdPrivateApiKey.setText("");
            else
                pwdPrivateApiKey.setText("                     ");
        }
    }

    /**
     * Copies the controls into cwObj, creating it if nothing was stored. It runs only from ok(),
     * after validation has passed.
     */
    private void syncValues()
    {
        if (cwObj == null)
            cwObj = new ConnectWiseObj();

        boolean cwEnabled = chkEnableCW.isSelected();
        cwObj.setEnabled(cwEnabled);

        // When enabled, text fields are trimmed before storing, but both API keys are encrypted
        // exactly as typed.
        if (cwEnabled)
        {
            cwObj.setHost(txtHost.getText().trim());
            cwObj.setCompany(txtCompanyName.getText().trim());
            cwObj.setCompanyId(txtCompanyId.getText().trim());
            cwObj.setTicketPriority(txtTicketPriority.getText().trim());
            cwObj.setServiceBoard(txtServiceBoard.getText().trim());
            cwObj.setConfiguration(chkConfiguration.isSelected());

            String value = EncryptWrapper.encrypt(txtPublicApiKey.getText());
            cwObj.setPublicApiKey(value);

            // Without an edit, the field still holds the placeholder, so the encrypted key already
            // in cwObj is kept rather than overwritten with spaces.
            if (privateApiKeyChanged)
            {
                value = EncryptWrapper.encrypt(new String(pwdPrivateApiKey.getPassword()));
                cwObj.setPrivateApiKey(value);
            }
        }
        else
        {
            // Disabling clears every stored value, including both encrypted keys. Re-enabling
            // later requires entering the keys again.
            cwObj.setHost("");
            cwObj.setCompany("");
            cwObj.setPublicApiKey("");
            cwObj.setPrivateApiKey("");
            cwObj.setCompanyId("");
            cwObj.setTicketPriority("");
            cwObj.setServiceBoard("");
            cwObj.setConfiguration(false);
        }
    }

    /**
     * Returns 1 and saves nothing if validation fails; the failing field already has focus and an
     * error dialog has been shown. Returns 0 after storing cwObj.
     */
    @Override
    public int ok()
    {
        boolean isSuccess = validateValues();
        if (!isSuccess)
            return 1;

        // Runs before syncValues, and only in template mode with ConnectWise enabled.
        if (isTemplateMode && chkEnableCW.isSelected())
            InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager, "connectwise");

        syncValues();

        // The same cwObj instance read in populateValues is written back, now carrying the edits.
        propManager.putProp(cwObj);
        return 0;
    }

    /**
     * Checks the fields in display order and stops at the first failure: site, login company,
     * public key, private key, then company ID. Each failure shows a dialog and moves focus to
     * that field.
     */
    private boolean validateValues()
    {
        // When ConnectWise is disabled, nothing is checked, because syncValues clears all values
        // anyway.
        if (!chkEnableCW.isSelected())
            return true;

        String host = new String(txtHost.getText().trim());
        if (host.equals(""))
        {
            UtilDialog.error(getTopLevelAncestor(), emptyHostMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtHost.requestFocusInWindow();
            return false;
        }
        else
        {
            try
            {
                // The site must be a bare authority. "cw.example:8080" parses with the authority
                // "cw.example:8080" and passes. "cw.example/api" has the authority "cw.example",
                // which does not match, so it is rejected. An input that is not a valid URI lands
                // in the catch block.
                URI uri = new URI("http://" + host);
                String authority = uri.getAuthority();
                if (authority == null)
                {
                    UtilDialog.error(getTopLevelAncestor(), hostNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtHost.requestFocusInWindow();
                    return false;
                }
                else if (!host.equals(uri.getAuthority()))
                {
                    UtilDialog.error(getTopLevelAncestor(), hostNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtHost.requestFocusInWindow();
                    return false;
                }
            }
            catch (Exception e)
            {
                // A URISyntaxException, for example from a space in the site, is reported with the
                // same message as the other invalid cases.
                UtilDialog.error(getTopLevelAncestor(), hostNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtHost.requestFocusInWindow();
                return false;
            }
        }

        String companyName = new String(txtCompanyName.getText().trim());
        if (companyName.equals(""))
        {
            UtilDialog.error(getTopLevelAncestor(), emptyCompanyNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtCompanyName.requestFocusInWindow();
            return false;
        }

        // Not trimmed, so leading or trailing spaces count toward the length limit and are stored
        // encrypted as typed.
        String publicKey = new String(txtPublicApiKey.getText());
        if (publicKey.equals(""))
        {
            UtilDialog.error(getTopLevelAncestor(), emptyPublicApiKeyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtPublicApiKey.requestFocusInWindow();
            return false;
        }
        else if (publicKey.length() > PRIVATE_PUBLIC_LEN)
        {
            // A 248-character public key fails here; 247 characters pass.
            Object[] arguments = { new Integer(PRIVATE_PUBLIC_LEN) };
            String s = MessageFormat.format(invalidPublicApiKeyLenMsg, arguments);
            UtilDialog.error(getTopLevelAncestor(), s, ConfigConst.GENERIC_DIALOG_TITLE);
            txtPublicApiKey.requestFocusInWindow();
            return false;
        }

        // An untouched stored key still holds the placeholder spaces, so it passes this emptiness
        // check.
        String privateKey = new String(pwdPrivateApiKey.getPassword());
        if (privateKey == null || privateKey.length() < 1)
        {
            UtilDialog.error(getTopLevelAncestor(), emptyPrivateApiKeyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            pwdPrivateApiKey.requestFocusInWindow();
            return false;
        }
        else if (privateApiKeyChanged && privateKey.length() > PRIVATE_PUBLIC_LEN)
        {
            // The length limit applies only after an edit, so the placeholder is never measured.
            Object[] arguments = { new Integer(PRIVATE_PUBLIC_LEN) };
            String s = MessageFormat.format(invalidPrivateApiKeyLenMsg, arguments);
            UtilDialog.error(getTopLevelAncestor(), s, ConfigConst.GENERIC_DIALOG_TITLE);
            pwdPrivateApiKey.requestFocusInWindow();
            return false;
        }

        // Trimmed, so a value of only spaces counts as empty.
        String companyID = new String(txtCompanyId.getText().trim());
        if (companyID.equals(""))
        {
            UtilDialog.error(getTopLevelAncestor(), emptyCompanyIDMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtCompanyId.requestFocusInWindow();
            return false;
        }

        return true;
    }

    /**
     * Maximum length for each API key. It is used in the tooltip and in both length checks.
     */
    static final int PRIVATE_PUBLIC_LEN = 247;

    /**
     * Sets the layout sizes and the English default texts. It must run before initLocalization,
     * which only overrides them.
     */
    private static void resourceDefaults()
    {
        paneWidth = 600;
        paneHeight = 260;
        paneHeight_120mode = 480;
        txtFieldWidth = 400;

        enableCWCheckboxText = "Enable ConnectWise";
        hostLblText = "Site";
        companyNameLblText = "Login Company";
        publicApiKeyLblText = "Public API Key";
        privateApiKeyLblText = "Private API Key";
        companyIdLblText = "Company ID";
        ticketPriorityLblText = "Ticket Priority";
        serviceBoardLblText = "Service Board";
        configurationCheckboxText = "Use existing Configuration (Fireware OS v12.0.1)";
        v12_0_1_EndLblText = "Fireware OS v12.0.1";

        // Wrapped in html so the JLabel can wrap the long text across lines.
        tipsText = "<html>ConnectWise is a new feature on the Firebox to support ConnectWise Server. It is only supported in Fireware OS 11.12 or higher.</html>";
        // The tooltip uses a plain {0} placeholder, while the two length messages use {0,number}.
        // Both are filled from PRIVATE_PUBLIC_LEN through MessageFormat.
        publicPrivateApiKeyTooltipText = "Must be between 1 and {0} characters.";
        companyIdTipText = "You must associate the Firebox with an active Company.";
        tipsCompany = "You must associate the Firebox with an active Company.";
        tipsServiceDesk = "Ticket Priorities and Service Boards to use for tickets created by the Firebox.";
        tipsConfiguration = "You may choose to use an existing Configuration. Otherwise, a new one will be created.";

        emptyHostMsg = "Please enter the site.";
        emptyCompanyNameMsg = "Please enter the company name.";
        emptyPublicApiKeyMsg = "Please enter the public API key.";
        emptyPrivateApiKeyMsg = "Please enter the private API key.";
        emptyCompanyIDMsg = "Please enter the company ID.";
        hostNotValidMsg = "The site must not contain a scheme or a path.";
        invalidPublicApiKeyLenMsg = "Public Key must be between 1 and {0,number} characters.";
        invalidPrivateApiKeyLenMsg = "Private Key must be between 1 and {0,number} characters.";

        credentialsBorderTitle = "Login Credentials";
        companyBorderTitle = "Company";
        serviceDeskBorderTitle = "Service Desk";
        configurationBorderTitle = "Configuration";
    }

    /**
     * Each key replaces its default only when the bundle returns a non-null value. The numeric
     * keys go through Integer.parseInt, so a non-numeric value throws and stops the remaining
     * overrides.
     */
    private static void initLocalization()
    {
        String paneWidthStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.paneWidth");
        if (paneWidthStr != null)
            paneWidth = Integer.parseInt(paneWidthStr);

        String paneHeightStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.paneHeight");
        if (paneHeightStr != null)
            paneHeight = Integer.parseInt(paneHeightStr);

        String paneHeight120ModeStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.paneHeight_120mode");
        if (paneHeight120ModeStr != null)
            paneHeight_120mode = Integer.parseInt(paneHeight120ModeStr);

        String txtFieldWidthStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.txtFieldWidth");
        if (txtFieldWidthStr != null)
            txtFieldWidth = Integer.parseInt(txtFieldWidthStr);

        // From here on, the local variables shadow the static fields of the same name, so the
        // assignment must be qualified with the class name to reach the field.
        String enableCWCheckboxText = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.enableCWCheckboxText");
        if (enableCWCheckboxText != null)
        	ConnectWisePane.enableCWCheckboxText = enableCWCheckboxText;

        String hostLblText = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.hostLblText");
        if (hostLblText != null)
        	ConnectWisePane.hostLblText = hostLblText;

        String companyNameLblText = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.companyNameLblText");
        if (companyNameLblText != null)
        	ConnectWisePane.companyNameLblText = companyNameLblText;

        String publicApiKeyLblText = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.publicApiKeyLblText");
        if (publicApiKeyLblText != null)
        	ConnectWisePane.publicApiKeyLblText = publicApiKeyLblText;

        String privateApiKeyLblText = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.privateApiKeyLblText");
        if (privateApiKeyLblText != null)
        	ConnectWisePane.privateApiKeyLblText = privateApiKeyLblText;

        String companyIdLblText = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.companyIdLblText");
        if (companyIdLblText != null)
        	ConnectWisePane.companyIdLblText = companyIdLblText;

        String ticketPriorityLblText = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.ticketPriorityLblText");
        if (ticketPriorityLblText != null)
        	ConnectWisePane.ticketPriorityLblText = ticketPriorityLblText;

        String serviceBoardLblText = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.serviceBoardLblText");
        if (serviceBoardLblText != null)
        	ConnectWisePane.serviceBoardLblText = serviceBoardLblText;

        String configurationCheckboxText = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.configurationCheckboxText");
        if (configurationCheckboxText != null)
        	ConnectWisePane.configurationCheckboxText = configurationCheckboxText;

        String v12_0_1_EndLblText = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.v12_0_1_EndLblText");
        if (v12_0_1_EndLblText != null)
        	ConnectWisePane.v12_0_1_EndLblText = v12_0_1_EndLblText;

        String tipsTextStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.tipsText");
        if (tipsTextStr != null)
        	ConnectWisePane.tipsText = tipsTextStr;

        String tipsCompanyStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.tipsCompany");
        if (tipsCompanyStr != null)
        	ConnectWisePane.tipsCompany = tipsCompanyStr;

        String tipsServiceDeskStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.tipsServiceDesk");
        if (tipsServiceDeskStr != null)
        	ConnectWisePane.tipsServiceDesk = tipsServiceDeskStr;

        String tipsConfigurationStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.tipsConfiguration");
        if (tipsConfigurationStr != null)
        	ConnectWisePane.tipsConfiguration = tipsConfigurationStr;

        String publicPrivateApiKeyTooltipTextStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.publicPrivateApiKeyTooltipText");
        if (publicPrivateApiKeyTooltipTextStr != null)
        	ConnectWisePane.publicPrivateApiKeyTooltipText = publicPrivateApiKeyTooltipTextStr;

        String emptyHostMsgStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.emptyHostMsg");
        if (emptyHostMsgStr != null)
        	ConnectWisePane.emptyHostMsg = emptyHostMsgStr;

        String hostNotValidMsgStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.hostNotValidMsg");
        if (hostNotValidMsgStr != null)
        	ConnectWisePane.hostNotValidMsg = hostNotValidMsgStr;

        String emptyCompanyNameMsgStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.emptyCompanyNameMsg");
        // No local variable shadows this field, so the unqualified name already refers to the
        // static field.
        if (emptyCompanyNameMsgStr != null)
            emptyCompanyNameMsg = emptyCompanyNameMsgStr;

        String emptyPublicApiKeyMsgStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.emptyPublicApiKeyMsg");
        if (emptyPublicApiKeyMsgStr != null)
        	ConnectWisePane.emptyPublicApiKeyMsg = emptyPublicApiKeyMsgStr;

        String invalidPublicApiKeyLenMsgStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.invalidPublicApiKeyLenMsg");
        if (invalidPublicApiKeyLenMsgStr != null)
        	ConnectWisePane.invalidPublicApiKeyLenMsg = invalidPublicApiKeyLenMsgStr;

        String emptyPrivateApiKeyMsgStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.emptyPrivateApiKeyMsg");
        if (emptyPrivateApiKeyMsgStr != null)
        	ConnectWisePane.emptyPrivateApiKeyMsg = emptyPrivateApiKeyMsgStr;

        String invalidPrivateApiKeyLenMsgStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.invalidPrivateApiKeyLenMsg");
        if (invalidPrivateApiKeyLenMsgStr != null)
        	ConnectWisePane.invalidPrivateApiKeyLenMsg = invalidPrivateApiKeyLenMsgStr;

        String emptyCompanyIDMsgStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.emptyCompanyIDMsg");
        if (emptyCompanyIDMsgStr != null)
            emptyCompanyIDMsg = emptyCompanyIDMsgStr;

        String credentialsBorderTitleStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.credentialsBorderTitle");
        if (credentialsBorderTitleStr != null)
        	ConnectWisePane.credentialsBorderTitle = credentialsBorderTitleStr;

        String companyBorderTitleStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.companyBorderTitle");
        if (companyBorderTitleStr != null)
        	ConnectWisePane.companyBorderTitle = companyBorderTitleStr;

        String serviceDeskBorderTitleStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.serviceDeskBorderTitle");
        if (serviceDeskBorderTitleStr != null)
        	ConnectWisePane.serviceDeskBorderTitle = serviceDeskBorderTitleStr;

        // Last override. The border titles are read by jbInit when each section is built.
        String configurationBorderTitleStr = LocalizeUtils.getResStr(res, "ConnectWisePain.ui.configurationBorderTitle");
        if (configurationBorderTitleStr != null)
        	ConnectWisePane.configurationBorderTitle = configurationBorderTitleStr;

    }
}
