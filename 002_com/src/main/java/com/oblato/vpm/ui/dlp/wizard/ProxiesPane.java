/*
 * Builds a wizard page where the user can ask for extra proxy policies. It shows one checkbox each
 * for SMTP, HTTP and FTP, plus Explicit when the wizard object allows it. The static strings start
 * from English defaults in resourceDefaults and are then replaced key by key from the resource
 * bundle. All of this finishes before any instance exists, so the component fields pick up the
 * final text. The constructor builds the layout and hides the checkboxes for proxies that the
 * DLPWizardObj reports as already existing. The wizard then calls syncValues to validate the page
 * and the isXSelected getters to read the user's choices.
 */
package com.oblato.vpm.ui.dlp.wizard;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.dlp.DLPUtil;
import com.oblato.vpm.ui.util.GenericWizardPane;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * ProxiesPane.java ---- DLP: Create DLP Policies Wizard: Choose the proxy policies for DLP
 */

public class ProxiesPane extends GenericWizardPane {
    static Logger logger = Logger.getLogger(ProxiesPane.class);
    static final String    resourceFile = "com.oblato.vpm.ui.dlp.wizard.Resource";
    static ResourceBundle  res = null; // Resource bundle

    private static String titleLabel;
    private static String text1;
    private static String text2;

    private static String SMTPCheckboxText;
    private static String HTTPCheckboxText;
    private static String ExplicitCheckboxText;
    private static String FTPCheckboxText;

    private static String selectOnePolicy;

    private static char sMne;
    private static char hMne;
    private static char fMne;

    private static String strDLP;

