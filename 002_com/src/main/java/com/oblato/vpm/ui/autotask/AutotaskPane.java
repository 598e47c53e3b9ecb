/*
 * Builds a Swing property pane for the integration settings stored under the "autotask" property
 * key, loads them into a form, checks them and writes them back through an IPropertyManager.
 * Static setup runs first: resourceDefaults fills every label, message and size, then
 * initLocalization replaces whichever of them the resource bundle supplies. The constructor then
 * builds the layout, copies the stored AutotaskObj into the controls, attaches listeners, and sets
 * field enablement from the master checkbox. When the user confirms, ok() validates the form,
 * copies the controls back into the same AutotaskObj through syncValues and hands it to putProp.
 */
package com.oblato.vpm.ui.autotask;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AutotaskObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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

public class AutotaskPane extends AbstractPropPane
{
    /**
     * Receives any Throwable raised while the static block sets up defaults and the resource
     * bundle.
     */
    static Logger logger = Logger.getLogger(AutotaskPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.autotask.Resource";
    /**
     * Stays null until the static block loads the bundle; initLocalization reads its values from
     * here.
     */
    static ResourceBundle res = null;

    /**
     * These sizes and texts are static, so every pane instance shares them, and they are fixed
     * once class initialization ends.
     */
    private static int paneWidth;
    private static int paneHeight;
    private static int txtFieldWidth;
    private static String credentialsBorderTitle;
    private static String accountBorderTitle;
    private static String serviceDeskBorderTitle;
    private static String productBorderTitle;
    private static String configurationItemBorderTitle;
    private static String tipsText;
    private static String tipsAccount;
    private static String tipsServiceDesk;
    private static String tipsProduct;
    private static String tipsConfigurationItem;
    private static String enableATCheckboxText;
    private static String usernameLblText;
    private static String passwordLblText;
    private static String accountLblText;
    private static String ticketPriorityLblText;
    private static String ticketQueueLblText;
    private static String productTypeLblText;
    private static String configurationItemCheckboxText;
    /**
     * The validation messages that validateValues shows, one per field it checks.
     */
    private static String emptyUsernameMsg;
    private static String emptyPasswordMsg;
    private static String emptyAccountMsg;
    private static String emptyProductTypeMsg;
    private static String emptyTicketPriorityMsg;

    private IPropertyManager propManager;
    /**
     * Copied once in the constructor; ok() reads it to decide whether to prompt about inheritance
     * settings.
     */
    private boolean isTemplateMode = false;
    /**
     * Becomes true only through the password document listener after construction; syncValues
     * replaces the stored password only when this is set.
     */
    private boolean passwordChanged = false;
    /**
     * Listeners return at once while this is false; the constructor sets it true as its last step.
     */
    private boolean doneInit = false;

    private JCheckBox chkEnableAT = new JCheckBox();
    /**
     * These initializers read static label text, and class initialization, the static block
     * included, finishes before any instance is built, so the labels get the localized strings.
     */
    private JLabel lblUsername = new JLabel(usernameLblText, SwingConstants.TRAILING);
    private JLabel lblPassword = new JLabel(passwordLblText, SwingConstants.TRAILING);
    private JLabel lblAccount = new JLabel(accountLblText, SwingConstants.TRAILING);
    private JLabel lblTicketPriority = new JLabel(ticketPriorityLblText, SwingConstants.TRAILING);
    private JLabel lblTicketQueue = new JLabel(ticketQueueLblText, SwingConstants.TRAILING);
    private JLabel lblProductType = new JLabel(productTypeLblText, SwingConstants.TRAILING);
    private JLabel tipAccount = new JLabel(tipsAccount, SwingConstants.TRAILING);
    private JLabel tipServiceDesk = new JLabel(tipsServiceDesk, SwingConstants.TRAILING);
    private JLabel tipProduct = new JLabel(tipsProduct, SwingConstants.TRAILING);
    private JLabel tipConfigurationItem = new JLabel(tipsConfigurationItem, SwingConstants.TRAILING);
    private JCheckBox chkConfigurationItem = new JCheckBox();
    
    private JTextField txtUsername = new JTextField();
    /**
     * Typed as JPasswordField, so the focus listener's instanceof check matches this field.
     */
    private JPasswordField pwdPassword = new PasswordFieldExtended();
    private JTextField txtAccount = new JTextField();
    private JTextField txtTicketPriority = new JTextField();
    private JTextField txtTicketQueue = new JTextField();
    private JTextField txtProductType = new JTextField();
  
    /**
     * Shared by populateValues, syncValues and ok(); null if the property manager held no value
     * and syncValues has not run yet.
     */
    private AutotaskObj atObj;
    
    /**
     * Runs once per class load, before any constructor and before the label fields above are
     * initialized.
     */
    static
    {
        try
        {
            // Defaults are set first, so every text and size has a value even if loading the
            // bundle or any later step fails.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e)
        {
            // Any failure is logged and swallowed, so the class still loads; values set before the
            // failure stay in effect.
            logger.error(e.getMessage(), e);
        }
    }

    public AutotaskPane(IPropertyManager propManager)
    {
        // A null manager is rejected before it is used for the template flag and the property
        // lookup.
        Assert.isTrue(propManager != null);

        this.propManager = propManager;
        this.isTemplateMode = propManager.isTemplateMode();
        this.doneInit = false;
        // The order matters: controls must exist before populateValues fills them, and listeners
        // are attached in initialize only after that, so loading stored values never counts as a
        // user edit of the password.
        jbInit();
        populateValues();
        initialize();
        // Sets enablement from the loaded checkbox state and reports the initial content state.
        initializeState();
        this.setPreferredSize(new Dimension(paneWidth, paneHeight));
        // Only from here on do the checkbox and password listeners react to events.
        this.doneInit = true;
    }

    //////////////////////////////////
    //  Abstract Method Overrides
    //////////////////////////////////
    
    @Override
    public void setGUIEnabled(boolean enabled)
    {
        // Sets every control, the master checkbox included, straight to the given flag; unlike
        // guiComponentsState it does not consult the checkbox.
        this.chkEnableAT.setEnabled(enabled);
        this.txtUsername.setEnabled(enabled);
        this.pwdPassword.setEnabled(enabled);
        this.txtAccount.setEnabled(enabled);
        this.txtProductType.setEnabled(enabled);
        this.txtTicketPriority.setEnabled(enabled);
        this.txtTicketQueue.setEnabled(enabled);
        this.chkConfigurationItem.setEnabled(enabled);
    }
    
    /**
     * Builds a column of titled section panels in which column 0 holds right-aligned labels and
     * column 1 holds the inputs.
     */
    private void jbInit()
    {
        chkEnableAT.setText(enableATCheckboxText);
        chkConfigurationItem.setText(configurationItemCheckboxText);
        
        // Panel for enable checkbox
        JPanel enablePanel = new JPanel();
        enablePanel.setLayout(new BoxLayout(enablePanel, BoxLayout.PAGE_AXIS));
        enablePanel.add(chkEnableAT);

        // Panel for login credentials
        JPanel credentialsPanel = new JPanel();
        credentialsPanel.setLayout(new GridBagLayout());
        credentialsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(credentialsBorderTitle),
             BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        
        // Labels take no extra width (weightx 0.0), while fields have weightx 1.0 and HORIZONTAL
        // fill, so they absorb any extra width the section panel gets.
        credentialsPanel.add(lblUsername, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 25, 0, 5), 0, 0));
        credentialsPanel.add(txtUsername, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
        credentialsPanel.add(lblPassword, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 25, 0, 5), 0, 0));
        credentialsPanel.add(pwdPassword, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));

        credentialsPanel.add(Box.createGlue(), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));


        
        //Panel for Account
        JPanel accountPanel = new JPanel();
        accountPanel.setLayout(new GridBagLayout());
        accountPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(accountBorderTitle),
             BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        
        
        // Each tip label spans both grid columns, so it sits above the label and field row it
        // describes.
        accountPanel.add(tipAccount, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 5), 0, 0));
        accountPanel.add(lblAccount, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 34, 0, 5), 0, 0));
        accountPanel.add(txtAccount, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
        accountPanel.add(Box.createGlue(), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        

        // Panel for Service Desk (Tickets)
        JPanel serviceDeskPanel = new JPanel();
        serviceDeskPanel.setLayout(new GridBagLayout());
        serviceDeskPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(serviceDeskBorderTitle),
             BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        
        serviceDeskPanel.add(tipServiceDesk, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 5), 0, 0));
        serviceDeskPanel.add(lblTicketPriority, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 42, 0, 5), 0, 0));
        serviceDeskPanel.add(txtTicketPriority, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
        serviceDeskPanel.add(lblTicketQueue, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 42, 0, 5), 0, 0));
        serviceDeskPanel.add(txtTicketQueue, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
        serviceDeskPanel.add(Box.createGlue(), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));


        
        // Panel for Product
        JPanel productPanel = new JPanel();
        productPanel.setLayout(new GridBagLayout());
        productPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(productBorderTitle),
             BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        
        productPanel.add(tipProduct, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(5, 0, 0, 5), 0, 0));
        productPanel.add(lblProductType, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 38, 0, 5), 0, 0));
        productPanel.add(txtProductType, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 15), 0, 0));
        productPanel.add(Box.createGlue(), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        
        // Panel for Configuration Item
        JPanel configurationItemPanel = new JPanel();
        configurationItemPanel.setLayout(new GridBagLayout());
        configurationItemPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(configurationItemBorderTitle),
             BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        
        
        configurationItemPanel.add(tipConfigurationItem, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 5), 0, 0));
        // The checkbox goes into column 1 so it lines up with the input fields of the other
        // sections.
        configurationItemPanel.add(chkConfigurationItem, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 5, 0, 5), 0, 0));
        configurationItemPanel.add(Box.createGlue(), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        

      
        
        // Panel for tips section
        JLabel lblIcon = new JLabel();
        // The icon is fetched by its key from VpmUIManager.
        lblIcon.setIcon(VpmUIManager.getIcon("info.icon"));
        JLabel lblTips = new JLabel(tipsText);
        JPanel tipsPanel = new JPanel();
        tipsPanel.setLayout(new BoxLayout(tipsPanel, BoxLayout.LINE_AXIS));
        tipsPanel.add(lblIcon);
        tipsPanel.add(Box.createVerticalGlue());
        tipsPanel.add(lblTips);
        // Add Border Panels to this, the main panel.
        this.setLayout(new GridBagLayout());

        this.setBorder(new EmptyBorder(10, 5, 10, 5));
        // Sections are stacked in rows 0 to 6 with weightx 1.0 and HORIZONTAL fill, so all of them
        // stretch to the pane's width and each is followed by a 5-pixel gap.
        this.add(enablePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0), 0, 0));
        this.add(credentialsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0), 0, 0));
        this.add(accountPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0), 0, 0));
        this.add(serviceDeskPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0), 0, 0));
        this.add(productPanel, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0), 0, 0));
        this.add(configurationItemPanel, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0), 0, 0));
        // The tips panel gets a 10-pixel top inset instead of the bottom gap, which sets it apart
        // from the sections above.
        this.add(tipsPanel, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10,0,0,0), 0, 0));
 
    }

    /**
     * Registers the listeners; it runs after populateValues, so setting the loaded values fires no
     * events into them.
     */
    private void initialize()
    {
        ItemListener itemListener;
        itemListener = new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // Ignores changes made before construction finishes; initializeState applies the
                // initial enablement explicitly.
                if (doneInit == false)
                {
                    return;
                }
                // Toggling the master checkbox enables or disables all dependent inputs at once.
                guiComponentsState();
            }
        };
        chkEnableAT.addItemListener(itemListener);
        // Any edit of the password field marks the password as changed
        DocumentListener dl = new DocumentListener()
        {
            // Attribute changes do not alter the password text, so they are ignored.
            public void changedUpdate(DocumentEvent ev)
            {
            }

            public void insertUpdate(DocumentEvent ev)
            {
                if (doneInit == false)
                {
                    return;
                }
                // Any insert or remove counts as a change, even if the final text equals the old
                // one; for example, deleting a character and typing it again still sets the flag.
                passwordChanged = true;
                // Reports the new state through the inherited fireContentStatus so listeners of
                // the pane see the edit.
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent ev)
            {
                if (doneInit == false)
                {
                    return;
                }
                passwordChanged = true;
                fireContentStatus(getContentState());
            }
        };
        // Listening on the document catches both typing and programmatic setText calls made after
        // construction.
        pwdPassword.getDocument().addDocumentListener(dl);

        // Selected Text in Password box on Gain Focus
        FocusListener aFocusListener = new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                Object c = e.getSource();
                if (c instanceof JPasswordField)
                {
                    JPasswordField apf = (JPasswordField) c;
                    // Selecting all on focus makes the first keystroke replace the whole
                    // placeholder rather than append to it.
                    apf.selectAll();
                }
            }

            public void focusLost(FocusEvent e)
            {
            }
        };
        pwdPassword.addFocusListener(aFocusListener);
    }

    /**
     * Runs once after the listeners are attached; later enablement changes come from the checkbox
     * listener.
     */
    private void initializeState()
    {
        /// Over arching Enable Flag
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    private void guiComponentsState()
    {
        // Only the dependent inputs follow the checkbox; the checkbox itself stays enabled so the
        // user can turn the feature back on.
        boolean enabled = chkEnableAT.isSelected();

        txtUsername.setEnabled(enabled);
        pwdPassword.setEnabled(enabled);
        txtAccount.setEnabled(enabled);
        txtProductType.setEnabled(enabled);
        txtTicketPriority.setEnabled(enabled);
        txtTicketQueue.setEnabled(enabled);
        chkConfigurationItem.setEnabled(enabled);
    }

    private void populateValues()
    {
        // A null result leaves every control at its initial empty or unchecked state, and
        // syncValues later creates a new AutotaskObj.
        atObj = (AutotaskObj) propManager.getProp("autotask", "");
        if (atObj != null)
        {
            // The ticket queue and the other text values are shown exactly as stored; only user
            // input is trimmed, in syncValues.
            chkEnableAT.setSelected(atObj.getEnabled());
            txtUsername.setText(atObj.getUsername());
            txtAccount.setText(atObj.getAccount());
            txtProductType.setText(atObj.getProductType());
            txtTicketPriority.setText(atObj.getTicketPriority());
            txtTicketQueue.setText(atObj.getTicketQueue());
            chkConfigurationItem.setSelected(atObj.getConfigurationItem());

            String clear = atObj.getPassword();
            // A null or empty stored password leaves the field empty; otherwise the field gets a
            // run of spaces, so the field is non-empty and validateValues passes without retyping,
            // while passwordChanged stays false and the stored value is kept.
            if (clear == null || clear.equals(""))
            {
                pwdPassword.setText("");
            }
            else
            {
                // placeholder so the stored password is not shown
                pwdPassword.setText("                     ");
            }
        }
    }

    /**
     * Copies the form into atObj, which ok() then hands to putProp; it assumes validateValues has
     * already passed when the feature is enabled.
     */
    private void syncValues()
    {
        if (atObj == null)
        {
            atObj = new AutotaskObj();
        }
        boolean enabled = chkEnableAT.isSelected();
        atObj.setEnabled(enabled);
        if (enabled)
        {
            // Text values are trimmed before storing; for example, "  admin " is saved as "admin".
            atObj.setUsername(txtUsername.getText().trim());

            // When the password was not edited, atObj keeps the password it was loaded with, so
            // the placeholder spaces are never stored.
            if (passwordChanged)
            {
                // The raw field characters, with no trimming, pass through EncryptWrapper.encrypt
                // before being set on atObj.
                String pass = EncryptWrapper.encrypt(new String(pwdPassword.getPassword()));

                atObj.setPassword(pass);
            }

            atObj.setAccount(txtAccount.getText().trim());
            atObj.setProductType(txtProductType.getText().trim());
            atObj.setTicketPriority(txtTicketPriority.getText().trim());
            atObj.setTicketQueue(txtTicketQueue.getText().trim());
            atObj.setConfigurationItem(chkConfigurationItem.isSelected());
        }
        else
        {
            // When disabled, every value is overwritten with an empty string or false, whatever
            // the form shows, so a later re-enable starts with an empty password field.
            atObj.setUsername("");
            atObj.setPassword("");
            atObj.setAccount("");
            atObj.setProductType("");
            atObj.setTicketPriority("");
            atObj.setTicketQueue("");
            atObj.setConfigurationItem(false);
            
        }
    }

    @Override
    public int ok()
    {
        // Returns 1 when validation fails and 0 after saving, so a failed check leaves atObj and
        // the property manager untouched.
        if (!validateValues())
        {
            return 1;
        }

        // In template mode, enabling the feature first prompts about other inheritance settings
        // tied to this key; this runs before the values are synced and stored.
        if (isTemplateMode && chkEnableAT.isSelected())
        {
            InheritanceSettingsObj.promptOtherInheritanceSettingChange(this.getTopLevelAncestor(), propManager, "autotask");
        }
        
        syncValues();
        // Stores the same atObj instance that populateValues loaded, now updated in place by
        // syncValues.
        propManager.putProp(atObj);
        return 0;
    }

    /**
     * Returns true at once when the feature is disabled; otherwise it checks username, password,
     * account, product and ticket priority in that order, stopping at the first empty one.
     */
    private boolean validateValues()
    {
        if (!chkEnableAT.isSelected())
        {
            return true;
        }

        // Input is trimmed before the test, so a username of only spaces, such as "   ", counts as
        // empty and shows emptyUsernameMsg.
        if (new String(txtUsername.getText().trim()).equals(""))
        {
            UtilDialog.error(this.getTopLevelAncestor(), emptyUsernameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            // Focus moves to the field that failed, so the user lands on the input to correct.
            txtUsername.requestFocusInWindow();
            return false;
        }

        // The password is not trimmed, so a single space, or the loaded placeholder, passes this
        // check.
        String pass = new String(pwdPassword.getPassword());

        if (pass == null || pass.length() < 1)
        {
            UtilDialog.error(this.getTopLevelAncestor(), emptyPasswordMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            pwdPassword.requestFocusInWindow();
            return false;
        }

        if (new String(txtAccount.getText().trim()).equals(""))
        {
            UtilDialog.error(this.getTopLevelAncestor(), emptyAccountMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtAccount.requestFocusInWindow();
            return false;
        }

        if (new String(txtProductType.getText().trim()).equals(""))
        {
            UtilDialog.error(this.getTopLevelAncestor(), emptyProductTypeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtProductType.requestFocusInWindow();
            return false;
        }

        if (new String(txtTicketPriority.getText().trim()).equals(""))
        {
            UtilDialog.error(this.getTopLevelAncestor(), emptyTicketPriorityMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtTicketPriority.requestFocusInWindow();
            return false;
        }

        return true;
    }

    // even if only default is used, call this to get the resourceDefaults
    private static void resourceDefaults()
    {
        // Gives each static text and size a fallback; the static block calls it before loading the
        // bundle, so the values hold even when no bundle entry exists.
        paneWidth = 525;
        paneHeight = 500;
        txtFieldWidth = 400;
        enableATCheckboxText = "Enable Autotask";
        usernameLblText = "Username";
        passwordLblText = "Password";
        accountLblText = "Account";
        productTypeLblText = "Product";
        ticketPriorityLblText = "Priority";
        ticketQueueLblText = "Queue";
        configurationItemCheckboxText = "Configuration Item";
        tipsText = "<html>Autotask is a new feature on the Firebox to support Autotask Server.</html>";
        tipsAccount = "You must associate the Firebox with an active Account.";
        tipsServiceDesk = "Priorities and Queues to use for tickets created by the Firebox.";
        tipsProduct = "You must associate the Firebox with an active Product.";
        tipsConfigurationItem = "You may choose to use an existing Configuration Item. Otherwise, a new one will be created.";
        
        emptyUsernameMsg = "Please enter the username.";
        emptyPasswordMsg = "Please enter the password.";
        emptyAccountMsg = "Please enter a account.";
        emptyTicketPriorityMsg = "Please enter a ticket priority.";
        emptyProductTypeMsg = "Please enter a product.";
        
        credentialsBorderTitle = "Login Credentials";
        accountBorderTitle = "Account";
        serviceDeskBorderTitle = "Service Desk (Tickets)";
        productBorderTitle = "Product";
        configurationItemBorderTitle = "Configuration Item";
 
    }

    // overrides the defaults with values from the resource bundle
    private static void initLocalization()
    {
        // Each entry is read in turn, and a null result leaves the default from resourceDefaults
        // in place.
        String tmp;

        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.paneWidth");
        if (tmp != null)
        {
            // A value that is not an integer makes parseInt throw; the static block catches it, so
            // this entry and every entry after it keep their defaults.
            paneWidth = Integer.parseInt(tmp);
        }

        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.paneHeight");
        if (tmp != null)
        {
            paneHeight = Integer.parseInt(tmp);
        }

        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.txtFieldWidth");
        if (tmp != null)
        {
            txtFieldWidth = Integer.parseInt(tmp);
        }

        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.enableATCheckboxText");
        if (tmp != null)
        {
            enableATCheckboxText = tmp;
        }

        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.usernameLblText");
        if (tmp != null)
        {
            usernameLblText = tmp;
        }

        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.passwordLblText");
        if (tmp != null)
        {
            passwordLblText = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.accountLblText");
        if (tmp != null)
        {
            accountLblText = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.productTypeLblText");
        if (tmp != null)
        {
            productTypeLblText = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.ticketPriorityLblText");
        if (tmp != null)
        {
            ticketPriorityLblText = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.ticketQueueLblText");
        if (tmp != null)
        {
            ticketQueueLblText = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.configurationItemCheckboxText");
        if (tmp != null)
        {
            configurationItemCheckboxText = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.tipsText");
        if (tmp != null)
        {
            tipsText = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.tipsAccount");
        if (tmp != null)
        {
            tipsAccount = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.tipsServiceDesk");
        if (tmp != null)
        {
            tipsServiceDesk = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.tipsProduct");
        if (tmp != null)
        {
            tipsProduct = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.tipsConfigurationItem");
        if (tmp != null)
        {
            tipsConfigurationItem = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.emptyUsernameMsg");
        if (tmp != null)
        {
            emptyUsernameMsg = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.emptyPasswordMsg");
        if (tmp != null)
        {
            emptyPasswordMsg = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.emptyAccountMsg");
        if (tmp != null)
        {
            emptyAccountMsg = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.emptyProductTypeMsg");
        if (tmp != null)
        {
            emptyProductTypeMsg = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.emptyTicketPriorityMsg");
        if (tmp != null)
        {
            emptyTicketPriorityMsg = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.credentialsBorderTitle");
        if (tmp != null)
        {
            credentialsBorderTitle = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.accountBorderTitle");
        if (tmp != null)
        {
            accountBorderTitle = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.serviceDeskBorderTitle");
        if (tmp != null)
        {
            serviceDeskBorderTitle = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.productBorderTitle");
        if (tmp != null)
        {
            productBorderTitle = tmp;
        }
        tmp = LocalizeUtils.getResStr(res, "AutotaskPain.ui.configurationItemBorderTitle");
        if (tmp != null)
        {
            configurationItemBorderTitle = tmp;
        }
    }
}
