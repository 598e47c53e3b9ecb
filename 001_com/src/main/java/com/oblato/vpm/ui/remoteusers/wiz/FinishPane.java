/*
 * Final wizard pane that summarizes the result: where the configuration files are placed, which
 * passphrase protects the .wgx file, and, only for groups whose auth server is "Firebox-DB", a
 * check box offering to add users. When the class loads, the label texts get English defaults,
 * each replaced by its bundle string when one is found. The constructor builds the layout, fills
 * the dynamic labels from the wizard's property manager and group, and then sets visibility.
 * syncValues passes the check box state back to the wizard object, and the pane always reports
 * itself complete.
 */
package com.oblato.vpm.ui.remoteusers.wiz;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.util.VpmPropertiesConst;

import java.awt.Color;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class FinishPane extends WizardPane
{
	static Logger logger = Logger.getLogger(FinishPane.class);

	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz.Resource";
	static ResourceBundle res = null;
	
    /**
     * Read from the static strings at construction; these labels are set once and not refreshed
     * later.
     */
    private final String TITLE = FinishPane.titleText;
    private final String CONGRATULATION_TXT = FinishPane.congratulationText;
    private final String FOLDER_TXT = FinishPane.folderText2;
    private final String FILE_ENCRYPTION_TXT = FinishPane.fileEncryptionText2;
    private final String FILE_ENCRYPTION_RSA_CERT_TXT = FinishPane.fileEncryptRSACertText2;

    private WizardObj wizardObj;

    private JLabel lblTitile = new JLabel(TITLE);

    private JLabel lblCongrat = new JLabel(CONGRATULATION_TXT);

    private JLabel lblFolder = new JLabel(FOLDER_TXT);

    /**
     * Single-space placeholders that populateValues replaces.
     */
    private JLabel lblFilename = new JLabel(" ");

    private JLabel lblFileEncrypt = new JLabel(" ");

    private JLabel lblAddUsers = new JLabel(" ");

    private JCheckBox chkboxAddUser = new JCheckBox(" ");

    public FinishPane(WizardObj wizardObj)
    {
        try
        {
            this.wizardObj = wizardObj;
            jbInit();
            initialize();
            populateValues();
            initializeState();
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
        return FinishPane.class.toString();
    }

    /**
     * Stacks every label in one white vertical column with 4-pixel gaps plus small struts; the
     * title is 16-point bold and the path 11-point bold.
     */
    private void jbInit() throws Exception
    {
        setBackground(Color.white);
        setBorder(new EmptyBorder(5, 20, 5, 10));

        VerticalFlowLayout flow = new VerticalFlowLayout();
        flow.setHgap(0);
        flow.setVgap(4);

        setLayout(flow);

        add(lblTitile);
        add(Box.createVerticalStrut(2));
        add(lblCongrat);
        add(Box.createVerticalStrut(2));
        add(lblFolder);
        add(lblFilename);
        add(Box.createVerticalStrut(1));
        add(lblFileEncrypt);
        add(Box.createVerticalStrut(1));
        add(lblAddUsers);
        add(chkboxAddUser);

        lblTitile.setFont(new Font("Dialog", 1, 16));
        lblFilename.setFont(new Font("Dialog", 1, 11));

        chkboxAddUser.setBackground(Color.white);
    }

    private void initialize()
    {

    }

    @Override
    public void initializeState()
    {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    @Override
    public void populateValues()
    {
        String externalIfIP = "";
        String dir;

        // The "system-parameters" property picks the address used in the path: getTransModeSystIP
        // in drop-in mode, otherwise the first external static IP.
        SystemParamsObj sysParams = (SystemParamsObj) wizardObj.getPropManager()
        .getProp("system-parameters", "");
        // A null mode counts as not drop-in.
        Boolean bMode = sysParams.getDropInMode();
        if (bMode != null && bMode.booleanValue())
        {
            // for drop-in mode
            externalIfIP = sysParams.getTransModeSystIP();
        }
        else
        {
            externalIfIP = ConfigUtils.getFirstExternalStaticIP(wizardObj.getPropManager());
        }

        // Joins the top folder constant, the address, the group name and "wgx" with backslashes.
        dir = VpmPropertiesConst.MUVPN_TOP_DIR + "\\ " + externalIfIP + "\\"
        + wizardObj.getGroupObj().getName() + "\\" + "wgx";

        lblFilename.setText("<html>" + dir + "</html>");

        // The group name fills {0} in both the explanation text and the check box text.
        Object[] parms = new Object[1];
        parms[0] = wizardObj.getGroupObj().getName();
        lblAddUsers.setText(MessageFormat.format(lblAddUsersText, parms));
        chkboxAddUser.setText(MessageFormat.format(chkboxAddUserText, parms));

        GroupMuvpnInfoObj group = wizardObj.getGroupObj();

        // A group whose auth method is "certificate" gets the text naming the passphrase from the
        // previous step. Any other method, or a null group, gets the tunnel-passphrase text.
        if (group == null || !group.getTunnelAuthMethod().equals("certificate"))
        {
            lblFileEncrypt.setText(FILE_ENCRYPTION_TXT);
        }
        else
        {
            lblFileEncrypt.setText(FILE_ENCRYPTION_RSA_CERT_TXT);
        }
    }

    @Override
    public boolean syncValues(boolean validate)
    {
        // The check box state is stored whatever validate is and whether or not the box is
        // visible.
        wizardObj.setAddUser(chkboxAddUser.isSelected());

        return true;
    }

    private void guiComponentsState()
    {
        // Comparing with the constant first makes a null auth server hide both controls instead of
        // throwing.
        if ("Firebox-DB".equals(wizardObj.getGroupObj().getAuthServer()))
        {
            lblAddUsers.setVisible(true);
            chkboxAddUser.setVisible(true);
        }
        else
        {
            lblAddUsers.setVisible(false);
            chkboxAddUser.setVisible(false);
        }
    }

    @Override
    public boolean getContentState()
    {
        // Nothing on this pane requires input.
        return true;
    }

    /**
     * English fallbacks assigned before the bundle is read; in the last two texts, {0} is the
     * group name.
     */
    private static void resourceDefaults()
    {
        titleText = "<html>The Add Mobile VPN with IPSec Wizard has completed successfully.</html>";
        congratulationText = "<html>Congratulations! The wizard has created a new Virtual Private Network for mobile users.</html>";
        folderText2 = "<html>The VPN configuration files are in the folder:</html>";
        fileEncryptionText2 = "<html>The .wgx file is encrypted with the tunnel passphrase.<BR><BR>The .vpn and .ini files are not encrypted. Use a secure method to distribute these files.</html>";
        fileEncryptRSACertText2 = "<html>The .wgx file is encrypted with the passphrase you have just entered in the previous step.<BR><BR>The .vpn and .ini files are not encrypted. Use a secure method to distribute these files.</html>";

        lblAddUsersText = "<html>Select the check box to add users to the \"{0}\" group after the wizard finishes.</html>";
        chkboxAddUserText = "Add users to {0}";
    }

    private static String titleText;
    private static String congratulationText;
    private static String folderText2;
    private static String fileEncryptionText2;
    private static String fileEncryptRSACertText2;

    private static String lblAddUsersText;
    private static String chkboxAddUserText;

    /**
     * Each default is replaced only when a non-null string comes back; an exception leaves the
     * remaining texts at their defaults.
     */
    private static void initLocalization()
    {
        try
        {
            String str;

            str = LocalizeUtils.getResStr(res, "FinishPane.ui.titleText"); //$NON-NLS-1$
            if (str != null)
            {
                titleText = str;
            }
            str = LocalizeUtils.getResStr(res, "FinishPane.ui.congratulationText"); //$NON-NLS-1$
            if (str != null)
            {
                congratulationText = str;
            }
            str = LocalizeUtils.getResStr(res, "FinishPane.ui.folderText2"); //$NON-NLS-1$
            if (str != null)
            {
                folderText2 = str;
            }
            str = LocalizeUtils.getResStr(res, "FinishPane.ui.fileEncryptionText2");
            if (str != null)
            {
                fileEncryptionText2 = str;
            }
            str = LocalizeUtils.getResStr(res, "FinishPane.ui.fileEncryptRSACertText2");
            if (str != null)
            {
                fileEncryptRSACertText2 = str;
            }
            str = LocalizeUtils.getResStr(res, "FinishPane.ui.lblAddUsersText");
            if (str != null)
            {
                lblAddUsersText = str;
            }
            str = LocalizeUtils.getResStr(res, "FinishPane.ui.chkboxAddUserText");
            if (str != null)
            {
                chkboxAddUserText = str;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Runs once when the class loads, before the instance fields copy the static texts.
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
            FinishPane.logger.error(e.getMessage(), e);
        } 
    }
}
