/*
 * The last wizard step reports success or failure from the wizard's errorMessage field.
 * getContentPanel builds a heading label, a read-only word-wrapping text area and a checkbox that
 * starts ticked. showPanel fills these in and sets the buttons for the outcome, so getContentPanel
 * must have run before showPanel or next. The next button is relabelled Finish; pressing it closes
 * the wizard through cancel(false) and, when the checkbox is ticked, opens ConfigWebBlockerDialog
 * over the wizard's vpmFrame.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.wizard.WizardImagePanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
  * This panel is the final step in the data entry of the wizard.
  */
public class FinishPanel extends WizardImagePanel implements HelpIdProvider {

    private static Logger logger = Logger.getLogger(FinishPanel.class);

    final static String resourceFile   = "com.oblato.vpm.ui.wizard.webblocker.Resource";
    static ResourceBundle res               = null;

    /**
     * All five strings start empty and are filled by the static block below, defaults first and
     * then any localized values found.
     */
    private static String chkBoxConfigure   = "";
    private static String lblText           = "";
    private static String msgTxtArea        = "";
    private static String lblTxt            = "";
    private static String finishLbl         = "";

    static {
        // If the bundle fails to load, the catch only logs and every string keeps the default set
        // just before.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
        } catch (Throwable tx) {
            logger.error(tx.getMessage(), tx);
        }
    }

    private static void resourceDefaults()
    {
        chkBoxConfigure = "...continue to the WebBlocker configuration central.";
        // lblText is used as the success heading and lblTxt as the failure heading; both are HTML
        // so the label renders them in a large bold font.
        lblText =  "<html><b><font size=+2>The Activate WebBlocker Wizard is complete.</font></b><br>";
        msgTxtArea = "Congratulations! The wizard has activated WebBlocker for your Firebox.\n";
        lblTxt = "<html><b><font size=+2>The Activate WebBlocker Wizard has failed.</font></b></html>";
        finishLbl = "Finish";
    }

    private static void initLocalization()
    {
        try {
        String temp = null;
        temp = LocalizeUtils.getResStr( res,"FinishPanel.ui.chkBoxConfigure");
            if (temp != null)
                chkBoxConfigure = temp;

        temp = LocalizeUtils.getResStr( res,"FinishPanel.ui.lblText");
            if (temp != null)
                lblText = temp;

        temp = LocalizeUtils.getResStr( res,"FinishPanel.ui.msgTxtArea");
            if (temp != null)
                msgTxtArea = temp;

        temp = LocalizeUtils.getResStr( res,"FinishPanel.ui.lblTxt");
            if (temp != null)
                lblTxt = temp;

        temp = LocalizeUtils.getResStr( res,"FinishPanel.ui.finishLbl");
            if (temp != null)
                finishLbl = temp;

        } catch (Throwable x) {x.printStackTrace(); logger.error(x.getMessage(), x); }
    }

    /**
     * The constructor runs after class initialization, so finishLbl already holds its localized or
     * default text when the next button is relabelled.
     */
    public FinishPanel(WebBlockerWizard wizard)
    {
        super(wizard);
        // Back and Cancel start disabled; showPanel re-enables them only when the wizard reports
        // an error.
        backButton.setEnabled(false);
        nextButton.setText(finishLbl);
        cancelButton.setEnabled(false);
    }

    public String getHelpId() {
            return "FinishPanel";
            }

    /**
     * These three components are set in getContentPanel and read by showPanel and next.
     */
    private JLabel label;
    private JTextArea message;
    private JCheckBox configure;

    public JPanel getContentPanel() {

        JPanel panel = new JPanel();
        panel.setBackground(Color.white);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

        label = new JLabel("");
        message = new JTextArea("");
        message.setLineWrap(true);
        message.setWrapStyleWord(true);
        message.setEditable(false);
        configure = new JCheckBox(chkBoxConfigure);
        configure.setSelected(true);
        // The checkbox takes the white background of the panel so it does not show as a grey
        // patch.
        configure.setBackground(panel.getBackground());

        //------------- layout code begins
        Component strut = Box.createVerticalStrut(5);

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        // REMAINDER with weightx 1 and horizontal fill lets the label and the message span the
        // full width, each with a 5-pixel gap below.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.gridheight = 1;
        gc.weightx = 1;
        gc.weighty = 0.0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 5, 0);
        gc.ipadx = 0;
        gc.ipady = 0;
        gridbag.setConstraints(label, gc);
        // One constraints object is reused for all four components; GridBagLayout.setConstraints
        // stores a copy, so later changes to gc do not affect components already set.
        gc.gridy++;

        gridbag.setConstraints(message, gc);
        gc.gridy++;

        gc.gridwidth = 1;
        gc.weightx = 0.0;
        // weighty 1.0 on the strut alone means it receives all extra vertical space.
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.VERTICAL;
        gc.insets = new Insets(0, 0, 0, 0);
        gridbag.setConstraints(strut, gc);
        gc.gridy++;

        gc.gridwidth = 1;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // The checkbox keeps a 15-pixel bottom inset and takes no extra space.
        gc.insets = new Insets(0, 0, 15, 0);
        gc.ipadx = 0;
        gc.ipady = 0;
        gridbag.setConstraints(configure, gc);

        // Constraints were registered per component before adding, so plain add calls are enough
        // here.
        panel.setLayout(gridbag);
        panel.add(label);
        panel.add(message);
        panel.add(strut);
        panel.add(configure);
        return panel;
    }


    /**
      * Display this panel
      */
    public void showPanel()
    {
        WebBlockerWizard aw = (WebBlockerWizard) wizard;

        // A null errorMessage means success: the success heading and message are shown, and only
        // Finish stays enabled.
        if(aw.errorMessage == null) {

            label.setText(lblText);
            message.setText(msgTxtArea);

            backButton.setEnabled(false);
            cancelButton.setEnabled(false);
            nextButton.setEnabled(true);
        }
        else {
            // On failure the wizard's error text is shown and logged. Back and Cancel are enabled
            // and Finish is disabled, so the user can only go back or leave.
            label.setText(lblTxt);
            message.setText(aw.errorMessage);

            logger.error(aw.errorMessage);
            backButton.setEnabled(true);
            cancelButton.setEnabled(true);
            nextButton.setEnabled(false);
        }
        super.showPanel();
    }


    /**
      * Back button pressed
      * @param evt ActionEvent
      */
    public void back(ActionEvent evt)
    {
        super.back(evt);
    }


    /**
      * Cancel button pressed
      * @param evt ActionEvent
      */
    public void cancel(ActionEvent evt)
    {
        // Uses the same wizard.cancel(false) call that next makes.
        wizard.cancel(false);
    }


    /**
      * Next button pressed
      * @param evt ActionEvent
      */
    public void next(ActionEvent evt)
    {

        // The checkbox state is read before the wizard is closed on the next line.
        boolean buttState = configure.isSelected();
        WebBlockerWizard aw = (WebBlockerWizard) wizard;

        wizard.cancel(false);
        if(buttState)
        {

            // The dialog is placed relative to aw.vpmFrame, because the wizard has already been
            // closed by this point.
            ConfigWebBlockerDialog wbDialog = new ConfigWebBlockerDialog(aw.vpmFrame, ConfigWebBlockerDialog.TITLE, true, true);
            wbDialog.setLocationRelativeTo(aw.vpmFrame);
            wbDialog.setVisible(true);


        }
    }
}
