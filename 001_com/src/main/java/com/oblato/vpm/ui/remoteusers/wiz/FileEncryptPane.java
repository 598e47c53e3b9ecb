/*
 * Wizard pane that collects a passphrase twice and, once the user has edited either field, stores
 * it encrypted on the wizard's group object. When the class loads, the static label and message
 * strings get English defaults, and any string found in the resource bundle replaces its default;
 * each instance copies these into its labels when it is built. The constructor builds the layout,
 * attaches document listeners, shows a placeholder if the group already has a passphrase, and
 * resets state. Throughout, doneInit stays false so that none of this setup counts as a user edit.
 * After that, each keystroke marks the passphrase as changed and tells the wizard whether both
 * fields are filled.
 */
package com.oblato.vpm.ui.remoteusers.wiz;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class FileEncryptPane extends WizardPane
{
	static Logger logger = Logger.getLogger(FileEncryptPane.class);

	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz.Resource";
	/**
	 * Loaded once in the static block; if loading throws, initLocalization never runs and every
	 * string keeps its default.
	 */
	static ResourceBundle res = null;
	
    /**
     * Copied from the static strings when each instance is created, so they hold whatever text
     * class initialization settled on.
     */
    private String TITLE = FileEncryptPane.titleText;
    private String DESCR1 = FileEncryptPane.descr1;

    private WizardObj wizardObj;
    /**
     * False while the constructor runs, so the listener ignores text set by populateValues; it
     * becomes true only if every setup step finishes without throwing, otherwise edits are never
     * tracked.
     */
    private boolean doneInit = false;
    /**
     * Gates syncValues: the fields are validated and written to the group only when this is true;
     * initializeState resets it.
     */
    private boolean passPhraseChanged = false;

    private JLabel lblTitle = new JLabel(TITLE);

    private JLabel lblDescr1 = new JLabel(DESCR1);

    private JLabel lblTunnelPass = new JLabel(lblTunnelPassText);
    private JLabel lblTunnelPassConfirm = new JLabel(lblTunnelPassConfirmText);

    private JPasswordField pwdEncrypt = new PasswordFieldExtended();
    private JPasswordField pwdEncryptConfirm = new PasswordFieldExtended();

    private JLabel lblImage = new JLabel();

    private JLabel lblLearnMore = new JLabel(lblLearnMoreText);

    private JLabel lblLink = new JLabel(lblLinkText);

    /**
     * Setup failures are printed and logged rather than thrown, so the caller still gets a pane,
     * possibly only partly built.
     */
    public FileEncryptPane(WizardObj wizardObj)
    {
        try
        {
            this.wizardObj = wizardObj;
            doneInit = false;
            jbInit();
            initialize();
            populateValues();
            initializeState();
            doneInit = true;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public String getPaneName()
    {
        return FileEncryptPane.class.toString();
    }

    /**
     * Builds a white header with the bold title on the left, the logo on the right and a separator
     * below; then a center area with the description, a passphrase grid and a help link at the
     * bottom.
     */
    private void jbInit() throws Exception
    {
        lblImage.setIcon(VpmUIManager.getIcon("logo.icon"));

        setLayout(new BorderLayout(0, 2));

        JPanel panelTop = new JPanel(new BorderLayout(0, 3));
        add(panelTop, BorderLayout.NORTH);
        panelTop.setBackground(Color.white);

        JPanel panelTopLeft = new JPanel(new BorderLayout());
        panelTop.add(panelTopLeft, BorderLayout.CENTER);
        panelTopLeft.setBackground(Color.white);
        panelTopLeft.setBorder(new EmptyBorder(0, 15, 0, 0));

        panelTopLeft.add(lblTitle, BorderLayout.WEST);

        lblTitle.setFont(new Font("Dialog", 1, 12));
        lblTitle.setForeground(Color.black);
        lblTitle.setVerticalAlignment(SwingConstants.CENTER);

        panelTop.add(new JSeparator(), BorderLayout.SOUTH);

        panelTop.add(lblImage, BorderLayout.EAST);

        //
        // Center panel
        //
        JPanel panelCenter = new JPanel(new BorderLayout(0, 11));
        add(panelCenter, BorderLayout.CENTER);

        panelCenter.setBorder(new EmptyBorder(10, 20, 20, 20));

        //
        // tunnel settings
        //
        VerticalFlowLayout flow = new VerticalFlowLayout();
        flow.setHgap(0);
        flow.setVgap(0);
        flow.setVerticalFill(false);

        JPanel panelTunnelSettngs = new JPanel(flow);
        panelCenter.add(panelTunnelSettngs, BorderLayout.NORTH);

        panelTunnelSettngs.add(lblDescr1);
        panelTunnelSettngs.add(Box.createVerticalStrut(11));

        JPanel panelEncrypt = new JPanel(new SpringLayout());
        panelTunnelSettngs.add(panelEncrypt);
        panelEncrypt.setBorder(new EmptyBorder(0, 15, 0, 0));

        panelEncrypt.add(lblTunnelPass);
        panelEncrypt.add(pwdEncrypt);
        panelEncrypt.add(Box.createHorizontalGlue());
        panelEncrypt.add(lblTunnelPassConfirm);
        panelEncrypt.add(pwdEncryptConfirm);
        panelEncrypt.add(Box.createHorizontalGlue());

        // Only the width is forced to 150 pixels; the field keeps its own preferred height.
        Dimension d = pwdEncrypt.getPreferredSize();
        pwdEncrypt.setPreferredSize(new Dimension(150, d.height));

        d = pwdEncryptConfirm.getPreferredSize();
        pwdEncryptConfirm.setPreferredSize(new Dimension(150, d.height));
        // Lays out the six children added above as 2 rows by 3 columns (label, field, glue), with
        // 11 pixels between columns and 7 between rows.
        SpringUtilities.makeCompactGrid(panelEncrypt, 2, 3, 0, 0, 11, 7);

        //
        // link
        //
        JPanel panelLink = new JPanel(new BorderLayout(0, 15));
        panelCenter.add(panelLink, BorderLayout.SOUTH);

        JPanel panelLink1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        panelLink.add(panelLink1, BorderLayout.CENTER);

        panelLink1.add(lblLearnMore);
        panelLink1.add(Box.createHorizontalStrut(5));
        panelLink1.add(lblLink);

        lblLearnMore.setForeground(Color.blue);
        lblLink.setForeground(Color.blue);

        // The help URL is looked up by this class's fully qualified name; the adapter opens it on
        // click and switches this pane's cursor on hover.
        String helpurl = HelpManager.getMappedFullURL(this.getClass().getName(),
                                                      "",
                                                      "");
        lblLink.addMouseListener(new LinkMouseAdapter(helpurl, this));
    }

    private void initialize()
    {

        // Both fields share one listener, so editing either one marks the passphrase as changed
        // and rechecks completeness.
        DocumentListener oDocListener = new DocumentListener()
            {
                // Attribute changes do not alter the text, so they are ignored.
                @Override
                public void changedUpdate(DocumentEvent e)
                {

                }

                @Override
                public void insertUpdate(DocumentEvent e)
                {
                    // Skips text set during construction, such as the placeholder written by
                    // populateValues.
                    if (doneInit == false)
                    {
                        return;
                    }
                    passPhraseChanged = true;
                    fireContentStatus(getContentState());
                }

                @Override
                public void removeUpdate(DocumentEvent e)
                {
                    if (doneInit == false)
                    {
                        return;
                    }
                    passPhraseChanged = true;
                    fireContentStatus(getContentState());
                }
            };

        pwdEncrypt.getDocument().addDocumentListener(oDocListener);
        pwdEncryptConfirm.getDocument().addDocumentListener(oDocListener);
    }

    /**
     * Clears the change flag so untouched fields are not re-encrypted, queues focus to the first
     * field, and reports the current completeness to the wizard.
     */
    @Override
    public void initializeState()
    {
        passPhraseChanged = false;

        // The focus request runs on the event thread after events already queued, rather than
        // during construction.
        SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    pwdEncrypt.requestFocusInWindow();
                }
            });

        guiComponentsState();
        fireContentStatus(getContentState());
    }

    @Override
    public void populateValues()
    {
        // When a passphrase already exists, both fields get the same run of spaces, so
        // getContentState reports true without showing the stored value. Because doneInit is still
        // false, this does not set passPhraseChanged.
        String pass = wizardObj.getGroupObj().getPassphrase();
        if (pass != null && pass.length() > 0)
        {
            pwdEncrypt.setText("                     ");
            pwdEncryptConfirm.setText("                     ");
        }
    }

    /**
     * With validate true and edited fields, checks length, then match, then ASCII. On the first
     * failure it shows an error, focuses the offending field and returns false. For example, two
     * matching 7-character entries fail at the length check.
     */
    @Override
    public boolean syncValues(boolean validate)
    {
        GroupMuvpnInfoObj grpObj = wizardObj.getGroupObj();

        if (validate && this.passPhraseChanged)
        {
            String pass = new String(pwdEncrypt.getPassword());
            // Both bounds are inclusive: 8 and 32 characters pass, 7 and 33 fail.
            if (pass.length() < 8 || pass.length() > 32)
            {
                Object[] parms = new Object[2];
                parms[0] = 8;
                parms[1] = 32;
                // The same 8 and 32 fill {0} and {1}, so the message shows the limits checked
                // above.
                String msg = MessageFormat.format(passphraseCharMsg, parms);
                UtilDialog.error(getTopLevelAncestor(),
                                 msg,
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                pwdEncrypt.requestFocusInWindow();
                return false;
            }
            else if (!pass.equals(new String(pwdEncryptConfirm.getPassword())))
            {
                UtilDialog.error(getTopLevelAncestor(), passphraseMatchMsg,
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                pwdEncryptConfirm.requestFocusInWindow();
                return false;
            }
            else
            {
                if (!ConfigUtils.isAscii(pass))
                {
                    UtilDialog.error(getTopLevelAncestor(), passphraseASCIICharMsg,
                                     ConfigConst.GENERIC_DIALOG_TITLE);
                    pwdEncrypt.requestFocusInWindow();
                    return false;
                }
            }
        }

        // Runs whether or not validate is set, so a call with validate false stores the edited
        // text unchecked. Untouched fields leave the group's existing passphrase as it was.
        if (this.passPhraseChanged)
        {
            grpObj.setPassphrase(EncryptWrapper
                                 .encrypt(new String(pwdEncrypt.getPassword())));
        }

        return true;
    }

    private void guiComponentsState()
    {
    }

    /**
     * True only when both fields hold at least one character; their contents are not compared
     * here.
     */
    @Override
    public boolean getContentState()
    {
        if (pwdEncrypt.getPassword().length == 0)
        {
            return false;
        }
        else if (pwdEncryptConfirm.getPassword().length == 0)
        {
            return false;
        }
        return true;
    }

    /**
     * English fallbacks, assigned before the bundle is read so that every string has a value even
     * when a key is absent.
     */
    private static void resourceDefaults()
    {
        titleText = "Encrypt the VPN configuration file.";
        descr1 = "<html>Provide the passphrase to encrypt the file.</html>";
        lblLearnMoreText = "<html>Learn more about</html>";


        lblTunnelPassText = "Passphrase:";
        lblTunnelPassConfirmText = "Retype Passphrase:";

        lblLinkText = "<html><u>VPN configuration files</u>.</html>";

        // {0} and {1} are filled by MessageFormat in syncValues.
        passphraseCharMsg = "Passphrase must be between {0} and {1} characters.";
        passphraseMatchMsg = "Passphrase and confirm must match. Please re-enter them.";
        passphraseASCIICharMsg = "Passphrase must include ASCII characters only.";
    }

    private static String titleText; //$NON-NLS-1$
    private static String descr1; //$NON-NLS-1$
    private static String lblLearnMoreText; //$NON-NLS-1$
    private static String lblTunnelPassText; // $NON-NLS-1$
    private static String lblTunnelPassConfirmText; // $NON-NLS-1$
    private static String lblLinkText; // $NON-NLS-1$
    private static String passphraseCharMsg; // $NON-NLS-1$
    private static String passphraseMatchMsg; // $NON-NLS-1$
    private static String passphraseASCIICharMsg; // $NON-NLS-1$

    /**
     * Each default is replaced only when the bundle returns a non-null string. The learn-more key
     * has no class-name prefix, unlike the others.
     */
    private static void initLocalization()
    {
        try
        {
            String str;

            str = LocalizeUtils.getResStr(res, "FileEncryptPane.ui.titleText"); //$NON-NLS-1$
            if (str != null)
            {
                titleText = str;
            }
            str = LocalizeUtils.getResStr(res, "FileEncryptPane.ui.descr1"); //$NON-NLS-1$
            if (str != null)
            {
                descr1 = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.lblLearnMoreText"); //$NON-NLS-1$
            if (str != null)
            {
            	lblLearnMoreText = str;
            }
            str = LocalizeUtils.getResStr(res, "FileEncryptPane.ui.lblLinkText");//$NON-NLS-1$
            if (str != null)
            {
                lblLinkText = str;
            }
            str =  LocalizeUtils.getResStr(res, "FileEncryptPane.ui.lblTunnelPassText"); //$NON-NLS-1$
            if (str != null)
            {
            	lblTunnelPassText = str;
            }
            str =  LocalizeUtils.getResStr(res, "FileEncryptPane.ui.lblTunnelPassConfirmText"); //$NON-NLS-1$
            if (str != null)
            {
            	lblTunnelPassConfirmText = str;
            }
            str =  LocalizeUtils.getResStr(res, "msg.passphraseCharMsg"); //$NON-NLS-1$
            if (str != null)
            {
            	passphraseCharMsg = str;
            }
            str =  LocalizeUtils.getResStr(res, "msg.passphraseMatchMsg"); //$NON-NLS-1$
            if (str != null)
            {
            	passphraseMatchMsg = str;
            }
            str =  LocalizeUtils.getResStr(res, "msg.passphraseASCIICharMsg"); //$NON-NLS-1$
            if (str != null)
            {
            	passphraseASCIICharMsg = str;
            }
        }
        catch (Throwable e)
        {
            // A failure stops the remaining lookups, so those strings keep their defaults.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Runs once when the class loads, before any instance field reads the static strings.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e)
        {
            FileEncryptPane.logger.error(e.getMessage(), e);
        } 
    }
}
