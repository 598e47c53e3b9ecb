/*
 * Wizard page that asks, with a Yes/No radio pair, whether to configure a gateway Firebox, and
 * records the answer in SetupWizObj. The constructor builds a SpringLayout form and reports
 * content status, while initialize and populateValues have empty bodies. getContentState always
 * returns true, so this page never marks itself incomplete. The choice takes effect only when
 * syncValues is called with validate true, which runs validateValues and passes the selection to
 * setupWizObj.showGatewayPane.
 */
package com.oblato.csmsetupwizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.BufferedReader;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public class GateWayFireboxSelectionPane extends WizardPane {
    private final String info = "Gateway Firebox selection.";

    static BufferedReader stdout;
    static BufferedReader stderr = null;
    static Vector outputLines;
    static Logger logger = Logger.getLogger(WebBlockerServerPane.class);
    private boolean doneInit = false;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JSeparator jSeparator1 = new JSeparator();
    private JPanel pnlNorth = new JPanel();
    private JLabel lblTitle = new JLabel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JPanel pnlCenter = new JPanel();
    private Border border1;
    private SetupWizObj setupWizObj;
    private SetupWizard wizard;
    JLabel lblImage = new JLabel();
    JLabel lblImageInfo = new JLabel();
    JTextArea txtInfo = new JTextArea();
    /**
     * Holds the two radio buttons so that selecting one clears the other; Yes starts out selected.
     */
    ButtonGroup radioButtonGroup = new ButtonGroup();
    JRadioButton yesButton = new JRadioButton("Yes", true);
    JRadioButton noButton = new JRadioButton("No", false);

    /**
     * Any Throwable during setup is logged and swallowed, so construction never throws.
     */
    public GateWayFireboxSelectionPane(SetupWizObj SetupWizObj, SetupWizard wizard) {
        super();
        this.setupWizObj = SetupWizObj;
        doneInit = false;
        this.wizard = wizard;
        try {
            jbInit();
            initialize();
            populateValues();
            initializeState();
            doneInit = false;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    public String getPaneName() {
        return "GateWayFireboxSelectionPane";
    }


    private void jbInit() throws Exception {

        lblImage.setRequestFocusEnabled(false);
        lblImage
                .setIcon(new ImageIcon(
                        getClass().getResource("/com/oblato/csmsetupwizard/images/logoGrey.png")));
        lblImage.setText("");
        lblImageInfo.setRequestFocusEnabled(false);
        lblImageInfo.setIcon(new ImageIcon(
                getClass().getResource("/com/oblato/csmsetupwizard/images/infoSmall.png")));
        lblImageInfo.setText("");
        lblImageInfo.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        border1 = BorderFactory.createEmptyBorder(5, 10, 20, 0);
        pnlNorth.setLayout(borderLayout2);
        this.setLayout(borderLayout1);

        lblTitle.setForeground(Color.black);
        lblTitle.setRequestFocusEnabled(false);
        lblTitle.setText(Resource.getString("dvcpcafireboxpane.identify.firebox"));
        lblTitle.setBorder(BorderFactory.createEmptyBorder(0, 18, 0, 0));
        lblTitle.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 1, 12));
        borderLayout1.setVgap(5);
        borderLayout2.setVgap(3);
        pnlCenter.setBorder(border1);
        pnlCenter.setLayout(new BorderLayout());

        pnlNorth.setBackground(Color.white);

        txtInfo.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 30));
        txtInfo.setBackground(UIManager.getColor("Panel.background"));
        txtInfo.setFont(new Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        txtInfo.setText("Gateway Firebox selection.");
        txtInfo.setText(Resource.getString("dvcpcafireboxpane.firebox.usage.suggestion"));
        txtInfo.setLineWrap(true);
        txtInfo.setWrapStyleWord(true);

        pnlNorth.add(lblTitle, BorderLayout.CENTER);
        pnlNorth.add(jSeparator1, java.awt.BorderLayout.SOUTH);
        pnlNorth.add(lblImage, BorderLayout.EAST);

        JPanel myPanel = new JPanel();
        SpringLayout layout = new SpringLayout();
        myPanel.setLayout(layout);
        JLabel jForRadio = new JLabel();
        jForRadio.setBackground(UIManager.getColor("Panel.background"));
        jForRadio.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        jForRadio.setRequestFocusEnabled(false);
        // HTML content lets the JLabel break its text at the br tag, which a plain label cannot
        // do.
        jForRadio.setText("<html><body>Your Management Server is not protected by a Gateway Firebox. Your Management Server <br>may be vulnerable to attack.</body></html>");

        JLabel temp = new JLabel("Do you wish to configure a gateway Firebox ?(Y/N)?");
        radioButtonGroup.add(yesButton);
        radioButtonGroup.add(noButton);
        this.add(pnlNorth, java.awt.BorderLayout.NORTH);
        this.add(myPanel, BorderLayout.CENTER);
        myPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        myPanel.add(jForRadio);
        myPanel.add(temp);
        myPanel.add(yesButton);
        myPanel.add(noButton);
        myPanel.add(lblImageInfo);
        myPanel.add(txtInfo);
        txtInfo.setPreferredSize(new Dimension(450, 65));

        addComponent(layout, "West", jForRadio, 11, "West", myPanel);
        addComponent(layout, "North", jForRadio, 15, "North", myPanel);

        addComponent(layout, "West", temp, 11, "West", myPanel);
        // The question sits 40 pixels below the notice and the radio buttons 37, so the buttons
        // start 3 pixels higher than the question's text.
        addComponent(layout, "North", temp, 40, "South", jForRadio);

        addComponent(layout, "West", yesButton, 11, "East", temp);
        addComponent(layout, "North", yesButton, 37, "South", jForRadio);

        addComponent(layout, "West", noButton, 11, "East", yesButton);
        addComponent(layout, "North", noButton, 37, "South", jForRadio);

        //lblImageInfo Layout Constraints
        addComponent(layout, "West", lblImageInfo, 11, "West", myPanel);
        // The info icon and text share a top offset of 75 below the question, giving the form one
        // row.
        addComponent(layout, "North", lblImageInfo, 75, "South", temp);

        //txtInfo Layout Constraints
        addComponent(layout, "West", txtInfo, 11, "East", lblImageInfo);
        addComponent(layout, "North", txtInfo, 75, "South", temp);

        SpringLayout.Constraints pc = layout.getConstraints(myPanel);
        // The panel's bottom edge is pinned 10 pixels below the info icon, which sets myPanel's
        // preferred height.
        pc.setConstraint("South", Spring.sum(Spring.constant(10), layout.getConstraint("South", lblImageInfo)));


    }


    /**
     * Puts the contraintType edge of newCompToAdd buffer pixels from the contraintTypeRefer edge
     * of ref.
     */
    private void addComponent(SpringLayout layout,
                              String contraintType, Component newCompToAdd, int buffer,
                              String contraintTypeRefer, Component ref) {
        layout.putConstraint(contraintType, newCompToAdd, buffer, contraintTypeRefer, ref);
    }

    private void initialize() {

    }

    /**
     * Since getContentState is constant true, this always tells the wizard that the page is
     * complete.
     */
    public void initializeState() {
        fireContentStatus(getContentState());
    }

    public void populateValues() {

    }

    /**
     * syncValues
     *
     * @param validate boolean
     * @return boolean
     */
    public boolean syncValues(boolean validate) {

        // validateValues always returns true, so this returns true in both modes. With validate
        // false, the radio choice is not passed to SetupWizObj.
        if (validate && !validateValues()) {
            return false;
        }

        return true;
    }

    private boolean validateValues() {

        // Tells SetupWizObj whether to show the gateway pane. If neither button is selected,
        // showGatewayPane is not called.
        if (yesButton.isSelected()) {
            WizardUtil.debugMessage("Yes button is pressed");

            setupWizObj.showGatewayPane(true);


        } else if (noButton.isSelected()) {
            WizardUtil.debugMessage("No button is pressed");
            setupWizObj.showGatewayPane(false);
        }


        return true;
    }


    public boolean getContentState() {
        return true;
    }


}
