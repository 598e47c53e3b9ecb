package com.oblato.csmsetupwizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

//CHECKSTYLE.OFF: JavadocPackage

/**
  * The final pane of the setup wizard, shown once the wizard is complete.
  * Lists the errors reported during setup, if there were any.
  *
  */

public class DonePane extends WizardPane {
    private boolean doneInit = false;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel pnlNorth = new JPanel();
    private JPanel pnlCenter = new JPanel();
    private Border border1;
    private SetupWizObj setupWizObj;
    private JTextArea jTextAreaSummary = new JTextArea();
    JTextArea jTextArea1 = new JTextArea();
    JLabel lblLearnMore = new JLabel();
    JLabel lblGatewayFirebox = new JLabel();
    JTextArea jTextAreaWarning = new JTextArea();
    JLabel lblWarning = new JLabel();
    //
    // Constructor and inits
    //
    /**
    * Call to pre initilize the panel elemnts before display.
    */
    public DonePane(SetupWizObj setupObj) {
        // Build components first, then fill the warning text, then report content state. Any
        // failure is printed and the pane is still created, possibly only partly built.
        setupWizObj = setupObj;
        try { // we setup the GUI here.
            jbInit();
            initialize();
            populateValues();
            initializeState();

        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

    /**
    * Return the name of the panel.
    * @return name of the panel.
    */
    @Override
    public String getPaneName() {
        return ("DonePane");
    }

    private void jbInit() throws Exception {
        border1 = BorderFactory.createEmptyBorder(5, 0, 0, 0);
        setLayout(borderLayout1);
        borderLayout1.setVgap(5);
        pnlCenter.setBackground(Color.white);
        pnlCenter.setBorder(border1);
        jTextAreaSummary.setFont(
                          new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        jTextAreaSummary.setBorder(null);
        jTextAreaSummary.setRequestFocusEnabled(false);
        jTextAreaSummary.setEditable(false);
        jTextAreaSummary.setText(Resource.getString("donepane.server.configured"));
        jTextAreaSummary.setLineWrap(true);
        jTextAreaSummary.setWrapStyleWord(true);
        jTextAreaWarning.setLineWrap(true);
        jTextAreaWarning.setWrapStyleWord(true);
        jTextAreaWarning.setEditable(true);
        jTextAreaWarning.setRequestFocusEnabled(false);
        jTextArea1.setBackground(Color.white);
        // Style 1 is Font.BOLD; the summary font above uses 0, Font.PLAIN.
        jTextArea1.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 1, 16));
        jTextArea1.setText(Resource.getString("donepane.wizard.complete"));
        jTextArea1.setLineWrap(true);
        jTextArea1.setWrapStyleWord(true);
        this.setBackground(Color.white);
        this.setForeground(Color.black);
        pnlNorth.setBackground(Color.white);
        lblLearnMore.setForeground(Color.blue);
        lblLearnMore.setText(Resource.getString("donepane.learn.settingup") + " ");
        lblGatewayFirebox.setForeground(Color.blue);
        lblGatewayFirebox.setText(Resource.getString("donepane.firebox.link"));      
        lblGatewayFirebox.addMouseListener(new LinkMouseAdapter(ConfigConst.GATEWAY_FB_SETUP, this));
        lblWarning.setText("");
        // The path is absolute on the classpath. If the image is missing, this throws, the
        // constructor prints the trace, and the rest of jbInit does not run.
        lblWarning.setIcon(new ImageIcon(getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
        this.add(pnlCenter, BorderLayout.CENTER);
        this.add(pnlNorth, BorderLayout.NORTH);
        pnlNorth.setLayout(new BorderLayout());
        pnlNorth.setBorder(BorderFactory.createEmptyBorder(5, 15, 15, 10));
        JPanel linksPanel = new JPanel();
        linksPanel.setLayout(new BorderLayout());
        linksPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));        
        jTextAreaWarning.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));        
        pnlNorth.add(jTextArea1, BorderLayout.NORTH);
        jTextAreaSummary.setBorder(BorderFactory.createEmptyBorder(20, 5, 20, 35));
        pnlCenter.setLayout(new BorderLayout());
        pnlCenter.add(lblWarning, BorderLayout.WEST);
        lblWarning.setVerticalAlignment(SwingConstants.TOP);
        linksPanel.setBackground(Color.white);
        pnlCenter.add(jTextAreaWarning, BorderLayout.CENTER);
        pnlCenter.add(linksPanel, BorderLayout.SOUTH);
        JTextPane jText = new JTextPane();
        jText.setPreferredSize(new Dimension(300, 50));
        // The content type must be set before setText so the resource string is parsed as HTML.
        jText.setContentType("text/html");
        jText.setText(Resource.getString("donepane.info.1"));
        jText.setRequestFocusEnabled(false);
        linksPanel.add(jText, BorderLayout.SOUTH);
    }

    private void initialize() {

        DocumentListener documentListener = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent documentEvent){
            }
            @Override
            public void insertUpdate(DocumentEvent documentEvent) {
                // Edits made before populateValues finishes are ignored, so filling the warning
                // text fires no status events.
                if(doneInit == false) {
                    return;
                }
                fireContentStatus(getContentState());
            }
            @Override
            public void removeUpdate(DocumentEvent documentEvent) {
                if(doneInit == false) {
                    return;
                }
                fireContentStatus(getContentState());
            }
        };
    }

    @Override
    public void initializeState() {
        guiComponentsState();
        // getContentState is always true, so this pane never blocks the wizard buttons.
        fireContentStatus(getContentState());
    }

    /**
    * Actually populate the values in the GUI.
    */
    @Override
    public void populateValues() {
        // Cleared while the warning text is replaced, and set again only after the status has been
        // fired.
        doneInit = false;
        if (!"".equals(setupWizObj.getErrorMsg())){
            jTextAreaWarning.setVisible(true);

            // the error message is a bracketed, comma separated list
            String [] errors = setupWizObj.getErrorMsg().substring(1, setupWizObj.getErrorMsg().length() - 1).split(",");
            StringBuilder errorsText = new StringBuilder();
            for(int i = 0; i < errors.length; ++i) {
                // i+1 is evaluated as an int before concatenation, so numbering starts at 1. For
                // example: "1. a\n2. b\n".
                errorsText.append(i+1 + ". " +  errors[i].trim() + "\n");
            }
            String resultErrors = errorsText.toString();
            jTextAreaWarning.setText(Resource.getString("donepane.error.msg.1") + "\n" + resultErrors);
            // The setup links are hidden whenever errors are listed.
            lblLearnMore.setVisible(false);
            lblGatewayFirebox.setVisible(false);
        } else lblWarning.setVisible(false);
        fireContentStatus(getContentState());
        doneInit = true;
    }

    /**
    * Synchronize the value in the gui back to the wizard data object.
    * Currently nothing to do in this panel
    * @param actualValidation : a flag to indicate if the operation is an actual validation
    */
    @Override
    public boolean syncValues(boolean actualValidation) {
        // Both branches return true because this pane has no values to write back.
        if (!actualValidation)
            return true;

        return true;
    }

    private void guiComponentsState() {
    }

    /**
    * Return the state of the content of the panel.
    * If this return false, the wizard will disable
    * the 'Next' button.
    * @return true if it is enable
    */
    @Override
    public boolean getContentState() {
        return true;
    }

    /**
    * Return the help id for the current panel
    * @return help id
    */
    @Override
    public String getHelpId() {
        return "DonePane";
    }
}