    static {
        // Defaults are set before the bundle is loaded so that every string and mnemonic has a
        // value even if getBundle throws. A failure there also skips initLocalization, which
        // leaves the defaults in place.
        try {//We expect resourceDefaults() will not throw exception.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }

        // This assignment sits outside the try, so the dialog title is set even when resource
        // loading fails.
        PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
    }

    private static String PROMPT_DIALOG_TITLE;
    /**
     * Assigned in the constructor before jbInit and initialize, which both query it; if it is
     * null, jbInit throws and the constructor's catch only logs the error.
     */
    private DLPWizardObj wizardObj;


    /**
     * Instance initializers run only after the static block has finished, so these components get
     * the localized text whenever a bundle key exists.
     */
    private final JLabel lblInfo1 = new JLabel(text1);
    private final JLabel lblInfo2 = new JLabel();

    private final JCheckBox ckbSMTP = new JCheckBox(SMTPCheckboxText);
    private final JCheckBox ckbHTTP = new JCheckBox(HTTPCheckboxText);
    private final JCheckBox ckbFTP = new JCheckBox(FTPCheckboxText);
    private final JCheckBox ckbExplicit = new JCheckBox(ExplicitCheckboxText);


    /**
     * Any exception while building is only logged, so a failure part way through leaves a partly
     * built pane instead of stopping the wizard.
     */
    public ProxiesPane(DLPWizardObj wizardObj) {
        try {
            this.wizardObj = wizardObj;

            jbInit();
            initialize();
            populateValues();
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    @Override
    public String getPaneName() {
        // Class.toString adds a "class " prefix, giving "class
        // com.oblato.vpm.ui.dlp.wizard.ProxiesPane".
        return ProxiesPane.class.toString();
    }


    private void jbInit() throws Exception {
        JPanel pnlInfo;
        JPanel pnlProxy;
        MessagePanel pnlInfo2;

        setLayout(new BorderLayout(0, 2));


        // 1. Top: Title panel
        add(DLPUtil.createWizardTitlePanel(titleLabel), BorderLayout.NORTH);

        pnlInfo = new JPanel(new BorderLayout(0, 11));
        pnlInfo.setBorder(new EmptyBorder(10, 20, 20, 20));
        pnlInfo.add(lblInfo1, BorderLayout.NORTH);
        add(pnlInfo, BorderLayout.CENTER);

        pnlProxy = new JPanel();
        pnlProxy.setLayout(new BoxLayout(pnlProxy, BoxLayout.Y_AXIS));
        pnlInfo.add(pnlProxy, BorderLayout.CENTER);
        pnlProxy.setBorder(new EmptyBorder(0, 15, 0, 0));
        pnlProxy.add(ckbSMTP);
        pnlProxy.add(ckbHTTP);
        pnlProxy.add(ckbFTP);
        // When Explicit does not apply, its checkbox is never added to the panel, so the user
        // cannot tick it.
        if (wizardObj.isExplicitApplicable()) {
            pnlProxy.add(ckbExplicit);
        }

        pnlInfo2 = MessagePanel.InfoMessagePanel();
        // MessageFormat puts strDLP in place of {0}, so with the defaults the message reads "A
        // basic proxy configuration is created and Data Loss Prevention is activated...".
        // MessageFormat treats single quotes as escapes, so a localized text2 that contains a
        // quote has to double it.
        pnlInfo2.setMessage(MessageFormat.format(text2, strDLP));
        pnlInfo2.setBorder(new EmptyBorder(0, 15, 25, 15));
        add(pnlInfo2, BorderLayout.SOUTH);

        // Only three mnemonics are set; the Explicit checkbox has none.
        ckbSMTP.setMnemonic(ProxiesPane.sMne);
        ckbHTTP.setMnemonic(ProxiesPane.hMne);
        ckbFTP.setMnemonic(ProxiesPane.fMne);
    }

    // Initialize Pane: hide the proxies that already exist.
    // This function is called when the Pane is initialized.
    private void initialize() {

        lblInfo2.setText(MessageFormat.format(text2, strDLP));

        // Hiding a checkbox does not clear its selection, so its getter still reports whatever
        // state it holds.
        ckbSMTP.setVisible(!wizardObj.isSmtpProxyExist());
        ckbFTP.setVisible(!wizardObj.isFtpProxyExist());
        ckbHTTP.setVisible(!wizardObj.isHttpProxyExist());
        ckbExplicit.setVisible(!wizardObj.isExplicitProxyExist());
    }


    // do sync or validation
    @Override
    public boolean syncValues(boolean validate) {

        // With validate false the method always accepts. With validate true it rejects only when
        // the wizard object reports no policy selected and none of the four checkboxes is ticked.
        // For example, no policy selected with only FTP ticked passes, while nothing ticked at all
        // shows the error dialog and returns false.
        if (validate && !wizardObj.isPolicySelected() && !ckbSMTP.isSelected() && !ckbFTP.isSelected()
                && !ckbHTTP.isSelected() && !ckbExplicit.isSelected()) {
            UtilDialog.error(getTopLevelAncestor(), selectOnePolicy, PROMPT_DIALOG_TITLE);
            return false;
        }

        return true;
    }


    @Override
    public boolean getContentState() {
        return true;
    }


    private static void resourceDefaults() {

        // English fallbacks, used whenever the bundle is missing or lacks a key.
        ProxiesPane.titleLabel = "Create new proxy policies";
        ProxiesPane.text1 =
                "<html>If you want to create additional proxy policies, select the one you want.</html>";
        ProxiesPane.text2 =
                "A basic proxy configuration is created and {0} is activated. You can edit the configuration when the wizard is complete.";

        ProxiesPane.SMTPCheckboxText = "SMTP";
        ProxiesPane.HTTPCheckboxText = "HTTP";
        ProxiesPane.ExplicitCheckboxText = "Explicit";
        ProxiesPane.FTPCheckboxText = "FTP";

        ProxiesPane.selectOnePolicy = "You must select at least one proxy policy.";

        ProxiesPane.sMne = 'S';
        ProxiesPane.hMne = 'H';
        ProxiesPane.fMne = 'F';

        ProxiesPane.strDLP = "Data Loss Prevention";
    }

    private static void initLocalization() {
        try {
            String s;

            // Each lookup replaces the default only when the bundle returns a non-null string.
            s = LocalizeUtils.getResStr(res, "proxiesPane.ui.titleLabel");
            if (null != s)
                ProxiesPane.titleLabel = s;

            s = LocalizeUtils.getResStr(res, "ui.strDLP");
            if (null != s)
                ProxiesPane.strDLP = s;


            s = LocalizeUtils.getResStr(res, "proxiesPane.ui.text1");
            if (null != s)
                ProxiesPane.text1 = s;

            s = LocalizeUtils.getResStr(res, "proxiesPane.ui.text2");
            if (null != s)
                ProxiesPane.text2 = s;

            s = LocalizeUtils.getResStr(res, "proxiesPane.ui.SMTPCheckboxText");
            if (null != s)
                ProxiesPane.SMTPCheckboxText = s;

            s = LocalizeUtils.getResStr(res, "proxiesPane.ui.HTTPCheckboxText");
            if (null != s)
                ProxiesPane.HTTPCheckboxText = s;

            s = LocalizeUtils.getResStr(res, "proxiesPane.ui.ExplicitCheckboxText.1");
            if (null != s)
                ProxiesPane.ExplicitCheckboxText = s;

            s = LocalizeUtils.getResStr(res, "proxiesPane.ui.FTPCheckboxText");
            if (null != s)
                ProxiesPane.FTPCheckboxText = s;

            s = LocalizeUtils.getResStr(res, "proxiesPane.ui.sMne.mne");
            // Only the first non-blank character is kept, so " s " becomes 's'. An empty or blank
            // value makes charAt throw; the catch below logs it, and every lookup after that point
            // keeps its default.
            if (null != s)
                ProxiesPane.sMne = s.trim().charAt(0);

            s = LocalizeUtils.getResStr(res, "proxiesPane.ui.hMne.mne");
            if (null != s)
                ProxiesPane.hMne = s.trim().charAt(0);

            s = LocalizeUtils.getResStr(res, "proxiesPane.ui.fMne.mne");
            if (null != s)
                ProxiesPane.fMne = s.trim().charAt(0);

            s = LocalizeUtils.getResStr(res, "policiesPane.ui.selectOnePolicy");
            if (null != s)
                ProxiesPane.selectOnePolicy = s;

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * These getters read the checkbox state directly, including for checkboxes that are hidden or
     * were never added.
     */
    public boolean isSmtpSelected() {
        return ckbSMTP.isSelected();
    }

    public boolean isHttpSelected() {
        return ckbHTTP.isSelected();
    }

    public boolean isExplicitSelected() {
        return ckbExplicit.isSelected();
    }

    public boolean isFtpSelected() {
        return ckbFTP.isSelected();
    }

}
